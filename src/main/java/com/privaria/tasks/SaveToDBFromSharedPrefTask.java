/*
 * Moves a channel's pending chat messages into the chat history table; they are stored as JSON
 * strings in a SharedPreferences file named after the channel id. onPreExecute sets the channel's
 * sink flag to "0" and opens the database. doInBackground reads every stored value, orders them by
 * sortBy and inserts them all in one transaction through a single compiled statement.
 * onPostExecute sets the flag to "1" and empties the preferences file. The database opened in
 * onPreExecute is closed at the end of doInBackground, so the task must run through AsyncTask's
 * normal call order.
 */
package com.privaria.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc - This class moves the chat messages of a channel kept in shared pref into the chat history table.
 *
 */

public class SaveToDBFromSharedPrefTask extends AsyncTask<String, String, String> {

	private String channelId;
	private Context context;
	/**
	 * Opened on the main thread in onPreExecute, then used and closed on the background thread in
	 * doInBackground.
	 */
	private SQLiteDatabase db;


	private static final String TAG = "SaveToDBFromSharedPref";

	public SaveToDBFromSharedPrefTask(String channelId, Context context) {
		this.context = context;
		this.channelId = channelId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		VeeDB.saveSinkToDBFlag(context, channelId, "0");
		db = DatabaseManager.getInstance(context).openDatabase();
	}

	/** Here we will try to save the DB with value persisted with in Shared pref 
	 */
	@Override
	protected String doInBackground(String... strings) {

		// Values are bound by position: channelId, userId, message_id, message, dateTime and
		// message_status go to columns 1 to 5 and 7, so columns 0 and 6 are left out of this
		// insert.
		String sql = "INSERT INTO TABLE_CHAT_HISTORY ("
				+ ChatHistoryDataSource.allColumnsTableChatHistory[1] + ","
				+ ChatHistoryDataSource.allColumnsTableChatHistory[2] + ","
				+ ChatHistoryDataSource.allColumnsTableChatHistory[3] + ","
				+ ChatHistoryDataSource.allColumnsTableChatHistory[4] + ","
				+ ChatHistoryDataSource.allColumnsTableChatHistory[5] + ","
				+ ChatHistoryDataSource.allColumnsTableChatHistory[7] + ") VALUES (?,?,?,?,?,?);";
		SQLiteStatement statement = db.compileStatement(sql);
		// Every row goes into one transaction, so the inserts are committed together at the end.
		db.beginTransaction();

		SharedPreferences sp = context.getSharedPreferences(channelId, Context.MODE_PRIVATE);
		Map<String,?> allData = sp.getAll();
		ArrayList<String> sortedList = new ArrayList<>();
		if(!allData.isEmpty()){
			Set<String> key = allData.keySet();
			for(Iterator<String> it = key.iterator(); it.hasNext();) {
				// Each stored value is cast to String, so every entry in the channel's preferences
				// file must be a string.
				String msg=(String) allData.get(it.next());
				sortedList.add(msg);
				// Sorts by sortBy in ascending order, so entries with sortBy 20 and 5 are inserted
				// 5 first, then 20.
				Collections.sort(sortedList, new MyComparator());
			}
		}


		for(int j=0;j<sortedList.size();j++)
		{
			try {
				JSONObject jobj = new JSONObject(sortedList.get(j));
				// Clears the previous row's values so that none of them carry over to this
				// message.
				statement.clearBindings();
				statement.bindString(1, jobj.getString("channelId"));
				statement.bindString(2, jobj.getString("userId"));
				statement.bindString(3, jobj.getString("message_id"));
				statement.bindString(4, jobj.getString("message"));
				statement.bindString(5, jobj.getString("dateTime"));
				statement.bindString(6, jobj.getString("message_status"));

				statement.execute();
			} catch (JSONException e) {
				// If a message lacks any of the six keys, it is logged and skipped, and the rest
				// are still inserted.
				e.printStackTrace();
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		statement.close();
		DatabaseManager.getInstance(context).closeDatabase();

		return null;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);

		VeeConstants.printLogs(TAG, "moved all chats from shared pref to DB");
		// The preferences file is emptied only after the insert has finished, so the messages are
		// never in neither place.
		VeeDB.saveSinkToDBFlag(context, channelId, "1");
		SharedPreferences pref = context.getSharedPreferences(channelId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Comparator class for sorting of the arraylist of messages using its sortBy value
	 */
	private class MyComparator implements Comparator<String> {
		@Override
		public int compare(String object1, String object2) {
			// If either string fails to parse or has no sortBy, 0 is returned and the pair counts
			// as equal.
			int ret=0;
			try {
				Long i1 = new JSONObject(object1).getLong("sortBy");
				Long i2 = new JSONObject(object2).getLong("sortBy");
				ret = i1.compareTo(i2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;

		}
	}
}
