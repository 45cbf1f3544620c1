/*
 * Runs Android runtime permission requests for an Activity or Fragment and calls a callback once
 * permissions are settled. Each public request method forwards to a protected permission or
 * permissions helper; if every permission is already granted, or the device runs below API 23, the
 * callback fires at once. Otherwise the callback is stored in hashMap under the request code and a
 * system request is made, and the host's onRequestPermissionsResult must call onPermission with
 * that code to fire and drop it. The callback is given nothing about which permissions were
 * granted.
 */
package com.valtazo.library.manager.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class WISERPermissionManage implements IWISERPermissionManage {

    /**
     * Pending callbacks keyed by request code; a second request with the same code overwrites the
     * first callback, and an entry stays until onPermission is called with its code.
     */
    protected Map<Integer, IWISERPermissionCallBack> hashMap;

    @Inject
    public WISERPermissionManage() {
        // ConcurrentHashMap allows puts and removes from different threads without outside
        // locking, but rejects null values, hence the null check before each put.
        hashMap = new ConcurrentHashMap<>();
    }

    /**
     * 权限处理
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param permission  permission
     */
    @Override
    public void requestPermission(Activity activity, int requestCode, String permission,
                                  IWISERPermissionCallBack callBack) {
        permission(activity, callBack, requestCode, permission);
    }

    /**
     * 权限处理
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param permissions permissions
     */
    @Override
    public void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                   IWISERPermissionCallBack callBack) {
        permissions(activity, callBack, requestCode, permissions);
    }

    /**
     * 权限处理
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     * @param permission  permission
     */
    @Override
    public void requestPermission(Fragment fragment, int requestCode, String permission,
                                  IWISERPermissionCallBack callBack) {
        permission(fragment, callBack, requestCode, permission);
    }

    /**
     * 权限处理
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     * @param permissions permission
     */
    @Override
    public void requestPermissions(Fragment fragment, int requestCode, String[] permissions,
                                   IWISERPermissionCallBack callBack) {
        permissions(fragment, callBack, requestCode, permissions);
    }

    /**
     * 权限回调【只有申请权限的时候使用】
     * <p>
     * eg：onRequestPermissionsResult=>onPermission
     * </p>
     *
     * @param requestCode requestCode
     */
    @Override
    public void onPermission(int requestCode) {
        // Removing before the call means each stored callback fires at most once; a code with no
        // entry, such as one requested with a null callback, does nothing.
        IWISERPermissionCallBack callBack = hashMap.get(requestCode);
        if (callBack != null) {
            hashMap.remove(requestCode);
            callBack.hadPermissionResult();
        }
    }

    /**
     * 单个权限的处理
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param permission  permission
     */
    protected void permission(Activity activity, IWISERPermissionCallBack permissionCallBack,
                              int requestCode, String permission) {
        // A null activity returns without calling the callback, so the caller gets no result at
        // all.
        if (activity == null) {
            return;
        }
        // Below API 23 permissions are granted at install time, so the callback runs immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallBack != null) {
                permissionCallBack.hadPermissionResult();
            }
        } else {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both rationale branches store the callback and request the single permission
                // with the same code; the first goes through ActivityCompat, the second calls the
                // Activity method directly, which exists only from API 23 and is reached only
                // inside this SDK check.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, permission)) {
                    if (permissionCallBack != null) {
                        hashMap.put(requestCode, permissionCallBack);
                    }
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission}, requestCode);
                } else {
                    if (permissionCallBack != null) {
                        hashMap.put(requestCode, permissionCallBack);
                    }
                    activity.requestPermissions(new String[]{permission}, requestCode);
                }
            } else {
                // Already granted: no dialog, no map entry, and the callback fires synchronously.
                if (permissionCallBack != null) {
                    permissionCallBack.hadPermissionResult();
                }
            }
        }
    }

    /**
     * 批量权限判断
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param permissions permissions
     */
    protected void permissions(Activity activity,
                               IWISERPermissionCallBack permissionCallBack, int requestCode,
                               String[] permissions) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallBack != null) {
                permissionCallBack.hadPermissionResult();
            }
        } else {
            // Collects the permissions not yet granted; only its size decides the branch below.
            List<String> requestPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }
            // 判断哪一个权限需要添加权限申请
            if (requestPermissions.size() > 0) {
                if (permissionCallBack != null) {
                    hashMap.put(requestCode, permissionCallBack);
                }
                // Example: with CAMERA granted and RECORD_AUDIO not, the list has size 1, so the
                // callback is stored and the whole input array, both names, is passed to
                // requestPermissions.
                activity.requestPermissions(permissions, requestCode);
            } else {
                // An empty permissions array also lands here, since nothing is collected, so the
                // callback fires at once.
                if (permissionCallBack != null) {
                    permissionCallBack.hadPermissionResult();
                }
            }
        }
    }


    /**
     * 单个权限的处理
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     * @param permission  permission
     */
    protected void permission(Fragment fragment, IWISERPermissionCallBack permissionCallBack,
                              int requestCode, String permission) {
        // A fragment not attached to an Activity has nothing to check against, so the call returns
        // silently without a callback.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallBack != null) {
                permissionCallBack.hadPermissionResult();
            }
        } else {
            // The check runs against the host Activity, since permissions belong to the app rather
            // than the fragment.
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(fragment.getActivity()), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        fragment.getActivity(), permission)) {
                    if (permissionCallBack != null) {
                        hashMap.put(requestCode, permissionCallBack);
                    }
                    // Requesting through the fragment delivers the result to the fragment's
                    // onRequestPermissionsResult.
                    fragment.requestPermissions(new String[]{permission}, requestCode);
                } else {
                    if (permissionCallBack != null) {
                        hashMap.put(requestCode, permissionCallBack);
                    }
                    // fragment.requestPermissions delivers the result to the fragment's
                    // onRequestPermissionsResult, as in the branch above.
                    fragment.requestPermissions(new String[]{permission}, requestCode);
                }
            } else {
                if (permissionCallBack != null) {
                    permissionCallBack.hadPermissionResult();
                }
            }
        }
    }

    /**
     * 批量权限判断
     *
     * @param fragment    fragment
     * @param requestCode requestCode
     * @param permissions permissions
     */
    protected void permissions(Fragment fragment, IWISERPermissionCallBack permissionCallBack,
                               int requestCode, String[] permissions) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallBack != null) {
                permissionCallBack.hadPermissionResult();
            }
        } else {
            List<String> requestPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(fragment.getActivity(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }
            // 判断哪一个权限需要添加权限申请
            if (requestPermissions.size() > 0) {
                if (permissionCallBack != null) {
                    hashMap.put(requestCode, permissionCallBack);
                }
                // Unlike the single-permission fragment path, this request goes through the host
                // Activity, so the result arrives in the Activity's onRequestPermissionsResult,
                // which is where onPermission must then be called.
                fragment.getActivity().requestPermissions(permissions, requestCode);
            } else {
                if (permissionCallBack != null) {
                    permissionCallBack.hadPermissionResult();
                }
            }
        }
    }

}
