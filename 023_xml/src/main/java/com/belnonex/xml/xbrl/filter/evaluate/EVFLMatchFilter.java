/*
 * Evaluates match filters: the filter names a variable whose bound facts must all agree on one
 * aspect, and candidate elements are kept (or, under complement, dropped) when they agree with the
 * first of those facts on that aspect. accept resolves the variable and an optional dimension,
 * checks the variable's facts for consistency with aspectTest, then tests each candidate.
 * aspectTest picks a comparison by numeric match type: location, concept, a context comparison
 * through aspectTestContext, or units. Every node comparison goes through isNodesCorrespond, which
 * clears the evaluation context's XPath expression afterwards. The class keeps no state of its
 * own; everything comes from FormulaStaticContext or FormulaEvalContext.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Filter for match:match-filter/match:match-dimension resources evaluation.
 */
public class EVFLMatchFilter {

	/**
	 * Get emnbeddedRefBindingKeys for FLMatchFilter parent resource.
	 * 
	 * @param par
	 * @param context
	 * @return
	 */
	public static QName[] getEmbeddedRefVarQNames(FLMatchFilter par, FormulaStaticContext context) {
		// Returns a one-element array holding the filter's variable, or null (not an empty array)
		// when the filter names no variable.
		QName var = par.getVariable();
		if(var == null){
			return null;
		} else {
			return new QName[]{var};
		}
	}
	
	/**
	 * Checks that the filter names a variable and, for a dimension match filter, a dimension.
	 * 
	 * @param par
	 * @param parsedInfo
	 * @param context
	 * @throws FormulaLinkEvaluateException
	 */
	public static void setUp(FLMatchFilter par, ParsedResourceInfo parsedInfo, FormulaStaticContext context)
			throws FormulaLinkEvaluateException{
		// A missing variable is rejected with error 1001; the second check applies only to match
		// filter type 5, where the cast assumes the filter is an FLMatchDimensionFilter.
		if(par.getVariable() == null) {
			String exMes = MessageCreator.getMessage("CMN_NoVariableQName", new Object[]{FormulaUtils.getResourceLocLabel(par)});
			throw new FormulaLinkEvaluateException(1001, new Object[]{exMes}, null);
		}
		if((5 == par.getMatchFilterType()) && (((FLMatchDimensionFilter)par).getDimension() == null)){
			String exMes = MessageCreator.getMessage("CMN_NoDimQName", new Object[]{FormulaUtils.getResourceLocLabel(par)});
			throw new FormulaLinkEvaluateException(1001, new Object[]{exMes}, null);
		}
	}

	/**
	 * Accept UserElements compare to matched variable value.<P/>
	 * Match variable value should be fact sequence,
	 * also the sequence should be consistent about the matched aspect.<P/>
	 * If the match variable value is empty, return the input UserElements when complemented,
	 * otherwise 0 length UserElements array. 
	 * 
	 * @param par
	 * @param elems
	 * @param complement
	 * @param context
	 * @return
	 * @throws XPathException
	 * @throws FormulaLinkEvaluateException
	 */
	public static UserElement[] accept(FLMatchFilter par, UserElement[] elems, boolean complement, FormulaEvalContext context)
				throws XPathException, FormulaLinkEvaluateException{
		QName varQName = par.getVariable();
		// The variable is looked up in the current override variable set, so the result depends on
		// which variable set is active when accept is called.
		EVVariableResource variable = context.getCurrentOverrideVariableSet().getVariable(varQName);
		// An unknown variable, or one whose variable type is not 0, gives an all-or-nothing
		// result: every input element under complement, otherwise none.
		if((variable == null) || (0 != variable.getVariableType())){
			if(complement) return elems;
			return new UserElement[0];
		}
		ElementDecl dimension = null;
		if((5 == par.getMatchFilterType())){
			// 対象dimensionがInstanceに含まれているかの事前チェックいる
			InputInstance inst = null;
			// In multi-instance mode the instance is taken from elems[0], so on this path elems
			// needs at least one element.
			if(context.singleInstanceMode()) {
				inst = context.getStdInputInstance();
			} else {
				inst = context.getInputInstance(elems[0].getOwnerInstance());
			}
			boolean contained = false;
			QName dimQName = ((FLMatchDimensionFilter)par).getDimension();
			String ns = dimQName.getNamespaceURI();
			// A dimension QName without a namespace leaves dimension null, which is then treated
			// the same as a dimension that is not contained.
			if(ns != null) {
				dimension = inst.getDimensionalTaxonomy().getTaxonomySet().getElementDecl(ns, dimQName.getLocalName());
			}
			// The dimension counts as contained if the instance's dimensional taxonomy has an
			// explicit dimension item for it, or failing that a typed one.
			if (dimension != null) {
				contained = (null != inst.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItem(null, dimension));
				if (!contained) {
					contained = (null != inst.getDimensionalTaxonomy().getDimensionItemSet().getTypedDimensionItem(dimension));
				}
			}
			if(!contained) {
				String errMsg = MessageCreator.getMessage("InvalidDimension", new Object[]{dimQName, FormulaUtils.getResourceLocLabel(par)});
				InvalidFormulaException exFormula = new InvalidFormulaException(1306,
						new Object[]{errMsg},
						new Object[]{dimQName.getNamespaceURI(), dimQName.getLocalName(), par.getDefinitionLocatorId(), par.getOwnerLinkbase().getSystemId()});
				FormulaLinkEvaluateException exException = new FormulaLinkEvaluateException(1005,
						new Object[]{exFormula.getDescription()},
						new Object[]{exFormula});
				// In single-instance mode the invalid dimension is reported and then thrown; in
				// multi-instance mode it is only reported, and the filter returns the
				// complement-based all-or-nothing result.
				if(context.singleInstanceMode()) {
					context.getErrorReporter().error(exException);
					throw exException;
				}
				context.getErrorReporter().error(exException);
				if(complement) return elems;
				return new UserElement[0];
			}
		}
		
		// The aspect type from AspectInfo selects the comparison used by every aspectTest call
		// below.
		int matchType = AspectInfo.getAspectType(par);
		UserElement[] variableValue = XPath2Utils.variant2facts(FormulaUtils.getVariableValue(varQName, par, context));
		UserElement standardElem = null;
		List matchedFacts = null;
		if((variableValue != null) && (variableValue.length != 0)){
			// every fact of the variable value must agree with the first one on the matched aspect
			standardElem = variableValue[0];
			if (variableValue.length > 1) {
				boolean isConsistency = true;
				for(int i=1; i< variableValue.length; i++){
					// The running flag is passed as isEqualInstance; since the loop throws on the
					// first mismatch, it is true on every call. Example: value facts A, B, C are
					// tested as A against B and then A against C; if A and C differ, error 2001
					// names the aspect.
					if(!(isConsistency =  aspectTest(standardElem, variableValue[i], matchType, dimension, isConsistency, context))){
						QName dimQName = null;
						if(dimension != null) dimQName = new QName(dimension.getNamespace(), dimension.getName());
						String mt = AspectInfo.getAspectTypeString(matchType, dimQName);
						String errMsg = MessageCreator.getMessage("inconsistentMatchedVariableSequence", new Object[]{mt, FormulaUtils.getResourceLocLabel(par)});
						throw new FormulaLinkEvaluateException(2001,
								new Object[]{errMsg},
								new Object[]{mt, par.getDefinitionLocatorId(), par.getOwnerLinkbase().getSystemId()});
					}
				}
			}
		}
		// A null or empty variable value leaves no reference fact, so the result is again all
		// input elements under complement or none otherwise.
		if(standardElem == null) {
			if(complement) return elems;
			return new UserElement[0];
		}
		
		List matchedUserElements = new ArrayList();
		// For match types other than 0 and 1, a candidate of element type 4 is marked unmatched
		// without calling aspectTest; for element type 3 this happens only under match type 9.
		// Example: with match type 3 and complement true, a type-4 candidate is unmatched and is
		// therefore kept.
		boolean complement4nonStandardItems = (matchType != 1) && (matchType != 0);
		boolean complement4nonStandardTuples = (matchType == 9);
		int len = elems.length;
		for(int i=0; i< len; i++){
			boolean matched = true;
			switch (elems[i].getElementType()) {
				case 3 :
					if(complement4nonStandardTuples) matched = false;
					break;
				case 4 :
					if(complement4nonStandardItems) matched = false;
					break;
			}
			if(matched) {
				if(matchedFacts == null) {
					// Each candidate is compared against the first fact of the variable value,
					// with isEqualInstance true; in multi-instance mode aspectTest replaces that
					// flag with an owner-instance check.
					matched =  aspectTest(elems[i], standardElem, matchType, dimension, true, context);
				} else {
					int cnt = matchedFacts.size();
					for(int j=0; j< cnt; j++){
						List group = (List)matchedFacts.get(j);
						UserElement rep = null;
						if(group.size() > 0) rep = (UserElement)group.get(0);
						if(rep != null) {
							matched = aspectTest(elems[i], rep, matchType, dimension, true, context);
							if(matched) break;
						}
					}
				}
			}
			// An element is kept when its match result differs from complement: matched elements
			// without complement, unmatched ones with it.
			if((complement && !matched) || (!complement && matched)) {
				matchedUserElements.add(elems[i]);
			}
		}

		return (UserElement[])matchedUserElements.toArray(new UserElement[matchedUserElements.size()]);
	}
	
	/**
	 * Not implemented.
	 * 
	 * @return false
	 */
	public static boolean accept(FLMatchFilter par, UserElement elem, FormulaEvalContext context) {
		// Always returns false, whatever the input.
		return false;
	}
	
	/**
	 * Check consistency between UserElements about specified aspect(specified dimension).
	 * 
	 * @param ue1
	 * @param ue2
	 * @param matchType
	 * @param dimension
	 * @param context
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	public static boolean aspectTest(UserElement ue1, UserElement ue2, int matchType, ElementDecl dimension, boolean isEqualInstance, FormulaEvalContext context)
			throws FormulaLinkEvaluateException{
		// In single-instance mode the caller's flag is used as is; otherwise it is true only when
		// both elements have the same owner instance. The caller's original flag is still passed
		// to acceptLocation as its lenient argument.
		boolean isEqualInst = isEqualInstance;
		if(!context.singleInstanceMode()){
			isEqualInst = (ue1.getOwnerInstance() == ue2.getOwnerInstance());
		}
		switch (matchType) {
			case 0:
				return acceptLocation(ue1, ue2, isEqualInst, isEqualInstance);
			case 1:
				return acceptConcept(ue1, ue2, isEqualInst);
			default:
				// For every other match type, two type-4 elements match and a type-4 element never
				// matches a non-type-4 one; any remaining elements are cast to Item.
				if ((ue2.getElementType() == 4) &&
					(ue1.getElementType() == 4)) return true;
				if ((ue2.getElementType() == 4) ||
					(ue1.getElementType() == 4)) return false;

				Item item1 = (Item) ue1;
				Item item2 = (Item) ue2;
				boolean retval = false;
				boolean isContext = true;
				boolean periodTest = false;
				boolean entityTest = false;
				boolean segmentTest = false;
				boolean segmentNoneXBRLDim = false;
				boolean scenarioTest = false;
				boolean scenarioNoneXBRLDim = false;
				boolean dimensionsTest = false;

				// Match types 2 to 8 each set exactly one context test flag; any other type clears
				// isContext and falls through to the unit check.
				switch (matchType) {
					case 2:
						entityTest = true;
						break;
					case 3:
						periodTest = true;
						break;
					case 8:
						dimensionsTest = true;
						break;
					case 4:
						segmentTest = true;
						break;
					case 6:
						scenarioTest = true;
						break;
					case 5:
						segmentNoneXBRLDim = true;
						break;
					case 7:
						scenarioNoneXBRLDim = true;
						break;
					default:
						isContext = false;
						break;
				}
				if(isContext) {
					Context context1 = FormulaUtils.getContext(item1, context);
					// A missing Context on either item means no match.
					if(context1 == null) return false;
					Context context2 = FormulaUtils.getContext(item2, context);
					if(context2 == null) return false;
					// The same Context object matches without a detailed comparison.
					if(context1 == context2) return true;
					// context1 is passed as a Context, while context2 is passed as its ContextInfo
					// from getContextInfoAll; no dimension list is given, and the filter's
					// dimension, if any, is forwarded.
					return aspectTestContext(item1, item2,
							context1, context.getContextInfoAll(context2),
							periodTest, entityTest, segmentTest, scenarioTest,
							segmentNoneXBRLDim, scenarioNoneXBRLDim, dimensionsTest,
							null, dimension, isEqualInst, context);
				}
				
				// Only match type 9 compares units; any other non-context type returns the initial
				// false.
				switch (matchType) {
					case 9:
						return acceptUnit(item1, item2, context);
				}
				return retval;
		}
	}
	
	/**
	 * Get correspond results between specified two Contexts.
	 * 
	 * @param context1
	 * @param context2
	 * @param evalContext
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	private static boolean acceptPeriod(Context context1, Context context2, FormulaEvalContext evalContext)
			throws FormulaLinkEvaluateException {
		// The same Context object matches at once; a missing period on either side, or an XPath
		// failure while building the nodes, gives false.
		if(context1 == context2) return true;
		
		if(FormulaUtils.getPeriod(context1, evalContext) == null) return false;
		if(FormulaUtils.getPeriod(context2, evalContext) == null) return false;
		try {
			Node context1Node = evalContext.getXPath2DataModelManager(context1.getOwnerInstance()).getXPath2DataModel(context1);
			Node context2Node = evalContext.getXPath2DataModelManager(context2.getOwnerInstance()).getXPath2DataModel(context2);
			return isNodesCorrespond(XPath2Utils.getPeriodNode(context1Node), XPath2Utils.getPeriodNode(context2Node), evalContext);
		} catch (XPathException e) {
			return false;
		}
	}
	
	/**
	 * Get correspond results between specified two Contexts.
	 * 
	 * @param context1
	 * @param context2
	 * @param evalContext
	 * @return
	 */
	private static boolean acceptPeriod(ContextInfo context1, ContextInfo context2, FormulaEvalContext evalContext){
		try {
			// Compares the period nodes already held by the two ContextInfo objects; an
			// XPathException gives false.
			return isNodesCorrespond(context1.getPeriodNode(), context2.getPeriodNode(), evalContext);
		} catch (XPathException e) {
			return false;
		}
	}
	
	public static boolean acceptConcept(UserElement ue1, UserElement ue2, boolean isEqualInstance){
		// Within one instance, concepts match only when they share the same declaration object;
		// across instances, FLXWandUtils.equalsElementDecl decides.
		if(isEqualInstance){
			return (ue1.getElementDecl() == ue2.getElementDecl());
		}
		return FLXWandUtils.equalsElementDecl(ue1.getElementDecl(), ue2.getElementDecl());		
	}
	
	/**
	 * Get correspond results between specified two Identifiers.
	 * 
	 * @param context1
	 * @param context2
	 * @param evalContext
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	private static boolean acceptEntitiyIdentifier(Context context1, Context context2, FormulaEvalContext evalContext)
			throws FormulaLinkEvaluateException{
		// Both contexts need an identifier, and they match only when both scheme and value are
		// equal.
		Identifier context1Id = FormulaUtils.getIdentifier(context1, evalContext);
		if(context1Id == null) return false;
		Identifier context2Id = FormulaUtils.getIdentifier(context2, evalContext);
		if(context2Id == null) return false;

		return FLXWandUtils.equals(context1Id.getScheme(), context2Id.getScheme())
				&& FLXWandUtils.equals(context1Id.getValue(), context2Id.getValue());
	}
	
	/**
	 * Get correspond results between specified two Units.
	 * 
	 * @param ue1
	 * @param ue2
	 * @param context
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	public static boolean acceptUnit(Item ue1, Item ue2, FormulaEvalContext context)
			throws FormulaLinkEvaluateException{
		// If neither item is of element type 2 they match; if only one is, they do not. Example:
		// element types 2 and 1 give false. Only when both are type 2 are they cast to NumericItem
		// and their units compared.
		if((ue1.getElementType() != 2) &&
				(ue2.getElementType() != 2)) return true;
		if((ue1.getElementType() != 2) ||
				(ue2.getElementType() != 2)) return false;
		
		Unit context1Unit = FormulaUtils.getUnit((NumericItem)ue1, context);
		if(context1Unit == null) return false;
		Unit context2Unit = FormulaUtils.getUnit((NumericItem)ue2, context);
		if(context2Unit == null) return false;
		
		// The same Unit object matches without building nodes.
		if(context1Unit == context2Unit) return true;
		return acceptUnit(context1Unit, context2Unit, context);
	}
	
	/**
	 * Get correspond results between specified two Units.
	 * 
	 * @param context1Unit
	 * @param context2Unit
	 * @param context
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	public static boolean acceptUnit(Unit context1Unit, Unit context2Unit, FormulaEvalContext context)
			throws FormulaLinkEvaluateException{
		// Each unit is turned into an XPath2 node through the data model manager of its own owner
		// instance, and the two nodes are compared by correspondence.
		Node context1Node = context.getXPath2DataModelManager(context1Unit.getOwnerInstance()).getXPath2DataModel(context1Unit);
		Node context2Node = context.getXPath2DataModelManager(context2Unit.getOwnerInstance()).getXPath2DataModel(context2Unit);
		return isNodesCorrespond(context1Node, context2Node, context);
	}
	
	public static boolean acceptLocation(UserElement ue1, UserElement ue2, boolean isEqualInstance, boolean lenient){
		// Same instance (as flagged or by owner) means the parents must be the same object. Across
		// instances a lenient call always matches; accept always passes true here, so its location
		// matches across instances always succeed. A strict call matches only when both parents
		// have element type 1.
		if(isEqualInstance) return (ue1.getParent() == ue2.getParent());
		if (ue1.getOwnerInstance() == ue2.getOwnerInstance()) {
			return (ue1.getParent() == ue2.getParent());
		} else if (lenient) {
			return true;
		}
		InstanceElement location1 = ue1.getParent();
		InstanceElement location2 = ue2.getParent();
		if (location1.getElementType() != location2.getElementType()) {
			return false;
		}
		if (location1.getElementType() == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Get correspond results between specified two Contexts about dimensions.<P/>
	 * Without dimensions given, the whole visible dimension sets are compared.
	 * 
	 * @param item1
	 * @param item2
	 * @param context1: context1 ContextInfo
	 * @param context2: context2 ContextInfo
	 * @param dimensions
	 * @param dimension
	 * @param isEqualInstance
	 * @param evalContext
	 * @return
	 */
	private static boolean acceptXDT(Item item1, Item item2,
			ContextInfo context1, ContextInfo context2, 
			ElementDecl[] dimensions, ElementDecl dimension,
			boolean isEqualInstance, FormulaEvalContext evalContext)
			throws FormulaLinkEvaluateException{
		// In single-instance mode, when the standard input instance is not a dimensional target,
		// every dimension comparison succeeds.
		if(evalContext.singleInstanceMode() && !evalContext.getStdInputInstance().isDimensionalTargetInstance()) return true;
		// With no dimension list and no single dimension the whole visible dimension sets are
		// compared; a single dimension takes precedence over a list.
		if((dimensions == null) && (dimension == null)) return isEqualDimensionSet(item1, item2, context1, context2, isEqualInstance, evalContext);
		if(dimension != null) return isEqualDimension(dimension, item1, item2, context1, context2, isEqualInstance, evalContext);
		
		// With a list, every listed dimension must match, and the loop stops at the first
		// mismatch; an empty list gives true.
		if(dimensions != null){
			boolean result = true;
			int dimCnt = dimensions.length;
			for(int i = 0; i < dimCnt; i++){
				result = isEqualDimension(dimensions[i], item1, item2, context1, context2, isEqualInstance, evalContext);
				if(!result) break;
			}
			return result;
		}
		
		return true;
	}
	
	private static final boolean isEqualDimension(ElementDecl dimension,
			Item item1, Item item2,
			ContextInfo context1, ContextInfo context2, 
			boolean isEqualInstance,
			FormulaEvalContext evalContext)
			throws FormulaLinkEvaluateException{
		// A non-null typed domain QName marks a typed dimension; otherwise the dimension is
		// compared as explicit below.
		QName typeQName = evalContext.getTypedDomainQName(dimension);
		if(typeQName != null) {
			// typed dimension: compared with the equality definition of its domain type, if one exists
			FLEqualityDefinition eqDef = evalContext.getStaticContext().getEqualityDefinition(typeQName);
			if(eqDef != null) {
				Node dval_node = context1.getTypeDomainValue(dimension);
				Node dval_rel = context2.getTypeDomainValue(dimension);

				if((dval_rel == null) && (dval_node == null)) return true;
				if((dval_rel == null) || (dval_node == null)) return false;
				
				if((item1 == null) || (item2 == null)) return false;

				return EVFLEqualityDefinition.compare(eqDef, dval_node, dval_rel, evalContext);
			}

			// Without an equality definition, in single-instance mode with equal instances, the
			// instance accessor's set of contexts sharing context2's typed value is used; a null
			// set means only context2's own Context matches.
			if(isEqualInstance && evalContext.singleInstanceMode()) {
				// need Contexts by typed domain.
				Context context = context2.getContext();
				InputInstance inst = evalContext.getInputInstance(context.getOwnerInstance());
				Set set = inst.getFixedInstanceAccessor().getContextsByTypedDimension(dimension, context);
				if(set == null) return context == context1.getContext();
				return set.contains(context1.getContext());
			}
			// Otherwise the typed values are compared as nodes, with the same both-absent and
			// one-absent rules as above.
			Node dval_node = context1.getTypeDomainValue(dimension);
			Node dval_rel = context2.getTypeDomainValue(dimension);

			if((dval_rel == null) && (dval_node == null)) return true;
			if((dval_rel == null) || (dval_node == null)) return false;
			
			return isNodesCorrespond(dval_node, dval_rel, evalContext);
		}
		
		ElementDecl member1 = context1.getExplicitMember(dimension);
		ElementDecl member2 = context2.getExplicitMember(dimension);
		// Across instances with different taxonomy sets, members are compared by declaration
		// equality. If only one context has a member, that member is compared with the default
		// member taken from the other context's ContextInfo. Example: context1 has member M and
		// context2 none, so M is compared with context2's default; no default gives false.
		if(!evalContext.singleInstanceMode() && (item1.getOwnerInstance().getTaxonomySet() != item2.getOwnerInstance().getTaxonomySet())){
			if(member2 == member1) return true;
			if((member1 != null) && (member2 != null)) return FLXWandUtils.equalsElementDecl(member2, member1);
			ElementDecl defMember = member1;
			if(defMember == null){
				defMember = member2;
				member2 = context1.getExplicitDefaultMember(dimension);
			} else {
				member2 = context2.getExplicitDefaultMember(dimension);
			}
			if(member2 == null) return false;
			return FLXWandUtils.equalsElementDecl(defMember, member2);
		}
		// Otherwise members must be the same object, so two contexts with no member for the
		// dimension match.
		return (member2 == member1);
	}
	
	private static final boolean isEqualDimensionSet(Item item1, Item item2, ContextInfo context1, ContextInfo context2, boolean isEqualInstance,
			FormulaEvalContext evalContext) throws FormulaLinkEvaluateException{
		// A null dimension array is treated as empty, so null matches only an empty array.
		ElementDecl[] dimensions1 = context1.getVisibleDimensions();
		ElementDecl[] dimensions2 = context2.getVisibleDimensions();
		if((dimensions1 == null) && (dimensions2 == null)) return true;
		if(dimensions1 == null) return dimensions2.length == 0;
		if(dimensions2 == null) return dimensions1.length == 0;
		if(dimensions1.length != dimensions2.length) return false;
		
		int len = dimensions1.length;
		boolean retVal = false;
		// Each dimension of the first set must have a declaration-equal counterpart in the second
		// set, which has the same length.
		for(int i=0; i< len; i++){
			retVal = false;
			ElementDecl dimension1 = dimensions1[i];
			for(int j=0; j< len; j++){
				if(FLXWandUtils.equalsElementDecl(dimension1, dimensions2[j])){
					retVal = true;
					break;
				}
			}
			if(!retVal) return false;
		}
		
		int cnt = dimensions1.length;
		// Once the sets agree, each dimension's value is compared through isEqualDimension,
		// stopping at the first mismatch.
		for(int i = 0; i < cnt; i++){
			retVal = isEqualDimension(dimensions1[i], item1, item2, context1, context2, isEqualInstance, evalContext);
			if(!retVal) return false;
		}

		return true;
	}

	/**
	 * Get correspond results between specified two PeriodNode/EntityNode/ResourceNode.
	 * 
	 * @param context1Node: context1 PeriodNode/EntityNode/ResourceNode
	 * @param context2Node: context2 PeriodNode/EntityNode/ResourceNode
	 * @param evalContext
	 * @return
	 */
	private static boolean acceptCompleteOcc(Node context1Node, Node context2Node, FormulaEvalContext evalContext){
		// A missing node matches a present node only when that node has no child element. Example:
		// a context without a segment matches one whose segment is empty.
		if((context1Node == null) && (context2Node == null)) return true;
		if(context1Node == null) {
			return XPath2Utils.getFirstChildElement(context2Node) == null;
		}
		if(context2Node == null) {
			return XPath2Utils.getFirstChildElement(context1Node) == null;
		}
		return isNodesCorrespond(context1Node, context2Node, evalContext);
	}
	
	/**
	 * Get correspond results between specified two non-XDTs.
	 * 
	 * @param context1NonXDTs: context1 non-XDTs
	 * @param context2NonXDTs: context2 non-XDTs
	 * @param evalContext
	 * @return
	 */
	private static boolean acceptNonXDT(Node[] context1NonXDTs, Node[] context2NonXDTs,
			FormulaEvalContext evalContext){
		// A null array matches only an empty one; otherwise the arrays must have the same length
		// and correspond position by position, so the same nodes in a different order do not
		// match.
		if((context1NonXDTs == null) && (context2NonXDTs == null)) return true;
		if(context1NonXDTs == null) return context2NonXDTs.length == 0;
		if(context2NonXDTs == null) return context1NonXDTs.length == 0;
		if(context1NonXDTs.length != context2NonXDTs.length) return false;

		int cnt = context1NonXDTs.length;
		for(int i = 0; i < cnt; i++){
			if(!isNodesCorrespond(context1NonXDTs[i], context2NonXDTs[i], evalContext)) return false;
		}
		return true;
	}
	
	/**
	 * Check consistency between specified two Contexts without each Contexts' root instance aspect.
	 * 
	 * @param context1
	 * @param context2
	 * @param testPeriod
	 * @param testEntity
	 * @param testSegment
	 * @param testScenario
	 * @param testSegment_nonXBRLdim
	 * @param testScenario_nonXBRLdim
	 * @param testDimensions
	 * @param excludeDims
	 * @param excludeDim
	 * @param context
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	public static boolean aspectTestContext(Item item1, Item item2,
			Context context1, ContextInfo context2, 
			boolean testPeriod, boolean testEntity,
			boolean testSegment, boolean testScenario,
			boolean testSegment_nonXBRLdim, boolean testScenario_nonXBRLdim,
			boolean testDimensions,
			ElementDecl[] excludeDims, ElementDecl excludeDim,
			boolean isEqualInstance,
			FormulaEvalContext evalContext)
			throws FormulaLinkEvaluateException{
		// Only context1 is converted to a ContextInfo here; context2 arrives as one already.
		ContextInfo context1Info = evalContext.getContextInfo(context1);
		
		// The enabled tests run in a fixed order (dimensions, period, entity, segment, scenario,
		// non-dimensional segment, non-dimensional scenario), and the first failure returns false;
		// with no flag set the contexts match. aspectTest sets exactly one flag per call.
		if(testDimensions){
			if(!acceptXDT(item1, item2, context1Info, context2, excludeDims, excludeDim, isEqualInstance, evalContext)) return false;
		}
		if(testPeriod){
			if(!acceptPeriod(context1Info, context2, evalContext)) return false;
		}
		if(testEntity && !acceptEntitiyIdentifier(context1, context2.getContext(), evalContext)) return false;

		if(testSegment){
			if(!acceptCompleteOcc(context1Info.getSegmentNode(), context2.getSegmentNode(), evalContext)) return false;
		}

		if(testScenario){
			if(!acceptCompleteOcc(context1Info.getScenarioNode(), context2.getScenarioNode(), evalContext)) return false;
		}
		
		if(testSegment_nonXBRLdim){
			if(!acceptNonXDT(context1Info.getNonXDTSegmentNodes(), context2.getNonXDTSegmentNodes(), evalContext)) return false;
		}
		if(testScenario_nonXBRLdim){
			if(!acceptNonXDT(context1Info.getNonXDTScenarioNodes(), context2.getNonXDTScenarioNodes(), evalContext)) return false;
		}

		return true;
	}
	
	/**
	 * Get correspond results between specified two node.
	 * 
	 * @param context1Node maybe null
	 * @param context2Node maybe null
	 * @param evalContext
	 * @return
	 */
	public static boolean isNodesCorrespond(Node context1Node, Node context2Node, FormulaEvalContext evalContext){
		// An XPathException counts as no correspondence, and the finally block clears the
		// evaluation context's XPath expression on every path, including failure.
		try {
			return XBRLFunctionUtils.isNodesCorrespond(context1Node, context2Node, evalContext);
		} catch (XPathException e) {
			return false;
		} finally {
			evalContext.clearXPathExpr();
		}
	}
	
	/**
	 * Check consistency about tuple parent aspect.
	 * 
	 * @param groupedParent: target UserElements, Location grouped
	 * @param sequence: input UserElement
	 * @param evalContext
	 * @return
	 */
	public static UserElement[] acceptLocation(	Map groupedParent, UserElement sequence,
			FormulaEvalContext evalContext){
		// groupedParent maps a parent element to the elements under it; a null or empty map gives
		// an empty result.
		if((groupedParent == null) || (groupedParent.size() == 0)) return new UserElement[0];
		boolean singleInstanceMode = evalContext.singleInstanceMode();
		UserElement[] userElems = (UserElement[])groupedParent.get(sequence.getParent());
		// In single-instance mode the result is only the group under the sequence's parent, or
		// empty if there is none.
		if(singleInstanceMode) {
			if(userElems == null) return new UserElement[0];
			return userElems;
		}
		// In multi-instance mode, the group under the sequence's parent is joined by every group
		// whose parent belongs to another instance. Example: sequence parent P in instance A and
		// groups P:[x], Q in A:[y], R in B:[z] give [x, z].
		List result = new ArrayList();
		if(userElems != null){
			for(int i=0; i< userElems.length; i++){
				result.add(userElems[i]);
			}
		}
		Instance inst = sequence.getOwnerInstance();
		for(Iterator itr = groupedParent.entrySet().iterator(); itr.hasNext(); ){
			Map.Entry entry = (Map.Entry)itr.next();
			if(((InstanceElement)entry.getKey()).getOwnerInstance() == inst) continue;
			userElems = (UserElement[])entry.getValue();
			if(userElems != null){
				for(int i=0; i< userElems.length; i++){
					result.add(userElems[i]);
				}
			}
		}
		return (UserElement[]) result.toArray(new UserElement[result.size()]);
	}
	
	/**
	 * Check consistency about typed dimension aspect.
	 * 
	 * @param groupedTypedDim: target UserElements, grouped by Context or Context set
	 * @param sequence: input UserElement
	 * @param dim
	 * @param evalContext
	 * @return
	 * @throws FormulaLinkEvaluateException
	 */
	public static UserElement[] acceptTypedDim(Map groupedTypedDim, UserElement sequence, ElementDecl dim,
			FormulaEvalContext evalContext) throws FormulaLinkEvaluateException{
		// groupedTypedDim is keyed by a Context, by a set of Contexts, or by null; a null or empty
		// map gives an empty result.
		if((groupedTypedDim == null) || (groupedTypedDim.size() == 0)) return new UserElement[0];
		UserElement[] userElems = null;
		Context context = null;
		// A sequence that is not of element type 4 is looked up by its own Context, and failing
		// that by the set of contexts sharing its typed dimension value; a type-4 sequence uses
		// the null key.
		if(sequence.getElementType() != 4){
			context = ((Item)sequence).getContext();
			userElems = (UserElement[])groupedTypedDim.get(context);
			if(userElems == null){
				InputInstance inst = evalContext.getInputInstance(context.getOwnerInstance());
				Set set1 = inst.getFixedInstanceAccessor().getContextsByTypedDimension(dim, context);
				if(set1 != null) {
					userElems = (UserElement[])groupedTypedDim.get(set1);
				}
			}
		} else {
			userElems = (UserElement[])groupedTypedDim.get(null);
		}
		// A missing group gives an empty array rather than null.
		if(userElems == null) return new UserElement[0];
		return userElems;
	}
}
