/*
 * Builds the copy payload for a content model tree table from its selected rows and columns. Each
 * selected cell goes into an object sheet indexed by selection position and into a sequential
 * sheet that is written out as tab-separated text. Content model models at the shallowest tree
 * level of the selection are also gathered. The results are offered together through one union
 * transferable, with the models included only when some were found. Model cells are rendered
 * through the editor view, so it has to be set first, and only copying is supported.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

public class ContentModelTreeTableTransferHandler extends TransferHandler 
        implements EditorViewHolder {
    /**
     * Editor view used to turn model cells into their long display text.
     */
    protected EditorView m_editorView;
    protected Transferable createTransferable(JComponent c) {
        JTreeTable ttable = (JTreeTable)c;
        JTree tree = ttable.getTree();
        ContentModelTreeTableModel ttModel = (ContentModelTreeTableModel)ttable.getTreeTableModel();

        // Cells are addressed by selection position: row and col index these arrays, while r and
        // colIndex are the table positions they stand for.
        int[] rows = ttable.getSelectedRows();
        int[] cols = ttable.getSelectedColumns();
        DefaultObjectSheet os = new DefaultObjectSheet(rows.length, cols.length);

        SequentialSheet seqSheet = new SequentialSheet();

        List list = new ArrayList(); // 選択範囲内の先頭に属するコンテント・モデル・モデルのリスト。
        int firstLevel = -1; // 先頭に属するノードのレベル。
        // A header line of column names is written to the text only when the selection is at least
        // two rows by two columns; a single row or column is copied as bare values.
        if (rows.length >= 2 && cols.length >= 2) {
            for (int col = 0; col < cols.length; ++col) {
                seqSheet.addValue(ttModel.getColumnName(cols[col]));
            }
            seqSheet.nextRow();
        }
        for (int row = 0; row < rows.length; ++row) {
            int r = rows[row];
            for (int col = 0; col < cols.length; ++col) {
                int colIndex = cols[col];
                // Each table row is mapped to its tree node through the tree path, because the
                // model's getValueAt takes a node rather than a row index.
                Object node = tree.getPathForRow(r).getLastPathComponent();
                Object value = ttModel.getValueAt(node, colIndex);
                String colName = ttModel.getColumnName(colIndex);
                if (node instanceof DefaultMutableTreeNode && value instanceof ContentModelModel) {
                    ContentModelModel cmModel = (ContentModelModel)value;
                    DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode)node;
                    String txt = CMUtils.getLongText(cmModel, m_editorView);
                    // 選択範囲内の先頭に属するコンテント・モデル・モデルのリストを構築する。
                    if (firstLevel < 0) {
                        firstLevel = dmtNode.getLevel();
                    }
                    if (firstLevel >= 0 && firstLevel > dmtNode.getLevel()) {
                        // 階層差がイレギュラーな場合は、レベルの低い方をtop levelとする。
                        firstLevel = dmtNode.getLevel();
                        list.clear();
                    }
                    // テキスト値をインデントさせる。
                    String indent = rows.length >= 2 && cols.length >= 2 ?
                            createIndent(dmtNode.getLevel()) : "";
                    os.setValue(row, col, txt);
                    seqSheet.addValue(indent+txt);
                    if (firstLevel == dmtNode.getLevel()) {
                        list.add(cmModel);
                    }
                } else {
                    String txt = value != null ? value.toString() : null;
                    // A maxOccurs of -1 is written as unbounded in both sheets.
                    if ("maxOccurs".equals(colName) && "-1".equals(txt)) {
                        txt = "unbounded";
                    }
                    os.setValue(row, col, txt);
                    seqSheet.addValue(txt);
                }
            }
            seqSheet.nextRow();
        }
        StringWriter out = new StringWriter();
        try {
            // A write failure is only printed; the text flavor then carries whatever was written
            // before it.
            SheetWriter.writeTSV(seqSheet, out, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 選択範囲内の先頭に属するコンテント・モデル・モデルのリストから、
        // コンテント・モデル・モデルの配列を構築する。
        ContentModelModel[] contentModelModels = new ContentModelModel[list.size()];
        list.toArray(contentModelModels);

        // The object sheet goes first and the text second, followed by the models when any were
        // collected.
        List tfList = new ArrayList();
        tfList.add(new ObjectSheetTransferable(os));
        tfList.add(new StringTransferable(out.toString()));
        if (contentModelModels.length > 0) {
            tfList.add(new ContentModelModelTransferable(contentModelModels));
        }
        return new UnionTransferable(tfList);
    }

    /**
     * Two spaces per level: level 3 gives six spaces, level 0 an empty string.
     */
    private String createIndent(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; ++i) {
            sb.append("  ");
        }
        return sb.toString();
    }

    public int getSourceActions(JComponent c) { return TransferHandler.COPY; }
    public void setEditorView(EditorView ev) { m_editorView = ev; }
    public EditorView getEditorView() { return m_editorView; }
}
