/*
 * Copies font settings between the font of a POI XSSFCellStyle and the font fields of an XMLSS
 * Style. Reading from POI fills the name, charset, family, point size, colour, bold and italic,
 * and always marks the Style as having a font. Writing back happens only when that mark is set,
 * and it builds a new font in the XSSF workbook given to the constructor.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.style;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.Converter;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverterOption;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.FontFamilyMap;

import java.awt.Color;
import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FontConverter implements Converter{
	
	private Workbook wb;
	/**
	 * Workbook in which createXssfFont creates each new font.
	 */
	private XSSFWorkbook xwb;
	
	private HashMap fontCache;
	private int fontCount = 0;
	private int styleCount = 0;
	
	public FontConverter(Workbook wb, XSSFWorkbook xwb){
		this.wb = wb;
		this.xwb = xwb;
		initFontCache();		
	}
	
	private void initFontCache(){
		fontCache = new HashMap();
	}

	@Override
	public void convertToXMLSS(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) source;
		Style style = (Style) target;
		
		XSSFFont font = poiStyle.getFont();
		style.setFontName(font.getFontName());
		style.setFontCharset(String.valueOf(font.getCharSet()));
		style.setFontFamily(FontFamilyMap.getFontFamilyOfXMLSS(font.getFamily()));
		style.setFontSize(String.valueOf(font.getFontHeightInPoints()));
		// The colour is written only when the font has an XSSFColor; otherwise the Style keeps
		// whatever font colour it already had.
		if (poiStyle.getFont().getXSSFColor() != null) {
			style.setFontColor(XMLSpreadSheetDOMWriter.getColorString(ColorConverter.getColor(font.getXSSFColor())));
		}
		style.setFontBold(font.getBold());
		style.setFontItalic(font.getItalic());
		style.setFont(true);

	}

	@Override
	public void convertToXSSF(Object source, Object target,
			WorkbookConverterOption opt) {
		Style style = (Style) source;
		XSSFCellStyle xlsStyle = (XSSFCellStyle) target;
		if(style.isFont()){
			// Each call adds a fresh font to xwb.
			xlsStyle.setFont(createXssfFont(xlsStyle, style));
		}
	}
	
	private XSSFFont createXssfFont(XSSFCellStyle xssfStyle, Style style){
		XSSFFont font = xwb.createFont();
		font.setFontName(style.getFontName());						
		font.setFamily(FontFamilyMap.getFontFamilyOfXSSF(style.getFontFamily()));
		
		// The size string is parsed as a double and truncated, so "10.5" becomes 10 points; a
		// non-numeric size throws NumberFormatException.
		if(style.getFontSize() != null) font.setFontHeightInPoints((short)Double.parseDouble(style.getFontSize()));
		String colorString = style.getFontColor();
		// A null or empty colour string leaves the new font's default colour in place.
		if(colorString != null && colorString.length() > 0){
			Color color = XMLSpreadSheetDOMWriter.getColor(colorString);
			if(color != null) font.setColor(new XSSFColor(color));
		}
		font.setBold(style.isFontBold());
		font.setItalic(style.isFontItalic());
		return font;
	}

}
