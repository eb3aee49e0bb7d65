package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalContextListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierSchemeImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierValueImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectScenarioElementsImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectSegmentElementsImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.DocumentFragment;

/**
 * Table Model util class
 */
public class RNTableUtils {


	public static UserElement[] resolvedEntity(DimensionalInstance dimIns, UserElement[] acceptedElems, FLAspectEntityIdentifier entity, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		List<UserElement> entityAcceptedElems = new ArrayList<UserElement>();

		//create Set Context
		Set<Context> setContext = new HashSet<Context>();
		for (UserElement acceptedElem : acceptedElems) {
			// Only type 2 and type 3 elements are cast to Item. Elsewhere in this class type 2 is
			// read as NumericItem and type 3 as NonNumericItem.
			if (acceptedElem != null  && (3 == acceptedElem.getElementType() || 2 == acceptedElem.getElementType())) {
				setContext.add(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext());
			}
		}

		//create Entity Scheme and Value
		String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);
		String value = RNEditableTableUtils.createEntityIdentifierValue(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);

		Set<Context> acceptedSetContext = resolvedEntity(scheme, value, setContext, layoutModelInformation);

		// The second pass keeps the input order and drops nulls and non-item elements.
		for (UserElement acceptedElem : acceptedElems) {
			if (acceptedElem != null && (3 == acceptedElem.getElementType() || 2 == acceptedElem.getElementType()) && acceptedSetContext.contains(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext())) {
				entityAcceptedElems.add(acceptedElem);
			}
		}
		// When nothing matches, the result is an empty array, never null.
		return (UserElement[])entityAcceptedElems.toArray(new UserElement[0]);
	}


	public static UserElement[] resolvedEntity(DimensionalInstance dimIns, UserElement[] acceptedElems, Identifier id, LayoutModelInformation layoutModelInformation) {
		List<UserElement> entityAcceptedElems = new ArrayList<UserElement>();

		//create Set Context
		Set<Context> setContext = new HashSet<Context>();
		for (UserElement acceptedElem : acceptedElems) {
			if (acceptedElem != null  && (3 == acceptedElem.getElementType() || 2 == acceptedElem.getElementType())) {
				setContext.add(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext());
			}
		}

		//create Entity Scheme and Value
		String scheme = id.getScheme();
		String value = id.getValue();

		Set<Context> acceptedSetContext = resolvedEntity(scheme, value, setContext, layoutModelInformation);

		for (UserElement acceptedElem : acceptedElems) {
			if (acceptedElem != null && (3 == acceptedElem.getElementType() || 2 == acceptedElem.getElementType()) && acceptedSetContext.contains(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext())) {
				entityAcceptedElems.add(acceptedElem);
			}
		}
		return (UserElement[])entityAcceptedElems.toArray(new UserElement[0]);
	}


	public static boolean resolvedEntity(DimensionalInstance dimIns, UserElement userElem, String scheme, String value, LayoutModelInformation layoutModelInformation) {
		if (userElem != null  && (3 == userElem.getElementType() || 2 == userElem.getElementType())) {
			return hasEntity(scheme, value, ((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext());
		} else {
			return false;
		}
	}


	public static boolean resolvedEntity(DimensionalInstance dimIns, UserElement userElem, FLAspectEntityIdentifier entity, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {

		//create Entity Scheme and Value
		String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);
		String value = RNEditableTableUtils.createEntityIdentifierValue(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);

		// Scheme and value are resolved before the type check, so that resolution runs even for
		// elements that return false.
		if (userElem != null  && (3 == userElem.getElementType() || 2 == userElem.getElementType())) {
			return hasEntity(scheme, value, ((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext());
		} else {
			return false;
		}
	}


	public static AspectInformation resolvedEntityInformation(FLAspectEntityIdentifier entity, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		// This delegates with no header cell and no header type, using the instance held by
		// layoutModelInformation.
		return resolvedEntityInformation(layoutModelInformation.getDimIns(), entity, tln, null, tbl, null, tableModelTableInfo, layoutModelInformation);
	}


	public static AspectInformation resolvedEntityInformation(DimensionalInstance dimIns, FLAspectEntityIdentifier entity, TLDefinitionNode tln, HeaderCell headerCell, TLTable tbl, HeaderType type,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		//create Entity Scheme and Value
		String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);
		String value = RNEditableTableUtils.createEntityIdentifierValue(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);

		AspectInformation aspectInfo = null;
		// Empty strings are treated like null here. With both scheme and value empty or null, no
		// branch runs and the method returns null, so callers must handle a null result.
		if (scheme != null && scheme.length() > 0 && value != null && value.length() > 0) {
			Identifier id = dimIns.getInstance().createIdentifier(value, scheme);
			aspectInfo = new AspectIdentifierImpl(id, headerCell, type);
		} else if (scheme != null && scheme.length() > 0 && (value == null || value.length() == 0)) {
			aspectInfo = new AspectIdentifierSchemeImpl(scheme, headerCell, type);
		} else if (value != null && value.length() > 0 && (scheme == null || scheme.length() == 0)) {
			aspectInfo = new AspectIdentifierValueImpl(value, headerCell, type);
		}

		return aspectInfo;
	}


	public static Set<Context> resolvedEntity(String scheme, String value, Set<Context> acceptedElems, LayoutModelInformation layoutModelInformation) {
		// The result holds only contexts from the given set, and it is a new set, so the input is
		// not changed.
		Set<Context> entityAcceptedElem = new HashSet<Context>();
		for (Context context : acceptedElems) {
			if (hasEntity(scheme, value, context)) {
				entityAcceptedElem.add(context);
			}
		}
		return entityAcceptedElem;
	}


	private static boolean hasEntity(String scheme, String value, Context context) {
		Identifier id = context.getEntity().getIdentifier();
		boolean boolScheme = true;
		boolean boolValue = true;
		// A null scheme or value acts as a wildcard and matches any identifier, so a null scheme
		// with value "A" matches every context whose identifier value is "A", whatever its scheme.
		// A non-null string must be equal exactly.
		if (scheme != null) {
			if (!scheme.equals(id.getScheme())){
				boolScheme = false;
			}
		}
		if (value != null) {
			if (!value.equals(id.getValue())){
				boolValue = false;
			}
		}
		return (boolScheme && boolValue);
	}



	public static UserElement[] resolvedOcc(UserElement[] acceptedElems, FLAspectOcc occ, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {

		Instance inst = layoutModelInformation.getDimIns().getInstance();
		// Contexts are matched across the whole instance first, then acceptedElems is filtered
		// against that list. Rule types are handled the same way as in the single-element
		// overload.
		if (occ.getOccRuleType() == 0) {
			FLAspectOccFragments aspectFragments = (FLAspectOccFragments)occ;
			String strOcc = aspectFragments.getOcc();
			DocumentFragment df = aspectFragments.getChildElements();
			return getElemsWithContextList(acceptedElems, getContextWithOccFragment(inst.getContexts(), strOcc, df));

		} else if (occ.getOccRuleType() == 1) {
			FLAspectOccXpath aspectXpath = (FLAspectOccXpath)occ;

			String strOcc = aspectXpath.getOcc();

			//create document fragment from Xpath
			DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(tbl, aspectXpath.getSelect(), tln, "node",
					tableModelTableInfo, layoutModelInformation);

			return getElemsWithContextList(acceptedElems, getContextWithOccFragment(inst.getContexts(), strOcc, df));
		} else {
			FLAspectOccEmpty aspectEmpty = (FLAspectOccEmpty)occ;
			String strOcc = aspectEmpty.getOcc();
			return getElemsWithContextList(acceptedElems, getContextWithOccEmpty(inst.getContexts(), strOcc));
		}
	}


	public static boolean resolvedOcc(UserElement userElem, FLAspectOcc occ, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {

		// Rule type 0 carries literal fragments, type 1 an XPath select that is resolved into a
		// fragment, and any other type is cast to the empty-occ rule.
		if (occ.getOccRuleType() == 0) {
			FLAspectOccFragments aspectFragments = (FLAspectOccFragments)occ;
			String strOcc = aspectFragments.getOcc();
			DocumentFragment df = aspectFragments.getChildElements();

			// Only elements of type 2 or 3 have a context. Any other element type falls through to
			// false.
			if (userElem.getElementType() == 3 || userElem.getElementType() == 2) {
				return hasOccFragment(((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext(), strOcc, df);
			}
		} else if (occ.getOccRuleType() == 1) {
			FLAspectOccXpath aspectXpath = (FLAspectOccXpath)occ;
			String strOcc = aspectXpath.getOcc();

			//create document fragment from Xpath
			DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(tbl, aspectXpath.getSelect(), tln, "node", tableModelTableInfo, layoutModelInformation);

			if (userElem.getElementType() == 3 || userElem.getElementType() == 2) {
				return hasOccFragment(((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext(), strOcc, df);
			}

		} else {
			FLAspectOccEmpty aspectEmpty = (FLAspectOccEmpty)occ;
			String strOcc = aspectEmpty.getOcc();
			if (userElem.getElementType() == 3 || userElem.getElementType() == 2) {
				return isOccEmpty(((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext(), strOcc);
			}
		}
		return false;
	}


	public static AspectInformation resolvedOccInformation(FLAspectOcc occ, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		return resolvedOccInformation(occ, tln, null, tbl, null, tableModelTableInfo, layoutModelInformation);
	}


	public static AspectInformation resolvedOccInformation(FLAspectOcc occ, TLDefinitionNode tln, HeaderCell headerCell, TLTable tbl, HeaderType type,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		AspectInformation aspectInfo = null;

		if (occ.getOccRuleType() == 0) {
			FLAspectOccFragments aspectFragments = (FLAspectOccFragments)occ;
			String strOcc = aspectFragments.getOcc();
			DocumentFragment df = aspectFragments.getChildElements();
			// Any occ other than "scenario" or "segment" leaves the result null.
			if (strOcc.equals("scenario")) {
				aspectInfo = new AspectScenarioElementsImpl(df, headerCell, type);
			} else if (strOcc.equals("segment")) {
				aspectInfo = new AspectSegmentElementsImpl(df, headerCell, type);
			}
		} else if (occ.getOccRuleType() == 1) {
			FLAspectOccXpath aspectXpath = (FLAspectOccXpath)occ;
			String strOcc = aspectXpath.getOcc();
			String select = aspectXpath.getSelect();

			// With no select, or a select that resolves to no fragment, the result stays null.
			if (select != null) {
				//create document fragment from Xpath
				DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(tbl, select, tln, "node", tableModelTableInfo, layoutModelInformation);
				if (df != null) {
					if (strOcc.equals("scenario")) {
						aspectInfo = new AspectScenarioElementsImpl(df, headerCell, type);
					} else if (strOcc.equals("segment")) {
						aspectInfo = new AspectSegmentElementsImpl(df, headerCell, type);
					}
				}
			}
		} else {
			FLAspectOccEmpty aspectEmpty = (FLAspectOccEmpty)occ;
			String strOcc = aspectEmpty.getOcc();
			if (strOcc.equals("scenario")) {
				// Empty-occ rules produce aspect information with a null fragment, which marks the
				// absence of a scenario or segment.
				aspectInfo = new AspectScenarioElementsImpl(null, headerCell, type);
			} else if (strOcc.equals("segment")) {
				aspectInfo = new AspectSegmentElementsImpl(null, headerCell, type);
			}
		}

		return aspectInfo;
	}



	private static List<Context> getContextWithOccFragment(ContextList contexts, String strOcc, DocumentFragment df) {
		List<Context> contextList = new ArrayList<Context>();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			if (hasOccFragment(context, strOcc, df)) {
				contextList.add(context);
			}
		}
		return contextList;
	}


	private static List<Context> getContextWithOccEmpty(ContextList contexts, String strOcc) {
		List<Context> contextList = new ArrayList<Context>();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			if (isOccEmpty(context, strOcc)) {
				contextList.add(context);
			}
		}
		return contextList;
	}


	private static boolean hasOccFragment(Context context, String strOcc, DocumentFragment df) {
		// Any occ other than "segment" is checked against the scenario. A misspelled occ is
		// therefore treated as scenario here, while resolvedOccInformation returns null for it.
		if (strOcc.equals("segment")) {
			Segment segment = context.getEntity().getSegment();
			// A context with no segment never matches a fragment, even an empty one. Matching
			// compares the whole node set through XMLUtils.equalsNodes, not single members.
			if (segment != null && XMLUtils.equalsNodes(df, segment.getSegmentElements())) {
				return true;
			}
		} else {
			Scenario scenario = context.getScenario();
			if (scenario != null && XMLUtils.equalsNodes(df, scenario.getScenarioElements())) {
				return true;
			}
		}
		return false;
	}


	private static boolean isOccEmpty(Context context, String strOcc) {
		if (strOcc.equals("segment")) {
			Segment segment = context.getEntity().getSegment();
			// Only a missing segment counts as empty. A segment that is present but has no
			// elements does not.
			if (segment == null) {
				return true;
			}
		} else {
			// Any occ other than "segment" is checked against the scenario, and only a missing
			// scenario counts as empty.
			Scenario scenario = context.getScenario();
			if (scenario == null) {
				return true;
			}
		}
		return false;
	}

	private static UserElement[] getElemsWithContextList(UserElement[] acceptedElems, List<Context> contextWithOcc) {
		List<UserElement> elemsList = new ArrayList<UserElement>();
		int size = acceptedElems.length;
		for (int i = 0; i < size; i++) {
			// Null entries are skipped. The output keeps the input order of the elements that are
			// kept.
			com.belnonex.xml.xbrl.xwand.instance.Item item = (com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElems[i];
			if (item != null && contextWithOcc.contains(item.getContext())) {
				elemsList.add(acceptedElems[i]);
			}
		}
		return elemsList.toArray(new UserElement[0]);
	}


	public static boolean checkContext(DimensionalContext context, ElementDecl decl) {
		return context.containsDimensionItemDecl(decl);
	}


	public static boolean checkContextSubElement(ContextSubElementList subList, QName qName) {
		int size = subList.size();
		for (int i = 0; i < size; i++) {
			ContextSubElement subElem = subList.get(i);
			// This returns on the first match, so an empty list gives false.
			if (check(subElem, qName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean check(ContextSubElement subElem, QName qName) {
		// Only explicit and typed members are compared, by the local name and namespace of their
		// dimension declaration. Any other sub-element type never matches.
		if (subElem.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)) {
			ExplicitMemberElement explicitElem = (ExplicitMemberElement)subElem;
			String localName = explicitElem.getDimensionItemDecl().getName();
			String namespace = explicitElem.getDimensionItemDecl().getNamespace();

			if (localName.equals(qName.getLocalName()) && namespace.equals(qName.getNamespaceURI())) {
				return true;
			}

		} else if (subElem.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
			TypedMemberElement typedElem = (TypedMemberElement)subElem;
			String localName = typedElem.getDimensionItemDecl().getName();
			String namespace = typedElem.getDimensionItemDecl().getNamespace();

			if (localName.equals(qName.getLocalName()) && namespace.equals(qName.getNamespaceURI())) {
				return true;
			}

		}
		return false;
	}


	public static Map<DimensionItem, ElementDecl> getAllDimensionDefault(DimensionalTaxonomy dimTax) {
		DimensionItemSet dimItemSet = dimTax.getDimensionItemSet();
		DimensionItemList explicitDimItemList = dimItemSet.getExplicitDimensionItems();
		// A LinkedHashMap keeps the order in which the taxonomy lists its explicit dimensions.
		Map<DimensionItem, ElementDecl> result = new LinkedHashMap<DimensionItem, ElementDecl>();
		for (int nCount = 0, num = explicitDimItemList.size(); nCount < num; nCount++) {
			DimensionItem explicitDimItem = explicitDimItemList.get(nCount);
			ElementDecl elmDecl = dimItemSet.getDefaultDomainMemberDecl(explicitDimItem.getElementDecl());
			// Explicit dimensions without a default member are left out of the map.
			if (elmDecl != null) {
				result.put(explicitDimItem, elmDecl);
			}
		}
		return result;
	}


	/**
	 * The parameter named context is an element declaration. It matches when its name and
	 * namespace equal the default domain member of the explicit dimension for decl.
	 */
	public static boolean checkDimensionDefault(DimensionalInstance dimIns, ElementDecl decl, ElementDecl context) {
		String localName = context.getName();
		String nameSpace = context.getNamespace();
		//get DimensionItem
		DimensionalTaxonomy dimTax = dimIns.getDimensionalTaxonomy();
		DimensionItemSet dimItemSet = dimTax.getDimensionItemSet();
		DimensionItem explicitDimItem = dimItemSet.getExplicitDimensionItem(null, decl);
		//get default Domain Member Decl
		ElementDecl defaultMember = explicitDimItem.getDefaultDomainMemberDecl();
		// A dimension without a default member never matches.
		if (defaultMember != null) {

			if (defaultMember.getName().equals(localName) && defaultMember.getNamespace().equals(nameSpace)) {
				return true;
			}
		}
		return false;
	}


	public static DimensionalContextListImpl getContextWithDimensionDefault(DimensionalInstance dimIns, ElementDecl decl) {
		DimensionalContextList dimContextList = dimIns.getDimensionalContexts();
		DimensionalContextListImpl resultList = new DimensionalContextListImpl();

		// The declaration's namespace and name form the QName that contexts are searched for.
		QName defaultName = new QName(decl.getNamespace(), decl.getName());
		int num = dimContextList.size();
		for (int nCount = 0; nCount < num; nCount++) {
			DimensionalContext dimContext = dimContextList.get(nCount);

			// A context is kept if a non-empty scenario or segment list has no member for the
			// given dimension name.
			ContextSubElementList scelemList = dimContext.getScenarioElements();
			if (scelemList != null && scelemList.size() > 0) {
				if (!checkContextSubElement(scelemList, defaultName)) {
					resultList.add(dimContext);
				}
			}

			ContextSubElementList selemList = dimContext.getSegmentElements();
			if (selemList != null && selemList.size() > 0) {
				if (!checkContextSubElement(selemList, defaultName)) {
					resultList.add(dimContext);
				}
			}

			// This branch runs only when both lists are non-null and empty. A context where either
			// list is null is not added by this step.
			if (scelemList != null && selemList != null && scelemList.size() == 0 && selemList.size() == 0) {
				resultList.add(dimContext);
			}
		}
		return resultList;
	}



	public static UserElement[] getElemWithContextList(UserElement[] acceptedElems, DimensionalContextListImpl resultList, boolean boolScenario) {
		List<UserElement> UserElementList = new ArrayList<UserElement>();
		int size = acceptedElems.length;
		for (int nCount = 0; nCount < size; nCount++) {
			InstanceElement elem = acceptedElems[nCount];
			if (elem != null) {
				// Type 2 is read as NumericItem and type 3 as NonNumericItem. Other types are
				// never returned.
				switch (elem.getElementType()) {
				case 2:
					if (hasSameContext(resultList, ((NumericItem)elem).getContext())) {
						UserElementList.add(acceptedElems[nCount]);
					}
					break;
				case 3:
					if (hasSameContext(resultList, ((NonNumericItem)elem).getContext())) {
						UserElementList.add(acceptedElems[nCount]);
					}
					break;
				default:
					break;
				}
			}
		}
		return (UserElement[])UserElementList.toArray(new UserElement[0]);
	}


	/**
	 * This is the single-element form of the filter above. It returns false for null or non-item
	 * elements.
	 */
	public static boolean getElemWithContextList(UserElement acceptElem, DimensionalContextListImpl resultList, boolean boolScenario) {
		if (acceptElem != null) {
			switch (acceptElem.getElementType()) {
			case 2:
				if (hasSameContext(resultList, ((NumericItem)acceptElem).getContext())) {
					return true;
				}
				break;
			case 3:
				if (hasSameContext(resultList, ((NonNumericItem)acceptElem).getContext())) {
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}


	/**
	 * Null entries are skipped, and the input order is kept in the result.
	 */
	public static UserElement[] getElemWithContextList(UserElement[] acceptedElems, Set<Context> contextSet) {
		List<UserElement> UserElementList = new ArrayList<UserElement>();
		int size = acceptedElems.length;
		for (int nCount = 0; nCount < size; nCount++) {
			UserElement elem = acceptedElems[nCount];
			if (elem != null) {
				if (hasElemWithContextList(elem, contextSet)) {
					UserElementList.add(acceptedElems[nCount]);
				}
			}
		}
		return (UserElement[])UserElementList.toArray(new UserElement[0]);
	}


	/**
	 * Null entries are skipped, and matching elements keep their input order.
	 */
	public static UserElement[] getElemsWithExpDim(UserElement[] userElems, ElementDecl dimenDecl, ElementDecl memberDecl, LayoutModelInformation layoutModelInformation) {
		List<UserElement> result = new ArrayList<UserElement>();

		int size = userElems.length;
		for (int nCount = 0; nCount < size; nCount++) {
			UserElement elem = userElems[nCount];
			if (elem != null) {
				if (hasElemWithExpDim(elem, dimenDecl, memberDecl, layoutModelInformation)) {
					result.add(userElems[nCount]);
				}
			}
		}
		return (UserElement[])result.toArray(new UserElement[0]);
	}

}
