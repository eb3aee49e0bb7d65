/*
 * Default base for editor factories. It keeps the parent platform and creates its own
 * DefaultToolBarGroupManager for each instance. It offers no menus, and it declines both open
 * history and transferables.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

import java.awt.datatransfer.Transferable;

/**
 * エディタファクトリの基底抽象クラスです。
 */
public abstract class AbstractEditorFactory implements EditorFactory {

	private Platform parent;

	private ToolBarGroupManager toolBarGroupManager = new DefaultToolBarGroupManager();

	public Platform getParent() {
		return parent;
	}

	public void setParent(Platform parent) {
		this.parent = parent;
	}

	public void init() {
	}

	public MenuProvider getMenuProvider() {
		// A null result means this factory adds no menus.
		return null;
	}

	public ToolBarGroupManager getToolBarGroupManager() {
		return toolBarGroupManager;
	}

	public boolean isOpenHistorySupported(OpenHistory history) {
		return false;
	}

	public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
		// This always throws, which matches isOpenHistorySupported returning false.
		throw new UnmatchedOpenHistoryException();
	}

	public boolean isTransferableSupported(Transferable transferable) {
		return false;
	}

	/**
	 * This does nothing, which matches isTransferableSupported returning false.
	 */
	public void openEditorForTransferable(Transferable transferable) {
	}
}
