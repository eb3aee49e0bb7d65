/*
 * Base for panes. It adds a parent editor, a closable flag (true by default) and a lookup of the
 * window that holds the pane.
 */
package com.belnonex.xml.xbrl.framework.common;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * ペインの基底抽象クラスです。
 */
public abstract class AbstractEditorPane extends AbstractEditorComponent implements EditorPane {

	/**
	 * 親エディタ
	 */
	private Editor parent;

	private boolean closable = true;

	public Editor getParent() {
		return parent;
	}

	public void setParent(Editor parent) {
		this.parent = parent;
	}

	public boolean isClosable() {
		return closable;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public void clean() {
	}

	/**
	 * ペインを含むウィンドウを取得します。
	 */
	public Component getRootWindow() {
		Component comp = getComponent();
		// When the pane's component is not yet inside a window, the owner frame is asked of the
		// editor's platform instead. If that fails too, the result is null.
		Component window = comp == null ? null : SwingUtilities.getWindowAncestor(comp);
		if (window == null && parent != null && parent.getParent() != null)
			window = parent.getParent().getOwnerFrame(parent);
		return window;
	}
}
