package com.belnonex.xml.xbrl.xwand.processor;

import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLPropertiesImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import java.util.HashSet;

public class XBRLProcessor {
	private static final HashSet<String> internalProperties=new HashSet<String>(); // internally processed properties
	private XBRLPropertiesImpl properties;
	private XBRLErrorHandler errorHandler; // error handler
	private InstanceMaker instanceMaker;
	private ExternalXBRLProcessor externalProcessor;

	/**
	 * Gets the value of a property.
	 * 
	 * @param s  URI of the property.
	 * 
	 * @return value of the property.
	 * 
	 * @throws XBRLProcessorException  if any error occurs.
	 */
	public synchronized Object getProperty(String s) throws XBRLProcessorException {
		if (s == null)
			throw new NullPointerException();
		// The lookup goes on after the report unless the error handler throws, and then falls
		// through to the stored properties.
		if (!(internalProperties.contains(s) || isExternallySupported(s)))
			reportUnsupportedProperty(s);
		// The calculation option is read for every URI, including those that never use it.
		CalculationOption calOpt= (CalculationOption) properties.getProperty("http://www.belnonex.com/xml/xwand/calculation-option");
		if (s.equals("http://www.belnonex.com/xml/xwand/contributing-item-type")) {
			// Only codes 0 to 2 have a name. Any other code is reported and null is returned.
			if (calOpt.getContributingItemType() == 0)
				return "specified-only";
			else if (calOpt.getContributingItemType() == 1)
				return "specified-then-calculated";
			else if (calOpt.getContributingItemType() == 2)
				return "calculated-then-specified";
			else {
				String msgArray[] = {"Unknown contributing item type"};
				errorHandler.error(new XBRLProcessorException(0, msgArray, null));
				return null;
			}
		} else if (s.equals("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation")) {
			return (calOpt.isIncompleteCalculationIgnored()? "yes": "no");
		} else if (s.equals("http://www.belnonex.com/xml/xwand/allow-computation-error")) {
			return (calOpt.isComputationErrorAllowed()? "yes": "no");
		} else if (s.equals("http://www.belnonex.com/xml/xwand/rounding-mode")) {
			// Only codes 0 to 7 have a name. Any other code is reported and null is returned.
			if (calOpt.getRoundingMode() == 0)
				return "ROUND_UP";
			else if (calOpt.getRoundingMode() == 1)
				return "ROUND_DOWN";
			else if (calOpt.getRoundingMode() == 2)
				return "ROUND_CEILING";
			else if (calOpt.getRoundingMode() == 3)
				return "ROUND_FLOOR";
			else if (calOpt.getRoundingMode() == 4)
				return "ROUND_HALF_UP";
			else if (calOpt.getRoundingMode() == 5)
				return "ROUND_HALF_DOWN";
			else if (calOpt.getRoundingMode() == 6)
				return "ROUND_HALF_EVEN";
			else if (calOpt.getRoundingMode() == 7)
				return "ROUND_UNNECESSARY";
			else {
				String msgArray[] = {"Unknown rounding mode"};
				errorHandler.error(new XBRLProcessorException(0, msgArray, null));
				return null;
			}
		} else if (s.equals("http://www.belnonex.com/xml/xwand/use-sax-parser")) {
			// This matches the exact runtime class name, so a subclass of that class answers "no".
			if (externalProcessor != null && "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorSax".equals(externalProcessor.getClass().getName()))
				return "yes";
			else
				return "no";
		} else if (!internalProperties.contains(s) && isExternallySupported(s)) {
			return externalProcessor.getProperty(s);
		} else {
			return properties.getProperty(s);
		}
	}

	/**
	 * Always false when no external processor is set.
	 */
	private boolean isExternallySupported(String uri) {
		return (externalProcessor!=null && externalProcessor.isPropertySupported(uri));
	}

	private void reportUnsupportedProperty(String propertyName) throws XBRLProcessorException {
		String arg[]={propertyName};
			errorHandler.error(new XBRLProcessorException(12576, arg, null));
	}
	
}
