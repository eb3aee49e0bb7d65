/*
 * Callback given STComponent objects; installed on XBRLProcessorSax through the component-handler
 * property.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.instance.streaming.STComponent;

public interface STComponentHandler
{
	public void componentAdded(STComponent component) throws XBRLProcessorException;
}
