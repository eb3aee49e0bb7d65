/*
 * Produces hierarchical item numbers, keeping one counter per depth and formatting it with the
 * ItemNumberFormat set for that depth; a null format entry still counts but yields an empty
 * string.
 */
package com.belnonex.xml.xbrl.app.report.util;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;

public class ItemNumberCreator {

  int[] counters = new int[10];

  ItemNumberFormat[] formats;

  public ItemNumberCreator() {
  }

  public ItemNumberCreator(ItemNumberFormat[] formats) {
    setItemNumberingInfos(formats);
  }

  public ItemNumberFormat[] getItemNumberingInfos() {
    return this.formats;
  }

  public void setItemNumberingInfos(ItemNumberFormat[] formats) {
    this.formats = formats;
    reset();
  }

  public void reset() {
    for (int i = 0; i < counters.length; i++) {
      counters[i] = 0;
    }
  }

  public String getItemNumberString(ElementDeclSheetHeader header) {
    int depth = header.getDepth();
    // Depths without a format return an empty string and leave every counter untouched.
    if (formats==null || depth >= formats.length) {
      return "";
    }

    ItemNumberFormat info = formats[depth];
    String number = "";
    if (info!=null) {
      number = info.getNumberString(counters[depth]);
    }

    counters[depth]++;

    // Restarts the deeper levels: after depth 0 gives 2, the next depth-1 call gives 1 again (with
    // start number 1).
    if (depth + 1 < counters.length) {
      for (int i = depth + 1; i < counters.length; i++) {
        counters[i] = 0;
      }
    }
    return number;

  }
}
