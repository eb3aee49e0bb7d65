/*
 * Static helpers used while evaluating XBRL formulas against an instance and its taxonomy: concept
 * and datatype tests on element declarations, reading and writing xbrldi explicit and typed
 * members in segment and scenario DOM, walking the dimensional taxonomy for domain members and
 * hypercube patterns, and copying contexts, periods, units, measures and whole instances into a
 * target instance. Copy routines draw fresh ids from an IDCounter through createNonConflictId and
 * register namespace prefixes on the target through addPrefixForNamespace, so one counter per
 * target instance keeps generated ids moving forward. The class holds no mutable static state;
 * only IDCounter carries state between calls. Date-string and int-range helpers round it out.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionHypercubeInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.formula.evaluate.utils.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FLXWandUtils {
	
	/**
	 * Namespace of the xsi:schemaLocation attribute searched for by setSchemaLocationDeclaration.
	 */
	private static final String NS_URI_XMLSCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	private static final DomainMemberElement[] EMPTY_DOMAINMEMBERELEMENT = new DomainMemberElement[0];
	private static final ElementDecl[] EMPTY_ELEMENTDECL = new ElementDecl[0];
	/**
	 * Bit flags for embedMemberElements: bit 0x1 selects typedMember, bit 0x2 selects
	 * explicitMember, and MEMBER_ALL (0x3) selects both.
	 */
	private static final int MEMBER_NONE = 0;
	private static final int MEMBER_TYPED = 0x1;
	private static final int MEMBER_EXPLICIT = 0x2;
	private static final int MEMBER_ALL = MEMBER_TYPED | MEMBER_EXPLICIT;
	
	/**
	 * Options for the segment/scenario walkers: 0 reads both lists, 1 leaves the scenario list
	 * null, 2 leaves the segment list null.
	 */
	private static final int SELECT_SEGMENT_AND_SCENARIO = 0;
	private static final int SELECT_SEGMENT = 1;
	private static final int SELECT_SCENARIO = 2;
	
	/**
	 * Integer bounds as BigInteger so multiplySafely and intRangeCheck can compare exact products
	 * before narrowing to int.
	 */
	private static final BigInteger BIG_MAXINT = BigInteger.valueOf(Integer.MAX_VALUE);
	private static final BigInteger BIG_MININT = BigInteger.valueOf(Integer.MIN_VALUE);
	
	/**
	 * 引数のElementDeclが同一かどうか判定します。
	 * 同一とは、namespace URIとlocalName（name）が等しい場合に限らず、
	 * 同一Taxonomy上に定義されたElementDeclが等しい場合を言います。
	 * 同一Taxonomy上に同じnamespace URIとlocalNameのElementDeclが存在する可能性はありません。
	 * 
	 */
	public static boolean equalsElementDecl(ElementDecl tgt, ElementDecl src){
		// Same object is equal at once, and null on only one side is unequal; otherwise the owner
		// schema and then the name and namespace pair decide.
		if (tgt == src) return true;
		if (tgt == null || src == null) return false;
		if (tgt.getOwnerXMLSchema() == src.getOwnerXMLSchema()) return false;
		if (equals(tgt.getName(), src.getName()) && equals(tgt.getNamespace(), src.getNamespace())) return true;
		return false;
	}

	/**
	 * Concept filterにおいて、指定されたElementが対象となるconceptと同じまたは子孫であるかを確認する場合に使用されます。
	 * @param item 対象となるconcept
	 * @param nsUri QNameのnamespace URI
	 * @param name QNameのlocal name
	 * @return afterAncesotryであるかそうでないかのboolean値
	 */
	public static boolean conceptSubstituesFor(UserElement item, String nsUri, String name){
		// Delegates to the declaration's own substitution check, so the result includes the
		// element itself as well as elements reaching the named one through substitution groups.
		return item.getElementDecl().canSubstituteElement(nsUri, name);
	}
	
	/**
	 * Concept filterにおいて、指定されたElementが対象となるconceptと同じ型定義を持っていることを確認する場合に使用されます。
	 * @param item 対象となるconcept
	 * @param nsUri QNameのnamespace URI
	 * @param name QNameのlocal name
	 * @return 同じ型定義を持っているかそうでないかのboolean値
	 */
	public static boolean datatypeIs(UserElement item, String nsUri, String name){
		// Compares only the declared type's local name and namespace, so a type derived from the
		// named one does not match here; datatypeDerivedFrom covers that case.
		ElementDecl ed = item.getElementDecl();
		return equals(ed.getTypeLocalName(), name) && equals(ed.getTypeNamespaceURI(), nsUri);
	}
	
	/**
	 * Concept filterにおいて、指定されたElementが対象となるconceptと同あるいは子孫derivedFromであるかを確認する場合に使用されます。
	 * @param item 対象となるconcept
	 * @param nsUri QNameのnamespace URI
	 * @param name QNameのlocal name
	 * @return derivedFromであるかそうでないかのboolean値
	 */
	public static boolean datatypeDerivedFrom(UserElement item, String nsUri, String name){
		return item.getElementDecl().hasDescendantOrSelfTypeOf(nsUri, name);
	}
	
	public static boolean isInSubstitutionGroupFor(UserElement item, String nsUri, String name){
		// Excludes the concept that has exactly the given name, then falls back to
		// conceptSubstituesFor, so the result is true only for other elements that substitute for
		// the named one.
		ElementDecl ed = item.getElementDecl();
		if(equals(ed.getName(), name) && equals(ed.getNamespace(), nsUri)){
			return false;
		}
		return conceptSubstituesFor(item, nsUri, name);
	}
	
	/**
	 * 指定されたUserElementが、
	 * 指定されたnamespace URIとlocal nameにより特定されるエレメントの直接の子孫かどうかを確認します。
	 * 参考: substitutionGroupNSURI：substitute for の namespace URI<br/>
	 *      substitutionGroupLname：substitute for のlocal-name
	 * @param item 対象となるconcept
	 * @param nameSpace QNameのnamespace URI
	 * @param localName QNameのlocal name
	 */

	public static boolean substituteDirectlyFor(UserElement item, String nameSpace, String localName){
		// Looks at the declared substitution group head only, one level up; an element two
		// substitution steps away returns false.
		ElementDecl ed = item.getElementDecl();
		if (equals(ed.getSubstitutionGroupLocalName(), localName)){
			if (equals(ed.getSubstitutionGroupNamespaceURI(), nameSpace)) return true;
		}
		return false;
	}

	public static boolean periodEqual(UserElement item, Period period){
		// Maps the context period to the string form held by the declaration; any period that is
		// not instant, including forever, is compared as duration.
		ElementDecl ed = item.getElementDecl();
		String periodType = period.getPeriodType() == Period.PERIOD_TYPE_INSTANT ? "instant" : "duration";
		return periodType.equals(ed.getPeriodType());
	}
	
	public static boolean nil(UserElement item){
		return item.isNil();
	}

	public static Element getDimensionElement(Element[] ers, QName memberName, Map<String,String> prexies){
		// Linear scan returning the first member element whose dimension attribute resolves to
		// memberName; elements whose attribute is missing or empty resolve to null and are
		// skipped.
		for(int i = 0; i < ers.length; i++){
			QName name = getDimItemQName(ers[i], prexies);
			if (name != null){
				if (name.equals(memberName)) return ers[i];
			}
		}
		return null;
	}

	public static QName getDimItemQName(Element er, Map<String,String> prexies){
		// Reads the QName from the dimension attribute, resolved against the element's in-scope
		// namespaces.
		return getQName(er, er.getAttribute("dimension"), prexies);
	}

	public static QName getExpDimMemberQName(Element er, Map<String,String> prexies){
		// For explicit members the member QName is the element's text content, resolved the same
		// way as the dimension attribute.
		return getQName(er, XMLUtils.getElementContent(er), prexies);
	}

	/**
	 * Splits a prefixed value, resolves the prefix through the element's namespace declarations,
	 * and only when that fails searches prexies, whose keys are namespace URIs and values
	 * prefixes, for the same prefix. If neither resolves it the QName carries a null URI, which
	 * will not match a namespaced QName in getDimensionElement. An empty or null value gives null.
	 */
	private static QName getQName(Element er, String value, Map<String,String> prexies){
		if (value == null || value.length() <= 0) return null;
		String prefix = XMLUtils.getNamespacePrefix(value);
		String localName = XMLUtils.getLocalName(value);
		String uri = XMLUtils.getNamespaceURI(er, prefix);
		if (uri == null && prexies != null){
			Iterator itr = prexies.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry me = (Map.Entry)itr.next();
				String nsUri = (String)me.getKey();
				String nsPrefix = (String)me.getValue();
				if (nsPrefix != null && nsPrefix.equals(prefix)){
					uri = nsUri;
					break;
				}
			}
		}
		return new QName(uri, localName);
	}

	public static final Element[] getDimensionElements(Node er){
		// The node itself is scanned as the segment argument with no scenario, so only its direct
		// children are examined.
		return getMemberElements(er, null, MEMBER_ALL);
	}

	public static final Element[] getDimensionElements(Context c){
		// Either fragment may stay null when the context has no entity, segment or scenario;
		// getMemberElements skips null parts, and segment members come before scenario members in
		// the result.
		DocumentFragment segmentFragment = null;
		DocumentFragment scenarioFragment = null;
		ContextEntity ce = c.getEntity();
		if (ce != null && ce.getSegment() != null){
			segmentFragment = ce.getSegment().getSegmentElements();
		}
		if (c.getScenario() != null){
			scenarioFragment = c.getScenario().getScenarioElements();
		}
		return getMemberElements(segmentFragment, scenarioFragment, MEMBER_ALL);
	}

	/*
	 * セグメントおよびシナリオが指定されたDimension Elementをリストします。
	 * 
	 */
	private static final Element[] getMemberElements(Node segmentEr, Node scenarioEr, int kind){
		// Collects in order, segment first and scenario second, and always returns an array, empty
		// when neither part holds members.
		List<Element> list = new ArrayList<Element>();
		if (segmentEr != null) embedMemberElements(segmentEr, kind, list);
		if (scenarioEr != null) embedMemberElements(scenarioEr, kind, list);
		Element[] ers = new Element[list.size()];
		list.toArray(ers);
		return ers;
	}

	private static void embedMemberElements(Node er, int kind, List<Element> list){
		if (er == null) return;
		// all is true when the typed bit is set and target when the explicit bit is set; only
		// direct element children in the xbrldi namespace with the matching local name are added,
		// never nested descendants.
		boolean all = (kind & MEMBER_TYPED) > 0;
		boolean target = (kind & MEMBER_EXPLICIT) > 0;
		NodeList nodes = er.getChildNodes();
		int len = nodes.getLength();
		for(int i = 0; i < len; i++){
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE){
				String nsUri = node.getNamespaceURI();
				String localName = node.getLocalName();
				if ("http://xbrl.org/2006/xbrldi".equals(nsUri)){
					if ((all && "typedMember".equals(localName))
						|| (target && "explicitMember".equals(localName))){
						list.add((Element)node);
					}
				}
			}
		}
	}
	
	/**
	 * segment, scenarioに指定されたデータのうち、
	 * explicitMember, typedMemberのどちらでもないエレメントを取り出す
	 */
	public static final Element[] getNonDimensionalElements(Node frag){
		// A null fragment yields null rather than an empty array, so callers must check; otherwise
		// every direct child element outside the xbrldi namespace is kept, whatever its own
		// namespace.
		if (frag == null) return null;
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = frag.getChildNodes();
		int len = nodes.getLength();
		for(int i = 0; i < len; i++){
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE){
				String nsUri = node.getNamespaceURI();
				if (!"http://xbrl.org/2006/xbrldi".equals(nsUri)){
					list.add((Element)node);
				}
			}
		}
		Element[] ers = new Element[list.size()];
		list.toArray(ers);
		return ers;
	}
	
	private static void setDimensionMember(ExplicitDimensionItem item, Set<ElementDecl> list){
		// For each dimension-domain arc the domain head is added only when the arc is usable, yet
		// its descendants are still walked so usable members below a non-usable head are kept.
		DimensionDomainRelationshipList ddlist = item.getDimensionDomainRelationships();
		int len = ddlist.size();
		for(int i = 0; i < len; i++){
			DimensionDomainRelationship rel = ddlist.get(i);
			DomainMember dm = rel.getDomainMember();
			if (rel.isUsable()){
				list.add(dm.getElementDecl());
			}
			// Passing true makes the walk descend through the whole member tree; the Set removes
			// members reached through more than one arc.
			getDimensionMemberSub(dm.getChildren(), true, list);
		}
	}
	
	private static void getDimensionMemberSub(DomainMemberList members, boolean all, Set<ElementDecl> list){
		// Adds each member whose own usable flag is set and recurses into children when all is
		// true; with all false only one level is visited.
		int len = members.size();
		for(int i = 0; i < len; i++){
			DomainMember dm = members.get(i);
			if (dm.isUsable()){
				list.add(dm.getElementDecl());
			}
			if (all){
				getDimensionMemberSub(dm.getChildren(), all, list);
			}
		}
	}
	
	/**
	 * 指定したexplicit dimensionのdomain memberをTaxonomy上からリストします。
	 */
	public static final ElementDecl[] getExplicitDomainMemberEds(DimensionalTaxonomy taxonomy, String dim_nsUri, String dim_name){
		ElementDecl dim_ed = null;
		// A null namespace skips lookup and yields the shared empty array, as does a name the
		// taxonomy set does not declare.
		if (dim_nsUri != null) dim_ed = taxonomy.getTaxonomySet().getElementDecl(dim_nsUri, dim_name);
		if (dim_ed == null) return EMPTY_ELEMENTDECL;
		return getExplicitDomainMemberEds(taxonomy, dim_ed);
	}
	
	/**
	 * 指定したexplicit dimensionのdomain memberをTaxonomy上からリストします。
	 */
	public static final ElementDecl[] getExplicitDomainMemberEds(DimensionalTaxonomy taxonomy, ElementDecl dim_ed){
		// Dimension items are matched to dim_ed by object identity, so dim_ed must come from the
		// same taxonomy set; the HashSet gives no defined order in the result.
		if (taxonomy == null) return EMPTY_ELEMENTDECL;
		DimensionItemList ditems = taxonomy.getDimensionItemSet().getExplicitDimensionItems();
		Set<ElementDecl> list = new HashSet<ElementDecl>();
		int len = ditems.size();
		for(int i = 0; i < len; i++){
			ExplicitDimensionItem ditem = (ExplicitDimensionItem)ditems.get(i);
			if (ditem.getElementDecl() == dim_ed){
				setDimensionMember(ditem, list);
			}
		}
		return list.toArray(new ElementDecl[list.size()]);
	}
	
	/**
	 * 指定したdimensionがsegment内で指定されている場合はDomainMemberElementを返します。
	 */
	public static DomainMemberElement getDimensionElementInSegment(QName dimensionName, DimensionalContext context){
		return getDimensionDomainMemberElement(SELECT_SEGMENT, dimensionName,  context);
	}
	
	/**
	 * 指定したdimensionがscenario内で指定されている場合はDomainMemberElementを返します。
	 */
	public static DomainMemberElement getDimensionElementInScenario(QName dimensionName, DimensionalContext context){
		return getDimensionDomainMemberElement(SELECT_SCENARIO, dimensionName,  context);
	}
	
	private static DomainMemberElement getDimensionDomainMemberElement(int option, QName dimensionName, DimensionalContext context){
		// Which list is read depends on option: SELECT_SCENARIO nulls the segment list,
		// SELECT_SEGMENT nulls the scenario list, and SELECT_SEGMENT_AND_SCENARIO reads both,
		// segment first.
		ContextSubElementList segList = option == SELECT_SCENARIO ? null : context.getSegmentElements();
		ContextSubElementList scnList = option == SELECT_SEGMENT ? null : context.getScenarioElements();
		ContextSubElementList[] lists = {segList, scnList};
		String nsUri = dimensionName.getNamespaceURI();
		String name = dimensionName.getLocalName();
		
		ElementDecl dim_ed = null;
		// The dimension name is resolved through the taxonomy set owning the context's instance,
		// and members are then matched by declaration identity rather than by name.
		if (nsUri != null) dim_ed = context.getContext().getOwnerInstance().getTaxonomySet().getElementDecl(nsUri, name);
		if (dim_ed == null) return null;
		for(ContextSubElementList list : lists){
			if (list != null){
				int size = list.size();
				for(int i = 0; i < size; i++){
					ContextSubElement se = list.get(i);
					// Non-dimensional content is typed OTHER and skipped; every remaining entry is
					// treated as a DomainMemberElement, and the first whose dimension declaration
					// matches is returned.
					if (se.getType() == ContextSubElementType.OTHER) continue;
					DomainMemberElement dme = (DomainMemberElement)se;
					if (dme.getDimensionItemDecl() == dim_ed) return dme;
				}
			}
		}
		return null;
	}
	
	/**
	 * segmentに定義されたDimensionElementを返します。
	 */
	public static DomainMemberElement[] getDimensionDomainMemberElementsInSegment(DimensionalContext context){
		return getDimensionDomainMemberElements(SELECT_SEGMENT, context);
	}

	/**
	 * scenarioに定義されたDimensionElementを返します。
	 */
	public static DomainMemberElement[] getDimensionDomainMemberElementsInScenario(DimensionalContext context){
		return getDimensionDomainMemberElements(SELECT_SCENARIO, context);
	}
	
	/**
	 * segment, scenarioに定義されたDimensionElementを返します。
	 */
	public static DomainMemberElement[] getDimensionDomainMemberElements(DimensionalContext context){
		return getDimensionDomainMemberElements(SELECT_SEGMENT_AND_SCENARIO, context);
	}
	
	public static ElementDecl[] getVisibleDimensions(DimensionalInstance instance, Item fact){
		// Collects the dimension declarations of every member in segment and scenario; a dimension
		// appearing in both parts is listed twice.
		List l = getDimensionItemInfo(SELECT_SEGMENT_AND_SCENARIO, instance.getDimensionalContext(fact.getContext()), true);
		if (l.size() == 0){
			return EMPTY_ELEMENTDECL;
		} else {
			// The shared empty array serves as the type token for toArray, which allocates a new
			// array of the right size since the list is not empty here.
			return (ElementDecl[])l.toArray(EMPTY_ELEMENTDECL);
		}
	}
	
	private static DomainMemberElement[] getDimensionDomainMemberElements(int option, DimensionalContext context){
		// Returns the shared empty array when nothing is found, so callers must not write into the
		// result.
		List l = getDimensionItemInfo(option, context, false);
		if (l.size() == 0){
			return EMPTY_DOMAINMEMBERELEMENT;
		} else {
			return (DomainMemberElement[])l.toArray(new DomainMemberElement[0]);
		}
	}
	
	/**
	 * Shared walker: with ed true it gathers each member's dimension declaration, otherwise the
	 * member elements themselves, skipping OTHER entries in both modes.
	 */
	private static List getDimensionItemInfo(int option, DimensionalContext context, boolean ed){
		ContextSubElementList segList = option == SELECT_SCENARIO ? null : context.getSegmentElements();
		ContextSubElementList scnList = option == SELECT_SEGMENT ? null : context.getScenarioElements();
		ContextSubElementList[] lists = {segList, scnList};
		ArrayList l = new ArrayList();
		for(ContextSubElementList list : lists){
			if (list != null){
				int size = list.size();
				for(int i = 0; i < size; i++){
					ContextSubElement se = list.get(i);
					if (se.getType() == ContextSubElementType.OTHER) continue;
					if (ed == true){
						l.add(((DomainMemberElement)se).getDimensionItemDecl());
					} else {
						l.add(se);
					}
				}
			}
		}
		return l;
	}
	
	/**
	 * primary itemの型から明示的に定義されたDimension item, HypercubePatternのリストを取得します。
	 * HypercubePatternというのは、あるprimary itemから参照可能なHypercubeおよびhas-hypercubeで指定された
	 * dimension itemのリストのセットです。
	 */
	public static DimensionInfo getExplicitlyDefinedDimensionItemPatterns(DimensionalTaxonomy xtaxonomy, ElementDecl type){
		// Builds a three-level structure: one DimensionLinkroleInfo per primary item of the type,
		// each holding one DimensionHypercubeInfo per inherited has-hypercube arc, each holding
		// the hypercube's dimension items in arc order.
		PrimaryItemList pitems = xtaxonomy.getPrimaryItems(type);
		DimensionLinkroleInfo[] dlinks = new DimensionLinkroleInfo[pitems.size()];
		
		int len = pitems.size();
		for(int i = 0; i < len; i++){
			HasHypercubeRelationshipList hlist = pitems.get(i).getInheritedHasHypercubeRelationships();
			DimensionHypercubeInfo[] dhs = new DimensionHypercubeInfo[hlist.size()];
			int len1 = hlist.size();
			for(int j = 0; j < len1; j++){
				HasHypercubeRelationship hrel = hlist.get(j);
				HypercubeDimensionRelationshipList dlist = hrel.getHypercube().getHypercubeDimensionRelationships();
				DimensionItem[] d_items = new DimensionItem[dlist.size()];
				int len2 = dlist.size();
				for(int k = 0; k < len2; k++){
					DimensionItem d_item = dlist.get(k).getDimensionItem();
					d_items[k] = d_item;
				}
				DimensionHypercubeInfo dhci = new DimensionHypercubeInfo(hrel, d_items);
				dhs[j] = dhci;
			}
			DimensionLinkroleInfo dli = new DimensionLinkroleInfo(dhs);
			dlinks[i] = dli;
		}
		return new DimensionInfo(type, dlinks);
	}
	
	public static List<DimensionLinkroleInfo> selectDimensionItemPatterns(DimensionInfo dimensionInfo, ElementDecl[] excludeDims, QName[] target){
		
		// A null DimensionInfo returns null, not an empty list.
		if (dimensionInfo == null) return null;
		DimensionLinkroleInfo[] linkRoleInfos = dimensionInfo.getDimensionLinkroleInfos();
		
		/*対象となるDimension Itemのリストを取得*/
		Set<QName> unaddedList = new HashSet<QName>();
		// Excluded dimensions and target QNames are merged into one set, so a dimension named in
		// both counts once.
		if (excludeDims != null){
			for(int i = 0; i < excludeDims.length; i++){
				ElementDecl dec = excludeDims[i];
				unaddedList.add(new QName(dec.getNamespace(), dec.getName()));
			}
		}
		if (target != null){
			for(int i = 0; i < target.length; i++){
				unaddedList.add(target[i]);
			}
		}
		QName[] unadded = unaddedList.toArray(new QName[unaddedList.size()]);
		
		List<DimensionLinkroleInfo> selected = new ArrayList<DimensionLinkroleInfo>();
		
		/*unaddedList内のQNameに相当するDimension Itemが定義されたpatternを取得*/
		int len = linkRoleInfos.length;
		// A pattern is kept only if every QName in unadded matches a distinct dimension of that
		// pattern and every dimension left over can be omitted from a context. For example, with
		// pattern dimensions A and B and unadded holding A, the pattern is kept if B is explicit
		// with a default member, and dropped if B is typed or has no default.
		for(int i = 0; i < len; i++){
			DimensionLinkroleInfo rinfo = linkRoleInfos[i];
			DimensionItem[] items = rinfo.getDimensionItems();
			// Working copy of the pattern's declarations; matched slots are set to null so a
			// dimension can satisfy only one QName and leftovers are easy to find afterwards.
			ElementDecl[] eds = new ElementDecl[items.length];
			for(int j = 0; j < items.length; j++){
				eds[j] = items[j].getElementDecl();
			}
			/*linkrole内のunaddedに相当するものがあるか*/
			boolean isNotInLinkrole = false;
			for(int j = 0; j < unadded.length; j++){
				QName qn = unadded[j];
				boolean found = false;
				for(int k = 0; k < eds.length; k++){
					ElementDecl ed = eds[k];
					if (ed == null) continue;
					if (equals(ed.getName(), qn.getLocalName()) && equals(ed.getNamespace(), qn.getNamespaceURI())){
						eds[k] = null;
						found = true;
						break;
					}
				}
				if (found == false){
					isNotInLinkrole = true;
					break;
				}
			}
			/*linkrole内にunaddedに相当するものがあったので*/
			/*さらにunaddedに入っていないDimensionが定義されているかを確認*/
			if (isNotInLinkrole == false){
				for(int j = 0; j < eds.length; j++){
					ElementDecl ed = eds[j];
					if (ed == null) continue;
					// A typed dimension cannot be defaulted, and an explicit one without a default
					// member would have to appear in the context, so either kind left unmatched
					// rules the pattern out.
					if (items[j].getType() == DimensionItemType.TYPED 
						|| (((ExplicitDimensionItem)items[j]).getDefaultDomainMemberDecl() == null)){
						isNotInLinkrole = true;
						break;
					}
				}
			}
			/*条件を満たさないlinkroleは除外*/
			if (isNotInLinkrole) continue;
			selected.add(linkRoleInfos[i]);
		}
		return selected;
	}
	
	/**
	 * 指定したsourceのnamespace prefixを、nameName-prefix mapと共にtargetにコピーします。
	 */
	public static final void addNamespacePrefix(Instance source, Instance target){
		// Only namespaces the target has no prefix for are copied; existing target mappings are
		// never overwritten.
		for(Enumeration e = source.getNamespaceURIs(); e.hasMoreElements();){
			String nsUri = (String)e.nextElement();
			if (target.getNamespacePrefix(nsUri) == null){
				target.putNamespacePrefix(nsUri, source.getNamespacePrefix(nsUri));
			}
		}
	}
	
	/**
	 * instanceに指定namespace uriが含まれる場合に、schemaLocationを設定します。
	 */
	public static final void addSchemaLocationIfNsDeclared(Instance instance, String nsUri, String location){
		// A missing schemaLocation is handled as an empty string so the substring test and the
		// append below work.
		String orgLocation =instance.getSchemaLocation();
		if(orgLocation ==null){
			orgLocation ="";
		}

		/* schemaLocationが無い場合のみschemaLocationを設定します。*/
		if (0 <= orgLocation.indexOf(nsUri)) {
			return ;
		}
		
		boolean find =false;
		for(Enumeration enm =instance.getNamespaceURIs(); enm.hasMoreElements();){
			String nsuri = (String)enm.nextElement();
			if ((null !=nsuri) && (nsuri.equals(nsUri))){
				find = true;
				break;
			}
		}
		// A pair is appended only when the namespace is declared in the instance; otherwise the
		// schemaLocation is left unchanged.
		if (find) {
			instance.setSchemaLocation(orgLocation + " "+nsUri+" "+location);
		}
		return ;
	}

	/**
	 * id重複防止のIDを作成します。
	 */
	public static String createNonConflictId(Instance target, IDCounter counter, String oldId){
		// The caller's id is kept when it is not yet used in the target; a null oldId always falls
		// through to the counter.
		if(oldId != null 
				&& target.isIdUsed(oldId) == false){
			return oldId;
		}
		String id = null;
		// Draws ids until one is unused, so with counter base c and ids c and c_2 already taken
		// the result is c_3.
		do{
			id = counter.nextId();
		} while(target.isIdUsed(id));
		return id;
	}
	
	/**
	 * 指定したIDのContextと同じメンバーを持つ、id重複無しのcopyを作成します。
	 */
	public static Context createCopiedContextWithSameId(Instance target, Context orgCtx, IDCounter counter){
		// Passing false lets the original id be kept if the target does not use it yet.
		return createCopiedContext(target, orgCtx, counter, false);
	}
	
	/**
	 * 指定したIDのContextと同じメンバーを持つ、id重複無しのcopyを作成します。
	 */
	public static Context createCopiedContext(Instance target, Context orgCtx, IDCounter counter, boolean isIdRecreate){
		// The new context is created by the target instance and builds a fresh period, entity,
		// identifier, segment and scenario from the target's factories, so no node object is
		// shared with the source context.
		Context ret = target.createContext();
		// isIdRecreate true forces a counter-generated id even when the original id is free.
		ret.setId(createNonConflictId(target, counter, isIdRecreate ? null : orgCtx.getId()));
		
		Period orgPeriod = orgCtx.getPeriod();
		if (orgPeriod != null){
			ret.setPeriod(createCopiedPeriod(orgPeriod, target));
		}
		ContextEntity orgEntity = orgCtx.getEntity();
		if (orgEntity != null){
			ContextEntity entity = target.createContextEntity();
			ret.setEntity(entity);
			
			Identifier orgIdentifier = orgEntity.getIdentifier();
			if (orgIdentifier != null){
				Identifier id = target.createIdentifier(orgIdentifier.getValue(), orgIdentifier.getScheme());
				entity.setIdentifier(id);
			}
			
			Segment orgSegment = orgEntity.getSegment();
			if (orgSegment != null){
				// The source segment fragment is handed to the new segment object as is; whatever
				// copying happens is up to setSegmentElements.
				Segment segment = createCopiedSegment(orgSegment.getSegmentElements(), target);
				entity.setSegment(segment);
			}
		}
		
		Scenario scenario = orgCtx.getScenario();
		if(scenario != null){	
			Scenario tgtScn = createCopiedScenario(scenario.getScenarioElements(), target);
			ret.setScenario(tgtScn);
		}
		
		return ret;
	}
	
	/**
	 * Periodのコピーを作成します。
	 */
	public static Period createCopiedPeriod(Period orgPeriod, Instance inst){
		Period period = null;
		// Duration and instant are rebuilt from their dates; any other period type is recreated as
		// forever.
		if (orgPeriod.getPeriodType() == Period.PERIOD_TYPE_DURATION){
			Duration dr = (Duration)orgPeriod;
			period = inst.createDuration(dr.getStartDate(), dr.getEndDate());
		} else if (orgPeriod.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
			Instant it = (Instant)orgPeriod;
			period = inst.createInstant(it.getDate());
		} else {
			period = inst.createForever();
		}
		return period;
	}
	
	/**
	 * segmentの内容をコピーしてセグメントオブジェクトを作成します。
	 */
	private static Segment createCopiedSegment(DocumentFragment srcFrag, Instance inst){
		// Thin factory wrapper; it sets the given fragment directly on the new segment.
		Segment segment = inst.createSegment();
		segment.setSegmentElements(srcFrag);
		return segment;
	}
	
	/**
	 * scenarioの内容をコピーしてシナリオオブジェクトを作成します。
	 */
	private static Scenario createCopiedScenario(DocumentFragment scenario, Instance inst){
		// Same pattern as createCopiedSegment, for the scenario fragment.
		Scenario scn = inst.createScenario();
		scn.setScenarioElements(scenario);
		return scn;
	}

	/**
	 * 指定したinstance内のnamespace uri とnamespace prefixの関連をマップに追加します。
	 */
	public static void addPrefixMap(Instance instance, Map<String,String> map){
		// Fills the map as namespace URI to prefix, the layout getQName expects; existing keys for
		// the same URI are overwritten.
		for(Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();){
			String nsuri = (String)e.nextElement();
			map.put(nsuri, instance.getNamespacePrefix(nsuri));
		}
	}

	public static String addPrefixForNamespace(Instance instance, String namespaceURI){
		// Uses the default base p, so a new namespace receives p0, or p1 if p0 is taken, and so
		// on.
		return addPrefixForNamespace(instance, namespaceURI, null);
	}
	
	/**
	 * 指定したinstanceにnamespace uriとprefixの割り当てがない場合に適当なprefixを設定して
	 * その値を返します。
	 */
	public static String addPrefixForNamespace(Instance instance, String namespaceURI, String defPrefix){
		// An existing mapping is returned unchanged; only unmapped namespaces get a generated
		// prefix.
		String prefix = instance.getNamespacePrefix(namespaceURI);
		if (prefix != null) return prefix;
		String prefixBase = (defPrefix == null) ? "p" : defPrefix;
		String newPrefix = null;
		int i = 0;
		// The counter is always appended, even to a supplied defPrefix, so base ns yields ns0
		// first, then ns1 if ns0 already maps to a namespace.
		do{
			newPrefix = prefixBase + i++;
		} while(instance.getNamespaceURI(newPrefix) != null);
		instance.putNamespacePrefix(namespaceURI, newPrefix);
		return newPrefix;
	}
	
	/**
	 * Unitのコピーを作成します。
	 */
	public static Unit createCopiedUnit(Instance target, Unit org, IDCounter counter){
		// The unit id goes through the same conflict check as contexts, keeping the original id
		// when the target does not use it.
		String id = createNonConflictId(target, counter, org.getId());
		// Every unit that is not a multiply unit is treated as a divide; numerator and denominator
		// measures are copied in their original order.
		if (org.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
			Multiply m = (Multiply)org;
			Multiply mn = target.createMultiply(id);
			MeasureList list = m.getMeasures();
			int len = list.size();
			for(int i = 0; i < len; i++){
				Measure orgMeasure = list.get(i);
				mn.addMeasure(createCopiedMeasure(target, org.getOwnerInstance(), orgMeasure));
			}
			return mn;
		} else {
			Divide d = (Divide)org;
			Divide dn = target.createDivide(id);
			
			MeasureList measures = d.getNumeratorMeasures();
			int len = measures.size();
			for(int i = 0; i < len; i++){
				Measure orgMeasure = measures.get(i);
				dn.addNumeratorMeasure(createCopiedMeasure(target, org.getOwnerInstance(), orgMeasure));
			}

			measures = d.getDenominatorMeasures();
			len = measures.size();
			for(int i = 0; i < len; i++){
				Measure orgMeasure = measures.get(i);
				dn.addDenominatorMeasure(createCopiedMeasure(target, org.getOwnerInstance(), orgMeasure));
			}
			return dn;
		}
	}
	
	/**
	 * MeasureのコピーオブジェクトをcloneInstに対して作成します。
	 */
	private static Measure createCopiedMeasure(Instance cloneInst, Instance orgInst, Measure orgMeasure){
		// Only the namespace and local name are carried over to a fresh measure from the clone
		// instance; orgInst is not read.
		Measure copiedMeasure = cloneInst.createMeasure();
		String ns = orgMeasure.getNamespaceURI();
		String lname = orgMeasure.getLocalName();
		copiedMeasure.setValue(ns, lname);
		return copiedMeasure;
	}
	
	/**
	 * instanceのdeep copyを行います。
	 * instanceを変更する可能性のある操作を行う前にコピーを作ります。
	 */
	public static Instance createCopiedInstance(Instance inst, TaxonomySet taxonomySet, XBRLProcessor processor) throws IOException, SAXException, XBRLProcessorException{
		 
		 // The system id is kept so the reloaded copy resolves relative references from the same
		 // base as the original.
		 String path =inst.getSystemId();
		 /*taxonomySetの指定省略時はもとinstanceに関連付いたものを使用します*/
		 TaxonomySet cloneTaxonomy = taxonomySet;
		 if (taxonomySet == null) cloneTaxonomy = inst.getTaxonomySet();
		 
		 /*processorの指定省略時はsilent XBRL Processorを使用します*/
		 XBRLProcessor cloneProcessor = processor;
		 
		 // With no processor supplied a silent one is built here; otherwise the caller's processor
		 // is used and its handler is swapped.
		 if (cloneProcessor == null) cloneProcessor = FLXWandUtils.createSilentXBRLProcessor();
		 XBRLErrorHandler er = cloneProcessor.getErrorHandler();

		 // Errors raised while serialising are suppressed, and the caller's handler is put back
		 // before loading, so only load problems reach it.
		 cloneProcessor.setErrorHandler(new SilentXBRLErrorHandler());
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		 // The deep copy is produced by saving to bytes and parsing them back, which yields an
		 // independent object tree bound to cloneTaxonomy.
		 cloneProcessor.saveInstance(inst, new StreamResult(out));
		 
		 cloneProcessor.setErrorHandler(er);
		 out.flush();
		 ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		 StreamSource streamSource = new StreamSource(in);
		 streamSource.setSystemId(path);
		 return cloneProcessor.loadInstance(cloneTaxonomy, streamSource);
	 }
	
	/**
	 * 指定されたContextのs-equalなContextを検索します。
	 * s-equalなContextが存在しない場合はnullを返します。
	 */
	public static Context getSEqualContext(Instance source, Context ctx){
		// Linear search in list order; the first s-equal context wins, which may be ctx itself
		// when it belongs to source.
		ContextList list = source.getContexts();
		int len = list.size();
		for(int i = 0; i < len; i++){
			Context c = list.get(i);
			if (ctx.s_equals(c)) return c;
		}
		return null;
	}
	
	/**
	 * ２つのContextが同じかどうかを判定します。
	 */
	public static boolean s_equal(Context tgt, Context tgt2){
		if (tgt == tgt2) return true;
		// Both contexts must implement SHashCodeHolder; differing s-hash codes reject a pair
		// cheaply before the full s_equals comparison runs.
		if (((SHashCodeHolder)tgt).getSHashCode() != ((SHashCodeHolder)tgt2).getSHashCode()) return false;
		return tgt.s_equals(tgt2);
	}
	
	/**
	 * 指定されたUnitとs-equalなUnitを検索します。
	 * s-equalなUnitが存在しない場合はnullを返します。
	 */
	public static Unit getSEqualUnit(Instance source, Unit unit){
		// Linear search in list order returning the first unit s-equal to the given one.
		UnitList list = source.getUnits();
		int len = list.size();
		for(int i = 0; i < len; i++){
			Unit u = list.get(i);
			if (unit.s_equals(u)) return u;
		}
		return null;
	}

	public static UserElement[] getTargetAllFacts(Instance source){
		// A null filter returns every element, root included; the root is dropped and all others
		// are cast to UserElement.
		InstanceElementList el = source.getDescendantsAndSelf((InstanceElementFilter)null);
		List<UserElement> l = new ArrayList<UserElement>(el.size());
		int size = el.size();
		for(int i = 0; i < size; i++){
			InstanceElement ie = el.get(i);
			if (ie.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT){
				l.add((UserElement)ie);
			}
		}
		return l.toArray(FormulaUtils.EMPTY_USERELEMENTS);
	}
	
	public static UserElement[] getNonNilFacts(UserElement[] ie){
		List<UserElement> l = new ArrayList<UserElement>(ie.length);
		for(int i = 0; i < ie.length; i++){
			// Root entries are skipped, so dropping them also makes the result a new array.
			if (ie[i].getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) continue;
			if (ie[i].isNil() == false) l.add(ie[i]);
		}
		// When nothing was filtered out the same array is returned, not a copy, so callers share
		// it with the input.
		if (ie.length == l.size()){
			return ie;
		} else {
			return l.toArray(FormulaUtils.EMPTY_USERELEMENTS);
		}
	}
	
	/**
	 * 補助クラス DocumentFragmentと文字列との相互変換を行います。
	 * 指定したnsUriのnamespace prefixを指定したものに置き換えます。
	 */
	public static DocumentFragment stringToDocumentFragment(String orgString, Map nsUri2prefixMap) throws SAXException{
		// nsUri2prefixMap is passed to XMLUtils so namespaces of the parsed content are written
		// with the given prefixes.
		return XMLUtils.stringToDocumentFragment(orgString, nsUri2prefixMap);
	}
	
	/**
	 * 補助クラス DocumentFragmentと文字列との相互変換を行います。
	 */
	public static String documentFragmentToString(DocumentFragment frag){
		return XMLUtils.documentFragmentToString(frag);
	}
	
	/**
	 * 補助クラス DocumentFragmentと文字列との相互変換を行います。
	 */
	public static DocumentFragment stringToDocumentFragment(String orgString) throws SAXException{
		return XMLUtils.stringToDocumentFragment(orgString, null);
	}
	
	public static DocumentFragment importDocumentFragment(Document doc, DocumentFragment frag){
		return XMLUtils.importDocumentFragment(doc, frag);
	}
	
	/**
	 * Null counts as empty, and so does a fragment holding only text, comments or whitespace,
	 * since only element children count.
	 */
	public static boolean isEmptyFragment(DocumentFragment df){
		if (df == null) return true;
		NodeList nl = df.getChildNodes();
		boolean isExistElement = false;
		for(int i = 0, len = nl.getLength(); i < len; i++){
			Node node = nl.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE){
				isExistElement = true;
				break;
			}
		}
		return !isExistElement;
	}
	
	/**
	 * Error Warningを表示しないXBRL Processorを生成します。
	 */
	public static XBRLProcessor createSilentXBRLProcessor(){
		// The processor is set up by the formula factory first and then given a handler that
		// discards every error, warning and message.
		XBRLProcessor ret = new XBRLProcessor();
		FormulaLinkProcessorFactory.setUpXBRLProcessor(ret);
		ret.setErrorHandler(new SilentXBRLErrorHandler());
		return ret;
	}
	
	/**
	 * Error Warningを表示しないXBRL Dimension Processorを生成します。
	 */
	public static XBRLDimensionProcessor createSilentDimensionProcessor(){
		XBRLDimensionProcessor ret = new XBRLDimensionProcessor();
		// Anonymous handler whose four callbacks do nothing, so dimensional validation problems
		// are not reported.
		ret.setErrorHandler(new XBRLDimensionErrorHandler() {
			public void fatalError(XBRLDimensionException ex) {}
			public void error(XBRLDimensionException ex) {}
			public void warning(XBRLDimensionException ex) {}
			public void message(String msg) {}
		});
		return ret;
	}
	
	/**
	 * Error, Warningを表示しないError Handler
	 */
	private static class SilentXBRLErrorHandler implements XBRLErrorHandler {
		/**
		 * Each callback returns without rethrowing, so fatal errors do not stop processing either.
		 */
		public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException{}
		public void error(XBRLProcessorException ex) throws XBRLProcessorException{}
		public void warning(XBRLProcessorException ex) {}
		public void message(XBRLProcessorException ex) {}
	}
	
	/**
	 * 引数のString(namespace URI など)が同一であるか判定します。<br/>
	 * <br/>true: 引数が同一である（要するに引数のStringは例外を除いて同じ値を指すはず）
	 * <br/>false: 引数が同一でない
	 */
	public static final boolean equals(String a, String b){
		if (a == b) return true; // a, b 共にnullの場合等
		if (a == null || b == null) return false; // 片方にnullが入っていた場合
		return a.equals(b); // 最終的にstringの内容が一致しているか判定
	}

	/**
	 * Uses key.equals on each entry, so null entries in base are tolerated; a null key or null
	 * array gives false.
	 */
	private static boolean isIncluded(Object key, Object[] base){
		if (key == null || base == null) return false;
		for(int i = 0; i < base.length; i++){
			if (key.equals(base[i])) return true;
		}
		return false;
	}
	
	/**
	 * 引数のQNameのarrayに指定したQNameが含まれているか判定します。
	 */
	public static boolean isIncluded(QName key, QName[] base){
		return isIncluded(key, (Object[])base);
	}
	
	/**
	 * 引数のStringのarrayに特定のnamespace URIが含まれているか判定します
	 */
	public static boolean isIncluded(String key, String[] base){
		return  isIncluded(key, (Object[])base);
	}
	
	/**
	 * Matches through equalsElementDecl rather than identity; use isIncludedAsSameObject for
	 * identity only.
	 */
	public static boolean isIncluded(ElementDecl key, ElementDecl[] base){
		if (key == null || base == null) return false;
		for(int i = 0; i < base.length; i++){
			if (equalsElementDecl(key, base[i])) return true;
		}
		return false;
	}
	
	public static boolean isIncluded(ElementDecl key, QName[] base){
		// Compares the declaration's name and namespace with each QName, skipping null entries.
		if (key == null || base == null) return false;
		for(int i = 0; i < base.length; i++){
			if (base[i] == null) continue;
			boolean b = equals(key.getName(), base[i].getLocalName()) && equals(key.getNamespace(), base[i].getNamespaceURI());
			if (b) return true;
		}
		return false;
	}
	
	/**
	 * Mirror of the previous overload with the QName as key and declarations as the array.
	 */
	public static boolean isIncluded(QName key, ElementDecl[] base){
		if (base == null || key == null) return false;
		for(int i = 0; i < base.length; i++){
			if (base[i] == null) continue;
			boolean b = equals(key.getLocalName(), base[i].getName()) && equals(key.getNamespaceURI(), base[i].getNamespace());
			if (b) return true;
		}
		return false;
	}
	
	/**
	 * ElementDeclのarrayに特定のElementDeclが含まれているか判定します。
	 * arrayに含まれているかのみを判定し、arrayの要素とのequalsは考慮しません。
	 */
	public static boolean isIncludedAsSameObject(ElementDecl key, ElementDecl[] base){
		// Identity only; an equal declaration held in a different object is not found.
		if (key == null || base == null) return false;
		for(int i = 0; i < base.length; i++){
			if (key ==  base[i]){ 
				return true;
			}
		}
		return false;
	}

	public static String[] getSchemaLocationDeclaration(Node node) {
		// A null node yields an empty array; otherwise schemaLocation values are collected from
		// the node and all descendant elements in document order.
		if (node == null) return new String[0];
		ArrayList<String> list = new ArrayList<String>();
		setSchemaLocationDeclaration(node, list);
		ArrayList<String> namespaces = new ArrayList<String>();
		for(int i = 0, len = list.size(); i < len; i++){
			String[] pvalues = StringUtils.split(list.get(i));
			// Tokens are taken in pairs and only the second of each pair is kept, so for the value
			// ns1 loc1 ns2 loc2 the result holds loc1 and loc2.
			for(int j = 0; j < pvalues.length; j += 2){
				namespaces.add(pvalues[j+1]);
			}
		}
		return namespaces.toArray(new String[0]);
	}
	
	private static void setSchemaLocationDeclaration(Node node, ArrayList<String> list){
		// Only the first xsi:schemaLocation attribute on an element is taken, then the walk
		// recurses into child elements depth first.
		if (node.getNodeType() == Node.ELEMENT_NODE){
			Element resultElement = (Element)node;
			NamedNodeMap nodeMap = resultElement.getAttributes();
			for(int i = 0, len = nodeMap.getLength(); i < len; i++){
				Attr nsattr = (Attr) nodeMap.item(i);
				if (NS_URI_XMLSCHEMA_INSTANCE.equals(nsattr.getNamespaceURI())
						&& "schemaLocation".equals(nsattr.getLocalName())){
					list.add(nsattr.getValue());
					break;
				}
			}
		}
		NodeList children = node.getChildNodes();
		for(int i = 0, len = children.getLength(); i < len; i++){
			Node node2 = children.item(i);
			if (node2.getNodeType() == Node.ELEMENT_NODE){
				setSchemaLocationDeclaration(node2, list);
			}
		}
	}

	/**
	 * Item用 namespace prefixを新instanceに設定します。
	 */
	public static void addItemNamespaceDeclaration(Instance targetInstance, UserElement source){
		// The fact's own prefix becomes the base for the target prefix, so an unmapped namespace
		// with prefix ex is registered as ex0.
		String nsuri = source.getNamespace();
		String prefix = source.getPrefix();
		addPrefixForNamespace(targetInstance, nsuri, prefix);
	}

	/**
	 * Unit用 namespace prefixを新instanceに設定します。
	 */
	public static void addUnitNamespaceDeclaration(Instance targetInstance, Unit source){
		List<Measure>measureList =new ArrayList<Measure>();
		// Gathers every measure, numerator before denominator for divide units, so one loop can
		// register their namespaces.
		if (Unit.UNIT_TYPE_MULTIPLY == source.getUnitType()){
			Multiply mnt =(Multiply)source;
			MeasureList list = mnt.getMeasures();
			for (int i=0,len = list.size();i<len;i++){
				Measure measure = list.get(i);
				measureList.add(measure);
			}
		}else{
			Divide dvd =(Divide)source;
			MeasureList numerator = dvd.getNumeratorMeasures();
			MeasureList denominator = dvd.getDenominatorMeasures();
			for (int i=0,len = numerator.size();i<len;i++){
				Measure measure = numerator.get(i);
				measureList.add(measure);
			}
			for (int i=0,len = denominator.size();i<len;i++){
				Measure measure = denominator.get(i);
				measureList.add(measure);
			}
		}
		//各Measureのnamespace prefixを登録
		for (int i=0,len=measureList.size();i<len;i++){
			Measure mea =measureList.get(i);
			String nsuri = mea.getNamespaceURI();
			// Measure namespaces default to base u, giving u0, u1 and so on; the ISO 4217 currency
			// namespace uses base iso4217 with the counter appended in the same way. Already
			// mapped namespaces keep their prefix.
			String prefix = "u";
			if("http://www.xbrl.org/2003/iso4217".equals(nsuri)){
				prefix = "iso4217";
			}
			addPrefixForNamespace(targetInstance, nsuri, prefix);
		}
		return;
	}
	
	/**
	 * ID生成
	 */
	public static class IDCounter{
		
		/**
		 * count starts at zero, so the first nextId call reaches START and returns the bare base.
		 */
		private static final int START = 1;
		private int count = 0;
		private String baseId;
		private String baseIdPrefix;
		
		public IDCounter(String prefix){
			this.baseId = prefix;
			this.baseIdPrefix = prefix + "_";
		}
		
		/**
		 * Sequence for base c is c, c_2, c_3 and so on; there is no c_1. Each instance keeps its
		 * own count, so share one counter per target to avoid regenerating ids.
		 */
		public String nextId(){
			if (++count == START){
				return baseId;
			} else {
				return baseIdPrefix + count;
			}
		}
	}
	
	/**
	 * ２つのUserElementのarrayが同じコンテントで構成されているかを判定
	 */
	public static boolean isSameSet(UserElement[] l1, UserElement[] l2){
		// Compares by object identity: equal length and every element of l1 present somewhere in
		// l2.
		if (l1.length != l2.length) return false;
		for(int i = 0; i < l1.length; i++){
			boolean found = false;
			for(int j = 0; j < l2.length; j++){
				if (l1[i] == l2[j]){
					found = true;
					break;
				}
			}
			if (found == false) return false;
		}
		return true;
	}
	
	public static final String qname2String(String namespaceURI, String localName){
		// Builds the brace form: {ns}local, just local when the namespace is null or empty, and
		// {ns} alone when the name is missing; both null gives null.
		if (namespaceURI == null && localName == null){
			return null;
		} else if (namespaceURI == null || namespaceURI.length() == 0){
			return localName;
		} else {
			if (localName == null || localName.length() == 0){
				return "{" + namespaceURI + "}";
			}else{
				return "{" + namespaceURI + "}" + localName;
			}
		}
	}
	
	/**
	 * xs:dateTimeをxs:dateに変換します。
	 * @param date xs:dateTime文字列
	 * @param isStartDate trueの場合は前日の日付に変換します
	 */
	public static String createDateStrimg(String date, boolean isStartDate){
		// Only strings ending exactly in T00:00:00 are converted; other values, including dates
		// without time or times other than midnight, come back unchanged.
		if (date == null){
			return null;
		}else if (date.endsWith("T00:00:00") == false){
			return date; // dateTime形式で無い
		}
		
		String newDate = date.substring(0,date.indexOf('T'));
		// For a start date the calendar moves one day back, so a month's first day becomes the
		// previous month's last day; a parse failure returns the original string.
		if (isStartDate){
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			try {
				Date dat = sdFormat.parse(newDate);
				GregorianCalendar gcal = new GregorianCalendar();
				gcal.setTime(dat);
				gcal.add(Calendar.DATE,-1);
				newDate = sdFormat.format(gcal.getTime());
			} catch (ParseException e) {
				return date;
			}
		}
		return newDate;
	}
	
	/**
	 * dateTime or dateからdateTimeに変換します。
	 * @param date xs:date文字列
	 * @param isEndDate trueの場合は翌日の日付に変換します
	 */
	public static String createDateTimeStrimg(String date, boolean isEndDate){
		// dateTime形式の場合は、そのまま返す
		if (date.indexOf('T') != -1){
			return date;
		}
		
		String newDate = null;
		// For an end date the calendar moves one day forward before appending midnight, so a
		// month's last day becomes the next month's first day at T00:00:00; otherwise midnight is
		// appended to the same day.
		if (isEndDate){
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			try {
				Date dat = sdFormat.parse(date);
				GregorianCalendar gcal = new GregorianCalendar();
				gcal.setTime(dat);
				gcal.add(Calendar.DATE,1);
				newDate = sdFormat.format(gcal.getTime());
				newDate += "T00:00:00";
			} catch (ParseException e){
				return date;
			}
		}else{
			newDate = date + "T00:00:00";
		}
		return newDate;
	}
	
	/**
	 * 引数の文字列がnullの場合に空白を戻します。
	 * @param str 対象文字列
	 * @return 引数がnullの場合にString(""), それ以外は引数の文字列
	 */
	public static final String getNonNullString(String str){
		// Lets callers concatenate or compare without null checks.
		return str != null ? str : "";
	}
	
	/**
	 * 引数の文字列がnull及び空白の場合に、nullを返します。
	 * @param str 対象文字列
	 * @return "" or null はnull, それ以外は引数の文字列
	 */
	public static final String getNonEmptyString(String str){
		// Only the empty string is mapped to null; null passes through as null and whitespace-only
		// strings are returned as they are.
		return (str != null && str.length() <= 0) ? null : str;
	}
	
	/**
	 * 指定Dimension ElementがTaxonomy上のhas-hypercube relationが指定されたPrimary Item上でotherが許可されているかを調べます。
	 */
	public static boolean canHaveOtherDomain(DimensionalTaxonomy newTaxo, ElementDecl ed){
		// Scans every root primary item's inherited has-hypercube arcs and compares dimensions by
		// declaration identity, returning on the first qualifying arc.
		PrimaryItemList pitems = newTaxo.getRootPrimaryItems();
		int len = pitems.size();
		for(int i = 0; i < len; i++){
			HasHypercubeRelationshipList hlist = pitems.get(i).getInheritedHasHypercubeRelationships();
			for(int j = 0, len1 = hlist.size(); j < len1; j++){
				HasHypercubeRelationship hhr = hlist.get(j);
				HypercubeDimensionRelationshipList dlist = hhr.getHypercube().getHypercubeDimensionRelationships();
				boolean found = false;
				for(int k = 0, len2 = dlist.size(); k < len2; k++){
					ElementDecl ed1 = dlist.get(k).getDimensionItem().getElementDecl();
					if (ed1 == ed){
						found = true;
						break;
					}
				}
				// 指定Dimensionを含まないopenなhypercubeがあればotherが許可される
				if (!found && !hhr.isClosed()){
					return true;
				}
			}
		}
		return false;
	}
	
	public static String toEscapedURIString(String str) throws MalformedURLException, UnsupportedEncodingException{
		// Delegates to URIUtils to return the absolute escaped form of the string.
		return URIUtils.toEscapedAbsoluteURIString(str);
	}

	/**
	 * instanceにnamespace prefixを複製し、不要な定義を整理します。
	 */
	public static void copyNamespacePrefix(Instance targetInstance) {
		// Prefixes are first copied by NamespacePrexiesCopy, then the two namespaces below are
		// dropped and the ISO 4217 and linkbase prefixes are set to fixed values, replacing any
		// existing mapping for those namespaces.
		NamespacePrexiesCopy copyPfxies =new NamespacePrexiesCopy();
		copyPfxies.copyNamespacePrefixes(targetInstance);
		//不要な定義の削除
		targetInstance.removeNamespacePrefix("http://www.xbrl.org/2001/instance");
		targetInstance.removeNamespacePrefix("http://www.xbrl.org/2001/XLink/xbrllinkbase");
		targetInstance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217",     "iso4217");
		targetInstance.putNamespacePrefix("http://www.xbrl.org/2003/linkbase",     "link");
	}

	public static BigDecimal getRoundedValue(NumericItem item) {
		// Ties are rounded away from zero under half-up rounding, so a value ending in 5 at the
		// rounding digit goes up in magnitude.
		return item.getRoundedValue(BigDecimal.ROUND_HALF_UP);
	}

	public static void setExplicitDimensionInfo(Instance instance, DocumentFragment fragment, QName dimensionName, String memberNamespaceURI, String memberLocalName) {
		// The member namespace is registered on the instance first so the written prefix resolves
		// when the instance is saved; an empty prefix leaves the bare local name.
		String prefix = addPrefixForNamespace(instance, memberNamespaceURI);
		String memberName;
		if (prefix == null || prefix.length() == 0){
			memberName = memberLocalName;
		} else {
			memberName = prefix + ":" + memberLocalName;
		}
		// The text node is created in the fragment's own document and is later imported into the
		// member element.
		Document doc = fragment.getOwnerDocument();
		Node node = doc.createTextNode(memberName);
		setDimensionElementInfo(instance, fragment, dimensionName, true, node);
	}

	public static void setTypedDimensionInfo(Instance instance, DocumentFragment fragment, QName dimensionName, Node node) {
		setDimensionElementInfo(instance, fragment, dimensionName, false, node);
	}

	private static void setDimensionElementInfo(Instance instance, DocumentFragment fragment, QName dimensionName, boolean isExplicit, Node node) {
		Map<String,String> prefixMap = new HashMap<String,String>();
		// The map is built fresh from the instance so getQName can resolve prefixes that appear
		// only in instance-level declarations.
		addPrefixMap(instance, prefixMap);
		Element[] dimmenberElements = getDimensionElements(fragment);
		Element dmEle = getDimensionElement(dimmenberElements, dimensionName, prefixMap);
		Document doc = fragment.getOwnerDocument();
		// No existing member for the dimension, so a new xbrldi element is created; the xbrldi
		// prefix is registered on the instance when missing so the element name and later
		// serialisation agree.
		if (dmEle == null){
			String nsUri = "http://xbrl.org/2006/xbrldi";
			String xbrldi = instance.getNamespacePrefix(nsUri);
			if (xbrldi == null){
				xbrldi = "xbrldi";
				instance.putNamespacePrefix(nsUri, xbrldi);
			}
			String member = null;
			if (isExplicit){
				member = xbrldi.length() == 0 ? "explicitMember" : xbrldi + ":explicitMember";
			} else {
				member = xbrldi.length() == 0 ? "typedMember" : xbrldi + ":typedMember";
			}
			dmEle = doc.createElementNS(nsUri, member);
			
			// The dimension attribute is written as prefix:local using the instance's prefix for
			// the dimension namespace, registering one if needed.
			String prefix = addPrefixForNamespace(instance, dimensionName.getNamespaceURI());
			String dname = (prefix == null || prefix.length() == 0) ? dimensionName.getLocalName() : prefix + ":" + dimensionName.getLocalName();
			dmEle.setAttribute("dimension", dname);
			fragment.appendChild(dmEle);
		}
		// Existing content is removed so the member value is replaced rather than appended; an
		// existing explicit or typed element keeps its kind even if isExplicit differs.
		while(dmEle.hasChildNodes()){
			dmEle.removeChild(dmEle.getFirstChild());
		}
		// Deep import copies the node into the fragment's document, so a typed-member node from
		// another document can be passed in.
		dmEle.appendChild(doc.importNode(node, true));
	}

	public static void setXDTSegment(DimensionalContext contextElemrnt, List<ContextSubElement> out, List<DomainMemberElement> dom) {
		setXDTElement(SELECT_SEGMENT, contextElemrnt, out, dom);
	}

	public static void setXDTScenario(DimensionalContext contextElemrnt, List<ContextSubElement> out, List<DomainMemberElement> dom) {
		setXDTElement(SELECT_SCENARIO, contextElemrnt, out, dom);
	}
	
	private static void setXDTElement(int option, DimensionalContext contextElemrnt, List<ContextSubElement> out, List<DomainMemberElement> dom) {
		// Partitions the chosen list or lists: OTHER entries go to out and all others to dom,
		// preserving order with segment before scenario.
		ContextSubElementList segList = option == SELECT_SCENARIO ? null : contextElemrnt.getSegmentElements();
		ContextSubElementList scnList = option == SELECT_SEGMENT ? null : contextElemrnt.getScenarioElements();
		ContextSubElementList[] eles = {segList, scnList};
		for(ContextSubElementList list : eles) {
			if (list != null){
				int len = list.size();
				for(int i = 0; i < len; i++){
					ContextSubElement ele = list.get(i);
					if (ele.getType() == ContextSubElementType.OTHER) {
						out.add(ele);
					} else {
						dom.add((DomainMemberElement)ele);
					}
				}
			}
		}
	}

	/*
	 * 掛け算時のオーバーフローをチェックする。
	 * @throws ArithmeticException
	 */
	public static int multiplySafely(int cardinalNumber1, int cardinalNumber2)
		throws ArithmeticException {
		
		// The product is exact in BigInteger, so overflow is detected before narrowing; for
		// example 65536 times 65536 is 4294967296, above the int maximum, and throws.
		BigInteger larg1 = BigInteger.valueOf(cardinalNumber1);
		BigInteger larg2 = BigInteger.valueOf(cardinalNumber2);
		BigInteger larg3 = larg1.multiply(larg2); 
		if(larg3.compareTo(BIG_MAXINT) == 1 || larg3.compareTo(BIG_MININT) == -1) {
			throw new ArithmeticException("Integer overflow");
		}
		return larg3.intValue();
	}
	
	public static BigInteger intRangeCheck(BigInteger larg)
		throws ArithmeticException {
		// Returns the same BigInteger when it lies within the int range, and throws
		// ArithmeticException otherwise.
		if(larg.compareTo(BIG_MAXINT) == 1 || larg.compareTo(BIG_MININT) == -1) {
			throw new ArithmeticException("Integer overflow");
		}
		return larg;
	}
	
	/**
	 * 明示的に定義されたDimension ItemのElementDecl一覧を取得する。
	 * @param dimItemSet
	 * @return ElementDecl[]
	 */
	public static ElementDecl[] getExplicitDimensionsDTS(DimensionItemSet dimItemSet){
		// The set keeps each explicit dimension declaration once; the array order is not defined.
		DimensionItemList dimItems = dimItemSet.getExplicitDimensionItems();
		Set<ElementDecl> dimensions = new HashSet<ElementDecl>();
		int len = dimItems.size();
		for(int i = 0; i < len; i++){
			DimensionItem ditem = dimItems.get(i);
			dimensions.add(ditem.getElementDecl());
		}
		return dimensions.toArray(new ElementDecl[0]);
	}
}
