/*
 * Stand-in for the old Weibo SDK's user model (com.sina.weibo.sdk.openapi.models.User), which no
 * package registry serves. Written from this project's own callers.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user, read from the JSON of a users/show answer.
 */
public class User {
    public String id;
    public String screen_name;
    public String profile_image_url;

    /** The user of a JSON text, or null when the text is no JSON object. */
    public static User parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            user.id = json.optString("id", "");
            user.screen_name = json.optString("screen_name", "");
            user.profile_image_url = json.optString("profile_image_url", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
