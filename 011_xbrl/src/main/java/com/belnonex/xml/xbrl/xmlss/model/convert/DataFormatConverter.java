/*
 * Translates a cell style's number-format pattern between the XMLSS Style model and a POI
 * XSSFCellStyle, in both directions. Each direction first asks DataFormatMap for a counterpart
 * pattern and falls back to the original pattern when the map returns null. Only the XSSF workbook
 * is used here, to register formats.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.DataFormatMap;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DataFormatConverter implements Converter {

  private Workbook workbook;

  private XSSFWorkbook xssfWorkbook;

  public DataFormatConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {

    this.workbook = workbook;

    this.xssfWorkbook = xssfWorkbook;

  }

  public void convertToXSSF(Object srcObject, Object desObject, WorkbookConverterOption option) {

    XSSFCellStyle xssfStyle = (XSSFCellStyle) desObject;

    Style style = (Style) srcObject;

    String pattern = style.getNumberFormatPattern();

    String pattern2 = DataFormatMap.getDataFormatOfXSSF(pattern);

    // A pattern with no mapping passes through as written: if the lookup returns null for "0.00",
    // then "0.00" itself is registered.
    pattern2 = (pattern2 == null ? pattern : pattern2);

    if (pattern2 != null) {

      try {

        // getFormat on the workbook's DataFormat yields the index for pattern2, and setDataFormat
        // stores that index on the style, not the pattern text.
        xssfStyle.setDataFormat(this.xssfWorkbook.createDataFormat().getFormat(pattern2));

      } catch (Exception e) {

      }

    }

  }

  public void convertToXMLSS(Object srcObject, Object desObject, WorkbookConverterOption option) {

    XSSFCellStyle xssfStyle = (XSSFCellStyle) srcObject;

    Style s = (Style) desObject;

    String p = xssfStyle.getDataFormatString();

    String p2 = DataFormatMap.getFormatTypeOfXMLSS(p);

    // Uses the same fallback as the XSSF direction, so an unmapped XSSF format string is kept as
    // it is.
    p2 = (p2 == null ? p : p2);

    s.setNumberFormatPattern(p2);

  }

}
