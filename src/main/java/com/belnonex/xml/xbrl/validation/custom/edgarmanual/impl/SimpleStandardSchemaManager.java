/*
 * Treats a schema as standard when its namespace or location URI, matched as a whole string, lies
 * under one of a fixed set of standards-body hosts.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Standard schemas known by the host of their namespace and location, without the SEC's
 * taxonomy file list.
 */
class SimpleStandardSchemaManager implements StandardSchemaManager {

	private final static String PATTERN_NAMESPACE = "https?://(([^.]+\\.)?xbrl\\.org|xbrl\\.us|ici\\.org|xbrl\\.sec\\.gov|fasb\\.org|xbrl\\.ifrs\\.org)/.*";
	/**
	 * The location pattern differs from the namespace pattern: it accepts fasb.org only as
	 * xbrl.fasb.org, but lets xbrl.us and ici.org carry one extra subdomain label.
	 */
	private final static String PATTERN_SYSTEM_ID = "https?://(([^.]+\\.)?xbrl\\.org|([^.]+\\.)?xbrl\\.us|([^.]+\\.)?ici\\.org|xbrl\\.sec\\.gov|xbrl\\.fasb\\.org|xbrl\\.ifrs\\.org)/.*";

	public boolean isStandardTaxonomyTargetNamespace(String target_namespace_uri) {
		return target_namespace_uri != null && target_namespace_uri.matches(PATTERN_NAMESPACE);
	}

	public boolean isValidSystemIdForTargetNamespace(String target_namespace_uri, String schema_sys_id) {
		// The two URIs are each checked against their own pattern, not against each other.
		return isStandardTaxonomySystemId(schema_sys_id) && isStandardTaxonomyTargetNamespace(target_namespace_uri);
	}

	public boolean isStandardTaxonomySystemId(String schema_sys_id) {
		return schema_sys_id != null && schema_sys_id.matches(PATTERN_SYSTEM_ID);
	}
}
