package com.belnonex.xml.xbrl.validation.custom.esma.impl;

/**
 * This class determines if a schema is an XBRL standard schema doing local processing.
 * 
 */
interface StandardSchemaManager{
	/**
	 * Is target namespace standard taxonomy schema.
	 *  @param target_namespace_uri schema url
	 * @return schema is standard taxonomy URL
	 */
	public boolean isStandardTaxonomyTargetNamespace(String target_namespace_uri);
	
	/**
	 * Is valid schema url.
	 * @param target_namespace_uri schema url
	 * @param schema_sys_id schema_sys_id
	 * @return schema is standard taxonomy URL
	 */
	public boolean isValidSystemIdForTargetNamespace(String target_namespace_uri, String schema_sys_id);
	
	/**
	 * Is standard taxonomy schema URL
	 *  @param schema_sys_id schema url
	 * @return schema is standard taxonomy URL
	 */
	public boolean isStandardTaxonomySystemId(String schema_sys_id);
}
