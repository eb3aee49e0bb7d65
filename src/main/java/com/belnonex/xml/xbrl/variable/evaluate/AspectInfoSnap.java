/*
 * Takes a snapshot of which dimensions an AspectInfo covers when it is built, and answers coverage
 * and aspect-value queries from that snapshot. The constructor copies the covered dimension heads
 * that the FormulaEvalContext reports. isCovered then answers the dimension aspect (code 8) from
 * that copy and passes every other code to the live AspectInfo. getAspectValues turns one fact
 * into an AspectValue array laid out for the aspect model type. isAvailableUncoverAspect reports
 * whether an aspect may be uncovered under that model.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;

public class AspectInfoSnap {

	private final AspectInfo aspectInfo;
	private VariableSetContext vsc;
	private FormulaEvalContext fec;
	private HashSet	coveredDimensionSet = null;

	public AspectInfoSnap(AspectInfo aspectInfo, VariableSetContext vsc,
			FormulaEvalContext fec)
	{
		this.aspectInfo = aspectInfo;
		this.fec = fec;
		this.vsc = vsc;
		// fec must be assigned before this call, because copyVolatileInfo reads the dimension
		// heads from it.
		copyVolatileInfo(aspectInfo);
	}
	
	private void copyVolatileInfo(AspectInfo ai) {
		// Only model type 0 carries per-dimension coverage; for any other type the set stays null.
		if (0 != ai.getAspectModelType()) return;
		
		ElementDecl dimensions[] = fec.getDimHeadAxesInDTSs();
		
		// With no dimension heads the set also stays null, which isCovered treats as no covered
		// dimensions.
		if (null == dimensions) return;;

		coveredDimensionSet = new HashSet();

		for (int i=0, s=dimensions.length; i<s; i++) {
			// 8: dimension aspect
			if (ai.isCovered(8, dimensions[i])) {
				coveredDimensionSet.add(dimensions[i]);
			}
		}
	}
	
	public boolean isCovered(int aspect, ElementDecl dimEd) {
		// 8: dimension aspect
		if (8 == aspect) {
			if (coveredDimensionSet != null) {
				return coveredDimensionSet.contains(dimEd);
			} else {
				return false;
			}
		}
		
		return aspectInfo.isCovered(aspect, dimEd);
	}
	
	
	public AspectValue[] getAspectValues(UserElement factItem) {
		ArrayList ret = new ArrayList();
		int aspectModelType = getAspectModelType();

		// Model types 0 and 1 share these first five values. The coverage codes passed to
		// isCovered here (9 for unit) are a different numbering from the type codes
		// AspectValueImpl stores (8 for unit).
		switch (aspectModelType) {
		case 0:
		case 1:
			ret.add(AspectValueImpl.createLocationAspectValue(
							isCovered(0, null), factItem));
			ret.add(AspectValueImpl.createConceptAspectValue(
							isCovered(1, null), factItem));
			ret.add(AspectValueImpl.createEntityAspectValue(
							isCovered(2, null), factItem));
			ret.add(AspectValueImpl.createPeriodAspectValue(
							isCovered(3, null), factItem));
			ret.add(AspectValueImpl.createUnitAspectValue(
							isCovered(9, null), factItem));
		}
		
		//	モデル毎の設定
		switch (aspectModelType) {
		case 0:
			ret.add(AspectValueImpl.createNonXDTScenarioAspectValue(
					isCovered(7, null), factItem));
			ret.add(AspectValueImpl.createNonXDTSegmentAspectValue(
					isCovered(5, null), factItem));
			
			// Example: model 0 with three dimension names yields 7 + 3 = 10 values. Model 1 yields
			// 7, and any other model type yields an empty array.
			ElementDecl[] dimHOs = vsc.getDimNames(fec);
			for (ElementDecl dimHO : dimHOs) {
				ret.add(AspectValueImpl.createDimensionAspectValue(dimHO,
						isCovered(8, dimHO), factItem, fec));
			}
			break;
		case 1:
			ret.add(AspectValueImpl.createCompleteScenarioAspectValue(
					isCovered(6, null), factItem));
			ret.add(AspectValueImpl.createCompleteSegmentAspectValue(
					isCovered(4, null), factItem));
		}
		
		return (AspectValue[])ret.toArray(new AspectValue[0]);
	}
	
	private int getAspectModelType() {
		return aspectInfo.getAspectModelType();
	}
	
	public boolean isAvailableUncoverAspect(int aspect, ElementDecl dimEd) {
		// Returns true only when the aspect is uncovered and belongs to the current model. Codes 4
		// and 6 exist only in model 1, codes 5, 7 and 8 only in model 0, and unknown codes give
		// false.
		switch (aspect) {
		case 0:
			return !isCovered(0, null);
		case 1:
			return !isCovered(1, null);
		case 2:
			return !isCovered(2, null);
		case 3:
			return !isCovered(3, null);
		case 4:
			if (1 == getAspectModelType()) {
				return !isCovered(4, null);
			}
			return false;
		case 5:
			if (0 == getAspectModelType()) {
				return !isCovered(5, null);
			}
			return false;
		case 6:
			if (1 == getAspectModelType()) {
				return !isCovered(6, null);
			}
			return false;
		case 7:
			if (0 == getAspectModelType()) {
				return !isCovered(7, null);
			}
			return false;
		case 8:
			if (0 == getAspectModelType()) {
				// A dimension aspect needs a concrete dimension, so a null dimEd is never
				// available.
				if (null == dimEd) return false;
				return !isCovered(8, dimEd);
			}
			return false;
		case 9:
			return !isCovered(9, null);
		default:
			return false;
		}
	}


}
