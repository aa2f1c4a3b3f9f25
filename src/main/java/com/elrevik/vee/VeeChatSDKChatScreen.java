package com.elrevik.vee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevik.vee.chat.ChatMessage;
import com.elrevik.vee.chat.ChatSocketManager;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;
import com.velvovex.boards.ui.BoardFileUploadTask;
import com.velvovex.listeners.VeeChatSDKListenersManager;
import com.velvovex.listeners.VeeChatSDKMessageListener;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.models.MessageStatus;
import com.velvovex.xmpp.chat.ChatClientManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * The one-to-one chat with the pair in the extra "pair_Detail_bean_key" (PairDetailBean).
 * Shows the stored history of the pair's channel and the messages that arrive while it is shown,
 * and sends what is typed over the chat connection to "<pairUserId>@chat-server.example".
 * Optional extras: "fromChatNow" (set by ItsAMatch: back then opens MyConnections) and
 * "image_share_uri_key" (Uri of an image shared from another app: uploaded and sent as an image
 * message).
 * While this chat is shown, the pair's messages (over the chat connection, or pushed and handed on
 * as the broadcast "com.privaria.incomingchat") are stored here; otherwise
 * VeeChatSdkMessageNotifyReceiver or the push receiver stores them and raises a notification.
 */
public class VeeChatSDKChatScreen extends Activity implements VeeChatSDKMessageListener {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd hh:mm aa";

    private PairDetailBean pairDetailBean;
    private String pairJid;
    private String fromChatNow;
    private String myUserId;

    private ListView listView;
    private EditText edtMessage;
    private ArrayList<ChatRow> arrMessages = new ArrayList<ChatRow>();
    private ChatMessagesAdapter messagesAdapter;

    private IntentFilter filter = new IntentFilter("com.privaria.incomingchat");

    private BroadcastReceiver incomingChatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String pairUserId = pairDetailBean.getPairUserId();
            if (intent.getBooleanExtra("breakup", false)) {
                // The pair entry is already deleted; nothing is left to chat with.
                if (pairUserId.equals(intent.getStringExtra("breakup_pairId"))) {
                    finish();
                }
            } else if (intent.hasExtra("saveHistoryFlag")) {
                String saveHistory = intent.getStringExtra("saveHistoryFlag");
                SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
                ChatHistoryDataSource.updateSaveChatOfUser(db, pairUserId, saveHistory);
                if ("0".equals(saveHistory)) {
                    ChatHistoryDataSource.deleteImagesFromSDCardOfParticulerUser(db, pairDetailBean.getChannelId());
                    ChatHistoryDataSource.deleteChatHistoryOfChannel(db, pairDetailBean.getChannelId());
                }
                DatabaseManager.getInstance(context).closeDatabase();
                pairDetailBean.setPairSaveHistory(saveHistory);
                loadHistory();
            } else if (pairUserId.equals(intent.getStringExtra("fromName"))) {
                storeAndShow(intent.getStringExtra("messageString"),
                        intent.getStringExtra("incomingMessageDateTime"), intent.getStringExtra("message_id"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.vee_chat_sdk_chat_screen);

        pairDetailBean = (PairDetailBean) getIntent().getSerializableExtra("pair_Detail_bean_key");
        fromChatNow = getIntent().getStringExtra("fromChatNow");
        pairJid = pairDetailBean.getPairUserId() + "@chat-server.example";
        myUserId = VeeDB.getUserId(this);
        setTitle(pairDetailBean.getPairName());
        getActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.listView_chatMessages);
        edtMessage = (EditText) findViewById(R.id.edt_chatMessage);
        messagesAdapter = new ChatMessagesAdapter();
        listView.setAdapter(messagesAdapter);

        Button btnSend = (Button) findViewById(R.id.btn_chatSend);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String body = edtMessage.getText().toString().trim();
                if (body.length() > 0 && sendChatMessage(body)) {
                    edtMessage.setText("");
                }
            }
        });

        Uri imageUri = (Uri) getIntent().getParcelableExtra("image_share_uri_key");
        if (imageUri != null && savedInstanceState == null) {
            sendSharedImage(imageUri);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new ChatSocketManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VeeConstants.activityShowFlagWithUser = pairDetailBean.getPairUserId();
        // Messages stored while this screen was not shown are picked up here.
        loadHistory();
        VeeChatSDKListenersManager.getInstance().registerListener(VeeChatSDKChatScreen.class.getName(), this);
        // From Android 13 on a receiver for the app's own broadcasts has to say it is not
        // exported (required when targeting 14).
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(incomingChatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(incomingChatReceiver, filter);
        }
        ChatClientManager.sendState(pairJid, "active");
    }

    /**
     * Everything set up in onResume is undone here. onDestroy always follows an onPause, and
     * another chat screen may be registered under the same key by then, so it does not
     * unregister again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VeeConstants.activityShowFlagWithUser = "";
        VeeChatSDKListenersManager.getInstance().unRegisterListener(VeeChatSDKChatScreen.class.getName());
        unregisterReceiver(incomingChatReceiver);
        ChatClientManager.sendState(pairJid, "gone");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opened from "Chat now" of a new match, back leads to the chat list instead of out of the app.
     */
    @Override
    public void onBackPressed() {
        if (fromChatNow != null) {
            startActivity(new Intent(getApplicationContext(), MyConnections.class));
        }
        finish();
    }

    /**
     * Reads the stored messages of the pair's channel, oldest first.
     */
    private void loadHistory() {
        arrMessages.clear();
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        Cursor cursor = db.query(ChatHistoryDataSource.TABLE_CHAT_HISTORY,
                ChatHistoryDataSource.allColumnsTableChatHistory,
                ChatHistoryDataSource.allColumnsTableChatHistory[1] + " = ?",
                new String[] { pairDetailBean.getChannelId() }, null, null,
                ChatHistoryDataSource.allColumnsTableChatHistory[0]);
        while (cursor.moveToNext()) {
            arrMessages.add(new ChatRow(cursor.getString(2), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        DatabaseManager.getInstance(this).closeDatabase();
        messagesAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a message of the pair in the pair's channel and shows it.
     */
    private void storeAndShow(String message, String dateTime, String messageId) {
        storeAndShow(pairDetailBean.getPairUserId(), message, dateTime, messageId, MessageStatus.DELIVERED);
    }

    /**
     * Stores a message written by userId in the pair's channel under the given status and shows it.
     */
    private void storeAndShow(String userId, String message, String dateTime, String messageId,
            MessageStatus status) {
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        ChatHistoryDataSource.createMessage(db, pairDetailBean.getChannelId(), userId, message, dateTime, messageId,
                status);
        DatabaseManager.getInstance(this).closeDatabase();
        VeeDB.saveLastActivity(this, pairDetailBean.getChannelId(),
                DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
        VeeDB.saveLastMessage(this, pairDetailBean.getChannelId(), message);
        addRow(new ChatRow(userId, message, dateTime));
    }

    private void addRow(ChatRow row) {
        arrMessages.add(row);
        messagesAdapter.notifyDataSetChanged();
        listView.setSelection(arrMessages.size() - 1);
    }

    /**
     * Sends body to the pair and stores it in the pair's channel. When the chat is not
     * connected nothing is sent or stored and false is returned.
     */
    private boolean sendChatMessage(String body) {
        String messageId = UUID.randomUUID().toString();
        if (!ChatClientManager.sendMessage(pairJid, body, messageId)) {
            Toast.makeText(this, R.string.chat_screen_not_connected, Toast.LENGTH_SHORT).show();
            return false;
        }
        storeAndShow(myUserId, body, VeeUtils.convertToDate(System.currentTimeMillis(), DATE_TIME_PATTERN),
                messageId, MessageStatus.SENT);
        return true;
    }

    /**
     * Uploads the shared image and sends it as "<veeimage>Image;<url of the full image>".
     */
    private void sendSharedImage(Uri imageUri) {
        Bitmap imageBitmap;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(imageUri);
            imageBitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (imageBitmap == null) {
            return;
        }
        new BoardFileUploadTask(imageBitmap, new VeeListener() {

            @Override
            public void OnResults(Object result) {
                MediaDTO media = VeeObjectMapper.parseJson((String) result, MediaDTO.class);
                String url = media.getMediaVariantDTOs().get(3).getUrl();
                sendChatMessage("<veeimage>" + getString(R.string.chat_screen_image) + ";" + url);
            }

            @Override
            public void OnErrors() {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onChatMessageRecieved(String message) {
        ChatMessage chatMessage = VeeObjectMapper.parseJson(message, ChatMessage.class);
        if (chatMessage != null && pairDetailBean.getPairUserId().equals(chatMessage.getFromId())) {
            storeAndShow(chatMessage.getMessage(), VeeUtils.convertToDate(chatMessage.getTimeInMilli(),
                    DATE_TIME_PATTERN), chatMessage.getMessageId());
        }
    }

    @Override
    public void onUserTyping(Map<String, String> message) {

    }

    @Override
    public void onChatMessageDeliveryStatus(String xmlMessage, MessageStatus s) {

    }

    @Override
    public void userPresenceStateUpdates(Map<String, String> message) {

    }

    /**
     * One message as shown: who wrote it, its text and its time ("yyyy-MM-dd hh:mm aa").
     */
    private static class ChatRow {

        private final String userId;
        private final String message;
        private final String dateTime;

        ChatRow(String userId, String message, String dateTime) {
            this.userId = userId;
            this.message = message;
            this.dateTime = dateTime;
        }
    }

    /**
     * Plain rows: the text over the time, on the right for my messages and on the left for the
     * pair's.
     */
    private class ChatMessagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return arrMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(VeeChatSDKChatScreen.this);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(16, 8, 16, 8);
                row.addView(new TextView(VeeChatSDKChatScreen.this));
                row.addView(new TextView(VeeChatSDKChatScreen.this));
            }
            ChatRow chatRow = arrMessages.get(position);
            TextView txtMessage = (TextView) row.getChildAt(0);
            TextView txtTime = (TextView) row.getChildAt(1);
            boolean mine = chatRow.userId != null && chatRow.userId.equals(myUserId);
            row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            txtMessage.setText(displayText(chatRow.message, mine));
            txtTime.setText(chatRow.dateTime);
            return row;
        }

        /**
         * Image messages show their caption (the part before ";"), as the chat list does. The
         * pair's messages include the app's own texts, which carry HTML.
         */
        private CharSequence displayText(String message, boolean mine) {
            if (message == null) {
                return "";
            }
            if (message.contains("<veeimage>")) {
                return message.replaceAll("<veeimage>", "").split(";")[0];
            }
            return mine ? message : Html.fromHtml(message);
        }
    }
}
