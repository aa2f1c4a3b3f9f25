/*
 * Binds a list of notification messages to rows that show a sender image, the message text, a
 * relative time and a category icon. Rows are reused through a ViewHolder kept in each view's tag,
 * so the views are looked up and the typefaces set only when a layout is inflated. The image,
 * background, text and icon are set again on every bind. Images load through Picasso, with the
 * chat icon as both placeholder and error image.
 */
package com.privaria.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.activitiy.dtos.Attribute;
import com.velvovex.activitiy.dtos.NotificationMessage;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.imageutils.RoundedImageView;

import java.util.List;

public class GlobalNotificationAdapter extends BaseAdapter
{
	/**
	 * Kept by reference, not copied, and getCount reads its size on each call, so changes made by
	 * the owner appear once the list view refreshes.
	 */
	private List<NotificationMessage> listOfFeeds;
	private Activity activity;
	private Typeface tfGothamRegular;
	private Typeface tfGothamLight;
	

	public GlobalNotificationAdapter(Activity activity, List<NotificationMessage> listOfFeeds)
	{    
		this.activity=activity;
		this.listOfFeeds = listOfFeeds;
		// Both typefaces are loaded once per adapter and applied only to newly inflated rows.
		tfGothamRegular=TypeFaceUtils.getGothamRndBook(activity);
		tfGothamLight=TypeFaceUtils.getGothamRndLight(activity);
	}

	@Override
	public int getCount()
	{
		return listOfFeeds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	/**
	 * Caches the child views of one row so a reused row skips the findViewById lookups.
	 */
	static class ViewHolder
	{
		TextView txtMessage;
		TextView txtTime;
		RoundedImageView imgUser;
		RelativeLayout rlMain;
	}
	@Override
	public View getView(int mainPosition, View convertView, ViewGroup parent)
	{	
		NotificationMessage notificationMessage=listOfFeeds.get(mainPosition);
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView=LayoutInflater.from(activity).inflate(R.layout.global_notification_view, null);
			holder=new ViewHolder();
			
			holder.rlMain=(RelativeLayout)convertView.findViewById(R.id.rl_main_globalnoti);
			holder.imgUser=(RoundedImageView)convertView.findViewById(R.id.img_gni_user);
			holder.txtMessage=(TextView)convertView.findViewById(R.id.txt_gni_message);
			holder.txtMessage.setTypeface(tfGothamRegular);
			holder.txtTime=(TextView)convertView.findViewById(R.id.txt_gni_time);
			holder.txtTime.setTypeface(tfGothamLight);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		

		// The image address is read from the message's data map and cast to String, so a value of
		// another type there throws ClassCastException.
		String image=(String)notificationMessage.getDataMap().get(Attribute.IMAGE);
	     Picasso
	     	.with(activity.getApplicationContext())
	     	.load(image)
	     	.placeholder(R.drawable.sidebar_chat_icon)
	     	.error(R.drawable.sidebar_chat_icon)
	     	.into(holder.imgUser);
	
		// Unread notifications get a highlighted background
		if(notificationMessage.getIsViewed()){
			// The background is set in both branches because a reused row may still carry the
			// colour of the message it showed before.
			holder.rlMain.setBackgroundColor(Color.WHITE);
		}else{
			holder.rlMain.setBackgroundColor(Color.parseColor("#eef4ff"));
		}
		holder.txtMessage.setText(notificationMessage.getMessage());
		holder.txtTime.setText(notificationMessage.getCreatedTimeAgo());
		
		// The category comes from the message type's logo enum. The default case leaves the left
		// drawable untouched, so a reused row whose type is not one of the four keeps the icon it
		// had before.
		switch (notificationMessage.getMessageTypeEnum().getActivityLogoEnum()) {
			case PEOPLE:
				holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people, 0, 0, 0);
				break;
			case CONVERSATION:
				holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.conversation, 0, 0, 0);
				break;
			case GROUP:
				holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group, 0, 0, 0);
				break;
			case VEE_FLAG:
				holder.txtTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag, 0, 0, 0);
				break;

			default:
				break;
		}
		return convertView;
	}
}
