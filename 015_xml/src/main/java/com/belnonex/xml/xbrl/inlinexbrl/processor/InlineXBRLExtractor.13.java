package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * These helpers build unit, measure and identifier objects from inline XBRL markup. They also drop
 * namespace declarations that nothing in the output uses.
 */
class InlineXBRLExtractor {

    /**
     * This builds a Divide from the first xbrli:divide child of a unit. It returns null when there
     * is no such child, or when that divide lacks a non-empty numerator or denominator.
     */
    private Divide getDivide(Instance instance, Element unitElem) throws InlineXBRLException {
        Divide divide = null;
        NodeList children = unitElem.getChildNodes();

        int ub0 = children.getLength();
        for (int i0 = 0; i0 < ub0; i0++) {
            Node divNode = children.item(i0);
            if (divNode.getNodeType() != Node.ELEMENT_NODE)
                continue;

            if (!"http://www.xbrl.org/2003/instance".equals(divNode.getNamespaceURI()))
                continue;

            if (!"divide".equals(divNode.getLocalName()))
                continue;

            NodeList divChildren = ((Element)divNode).getChildNodes();
            List numerators;
            List denominators;

            numerators = null;
            denominators = null;

            int ub1;
            ub1 = divChildren.getLength();
            for (int i1 = 0; i1 < ub1; i1++) {
                Node chilNode = divChildren.item(i1);
                if (chilNode.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                if (!"http://www.xbrl.org/2003/instance".equals(chilNode.getNamespaceURI()))
                    continue;

                // Only the first unitNumerator and the first unitDenominator are read. Repeats
                // after them are ignored.
                if (numerators == null && "unitNumerator".equals(chilNode.getLocalName())) {
                    numerators = getMeasures(instance, (Element)chilNode);
                }
                else if (denominators == null && "unitDenominator".equals(chilNode.getLocalName())) {
                    denominators = getMeasures(instance, (Element)chilNode);
                }

                // Once both sides are found, the remaining children are never examined.
                if (numerators != null && denominators != null) {
                    break;
                }
            }

            // One empty side is enough to return null, and no Divide is created.
            if (numerators == null || numerators.size() == 0)
                return null;

            if (denominators == null || denominators.size() == 0)
                return null;

            divide = instance.createDivide();

            int ub;
            ub = numerators.size();
            for(int i = 0; i < ub; ++i){
                Measure measure = (Measure)numerators.get(i);

                try {
                    divide.addNumeratorMeasure(measure);
                } catch (Exception ex) {
                    // Measure errors are reported against the unit element, using error 16404 with
                    // its local name and id. The text about the id attribute is appended to the
                    // message.
                    String elemName  = unitElem.getLocalName();
                    String idValue   = unitElem.getAttributeNS(null, "id");
                    String[] pos = createErrorMessage(unitElem, new String[]{elemName, idValue},
                                                      16404, true);
                    String [] attrName = new String[1];
                    attrName[0] = "id";
                    pos[0] += getAttrMessage(unitElem, attrName);

                    Object[] srcPos    = new Object[1];
                    srcPos[0] = unitElem;
                    fatalError(new InlineXBRLException(16404, pos[0], srcPos, pos[1], ex));
                }
            }

            ub = denominators.size();
            for (int i=0; i<ub; i++) {
                Measure measure = (Measure)denominators.get(i);
                try {
                    divide.addDenominatorMeasure(measure);
                }
                catch (Exception ex) {
                    String elemName  = unitElem.getLocalName();
                    String idValue   = unitElem.getAttributeNS(null, "id");

                    String[] pos = createErrorMessage(unitElem, new String[]{elemName, idValue},
                                                      16404, true);
                    String [] attrName = new String[1];
                    attrName[0] = "id";
                    pos[0] += getAttrMessage(unitElem, attrName);

                    Object[] srcPos    = new Object[1];
                    srcPos[0] = unitElem;
                    fatalError(new InlineXBRLException(16404, pos[0], srcPos, pos[1], ex));
                }
            }

            // Any later divide elements in the same unit are ignored.
            return divide;
        }

        return divide;
    }

    /**
     * Collects measures in document order. Measures whose text is empty or cannot be resolved are
     * dropped silently, so the result may be empty but never null.
     */
    private List getMeasures(Instance instance, Element msureElem) throws InlineXBRLException {
        Measure measure;
        List list = new ArrayList();

        NodeList children = msureElem.getChildNodes();
        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            Node chilNode = children.item(i);
            if (chilNode.getNodeType() != Node.ELEMENT_NODE)
                continue;

            if (!"http://www.xbrl.org/2003/instance".equals(chilNode.getNamespaceURI()))
                continue;

            if (!"measure".equals(chilNode.getLocalName()))
                continue;

            measure = createMeasure(instance, (Element)chilNode);

            if (measure != null) {
                list.add(measure);
            }
        }

        return list;
    }

    /**
     * The result is null for empty text, an unbound prefix, or more than one colon. A failure
     * inside createMeasure is reported as error 16404 against the measure element.
     */
    private Measure createMeasure(Instance instance, Element msureElem) throws InlineXBRLException {
        String namespaceURI;
        String localName;
        Measure measure = null;

        String nodeValue = getNormalizedElementValue(msureElem);

        if (nodeValue == null || nodeValue.length() == 0) {
            return null;
        }

        // Example: "iso4217:JPY" gives the prefix iso4217 and the local name JPY, and "pure" gives
        // one part. Three or more parts fall to the final branch and produce no measure.
        String[] names = nodeValue.split(":");

        if (names != null && names.length == 2) {
            // The prefix is resolved against the declarations in scope on the measure element
            // itself. An unbound prefix yields no measure rather than an error.
            namespaceURI = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespaceURI(msureElem, names[0]);

            if (namespaceURI == null) {
                return null;
            }

            localName = names[1];
        }
        else if (names != null && names.length == 1) {
            // An unprefixed measure is placed in the XBRL instance namespace, not in whatever
            // default namespace is in scope on the element.
            namespaceURI = "http://www.xbrl.org/2003/instance";

            localName = names[0];
        }
        else {
            return null;
        }

        try {
            measure = instance.createMeasure(namespaceURI, localName);
        } catch (Exception ex) {
            String elemName  = msureElem.getLocalName();
            String idValue   = msureElem.getAttributeNS(null, "id");

            String[] pos = createErrorMessage(msureElem, new String[]{elemName, idValue},
                                              16404, true);
            String [] attrName = new String[1];
            attrName[0] = "id";
            pos[0] += getAttrMessage(msureElem, attrName);

            Object[] srcPos    = new Object[1];
            srcPos[0] = msureElem;
            fatalError(new InlineXBRLException(16404, pos[0], srcPos, pos[1], ex));
        }

        return measure;
    }

    /**
     * Only direct Text children are concatenated. Child elements, comments and CDATA section nodes
     * add nothing.
     */
    private String getNormalizedElementValue(Element elem) {
        String replaced = "";

        NodeList children = elem.getChildNodes();
        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            if (children.item(i).getNodeType() != Node.TEXT_NODE)
                continue;

            replaced = replaced + children.item(i).getNodeValue();
        }

        return getNormalizedValue(replaced);
    }

    /**
     * Runs of space, tab, CR and LF collapse to one space, and the ends are trimmed. Example: "
     * iso4217:\n JPY " becomes "iso4217: JPY". A null or empty value is returned as given.
     */
    private String getNormalizedValue(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }

        String replaced  = Pattern.compile("[ \n\t\r]+").matcher(value).replaceAll(" ");
        replaced = Pattern.compile("^[ \n\t\r]+|[ \n\t\r]+$").matcher(replaced).replaceAll("");

        return replaced;
    }

    /**
     * This returns the first direct Text child exactly as written, with no normalization, or ""
     * when there is none. Any later text nodes are not included.
     */
    private String getElementValue(Element elem) {
        String replaced = "";

        NodeList children = elem.getChildNodes();
        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            if (children.item(i).getNodeType() != Node.TEXT_NODE)
                continue;

            return children.item(i).getNodeValue();
        }

        return replaced;
    }

    /**
     * The result holds deep copies of the element children only. Text between them is dropped, and
     * the originals stay where they are. The fragment belongs to the node's owner document.
     */
    private DocumentFragment getChildElementDocumentFragment(Node node) {
        NodeList children = null;

        children = node.getChildNodes();

        DocumentFragment docFrag = node.getOwnerDocument().createDocumentFragment();

        int ub = children.getLength();
        for (int i=0; i<ub; i++) {
            Node item = children.item(i);

            if (item.getNodeType() != Node.ELEMENT_NODE)
                continue;

            Node clonedNode;
            // The clone is taken while holding the source node's monitor, so it runs under the
            // same lock as other code that synchronizes on that node.
            synchronized (item) {
                clonedNode = item.cloneNode(true);
            }
            docFrag.appendChild(clonedNode);
        }

        return docFrag;
    }

    /**
     * This returns null when the unqualified scheme attribute is missing or empty, or when the
     * element has no text. A text of spaces alone is not empty, so it passes.
     */
    private Identifier getIdentifier(Instance instance, Element idElem) throws InlineXBRLException {
        Identifier identifier = null;

        String scheme = idElem.getAttributeNS(null, "scheme");
        if (scheme == null || scheme.length() == 0)
            return null;

        // Unlike measures, the identifier keeps its raw first text node, including surrounding
        // whitespace.
        String value  = getElementValue(idElem);

        if (value == null || value.length() == 0)
            return null;

        identifier = instance.createIdentifier();
        try {
            identifier.setScheme(scheme);
        } catch (Exception ex) {
            String elemName  = idElem.getLocalName();
            String idValue   = idElem.getAttributeNS(null, "id");

            String[] pos = createErrorMessage(idElem, new String[]{elemName, idValue},
                                              16404, true);
            String [] attrName = new String[1];
            attrName[0] = "id";
            pos[0] += getAttrMessage(idElem, attrName);

            Object[] srcPos    = new Object[1];
            srcPos[0] = idElem;
            fatalError(new InlineXBRLException(16404, pos[0], srcPos, pos[1], ex));
        }

        try {
            identifier.setValue(value);
        } catch (Exception ex) {
            String elemName  = idElem.getLocalName();
            String idValue   = idElem.getAttributeNS(null, "id");

            String[] pos = createErrorMessage(idElem, new String[]{elemName, idValue},
                                              16404, true);
            String [] attrName = new String[1];
            attrName[0] = "id";
            pos[0] += getAttrMessage(idElem, attrName);

            Object[] srcPos    = new Object[1];
            srcPos[0] = idElem;
            fatalError(new InlineXBRLException(16404, pos[0], srcPos, pos[1], ex));
        }
        return identifier;
    }

    /**
     * This removes declarations on the document element whose namespace no element, attribute or
     * QName value in the document uses. The four XBRL and XML core namespaces are always kept.
     */
    private void removeUnnecessaryNamespaceDecl(Document instanceDoc) {
        // xmlns$ の属性を削除する。
        Element document_element = instanceDoc.getDocumentElement();
        NamedNodeMap attributes = document_element.getAttributes();
        int ub = attributes.getLength();
        List list = new ArrayList();

        for (int i=0; i<ub; i++) {
            Node node = attributes.item(i);
            String nodeName = node.getNodeName();
            // Only declarations on the document element are considered. Declarations on
            // descendants are left in place.
            if (!nodeName.startsWith("xmlns"))
                continue;

            // (1) xmlns$ における$がnullまたは長さ0であればローカル名を "" にする。
            String prefix = node.getLocalName();
            if (prefix == null)
                prefix = "";

            // (2) 属性値をnamespaceURIとして、そのネームスペースを利用しているノードが
            //     文書中に存在しないならばリストに入れる。
            String namespaceURI = node.getNodeValue();

            // (3) 例外的なネームスペースのみに適用される。
            if (namespaceURI.equals("http://www.xbrl.org/2003/instance") ||
                namespaceURI.equals("http://www.xbrl.org/2003/linkbase") ||
                namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance") ||
                namespaceURI.equals("http://www.w3.org/1999/xlink"))
                continue;

            if (!isNamespaceUsed(namespaceURI, prefix, instanceDoc))
                list.add(node);
        }

        // Removal waits until the scan ends, because removing from a live NamedNodeMap during the
        // loop would shift the indexes still to be read.
        ub = list.size();
        for (int i=0; i<ub; i++) {
            document_element.removeAttributeNode((Attr)list.get(i));
        }

        return;
    }

    /***************************************************************************
     * Documentのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Document document) {
        // The wildcard lookup walks every element in document order, the document element
        // included. The first use found ends the search.
        NodeList list = document.getElementsByTagNameNS("*", "*");

        int ub = list.getLength();
        for (int i=0; i<ub; i++) {
            Element elem = (Element)list.item(i);

            if (this.isNamespaceUsed(namespaceURI, prefix, elem))
                return true;
        }

        return false;
    }

    /***************************************************************************
     * Elementのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   elem           ネームスペースの使用を調べたいElement
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Element elem) {
        // プレフィクスを持つすべての要素、属性を対象とする。

        // (1) elementが調べたいnamespaceURIのネームスペースを使用している。
        String elemNamespace = elem.getNamespaceURI();
        if (namespaceURI.equals(elemNamespace))
            return true;

        // (2) attrのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
        NamedNodeMap attributes = elem.getAttributes();
        // Namespace declarations carry the xmlns namespace URI, not their value, so a declaration
        // never counts as a use of the namespace it declares.
        int ub = attributes.getLength();
        for (int i=0; i<ub; i++) {
            Node         node           = attributes.item(i);
            String       attrNamespace  = node.getNamespaceURI();
            if (namespaceURI.equals(attrNamespace)) {
                return true;
            }
        }

        // In the instance namespace, only measure content is QName-valued. The value may be a bare
        // local part or start with a prefix.
        if ("http://www.xbrl.org/2003/instance".equals(elemNamespace)) {
            // (3) 特定の要素のいずれかのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
            if ("measure".equals(elem.getLocalName())) {
                // measureの要素値を見る。$ (local partのみの場合と、nameのprefixで始まる場合がある)
                String ns = getNormalizedElementValue(elem);

                // Usage found in QName-valued text or attributes is matched by prefix text alone.
                // The value is not resolved against the declarations in scope where it appears.
                if (isPrefixUsed(prefix, ns))
                    return true;
            }
        }
        else if ("http://xbrl.org/2006/xbrldi".equals(elemNamespace)) {
            if ("typedMember".equals(elem.getLocalName())) {
                String ns = elem.getAttributeNS(null, "dimension");

                if (ns != null && isPrefixUsed(prefix, getNormalizedValue(ns))) {
                    return true;
                }
            }
            else if ("explicitMember".equals(elem.getLocalName())) {
                // For explicitMember, both the dimension QName and the member QName in the content
                // can use the prefix. The content is checked only when a dimension value is
                // present.
                String ns = elem.getAttributeNS(null, "dimension");
                if (ns != null) {
                    if (isPrefixUsed(prefix, getNormalizedValue(ns))) {
                        return true;
                    }
                    if (isPrefixUsed(prefix, getNormalizedElementValue(elem))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /***************************************************************************
     * Elementのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   elem           ネームスペースの使用を調べたいElement
     * @param   dtsInfo        要素・属性の宣言を引くTaxonomySet
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Element elem, TaxonomySet dtsInfo) {
        // プレフィクスを持つすべての要素、属性を対象とする。

        // (1) elementが調べたいnamespaceURIのネームスペースを使用している。
        String elemNamespace = elem.getNamespaceURI();
        if (namespaceURI.equals(elemNamespace))
            return true;

        // (2) attrのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
        NamedNodeMap attributes = elem.getAttributes();
        int ub = attributes.getLength();
        for (int i=0; i<ub; i++) {
            Node         node           = attributes.item(i);
            String       attrNamespace  = node.getNamespaceURI();
            if (namespaceURI.equals(attrNamespace)) {
                return true;
            }
        }

        // xbrldi members are checked through their dimension attribute and content. Any other
        // element is looked up in the taxonomy, so QName-typed content and attributes can be
        // checked.
        String elemName = elem.getLocalName();
        if ("http://xbrl.org/2006/xbrldi".equals(elemNamespace)) {
            if ("typedMember".equals(elemName)) {
                String ns = elem.getAttributeNS(null, "dimension");

                if (ns != null && isPrefixUsed(prefix, getNormalizedValue(ns))) {
                    return true;
                }
            }
            else if ("explicitMember".equals(elemName)) {
                String ns = elem.getAttributeNS(null, "dimension");
                if (ns != null) {
                    if (isPrefixUsed(prefix, getNormalizedValue(ns))) {
                        return true;
                    }
                    if (isPrefixUsed(prefix, getNormalizedElementValue(elem))) {
                        return true;
                    }
                }
            }
        }
        else {
            // (3) ユーザーエレメント用の処理。

            // 該当要素のタイプがQName型であり、かつ、その要素値にnamespaceURIに対応するプレフィクスが含まれていれば true.
            ElementDecl elemDecl = dtsInfo.getElementDecl(elemNamespace, elemName);
            // With no declaration for the element, its content is not checked. Unqualified
            // attributes then go unchecked as well, but namespaced ones are still looked up.
            if (elemDecl != null) {
                String type_namesapce = elemDecl.getTypeNamespaceURI();
                String type_name      = elemDecl.getTypeLocalName();

                boolean isQName = false;

                // A type counts as QName if it is xs:QName itself, or if the schema's validator
                // reports it as a QName item type. With no validator, the second case is false.
                if ("http://www.w3.org/2001/XMLSchema".equals(type_namesapce) &&
                            "QName".equals(type_name)) {
                     isQName = true;
                }
                else {
                    XBRLValidator validator
                                = XBRLUtils.getValidator(elemDecl.getOwnerXMLSchema());
                    if (validator != null)
                        isQName = validator.isQNameItemType(type_namesapce, type_name);
                }

                if (isQName) {
                    String ns = getNormalizedElementValue(elem);

                    if (isPrefixUsed(prefix, ns))
                        return true;
                }
            }

            // attrのnamespaceURIが調べたいnamespaceURIのネームスペースを使用している。
            int lenb = attributes.getLength();
            // Namespaced attributes are declared globally in their own schema. Unqualified ones
            // are declared on the element's content type.
            for (int j=0; j<lenb; j++) {
                Node node = attributes.item(j);
                String attrNsURI = node.getNamespaceURI();
                String attrLocalName = node.getLocalName();
                String attrValue = node.getNodeValue();

                if (attrNsURI != null) {
                    if (isNamespaceUsed(namespaceURI, prefix, attrNsURI, attrLocalName, attrValue, dtsInfo))
                        return true;
                } else {
                    if (elemDecl != null
                                && isNamespaceUsed(namespaceURI, prefix, attrLocalName, attrValue, elemDecl))
                        return true;
                }
            }
        }

        return false;
    }

    /***************************************************************************
     * 属性値のネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   attrName       属性のローカル名
     * @param   attrValue      属性値
     * @param   elemDecil      属性を持つ要素の宣言
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix,
                                        String attrName, String attrValue, ElementDecl elemDecil) {
        boolean isQName = false;

        // An element with no content type declares no attributes, so a value cannot be matched.
        ContentType   contentType = elemDecil.getContentType();
        if (contentType == null)
            return false;

        AttrDeclList  attrDecls   = contentType.getAttrDecls();

        // attrNameがelemDecler内に存在するか

        AttrDecl attrDecl = null;

        int ub = attrDecls.size();
        int i=0;
        for (; i<ub; i++) {
            attrDecl = (AttrDecl)attrDecls.get(i);
            if (attrName.equals(attrDecl.getName()))
                break;
        }

        // The search ran off the end, so the attribute is not declared on this element. This also
        // covers an empty declaration list.
        if (i == ub)
            return false;

        // attrDeclのタイプがQName型か
        String type_namesapce = attrDecl.getTypeNamespaceURI();
        String type_name      = attrDecl.getTypeLocalName();

        if ("http://www.w3.org/2001/XMLSchema".equals(type_namesapce) &&
                "QName".equals(type_name)) {
             isQName = true;
        }
        else {
            XBRLValidator validator
                        = XBRLUtils.getValidator(attrDecl.getOwnerXMLSchema());
            if (validator != null)
                isQName = validator.isQNameItemType(type_namesapce, type_name);
        }

        if (isQName) {
            String ns = getNormalizedValue(attrValue);

            if (isPrefixUsed(prefix, ns)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A value counts as using the prefix only in one of two shapes. "p:x" matches when its prefix
     * equals "p". A plain "x" matches only an empty or null prefix, which means the default
     * namespace. "a:b:c" splits into three parts and never matches, and null never matches. An
     * empty value splits to one empty part, so it counts as using the default prefix.
     */
    private boolean isPrefixUsed(String prefix, String nodeValue) {
        if (nodeValue == null) {
            return false;
        }

        // String.split drops trailing empty fields, so "p:" yields one part and is handled as an
        // unprefixed name. ":x" yields "" and "x", so it is compared against an empty prefix.
        String[] names = nodeValue.split(":");

        if (names != null && names.length == 2) {
            if (names[0].equals(prefix)) {
                return true;
            }
        }
        else if (names != null && names.length == 1) {
            if (prefix == null || prefix.length() == 0)
                return true;
        }
        return false;
    }

    /**
     * This removes prefix mappings from the instance when no part of the instance uses their
     * namespace. The same four core namespaces are always kept.
     */
    private void removeUnnecessaryNamespaceDecl(Instance instance) {
        Enumeration nsURIs  = instance.getNamespaceURIs();
        List pfxList = new ArrayList();

        while (nsURIs.hasMoreElements()) {
            String namespaceURI = (String)nsURIs.nextElement();
            String prefix       = instance.getNamespacePrefix(namespaceURI);

            // (3) 例外的なネームスペースのみに適用される。
            if (namespaceURI.equals("http://www.xbrl.org/2003/instance")
                    || namespaceURI.equals("http://www.xbrl.org/2003/linkbase")
                    || namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance")
                    || namespaceURI.equals("http://www.w3.org/1999/xlink")) {
                continue;
            }

            if (!isNamespaceUsed(namespaceURI, prefix, instance)) {
                pfxList.add(namespaceURI);
            }
        }

        // Removal waits until the enumeration of namespace URIs ends, so the enumeration is never
        // read while it is being changed. Entries are removed by URI.
        int ub = pfxList.size();
        for (int i=0; i<ub; i++) {
            instance.removeNamespacePrefix((String)pfxList.get(i));
        }

    }

    /***************************************************************************
     * Instanceのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   instance       調べたいInstance
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Instance instance) {

        // A namespace counts as used if it appears in the fact tree, in any context's segment or
        // scenario, or in the units. The checks stop at the first hit.
        if (this.isNamespaceUsed_sub(namespaceURI, prefix, instance))
            return true;

        if (isNamespaceUsed(namespaceURI, prefix, instance.getContexts(), instance.getTaxonomySet()))
            return true;

        if (isNamespaceUsed(namespaceURI, prefix, instance.getUnits()))
            return true;

        return false;
    }

    private boolean isNamespaceUsed_sub(String namespaceURI, String prefix, InstanceElement ie) {
        InstanceElementList list = ie.getChildren();
        int ub = list.size();

        for (int i=0; i<ub; i++) {
            InstanceElement child = (InstanceElement)list.get(i);

            // Children of type 3 are cast to UserElement and to Item. Only those declared as QName
            // items have their value checked for the prefix.
            if (child.getElementType() == 3) {

                boolean isQNameItem
                            = ((UserElement)child).getElementDecl().isQNameItemDecl();

                if (isQNameItem) {
                    // Nil items and items with an empty specified value are skipped, so they never
                    // keep a prefix alive.
                    if (((Item)child).isNil()) {
                        continue;
                    }

                    String value = ((Item)child).getSpecifiedValue();
                    // 値がない場合はスキップ。
                    if (value == null || value.length() == 0)
                        continue;

                    if (isPrefixUsed(prefix, getNormalizedValue(value)))
                        return true;
                }
            } else if (child.getElementType() == 2) {

            } else if (child.getElementType() == 4) {
                // Type 4 children are searched recursively, so the whole nested tree is covered.
                if (isNamespaceUsed_sub(namespaceURI, prefix, child))
                    return true;
            }

            // Every child, whatever its type, also has its own element namespace and attributes
            // checked. This cast to UserElement must hold for all children.
            if (isNamespaceUsed(namespaceURI, prefix, child))
                return true;
        }
        return false;
    }

    /***************************************************************************
     * Elementのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   elem           ネームスペースの使用を調べたいElement
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, InstanceElement elem) {
        // A match on the element's declared namespace, or on an attribute's namespace, is enough
        // without looking at any values.
        String elem_ns = ((UserElement)elem).getElementDecl().getNamespace();
        if (namespaceURI.equals(elem_ns))
            return true;

        UserAttrList   attrList    = ((UserElement)elem).getUserAttrs();
        int            ub          = attrList.getLength();

        String         attrNamespaceURI;
        String         attrLocalName;

        for (int i=0; i<ub; i++) {
            attrNamespaceURI = attrList.getNamespaceURI(i);

            if (namespaceURI.equals(attrNamespaceURI))
                return true;

            // 属性値によるネームスペースの利用を確認するためネームスペースURIの取得
            if (attrNamespaceURI == null)
                continue;

            // Only namespace-qualified attributes get here. Unqualified attributes are checked by
            // their namespace URI alone, never by their value.
            TaxonomySet dtsInfo = elem.getOwnerInstance().getTaxonomySet();
            attrLocalName    = attrList.getLocalName(i);
            if (isNamespaceUsed(namespaceURI, prefix, attrNamespaceURI,
                                            attrLocalName, attrList.getValue(i), dtsInfo))
                return true;
        }

        return false;
    }

    /***************************************************************************
     * 属性値のネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   attrNS         属性のnamespaceURI
     * @param   attrName       属性のローカル名
     * @param   attrValue      属性値
     * @param   dtsInfo        属性の宣言を引くTaxonomySet
     * @return                 使用されている場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix,
                                String attrNS, String attrName, String attrValue, TaxonomySet dtsInfo) {
        // Without a schema for the attribute's namespace, or a global declaration of that name,
        // the type cannot be known, and the value is not treated as a use.
        XMLSchema      schema        = dtsInfo.getXMLSchema(attrNS);
        if (schema == null)
            return false;

        AttrDecl attrDecl = schema.getAttrDeclByName(attrName);
        if (attrDecl == null)
            return false;

        // attrDeclのタイプがQName型か
        boolean isQName = false;
        String  attrTypeNS   = attrDecl.getTypeNamespaceURI();
        String  attTypeLocal = attrDecl.getTypeLocalName();

        if ("http://www.w3.org/2001/XMLSchema".equals(attrTypeNS) && "QName".equals(attTypeLocal)) {
             isQName = true;
        }
        else {
            XBRLValidator validator =
                        XBRLUtils.getValidator(attrDecl.getOwnerXMLSchema());
            if (validator != null)
                isQName = validator.isQNameItemType(attrTypeNS, attTypeLocal);
        }

        if (isQName) {
            if (isPrefixUsed(prefix, getNormalizedValue(attrValue))) {
                return true;
            }
        }

        return false;
    }

    /***************************************************************************
     * Contextのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   ctxts          調べたいContextList
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, ContextList ctxts, TaxonomySet dtsInfo) {
        // A context with no entity or no segment still has its scenario checked.
        int ub = ctxts.size();
        for (int i=0; i<ub; i++) {
            Context ctxt = (Context)ctxts.get(i);
            ContextEntity ctxtEntity = ctxt.getEntity();

            if (ctxtEntity != null) {
                Segment segment = ctxtEntity.getSegment();

                if (segment != null) {
                    if (isNamespaceUsed(namespaceURI, prefix, segment, dtsInfo))
                        return true;
                }
            }
            Scenario scenario = ctxt.getScenario();
            if (scenario != null) {
                if (isNamespaceUsed(namespaceURI, prefix, scenario, dtsInfo))
                    return true;
            }
        }

        return false;
    }

    /***************************************************************************
     * Segmentのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   segment        調べたいSegment
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Segment segment, TaxonomySet dtsInfo) {
        // A segment or scenario with no child elements cannot use the namespace.
        DocumentFragment df_segment = segment.getSegmentElements();

        if (df_segment == null) {
            return false;
        }

        return isNamespaceUsed_sub(namespaceURI, prefix, df_segment, dtsInfo);
    }

    /***************************************************************************
     * Scenarioのネームスペース使用状況を調べる。
     * @param   namespaceURI   調べたいネームスペースのnamespaceURI
     * @param   prefix         調べたいネームスペースのprefix
     * @param   scenario       調べたいScenario
     * @return                 存在する場合はtrue
     **************************************************************************/
    private boolean isNamespaceUsed(String namespaceURI, String prefix, Scenario scenario, TaxonomySet dtsInfo) {
        DocumentFragment df_scenario = scenario.getScenarioElements();

        if (df_scenario == null) {
            return false;
        }

        return isNamespaceUsed_sub(namespaceURI, prefix, df_scenario, dtsInfo);
    }

}
