package com.privaria.database.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privaria.utils.ChatHistoryDataSource;

/**
 * One shared database for the whole app. Every openDatabase() must be matched by a
 * closeDatabase(); the database is closed when the last user closes it.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "vee_chat.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCounter;

    private DatabaseManager(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(ChatHistoryDataSource.CREATE_TABLE_CHAT_HISTORY);
                db.execSQL(ChatHistoryDataSource.CREATE_TABLE_PAIR_DETAILS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        };
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        if (openCounter == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter == 0) {
            database.close();
        }
    }
}
