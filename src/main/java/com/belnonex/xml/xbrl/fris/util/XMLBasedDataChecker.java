/*
 * Runs namespace, schemaLocation, child-order and comment checks over a DOM tree of an XBRL-style
 * document, and collects a coded description of every problem in one shared list. Each public
 * check walks the tree recursively and returns false when any node fails. For each finding it
 * appends an Integer code followed by the strings that describe it, and two checks first append a
 * header Integer. The list keeps growing across calls until clearDescriptionArray is invoked.
 * Several checks read prefixes through getLocalName and getPrefix, so they rely on a
 * namespace-aware DOM.
 */
package com.belnonex.xml.xbrl.fris.util;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLBasedDataChecker {

    /**
     * Shared by every instance, it maps a namespace URI to the prefix recommended for it. The
     * constructor adds its five entries only while the map is empty, so anything another caller
     * puts there first keeps those defaults out.
     */
    public static Hashtable defaultPrefixMap = new Hashtable(5);
    public static final String XMLNS = "xmlns";
    public static final String PREFIX_XBRLI = "xbrli";
    public static final String PREFIX_XLINK = "xlink";
    public static final String PREFIX_LINK = "link";
    public static final String PREFIX_XSI = "xsi";
    public static final String PREFIX_ISO4217 = "iso4217";
    public static final String URI_XBRLI =
            "http://www.xbrl.org/2003/instance";
    public static final String URI_XLINK = "http://www.w3.org/1999/xlink";
    public static final String URI_LINK = "http://www.xbrl.org/2003/linkbase";
    public static final String URI_XSI =
            "http://www.w3.org/2001/XMLSchema-instance";
    public static final String URI_ISO4217 = "http://www.xbrl.org/2003/iso4217";
    /**
     * This URI is not placed in defaultPrefixMap; it only identifies explicitMember and
     * typedMember elements whose contents and dimension attributes hold QNames.
     */
    public static final String URI_XBRLDI = "http://xbrl.org/2006/xbrldi";

    /**
     * A flat record stream shared by all checks: an Integer code, then a number of strings that
     * depends on the check and the code, e.g. [1, uri, recommendedPrefix, actualPrefix]. Readers
     * must know each check's layout to split it back into records.
     */
    ArrayList descriptionArrayList = new ArrayList();


    public XMLBasedDataChecker() {

        // An empty map means the defaults have not been added yet; later constructions leave the
        // map untouched.
        if (XMLBasedDataChecker.defaultPrefixMap.size() == 0) {

            XMLBasedDataChecker.defaultPrefixMap.put(this.URI_XBRLI,
                                                     this.PREFIX_XBRLI);
            XMLBasedDataChecker.defaultPrefixMap.put(this.URI_XLINK,
                                                     this.PREFIX_XLINK);
            XMLBasedDataChecker.defaultPrefixMap.put(this.URI_LINK,
                                                     this.PREFIX_LINK);
            XMLBasedDataChecker.defaultPrefixMap.put(this.URI_XSI,
                                                     this.PREFIX_XSI);
            XMLBasedDataChecker.defaultPrefixMap.put(this.URI_ISO4217,
                                                     this.PREFIX_ISO4217);

        } //if終わり

    } //コンストラクタ終わり

    public void clearDescriptionArray() {
        this.descriptionArrayList.clear();
    }

    public ArrayList getDescriptionArrayList() {
        // Returns a shallow copy, so the caller's list is not changed by later checks or by
        // clearDescriptionArray.
        return (ArrayList)this.descriptionArrayList.clone();
    }

    public Object[] getDescriptionArray() {
        // A snapshot of the same records, as an Object array.
        return descriptionArrayList.toArray(new Object[0]);
    }

    /**
     * Reports every xmlns:p declaration in the subtree whose URI has a recommended prefix in
     * defaultPrefixMap but uses a different p. For example, xmlns:xbrl bound to the XBRL instance
     * URI adds [1, that URI, "xbrli", "xbrl"]. Unknown URIs and default-namespace declarations
     * never fail.
     */
    public boolean checkRecommendedNaespacePrefix(Element e) {

        boolean ok = true;

        NamedNodeMap nnm = e.getAttributes();
        for (int i = 0; i < nnm.getLength(); i++) {

            Attr attr = (Attr)nnm.item(i);
            String attrName = attr.getName();
            String attrValue = attr.getValue();

            // A default-namespace declaration has no prefix to compare, so the lookup result is
            // not acted on.
            if (XMLBasedDataChecker.XMLNS.equals(attrName)) {

                String prefix =
                        (String)XMLBasedDataChecker.defaultPrefixMap.get(attrValue);

                if (prefix != null) {
                    //Default namespaceはOK
                }

            } else if (attrName.startsWith(XMLBasedDataChecker.XMLNS)) {

                // Any attribute name that begins with xmlns is treated as a prefixed declaration;
                // its value is the namespace URI used as the map key.
                String recommendedPrefix =
                        (String)XMLBasedDataChecker.defaultPrefixMap.get(attrValue);
                // In a DOM built without namespace support getLocalName returns null, and the
                // comparison below is skipped.
                String prefix = attr.getLocalName();

                if (prefix != null) {

                    if (recommendedPrefix != null) {
                        if (!recommendedPrefix.equals(prefix)) {

                            // Each mismatch adds four entries: code 1, the URI, the recommended
                            // prefix and the prefix actually used.
                            this.descriptionArrayList.add(new Integer(1));
                            this.descriptionArrayList.add(attrValue);
                            this.descriptionArrayList.add(recommendedPrefix);
                            this.descriptionArrayList.add(prefix);

                            ok = false;

                        }

                    }

                } //if終わり

            } //if終わり

        }

        //子要素が存在する場合は再帰呼び出しを行う。
        NodeList nl = e.getChildNodes();
        // Every element child is checked even after a failure, so all mismatches in the tree are
        // recorded, not only the first.
        for (int i = 0; i < nl.getLength(); i++) {

            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (!checkRecommendedNaespacePrefix((Element)n)) {
                    ok = false;
                }

            }

        } //for終わり

        return ok;

    } //checkRecommendedNaespacePrefixメソッド終わり

    /**
     * Walks the tree the same way as checkRecommendedNaespacePrefix, but takes the expected
     * prefixes from the caller's prefixMap (URI to prefix). There, "<NULL>" means the URI should
     * be the default namespace. URIs already in defaultPrefixMap are left to the other check.
     */
    public boolean checkDefaultNaespacePrefix(Element e, Hashtable prefixMap) {

        boolean ok = true;

        NamedNodeMap nnm = e.getAttributes();
        for (int i = 0; i < nnm.getLength(); i++) {

            Attr attr = (Attr)nnm.item(i);
            String attrName = attr.getName();
            String attrValue = attr.getValue();

            // The lookup is keyed on the value of every attribute, not only declarations, so an
            // ordinary attribute whose value equals a default URI is also skipped here.
            if (XMLBasedDataChecker.defaultPrefixMap.get(attrValue) != null) {
                //defaultPrefixMapに存在する名前空間はここでは処理しない。
            } else {

                String prefix = null;
                // A URI the caller did not list is not checked.
                String defPrefix = (String)prefixMap.get(attrValue);

                if (defPrefix != null) {

                    if (XMLBasedDataChecker.XMLNS.equals(attrName)) {
                        // The default declaration is compared under the same "<NULL>" token the
                        // caller uses in prefixMap. Mapping a URI to "<NULL>" and declaring it
                        // with plain xmlns therefore passes.
                        prefix = "<NULL>";
                    } else if (attrName.startsWith(XMLBasedDataChecker.XMLNS)) {
                        prefix = attr.getLocalName();
                    }

                    // prefix stays null for attributes that are not declarations, and for
                    // declarations whose local name is unavailable, so neither case ever produces
                    // a record.
                    if (prefix != null) {
                        if (!defPrefix.equals(prefix)) {

                            // The record layout matches the recommended-prefix check: code 1, the
                            // URI, the expected prefix and the actual prefix, which may be
                            // "<NULL>".
                            this.descriptionArrayList.add(new Integer(1));
                            this.descriptionArrayList.add(attrValue);
                            this.descriptionArrayList.add(defPrefix);
                            this.descriptionArrayList.add(prefix);

                            ok = false;

                        }

                    }

                } //if終わり

            } //if終わり

        }

        //子要素が存在する場合は再帰呼び出しを行う。
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {

            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (!checkDefaultNaespacePrefix((Element)n, prefixMap)) {
                    ok = false;
                }

            }

        } //for終わり

        return ok;

    } //checkDefaultNaespacePrefixメソッド終わり

    /**
     * Treats the element's whole content as a QName and tells whether it uses the given prefix.
     * Text children are concatenated first, so content split across several text nodes is read as
     * one string.
     */
    private boolean checkTextNodeAsQName(Element e, String prefix) {

        String s = "";

        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {

            Node n = nl.item(i);
            // Any child that is not plain text, such as a child element, comment or CDATA section,
            // makes the content count as not a QName.
            if (n.getNodeType() != Node.TEXT_NODE) {
                return false;
            } else {
                s += n.getNodeValue();
            }

        } //for終わり

        int pos = -1;
        // "<NULL>" asks whether the default namespace is used, which holds when the text has no
        // colon at all, e.g. "JPY".
        if ("<NULL>".equals(prefix)) {

            if (s.indexOf(":") < 0) {
                return true;
            } else {
                return false;
            }

        } else {
            // Only the part before the first colon is compared: "iso4217:JPY" against prefix
            // "iso4217" gives true. Text without a colon yields "", which matches no real prefix.
            pos = s.indexOf(':');

            if (pos < 0) {
                s = "";
            } else {
                s = s.substring(0, pos);
            }

            return s.equals(prefix);
        }

    } //checkTextNodeAsQNameメソッド終わり

    /**
     * Applies the same prefix test as checkTextNodeAsQName to an attribute value, such as
     * dimension, instead of element text.
     */
    private boolean checkTextAsQName(String s, String prefix) {

        int pos = -1;
        if ("<NULL>".equals(prefix)) {

            if (s.indexOf(":") < 0) {
                return true;
            } else {
                return false;
            }

        } else {
            pos = s.indexOf(':');

            if (pos < 0) {
                s = "";
            } else {
                s = s.substring(0, pos);
            }

            return s.equals(prefix);
        }

    } //checkTextAsQNameメソッド終わり

    /**
     * Decides whether the declaration prefix→nsURI is used at n or anywhere below it, and stops at
     * the first use found. Uses include element names, attribute names and QName-valued content:
     * xbrli:measure text, xbrldi explicitMember text and dimension, typedMember dimension, and
     * items whose schema type is xbrli:QNameItemType. isRoot marks the element that carries the
     * declaration itself.
     */
    private boolean checkTheNamespaceIsUsed(Node n,
                                            String prefix,
                                            String nsURI,
                                            TaxonomySet ts,
                                            boolean isRoot) {

        boolean ok = false;

        short nodeType = n.getNodeType();

        // Only elements can hold a use; other node kinds return false, and their siblings are
        // still reached through the parent's child loop.
        if (nodeType == Node.COMMENT_NODE) {
            return false;
        } else if (nodeType == Node.CDATA_SECTION_NODE) {
            return false;
        } else if (nodeType == Node.PROCESSING_INSTRUCTION_NODE) {
            return false;
        } else if (nodeType == Node.TEXT_NODE) {
            return false;
        } else if (nodeType == Node.ELEMENT_NODE) {

            Element e = (Element)n;

            //ルート以外の要素で同じprefixが再定義されている場合は使用されていないとみなす
            NamedNodeMap nnm = e.getAttributes();
            // A descendant that redeclares the same prefix (or, for "<NULL>", the default
            // namespace) shadows the declaration, so its whole subtree is skipped and counts as
            // unused.
            for (int i = 0; i < nnm.getLength(); i++) {

                Attr attr = (Attr)nnm.item(i);
                String attrName = attr.getName();
                String attrValue = attr.getValue();

                String firstDefPfx = "";
                if (XMLBasedDataChecker.XMLNS.equals(attrName)) {
                    firstDefPfx = "<NULL>";
                } else if (attrName.startsWith(XMLBasedDataChecker.XMLNS)) {
                    firstDefPfx = attr.getLocalName();
                }

                // The root is exempt because its own declaration is the one being tested.
                if (!isRoot && prefix.equals(firstDefPfx)) {
                    return false;
                }

            } //for終わり

            // An element counts as a use when both its prefix and its namespace URI match; a null
            // element prefix matches the "<NULL>" token for the default namespace.
            String elementNSURI = e.getNamespaceURI();
            String elementPfx = e.getPrefix();

            //要素のprefixと名前空間のチェック
            if (((elementPfx == null && prefix.equals("<NULL>"))
                 || (elementPfx != null && elementPfx.equals(prefix)))
                && nsURI.equals(elementNSURI)) {
                return true;
            }

            //属性のprefixと名前空間のチェック
            NamedNodeMap nnmA = e.getAttributes();
            // Attributes are checked the same way. An ordinary unprefixed attribute has no
            // namespace URI, so the URI comparison keeps it from matching "<NULL>".
            for (int i = 0; i < nnmA.getLength(); i++) {

                Attr attrA = (Attr)nnmA.item(i);

                String elementNSURI_AA = attrA.getNamespaceURI();
                String elementPfx_AA = attrA.getPrefix();

                if (((elementPfx_AA == null && prefix.equals("<NULL>"))
                     || (elementPfx_AA != null
                         && elementPfx_AA.equals(prefix)))
                    && nsURI.equals(elementNSURI_AA)) {
                    return true;
                }

            }

            // If no name uses the declaration, QName-valued content still can, and which content
            // is read depends on the element's namespace.
            if (URI_XBRLI.equals(elementNSURI)) {

                //measureの内容はQNameとしてチェック
                String elmName = e.getLocalName();
                // Measure text such as "iso4217:JPY" uses the iso4217 prefix even though no
                // element or attribute name carries it.
                if ("measure".equals(elmName)) {

                    if (checkTextNodeAsQName(e, prefix)) {
                        return true;
                    }

                }

            } else if (URI_XBRLDI.equals(elementNSURI)) {

                String elmName = e.getLocalName();
                //explicitMemberの内容と、explicitMember/typedMemberの@dimensionをチェック

                if ("explicitMember".equals(elmName)) {

                    if (checkTextNodeAsQName(e, prefix)) {
                        return true;
                    }

                    // getAttribute gives the dimension QName, e.g. "ns:Axis", so explicitMember
                    // counts as a use through either its member text or its dimension.
                    String dimension = e.getAttribute("dimension");
                    if (checkTextAsQName(dimension, prefix)) {
                        return true;
                    }

                } else if ("typedMember".equals(elmName)) {
                    String dimension = e.getAttribute("dimension");
                    if (checkTextAsQName(dimension, prefix)) {
                        return true;
                    }

                }

            } else if (URI_LINK.equals(elementNSURI)
                       || URI_XLINK.equals(nsURI)
                       || URI_XSI.equals(nsURI) || URI_ISO4217.equals(nsURI)) {
                //リンクベース要素は無視。

            } else {
                //QNameItemType型の要素であれば内容をQNameとしてチェック

                if (elementNSURI != null) {

                    // Reached for elements outside the xbrli, xbrldi and link namespaces, when the
                    // tested URI is not xlink, xsi or iso4217. The element is looked up in the
                    // taxonomy schema for its own namespace; an element with no schema or no
                    // declaration is not read as a QName.
                    XMLSchema xs = ts.getXMLSchema(elementNSURI);
                    if (xs != null) {

                        ElementDecl ed = null;
                        String localName = e.getLocalName();
                        if (localName != null) {
                            ed = xs.getElementDeclByName(localName);
                        }

                        if (ed != null) {

                            String typeNSURI = ed.getTypeNamespaceURI();
                            // Only items typed xbrli:QNameItemType have their text read as a
                            // QName.
                            if (URI_XBRLI.equals(typeNSURI)
                                && "QNameItemType".equals(ed.getTypeLocalName())) {

                                if (checkTextNodeAsQName(e, prefix)) {
                                    return true;
                                }

                            }

                        }

                    } //if終わり

                }

            }

            //子要素が存在する場合は再帰呼び出しを行う。
            NodeList nl = e.getChildNodes();
            // Descends with isRoot false, so redeclarations below the declaring element shadow it;
            // returns as soon as one child subtree uses the declaration.
            for (int i = 0; i < nl.getLength(); i++) {

                Node childn = nl.item(i);
                if (childn.getNodeType() == Node.ELEMENT_NODE) {
                    if (checkTheNamespaceIsUsed(childn, prefix, nsURI, ts,
                                                false)) {
                        return true;
                    }

                }

            }

        }

        return ok;

    } //checkTheNamespaceIsUsedメソッド終わり

    /**
     * For every element in the subtree, collects the namespace declarations made on that element.
     * It then reports each one that checkTheNamespaceIsUsed finds unused within that element's own
     * subtree.
     */
    private boolean checkNamespaceUsed(Element e, TaxonomySet ts) {

        boolean ok = true;

        ArrayList prefixs = new ArrayList();
        ArrayList nsURIs = new ArrayList();

        String nsURI = null;

        //1.Attributeで定義されているprefixを収集

        NamedNodeMap nnm = e.getAttributes();
        // prefixs and nsURIs are parallel lists: index i holds one declaration's prefix ("<NULL>"
        // for plain xmlns) and its URI.
        for (int i = 0; i < nnm.getLength(); i++) {

            Attr attr = (Attr)nnm.item(i);
            String attrName = attr.getName();
            String attrValue = attr.getValue();

            String prefix = "";
            if (XMLBasedDataChecker.XMLNS.equals(attrName)) {

                prefix = "<NULL>";
                nsURI = attrValue;
                prefixs.add(prefix);
                nsURIs.add(nsURI);

            } else if (attrName.startsWith(XMLBasedDataChecker.XMLNS)) {
                prefix = attr.getLocalName();
                nsURI = attrValue;
                // A prefixed declaration whose local name is unavailable is not collected, so it
                // is never reported.
                if (prefix != null) {
                    prefixs.add(prefix);
                    nsURIs.add(nsURI);
                }

            } //if終わり

        }

        //2.収集したprefixが要素中で使用されているかチェック
        //使用されていなければNGとして返す
        for (int i = 0; i < prefixs.size(); i++) {

            String prefix = (String)prefixs.get(i);
            String attrSampleValue = (String)nsURIs.get(i);

            // Rebuilds the declaration's attribute name for the report: prefix "ns" gives
            // "xmlns:ns", and "<NULL>" gives "xmlns".
            String attrName = XMLNS;
            if (!"<NULL>".equals(prefix)) {
                attrName = XMLNS + ":" + prefix;
            }

            //使用されていない場合はXPath文字列と共にエラー情報を作成
            if (!checkTheNamespaceIsUsed(e, prefix, attrSampleValue, ts, true)) {

                // An unused declaration fails the check. isRoot was passed as true, so the
                // declaring element's own declaration did not shadow itself.
                ok = false;

                String xpathLoc = getXPathString(e);

                String id = e.getAttribute("id");
                // Both a null and an empty id count as having no id.
                boolean hasId = (id != null && !"".equals(id));

                // With an id the record is code 1 plus five strings: attribute name, URI, element
                // name, XPath and id. Without an id it is code 3 with the first four strings.
                if (hasId) {
                    this.descriptionArrayList.add(new Integer(1));
                } else {
                    this.descriptionArrayList.add(new Integer(3));
                }

                this.descriptionArrayList.add(attrName); //属性名
                this.descriptionArrayList.add(attrSampleValue); //属性値
                this.descriptionArrayList.add(e.getNodeName()); //エレメント名
                this.descriptionArrayList.add(xpathLoc); //XPathString
                if (hasId) {
                    this.descriptionArrayList.add(id);
                }

            } //if終わり

        }

        //再帰呼び出しで配下も実行
        NodeList nl = e.getChildNodes();
        // Each element child is checked against its own declarations, so declarations deeper in
        // the tree are reported too.
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (!checkNamespaceUsed((Element)n, ts)) {
                    ok = false;
                }

            }

        } //for終わり

        return ok;

    } //checkNamespaceUsedメソッド終わり

    /**
     * Earlier records stay in the list; this check appends after them.
     */
    public boolean checkAllNamespaceDeclsUsed(Element e, TaxonomySet ts) {

        boolean valid = true;

        // Header code 2 comes before this check's per-declaration records, which use codes 1 and
        // 3.
        this.descriptionArrayList.add(new Integer(2));

        valid = checkNamespaceUsed(e, ts);

        return valid;

    } //checkAllNamespaceDeclsUsedメソッド終わり

    /**
     * Checks the schemaLocation hints in the subtree of e and appends after any earlier records.
     */
    public boolean checkIrrelevantSchemaLocationHint(Element e, TaxonomySet ts) {

        boolean valid = true;

        // Header code 1 comes before this check's records, which use codes 2 to 5.
        this.descriptionArrayList.add(new Integer(1));

        valid = checkIrrevantSchemaLocation(e, ts);

        return valid;

    } //checkIrrelevantSchemaLocationHintメソッド終わり

    /**
     * For each element that has xsi:schemaLocation, reports a value that does not split into
     * namespace/location pairs. Otherwise it reports each listed namespace that no element or
     * attribute in that element's subtree uses.
     */
    private boolean checkIrrevantSchemaLocation(Element e, TaxonomySet ts) {

        boolean ok = true;

        ArrayList nsList = new ArrayList();

        //xsi:schemaLocationに記述された名前空間が要素中で使用されているかチェックし、
        //使用されていない場合はXPath文字列(とid)付きでエラー情報を作成する

        Attr attr =
                e.getAttributeNodeNS(XMLBasedDataChecker.URI_XSI, "schemaLocation");
        // The attribute is looked up by namespace URI and local name, so it is found whatever
        // prefix it is written with, provided the DOM is namespace aware.
        if (attr != null) {

            String attrValue = attr.getValue();

            StringTokenizer st = new StringTokenizer(attrValue);
            // The value must be whitespace-separated pairs; "urn:a a.xsd urn:b" has three tokens,
            // so it is reported and no namespace is checked.
            if (st.countTokens() % 2 != 0) {
                ok = false;
                String id = "";
                String xpathLoc = "";

                xpathLoc = getXPathString(e);
                id = e.getAttribute("id");
                boolean hasId = (id != null && !"".equals(id));

                // A malformed value gives code 2 with the value, element name and XPath, or code 3
                // with the id appended.
                int errId = 2;
                if (hasId) {
                    errId = 3;
                }

                this.descriptionArrayList.add(new Integer(errId));
                this.descriptionArrayList.add(attr.getValue());
                this.descriptionArrayList.add(e.getNodeName());
                this.descriptionArrayList.add(xpathLoc);
                if (hasId) {
                    this.descriptionArrayList.add(id);
                }

            } else {

                // An even count guarantees that the second nextToken succeeds. Only the first
                // token of each pair, the namespace, is kept, and the location is dropped. A value
                // with zero tokens leads to no checks.
                while (st.hasMoreTokens()) {

                    nsList.add(st.nextToken());
                    st.nextToken();

                }

                // Each namespace is searched from the hinting element downward, not across the
                // whole document.
                for (int i = 0; i < nsList.size(); i++) {

                    String nsuri = (String)nsList.get(i);

                    //使用されていない場合はXPath文字列と共にエラー情報を作成
                    if (!checkTheNamespaceIsUsed(e, nsuri, ts, true)) {

                        ok = false;

                        String id = "";
                        String xpathLoc = "";

                        xpathLoc = getXPathString(e);
                        id = e.getAttribute("id");
                        boolean hasId = (id != null && !"".equals(id));

                        // An unused namespace gives code 4 with the URI, element name and XPath,
                        // or code 5 with the id appended.
                        int errId = 4;
                        if (hasId) {
                            errId = 5;
                        }

                        this.descriptionArrayList.add(new Integer(errId));
                        this.descriptionArrayList.add(nsuri);
                        this.descriptionArrayList.add(e.getNodeName());
                        this.descriptionArrayList.add(xpathLoc);
                        if (hasId) {
                            this.descriptionArrayList.add(id);
                        }

                    } //if終わり

                }

            } //if終わり

        }

        //再帰呼び出しで配下も実行
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {

            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (!checkIrrevantSchemaLocation((Element)n, ts)) {
                    ok = false;
                }

            }

        } //for終わり

        return ok;

    } //checkIrrevantSchemaLocationメソッド終わり

    /**
     * A looser test used for schemaLocation: a namespace counts as used when any element or
     * attribute at n or below is in it. Prefixes and redeclarations are ignored, and QName text is
     * not examined.
     */
    private boolean checkTheNamespaceIsUsed(Node n,
                                            String nsuri,
                                            TaxonomySet ts,
                                            boolean isRoot) {

        boolean ok = false;

        short nodeType = n.getNodeType();

        if (nodeType == Node.COMMENT_NODE) {
            return false;
        } else if (nodeType == Node.CDATA_SECTION_NODE) {
            return false;
        } else if (nodeType == Node.PROCESSING_INSTRUCTION_NODE) {
            return false;
        } else if (nodeType == Node.TEXT_NODE) {
            return false;
        } else if (nodeType == Node.ELEMENT_NODE) {

            // The element's own namespace URI is compared first, then each attribute's namespace.
            Element e = (Element)n;

            //要素の名前空間チェック
            if (nsuri.equals(e.getNamespaceURI())) {
                return true;
            }

            //属性の名前空間チェック
            NamedNodeMap nnmA = e.getAttributes();
            for (int i = 0; i < nnmA.getLength(); i++) {

                Attr attrA = (Attr)nnmA.item(i);
                String aNS = attrA.getNamespaceURI();
                if (nsuri.equals(aNS)) {
                    return true;
                }

            }

            //子要素が存在する場合は再帰呼び出しを行う。
            NodeList nl = e.getChildNodes();
            // Searches depth-first over element children and stops at the first match.
            for (int i = 0; i < nl.getLength(); i++) {

                Node childn = nl.item(i);
                if (childn.getNodeType() == Node.ELEMENT_NODE) {
                    if (checkTheNamespaceIsUsed(childn, nsuri, ts, false)) {
                        return true;
                    }

                }

            }

        }

        return ok;

    } //checkTheNamespaceIsUsedメソッド終わり

    /**
     * Checks that the direct children of e appear in the order schemaRef, linkbaseRef, roleRef,
     * arcroleRef, context, unit, facts, footnoteLink. Only the first out-of-order child is
     * reported, and grandchildren are not visited.
     */
    public boolean checkElementOrder(Element e) {

        boolean ok = true;

        // Holds the highest section reached so far, using the numbering below. A child is accepted
        // when its section is at least this value, which then rises to it, so repeated elements of
        // one section pass.
        int currentSection = 0;

        /* フローを以下のようにする。
           次の値の要素が出てきた場合は、正しいことになる。
           もし、
                1)それより小さい値のものが出てきた場合は、NG
                2)それより大きい値のものが出てきた場合は、一旦その区間を終了(最終位置を上書きするだけ)
          0: schemaRef
          1: linkbaseRef
          2: roleRef
          3: arcroleRef
          4: context
          5: unit
          6: その他の要素(FACTS)
          7: footnoteLink
         */

        // Elementの直下の子要素すべてに対して処理実行
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {

            Node node = nl.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {

                String nsURI = node.getNamespaceURI();
                String eleName = node.getLocalName();

                // In the xbrli namespace only context and unit count; any other xbrli element is
                // passed over without moving the section.
                if (URI_XBRLI.equals(nsURI)) {
                    if ("context".equals(eleName)) {

                        int expcted = 4;
                        if (currentSection < expcted) {
                            currentSection = expcted;
                        }

                        // After raising, currentSection can exceed expcted only when a later
                        // section was already seen. For example, with schemaRef, unit, context,
                        // currentSection is 5 at context, so [1, "unit"] is recorded.
                        if (currentSection == expcted) {
                            //OK
                        } else {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(1));
                            this.descriptionArrayList.add(currentPositionString);

                            // This break leaves the child loop, so scanning stops after the first
                            // misordered child.
                            break;
                        }

                    } else if ("unit".equals(eleName)) {

                        int expcted = 5;
                        if (currentSection < expcted) {
                            currentSection = expcted;
                        }

                        if (currentSection == expcted) {
                            //OK
                        } else {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(2));
                            this.descriptionArrayList.add(currentPositionString);

                            break;
                        }

                    }

                } else if (URI_LINK.equals(nsURI)) {

                    // schemaRef never raises the section. Any number of them pass while nothing
                    // else has been seen, but one after any later element gives code 3.
                    if ("schemaRef".equals(eleName)) {

                        if (currentSection != 0) {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(3));
                            this.descriptionArrayList.add(currentPositionString);

                            break;
                        }

                    } else if ("linkbaseRef".equals(eleName)) {

                        // A linkbaseRef after a context, for example, records [4, "context"].
                        int expcted = 1;
                        if (currentSection < expcted) {
                            currentSection = expcted;
                        }

                        if (currentSection == expcted) {
                            //OK
                        } else {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(4));
                            this.descriptionArrayList.add(currentPositionString);

                            break;
                        }

                    } else if ("arcroleRef".equals(eleName)) {

                        // arcroleRef is section 3 and roleRef is section 2, so a roleRef after an
                        // arcroleRef fails with [6, "arcroleRef"].
                        int expcted = 3;
                        if (currentSection < expcted) {
                            currentSection = expcted;
                        }

                        if (currentSection == expcted) {
                            //OK
                        } else {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(5));
                            this.descriptionArrayList.add(currentPositionString);

                            break;
                        }

                    } else if ("roleRef".equals(eleName)) {

                        int expcted = 2;
                        if (currentSection < expcted) {
                            currentSection = expcted;
                        }

                        if (currentSection == expcted) {
                            //OK
                        } else {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(6));
                            this.descriptionArrayList.add(currentPositionString);

                            break;
                        }

                    } else if ("footnoteLink".equals(eleName)) {

                        // footnoteLink is the highest section, so no higher one can already be
                        // reached and it always passes. Other link-namespace elements match no
                        // branch and do not move the section.
                        int expcted = 7;
                        if (currentSection < expcted) {
                            currentSection = expcted;
                        }

                        if (currentSection == expcted) {
                            //OK
                        } else {

                            String currentPositionString = "";
                            switch (currentSection) {

                            case 0:
                                currentPositionString = "";
                                break;
                            case 1:
                                currentPositionString = "linkbaseRef";
                                break;
                            case 2:
                                currentPositionString = "roleRef";
                                break;
                            case 3:
                                currentPositionString = "arcroleRef";
                                break;
                            case 4:
                                currentPositionString = "context";
                                break;
                            case 5:
                                currentPositionString = "unit";
                                break;
                            case 6:
                                currentPositionString = "FACTS";
                                break;
                            case 7:
                                currentPositionString = "footnoteLink";
                                break;
                            default:
                                currentPositionString = "UNKNOWN";
                                break;
                            }

                            ok = false;

                            this.descriptionArrayList.add(new Integer(7));
                            this.descriptionArrayList.add(currentPositionString);

                            break;
                        }

                    }

                }

                else {

                    //xbrli・link以外の名前空間の要素はファクトとして扱う
                    int expcted = 6;
                    // Every element outside xbrli and link, including one with no namespace, is a
                    // fact in section 6. A fact after a footnoteLink is the only way to fail here.
                    if (currentSection < expcted) {
                        currentSection = expcted;
                    }

                    if (currentSection == expcted) {
                        //OK
                    } else {

                        String currentPositionString = "";
                        switch (currentSection) {

                        case 0:
                            currentPositionString = "";
                            break;
                        case 1:
                            currentPositionString = "linkbaseRef";
                            break;
                        case 2:
                            currentPositionString = "roleRef";
                            break;
                        case 3:
                            currentPositionString = "arcroleRef";
                            break;
                        case 4:
                            currentPositionString = "context";
                            break;
                        case 5:
                            currentPositionString = "unit";
                            break;
                        case 6:
                            currentPositionString = "FACTS";
                            break;
                        case 7:
                            currentPositionString = "footnoteLink";
                            break;
                        default:
                            currentPositionString = "UNKNOWN";
                            break;
                        }

                        ok = false;

                        // Unlike the other codes, code 8 is appended alone, and the section name
                        // computed above is not added.
                        this.descriptionArrayList.add(new Integer(8));

                        break;
                    }

                }

            } //要素のif終わり

        } //for終わり

        // True when every direct child was in order, or when e has no element children.
        return ok;

    } //checkElementOrderメソッド終わり

    //コメント要素の存在チェック
    public boolean checkCommentExistense(Document doc) {

        //Document要素配下要素
        NodeList nl = doc.getChildNodes();
        // Searches the whole document, including comments placed before or after the root element,
        // and stops at the first comment found.
        for (int i = 0; i < nl.getLength(); i++) {

            if (checkComment(nl.item(i))) {
                return true;
            }

        } //for終わり

        return false;

    } //checkCommentExistense

    //コメント要素の存在チェック
    private boolean checkComment(Node n) {

        // Searches depth-first: elements recurse into their children, and other node kinds such as
        // text, CDATA or processing instructions are skipped.
        switch (n.getNodeType()) {

        case Node.ELEMENT_NODE:

            if (n.hasChildNodes()) {
                NodeList nl = n.getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    if (checkComment(nl.item(i))) {
                        return true;
                    }
                }
            }

            break;

        case Node.COMMENT_NODE:
            // Only the first comment is recorded, as code 1 followed by its text.
            this.descriptionArrayList.add(new Integer(1));
            this.descriptionArrayList.add(n.getNodeValue());
            return true;
        }

        return false;

    } //checkComment

    /**
     * Builds a positional XPath by prepending each ancestor element's step. Steps use getNodeName,
     * so prefixes are kept as written; the third xbrli:context under xbrli:xbrl gives
     * /xbrli:xbrl[1]/xbrli:context[3].
     */
    private static String getXPathString(Element element) {

        //Normal Xpath
        //e.g) /xbrl[1]/xbrli:context[4]/xbrli:entity[1]/xbrli:identifier[1]

        int elementPos = getXPathPosition(element);
        String xPath = "/" + element.getNodeName() + "[" + elementPos + "]";

        //親要素が存在する場合は親要素のXPath文字列を前に連結
        Node parent = element.getParentNode();
        // The root element's parent is the Document node, which is not an element, so the
        // recursion ends there.
        if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE) {
            xPath = getXPathString((Element)parent) + xPath;
        }

        return xPath;

    } //getXPathStringメソッド終わり

    /*** 位置計算*****/
    private static int getXPathPosition(Node element) {

        // Computes a 1-based position among same-named siblings by counting earlier element
        // siblings with an identical qualified name. Two names that use different prefixes for one
        // namespace are therefore counted apart.
        int elementPos = 1;
        String nodeName = element.getNodeName();

        /********位置調査******/

        Node preSib = element.getPreviousSibling();

        while (preSib != null) {

            if (preSib.getNodeType() == Node.ELEMENT_NODE) {
                if (nodeName.equals(preSib.getNodeName())) {
                    elementPos++;
                }
            } //if終わり

            preSib = preSib.getPreviousSibling();

        }

        return elementPos;

    } //getXPathPositionメソッド終わり

}
