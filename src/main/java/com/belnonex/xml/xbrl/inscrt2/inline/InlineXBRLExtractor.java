/*
 * Converts an Inline XBRL (XHTML) DOM into a separate XBRL instance DOM, which the constructor
 * builds once and getInstanceDocument then returns. createInstanceDocument drives the work. It
 * copies the html root attributes and the ix:references and ix:resources content onto a new
 * xbrli:xbrl root, turns each ix:nonNumeric, ix:nonFraction and ix:fraction into a user element
 * with transformed text, lets TupleManager place facts at the root or inside tuple elements by
 * order, and adds footnote links from FootnoteAnalyzer. The fields baseURI and tupleManager and
 * the indent sets are filled during that run, so later steps rely on the current order of steps.
 */
package com.belnonex.xml.xbrl.inscrt2.inline;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Inline XBRL ドキュメントからXBRLインスタンス文書を抽出するためのクラスです。
 */
public class InlineXBRLExtractor
{
	
	/**
	 * Compared by value (compareTo) with parsed numbers, so a zero of any scale, such as 0.00,
	 * counts as zero.
	 */
	private static final BigDecimal ZERO = new BigDecimal(0);
	
	//INSTANCE-LEVEL
	private DocumentBuilder documentBuilder;
	/**
	 * Built once by the public constructors; every call of getInstanceDocument returns this same
	 * object.
	 */
	private Document instanceDocument;
	/**
	 * Local names treated as facts. getFactElements also checks the ix namespace, but the
	 * ix:hidden scan matches on local name alone.
	 */
	private Set itemElementNames;
	/**
	 * Ranking used by copyChildNodes: an element sorts by its local name's index here, and names
	 * not listed get -1, which places them before schemaRef.
	 */
	private List xbrlElementNamesForSort;
	/**
	 * Created for each document before any fact is converted, because converting a fact registers
	 * the result with it.
	 */
	private TupleManager tupleManager;
	/**
	 * The href of the first xhtml base element in the first head, or null;
	 * removeIXElementsAndResolveRelativeURI reads it, so it has to be set before facts and
	 * footnotes are processed.
	 */
	private String baseURI;
	
	/**
	 * Starts true; when false, appendChildWithIndent records nothing and the final whitespace pass
	 * in createInstanceDocument is skipped.
	 */
	private boolean outputIndent = true;
	private String indentStr = "  ";
	/**
	 * Elements that get a newline plus a depth-based indent inserted before them once the tree is
	 * complete; depth is only known after tuples are assembled, so the indent text cannot be added
	 * at append time.
	 */
	private Set indentElements = new HashSet();
	/**
	 * Elements whose closing tag also gets its own newline and indent, as long as their last child
	 * is an element.
	 */
	private Set indentEndTagElements = new HashSet();
	
	/**
	 * Shared setup for both public constructors, which call it through this() before any parsing.
	 */
	private InlineXBRLExtractor()
	{
		documentBuilder  = XMLUtils.createDocumentBuilder();
		itemElementNames = new HashSet();
		itemElementNames.add("nonNumeric");
		itemElementNames.add("nonFraction");
		itemElementNames.add("fraction");
		
		xbrlElementNamesForSort = new ArrayList();
		xbrlElementNamesForSort.add("schemaRef");
		xbrlElementNamesForSort.add("linkbaseRef");
		xbrlElementNamesForSort.add("roleRef");
		xbrlElementNamesForSort.add("arcroleRef");
		xbrlElementNamesForSort.add("context");
		xbrlElementNamesForSort.add("unit");
	}
	
	/**
	 * Inline XBRL ドキュメントのURIを指定してInstanceを生成します。
	 * @param uri Inline XBRL ドキュメントのURI
	 * @throws InlineXBRLParseException
	 * @throws SAXException
	 * @throws IOException
	 */
	public InlineXBRLExtractor(String uri) throws InlineXBRLParseException,SAXException,IOException
	{
		this();
		// Parse failures surface as SAXException or IOException before any extraction starts.
		instanceDocument = this.createInstanceDocument(documentBuilder.parse(uri));
	}
	
	/**
	 * Inline XBRL ドキュメントのDOM Document を指定してInstanceを生成します。
	 * @param document Inline XBRL ドキュメントのDOM Document
	 * @throws InlineXBRLParseException
	 */
	public InlineXBRLExtractor(Document document) throws InlineXBRLParseException
	{
		this();
		instanceDocument = this.createInstanceDocument(document);
	}
	
	/**
	 * XBRLインスタンス文書のDocumentを返します。
	 * @return XBRLインスタンス文書のDocument
	 */
	public Document getInstanceDocument()
	{
		return instanceDocument;
	}
	
	/**
	 * Builds the instance in a fixed sequence: find html and base, create the root with three
	 * fixed namespace declarations, merge ix:references, copy ix:resources, convert visible facts
	 * and then hidden ones, let TupleManager place them, append footnote links, reject duplicate
	 * ids, then add indentation. Any broken rule along the way throws InlineXBRLParseException,
	 * and no document is returned.
	 */
	private Document createInstanceDocument(Document inline) throws InlineXBRLParseException
	{
		// Only the first XHTML html element is used; a document without one, such as plain XML, is
		// rejected.
		NodeList elems = inline.getElementsByTagNameNS("http://www.w3.org/1999/xhtml","html");
		if(elems.getLength() == 0) {
			throw new InlineXBRLParseException("html element not found");
		}
		Element inlineHtmlElem = (Element)elems.item(0);
		
		baseURI = null;
		
		// The base href comes from the first base inside the first head only; an empty href leaves
		// baseURI null, so relative links are kept as written.
		elems = inline.getElementsByTagNameNS("http://www.w3.org/1999/xhtml","head");
		String base;
		if(elems.getLength() > 0) {
			elems = ((Element)elems.item(0)).getElementsByTagNameNS("http://www.w3.org/1999/xhtml","base");
			if(elems.getLength() > 0) {
				base = ((Element)elems.item(0)).getAttributeNS(null,"href");
				if(base != null && base.length() > 0) {
					baseURI = base;
				}
			}
		}
		
		
		//Inline XBRLドキュメントから抽出したXBRLインスタンス文書のドキュメント
		Document xbrl = documentBuilder.newDocument();
		
		// Construction already creates a user element for every ix:tuple and registers it with its
		// parent tuple or with the root list, so top-level tuples come before all facts in root
		// order.
		tupleManager  = new TupleManager(inline,xbrl);
		
		//xbrlタグ
		Element xbrlElem = xbrl.createElementNS("http://www.xbrl.org/2003/instance","xbrli:xbrl");
		xbrl.appendChild(xbrlElem);
		
		xbrlElem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:xbrli","http://www.xbrl.org/2003/instance");
		xbrlElem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:link","http://www.xbrl.org/2003/linkbase");
		xbrlElem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:iso4217","http://www.xbrl.org/2003/iso4217");
		
		//html要素の属性をxbrl要素にコピーする
		copyAttributes(inlineHtmlElem,xbrlElem);
		
		// The copyAttributes call above used the "*" mode, which also copies namespace
		// declarations, so an xmlns bound to XHTML on html has landed on the root and is removed
		// here; any other default namespace stays.
		NamedNodeMap attrs = inlineHtmlElem.getAttributes();
		int len = attrs.getLength();
		for(int i = 0;i < len;i++) {
			Attr attr = (Attr)attrs.item(i);
			if(attr.getNodeName().equals("xmlns")) {
				if("http://www.w3.org/1999/xhtml".equals(attr.getNodeValue())) {
					//XHTMLのデフォルト名前空間宣言は除去する
					xbrlElem.removeAttribute("xmlns");
				}
			}
		}
		
		// version and xsi:schemaLocation came over from the html element and are removed from the
		// instance root.
		xbrlElem.removeAttributeNS(null,"version");
		xbrlElem.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance","schemaLocation");
		
		// The three lookups throw unless there is exactly one ix:header, at least one
		// ix:references and exactly one ix:resources inside it.
		Element headerElem = getHeaderElement(inline);
		NodeList referencesElems = getReferenceElementsFromHeaderElement(headerElem);
		Element   resourcesElem  = getResourceElementFromHeaderElement(headerElem);
		
		
		//ix:referencesの処理
		int referencesLen = referencesElems.getLength();
		// Each ix:references is merged into the single root: first its child elements in
		// schemaRef-first order, then its namespaced attributes, then its id.
		for(int i = 0;i < referencesLen;i++) {
			Element referencesElem = (Element)referencesElems.item(i);
			NamedNodeMap nnm = referencesElem.getAttributes();
			int attrsLen = nnm.getLength();
			//属性名前空間chk
			for(int j = 0;j < attrsLen;j++) {
				// Attributes in the xbrli instance namespace are rejected outright.
				if("http://www.xbrl.org/2003/instance".equals(nnm.item(j).getNamespaceURI())) {
					throw new InlineXBRLParseException("Invalid attribute found in ix:references element : " + nnm.item(j).getNodeName());
				}
			}
			
			//ターゲットのXBRLタグに子要素をコピー
			copyChildNodes(referencesElem,xbrlElem);
			// With returnExistsAttr true, copying stops at the first attribute already on the
			// root, whether it came from html, from the fixed declarations or from an earlier
			// ix:references; attributes visited before it have already been copied.
			Attr duplicatedAttr = copyAttributes(referencesElem,xbrlElem,"nonnull",true);
			if(duplicatedAttr != null) {
				throw new InlineXBRLParseException("Attribute '" + duplicatedAttr.getNodeName() + "' occurs in more than one ix:references element");
			}
			
			// An id already on the root, from html or from an earlier ix:references, makes a
			// second non-empty id throw; otherwise the id becomes the root id.
			String id = referencesElem.getAttributeNS(null,"id");
			if(id != null && id.length() > 0) {
				if(xbrlElem.getAttributeNodeNS(null,"id") != null) {
					throw new InlineXBRLParseException("Id attribute occurs in more than one ix:references element");
				}
				xbrlElem.setAttributeNS(null,"id",id);
			}
		}
		
		//ix:resources処理
		copyChildNodes(resourcesElem,xbrlElem);
		
		//ix:hiddenの処理
		NodeList hiddenElems = getHiddenElementsFromHeaderElement(headerElem);
		// Only direct element children of each ix:hidden with a fact local name are collected;
		// facts nested deeper inside ix:hidden are handled by the visible pass below.
		List hiddenItemElems = new ArrayList();
		len = hiddenElems.getLength();
		for(int i = 0;i < len;i++) {
			Element hiddenElem = (Element)hiddenElems.item(i);
			NodeList children = hiddenElem.getChildNodes();
			int childrenLen = children.getLength();
			for(int j = 0;j < childrenLen;j++) {
				if(children.item(j).getNodeType() == Node.ELEMENT_NODE) {
					Element child = (Element)children.item(j);
					if(itemElementNames.contains(child.getLocalName())) {
						hiddenItemElems.add(child);
					}
				} 
			}
		}
		
		
		//ix:hidden以外のファクト要素からXBRLのファクト要素を生成
		List factIds = getFactElements(inline);
		// Facts are converted in document order, skipping the hidden ones, which are converted
		// afterwards; placement in the output comes from TupleManager's registration order, not
		// from this list.
		List xbrlItemElems = new ArrayList();
		for(int i = 0;i < factIds.size();i++) {
			Element factId = (Element)factIds.get(i);
			if(hiddenItemElems.contains(factId)) {
				continue;
			}
			Element xbrlElem2 = createXBRLFactElement(xbrl,factId);
			if(xbrlElem2 != null) {
				xbrlItemElems.add(xbrlElem2);
			}
		}
		
		//ix:hidden内のファクト要素からXBRLのファクト要素を生成
		for(int i = 0;i < hiddenItemElems.size();i++) {
			Element hiddenItemTag = (Element)hiddenItemElems.get(i);
			Element xbrlElem2 = createXBRLFactElement(xbrl,hiddenItemTag);
			if(xbrlElem2 != null) {
				xbrlItemElems.add(xbrlElem2);
			}
		}
		
		// Has to follow every createXBRLFactElement call, because only then are all facts
		// registered as root or tuple children.
		tupleManager.appendUserElements(xbrlElem);
		// Footnote links are appended after the facts, so they come last under the root.
		createXBRLFootnoteLinkElement(inline,xbrlElem);
		
		//重複IDチェックをする。
		NodeList idNodes = xbrl.getElementsByTagNameNS("*","*");
		// Scans every element of the finished instance, including copied contexts, units and
		// footnotes; the first id seen twice throws, for example two facts both with id f1.
		String idValue;
		Set ids = new HashSet();
		len = idNodes.getLength();
		for(int i = 0;i < len;i++) {
			idValue = ((Element)idNodes.item(i)).getAttributeNS(null,"id");
			if(idValue == null || idValue.length() == 0) {
				continue;
			}
			if(ids.contains(idValue)) {
				throw new InlineXBRLParseException("Duplicate ID : " + idValue);
			}
			ids.add(idValue);
		}
		
		//インデント
		if(outputIndent) {
			// Indent text is inserted only now, after the tree is final, because each indent
			// length equals the element's depth: a direct child of the root gets a newline plus
			// one indentStr, a tuple member two.
			Iterator itr = indentElements.iterator();
			while(itr.hasNext()) {
				Element elem = (Element)itr.next();
				appendIndent(elem);
			}
			itr = indentEndTagElements.iterator();
			while(itr.hasNext()) {
				Element elem = (Element)itr.next();
				appendIndentBeforeEndTag(elem);
			}
			// The root has depth 0, so only a newline goes before its closing tag, and only when
			// its last child is an element.
			appendIndentBeforeEndTag(xbrlElem);
		}
		
		return xbrl;
	}


	//ix:header要素を取得
	private Element getHeaderElement(Document inline) throws InlineXBRLParseException
	{
		// Exactly one ix:header is accepted; zero or several both throw.
		NodeList elems = inline.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","header");
		if(elems.getLength() != 1) {
			throw new InlineXBRLParseException("There must be at least one ix:header element");
		}
		return (Element)elems.item(0);
	}
	
	private NodeList getReferenceElementsFromHeaderElement(Element headerElem) throws InlineXBRLParseException
	{
		// Searches all descendants of the header, not only its direct children.
		NodeList nl = headerElem.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","references");
		if(nl.getLength() == 0) {
			throw new InlineXBRLParseException("There must be at least one ix:references element");
		}
		return nl;
	}
	
	private Element getResourceElementFromHeaderElement(Element headerElem) throws InlineXBRLParseException
	{
		NodeList nl = headerElem.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","resources");
		if(nl.getLength() != 1) {
			throw new InlineXBRLParseException("ix:header element must have exactly one ix:resources");
		}
		return (Element)nl.item(0);
	}

	private NodeList getHiddenElementsFromHeaderElement(Element headerElem)
	{
		// May be empty; then no fact counts as hidden.
		return headerElem.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","hidden");
	}
	

	/**
	 * itemタグとなるfactElements要素を取得します。
	 * @param inline
	 */
	private List getFactElements(Document inline)
	{
		//すべてのIXのelemから、FACTタグだけ絞込
		NodeList nl = inline.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","*");
		// The wildcard local name selects every ix element in document order; only fact names are
		// kept, so ix:tuple, ix:header and the like are dropped.
		List list = new ArrayList();
		int len = nl.getLength();
		for(int i = 0;i < len;i++) {
			Element element = (Element)nl.item(i);
			if(itemElementNames.contains(element.getLocalName())) {
				list.add(element);
			}
		}
		
		return list;
	}
	
	/**
	 * Creates the instance element for one fact: a user element named by the fact's name
	 * attribute, with its namespaced attributes, id, contextRef and unitRef, then text content
	 * that depends on the fact kind. Finally it registers the element with TupleManager, which
	 * decides where it is placed. The returned element is not yet attached to the tree.
	 */
	private Element createXBRLFactElement(Document xbrlDoc,Element factElement) throws InlineXBRLParseException
	{
		Element xbrlElem = createUserElement(xbrlDoc,factElement);
		
		//名前空間宣言と名前空間付き属性をコピー
		copyAttributes(factElement,xbrlElem,"http://www.w3.org/2000/xmlns/",false);
		// The first call copies the namespace declarations found on the fact element itself; this
		// one copies every namespaced non-ix attribute, which includes those declarations again.
		copyAttributes(factElement,xbrlElem,"nonnull",false);
		
		// A fact without an id but with footnoteRefs gets a generated id, so that loc elements,
		// which FootnoteAnalyzer computes from the same element, can point at it.
		String id = factElement.getAttributeNS(null,"id");
		String footnoteRefs = factElement.getAttributeNS(null,"footnoteRefs");
		if((id == null || id.length() == 0)
			&& footnoteRefs != null && footnoteRefs.length() > 0) {
			id = createIdValue(factElement);
		}
		
		if(id != null && id.length() > 0) {
			xbrlElem.setAttributeNS(null,"id",id);
		}
		
		String contextRef = factElement.getAttributeNS(null,"contextRef");
		if(contextRef != null && contextRef.length() > 0) {
			xbrlElem.setAttributeNS(null,"contextRef",contextRef);
		}
		
		String unitRef = factElement.getAttributeNS(null,"unitRef");
		if(unitRef != null && unitRef.length() > 0) {
			xbrlElem.setAttributeNS(null,"unitRef",unitRef);
		}
		
		//formatによる変換
		String format = getFormat(factElement);
		
		// getFormat returns null unless the format prefix maps to the 2011 transformation
		// namespace, so an unrecognized format leaves the value untransformed.
		if("nonNumeric".equals(factElement.getLocalName())) {
			String escape = factElement.getAttributeNS(null,"escape");
			// An escape of "true" or "1" serializes the markup children as a string (ix tags
			// removed, hrefs resolved), so the instance receives text containing tags rather than
			// child elements.
			if("true".equals(escape) || "1".equals(escape)) {
				//escapeが"true"または"1"ならXBRLインスタンスのXML文字列としてそのまま出力
				xbrlElem.appendChild(xbrlDoc.createTextNode(getEscapedElementContent(factElement)));
			}
			else{
				//escapeが"true"または"1"以外ならテキストとして整形する
				String nonNumericValue	= getNonNumericElementContent(factElement);
				// Only a non-empty format triggers translation; unformatted text keeps its
				// whitespace and the newlines produced by br elements.
				if(format != null && format.length() > 0) {
					nonNumericValue = this.getTranslatedNonNumericValue(nonNumericValue,format);
				}
				xbrlElem.appendChild(xbrlDoc.createTextNode(nonNumericValue));
			}
		}
		else if("nonFraction".equals(factElement.getLocalName())) {
			//属性をコピー
			String decimals = factElement.getAttributeNS(null,"decimals");
			if(decimals != null && decimals.length() > 0) {
				xbrlElem.setAttributeNS(null,"decimals",decimals);
			}
			String precision = factElement.getAttributeNS(null,"precision");
			if(precision != null && precision.length() > 0) {
				xbrlElem.setAttributeNS(null,"precision",precision);
			}
			
			//スケール
			String scale = factElement.getAttributeNS(null,"scale");
			String sign	 = factElement.getAttributeNS(null,"sign");
			// The numeric text is read with XMLUtils.getElementContent and then cleaned, scaled
			// and signed by getTranslatedNumberItemValue; decimals and precision above are copied
			// verbatim and not checked.
			String value = this.getTranslatedNumberItemValue(XMLUtils.getElementContent(factElement),format,scale,sign);
			xbrlElem.appendChild(xbrlDoc.createTextNode(value));
		}
		else{
			//fraction要素の場合
			
			//numerator
			NodeList nodeLs = factElement.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","numerator");
			// Numerator and denominator are searched among all descendants, and exactly one of
			// each is required; the fraction's own format is replaced by each part's format, and
			// scale and sign are read per part.
			if(nodeLs.getLength() != 1) {
				throw new InlineXBRLParseException("ix:fraction element MUST have exactly one ix:numerator descendant element. ");
			}
			Element nummeratorTag = (Element)nodeLs.item(0);
			format = this.getFormat(nummeratorTag);
			String scale = nummeratorTag.getAttributeNS(null,"scale");
			String sign	 = nummeratorTag.getAttributeNS(null,"sign");
			String value = this.getTranslatedNumberItemValue(XMLUtils.getElementContent(nummeratorTag),format,scale,sign);
			Element numeratorElem = xbrlDoc.createElementNS("http://www.xbrl.org/2003/instance","xbrli:numerator");
			numeratorElem.appendChild(xbrlDoc.createTextNode(value));
			// false means the numerator only gets an indent before its start tag; TupleManager
			// later registers the fraction element itself with end-tag indenting.
			appendChildWithIndent(xbrlElem,numeratorElem,false);
		
			//denominator
			nodeLs = factElement.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","denominator");
			if(nodeLs.getLength() != 1) {
				throw new InlineXBRLParseException("ix:fraction element MUST have exactly one ix:denominator descendant element. ");
			}
			Element denominatorTag = (Element)nodeLs.item(0);
			format = this.getFormat(denominatorTag);
			scale = denominatorTag.getAttributeNS(null,"scale");
			sign  = denominatorTag.getAttributeNS(null,"sign");
			value = this.getTranslatedNumberItemValue(XMLUtils.getElementContent(denominatorTag),format,scale,sign);
			Element denominatorElem = xbrlDoc.createElementNS("http://www.xbrl.org/2003/instance","xbrli:denominator");
			denominatorElem.appendChild(xbrlDoc.createTextNode(value));
			appendChildWithIndent(xbrlElem,denominatorElem,false);
		}
		
		// Registration also checks tupleRef and order, so a fact pointing to an unknown tupleID or
		// carrying a bad order throws here.
		tupleManager.addTupleChild(factElement,xbrlElem);
		
		return xbrlElem;
	}
	
	//name属性のQNameからユーザー要素を生成
	private Element createUserElement(Document xbrlDoc,Element inlineElem) throws InlineXBRLParseException
	{
		// The name attribute holds a QName such as ifrs:Revenue; its prefix is resolved against
		// the namespaces in scope on the inline element, and an unprefixed name uses the default
		// namespace in scope.
		String qname = inlineElem.getAttributeNS(null,"name");
		if(qname == null || qname.length() == 0) {
			throw new InlineXBRLParseException("ix:name attribute not found");
		}
		
		String prefix,localName;
		int separatorIndex = qname.indexOf(':');
		if(separatorIndex == -1) {
			prefix    = "";
			localName = qname;
		}
		else{
			prefix    = qname.substring(0,separatorIndex);
			localName = qname.substring(separatorIndex+1);
		}
		
		// An unresolvable prefix throws rather than producing an element without a namespace; the
		// new element keeps the QName exactly, prefix included.
		String ns = XMLUtils.getNamespaceURI(inlineElem,prefix);
		if(ns == null) {
			throw new InlineXBRLParseException("failed to resolve namespace prefix '" + prefix + "'");
		}
		
		return xbrlDoc.createElementNS(ns,qname);
	}


	//formatの属性を取得(接頭辞が変換名前空間を指す場合のみ)
	private String getFormat(Element elem)
	{
		// For format="ixt:numcommadot", the prefix ixt has to resolve on this element to the
		// transformation namespace, and then numcommadot is returned; with no colon, the default
		// namespace in scope is checked instead.
		String format = elem.getAttributeNS(null,"format");
		if(format != null) {
			int idx = format.indexOf(':');
			String prefix = "";
			if(idx != -1) {
				prefix = format.substring(0,idx);
				format = format.substring(idx + 1);
			}
			if(!"http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(XMLUtils.getNamespaceURI(elem,prefix))) {
				format = null;
			}
		}
		return format;
	}

	/**
	 * formatを適用して文字列の変換をします。
	 * @param value
	 * @param format
	 * @return
	 */
	private String getTranslatedNonNumericValue(String value,String format)
	{
		//前処理
		value = value.replaceAll("\\s+"," ").trim();
		
		// Whitespace runs were collapsed to single spaces and the ends trimmed, so "  12/31/2009 "
		// parses as "12/31/2009"; a format name not listed below leaves inputFormatString null,
		// and the collapsed text is returned.
		String inputFormatString 		= null;
		Locale inputFormatLocale 	    = Locale.getDefault();
		// Output is ISO style in a fixed locale; the branches below only choose the pattern: full
		// dates become yyyy-MM-dd, month-day formats become --MM-dd, and year-month formats become
		// yyyy-MM.
		DateFormat outputFormat         = new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
		boolean		yearAdjust 			= false;
		
		//formatから入力の形式と出力の形式を決める
		if("dateslashus".equals(format)) {
			//入力例 MM/dd/yyyy
			inputFormatString   = "MM/dd/yyyy";
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			// yearAdjust is true when the value ends in a non-digit followed by exactly two
			// digits: "12/31/09" matches, but "12/31/2009" does not, because the character before
			// "09" there is a digit.
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("dateslasheu".equals(format)) {
			//入力例 dd/MM/yyyy
			inputFormatString = "dd/MM/yyyy";
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("datedotus".equals(format)) {
			//入力例 MM.dd.yyyy
			inputFormatString = "MM.dd.yyyy";
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("datedoteu".equals(format)) {
			//入力例 dd.MM.yyyy
			inputFormatString = "dd.MM.yyyy";
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("datelongus".equals(format)) {
			//入力例 MMMMM dd,yyyy
			inputFormatString   = "MMM dd,yyyy";
			inputFormatLocale   = Locale.US;
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("datelonguk".equals(format)) {
			//入力例 dd MMMMM yyyy
			inputFormatString = "dd MMM yyyy";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("dateshortus".equals(format)) {
			//入力例 MMM dd,yyyy
			inputFormatString   = "MMM dd,yyyy";
			inputFormatLocale 	= Locale.US;
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("dateshortuk".equals(format)) {
			//入力例 dd MMM yyyy
			inputFormatString = "dd MMM yyyy";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("yyyy-MM-dd",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("datelongdaymonthuk".equals(format)) {
			//入力例 dd MMMMM
			inputFormatString = "dd MMM";
			inputFormatLocale = Locale.UK;
			// Month-day input has no year, so the parsed date falls in 1970, and the --MM-dd
			// output drops the year anyway; no year adjustment applies.
			outputFormat 		= new SimpleDateFormat("--MM-dd",Locale.UK);
		}
		else if("datelongmonthdayus".equals(format)) {
			//入力例 MMMMM dd
			inputFormatString   = "MMM dd";
			inputFormatLocale 	= Locale.US;
			outputFormat 		= new SimpleDateFormat("--MM-dd",Locale.US);
		}
		else if("dateshortdaymonthuk".equals(format)) {
			//入力例 dd MMM
			inputFormatString = "dd MMM";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("--MM-dd",Locale.UK);
		}
		else if("dateshortmonthdayus".equals(format)) {
			//入力例 MMM dd
			inputFormatString   = "MMM dd";
			inputFormatLocale 	= Locale.US;
			outputFormat 		= new SimpleDateFormat("--MM-dd",Locale.US);
		}
		else if("dateslashdaymontheu".equals(format)) {
			//入力例 dd/MM
			inputFormatString = "dd/MM";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("--MM-dd",Locale.UK);
		}
		else if("dateslashmonthdayus".equals(format)) {
			//入力例 MM/dd
			inputFormatString   = "MM/dd";
			inputFormatLocale 	= Locale.US;
			outputFormat 		= new SimpleDateFormat("--MM-dd",Locale.US);
		}
		else if("datelongyearmonth".equals(format)) {
			//入力例 yyyy MMMMM(yy MMMMM)
			inputFormatString = "yyyy MMM";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("yyyy-MM",Locale.UK);
			//先頭が2桁の年の場合は補正する
			yearAdjust			= value.matches("^\\d\\d[^\\d].*");
		}
		else if("dateshortyearmonth".equals(format)) {
			//入力例 yyyy MMM(yy MMM)
			inputFormatString = "yyyy MMM";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("yyyy-MM",Locale.UK);
			// For year-first formats the check is at the start: "09 March" matches two leading
			// digits followed by a non-digit.
			yearAdjust			= value.matches("^\\d\\d[^\\d].*");
		}
		else if("datelongmonthyear".equals(format)) {
			//入力例 MMMMM yyyy
			inputFormatString = "MMM yyyy";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("yyyy-MM",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		else if("dateshortmonthyear".equals(format)) {
			//入力例 MMM yyyy
			inputFormatString = "MMM yyyy";
			inputFormatLocale = Locale.UK;
			outputFormat 		= new SimpleDateFormat("yyyy-MM",Locale.UK);
			yearAdjust			= value.matches(".*[^\\d]\\d\\d$");
		}
		
		if(inputFormatString != null) {
			//inputFormatから入力を解釈
			try {
				// A four-letter year pattern reads "09" literally as year 9. parse also accepts
				// trailing text after a match and, being lenient by default, rolls out-of-range
				// fields over, such as month 13 into January of the next year.
				Date date = new SimpleDateFormat(inputFormatString,inputFormatLocale).parse(value);
				
				//2桁の年を2000年代に補正
				if(yearAdjust) {
					Calendar cal = new GregorianCalendar();
					cal.setTime(date);
					// Adds 2000 to the literal year: year 9 becomes 2009, so "12/31/09" with
					// dateslashus yields 2009-12-31, and a parsed year 99 becomes 2099.
					cal.add(Calendar.YEAR,2000);
					date = cal.getTime();
				}
				
				//outputFormatから出力
				return outputFormat.format(date);
			}
			catch(ParseException pe) {
				//解析に失敗した時は入力をそのまま返す
			}
		}
		
		// Reached for unknown formats and for parse failures; the caller receives the
		// whitespace-collapsed text, not the original.
		return value;
	}

	/**
	 * Normalizes a displayed number to a plain decimal string. The format picks which character is
	 * the decimal point and which groups digits, every other non-digit is dropped, then scale
	 * shifts the decimal point and sign adds a leading minus. Example: "1.234,5" with numcomma,
	 * scale "3" and sign "-" becomes -1234.5 and then -1234500.
	 */
	private String getTranslatedNumberItemValue(String value,String numDefineName,String scale,String sign)
	{
		int decimalPointSeparator	= '.';	//小数点 文字
		int groupingSeparator		= ',';	//位取りカンマ 文字
		
		// numcomma and numdotcomma both mean a comma decimal point with dot grouping; formats not
		// named here, null included, keep the default of a dot decimal point with comma grouping.
		if("numcomma".equals(numDefineName) || "numdotcomma".equals(numDefineName)) {
			decimalPointSeparator = ',';
			groupingSeparator	  = '.';
		}
		else if("numcommadot".equals(numDefineName)) {
			decimalPointSeparator = '.';
			groupingSeparator	  = ',';
		}
		else if("numspacedot".equals(numDefineName)) {
			decimalPointSeparator = '.';
			groupingSeparator	  = ' ';
		}
		else if("numspacecomma".equals(numDefineName)) {
			decimalPointSeparator = ',';
			groupingSeparator 	  = ' ';
		}
		else if("numdash".equals(numDefineName)) {
			//"-"のみの場合は0とする。
			if("-".equals(value.trim())) {
				// Under numdash a lone dash means zero; otherwise the loop below drops the dash,
				// and the empty result is returned as it is.
				value = "0";
			} 
			
		}
		
		//数値要素の確定
		StringBuffer strBuffer = new StringBuffer();
		// The sign attribute is the only source of a minus; a minus or parentheses in the
		// displayed text are discarded by the loop, so "(1,200)" gives 1200.
		if("-".equals(sign)) {
			strBuffer.append('-');
		}
		char c;
		int len = value.length();
		for(int i = 0;i < len;i++) {
			c = value.charAt(i);
			// Digits and the chosen decimal character survive; two decimal characters, as in
			// "1.2.3", make an invalid number that falls into the catch below.
			if(c == decimalPointSeparator) {
				strBuffer.append('.');
			}
			else if(c == groupingSeparator) {
				//位取り文字は読み飛ばす
			}
			else{
				if(c >= '0' && c <= '9') {
					strBuffer.append(c);
				}
			}
		}
		
		//有効数字が入っていない場合など例外は起きる
		try {
			//スケール
			BigDecimal num = new BigDecimal(strBuffer.toString());
			// scale is a power of ten: scale "6" turns 1.5 into 1500000, and a negative scale such
			// as "-2" turns 150 into the value 1.50.
			if(scale != null && scale.length() > 0) {
				try {
					num = num.movePointRight(Integer.parseInt(scale));
				}
				catch(NumberFormatException ne) {
					//scale属性値が不正な場合はスケールしない
				}
			}
			
			//インスタンス文書に書くための文字列変換
			value = BigDecimalFormat.convertBigDecimalToString(num);
			
			//ゼロでsignが"-"の場合はマイナス符号を付ける
			if(ZERO.compareTo(num) == 0) {
				// BigDecimal keeps no sign on zero, so "-0", built from sign "-" and "0", compares
				// equal to zero and loses its minus; it is added back to the formatted text here.
				if("-".equals(sign)) {
					value = "-" + value;
				}
			}
		}
		catch(NumberFormatException ne) {
			//パースエラー時は抽出した文字列をそのまま返す
			value = strBuffer.toString();
		}
		
		// On a parse failure the cleaned characters are returned rather than the original text: an
		// all-text value yields the empty string, or "-" when sign is "-".
		return value;
	}
	
	/**
	 * Builds one footnoteLink per ix:footnote under the root, holding the footnote resource, one
	 * loc per distinct linked fact and a single arc from the locs to the footnote. A footnote with
	 * no linked facts still gets its link and resource, but no loc or arc.
	 */
	private void createXBRLFootnoteLinkElement(Document inline,Element xbrlElem) throws InlineXBRLParseException
	{
		Document xbrlDoc = xbrlElem.getOwnerDocument();
		FootnoteAnalyzer footnoteAnalyzer = new FootnoteAnalyzer(inline);
		FootnoteInfo[] footnoteInfo = footnoteAnalyzer.getFootnoteInfos();
		
		//footnoteInfoが0個の場合は何もしない
		if(footnoteInfo.length == 0) {
			return;
		}
		
		//xbrl要素にlinkbase名前空間の宣言があればその接頭辞を使い、なければlinkを宣言する
		String linkPrefix = XMLUtils.getNamespacePrefix(xbrlDoc.getDocumentElement(),"http://www.xbrl.org/2003/linkbase");
		
		// If no prefix on the root is bound to the linkbase namespace, link is declared and used;
		// an empty prefix means the linkbase namespace is the default one, so element names stay
		// unprefixed.
		if(linkPrefix == null) {
			linkPrefix = "link";
			xbrlDoc.getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/",
				"xmlns:link", "http://www.xbrl.org/2003/linkbase");
		}
		//接頭辞が空でなければ":"をつける
		if(linkPrefix.length() > 0) {
			linkPrefix += ":";
		}
		
		//ix:footnoteごとに
		Set usedFactIds = new HashSet();
		for(int j = 0;j < footnoteInfo.length;j++) {
			FootnoteInfo fnInfo = footnoteInfo[j];
			
			String linkRole 		= fnInfo.getXlinkRole();
			String resourceRole     = fnInfo.getRole();
			String footnoteTitle    = fnInfo.getTitle();
			
			//ix:footnoteごとにfootnoteLink要素を生成する
			Element footnoteLinkElem = xbrlDoc.createElementNS("http://www.xbrl.org/2003/linkbase",
				linkPrefix + "footnoteLink");
			// Attached to the root before its children are built; true also asks for an indent
			// before its closing tag.
			appendChildWithIndent(xbrlElem,footnoteLinkElem,true);
			footnoteLinkElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:role",linkRole);
			footnoteLinkElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:type","extended");

			//footnote要素
			Element footnoteElem = xbrlDoc.createElementNS("http://www.xbrl.org/2003/linkbase",
				linkPrefix + "footnote");
			
			//ix:footnoteのコンテンツをコピー
			footnoteElem.appendChild(xbrlDoc.importNode(fnInfo.getContent(),true));
			
			//XHTML要素の名前空間宣言を補う
			NodeList xhtmlElems = footnoteElem.getElementsByTagNameNS("http://www.w3.org/1999/xhtml","*");
			// The imported copy keeps XHTML namespaces on its elements, but their declarations
			// were on ancestors in the inline document; each XHTML element whose prefix is not the
			// one in scope for XHTML gets its own declaration, so an unprefixed p gets a default
			// xmlns for XHTML.
			int xhtmlLen = xhtmlElems.getLength();
			for(int k = 0;k < xhtmlLen;k++) {
				Element xhtmlElem = (Element)xhtmlElems.item(k);
				String prefix = xhtmlElem.getPrefix();
				if(prefix == null) {
					prefix = "";
				}
				if(!prefix.equals(XMLUtils.getNamespacePrefix(xhtmlElem,"http://www.w3.org/1999/xhtml"))) {
					if(prefix.length() == 0) {
						xhtmlElem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns","http://www.w3.org/1999/xhtml");
					}
					else{
						xhtmlElem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:" + prefix,"http://www.w3.org/1999/xhtml");
					}
				}
			}
			
			// Every loc in a link uses the label fact and the resource uses footnote, so the
			// single arc below connects each loc to the footnote.
			footnoteElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:label","footnote");
			footnoteElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:role",resourceRole);
			footnoteElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:type","resource");
			if(footnoteTitle != null) {
				footnoteElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:title",footnoteTitle);
			}
			if(fnInfo.getLang() != null) {
				footnoteElem.setAttributeNS("http://www.w3.org/XML/1998/namespace","xml:lang",fnInfo.getLang());
			}
			if(fnInfo.getFootnoteResourceId() != null) {
				footnoteElem.setAttributeNS(null,"id",fnInfo.getFootnoteResourceId());
			}
			
			//ix:footnoteの名前空間付き属性をコピー
			copyAttributes(fnInfo.getElement(),footnoteElem,"nonnull",false);
			// Namespaced non-ix attributes of ix:footnote were copied after the fixed xlink ones
			// above, so a same-named attribute there overrides them.
			appendChildWithIndent(footnoteLinkElem,footnoteElem,false);
			
			//リンク先ファクトごとにloc要素を作成し、footnoteArcを1つ作成する
			FactIdAndOrder[] factIdAndOrderLs = fnInfo.getLinkedFactIdAndOrders();
			// Cleared for each footnote, so a fact listed twice for this footnote gets one loc,
			// while the same fact linked from another footnote still gets a loc in that link.
			usedFactIds.clear();
			if(factIdAndOrderLs.length > 0) {
				String factId;
				for(int k = 0;k < factIdAndOrderLs.length; k++) {
					//重複を除去してloc要素作成
					factId = factIdAndOrderLs[k].getFactId();
					if(!usedFactIds.contains(factId)) {
						usedFactIds.add(factId);
						
						Element locElem = xbrlDoc.createElementNS("http://www.xbrl.org/2003/linkbase",
							linkPrefix + "loc");
						locElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:label","fact");
						locElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:type","locator");
						// factId matches the id set on the fact element, including ids that
						// createIdValue generates for facts with footnoteRefs but no id.
						locElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:href","#" + factId);
						appendChildWithIndent(footnoteLinkElem,locElem,false);
					}
				}
				
				//arc要素追加
				Element arcElem = xbrlDoc.createElementNS("http://www.xbrl.org/2003/linkbase",
					linkPrefix + "footnoteArc");
				arcElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:from","fact");
				arcElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:to","footnote");
				arcElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:type","arc");
				arcElem.setAttributeNS("http://www.w3.org/1999/xlink","xlink:arcrole",fnInfo.getArcrole());
				appendChildWithIndent(footnoteLinkElem,arcElem,false);
			}
		}
	}
	
	/**
	 * Attaches the child at once but only records it for indentation; createInstanceDocument
	 * inserts the whitespace later, once depths are final.
	 */
	private void appendChildWithIndent(Element parent,Element child,boolean endTagIndent)
	{
		if(outputIndent) {
			indentElements.add(child);
			if(endTagIndent) {
				indentEndTagElements.add(child);
			}
		}
		parent.appendChild(child);
	}
	
	/**
	 * Depth counts Element ancestors: a loc inside a footnoteLink under the root has depth 2 and
	 * gets a newline plus two indentStr values (four spaces) before it. An element with no element
	 * parent gets nothing.
	 */
	private void appendIndent(Element elem)
	{
		if(outputIndent) {
			int indentNum = 0;
			Node curParent = elem;
			while(curParent.getParentNode() instanceof Element) {
				curParent = curParent.getParentNode();
				indentNum++;
			}
			
			if(indentNum > 0) {
				StringBuffer indentStrBuf = new StringBuffer("\n");
				for(int i = 0;i < indentNum;i++) {
					indentStrBuf.append(indentStr);
				}
				elem.getParentNode().insertBefore(elem.getOwnerDocument().createTextNode(indentStrBuf.toString()),elem);
			}
		}
	}
	
	/**
	 * Adds the closing-tag indent at the element's own depth, so a footnoteLink under the root
	 * gets a newline and two spaces before its end tag; elements that are empty or end in text are
	 * left alone, so text values gain no trailing whitespace.
	 */
	private void appendIndentBeforeEndTag(Element elem)
	{
		if(outputIndent && elem.getLastChild() != null && elem.getLastChild().getNodeType() == Node.ELEMENT_NODE) {
			int indentNum = 0;
			Node curParent = elem;
			while(curParent.getParentNode() instanceof Element) {
				curParent = curParent.getParentNode();
				indentNum++;
			}
			
			StringBuffer indentStrBuf = new StringBuffer("\n");
			for(int i = 0;i < indentNum;i++) {
				indentStrBuf.append(indentStr);
			}
			elem.appendChild(elem.getOwnerDocument().createTextNode(indentStrBuf.toString()));
		}
	}
	
	/**
	 * 指定された要素の内容をエスケープしてStringに変換して取得します。
	 * @param element
	 * @return
	 */
	private String getEscapedElementContent(Element element)
	{
		// The children are deep-copied into a fragment of the same inline document, so the removal
		// and href rewriting below never touch the inline tree itself.
		Document ownerDocument = element.getOwnerDocument();
		DocumentFragment docFrag = ownerDocument.createDocumentFragment();
		//子ノードをDocumentFragmentにコピーする
		NodeList nl = element.getChildNodes();
		int len = nl.getLength();
		for(int i = 0;i < len;i++) {
			docFrag.appendChild(ownerDocument.importNode(nl.item(i),true));
		}
		//不足している名前空間宣言を追加する
		XMLUtils.addMissingNamespace(docFrag.getChildNodes());
		//ix要素の除去と相対URIの解決
		List childNodesBuffer = new ArrayList();
		// The fragment's children are snapshotted first because unwrapping ix elements inserts and
		// removes nodes in the live list.
		nl = docFrag.getChildNodes();
		len = nl.getLength();
		for(int i = 0;i < len;i++) {
			childNodesBuffer.add(nl.item(i));
		}
		len = childNodesBuffer.size();
		for(int i = 0;i < len;i++) {
			removeIXElementsAndResolveRelativeURI((Node)childNodesBuffer.get(i));
		}
		//Stringに変換
		return XMLUtils.documentFragmentToString(docFrag);
	}

	/**
	 * Recursively cleans a copied subtree. ix:exclude is removed with its content, and any other
	 * ix element is replaced by its own children, each cleaned in turn. Non-ix elements get a
	 * non-empty href rewritten against baseURI. The node needs a parent, since both ix cases
	 * detach it from that parent.
	 */
	private void removeIXElementsAndResolveRelativeURI(Node node)
	{
		if(node.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		Element elem = (Element)node;
		
		if("http://www.xbrl.org/2008/inlineXBRL".equals(elem.getNamespaceURI())) {
			//ix:exclude は消去
			if("exclude".equals(elem.getLocalName())) {
				node.getParentNode().removeChild(node);
			}
			else{
				//要素を抜き、子供を一階層繰り上げる。繰り上げた子供も同じように処理する
				Node parentNode = node.getParentNode();
				// Children are moved one at a time in front of the ix element, keeping their
				// order; for an ix:nonFraction holding the text 12 and a b element, the text and
				// the b end up in its place.
				while(node.getFirstChild() != null) {
					Node childNode = node.getFirstChild();
					node.removeChild(childNode);
					parentNode.insertBefore(childNode,node);
					removeIXElementsAndResolveRelativeURI(childNode);
				}
				parentNode.removeChild(node);
			}
		}
		else{
			//ix名前空間以外の要素はhref属性を絶対URIにし、子ノードを処理する
			if(baseURI != null) {
				String href = elem.getAttributeNS(null,"href");
				if(href != null && href.length() > 0) {
					elem.setAttributeNS(null,"href",URIUtils.toAbsoluteURIString(baseURI,href));
				}
			}
			
			NodeList nl = elem.getChildNodes();
			// Snapshot, because processing an ix child rewrites this element's child list.
			List childNodesBuffer = new ArrayList();
			int len = nl.getLength();
			for(int i = 0;i < len;i++) {
				childNodesBuffer.add(nl.item(i));
			}
			
			len = childNodesBuffer.size();
			for(int i = 0;i < len;i++) {
				removeIXElementsAndResolveRelativeURI((Node)childNodesBuffer.get(i));
			}
		}
	}

	/**
	 * nonNumericの場合の要素コンテンツを取得します(テキスト変換、exclude要素の内容を除く、br要素変換などの取得を目的とする)。
	 * @param element
	 * @return
	 */
	private String getNonNumericElementContent(Element element)
	{
		StringBuffer strBuf = new StringBuffer();
		getNonNumericElementContentSub(element,strBuf);
		return strBuf.toString();
	}

	/**
	 * Collects text depth-first: text and CDATA are appended as they are, an element with local
	 * name br becomes a newline, one with local name exclude is skipped with its content, and
	 * comments or processing instructions add nothing. For a p holding "a", a br, "b" and an
	 * ix:exclude around "c", the result is "a", a newline, then "b".
	 */
	private void getNonNumericElementContentSub(Node node,StringBuffer strBuf)
	{
		switch(node.getNodeType()) {
		case Node.ELEMENT_NODE:
			//br要素は改行に変換し、exclude要素は除去
			if("br".equals(node.getLocalName())) {
				strBuf.append("\n");
			}
			else if(!"exclude".equals(node.getLocalName())) {
				NodeList nl = node.getChildNodes();
				int len = nl.getLength();
				for(int i = 0;i < len;i++) {
					getNonNumericElementContentSub(nl.item(i),strBuf);
				}
			}
			break;
		case Node.CDATA_SECTION_NODE:
		case Node.TEXT_NODE:
			strBuf.append(node.getNodeValue());
		}
	}

	/**
	 * srcElementの子供のelementノードのみコピーします。
	 * @param srcElement
	 * @param destElement
	 */
	private void copyChildNodes(Element srcElement,Element destElement)
	{
		//要素名の順序でソート
		List elements = new ArrayList();
		// Only element children are copied; text and comments directly inside ix:references or
		// ix:resources are dropped.
		NodeList nl = srcElement.getChildNodes();
		Node node;
		int len = nl.getLength();
		for(int i = 0;i < len;i++) {
			node = nl.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				elements.add(node);
			}
		}
		
		// The comparator subtracts rank indexes (schemaRef 0 up to unit 5, unlisted names -1), so
		// an unlisted element sorts before schemaRef and contexts come before units.
		// Collections.sort is stable, so elements of equal rank keep their document order.
		Collections.sort(elements, new Comparator() {
			public int compare(Object o1, Object o2) {
			    Element elem1 = (Element)o1;
			    Element elem2 = (Element)o2;
			    return xbrlElementNamesForSort.indexOf(elem1.getLocalName()) - xbrlElementNamesForSort.indexOf(elem2.getLocalName());
			}
		});
		
		//コピー
		len = elements.size();
		for(int i = 0;i < len;i++) {
			// copyNode builds the copies in the destination document rather than importing them,
			// so attribute namespace declarations and QName contents can be adjusted along the
			// way.
			appendChildWithIndent(destElement,this.copyNode((Element)elements.get(i),destElement.getOwnerDocument()),false);
		}
	}

	/**
	 * Copies all child nodes of srcElement under destElement: elements through copyNode,
	 * recursively, and everything else through importNode. Afterwards, for xbrli:measure and
	 * xbrldi:explicitMember, whose text content is a QName, the declaration for that QName's
	 * prefix is added to the copy.
	 */
	private void copyChildNodes2(Element srcElement,Element destElement)
	{
		// Snapshot of the children, kept in order; the source is not modified.
		List childNodes = new ArrayList();
		NodeList nl = srcElement.getChildNodes();
		int len = nl.getLength();
		for(int i = 0;i < len;i++) {
			childNodes.add(nl.item(i));
		}
		
		Node childNode,newChild;
		len = childNodes.size();
		for(int i = 0;i < len;i++) {
			childNode = (Node)childNodes.get(i);
			if(childNode.getNodeType() == Node.ELEMENT_NODE) {
				newChild = this.copyNode((Element)childNode,destElement.getOwnerDocument());
			}
			else{
				newChild = destElement.getOwnerDocument().importNode(childNode,true);
			}
			destElement.appendChild(newChild);
		}
		
		//xbrli:measureとxbrldi:explicitMemberは内容のQNameの名前空間宣言を補う
		if(("http://www.xbrl.org/2003/instance".equals(srcElement.getNamespaceURI()) && "measure".equals(srcElement.getLocalName()))
			|| ("http://xbrl.org/2006/xbrldi".equals(srcElement.getNamespaceURI()) && "explicitMember".equals(srcElement.getLocalName()))) {
			addMissingNamespaceForQName(srcElement,destElement,XMLUtils.getElementContent(srcElement));	
		}
	}

	/**
	 * Makes a QName held in text or in an attribute value resolve in the copy to the namespace it
	 * had in the source. For iso4217:USD it declares iso4217 on destElement unless that prefix is
	 * already bound there; a prefix that cannot be resolved adds nothing.
	 */
	private void addMissingNamespaceForQName(Element srcElement,Element destElement,String qname)
	{
		//QNameの接頭辞に対応する名前空間宣言をdestElementに追加する
		int separatorIndex = qname.indexOf(':');
		// For an unprefixed QName, a source without a default namespace but a destination with one
		// would change its meaning, so xmlns="" undeclares it on the copy.
		if(separatorIndex == -1) {
			String ns = XMLUtils.getNamespaceURI(srcElement,"");
			if(ns == null && XMLUtils.getNamespaceURI(destElement,"") != null) {
				destElement.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns","");
			}
			else{
				addMissingNamespaceDecl(destElement,ns,"");
			}
		}
		else{
			String prefix    = qname.substring(0,separatorIndex);
			String ns = XMLUtils.getNamespaceURI(srcElement,prefix);
			if(ns != null) {
				addMissingNamespaceDecl(destElement,ns,prefix);
			}
		}
	}
	
	/**
	 * Copies the element with its qualified name, all non-ix attributes and all child nodes into
	 * doc.
	 */
	private Element copyNode(Element element,Document doc)
	{
		Element newElement = doc.createElementNS(element.getNamespaceURI(),element.getNodeName());
		copyAttributes(element,newElement);
		copyChildNodes2(element,newElement);
		
		return newElement;
	}
	
	/**
	 * The "*" mode: every attribute except those in the ix namespace, namespace declarations
	 * included.
	 */
	private void copyAttributes(Element srcElement,Element destElement)
	{
		this.copyAttributes(srcElement,destElement,"*",false);
	}
	
	/**
	 * srcElementの属性をdestElementへコピーします。
	 * namespacePredicateに"*"を指定するとix名前空間以外のすべての属性、"nonnull"を指定するとix名前空間以外で名前空間を持つ属性、
	 * それ以外を指定するとその名前空間(nullなら名前空間なし)の属性だけをコピーします。
	 * returnExistsAttrがtrueの場合、destElementに既に同じ属性があればその属性を返します。
	 * @param srcElement
	 * @param destElement
	 * @param namespacePredicate
	 * @param returnExistsAttr
	 * @return
	 */
	private Attr copyAttributes(Element srcElement,Element destElement,String namespacePredicate,boolean returnExistsAttr)
	{
		// Attributes are visited in NamedNodeMap order, which the DOM does not tie to source
		// order.
		NamedNodeMap attrs = srcElement.getAttributes();
		int len = attrs.getLength();
		Attr attr;
		String name,value,ns;
		for(int i = 0;i < len;i++) {
			attr = (Attr)attrs.item(i);
			ns = attr.getNamespaceURI();
			// Filter by namespacePredicate: "*" skips only ix attributes, "nonnull" also skips
			// attributes without a namespace, null keeps only attributes without a namespace, and
			// any other string keeps only attributes in exactly that namespace, such as the xmlns
			// namespace to copy just the declarations.
			if(!"*".equals(namespacePredicate) && !"nonnull".equals(namespacePredicate)) {
				if((namespacePredicate == null && ns != null)
					|| (namespacePredicate != null && !namespacePredicate.equals(ns))) {
					continue;
				}
			}
			else if("http://www.xbrl.org/2008/inlineXBRL".equals(ns)
				|| "nonnull".equals(namespacePredicate) && ns == null) {
				//ix名前空間の属性は除外
				continue;
			}
			name  = attr.getName();
			value = attr.getValue();
			
			//既に同じ属性があればそれを返す
			if(returnExistsAttr) {
				// Lookup is by namespace and local name, so an equal name collides whether the
				// values match or differ.
				Attr existsAttr = destElement.getAttributeNodeNS(ns,attr.getLocalName());
				if(existsAttr != null) {
					return existsAttr;
				}
			}
			
			//属性の名前空間宣言を追加する
			if(ns != null) {
				// A namespaced attribute such as xlink:role needs its prefix declared on the copy;
				// declaration attributes themselves are skipped here because they are copied
				// directly.
				if(!name.equals("xmlns") && !name.startsWith("xmlns:")) {
					addMissingNamespaceDecl(destElement,ns,attr.getPrefix());
				}
			}
			
			//xbrldi:DimensionがQNameを含んでいるので、これも同様の処理をする
			if("http://xbrl.org/2006/xbrldi".equals(srcElement.getNamespaceURI())
					&& ns == null && "dimension".equals(name)) {
				// The xbrldi dimension attribute holds a QName such as dim:Segment, so the prefix
				// used inside the value is declared too.
				addMissingNamespaceForQName(srcElement,destElement,value);
			}
				
			// setAttributeNS with the source's qualified name keeps the original prefix on the
			// copy.
			destElement.setAttributeNS(ns,name,value);
		}
		return null;
	}
	
	/**
	 * Declares ns for prefix on elem unless XMLUtils already reports that prefix for ns there; the
	 * xml prefix is never declared, since it is predefined. A null or empty prefix declares the
	 * default namespace.
	 */
	private void addMissingNamespaceDecl(Element elem,String ns,String prefix)
	{
		if("xml".equals(prefix)) {
			return;
		}
		
		String existsPrefix = XMLUtils.getNamespacePrefix(elem,ns);
		if(existsPrefix == null || !existsPrefix.equals(prefix)) {
			if(prefix == null || prefix.length() == 0) {
				elem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns",ns);
			}
			else{
				elem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:" + prefix,ns);
			}
		}
	}

	/**
	 * 引数のinlineElementがtuple要素としてネストした親要素のtuple要素を返します。
	 * tuple要素でネストしていない場合、このメソッドはnullを返します。
	 * @param inlineElement
	 * @return
	 */
	private Element getParentTupleElement(Element inlineElement)
	{
		// Walks up to the nearest ix:tuple ancestor and stops, returning null, at the document or
		// at a fragment, so a fact outside any tuple is placed at the root.
		Node node = inlineElement.getParentNode();
		while(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			if("http://www.xbrl.org/2008/inlineXBRL".equals(node.getNamespaceURI())
				&& "tuple".equals(node.getLocalName())) {
				return (Element)node;
			}
			node = node.getParentNode();
		}
		return null;
	}
	
	/**
	 * identityHashCode stays the same for a node object during a run, so fact conversion and
	 * FootnoteAnalyzer compute the same id for the same element: IdFact followed by the decimal
	 * hash.
	 */
	private static String createIdValue(Element element)
	{
		//要素ごとに識別できる値を付ける
		return "IdFact" + System.identityHashCode(element);
	}

	
	/**
	 * Command-line entry: converts the file or URI named in the first argument, puts a comment
	 * between two newlines at the start of the root, and writes the result to the second argument
	 * or to standard output.
	 */
	public static void main(String[] args) throws Exception
	{
		if(args.length < 1) {
			System.err.println("InlineXBRLExtractor <Inline XBRL File> [<Output File>]");
			System.exit(1);
		}
		InlineXBRLExtractor extractor = new InlineXBRLExtractor(args[0]);
		Document instanceDocument = extractor.getInstanceDocument();
		
		Element elem = instanceDocument.getDocumentElement();
		Node firstChild = elem.getFirstChild();
		elem.insertBefore(instanceDocument.createTextNode("\n"), firstChild);
		elem.insertBefore(instanceDocument.createComment("Created by Example Inline XBRL Processor 01"), firstChild);
		elem.insertBefore(instanceDocument.createTextNode("\n"), firstChild);
		
		Transformer transformer = XMLUtils.createCopyTransformer();
		if(args.length > 1) {
			transformer.transform(new DOMSource(instanceDocument),new StreamResult(args[1]));
		}
		else{
			transformer.transform(new DOMSource(instanceDocument),new StreamResult(System.out));
		}
	}

	
	/**
	 * Holds fact and tuple placement for one conversion: each registered instance element either
	 * joins rootElems in registration order or goes into its parent tuple's map keyed by order,
	 * and appendUserElements attaches them all later. The instance element for each ix:tuple is
	 * created once and cached in tupleMap.
	 */
	private class TupleManager
	{
		//tupleの親子関係の記録用
		private Map tupleMap;
		/**
		 * Maps an instance tuple element to a TreeMap from BigDecimal order to child element;
		 * compareTo ordering makes 1 and 1.0 the same key, and a later child with an equal key
		 * replaces the earlier one.
		 */
		private Map tupleObjectToContentMap;
		/**
		 * tupleID value to ix:tuple; a later tuple with the same tupleID replaces the earlier
		 * entry.
		 */
		private Map tupleIDTupleElemMap;
		/**
		 * Elements with no parent tuple, in the order addTupleChild saw them.
		 */
		private List rootElems;
		
		/**
		 * コンストラクタです。
		 * @param inline
		 * @param xbrl
		 * @throws InlineXBRLParseException
		 */
		TupleManager(Document inline,Document xbrl) throws InlineXBRLParseException
		{
			tupleMap = new HashMap();
			tupleObjectToContentMap = new HashMap();
			tupleIDTupleElemMap     = new HashMap();
			rootElems = new ArrayList();
			
			//tupleIDとtuple要素の対応を記録する
			NodeList inlineTupleElems = inline.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","tuple");
			String tupleId;
			// All tupleIDs are mapped before any tuple is processed, so a tupleRef may point to a
			// tuple that appears later in the document.
			int len = inlineTupleElems.getLength();
			for(int i = 0;i < len;i++) {
				Element inlineTupleElem = (Element)inlineTupleElems.item(i);
				tupleId = inlineTupleElem.getAttributeNS(null,"tupleID");
				if(tupleId != null && tupleId.length() > 0) {
					tupleIDTupleElemMap.put(tupleId,inlineTupleElem);
				}
			}
			
			//各tuple要素からユーザー要素を生成する
			len = inlineTupleElems.getLength();
			for(int i = 0;i < len;i++) {
				// Creating a tuple registers it with its parent, creating parents first where
				// needed; the cache makes repeated requests for the same tuple return one element.
				this.getTupleElement(xbrl,(Element)inlineTupleElems.item(i));
			}
		}
		
		/**
		 * Returns the cached instance element for an ix:tuple, or creates it from its name
		 * attribute and registers it with its own parent tuple before caching it.
		 */
		private Element getTupleElement(Document xbrlDoc,Element inlineElem) throws InlineXBRLParseException
		{
			if(this.tupleMap.containsKey(inlineElem)) {
				return (Element)tupleMap.get(inlineElem);
			}
			
			//ユーザーエレメント生成
			Element tupleElem = InlineXBRLExtractor.this.createUserElement(xbrlDoc,inlineElem);
			
			//tuple登録
			this.addTupleChild(inlineElem,tupleElem);
			tupleMap.put(inlineElem,tupleElem);
			
			return tupleElem;
		}
		
		/**
		 * inlineElementの親タプルに引数のxbrlElementを追加します。なお本メソッドだけでは、orderに指定された順番に記載するように指定するだけで、実際にXBRLInstanceドキュメントに記述する際は適切にソートして記述しなければなりません。
		 * @param inlineElem
		 * @param xbrlElem
		 * @throws InlineXBRLParseException
		 */
		public void addTupleChild(Element inlineElem,Element xbrlElem) throws InlineXBRLParseException
		{
			Element tupleElem = null;
			String tupleRefId;
			
			
			// tupleRef takes priority over nesting: a fact with tupleRef goes into the referenced
			// tuple even when it sits inside another ix:tuple.
			tupleRefId = inlineElem.getAttributeNS(null,"tupleRef");
			if(tupleRefId != null && tupleRefId.length() > 0) {
				Element refElem = (Element)this.tupleIDTupleElemMap.get(tupleRefId);
				if(refElem == null) {
					throw new InlineXBRLParseException("Tuple not found : tupleID = '" + tupleRefId + "'");
				}
				tupleElem = this.getTupleElement(xbrlElem.getOwnerDocument(),refElem);
			}
			else{
				Element parentTupleElem = InlineXBRLExtractor.this.getParentTupleElement(inlineElem);
				if(parentTupleElem != null) {
					tupleElem = this.getTupleElement(xbrlElem.getOwnerDocument(),parentTupleElem);
				}
			}
			
			if(tupleElem == null) {
				rootElems.add(xbrlElem);
			}
			else{
				// Children of a tuple need a numeric order: order="2.5" sorts between 2 and 3,
				// while a missing or non-numeric value fails BigDecimal parsing and throws.
				String orderStr = inlineElem.getAttributeNS(null,"order");
				try {
					BigDecimal order = new BigDecimal(orderStr);
					
					SortedMap childMap = (SortedMap)tupleObjectToContentMap.get(tupleElem);
					if(childMap == null) {
						childMap = new TreeMap();
						tupleObjectToContentMap.put(tupleElem,childMap);
					}
					childMap.put(order,xbrlElem);
				}
				catch(NumberFormatException ne) {
					throw new InlineXBRLParseException("Invalid order attribute : '" + orderStr + "'");
				}
			}
		}
		
		/**
		 * Attaches root-level elements first, in registration order, then fills each tuple's
		 * element with its children in ascending order. A nested tuple's element is itself a child
		 * in its parent's map, so it is appended there.
		 */
		public void appendUserElements(Element xbrlRootElem)
		{
			int len = rootElems.size();
			Element elem;
			for(int i = 0;i < len;i++) {
				elem = (Element)rootElems.get(i);
				InlineXBRLExtractor.this.appendChildWithIndent(xbrlRootElem,elem,true); // rootElemsの要素は親tupleを持たないのでルートに追加
			}
			
			// Tuples are visited in HashMap order, which only affects when each tuple is filled,
			// not the order of children within it.
			Iterator itr = tupleObjectToContentMap.keySet().iterator();
			Element tupleElem;
			while(itr.hasNext()) {
				tupleElem = (Element)itr.next();
				SortedMap sortedMap = (SortedMap)tupleObjectToContentMap.get(tupleElem);
				if(sortedMap == null) {
					continue;
				}
				Iterator itr2 = sortedMap.values().iterator();
				while(itr2.hasNext()) {
					elem = (Element)itr2.next();
					InlineXBRLExtractor.this.appendChildWithIndent(tupleElem,elem,true);
				}
			}
		}
	}

	
	/**
	 * Pairs a fact id with the 1-based position of the footnote in that fact's footnoteRefs list.
	 */
	private static class FactIdAndOrder
	{
		private int order;
		private String factId;
		FactIdAndOrder(String factId,int order)
		{
			this.factId = factId;
			this.order = order;
		}
		public String getFactId()
		{
			return factId;
		}
		public int getOrder()
		{
			return order;
		}
	}
	
	
	/**
	 * Snapshot of one ix:footnote: its xlink attributes with XBRL defaults filled in, its trimmed
	 * footnoteID, its optional title, xml:lang and id, a cleaned copy of its content, and the
	 * facts linked to it.
	 */
	private final class FootnoteInfo
	{
		private Element 		  element;
		private DocumentFragment  content;
		private String id;
		private String arcrole;
		private String xlinkRole;
		private String role;
		private String lang;
		private String title;
		private String footnoteResourceId;
		private List   linkedFactIdList;
		
		FootnoteInfo(Element element)
		{
			linkedFactIdList = new ArrayList();
			
			this.element = element;
			
			// Trimmed so that " fn1 " matches the tokens read from footnoteRefs, which
			// StringTokenizer splits on whitespace.
			this.id = element.getAttributeNS(null,"footnoteID").trim();
			
			this.arcrole = element.getAttributeNS(null,"arcrole");
			if(this.arcrole == null || this.arcrole.length() == 0) {
				this.arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
			}
			this.xlinkRole = element.getAttributeNS(null,"footnoteLinkRole");
			if(this.xlinkRole == null || this.xlinkRole.length() == 0) {
				this.xlinkRole = "http://www.xbrl.org/2003/role/link";
			}
			this.role = element.getAttributeNS(null,"footnoteRole");
			if(this.role == null || this.role.length() == 0) {
				this.role = "http://www.xbrl.org/2003/role/footnote";
			}
			this.title = element.getAttributeNS(null,"title");
			if(this.title == null || this.title.length() == 0) {
				this.title = null; //不要な値はnull格納
			}
			
			//空の場合は属性として加えないようにnullにする
			this.lang = element.getAttribute("xml:lang");
			if(this.lang != null && this.lang.length() == 0) {
				this.lang = null; //不要な値はnull格納
			}
			this.footnoteResourceId = element.getAttribute("id");
			if(this.footnoteResourceId != null && this.footnoteResourceId.length() == 0) {
				this.footnoteResourceId = null; //不要な値はnull格納
			}
			
			//footnoteタグコンテンツの要素前処理
			DocumentFragment content = element.getOwnerDocument().createDocumentFragment();
			NodeList childNodes =  element.getChildNodes();
			int len = childNodes.getLength();
			for(int i = 0;i < len; i++) {
				content.appendChild(element.getOwnerDocument().importNode(childNodes.item(i),true));
			}
			
			//相対URIの解決とIX名前空間の要素の除去
			NodeList nl = content.getChildNodes();
			// Snapshot, since unwrapping changes the fragment's child list while it is walked.
			List childNodesM = new ArrayList();
			len = nl.getLength();
			for(int i = 0;i < len;i++) {
				childNodesM.add(nl.item(i));
			}
			
			len = childNodesM.size();
			for(int i = 0;i < len;i++) {
				removeIXElementsAndResolveRelativeURI((Node)childNodesM.get(i));
			}
			
			this.content = content;
		}
		
		public Element getElement()
		{
			return element;
		}
		
		public String getArcrole()
		{
			return this.arcrole;
		}
		
		public DocumentFragment getContent()
		{
			return this.content;
		}
		
		public String getId()
		{
			return this.id;
		}
		
		public String getFootnoteResourceId()
		{
			return this.footnoteResourceId;
		}
		
		public String getRole()
		{
			return this.role;
		}
		
		public String getLang()
		{
			return this.lang;
		}
		
		public String getXlinkRole()
		{
			return this.xlinkRole;
		}
		
		public String getTitle()
		{
			return this.title;
		}
		
		public void addLinkedFactId(FactIdAndOrder factIdAndOrder)
		{
			this.linkedFactIdList.add(factIdAndOrder);
		}
		
		/**
		 * リンク先ファクトのIDと順序を返します。重複は除かれていません。
		 * @return
		 */
		public FactIdAndOrder[] getLinkedFactIdAndOrders()
		{
			return (FactIdAndOrder[])this.linkedFactIdList.toArray(new FactIdAndOrder[this.linkedFactIdList.size()]);
		}
	}
	
	/**
	 * Gathers every ix:footnote in document order and attaches to each the facts whose
	 * footnoteRefs name its footnoteID.
	 */
	private final class FootnoteAnalyzer
	{
		List footnoteList;
		/**
		 * footnoteID to a list of FactIdAndOrder, filled by scanning fractions, then nonFractions,
		 * then nonNumerics, so a footnote's facts are grouped by fact kind in that order.
		 */
		Map footnoteIdFactIdListMap;
		
		FootnoteAnalyzer(Document inline) throws InlineXBRLParseException
		{
			//footnoteID別のfactIdListを作成
			footnoteList = new ArrayList();
			footnoteIdFactIdListMap = new HashMap();
			
			String[] factElemNames = {"fraction","nonFraction","nonNumeric"};
			for(int i = 0;i < factElemNames.length;i++) {
				createFootnoteFactIdListMap(inline,factElemNames[i]);
			}
			
			//ix:footnoteごとにリンク先ファクトを設定
			NodeList footnoteNodes = inline.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL","footnote");
			// footnoteIDs seen so far; a repeated footnoteID, two empty ones included, throws.
			Set footnoteIds = new HashSet();
			FootnoteInfo footnoteInfo;
			String footnotpId;
			int len = footnoteNodes.getLength();
			for(int i = 0;i < len;i++) {
				footnoteInfo = new FootnoteInfo((Element)footnoteNodes.item(i));
				if(footnoteIds.contains(footnoteInfo.getId())) {
					throw new InlineXBRLParseException("ix:name attribute not found");
				}
				footnoteIds.add(footnoteInfo.getId());
				
				footnotpId = footnoteInfo.getId();
				
				// A footnote that no fact refers to gets no linked facts and still yields a
				// footnoteLink.
				List factIdAndOrderLs = (List)footnoteIdFactIdListMap.get(footnotpId);
				if(factIdAndOrderLs != null) {
					int size = factIdAndOrderLs.size();
					for(int j = 0;j < size; j++) {
						footnoteInfo.addLinkedFactId((FactIdAndOrder)factIdAndOrderLs.get(j));
					}
				}
				
				footnoteList.add(footnoteInfo);
			}
		}
		
		public FootnoteInfo[] getFootnoteInfos()
		{
			return (FootnoteInfo[])this.footnoteList.toArray(new FootnoteInfo[this.footnoteList.size()]);
		}
		
		/**
		 * For each fact of one kind that has footnoteRefs, splits the list on whitespace and
		 * appends the fact to each named footnote, numbering positions from 1; a fact without an
		 * id gets the same generated id that createXBRLFactElement assigns. A fact naming the same
		 * footnote twice is added twice, and a footnoteID with no matching ix:footnote is never
		 * read.
		 */
		private void createFootnoteFactIdListMap(Document inline,String factElemName)
		{
			NodeList factNodes = inline.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL",factElemName);
			int len = factNodes.getLength();
			StringTokenizer streamTokenizer;
			for(int i = 0;i < len;i++) {
				Element factElement = (Element)factNodes.item(i);
				String factId = factElement.getAttributeNS(null,"id");
				if(factId.length() == 0) {
					factId = createIdValue(factElement);
				}
				String footnoteRefs = factElement.getAttributeNS(null,"footnoteRefs");
				if(footnoteRefs != null && footnoteRefs.length() > 0) {
					streamTokenizer = new StringTokenizer(footnoteRefs);
					int order = 1;
					while(streamTokenizer.hasMoreTokens()) {
						String footNoteId = streamTokenizer.nextToken().trim();
						List factLs = (List)this.footnoteIdFactIdListMap.get(footNoteId);
						if(factLs == null) {
							factLs = new ArrayList();
							this.footnoteIdFactIdListMap.put(footNoteId,factLs);
						}
						factLs.add(new FactIdAndOrder(factId,order));
						order++;
					}
				}
			}
		}
	}
}
