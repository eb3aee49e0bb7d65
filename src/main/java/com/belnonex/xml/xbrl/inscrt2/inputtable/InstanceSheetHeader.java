/*
 * A row or column header that gives a nesting depth and the object it stands for.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

public interface InstanceSheetHeader {

    int getDepth();

    Object getHeaderObject();
}
