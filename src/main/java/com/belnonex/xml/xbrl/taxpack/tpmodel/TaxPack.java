package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * <p>
 * The root "taxonomyPackage" element of a taxonomy package, and factory for
 * its child elements.
 * </p>
 */
public interface TaxPack extends TaxPackElem {

    /**
     * @return System id of this document
     */
    String getSystemId();

    /**
     * 
     * @param systemId
     *            System id of this document
     */
    void setSystemId(String systemId);

    /**
     * Resolves the relative href value.
     * 
     * @param relativeURLString
     * @return the resolved system id
     */
    String resolveSystemId(String relativeURLString);

    /**
     * 
     * @return The "identifier" value.
     */
    String getIdentifier();

    /**
     * Set the "identifier" value
     * 
     * @param identifier
     */
    void setIdentifier(String identifier);

    /**
     * 
     * @return "name" element list
     */
    TaxPackElemList getNames();

    /**
     * 
     * @return "description" element list.
     */
    TaxPackElemList getDescriptions();

    /**
     * 
     * @return The "version" value.
     */
    String getVersion();

    /**
     * Set the "version" value.
     */
    void setVersion(String version);

    /**
     * List of "license" elements. Each one is a document reference with a name.
     */
    TaxPackElemList getLicenses();

    /**
     * 
     * @return The list of "publisher" elements.
     */
    TaxPackElemList getPublishers();

    /**
     * 
     * @return The "publisherURL" value.
     */
    String getPublisherURL();

    /**
     * Set the "publisherURL" value.
     */
    void setPublisherURL(String publisherURL);

    /**
     * 
     * @return The "publisherCountry" value.
     */
    String getPublisherCountry();

    /**
     * Set the "publisherCountry" value.
     *
     */
    void setPublisherCountry(String publisherCountry);

    /**
     * The "publicationDate" value
     */
    String getPublicationDate();

    /**
     * Sets the "publicationDate" value. The date is handled as a plain string here.
     */
    void setPublicationDate(String publicationDate);

    /**
     * The list getters below each hold child elements of a single type.
     */
    TaxPackElemList getEntryPoints();

    TaxPackElemList getSupTaxonomyPackages();

    TaxPackElemList getVersioningReports();

    TaxPackElemList getRemappings();

    /**
     * Factory methods for the child element types. There is no create method for Remapping.
     */
    Name createName();

    Description createDescription();

    Publisher createPublisher();

    EntryPoint createEntryPoint();

    EntryPointDocument createEntryPointDocument();

    SupTaxPack createSupTaxPack();

    VersioningReport createVersioningReport();

    License createLicense();

    Language createLanguage();
}
