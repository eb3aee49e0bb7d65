package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import javax.xml.transform.Source;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Checks of EDGAR Manual section 5.2.5 on an Inline XBRL document. Each check reports its
 * violations through reportError and returns false when it found any.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator
{
	/**
	 * Set as a side effect of getDeiPrefix; stays "" until a DEI schema is found.
	 */
	private String usDeiURI = ""; // US DEI namespace URI found in the taxonomy set
	/*
	 * HTML tags that are not allowed in Inline XBRL documents.
	 */
	private static HashSet tagsDisallowed;

	/**
	 * EM_5.2.5.0
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_0(Document doc) {
		boolean result = true;
		Element rootElement = null;
		// The root is the first element child of the document, skipping doctype, comments and
		// processing instructions. Without one the check fails without a report.
		NodeList nodes = doc.getChildNodes();
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					rootElement = (Element) nodes.item(i);
					break;
				}
			}
		}
		if (rootElement == null) {
			return false;
		}
		String namespace = rootElement.getNamespaceURI();
		String ln = rootElement.getLocalName();

		if ("html".equals(ln) && "http://www.w3.org/1999/xhtml".equals(namespace)) {
			if ("html".equals(ln)) {
				rootElement.getPrefix();
				if (rootElement.getPrefix() != null) {
					reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
							+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml"), new Object[] { rootElement }, 1);
					result = false;
				}
				if (rootElement.hasAttributes()) {
					NamedNodeMap map = rootElement.getAttributes();
					for (int w = 0; w < map.getLength(); w++) {
						Node node = map.item(w);
						String localName = node.getLocalName();
						// For a namespace declaration such as xmlns:ix="...", the attribute's
						// local name is the prefix ("ix") and its value is the URI. This enforces
						// the fixed prefixes ix, ixt and ixt-sec for these three namespaces.
						String namespaceURI = node.getNodeValue();
						if ("http://www.xbrl.org/2013/inlineXBRL".equals(namespaceURI)) {
							if (!"ix".equals(localName)) {
								reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
										+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix"), new Object[] { rootElement }, 1);
								result = false;
							}
						} else
							if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(namespaceURI)) {
								if (!"ixt".equals(localName)) {
									reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
											+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt"), new Object[] { rootElement }, 1);
									result = false;
								}
							} else
								if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(namespaceURI)) {
									if (!"ixt-sec".equals(localName)) {
										reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
												+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec"), new Object[] { rootElement }, 1);
										result = false;
									}

								}
					}
				}
			}
			// The "*" local name matches any element in the Inline XBRL namespace. At least one
			// must exist.
			NodeList elesByTagNameNS = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");
			if (elesByTagNameNS == null || elesByTagNameNS.getLength() < 1) {

				reportError("5.2.5.0", "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" "
						+ "and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\"." ,MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing"), new Object[] { doc }, 1);
				result = false;
			}
		} else {
			// Nulls become "" so that the message arguments are always strings.
			if (namespace == null)
				namespace = "";
			if (ln == null)
				ln = "";
			reportError("5.2.5.0",
					"EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".",
					MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[] {
							ln,
							namespace }), new Object[] {
					rootElement }, 1);

			result = false;
		}
		return result;
	}

	/**
	 * EM_5.2.5.3
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_3(Document doc) {
		boolean result = true;
		NodeList metaList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "meta");
		if (metaList.getLength() > 0) {
			int l = metaList.getLength();
			for (int i = 0; i < l; i++) {
				Element ele = (Element) metaList.item(i);
				// getAttribute yields "" for a missing attribute. Every meta must declare
				// Content-Type with text/html, and a document with no meta at all is also an
				// error.
				String contentTypeValue = ele.getAttribute("content");
				//Content-Type
				if ("Content-Type".equals(ele.getAttribute("http-equiv")) && contentTypeValue.contains("text/html")) {
					//ok;
				} else {
					result = false;
					reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.",
							MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
							new Object[] { ele }, 1);
				}
			}
		} else {
			result = false;
			reportError("5.2.5.3", "The <meta> tag must have content-type equal to text/html.",
					MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent"),
					null, 1);
		}
		return result;
	}

	/**
	 * EM_5.2.5.7
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_7(Document doc) {
		boolean result = true;
		NodeList tableList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "table");
		Element tableEle = null;
		if (tableList.getLength() > 1) {
			// Walks from the last table back to index 1 and never tests index 0. The list is in
			// document order, so an enclosing table always comes before any table nested in it,
			// and the first table cannot be nested.
			for (int i = tableList.getLength() - 1; i > 0; i--) {
				tableEle = (Element) tableList.item(i);
				Node parent = null;
				for (parent = tableEle.getParentNode(); parent != null; parent = parent.getParentNode()) {
					if (parent.getLocalName().equals("html"))
						break;
					else if (parent.getLocalName().equals("table")) {
						result = false;
						break;
					}
				}
				// Only the first nested table found (scanning from the end) is reported. tableEle
				// still holds it when the error is raised below.
				if (!result)
					break;
			}
		}
		if (!result) {
			reportError("5.2.5.7", "No nested TABLE tags.", MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable"), new Object[] { tableEle }, 1);
		}
		return result;
	}

	/**
	 * EM_5.2.5.8
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_8(Document doc) {
		NodeList nl;
		boolean result = true;
		nl = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (nl != null) {
			int l = nl.getLength();
			for (int i = 0; i < l; i++) {
				Node aTag = (Node) nl.item(i);
				// Only the presence of href matters here. Its value is checked in 5.2.5.10.
				boolean hasHref = aTag.getAttributes().getNamedItem("href") != null;
				if (!hasHref)
					for (Node n = aTag.getParentNode(); n != null; n = n.getParentNode()) {
						if (n.getLocalName().equals("html"))
							break;
						String ln = n.getLocalName();
						// An ancestor other than div or body ends the walk with one error, so each
						// <a> gets at most one report, naming the first offending ancestor.
						if (!("div".equals(ln) || "body".equals(ln))) {
							// an <a> without href may only be inside <html>, <body> and <div>
							result = false;
							String tagName2 = n.getNodeName();
							reportError("5.2.5.8", "In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags.",
									MessageCreator.createMessage("edgarManual.err5_2_5_8",
											new Object[] { tagName2 }),
									new Object[] { n }, 2);
							break;
						}
					}
			}
		}
		return result;
	}
	
	/**
	 * EM 5.2.5.11
	 * In Inline XBRL1.1, tuple and fraction elements are not supported.
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_11(Document doc){
		boolean result = true;
		//tuple 
		NodeList tupleList= doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		if(tupleList != null && tupleList.getLength() > 0){
			result = false;
			// The whole node list is passed as the error location for all tuples at once.
			reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed"), new Object[] { tupleList }, 1);
		}
		//fraction
		NodeList fractionList= doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if(fractionList != null && fractionList.getLength() > 0){
			result = false;
			reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.", MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed"), new Object[] { fractionList }, 1);
		}
		
		return result;
	}
	
	/**
	 * 5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13
	 *  Checks every element of the document for these sections.
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_5__6__9__11__13(Document doc) {
		return traversalForCheckEM_5_2_5_5__6__9__11__13(doc.getChildNodes());
	}

	/**
	 * Recursive pre-order walk whose depth equals the element depth. Failures are accumulated
	 * rather than returned early, so every violation in the tree is reported.
	 */
	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(NodeList nl) {
		if (nl == null)
			return true;
		boolean result = true;
		boolean r;
		int u = nl.getLength();
		for (int j = 0; j < u; j++) {
			Node n = nl.item(j);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String ln = n.getLocalName();
			// EM 5.2.5.5
			if (getValidationOption().isTargetSection("5.2.5.5")) {
				if (ln.equals("dd") || ln.equals("cite")) {
					result = false;
					reportError("5.2.5.5", "The error is detected during schema validation of Inline XBRL.",
							MessageCreator.createMessage("edgarManual.err5_2_5_5",
									(new Object[] { ln })),
							new Object[] { n }, 1);
				}
			}

			//EM 5.2.5.6 
			if (getValidationOption().isTargetSection("5.2.5.6")) {
				if (tagsDisallowed.contains(ln)) {
					result = false;
					reportError("5.2.5.6", "HTML tags that are not allowed in Inline XBRL Documents.",
							MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed",
									new Object[] { ln }), new Object[] { n }, 1);
				}
			}

			NamedNodeMap nnm = n.getAttributes();
			if (nnm != null) {

				//EM 5.2.5.11
				if(getValidationOption().isTargetSection("5.2.5.11")){
					// getNamedItem matches the qualified name, so only the literal attribute name
					// "xml:base" is found.
					Node attr = nnm.getNamedItem("xml:base");
					if(attr != null){
						String tn = n.getNodeName();
						String an = attr.getNodeValue();
						reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.",
								MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed",
										new Object[] { tn, an }),
								new Object[] { n }, 1);
						result = false;
					}
					attr = nnm.getNamedItem("target");
					String namespaceUri = null;
					namespaceUri = n.getNamespaceURI();
					// target is flagged only on elements in the Inline XBRL namespace. xml:base
					// above is flagged on any element.
					if(attr != null  && namespaceUri != null && namespaceUri.equals("http://www.xbrl.org/2013/inlineXBRL")){
						String tn = n.getNodeName();
						String an = attr.getNodeValue();
						reportError("5.2.5.11", "Inline XBRL 1.1 features that are not supported by EDGAR.",
								MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed",
										new Object[] { tn, an }),
								new Object[] { n }, 1);
						result = false;
					}
				}
					
				// EM 5.2.5.9
				// attributes "rel" and "rev" are allowed only on <a>
				if (getValidationOption().isTargetSection("5.2.5.9")) {
					Node attr = nnm.getNamedItem("rel");
					String name = n.getLocalName();
					if (attr != null && !name.equals("a")) {
						result = false;
						reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.",
								MessageCreator.createMessage("edgarManual.err5_2_5_9",
										new Object[] { "rel", n.getNodeName() }),
								new Object[] { n }, 1);
					}
					attr = nnm.getNamedItem("rev");
					if (attr != null && !name.equals("a")) {
						result = false;
						reportError("5.2.5.9", "The error is detected during schema validation of Inline XBRL.",
								MessageCreator.createMessage("edgarManual.err5_2_5_9",
										new Object[] { "rev", n.getNodeName() }),
								new Object[] { n }, 1);
					}
				}
			}
			//EM 5.2.5.13
			// attribute "xsi:schemaLocation" is not allowed
			Element ele = (Element) n;
			if (getValidationOption().isTargetSection("5.2.5.13")) {
				// Matched by namespace, so xsi:schemaLocation is caught under any prefix bound to
				// the XSI namespace.
				if (ele.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation")) {
					result = false;
					reportError("5.2.5.13", "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".",
							MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed"),
							new Object[] { ele }, 2);
				}
			}
			r = traversalForCheckEM_5_2_5_5__6__9__11__13(n.getChildNodes());
			if (!r)
				result = false;
		}
		return result;
	}

	/**
	 * EM_5.2.5.10
	 * @param doc
	 * @return
	 */
	private boolean checkEM_5_2_5_10(Source source, Document doc) {
		boolean result = true;
		boolean notAllowedImageFormat = false;
		NodeList imageList = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
		Element imageEle = null;
		String imageSrc = null;
		if (imageList != null) {
			int l = imageList.getLength();
			for (int i = 0; i < l; i++) {
				imageEle = (Element) imageList.item(i);

				// getAttribute returns "" when src is absent, which fails the extension test and
				// is reported. Lowercasing accepts "logo.JPG". Any "/" rejects the source, for
				// example "img/logo.jpg".
				imageSrc = imageEle.getAttribute("src").toLowerCase();
				if (imageSrc.contains("/")) {
					notAllowedImageFormat = true;
					// The scan stops at the first bad image, so at most one image error is
					// reported. imageEle and imageSrc identify it.
					break;
				} else {
					if (!(imageSrc.endsWith(".jpeg") || imageSrc.endsWith(".jpg") || imageSrc.endsWith(".gif"))) {
						notAllowedImageFormat = true;
						break;
					}
				}
			}
		}
		if (notAllowedImageFormat) {
			result = false;
			reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents",
					MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat",
							new Object[] { imageSrc }),
					new Object[] { imageEle }, 1);
		}
		
		//Anchor tag validation.
		NodeList nodes = doc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (nodes != null) {
			int length = nodes.getLength();
			for (int i = 0; i < length; i++) {
				Element anchor = (Element) nodes.item(i);

				String baseUri = "";
				// The base URI for resolving hrefs falls back to "." when the system id throws or
				// is null.
				try {
					baseUri = source.getSystemId();
				} catch (Exception e) {
					baseUri = ".";
				}
				if (baseUri == null) {
					baseUri = ".";
				}

				Attr[] invalidHrefs = EDGARManualHTMLUtils.getInvalidHrefAttr2(baseUri, anchor);
				if (invalidHrefs != null && invalidHrefs.length > 0) {
					result = false;
					for(Attr invalidHref : invalidHrefs) {
						reportError("5.2.5.10", "HTML attribute values that are not allowed in Inline XBRL Documents",
							MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute",
									new Object[] { invalidHref.getNodeValue() }),
							new Object[] { anchor }, 1);
						
					}
				}
			}
		}
		return result;
	}

	/**
	 * EM 5.2.5.14
	 * @param doc
	 * @param instance 
	 * @return
	 */
	private boolean checkEM_5_2_5_14(Document doc, Instance instance) {
		boolean result = true;
		
		Map deiElements = new HashMap(); //(id,Element)
		Map nonnilElements = new HashMap(); //(id,Element)
		Map nonNumericElements = new HashMap(); //(id,Element)
		
		Map eligibleHidden = new HashMap();

		// The prefix gets a colon appended, so for "dei" a name like "dei:EntityRegistrantName"
		// matches. This call also sets usDeiURI.
		String deiPrefix = getDeiPrefix(instance)+":";

		//check hidden elements
		NodeList nl = doc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");
		if (nl != null) {
			int l = nl.getLength();
			for (int i = 0; i < l; i++) {
				Element hiddenEle = (Element) nl.item(i);
				String[] nodeNames ={"nonFraction","nonNumeric"};
				String nameAttr = null;
				String nilValue = null;
				String id = null;
				Element element = null;
				// Each nonFraction or nonNumeric inside ix:hidden lands in one bucket. DEI facts
				// are exempt. Nil facts and all other facts must be referenced. Facts eligible for
				// transformation are reported at once.
				for(String nodeName : nodeNames){
					NodeList elementList = hiddenEle.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", nodeName);
					int length = elementList.getLength();
					for(int j=0; j < length; j++){
						element = (Element)elementList.item(j);
						id = element.getAttributeNS(null, "id").trim();
						nameAttr = element.getAttributeNS(null, "name").trim();
						nilValue = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance","nil").trim();
						if(nameAttr.startsWith(deiPrefix)){
							if(id != null && id.length() > 0){
								deiElements.put(id, element);
							}
							// DEI facts skip the nil and transformation tests and are only used to
							// accept references to them.
							continue;
						}
						if("true".equals(nilValue)){
							if(id != null && id.length() > 0){
								nonnilElements.put(id, element);
							}else{
								// A fact without an id gets a key no style reference can produce.
								// It therefore stays in the map and is always reported as
								// unreferenced further down.
								nonnilElements.put("NoId"+element.toString(), element);
							}
						}else if(isEligibleForTransformation(element, instance)){
							if(id != null && id.length() > 0){
								eligibleHidden.put(id, element);
							}
							result = false;
							
							reportError("5.2.5.14", "Hidden element restriction.",
									MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform"),
									new Object[] { element }, 2);
						}
						else{
							if(id != null && id.length() > 0){
								nonNumericElements.put(id, element);
							}else{
								nonNumericElements.put("NoId"+element.toString(), element);
							}
						}
					}
				}
			}
		}
		
		NodeList reference = doc.getChildNodes();
		HashMap referenceElements = new HashMap();
		// Maps each fact id to the elements whose style attribute names it in -sec-ix-hidden.
		getSecIxHiddenReferenceElemets(reference, referenceElements);//fact id -> referencing elements
		
		String[] hiddenReferenceFacts = (String[]) referenceElements.keySet().toArray(new String[0]);
		List elementList = new ArrayList();
		int size = hiddenReferenceFacts.length;
		for(int i=0; i < size; i++){
			List factList = (List)referenceElements.get(hiddenReferenceFacts[i]);
			// More than one element pointing at the same hidden fact is an error on its own.
			// Processing then goes on, so the reference is still matched below.
			if(factList.size() > 1){
				result = false;
				reportError("5.2.5.14", "Hidden element restriction.",
						
						MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences"),
						new Object[] { factList }, 2);
			}
			// Removing an id from a map marks that fact as referenced. Whatever is left in
			// nonnilElements and nonNumericElements after this loop has no reference.
			if(deiElements.containsKey(hiddenReferenceFacts[i])){
				continue;
			}
			if(eligibleHidden.containsKey(hiddenReferenceFacts[i])){
				continue;
			}
			if(nonnilElements.containsKey(hiddenReferenceFacts[i])){
				nonnilElements.remove(hiddenReferenceFacts[i]);
				continue;
			}
			if(nonNumericElements.containsKey(hiddenReferenceFacts[i])){
				nonNumericElements.remove(hiddenReferenceFacts[i]);
				continue;
			}else{
				// The style names an id that is not a fact inside ix:hidden.
				result = false;
				if(factList.size() >= 1){
					reportError("5.2.5.14", "Hidden element restriction.",
							MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound"),
							new Object[] { factList }, 1);
				}
			}
		}
		
		//Error Elements setting
		if(nonnilElements.size() > 0){
			String[] keys = (String[]) nonnilElements.keySet().toArray(new String[0]);
			result = false;
			int len = keys.length;
			for(int i=0;i < len;i++)
			reportError("5.2.5.14", "Hidden element restriction.",
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced"),
					new Object[] { nonnilElements.get(keys[i]) }, 2);
		}
		if(nonNumericElements.size() > 0){
			String[] keys = (String[]) nonNumericElements.keySet().toArray(new String[0]);
			result = false;
			int len = keys.length;
			for(int i=0;i < len;i++)
			reportError("5.2.5.14", "Hidden element restriction.",
					MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced"),
					new Object[] { nonNumericElements.get(keys[i]) }, 2);
		}
		
		return result;
	}

	private String getDeiPrefix(Instance instance) {
		String prefix = "";
		XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
		int l = allSchemas.size();
		XMLSchema aSchema;
		String targetNS = null;
		// If several schemas pass isUsDeiURI, the last one in the list determines the prefix and
		// usDeiURI.
		for(int i = 0;i< l; i++){
			aSchema = (XMLSchema)allSchemas.get(i);
			targetNS = aSchema.getTargetNamespace();
			if(targetNS != null && isUsDeiURI(targetNS)){
				usDeiURI = targetNS;
				prefix = aSchema.getNamespacePrefix(targetNS);
			}
		}
		return prefix;
	}
	
	private void getSecIxHiddenReferenceElemets(NodeList refList, HashMap<String, List<Element>> targetElementMap) {


		if (refList == null) {
			return;
		}

		int length = refList.getLength();
		for(int i=0; i< length; i++){
			Node n = refList.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE){
				Element element = (Element)n;
				String style = element.getAttribute("style");
				if(style != null && style.length() > 0 && style.contains("-sec-ix-hidden")){
					// Parses CSS declarations. For example "display:none; -sec-ix-hidden: f1"
					// splits into " -sec-ix-hidden: f1", which becomes "f1" once the token and the
					// colon are removed.
					String[] styles = style.split(";");
					int ql = styles.length;
					for(int k=0; k < ql; k++){
						String q = styles[k].trim();
						if(q.contains("-sec-ix-hidden")){
							q = q.replace("-sec-ix-hidden", "").replace(":", "").trim();
							List refEle = (List)targetElementMap.get(q);
							if(refEle == null) {
								refEle = new ArrayList();
								targetElementMap.put(q, refEle);
							}
							refEle.add(element);
						}
					}
				}

				// Recursion happens whether or not this element carried a reference, so references
				// nested at any depth are collected.
				NodeList children = n.getChildNodes();
				if (children != null) {
					getSecIxHiddenReferenceElemets(children, targetElementMap);
				}
			}
		}
	}
}
