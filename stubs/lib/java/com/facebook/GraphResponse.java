// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse: the answer of a
// GraphRequest, either the user object or an error message.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject graphObject;
    private final String error;

    GraphResponse(JSONObject graphObject, String error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    /**
     * Package-private here; public in the SDK.
     */
    JSONObject getJSONObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + graphObject + ", error: " + error + "}";
    }
}
