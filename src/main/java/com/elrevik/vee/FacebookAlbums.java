/*
 * Declares an activity with no behavior of its own beyond Activity.
 */
package com.elrevik.vee;

import android.app.Activity;

public class FacebookAlbums extends Activity {
}
