package com.belnonex.xml.xbrl.analyzer.schema;

import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerOption;
import com.belnonex.xml.xbrl.analyzer.common.XBRLFileInfo;
import com.belnonex.xml.xbrl.analyzer.linkbase.LinkbaseAnalyzer;
import com.belnonex.xml.xbrl.analyzer.util.DOMUtilities;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The schema analyzer of XBRL taxonomy analysis system.
 */
public class SchemaAnalyzer
{

	static public final String NS_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	static public final String LOCAL_SCHEMA = "schema";
	static public final String LOCAL_ELEMENT = "element";
	static public final String LOCAL_ANNOTATION = "annotation";
	static public final String LOCAL_IMPORT = "import";
	static public final String ATT_SCHEMA_LOCATION = "schemaLocation";
	static public final String ATT_TARGETNAMESPACE = "targetNamespace";
	static public final String ATT_NAME = "name";
	static public final String ATT_ID = "id";
	static public final String ATT_TYPE = "type";
	static public final String ATT_SUBSTITUTIONGROUP = "substitutionGroup";
	static public final String ATT_ABSTRACT = "abstract";
	static public final String ATT_NILLABLE = "nillable";
	static public final String NS_XBRLI = "http://www.xbrl.org/2003/instance";
	static public final String ATT_PERIODTYPE = "periodType";
	static public final String ATT_BALANCE = "balance";
	static public final String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";
	static public final String LOCAL_ARCROLETYPE = "arcroleType";
	static public final String LOCAL_ROLETYPE = "roleType";
	static public final String LOCAL_LINKBASEREF = "linkbaseRef";
	static public final String NS_XLINK = "http://www.w3.org/1999/xlink";
	static public final String LOCAL_HREF = "href";
	static public final String LOCAL_DEFINITION = "definition";
	static public final String LOCAL_USEDON = "usedOn";
	static public final String ATT_ROLEURI = "roleURI";
	static public final String ATT_ARCROLEURI = "arcroleURI";
	static public final String ATT_CYCLESALLOWED = "cyclesAllowed";

	/**
	 * One shared instance for every concept whose type is xbrli:monetaryItemType and whose
	 * substitution group is xbrli:item. Its setters must not be called through a concept.
	 */
	private final static ConceptTypeSubstitutionGroupLineItems monetaryItemTypeGroup
		= new ConceptTypeSubstitutionGroupLineItems(NS_XBRLI, "monetaryItemType", NS_XBRLI, "item");

	private XBRLEntityResolver entityResolver;
	private DocumentBuilder documentBuilder = XMLUtils.createDocumentBuilder();
	private XBRLAnalyzerOption option;
	private DOMUtilities domUtilities = new DOMUtilities();

	private ArrayList schemaFileInfos = new ArrayList(); // XBRLFileInfo
	private ArrayList conceptQueryTable = new ArrayList(); // ConceptAnalysisLineItems
	private ArrayList roleTypeQueryTable = new ArrayList(); // RoleTypeAnalysisLineItems
	private ArrayList arcroleTypeQueryTable = new ArrayList(); // ArcroleTypeAnalysisLineItems
	/**
	 * Also serves as the visited set for work. A schema's escaped systemId is added before its
	 * imports are followed, so import cycles end.
	 */
	private Map conceptMap = new HashMap(); // targetNamespace or systemId -> Map<name or id, line items>

	/** Linkbase analyzer; linkbases found at linkbaseRef are passed to it if set */
	private LinkbaseAnalyzer linkbaseAnalysisButler;

	/**
	 * Shared scratch array for the read*Attributes methods. Each call overwrites it, so values
	 * must be copied out before the next read, and calls on one analyzer must not overlap. Size 10
	 * covers the highest index used, 7.
	 */
	private String[] attributeBuffer = new String[10];

	public SchemaAnalyzer(XBRLAnalyzerOption option)
	{
		this.option = option;
	}

	public XBRLAnalyzerOption getOption()
	{
		return option;
	}

	public void setOption(XBRLAnalyzerOption option)
	{
		this.option = option;
	}

	/**
	 * Returns the <code>ConceptAnalysisLineItems</code> of the specified concept extracted by this schemaAnalyzer.
	 * If there is no corresponding concept, it returns null.
	 * @param namespaceURI the namespace URI of the concept.
	 * @param conceptName the local name of the concept.
	 * @return <code>ConceptAnalysisLineItems</code>.
	 */
	public ConceptAnalysisLineItems getConcept(String namespaceURI, String conceptName)
	{
		// Keys are either the escaped systemId or the target namespace. The inner map also holds
		// roleType and arcroleType items under their ids, hence the instanceof check.
		Map tmp = (Map) conceptMap.get(namespaceURI);
		if (tmp == null) return null;
		Object tmp2 = tmp.get(conceptName);
		if (tmp2 instanceof ConceptAnalysisLineItems) return (ConceptAnalysisLineItems) tmp2;
		return null;
	}

	/**
	 * Returns the linkbase analyzer.
	 * It is used for analyze-linkbase-ref.
	 * @return the linkbase analyzer.
	 * @see LinkbaseAnalyzer
	 */
	public LinkbaseAnalyzer getLinkbaseAnalysisButler()
	{
		return this.linkbaseAnalysisButler;
	}

	/**
	 * Sets the linkbase analyzer.
	 * It is used for analyze-linkbase-ref.
	 * @param linkbaseAnalysisButler the linkbase analyzer.
	 * @see LinkbaseAnalyzer
	 */
	public void setLinkbaseAnalysisButler(LinkbaseAnalyzer linkbaseAnalysisButler)
	{
		this.linkbaseAnalysisButler = linkbaseAnalysisButler;
	}

	/**
	 * Removes all analysis intermediate data stored in this schemaAnalyzer.
	 */
	public void clearAll()
	{
		this.schemaFileInfos.clear();
		this.conceptQueryTable.clear();
		this.roleTypeQueryTable.clear();
		this.arcroleTypeQueryTable.clear();
		this.conceptMap.clear();
		clearDocumentData();
	}

	/**
	 * Returns the query table of the concept analyzed by this schemaAnalyzer.
	 * The query table is the list including the extracted data.
	 * <code>ConceptAnalysisLineItems</code> extracted by schemaAnalyzer can be obtained in this list.
	 * @return the query table.
	 */
	public List getQueryTableForConcept()
	{
		return this.conceptQueryTable;
	}

	/**
	 * Returns the query table of the roleType analyzed by this schemaAnalyzer.
	 * The query table is the list including the extracted data.
	 * <code>RoleTypeAnalysisLineItems</code> extracted by schemaAnalyzer can be obtained in this list.
	 * @return the query table.
	 */
	public List getQueryTableForRoleType()
	{
		return this.roleTypeQueryTable;
	}

	/**
	 * Returns the query table of the arcroleType analyzed by this schemaAnalyzer.
	 * The query table is the list including the extracted data.
	 * <code>ArcroleTypeAnalysisLineItems</code> extracted by schemaAnalyzer can be obtained in this list.
	 * @return the query table.
	 */
	public List getQueryTableForArcroleType()
	{
		return this.arcroleTypeQueryTable;
	}

	public List getSchemaFileInfos()
	{
		return this.schemaFileInfos;
	}

	/**
	 * Hook for releasing per-document data; currently does nothing.
	 */
	public void clearDocumentData()
	{
	}

	/**
	 * Returns the XBRL entity resolver of this schemaAnalyzer.
	 * @return the XBRL entity resolver.
	 */
	public XBRLEntityResolver getEntityResolver()
	{
		return entityResolver;
	}

	/**
	 * Sets the XBRL entity resolver of this schemaAnalyzer.
	 * @param entityResolver the XBRL entity resolver of this schemaAnalyzer.
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		this.entityResolver = entityResolver;
	}

	/**
	 * Executes analysis of schema. Recursively analyzes imported taxonomy schemas.
	 * The linkbase analysis is also executed if a linkbase analyzer is set.
	 * The procedure first analyzes the specified schema, and obtain the systemId at xs:import in the order of list.
	 * Then it analyzes the obtained systemIds.
	 * Each referenced linkbase file is passed to the linkbase analyzer only once.
	 * @param systemId the entry point of analysis.
	 * @return true if the schema specified in systemId is an XML schema.
	 */
	public boolean work(String systemId)
	{
		// Linkbase URIs from the whole import tree are gathered without duplicates. Each linkbase
		// is then analyzed once, after all schemas.
		List uris = new ArrayList();
		if (!work(systemId, uris)) return false;
		if (this.linkbaseAnalysisButler != null)
		{
			int len = uris.size();
			for (int i = 0; i < len; i++)
			{
				String uri = (String) uris.get(i);
				this.linkbaseAnalysisButler.work(uri);
			}
		}
		return true;
	}

/* *
	 * @return true if the schema specified in systemId is an XML schema.
 */
	public boolean work(String systemId, List linkbaseURIs)
	{
		if (!option.getSchemaOption().isAnalyzeSchema()) return false;
		String originalSystemId = systemId;
		// The escaped absolute form is the visited key and the base for relative imports. The
		// original form is what gets parsed through the entity resolver.
		systemId = URIUtils.toEscapedAbsoluteURIStringNE(systemId);
		if (TaxonomySetSQLTableManager.ignoreSchema(systemId)) return false;
		// Already analyzed as a schema, so this returns true without parsing. A document whose
		// root is not xs:schema leaves no entry and is parsed again each time it is reached.
		if (this.conceptMap.containsKey(systemId)) return true;
		clearDocumentData();
		Document document;
		try
		{
			// Parse or read failures return false with no other report.
			document = this.documentBuilder.parse(domUtilities.getInputSource(originalSystemId, this.entityResolver));
		}
		catch (SAXException sax)
		{
			return false;
		}
		catch (IOException io)
		{
			return false;
		}
		if (!schemaFileInfos.contains(systemId)) schemaFileInfos.add(new XBRLFileInfo(LOCAL_SCHEMA, systemId));
		List importList = new ArrayList();

		// schema
		Element rootElement = document.getDocumentElement();
		String rootElementNS = rootElement.getNamespaceURI();
		boolean isXSD =
			LOCAL_SCHEMA.equals(rootElement.getLocalName())
			&& NS_SCHEMA.equals(rootElementNS)
			;
		if (isXSD)
		{
			Map concepts = new HashMap();
			// Registered before children and imports are processed, so a recursive import of this
			// systemId stops at the check above.
			conceptMap.put(systemId, concepts);
			// DOM returns an empty string for a missing attribute, so a schema without
			// targetNamespace is stored under "". A later schema with the same namespace replaces
			// this entry for namespace lookups, while the systemId entry stays.
			String targetNamespace = rootElement.getAttribute(ATT_TARGETNAMESPACE);
			conceptMap.put(targetNamespace, concepts);
			String prefix = null;
			if (targetNamespace != null)
			{
				NamedNodeMap atts = rootElement.getAttributes();
				int attn = atts.getLength();
				// Takes the first xmlns:p on the root whose value is the target namespace. A
				// default xmlns declaration fails the prefix test and leaves prefix null.
				for (int j = 0; j < attn; j++)
				{
					Attr att = (Attr) atts.item(j);
					if (att.getNodeName().startsWith("xmlns:") && targetNamespace.equals(att.getNodeValue()))
					{
						prefix = att.getLocalName();
						break;
					}
				}
			}
			SchemaAnalysisLineItems schemaItems = new SchemaAnalysisLineItems(systemId, targetNamespace, prefix);

			NodeList nl = rootElement.getChildNodes();
			int length = nl.getLength();
			// Only direct children of xs:schema are visited here. Annotations are searched further
			// down inside analyzeAnnotation.
			for (int i = 0; i < length; i++)
			{
				Node node = nl.item(i);
				switch (node.getNodeType())
				{
				case Node.ELEMENT_NODE:
				{
					String namespaceURI = node.getNamespaceURI();
					String localName = node.getLocalName();
					if (
						LOCAL_ELEMENT.equals(localName)
						&& NS_SCHEMA.equals(namespaceURI)
						)
					{
						if (option.getSchemaOption().isAnalyzeConcepts())
						{
							analyzeConcept(schemaItems, (Element) node, concepts);
						}
					}
					else if (
						LOCAL_ANNOTATION.equals(localName)
						&& NS_SCHEMA.equals(namespaceURI)
						)
					{
						if (option.getSchemaOption().isAnalyzeRoleTypes()
							|| option.getSchemaOption().isAnalyzeArcroleTypes())
						{
							analyzeAnnotation(schemaItems, node, concepts, linkbaseURIs);
						}
					}
					else if (
						LOCAL_IMPORT.equals(localName)
						&& NS_SCHEMA.equals(namespaceURI)
						)
					{
						Element elem = (Element) node;
						// schemaLocation is an unqualified attribute, hence the null namespace.
						// Imports without it are skipped.
						String importLocation = elem.getAttributeNS(null, ATT_SCHEMA_LOCATION);
						if (importLocation != null && importLocation.length() > 0) importList.add(importLocation);
					}
					break;
				}
				default:
					break;
				}
			}
			// Imports are followed only after the whole document is read, depth first in document
			// order. Relative locations resolve against the escaped systemId, and results of the
			// recursive calls are ignored.
			clearDocumentData();
			int len = importList.size();
			for (int i = 0; i < len; i++)
			{
				String uri = URIUtils.toAbsoluteURIString(systemId, (String) importList.get(i));
				work(uri, linkbaseURIs);
			}
			return true;
		}
		return false;
	}

	private void analyzeAnnotation(
		SchemaAnalysisLineItems schemaItems,
		Node node,
		Map conceptMap,
		List linkbaseURIs
		)
	{
		// Descends into elements outside the linkbase namespace, such as xs:appinfo.
		// Linkbase-namespace elements are handled here and not descended into.
		NodeList nl = node.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = nl.item(i);
			switch (child.getNodeType())
			{
			case Node.ELEMENT_NODE:
			{
				String ns = child.getNamespaceURI();
				String ln = child.getLocalName();
				Element elem = (Element) child;
				if (ns != null && ns.equals(NS_XBRLL))
				{
					if (option.getSchemaOption().isAnalyzeRoleTypes() && LOCAL_ROLETYPE.equals(ln))
					{
						addRoleType(schemaItems, elem, conceptMap);
					}
					else if (option.getSchemaOption().isAnalyzeArcroleTypes() && LOCAL_ARCROLETYPE.equals(ln))
					{
						addArcroleType(schemaItems, elem, conceptMap);
					}
					else if (
						option.getLinkbaseOption().isAnalyzeLinkbases()
						&& linkbaseAnalysisButler != null
						&& LOCAL_LINKBASEREF.equals(ln)
						)
					{
						String linkbaseSI = elem.getAttributeNS(NS_XLINK, LOCAL_HREF);
						// getAttributeNS returns an empty string when xlink:href is absent.
						if (linkbaseSI.length() > 0)
						{
							// Resolved against the unescaped filename in schemaItems, not the
							// escaped key. A URI already listed from any schema is not added
							// again.
							String resolvedURI = URIUtils.toAbsoluteURIString(schemaItems.getFilename(), linkbaseSI);
							if (!linkbaseURIs.contains(resolvedURI)) linkbaseURIs.add(resolvedURI);
						}
					}
				}
				else
					analyzeAnnotation(schemaItems, child, conceptMap, linkbaseURIs);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Returns attributeBuffer with [0] id, [1] arcroleURI, [2] cyclesAllowed, [3] definition and
	 * [4] usedOn. Missing values are empty strings.
	 */
	private String[] readArcroleTypeAttributes(Element e)
	{
		final String ANONYMOUS = "";
		String[] attrs = attributeBuffer;

		attrs[0] = e.getAttribute(ATT_ID);
		attrs[1] = e.getAttribute(ATT_ARCROLEURI);
		attrs[2] = e.getAttribute(ATT_CYCLESALLOWED);
		attrs[3] = ANONYMOUS;
		attrs[4] = ANONYMOUS;

		NodeList nl = e.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = nl.item(i);
			switch (child.getNodeType())
			{
			case Node.ELEMENT_NODE:
			{
				String ns = child.getNamespaceURI();
				String ln = child.getLocalName();
				Element elem = (Element) child;
				if (ns != null && ns.equals(NS_XBRLL))
				{
					if (LOCAL_DEFINITION.equals(ln))
					{
						// With several definition elements, the last one wins.
						attrs[3] = domUtilities.getTextValue(elem, ANONYMOUS);
					}
					else if (LOCAL_USEDON.equals(ln))
					{
						// usedOn values are joined with commas in document order, so "a" then "b"
						// gives "a,b".
						if (attrs[4].length() > 0) attrs[4] = new StringBuffer()
							.append(attrs[4]).append(",").toString();
						attrs[4] = new StringBuffer()
							.append(attrs[4])
							.append(domUtilities.getTextValue(elem, ANONYMOUS))
							.toString();
					}
				}
				break;
			}
			default:
				break;
			}
		}
		return attrs;
	}

	private void addArcroleType(SchemaAnalysisLineItems schemaItems, Element e, Map conceptMap)
	{
		String[] attrs = readArcroleTypeAttributes(e);
		ArcroleTypeAnalysisLineItems items = new ArcroleTypeAnalysisLineItems(
			schemaItems, attrs[0], attrs[1], attrs[2], attrs[3], attrs[4]);
		arcroleTypeQueryTable.add(items);
		String name = attrs[0];
		// Stored by id in the per-schema map shared with concepts. An id-less type reads its id as
		// an empty string and is stored under that key.
		if (name != null) conceptMap.put(name, items);
	}

	/**
	 * Same layout as the arcrole reader without cyclesAllowed: [0] id, [1] roleURI, [2]
	 * definition, [3] usedOn.
	 */
	private String[] readRoleTypeAttributes(Element e)
	{
		final String ANONYMOUS = "";
		String[] attrs = attributeBuffer;

		attrs[0] = e.getAttribute(ATT_ID);
		attrs[1] = e.getAttribute(ATT_ROLEURI);
		attrs[2] = ANONYMOUS;
		attrs[3] = ANONYMOUS;

		NodeList nl = e.getChildNodes();
		int length = nl.getLength();
		for (int i = 0; i < length; i++)
		{
			Node child = nl.item(i);
			switch (child.getNodeType())
			{
			case Node.ELEMENT_NODE:
			{
				String ns = child.getNamespaceURI();
				String ln = child.getLocalName();
				Element elem = (Element) child;
				if (ns != null && ns.equals(NS_XBRLL))
				{
					if (LOCAL_DEFINITION.equals(ln))
					{
						attrs[2] = domUtilities.getTextValue(elem, ANONYMOUS);
					}
					else if (LOCAL_USEDON.equals(ln))
					{
						if (attrs[3].length() > 0) attrs[3] = new StringBuffer()
							.append(attrs[3]).append(",").toString();
						attrs[3] = new StringBuffer()
							.append(attrs[3])
							.append(domUtilities.getTextValue(elem, ANONYMOUS))
							.toString();
					}
				}
				break;
			}
			default:
				break;
			}
		}
		return attrs;
	}

	private void addRoleType(SchemaAnalysisLineItems schemaItems, Element e, Map conceptMap)
	{
		String[] attrs = readRoleTypeAttributes(e);
		RoleTypeAnalysisLineItems items = new RoleTypeAnalysisLineItems(
			schemaItems, attrs[0], attrs[1], attrs[2], attrs[3]);
		roleTypeQueryTable.add(items);
		String name = attrs[0];
		if (name != null) conceptMap.put(name, items);
	}

	/**
	 * Indices into the array filled by readConceptAttributes. They must match the order it fills.
	 */
	private static final int TXTName = 0;
	private static final int TXTId = 1;
	private static final int TXTType = 2;
	private static final int TXTGroupName = 3;
	private static final int TXTPeriodType = 4;
	private static final int TXTBalance = 5;
	private static final int TXTAbstract = 6;
	private static final int TXTNillable = 7;

	private String[] readConceptAttributes(Element e)
	{
		String[] attrs = attributeBuffer;
		attrs[0] = e.getAttribute(ATT_NAME);
		attrs[1] = e.getAttribute(ATT_ID);
		attrs[2] = e.getAttribute(ATT_TYPE);
		attrs[3] = e.getAttribute(ATT_SUBSTITUTIONGROUP);
		attrs[4] = e.getAttributeNS(NS_XBRLI, ATT_PERIODTYPE);
		attrs[5] = e.getAttributeNS(NS_XBRLI, ATT_BALANCE);
		attrs[6] = e.getAttribute(ATT_ABSTRACT);
		attrs[7] = e.getAttribute(ATT_NILLABLE);
		return attrs;
	}

	private void analyzeConcept(SchemaAnalysisLineItems schemaItems, Element e, Map conceptMap)
	{
		String[] attrs = readConceptAttributes(e);
		QName substitutionGroupQN = null;
		QName datatypeQN = null;
		// Prefixed type and substitutionGroup values are resolved to QNames against e. Empty
		// attributes leave the QName null.
		if (attrs[TXTType].length() > 0) datatypeQN = DOMUtilities.getQName(e, attrs[TXTType]);
		if (attrs[TXTGroupName].length() > 0) substitutionGroupQN = DOMUtilities.getQName(e, attrs[TXTGroupName]);
		ConceptTypeSubstitutionGroupLineItems typeSubstitutionGroup;
		// Compares namespace and local name, not prefix, so any prefix bound to the XBRL instance
		// namespace matches.
		if (
			datatypeQN != null
			&& substitutionGroupQN != null
			&& "monetaryItemType".equals(datatypeQN.getLocalName())
			&& NS_XBRLI.equals(datatypeQN.getNamespaceURI())
			&& "item".equals(substitutionGroupQN.getLocalName())
			&& NS_XBRLI.equals(substitutionGroupQN.getNamespaceURI())
			)
		{
			typeSubstitutionGroup = monetaryItemTypeGroup;
		}
		else
		{
			typeSubstitutionGroup =
				new ConceptTypeSubstitutionGroupLineItems(
					datatypeQN,
					substitutionGroupQN
					);
		}
		ConceptAnalysisLineItems items = new ConceptAnalysisLineItems(
			schemaItems,
			typeSubstitutionGroup,
			attrs[TXTName],
			attrs[TXTId],
			null,
			attrs[TXTPeriodType],
			attrs[TXTBalance],
			"true".equalsIgnoreCase(attrs[TXTAbstract]),
			"true".equalsIgnoreCase(attrs[TXTNillable]));
		conceptQueryTable.add(items);
		// Every concept goes into the query table, but only those with a non-empty id go into the
		// lookup map, under both name and id. getConcept therefore finds id-less concepts by
		// neither key.
		if (attrs[TXTId].length() > 0)
		{
			conceptMap.put(attrs[TXTName], items);
			conceptMap.put(attrs[TXTId], items);
		}
	}
}
