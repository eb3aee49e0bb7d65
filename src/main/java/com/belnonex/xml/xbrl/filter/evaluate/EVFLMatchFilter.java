/*
 * Evaluates XBRL formula match filters. Such a filter keeps the target facts that share one aspect
 * with the facts bound to a named variable. setUp checks at compilation time that the filter names
 * a variable and, for a dimension filter, a dimension. At evaluation, accept reads the variable's
 * facts, groups them by the aspect when there are several, and tests each target through
 * aspectTest. aspectTest dispatches on the aspect type number to location, concept, context-based
 * (period, identifier, segment, scenario, dimensions) or unit comparisons. Within one instance,
 * period, identifier and unit use precomputed matching maps of the input instance; across
 * instances the code compares XPath data-model nodes for correspondence.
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
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is the formula link evaluate processor for the match filters
 * (concept, location, entity identifier, period, segment, scenario,
 * non-XDT segment, non-XDT scenario, dimension and unit).
 */
public class EVFLMatchFilter {

	/**
	 * Returns the QNames of the variables which are referred to by the resource.
	 * @param flMatchFilter the FL match filter resource to be evaluated
	 * @param staticContext the static context of the resource
	 * @return the QNames array of the variables which are referred to by the resource
	 */
	public static QName[] getEmbeddedRefVarQNames( FLMatchFilter flMatchFilter, FormulaStaticContext staticContext ) {
		QName qname = flMatchFilter.getVariable();
		// A filter without a variable gives null rather than an empty array.
		if(qname != null){
			return new QName[] { qname };
		}
		return null;
	}

	/**
	 * Checks the resource at formula compilation time.
	 * @param filter the FL match filter resource
	 * @param parsedResInfo the object to be created for filter
	 * @param context the static context of the resource
	 * @throws FormulaLinkEvaluateException
	 */
	public static void setUp( FLMatchFilter filter, ParsedResourceInfo parsedResInfo, FormulaStaticContext context ) throws FormulaLinkEvaluateException{
		// Every match filter must name a variable; a missing one is reported as a schema error
		// before any evaluation runs.
		if(filter.getVariable() == null){
			throw  FormulaUtils.createSchemaErrorMessageWithNoArg( filter, "CMN_NoVariableQName" );
		}
		// 5: dimension match filter
		if(FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER == filter.getMatchFilterType()){
			FLMatchDimensionFilter df = (FLMatchDimensionFilter)filter;
			if(df.getDimension()==null){
				throw  FormulaUtils.createSchemaErrorMessageWithNoArg( filter, "CMN_NoDimQName" );
			}
		}
	}

	/**
	 * Checks the target and the subject elements of the resource.
	 * @param filter the FL match filter resource
	 * @param target the target elements
	 * @param isComplement true if the resource has fb:complement property
	 * @param context the formula evaluation context for evaluation
	 * @return the array of the target elements those are accepted by the resource
	 * @throws XPathException
	 * @throws FormulaLinkEvaluateException
	 */
	public static UserElement[] accept( FLMatchFilter filter, UserElement[] target, boolean isComplement, FormulaEvalContext context ) throws XPathException, FormulaLinkEvaluateException{
		QName varQName = filter.getVariable();
		EVVariableResource varRes = context.getCurrentOverrideVariableSet().getVariable( varQName );
		// The scope flag is true only when no variable resource is found but the current override
		// set is a VariablesScopeContext that still contains the QName.
		boolean isVariableScope = varRes == null && context.getCurrentOverrideVariableSet() instanceof VariablesScopeContext ? 
				                    ((VariablesScopeContext)context.getCurrentOverrideVariableSet()).contains(varQName) : false;

		// A variable that is neither in scope nor a fact variable cannot supply facts to match, so
		// nothing matches: the complement keeps every target and the plain filter keeps none.
		if(! isVariableScope && (varRes == null || varRes.getVariableType() != EVVariableResource.VARIABLE_TYPE_FACT)){
			if(isComplement) return target;
			return FormulaUtils.EMPTY_USERELEMENTS;
		}
		// Check if the aspect is existing or not.
		ElementDecl dimension = null;
		if(FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER == filter.getMatchFilterType()){
			FLMatchDimensionFilter dfilter = (FLMatchDimensionFilter)filter;
			InputInstance i = null;
			// The dimension is resolved in the input instance that owns the first target, or in
			// the standard input instance when only one instance is in play.
			if(context.singleInstanceMode()){
				i = context.getStdInputInstance();
			}else{
				i = context.getInputInstance( target[0].getOwnerInstance() );
			}
			boolean isOk = false;
			QName dimQName = dfilter.getDimension();
			String ns = dimQName.getNamespaceURI();
			// With no namespace the declaration stays null, so isOk stays false and the
			// invalid-dimension error below is raised.
			if(ns != null){
				dimension = i.getDimensionalTaxonomy().getTaxonomySet().getElementDecl( ns, dimQName.getLocalName() );
			}
			if(dimension != null){
				// The declaration counts as a dimension if the dimensional taxonomy knows it
				// either as an explicit dimension or as a typed dimension.
				isOk = i.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItem( null, dimension ) != null;
				if(!isOk){
					isOk = i.getDimensionalTaxonomy().getDimensionItemSet().getTypedDimensionItem( dimension ) != null;
				}
			}
			if(! isOk){
				String msg = MessageCreator.getMessage
				( "InvalidDimension", new Object[] { dimQName, FormulaUtils.getResourceLocLabel( filter )  } );
				InvalidFormulaException ie = new InvalidFormulaException( InvalidFormulaException.FJE_MATCH_DIMENSION_FILTER_INVALID_DIMENSION_ERROR, new Object[] { msg }, 
								   		new Object[] { dimQName.getNamespaceURI(), dimQName.getLocalName(), filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId() } );
				FormulaLinkEvaluateException fle = new FormulaLinkEvaluateException( 1005, new Object[] { ie.getDescription() }, new Object[] { ie } );
				// In single-instance mode an unknown dimension is reported and also stops
				// evaluation; with several instances it is only reported, and the filter then acts
				// as if nothing matched.
				if(context.singleInstanceMode()) {
					context.getErrorReporter().error( fle );
					throw fle;
				}
				context.getErrorReporter().error( fle );
				if(isComplement) return target;
				else return FormulaUtils.EMPTY_USERELEMENTS;
			}
		}
		// The aspect type number picks the comparison used later in aspectTest, such as 3 for
		// period or 9 for unit.
		int aspectType = AspectInfo.getAspectType( filter );
		UserElement[] baseFacts = XPath2Utils.variant2facts( FormulaUtils.getVariableValue( varQName, filter, context ) );
		List<List<UserElement>> groupedBaseList = null;
		UserElement match = null;
		// One bound fact is compared directly; only with two or more facts is the grouping below
		// built.
		if(baseFacts != null && baseFacts.length != 0){
			match = baseFacts[0];
			if(baseFacts.length > 1){
				boolean isToProduceDupError = false;
				// When match-any is not specified it defaults to false, so several distinct aspect
				// values among the bound facts become an error.
				boolean isMatchAny = filter.isMatchAnySpecified() ? filter.getMatchAny().booleanValue() : false;
				List<UserElement> base = Arrays.asList( baseFacts );
				// Complete segment and scenario aspects are grouped as non-dimensional; every
				// other aspect is grouped as dimensional.
				String type = "dimensional";
				switch(aspectType){
					// 4: segment, 6: scenario
					case AspectInfo.ASPECT_TYPE_COMPLETE_SEGMENT:
					case AspectInfo.ASPECT_TYPE_COMPLETE_SCENARIO:
						type = "non-dimensional";
				}
				QName d = null;
				if(dimension != null){
					d = new QName( dimension.getNamespace(), dimension.getName() );
				}
				// Each group holds bound facts that share the aspect value. For example, three
				// facts with periods P1, P1 and P2 give two groups, {P1, P1} and {P2}.
				groupedBaseList = FormulaUtils.groupedFactsByAspect( base, type, aspectType, d, context );
				// Without match-any, more than one group means the variable's facts disagree on
				// the aspect. The P1/P2 example above then throws error 2001, and no target is
				// filtered.
				if(! isMatchAny){ //i.e. if match-any is false
					if(groupedBaseList.size() > 1){
						isToProduceDupError = true;
					}
				}
				if(isToProduceDupError){
					String key = AspectInfo.getAspectTypeString( aspectType, d );
					Object[] arg = new Object[] { key, FormulaUtils.getResourceLocLabel( filter ) };
					String msg = MessageCreator.getMessage( "inconsistentMatchedVariableSequence", arg );
					throw new FormulaLinkEvaluateException( 2001, new Object[] { msg }, 
									 		new Object[] { key, filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId() } );
				}
			}
		}
		// An empty variable value leaves match null, so no target can match.
		if(match == null){
			if(isComplement) return target;
			return FormulaUtils.EMPTY_USERELEMENTS;
		}

		// Create the result
		ArrayList<UserElement> result = new ArrayList<UserElement>();
		// tuples only take part in the location (0) and concept (1) aspects
		boolean ignoredTuple = aspectType != AspectInfo.ASPECT_TYPE_CONCEPT && aspectType != AspectInfo.ASPECT_TYPE_LOCATION ? true : false;
		// non-numeric items have no unit aspect (9)
		boolean ignoredItem = aspectType == AspectInfo.ASPECT_TYPE_UNIT ? true : false;
		// Each target is kept or dropped on its own, and the result keeps the order of the
		// targets.
		int len = target.length;
		for (int i = 0; i < len; i++) {
			boolean sameAspect = true;
			UserElement e = target[i];
			// An element that the two flags rule out counts as not matching. The complement
			// therefore keeps it, for example a non-numeric item under a unit filter.
			switch(e.getElementType()){
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
					if(ignoredItem){
						sameAspect = false;
					}
					break;
				case InstanceElement.ELEMENT_TYPE_TUPLE:
					if(ignoredTuple){
						sameAspect = false;
					}
					break;
				default:
					break;
			}
			if(sameAspect){
				// A single bound fact is compared directly. Otherwise the first fact of each group
				// stands for that group, and a match with any group is enough, so with groups {P1}
				// and {P2} a target in P2 passes.
				if(groupedBaseList == null){
					sameAspect = aspectTest( e, match, aspectType, dimension, true, context );
				}else{
					int size = groupedBaseList.size();
					for(int j=0; j<size; j++){
						List<UserElement> g = groupedBaseList.get( j );
						if(g.size() > 0){
							UserElement baseFact = g.get( 0 );
							sameAspect = aspectTest( e, baseFact, aspectType, dimension, true, context );
							if(sameAspect) break;
						}
					}
				}
			}
			// The element is kept when the aspect test disagrees with the complement flag:
			// matching elements for a plain filter, non-matching ones for a complement.
			if((isComplement && ! sameAspect) || (! isComplement && sameAspect)){
				result.add( e );
			}
		}
		return result.toArray( new UserElement[ result.size() ] );
	}

	/**
	 * Checks the subject elements of the resource.
	 * @param filter the FL match filter resource
	 * @param base the base element
	 * @param context the formula evaluation context for evaluation
	 * @return always false
	 */
	public static boolean accept( FLMatchFilter filter, UserElement base, FormulaEvalContext context ){
		return false;
	}

	/**
	 * Returns the result of the aspect test.
	 * @param target the target element
	 * @param base the base element
	 * @param aspectType the aspect type
	 * @param dimension the dimension declaration for a dimensional aspect type
	 * @param sameInstance whether the elements are treated as being in the same instance.
	 * In the multiple instance mode this is decided by the owner instances of the elements.
	 * @param context the formula evaluation context for evaluation
	 * @return true if the target element has the same aspect as the base element
	 */
	public static boolean aspectTest( UserElement target, UserElement base, int aspectType, ElementDecl dimension, boolean sameInstance, FormulaEvalContext context ) throws FormulaLinkEvaluateException {
		// With several instances the caller's flag is replaced by whether both elements have the
		// same owner instance. The original flag still reaches acceptLocation as its any-location
		// argument.
		boolean isSameInstance = sameInstance;
		if(! context.singleInstanceMode()) isSameInstance = target.getOwnerInstance() == base.getOwnerInstance();
		// Location and concept apply to tuples as well as items, so they are settled before the
		// tuple checks below.
		switch(aspectType){
			case 0: return acceptLocation( target, base, isSameInstance, sameInstance );
			case 1: return acceptConcept( target, base, isSameInstance );
		}
		// 4: tuple
		if(base.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
			&& target.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) return true;
		// For all other aspects two tuples always match each other, while a tuple paired with an
		// item never matches; from here on both elements are items.
		if(base.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
			|| target.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) return false;

		Item targetItem = (Item)target;
		Item baseItem = (Item)base;
		boolean isPeriod = false;
		boolean isId = false;
		boolean isScn = false;
		boolean isNonXDTScn = false;
		boolean isDims = false;
		boolean isSgn = false;
		boolean isNonXDTSgn = false;
		// The flag stays true for aspect types 2 to 8, whose values come from the item's context;
		// any other type clears it.
		boolean isXDTKey = true;
		switch(aspectType){
			case 3: isPeriod = true; break;
			case 2: isId = true; break;
			case 6: isScn = true; break;
			case 7: isNonXDTScn = true; break;
			case 8: isDims = true; break;
			case 4: isSgn = true; break;
			case 5: isNonXDTSgn = true; break;
			default: isXDTKey = false;
		}
		if(isXDTKey){
			Context targetC = targetItem.getContext();
			// An item without a context cannot share a context-based aspect.
			if(targetC == null) return false;
			Context baseC = baseItem.getContext();
			if(baseC == null) return false;
			// Items that share one Context object match on every context aspect, so the detailed
			// comparison is skipped.
			if(targetC == baseC) return true;
			ContextInfo info = context.getContextInfoAll( baseC );
			return aspectTestContext( targetItem, baseItem, targetC, info, isPeriod, isId, isSgn, isScn, isNonXDTSgn, isNonXDTScn, isDims, null, dimension, isSameInstance, context );
		}else{
			// Only unit (9) is handled outside the context aspects.
			switch(aspectType){
				// 9: unit
				case 9: return acceptUnit( targetItem, baseItem, isSameInstance, context );
			}
		}
		// An aspect type that no branch handles gives false.
		return false;
	}

	/**
	 * Compares the period nodes of the two contexts' XPath data models; a missing period on either
	 * side, or an XPathException, gives false.
	 */
	private static boolean acceptPeriod( Context checker, Context base, FormulaEvalContext context ) throws FormulaLinkEvaluateException{
		if(checker == base) return true;
		if(checker.getPeriod() == null) return false;
		if(base.getPeriod() == null) return false;
		try{
			Node v1 = context.getXPath2DataModelManager( checker.getOwnerInstance() ).getXPath2DataModel( checker );
			Node v2 = context.getXPath2DataModelManager( base.getOwnerInstance() ).getXPath2DataModel( base );
			return isNodesCorrespond( XPath2Utils.getPeriodNode( v1 ), XPath2Utils.getPeriodNode( v2 ), context );
		}catch(XPathException e){
		}
		return false;
	}

	/**
	 * Compares the period nodes already held by the two context infos; an XPathException gives
	 * false.
	 */
	private static boolean acceptPeriod( ContextInfo checker, ContextInfo base, FormulaEvalContext context ){
		try{
			Node v1 = checker.getPeriodNode();
			Node v2 = base.getPeriodNode();
			return isNodesCorrespond( v1, v2, context );
		}catch(XPathException e){
		}
		return false;
	}

	/**
	 * Within one instance the concepts must be the very same declaration object; across instances
	 * FLXWandUtils.equalsElementDecl compares them.
	 */
	public static boolean acceptConcept( UserElement checker, UserElement base, boolean sameInstance ){
		if(sameInstance)
		return checker.getElementDecl() == base.getElementDecl();
		return FLXWandUtils.equalsElementDecl( checker.getElementDecl(), base.getElementDecl() );
	}

	/**
	 * Both contexts need an entity identifier, and scheme and value must both be equal through
	 * FLXWandUtils.equals.
	 */
	private static boolean acceptEntitiyIdentifier( Context checker, Context base, FormulaEvalContext context ) throws FormulaLinkEvaluateException{
		Identifier id1 = checker.getEntity().getIdentifier();
		if(id1 == null) return false;
		Identifier id2 = base.getEntity().getIdentifier();
		if(id2 == null) return false;
		return FLXWandUtils.equals( id1.getScheme(), id2.getScheme() )
			&& FLXWandUtils.equals( id1.getValue(), id2.getValue() );
	}

	/**
	 * Two non-numeric items always match on unit, a numeric item never matches a non-numeric one,
	 * and two numeric items match only if both have units that agree.
	 */
	public static boolean acceptUnit( Item checker, Item base, boolean sameInstance, FormulaEvalContext context ) throws FormulaLinkEvaluateException{
		// 2: numeric item
		if(checker.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
			&& base.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
			) return true;
		if(checker.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
			&& base.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
			){
			Unit u1 = ((NumericItem)checker).getUnit();
			if(u1 == null) return false;
			Unit u2 = ((NumericItem)base).getUnit();
			if(u2 == null) return false;
			// Within one instance the precomputed unit map of the input instance decides; across
			// instances the units' data-model nodes are compared.
			return sameInstance ? acceptUnitWithMap( u1, u2, context ) : acceptUnit( u1, u2, context );
		}
		return false;
	}

	/**
	 * The same unit object matches at once; otherwise both units' data-model nodes, taken from
	 * their own instances' managers, must correspond.
	 */
	private static boolean acceptUnit( Unit checker, Unit base, FormulaEvalContext context ) throws FormulaLinkEvaluateException {
		if(checker == base) return true;
		return isNodesCorrespond( context.getXPath2DataModelManager( checker.getOwnerInstance() ).getXPath2DataModel( checker ),
								  context.getXPath2DataModelManager( base.getOwnerInstance() ).getXPath2DataModel( base ),
								  context );
	}

	/**
	 * Within one instance, location means having the same parent element.
	 */
	public static boolean acceptLocation( UserElement checker, UserElement base, boolean sameInstance, boolean anyLocation ){
		if(sameInstance)
		return checker.getParent() == base.getParent();
		else{
			// Even when the flag is false, elements of the same owner instance are still compared
			// by parent.
			Instance checkerInst = checker.getOwnerInstance(), baseInst = base.getOwnerInstance();
			if(checkerInst == baseInst) return checker.getParent() == base.getParent();
			// When anyLocation is set, elements of different instances match wherever they sit.
			// accept passes true here, so with several instances, facts from different instances
			// always match on location.
			if(anyLocation) return true;

		}
		// Otherwise elements of different instances match only when both parents are the root
		// element.
		InstanceElement checkerLoc = checker.getParent();
		InstanceElement baseLoc = base.getParent();
		if(checkerLoc.getElementType() == baseLoc.getElementType()){
			if(checkerLoc.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) return true;
		}
		return false;
	}

	private static boolean acceptXDT( Item targetItem, Item item, ContextInfo targetInfo, ContextInfo info,
		ElementDecl[] dimensions, ElementDecl dimension, boolean sameInstance, FormulaEvalContext context ) throws FormulaLinkEvaluateException{
		// In single-instance mode a target instance that is not dimensional has no dimensions to
		// compare, so every pair passes.
		if(context.singleInstanceMode() && !context.getStdInputInstance().isDimensionalTargetInstance()) return true;
		// With no dimension given, the whole set of visible dimensions must agree. A single
		// dimension takes precedence over the array, and with an array every listed dimension must
		// agree.
		if(dimensions == null && dimension == null) return isEqualDimensionSet( targetItem, item, targetInfo, info, sameInstance, context );
		if(dimension != null) return isEqualDimension( dimension, targetItem, item, targetInfo, info, sameInstance, context );
		if(dimensions != null){
			for(ElementDecl d : dimensions){
				if(! isEqualDimension( d, targetItem, item, targetInfo, info, sameInstance, context )) return false;
			}
		}
		return true;
	}

	private final static boolean isEqualDimension( ElementDecl dim, Item targetItem, Item base,
		ContextInfo targetInfo, ContextInfo baseInfo, boolean sameInstance, FormulaEvalContext context) throws FormulaLinkEvaluateException{
		// A typed-domain QName marks a typed dimension. If an equality definition exists for that
		// domain, it decides; otherwise the default typed comparison does. Dimensions without a
		// typed domain are compared as explicit dimensions.
		QName qnameTD = context.getTypedDomainQName( dim );
		if(qnameTD != null){
			FLEqualityDefinition ed = context.getStaticContext().getEqualityDefinition( qnameTD );
			if(ed != null) return isEqualEqTypedDimension( dim, targetItem, base, targetInfo, baseInfo, ed, context );
			return isEqualTypedDimension( dim, targetInfo, baseInfo, sameInstance, context );
		}
		return isEqualExplicitDimension( dim, targetInfo, baseInfo, sameInstance, context );
	}

	private final static boolean isEqualDimensionSet( Item targetItem, Item base,
		ContextInfo targetInfo, ContextInfo baseInfo, boolean sameInstance, FormulaEvalContext context) throws FormulaLinkEvaluateException{

		ElementDecl[] dims1 = targetInfo.getVisibleDimensions();
		ElementDecl[] dims2 = baseInfo.getVisibleDimensions();
		// A null dimension array counts as empty, so null on one side matches only an empty array
		// on the other.
		if(dims1 == null && dims2 == null) return true;
		if(dims1 == null) return dims2.length == 0;
		else if(dims2 == null) return dims1.length == 0;
		else if(dims1.length != dims2.length) return false;

		// With equal lengths, every target dimension must also appear among the base dimensions,
		// compared by declaration.
		int n = dims1.length;
		for(int i=0; i<n; i++){
			ElementDecl dim1 = dims1[ i ];
			boolean isDim1Exists = false;
			int m=dims2.length;
			for(int j=0; j<m; j++){
				ElementDecl dim2 = dims2[ j ];
				if(FLXWandUtils.equalsElementDecl( dim1, dim2 )){
					isDim1Exists = true;
					break;
				}
			}
			if(! isDim1Exists) return false;
		}

		// Once the two sets agree, each dimension's value must agree too; the first mismatch ends
		// the check with false.
		for(ElementDecl dim1 : dims1){
			if(! isEqualDimension( dim1, targetItem, base, targetInfo, baseInfo, sameInstance, context )) return false;
		}
		return true;
	}

	/**
	 * A missing segment or scenario matches only one that has no child element. For example, an
	 * absent segment matches an empty segment element but not one that holds a member.
	 */
	private static boolean acceptCompleteOcc( Node checker, Node base, FormulaEvalContext context ){
		if(checker == null && base == null) return true;
		if(checker == null){
			return XPath2Utils.getFirstChildElement( base ) == null;
		}else if(base == null){
			return XPath2Utils.getFirstChildElement( checker ) == null;
		}
		return isNodesCorrespond( checker, base, context );
	}

	/**
	 * The non-XDT nodes are compared pairwise in order, so the same nodes in a different order do
	 * not match; a null array counts as empty.
	 */
	private static boolean acceptNonXDT( Node[] nodes1, Node[] nodes2, FormulaEvalContext context ){
		if(nodes1 == null && nodes2 == null) return true;
		if(nodes1 == null){
			return nodes2.length == 0;
		}else if(nodes2 == null){
			return nodes1.length == 0;
		}
		if(nodes1.length != nodes2.length) return false;
		int n = nodes1.length;
		boolean isEq = true;
		for(int i=0; i<n && isEq; i++){
			isEq = isNodesCorrespond( nodes1[ i ], nodes2[ i ], context );
		}
		return isEq;
	}

	public static boolean aspectTestContext( Item targetItem, Item item, Context targetContext,
			ContextInfo info, boolean isPeriod, boolean isId, boolean isSgn, boolean isScn,
			boolean isNonXDTSgn, boolean isNonXDTScn, boolean isDims, ElementDecl[] dimensions,
			ElementDecl dimension, boolean sameInstance, FormulaEvalContext context ) throws FormulaLinkEvaluateException {
		// The target's info comes from getContextInfo, while the caller built the base info with
		// getContextInfoAll.
		ContextInfo info2 = context.getContextInfo( targetContext );

		// Each flagged aspect is checked in turn, and the first failing check returns false; when
		// no flag is set the result is true.
		if(isDims
			&& ! acceptXDT( targetItem, item, info2, info, dimensions, dimension, sameInstance, context )
			) return false;
		// Within one instance the precomputed period map decides; across instances the period
		// nodes are compared.
		if(isPeriod){
			boolean valid = sameInstance ? acceptPeriodWithMap( targetContext, info.getContext(), context )
					: acceptPeriod( info2, info, context );
			if(! valid) return false;
		}
		// The identifier follows the same rule: the map within one instance, direct scheme and
		// value comparison across instances.
		if(isId){
			boolean valid = sameInstance ? acceptEntitiyIdentifierWithMap( targetContext, info.getContext(), context )
					: acceptEntitiyIdentifier( targetContext, info.getContext(), context );
			if(! valid) return false;
		}
		// Complete segment and scenario compare whole nodes through acceptCompleteOcc, which also
		// covers absent elements.
		if(isSgn){
			Node n2 = info.getSegmentNode();
			boolean valid = acceptCompleteOcc( info2.getSegmentNode(), n2, context );
			if(! valid) return false;
		}
		if(isScn){
			Node n2 = info.getScenarioNode();
			boolean valid = acceptCompleteOcc( info2.getScenarioNode(), n2, context );
			if(! valid) return false;
		}
		// Non-XDT segment and scenario compare only the nodes that are not dimension members,
		// pairwise in order.
		if(isNonXDTSgn){
			Node[] nodes2 = info.getNonXDTSegmentNodes();
			boolean valid = acceptNonXDT( info2.getNonXDTSegmentNodes(), nodes2, context );
			if(! valid) return false;
		}
		if(isNonXDTScn){
			Node[] nodes2 = info.getNonXDTScenarioNodes();
			boolean valid = acceptNonXDT( info2.getNonXDTScenarioNodes(), nodes2, context );
			if(! valid) return false;
		}
		return true;

	}

	/**
	 * An XPathException during the comparison gives false rather than being thrown.
	 */
	public static boolean isNodesCorrespond( Node n1, Node n2, FormulaEvalContext context ){
		try{
			return XBRLFunctionUtils.isNodesCorrespond( n1, n2, context );
		}catch(XPathException e){
		}finally{
			// The finally block clears the context's XPath expression whether the comparison
			// succeeds, fails or throws.
			context.clearXPathExpr();
		}
		return false;
	}

	/**
	 * The map is keyed by parent element. In single-instance mode it returns the elements under
	 * the same parent as e, or an empty list.
	 */
	public static List<UserElement> acceptLocation( Map<InstanceElement, List<UserElement>> map, UserElement e, FormulaEvalContext context ){
		if(map == null || map.size() == 0) return FormulaUtils.EMPTY_USERELEMENT_LIST;
		boolean isSingle = context.singleInstanceMode();
		List<UserElement> l = map.get( e.getParent() );
		if(isSingle){
			return l != null ? l : FormulaUtils.EMPTY_USERELEMENT_LIST;
		}
		// With several instances, elements under the same parent are joined by every element filed
		// under a parent from another instance. For example, e in instance A also gets all of
		// instance B's elements, matching the any-location rule above.
		List<UserElement> r = new ArrayList<UserElement>();
		if(l != null) r.addAll( l );
		Instance instE = e.getOwnerInstance();
		for(Map.Entry<InstanceElement, List<UserElement>> entry : map.entrySet()){
			if(entry.getKey().getOwnerInstance() == instE) continue;
			l = entry.getValue();
			if(l != null) r.addAll( l );
		}
		return r;
	}

	public static UserElement[] acceptTypedDim( Map<Object, UserElement[]> map, UserElement e, ElementDecl typedDim, FormulaEvalContext context ) throws FormulaLinkEvaluateException {
		if(map == null || map.size() == 0) return FormulaUtils.EMPTY_USERELEMENTS;
		UserElement[] l = null;
		// 4: tuple
		if(e.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE){
			// The map may be keyed by a single Context or by a set of contexts. The item's own
			// context is tried first, then the set of contexts that share its typed dimension
			// value.
			Context c1 = ((Item)e).getContext();
			l = map.get( c1 );
			if(l == null){
				InputInstance i = context.getInputInstance( c1.getOwnerInstance() );
				Set<Context> set = i.getFixedInstanceAccessor().getContextsByTypedDimension( typedDim, c1 );
				if(set != null){
					l = map.get( set );
				}
			}
		}else{
			// Tuples have no context and are filed under the null key.
			l = map.get( null );
		}
		return l != null ? l : FormulaUtils.EMPTY_USERELEMENTS;
	}

	private static boolean acceptPeriodWithMap( Context checker, Context base, FormulaEvalContext context ) throws FormulaLinkEvaluateException {
		if(checker == base) return true;
		InputInstance i = null;
		if(context.singleInstanceMode()){
			i = context.getStdInputInstance();
		}else{
			i = context.getInputInstance( checker.getOwnerInstance() );
		}
		// A null map means the period aspect needs no narrowing, so every pair matches; an empty
		// map means no pair matches.
		Map<Context, Set<Context>> map = i.getAspectMatchedPeriodMap();
		if(map == null) return true;
		if(map.size() == 0) return false;
		// The base context's entry lists the contexts whose period matches it; a base with no
		// entry matches nothing.
		Set<Context> s = map.get( base );
		if(s == null) return false;
		return s.contains( checker );
	}

	/**
	 * Follows the same rules as the period map, but with the input instance's identifier map: null
	 * matches all, empty matches none, otherwise set membership.
	 */
	private static boolean acceptEntitiyIdentifierWithMap( Context checker, Context base, FormulaEvalContext context ){
		if(checker == base) return true;
		InputInstance i = null;
		if(context.singleInstanceMode()){
			i = context.getStdInputInstance();
		}else{
			i = context.getInputInstance( checker.getOwnerInstance() );
		}
		Map<Context, Set<Context>> map = i.getAspectMatchedIdentifierMap();
		if(map == null) return true;
		if(map.size() == 0) return false;
		Set<Context> s = map.get( base );
		if(s == null) return false;
		return s.contains( checker );
	}

	/**
	 * Follows the same rules again with the unit map, keyed and valued by Unit objects.
	 */
	private static boolean acceptUnitWithMap( Unit checker, Unit base, FormulaEvalContext context ) {
		if(checker == base) return true;
		InputInstance i = null;
		if(context.singleInstanceMode()){
			i = context.getStdInputInstance();
		}else{
			i = context.getInputInstance( checker.getOwnerInstance() );
		}
		Map<Unit, Set<Unit>> map = i.getAspectMatchedUnitMap();
		if(map == null) return true;
		if(map.size() == 0) return false;
		Set<Unit> s = map.get( base );
		if(s == null) return false;
		return s.contains( checker );
	}

	public final static boolean isEqualTypedDimension( ElementDecl dim, ContextInfo targetInfo, ContextInfo baseInfo, boolean sameInstance, FormulaEvalContext context ){
		// Within one instance the fixed instance accessor lists the contexts sharing the base's
		// typed value; with no such set only the base context itself matches.
		if(sameInstance){
			Context baseContext = baseInfo.getContext();
			Set<Context> cset = context.getInputInstance( baseContext.getOwnerInstance() ).getFixedInstanceAccessor().getContextsByTypedDimension( dim, baseContext );
			if(cset == null){
				return baseContext == targetInfo.getContext();
			}else{
				return cset.contains( targetInfo.getContext() );
			}
		}else{
			// Across instances the typed-domain value nodes are compared. Both absent matches, and
			// one absent does not.
			Node n1 = targetInfo.getTypeDomainValue( dim );
			Node n2 = baseInfo.getTypeDomainValue( dim );
			if(n1 == null && n2 == null) return true;
			if(n1 != null && n2 != null){
				return isNodesCorrespond( n1, n2, context );
			}
			return false;
		}
	}

	/**
	 * Both values absent gives true and one absent gives false. When both are present, the two
	 * typed-domain values are compared through the equality definition, which needs both items
	 * to be non-null.
	 */
	public final static boolean isEqualEqTypedDimension( ElementDecl dim, Item targetItem, Item base, ContextInfo targetInfo, ContextInfo baseInfo, FLEqualityDefinition ed, FormulaEvalContext context ) throws FormulaLinkEvaluateException{
		// A null definition gives false before any value is read, so even two absent values do not
		// match here.
		if(ed == null) return false;
		Node n1 = targetInfo.getTypeDomainValue( dim );
		Node n2 = baseInfo.getTypeDomainValue( dim );
		if(n1 == null && n2 == null) return true;
		if(n1 != null && n2 != null){
			if(targetItem != null && base != null){
				return EVFLEqualityDefinition.compare( ed, n1, n2, context );
			}
		}
		return false;
	}

	public final static boolean isEqualExplicitDimension( ElementDecl dim, ContextInfo targetInfo, ContextInfo baseInfo, boolean sameInstance, FormulaEvalContext context ){
		ElementDecl member1 = targetInfo.getExplicitMember(dim);
		ElementDecl member2 = baseInfo.getExplicitMember(dim);
		// In single-instance mode, and across instances that share one taxonomy set, members match
		// only if they are the same declaration object.
		if(! context.singleInstanceMode()){
			boolean compareByDecl = sameInstance;
			if(! sameInstance){
				// Instances with different taxonomy sets compare members by declaration instead of
				// by object.
				compareByDecl = targetInfo.getContext().getOwnerInstance().getTaxonomySet() != baseInfo.getContext().getOwnerInstance().getTaxonomySet();
			}
			if(compareByDecl){
				if(member2 == member1) return true;
				if(member2 != null && member1 != null) return FLXWandUtils.equalsElementDecl(member2, member1);
				// When one side has no member, the present member must equal the default member of
				// the side that lacks one. For example, a missing target member with base member M
				// matches only if M is the target's default member.
				ElementDecl member = ( member1 == null ) ? member2 : member1;
				ElementDecl defMember = ( member1 == null ) ? targetInfo.getExplicitDefaultMember( dim ): baseInfo.getExplicitDefaultMember( dim );
				if(defMember == null) return false;
				return FLXWandUtils.equalsElementDecl( member, defMember );
			}
		}
		// Two absent members are the same null value and therefore match.
		return member2 == member1;
	}
}
