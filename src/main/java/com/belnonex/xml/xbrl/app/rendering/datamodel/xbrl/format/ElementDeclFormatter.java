package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 *
 * 要素宣言対応フォーマッタ.
 *
 */
public interface ElementDeclFormatter {

	/**
	 *
	 * 要素宣言に対応可能かチェックします。
	 *
	 * @param elementDecl	要素宣言
	 * @return	対応可能な場合 true
	 */
	public abstract boolean isSupportedElementDecl(ElementDecl elementDecl);

}
