/*
 * Builds an XML taxonomy report as a W3C DOM document from a loaded taxonomy set, for one chosen
 * linkbase kind. createReport first writes a header that lists every reachable schema and records
 * each one in processedSchemas. It then writes a body of RoleGroup elements holding flat LineItem
 * elements, and a footer with the largest linkbase count and nesting depth seen. Calculation,
 * definition and presentation reports walk relationship trees depth first from their roots. Label
 * and reference reports, and the fallback schema listing, scan every element declaration of the
 * recorded schemas instead. Every builder creates its items through createLineItem; the tree walk
 * and the schema listing also go through appendItemResources, which attaches labels and references
 * and sets a children flag on the item before.
 */
package com.belnonex.xml.xbrl.apps.taxreporter;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Keeps report state in instance fields (counters, schemas seen, previous item) that grow during
 * one createReport call and are read by later steps of that same call.
 */
public class XBRLDataTransfer{

	/**
	 * Static, so all instances share it; each createReport call replaces it, and every helper
	 * creates its nodes through it.
	 */
	private static Document document = null;
	/**
	 * Counts emitted line items; createLineItem raises it only after the abstract filter and
	 * writes it as the 1-based seqnum.
	 */
	private int lineItemCount = 0;
	/**
	 * TaxonomyReport element created by createHeader; createReport hangs Body and Footer under it,
	 * so the header step must run first.
	 */
	private Element reportRoot;
	/**
	 * Last line item written by appendItemResources, together with its level in previousLevel; the
	 * next such item decides whether this one gets children y or n.
	 */
	Element previousItem = null;
	int previousLevel = 0;
	Element lastElement = null;
	/**
	 * Schemas already written to the header, in discovery order and compared by identity. The
	 * non-tree builders scan this list, and a schema's index plus one becomes a line item's
	 * taxinfoID.
	 */
	private List processedSchemas = new ArrayList();
	/**
	 * Largest linkbase count returned by TaxInfo for any schema, written to the Footer.
	 */
	private int maxLinkbaseNum = 0;
	/**
	 * Deepest level reached by appendLinkChildren; it starts at 1, so a report without
	 * relationships still reports 1.
	 */
	private int maxLevel = 1;
	/**
	 * Role URIs supplied to createReport; each role-group builder loops over linkbase roles on the
	 * outside and arc roles inside.
	 */
	private List linkbaseRoles,arcRoles;
	/**
	 * Next position handed to TaxInfo; reset to 0 in createHeader and advanced once per new
	 * schema, so it follows the processedSchemas index.
	 */
	private int schemaIndex = 0;
	/**
	 * Running count of distinct schemas: each list adds its size and each already-seen entry takes
	 * one back.
	 */
	private int schemaCount = 0;

	/**
	 * Stores the role lists, builds a fresh document and fills header, body and footer in that
	 * order. availAbstract decides whether abstract elements get line items at all. xsdList, when
	 * non-null, holds LabelAttributes entries that limit which labels are copied.
	 */
	protected Document createReport(TaxonomySet tSet, List xsdList, String linkBase, boolean availAbstract, List linkbaseRoles, List arcRoles){

		this.linkbaseRoles = linkbaseRoles;
		this.arcRoles = arcRoles;
		
		// Label and reference linkbases are fetched once here and passed down to every line item
		// builder.
		LabelLink labelLink = tSet.getLabelLink();
		ReferenceLink referenceLink = tSet.getReferenceLink();

			DocumentBuilderFactory doFactory = DocumentBuilderFactory.newInstance();
		try {
			// A new empty DOM document per report; on a configuration error the exception is
			// printed and not rethrown.
			document = doFactory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException parserConfigurationException) {
			System.out.println(parserConfigurationException);
			parserConfigurationException.printStackTrace();
		}

		// Must precede the body: it creates reportRoot and fills processedSchemas, which the
		// schema, label and reference builders scan and createLineItem reads.
		createHeader(tSet, linkBase);
		Element body = document.createElement("Body");
		reportRoot.appendChild(body);

		// Dispatches on the exact linkbase name. The three relationship linkbases share the tree
		// walk, Reference and Label scan declarations per role pair, and any other string yields a
		// flat list of all declarations.
		if (linkBase.equals("Calculation") || linkBase.equals("Definition") || linkBase.equals("Presentation"))
				appendLinkRoleGroups(tSet, linkBase, labelLink,referenceLink, availAbstract, body, xsdList);
		else 
			if (linkBase.equals("Reference")) 
				appendReferenceRoleGroups(tSet, linkBase, labelLink,referenceLink, availAbstract, body, xsdList);
			else
				if (linkBase.equals("Label"))
					appendLabelRoleGroups(tSet, linkBase, labelLink,referenceLink, availAbstract, body, xsdList);
				else
					appendSchemaRoleGroup(tSet, linkBase, labelLink,referenceLink, availAbstract, body, xsdList);

		// The footer is written after the body because maxLevel is only raised during the tree
		// walk.
		Element footerElm = document.createElement("Footer");
		footerElm.setAttribute("maxLinkbaseNum", String.valueOf(maxLinkbaseNum));
		footerElm.setAttribute("maxLevel", String.valueOf(maxLevel));
		reportRoot.appendChild(footerElm);

		return document;

	}

	/**
	 * Depth-first walk below one parent: each child gets its line item and is recursed into before
	 * the next sibling. Line items therefore land as a flat pre-ordered sequence under
	 * treeElement, with depth shown only by their level attribute. callerLink and callerPresLink
	 * are the parent's links, used to read the weight or order of the arc into each child.
	 */
	private void appendLinkChildren(
				LinkList sourceChildren, int callerLevel, 
				LabelLink labelLink, ReferenceLink referenceLink, String linkbase,
				CalculationLink callerLink, boolean availAbstract, Element treeElement, PresentationLink callerPresLink,
				List xsdList, String linkbaseRole, String arcRole) {

		// Children sit one level below the caller. The raise happens even for an empty list, so a
		// leaf at level 2 still lifts maxLevel to 3; when any relationship exists, maxLevel ends
		// one above the deepest item level.
		++callerLevel;
		if (callerLevel > maxLevel) {
			maxLevel = callerLevel;
		}

		CalculationLink calCRlink = null;
		PresentationLink calPLink = null;
		ElementDecl elementDecl;
		LinkList linkChildren;

		// Any linkbase other than Calculation and Definition is treated as Presentation here,
		// matching the dispatch in createReport.
		for (int i = 0, t = sourceChildren.size(); i < t; i++) {
			if (linkbase.equals("Calculation")) {
				// The current child link is passed both as this item's own link and as the caller
				// for its own subtree; for Presentation, calPLink plays that part and calCRlink
				// stays null.
				calCRlink = (CalculationLink)sourceChildren.get(i);
				elementDecl = (ElementDecl) calCRlink.getAnchor();
				linkChildren = calCRlink.getChildren(
					RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);
			} else
			if (linkbase.equals("Definition")) {
				DefinitionLink definitionLink = (DefinitionLink)sourceChildren.get(i);
				elementDecl = (ElementDecl) definitionLink.getAnchor();
				linkChildren = definitionLink.getChildren(
					RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);
			} else {
				calPLink = (PresentationLink) sourceChildren.get(i);
				elementDecl = (ElementDecl) calPLink.getAnchor();
				linkChildren = calPLink.getChildren(
					RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);
			}
			// If the child is an excluded abstract, no line item is written, but its subtree is
			// still walked one level deeper.
			appendItemResources(labelLink, referenceLink, elementDecl,
				linkbase, callerLink, calCRlink, availAbstract, treeElement, callerLevel, callerPresLink, calPLink, xsdList, linkbaseRole, arcRole);

			// The children list was already filtered by the same linkbase role and arc role, so
			// the whole subtree stays within one role pair.
			appendLinkChildren(
				linkChildren, callerLevel, labelLink, referenceLink,
               	linkbase, calCRlink, availAbstract, treeElement, calPLink, xsdList, linkbaseRole, arcRole);
		}
	}

	/**
	 * Writes one line item into treeElement with its labels and references, then records it as
	 * previousItem. The label and reference builders repeat these label and reference steps in
	 * their own code instead of calling this method.
	 */
	private void appendItemResources(
					LabelLink labelLink, ReferenceLink referenceLink, ElementDecl element, String linkbase, CalculationLink callerLink,
					CalculationLink calculationLink, boolean availAbstract,
					Element treeElement, int calcLevel, PresentationLink callerPresLink, PresentationLink calPLink, List xsdList, String linkbaseRole, String arcRole) {

		Element lineElement = createLineItem(labelLink, referenceLink, element, linkbase, callerLink, calculationLink, availAbstract, treeElement, calcLevel, callerPresLink, calPLink, xsdList, linkbaseRole, arcRole);
		// Null means a null declaration or an abstract one while availAbstract is false; nothing
		// is appended and previousItem stays unchanged.
		if (lineElement == null)
			return;

		treeElement.appendChild(lineElement);

		String sLabel = "", sLang = "", sLabelRole = "";

		// All label resources of the element, with no role filter.
		ResourceList lbResList = labelLink.getResources(element);
		
		int attrSize = 0;
		if (xsdList != null)
			attrSize = xsdList.size();

		String labelText = null;
		Element labelNode = null;
		int resourceSize = lbResList.size();

		// Without an attribute filter, every label is copied; a null language, role or text
		// becomes an empty string.
		if (xsdList == null) {
			for (int lbRes = 0; lbRes < resourceSize; lbRes++) {

				Label label = (Label) lbResList.get(lbRes);
				// Both role arguments are null here, unlike the label report, which passes the
				// current roles.
				LinkInformation linkInformation = labelLink.getResolvedLinkInformation(element, label, null, null);

				// The label's role comes from the destination locator of the resolved link, not
				// from the label resource.
				String locatorRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
				LabelArc arc = (LabelArc) linkInformation.getArc();
				int priority = arc.getPriority();
				sLang = label.getLanguage();			
				labelText = label.getLabelElementsAsString();

				labelNode = null;
				labelNode = document.createElement("Label");

				if (sLang != null) 
					labelNode.setAttribute("language" , sLang);
				else
					labelNode.setAttribute("language" , "");
				if (locatorRole != null) 
					labelNode.setAttribute("role" , locatorRole);
				else
					labelNode.setAttribute("role" , "");
				if (labelText != null) {
					labelNode.appendChild(document.createTextNode(labelText));
				} else { 
					labelNode.appendChild(document.createTextNode(""));
				}
				lineElement.appendChild(labelNode);
			}
		} else {
			// Parallel lists form one record per kept label: a key, its priority as a string, the
			// Label node and its text node. A later label with a higher priority can then
			// overwrite the text in place.
			List indexList = new Vector();
			List priorityList = new Vector();
			List nodeList = new Vector();
			List textList = new Vector();

			for (int lbRes = 0; lbRes < resourceSize; lbRes++) {

				Label label = (Label) lbResList.get(lbRes);
				LinkInformation linkInformation = labelLink.getResolvedLinkInformation(element, label, null, null);

				String locatorRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
				LabelArc arc = (LabelArc) linkInformation.getArc();
				int priority = arc.getPriority();
				sLang = label.getLanguage();			
				labelText = label.getLabelElementsAsString();
				
				// The single | evaluates both null tests, with the same outcome as ||; labels
				// lacking a language or role are dropped.
				if (sLang == null | locatorRole == null)
					continue;

				labelNode = null;
				labelNode = document.createElement("Label");
				// With two or more filter entries, one Label is added for each matching entry and
				// no priority choice is made; a label that matches two identical entries is
				// written twice.
				if (attrSize > 1) {
					for (int attr = 0; attr < attrSize; attr++) {
						LabelAttributes lbAttr = new LabelAttributes();
						lbAttr = (LabelAttributes) xsdList.get(attr);
						if (sLang.equals(lbAttr.getLanguage()) && locatorRole.equals(lbAttr.getRole())){
							labelNode = document.createElement("Label");
							labelNode.setAttribute("language" , sLang);
							labelNode.setAttribute("role" , locatorRole);
							if (labelText != null)
								labelNode.appendChild(document.createTextNode(labelText));
							else
								labelNode.appendChild(document.createTextNode(""));
							lineElement.appendChild(labelNode);
						}
					}
				} else {
					// keep only the label with the highest priority per attribute entry
					for (int attr = 0; attr < attrSize; attr++) {
						// Only runs when the filter has exactly one entry; with an empty filter
						// this loop body never runs and the element gets no Label.
						LabelAttributes lbAttr = new LabelAttributes();
						lbAttr = (LabelAttributes) xsdList.get(attr);
						if (sLang.equals(lbAttr.getLanguage()) && locatorRole.equals(lbAttr.getRole())){
							int indexListSize = 0;
							if (indexList != null)
								indexListSize = indexList.size();
							int indexi = 0;
							if (indexList != null)
								for (; indexi < indexListSize; indexi++) {
									// Only attr 0 reaches this scan, and the first record is
									// stored under key "0", so every later matching label is
									// compared against that one record. Example: matching labels
									// with priorities 0, 1, 1 leave one Label holding the second
									// label's text, because the third is not strictly higher.
									if (indexList.get(indexi).equals(String.valueOf(attr))) {
										if (Integer.parseInt((String) priorityList.get(indexi)) < priority) {
											labelNode = (Element) nodeList.get(indexi);
											Text text = (Text) textList.get(indexi);
											if (labelText != null)
												text.setNodeValue(labelText);
											else
												text.setNodeValue("");
											priorityList.set(indexi, String.valueOf(priority));											
										}
										// A found record ends the search with indexi below
										// indexListSize, so no new Label is created.
										break;
									}
								}
							// No record yet for this entry: create the Label, append it and store
							// its record at the end of the lists.
							if (indexi >= indexListSize) {
								labelNode = document.createElement("Label");
								labelNode.setAttribute("language" , sLang);
								labelNode.setAttribute("role" , locatorRole);
								Text text;
								if (labelText != null)
									text = document.createTextNode(labelText);
								else
									text = document.createTextNode("");	
								labelNode.appendChild(text);
								lineElement.appendChild(labelNode);
								indexList.add(indexi, String.valueOf(indexi));
								priorityList.add(indexi, String.valueOf(priority));
								nodeList.add(indexi, labelNode);
								textList.add(indexi, text);
							}
						}
					}
				}
			}
		}

		//end getting Label
		String sRefNS = "";
		String sRefLocalName = "";
		String sRefValue = "";

		// Each part of each reference becomes its own Reference element, with namespace and local
		// name as attributes and the part value as text.
		ResourceList refResList = referenceLink.getResources(element);
		for (int loop = 0, size = refResList.size(); loop < size; loop++) {
			Reference reference = (Reference) refResList.get(loop);

			PartList partList = reference.getParts();

			for (int part = 0, pcount = partList.size(); part < pcount; part++) {
				Element refNode = document.createElement("Reference");
				Part _part = partList.get(part);
				String refns = _part.getNamespaceURI();
				String localName = _part.getLocalName();
				String value = _part.getValue();
				if (refns != null)
					refNode.setAttribute("ns", refns);
				else
					refNode.setAttribute("ns", "");
				if (localName != null)
					refNode.setAttribute("localName", localName);
				else
					refNode.setAttribute("localName", "");
				if (value != null)
					refNode.appendChild(document.createTextNode(value));
				else
					refNode.appendChild(document.createTextNode(""));

				lineElement.appendChild(refNode);
			}
		}
		
		// The previous item, which may belong to an earlier role group, is flagged by comparing
		// levels: a deeper new item means it was a child. Example: levels 1, 2, 2, 1 give y, n, n,
		// and the last item waits for the next one; the final item of the report gets no flag
		// here.
		if (previousItem != null) {
			if(calcLevel > previousLevel) {
				previousItem.setAttribute("children" , "y");
			} else {
				previousItem.setAttribute("children" , "n");
			}
		}
		// Updated only when a line item was written, so excluded abstracts do not break the chain.
		previousItem = lineElement;
		previousLevel = calcLevel;
	}

	/** @return int -1 if the taxonomy has no primary schemas, otherwise 0 */
	private int createHeader(TaxonomySet tSet, String linkBase) {
		// Full date and time in the default locale and time zone, stamped on the root as the date
		// attribute.
		DateFormat df =
			DateFormat.getDateTimeInstance(
				DateFormat.FULL,
				DateFormat.FULL);
		String dateAsString = df.format(new Date());
		reportRoot = document.createElement("TaxonomyReport");
		reportRoot.setAttribute("title", new StringBuffer("Taxonomy Report (").append(linkBase).append(")").toString());
		reportRoot.setAttribute("linkbase", linkBase);
		reportRoot.setAttribute("date", dateAsString);
		// reportRoot becomes the document element; Header, Body and Footer all hang under it.
		document.appendChild(reportRoot);

		Element headerElement = document.createElement("Header");
		reportRoot.appendChild(headerElement);

		//Main Schemas
		XBRLDocumentList xsdList = tSet.getPrimarySchemas();
		// Only primary schemas seed the walk; addSchemas pulls in their base schemas recursively.
		if (xsdList.size() > 0) {
			// Restarts numbering, so TaxInfo positions match processedSchemas indexes.
			schemaIndex = 0;
			addSchemas(xsdList, headerElement, linkBase);
			return 0;
		}

		return -1;
	}
	
	/**
	 * Depth first over schemas: each new schema gets a TaxInfo entry under the header and is
	 * recorded, and then its base schemas are added before the next sibling. Example: primaries A
	 * and B, both based on C, give the order A, C, B, and the second sighting of C is skipped.
	 */
	private void addSchemas(XBRLDocumentList xsdList, Element xsdListElement, String linkBase) {
		
		int size = xsdList.size();
		schemaCount += size;
		
		for (int i = 0; i < size; ++i) {
			boolean alreadyProcessed = false;
			XBRLDocument xsd = xsdList.get(i);

			// Identity comparison, so only the same schema object counts as already seen.
			for (int j = 0; j < processedSchemas.size(); ++j)
				if (xsd == processedSchemas.get(j)) {
					alreadyProcessed = true;
					--schemaCount;
					break;
				}

			if (!alreadyProcessed) {
				TaxInfo taxInfo = new TaxInfo();
				// The position is taken before the schema is recorded, so the schema at index i in
				// processedSchemas was written with position i.
				int iLinkbaseNum = taxInfo.CreateTaxInfoElement(document, xsd, schemaIndex++, xsdListElement, linkBase);
				processedSchemas.add(xsd);
				if (iLinkbaseNum > maxLinkbaseNum)
					maxLinkbaseNum = iLinkbaseNum;
				// Recording happens before recursing, so a schema that leads back to an earlier
				// one stops there instead of looping; a listed document that is not an XMLSchema
				// fails the cast.
				addSchemas(((XMLSchema) xsd).getBaseSchemas(), xsdListElement, linkBase);
			}
		}
	}

	/**
	 * Builds one RoleGroup per linkbase role that has root links under at least one arc role, and
	 * walks each root's tree into it. Roots come from RelationLinkRootFinder for the chosen
	 * linkbase and role pair, and their line items are level 1.
	 */
	private void appendLinkRoleGroups(
		TaxonomySet tSet,
		String linkBase,
		LabelLink labelLink,
		ReferenceLink referenceLink,
		boolean availAbstract,
		Element rootElement,
		List xsdList) {

		Element element = null;
		String linkbaseRole = null;
		String arcRole = null;
		RelationLinkRootFinder relLink = new RelationLinkRootFinder();
		LinkList ll;
		int ll_size;
		CalculationLink callingLink = null;
		LinkList listOfRootsCal = null;
		PresentationLink callingLinkPre = null;
		LinkList listOfRootsPre = null;
		ElementDecl elementDecl;
		LinkList linkChildren;


		// Roots found under several arc roles all land in the same RoleGroup for the linkbase
		// role, in arc-role order.
		for (int role = 0; role < linkbaseRoles.size(); role++)  {

			linkbaseRole = (String) linkbaseRoles.get(role);
			boolean createRoleGroup = false;
			Element roleGroup = null;

			for (int AR = 0; AR < arcRoles.size(); AR++) {

				arcRole = (String) arcRoles.get(AR);
				ll = null;
				ll_size = 0;
				if (linkBase.equals("Calculation")) {
					ll = RelationLinkRootFinder.getRootCalculationLinks(tSet, linkbaseRole, arcRole);
				} else if (linkBase.equals("Definition")) {
					ll = RelationLinkRootFinder.getRootDefinitionLinks(tSet, linkbaseRole, arcRole);
				} else {
					ll = RelationLinkRootFinder.getRootPresentationLinks(tSet, linkbaseRole, arcRole);
				}
				ll_size = ll.size();


				// The group is created on the first arc role that has roots, so a role without any
				// roots leaves no RoleGroup.
				if (ll_size >= 1) {
					if (createRoleGroup == false) {
						roleGroup = document.createElement("RoleGroup");
						roleGroup.setAttribute("linkbaseRole", linkbaseRole);
						rootElement.appendChild(roleGroup);
						createRoleGroup = true;
					}

					for (int k = 0; k < ll_size; k++) {
						if (linkBase.equals("Calculation")) {
							// callingLink, or callingLinkPre for Presentation, becomes the caller
							// for the child walk, so level 2 items get the weight or order of the
							// arc from the root; for Definition both stay null.
							callingLink = (CalculationLink) ll.get(k);
							elementDecl = (ElementDecl) callingLink.getAnchor();
							linkChildren = callingLink.getChildren(
								CalculationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);
						} else
						if (linkBase.equals("Definition")) {
							DefinitionLink definitionLink = (DefinitionLink) ll.get(k);
							linkChildren = definitionLink.getChildren(
								RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);
							elementDecl = (ElementDecl) definitionLink.getAnchor();
						} else {
							callingLinkPre = (PresentationLink) ll.get(k);
							elementDecl = (ElementDecl) callingLinkPre.getAnchor();
							linkChildren = callingLinkPre.getChildren(
								RelationLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);
						}
						// Roots have no caller, so they get no weight or order; level 1 here makes
						// their children level 2.
						appendItemResources(labelLink, referenceLink, elementDecl, linkBase, null, null, availAbstract, roleGroup, 1, null, null, xsdList, linkbaseRole, arcRole);
						appendLinkChildren(linkChildren, 1, labelLink, referenceLink, linkBase, callingLink, availAbstract, roleGroup, callingLinkPre, xsdList, linkbaseRole, arcRole);
					}
				}
			}
		}
	}

	/**
	 * Writes every element declaration of every recorded schema as a level 1 line item in one
	 * RoleGroup whose linkbaseRole is "Schema"; the group is added even if no line item follows.
	 */
	private void appendSchemaRoleGroup(
		TaxonomySet tSet,
		String linkBase,
		LabelLink labelLink,
		ReferenceLink referenceLink,
		boolean availAbstract,
		Element rootElement,
		List xsdList) {

		Element element = null;
		String linkbaseRole = null;
		String arcRole = null;

		Element roleGroup = document.createElement("RoleGroup");
		roleGroup.setAttribute("linkbaseRole", "Schema");
		rootElement.appendChild(roleGroup);

		ElementDecl elementDecl;
		for (int schema = 0; schema < processedSchemas.size(); ++schema) {
		
			XMLSchema xmlSchema = (XMLSchema) processedSchemas.get(schema);
			// Skips schemas whose including schema targets the XBRL 2003 instance namespace,
			// leaving those declarations out of the listing.
			if ("http://www.xbrl.org/2003/instance".equals(xmlSchema.getTargetNamespaceOfIncludingSchema())) continue;
			ElementDeclList ed = xmlSchema.getElementDecls();
			for (int p = 0, l = ed.size(); p < l; p++) {
				elementDecl = ed.get(p);
				// Null roles and callers give no weight or order, and since levels never rise,
				// each item after the first flags the one before with children n.
				appendItemResources(labelLink, referenceLink, elementDecl, linkBase, null, null, availAbstract, roleGroup, 1, null, null, xsdList, null, null);
			}
		}
	}

	/**
	 * For each linkbase role and arc role, lists every declared element that has at least one
	 * label reachable through that role pair, with those labels and all of its references. Line
	 * items are written here directly rather than through appendItemResources, so they get no
	 * children flag and previousItem is untouched. An element reachable under two arc roles
	 * appears twice in the group, each time with its own seqnum.
	 */
	private void appendLabelRoleGroups(
		TaxonomySet tSet,
		String linkBase,
		LabelLink labelLink,
		ReferenceLink referenceLink,
		boolean availAbstract,
		Element rootElement,
		List xsdList) {
			
			String linkbaseRole = null;
			String arcRole = null;
			ElementDecl elementDecl;
	
			for (int role = 0; role < linkbaseRoles.size(); role++)  {
				
				Element roleGroup = null;
				boolean createRoleGroup = false;

				linkbaseRole = (String) linkbaseRoles.get(role);
	
				for (int AR = 0; AR < arcRoles.size(); AR++) {

					arcRole = (String) arcRoles.get(AR);

					for (int schema = 0; schema < processedSchemas.size(); ++schema) {
		
						XMLSchema xmlSchema = (XMLSchema) processedSchemas.get(schema);
						ElementDeclList ed = xmlSchema.getElementDecls();
						for (int p = 0, l = ed.size(); p < l; p++) {
							Element lineElement = null;
							elementDecl = ed.get(p);
							String sLabel = "", sLang = "", sLabelRole = "";
			
							ResourceList lbResList = labelLink.getResources(elementDecl);
							
							int attrSize = 0;
							if (xsdList != null)
								attrSize = xsdList.size();
					
							String labelText = null;
							Element labelNode = null;
							int resourceSize = lbResList.size();
					
							if (xsdList == null) {
								for (int lbRes = 0; lbRes < resourceSize; lbRes++) {
					
									Label label = (Label) lbResList.get(lbRes);
									// Resolution is limited to the current roles; a null result
									// means this label is not linked under them, and it is
									// skipped.
									LinkInformation linkInformation = labelLink.getResolvedLinkInformation(elementDecl, label, linkbaseRole, arcRole);
									if (linkInformation == null) continue;
									
									// Group and line item are created only on the first label that
									// resolves, so an element without a matching label produces
									// nothing.
									if (createRoleGroup == false) {
										roleGroup = document.createElement("RoleGroup");
										roleGroup.setAttribute("linkbaseRole", linkbaseRole);
										rootElement.appendChild(roleGroup);
										createRoleGroup = true;
									}
					
									if (lineElement == null) {
										// The group already exists at this point, so when the only
										// matching elements are excluded abstracts an empty
										// RoleGroup remains.
										lineElement = createLineItem(labelLink, referenceLink, elementDecl, linkBase, null, null, availAbstract, rootElement, 1, null, null, xsdList, linkbaseRole, arcRole);
										// break leaves the label loop; the null check after the
										// loops then skips the references too.
										if (lineElement == null)
											break;
										roleGroup.appendChild(lineElement);
									}
						
									String locatorRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
									LabelArc arc = (LabelArc) linkInformation.getArc();
									int priority = arc.getPriority();
									sLang = label.getLanguage();			
									labelText = label.getLabelElementsAsString();
					
									labelNode = null;
									labelNode = document.createElement("Label");
						
									if (sLang != null) 
										labelNode.setAttribute("language" , sLang);
									else
										labelNode.setAttribute("language" , "");
									if (locatorRole != null) 
										labelNode.setAttribute("role" , locatorRole);
									else
										labelNode.setAttribute("role" , "");
									if (labelText != null) {
										labelNode.appendChild(document.createTextNode(labelText));
									} else { 
										labelNode.appendChild(document.createTextNode(""));
									}
									lineElement.appendChild(labelNode);
								}
							} else {
								List indexList = new Vector();
								List priorityList = new Vector();
								List nodeList = new Vector();
								List textList = new Vector();
					
								for (int lbRes = 0; lbRes < resourceSize; lbRes++) {
					
									Label label = (Label) lbResList.get(lbRes);
									LinkInformation linkInformation = labelLink.getResolvedLinkInformation(elementDecl, label, linkbaseRole, arcRole);
									if (linkInformation == null) continue;

									if (createRoleGroup == false) {
										roleGroup = document.createElement("RoleGroup");
										roleGroup.setAttribute("linkbaseRole", linkbaseRole);
										rootElement.appendChild(roleGroup);
										createRoleGroup = true;
									}
					
									if (lineElement == null) {
										lineElement = createLineItem(labelLink, referenceLink, elementDecl, linkBase, null, null, availAbstract, rootElement, 1, null, null, xsdList, linkbaseRole, arcRole);
										if (lineElement == null)
											break;
										roleGroup.appendChild(lineElement);
									}

									String locatorRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
									LabelArc arc = (LabelArc) linkInformation.getArc();
									int priority = arc.getPriority();
									sLang = label.getLanguage();			
									labelText = label.getLabelElementsAsString();
									
									// The line item already exists here, so an element whose
									// matching labels all lack a language or role still gets a
									// line item with no Label children.
									if (sLang == null | locatorRole == null)
										continue;
					
									labelNode = null;
									labelNode = document.createElement("Label");
									if (attrSize > 1) {
										for (int attr = 0; attr < attrSize; attr++) {
											LabelAttributes lbAttr = new LabelAttributes();
											lbAttr = (LabelAttributes) xsdList.get(attr);
											if (sLang.equals(lbAttr.getLanguage()) && locatorRole.equals(lbAttr.getRole())){
												labelNode = document.createElement("Label");
												labelNode.setAttribute("language" , sLang);
												labelNode.setAttribute("role" , locatorRole);
												if (labelText != null)
													labelNode.appendChild(document.createTextNode(labelText));
												else
													labelNode.appendChild(document.createTextNode(""));
												lineElement.appendChild(labelNode);
											}
										}
									} else {
										for (int attr = 0; attr < attrSize; attr++) {
											LabelAttributes lbAttr = new LabelAttributes();
											lbAttr = (LabelAttributes) xsdList.get(attr);
											if (sLang.equals(lbAttr.getLanguage()) && locatorRole.equals(lbAttr.getRole())){
												int indexListSize = 0;
												if (indexList != null)
													indexListSize = indexList.size();
												int indexi = 0;
												if (indexList != null)
													for (; indexi < indexListSize; indexi++) {
														if (indexList.get(indexi).equals(String.valueOf(attr))) {
															if (Integer.parseInt((String) priorityList.get(indexi)) < priority) {
																labelNode = (Element) nodeList.get(indexi);
																Text text = (Text) textList.get(indexi);
																if (labelText != null)
																	text.setNodeValue(labelText);
																else
																	text.setNodeValue("");
																priorityList.set(indexi, String.valueOf(priority));											
															}
															break;
														}
													}
												if (indexi >= indexListSize) {
													labelNode = document.createElement("Label");
													labelNode.setAttribute("language" , sLang);
													labelNode.setAttribute("role" , locatorRole);
													Text text;
													if (labelText != null)
														text = document.createTextNode(labelText);
													else
														text = document.createTextNode("");	
													labelNode.appendChild(text);
													lineElement.appendChild(labelNode);
													indexList.add(indexi, String.valueOf(indexi));
													priorityList.add(indexi, String.valueOf(priority));
													nodeList.add(indexi, labelNode);
													textList.add(indexi, text);
												}
											}
										}
									}
								}
							}
					
							//end getting Label
							String sRefNS = "";
							String sRefLocalName = "";
							String sRefValue = "";
					
							// Elements without a label under the current roles are skipped,
							// including their references.
							if (lineElement == null) continue;
					
							// References are taken with no role filter.
							ResourceList refResList = referenceLink.getResources(elementDecl);
							for (int loop = 0, size = refResList.size(); loop < size; loop++) {
								Reference reference = (Reference) refResList.get(loop);
					
								PartList partList = reference.getParts();
					
								for (int part = 0, pcount = partList.size(); part < pcount; part++) {
									Element refNode = document.createElement("Reference");
									Part _part = partList.get(part);
									String refns = _part.getNamespaceURI();
									String localName = _part.getLocalName();
									String value = _part.getValue();
									if (refns != null)
										refNode.setAttribute("ns", refns);
									else
										refNode.setAttribute("ns", "");
									if (localName != null)
										refNode.setAttribute("localName", localName);
									else
										refNode.setAttribute("localName", "");
									if (value != null)
										refNode.appendChild(document.createTextNode(value));
									else
										refNode.appendChild(document.createTextNode(""));
					
									lineElement.appendChild(refNode);
								}
							}
						}
					}
				}
			}
		}

	/**
	 * The label report with the two resource kinds swapped: an element gets a line item only if it
	 * has references under the current linkbase role and arc role. Those references are written
	 * first, followed by its labels with no role filter. The same per-role grouping applies, and
	 * items again get no children flag.
	 */
	private void appendReferenceRoleGroups(
		TaxonomySet tSet,
		String linkBase,
		LabelLink labelLink,
		ReferenceLink referenceLink,
		boolean availAbstract,
		Element rootElement,
		List xsdList) {

		String linkbaseRole = null;
		String arcRole = null;
		ElementDecl elementDecl;
		ResourceList resourceList;

		for (int role = 0; role < linkbaseRoles.size(); role++)  {
				
			Element roleGroup = null;
			boolean createRoleGroup = false;

			linkbaseRole = (String) linkbaseRoles.get(role);

			for (int AR = 0; AR < arcRoles.size(); AR++) {

				arcRole = (String) arcRoles.get(AR);

				for (int schema = 0; schema < processedSchemas.size(); ++schema) {
		
					XMLSchema xmlSchema = (XMLSchema) processedSchemas.get(schema);
					ElementDeclList ed = xmlSchema.getElementDecls();
					for (int p = 0, l = ed.size(); p < l; p++) {
						Element lineElement = null;
						elementDecl = ed.get(p);

						// Resources filtered by the role pair; a non-empty list is what qualifies
						// the element.
						resourceList = referenceLink.getResources(
								elementDecl, ResourceLink.FILTER_RESOLVING_AND_ORDERING, linkbaseRole, arcRole);

						if (resourceList.size() > 0) {
							if (createRoleGroup == false) {
								roleGroup = document.createElement("RoleGroup");
								roleGroup.setAttribute("linkbaseRole", linkbaseRole);
								rootElement.appendChild(roleGroup);
								createRoleGroup = true;
							}
							lineElement = createLineItem(labelLink, referenceLink, elementDecl, linkBase, null, null, availAbstract, rootElement, 1, null, null, xsdList, linkbaseRole, arcRole);
							// continue moves on to the next element; a group created just before
							// stays in place and may remain empty.
							if (lineElement == null) continue;
							roleGroup.appendChild(lineElement);
	
							String sRefNS = "";
							String sRefLocalName = "";
							String sRefValue = "";
			
							for (int loop = 0, size = resourceList.size(); loop < size; loop++) {
								Reference reference = (Reference) resourceList.get(loop);
			
								PartList partList = reference.getParts();
			
								for (int part = 0, pcount = partList.size(); part < pcount; part++) {
									Element refNode = document.createElement("Reference");
									Part _part = partList.get(part);
									String refns = _part.getNamespaceURI();
									String localName = _part.getLocalName();
									String value = _part.getValue();
									if (refns != null)
										refNode.setAttribute("ns", refns);
									else
										refNode.setAttribute("ns", "");
									if (localName != null)
										refNode.setAttribute("localName", localName);
									else
										refNode.setAttribute("localName", "");
									if (value != null)
										refNode.appendChild(document.createTextNode(value));
									else
										refNode.appendChild(document.createTextNode(""));
			
									lineElement.appendChild(refNode);
								}
							}
						}
	
						// lineElement is still null here when the element had no references under
						// the roles or was an excluded abstract.
						if (lineElement == null) continue;
	
						String sLabel = "", sLang = "", sLabelRole = "";
			
						ResourceList lbResList = labelLink.getResources(elementDecl);
						
						int attrSize = 0;
						if (xsdList != null)
							attrSize = xsdList.size();
				
						String labelText = null;
						Element labelNode = null;
						int resourceSize = lbResList.size();
				
						if (xsdList == null) {
							for (int lbRes = 0; lbRes < resourceSize; lbRes++) {
				
								Label label = (Label) lbResList.get(lbRes);
								// Null role arguments, so labels from any role are considered;
								// those that fail to resolve are skipped.
								LinkInformation linkInformation = labelLink.getResolvedLinkInformation(elementDecl, label, null, null);
								if (linkInformation == null) continue;
								
								String locatorRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
								LabelArc arc = (LabelArc) linkInformation.getArc();
								int priority = arc.getPriority();
								sLang = label.getLanguage();			
								labelText = label.getLabelElementsAsString();
				
								labelNode = null;
								labelNode = document.createElement("Label");
					
								if (sLang != null) 
									labelNode.setAttribute("language" , sLang);
								else
									labelNode.setAttribute("language" , "");
								if (locatorRole != null) 
									labelNode.setAttribute("role" , locatorRole);
								else
									labelNode.setAttribute("role" , "");
								if (labelText != null) {
									labelNode.appendChild(document.createTextNode(labelText));
								} else { 
									labelNode.appendChild(document.createTextNode(""));
								}
								lineElement.appendChild(labelNode);
							}
						} else {
							List indexList = new Vector();
							List priorityList = new Vector();
							List nodeList = new Vector();
							List textList = new Vector();
				
							for (int lbRes = 0; lbRes < resourceSize; lbRes++) {
				
								Label label = (Label) lbResList.get(lbRes);
								LinkInformation linkInformation = labelLink.getResolvedLinkInformation(elementDecl, label, null, null);
								if (linkInformation == null) continue;
					
								String locatorRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
								LabelArc arc = (LabelArc) linkInformation.getArc();
								int priority = arc.getPriority();
								sLang = label.getLanguage();			
								labelText = label.getLabelElementsAsString();
								
								if (sLang == null | locatorRole == null)
									continue;
				
								labelNode = null;
								labelNode = document.createElement("Label");
								if (attrSize > 1) {
									for (int attr = 0; attr < attrSize; attr++) {
										LabelAttributes lbAttr = new LabelAttributes();
										lbAttr = (LabelAttributes) xsdList.get(attr);
										if (sLang.equals(lbAttr.getLanguage()) && locatorRole.equals(lbAttr.getRole())){
											labelNode = document.createElement("Label");
											labelNode.setAttribute("language" , sLang);
											labelNode.setAttribute("role" , locatorRole);
											if (labelText != null)
												labelNode.appendChild(document.createTextNode(labelText));
											else
												labelNode.appendChild(document.createTextNode(""));
											lineElement.appendChild(labelNode);
										}
									}
								} else {
									for (int attr = 0; attr < attrSize; attr++) {
										LabelAttributes lbAttr = new LabelAttributes();
										lbAttr = (LabelAttributes) xsdList.get(attr);
										if (sLang.equals(lbAttr.getLanguage()) && locatorRole.equals(lbAttr.getRole())){
											int indexListSize = 0;
											if (indexList != null)
												indexListSize = indexList.size();
											int indexi = 0;
											if (indexList != null)
												for (; indexi < indexListSize; indexi++) {
													if (indexList.get(indexi).equals(String.valueOf(attr))) {
														if (Integer.parseInt((String) priorityList.get(indexi)) < priority) {
															labelNode = (Element) nodeList.get(indexi);
															Text text = (Text) textList.get(indexi);
															if (labelText != null)
																text.setNodeValue(labelText);
															else
																text.setNodeValue("");
															priorityList.set(indexi, String.valueOf(priority));											
														}
														break;
													}
												}
											if (indexi >= indexListSize) {
												labelNode = document.createElement("Label");
												labelNode.setAttribute("language" , sLang);
												labelNode.setAttribute("role" , locatorRole);
												Text text;
												if (labelText != null)
													text = document.createTextNode(labelText);
												else
													text = document.createTextNode("");	
												labelNode.appendChild(text);
												lineElement.appendChild(labelNode);
												indexList.add(indexi, String.valueOf(indexi));
												priorityList.add(indexi, String.valueOf(priority));
												nodeList.add(indexi, labelNode);
												textList.add(indexi, text);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a detached LineItem element describing one declaration, or returns null for a null
	 * declaration or an abstract one when availAbstract is false. Caller links, when present,
	 * supply the weight or order of the arc leading to this element; the caller appends the
	 * result.
	 */
	private Element createLineItem(
			LabelLink labelLink,
			ReferenceLink referenceLink,
			ElementDecl elementDecl,
			String linkBase,
			CalculationLink callerLink,
			CalculationLink calculationLink,
			boolean availAbstract,
			Element rootElement,
			int calcLevel,
			PresentationLink callerPresLink,
			PresentationLink PresLink,
			List xsdList,
			String linkbaseRole,
			String arcRole) {

		Element treeNode = null;
		Element lineElement = null;
		
		ElementDecl elementDeclaration = null;
		String balance = "";
		String periodType = "";
		String sLabel = "", sLang = "", sLabelRole = "";
		String type = "";
		String sDocLabel = "";
		String xsdName = "";
		String ns_prefix = "";
		String elementName = "";
		String elementID = "";			
		String isAbstract = "False";
		String weight = "";

		String order = "";

		elementDeclaration = elementDecl;

		if (elementDeclaration == null) return null;

		// & evaluates both sides, which are plain boolean calls; an allowed abstract element is
		// marked with abstract True.
		if (elementDeclaration.isAbstract() & !availAbstract) return null;
		else if (elementDeclaration.isAbstract() & availAbstract) isAbstract = "True";
		
		// Counted only after the filter, so seqnum values 1, 2, 3 follow the emitted items in
		// creation order across all groups.
		++lineItemCount;

		// Items carry balance, type local name and period type; tuples and other declarations get
		// only a fixed type text, with empty balance and period.
		if (elementDeclaration.isItemDecl()) {
			balance = elementDeclaration.getBalance();
			String qType = elementDeclaration.getTypeLocalName();
			type = qType;

			String perType = elementDeclaration.getPeriodType();
			if (perType != null)
				periodType = perType;
		} else if (elementDeclaration.isTupleDecl()){
			type = "Tuple";
		} else {
			type = "Other Element";
		}

		// ns is the target namespace of the including schema, and ns_prefix is the prefix that the
		// owning schema maps to it.
		xsdName = elementDeclaration.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		ns_prefix = elementDeclaration.getOwnerXMLSchema().getNamespacePrefix(xsdName);
		elementName = elementDeclaration.getName();
		elementID = elementDeclaration.getId();
				
		ResourceList lbRes = labelLink.getResources(elementDeclaration);
		String sdLabelRole;
		int priority1 = Integer.MIN_VALUE;
			
		// pick the documentation label with the highest priority
		for (int rl = 0; rl < lbRes.size(); rl++) {
			Label l = (Label) lbRes.get(rl);
			LinkInformation linkInformation = labelLink.getResolvedLinkInformation(elementDeclaration, l, null, null);
			sdLabelRole = ((LabelLocator)linkInformation.getDestLocator()).getRole();
			LabelArc arc = (LabelArc) linkInformation.getArc();
			int priority2 = arc.getPriority();
			// priority1 starts at the lowest int and the comparison is strict, so the label with
			// the highest priority is chosen, and among those of equal priority the first wins.
			if (sdLabelRole != null)
			if (sdLabelRole.equals("http://www.xbrl.org/2003/role/documentation"))		
				if (priority2 > priority1)
				{
					sDocLabel = l.getLabelElementsAsString();
					priority1 = priority2;
					
				}
		}	
		int i = 0;
		int taxinfo = 0;
		// taxinfoID is the owner's position in processedSchemas plus one, matching its TaxInfo
		// position plus one; 0 means the owner was never recorded in the header.
		for(i = 0; i < processedSchemas.size(); i++) {

			if(elementDeclaration.getOwnerXMLSchema() == processedSchemas.get(i)) 
				taxinfo = i + 1;

		}

		// Weight comes from the arc between the parent calculation link and this one, resolved
		// under the same roles used to find the child; roots, which have a null caller, keep an
		// empty weight.
		if(linkBase.equals("Calculation") && callerLink != null) {
				weight = ((CalculationArc) callerLink.getResolvedLinkInformation(calculationLink, linkbaseRole, arcRole).getArc()).getWeight().toString();
		}

		// Order is read the same way from the parent presentation link; Calculation and Definition
		// items keep an empty order.
		if(linkBase.equals("Presentation") && callerPresLink != null) {
				order = String.valueOf(((PresentationArc) callerPresLink.getResolvedLinkInformation(PresLink, linkbaseRole, arcRole).getArc()).getOrder());
				
		}				

		lineElement = document.createElement("LineItem");
		lineElement.setAttribute("seqnum", String.valueOf(lineItemCount));

		// These null checks turn missing values into empty attributes, so every LineItem carries
		// the same attribute set.
		if (balance != null) {
			lineElement.setAttribute("balance", balance);
		} else {
			lineElement.setAttribute("balance", "");
		}
		
		if (isAbstract != null) {
			lineElement.setAttribute("abstract", isAbstract);
		} else {
			lineElement.setAttribute("abstract", "");
		}

		if (type != null) {
			lineElement.setAttribute("type", type);
		} else {
			lineElement.setAttribute("type", "");
		}

		if (xsdName != null) {
			lineElement.setAttribute("ns", xsdName);
		} else {
			lineElement.setAttribute("ns", "");
		}

		// The level attribute is the only record of tree depth, since all items are siblings
		// inside the group.
		lineElement.setAttribute("level" , String.valueOf(calcLevel));

		if (weight != null) {
			lineElement.setAttribute("weight" , weight);
		} else {
			lineElement.setAttribute("weight" , "");
		}

		if (ns_prefix != null) {
			lineElement.setAttribute("ns_prefix", ns_prefix);
		} else {
			lineElement.setAttribute("ns_prefix", "");
		}

		if (elementID != null) {
			lineElement.setAttribute("elementID", elementID);
		} else {
			lineElement.setAttribute("elementID", "");
		}
		if (elementName != null) {
			lineElement.setAttribute("elementName", elementName);
		} else {
			lineElement.setAttribute("elementName", "");
		}

		if(order != null) {
			lineElement.setAttribute("order", order);	
		} else {
			lineElement.setAttribute("order", "");	
		}

		if(periodType != null) {
			lineElement.setAttribute("periodType", periodType);
		} else {
			lineElement.setAttribute("periodType", "");
		}

		lineElement.setAttribute("taxinfoID", String.valueOf(taxinfo));

		// sDocLabel starts empty, so a Desc element with empty text is still added when no
		// documentation label exists.
		if (sDocLabel != null) {
			Element sLElement = document.createElement("Desc");
			sLElement.appendChild(document.createTextNode(sDocLabel));
			lineElement.appendChild(sLElement);
		}

		return lineElement;
	}
}
