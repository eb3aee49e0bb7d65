/*
 * Base of the SQL expression tree. Each node carries one integer kind, fixed at construction from
 * the constants below, and each subclass renders itself through getExprString. Callers branch on
 * getType to learn which operator or node form they hold.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * SQLの式を表す抽象クラスです。
 */
public abstract class SQLExpr {

    /** OR */
    public static final int OR = 0;

    /** AND */
    public static final int AND = 1;

    /** NOT */
    public static final int NOT = 2;

    /** COMPARE_EQUAL */
    public static final int COMPARE_EQUAL = 3;

    /** COMPARE_NOT_EQUAL */
    public static final int COMPARE_NOT_EQUAL = 4;

    /** COMPARE_GREATER_THAN */
    public static final int COMPARE_GREATER_THAN = 5;

    /** COMPARE_GREATER_THAN_EQUAL */
    public static final int COMPARE_GREATER_THAN_EQUAL = 6;

    /** COMPARE_LESS_THAN */
    public static final int COMPARE_LESS_THAN = 7;

    /** COMPARE_LESS_THAN_EQUAL */
    public static final int COMPARE_LESS_THAN_EQUAL = 8;

    /** PLUS */
    public static final int PLUS = 9;

    /** MINUS */
    public static final int MINUS = 10;

    /** MULTIPLY */
    public static final int MULTIPLY = 11;

    /** DIVIDE */
    public static final int DIVIDE = 12;

    /** UNARY_MINUS */
    public static final int UNARY_MINUS = 13;

    /** PARENTHESIS */
    public static final int PARENTHESIS = 14;

    /** COLUMN_REF */
    public static final int COLUMN_REF = 15;

    /** FUNCTION */
    public static final int FUNCTION = 16;

    /** INTEGER */
    public static final int INTEGER = 17;

    /** FLOAT */
    public static final int FLOAT = 18;

    /** STRING */
    public static final int STRING = 19;

    /** REGEX */
    public static final int REGEX = 20;

    /** IN */
    public static final int IN = 30;

    /** COUNT */
    public static final int COUNT = 40;

    /** SUB_QUERY */
    public static final int SUB_QUERY = 50;

    /** NULL */
    public static final int NULL = 0;

    /** 式の種別 */
    private int type;

    /**
     * コンストラクタです。
     * @param type 式の種別。OR、ANDなど。
     */
    protected SQLExpr(int type) {
        // The kind is set once and has no setter, so a node never changes kind after it is
        // created.
        this.type = type;
    }

    /**
     * 式の種別を取得します。
     * @return 式の種別
     */
    public int getType() {
        // NULL and OR share the value 0, so a node of either kind returns 0 here and the value
        // alone cannot tell them apart.
        return this.type;
    }

    /**
     * 式の内容を文字列で取得します。
     * @return 式の内容
     */
    public abstract String getExprString();

}
