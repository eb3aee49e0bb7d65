/*
 * Answers standard-schema questions by looking namespaces and system identifiers up in the ERXL
 * list given at construction. Each method checks its arguments for null first and returns false
 * for them rather than querying the list.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import java.util.ArrayList;

/**
 * Standard schemas as the SEC's taxonomy file list (ERXL) names them.
 */
class ERXLStandardSchemaManager implements StandardSchemaManager {

	private ERXL erxl;

	public ERXLStandardSchemaManager(ERXL erxl) {
		this.erxl = erxl;
	}

	public boolean isStandardTaxonomyTargetNamespace(String target_namespace_uri) {
		return target_namespace_uri != null && erxl.getItemByTargetNamespace(target_namespace_uri) != null;
	}

	public boolean isValidSystemIdForTargetNamespace(String target_namespace_uri, String schema_sys_id) {
		if (target_namespace_uri == null || schema_sys_id == null) {
			return false;
		}
		// One system identifier can be listed under several items, so the pair counts as valid
		// when any one of them declares the namespace; an empty list gives false.
		ArrayList items = erxl.getItemsBySystemId(schema_sys_id);
		for (int i = 0; i < items.size(); i++) {
			if (target_namespace_uri.equals(((ERXLItem) items.get(i)).getNamespace())) {
				return true;
			}
		}
		return false;
	}

	public boolean isStandardTaxonomySystemId(String schema_sys_id) {
		return schema_sys_id != null && erxl.containsSystemId(schema_sys_id);
	}
}
