package com.belnonex.xml.xbrl.dm.ins2csv.column;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Represents a column. 
 * 
 *
 */
public interface Column {
	/**
	 * Prepares the column for one instance. It must run before getString, so that missing strings
	 * can be reported through errHandler.
	 */
	public void initialize(Instance instance, MappingErrorHandler errHandler) throws MappingProcessorException;
	public void dispose();
	
	/**
	 * Sets the cell position used in error reports. It must be called again whenever the column
	 * moves to another cell.
	 */
	public void setLocator(int row, int col);
	
	/**
	 * Returns the string associated with this <code>Column</code> object.
	 * 
	 * @param source the source object of which string is extracted.  
	 * @return the string associated with this <code>Column</code> object, 
	 * or <code>null</code> if there's no appropriate string. 
	 */
	public String getString(Object source) throws MappingProcessorException;
	
	// ------------------------------------------------------------------------
	
	public boolean isLineSeparator();
}
