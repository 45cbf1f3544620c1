/*
 * Keeps a registry of IWISERBiz objects keyed by the hash of each object's runtime class name, so
 * a lookup finds an object only when asked with that exact class, not with an interface or
 * supertype. attach stores an entry and replaces any earlier one for the same class, detach and
 * detachAll remove entries, and isExist and biz read them. The backing ConcurrentHashMap lets
 * these calls come from several threads, and it rejects null values.
 */
package com.valtazo.library.manager.biz;

import com.valtazo.library.base.IWISERBiz;
import com.valtazo.library.model.WISERBizModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class WISERBizManage implements IWISERBizManage {

    private final Map<Integer, WISERBizModel> bizMap = new ConcurrentHashMap<>();

    @Inject
    public WISERBizManage() {
    }

    private static int key(Class<?> clazz) {
        return clazz.getName().hashCode();
    }

    @Override
    public void attach(WISERBizModel bizModel) {
        bizMap.put(key(bizModel.clazz), bizModel);
    }

    @Override
    public void detach(WISERBizModel bizModel) {
        bizMap.remove(key(bizModel.clazz));
    }

    @Override
    public void detachAll() {
        bizMap.clear();
    }

    @Override
    public Map<Integer, WISERBizModel> bizList() {
        // Returns the map itself, not a copy, so callers see later changes and their edits reach
        // the registry.
        return bizMap;
    }

    @Override
    public <B extends IWISERBiz> boolean isExist(Class<B> clazz) {
        return bizMap.containsKey(key(clazz));
    }

    @Override
    public <B extends IWISERBiz> B biz(Class<B> clazz) {
        WISERBizModel model = bizMap.get(key(clazz));
        return model == null ? null : clazz.cast(model.biz);
    }
}
