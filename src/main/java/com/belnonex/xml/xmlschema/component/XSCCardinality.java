package com.belnonex.xml.xmlschema.component;

/**
 * Cardinalityファセットを表現するクラス<br>
 */
public class XSCCardinality implements XSCFundamentalFacet {
    public static final int COUNTABLY_INFINITE = 1;
    public static final int FINITE = 2;
    protected int m_Value;

    /**
     * 空のコンストラクタ
     */
    public XSCCardinality() {
	// Defaults to FINITE. setValue does no checking, so any int can be stored.
	m_Value = FINITE;
    }

    /**
     * Cardinalityのファセット値を返す
     * @return ファセット値 [finite / countable]<br>
     * COUNTABLY_INFINITE / FINITE
     */
    public int getValue() {
	return m_Value;
    }

    /**
     * 引数値のCardinalityファセットをセットする <br>
     * 値の有効性チェックはしない
     *
     * @param _val COUNTABLY_INFINITE / FINITE
     */
    void setValue(int _val) {
	m_Value = _val;
    }

    /**
     * ファセットの型を返す（CARDINALITY）
     *
     * @return ファセットの型
     */
    public int getFacetType() {
	return 3;
    }    
}
