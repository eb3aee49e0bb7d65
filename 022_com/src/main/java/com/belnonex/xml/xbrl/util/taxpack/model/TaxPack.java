package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents the taxonomy package document root element.
 * The root element is 'taxonomyPackage' in namespace
 * 'http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package',  which is
 * represented by {@link TaxPackConstants#TAX_PACK_NS_URI}, with a local name
 * 'taxonomyPackage', which is represented by {@link TaxPackConstants#W_TAXONOMY_PACKAGE}.
 */
public interface TaxPack extends TaxPackElem {

    /**
     * Returns the system identifier of this taxonomy package.
     * @return the system ID.
     */
    abstract String getSystemId();

    /**
     * Returns the version of this taxonomy package.
     * @return the version value.
     * @see TaxPackConstants#W_VERSION
     */
    abstract String getVersion();

    /**
     * Returns the list of 'name' elements on multi_ling_elem.
     * @return the list of 'name' elements.
     */
    abstract TaxPackElemList getNames();

    /**
     * Returns the list of 'description' elements on multi_ling_elem.
     * @return the list of 'description' elements.
     */
    abstract TaxPackElemList getDescriptions();

    /**
     * Returns the list of 'remapping' elements.
     * @return the list of 'remapping' elements.
     */
    abstract TaxPackElemList getRemappings();

    /**
     * Returns the list of 'entryPoint' elements.
     * @return the list of 'entryPoint' elements.
     */
    abstract TaxPackElemList getEntryPoints();

    /**
     * Returns the value of 'identifier' element.
     * @return the identifier element content.
     * @see TaxPackConstants#W_IDENTIFIER
     */
    abstract String getIdentifier();

    /**
     * Returns the value of 'publisherURL' element.
     * @return the publisherURL element content.
     * @see TaxPackConstants#W_PUBLISHER_URL
     */
    abstract String getPublisherURL();

    /**
     * Returns the value of 'publicationDate' element.
     * @return the publicationDate element content.
     * @see TaxPackConstants#W_PUBLICATION_DATE
     */
    abstract String getPublicationDate();

    /**
     * Returns the list of 'publisher' elements on multi_ling_elem.
     * @return the list of 'publisher' elements.
     */
    abstract TaxPackElemList getPublishers();

    /**
     * Returns the list of 'supersededTaxonomyPackage' elements in
     * 'supersededTaxonomyPackages' element.
     * @return the list of 'supersededTaxonomyPackage' elements.
     */
    abstract TaxPackElemList getSupTaxPacks();

    /**
     * Returns the list of 'versioningReport' elements in 'versioningReports'
     * element.
     * @return the list of 'versioningReport' elements.
     */
    abstract TaxPackElemList getVersioningReports();
}
