/*
 * Shows a locked-feature screen that names the user's saved place and offers a share button to
 * invite others. The title comes from the launching intent, and both message lines use the place
 * name stored in VeeDB. The share text is chosen by the stored over-age flag.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeDB;

public class EntityLockedScreenActivity extends Activity {
    private ImageView inviteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_locked_screen);
        String actionBarTitleText = "Locked";
        Bundle bundle = getIntent().getExtras();
        // "Locked" is used as the title when the intent has no "locked" extra. Otherwise the
        // "locked" extra is used.
        if (bundle != null) {
            actionBarTitleText = bundle.getString("locked", actionBarTitleText);
        }
        SpannableString s = new SpannableString(actionBarTitleText);
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getActionBar().setTitle(s);

        TextView text1 = (TextView) findViewById(R.id.no_rc_post_text_1);
        // Both lines read the saved place name from VeeDB each time rather than caching it.
        text1.setText("This amazing feature is currently locked for " + VeeDB.getSavedPOIName(getApplicationContext()) + ".");

        TextView inviteText = (TextView) findViewById(R.id.txt_locked_invite);
        String invite = "Get more people from " + VeeDB.getSavedPOIName(getApplicationContext()) + " on Vee to unlock it!";
        inviteText.setText(invite);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        inviteButton = (ImageView) findViewById(R.id.invite_button);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a plain-text ACTION_SEND intent so the system lets the user pick an app
                // to share through. The two messages differ only in wording.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                if (VeeDB.getOverAgeFlag(EntityLockedScreenActivity.this)) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "All our gossips, confessions, news is here. Join me in our college Conversations on Vee. It just has people from our college. Best part, it's all anonymous.\n(Vee - college hangout - http://invite.example/app)");

                } else {

                    sendIntent.putExtra(Intent.EXTRA_TEXT, "All our college gossips, confessions, news is here. Join me in our college Conversations on Vee. It just has people from our college. Best part, it's all anonymous.\n(Vee - college hangout - http://invite.example/app)");
                }
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * Only the home arrow is handled, and it acts like Back. Any other item returns false, so it
     * is not consumed here and normal menu processing continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response=true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                response=false;
                break;

        }


        return response;
    }
}
