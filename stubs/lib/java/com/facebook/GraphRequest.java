// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest (sign-in service, replaced
// here): the "me" request answers, on the main thread, with the requested fields (id, name,
// first_name, last_name, and email when the token was granted the email permission) of the
// signed-in Profile; when the token is not the current one or nobody is signed in, it answers
// a null object and an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse execute() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()
                || profile == null || !profile.getId().equals(accessToken.getUserId())) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", profile.getId());
                        break;
                    case "name":
                        me.put("name", profile.getName());
                        break;
                    case "first_name":
                        me.put("first_name", profile.getFirstName());
                        break;
                    case "last_name":
                        me.put("last_name", profile.getLastName());
                        break;
                    case "email":
                        if (accessToken.getPermissions().contains("email") && profile.getEmail() != null) {
                            me.put("email", profile.getEmail());
                        }
                        break;
                    // Unlike the Graph API, which answers an unknown field with an error, this
                    // stub just omits it.
                    default:
                        // a field the profile does not hold is left out
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(me, null);
    }
}
