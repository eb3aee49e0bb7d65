/*
 * Models "column IN (subquery)" as a column reference plus the subquery statement, tagged with
 * type IN.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * in句に対応するSQL。
 */
public class SQLInExpr extends SQLExpr {

    private SQLColumnRef columnRef;

    /**
     * The subquery whose result the column is tested against.
     */
    private SQLTableStatement tableStatement;

    /**
     * @param _columnRef 対象となるカラムを指定する。
     * @param _tableStatement 対象テーブル指定。in句の中身は結局SQL。
     */
    public SQLInExpr(SQLColumnRef _columnRef,
            SQLTableStatement _tableStatement) {
        super(SQLExpr.IN);
        this.columnRef = _columnRef;
        this.tableStatement = _tableStatement;
    }

    /**
     * @return columnRef を返します。
     */
    public SQLColumnRef getColumnRef() {
        return this.columnRef;
    }

    /**
     * @return tableStatement を返します。
     */
    public SQLTableStatement getTableStatement() {
        return this.tableStatement;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        // Renders only the column reference's string form followed by the fixed text " in select";
        // the subquery itself is not included in the text.
        return this.columnRef + " in select";
    }

}
