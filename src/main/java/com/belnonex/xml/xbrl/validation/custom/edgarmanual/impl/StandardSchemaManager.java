package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Decides whether a schema is a standard taxonomy schema of the EDGAR system.
 */
interface StandardSchemaManager {

	public boolean isStandardTaxonomyTargetNamespace(String target_namespace_uri);

	public boolean isValidSystemIdForTargetNamespace(String target_namespace_uri, String schema_sys_id);

	public boolean isStandardTaxonomySystemId(String schema_sys_id);
}
