package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;

/**
 * Data model context that adds an optional table linkbase error handler on top of the
 * GNLDataModelContext state.
 */
public class TLDataModelContext extends GNLDataModelContext
{
	/**
	 * The table linkbase processor error handler object
	 * This object can be used to handle linkbase processor errors when it is specified.
	 */
	private TableLinkbaseProcessErrorHandler tlErrorHandler = null;

	
	/**
	 * Getter method of table linkbase processor error handler object
	 * @return The table linkbase processor error handler object
	 */
	public TableLinkbaseProcessErrorHandler getTableProcessErrorHander()
	{
		// Null until setTableProcessErrorHandler stores a handler.
		return this.tlErrorHandler;
	}
	
	/**
	 * Setter method of table linkbase processor error handler object
	 * @param tlErrorHandler The table linkbase processor error handler object
	 */
	public void setTableProcessErrorHandler(TableLinkbaseProcessErrorHandler tlErrorHandler)
	{
		// Replaces any earlier handler. Passing null clears it.
		this.tlErrorHandler = tlErrorHandler;
	}
}
