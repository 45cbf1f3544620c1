package com.valtazo.library.manager.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Callbacks are keyed by requestCode, so concurrent requests need distinct codes. When a request
 * is sent, the callback fires only after the host forwards onRequestPermissionsResult to
 * onPermission with the same code. It carries no grant status, so callees must recheck.
 */
public interface IWISERPermissionManage {

    /**
     * 权限请求
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param permission  permission
     * @param callBack    permission callBack
     */
    void requestPermission(Activity activity, int requestCode, String permission,
                           IWISERPermissionCallBack callBack);

    /**
     * 权限请求
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param permissions permissions
     * @param callBack    callBack
     */
    void requestPermissions(Activity activity, int requestCode, String[] permissions,
                            IWISERPermissionCallBack callBack);

    /**
     * 权限请求
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     * @param permission  permission
     * @param callBack    permission callBack
     */
    void requestPermission(Fragment fragment, int requestCode, String permission,
                           IWISERPermissionCallBack callBack);

    /**
     * 权限请求
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     * @param permissions permission
     * @param callBack    permission callBack
     */
    void requestPermissions(Fragment fragment, int requestCode, String[] permissions,
                            IWISERPermissionCallBack callBack);

    /**
     * 权限回调【只有申请权限的时候使用】
     * <p>
     * eg：onRequestPermissionsResult=>onPermission
     * </p>
     *
     * @param requestCode requestCode
     */
    void onPermission(int requestCode);

}
