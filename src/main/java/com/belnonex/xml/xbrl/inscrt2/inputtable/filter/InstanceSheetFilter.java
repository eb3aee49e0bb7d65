/*
 * Common type of row filters: a display name plus a flag telling simple and whole-sheet filters
 * apart.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

public interface InstanceSheetFilter {

    String getName();

    boolean isSimpleFilter();
}
