/*
 * Checks a table-linkbase table definition for the structural and taxonomy errors that must be
 * caught before a layout is built, and reports each finding through TableExceptionUtils to the
 * caller's error handler. validate first rejects the table outright if a parameter it uses failed
 * to resolve. It then builds one throwaway TableHeader and DynamicHeader per breakdown, resolves
 * rule-node aspects, and runs a fixed sequence of checks over the flattened node list, the
 * breakdown trees, the rule sets and the generated header cells. Every check runs even after an
 * earlier one fails, and their outcomes are folded into one boolean. The outputSystemId and
 * tagSelectorClash fields are overwritten during each call and read by the helpers, so one
 * instance must not validate two tables at the same time.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.MessageCreator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.TLProcessExceptionKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCoveredAspectType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLRuleNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLFilterNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.AbstractDynamicDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicConceptRelationshipNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicDimensionRelationshipNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicRelationshipNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl.DynamicRuleNodeCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ExplicitDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNEditableTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The only instance state is the two flags below; all table, taxonomy and layout data arrives
 * through the arguments of validate and is passed down explicitly to each helper.
 */
public class TLDataModelValidator {

	/**
	 * Forwarded as the last argument of the TableExceptionUtils report calls that take it. It is
	 * set from the builder's isOutputSystemIdInMessage only when validate finds a builder, so with
	 * no builder the value left by an earlier call, or the initial false, is used.
	 */
	private boolean outputSystemId = false;

	/** Set when checkTagSelectorClash reports a clash. */
	private boolean tagSelectorClash = false;
	
	static {
		// Runs once, when the class is loaded, and registers the table-processing message bundle
		// with MessageCreator through this class's loader, so that messages built by the report
		// calls below can find their keys.
		MessageCreator.addResourceBundle(TLProcessExceptionKeys.RESOURCE_NAME, TLDataModelValidator.class.getClassLoader());
	}
	
	public TLDataModelValidator() {
	}
	
	/**
	 * Returns true without checking anything when table, errorHandler or layoutModelInformation is
	 * null. Returns false at once, with no other check run, when a parameter the table uses failed
	 * to resolve. Otherwise returns false when the counting error handler already holds errors
	 * after header creation, or when any check returns false.
	 */
	public boolean validate(TLTable table,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {
		
		// A null argument is treated as nothing to validate rather than as an error, so the caller
		// gets true and no report is made.
		if (table == null || errorHandler == null || layoutModelInformation == null) {
			return true;
		}
		
		// result starts true and is only ever set to false below, so each later check still runs
		// and reports after an earlier one has failed.
		boolean result = true;
		
		// The builder is optional, but when present it must be a
		// TableLinkbaseLayoutModelBuilderImpl, because the cast below is unconditional.
		TableLinkbaseLayoutModelBuilder builder = layoutModelInformation.getTableBuilder();
		if (builder != null) {
			outputSystemId = ((TableLinkbaseLayoutModelBuilderImpl)builder).isOutputSystemIdInMessage();
		}
		// Start validation
		// collect all Axis
		List<TLDefinitionNode> allAxis = RNTableUtils.getAllAxis(table);
		// Filled by createHeaders as a side effect, one entry per breakdown in X, Y, Z order; the
		// relationship-source, explicit-dimension and generations checks read resolved cells from
		// it, so it must be populated before they run. allAxis above is computed once and walked
		// by most checks, while the aspect clash, missing aspect value, constraint-set and tag
		// selector checks read the breakdowns from the table again.
		List<DynamicHeader> dynamicHeaders = new ArrayList<DynamicHeader>();
		
		// check contains failed parameter 
		if (checkContainsUnsuccessedParameter(table, layoutModelInformation)) {
			// Runs before any header is built; a true answer ends validation with false and no
			// further check, and this method makes no report of its own for it.
			return false;
		}
		
		// create lists
		List<TableHeader> headers = createHeaders(table, dynamicHeaders, errorHandler, tableInformation, layoutModelInformation);
		
		// Header resolution can report errors of its own. When the handler is the counting
		// TLProcessErrorHandlerExImpl, an error count above zero at this point marks the result
		// false; other handler types give no count and are not consulted.
		if (errorHandler instanceof TLProcessErrorHandlerExImpl) {
			if (((TLProcessErrorHandlerExImpl)errorHandler).getErrorCount() > 0) {
				result = false;
			}
		}
		
		// resolve all ruleNode aspects
		RNTableUtils.getRuleNodeAspects(allAxis, table, tableInformation, layoutModelInformation);
		
		// An abstract rule node MUST have some descendant rule nodes
		if (!checkAbstractRuleNodeNoChildren(table, allAxis, errorHandler)) {
			// The abstract-without-children condition is reported here for every rule node, and
			// again under a different code for root rule nodes by the zero-cardinality check
			// further down.
			result = false;
		}
		
		// Aspect Value not Defined by Ordinate; Incomplete Aspect Rule
		if (!checkAspectValueNotDefinedByOrdinate(table, allAxis, errorHandler, tableInformation, layoutModelInformation)) {
			result = false;
		}
		
		// Aspect Clash Between Axes 
		if (!checkAxisAspectClash(table, headers, errorHandler, layoutModelInformation)) {
			// Relies on the headers built above to locate the cells of relationship nodes, so it
			// must stay after createHeaders.
			result = false;
		}
		
		// Axis Aspect Model Mismatch
		if (!checkAxisAspectModelMismatch(table, allAxis, errorHandler)) {
			// With a null or unrecognised aspect model this returns false without a report of its
			// own; the unrecognised case is reported later by checkUnknownAspectModel and the null
			// case is not reported at all.
			result = false;
		}
		
		// Constraint Set Aspect Mismatch
		if (!checkConstraintSetAspectMismatch(table, allAxis, errorHandler)) {
			// Stops at the first rule node whose rule sets disagree, so at most one constraint-set
			// mismatch is reported per call.
			result = false;
		}
		
		// Duplicate Tag
		if (!checkDuplicateTag(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Invalid Concept Relationship Source
		if (!checkInvalidConceptRelationshipSource(table, allAxis, errorHandler, tableInformation, layoutModelInformation)) {
			result = false;
		}
		
		// Invalid Dimension QName on Aspect Node
		if (!checkInvalidDimensionQNameOnAspectNode(table, allAxis, errorHandler, layoutModelInformation)) {
			result = false;
		}
		
		// Invalid Dimension Relationship Source
		if (!checkInvalidDimensionRelationshipSource(table, allAxis, dynamicHeaders, errorHandler, layoutModelInformation)) {
			// Reads the source lists already resolved on the dimension relationship cells in
			// dynamicHeaders, unlike the concept check above, which builds its own cells.
			result = false;
		}
		
		// Invalid Explicit Dimension QName
		if (!checkInvalidExplicitDimensionQName(table, allAxis, dynamicHeaders, errorHandler, layoutModelInformation)) {
			result = false;
		}
		
		// Invalid QName Aspect Value
		if (!checkInvalidQNameAspectValue(table, allAxis, errorHandler, tableInformation, layoutModelInformation)) {
			result = false;
		}
		
		// Invalid use of Label
		if (!checkInvalidUseOfLabel(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Merged Rule Node with Tagged Rule Set
		if (!checkMergedRuleNodeWithTaggedRuleSet(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Missing Aspect Value
		if (!checkMissingAspectValue(table, errorHandler, tableInformation, layoutModelInformation)) {
			result = false;
		}
		
		// Multiple Values for Aspect
		if (!checkMultipleValuesForAspect(table, allAxis, errorHandler, layoutModelInformation)) {
			result = false;
		}
		
		// No Matching Constraint Set
		if (!checkNoMatchingConstraintSet(table, errorHandler)) {
			result = false;
		}
		
		// Non-abstract Merged Rule Node
		if (!checkNonAbstractMergedRuleNode(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Relationship Node Too Many Generations
		if (!checkRelationshipNodeTooManyGenerations(table, allAxis, dynamicHeaders, errorHandler, layoutModelInformation)) {
			// The generations and axis values are taken from the dynamic cells collected while
			// building headers, not from the definition nodes.
			result = false;
		}
		
		// Axis Filter Defines No Aspects
		if (!checkAxisFilterDefinesNoAspects(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Closed Definition Node Zero Cardinality
		if (!checkClosedDefinitionNodeZeroCardinality(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Unknown Aspect Model
		if (!checkUnknownAspectModel(table, errorHandler)) {
			result = false;
		}
		
		// Missing concept aspect of table
		if (!checkTableMissingConceptAspect(table, allAxis, errorHandler)) {
			result = false;
		}
		
		// Table Parameter Name Clash
		if (!checkTableParameterNameClash(table, errorHandler, layoutModelInformation)) {
			result = false;
		}
		
		// Tag Selector Name Clash
		if (!checkTagSelectorClash(table, errorHandler, layoutModelInformation)) {
			// The outcome is the negation of the tagSelectorClash field, which that check resets
			// and its helpers set.
			result = false;
		}
		
		// Unrecognised Aspect Rule
		if( !checkUnrecognisedAspectRule(table, allAxis, errorHandler) ){
			result = false;
		}
		
		// True only if no step above set result to false.
		return result;
	}

	/**
	 * 全軸からヘッダのリストを生成
	 */
	private List<TableHeader> createHeaders(TLTable table,
			List<DynamicHeader> dynamicHeaders,
			TableLinkbaseProcessErrorHandler errorHandler, 
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {
		
		// One TableOptionImpl is shared by every header built for this validation pass.
		TableOptionImpl option = new TableOptionImpl(table);

		GNLLinkObjectList breakdownListX = table.getBreakdowns(TLAxisType.X);
		GNLLinkObjectList breakdownListY = table.getBreakdowns(TLAxisType.Y);
		GNLLinkObjectList breakdownListZ = table.getBreakdowns(TLAxisType.Z);
		
		List<TableHeader> resultHeaders = new ArrayList<TableHeader>();
		
		// X breakdowns become column headers and Y breakdowns row headers; both are always built,
		// so the table must return a non-null list for each axis, possibly empty.
		resultHeaders.addAll(createHeaders(table, breakdownListX, TLAxisType.X, HeaderType.COLUMN, option, dynamicHeaders, errorHandler, tableInformation, layoutModelInformation));
		resultHeaders.addAll(createHeaders(table, breakdownListY, TLAxisType.Y, HeaderType.ROW, option, dynamicHeaders, errorHandler, tableInformation, layoutModelInformation));
		// Z headers are built only when at least one Z breakdown exists, so dynamicHeaders holds
		// no Z entries for a two-axis table and keeps its X, Y, Z order.
		if (breakdownListZ != null && breakdownListZ.size() > 0) {
			resultHeaders.addAll(createHeaders(table, breakdownListZ, TLAxisType.Z, HeaderType.Z, option, dynamicHeaders, errorHandler, tableInformation, layoutModelInformation)); 
		}
		return resultHeaders;
	}

	/**
	 * breakdownの並びをもとにlistを生成
	 */
	private List<TableHeader> createHeaders(TLTable table,
			GNLLinkObjectList breakdownList, TLAxisType axisType,
			HeaderType headerType, TableOption option, List<DynamicHeader> dynamicHeaders,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {

		List<TableHeader> headers = new ArrayList<TableHeader>();
		
		int breakdownCount = breakdownList.size();
		for (int i = 0; i < breakdownCount; i++) {
			TLBreakdown breakdown = (TLBreakdown)breakdownList.get(i);

			// Each breakdown is wrapped in its own one-element list, so every DynamicHeader, and
			// the TableHeader built over it, covers exactly one breakdown.
			GNLLinkObjectListImpl linkObjectList = new GNLLinkObjectListImpl();
			linkObjectList.add(breakdown);
			DynamicHeader dynamicHeader = new DynamicHeader(linkObjectList, axisType);

			// createTableHeader
			TableHeaderImpl header = new TableHeaderImpl(null, option, dynamicHeader, headerType, null, table, tableInformation, layoutModelInformation);

			// The cells produced by resolving the dynamic header are installed as the header's
			// root cells before empty cells are pruned.
			TableCellList headerCellList =  dynamicHeader.resolveHeader(header, false, false, null, null);
			header.setRootCellsAndUpdate(headerCellList);

			
			// Empty cells are removed before any check scans the grid, so
			// getTableHeaderContainingSpecifiedNode and getRelationshipAspect see only the cells
			// that remain.
			header.removeAllEmptyCells();
			
			// add List
			headers.add(header);
			// headers and dynamicHeaders grow in step, one entry each per breakdown, in the same
			// order.
			dynamicHeaders.add(dynamicHeader);
		}

		return headers;
	}

	/**
	 * Unresolved Parameter
	 * 
	 * a generic link MUST NOT contain table:parameter that are referenced elsewhere in the table linkbase but are not successfully resolved.
	 */
	private boolean checkContainsUnsuccessedParameter(
			TLTable table,
			LayoutModelInformation layoutModelInformation) {


		// Names of the parameters the table actually references; a failure matters only if its
		// parameter is among these.
		QName[] parameterNames = RNTableUtils.getUsedParameterNames(table, layoutModelInformation).toArray(new QName[0]);
		XPathParameterInfoList xPathParameterInfoList = layoutModelInformation.getXPathParamInfoList();
		
		List<XPathParameterInfo> infoList = new ArrayList<XPathParameterInfo>();
		
		// Records each table-level parameter name in QName string form, so a global parameter with
		// the same name is passed over in the second loop.
		Set<String> paramNameSet	= new HashSet<String>();

		List<XPathParameterInfo> tableInfoList = xPathParameterInfoList.getTableParameterInfoList(table);
		int tableParamCount		= tableInfoList.size();
		for (int i = 0; i < tableParamCount; i++) {
			XPathParameterInfo paramInfo = tableInfoList.get(i);
			XPathResultInfo result = paramInfo.getResult();
			// A parameter with no result info is not collected as a failure.
			if (result != null) {
				// Collected when its own evaluation failed or when a parameter it refers to could
				// not be resolved.
				if (result.isSuccess() == false || result.refParamResolveFailed() == true) {
					infoList.add(paramInfo);
				}
			}
			// The name is recorded whether or not the parameter failed, so a successful table
			// parameter still hides a failing global one of the same name.
			paramNameSet.add(paramInfo.getParamName().getQName().toString());
		}

		// Global pass over the full list, skipping names already seen at table level. Example:
		// table parameter p succeeds and global p fails; p is in paramNameSet, so the global
		// failure is not collected and the table is not rejected for it.
		int paramCount = xPathParameterInfoList.size();
		for (int i = 0; i < paramCount; i++) {
			XPathParameterInfo paramInfo = xPathParameterInfoList.get(i);
			if (!paramNameSet.contains(paramInfo.getParamName().getQName().toString())) {
				XPathResultInfo result = paramInfo.getResult();
				if (result != null) {
					if (result.isSuccess() == false || result.refParamResolveFailed() == true) {
						infoList.add(paramInfo);
					}
				}
			}
		}
		// The answer comes from RNTableUtils.containsQName over the used names and the collected
		// failures; validate treats true as fatal and stops.
		return RNTableUtils.containsQName(parameterNames, infoList);
	}

	// Unknown Aspect Model
	private boolean checkUnknownAspectModel(TLTable table, TableLinkbaseProcessErrorHandler errorHandler) {
		String aspectModel = table.getAspectModel();
		
		// A table with no aspect model gives false here without any report.
		if (aspectModel == null) {
			return false;
		}
		// Only the two exact, case-sensitive values are accepted; anything else is reported as an
		// unknown aspect model.
		if (aspectModel.equals("dimensional") == false &&
				aspectModel.equals("non-dimensional") == false) {
			TableExceptionUtils.createXbrlteUnknownAspectModel(table, errorHandler, outputSystemId);
			return false;
		}
		
		return true;
	}

	// Axis Aspect Model Mismatch
	private boolean checkAxisAspectModelMismatch(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {

		String aspectModel = table.getAspectModel();
		
		// Same null handling as checkUnknownAspectModel: false with no report.
		if (aspectModel == null) {
			return false;
		}

		boolean result = false;
		
		// Each aspect model has its own forbidden constructs, checked by the matching helper over
		// allAxis.
		if (aspectModel.equals("dimensional")) {
			
			result =  checkAxisAspectModelMismatchDimensional(table, allAxis, errorHandler);
			
		} else if (aspectModel.equals("non-dimensional")) {

			result = checkAxisAspectModelMismatchNonDimensional(table, allAxis, errorHandler);
		} else {
			// error occurs in the method checkUnknownAspectModel
			return false;
		}	

		return result;
	}

	/**
	 * For the dimensional model, only filter nodes and rule nodes in allAxis are examined;
	 * segment/scenario filters and OCC rules are the forbidden constructs, and each occurrence is
	 * reported. Aspect, selection and relationship nodes are not examined here.
	 */
	private boolean checkAxisAspectModelMismatchDimensional(TLTable table,
			List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {

		boolean result = true;
		
		int axisCount = allAxis.size();
		for (int i = 0; i < axisCount; i++) {
			TLDefinitionNode axis = allAxis.get(i);

			TLDefinitionNodeType nodeType = axis.getDefinitionNodeType(); 
			if (nodeType.equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)axis;
				if(openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.FILTER_NODE)) {
					TLFilterNode filterNode = (TLFilterNode)openNode;
					result = checkAxisAspectModelMismatchDimensionalFilters(table, filterNode, filterNode.getFilters(), errorHandler);
				}
			} else if (nodeType.equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)axis;
				
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					result =checkAxisAspectModelMismatchDimensionalAspectRules(table, ruleNode, ruleNode.getAspects(), errorHandler);
				}
			}
		}
		return result;
	}

	/**
	 * Each segment/scenario filter attached to the node is reported separately, described as an
	 * open context component under the dimensional model.
	 */
	private boolean checkAxisAspectModelMismatchDimensionalFilters(
			TLTable table, TLFilterNode node,
			GNLLinkObjectList filters, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		int filterCount = filters.size();
		for (int i = 0; i < filterCount; i++) {
			FLFilter filter = (FLFilter)filters.get(i);
			if (filter.getFilterType() == FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER) {
				result = false;
				TableExceptionUtils.createXbrlteAxisAspectModelMismatch(table, node, "dimensional", "open context component", errorHandler, outputSystemId);
			}
		}
		return result;
	}


	/**
	 * Each OCC aspect rule placed directly on the rule node is reported separately; aspects inside
	 * rule sets are not examined.
	 */
	private boolean checkAxisAspectModelMismatchDimensionalAspectRules(TLTable table, TLRuleNode node, FLAspectList aspects, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		int aspectCount = aspects.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspects.get(i);
			// OCC rule
			if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC) {
				result = false;
				TableExceptionUtils.createXbrlteAxisAspectModelMismatch(table, node, "dimensional", "open context component", errorHandler, outputSystemId);
			}
		}
		return result;
	}

	/**
	 * Used only by checkNoMatchingConstraintSet, to collect the nodes of a single axis.
	 */
	private List<TLDefinitionNode> getNodes(TLTable table, TLAxisType axisType) {
		GNLLinkObjectList breakdownList = table.getBreakdowns(axisType);
		return RNTableUtils.getAllAxis(breakdownList);
	}

	/**
	 * For the non-dimensional model, filter nodes, selection nodes and rule nodes in allAxis are
	 * examined; dimension filters, selections covering the dimension aspect and dimension aspect
	 * rules are each reported.
	 */
	private boolean checkAxisAspectModelMismatchNonDimensional(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		int axisCount = allAxis.size();
		for (int i = 0; i < axisCount; i++) {
			TLDefinitionNode axis = allAxis.get(i);

			TLDefinitionNodeType nodeType = axis.getDefinitionNodeType(); 
			if (nodeType.equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)axis;
				TLOpenDefinitionNodeType openDefinitionType = openNode.getOpenDefinitionNodeType(); 
				if(openDefinitionType.equals(TLOpenDefinitionNodeType.FILTER_NODE)) {
					TLFilterNode filterNode = (TLFilterNode)openNode;
					result = checkAxisAspectModelMismatchNonDimensionalFilters(table, filterNode, filterNode.getFilters(), errorHandler);
				}
				else if(openDefinitionType.equals(TLOpenDefinitionNodeType.SELECTION_NODE)) {
					TLSelectionNode selectionNode = (TLSelectionNode)openNode;
					result = checkAxisAspectModelMismatchNonDimensionalSelection(table, selectionNode, errorHandler);
				}
			} else if (nodeType.equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)axis;
				
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					result = checkAxisAspectModelMismatchNonDimensionalAspectRules(table, ruleNode, ruleNode.getAspects(), errorHandler);
				}
			}
		}
		return result;

	}

	/**
	 * Each dimension filter on the node is reported with the filter itself through
	 * createXbrlteAspectModelNonDimensional, a different report from the other mismatch cases.
	 */
	private boolean checkAxisAspectModelMismatchNonDimensionalFilters(TLTable table, TLFilterNode node, GNLLinkObjectList filters, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		int filterCount = filters.size();
		for (int i = 0; i < filterCount; i++) {
			FLFilter filter = (FLFilter)filters.get(i);
			if (filter.getFilterType() == FLFilter.FILTER_TYPE_DIMENSION_FILTER) {
				result = false;
				TableExceptionUtils.createXbrlteAspectModelNonDimensional(table, node, filter, errorHandler, outputSystemId);
			}
		}
		return result;
	}

	/**
	 * not allowed
	 */
	private boolean checkAxisAspectModelMismatchNonDimensionalSelection(TLTable table, TLSelectionNode node, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		// A selection node covering the dimension aspect is reported as a mismatch under the
		// non-dimensional model.
		if (node.getCoveredAspect().equals(TLCoveredAspectType.DIMENSION)) {
			result = false;
			TableExceptionUtils.createXbrlteAxisAspectModelMismatch(table, node, "non-dimensional", "dimension", errorHandler, outputSystemId);
		}
		return result;
	}

	/**
	 * Each dimension rule placed directly on the rule node is reported once, labelled by its
	 * dimension type.
	 */
	private boolean checkAxisAspectModelMismatchNonDimensionalAspectRules(TLTable table, TLRuleNode node, FLAspectList aspects, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		int aspectCount = aspects.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspects.get(i);
			// dimension rule
			if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
				result = false;
				String dim = "";
				// Any dimension type other than explicit is labelled as typed in the report.
				if (((FLAspectDimension)aspect).getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
					dim = "explicit dimension";
				} else {
					dim = "typed dimension";
				}
				TableExceptionUtils.createXbrlteAxisAspectModelMismatch(table, node, "non-dimensional", dim, errorHandler, outputSystemId);
			}
		}
		return result;
	}

	/**
	 * Aspect Value not Defined by Ordinate
	 */
	private boolean checkAspectValueNotDefinedByOrdinate(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {
		// for all rule node
		boolean result = true;
		// Only rule nodes are examined; each rule node's findings are reported inside the helper.
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					
					// check rule axis
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					if (checkAspectValueNotDefinedByOrdinateRuleAxis(table, ruleNode, errorHandler, tableInformation, layoutModelInformation) == false) {
						result = false;
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Examines only the aspects placed directly on the rule node, not those inside its rule sets.
	 * Aspects for which hasVariableReference is true are skipped, so only aspect rules without
	 * variable references are tested for completeness.
	 */
	private boolean checkAspectValueNotDefinedByOrdinateRuleAxis(TLTable table, TLRuleNode node, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {
		boolean result = true;
		FLAspectList aspects = node.getAspects();
		int aspectCount = aspects.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspects.get(i);
			
			if (hasVariableReference(aspect, layoutModelInformation) == false) {
				if (checkAspectValueNotDefinedByOrdinateRuleAxis(table, node, aspect, errorHandler, tableInformation, layoutModelInformation) == false) {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * True when any expression the aspect rule carries references a variable, as judged by
	 * RNTableUtils.hasVariableReference. OCC rules, period aspects with no period rule, instants
	 * without a value, other period rule types, units with both lists empty and any rule type not
	 * listed all give false.
	 */
	private boolean hasVariableReference(FLAspect aspect, LayoutModelInformation layoutModelInformation) {
		short ruleType = aspect.getAspectRuleType();
		if (ruleType == FLAspect.ASPECT_RULE_TYPE_CONCEPT) { // concept
			FLAspectConcept concept = (FLAspectConcept)aspect;
			return RNTableUtils.hasVariableReference(concept, layoutModelInformation);
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_DIMENSION) { // dimension
			FLAspectDimension dimension = (FLAspectDimension)aspect;
			if (dimension.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
				FLAspectExplicitDimension expDim = (FLAspectExplicitDimension)dimension;
				return RNTableUtils.hasVariableReference(expDim, layoutModelInformation);
			} else {
				FLAspectTypedDimension typDim = (FLAspectTypedDimension)dimension;
				return RNTableUtils.hasVariableReference(typDim, layoutModelInformation);
			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) { // entity identifier
			FLAspectEntityIdentifier entity = (FLAspectEntityIdentifier)aspect;
			String scheme = null;
			String value = null;
			boolean hasRef = false;
			// Either the scheme or the value referencing a variable is enough to give true.
			if (entity.isSchemeSpecified()) {
				scheme = entity.getScheme();
				if (scheme != null && RNTableUtils.hasVariableReference(scheme, layoutModelInformation)) {
					hasRef = true;
				}
			}
			if (entity.isValueSpecified()) {
				value = entity.getValue();
				if (value != null && RNTableUtils.hasVariableReference(value, layoutModelInformation)) {
					hasRef = true;
				}
			}
			return hasRef;
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_OCC) { // OCC
			return false;
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_PERIOD) { // period
			FLAspectPeriod period = (FLAspectPeriod)aspect;
			FLPeriodRule periodRule = period.getPeriodRule();
			if (periodRule == null) {
				return false;
			}
			// An instant without a value falls through to the final false.
			if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT) { // instant
				FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant)periodRule;
				if (periodRuleInstant.isValueSpecified()) {
					return RNTableUtils.hasVariableReference(periodRuleInstant.getValue(), layoutModelInformation);
				}
			} else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_DURATION) { // duration
				FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration)periodRule;
				boolean hasRef = false;
				// Start and end are tested independently; either one referencing a variable gives
				// true.
				if (periodRuleDuration.isStartSpecified()) {
					if (RNTableUtils.hasVariableReference(periodRuleDuration.getStart(), layoutModelInformation)) {
						hasRef = true;
					}
				}
				if (periodRuleDuration.isEndSpecified()) {
					if (RNTableUtils.hasVariableReference(periodRuleDuration.getEnd(), layoutModelInformation)) {
						hasRef = true;
					}
				}
				return hasRef;
			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_UNIT) { // unit
			FLAspectUnit unit = (FLAspectUnit)aspect;
			// With both measure lists empty there is nothing to test.
			if (unit.getDivideByList().size() == 0  && unit.getMultiplyByList().size() == 0) {
				return false;
			}
			FLUnitRuleList multiplyByList = unit.getMultiplyByList();
			FLUnitRuleList divideByList = unit.getDivideByList();
			boolean hasRef = false;
			
			if (RNTableUtils.hasVariableReference(multiplyByList, layoutModelInformation)) {
				hasRef = true;
			}
			if (RNTableUtils.hasVariableReference(divideByList, layoutModelInformation)) {
				hasRef = true;
			}
			return hasRef;
		}
		return false;
	}

	/**
	 * Decides whether one aspect rule yields a complete value by resolving it against the table,
	 * and reports an incomplete rule once at the end. A separate consistency problem, dimension
	 * content inside occFragments, is reported where it is found. Returns true only when the rule
	 * is both complete and consistent.
	 */
	private boolean checkAspectValueNotDefinedByOrdinateRuleAxis(TLTable table, TLRuleNode node, FLAspect aspect, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {

		boolean isComplete = true;
		boolean isConsistent = true;
		
		short ruleType = aspect.getAspectRuleType();
		if (ruleType == FLAspect.ASPECT_RULE_TYPE_CONCEPT) { // concept
			FLAspectConcept concept = (FLAspectConcept)aspect;
			// A concept rule with no QName information is incomplete; otherwise the concept must
			// resolve to an element declaration through RNTableUtils.resolvedConcept.
			if (concept.getQNameInfo() == null) {
				isComplete = false;
			} else {
				// Concept ( QName Values )
				ElementDecl elementDecl = RNTableUtils.resolvedConcept(concept, node, table, null, tableInformation, layoutModelInformation);
				if (elementDecl == null) {
					isComplete = false;
				}
			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_DIMENSION) { // dimension
			FLAspectDimension dimension = (FLAspectDimension)aspect;
			
			if (dimension.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
				FLAspectExplicitDimension expDim = (FLAspectExplicitDimension)dimension;
				// An explicit dimension rule without a dimension attribute stays complete; the
				// tests below apply only when a dimension is named.
				if (expDim.isDimensionSpecified()) {
					FLExplicitDimensionRule dimRule = expDim.getDimensionRule();
					if (dimRule == null) {
						isComplete = false;
					} else {
						ExplicitDimensionInfo expDimInfo = RNTableUtils.resolvedExpDim(expDim, layoutModelInformation.getAllDimensionDefault(false), node, table, null, tableInformation, layoutModelInformation);
						// Complete when resolution yields a member declaration or marks the
						// dimension default. Example: a member QName that the taxonomy does not
						// declare gives no member declaration with isDefault false, so the rule is
						// incomplete.
						if (expDimInfo == null || (expDimInfo.getMemDecl() == null && expDimInfo.isDefault() == false)) {
							isComplete = false;
						}
					}
				}
			} else {
				FLAspectTypedDimension typDim = (FLAspectTypedDimension)dimension;
				FLTypedDimensionRule dimRule = typDim.getDimensionRule();

				// A typed dimension rule with no rule child is incomplete; an omit rule is
				// complete without resolving anything; any other rule must resolve to a typed
				// value.
				if (dimRule != null) {
					if (dimRule.getDimensionRuleType() != FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) {
						if (RNTableUtils.resolvedTypedDim(typDim, node, table, tableInformation, layoutModelInformation) == null) {
							isComplete = false;
						}
					}
				} else {
					isComplete = false;
				}

			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) { // entity identifier
			FLAspectEntityIdentifier entity = (FLAspectEntityIdentifier)aspect;
			// With neither scheme nor value specified the rule is incomplete; otherwise both the
			// scheme and the value must come back non-null from RNEditableTableUtils.
			if (entity.isSchemeSpecified() == false && entity.isValueSpecified() == false) {
				isComplete = false;
			} else {
				String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, table, node, tableInformation, layoutModelInformation);
				String value = RNEditableTableUtils.createEntityIdentifierValue(entity, table, node, tableInformation, layoutModelInformation);
				if (scheme == null || value == null) {
					isComplete = false;
				}
			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_OCC) { // OCC
			FLAspectOcc occ = (FLAspectOcc)aspect;
			if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY) { // occEmpty
				FLAspectOccEmpty occEmpty = (FLAspectOccEmpty)occ;
				// occEmpty needs only its occ attribute to be complete.
				if (occEmpty.isOccSpecified() == false) {
					isComplete = false;
				}
			} else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) { // occFragments
				FLAspectOccFragments occFragments = (FLAspectOccFragments)occ;
				
				DocumentFragment elements = occFragments.getChildElements();
				// Dimension elements inside OCC fragments are reported as a bad subsequent OCC
				// value and mark the rule inconsistent; completeness is still evaluated below, so
				// one aspect can produce both reports.
				if (elements != null && hasOtherAspectValueInOcc(0, elements)) {
					TableExceptionUtils.createXbrlfeBadSubsequentOCCValue(node, aspect, elements, errorHandler, outputSystemId);
					isConsistent = false;
				}

				// Fragments are incomplete when occ is missing, when there is no fragment, or when
				// the fragment's only child is a text node. Example: a fragment holding nothing
				// but text has one TEXT_NODE child and is incomplete, while one holding a single
				// element is complete.
				if (occFragments.isOccSpecified()) {
					DocumentFragment frag = occFragments.getChildElements() ;
					if (frag == null) {
						isComplete = false;
					} else {
						NodeList childNodes = frag.getChildNodes();
						if (childNodes.getLength() == 1) {
							Node childNode = childNodes.item(0);
							if (childNode.getNodeType() == Node.TEXT_NODE) {
								isComplete = false;
							}
						}
					}
				} else {
					isComplete = false;
				}
				
			} else {
				// Any OCC rule type other than empty or fragments is handled as occXpath: occ and
				// select must both be specified and the select expression must resolve to a
				// document fragment.
				FLAspectOccXpath occXpath = (FLAspectOccXpath)occ;
				if (occXpath.isOccSpecified() == false || occXpath.isSelectSpecified() == false) {
					isComplete = false;
				} else {
					DocumentFragment result = RNEditableTableUtils.resolveDocumentFragment(table, occXpath.getSelect(), node, "node", tableInformation, layoutModelInformation);
					if (result == null) {
						isComplete = false;
					}
				}
			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_PERIOD) { // period
			FLAspectPeriod period = (FLAspectPeriod)aspect;
			FLPeriodRule periodRule = period.getPeriodRule();
			
			// No period rule means incomplete. An instant must resolve to a value. A duration is
			// incomplete only when neither start nor end resolves; example: start resolves and end
			// is not specified, so the rule counts as complete. Other period rule types pass
			// unchecked.
			if (periodRule == null) {
				isComplete = false;
			} else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT) { // instant
				FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant)periodRule;
				
				if (RNTableUtils.resolvedPeriodInstantValue(layoutModelInformation.getDimIns(), periodRuleInstant, node, table, tableInformation, layoutModelInformation) == null) {
					isComplete = false;
				}
				
			} else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_DURATION) { // duration
				FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration)periodRule;
				String start = null;
				String end  = null;
				if (periodRuleDuration.isStartSpecified()) {
					// Start and end are resolved as date or dateTime strings; an unresolvable one
					// comes back null.
					start = RNEditableTableUtils.resolveString(table, periodRuleDuration.getStart(), node, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
				}
				if (periodRuleDuration.isEndSpecified()) {
					end = RNEditableTableUtils.resolveString(table, periodRuleDuration.getEnd(), node, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
				}
				if (start == null && end == null) {
					isComplete = false;
				}
			}
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_UNIT) { // unit
			FLAspectUnit unit = (FLAspectUnit)aspect;
			// A unit rule needs at least one multiply or divide entry, and at least one measure
			// must survive createMeasureList across the two lists.
			if (unit.getDivideByList().size() == 0  && unit.getMultiplyByList().size() == 0) {
				isComplete = false;
			} else {
				FLUnitRuleList multiplyByList = unit.getMultiplyByList();
				FLUnitRuleList divideByList = unit.getDivideByList();
	
				List<QName> multiplyMeasures = RNTableUtils.createMeasureList(node, multiplyByList, table, tableInformation, layoutModelInformation);
				List<QName> divideMeasures = RNTableUtils.createMeasureList(node, divideByList, table, tableInformation, layoutModelInformation);
	
				if (multiplyMeasures.size() == 0 && divideMeasures.size() == 0) {
					isComplete = false;
				}
			}
		}
		// One incomplete-rule report is made per aspect, whichever branch cleared the flag.
		if (isComplete == false) {
			TableExceptionUtils.createXbrlteIncompleteAspectRule(table, node, errorHandler, outputSystemId);
		}
		return (isComplete && isConsistent);
	}
	
	/**
	 * Only binding rule type 0 is recognised: true when FLXWandUtils finds at least one dimension
	 * element in the fragment. Any other type gives false; the only caller passes 0.
	 */
	private static boolean hasOtherAspectValueInOcc(int bindingRuleType, DocumentFragment fragment) {
		boolean result = false;
		switch(bindingRuleType) {
		case 0 :
			// bad subsequent OCC value
			Element[] elements = FLXWandUtils.getDimensionElements(fragment);
			if (elements != null && elements.length > 0) {
				result = true;
			}
		default :
			break;
		}
		
		return result;
	}

	/**
	 * Axis Filter Defines No Aspects
	 */
	private boolean checkAxisFilterDefinesNoAspects(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {

		// Every filter node whose filters, as attached to that node, fail to cover an aspect is
		// reported once.
		boolean result = true;
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)node;
				if(openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.FILTER_NODE)) {
					TLFilterNode filterNode = (TLFilterNode)openNode;
					if (isFilterCoverAspect(filterNode, filterNode.getFilters()) == false) {
						result = false;
						TableExceptionUtils.createXbrlteAxisFilterCoversNoAspects(table, filterNode, errorHandler, outputSystemId);
					}
				}
			}
		}		

		return result;
	}

	/**
	 * False when the node has no filters, when any of them is a general filter, or when an arc
	 * from this node to a filter sets cover to false; an arc with no cover attribute counts as
	 * covering. Example: a concept filter arc without cover plus a period filter arc with cover
	 * false gives false.
	 */
	private boolean isFilterCoverAspect(TLFilterNode node, GNLLinkObjectList filters) {
		if (filters == null || filters.size() == 0) {
			return false;
		}
		
		int filterCount = filters.size();
		for (int i = 0; i < filterCount; i++) {
			FLFilter filter = (FLFilter)filters.get(i);
			// One general filter is enough to fail the whole node, whatever the other filters are.
			if (filter.getFilterType() == FLFilter.FILTER_TYPE_GENERAL_FILTER) {
				return false;
			}
			GNLLinkModelList linkModelList = filter.getParentsLinkModels(null, null, null, true);
			int linkModelCount = linkModelList.size();
			for (int j = 0; j < linkModelCount; j++) {
				GNLLinkModel linkModel = linkModelList.get(j);
				// A filter may hang under several filter nodes, so only arcs whose source is this
				// very node are considered.
				if (node == linkModel.getSourceLinkObject()) {
					TLFilterNodeFilterLinkModel filterNodeFilterLinkModel = (TLFilterNodeFilterLinkModel)linkModel;
					BooleanValue cover = filterNodeFilterLinkModel.getCover();
					if (cover != null && cover.booleanValue() == false) {
						return false;
					}
				}
			}
		}
		return true;
	}

	
	/**
	 * Closed Definition Node Zero Cardinality
	 */
	private boolean checkClosedDefinitionNodeZeroCardinality(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {
		
		boolean result = true;

		int nodeCount = allAxis.size();
		
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode definitionNode = allAxis.get(i);
			if (definitionNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)definitionNode;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					
					// Only root rule nodes, those with no owner axis, are examined here. An
					// explicitly abstract root rule node with no child axes is reported as zero
					// cardinality; the same node is also reported by
					// checkAbstractRuleNodeNoChildren, which applies the condition to every rule
					// node.
					TLDefinitionNode ownerAxis = ruleNode.getOwnerAxis();
					if (ownerAxis == null) {
						GNLLinkObjectList childAxisList = ruleNode.getChildAxes();
						// if ruleNode is abstract and has no childAxis
						if (ruleNode.isAbstract() != null && ruleNode.isAbstract().booleanValue()== true 
								&& (childAxisList == null || childAxisList.size() == 0)) {
							result = false;
							TableExceptionUtils.createXbrlteClosedDefinitionNodeZeroCardinality(table, ruleNode, errorHandler, outputSystemId);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Abstract Rule Node No Children
	 */
	private boolean checkAbstractRuleNodeNoChildren(TLTable table,List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {
		
		// An abstract flag returning null counts as not abstract, so only an explicit true flag
		// combined with no child axes is reported, at any depth in the tree.
		boolean result = true;

		int nodeCount = allAxis.size();
		
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode definitionNode = allAxis.get(i);
			if (definitionNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)definitionNode;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					
					GNLLinkObjectList childAxisList = ruleNode.getChildAxes();
					// if ruleNode is abstract and has no childAxis
					if (ruleNode.isAbstract() != null && ruleNode.isAbstract().booleanValue()== true 
						&& (childAxisList == null || childAxisList.size() == 0)) {
							result = false;
							TableExceptionUtils.createXbrlteAbstractRuleNodeNoChildren(table, ruleNode, errorHandler, outputSystemId);
						}
				}
			}
		}
		return result;
	}

	/**
	 * Aspect Clash Between Axes
	 */
	private boolean checkAxisAspectClash(TLTable table, List<TableHeader> headers,
			TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		
		// Aspect infos are gathered per axis from every node of its breakdowns, then compared
		// across axes only, never within one axis.
		GNLLinkObjectList xTopList = table.getBreakdowns(TLAxisType.X);
		List<TLDefinitionNode> allXAxis = RNTableUtils.getAllAxis(xTopList);
		
		GNLLinkObjectList yTopList = table.getBreakdowns(TLAxisType.Y);
		List<TLDefinitionNode> allYAxis = RNTableUtils.getAllAxis(yTopList);

		List<TLAspectInfo> xAspectInfos = getAspectInfos(table, allXAxis, headers, errorHandler, layoutModelInformation);
		List<TLAspectInfo> yAspectInfos = getAspectInfos(table, allYAxis, headers, errorHandler, layoutModelInformation);

		boolean result = checkAspectClash(table, xAspectInfos, yAspectInfos, errorHandler);
		
		// the z axis is optional
		GNLLinkObjectList zTopList = table.getBreakdowns(TLAxisType.Z);
		// The Z list is compared against both X and Y; an empty Z list yields no infos and
		// therefore no clash.
		if (zTopList != null) {

			List<TLDefinitionNode> allZAxis = RNTableUtils.getAllAxis(zTopList);
			List<TLAspectInfo> zAspectInfos = getAspectInfos(table, allZAxis, headers, errorHandler, layoutModelInformation);

			boolean zxResult = checkAspectClash(table, zAspectInfos, xAspectInfos, errorHandler);
			boolean zyResult = checkAspectClash(table, zAspectInfos, yAspectInfos, errorHandler);


			// Both Z comparisons run before this test, so clashes with X and with Y are all
			// reported; either one failing makes the result false.
			if (result == true && (zxResult == false || zyResult == false)) {
				result = false;
			} 
		}
		return result;
	}

	/**
	 * Compares every entry of the first list with every entry of the second and reports each
	 * clashing pair; the x and y names only mean first and second list, since Z lists are passed
	 * here too. Null entries are skipped.
	 */
	private boolean checkAspectClash(TLTable table,
			List<TLAspectInfo> xAspectInfos, List<TLAspectInfo> yAspectInfos, TableLinkbaseProcessErrorHandler errorHandler) {
		
		boolean result = true;
		
		int xAspectCount = xAspectInfos.size();
		for (int i = 0; i < xAspectCount; i++) {
			TLAspectInfo xAspectInfo = xAspectInfos.get(i);
			if (xAspectInfo == null) {
				continue;
			}
			int yAspectCount = yAspectInfos.size();
			for (int j = 0; j < yAspectCount; j++) {
				TLAspectInfo yAspectInfo = yAspectInfos.get(j);
				
				if (yAspectInfo == null) {
					continue;
				}
				
				if (xAspectInfo.isClash(yAspectInfo)) {
					result = false;
					TableExceptionUtils.createXbrlteAspectClashBetweenBreakdowns(table, xAspectInfo, yAspectInfo, errorHandler, outputSystemId);
				}
			}
		}
		return result;		
	}

	/**
	 * Aspect nodes give one info each, rule nodes one per aspect placed directly on them, and
	 * relationship nodes one derived from their header cells; filter and selection nodes give
	 * nothing. Entries are de-duplicated by string form, so a repeated aspect within one axis is
	 * kept once.
	 */
	private List<TLAspectInfo> getAspectInfos(TLTable table, List<TLDefinitionNode> nodes, List<TableHeader> headers, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		List<TLAspectInfo> aspectInfoList = new ArrayList<TLAspectInfo>();

		int nodeCount = nodes.size();
		
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = nodes.get(i);
			
			// Looked up for every node but used only for relationship nodes; a null header makes
			// getRelationshipAspect report zero cardinality.
			TableHeader th = getTableHeaderContainingSpecifiedNode(headers, node);

			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)node;
				
				// Aspect Node to Concept or Dimension
				if(openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					TLAspectNode aspectNode = (TLAspectNode)openNode;
					
					TLAspectInfo aspectInfo = getAspectNodeAspectInfo(aspectNode);
					if (aspectInfo != null) {
						addAspectList(aspectInfoList, aspectInfo);
					}
				}
			} else if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					// Multiple Values for Rule Node, Concept or Dimension
					TLRuleNode ruleNode = (TLRuleNode)closedNode;

					List<TLAspectInfo> ruleNodeAspectInfoList = getRuleAspectInfos(ruleNode);

					addAllAspectList(aspectInfoList, ruleNodeAspectInfoList);
				} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					
					// Aspect Node to Concept or Dimension
					TLRelationshipNode relationshipNode = (TLRelationshipNode)closedNode;
					TLAspectInfo aspectInfo = getRelationshipAspect(relationshipNode, table, th, errorHandler);
					
					if (aspectInfo != null) {
						addAspectList(aspectInfoList, aspectInfo);
					}
				}
			}
		}
		return aspectInfoList;
	}

	/**
	 * Returns the first header holding a cell whose axis is this very node, or null when no
	 * remaining cell in any header refers to it.
	 */
	private TableHeader getTableHeaderContainingSpecifiedNode(
			List<TableHeader> headers, TLDefinitionNode node) {

		int headerCount = headers.size();
		for (int i = 0; i < headerCount; i++) {
			TableHeader header = headers.get(i);
			
			if(containsSpecifiedNode(header, node)) {
				return header;
			}
		}
		return null;
	}

	private boolean containsSpecifiedNode(TableHeader header, TLDefinitionNode node) {
		
		// Scans the whole grid comparing by object identity; empty grid positions come back null
		// and are skipped.
		int colCount = header.getColumnCount();
		
		for (int col = 0; col < colCount; col++) {
			int rowCount = header.getRowCount(); 
			for (int row = 0; row < rowCount; row++) {
				HeaderCellImpl cell = (HeaderCellImpl)header.getHeaderCell(row, col);
				if(cell != null) {
					if (cell.getAxis() == node) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Only aspect rules placed directly on the rule node become infos; rule-set aspects are not
	 * included, and rule types with no label in getRuleAspectInfo are dropped.
	 */
	private List<TLAspectInfo> getRuleAspectInfos(TLRuleNode node) {
		List<TLAspectInfo> dest = new ArrayList<TLAspectInfo>();

		FLAspectList aspectList = node.getAspects();
		int aspectCount = aspectList.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspectList.get(i);
			TLAspectInfo info = getRuleAspectInfo(node, aspect);
			if (info != null) {
				dest.add(info);
			}
		}
		return dest;
	}

	/**
	 * Maps the aspect node's child element to an aspect label, or to the dimension QName for a
	 * dimension child. A missing child element or type, or any other type, gives null and the node
	 * is left out.
	 */
	private TLAspectInfo getAspectNodeAspectInfo(TLAspectNode node) {

		TLAspectInfo result = null;
		
		TLAspectNodeChildElement childElement = node.getChildElement();
		if (childElement != null) {
			TLAspectNodeChildElementType nodeType = childElement.getTLAspectNodeChildElementType();
			if (nodeType != null) {
				if(TLAspectNodeChildElementType.CONCEPT.equals(nodeType)) {
					result = new TLAspectInfo(node,"concept");
				} else if(TLAspectNodeChildElementType.ENTITY_IDENTIFIER.equals(nodeType)) {
					result = new TLAspectInfo(node,"entity identifier");
				} else if(TLAspectNodeChildElementType.PERIOD.equals(nodeType)) {
					result = new TLAspectInfo(node,"period");
				} else if(TLAspectNodeChildElementType.UNIT.equals(nodeType)) {
					result = new TLAspectInfo(node,"unit");
				} else if(TLAspectNodeChildElementType.DIMENSION.equals(nodeType)) {
					QNameValue qValue = childElement.getDimensionQName();
						result = new TLAspectInfo(node, qValue);
				}
			}
		}
		
		return result;
	}

	/**
	 * Besides the labels aspect nodes produce, rule nodes can also produce OCC and location; a
	 * dimension rule uses its dimension QName value.
	 */
	private TLAspectInfo getRuleAspectInfo(TLRuleNode node, FLAspect aspect) {
		
		TLAspectInfo result = null;
		
		short ruleType = aspect.getAspectRuleType();
		if (ruleType == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
			result = new TLAspectInfo(node,"concept");
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
			FLAspectDimension ad = (FLAspectDimension)aspect;
			result = new TLAspectInfo(node, ad.getDimensionQNameValue());
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
			result = new TLAspectInfo(node,"entity identifier");
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_OCC) {
			result = new TLAspectInfo(node,"OCC");
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
			result = new TLAspectInfo(node,"period");
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_UNIT) {
			result = new TLAspectInfo(node,"unit");
		} else if (ruleType == FLAspect.ASPECT_RULE_TYPE_LOCATION) {
			result = new TLAspectInfo(node,"location");
		}
		
		return result;
	}

	/**
	 * Derives the aspect a relationship node supplies from its header. A concept relationship node
	 * gives the concept aspect when the header has ordinates; a dimension relationship node gives
	 * the dimension of the first domain member found in the header's cells. Without ordinates, or
	 * with no header, zero cardinality is reported and null returned; other relationship types
	 * return null silently.
	 */
	@SuppressWarnings("unused")
	private TLAspectInfo getRelationshipAspect(TLRelationshipNode node, TLTable table, TableHeader header, TableLinkbaseProcessErrorHandler errorHandler) {

		TLAspectInfo result = null;
		
		// if the header has ordinates, create Concept or Dimension info
		if (header != null) {
			LayoutModelInformation layoutModelInformation = ((TableHeaderImpl)header).getInformation();
			if(node.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
				if (header.getOrdinate().size() > 0) {
					result = new TLAspectInfo(node,"concept");
				} else {
					// Closed Definition Node Zero Cardinality
					TableExceptionUtils.createXbrlteClosedDefinitionNodeZeroCardinality(table, node, errorHandler, outputSystemId);
				}
			} else if(node.getRelationshipAxisType().equals(TLRelationshipNodeType.DIMENSION_RELATIONSHIP)) {
				if (header.getOrdinate().size() > 0) {
					// Scans rows, then columns, and takes the first cell in this header whose node
					// is a dimension relationship node.
					HeaderCell cell = null;
					// find the first cell of a dimension relationship node
					int rowCount = header.getRowCount();
					OUTER_LOOP:
					for (int i = 0; i < rowCount; i++) {
						int colCount = header.getColumnCount();
						for (int j = 0; j < colCount; j++) {
							HeaderCellImpl c = (HeaderCellImpl)header.getHeaderCell(i, j);
							if (c != null) {
								if (c.getAxis() instanceof TLDimensionRelationshipNode) {
									cell = c;
									break OUTER_LOOP;
								}
							}
						}
					}
					
					if (cell != null) {
	
						AspectDetailInformationList infoList = null; 
						
						// For a rollup cell the aspects are read from its parent cell instead of
						// from the cell itself.
						if (cell.isRollup()) {
							infoList = ((HeaderCellImpl)cell.getParent()).getAspects(null);
						} else {
							infoList = ((HeaderCellImpl)cell).getAspects(null);
						}
						
						// The first aspect source is treated as a domain member, and its dimension
						// item's element declaration supplies the QName. When the cell has no
						// aspects the result stays null and nothing is reported.
						if (infoList.size() > 0) {
							DomainMember member = (DomainMember)infoList.get(0).getAspectSource();
							DimensionItem item = layoutModelInformation.getExpDimItem(member);
							ElementDecl elDecl = item.getElementDecl();
							QName qName = new QName(elDecl.getNamespace(), elDecl.getName());
							QNameValue qValue = new QNameValue(qName);
							result =  new TLAspectInfo(node, qValue);
						}
					}
				} else {
					// Closed Definition Node Zero Cardinality
					TableExceptionUtils.createXbrlteClosedDefinitionNodeZeroCardinality(table, node, errorHandler, outputSystemId);
				}
			} 
		} else {
			// Closed Definition Node Zero Cardinality
			TableExceptionUtils.createXbrlteClosedDefinitionNodeZeroCardinality(table, node, errorHandler, outputSystemId);
			return result;
		}
		return result;
	}

	/**
	 * Appends each entry of the second list to the first through addAspectList, so the same
	 * de-duplication applies.
	 */
	private void addAllAspectList(List<TLAspectInfo> dest1, List<TLAspectInfo> dest2) {
		int size = dest2.size();
		for (int i = 0; i < size; i++) {
			addAspectList(dest1, dest2.get(i));
		}
	}

	/**
	 * Two infos count as the same when getAspectInfoToString returns equal strings; the earlier
	 * one is kept and a null input is ignored. Each insertion scans the whole list.
	 */
	private void addAspectList(List<TLAspectInfo> dest, TLAspectInfo srcInfo) {
		if (srcInfo != null) {
			boolean contains = false;
			int infoCount = dest.size();
			for (int i = 0; i < infoCount; i++) {
				TLAspectInfo destInfo = dest.get(i);
				if ((srcInfo.getAspectInfoToString()).equals(destInfo.getAspectInfoToString())) {
					contains = true;
				}
			}
			if (contains == false) {
				dest.add(srcInfo);
			}
		}
	}

	/**
	 * Duplicate Tag
	 */
	private boolean checkDuplicateTag(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {
		// Tags are compared only among the rule sets of one rule node; the same tag on two
		// different rule nodes is not a duplicate here.
		boolean result = true;

		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {

					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					TLRuleSetList ruleSetList = ruleNode.getRuleSets();

					// Keyed by tag, including null, which HashMap accepts, so two untagged rule
					// sets on one node are reported as duplicates. Example: tags a, b, a give one
					// report pairing the third rule set with the first.
					Map<String, TLRuleSet> tagMap = new HashMap<String, TLRuleSet>();
					int ruleSetCount = ruleSetList.size();
					for (int ruleSetNumber = 0; ruleSetNumber < ruleSetCount; ruleSetNumber++) {
						TLRuleSet ruleSet = ruleSetList.get(ruleSetNumber);
						String tag = ruleSet.getTag();

						if (tagMap.containsKey(tag)) {
							TLRuleSet existRuleSet = tagMap.get(tag);
							TableExceptionUtils.createXbrlteDuplicateTag(ruleNode, existRuleSet, ruleSet, errorHandler, outputSystemId);
							result = false;
						} else {
							tagMap.put(tag, ruleSet);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Invalid use of Label 
	 */
	private boolean checkInvalidUseOfLabel(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {

		// Merged rule nodes, every relationship node and every open node are examined; rule nodes
		// without an explicit true merge flag are not.
		boolean result = true;
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;

					if (ruleNode.isMerge() != null && ruleNode.isMerge().booleanValue() == true) {
						if (checkInvalidUsedOfLabel(table, ruleNode, errorHandler) == false) {
							result = false;
						}
					}
				} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					if (checkInvalidUsedOfLabel(table, closedNode, errorHandler) == false) {
						result = false;
					}
				}
			} else {
				if (checkInvalidUsedOfLabel(table, (TLOpenDefinitionNode)node, errorHandler) == false) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Each label arc found on the node, after resolving and ordering, is reported separately, so a
	 * node with two labels gives two reports.
	 */
	private boolean checkInvalidUsedOfLabel(TLTable table, TLDefinitionNode node, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean isValid = true;
		
		GNLLinkModelList labelLinkModels = node.getLabelLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, null, null);
		int modelCount = labelLinkModels.size();
		for (int i= 0; i < modelCount; i++) {
			GNLLinkModel model = labelLinkModels.get(i);
			TableExceptionUtils.createXbrlteInvalidUseOfLabel(table, node, model, errorHandler, outputSystemId);
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Merged Rule Node with Tagged Rule Set 
	 */
	private boolean checkMergedRuleNodeWithTaggedRuleSet(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;

		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;

					// A merged rule node is reported when it has any rule set at all; the tag
					// values are not inspected.
					if (ruleNode.isMerge() != null && ruleNode.isMerge().booleanValue() 
							&& ruleNode.getRuleSets().size() > 0) {
						TableExceptionUtils.createXbrlteMergedRuleNodeWithTaggedRuleSet(table, ruleNode, errorHandler, outputSystemId);
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Missing Aspect Value
	 */
	private boolean checkMissingAspectValue(TLTable table, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {
		// Each axis is handled breakdown by breakdown, and leaves are compared only with leaves of
		// the same breakdown.
		boolean result = true;
		
		// get all breakdowns
		GNLLinkObjectList xBreakdownList = table.getBreakdowns(TLAxisType.X);
		GNLLinkObjectList yBreakdownList = table.getBreakdowns(TLAxisType.Y);
		GNLLinkObjectList zBreakdownList = table.getBreakdowns(TLAxisType.Z);
		
		// x axis
		if (checkMissingAspectValueBreakdown(table, xBreakdownList, errorHandler, tableInformation, layoutModelInformation) == false) {
			result = false;
		}
		// y axis
		if (checkMissingAspectValueBreakdown(table, yBreakdownList, errorHandler, tableInformation, layoutModelInformation) == false) {
			result = false;
		}
		// z axis
		if (checkMissingAspectValueBreakdown(table, zBreakdownList, errorHandler, tableInformation, layoutModelInformation) == false) {
			result = false;
		}
		return result;
	}

	private boolean checkMissingAspectValueBreakdown(TLTable table,
			GNLLinkObjectList bList, TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {
		boolean result = true;
		
		int breakdownCount = bList.size();
		for (int i = 0; i < breakdownCount; i++) {
			TLBreakdown breakdown = (TLBreakdown)bList.get(i);
			// Leaves are the nodes whose accumulated aspects must agree; getLeafNodes decides
			// which nodes count as leaves.
			GNLLinkObjectList topNodes = breakdown.getRootNodes();
			List<TLDefinitionNode> leafNodes = new ArrayList<TLDefinitionNode>();
			getLeafNodes(topNodes, leafNodes, errorHandler, layoutModelInformation);
			
			if (compareLeafNodeAspects(table, leafNodes, errorHandler, tableInformation, layoutModelInformation) == false) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Compares every ordered pair of distinct leaves, so a difference is tested from both sides
	 * and reported from the side that has the extra aspect. Each leaf's aspect list is built once
	 * and cached in leafAspectList. Example: leaf A has concept and period, leaf B only concept;
	 * pair (A, B) reports period missing from B, and pair (B, A) reports nothing.
	 */
	private boolean compareLeafNodeAspects(TLTable table,
			List<TLDefinitionNode> leafNodes,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {

		boolean result = true;
		

		Map<TLDefinitionNode, List<AspectType>> leafAspectList = new HashMap<TLDefinitionNode, List<AspectType>>();
		
		int leafnodeCount = leafNodes.size();
		for (int i = 0; i < leafnodeCount; i++) {
			TLDefinitionNode masterNode = leafNodes.get(i);
			List<AspectType> masterAspectTypeList = null;
			List<QName> masterQNameList = null;
			
			if (leafAspectList.containsKey(masterNode) == false) {
				masterAspectTypeList = new ArrayList<AspectType>();
				// The QName list passed here is thrown away; only the aspect types take part in
				// the comparison.
				getLeafNodeAspects(table, masterNode, masterAspectTypeList, new ArrayList<QName>(), tableInformation, layoutModelInformation);
				if (leafAspectList.containsKey(masterNode) == false) {
					leafAspectList.put(masterNode, masterAspectTypeList);
				}
			} else {
				masterAspectTypeList =  leafAspectList.get(masterNode);
			}
			
			int leafnodeCount2 = leafNodes.size();
			for (int j = 0; j < leafnodeCount2; j++) {
				if (i != j) {
					TLDefinitionNode targetNode = leafNodes.get(j);
					List<AspectType> targetAspectTypeList = null;
					List<QName> targetQNameList = null;
					if (leafAspectList.containsKey(targetNode) == false) {
						targetAspectTypeList = new ArrayList<AspectType>();
						getLeafNodeAspects(table, targetNode, targetAspectTypeList, new ArrayList<QName>(), tableInformation, layoutModelInformation);
						if (leafAspectList.containsKey(targetNode) == false) {
							leafAspectList.put(targetNode, targetAspectTypeList);
						}
					} else {
						targetAspectTypeList =  leafAspectList.get(targetNode);
					}
					if (compareAspectList(table, masterNode, targetNode, masterAspectTypeList, targetAspectTypeList, errorHandler, tableInformation, layoutModelInformation) == false) {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reports every aspect type of the master leaf that the target leaf lacks, each as its own
	 * missing-value report; extra types on the target are left to the reverse pair.
	 */
	private boolean compareAspectList(TLTable table, TLDefinitionNode masterNode, TLDefinitionNode targetNode,
			List<AspectType> masterList, List<AspectType> targetList,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {

		boolean result	= true;
		
		int masterAspectTypeCount = masterList.size();
		for (int i = 0; i < masterAspectTypeCount; i++) {
			AspectType masterType = masterList.get(i);
			boolean exist = false;
			int targetAspectTypeCount = targetList.size();
			for (int j = 0; j < targetAspectTypeCount; j++) {
				AspectType targetType = targetList.get(j);
				if (targetType.equals(masterType)) {
					exist = true;
					break;
				}
			}
			if (exist == false) {
				TableExceptionUtils.createXbrlteMissingAspectValue(table, masterNode, targetNode, masterType, null, errorHandler, layoutModelInformation, outputSystemId);
				result = false;
			}
		}

		return result;
	}

	private boolean compareQNameList(TLTable table, TLDefinitionNode masterNode, TLDefinitionNode targetNode,
			List<QName> masterQNameList, List<QName> targetQNameList,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {

		boolean result	= true;
		
		int masterAspectTypeCount = masterQNameList.size();
		for (int i = 0; i < masterAspectTypeCount; i++) {
			QName masterType = masterQNameList.get(i);
			boolean exist = false;
			int targetAspectTypeCount = targetQNameList.size();
			for (int j = 0; j < targetAspectTypeCount; j++) {
				QName targetType = targetQNameList.get(j);
				if (targetType.equals(masterType)) {
					exist = true;
					break;
				}
			}
			if (exist == false) {
				TableExceptionUtils.createXbrlteMissingAspectValue(table, masterNode, targetNode, null, masterType, errorHandler, layoutModelInformation, outputSystemId);
				result = false;
			}
		}

		return result;
	}

	/**
	 * Collects leaves depth-first. An aspect node is a leaf only when it has no children,
	 * otherwise its children are searched. A rule node with children is still a leaf unless
	 * explicitly abstract, and its children are searched too. Relationship nodes are always
	 * leaves. Other open and closed nodes are skipped without looking below them.
	 */
	private void getLeafNodes(GNLLinkObjectList allAxis,
			List<TLDefinitionNode> leafNodes, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		
		int axisCount = allAxis.size();
		for (int i = 0; i < axisCount; i++) { 
			TLDefinitionNode node = (TLDefinitionNode)allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
				TLOpenDefinitionNode openDefinitionNode = (TLOpenDefinitionNode)node; 
				if (openDefinitionNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					TLAspectNode aspectNode =  (TLAspectNode)openDefinitionNode;
					GNLLinkObjectList childAxes = aspectNode.getChildAxes();
					if (childAxes == null || childAxes.size() == 0) {
						leafNodes.add(aspectNode);

					} else {
						// Aspect Node with Aspect Node Child
						getLeafNodes(childAxes, leafNodes, errorHandler, layoutModelInformation);
					}
				}
			} else {
				TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode)node;
				if (closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {

					TLRuleNode ruleNode = (TLRuleNode)node;
					GNLLinkObjectList childAxes = ruleNode.getChildAxes();
					if (childAxes == null || childAxes.size() == 0) {
						leafNodes.add(ruleNode);
					} else {
						BooleanValue abst = ruleNode.isAbstract();
						// A missing abstract flag counts as not abstract, so the node is a leaf as
						// well as a parent.
						if (abst == null || abst != null && abst.booleanValue() == false) {
							leafNodes.add(ruleNode);
						}
						getLeafNodes(childAxes, leafNodes, errorHandler, layoutModelInformation);
					}
				} else if (closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					leafNodes.add(node);
				}
			}
		}
	}

	/**
	 * Adds, without duplicates, the aspect types defined on the node and then on each owner axis
	 * up to the root. Aspect nodes give concept, entity identifier and period only; concept
	 * relationship nodes give concept; rule nodes go through getLeafNodeFLAspects. Example: a leaf
	 * rule node with a period rule under a parent with a concept rule yields period, then concept.
	 */
	private void getLeafNodeAspects(TLTable table, TLDefinitionNode node, List<AspectType> masterList, List<QName> masterQNameList, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {
		
		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
			TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)node;
			if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
				TLAspectNodeChildElement childElement = ((TLAspectNode)openNode).getChildElement();
				if (childElement != null) {
					if (childElement.getTLAspectNodeChildElementType().equals((TLAspectNodeChildElementType.CONCEPT))) {
						if (masterList.contains(AspectType.CONCEPT) == false) {
							masterList.add(AspectType.CONCEPT);
						}
					} else if (childElement.getTLAspectNodeChildElementType().equals((TLAspectNodeChildElementType.ENTITY_IDENTIFIER))) {
						if (masterList.contains(AspectType.IDENTIFIER) == false) {
							masterList.add(AspectType.IDENTIFIER);
						}
					} else if (childElement.getTLAspectNodeChildElementType().equals((TLAspectNodeChildElementType.PERIOD))) {
						if (masterList.contains(AspectType.PERIOD) == false) {
							masterList.add(AspectType.PERIOD);
						}
					}
				}
			}
			
		} else {
			TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode)node;
			if (closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				getLeafNodeFLAspects((TLRuleNode)node, masterList, masterQNameList, layoutModelInformation);
			} else if (closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
				TLRelationshipNodeType relationshipNode = ((TLRelationshipNode)closedDefinitionNode).getRelationshipAxisType();
				if (relationshipNode.equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
					if (masterList.contains(AspectType.CONCEPT) == false) {
						masterList.add(AspectType.CONCEPT);
					}
				}
			}
		}
		
		TLDefinitionNode own = node.getOwnerAxis();
		if (own != null) {
			getLeafNodeAspects(table, own, masterList, masterQNameList, tableInformation, layoutModelInformation);
		}
	}

	/**
	 * Returns the dimension attribute as written when present. Otherwise evaluates the dimension
	 * expression and formats its first QName as prefix:local, using the prefix the owning linkbase
	 * declares for that namespace, or the bare local name when the prefix is null or empty.
	 * Returns null when neither is given and the empty string when evaluation fails, throws,
	 * yields a non-QName item or yields nothing.
	 */
	public String getDimension(TLTable table, TLDimensionRelationshipNode node, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation ) {
		String key = node.getDimension();
		if(key != null) {
			return key;
		}
		String expKey = node.getDimensionExpression();
		if(expKey != null) {
			XPathResultInfo resultInfo = RNTableUtils.getXPathResult(layoutModelInformation, expKey, new int[0], false, table, false, false, node, tableInformation);
			if(resultInfo != null && resultInfo.isSuccess()) {
				ItemIterator ite = resultInfo.getIte();
				List<AtomicQNameValue> qNameValueList = new ArrayList<AtomicQNameValue>();
				Item item = null;
				try {
					while((item = ite.next()) != null) {
						if(item instanceof AtomicQNameValue) {
							qNameValueList.add((AtomicQNameValue)item);
						} else {
							// Reports are made only when isCash is false on the result; otherwise
							// the empty string is returned without a report.
							if(resultInfo.isCash() == false) {
								// Dimension QName XPath Not a QName
								TableExceptionUtils.createErrorDimensionRelationshipNodeDimensionNotQName(table, node, expKey, layoutModelInformation);
							}
							return "";
						}
					}
				} catch (XPathException e) {
					if(resultInfo.isCash() == false) {
						TableExceptionUtils.createErrorInternal(table,node, layoutModelInformation.getErrorHandler(), e);
					}
					return "";
				}
				
				// Only the first QName is used; any further values are ignored.
				if(qNameValueList.size() > 0) {
					AtomicQNameValue qNameValue = qNameValueList.get(0);
					String nsURI = qNameValue.getNamespace();
					String nsPrefix = node.getOwnerLinkbase().getNamespacePrefix(nsURI);

					String result = "";
					if(nsPrefix != null && nsPrefix.length() > 0) {
						result = result + nsPrefix + ":";
					}
					result = result + qNameValue.getLocalPart();
					return result;
				} else {
					return "";
				}
			} else {
				return "";
			}
		} else {
			return null;
		}
	}

	/**
	 * Parses prefix:local or a bare local name against the namespace declarations of the node's
	 * linkbase. A bare name takes the first namespace whose prefix is null or empty, or the empty
	 * string when none exists; a prefixed name takes the namespace bound to that prefix, or the
	 * empty string when unbound. Null, empty, or more than one colon gives null; example: a:b:c
	 * splits into three parts and returns null.
	 */
	public QName getQName(String qNameString, TLDefinitionNode node) {
		QName result = null;
		if(qNameString == null || qNameString.length() == 0) {
			return result;
		}
		String[] values = qNameString.split(":");
		if(values != null) {
			GNLLinkbase linkbase = node.getOwnerLinkbase();
			if(values.length == 1) {
				Enumeration<String> nsEnum = linkbase.getNamespaceURIs();
				String uri = "";
				while(nsEnum.hasMoreElements()) {
					String u = nsEnum.nextElement();
					String prefix = linkbase.getNamespacePrefix(u);
					if(prefix == null || prefix.length() == 0) {
						uri = u;
						break;
					}
				}
				return new QName(uri, values[0]);
			} else if(values.length == 2) {
				Enumeration<String> nsEnum = linkbase.getNamespaceURIs();
				String uri = "";
				while(nsEnum.hasMoreElements()) {
					String u = nsEnum.nextElement();
					String prefix = linkbase.getNamespacePrefix(u);
					if(prefix != null && prefix.equals(values[0])) {
						uri = u;
						break;
					}
				}
				return new QName(uri, values[1]);
			}
		}
		return result;
	}

	/**
	 * The node's own aspects and the aspects of every rule set are all accumulated, so each tagged
	 * alternative counts toward the node's aspects.
	 */
	private void getLeafNodeFLAspects(TLRuleNode node, List<AspectType> masterList, List<QName> masterQNameList, LayoutModelInformation layoutModelInformation) {
		
		FLAspectList aspectList = node.getAspects();
		getLeafNodeFLAspects(aspectList, masterList, masterQNameList, layoutModelInformation);

		TLRuleSetList ruleSetList = node.getRuleSets();
		int ruleSetCount = ruleSetList.size();
		for (int i = 0; i < ruleSetCount; i++) {
			TLRuleSet ruleSet = ruleSetList.get(i);
			aspectList = ruleSet.getAspects();
			getLeafNodeFLAspects(aspectList, masterList, masterQNameList, layoutModelInformation);
		}
		
	}

	/**
	 * Concept, entity identifier, OCC and period rules are recorded; unit and dimension rules are
	 * not. An OCC rule whose occ equals scenario records SCENARIO, any other non-null occ records
	 * SEGMENT, and a null occ records nothing.
	 */
	private void getLeafNodeFLAspects(FLAspectList aspectList, List<AspectType> masterList, List<QName> masterQNameList, LayoutModelInformation layoutModelInformation) {
		int aspectCount = aspectList.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspectList.get(i);
			if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) { // concept
				if (masterList.contains(AspectType.CONCEPT) == false) {
					masterList.add(AspectType.CONCEPT);
				}
			} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) { // entity identifier
				if (masterList.contains(AspectType.IDENTIFIER) == false) {
					masterList.add(AspectType.IDENTIFIER);
				}
			} else 	if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC) { // OCC
				String occ = ((FLAspectOcc)aspect).getOcc();
				if (occ != null) {
					if (occ.equals("scenario")) {
						if (masterList.contains(AspectType.SCENARIO) == false) {
							masterList.add(AspectType.SCENARIO);
						}
					} else {
						if (masterList.contains(AspectType.SEGMENT) == false) {
							masterList.add(AspectType.SEGMENT);
						}
					}
				}
			} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD) { // period
				if (masterList.contains(AspectType.PERIOD) == false) {
					masterList.add(AspectType.PERIOD);
				}
			}
		}
	}

	/**
	 * Multiple Values for Aspect
	 */
	private boolean checkMultipleValuesForAspect(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {

		boolean result = true;
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {

					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					if (containsSameAspect(table, ruleNode, errorHandler, layoutModelInformation) == false) {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Checks the node's own aspect list and each rule set's aspects separately, so one aspect on
	 * the node and again in a rule set is not a duplicate. The aspect list comes from
	 * TLRuleNodeImpl.getAspectList, so the node must be that implementation.
	 */
	private boolean containsSameAspect(TLTable table, TLRuleNode node, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		
		TLRuleNodeImpl ruleNode = (TLRuleNodeImpl)node; 
		FLAspectList aspectList = ruleNode.getAspectList();
		boolean result = containsSameAspect(table, node, aspectList, errorHandler, layoutModelInformation);
		// check ruleSetList
		TLRuleSetList ruleSetList = node.getRuleSets();
		if (ruleSetList != null) {
			int ruleSetCount = ruleSetList.size();
			for (int i = 0; i < ruleSetCount; i++) {
				if (containsSameAspect(table, node, ruleSetList.get(i).getAspects(), errorHandler, layoutModelInformation) == false) {
					result = false;
				}
			}
		}
		return result;
		
	}

	/**
	 * Compares every pair in one list: two rules of the same type are reported, except dimension
	 * rules, which are reported only when both dimension QNames are non-null and their string
	 * forms are equal. Each pair reports once; example: three concept rules form pairs (0,1),
	 * (0,2) and (1,2) and give three reports.
	 */
	private boolean containsSameAspect(TLTable table, TLRuleNode node, FLAspectList aspectList,	TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		int aspectCount = aspectList.size();
		boolean result = true;
		for (int i = 0; i < aspectCount - 1; i++) {
			FLAspect aspect1 = aspectList.get(i);
			for (int j = (i + 1); j < aspectCount; j++) {
				FLAspect aspect2 = aspectList.get(j);
				if (aspect1.getAspectRuleType() == aspect2.getAspectRuleType()) {
					// if dimension, compare dimension QName 
					if (aspect1.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
						FLAspectDimension dim1 = (FLAspectDimension)aspect1; 
						FLAspectDimension dim2 = (FLAspectDimension)aspect2; 
						QName qName1 = dim1.getDimension();
						QName qName2 = dim2.getDimension();
						if (qName1 != null && qName2 != null) {
							if (qName1.toString().equals(qName2.toString())) {
								TableExceptionUtils.createXbrlteMultipleValuesForAspect(table, node, errorHandler, outputSystemId);
								result = false;
							}
						}
					} else {
						TableExceptionUtils.createXbrlteMultipleValuesForAspect(table, node, errorHandler, outputSystemId);
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Constraint Set Aspect Mismatch
	 */
	private boolean checkConstraintSetAspectMismatch(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {

		// Returns false at the first rule node with a mismatch, so later rule nodes are not
		// checked in that call.
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					
					if (checkConstraintSetAspect(ruleNode, ruleNode.getRuleSets(), errorHandler) == false) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Compares rule sets pairwise and reports only the first pair whose aspect types differ in
	 * either direction. Example: set i has concept and period, set j only concept; every aspect of
	 * j is found in i, but period of i is not in j, so the pair is reported.
	 */
	private boolean checkConstraintSetAspect(TLRuleNode node,
			TLRuleSetList ruleSets, TableLinkbaseProcessErrorHandler errorHandler) {

		for (int i = 0; i < ruleSets.size() - 1; i++) {
			TLRuleSet ruleSet_i = ruleSets.get(i);
			
			for (int j = i + 1; j < ruleSets.size(); j++) {
				TLRuleSet ruleSet_j = ruleSets.get(j);
				
				// get aspects
				FLAspectList aspects_i = ruleSet_i.getAspects();
				FLAspectList aspects_j = ruleSet_j.getAspects();
				
				if (hasSameAspectType(aspects_i, aspects_j) == false || hasSameAspectType(aspects_j, aspects_i) == false) {
					TableExceptionUtils.createXbrlteConstraintSetAspectMismatch(node, ruleSet_i, ruleSet_j, errorHandler, outputSystemId);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True when every aspect in the second list has a same-type counterpart in the first; extra
	 * aspects in the first list do not matter, which is why callers test both directions.
	 */
	private boolean hasSameAspectType(FLAspectList aspectList1, FLAspectList aspectList2) {
		boolean hasSame = true;
		int aspectCount2 = aspectList2.size();
		for (int i = 0; i < aspectCount2; i++) {
			FLAspect aspect2 = aspectList2.get(i);
			boolean contains = containsSameAspectType(aspectList1, aspect2);
			if (contains == false) {
				hasSame = false;
			}
		}
		return hasSame;
	}

	/**
	 * The same rule type is enough, except for dimensions, which must also agree in namespace and
	 * local name of the dimension QName.
	 */
	private boolean containsSameAspectType(FLAspectList aspectList1,
			FLAspect aspect2) {
		
		int aspectCount = aspectList1.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect1 = aspectList1.get(i);
			if (aspect1.getAspectRuleType() == aspect2.getAspectRuleType()) {
				if (aspect2.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
					FLAspectDimension d1 = (FLAspectDimension)aspect1;
					FLAspectDimension d2 = (FLAspectDimension)aspect2;
					
					QName qName_i = d1.getDimension();
					QName qName_j = d2.getDimension();

					if (qName_i.getNamespaceURI().equals(qName_j.getNamespaceURI()) 
							&& qName_i.getLocalName().equals(qName_j.getLocalName())) {
						return true;
					}
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * No Matching Constraint Set
	 */
	public boolean checkNoMatchingConstraintSet(TLTable table, TableLinkbaseProcessErrorHandler errorHandler) {
		
		// x axis
		List<TLDefinitionNode> xAxisList = getNodes(table, TLAxisType.X);
		// y axis
		List<TLDefinitionNode> yAxisList = getNodes(table, TLAxisType.Y);
		// z axis
		List<TLDefinitionNode> zAxisList = getNodes(table, TLAxisType.Z);

		// Tagged nodes are collected per axis, and so is every rule set on that axis's rule nodes,
		// tagged or not.
		Set<TLDefinitionNode> xNodeSet  = new HashSet<TLDefinitionNode>();
		Set<TLDefinitionNode> yNodeSet  = new HashSet<TLDefinitionNode>();
		Set<TLDefinitionNode> zNodeSet  = new HashSet<TLDefinitionNode>();
		Set<TLRuleSet> xRuleSetSet  = new HashSet<TLRuleSet>();
		Set<TLRuleSet> yRuleSetSet  = new HashSet<TLRuleSet>();
		Set<TLRuleSet> zRuleSetSet  = new HashSet<TLRuleSet>();
		
		getTagSets(xAxisList, xNodeSet, xRuleSetSet);
		getTagSets(yAxisList, yNodeSet, yRuleSetSet);
		getTagSets(zAxisList, zNodeSet, zRuleSetSet);

		boolean result = true;
		
		// checking stops at the first axis that has an error
		if (checkHasTags(xNodeSet, xRuleSetSet, yRuleSetSet, zRuleSetSet, table, errorHandler) == false
				|| checkHasTags(yNodeSet, xRuleSetSet, yRuleSetSet, zRuleSetSet, table, errorHandler) == false
				|| checkHasTags(zNodeSet, xRuleSetSet, yRuleSetSet, zRuleSetSet, table, errorHandler) == false) {
			result = false;
		}
		
		return result;
	}

	/**
	 * A node counts as tagged when its tag selector attribute is non-null and non-empty.
	 */
	private void getTagSets(List<TLDefinitionNode> allAxis, Set<TLDefinitionNode> nodeSet, Set<TLRuleSet> ruleSetSet) {
		
		int axisCount = allAxis.size();
		for (int i = 0; i < axisCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			String tag = node.getSelectTagAttribute();
			if (tag != null && tag.length() > 0) {
				nodeSet.add(node); 
			}
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					TLRuleSetList ruleSetList = ruleNode.getRuleSets();

					int ruleSetCount = ruleSetList.size();
					for (int j = 0; j < ruleSetCount; j++) {
						TLRuleSet ruleSet = ruleSetList.get(j);
						ruleSetSet.add(ruleSet);
					}
				}
			}
		}
	}

	/**
	 * A tagged node passes when a rule set with an equal tag exists on any axis, its own included;
	 * each tagged node without one is reported. Iteration is over a HashSet, so the report order
	 * is not fixed.
	 */
	private boolean checkHasTags(Set<TLDefinitionNode> nodeSet, Set<TLRuleSet> xRuleSetSet, Set<TLRuleSet> yRuleSetSet, Set<TLRuleSet> zRuleSetSet, TLTable table, TableLinkbaseProcessErrorHandler errorHandler) {
		boolean result = true;
		Iterator<TLDefinitionNode> itt = nodeSet.iterator();
		while(itt.hasNext()) {
			TLDefinitionNode node = itt.next();
			String tag = node.getSelectTagAttribute();
			if (hasTag(tag, xRuleSetSet) == false && hasTag(tag, yRuleSetSet) == false && hasTag(tag, zRuleSetSet) == false) {
				TableExceptionUtils.createXbrlteNoMatchingConstraintSet(table, node, errorHandler, outputSystemId);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Rule sets without a tag never match.
	 */
	private boolean hasTag(String tag, Set<TLRuleSet> ruleSetSet) {
		
		Iterator<TLRuleSet> itt = ruleSetSet.iterator();
		while(itt.hasNext()) {
			TLRuleSet ruleSet = itt.next();
			String ruleSetTag = ruleSet.getTag();
			if (ruleSetTag != null && ruleSetTag.equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Non-abstract Merged Rule Node
	 */
	private boolean checkNonAbstractMergedRuleNode(TLTable table,
			List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {

		boolean result = true;
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					if (ruleNode.isMerge() != null && ruleNode.isMerge().booleanValue() == true) {
						// A merged rule node must be explicitly abstract; a missing abstract flag
						// counts as not abstract and is reported.
						if (ruleNode.isAbstract() == null || ruleNode.isAbstract().booleanValue() == false) {
							TableExceptionUtils.createXbrlteNonAbstractMergedRuleNode(table, ruleNode, errorHandler, outputSystemId);
							result = false;
						}
					}
				}
			}
		}
		return result;		
	}

	/**
	 * Missing concept aspect of table
	 * A valid table linkbase MUST allow the derivation of the concept aspect of the table. 
	 */
	private boolean checkTableMissingConceptAspect(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler) {
		// The table passes as soon as one node can supply the concept aspect: a concept
		// relationship node, a rule node with a concept rule on itself or in any rule set, or an
		// aspect node with a concept child. One report is made for the whole table when none is
		// found.
		boolean isComplete	= false;
		
		int axisCount = allAxis.size();
		for (int i = 0; i < axisCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					TLRelationshipNode relationshipNode = (TLRelationshipNode)closedNode;
					if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
						isComplete =  true;
						break;
					}
				} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					if (containsConceptAspect(ruleNode.getAspects())) {
						isComplete =  true;
						break;
					}
					
					TLRuleSetList ruleSetList = ruleNode.getRuleSets();
					if (ruleSetList != null) {
						int ruleSetCount = ruleSetList.size();
						for (int j = 0; j < ruleSetCount; j++) {
							TLRuleSet ruleSet = ruleSetList.get(j);
							if (containsConceptAspect(ruleSet.getAspects())) {
								isComplete =  true;
								// This break leaves only the rule-set loop; the outer loop
								// continues, but isComplete is already true and stays so.
								break;
							}
						}
					}
				}
			} else { // open definition node
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)node;
				if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					TLAspectNode aspectNode = (TLAspectNode)openNode;
					TLAspectNodeChildElement childElement = aspectNode.getChildElement();
					if (childElement != null) {
						if (childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.CONCEPT)) {
							isComplete =  true;
							break;
						}
					}
				}
			}
		}
		if (isComplete == false) {
			TableExceptionUtils.createXbrlteTableMissingConceptAspect(table, errorHandler, outputSystemId);
		}
		return isComplete;
	}
	
	private boolean containsConceptAspect(FLAspectList aspectList) {
		int aspectCount = aspectList.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspectList.get(i);
			// concept rule
			if (FLAspect.ASPECT_RULE_TYPE_CONCEPT == aspect.getAspectRuleType()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Relationship Node Too Many Generations
	 */
	private boolean checkRelationshipNodeTooManyGenerations(TLTable table, List<TLDefinitionNode> nodes,
			List<DynamicHeader> dynamicHeaders, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		boolean isComplete =  true;

		// Concept and dimension relationship cells are both gathered from every dynamic header;
		// each cell supplies its own axis and generations values.
		List<DynamicRelationshipNodeCell> allRelationshipCells = new ArrayList<DynamicRelationshipNodeCell>();

		int headerCount  = dynamicHeaders.size();
		for (int i = 0; i < headerCount; i++) {
			DynamicHeader header = dynamicHeaders.get(i); 
			allRelationshipCells.addAll(getDynamicConceptRelationshipNodeCells(header)); 
			allRelationshipCells.addAll(getDynamicDimensionRelationshipNodeCells(header)); 
		}
		
		int relationshipCellCount = allRelationshipCells.size();
		for (int i = 0; i < relationshipCellCount; i++) {
			DynamicRelationshipNodeCell cell = allRelationshipCells.get(i);
			if (cell == null) {
				continue;
			}
			String axis = cell.getFormulaAxisValue();
			int generations = cell.getGenerationsValue();
			
			// A generations value above one with the child, parent or sibling axis, or their
			// or-self forms, is reported once per cell. Example: axis child with 2 generations is
			// reported, while descendant with 5 is accepted.
			if ((generations > 1) 
					&& ("child".equals(axis) 
							|| "child-or-self".equals(axis) 
							|| "parent".equals(axis) 
							|| "parent-or-self".equals(axis) 
							|| "sibling".equals(axis) 
							|| "sibling-or-self".equals(axis))) { 
				isComplete =  false;
				TableExceptionUtils.createXbrlteRelationshipNodeTooManyGenerations(table, cell.getNode(), axis, String.valueOf(generations), errorHandler, outputSystemId);
			}
		}
		
		return isComplete;
	}

	/**
	 * Invalid Concept Relationship Source  
	 */
	private boolean checkInvalidConceptRelationshipSource(TLTable table,
			List<TLDefinitionNode> allAxis,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {
		
		boolean isComplete =  true;
		
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode axis = allAxis.get(i);
			if (axis.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) { 
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)axis;
				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
					TLRelationshipNode relationshipNode =  (TLRelationshipNode)closedNode;
					DynamicRelationshipNodeCell relationshipNodeCell = null;
					
					// Only concept relationship nodes are handled here; dimension relationship
					// sources are checked from the dynamic header cells by
					// checkInvalidDimensionRelationshipSource.
					if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
						TLConceptRelationshipNode conceptNode = (TLConceptRelationshipNode)axis;
						// A fresh cell is built only to compute the node's relationship sources;
						// it is not attached to any header.
						relationshipNodeCell = new DynamicConceptRelationshipNodeCell(conceptNode, null, null);
					} else {
						continue;
					}
					
					RelationshipSourceList relationshipSourceList = 
							relationshipNodeCell.getRelationshipSources(table, relationshipNode, tableInformation, layoutModelInformation);
					if (checkRelationshipSourceQNameDecls(table, relationshipNode, relationshipSourceList, errorHandler, layoutModelInformation) == false) {
						isComplete = false;
					}
				}
			} 
		}
		return isComplete;
	}
	
	/**
	 * Invalid Dimension Relationship Source  
	 */
	private boolean checkInvalidDimensionRelationshipSource(TLTable table, List<TLDefinitionNode> allAxis, List<DynamicHeader> dynamicHeaders, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		// Reads the source list already resolved on each dimension relationship cell of the
		// dynamic headers, so a node that produced no cell is not checked.
		boolean isComplete =  true;
		
		List<DynamicRelationshipNodeCell> allRelationshipCells = new ArrayList<DynamicRelationshipNodeCell>();

		int headerCount  = dynamicHeaders.size();
		for (int i = 0; i < headerCount; i++) {
			DynamicHeader header = dynamicHeaders.get(i); 
			allRelationshipCells.addAll(getDynamicDimensionRelationshipNodeCells(header)); 
		}
		
		int relationshipCellCount = allRelationshipCells.size();
		for (int i = 0; i < relationshipCellCount; i++) {
			DynamicRelationshipNodeCell cell = allRelationshipCells.get(i);
			RelationshipSourceList relationshipSourceList = cell.getRelationshipSourceListValue();
			
			if (checkRelationshipSourceQNameDecls(table, (TLRelationshipNode)cell.getNode(), relationshipSourceList, errorHandler, layoutModelInformation) == false) {
				isComplete = false;
			}
		}
		return isComplete;
	}
	
	/**
	 * Walks every root cell of every dynamic breakdown in the header and collects the concept
	 * relationship cells beneath them.
	 */
	private List<DynamicConceptRelationshipNodeCell> getDynamicConceptRelationshipNodeCells(DynamicHeader header) {

		List<DynamicBreakdown> breakdownList = header.getDynamicBreakdowns();
		
		List<DynamicConceptRelationshipNodeCell> allRelationshipCells = new ArrayList<DynamicConceptRelationshipNodeCell>();
		
		int breakdownCount = breakdownList.size();
		for (int i = 0; i < breakdownCount; i++) {
			DynamicBreakdown db = breakdownList.get(i);
			List<DynamicHeaderCell> rootCellList = db.getRootCells();
			int rootCellCount = rootCellList.size(); 
			for (int j = 0; j < rootCellCount; j++) {
				DynamicHeaderCell rc = rootCellList.get(j);
				List<DynamicConceptRelationshipNodeCell> rCells = 
						getDynamicConceptRelationshipNodeCells(rc);
				allRelationshipCells.addAll(rCells);
			}			
		}
		return allRelationshipCells;
	}

	/**
	 * Rule node cells are searched through their child cells. A concept relationship cell is
	 * collected without looking below it, and any other kind of cell ends the search.
	 */
	private List<DynamicConceptRelationshipNodeCell> getDynamicConceptRelationshipNodeCells(DynamicHeaderCell cell) {
		TLDefinitionNode node = cell.getNode();
		List<DynamicConceptRelationshipNodeCell> allRelationshipNodeCells = new ArrayList<DynamicConceptRelationshipNodeCell>();
		
		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
			if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				List<AbstractDynamicDefinitionNode> childCellList = ((DynamicRuleNodeCell)cell).getChildCells();
				int childCellCount = childCellList.size(); 
				for (int i = 0; i < childCellCount; i++) {
					AbstractDynamicDefinitionNode rc = childCellList.get(i);
					List<DynamicConceptRelationshipNodeCell> rCells = 
							getDynamicConceptRelationshipNodeCells(rc);
					allRelationshipNodeCells.addAll(rCells);
				}			
			} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
				TLRelationshipNode relationshipNode = (TLRelationshipNode)closedNode;
				if(relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
					allRelationshipNodeCells.add((DynamicConceptRelationshipNodeCell)cell);
				}
			}
		}
		return allRelationshipNodeCells;
	}
	
	/**
	 * Same walk as for concept cells, collecting dimension relationship cells instead.
	 */
	private List<DynamicDimensionRelationshipNodeCell> getDynamicDimensionRelationshipNodeCells(DynamicHeader header) {

		List<DynamicBreakdown> breakdownList = header.getDynamicBreakdowns();
		
		List<DynamicDimensionRelationshipNodeCell> allRelationshipCells = new ArrayList<DynamicDimensionRelationshipNodeCell>();
		
		int breakdownCount = breakdownList.size();
		for (int i = 0; i < breakdownCount; i++) {
			DynamicBreakdown db = breakdownList.get(i);
			List<DynamicHeaderCell> rootCellList = db.getRootCells();
			int rootCellCount = rootCellList.size(); 
			for (int j = 0; j < rootCellCount; j++) {
				DynamicHeaderCell rc = rootCellList.get(j);
				List<DynamicDimensionRelationshipNodeCell> rCells = 
						getDynamicDimensionRelationshipNodeCells(rc);
				allRelationshipCells.addAll(rCells);
			}			
		}
		return allRelationshipCells;
	}

	private List<DynamicDimensionRelationshipNodeCell> getDynamicDimensionRelationshipNodeCells(DynamicHeaderCell cell) {
		TLDefinitionNode node = cell.getNode();
		List<DynamicDimensionRelationshipNodeCell> allRelationshipNodeCells = new ArrayList<DynamicDimensionRelationshipNodeCell>();
		
		if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
			if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				List<AbstractDynamicDefinitionNode> childCellList = ((DynamicRuleNodeCell)cell).getChildCells();
				int childCellCount = childCellList.size(); 
				for (int i = 0; i < childCellCount; i++) {
					AbstractDynamicDefinitionNode rc = childCellList.get(i);
					List<DynamicDimensionRelationshipNodeCell> rCells = 
							getDynamicDimensionRelationshipNodeCells(rc);
					allRelationshipNodeCells.addAll(rCells);
				}			
			} else if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
				TLRelationshipNode relationshipNode = (TLRelationshipNode)closedNode;
				if(relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.DIMENSION_RELATIONSHIP)) {
					allRelationshipNodeCells.add((DynamicDimensionRelationshipNodeCell)cell);
				}
			}
		}
		return allRelationshipNodeCells;
	}

	/**
	 * Invalid Dimension QName on Aspect Node
	 */
	private boolean checkInvalidDimensionQNameOnAspectNode(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		
		// Each aspect node with a dimension child must name a QName that the taxonomy declares;
		// each failure is reported together with the QName.
		boolean isComplete =  true;
		
		int nodeCount  = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
				TLOpenDefinitionNode openNode = (TLOpenDefinitionNode)node;
				if (openNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					TLAspectNode aspectNode = (TLAspectNode)openNode;
					TLAspectNodeChildElement childElement = aspectNode.getChildElement();
					if (childElement != null) {
						if (childElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.DIMENSION)) {
							QName qName = childElement.getDimensionQName().getQName();
							boolean result = checkDimensionQNameDecls(qName, aspectNode, layoutModelInformation);
							if (result == false) {
								isComplete = false;
								TableExceptionUtils.createXbrlteInvalidDimensionQNameOnAspectNode(table, aspectNode, qName, errorHandler, outputSystemId); 
							}
						}
					}
				}
			}
		}
		return isComplete;
	}
	
	/**
	 * Each non-null source QName must be declared in the taxonomy and must not be a hypercube, an
	 * explicit dimension or a typed dimension. Each failing source is reported once, as a concept
	 * or dimension relationship source error according to the node's type, and the loop moves on
	 * to the next source.
	 */
	private boolean checkRelationshipSourceQNameDecls(TLTable table,
			TLRelationshipNode node, RelationshipSourceList relationshipSourceList,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelInformation layoutModelInformation) {

		TaxonomySet taxSet = layoutModelInformation.getDimTax().getTaxonomySet();
		
		boolean result = true;
		
		int sourceCount = relationshipSourceList.size();
		for (int i = 0; i < sourceCount; i++) {
			QName qName = relationshipSourceList.get(i);
			
			if (qName == null) {
				continue;
			}
			
			String localName = qName.getLocalName();
			String namespace = qName.getNamespaceURI();
			
			// if qName is xfi:root
			if (namespace.equals("http://www.xbrl.org/2008/function/instance") 
					|| namespace.equals("http://www.xbrl.org/2005/function/instance")) {
				// The root item in either of the two function-instance namespaces is accepted as a
				// source and skips every check.
				if (localName.equals("root")) {
					continue;
				}
			}
			
			//	QName must be reporting concept in taxonomy
			ElementDecl elDecl = taxSet.getElementDecl(qName.getNamespaceURI(), qName.getLocalName());
			if (elDecl == null) { 
				result = false;
				if (node.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
					// Invalid Concept Relationship Source QName
					TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(table, node, qName, errorHandler, outputSystemId);
				} else {
					// Invalid Dimension Relationship Source QName
					TableExceptionUtils.createXbrlteInvalidDimensionRelationshipSource(table, node, qName, errorHandler, outputSystemId);
				}
				continue;
			} 
			
			DimensionalTaxonomy dimTax = layoutModelInformation.getDimTax();
			
			// preceding error check
			// qname is hypercube
			if (dimTax.getHypercubeSet().getHypercube(null, elDecl) != null) {
				// Tested in order hypercube, explicit dimension, typed dimension; the first match
				// decides, so a source is reported at most once.
				result = false;
				if (node.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
					// Invalid Concept Relationship Source QName
					TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(table, node, qName, errorHandler, outputSystemId);
				} else {
					// Invalid Dimension Relationship Source QName
					TableExceptionUtils.createXbrlteInvalidDimensionRelationshipSource(table, node, qName, errorHandler, outputSystemId);
				}
			} else {
				// qname is explicit dimension
				DimensionItemList dimensionItemList = dimTax.getDimensionItemSet().getExplicitDimensionItems(elDecl);
				if (dimensionItemList != null && dimensionItemList.size() != 0) {
					result = false;
					if (node.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
						// Invalid Concept Relationship Source QName
						TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(table, node, qName, errorHandler, outputSystemId);
					} else {
						// Invalid Dimension Relationship Source QName
						TableExceptionUtils.createXbrlteInvalidDimensionRelationshipSource(table, node, qName, errorHandler, outputSystemId);
					}
				} else {
					// qname is typed dimension
					if (dimTax.getDimensionItemSet().getTypedDimensionItem(elDecl) != null) {
						result = false;
						if (node.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
							// Invalid Concept Relationship Source QName
							TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(table, node, qName, errorHandler, outputSystemId);
						} else {
							// Invalid Dimension Relationship Source QName
							TableExceptionUtils.createXbrlteInvalidDimensionRelationshipSource(table, node, qName, errorHandler, outputSystemId);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Checks that the dimension QName is declared in the taxonomy.
	 */
	private boolean checkDimensionQNameDecls(QName qName, TLAspectNode node, LayoutModelInformation layoutModelInformation) {

		// A null QName, or one missing its namespace or local name, fails without a taxonomy
		// lookup. Otherwise the result is true whenever the taxonomy set has a declaration for
		// that namespace and local name.
		if (qName == null) {
			return false;
		}
		
		String namespace = qName.getNamespaceURI();
		String localName = qName.getLocalName();
		
		if (namespace == null || localName == null) {
			return false;
		}
		
		TaxonomySet taxSet = layoutModelInformation.getDimTax().getTaxonomySet();
		
		// qName must be reporting concept in taxonomy
		ElementDecl elDecl = taxSet.getElementDecl(qName.getNamespaceURI(), qName.getLocalName());

		boolean result = true;
		
		if (elDecl == null) { 
			result = false;
		} 
		return result;
	}

	/**
	 * Invalid Explicit Dimension QName
	 */
	private boolean checkInvalidExplicitDimensionQName(TLTable table, List<TLDefinitionNode> allAxis, List<DynamicHeader> dynamicHeaders, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		
		boolean result = true;
		
		DimensionalTaxonomy dimTax = layoutModelInformation.getDimTax();
		TaxonomySet taxSet = dimTax.getTaxonomySet();
		
		// checking dimension string by each dimensionRelationshipNodeCell
		List<DynamicDimensionRelationshipNodeCell> allRelationshipNodeCells = new ArrayList<DynamicDimensionRelationshipNodeCell>();
		// The dimension string is read from each dimension relationship cell in the dynamic
		// headers, not from the definition node.
		int headerCount = dynamicHeaders.size();
		for (int h = 0; h < headerCount; h++) {
			DynamicHeader header  = dynamicHeaders.get(h);
			allRelationshipNodeCells.addAll(getDynamicDimensionRelationshipNodeCells(header));
		}
		
		int cellCount = allRelationshipNodeCells.size();
		for (int i = 0; i < cellCount; i++) {
			DynamicDimensionRelationshipNodeCell cell = allRelationshipNodeCells.get(i);
			TLDimensionRelationshipNode node = (TLDimensionRelationshipNode)cell.getNode();
			String dimString = cell.getDimensionString();
			
			QName qName = getDimensionQName(table, node, dimString, errorHandler, layoutModelInformation);
			
			// The string must parse to a QName with both parts, name a declared element, and have
			// explicit dimension items; each cell is reported at the first test that fails.
			// Example: an unprefixed name in a linkbase with no null-prefix namespace gets a null
			// namespace and is reported here.
			if (qName == null || qName.getNamespaceURI() == null || qName.getLocalName() == null) {
				result = false;
				TableExceptionUtils.createXbrlteInvalidExplicitDimensionQName(table, node, qName, errorHandler, outputSystemId);
				continue;
			}
			
			//	QName must be reporting concept in taxonomy
			ElementDecl elDecl = taxSet.getElementDecl(qName.getNamespaceURI(), qName.getLocalName());
			if (elDecl == null) { 
				result = false;
				TableExceptionUtils.createXbrlteInvalidExplicitDimensionQName(table, node, qName, errorHandler, outputSystemId);
				continue;
			} 
			
			DimensionItemList dimensionItemList = dimTax.getDimensionItemSet().getExplicitDimensionItems(elDecl);
			if (dimensionItemList == null || dimensionItemList.size() == 0) {
				result = false;
				TableExceptionUtils.createXbrlteInvalidExplicitDimensionQName(table, node, qName, errorHandler, outputSystemId);
				continue;
			}
		}
		return result;
	}

	/**
	 * Resolves the dimension string against the namespace declarations of the node's linkbase.
	 * With exactly one colon the prefix must be bound, else null is returned. Any other shape
	 * takes the first namespace with a null prefix, or null, and the first part as the local name;
	 * example: a:b:c becomes local name a. A null string gives null. Unlike getQName, an empty
	 * prefix does not count as the default here.
	 */
	private QName getDimensionQName(TLTable table, TLDimensionRelationshipNode node, String dimString, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		if(dimString != null) {
			QName result = null;
			String values[] = dimString.split(":");
			if (values.length == 2) {
				GNLLinkbase linkbase = node.getOwnerLinkbase();
				Enumeration<String> nsEnum = linkbase.getNamespaceURIs();
				while(nsEnum.hasMoreElements()) {
					String u = nsEnum.nextElement();
					String prefix = linkbase.getNamespacePrefix(u);
					if(prefix != null && prefix.equals(values[0])) {
						return new QName(u, values[1]);
					}
				}
				return result;
			} else {
				GNLLinkbase linkbase = node.getOwnerLinkbase();
				Enumeration<String> nsEnum = linkbase.getNamespaceURIs();
				String uri = null;
				while(nsEnum.hasMoreElements()) {
					String u = nsEnum.nextElement();
					String prefix = linkbase.getNamespacePrefix(u);
					if(prefix == null) {
						uri = u;
						break;
					} 
				}
				return new QName(uri, values[0]);
			}
		} else {
			return null;
		}
	}

	/**
	 * Invalid QName Aspect Value
	 */
	private boolean checkInvalidQNameAspectValue(TLTable table, List<TLDefinitionNode> allAxis, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {

		// Only aspect rules placed directly on rule nodes are checked; rule sets are not.
		boolean result = true;
		int nodeCount = allAxis.size();
		for (int i = 0; i < nodeCount; i++) {
			TLDefinitionNode node = allAxis.get(i);
			if(node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)node;
				if(closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					
					if (checkFLAspectQNameValues(ruleNode.getAspects(), table, ruleNode, errorHandler, tableInformation, layoutModelInformation) == false) {
						result = false;
					}
				}
			}
		}
		return result;
	}

	private boolean checkFLAspectQNameValues(FLAspectList aspects,
			TLTable table,
			TLRuleNode ruleNode,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {
		
		boolean result = true;
		int aspectCount = aspects.size();
		for (int i = 0; i < aspectCount; i++) {
			FLAspect aspect = aspects.get(i);
			if (checkFLAspectQNameValue(aspect, table, ruleNode, errorHandler, tableInformation, layoutModelInformation) == false) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * A concept rule is reported when its concept does not resolve, and when it resolves to a
	 * hypercube, an explicit dimension or a typed dimension. An explicit dimension rule is passed
	 * to checkExplicitAspectRule, which makes its own reports; typed dimensions and other aspects
	 * are not checked here.
	 */
	private boolean checkFLAspectQNameValue(FLAspect aspect, 
			TLTable table,
			TLRuleNode node,
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation,
			LayoutModelInformation layoutModelInformation) {
		
		boolean result = true;
		
		if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) { // concept
			FLAspectConcept concept = (FLAspectConcept)aspect;
			
			ElementDecl elDecl = RNTableUtils.resolvedConcept(concept, node, table, null, tableInformation, layoutModelInformation);
			if (elDecl == null) {
				// Invalid QName Aspect Value
				TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, aspect, getString(concept), errorHandler, outputSystemId);
			} else {
				DimensionalTaxonomy dimTax = layoutModelInformation.getDimTax();
				
				// qname is hypercube
				if (dimTax.getHypercubeSet().getHypercube(null, elDecl) != null) {
					result = false;
					TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, aspect, getString(concept), errorHandler, outputSystemId);
				} else {
					// qname is explicit dimension
					DimensionItemList dimensionItemList = dimTax.getDimensionItemSet().getExplicitDimensionItems(elDecl);
					if (dimensionItemList != null && dimensionItemList.size() != 0) {
						result = false;
						TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, aspect, getString(concept), errorHandler, outputSystemId);
					} else {
						// qname is typed dimension
						if (dimTax.getDimensionItemSet().getTypedDimensionItem(elDecl) != null) {
							result = false;
							TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, aspect, getString(concept), errorHandler, outputSystemId);
						}
					}
				}
			}
		} else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) { // dimension
			FLAspectDimension dimension = (FLAspectDimension)aspect;
			
			if (dimension.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
				FLAspectExplicitDimension expDim = (FLAspectExplicitDimension)dimension;
				
				// preceding error check
				checkExplicitAspectRule(table, node, expDim, errorHandler, tableInformation, layoutModelInformation);
			}
		}

		return result;
	}

	/**
	 * Rules that reference variables are skipped. Otherwise the rule must resolve; a default with
	 * no member is replaced by the dimension's default member declaration, and the member must not
	 * be a hypercube or a dimension. Example: a rule resolving to the default gives memDecl null
	 * and isDefault true, so the default is looked up; if found it is checked like any member, and
	 * if still null nothing is reported.
	 */
	private boolean checkExplicitAspectRule(TLTable table, TLRuleNode node,
			FLAspectExplicitDimension expDim, 
			TableLinkbaseProcessErrorHandler errorHandler,
			LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation) {

		boolean result = true;
		// preceding error check
		
		if (expDim.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
			if (RNTableUtils.hasVariableReference(expDim, layoutModelInformation) == false) {
				ExplicitDimensionInfo expDimInfo = 
					RNTableUtils.resolvedExpDim(expDim, layoutModelInformation.getAllDimensionDefault(false), node, table, null, tableInformation, layoutModelInformation);
				
				if (expDimInfo == null) {
					result = false;
					TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, expDim, getString(expDim), errorHandler, outputSystemId);
				} else {
					ElementDecl memDecl = expDimInfo.getMemDecl();
					if (memDecl == null && expDimInfo.isDefault()) {
						memDecl = layoutModelInformation.getDimensionDefault(expDimInfo.getDimDecl());
					}
					if (memDecl == null && expDimInfo.isDefault() == false) {
						result = false;
						TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, expDim, getString(expDim), errorHandler, outputSystemId);
					} else if (memDecl != null){
						
						DimensionalTaxonomy dimTax = layoutModelInformation.getDimTax();
						
						// qname is hypercube
						if (dimTax.getHypercubeSet().getHypercube(null, memDecl) != null) {
							result = false;
							TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, expDim, getString(expDim), errorHandler, outputSystemId);
						} else {
							// qname is explicit dimension
							DimensionItemList dimensionItemList = dimTax.getDimensionItemSet().getExplicitDimensionItems(memDecl);
							if (dimensionItemList != null && dimensionItemList.size() != 0) {
								result = false;
								TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, expDim, getString(expDim), errorHandler, outputSystemId);
							} else {
								// qname is typed dimension
								if (dimTax.getDimensionItemSet().getTypedDimensionItem(memDecl) != null) {
									result = false;
									TableExceptionUtils.createXbrlteInvalidQNameAspectValue(table, node, expDim, getString(expDim), errorHandler, outputSystemId);
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Text placed in reports for a concept rule: the QName's string form, the expression text or
	 * the variable QName, and the empty string when none is available.
	 */
	private String getString(FLAspectConcept concept) {
		
		FLQNameInfo nameInfo = concept.getQNameInfo();
		if (nameInfo != null) {
			if (nameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) { // QName
				FLQNameType nameType = (FLQNameType)nameInfo;
				if (nameType.getQName() != null) {
					return nameType.getQName().toString();
				}
			} else if (nameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) { // expression
				FLQNameExpression nameExp = (FLQNameExpression)nameInfo;
				return nameExp.getExpression();
			} else if (nameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) { // variable
				FLQNameVariableType nameVariableType = (FLQNameVariableType)nameInfo;
				if (nameVariableType.getQName() != null) {
					return nameVariableType.getQName().toString();
				}
			}
		}
		return "" ;
	}

	/**
	 * Only member rules yield text, from their QName, expression or variable; any other rule, or
	 * missing QName info, gives the empty string.
	 */
	private String getString(FLAspectExplicitDimension expDim) {
		
		FLExplicitDimensionRule rule = expDim.getDimensionRule();
		if (rule != null) {
			if (rule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) { // member rule
				FLExplicitDimensionRuleMember member = (FLExplicitDimensionRuleMember)rule;
				FLQNameInfo nameInfo = member.getQNameInfo();
				if (nameInfo != null) {
					if (nameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
							FLQNameType nameType = (FLQNameType)nameInfo; 
							if (nameType.getQName() != null) {
								return nameType.getQName().toString() ;
							}
					} else if (nameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
							FLQNameExpression nameExp = (FLQNameExpression)nameInfo;
							return nameExp.getExpression();
					} else if (nameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
							FLQNameVariableType nameVariableType = (FLQNameVariableType)nameInfo;
							if (nameVariableType.getQName() != null) {
								return nameVariableType.getQName().toString() ;
							}
					}
				}
			}
		}
		return "" ;
	}

	/**
	 * Table Parameter Name Clash
	 */
	private boolean checkTableParameterNameClash(TLTable table, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		boolean result = true;
		
		GNLLinkObjectList parameterList = table.getParameters();
		int parameterCount = parameterList.size();
		if (parameterCount > 0) {
			// get ns befor check version
			Enumeration<String> nsEnum = table.getOwnerLinkbase().getNamespaceURIs();
			// The parameter arcrole is chosen from the first of the three recognised table
			// namespace versions found among the owning linkbase's declarations; when none is
			// declared, roleName stays null for the arc lookup below.
			String roleName = null;
			while(nsEnum.hasMoreElements()) {
				String ns = nsEnum.nextElement();
				if("http://xbrl.org/2014/table".equals(ns)) {
					roleName = "http://xbrl.org/arcrole/2014/table-parameter";
					break;
				} else if("http://xbrl.org/PR/2013-12-18/table".equals(ns)) {
					roleName = "http://xbrl.org/arcrole/PR/2013-12-18/table-parameter";
					break;
				} else if("http://xbrl.org/CR/2013-11-13/table".equals(ns) ) {
					roleName = "http://xbrl.org/arcrole/CR/2013-11-13/table-parameter";
					break;
				}
			}
			// get parameter list
			
			GNLLinkModelList linkModelList = table.getChildLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, roleName, false);
			int linkModelCount = linkModelList.size();
			
			// Compares parameter arcs pairwise by name and reports each pair whose QNames are
			// equal under equalsQName.
			for (int i = 0; i < (linkModelCount - 1); i++) {
				TLTableParameterLinkModel lm_i = (TLTableParameterLinkModel)linkModelList.get(i);

				QName qName_i = lm_i.getName().getQName();

				for (int j = i + 1; j < parameterCount; j++) {
					TLTableParameterLinkModel lm_j = (TLTableParameterLinkModel)linkModelList.get(j);

					QName qName_j = lm_j.getName().getQName();
					
					if (equalsQName(qName_i, qName_j) == true) {
						TableExceptionUtils.createXbrlteTableParameterNameClash(table, lm_i, lm_j, errorHandler, outputSystemId);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Both namespaces null: equal when local names match. Both non-null: both parts must match.
	 * One null and the other not: never equal; example: local name a with no namespace differs
	 * from local name a in any namespace.
	 */
	private boolean equalsQName(QName qName_master,
			QName qName_target) {

		String masterLocalName = qName_master.getLocalName(); 
		String masterNamespace = qName_master.getNamespaceURI();

		String targetLocalName = qName_target.getLocalName(); 
		String targetNamespace = qName_target.getNamespaceURI();

		if (masterNamespace == null && targetNamespace == null) {
			if (masterLocalName.equals(targetLocalName)) {
				return true;
			}
		} else if (masterNamespace != null && targetNamespace != null){
			if (masterLocalName.equals(targetLocalName) && masterNamespace.equals(targetNamespace)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * TagSelector Name Clash
	 */
	private boolean checkTagSelectorClash(TLTable table, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutModelInformation) {
		// Reset first because the helpers only ever set this flag to true; the method's result is
		// its negation at the end.
		tagSelectorClash = false;
		// get X, Y, Z breakdowns
		GNLLinkObjectList xBreakdownList = table.getBreakdowns(TLAxisType.X);
		GNLLinkObjectList yBreakdownList = table.getBreakdowns(TLAxisType.Y);
		GNLLinkObjectList zBreakdownList = table.getBreakdowns(TLAxisType.Z);
		
		// For each axis, two kinds of test run against rule nodes on the other axes. Per
		// breakdown, each tagged node is tested together with its tagged ancestors; then, once all
		// breakdowns of the axis are collected, tagged nodes from different breakdowns of that
		// axis are tested in pairs.
		List<List<TLDefinitionNode>> xBreakdowsList = new ArrayList<List<TLDefinitionNode>>();
		
		int xBreakdownCount = xBreakdownList.size();
		for (int i = 0; i < xBreakdownCount; i++) {
			TLBreakdown xBreakdown = (TLBreakdown)xBreakdownList.get(i);
			
			// Ancestor-tag map for this X breakdown, tested against every rule node in the Y
			// breakdowns and, when present, the Z breakdowns.
			Map<TLDefinitionNode, Map<TLDefinitionNode, String>> tagSelectorMap = getTagSelectorMap(xBreakdown);
			
			// breakdow x check : y, z
			checkBreakdowTagSelector(table, tagSelectorMap, yBreakdownList, errorHandler);
			if (zBreakdownList != null) {
				checkBreakdowTagSelector(table, tagSelectorMap, zBreakdownList, errorHandler);
			}
			List<TLDefinitionNode> nodeList = getTagSelectorNodeList(xBreakdown);
			xBreakdowsList.add(nodeList); 
		}
		// Pairs of X breakdowns are tested only after every X breakdown has contributed its
		// tagged-node list.
		checkBreakdowsTagSelector(table, xBreakdowsList, yBreakdownList, errorHandler);
		if (zBreakdownList != null) {
			checkBreakdowsTagSelector(table, xBreakdowsList, zBreakdownList, errorHandler);
		}

		List<List<TLDefinitionNode>> yBreakdowsList = new ArrayList<List<TLDefinitionNode>>();

		int yBreakdownCount = yBreakdownList.size();
		for (int i = 0; i < yBreakdownCount; i++) {
			TLBreakdown yBreakdown = (TLBreakdown)yBreakdownList.get(i);
			
			Map<TLDefinitionNode, Map<TLDefinitionNode, String>> tagSelectorMap = getTagSelectorMap(yBreakdown);
			
			// breakdow y check : x, z
			checkBreakdowTagSelector(table, tagSelectorMap, xBreakdownList, errorHandler);
			if (zBreakdownList != null) {
				checkBreakdowTagSelector(table, tagSelectorMap, zBreakdownList, errorHandler);
			}
			List<TLDefinitionNode> nodeList = getTagSelectorNodeList(yBreakdown);
			yBreakdowsList.add(nodeList); 
		}
		checkBreakdowsTagSelector(table, yBreakdowsList, xBreakdownList, errorHandler);
		if (zBreakdownList != null) {
			checkBreakdowsTagSelector(table, yBreakdowsList, zBreakdownList, errorHandler);
		}
		
		// Z is tested only when the table returns a Z list, and its pairs are compared against X
		// and Y rule nodes only.
		if (zBreakdownList != null) {
			List<List<TLDefinitionNode>> zBreakdowsList = new ArrayList<List<TLDefinitionNode>>();

			int zBreakdownCount = zBreakdownList.size();
			for (int i = 0; i < zBreakdownCount; i++) {
				TLBreakdown zBreakdown = (TLBreakdown)zBreakdownList.get(i);
				
				Map<TLDefinitionNode, Map<TLDefinitionNode, String>> tagSelectorMap = getTagSelectorMap(zBreakdown);
				
				// breakdow z check : x, y
				checkBreakdowTagSelector(table, tagSelectorMap, xBreakdownList, errorHandler);
				checkBreakdowTagSelector(table, tagSelectorMap, yBreakdownList, errorHandler);
				
				List<TLDefinitionNode> nodeList = getTagSelectorNodeList(zBreakdown);
				zBreakdowsList.add(nodeList); 
			}
			checkBreakdowsTagSelector(table, zBreakdowsList, xBreakdownList, errorHandler);
			checkBreakdowsTagSelector(table, zBreakdowsList, yBreakdownList, errorHandler);
		}
		return !tagSelectorClash;
	}
	
	/**
	 * Walks every root of every breakdown in the given list, using the ancestor-tag map of a
	 * single breakdown.
	 */
	private void checkBreakdowTagSelector(TLTable table,
			Map<TLDefinitionNode, Map<TLDefinitionNode, String>> tagSelectorMap,
			GNLLinkObjectList breakdownList,
			TableLinkbaseProcessErrorHandler errorHandler) {
		
		int breakdownCount = breakdownList.size();
		for (int i = 0; i < breakdownCount; i++) {
			TLBreakdown breakdown = (TLBreakdown)breakdownList.get(i);
			GNLLinkObjectList topList = breakdown.getRootNodes();
			int topListCount = topList.size(); 
			for (int j = 0; j < topListCount; j++) {
				TLDefinitionNode topNode = (TLDefinitionNode)topList.get(j);
				
				checkBreakdownTreeTagSelector(table, topNode, tagSelectorMap, errorHandler);
			}
		}
	}

	/**
	 * For every root of every breakdown in the given list, tests every pair of the collected
	 * tagged-node lists.
	 */
	private void checkBreakdowsTagSelector(TLTable table, List<List<TLDefinitionNode>> breakdowList,
			GNLLinkObjectList breakdownList, TableLinkbaseProcessErrorHandler errorHandler) {
		
		int breakdownCount = breakdownList.size();
		for (int i = 0; i < breakdownCount; i++) {
			TLBreakdown breakdown = (TLBreakdown)breakdownList.get(i);
			GNLLinkObjectList topList = breakdown.getRootNodes();
			int topListCount = topList.size(); 
			for (int j = 0; j < topListCount; j++) {
				TLDefinitionNode topNode = (TLDefinitionNode)topList.get(j);
				
				check(table, topNode, breakdowList, errorHandler);
			}
		}
	}

	/**
	 * With fewer than two lists there are no pairs and nothing is checked.
	 */
	private void check(TLTable table, TLDefinitionNode topNode,
			List<List<TLDefinitionNode>> tagSelectorList, TableLinkbaseProcessErrorHandler errorHandler) {
		
		int bSize = tagSelectorList.size();
		for (int i = 0; i < bSize - 1; i++) {
			List<TLDefinitionNode> n_i = tagSelectorList.get(i);
			for (int j = i + 1; j < tagSelectorList.size(); j++) {
				List<TLDefinitionNode> n_j = tagSelectorList.get(j);
				
				checkBreakdownTreeTagSelector(table, topNode, n_i, n_j, errorHandler);
			}
		}
	}

	/**
	 * Only rule nodes with rule sets can clash. For each tagged node in the map whose own tag
	 * names one of this rule node's rule sets, its ancestor tags are checked against the same
	 * sets; the first clash ends the scan for this rule node. The walk continues into child axes
	 * of rule nodes only. Example: a node tagged b under an ancestor tagged a, against a rule node
	 * with rule sets a and b, gives one clash.
	 */
	private void checkBreakdownTreeTagSelector(TLTable table,
			TLDefinitionNode topNode,
			Map<TLDefinitionNode, Map<TLDefinitionNode, String>> tagSelectorMap,
			TableLinkbaseProcessErrorHandler errorHandler) {
		
		if (topNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)topNode;
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				
				TLRuleNode ruleNode = (TLRuleNode)closedNode;
				
				// collect the rule set tags of the current rule node
				TLRuleSetList ruleSetList = ruleNode.getRuleSets();
				
				if (ruleSetList != null && ruleSetList.size() > 0) {
				
					Set<String> ruleSetTagsSet = new HashSet<String>();

					int ruleSetCount = ruleSetList.size();
					for (int i = 0; i < ruleSetCount; i++) {
						TLRuleSet ruleSet = ruleSetList.get(i);
						
						String tag = ruleSet.getTag();
						if (tag != null) {
							ruleSetTagsSet.add(tag);
						}
					}

					// check ruleNode's tagSelector Name clash
					Iterator<Map.Entry<TLDefinitionNode, Map<TLDefinitionNode, String>>> itt = tagSelectorMap.entrySet().iterator();
					// The map is a HashMap, so which clash is found first is not fixed.
					while(itt.hasNext()) {
						Map.Entry<TLDefinitionNode, Map<TLDefinitionNode, String>> e = itt.next();
						TLDefinitionNode tag_j = e.getKey();
						if (ruleSetTagsSet.contains(tag_j.getSelectTagAttribute())) {
							Map<TLDefinitionNode,String> tags_j = e.getValue();
							if (checkTagSets(table, ruleSetTagsSet, tags_j, tag_j, ruleNode, errorHandler) == false) {
								// stop at the first tag selector clash
								break;
							}
						}
					}
				}
				
				GNLLinkObjectList childList = ruleNode.getChildAxes();
				int childListCount = childList.size();
				for (int i = 0; i < childListCount; i++) {
					TLDefinitionNode childNode = (TLDefinitionNode)childList.get(i);
					checkBreakdownTreeTagSelector(table, childNode, tagSelectorMap, errorHandler);
				}
			}
		}
	}

	/**
	 * Pair test for this rule node: a node of list i and a node of list j with different tags that
	 * both name rule sets here clash. The break ends only the inner loop, so each node of list i
	 * reports at most once per rule node. Example: breakdown 1 tagged a, breakdown 2 tagged b, and
	 * a rule node elsewhere with rule sets a and b give one clash.
	 */
	private void checkBreakdownTreeTagSelector(TLTable table,
			TLDefinitionNode topNode,
			List<TLDefinitionNode> bList_i,
			List<TLDefinitionNode> bList_j,
			TableLinkbaseProcessErrorHandler errorHandler) {
		
		if (topNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)topNode;

				if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					
					TLRuleNode ruleNode = (TLRuleNode)closedNode;
					
					// collect the rule set tags of the current rule node
					TLRuleSetList ruleSetList = ruleNode.getRuleSets();

					if (ruleSetList != null && ruleSetList.size() > 0) {
					
						Set<String> ruleSetTagsSet = new HashSet<String>();

						int ruleSetCount = ruleSetList.size();
						for (int i = 0; i < ruleSetCount; i++) {
							TLRuleSet ruleSet = ruleSetList.get(i);
							
							String tag = ruleSet.getTag();
							if (tag != null) {
								ruleSetTagsSet.add(tag);
							}
						}
						
						// check ruleNode's tagSelector Name clash
						int bCount2 = bList_i.size();
						for (int j = 0; j < bCount2; j++) {
							TLDefinitionNode tag_j = bList_i.get(j);
							String tag1 = tag_j.getSelectTagAttribute();
							int bCount3 = bList_j.size();
							for (int k = 0; k < bCount3; k++) {
								TLDefinitionNode tag_k = bList_j.get(k);
								String tag2 = tag_k.getSelectTagAttribute();
								
								// Both tags are non-null because getTagSelectorList collects only
								// tagged nodes; equal tags are not a clash.
								if (tag1.equals(tag2) == false) {
									if (ruleSetTagsSet.contains(tag1) && ruleSetTagsSet.contains(tag2)) {
										TableExceptionUtils.createXbrlteTagSelectorNameClash(table, tag_j, tag_k, ruleNode, errorHandler, outputSystemId);
										tagSelectorClash = true;
										break;
									}
								}
							}
						}
					}
					
					GNLLinkObjectList childList = ruleNode.getChildAxes();
					int childListCount = childList.size();
					for (int i = 0; i < childListCount; i++) {
						TLDefinitionNode childNode = (TLDefinitionNode)childList.get(i);
						checkBreakdownTreeTagSelector(table, childNode, bList_i, bList_j, errorHandler);
					}
				}
		}
	}
	
	/**
	 * Reports and sets the flag for the first ancestor tag that names one of the rule sets, then
	 * returns false; true when none does.
	 */
	private boolean checkTagSets(TLTable table, Set<String> ruleSetTagsSet,
			Map<TLDefinitionNode, String> tagSelector_j,
			TLDefinitionNode parentNode,
			TLRuleNode ruleNode,
			TableLinkbaseProcessErrorHandler errorHandler) {

		Iterator<Map.Entry<TLDefinitionNode, String>> itt = tagSelector_j.entrySet().iterator();

		// check ruleNode's tagSelector Name clash
		while(itt.hasNext()) {
			Map.Entry<TLDefinitionNode,String> tagSelector_j_entry = itt.next();
			String tagSelector_j_string = tagSelector_j_entry.getValue();
			
			if (ruleSetTagsSet.contains(tagSelector_j_string)) {
				TLDefinitionNode tagSelector_j_node = tagSelector_j_entry.getKey();
				
				TableExceptionUtils.createXbrlteTagSelectorNameClash(table, parentNode, tagSelector_j_node, ruleNode, errorHandler, outputSystemId);
				tagSelectorClash = true;
				// XBRL TE exists
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each tagged closed node in the breakdown to the tags of its tagged ancestors; nodes
	 * without any tagged ancestor are left out.
	 */
	private Map<TLDefinitionNode, Map<TLDefinitionNode, String>> getTagSelectorMap(TLBreakdown breakdown) {
		
		Map<TLDefinitionNode, Map<TLDefinitionNode, String>> map = new HashMap<TLDefinitionNode, Map<TLDefinitionNode, String>>();
		
		GNLLinkObjectList topList = breakdown.getRootNodes();

		int topListCount = topList.size();
		for (int i = 0; i < topListCount; i++) {
			TLDefinitionNode topNode = (TLDefinitionNode)topList.get(i);
			getTagSelectorMap(topNode, map);
		}
		return map;
	}
	
	/**
	 * Collects the tagged closed nodes of the breakdown in pre-order, each once.
	 */
	private List<TLDefinitionNode> getTagSelectorNodeList(TLBreakdown breakdown) {
		
		List<TLDefinitionNode> list = new ArrayList<TLDefinitionNode>();
		
		GNLLinkObjectList topList = breakdown.getRootNodes();

		int topListCount = topList.size();
		for (int i = 0; i < topListCount; i++) {
			TLDefinitionNode topNode = (TLDefinitionNode)topList.get(i);
			getTagSelectorList(topNode, list);
		}
		return list;
	}

	/**
	 * Only closed nodes are visited, and only rule nodes are descended into. Parents are found
	 * through subtree arcs, whose sources the cast requires to be closed nodes. Any non-null tag
	 * counts, including an empty one.
	 */
	private void getTagSelectorMap(TLDefinitionNode topNode, Map<TLDefinitionNode, Map<TLDefinitionNode, String>> tagSelectorListList) {
		
		if (topNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)topNode;
			if (closedNode.getSelectTagAttribute() != null) {
				
				Map<TLDefinitionNode, String> directParentList = new HashMap<TLDefinitionNode, String>();
				
				GNLLinkModelList linkList = closedNode.getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, null, false);
				int linkCount = linkList.size();
				
				for (int i = 0;i < linkCount; i++) {
					GNLLinkModel linkModel = linkList.get(i);
					if (linkModel instanceof TLDefinitionNodeSubtreeLinkModel) {
						TLClosedDefinitionNode closedNode2 = (TLClosedDefinitionNode)linkModel.getSourceLinkObject();
						getParentsTagSelector(closedNode2, directParentList);
					}
				}
				if (directParentList.size() > 0) {
					tagSelectorListList.put(topNode, directParentList);
				}
			}
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				GNLLinkObjectList childList = ((TLRuleNode)closedNode).getChildAxes();
				int childListCount = childList.size();
				for (int i = 0; i < childListCount; i++) {
					TLDefinitionNode childNode = (TLDefinitionNode)childList.get(i);
					getTagSelectorMap(childNode, tagSelectorListList);
				}
			}
		}
	}

	private void getTagSelectorList(TLDefinitionNode topNode, List<TLDefinitionNode> list) {
		
		if (topNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
			TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode)topNode;
			if (closedNode.getSelectTagAttribute() != null) {
				if (list.contains(closedNode) == false) {
					list.add(closedNode);
				}
			}
			if (closedNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
				GNLLinkObjectList childList = ((TLRuleNode)closedNode).getChildAxes();
				int childListCount = childList.size();
				for (int i = 0; i < childListCount; i++) {
					TLDefinitionNode childNode = (TLDefinitionNode)childList.get(i);
					getTagSelectorList(childNode, list);
				}
			}
		}
	}

	/**
	 * Climbs every subtree-arc parent recursively, starting from a direct parent; for each tag
	 * value only the first node found with it is kept, so an ancestor repeating a tag already seen
	 * is not recorded.
	 */
	private void getParentsTagSelector(TLClosedDefinitionNode current, Map<TLDefinitionNode, String> directParentList) {
		String tag = current.getSelectTagAttribute();
		if (tag != null) {
			if (directParentList.containsValue(tag) == false) {
				directParentList.put(current, tag);
			}
		}
		
		GNLLinkModelList linkList = current.getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null, null, false);
		int linkCount = linkList.size();
		
		for (int i = 0;i < linkCount; i++) {
			GNLLinkModel linkModel = linkList.get(i);
			if (linkModel instanceof TLDefinitionNodeSubtreeLinkModel) {
				TLClosedDefinitionNode parentNode = (TLClosedDefinitionNode)linkModel.getSourceLinkObject();
				getParentsTagSelector(parentNode, directParentList);
			}
		}
	}
	
	
	/**
	 * Every rule node in allAxis is scanned through its raw DOM children, so each must be a
	 * TLRuleNodeImpl for the cast to succeed.
	 */
	private boolean checkUnrecognisedAspectRule(TLTable table,
			List<TLDefinitionNode> allAxis,
			TableLinkbaseProcessErrorHandler errorHandler ){
		
		boolean ret = true;
		int nodeCount = allAxis.size();
		for( int ii = 0; ii < nodeCount; ii++ ){
			TLDefinitionNode node = allAxis.get( ii );
			if( node instanceof TLRuleNode ){
				checkUnrecognisedAspectRule( table , (TLRuleNodeImpl)node, errorHandler );				
			}
		}
		return ret;
	}
	
	private boolean checkUnrecognisedAspectRule(TLTable table, TLRuleNodeImpl node, 
			TableLinkbaseProcessErrorHandler errorHandler ){

		boolean ret =true;

		if( !checkUnrecognisedAspectRule( table , node, node.getChildFragment().getChildNodes(), errorHandler ) ){
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Element children named ruleSet, in any namespace, are searched recursively; every other
	 * element must be a recognised aspect rule and is reported otherwise. Text, comments and other
	 * non-element children are ignored.
	 */
	private boolean checkUnrecognisedAspectRule(TLTable table, TLRuleNode node, NodeList nodes, TableLinkbaseProcessErrorHandler errorHandler ){

		boolean checkOK =true;
		int fragItemCount = nodes.getLength();

		for( int ii = 0; ii < fragItemCount; ii++ ){
			Node node2 = nodes.item( ii );
			if( node2.getNodeType() == Node.ELEMENT_NODE ){
				Element el = ( Element ) node2;
				if( node2.getLocalName().equals( "ruleSet" ) ){
					checkUnrecognisedAspectRule( table, node, node2.getChildNodes(), errorHandler );
				}
				else if( !isFLAspect( el ) ){
					TableExceptionUtils.createXbrlteUnrecognisedAspectRule( node,el,errorHandler, outputSystemId );
					checkOK =false;
				}
			}
		}
		return checkOK;
	}
	
	/**
	 * Accepts nine formula aspect rule elements in the formula namespace and location in the tuple
	 * namespace; the same local name in any other namespace is rejected. Example: concept in the
	 * formula namespace passes, while concept in another namespace is reported as unrecognised.
	 */
	private boolean isFLAspect( Element el ){
		
		String localName = el.getLocalName();
		String namespace = el.getNamespaceURI();
		
		if( ("concept".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("entityIdentifier".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("explicitDimension".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("typedDimension".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("occFragments".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("occXpath".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("period".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("unit".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("occEmpty".equals( localName ) && "http://xbrl.org/2008/formula".equals(namespace) )
		 || ("location".equals( localName ) && "http://xbrl.org/2010/formula/tuple".equals(namespace) )
		 ){
			return true;
		}
		return false;
	}
}
