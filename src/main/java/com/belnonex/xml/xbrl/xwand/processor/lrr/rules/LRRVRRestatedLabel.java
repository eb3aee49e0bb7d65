/*
 * Implements LRRValidationRule under the key from getName; both validate overloads ignore the
 * taxonomy set or instance and the handler, so running this rule reports nothing and throws
 * nothing.
 */
package com.belnonex.xml.xbrl.xwand.processor.lrr.rules;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Placeholder rule; the validate methods do nothing.
 */
public class LRRVRRestatedLabel implements LRRValidationRule {
	/**
	 * constructor
	 */
	public LRRVRRestatedLabel() {
		// Only delegates to Object's constructor, since there are no fields to set up.
		super();
	}
	
	/**
	 * empty implementation
	 */
	public void validate(TaxonomySet taxSet, XBRLErrorHandler handler) throws XBRLProcessorException {
	}

	/**
	 * empty implementation
	 */
	public void validate(Instance instance, XBRLErrorHandler handler) throws XBRLProcessorException {
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule#getName()
	 */
	public String getName() {
		// A fixed literal, identical on each call.
		return "restatedLabel";
	}
}
