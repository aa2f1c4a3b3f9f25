package testsupport;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.elrevik.vee.ApplicationController;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the requests the app's Volley queue has finished (answered, failed or cancelled), so a
 * test can see what a screen sent to the backend stand-in.
 */
public final class SentRequests implements RequestQueue.RequestFinishedListener<Object> {

    private final List<Request<?>> finished = new ArrayList<Request<?>>();

    private SentRequests() {
    }

    /** Starts recording on the queue of the current application. */
    public static SentRequests record() {
        SentRequests sent = new SentRequests();
        ApplicationController.getInstance().getRequestQueue().addRequestFinishedListener(sent);
        return sent;
    }

    @Override
    public synchronized void onRequestFinished(Request<Object> request) {
        finished.add(request);
    }

    /** The finished requests whose URL starts with prefix, oldest first. */
    public synchronized List<Request<?>> to(String prefix) {
        List<Request<?>> list = new ArrayList<Request<?>>();
        for (Request<?> request : finished) {
            if (request.getUrl().startsWith(prefix) && !request.isCanceled()) {
                list.add(request);
            }
        }
        return list;
    }

    /** The last finished request to prefix, or null. */
    public Request<?> last(String prefix) {
        List<Request<?>> list = to(prefix);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The request body as text. */
    public static String body(Request<?> request) {
        try {
            byte[] body = request.getBody();
            return body == null ? "" : new String(body, "UTF-8");
        } catch (AuthFailureError e) {
            throw new AssertionError(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** The fields of a form-encoded request body. */
    public static Map<String, String> form(Request<?> request) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body(request).split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                try {
                    fields.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"),
                            URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return fields;
    }
}
