/*
 * Aspect information in which every aspect is covered except a single aspect ID and, for the
 * dimension aspect 8, optionally only one named dimension. The constructor marks every entry of
 * coveredAspects true, then fills coverDimQNamesWithAspectCoverFilters from the DTS head
 * dimensions that isCovered accepts.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;

/**
 * カバーされないアスペクトが１つだけのアスペクト情報
 */
public class	OneUncoveredAspectInfo extends AspectInfo {
	private final int uncoveredAspectID;
	private final QName uncoveredAspectObject;
	/** uncoveredAspectObject は次元アスペクトの場合の次元名．null でもよい */
	public OneUncoveredAspectInfo( String id, int uncoveredAspectID, QName uncoveredAspectObject, FormulaEvalContext evalContext ) {
		super( id );
		this.uncoveredAspectID = uncoveredAspectID;
		this.uncoveredAspectObject = uncoveredAspectObject;
		for (int i=0, len=ASPECT_UNIVERSE.length;i<len;i++) coveredAspects[i] = true;
		// This runs last because isCovered reads both final fields; with a null dimension name the
		// dimension QName list is left as the superclass set it.
		if (this.uncoveredAspectObject!=null) setCoveredDimension(evalContext);
	}
	/** uncoveredAspectID のアスペクト（次元の場合は uncoveredAspectObject の次元）以外は
	 * カバーされているとする */
	@Override
	public boolean	isCovered( int aspectID, Object aspectObject ) {
		// IDs outside 0 to 9 are reported as not covered.
		if (aspectID<0 || 9<aspectID) return false;
		if (aspectID==8&&this.uncoveredAspectID==8) {
			// A dimension aspect with no named dimension counts as covered here.
			if (this.uncoveredAspectObject==null) return true;
			// ElementDecl のときは名前空間とローカル名で比較する．
			if (aspectObject instanceof ElementDecl) {
				ElementDecl currentEd = (ElementDecl)aspectObject;
				QName prevQName = this.uncoveredAspectObject;
				if (FLXWandUtils.equals(currentEd.getName(), prevQName.getLocalName()) &&
					FLXWandUtils.equals(currentEd.getNamespace(), prevQName.getNamespaceURI())) return false;
			} else {
				if (this.uncoveredAspectObject.equals(aspectObject)) return false;
			}
		} else {
			// For aspect 8 this branch returns false only when the uncovered ID is also 8.
			if (aspectID==uncoveredAspectID) return false;
		}
		return true;
	}
	/** カバーされている次元の QName を
	 * coverDimQNamesWithAspectCoverFilters に設定する
	 */
	private void setCoveredDimension( FormulaEvalContext evalContext ) {
		ElementDecl[] ds = evalContext.getDimHeadAxesInDTSs();
		ArrayList<QName> v = new ArrayList<QName>();
		if (ds!=null) {
			for (int i=0, len=ds.length;i<len;i++) {
				// Keeps every head dimension except the one matching uncoveredAspectObject.
				if (isCovered(8, ds[i])) v.add(new QName(ds[i].getNamespace(),ds[i].getName()));
			}
		}
		coverDimQNamesWithAspectCoverFilters = v.toArray(new QName[0]);
	}
}
