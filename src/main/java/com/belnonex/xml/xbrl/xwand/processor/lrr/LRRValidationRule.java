package com.belnonex.xml.xbrl.xwand.processor.lrr;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
* An interface for validation rules using XBRL International Link Role
* Registry.
*/
public interface LRRValidationRule {
    /**
    * Perform validation checks for a taxonomy and report errors
    * through an error handler represented by the {@link XBRLErrorHandler}
    * object.
    * @param taxonomySet a taxonomy set for which the validation is needed
    * @param errorHandler an XBRL error handler class
    * @throws XBRLProcessorException if validation process encounters
    * non-conformant structures in a taxonomy
    */
    public void validate(TaxonomySet taxonomySet, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException;

    /**
    * Perform validation checks for an instance and report errors
    * through an error handler represented by the {@link XBRLErrorHandler}
    * object.
    * @param instance an XBRL instance for which the validation is needed
    * @param errorHandler an XBRL error handler class
    * @throws XBRLProcessorException if validation process encounters
    * non-conformant structures in an instance
    */
    public void validate(Instance instance, XBRLErrorHandler errorHandler)
        throws XBRLProcessorException;

    /**
    * Return a verbose description of the LRR rule.
    * @return a verbose description of the LRR rule
    */
    public String getName();
}
