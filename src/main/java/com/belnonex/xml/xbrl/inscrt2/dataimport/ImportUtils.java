/*
 * A thin wrapper that lets import code look up element declarations without depending on
 * XWandUtils directly.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * データインポートで使うユーティリティです。
 */
public class ImportUtils {

	/**
	 * 名前空間とローカル名から要素宣言を探します。見つからない場合は null を返します。
	 */
	public static ElementDecl getElementDecl(TaxonomySet taxonomySet, String namespaceURI, String localName) {
		// Passes the arguments through unchanged, so the lookup rules are those of
		// XWandUtils.getElementDecl.
		return XWandUtils.getElementDecl(taxonomySet, namespaceURI, localName);
	}
}
