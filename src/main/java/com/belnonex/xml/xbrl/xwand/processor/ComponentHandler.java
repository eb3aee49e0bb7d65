/*
 * Callback pair around the processing of a component, each receiving the component object and
 * ProcessInformationSax.CurrentInfo; either may throw XBRLProcessorException.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

public interface ComponentHandler
{
	void startProcessComponent(Object component, ProcessInformationSax.CurrentInfo currInfo) throws XBRLProcessorException;

	void endProcessComponent(Object component, ProcessInformationSax.CurrentInfo currInfo) throws XBRLProcessorException;
}
