/*
 * Looks up the mark for an object and lists all marks, along with a source and a mark type id.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.util.Iterator;

public interface ObjectMarkManager {

    ObjectMark getObjectMark(Object object);

    Object getSource();

    String getMarkTypeId();

    Iterator getObjectMarks();
}
