/*
 * Empty marker interface that declares no methods.
 */
package com.ixvaren.everlasting_love.common.tencent.base;

public interface IBaseViewHolder {
}
