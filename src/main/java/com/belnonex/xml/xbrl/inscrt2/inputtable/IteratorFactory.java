/*
 * A named source of iterators that can be refreshed through update.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.util.Iterator;

public interface IteratorFactory {

    Iterator getIterator();

    String getName();

    void update();
}
