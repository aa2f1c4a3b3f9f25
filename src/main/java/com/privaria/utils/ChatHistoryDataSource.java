package com.privaria.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvovex.models.MessageStatus;

import java.io.File;
import java.util.ArrayList;

/**
 * Chat history and chat pairs kept in SQLite. Every method works on the database handed out by
 * DatabaseManager.openDatabase().
 */
public class ChatHistoryDataSource {

	public static final String TABLE_CHAT_HISTORY = "TABLE_CHAT_HISTORY";
	public static final String TABLE_PAIR_DETAILS = "TABLE_PAIR_DETAILS";

	/**
	 * Column order matters: SaveToDBFromSharedPrefTask inserts by index ([1] channel id,
	 * [2] user id, [3] message id, [4] message, [5] date time, [7] message status).
	 * [6] holds the local file of an image message.
	 */
	public static final String[] allColumnsTableChatHistory = { "_id", "channel_id", "user_id",
			"message_id", "message", "date_time", "image_path", "message_status" };

	public static final String[] allColumnsTablePairDetails = { "_id", "channel_id",
			"pair_user_id", "pair_profile_pic", "pair_name", "pair_location", "pair_device",
			"pair_save_history" };

	public static final String CREATE_TABLE_CHAT_HISTORY = "CREATE TABLE " + TABLE_CHAT_HISTORY + " ("
			+ allColumnsTableChatHistory[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ allColumnsTableChatHistory[1] + " TEXT, "
			+ allColumnsTableChatHistory[2] + " TEXT, "
			+ allColumnsTableChatHistory[3] + " TEXT, "
			+ allColumnsTableChatHistory[4] + " TEXT, "
			+ allColumnsTableChatHistory[5] + " TEXT, "
			+ allColumnsTableChatHistory[6] + " TEXT, "
			+ allColumnsTableChatHistory[7] + " TEXT);";

	public static final String CREATE_TABLE_PAIR_DETAILS = "CREATE TABLE " + TABLE_PAIR_DETAILS + " ("
			+ allColumnsTablePairDetails[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ allColumnsTablePairDetails[1] + " TEXT, "
			+ allColumnsTablePairDetails[2] + " TEXT, "
			+ allColumnsTablePairDetails[3] + " TEXT, "
			+ allColumnsTablePairDetails[4] + " TEXT, "
			+ allColumnsTablePairDetails[5] + " TEXT, "
			+ allColumnsTablePairDetails[6] + " TEXT, "
			+ allColumnsTablePairDetails[7] + " TEXT);";

	public static void addPairEntry(SQLiteDatabase db, String channelId, String pairUserId,
			String pairProfilePic, String pairName, String pairLocation, String pairDevice,
			String pairSaveHistory) {
		ContentValues values = new ContentValues();
		values.put(allColumnsTablePairDetails[1], channelId);
		values.put(allColumnsTablePairDetails[2], pairUserId);
		values.put(allColumnsTablePairDetails[3], pairProfilePic);
		values.put(allColumnsTablePairDetails[4], pairName);
		values.put(allColumnsTablePairDetails[5], pairLocation);
		values.put(allColumnsTablePairDetails[6], pairDevice);
		values.put(allColumnsTablePairDetails[7], pairSaveHistory);
		db.insert(TABLE_PAIR_DETAILS, null, values);
	}

	/**
	 * Stores a received (or system) message; dateTime is "yyyy-MM-dd hh:mm aa".
	 */
	public static void createMessage(SQLiteDatabase db, String channelId, String userId,
			String message, String dateTime, String messageId) {
		createMessage(db, channelId, userId, message, dateTime, messageId, MessageStatus.DELIVERED);
	}

	/** Stores a message under the given delivery status. */
	public static void createMessage(SQLiteDatabase db, String channelId, String userId,
			String message, String dateTime, String messageId, MessageStatus status) {
		ContentValues values = new ContentValues();
		values.put(allColumnsTableChatHistory[1], channelId);
		values.put(allColumnsTableChatHistory[2], userId);
		values.put(allColumnsTableChatHistory[3], messageId);
		values.put(allColumnsTableChatHistory[4], message);
		values.put(allColumnsTableChatHistory[5], dateTime);
		values.put(allColumnsTableChatHistory[7], status.name());
		db.insert(TABLE_CHAT_HISTORY, null, values);
	}

	/**
	 * Returns an empty bean (getPairUserId() == null) when the user is not a pair.
	 */
	public static PairDetailBean getPairDetail(SQLiteDatabase db, String pairUserId) {
		PairDetailBean bean = new PairDetailBean();
		Cursor cursor = db.query(TABLE_PAIR_DETAILS, allColumnsTablePairDetails,
				allColumnsTablePairDetails[2] + " = ?", new String[] { pairUserId }, null, null, null);
		if (cursor.moveToFirst()) {
			bean = cursorToPair(cursor);
		}
		cursor.close();
		return bean;
	}

	/**
	 * All pairs in the order they were added, each with the last message of its channel
	 * ("" when the channel has none).
	 */
	public static ArrayList<PairDetailBean> getAllPairDetails(SQLiteDatabase db) {
		ArrayList<PairDetailBean> pairs = new ArrayList<PairDetailBean>();
		Cursor cursor = db.query(TABLE_PAIR_DETAILS, allColumnsTablePairDetails, null, null,
				null, null, allColumnsTablePairDetails[0]);
		while (cursor.moveToNext()) {
			PairDetailBean bean = cursorToPair(cursor);
			bean.setLastMessage(getLastMessage(db, bean.getChannelId()));
			pairs.add(bean);
		}
		cursor.close();
		return pairs;
	}

	public static ArrayList<String> getAllPairChannels(SQLiteDatabase db) {
		ArrayList<String> channels = new ArrayList<String>();
		Cursor cursor = db.query(TABLE_PAIR_DETAILS, new String[] { allColumnsTablePairDetails[1] },
				null, null, null, null, allColumnsTablePairDetails[0]);
		while (cursor.moveToNext()) {
			channels.add(cursor.getString(0));
		}
		cursor.close();
		return channels;
	}

	public static void deletePairEntry(SQLiteDatabase db, String channelId) {
		db.delete(TABLE_PAIR_DETAILS, allColumnsTablePairDetails[1] + " = ?",
				new String[] { channelId });
	}

	public static void updateSaveChatOfUser(SQLiteDatabase db, String pairUserId, String saveHistory) {
		ContentValues values = new ContentValues();
		values.put(allColumnsTablePairDetails[7], saveHistory);
		db.update(TABLE_PAIR_DETAILS, values, allColumnsTablePairDetails[2] + " = ?",
				new String[] { pairUserId });
	}

	public static void deleteChatHistoryOfChannel(SQLiteDatabase db, String channelId) {
		db.delete(TABLE_CHAT_HISTORY, allColumnsTableChatHistory[1] + " = ?",
				new String[] { channelId });
	}

	/**
	 * Deletes the image files stored for the messages of a channel (the rows stay).
	 */
	public static void deleteImagesFromSDCardOfParticulerUser(SQLiteDatabase db, String channelId) {
		Cursor cursor = db.query(TABLE_CHAT_HISTORY, new String[] { allColumnsTableChatHistory[6] },
				allColumnsTableChatHistory[1] + " = ? AND " + allColumnsTableChatHistory[6] + " IS NOT NULL",
				new String[] { channelId }, null, null, null);
		while (cursor.moveToNext()) {
			new File(cursor.getString(0)).delete();
		}
		cursor.close();
	}

	/**
	 * Wipes all chat history and pairs.
	 */
	public static void deactivateAccount(SQLiteDatabase db) {
		db.delete(TABLE_CHAT_HISTORY, null, null);
		db.delete(TABLE_PAIR_DETAILS, null, null);
	}

	private static String getLastMessage(SQLiteDatabase db, String channelId) {
		String lastMessage = "";
		Cursor cursor = db.query(TABLE_CHAT_HISTORY, new String[] { allColumnsTableChatHistory[4] },
				allColumnsTableChatHistory[1] + " = ?", new String[] { channelId }, null, null,
				allColumnsTableChatHistory[0] + " DESC", "1");
		if (cursor.moveToFirst() && cursor.getString(0) != null) {
			lastMessage = cursor.getString(0);
		}
		cursor.close();
		return lastMessage;
	}

	private static PairDetailBean cursorToPair(Cursor cursor) {
		PairDetailBean bean = new PairDetailBean();
		bean.setChannelId(cursor.getString(1));
		bean.setPairUserId(cursor.getString(2));
		bean.setPairProfilePic(cursor.getString(3));
		bean.setPairName(cursor.getString(4));
		bean.setPairLocation(cursor.getString(5));
		bean.setPairDevice(cursor.getString(6));
		bean.setPairSaveHistory(cursor.getString(7));
		return bean;
	}
}
