package com.belnonex.xml.xbrl.repository.search.condition;

import java.math.BigDecimal;

/**
 * BigDecimal の出力項目を対象とした検索条件です．
 *
 */
public class NumberSearchCondition implements SearchCondition {

    //各条件の種別を定義

    /** 等しい */
    public static final int OPERATOR_EQUAL          = 0;
    /** 等しくない */
    public static final int OPERATOR_NOT_EQUAL      = 1;
    /** 以上 */
    public static final int OPERATOR_GREATER_EQUAL  = 2;
    /** より大きい */
    public static final int OPERATOR_GREATER_THAN   = 3;
    /** 以下 */
    public static final int OPERATOR_LESS_EQUAL     = 4;
    /** より小さい */
    public static final int OPERATOR_LESS_THAN      = 5;


    /** 検索条件項目名 */
    private String fieldName;
    /** 検索値１ */
    private BigDecimal value1;
    /** 検索値２ */
    private BigDecimal value2;
    /** 第１演算子 */
    private int operator1 = OPERATOR_EQUAL;
    /** 第２演算子 */
    private int operator2 = OPERATOR_EQUAL;
    /** 演算子 and/or (true/false)*/
    private boolean and = true;

    /**
     * Both operators default to OPERATOR_EQUAL and the combining flag defaults to and. Setting
     * only value1 therefore gives an equality condition.
     */
    public NumberSearchCondition() {}

    /**
     * インスタンスを生成します．
     *
     * @param name 検索条件（項目名）
     */
    public NumberSearchCondition(String name){
        fieldName = name;
    }

    /**
     * 検索条件項目名を返します
     *
     * @return 検索条件項目名
     */
    public String getFieldName() {
        return fieldName;
    }

    /** 検索条件項目名をセットします */
    public void setFieldName(String name) {
        this.fieldName = name;
    }

    /**
     * 検索条件（値１）を返します．
     *
     * @return 検索条件（値１）
     */
    public BigDecimal getValue1() {
        return value1;
    }

    /**
     * 検索条件（値１）をセットします．
     *
     * @param value 検索条件（値１）
     */
    public void setValue1(BigDecimal value) {
        value1 = value;
    }

    /**
     * 検索条件（値２）を返します．
     *
     * @return 検索条件（値２）
     */
    public BigDecimal getValue2() {
        return value2;
    }

    /**
     * 検索条件（値２）をセットします．
     *
     * @param value 検索条件（値２）
     */
    public void setValue2(BigDecimal value) {
        value2 = value;
    }

    /**
     * 第１演算子を返します．
     *
     * @return 第１演算子
     */
    public int getOperator1() {
        return operator1;
    }

    /**
     * 第１演算子をセットします．
     *
     * @param op 第１演算子
     */
    public void setOperator1(int op) {
        // The operator is stored without checking it against the OPERATOR_ constants.
        operator1 = op;
    }

    /**
     * 第２演算子を返します．
     *
     * @return 第２演算子
     */
    public int getOperator2() {
        return operator2;
    }

    /**
     * 第２演算子をセットします．
     *
     * @param op 第２演算子
     */
    public void setOperator2(int op) {
        operator2 = op;
    }

    /**
     * 演算子 and/or を返します．
     *
     * @return 演算子 (true:and/false:or)
     */
    public boolean isAnd() {
        return and;
    }

    /**
     * 演算子 and/or をセットします．
     *
     * @param flag 演算子フラグ (true:and/false:or)
     */
    public void setAnd(boolean flag) {
        // true joins the two comparisons with and, false with or. For example, value1 10 with
        // OPERATOR_GREATER_EQUAL and value2 20 with OPERATOR_LESS_THAN, joined with and, reads as
        // 10 <= x < 20.
        and = flag;
    }

    /**
     * 検索条件の種別を返します．具体的な値は
     * {@link SearchCondition#TYPE_NUMBER} で定義されています．
     *
     * @return 検索条件種別
     */
    public int getType() {
        return TYPE_NUMBER;
    }

    /**
     * 検索条件の有無を返します．
     *
     * @retur 検索条件の有無 (検索条件が設定されている場合はfalse, されていない場合はtrue)
     */
    public boolean isEmpty() {
        // Either value on its own makes the condition non-empty. The operators and the and flag
        // are not considered here.
        return value1 == null && value2 == null;
    }
}
