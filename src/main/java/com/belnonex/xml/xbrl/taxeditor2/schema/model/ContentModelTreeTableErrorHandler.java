/*
 * Callback through which the content model tree table model reports errors.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

/**
 * ContentModelTreeTableErrorHandler interface.
 *
 */
public interface ContentModelTreeTableErrorHandler {
	
	void error(final Throwable t);

}
