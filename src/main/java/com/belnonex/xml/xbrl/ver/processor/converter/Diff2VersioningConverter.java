/*
 * Turns the result of comparing two taxonomy sets into the actions and events of a versioning
 * report. embedReport first sets the from and to DTS, each with a dimensional taxonomy, then adds
 * one assignment, then runs convertDiffs. convertDiffs flattens and re-pairs the diff list once,
 * puts namespace and role events into one action, and puts concept, attribute, tuple, resource,
 * relationship-set and dimensional aspect events into a second action. Diff and event type codes
 * 1, 2 and 3 are read as added, removed and modified throughout. The dimension pass shares
 * per-kind maps and a visited set across calls, so aspects merge and each hypercube-dimension
 * relationship is described once. Errors raised by component setters go to the process error
 * handler.
 */
package com.belnonex.xml.xbrl.ver.processor.converter;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XLinkDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationship;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ElementDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LinkbaseDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.XMLSchemaDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.XLinkRoleHolder;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.AssignmentRef;
import com.belnonex.xml.xbrl.ver.base.Category;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptAttributeEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptEventBase;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ConceptResourceEvent;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.concept.TupleContentModelEvent;
import com.belnonex.xml.xbrl.ver.insasp.Aspect;
import com.belnonex.xml.xbrl.ver.insasp.AspectModelEvent;
import com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier;
import com.belnonex.xml.xbrl.ver.insasp.Concept;
import com.belnonex.xml.xbrl.ver.insasp.DRSNetwork;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.Member;
import com.belnonex.xml.xbrl.ver.insasp.TypedDimension;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSet;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetModelEvent;
import com.belnonex.xml.xbrl.ver.relset.Relationships;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields. All state of one conversion lives in locals and parameters that the private
 * methods pass to each other.
 */
public class Diff2VersioningConverter
{
	public Diff2VersioningConverter()
	{
    }

	/**
	 * The three steps must run in this order, because convertDiffs reads the first assignment that
	 * addVersioningAssignment added. A VersioningDataException from any step is handed to
	 * handleDataException with the report itself as the component. Other
	 * VersioningProcessorExceptions propagate to the caller.
	 */
	public void embedReport(TaxonomySetDiffInfo diffInfo, Report report, ProcessInformation pi)
		throws VersioningProcessorException
	{
		try
		{
			attachDimensionalTaxonomies(diffInfo, report, pi);
			addVersioningAssignment(diffInfo, report, pi);
			convertDiffs(diffInfo, report, pi);
		}
		catch (VersioningDataException e)
		{
			handleDataException(report, e, pi);
		}
	}

	/**
	 * Sets the from and to DTS on the report and gives each a dimensional taxonomy. When the diff
	 * carries none for a side, either because there is no dimensional diff at all or because that
	 * side's taxonomy is null, an informational message is reported first and the taxonomy is
	 * built from the taxonomy set through the support function. A null taxonomy set leaves that
	 * side of the report unset and builds nothing for it.
	 */
	private void attachDimensionalTaxonomies(TaxonomySetDiffInfo diffInfo, Report report, ProcessInformation pi)
		throws VersioningProcessorException
	{
		TaxonomySet fromTaxonomySet = diffInfo.getFirstTaxonomySet();
		TaxonomySet toTaxonomySet = diffInfo.getSecondTaxonomySet();
		DimensionalTaxonomyDiffInfo dtDiffInfo = diffInfo.getDimensionalTaxonomyDiffInfo();
		DimensionalTaxonomy fromDt = dtDiffInfo != null ? dtDiffInfo.getFirstDimensionalTaxonomy() : null;
		DimensionalTaxonomy toDt = dtDiffInfo != null ? dtDiffInfo.getSecondDimensionalTaxonomy() : null;

		if (fromTaxonomySet != null)
		{
			DTSIdentifier fromDts = report.setFromDTS(fromTaxonomySet);

			if (fromDt != null)
			{
				fromDts.setDimensionalTaxonomy(fromDt);
			}
			else
			{
				reportDimensionCreationFailure(pi);
				fromDt = pi.getSupportFunction().createDimensionalTaxonomy(fromTaxonomySet, pi);
				fromDts.setDimensionalTaxonomy(fromDt);
			}
		}

		if (toTaxonomySet != null)
		{
			DTSIdentifier toDts = report.setToDTS(toTaxonomySet);

			if (toDt != null)
			{
				toDts.setDimensionalTaxonomy(toDt);
			}
			else
			{
				reportDimensionCreationFailure(pi);
				toDt = pi.getSupportFunction().createDimensionalTaxonomy(toTaxonomySet, pi);
				toDts.setDimensionalTaxonomy(toDt);
			}
		}
	}

	/**
	 * Adds the one assignment, with id versioningTask and a technical category, that both actions
	 * created in convertDiffs reference. diffInfo and pi are not read here.
	 */
	private void addVersioningAssignment(TaxonomySetDiffInfo diffInfo, Report report, ProcessInformation pi)
	{
		Assignment assignment = (Assignment)report.createComponent(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT);
		report.addAssignment(assignment);
		assignment.setId("versioningTask");
		assignment.addCategory((Category)report.createComponent(VersioningComponent.COMPONENT_TYPE_TECHNICAL_CATEGORY));
	}

	/**
	 * Runs the passes in a fixed order: namespace and role events, concept and attribute
	 * definition events, tuple content model events, resource events, relationship-set events,
	 * then dimensional aspect events. It then prunes excluded dimensions and removes any action
	 * that received no events. Within the base action, events therefore appear grouped by pass,
	 * and within a pass in the order of the diff list.
	 */
	private void convertDiffs(TaxonomySetDiffInfo diffInfo, Report report, ProcessInformation pi)
		throws VersioningProcessorException
	{
		// Relies on the assignment added by addVersioningAssignment being the first one in the
		// report.
		Assignment assignment = report.getAssignments().get(0);
		Action namespaceAction = createAction(report, assignment);
		Action baseAction = createAction(report, assignment);
		report.addAction(namespaceAction);
		report.addAction(baseAction);
		// The child counts are taken after createAction attached the assignment reference. The
		// comparisons at the end therefore detect whether any event was added beyond that
		// baseline, not whether the action is empty.
		int firstNsActionChildNum = namespaceAction.getChildren().size();
		int firstBaseActionChildNum = baseAction.getChildren().size();
		DiffOption option = diffInfo.getDiffOption();
		// The option is copied before the flag is set, so the caller's DiffOption stays unchanged.
		// The copy is the option handed to every recompare, pairing and content comparison below.
		option = new DiffOption(option);
		option.setRegistAddedRemovedDocCompEnabled(true);
		InnerInformation innerInformation = ((XBRLRootDiffInfoImpl)diffInfo).getInnerInformation();
		// A new InnerInformation is built from the root one and used by the recompare and pairing
		// steps, which clear its DiffInfoMap after each use.
		innerInformation = new InnerInformation(innerInformation);

		// Namespace and role events come straight from the root's URI maps, not from the diff
		// list, so they are produced even when the list is empty.
		addNamespaceAndRoleEvents(diffInfo, namespaceAction);

		// The list is expanded and re-paired once here. Every following pass scans this one
		// result, so duplicates removed here cannot reappear as duplicate events.
		DiffInfoList list = collectDiffInfos(diffInfo.getDiffInfoList(null), innerInformation, option);
		DiffInfo info;
		int n = list.size();

		// First pass: concepts and attribute definitions, selected by instanceof. The order of
		// entries in the list sets the order of events in the action.
		for (int i = 0; i < n; i++)
		{
			info = list.get(i);

			if (info instanceof ElementDeclDiffInfo)
			{
				addConceptEvents((ElementDeclDiffInfo)info, baseAction, pi);
			}
			else if (info instanceof AttrDeclDiffInfo)
			{
				addAttributeDefinitionEvents((AttrDeclDiffInfo)info, baseAction, pi);
			}
		}

		// Tuple content model events are found through the root diff's equivalence map rather than
		// the list, so tuples whose declarations have no entry in the list are still checked.
		addTupleContentModelEvents(diffInfo, baseAction, innerInformation, option, pi);

		n = list.size();

		for (int i = 0; i < n; i++)
		{
			info = list.get(i);

			if (info instanceof ResourceLinkModelDiffInfo)
			{
				addResourceEvents((ResourceLinkModelDiffInfo)info, baseAction, pi);
			}
		}

		// Relationship events come from a filtered copy. Added and removed diffs whose ancestor
		// model is itself added or removed under the same link role and arcrole are dropped, so a
		// whole new subtree gives one event for its top model.
		DiffInfoList relationLinkModelDiffs = filterRelationLinkModelDiffs(list);
		n = relationLinkModelDiffs.size();

		for (int i = 0; i < n; i++)
		{
			info = relationLinkModelDiffs.get(i);

			if (info instanceof RelationLinkModelDiffInfo)
			{
				addRelationshipSetEvents((RelationLinkModelDiffInfo)info, baseAction);
			}
		}

		// Indexed by aspect model event kind: 1 added, 2 removed, 3 modified. Index 0 is
		// allocated, but no event is created for it. Each map is shared by all events of its kind,
		// so the dimensions of one primary item or hypercube collect into a single
		// AspectsIdentifier.
		@SuppressWarnings("unchecked")
		Map<XLinkRoleHolder, AspectsIdentifier>[] mapByType = new Map[4]; // [ADDED=1, REMOVED=2, MODIFIED=3]

		for (int i = 0, m = mapByType.length; i < m; i++)
		{
			mapByType[i] = new HashMap<XLinkRoleHolder, AspectsIdentifier>();
		}

		List<AspectModelEvent> aspectModelEventList = new ArrayList<AspectModelEvent>();
		// Shared across all dimension diffs. A hypercube-dimension relationship is described only
		// for the first event that reaches it; later events touching it get no identifiers and are
		// dropped as empty.
		Set<HypercubeDimensionRelationship> visitedRelationships = new HashSet<HypercubeDimensionRelationship>();
		n = list.size();

		for (int i = 0; i < n; i++)
		{
			info = list.get(i);

			if (info instanceof DimensionRelationshipDiffInfo)
			{
				addDimensionEvents((DimensionRelationshipDiffInfo)info, baseAction, mapByType,
					aspectModelEventList, visitedRelationships, pi);
			}
		}

		// Runs only after every dimension diff is processed, because the excluded and including
		// dimensions of one AspectsIdentifier can come from different diffs.
		for (AspectModelEvent aspectModelEvent : aspectModelEventList)
		{
			removeEmptyAspectDimensions(aspectModelEvent);
		}

		// An action left with only its assignment reference is removed, so the report holds no
		// action without events.
		if (namespaceAction.getChildren().size() == firstNsActionChildNum) // no namespace and role events
		{
			report.removeChild(namespaceAction);
		}

		if (baseAction.getChildren().size() == firstBaseActionChildNum) // no base events
		{
			report.removeChild(baseAction);
		}
	}

	/**
	 * Creates an action that is not yet added to the report. It is linked to the assignment
	 * through a new AssignmentRef, which is attached before being pointed at the assignment. With
	 * a null assignment the action gets no reference.
	 */
	private Action createAction(Report report, Assignment assignment)
	{
		Action action = (Action)report.createComponent(VersioningComponent.COMPONENT_TYPE_ACTION);

		if (assignment != null)
		{
			AssignmentRef assignmentRef = (AssignmentRef)report.createComponent(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT_REF);
			action.addAssignmentRef(assignmentRef);
			assignmentRef.setAssignment(assignment);
		}

		return action;
	}

	/**
	 * Expansion runs before pairing so that element declarations found inside recompared schemas
	 * take part in the removed/added pairing.
	 */
	private DiffInfoList collectDiffInfos(DiffInfoList list, InnerInformation innerInformation, DiffOption option)
	{
		list = expandDiffInfos(list, innerInformation, option);
		list = pairEquivalentElementDecls(list, innerInformation, option);

		return list;
	}

	/**
	 * Builds a list with no duplicates. An added or removed schema, linkbase or XLink declaration
	 * is compared again with the given option when its root comparison had not registered
	 * added/removed document components. The whole tree under that fresh result is then appended
	 * depth first. Every other entry is appended once, as it is.
	 */
	private DiffInfoList expandDiffInfos(DiffInfoList list, InnerInformation innerInformation, DiffOption option)
	{
		Object info;
		DiffInfoListImpl newList = new DiffInfoListImpl();
		Set<DiffInfo> set = new HashSet<DiffInfo>();
		boolean recompared;
		int n = list.size();

		for (int i = 0; i < n; i++)
		{
			info = list.get(i);
			recompared = false;

			// The root's own option is tested, not the copy, so entries that already came from a
			// comparison with the flag set are not compared a second time.
			if ((((DiffInfo)info).getType() == 1 || ((DiffInfo)info).getType() == 2)
				&& (info instanceof XMLSchemaDiffInfo || info instanceof LinkbaseDiffInfo || info instanceof XLinkDeclDiffInfo)
				&& !((XBRLDiffInfo)info).getXBRLRootDiffInfo().getDiffOption().isRegistAddedRemovedDocCompEnabled())
			{
				try
				{
					if (info instanceof XMLSchemaDiffInfo)
					{
						XMLSchemaDiffInfo xmlSchemaInfo = (XMLSchemaDiffInfo)info;
						info = new XMLSchemaDiffInfoImpl((TaxonomySetDiffInfo)xmlSchemaInfo.getXBRLRootDiffInfo(),
							xmlSchemaInfo.getFirstXMLSchema(), xmlSchemaInfo.getSecondXMLSchema(),
								innerInformation, option);
						recompared = true;
					}
					else if (info instanceof LinkbaseDiffInfo)
					{
						LinkbaseDiffInfo linkbaseInfo = (LinkbaseDiffInfo)info;
						info = new LinkbaseDiffInfoImpl((TaxonomySetDiffInfo)linkbaseInfo.getXBRLRootDiffInfo(),
							linkbaseInfo.getFirstLinkbase(), linkbaseInfo.getSecondLinkbase(), innerInformation, option);
						recompared = true;
					}
					else if (info instanceof XLinkDeclDiffInfo)
					{
						XLinkDeclDiffInfo xlinkDeclInfo = (XLinkDeclDiffInfo)info;
						info = new XLinkDeclDiffInfoImpl(xlinkDeclInfo.getXBRLRootDiffInfo(),
							xlinkDeclInfo.getFirstXLinkDecl(), xlinkDeclInfo.getSecondXLinkDecl(), innerInformation, option);
						recompared = true;
					}
				}
				finally
				{
					// The map is cleared after each recompare, even when construction throws, so
					// equivalences recorded while comparing one document do not carry into the
					// next recompare or into pairing.
					innerInformation.getDiffInfoMap().clear();
				}
			}

			// A recompared entry contributes itself and all its descendants; a plain entry
			// contributes only itself. The shared set stops either path from adding an entry that
			// is already in the list.
			if (recompared)
			{
				addDiffInfoTree((DiffInfo)info, newList, set);
			}
			else if (!set.contains(info))
			{
				set.add((DiffInfo)info);
				newList.add((DiffInfo)info);
			}
		}

		return newList;
	}

	/**
	 * Adds diffInfo, then, depth first, every diff reachable through getDiffInfos and
	 * getDiffInfoLists. The set check at the top removes duplicates and also stops cyclic
	 * references from recursing without end. A parent always precedes its descendants in the
	 * resulting list.
	 */
	private void addDiffInfoTree(DiffInfo diffInfo, DiffInfoListImpl list, Set<DiffInfo> set)
	{
		if(set.contains(diffInfo)) return;

		set.add(diffInfo);
		list.add(diffInfo);

		for(DiffInfo diff : diffInfo.getDiffInfos())
		{
			addDiffInfoTree(diff, list, set);
		}

		for(DiffInfoList diffInfoList : diffInfo.getDiffInfoLists())
		{
			for(int i = 0, m = diffInfoList.size(); i < m; i++)
			{
				addDiffInfoTree(diffInfoList.get(i), list, set);
			}
		}
	}

	/**
	 * Replaces a removed and an added element declaration that DiffUtils.isEquivalent treats as
	 * equivalent with one modified diff built from the two. Example: removed R1 and added A1 and
	 * A2, with R1 equivalent to A2. A new diff for R1's first declaration and A2's second
	 * declaration is inserted where A2 stood, then R1 and A2 are removed. If the new diff reports
	 * no difference, both entries simply disappear.
	 */
	private DiffInfoList pairEquivalentElementDecls(DiffInfoList oldList, InnerInformation innerInformation, DiffOption option)
	{
		DiffInfoListImpl newList = new DiffInfoListImpl();
		List<ElementDeclDiffInfo> removedDiffList = new ArrayList<ElementDeclDiffInfo>();
		List<ElementDeclDiffInfo> addedDiffList = new ArrayList<ElementDeclDiffInfo>();
		int n = oldList.size();

		for (int i = 0; i < n; i++)
		{
			DiffInfo info = oldList.get(i);
			// Every entry is copied first, and the removed and added element declaration diffs are
			// noted separately; pairing then edits only the copy.
			newList.add(info);

			if (info instanceof ElementDeclDiffInfo)
			{
				ElementDeclDiffInfo diffInfo = (ElementDeclDiffInfo)info;
				if (diffInfo.getType() == 2)
				{
					removedDiffList.add(diffInfo);
				}
				else if (diffInfo.getType() == 1)
				{
					addedDiffList.add(diffInfo);
				}
			}
		}

		try
		{
			TaxonomySetDiffInfo taxonomySetDiffInfo = null;
			// The holding set lets each added declaration pair once, and the break after a match
			// pairs each removed declaration once. Matching is greedy in list order, so the first
			// equivalent added entry wins even if a later one would also match.
			Set<ElementDeclDiffInfo> pairedHoldingSet = new HashSet<ElementDeclDiffInfo>();

			for (ElementDeclDiffInfo removedDiffInfo : removedDiffList)
			{
				if(taxonomySetDiffInfo == null)
				{
					// The root diff is taken from the first removed entry and reused for every new
					// diff built in this loop.
					taxonomySetDiffInfo = (TaxonomySetDiffInfo)removedDiffInfo.getXBRLRootDiffInfo();
				}

				for (ElementDeclDiffInfo addedDiffInfo : addedDiffList)
				{
					if (pairedHoldingSet.contains(addedDiffInfo))
					{
						continue;
					}

					ElementDecl fromDecl = removedDiffInfo.getFirstElementDecl();
					ElementDecl toDecl = addedDiffInfo.getSecondElementDecl();

					if (DiffUtils.isEquivalent(fromDecl, toDecl, innerInformation, option))
					{
						// The index is read before the removals. Inserting there puts the new diff
						// just ahead of the added entry, which is removed next, so the new diff
						// takes that entry's place in the event order.
						int index = newList.indexOf(addedDiffInfo);

						ElementDeclDiffInfo diffInfo = new ElementDeclDiffInfoImpl(taxonomySetDiffInfo, fromDecl, toDecl,
							innerInformation, option);

						if (diffInfo.isDifferent())
						{
							newList.add(index, diffInfo);
						}

						newList.remove(removedDiffInfo);
						newList.remove(addedDiffInfo);
						pairedHoldingSet.add(addedDiffInfo);

						break;
					}
				}
			}
		}
		finally
		{
			// Cleared after pairing, as in expandDiffInfos, so the equivalences gathered by
			// isEquivalent and by the new diffs do not remain in the shared map.
			innerInformation.getDiffInfoMap().clear();
		}

		return newList;
	}

	/**
	 * Returns only relation-link-model diffs. Added and removed diffs are grouped by link role and
	 * arcrole, redundant ones are removed from each group, and the survivors are kept in their
	 * original order. Every modified diff is kept, and diffs of any other type are dropped.
	 */
	private DiffInfoList filterRelationLinkModelDiffs(DiffInfoList list)
	{
		DiffInfoListImpl filteredList = new DiffInfoListImpl();

		Map<String, Map<String, List<RelationLinkModelDiffInfo>>> removedModelDiffs = new HashMap<String, Map<String, List<RelationLinkModelDiffInfo>>>();
		Map<String, Map<String, List<RelationLinkModelDiffInfo>>> addedModelDiffs = new HashMap<String, Map<String, List<RelationLinkModelDiffInfo>>>();

		// collect unfiltered diffs

		DiffInfo info;

		// First pass: register each added or removed diff under its link role and arcrole.
		for (int i = 0, n = list.size(); i < n; i++)
		{
			info = list.get(i);

			if (info instanceof RelationLinkModelDiffInfo)
			{
				// Added and removed diffs go into separate maps, so an added model is never made
				// redundant by a removed ancestor, or the reverse.
				if (info.getType() == 1)
				{
					registerModelDiff((RelationLinkModelDiffInfo)info, addedModelDiffs);
				}
				else if (info.getType() == 2)
				{
					registerModelDiff((RelationLinkModelDiffInfo)info, removedModelDiffs);
				}
			}
		}

		// remove redundancy

		removeRedundantModelDiffs(removedModelDiffs);
		removeRedundantModelDiffs(addedModelDiffs);

		// filter

		for (int i = 0, n = list.size(); i < n; i++)
		{
			info = list.get(i);

			if (info instanceof RelationLinkModelDiffInfo)
			{
				if (info.getType() == 1)
				{
					// An added or removed diff survives only if removeRedundantModelDiffs left it
					// in its group. The check is by list membership, not by position.
					if (isRegisteredModelDiff((RelationLinkModelDiffInfo)info, addedModelDiffs))
					{
						filteredList.add(info);
					}
				}
				else if (info.getType() == 2)
				{
					if (isRegisteredModelDiff((RelationLinkModelDiffInfo)info, removedModelDiffs))
					{
						filteredList.add(info);
					}
				}
				else if (info.getType() == 3)
				{
					filteredList.add(info);
				}
			}
		}

		return filteredList;
	}

	/**
	 * Removes, in place, each diff whose model has an ancestor model that belongs to another diff
	 * in the same role/arcrole group. Walking from the end keeps the indices of unvisited entries
	 * valid while removing. Example: C is the parent of B, B is the parent of A, and all three are
	 * added. A and B find B or C among their ancestors and are removed, leaving only C.
	 */
	private void removeRedundantModelDiffs(Map<String, Map<String, List<RelationLinkModelDiffInfo>>> removedModelDiffs)
	{
		for (Map.Entry<String, Map<String, List<RelationLinkModelDiffInfo>>> entry1 : removedModelDiffs.entrySet())
		{
			String roleURI = entry1.getKey();
			Map<String, List<RelationLinkModelDiffInfo>> map1 = entry1.getValue();

			for (Map.Entry<String, List<RelationLinkModelDiffInfo>> entry2 : map1.entrySet())
			{
				String arcroleURI = entry2.getKey();
				List<RelationLinkModelDiffInfo> list = entry2.getValue();

				for (int i = list.size() - 1; i >= 0; i--)
				{
					if (isRedundantModelDiff(list.get(i), roleURI, arcroleURI, list))
					{
						list.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Collects every ancestor model reachable through parent links of the same link role and
	 * arcrole, using the RESOLVING filter. It returns true if any diff in the group belongs to one
	 * of those ancestors.
	 */
	private boolean isRedundantModelDiff(RelationLinkModelDiffInfo diffInfo, String roleURI, String arcroleURI,
		List<RelationLinkModelDiffInfo> diffInfoList)
	{
		// same direction ancestor model exists in the same relationship set
		// add only the most ancestor model among same direction models

		Set<RelationLinkModel> ancestorSet = new HashSet<RelationLinkModel>();
		RelationLinkModel model = getRelationLinkModel(diffInfo);
		LinkModelList ancestors = model.getParentRelationLink().getParentModels(RelationLink.FILTER_RESOLVING, roleURI, arcroleURI);

		for (int i = 0, n = ancestors.size(); i < n; i++)
		{
			collectAncestorModels((RelationLinkModel)ancestors.get(i), roleURI, arcroleURI, ancestorSet);
		}

		// A model with no ancestors is never redundant. Neither is a model found among its own
		// ancestors, so the members of a cycle all survive instead of removing each other.
		if (ancestorSet.size() == 0 || ancestorSet.contains(model))
		{
			return false;
		}

		for (int i = 0, n = diffInfoList.size(); i < n; i++)
		{
			if (ancestorSet.contains(getRelationLinkModel(diffInfoList.get(i))))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Computes a depth-first closure over parent models. The set both accumulates the result and
	 * stops revisits, so cyclic networks terminate.
	 */
	private void collectAncestorModels(RelationLinkModel model, String roleURI, String arcroleURI, Set<RelationLinkModel> set)
	{
		if (set.contains(model))
		{
			return;
		}

		set.add(model);

		LinkModelList ancestors = model.getParentRelationLink().getParentModels(RelationLink.FILTER_RESOLVING, roleURI, arcroleURI);

		for (int i = 0, n = ancestors.size(); i < n; i++)
		{
			collectAncestorModels((RelationLinkModel)ancestors.get(i), roleURI, arcroleURI, set);
		}
	}

	/**
	 * Looks the diff up in its role/arcrole group. getModelDiffList creates an empty group when
	 * there is none, so a lookup can add empty entries to the map, but it never makes an unknown
	 * diff appear registered.
	 */
	private boolean isRegisteredModelDiff(RelationLinkModelDiffInfo diffInfo, Map<String, Map<String, List<RelationLinkModelDiffInfo>>> modelDiffMap)
	{
		LinkInformation linkInfo = getRelationLinkModel(diffInfo).getLinkInformation();

		String roleURI = linkInfo.getOwnerXLinkDecl().getRole();
		String arcroleURI = linkInfo.getArc().getArcrole();

		List<RelationLinkModelDiffInfo> diffInfoList = getModelDiffList(roleURI, arcroleURI, modelDiffMap);

		return diffInfoList.contains(diffInfo);
	}

	/**
	 * Uses whichever side exists, preferring the first model. Registration, redundancy and lookup
	 * all key on this same model.
	 */
	private RelationLinkModel getRelationLinkModel(RelationLinkModelDiffInfo diffInfo)
	{
		return diffInfo.getFirstRelationLinkModel() != null ? diffInfo.getFirstRelationLinkModel() :
			diffInfo.getSecondRelationLinkModel();
	}

	private void registerModelDiff(RelationLinkModelDiffInfo diffInfo,
		Map<String, Map<String, List<RelationLinkModelDiffInfo>>> modelDiffMap)
	{
		LinkInformation linkInfo = getRelationLinkModel(diffInfo).getLinkInformation();

		String roleURI = linkInfo.getOwnerXLinkDecl().getRole();
		String arcroleURI = linkInfo.getArc().getArcrole();

		List<RelationLinkModelDiffInfo> diffInfoList = getModelDiffList(roleURI, arcroleURI, modelDiffMap);

		if (!diffInfoList.contains(diffInfo))
		{
			diffInfoList.add(diffInfo);
		}
	}

	/**
	 * A two-level lookup by link role, then arcrole, that creates any missing level. Null URIs are
	 * passed through StringUtils.getNonNull, so a missing role or arcrole still gets a group key.
	 */
	private List<RelationLinkModelDiffInfo> getModelDiffList(String roleURI, String arcroleURI,
		Map<String, Map<String, List<RelationLinkModelDiffInfo>>> modelDiffMap)
	{
		roleURI = StringUtils.getNonNull(roleURI);
		arcroleURI = StringUtils.getNonNull(arcroleURI);

		Map<String, List<RelationLinkModelDiffInfo>> map1 = modelDiffMap.get(roleURI);
		if (map1 == null)
		{
			map1 = new HashMap<String, List<RelationLinkModelDiffInfo>>();
			modelDiffMap.put(roleURI, map1);
		}

		List<RelationLinkModelDiffInfo> list = map1.get(arcroleURI);
		if (list == null)
		{
			list = new ArrayList<RelationLinkModelDiffInfo>();
			map1.put(arcroleURI, list);
		}

		return list;
	}

	/**
	 * Puts modified namespace events for each namespace pair, and modified role events for each
	 * link role pair and each resource role pair, into the namespace action. A pair is reported
	 * only when both sides exist in their own taxonomy set. For a namespace that means a schema
	 * for it; for a role, either a role recognised by XBRLStringManager or a roleType declaring
	 * it. Nothing is emitted unless both taxonomy sets are present.
	 */
	private void addNamespaceAndRoleEvents(TaxonomySetDiffInfo diffInfo, Action action)
	{
		TaxonomySet fromTaxonomySet = diffInfo.getFirstTaxonomySet();
		TaxonomySet toTaxonomySet = diffInfo.getSecondTaxonomySet();

		if (fromTaxonomySet == null || toTaxonomySet == null)
		{
			return;
		}

		Report report = action.getOwnerReport();
		URIMap namespaceURIMap = diffInfo.getNamespaceURIMap();
		URIMap xlinkRoleMap = diffInfo.getXLinkRoleMap();
		Iterator namespaceIt = toStringIterator(namespaceURIMap.getFirstURIs());
		Iterator xlinkRoleIt = toStringIterator(xlinkRoleMap.getFirstURIs());
		{
			String fromURI;
			String toURI;

			while(namespaceIt.hasNext())
			{
				fromURI = (String)namespaceIt.next();
				toURI = namespaceURIMap.getSecondURI(fromURI);

				// The counterpart comes from the URI map. A pair is skipped when either namespace
				// has no schema in its own set.
				if (!hasXMLSchema(fromTaxonomySet, fromURI) || !hasXMLSchema(toTaxonomySet, toURI))
				{
					continue;
				}

				// As everywhere in this class, each component is attached to its parent before it
				// is filled. The from URI identifier is created with code 1 and the to identifier
				// with code 2.
				NamespaceEvent event = (NamespaceEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_NAMESPACE_EVENT,
					(short)3);

				action.addEvent(event);

				URIIdentifier uriIdentifierFrom = (URIIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER, (short)1);
				URIIdentifier uriIdentifierTo = (URIIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER, (short)2);

				event.setFromURI(uriIdentifierFrom);
				event.setToURI(uriIdentifierTo);

				uriIdentifierFrom.setValue(fromURI);
				uriIdentifierTo.setValue(toURI);
			}

			while(xlinkRoleIt.hasNext())
			{
				fromURI = (String)xlinkRoleIt.next();
				toURI = xlinkRoleMap.getSecondURI(fromURI);

				// Link roles use isXLinkRoleDefined; resource roles below use isRoleDefined, which
				// differs only in which XBRLStringManager test it applies.
				if (!(isXLinkRoleDefined(fromTaxonomySet, fromURI) && isXLinkRoleDefined(toTaxonomySet, toURI)))
				{
					continue;
				}

				RoleEvent roleEvent = (RoleEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_ROLE_EVENT,
					(short)3);

				action.addEvent(roleEvent);

				URIIdentifier uriIdentifierFrom = (URIIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER, (short)1);
				URIIdentifier uriIdentifierTo = (URIIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER, (short)2);

				roleEvent.setFromURI(uriIdentifierFrom);
				roleEvent.setToURI(uriIdentifierTo);

				uriIdentifierFrom.setValue(fromURI);
				uriIdentifierTo.setValue(toURI);
			}
		}

		// Resource roles come from their own map and are emitted after all namespace and link role
		// events.
		URIMap roleURIMap = diffInfo.getResourceRoleMap();
		Iterator roleIt = toStringIterator(roleURIMap.getFirstURIs());
		{
			String fromURI;
			String toURI;

			while(roleIt.hasNext())
			{
				fromURI = (String)roleIt.next();
				toURI = roleURIMap.getSecondURI(fromURI);

				if (!(isRoleDefined(fromTaxonomySet, fromURI) && isRoleDefined(toTaxonomySet, toURI)))
				{
					continue;
				}

				RoleEvent roleEvent = (RoleEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_ROLE_EVENT,
					(short)3);

				action.addEvent(roleEvent);

				URIIdentifier uriIdentifierFrom = (URIIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER, (short)1);
				URIIdentifier uriIdentifierTo = (URIIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER, (short)2);

				roleEvent.setFromURI(uriIdentifierFrom);
				roleEvent.setToURI(uriIdentifierTo);

				uriIdentifierFrom.setValue(fromURI);
				uriIdentifierTo.setValue(toURI);
			}
		}
	}

	private boolean hasXMLSchema(TaxonomySet taxonomySet, String namespaceURI)
	{
		return taxonomySet.getXMLSchema(namespaceURI) != null;
	}

	private boolean isXLinkRoleDefined(TaxonomySet taxonomySet, String roleURI)
	{
		return XBRLStringManager.isXLinkRole(roleURI) || taxonomySet.getRoleTypesByRoleURI(roleURI).size() > 0;
	}

	private boolean isRoleDefined(TaxonomySet taxonomySet, String roleURI)
	{
		return XBRLStringManager.isRole(roleURI) || taxonomySet.getRoleTypesByRoleURI(roleURI).size() > 0;
	}

	/**
	 * Emits concept events for one element declaration diff. Added and removed give one event with
	 * one concept identifier. Modified gives one event per changed property, each with both
	 * identifiers, followed by concept attribute events for changed user attributes.
	 */
	private void addConceptEvents(ElementDeclDiffInfo diffInfo, Action action, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = action.getOwnerReport();
		ElementDecl fromElementDecl = diffInfo.getFirstElementDecl();
		ElementDecl toElementDecl = diffInfo.getSecondElementDecl();

		// Skips unless at least one side is an item or a tuple. A change between two declarations
		// that are neither yields nothing.
		if(!(isItemOrTupleDecl(fromElementDecl) || isItemOrTupleDecl(toElementDecl)))
		{
			return;
		}

		// A null side is allowed, but any present side in the dimensional (xbrldt) namespace
		// suppresses the whole diff.
		if(!((fromElementDecl == null || isNotXbrlDtNamespace(fromElementDecl))
			&& (toElementDecl == null || isNotXbrlDtNamespace(toElementDecl))))
		{
			return;
		}

		// The event kind can differ from the diff type. A modified declaration that becomes an
		// item or tuple only on the to side is reported as added.
		short change = getConceptChangeType(diffInfo);

		if (change == 1)
		{
			ConceptEvent conceptEvent = (ConceptEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT, (short)1);

			action.addEvent(conceptEvent);
			setConceptIdentifiers(null, toElementDecl, conceptEvent, pi);
		}
		else if (change == 2)
		{
			ConceptEvent conceptEvent = (ConceptEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT, (short)2);

			action.addEvent(conceptEvent);
			setConceptIdentifiers(fromElementDecl, null, conceptEvent, pi);
		}
		else if (change == 3)
		{
			List<ConceptEvent> conceptEvents = new ArrayList<ConceptEvent>();

			// Each property change gets its own event subtype: offsetEventType adds 10. So a name
			// change uses 11, an id change 12, period type 21 and balance 22.
			if (diffInfo.isNameModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)1)));
			}

			if (diffInfo.isIdModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)2)));
			}

			// Type, period type and balance changes are reported only when both sides are item
			// declarations; a tuple on either side suppresses them.
			if (diffInfo.isTypeModified() && isItemDecl(fromElementDecl) && isItemDecl(toElementDecl))
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)3)));
			}

			if (diffInfo.isSubstitutionGroupModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)4)));
			}

			if (diffInfo.isPeriodTypeModified() && isItemDecl(fromElementDecl) && isItemDecl(toElementDecl))
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)11)));
			}

			if (diffInfo.isBalanceModified() && isItemDecl(fromElementDecl) && isItemDecl(toElementDecl))
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)12)));
			}

			if (diffInfo.isDefaultModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)5)));
			}

			if (diffInfo.isNillableModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)6)));
			}

			if (diffInfo.isAbstractModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)7)));
			}

			if (diffInfo.isBlockModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)8)));
			}

			if (diffInfo.isFixedModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)9)));
			}

			if (diffInfo.isFinalModified())
			{
				conceptEvents.add((ConceptEvent)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT,
					offsetEventType((short)10)));
			}

			// Events are added in the order of the checks above, and each event receives its own
			// pair of concept identifiers.
			for (ConceptEvent conceptEvent : conceptEvents)
			{
				action.addEvent(conceptEvent);
				setConceptIdentifiers(fromElementDecl, toElementDecl, conceptEvent, pi);
			}

			// User attribute changes are examined only for modified declarations; added and
			// removed concepts get no attribute events.
			if(diffInfo.getUserAttrDiffInfoList().size() > 0)
			{
				// concept attribute events
				DiffInfoList attrDiffs = diffInfo.getUserAttrDiffInfoList();
				int n = attrDiffs.size();

				for (int i = 0; i < n; i++)
				{
					addUserAttrConceptEvents(diffInfo, (UserAttrDiffInfo)attrDiffs.get(i), action, pi);
				}
			}
		}
	}

	/**
	 * Only modified attribute declarations produce an event; added and removed ones return with no
	 * output. Each present side must be a named attribute listed in its owning schema's attribute
	 * declarations and must lie outside the dimensional namespace.
	 */
	private void addAttributeDefinitionEvents(AttrDeclDiffInfo diffInfo, Action action, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = action.getOwnerReport();
		AttrDecl fromAttrDecl = diffInfo.getFirstAttrDecl();
		AttrDecl toAttrDecl = diffInfo.getSecondAttrDecl();

		// isAttrDeclInSchema passes only declarations that appear in their schema's getAttrDecls
		// list and have a non-null name.
		if(!((fromAttrDecl == null || isAttrDeclInSchema(fromAttrDecl))
			&& (toAttrDecl == null || isAttrDeclInSchema(toAttrDecl))))
		{
			return;
		}

		if(!((fromAttrDecl == null || isNotXbrlDtNamespace(fromAttrDecl))
			&& (toAttrDecl == null || isNotXbrlDtNamespace(toAttrDecl))))
		{
			return;
		}
		else if (diffInfo.getType() == 3)
		{
			AttributeDefinitionEvent attrDecl = (AttributeDefinitionEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT,
				(short)3);

			action.addEvent(attrDecl);

			setAttributeDefinitionIdentifiers(fromAttrDecl, toAttrDecl, attrDecl, pi);
		}
	}

	/**
	 * Maps the diff type to an event kind, giving 0 for any other type. For a modified diff, a
	 * from side that is not an item or tuple gives added (1); otherwise a to side that is not one
	 * gives removed (2); otherwise the result is modified (3).
	 */
	private short getConceptChangeType(ElementDeclDiffInfo diffInfo)
	{
		short change;

		if (diffInfo.getType() == 1)
		{
			change = 1;
		}
		else if (diffInfo.getType() == 2)
		{
			change = 2;
		}
		else if (diffInfo.getType() == 3)
		{
			ElementDecl fromElementDecl = diffInfo.getFirstElementDecl();
			ElementDecl toElementDecl = diffInfo.getSecondElementDecl();

			if (!isItemOrTupleDecl(fromElementDecl))
			{
				change = 1;
			}
			else if (!isItemOrTupleDecl(toElementDecl))
			{
				change = 2;
			}
			else
			{
				change = 3;
			}
		}
		else
		{
			change = 0;
		}

		return change;
	}

	/**
	 * Shifts a property code into the modified-concept subtype range, so 1 becomes 11 and 12
	 * becomes 22.
	 */
	private short offsetEventType(short eventType)
	{
		return (short)(10 + eventType);
	}

	private boolean isItemOrTupleDecl(ElementDecl elementDecl)
	{
		return elementDecl != null && (elementDecl.isItemDecl() || elementDecl.isTupleDecl());
	}

	private boolean isItemDecl(ElementDecl elementDecl)
	{
		return elementDecl != null && elementDecl.isItemDecl();
	}

	private boolean isTupleDecl(ElementDecl elementDecl)
	{
		return elementDecl != null && elementDecl.isTupleDecl();
	}

	private boolean isAttrDeclInSchema(AttrDecl attrDecl)
	{
		return attrDecl != null
			&& attrDecl.getName() != null
			&& attrDecl.getOwnerXMLSchema().getAttrDecls().contains(attrDecl);
	}

	/**
	 * Both overloads treat a null declaration as failing the test; callers check for null sides
	 * before calling.
	 */
	private boolean isNotXbrlDtNamespace(ElementDecl elementDecl)
	{
		return elementDecl != null
			&& !"http://xbrl.org/2005/xbrldt".equals(elementDecl.getNamespace());
	}

	private boolean isNotXbrlDtNamespace(AttrDecl attrDecl)
	{
		return attrDecl != null
			&& !"http://xbrl.org/2005/xbrldt".equals(attrDecl.getNamespace());
	}

	/**
	 * Creates a from concept identifier (code 1) for fromDecl and a to identifier (code 2) for
	 * toDecl, skipping null sides. Each identifier is set on the event before setElementDecl runs.
	 * If the declaration is rejected, the identifier stays attached and is the component named to
	 * handleDataException.
	 */
	private void setConceptIdentifiers(ElementDecl fromDecl, ElementDecl toDecl, ConceptEventBase event,
		ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = event.getOwnerReport();

		if (fromDecl != null)
		{
			ConceptIdentifier fromConceptIdentifier = (ConceptIdentifier)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_IDENTIFIER, (short)1);
			event.setFromConcept(fromConceptIdentifier);

			try
			{
				fromConceptIdentifier.setElementDecl(fromDecl);
			}
			catch (VersioningDataException e)
			{
				handleDataException(fromConceptIdentifier, e, pi);
			}
		}

		if (toDecl != null)
		{
			ConceptIdentifier toConceptIdentifier = (ConceptIdentifier) report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_IDENTIFIER, (short)2);
			event.setToConcept(toConceptIdentifier);

			try
			{
				toConceptIdentifier.setElementDecl(toDecl);
			}
			catch (VersioningDataException e)
			{
				handleDataException(toConceptIdentifier, e, pi);
			}
		}
	}

	/**
	 * Emits one concept attribute event per user attribute diff, with the kind taken directly from
	 * the diff type. Attributes in the 2005 dimensional namespace on either side are ignored.
	 * Added events identify only the to concept and attribute, removed events only the from side,
	 * and modified events both.
	 */
	private void addUserAttrConceptEvents(ElementDeclDiffInfo elementDeclDiffInfo, UserAttrDiffInfo diffInfo,
		Action action, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = action.getOwnerReport();
		ElementDecl fromElementDecl = elementDeclDiffInfo.getFirstElementDecl();
		ElementDecl toElementDecl = elementDeclDiffInfo.getSecondElementDecl();
		UserAttr fromUserAttr = diffInfo.getFirstUserAttr();
		UserAttr toUserAttr = diffInfo.getSecondUserAttr();
		String fromNamespaceURI = fromUserAttr != null ? fromUserAttr.getNamespaceURI() : null;
		String toNamespaceURI = toUserAttr != null ? toUserAttr.getNamespaceURI() : null;

		if(StringUtils.isXbrlDt2005NsURI(fromNamespaceURI) || StringUtils.isXbrlDt2005NsURI(toNamespaceURI))
		{
			return;
		}

		if (diffInfo.getType() == 1)
		{
			ConceptAttributeEvent conceptAttributeEvent = (ConceptAttributeEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT, (short)1);

			action.addEvent(conceptAttributeEvent);

			setConceptAttributeIdentifiers(null, toElementDecl, null, toUserAttr,
				conceptAttributeEvent, pi);
		}
		else if (diffInfo.getType() == 2)
		{
			ConceptAttributeEvent conceptAttributeEvent = (ConceptAttributeEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT, (short)2);

			action.addEvent(conceptAttributeEvent);

			setConceptAttributeIdentifiers(fromElementDecl, null, fromUserAttr, null,
				conceptAttributeEvent, pi);
		}
		else if (diffInfo.getType() == 3)
		{
			ConceptAttributeEvent conceptAttributeEvent = (ConceptAttributeEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT, (short)3);

			action.addEvent(conceptAttributeEvent);

			setConceptAttributeIdentifiers(fromElementDecl, toElementDecl, fromUserAttr, toUserAttr,
				conceptAttributeEvent, pi);
		}
	}

	/**
	 * Unpacks namespace and local name from each side, using null for a missing attribute, and
	 * hands them on.
	 */
	private void setConceptAttributeIdentifiers(ElementDecl fromDecl, ElementDecl toDecl,
		UserAttr fromAttr, UserAttr toAttr, ConceptAttributeEvent event, ProcessInformation pi)
		throws VersioningProcessorException
	{
		String fromNamespaceURI = fromAttr != null ? fromAttr.getNamespaceURI() : null;
		String fromLocalName = fromAttr != null ? fromAttr.getLocalName() : null;
		String toNamespaceURI = toAttr != null ? toAttr.getNamespaceURI() : null;
		String toLocalName = toAttr != null ? toAttr.getLocalName() : null;

		setCustomAttributeIdentifiers(fromDecl, toDecl, fromNamespaceURI, fromLocalName,
			toNamespaceURI, toLocalName, event, pi);
	}

	/**
	 * Sets the concept identifiers first, then the custom attribute identifiers. Both attribute
	 * sides are created when both local names exist; otherwise only the side with a local name,
	 * checking from first. A side with a null local name gets no identifier, whatever its
	 * namespace.
	 */
	private void setCustomAttributeIdentifiers(ElementDecl fromDecl, ElementDecl toDecl,
		String fromNamespaceURI, String fromLocalName, String toNamespaceURI, String toLocalName,
		ConceptAttributeEvent event, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = event.getOwnerReport();

		// fromDecl -> fromNamespaceURI, fromLocalName
		// toDecl -> toNamespaceURI, toLocalName

		setConceptIdentifiers(fromDecl, toDecl, event, pi);

		if(fromLocalName != null && toLocalName != null)
		{
			CustomAttributeIdentifier fromCustomAttributeIdentifier = (CustomAttributeIdentifier)
				report.createComponent(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
					(short)1);

			event.setFromCustomAttribute(fromCustomAttributeIdentifier);

			setCustomAttributeName(fromNamespaceURI, fromLocalName, fromCustomAttributeIdentifier, pi);

			CustomAttributeIdentifier toCustomAttributeIdentifier = (CustomAttributeIdentifier)
				report.createComponent(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
					(short)2);

			event.setToCustomAttribute(toCustomAttributeIdentifier);

			setCustomAttributeName(toNamespaceURI, toLocalName, toCustomAttributeIdentifier, pi);
		}
		else
		{
			if(fromLocalName != null)
			{
				CustomAttributeIdentifier fromCustomAttributeIdentifier = (CustomAttributeIdentifier)
					report.createComponent(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
						(short)1);

				event.setFromCustomAttribute(fromCustomAttributeIdentifier);

				setCustomAttributeName(fromNamespaceURI, fromLocalName, fromCustomAttributeIdentifier, pi);
			}
			else if(toLocalName != null)
			{
				CustomAttributeIdentifier toCustomAttributeIdentifier = (CustomAttributeIdentifier)
					report.createComponent(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
						(short)2);

				event.setToCustomAttribute(toCustomAttributeIdentifier);

				setCustomAttributeName(toNamespaceURI, toLocalName, toCustomAttributeIdentifier, pi);
			}
		}
	}

	/**
	 * A rejected name is reported against the identifier, which is already attached to the event.
	 */
	private void setCustomAttributeName(String namespaceURI, String localName,
		CustomAttributeIdentifier customAttributeIdentifier, ProcessInformation pi)
		throws VersioningProcessorException
	{
		try
		{
			customAttributeIdentifier.setName(namespaceURI, localName);
		}
		catch (VersioningDataException e)
		{
			handleDataException(customAttributeIdentifier, e, pi);
		}
	}

	/**
	 * Works like setConceptIdentifiers for attribute declarations: custom attribute identifiers
	 * with codes 1 and 2, null sides skipped, and errors reported against the attached identifier.
	 */
	private void setAttributeDefinitionIdentifiers(AttrDecl fromAttrDecl, AttrDecl toAttrDecl,
		AttributeDefinitionEvent attrDecl, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = attrDecl.getOwnerReport();

		if (fromAttrDecl != null)
		{
			CustomAttributeIdentifier fromCustomAttributeIdentifier = (CustomAttributeIdentifier)
				report.createComponent(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
					(short)1);

			attrDecl.setFromCustomAttribute(fromCustomAttributeIdentifier);

			try
			{
				fromCustomAttributeIdentifier.setAttrDecl(fromAttrDecl);
			}
			catch (VersioningDataException e)
			{
				handleDataException(fromCustomAttributeIdentifier, e, pi);
			}
		}

		if (toAttrDecl != null)
		{
			CustomAttributeIdentifier toCustomAttributeIdentifier = (CustomAttributeIdentifier)
				report.createComponent(VersioningComponent.COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
					(short)2);

			attrDecl.setToCustomAttribute(toCustomAttributeIdentifier);

			try
			{
				toCustomAttributeIdentifier.setAttrDecl(toAttrDecl);
			}
			catch (VersioningDataException e)
			{
				handleDataException(toCustomAttributeIdentifier, e, pi);
			}
		}
	}

	/**
	 * Visits every element declaration in every schema of the from taxonomy set and looks up its
	 * counterpart in the root diff's DiffInfoMap. Only the first equivalent is used, and only when
	 * it is an ElementDecl. Declarations with no equivalent are skipped. Without a from taxonomy
	 * set nothing is done.
	 */
	private void addTupleContentModelEvents(TaxonomySetDiffInfo diffInfo, Action action,
		InnerInformation innerInformation, DiffOption option, ProcessInformation pi)
		throws VersioningProcessorException
	{
		TaxonomySet fromTaxonomySet = diffInfo.getFirstTaxonomySet();

		if (fromTaxonomySet != null)
		{
			// Reads the map of the root diff's own InnerInformation. The innerInformation
			// parameter is only passed on to the content comparison.
			DiffInfoMap diffInfoMap = ((XBRLRootDiffInfoImpl)diffInfo).getInnerInformation().getDiffInfoMap();

			XBRLDocumentList schemaList = fromTaxonomySet.getAllSchemas();
			int n1 = schemaList.size();

			for (int i1 = 0; i1 < n1; i1++)
			{
				XMLSchema xmlSchema = (XMLSchema)schemaList.get(i1);
				ElementDeclList elementDeclList = xmlSchema.getElementDecls();
				int n2 = elementDeclList.size();

				for (int i2 = 0; i2 < n2; i2++)
				{
					ElementDecl fromElementDecl = elementDeclList.get(i2);
					Object[] toElementDecls = diffInfoMap.getEquivalents(fromElementDecl);

					if (toElementDecls.length > 0 && toElementDecls[0] instanceof ElementDecl)
					{
						ElementDecl toElementDecl = (ElementDecl)toElementDecls[0];
						addTupleContentModelEvent(diffInfo, fromElementDecl, toElementDecl, action,
							innerInformation, option, pi);
					}
				}
			}
		}
	}

	/**
	 * Emits a modified tuple content model event when both declarations are tuples and
	 * VersioningUtils.isDescendantModified reports a change below their content types. The
	 * comparison uses the inner information and option created in convertDiffs.
	 */
	private void addTupleContentModelEvent(TaxonomySetDiffInfo diffInfo, ElementDecl fromElementDecl,
		ElementDecl toElementDecl, Action action, InnerInformation innerInfo, DiffOption option,
		ProcessInformation pi)
		throws VersioningProcessorException
	{
		if(!(isTupleDecl(fromElementDecl) && isTupleDecl(toElementDecl)))
		{
			return;
		}

		Report report = action.getOwnerReport();

		if (VersioningUtils.isDescendantModified(diffInfo, VersioningUtils.getContentType(fromElementDecl),
			VersioningUtils.getContentType(toElementDecl), innerInfo, option))
		{
			TupleContentModelEvent tupleContentModelEvent = (TupleContentModelEvent)
				report.createComponent(VersioningComponent.COMPONENT_TYPE_TUPLE_CONTENT_MODEL_EVENT,
					(short)3);

			action.addEvent(tupleContentModelEvent);
			setConceptIdentifiers(fromElementDecl, toElementDecl, tupleContentModelEvent, pi);
		}
	}

	/**
	 * Emits label or reference events for one resource arc diff. Each present side must first pass
	 * VersioningUtils.isValidName against the concept's resource models of the same resource type,
	 * and a failure on either side drops the diff entirely. Links other than label and reference
	 * produce no event.
	 */
	private void addResourceEvents(ResourceLinkModelDiffInfo diffInfo, Action action, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = action.getOwnerReport();
		ResourceLinkModel fromResourceLinkModel = diffInfo.getFirstResourceLinkModel();
		ResourceLinkModel toResourceLinkModel = diffInfo.getSecondResourceLinkModel();
		ElementDecl fromElementDecl = getResourceAnchor(fromResourceLinkModel);
		ElementDecl toElementDecl = getResourceAnchor(toResourceLinkModel);

		if(fromResourceLinkModel != null && fromElementDecl != null)
		{
			Resource fromResource = fromResourceLinkModel.getResource();
			short typeOfResource = fromResource.getResourceType();
			if(!VersioningUtils.isValidName(typeOfResource, fromElementDecl.getResourceLinkModels(typeOfResource,
				ResourceLink.FILTER_RESOLVING, null, null), fromResource))
			{
				return;
			}
		}

		if(toResourceLinkModel != null && toElementDecl != null)
		{
			Resource toResource = toResourceLinkModel.getResource();
			short typeOfResource = toResource.getResourceType();
			if(!VersioningUtils.isValidName(typeOfResource, toElementDecl.getResourceLinkModels(typeOfResource,
				ResourceLink.FILTER_RESOLVING, null, null), toResource))
			{
				return;
			}
		}

		// The result is read as bits: 1 add, 2 remove, 4 modify. A role or language change returns
		// 3, so both the add and the remove branches run, giving an added event for the new
		// resource and a removed event for the old one. A value change returns 4 and gives one
		// modified event.
		short change = getResourceChangeType(diffInfo);

		if (((change & 1) > 0) && toResourceLinkModel != null && toElementDecl != null)
		{
			ConceptResourceEvent conceptResourceEvent = null;

			// The added event's kind follows the to link's type, and the removed event below
			// follows the from link's type.
			if (toResourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL)
			{
				conceptResourceEvent = (ConceptResourceEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_CONCEPT_LABEL_EVENT,
					(short)1);
			}
			else if (toResourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE)
			{
				conceptResourceEvent = (ConceptResourceEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT,
					(short)1);
			}

			if (conceptResourceEvent != null)
			{
				action.addEvent(conceptResourceEvent);

				setConceptIdentifiers(null, toElementDecl, conceptResourceEvent, pi);
				setResourceIdentifiers(null, toResourceLinkModel, conceptResourceEvent);
			}
		}

		if (((change & 2) > 0) && fromResourceLinkModel != null && fromElementDecl != null)
		{
			ConceptResourceEvent conceptResourceEvent = null;

			if (fromResourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL)
			{
				conceptResourceEvent = (ConceptResourceEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_CONCEPT_LABEL_EVENT,
					(short)2);
			}
			else if (fromResourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE)
			{
				conceptResourceEvent = (ConceptResourceEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT,
					(short)2);
			}

			if (conceptResourceEvent != null)
			{
				action.addEvent(conceptResourceEvent);

				setConceptIdentifiers(fromElementDecl, null, conceptResourceEvent, pi);
				setResourceIdentifiers(fromResourceLinkModel, null, conceptResourceEvent);
			}
		}

		// The modify branch needs both sides plus either a resource diff or a changed destination
		// locator role. With change 4 the resource diff is always present.
		if (((change & 4) > 0) &&
			fromResourceLinkModel != null &&
			toResourceLinkModel != null &&
			fromElementDecl != null &&
			toElementDecl != null &&
			(diffInfo.getResourceDiffInfo() != null ||
				(diffInfo.getDestLocatorDiffInfo() != null && diffInfo.getDestLocatorDiffInfo().isRoleModified())))
		{
			ConceptResourceEvent conceptResourceEvent = null;

			if (toResourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL)
			{
				conceptResourceEvent = (ConceptResourceEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_CONCEPT_LABEL_EVENT,
					(short)3);
			}
			else if (toResourceLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE)
			{
				conceptResourceEvent = (ConceptResourceEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT,
					(short)3);
			}

			if (conceptResourceEvent != null)
			{
				action.addEvent(conceptResourceEvent);

				// Each call fills one side only, so the pair of calls gives the event both concept
				// identifiers and both resource identifiers.
				setConceptIdentifiers(fromElementDecl, null, conceptResourceEvent, pi);
				setResourceIdentifiers(fromResourceLinkModel, null, conceptResourceEvent);
				setConceptIdentifiers(null, toElementDecl, conceptResourceEvent, pi);
				setResourceIdentifiers(null, toResourceLinkModel, conceptResourceEvent);
			}
		}
	}

	/**
	 * Added and removed map directly. For a modified diff, a use change from prohibited to
	 * optional counts as added and the reverse as removed, and these are checked first. Next, a
	 * destination locator role change or a language change gives 3, and a value change gives 4.
	 * Anything else gives 0, which produces no event.
	 */
	private short getResourceChangeType(ResourceLinkModelDiffInfo diffInfo)
	{
		if (diffInfo.getType() == 1)
		{
			return 1;
		}
		else if (diffInfo.getType() == 2)
		{
			return 2;
		}
		else if (diffInfo.getType() == 3)
		{
			ArcDiffInfo arcDiffInfo = diffInfo.getArcDiffInfo();
			if (arcDiffInfo != null && arcDiffInfo.isUseModified())
			{
				Arc fromArc = arcDiffInfo.getFirstArc();
				Arc toArc = arcDiffInfo.getSecondArc();

				if ("prohibited".equals(fromArc.getUse()) && "optional".equals(toArc.getUse()))
				{
					return 1;
				}
				else if ("optional".equals(fromArc.getUse()) && "prohibited".equals(toArc.getUse()))
				{
					return 2;
				}
			}

			LocatorDiffInfo destLocatorDiffInfo = diffInfo.getDestLocatorDiffInfo();

			if (destLocatorDiffInfo != null && destLocatorDiffInfo.isRoleModified())
			{
				return 3;
			}

			ResourceDiffInfo resourceDiffInfo = diffInfo.getResourceDiffInfo();

			if (resourceDiffInfo != null)
			{
				if (resourceDiffInfo.isLanguageModified())
				{
					return 3;
				}
				else if (resourceDiffInfo.isValueModified())
				{
					return 4;
				}
			}
		}

		return 0;
	}

	/**
	 * Chooses label or reference identifiers according to the event's own kind. For any other
	 * event, no resource identifiers are created.
	 */
	private void setResourceIdentifiers(ResourceLinkModel fromResourceLinkModel, ResourceLinkModel toResourceLinkModel,
		ConceptResourceEvent conceptResourceEvent)
	{
		Report report = conceptResourceEvent.getOwnerReport();
		VersioningComponent.VersioningComponentType componentType = null;

		if (conceptResourceEvent.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_LABEL_EVENT))
		{
			componentType = VersioningComponent.COMPONENT_TYPE_LABEL_IDENTIFIER;
		}
		else if (conceptResourceEvent.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT))
		{
			componentType = VersioningComponent.COMPONENT_TYPE_REFERENCE_IDENTIFIER;
		}

		if (componentType != null)
		{
			if(fromResourceLinkModel != null)
			{
				ResourceIdentifier fromResourceIdentifier = (ResourceIdentifier)report.createComponent(componentType,
					(short)1);

				conceptResourceEvent.setFromResource(fromResourceIdentifier);
				setResourceIdentifier(fromResourceLinkModel, fromResourceIdentifier);
			}

			if(toResourceLinkModel != null)
			{
				ResourceIdentifier toResourceIdentifier = (ResourceIdentifier)report.createComponent(componentType,
					(short)2);

				conceptResourceEvent.setToResource(toResourceIdentifier);
				setResourceIdentifier(toResourceLinkModel, toResourceIdentifier);
			}
		}
	}

	/**
	 * Records the resource together with the destination locator of its link information.
	 */
	private void setResourceIdentifier(ResourceLinkModel resourceLinkModel, ResourceIdentifier resourceIdentifier)
	{
		resourceIdentifier.setResource(resourceLinkModel.getResource(),
			resourceLinkModel.getLinkInformation().getDestLocator());
	}

	/**
	 * Emits one relationship set model event per relation diff, with the kind chosen by
	 * getRelationshipChangeType. A side is usable only if its model, its link information and an
	 * element declaration as parent anchor exist. The child anchor may be missing. When a
	 * requirement for the chosen kind is missing, no event is created.
	 */
	private void addRelationshipSetEvents(RelationLinkModelDiffInfo diffInfo, Action action)
	{
		Report report = action.getOwnerReport();
		RelationLinkModel fromRelationLinkModel = diffInfo.getFirstRelationLinkModel();
		RelationLinkModel toRelationLinkModel = diffInfo.getSecondRelationLinkModel();
		LinkInformation fromLinkInformation = getLinkInformation(fromRelationLinkModel);
		LinkInformation toLinkInformation = getLinkInformation(toRelationLinkModel);
		ElementDecl unresolvedFromParentDecl = getParentAnchor(fromRelationLinkModel);
		ElementDecl unresolvedFromChildDecl = getChildAnchor(fromRelationLinkModel);
		ElementDecl unresolvedToParentDecl = getParentAnchor(toRelationLinkModel);
		ElementDecl unresolvedToChildDecl = getChildAnchor(toRelationLinkModel);

		short change = getRelationshipChangeType(diffInfo);

		if (change == 1 &&
			toRelationLinkModel != null && toLinkInformation != null &&
			unresolvedToParentDecl != null)
		{
			RelationshipSetModelEvent relationshipSetModelEvent = (RelationshipSetModelEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT,
				(short)1);

			action.addEvent(relationshipSetModelEvent);

			setRelationshipSetIdentifiers(null, toLinkInformation, null, null,
				unresolvedToParentDecl, unresolvedToChildDecl, relationshipSetModelEvent);
		}
		else if (change == 2 &&
			fromRelationLinkModel != null && fromLinkInformation != null &&
			unresolvedFromParentDecl != null)
		{
			RelationshipSetModelEvent relationshipSetModelEvent = (RelationshipSetModelEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT,
				(short)2);

			action.addEvent(relationshipSetModelEvent);

			setRelationshipSetIdentifiers(fromLinkInformation, null,
				unresolvedFromParentDecl, unresolvedFromChildDecl, null, null, relationshipSetModelEvent);
		}
		else if (change == 3 &&
			fromRelationLinkModel != null && fromLinkInformation != null &&
			unresolvedFromParentDecl != null &&
			toRelationLinkModel != null && toLinkInformation != null &&
			unresolvedToParentDecl != null)
		{
			RelationshipSetModelEvent relationshipSetModelEvent = (RelationshipSetModelEvent)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT,
				(short)3);

			action.addEvent(relationshipSetModelEvent);

			setRelationshipSetIdentifiers(fromLinkInformation, toLinkInformation,
				unresolvedFromParentDecl, unresolvedFromChildDecl, unresolvedToParentDecl,
				unresolvedToChildDecl, relationshipSetModelEvent);
		}
	}

	/**
	 * Added and removed map directly. For a modified diff with an arc diff, a use flip between
	 * prohibited and optional counts as added or removed. Otherwise a change in arcrole, order,
	 * preferred label, weight or arc user attributes gives 3. Any other difference gives 0 and no
	 * event.
	 */
	private short getRelationshipChangeType(RelationLinkModelDiffInfo diffInfo)
	{
		if (diffInfo.getType() == 1)
		{
			return 1;
		}
		else if (diffInfo.getType() == 2)
		{
			return 2;
		}
		else if (diffInfo.getType() == 3)
		{
			ArcDiffInfo arcDiffInfo = diffInfo.getArcDiffInfo();
			if (arcDiffInfo != null)
			{
				if (arcDiffInfo.isUseModified())
				{
					Arc fromArc = arcDiffInfo.getFirstArc();
					Arc toArc = arcDiffInfo.getSecondArc();

					if ("prohibited".equals(fromArc.getUse()) && "optional".equals(toArc.getUse()))
					{
						return 1;
					}
					else if ("optional".equals(fromArc.getUse()) && "prohibited".equals(toArc.getUse()))
					{
						return 2;
					}
				}

				if (arcDiffInfo.isArcroleModified() ||
					arcDiffInfo.isOrderModified() ||
					arcDiffInfo.isPreferredLabelModified() ||
					arcDiffInfo.isWeightModified() ||
					arcDiffInfo.getUserAttrDiffInfoList().size() > 0)
				{
					return 3;
				}
			}
		}

		return 0;
	}

	/**
	 * The axis is left unset only when both sides are complete with link information, parent and
	 * child. Any event missing a side or a child uses the descendant-or-self axis, which includes
	 * every added and every removed event.
	 */
	private void setRelationshipSetIdentifiers(LinkInformation fromLinkInformation, LinkInformation toLinkInformation,
		ElementDecl fromParentDecl, ElementDecl fromChildDecl, ElementDecl toParentDecl,
		ElementDecl toChildDecl, RelationshipSetModelEvent relationshipSetModelEvent)
	{
		Report report = relationshipSetModelEvent.getOwnerReport();

		String axis;

		if ((fromLinkInformation != null && fromParentDecl != null && fromChildDecl != null) &&
			(toLinkInformation != null && toParentDecl != null && toChildDecl != null))
		{
			axis = null;
		}
		else
		{
			axis = "descendant-or-self";
		}

		if (fromLinkInformation != null && fromParentDecl != null)
		{
			RelationshipSetIdentifier fromRelationshipSetIdentifier =
				(RelationshipSetIdentifier)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER,
				(short)1);

			relationshipSetModelEvent.setFromRelationshipSet(fromRelationshipSetIdentifier);

			setRelationshipSet(fromLinkInformation, fromParentDecl, fromChildDecl, axis,
				fromRelationshipSetIdentifier);
		}

		if (toLinkInformation != null && toParentDecl != null)
		{
			RelationshipSetIdentifier toRelationshipSetIdentifier = (RelationshipSetIdentifier)
				report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER,
				(short)2);

			relationshipSetModelEvent.setToRelationshipSet(toRelationshipSetIdentifier);

			setRelationshipSet(toLinkInformation, toParentDecl, toChildDecl, axis,
				toRelationshipSetIdentifier);
		}
	}

	/**
	 * Describes one relationship set. It sets the link role and arcrole, the link and arc element
	 * names when both namespace and local name are non-empty, and a Relationships child from
	 * parent to child with the axis. The arc's order is always written, and every arc user
	 * attribute is copied with its namespace.
	 */
	private void setRelationshipSet(LinkInformation linkInformation, ElementDecl parentDecl,
		ElementDecl childDecl, String axis, RelationshipSetIdentifier relationshipSetIdentifier)
	{
		Report report = relationshipSetIdentifier.getOwnerReport();

		XLinkDecl linkDecl = linkInformation.getOwnerXLinkDecl();
		Arc arc = linkInformation.getArc();
		String linkroleURI = linkInformation.getOwnerXLinkDecl().getRole();
		String arcroleURI = arc.getArcrole();
		String linkNamespaceURI = VersioningUtils.getXLinkDeclNamespaceURI(linkDecl);
		String linkLocalName = VersioningUtils.getXLinkDeclLocalName(linkDecl);
		String arcNamespaceURI = VersioningUtils.getArcNamespaceURI(arc);
		String arcLocalName = VersioningUtils.getArcLocalName(arc);
		// The order is written as text on every Relationships element, whatever the arc type.
		String order = StringUtils.toString(arc.getOrder());

		String preferredLabelValue;
		PresentationArc presentationArc = null;

		// Arc type 1 is cast to PresentationArc for its preferred label, and arc type 2 to
		// CalculationArc for its weight. Other arc types write neither attribute.
		if (arc.getArcType() == 1)
		{
			presentationArc = (PresentationArc)arc;
			preferredLabelValue = presentationArc.getPreferredLabel();
		}
		else
		{
			preferredLabelValue = null;
		}

		String weightValue;

		if (arc.getArcType() == 2)
		{
			weightValue = StringUtils.toString(((CalculationArc)arc).getWeight());
		}
		else
		{
			weightValue = null;
		}

		UserAttrList userAttrList = arc.getUserAttrs();

		RelationshipSet relationshipSet = (RelationshipSet)report.createComponent(
			VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET);

		relationshipSetIdentifier.addRelationshipSet(relationshipSet);

		relationshipSet.setLinkrole(linkroleURI);
		relationshipSet.setArcrole(arcroleURI);

		if (!StringUtils.isNullOrEmpty(linkNamespaceURI) && !StringUtils.isNullOrEmpty(linkLocalName))
		{
			relationshipSet.setLink(linkNamespaceURI, linkLocalName);
		}

		if (!StringUtils.isNullOrEmpty(arcNamespaceURI) && !StringUtils.isNullOrEmpty(arcLocalName))
		{
			relationshipSet.setArc(arcNamespaceURI, arcLocalName);
		}

		Relationships relationships = (Relationships)report.createComponent(
			VersioningComponent.COMPONENT_TYPE_RELATIONSHIPS);

		relationshipSet.addRelationships(relationships);

		relationships.setFromElementDecl(parentDecl);

		if(childDecl != null)
		{
			relationships.setToElementDecl(childDecl);
		}

		if(axis != null)
		{
			relationships.setAxis(axis);
		}

		relationships.setAttribute(null, "order", order);

		if(preferredLabelValue != null)
		{
			relationships.setAttribute(null, "preferredLabel",
				preferredLabelValue);
		}

		if(weightValue != null)
		{
			relationships.setAttribute(null, "weight", weightValue);
		}

		for (int i = 0, n = userAttrList.getLength(); i < n; i++)
		{
			relationships.setAttribute(userAttrList.getNamespaceURI(i), userAttrList.getLocalName(i),
				userAttrList.getValue(i));
		}
	}

	/**
	 * Dispatches on the kind of dimensional diff. Has-hypercube diffs give relationship set
	 * events; hypercube-dimension, dimension-default, dimension-domain and domain-member diffs
	 * give aspect model events. Each event is added to the action before it is filled, and is
	 * removed again if it ends with no children. Surviving aspect events are recorded for
	 * excluded-dimension pruning.
	 */
	private void addDimensionEvents(DimensionRelationshipDiffInfo diffInfo, Action action,
		Map<XLinkRoleHolder, AspectsIdentifier>[] mapByType, List<AspectModelEvent> aspectModelEventList,
		Set<HypercubeDimensionRelationship> visitedRelationships, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = action.getOwnerReport();
		Event event = null;

		if (diffInfo instanceof HasHypercubeRelationshipDiffInfo)
		{
			HasHypercubeRelationshipDiffInfo hasHypercubeDiffInfo = (HasHypercubeRelationshipDiffInfo)diffInfo;

			HasHypercubeRelationshipEx fromHasHypercubeRelationshipEx = hasHypercubeDiffInfo.getFirstHasHypercubeRelationship();
			HasHypercubeRelationshipEx toHasHypercubeRelationshipEx = hasHypercubeDiffInfo.getSecondHasHypercubeRelationship();
			HasHypercubeRelationship fromHasHypercubeRelationship = getHasHypercubeRelationship(fromHasHypercubeRelationshipEx);
			HasHypercubeRelationship toHasHypercubeRelationship = getHasHypercubeRelationship(toHasHypercubeRelationshipEx);

			ElementDecl fromPrimaryItemElementDecl = getPrimaryItemElementDecl(fromHasHypercubeRelationship);
			ElementDecl toPrimaryItemElementDecl = getPrimaryItemElementDecl(toHasHypercubeRelationship);
			ElementDecl fromHypercubeElementDecl = getHypercubeElementDecl(fromHasHypercubeRelationship);
			ElementDecl toHypercubeElementDecl = getHypercubeElementDecl(toHasHypercubeRelationship);

			// The link role comes from the Ex wrapper, not from the relationship object.
			String fromHasHypercubeRelationshipXLinkRole = fromHasHypercubeRelationshipEx != null ?
				fromHasHypercubeRelationshipEx.getXLinkRole() : null;
			String toHasHypercubeRelationshipXLinkRole = toHasHypercubeRelationshipEx != null ?
				toHasHypercubeRelationshipEx.getXLinkRole() : null;

			final RelationshipSetModelEvent relationshipEvent;
			short type = hasHypercubeDiffInfo.getType();
			// Only added and removed has-hypercube diffs produce events; a modified one leaves
			// relationshipEvent null.
			if (type == 1)
			{
				relationshipEvent = (RelationshipSetModelEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT,
					(short)1);

				action.addEvent(relationshipEvent);

				// When the primary item's declaration or its schema was itself added (removed, in
				// the branch below), the event uses the versioning primary-item arcrole with no
				// child. Otherwise it uses the has-hypercube arcrole with the hypercube as child.
				if (isDimensionModified(diffInfo.getDimensionRootDiffInfo(), toPrimaryItemElementDecl))
				{
					setDrsRelationshipSetIdentifiers(
						null,
						null,
						toHasHypercubeRelationshipXLinkRole,
						"http://xbrl.org/arcrole/2010/versioning/primary-item",
						null,
						null,
						toPrimaryItemElementDecl,
						null,
						relationshipEvent);
				}
				else
				{
					setDrsRelationshipSetIdentifiers(
						null,
						null,
						toHasHypercubeRelationshipXLinkRole,
						"http://xbrl.org/arcrole/2010/versioning/has-hypercube",
						null,
						null,
						toPrimaryItemElementDecl,
						toHypercubeElementDecl,
						relationshipEvent);
				}
			}
			else if (type == 2)
			{
				relationshipEvent = (RelationshipSetModelEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT,
					(short)2);

				action.addEvent(relationshipEvent);

				if (isDimensionModified(diffInfo.getDimensionRootDiffInfo(), fromPrimaryItemElementDecl))
				{
					setDrsRelationshipSetIdentifiers(
						fromHasHypercubeRelationshipXLinkRole,
						"http://xbrl.org/arcrole/2010/versioning/primary-item",
						null,
						null,
						fromPrimaryItemElementDecl,
						null,
						null,
						null,
						relationshipEvent);
				}
				else
				{
					setDrsRelationshipSetIdentifiers(
						fromHasHypercubeRelationshipXLinkRole,
						"http://xbrl.org/arcrole/2010/versioning/has-hypercube",
						null,
						null,
						fromPrimaryItemElementDecl,
						fromHypercubeElementDecl,
						null,
						null,
						relationshipEvent);
				}
			}
			else
			{
				relationshipEvent = null;
			}

			event = relationshipEvent;
		}
		else if (diffInfo instanceof HypercubeDimensionRelationshipDiffInfo)
		{
			HypercubeDimensionRelationshipDiffInfo hypercubeDimensionDiffInfo =
				(HypercubeDimensionRelationshipDiffInfo)diffInfo;

			HypercubeDimensionRelationshipEx fromHypercubeDimensionEx =
				hypercubeDimensionDiffInfo.getFirstHypercubeDimensionRelationship();
			HypercubeDimensionRelationshipEx toHypercubeDimensionEx =
				hypercubeDimensionDiffInfo.getSecondHypercubeDimensionRelationship();
			HypercubeDimensionRelationship fromHypercubeDimension = getHypercubeDimensionRelationship(
				fromHypercubeDimensionEx);
			HypercubeDimensionRelationship toHypercubeDimension = getHypercubeDimensionRelationship(
				toHypercubeDimensionEx);

			DimensionalTaxonomy fromDimensionalTaxonomy = asDimensionalTaxonomy(
				hypercubeDimensionDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy toDimensionalTaxonomy = asDimensionalTaxonomy(
				hypercubeDimensionDiffInfo.getDimensionRootDiffInfo().getSecondObject());

			HasHypercubeRelationship fromHasHypercubeRelationship =
				findHasHypercubeRelationship(fromDimensionalTaxonomy, fromHypercubeDimension);
			HasHypercubeRelationship toHasHypercubeRelationship =
				findHasHypercubeRelationship(toDimensionalTaxonomy, toHypercubeDimension);

			boolean fromNotAll = isNotAll(fromHasHypercubeRelationship);
			boolean toNotAll = isNotAll(toHasHypercubeRelationship);

			final AspectModelEvent aspectModelEvent;
			short type = hypercubeDimensionDiffInfo.getType();
			// The map is picked by indexing mapByType with the diff type directly. For a type
			// outside 1 to 3, no event is created, so the map is not used.
			Map<XLinkRoleHolder, AspectsIdentifier> aspectsIdentifierMap = mapByType[type];

			if (type == 1)
			{
				aspectModelEvent = (AspectModelEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)1);

				action.addEvent(aspectModelEvent);

				// For an added relationship only the to side is described; fromNotAll is passed,
				// but the from side is null and is skipped.
				setAspectModelIdentifiers(
					null, null, null, null, null, fromNotAll,
					toHasHypercubeRelationship, toHypercubeDimension, null, null, null, toNotAll,
					aspectModelEvent, aspectsIdentifierMap, visitedRelationships, pi);
			}
			else if (type == 2)
			{
				aspectModelEvent = (AspectModelEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)2);

				action.addEvent(aspectModelEvent);

				setAspectModelIdentifiers(
					fromHasHypercubeRelationship, fromHypercubeDimension, null, null, null, fromNotAll,
					null, null, null, null, null, toNotAll,
					aspectModelEvent, aspectsIdentifierMap, visitedRelationships, pi);
			}
			else if (type == 3)
			{
				aspectModelEvent = (AspectModelEvent)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)3);

				action.addEvent(aspectModelEvent);

				setAspectModelIdentifiers(
					fromHasHypercubeRelationship, fromHypercubeDimension, null, null, null, fromNotAll,
					toHasHypercubeRelationship, toHypercubeDimension, null, null, null, toNotAll,
					aspectModelEvent, aspectsIdentifierMap, visitedRelationships, pi);
			}
			else
			{
				aspectModelEvent = null;
			}

			event = aspectModelEvent;
		}
		else if (diffInfo instanceof DimensionDefaultRelationshipDiffInfo)
		{
			DimensionDefaultRelationshipDiffInfo dimensionDefaultDiffInfo =
				(DimensionDefaultRelationshipDiffInfo)diffInfo;

			DimensionRootDiffInfo dimensionRootDiffInfo = dimensionDefaultDiffInfo.getDimensionRootDiffInfo();
			DimensionDefaultRelationshipEx fromDimensionDefaultRelEx =
				dimensionDefaultDiffInfo.getFirstDimensionDefaultRelationship();
			DimensionDefaultRelationshipEx toDimensionDefaultRelEx =
				dimensionDefaultDiffInfo.getSecondDimensionDefaultRelationship();

			DimensionDefaultRelationship fromDimensionDefaultRel = getDimensionDefaultRelationship(
				fromDimensionDefaultRelEx);
			DimensionDefaultRelationship toDimensionDefaultRel = getDimensionDefaultRelationship(
				toDimensionDefaultRelEx);

			DimensionalTaxonomy fromDimensionalTaxonomy = asDimensionalTaxonomy(
				dimensionDefaultDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy toDimensionalTaxonomy = asDimensionalTaxonomy(
				dimensionDefaultDiffInfo.getDimensionRootDiffInfo().getSecondObject());

			HypercubeDimensionRelationship fromHypercubeDimension =
				findHypercubeDimensionByDefault(fromDimensionalTaxonomy, fromDimensionDefaultRel);
			HypercubeDimensionRelationship toHypercubeDimension =
				findHypercubeDimensionByDefault(toDimensionalTaxonomy, toDimensionDefaultRel);

			// The default relationship may resolve in one taxonomy only. The missing hypercube
			// dimension is then looked up by equivalence in the other taxonomy, so a changed
			// default still yields an event that names the dimension on both sides.
			if (fromHypercubeDimension == null && toHypercubeDimension != null)
			{
				fromHypercubeDimension = findEquivalentHypercubeDimension(
					dimensionRootDiffInfo, fromDimensionalTaxonomy, toHypercubeDimension);
			}

			if (fromHypercubeDimension != null && toHypercubeDimension == null)
			{
				toHypercubeDimension = findEquivalentHypercubeDimension(
					dimensionRootDiffInfo, toDimensionalTaxonomy, fromHypercubeDimension);
			}

			HasHypercubeRelationship fromHasHypercubeRelationship =
				findHasHypercubeRelationship(fromDimensionalTaxonomy, fromHypercubeDimension);
			HasHypercubeRelationship toHasHypercubeRelationship =
				findHasHypercubeRelationship(toDimensionalTaxonomy, toHypercubeDimension);

			boolean fromNotAll = isNotAll(fromHasHypercubeRelationship);
			boolean toNotAll = isNotAll(toHasHypercubeRelationship);

			final AspectModelEvent aspectModelEvent;
			short type = dimensionDefaultDiffInfo.getType();
			Map<XLinkRoleHolder, AspectsIdentifier> aspectsIdentifierMap = null;

			// The event kind follows which hypercube dimensions were found, not the diff type. An
			// added default whose dimension exists in both taxonomies produces a modified (3)
			// event stored through mapByType[3]. With neither side found, nothing is emitted.
			if ((type == 1) || (type == 2) || (type == 3))
			{
				if (fromHypercubeDimension != null && toHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)3);

					aspectsIdentifierMap = mapByType[3];
				}
				else if (fromHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)2);

					aspectsIdentifierMap = mapByType[2];
				}
				else if (toHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)1);

					aspectsIdentifierMap = mapByType[1];
				}
				else
				{
					aspectModelEvent = null;
				}

				if (aspectModelEvent != null)
				{
					action.addEvent(aspectModelEvent);

					setAspectModelIdentifiers(
						fromHasHypercubeRelationship, fromHypercubeDimension,
						fromDimensionDefaultRel, null, null, fromNotAll,
						toHasHypercubeRelationship, toHypercubeDimension,
						toDimensionDefaultRel, null, null, toNotAll,
						aspectModelEvent, aspectsIdentifierMap, visitedRelationships, pi);
				}
			}
			else
			{
				aspectModelEvent = null;
			}

			event = aspectModelEvent;
		}
		else if (diffInfo instanceof DimensionDomainRelationshipDiffInfo)
		{
			DimensionDomainRelationshipDiffInfo dimensionDomainRelDiffInfo = (DimensionDomainRelationshipDiffInfo)diffInfo;
			DimensionRootDiffInfo dimensionRootDiffInfo = dimensionDomainRelDiffInfo.getDimensionRootDiffInfo();

			DimensionDomainRelationshipEx fromDimensionDomainRelEx =
				dimensionDomainRelDiffInfo.getFirstDimensionDomainRelationship();
			DimensionDomainRelationshipEx toDimensionDomainRelEx =
				dimensionDomainRelDiffInfo.getSecondDimensionDomainRelationship();

			DimensionDomainRelationship fromDimensionDomainRel = getDimensionDomainRelationship(
				fromDimensionDomainRelEx);
			DimensionDomainRelationship toDimensionDomainRel = getDimensionDomainRelationship(
				toDimensionDomainRelEx);

			DimensionalTaxonomy fromDimensionalTaxonomy = asDimensionalTaxonomy(
				dimensionDomainRelDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy toDimensionalTaxonomy = asDimensionalTaxonomy(
				dimensionDomainRelDiffInfo.getDimensionRootDiffInfo().getSecondObject());

			// Resolves to the hypercube dimension whose explicit dimension lists this exact domain
			// relationship, then fills a missing side by equivalence as for defaults.
			HypercubeDimensionRelationship fromHypercubeDimension =
				findHypercubeDimensionByDomain(fromDimensionalTaxonomy, fromDimensionDomainRel);
			HypercubeDimensionRelationship toHypercubeDimension =
				findHypercubeDimensionByDomain(toDimensionalTaxonomy, toDimensionDomainRel);

			if (fromHypercubeDimension == null && toHypercubeDimension != null)
			{
				fromHypercubeDimension = findEquivalentHypercubeDimension(
					dimensionRootDiffInfo, fromDimensionalTaxonomy, toHypercubeDimension);
			}

			if (fromHypercubeDimension != null && toHypercubeDimension == null)
			{
				toHypercubeDimension = findEquivalentHypercubeDimension(
					dimensionRootDiffInfo, toDimensionalTaxonomy, fromHypercubeDimension);
			}

			HasHypercubeRelationship fromHasHypercubeRelationship =
				findHasHypercubeRelationship(fromDimensionalTaxonomy, fromHypercubeDimension);
			HasHypercubeRelationship toHasHypercubeRelationship =
				findHasHypercubeRelationship(toDimensionalTaxonomy, toHypercubeDimension);

			boolean fromNotAll = isNotAll(fromHasHypercubeRelationship);
			boolean toNotAll = isNotAll(toHasHypercubeRelationship);

			final AspectModelEvent aspectModelEvent;
			short type = dimensionDomainRelDiffInfo.getType();
			Map<XLinkRoleHolder, AspectsIdentifier> aspectsIdentifierMap = null;

			if ((type == 1) || (type == 2) || (type == 3))
			{
				if (fromHypercubeDimension != null && toHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)3);

					aspectsIdentifierMap = mapByType[3];
				}
				else if (fromHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)2);

					aspectsIdentifierMap = mapByType[2];
				}
				else if (toHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)1);

					aspectsIdentifierMap = mapByType[1];
				}
				else
				{
					aspectModelEvent = null;
				}

				if (aspectModelEvent != null)
				{
					action.addEvent(aspectModelEvent);

					setAspectModelIdentifiers(
						fromHasHypercubeRelationship, fromHypercubeDimension,
						null, fromDimensionDomainRel, null, fromNotAll,
						toHasHypercubeRelationship, toHypercubeDimension,
						null, toDimensionDomainRel, null, toNotAll,
						aspectModelEvent, aspectsIdentifierMap, visitedRelationships, pi);
				}
			}
			else
			{
				aspectModelEvent = null;
			}

			event = aspectModelEvent;
		}
		else if (diffInfo instanceof DomainMemberRelationshipDiffInfo)
		{
			DomainMemberRelationshipDiffInfo domainMemberRelDiffInfo = (DomainMemberRelationshipDiffInfo)diffInfo;
			DimensionRootDiffInfo dimensionRootDiffInfo = domainMemberRelDiffInfo.getDimensionRootDiffInfo();

			DomainMemberRelationshipEx fromDomainMemberRelEx = domainMemberRelDiffInfo.getFirstDomainMemberRelationship();
			DomainMemberRelationshipEx toDomainMemberRelEx = domainMemberRelDiffInfo.getSecondDomainMemberRelationship();

			DomainMemberRelationship fromDomainMemberRel = getDomainMemberRelationship(fromDomainMemberRelEx);
			DomainMemberRelationship toDomainMemberRel = getDomainMemberRelationship(toDomainMemberRelEx);

			DimensionalTaxonomy fromDimensionalTaxonomy = asDimensionalTaxonomy(
				domainMemberRelDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy toDimensionalTaxonomy = asDimensionalTaxonomy(
				domainMemberRelDiffInfo.getDimensionRootDiffInfo().getSecondObject());

			// Domain-member diffs resolve in three steps: to the dimension-domain relationship
			// whose tree contains the member relationship, then to the hypercube dimension, then
			// to the has-hypercube relationship. A step missing on one side is filled by
			// equivalence from the other side.
			DimensionDomainRelationship fromDimensionDomainRel =
				findDimensionDomainRelationship(fromDimensionalTaxonomy, fromDomainMemberRel);
			DimensionDomainRelationship toDimensionDomainRel =
				findDimensionDomainRelationship(toDimensionalTaxonomy, toDomainMemberRel);

			if (fromDimensionDomainRel == null && toDimensionDomainRel != null)
			{
				fromDimensionDomainRel = findEquivalentDomainRelationship(
					dimensionRootDiffInfo, fromDimensionalTaxonomy, toDimensionDomainRel);
			}

			if (fromDimensionDomainRel != null && toDimensionDomainRel == null)
			{
				toDimensionDomainRel = findEquivalentDomainRelationship(
					dimensionRootDiffInfo, toDimensionalTaxonomy, fromDimensionDomainRel);
			}

			HypercubeDimensionRelationship fromHypercubeDimension =
				findHypercubeDimensionByDomain(fromDimensionalTaxonomy, fromDimensionDomainRel);
			HypercubeDimensionRelationship toHypercubeDimension =
				findHypercubeDimensionByDomain(toDimensionalTaxonomy, toDimensionDomainRel);

			if (fromHypercubeDimension == null && toHypercubeDimension != null)
			{
				fromHypercubeDimension = findEquivalentHypercubeDimension(
					dimensionRootDiffInfo, fromDimensionalTaxonomy, toHypercubeDimension);
			}

			if (fromHypercubeDimension != null && toHypercubeDimension == null)
			{
				toHypercubeDimension = findEquivalentHypercubeDimension(
					dimensionRootDiffInfo, toDimensionalTaxonomy, fromHypercubeDimension);
			}

			HasHypercubeRelationship fromHasHypercubeRelationship =
				findHasHypercubeRelationship(fromDimensionalTaxonomy, fromHypercubeDimension);
			HasHypercubeRelationship toHasHypercubeRelationship =
				findHasHypercubeRelationship(toDimensionalTaxonomy, toHypercubeDimension);

			boolean fromNotAll = isNotAll(fromHasHypercubeRelationship);
			boolean toNotAll = isNotAll(toHasHypercubeRelationship);

			final AspectModelEvent aspectModelEvent;
			short type = domainMemberRelDiffInfo.getType();
			Map<XLinkRoleHolder, AspectsIdentifier> aspectsIdentifierMap = null;

			if ((type == 1) || (type == 2) || (type == 3))
			{
				if (fromHypercubeDimension != null && toHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)3);

					aspectsIdentifierMap = mapByType[3];
				}
				else if (fromHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)2);

					aspectsIdentifierMap = mapByType[2];
				}
				else if (toHypercubeDimension != null)
				{
					aspectModelEvent = (AspectModelEvent)report.createComponent(
						VersioningComponent.COMPONENT_TYPE_ASPECT_MODEL_EVENT, (short)1);

					aspectsIdentifierMap = mapByType[1];
				}
				else
				{
					aspectModelEvent = null;
				}

				if (aspectModelEvent != null)
				{
					action.addEvent(aspectModelEvent);

					setAspectModelIdentifiers(
						fromHasHypercubeRelationship, fromHypercubeDimension,
						null, fromDimensionDomainRel, fromDomainMemberRel, fromNotAll,
						toHasHypercubeRelationship, toHypercubeDimension,
						null, toDimensionDomainRel, toDomainMemberRel, toNotAll,
						aspectModelEvent, aspectsIdentifierMap, visitedRelationships, pi);
				}
			}
			else
			{
				aspectModelEvent = null;
			}

			event = aspectModelEvent;
		}

		// An event with no children carries no identifiers. This happens when
		// setAspectModelIdentifiers returned early for an already visited relationship, when its
		// aspects went into an identifier owned by an earlier event, or when a has-hypercube side
		// lacked a role. Such events are removed.
		if (event != null)
		{
			if (event.getChildren().size() == 0)
			{
				action.removeChild(event);
			}
			else if (event instanceof AspectModelEvent)
			{
				aspectModelEventList.add((AspectModelEvent)event);
			}
		}
	}

	/**
	 * True only for a has-hypercube relationship of type NOT_ALL; null counts as false. Callers
	 * use the flag to mark dimensions as excluded.
	 */
	private boolean isNotAll(HasHypercubeRelationship hasHypercubeRelationship)
	{
		if (hasHypercubeRelationship != null && hasHypercubeRelationship.getType() == HasHypercubeRelationshipType.NOT_ALL)
		{
			return true;
		}

		return false;
	}

	/**
	 * Applies removeExcludedDimensions to whichever aspect sides the event has.
	 */
	private void removeEmptyAspectDimensions(AspectModelEvent aspectModelEvent)
	{
		boolean removed = false;

		AspectsIdentifier fromAspectsIdentifier = aspectModelEvent.getFromAspects();
		AspectsIdentifier toAspectsIdentifier = aspectModelEvent.getToAspects();

		if (fromAspectsIdentifier != null)
		{
			if (!removeExcludedDimensions(fromAspectsIdentifier))
			{
				removed = true;
			}
		}

		if (toAspectsIdentifier != null)
		{
			if (!removeExcludedDimensions(toAspectsIdentifier))
			{
				removed = true;
			}
		}

		if (removed)
		{
		}
	}

	/**
	 * Takes the first explicit dimension marked excluded and the first non-excluded explicit
	 * dimension with the same dimension item or declaration. It removes each member of the
	 * excluded dimension from the other one, then removes the excluded dimension. Example:
	 * including members A, B, C and excluded member B leave A and C. Only one excluded dimension
	 * is handled per call.
	 */
	private boolean removeExcludedDimensions(AspectsIdentifier aspectsIdentifier)
	{
		ExplicitDimension excludingDimension = findExplicitDimension(aspectsIdentifier, null, true);

		if (excludingDimension != null)
		{
			ExplicitDimension includingDimension = findExplicitDimension(
				aspectsIdentifier, excludingDimension, false);

			// Returns false with the excluded dimension left in place when there is no including
			// dimension. It also returns false at the first excluded member with no match, keeping
			// any removals already made.
			if (includingDimension == null)
			{
				return false;
			}

			VersioningComponentList members = excludingDimension.getMembers();

			for (int i = 0, n = members.size(); i < n; i++)
			{
				Member member = findMatchingMember(includingDimension, (Member)members.get(i));

				if (member == null)
				{
					return false;
				}

				includingDimension.removeMember(member);
			}

			aspectsIdentifier.removeAspect(excludingDimension);
		}

		return true;
	}

	/**
	 * Scans explicit dimension aspects in order. A null anchor matches any dimension; otherwise
	 * the dimension item or the element declaration must be the same object. The excluded flag
	 * selects dimensions whose custom excluded attribute is exactly true, or all others, so an
	 * excluded anchor is never returned by a search with false.
	 */
	private ExplicitDimension findExplicitDimension(AspectsIdentifier aspectsIdentifier, ExplicitDimension anchor, boolean excluded)
	{
		VersioningComponentList aspects = aspectsIdentifier.getAspects();

		for (int i = 0, n = aspects.size(); i < n; i++)
		{
			Aspect aspect = (Aspect)aspects.get(i);

			if (aspect.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_EXPLICIT_DIMENSION))
			{
				ExplicitDimension dimension = (ExplicitDimension)aspect;

				if (anchor == null ||
					dimension.getExplicitDimensionItem() == anchor.getExplicitDimensionItem() ||
					dimension.getElementDecl() == anchor.getElementDecl())
				{
					String excludedAttrValue = dimension.getAttributeValue("http://www.belnonex.com/xbrl/versioning", "excluded");

					if ((excluded && "true".equals(excludedAttrValue)) ||
						(!excluded && (!("true".equals(excludedAttrValue)))))
					{
						return dimension;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first member with the same domain member or declaration object. A null anchor
	 * returns the first member.
	 */
	private Member findMatchingMember(ExplicitDimension dimension, Member anchor)
	{
		VersioningComponentList members = dimension.getMembers();

		for (int i = 0, n = members.size(); i < n; i++)
		{
			Member member = (Member)members.get(i);

			if (anchor == null ||
				member.getDomainMember() == anchor.getDomainMember() ||
				member.getElementDecl() == anchor.getElementDecl())
			{
				return member;
			}
		}

		return null;
	}

	/**
	 * Null-safe: a missing relationship or primary item gives null.
	 */
	private ElementDecl getPrimaryItemElementDecl(HasHypercubeRelationship hasHypercubeRelationship)
	{
		PrimaryItem primaryItem = hasHypercubeRelationship != null ? hasHypercubeRelationship.getPrimaryItem() : null;

		return primaryItem != null ? primaryItem.getElementDecl() : null;
	}

	private ElementDecl getHypercubeElementDecl(HasHypercubeRelationship hasHypercubeRelationship)
	{
		Hypercube hypercube = hasHypercubeRelationship != null ? hasHypercubeRelationship.getHypercube() : null;

		return hypercube != null ? hypercube.getElementDecl() : null;
	}

	/**
	 * True when the declaration, or its owning schema, has an added or removed entry in the
	 * dimensional diff. A null declaration, no entry, or only a modified entry gives false.
	 */
	private boolean isDimensionModified(DimensionRootDiffInfo dimensionDiffInfo, ElementDecl elementDecl)
	{
		if (elementDecl != null)
		{
			ElementDeclDiffInfo elementDiffInfo = DiffUtils.getElementDeclDiffInfo(dimensionDiffInfo, elementDecl);

			if (elementDiffInfo != null &&
				(elementDiffInfo.getType() == 1 || elementDiffInfo.getType() == 2))
			{
				return true;
			}

			XMLSchemaDiffInfo schemaDiffInfo = DiffUtils.getXMLSchemaDiffInfo(dimensionDiffInfo, elementDecl.getOwnerXMLSchema());

			if (schemaDiffInfo != null &&
				(schemaDiffInfo.getType() == 1 || schemaDiffInfo.getType() == 2))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * DRS counterpart of setRelationshipSetIdentifiers that takes link role and arcrole strings
	 * instead of link information. The axis is left unset only when both sides have role, arcrole,
	 * parent and child, and is otherwise DRS-descendant-or-self. Every caller fills one side only,
	 * so all its events get that axis.
	 */
	private void setDrsRelationshipSetIdentifiers(String fromLinkroleURI, String fromArcroleURI,
		String toLinkroleURI, String toArcroleURI, ElementDecl fromParentDecl, ElementDecl fromChildDecl,
		ElementDecl toParentDecl, ElementDecl toChildDecl, RelationshipSetModelEvent relationshipSetModelEvent)
	{
		Report report = relationshipSetModelEvent.getOwnerReport();

		String axis;

		if ((fromLinkroleURI != null && fromArcroleURI != null && fromParentDecl != null && fromChildDecl != null) &&
			(toLinkroleURI != null && toArcroleURI != null && toParentDecl != null && toChildDecl != null))
		{
			axis = null;
		}
		else
		{
			axis = "DRS-descendant-or-self";
		}

		// A side with a null link role, arcrole or parent gets no identifier; an event left with
		// no identifier is later removed as empty.
		if (fromLinkroleURI != null && fromArcroleURI != null && fromParentDecl != null)
		{
			RelationshipSetIdentifier fromRelationshipSetIdentifier = (RelationshipSetIdentifier)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER,
				(short)1);

			relationshipSetModelEvent.setFromRelationshipSet(fromRelationshipSetIdentifier);

			setDrsRelationshipSet(fromLinkroleURI, fromArcroleURI, fromParentDecl, fromChildDecl, axis, fromRelationshipSetIdentifier);
		}

		if (toLinkroleURI != null && toArcroleURI != null && toParentDecl != null)
		{
			RelationshipSetIdentifier toRelationshipSetIdentifier = (RelationshipSetIdentifier)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER,
				(short)2);

			relationshipSetModelEvent.setToRelationshipSet(toRelationshipSetIdentifier);

			setDrsRelationshipSet(toLinkroleURI, toArcroleURI, toParentDecl, toChildDecl, axis, toRelationshipSetIdentifier);
		}
	}

	/**
	 * Writes a relationship set whose link and arc names use the linkbase namespace string and
	 * entry 3 of VersioningUtils' name tables. Unlike setRelationshipSet, it writes no order,
	 * weight, preferred label or user attributes.
	 */
	private void setDrsRelationshipSet(String linkroleURI, String arcroleURI,
		ElementDecl parentDecl, ElementDecl childDecl, String axis, RelationshipSetIdentifier relationshipSetIdentifier)
	{
		Report report = relationshipSetIdentifier.getOwnerReport();

		String linkNamespaceURI = "http://www.xbrl.org/2003/linkbase";
		String linkLocalName = VersioningUtils.XLINK_NAMES[3];
		String arcNamespaceURI = "http://www.xbrl.org/2003/linkbase";
		String arcLocalName = VersioningUtils.ARC_NAMES[3];

		RelationshipSet relationshipSet = (RelationshipSet)report.createComponent(
			VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET);

		relationshipSetIdentifier.addRelationshipSet(relationshipSet);

		relationshipSet.setLinkrole(linkroleURI);
		relationshipSet.setArcrole(arcroleURI);

		if (!StringUtils.isNullOrEmpty(linkNamespaceURI) && !StringUtils.isNullOrEmpty(linkLocalName))
		{
			relationshipSet.setLink(linkNamespaceURI, linkLocalName);
		}

		if (!StringUtils.isNullOrEmpty(arcNamespaceURI) && !StringUtils.isNullOrEmpty(arcLocalName))
		{
			relationshipSet.setArc(arcNamespaceURI, arcLocalName);
		}

		Relationships relationships = (Relationships)report.createComponent(
			VersioningComponent.COMPONENT_TYPE_RELATIONSHIPS);

		relationshipSet.addRelationships(relationships);

		relationships.setFromElementDecl(parentDecl);

		if (childDecl != null)
		{
			relationships.setToElementDecl(childDecl);
		}

		if (axis != null)
		{
			relationships.setAxis(axis);
		}
	}

	/**
	 * Describes the from and to hypercube dimensions of an aspect event. For each present side, an
	 * AspectsIdentifier is reused from the map by primary item, then by hypercube, or else
	 * created, attached to this event and stored under both keys. A reused identifier stays on the
	 * earlier event, so this event can end up empty.
	 */
	private void setAspectModelIdentifiers(
		HasHypercubeRelationship fromHasHypercubeRelationship,
		HypercubeDimensionRelationship fromHypercubeDimension,
		DimensionDefaultRelationship fromDimensionDefaultRel,
		DimensionDomainRelationship fromDimensionDomainRel,
		DomainMemberRelationship fromDomainMemberRel,
		boolean fromNotAll,
		HasHypercubeRelationship toHasHypercubeRelationship,
		HypercubeDimensionRelationship toHypercubeDimension,
		DimensionDefaultRelationship toDimensionDefaultRel,
		DimensionDomainRelationship toDimensionDomainRel,
		DomainMemberRelationship toDomainMemberRel,
		boolean toNotAll,
		AspectModelEvent aspectModelEvent,
		Map<XLinkRoleHolder, AspectsIdentifier> aspectsIdentifierMap,
		Set<HypercubeDimensionRelationship> visitedRelationships,
		ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = aspectModelEvent.getOwnerReport();

		// Returns at once if either dimension was already visited, so each relationship appears
		// once in the whole report; the event then stays empty and is removed by the caller.
		if ((fromHypercubeDimension != null && visitedRelationships.contains(fromHypercubeDimension)) ||
			(toHypercubeDimension != null && visitedRelationships.contains(toHypercubeDimension)))
		{
			return;
		}

		if (fromHypercubeDimension != null)
		{
			visitedRelationships.add(fromHypercubeDimension);

			Hypercube fromHypercube = fromHypercubeDimension.getHypercube();
			PrimaryItem fromPrimary = fromHasHypercubeRelationship != null ? fromHasHypercubeRelationship.getPrimaryItem() : null;
			// The lookup tries the primary item first, so dimensions of different hypercubes under
			// one primary item share a single identifier.
			AspectsIdentifier aspectsIdentifier = fromPrimary != null ? aspectsIdentifierMap.get(fromPrimary) : null;

			if (aspectsIdentifier == null)
			{
				aspectsIdentifier = aspectsIdentifierMap.get(fromHypercube);
			}

			if (aspectsIdentifier == null)
			{
				aspectsIdentifier = (AspectsIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_ASPECTS_IDENTIFIER, (short)1);

				aspectModelEvent.setFromAspects(aspectsIdentifier);

				if (fromPrimary != null)
				{
					aspectsIdentifierMap.put(fromPrimary, aspectsIdentifier);
				}

				aspectsIdentifierMap.put(fromHypercube, aspectsIdentifier);
			}

			setAspectsIdentifier(
				fromHasHypercubeRelationship, fromHypercubeDimension,
				fromDimensionDefaultRel, fromDimensionDomainRel, fromDomainMemberRel,
				fromNotAll, aspectsIdentifier, pi);
		}

		if (toHypercubeDimension != null)
		{
			visitedRelationships.add(toHypercubeDimension);

			Hypercube toHypercube = toHypercubeDimension.getHypercube();
			PrimaryItem toPrimary = toHasHypercubeRelationship != null ? toHasHypercubeRelationship.getPrimaryItem() : null;
			AspectsIdentifier aspectsIdentifier = toPrimary != null ? aspectsIdentifierMap.get(toPrimary) : null;

			if (aspectsIdentifier == null)
			{
				aspectsIdentifier = aspectsIdentifierMap.get(toHypercube);
			}

			if (aspectsIdentifier == null)
			{
				aspectsIdentifier = (AspectsIdentifier)report.createComponent(
					VersioningComponent.COMPONENT_TYPE_ASPECTS_IDENTIFIER, (short)2);

				aspectModelEvent.setToAspects(aspectsIdentifier);

				if (toPrimary != null)
				{
					aspectsIdentifierMap.put(toPrimary, aspectsIdentifier);
				}

				aspectsIdentifierMap.put(toHypercube, aspectsIdentifier);
			}

			setAspectsIdentifier(
				toHasHypercubeRelationship, toHypercubeDimension,
				toDimensionDefaultRel, toDimensionDomainRel, toDomainMemberRel,
				toNotAll, aspectsIdentifier, pi);
		}
	}

	/**
	 * Adds the primary item as a concept unless the identifier already holds it, then adds the
	 * dimension as explicit or typed, marked excluded when notAll is set. Dimension item types
	 * other than explicit and typed add nothing. Dimensions are not deduplicated here; the visited
	 * set upstream prevents repeats.
	 */
	private void setAspectsIdentifier(HasHypercubeRelationship hasHypercubeRelationship,
		HypercubeDimensionRelationship hypercubeDimension,
		DimensionDefaultRelationship dimensionDefaultRel,
		DimensionDomainRelationship dimensionDomainRel,
		DomainMemberRelationship domainMemberRel, boolean notAll,
		AspectsIdentifier aspectsIdentifier, ProcessInformation pi)
		throws VersioningProcessorException
	{
		PrimaryItem primaryItem = hasHypercubeRelationship != null ? hasHypercubeRelationship.getPrimaryItem() : null;
		// Concepts added here always get a DRS network with the descendant-or-self axis.
		String axis = "descendant-or-self";

		if (primaryItem != null && !hasConcept(primaryItem, aspectsIdentifier))
		{
			addConcept(primaryItem, aspectsIdentifier, axis);
		}

		DimensionItem dimensionItem = hypercubeDimension.getDimensionItem();

		if (dimensionItem.getType() == DimensionItemType.EXPLICIT)
		{
			addExplicitDimension((ExplicitDimensionItem)dimensionItem, aspectsIdentifier, notAll);
		}
		else if (dimensionItem.getType() == DimensionItemType.TYPED)
		{
			addTypedDimension((TypedDimensionItem)dimensionItem, aspectsIdentifier, notAll, pi);
		}
	}

	/**
	 * Compares by identity of the primary item or of its element declaration.
	 */
	private boolean hasConcept(PrimaryItem primaryItem, AspectsIdentifier aspectsIdentifier)
	{
		VersioningComponentList concepts = aspectsIdentifier.getConcepts();

		for (int i = 0, n = concepts.size(); i < n; i++)
		{
			Concept concept = (Concept)concepts.get(i);

			if (concept.getPrimaryItem() == primaryItem ||
				concept.getElementDecl() == primaryItem.getElementDecl())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Creates a concept aspect bound to the primary item's declaration and the item itself. A
	 * non-null axis adds a DRS network carrying the primary item's link role.
	 */
	private void addConcept(PrimaryItem primaryItem, AspectsIdentifier aspectsIdentifier, String axis)
	{
		Report report = aspectsIdentifier.getOwnerReport();

		ElementDecl elementDecl = primaryItem.getElementDecl();
		String linkroleURI = primaryItem.getXLinkRole();

		Concept concept = (Concept)report.createComponent(VersioningComponent.COMPONENT_TYPE_CONCEPT);

		aspectsIdentifier.addConcept(concept);

		concept.setElementDecl(elementDecl);
		concept.setPrimaryItem(primaryItem);

		if (axis != null)
		{
			DRSNetwork drsNetwork = (DRSNetwork)report.createComponent(
				VersioningComponent.COMPONENT_TYPE_DRS_NETWORK);

			concept.setDRSNetwork(drsNetwork);

			drsNetwork.setLinkrole(linkroleURI);
			drsNetwork.setAxis(axis);
		}
	}

	/**
	 * Adds an explicit dimension aspect whose members come from every domain the dimension item
	 * points to. One set shared across all domains stops a member reached from two domains, or
	 * through a cycle, from being added twice.
	 */
	private void addExplicitDimension(ExplicitDimensionItem dimensionItem, AspectsIdentifier aspectsIdentifier, boolean excluded)
		throws VersioningProcessorException
	{
		Report report = aspectsIdentifier.getOwnerReport();

		ExplicitDimension explicitDimension = (ExplicitDimension)report.createComponent(
			VersioningComponent.COMPONENT_TYPE_EXPLICIT_DIMENSION);

		aspectsIdentifier.addExplicitDimension(explicitDimension);

		explicitDimension.setElementDecl(dimensionItem.getElementDecl());
		explicitDimension.setExplicitDimensionItem(dimensionItem);

		// NotAll dimensions get excluded set to true in the custom versioning namespace under
		// prefix fjver; removeExcludedDimensions later reads this attribute.
		if (excluded)
		{
			declareNamespace(explicitDimension, "fjver", "http://www.belnonex.com/xbrl/versioning");
			explicitDimension.setAttribute("http://www.belnonex.com/xbrl/versioning", "excluded", "true");
		}

		Set<DomainMember> addedDomainMembers = new HashSet<DomainMember>();

		ElementDecl defaultDomainMemberElementDecl = dimensionItem.getDefaultDomainMemberDecl();
		DimensionDomainRelationshipList dimensionDomainRels = dimensionItem.getDimensionDomainRelationships();

		for (int i = 0, n = dimensionDomainRels.size(); i < n; i++)
		{
			DimensionDomainRelationship rel = dimensionDomainRels.get(i);
			// The domain head's own usable flag comes from its dimension-domain relationship; the
			// usable flag of each child below is read from the child itself.
			addDomainMembers(defaultDomainMemberElementDecl, rel.getDomainMember(), rel.isUsable(), explicitDimension, addedDomainMembers);
		}
	}

	/**
	 * Does nothing when the namespace already has a prefix in scope. Otherwise the declaration
	 * goes on the report root when the prefix is free, or on the component itself when the prefix
	 * is bound to another namespace higher up, so that the local declaration shadows it.
	 */
	private void declareNamespace(VersioningComponent component, String prefix, String namespaceURI)
	{
		if (component.getPrefixByNamespaceURIFromAncestorOrSelf(namespaceURI) == null)
		{
			if (component.getNamespaceURIByPrefixFromAncestorOrSelf(prefix) == null)
			{
				component.getOwnerReport().setNamespaceDeclaration(prefix, namespaceURI);
			}
			else
			{
				component.setNamespaceDeclaration(prefix, namespaceURI);
			}
		}
	}

	/**
	 * Walks a domain tree depth first. Every member is visited and its children followed, but only
	 * usable members are attached to the dimension, so an unusable head can still contribute
	 * usable children. Because of the holding set, a member first reached as unusable is not
	 * reconsidered through a later path.
	 */
	private void addDomainMembers(ElementDecl defaultDomainMemberElementDecl, DomainMember domainMember, boolean usable,
		ExplicitDimension explicitDimension, Set<DomainMember> holdingSet)
		throws VersioningProcessorException
	{
		Report report = explicitDimension.getOwnerReport();

		if (holdingSet.contains(domainMember))
		{
			return;
		}

		holdingSet.add(domainMember);

		ElementDecl elementDecl = domainMember.getElementDecl();
		Member member = (Member)report.createComponent(VersioningComponent.COMPONENT_TYPE_MEMBER);

		if (usable)
		{
			explicitDimension.addMember(member);
		}

		member.setElementDecl(elementDecl);
		member.setDomainMember(domainMember);

		if (defaultDomainMemberElementDecl != null && domainMember.getElementDecl() == defaultDomainMemberElementDecl)
		{
		}

		DomainMemberList childDomainMembers = domainMember.getChildren();

		for (int i = 0, n = childDomainMembers.size(); i < n; i++)
		{
			addDomainMembers(defaultDomainMemberElementDecl, childDomainMembers.get(i),
				childDomainMembers.get(i).isUsable(), explicitDimension, holdingSet);
		}
	}

	/**
	 * Typed dimensions have no members; only the declaration, the item and the excluded marker are
	 * set.
	 */
	private void addTypedDimension(TypedDimensionItem typedDimensionItem,
		AspectsIdentifier aspectsIdentifier, boolean excluded, ProcessInformation pi)
		throws VersioningProcessorException
	{
		Report report = aspectsIdentifier.getOwnerReport();

		TypedDimension typedDimension = (TypedDimension)report.createComponent(
			VersioningComponent.COMPONENT_TYPE_TYPED_DIMENSION);

		aspectsIdentifier.addTypedDimension(typedDimension);

		typedDimension.setElementDecl(typedDimensionItem.getElementDecl());
		typedDimension.setTypedDimensionItem(typedDimensionItem);

		if (excluded)
		{
			declareNamespace(typedDimension, "fjver", "http://www.belnonex.com/xbrl/versioning");
			typedDimension.setAttribute("http://www.belnonex.com/xbrl/versioning", "excluded", "true");
		}
	}

	private HasHypercubeRelationship getHasHypercubeRelationship(HasHypercubeRelationshipEx hasHypercubeRelationshipEx)
	{
		return hasHypercubeRelationshipEx != null ? hasHypercubeRelationshipEx.getHasHypercubeRelationship() : null;
	}

	/**
	 * Searches from every root primary item down through child primary items for the first
	 * has-hypercube relationship whose hypercube contains this exact relationship object. The
	 * holding set is shared across roots, so a primary item reachable from several roots is
	 * searched once.
	 */
	private HasHypercubeRelationship findHasHypercubeRelationship(DimensionalTaxonomy dimensionalTaxonomy,
		HypercubeDimensionRelationship hypercubeDimensionRelationship)
	{
		if (dimensionalTaxonomy == null || hypercubeDimensionRelationship == null)
		{
			return null;
		}

		Set<PrimaryItem> holdingSet = new HashSet<PrimaryItem>();

		PrimaryItemList rootPrimaryItems = dimensionalTaxonomy.getRootPrimaryItems();

		for (int i = 0, n = rootPrimaryItems.size(); i < n; i++)
		{
			HasHypercubeRelationship ancestorRelationship = findHasHypercubeRelationshipOf(
				hypercubeDimensionRelationship, rootPrimaryItems.get(i), holdingSet);

			if (ancestorRelationship != null)
			{
				return ancestorRelationship;
			}
		}

		return null;
	}

	/**
	 * Checks this primary item's direct has-hypercube relationships before recursing into its
	 * children, so the first match in depth-first order wins.
	 */
	private HasHypercubeRelationship findHasHypercubeRelationshipOf(HypercubeDimensionRelationship descendantRelationship,
		PrimaryItem ancestorPrimaryItem, Set<PrimaryItem> holdingSet)
	{
		if (holdingSet.contains(ancestorPrimaryItem))
		{
			return null;
		}

		holdingSet.add(ancestorPrimaryItem);

		HasHypercubeRelationshipList directHasHypercubeRelationships = ancestorPrimaryItem.getHasHypercubeRelationships();

		for (int i = 0, n = directHasHypercubeRelationships.size(); i < n; i++)
		{
			HasHypercubeRelationship directHasHypercubeRelationship = directHasHypercubeRelationships.get(i);
			HypercubeDimensionRelationshipList directHypercubeDimensions =
				directHasHypercubeRelationship.getHypercube().getHypercubeDimensionRelationships();

			for (int j = 0, m = directHypercubeDimensions.size(); j < m; j++)
			{
				if (directHypercubeDimensions.get(j) == descendantRelationship)
				{
					return directHasHypercubeRelationship;
				}
			}
		}

		PrimaryItemList childPrimaryItems = ancestorPrimaryItem.getChildPrimaryItems();

		for (int i = 0, n = childPrimaryItems.size(); i < n; i++)
		{
			HasHypercubeRelationship ancestorRelationship = findHasHypercubeRelationshipOf(
				descendantRelationship, childPrimaryItems.get(i), holdingSet);

			if (ancestorRelationship != null)
			{
				return ancestorRelationship;
			}
		}

		return null;
	}

	/**
	 * Returns the first hypercube dimension, in hypercube order, whose explicit dimension item
	 * holds this very default relationship object; typed dimensions are skipped.
	 */
	private HypercubeDimensionRelationship findHypercubeDimensionByDefault(DimensionalTaxonomy dimensionalTaxonomy,
		DimensionDefaultRelationship defaultRelationship)
	{
		if (dimensionalTaxonomy == null || defaultRelationship == null)
		{
			return null;
		}

		HypercubeList hypercubes = dimensionalTaxonomy.getHypercubeSet().getHypercubes();

		for (int i = 0, n = hypercubes.size(); i < n; i++)
		{
			Hypercube hypercube = hypercubes.get(i);

			HypercubeDimensionRelationship hypercubeDimension = findDefaultDimensionRelationship(
				defaultRelationship, hypercube);

			if (hypercubeDimension != null)
			{
				return hypercubeDimension;
			}
		}

		return null;
	}

	private HypercubeDimensionRelationship findDefaultDimensionRelationship(
		DimensionDefaultRelationship defaultRelationship, Hypercube hypercube)
	{
		HypercubeDimensionRelationshipList hypercubeDimensions = hypercube.getHypercubeDimensionRelationships();

		for (int i = 0, n = hypercubeDimensions.size(); i < n; i++)
		{
			HypercubeDimensionRelationship hypercubeDimension = hypercubeDimensions.get(i);
			DimensionItem dimensionItem = hypercubeDimension.getDimensionItem();

			if (dimensionItem.getType() == DimensionItemType.EXPLICIT &&
				((ExplicitDimensionItem)dimensionItem).getDimensionDefaultRelationship() == defaultRelationship)
			{
				return hypercubeDimension;
			}
		}

		return null;
	}

	/**
	 * Same search as findHypercubeDimensionByDefault, keyed instead by a dimension-domain
	 * relationship found in an explicit dimension's list.
	 */
	private HypercubeDimensionRelationship findHypercubeDimensionByDomain(DimensionalTaxonomy dimensionalTaxonomy,
		DimensionDomainRelationship domainRelationship)
	{
		if (dimensionalTaxonomy == null || domainRelationship == null)
		{
			return null;
		}

		HypercubeList hypercubes = dimensionalTaxonomy.getHypercubeSet().getHypercubes();

		for (int i = 0, n = hypercubes.size(); i < n; i++)
		{
			Hypercube hypercube = hypercubes.get(i);

			HypercubeDimensionRelationship hypercubeDimension = findDomainDimensionRelationship(
				domainRelationship, hypercube);

			if (hypercubeDimension != null)
			{
				return hypercubeDimension;
			}
		}

		return null;
	}

	private HypercubeDimensionRelationship findDomainDimensionRelationship(
		DimensionDomainRelationship domainRelationship, Hypercube hypercube)
	{
		HypercubeDimensionRelationshipList hypercubeDimensions = hypercube.getHypercubeDimensionRelationships();

		for (int i1 = 0, n1 = hypercubeDimensions.size(); i1 < n1; i1++)
		{
			HypercubeDimensionRelationship hypercubeDimension = hypercubeDimensions.get(i1);
			DimensionItem dimensionItem = hypercubeDimension.getDimensionItem();

			if (dimensionItem.getType() == DimensionItemType.EXPLICIT)
			{
				DimensionDomainRelationshipList dimensionDomainRelationships = ((ExplicitDimensionItem)dimensionItem).
					getDimensionDomainRelationships();

				for (int i2 = 0, n2 = dimensionDomainRelationships.size(); i2  < n2; i2++)
				{
					if (dimensionDomainRelationships.get(i2) == domainRelationship)
					{
						return hypercubeDimension;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Finds the counterpart of a relationship in the given taxonomy. The first hypercube dimension
	 * wins if it is the same object or if isEquivalent holds in either argument order.
	 */
	private HypercubeDimensionRelationship findEquivalentHypercubeDimension(DimensionRootDiffInfo dimensionRootDiffInfo,
		DimensionalTaxonomy dimensionalTaxonomy, HypercubeDimensionRelationship hypercubeDimensionRelationship)
	{
		if (dimensionalTaxonomy == null || hypercubeDimensionRelationship == null)
		{
			return null;
		}

		HypercubeList hypercubes = dimensionalTaxonomy.getHypercubeSet().getHypercubes();

		for (int i = 0, n = hypercubes.size(); i < n; i++)
		{
			Hypercube hypercube = hypercubes.get(i);

			HypercubeDimensionRelationship equivalentHypercubeDimension = findEquivalentInHypercube(
				dimensionRootDiffInfo, hypercubeDimensionRelationship, hypercube);

			if (equivalentHypercubeDimension != null)
			{
				return equivalentHypercubeDimension;
			}
		}

		return null;
	}

	private HypercubeDimensionRelationship findEquivalentInHypercube(DimensionRootDiffInfo dimensionRootDiffInfo,
		HypercubeDimensionRelationship hypercubeDimensionRelationship, Hypercube hypercube)
	{
		HypercubeDimensionRelationshipList hypercubeDimensions = hypercube.getHypercubeDimensionRelationships();

		for (int i1 = 0, n1 = hypercubeDimensions.size(); i1 < n1; i1++)
		{
			HypercubeDimensionRelationship hypercubeDimension = hypercubeDimensions.get(i1);

			if (hypercubeDimension == hypercubeDimensionRelationship ||
				dimensionRootDiffInfo.isEquivalent(hypercubeDimension, hypercubeDimensionRelationship) ||
				dimensionRootDiffInfo.isEquivalent(hypercubeDimensionRelationship, hypercubeDimension))
			{
				return hypercubeDimension;
			}
		}

		return null;
	}

	/**
	 * Returns the first dimension-domain relationship, across all explicit dimension items, whose
	 * domain tree contains the member relationship.
	 */
	private DimensionDomainRelationship findDimensionDomainRelationship(DimensionalTaxonomy dimensionalTaxonomy,
		DomainMemberRelationship domainMemberRelationship)
	{
		if (dimensionalTaxonomy == null || domainMemberRelationship == null)
		{
			return null;
		}

		DimensionItemList explicitDimensionItems = dimensionalTaxonomy.getDimensionItemSet().getExplicitDimensionItems();

		for (int i = 0, n = explicitDimensionItems.size(); i < n; i++)
		{
			DimensionDomainRelationship dimensionDomainRelationship = findDomainRelationshipInItem(
				domainMemberRelationship, (ExplicitDimensionItem)explicitDimensionItems.get(i));

			if (dimensionDomainRelationship != null)
			{
				return dimensionDomainRelationship;
			}
		}

		return null;
	}

	/**
	 * One holding set is shared across all domains of this dimension item, so a member reachable
	 * from two of its domains is searched once.
	 */
	private DimensionDomainRelationship findDomainRelationshipInItem(
		DomainMemberRelationship domainMemberRelationship, ExplicitDimensionItem explicitDimensionItem)
	{
		Set<DomainMember> holdingSet = new HashSet<DomainMember>();

		DimensionDomainRelationshipList dimensionDomainRelationships = explicitDimensionItem.
			getDimensionDomainRelationships();

		for (int i = 0, n = dimensionDomainRelationships.size(); i < n; i++)
		{
			DimensionDomainRelationship dimensionDomainRelationship = dimensionDomainRelationships.get(i);

			if (isMemberOfDomain(domainMemberRelationship, dimensionDomainRelationship.getDomainMember(), holdingSet))
			{
				return dimensionDomainRelationship;
			}
		}

		return null;
	}

	/**
	 * True when some node in the tree under domainMember is the relationship's domain and the
	 * relationship's member is one of that node's direct children; both are compared by identity.
	 * An already visited node returns false, which stops cycles.
	 */
	private boolean isMemberOfDomain(DomainMemberRelationship memberRelationship, DomainMember domainMember, Set<DomainMember> holdingSet)
	{
		if (holdingSet.contains(domainMember))
		{
			return false;
		}
		else
		{
			holdingSet.add(domainMember);
		}

		DomainMemberList children = domainMember.getChildren();

		for (int i = 0, n = children.size(); i < n; i++)
		{
			if (children.get(i) == memberRelationship.getMember() &&
				domainMember == memberRelationship.getDomain())
			{
				return true;
			}
		}

		for (int i = 0, n = children.size(); i < n; i++)
		{
			if (isMemberOfDomain(memberRelationship, children.get(i), holdingSet))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the counterpart of a dimension-domain relationship in the given taxonomy by identity
	 * or by isEquivalent in either order, returning the first match in item order.
	 */
	private DimensionDomainRelationship findEquivalentDomainRelationship(DimensionRootDiffInfo dimensionRootDiffInfo,
		DimensionalTaxonomy dimensionalTaxonomy, DimensionDomainRelationship dimensionDomainRelationship)
	{
		if (dimensionalTaxonomy == null || dimensionDomainRelationship == null)
		{
			return null;
		}

		DimensionItemList explicitDimensionItems = dimensionalTaxonomy.getDimensionItemSet().getExplicitDimensionItems();

		for (int i = 0, n = explicitDimensionItems.size(); i < n; i++)
		{
			DimensionDomainRelationship equivalentDomainRelationship = findEquivalentInDimensionItem(dimensionRootDiffInfo,
				dimensionDomainRelationship, (ExplicitDimensionItem)explicitDimensionItems.get(i));

			if (equivalentDomainRelationship != null)
			{
				return equivalentDomainRelationship;
			}
		}

		return null;
	}

	private DimensionDomainRelationship findEquivalentInDimensionItem(DimensionRootDiffInfo dimensionRootDiffInfo,
		DimensionDomainRelationship dimensionDomainRelationship, ExplicitDimensionItem explicitDimensionItem)
	{
		DimensionDomainRelationshipList dimensionDomainRelationships = explicitDimensionItem.
			getDimensionDomainRelationships();

		for (int i1 = 0, n1 = dimensionDomainRelationships.size(); i1 < n1; i1++)
		{
			DimensionDomainRelationship siblingDomainRelationship = dimensionDomainRelationships.get(i1);

			if (siblingDomainRelationship == dimensionDomainRelationship ||
				dimensionRootDiffInfo.isEquivalent(siblingDomainRelationship, dimensionDomainRelationship) ||
				dimensionRootDiffInfo.isEquivalent(dimensionDomainRelationship, siblingDomainRelationship))
			{
				return siblingDomainRelationship;
			}
		}

		return null;
	}

	private HypercubeDimensionRelationship getHypercubeDimensionRelationship(HypercubeDimensionRelationshipEx hypercubeDimensionRelationshipEx)
	{
		return hypercubeDimensionRelationshipEx != null ? hypercubeDimensionRelationshipEx.getHypercubeDimensionRelationship() : null;
	}

	private DimensionDefaultRelationship getDimensionDefaultRelationship(DimensionDefaultRelationshipEx dimensionDefaultRelationshipEx)
	{
		return dimensionDefaultRelationshipEx != null ? dimensionDefaultRelationshipEx.getDimensionDefaultRelationship() : null;
	}

	private DimensionDomainRelationship getDimensionDomainRelationship(DimensionDomainRelationshipEx dimensionDomainRelationshipEx)
	{
		return dimensionDomainRelationshipEx != null ? dimensionDomainRelationshipEx.getDimensionDomainRelationship() : null;
	}

	private DomainMemberRelationship getDomainMemberRelationship(DomainMemberRelationshipEx domainMemberRelationshipEx)
	{
		return domainMemberRelationshipEx != null ? domainMemberRelationshipEx.getDomainMemberRelationship() : null;
	}

	/**
	 * Root diff objects are typed Object; any value that is not a DimensionalTaxonomy, including
	 * null, becomes null.
	 */
	private DimensionalTaxonomy asDimensionalTaxonomy(Object object)
	{
		return object instanceof DimensionalTaxonomy ? (DimensionalTaxonomy)object : null;
	}

	/**
	 * Only ElementDecl anchors count. Any other anchor, or a null model, gives null, which callers
	 * treat as a missing side.
	 */
	private ElementDecl getResourceAnchor(ResourceLinkModel resourceLinkModel)
	{
		return resourceLinkModel != null && resourceLinkModel.getAnchor() instanceof ElementDecl ? (ElementDecl)resourceLinkModel.getAnchor() : null;
	}

	private ElementDecl getChildAnchor(RelationLinkModel relationLinkModel)
	{
		return relationLinkModel != null && relationLinkModel.getChildRelationLink().getAnchor() instanceof ElementDecl ? (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor() : null;
	}

	private ElementDecl getParentAnchor(RelationLinkModel relationLinkModel)
	{
		return relationLinkModel != null && relationLinkModel.getParentRelationLink().getAnchor() instanceof ElementDecl ? (ElementDecl)relationLinkModel.getParentRelationLink().getAnchor() : null;
	}

	private LinkInformation getLinkInformation(RelationLinkModel relationLinkModel)
	{
		return relationLinkModel != null ? relationLinkModel.getLinkInformation() : null;
	}

	/**
	 * The URI maps must yield Strings; the callers cast each element as they read it.
	 */
	private Iterator<String> toStringIterator(Iterator URIs)
	{
		return (Iterator<String>)URIs;
	}

	/**
	 * Requires the process error handler to be a VersioningErrorHandler. Whether a reported error
	 * stops processing is decided by that handler.
	 */
	private void reportMessage(VersioningProcessorException e, ProcessInformation pi) throws VersioningProcessorException
	{
		((VersioningErrorHandler)pi.getErrorHandler()).message(e);
	}

	private void reportError(VersioningProcessorException e, ProcessInformation pi) throws VersioningProcessorException
	{
		((VersioningErrorHandler)pi.getErrorHandler()).error(e);
	}

	/**
	 * Invalid child and invalid fragment codes become an invalid element content error naming the
	 * component's QName. Any other code is reported with the exception's description and the
	 * component as location, against the report's system id.
	 */
	private void handleDataException(VersioningComponent component, VersioningDataException e,
		ProcessInformation pi) throws VersioningProcessorException
	{
		if (e.getCode() == VersioningDataException.ERROR_INVALID_CHILD ||
			e.getCode() == VersioningDataException.ERROR_INVALID_FRAGMENT)
		{
			reportInvalidComponent(component, e, pi);
		}
		else
		{
			Object[] params = new Object[] {component};

			reportError(new VersioningProcessorException(e.getDescription(),
				e, params, null, pi.getReportSystemId(), -1, -1), pi);
		}
	}

	/**
	 * Builds the error from the component's QName and the exception message, and locates it using
	 * the component-specific system id.
	 */
	private void reportInvalidComponent(VersioningComponent component, Exception e, ProcessInformation pi)
		throws VersioningProcessorException
	{
		VersioningProcessorException.VersioningProcessorExceptionCode code =
			VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT;

		String[] messageParams = new String[] {VersioningUtils.getQName(component), e.getMessage()};
		Object[] locationParams = new Object[] {component};

		reportError(new VersioningProcessorException(code, messageParams,
			locationParams, null, pi.getReportSystemId(component), -1, -1), pi);
	}

	/**
	 * Informational message with no parameters, issued before a dimensional taxonomy is built from
	 * a taxonomy set.
	 */
	private void reportDimensionCreationFailure(ProcessInformation pi) throws VersioningProcessorException
	{
		VersioningProcessorException.VersioningProcessorExceptionCode code = VersioningProcessorException.MESSAGE_CREATING_DIMENSIONS;

		reportMessage(new VersioningProcessorException(
			code, null, null, null, null, -1, -1), pi);
	}
}
