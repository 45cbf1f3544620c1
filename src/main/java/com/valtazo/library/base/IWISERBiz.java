package com.valtazo.library.base;

/**
 * 业务组件
 */
public interface IWISERBiz {
}
