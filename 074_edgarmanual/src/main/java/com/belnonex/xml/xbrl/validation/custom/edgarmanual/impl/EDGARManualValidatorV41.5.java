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
 * Validator for the EDGAR Filer Manual rules on Inline XBRL documents.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

	/**
	 * Set by getDeiPrefix to the DEI namespace found in the taxonomy set.
	 */
	private String usDeiURI = "";

	/**
	 * Local names of elements rejected under 5.2.5.6.
	 */
	private static HashSet tagsDisallowed;

	
	/* EDGARFilerManual 5.2.5.0 */
	private boolean checkEM_5_2_5_0(final Document instDoc) {
		boolean valid = true;

		// find the root element of the document
		final NodeList children = ((Document)instDoc).getChildNodes();
		// The root is the first element child of the document; comments and processing
		// instructions before it are skipped.
		Element rEl = null;
		if (children != null) {
			for (int i = 0; i < children.getLength(); ++i) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					rEl = (Element)children.item(i);
					break;
				}
			}
		}
		// A document without any element fails without a report.
		if (rEl == null) {
			// There is no element in the instance document
			return false;
		}
		String nsUri = rEl.getNamespaceURI();
		String lName = rEl.getLocalName();
		// A wrong root ends the check here, so the prefix and Inline XBRL element checks run only
		// on an XHTML html root.
		if (!"html".equals(lName) || !"http://www.w3.org/1999/xhtml".equals(nsUri)) {
			// Nulls become empty strings only for the message arguments.
			if (nsUri == null) {
				nsUri = "";
			}
			if (lName == null) {
				lName = "";
			}
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_xhtmlNamespaceMissing", new Object[] {lName, nsUri} );
			final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
			reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
			return false;
		}

		// <html> tag must not have any prefix
		if ("html".equals(lName)) {
			// The html element must use the default namespace; any prefix on it is an error.
			if (rEl.getPrefix() != null) {
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_xhtml");
				final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
				reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
				valid = false;
			}

			if (rEl.hasAttributes()) {
				NamedNodeMap attrs = rEl.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					String aLName = attr.getLocalName();
					// Each namespace declaration on the root is an attribute such as xmlns:ix. Its
					// local name is the declared prefix and its value is the namespace URI, so
					// this compares the prefix bound to each standard namespace. A default
					// declaration has local name "xmlns", so binding one of these three namespaces
					// as the default is reported.
					String nsURI = attr.getNodeValue();
					if ("http://www.xbrl.org/2013/inlineXBRL".equals(nsURI)) {
						// standard namespace URI : http://www.xbrl.org/2013/inlineXBRL
						if (!"ix".equals(aLName)) {
							// the prefix compulsively must be "ix"
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ix");
							final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
							reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
							valid = false;
						}
					} else if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(nsURI)) {
						// standard namespace URI : http://www.xbrl.org/inlineXBRL/transformation/2015-02-26
						if (!"ixt".equals(aLName)) {
							// the prefix compulsively must be "ixt"
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt");
							final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
							reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
							valid = false;
						}
					} else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(nsURI)) {
						// standard namespace URI : http://www.sec.gov/inlineXBRL/transformation/2015-08-31
						if (!"ixt-sec".equals(aLName)) {
							// the prefix compulsively must be "ixt-sec"
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_standardNamespacePrefix_ixt_sec");
							final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
							reportError("5.2.5.0", desc, msg, new Object[] {rEl}, 1);
							valid = false;
						}
					} // other prefixes are not checked
				}
			}
		}

		// At least one element anywhere in the document must be in the Inline XBRL namespace.
		NodeList ixElems = ((Document)instDoc).getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "*");
		if (ixElems == null || ixElems.getLength() < 1) {
			// no element in the ix namespace
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_InlineNamespaceMissing");
			final String desc = "EDGAR validates a file with suffix \".htm\" as an Inline XBRL document when its root element is \"html \" in namespace \"http://www.w3.org/1999/xhtml\" and it contains any element in namespace \"http://www.xbrl.org/2013/inlineXBRL\".";
			reportError("5.2.5.0", desc, msg, new Object[] {instDoc}, 1);
			valid = false;
		}

		return valid;
	}

	/* EDGARFilerManual 5.2.5.3 */
	private boolean checkEM_5_2_5_3(final Document instDoc) {
		boolean valid = true;

		final NodeList metaNodes = ((Document)instDoc).getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "meta");
		// Every XHTML meta needs http-equiv exactly "Content-Type" and a content value containing
		// "text/html". Each failing meta is reported.
		if (metaNodes.getLength() > 0) {
			final int count = metaNodes.getLength();
			for (int i = 0; i < count; ++i) {
				final Element metaElem = (Element)metaNodes.item(i);
				final String contentAttr = metaElem.getAttribute("content");
				final String httpequivAttr = metaElem.getAttribute("http-equiv");
				if (!"Content-Type".equals(httpequivAttr) || !contentAttr.contains("text/html")) {
					valid = false;
					final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent")	;
					final String desc = "The <meta> tag must have content-type equal to text/html.";
					reportError("5.2.5.3", desc, msg, new Object[] {metaElem}, 1);
				}
			}
		} else {
			// A document without any meta element is also an error, reported with no location.
			valid = false;
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_3_disallowedMetaContent")	;
			final String desc = "The <meta> tag must have content-type equal to text/html.";
			reportError("5.2.5.3", desc, msg, null, 1);
		}

		return valid;
	}

	/* EDGARFilerManual 5.2.5.7 */
	private boolean checkEM_5_2_5_7(final Document instDoc) {
		boolean valid = true;
		Element failedElem = null;

		final NodeList tables = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "table");
		if (tables.getLength() > 1) {
			// Runs from the last table down to index 1. The list is in document order and an
			// enclosing table always precedes the tables inside it, so the first table can never
			// be nested and is skipped.
			for (int i = tables.getLength() - 1; i > 0; --i) {
				// After the break this still holds the nested table, which is the one reported.
				failedElem = (Element)tables.item(i);
				// search for a table ancestor
				Node ancestor = failedElem.getParentNode();
				while (ancestor != null && !ancestor.getLocalName().equals("html")) {
					if (ancestor.getLocalName().equals("table")) {
						valid = false;
						break;
					}
					ancestor = ancestor.getParentNode();
				}
				if (!valid) {
					break;
				}
			}
		}

		if (!valid) {
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_7_nestedTable");
			final String desc = "No nested TABLE tags.";
			reportError("5.2.5.7", desc, msg, new Object[] {failedElem}, 1);
		}

		return valid;
	}

	/* EDGARFilerManual 5.2.5.8 */
	private boolean checkEM_5_2_5_8(final Document instDoc) {
		boolean valid = true;

		final NodeList aElems = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (aElems != null) {
			final int count = aElems.getLength();
			for (int i = 0; i < count; ++i) {
				final Node aElem = aElems.item(i);
				// An anchor that has href is not restricted by this rule.
				if (aElem.getAttributes().getNamedItem("href") == null) {
					// This <a> tag doesn't have href Attribute.
					// then the <a> tag must have no ancestor tags other than <html>, <body>, and <div> tags.
					Node ancestor = aElem.getParentNode();
					// The walk stops at html. The first ancestor that is neither div nor body is
					// reported, so each anchor without href gives at most one error.
					while (ancestor != null && !ancestor.getLocalName().equals("html")) {
						final String lName = ancestor.getLocalName();
						if (!"div".equals(lName) && !"body".equals(lName)) {
							valid = false;
							final String desc = "In an Inline XBRL document, an <a> tag without the href attribute must have no ancestor tags other than <html>, <body>, and <div> tags."; 
							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_8", new Object[] {ancestor.getNodeName()});
							reportError("5.2.5.8", desc, msg, new Object[] {ancestor}, 2);
							break;
						}
						ancestor = ancestor.getParentNode();
					}
				}
			}
		}

		return valid;
	}

	/* EDGARFilerManual 5.2.5.11 */
	private boolean checkEM_5_2_5_11(final Document instDoc) {
		boolean valid = true;

		// ix:tuple is not supported
		final NodeList tuples = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "tuple");
		if (tuples != null) {
			if (tuples.getLength() > 0) {
				valid = false;
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_tupleDisallowed");
				final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
				// A single error covers all ix:tuple elements, with the whole list as its
				// location.
				reportError("5.2.5.11", desc, msg, new Object[] {tuples}, 1);				
			}
		}

		// ix:fraction is not supported
		final NodeList fractions = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "fraction");
		if (fractions != null) {
			if (fractions.getLength() > 0) {
				valid = false;
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_fractionDisallowed");
				final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
				reportError("5.2.5.11", desc, msg, new Object[] {fractions}, 1);
			}
		}

		return valid;
	}

	/**
	 * Runs the traversal checks over the children of the document.
	 */
	private boolean checkEM_5_2_5_5__6__9__11__13(Document instDoc) {
		final NodeList children = ((Document)instDoc).getChildNodes();
		return traversalForCheckEM_5_2_5_5__6__9__11__13(children);
	}

	/**
	 * traversal
	 * 
	 * 5.2.5.5, 5.2.5.6, 5.2.5.9, 5.2.5.11, 5.2.5.13 
	 */
	private boolean traversalForCheckEM_5_2_5_5__6__9__11__13(final NodeList children) {
		if (children == null) {
			return true;
		}

		boolean valid = true;
		for (int i = 0; i < children.getLength(); ++i) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// is ELEMENT
				final String lName = node.getLocalName();
				
				// 5.2.5.5
				if (getValidationOption().isTargetSection("5.2.5.5")
						&&(lName.equals("dd") || lName.equals("cite"))) {
					valid = false;

					final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_5", new Object[] {lName});
					final String desc = "The error is detected during schema validation of Inline XBRL.";
					reportError("5.2.5.5", desc, msg, new Object[] {node}, 1);
				}
				
				// 5.2.5.6
				if (getValidationOption().isTargetSection("5.2.5.6")) {
					if (tagsDisallowed.contains(lName)) {
						valid = false;
	
						final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_7_tagsDisallowed", new Object[] {lName});
						final String desc = "HTML tags that are not allowed in Inline XBRL Documents.";
						reportError("5.2.5.6", desc, msg, new Object[] {node}, 1);
					}
				}

				// 5.2.5.9, 5.2.5.11
				final NamedNodeMap attrs = node.getAttributes();
				if (attrs != null) {
					// 5.2.5.11  : ix:Element @xml:base and @target
					if (getValidationOption().isTargetSection("5.2.5.11")) {
						// Looked up by qualified name, so the attribute is found only when written
						// with the "xml" prefix.
						final Node baseNode = attrs.getNamedItem("xml:base");					
						if (baseNode != null) {
							valid = false;
							final String elName = node.getNodeName();
							final String atValue = baseNode.getNodeValue();

							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_xmlBaseDisallowed", new Object[] {elName, atValue});
							final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
							reportError("5.2.5.11", desc, msg, new Object[] {node}, 1);
						}
						final Node targetNode = attrs.getNamedItem("target");
						final String elementNS = node.getNamespaceURI(); 
						// target is reported only on elements in the Inline XBRL namespace; a
						// target on an XHTML element is left alone.
						if (targetNode != null && elementNS != null && elementNS.equals("http://www.xbrl.org/2013/inlineXBRL")) {
							valid = false;
							final String elName = node.getNodeName();
							final String atValue = targetNode.getNodeValue();

							final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_11_targetDisallowed", new Object[] {elName, atValue});
							final String desc = "Inline XBRL 1.1 features that are not supported by EDGAR.";
							reportError("5.2.5.11", desc, msg, new Object[] {node}, 1);
						}
					}
					
					// 5.2.5.9
					if (getValidationOption().isTargetSection("5.2.5.9")) {
						final Node relNode = attrs.getNamedItem("rel");
						final String elName = node.getLocalName();
						if (relNode != null) {
							// rel and rev are allowed only on <a>. Any other element carrying them
							// gets a separate error for each attribute.
							if (!elName.equals("a")) {
								valid = false;
								final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rel", node.getNodeName()});
								final String desc = "The error is detected during schema validation of Inline XBRL.";
								reportError("5.2.5.9", desc, msg, new Object[] {node}, 1);
							}
						}
						final Node revNode = attrs.getNamedItem("rev");
						if (revNode != null) {
							if (!elName.equals("a")) {
								valid = false;
								final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_9", new Object[] {"rev", node.getNodeName()});
								final String desc = "The error is detected during schema validation of Inline XBRL.";
								reportError("5.2.5.9", desc, msg, new Object[] {node}, 1);
							}
						}
					}
				}
				// 5.2.5.13
				Element elem = (Element)node;
				if (getValidationOption().isTargetSection("5.2.5.13")) {
					// Matched by namespace, so any prefix bound to the XML Schema instance
					// namespace counts.
					if (elem.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation")) {
						valid = false;
						final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_13_schemaLocationDisallowed");
						final String desc = "There are restrictions on attribute \"xsi:schemaLocation\" and Element \"ix:header\".";
						reportError("5.2.5.13", desc, msg, new Object[] {elem}, 2);
					}
				}
				
				// recursive
				if (!traversalForCheckEM_5_2_5_5__6__9__11__13(node.getChildNodes())){
					valid = false;
				}
			}
		}
		return valid;
	}

	/* 5.2.5.10 */
	private boolean checkEM_5_2_5_10(final Source source, final Document instDoc) {
		boolean valid = true;

		// 5.2.5.10 1
		boolean b = true;
		NodeList imgElems = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "img");
		Element ng = null;
		String st = null;
		if (imgElems != null) {
			final int count = imgElems.getLength();
			for (int i = 0; i < count; ++i) {
				ng = (Element)imgElems.item(i);
				// getAttribute yields an empty string when src is absent, which then fails the
				// extension test. Matching is case-insensitive, so "CHART.JPG" passes, while any
				// slash rejects the value, so only a bare file name is accepted.
				st = ng.getAttribute("src").toLowerCase();
				if (st.contains("/")) {
					b = false;
					// Only the first offending image is reported; ng and st keep it for the
					// message.
					break;
				} else if (!(st.endsWith(".jpeg") || st.endsWith(".jpg") || st.endsWith(".gif"))) {
					b = false;
					break;
				}
			}
		}
		if (!b) {
			valid = false;
			final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidImageFormat", new Object[]{st});
			final String desc = "HTML attribute values that are not allowed in Inline XBRL Documents";
			reportError("5.2.5.10", desc, msg, new Object[]{ng}, 1);
		}

		// 5.2.5.10 2
		NodeList aElems = instDoc.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "a");
		if (aElems != null) {
			final int count = aElems.getLength();
			for (int i = 0; i < count; ++i) {
				Element aNode = (Element)aElems.item(i);
				String relPath1 = "";
				try {
					// The system id of the source is the base passed for checking href values; "."
					// is used when it is unavailable or the call throws.
					relPath1 = source.getSystemId();
				} catch (Exception ex) {
					relPath1 = ".";
				}
				if (relPath1 == null) {
					relPath1 = ".";
				}
				Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr2(relPath1, aNode);
				if (attrs != null && attrs.length > 0) {
					valid = false;
					// One error per offending attribute, all located at the same <a>.
					for (Attr attr:attrs) {
						final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_10_invalidHrefAttribute", new Object[] {attr.getNodeValue()});
						final String desc = "HTML attribute values that are not allowed in Inline XBRL Documents";
						reportError("5.2.5.10", desc, msg, new Object[]{aNode}, 1);
					}
				}
			}
		}

		return valid;
	}

	/* EDGARFilerManual 5.2.5.14 */
	private boolean checkEM_5_2_5_14(final Document instDoc, final Instance inst)  {
		boolean valid = true;

		// classify the facts inside ix:hidden
		// -1- ix:nonNumeric and ix:nonFraction whose @name is in the DEI namespace
		// -2- ix:nonNumeric and ix:nonFraction whose @name is not in the DEI namespace and which are nil
		// -3- other facts eligible for transformation are reported
		// -4- other facts not eligible for transformation must be referenced
		Map<String, Element> deiElements = new HashMap<String, Element>();	// -1-
		Map<String, Element> hiddenNils = new HashMap<String, Element>();	// -2-
		Map<String, Element> hiddenIneligables = new HashMap<String, Element>();	// -4-
		Map<String, Element> hiddenEligables = new HashMap<String, Element>();		// -3-

		// Facts count as DEI by the prefix written in their name attribute, for example "dei:" for
		// prefix "dei". A DEI fact written with another prefix bound to the same namespace falls
		// into the other groups.
		final String deiPrefix = getDeiPrefix(inst) + ":";
		final NodeList ixHiddens = instDoc.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", "hidden");
		if (ixHiddens != null) {
			final int cHidden = ixHiddens.getLength();
			for (int i = 0; i < cHidden; ++i) {
				// target Element
				Element elemHidden = (Element)ixHiddens.item(i);
				final String[] types = new String[] {"nonFraction", "nonNumeric"};
				Element elemFact = null;
				for (String type : types) {
					// Finds facts at any depth under the ix:hidden, not only its direct children,
					// first ix:nonFraction and then ix:nonNumeric.
					final NodeList ixFacts =  elemHidden.getElementsByTagNameNS("http://www.xbrl.org/2013/inlineXBRL", type); 
					final int cFacts = ixFacts.getLength();
					for (int ii = 0; ii < cFacts; ++ii) {
						elemFact = (Element)ixFacts.item(ii);
						// checking the Fact
						final String id = elemFact.getAttributeNS(null, "id").trim();
						final String name = elemFact.getAttributeNS(null, "name").trim();
						// getAttributeNS gives an empty string for an absent attribute, so only an
						// explicit xsi:nil="true" puts a fact in the nil group.
						final String nil  = elemFact.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil").trim();
						if (name.startsWith(deiPrefix)) {
							// -1-
							if (id != null && id.length() > 0 ) {
								// DEI facts need no reference. They are recorded only so that a
								// reference to their id is not reported as not found, which is why
								// one without id is skipped.
								deiElements.put(id, elemFact);
							}
						} else if ("true".equals(nil)) {
							// -2-
							// a hidden nil
							if (id != null && id.length() > 0 ) {
								hiddenNils.put(id, elemFact);
							} else {
								// A fact without id cannot be the target of a reference. It gets a
								// synthetic key so it stays in the map and is reported below as
								// unreferenced.
								hiddenNils.put("NoId" + elemFact.toString(), elemFact);
							}
						} else {
							if (isEligibleForTransformation(elemFact, inst)) {
								// -3-
								// eligible for transformation
								if (id != null && id.length() > 0) {
									// Recorded only so that a reference to this id is not also
									// reported as not found; the fact itself is an error either
									// way.
									hiddenEligables.put(id, elemFact);
								}
								valid = false;
								final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactEligibleForTransform", new String[] {name, elemFact.getAttribute("contextRef")});
								final String desc = "Hidden element restriction.";
								reportError("5.2.5.14", desc, msg, new Object[] {elemFact}, 2);
							} else {
								// -4-
								// other facts, all facts must be referenced
								if (id != null && id.length() > 0) {
									hiddenIneligables.put(id, elemFact);
								} else {
									hiddenIneligables.put("NoId" + elemFact.toString(), elemFact);
								}
							}
						}
					}
				}
			}
		}
		
		NodeList ixHiddenReferences = instDoc.getChildNodes();
		HashMap<String, List<Element>> idMap = new HashMap<String, List<Element>>();
		HashMap<String, Element> hrElements = new HashMap<String, Element>();	// hidden Reference Elements
		// Fills idMap with each referenced id mapped to the elements that reference it, and
		// hrElements with one element per id, used for the message text.
		getSecIxHiddenReferenceElemetsWithIdMap(ixHiddenReferences, idMap, hrElements);

		// report ids referenced more than once and references to unknown hidden facts
		String[] ids = idMap.keySet().toArray(new String[0]);
		List<String> unreferenced = new ArrayList<String>();
		// Every referenced id is matched against the classified hidden facts. Matched nil and
		// ineligible facts are removed, so whatever stays in those two maps afterwards was never
		// referenced. An id that matches no hidden fact is reported as not found.
		for (String id:ids) {
			List<Element> elemReffers = idMap.get(id);
			if (elemReffers.size() > 1) {
				valid = false;

				Element erefer = hrElements.get(id);
				String name = "";
				String contextRef = "";
				if (erefer != null) {
					name = erefer.getAttribute("name");
					contextRef = erefer.getAttribute("contextRef");
				}
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactMultipleReferences", new String[] {name, contextRef});
				final String desc = "Hidden element restriction.";
				reportError("5.2.5.14", desc, msg, new Object[] {elemReffers}, 2);
			}
			// DEI and eligible facts may be referenced but need not be, so a match on them only
			// prevents the not-found error.
			if (deiElements.containsKey(id)) {
			} else if (hiddenEligables.containsKey(id)) {
			} else if (hiddenNils.containsKey(id)) {
				hiddenNils.remove(id);
			} else if (hiddenIneligables.containsKey(id)) {
				hiddenIneligables.remove(id);
			} else {
				valid = false;
				if (elemReffers.size() >= 1) { 
					final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenFactNotFound", new String[] {id});
					final String desc = "Hidden element restriction.";
					reportError("5.2.5.14", desc, msg, new Object[] {elemReffers}, 1);
				}
			}
		}
		if (hiddenNils.size() > 0) {
			valid = false;
			ids = hiddenNils.keySet().toArray(new String[0]);
			final int count = ids.length;
			for (int i = 0; i < count; ++i) {
				Element e = hiddenNils.get(ids[i]);
				String name = e.getAttribute("name");
				String cref = e.getAttribute("contextRef");
				final String desc = "Hidden element restriction.";
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNilFactNotReferenced", new String[] {name, cref});
				reportError("5.2.5.14", desc, msg, new Object[] {hiddenNils.get(ids[i])}, 2);
			}
		}
		if (hiddenIneligables.size() > 0) {
			valid = false;
			ids = hiddenIneligables.keySet().toArray(new String[0]);
			final int count = ids.length;
			for (int i = 0; i < count; ++i) {
				Element e = hiddenIneligables.get(ids[i]);
				String name = e.getAttribute("name");
				String cref = e.getAttribute("contextRef");
				final String desc = "Hidden element restriction.";
				final String msg = MessageCreator.createMessage("edgarManual.err5_2_5_14_hiddenNotNilFactNotEligibleNotReferenced", new String[] {name, cref});
				reportError("5.2.5.14", desc, msg, new Object[] {hiddenIneligables.get(ids[i])}, 2);
			}
		}

		return valid;
	}

	/**
	 * Returns the prefix the taxonomy set binds to the DEI namespace and, as a side effect, stores
	 * that namespace in usDeiURI.
	 */
	private String getDeiPrefix(Instance inst) {
		String pref = "";
		XBRLDocumentList xdLst = inst.getTaxonomySet().getAllSchemas();
		int count = xdLst.size();
		for (int i = 0; i < count; ++i) {
			XMLSchema xSch = (XMLSchema)xdLst.get(i);
			String uri = xSch.getTargetNamespace();
			// If several schemas target a DEI namespace, the last one in the list wins for both
			// the prefix and usDeiURI.
			if (uri != null && isUsDeiURI(uri)) {
				// UsDei
				usDeiURI = uri;
				pref = xSch.getNamespacePrefix(uri);
			}
		}
		return pref;
	}

}
