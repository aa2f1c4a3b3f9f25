package com.elrevik.vee.chat;

import android.content.Context;

import com.velvovex.xmpp.chat.ChatClientManager;

/**
 * Creating one makes sure the chat connection is up: it connects and logs in on a background
 * thread when the connection is down (nothing happens when it is already up).
 */
public class ChatSocketManager {

    public ChatSocketManager(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatClientManager.connect(appContext);
            }
        }, "ChatSocketManager").start();
    }
}
