package com.belnonex.xml.xbrl.validation.gfm;

/**
 * StandardTaxonomyManager manages information on standard taxonomies.
 *
 */
public interface StandardTaxonomyManager {

    /**
     * Check if the given namespace belongs to a standard taxonomy or not.
     *
     * @param namespace the target namespace URI
     * @return true if it belongs to a standard taxonomy
     */
    boolean isStandardTaxonomyTargetNamespace(String namespace);

    /**
     * Check if the given system ID belongs to a standard taxonomy or not.
     *
     * @param sysId the target system ID
     * @return true if it belongs to a standard taxonomy
     */
    boolean isStandardTaxonomySystemId(String sysId);
    
    /**
     * Check if the given system ID is allowed to be included in the Discoverable Taxonomy Set.
     *
     * @param sysId the target system ID
     * @return true if it is allowed.
     */
    boolean isAllowedSystemIdToBeIncludedInDTS(String sysId);
}
