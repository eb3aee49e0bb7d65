package com.belnonex.xml.xbrl.repository.search.condition;

/**
 * 真偽値を持つ出力項目を対象とした検索条件です．
 *
 */
public class BooleanSearchCondition implements SearchCondition {

    //検索項目を示す定数

    /** すべて*/
    public static final int CONDITION_TYPE_ALL   = 0;
    /** ｔｒｕｅ*/
    public static final int CONDITION_TYPE_TRUE  = 1;
    /** ｆａｌｓｅ*/
    public static final int CONDITION_TYPE_FALSE = 2;

    /** 検索条件項目名 */
    private String fieldName;
    /** 検索条件種別 */
    private int conditionType;

    /**
     * The no-arg constructor leaves fieldName null and conditionType at 0, which is
     * CONDITION_TYPE_ALL, so a new instance reports isEmpty() as true.
     */
    public BooleanSearchCondition() {}

    /**
     * インスタンスを生成します．
     *
     * @param item 検索条件（項目名）
     * @param value 検索条件（値）
     */
    public BooleanSearchCondition(String item, int value){
        fieldName = item;
        conditionType = value;
    }

    /**
     * 検索条件項目名を返します
     *
     * @return 検索条件項目名
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 検索条件の種別を返します．具体的な値は
     * {@link SearchCondition#TYPE_BOOLEAN} で定義されています．
     *
     * @return 検索条件種別
     */
    public int getType() {
        return TYPE_BOOLEAN;
    }

    /** 検索条件項目名をセットします */
    public void setFieldName(String name) {
        this.fieldName = name;
    }

    /**
     * 検索条件の有無を返します．
     *
     * @retur 検索条件の有無 (検索条件が設定されている場合はfalse, されていない場合はtrue)
     */
    public boolean isEmpty() {
        // Only CONDITION_TYPE_ALL counts as empty. Any other int, including one outside the
        // defined constants, is treated as a set condition.
        return conditionType == CONDITION_TYPE_ALL;
    }

    /** 検索条件種別を返します．種別は定数CONDITION_TYPE_XXXを参照してください．*/
    public int getConditionType() {
        return conditionType;
    }

    /** 検索条件種別をセットします．種別は定数CONDITION_TYPE_XXXを参照してください．*/
    public void setConditionType(int op) {
        // The value is stored without checking it against the CONDITION_TYPE_ constants.
        conditionType = op;
    }
}
