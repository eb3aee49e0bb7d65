/*
 * Renders the tuple tree by first letting the element renderer style the cell, then replacing the
 * text and icon when the node holds an instance. The root therefore shows the instance's file
 * name, while tuples look exactly as in the element tree.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * インスタンスのタプルのツリー({@link TupleTree})のセルレンダラです。ルートのインスタンスは
 * ファイル名とインスタンスのアイコンで、タプルは{@link UserElementTreeCellRenderer}と同じく
 * 描画します。
 */
public class TupleTreeCellRenderer extends UserElementTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object userObject = (value instanceof DefaultMutableTreeNode)
				? ((DefaultMutableTreeNode) value).getUserObject() : value;
		if (userObject instanceof Instance) {
			// The file name comes from the instance's system ID. Because super already ran,
			// selection colours and focus drawing are kept.
			setText(URIUtils.getFileName(((Instance) userObject).getSystemId()));
			setIcon(Icons.INSTANCE_ICON);
		}
		return this;
	}
}
