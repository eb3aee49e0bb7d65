package com.belnonex.xml.xbrl.validation.gfm;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;

import java.util.Set;

import javax.xml.transform.Source;

/**
 * A GFMValidator is used to validate a Inline XBRL Document.
 *
 */
public interface GFMValidator {

    /**
     * Returns the GFMValidationOption object of this validator.
     * 
     * @return A GFMValidationOption object to validate GFM ZIP.
     */
    GFMValidationOption getValidationOption();

    /**
     * Sets ValidationHandler.
     * 
     * @param validationHandler the handler to be informed of the progress and results.
     */
    void setValidationHandler(GFMValidationHandler validationHandler);

    /**
     * Returns ValidationHandler.
     * 
     * @return the handler which handles validation progress and results.
     */
    GFMValidationHandler getValidationHandler();
    
    /**
     * Sets XBRLErrorHandler.
     * 
     * @param xbrlErrorHandler the handler to handle XBRL errors.
     */
    void setXBRLErrorHandler(XBRLErrorHandler xbrlErrorHandler);

    /**
     * Returns XBRLErrorHandler.
     * 
     * @return the handler which handles XBRL errors.
     */
    XBRLErrorHandler getXBRLErrorHandler();

    /**
     *
     * @return the EntityResolver which resolves taxonomy reference
     */
    XBRLEntityResolver getEntityResolver();

    /**
     *
     * @param entityResolver the EntityResolver which resolves taxonomy reference
     */
    void setEntityResolver(XBRLEntityResolver entityResolver);


    /**
     * return the TaxonomySetResolver for prohibitions and overrides.
     *
     * @return TaxonomySetResolver for prohibitions and overrides.
     */
    TaxonomySetResolver getTaxonomySetResolver();

    /**
     * Sets TaxonomySetResolver for prohibitions and overrides.
     *
     * @param resolver TaxonomySetResolver for prohibitions and overrides.
     */
    void setTaxonomySetResolver(TaxonomySetResolver resolver);

    /**
     * Validate xbrl instance.
     *
     * @param xbrlInstance Instance object
     */
    void validate(Instance xbrlInstance);

    /**
     * Validate xbrl instance, leaving out the given documents.
     *
     * @param xbrlInstance Instance object
     * @param ignoreXBRLDocuments documents the checks leave out, or <code>null</code> for none
     */
    void validate(Instance xbrlInstance, Set ignoreXBRLDocuments);

    /**
     * Generate xbrl instance using Inline XBRL Documents.
     *
     * @param targetDocs Inline XBRL Documents.
     *
     * @return Instance object
     * @exception InlineXBRLException Thrown if failed to generate a xbrl instance.
     */
    Instance validate(Source[] targetDocs) throws InlineXBRLException;

    /**
     * Generates a xbrl instance from a Inline XBRL Document.
     *
     * @param targetDocs Inline XBRL Documents.
     * @param xbrlInstance Instance object
     * @exception InlineXBRLException Thrown if failed to generate a xbrl instance.
     */
    void validate(Source[] targetDocs, Instance xbrlInstance)
        throws InlineXBRLException;
}
