package com.privaria.utils.actionitemutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu of ActionItems shown under an anchor view. A click on an item closes the popup and
 * reports the item's position and action id to the listener.
 */
public class QuickAction {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final Context mContext;
    private final LinearLayout mContainer;
    private final PopupWindow mWindow;
    private OnActionItemClickListener mItemClickListener;
    private int mItemCount;

    public QuickAction(Context context, int orientation) {
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(orientation);
        mContainer.setBackgroundColor(Color.WHITE);

        mWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for touches outside the popup to close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem action) {
        final int pos = mItemCount++;
        float density = mContext.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (12 * density);

        TextView item = new TextView(mContext);
        item.setText(action.getTitle());
        item.setTextColor(Color.DKGRAY);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(padH, padV, padH, padV);
        Drawable icon = action.getIcon();
        if (icon != null) {
            item.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            item.setCompoundDrawablePadding(padV);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Looked up at click time: callers attach the listener after show().
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
            }
        });
        mContainer.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, String actionId);
    }
}
