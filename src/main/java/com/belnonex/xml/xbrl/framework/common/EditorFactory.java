/*
 * Contract through which a platform gets editors, menus and tool bars. Each query method is paired
 * with an action: callers check isOpenHistorySupported or isTransferableSupported first, then call
 * the matching load or open method.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

import java.awt.datatransfer.Transferable;

/**
 * エディタを生成するファクトリです。プラットフォームにメニュとツールバーを提供します。
 */
public interface EditorFactory {

	Platform getParent();

	void setParent(Platform parent);

	void init();

	MenuProvider getMenuProvider();

	ToolBarGroupManager getToolBarGroupManager();

	boolean isOpenHistorySupported(OpenHistory history);

	/**
	 * AbstractEditorFactory always throws here, because it supports no history.
	 */
	void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException;

	boolean isTransferableSupported(Transferable transferable);

	void openEditorForTransferable(Transferable transferable);
}
