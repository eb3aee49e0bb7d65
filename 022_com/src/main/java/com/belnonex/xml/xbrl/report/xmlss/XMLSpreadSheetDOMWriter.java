/*
 * Turns an in-memory Workbook model into an XML spreadsheet DOM, with write as the entry point and
 * each other builder method appending one part of the tree under the root that write creates.
 * Parts are emitted in a fixed order: document properties, workbook options, styles, then
 * worksheets. The settings block holding the custom colour palette is built last and inserted
 * ahead of the workbook options. Two collections live only for one write call: the list of
 * distinct colours gathered from styles, and the lower-cased set of sheet names that keeps names
 * unique. getColor and getColorString convert between colour text and java.awt.Color.
 */
package com.belnonex.xml.xbrl.report.xmlss;

import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.ColorPalette;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.RichText;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * All methods are static and the only fields are constant colour tables, so a write call keeps its
 * working state in the locals it passes down to the builder methods.
 */
public class XMLSpreadSheetDOMWriter {
   /**
    * Characters that createWorksheet swaps for '_' in sheet names: ASCII punctuation marks plus
    * full-width or typographic forms of the same marks.
    */
   public static final String INVALID_SHEET_NAME_CHARS = ":\\/?*[]\"'：￥／？＊［］”’";

   /**
    * Colour names accepted by getColor, in upper case because getColor upper-cases its input
    * before lookup. This array runs parallel to COLORS, so entry i must name COLORS[i] and both
    * arrays must keep the same length. Spellings with and without an underscore map to the same
    * colour.
    */
   private static final String[] COLOR_KEYS = {
         "WHITE",
         "LIGHTGRAY",
         "LIGHT_GRAY",
         "GRAY",
         "DARKGRAY",
         "DARK_GRAY",
         "BLACK",
         "RED",
         "PINK",
         "ORANGE",
         "YELLOW",
         "GREEN",
         "MAGENTA",
         "CYAN",
         "BLUE"
      };

   /**
    * Colour for each entry of COLOR_KEYS at the same index; LIGHT_GRAY and DARK_GRAY each appear
    * twice to match the two spellings of their names.
    */
   private static final Color[] COLORS = { Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.GRAY,
         Color.DARK_GRAY, Color.DARK_GRAY, Color.BLACK, Color.RED, Color.PINK, Color.ORANGE, Color.YELLOW,
         Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE };

   /**
    * Maps an upper-case name to its Color and is filled once by the static block below; getColor
    * returns null for any name not in it.
    */
   private static final Map COLOR_MAP = new HashMap();

   static {
      // Pairs the two parallel arrays by index; if COLORS were shorter than COLOR_KEYS this loop
      // would throw during class initialisation.
      for (int i = 0; i < COLOR_KEYS.length; i++) {
         COLOR_MAP.put(COLOR_KEYS[i], COLORS[i]);
      }
   }

   /**
    * Fills an empty DOM Document with the whole workbook. The processing instruction and the root
    * must be appended before anything else, because every later step hangs below bookNode and a
    * DOM Document accepts only one root element.
    */
   public static void write(Document doc, Workbook book) {
      doc.appendChild(doc.createProcessingInstruction("mso-application", "progid=\"Excel.Sheet\""));

      // Root Workbook element. The namespace declarations are set as plain attributes so the
      // serialized output carries the default namespace and the ss, o, x and html prefixes that
      // the child elements use.
      Element bookNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Workbook");
      bookNode.setAttribute("xmlns", "urn:schemas-microsoft-com:office:spreadsheet");
      bookNode.setAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
      bookNode.setAttribute("xmlns:x", "urn:schemas-microsoft-com:office:excel");
      bookNode.setAttribute("xmlns:ss", "urn:schemas-microsoft-com:office:spreadsheet");
      bookNode.setAttribute("xmlns:html", "http://www.w3.org/TR/REC-html40");

      doc.appendChild(bookNode);

      createWorkbookProperties(doc, bookNode, book.getWorkbookProperties());
      createWorkbookOption(doc, bookNode, book.getWorkbookOptions());

      // Distinct colours met in styles, in order of first appearance. createStyles fills this list
      // and createWorkbookSettings reads it, so styles must be processed before the settings are
      // built.
      List colorList = new ArrayList();
      // Lower-cased names already given to worksheets in this call; createWorksheet checks it and
      // adds to it so that sheet names stay unique regardless of case.
      Set sheetNames = new HashSet();

      createStyles(doc, bookNode, book.getStyles(), colorList);

      WorksheetList worksheetList = book.getWorksheets();

      // Sheets are written in list order, so when two names collide, the later sheet is the one
      // renamed.
      for (int i = 0; i < worksheetList.size(); i++) {
         createWorksheet(doc, bookNode, book, worksheetList.get(i), colorList, sheetNames);
      }

      // Must run after createWorkbookOption, because it places its element in front of the
      // ExcelWorkbook element that call appended.
      createWorkbookSettings(doc, bookNode, colorList);
   }

   /**
    * Writes the four DocumentProperties children in a fixed order, each holding its getter's value
    * as a single text node.
    */
   private static void createWorkbookProperties(Document doc, Element bookNode, WorkbookProperties properties) {
      Element propElem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "DocumentProperties");
      propElem.setAttribute("xmlns", "urn:schemas-microsoft-com:office:office");

      bookNode.appendChild(propElem);

      Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Author");
      elem.appendChild(doc.createTextNode(properties.getAuthor()));
      propElem.appendChild(elem);

      elem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Created");
      elem.appendChild(doc.createTextNode(properties.getCreated()));
      propElem.appendChild(elem);

      elem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Company");
      elem.appendChild(doc.createTextNode(properties.getCompany()));
      propElem.appendChild(elem);

      elem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Version");
      elem.appendChild(doc.createTextNode(properties.getVersion()));
      propElem.appendChild(elem);
   }

   /**
    * Builds the custom palette. replaceColors is given the collected colours, and only the slots
    * the palette reports as replaced are written, each as a Color entry with a 1-based Index and a
    * '#RRGGBB' value. Example: if slots 0 and 7 were replaced, Index 1 and Index 8 are written.
    */
   private static void createWorkbookSettings(Document doc, Element bookNode, List colors) {
      Element settingsElem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "OfficeDocumentSettings");
      settingsElem.setAttribute("xmlns", "urn:schemas-microsoft-com:office:office");

      ColorPalette palette = new ColorPalette();
      palette.replaceColors(colors);

      Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Colors");
      settingsElem.appendChild(elem);

      int columCount = palette.getColorCount();

      for (int i = 0; i < columCount; i++) {
         if (palette.isReplaced(i)) {
            Element colorElem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Color");

            elem.appendChild(colorElem);

            Element indexElem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "Index");
            // Slot positions are 0-based in ColorPalette but written 1-based, so i = 0 becomes
            // Index 1.
            indexElem.appendChild(doc.createTextNode(String.valueOf(i + 1)));
            colorElem.appendChild(indexElem);

            Element rgbElem = doc.createElementNS("urn:schemas-microsoft-com:office:office", "RGB");
            rgbElem.appendChild(doc.createTextNode(getColorString(palette.getColor(i))));
            colorElem.appendChild(rgbElem);
         }
      }

      // When no slot was replaced, Colors stays empty and the whole settings block is dropped.
      // Otherwise the block is inserted before the first ExcelWorkbook child of the root, which
      // places it between DocumentProperties and ExcelWorkbook.
      if (elem.getChildNodes().getLength() > 0) {
         bookNode.insertBefore(settingsElem, XMLUtils.getChildElementsByTagNameNS(bookNode,
            "urn:schemas-microsoft-com:office:excel", "ExcelWorkbook").item(0));
      }
   }

   /**
    * Formats the red, green and blue components as '#RRGGBB' in upper-case hex, two digits each,
    * and ignores alpha. Example: new Color(255, 8, 0) gives '#FF0800'.
    */
   public static String getColorString(Color color) {
      int red = color.getRed();
      int green = color.getGreen();
      int blue = color.getBlue();

      return new StringBuffer().append("#").append(toHexString(red, 2)).append(toHexString(green, 2)).append(
         toHexString(blue, 2)).toString();
   }

   /**
    * Returns the upper-case hex of value, left-padded with zeros and then cut to its last length
    * digits. When the text is short, length - 1 zeros are added, which is always enough because
    * the hex text has at least one digit. Example with length 2: 8 gives '8', padded to '08'; 0
    * gives '00'; 0x1A3 keeps only 'A3'.
    */
   private static String toHexString(int value, int length) {
      String ret = Integer.toHexString(value).toUpperCase();

      if (ret.length() < length) {
         for (int i = 0; i < length - 1; i++) {
            ret = new StringBuffer().append("0").append(ret).toString();
         }
      }

      return ret.substring(ret.length() - length, ret.length());
   }

   /**
    * Parses either '#RRGGBB' hex in any letter case or one of the names in COLOR_KEYS, ignoring
    * case. Anything else, such as '#FFF' or 'purple', yields null. A null argument throws
    * NullPointerException from toUpperCase, which is why callers check for null first.
    */
   public static Color getColor(String color) {
      String key = color.toUpperCase();

      //#FF00FF 色指定の場合
      if ((key.length() == 7) && key.matches("#[0-9A-F]+")) {
         // The length check plus the pattern guarantee exactly six hex digits after '#', so the
         // three two-character slices always parse. Example: '#ff8000' becomes '#FF8000' and then
         // Color(255, 128, 0).
         String redStr = key.substring(1, 3);
         String greenStr = key.substring(3, 5);
         String blueStr = key.substring(5, 7);

         return new Color(Integer.parseInt(redStr, 16), Integer.parseInt(greenStr, 16), Integer.parseInt(blueStr,
               16));
      } else {
         // Named colours are matched in any case, so 'Gray' and 'gray' both find GRAY; unknown
         // names give null.
         return (Color) COLOR_MAP.get(key);
      }
   }

   /**
    * Writes the ExcelWorkbook element. Window height, width and position are written as a group,
    * and only when the options report a window size. ActiveSheet and the two protection flags are
    * always written, with the flags as 'True' or 'False'.
    */
   private static void createWorkbookOption(Document doc, Element bookNode, WorkbookOptions options) {
      Element optionsElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ExcelWorkbook");
      optionsElem.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");

      bookNode.appendChild(optionsElem);

      if (options.isWindowSizeSpecified()) {
         Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowHeight");
         elem.appendChild(doc.createTextNode(Integer.toString(options.getWindowH())));
         optionsElem.appendChild(elem);

         elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowWidth");
         elem.appendChild(doc.createTextNode(Integer.toString(options.getWindowW())));
         optionsElem.appendChild(elem);

         elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowTopX");
         elem.appendChild(doc.createTextNode(Integer.toString(options.getWindowX())));
         optionsElem.appendChild(elem);

         elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowTopY");
         elem.appendChild(doc.createTextNode(Integer.toString(options.getWindowY())));
         optionsElem.appendChild(elem);
      }

      Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveSheet");
      elem.appendChild(doc.createTextNode(Integer.toString(options.getActiveSheet())));
      optionsElem.appendChild(elem);

      elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ProtectStructure");
      elem.appendChild(doc.createTextNode(options.protectStructure() ? "True" : "False"));
      optionsElem.appendChild(elem);

      elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ProtectWindows");
      elem.appendChild(doc.createTextNode(options.protectWindows() ? "True" : "False"));
      optionsElem.appendChild(elem);
   }

   /**
    * Writes one Style element per name, in the order the enumeration yields them, and as a side
    * effect records each style's interior and font colour in colors. Colour text that getColor
    * cannot parse is left out of the palette but is still written unchanged into the style by
    * createStyle. List.contains uses Color.equals, so two spellings of the same RGB value, such as
    * 'red' and '#FF0000', are stored once.
    */
   private static void createStyles(Document doc, Element bookNode, StyleTable styleTable, List colors) {
      Element stylesNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Styles");

      bookNode.appendChild(stylesNode);

      Enumeration names = styleTable.getStyleNames();

      while (names.hasMoreElements()) {
         Style style = styleTable.getStyle((String) names.nextElement());

         String interiorColor = style.getInteriorColor();

         if (interiorColor != null) {
            Color color = getColor(interiorColor);

            if (color != null) {
               if (!colors.contains(color)) {
                  colors.add(color);
               }
            }
         }

         String fontColor = style.getFontColor();

         if (fontColor != null) {
            Color color = getColor(fontColor);

            if (color != null) {
               if (!colors.contains(color)) {
                  colors.add(color);
               }
            }
         }

         createStyle(doc, stylesNode, style);
      }
   }

   /**
    * Writes a Style element with its ss:ID and optional name, then one child for each feature the
    * style reports: Alignment, Borders, Font, Interior, NumberFormat and Protection, in that
    * order. Each string attribute is added only when it is non-null and non-empty, so an absent
    * setting leaves the attribute out.
    */
   private static void createStyle(Document doc, Element stylesNode, Style style) {
      Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Style");
      stylesNode.appendChild(elem);

      // ss:ID is always written; rows, columns, cells and tables elsewhere in the sheet name a
      // style through their ss:StyleID attributes.
      elem.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ID", style.getID());

      String attr = style.getName();

      if (attr != null && attr.length() != 0) {
         elem.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Name", attr);
      }

      Element child;

      if (style.isAlignment()) {
         child = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Alignment");
         elem.appendChild(child);

         attr = style.gethAlignment();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Horizontal", attr);
         }

         attr = style.getvAlignment();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Vertical", attr);
         }

         attr = style.getWrapText();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:WrapText", attr);
         }

         // Indent is written only when positive and is capped at 15: 20 becomes 15, while 0 or a
         // negative value writes no ss:Indent.
         int indent = style.gethIndent();

         if (indent > 0) {
            if (indent > 15) {
               indent = 15;
            }

            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Indent", String.valueOf(
                  indent));
         }
      }

      // Borders holds one Border for each side that is switched on, in the order Top, Bottom,
      // Right, Left, and each Border may carry its own line style and weight. Borders is appended
      // whenever isBorder is true, so it stays empty if no side is on.
      if (style.isBorder()) {
         child = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Borders");
         elem.appendChild(child);

         if (style.isTopBorder()) {
            Element e = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
            e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Top");

            String attr2 = style.getTopBorderLineStyle();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", attr2);
            }

            attr2 = style.getTopBorderWeight();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", attr2);
            }

            child.appendChild(e);
         }

         if (style.isBottomBorder()) {
            Element e = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
            e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Bottom");

            String attr2 = style.getBottomBorderLineStyle();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", attr2);
            }

            attr2 = style.getBottomBorderWeight();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", attr2);
            }

            child.appendChild(e);
         }

         if (style.isRightBorder()) {
            Element e = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
            e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Right");

            String attr2 = style.getRightBorderLineStyle();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", attr2);
            }

            attr2 = style.getRightBorderWeight();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", attr2);
            }

            child.appendChild(e);
         }

         if (style.isLeftBorder()) {
            Element e = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
            e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Left");

            String attr2 = style.getLeftBorderLineStyle();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", attr2);
            }

            attr2 = style.getLeftBorderWeight();

            if (attr2 != null && attr2.length() != 0) {
               e.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", attr2);
            }

            child.appendChild(e);
         }
      }

      // The Font attributes mix namespaces: CharSet and Family use the x prefix and the rest use
      // ss. The font colour text is written as given, without passing through getColor, and Bold
      // and Italic appear as '1' only when set.
      if (style.isFont()) {
         child = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Font");

         attr = style.getFontName();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:FontName", attr);
         }

         attr = style.getFontCharset();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:CharSet", attr);
         }

         attr = style.getFontFamily();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:Family", attr);
         }

         attr = style.getFontSize();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Size", attr);
         }

         attr = style.getFontColor();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", attr);
         }

         if (style.isFontBold()) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Bold", "1");
         }

         if (style.isFontItalic()) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Italic", "1");
         }

         elem.appendChild(child);
      }

      // The interior colour is likewise copied as given; createStyles already added its palette
      // entry.
      if (style.isInterior()) {
         child = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Interior");

         attr = style.getInteriorColor();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", attr);
         }

         attr = style.getInteriorPattern();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Pattern", attr);
         }

         elem.appendChild(child);
      }

      if (style.isNumberFormat()) {
         child = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "NumberFormat");
         elem.appendChild(child);

         attr = style.getNumberFormatPattern();

         if (attr != null && attr.length() != 0) {
            child.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Format", attr);
         }
      }

      // Protection is appended as an empty element.
      if (style.isProtection()) {
         child = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Protection");
         elem.appendChild(child);

         attr = style.getNumberFormatPattern();
      }
   }

   /**
    * Cleans the sheet name and writes the Worksheet element. In order, it replaces a null or empty
    * name with 'Sheet', swaps each character found in INVALID_SHEET_NAME_CHARS for '_', cuts the
    * result to 31 characters, and then makes it unique ignoring case. Each change is reported on
    * System.err. Truncation runs before the uniqueness check, so the name that is checked and
    * stored is the final one.
    */
   private static void createWorksheet(Document doc, Element bookNode, Workbook book, Worksheet worksheet, List colors,
      Set sheetNames) {
      String sheetName = worksheet.getName();

      if ((sheetName == null) || (sheetName.length() == 0)) {
         System.err.println("XMLSS: No sheet name (->fixed)");
         sheetName = "Sheet";
      }

      StringBuffer buff = new StringBuffer();

      int fileNameLength = sheetName.length();

      for (int j = 0; j < fileNameLength; j++) {
         char c = sheetName.charAt(j);

         if (INVALID_SHEET_NAME_CHARS.indexOf(c) >= 0) {
            c = '_';
         }

         buff.append(c);
      }

      String newSheetName = buff.toString();

      if (!newSheetName.equals(sheetName)) {
         System.err.println(new StringBuffer().append("XMLSS: Invalid sheet name: ").append(sheetName).append(
            " (->fixed)").toString());
         sheetName = newSheetName;
      }

      // Example: a 40-character name keeps only its first 31 characters.
      if (sheetName.length() > 31) {
         System.err.println(new StringBuffer().append("XMLSS: Too long sheet name: ").append(sheetName).append(
            " (->fixed)").toString());
         sheetName = sheetName.substring(0, 31);
      }

      // Names are compared ignoring case, so 'Data' collides with an earlier 'DATA'.
      if (sheetNames.contains(sheetName.toLowerCase())) {
         System.err.println(new StringBuffer().append("XMLSS: Duplicate sheet name: ").append(sheetName).append(
            " (->fixed)").toString());

         String oldSheetName = sheetName;
         // Suffixes start at _2. Each candidate drops the last three characters of the name and
         // appends '_' and the counter, so a name of up to 31 characters stays within 31 with a
         // two-digit counter. Math.max stops the cut going negative for short names. Example:
         // 'Summary' becomes 'Summ_2', then 'Summ_3' if that is taken too, and 'AB' becomes '_2'.
         int count = 2;

         while (sheetNames.contains(sheetName.toLowerCase())) {
            // After 98 candidates (counters 2 to 99) are all in use, the method stops with
            // XMLSpreadSheetException, naming the last candidate tried.
            if (count > 99) {
               throw new XMLSpreadSheetException(new StringBuffer().append("The sheet name '").append(sheetName).append(
                  "' is already used.").toString());
            }

            sheetName = new StringBuffer().append(oldSheetName.substring(0, Math.max(0, oldSheetName.length() - 3)))
               .append("_").append(count++).toString();
         }
      }

      // Stored in lower case so that later sheets are compared without regard to case.
      sheetNames.add(sheetName.toLowerCase());

      Element sheetNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Worksheet");
      sheetNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Name", sheetName);
      bookNode.appendChild(sheetNode);

      // Table, WorksheetOptions and AutoFilter are appended as children of the Worksheet in this
      // order.
      createTable(doc, sheetNode, book, worksheet.getTable(), colors);
      createWorksheetOptions(doc, sheetNode, worksheet.getWorksheetOptions());
      createAutoFilter(doc, sheetNode, worksheet.getAutoFilter());
   }

   /**
    * Writes the Table element with its size attributes, then the Column elements, then the Row and
    * Cell elements. A Row or Cell gets an explicit ss:Index only when its model index is larger
    * than its position. Rows beyond 65536 and cells beyond 256 are skipped, and merge spans are
    * cut to stay within those limits.
    */
   private static void createTable(Document doc, Element sheetNode, Workbook book, Table table, List colors) {

      Element tableNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Table");

      // The declared column count is written as given and also caps how many model Column elements
      // are written below.
      int expandedColumnCount = table.getExpandedColumnCount();

      tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ExpandedColumnCount", Integer
         .toString(expandedColumnCount));
      tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ExpandedRowCount", Integer
         .toString(table.getExpandedRowCount()));
      tableNode.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:FullColumns", Integer.toString(
            table.getFullColumns()));
      tableNode.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:FullRows", Integer.toString(table
            .getFullRows()));

      // Default column width, default row height and table style are optional and written only
      // when non-empty.
      String dcw = table.getDefaultColumnWidth();

      if ((dcw != null) && (dcw.length() > 0)) {
         tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:DefaultColumnWidth", dcw);
      }

      String drh = table.getDefaultRowHeight();

      if ((drh != null) && (drh.length() > 0)) {
         tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:DefaultRowHeight", drh);
      }

      String style = table.getStyleID();

      if ((style != null) && (style.length() > 0)) {
         tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", style);
      }

      sheetNode.appendChild(tableNode);

      int index;
      ColumnList cols = table.getCols();
      int count;

      // count is the number of model columns to write: the smaller of the declared count and the
      // list size. Example: 5 declared with 8 in the list writes 5 columns; 5 declared with 3
      // writes 3 columns and adds 2 fillers later.
      if (expandedColumnCount > cols.size()) {
         count = cols.size();
      } else {
         count = expandedColumnCount;
      }

      for (int i = 0; i < count; i++) {
         Column col = cols.get(i);

         index = i;

         Element colNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Column");
         tableNode.appendChild(colNode);

         String awf = col.getAutoFitWidth();

         if ((awf != null) && (awf.length() > 0)) {
            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:AutoFitWidth", awf);
         }

         String cw = col.getWidth();

         if ((cw != null) && (cw.length() > 0)) {
            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Width", cw);
         }

         String attr = col.getHidden();

         if ((attr != null) && (attr.length() > 0)) {
            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Hidden", attr);
         }

         String cs = col.getStyleID();

         if ((cs != null) && (cs.length() > 0)) {
            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", cs);
         }

         // ss:Index is written when the column's index is greater than its 0-based list position
         // i. Example: the first column (i = 0) with index 1 gets ss:Index="1", while the third
         // column (i = 2) with index 2 gets none.
         if (col.getIndex() > index) {
            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Index", Integer.toString(
                  col.getIndex()));
         }
      }

      // Pads up to the declared count with filler columns that have auto-fit off and width 54, so
      // a short list still yields the declared number of Column elements.
      if (expandedColumnCount > cols.size()) {
         count = cols.size();

         for (int i = count; i < expandedColumnCount; i++) {
            Element colNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Column");
            tableNode.appendChild(colNode);

            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:AutoFitWidth", "0");
            colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Width", "54");
         }
      }

      int rowCount;

      RowList rows = table.getRows();

      // index holds the 0-based list position of each row. rowCount holds the 1-based row number
      // of the current row, which the merge-down limit below relies on.
      for (int i = 0; i < rows.size(); i++) {
         Row row = rows.get(i);
         index = i;

         // A row whose list position or own index passes 65536 is skipped entirely, together with
         // all its cells.
         if ((index + 1 > 65536) || (row.getIndex() > 65536)) {
            continue;
         }

         // rowCount starts as the position-based row number and is replaced by the row's own index
         // when that index jumps ahead. Example: the fourth row in the list (index 3) with
         // getIndex 10 is written with ss:Index="10", and rowCount becomes 10.
         rowCount = index + 1;

         Element rowNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Row");
         tableNode.appendChild(rowNode);

         String arh = row.getAutoFitHeight();

         if ((arh != null) && (arh.length() > 0)) {
            rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:AutoFitHeight", arh);
         }

         String rh = row.getHeight();

         if ((rh != null) && (rh.length() > 0)) {
            rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Height", rh);
         }

         if (row.getIndex() > index + 1) {
            rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Index", Integer.toString(
                  row.getIndex()));

            rowCount = row.getIndex();
         }

         String rs = row.getStyleID();

         if ((rs != null) && (rs.length() > 0)) {
            rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", rs);
         }

         // count is reused here as the 1-based column number of the current cell, overwriting its
         // use in the column loops above.
         for (int j = 0; j < row.size(); j++) {
            Cell cell = row.get(j);

            count = j;

            // Cells past the 256th list position, or whose own index passes 256, are dropped.
            if ((count + 1 > 256) || (cell.getIndex() > 256)) {
               continue;
            }

            count++;

            Element cellNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Cell");

            rowNode.appendChild(cellNode);

            String cs = cell.getStyleID();

            if ((cs != null) && (cs.length() > 0)) {
               cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", cs);
            }

            // As with rows, a cell gets ss:Index only when its index is ahead of its position, and
            // count then follows that index. Example: the second cell (count 2) with index 5 is
            // written with ss:Index="5", and count becomes 5.
            if (cell.getIndex() > count) {
               cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Index", Integer.toString(
                     cell.getIndex()));
               count = cell.getIndex();
            }

            int mergeAcross = cell.getMergeAcross();

            // Cuts a horizontal merge that would pass column 256. Example: count 250 with
            // mergeAcross 10 gives 260 > 256, so mergeAcross becomes 256 - 250 - 1 = 5. A result
            // of 0 or less writes no MergeAcross attribute.
            if (count + mergeAcross > 256) {
               mergeAcross = 256 - count - 1;
            }

            int mergeDown = cell.getMergeDown();

            // Applies the same cut to vertical merges against 65536 rows, using rowCount: rowCount
            // 65530 with mergeDown 10 gives mergeDown 5.
            if (rowCount + mergeDown > 65536) {
               mergeDown = 65536 - rowCount - 1;
            }

            if (mergeAcross > 0) {
               cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:MergeAcross", Integer
                  .toString(mergeAcross));
            }

            if (mergeDown > 0) {
               cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:MergeDown", Integer
                  .toString(mergeDown));
            }

            // The formula text is written as given, in an attribute alongside any value.
            String formula = cell.getFormula();

            if ((formula != null) && (formula.length() > 0)) {

               cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Formula", formula);
            }

            String value = cell.getValue();
            RichText rt = cell.getRichText();

            if (rt != null) {
               value = cell.getValue();
            }

            // A Data element is added only for a non-empty value, so a cell with only a style,
            // formula or comment has none.
            if ((value != null) && (value.length() > 0)) {
               Element dataNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Data");
               cellNode.appendChild(dataNode);

               // ss:Type is copied from the cell as given and omitted when empty.
               String type = cell.getType();

               if ((type != null) && (type.length() > 0)) {
                  dataNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Type", type);
               }

               // Values longer than 32767 characters are cut to 32764 and given '...', which makes
               // them exactly 32767 long. Example: a 40000-character value ends up 32767
               // characters long.
               if (value.length() > 32767) {
                  value = new StringBuffer().append(value.substring(0, 32764)).append("...").toString();
               }

               // With returnDelims set to true, each newline comes back as its own one-character
               // token. So 'a', newline, 'b' yields three tokens, and two newlines in a row yield
               // two newline tokens with no empty text token between them.
               StringTokenizer st = new StringTokenizer(value, "\n", true);

               while (st.hasMoreTokens()) {
                  String token = st.nextToken();

                  if ((token.length() == 1) && (token.charAt(0) == '\n')) {
                     // Each line break is written as the literal text "&#10;" wrapped in the JAXP
                     // disable/enable output-escaping processing instructions. A Transformer that
                     // honours them writes a character reference instead of a raw newline. Without
                     // the wrapping, the text would be escaped to "&amp;#10;". Any other
                     // serializer writes the processing instructions into the output unchanged.
                     dataNode.appendChild(doc.createProcessingInstruction(
                           "javax.xml.transform.disable-output-escaping", null));
                     dataNode.appendChild(doc.createTextNode("&#10;"));
                     dataNode.appendChild(doc.createProcessingInstruction(
                           "javax.xml.transform.enable-output-escaping", null));
                  } else {
                     // Text between newlines is added as ordinary text nodes, which the serializer
                     // escapes in the usual way.
                     dataNode.appendChild(doc.createTextNode(token));
                  }
               }
            }

            String comment = cell.getComment();

            // A non-empty comment is cut by the same 32767-character rule as values. It is then
            // written as Comment, Data and an html Font of size 8, holding the whole text as one
            // node without splitting out newlines.
            if ((comment != null) && (comment.length() > 0)) {
               if (comment.length() > 32767) {
                  comment = new StringBuffer().append(comment.substring(0, 32764)).append("...").toString();
               }

               Element commentNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Comment");
               cellNode.appendChild(commentNode);

               Element dataNode = doc.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Data");
               // The Data element declares the html namespace as its default, matching the
               // namespace of the unprefixed Font child created below.
               dataNode.setAttribute("xmlns", "http://www.w3.org/TR/REC-html40");
               commentNode.appendChild(dataNode);

               Element fontNode = doc.createElementNS("http://www.w3.org/TR/REC-html40", "Font");
               fontNode.setAttributeNS("xmlns:html", "html:Size", "8");

               dataNode.appendChild(fontNode);
               fontNode.appendChild(doc.createTextNode(comment));
            }
         }
      }
   }

   /**
    * Writes WorksheetOptions: tab colour, gridlines, freeze flags, split positions, then the pane
    * layout. ActiveRow and ActiveCol are built first and placed later, inside the last Pane
    * written. The layout depends on which split values differ from -1: with neither there is no
    * ActivePane and at most one pane 3; horizontal only gives ActivePane 2; vertical only gives 1;
    * both give 0.
    */
   private static void createWorksheetOptions(Document doc, Element sheetNode, WorksheetOptions options) {
      Element optionsElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "WorksheetOptions");
      optionsElem.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");

      sheetNode.appendChild(optionsElem);

      // A tab colour index of 0 is written; only negative values leave it out.
      if (options.getTabColorIndex() >= 0) {
         Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "TabColorIndex");
         elem.appendChild(doc.createTextNode(String.valueOf(options.getTabColorIndex())));
         optionsElem.appendChild(elem);
      }

      if (options.isNoGridLine()) {
         optionsElem.appendChild(doc.createElementNS("urn:schemas-microsoft-com:office:excel",
               "DoNotDisplayGridlines"));
      }

      Element activeCol = null;
      Element activeRow = null;

      // The active column and the active row are each built only when positive, so 0 leaves them
      // unset.
      if (options.getActiveColumn() > 0) {
         activeCol = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveCol");
         activeCol.appendChild(doc.createTextNode(Integer.toString(options.getActiveColumn())));
      }

      if (options.getActiveRow() > 0) {
         activeRow = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveRow");
         activeRow.appendChild(doc.createTextNode(Integer.toString(options.getActiveRow())));
      }

      // FreezePanes and FrozenNoSplit always appear together, and neither depends on whether split
      // positions are given.
      if (options.isSplit()) {
         optionsElem.appendChild(doc.createElementNS("urn:schemas-microsoft-com:office:excel", "FreezePanes"));
         optionsElem.appendChild(doc.createElementNS("urn:schemas-microsoft-com:office:excel", "FrozenNoSplit"));
      }

      // -1 means no horizontal split. Otherwise the same value is written both as the split
      // position and as TopRowBottomPane.
      if (options.getSplitHorizontal() != -1) {
         Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "SplitHorizontal");
         optionsElem.appendChild(elem);
         elem.appendChild(doc.createTextNode(Integer.toString(options.getSplitHorizontal())));

         elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "TopRowBottomPane");
         optionsElem.appendChild(elem);
         elem.appendChild(doc.createTextNode(Integer.toString(options.getSplitHorizontal())));
      }

      // -1 means no vertical split. Otherwise the same value is written both as the split position
      // and as LeftColumnRightPane.
      if (options.getSplitVertical() != -1) {
         Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "SplitVertical");
         optionsElem.appendChild(elem);
         elem.appendChild(doc.createTextNode(Integer.toString(options.getSplitVertical())));

         elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "LeftColumnRightPane");
         optionsElem.appendChild(elem);
         elem.appendChild(doc.createTextNode(Integer.toString(options.getSplitVertical())));
      }

      // Created up front but appended only in the three branches that have a split; without a
      // split there is no ActivePane element.
      Element activePane = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "ActivePane");

      if (options.getSplitVertical() == -1) {
         if (options.getSplitHorizontal() == -1) {
            // With no split, a Panes block with pane 3 is written only when both an active row and
            // an active column are set; if only one is set, neither of them is written.
            if ((activeRow != null) && (activeCol != null)) {
               Element panesElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
               optionsElem.appendChild(panesElem);

               Element paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
               panesElem.appendChild(paneElem);

               Element numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
               paneElem.appendChild(numElem);
               numElem.appendChild(doc.createTextNode("3"));

               if (activeRow != null) {
                  paneElem.appendChild(activeRow);
               }

               if (activeCol != null) {
                  paneElem.appendChild(activeCol);
               }
            }
         } else {
            // Horizontal split only: panes 3 and 2 are written, with ActivePane 2 and the active
            // cell placed in pane 2.
            optionsElem.appendChild(activePane);
            activePane.appendChild(doc.createTextNode("2"));

            Element panesElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
            optionsElem.appendChild(panesElem);

            Element paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            Element numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("3"));

            paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("2"));

            if (activeRow != null) {
               paneElem.appendChild(activeRow);
            }

            if (activeCol != null) {
               paneElem.appendChild(activeCol);
            }
         }
      } else {
         if (options.getSplitHorizontal() == -1) {
            // Vertical split only: panes 3 and 1 are written, with ActivePane 1 and the active
            // cell placed in pane 1.
            optionsElem.appendChild(activePane);
            activePane.appendChild(doc.createTextNode("1"));

            Element panesElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
            optionsElem.appendChild(panesElem);

            Element paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            Element numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("3"));

            paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("1"));

            if (activeRow != null) {
               paneElem.appendChild(activeRow);
            }

            if (activeCol != null) {
               paneElem.appendChild(activeCol);
            }
         } else {
            // Both splits: four panes 3, 2, 1 and 0 are written, with ActivePane 0 and the active
            // cell placed in pane 0, the last one written.
            optionsElem.appendChild(activePane);
            activePane.appendChild(doc.createTextNode("0"));

            Element panesElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
            optionsElem.appendChild(panesElem);

            Element paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            Element numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("3"));

            paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("2"));

            paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("1"));

            paneElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
            panesElem.appendChild(paneElem);

            numElem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
            paneElem.appendChild(numElem);
            numElem.appendChild(doc.createTextNode("0"));

            if (activeRow != null) {
               paneElem.appendChild(activeRow);
            }

            if (activeCol != null) {
               paneElem.appendChild(activeCol);
            }
         }
      }
   }

   /**
    * Writes nothing for a null or switched-off filter. Otherwise it builds the range in R1C1 form
    * from the filter's start and end row and column as given: start 1,1 and end 10,4 give
    * 'R1C1:R10C4'. The element is appended after WorksheetOptions.
    */
   private static void createAutoFilter(Document doc, Element sheetNode, AutoFilter filter) {
      if ((filter == null) || (!filter.isAutoFilterOn())) {
         return;
      }

      Element elem = doc.createElementNS("urn:schemas-microsoft-com:office:excel", "AutoFilter");
      elem.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");

      elem.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:Range",
         new StringBuffer().append("R").append(filter.getStartRow()).append("C").append(filter.getStartColumn())
            .append(":").append("R").append(filter.getEndRow()).append("C").append(filter.getEndColumn()).toString());

      sheetNode.appendChild(elem);
   }
}
