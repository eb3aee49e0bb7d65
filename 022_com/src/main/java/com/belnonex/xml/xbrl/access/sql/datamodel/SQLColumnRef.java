/*
 * Holds a bare column name as an expression node of kind COLUMN_REF, and its text form is just
 * that name.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * カラム参照式を表すクラスです。
 */
public class SQLColumnRef extends SQLExpr {

    /** カラム名 */
    private String columnName;

    /**
     * コンストラクタです。
     * @param columnName カラム名
     */
    public SQLColumnRef(String columnName) {
        super(COLUMN_REF);
        this.columnName = columnName;
    }

    /**
     * カラム名を取得します。
     * @return カラム名
     */
    public String getColumnName() {
        return this.columnName;
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        // Returns the name exactly as given, with no quoting or qualification.
        return this.columnName;
    }

}
