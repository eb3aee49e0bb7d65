/*
 * Converts a Workbook model into a DOM tree in the Excel XML spreadsheet format, using only static
 * methods that append nodes to a Document the caller supplies. write is the entry point: it adds
 * the processing instruction and the root Workbook element, then document properties, workbook
 * options, styles, one Worksheet element per model worksheet, and finally the color palette. The
 * styles pass fills a list of distinct colors parsed from interior and font colors.
 * writeColorPalette consumes that list last and inserts its element back before ExcelWorkbook, so
 * it must run after the styles. Rows and cells beyond 65536 rows or 256 columns are skipped,
 * merges are clamped, and texts over 32767 characters are cut.
 */
package com.belnonex.xml.xbrl.report.xmlss;

import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.ColorPalette;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * This class represents the processing to write in the xmlss file in the DOM tree structure.
 */
public class XMLSpreadSheetDOMWriter {

  /**
   * Write in the DOM (Document Object Model) tree the data which is expressed in xmlss format.<br>
   * 
   * <pre>
   * |-- Document
   * |-- ProcessingInstruction mso-application
   * `-- Workbook: Element
   *     |-- DocumentProperties*: Element
   *     |   |-- Author*: Element
   *     |   |-- Created*: Element
   *     |   |-- Company*: Element
   *     |   `-- Version*: Element
   *     |-- OfficeDocumentSettings?: Element
   *     |   `-- Colors*: Element
   *     |       `-- Color%: Element
   *     |-- ExcelWorkbook*: Element
   *     |   |-- WindowHeight?: Element
   *     |   |-- WindowWidth?: Element
   *     |   |-- WindowTopX?: Element
   *     |   |-- WindowTopY?: Element
   *     |   |-- ActiveSheet*: Element
   *     |   |-- ProtectStructure*: Element
   *     |   `-- ProtectWindows*: Element
   *     |-- Styles*: Element
   *     |   `-- Style%: Element
   *     |       |-- Alignment?: Element
   *     |       |-- Borders?: Element
   *     |       |   `-- Border%: Element
   *     |       |-- Font?: Element
   *     |       |-- Interior?: Element
   *     |       |-- NumberFormat?: Element
   *     |       `-- Protection?: Element
   *     `-- Worksheet%: Element
   *         |-- Table*: Element
   *         |   |-- Column%: Element
   *         |   `-- Row%: Element
   *         |       `-- Cell%: Element
   *         |           |-- Data?: Element
   *         |           `-- Comment?: Element
   *         |-- WorksheetOptions*: Element
   *         `-- AutoFilter?: Element
   * 
   * * = Occurs once
   * ? = Occurs zero or once
   * % = Occurs zero or more times
   * </pre>
   * 
   * @param document
   *          Document where element is created.
   * @param workbook
   *          Root element of data structure expressed in XMLSS.
   * 
   * @see com.belnonex.xml.xbrl.report.xmlss.model
   */
  public static void write(Document document, Workbook workbook) {
    // The processing instruction is appended before the root element so it precedes it in document
    // order; a DOM Document takes only one element child, so the passed document is expected to
    // have no root element yet.
    document.appendChild(document.createProcessingInstruction("mso-application",
      "progid=\"Excel.Sheet\""));
    Element workbookElement =
      document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Workbook");
    // The namespace declarations are set as ordinary attributes so the serialized root declares
    // the default namespace and the o, x, ss and html prefixes that later element names and
    // setAttributeNS calls rely on.
    workbookElement.setAttribute("xmlns", "urn:schemas-microsoft-com:office:spreadsheet");
    workbookElement.setAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
    workbookElement.setAttribute("xmlns:x", "urn:schemas-microsoft-com:office:excel");
    workbookElement.setAttribute("xmlns:ss", "urn:schemas-microsoft-com:office:spreadsheet");
    workbookElement.setAttribute("xmlns:html", "http://www.w3.org/TR/REC-html40");
    document.appendChild(workbookElement);

    // DocumentProperties and ExcelWorkbook are appended first and in this order; the palette
    // element written at the end is inserted between them, so this order fixes where it lands.
    writeDocumentProperties(document, workbookElement, workbook.getWorkbookProperties());

    writeExcelWorkbook(document, workbookElement, workbook.getWorkbookOptions());

    // Shared accumulator of distinct Color objects; writeStyleTable adds to it, and it is handed
    // on to every worksheet and finally turned into the palette.
    List colorList = new ArrayList();
    writeStyleTable(document, workbookElement, workbook.getStyles(), colorList);

    WorksheetList worksheetList = workbook.getWorksheets();
    // One Worksheet element per list entry, appended in list order after the Styles element.
    for (int i = 0; i < worksheetList.size(); i++) {
      writeWorksheet(document, workbookElement, workbook, worksheetList.get(i), colorList);
    }

    // Written last so the color list is complete; the element is not appended at the end but
    // inserted before ExcelWorkbook.
    writeColorPalette(document, workbookElement, colorList);
  }

  /**
   * Document Properties write.<br>
   * 
   * @param document
   *          Document
   * @param wbEl
   *          Parent element to be written.
   * @param wp
   *          Document Properties to be wriiten.
   */
  private static void writeDocumentProperties(
    Document document,
    Element wbEl,
    WorkbookProperties wp) {
    // The default xmlns attribute puts this block and its children in the office namespace when
    // serialized, instead of the spreadsheet namespace of the root.
    Element dpEl =
      document.createElementNS("urn:schemas-microsoft-com:office:office", "DocumentProperties");
    dpEl.setAttribute("xmlns", "urn:schemas-microsoft-com:office:office");
    wbEl.appendChild(dpEl);

    // Author, Created, Company and Version are written unconditionally and in this fixed order,
    // each as one text node taken straight from the properties object.
    Element aEl = document.createElementNS("urn:schemas-microsoft-com:office:office", "Author");
    aEl.appendChild(document.createTextNode(wp.getAuthor()));
    dpEl.appendChild(aEl);

    Element cEl = document.createElementNS("urn:schemas-microsoft-com:office:office", "Created");
    cEl.appendChild(document.createTextNode(wp.getCreated()));
    dpEl.appendChild(cEl);

    Element coEl = document.createElementNS("urn:schemas-microsoft-com:office:office", "Company");
    coEl.appendChild(document.createTextNode(wp.getCompany()));
    dpEl.appendChild(coEl);

    Element vEl = document.createElementNS("urn:schemas-microsoft-com:office:office", "Version");
    vEl.appendChild(document.createTextNode(wp.getVersion()));
    dpEl.appendChild(vEl);
  }

  /**
   * OfficeDocumentSettings write.<br>
   * 
   * @param document
   *          Document
   * @param wbEl
   *          Parent element to be written.
   * @param colorList
   *          Color Palette to be wriiten.
   */
  private static void writeColorPalette(Document document, Element wbEl, List colorList) {
    // The settings element is built in full but attached to the workbook only when at least one
    // color entry results.
    Element odsEl =
      document.createElementNS("urn:schemas-microsoft-com:office:office",
        "OfficeDocumentSettings");
    odsEl.setAttribute("xmlns", "urn:schemas-microsoft-com:office:office");

    // The palette is populated from the collected colors; only entries it reports as replaced are
    // written, so untouched palette slots produce no output.
    ColorPalette pal = new ColorPalette();
    pal.replaceColors(colorList);

    Element psEl = document.createElementNS("urn:schemas-microsoft-com:office:office", "Colors");
    odsEl.appendChild(psEl);

    int colorCount = pal.getColorCount();
    // Each palette position is checked; the loop position becomes the written index and the color
    // becomes its RGB text.
    for (int idx = 0; idx < colorCount; idx++) {
      if (pal.isReplaced(idx)) {
        Element cEl =
          document.createElementNS("urn:schemas-microsoft-com:office:office", "Color");
        psEl.appendChild(cEl);

        Element ciEl =
          document.createElementNS("urn:schemas-microsoft-com:office:office", "Index");
        // Palette positions are zero-based here but written one-based: position 0 is written as
        // Index 1, position 7 as Index 8.
        ciEl.appendChild(document.createTextNode(String.valueOf(idx + 1)));
        cEl.appendChild(ciEl);

        Element crEl = document.createElementNS("urn:schemas-microsoft-com:office:office", "RGB");
        // The RGB text uses getColorString, so each entry reads like "#FF0800".
        crEl.appendChild(document.createTextNode(getColorString(pal.getColor(idx))));
        cEl.appendChild(crEl);
      }
    }

    // If no color was replaced, Colors is empty and nothing is attached. Otherwise the element
    // goes in front of the first ExcelWorkbook child, placing it between DocumentProperties and
    // ExcelWorkbook as in the tree described above.
    if (psEl.getChildNodes().getLength() > 0) {
      wbEl.insertBefore(odsEl, XMLUtils.getChildElementsByTagNameNS(wbEl,
        "urn:schemas-microsoft-com:office:excel", "ExcelWorkbook").item(0));
    }
  }

  /**
   * Get the character string expression of a color.
   * 
   * @param color
   *          Color
   * @return Character string expression of color.
   */
  public static String getColorString(Color color) {
    // Components come from java.awt.Color and lie in 0..255, so two hex digits each suffice.
    int red = color.getRed();
    int green = color.getGreen();
    int blue = color.getBlue();

    /* each color component is represented by two characters with zero padding */
    return "#"
      + toPaddedHex(red, 2)
      + toPaddedHex(green, 2)
      + toPaddedHex(blue, 2);
  }

  /**
   * Convert to hexadecimal form with padding.
   * 
   * @param number
   *          Number
   * @param width
   *          Number of digits.
   * @return Hexadecimal of number with padding number of digits.
   */
  private static String toPaddedHex(int number, int width) {
    // toHexString gives lowercase digits with no leading zeros, e.g. 8 gives "8" and 255 gives
    // "ff", which is then upper-cased to "FF".
    String result = Integer.toHexString(number).toUpperCase();

    // When the text is shorter than width, width - 1 zeros are prefixed; for width 2 that is one
    // zero, turning "8" into "08".
    if (result.length() < width) {
      for (int i = 0; i < width - 1; i++)
        result = "0" + result;
    }

    // The rightmost width characters are kept, which both removes surplus padding and trims longer
    // values to their low-order digits: "08" stays "08", while 300 (hex "12C") becomes "2C".
    // Worked through getColorString, Color(255, 8, 0) yields "#FF0800".
    return result.substring(result.length() - width, result.length());
  }

  /**
   * Get the color referred by character string.
   * 
   * @param str
   *          String
   * @return Color.
   */
  public static Color getColor(String str) {
    // Upper-casing first makes the check case-insensitive, so "#ff0800" and "#FF0800" both parse
    // to (255, 8, 0).
    String hexColor = str.toUpperCase();
    // The length of 7 plus the pattern together require a '#' followed by exactly six hex digits;
    // anything else, such as "#FFF", "red" or "FF0800", returns null, which writeStyleTable treats
    // as "no palette color".
    if (hexColor.length() != 7 || !hexColor.matches("#[0-9A-F]+"))
      return null;

    // Fixed two-character slices after the '#' give red, green and blue; parseInt with radix 16
    // cannot fail here because the pattern has already allowed only hex digits.
    String red = hexColor.substring(1, 3);
    String green = hexColor.substring(3, 5);
    String blue = hexColor.substring(5, 7);

    return new Color(Integer.parseInt(red, 16), Integer.parseInt(green, 16), Integer.parseInt(
      blue,
      16));
  }

  /**
   * ExcelWorkbook write.
   * 
   * @param document
   *          Document
   * @param wbEl
   *          Parent element to be written.
   * @param wo
   *          ExcelWorkbook to be wriiten.
   */
  private static void writeExcelWorkbook(
    Document document,
    Element wbEl,
    WorkbookOptions wo) {
    // The default xmlns attribute places this block in the excel namespace when serialized,
    // matching the other children created in that namespace.
    Element ewEl =
      document.createElementNS("urn:schemas-microsoft-com:office:excel", "ExcelWorkbook");
    ewEl.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");
    wbEl.appendChild(ewEl);

    // The four window elements are written together or not at all, in the order height, width, top
    // X, top Y, all controlled by the single flag.
    if (wo.isWindowSizeSpecified()) {
      Element whEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowHeight");
      whEl.appendChild(document.createTextNode(Integer.toString(wo.getWindowH())));
      ewEl.appendChild(whEl);

      Element wwEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowWidth");
      wwEl.appendChild(document.createTextNode(Integer.toString(wo.getWindowW())));
      ewEl.appendChild(wwEl);

      Element wxEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowTopX");
      wxEl.appendChild(document.createTextNode(Integer.toString(wo.getWindowX())));
      ewEl.appendChild(wxEl);

      Element wyEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowTopY");
      wyEl.appendChild(document.createTextNode(Integer.toString(wo.getWindowY())));
      ewEl.appendChild(wyEl);
    }

    // ActiveSheet and the two protection flags are always written, so every workbook carries them
    // even when the options hold defaults.
    Element asEl =
      document.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveSheet");
    asEl.appendChild(document.createTextNode(Integer.toString(wo.getActiveSheet())));
    ewEl.appendChild(asEl);

    Element psEl =
      document.createElementNS("urn:schemas-microsoft-com:office:excel", "ProtectStructure");
    // Booleans are written as the literal words "True" and "False".
    psEl.appendChild(document.createTextNode(wo.protectStructure()
      ? "True"
      : "False"));
    ewEl.appendChild(psEl);

    Element pwEl =
      document.createElementNS("urn:schemas-microsoft-com:office:excel", "ProtectWindows");
    pwEl.appendChild(document.createTextNode(wo.protectWindows()
      ? "True"
      : "False"));
    ewEl.appendChild(pwEl);
  }

  /**
   * StyleTable write.
   * 
   * @param document
   *          Document
   * @param wbEl
   *          Parent element to be written.
   * @param st
   *          StyleTable to be written.
   * @param colorList
   *          ColorList to be returned.
   */
  private static void writeStyleTable(
    Document document,
    Element wbEl,
    StyleTable st,
    List colorList) {
    // The Styles container is appended even when the table holds no styles, so every workbook has
    // one.
    Element styleElement =
      document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Styles");
    wbEl.appendChild(styleElement);

    // Style elements appear in the order the table enumerates its names; nothing here sorts them.
    Enumeration keyList = st.getStyleNames();
    while (keyList.hasMoreElements()) {
      String styleID = (String) keyList.nextElement();
      Style style = st.getStyle(styleID);
      // Interior color is collected before font color, so within one style the interior color
      // takes the earlier list position.
      String interiorColor = style.getInteriorColor();
      if (interiorColor != null) {
        Color c = getColor(interiorColor);
        // Only parsable "#RRGGBB" strings enter the list; List.contains uses Color.equals, so a
        // color used by several styles is added once. Strings getColor rejects are still written
        // unchanged as attributes by writeStyle.
        if (c != null && !colorList.contains(c))
          colorList.add(c);
      }

      String fontColor = style.getFontColor();
      if (fontColor != null) {
        Color c = getColor(fontColor);
        if (c != null && !colorList.contains(c))
          colorList.add(c);
      }

      // The style element is written after its colors are recorded; the palette itself is written
      // at the very end of write.
      writeStyle(document, styleElement, style);
    }
  }

  /**
   * Style write.
   * 
   * @param document
   *          Document
   * @param styleElement
   *          Parent element to be written.
   * @param style
   *          Style to be written.
   */
  private static void writeStyle(Document document, Element styleElement, Style style) {
    // ss:ID is set unconditionally from the style, so cells, rows, columns and tables can refer to
    // it by StyleID.
    Element sElement =
      document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Style");
    styleElement.appendChild(sElement);

    sElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ID", style
      .getID());

    String attr = null;

    attr = style.getName();
    // Throughout this method a null or empty string means "leave the attribute out", so only
    // values actually set on the style are emitted.
    if (attr != null && attr.length() != 0)
      sElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Name", attr);

    // Each sub-element (Alignment, Borders, Font, Interior, NumberFormat, Protection) is produced
    // only when its flag is set, and always in that order.
    if (style.isAlignment()) {
      Element aElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Alignment");
      sElement.appendChild(aElement);

      attr = style.gethAlignment();
      if (attr != null && attr.length() != 0)
        aElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Horizontal",
          attr);

      attr = style.getvAlignment();
      if (attr != null && attr.length() != 0)
        aElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Vertical",
          attr);

      attr = style.getWrapText();
      if (attr != null && attr.length() != 0)
        aElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:WrapText",
          attr);

      // Indent is written only when positive and is capped at 15: a value of 20 is written as
      // "15", while 0 or a negative value omits the attribute.
      int hin = style.gethIndent();
      if (hin > 0) {
        if (hin > 15)
          hin = 15;
        aElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Indent",
          String.valueOf(hin));
      }
    }

    // The Borders container is appended whenever the flag is set, even if none of the four side
    // flags are; sides appear in the fixed order Top, Bottom, Right, Left.
    if (style.isBorder()) {
      Element bsElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Borders");
      sElement.appendChild(bsElement);

      // Each side gets its own Border element with ss:Position; line style and weight are added
      // only when non-empty, so a side may carry just its position.
      if (style.isTopBorder()) {
        Element bElement =
          document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
        bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position",
          "Top");

        attr = style.getTopBorderLineStyle();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle",
            attr);

        attr = style.getTopBorderWeight();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight",
            attr);

        bsElement.appendChild(bElement);
      }

      // Same pattern as the top border, with Position "Bottom" and the bottom getters.
      if (style.isBottomBorder()) {
        Element bElement =
          document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
        bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position",
          "Bottom");

        attr = style.getBottomBorderLineStyle();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle",
            attr);

        attr = style.getBottomBorderWeight();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight",
            attr);

        bsElement.appendChild(bElement);
      }

      // Same pattern with Position "Right" and the right-side getters.
      if (style.isRightBorder()) {
        Element bElement =
          document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
        bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position",
          "Right");

        attr = style.getRightBorderLineStyle();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle",
            attr);

        attr = style.getRightBorderWeight();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight",
            attr);

        bsElement.appendChild(bElement);
      }

      // Same pattern with Position "Left" and the left-side getters.
      if (style.isLeftBorder()) {
        Element bElement =
          document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
        bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position",
          "Left");

        attr = style.getLeftBorderLineStyle();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle",
            attr);

        attr = style.getLeftBorderWeight();
        if (attr != null && attr.length() != 0)
          bElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight",
            attr);

        bsElement.appendChild(bElement);
      }
    }

    // Unlike Alignment and Borders, Font is filled first and appended afterwards; the resulting
    // document is the same.
    if (style.isFont()) {
      Element fElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Font");

      attr = style.getFontName();
      if (attr != null && attr.length() != 0)
        fElement
          .setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:FontName", attr);

      // Charset and family go into the excel namespace with the x prefix; the other font
      // attributes use ss.
      attr = style.getFontCharset();
      if (attr != null && attr.length() != 0)
        fElement.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:CharSet", attr);

      attr = style.getFontFamily();
      if (attr != null && attr.length() != 0)
        fElement.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:Family", attr);

      attr = style.getFontSize();
      if (attr != null && attr.length() != 0)
        fElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Size", attr);

      // The font color is written exactly as given, not re-formatted through getColor, so the
      // palette and this attribute may differ in letter case.
      attr = style.getFontColor();
      if (attr != null && attr.length() != 0)
        fElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", attr);

      // Bold and italic are written as "1" only when set; when false the attribute is simply
      // absent.
      if (style.isFontBold())
        fElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Bold", "1");

      if (style.isFontItalic())
        fElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Italic", "1");

      sElement.appendChild(fElement);
    }

    if (style.isInterior()) {
      Element iElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Interior");

      // Interior color, like font color, is written verbatim; the palette entry for it was
      // recorded earlier in writeStyleTable.
      attr = style.getInteriorColor();
      if (attr != null && attr.length() != 0)
        iElement
          .setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", attr);

      attr = style.getInteriorPattern();
      if (attr != null && attr.length() != 0)
        iElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Pattern",
          attr);

      sElement.appendChild(iElement);
    }

    // The NumberFormat element is appended whenever the flag is set, even when no pattern is
    // available for ss:Format.
    if (style.isNumberFormat()) {
      Element nElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "NumberFormat");
      sElement.appendChild(nElement);

      attr = style.getNumberFormatPattern();
      if (attr != null && attr.length() != 0) {
        nElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Format", attr);
      }
    }

    // Protection is emitted as an element without attributes whenever the flag is set.
    if (style.isProtection()) {
      Element pElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Protection");
      sElement.appendChild(pElement);

      attr = style.getNumberFormatPattern();
    }
  }

  /**
   * Worksheet write.
   * 
   * @param document
   *          Document
   * @param wbEl
   *          Parent element to be written.
   * @param workbook
   *          Workbook to be written.
   * @param worksheet
   *          Worksheet to be written.
   * @param colorList
   *          ColorList
   */
  private static void writeWorksheet(
    Document document,
    Element wbEl,
    Workbook workbook,
    Worksheet worksheet,
    List colorList) {
    // ss:Name comes straight from the worksheet model and is set without checks.
    Element wsEl =
      document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Worksheet");
    wsEl.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Name", worksheet
      .getName());
    wbEl.appendChild(wsEl);

    Table table = worksheet.getTable();
    // Children are written in the order Table, WorksheetOptions, AutoFilter, matching the tree
    // documented on write.
    writeTable(document, wsEl, workbook, table, colorList);


    WorksheetOptions wso = worksheet.getWorksheetOptions();
    writeWorksheetOptions(document, wsEl, wso);

    AutoFilter af = worksheet.getAutoFilter();
    writeAutoFilter(document, wsEl, af);
  }

  /**
   * Table write.
   * 
   * @param document
   *          Document
   * @param wsEl
   *          Parent element to be written.
   * @param workbook
   *          Workbook
   * @param table
   *          Table to be written.
   * @param colorList
   *          ColorList
   */
  private static void writeTable(
    Document document,
    Element wsEl,
    Workbook workbook,
    Table table,
    List colorList) {
    // The four count attributes are always written from the table model; the optional width,
    // height and style attributes are added only when non-empty.
    Element tElement =
      document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Table");

    // ecc also limits and pads the Column elements written below.
    int ecc = table.getExpandedColumnCount();
    tElement.setAttributeNS(
      "urn:schemas-microsoft-com:office:spreadsheet",
      "ss:ExpandedColumnCount",
      Integer.toString(ecc));

    int err = table.getExpandedRowCount();
    tElement.setAttributeNS(
      "urn:schemas-microsoft-com:office:spreadsheet",
      "ss:ExpandedRowCount",
      Integer.toString(err));

    int fc = table.getFullColumns();
    tElement.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:FullColumns", Integer
      .toString(fc));

    int fr = table.getFullRows();
    tElement.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:FullRows", Integer
      .toString(fr));

    String attr = table.getDefaultColumnWidth();
    if (attr != null && attr.length() > 0)
      tElement.setAttributeNS(
        "urn:schemas-microsoft-com:office:spreadsheet",
        "ss:DefaultColumnWidth",
        attr);

    attr = table.getDefaultRowHeight();
    if (attr != null && attr.length() > 0)
      tElement.setAttributeNS(
        "urn:schemas-microsoft-com:office:spreadsheet",
        "ss:DefaultRowHeight",
        attr);

    attr = table.getStyleID();
    if (attr != null && attr.length() > 0)
      tElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", attr);

    wsEl.appendChild(tElement);

    ColumnList colList = table.getCols();

    int cidx, num;
    // num is the smaller of ecc and the list size, so at most ecc columns from the list are
    // written; with ecc 3 and five listed columns only the first three appear.
    if (ecc > colList.size())
      num = colList.size();
    else
      num = ecc;

    for (cidx = 0; cidx < num; cidx++) {
      Column col = colList.get(cidx);

      Element coElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Column");
      tElement.appendChild(coElement);

      attr = col.getAutoFitWidth();
      if (attr != null && attr.length() > 0)
        coElement.setAttributeNS(
          "urn:schemas-microsoft-com:office:spreadsheet",
          "ss:AutoFitWidth",
          attr);

      attr = col.getWidth();
      if (attr != null && attr.length() > 0)
        coElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Width", attr);

      attr = col.getHidden();
      if (attr != null && attr.length() > 0)
        coElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Hidden", attr);

      attr = col.getStyleID();
      if (attr != null && attr.length() > 0)
        coElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", attr);

      // ss:Index is written only when the column's index exceeds its zero-based list position: the
      // third entry (cidx 2) with index 5 gets ss:Index="5", while one with index 2 gets none.
      if (col.getIndex() > cidx)
        coElement.setAttributeNS(
          "urn:schemas-microsoft-com:office:spreadsheet",
          "ss:Index",
          Integer.toString(col.getIndex()));
    }

    // When ecc exceeds the listed columns, filler Column elements with AutoFitWidth 0 and Width 54
    // are added until ecc Columns exist; with ecc 5 and three listed columns, two fillers follow.
    if (ecc > colList.size()) {
      for (cidx = colList.size(); cidx < ecc; cidx++) {
        Element coElement =
          document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Column");
        tElement.appendChild(coElement);

        coElement.setAttributeNS(
          "urn:schemas-microsoft-com:office:spreadsheet",
          "ss:AutoFitWidth",
          "0");
        coElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Width", "54");
      }
    }

    RowList rowList = table.getRows();
    for (int ridx = 0; ridx < rowList.size(); ridx++) {
      Row row = rowList.get(ridx);
      // Rows whose list position or explicit index passes 65536 are skipped entirely, together
      // with their cells.
      if (ridx + 1 > 65536 || row.getIndex() > 65536)
        continue;

      // rNo is the effective one-based row number; it starts as the list position and is replaced
      // by an explicit index below, then bounds MergeDown.
      int rNo = ridx + 1;
      Element rowElement =
        document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Row");
      tElement.appendChild(rowElement);

      attr = row.getAutoFitHeight();
      if (attr != null && attr.length() > 0)
        rowElement.setAttributeNS(
          "urn:schemas-microsoft-com:office:spreadsheet",
          "ss:AutoFitHeight",
          attr);

      attr = row.getHeight();
      if (attr != null && attr.length() > 0)
        rowElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Height", attr);

      // The index is written only when it skips ahead of the sequential position: the fourth row
      // (ridx 3) with index 10 gets ss:Index="10" and rNo becomes 10. An index at or below the
      // position is left out, so the row falls at its sequential place.
      if (row.getIndex() > ridx + 1) {
        rowElement.setAttributeNS(
          "urn:schemas-microsoft-com:office:spreadsheet",
          "ss:Index",
          Integer.toString(row.getIndex()));
        rNo = row.getIndex();
      }

      attr = row.getStyleID();
      if (attr != null && attr.length() > 0)
        rowElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", attr);

      for (cidx = 0; cidx < row.size(); cidx++) {
        Cell cell = row.get(cidx);
        // Cells whose position or explicit index passes 256 are skipped, the column counterpart of
        // the row limit above.
        if (cidx + 1 > 256 || cell.getIndex() > 256)
          continue;

        // cNo is the effective one-based column number, defaulting to the position and replaced by
        // an explicit index that skips ahead, in the same way as rows.
        int cNo = cidx + 1;
        Element cellElement =
          document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Cell");
        rowElement.appendChild(cellElement);

        attr = cell.getStyleID();
        if (attr != null && attr.length() > 0)
          cellElement.setAttributeNS(
            "urn:schemas-microsoft-com:office:spreadsheet",
            "ss:StyleID",
            attr);

        // Example: the second cell (cidx 1) with index 6 gets ss:Index="6" and cNo becomes 6; an
        // index of 2 or less is not written.
        if (cell.getIndex() > cidx + 1) {
          cellElement.setAttributeNS(
            "urn:schemas-microsoft-com:office:spreadsheet",
            "ss:Index",
            Integer.toString(cell.getIndex()));
          cNo = cell.getIndex();
        }

        // A merge reaching past column 256 is reduced to 256 - cNo - 1: at cNo 250 a MergeAcross
        // of 10 becomes 5. Values that fit are kept.
        int mergeAcross = cell.getMergeAcross();
        if (cNo + mergeAcross > 256)
          mergeAcross = 256 - cNo - 1;

        // Same rule for rows: at rNo 65530 a MergeDown of 20 becomes 65536 - 65530 - 1 = 5.
        int mergeDown = cell.getMergeDown();
        if (rNo + mergeDown > 65536)
          mergeDown = 65536 - rNo - 1;

        // Zero or negative merge counts, including ones reduced to that range by the clamping,
        // produce no attribute.
        if (mergeAcross > 0)
          cellElement.setAttributeNS(
            "urn:schemas-microsoft-com:office:spreadsheet",
            "ss:MergeAcross",
            Integer.toString(mergeAcross));

        if (mergeDown > 0)
          cellElement.setAttributeNS(
            "urn:schemas-microsoft-com:office:spreadsheet",
            "ss:MergeDown",
            Integer.toString(mergeDown));

        // The formula is written as a plain attribute next to any Data child.
        attr = cell.getFormula();
        if (attr != null && attr.length() > 0)
          cellElement.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Formula",
            attr);

        cell.getRichText();

        // A cell with a null or empty value gets no Data element, so a Cell may carry only style,
        // index, merge or formula attributes.
        String cellValue = cell.getValue();
        if (cellValue != null && cellValue.length() > 0) {
          // The qualified name "ss:Data" gives the element the ss prefix in its spreadsheet
          // namespace.
          Element dElement =
            document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Data");
          cellElement.appendChild(dElement);

          attr = cell.getType();
          if (attr != null && attr.length() > 0)
            dElement
              .setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Type", attr);

          // Values over 32767 characters are cut to their first 32764 plus "...", giving exactly
          // 32767; a value of 40000 characters ends up at 32767.
          if (cellValue.length() > 32767) {
            cellValue = cellValue.substring(0, 32764) + "...";
          }

          /* write line feeds as unescaped character references */
          StringTokenizer stok = new StringTokenizer(cellValue, "\n", true);
          // Because the tokenizer returns delimiters, each '\n' arrives as its own token: "a\nb"
          // yields "a", "\n", "b", and two consecutive line feeds yield two separate "\n" tokens,
          // each written as its own line break.
          while (stok.hasMoreTokens()) {
            String token = stok.nextToken();
            if (token.length() == 1 && token.charAt(0) == '\n') {
              // Each line feed is written as the literal text "&#10;" between the two processing
              // instructions that a javax.xml.transform Transformer reads as "disable output
              // escaping" and "enable output escaping". With a Transformer, the reference then
              // comes out unescaped and survives as a real line break inside the cell. Without the
              // pair it would be serialized as "&amp;#10;" and show up as visible text.
              dElement.appendChild(document.createProcessingInstruction(
                "javax.xml.transform.disable-output-escaping",
                null));
              dElement.appendChild(document.createTextNode("&#10;"));
              dElement.appendChild(document.createProcessingInstruction(
                "javax.xml.transform.enable-output-escaping",
                null));
            } else {
              // Ordinary text segments become normal text nodes and are escaped as usual when
              // serialized.
              dElement.appendChild(document.createTextNode(token));
            }
          }
        }

        String comment = cell.getComment();
        // A non-empty comment is truncated with the same 32764 + "..." rule as values and written
        // as a Comment element holding Data and an HTML Font element.
        if (comment != null && comment.length() > 0) {
          if (comment.length() > 32767)
            comment = comment.substring(0, 32764) + "...";

          Element cmElement =
            document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Comment");
          cellElement.appendChild(cmElement);

          Element dElement =
            document.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Data");
          // Data inside the comment declares the HTML namespace as its default through a plain
          // attribute, so its Font child serializes in that namespace.
          dElement.setAttribute("xmlns", "http://www.w3.org/TR/REC-html40");
          cmElement.appendChild(dElement);

          Element fElement = document.createElementNS("http://www.w3.org/TR/REC-html40", "Font");
          // The comment text is set at font size 8.
          fElement.setAttributeNS("xmlns:html", "html:Size", "8");
          dElement.appendChild(fElement);

          fElement.appendChild(document.createTextNode(comment));
        }
      }
    }
  }

  /**
   * WorksheetOptions write.
   * 
   * @param document
   *          Document
   * @param wsEl
   *          Parent element to be written.
   * @param wo
   *          WorksheetOptions to be written.
   */
  private static void writeWorksheetOptions(
    Document document,
    Element wsEl,
    WorksheetOptions wo) {
    // The default xmlns attribute puts the options block in the excel namespace, like its
    // children.
    Element woEl =
      document.createElementNS("urn:schemas-microsoft-com:office:excel", "WorksheetOptions");
    woEl.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");
    wsEl.appendChild(woEl);

    // A negative tab color index means "none"; 0 and above are written as given.
    if (wo.getTabColorIndex() >= 0) {
      Element tiEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "TabColorIndex");
      tiEl.appendChild(document.createTextNode(String.valueOf(wo.getTabColorIndex())));
      woEl.appendChild(tiEl);
    }

    // DoNotDisplayGridlines is an empty flag element; its presence alone carries the meaning.
    if (wo.isNoGridLine()) {
      woEl.appendChild(document.createElementNS(
        "urn:schemas-microsoft-com:office:excel",
        "DoNotDisplayGridlines"));
    }

    // ActiveCol and ActiveRow are built here but attached later to a Pane chosen by the split
    // configuration; when no Pane receives them they are never written.
    Element activeC = null;
    Element activeB = null;

    // Only positive values count: an active column or row of 0 is treated as not set.
    if (wo.getActiveColumn() > 0) {
      activeC =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveCol");
      activeC.appendChild(document.createTextNode(Integer.toString(wo.getActiveColumn())));
    }

    if (wo.getActiveRow() > 0) {
      activeB = document.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveRow");
      activeB.appendChild(document.createTextNode(Integer.toString(wo.getActiveRow())));
    }

    /* freeze panes */
    if (wo.isSplit()) {
      // FreezePanes and FrozenNoSplit are always written as a pair when the split flag is set,
      // independent of the split positions below.
      woEl.appendChild(document.createElementNS(
        "urn:schemas-microsoft-com:office:excel",
        "FreezePanes"));
      woEl.appendChild(document.createElementNS(
        "urn:schemas-microsoft-com:office:excel",
        "FrozenNoSplit"));
    }

    // -1 marks "no horizontal split"; otherwise the same number is written as SplitHorizontal and
    // as TopRowBottomPane.
    if (wo.getSplitHorizontal() != -1) {
      Element shEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "SplitHorizontal");
      woEl.appendChild(shEl);
      shEl.appendChild(document.createTextNode(Integer.toString(wo.getSplitHorizontal())));

      Element bEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "TopRowBottomPane");
      woEl.appendChild(bEl);
      bEl.appendChild(document.createTextNode(Integer.toString(wo.getSplitHorizontal())));
    }

    // Likewise -1 marks "no vertical split", and the value is repeated as LeftColumnRightPane.
    if (wo.getSplitVertical() != -1) {
      Element svEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "SplitVertical");
      woEl.appendChild(svEl);
      svEl.appendChild(document.createTextNode(Integer.toString(wo.getSplitVertical())));

      Element rEl =
        document.createElementNS("urn:schemas-microsoft-com:office:excel", "LeftColumnRightPane");
      woEl.appendChild(rEl);
      rEl.appendChild(document.createTextNode(Integer.toString(wo.getSplitVertical())));
    }

    // ActivePane is created in advance but appended only in the three cases that have a split.
    Element pEl = document.createElementNS("urn:schemas-microsoft-com:office:excel", "ActivePane");

    // Four cases follow: no split writes only pane 3, and only when both active row and column
    // exist; horizontal only writes ActivePane 2 with panes 3 and 2; vertical only writes
    // ActivePane 1 with panes 3 and 1; both write ActivePane 0 with panes 3, 2, 1 and 0.
    if (wo.getSplitVertical() == -1) {
      if (wo.getSplitHorizontal() == -1) {
        // Without any split, Panes is written only when both an active row and an active column
        // are set; if just one is set, neither reaches the output.
        if (activeB != null && activeC != null) {
          Element psEl =
            document.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
          woEl.appendChild(psEl);

          Element vEl =
            document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
          psEl.appendChild(vEl);

          Element nEl =
            document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
          vEl.appendChild(nEl);
          nEl.appendChild(document.createTextNode("3"));

          // ActiveRow is placed before ActiveCol inside the pane, the same order used in every
          // branch.
          if (activeB != null)
            vEl.appendChild(activeB);

          if (activeC != null)
            vEl.appendChild(activeC);
        }

      } else {
        // Horizontal split only: ActivePane 2 names the lower pane, which is also the pane that
        // receives the active row and column.
        woEl.appendChild(pEl);
        pEl.appendChild(document.createTextNode("2"));

        Element psEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
        woEl.appendChild(psEl);

        Element vEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(vEl);

        Element nEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        vEl.appendChild(nEl);
        nEl.appendChild(document.createTextNode("3"));

        Element h1El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(h1El);

        Element n1El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        h1El.appendChild(n1El);
        n1El.appendChild(document.createTextNode("2"));

        // The active row and column go into the pane named by ActivePane, here pane 2.
        if (activeB != null)
          h1El.appendChild(activeB);

        if (activeC != null)
          h1El.appendChild(activeC);
      }
    } else {
      if (wo.getSplitHorizontal() == -1) {
        // Vertical split only: ActivePane 1 names the right-hand pane, and pane 1 is written after
        // pane 3 to carry the active cell.
        woEl.appendChild(pEl);
        pEl.appendChild(document.createTextNode("1"));

        Element psEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
        woEl.appendChild(psEl);

        Element vEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(vEl);

        Element nEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        vEl.appendChild(nEl);
        nEl.appendChild(document.createTextNode("3"));

        Element v1El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(v1El);

        Element n1El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        v1El.appendChild(n1El);
        n1El.appendChild(document.createTextNode("1"));

        // The active position goes into pane 1, matching ActivePane 1 above.
        if (activeB != null)
          v1El.appendChild(activeB);

        if (activeC != null)
          v1El.appendChild(activeC);
      } else {
        // Both splits: four panes are written, 3, 2, 1 and 0 in that order, and ActivePane 0
        // selects the last one.
        woEl.appendChild(pEl);
        pEl.appendChild(document.createTextNode("0"));

        Element psEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
        woEl.appendChild(psEl);

        Element vEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(vEl);

        Element nEl =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        vEl.appendChild(nEl);
        nEl.appendChild(document.createTextNode("3"));

        Element h1El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(h1El);

        Element n1El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        h1El.appendChild(n1El);
        n1El.appendChild(document.createTextNode("2"));

        Element h2El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(h2El);

        Element n2El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        h2El.appendChild(n2El);
        n2El.appendChild(document.createTextNode("1"));

        Element h3El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
        psEl.appendChild(h3El);

        Element n3El =
          document.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
        h3El.appendChild(n3El);
        n3El.appendChild(document.createTextNode("0"));

        // Only pane 0, the active pane, receives the active row and column; each of these elements
        // can be appended to one pane only.
        if (activeB != null)
          h3El.appendChild(activeB);

        if (activeC != null)
          h3El.appendChild(activeC);
      }
    }
  }

  /**
   * AutoFilter write.
   * 
   * @param document
   *          Document
   * @param wsEl
   *          Parent element to be written.
   * @param af
   *          AutoFilter to be written.
   */
  private static void writeAutoFilter(Document document, Element wsEl, AutoFilter af) {
    // Nothing is written when there is no filter or it is switched off, so AutoFilter appears only
    // for active filters.
    if (af == null || !af.isAutoFilterOn())
      return;

    Element afEl =
      document.createElementNS("urn:schemas-microsoft-com:office:excel", "AutoFilter");
    afEl.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");

    // The range is built in R1C1 notation from the four values as stored: start row 1, column 1
    // and end row 10, column 4 give "R1C1:R10C4".
    afEl.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:Range", new StringBuffer()
      .append("R")
      .append(af.getStartRow())
      .append("C")
      .append(af.getStartColumn())
      .append(":R")
      .append(af.getEndRow())
      .append("C")
      .append(af.getEndColumn())
      .toString());
    // Appended last, after Table and WorksheetOptions, so AutoFilter always closes the Worksheet
    // element.
    wsEl.appendChild(afEl);
  }
}
