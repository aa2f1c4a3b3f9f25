/*
 * Shows a match screen for the paired user passed in the launching intent, with their first name
 * in a headline and their profile picture loaded asynchronously. onCreate reads the PairDetailBean
 * extra before calling init, because init reads its name and picture URL. From here the user can
 * leave with later or open chat with chatNow, which passes the same bean on. Menu items open other
 * screens and finish this one. The two VeeListener fields write the bitmaps they receive as PNG
 * files in the app's internal files directory.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeListener;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ItsAMatch extends Activity{
    private Typeface gauthamRoundedMediumTf;
    private Typeface gauthamRoundedLightTf;
    private Typeface tf;
    private RoundedImageView matchedUserImage;
    private PairDetailBean pairDetailBean;
    private Intent incomingIntent;
    private ProgressBar loadingSpinner;
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target. A target held only
     * by a local could be collected before the load finishes, and its callbacks would never run.
     */
    private Target target;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * Requires pairDetailBean to be set. The spinner starts visible and is hidden once the load
     * succeeds or fails, or at once when there is no picture URL.
     */
    private void init(){
        loadingSpinner = (ProgressBar)findViewById(R.id.progress_spinner);
        loadingSpinner.setVisibility(View.VISIBLE);
        gauthamRoundedLightTf = TypeFaceUtils.getGothamRndLight(this);
        gauthamRoundedMediumTf = TypeFaceUtils.getGothamRndMedium(this);
        greatTv = (TextView) findViewById(R.id.great_txtview);
        if(greatTv!=null&&gauthamRoundedLightTf!=null){
            greatTv.setTypeface(gauthamRoundedLightTf);
        }
        detailedCardTv =(TextView)findViewById(R.id.detail_txt_view);
        if(detailedCardTv!=null&&gauthamRoundedMediumTf!=null){
            detailedCardTv.setTypeface(gauthamRoundedMediumTf);
            // Uses only the first space-separated word of the pair name. For example, a two-word
            // name gives its first word, then a space, then the text_detailed_data string.
            String detaiedText = pairDetailBean.getPairName().split(" ")[0]+" "+getResources().getString(R.string.text_detailed_data);
            detailedCardTv.setText(detaiedText);

        }
        matchedUserImage = (RoundedImageView)findViewById(R.id.matched_usr_img);
        if(matchedUserImage!=null){
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
                    // A successful load hides the spinner and shows the bitmap.
                    loadingSpinner.setVisibility(View.GONE);
                    matchedUserImage.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    loadingSpinner.setVisibility(View.GONE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // An empty URL skips Picasso, leaving the image view as laid out.
            if(!pairDetailBean.getPairProfilePic().isEmpty()) {
                Picasso.with(getApplicationContext()).load(pairDetailBean.getPairProfilePic()).into(target);
            } else {
                loadingSpinner.setVisibility(View.GONE);
            }
        }
        tf = TypeFaceUtils.getGothamRndMedium(this);

        ImageView homeIcon = (ImageView) findViewById(android.R.id.home);
        if (homeIcon != null) {
            homeIcon.setPadding(6, 0, 12, 0);
        }
    }
    private TextView detailedCardTv;
    private TextView greatTv;

    public void later(View view){
        finish();
    }
    /**
     * CLEAR_TOP closes any activities above an existing chat screen in the task. The bean is
     * passed on under the same key this screen read it from. finish() keeps Back from returning to
     * the match screen.
     */
    public void chatNow(View view){
        Intent intent=new Intent(getApplicationContext(), VeeChatSDKChatScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromChatNow", "chatNow");
            intent.putExtra("pair_Detail_bean_key", pairDetailBean);
            startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.itsamatch);

        gauthamRoundedMediumTf = TypeFaceUtils.getGothamRndMedium(this);
        gauthamRoundedLightTf = TypeFaceUtils.getGothamRndLight(this);


        incomingIntent = getIntent();
        // getExtras() must be non-null and hold a PairDetailBean under this key, because init
        // dereferences it right after.
        pairDetailBean = (PairDetailBean)incomingIntent.getExtras().get("pair_Detail_bean_key");

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return onOptionsItemSelected(item);
    }

    /**
     * For each of the three items present in the menu, prefixes its title with three spaces and
     * lays an ImageSpan over the first character. The drawable then replaces that space, and the
     * remaining two separate it from the text. Example: a title "Settings" becomes "   Settings"
     * with the icon drawn at index 0. Items missing from the menu are skipped.
     */
    private void setIconsForMenuItems(Menu menu){
        MenuItem notificationItem= menu.findItem(R.id.action_notification);
        if(notificationItem!=null){
            ImageSpan notificationImageSpan=new ImageSpan(this, R.drawable.notification_navbar);
            String text=notificationItem.getTitle()+"";
            text="   "+text;
            SpannableString spanText = new SpannableString(text);
            spanText.setSpan(notificationImageSpan, 0, 1, 0);
            notificationItem.setTitle(spanText);
        }

        MenuItem profileItem= menu.findItem(R.id.action_profile);
        if(profileItem!=null){
            ImageSpan profileimageSpan=new ImageSpan(this, R.drawable.profile_menu);
            String text1=profileItem.getTitle()+"";
            text1="   "+text1;
            SpannableString spanText1 = new SpannableString(text1);
            spanText1.setSpan(profileimageSpan, 0, 1, 0);
            profileItem.setTitle(spanText1);
        }



        MenuItem settingItem= menu.findItem(R.id.action_settings);
        if(settingItem!=null){
            ImageSpan settingimageSpan=new ImageSpan(this, R.drawable.setting_menu);
            String text2=settingItem.getTitle()+"";
            text2="   "+text2;
            SpannableString spanText2 = new SpannableString(text2);
            spanText2.setSpan(settingimageSpan, 0, 1, 0);
            settingItem.setTitle(spanText2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response=true;

        // Each navigation item starts its screen with CLEAR_TOP and then finishes this activity,
        // so the match screen leaves the back stack. Home only finishes it, and profile stays here
        // with a toast.
        switch (item.getItemId())
        {

            case R.id.action_chat:
                Intent chatScreenIntent = new Intent(this, MyConnections.class);
                chatScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatScreenIntent);
                finish();
                break;
            case R.id.action_notification:
                Intent notificationScreenIntent = new Intent(this, NotificationScreen.class);
                notificationScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notificationScreenIntent);
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.action_settings:
                Intent SearchPreferencesScreenIntent = new Intent(this, SearchPreferencesScreen.class);
                SearchPreferencesScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(SearchPreferencesScreenIntent);
                finish();
                break;
            case R.id.action_profile:
                // profile selected
                Toast.makeText(getApplicationContext(),"Profile screen not available now.",Toast.LENGTH_SHORT).show();
                break;
            default:
                response=super.onOptionsItemSelected(item);
                break;

        }
        return response;
    }

    /**
     * On a non-null bitmap, writes it as PNG to a path built from getFilesDir(). PNG is lossless,
     * so the quality of 100 has no effect. A failure to open or close the stream only prints its
     * stack trace, and OnErrors does nothing.
     */
    private  VeeListener imageListenerUser = new VeeListener() {

        @Override
        public void OnResults(Object response) {

            Bitmap bitmap = (Bitmap) response;
            if(bitmap != null) {
                try{
                    int imageRes = 200;


                    FileOutputStream fs =new FileOutputStream(getFilesDir().getPath()+"/user_pic_1.png/");
                    VeeConstants.printLogs("image saved to ",getFilesDir().getPath()+"/user_pic_1.png/");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
                    VeeConstants.getCroppedBitmap(bitmap, imageRes);
                    fs.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void OnErrors() {

        }
    };

    /**
     * Behaves like imageListenerUser but writes to a different name under the files directory.
     */
    private  VeeListener imageListenerPatener = new VeeListener() {

        @Override
        public void OnResults(Object response) {

            Bitmap bitmap = (Bitmap) response;
            if(bitmap != null) {
                try{
                    int imageRes = 200;


                    FileOutputStream fs =new FileOutputStream(getFilesDir().getPath()+"/matchImage/");
                    VeeConstants.printLogs("image saved to ",getFilesDir().getPath()+"/matchImage/");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
                    VeeConstants.getCroppedBitmap(bitmap, imageRes);
                    fs.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void OnErrors() {

        }
    };

}
