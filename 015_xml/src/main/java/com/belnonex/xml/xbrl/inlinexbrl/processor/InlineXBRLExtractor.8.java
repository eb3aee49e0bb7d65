package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class InlineXBRLExtractor {
	private String baseURI;
	private boolean outputIndent = true;
	private String indentStr = "  ";
	/**
	 * These elements are recorded by appendChildWithIndent only while outputIndent is true. The
	 * second set holds those that also need an indent before their end tag.
	 */
	private Set indentElements = new HashSet();
	private Set indentEndTagElements = new HashSet();
	
	private HashSet allFactIdSet;
	private HashSet sameIdSet = new HashSet();
	
	private String KEEP_DEFAULT_NS = "keepDefaultNs";
	/**
	 * This flag is static, so it is shared by all extractor instances.
	 */
	private static boolean EXPORT_NON_NUMERIC_XHTML_NS_BOOL;
	
	private List explanatoryFactRelationshipList = new ArrayList();

	
	/**
	 * Create XBRL footnote links from the footnote relationships and return the list of footnote / footnote element sets.
	 */
	private List createXBRLFootnoteLinkElementWithMap11(
			Document[] inputDocArray, Instance instance, Element schemaRefElement, String linkbaseString, HashMap elementFootnoteListMap, 
			List inlineElementList, List nonNumericElementList, List continuationList, List footnoteLinkList,
			Map contentMap, Map footnoteMap) throws InlineXBRLException {
		// Each entry pairs a footnote with its source footnote element, in the order the
		// relationships were processed.
		List footnoteLinkElementSetList = new ArrayList();

		Document currentDocument = schemaRefElement.getOwnerDocument();
		
		// Analyze footnote
		FootnoteAnalyzer11 fna = new FootnoteAnalyzer11(inputDocArray, linkbaseString);
		
		List relationshipInfoList = fna.getRelationshipInfoList();
		Map footnoteIdFootnoteInfoMap = fna.getFootnoteIdFootnoteInfoMap();
		Map factIdListMap = fna.getFactIdListMap();
		
		Element currentDocumentElement = currentDocument.getDocumentElement();
		// If no prefix is bound to the linkbase namespace, "link" is declared on the document
		// element. An empty prefix means that namespace is the default one, so no colon is added.
		String linkPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(currentDocumentElement, "http://www.xbrl.org/2003/linkbase");
		if (linkPrefix == null) {
			currentDocumentElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:link", "http://www.xbrl.org/2003/linkbase");
			linkPrefix = "link";
		}
		if (linkPrefix.length() > 0) {
			linkPrefix += ":";
		}
		
		FootnoteLink footnoteLink = instance.getFootnoteLink();
		
		int relationshipInfoListSize = relationshipInfoList.size();
		// Every fromRef is paired with every toRef, and each pair gets its own declaration,
		// footnote and arc. For example, 2 fromRefs and 3 toRefs give 6 entries.
		for (int i = 0; i < relationshipInfoListSize; i++) {
			RelationshipInfo relationshipInfo = (RelationshipInfo)relationshipInfoList.get(i);
			List fromRefList = relationshipInfo.getFromRefs();
			List toRefList = relationshipInfo.getToRefs();
			
			int fromRefListSize = fromRefList.size();
			for (int j = 0; j < fromRefListSize; j++) {
				String fromIdRef = (String)fromRefList.get(j);
				int toRefListSize = toRefList.size();
				
				for (int k = 0; k < toRefListSize; k++) {
					String toIdRef = (String)toRefList.get(k);
					FootnoteInfo footnoteInfo = (FootnoteInfo)footnoteIdFootnoteInfoMap.get(toIdRef);
					
					// A toRef that names no footnote is reported as error 12439, unless its id is
					// in sameIdSet; in that case it is skipped without a report. Either way the
					// pair is dropped.
					if (footnoteInfo == null) {
						if (!sameIdSet.contains(toIdRef)) {
							Element relationshipElement = relationshipInfo.getElement();
							String targetId = 
								relationshipElement.getAttributeNS(null, "id");
							
							String[] logMessage = 
								new String[] {targetId, toIdRef};
							
							Object[] detail = 
								new Object[] {relationshipElement};

							String[] message = createErrorMessage(
									relationshipElement,
									logMessage, 12439, true);
							
							message[0] += getAttrMessage(relationshipElement, new String[] {"id", "toRefs"});
							error(new InlineXBRLException(12439, message[0], detail, message[1]));
						}
						
						continue;
					}
					
					// The declaration is added to the instance, and the footnote set is recorded
					// at line 215, before the fromRef is resolved. A pair whose fact is not found
					// still leaves both behind.
					XLinkDecl xLinkDecl = instance.createXLinkDecl();
					
					try {
						xLinkDecl.setRole(relationshipInfo.getXlinkRole());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					try {
						instance.addXLinkDecl(xLinkDecl);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					Footnote footnote = instance.createFootnote();

					try {
						footnote.setLanguage(footnoteInfo.getLang());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					// The content is deep-copied into the output document so it can be attached
					// there. The cast requires getContent to return a fragment.
					DocumentFragment footnoteRootElement = 
						(DocumentFragment) currentDocument.importNode(footnoteInfo.getContent(), true);
					
					//Get continued footnote contents
					String continuedAt = footnoteInfo.getContinuedAt();
					
					// Continuation content is appended only when continuedAt is non-empty. Each
					// footnote gets a fresh set, so nothing carries over between footnotes.
					if (null != continuedAt && 0 != continuedAt.length()) {
						this.getElementContent(
							footnoteRootElement, continuedAt, footnoteInfo.getElement(), footnoteInfo.getElement(), contentMap, new HashSet());
					}
					
					try {
						footnote.setFootnoteElements(footnoteRootElement);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					Set footnoteElementSet = new HashSet();
					footnoteElementSet.add(footnote);
					footnoteElementSet.add(footnoteInfo.getElement());
					footnoteLinkElementSetList.add(footnoteElementSet);
					
					InstanceElement currentElement = 
						getMatchedInstanceElement(fromIdRef, inlineElementList, nonNumericElementList, continuationList, footnoteLinkList);
					
					if (currentElement != null) {
						try {
							footnoteLink.addFootnote((UserElement) currentElement, footnote);
						} catch(Exception e) {
							Element footnoteElement = footnoteInfo.getElement();
							String targetName = 
								footnoteElement.getLocalName();
							String targetId =
								footnoteElement.getAttributeNS(null, "id");
							String[] logMessage = 
								new String[] {targetName, targetId};
							
							Object[] detail = 
								new Object[] {footnoteElement, relationshipInfo.getElement()};
							
							String[] message = createErrorMessage(
									footnoteElement,
									logMessage, 16404, true);
							
							message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
							fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
						}
					} else {
						// allFactIdSet must be filled before this method runs. A fromRef that is a
						// known fact id, but has no entry in any of the four lists, is skipped
						// without a report. Only unknown ids raise error 12438.
						if (!allFactIdSet.contains(fromIdRef)) {
							Element relationshipElement = relationshipInfo.getElement();
							String targetId = 
								relationshipElement.getAttributeNS(null, "id");
							
							String[] logMessage = 
								new String[] {targetId, fromIdRef};
							
							Object[] detail = 
								new Object[] {relationshipElement};

							String[] message = createErrorMessage(
									relationshipElement,
									logMessage, 12438, true);
							
							message[0] += getAttrMessage(relationshipElement, new String[] {"id", "fromRefs"});
							error(new InlineXBRLException(12438, message[0], detail, message[1]));
						}
						continue;
					}
					
					// A fact without an id gets a generated one written back onto it, so the
					// locator can refer to it by id.
					String factId = ((UserElement) currentElement).getId();
					if (factId == null) {
						factId = createIdValue(currentElement);

						try {
							((UserElement) currentElement).setId(factId);
						} catch(Exception e) {
							Element footnoteElement = footnoteInfo.getElement();
							String targetName = 
								footnoteElement.getLocalName();
							String targetId =
								footnoteElement.getAttributeNS(null, "id");
							String[] logMessage = 
								new String[] {targetName, targetId};
							
							Object[] detail = 
								new Object[] {footnoteElement, relationshipInfo.getElement()};
							
							String[] message = createErrorMessage(
									footnoteElement,
									logMessage, 16404, true);
							
							message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
							fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
						}
					}
					
					Locator linkFrom = null;
					try {
						linkFrom = (Locator) xLinkDecl.getLocatorByLabel(factId);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					// An existing locator with this label is reused rather than duplicated. Its
					// label is then fixed to "fact", so every arc in the declaration runs from
					// "fact" to "footnote".
					if (linkFrom == null) {
						linkFrom = (Locator) xLinkDecl.createFootnoteLocator(factId);
					}
					try {
						linkFrom.setLabel("fact");
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					Locator linkTo = null;
					try {
						linkTo = (Locator) xLinkDecl.getLocatorByLabel(toIdRef);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}

					if (linkTo == null) {
						linkTo = (Locator) xLinkDecl.createFootnoteLocator(toIdRef);
					}
					try {
						linkTo.setLabel("footnote");
						// The locator id comes from footnoteMap through getFootnoteId, not
						// directly from the footnote's own id.
						linkTo.setId(getFootnoteId(footnoteMap, footnoteInfo.getId()));
						linkTo.setTitle(footnoteInfo.getTitle());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					try {
						linkTo.setRole(footnoteInfo.getRole());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					FootnoteArc footnoteArc = null;
					try {
						footnoteArc = xLinkDecl.createFootnoteArc(relationshipInfo.getArcrole());
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}

					LinkInformation linkInfo = null;
					try {
						linkInfo = xLinkDecl.createLinkInformation(linkFrom, linkTo, footnoteArc);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}

					try {
						xLinkDecl.addLinkInformation(linkInfo);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}

					try {
						footnoteLink.addLinkInformation((Anchor) currentElement, footnote, linkInfo);
					} catch(Exception e) {
						Element footnoteElement = footnoteInfo.getElement();
						String targetName = 
							footnoteElement.getLocalName();
						String targetId =
							footnoteElement.getAttributeNS(null, "id");
						String[] logMessage = 
							new String[] {targetName, targetId};
						
						Object[] detail = 
							new Object[] {footnoteElement, relationshipInfo.getElement()};
						
						String[] message = createErrorMessage(
								footnoteElement,
								logMessage, 16404, true);
						
						message[0] += getAttrMessage(footnoteElement, new String[] {"id"});
						fatalError(new InlineXBRLException(16404, message[0], detail, message[1], e));
					}
					
					// The map is keyed by the footnote element, and its list is created on first
					// use. The whole id list for the fact is added as one entry, so each value is
					// a list of lists. Facts without an entry in factIdListMap add nothing.
					List factList = (List)elementFootnoteListMap.get(footnoteInfo.getElement());
								
					if (null == factList) {
						factList = new ArrayList();
						elementFootnoteListMap.put(footnoteInfo.getElement(), factList);
					}
					
					if(factIdListMap.containsKey(factId)) {
						Object idList = factIdListMap.get(factId);
						factList.add(idList);
					}
				}
			}
		}
		
		// This replaces the field on each call; it does not accumulate across calls.
		explanatoryFactRelationshipList = fna.getExplantoryFactRelationshipList();
		
		return footnoteLinkElementSetList;
	}

	/**
	 * The lists are searched in a fixed order (inline, non-numeric, continuation, footnote link),
	 * and the first match wins.
	 */
	private final InstanceElement getMatchedInstanceElement(Element targetForElement,
			List inlineElementList, 
			List nonNumericElementList, 
			List continuationList, 
			List footnoteLinkList) {
		InstanceElement tempInstanceElement = getMatchedInstanceElementSub(targetForElement, inlineElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(targetForElement, nonNumericElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(targetForElement, continuationList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(targetForElement, footnoteLinkList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		return null;
	}

	/**
	 * Each entry is a set pairing one DOM element with one instance element. Entries lacking
	 * either are skipped. If a set held two of one kind, the last one iterated would be used, and
	 * HashSet order is unspecified.
	 */
	private final InstanceElement getMatchedInstanceElementSub(Element targetForElement, List elementPairList) {
		int size = elementPairList.size();
		for (int i = 0; i < size; i++) {
			HashSet set = (HashSet)elementPairList.get(i);

			Element tempElement = null;
			InstanceElement tempInstanceElement = null;
			for (Iterator it = set.iterator(); it.hasNext();) {
				Object object = it.next();
				if (object instanceof Element) {
					tempElement = (Element)object;
				} else if (object instanceof InstanceElement) {
					tempInstanceElement = (InstanceElement) object;
				}
			}
			if (tempElement != null && tempInstanceElement != null) {
				// The match is by identity, so an equal but distinct node does not match.
				if (targetForElement == tempElement) {
					return tempInstanceElement;
				}
			}
		}
		return null;
	}

	private final InstanceElement getMatchedInstanceElement(String factId,
			List inlineElementList, 
			List nonNumericElementList, 
			List continuationList, 
			List footnoteLinkList) {
		InstanceElement tempInstanceElement = getMatchedInstanceElementSub(factId, inlineElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(factId, nonNumericElementList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(factId, continuationList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		tempInstanceElement = getMatchedInstanceElementSub(factId, footnoteLinkList);
		if (tempInstanceElement != null) {
			return tempInstanceElement;
		}
		
		return null;
	}

	private final InstanceElement getMatchedInstanceElementSub(String factId, List elementPairList) {
		int size = elementPairList.size();
		for (int i = 0; i < size; i++) {
			HashSet set = (HashSet)elementPairList.get(i);

			Element tempElement = null;
			InstanceElement tempInstanceElement = null;
			for (Iterator it = set.iterator(); it.hasNext();) {
				Object object = it.next();
				if (object instanceof Element) {
					tempElement = (Element)object;
				} else if (object instanceof InstanceElement) {
					tempInstanceElement = (InstanceElement) object;
				}
			}
			if (tempElement != null && tempInstanceElement != null) {
				// The match is by the element's id attribute, so factId must not be null.
				if (factId.equals(tempElement.getAttributeNS(null, "id"))) {
					return tempInstanceElement;
				}
			}
		}

		return null;
	}
	
	/**
	 * Appending does not write whitespace. The element is only recorded, and the indent methods
	 * later add text nodes for the recorded elements.
	 */
	private void appendChildWithIndent(Element parentElement, Element appendElement, boolean hasEndTag) {
		if (outputIndent) {
			indentElements.add(appendElement);
			if (hasEndTag) {
				indentEndTagElements.add(appendElement);
			}
		}
		parentElement.appendChild(appendElement);
	}

	/**
	 * The depth is the number of element ancestors, so the element must already be attached. The
	 * root or a detached node gets no indent. For example, an element two levels below the root
	 * gets a newline plus four spaces with the default indentStr.
	 */
	private void appendIndent(Element appendElement) {
		if (outputIndent) {

			int depth = 0;
			Node node = appendElement;
			while (node.getParentNode() instanceof Element) {
				node = node.getParentNode();
				depth++;
			}

			if (depth > 0) {
				StringBuffer buf = new StringBuffer("\n");
				for (int i = 0; i < depth; i++) {
					buf.append(indentStr);
				}
				appendElement.getParentNode().insertBefore(
						appendElement.getOwnerDocument().createTextNode(buf.toString()), appendElement);
			}
		}
	}

	/**
	 * Padding is added only when the last child is an element, so text-only content is not
	 * changed. It uses the element's own depth, so the end tag lines up with its start tag.
	 */
	private void appendIndentBeforeEndTag(Element appendElement) {
		if (outputIndent && appendElement.getLastChild() != null && appendElement.getLastChild().getNodeType() == Node.ELEMENT_NODE) {

			int depth = 0;
			Node node = appendElement;
			while (node.getParentNode() instanceof Element) {
				node = node.getParentNode();
				depth++;
			}

			StringBuffer buf = new StringBuffer("\n");
			for (int i = 0; i < depth; i++) {
				buf.append(indentStr);
			}
			appendElement.appendChild(appendElement.getOwnerDocument().createTextNode(buf.toString()));

		}
	}

	/**
	 * Get the content of an element as an escaped string.
	 * 
	 * @param currentElement Element whose content is serialized.
	 */
	private String getEscapedElementContent(Element currentElement) {
		Document doc = currentElement.getOwnerDocument();
		DocumentFragment df = doc.createDocumentFragment();
		NodeList nodeList = currentElement.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = (Node) nodeList.item(i);
			// Only direct children are checked, so an img nested deeper keeps its src. The src is
			// changed on the source node before it is imported, so the input document is altered
			// as well. For example, with baseURI "file:/doc" and src "img/a.png" the result is
			// "file:/doc/img/a.png".
			if ("img".equals(node.getLocalName())) {
				NamedNodeMap attrMap = node.getAttributes();
				int size = attrMap.getLength();
				for (int j = 0; j < size; j++) {
					Node attrNode = attrMap.item(j);
					if ("src".equals(attrNode.getLocalName())) {
						String imgSrc = attrNode.getNodeValue();
						if (imgSrc.startsWith("http://")) {
							break;
						}
						attrNode.setNodeValue(baseURI + "/" + imgSrc);
					}
				}
			}
			df.appendChild(doc.importNode(nodeList.item(i), true));
		}

		// When the flag is off, missing namespace declarations are added before default
		// declarations are removed and inline elements are stripped. When it is on, they are added
		// only afterwards, at the end.
		if (!EXPORT_NON_NUMERIC_XHTML_NS_BOOL) {
			com.belnonex.xml.xbrl.util.xml.XMLUtils.addMissingNamespace(df.getChildNodes());
		}

		NodeList docFragList = df.getChildNodes();
		// Default namespace declarations are kept only when the "keepDefaultNs" system property is
		// "true", in any letter case. If it is unset or has any other value, they are removed.
		String keepDefaultNsProp = System.getProperty(this.KEEP_DEFAULT_NS);
		if (!"true".equalsIgnoreCase(keepDefaultNsProp)) {
			removeDefaultNsDecl(docFragList);
		}
		
		// Collection snapshot => fix order of nodes	
		List targetNodeList = new ArrayList(docFragList.getLength());
		int sizeCnt = docFragList.getLength();

		for (int i = 0; i < sizeCnt; i++) {
			targetNodeList.add(docFragList.item(i));
		}

		sizeCnt = targetNodeList.size();
		
		for (int i = 0; i < sizeCnt; i++) {
			removeIXElementsAndResolveRelativeURI((Node) targetNodeList.get(i));
		}

		if(EXPORT_NON_NUMERIC_XHTML_NS_BOOL){
			com.belnonex.xml.xbrl.util.xml.XMLUtils.addMissingNamespace(docFragList);
		}
		String result = XMLUtils.documentFragmentToString(df);
		return result;
	}

}
