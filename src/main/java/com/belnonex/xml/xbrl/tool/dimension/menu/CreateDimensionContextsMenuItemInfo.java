/*
 * Describes the menu entry that creates contexts carrying dimension relations, with a localized
 * label, mnemonic N and a flag marking it as opening a dialog. Its three listener and notification
 * methods pass straight to the superclass, so the state-event handling is the inherited one.
 * Because they are declared public, code outside the class hierarchy can register listeners and
 * fire state changes.
 */
package com.belnonex.xml.xbrl.tool.dimension.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfoStateListener;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ディメンション関係を含むコンテキスト作成の menuItemInfo
 */
public class CreateDimensionContextsMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID="dimension.edit.createcontexts";

	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	/*-----------------------------------------------------------------------
	 * コンストラクタ
	 *-----------------------------------------------------------------------*/
	/**
	 * CreateDimensionContextsMenuItemInfo オブジェクトを構築します。
	 */
	public	CreateDimensionContextsMenuItemInfo()
	{
		super(ID);

		setMenuString(MessageCreator.createMessage("xbrldimension.menuCreateDimensionContexts"));
		setMnemonic('N');
		// Marks the entry as one that opens a dialog; the copy-table entry does not set this flag.
		setMenuWithDialog(true);
	}
	
	/*-----------------------------------------------------------------------
	 * public メソッド
	 *-----------------------------------------------------------------------*/
	/**
	 * 指定されたリスナーをメニューのリスナーのリストに追加します。
	 * 
	 * @param listener 追加するリスナー
	 */
	public void addMenuItemInfoStateListener(MenuItemInfoStateListener listener)
	{
		super.addMenuItemInfoStateListener(listener);
	}
	
	/**
	 * MenuItemInfo のプロパティの変更を示す MenuItemInfoStateEvent イベントを
	 * 登録されているすべての MenuItemInfoStateListener オブジェクトに配信します。
	 */
	public void fireStateChanged()
	{
		// Call this after changing a property of this menu info, so that registered listeners
		// receive the new state.
		super.fireStateChanged();
	}

	/**
	 * 指定されたリスナーをメニューのリスナーのリストから削除します。
	 * 
	 * @param listener 削除するリスナー
	 */
	public void removeMenuItemInfoStateListener(MenuItemInfoStateListener listener)
	{
		super.removeMenuItemInfoStateListener(listener);
	}
}
