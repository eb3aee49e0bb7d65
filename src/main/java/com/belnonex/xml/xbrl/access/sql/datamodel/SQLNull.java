/*
 * Singleton expression for the SQL NULL literal, rendered as the text NULL.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * SQL内に出現するnull文字列を格納。
 */
public class SQLNull extends SQLExpr {

    /** SQLNullシングルトンインスタンス。 */
    public static final SQLNull INSTANCE;

    static {
        INSTANCE = new SQLNull();
    }

    /** コンストラクタ。 */
    private SQLNull() {
        // SQLExpr.NULL has the value 0, the same as SQLExpr.OR, so getType alone does not tell
        // this apart from an OR operator.
        super(SQLExpr.NULL);
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.access.sql.datamodel.SQLExpr#getExprString()
     */
    public String getExprString() {
        return "NULL";
    }
}
