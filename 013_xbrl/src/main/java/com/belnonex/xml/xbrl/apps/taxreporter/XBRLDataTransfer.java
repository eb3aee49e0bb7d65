/*
 * Builds an XML DOM report of an XBRL taxonomy set: a TaxonomyReport root holding a Header of
 * taxonomy information, a Body of RoleGroup elements filled with LineItem elements, and a Footer
 * with the largest linkbase number and the deepest level seen. createReport is the entry point; it
 * stores the linkrole and arcrole lists, builds the header, and then picks one body builder by the
 * report type. Building the header also fills taxInfoCollection with every primary schema and,
 * recursively, its base schemas. The calculation, definition and presentation builders walk
 * relationship trees depth first through traverse, while the label, reference and schema builders
 * walk each collected schema's element declarations. All of them get line items from
 * createLineItemElement and share the instance counters and the static doc.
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**Class to transfer XBRL elements and generate an XML report */
public class XBRLDataTransfer {

	/**Variable doc to store the XML document generated in the createReport method*/
	private static Document doc = null;
	
	/**For sequential number for table data */
	private int seqNum = 0;
	
	/**for root element*/
	private Element rootElement;
	
	/**The previously created line item element */
	Element prevLineItemElem = null;
	
	/**For storing Previous level details */
	int prevLevel = 0;
	
	/**For storing previous label details */
	Element prevLabelElem = null;
	
	/**List to store taxonomy info */
	private List taxInfoCollection = new ArrayList();
	
	/**Maximum number of linkbases */
	private int maxLinkbaseNum = 0;
	
	/**maximum number of levels*/
	private int maxLevel = 1;

	//for getting role/arc pairs
	/**List of linkroles */
	private List linkroles;
	
	/**List of Arcroles*/
	private List arcroles;
	
	//for adding taxonomy info
	/**for tracking taxonomy info */
	private int taxindex = 0;
	
	/**for adding taxonomy info*/
	private int taxInfCnt = 0;

	/**This Creates the XML Report along with header elements and main elements */
	protected Document createReport(TaxonomySet taxonomy, List labelAttributesList, String type, boolean showAbstract, List linkrole, List arcrole){
		
		// The role lists are kept in fields because every body builder loops over them, with
		// linkrole outside and arcrole inside, so they must be set before the body is built.
		// seqNum, maxLevel, prevLineItemElem, prevLevel, taxInfoCollection and maxLinkbaseNum are
		// not reset here, so a second call on the same instance continues from the values the
		// first call left.
		linkroles = linkrole;
		arcroles = arcrole;
		
		// The label and reference linkbases are fetched once and handed to every builder, which
		// look up each element's labels and references in them.
		LabelLink lbl = (LabelLink) taxonomy.getLabelLink();
		ReferenceLink ref = (ReferenceLink) taxonomy.getReferenceLink();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder docbuilder = factory.newDocumentBuilder();
			// The new document goes into the static doc field, which every other method uses to
			// create nodes; being static, it is shared by all instances of the class.
			doc = docbuilder.newDocument();
			
		} catch (ParserConfigurationException exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}		
		
		//Create the Header Element
		createHeaderElement(taxonomy, type);
	
		//Create the body Element
		Element body = doc.createElement("Body");
		// createHeaderElement must run before this line: it creates rootElement and attaches it to
		// doc, and it fills taxInfoCollection, which the label, reference and schema builders
		// iterate.
		rootElement.appendChild(body);
		
		// The type string picks the builder. The three relationship linkbases share one tree
		// walker, Reference and Label get their own role-filtered builders, and any other value
		// falls through to the schema builder, which lists every element declaration.
		if(type.equals("Calculation") || type.equals("Definition") || type.equals("Presentation")){
			createBodyChildrenForRelationLink(taxonomy, type, lbl, ref, showAbstract, body, labelAttributesList);
		}
		else if(type.equals("Reference")){
			createBodyChildrenForReferenceLink(taxonomy, type, lbl, ref, showAbstract, body, labelAttributesList);
		}
		else if(type.equals("Label")){
			createBodyChildrenForLabelLink(taxonomy, type, lbl, ref, showAbstract, body, labelAttributesList);
		}
		else{
			createBodyChildrenForSchema(taxonomy, type, lbl, ref, showAbstract, body, labelAttributesList);
		}
		
		
		// The footer reports the running maximum kept while building the header's taxonomy
		// information and the deepest level counted by traverse; both are final only once the body
		// is complete.
		Element footer = doc.createElement("Footer");
        footer.setAttribute("maxLinkbaseNum", String.valueOf(maxLinkbaseNum));
        footer.setAttribute("maxLevel", String.valueOf(maxLevel));
		rootElement.appendChild(footer);
		
		
		return doc;
	}

	/**
	 * Walks one level of a relationship tree depth first. For each link it emits the anchor's line
	 * item, then recurses into that link's children, filtered and ordered for the same linkrole
	 * and arcrole. The level is incremented on entry, so children of a level-1 root are emitted at
	 * level 2. The current link is passed down as the parent, which lets createLineItemElement
	 * resolve the parent-child arc to read its weight or order.
	 */
	private void traverse(LinkList links, int level, LabelLink lbl, ReferenceLink ref, String type, CalculationLink cal, boolean showAbstract, Element rootGrp, PresentationLink pre, List labelAttributesList, String linkrole, String arcrole) {
		
		// recursive function
       
		level++;
		// maxLevel is raised before checking whether links is empty, so the recursion into a
		// leaf's empty child list also counts. Example: a root at level 1 with one leaf child
		// gives level 2 for the child, then level 3 for the leaf's empty list, so maxLevel ends at
		// 3.
		if (level > maxLevel) {
			maxLevel = level;
		}
		
		// These are declared outside the loop and assigned only in their own branch, so a
		// Calculation walk keeps preOut null, a Presentation walk keeps calOut null, and a
		// Definition walk keeps both null, leaving its weight and order empty.
		CalculationLink calOut = null;
		PresentationLink preOut = null;

		for (int ii = 0, len = links.size(); ii < len; ++ii) {

			ElementDecl ed;
			LinkList children;

			// Every branch reads the anchor as an ElementDecl and asks for children with
			// FILTER_RESOLVING_AND_ORDERING under the current role pair, so only arcs of that pair
			// are followed further down.
			if (type.equals("Calculation")) {

				calOut = (CalculationLink) links.get(ii);
				ed = (ElementDecl) calOut.getAnchor();
				children = calOut
						.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);

			} else if (type.equals("Definition")) {

				DefinitionLink df = (DefinitionLink) links.get(ii);
				ed = (ElementDecl) df.getAnchor();
				children = df.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);

			} else {

				preOut = (PresentationLink) links.get(ii);
				ed = (ElementDecl) preOut.getAnchor();
				children = preOut
						.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);

			}

			// The item is emitted before recursing, so document order is pre-order: a parent
			// always comes right before its first descendant. The children flag set in
			// createLineItemElementForRelationLinkAndSchema depends on this order.
			createLineItemElementForRelationLinkAndSchema(lbl, ref, ed, type,
					cal, calOut, showAbstract, rootGrp, level, pre, preOut,
					labelAttributesList, linkrole, arcrole);

			// calOut and preOut become the cal and pre of the next level, so each child's weight
			// or order is resolved against this link.
			traverse(children, level, lbl, ref, type, calOut, showAbstract,
					rootGrp, preOut, labelAttributesList, linkrole, arcrole);

		}

	}

	/**
	 * Builds one line item for ed and appends it to rootGrp, then adds its Label and Reference
	 * children, and finally sets the children attribute on the line item emitted before it. When
	 * createLineItemElement returns null (a null ed, or an abstract element while showAbstract is
	 * false), nothing is appended, and prevLineItemElem and prevLevel stay as they were.
	 */
	private void createLineItemElementForRelationLinkAndSchema(
			LabelLink lbl, ReferenceLink ref, ElementDecl ed, String type,
			CalculationLink cal, CalculationLink calOut, boolean showAbstract,
			Element rootGrp, int level, PresentationLink pre,
			PresentationLink preOut, List labelAttributesList, String linkrole, String arcrole) {

		/*Method to create and attach line item element in XML DOM Tree */

		Element lineItemElement = createLineItemElement(lbl, ref, ed, type, cal, calOut, showAbstract, rootGrp, level, pre, preOut, labelAttributesList, linkrole, arcrole);
		if(lineItemElement == null){
			return;
		}
		
		rootGrp.appendChild(lineItemElement);

		String lbLang = "";
		String lbRole = "";

		// Add label to lineitem
		ResourceList rl = lbl.getResources(ed);

		// j counts the label filters. A null list means no filtering, so every label is written,
		// while an empty list (j is 0) writes no labels at all.
		int j = 0;
		if (labelAttributesList != null) {
			j = labelAttributesList.size();
		}
		int n = rl.size();
		
		//check which check box is selected.

		if (labelAttributesList == null) {

			// when there is no parameter selected
			for (int i = 0; i < n; i++) {

				// Without filters, every label resource of ed becomes a Label element in resource
				// order; a null language, role or text is written as an empty attribute or empty
				// text.
				Label label = (Label) (rl.get(i));
				LinkInformation lkinf = (LinkInformation) (lbl
						.getResolvedLinkInformation(ed, label, null, null));
				String role = ((LabelLocator) lkinf.getDestLocator()).getRole();
				int priority = ((LabelArc) lkinf.getArc()).getPriority();
				String lang = label.getLanguage();
				String labelValue = label.getLabelElementsAsString();

				Text DOMTextNode = null;

				Element lineItemLabel = doc.createElement("Label");
				if (lang != null) {
					lineItemLabel.setAttribute("language", lang);
				} else {
					lineItemLabel.setAttribute("language", "");
				}
				if (role != null) {
					lineItemLabel.setAttribute("role", role);
				} else {
					lineItemLabel.setAttribute("role", "");
				}
				if (labelValue != null) {
					DOMTextNode = doc.createTextNode(labelValue);
					lineItemLabel.appendChild(DOMTextNode);
				} else {
					DOMTextNode = doc.createTextNode("");
					lineItemLabel.appendChild(DOMTextNode);
				}
				lineItemElement.appendChild(lineItemLabel);

			}// End of n size rl

		}  // if there is parameter
		else {// for labelAttributesList !=null
			
			// These four parallel lists are used only in the single-filter case. Entry k holds a
			// key string, the winning priority as a string, the Label element and its Text node,
			// so a later label with a higher priority can overwrite the text in place.
			List label4String = new Vector();
			List priority4String = new Vector();
			List labelElement = new Vector();
			List labelLabel = new Vector();

			for (int i = 0; i < n; i++) {
				Label label = (Label) (rl.get(i));
				LinkInformation lkinf = (LinkInformation) (lbl
							.getResolvedLinkInformation(ed, label, null, null));
				String role = ((LabelLocator) lkinf.getDestLocator()).getRole();
				int priority = ((LabelArc) lkinf.getArc()).getPriority();
				String lang = label.getLanguage();
				String labelValue = label.getLabelElementsAsString();

				// A label with no language or role can never match a filter, so it is dropped
				// before any comparison.
				if (lang == null || role == null) {
					continue;
				}

				Element lineItemLabel = null;
				lineItemLabel = doc.createElement("Label");

				//when getting paramters from list is more than one
				if (j > 1) {

					//check which parameter is selected.
					for (int i2 = 0; i2 < j; i2++) {
						// With several filters, each filter whose language and role both equal the
						// label's adds its own Label element. Every matching label is kept
						// whatever its priority, and a filter that appears twice in the list adds
						// the label twice.
						LabelAttributes labelAttrib = new LabelAttributes();
						labelAttrib = (LabelAttributes) labelAttributesList.get(i2);

						//check for label and role
						if ((lang.equals(labelAttrib.getLanguage())) && (role.equals(labelAttrib.getRole()))) { //when both are same

							lineItemLabel = doc.createElement("Label");
							lineItemLabel.setAttribute("language", lang);
							lineItemLabel.setAttribute("role", role);

							Text DOMTextNode = null;
							if (labelValue != null) {
								DOMTextNode = doc.createTextNode(labelValue);
								lineItemLabel.appendChild(DOMTextNode);
							} else {
								DOMTextNode = doc.createTextNode("");
								lineItemLabel.appendChild(DOMTextNode);
							}

							lineItemElement.appendChild(lineItemLabel);

						}// if lang and role are same

					}// for (int i2 = 0;i2 < j; i2++)

					continue;

				} else if (j == 0) { //when no parameter is selected
					// An empty filter list adds no label for any resource.
					continue;
				} else { //if j = 1; check if lang and role are same
					//add all the labels with language and role selected.

					for (int i2 = 0; i2 < j; i2++) {
						// With exactly one filter, i2 is always 0, and the first match stores the
						// key "0" (its list position, which is 0 then). Every later match
						// therefore finds that entry, and no second Label is made. Example:
						// matching labels with priorities 0, 1 and 1 create the Label with the
						// first text; the second replaces it because 0 < 1; the third is ignored
						// because 1 is not below 1.
						LabelAttributes labelAttrib = new LabelAttributes();
						labelAttrib = (LabelAttributes) labelAttributesList.get(i2);

						if ((lang.equals(labelAttrib.getLanguage())) && (role.equals(labelAttrib.getRole()))) { //when both are same

							int m = 0;
							if(label4String != null){
								m = label4String.size();
							}

							int p = 0;
							if (label4String != null) {
								for (p = 0; p < m; p++) {
									if (label4String.get(p).equals(String.valueOf(i2))) {
										// Priorities are stored as strings and parsed back before
										// comparing. Only a strictly higher priority replaces the
										// text, and only the Text node changes; the element's
										// language and role stay as first set.
										if(Integer.parseInt((String)priority4String.get(p)) < priority){
											lineItemLabel = (Element)labelElement.get(p);
											
											Text DOMTextLabel = (Text)labelLabel.get(p);
											if(labelValue !=null){
												DOMTextLabel.setNodeValue(labelValue);
											} 
											else {
												DOMTextLabel.setNodeValue("");
											}
											priority4String.set(p, String.valueOf(priority));
										}
										break;
									}
								}
							}

							// p reaches m only when no stored key matched, so this creates the
							// first Label for the filter and records it for later comparisons.
							if (p >= m) {
								lineItemLabel = doc.createElement("Label");
								
								lineItemLabel.setAttribute("language", lang);
								lineItemLabel.setAttribute("role", role);

								Text DOMTextNode = null;
								if (labelValue != null) {
									DOMTextNode = doc.createTextNode(labelValue);
									lineItemLabel.appendChild(DOMTextNode);
								} else {
									DOMTextNode = doc.createTextNode("");
									lineItemLabel.appendChild(DOMTextNode);
								}
								lineItemElement.appendChild(lineItemLabel);
								label4String.add(p, String.valueOf(p));
								priority4String.add(p, String.valueOf(priority));
								labelElement.add(p, lineItemLabel);
								labelLabel.add(p, DOMTextNode);
							}

						}// if lang and role are same

					}// for (int i2 = 0;i2 < j; i2++)

				}// else =1

			}// end for rl

		}// else

		// Add reference to lineitem
		ResourceList rf = ref.getResources(ed);

		String partns = "";
		String partln = "";
		String partv = "";
		n = rf.size();
		int m = 0;
		// Each part of each reference resource of ed becomes its own Reference element, with the
		// part's namespace and local name as attributes and its value as text. References are not
		// filtered by role here.
		for (int i = 0; i < n; i++) {

			Reference refer = (Reference) (rf.get(i));
			PartList pl = refer.getParts();

			m = pl.size();
			for (int p = 0; p < m; p++) {

				Element referenceInLineItem = doc
						.createElement("Reference");

				Part part = pl.get(p);
				partns = part.getNamespaceURI();
				partln = part.getLocalName();
				partv = part.getValue();

				if (partns != null) {
					referenceInLineItem.setAttribute("ns", partns);
				} else {
					referenceInLineItem.setAttribute("ns", "");
				}
				if (partln != null) {
					referenceInLineItem.setAttribute("localName", partln);
				} else {
					referenceInLineItem.setAttribute("localName", "");
				}
				if (partv != null) { // set the partv.
					Text DOMTextNode = doc.createTextNode(partv);
					referenceInLineItem.appendChild(DOMTextNode);
				} else {
					Text DOMTextNode = doc.createTextNode("");
					referenceInLineItem.appendChild(DOMTextNode);
				}

				lineItemElement.appendChild(referenceInLineItem);

			}

		}
		
		// Because items are emitted in pre-order, an item deeper than the one before it must be
		// that item's child. Example: A at level 1 then B at level 2 marks A with children y; C at
		// level 2 after B marks B with n. The state carries across RoleGroups, and the last item
		// emitted by this method never gets the attribute.
		if (prevLineItemElem != null) {
            if (level > prevLevel) {
           	 prevLineItemElem.setAttribute("children", "y");
            }
            else {
           	 prevLineItemElem.setAttribute("children", "n");
            }
         }
		 prevLineItemElem = lineItemElement;   
	         
		 prevLevel = level;
	}
	
	/**
	 * Creates the TaxonomyReport root with a title, the linkbase type and the current date and
	 * time in full style for the default locale, and appends it and an empty Header to doc. It
	 * then fills the header from the primary schemas. It returns -1 when there are none, leaving
	 * the header empty, and 0 otherwise; createReport ignores the result.
	 */
	private int createHeaderElement(TaxonomySet taxonomy, 
            String type) {

/**for getting time and date */
Date rptDate = new Date();
DateFormat dateFormat = 
DateFormat.getDateTimeInstance(DateFormat.FULL, 
                               DateFormat.FULL);

rootElement = doc.createElement("TaxonomyReport");
rootElement.setAttribute("title","Taxonomy Report ("+type+")");
rootElement.setAttribute("linkbase", type);
rootElement.setAttribute("date", (dateFormat.format(rptDate)));

doc.appendChild(rootElement);

Element hdr = doc.createElement("Header");
rootElement.appendChild(hdr);

XBRLDocumentList docList = taxonomy.getPrimarySchemas();
int docCnt = docList.size();
int index = 0;
if(docCnt <= 0){
return -1;
}
// taxindex is reset so the numbering handed to TaxInfo starts at 0 for this header.
taxindex = 0;
//Now get the Taxonomy information
getTaxonomyInfo(docList, hdr, type);


return 0;

}//createHeaderElement

/**
 * Adds a TaxInfo entry to hdr for each document in docList not yet in taxInfoCollection, then
 * recurses into that document's base schemas. This gives a depth-first pre-order in which each
 * schema is recorded before the schemas it builds on. Because a document is recorded before the
 * recursion, one reached again by another path or through a cycle is caught by the identity check
 * and not expanded again.
 */
private void getTaxonomyInfo(
            XBRLDocumentList docList, 
            Element hdr, 
            String type){ 
/**For recursively getting taxonomy information*/

int docCnt = docList.size();
// taxInfCnt is raised by the whole list size up front and lowered once for each document already
// seen, so its net gain is the number of new documents. Example: a list of 3 with 1 already seen
// adds 3 and subtracts 1, a gain of 2.
taxInfCnt = taxInfCnt + docCnt;
int index = 0;

for(int i=0;i<docCnt;i++){

XBRLDocument xmlDoc;
boolean matchFlag = false;

xmlDoc = docList.get(i);

for(int j=0;j<taxInfoCollection.size();j++){
 // Documents are compared by reference, not with equals, so only the very same object counts as
 // already seen.
 if(xmlDoc == taxInfoCollection.get(j)){
   matchFlag = true;
   taxInfCnt--;
   break;
 }
}

if(matchFlag == false){
TaxInfo taxInfo= new TaxInfo();
// taxindex is passed and then incremented once per added document. On the first report, the index
// handed to TaxInfo therefore matches the document's position in taxInfoCollection, the position
// from which createLineItemElement derives taxinfoID.
index = taxInfo.CreateTaxInfoElement(doc, xmlDoc, taxindex++, hdr, type);
taxInfoCollection.add(xmlDoc);
// The returned int is kept as a running maximum and written as maxLinkbaseNum in the footer.
if(index > maxLinkbaseNum){
maxLinkbaseNum = index;
}

// Each document is cast to XMLSchema to read its base schemas, so the collection holds only
// schemas.
getTaxonomyInfo(((XMLSchema)xmlDoc).getBaseSchemas(),hdr,type);
} //match Flag
}
}//getTaxonomyInfo

/**
 * Builds one RoleGroup per linkrole that has at least one root link under any arcrole. Roots from
 * every arcrole of that linkrole share the group, and a linkrole without roots produces no
 * element. Roots come from RelationLinkRootFinder for the report type and are emitted at level 1
 * with no parent link, so their weight and order are empty.
 */
private void createBodyChildrenForRelationLink(TaxonomySet taxonomy, String type, LabelLink lbl, ReferenceLink ref, boolean showAbstract, Element body, List labelAttributesList){
		
		LinkList ll = null;
		LinkList lgc = null;
		RelationLinkRootFinder re = new RelationLinkRootFinder();
		CalculationLink cal = null;
		PresentationLink pre = null;
		DefinitionLink df = null;
		
		for(int jj = 0; jj<linkroles.size(); jj++){

			String linkrole = (String)linkroles.get(jj);
			boolean flg = false;
			Element rootGrp = null;
			
			for(int kk=0; kk<arcroles.size(); kk++){
			
				String arcrole = (String)arcroles.get(kk);

				int i = 0;

				if (type.equals("Calculation")) {
					ll = re.getRootCalculationLinks(taxonomy, linkrole, arcrole);
				} 
				else if (type.equals("Definition")) {
					ll = re.getRootDefinitionLinks(taxonomy, linkrole, arcrole);
				} 
				else {
					ll = re.getRootPresentationLinks(taxonomy, linkrole, arcrole);
				}

				int n = ll.size();

				ElementDecl ed;

				// The group is created on the first arcrole that yields roots, and flg is reset
				// for each linkrole, so one linkrole never gets two groups.
				if (n >= 1) {
					if (flg == false) {
						flg = true;
						rootGrp = doc.createElement("RoleGroup");
						rootGrp.setAttribute("linkbaseRole", linkrole);
						body.appendChild(rootGrp);
					}

					for (i = 0; i < n; ++i) {

						LinkList ll2;
			
						if (type.equals("Calculation")) {
		
							cal = (CalculationLink) ll.get(i);
		
							ed = (ElementDecl) cal.getAnchor();
							ll2 = cal.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
		
						}
						else if (type.equals("Definition")) {
		
							df = (DefinitionLink) ll.get(i);
							ll2 = df.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
							ed = (ElementDecl) df.getAnchor();
		
						}
						else {
		
							pre = (PresentationLink) ll.get(i);
							ed = (ElementDecl) pre.getAnchor();
							ll2 = pre.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
		
						}
		
						// The root is emitted before traverse so it precedes its subtree. traverse
						// then receives this root as the parent link (cal or pre), so its children
						// get weights or orders relative to it.
						createLineItemElementForRelationLinkAndSchema(lbl, ref, ed, type, null, null, showAbstract, rootGrp, 1, null, null, labelAttributesList, linkrole, arcrole);						
						traverse(ll2, 1, lbl, ref,type, cal, showAbstract, rootGrp, pre, labelAttributesList, linkrole, arcrole);
						
					}//for
				}//if take care of the linkrole
			}//kk arcrole
		}//jj linkrole
			
	}//createBodyChildrenForRelationLink
	
	/**
	 * Lists every element declaration of every collected schema, in collection order and then
	 * declaration order. Each becomes a level-1 line item under one RoleGroup whose linkbaseRole
	 * is Schema, and null roles are passed. Since every item is at level 1, the children flag
	 * written on these items is always n.
	 */
	private void createBodyChildrenForSchema(TaxonomySet taxonomy, String type, LabelLink lbl, ReferenceLink ref, boolean showAbstract, Element body, List labelAttributesList){
		
		String linkrole = "Schema";
		ElementDeclList edList;
		ElementDecl ed;
		Element rootGrp = null;

		rootGrp = doc.createElement("RoleGroup");
		rootGrp.setAttribute("linkbaseRole", linkrole);
		body.appendChild(rootGrp);
		
		for (int i = 0; i < taxInfoCollection.size(); i++) {

			XMLSchema xmlSch = (XMLSchema)taxInfoCollection.get(i);
	        String tno = xmlSch.getTargetNamespaceOfIncludingSchema();
	        // Putting the literal first means a null target namespace compares as unequal instead
	        // of throwing, so such schemas are listed.
	        if("http://www.xbrl.org/2003/instance".equals(tno)){
	        	continue;
	        }
			edList = xmlSch.getElementDecls();
			
			int m = edList.size();
			int p = 0;
						
			for (p = 0; p < m; ++p) {
				ed = edList.get(p);
				createLineItemElementForRelationLinkAndSchema(lbl, ref, ed, type, null, null, showAbstract, rootGrp, 1, null, null, labelAttributesList, null, null);
			}
		}

	}
	
	/**
	 * Builds label-linkbase groups by visiting each linkrole, arcrole, collected schema and
	 * element declaration, and resolving the element's labels under that role pair. The RoleGroup
	 * and the element's LineItem are both created on the first label that resolves, so elements
	 * without a label in the pair are left out. An element with labels under several arcroles of
	 * one linkrole gets one LineItem per arcrole. Items are always at level 1, and no children
	 * flag is set.
	 */
	private void createBodyChildrenForLabelLink(TaxonomySet taxonomy, String type, LabelLink lbl, ReferenceLink ref, boolean showAbstract, Element body, List labelAttributesList){
		String lbRole = "";
		String lbLang = "";
		
		
		for (int jj = 0; jj < linkroles.size(); jj++) {
			boolean flg = false;
			Element rootGrp = null;
			String linkrole = (String)linkroles.get(jj);
	
			for (int kk = 0; kk < arcroles.size(); kk++) {
			
				String arcrole = (String)arcroles.get(kk);
	
				for (int i = 0; i < taxInfoCollection.size(); i++) {
	
					ElementDeclList edList;
					XMLSchema xmlsch = (XMLSchema)taxInfoCollection.get(i);
	
					edList = xmlsch.getElementDecls();
					ElementDecl ed;
					int m = edList.size();
					for (int p = 0; p < m; ++p) {
						ed = edList.get(p);
						Element lineItemElement = null;
	
						// Add label to lineitem
						ResourceList rl = lbl.getResources(ed);
	
						int j = 0;
						
						// A null filter list adds every resolving label; otherwise j chooses the
						// same three cases used for relationship reports.
						if(labelAttributesList == null){
							j = 0;
						}else{
							j = labelAttributesList.size();
						}
						int n = rl.size();
	
						if (labelAttributesList == null) {
	
							// when there is no parameter selected
							for (int i2 = 0; i2 < n; i2++) {
	
								Label label = (Label) (rl.get(i2));
								LinkInformation lkinf = (LinkInformation) (lbl
										.getResolvedLinkInformation(ed, label,linkrole, arcrole));
								// A null result means the label does not resolve for ed under this
								// linkrole and arcrole, so it is skipped before any element is
								// created.
								if(lkinf == null){
									continue;
								}
	
								if(flg == false){
									flg = true;
									rootGrp = doc.createElement("RoleGroup");
									rootGrp.setAttribute("linkbaseRole", linkrole);
									body.appendChild(rootGrp);
								}								
	
								if(lineItemElement==null){
									// body is passed as the group argument, which
									// createLineItemElement does not read; the item is appended to
									// rootGrp here instead. A null result (a hidden abstract
									// element) ends the label loop, and the later null check then
									// skips the references.
									lineItemElement = createLineItemElement(lbl,ref, ed, type, null, null, showAbstract, body, 1, null, null, labelAttributesList, linkrole, arcrole);
									if(lineItemElement==null){
										break;
									}
									rootGrp.appendChild(lineItemElement);
								}
	
								String role = ((LabelLocator) lkinf.getDestLocator()).getRole();
								int priority = ((LabelArc) lkinf.getArc()).getPriority();
								String lang = label.getLanguage();
								String labelValue = label.getLabelElementsAsString();
	
								Text DOMTextNode = null;
	
								Element lineItemLabel = null;
								lineItemLabel = doc.createElement("Label");
								if (lang != null) {
									lineItemLabel.setAttribute("language", lang);
								} else {
									lineItemLabel.setAttribute("language", "");
								}
								if (role != null) {
									lineItemLabel.setAttribute("role", role);
								} else {
									lineItemLabel.setAttribute("role", "");
								}
								if (labelValue != null) {
									DOMTextNode = doc.createTextNode(labelValue);
									lineItemLabel.appendChild(DOMTextNode);
								} else {
									DOMTextNode = doc.createTextNode("");
									lineItemLabel.appendChild(DOMTextNode);
								}
								lineItemElement.appendChild(lineItemLabel);
	
							}// End of n size i2
	
						} else {// for labelAttributesList !=null
	
							List label4String = new Vector();
							List priority4String = new Vector();
							List labelElement = new Vector();
							List labelLabel = new Vector();
	
							for (int i2 = 0; i2 < n; i2++) {
								Label label = (Label) (rl.get(i2));
								LinkInformation lkinf = (LinkInformation) (lbl
										.getResolvedLinkInformation(ed, label,linkrole, arcrole));
								if(lkinf == null){
									continue;
								}
	
								if(flg == false){
									flg = true;
									rootGrp = doc.createElement("RoleGroup");
									rootGrp.setAttribute("linkbaseRole", linkrole);
									body.appendChild(rootGrp);
								}
	
								if(lineItemElement==null){
									// The line item is created before the language, role and
									// filter checks. An element whose resolving labels all fail
									// the filter, or that meets an empty filter list, still gets a
									// LineItem with no Label children.
									lineItemElement = createLineItemElement(lbl,ref, ed, type, null, null, showAbstract, body, 1, null, null, labelAttributesList, linkrole, arcrole);
									if(lineItemElement==null){
										break;
									}
									rootGrp.appendChild(lineItemElement);
								}
								String role = ((LabelLocator) lkinf.getDestLocator()).getRole();
								int priority = ((LabelArc) lkinf.getArc()).getPriority();
								String lang = label.getLanguage();
								String labelValue = label.getLabelElementsAsString();
	
								if (lang == null || role == null) {
									continue;
								}
	
								if (j > 1) {
	
									// Same rule as for relationship reports: one Label per
									// matching filter, with priority ignored.
									for (int i3 = 0; i3 < j; ++i3) {
										LabelAttributes labelAttrb = new LabelAttributes();
										labelAttrb = (LabelAttributes) labelAttributesList.get(i3);
	
										if ((lang.equals(labelAttrb.getLanguage())) && (role.equals(labelAttrb.getRole()))) { //when both are same										
												Element lineItemLabel = doc.createElement("Label");
												lineItemLabel.setAttribute("language", lang);
												lineItemLabel.setAttribute("role", role);
												Text DOMTextNode = null;
												if (labelValue != null) {
													DOMTextNode = doc.createTextNode(labelValue);
													lineItemLabel.appendChild(DOMTextNode);
												} else {
													DOMTextNode = doc.createTextNode("");
													lineItemLabel.appendChild(DOMTextNode);
												}
	
												lineItemElement.appendChild(lineItemLabel);
										}
									}
	
	
	
								} else if (j == 0) { //when no parameter is selected
									
									continue;
								} else { //if j = 1; check if lang and role are same
	
									// Single filter: the line item gets at most one Label, holding
									// the text of the highest-priority matching label; on a tie
									// the first one stays.
									for (int i4 = 0; i4 < j; ++i4) {
										LabelAttributes labelAttrb = new LabelAttributes();
										labelAttrb = (LabelAttributes) labelAttributesList.get(i4);
	
										if ((lang.equals(labelAttrb.getLanguage())) && (role.equals(labelAttrb.getRole()))) { //when both are same										
	
											int m2 = 0;
											if(label4String != null){
												m2 = label4String.size();
											}
				
											int p2 = 0;
											if (label4String != null) {
												for (p2 = 0; p2 < m2; ++p2) {
													if (label4String.get(p2).equals(String.valueOf(i4))) {
														if(Integer.parseInt((String)priority4String.get(p2)) < priority){
															Element lineItemLabel = (Element)labelElement.get(p2);
															
															Text DOMTextLabel = (Text)labelLabel.get(p2);
															if(labelValue !=null){
																DOMTextLabel.setNodeValue(labelValue);
															} 
															else {
																DOMTextLabel.setNodeValue("");
															}
															priority4String.set(p2, String.valueOf(priority));
														}
														break;
													}
												}
											}
										
											if (p2 >= m2) {
												Element lineItemLabel = doc.createElement("Label");
		
												lineItemLabel.setAttribute("language", lang);
												lineItemLabel.setAttribute("role", role);
	
												Text DOMTextNode = null;
												if (labelValue != null) {
													DOMTextNode = doc.createTextNode(labelValue);
													lineItemLabel.appendChild(DOMTextNode);
												} else {
													DOMTextNode = doc.createTextNode("");
													lineItemLabel.appendChild(DOMTextNode);
												}
												lineItemElement.appendChild(lineItemLabel);
												
												label4String.add(p2, String.valueOf(p2));
												priority4String.add(p2, String.valueOf(priority));
												labelElement.add(p2, lineItemLabel);
												labelLabel.add(p2, DOMTextNode);
											}
	
										}// if lang and role are 
	
									}
	
	
								}// else (1)
	
							}// end for rl
	
						}// else
	
						// The item is still null when no label resolved under this pair or the
						// element is hidden; in that case no references are written.
						if(lineItemElement == null){
							continue;
						}
	
						// Add reference to lineitem
						ResourceList rf = ref.getResources(ed);
	
						String partns = "";
						String partln = "";
						String partv = "";
						// References are fetched without the role pair, so all reference parts of
						// the element are repeated under every label group the element appears in.
						n = rf.size();
						for (int i2 = 0; i2 < n; i2++) {
	
							Reference refer = (Reference) (rf.get(i2));
							PartList pl = refer.getParts();
	
							int m3 = pl.size();
							for (int p2 = 0; p2 < m3; ++p2) {
	
								Element referenceInLineItem = doc.createElement("Reference");
	
								Part part = pl.get(p2);
								partns = part.getNamespaceURI();
								partln = part.getLocalName();
								partv = part.getValue();
	
								if (partns != null) {
	
									referenceInLineItem.setAttribute("ns", partns);
	
								} else {
									referenceInLineItem.setAttribute("ns", "");
								}
								if (partln != null) {
	
									referenceInLineItem.setAttribute("localName", partln);
	
								} else {
									referenceInLineItem.setAttribute("localName", "");
								}
								if (partv != null) { // set the partv.
	
									Text DOMText = doc.createTextNode(partv);
									referenceInLineItem.appendChild(DOMText);
								} else {
									Text DOMText = doc.createTextNode("");
									referenceInLineItem.appendChild(DOMText);
								}
	
								lineItemElement.appendChild(referenceInLineItem);
	
							}
	
	
						}
	
					}
	
				}
	
			} //kk arcrole
			
		}//jj linkrole
		
	}
	
	/**
	 * Works like the label builder with the two linkbases swapped. References are fetched for each
	 * linkrole and arcrole, and an element gets a LineItem only when at least one reference
	 * qualifies. The item's Reference children come first, one per part of each qualifying
	 * reference, followed by its labels, which are filtered by labelAttributesList as elsewhere.
	 * Items are at level 1, and no children flag is set.
	 */
	private void createBodyChildrenForReferenceLink(TaxonomySet taxonomy, String type, LabelLink lbl, ReferenceLink ref, boolean showAbstract, Element body, List labelAttributesList){

		for (int jj = 0; jj < linkroles.size(); jj++) {

			boolean flg = false;
			Element rootGrp = null;			
			String linkrole = (String)linkroles.get(jj);
	
			for (int kk = 0; kk < arcroles.size(); kk++) {
			
				String arcrole = (String)arcroles.get(kk);
	
				for (int i = 0; i < taxInfoCollection.size(); i++) {
	
					ElementDeclList edList;
					XMLSchema xmlsch = (XMLSchema)taxInfoCollection.get(i);
	
					edList = xmlsch.getElementDecls();
					ElementDecl ed;
					int m = edList.size();
					
					for (int p = 0; p < m; ++p) {
						ed = edList.get(p);
	
						/* FILTER_RESOLVING_AND_ORDERING is not only for
						   order sorting but also for rolebase filtering
						*/	
						ResourceList rl = ref.getResources(ed, ResourceLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
	
						// The RoleGroup is created on the first element with qualifying
						// references, before its line item. The group can therefore stay empty if
						// that element, and every later one, is a hidden abstract.
						if(rl.size() > 0){
	
							if(flg == false){
								flg = true;
								rootGrp = doc.createElement("RoleGroup");
								rootGrp.setAttribute("linkbaseRole", linkrole);
								body.appendChild(rootGrp);
							}
	
				
							Element lineItemElement = createLineItemElement(lbl,ref, ed, type, null, null, showAbstract, body, 1, null, null, labelAttributesList, linkrole, arcrole);
							if(lineItemElement == null){
								continue;
							}
							
							rootGrp.appendChild(lineItemElement);
	
							String partns = "";
							String partln = "";
							String  partv = "";
							int n = rl.size();
							for (int i2 = 0; i2 < n; ++i2) {
	
								Reference refer = (Reference) (rl.get(i2));
								PartList pl = refer.getParts();
								int m3 = pl.size();
								for (int p2 = 0; p2 < m3; ++p2) {
									Element referenceInLineItem = doc.createElement("Reference");
	
									Part part = pl.get(p2);
									partns = part.getNamespaceURI();
									partln = part.getLocalName();
									partv = part.getValue();
	
									if (partns != null) {
										referenceInLineItem.setAttribute("ns", partns);
	
									} else {
										referenceInLineItem.setAttribute("ns", "");
									}
									if (partln != null) {
	
										referenceInLineItem.setAttribute("localName", partln);
	
									} else {
										referenceInLineItem.setAttribute("localName", "");
									}
									if (partv != null) { // set the partv.
	
										Text DOMText = doc.createTextNode(partv);
										referenceInLineItem.appendChild(DOMText);
									} else {
										Text DOMText = doc.createTextNode("");
										referenceInLineItem.appendChild(DOMText);
									}
	
									lineItemElement.appendChild(referenceInLineItem);
	
								}
	
							}	
	
							if(lineItemElement != null){
	
								// add label to lineitem
								String lbRole = "";
								String lbLang = "";
								ResourceList rl2 = lbl.getResources(ed);
		
								int j = 0;
								
								if(labelAttributesList==null){
									j = 0;
								}else{
									j = labelAttributesList.size();
								}
								n = rl2.size();
			
								if(labelAttributesList == null){
								
									// when there is no parameter selected
									for(int i2 = 0; i2<n; i2++){
									
										Label label = (Label)(rl2.get(i2));
										// Unlike the references above, labels are resolved here
										// with null roles; a null resolution skips the label.
										LinkInformation lkinf = (LinkInformation)(lbl.getResolvedLinkInformation(ed, label, null, null));
			
										if(lkinf == null){
											continue;
										}
					
										String role = ((LabelLocator) lkinf.getDestLocator()).getRole();
										int priority = ((LabelArc) lkinf.getArc()).getPriority();
										String lang = label.getLanguage();
										String labelValue = label.getLabelElementsAsString();
			
										Text DOMTextNode =null;
			
										Element lineItemLabel = doc.createElement("Label");
										if(lang != null){
											lineItemLabel.setAttribute("language", lang);
										} else{
											lineItemLabel.setAttribute("language", "");
										}
										if(role != null){
											lineItemLabel.setAttribute("role", role);
										} else{
											lineItemLabel.setAttribute("role", "");
										}
										if (labelValue  != null) {
											DOMTextNode = doc.createTextNode(labelValue);
											lineItemLabel.appendChild(DOMTextNode);
										}
										else{
											DOMTextNode = doc.createTextNode("");
											lineItemLabel.appendChild(DOMTextNode);
										}
										lineItemElement.appendChild(lineItemLabel);
			
									}// End of n size rl
			
								} 
								else {// for labelAttributesList !=null

									List label4String = new Vector();
									List priority4String = new Vector();
									List labelElement = new Vector();
									List labelLabel = new Vector();
			
									for(int i2 = 0; i2<n; ++i2){
										Label label = (Label)(rl2.get(i2));
										LinkInformation lkinf = (LinkInformation)(lbl.getResolvedLinkInformation(ed, label, null, null));
										if(lkinf == null){
											continue;
										}
										String role = ((LabelLocator) lkinf.getDestLocator()).getRole();
										int priority = ((LabelArc) lkinf.getArc()).getPriority();
										String lang = label.getLanguage();
										String labelValue = label.getLabelElementsAsString();
			
										if(lang == null || role == null){
											continue;
										}								
			
										if(j > 1){
			
											// Several filters: one Label per matching filter, with
											// priority ignored.
											for(int i3=0;i3 < j; i3++){
												LabelAttributes labelAttrb = new LabelAttributes();
												labelAttrb = (LabelAttributes)labelAttributesList.get(i3);
			
												if((lang.equals(labelAttrb.getLanguage())) && (role.equals(labelAttrb.getRole())) ){ //when both are same
						
													Element lineItemLabel = doc.createElement("Label");
													lineItemLabel.setAttribute("language", lang);
													lineItemLabel.setAttribute("role", role);
													Text DOMTextNode =null;
													if (labelValue  != null) {
														DOMTextNode = doc.createTextNode(labelValue);
														lineItemLabel.appendChild(DOMTextNode);
													}
													else{
														DOMTextNode = doc.createTextNode("");
														lineItemLabel.appendChild(DOMTextNode);
													}
			
													lineItemElement.appendChild(lineItemLabel);
												}
											}
			
			
			
										} else if(j == 0){ //when no parameter is selected
			
										} else  { //if j = 1; check if lang and role are same
			
											// Single filter: one Label holding the
											// highest-priority matching text, kept in the parallel
											// lists as in the other builders.
											for(int i4 = 0; i4 < j; ++i4){
												LabelAttributes labelAttrb = new LabelAttributes();
												labelAttrb = (LabelAttributes)labelAttributesList.get(i4);
				
												if((lang.equals(labelAttrb.getLanguage())) && (role.equals(labelAttrb.getRole())) ){ //when both are same										
		
													int m2 = 0;
													if(label4String != null){
														m2 = label4String.size();
													}
						
													int p2 = 0;
													if (label4String != null) {
														for (p2 = 0; p2 < m2; ++p2) {
															if (label4String.get(p2).equals(String.valueOf(i4))) {
																if(Integer.parseInt((String)priority4String.get(p2)) < priority){
																	Element lineItemLabel = (Element)labelElement.get(p2);
																
																	Text DOMTextLabel = (Text)labelLabel.get(p2);
																	if(labelValue !=null){
																		DOMTextLabel.setNodeValue(labelValue);
																	} 
																	else {
																		DOMTextLabel.setNodeValue("");
																	}
																	priority4String.set(p2, String.valueOf(priority));
																}
																break;
															}
														}
													}
												
													if (p2 >= m2) {
														Element lineItemLabel = doc.createElement("Label");
				
														lineItemLabel.setAttribute("language", lang);
														lineItemLabel.setAttribute("role", role);
			
														Text DOMTextNode = null;
														if (labelValue != null) {
															DOMTextNode = doc.createTextNode(labelValue);
															lineItemLabel.appendChild(DOMTextNode);
														} else {
															DOMTextNode = doc.createTextNode("");
															lineItemLabel.appendChild(DOMTextNode);
														}
														lineItemElement.appendChild(lineItemLabel);
														
														label4String.add(p2, String.valueOf(p2));
														priority4String.add(p2, String.valueOf(priority));
														labelElement.add(p2, lineItemLabel);
														labelLabel.add(p2, DOMTextNode);
													}
			
												}// if lang and role are 
			
											}
										}
			
									}
			
								}//else
			
							} //if the linitem is created

						}//if the resource has the element which qualifies the condition
	
					}//edList;
	
				}//TaxonomyCollection
	
			}//Arc

		}//LinkRole

	}

	/**
	 * Builds, without attaching, one LineItem for ed. It returns null for a null ed, or for an
	 * abstract element when showAbstract is false. Otherwise it numbers the item with the next
	 * seqNum and fills its attributes from the declaration, the owning schema, the parent arc and
	 * the documentation label. The rootGrp argument is not read. Missing values are written as
	 * empty strings, so every LineItem carries the same attribute names.
	 */
	private Element createLineItemElement(LabelLink lbl, ReferenceLink ref, ElementDecl ed, String type, CalculationLink cal, CalculationLink calOut, boolean showAbstract, Element rootGrp, int level, PresentationLink pre, PresentationLink preOut, List labelAttributesList, String linkrole, String arcrole){
		
		String lbRole = "";
		String lbLang = "";
		String bal = "";
		String eltList = "";
		String docLabel = "";
		String partns = "";
		String answer = "";
		String abstractflag = "False";
		String weight = "";
		String ns = "";
		String val = "";
		String val1 = "";
		String val2 = "";
		String orderValue = "";
		String balValue = "";

		if(ed == null){
			return null;
		}

		//based on user preference show abstract node

		if (ed.isAbstract() & (showAbstract == false)) {
			return null;
		}

		if (ed.isAbstract() & (showAbstract == true)) {
			abstractflag = "True";
		}

		// seqNum advances only after the null and abstract checks, so numbers run consecutively
		// over the line items actually emitted, across all groups, starting at 1 on a new
		// instance.
		seqNum++;

		// Only item declarations supply balance, type name and period type. Tuples and any other
		// declaration get a fixed type text and an empty balance and period type.
		if (ed.isItemDecl()) {
			bal = ed.getBalance();
			answer = ed.getTypeLocalName();
			if (ed.getPeriodType() != null) {
				balValue = ed.getPeriodType();
			}
		} else if (ed.isTupleDecl()) {
			answer = "Tuple";
		} else {
			answer = "Other Element";
		}

		// get the namespace and prefix
		ns = ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		// The namespace is the target namespace of the schema that includes the declaration, and
		// its prefix is looked up in the owning schema.
		String ns_prefix = ed.getOwnerXMLSchema().getNamespacePrefix(ns);

		eltList = ed.getName();
		val = ed.getId();

		ResourceList rl = (ResourceList) lbl.getResources(ed);

		int n = rl.size();

		int m = Integer.MIN_VALUE;

		// get the documentation label with the highest priority for the element
		for (int i = 0; i < n; i++) {

			Label label = (Label) (rl.get(i));
			LinkInformation lkinf = (LinkInformation) (lbl
					.getResolvedLinkInformation(ed, label, null, null));
			String role = ((LabelLocator) (lkinf
					.getDestLocator())).getRole();
			int priority = ((LabelArc) (lkinf.getArc())).getPriority();

			// A label with no role is skipped before the documentation-role test.
			if (role == null) {
				continue;
			}

			if (role.equals("http://www.xbrl.org/2003/role/documentation")) {
				// A documentation label is taken only when its priority is strictly above the best
				// so far, starting from the lowest int, so the label with the highest priority is
				// used. For priorities 0, 2 and 2, the first priority-2 label wins.
				if (priority > m) {
					docLabel = label.getLabelElementsAsString();
					m = priority;
				}
			}

		}

		//taxonomy information related to this elements

		int taxinfindex = 0;

		// taxinfoID is the owning schema's position in taxInfoCollection plus one, matched by
		// reference, and 0 when the schema was not collected. Example: an element whose schema is
		// third in the collection gets taxinfoID 3.
		for (int tX = 0; tX < taxInfoCollection.size(); tX++) {
			if (ed.getOwnerXMLSchema() == taxInfoCollection.get(tX)) {
				taxinfindex = tX + 1;
			}
		}

		// The weight comes from the arc joining the parent calculation link cal to the current
		// link calOut under the role pair, written in its toString form. Roots and non-calculation
		// reports have no parent here, so their weight stays empty.
		if (type.equals("Calculation") && cal != null) {

			LinkInformation lkinfOut = (LinkInformation) (cal
					.getResolvedLinkInformation(calOut, linkrole, arcrole));
			weight = ((CalculationArc) (lkinfOut.getArc())).getWeight()
					.toString();
		}

		// The order is read the same way, from the presentation arc between pre and preOut, and
		// stays empty for roots.
		if (type.equals("Presentation") && pre != null) {
			LinkInformation lkinfOut = (LinkInformation) (pre
					.getResolvedLinkInformation(preOut, linkrole, arcrole));
			orderValue = String
					.valueOf(((PresentationArc) (lkinfOut.getArc()))
							.getOrder());

		}

		// filling the values to line item element
		Element lineItemElement = doc.createElement("LineItem");
		lineItemElement.setAttribute("seqnum", String.valueOf(seqNum));
		if (bal != null) {
			lineItemElement.setAttribute("balance", bal);
		} else {
			lineItemElement.setAttribute("balance", "");
		}
		if (abstractflag != null) {
			lineItemElement.setAttribute("abstract", abstractflag);
		} else {
			lineItemElement.setAttribute("abstract", "");
		}
		if (answer != null) {
			lineItemElement.setAttribute("type", answer);
		} else {
			lineItemElement.setAttribute("type", "");
		}
		if (ns != null) {
			lineItemElement.setAttribute("ns", ns);
		} else {
			lineItemElement.setAttribute("ns", "");
		}
		lineItemElement.setAttribute("level", String.valueOf(level));
		if (weight != null) {
			lineItemElement.setAttribute("weight", weight);
		} else {
			lineItemElement.setAttribute("weight", "");
		}
		if (ns_prefix != null) {
			lineItemElement.setAttribute("ns_prefix", ns_prefix);
		} else {
			lineItemElement.setAttribute("ns_prefix", "");
		}
		if (val != null) {
			lineItemElement.setAttribute("elementID", val);
		} else {
			lineItemElement.setAttribute("elementID", "");
		}
		if (eltList != null) {
			lineItemElement.setAttribute("elementName", eltList);
		} else {
			lineItemElement.setAttribute("elementName", "");
		}

		if (orderValue != null) {
			lineItemElement.setAttribute("order", orderValue);
		} else {
			lineItemElement.setAttribute("order", "");
		}

		if (balValue != null) {
			lineItemElement.setAttribute("periodType", balValue);
		} else {
			lineItemElement.setAttribute("periodType", "");
		}

		lineItemElement.setAttribute("taxinfoID", String.valueOf(taxinfindex));

		// docLabel starts as an empty string, so a Desc element is added even when ed has no
		// documentation label; it then holds empty text.
		if (docLabel != null) {

			Element elmDocLab = doc.createElement("Desc");

			Text DOMTextNode = null;
			DOMTextNode = doc.createTextNode(docLabel);
			elmDocLab.appendChild(DOMTextNode);

			lineItemElement.appendChild(elmDocLab);
		}

		return lineItemElement;		
		
	}	
	

}//XBRLDataTransfer
