package com.valtazo.library.manager.biz;

import com.valtazo.library.base.IWISERBiz;
import com.valtazo.library.model.WISERBizModel;

import java.util.Map;

/**
 * Contract for attaching and detaching biz models. bizList exposes them keyed by Integer, while
 * isExist and biz look them up by class.
 */
public interface IWISERBizManage {

    /**
     * 开启组件
     * @param bizModel
     */
    public void attach(WISERBizModel bizModel);

    /**
     * 停止组件
     * @param bizModel
     */
    public void detach(WISERBizModel bizModel);

    /**
     * 停止所有组件
     */
    public void detachAll();

    /**
     * 获取列表集合
     * @return
     */
    public Map<Integer, WISERBizModel> bizList();

    /**
     * 判断是否存在集合当中
     * @param clazz
     * @param <B>
     * @return
     */
    public <B extends IWISERBiz> boolean isExist(Class<B> clazz);

    /**
     * 通过字节文件字节获取组件
     * @param clazz
     * @param <B>
     * @return
     */
    public <B extends IWISERBiz> B biz(Class<B> clazz);
}
