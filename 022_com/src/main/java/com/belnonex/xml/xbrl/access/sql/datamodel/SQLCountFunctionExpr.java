/*
 * Models a count aggregate. A null argument means a count of all rows; otherwise there is one
 * argument expression, optionally marked distinct. getExprString renders it back as SQL text.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * count関数式を表すクラスです。
 */
public class SQLCountFunctionExpr extends SQLExpr {

    /** 重複排除フラグ */
    private boolean distinct;

    /** 1つの引数カラム */
    private SQLExpr argument;

    /**
     * コンストラクタです。
     */
    public SQLCountFunctionExpr() {
        // Passes no argument and no distinct flag, which renders as count(*).
        this(null, false);
    }

    /**
     * コンストラクタです。
     * @param argument 1つの引数カラム
     * @param isDistinct 重複排除フラグ
     */
    public SQLCountFunctionExpr(SQLExpr argument, boolean isDistinct) {
        super(COUNT);
        this.distinct = isDistinct;
        this.argument = argument;
    }

    /**
     * 引数カラムを取得します。
     * @return 引数カラム
     */
    public SQLExpr getArgument() {
        return this.argument;
    }

    /**
     * 重複排除フラグを取得します。
     * @return 重複排除フラグ
     */
    public boolean isDistinct() {
        return this.distinct;
    }

    /**
     * {@inheritDoc}
     */
    public String getExprString() {
        StringBuffer buf = new StringBuffer();
        buf.append("count(");
        if (argument == null) {
            buf.append("*");
        } else {
            // The distinct flag is printed only when there is an argument, and count(*) ignores
            // it. For example, argument x with distinct set to true gives count(distinct x).
            if (isDistinct()) {
                buf.append("distinct ");
            }
            buf.append(argument.getExprString());
        }
        buf.append(")");
        return buf.toString();
    }

}
