package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * Book + Sheetとして一つのセルまたは一つの繰り返し領域で構成される位置情報を保持することを目的とする。
 */
public interface SheetMapLocation extends SingleMapLocation {
}
