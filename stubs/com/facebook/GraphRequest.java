// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): a Graph request. executeAsync answers on the main looper
// from GRAPH, the in-memory graph that whoever plays Facebook's server fills: key "METHOD path"
// (path without its outer slashes), value the JSON body. A path it doesn't hold, or a request
// without a token, answers with an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static final Map<String, String> GRAPH = new HashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /**
     * Parameters given here or in the constructor are dropped and never change the answer. The SDK
     * sends them with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer() {
        String path = graphPath.replaceAll("^/+|/+$", "");
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used"));
        }
        String body = GRAPH.get(httpMethod + " " + path);
        if (body == null) {
            return new GraphResponse(null, new FacebookRequestError("Unknown path: " + path));
        }
        try {
            return new GraphResponse(new JSONObject(body), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
