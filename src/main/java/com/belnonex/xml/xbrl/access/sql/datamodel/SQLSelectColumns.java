package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLのSelect句に含まれるカラムを表すクラスです。
 */
public class SQLSelectColumns {

    /** 重複除去のフラグ */
    private boolean distinct = false;

    /** アスタリスクのフラグ */
    private boolean allColumns;

    /** カラムのリスト */
    private List columns = new ArrayList();

    /**
     * コンストラクタです。
     */
    public SQLSelectColumns() {
    }

    /**
     * Select句にカラム数を取得します。
     * @return Select句にカラム数
     */
    public int getColumnCount() {
        // This counts only the explicitly listed columns. A "*" select is tracked separately by
        // allColumns.
        return this.columns.size();
    }

    /**
     * Select句のカラムを取得します。
     * @param index インデックス
     * @return Select句のカラム
     */
    public SQLSelectColumn getColumn(int index) {
        return (SQLSelectColumn)this.columns.get(index);
    }

    /**
     * Select句のカラムを加えます。
     * @param column Select句のカラム
     */
    public void addColumn(SQLSelectColumn column) {
        // Columns are kept in the order they are added, which is the select-list order.
        this.columns.add(column);
    }

    /**
     * 指定したインデックスのカラムをSelect句に加えます。
     * @param index インデックス
     * @param column Select句のカラム
     */
    public void addColumn(int index, SQLSelectColumn column) {
        // Inserting shifts later columns one place to the right.
        this.columns.add(index, column);
    }

    /**
     * Select句のカラムから削除します。
     * @param value カラム
     * @return 指定したカラムが含まれる場合はtrue、含まれない場合はfalse
     */
    public boolean removeColumn(SQLSelectColumn value) {
        // List.remove drops only the first equal entry.
        return this.columns.remove(value);
    }

    /**
     * Select句のカラムから削除します。
     * @param index 削除したカラムのindex
     * @return 削除したカラム
     */
    public String removeColumn(int index) {
        return String.valueOf(this.columns.remove(index));
    }

    /**
     * 重複除去のフラグを取得します。
     * @return 重複除去のフラグ
     */
    public boolean isDistinct() {
        return distinct;
    }

    /**
     * 重複除去のフラグを設定します。
     * @param distinct 重複除去のフラグ
     */
    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    /**
     * アスタリスクならtrueを、そうではないならfalseを返します。
     * @return アスタリスクフラグ
     */
    public boolean isAllColumns() {
        // This flag is independent of the column list, which may still hold columns when it is
        // true.
        return allColumns;
    }

    /**
     * アスタリスクフラグを設定します。
     *
     * @param isAllColumns
     *            アスタリスクフラグ
     */
    public void setAllColumns(boolean isAllColumns) {
        this.allColumns = isAllColumns;
    }
}
