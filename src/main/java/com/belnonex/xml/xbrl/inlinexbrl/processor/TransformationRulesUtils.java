/*
 * Static helpers that run one shared TransformationRuleConverter and turn the errors it reports
 * into unchecked exceptions. At class load the converter is wired to a handler that records
 * reports in lists; each call clears the handler, converts, then checks the error count. Both
 * public methods synchronize on the class because the converter and handler are shared, so an
 * unsynchronized call could clear or count another call's errors.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class TransformationRulesUtils 
{
	private static TransformationRuleConverter converter = TransformationRuleConverter.newInstance();
	private static MyInlineXBRLErrorHandler errorHandler = new MyInlineXBRLErrorHandler();
	
	static
	{
		converter.setErrorHandler(errorHandler);
	}
	
	public static synchronized String getTranslatedNumberItemValue(String value, String formatNamespace, String formatLocalName, String scale, String sign, String elementName, Element element) throws InlineXBRLException {
		String translatedNumberValue;
		
		// Without this reset, errors left from an earlier failed call would make this one throw as
		// well.
		errorHandler.Clear();
		
		translatedNumberValue = converter.translateNumberItemValue(value, formatNamespace, formatLocalName, scale, sign, elementName, element);
		
		// errors reported to the handler during conversion are turned into an exception
		if (0 < errorHandler.getErrorCount()) {
			// Only errors trigger this; warnings, informations and fatal errors are recorded but
			// never counted.
			throw new NumberFormatException();
		}
		
		return translatedNumberValue;
	}
	
	public static synchronized String getTranslatedNonNumericValue(String value, String formatNamespace, String formatLocalName, String elementName, Element element) throws InlineXBRLException {
		String translatedNonNumericValue;
		
		errorHandler.Clear();
		
		translatedNonNumericValue = converter.translateNonNumericValue(value, formatNamespace, formatLocalName, elementName, element);
		
		if (0 < errorHandler.getErrorCount()) {
			// The non-numeric path reports failure as IllegalArgumentException rather than
			// NumberFormatException.
			throw new IllegalArgumentException();
		}
		
		return translatedNonNumericValue;
	}
	
	static class MyInlineXBRLErrorHandler implements InlineXBRLErrorHandler {
		private List errors = new ArrayList();
		
		private List informations = new ArrayList();
		
		private List warnings = new ArrayList();
		
		private List fatalErrors = new ArrayList();
		
		public int getErrorCount() {
			return this.errors.size();
		}
		
		public void error(InlineXBRLException e) {
			this.errors.add(e);
		}

		public void information(InlineXBRLException e) {
			this.informations.add(e);
		}

		public void message(String message) {

		}

		public void warning(InlineXBRLException e) {
			this.warnings.add(e);

		}

		public void fatalError(InlineXBRLException e) {
			this.fatalErrors.add(e);
		}
		
		public void Clear() {
			this.errors.clear();
			this.informations.clear();
			this.warnings.clear();
			this.fatalErrors.clear();
		}
	}
}
