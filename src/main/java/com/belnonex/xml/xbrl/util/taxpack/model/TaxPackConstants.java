package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface which defines constants for taxonomy package.
 */
public interface TaxPackConstants {

    // namespace URIs
    /**
     * The CoreFiling taxonomy package namespace.
     */
    static final String TAX_PACK_NS_URI_CF = "http://www.corefiling.com/xbrl/taxonomypackage/v1";

    /** The taxonomy package namespace of PWD 2014-01-15. */
    static final String TAX_PACK_NS_URI_PWD_20140115 =
        "http://xbrl.org/PWD/2014-01-15/taxonomy-package";

    /**
     * The taxonomy package namespace
     * 'http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package'.
     */
    static final String TAX_PACK_NS_URI =
        "http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package";

    /** The XML namespace 'http://www.w3.org/XML/1998/namespace'. */
    static final String XML_NS_URI =
        "http://www.w3.org/XML/1998/namespace";

    // element names
    /** The root element name. */
    static final String W_TAXONOMY_PACKAGE = "taxonomyPackage";

    // children of taxonomyPackage
    /** The 'remappings' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_REMAPPINGS = "remappings";

    /** The 'remapping' element name,
     * which is a child of 'remappings' element. */
    static final String W_REMAPPING = "remapping";

    /** The 'entryPoints' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_ENTRY_POINTS = "entryPoints";

    /** The 'entryPoint' element name,
     * which is a child of 'entryPoints' element. */
    static final String W_ENTRY_POINT = "entryPoint";

    /** The 'name' element name, a child of 'taxonomyPackage' and
     * 'entryPoint' element. */
    static final String W_NAME = "name";

    /** The 'description' element name, a child of 'taxonomyPackage' and
     * 'entryPoint' element. */
    static final String W_DESCRIPTION = "description";

    /** The 'version' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_VERSION = "version";

    /** The 'entryPointDocument' element name,
     * which is a child of 'entryPoint' element. */
    static final String W_ENTRY_POINT_DOCUMENT = "entryPointDocument";

    // attributes
    /** The 'prefix' attribute name, an attribute of 'remapping' element. */
    static final String W_PREFIX = "prefix";

    /** The 'replaceWith' attribute name, an attribute of 'remapping' element. */
    static final String W_REPLACE_WITH = "replaceWith";

    /** The 'lang' attribute name, whose namespace URI is
     * 'http://www.w3.org/XML/1998/namespace'.
     * The attribute is allowed on name, description, publisher, etc.
     */
    static final String W_LANG = "lang";

    /** The 'href' attribute name, an attribute of 'entryPointDocument' element. */
    static final String W_HREF = "href";

    /** The 'identifier' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_IDENTIFIER = "identifier";

    /** The 'publisher' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_PUBLISHER = "publisher";

    /** The 'publisherURL' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_PUBLISHER_URL = "publisherURL";

    /** The 'publicationDate' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_PUBLICATION_DATE = "publicationDate";

    /** The 'supersededTaxonomyPackages' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_SUPERSEDED_TAXONOMY_PACKAGES =
            "supersededTaxonomyPackages";

    /** The 'supersededTaxonomyPackage' element name,
     * which is a child of 'supersededTaxonomyPackages' element. */
    static final String W_SUPERSEDED_TAXONOMY_PACKAGE =
            "supersededTaxonomyPackage";

    /** The 'versioningReports' element name,
     * which is a child of 'taxonomyPackage' element. */
    static final String W_VERSIONING_REPORTS = "versioningReports";

    /** The 'versioningReport' element name,
     * which is a child of 'versioningReports' element. */
    static final String W_VERSIONING_REPORT = "versioningReport";

    /** The 'base' attribute name whose namespace URI is
     * 'http://www.w3.org/XML/1998/namespace'. */
    static final String W_BASE = "base";

}
