/*
 * Parses XBRL documents through one shared XMLDocumentManager and reports the references and
 * constructs its checks reject: hrefs and schemaLocation entries that fail isResolvableHref,
 * external loc hrefs and unexpected children in instance footnoteLinks, schema includes, mixed
 * extended link types and xml:base attributes. findInvalidLocations sends each document by type to
 * a collector that appends InvalidLocationReference objects to one shared list. Every href test
 * ends in isResolvableHref, which consults the filter given to setFilter, a NoOpDocumentFilter
 * until then. Schemas are parsed with their target namespace, other documents with null.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * ファイル間の相対パスの参照が参照先ファイルの実際の位置とあっているかチェックします。
 * 
 */
class LocationReferenceChecker
{
	/**
	 * Used by every check in this class; setEntityResolver and clearCache both act on this one
	 * object.
	 */
	private XMLDocumentManager documentManager;
	
	private Instance instance;
	/**
	 * Decides the last test in isResolvableHref, so hrefs containing '/' pass only as this filter
	 * allows.
	 */
	private DocumentFilter filter = new NoOpDocumentFilter();
	
	/**
	 * 指定したインスタンスのチェックを行うインスタンスを構築します。
	 * 
	 * @param instance インスタンス
	 */
	public LocationReferenceChecker(Instance instance)
	{
		documentManager = new XMLDocumentManager();
		this.instance = instance;
	}
	
	/**
	 * エンティティリゾルバを設定します。
	 * 
	 * @param entityResolver リゾルバ
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		documentManager.setEntityResolver(entityResolver);
	}
	
	/**
	 * インスタンス内のxbrl:footnoteLink要素に、xlink:href属性が記述されたxbrl:loc要素が含まれている場合、その情報を提供します。
	 * 
	 * @return 該当要素の情報
	 * @throws SAXException XMLパース時に異常が発生した場合
	 * @throws IOException XMLの取得に失敗した場合
	 */
	public InvalidFootnoteLocHref[] getFootnoteLocHrefs() throws SAXException, IOException
	{
		List list = new ArrayList(5);
		
		Document instanceDocument = documentManager.parse(instance.getSystemId(), null);
		Element docElem = instanceDocument.getDocumentElement();
		
		// Only footnoteLink elements that are direct children of the instance root are examined.
		NodeList footnoteLinks = XMLUtils.getChildElementsByTagNameNS(docElem, "http://www.xbrl.org/2003/linkbase", "footnoteLink");
		int footnoteLinksCount = footnoteLinks.getLength();
		for (int i = 0; i < footnoteLinksCount; ++i)
		{
			Element footnoteLink = (Element)footnoteLinks.item(i);
			String role = footnoteLink.getAttributeNS("http://www.w3.org/1999/xlink", "role");
			
			NodeList locs = XMLUtils.getChildElementsByTagNameNS(footnoteLink, "http://www.xbrl.org/2003/linkbase", "loc");
			int count = locs.getLength();
			for (int j = 0; j < count; ++j)
			{
				Element loc = (Element)locs.item(j);
				String href = loc.getAttributeNS("http://www.w3.org/1999/xlink", "href");
				// Any href not starting with '#' points outside the instance and is reported;
				// under DOM a missing xlink:href reads as an empty string, so such a loc is
				// reported with an empty href.
				if (href != null && !href.startsWith("#"))
				{
					String label = loc.getAttributeNS("http://www.w3.org/1999/xlink", "label");
					list.add(new InvalidFootnoteLocHref(role, label, href));
				}
			}
		}

		return (InvalidFootnoteLocHref[])list.toArray(new InvalidFootnoteLocHref[list.size()]);
	}

	/**
	 * インスタンス内のxbrl:footnoteLink要素に、仕様に記載されていない子要素が含まれている場合、その情報を提供します。
	 * 
	 * @return 該当要素の情報
	 * @throws SAXException XMLパース時に異常が発生した場合
	 * @throws IOException XMLの取得に失敗した場合
	 */
	public InvalidFootnoteLinkChildElement[] getFootnoteLinkChildElements() throws SAXException, IOException
	{
		List list = new ArrayList(5);
		
		Document instanceDocument = documentManager.parse(instance.getSystemId(), null);
		Element docElem = instanceDocument.getDocumentElement();
		
		NodeList footnoteLinks = XMLUtils.getChildElementsByTagNameNS(docElem, "http://www.xbrl.org/2003/linkbase", "footnoteLink");
		int footnoteLinksCount = footnoteLinks.getLength();
		for (int i = 0; i < footnoteLinksCount; ++i)
		{
			Element footnoteLink = (Element)footnoteLinks.item(i);
			String role = footnoteLink.getAttributeNS("http://www.w3.org/1999/xlink", "role");
			
			// getChildNodes also returns text and comment nodes, which the element-type test below
			// skips.
			NodeList elems = footnoteLink.getChildNodes();
			int count = elems.getLength();
			for (int j = 0; j < count; ++j)
			{
				Node node = elems.item(j);
				
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element elem = (Element)node;
					// A child passes only when it is in the linkbase namespace and named loc,
					// footnoteArc or footnote; those local names in any other namespace are still
					// reported, by their qualified node name.
					if ("http://www.xbrl.org/2003/linkbase".equals(elem.getNamespaceURI()))
					{
						String localName = elem.getLocalName();
						if (localName.equals("loc") || localName.equals("footnoteArc") || localName.equals("footnote"))
						{
							continue;
						}
					}
					list.add(new InvalidFootnoteLinkChildElement(role, elem.getNodeName()));
				}
			}
		}
		return (InvalidFootnoteLinkChildElement[])list.toArray(new InvalidFootnoteLinkChildElement[list.size()]);
	}

	/**
	 * 指定したファイルの中から誤った参照を探します。
	 * <p>
	 * このメソッドが返す配列には取り扱ったファイルの中の誤りのみが含まれます。
	 * 
	 * @param documents チェック対象のファイル
	 * @return 見つかった誤りの情報
	 * @throws SAXException XMLパース時に異常が発生した場合
	 * @throws IOException XMLの取得に失敗した場合
	 */
	public InvalidLocationReference[] findInvalidLocations(List documents) throws SAXException, IOException
	{
		List list = new ArrayList();
		
		int size = documents.size();
		// Documents are handled in list order, so findings come out grouped by document in input
		// order.
		for (int i = 0; i < size; ++i)
		{
			XBRLDocument document = (XBRLDocument)documents.get(i);
			
			String fixedNamespace = null;
			// 2: XML schema
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
			{
				fixedNamespace = ((XMLSchema)document).getTargetNamespace();
			}
			Document dom = documentManager.parse(document.getSystemId(), fixedNamespace);
			
			switch (document.getDocumentType())
			{
			case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
				collectLinkbaseErrors(document, dom, list);
				break;
			case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
				collectLinkbaseRefErrors(document, dom, list);
				break;
			case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
				collectLocationErrors(document, dom, list);
				break;
			// Other document types are still parsed but add no findings.
			default:
				break;
			}
		}
		return (InvalidLocationReference[])list.toArray(new InvalidLocationReference[list.size()]);
	}

	/**
	 * 指定したXBRL linkbaseが単一種類の拡張リンクのみを含むかどうかを返します。
	 * 
	 * @param linkbase 検査対象のxbrl linkbase
	 * @return 単一種類の拡張リンクのみを含む場合、または読み込みに失敗した場合はtrue、そうでない場合はfalse
	 */
	public boolean hasSingleExtendedLinkType(Linkbase linkbase)
	{
		try
		{
			// A parse failure answers true, the same result as a linkbase that passes the check.
			Document document = documentManager.parse(linkbase.getSystemId(), null);
			return documentManager.checkOnlyOneTypeExtendedLink(document);
		}
		catch (SAXException e)
		{
			return true; // ignored
		}
		catch (IOException e)
		{
			return true; // ignored
		}
	}
	
	/**
	 * 指定したXBRLスキーマが<include>を含むかどうかを返します。
	 * 
	 * @param xbrlSchema XBRLスキーマ
	 * @return <include>を含む場合、または読み込みに失敗した場合はtrue、そうでない場合はfalse
	 */
	public boolean hasSchemaInclude(XMLSchema xbrlSchema)
	{
		try
		{
			Document document = documentManager.parse(xbrlSchema.getSystemId(), xbrlSchema.getTargetNamespace());
			// A null document is treated like a failed parse, answering true.
			if (document == null)
			{
				return true;
			}
			// Searches all descendants, so an include anywhere in the schema counts.
			NodeList list = document.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "include");
			return (list.getLength() > 0);
		}
		catch (SAXException e)
		{
			return true; // ignored
		}
		catch (IOException e)
		{
			return true; // ignored
		}
	}
	
	public void setFilter(DocumentFilter filter)
	{
		this.filter = filter;
	}
	
	private void collectLinkbaseErrors(XBRLDocument document, Document dom, List list)
	{
		String schemaLocation = document.getSchemaLocation();
		collectSchemaLocationErrors(document, dom.getDocumentElement(), schemaLocation, list);
		
		// The "*" wildcard matches every linkbase-namespace element at any depth, so each of them
		// carrying xlink:href is checked, not only loc.
		NodeList linkBaseElements = dom.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "*");
		int length = linkBaseElements.getLength();
		for (int i = 0; i < length; ++i)
		{
			Element elem = (Element)linkBaseElements.item(i);
			String href = elem.getAttributeNS("http://www.w3.org/1999/xlink", "href");
			// An absent href reads as an empty string and is skipped rather than reported.
			if (href != null && href.length() > 0 && !isResolvableHref(elem, href))
			{
				Attr attr = elem.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href");
				list.add(new InvalidLocationReference(document, elem.getNodeName(), attr.getName(), href));
			}
		}
	}
	
	private void collectLinkbaseRefErrors(XBRLDocument document, Document dom, List list)
	{
		NodeList linkbaseRefs = dom.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "linkbaseRef");
		String key = "href";
		int length = linkbaseRefs.getLength();
		for (int i = 0; i < length; ++i)
		{
			Element elem = (Element)linkbaseRefs.item(i);
			String href = elem.getAttributeNS("http://www.w3.org/1999/xlink", key);
			if (href != null && href.length() > 0 && !isResolvableHref(elem, href))
			{
				Attr attr = elem.getAttributeNodeNS("http://www.w3.org/1999/xlink", key);
				list.add(new InvalidLocationReference(document, elem.getNodeName(), attr.getName(), href));
			}
		}
		
		NodeList imports = dom.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "import");
		int importCount = imports.getLength();
		for (int i = 0; i < importCount; ++i)
		{
			Element elem = (Element)imports.item(i);
			// schemaLocation is an unqualified attribute, so it is read with a null namespace.
			String schemaLocation = elem.getAttributeNS(null, "schemaLocation");
			if (schemaLocation != null && schemaLocation.length() > 0 && !isResolvableHref(elem, schemaLocation))
			{
				Attr attr = elem.getAttributeNodeNS(null, "schemaLocation");
				list.add(new InvalidLocationReference(document, elem.getNodeName(), attr.getName(), schemaLocation));
			}
		}
	}
	
	private void collectLocationErrors(XBRLDocument document, Document dom, List list)
	{
		String schemaLocation = document.getSchemaLocation();
		collectSchemaLocationErrors(document, dom.getDocumentElement(), schemaLocation, list);
		
		// Performs the same steps as collectLinkbaseErrors, applied here to linkbase documents.
		NodeList locElements = dom.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "*");
		int length = locElements.getLength();
		for (int i = 0; i < length; ++i)
		{
			Element elem = (Element)locElements.item(i);
			String href = elem.getAttributeNS("http://www.w3.org/1999/xlink", "href");
			if (href != null && href.length() > 0 && !isResolvableHref(elem, href))
			{
				Attr attr = elem.getAttributeNodeNS("http://www.w3.org/1999/xlink", "href");
				list.add(new InvalidLocationReference(document, elem.getNodeName(), attr.getName(), href));
			}
		}
	}
	
	private void collectSchemaLocationErrors(XBRLDocument document, Element docElem, String schemaLocation, List list)
	{
		if (schemaLocation == null)
		{
			return;
		}
		// Tokens are read as namespace/location pairs: for tokens ns1, a.xsd, ns2, dir/b.xsd the
		// loop checks a.xsd at i=0 and dir/b.xsd at i=2, and an odd trailing token is ignored by
		// the i + 1 < length test.
		String[] tokens = StringUtils.split(schemaLocation);
		int length = tokens.length;
		
		// schemaLocation consists of namespace / location pairs
		for (int i = 0; i + 1 < length; i += 2)
		{
			String href = tokens[i + 1];
			if (!isResolvableHref(docElem, href))
			{
				Attr schemaLocAttr = docElem.getAttributeNodeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
				// The whole attribute value is recorded, once per failing pair, so two bad
				// locations give two identical entries.
				list.add(new InvalidLocationReference(document, docElem.getNodeName(), schemaLocAttr.getNodeName(), schemaLocation));
			}
		}
	}
	
	/**
	 * Tests run in order: a non-empty fragment must be an XML ID, then a reference into the same
	 * document passes, then a location without '/' passes, and only then the filter decides.
	 * Traces: "#a1" passes if a1 is an ID; "b.xsd#x" passes once x is an ID; "dir/b.xsd" depends
	 * on the filter.
	 */
	private boolean isResolvableHref(Element elem, String href)
	{
		String documentLocation = href;
		String fragment = null;
		int offset = href.indexOf('#');
		if (offset != -1)
		{
			// split into document location and fragment
			documentLocation = href.substring(0, offset);
			fragment = href.substring(offset + 1);
		}
		
		// This test comes before the same-document test, so "#" followed by a non-ID fails even
		// inside one document, while a bare "#" has an empty fragment and passes.
		if (fragment != null && fragment.length() > 0 && !XMLStringCheckUtils.isId(fragment))
		{
			// invalid id
			return false;
		}
		else if (offset == 0)
		{
			// going into same document: always valid
			return true;
		}
		else if (documentLocation.indexOf('/') == -1)
		{
			// does not have path component: always valid
			return true;
		}
		else if (filter.isStandardLocation(documentLocation))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * 主要なXBRLの拡張文書にxml:base属性を利用した記述が含まれているか取り出します。
	 * 
	 * @param document XBRLの拡張文書
	 * @return 含まれている場合はtrue、そうでない場合はfalse
	 */
	public boolean hasXmlBaseAttribute(XBRLDocument document)
	{
		try
		{
			// Parse failures answer false here, unlike hasSchemaInclude and
			// hasSingleExtendedLinkType, which answer true.
			String fixedNamespace = null;
			// 2: XML schema
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
			{
				fixedNamespace = ((XMLSchema)document).getTargetNamespace();
			}
			Document dom = documentManager.parse(document.getSystemId(), fixedNamespace);
			return containsXmlBase(dom);
		}
		catch (SAXException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false; // ignored
		}
	}
	
	private boolean containsXmlBase(Document document)
	{
		// Matches every element in the document; the scan stops at the first non-empty xml:base
		// and ignores empty ones.
		NodeList elems = document.getElementsByTagNameNS("*", "*");
		int length = elems.getLength();
		
		for (int i = 0; i < length; ++i)
		{
			Element elem = (Element)elems.item(i);
			String base = elem.getAttributeNS("http://www.w3.org/XML/1998/namespace", "base");
			if (base != null && base.length() > 0)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 誤った参照を持つXBRLのlinkbaseまたはschemaの情報を保持するオブジェクトです。
	 */
	public static class InvalidLocationReference
	{
		/**
		 * The document holding the reference, not the document it points to.
		 */
		private XBRLDocument document;
		private String elementName;
		private String attributeName;
		/**
		 * The offending text; for schemaLocation findings it is the whole attribute value, not the
		 * single failing location.
		 */
		private String value;
		
		InvalidLocationReference(XBRLDocument document, String elementName, String attributeName, String value)
		{
			this.document = document;
			this.elementName = elementName;
			this.attributeName = attributeName;
			this.value = value;
		}
		
		/**
		 * 参照しているファイルを返します。
		 * 
		 * @return 参照しているファイル
		 */
		public XBRLDocument getDocument()
		{
			return document;
		}
		
		/**
		 * 参照を持っている要素の名前を返します。
		 * 
		 * @return 要素名
		 */
		public String getElementName()
		{
			return elementName;
		}
		
		/**
		 * 参照を保持している属性の名前を返します。
		 * 
		 * @return 属性名
		 */
		public String getAttributeName()
		{
			return attributeName;
		}
		
		/**
		 * 間違った相対パスの値を返します。
		 * 
		 * @return 相対パスの値
		 */
		public String getValue()
		{
			return value;
		}
	}
	
	/**
	 * Filled by getFootnoteLocHrefs from the enclosing footnoteLink's role and the loc's label and
	 * href; attributes missing in the DOM come through as empty strings.
	 */
	public static class InvalidFootnoteLocHref
	{
		private String xLinkRole;
		private String label;
		private String href;
		
		public InvalidFootnoteLocHref(String xLinkRole, String label, String href)
		{
			this.xLinkRole = xLinkRole;
			this.label = label;
			this.href = href;
		}
		
		/**
		 * @return label
		 */
		public String getLabel()
		{
			return label;
		}

		/**
		 * @return href
		 */
		public String getHref()
		{
			return href;
		}

		/**
		 * @return xLinkRole
		 */
		public String getXLinkRole()
		{
			return xLinkRole;
		}
	}
	
	/**
	 * Holds the enclosing footnoteLink role and the child's qualified node name, prefix included,
	 * as found by getFootnoteLinkChildElements.
	 */
	public static class InvalidFootnoteLinkChildElement
	{
		private String xLinkRole;
		private String elementName;
		
		public InvalidFootnoteLinkChildElement(String xLinkRole, String elementName)
		{
			this.xLinkRole = xLinkRole;
			this.elementName = elementName;
		}

		/**
		 * @return xLinkRole
		 */
		public String getXLinkRole()
		{
			return xLinkRole;
		}

		/**
		 * @return elementName
		 */
		public String getElementName()
		{
			return elementName;
		}
	}
	
	/**
	 * Delegates to the shared manager, so it affects every later check made through this object.
	 */
	public void clearCache()
	{
		documentManager.clearCache();
	}
}
