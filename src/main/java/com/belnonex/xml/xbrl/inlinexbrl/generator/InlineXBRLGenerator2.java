/*
 * Turns an XBRL instance plus a list of mappings from XHTML nodes to facts, footnotes and
 * continuations into Inline XBRL markup inside one or more XHTML DOM documents. generateInlineXBRL
 * validates its input and stores it in instance fields. It then builds ID tables for tuples,
 * footnotes and linked facts, and works out which items and footnotes some mapping displays. For
 * each document it writes an ix:header, placed in a hidden div, that holds undisplayed facts,
 * tuples, footnotes and relationships. Last, it wraps or replaces the mapped body nodes with ix
 * elements. The maps and sets filled by the early steps are read by all later steps, so the steps
 * must run in that order.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.inlinexbrl.generator.internal.DocumentInfo;
import com.belnonex.xml.xbrl.inlinexbrl.generator.internal.InstanceInfo;
import com.belnonex.xml.xbrl.inlinexbrl.generator.res.InlineXBRLGeneratorMessageCreator;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Inline XBRL generator.<br>
 * This class generates Inline XBRL data, which is composed of one XHTML document or some XHTML documents.<br><br>
 * 
 * For each XHTML document it creates an &lt;ix:header&gt; element containing 
 * &lt;ix:hidden&gt;, &lt;ix:references&gt; and &lt;ix:resources&gt; elements as needed.<br><br>
 * 
 * [Note]<br>
 * Only mappings whose XHTML nodes are contained in the &lt;body&gt; element can be processed.
 */
public class InlineXBRLGenerator2 {

	private XBRLProcessor proc = new XBRLProcessor(); // XWand
	private Instance instance; // instance object of XWand
	
	private Document[] orgDocuments; // XHTML DOM documents to be mapped to XBRL facts and footnotes.
	private DocumentInfo[] documents; // information about XHTML DOM documents to be mapped

	private InlineXBRLMapping[] mappings; // mapping list
	private InlineXBRLGeneratorErrorHandler errorHandler
		= new InternalErrorHandler(); // error handler
	private InlineXBRLHeaderElementHandler headerElementHandler
		= new DefaultInlineXBRLHeaderElementHandler(); // handler for &lt;ix:references&gt; and &lt;ix:hidden&gt; elements

	/**
	 * Each tuple gets a value of the form "tuple" plus its 1-based position in the instance's
	 * tuple list; these values feed the tupleID and tupleRef attributes.
	 */
	private Map tupleIDMap = new HashMap(); // ID attribute values for tuples
	/** ID attribute values for footnotes:<br>
	 * key is Footnote object, value is ID attribute values for footnotes. */
	private Map footnoteIdMap = new HashMap();

	/** Information about the element for footnote:<br>
	 * key is Footnote object, value is UserElement object related to footnotes. */
	private Map footnoteUserElementMap = new HashMap();

	/**
	 * Filled by getAllItemsAndAllFootnotes and read by checkArgument to reject mappings for facts
	 * that are not in the instance.
	 */
	private Set allItems; // Item objects of instance
	/**
	 * Items outside this set are written into ix:hidden by createHeaderElement.
	 */
	private Set displayedItems; // items displayed by mappings
	/**
	 * Holds the live key set of footnoteIdMap, so it reflects the footnotes that createIDMap
	 * registered.
	 */
	private Set allFootnotes; // Footnote objects of instance
	private Set displayedFootnotes; // Footnotes displayed by mappings

	/**
	 * Wraps the single document in a one-element array, calls the array overload and returns its
	 * only result.
	 */
	public Document generateInlineXBRL(Instance instance, 	Document orgDocument, InlineXBRLMapping[] mappings) throws InlineXBRLGeneratorException {
		if (orgDocument == null) {
			throw new NullPointerException("XHTML DOM document is null.");
		}
		Document[] documents = new Document[]{ orgDocument };
		documents = generateInlineXBRL(instance, documents, mappings);
		return documents[0];
	}
	
	/**
	 * Null or empty arguments are rejected before the try block, so those NullPointerException and
	 * IllegalArgumentException cases reach the caller unwrapped.
	 */
	public Document[] generateInlineXBRL(Instance instance, Document[] orgDocuments, InlineXBRLMapping[] mappings) 
	throws InlineXBRLGeneratorException {
		if (instance == null) {
			throw new NullPointerException("Instance object is null.");
		}
		if (orgDocuments == null) {
			throw new NullPointerException("Array of XHTML DOM documents is null.");
		}
		if (orgDocuments.length == 0) {
			throw new IllegalArgumentException("Size of array of XHTML DOM documents is zero.");
		}
		for (int i = 0; i < orgDocuments.length; i++) {
			if (orgDocuments[i] == null) {
				throw new IllegalArgumentException("Null is included in array of XHTML DOM documents.");
			}
		}

		if (mappings == null) {
			throw new NullPointerException("Array of mappings is null.");
		}
		if (mappings.length == 0) {
			throw new IllegalArgumentException("Size of array of mappings is zero.");
		}
		for (int i = 0; i < mappings.length; i++) {
			if (mappings[i] == null) {
				throw new IllegalArgumentException("Null is included in array of mappings.");
			}
		}
		
		int mode = 2;

		// The steps below depend on one another: IDs and the displayed sets must exist before
		// headers are built, and headers are inserted before the body step moves the mapped nodes.
		try {
			// set source data
			this.instance = instance;
			// Every instance namespace needs a non-empty prefix before QNames are built for
			// element names and ix attributes.
			this.setInstanceDefaultNamespacePrefix(this.instance);
			this.orgDocuments = orgDocuments;
			this.documents = DocumentInfo.createDocumentInformation(orgDocuments, mode);
			this.mappings = mappings;
			
			// create mapping information
			createIDMap();
			getAllItemsAndAllFootnotes();
			// Must come before createHeaderElement, which hides exactly the items and footnotes
			// that are absent from these sets.
			getDisplayedItemsAndFootnotes();

			// The instance is serialized to a DOM once and the same document is passed to every
			// header build.
			Document instanceDoc = getInstanceDocument();
			for (int i = 0, n = documents.length; i < n; i++) {
				// add namespace declarations to XHTML DOM documents if they do not exist
				documents[i].addNamespaces(this.instance); 
				
				// create ix:header element
				Element headerElement = createHeaderElement(i, instance, instanceDoc);
				// A null header means that hidden, references and resources all came out empty, so
				// no hidden div is added to this document.
				if (headerElement != null) {
					setHeaderElement(documents[i], headerElement);
				}
			}
			
			// create ix elements for each facts in a body element
			createBodyElement();

			// The result comes from the DocumentInfo objects, whose documents the header and body
			// steps edited.
			return( DocumentInfo.getDocuments(documents) );
		} catch (Exception ex) {
			// An InlineXBRLGeneratorException already went to the error handler when it was
			// created, so it is rethrown as it is.
			InlineXBRLGeneratorException toThrow = null;
			if (ex instanceof InlineXBRLGeneratorException) {
				toThrow = (InlineXBRLGeneratorException)ex;
			} else {
				// Any other exception, including IllegalArgumentException from a missing body
				// element or a failed instance save, is wrapped with a generic code and reported
				// as fatal before it is thrown.
				int errorCode = 5001;
				String message 
					= InlineXBRLGeneratorMessageCreator.createMessage(
							String.valueOf(errorCode));
				toThrow = new InlineXBRLGeneratorException(
						errorCode, message, null, ex);
				errorHandler.fatalError(toThrow);
				throw toThrow;
			}

			// error
			throw( toThrow );
		}
	}	
	
	public InlineXBRLGeneratorErrorHandler getErrorHandler() {
		return( errorHandler );
	}
	
	/**
	 * Passing null restores the built-in handler, which prints to System.err, so the field is
	 * never null.
	 */
	public void setErrorHandler(InlineXBRLGeneratorErrorHandler errorHandler) {
		if (errorHandler == null) {
			errorHandler = new InternalErrorHandler();
		}
		this.errorHandler = errorHandler;
	}
	
	public InlineXBRLHeaderElementHandler getHeaderElementHandler() {
		return( headerElementHandler );
	}
	
	/**
	 * As with the error handler, null falls back to the default header element handler.
	 */
	public void setHeaderElementHandler(InlineXBRLHeaderElementHandler headerElementHandler) {
		if (headerElementHandler == null) {
			headerElementHandler = new DefaultInlineXBRLHeaderElementHandler();
		}
		this.headerElementHandler = headerElementHandler;
	}
	
	/**
	 * The first pass collects the prefixes already in use. The second pass gives every namespace
	 * that has a null or empty prefix a new prefix that clashes with none of them.
	 */
	private void setInstanceDefaultNamespacePrefix(Instance instance) {
		List prefixes = new ArrayList();
		Enumeration e = instance.getNamespaceURIs();
		while (e.hasMoreElements()) {
			String uri = (String)e.nextElement();
			String prefix = instance.getNamespacePrefix(uri);
			if ((prefix != null) && (!"".equals(prefix))) {
				prefixes.add(prefix);
			}
		}
		
		e = instance.getNamespaceURIs();
		while (e.hasMoreElements()) {
			String uri = (String)e.nextElement();
			String prefix = instance.getNamespacePrefix(uri);
			if ((prefix == null) || ("".equals(prefix))) {
				// set the prefix
				prefix = getUniqueId(prefixes, "p");
				prefixes.add(prefix);
				instance.putNamespacePrefix(uri, prefix);
			}
		}
	}

	/**
	 * Assigns tuple IDs, footnote IDs and missing fact IDs, and records for each footnote the
	 * anchors that link to it.
	 */
	private void createIDMap(){
		tupleIDMap = new HashMap();
		InstanceElementList tuples
			= instance.getDescendantsAndSelf((short) 4);
		for (int i = 0, n = tuples.size(); i < n; i++) {
			Tuple tuple = (Tuple)tuples.get(i);
			// The first tuple in the list becomes "tuple1", the second "tuple2", and so on.
			tupleIDMap.put(tuple, "tuple" + (i+1));
		}

		FootnoteLink footnoteLink = instance.getFootnoteLink();
		AnchorList anchors = footnoteLink.getAnchors();
		for (int i = 0, n = anchors.size(); i < n; i++) {
			Anchor anchor = anchors.get(i);
			// Anchors that point at an element declaration are skipped; any other anchor is cast
			// to UserElement.
			if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
				continue;
			}
			
			// only anchors which are not locators (user elements) are picked up
			UserElement anchorAsUserElement = (UserElement)anchor;
			// assign an ID if missing
			if (anchorAsUserElement.getId() == null) {
				// A fact without an id gets "fact_" followed by its identity hash code, so the
				// ix:relationship and footnote links have something to point at.
				anchorAsUserElement.setId(createIdValue(anchorAsUserElement, "fact"));
			}

			LinkModelList resourceLinkModels 
				= footnoteLink.getResourceModels(
						anchorAsUserElement, ResourceLink.FILTER_DO_NOTHING, 
						null, null);
			for (int j = 0, m = resourceLinkModels.size(); j < m; j++) {
				ResourceLinkModel resourceLinkModel 
					= (ResourceLinkModel)resourceLinkModels.get(j);
				Footnote footnote = (Footnote)resourceLinkModel.getResource();
				// The first anchor seen for a footnote fixes its ID, built from the destination
				// locator's label plus the identity hash, and starts its anchor list.
				if (!footnoteIdMap.containsKey(footnote)) {
					String footnoteLabel = 
						resourceLinkModel.getLinkInformation().
							getDestLocator().getLabel();
					String footnoteId 
						= createIdValue(footnote, footnoteLabel);
					footnoteIdMap.put(footnote, footnoteId);

					List list = new ArrayList();
					list.add(resourceLinkModel.getAnchor());
					footnoteUserElementMap.put(footnote, list);
				} else {
					// Later anchors for the same footnote are appended, so each list keeps
					// encounter order; the header and body steps use its first entry as the anchor
					// that supplies the footnote role.
					List list = (List)footnoteUserElementMap.get(footnote);
					list.add(resourceLinkModel.getAnchor());
				}
			}
		}

		// Fact-to-explanatory-fact links are scanned next, so both ends of each such link carry an
		// id for ix:relationship fromRefs and toRefs.
		LinkList linkList = 
			instance.getRootRelationLinks((short) 6, 
					(RelationLinkFilter) ResourceLink.FILTER_DO_NOTHING, 
					null, 
					"http://www.xbrl.org/2009/arcrole/fact-explanatoryFact");
		for (int i = 0, n = linkList.size(); i < n; i++) {
			RelationLink rl = (RelationLink)linkList.get(i);
			Anchor a = rl.getAnchor();
			if (a.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
				continue;
			}
			UserElement ue = (UserElement)a;
			// assign an ID if missing
			if (ue.getId() == null) {
				ue.setId(createIdValue(ue, "fact"));
			}
			// Each child whose anchor is not an element declaration also gets an id if it has
			// none.
			LinkModelList childModels = ue.getChildRelationLinkModels(
					(short) 6, (RelationLinkFilter) ResourceLink.FILTER_DO_NOTHING, null, null);
			for (int j = 0, m = childModels.size(); j < m; j++) {
				Anchor target = ((RelationLinkModel)childModels.get(j)).getChildRelationLink().getAnchor();
				if (target.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
					UserElement ue2 = (UserElement)target;
					// assign an ID if missing
					if (ue2.getId() == null) {
						ue2.setId(createIdValue(ue2, "fact"));
					}
				}
			}
		}
	}
	
	/**
	 * Two descendant queries are merged into one set of all items; the footnote set is taken from
	 * footnoteIdMap instead of from the instance.
	 */
	private void getAllItemsAndAllFootnotes() {
		allItems = new HashSet();
		InstanceElementList list1
			= instance.getDescendantsAndSelf((short) 2);
		for (int i = 0, n2 = list1.size(); i < n2; i++) {
			allItems.add(list1.get(i));
		}
		list1
			= instance.getDescendantsAndSelf((short) 3);
		for (int i = 0, n2 = list1.size(); i < n2; i++) {
			allItems.add(list1.get(i));
		}
		allFootnotes = footnoteIdMap.keySet();
	}
	
	/**
	 * Builds the displayed sets in locals and assigns the fields at the end, so a thrown error
	 * leaves the fields unchanged. For non-fraction mappings it also links mappings that share a
	 * start node into a nesting chain.
	 */
	private void getDisplayedItemsAndFootnotes() 
	throws InlineXBRLGeneratorException {
		Set displayedItems = new HashSet();
		Set displayedFootnotes = new HashSet();
		Map xhtmlNodeMappingMap = new HashMap();
		for (int i = 0, n = mappings.length; i < n; i++) {
			InlineXBRLMapping mapping = mappings[i];
			switch (mapping.getMappingType()) {
			case InlineXBRLMapping.TYPE_NON_FRACTION:
				NonFractionMapping nonFractionTagging 
					= (NonFractionMapping)mapping;
				NumericItem item = nonFractionTagging.getNumericItem();
				if (!displayedItems.contains(item)) {
					displayedItems.add(item);
				}
				
				Node startNode = nonFractionTagging.getStartNode();
				
				// A second non-fraction mapping on the same start node is treated as nesting: it
				// will wrap the element built for the earlier one.
				if (xhtmlNodeMappingMap.containsKey(startNode)) {
					// duplicated XHTML nodes
					if (item.isNil()) {
						int errorCode = 1010;
						String message
							= InlineXBRLGeneratorMessageCreator.
								createMessage(
										String.valueOf(errorCode), 
										new String[]{String.valueOf(i)});
						InlineXBRLGeneratorException exception 
							= new InlineXBRLGeneratorException(
									errorCode, message, nonFractionTagging);
						errorHandler.error(exception);
						throw exception;
					}
					NonFractionMapping taggingX 
						= (NonFractionMapping)xhtmlNodeMappingMap.get(startNode);
					checkNestingNonFractionMapping(
							nonFractionTagging, taggingX, i);
					// The current mapping's child becomes the earlier mapping, and the map now
					// points at the current one. With A, B and C on one node, B's child is A and
					// C's child is B.
					NonFractionMapping taggingY = taggingX;
					nonFractionTagging.setChildMapping(taggingY);
				} 
				xhtmlNodeMappingMap.put(startNode, nonFractionTagging);

				break;
			case InlineXBRLMapping.TYPE_NON_NUMERIC:
				NonNumericMapping nonNumericTagging 
					= (NonNumericMapping)mapping;
				NonNumericItem nonNumericItem 
					= nonNumericTagging.getNonNumericItem();
				if (!displayedItems.contains(nonNumericItem)) {
					displayedItems.add(nonNumericItem);
				}
				
				break;
			case InlineXBRLMapping.TYPE_FOOTNOTE:
				FootnoteMapping footnoteTagging 
					= (FootnoteMapping)mapping;
				Footnote footnote 
					= footnoteTagging.getFootnote();
				if (!displayedFootnotes.contains(footnote)) {
					displayedFootnotes.add(footnote);
				}

				break;
			}
		}
		this.displayedItems = displayedItems;
		this.displayedFootnotes = displayedFootnotes;
	}
	
	/**
	 * taggingY is the newer, outer mapping and taggingX the earlier one already in the map; the
	 * item checked for nil comes from taggingX.
	 */
	private void checkNestingNonFractionMapping(
			NonFractionMapping taggingY, NonFractionMapping taggingX, int i) 
	throws InlineXBRLGeneratorException {
		NumericItem itemY = taggingX.getNumericItem();
		if (itemY.isNil()) {
			int errorCode = 1010;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(i)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						taggingY);
			errorHandler.error(exception);
			throw exception;
		}

		// Nesting needs the same format type, scale and unit; units are compared by object
		// reference, not by value.
		if ((taggingY.getFormatType() != taggingX.getFormatType())
				|| (taggingY.getScale() != taggingX.getScale())
				|| (taggingY.getNumericItem().getUnit() 
						!= itemY.getUnit())) {
			int errorCode = 1011;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(i)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						taggingY);
			errorHandler.error(exception);
			throw exception;
		}
	}
	
	/**
	 * Processes mappings in array order, which makes a nested child mapping, always an earlier
	 * entry, finish before its outer mapping. Any failing mapping is reported and skipped while
	 * the rest continue.
	 */
	private void createBodyElement() {
		for (int i = 0, n = mappings.length; i < n; i++) {
			InlineXBRLMapping mapping = mappings[i];
			int mappingType = mapping.getMappingType();
			try {
				checkArgument(i, mapping);
				
				// A negative index means the mapping's nodes belong to none of the input
				// documents, so it is skipped.
				int index = getDocumentIndex(mapping);
				if (index < 0) {
					continue;
				}

				DocumentInfo docInfo = documents[index];
				Document dom = docInfo.getDocument(); // XHTML DOM Document to be converted
				Node[] xhtmlNodes = mapping.getXHtmlNodes();

				switch(mappingType) {
				case InlineXBRLMapping.TYPE_NON_NUMERIC:
					NonNumericMapping nonNumericTagging = (NonNumericMapping)mapping;

					// create &lt;ix:nonNumeric&gt; element
					List continuationElements = new ArrayList();
					// The non-numeric text is the concatenated text of all mapped nodes,
					// descending into elements; continuation elements are added to
					// continuationElements.
					Element nonNumeric 
						= createNonNumericFragment(
								docInfo, 
								nonNumericTagging.getNonNumericItem(), 
								nonNumericTagging.isEscaped(), 
								nonNumericTagging.getFormatType(), 
								getTextValueByNonNumericNodes(xhtmlNodes), 
								nonNumericTagging, 
								false, continuationElements);
					if (nonNumeric == null) {
						continue;
					}
					// The main element goes first in the list, so the cycle check also looks at
					// the main element against its own continuations.
					continuationElements.add(0, nonNumeric);
					if (!nonNumericTagging.getNonNumericItem().isNil()) {
						Node original 
							= docInfo.getSpecifiedNodeInNewDocument(
									mapping.getStartNode());
						// With no mapped nodes the element is built and checked but never inserted
						// into the document.
						if ((xhtmlNodes == null) || (xhtmlNodes.length <= 0)) {
							// no xhtml nodes
							// See: InlineXBRLMapping#getStartNode
						} else {
							// The element is placed where the first mapped node was, and appending
							// each mapped node moves it out of its old position into the element.
							original.getParentNode().insertBefore(nonNumeric,  original);
							for (int j = 0; j < xhtmlNodes.length; j++) {
								Node node = docInfo.getSpecifiedNodeInNewDocument(xhtmlNodes[j]);
								nonNumeric.appendChild(node);
							}
						}
					} else {
						// xsi:nil
						Node endNode 
							= docInfo.getSpecifiedNodeInNewDocument(
									mapping.getEndNode());
						// A nil fact has no content, so the empty element goes after the end node
						// and the mapped nodes stay where they are.
						endNode.getParentNode().insertBefore(
								nonNumeric, endNode.getNextSibling());
					}
					
					// check illegal cycling chain of continuations
					checkCyclingChainOfContinuations(continuationElements, mapping, i);
					break;
				case InlineXBRLMapping.TYPE_NON_FRACTION:
					NonFractionMapping nonFractionTagging = (NonFractionMapping)mapping;
					NonFractionMapping child = nonFractionTagging.getChildMapping();
					// Without a child this is a plain or innermost non-fraction, built from only
					// the direct text and CDATA nodes of the mapping.
					if (child == null) {
						// create &lt;ix:nonFraction&gt; items in XHTML and remove the original nodes
						DocumentFragment numeric = createNonFractionFragment(
								docInfo, nonFractionTagging.getNumericItem(), 
								getTextValue(xhtmlNodes), 
								nonFractionTagging, false);
						if (numeric == null) {
							continue;
						}
						Node original 
							= docInfo.getSpecifiedNodeInNewDocument(
									mapping.getStartNode());
						// Inserting a DocumentFragment inserts its children, the optional prefix
						// text, the ix:nonFraction and the optional suffix text; the originals are
						// then removed because the fragment holds their text.
						original.getParentNode().insertBefore(numeric,  original);
						for (int j = 0; j < xhtmlNodes.length; j++) {
							Node node = docInfo.getSpecifiedNodeInNewDocument(xhtmlNodes[j]);
							node.getParentNode().removeChild(node);
						}
					} else { // if (nesting)
						// An inner mapping that was skipped has no element in the document.
						if ((child.getNonFractionElement() == null)
								|| (child.getNonFractionElement().getParentNode() == null)) {
							// If the child was skipped because of an error, or its element was
							// never placed, the outer mapping is skipped too.
							continue;
						}
						// create &lt;ix:nonFraction&gt; element
						Element nonFractionTaggingX 
							= createNonFractionElementForNesting(
									docInfo, nonFractionTagging.getNumericItem(), 
									child.getTextValue(), 
									nonFractionTagging);
						
						// The outer element takes the child's place in the tree and the child
						// element is moved inside it.
						Element nonFractionTaggingY 
							= child.getNonFractionElement();
						Node parent = nonFractionTaggingY.getParentNode();
						parent.insertBefore(nonFractionTaggingX, nonFractionTaggingY);
						nonFractionTaggingX.appendChild(nonFractionTaggingY);
					}
					break;
				case InlineXBRLMapping.TYPE_FOOTNOTE:
					FootnoteMapping footnoteTagging = (FootnoteMapping)mapping;
					Footnote footnote = footnoteTagging.getFootnote();
					// The anchor list comes from createIDMap; a footnote that no fact links to has
					// no list and is ignored.
					List list = (List)footnoteUserElementMap.get(footnote);
					if ((list == null) || (list.size() <= 0)) {
						break;
					}
					// create &lt;ix:footnote&gt; items in XHTML and move the mapped nodes into it
					Element footnoteNode = createFootnoteElementSub(docInfo, 
							(UserElement)list.get(0), footnote, false);
					// Null means the first anchor has no resolved link to this footnote.
					if (footnoteNode == null) {
						// no link information
						continue;
					}
					List chain = new ArrayList();
					chain.add(footnoteNode);
					// Continuation elements are created and placed before the footnote element
					// itself is inserted.
					if (footnoteTagging.getContinuations() != null) {
						// process continuations
						processContinuationMappings(
								docInfo, footnoteNode, 
								((FootnoteMapping)mapping).getContinuations(), 
								chain);
					}
					if ((xhtmlNodes == null) || (xhtmlNodes.length <= 0)) {
						// no xhtml nodes
						// See: InlineXBRLMapping#getStartNode
					} else {
						Node original 
							= docInfo.getSpecifiedNodeInNewDocument(
									mapping.getStartNode());
						original.getParentNode().insertBefore(footnoteNode,  original);
						for (int j = 0; j < xhtmlNodes.length; j++) {
							Node node = docInfo.getSpecifiedNodeInNewDocument(xhtmlNodes[j]);
							footnoteNode.appendChild(node);
						}
					}
					// The chain holds the footnote element and all of its continuations.
					checkCyclingChainOfContinuations(chain, mapping, i);
					break;
				}
			} catch (InlineXBRLGeneratorException ex) {
				// The exception was already sent to the error handler where it was thrown, so the
				// loop moves on to the next mapping.
				continue;
			}
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure is reported and thrown. They test that the
	 * nodes belong to the input documents, lie inside the body, share one parent, form a valid
	 * sibling run and map a fact known to the instance.
	 */
	private void checkArgument(int index, InlineXBRLMapping mapping) 
	throws InlineXBRLGeneratorException {
		if (!mapping.isValidXHTMLNodeInDocuments(orgDocuments)) {
			int errorCode = 1004;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(index)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						mapping);
			errorHandler.error(exception);
			throw exception;
		}
		if (!mapping.isValidXHTMLNodeInBodyElement()) {
			int errorCode = 1005;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(index)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						mapping);
			errorHandler.error(exception);
			throw exception;
		}
		
		
		if (!mapping.hasSameParentXHtmlNode()) {
			int errorCode = 1006;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(index)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						mapping);
			errorHandler.error(exception);
			throw exception;
		}
		// A null or empty array from checkValidSiblings is taken as an invalid sibling range.
		Node[] children = mapping.checkValidSiblings();
		if ((children == null) || (children.length == 0)) {
			int errorCode = 1007;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(index)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						mapping);
			errorHandler.error(exception);
			throw exception;
		}

		// Items are looked up in allItems and footnotes in allFootnotes; other mapping types skip
		// this check.
		if (mapping instanceof NonFractionMapping) {
			NumericItem item 
				= ((NonFractionMapping)mapping).getNumericItem();
			checkArgument(allItems, item, mapping, index);
		} else if (mapping instanceof NonNumericMapping) {
			NonNumericItem item 
				= ((NonNumericMapping)mapping).getNonNumericItem();
			checkArgument(allItems, item, mapping, index);
		} else if (mapping instanceof FootnoteMapping) {
			Footnote item 
				= ((FootnoteMapping)mapping).getFootnote();
			checkArgument(allFootnotes, item, mapping, index);
		}
	}
	
	/**
	 * Set membership uses the objects' equals and hashCode, so the mapped fact must be the same
	 * instance element that the instance returned.
	 */
	private void checkArgument(
			Set set, Object item, InlineXBRLMapping mapping, int index) 
	throws InlineXBRLGeneratorException {
		if (!set.contains(item)) {
			int errorCode = 1003;
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(
						String.valueOf(errorCode), 
						new String[]{String.valueOf(index)});
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, 
						mapping);
			errorHandler.error(exception);
			throw exception;
		}
	}
	
	private int getDocumentIndex(InlineXBRLMapping mapping) {
		return( mapping.getMappedDocumentIndex(this.orgDocuments) );
	}
	
	/**
	 * Wraps the header in a div styled "display: none" and makes it the first child of body, so
	 * hidden facts take no space when rendered.
	 */
	private void setHeaderElement(DocumentInfo docInfo, Element headerElement) {
		Document document = docInfo.getDocument();
		String defaultNsUri = docInfo.getDefaultNamespaceURI();
		Element xbrlDiv = null;
		// If XHTML is the default namespace the div is unprefixed; otherwise it gets the
		// document's prefix for XHTML, for example "h:div".
		if ((defaultNsUri != null) && (defaultNsUri.equals("http://www.w3.org/1999/xhtml"))) {
			xbrlDiv = document.createElementNS("http://www.w3.org/1999/xhtml", "div");
		} else {
			String xhtmlPrefix = docInfo.getPrefix("http://www.w3.org/1999/xhtml");
			xbrlDiv = document.createElementNS("http://www.w3.org/1999/xhtml", xhtmlPrefix + ":div");
		}
		// set attribute to hidden div element
		xbrlDiv.setAttribute("style", "display: none");
		xbrlDiv.appendChild(headerElement);
		Element bodyElement = getBodyElement(document);
		if (bodyElement == null) {
			return;
		}
		// An empty body simply receives the div; otherwise the div goes before the current first
		// child.
		Node firstNode = bodyElement.getFirstChild();
		if (firstNode == null) {
			bodyElement.appendChild(xbrlDiv);
		} else {
			bodyElement.insertBefore(xbrlDiv, firstNode);
		}		
	}
	
	/**
	 * The root must have local name "html" and exactly one direct child named body in the XHTML
	 * namespace; a missing body or more than one both raise the same exception.
	 */
	private Element getBodyElement(Document document) {
		Element docElement = document.getDocumentElement();
		if (!"html".equals(docElement.getLocalName())) {
			throw new IllegalArgumentException("Element '<body>' not found.");
		}
		NodeList childNodes = docElement.getChildNodes();
		ArrayList bodyNodes = new ArrayList(childNodes.getLength());
		for (int i = 0, length = childNodes.getLength(); i < length; i++) {
			Node child = childNodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) child;
				if ("body".equals(childElement.getLocalName())
						&& "http://www.w3.org/1999/xhtml".equals(childElement.getNamespaceURI())) {
					bodyNodes.add(childElement);
				}
			}
		}
		if (bodyNodes.size() == 1) {
			return (Element) bodyNodes.get(0);
		} else {
			throw new IllegalArgumentException("Element '<body>' not found.");
		}
	}
	
	/**
	 * Builds the ix:header for one document from four sources: InstanceInfo output, hidden items
	 * and tuples, hidden footnotes, and relationships for the first document only. Children left
	 * empty are removed again at the end.
	 */
	private Element createHeaderElement(int index, Instance instance, Document instanceDoc) 
	throws InlineXBRLGeneratorException {
		DocumentInfo docInfo = documents[index];

		// Facts which are not displayed are hidden within a "div" element that has 
		// a style attribute with "display: none" and which is placed at the start 
		// of the body element.

		Element header = createIXElement(docInfo, "header");
		Element hiddenElement = createIXElement(docInfo, "hidden");
		Element refsElement = createIXElement(docInfo, "references");
		Element resourcesElement = createIXElement(docInfo, "resources");
		// The three containers are appended in a fixed order, hidden, references, resources, and
		// empty ones are dropped at the end.
		header.appendChild(hiddenElement);
		header.appendChild(refsElement);
		header.appendChild(resourcesElement);

		// InstanceInfo is given the references and resources elements, along with the header
		// handler and the error handler, to fill for this document.
		InstanceInfo instanceInfo = new InstanceInfo(instance);
		instanceInfo.createElement(headerElementHandler, 
				this.orgDocuments, index, docInfo, instanceDoc, 
				refsElement, resourcesElement, 
				errorHandler);

		// A null filter returns every descendant, so items and tuples are visited in instance
		// order.
		InstanceElementList childList 
			= instance.getDescendantsAndSelf((InstanceElementFilter) null);
		for (int i = 0, m = childList.size(); i < m; i++) {
			InstanceElement child = childList.get(i);
			if (child instanceof Item) {
				Item item = (Item)child;
				int targetIndex = -1;
				// The header handler picks which document holds each hidden fact; if it fails,
				// generation stops with a fatal error.
				try {
					targetIndex 
						= headerElementHandler.
						getTargetDocumentIndexForHiddenFact(item, orgDocuments);
				} catch (Exception ex) {
					int errorCode = 4001;
					String message 
						= InlineXBRLGeneratorMessageCreator.createMessage(
								String.valueOf(errorCode));
					InlineXBRLGeneratorException exception 
						= new InlineXBRLGeneratorException(errorCode, message, null, ex);
					errorHandler.fatalError(exception);
					throw exception;
				}
				// An item is hidden here only if the handler assigns it to this document and no
				// mapping displays it.
				if ((targetIndex == index) 
						&& (!displayedItems.contains(item))) {
					// not displayed
					try {
						Node fragment = createValueFragment(docInfo, item);
						hiddenElement.appendChild(fragment);
					} catch (InlineXBRLGeneratorException ex) {
						// createValueFragment has already reported the error, so only this hidden
						// item is dropped.
						continue;
					}
				}
			} else if (child instanceof Tuple) {
				int targetIndex = -1;
				try {
					targetIndex 
						= headerElementHandler.
						getTargetDocumentIndexForTuple((Tuple)child, orgDocuments);
				} catch (Exception ex) {
					int errorCode = 4001;
					String message 
						= InlineXBRLGeneratorMessageCreator.createMessage(
								String.valueOf(errorCode));
					InlineXBRLGeneratorException exception 
						= new InlineXBRLGeneratorException(errorCode, message, null, ex);
					errorHandler.fatalError(exception);
					throw exception;
				}
				// Every tuple assigned to this document is written, because tuples have no
				// displayed form and always sit in ix:hidden.
				if (targetIndex == index) {
					Tuple tuple = (Tuple)child;
					ElementDecl elementDecl = tuple.getElementDecl();
					Element tupleElement = createIXElement(docInfo, "tuple");
					String tupleId = tuple.getId();
					if (tupleId != null) {
						setIXAttribute(tupleElement, "id", tupleId);
					}
					// tupleID comes from tupleIDMap; facts inside the tuple refer to it through
					// tupleRef.
					setIXAttribute(tupleElement, "tupleID", getTupleID(tuple));
					String elementName = getQName(
							docInfo, elementDecl.getNamespace(), elementDecl.getName());
					setIXAttribute(tupleElement, "name", elementName);
					setTupleRefAndOrderAttr(tupleElement, tuple);
					hiddenElement.appendChild(tupleElement);
				}
			}
		}

		// create elements for footnotes in hidden elements
		for (Iterator ite = footnoteIdMap.keySet().iterator(); ite.hasNext();) {
			// Keys come from a HashMap, so hidden footnotes appear in no defined order.
			Footnote footnote = (Footnote)ite.next();
			if (displayedFootnotes.contains(footnote)) {
				continue;
			}
			int targetIndex = -1;
			try {
				targetIndex 
					= headerElementHandler.
					getTargetDocumentIndexForHiddenFootnote(footnote, orgDocuments);
			} catch (Exception ex) {
				int errorCode = 4001;
				String message 
					= InlineXBRLGeneratorMessageCreator.createMessage(
							String.valueOf(errorCode));
				InlineXBRLGeneratorException exception 
					= new InlineXBRLGeneratorException(errorCode, message, null, ex);
				errorHandler.fatalError(exception);
				throw exception;
			}
			// Footnotes assigned to another document are written there.
			if (targetIndex != index) {
				continue;
			}
			
			List list = (List)footnoteUserElementMap.get(footnote);
			if ((list == null) || (list.size() <= 0)) continue;
			
			// create &lt;ix:footnote&gt; item in hidden
			Element hiddenFootnoteNode = createFootnoteElementSub(docInfo, 
					(UserElement)list.get(0), footnote, true);
			if (hiddenFootnoteNode != null) {
				hiddenElement.appendChild(hiddenFootnoteNode);
			}
			
			// Collects the arcroles that link each anchor to this footnote. When a second,
			// different arcrole appears, a warning is issued and the scan stops.
			Set arcroleSet = new HashSet();
			for (int i = 0, n = list.size(); i < n; i++) {
				String arcrole 
					= getArcroleWithFootnote((UserElement)list.get(i), footnote);
				if (arcrole != null) {
					if (!arcroleSet.contains(arcrole)) {
						if (arcroleSet.size() > 0) {
							// the footnote is linked with different arcroles: warning
							int errorCode = 2001;
							String message 
								= InlineXBRLGeneratorMessageCreator.createMessage(
										String.valueOf(errorCode));
							InlineXBRLGeneratorException exception 
								= new InlineXBRLGeneratorException(errorCode, message, null);
							errorHandler.warning(exception);
							// The break ensures at most one warning per footnote.
							break;
						}
						arcroleSet.add(arcrole);
					}
				}
			}
		}
		
		// Relationships are written only into the first document's resources, which keeps each one
		// from being repeated in every document.
		if (index == 0) {
			for (Iterator ite = allItems.iterator(); ite.hasNext();) {
				UserElement child = (UserElement)ite.next();
				createRelationshipElement(docInfo, resourcesElement, child);
			}

			for (Iterator ite = tupleIDMap.keySet().iterator(); ite.hasNext();) {
				UserElement child = (UserElement)ite.next();
				createRelationshipElement(docInfo, resourcesElement, child);
			}
		}

		// removal of empty hidden, references and resources elements
		if (!hiddenElement.hasChildNodes()) {
			// An empty container is removed so no empty ix:hidden, ix:references or ix:resources
			// is emitted.
			header.removeChild(hiddenElement);
		}
		if (!refsElement.hasChildNodes()) {
			header.removeChild(refsElement);
		}
		if (!resourcesElement.hasChildNodes()) {
			header.removeChild(resourcesElement);
		}
		// Returning null tells the caller to add no hidden div for this document.
		if (header.hasChildNodes()) {
			return( header );
		} else {
			return( null );
		}
	}

	/**
	 * Picks the ix element kind from the element declaration, fraction first, then other numeric,
	 * otherwise non-numeric. Each is built with forValue true, which writes the instance value
	 * instead of mapped text.
	 */
	private Node createValueFragment(DocumentInfo info, Item item) 
	throws InlineXBRLGeneratorException {
		ElementDecl elementDecl = item.getElementDecl();
		if (elementDecl.isFractionItemDecl()) {
			return( createFractionFragment(info, (NumericItem)item, true) );
		}
		if (elementDecl.isNumericItemDecl()) {
			return( createNonFractionFragment(info, (NumericItem)item, null, null, true) );
		}
		return( createNonNumericFragment(info, (NonNumericItem)item, false, null, null, null, true, null) );
	}

	/** 
	 * create ix:nonFraction tag.
	 * @param info	DocumentInfo object.
	 * @param item	NumericItem object.
	 * @param text
	 * @param mapping
	 * @param forValue
	 */
	private DocumentFragment createNonFractionFragment(
			DocumentInfo info, NumericItem item, 
			String text, NonFractionMapping mapping, 
			boolean forValue) throws InlineXBRLGeneratorException {
		// Hidden values use scale 0 and no format; mapped values take both from the mapping.
		int scale;
		FormatType formatType;
		if (forValue) {
			scale = 0;
			formatType = null;
		} else {
			scale = mapping.getScale();
			formatType = mapping.getFormatType();
		}
		Document document = info.getDocument();
		DocumentFragment fragment = document.createDocumentFragment();
		ElementDecl elementDecl = item.getElementDecl();
		Element nonFraction = createIXElement(info, "nonFraction");
		// Recording the element on the mapping lets a later outer nesting mapping wrap it.
		if (!forValue) {
		  mapping.setNonFractionElement(nonFraction);
		}
		String elementName = getQName(info,
				elementDecl.getNamespace(), elementDecl.getName());
		setIXAttribute(nonFraction, "name", elementName);
		setIXAttribute(nonFraction, "contextRef", item.getContext().getId());
		setIXAttribute(nonFraction, "unitRef", item.getUnit().getId());
		// decimals wins over precision; if both are absent, neither attribute is set.
		if (item.getDecimals() != null) {
			setIXAttribute(nonFraction, "decimals", item.getDecimals());
		} else if (item.getPrecision() != null) {
			setIXAttribute(nonFraction, "precision", item.getPrecision());
		}
		
		String id = item.getId();
		if (id != null) {
			setIXAttribute(nonFraction, "id", id);
		}
		setTupleRefAndOrderAttr(nonFraction, item);
		if (!item.isNil()) {
			String numberFormatPattern
				= FormatType.getNumberFormatPatternString(formatType);
			String prefix = null, value = null, suffix = null;
			// The hidden value is the specified value with any leading minus removed, because the
			// sign is written as an attribute.
			if (forValue) {
				value = getAbsoluteSpecifiedValue(
						item.getSpecifiedValue());
			} else if ((formatType != null) && (numberFormatPattern == null)) {
				// A format with no number pattern takes the text as the value unchanged and skips
				// the numeric check below.
				value = text;
			} else {
				if (formatType == null) {
					// Without a format the whole text is the value and NUM_INTERNAL stands in for
					// the format, which also keeps the format attribute off.
					formatType = FormatType.NUM_INTERNAL;
					value = text;
				} else {
					// The pattern is expected to have three groups, prefix, number and suffix;
					// only the middle group goes inside the element, and a text that doesn't match
					// is an error.
					Pattern ptn = Pattern.compile(numberFormatPattern);
					Matcher matcher = ptn.matcher(text);
					if (matcher.matches()) {
						prefix = matcher.group(1);
						value = matcher.group(2);
						suffix = matcher.group(3);
					} else {
						int errorCode = 1001;
						String message 
							= InlineXBRLGeneratorMessageCreator.createMessage(
									String.valueOf(errorCode), 
									new String[]{
											formatType.getLocalName(), 
											(((text == null) || "".equals(text)) 
													? "(no value)" : text)});
						InlineXBRLGeneratorException exception 
							= new InlineXBRLGeneratorException(errorCode, message, mapping);
						errorHandler.error(exception);
						throw exception;
					}
				}

				// check whether the value of text node can be converted as fact or not. 
				String sign;
				// The item's own sign is passed to the translation, because the displayed text
				// carries no minus sign.
				BigDecimal valueAsBigDecimal = item.getValue();
				if (valueAsBigDecimal.signum() < 0) {
					sign = "-";
				} else {
					sign = "";
				}
				String translatedValue
					= FormatType.getTranslatedNumberItemValue(
							value, formatType, String.valueOf(scale), sign);
				BigDecimal translatedValueAsBigDecimal = null;
				try {
					if (translatedValue != null) {
						translatedValueAsBigDecimal 
							= new BigDecimal(translatedValue);
					}
				} catch (NumberFormatException ex) {
				}
				// BigDecimal compareTo ignores scale, so a translated "1500" matches an item value
				// of 1500.00. Any difference, or a translation that fails, rejects the mapping.
				if ((translatedValueAsBigDecimal == null) 
						|| (translatedValueAsBigDecimal.compareTo(valueAsBigDecimal) != 0)) {
					int errorCode = 1002;
					String message 
						= InlineXBRLGeneratorMessageCreator.createMessage(
								String.valueOf(errorCode), 
								new String[]{
										elementDecl.getName(), 
										valueAsBigDecimal.toString(), 
										((translatedValueAsBigDecimal == null)
												? "(translation error)" 
												: new BigDecimal(translatedValue).toString())});
					InlineXBRLGeneratorException exception 
						= new InlineXBRLGeneratorException(errorCode, message, mapping);
					errorHandler.error(exception);
					throw exception;
				}
			}
			// Prefix and suffix stay outside the element as plain text, so they remain visible but
			// are not part of the fact value.
			if ((!forValue) && (prefix != null) && (prefix.length() > 0)) {
				fragment.appendChild(
						document.createTextNode(prefix));
			}
			nonFraction.appendChild(
					document.createTextNode(value));
			if (!forValue) {
				mapping.setTextValue(value);
			}
			copyAttributes(info, nonFraction, item);
			// Negative values are marked with sign="-" while the text holds the absolute value.
			if (item.getValue().signum() < 0) {
				setIXAttribute(nonFraction, "sign", "-");
			}
			// NUM_INTERNAL and a null format both leave out the format attribute.
			if ((!forValue) && (formatType != null) 
					&& formatType != FormatType.NUM_INTERNAL) {
				setIXAttribute(nonFraction, "format", 
						info.getQName(
								formatType.getNamespaceURI(), 
								formatType.getLocalName()));
			}				
			// scale is always written, even when 0.
			setIXAttribute(nonFraction, "scale", String.valueOf(scale));
			fragment.appendChild(nonFraction);
			if ((!forValue) && (suffix != null) && (suffix.length() > 0)) {
				fragment.appendChild(
						document.createTextNode(suffix));
			}
		} else {
			// For a nil fact the mapped text is kept as a plain text node before the element,
			// which carries xsi:nil="true" and an empty text node.
			fragment.appendChild(
					document.createTextNode(text == null ? "" : text));
			fragment.appendChild(nonFraction);
			// copy non-tag attributes
			copyAttributes(info, nonFraction, item);
			nonFraction.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
					info.getPrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi") + ":nil", "true");
			nonFraction.appendChild(document.createTextNode(""));
			if (!forValue) {
				mapping.setTextValue("");
			}
		}
		return( fragment );
	}
	
	/**
	 * Builds the outer ix:nonFraction of a nesting pair. The value check runs on the child's
	 * recorded text, and the returned element has no text of its own, since the caller moves the
	 * child element into it.
	 */
	private Element createNonFractionElementForNesting(
			DocumentInfo info, NumericItem item, 
			String textNodeValue, 
			NonFractionMapping mapping) 
	throws InlineXBRLGeneratorException {
		int scale = mapping.getScale();
		FormatType formatType = mapping.getFormatType();
		Document document = info.getDocument();
		ElementDecl elementDecl = item.getElementDecl();
		Element nonFraction = createIXElement(info, "nonFraction");
		mapping.setNonFractionElement(nonFraction);
		String elementName = getQName(info,
				elementDecl.getNamespace(), elementDecl.getName());
		setIXAttribute(nonFraction, "name", elementName);
		setIXAttribute(nonFraction, "contextRef", item.getContext().getId());
		setIXAttribute(nonFraction, "unitRef", item.getUnit().getId());
		if (item.getDecimals() != null) {
			setIXAttribute(nonFraction, "decimals", item.getDecimals());
		} else if (item.getPrecision() != null) {
			setIXAttribute(nonFraction, "precision", item.getPrecision());
		}
		
		String id = item.getId();
		if (id != null) {
			setIXAttribute(nonFraction, "id", id);
		}
		setTupleRefAndOrderAttr(nonFraction, item);
		
		String numberFormatPattern
			= FormatType.getNumberFormatPatternString(formatType);
		String prefix = null, value = null, suffix = null;
		// The same three-way choice as in createNonFractionFragment applies: a format without a
		// pattern skips the check, a null format becomes NUM_INTERNAL, and any other format must
		// match its pattern.
		if ((formatType != null) && (numberFormatPattern == null)) {
			value = textNodeValue;
		} else {
			if (formatType == null) {
				formatType = FormatType.NUM_INTERNAL;
				value = textNodeValue;
			} else {
				Pattern ptn = Pattern.compile(numberFormatPattern);
				Matcher matcher = ptn.matcher(textNodeValue);
				if (matcher.matches()) {
					prefix = matcher.group(1);
					value = matcher.group(2);
					suffix = matcher.group(3);
				} else {
					int errorCode = 1001;
					String message 
						= InlineXBRLGeneratorMessageCreator.createMessage(
								String.valueOf(errorCode), 
								new String[]{
										formatType.getLocalName(), 
										(((textNodeValue == null) || "".equals(textNodeValue)) 
												? "(no value)" : textNodeValue)});
					InlineXBRLGeneratorException exception 
						= new InlineXBRLGeneratorException(errorCode, message, mapping);
					errorHandler.error(exception);
					throw exception;
				}
			}

			// check whether the value of text node can be converted as fact or not. 
			String sign;
			BigDecimal valueAsBigDecimal = item.getValue();
			if (valueAsBigDecimal.signum() < 0) {
				sign = "-";
			} else {
				sign = "";
			}
			String translatedValue
				= FormatType.getTranslatedNumberItemValue(
						value, formatType, String.valueOf(scale), sign);
			BigDecimal translatedValueAsBigDecimal = null;
			try {
				if (translatedValue != null) {
					translatedValueAsBigDecimal 
						= new BigDecimal(translatedValue);
				}
			} catch (NumberFormatException ex) {
			}
			if ((translatedValueAsBigDecimal == null) 
					|| (translatedValueAsBigDecimal.compareTo(valueAsBigDecimal) != 0)) {
				int errorCode = 1002;
				String message 
					= InlineXBRLGeneratorMessageCreator.createMessage(
							String.valueOf(errorCode), 
							new String[]{
									elementDecl.getName(), 
									valueAsBigDecimal.toString(), 
									((translatedValueAsBigDecimal == null)
											? "(translation error)" 
											: new BigDecimal(translatedValue).toString())});
				InlineXBRLGeneratorException exception 
					= new InlineXBRLGeneratorException(errorCode, message, mapping);
				errorHandler.error(exception);
				throw exception;
			}
		}
		
		// The recorded value lets a further outer mapping nest around this element.
		mapping.setTextValue(value);
		// copy non-tag attributes
		copyAttributes(info, nonFraction, item);
		if (item.getValue().signum() < 0) {
			setIXAttribute(nonFraction, "sign", "-");
		}
		if ((formatType != null) 
				&& formatType != FormatType.NUM_INTERNAL) {
			setIXAttribute(nonFraction, "format", 
					info.getQName(
							formatType.getNamespaceURI(), 
							formatType.getLocalName()));
		}				
		// scale is always set; if the outer scale differed from the child's,
		// checkNestingNonFractionMapping would have already rejected the pair.
		setIXAttribute(nonFraction, "scale", String.valueOf(scale));
		return( nonFraction );
	}

	/** 
	 * create ix:fraction tag.
	 * @param info	DocumentInfo object.
	 * @param item	NumericItem object.
	 * @param forValue
	 */
	private DocumentFragment createFractionFragment(
			DocumentInfo info, NumericItem item, boolean forValue) {
		// Builds ix:fraction with numerator and denominator children; no mapped text is involved
		// because only hidden facts reach this method.
		Document document = info.getDocument();
		ElementDecl elementDecl = item.getElementDecl();
		Element fraction = createIXElement(info, "fraction");
		String elementName = getQName(info, elementDecl.getNamespace(), elementDecl.getName());
		setIXAttribute(fraction, "name", elementName);
		setIXAttribute(fraction, "contextRef", item.getContext().getId());
		setIXAttribute(fraction, "unitRef", item.getUnit().getId());
		String id = item.getId();
		if (id != null) {
			setIXAttribute(fraction, "id", id);
		}
		setTupleRefAndOrderAttr(fraction, item);
		
		// For a nil fraction the xsi prefix comes from the document, defaulting to "xsi".
		if (item.isNil()) {
			fraction.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
					info.getPrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi") + ":nil", "true");
			fraction.appendChild(document.createTextNode(""));
		}
		
		// Numerator and denominator are each added only when non-null.
		BigDecimal numerator = item.getNumerator();
		if (numerator != null) {
			Element numeratorElement = createFractionSubElement(info, "numerator", numerator); 
			fraction.appendChild(numeratorElement);
		}
		BigDecimal denominator = item.getDenominator();
		if (denominator != null) {
			Element denominatorElement = createFractionSubElement(info, "denominator", denominator); 
			fraction.appendChild(denominatorElement);
		}
		
		DocumentFragment fragment = document.createDocumentFragment();
		fragment.appendChild(fraction);
		return( fragment );
	}

	/**
	 * Builds ix:numerator or ix:denominator depending on name, with scale fixed at "0".
	 */
	private Element createFractionSubElement(DocumentInfo info, String name, BigDecimal value) {
		Document document = info.getDocument();
		Element numerator = createIXElement(info, name);
		setIXAttribute(numerator, "scale", "0");
		if (value.signum() < 0) {
			setIXAttribute(numerator, "sign", "-");
		}
		// A value of -3 gives sign="-" and the text "3".
		numerator.appendChild(document.createTextNode(BigDecimalFormat.convertBigDecimalToString(value.abs()))); // the sign is given as an attribute
		return( numerator );
	}

	/**
	 * "-12.5" becomes "12.5"; null and empty strings are returned as they are.
	 */
	private String getAbsoluteSpecifiedValue(String specifiedValue) {
		if ((specifiedValue != null) && (specifiedValue.length() > 0)) {
			if (specifiedValue.startsWith("-")) { // drop the leading minus sign
				return( specifiedValue.substring(1) );
			} else {
				return( specifiedValue );
			}
		} else {
			return( specifiedValue );
		}
	}

	/**
	 * Builds ix:nonNumeric with name, contextRef, optional id, tuple placement, escape, format and
	 * xml:lang. For mapped, unescaped, non-nil facts it checks that the mapped text gives the
	 * item's specified value, and it wires any continuations.
	 */
	private Element createNonNumericFragment(
			DocumentInfo info, NonNumericItem item, 
			boolean escaped, FormatType formatType, 
			String text, InlineXBRLMapping mapping, boolean forValue, List continuations) 
	throws InlineXBRLGeneratorException {
		Document document = info.getDocument();
		ElementDecl elementDecl = item.getElementDecl();
		Element nonNumeric = createIXElement(info, "nonNumeric");
		String elementName = getQName(info, elementDecl.getNamespace(), elementDecl.getName());
		setIXAttribute(nonNumeric, "name", elementName);
		setIXAttribute(nonNumeric, "contextRef", item.getContext().getId());
		String id = item.getId();
		if (id != null) {
			setIXAttribute(nonNumeric, "id", id);
		}
		setTupleRefAndOrderAttr(nonNumeric, item);

		// A nil fact gets xsi:nil and no content.
		if (item.isNil()) {
			nonNumeric.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
					info.getPrefix("http://www.w3.org/2001/XMLSchema-instance", "xsi") + ":nil", "true");
		} else {
			// Only hidden values get content here; a mapped element receives the mapped nodes
			// later in createBodyElement.
			if ((forValue) && (item.getSpecifiedValue() != null)) {
				outputValue(nonNumeric, item.getSpecifiedValue());
			}
		}
		// copy non-tag attributes
		copyAttributes(info, nonNumeric, item);

		// set escape attribute
		setIXAttribute(nonNumeric, "escape", String.valueOf(escaped).toLowerCase());
		
		// Escaped content and nil facts skip the value check entirely.
		if ((!forValue) && (!escaped) && (!item.isNil())) {
			if (formatType != null) {
				// Only default date formats are checked; other formats are written without a value
				// check.
				if (FormatType.isDefaultDateFormat(formatType)) {
					// check whether the document fragment can be converted as fact or not.
					String toTargetValue
						= FormatType.getTranslatedNonNumericValue(text, formatType); 
					// A translation that is null, empty or identical to the input counts as a
					// failure to parse the text with the format.
					if ((toTargetValue == null) || ("".equals(toTargetValue)) || text.equals(toTargetValue)){
						int errorCode = 1001;
						String message 
							= InlineXBRLGeneratorMessageCreator.createMessage(
									String.valueOf(errorCode),
									new String[]{
											formatType.getLocalName(),
											(((text == null) || ("".equals(text)))
													? "(no value)" : text)});
						InlineXBRLGeneratorException exception 
							= new InlineXBRLGeneratorException(errorCode, message, mapping);
						errorHandler.error(exception);
						throw exception;
					} else if (!toTargetValue.equals(item.getSpecifiedValue())) {
						// The translated value must equal the specified value exactly as a string.
						int errorCode = 1002;
						String message 
							= InlineXBRLGeneratorMessageCreator.createMessage(
									String.valueOf(errorCode),
									new String[]{
											elementDecl.getName(),
											item.getSpecifiedValue(),
											toTargetValue});
						InlineXBRLGeneratorException exception 
							= new InlineXBRLGeneratorException(errorCode, message, mapping);
						errorHandler.error(exception);
						throw exception;
					}
				}
				// Any non-null format is written as a QName using the document's prefix for the
				// format's namespace.
				setIXAttribute(nonNumeric, "format", 
						info.getQName(
								formatType.getNamespaceURI(), 
								formatType.getLocalName()));
			} else {
				// check whether the document fragment can be converted as fact or not.
				String toTargetValue
					= text == null ? "" : text;
				// Without a format the concatenated text must equal the specified value character
				// for character, for example "Tokyo" against "Tokyo".
				if (!toTargetValue.equals(item.getSpecifiedValue())) {
					int errorCode = 1002;
					String message 
						= InlineXBRLGeneratorMessageCreator.createMessage(
								String.valueOf(errorCode),
								new String[]{
										elementDecl.getName(),
										item.getSpecifiedValue(),
										text});
					InlineXBRLGeneratorException exception 
						= new InlineXBRLGeneratorException(errorCode, message, mapping);
					errorHandler.error(exception);
					throw exception;
				}
			}
		}
		// Continuations are wired after the content checks, and this element's continuedAt
		// points at the first of them.
		if (mapping != null) {
			// Hidden values pass a null mapping, so only mapped non-numerics reach this step; it
			// assumes the mapping is a NonNumericMapping.
			if (((NonNumericMapping)mapping).getContinuations() != null) {
				// process continuations
				processContinuationMappings(
						info, nonNumeric, 
						((NonNumericMapping)mapping).getContinuations(), continuations);
			}
		}
		// xml:lang is copied from the item when present.
		String xmlLang = item.getLanguage();
		if (xmlLang != null) {
			nonNumeric.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", xmlLang);
		}
		return( nonNumeric );
	}

	/**
	 * Builds ix:footnote from the first resolved link between the anchor and the footnote. Returns
	 * null if there is none.
	 */
	private Element createFootnoteElementSub(DocumentInfo info, 
			UserElement anchor, Footnote footnote, 
			boolean outputChildren) {
		LinkInformationList linkInformationList 
			= instance.getFootnoteLink().getResolvedLinkInformationList(
					anchor, footnote, null, null);
		if (linkInformationList.size() == 0) return( null );

		// The footnote role is read from the first link's destination locator.
		String footnoteRole = linkInformationList.get(0).getDestLocator().getRole();
		String footnoteIdValue = (String)footnoteIdMap.get(footnote);

		String xmlLang = footnote.getLanguage();

		Element footnoteElement = createIXElement(info, "footnote");
		setIXAttribute(footnoteElement, "id", footnoteIdValue);
		setIXAttribute(footnoteElement, "footnoteRole", footnoteRole);
		if (xmlLang != null) {
			footnoteElement.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang", xmlLang);
		}

		// Hidden footnotes copy their content from the instance; mapped footnotes get the mapped
		// nodes instead.
		if (outputChildren) {
			outputXHTMLContent(footnoteElement, footnote.getFootnoteElements().getChildNodes());
		}
		return( footnoteElement );
	}
	
	/**
	 * Returns the arcrole of the first resolved link between the anchor and the footnote, or null
	 * if they are not linked.
	 */
	private String getArcroleWithFootnote(UserElement anchor, Footnote footnote) {
		LinkInformationList linkInformationList 
			= instance.getFootnoteLink().getResolvedLinkInformationList(
					anchor, footnote, null, null);
		if (linkInformationList.size() == 0) return( null );
		return( linkInformationList.get(0).getArc().getArcrole() );
	}
	
	/**
	 * Recreates footnote content in the target document, recursing into child elements. Node types
	 * other than element, text and CDATA, such as comments, are dropped.
	 */
	private void outputXHTMLContent(Element parentElement, NodeList children) {
		Document document = parentElement.getOwnerDocument();
		for (int i = 0, n = children.getLength(); i < n; i++) {
			Node child = children.item(i);
			switch (child.getNodeType()) {
			case Node.ELEMENT_NODE:
				Element e = (Element)child;
				// New elements are created by local name only, without a namespace, so they take
				// no prefix from the source.
				Element newElement = document.createElement(e.getLocalName());
				parentElement.appendChild(newElement);
				NamedNodeMap attributes = e.getAttributes();
				for (int j = 0, m = attributes.getLength(); j < m; j++) {
					Attr attribute = (Attr)attributes.item(j);
					String namespaceURI = attribute.getNamespaceURI();
					// Only attributes with no namespace are copied; namespaced ones such as
					// xml:lang on inner elements are left out.
					if ((namespaceURI == null) || (namespaceURI.length() == 0)) {
						newElement.setAttribute(attribute.getNodeName(), attribute.getValue());
					}
				}
				outputXHTMLContent(newElement, e.getChildNodes());
				break;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				parentElement.appendChild(document.createTextNode(child.getNodeValue()));
				break;
			}
		}
	}
	
	/**
	 * Writes a value as text, turning each newline into a br element. "a\nb" gives text "a", br,
	 * text "b", and "\n\n" gives two br elements.
	 */
	private void outputValue(Element element, String value) {
		if (value == null) value = "";
		if (value.indexOf('\n') < 0) {
			element.appendChild(
					element.getOwnerDocument().createTextNode(value));
		} else {
			// With returnDelims true the newlines come back as tokens, which is how they are
			// detected.
			StringTokenizer tokenizer
				= new StringTokenizer(value, "\n", true);
			String s;
			while (tokenizer.hasMoreTokens()) {
				s = tokenizer.nextToken();
				if ("\n".equals(s)) {
					element.appendChild(
							element.getOwnerDocument().
							createElement("br"));
				} else {
					element.appendChild(
							element.getOwnerDocument().
							createTextNode(s));
				}
			}
		}
	}
	
	/**
	 * Joins only the direct text and CDATA nodes among the mapped nodes; element nodes add
	 * nothing.
	 */
	private String getTextValue(Node[] xhtmlNodes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < xhtmlNodes.length; i++) {
		    Node node = xhtmlNodes[i];
		    switch(node.getNodeType()){
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				sb.append(node.getNodeValue());
				break;
			}
		}
		return( sb.toString() );
	}

	/**
	 * Unlike getTextValue, this recurses into elements. Mapped nodes "Net " and <b>sales</b> give
	 * "Net sales" here, but only "Net " from getTextValue.
	 */
	private String getTextValueByNonNumericNodes(Node[] xhtmlNodes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < xhtmlNodes.length; i++) {
		    Node node = xhtmlNodes[i];
		    switch(node.getNodeType()){
			case Node.ELEMENT_NODE:
				NodeList childNodes = ((Element)node).getChildNodes();
				ArrayList childNodeArray = new ArrayList();
				for (int j = 0, m = childNodes.getLength(); j < m; j++) {
					childNodeArray.add(childNodes.item(j));
				}
				String value 
					= getTextValueByNonNumericNodes(
							(Node[])childNodeArray.toArray(new Node[0]));
				sb.append(value);
				break;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				sb.append(node.getNodeValue());
				break;
			}
		}
		return( sb.toString() );
	}
	
	/**
	 * Copies the item's id and its extra attributes onto the ix element, resolving each attribute
	 * namespace to this document's prefix.
	 */
	private void copyAttributes(DocumentInfo info, 
			Element element, Item item) {
		String id = item.getId(); 
		if ((id != null) && (id.length() > 0)) {
			element.setAttribute("id", id);
		}
		UserAttrList userAttrList = item.getUserAttrs();
		for (int j = 0, m = userAttrList.getLength(); j < m; j++) {
			String attrNsUri = userAttrList.getNamespaceURI(j);
			String attrName = userAttrList.getLocalName(j);
			String attrValue = userAttrList.getValue(j);
			String attrPrefix;
			// An attribute with no namespace, or whose namespace has no prefix in the document, is
			// written with its bare local name.
			if ((attrNsUri == null) || (attrNsUri.length() == 0)) {
				attrPrefix = null;
			} else {
				attrPrefix = info.getPrefix(attrNsUri);
			}
			if ((attrPrefix == null) || (attrPrefix.length() == 0)) {
				attrPrefix = attrName;
			} else {
				attrPrefix = attrPrefix + ":" + attrName;
			}
			element.setAttributeNS(
					attrNsUri, attrPrefix, attrValue);
		}
	}
	
	/**
	 * Builds a space-separated list of the footnote IDs linked to the element, in FILTER_ORDERING
	 * order, for example "fn_1 fn_2". Returns null if nothing is linked.
	 */
	private String createFootnoteRefsAttribute(UserElement ue) {
		LinkModelList linkModelList 
			= ue.getResourceLinkModels(
					(short) 6, 
					ResourceLink.FILTER_ORDERING, null, null);
		if (linkModelList.size() == 0) {
			return( null );
		}
		StringBuffer refsValue = new StringBuffer();
		for(int j = 0, n = linkModelList.size(); j < n; j++) {
			// get a footnote object
			ResourceLinkModel resourceLinkModel 
				= (ResourceLinkModel) linkModelList.get(j);
			Footnote footnote 
				= (Footnote)resourceLinkModel.getResource();
			// set the id(value for an attribute named refs) retained into a map
			String footnoteIdValue = (String)footnoteIdMap.get(footnote);
			if (j > 0) {
				refsValue.append(' ');
			}
			refsValue.append(footnoteIdValue);
		}
		return( refsValue.toString() );
	}
	
	/**
	 * Every ix element uses the Inline XBRL namespace, and its QName uses whatever prefix the
	 * document has for it.
	 */
	private Element createIXElement(DocumentInfo info, String localName) {
		Document document = info.getDocument();
		Element e = document.createElementNS(
				"http://www.xbrl.org/2013/inlineXBRL", 
				info.getQName("http://www.xbrl.org/2013/inlineXBRL", localName));
		return( e );
	}
	
	/**
	 * Returns "prefix:localName", or the bare local name when the URI is empty or the document has
	 * no prefix for it.
	 */
	private String getQName(DocumentInfo info, String uri, String localName) {
		String prefix;
		if ((uri == null) || (uri.length() == 0)) {
			prefix = null;
		} else {
			prefix = info.getPrefix(uri);
		}
		if ((prefix == null) || (prefix.length() == 0)) {
			return( localName );
		} else {
			return( prefix + ":" + localName );
		}
	}
	
	private String getTupleID(Tuple tuple) {
		return( (String)tupleIDMap.get(tuple) );
	}
	
	/**
	 * Facts and tuples at the instance's top level get no tupleRef or order.
	 */
	private void setTupleRefAndOrderAttr(Element element, UserElement ue) {
		InstanceElement parent = ue.getParent(); // parent of UserElement is a Tuple or root.
		if (parent.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
			return;
		}
		// tupleRef names the parent's tupleID, so a fact inside the first tuple gets
		// tupleRef="tuple1".
		String tupleRefValue = getTupleID((Tuple)parent);
		setIXAttribute(element, "tupleRef", tupleRefValue);
		int order = getOrder(ue);
		setIXAttribute(element, "order", String.valueOf(order));
	}
	
	private void setIXAttribute(Element element, String attrLocalName, String value) {
		element.setAttributeNS(null, attrLocalName, value);
	}
	
	/**
	 * Returns the 1-based position of the element among its parent's children by identity, or -1
	 * if it isn't found; the third child gives 3.
	 */
	private int getOrder(UserElement ue) {
		InstanceElement parent = ue.getParent();
		InstanceElementList list = parent.getChildren();
		for (int i = 0, n = list.size(); i < n; i++) {
			InstanceElement e = list.get(i);
			if (e == ue) {
				return( (i + 1) );
			}
		}
		return( -1 );
	}
	
	/**
	 * Appends "_2", "_3" and so on to base until the value is not in the collection; base itself
	 * is returned if it is free.
	 */
	private String getUniqueId(Collection list, String base) {
		String retval = base;
		int count = 2;
		while(list.contains(retval)) {
			retval = base + "_" + count++;
		}
		return( retval );
	}

	/**
	 * Checked exceptions from saving are rethrown as IllegalArgumentException with their message
	 * only, and the main method then wraps them with its generic error code.
	 */
	private Document getInstanceDocument(){
		DOMResult domResult = new DOMResult();
		try {
			proc.saveInstance(instance, domResult);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException(e.getMessage());
		} catch (XBRLProcessorException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return (Document)domResult.getNode();
	}
	
	/**
	 * Returns base, an underscore and the object's identity hash code, for example "cont_1234";
	 * the three overloads differ only in parameter type.
	 */
	private static String createIdValue(Element element, String base) {
		String idHashCode = String.valueOf(System.identityHashCode(element));
		return( base + "_" + idHashCode );
	}

	private static String createIdValue(InstanceElement element, String base) {
		String idHashCode = String.valueOf(System.identityHashCode(element));
		return( base + "_" + idHashCode );
	}

	private static String createIdValue(Footnote element, String base) {
		String idHashCode = String.valueOf(System.identityHashCode(element));
		return( base + "_" + idHashCode );
	}

	/**
	 * Creates one ix:continuation per tagging and chains them through continuatedAt-style links:
	 * element to the first continuation, each continuation to the next. Every new element is
	 * appended to list so the caller can check the chain for cycles.
	 */
	private void processContinuationMappings(
			DocumentInfo info, 
			Element element, 
			ContinuationTagging[] continuationTaggings, 
			List list) {
		Element prevContinuationElement = null;
		Element continuationElement;
		for (int i = 0; i < continuationTaggings.length; i++) {
			continuationElement = createIXElement(info, "continuation");
			// The element is recorded even if it has no mapped nodes and is never inserted.
			list.add(continuationElement);
			String idValue = createIdValue(continuationElement, "cont");
			setIXAttribute(continuationElement, "id", idValue);
			// the previous element of the chain points to this continuation
			if (i == 0) {
				// The first continuation ID goes on the owning element, and each later one goes on
				// the previous continuation.
				setIXAttribute(element, "continuedAt", idValue);
			} else {
				setIXAttribute(prevContinuationElement, "continuedAt", idValue);
			}
			
			prevContinuationElement = continuationElement;
			
			ContinuationTagging continuation = continuationTaggings[i];
			// The start node is looked up before checkValidSiblings runs; the sibling check's
			// result is not used here.
			Node node = info.getSpecifiedNodeInNewDocument(continuation.getStartNode());
			continuation.checkValidSiblings();
			Node[] xhtmlNodes = continuation.getXHtmlNodes();
			// With no mapped nodes the continuation stays detached; otherwise it takes the first
			// node's place and the nodes are moved into it.
			if ((xhtmlNodes == null) || (xhtmlNodes.length <= 0)) {
				// no xhtml nodes
				// See: InlineXBRLMapping#getStartNode
			} else {
				node.getParentNode().insertBefore(continuationElement, node);
				for (int j = 0; j < xhtmlNodes.length; j++) {
					Node node2 = info.getSpecifiedNodeInNewDocument(xhtmlNodes[j]);
					continuationElement.appendChild(node2);
				}
			}
		}
	}

	// checking illegal cycling chain 
	private void checkCyclingChainOfContinuations(
			List continuationElements, InlineXBRLMapping mapping, int i) 
	throws InlineXBRLGeneratorException {
		// Compares every pair in the chain; if any element is an ancestor or descendant of
		// another, the chain would contain itself, and an error is reported. Non-numeric mappings
		// use their own error code, and all other types share one.
		boolean cycling = false;
		Element elemJ, elemI;
		for (int j = 0, n = continuationElements.size(); j < n; j++) {
			elemJ = (Element)continuationElements.get(j);
			for (int k = 0; k < n; k++) {
				elemI = (Element)continuationElements.get(k);
				if (elemJ == elemI) continue;
				if (isDescendant(elemJ, elemI)) { // cycling
					cycling = true;
					break;
				} else if (isAncestor(elemJ, elemI)) { // cycling
					cycling = true;
					break;
				}
			}
			if (cycling) break;
		}
		if (cycling) {
			int errorCode; 
			if (mapping.getMappingType() == InlineXBRLMapping.TYPE_NON_NUMERIC) {
				errorCode = 1013;
			} else {
				errorCode = 1012;
			}
			String message 
				= InlineXBRLGeneratorMessageCreator.createMessage(String.valueOf(errorCode),
						new String[] { String.valueOf(i) });
			InlineXBRLGeneratorException exception 
				= new InlineXBRLGeneratorException(errorCode, message, mapping);
			errorHandler.error(exception);
			throw exception;
		}
	}
	
	/**
	 * Depth-first search through parent's subtree for the exact child node.
	 */
	private boolean isDescendant(Node parent, Node child) {
		NodeList list = parent.getChildNodes();
		for (int i = 0, n = list.getLength(); i < n; i++) {
			Node child2 = list.item(i);
			if (child2 == child) return( true );
			if (isDescendant(child2, child)) {
				return( true );
			}
		}
		return( false );
	}

	/**
	 * Walks up the parent chain from child looking for the given node.
	 */
	private boolean isAncestor(Node child, Node parent) {
		Node child2 = child.getParentNode();
		if (child2 != null) {
			if (child2 == parent) return( true );
			if (isAncestor(child2, parent)) {
				return( true );
			}
		}
		return( false );
	}
	
	/**
	 * Writes one ix:relationship for each footnote linked to the element and one for each related
	 * fact. Targets that are element declarations are skipped because they have no id to
	 * reference.
	 */
	private void createRelationshipElement(
			DocumentInfo info, Element resourcesElement, UserElement ue) {
		String fromRef = ue.getId();
		LinkModelList resourceLinkModels = 
			ue.getResourceLinkModels((short) 6, ResourceLink.FILTER_ORDERING, null, null);
		for (int j = 0, n = resourceLinkModels.size(); j < n; j++) {
			ResourceLinkModel resourceLinkModel 
				= (ResourceLinkModel)resourceLinkModels.get(j);
			Arc arc = resourceLinkModel.getLinkInformation().getArc();
			Footnote footnote = (Footnote)resourceLinkModel.getResource();
			String toRef = (String)footnoteIdMap.get(footnote);
			createRelationshipElement(info, resourcesElement, arc, fromRef, toRef);
		}
		LinkModelList relationLinkModels 
			= ue.getChildRelationLinkModels(
					(short) 6, (RelationLinkFilter) ResourceLink.FILTER_ORDERING, null, null);
		for (int j = 0, n = relationLinkModels.size(); j < n; j++) {
			RelationLinkModel relationLinkModel 
				= (RelationLinkModel)relationLinkModels.get(j);
			Arc arc = relationLinkModel.getLinkInformation().getArc();
			Anchor target = relationLinkModel.getChildRelationLink().getAnchor();
			if (target.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
				UserElement ue2 = (UserElement)target;
				String toRef = ue2.getId(); 
				createRelationshipElement(info, resourcesElement, arc, fromRef, toRef);
			}
		}
	}
	
	/**
	 * Copies the arc's link role, arcrole and order and the two IDs onto a new ix:relationship
	 * appended to resources.
	 */
	private void createRelationshipElement(
			DocumentInfo info, Element resourcesElement, 
			Arc arc, String fromRef, String toRef) {
		Element relationshipElement = createIXElement(info, "relationship");

		String linkRole = arc.getOwnerXLinkDecl().getRole();
		String arcrole = arc.getArcrole();
		// The order is a double, so an arc order of 1 is written as "1.0".
		double order = arc.getOrder();
		
		setIXAttribute(relationshipElement, "linkRole", linkRole);
		setIXAttribute(relationshipElement, "arcrole", arcrole);
		setIXAttribute(relationshipElement, "order", String.valueOf(order));
		setIXAttribute(relationshipElement, "fromRefs", fromRef);
		setIXAttribute(relationshipElement, "toRefs", toRef);

		resourcesElement.appendChild(relationshipElement);		
	}
	
	/**
	 * Default handler: prints each report to System.err with a label and never throws, so whether
	 * generation stops depends on the generator throwing after it reports.
	 */
	private class InternalErrorHandler
	implements InlineXBRLGeneratorErrorHandler {

		public void error(InlineXBRLGeneratorException e) {
			System.err.println("[Error]: "+ e.getMessage());
		}
		public void fatalError(InlineXBRLGeneratorException e) {
			System.err.println("[FatalError]: " + e.getMessage());
		}
		public void message(String s) {
			System.err.println("[Message]: " + s);
		}
		public void warning(InlineXBRLGeneratorException e) {
			System.err.println("[Warning]: " + e.getMessage());
		}
	}
}
