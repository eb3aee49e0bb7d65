package com.belnonex.xml.xbrl.inlinexbrl.processor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class extracts and checks the elements of Inline XBRL documents.
 */
class InlineXBRLExtractor {
    /**
     * Message creator for error and warning messages
     */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");

    private Document[] docs;
    private String[] sysIDs;

    private boolean isTransformationFailed = false;

    private String ixbrlNsURI;

    /**
     * This method resides to send an error when a transformation is failed.
     *
     * Error Code : 12322 (denominator) 12325 (numerator) 12355 (nonFraction) 12369 (nonNumeric)
     *
     * @param type the localName of target fraction element
     * @param value the element value.
     * @param trans a transform string of attribute format.
     * @param e the element for which non-transformation occurred.
     * @param o the cause of the failure (not used).
     */
    private final void errorTransformationFailed(String type, String value, String trans, Element e, Throwable o) throws InlineXBRLException {
        String message = "";
        int code = -1;
        // The flag is set before the type is checked, so an unrecognised type marks the failure
        // but reports nothing.
        isTransformationFailed = true;

        if ("denominator".equals(type)) {
            code = 12322;
        } else if ("numerator".equals(type)) {
            code = 12325;
        } else if ("nonFraction".equals(type)) {
            code = 12355;
        } else if ("nonNumeric".equals(type)) {
            code = 12369;
        } else {
            return;
        }
        String[] arg = {"", value, trans};
        String id = "";
        String attrsInfo = "";
        String[] attrName = {"id"};
        // The numerator and denominator codes take the id of the enclosing element. The
        // nonFraction and nonNumeric codes take the element's own id.
        if (code == 12322 || code == 12325) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        Object[] rElms = {e};
        String[] msg = createErrorMessage(e, arg, code, true);

        // Attribute details are appended to the message text. msg[1] goes into the slot where the
        // other reports place the system identifier.
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));

    }

    /**
     * This method resides to send an error when a negative number has no format attribute.
     * Error Code : 12323 12326 12356
     * 
     * @param type the localName of target fraction element.
     * @param value the element value.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorNegativeNumberWithoutFormatAttribute(String type, String value, Element e) throws InlineXBRLException {

        int code = -1;

        if (type == "denominator") {
            code = 12323;
        } else if (type == "numerator") {
            code = 12326;
        } else if (type == "nonFraction") {
            code = 12356;
        } else {
            return;
        }
        Object[] rElms = {e};

        String[] arg = {"", value};
        String id = "";
        String attrsInfo = "";
        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The nonFraction code reports
        // the element's own id.
        if (code == 12323 || code == 12326) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));

    }
    
    /**
     * This method resides to send an error when a non-integer number has no format attribute.
     * Error Code : 12416 12417 12418
     * 
     * @param type the localName of target fraction element.
     * @param value the element value.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorNonIntegerNumberWithoutFormatAttribute(String type, String value, Element e) throws InlineXBRLException {

        int code = -1;

        if (type == "denominator") {
            code = 12417;
        } else if (type == "numerator") {
            code = 12418;
        } else if (type == "nonFraction") {
            code = 12416;
        } else {
            return;
        }
        Object[] rElms = {e};

        String[] arg = {"", value};
        String id = "";
        String attrsInfo = "";
        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The nonFraction code reports
        // the element's own id.
        if (code == 12417 || code == 12418) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));

    }

    /**
     * This method resides to send an error when the format attribute value is invalid.
     * Error Code : 12324 (denominator) 12327 (numerator) 12357 (nonFraction) 12370 (nonNumeric)
     *
     * @param type the localName of target fraction element
     * @param trans a transform string of attribute format.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorFormatAttributeValue(String type, String trans, Element e) throws InlineXBRLException {
        String id = "";
        String attrsInfo = "";
        int code = -1;

        if (type == "denominator") {
            code = 12324;
        } else if (type == "numerator") {
            code = 12327;
        } else if (type == "nonFraction") {
            code = 12357;
        } else if (type == "nonNumeric") {
            code = 12370;
        } else {
            return;
        }
        String[] arg = {"", trans};

        Object[] rElms = {e};

        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The nonFraction and
        // nonNumeric codes report the element's own id.
        if (code == 12324 || code == 12327) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;
        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));
    }

    /**
     * This method resides to send an error when the format attribute value is invalid.
     *
     * Error Code : 12324 (denominator) 12327 (numerator) 12357 (nonFraction) 12370 (nonNumeric)
     *
     * @param trans a transform string of attribute format.
     * @param e the element for which non-transformation occurred.
     */
    private final void errorFormatAttributeValue(String trans, Element e) throws InlineXBRLException {
        String id = "";
        String attrsInfo = "";

        int code = -1;

        // This overload takes the type from the element's local name instead of a caller argument.
        // It maps to the same codes.
        String type = e.getLocalName();
        if ("denominator".equals(type)) {
            code = 12324;
        } else if ("numerator".equals(type)) {
            code = 12327;
        } else if ("nonFraction".equals(type)) {
            code = 12357;
        } else if ("nonNumeric".equals(type)) {
            code = 12370;
        } else {
            return;
        }
        String[] arg = {"", trans};

        Object[] rElms = {e};
        String[] attrName = {"id"};
        // The numerator and denominator codes report the parent's id. The other codes report the
        // element's own id.
        if (code == 12324 || code == 12327) {
            Element parent = (Element) e.getParentNode();
            id = parent.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(parent, attrName);
        } else {
            id = e.getAttributeNS(null, "id");
            arg[0] = id;
            attrsInfo = getAttrMessage(e, attrName);
        }

        String[] msg = createErrorMessage(e, arg, code, true);
        msg[0] = msg[0] + attrsInfo;
        this.error(new InlineXBRLException(code, msg[0], rElms, msg[1]));
    }

    /* 
     * This method checks that there is only one each of descendant denominator
     * and numerator for the same fraction element.
     * Error Code : 12307, 12308, 12309, 12310
     *
     * @param nodeList the list of elements.
     */
    private final void checkAllFractionElementSelfAndDescendant(List nodeList) throws InlineXBRLException {

        // The number of numerator and denominator must be 1
        String nilValue;
        for (int i = 0, size = nodeList.size(); i < size; i++) {
            Element fraction;
            Object tmpFraction = nodeList.get(i);
            // Entries may be element arrays, and then the element at index 1 is checked as the
            // fraction. Entries that are neither an array nor an element are skipped.
            if (tmpFraction instanceof Element[]) {
                fraction = (Element) ((Element[]) tmpFraction)[1];
            } else if (tmpFraction instanceof Element) {
                fraction = (Element) tmpFraction;
            } else {
                continue;
            }
            // getElementsByTagNameNS matches descendants at any depth, not only children, so the
            // numerator and denominator of a fraction nested inside this one are counted here too.
            List denominator = getElementsByTagNameNS(fraction, ixbrlNsURI, "denominator");
            List numerator = getElementsByTagNameNS(fraction, ixbrlNsURI, "numerator");

            // <fraction> must not have child element except denominator and numerator
            List otherElms = getFractionDescendantOtherIxbrlElements(fraction);
            nilValue = fraction.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if (("true".equals(nilValue)) || ("1".equals(nilValue))) { // A nil fraction must be empty, so the denominator/numerator checks are skipped
                // hasChildNodes counts text nodes as well, so a nil fraction holding only
                // whitespace still raises 12309.
                if (fraction.hasChildNodes()) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12309, true);
                    String attrsInfo = "";
                    String[] name = {};
                    Object[] elmArray = {fraction};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(12309, msg[0], elmArray, msg[1]));
                }
            } else {
                if (denominator.size() != 1) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12307, true);
                    String attrsInfo = "";
                    String[] name = {};
                    Object[] elmArray = {fraction};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(12307, msg[0], elmArray, msg[1]));
                }

                if (numerator.size() != 1) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12308, true);

                    String attrsInfo = "";
                    String[] name = {};
                    Object[] elmArray = {fraction};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(12308, msg[0], elmArray, msg[1]));
                }

                // <fraction> must not have other element
                if (otherElms.size() > 0) {
                    String[] msg = createErrorMessage(fraction, new String[0], 12310, true);

                    String attrsInfo = "";
                    String[] name = {};
                    // The offending elements are passed as a list after the fraction itself.
                    Object[] elmArray = {fraction, otherElms};
                    attrsInfo = getAttrMessage(fraction, name);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(12310, msg[0], elmArray, msg[1]));
                }
            }

        }
    }

    private List getElementsByTagNameNS(Element ele, String namespaceURI,
            String localName) {
        // Copies the live NodeList into a List so later DOM changes do not alter the result.
        NodeList children = ele.getElementsByTagNameNS(namespaceURI, localName);

        List ref = new ArrayList();
        int length = children.getLength();

        for (int i = 0; i < length; i++) {
            ref.add(children.item(i));
        }
        return ref;
    }

    private List getFractionDescendantOtherIxbrlElements(Element ele) {
        // The "*" wildcard returns every element of the Inline XBRL namespace below this fraction,
        // in document order.
        NodeList children = ele.getElementsByTagNameNS(ixbrlNsURI, "*");
        List ref = new ArrayList();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Element child = (Element) children.item(i);
            String elmName = child.getLocalName();
            if (("denominator".equals(elmName)) || ("numerator".equals(elmName))) {
                continue;
            } else if (("fraction".equals(elmName)) && ("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI))) {
                continue;
            } else {
                ref.add(children.item(i));
            }
        }
        return ref;
    }

    /**
     * This method checks that the header element is not inside the xhtml head element.
     * Error Code : 12336
     *
     * @param node the header node.
     */
    private final void checkHeaderElementAncestor(Node node) throws InlineXBRLException {
        Node parent = node.getParentNode();
        // The walk ends at the first non-element ancestor, the Document. At most one error is
        // reported, for the nearest xhtml head.
        while (parent != null) {
            if (parent.getNodeType() == Node.ELEMENT_NODE) {
                String localName = parent.getLocalName();
                String namespace = parent.getNamespaceURI();

                // header must not be a descendant of the xhtml head element
                if ("head".equals(localName) && "http://www.w3.org/1999/xhtml".equals(namespace)) {
                    int code = 12336;
                    String[] arg = {};
                    String errmes = mesCreator.createMessage(code, arg);

                    Object[] rElm = {node};
                    String systemId = getSystemIDofNode(node, docs, sysIDs);

                    this.error(new InlineXBRLException(code, errmes, rElm, systemId));
                    return;
                }
                parent = parent.getParentNode();
            } else {
                break;
            }
        }
    }

    /**
     * This method checks the child element of header in inline XBRL element
     * such as hidden and resources.
     *
     * Error Code : 12337 / 12338
     *
     * @param headerNode the node of header element
     */
    private final void checkHeaderElementChild(Node headerNode) throws InlineXBRLException {
        NodeList childList = headerNode.getChildNodes();
        String name;

        String childUri;
        int length = childList.getLength();

        int countHidden = 0;
        int countResources = 0;

        for (int i = 0; i < length; i++) {
            Node n = childList.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) n;
                name = e.getLocalName();
                childUri = e.getNamespaceURI();

                // Only direct element children in the Inline XBRL namespace are counted. Zero or
                // one of each is accepted.
                if (ixbrlNsURI.equals(childUri)) {
                    if ("hidden".equals(name)) {
                        countHidden++;
                    } else if ("resources".equals(name)) {
                        countResources++;
                    }
                }
            }
        }
        // One error is reported per kind, however many extra copies there are.
        if (countHidden > 1) {
            int errmesCode = 12337;
            String[] arg = {};

            String errmes = mesCreator.createMessage(errmesCode, arg);
            Object[] rElm = {headerNode};
            String systemId = getSystemIDofNode(headerNode, docs, sysIDs);
            this.error(new InlineXBRLException(errmesCode, errmes, rElm, systemId));
        }
        if (countResources > 1) {
            int errmesCode = 12338;
            String[] arg = {};
            String errmes = mesCreator.createMessage(errmesCode, arg);

            Object[] rElm = {headerNode};
            String systemId = getSystemIDofNode(headerNode, docs, sysIDs);
            this.error(new InlineXBRLException(errmesCode, errmes, rElm, systemId));
        }

    }

    /**
     * This method checks whether or not header element has the parent element
     * which is described correctly.
     *
     * Error Code : 4098
     *
     * @param headerNode the node of header element
     */
    private final void checkHeaderElementParent(Node headerNode) throws InlineXBRLException {
        boolean warningFlag = true;
        Element parent = (Element) headerNode.getParentNode();
        String depend = "";
        if (parent != null) {
            depend = parent.getLocalName();
            String parentUri = parent.getNamespaceURI();

            // header should be inside an xhtml div with "display:none"
            if ("div".equals(depend) && "http://www.w3.org/1999/xhtml".equals(parentUri)) {
                String styleAtt = parent.getAttributeNS(null, "style");
                if (styleAtt != null && styleAtt.length() > 0) {
                    // All whitespace is removed before matching, so "display : none" is found as
                    // "display:none". The match is case-sensitive.
                    styleAtt = styleAtt.replaceAll("\\s+", "");
                    styleAtt = styleAtt.trim();

                    // Only the first occurrence is examined. It is accepted when it sits at the
                    // start or right after ';', and at the end or right before ';'. For example
                    // "color:red;display:none;" is accepted, while "xdisplay:none" and
                    // "display:nonex" warn.
                    int indexHeadMustBe = styleAtt.indexOf("display:none");
                    boolean indexHeadMustBePre = true;
                    boolean indexHeadMustBePost = true;
                    if (indexHeadMustBe != -1) {
                        // check before signature
                        if (indexHeadMustBe > 0 && styleAtt.charAt(indexHeadMustBe - 1) != ';') {
                            indexHeadMustBePre = false;
                        }
                        // check end of signature
                        if (styleAtt.length() > indexHeadMustBe + "display:none".length()
                                && styleAtt.charAt(indexHeadMustBe + "display:none".length()) != ';') {
                            indexHeadMustBePost = false;
                        }

                        if (indexHeadMustBePre && indexHeadMustBePost) {
                            warningFlag = false;
                        }
                    }
                }
            }
        }
        // An absent parent, a parent that is not an xhtml div, an empty style, or no accepted
        // "display:none" all lead to warning 4098. This is a warning, not an error.
        if (warningFlag) {
            int code = 4098;
            String[] arg = {};
            String errmes = mesCreator.createMessage(code, arg);

            Object[] rElm = {headerNode};
            // System identifier
            String systemId = getSystemIDofNode(headerNode, docs, sysIDs);

            this.warning(new InlineXBRLException(code, errmes, rElm, systemId));
        }

    }

    /**
     * Execute check parent of hidden, references and resources element.
     *
     * Error Code : 12340 / 12372 / 12384
     *
     * @param doc xhtml document.
     */
    private final void checkAllParentHeaderElement(Document doc) throws InlineXBRLException {

        // Each kind is checked on its own, and every misplaced element gets its own error.
        checkAllParentHeaderElementSub(doc, "hidden");
        checkAllParentHeaderElementSub(doc, "references");
        checkAllParentHeaderElementSub(doc, "resources");
    }

    /**
     * check parent (must be header element ) of each target element for check
     * parent of header.
     *
     * Error Code : 12340 / 12372 / 12384
     *
     * @param doc xhtml document.
     * @param key the target element for check.
     */
    private final void checkAllParentHeaderElementSub(Document doc, String key) throws InlineXBRLException {
        NodeList nodeList = doc.getElementsByTagNameNS(ixbrlNsURI, key);
        int size = nodeList.getLength();
        for (int i = 0; i < size; i++) {
            Node target = nodeList.item(i);
            Node parent = target.getParentNode();

            String parentName = parent.getLocalName();
            String parentNS = parent.getNamespaceURI();
            // The parent must be header in the current Inline XBRL namespace. A header element
            // from the other Inline XBRL namespace does not qualify.
            if (!"header".equals(parentName) || !this.ixbrlNsURI.equals(parentNS)) {
                errorParentHeaderElement(key, (Element) target);
            }
        }
    }

    /**
     * Send error message, if parent element of the target element is not header.
     *
     * Error Code : 12340 / 12372 / 12384
     *
     * @param key the target element for check.
     * @param e target element which has an error.
     */
    private final void errorParentHeaderElement(String key, Element e) throws InlineXBRLException {
        int code = -1;
        if (key == "hidden") {
            code = 12340;
        } else if (key == "references") {
            code = 12372;
        } else if (key == "resources") {
            code = 12384;
        } else {
            return;
        }

        String[] arg = {key, e.getAttributeNS(null, "id")};
        Object[] rElm = {e};

        String[] msg = createErrorMessage(e, arg, code, true);
        String[] attrName = {"id"};
        String attrsInfo = getAttrMessage(e, attrName);
        msg[0] = msg[0] + attrsInfo;

        this.error(new InlineXBRLException(code, msg[0], rElm, msg[1]));

    }

    /**
     * This method checks to see whether or not a DOCTYPE declaration is
     * contained in a XHTML file. If so, it sends warning.
     *
     * Error Code : 4099
     *
     * @param doc document
     */
    private final void checkDoctypeDecl(Document doc) throws InlineXBRLException {
        DocumentType doctypeNode = doc.getDoctype();
        if (doctypeNode != null) {
            int code = 4099;
            String[] arg = {};
            String errmes = mesCreator.createMessage(code, arg);

            // The document itself is the related node, since the DOCTYPE belongs to it.
            Object[] rElm = {doc};
            // System identifier
            String systemId = getSystemIDofNode(doc, docs, sysIDs);

            this.warning(new InlineXBRLException(code, errmes, rElm, systemId));
        }
    }

    /**
     * This method checks the decimals and precision attribute in "nonFraction"
     * element. Error Code : 12342 / 12343
     *
     * @param nodeList the node list
     */
    private final void checkAllNonFractionElementSelf(List nodeList) throws InlineXBRLException {
        String decimalsAtt;
        String precisionAtt;
        String nilAtt;
        for (int i = 0, size = nodeList.size(); i < size; i++) {
            Element fraction;
            Object tmpFraction = nodeList.get(i);
            if (tmpFraction instanceof Element[]) {
                fraction = (Element) ((Element[]) tmpFraction)[1];
            } else if (tmpFraction instanceof Element) {
                fraction = (Element) tmpFraction;
            } else {
                continue;
            }

            decimalsAtt = fraction.getAttributeNS(null, "decimals");
            precisionAtt = fraction.getAttributeNS(null, "precision");
            nilAtt = fraction.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Records which of decimals, precision and nil are present. This list goes into the
            // exception next to the element.
            ArrayList elements = new ArrayList();
            if ((decimalsAtt != null) && (decimalsAtt.length() > 0)) {
                elements.add("decimals");
            }
            if ((precisionAtt != null) && (precisionAtt.length() > 0)) {
                elements.add("precision");
            }
            if ((nilAtt != null) && (nilAtt.length() > 0)) {
                elements.add("nil");
            }

            // A nil value is "true" or "1", the two true forms of xsd:boolean. A nil nonFraction
            // may carry neither decimals nor precision.
            if ("true".equals(nilAtt) || "1".equals(nilAtt)) {
                if ((decimalsAtt != null && decimalsAtt.length() > 0) || (precisionAtt != null && precisionAtt.length() > 0)) {

                    String[] arg = {fraction.getAttributeNS(null, "id")};
                    Object[] rElms = {fraction, elements};
                    String[] msg = createErrorMessage(fraction, arg, 12343, true);
                    String[] attrName = {"id"};
                    String attrsInfo = getAttrMessage(fraction, attrName);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(12343, msg[0], rElms, msg[1]));
                }
            } else {
                // A non-nil nonFraction needs exactly one of decimals and precision. 12342 is
                // raised when both are missing or both are present.
                if ((decimalsAtt == null || decimalsAtt.length() == 0) && (precisionAtt == null || precisionAtt.length() == 0) || (decimalsAtt != null && decimalsAtt.length() > 0) && (precisionAtt != null && precisionAtt.length() > 0)) {

                    String[] arg = {fraction.getAttributeNS(null, "id")};
                    Object[] rElms = {fraction, elements};
                    String[] msg = createErrorMessage(fraction, arg, 12342, true);
                    String[] attrName = {"id"};
                    String attrsInfo = getAttrMessage(fraction, attrName);
                    msg[0] = msg[0] + attrsInfo;
                    this.error(new InlineXBRLException(12342, msg[0], rElms, msg[1]));
                }
            }

        }
    }

    private boolean isAncestorElmentFound(Element elm, String namespace, String targetName) {
        boolean isFound = false;
        Node parent = elm.getParentNode();
        while (parent != null) {
            // The search stops at the Document node and returns false if no matching ancestor
            // element exists.
            if (parent.getNodeType() == Node.ELEMENT_NODE) {
                if (namespace.equals(parent.getNamespaceURI()) && targetName.equals(parent.getLocalName())) {
                    isFound = true;
                    break;
                }
                parent = parent.getParentNode();
            } else {
                break;
            }
        }
        return isFound;
    }

    /**
     * Check elements inside element of references defined in inline XBRL
     * namespace
     *
     * Error Code : 12552 / 12374
     *
     * @param resourcesElements the elements to check
     * @param targetName the name of the target used in the messages
     * @throws InlineXBRLException
     */
    private final void checkReferencesElementAttribute(Element[] resourcesElements, String targetName) throws InlineXBRLException {
        /**
         * 1. The id attribute MUST appear on only one of the elements.
         * 2. Attribute with same (Local name, Uri) MUST be only one among
         * the elements.
         */
        Element e;
        int size = resourcesElements.length;

        HashMap attName = new HashMap();
        Attr attribute;
        String name;
        String attUri;
        String hashKey;
        NamedNodeMap attributes;
        ArrayList list;
        ArrayList nullRef = new ArrayList();
        boolean isId = false;

        int length = 0;

        for (int i = 0; i < size; i++) {
            e = resourcesElements[i];
            attributes = e.getAttributes();
            length = attributes.getLength();
            for (int j = 0; j < length; j++) {
                attribute = (Attr) attributes.item(j);
                name = attribute.getLocalName();
                attUri = attribute.getNamespaceURI();
                // Only namespaced attributes outside the Inline XBRL namespace are grouped, keyed
                // by namespace and local name. Unqualified attributes other than id are not
                // tracked.
                if (attUri != null && attUri.length() > 0) {
                    if (!ixbrlNsURI.equals(attUri)) {
                        hashKey = getUniversalName(name, attUri);
                        if (attName.containsKey(hashKey)) {
                            ((ArrayList) attName.get(hashKey)).add(e);
                        } else {
                            list = new ArrayList();
                            list.add(e);
                            attName.put(hashKey, list);
                        }
                    }
                } else {
                    if ("id".equals(name)) {
                        nullRef.add(e);
                        // The first id seen is allowed. Every later id on any of the elements
                        // raises its own 12552.
                        if (isId) {
                            String errMessageArg[] = {targetName};
                            // The whole element set is reported, because the duplicate id involves
                            // all of them.
                            Object[] rElms = {Arrays.asList(resourcesElements)};
                            String[] msg = createErrorMessage(e, errMessageArg, 12552, true);
                            error(new InlineXBRLException(12552, msg[0], rElms, msg[1], "Inline XBRL Part1. Section 12.1.2"));
                        }
                        isId = true;
                    }
                }
            }
        }

        Iterator itr = attName.entrySet().iterator();

        Map.Entry set;
        boolean isError;
        final String NS_XMLNS = "http://www.w3.org/2000/xmlns/";

        while (itr.hasNext()) {
            set = (Map.Entry) itr.next();
            hashKey = (String) set.getKey();
            isError = false;

            list = (ArrayList) set.getValue();
            if (list.size() > 1) {
                // Under the 2013 namespace, repeated namespace declarations are allowed. Any other
                // repeated attribute key is an error. Under other namespaces every repeat is an
                // error. This relies on the key starting with "{" + namespace + "}".
                if ("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)) {
                    if (!hashKey.startsWith("{" + NS_XMLNS + "}")) {
                        isError = true;
                    }
                } else {
                    isError = true;
                }
                if (isError) {
                    String errMessageArg[] = {targetName, hashKey};
                    Object[] rElms = {list};
                    String msg = mesCreator.createMessage(12374, errMessageArg);

                    // This report carries no system identifier, unlike the other errors in this
                    // class.
                    this.error(new InlineXBRLException(12374, msg, rElms));
                }
            }
        }
    }

    /**
     * Check that a version attribute of "HTML", if present, MUST be the
     * Inline XBRL schema public identifier.
     *
     * Error Code : 12403
     *
     * @param htmlElement the html element.
     */
    private final void checkVersionAttributeOfHtmlElement(Element htmlElement) throws InlineXBRLException {
        String versionAttribute;

        if ((versionAttribute = htmlElement.getAttributeNS(null, "version")) != null) {
            // getAttributeNS gives an empty string when the attribute is absent, so only a
            // non-empty version that differs from the public identifier raises 12403.
            if ((versionAttribute.length() > 0) &&
                (!getInlineXBRLSchemaPublicIdentifier().equals(versionAttribute))) {
                int code = 12403;
                String[] arg = {};
                String errmes = mesCreator.createMessage(code, arg);

                Object[] rElm = {htmlElement};
                // System identifier
                String systemId = getSystemIDofNode(htmlElement, docs, sysIDs);

                error(new InlineXBRLException(code, errmes, rElm, systemId));
            }
        }
    }

    /**
     * Returns the public identifier of the Inline XBRL schema for the current
     * Inline XBRL namespace (1.0 by default).
     */
    private String getInlineXBRLSchemaPublicIdentifier() {
        if ("http://www.xbrl.org/2008/inlineXBRL".equals(ixbrlNsURI)) {
            return "-//XBRL International//DTD XHTML Inline XBRL 1.0//EN";
        }
        if ("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)) {
            return "-//XBRL International//DTD XHTML Inline XBRL 1.1//EN";
        }
        // An unrecognised namespace falls back to the 1.0 identifier.
        return "-//XBRL International//DTD XHTML Inline XBRL 1.0//EN";
    }

    /**
     * Check namespace declaration of XHTML
     *
     * Error Code : 4100
     *
     * @param htmlElement the html element.
     */
    private final void checkXhtmlNamespaceDeclaration(Element htmlElement) throws InlineXBRLException {
        boolean namespacePreflag = false;
        NamedNodeMap attributes = htmlElement.getAttributes();
        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            Attr attribute = (Attr) attributes.item(i);
            String name = attribute.getNodeName();
            String value = attribute.getNodeValue();
            // Only an unprefixed "xmlns" attribute on html with exactly the XHTML URI counts. A
            // prefixed declaration still raises warning 4100.
            if ("xmlns".equals(name) && "http://www.w3.org/1999/xhtml".equals(value)) {
                namespacePreflag = true;
                break;
            }
        }

        if (!namespacePreflag) {
            int code = 4100;
            String[] arg = {};
            String errmes = mesCreator.createMessage(code, arg);

            Object[] rElm = {htmlElement};
            // System identifier
            String systemId = getSystemIDofNode(htmlElement, docs, sysIDs);

            this.warning(new InlineXBRLException(code, errmes, rElm, systemId));
        }
    }

    private final void checkDuplicateElements(int code, String name, List list) throws InlineXBRLException {
        // Delegates with the fourth argument fixed to false.
        checkDuplicateElements(code, name, list, false);
    }
}
