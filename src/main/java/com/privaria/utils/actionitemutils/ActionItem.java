package com.privaria.utils.actionitemutils;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: an id handed back on click, the title shown, and an
 * optional icon.
 */
public class ActionItem {

    private final String actionId;
    private final String title;
    private final Drawable icon;

    public ActionItem(String actionId, String title) {
        this(actionId, title, null);
    }

    public ActionItem(String actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public String getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
