package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class LinkTableRoleListCellRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object o, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, o, index, isSelected, cellHasFocus);

		if (o instanceof String) {
			String str = (String) o;
			// Set before shortening, so the tooltip keeps the full role string while the list
			// shows the short form.
			setToolTipText(StringUtils.getNonEmptyString(str));
			if (str.startsWith("http://")) {
				str = XWandUtils.getShortName(str);
			}
			setText(str);
		}

		return this;
	}
}
