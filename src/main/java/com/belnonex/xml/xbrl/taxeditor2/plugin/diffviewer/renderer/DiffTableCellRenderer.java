/*
 * Fills each diff-table cell from one reused label, taking icon, text, tooltip, background and
 * border from DiffViewerUtils with the editor view set through setEditorView. For node cells it
 * looks up a counterpart object in the root diff info. When one exists, both texts go through the
 * root diff info's compare and are shown as comparison HTML.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.renderer;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.PositionableIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This is a renderer for a cell of the table within the diff viewer.
 * It handles DiffType- and DiffNode-objects.
 */
public class DiffTableCellRenderer extends DefaultTableCellRenderer implements EditorViewHolder {

	/**
	 * This is passed to every text, tooltip and color lookup, and stays null until setEditorView
	 * is called.
	 */
	private EditorView m_editorView;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
		// DefaultTableCellRenderer returns itself, so the cast holds and the same label serves
		// every cell.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
		// Icon and tooltip are cleared first so that a previous cell's values do not carry over.
		label.setIcon(null);
		label.setToolTipText(null);
		if (selected) {
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		} else {
			label.setForeground(table.getForeground());
			label.setBackground(table.getBackground());
		}
		// Clearing the border also drops the focus border the superclass sets; a DiffNode may set
		// its own border below.
		label.setBorder(null);
		if (value instanceof DiffType) {
			Icon icon = typeIcon((DiffType)value, DiffViewerUtils.mayBeModified(table, row));
			if (icon != null) {
				label.setIcon(icon);
			}
			label.setText(null);
		} else {
			// Values of any other type keep the superclass text, with the reset colors and no icon
			// or border.
			if (value instanceof DiffNode) {
				DiffNode node = (DiffNode)value;
				DiffType type = node.getDiffType();
				int depth = node.getDepth();
				Icon icon = nodeIcon(node);
				if (icon != null) {
					// The offset is depth times the icon width; for example, depth 2 with a
					// 16-pixel icon gives 32.
					icon = new PositionableIcon(icon, depth * (icon.getIconWidth()), 0);
				}
				String text = nodeText(node);
				String relatedText = relatedNodeText(node);
				String toolTipText = nodeToolTip(node);
				Color background = nodeColor(node);
				Color border = typeColor(type, DiffViewerUtils.mayBeModified(table, row));
				label.setIcon(icon);
				// The two texts are merged into one comparison HTML only when a counterpart object
				// was found.
				if (relatedText != null) {
					String sourceText = null;
					String targetText = null;
					String html = null;
					sourceText = XWandSwingUtils.getPreferredSizeText(text);
					targetText = XWandSwingUtils.getPreferredSizeText(relatedText);
					html = comparisonHtml(node, sourceText, targetText);
					label.setText(html);
				} else {
					label.setText(XWandSwingUtils.getPreferredSizeText(text));
				}
				label.setToolTipText(toolTipText);
				// Selected cells keep the selection background, so the node color never hides the
				// selection.
				if (!selected && background != null) {
					label.setBackground(background);
				}
				if (border != null) {
					label.setBorder(BorderFactory.createLineBorder(border));
				}
			}
		}
		return label;
	}

	/* Builds the HTML text of a node compared with the text of the
	 * related node from the other version.
	 */
	private String comparisonHtml(DiffNode node, String text1, String text2) {
		XBRLRootDiffInfo rootDiffInfo = node.getXBRLRootDiffInfo();
		// isFirst decides which text is passed to compare first, and the same flag goes on to
		// getHtmlText.
		if (node.isFirst()) {
			return DiffViewerUtils.getHtmlText(rootDiffInfo.compare(text1, text2), true);
		} else {
			return DiffViewerUtils.getHtmlText(rootDiffInfo.compare(text2, text1), false);
		}
	}


	public EditorView getEditorView() {
		return m_editorView;
	}

	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
	}

	private Icon nodeIcon(DiffNode node) {
		return DiffViewerUtils.getIcon(node);
	}

	private Icon typeIcon(DiffType type, boolean mayBeModified) {
		return DiffViewerUtils.getIcon(type, mayBeModified);
	}

	private String nodeText(DiffNode node) {
		return DiffViewerUtils.getText(node, m_editorView);
	}

	/**
	 * Takes the first entry of type 3 that is a ResourceLinkModelDiffInfo and holds this object,
	 * matched by identity, on either side, then returns the text of the other side; with no such
	 * entry, an empty list included, it returns null.
	 */
	private String relatedNodeText(DiffNode node) {
		XBRLRootDiffInfo rootDiffInfo = node.getXBRLRootDiffInfo();
		Object relatedObject = null;
		Object object = node.getObject();
		DiffInfoList diffInfoList = rootDiffInfo.getDiffInfoList(object);
		int size = diffInfoList.size();
		DiffInfo diffInfo = null;
		for (int i = 0; i < size; ++i) {
			diffInfo = diffInfoList.get(i);
			if (diffInfo.getType() == 3 
			&& diffInfo instanceof ResourceLinkModelDiffInfo) {
				if (diffInfo.getFirstObject() == object) {
					relatedObject = diffInfo.getSecondObject();
					break;
				} else if (diffInfo.getSecondObject() == object) {
					relatedObject = diffInfo.getFirstObject();
					break;
				}
			}
		}
		return (relatedObject != null) ? DiffViewerUtils.getText(node, relatedObject, m_editorView) : null;
	}

	private String nodeToolTip(DiffNode node) {
		return DiffViewerUtils.getToolTipText(this, node, m_editorView);
	}

	private Color nodeColor(DiffNode node) {
		return DiffViewerUtils.getColor(node, m_editorView);
	}

	private Color typeColor(DiffType type, boolean mayBeModified) {
		return DiffViewerUtils.getColor(type, mayBeModified);
	}

}
