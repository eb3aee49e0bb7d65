/*
 * Labels each tree node by the kind of object its DefaultMutableTreeNode holds. DOM elements show
 * qualified names, element declarations show labels from the editor view, attributes show name =
 * "value", and strings are shown as they are. Qualified names use prefix form when there is no
 * editor view or its QName view is the prefix mode, and {namespaceURI}localName form otherwise.
 * The base renderer prepares the component first, so any other user object keeps its default text
 * and icon.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * DocumentFragment Tree のセルレンダラです.
 */
public class DocumentFragmentTreeCellRenderer extends DefaultTreeCellRenderer {

	private EditorView editorView;

	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expand, boolean leaf, int row, boolean hasFocus) {
		// This sets colors, selection state and default text before the overrides below.
		super.getTreeCellRendererComponent(tree, value, selected, expand, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode) {
			Object uo = ((DefaultMutableTreeNode) value).getUserObject();
			if (uo instanceof Element) {
				Element element = (Element) uo;
				String namespaceURI = element.getNamespaceURI();
				String prefix = element.getPrefix();
				// Example: prefix "x", local name "a", URI "u" gives "x:a" in prefix mode and
				// "{u}a" otherwise. With no prefix or a null URI, the bare "a" is shown.
				String localName = element.getLocalName();
				// QName表示モード 2 では接頭辞形式、それ以外は {名前空間URI} 形式で表示
				if (editorView == null
						|| editorView.getQNameView() == EditorView.QNAME_VIEW_PREFIX)
				{
					if (prefix != null && prefix.length() > 0) {
						localName = prefix + ":" + localName;
					}
				} else {
					if (namespaceURI != null) {
						localName = "{" + namespaceURI + "}" + localName;
					}
				}
				setText(localName);
				setIcon(Icons.ELEMENT_ICON);
			} else if (uo instanceof ElementDecl) {
				ElementDecl decl = (ElementDecl) uo;
				// Without an editor view, the declaration's own name is shown.
				if (editorView == null) {
					setText(decl.getName());
				} else {
					setText(editorView.getLabelString(decl));
				}
				setIcon(Icons.OTHER_ICON);
			} else if (uo instanceof Attr) {
				Attr attr = (Attr) uo;
				String namespaceURI = attr.getNamespaceURI();
				String prefix = attr.getPrefix();
				String localName = attr.getLocalName();
				// Attributes created without namespace support have no local name, so their node
				// name is shown as is in every mode.
				if (localName == null) {
					localName = attr.getNodeName();
				} else if (editorView == null
						|| editorView.getQNameView() == EditorView.QNAME_VIEW_PREFIX)
				{
					if (prefix != null && prefix.length() > 0) {
						localName = prefix + ":" + localName;
					}
				} else {
					if (namespaceURI != null) {
						localName = "{" + namespaceURI + "}" + localName;
					}
				}
				String value1 = attr.getValue();
				// Example: an attribute id with value c1 shows as id = "c1".
				setText(localName + " = \"" + value1 + "\"");
				setIcon(Icons.ATTR_NODE_ICON);
			} else if (uo instanceof String) {
				setText((String) uo);
				// Row 0 is the visible root, whose label is the root name, so it gets the top icon
				// while merged text nodes get the text icon.
				if (row == 0) {
					setIcon(Icons.TOP_ICON);
				} else {
					setIcon(Icons.TEXT_NODE_ICON);
				}
			}
		}
		// The renderer is itself the label component, so it returns itself.
		return this;
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
}
