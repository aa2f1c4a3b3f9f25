// Stand-in for Branch's BranchUniversalObject: the content a link points at. generateShortUrl makes the
// link on the device, Branch.LINK_BASE + "/" + canonical identifier + "?" + channel, feature, title and
// metadata as query parameters, and hands it to the listener on the main thread.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    private String canonicalIdentifier;
    private String title;
    private String description;
    private CONTENT_INDEX_MODE indexMode;
    private final Map<String, String> metadata = new LinkedHashMap<String, String>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties,
            final Branch.BranchLinkCreateListener callback) {
        Uri.Builder builder = Uri.parse(Branch.LINK_BASE).buildUpon();
        if (canonicalIdentifier != null) {
            builder.appendPath(canonicalIdentifier);
        }
        appendIfSet(builder, "channel", linkProperties.getChannel());
        appendIfSet(builder, "feature", linkProperties.getFeature());
        appendIfSet(builder, "$og_title", title);
        appendIfSet(builder, "$og_description", description);
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            appendIfSet(builder, entry.getKey(), entry.getValue());
        }
        final String url = builder.build().toString();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onLinkCreate(url, null);
                }
            });
        }
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
