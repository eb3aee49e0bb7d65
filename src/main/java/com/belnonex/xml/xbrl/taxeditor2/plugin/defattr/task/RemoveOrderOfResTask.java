/*
 * Task that clears order-specified on arcs whose order is 1.0, in links of type 4 or 5 within
 * editable documents. It does this by returning false from isSpecified, and OrderOfResTaskBase
 * does the traversal.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public final class RemoveOrderOfResTask extends OrderOfResTaskBase{
	/**
	 * コンストラクタ
	 * @param taxonomySet [I] TaxonomySetオブジェクト<br>
	 * @param editability [I] TaxonomyEditabilityオブジェクト<br>
	 */
	public RemoveOrderOfResTask(TaxonomySet taxonomySet, TaxonomyEditability editability) {
		super(taxonomySet, editability);
		this.setName(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeOrderOfRes"));
	}

	/**
	 * 設定値のときtrueを返します。<br>
	 *
	 * @return 項目の設定値
	 */
	protected boolean isSpecified(){
		// OrderOfResTaskBase passes this value to setOrderSpecified.
		return false;
	}
}
