/*
 * Extends the dimension accessor with a count of instances and iterators over the instances and
 * their titles.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import java.util.Iterator;

public interface MultipleDimensionInstanceDataAccessor extends DimensionInstanceDataAccessor {
	public int getInstanceCount();
	public Iterator getInstances();
	public Iterator getInstanceTitles();
}
