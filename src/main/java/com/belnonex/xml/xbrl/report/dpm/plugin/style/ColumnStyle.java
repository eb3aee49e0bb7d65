/*
 * Holds one spreadsheet column's settings: the header cell's style, text and type, a second style
 * paired with a width, and the style and type for content cells. Every field is set only by the
 * constructor and read only through getters, so a ColumnStyle built once can be shared as a
 * constant.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;

public class ColumnStyle {

	// スタイル設定値
	private Style   headerStyle ;
	private String  headerValue ;
	private String  headerType  ;
	private Style   constantStyle ;
	/**
	 * Widths are stored as strings without parsing, so fractional values such as "210.75" pass
	 * through unchanged.
	 */
	private String  constantWidth ;
	private Style   contentStyle ;
	private String  contentType ;
	
	// コンストラクタ
	public ColumnStyle(Style hs, String hv, String ht, Style cs, String wd, Style s, String tp) {
		headerStyle   = hs ;
		headerValue   = hv ;
		headerType    = ht ;
		constantStyle = cs ;
		constantWidth = wd ;
		contentStyle  = s ;
		contentType   = tp ;
	}
	
	// アクセサ
	public Style  getHeaderStyle()   { return headerStyle; }
	public String getHeaderValue()   { return headerValue; }
	public String getHeaderType()    { return headerType; }
	public Style  getConstantStyle() { return constantStyle; }
	public String getConstantWidth() { return constantWidth; }
	public Style  getContentStyle()  { return contentStyle; }
	public String getContentType()   { return contentType; }

}
