/*
 * Copy-only transfer handler that turns a whole JTable into tab-separated text. createTransferable
 * visits every cell and renders it with the table's own renderer. getComponentText pulls the shown
 * text from that component, and the values go row by row into a SequentialSheet that SheetWriter
 * writes out as TSV. Imports are always refused.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer;

import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * JTableのデータをTransferableとして提供するクラスです。
 */
public class HTMLTableTransferHandler extends TransferHandler {

    /**
     * シリアルバージョンID
     */
    private static final long serialVersionUID = 372718102959563742L;

    /**
     * データをこのコンポーネントに転送できるかどうかを検出します。
     * @param comp JTable
     * @param transferFlavors 転送データのフレーバー
     * @return インポートは行わないため常に false を返します。
     */
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        return false;
    }

    /**
     * ドラッグソースとして表示してれている JTableコンポーネントに Transferable を作成します。
     * @param c JTable
     * @return 転送データ
     */
    protected Transferable createTransferable(JComponent c) {

        // Any component other than a JTable yields null, so no transfer starts.
        if (!(c instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) c;

        SequentialSheet sheet = new SequentialSheet();
        // All rows and columns are copied, not only the selection.
        for (int row = 0, rowSize = table.getRowCount(); row < rowSize; row++) {
            for (int col = 0, colSize = table.getColumnCount(); col < colSize; col++) {
                // セルの値を取得します。
                Object cellValue = table.getValueAt(row, col);

                // CellRenderer用のコンポーネントを取得します。
                Component comp = table.getCellRenderer(row, col).getTableCellRendererComponent(table, cellValue, false, false, row, col);

                // The text is taken from the rendered component, so the copy matches what the
                // table displays rather than the raw model value.
                String val = getComponentText(comp);
                sheet.addValue(val);
            }
            // Closes the current sheet row so the next table row starts a new line.
            sheet.nextRow();
        }

        StringWriter swWriter = new StringWriter();
        // If writing fails, the handler still returns whatever text was written before the
        // failure.
        try {
            SheetWriter.writeTSV(sheet, swWriter, true);
        } catch (IOException e) {
            // Ignore 
        }

        return new StringSelection(swWriter.toString());
    }

    /**
     * コンポーネントよりテキストを取得します。
     * @param comp コンポーネント
     * @return テキスト
     */
    private String getComponentText(Component comp) {
        String val = null;
        // コンポーネントよりテキストを取得します。
        if (comp instanceof JLabel) {
            val = ((JLabel) comp).getText();
        } else if (comp instanceof JTextComponent) {
            val = ((JTextComponent) comp).getText();
        } else if (comp instanceof JTree) {
            // The tree's model must be a DefaultTreeModel with a DefaultMutableTreeNode root and
            // String user objects. Node texts are joined breadth-first with no separator; a root
            // "a" with children "b" and "c" gives "abc".
            Enumeration nodes = ((DefaultMutableTreeNode)((DefaultTreeModel)((JTree) comp).getModel()).getRoot()).breadthFirstEnumeration();
            StringBuffer sb = new StringBuffer();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                sb.append((String)node.getUserObject());
            }
            val = sb.toString();
        }

        // 取得できない場合空文字列とします。
        if (val == null) {
            // Unknown component types and null text become an empty cell, which keeps later values
            // in their columns.
            val = "";
        }

        return val;
    }

    /**
     * ソースがサポートする転送アクションを返します。
     * @param c JTable
     * @return クリップボードへのコピーのみのため COPY
     */
    public int getSourceActions(JComponent c) {
        // Only copying is offered, which matches the refused imports.
        return COPY;
    }

    /**
     * Transferable のインポート要求を処理します。
     * @param c JTable
     * @param t 転送データ
     * @return インポートは行わないため常に false を返します。
     */
    public boolean importData(JComponent c, Transferable t) {
        return false;
    } 
}
