/*
 * Shows language codes from Language objects or plain strings in a combo box. A display name for
 * each code is looked up in a resource bundle. The name goes into the tooltip, and also into the
 * text when showName is on.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.util.xwand.common.res.LanguageResourceKeys;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 言語コード({@link Language}または文字列)を表示するコンボボックスのレンダラです。
 * 言語名を表示する場合は「コード (言語名)」、しない場合はコードのみを表示します。
 * ツールチップは言語名です。
 */
public class LanguageComboBoxRenderer extends DefaultListCellRenderer {

	/**
	 * The code is appended directly with no separator. For code ja the resource key is this
	 * constant followed immediately by ja.
	 */
	private static final String KEY_PREFIX = "com.belnonex.xml.xbrl.util.xwand.common.res.language";

	/** 言語名を表示するかどうか */
	private boolean showName;

	/**
	 * 言語名を表示するレンダラを作成します。
	 */
	public LanguageComboBoxRenderer() {
		this(true);
	}

	/**
	 * @param showName 言語名を表示する場合<code>true</code>
	 */
	public LanguageComboBoxRenderer(boolean showName) {
		this.showName = showName;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String code = null;
		if (value instanceof Language) {
			code = ((Language) value).getValue();
		} else if (value instanceof String) {
			code = (String) value;
		}
		String name = (code != null) ? getLanguageName(code) : null;
		// For values that are neither Language nor String, the parent's value.toString() text is
		// kept. The tooltip is cleared because name is then null.
		if (code != null) {
			// Example: code ja whose resource entry is Japanese shows ja (Japanese). With showName
			// false, or with no resource entry, it shows just ja.
			setText((showName && name != null) ? code + " (" + name + ")" : code);
		}
		setToolTipText(name);
		return this;
	}

	/**
	 * 言語コードの言語名を返却します。リソースに無い場合は<code>null</code>です。
	 */
	private static String getLanguageName(String code) {
		try {
			return ResourceBundle.getBundle(LanguageResourceKeys.RESOURCE_NAME).getString(KEY_PREFIX + code);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
