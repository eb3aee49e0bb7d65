/*
 * Loads a URI mapping XML file into an ordered list of URIMap entries and answers lookups against
 * them. The constructor parses the file into a DOM with external entities disabled, sending parse
 * errors to a handler that discards them. It then calls setup, which reads each URIMap element's
 * NamespaceURI, RemoteSystemId and LocalSystemId children and hands them to add. add drops entries
 * that lack a remote or local id, and any repeat of a namespace and remote id pair, so the first
 * one in the file wins. get asks each entry in insertion order and returns the first local id
 * found.
 */
package com.belnonex.xml.xbrl.util.resolver.entity;

import java.util.ArrayList;
import java.util.HashSet;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * URIマップを一括して保持するためのクラス。<br>
 * 
 */
public class URIMapList
{
    // 登録済みのエントリのキーを保持する
    private HashSet keys = new HashSet();
    /**
     * Entries kept in document order; get relies on this order for precedence.
     */
    private ArrayList maps = new ArrayList();
    private String uriMapFile = null;    

    public String getURIMapFile(){ return uriMapFile; }

    public URIMapList(String localSystemId)
        throws
            javax.xml.parsers.FactoryConfigurationError,
            javax.xml.parsers.ParserConfigurationException,
            org.xml.sax.SAXException,
            java.io.IOException
    {
        uriMapFile = localSystemId;	// 名称を保持しておく。エラーメッセージ用。
	    javax.xml.parsers.DocumentBuilderFactory factory =
		    javax.xml.parsers.DocumentBuilderFactory.newInstance();
	    // Turning off both external entity features keeps the parser from pulling in content that
	    // the mapping file itself references.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    javax.xml.parsers.DocumentBuilder builder =
	    	factory.newDocumentBuilder();
	    // パース中のエラーはすべて無視する
	    builder.setErrorHandler(new ErrorHandler() {
	        public void error(SAXParseException e) throws SAXException {}

	        public void fatalError(SAXParseException e) throws SAXException {}

	        public void warning(SAXParseException e) throws SAXException {}
	    });
	    org.w3c.dom.Document urimap = builder.parse(localSystemId);
	    setup( urimap );	    
    }
    
    /**
     * DOMからURIマップを設定する。<br>
     * 同じ名前空間とURIによるエントリが存在する場合は、先に記述された方が有効。<br>
     * <br>
     * @param urimap ファイルをDOM化したデータからこのクラスでURIMapを構成するためのもの。
     */
    private void setup( org.w3c.dom.Document urimap )
    {
    	org.w3c.dom.Element root = urimap.getDocumentElement();

	    // getElementsByTagName searches all descendants, so URIMap elements are found at any depth
	    // below the root, in document order.
	    org.w3c.dom.NodeList list = root.getElementsByTagName("URIMap");
	    for (int i = 0, len = list.getLength(); i < len; i++)
	    {
	        // 各エントリを処理する
	        org.w3c.dom.Element urimapNode = (org.w3c.dom.Element)list.item(i);
            String namespace = "";
	        // Only the first matching child is read. A missing element leaves the value empty, and
	        // an empty remote or local id later makes add skip the entry.
	        org.w3c.dom.NodeList namespaceNode = urimapNode.getElementsByTagName("NamespaceURI");
            if (namespaceNode.getLength() > 0)
            {
    		    namespace = getText((org.w3c.dom.Element)namespaceNode.item(0));
            }
            String remote = "";
	        org.w3c.dom.NodeList remoteNode = urimapNode.getElementsByTagName("RemoteSystemId");
            if (remoteNode.getLength() > 0)
            {
    		    // The remote id is normalized with toEscapedAbsoluteURIString, the same conversion
    		    // the resolver applies to incoming system ids, so stored and queried values
    		    // compare in one form.
    		    remote =
                    Utility.toEscapedAbsoluteURIString(
    		    		getText((org.w3c.dom.Element)remoteNode.item(0)));
            }
            String local = "";
	        org.w3c.dom.NodeList localNode = urimapNode.getElementsByTagName("LocalSystemId");
            if (localNode.getLength() > 0) 
            {
    		    local = getText((org.w3c.dom.Element)localNode.item(0));
            }
    		// データを追加する。
            add(namespace, remote, local);
	    }
    }
    
    private String getText(org.w3c.dom.Element element)
    {
    	org.w3c.dom.NodeList nlist = element.getChildNodes();
    	int len = nlist.getLength();
    	StringBuffer sb = new StringBuffer();
    	for (int n = 0; n < len; n++)
    	{
    		org.w3c.dom.Node node = nlist.item(n);
    		// Only direct text nodes are joined; CDATA sections, comments and text inside child
    		// elements are left out.
    		if (node.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
    		{
    			sb.append(node.getNodeValue());
    		}
    	}
    	return sb.toString();
    }
    
    private static final String SEPARATOR = "|";

    /**
     * リストに新しいデータを足す。すでに同一の名前空間とURIについてのエントリがある場合は
     * falseが返る。
     * 
     * @param namespace	名前空間
     * @param rSysId	リモートシステムID
     * @param lSysId	ローカルシステムID
     * @return
     * 		登録されれば true
     * 		登録されなければ false
     */
    private boolean add(String namespace, String rSysId, String lSysId)
    {
    	// Entries with an empty remote or local id are not stored, and false is returned.
    	if ("".equals(rSysId) || "".equals(lSysId)) return false;
    	
    	String key = getKey(namespace, rSysId);
    	// The duplicate check on the namespace|remote key keeps the earliest entry. For example,
    	// namespace "" and remote "a:/t" give the key "|a:/t".
    	if (keys.contains(key)) return false;    	
    	
    	keys.add(key);
        maps.add(new URIMap(namespace, rSysId, lSysId));
        return true;
    }

    /**
     * URIとnamespace(バージョン)の組や、URIを指定することで
     * 該当するローカルシステムIDを返す。
     * 
     * @param namespace	名前空間
     * @param sysId		URI
     * @return
     * 		該当するローカルシステムID。
     * 		該当するデータがない場合はnull
     */
    public String get(String namespace, String sysId)
    {
    	int len = maps.size();
    	for (int i = 0; i < len; i++)
    	{
    	    String lsi = ((URIMap)maps.get(i)).getLocalSystemId(namespace, sysId);
    	    // The first entry returning non-null wins, so an earlier namespace entry takes
    	    // precedence over a later URI entry that would also match.
    	    if (lsi != null) return lsi;
    	}
    	return null;
    }

    /**
     * keys用のキーを返す。
     * 
     * 名前空間 + SEPARATOR + リモートシステムID
     * 
     * @param namespace	名前空間(バージョンを含む)
     * @param rSysId	リモートシステムID
     * @return 計算されたキー
     */
    private String getKey( String namespace, String rSysId )
    {
    	return (namespace + SEPARATOR + rSysId);
    }
}
