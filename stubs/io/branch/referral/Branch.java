// Stand-in for Branch's Branch (deep/referral link service): there is no Branch server, so links are made
// on the device under LINK_BASE (see BranchUniversalObject.generateShortUrl), and since no link was clicked
// to install the app, the first referring params say so.
package io.branch.referral;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    /** Base of every link the stand-in makes: LINK_BASE + "/" + canonical identifier + "?" + link fields. */
    public static final String LINK_BASE = "https://links.example";

    private static Branch instance;

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public JSONObject getFirstReferringParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("+clicked_branch_link", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
