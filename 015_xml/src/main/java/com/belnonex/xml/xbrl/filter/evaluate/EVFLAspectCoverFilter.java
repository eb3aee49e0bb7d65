/*
 * Turns an aspect cover filter's aspect names, dimension list and exclude-dimension list into an
 * AspectCoverFilterInfo during setUp, and stores it as the only entry of ParsedResourceInfo.infos.
 * setUp must run before the array form of accept, which reads infos[0]. On its first call, accept
 * resolves any dimension XPath expressions against the target instance into include and exclude
 * QName sets, and caches them on that info. Other code can then ask the info which aspects it
 * covers through isSpecified and hasDuplicateAspect, while the array form of accept returns its
 * input elements as they are.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspectList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

import java.util.ArrayList;
import java.util.HashSet;

public class EVFLAspectCoverFilter
{
	public static QName[] getEmbeddedRefVarNames(FLAspectCoverFilter filter, FormulaStaticContext sctxt)
	{
		// Returns null rather than an array of variable names.
		return null;
	}

	public static void setUp(FLAspectCoverFilter filter, ParsedResourceInfo prInfo, FormulaStaticContext sctxt)
		throws FormulaLinkEvaluateException
	{
		// One info object per filter, filled by the loops below and read later by accept,
		// isSpecified and hasDuplicateAspect.
		AspectCoverFilterInfo acFilterInfo = new AspectCoverFilterInfo();				
		FLACFAspectList aspectList = filter.getAspectList();
		int aspectListNum = aspectList.size();
		// Each recognised aspect name sets one flag, and a name that appears twice just sets the
		// same flag again. A name matching none of these strings is passed over without an error.
		for (int i = 0; i < aspectListNum; i++) {
			String aspectName = aspectList.get(i).getAspect();
			if ("all".equals(aspectName)) {
				acFilterInfo.allAspects = true;
			}
			else if ("concept".equals(aspectName)) {
				acFilterInfo.concept = true;
			}
			else if ("entity-identifier".equals(aspectName)) {
				acFilterInfo.entityIdentifier = true;
			}
			else if ("location".equals(aspectName)) {
				acFilterInfo.location = true;
			}
			else if ("period".equals(aspectName)) {
				acFilterInfo.period = true;
			}
			else if ("unit".equals(aspectName)) {
				acFilterInfo.unit = true;
			}
			else if ("complete-segment".equals(aspectName)) {
				acFilterInfo.completeSegment = true;
			}
			else if ("complete-scenario".equals(aspectName)) {
				acFilterInfo.completeScenario = true;
			}
			else if ("non-XDT-segment".equals(aspectName)) {
				acFilterInfo.nonXdtSegment = true;
			}
			else if ("non-XDT-scenario".equals(aspectName)) {
				acFilterInfo.nonXdtScenario = true;
			}
			else if ("dimensions".equals(aspectName)) {
				acFilterInfo.dimensions = true;
			}
		}
		// The three lists are built in step: dimExprs and dimExprStrings grow together, so index i
		// of one always pairs with index i of the other for error messages in evaluate.
		ArrayList<ItemIteratorExpr> dimExprs = new ArrayList<ItemIteratorExpr>();
		ArrayList<String> dimExprStrings = new ArrayList<String>();
		ArrayList<QName> dimQNames = new ArrayList<QName>();
		FLACFDimensionList dimensionList = filter.getDimensionList();
		int dimListNum = dimensionList.size();
		for (int i = 0; i < dimListNum; i++) {
			FLQNameInfo nameInfo = FormulaUtils.getQNameInfo(filter, dimensionList.get(i).getDimension());
			// The result is either an ItemIteratorExpr, which is resolved at evaluation time, or a
			// literal QName. The cast on the next lines assumes that an expression result always
			// comes from an FLQNameExpression.
			Object expr = FLResourceBase.makeQNameExpr(filter, nameInfo, sctxt);
			if (expr instanceof ItemIteratorExpr) {
				dimExprs.add((ItemIteratorExpr) expr);
				dimExprStrings.add(((FLQNameExpression) nameInfo).getExpression());
			}
			else {
				dimQNames.add((QName) expr);
			}
		}
		// Arrays are always created here, even when empty, so evaluate's null checks are a guard
		// rather than the normal path.
		acFilterInfo.dimensionExprs = (ItemIteratorExpr[]) dimExprs.toArray(new ItemIteratorExpr[] {});
		acFilterInfo.dimensionQNames = (QName[]) dimQNames.toArray(new QName[] {});
		acFilterInfo.dimensionExprStrings = (String[]) dimExprStrings.toArray(new String[] {});
		// Same split as for included dimensions, kept in separate arrays so evaluate can remove
		// these names from the include set.
		ArrayList<ItemIteratorExpr> excludeDimExprs = new ArrayList<ItemIteratorExpr>();
		ArrayList<String> excludeDimExprStrings = new ArrayList<String>();
		ArrayList<QName> excludeDimQNames = new ArrayList<QName>();
		FLACFExcludeDimensionList excludeDimensionList = filter.getExcludeDimensionList();
		int excludeDimListNum = excludeDimensionList.size();
		for (int i = 0; i < excludeDimListNum; i++) {
			FLQNameInfo nameInfo = FormulaUtils.getQNameInfo(filter, excludeDimensionList.get(i).getExcludeDimension());
			Object expr = FLResourceBase.makeQNameExpr(filter, nameInfo, sctxt);
			if (expr instanceof ItemIteratorExpr) {
				excludeDimExprs.add((ItemIteratorExpr) expr);
				excludeDimExprStrings.add(((FLQNameExpression) nameInfo).getExpression());
			}
			else {
				excludeDimQNames.add((QName) expr);
			}
		}
		acFilterInfo.excludeDimensionExprs = (ItemIteratorExpr[]) excludeDimExprs.toArray(new ItemIteratorExpr[] {});
		acFilterInfo.excludeDimensionQNames = (QName[]) excludeDimQNames.toArray(new QName[] {});
		acFilterInfo.excludeDimensionExprStrings = (String[]) excludeDimExprStrings.toArray(new String[] {});
	
		acFilterInfo.filter = filter;
		// Replaces any earlier infos array; accept relies on the info being at index 0.
		prInfo.infos = new Object[] {acFilterInfo};
	}

	public static boolean accept(FLAspectCoverFilter filter, UserElement element, FormulaEvalContext ctxt)
		throws FormulaLinkEvaluateException
	{
		// Returns false for every element.
		return false;
	}
	
	public static UserElement[] accept(FLAspectCoverFilter filter, UserElement[] elements, boolean reverse, FormulaEvalContext ctxt)
		throws FormulaLinkEvaluateException
	{
		// Throws ClassCastException or ArrayIndexOutOfBoundsException if setUp has not stored an
		// AspectCoverFilterInfo for this filter.
		ParsedResourceInfo prInfo = ctxt.getStaticContext().getParsedResourceInfo(filter);
		AspectCoverFilterInfo acfi = (AspectCoverFilterInfo) prInfo.infos[0];
		// Locking on prInfo serialises the first call to evaluate, so two threads cannot both
		// build and assign evalInfo at once.
		synchronized (prInfo) {
			acfi.evaluate(ctxt);
		}
		// The same array is returned; this filter only prepares aspect coverage and removes no
		// elements.
		return elements;
	}
	
	public static class AspectCoverFilterInfo
	{
		private boolean allAspects;
		private boolean dimensions;
		private boolean concept;
		private boolean entityIdentifier;
		private boolean location;
		private boolean period;
		private boolean unit;
		private boolean completeSegment;
		private boolean completeScenario;
		private boolean nonXdtSegment;
		private boolean nonXdtScenario;
		private ItemIteratorExpr[] dimensionExprs;
		private QName[] dimensionQNames;
		private String[] dimensionExprStrings;
		private ItemIteratorExpr[] excludeDimensionExprs;
		private QName[] excludeDimensionQNames;
		private String[] excludeDimensionExprStrings;
		/**
		 * Starts as the shared static default, whose arrays are null and flags false; evaluate
		 * replaces it once, and the identity check there uses this sentinel.
		 */
		private AspectCoverFilterEvalInfo evalInfo = defaultEvalInfo;
		private FLAspectCoverFilter filter;
		private static final AspectCoverFilterEvalInfo defaultEvalInfo = new AspectCoverFilterEvalInfo();

		public FLAspectCoverFilter getFilter()
		{
			return filter;
		}
		
		/**
		 * aspectType codes as mapped below: 0 location, 1 concept, 2 entity identifier, 3 period,
		 * 4 complete segment, 5 non-XDT segment, 6 complete scenario, 7 non-XDT scenario, 8
		 * dimension, 9 unit. Example: with only "dimensions" set and B excluded, (8, B) gives
		 * false, (8, A) gives true, and (3, anything) gives false.
		 */
		public boolean isSpecified(final int aspectType, final Object aspect)
		{
			if (allAspects) {
				// When all is specified, the dimension aspect covers those
				// dimensions not covered by exclude-dimension elements
				if (aspectType == 8) {
					return isNotExcluded(aspect);
				}
				else {
					return true;
				}
			}
			else if (dimensions && aspectType == 8) {
				// When dimensions is specified, the dimension aspect covers those
				// dimensions not covered by exclude-dimension elements
				return isNotExcluded(aspect);
			}
			else {
				switch (aspectType) {
				case 0:
					return location;
				case 1:
					return concept;
				case 3:
					return period;
				case 2:
					return entityIdentifier;
				case 5:
					return nonXdtSegment;
				case 4:
					return completeSegment;
				case 7:
					return nonXdtScenario;
				case 6:
					return completeScenario;
				case 8:	// not exclude case
					// Without all or dimensions, a dimension is covered only when it is in the
					// resolved include names.
					return matchesIncluded(aspect);
				case 9:
					return unit;
				default:
					return false;
				}
			}
		}
		
		private boolean matchesIncluded(final Object aspect)
		{
			// A null aspect asks whether any DTS dimension is included at all. Before evaluate
			// runs, this reads the default info and gives false.
			if (aspect == null) {
				return evalInfo.hasIncludedDimensions;
			}
			return matchesName(aspect, evalInfo.includeNames);
		}
		
		private boolean isNotExcluded(final Object aspect)
		{
			// Before evaluate, excludeNames is null, so every non-null aspect counts as not
			// excluded, while a null aspect gives false.
			if (aspect == null) {
				return evalInfo.hasDimensionsOutsideExclude;
			}
			return !matchesName(aspect, evalInfo.excludeNames);
		}
		
		/**
		 * An ElementDecl is compared by local name and namespace; any other aspect object is
		 * compared with QName.equals.
		 */
		private boolean matchesName(final Object aspect, final QName[] names)
		{
			ElementDecl ed = null;
			if (aspect instanceof ElementDecl) {
				ed = (ElementDecl) aspect;
			}
			if (names == null) {
				return false;
			}
			for (QName name:names) {
				if (ed != null) {
					if (FLXWandUtils.equals(ed.getName(), name.getLocalName()) && FLXWandUtils.equals(ed.getNamespace(), name.getNamespaceURI())) {
						return true;
					}
				}
				else {
					if (name.equals(aspect)) {
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * Despite its name, this is true as soon as at least one aspect or included dimension is
		 * covered.
		 */
		private boolean coversAllAspects()
		{
			if (allAspects) {
				return true;
			}
			if (concept || entityIdentifier || location || period || unit || completeSegment || completeScenario || nonXdtSegment || nonXdtScenario) {
				return true;
			}
			if (hasDimensionAspect()) {
				return true;
			}
			return false;
		}
		
		private boolean hasDimensionAspect()
		{
			// Explicitly listed dimensions count only after evaluate has filled includeNames.
			return allAspects || dimensions || (evalInfo.includeNames != null && evalInfo.includeNames.length > 0);
		}
		
		/**
		 * Example: this info has "all" and that info has only "period"; that.coversAllAspects() is
		 * true, so the result is true.
		 */
		public boolean hasDuplicateAspect(AspectCoverFilterInfo that)
		{
			if ((allAspects && that.coversAllAspects()) ||
				(that.allAspects && coversAllAspects())) {
				return true;
			}
			if ((dimensions && that.hasDimensionAspect()) ||
				(that.dimensions && hasDimensionAspect())) {
				return true;
			}
			if (concept && that.concept) {
				return true;
			}
			if (entityIdentifier && that.entityIdentifier) {
				return true;
			}
			if (location && that.location) {
				return true;
			}
			if (period && that.period) {
				return true;
			}
			if (unit && that.unit) {
				return true;
			}
			if (completeSegment && that.completeSegment) {
				return true;
			}
			if (completeScenario && that.completeScenario) {
				return true;
			}
			if (nonXdtSegment && that.nonXdtSegment) {
				return true;
			}
			if (nonXdtScenario && that.nonXdtScenario) {
				return true;
			}
			// The last check looks for a dimension name that appears in both filters' resolved
			// include lists.
			if (evalInfo.includeNames != null) {
				int len = evalInfo.includeNames.length;
				for (int i = 0; i < len; i++) {
					if (that.evalInfo != null && FLXWandUtils.isIncluded(evalInfo.includeNames[i], that.evalInfo.includeNames)) {
						return true;
					}
				}
			}
			return false;
		}
		
		private void evaluate(FormulaEvalContext ctxt)
			throws FormulaLinkEvaluateException
		{
			// Runs once per info; after the first call evalInfo is no longer the shared default,
			// so later calls return at once.
			if (evalInfo != defaultEvalInfo) {
				return;
			}
			FLAspectCoverFilter filter = this.filter;
			AspectCoverFilterEvalInfo ei = new AspectCoverFilterEvalInfo();
			// Dimension expressions are evaluated with the target instance root as context.
			Node auxDoc = ctxt.getStdInputInstance().getTargetInstanceRoot();
			HashSet<QName> includeSet = new HashSet<QName>();
			if (dimensionQNames != null) {
				for (int i = 0, len = dimensionQNames.length; i < len; i++) {
					includeSet.add(dimensionQNames[i]);
				}
			}
			if (dimensionExprs != null) {
				for (int i = 0, len = dimensionExprs.length; i < len; i++) {
					ItemIteratorExpr expr = dimensionExprs[i];
					QName qn = null;
					try {
						QName[] names = FLResourceBase.resolveQNamesExpr(filter, expr, auxDoc, ctxt);
						// Each expression must yield exactly one QName. Zero or several names
						// raise a formula error that names the expression text at the same index.
						if (names == null || names.length == 0) {
							throw FormulaUtils.createXPathFailToGetQNameError(filter, dimensionExprStrings[i]);
						}
						else if (names.length > 1) {
							throw FormulaUtils.createXPathFailToGetSingleQNameError(filter, dimensionExprStrings[i]);
						}
						qn = names[0];
					}
					catch (XPathException e) {
						// XPath failures are wrapped with the expression text so the error points
						// at the offending dimension.
						throw FormulaUtils.createXPathErrorInFLResource(e, filter, dimensionExprStrings[i], null, ctxt);
					}
					includeSet.add(qn);
				}
			}

			// Exclusion wins over inclusion: with dimensions A and B and an excluded B,
			// includeNames becomes {A} and excludeNames {B}.
			HashSet<QName> excludeSet = new HashSet<QName>();
			if (excludeDimensionQNames != null) {
				for (int i = 0, len = excludeDimensionQNames.length; i < len; i++) {
					excludeSet.add(excludeDimensionQNames[i]);
					// an excluded dimension is no longer included
					includeSet.remove(excludeDimensionQNames[i]);
				}
			}
			if (excludeDimensionExprs != null) {
				for (int i = 0, len = excludeDimensionExprs.length; i < len; i++) {
					ItemIteratorExpr expr = excludeDimensionExprs[i];
					QName qn = null;
					try {
						QName[] names = FLResourceBase.resolveQNamesExpr(filter, expr, auxDoc, ctxt);
						if (names == null || names.length == 0) {
							throw FormulaUtils.createXPathFailToGetQNameError(filter, excludeDimensionExprStrings[i]);
						}
						else if (names.length > 1) {
							throw FormulaUtils.createXPathFailToGetSingleQNameError(filter, excludeDimensionExprStrings[i]);
						}
						qn = names[0];
					}
					catch (XPathException e) {
						throw FormulaUtils.createXPathErrorInFLResource(e, filter, excludeDimensionExprStrings[i], null, ctxt);
					}
					excludeSet.add(qn);
					// an excluded dimension is no longer included
					includeSet.remove(qn);
				}
			}
			ei.excludeNames = excludeSet.toArray(new QName[] {});
			ei.includeNames = includeSet.toArray(new QName[] {});
		
			// The dimensions declared in the DTS decide the two flags that answer isSpecified for
			// a null dimension aspect.
			ElementDecl[] dimElements = ctxt.getDimHeadAxesInDTSs();
			boolean hdo = false;
			if (dimElements != null) {
				for (ElementDecl ed:dimElements) {
					// True as soon as any one DTS dimension lies outside the exclude list.
					if (!FLXWandUtils.isIncluded(ed, ei.excludeNames)) {
						hdo = true;
						break;
					}
				}
			}
			ei.hasDimensionsOutsideExclude = hdo;
			
			boolean hiDimensions = false;
			if (dimElements != null) {
				for (ElementDecl ed:dimElements) {
					if (FLXWandUtils.isIncluded(ed, ei.includeNames)) {
						hiDimensions = true;
						break;
					}
				}
			}
			ei.hasIncludedDimensions = hiDimensions;
			// Assigned last, so the cached info is replaced only after both flags and arrays have
			// been built; a thrown error leaves the default in place.
			evalInfo = ei;
		}
	}

	/**
	 * Evaluation results shared by one AspectCoverFilterInfo; a fresh instance has null name
	 * arrays and false flags.
	 */
	public static class AspectCoverFilterEvalInfo
	{
		private QName[] includeNames;
		private QName[] excludeNames;
		private boolean hasDimensionsOutsideExclude;
		private boolean hasIncludedDimensions;
	}
}
