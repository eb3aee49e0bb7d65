/*
 * Converts sheet map locations to and from DOM elements named sheetMapLocation for the partial
 * marshaling framework. marshal writes the position attributes, adds each outside-repeat flag only
 * when it is set, and adds rowSize and columnSize only for range locations. unmarshal reverses
 * this: it defaults missing sizes to 1 and picks the single or range class from the sizes it
 * reads. isSupportedObject and isSupportedElement let the manager choose this marshaler for a
 * given object or element.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet.parse;

import com.belnonex.xml.xbrl.mapping.model.sheet.RangeSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * {@link SingleSheetMapLocation}の一部マーシャラです。
 */
public class SingleSheetMapLocationMarshaler implements PartialMarshaler {
  public static final String ELEMENT = "sheetMapLocation";
  public static final String ATTR_SHEET_NUMBER = "sheetNumber";
  public static final String ATTR_ROW = "row";
  public static final String ATTR_COLUMN = "column";
  public static final String ATTR_ROW_SIZE = "rowSize";
  public static final String ATTR_COLUMN_SIZE = "columnSize";
  public static final String ELEM_SKIP_CELL = "skipCell";
  public static final String ATTR_ROW_OFFSET = "rowOffset";
  public static final String ATTR_COLUMN_OFFSET = "columnOffset";
  public static final String ATTR_OUTSIDE_REPEAT = "outsideRepeat";
  public static final String ATTR_OUTSIDE_ROW_REPEAT = "outsideRowRepeat";
  public static final String ATTR_OUTSIDE_COLUMN_REPEAT = "outsideColumnRepeat";

  public Element marshal(
      PartialMarshalerManager manager,
      Document document,
      Object object,
      Object context) {
    Element elem = document.createElement(ELEMENT);
    SingleSheetMapLocation loc = (SingleSheetMapLocation) object;
    elem.setAttribute(ATTR_SHEET_NUMBER, String.valueOf(loc.getSheetNumber()));
    elem.setAttribute(ATTR_ROW, String.valueOf(loc.getRow()));
    elem.setAttribute(ATTR_COLUMN, String.valueOf(loc.getColumn()));
    // Flags are written only when true. unmarshal reads a missing flag as false, so a false value
    // round-trips without any attribute.
    if (loc.isOutsideOfRepeat()) {
      elem.setAttribute(ATTR_OUTSIDE_REPEAT, "true");
    }
    if (loc.isOutsideOfRowRepeat()) {
      elem.setAttribute(ATTR_OUTSIDE_ROW_REPEAT, "true");
    }
    if (loc.isOutsideOfColumnRepeat()) {
      elem.setAttribute(ATTR_OUTSIDE_COLUMN_REPEAT, "true");
    }
    // Only ranges carry sizes. A plain location's element has none, and unmarshal turns that into
    // a 1 by 1 size.
    if (loc instanceof RangeSheetMapLocation) {
      RangeSheetMapLocation range = (RangeSheetMapLocation) loc;
      elem.setAttribute(ATTR_ROW_SIZE, String.valueOf(range.getRowSize()));
      elem.setAttribute(ATTR_COLUMN_SIZE, String.valueOf(range.getColumnSize()));
    }
    return elem;
  }

  public Object unmarshal(
      PartialMarshalerManager manager,
      Element elem,
      Object context) {
    // These three attributes are required. If one is missing, getAttribute returns an empty string
    // and parseInt throws NumberFormatException.
    int sheetNumber = Integer.parseInt(elem.getAttribute(ATTR_SHEET_NUMBER));
    int row = Integer.parseInt(elem.getAttribute(ATTR_ROW));
    int column = Integer.parseInt(elem.getAttribute(ATTR_COLUMN));
    String _rowSize = elem.getAttribute(ATTR_ROW_SIZE);
    String _columnSize = elem.getAttribute(ATTR_COLUMN_SIZE);
    int rowSize = 1;
    int columnSize = 1;
    if (_rowSize.length() > 0) {
      rowSize = Integer.parseInt(_rowSize);
    }
    if (_columnSize.length() > 0) {
      columnSize = Integer.parseInt(_columnSize);
    }
    // Only the exact text "true" sets a flag. Values such as "TRUE" or "1" read as false.
    boolean isOutsideOfRepeat = "true".equals(elem.getAttribute(ATTR_OUTSIDE_REPEAT));
    boolean isOutsideOfRowRepeat = "true".equals(elem.getAttribute(ATTR_OUTSIDE_ROW_REPEAT));
    boolean isOutsideOfColumnRepeat = "true".equals(elem.getAttribute(ATTR_OUTSIDE_COLUMN_REPEAT));
    SingleSheetMapLocation loc;
    // A location whose sizes are both 1 comes back as a plain SingleSheetMapLocation, even if it
    // was written from a range. For example, rowSize=1 columnSize=1 gives a single location, while
    // rowSize=2 columnSize=1 gives a RangeSheetMapLocation.
    if (rowSize == 1 && columnSize == 1) {
      loc = new SingleSheetMapLocation(sheetNumber, row, column);
      loc.setOutsideOfRepeat(isOutsideOfRepeat);
      loc.setOutsideOfRowRepeat(isOutsideOfRowRepeat);
      loc.setOutsideOfColumnRepeat(isOutsideOfColumnRepeat);
      return loc;
    } else {
      loc = new RangeSheetMapLocation(sheetNumber, row, column, rowSize, columnSize);
      loc.setOutsideOfRepeat(isOutsideOfRepeat);
      loc.setOutsideOfRowRepeat(isOutsideOfRowRepeat);
      loc.setOutsideOfColumnRepeat(isOutsideOfColumnRepeat);
      return loc;
    }
  }

  public boolean isSupportedObject(
      PartialMarshalerManager manager,
      Object object) {
    // This is also true for RangeSheetMapLocation, which unmarshal assigns to a
    // SingleSheetMapLocation variable, so one marshaler handles both kinds.
    return (object instanceof SingleSheetMapLocation);
  }

  public boolean isSupportedElement(
      PartialMarshalerManager manager,
      Element elem) {
    // Elements are matched on the local name alone; the namespace URI is not checked.
    return ELEMENT.equals(elem.getLocalName());
  }
}
