/*
 * Each translate call looks up a function among the fixed function sets, applies it, and on any
 * exception reports through the handler and gives back the untouched input. Callers set the
 * handler first with setErrorHandler, because report drops every failure while the handler is
 * null, and the caller then sees only the original value come back.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;
import com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831.TransformationFunctionSetSEC20150831;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionSet20130630;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514.TransformationFunctionSet20140514;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226.TransformationFunctionSet20150226;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

import org.w3c.dom.Element;

/**
 * Applies the transformation rule named by a format (its namespace and local name) to the value
 * of an inline XBRL fact. A value that the rule does not accept is reported to the error handler
 * and returned as it was.
 */
class TransformationRuleConverter {

	/**
	 * Searched in array order. A set that claims the namespace but lacks the local name is passed
	 * over, so the first set that both claims the namespace and defines the name wins.
	 */
	private static final TransformationFunctionSet[] SETS = {
		new TransformationFunctionSet20110731(),
		new TransformationFunctionSet20130630(),
		new TransformationFunctionSet20140514(),
		new TransformationFunctionSet20150226(),
		new TransformationFunctionSetSEC20150831(),
	};

	/**
	 * Null until setErrorHandler is called.
	 */
	private InlineXBRLErrorHandler handler;

	static TransformationRuleConverter newInstance() {
		return new TransformationRuleConverter();
	}

	void setErrorHandler(InlineXBRLErrorHandler handler) {
		this.handler = handler;
	}

	/**
	 * Numeric fact: the transformed value, moved by scale and signed by sign.
	 */
	String translateNumberItemValue(String value, String formatNamespace, String formatLocalName,
			String scale, String sign, String elementName, Element element) {
		// The trimmed value is transformed and parsed, but on failure the untrimmed original is
		// returned.
		String shaped = value.trim();
		try {
			// Without a format local name, the trimmed text goes straight to BigDecimal, so it
			// must already be a plain decimal.
			if (formatLocalName != null && formatLocalName.length() > 0) {
				shaped = function(formatNamespace, formatLocalName).transform(shaped);
			}
			BigDecimal number = new BigDecimal(shaped);
			// Scale "3" turns 1.5 into 1500, and scale "-2" moves the point left, turning 1500
			// into 15.00. A scale that is not an integer throws NumberFormatException, which the
			// catch below reports.
			if (scale != null && scale.length() > 0) {
				number = number.movePointRight(Integer.parseInt(scale));
			}
			String result = BigDecimalFormat.convertBigDecimalToString(number);
			// Only a sign of exactly "-" adds the minus; null or any other sign leaves the result
			// as is.
			return "-".equals(sign) ? "-" + result : result;
		} catch (Exception ex) {
			report(InlineXBRLException.ERROR_IXBRL_NONFRACTION_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES,
					value, formatLocalName, elementName, ex);
			return value;
		}
	}

	/**
	 * Non-numeric fact: the transformed value, or the value itself without a format.
	 */
	String translateNonNumericValue(String value, String formatNamespace, String formatLocalName,
			String elementName, Element element) {
		// With no format the value is returned untrimmed and unchecked.
		if (formatLocalName == null || formatLocalName.length() == 0) {
			return value;
		}
		try {
			return function(formatNamespace, formatLocalName).transform(value.trim());
		} catch (Exception ex) {
			report(InlineXBRLException.ERROR_IXBRL_NONNUMERIC_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES,
					value, formatLocalName, elementName, ex);
			return value;
		}
	}

	private TransformationFunction function(String namespace, String localName)
			throws TransformationFunctionException {
		for (int i = 0; i < SETS.length; i++) {
			if (SETS[i].isFunctionNamespace(namespace)) {
				TransformationFunction function = SETS[i].getFunction(localName);
				if (function != null) {
					return function;
				}
			}
		}
		// An unknown namespace or local name throws IllegalArgumentException, which both translate
		// methods catch as Exception and report like a rejected value.
		throw new IllegalArgumentException("unknown transformation rule {" + namespace + "}" + localName);
	}

	/**
	 * Only the local name of the format appears in the message, for example "ex:Sales: '1,0x' does
	 * not match the format numdotdecimal".
	 */
	private void report(int code, String value, String format, String elementName, Exception cause) {
		if (handler != null) {
			handler.error(new InlineXBRLException(code,
					elementName + ": '" + value + "' does not match the format " + format, cause));
		}
	}
}
