/*
 * A table dimension supplies filters, is bound to an instance and tells whether it contains
 * another dimension.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import java.util.Iterator;

public interface Dimension {

    boolean contains(Dimension d);

    Iterator getFilterIterator();

    void setInstance(Instance instance);
}
