/*
 * Copies cell fill colour and pattern between a POI XSSFCellStyle and an XMLSS Style. It also
 * supplies the shared getColor helper that turns an XSSFColor into a java.awt.Color. When reading
 * from POI, the fill pattern sets the interior flag last, and writing to POI happens only when
 * that flag is set.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.style;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.xmlss.model.convert.Converter;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverterOption;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.FillPatternMap;

import java.awt.Color;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

public class ColorConverter implements Converter {

	@Override
	public void convertToXMLSS(Object source, Object target, WorkbookConverterOption workBookConverterOption) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) source;
		Style style = (Style) target;

		if (poiStyle.getFillForegroundXSSFColor() != null) {
			style.setInteriorColor(XMLSpreadSheetDOMWriter.getColorString(getColor(poiStyle.getFillForegroundXSSFColor())));
			style.setInterior(true);
		}

		// This test runs after the colour step and overrides its flag, so a style with a
		// foreground colour but NO_FILL ends with interior false.
		if (poiStyle.getFillPattern() != FillPatternType.NO_FILL.getCode()) {
			style.setInteriorPattern(FillPatternMap.getFillPatternOfXMLSS(poiStyle.getFillPattern()));
			style.setInterior(true);
		} else {
			style.setInterior(false); // no fill
		}
		
	}

	@Override
	public void convertToXSSF(Object source, Object target, WorkbookConverterOption workBookConverterOption) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) target;
		Style style = (Style) source;
		
		if (style.isInterior()) {
			String colorString = style.getInteriorColor();
			// The interior colour must be non-null here; a value without '#' is treated as a
			// colour name and mapped by colorNameToHex.
			if (colorString.indexOf("#") == -1)
				colorString = colorNameToHex(colorString);
			Color color = XMLSpreadSheetDOMWriter.getColor(colorString);
			if (color != null) {
				poiStyle.setFillForegroundColor(new XSSFColor(color));
			}
			poiStyle.setFillPattern(FillPatternType.forInt(FillPatternMap.getFillPatternOfXSSF(style.getInteriorPattern())));
		}
		
	}

	private String colorNameToHex(String colorName) {
		// Only red, orange and yellow are known names; any other name, such as "blue", becomes
		// white.
		String retValue = "#FFFFFF";
		if (colorName.equals("red")) {
			retValue = "#FF0000";
		} else if (colorName.equals("orange")) {
			retValue = "#FFA500";
		} else if (colorName.equals("yellow")) {
			retValue = "#FFFF00";
		}
		return retValue;
	}
	
	public static Color getColor(XSSFColor color) {
		// A null argument is replaced by an empty XSSFColor, and if the colour has no RGB bytes
		// the method returns black.
		if (color == null) {
			color = new XSSFColor();
		}
		Color retValue = Color.black;
		byte[] rgbArray = color.getRGB();
		if (rgbArray != null) {
			int a = 0;
			int r = 0;
			int g = 0;
			int b = 0;
			// Masking with 0xFF turns signed bytes into 0 to 255, so byte -1 becomes 255; a
			// four-byte array is read as alpha then RGB, and any other array uses its first three
			// bytes.
			if (rgbArray.length == 4) {
				a = rgbArray[0] & 0xFF;
				r = rgbArray[1] & 0xFF;
				g = rgbArray[2] & 0xFF;
				b = rgbArray[3] & 0xFF;
			} else {
				r = rgbArray[0] & 0xFF;
				g = rgbArray[1] & 0xFF;
				b = rgbArray[2] & 0xFF;
			}
			retValue = new Color(r, g, b, a);
		}
		return retValue;
	}	

}
