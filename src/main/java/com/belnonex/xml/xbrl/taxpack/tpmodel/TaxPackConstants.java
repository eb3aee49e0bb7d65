/*
 * Shared string constants for the taxonomy package model: namespace URIs for the successive
 * package schema versions, the error namespaces derived from them, preferred prefixes, and the
 * local names of package elements and attributes.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface TaxPackConstants {

	String TAX_PACK_NS_URI_CF = "http://www.corefiling.com/xbrl/taxonomypackage/v1";

	String TAX_PACK_NS_URI_PWD_20140115 = "http://xbrl.org/PWD/2014-01-15/taxonomy-package";

	String TAX_PACK_NS_URI_PWD_20150114 = "http://xbrl.org/PWD/2015-01-14/taxonomy-package";

	String TAX_PACK_NS_URI_DCR_20150611 = "http://xbrl.org/DCR/2015-06-11/taxonomy-package";

	String TAX_PACK_NS_URI_WGWD = "http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package";

	String TAX_PACK_NS_URI_CR_20150610 = "http://xbrl.org/CR/2015-06-10/taxonomy-package";

	String TAX_PACK_NS_URI_PR_20151209 = "http://xbrl.org/PR/2015-12-09/taxonomy-package";

	String TAX_PACK_NS_URI_REC_20160419 = "http://xbrl.org/2016/taxonomy-package";

	/**
	 * Start and end of the recommendation namespace; TAX_PACK_NS_URI_REC_20160419 is exactly these
	 * two pieces with one path segment between them.
	 */
	String TAX_PACK_NS_URI_REC_PREFIX = "http://xbrl.org/";

	String TAX_PACK_NS_URI_REC_SUFFIX = "/taxonomy-package";

	/**
	 * Current default package namespace, an alias of the recommendation URI; changing the default
	 * means pointing this at another constant.
	 */
	String TAX_PACK_NS_URI = TAX_PACK_NS_URI_REC_20160419;

	/**
	 * Each error namespace is its package namespace with "/errors" appended, so the two stay in
	 * step if a package URI changes.
	 */
	String TAX_PACK_ERR_NS_URI_DCR_20150611 = TAX_PACK_NS_URI_DCR_20150611 + "/errors";

	String TAX_PACK_ERR_NS_URI_CR_20150610 = TAX_PACK_NS_URI_CR_20150610 + "/errors";

	String TAX_PACK_ERR_NS_URI_PR_20151209 = TAX_PACK_NS_URI_PR_20151209 + "/errors";

	String TAX_PACK_ERR_NS_URI_REC_20160419 = TAX_PACK_NS_URI_REC_20160419 + "/errors";

	/**
	 * Default error namespace, paired with the default package namespace above.
	 */
	String TAX_PACK_ERR_NS_URI = TAX_PACK_ERR_NS_URI_REC_20160419;

	// The namespace URI for Fujitsu-specific error messages.
	String FJ_TAX_PACK_ERR_NS_URI = "http://www.belnonex.com/xbrl/taxpack/error";

	/**
	 * Preferred prefixes for the package, error and third error namespaces, in that order below.
	 */
	String TAX_PACK_NS_PREFIX = "tp";

	String TAX_PACK_ERR_NS_PREFIX = "tpe";

	String FJ_TAX_PACK_ERR_NS_PREFIX = "fjtpe";

	// Taxonomy Packages

	String W_TAXONOMY_PACKAGE = "taxonomyPackage";

	/**
	 * The W_ constants are local names used without a namespace; DocRefElemImpl, for instance,
	 * reads W_HREF as an unqualified attribute.
	 */
	String W_REMAPPINGS = "remappings";

	String W_REMAPPING = "remapping";

	String W_ENTRY_POINTS = "entryPoints";

	String W_ENTRY_POINT = "entryPoint";

	String W_NAME = "name";

	String W_DESCRIPTION = "description";

	String W_VERSION = "version";

	String W_ENTRY_POINT_DOCUMENT = "entryPointDocument";

	// URL Remappings

	String W_PREFIX = "prefix";

	String W_REPLACE_WITH = "replaceWith";

	String W_HREF = "href";

	String W_IDENTIFIER = "identifier";

	String W_PUBLISHER = "publisher";

	String W_PUBLISHER_URL = "publisherURL";

	String W_PUBLICATION_DATE = "publicationDate";

	String W_SUPERSEDED_TAXONOMY_PACKAGES = "supersededTaxonomyPackages";

	String W_SUPERSEDED_TAXONOMY_PACKAGE = "supersededTaxonomyPackage";

	String W_TAXONOMY_PACKAGE_REF = "taxonomyPackageRef";

	String W_VERSIONING_REPORTS = "versioningReports";

	String W_VERSIONING_REPORT = "versioningReport";

	String W_LICENSE = "license";

	String W_PUBLISHER_COUNTRY = "publisherCountry";

	String W_LANGUAGES = "languages";

	String W_LANGUAGE = "language";
}
