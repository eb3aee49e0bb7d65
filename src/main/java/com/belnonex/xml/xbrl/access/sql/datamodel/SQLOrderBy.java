package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * order by句に対応。
 */
public class SQLOrderBy {

    /**
     * Holds the expressions marked descending; columns keeps the order of the order-by list.
     */
    private Set descColumnSet;

    private List columns;

    /**
     * コンストラクタ。
     */
    public SQLOrderBy() {
        super();
        descColumnSet = new HashSet(5);
        columns = new ArrayList(5);
    }

    /**
     * カウント取得。
     * 
     * @return カラムの個数
     */
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * @param i
     * @return columns を返します。
     */
    public SQLExpr getColumn(int i) {
        return (SQLExpr) columns.get(i);
    }

    /**
     * 対象カラムの昇順降順判別。
     * 
     * @param index カラムが持つインデックス
     * @return 昇順ならtrue。
     */
    public boolean isAsc(int index) {
        // descColumnSetへの登録は、降順が設定されたカラムに対して行われる。
        // 登録されていなければ、そのカラムは昇順指定が行われていることになる。
        return !(descColumnSet.contains(this.getColumn(index)));
    }

    /**
     * columnsと、descColumnSet(必要時)への追加。
     * 
     * @param column column 追加するOrder Byの対象ColumnRef。
     * @param order 昇順降順指定。
     */
    public void addColumn(SQLExpr column, boolean order) {
        // order true means ascending; only descending columns are recorded in descColumnSet.
        columns.add(column);
        if (!order) {
            // The set matches by equals; the expression classes in this package do not override
            // it, so marks follow object identity and one object added twice shares one mark.
            descColumnSet.add(column);
        }
    }

    /**
     * 位置指定でのcolumnsへの追加。
     * 
     * @param index 設定インデックス
     * @param column column 追加するOrder Byの対象ColumnRef。
     * @param order 昇順降順指定。
     */
    public void addColumn(int index, SQLExpr column, boolean order) {
        // Shifts later columns right; index must be between 0 and the column count.
        columns.add(index, column);
        if (!order) {
            descColumnSet.add(column);
        }
    }

    /**
     * カラム削除メソッド。
     * 
     * @param colRef カラム参照
     * @return カラムの削除に成功すればtrue
     */
    public boolean removeColumn(SQLExpr colRef) {
        // 降順のカラムの一覧からカラムを削除。(あれば削除される)
        descColumnSet.remove(colRef);
        // 実カラムリストからカラム削除
        return columns.remove(colRef);
    }

    /**
     * カラム削除メソッド。
     * 
     * @param index カラムIndex
     * 
     * @return 削除したカラム
     */
    public String removeColumn(int index) {
        // The column is fetched before removal so its descending mark can be cleared as well.
        SQLExpr colRef = this.getColumn(index);
        // 降順のカラムの一覧からカラムを削除。(あれば削除される)
        descColumnSet.remove(colRef);
        // 実カラムリストからカラム削除
        columns.remove(index);
        return String.valueOf(colRef);
    }
}
