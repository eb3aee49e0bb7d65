package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class InlineXBRLExtractor {
    private String ixbrlNsURI;
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");
    private Document[] docs;
    private String baseURI;
    private String[] sysIDs;
    private InlineXBRLErrorHandler ixbrlEHndlr;

    /**
     * Recursively removes the default namespace declaration from every element under these nodes.
     */
    private void removeDefaultNsDecl(NodeList nl) {
        int len = nl.getLength();

        for (int i = 0; i < len; i++) {
            Node node = nl.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) removeDefaultNsDecl((Element) node);
        }
    }

    private void removeDefaultNsDecl(Element e) {
        if (e.getAttribute("xmlns") != null) e.removeAttribute("xmlns");
        removeDefaultNsDecl(e.getChildNodes());
    }

    /**
     * Unwraps ix elements, keeping their content in place, drops ix:exclude with everything inside
     * it, and makes href and object URIs absolute against baseURI in the rest of the subtree.
     */
    private void removeIXElementsAndResolveRelativeURI(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element e = (Element) node;
            if (ixbrlNsURI.equals(e.getNamespaceURI())) {
                // ix:exclude element have to be removed, along with everything else.
                if ("exclude".equals(e.getLocalName())) {
                    // The whole subtree goes, including any ix elements nested inside the exclude.
                    node.getParentNode().removeChild(node);
                } else {
                    Node parent = node.getParentNode();
                    // Children move one at a time, always taking the current first child, so
                    // document order is kept. Each child is processed only after it sits in its
                    // new parent, so nested ix elements are unwrapped into the right place.
                    while (true) {
                        if (node.getFirstChild() == null) break;
                        Node child = node.getFirstChild();
                        node.removeChild(child);
                        parent.insertBefore(child, node);
                        removeIXElementsAndResolveRelativeURI(child);
                    }
                    parent.removeChild(node);
                }
            } else {
                if (baseURI != null) {
                    String href = e.getAttributeNS(null, "href");
                    if (href != null && href.length() > 0) e.setAttributeNS(null,
                            "href",
                            URIUtils.toAbsoluteURIString(baseURI, href));
                    if ("object".equals(node.getLocalName())) {
                        NamedNodeMap map = node.getAttributes();
                        int len = map.getLength();
                        for (int i = 0; i < len; i++) {
                            Node attr = map.item(i);
                            if ("classid".equals(attr.getLocalName()) || "codebase".equals(attr.getLocalName()) || "data".equals(attr.getLocalName())) {
                                String value = attr.getNodeValue();
                                attr.setNodeValue(URIUtils.toAbsoluteURIString(baseURI, value));
                            } else if ("archive".equals(attr.getLocalName())) {
                                String value = attr.getNodeValue();
                                // The archive value is a whitespace-separated list and each token
                                // is resolved on its own. "a.jar  b.jar" first builds " A B", with
                                // A and B the absolute forms, and the leading space is then cut.
                                // An empty value stays empty.
                                StringTokenizer st = new StringTokenizer(value);
                                String newValue = "";
                                while (st.hasMoreTokens()) {
                                    String uri = st.nextToken();
                                    uri = uri.trim();
                                    newValue = newValue + " " + URIUtils.toAbsoluteURIString(baseURI, uri);
                                }
                                if (newValue.startsWith(" ")) newValue = newValue.substring(1);
                                attr.setNodeValue(newValue);
                            }
                        }
                    }
                }

                // Children are snapshotted first because unwrapping or removing a child changes
                // the live NodeList. Nodes a child unwraps into this element are handled by that
                // child's own call, not by this loop.
                NodeList nl = e.getChildNodes();
                List children = new java.util.ArrayList(nl.getLength());
                int len = nl.getLength();
                for (int i = 0; i < len; i++) {
                    children.add(nl.item(i));
                }
                int len2 = children.size();

                for (int j = 0; j < len2; j++) {
                    removeIXElementsAndResolveRelativeURI((Node) children.get(j));
                }
            }
        }
    }

    /**
     * Only text and CDATA are gathered, in document order. Any element named exclude, whatever its
     * namespace, is skipped with its subtree, and comments and processing instructions add
     * nothing.
     */
    private String getNonNumericElementContent(Element e) {
        StringBuffer buf = new StringBuffer();
        getNonNumericElementContentSub(e, buf);
        return buf.toString();
    }

    private void getNonNumericElementContentSub(Node n, StringBuffer buf) {
        switch (n.getNodeType()) {
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            buf.append(n.getNodeValue());
            break;
        case Node.ELEMENT_NODE:
            if ("exclude".equals(n.getLocalName())) break;
            NodeList cn = n.getChildNodes();
            int len = cn.getLength();
            for (int i = 0; i < len; i++) {
                getNonNumericElementContentSub(cn.item(i), buf);
            }
        }
    }

    /**
     * The child list is snapshotted before copying. Element children are rebuilt through copyNode
     * so their namespaces get declared in the target document; other nodes are imported deeply as
     * they are.
     */
    private void copyChildNodes2(Element from, Element to) {
        List children = new java.util.ArrayList();
        NodeList nl = from.getChildNodes();
        int len = nl.getLength();
        for (int i = 0; i < len; i++) {
            children.add(nl.item(i));
        }
        int len2 = children.size();
        for (int i = 0; i < len2; i++) {
            Node child = (Node) children.get(i);
            Node newChild;
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                newChild = copyNode((Element) child, to.getOwnerDocument());
            } else {
                newChild = to.getOwnerDocument().importNode(child, true);
            }
            to.appendChild(newChild);
        }
        //      handle xbrli:measure and xbrldi:explicitMember
        if (("http://www.xbrl.org/2003/instance".equals(from.getNamespaceURI()) && "measure".equals(from.getLocalName())) || ("http://xbrl.org/2006/xbrldi".equals(from.getNamespaceURI()) && "explicitMember".equals(from.getLocalName()))) {
            addMissingNamespaceForQName(from, to, com.belnonex.xml.xbrl.util.xml.XMLUtils.getElementContent(from));
        }
    }

    /**
     * Measures, explicit members and dimensions hold QNames as values, so their prefixes must
     * resolve in the target document. An unprefixed name is declared as the default namespace for
     * the XBRL instance namespace. A prefix that does not resolve on the source element is skipped
     * without error.
     */
    private void addMissingNamespaceForQName(Element from, Element to, String qName) {
        int idx = qName.indexOf(':');
        if (idx == -1) { // default namespace
            addMissingNamespaceDecl(to.getOwnerDocument().getDocumentElement(),
                    "http://www.xbrl.org/2003/instance",
                    "");
        } else {
            String prefix = qName.substring(0, idx);
            String uri = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(from, prefix);
            if (uri != null) {
                addMissingNamespaceDecl(to.getOwnerDocument().getDocumentElement(),
                        uri,
                        prefix);
            }
        }
    }

    /**
     * Using the qualified node name keeps the source prefix on the new element.
     */
    private Element copyNode(Element from, Document doc) {
        Element createdElem = doc.createElementNS(from.getNamespaceURI(),
                from.getNodeName());
        copyAttributes(from, createdElem);
        copyChildNodes2(from, createdElem);
        return createdElem;
    }

    private void copyAttributes(Element from, Element to) {
        copyAttributes(from, to, "*", false);
    }

    private Attr copyAttributes(Element from, Element to, String nsFilter, boolean shouldSafe) {
        NamedNodeMap map = from.getAttributes();
        int len = map.getLength();
        for (int i = 0; i < len; i++) {
            Attr attr = (Attr) map.item(i);
            String ns = attr.getNamespaceURI();
            // Filter rules: "*" copies every attribute outside the ix namespace, "nonnull" copies
            // only namespaced ones outside ix, null copies only no-namespace attributes, and any
            // other value copies only attributes in exactly that namespace.
            if (("*".equals(nsFilter) || "nonnull".equals(nsFilter)) ? ((!ixbrlNsURI.equals(ns)) && (!"nonnull".equals(nsFilter) || ns != null)) : ((nsFilter == null && ns == null) || (nsFilter != null && nsFilter.equals(ns)))) {
                String name = attr.getName();
                String value = attr.getValue();
                // With shouldSafe set, the first matching attribute the target already has stops
                // the copy and is returned, so attributes after it are not copied while those
                // before it already were; null means every matching attribute was processed.
                if (shouldSafe) {
                    Attr candidate = to.getAttributeNodeNS(ns, attr.getLocalName());
                    if (candidate != null) {
                        return candidate;
                    }
                }
                // Namespace declarations themselves are skipped here; any other namespaced
                // attribute gets its prefix declared on the target root so the copy stays
                // well-formed.
                if (ns != null && !name.equals("xmlns") && !name.startsWith("xmlns:")) addMissingNamespaceDecl(to.getOwnerDocument().getDocumentElement(),
                        ns,
                        attr.getPrefix());
                // handle xbrldi:dimension
                if ("http://xbrl.org/2006/xbrldi".equals(ns) && "dimension".equals(name)) {
                    addMissingNamespaceForQName(from, to, value);
                }
                // An attribute whose local name is a prefix the target root already binds to this
                // exact value is dropped, so an xmlns:p declaration already on the root is not
                // repeated on the copy.
                String ns2 = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(to.getOwnerDocument().getDocumentElement(), attr.getLocalName());
                if (!((ns2 != null) && ns2.equals(value))) {
                    to.setAttributeNS(ns, name, value);
                }
            }
        }
        return null;
    }

    /**
     * URIs are looked up in the scope of e. One not bound there is declared on the document root.
     * One bound under another prefix gets the requested prefix declared on e. The xml prefix is
     * never declared because it is bound implicitly.
     */
    private void addMissingNamespaceDecl(Element e, String nsURI, String prefix) {
        if ("xml".equals(prefix)) return;
        String p = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(e, nsURI);
        if (p == null) {
            if (prefix == null || prefix.length() == 0) {
                e.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/",
                        "xmlns",
                        nsURI);
            } else {
                e.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/",
                        "xmlns:" + prefix,
                        nsURI);
            }
        } else if (!p.equals(prefix)) {
            if (prefix == null || prefix.length() == 0) {
                e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", nsURI);
            } else {
                e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, nsURI);
            }
        }
    }

    /**
     * The search starts above parent itself and stops at the first non-element ancestor, returning
     * null if no ix:tuple lies in between.
     */
    private Element getParentTupleElement(Element parent) {
        Node p = parent.getParentNode();
        while (p != null && p.getNodeType() == Node.ELEMENT_NODE) {
            if (ixbrlNsURI.equals(p.getNamespaceURI()) && "tuple".equals(p.getLocalName())) return (Element) p;
            p = p.getParentNode();
        }
        return null;
    }

    /**
     * The id depends on the identity of the object, so the same object always gives the same id
     * within one run.
     */
    private static String createIdValue(Element e) {
        return "IdFact" + System.identityHashCode(e);
    }
    private static String createIdValue(InstanceElement e) {
        return "IdFact" + System.identityHashCode(e);
    }
    /**
     * This never returns normally. It throws the original exception, or a 16403 exception wrapping
     * whatever the handler threw.
     */
    private void fatalError(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.fatalError(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
        throw e;
    }

    /**
     * Processing goes on after the handler returns; only an exception from the handler stops it,
     * wrapped as 16403.
     */
    private void error(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.error(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
    }

    private void warning(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.warning(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
    }

    private void information(InlineXBRLException e) throws InlineXBRLException {
        try {
            ixbrlEHndlr.information(e);
        } catch (Throwable t) {
            throw createInlineXBRLExceptionForThrowing(t);
        }
    }

    /**
     * Any Throwable from a handler, Errors included, is wrapped so callers only see
     * InlineXBRLException.
     */
    private InlineXBRLException createInlineXBRLExceptionForThrowing(Throwable t) {
        String mes = mesCreator.createMessage(16403,
                new String[0]);
        return new InlineXBRLException(16403,
                mes,
                t);
    }

    /**
     * The root must be html in the XHTML namespace; otherwise fatalError throws and nothing is
     * returned.
     */
    private final Element getRootElement(Document doc) throws InlineXBRLException   {
        Element rootElement = doc.getDocumentElement();
        String localName = rootElement.getLocalName();
        String ns = rootElement.getNamespaceURI();
        if ( !"html".equals(localName) || !"http://www.w3.org/1999/xhtml".equals(ns) ) {
            int errCode = 16388;
            String[] mesParms = new String[] { ns, localName };
            String message = mesCreator.createMessage(errCode, mesParms);
            Object[] params = new Object[] { doc };
            String systemId = getSystemIDofNode(doc, docs, sysIDs);
            fatalError(new InlineXBRLException(errCode, message, params, systemId));
        }
        return rootElement;
    }

    /**
     * Each bad exclude is reported through error(), which returns unless the handler throws, so
     * every offending element is reported.
     */
    private final void checkAllExcludeElementAncestor(Document inDoc)
                                 throws InlineXBRLException  {
        NodeList excludeList = inDoc.getElementsByTagNameNS(ixbrlNsURI, "exclude");
        for(int i = 0, endRange = excludeList.getLength(); i < endRange; i++){
            Node excludeElement = excludeList.item(i);
            if (!checkExcludeElementAncestor(excludeElement)) {
                int errCode = 12295;
                String[] mesParms = new String[] {};
                String message = mesCreator.createMessage(errCode, mesParms);
                Object[] params = new Object[] { excludeElement };
                String systemId = getSystemIDofNode(excludeElement, docs, sysIDs);
                error(new InlineXBRLException(errCode, message, params, systemId));
            }
        }
    }

    /**
     * The walk ends at the document node, whose parent is null, so an exclude with no footnote,
     * nonNumeric or continuation ancestor in the ix namespace fails.
     */
    private final boolean checkExcludeElementAncestor(Node excludeElement) {
        while(true){
            Node parentElement = excludeElement.getParentNode();
            if ( parentElement == null ) return false;
            String parentElementName = parentElement.getLocalName();
            String parentNS = parentElement.getNamespaceURI();
            if ( ("footnote".equals(parentElementName) 
                    || "nonNumeric".equals(parentElementName)
                    || "continuation".equals(parentElementName))
                 && ixbrlNsURI.equals(parentNS)) {
                return true;
            }
            excludeElement = parentElement;
        }
    }

    /**
     * Each list entry is an Element array with the footnote at index 1.
     */
    private final void checkAllFootnoteElementSelfAndAncestor(List footnoteInfList)
                                         throws InlineXBRLException  {
        for(int i = 0, endRange = footnoteInfList.size(); i < endRange; i++){
            Element[] footnoteInf = (Element[])footnoteInfList.get(i);
            Element footnoteElement = (Element)footnoteInf[1];
            if (!checkFootnoteElementSelfAndAncestor(footnoteElement)) {
                int errCode = 12305;
                String [] mesParms1 = new String[]{
                    footnoteElement.getAttributeNS(null, "id")};
                String mes = mesCreator.createMessage(errCode,mesParms1);
                String[] attrNames = new String[] { "id" };
                mes += getAttrMessage(footnoteElement, attrNames);

                Object[] mesParms2 = new Object[]{footnoteElement};
                String systemId = getSystemIDofNode(footnoteElement, docs, sysIDs);
                error(new InlineXBRLException(errCode, mes, mesParms2, systemId));
            }
        }
    }

    /**
     * The nearest xml:lang on the footnote or an element ancestor counts. An inherited value is
     * copied onto the footnote itself so later steps find it there. False means no language was
     * found anywhere up to the document.
     */
    private final boolean checkFootnoteElementSelfAndAncestor(Element footnoteElement){
    	Node parentElement = footnoteElement;
        do {
            if (((Element)parentElement).hasAttributeNS("http://www.w3.org/XML/1998/namespace", "lang")) {
            	if(!footnoteElement.hasAttributeNS("http://www.w3.org/XML/1998/namespace", "lang"))
            	    footnoteElement.setAttribute("xml:lang", ((Element)parentElement).getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang"));
                return true;
            }
        } while (( parentElement = parentElement.getParentNode() ) != null && parentElement.getNodeType() == Node.ELEMENT_NODE);

        return false;
    }

    /**
     * A sign attribute is optional, but when present only "-" is accepted.
     */
    private final void checkSignAttributeValueOfDenominatorElement(Element denominatorElement)
                                          throws InlineXBRLException {
        if ( ! denominatorElement.hasAttributeNS(null, "sign") ) return;
        String signStrD = denominatorElement.getAttributeNS(null, "sign");
        if ( ! "-".equals(signStrD) ) {
            int errCode = 12408;
            String[] mesParms = new String[] { signStrD };
            Object[] params = new Object[] { denominatorElement, signStrD };
            String[] messages = createErrorMessage(denominatorElement, mesParms, errCode, true);
            error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
        }
    }

    private final void checkSignAttributeValueOfNumeratorElement(Element numeratorElement)
                                          throws InlineXBRLException{
        if ( ! numeratorElement.hasAttributeNS(null, "sign") ) return;
        String sign = numeratorElement.getAttributeNS(null, "sign");
        if ( ! "-".equals(sign)) {
            int errCode = 12409;
            String[] mesParms = new String[] { sign };
            Object[] params = new Object[] { numeratorElement, sign };
            String[] messages = createErrorMessage(numeratorElement, mesParms, errCode, true);
            error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
        }
    }

    /**
     * Reported only when the element has a sign attribute and the given sign is non-null and not
     * "-".
     */
    private final void checkSignAttributeValueOfNonFractionElement(Element nonFractionElement, String sign)
                                          throws InlineXBRLException {
        boolean signWasExist = nonFractionElement.hasAttributeNS(null, "sign");
        if ( ! "-".equals(sign) && signWasExist && sign != null ) {
            int errCode = 12345;
            String[] mesParms = new String[] { 
                    nonFractionElement.getAttributeNS(null, "id"),
                    sign };
            Object[] params = new Object[] { nonFractionElement, sign };
            String[] messages = createErrorMessage(nonFractionElement, mesParms, errCode, true);
            String[] attrNames = new String[] { "id" };
            messages[0] += getAttrMessage(nonFractionElement, attrNames);
            error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
        }
    }

    private final void checkPrefixXbrliAttributesOfFractionElement(List fractionInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = fractionInfList.size(); i < endRange; i++){
            Element[] fractionInf = (Element[])fractionInfList.get(i);
            Element fractionElement = (Element)fractionInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(fractionElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12311;
                String[] mesParms1 = new String[]{
                    fractionElement.getAttributeNS(null, "id")};
                String[] mesParms2 = new String[]{
                    };
                Object[] params = new Object[] { fractionElement, attrs };
                String[] messages = createErrorMessage(fractionElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(fractionElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }

    private final void checkPrefixXbrliAttributesOfNonFractionElement(List nonFractionInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = nonFractionInfList.size(); i < endRange; i++){
            Element[] nonFractionInf = (Element[])nonFractionInfList.get(i);
            Element nonFractionElement = (Element)nonFractionInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(nonFractionElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12344;
                String[] mesParms1 = new String[]{
                    nonFractionElement.getAttributeNS(null, "id")};
                String[] mesParms2 = new String[]{"id"};
                Object[] params = new Object[] { nonFractionElement, attrs };
                String[] messages = createErrorMessage(nonFractionElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(nonFractionElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }

    private final void checkPrefixXbrliAttributesOfNonNumericElement(List nonNumericInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = nonNumericInfList.size(); i < endRange; i++){
            Element[] nonNumericInf = (Element[])nonNumericInfList.get(i);
            Element nonNumericElement = (Element)nonNumericInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(nonNumericElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12360;
                String[] mesParms1 = new String[]{
                    nonNumericElement.getAttributeNS(null, "id")};
                String[] mesParms2 = new String[]{"id"};
                Object[] params = new Object[] { nonNumericElement, attrs };
                String[] messages = createErrorMessage(nonNumericElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(nonNumericElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }


  private final void checkPrefixXbrliAttributesOfReferencesElement(List toRefsElementList)
	throws InlineXBRLException {
        for(int i = 0, endRange = toRefsElementList.size(); i < endRange; i++){
            Element toRefsElement = (Element)toRefsElementList.get(i);
            ArrayList attrs = getPrefixXbrliAttributes(toRefsElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12373;
                String refId = toRefsElement.getAttributeNS(null, "id");
                String[] mesParms1 = new String[]{refId};
                String[] mesParms2 = new String[]{};
                Object[] params = new Object[] { toRefsElement, attrs };
                String[] messages = createErrorMessage(toRefsElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(toRefsElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }

    private final void checkPrefixXbrliAttributesOfTupleElement(List nonTupleInfList)
	throws InlineXBRLException {
        for(int i = 0, endRange = nonTupleInfList.size(); i < endRange; i++){
            Element[] nonTupleInf = (Element[])nonTupleInfList.get(i);
            Element nonTupleElement = (Element)nonTupleInf[1];
            ArrayList attrs = getPrefixXbrliAttributes(nonTupleElement);
            int prefixXbrliAttrNum = attrs.size();
            if ( prefixXbrliAttrNum > 0 ) {
                int errCode = 12387;
                String refId = nonTupleElement.getAttributeNS(null, "id");
                String[] mesParms1 = new String[]{refId};
                String[] mesParms2 = new String[]{"id"};
                Object[] params = new Object[] { nonTupleElement, attrs };
                String[] messages = createErrorMessage(nonTupleElement, mesParms1, errCode, true);
                messages[0] += getAttrMessage(nonTupleElement, mesParms2);
                error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
            }
        }
    }




   /**
    * Entries are either Element arrays holding the element at index 1, or sets; for a set, the
    * last Element met during iteration is the one checked. The element variable is not reset
    * between entries.
    */
   private final void checkTupleAttrOfTupleElementRefMyselfOrParent(List fractionInfList)
	throws InlineXBRLException {
       Element fractionElement = null;
       for(int i = 0, endRange = fractionInfList.size(); i < endRange; i++){
           if(fractionInfList.get(i) instanceof Element[]) {
               Element[] fractionInf = (Element[]) fractionInfList.get(i);
               fractionElement = (Element) fractionInf[1];
           }else if(fractionInfList.get(i) instanceof Set) {
               Set set = (HashSet) fractionInfList.get(i);
               java.util.Iterator iterator = set.iterator();
               while(iterator.hasNext()) {
                   Object element = iterator.next();
                   if(element instanceof Element) {
                       fractionElement = ((Element)element);
                   }
               }
           }
           
           
           if( (fractionElement != null) && !checkTupleElementAncestor(fractionElement, null)){
               int errCode = 12401;
               String[] mesParms1 = new String[]{
                   fractionElement.getAttributeNS(null, "id"),
                   fractionElement.getAttributeNS(null, "tupleRef")
               };
               String[] mesParms2 = new String[]{"id"};
               Object[] params = new Object[] { fractionElement };
               String[] messages = createErrorMessage(fractionElement, mesParms1, errCode, true);
               messages[0] += getAttrMessage(fractionElement, mesParms2);
               error(new InlineXBRLException(errCode, messages[0], params, messages[1]));
           }
       }
   }

   /**
    * Collects every attribute in the XBRL instance namespace; any such attribute on an inline
    * element is reported by the callers.
    */
   private final ArrayList getPrefixXbrliAttributes(Element elem) {
       ArrayList list = new ArrayList();
       NamedNodeMap attrs = elem.getAttributes();
       int len = attrs.getLength();
       for ( int j = 0; j < len; j++ ) {
           Node attr = attrs.item(j);
           final String XBRLI_NS_URI = "http://www.xbrl.org/2003/instance";
           if (XBRLI_NS_URI.equals(attr.getNamespaceURI())) list.add(attr);
       }
       return list;
   }

    /**
     * Returns false when an element's tupleRef equals its own tupleID, or equals the tupleID of an
     * enclosing tuple reached by walking up through direct parents named "ix:tuple". An element
     * without tupleID, or a parent without one, ends the walk with true.
     */
    private final boolean checkTupleElementAncestor(Node self, String foundTupleRef){
       NamedNodeMap nnm = self.getAttributes();
       if(nnm != null) {
           Node attrTID = nnm.getNamedItemNS(null, "tupleID");
           if ( attrTID != null ) {
               if(foundTupleRef == null) {
                   Node attrTR = nnm.getNamedItemNS(null, "tupleRef");
                   if(attrTR != null){
                       if ( attrTR.getNodeValue().equals(attrTID.getNodeValue()) ) return false;
                       if(self.getParentNode().getNodeName().equals( "ix:tuple" ) )
                           if ( !checkTupleElementAncestor(self.getParentNode(), attrTR.getNodeValue()) ) return false;
                   }
               }else {
                   if ( foundTupleRef.equals(attrTID.getNodeValue()) ) return false;
                   if(self.getParentNode().getNodeName().equals( "ix:tuple" ) )
                       if ( !checkTupleElementAncestor(self.getParentNode(), foundTupleRef) ) return false;
               }
           }
       }
       return true;
   }

}
