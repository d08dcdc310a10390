package com.taptap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the TapTap login SDK's profile of the signed-in account.
 */
public class Profile {
    private final String openid;

    Profile(String openid) {
        this.openid = openid;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("openid", openid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
