// Stand-in for the Tencent IM SDK (V2TIM): friends, friend applications and the black list. Friendship is always mutual here.
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class V2TIMFriendshipManager {
    private static final Type FRIENDS = new TypeToken<List<V2TIMFriendInfo>>() {}.getType();
    private static final Type RESULTS = new TypeToken<List<V2TIMFriendOperationResult>>() {}.getType();
    V2TIMFriendshipListener listener;

    V2TIMFriendshipManager() {
    }

    public void setFriendListener(V2TIMFriendshipListener listener) {
        this.listener = listener;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.getInstance().request(callback, FRIENDS, "getFriendList");
    }

    /**
     * resultCode: 0 now friends (the other allows anyone, or had asked me), 30539 application sent (needs
     * confirmation), 30001 already friends (resultInfo "Err_SNS_FriendAdd_Friend_Exist"), 30515 the other is in my
     * black list, 30525 I am in the other's black list, 30516 the other allows no one.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager.getInstance().request(callback, V2TIMFriendOperationResult.class, "addFriend", "userID", application.userID,
                "addWording", application.addWording, "addSource", application.addSource, "addType", application.addType);
    }

    /** Both sides lose the friendship whatever deleteType is. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager.getInstance().request(callback, RESULTS, "deleteFromFriendList", "userIDList", userIDList);
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        V2TIMManager.getInstance().request(callback, V2TIMFriendApplicationResult.class, "getFriendApplicationList");
    }

    /** Both sides become friends whatever responseType is. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager.getInstance().request(callback, V2TIMFriendOperationResult.class, "acceptFriendApplication", "userID", application.getUserID());
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMManager.getInstance().request(callback, V2TIMFriendOperationResult.class, "refuseFriendApplication", "userID", application.getUserID());
    }

    /** Sets the unread count of incoming applications to 0. */
    public void setFriendApplicationRead(V2TIMCallback callback) {
        V2TIMManager.getInstance().request(callback, "setFriendApplicationRead");
    }

    /** Also ends the friendship and drops applications between the two. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager.getInstance().request(callback, RESULTS, "addToBlackList", "userIDList", userIDList);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        V2TIMManager.getInstance().request(callback, RESULTS, "deleteFromBlackList", "userIDList", userIDList);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.getInstance().request(callback, FRIENDS, "getBlackList");
    }
}
