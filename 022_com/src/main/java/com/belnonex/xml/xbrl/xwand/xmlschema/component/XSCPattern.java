package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * <a href="http://www.w3.org/TR/xmlschema-2/#f-p">http://www.w3.org/TR/xmlschema-2/#f-p</a>
 * に対応するクラスです。
 */
public class XSCPattern
extends XSCConstraintFacet {

	/** xs:annotation プロパティの値 */
	protected XSCAnnotation m_Annotation = null;
	
	/** リテラルとしてのXSD上の値を保持する変数です */
	protected String m_value = null;

	/** Replace 処理済の文字列 XSD上の値 */
	private String m_repValue = null;

	/** 
	 * コンストラクタです。
	 */
	XSCPattern() {}
	
	/**
	 * Holds the literal value. It is set separately from the replaced form, and nothing here keeps
	 * the two in sync.
	 */
	void setValue(String value) { m_value = value; }

	/**
	 * Holds the replace-processed form that getRepValue returns. It is set independently of
	 * setValue.
	 */
	void setRepValue(String value) { m_repValue = value; }

	/** 
	 * リテラルとしての XSD 上の値を取得します。
	 * @return 取得された XSD 上の値
	 */
	public String getValue() { return m_value; }

	/** 
	 * Replace 処理済の XSD 上の値を取得します。
	 * @return 取得された XSD 上の値
	 */
	public String getRepValue() { return m_repValue; }

	/** 
	 * xs:annotation プロパティの値を設定します。
	 * @param annotation 設定する xs:annotation プロパティの値
	 * @see com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation
	 */
	void setAnnotation(XSCAnnotation annotation) {
		m_Annotation = annotation;
	}

	/** 
	 * xs:annotation プロパティの値を取得します。
	 * @return 取得された xs:annotation プロパティの値
	 * @see com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCAnnotation
	 */
	public XSCAnnotation getAnnotation() { return m_Annotation; }

	/** 
	 * このクラスのタイプを返します。
	 * @return pattern を表すタイプ
	 */
	public int getFacetType() { return 4; }

}
