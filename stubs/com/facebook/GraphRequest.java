// Stand-in for the Facebook SDK's GraphRequest: answers /me/likes/{page} from the pages a test set as liked; no network.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Gives a body only for /me/likes/{page} with a live token: {"data":[{"id":page}]} if the page is
 * liked, else empty data. Other paths or tokens get null, where the SDK sends any path to the
 * Graph API.
 */
public class GraphRequest {
    private static final String LIKES_PATH = "/me/likes/";
    private static List<String> likedPages = new ArrayList<>();

    /** Test-only: the page ids that the Facebook user likes. */
    public static synchronized void setTestLikedPages(String... pageIds) {
        likedPages = new ArrayList<>(Arrays.asList(pageIds));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    // Answers at once on the calling thread.
    public void executeAsync() {
        JSONObject body = null;
        if (accessToken != null && !accessToken.isExpired() && graphPath.startsWith(LIKES_PATH)) {
            String pageId = graphPath.substring(LIKES_PATH.length());
            List<Object> data = new ArrayList<>();
            synchronized (GraphRequest.class) {
                if (likedPages.contains(pageId)) data.add(new JSONObject(Collections.singletonMap("id", pageId)));
            }
            body = new JSONObject(Collections.singletonMap("data", new JSONArray(data)));
        }
        if (callback != null) callback.onCompleted(new GraphResponse(body));
    }
}
