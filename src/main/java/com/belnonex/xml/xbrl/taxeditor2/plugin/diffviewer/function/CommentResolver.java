/*
 * Supplies an entity-resolution function that answers input lookups with a schema Source from
 * CommentFiles, keyed by the public and system IDs, and never supplies an output Result. As a
 * FunctionProvider it hands itself out only when asked for EntityResolveFunction.TYPE. For any
 * other type, getFunction returns null.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.util.xwand.comment.impl.files.CommentFiles;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * XWandのタクソノミスキーマ解決機能に、差分ビューワー固有の拡張を施した, カスタム スキーマ解決機能提供クラス。<br>
 */
public class CommentResolver implements EntityResolveFunction, FunctionProvider {
	/**
	 *コンストラクタ。<br>
	 */
	public CommentResolver() {
		super();

	}

	/**
	 * 入力されたスキーマSourceを提供する。<br>
	 * 
	 * @param publicId
	 *            パブリックID
	 * @param systemId
	 *            システムID
	 * @return スキーマSource or null
	 */
	public Source resolveInputEntity(String publicId, String systemId) {
		return CommentFiles.getSchemaSource(publicId, systemId);
	}

	/**
	 * 出力用のResultは提供しない。<br>
	 * 
	 * @param publicId
	 *            パブリックID
	 * @param systemId
	 *            システムID
	 * @return 常にnull
	 */
	public Result resolveOutputEntity(String publicId, String systemId) {
		return null;
	}

	/**
	 * Relies on isFunctionTypeSupported for the type check, so changing the supported types only
	 * needs a change there.
	 */
	public Object getFunction(FunctionType type) {
		if (isFunctionTypeSupported(type)) {
			return this;
		} else {
			return null;
		}
	}

	public boolean isFunctionTypeSupported(FunctionType type) {
		// Compares by reference identity, so only the shared TYPE instance matches and any other
		// FunctionType object is rejected.
		return (type == EntityResolveFunction.TYPE);
	}

}
