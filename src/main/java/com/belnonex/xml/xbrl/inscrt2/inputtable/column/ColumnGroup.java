/*
 * Pairs a header column group and an element column group under one name.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

public interface ColumnGroup {

    HeaderColumnGroup getHeaderColumnGroup();

    InstanceElementColumnGroup getInstanceElementColumnGroup();

    String getName();
}
