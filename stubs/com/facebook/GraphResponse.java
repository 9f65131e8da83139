// Stand-in for the Facebook SDK's GraphResponse: the JSON body of a Graph answer (null when the request failed).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + jsonObject + (jsonObject == null ? ", error: no valid access token" : "") + "}";
    }
}
