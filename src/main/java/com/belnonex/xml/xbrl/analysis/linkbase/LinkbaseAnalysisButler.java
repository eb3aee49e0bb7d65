/*
 * Reads an XBRL linkbase file into a DOM and flattens each presentation, definition, calculation,
 * label and reference extended link into row objects, which are appended to five per-kind query
 * tables. work checks the root element and passes each link child to a per-kind routine if the
 * option enables that kind. Each routine makes two passes over the link's children. The first
 * indexes locators, resources and arcs by xlink:label. The second resolves every arc's from and to
 * labels to all matching nodes and emits one row per pair. Per-link maps are cleared after each
 * link and document fields after each file, while the tables keep growing across work calls until
 * clearAll.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisButler;
import com.belnonex.xml.xbrl.analysis.util.DOMUtilities;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class control the Linkbase analysis process.
 */
public class LinkbaseAnalysisButler implements ReportAnalysisButler{
	/**
	 * XLink namespace and the local names of the XLink attributes read from locators, resources,
	 * arcs and links.
	 */
	public static final String NS_XLINK="http://www.w3.org/1999/xlink";
	public static final String ATT_HREF="href";
	public static final String HREF_SEP="#";
	public static final String ATT_LABEL="label";
	public static final String ATT_ROLE="role";
	public static final String ATT_FROM="from";
	public static final String ATT_TO="to";
	public static final String ATT_ARCROLE="arcrole";

	/**
	 * Linkbase namespace and the local names of the elements this class recognises; only elements
	 * in this namespace are indexed or dispatched.
	 */
	public static final String NS_XBRLL="http://www.xbrl.org/2003/linkbase";
	public static final String LOCAL_LINKBASE="linkbase";
	public static final String LOCAL_LOC="loc";
	public static final String LOCAL_PRESENTATION_LINK="presentationLink";
	public static final String LOCAL_PRESENTATION_ARC="presentationArc";
	public static final String LOCAL_DEFINITION_LINK="definitionLink";
	public static final String LOCAL_DEFINITION_ARC="definitionArc";
	public static final String LOCAL_CALCULATION_LINK="calculationLink";
	public static final String LOCAL_CALCULATION_ARC="calculationArc";
	public static final String LOCAL_LABEL_LINK="labelLink";
	public static final String LOCAL_LABEL="label";
	public static final String LOCAL_LABEL_ARC="labelArc";
	public static final String LOCAL_REFERENCE_LINK="referenceLink";
	public static final String LOCAL_REFERENCE="reference";
	public static final String LOCAL_REFERENCE_ARC="referenceArc";

	/**
	 * Arc attributes without a namespace, read with getAttribute; an absent attribute yields an
	 * empty string, so the row is still built.
	 */
	public static final String ATT_PRIORITY="priority";
	public static final String ATT_USE="use";
	public static final String ATT_ORDER="order";
	public static final String ATT_PRE_PREFERRED_LABEL="preferredLabel";
	public static final String ATT_CAL_WEIGHT="weight";

	/**
	 * Dimension attributes on definition arcs, read in their own namespace rather than the XLink
	 * one.
	 */
	public static final String NS_XBRLDT="http://xbrl.org/2005/xbrldt";
	public static final String ATT_DEF_TARGET_ROLE="targetRole";
	public static final String ATT_DEF_USABLE="usable";
	public static final String ATT_DEF_CLOSED="closed";
	public static final String ATT_DEF_CONTEXT_ELEMENT="contextElement";

	/**
	 * Read with getAttribute by this qualified name, so it matches the attribute as written with
	 * the xml prefix.
	 */
	public static final String ATT_LAB_LANGUAGE="xml:lang";

	/**
	 * Decides which link kinds work dispatches. It must not be null when work meets a link
	 * element, because the flag is queried there.
	 */
	private LinkbaseAnalysisButlerOption option=new LinkbaseAnalysisButlerOption();
	/**
	 * Builds the DOM in work and extracts part text for reference rows.
	 */
	private DOMUtilities xml_util=new DOMUtilities();
	/**
	 * Document state set by work; fileName and parentDirName are copied into every row the
	 * document produces.
	 */
	private Document linkbase=null;
	private String parentDirName="";
	private String fileName="";
	/**
	 * Maps each xlink:label to a list of locator elements, because several locators in one link
	 * may share a label and an arc must reach all of them.
	 */
	private Hashtable locNodes=new Hashtable();
	/**
	 * Caches the three-string info parsed from each locator node, so a locator reached by many
	 * arcs is parsed only once per link.
	 */
	private Hashtable locInfos=new Hashtable();
	/**
	 * Holds every collected locator until an arc first resolves it. After the arc pass it holds
	 * only locators that no arc reached.
	 */
	private HashSet locSets=new HashSet();
	/**
	 * Resource counterparts of the locator maps. In label links resInfos stores String[] values;
	 * in reference links it stores String[][] values.
	 */
	private Hashtable resNodes=new Hashtable();
	private Hashtable resInfos=new Hashtable();
	private HashSet resSets=new HashSet();
	/**
	 * Arcs of the current link in document order, which is also the order in which rows are
	 * emitted.
	 */
	private ArrayList arcNodes=new ArrayList();
	private Hashtable arcInfos=new Hashtable();
	/**
	 * Result tables; they are not reset by work, so rows from successive files accumulate here.
	 */
	private ArrayList queryTableForPreLink;
	private ArrayList queryTableForDefLink;
	private ArrayList queryTableForCalLink;
	private ArrayList queryTableForLabLink;
	private ArrayList queryTableForRefLink;

	/**
	 * Constructor
	 */
	public LinkbaseAnalysisButler(){
		// Tables are created once and reused for the life of the instance; clearAll empties them
		// rather than replacing them.
		queryTableForPreLink=new ArrayList();
		queryTableForDefLink=new ArrayList();
		queryTableForCalLink=new ArrayList();
		queryTableForLabLink=new ArrayList();
		queryTableForRefLink=new ArrayList();
	}
	/**
	 * Get the option set.
	 */
	public LinkbaseAnalysisButlerOption getOption(){
		// Returns the held instance itself, so changes made through it affect the next work call.
		return(option);
	}
	/**
	 * Set the option set.
	 */
	public void setOption(LinkbaseAnalysisButlerOption _option){
		// The new option takes effect at the next work call; rows already in the tables are kept.
		this.option=_option;
	}
	/**
	 * Clears the all query table && data structure of this instance
	 */
	public void clearAll(){
		// The getters return these same list objects, so lists a caller obtained earlier are
		// emptied as well.
		queryTableForPreLink.clear();
		queryTableForCalLink.clear();
		queryTableForDefLink.clear();
		queryTableForLabLink.clear();
		queryTableForRefLink.clear();
		clearDocumentData();
	}

	/**
	 * Get the query table for Linkbase Presentation Link analysis.
	 */
	public List getQueryTableForPresentationLink(){
		// Returns the live table, not a copy; it keeps growing with each work call until clearAll.
		return(queryTableForPreLink);
	}
	/**
	 * Get the query table for Linkbase Definition Link analysis.
	 */
	public List getQueryTableForDefinitionLink(){
		return(queryTableForDefLink);
	}
	/**
	 * Get the query table for Linkbase Calculation Link analysis.
	 */
	public List getQueryTableForCalculationLink(){
		return(queryTableForCalLink);
	}
	/**
	 * Get the query table for Linkbase Label Link analysis.
	 */
	public List getQueryTableForLabelLink(){
		return(queryTableForLabLink);
	}
	/**
	 * Get the query table for Linkbase Reference Link analysis.
	 */
	public List getQueryTableForReferenceLink(){
		return(queryTableForRefLink);
	}

	/**
	 * Clears the current document and its extended link data.
	 */
	public void clearDocumentData(){
		// Resets the per-file fields so that rows from the next file are not stamped with this
		// file's names.
		linkbase=null;
		fileName="";
		parentDirName="";
		clearExtendedLinkData();
	}

	/**
	 * Clears the data collected for the current extended link.
	 */
	public void clearExtendedLinkData(){
		// Must run between extended links. Locators are found by label, so leftover entries would
		// join arcs in the next link that reuse the same label and produce rows that mix two
		// links.
		locNodes.clear();
		resNodes.clear();
		arcNodes.clear();
		locInfos.clear();
		resInfos.clear();
		arcInfos.clear();
		locSets.clear();
		resSets.clear();
	}

	/**
	 * Analyses the given linkbase file and adds the results to the query tables.
	 */
	public boolean work(String _parentDirName,File linkbase_f){
		// Only document data is reset here; the query tables keep earlier results.
		clearDocumentData();
		linkbase=xml_util.build(linkbase_f);
		// File and directory names are set before the parse result is checked.
		fileName=(linkbase_f.getName());
		parentDirName=(_parentDirName);
		// A null result from build ends the run with false and adds no rows.
		if(linkbase==null)return(false);
		Element linkbase_element=linkbase.getDocumentElement();
		String namespaceURI=linkbase_element.getNamespaceURI();
		// The root must be linkbase in the linkbase namespace; any other root returns false
		// without reading its children.
		if(!(LOCAL_LINKBASE.equals(linkbase_element.getLocalName()))||
				(!(NS_XBRLL.equals(namespaceURI)))){
			return(false);
		}
		Node target_node=null;
		NodeList links=linkbase_element.getChildNodes();
		int link_size=links.getLength();
		String localName="";
		// Only direct children of the root are visited. Text and comment nodes fall outside the
		// switch and are ignored.
		for(int i=0;i<link_size;++i){
			target_node=links.item(i);
			switch(target_node.getNodeType()){
				case Node.ELEMENT_NODE:
					namespaceURI=target_node.getNamespaceURI();
					localName=target_node.getLocalName();
					if(NS_XBRLL.equals(namespaceURI)){
						// A link kind whose option flag is off is skipped entirely, as is any
						// element whose name matches no kind.
						if(LOCAL_PRESENTATION_LINK.equals(localName)&&option.isAnalyzePresentation()){
							work_pre(target_node);
						}else if(LOCAL_DEFINITION_LINK.equals(localName)&&option.isAnalyzeDefinition()){
							work_def(target_node);
						}else if(LOCAL_CALCULATION_LINK.equals(localName)&&option.isAnalyzeCalculation()){
							work_cal(target_node);
						}else if(LOCAL_LABEL_LINK.equals(localName)&&option.isAnalyzeLabel()){
							work_lab(target_node);
							clearExtendedLinkData();
						}else if(LOCAL_REFERENCE_LINK.equals(localName)&&option.isAnalyzeReference()){
							work_ref(target_node);
							clearExtendedLinkData();
						}
					}
					break;
			}
		}
		// Returns true even when no link was analysed, for example when every option flag is off.
		clearDocumentData();
		return(true);
	}

	/**
	 * Splits a locator's xlink:href at its first '#' into {document part, fragment, locator
	 * xlink:role}; for example, href "a.xsd#Assets" gives {"a.xsd","Assets",role}. An empty href
	 * gives two empty strings.
	 */
	private String[] extractLocInfo(Element _element){
		String[] info_list={"","",""};
		String tmp=_element.getAttributeNS(NS_XLINK,ATT_HREF);
		if(tmp.length()==0){
			info_list[0]="";
			info_list[1]="";
		}else{
			// A non-empty href must contain '#'. Otherwise indexOf returns -1 and substring(0,-1)
			// throws StringIndexOutOfBoundsException.
			info_list[0]=tmp.substring(0,tmp.indexOf(HREF_SEP));
			info_list[1]=tmp.substring(tmp.indexOf(HREF_SEP)+1);
		}
		// This is the locator's own role, not the role of the enclosing link.
		info_list[2]=_element.getAttributeNS(NS_XLINK,ATT_ROLE);
		return(info_list);
	}

	/**
	 * Turns one presentation link into rows, one per pair of locators joined by a presentation
	 * arc, and clears the per-link maps at the end.
	 */
	private void work_pre(Node target_node){
		Element target=(Element)target_node;
		NodeList children=null;
		// The link's role is copied into every row this link produces.
		String role=target.getAttributeNS(NS_XLINK,ATT_ROLE);
		children=target_node.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		int node_type=0;
		String localName="";
		String namespaceURI="";
		ArrayList tmp_list=null;
		String tmp_label="";
		// First pass: index the locators by label and collect the arcs. Resources are not indexed,
		// because presentation arcs join locator to locator.
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			node_type=child_node.getNodeType();
			switch(node_type){
				case Node.ELEMENT_NODE:
					namespaceURI=child_node.getNamespaceURI();
					localName=child_node.getLocalName();
					target=(Element)child_node;
					if(NS_XBRLL.equals(namespaceURI)){
						// A locator with no xlink:label is filed under the empty string, as
						// getAttributeNS returns an empty string for an absent attribute.
						if(LOCAL_LOC.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)locNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								locNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							locSets.add(child_node);
						}
						if(LOCAL_PRESENTATION_ARC.equals(localName)){
							arcNodes.add(child_node);
						}
					}
					break;
			}
		}

		// Second pass: resolve each arc. If its from or to label matches no locator, the arc
		// yields no rows.
		int arcNodes_size=arcNodes.size();
		Element target_arc=null;
		String priority="";
		String order="";
		String use="";
		String arcrole="";
		String from="";
		String to="";
		String preferredLabel="";
		for(int i=0;i<arcNodes_size;++i){
			target_arc=(Element)arcNodes.get(i);
			priority=target_arc.getAttribute(ATT_PRIORITY);
			order=target_arc.getAttribute(ATT_ORDER);
			use=target_arc.getAttribute(ATT_USE);
			arcrole=target_arc.getAttributeNS(NS_XLINK,ATT_ARCROLE);
			from=target_arc.getAttributeNS(NS_XLINK,ATT_FROM);
			to=target_arc.getAttributeNS(NS_XLINK,ATT_TO);
			preferredLabel=target_arc.getAttribute(ATT_PRE_PREFERRED_LABEL);

			// Every locator with the from label is paired with every locator with the to label; 2
			// from-locators and 3 to-locators give 6 rows for one arc.
			tmp_list=(ArrayList)locNodes.get(from);
			if(tmp_list!=null){
				int tmp_list_size=tmp_list.size();
				target_node=null;
				String[] target_loc_info=null;
				String[] from_info=null;
				String[] to_info=null;
				for(int j=0;j<tmp_list_size;++j){
					target_node=(Node)tmp_list.get(j);
					// Reuses info parsed earlier in this link. On a cache miss it parses, caches
					// and marks the locator as reached by dropping it from locSets.
					target_loc_info=(String[])locInfos.get(target_node);
					if(target_loc_info!=null){
						from_info=target_loc_info;
					}else{
						from_info=extractLocInfo((Element)target_node);
						locInfos.put(target_node,from_info);
						locSets.remove(target_node);
					}

					// The to-list is looked up again for every from-locator, which gives the full
					// cross product.
					ArrayList to_list=(ArrayList)locNodes.get(to);
					if(to_list!=null){
						int to_list_size=to_list.size();
						Node to_node=null;
						for(int k=0;k<to_list_size;++k){
							to_node=(Node)to_list.get(k);
							target_loc_info=(String[])locInfos.get(to_node);
							if(target_loc_info!=null){
								to_info=target_loc_info;
							}else{
								to_info=extractLocInfo((Element)to_node);
								locInfos.put(to_node,to_info);
								locSets.remove(to_node);
							}
							// Arguments run: source names, from href parts, to href parts, link
							// role, both locator roles, arc labels, then the raw arc attributes.
							PresentationLinkAnalysisLineItems item=new PresentationLinkAnalysisLineItems(
									fileName,parentDirName,from_info[0],from_info[1],to_info[0],to_info[1],role,
									from_info[2],to_info[2],from,to,arcrole,order,priority,use,preferredLabel);
							queryTableForPreLink.add(item);
						}
					}
				}
			}
		}
		// Empties the per-link maps so that the next link's labels start fresh.
		clearExtendedLinkData();
	}

	/**
	 * Does the same as the presentation pass for calculation links; each row carries the arc's
	 * weight in place of preferredLabel.
	 */
	private void work_cal(Node target_node){
		Element target=(Element)target_node;
		NodeList children=null;
		String role=target.getAttributeNS(NS_XLINK,ATT_ROLE);
		children=target_node.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		int node_type=0;
		String localName="";
		String namespaceURI="";
		ArrayList tmp_list=null;
		String tmp_label="";
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			node_type=child_node.getNodeType();
			switch(node_type){
				case Node.ELEMENT_NODE:
					namespaceURI=child_node.getNamespaceURI();
					localName=child_node.getLocalName();
					target=(Element)child_node;
					if(NS_XBRLL.equals(namespaceURI)){
						if(LOCAL_LOC.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)locNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								locNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							locSets.add(child_node);
						}
						if(LOCAL_CALCULATION_ARC.equals(localName)){
							arcNodes.add(child_node);
						}
					}
					break;
			}
		}

		int arcNodes_size=arcNodes.size();
		Element target_arc=null;
		String priority="";
		String order="";
		String use="";
		String arcrole="";
		String from="";
		String to="";
		String weight="";
		for(int i=0;i<arcNodes_size;++i){
			target_arc=(Element)arcNodes.get(i);
			priority=target_arc.getAttribute(ATT_PRIORITY);
			order=target_arc.getAttribute(ATT_ORDER);
			use=target_arc.getAttribute(ATT_USE);
			arcrole=target_arc.getAttributeNS(NS_XLINK,ATT_ARCROLE);
			from=target_arc.getAttributeNS(NS_XLINK,ATT_FROM);
			to=target_arc.getAttributeNS(NS_XLINK,ATT_TO);
			// Weight is kept as the raw attribute string and is neither parsed nor range-checked.
			weight=target_arc.getAttribute(ATT_CAL_WEIGHT);

			tmp_list=(ArrayList)locNodes.get(from);
			if(tmp_list!=null){
				int tmp_list_size=tmp_list.size();
				target_node=null;
				String[] target_loc_info=null;
				String[] from_info=null;
				String[] to_info=null;
				for(int j=0;j<tmp_list_size;++j){
					target_node=(Node)tmp_list.get(j);
					target_loc_info=(String[])locInfos.get(target_node);
					if(target_loc_info!=null){
						from_info=target_loc_info;
					}else{
						from_info=extractLocInfo((Element)target_node);
						locInfos.put(target_node,from_info);
						locSets.remove(target_node);
					}

					ArrayList to_list=(ArrayList)locNodes.get(to);
					if(to_list!=null){
						int to_list_size=to_list.size();
						Node to_node=null;
						for(int k=0;k<to_list_size;++k){
							to_node=(Node)to_list.get(k);
							target_loc_info=(String[])locInfos.get(to_node);
							if(target_loc_info!=null){
								to_info=target_loc_info;
							}else{
								to_info=extractLocInfo((Element)to_node);
								locInfos.put(to_node,to_info);
								locSets.remove(to_node);
							}
							CalculationLinkAnalysisLineItems item=new CalculationLinkAnalysisLineItems(
									fileName,parentDirName,from_info[0],from_info[1],to_info[0],to_info[1],role,
									from_info[2],to_info[2],from,to,arcrole,order,priority,use,weight);
							queryTableForCalLink.add(item);
						}
					}
				}
			}
		}
		clearExtendedLinkData();
	}

	/**
	 * Does the same as the presentation pass for definition links, adding the four dimension
	 * attributes of each arc to the row.
	 */
	private void work_def(Node target_node){
		Element target=(Element)target_node;
		NodeList children=null;
		String role=target.getAttributeNS(NS_XLINK,ATT_ROLE);
		children=target_node.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		int node_type=0;
		String localName="";
		String namespaceURI="";
		ArrayList tmp_list=null;
		String tmp_label="";
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			node_type=child_node.getNodeType();
			switch(node_type){
				case Node.ELEMENT_NODE:
					namespaceURI=child_node.getNamespaceURI();
					localName=child_node.getLocalName();
					target=(Element)child_node;
					if(NS_XBRLL.equals(namespaceURI)){
						if(LOCAL_LOC.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)locNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								locNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							locSets.add(child_node);
						}
						if(LOCAL_DEFINITION_ARC.equals(localName)){
							arcNodes.add(child_node);
						}
					}
					break;
			}
		}

		int arcNodes_size=arcNodes.size();
		Element target_arc=null;
		String priority="";
		String order="";
		String use="";
		String arcrole="";
		String from="";
		String to="";
		String targetRole="";
		String usable="";
		String closed="";
		String contextElement="";

		for(int i=0;i<arcNodes_size;++i){
			target_arc=(Element)arcNodes.get(i);
			priority=target_arc.getAttribute(ATT_PRIORITY);
			order=target_arc.getAttribute(ATT_ORDER);
			use=target_arc.getAttribute(ATT_USE);
			arcrole=target_arc.getAttributeNS(NS_XLINK,ATT_ARCROLE);
			from=target_arc.getAttributeNS(NS_XLINK,ATT_FROM);
			to=target_arc.getAttributeNS(NS_XLINK,ATT_TO);
			// Each of these is an empty string when the arc does not carry the attribute.
			targetRole=target_arc.getAttributeNS(NS_XBRLDT,ATT_DEF_TARGET_ROLE);
			usable=target_arc.getAttributeNS(NS_XBRLDT,ATT_DEF_USABLE);
			closed=target_arc.getAttributeNS(NS_XBRLDT,ATT_DEF_CLOSED);
			contextElement=target_arc.getAttributeNS(NS_XBRLDT,ATT_DEF_CONTEXT_ELEMENT);

			tmp_list=(ArrayList)locNodes.get(from);
			if(tmp_list!=null){
				int tmp_list_size=tmp_list.size();
				target_node=null;
				String[] target_loc_info=null;
				String[] from_info=null;
				String[] to_info=null;
				for(int j=0;j<tmp_list_size;++j){
					target_node=(Node)tmp_list.get(j);
					target_loc_info=(String[])locInfos.get(target_node);
					if(target_loc_info!=null){
						from_info=target_loc_info;
					}else{
						from_info=extractLocInfo((Element)target_node);
						locInfos.put(target_node,from_info);
						locSets.remove(target_node);
					}

					ArrayList to_list=(ArrayList)locNodes.get(to);
					if(to_list!=null){
						int to_list_size=to_list.size();
						Node to_node=null;
						for(int k=0;k<to_list_size;++k){
							to_node=(Node)to_list.get(k);
							target_loc_info=(String[])locInfos.get(to_node);
							if(target_loc_info!=null){
								to_info=target_loc_info;
							}else{
								to_info=extractLocInfo((Element)to_node);
								locInfos.put(to_node,to_info);
								locSets.remove(to_node);
							}
							DefinitionLinkAnalysisLineItems item=new DefinitionLinkAnalysisLineItems(
									fileName,parentDirName,from_info[0],from_info[1],to_info[0],to_info[1],role,
									from_info[2],to_info[2],from,to,arcrole,order,priority,use,
									targetRole,usable,closed,contextElement);
							queryTableForDefLink.add(item);
						}
					}
				}
			}
		}
		clearExtendedLinkData();
	}

	/**
	 * Turns a label link into rows that pair each locator with each label resource joined by a
	 * label arc.
	 */
	private void work_lab(Node target_node){
		Element target=(Element)target_node;
		NodeList children=null;
		String role=target.getAttributeNS(NS_XLINK,ATT_ROLE);
		children=target_node.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		int node_type=0;
		String localName="";
		String namespaceURI="";
		ArrayList tmp_list=null;
		String tmp_label="";
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			node_type=child_node.getNodeType();
			switch(node_type){
				case Node.ELEMENT_NODE:
					namespaceURI=child_node.getNamespaceURI();
					localName=child_node.getLocalName();
					target=(Element)child_node;
					if(NS_XBRLL.equals(namespaceURI)){
						if(LOCAL_LOC.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)locNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								locNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							locSets.add(child_node);
						}
						if(LOCAL_LABEL_ARC.equals(localName)){
							arcNodes.add(child_node);
						}
						// Labels are indexed in resNodes, apart from locators, so an arc's to
						// label is matched only against label resources.
						if(LOCAL_LABEL.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)resNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								resNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							resSets.add(child_node);
						}
					}
					break;
			}
		}

		int arcNodes_size=arcNodes.size();
		Element target_arc=null;
		String priority="";
		String order="";
		String use="";
		String arcrole="";
		String from="";
		String to="";
		for(int i=0;i<arcNodes_size;++i){
			target_arc=(Element)arcNodes.get(i);
			priority=target_arc.getAttribute(ATT_PRIORITY);
			order=target_arc.getAttribute(ATT_ORDER);
			use=target_arc.getAttribute(ATT_USE);
			arcrole=target_arc.getAttributeNS(NS_XLINK,ATT_ARCROLE);
			from=target_arc.getAttributeNS(NS_XLINK,ATT_FROM);
			to=target_arc.getAttributeNS(NS_XLINK,ATT_TO);

			tmp_list=(ArrayList)locNodes.get(from);
			if(tmp_list!=null){
				int tmp_list_size=tmp_list.size();
				target_node=null;
				String[] target_loc_info=null;
				String[] from_info=null;
				String[] to_info=null;
				for(int j=0;j<tmp_list_size;++j){
					target_node=(Node)tmp_list.get(j);
					target_loc_info=(String[])locInfos.get(target_node);
					if(target_loc_info!=null){
						from_info=target_loc_info;
					}else{
						from_info=extractLocInfo((Element)target_node);
						locInfos.put(target_node,from_info);
						locSets.remove(target_node);
					}

					// An arc whose to label names a locator rather than a label resource finds
					// nothing here and yields no rows.
					ArrayList to_list=(ArrayList)resNodes.get(to);
					if(to_list!=null){
						int to_list_size=to_list.size();
						Node to_node=null;
						for(int k=0;k<to_list_size;++k){
							to_node=(Node)to_list.get(k);
							target_loc_info=(String[])resInfos.get(to_node);
							if(target_loc_info!=null){
								to_info=target_loc_info;
							}else{
								// The label info takes the positions that hold to-href parts in
								// other rows: content, language, then label role.
								to_info=extractLabelInfo((Element)to_node);
								resInfos.put(to_node,to_info);
								resSets.remove(to_node);
							}
							LabelLinkAnalysisLineItems item=new LabelLinkAnalysisLineItems(
									fileName,parentDirName,from_info[0],from_info[1],to_info[0],to_info[1],role,
									from_info[2],to_info[2],from,to,arcrole,order,priority,use);
							queryTableForLabLink.add(item);
						}
					}
				}
			}
		}
		clearExtendedLinkData();
	}
	/**
	 * Builds {content, xml:lang, xlink:role} for a label. The content joins the
	 * XMLUtils.nodeToString result of every child node in document order, so a label with no
	 * children has empty content.
	 */
	private String[] extractLabelInfo(Element _element){
		String[] info={"","",""};
		NodeList children=_element.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			info[0]+=(XMLUtils.nodeToString(child_node));
		}
		info[1]=_element.getAttribute(ATT_LAB_LANGUAGE);
		info[2]=_element.getAttributeNS(NS_XLINK,ATT_ROLE);
		return(info);
	}

	/**
	 * Turns a reference link into rows; each reference resource adds one row per part element.
	 */
	private void work_ref(Node target_node){
		Element target=(Element)target_node;
		NodeList children=null;
		String role=target.getAttributeNS(NS_XLINK,ATT_ROLE);
		children=target_node.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		int node_type=0;
		String localName="";
		String namespaceURI="";
		ArrayList tmp_list=null;
		String tmp_label="";
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			node_type=child_node.getNodeType();
			switch(node_type){
				case Node.ELEMENT_NODE:
					namespaceURI=child_node.getNamespaceURI();
					localName=child_node.getLocalName();
					target=(Element)child_node;
					if(NS_XBRLL.equals(namespaceURI)){
						if(LOCAL_LOC.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)locNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								locNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							locSets.add(child_node);
						}
						if(LOCAL_REFERENCE_ARC.equals(localName)){
							arcNodes.add(child_node);
						}
						// Reference resources are indexed by label in the same way as labels are
						// in label links.
						if(LOCAL_REFERENCE.equals(localName)){
							tmp_label=target.getAttributeNS(NS_XLINK,ATT_LABEL);
							tmp_list=(ArrayList)resNodes.get(tmp_label);
							if(tmp_list==null){
								tmp_list=new ArrayList();
								resNodes.put(tmp_label,tmp_list);
							}
							tmp_list.add(child_node);
							resSets.add(child_node);
						}
					}
					break;
			}
		}

		int arcNodes_size=arcNodes.size();
		Element target_arc=null;
		String priority="";
		String order="";
		String use="";
		String arcrole="";
		String from="";
		String to="";
		for(int i=0;i<arcNodes_size;++i){
			target_arc=(Element)arcNodes.get(i);
			priority=target_arc.getAttribute(ATT_PRIORITY);
			order=target_arc.getAttribute(ATT_ORDER);
			use=target_arc.getAttribute(ATT_USE);
			arcrole=target_arc.getAttributeNS(NS_XLINK,ATT_ARCROLE);
			from=target_arc.getAttributeNS(NS_XLINK,ATT_FROM);
			to=target_arc.getAttributeNS(NS_XLINK,ATT_TO);
			tmp_list=(ArrayList)locNodes.get(from);
			if(tmp_list!=null){
				int tmp_list_size=tmp_list.size();
				target_node=null;
				String[] target_loc_info=null;
				String[] from_info=null;
				for(int j=0;j<tmp_list_size;++j){
					target_node=(Node)tmp_list.get(j);
					target_loc_info=(String[])locInfos.get(target_node);
					if(target_loc_info!=null){
						from_info=target_loc_info;
					}else{
						from_info=extractLocInfo((Element)target_node);
						locInfos.put(target_node,from_info);
						locSets.remove(target_node);
					}
					ArrayList to_list=(ArrayList)resNodes.get(to);
					if(to_list!=null){
						int to_list_size=to_list.size();
						Node to_node=null;
						// Holds one {part name, value, reference role} row per part element of the
						// reference.
						String[][] to_info=null;
						for(int k=0;k<to_list_size;++k){
							to_node=(Node)to_list.get(k);
							// resInfos holds two-dimensional arrays here. This works because it is
							// cleared after every link, so label and reference infos never share
							// it.
							to_info=(String[][])resInfos.get(to_node);
							if(to_info==null){
								to_info=extractReferenceInfo((Element)to_node);
								resInfos.put(to_node,to_info);
								resSets.remove(to_node);
							}
							// One row per part; 2 from-locators and a reference with 3 parts give
							// 6 rows for one arc. A reference with no part elements adds none.
							for(int l=0;l<to_info.length;++l){
								String[] temp_info=to_info[l];
								ReferenceLinkAnalysisLineItems item=new ReferenceLinkAnalysisLineItems(
										fileName,parentDirName,from_info[0],from_info[1],temp_info[0],temp_info[1],role,
										from_info[2],temp_info[2],from,to,arcrole,order,priority,use);
								queryTableForRefLink.add(item);
							}
						}
					}
				}
			}
		}
		clearExtendedLinkData();
	}

	/**
	 * Lists the reference's child elements as {qualified name, text value, reference xlink:role},
	 * skipping text and comment nodes.
	 */
	private String[][] extractReferenceInfo(Element _element){
		String role=_element.getAttributeNS(NS_XLINK,ATT_ROLE);
		String[][] info_list=null;
		ArrayList tmp_list=new ArrayList();
		String[] temp_list=null;
		NodeList children=_element.getChildNodes();
		int children_size=children.getLength();
		Node child_node=null;
		int node_type=0;
		String temp_nodeName="";
		String temp_nodeValue="";
		for(int i=0;i<children_size;++i){
			child_node=children.item(i);
			node_type=child_node.getNodeType();
			switch(node_type){
				case Node.ELEMENT_NODE:
					// getNodeName gives the qualified name, so the same part under two different
					// prefixes yields two different names.
					temp_nodeName=((Element)child_node).getNodeName();
					temp_nodeValue=xml_util.getTextValue((Element)child_node,"");
					temp_list=new String[]{temp_nodeName,temp_nodeValue,role};
					tmp_list.add(temp_list);
					break;
			}
		}
		// Copies the rows in document order; a reference without child elements gives a
		// zero-length array.
		info_list=new String[tmp_list.size()][];
		tmp_list.toArray(info_list);
		return(info_list);
	}
}
