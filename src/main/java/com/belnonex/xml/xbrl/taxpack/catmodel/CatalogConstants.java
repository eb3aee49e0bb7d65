/*
 * Names the OASIS XML catalog namespace, plus the element and attribute local names that the
 * catalog model's rewrite entries use.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * 
 * Catalog及びSystemIdRewrite関連コンポーネントにおける定義値
 * 
 *  
 */
public interface CatalogConstants
{

    /* CATALOG-SPECIFIC ELEMENTS */
    public static final String CATALOG_NS_URI = "urn:oasis:names:tc:entity:xmlns:xml:catalog";

    public static final String CATALOG_NS_PREFIX = "";

    public static final String W_CATALOG = "catalog";

    /**
     * rewriteSystem entries carry systemIdStartString and rewritePrefix, while rewriteURI entries
     * carry uriStartString and rewritePrefix.
     */
    public static final String W_REWRITE_SYSTEM = "rewriteSystem";

    public static final String W_REWRITE_URI = "rewriteURI";

    /* CATALOG-SPECIFIC ATTRIBUTES */
    public static final String W_SYSTEM_ID_START_STRING = "systemIdStartString";

    public static final String W_REWRITE_PREFIX = "rewritePrefix";

    public static final String W_URI_START_STRING = "uriStartString";

}
