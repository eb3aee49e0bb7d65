/*
 * Combo box whose getSize reports at least its preferred width, except during its own layout. The
 * popup then opens as wide as the longest item.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * ポップアップの幅を、コンボボックスの幅ではなく最も長い項目の幅に合わせるコンボボックスです。
 * 幅の狭いコンボボックスでも長い項目を省略せずに選べます。
 */
public class SizeAdjustComboBox extends JComboBox {

	/**
	 * レイアウト中かどうか。レイアウト中は本来の幅を返します。
	 */
	private boolean layingOut = false;

	public SizeAdjustComboBox() {
		super();
	}

	public SizeAdjustComboBox(Object[] items) {
		super(items);
	}

	public SizeAdjustComboBox(Vector items) {
		super(items);
	}

	public SizeAdjustComboBox(ComboBoxModel model) {
		super(model);
	}

	public void doLayout() {
		try {
			// The finally block resets the flag even if layout throws, so later getSize calls
			// widen again.
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * ポップアップはこの幅で開くので、レイアウト中以外は項目に必要な幅まで広げて返します。
	 */
	public Dimension getSize() {
		Dimension size = super.getSize();
		// Widens only outside doLayout; inside, the real width is used so the box's own children
		// are laid out to its actual size.
		if (! layingOut)
			size.width = Math.max(size.width, getPreferredSize().width);
		return size;
	}
}
