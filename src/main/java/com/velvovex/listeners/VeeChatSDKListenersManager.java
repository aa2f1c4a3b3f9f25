package com.velvovex.listeners;

import android.os.Handler;
import android.os.Looper;

import com.velvovex.models.MessageStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the chat listeners by key (a screen registers itself under its class name) and hands
 * the chat events to them on the main thread. A listener gets the events of the interfaces it
 * implements (VeeChatSDKListener and/or VeeChatSDKMessageListener).
 */
public class VeeChatSDKListenersManager {

    private static VeeChatSDKListenersManager instance;

    private final Map<String, Object> listeners = new LinkedHashMap<String, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VeeChatSDKListenersManager() {
    }

    public static synchronized VeeChatSDKListenersManager getInstance() {
        if (instance == null) {
            instance = new VeeChatSDKListenersManager();
        }
        return instance;
    }

    public synchronized void registerListener(String key, Object listener) {
        listeners.put(key, listener);
    }

    public synchronized void unRegisterListener(String key) {
        listeners.remove(key);
    }

    private synchronized List<Object> currentListeners() {
        return new ArrayList<Object>(listeners.values());
    }

    public void dispatchOpen() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKListener) {
                        ((VeeChatSDKListener) listener).onOpen();
                    }
                }
            }
        });
    }

    public void dispatchClose(final int code, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKListener) {
                        ((VeeChatSDKListener) listener).onClose(code, reason);
                    }
                }
            }
        });
    }

    public void dispatchTextMessage(final String payload) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKListener) {
                        ((VeeChatSDKListener) listener).onTextMessage(payload);
                    }
                }
            }
        });
    }

    public void dispatchChatMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKMessageListener) {
                        ((VeeChatSDKMessageListener) listener).onChatMessageRecieved(message);
                    }
                }
            }
        });
    }

    public void dispatchUserTyping(final Map<String, String> message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKMessageListener) {
                        ((VeeChatSDKMessageListener) listener).onUserTyping(message);
                    }
                }
            }
        });
    }

    public void dispatchDeliveryStatus(final String xmlMessage, final MessageStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKMessageListener) {
                        ((VeeChatSDKMessageListener) listener).onChatMessageDeliveryStatus(xmlMessage, status);
                    }
                }
            }
        });
    }

    public void dispatchPresence(final Map<String, String> message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object listener : currentListeners()) {
                    if (listener instanceof VeeChatSDKMessageListener) {
                        ((VeeChatSDKMessageListener) listener).userPresenceStateUpdates(message);
                    }
                }
            }
        });
    }
}
