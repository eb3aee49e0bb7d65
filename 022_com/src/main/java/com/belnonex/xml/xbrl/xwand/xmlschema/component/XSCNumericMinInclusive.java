package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * <a href="http://www.w3.org/TR/xmlschema-2/#f-f-minInclusive">
 * http://www.w3.org/TR/xmlschema-2/#f-f-minInclusive</a>
 * に対応するクラスです。
 */
public class XSCNumericMinInclusive extends XSCMinInclusive {

	/** XSD 上の値に対応する値 */
	protected double m_value;

	/** 
	 * コンストラクタです。
	 */
	XSCNumericMinInclusive() {}

	/** 
	 * XSD 上の値に対応する値を設定します。
	 * @param value 設定する XSD 上の値に対応する値
	 */
	void setValue(double value) { m_value = value; }

	/** 
	 * XSD 上の値に対応する値を取得します。
	 * @return 取得された XSD 上の値に対応する値
	 */
	public double getValue() { return m_value; }

}
