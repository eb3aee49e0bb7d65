/*
 * Task that clears the abstract-specified flag on every non-abstract element declaration of the
 * editable schemas, by returning false from isSpecified. AbstractTaskBase does the traversal.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.task;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public final class RemoveAbstractTask extends AbstractTaskBase{
	/**
	 * コンストラクタ
	 * @param taxonomySet [I] TaxonomySetオブジェクト<br>
	 * @param editability [I] TaxonomyEditabilityオブジェクト<br>
	 */
	public RemoveAbstractTask(TaxonomySet taxonomySet, TaxonomyEditability editability) {
		super(taxonomySet, editability);
		this.setName(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeAbstract"));
	}

	/**
	 * 設定値のときtrueを返します。<br>
	 *
	 * @return 項目の設定値
	 */
	protected boolean isSpecified(){
		// AbstractTaskBase passes this value to setAbstractSpecified.
		return false;
	}
}
