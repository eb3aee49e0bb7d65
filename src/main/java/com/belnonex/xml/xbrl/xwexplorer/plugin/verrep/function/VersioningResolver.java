/*
 * Resolves schema references for versioning documents by trying three built-in schema sets in
 * turn: the versioning files, their NC variant, then the XBRL NC files. It returns the first
 * non-null Source found, or null if none of the three has one. Output entities are never resolved.
 * The provider answers only requests for the entity-resolve function type, and returns itself for
 * those.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.ver.util.files.VersioningFiles;
import com.belnonex.xml.xbrl.ver.util.files.VersioningFilesNC;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 *  エンティティリゾルバ用の機能を提供するクラス。 <br>
 * 	
 *  
 */
public class VersioningResolver implements EntityResolveFunction, FunctionProvider {
	public Source resolveInputEntity(String systemId, String inputSystemId) {

		// The order matters: the first set that returns a non-null Source wins, and later sets are
		// asked only after every earlier one has returned null.
		Source src = VersioningFiles.getSchemaSource(systemId, inputSystemId);

		//NC version
		if (src == null) {
			src = VersioningFilesNC.getSchemaSource(systemId, inputSystemId);
		}

		//XBRL Files
		if (src == null) {
			src = XBRLFilesNC.getSchemaSource(systemId, inputSystemId);
		}

		return src;
	}

	public Result resolveOutputEntity(String systemId, String inputSystemId) {
		// Returns null for every id, so this resolver never supplies an output target.
		return null;
	}

	public Object getFunction(FunctionType type) {
		return isFunctionTypeSupported(type) ? this : null;
	}

	public boolean isFunctionTypeSupported(FunctionType type) {
		// Compares by reference, so only the exact EntityResolveFunction.TYPE instance counts as
		// supported.
		return (type == EntityResolveFunction.TYPE);
	}
}
