/*
 * Base layout contract: takes a parent object and exposes a title bar.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

public interface ILayout {
    void setParentLayout(Object parent);
    TitleBarLayout getTitleBar();
}
