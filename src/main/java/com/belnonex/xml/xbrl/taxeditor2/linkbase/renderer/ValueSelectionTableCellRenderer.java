/*
 * Table cell renderer that shows an XBRL document cell as the file name of the document's system
 * identifier. Its tooltip comes from XWandSwingUtils, in the editor view's language when an editor
 * view is present. Unselected rows take that view's color for the document. Other cell values keep
 * the base renderer's output with no tooltip.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;

import javax.swing.JTable;

/**
 * XBRL文書の値をファイル名で表示するテーブルセルレンダラ
 */
public class ValueSelectionTableCellRenderer
extends XBRLBasicTableCellRenderer {

    /**
     * コンストラクタ
     */
    public ValueSelectionTableCellRenderer(){}


    // public method
    /**
     * テーブルセルの描画コンポーネントを返す。
     *
     * @param table <code>JTable</code>
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return 描画コンポーネント
     */
    public Component getTableCellRendererComponent
        (JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {
        
        Component component =
            super.getTableCellRendererComponent
            (table, value, isSelected, hasFocus, row, column);

        EditorView editorView = getEditorView();
        // The tooltip is cleared first, so cells that do not hold a document never show a tooltip
        // left by the cell rendered before.
        setToolTipText(null);
        if (value != null && (value instanceof XBRLDocument)) {
            XBRLDocument document = (XBRLDocument) value;
            // Only the file name part of the system identifier is shown; the full identifier is
            // not displayed in the cell.
            setText(URIUtils.getFileName(document.getSystemId()));
            String toolTipString =
                XWandSwingUtils.getToolTipText
                (document, 
                 (editorView != null) ? editorView.getLanguage() : null,
                 this); 

            setToolTipText(toolTipString);
            // Selected rows keep the selection background, and without an editor view the base
            // renderer's background stays.
            if (!isSelected && editorView != null) {
                setBackground
                    (editorView.getColor(document));
            }
        }

        return component;
    }
}
