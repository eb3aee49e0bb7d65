/*
 * Task that clears use-specified on every arc whose use is optional in the editable documents. It
 * does this by returning false from isSpecified, and UseTaskBase does the traversal.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public final class RemoveUseTask extends UseTaskBase{
	/**
	 * コンストラクタ
	 * @param taxonomySet [I] TaxonomySetオブジェクト<br>
	 * @param editability [I] TaxonomyEditabilityオブジェクト<br>
	 */
	public RemoveUseTask(TaxonomySet taxonomySet, TaxonomyEditability editability) {
		super(taxonomySet, editability);
		this.setName(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeUse"));
	}

	/**
	 * 設定値のときtrueを返します。<br>
	 *
	 * @return 項目の設定値
	 */
	protected boolean isSpecified(){
		// UseTaskBase passes this value to setUseSpecified.
		return false;
	}
}
