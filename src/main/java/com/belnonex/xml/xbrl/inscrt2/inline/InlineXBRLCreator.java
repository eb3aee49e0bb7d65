/*
 * Builds Inline XBRL markup from an XBRL instance and its DOM document. The constructor indexes
 * the instance first: it numbers its tuples, gives each footnote reached through the footnote link
 * a unique id, and picks a number format from the default locale. Callers then turn each fact they
 * show into an ix:nonNumeric or ix:nonFraction fragment with createValueFragment, may emit
 * footnotes with createFootnoteElement, and record shown items with addDisplayedItem. Last,
 * createHeaderElement gathers references, contexts and units, plus the facts, tuples and footnotes
 * not yet shown, into an ix:header, so it must run after all display calls.
 */
package com.belnonex.xml.xbrl.inscrt2.inline;

import com.belnonex.xml.xbrl.util.HTMLUtils;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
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
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inline XBRL  documentを生成するクラス.
 * このクラスは次のように使用する。
 *  
 *  <pre>
 *  InlineXBRLCreator creator = new InlineXBRLCreator(instance, instanceDoc);
 *  
 *  // 出力時の判定処理
 *  if (displayCondition) {
 *     Element element = ...;
 *     Item item = ...;
 *     DocumentFragment frag = creator.createValueFragment(doc, item, value, scale);
 *     element.appendChild(frag);
 *     creator.addDisplayedItem(item);
 *  } 
 *  else {
 *     element.appendChild(doc.createTextNode(value));
 *  }
 *  
 *  Element header = creator.createHeaderElement(doc);
 * </pre>
 *
 */
public class InlineXBRLCreator {
    /**
     * Source instance; it supplies the facts, tuples, footnote link and the namespace prefixes
     * used when building qualified names.
     */
    private Instance instance;
    /**
     * DOM of the same instance; only its root's direct children are read, when the header copies
     * reference and resource elements.
     */
    private Document instanceDoc;

    /**
     * Items already rendered in the body; createHeaderElement skips them, and createValueFragment
     * renders them as plain text unless duplicates are allowed.
     */
    private Set displayedItems;
    
    /**
     * Maps each fact id already written to its Item, so a repeated id can be renamed with a
     * numeric suffix; it is shared by every fragment this creator builds, header included.
     */
    private Map idObjMap = new HashMap();
    /**
     * Local names of root children copied into ix:references.
     */
    private Set elementNamesInReference;
    /**
     * Local names of root children copied into ix:resources.
     */
    private Set elementNamesInResource;
    /**
     * Footnotes already handed out by createFootnoteElement; the header leaves these out of
     * ix:hidden.
     */
    private Set displayedFootnotes;
    /**
     * Footnote to unique footnoteID, filled once in the constructor and read whenever footnoteID
     * or footnoteRefs values are written.
     */
    private Map footnoteIdMap;
    /**
     * Footnote to the first anchor element found linking to it, used when no fact element is
     * passed in.
     */
    private Map footnoteUserElementMap;
    /**
     * Tuple to its generated tupleID, used for both ix:tuple tupleID and the tupleRef of its
     * children.
     */
    private Map tupleIDMap;
    /**
     * Value of the ix format attribute; it stays null when the locale's decimal separator is
     * neither '.' nor ',', and then no format attribute is ever written.
     */
    private String formatAttrValue;
    private Pattern formatPattern;
    
    
    /**
     * When false, an item already marked displayed is rendered as bare text instead of a second ix
     * fact.
     */
    private boolean allowDuplicates = false;
    /**
     * Turns off footnote elements and footnoteRefs attributes as a whole.
     */
    private boolean outputFootnotes = true;
    /**
     * Turns off writing and de-duplicating the id attribute on fact elements.
     */
    private boolean outputFactIds = true;
    
    /**
     * インスタンスを生成する.  
     *
     * @param instance  対応するインスタンス
     * @param instanceDoc  対応するインスタンスのドキュメント
     */
    public InlineXBRLCreator(Instance instance, Document instanceDoc) {
        this.instance = instance;
        this.instanceDoc = instanceDoc;
        // Sets are filled before any tuple or footnote lookup, since later methods read them
        // without null checks.
        this.displayedItems = new HashSet();
        
        this.elementNamesInReference = new HashSet();
        String[] nameList = { "schemaRef", "linkbaseRef" };
        for (int i = 0; i < nameList.length; ++i) {
            String name = nameList[i];
            elementNamesInReference.add(name);
        }
        this.elementNamesInResource = new HashSet();
        String[] nameList2 = { "roleRef", "arcroleRef", "context", "unit" };
        for (int i = 0; i < nameList2.length; ++i) {
            String name = nameList2[i];
            elementNamesInResource.add(name);
        }        

        this.displayedFootnotes = new HashSet();
        this.footnoteIdMap = new HashMap();
        this.footnoteUserElementMap = new HashMap();

        // The default-locale DecimalFormat decides the format; for example, a locale that uses ','
        // as its decimal separator gets ixt:numcommadecimal and a grouping pattern with '.'
        // between groups of three.
        DecimalFormatSymbols sym = new DecimalFormat().getDecimalFormatSymbols();
        char dsep = sym.getDecimalSeparator();
        char gsep = sym.getGroupingSeparator();
        
        if (dsep == '.') {
            this.formatAttrValue = "ixt:numdotdecimal";
            this.formatPattern = Pattern.compile("\\d{1,3}(,\\d{3,3})*(\\.\\d+)?");
        } else if (dsep == ',') {
            this.formatAttrValue = "ixt:numcommadecimal";
            this.formatPattern = Pattern.compile("\\d{1,3}(\\.\\d{3,3})*(,\\d+)?");
        }
        
        this.tupleIDMap = new HashMap();
        // 4 = tuple
        InstanceElementList tupleElementList = 
            instance.getDescendantsAndSelf((short) 4);
        // IDs follow list order and start at 1, so the first tuple is "tuple1" and the third is
        // "tuple3".
        for (int i = 0, size = tupleElementList.size(); i < size; ++i) {
            InstanceElement elem = tupleElementList.get(i);
            tupleIDMap.put(elem, "tuple" + (i + 1));
        }
        
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchorList = footnoteLink.getAnchors();
        // Walks each anchor of the footnote link and each footnote it points to; a footnote
        // reached from several anchors keeps the id and anchor from its first visit.
        for (int i = 0, size = anchorList.size(); i < size; ++i) {
            LinkModelList lmList = footnoteLink
                .getResourceModels(anchorList.get(i), ResourceLink.FILTER_DO_NOTHING, null, null);

            for (int j = 0, size2 = lmList.size(); j < size2; ++j) {
                ResourceLinkModel lm = (ResourceLinkModel) lmList.get(j);
                Footnote footnote = (Footnote) lm.getResource();
                if (!footnoteIdMap.containsKey(footnote)) {
                    String dstLabel = lm.getLinkInformation().getDestLocator().getLabel();
                    // The destination locator's label is the base id, with a suffix added when
                    // that label was already given to another footnote.
                    String id = getUniqueId(footnoteIdMap.values(), dstLabel); 
                    footnoteIdMap.put(footnote, id);
                    footnoteUserElementMap.put(footnote, lm.getAnchor());
                }
            }
        }
        
    }
    
    /**
     * Itemを出力済みとしてマーキングする. 
     * マーキングされたItemは{@link #createHeaderElement(Document)}で
     * <tt>hidden</tt>要素に出力されない.
     *
     * @param item 出力済みのItem
     */
    public void addDisplayedItem(Item item) {
        this.displayedItems.add(item);
    }
    
    /**
     * ファクトが出力された後のヘッダ要素を生成する.
     * メソッドが呼び出されてファクトをすべて処理した後、
     * このメソッドは出力されなかったItemのノードを作成する.
     *
     *
     * @param doc {@link org.w3c.dom.Document}を生成するための
     * ファクトリクラス。通常は、元インスタンスのdocという
     * {@link org.w3c.dom.Document}のインスタンスを指定すればよい。
     * @return 生成された<tt>ix:header</tt>要素
     */
    public Element createHeaderElement(Document doc) {
        // The header gets three children in a fixed order: hidden, references, resources. Hidden
        // is removed at the end if nothing was added to it.
        Element headerElem = createIXElement(doc, "header");

        Element hidden = createIXElement(doc, "hidden");
        headerElem.appendChild(hidden);

        Element refElem = createIXElement(doc, "references");
        headerElem.appendChild(refElem);
        
        Element rsrcElem = createIXElement(doc, "resources");
        headerElem.appendChild(rsrcElem);
        
        // 参照情報をコピー
        NodeList refElemList = instanceDoc.getDocumentElement().getChildNodes();
        // Only direct children of the instance root are checked, and only those in the XBRL
        // instance or linkbase namespace; matching ones are deep-imported into the target
        // document.
        for (int i = 0, size = refElemList.getLength(); i < size; ++i) {
            Node n = refElemList.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            Element elem = (Element) n;
            String ns = elem.getNamespaceURI();
            String lpart = elem.getLocalName();
            if (!"http://www.xbrl.org/2003/instance".equals(ns) &&
                !"http://www.xbrl.org/2003/linkbase".equals(ns)) continue;
            
            if (elementNamesInReference.contains(lpart)) {
                Node importElem = doc.importNode(elem, true);
                refElem.appendChild(importElem);
            } else if (elementNamesInResource.contains(lpart)) {
                Node importElem = doc.importNode(elem, true);
                rsrcElem.appendChild(importElem);
            }
        }

        // Despite its name, this list holds every instance element, because the filter is null;
        // items and tuples are handled and other element types are passed over.
        InstanceElementList tupleElementList = 
            instance.getDescendantsAndSelf((InstanceElementFilter) null);
        
        for (int i = 0, size = tupleElementList.size(); i < size; ++i) {
            InstanceElement elem = tupleElementList.get(i);
            if (elem instanceof Item) {
                // 出力済みでないもの
                Item item = (Item) elem;
                // Items the caller already rendered are left out, so ix:hidden holds only the
                // facts that never appeared in the body.
                if (displayedItems.contains(item)) continue;
                
                DocumentFragment valueNodeSet = 
                    createValueFragment(doc, item, item.getSpecifiedValue(), 0, true);
                hidden.appendChild(valueNodeSet);
            } else if (elem instanceof Tuple) {
                Tuple tuple = (Tuple) elem;
                ElementDecl decl = tuple.getElementDecl(); 
                Element tupleElem = createIXElement(doc, "tuple");
                // Tuples always go into ix:hidden, carrying their id and name, and a tupleRef and
                // order when they are nested in another tuple.
                setIXAttribute(tupleElem, "tupleID", getTupleID(tuple));
                setIXAttribute(tupleElem, "name", getQName(decl.getNamespace(), decl.getName()));
                setTupleRefAndOrderAttr(tupleElem, tuple);
                hidden.appendChild(tupleElem);

            }
        }
        
        if (outputFootnotes) {
            FootnoteLink footnoteLink = instance.getFootnoteLink();
            
            // Footnotes not already emitted through createFootnoteElement are placed in ix:hidden,
            // using the anchor recorded in the constructor as the linking fact.
            for (Iterator itr = footnoteIdMap.keySet().iterator(); itr.hasNext();) {
                Footnote footnote = (Footnote) itr.next();
                if (displayedFootnotes.contains(footnote)) continue;
                Element footnoteElem = createFootnoteElementSub(
                    doc, (UserElement) footnoteUserElementMap.get(footnote), footnote);
                if (footnoteElem != null) hidden.appendChild(footnoteElem);
            }
            
        }

        if (hidden.getFirstChild() == null) {
            hidden.getParentNode().removeChild(hidden);
        }
        
        return headerElem;
    }
    
    /**
     * <tt>ix</tt>名前空間のための要素を作成する.
     * 
     * @param doc 作成に使う <tt>Document</tt>
     * @param localName <tt>ix:</tt>名前空間の要素を構成するローカル名
     * @return  作成された <tt>ix:localName</tt> という要素
     */
    public Element createIXElement(Document doc, String localName) {
        // The ix prefix is fixed and does not depend on the instance's own prefix mappings.
        return doc.createElementNS("http://www.xbrl.org/2008/inlineXBRL", 
                "ix:" + localName);
    }

    /**
     * <tt>xbrli</tt>名前空間のための要素を作成する.
     * 
     * @param doc 作成に使う <tt>Document</tt>
     * @param localName <tt>xbrli:</tt>名前空間の要素を構成するローカル名
     * @return  作成された <tt>xbrli:localName</tt> という要素
     */
    public Element createXBRLElement(Document doc, String localName) {
        // The element takes the prefix the instance maps to the XBRL instance namespace; a null or
        // empty prefix yields an unprefixed name in that namespace.
        String instPrefix = 
            instance.getNamespacePrefix("http://www.xbrl.org/2003/instance");
        return doc.createElementNS("http://www.xbrl.org/2003/instance", 
                (instPrefix != null && instPrefix.length() != 0) ?
                (instPrefix + ":" + localName) : localName);
    }

    /**
     * <b>namespace</b>属性と<b>localName</b>属性に
     * 対応するQName名を求める
     * @param namespace
     * @param localName
     * @return 対応するQName名
     */
    public String getQName(String namespace, String localName) {
        // For example, a namespace mapped to prefix "jpfr" and local name "NetSales" give
        // "jpfr:NetSales"; an unmapped or empty prefix gives just "NetSales".
        String prefix = instance.getNamespacePrefix(namespace);
        return (prefix != null && prefix.length() != 0) ?
            (prefix + ":" + localName) : localName;
    }
    
    /**
     * <tt>ix</tt>名前空間のための要素に属性を追加する.
     *
     * @param elem <tt>ix</tt>名前空間の要素
     * @param name 設定する属性の名前
     * @param value 設定する属性の値
     */
    public void setIXAttribute(Element elem, String name, String value) {
        // The attribute is set with no namespace, as ix attributes are unqualified.
        elem.setAttributeNS(null, name, value);
    }

    /**
     * <tt>xbrli</tt>名前空間のための要素に属性を追加する.
     *
     * @param elem <tt>xbrli</tt>名前空間の要素
     * @param name 設定する属性の名前
     * @param value 設定する属性の値
     */
    public void setXBRLAttribute(Element elem, String name, String value) {
        // As in createXBRLElement, the prefix is looked up in the instance, and a missing prefix
        // gives an unprefixed attribute name.
        String instPrefix = 
            instance.getNamespacePrefix("http://www.xbrl.org/2003/instance");
        elem.setAttributeNS("http://www.xbrl.org/2003/instance", 
                (instPrefix != null && instPrefix.length() != 0) ?
                (instPrefix + ":" + name) : name, value);
    }

    /**
     * 一般的な要素に属性を追加する
     *
     * @param elem  <tt>xbrli</tt>名前空間以外の要素
     * @param name 設定する属性の名前
     * @param value 設定する属性の値
     */
    public void setLocalAttribute(Element elem, String name, String value) {
        elem.setAttributeNS(null, name, value);
    }
    
    private String getTupleID(Tuple tuple) {
        // Returns null for any tuple not indexed in the constructor.
        return (String) tupleIDMap.get(tuple);
    }

    /**
     * tuple内要素の順番（1-origin）を求める
     */
    private int getOrder(UserElement item) {
        // Compares by identity against the parent's children; for example, the third child gives
        // 3, and an element not found gives -1.
        InstanceElementList list = item.getParent().getChildren();
        for (int i = 0, size = list.size(); i < size; ++i) {
            if (list.get(i) == item) return i + 1;
        }
        
        return -1;
    }
    
    /**
     * Adds tupleRef and order only when the direct parent is a tuple; top-level facts get neither
     * attribute.
     */
    private void setTupleRefAndOrderAttr(Element elem, UserElement item) {
        InstanceElement parent = item.getParent();
        // 4 = tuple
        if (parent.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) return;
        setIXAttribute(elem, "tupleRef", getTupleID((Tuple) parent));
        setIXAttribute(elem, "order", String.valueOf(getOrder(item)));        
    }

    /**
     * Itemの出力用のDocumentFragmentを生成する. 
     *
     * @param doc  生成に用いる{@link org.w3c.dom.Document}
     * @param item  出力対象となるアイテム.
     * @param value  アイテムの値. NumericItemの場合、スケールは指定可能.
     * @param scale  スケール数値
     *
     * @return アイテムに対応する<tt>ix</tt>要素、
     * またはテキストノードを含む <tt>DocumentFragment</tt>
     */
    public DocumentFragment createValueFragment(Document doc, Item item, String value, int scale) {
        // Public entry for body content; hidden=false keeps the prefix and suffix text around
        // numbers.
        return createValueFragment(doc, item, value, scale, false);
    }
    
    public DocumentFragment createValueFragment(Document doc, 
            Item item, String value, int scale, boolean hidden) 
    {
        // With duplicates disallowed, a second rendering of the same item becomes plain text, so
        // each fact is tagged at most once.
        if (!allowDuplicates && displayedItems.contains(item)) {
            DocumentFragment frag = doc.createDocumentFragment();
            frag.appendChild(doc.createTextNode(value));
            return frag;
        }
        
        ElementDecl decl = item.getElementDecl();
        
        // Fraction declarations are tested first, so they take precedence if a declaration also
        // passes the numeric test.
        if (decl.isFractionItemDecl()) {
            return createFractionFragment(doc, (NumericItem) item, value, hidden);        
        } else if (decl.isNumericItemDecl()) {
            return createNonFractionFragment(doc, (NumericItem) item, value, scale, hidden);
        }
        
        return createNonNumericFragment(doc, item, value, hidden);
    }

    /**
     * 脚注要素を作成する. 出力済みの脚注の場合はnullを返す.
     */
    public Element createFootnoteElement(Document doc, 
        UserElement factItem, Footnote footnote) 
    {
        // Returns null when footnotes are turned off or this footnote was already emitted, so each
        // footnote is placed at most once.
        if (!outputFootnotes) return null;
        if (displayedFootnotes.contains(footnote)) return null;
                
        // The footnote is marked before it is built, so even when no element can be made it will
        // not be retried here or in the header.
        displayedFootnotes.add(footnote);
        return createFootnoteElementSub(doc, factItem, footnote);
    }
    
    private Element createFootnoteElementSub(Document doc, 
            UserElement factItem, Footnote footnote) 
    {
        // A null fact falls back to the anchor stored for this footnote in the constructor.
        if (factItem == null) {
            factItem = (UserElement) footnoteUserElementMap.get(footnote);
        }
        
        LinkInformationList liList = instance.getFootnoteLink()
                .getResolvedLinkInformationList(factItem, footnote, null, null);
        // Returns null when no resolved link joins the fact and the footnote; otherwise only the
        // first link supplies the roles and arcrole.
        if (liList.size() == 0) {
            return null;
        }
        
        LinkInformation li = liList.get(0);

        String destLabel = li.getDestLocator().getLabel();
        String footnoteRole = li.getDestLocator().getRole();
        String linkRole = li.getArc().getOwnerXLinkDecl().getRole();
        String arcRole = li.getArc().getArcrole();
        // The id comes from the constructor's map, so it matches the values written into
        // footnoteRefs.
        String footnoteID = (String) this.footnoteIdMap.get(footnote);

        String lang = footnote.getLanguage();
        
        Element footnoteElem = createIXElement(doc, "footnote");
        setIXAttribute(footnoteElem, "footnoteID", footnoteID);
        setIXAttribute(footnoteElem, "arcrole", arcRole);
        setIXAttribute(footnoteElem, "footnoteLinkRole", linkRole);
        setIXAttribute(footnoteElem, "footnoteRole", footnoteRole);
        // xml:lang is added only when the footnote declares a language.
        if (lang != null) {
            footnoteElem.setAttributeNS("http://www.w3.org/XML/1998/namespace", 
                    "xml:lang", lang); 
        }
        
        // The footnote's child nodes are rebuilt, not imported, into the ix:footnote element.
        NodeList xhtmlNodeList = footnote.getFootnoteElements().getChildNodes();
        outputXHTMLContent(footnoteElem, xhtmlNodeList);
        
        return footnoteElem;
    }
    
    /**
     * Copies elements by local name without a namespace, together with their attributes by local
     * name, and turns text and CDATA into plain text nodes; other node types such as comments are
     * dropped.
     */
    private void outputXHTMLContent(Element targetNode, NodeList nl) {
        Document doc = targetNode.getOwnerDocument();
        
        for (int i = 0, size = nl.getLength(); i < size; ++i) {
            Node node = nl.item(i);
            switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                Element elem = (Element) node;
                Element newElem = doc.createElement(elem.getLocalName());
                targetNode.appendChild(newElem);
                
                NamedNodeMap nnm = elem.getAttributes();
                for (int j = 0, size2 = nnm.getLength(); j < size2; ++j) {
                    Attr attr = (Attr) nnm.item(j);
                    newElem.setAttribute(attr.getLocalName(), attr.getValue());
                }
                
                // Recurses into each copied element, so nesting depth is kept.
                outputXHTMLContent(newElem, elem.getChildNodes());
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                targetNode.appendChild(doc.createTextNode(node.getNodeValue()));
                break;
            }
        }

    }

    /**
     * Appends _2, _3 and so on until the id is new; for example, with "fn" and "fn_2" taken, "fn"
     * becomes "fn_3". The caller adds the result to the collection.
     */
    private String getUniqueId(Collection existingIdList, String id) {
        String tgt = id;
        int count = 2;
        while (existingIdList.contains(tgt)) {
            tgt = id + "_" + (count++);
        }
        
        return tgt;
    }
    /**
     * Builds ix:nonNumeric with name, contextRef and tuple placement, then fills the content from
     * the item's specified value instead of the value argument.
     */
    private DocumentFragment createNonNumericFragment(Document doc, 
            Item item, String value, boolean hidden) 
    {
        DocumentFragment df = doc.createDocumentFragment();
        ElementDecl decl = item.getElementDecl();
        
        Element nonNumericElem = createIXElement(doc, "nonNumeric");

        setIXAttribute(nonNumericElem, "name", getQName(decl.getNamespace(), decl.getName()));
        setIXAttribute(nonNumericElem, "contextRef", item.getContext().getId());

        setTupleRefAndOrderAttr(nonNumericElem, item);
        
        // A nil item gets xsi:nil="true" and no content; a non-nil item with a null specified
        // value is left empty.
        if (!item.isNil()) {  // xsi:nil="false"
            if (item.getSpecifiedValue() != null) {
                // Text-block types are parsed as HTML and marked escape="true", while other values
                // are written as text with line breaks turned into br elements.
                if (SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(item.getElementDecl())) {
                    outputTextBlockContent(nonNumericElem, item.getSpecifiedValue());
                    setIXAttribute(nonNumericElem, "escape", "true");
                } else {
                    outputValue(nonNumericElem, item.getSpecifiedValue());
                }
            }
        } else {
            nonNumericElem.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", 
                    "xsi:nil", "true");
        }
        
        // Id and user attributes are copied after the content and before footnoteRefs.
        copyAttributes(nonNumericElem, item);
        String footnoteRefStr = createFootnoteRefsAttribute(item);
        if (footnoteRefStr != null) {
            setIXAttribute(nonNumericElem, "footnoteRefs", String.valueOf(footnoteRefStr));
        }
        
        df.appendChild(nonNumericElem);
        
        return df;
    }

    /**
     * Wraps the text in html and body, parses it, and imports every child of each body element
     * with no namespace into the parent. On an IOException the trace is printed and whatever was
     * appended so far stays.
     */
    protected void outputTextBlockContent(Element parent, String spec) {
        if (spec == null) return;

        try {
            Document doc = 
                HTMLUtils.parseHTML(null, null, 
                    new StringReader("<html><body>" + spec + "</body></html>"));
            
            NodeList nodes = doc.getElementsByTagNameNS(null, "body");
            if (nodes.getLength() == 0) return;

            for (int i = 0, size = nodes.getLength(); i < size; ++i) {
                Element body = (Element) nodes.item(i);
                NodeList childList = body.getChildNodes();
                for (int j = 0, size2 = childList.getLength(); j < size2; ++j) {
                    Node child = childList.item(j);
                    parent.appendChild(parent.getOwnerDocument().importNode(child, true));
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
        
    /**
     * Builds ix:nonFraction with name, contextRef, unitRef, and decimals or else precision; only
     * one of the two is written, and decimals takes precedence.
     */
    private DocumentFragment createNonFractionFragment(Document doc, 
            NumericItem item, String value, int scale, boolean hidden) 
    {
        DocumentFragment df = doc.createDocumentFragment();
        ElementDecl decl = item.getElementDecl();

        Element nonFractionElem = 
            createIXElement(doc, "nonFraction");

        setIXAttribute(nonFractionElem, "name", 
                getQName(decl.getNamespace(), decl.getName()));
        setIXAttribute(nonFractionElem, "contextRef", item.getContext().getId());
        setIXAttribute(nonFractionElem, "unitRef", item.getUnit().getId());
        String decOrPrec = item.getDecimals();
        if (decOrPrec != null) {
            setLocalAttribute(nonFractionElem, "decimals", decOrPrec);
        } else if ((decOrPrec = item.getPrecision()) != null) {
            setLocalAttribute(nonFractionElem, "precision", decOrPrec);
        }
        
        setTupleRefAndOrderAttr(nonFractionElem, item);
        if (!item.isNil()) {  // xsi:nil="false"
            // 前置文字列、数値部分、後置文字列に分割する
            Pattern moneyValuePattern = 
                Pattern.compile("^([^\\d,. ]*)([\\d,. ]+)([^\\d,. ]*)$");
            Matcher m = moneyValuePattern.matcher(value);
            if (m.matches()) {
                String prefixValueStr = m.group(1);
                String valueStr = m.group(2);
                String suffixValueStr = m.group(3);

                // Prefix and suffix are written as plain text outside the ix element, and only for
                // visible output.
                if (!hidden && prefixValueStr != null && prefixValueStr.length() > 0) {
                    df.appendChild(doc.createTextNode(prefixValueStr));
                }
                nonFractionElem.appendChild(doc.createTextNode(valueStr));
                
                copyAttributes(nonFractionElem, item);
                
                // Because the leading "-" is cut off as prefix text, the sign attribute carries a
                // negative value when the item's value is negative or its specified value starts
                // with "-".
                if (item.getValue().signum() < 0 || 
                    (item.getSpecifiedValue() != null && 
                     item.getSpecifiedValue().startsWith("-"))) {
                    setIXAttribute(nonFractionElem, "sign", "-");
                }
                
                // A format is written only when the display text differs from the raw value or is
                // scaled; for example, "1,234" shown for a specified value "1234000" with scale 3
                // gets it, while the hidden copy, which passes the specified value and scale 0,
                // does not.
                if (formatAttrValue != null && 
                    (scale != 0 || !value.equals(item.getSpecifiedValue())) &&
                    formatPattern != null) {
                    setIXAttribute(nonFractionElem, "format", this.formatAttrValue);
                }
                
                // Scale is always written, including "0" for unscaled values.
                setIXAttribute(nonFractionElem, "scale", String.valueOf(scale));
                
                df.appendChild(nonFractionElem);

                if (!hidden && suffixValueStr != null && suffixValueStr.length() > 0) {
                    df.appendChild(doc.createTextNode(suffixValueStr));
                }
            } else {
                // 上では判定が不明確な場合単にそのまま書き込む
                if (!hidden) df.appendChild(doc.createTextNode(value));
                return df;
            }
        } else {
            // A nil item gets an empty element with xsi:nil="true"; the value text is not used.
            df.appendChild(nonFractionElem);

            copyAttributes(nonFractionElem, item);

            nonFractionElem.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", 
                    "xsi:nil", "true");
        }

        // Reached in both the matched and the nil case, so both carry footnoteRefs.
        String footnoteRefStr = createFootnoteRefsAttribute(item);
        if (footnoteRefStr != null) {
            setIXAttribute(nonFractionElem, "footnoteRefs", String.valueOf(footnoteRefStr));
        }

        return df;
    }

    private DocumentFragment createFractionFragment(Document doc, 
            NumericItem item, String value, boolean hidden) 
    {
        return doc.createDocumentFragment();
    }
    
    /**
     * footnoteRefs属性の値を生成する
     */
    private String createFootnoteRefsAttribute(UserElement item) {
        // Returns null when footnotes are turned off or the item has no footnote links, so the
        // attribute is left out entirely.
        if (!outputFootnotes) return null;
        
        // 6 = footnote
        LinkModelList lmList = item.getResourceLinkModels(
                (short) 6, ResourceLink.FILTER_ORDERING, null, null);
        if (lmList.size() == 0) return null;
        StringBuffer buf = new StringBuffer();
        for (int i = 0, size = lmList.size(); i < size; ++i) {
            ResourceLinkModel lm = (ResourceLinkModel) lmList.get(i);
            Footnote fnote = (Footnote) lm.getResource();
            String footnoteID = (String) this.footnoteIdMap.get(fnote);
            // The ids follow the order given by FILTER_ORDERING and are separated by single
            // spaces, for example "fn1 fn2".
            if (i > 0) buf.append(' ');
            buf.append(footnoteID);
        }
        
        return buf.toString();
    }
    
    private void copyAttributes(Element elem, Item item) {
        String id = item.getId();
        
        // A repeated id is logged and renamed: with "a" and "a_2" in use, "a" becomes "a_3". The
        // final id is recorded against this item for later checks.
        if (outputFactIds && id != null && id.length() > 0) {
            if (idObjMap.containsKey(id)) {
                Item dupItem = (Item) idObjMap.get(id);
                System.err.println("Duplicate ID : " + id + ", " + dupItem);
                int count = 2;
                String tgt = id + "_" + count;
                while (idObjMap.containsKey(tgt)) {
                    tgt = id + "_" + (++count);
                }

                id = tgt;
            }
            
            elem.setAttribute("id", id);
            idObjMap.put(id, item);
        }
        
        UserAttrList attrList = item.getUserAttrs();
        // Each user attribute is copied with its namespace and the instance's prefix for that
        // namespace, or with no prefix when none is mapped.
        for (int i = 0, size = attrList.getLength(); i < size; ++i) {
            String ns = attrList.getNamespaceURI(i);
            String lpart = attrList.getLocalName(i);
            String value = attrList.getValue(i);

            String prefix = instance.getNamespacePrefix(ns);
            String qName = (prefix != null && prefix.length() != 0) ?
                (prefix + ":" + lpart) : lpart; 
            elem.setAttributeNS(ns, qName, value);
        }
    }

    private void outputValue(Element hdr, String value) {
        // A null value becomes an empty text node, so the element always gets at least one child.
        if (value == null) {
            value = "";
        }
        int pos = value.indexOf('\n');
        if (pos < 0) {
            hdr.appendChild(hdr.getOwnerDocument().createTextNode(value));
            return;
        }

        // Returning delimiters lets each newline become its own token; "a\n\nb" yields text "a",
        // br, br, text "b".
        StringTokenizer tk = new StringTokenizer(value, "\n", true);
        for (; tk.hasMoreTokens();) {
            String token = tk.nextToken();
            if ("\n".equals(token)) {
                hdr.appendChild(hdr.getOwnerDocument().createElement("br"));
            } else {
                hdr.appendChild(hdr.getOwnerDocument().createTextNode(token));
            }
        }
    }
    
    public Instance getInstance() {
        return instance;
    }
    
    public Document getInstanceDocument() {
        return instanceDoc;
    }
    
    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public boolean isOutputFootnotes() {
        return outputFootnotes;
    }

    public void setOutputFootnotes(boolean outputFootnotes) {
        this.outputFootnotes = outputFootnotes;
    }

    public boolean isOutputFactIds() {
        return outputFactIds;
    }

    public void setOutputFactIds(boolean outputFactIds) {
        this.outputFactIds = outputFactIds;
    }

}
