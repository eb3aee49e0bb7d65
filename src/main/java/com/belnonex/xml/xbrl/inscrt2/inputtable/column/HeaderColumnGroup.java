/*
 * Holds header columns by index under one group name.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

public interface HeaderColumnGroup {

    HeaderColumn get(int index);

    String getName();

    int size();
}
