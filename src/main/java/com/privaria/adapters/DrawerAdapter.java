/*
 * Supplies the rows of a navigation drawer list: a header with the user's name, follower count and
 * profile picture, then menu rows that each pair an icon with a label. getView builds the rows at
 * positions 0 to 4 from a freshly inflated layout and does not reuse convertView. The header reads
 * the profile picture from a file in app storage when that file exists. Otherwise it starts a
 * DownloadBitmap task, and imageListener writes the result to the same file and sets it on
 * imgUserPic, a field it shares with getView. A static helper blurs a bitmap with a 3x3
 * convolution.
 */
package com.privaria.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.homescreen.dtos.SearchResponse;
import com.elrevik.vee.R;
import com.privaria.tasks.DownloadBitmap;
import com.privaria.utils.CircularImageView;
import com.privaria.utils.ConvolutionMatrix;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawerAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Points at the picture view of the header that was built most recently, so a download result
	 * goes to that view and not to any earlier header.
	 */
	private CircularImageView imgUserPic;
	/**
	 * Holds the last bitmap that was decoded from the file or delivered by the download, and is
	 * shared by getView and imageListener.
	 */
	private Bitmap bitmapUserPic;
	/**
	 * Must not be null, because building the header row calls getSelfFollowCount on it.
	 */
	private SearchResponse selfFllowerString;

	/**
	 * The response object is kept by reference and read again each time the header row is built.
	 */
	public DrawerAdapter(Context context, SearchResponse selfFllowerString2)
	{
		this.context = context;
		this.selfFllowerString = selfFllowerString2;
	}

	@Override
	public int getCount()
	{
		// Positions 0 to 4 are requested: the header, Settings, Share, Vee Coins and Vee Shop
		// rows are shown.
		return 5;
	}

	@Override
	public Object getItem(int arg0)
	{
		// Returns the position itself rather than a data item, so callers handle row clicks by
		// index.
		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	// Caches the downloaded profile picture and shows it cropped
	private VeeListener imageListener = new VeeListener()
	{

		@Override
		public void OnResults(Object value)
		{
			// The download delivers an untyped value, which is cast to a Bitmap here; a null
			// result leaves the view unchanged.
			bitmapUserPic = (Bitmap) value;

			if (bitmapUserPic != null)
			{
				try
				{
					FileOutputStream fout = new FileOutputStream(context.getFilesDir().getPath()
							+ "/user_pic_1.png/");
					// Writes the image as JPEG at quality 80 to the file that getView checks, so
					// later headers load it from disk and skip the download.
					bitmapUserPic.compress(Bitmap.CompressFormat.JPEG, 80, fout);
					fout.close();
					// The picture is cropped to size 200, the same value the file-loading path in
					// getView uses, so both paths show the same result.
					imgUserPic.setImageBitmap(VeeConstants.getCroppedBitmap(bitmapUserPic, 200));
				}
				catch (IOException e)
				{
					// If the file cannot be opened or closed, the set call above is skipped as well,
					// so the picture is not shown for this result.
					e.printStackTrace();
				}
			}

		}

		@Override
		public void OnErrors()
		{
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RelativeLayout rl;
		TextView txtName;
		ImageView imgIcon;
		// The typeface is created from assets on every call, once for each row that is requested.
		Typeface tfGothamRndMedium = Typeface.createFromAsset(context.getAssets(),
				"GothamRnd-Medium.otf");
		ImageView img_new;
		VeeDB.getNewIconConversationEnabledFlag(context);

		if (position == 0)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_user_icon_view, null);
			imgUserPic = (CircularImageView) convertView.findViewById(R.id.img_drawer_userpic);
			TextView userName = (TextView) convertView.findViewById(R.id.txt_drawer_username);
			final TextView user_follower_count = (TextView) convertView.findViewById(R.id.txt_drawer_followercount);

			userName.setTypeface(tfGothamRndMedium);
			user_follower_count.setTypeface(tfGothamRndMedium);

			// A null follower count hides the label completely instead of leaving it blank, so it
			// takes no space.
			if (selfFllowerString.getSelfFollowCount() != null)
			{

				user_follower_count.setText(selfFllowerString.getSelfFollowCount());
			}
			else
			{
				user_follower_count.setVisibility(View.GONE);
			}

			// Use the cached picture if present, otherwise download it
			File file = new File(context.getFilesDir().getPath() + "/user_pic_1.png/");
			if (file.exists())
			{
				// If the file exists but cannot be decoded, no picture is set and no download is
				// started, because the else-if below runs only when the file is missing.
				bitmapUserPic = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmapUserPic != null)
				{
					imgUserPic.setImageBitmap(VeeConstants.getCroppedBitmap(bitmapUserPic, 200));
				}
			}
			else if (VeeDB.getUserWorkProfilePic(context) != null
					&& !VeeDB.getUserWorkProfilePic(context).equals(""))
			{
				DownloadBitmap downloadBitmap = new DownloadBitmap(imageListener,
						VeeDB.getUserWorkProfilePic(context));
				downloadBitmap.execute();
			}
			userName.setText(VeeDB.getUserName(context));
		}

		else if (position == 10)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

			rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
			imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
			txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
			ImageView is_locked = (ImageView) convertView.findViewById(R.id.is_locked);

			if (VeeDB.getPeopleVisibility(context))
			{
				is_locked.setVisibility(View.GONE);
			}
			else
			{
				is_locked.setVisibility(View.VISIBLE);
			}

			txtName.setTypeface(tfGothamRndMedium);

			rl.setVisibility(View.INVISIBLE);
			imgIcon.setImageResource(R.drawable.drawer_people);
			txtName.setText("People");

		}

		else if (position == 1)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

			rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
			imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
			txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
			txtName.setTypeface(tfGothamRndMedium);
			// Settings hides its separator with GONE, so it takes no space, while the Share, Vee
			// Coins and Vee Shop rows below show it.
			rl.setVisibility(View.GONE);
			imgIcon.setImageResource(R.drawable.setting_menu);
			txtName.setText(R.string.action_settings);

		}
		else if (position == 2)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

			rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
			imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
			txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
			txtName.setTypeface(tfGothamRndMedium);
			rl.setVisibility(View.VISIBLE);
			imgIcon.setImageResource(R.drawable.refer_earn);
			txtName.setText("Share");

		}
		else if (position == 3)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

			rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
			imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
			txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
			txtName.setTypeface(tfGothamRndMedium);
			rl.setVisibility(View.VISIBLE);
			imgIcon.setImageResource(R.drawable.credit_icon);
			txtName.setText("Vee Coins");

		}
		else if (position == 4)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

			rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
			imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
			txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
			txtName.setTypeface(tfGothamRndMedium);
			rl.setVisibility(View.VISIBLE);
			imgIcon.setImageResource(R.drawable.ic_menu_cart);
			txtName.setText("Vee Shop");

		}
		else if (position == 12)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

			rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
			imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
			txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
			txtName.setTypeface(tfGothamRndMedium);
			rl.setVisibility(View.GONE);
			imgIcon.setImageResource(R.drawable.binocular);
			txtName.setText("Peek");
		}

		else if (position == 32)
		{

				convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

				rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
				imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
				ImageView is_locked=(ImageView)convertView.findViewById(R.id.is_locked);
				if(VeeDB.getConversationVisibility(context)){
					is_locked.setVisibility(View.GONE);
				}else{
					is_locked.setVisibility(View.VISIBLE);
				}
				txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
				txtName.setTypeface(tfGothamRndMedium);
				rl.setVisibility(View.VISIBLE);
				imgIcon.setImageResource(R.drawable.conversations);
				txtName.setText("Conversations");
				convertView.setVisibility(View.VISIBLE);
		

		}else if (position == 11)
		{

				convertView = LayoutInflater.from(context).inflate(R.layout.drawer_normal_view, null);

				rl = (RelativeLayout) convertView.findViewById(R.id.rl_drawer_seperater);
				imgIcon = (ImageView) convertView.findViewById(R.id.img_drawer_normal);
				img_new=(ImageView)convertView.findViewById(R.id.new_icon);
				ImageView is_locked=(ImageView)convertView.findViewById(R.id.is_locked);
				if(VeeDB.getTribeVisibility(context)){
					is_locked.setVisibility(View.GONE);
				}else{
					is_locked.setVisibility(View.VISIBLE);
				}
				img_new.setVisibility(View.GONE);			
				txtName = (TextView) convertView.findViewById(R.id.txt_drawer_normal);
				txtName.setTypeface(tfGothamRndMedium);
				rl.setVisibility(View.VISIBLE);
				imgIcon.setImageResource(R.drawable.ic_menu_group);
				txtName.setText("Tribes");
			

		}
	
		return convertView;
	}

	/**
	 * Returns a blurred copy of src, computed by ConvolutionMatrix from a 3x3 weighted kernel.
	 */
	public static Bitmap applyGaussianBlur(Bitmap src)
	{
		// The weights give the centre 4, the edge neighbours 2 and the corners 1, and they add up
		// to 16 (1+2+1+2+4+2+1+2+1).
		double[][] GaussianBlurConfig = new double[][]
		{
		{ 1, 2, 1 },
		{ 2, 4, 2 },
		{ 1, 2, 1 } };
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(GaussianBlurConfig);
		// Factor is set to the kernel sum, 16, and Offset to 0, so no constant is added to each
		// result.
		convMatrix.Factor = 16;
		convMatrix.Offset = 0;
		return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
	}

}
