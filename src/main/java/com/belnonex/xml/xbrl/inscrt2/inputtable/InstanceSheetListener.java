/*
 * A callback told when a sheet has been updated, receiving that sheet.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

public interface InstanceSheetListener {

    void sheetUpdated(InstanceSheet sheet);
}
