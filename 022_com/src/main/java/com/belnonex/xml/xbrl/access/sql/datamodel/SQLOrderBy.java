package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * OrderBy句を表すクラスです。
 */
public class SQLOrderBy {

    /** 降順カラムのセット */
    private Set descendingExprs = new HashSet(5);

    /** カラムのリスト */
    private List columns = new ArrayList(5);

    /**
     * orderBy句の入れているカラムの数を取得します。
     * @return orderBy句の入れているカラムの数
     */
    public int getColumnCount() {
        return this.columns.size();
    }

    /**
     * orderBy句の入れているカラムを取得します。
     * @param index インデックス
     * @return orderBy句の入れているカラム
     */
    public SQLExpr getColumn(int index) {
        return (SQLExpr)this.columns.get(index);
    }

    /**
     * 指定したカラムが昇順(asc)かどうかを判定します。
     * @return 昇順の場合true。降順の場合false。
     */
    public boolean isAsc(int index) {
        // Descending state is stored by expression object, not by position. If the same object is
        // added twice, both entries report descending once either entry was added as descending.
        return this.descendingExprs.contains(getColumn(index)) ? false : true;
    }

    /**
     * カラムをオーダします。
     * @param column カラム
     * @param isAsc 指定したカラムがオーダまたては昇順(asc)をとるの場合true。
     */
    public void addColumn(SQLExpr column, boolean isAsc) {
        this.columns.add(column);
        if (!isAsc) {
            this.descendingExprs.add(column);
        }
    }

    /**
     * 指定したインデックスのカラムをオーダします。
     * @param index インデックス
     * @param column カラム
     * @param isAsc 指定したカラムがオーダまたては昇順(asc)をとるの場合true。
     */
    public void addColumn(int index, SQLExpr column, boolean isAsc) {
        // Inserting shifts later positions. Descending state follows the object, so it stays with
        // the right entry.
        this.columns.add(index, column);
        if (!isAsc) {
            this.descendingExprs.add(column);
        }
    }

    /**
     * カラムを削除します。
     * @param column カラム
     * @return 指定したカラムが含まれる場合はtrue、含まれない場合はfalse
     */
    public boolean removeColumn(SQLExpr column) {
        // The descending mark is cleared even if another entry still holds the same object.
        this.descendingExprs.remove(column);
        return this.columns.remove(column);
    }

    /**
     * インデックスでカラムを削除します。
     * @param index 削除したいカラムのindex
     * @return 削除したカラム
     */
    public String removeColumn(int index) {
        SQLExpr column = getColumn(index);
        this.descendingExprs.remove(column);
        this.columns.remove(index);
        return String.valueOf(column);
    }

}
