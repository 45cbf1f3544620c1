/*
 * Shows one message's content, fetched by the id passed in the "message_id" extra. For messages of
 * type "2" it reveals buttons to accept or refuse a friend request. init reads the extra and calls
 * getMessageDetails, which fills the text and stores the id and friendid that agree and refuse
 * later put into their request URLs. agree, refuse and deleteMessage take a View as layout click
 * handlers do. On server success each sets MuSeApplication.isRefuseFriend so that the message list
 * reloads on resume, then finishes. agree also sends a local "refresh_friend_state" broadcast and
 * a JSON notice to the friend through MuSeApplication.mInstance.send.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity {

    private TextView messageContent;
    /**
     * Message type from the detail response; only "2" enables the accept and refuse buttons.
     */
    private String messageTpye;
    /**
     * Server-side id from the detail data, used by agree and refuse; it stays null until a type
     * "2" response sets it.
     */
    private String id;
    /**
     * The other user's id; it goes into the agree and refuse URLs and is the recipient of the
     * notice sent in agree.
     */
    private String friendid;
    private LinearLayout messageBtn;
    private LocalBroadcastManager localBroadcastManager;
    private HashMap<String, String> jsonMap;
    private String jsonStr;
    /**
     * Id from the launching intent; it is used for the detail fetch and for delete, separate from
     * the id field above.
     */
    private String message_id;

    @Override
    protected int setViewId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected void findView() {
        messageContent = (TextView) findViewById(R.id.message_content);
        messageBtn = (LinearLayout) findViewById(R.id.message_btn);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        message_id = getIntent().getStringExtra("message_id");

        getMessageDetails();
    }

    @Override
    protected void loadData() { }

    private void getMessageDetails() {
        // Expects {"response":{"result":bool,"msg":...},"data":{content,type,id,friendid}},
        // reading id and friendid only when type is "2".
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getmessagedetail&id=" + message_id, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    Boolean isSuccess = jsonObject1.getBoolean("result");
                    String msg = jsonObject1.getString("msg");
                    if (isSuccess) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        messageContent.setText(jsonObject2.getString("content"));
                        messageTpye = jsonObject2.getString("type");
                        if (messageTpye.equals("2")) {
                            id = jsonObject2.getString("id");
                            friendid = jsonObject2.getString("friendid");
                            messageBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(MessageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String error) {
                Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initEvents() { }

    public void closeMessageDetails(View view) {
        finish();
    }

    public void agree(View view) {
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=agreefriend&agree=1&id=" + id + "&friendid=" + friendid, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    Boolean isSuccess = jsonObject1.getBoolean("result");
                    String msg = jsonObject1.getString("msg");
                    if (isSuccess) {
                        // Local broadcast delivered only to receivers inside this app that are
                        // registered for "refresh_friend_state".
                        Intent friendintent = new Intent("refresh_friend_state");
                        localBroadcastManager.sendBroadcast(friendintent);

                        // Gson serialises the map as a flat JSON object. userid and nickname come
                        // from stored preferences and recvuserid is the friend. A HashMap gives no
                        // fixed key order.
                        jsonMap = new HashMap<>();
                        jsonMap.put("maxhom", "json");
                        jsonMap.put("cmd", "data");
                        jsonMap.put("userid", PreferenceUtil.getString("userid", ""));
                        jsonMap.put("recvuserid", friendid);
                        jsonMap.put("data", "0000");
                        jsonMap.put("name", PreferenceUtil.getString("nickname", ""));
                        jsonMap.put("mode", "RefreshFriend");
                        jsonMap.put("deviceName", "");
                        jsonStr = new Gson().toJson(jsonMap);
                        // The same friendid is passed both as the send target and inside the
                        // payload as recvuserid.
                        MuSeApplication.mInstance.send(friendid, jsonStr);

                        // Makes MessageCenterActivity reload its list on resume.
                        MuSeApplication.isRefuseFriend = true;

                        finish();
                    } else {
                        Toast.makeText(MessageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String error) {
                Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refuse(View view) {
        // Same endpoint as agree but with agree=2. On success it sends no broadcast and no notice
        // to the friend.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=agreefriend&agree=2&id=" + id + "&friendid=" + friendid, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    Boolean isSuccess = jsonObject1.getBoolean("result");
                    String msg = jsonObject1.getString("msg");
                    if (isSuccess) {
                        MuSeApplication.isRefuseFriend = true;
                        finish();
                    } else {
                        Toast.makeText(MessageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String error) {
                Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteMessage(View view) {
        // Deletes by the intent's message_id, not by the id from the detail data.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=delmessage&id=" + message_id, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    Boolean isSuccess = jsonObject1.getBoolean("result");
                    String msg = jsonObject1.getString("msg");
                    if (isSuccess) {
                        MuSeApplication.isRefuseFriend = true;
                        finish();
                    } else {
                        Toast.makeText(MessageDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String error) {
                Toast.makeText(MessageDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
