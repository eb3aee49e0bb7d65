/*
 * Renders taxonomy-setting table cells by value type. A Boolean is shown as a centered checkbox,
 * enabled only when the table reports the cell editable. A Short is shown as a centered
 * document-type icon. An XBRLDocument is shown as its file name, with a document tooltip and a
 * per-document background when unselected. Any other value is shown as left-aligned text. Colors
 * come from the parent, including its optional ColorResolver.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * タクソノミの編集設定のテーブルのセルレンダラです。文書の種別(Short)はアイコン、文書はファイル名
 * (背景は文書の色、ツールチップは文書の情報)、真偽値はチェックボックスで表示します。
 */
public class TaxonomySettingTableCellRenderer extends XBRLBasicTableCellRenderer {

	/**
	 * One checkbox is returned for every Boolean cell, so each call sets its selection, enabled
	 * state and both colors anew.
	 */
	private JCheckBox m_checkBox = new JCheckBox();

	public TaxonomySettingTableCellRenderer() {
		m_checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		m_checkBox.setBorderPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Boolean) {
			// The parent is called with null only to compute this cell's colors, including any
			// ColorResolver ones. The checkbox then copies them, so it matches the rest of the
			// row.
			Component c = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			m_checkBox.setSelected(((Boolean) value).booleanValue());
			m_checkBox.setEnabled(table.isCellEditable(row, column));
			m_checkBox.setForeground(c.getForeground());
			m_checkBox.setBackground(c.getBackground());
			return m_checkBox;
		}
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The label is shared by all non-Boolean cells, so the icon and tooltip from an earlier
		// row are reset before the type branches.
		setIcon(null);
		setToolTipText(null);
		if (value instanceof Short) {
			setText("");
			setHorizontalAlignment(SwingConstants.CENTER);
			// A node is built solely to obtain the icon for this type code; its other arguments
			// are null.
			setIcon(new XBRLDocumentNode(null, ((Short) value).shortValue(), null, null).getIcon());
		} else if (value instanceof XBRLDocument) {
			XBRLDocument document = (XBRLDocument) value;
			setHorizontalAlignment(SwingConstants.LEADING);
			setText(URIUtils.getFileName(document.getSystemId()));
			setToolTipText(XWandSwingUtils.getToolTipText(document,
					(getEditorView() != null) ? getEditorView().getLanguage() : null, this));
			// Selected rows keep the selection background so the highlight stays visible.
			if (!isSelected && getEditorView() != null) {
				setBackground(getEditorView().getColor(document));
			}
		} else {
			setHorizontalAlignment(SwingConstants.LEADING);
		}
		return this;
	}
}
