package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class InlineXBRLExtractor {

    private static final MessageCreator mesCreator = new MessageCreator(
			"com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");

    private String ixbrlNsURI;
    
    private HashSet idSet;

    private TupleManager tupleManager;

    private Set itemElementNames;

    private Set elemNameHavingTarget;

    /**
     * Pairs a format's namespace URI and local name, as returned by getFormat.
     */
    class FormatValue{

		String namespaceURI = null;
		String localName = null;
	
		FormatValue(String namespaceURI, String localName){
		    this.namespaceURI = namespaceURI;
		    this.localName = localName;
		}
	
		/*
		 * Return "{namespace-uri}local-name" as the fully qualified name
		 */
		String getString(){
	
		    // Example: ("urn:a", "b") gives "{urn:a}b". A null or empty URI gives just "b", and
		    // then a null localName gives null.
		    String ret = localName;
		    if(namespaceURI != null && namespaceURI.length() > 0){
		    	ret = "{" + namespaceURI + "}" + localName;
		    }
	
		    return ret;
		}
	
		/*
		 * return true when 
		 * the fully qualify url of 'this' is the same as fully qualify url of obj
		 */
		boolean equals(FormatValue obj){
		    // This overloads Object.equals rather than overriding it, and hashCode is not
		    // overridden, so collections compare FormatValue instances by identity. obj must be
		    // non-null. Two values whose names are both null are equal.
		    if(this.getString() != null && this.getString().equals(obj.getString())){
		    	return true;
		    }
		    if(this.getString() == null && obj.getString() == null){
		    	return true;
		    }
	
		    return false;
		}

    }

    /**
     * Copies each ix element (index 1) into targetElem's document, appends the copy in list order
     * and stores it at index 0, so callers can map source to output. The arrays in the list are
     * changed in place.
     */
    private void appendChildrenWithMap(List tupleNodeList, Element targetElem) {
        int size = tupleNodeList.size();
        for (int i = 0; i < size; i++) {
            Element[] tupleNodePair = (Element[]) tupleNodeList.get(i);
            Element newElem = (Element) copyNode(tupleNodePair[1], targetElem.getOwnerDocument());
            tupleNodePair[0] = newElem;
            appendChildWithIndent(targetElem, newElem, false);
        }
    }

    /**
     * Return HashSet which has all target attribute's value in documentArray.
     * Null is included when there is nonNumeric/nonFraction/etc without target attribute.
     */
    private HashSet getElementsHavingTargetAttribute(Document[] documentArray) {
        HashSet targetSet = new HashSet();
        int size = documentArray.length;

        for (int i = 0; i < size; i++) {
            String nsUri = ixbrlNsURI;
            NodeList nodeList = documentArray[i].getElementsByTagNameNS(nsUri, "*");
            int nodeSize = nodeList.getLength();
            for (int j = 0; j < nodeSize; j++) {
                Element element = (Element) nodeList.item(j);
                String tagName = element.getLocalName();

                // ix:references is counted wherever it sits. The fact and tuple names are skipped
                // inside a tuple, since the enclosing tuple's own target is counted instead.
                Set targetSet1 = new HashSet();
	            targetSet1.add("nonFraction");
	            targetSet1.add("fraction");
	            targetSet1.add("nonNumeric");
	            targetSet1.add("tuple");
	            targetSet1.add("references");
                Set targetSet2 = new HashSet();
	            targetSet2.add("nonFraction");
	            targetSet2.add("fraction");
	            targetSet2.add("nonNumeric");
	            targetSet2.add("tuple");

                if (targetSet1.contains(tagName)) {

                    String parentName = element.getParentNode().getLocalName();
                    if (targetSet2.contains(tagName) && parentName.equals("tuple")) {
                        continue;
                    }

                    // getAttributeNS returns "" for a missing attribute, so the null entry stands
                    // for elements with no target. Each distinct non-empty target appears once.
                    String targetValue = element.getAttributeNS(null, "target");
                    if (targetValue != null && targetValue.length() > 0) {
                        if (!targetSet.contains(targetValue)) {
                            targetSet.add(targetValue);
                        }
                    } else if (targetValue != null && targetValue.length() == 0) {
                        if (!targetSet.contains(null)) {
                            targetSet.add(null);
                        }
                    }
                }
            }
        }
        return targetSet;
    }

    private HashMap getNamespaceMap(Document[] inDocumentArray) {
        HashMap namespaces = new HashMap();

        for (Document inDocument : inDocumentArray) {
            Element rootElem = inDocument.getDocumentElement();
            NamedNodeMap attrs = rootElem.getAttributes();
            int numAttrs = attrs.getLength();
            for (int i = 0; i < numAttrs; i++) {
                Node attrNode = attrs.item(i);
                String nodeName = attrNode.getNodeName();
                if (nodeName.startsWith("xmlns")) {
                    // Keys are attribute local names: the prefix for xmlns:p, and "xmlns" for a
                    // default declaration in a namespace-aware DOM. The first document declaring a
                    // prefix wins, and later bindings of it are ignored. Only the root element's
                    // declarations are read.
                    if (!namespaces.containsKey(attrNode.getLocalName())) {
                        namespaces.put(attrNode.getLocalName(), attrNode.getNodeValue());
                    }
                }

            }
        }
        return namespaces;
    }

    /**
     * get system id of xml file which the node belongs
     */
    private String getSystemIDofNode(Node node, Document[] documentArray, String[] inputURIArray) {
        int size;
        String sysid = null;
        if (null == documentArray) {
            return null;
        }
        size = documentArray.length;
        // documentArray and inputURIArray are parallel. The owner document is matched by identity,
        // and null is returned when it is not in the array.
        for (int i = 0; i < size; i++) {
            if (documentArray[i] == node.getOwnerDocument()) {
                sysid = inputURIArray[i];
                break;
            }
        }
        return sysid;
    }

    private Element[] getHeaderElement(Document[] inDocumentArray, String resultElementName) throws InlineXBRLException {
        String uri = ixbrlNsURI;
        List resultElem = new ArrayList();

        for (Document inDocument : inDocumentArray) {
            NodeList list = inDocument.getElementsByTagNameNS(uri, "header");
            int size = list.getLength();
            for (int i = 0; i < size; i++) {
                Element headerElem = (Element) list.item(i);
                // Every ix:header is validated, even one that ends up not selected.
                checkHeaderElementAncestor(headerElem);
                checkHeaderElementChild(headerElem);
                checkHeaderElementParent(headerElem);

                NodeList children = headerElem.getChildNodes();
                int size2 = children.getLength();
                for (int j = 0; j < size2; j++) {
                    Node c = children.item(j);
                    if (c.getNodeType() == Node.ELEMENT_NODE) {
                        Element child = (Element) c;
                        String targetValue = child.getAttributeNS(null, "target");
                        String[] nodes = child.getNodeName().split(":");
                        // A header is selected when any element child targets resultElementName,
                        // or has no target while resultElementName is null, or is a prefixed
                        // element whose local name is not in elemNameHavingTarget. Unprefixed
                        // children can only match the first two tests. Each header is listed once,
                        // in document order.
                        if (targetValue.equals(resultElementName) || (targetValue.length() == 0 && resultElementName == null)) {
                            if (!resultElem.contains(headerElem)) {
                                resultElem.add(headerElem);
                            }
                        } else if (nodes.length == 2 && !this.elemNameHavingTarget.contains(nodes[1])) {
                            if (!resultElem.contains(headerElem)) {
                                resultElem.add(headerElem);
                            }
                        }
                    }
                }
            }
        }
        // No matching header for this target is fatal (16402).
        if (resultElem.size() == 0) {
            int messagenum = 16402;
            String args[] = {};
            String mes = mesCreator.createMessage(messagenum, args);
            fatalError(new InlineXBRLException(messagenum, mes));
        }
        int rsize = resultElem.size();
        Element[] headerArray = new Element[rsize];
        for (int i = 0; i < rsize; i++) {
            headerArray[i] = (Element) resultElem.get(i);
        }

        return headerArray;
    }

    private Element[] getElementFromHeaderElement(Element[] inElementArray, String resultElementName, String targetValue) throws InlineXBRLException {
        List resultElementArrayList = new ArrayList();
        // With no target, all descendants named resultElementName are taken. For names in
        // elemNameHavingTarget, elements with a non-empty target attribute are left out and kept
        // for their own target.
        if (targetValue == null) {
            for (Element element : inElementArray) {
                String uri = ixbrlNsURI;
                NodeList list = element.getElementsByTagNameNS(uri, resultElementName);
                if (list.getLength() != 0) {
                    int size = list.getLength();
                    for (int j = 0; j < size; j++) {
                        Element elm = (Element) list.item(j);
                        boolean partData = true;
                        if (this.elemNameHavingTarget.contains(resultElementName)) {
                            NamedNodeMap attmap = elm.getAttributes();
                            int attsize = attmap.getLength();
                            for (int i = 0; i < attsize; i++) {
                                Node attr = attmap.item(i);
                                String attname = attr.getNodeName();
                                if (attname != null && attname.length() != 0) {
                                    String attvalue = attr.getNodeValue();
                                    // The attribute is matched by its qualified name, so only an
                                    // unprefixed target causes exclusion.
                                    if (attname.equals("target") && attvalue != null && attvalue.length() != 0) {
                                        partData = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (partData) {
                            if (!resultElementArrayList.contains(elm)) {
                                resultElementArrayList.add(elm);
                            }
                        }
                    }
                }
            }

        } else if (targetValue != null) {
            // With a target, only ix:references elements carrying that exact target are returned.
            // Any other name yields an empty array.
            if (resultElementName.equals("references")) {
                int cnt = 0;
                for (Element element : inElementArray) {
                String uri = ixbrlNsURI;
                NodeList list = element.getElementsByTagNameNS(uri, resultElementName);
                int listsize = list.getLength();
                for (int i = 0; i < listsize; i++) {
                    Element elm = (Element) list.item(i);
                    if (elm != null) {
                        String elementTarget = elm.getAttributeNS(null, "target");
                        if (elementTarget != null && elementTarget.length() != 0) {
                            if (elementTarget.equals(targetValue)) {
                                if (!resultElementArrayList.contains(elm)) {
                                    resultElementArrayList.add(elm);
                                }
                            cnt++;

                            }
                        }
                    }
                }
                }
            }
        }

        int listsize = resultElementArrayList.size();
        Element[] elementArray = new Element[listsize];
        for (int i = 0; i < listsize; i++) {
            elementArray[i] = (Element) resultElementArrayList.get(i);
        }

        return elementArray;
    }

    /**
     * The result is parallel to inHeaderElement, and null entries stay null.
     */
    private NodeList[] getHiddenElementsFromHeaderElement(Element[] inHeaderElement) {
        NodeList[] hiddenElements = new NodeList[inHeaderElement.length];
        String uri = ixbrlNsURI;
        int size = inHeaderElement.length;
        for (int i = 0; i < size; i++) {
            if (inHeaderElement[i] != null) {
                hiddenElements[i] = inHeaderElement[i].getElementsByTagNameNS(uri, "hidden");
            } else {
                hiddenElements[i] = null;
            }
        }
        return hiddenElements;
    }

    /**
     * Each entry is an Element pair. Index 1 is the ix element, and index 0 is left null until
     * appendChildrenWithMap stores the output copy there.
     */
    private List getFactElementsWithMap(Document[] inDocumentlist, String elementName, String targetValue) {
        String uri = ixbrlNsURI;
        List allElement = new ArrayList();
        for (Document currentlyParsing : inDocumentlist) {
            NodeList elements = currentlyParsing.getElementsByTagNameNS(uri, elementName);
            int len = elements.getLength();
            for (int j = 0; j < len; j++) {
                boolean testTarget = false;
                Element element = (Element) elements.item(j);
                // Item facts are filtered by target: an element with no target matches a null or
                // empty targetValue, otherwise the values must be equal. footnote and continuation
                // are always taken regardless of target. Other names are dropped.
                if (itemElementNames.contains(element.getLocalName())) {
                    String attv = element.getAttribute("target");
                    if (attv == null || attv.length() == 0) {
                        if (targetValue == null || targetValue.length() == 0) {
                            testTarget = true;
                        }
                    } else {
                        if (attv.equals(targetValue)) {
                            testTarget = true;
                        }
                    }
                    if (testTarget) {
                        Element[] elementArray = new Element[2];
                        elementArray[0] = null;     // index 0 will hold XBRL node which will be replaced in next step
                        elementArray[1] = element;
                        allElement.add(elementArray);
                    }
                } else if (element.getLocalName().equals("footnote")) {
                    Element[] elementArray = new Element[2];
                    elementArray[0] = null;     // index 0 will hold XBRL node which will be replaced in next step
                    elementArray[1] = element;
                    allElement.add(elementArray);
                } else if (element.getLocalName().equals("continuation")) {
                    Element[] elementArray = new Element[2];
                    elementArray[0] = null;     // index 0 will hold XBRL node which will be replaced in next step
                    elementArray[1] = element;
                    allElement.add(elementArray);
                }
            }
        }
        return allElement;
    }

    /**
     * Builds the output fact for one ix fact. Attribute and sign validation run only when ixStage
     * is 0.
     */
    private Element createXBRLFactElement(Document xbrlDocument, Element ixbrlFactElem, int ixStage, Map contDependencyMap) throws InlineXBRLException {
        Element element = createUserElement(xbrlDocument, ixbrlFactElem);
        copyAttributes(ixbrlFactElem, element, "http://www.w3.org/2000/xmlns/", false);
        copyAttributes(ixbrlFactElem, element, "nonnull", false);
        String id = ixbrlFactElem.getAttributeNS(null, "id");

        String pname = null;
        if (ixbrlFactElem.getParentNode() != null) {
            pname = ixbrlFactElem.getParentNode().getLocalName();
        }
        boolean isTupleMember = false;
        if (pname != null) {
            Node parent = ixbrlFactElem.getParentNode();
            // Scans every tuple pair. The fact is a tuple member when its direct parent is the
            // element stored at index 1 of a pair.
            List tlist = tupleManager.getTupleList();
            int size = tlist.size();
            for (int j = 0; j < size; j++) {
                Node[] nodes = (Node[]) tlist.get(j);
                if (nodes[1] == parent) {
                    isTupleMember = true;
                }
            }
        }

        boolean isInsideHiddenElement = false;
        Node parent = ixbrlFactElem.getParentNode();
        // Walks up the ancestors and stops at the one whose parent is named html, so ix:hidden is
        // looked for on every level below that. Precondition: the fact lies beneath a child of an
        // element named html.
        while (parent != null) {
            Node grandParent = parent.getParentNode();
            if (grandParent.getLocalName().equals("html")) {
                break;
            }
            if (parent.getLocalName().equals("hidden")) {
                isInsideHiddenElement = true;
                break;
            }
            parent = parent.getParentNode();
        }

        String nillValue = ixbrlFactElem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
        // A fact is fully built only when its id is empty or absent (getAttributeNS yields "" for
        // a missing attribute), not yet in idSet, inside a tuple, or under ix:hidden. Otherwise
        // the bare element from createUserElement is returned with no id, refs or value and no
        // tuple registration. So only the first occurrence of a repeated id outside tuples and
        // hidden carries content.
        if (id != null && id.length() == 0   // case where id attr exists but has no value, ie. id=""
            || (id.length() > 0 && !idSet.contains(id))
            || isTupleMember
            || isInsideHiddenElement) {
            String footnoteRefs = ixbrlFactElem.getAttributeNS(null, "footnoteRefs");
            // A fact with footnoteRefs but no id gets a generated id, so it can still be
            // referenced.
            if ((id == null || id.length() == 0) && (footnoteRefs != null && footnoteRefs.length() > 0)) {
                id = createIdValue(ixbrlFactElem);
            }
            if ((id != null) && (id.length() > 0)) {
                element.setAttributeNS(null, "id", id);
            }

            // contextRef and unitRef are trimmed before use, while decimals and precision are
            // copied unchanged when non-empty.
            String contextRefValue = ixbrlFactElem.getAttributeNS(null, "contextRef").trim();
            if (contextRefValue != null && contextRefValue.length() > 0) {
                element.setAttributeNS(null, "contextRef", contextRefValue);
            }

            String unitRefValue = ixbrlFactElem.getAttributeNS(null, "unitRef").trim();
            if (unitRefValue != null && unitRefValue.length() > 0) {
                element.setAttributeNS(null, "unitRef", unitRefValue);
            }
            FormatValue format = getFormat(ixbrlFactElem, true);
            String formatName = format.localName;
            if ("nonNumeric".equals(ixbrlFactElem.getLocalName())) {
                // If ixStage is "0" then validation at this stage is required
                if (ixStage == 0) {
                    String nameAtt = ixbrlFactElem.getAttributeNS(null, "name");
                    if ((nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) || (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0))) {
                        String[] errorArgs = {ixbrlFactElem.getLocalName()};
                        Set attNameSet = new HashSet();
                        if (nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) {
                            attNameSet.add("name");
                        }
                        if (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) {
                            attNameSet.add("contextRef");
                        }
                        Object[] errObjAry = {ixbrlFactElem, attNameSet};
                        String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 12359, true);
                        String[] aryAtr = {};
                        errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                        error(new InlineXBRLException(12359, errorStack[0], errObjAry, errorStack[1]));
                    }
                }
                // An xsi:nil of "true" or "1" leaves the output element without text. The
                // validation above still runs.
                if (!("true".equals(nillValue) || "1".equals(nillValue))) {
                    String escapeValue = ixbrlFactElem.getAttributeNS(null, "escape");
                    String value = "";
                    if ("true".equals(escapeValue) || "1".equals(escapeValue)) {
                        value = getEscapedElementContent(ixbrlFactElem);
                    } else {
                        value = getNonNumericElementContent(ixbrlFactElem);
                    }
                    // A fresh set is passed for each fact, so nothing collected while following
                    // one continuation chain carries over to the next fact.
                    String continuedAtValue = ixbrlFactElem.getAttributeNS(null, "continuedAt");
                    if (continuedAtValue != null && continuedAtValue.length() != 0) {
                        if ("true".equals(escapeValue) || "1".equals(escapeValue)) {
                            value = value + getEscapedContinuedContent(continuedAtValue, ixbrlFactElem, ixbrlFactElem, contDependencyMap, new HashSet(), true);
                        } else {
                            value = value + getContinuedContent(continuedAtValue, ixbrlFactElem, ixbrlFactElem, contDependencyMap, new HashSet(), true);
                        }
                    }
                    // The format is applied after continuation text is appended, so the
                    // transformation sees the whole joined value, not just this element's part.
                    if (formatName != null && formatName.length() > 0) {
                        value = getTranslatedNonNumericValue(value, format, "nonNumeric", ixbrlFactElem, true);
                    }
                    element.appendChild(xbrlDocument.createTextNode(value));
                }
 
                // The id is recorded after the element is built. A later fact with the same id,
                // outside tuples and hidden, then fails the check above. An empty id is stored
                // too, but it never blocks anything because empty ids always pass.
                idSet.add(id);
            } else if ("nonFraction".equals(ixbrlFactElem.getLocalName())) {
                String nameAtt = ixbrlFactElem.getAttributeNS(null, "name");
                if (ixStage == 0 && ((nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) || contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0) || unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0))) {
                    String[] errorArgs = {id};
                    List attNameList = new ArrayList();
                    // Only the first missing attribute of contextRef and unitRef is listed. A
                    // missing name alone leaves the list empty.
                    if (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) {
                        attNameList.add("contextRef");
                    } else if (unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0)) {
                        attNameList.add("unitRef");
                    }
                    Object[] errObjAry = {ixbrlFactElem, attNameList};
                    String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 12341, true);
                    String[] aryAtr = {"id"};
                    errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                    error(new InlineXBRLException(12341, errorStack[0], errObjAry, errorStack[1]));
                }
                String attd = ixbrlFactElem.getAttributeNS(null, "decimals");
                if (attd != null && attd.length() > 0) {
                    element.setAttributeNS(null, "decimals", attd);
                }
                String attp = ixbrlFactElem.getAttributeNS(null, "precision");
                if (attp != null && attp.length() > 0) {
                    element.setAttributeNS(null, "precision", attp);
                }
                String atts = ixbrlFactElem.getAttributeNS(null, "scale");
                String attSign = ixbrlFactElem.getAttributeNS(null, "sign");
                // The sign checks run on the raw text, before getTranslatedNumberItemValue applies
                // scale and sign.
                if (ixStage == 0) {
                    checkSignAttributeValueOfNonFractionElement(ixbrlFactElem, attSign);
                }
                if (!("true".equals(nillValue) || "1".equals(nillValue))) {
                    String value = getNonFractionValue(ixbrlFactElem);
                    if (ixStage == 0) {
                        checkNegativeValueWithSignAttribute(format, attSign, value, "nonFraction", ixbrlFactElem);
                    }
                    value = getTranslatedNumberItemValue(value, format, atts, attSign, "nonFraction", ixbrlFactElem, true);
                    element.appendChild(xbrlDocument.createTextNode(value));
                }

                idSet.add(id);
            } else { // IX:FRACTION
                String nameAtt = ixbrlFactElem.getAttributeNS(null, "name");
                if (ixStage == 0 && ((nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) || (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) || ((unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0))))) {
                    String[] errorArgs = {id};
                    List attNameList = new ArrayList();
                    if (nameAtt == null || (nameAtt != null && nameAtt.length() == 0)) {
                        attNameList.add("name");
                    } else if (contextRefValue == null || (contextRefValue != null && contextRefValue.length() == 0)) {
                        attNameList.add("contextRef");
                    } else if ((unitRefValue == null || (unitRefValue != null && unitRefValue.length() == 0))) {
                        attNameList.add("unitRef");
                    }
                    Object[] errObjAry = {ixbrlFactElem, attNameList};
                    String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 12306, true);
                    String[] aryAtr = {"id"};
                    errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                    error(new InlineXBRLException(12306, errorStack[0], errObjAry, errorStack[1]));
                }

                if (!("true".equals(nillValue) || "1".equals(nillValue))) {
                    // getElementsByTagNameNS searches all descendants, so numerators in nested
                    // markup count too. Anything other than exactly one is fatal 16404.
                    NodeList numeratorList = ixbrlFactElem.getElementsByTagNameNS(ixbrlNsURI, "numerator");
                    int nLength = numeratorList.getLength();
                    if (nLength != 1) {
                        String faiName = ixbrlFactElem.getLocalName();
                        String targetID = ixbrlFactElem.getAttributeNS(null, "id");
                        String[] errorArgs = {faiName, targetID};
                        Object[] errObjAry = {ixbrlFactElem};
                        String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 16404, true);
                        String[] aryAtr = {"id"};
                        errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                        fatalError(new InlineXBRLException(16404, errorStack[0], errObjAry, errorStack[1]));
                    }
                    else {
                        Element numeratorElement = (Element) numeratorList.item(0);
                        FormatValue numFormat = getFormat(numeratorElement, true);
                        String numScale = numeratorElement.getAttributeNS(null, "scale");
                        String numSign = numeratorElement.getAttributeNS(null, "sign");
                        String numValue = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(numeratorElement);

                        if (ixStage == 0) {
                            // validate sign
                            checkSignAttributeValueOfNumeratorElement(numeratorElement);
                            checkNegativeValueWithSignAttribute(numFormat, numSign, numValue, "numerator", numeratorElement);
                        }
                        numValue = getTranslatedNumberItemValue(numValue, numFormat, numScale, numSign, "numerator", numeratorElement, true);
                        // create numerator element in XBRL document, declaring the "xbrli" prefix when none is bound
                        String namespacePrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance");
                        if (namespacePrefix == null) {
                            namespacePrefix = "xbrli";
                            addMissingNamespaceDecl(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance", namespacePrefix);
                        }
                        // An empty prefix leaves the name unprefixed. For example, "xbrli" gives
                        // "xbrli:numerator" and "" gives "numerator".
                        if (namespacePrefix.length() > 0) {
                            namespacePrefix +=  ":";
                        }
                        Element numElem = xbrlDocument.createElementNS("http://www.xbrl.org/2003/instance", namespacePrefix + "numerator");
                        numElem.appendChild(xbrlDocument.createTextNode(numValue));
                        appendChildWithIndent(element, numElem, false);
                    }

                    // Same rule as for the numerator: there must be exactly one ix:denominator
                    // descendant, else fatal 16404.
                    NodeList denominatorList = ixbrlFactElem.getElementsByTagNameNS(ixbrlNsURI, "denominator");
                    int dLength = denominatorList.getLength();
                    if (dLength != 1) {
                        String faiName = ixbrlFactElem.getLocalName();
                        String targetID = ixbrlFactElem.getAttributeNS(null, "id");
                        String[] errorArgs = {faiName, targetID};
                        Object[] errObjAry = {ixbrlFactElem};
                        String[] errorStack = createErrorMessage(ixbrlFactElem, errorArgs, 16404, true);
                        String[] aryAtr = {"id"};
                        errorStack[0] = errorStack[0] + getAttrMessage(ixbrlFactElem, aryAtr);
                        fatalError(new InlineXBRLException(16404, errorStack[0], errObjAry, errorStack[1]));
                    }
                    else {
                        Element denominatorElement = (Element) denominatorList.item(0);
                        FormatValue denFormat = getFormat(denominatorElement, true);
                        String denScale = denominatorElement.getAttributeNS(null, "scale");
                        String denSign = denominatorElement.getAttributeNS(null, "sign");
                        String denValue = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(denominatorElement);

                        if (ixStage == 0) {
                            // validate sign
                            checkSignAttributeValueOfDenominatorElement(denominatorElement);
                            checkNegativeValueWithSignAttribute(denFormat, denSign, denValue, "denominator", denominatorElement);
                        }
                        denValue = getTranslatedNumberItemValue(denValue, denFormat, denScale, denSign, "denominator", denominatorElement, true);
                        // create denominator element in XBRL document, declaring the "xbrli" prefix when none is bound
                        String namespacePrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance");
                        if (namespacePrefix == null) {
                            namespacePrefix = "xbrli";
                            addMissingNamespaceDecl(xbrlDocument.getDocumentElement(), "http://www.xbrl.org/2003/instance", namespacePrefix);
                        }
                        if (namespacePrefix.length() > 0) {
                            namespacePrefix += ":";
                        }
                        Element denElem = xbrlDocument.createElementNS("http://www.xbrl.org/2003/instance", namespacePrefix + "denominator");
                        denElem.appendChild(xbrlDocument.createTextNode(denValue));
                        appendChildWithIndent(element, denElem, false);
                    // For fractions the id is recorded only once the denominator is written, so a
                    // nil fraction leaves idSet unchanged.
                    idSet.add(id);
                    }
                }
            }

            Set contextChain = new HashSet();
            tupleManager.addTupleChild(ixbrlFactElem, element, contextChain);
        }

        return element;
    }

    private String getNonFractionValue(Element elem)
    {
        String returnString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(elem);
    	// Only the 2013 namespace treats nested nonFraction elements specially. Otherwise the full
    	// content of elem is the value.
    	if (ixbrlNsURI.equals("http://www.xbrl.org/2013/inlineXBRL"))
        {
            // Element could have child nonFraction elements, in which case, only last nonFraction element's content should be used.
            NodeList nodeList = elem.getElementsByTagNameNS(ixbrlNsURI, "nonFraction");
            // getElementsByTagNameNS lists descendants in document order, so for a single chain of
            // nesting the last item is the innermost one.
            int len = nodeList.getLength();
            if (len > 0) {
                returnString = com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent((Element) nodeList.item(len-1));
            }
        }
        return returnString;
    }

}
