/*
 * Parses XML files into DOM documents, caching each one by its system identifier, and offers
 * structural checks on parsed schemas and linkbases. A parse tries, in order, the DTS file lookup,
 * an optional entity resolver, the NC lookup and finally the absolute URI, and stores the result
 * in one cache until clearCache; record adds documents parsed elsewhere. The check methods each
 * read only the document they are given and return a boolean.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.URLDocumentBuilder;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *  XMLファイルのDOMツリーを作成するユーティリティクラスです。同じドキュメントを何度も作成しない工夫をしています。
 *  また、schemaLocationに基づく文書検索に対応しています。
 * 
 */
public class XMLDocumentManager {
	/** XML_SCHEMA_URI */
	static String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
	/** XML_SCHEMA_LOCAL */
	static String XML_SCHEMA_LOCAL = "schema";
	static String XML_SCHEMA_REDEFINE = "redefine";	
	static String LINKBASE_URI = "http://www.xbrl.org/2003/linkbase";
	static String LINKBASE_ROOT_LOCAL = "linkbase";	

	/** DocumentBuilder */
	private DocumentBuilder _builder;
	private Transformer m_transformer;
	private XBRLEntityResolver m_entResolver;
	/**
	 * Maps system identifier strings to parsed Documents. The key is the identifier as given, so
	 * the same identifier under a different base URI returns the first document parsed.
	 */
	private Hashtable documentCash = new Hashtable();

  
	/**
	 * このクラスのインスタンスを構築します。
	 */
	public XMLDocumentManager() {
		try {
            // create DocumentBuilder
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setCoalescing(true);
			factory.setExpandEntityReferences(true);
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(false);
			factory.setNamespaceAware(true);
			factory.setValidating(false);

			// External general and parameter entities and external DTDs are not loaded, so no
			// further files are fetched through them during a parse.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			_builder = new URLDocumentBuilder(factory.newDocumentBuilder());
            //set own ErrorHandler
			_builder.setErrorHandler(new ErrorHandler(){
				public void error(SAXParseException e) throws SAXException {
				}

				public void fatalError(SAXParseException e) throws SAXException {
				}

				public void warning(SAXParseException e) throws SAXException {
				}
			});
			m_transformer = TransformerFactory.newInstance().newTransformer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse the content of the given URI as an XML document and return a new DOM Document object. 
	 *  
	 * @param systemId URI of the file to be processed
	 * @param baseURI Base URI of the file to be processed
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 */
	public Document parse(String systemId,
						String baseURI)
		throws SAXException, IOException {
		return parseInternal(systemId, baseURI, _builder);
	}
	  
	public Document parseInternal(
		String systemId,
		String baseURI,
		DocumentBuilder builder)
		throws SAXException, IOException {
		Document doc;
		// A null or empty identifier fails at once as a missing file.
		if ((systemId == null) || (systemId.length() == 0)) {
			throw new FileNotFoundException(systemId);
		}
        //既に処理済のファイルの場合は、それを返す
		if ((doc = (Document) documentCash.get(systemId)) != null) {
			return doc;
		}
		
        //DTSに含まれるファイルのパースを試みる
		InputSource inSource =
			XBRLFiles.getSchemaInputSource(baseURI, systemId);
		if (inSource != null) {
			doc = builder.parse(inSource);
			documentCash.put(systemId, doc);
		}
		
		if( m_entResolver != null ){
		  Source input = m_entResolver.resolveInputEntity( baseURI, systemId );
		  if( input != null ){	
			// A DOM source supplies a ready document, which is used as it is and removed from the
			// cache, so the next parse of this identifier asks the resolver again. Any other kind
			// of source is converted, parsed and cached.
			if( input instanceof DOMSource ){
				doc = (Document)((DOMSource)input).getNode();
				documentCash.remove( systemId );
			}
			else{
		  	  inSource = XMLUtils.sourceToInputSource( input, m_transformer );
			  if( inSource != null ){
			  	doc = builder.parse( inSource );
			  	documentCash.put( systemId, doc );
			  }
			}
		  }
		}
		
        //上記で読み込めなかった場合は、NC用の文書検索を行う
		if (doc == null) {
			InputSource inSourceNC =
				XBRLFilesNC.getSchemaInputSource(baseURI, systemId);
			if (inSourceNC != null) {
				doc = builder.parse(inSourceNC);
				documentCash.put(systemId, doc);
			} else {
				//絶対URIに変換し、その場所の文書をパースする
				String pathStr = Utils.toAbsoluteURIString(systemId);

				// When the identifier cannot be turned into an absolute URI, it is handed to the
				// builder unchanged.
				if (pathStr == null) {
					pathStr = systemId;
				}
				doc = builder.parse(pathStr);				
				documentCash.put(systemId, doc);
			}
		}
		
		
		return doc;
	}

	/**
	 * Clear cached schema Document objects.
	 */
	public void clearCache() {
		documentCash.clear();
	}

	/**
	 * An existing entry stays in place, so a document already parsed or recorded under the
	 * identifier is kept; null documents are ignored.
	 */
	public void record(String systemId, Document document) {
		if (!documentCash.containsKey(systemId) && document != null) {
			documentCash.put(systemId, document);
		}
	}

	/**
	 * XMLのルートの名前空間宣言とprefixのペアが、プレフィックスマップと違っていないか確認します。
	 * 
	 * @param document チェック対象のDOMオブジェクト
	 * @param prefixMapTable  プレフィックスマップ
	 * @return プレフィックスマップと違う宣言が見つかった場合はtrue
	 */
	public boolean checkPrefixMap(
		Document document,
		Hashtable prefixMapTable) {

		Element rootElement = document.getDocumentElement();
		boolean isErrorFound = false;
		NamedNodeMap attributes = rootElement.getAttributes();
		// Every declaration on the root is checked, rather than stopping at the first mismatch,
		// and only the root element's declarations are read.
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attributeNode = (Attr) attributes.item(i);
			String nodePrefix = attributeNode.getPrefix();
			String localName = attributeNode.getLocalName();
			String prefix;
			// Under namespace-aware parsing, a prefixed declaration such as xmlns:ix has the
			// prefix xmlns and the local name ix. It is flagged when the map gives its namespace a
			// different prefix.
			if ("xmlns".equals(nodePrefix)) {
                //マップを引く
				if ((prefix =
					(String) prefixMapTable.get(attributeNode.getValue()))
					!= null
					//プレフィックスを確認する
					&& !prefix.equals(localName)) {
					isErrorFound = true;
				}
			}
			// A default declaration has the local name xmlns. It is flagged when the map expects a
			// non-empty prefix for its namespace, while a mapped empty string means a default
			// declaration is allowed.
			if ("xmlns".equals(localName)) {
				if ((prefix =
					(String) prefixMapTable.get(attributeNode.getValue()))
					!= null
					//defaultを使う場合も考慮
					&& !"".equals(prefix)) {
					isErrorFound = true;
				}
			}
		}

		return isErrorFound;
	}

	/**
	 * XMLのルートの名前空間宣言が重複の無いか確認します。
	 * 
	 * @param document チェック対象のDOMオブジェクト
	 * @param enamespaceURI  名前空間の文字列
	 * @return
	 */
	public boolean checkDuplicateNSDecl(Document document, String enamespaceURI) {
		Element rootElement = document.getDocumentElement();

		int beforeDecCount = 0;
		NamedNodeMap attributes = rootElement.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			// Both xmlns and xmlns:p attributes count. For example, xmlns="u" plus xmlns:a="u"
			// gives false at the second, while a single declaration of the URI, or none, gives
			// true.
			if (attr.getName().startsWith("xmlns")
					&& enamespaceURI.equals(attr.getValue())) {
				if (beforeDecCount != 0) {
					return false;
				}
				beforeDecCount++;
			}
		}

		return true;
	}

	/**
	 * xlink:type属性を持つ要素がlinkbase名前空間以外に無いか確認します。
	 * 
	 * @param doc チェック対象のDOMオブジェクト
	 * @return
	 */
	public boolean checkOtherLink(Document doc) {
		return this.checkOtherLink_sub(doc.getDocumentElement());
	}

	private boolean checkOtherLink_sub(Element el) {
		NodeList childList = null;
		Node node = null;

		// The walk is depth-first from the root and returns false at the first element that
		// carries xlink:type outside the linkbase namespace.
		if (el.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type") != null) {
			if (!LINKBASE_URI.equals(el.getNamespaceURI())) {
				return false;
			}
		}

		if (el.hasChildNodes()) {
			childList = el.getChildNodes();
			for (int i = 0; i < childList.getLength(); i++) {
				node = childList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {

					if (!this.checkOtherLink_sub((Element) node)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * 文書のスキーマのルートにスキーマがあるか確認します。
	 * 
	 * @param document チェック対象のDOMオブジェクト
	 * @return
	 */
	public boolean checkRootSchema(Document document) {
		Element rootElement = document.getDocumentElement();
		if (XML_SCHEMA_LOCAL.equals(rootElement.getLocalName())&&XML_SCHEMA_URI.equals(rootElement.getNamespaceURI()))
		{
			// The root must be xs:schema, and no descendant element at any depth may be another
			// xs:schema.
			return checkNestedSchema(rootElement);
		}

		return false;
	}

	private boolean checkNestedSchema(Element el) {
		NodeList childList = null;
		Node node = null;

		if (el.hasChildNodes()) {
			childList = el.getChildNodes();
			for (int i = 0; i < childList.getLength(); i++) {
				node = childList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					if(XML_SCHEMA_LOCAL.equals(node.getLocalName())&&XML_SCHEMA_URI.equals(node.getNamespaceURI())){
					return false;
					}else{
						if (!this.checkNestedSchema((Element) node)) {
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	
	/**
	 * Among the root's direct children whose xlink:type is extended, all must share the local name
	 * and namespace of the first one; fewer than two such children gives true. For example, a
	 * presentationLink followed by a calculationLink in the same namespace gives false.
	 */
	public boolean checkOnlyOneTypeExtendedLink(Document document){
		boolean foundFirstTag = true;
		
		String expLocal = "";
		String expNS = "";
		String actLocal = "";
		String actNS = "";
		
		Element linkbases = document.getDocumentElement();
				
		Hashtable prefixMap = new Hashtable();
		if (linkbases.hasChildNodes()) {
			NodeList nodes = linkbases.getChildNodes();
			
			for(int i=0; i<nodes.getLength(); i++){
				Node child = nodes.item(i);
				if(child.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				Element element = (Element)child;
				
				Attr typeAttr = element.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type");
				if(typeAttr != null && "extended".equals(typeAttr.getValue())){
					if(foundFirstTag){
						expLocal = element.getLocalName();
						expNS = element.getNamespaceURI();
						
						foundFirstTag = false;
					}else{
						actLocal = element.getLocalName();
						actNS = element.getNamespaceURI();
						
						if(actLocal == null){
							return false;
						}else{
							if(!actLocal.equals(expLocal)) return false;
							
							// A null namespace on the first link matches only a null namespace on
							// the later ones.
							if(expNS == null){
								if(actNS != null){
									return false;
								}
							}else{
								if(!expNS.equals(actNS)){
									return false;
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * ルートがlinkbaseとなっているかを調べます。
	 * 
	 * @param document DOMオブジェクト
	 * @return
	 */
	public boolean checkLinkbaseRoot(Document document) {
		Element rootElement = document.getDocumentElement();
		// Both the local name linkbase and the XBRL linkbase namespace must match, so a linkbase
		// root in another namespace gives false.
		if (LINKBASE_ROOT_LOCAL.equals(rootElement.getLocalName())&&LINKBASE_URI.equals(rootElement.getNamespaceURI())) {
			return true;
		}
		return false;
	}

	public XBRLEntityResolver getEntityResolver() {
		return m_entResolver;
	}

	/**
	 * The resolver is read on each parseInternal call after the cache check, so it affects later
	 * parses but not identifiers that are already cached.
	 */
	public void setEntityResolver(XBRLEntityResolver resolver) {
		m_entResolver = resolver;
	}

}
