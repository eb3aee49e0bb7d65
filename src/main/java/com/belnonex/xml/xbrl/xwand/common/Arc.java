package com.belnonex.xml.xbrl.xwand.common;

/**
 * 関係リンクの線を表すインタフェースです。
 */
public interface Arc extends TitleHolder
{
	// xlink:actuate
	public static final String ACTUATE_ON_LOAD = "onLoad";
	/**
	 * These are the literal xlink:actuate values. They are compared as plain strings, so spelling
	 * and case must match the attribute exactly.
	 */
	public static final String ACTUATE_ON_REQUEST = "onRequest";
	public static final String ACTUATE_OTHER = "other";
	public static final String ACTUATE_NONE = "none";

	// xlink:show
	public static final String SHOW_NEW = "new";
	/**
	 * SHOW_OTHER and SHOW_NONE are equal as strings to ACTUATE_OTHER and ACTUATE_NONE. A value
	 * therefore only has meaning against the constants of the attribute it was read from.
	 */
	public static final String SHOW_REPLACE = "replace";
	public static final String SHOW_EMBED = "embed";
	public static final String SHOW_OTHER = "other";
	public static final String SHOW_NONE = "none";

	// xbrldt:use
	public static final String USE_OPTIONAL		= "optional";
	/**
	 * getUse, getPriority and getOrder return a value even when the attribute is absent, so check
	 * isUseSpecified, isPrioritySpecified or isOrderSpecified first. setUse, setPriority and
	 * setOrder each raise their flag to true as a side effect. The flag can also be set on its own
	 * through the matching setXxxSpecified method.
	 */
	public static final String USE_PROHIBITED	= "prohibited";

	/**
	 * xlink:arcrole 値を取得します。
	 * @return xlink:arcrole 値を返します。
	 */
	public String getArcrole();

	/**
	 * xlink:arcrole 値を設定します。
	 * @param arcrole xlink:arcrole 値
	 */
	public void setArcrole( String arcrole );

	/**
	 * xlink:actuate 値を取得します。
	 * @return xlink:actuate 値を返します。
	 */
	public String getActuate();

	/**
	 * xlink:actuate 値を設定します。
	 * @param actuate xlink:actuate 値
	 */
	public void setActuate( String actuate );

	/**
	 * xlink:show 値を取得します。
	 * @return xlink:show 値を返します。
	 */
	public String getShow();

	/**
	 * xlink:show 値を設定します。
	 * @param show xlink:show 値
	 */
	public void setShow( String show );

	/**
	 * xlink:title 値を取得します。
	 * @return xlink:title 値を返します。
	 */
	public String getTitle();

	/**
	 * xlink:title 値を設定します。
	 * @param title xlink:title 値
	 */
	public void setTitle( String title );

	/**
	 * xbrldt:use 値を取得します。
	 * 値の有無は isUseSpecified メソッドで調べることができます。
	 * @return xbrldt:use 値を返します。
	 */
	public String getUse();

	/**
	 * xbrldt:use 値を設定します。
	 * xbrldt:use の値がありを意味する true が暗黙的に設定されます。
	 * @param use xbrldt:use 値を設定します。
	 */
	public void setUse( String use );

	/**
	 * xbrldt:use 値の有無を取得します。
	 * @return true xbrldt:use 値あり、false xbrldt:use 値無し
	 */
	public boolean isUseSpecified();

	/**
	 * xbrldt:use 値の有無を設定します。
	 * @param value true xbrldt:use 値あり、false xbrldt:use 値無し
	 */
	public void setUseSpecified( boolean value );

	/**
	 * xbrldt:priority 値を取得します。
	 * 値の有無は isPrioritySpecified メソッドで調べることができます。
	 * @return xbrldt:priority 値を返します。
	 */
	public int getPriority();

	/**
	 * xbrldt:priority 値を設定します。
	 * xbrldt:priority の値があり・有効を意味する true が暗黙的に設定されます。
	 * @param priority xbrldt:priority 値を設定します。
	 */
	public void setPriority( int priority );

	/**
	 * xbrldt:priority 値の有無を取得します。
	 * @return true 値あり、false 値無し
	 */
	public boolean isPrioritySpecified();

	/**
	 * xbrldt:priority 値の有無を設定します。
	 * @param value true 値あり、false 値無し
	 */
	public void setPrioritySpecified( boolean value );

	/**
	 * order 値を取得します。
	 * 値の有無は isOrderSpecified メソッドで調べることができます。
	 * @return order 属性値を返します。
	 */
	public double getOrder();

	/**
	 * order 値を設定します。<br>
	 * order の値があり・有効を意味する true が暗黙的に設定されます。
	 * @param order order 値を設定します。
	 */
	public void setOrder( double order );

	/**
	 * order 値の有無を取得します。
	 * @return true order 属性値あり、false order 属性値無し
	 */
	public boolean isOrderSpecified();

	/**
	 * order 値の有無を設定します。
	 * @param value true order 属性値あり、false order 属性値無し
	 */
	public void setOrderSpecified( boolean value );


	/**
	 * Generic Preferred Label (gpl:preferredLabel) 値を取得します。
	 * @return ラベルのロール URI を返します。無い場合は null を返します。
	 */
	public String getGenericPreferredLabel();


	/**
	 * その他のユーザー属性を取得します。
	 * @return ユーザー属性を返します。
	 */
	public UserAttrList getUserAttrs();


	/**
	 * デバッグ用のクローンを作成します。<br>
	 * このメソッドでクローンした場合はすべての情報が正しい親子関係までコピーされるわけでは無いので注意して下さい。
	 * @param earlyClonedLink コピー先
	 * @return Arc を返します。
	 */
	public Arc clone( XLinkDecl	earlyClonedLink );


	/**
	 * インスタンス文書を取得します。
	 * @return XBRLDocument を返します。
	 */
	public XBRLDocument getOwnerDocument();

	/**
	 * 所有するリンクを取得します。
	 * @return linkbase 内の XLinkDecl を返します。
	 * ドキュメントが異なる場合は null を返します。
	 */
	public XLinkDecl getOwnerXLinkDecl();

	/**
	 * 自身のリンクタイプを取得します。
	 * @return LINK_TYPE_XXXXX を返します。
	 */
	public short getArcType();

}
