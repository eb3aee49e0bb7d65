package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * SQL式を表す抽象クラス。
 */
public abstract class SQLExpr {

    /**
     * 条件式(or) : type
     */
    public static final int OR = 0;

    /**
     * 条件式(and) : type
     */
    public static final int AND = 1;

    /**
     * 条件式(not) : type
     */
    public static final int NOT = 2;

    /**
     * 比較(=) : type
     */
    public static final int COMPARE_EQUAL = 3;

    /**
     * 比較(<>) : type
     */
    public static final int COMPARE_NOT_EQUAL = 4;

    /**
     * 比較( > ) : type
     */
    public static final int COMPARE_GREATER_THAN = 5;

    /**
     * 比較(>=) : type
     */
    public static final int COMPARE_GREATER_THAN_EQUAL = 6;

    /**
     * 比較( < ) : type
     */
    public static final int COMPARE_LESS_THAN = 7;

    /**
     * 比較(<=) : type
     */
    public static final int COMPARE_LESS_THAN_EQUAL = 8;

    /**
     * +演算 : type
     */
    public static final int PLUS = 9;

    /**
     * -演算 : type
     */
    public static final int MINUS = 10;

    /**
     * *演算 : type
     */
    public static final int MULTIPLY = 11;

    /**
     * /演算 : type
     */
    public static final int DIVIDE = 12;

    /**
     * 単項演算(-) : type
     */
    public static final int UNARY_MINUS = 13;

    /**
     * () : type
     */
    public static final int PARENTHESIS = 14;

    /**
     * カラム参照 : type
     */
    public static final int COLUMN_REF = 15;

    /**
     * 関数呼び出し : type
     */
    public static final int FUNCTION = 16;

    /**
     * 整数定数 : type
     */
    public static final int INTEGER = 17;

    /**
     * 浮動少数点数定数 : type
     */
    public static final int FLOAT = 18;

    /**
     * 文字列定数 : type
     */
    public static final int STRING = 19;

    /**
     * 正規表現 : type
     */
    public static final int REGEX = 20;

    /**
     * in句 中身はSQL構文(サブクエリ)。 : type
     */
    public static final int IN = 30;

    /**
     * count句。 : type
     */
    public static final int COUNT = 40;

    /**
     * サブクエリ。 : type
     */
    public static final int SUB_QUERY = 50;

    /**
     * nullの時のnull。 : type
     */
    public static final int NULL = 0;

    /**
     * 式の種類
     */
    private int type;

    /**
     * コンストラクタ。
     * 
     * @param _type 式の種類。
     */
    protected SQLExpr(int _type) {
        // The type is fixed at construction; with no setter, an expression never changes kind.
        this.type = _type;
    }

    /**
     * @return Returns the type.
     */
    public int getType() {
        // Callers branch on this code, so the numeric values of the constants above must stay as
        // they are.
        return type;
    }

    /**
     * Text form of the expression; the subclasses here build it from their sub-expressions'
     * strings.
     */
    public abstract String getExprString();
}
