/*
 * Declares a layout contract that also exposes its contact list view.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

public interface IContactLayout extends ILayout {
    ContactListView getContactListView();
}
