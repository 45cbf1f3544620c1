package com.valtazo.library.manager.permission;

/**
 * 权限回调接口
 */
public interface IWISERPermissionCallBack {

    /**
     * 权限结果
     */
    void hadPermissionResult();

}
