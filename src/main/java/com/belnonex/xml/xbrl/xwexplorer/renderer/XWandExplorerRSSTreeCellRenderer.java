/*
 * Labels the cells of an RSS feed tree by changing what the base renderer has already drawn.
 * File-attribute nodes, and document nodes of type 0 that have an entry in the inherited
 * m_fileAttrMap, get a name built from their title and description attributes. Those document
 * nodes are looked up by absolute system id and get an icon chosen by suffix.
 */
package com.belnonex.xml.xbrl.xwexplorer.renderer;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.FileAttribute;
import com.belnonex.xml.xbrl.xwexplorer.tree.FileAttributeNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;

public class XWandExplorerRSSTreeCellRenderer extends XWandExplorerTreeCellRenderer {
	private static final long serialVersionUID = 2481907992002861269L;

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expand, boolean leaf, int row,
			boolean hasFocus) {

		// This must run first, because the base renderer sets the default text, icon and colours
		// that the branches below only partly overwrite.
		super.getTreeCellRendererComponent(tree, value, sel, expand, leaf, row,
				hasFocus);

		if (value instanceof FileAttributeNode) {
			FileAttribute fAttr = ((FileAttributeNode) value).getFileAttribute();
			
			String title = (String) fAttr.get("title");
			String description = (String) fAttr.get("description");

			String name = XWandUtils.getNameAndDescription(title, description);
			
			if (name == null) {
				name = "Unknown";
			}
			
			setText(name);
		} else if (value instanceof XBRLDocumentNode &&
				((XBRLDocumentNode) value).getType() == 0) {
			String systemId = ((XBRLDocumentNode) value).getAbsoluteSysid();

			// With no map or no entry for this system id, the node keeps the base renderer's
			// appearance.
			FileAttribute fAttr = m_fileAttrMap != null ? (FileAttribute) m_fileAttrMap.get(systemId) : null;

			if (fAttr != null) {
				String title = (String) fAttr.get("title");
				String description = (String) fAttr.get("description");

				String name = XWandUtils.getNameAndDescription(title, description);

				// Colours are reset only when a name is found.
				if (name != null) {
					if (sel) {
						setForeground(UIManager.getColor("Tree.selectionForeground"));
					} else {
						setForeground(UIManager.getColor("Tree.textForeground"));
					}

					setText(name);

					if (FileUtils.hasSuffix(systemId, "zip")) {
						setIcon(Icons.TAX_PACK_ICON);
					} else {
						setIcon(Icons.RSS_ICON);
					}
				}
			}
		}

		return this;
	}
	
	protected Icon getIcon(Object value) {
		return value instanceof FileAttributeNode ? Icons.TOP_ICON : super.getIcon(value);
	}
}
