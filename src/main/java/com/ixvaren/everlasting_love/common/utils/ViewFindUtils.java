/*
 * Looks up child views by id, either directly or through a per-root cache kept in the root view's
 * tag.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
	
	/**
	 * 通过SparseArray保存已获取过的view
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T hold(View root, int id ) {
		SparseArray<View> array = (SparseArray<View>) root.getTag();
		if (array == null) {
			array = new SparseArray<>();
			root.setTag( array);
		}
		// When a lookup returns null, null is stored for that id, so later calls search the
		// hierarchy again.
		View view = array.get(id);
		if (view == null) {
			view = root.findViewById(id);
			array.put(id, view);
		}
		return (T) view;
	}
	
	/**
	 * 从根布局的view中找出id所对应的view
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, int id ) {
		return (T) root.findViewById(id);
	}

}
