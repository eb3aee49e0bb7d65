package com.belnonex.xml.xbrl.preparer.control;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * 要素宣言の編集時に用いるマネージャインターフェース。
 */
public interface ElementDeclEditManager {
	/**
	 * 選択可能なデータ型の一覧を取得する。
	 * 
	 * @param taxonomySet タクソノミセット
	 * @param global 新規要素に対してか否か。
	 *             <code>false</code> ならば既存のタームに対してデータ型を選択する。
	 * @return データ型の一覧を返す。
	 */
	String[] getSelectableTypes(TaxonomySet taxonomySet, boolean global);
}
