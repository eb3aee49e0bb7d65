package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * Tells which namespaces and document locations are standard ones, to be left out of a check.
 */
interface DocumentFilter {

	public boolean isStandardNamespace(String namespace);

	public boolean isStandardSchema(String namespace, String href);

	public boolean isStandardLocation(String href);
}
