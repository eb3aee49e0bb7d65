/*
 * Builds layout model builders for a dimensional instance, handing each one the factory's current
 * error handler, optional XBRL processor and two string properties. A new factory seeds the
 * properties so validation is on and system IDs are left out of messages, and setProperty can only
 * replace those two keys. createTableLinkbaseLayoutModelBuilder constructs the implementation,
 * applies the system-ID property, then validates when that property is "yes". A processor set
 * through setXBRLProcessor is configured once by setUpXBRLProcessor and reused by every builder
 * created afterwards, so it must be set before the builders that need it.
 */
package com.belnonex.xml.xbrl.table.builder;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLDefaultProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.HashMap;
import java.util.Map;

/**
 * This factory is NOT Thread-safe.
 */
public class TableLinkbaseLayoutModelBuilderFactory {
	/**
	 * Stays null until set or until getErrorHandler first supplies a default.
	 */
	private TableLinkbaseProcessErrorHandler errorHandler = null;

	/**
	 * May stay null; it is passed unchanged to each builder.
	 */
	private XBRLProcessor userXbrlProc = null;

	private Map<String, String> propertiesMap = null;

	/**
	 * Protected, so callers obtain instances through newInstance.
	 */
	protected TableLinkbaseLayoutModelBuilderFactory() {
		initPropertiesMap();
	}

	public static TableLinkbaseLayoutModelBuilderFactory newInstance() {
		return new TableLinkbaseLayoutModelBuilderFactory();
	}

	/**
	 * create {@link TableLinkbaseLayoutModelBuilder}.
	 */
	public TableLinkbaseLayoutModelBuilder createTableLinkbaseLayoutModelBuilder(
			DimensionalInstance inst) throws TableLinkbaseProcessException {
		// Rejects a null instance before any builder is constructed.
		if (inst == null) {
			throw new NullPointerException();
		}
		// Calling getErrorHandler here fills the errorHandler field, so the field is non-null by
		// the time the catch block below reads it directly.
		TableLinkbaseLayoutModelBuilderImpl result = new TableLinkbaseLayoutModelBuilderImpl(
				inst, this.userXbrlProc, this.getErrorHandler());

		// with Properties
		if (this.propertiesMap.get("includeSystemIdInMessage").equals("yes")) {
			// Only the exact string "yes" enables this; any other value keeps the builder's
			// default.
			result.setOutputSystemIdInMessage(true);
		}

		try {
			// Table Linkbase Validator
			if (this.propertiesMap.get("checkTableLinkbaseValidation").equals(
					"yes")) {
				// Validation runs during creation, so its TableLinkbaseProcessException reaches
				// the caller unchanged through the rethrow below.
				result.validate();
			}
		} catch (TableLinkbaseProcessException e) {
			throw e;
		} catch (RuntimeException e) {
			// Other runtime failures go to the error handler; if this call returns, the builder is
			// still returned.
			TableExceptionUtils.createErrorInternal(null, null, errorHandler,
					e);
		}

		return result;
	}

	public void setErrorHandler(TableLinkbaseProcessErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public TableLinkbaseProcessErrorHandler getErrorHandler() {
		// Lazily creates the default handler, so a handler set later replaces it only for builders
		// created after that.
		if (this.errorHandler == null) {
			this.errorHandler = new TLDefaultProcessErrorHandler();
		}
		return this.errorHandler;
	}

	public void setXBRLProcessor(XBRLProcessor userXbrlProc) {
		this.userXbrlProc = userXbrlProc;
		// Passing null clears the processor without running any setup.
		if (this.userXbrlProc != null) {
			setUpXBRLProcessor(this.userXbrlProc);
		}
	}

	public XBRLProcessor getXBRLProcessor() {
		return this.userXbrlProc;
	}

	/**
	 * Static, so a processor can be prepared without a factory instance.
	 */
	public static void setUpXBRLProcessor(XBRLProcessor proc) {
		if (proc == null) {
			throw new NullPointerException();
		}
		FormulaLinkProcessorFactory.setUpXBRLProcessor(proc);
		final String PROP_USE_CUSTOM_NAME = "http://www.belnonex.com/xml/xwand/use-custom-name";
		// Both property calls share one try, so if the first is rejected the signature-cache
		// property is never set, and the failure is swallowed.
		try {
			proc.setProperty(PROP_USE_CUSTOM_NAME, "yes");
			// Signature caching is on unless the system property turns it off.
			boolean useSignatureCache = RNTableUtils.getSystemPropertyBoolean(
					"useSignatureCache", true);
			if (useSignatureCache) {
				final String PROP_SIGNATURE_CACHE = "http://www.belnonex.com/xml/xwand/signature-cache";
				proc.setProperty(PROP_SIGNATURE_CACHE, "yes");
			}
		} catch (XBRLProcessorException ignore) {
		}
	}

	public void setProperty(String key, String value) {
		if (this.propertiesMap == null) {
			initPropertiesMap();
		}
		// Unknown keys are silently ignored, so only the two keys seeded by initPropertiesMap can
		// ever be present.
		if (propertiesMap.containsKey(key)) {
			propertiesMap.remove(key);
			propertiesMap.put(key, value);
		}
	}

	/**
	 * Restores both defaults, clearing any values changed through setProperty.
	 */
	private void initPropertiesMap() {
		// Properties
		if (this.propertiesMap == null) {
			this.propertiesMap = new HashMap<String, String>();
		} else {
			this.propertiesMap.clear();
		}
		propertiesMap.put("checkTableLinkbaseValidation", "yes");
		propertiesMap.put("includeSystemIdInMessage", "no");
	}
}
