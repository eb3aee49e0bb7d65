/*
 * Expression that refers to a column by name and renders as that name unchanged, with no quoting
 * or table prefix.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * カラム参照を表すSQL式。
 */
public class SQLColumnRef extends SQLExpr {

    private String columnName;

    /**
     * @param columnName
     */
    public SQLColumnRef(String columnName) {
        super(SQLExpr.COLUMN_REF);
        // Kept exactly as given; case is not normalized here.
        this.columnName = columnName;
    }

    /**
     * @return columnName を返します。
     */
    public String getColumnName() {
        return this.columnName;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        return columnName;
    }
}
