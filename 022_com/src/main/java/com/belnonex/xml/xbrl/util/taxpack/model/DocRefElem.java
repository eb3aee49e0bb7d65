package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface which supports 'href' attribute.
 * @see TaxPackConstants#W_HREF
 * <br>The interface to be implemented by entryPointDocument,
 * versioningReport, etc.
 */
public interface DocRefElem extends TaxPackElem {
    /**
     * Returns the document reference.
     * @return the href value.
     */
    abstract String getHref();

    /**
     * Returns the absolute href value.
     * @return the href value resolved against the base URI.
     */
    abstract String getAbsoluteHref();
}
