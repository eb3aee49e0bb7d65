package com.belnonex.xml.xmlschema.component;

/**
 * Boundedファセットを表現するクラス<br>
 */
public class XSCBounded implements XSCFundamentalFacet {
    protected boolean m_Value;

    /**
     * 空のコンストラクタ
     */
    public XSCBounded() {
	// Defaults to false. Only classes in this package can change it, through setValue.
	m_Value = false;
    }

    /**
     * Boundedが成立していればtrueを返す
     * @return [true / false]
     */    
    public boolean getValue() {
	return m_Value;
    }

    /**
     * 引数値のBoundedファセットをセットする <br>
     * 値の有効性チェックはしない
     *
     * @param _val [true / false]
     */
    void setValue(boolean _val) {
	m_Value = _val;
    }

    /**
     * ファセットの型を返す（BOUNDED）
     *
     * @return ファセットの型
     */
    public int getFacetType() {
	return 2;
    }    
}
