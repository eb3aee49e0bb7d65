/*
 * Contract for turning any value into display text, given a schemaNeeded flag.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

public interface StringResolver
{
	public String resolve(Object value, boolean schemaNeeded);
}
