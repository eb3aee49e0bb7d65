package com.belnonex.xml.xbrl.report.xmlss.model;

import java.util.Locale;

/**
 * スタイルモデルクラス
 */
public final class Style {

	//	ATTLIST Style
	//	ss:ID NMTOKEN #REQUIRED
	//	ss:Name CDATA #IMPLIED
	String name = "";
	/**
	 * Each flag marks its section as set. Value setters turn their flag on, while the boolean
	 * setters change only the flag and keep earlier values.
	 */
	String id = "";
	boolean alignment = false;
	boolean font = false;
	boolean interior = false;
	boolean numberFormat = false;
	boolean protection = false;

	// ELEMENT Alignment
	String vAlignment = null;
	String hAlignment = null;
	String wrapText = null;
	int hIndent = 0;

	// ELEMENT Font
	//	FontName NMTOKEN #IMPLIED
	//	x:CharSet NMTOKEN #IMPLIED
	//	x:Family NMTOKEN #IMPLIED
	//	ss:Size CDATA #IMPLIED
	//	ss:Color CDATA #IMPLIED
	//	ss:Bold (0|1) #IMPLIED
	//	ss:Italic (0|1) #IMPLIED
	//	ss:Underline (Single | Double | SingleAccounting | DoubleAccounting) #IMPLIED
	String fontName = "Tahoma";
	/**
	 * Charset and underline stay null unless set, which the plain ID constructor does only for the
	 * charset under a Japanese locale.
	 */
	String fontCharset = null;
	String fontFamily = "Swiss";
	String fontSize = "9";
	String fontColor = "";
	boolean fontBold =false;
	boolean fontItalic = false;
	
	// ELEMENT Interior
	//	ss:Color CDATA #IMPLIED
	//	ss:Pattern (
	//	    None |
	//		Solid |
	//		Gray75 |
	//		Gray50 |
	//		Gray25 |
	//		Gray125 |
	//		Gray0625 |
	//		HorzStripe |
	//		VertStripe |
	//		ReverseDiagStripe |
	//		DiagStripe |
	//		DiagCross |
	//		ThickDiagCross |
	//		ThinHorzStripe |
	//		ThinVertStripe |
	//		ThinReverseDiagStripe |
	//		ThinDiagStripe |
	//		ThinHorzCross |
	//		ThinDiagCross |
	//		) #IMPLIED
	String interiorColor = "#FFFFFF";
	/**
	 * These defaults are kept even while interior is false; either interior setter turns that flag
	 * on.
	 */
	String interiorPattern = "Solid";
	
	// ELEMENT Borders
	boolean topBorder = false;
	boolean bottomBorder = false;
	boolean rightBorder = false;
	boolean leftBorder = false;
	
	/**
	 * Each side has its own flag and defaults, and any setter for one side turns on only that
	 * side.
	 */
	String topBorderLineStyle = "Continuous";
	String bottomBorderLineStyle = "Continuous";
	String rightBorderLineStyle = "Continuous";
	String leftBorderLineStyle = "Continuous";
	
	String topBorderWeight = "1";
	String bottomBorderWeight = "1";
	String rightBorderWeight = "1";
	String leftBorderWeight = "1";
	
	// ELEMENT NumberFormat
	String numberFormatPattern = "";
	
	/**
	 * When the default locale's language is Japanese, this swaps in a Japanese font name, charset
	 * and family. Only the language is compared, so every Japanese region matches. The font flag
	 * stays false.
	 */
	public Style(String id){
		this.id = id;
		if(Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage())){
		    fontName = "ＭＳ Ｐゴシック";
		    this.fontCharset = "128";
		    this.fontFamily = "Modern";
		}
	}

	/**
	 * Stores every argument as given, nulls included.
	 */
	public Style(String name,
			     String id,
			     boolean alignment,
			     String vAlignment,
			     String hAlignment,
			     String wrapText,
			     int hIndent,
			     boolean font,
			     String fontName,
			     String fontCharset,
			     String fontFamily,
			     String fontSize,
			     String fontColor,
			     boolean fontBold,
			     boolean fontItalic,
			     boolean interior,
			     String interiorColor,
			     String interiorPattern,
			     boolean topBorder,
			     String topBorderLineStyle,
			     String topBorderWeight,
			     boolean bottomBorder,
			     String bottomBorderLineStyle,
			     String bottomBorderWeight,
			     boolean rightBorder,
			     String rightBorderLineStyle,
			     String rightBorderWeight,
			     boolean leftBorder,
			     String leftBorderLineStyle,
			     String leftBorderWeight,
			     boolean numberFormat,
			     String numberFormatPattern,
			     boolean protection
    ){
		this.name = name;
			this.id = id;
			this.alignment = alignment;
			this.vAlignment = vAlignment;
			this.hAlignment = hAlignment;
			this.wrapText = wrapText;
			this.hIndent = hIndent;
			this.font = font;
			this.fontName = fontName;
			this.fontCharset = fontCharset;
			this.fontFamily = fontFamily;
			this.fontSize = fontSize;
			this.fontColor = fontColor;
			this.fontBold =fontBold;
			this.fontItalic = fontItalic;
			this.interior = interior;
			this.interiorColor = interiorColor;
			this.interiorPattern = interiorPattern;
			this.topBorder = topBorder;
			this.topBorderLineStyle = topBorderLineStyle;
			this.topBorderWeight = topBorderWeight;
			this.bottomBorder = bottomBorder;
			this.bottomBorderLineStyle = bottomBorderLineStyle;
			this.bottomBorderWeight = bottomBorderWeight;
			this.rightBorder = rightBorder;
			this.rightBorderLineStyle = rightBorderLineStyle;
			this.rightBorderWeight = rightBorderWeight;
			this.leftBorder = leftBorder;
			this.leftBorderLineStyle = leftBorderLineStyle;
			this.leftBorderWeight = leftBorderWeight;
			this.numberFormat = numberFormat;
			this.numberFormatPattern = numberFormatPattern;
			this.protection = protection;
	}
	
	/**
	 * Copies every attribute except name and id from funcStyle, which must not be null. The Japanese
	 * locale defaults are not applied.
	 */
	public Style(String name, String id, Style funcStyle){
		this.name = name;
		this.id = id;
		this.alignment = funcStyle.alignment;
		this.vAlignment = funcStyle.vAlignment;
		this.hAlignment = funcStyle.hAlignment;
		this.wrapText = funcStyle.wrapText;
		this.hIndent = funcStyle.hIndent;
		this.font = funcStyle.font;
		this.fontName = funcStyle.fontName;
		this.fontCharset = funcStyle.fontCharset;
		this.fontFamily = funcStyle.fontFamily;
		this.fontSize = funcStyle.fontSize;
		this.fontColor = funcStyle.fontColor;
		this.fontBold =funcStyle.fontBold;
		this.fontItalic = funcStyle.fontItalic;
		this.interior = funcStyle.interior;
		this.interiorColor = funcStyle.interiorColor;
		this.interiorPattern = funcStyle.interiorPattern;
		
		this.topBorder = funcStyle.topBorder;
		this.topBorderLineStyle = funcStyle.topBorderLineStyle;
		this.topBorderWeight = funcStyle.topBorderWeight;
		this.bottomBorder = funcStyle.bottomBorder;
		this.bottomBorderLineStyle = funcStyle.bottomBorderLineStyle;
		this.bottomBorderWeight = funcStyle.bottomBorderWeight;
		this.rightBorder = funcStyle.rightBorder;
		this.rightBorderLineStyle = funcStyle.rightBorderLineStyle;
		this.rightBorderWeight = funcStyle.rightBorderWeight;
		this.leftBorder = funcStyle.leftBorder;
		this.leftBorderLineStyle = funcStyle.leftBorderLineStyle;
		this.leftBorderWeight = funcStyle.leftBorderWeight;
		
		this.numberFormat = funcStyle.numberFormat;
		this.numberFormatPattern = funcStyle.numberFormatPattern;
		
		this.protection = funcStyle.protection;
	}

	public String getID(){
		return id;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public void setAlignment(boolean alignment){
		this.alignment = alignment;
	}
	public boolean isAlignment(){
		return alignment;
	}
	/**
	 * Each alignment value setter also turns alignment on, even when the value passed is null.
	 */
	public void setvAlignment(String vAlignment){
		this.alignment = true;
		this.vAlignment = vAlignment;
	}
	public String getvAlignment(){
		return vAlignment;
	}
	public void sethAlignment(String hAlignment){
		this.alignment = true;
		this.hAlignment = hAlignment;
	}
	public String gethAlignment(){
		return hAlignment;
	}
	public void setWrapText(String wrapText){
		this.alignment = true;
		this.wrapText = wrapText;
	}
	public String getWrapText(){
		return wrapText;
	}
	/**
	 * A positive indent turns alignment on and overwrites hAlignment with "Left"; zero or less
	 * stores only the indent. Calling sethAlignment afterwards replaces that "Left".
	 */
	public void sethIndent(int hIndent){
		if(hIndent > 0){
			this.alignment = true;
			this.hAlignment = "Left";
		}
		this.hIndent = hIndent;
	}
	public int gethIndent(){
		return hIndent;
	}

	/**
	 * Passing false clears only the flag; font values set earlier remain.
	 */
	public void setFont(boolean font){
		this.font = font;
	}
	public boolean isFont(){
		return font;
	}
	public void setFontName(String fontName){
		this.font = true;
		this.fontName = fontName;
	}
	public String getFontName(){
			return fontName;
	}
	public void setFontCharset(String fontCharset){
		this.font = true;
		this.fontCharset = fontCharset;
	}
	public String getFontCharset(){
			return fontCharset;
	}
	public void setFontFamily(String fontFamily){
		this.font = true;
		this.fontFamily = fontFamily;
	}
	public String getFontFamily(){
		return fontFamily;
	}
	public void setFontSize(String fontSize){
		this.font = true;
		this.fontSize = fontSize;
	}
	public String getFontSize(){
		return fontSize;
	}
	public void setFontColor(String fontColor){
		this.font = true;
		this.fontColor = fontColor;
	}
	public String getFontColor(){
		return fontColor;
	}
	public void setFontBold(boolean fontBold){
		this.font = true;
		this.fontBold = fontBold;
	}
	public boolean isFontBold(){
		return fontBold;
	}
	public void setFontItalic(boolean fontItalic){
		this.font = true;
		this.fontItalic = fontItalic;
	}
	public boolean isFontItalic(){
		return fontItalic;
	}

	public void setInterior(boolean interior){
		this.interior = interior;
	}
	public boolean isInterior(){
		return interior;
	}
	public void setInteriorColor(String interiorColor){
		this.interior = true;
		this.interiorColor = interiorColor;
	}
	public String getInteriorColor(){
		return interiorColor;
	}
	public void setInteriorPattern(String interiorPattern){
		this.interior = true;
		this.interiorPattern = interiorPattern;
	}
	public String getInteriorPattern(){
		return interiorPattern;
	}
	
	/**
	 * True if any one of the four sides is flagged; there is no separate flag covering all
	 * borders.
	 */
	public boolean isBorder(){
		return (isTopBorder() || isBottomBorder() || isLeftBorder() || isRightBorder());
	}
	
	public void setTopBorder(boolean topBorder){
		this.topBorder = topBorder;
	}
	public boolean isTopBorder(){
		return topBorder;
	}

	public void setTopBorderLineStyle(String topBorderLineStyle){
		this.topBorder = true;
		this.topBorderLineStyle = topBorderLineStyle;
	}
	public String getTopBorderLineStyle(){
		return topBorderLineStyle;
	}

	public void setTopBorderWeight(String topBorderWeight){
		this.topBorder = true;
		this.topBorderWeight = topBorderWeight;
	}
	public String getTopBorderWeight(){
		return topBorderWeight;
	}


	public void setBottomBorder(boolean bottomBorder){
		this.bottomBorder = bottomBorder;
	}
	public boolean isBottomBorder(){
		return bottomBorder;
	}

	public void setBottomBorderLineStyle(String bottomBorderLineStyle){
		this.bottomBorder = true;
		this.bottomBorderLineStyle = bottomBorderLineStyle;
	}
	public String getBottomBorderLineStyle(){
		return bottomBorderLineStyle;
	}

	public void setBottomBorderWeight(String bottomBorderWeight){
		this.bottomBorder = true;
		this.bottomBorderWeight = bottomBorderWeight;
	}
	public String getBottomBorderWeight(){
		return bottomBorderWeight;
	}


	public void setRightBorder(boolean rightBorder){
		this.rightBorder = rightBorder;
	}
	public boolean isRightBorder(){
		return rightBorder;
	}

	public void setRightBorderLineStyle(String rightBorderLineStyle){
		this.rightBorder = true;
		this.rightBorderLineStyle = rightBorderLineStyle;
	}
	public String getRightBorderLineStyle(){
		return rightBorderLineStyle;
	}

	public void setRightBorderWeight(String rightBorderWeight){
		this.rightBorder = true;
		this.rightBorderWeight = rightBorderWeight;
	}
	public String getRightBorderWeight(){
		return rightBorderWeight;
	}


	public void setLeftBorder(boolean leftBorder){
		this.leftBorder = leftBorder;
	}
	public boolean isLeftBorder(){
		return leftBorder;
	}

	public void setLeftBorderLineStyle(String leftBorderLineStyle){
		this.leftBorder = true;
		this.leftBorderLineStyle = leftBorderLineStyle;
	}
	public String getLeftBorderLineStyle(){
		return leftBorderLineStyle;
	}

	public void setLeftBorderWeight(String leftBorderWeight){
		this.leftBorder = true;
		this.leftBorderWeight = leftBorderWeight;
	}
	public String getLeftBorderWeight(){
		return leftBorderWeight;
	}


	public void setNumberFormat(boolean numberFormat){
		this.numberFormat = numberFormat;
	}
	public boolean isNumberFormat(){
		return numberFormat;
	}

	/**
	 * A null pattern is ignored and changes neither the flag nor the pattern; an empty string
	 * still turns the flag on.
	 */
	public void setNumberFormatPattern(String numberFormatPattern){
		if(numberFormatPattern != null){
		    this.numberFormat = true;
		    this.numberFormatPattern = numberFormatPattern;
		}
	}
	public String getNumberFormatPattern(){
		return numberFormatPattern;
	}

	/**
	 * Protection is a flag only, with no values of its own.
	 */
	public void setProtection(boolean protection){
		this.protection = protection;
	}
	public boolean isProtection(){
		return protection;
	}
}
