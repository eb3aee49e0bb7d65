package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * A filter that takes nothing as standard, so no document is left out.
 */
class NoOpDocumentFilter implements DocumentFilter {

	public boolean isStandardNamespace(String namespace) {
		return false;
	}

	public boolean isStandardSchema(String namespace, String href) {
		return false;
	}

	public boolean isStandardLocation(String href) {
		return false;
	}
}
