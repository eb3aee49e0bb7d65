/*
 * Implements LRRValidationRule under the key returned by getName. A caller can pass either a
 * TaxonomySet or an Instance, each with an XBRLErrorHandler, but neither overload reads its
 * arguments, reports to the handler or throws, so running the rule adds no errors whatever it is
 * given.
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
public class LRRVRExpectedInconsistency implements LRRValidationRule {
	/**
	 * Constructor
	 */
	public LRRVRExpectedInconsistency() {
		// Only calls Object's no-argument constructor; the class has no fields, so instances carry
		// no state.
		super();
	}

	/**
	 * validate taxonomy for expected-inconsistency
	 * @see com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule#validate(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler)
	 */
	public void validate(TaxonomySet set, XBRLErrorHandler handler) throws XBRLProcessorException {
	}

	/**
	 * validate instance for expected-inconsistency.
	 * @see com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule#validate(com.belnonex.xml.xbrl.xwand.instance.Instance, com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler)
	 */
	public void validate(Instance inst, XBRLErrorHandler errors) throws XBRLProcessorException {
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.xwand.processor.lrr.LRRValidationRule#getName()
	 */
	public String getName() {
		// Returns the same literal on every call, independent of any validated input.
		return "expected-inconsistency";
	}
}
