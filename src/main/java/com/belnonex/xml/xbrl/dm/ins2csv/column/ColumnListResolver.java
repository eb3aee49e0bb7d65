package com.belnonex.xml.xbrl.dm.ins2csv.column;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Resolves a set of columns from an <code>Instance</code>. 
 * 
 *
 */
public interface ColumnListResolver {
	/**
	 * Builds the column list for one instance. A failure to resolve is thrown as
	 * MappingProcessorException.
	 */
	public ColumnList resolveColumns(Instance instance) throws MappingProcessorException;
}
