/*
 * Adapts trees of ContentModelTreeNode objects to a command-aware tree-table model, and adds block
 * paste, editability state and error routing. Child queries go straight to the nodes. paste wraps
 * pasteCells in sequence start and end notifications, so its per-cell setValueAt calls form one
 * sequence. Subclasses supply the columns, per-cell editability and value writing. reportError
 * sends failures to the handler set with setErrorHandler, or rethrows runtime ones when no handler
 * is set.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.AbstractCommandTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * スキーマ構造表におけるコンテントモデルのモデルインターフェースです。
 * このクラスを基底クラスとして、Derivedタブやコンテントモデルタブのツリーテーブル
 * モデルを実装します。
 *
 * @see AbstractCommandTreeTableModel
 */
public abstract class ContentModelTreeTableModel
        extends AbstractCommandTreeTableModel
        implements TaxonomyEditabilityHolder {

    /**
     * 編集可否フラグです。
     */
    protected TaxonomyEditability m_editability;

    /**
     * エラーハンドラ
     */
    protected ContentModelTreeTableErrorHandler m_errHandler;

    /**
     * コンテントモデルツリーテーブルモデルの新しいインスタンスを生成します。
     *
     * @param root ルートノード
     */
    public ContentModelTreeTableModel(TreeNode root) {
        super(root);
    }

    /**
     * 指定された親ノードが持つ子ノードの数を返します。
     *
     * @param parent 親ノード
     * @return 指定された親ノードの子ノードの数
     */
    public int getChildCount(Object parent) {
        // The parent must be a ContentModelTreeNode; any other object fails the cast with
        // ClassCastException, and getChild below relies on the same cast.
        return ((ContentModelTreeNode) parent).getChildCount();
    }

    /**
     * index番目の子ノードを取得します。
     *
     * @param parent 親ノード
     * @param index  子ノードのインデックス
     * @return 指定された親ノードのindex番目の子
     */
    public Object getChild(Object parent, int index) {
        return ((ContentModelTreeNode) parent).getChildAt(index);
    }

    /**
     * Every cell written by pasteCells falls between fireSequenceStarted and fireSequenceEnded, so
     * listeners receive the whole paste as one sequence rather than as separate edits.
     */
    public void paste(ObjectSheet sheet,
                      JTree tree, int[] treeRows, int[] columns) {
        fireSequenceStarted(this);
        pasteCells(sheet, tree, treeRows, columns);
        fireSequenceEnded(this);
    }

    /*
     * 実際にセルの状態を変化させる操作を行います。
     */
    private void pasteCells(ObjectSheet sheet, JTree tree, int[] rows, int[] columns) {
        int clipRowLength = sheet.getRowCount(); // コピーされたデータの行数
        int clipColumnLength = sheet.getColumnCount(); // コピーされたデータの列数

        // 対象範囲
        int[] treeRows = rows;
        int[] cols = columns;

        // 選択された領域が１セルの場合はシートのサイズに合わせて領域を拡げる
        if (treeRows.length == 1) {
            treeRows = new int[clipRowLength];
            int startRow = rows[0];
            for (int i = 0, imax = treeRows.length; i < imax; i++) {
                treeRows[i] = startRow + i;
            }
        }
        if (cols.length == 1) {
            cols = new int[clipColumnLength];
            int startCol = columns[0];
            for (int i = 0, imax = cols.length; i < imax; i++) {
                cols[i] = startCol + i;
            }
        }

        // セルの値を変更していく
        for (int i = 0, imax = treeRows.length; i < imax; i++) {
            // Source indices wrap with modulo, so a selection larger than the sheet tiles it; for
            // example, selecting rows 3 to 6 with a 2-row sheet reads sheet rows 0, 1, 0, 1.
            int sr = i % clipRowLength; // 値のありかのrow
            int r = treeRows[i]; // 代入先のrow
            for (int j = 0, jmax = cols.length; j < jmax; j++) {
                int sc = j % clipColumnLength; // 値のありかのcolumn
                int c = cols[j]; // 代入先のcolumn
                // 対象行が存在するかチェック
                if (r >= tree.getRowCount() || c >= getColumnCount()) continue;

                // ここが重要 TreePathを知るためにまずrowがどのTreePathに属するかを知る
                TreePath path = tree.getPathForRow(r);
                // 対象となるセルを抽出する
                Object node = path.getLastPathComponent();
                // Rows past the tree's visible row count and columns past getColumnCount are
                // skipped, and non-editable cells are left alone, so a paste can apply to only
                // part of the selection.
                if (isCellEditable(node, c))
                    setValueAt(sheet.getValue(sr, sc), node, c);
            }
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder#setTaxonomyEditability(com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability)
     */
    public void setTaxonomyEditability(TaxonomyEditability editable) {
        // The value is only stored; within this class nothing reads it besides the getter, so
        // subclasses use the protected field.
        m_editability = editable;
    }

    /**
     * @see com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder#getTaxonomyEditability()
     */
    public TaxonomyEditability getTaxonomyEditability() {
        return m_editability;
    }

    /**
     * With a handler set, every Throwable goes to it. Without one, a RuntimeException is rethrown
     * and any other Throwable is dropped.
     */
    protected void reportError(Throwable bug) {
        if (m_errHandler != null)
            m_errHandler.error(bug);
        else if (bug instanceof RuntimeException)
            throw (RuntimeException) bug;
    }

    /**
     * エラーハンドラをセットします．
     *
     * @param handler エラーハンドラ
     */
    public void setErrorHandler(ContentModelTreeTableErrorHandler handler) {
        m_errHandler = handler;
    }

    /**
     * エラーハンドラを取得します．
     *
     * @return エラーハンドラ
     */
    public ContentModelTreeTableErrorHandler getErrorHandler() {
        return m_errHandler;
    }
}
