/*
 * Lets a list item say whether a sticky header shows and with which tag.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

public interface ISuspensionInterface {

    /**
     * 是否显示悬停Item
     * @return
     */
    boolean isShowSuspension();

    /**
     * 悬停的Tag
     * @return
     */
    String getSuspensionTag();

}
