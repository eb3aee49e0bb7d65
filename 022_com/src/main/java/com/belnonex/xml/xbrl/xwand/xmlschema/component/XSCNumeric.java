package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * <a href="http://www.w3.org/TR/xmlschema-2/#rf-numeric">
 * http://www.w3.org/TR/xmlschema-2/#rf-numeric</a>
 * に対応するクラスです。
 */
public class XSCNumeric extends XSCFundamentalFacet {

	/** XSD 上の値 */
	protected boolean m_Value		= false;

	/** 
	 * XSD 上の値を取得します。
	 * @return 取得された XSD 上の値
	 */
	public boolean getValue() { return m_Value; }
	/** 
	 * XSD 上の値を設定します。
	 * @param value 設定する XSD 上の値
	 */
	void setValue(boolean value) { m_Value = value; }

	/**
	 * このクラスのタイプを返します。
	 * @return numeric を表すタイプ
	 */
	public int getFacetType() { return 4; }
}
