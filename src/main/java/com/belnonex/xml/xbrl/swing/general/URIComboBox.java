/*
 * Width-adjusting combo box that shows the full string of each item as a tooltip in the list, and
 * of the selected item on the box.
 */
package com.belnonex.xml.xbrl.swing.general;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * URI を選ぶコンボボックスです。長い URI も省略せずにポップアップで選べ、URI 全体をツールチップに表示します。
 */
public class URIComboBox extends SizeAdjustComboBox {

	public URIComboBox() {
		super();
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Each list cell's tooltip is the full value; null values get no tooltip.
				setToolTipText(value != null ? value.toString() : null);
				return this;
			}
		});
	}

	public String getToolTipText() {
		Object item = getSelectedItem();
		// Falls back to the normal tooltip when nothing is selected.
		return item != null ? item.toString() : super.getToolTipText();
	}
}
