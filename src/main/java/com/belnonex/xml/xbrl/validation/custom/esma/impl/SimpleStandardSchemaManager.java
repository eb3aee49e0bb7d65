/*
 * Uses URL patterns to decide whether a schema namespace or location belongs to a recognized
 * standard taxonomy host. Each check returns false for null. isValidSystemIdForTargetNamespace
 * passes only when both checks pass.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.impl;

class SimpleStandardSchemaManager implements StandardSchemaManager {
	private final static String PATTERN_NAMESPACE		= "http://(([^.]+\\.)?xbrl\\.org|xbrl\\.us|ici\\.org|xbrl\\.sec\\.gov|fasb\\.org|([^.]+\\.)?esma\\.europa\\.eu|xbrl\\.ifrs\\.org)/.*";
	private final static String PATTERN_SYSTEM_ID		= "http://(([^.]+\\.)?xbrl\\.org|([^.]+\\.)?xbrl\\.us|([^.]+\\.)?ici\\.org|xbrl\\.sec\\.gov|xbrl\\.fasb\\.org|([^.]+\\.)?esma\\.europa\\.eu|xbrl\\.ifrs\\.org)/.*";
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.esma.impl.StandardSchemaManager#isStandardTaxonomyTargetNamespace(java.lang.String)
	 */
	public boolean isStandardTaxonomyTargetNamespace(String target_namespace_uri){
		if (target_namespace_uri != null  && target_namespace_uri.matches(PATTERN_NAMESPACE)) {
			return true;
		}else{
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.esma.impl.StandardSchemaManager#isValidSystemIdForTargetNamespace(java.lang.String, java.lang.String)
	 */
	public boolean isValidSystemIdForTargetNamespace(String target_namespace_uri, String schema_sys_id){
		// The && stops at the system id check, so the namespace is tested only when the location
		// passes.
		if (isStandardTaxonomySystemId(schema_sys_id) && isStandardTaxonomyTargetNamespace(target_namespace_uri)) {
			return true;
		}else{
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.validation.custom.esma.impl.StandardSchemaManager#isStandardTaxonomySystemId(java.lang.String)
	 */
	public boolean isStandardTaxonomySystemId(String schema_sys_id){
		if (schema_sys_id != null  && schema_sys_id.matches(PATTERN_SYSTEM_ID)) {
				return true;
		}else{
			return false;
		}
	}
}
