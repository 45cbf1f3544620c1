// Stand-in for the NOS SDK's upload token (token string, bucket, object name).
package com.netease.yunxin.nos.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NosToken {

    private final String token;
    private final String bucket;
    private final String objectName;

    private NosToken(String token, String bucket, String objectName) {
        this.token = token;
        this.bucket = bucket;
        this.objectName = objectName;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    /** Parses {"token":..,"bucket":..,"object":..} (the form the token service returns); null if malformed. */
    public static NosToken parseTokenFromString(String s) {
        try {
            JSONObject o = new JSONObject(s);
            return new NosToken(o.getString("token"), o.getString("bucket"), o.getString("object"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String saveTokenToString(NosToken token) {
        try {
            return new JSONObject().put("token", token.token).put("bucket", token.bucket)
                    .put("object", token.objectName).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
