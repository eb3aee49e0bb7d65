/*
 * Adds cut, copy and paste to a component through three popup menu items and three shortcut keys.
 * Menu clicks and keys both end in performCut, performCopy or performPaste. These act only when a
 * handler is set and its matching can… method returns true. The handler defaults to this object
 * when a subclass also implements CutAndPasteHandler, and it can be replaced later. Before the
 * popup shows, each item is enabled from the same can… checks.
 */
package com.belnonex.xml.xbrl.swing.cutpaste;

import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * コンポーネントのポップアップメニュに切り取り、コピー、貼り付けを加え、
 * Ctrl+X、Ctrl+C、Ctrl+V のキーでも {@link CutAndPasteHandler} を呼びます。
 * メニュの項目はポップアップを開くたびにハンドラの can… で有効・無効になります。
 */
public class CutAndPasteSupport extends PopupMenuSupport {

	static {
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * The action names are prefixed so they do not clash with action names the component already
	 * has.
	 */
	private static final String ACTION_CUT = "cutAndPasteSupport.cut";

	private static final String ACTION_COPY = "cutAndPasteSupport.copy";

	private static final String ACTION_PASTE = "cutAndPasteSupport.paste";

	private CutAndPasteHandler handler;

	/**
	 * Gates only the key bindings; the menu items still work when this is false.
	 */
	private boolean keyEnabled = true;

	protected JMenuItem cutMenuItem;

	protected JMenuItem copyMenuItem;

	protected JMenuItem pasteMenuItem;

	/**
	 * コンストラクタ
	 * @param component 対象のコンポーネント
	 * @param popupMenu 項目を加えるポップアップメニュ(null の場合は新しく作ります)
	 */
	public CutAndPasteSupport(Component component, JPopupMenu popupMenu) {
		// A null popupMenu is replaced with a new one before the base class receives it.
		super(component, popupMenu != null ? popupMenu : new JPopupMenu());
		if (this instanceof CutAndPasteHandler)
			handler = (CutAndPasteHandler) this;
		JPopupMenu menu = getPopupMenu();
		// The separator goes in only when the menu already has items, so a new menu does not start
		// with one.
		if (menu.getComponentCount() > 0)
			menu.addSeparator();
		cutMenuItem = addItem(menu, "swing.menuCut", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performCut();
			}
		});
		copyMenuItem = addItem(menu, "swing.menuCopy", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performCopy();
			}
		});
		pasteMenuItem = addItem(menu, "swing.menuPaste", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performPaste();
			}
		});
		// Key bindings need an InputMap and an ActionMap, so a plain AWT component gets only the
		// menu.
		if (component instanceof JComponent)
			installKeys((JComponent) component);
	}

	private static JMenuItem addItem(JPopupMenu menu, String key, ActionListener listener) {
		JMenuItem item = new JMenuItem(MessageCreator.createMessage(key));
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	private void installKeys(JComponent component) {
		// This is the platform's menu shortcut modifier: Ctrl on most systems and Command on
		// macOS.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		// getInputMap() returns the WHEN_FOCUSED map, so these keys act only while the component
		// has focus.
		component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), ACTION_CUT);
		component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), ACTION_COPY);
		component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), ACTION_PASTE);
		component.getActionMap().put(ACTION_CUT, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (keyEnabled)
					performCut();
			}
		});
		component.getActionMap().put(ACTION_COPY, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (keyEnabled)
					performCopy();
			}
		});
		component.getActionMap().put(ACTION_PASTE, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (keyEnabled)
					performPaste();
			}
		});
	}

	/**
	 * 切り取り、コピー、貼り付けを行うハンドラを設定します。
	 */
	public void setCutAndPasteHandler(CutAndPasteHandler handler) {
		this.handler = handler;
	}

	/**
	 * キーでの切り取り、コピー、貼り付けを受け付けるかどうかを設定します。
	 */
	public void setKeyEnabled(boolean keyEnabled) {
		this.keyEnabled = keyEnabled;
	}

	private void performCut() {
		if (handler != null && handler.canCut())
			handler.cut();
	}

	private void performCopy() {
		if (handler != null && handler.canCopy())
			handler.copy();
	}

	private void performPaste() {
		if (handler != null && handler.canPaste())
			handler.paste();
	}

	/**
	 * 項目をハンドラの状態に合わせてからポップアップメニュを表示します。
	 */
	protected void showPopupMenu(MouseEvent e) {
		// The items are enabled before the base class shows the menu, so they match the handler's
		// state at that moment.
		cutMenuItem.setEnabled(handler != null && handler.canCut());
		copyMenuItem.setEnabled(handler != null && handler.canCopy());
		pasteMenuItem.setEnabled(handler != null && handler.canPaste());
		super.showPopupMenu(e);
	}
}
