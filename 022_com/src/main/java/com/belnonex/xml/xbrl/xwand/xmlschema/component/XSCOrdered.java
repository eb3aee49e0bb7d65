package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * <a href="http://www.w3.org/TR/xmlschema-2/#rf-ordered">
 * http://www.w3.org/TR/xmlschema-2/#rf-ordered</a>
 * に対応するクラスです。
 */
public class XSCOrdered extends XSCFundamentalFacet {

	/** 全順序をあらわすフラグ */
	public static final int		TOTAL		= 1;
	/** 半順序をあらわすフラグ */
	public static final int		PARTIAL		= 2;
	/** 順序なしをあらわすフラグ */
	public static final int		FALSE		= 3;
	
	/** XSD 上の値 */
	protected int m_Value		= FALSE;

	/**
	 *  XSD 上の値を取得します。
	 * @return 取得された XSD 上の値
	 * @see #TOTAL
	 * @see #PARTIAL
	 * @see #FALSE
	 */
	public int getValue() { return m_Value; }
	
	/** 
	 * XSD 上の値を設定します。
	 * @param type 設定する XSD 上の値
	 * @see #TOTAL
	 * @see #PARTIAL
	 * @see #FALSE
	 */
	void setValue(int type) {
		// There is no range check here. Callers are expected to pass TOTAL, PARTIAL or FALSE, and
		// the default is FALSE.
		m_Value = type;
	}
	
	/** 
	 * このクラスのタイプを返します。
	 * @return ordered を表すタイプ
	 */
	public int getFacetType() { return 1; }

}
