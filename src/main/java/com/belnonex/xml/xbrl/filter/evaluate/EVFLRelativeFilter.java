/*
 * Keeps or drops candidate facts according to whether they match, on the aspects listed in an
 * AspectInfo, the single fact bound to the variable this relative filter names. setUp rejects a
 * filter that names no variable, and getEmbeddedRefVarNames reports that variable as the one the
 * filter refers to. The public array accept first checks that the variable is a fact variable in
 * the current override variable set and reads its value. It then tests each candidate against that
 * fact through the private accept, which passes each aspect comparison to
 * EVFLMatchFilter.aspectTest.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialist class for evaluation dedicated to filter.FLRelativeFilter.
 */
public class EVFLRelativeFilter {

	////////////////////////////////////////////////////////////////////////////////
	//Implements Specialist class rule
	////////////////////////////////////////////////////////////////////////////////
        
	public static QName[] getEmbeddedRefVarNames(FLRelativeFilter resource, FormulaStaticContext sc){
		QName variable = resource.getVariable();
		// Returns null rather than an empty array when no variable is set; setUp turns that case
		// into a schema error.
		if( variable == null ) return null;
		return new QName[]{ variable };
	}
	public static void setUp(FLRelativeFilter resource, ParsedResourceInfo info, FormulaStaticContext sc)
		throws FormulaLinkEvaluateException {
		// A missing variable QName is raised as a schema error at set-up, before any evaluation
		// reads getVariable.
		if( resource.getVariable() == null ) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(
					resource,
					"CMN_NoVariableQName");
		}
	}
	
	public static UserElement[] accept(FLRelativeFilter resource, UserElement[] elements, boolean complement, AspectInfo aspectInfo, FormulaEvalContext evc)
		throws XPathException, FormulaLinkEvaluateException
	{
		// Without aspect information there is nothing to compare, so the input array is returned
		// unchanged whatever complement says.
		if( aspectInfo == null ) return elements;
		
		QName variable = resource.getVariable();
		
		// アソシエーションに紐づかない変数の参照をチェック
		EVVariableResource vrp = evc.getCurrentOverrideVariableSet().getVariable(variable);
		// When the override set has no resource for the variable but is a VariablesScopeContext,
		// contains() is consulted, so a variable the scope knows is accepted even without a
		// resource.
		boolean isVaribleExists = false;
		if (vrp == null 
			&& evc.getCurrentOverrideVariableSet() instanceof VariablesScopeContext) {
			VariablesScopeContext vrc = (VariablesScopeContext)evc.getCurrentOverrideVariableSet();
			isVaribleExists = vrc.contains(variable);
		}
		// Fails only when the scope does not know the variable and no resource of fact-variable
		// type exists for it; the error is sent to the error reporter and then thrown, wrapping an
		// InvalidFormulaException that carries the variable's namespace, local name, locator id
		// and linkbase system id.
		if (isVaribleExists == false && (vrp == null || vrp.getVariableType() != EVVariableResource.VARIABLE_TYPE_FACT)) {
			String errMessage = MessageCreator.getMessage("NotValidFactVariable", new Object[] {variable, FormulaUtils.getResourceLocLabel(resource)});
			InvalidFormulaException inv = new InvalidFormulaException(
					InvalidFormulaException.FJE_REFERENCE_VARIABLE_IS_NOT_VALID_FACT_VARIABLE_ERROR,
					new Object[]{errMessage},
					new Object[]{variable.getNamespaceURI(), variable.getLocalName(),  
									resource.getDefinitionLocatorId(), resource.getOwnerLinkbase().getSystemId()});

			FormulaLinkEvaluateException ee = new FormulaLinkEvaluateException(
				1005, 
				new Object[]{inv.getDescription()},
				new Object[]{inv});
			evc.getErrorReporter().error(ee);
			throw ee;
		}
		
		// 参照しているfactVariableが特定のfactを示しているか
		UserElement[] facts = XPath2Utils.variant2facts(FormulaUtils.getVariableValue(variable, resource, evc));
		// Stays null when the variable's value converts to no facts, which leads to the no-match
		// branch below.
		UserElement matchingFact = null;
		if( facts == null || facts.length == 0 ){
			// 一致しない
		}else {
			// More than one fact is reported to the error reporter but not thrown, so evaluation
			// carries on with the first fact.
			if( facts.length > 1 ){
				//エラー
				String errMessage = MessageCreator.getMessage("CMN_VariableHasMultipleFacts", new Object[] {variable, FormulaUtils.getResourceLocLabel(resource)});
				InvalidFormulaException inv = new InvalidFormulaException(
						InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR,
						new Object[]{errMessage},
						new Object[]{variable.getNamespaceURI(), variable.getLocalName(),  
										resource.getDefinitionLocatorId(), resource.getOwnerLinkbase().getSystemId()});

				FormulaLinkEvaluateException ee = new FormulaLinkEvaluateException(
						1005, 
						new Object[]{inv.getDescription()},
						new Object[]{inv});
				evc.getErrorReporter().error(ee);
			}
			
			matchingFact = facts[0];
		}
		
		// With no fact to compare against nothing matches: for three candidates, complement true
		// returns all three and complement false returns none.
		if( matchingFact == null ) {
			if (complement == true) {
				return elements;
			} else {
				return FormulaUtils.EMPTY_USERELEMENTS;
			}
		}else {
			List retList = new ArrayList();
			for( int i = 0, n = elements.length; i < n; i++ ){
				UserElement ue = elements[i];
				boolean matching = accept(resource, ue, matchingFact, aspectInfo, evc);
				// Keeps an element when its match result differs from complement; complement false
				// keeps only matches, complement true keeps only mismatches.
				if( (complement &&  ! matching)
				 || (!complement && matching)){
					retList.add(elements[i]);
				}
			}
			
			// Passing the shared empty array to toArray gives a new UserElement array sized to the
			// list, or that same empty constant when nothing was kept.
			return (UserElement[])retList.toArray(FormulaUtils.EMPTY_USERELEMENTS);
		}
	}
	
	public static boolean accept(FLRelativeFilter resource, UserElement element, FormulaEvalContext evc) {
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//Private
	////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * At least one Aspect is different between ownerUe and relativeUe, returns false.
	 */
	private static boolean accept(
			FLRelativeFilter resource,
			UserElement ownerUe,
			UserElement relativeUe,
			AspectInfo aspectInfo,
			FormulaEvalContext evc)
	throws XPathException, FormulaLinkEvaluateException
	{
		NonNumericItem ownerNonNumericItem = null;
		Item ownerItem = null;

		// Only numeric and non-numeric item types set ownerItem; any other element type leaves
		// both null, which later limits comparison to aspect IDs 0 and 1.
		switch (ownerUe.getElementType()) {
		case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
			ownerItem = (Item)ownerUe;
			break;
		case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
			ownerNonNumericItem = (NonNumericItem)ownerUe;
			ownerItem = ownerNonNumericItem;
			break;
		default:
			break;
		}

		int aspectNum = aspectInfo.getAspectNum();
		for( int i = 0; i < aspectNum; i++ ){
			int aspectID = aspectInfo.getAspectID(i);
			
			// Aspect ID 8 is compared one dimension at a time over the dimensions with defaults on
			// the owner's context, then the loop moves on without the general check below; a
			// non-item owner skips it entirely.
			if (aspectID == 8) {
				if (ownerItem != null) {
					// 個別指定されていないDimension Aspectをオーナーのデフォルト付きDimensionごとに比較する
					QName[] coveredAspectQNameList = aspectInfo.getCoveredDimensionItemDecls();
					ElementDecl[] dimensionsWithDefaults = evc.getContextInfo(ownerItem.getContext()).getDimensionsWithDefaults();
					// A context with no defaulted dimensions adds no comparisons here.
					if (dimensionsWithDefaults != null) {
						for (int i2 = 0; i2 < dimensionsWithDefaults.length; i2++) {
							// 個別指定されたDimension Aspectはスキップする
							if (FLXWandUtils.isIncluded(dimensionsWithDefaults[i2], coveredAspectQNameList)) {
								continue;
							}
							// The fifth argument names the single dimension to compare; the first
							// mismatch rejects the owner.
							if (EVFLMatchFilter.aspectTest(ownerUe, relativeUe, aspectID, dimensionsWithDefaults[i2], true, evc) == false) {
								return false;
							}
						}
					}
				}
				continue;
			}
			
			// Aspects already covered other than by the relative filter are left out of the
			// comparison.
			if (aspectInfo.isCoveredExceptRelativeFilter(aspectID, null)) {
				continue;
			}
			
			// 該当Factに存在しないAspectは比較しない
			boolean targetLive = true;
			if (ownerItem == null) {
				if (aspectID != 1 && aspectID != 0) {
					targetLive = false;
				}
			}
			else if (ownerNonNumericItem != null && aspectID == 9) {
				targetLive = false; // NonNumericItem has no unit specified.
			}

			// Aspects the owner fact does not carry are skipped rather than counted as mismatches.
			if (targetLive == false) {
				continue;
			}
			
			// Each remaining aspect is compared with no dimension argument, and one mismatch is
			// enough to return false.
			if(EVFLMatchFilter.aspectTest(ownerUe, relativeUe, aspectID, null, true , evc) == false) {
				return false;
			}
		}
		
		// Reached only when every compared aspect matched, which includes the case where none was
		// compared.
		return true;
		
	}
	
}
