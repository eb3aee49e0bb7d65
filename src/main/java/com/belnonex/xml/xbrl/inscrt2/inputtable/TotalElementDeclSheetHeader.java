/*
 * An element declaration header that also exposes its first child header.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

public interface TotalElementDeclSheetHeader extends ElementDeclSheetHeader {

    ElementDeclSheetHeader getFirstChildHeader();
}
