package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer for linkbase ValueSelectionTable
 */
public class ValueSelectionTableCellRenderer extends XBRLBasicTableCellRenderer {

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * オーバーライドメソッド
	 * @param table JTable
	 * @param value セルの値
	 * @param isSelected true: 選択状態
	 * @param hasFocus true: フォーカスがある
	 * @param row 行（ビューのインデックス）
	 * @param column 列（ビューのインデックス）
	 * @return レンダリングするコンポーネント
	 */
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// get super
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Editor view
		EditorView editorView = getEditorView();

		// Clear tooltip
		setToolTipText(null);

		// Only XBRLDocument values get file name text, a tooltip and a per-document background.
		// Other values keep the superclass rendering with the tooltip cleared.
		if ((value != null) && (value instanceof XBRLDocument)) {
			XBRLDocument document = (XBRLDocument)value;
			// Shows just the file name taken from the document's system ID.
			setText(URIUtils.getFileName(document.getSystemId()));
			String tooltip = XWandSwingUtils.getToolTipText(document, (editorView != null) ? (editorView.getLanguage()) : (null), this);

			setToolTipText(tooltip);
			// Selected rows keep the selection background. Unselected ones use the document's
			// colour only when an editor view is present.
			if (!isSelected && (editorView != null)) {
				setBackground(editorView.getColor(document));	// 背景色を設定
			}
		}

		// Returns the component produced by the superclass, after the changes above.
		return (c);
	}

}
