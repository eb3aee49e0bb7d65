/*
 * Wraps a filter together with the complement and cover flags that govern how it is applied, taken
 * either from direct construction or from the variable-set or variable filter link that points to
 * it. After construction, setVariableRefQname gathers the variable QNames the filter refers to,
 * from its embedded references and from its expressions' global variable references, plus the
 * custom function QNames its expressions call. Both getters return null until that call runs and
 * may still return null after it.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;

import java.util.HashSet;

public class EVFilterResource 
{
	private final FLFilter wrappedFilter;
	/**
	 * Set only by the variable-set link constructor; its presence is what makes isGroupFilter
	 * true.
	 */
	private FLVariableSetFilterLinkModel varSetFilterLinkModel; // optional
	private FLVariableFilterLinkModel varFilterLinkModel;       // optional
	
	private boolean complement = false;
	/**
	 * Only the two direct constructors set this to true; the variable-set link constructor leaves
	 * it false, and the variable filter link constructor takes the link's cover value when
	 * present.
	 */
	private boolean cover = false;

	private QName[] refVarQNames = null;
	private QName[] refFuncQNames = null;

	public EVFilterResource(FLFilter wrappedFilter) {
		this.wrappedFilter = wrappedFilter;
		complement = false;
		cover = true;
	}

	public EVFilterResource(FLFilter wrappedFilter, boolean isComplement) {
		this.wrappedFilter = wrappedFilter;
		this.complement = isComplement;
		cover = true;
	}

	public EVFilterResource(FLVariableSetFilterLinkModel varSetFilterLinkModel) {
		this.wrappedFilter = (FLFilter)varSetFilterLinkModel.getDestinationLinkObject();
		this.varSetFilterLinkModel = varSetFilterLinkModel;
		BooleanValue isComplement = varSetFilterLinkModel.getComplement();
		// A link without a complement value keeps the default false.
		if(isComplement != null) this.complement = isComplement.booleanValue();
	}

	public EVFilterResource(FLVariableFilterLinkModel varFilterLinkModel) {
		this.wrappedFilter = (FLFilter)varFilterLinkModel.getDestinationLinkObject();
		this.varFilterLinkModel = varFilterLinkModel;
		BooleanValue isComplement = varFilterLinkModel.getComplement();
		if(isComplement != null) this.complement = isComplement.booleanValue();

		BooleanValue isCover = varFilterLinkModel.getCover();
		if (isCover != null) this.cover = isCover.booleanValue();
	}

	public boolean isGroupFilter() {
		return varSetFilterLinkModel != null;
	}

	public boolean isComplement() {
		return complement;
	}

	public boolean isCover() {
		return cover;
	}

	public FLFilter getIncludedFilter() {
		return wrappedFilter;
	}

	public void setUncover() {
		cover = false;
	}

	public QName[] getRefVarQNames() {
		return refVarQNames;
	}

	public QName[] getRefFuncQNames() {
		return refFuncQNames;
	}

	// enumerate reference variable QName.

	public void setVariableRefQname(FormulaStaticContext context) {
		// A set removes duplicates when the same variable is found both embedded and in
		// expressions.
		HashSet<QName> varRefQNames = new HashSet<QName>();

		QName embeddedNames[] = FormulaUtils.getEmbeddedRefVarQNames(wrappedFilter, context);
		if (embeddedNames != null) {
			for(QName n : embeddedNames) {
				varRefQNames.add(n);
			}
		}

		ExprQNameSinker sinker = context.getExprQNameSinker(wrappedFilter);
		if (sinker != null) {
			QName[] varNames = sinker.getGlobalVariableQNames();
			if (varNames != null) {
				for(QName n : varNames) {
					varRefQNames.add(n);
				}
			}
			// Function names are taken as the sinker gives them and are not assigned at all when
			// the filter has no sinker.
			refFuncQNames = sinker.getCustomFunctionQNames();
		}

		// With no variable references found, refVarQNames is left unchanged, null on a first call,
		// rather than set to an empty array.
		if (varRefQNames.size() > 0) {
			refVarQNames = varRefQNames.toArray(new QName[varRefQNames.size()]);
		}
	}
}
