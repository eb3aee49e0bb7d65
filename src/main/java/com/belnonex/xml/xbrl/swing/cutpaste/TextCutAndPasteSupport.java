/*
 * Attaches a popup with cut, copy, paste and select all to a text component, and each item calls
 * the component's own clipboard methods directly. A popup listener runs updateItems each time the
 * menu is about to appear, so the items follow the current selection and whether the text can be
 * edited.
 */
package com.belnonex.xml.xbrl.swing.cutpaste;

import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * テキストコンポーネントに切り取り、コピー、貼り付け、すべて選択のポップアップメニュを付けます。
 * 各項目はメニュを開くたびに、選択と編集可否に応じて有効・無効になります。
 */
public class TextCutAndPasteSupport {

	static {
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	private JTextComponent textComponent;

	private JMenuItem cutItem;

	private JMenuItem copyItem;

	private JMenuItem pasteItem;

	/**
	 * 新しいポップアップメニュを付けます。
	 */
	public TextCutAndPasteSupport(JTextComponent textComponent) {
		this(textComponent, new JPopupMenu());
	}

	/**
	 * 指定のポップアップメニュの末尾に項目を加え、そのメニュを付けます。
	 */
	public TextCutAndPasteSupport(JTextComponent textComponent, JPopupMenu popup) {
		this.textComponent = textComponent;
		// A separator goes in only when the given popup already has items.
		if (popup.getComponentCount() > 0)
			popup.addSeparator();
		cutItem = addItem(popup, "swing.menuCut", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TextCutAndPasteSupport.this.textComponent.cut();
			}
		});
		copyItem = addItem(popup, "swing.menuCopy", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TextCutAndPasteSupport.this.textComponent.copy();
			}
		});
		pasteItem = addItem(popup, "swing.menuPaste", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TextCutAndPasteSupport.this.textComponent.paste();
			}
		});
		popup.addSeparator();
		addItem(popup, "swing.labelSelectAll", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Focus is requested before selecting, so the focused component is the one that
				// holds the new selection.
				TextCutAndPasteSupport.this.textComponent.requestFocusInWindow();
				TextCutAndPasteSupport.this.textComponent.selectAll();
			}
		});
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				updateItems();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		// Created only after all the items and the listener are in place; the instance is not
		// kept.
		new PopupMenuSupport(textComponent, popup);
	}

	private static JMenuItem addItem(JPopupMenu popup, String key, ActionListener listener) {
		JMenuItem item = new JMenuItem(MessageCreator.createMessage(key));
		item.addActionListener(listener);
		popup.add(item);
		return item;
	}

	private void updateItems() {
		// A bare caret has equal start and end, for example 5 and 5, which disables cut and copy.
		boolean selected = textComponent.getSelectionStart() != textComponent.getSelectionEnd();
		// A disabled field counts as not editable, so cut and paste are turned off for it.
		boolean editable = textComponent.isEditable() && textComponent.isEnabled();
		cutItem.setEnabled(selected && editable);
		// Copy needs only a selection, so read-only text can still be copied.
		copyItem.setEnabled(selected);
		pasteItem.setEnabled(editable);
	}
}
