/*
 * Resolves XBRL input entities to local files using mappings read from a URIMap XML document. The
 * constructor parses that document once into a URIMapList. The list keeps URIMap entries in
 * document order and drops any entry that lacks a remote or local id or repeats a namespace and
 * remote id pair. On each resolveInputEntity call the list asks each URIMap in turn to map the
 * namespace or system id and keeps the first usable result, which the resolver opens as a file
 * stream. Output entities are never resolved.
 */
package com.belnonex.xml.xbrl.util.xwand.urimap;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.EmptyErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * URIMap (Entity Resolver)。
 * URIMap XML ドキュメントの定義に従って、入力エンティティをローカルファイルに解決する
 * XBRLEntityResolver です。
 */

public class XMLURIMapXBRLEntityResolver implements XBRLEntityResolver {
	
	/**
	 * Built once in the constructor and only read afterwards; every lookup walks its mappings.
	 */
	private URIMapList mapList;
	
	public XMLURIMapXBRLEntityResolver(String documentPath) 
		throws FactoryConfigurationError, ParserConfigurationException, SAXException, IOException {
		mapList = new URIMapList(documentPath);
	}
	
	/**
	 * Returns null when no mapping applies, so the caller falls back to its own resolution. The
	 * opened stream is tagged with the requested systemId rather than the local path, so the
	 * source still reports the id the caller asked for.
	 */
	@Override
	public Source resolveInputEntity(String namespaceURI, String systemId) {
		StreamSource ss = null;
		if(mapList != null) {
			String lSysId = mapList.resolve(namespaceURI, systemId);
			if(lSysId != null) {
				try {
					ss = new StreamSource(new FileInputStream(URIUtils.getUnescapedSystemId(lSysId)), systemId);
				}
				catch(FileNotFoundException ex) {
					// A mapped local file that cannot be opened is treated as fatal: the message
					// is printed to standard error and rethrown unchecked, with the file exception
					// kept as the cause.
					String msg = 
						"It failed to resolve the input entity. " +
						"namespace=" + namespaceURI + ", " +
						"sysId=" + systemId + ", " +
						"lSysId=" + lSysId;
					System.err.println(msg);
					throw new RuntimeException(msg, ex);
				}				
			}
		}
		return ss;
	}

	/**
	 * Output entities are not mapped; null is always returned.
	 */
	@Override
	public Result resolveOutputEntity(String type, String systemId) {
		return null;
	}
	
	/**
	 *
	 * URIMapの情報を保持します。
	 */			
	private static class URIMap {
		
		/**
		 * An empty string, not null, marks a mapping without a namespace; only such mappings take
		 * part in system id prefix matching.
		 */
		private String namespaceURI;
		private String remoteSystemId;
		private String localSystemId;
		
		public URIMap(String namespaceURI
			, String remoteSystemId, String localSystemId) {
			this.namespaceURI = namespaceURI;
			this.remoteSystemId = remoteSystemId;
			this.localSystemId = localSystemId;
		}

		/**
		 * Returns the local id on a namespace match, otherwise tries an exact or prefix match of
		 * systemId against remoteSystemId, and returns null when nothing applies. A null here lets
		 * URIMapList.resolve move on to the next mapping.
		 */
		public String mapSystemId(String namespace, String systemId) {
	    if ((namespace != null) && !namespace.equals("") && namespace.equals(namespaceURI)) {
	      // if namespace URI matched, return local SystemId without prefix matching.
	      // (namespace URIs match must have priority over prefix URIs matches)
	      return localSystemId;
	    }
	    // Prefix matching needs this mapping's namespace to be empty; a mapping with a namespace
	    // matches by namespace alone.
	    if ((systemId != null) && !systemId.equals("") && namespaceURI.equals("")) {
	      // if namespace URI is not specified, try prefix matching
				if (systemId.equals(remoteSystemId)) {
					return localSystemId;
				}
				else {
		      String rs = remoteSystemId;
		      // The trailing slash makes the prefix match whole path segments: remote "R" matches
		      // "R/sub/f.xsd" but not "Rx/f.xsd". For "R/sub/f.xsd" with local "L" the result is
		      // "L", the file separator, then "sub/f.xsd".
		      if (!rs.endsWith("/")) rs += '/';
					if (systemId.startsWith(rs)) {
		        String ls = localSystemId;
		        if (!ls.endsWith(File.separator)) ls += File.separator;
		        String tmp = systemId.substring(rs.length());
		        // Both the raw and the unescaped remainder are checked, so a ".." written with
		        // escapes is caught as well.
		        if (hasParentSegment(tmp)
		            || hasParentSegment(URIUtils.getUnescapedSystemId(tmp))) {
		          // the relative part must stay inside the local folder
		          return null;
		        }
		        // Where the separator is not a slash the remainder is rewritten, e.g. "sub/f.xsd"
		        // becomes "sub\f.xsd" on Windows.
		        if(!File.separator.equals("/")) {
		          // change URI separators to file separators
		          tmp = tmp.replace('/', File.separatorChar);
		        }
		        return ls + tmp;
					}
				}
			}
			return null;
		}

		/**
		 * Splits on both forward and back slashes and reports true if any segment is exactly "..";
		 * null counts as having none.
		 */
		private static boolean hasParentSegment(String path) {
			if (path == null) return false;
			for (String seg : path.split("[/\\\\]")) {
				if (seg.equals("..")) return true;
			}
			return false;
		}
	}

  /**
   * 
   * URIマッピングリストのクラス。
   */
	private static class URIMapList {
		
	  /**
	   * Holds the namespace|remote keys of accepted mappings, so a later duplicate pair is ignored
	   * and the first one in the document wins.
	   */
	  private HashSet seenKeys = new HashSet();
		private ArrayList mappings = new ArrayList();
		private String documentPath = null;
		
		/**
     * URIMapファイルをロードしてオブジェクトを生成します。
		 */
		public URIMapList(String documentPath) 
			throws FactoryConfigurationError, ParserConfigurationException
				, SAXException, IOException {
			this.documentPath = documentPath;
      // External general and parameter entities are switched off before the builder is created, so
      // parsing the URIMap document does not load external entities.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // 外部エンティティは読み込まない
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      db.setErrorHandler(new EmptyErrorHandler());
			parseMappings(db.parse(documentPath));
		}

		private void parseMappings(Document doc) {
  		Element de = doc.getDocumentElement();
  		// loop on URIMap Elements
  		NodeList nl = de.getElementsByTagName("URIMap");
  		// Every URIMap element at any depth under the root is read. For each one only the first
  		// NamespaceURI, RemoteSystemId and LocalSystemId descendant is used, and a missing one
  		// leaves an empty string.
  		for (int i = 0, cnt = nl.getLength(); i < cnt; i++) {
  		  Element me = (Element) nl.item(i);
  		  
        // NamespaceURI
        String ns = "";
        NodeList nnl = me.getElementsByTagName("NamespaceURI");
        if (nnl.getLength() > 0) {
          Element ne = (Element) nnl.item(0);
          ns = readText(ne);
        }
        
        String rsid = "";
        NodeList rnl = me.getElementsByTagName("RemoteSystemId");
        if (rnl.getLength() > 0) {
          Element re = (Element) rnl.item(0);
          rsid = readText(re);
        }
        
        String lsid = "";
        NodeList lnl = me.getElementsByTagName("LocalSystemId");
        if (lnl.getLength() > 0) {
          Element le = (Element) lnl.item(0);
          lsid = readText(le);
        }
        
        addMapping(ns, rsid, lsid);

      }
		}

    /**
     * 要素直下のテキストノードを連結して返します。
     */
    private String readText(Element e) {
      // Only direct text-node children are concatenated; other child node types are skipped.
      NodeList nl = e.getChildNodes();
      int cl = nl.getLength();
      StringBuffer mbuf = new StringBuffer();
      for (int i = 0; i < cl; i++) {
        Node n = nl.item(i);
        if (n.getNodeType() == Node.TEXT_NODE) {
          mbuf.append(n.getNodeValue());
        }
      }
      return mbuf.toString();
    }
		
    /**
     * URIマッピング要素をリストに追加します。
     * <p>
     * 追加条件は、以下に依ります。
     * <p>
     * 1. RemoteSystemId, LocalSystemId の 少なくともの一方が空の場合は追加しない。<br>
     * 2. NamespaceURI と RemoteSystemId の組が既存のマッピングリストにある場合は追加しない。<br>
     * 
     * @param namespace 名前空間URI
     * @param remoteSysId リモートURI
     * @param localSysId ローカルURI
     */
		private boolean addMapping(String namespace, String remoteSysId, String localSysId) {
			// An empty remote or local id rejects the entry; an empty namespace is allowed.
			if (("".equals(remoteSysId) || "".equals(localSysId))) {
				// リモートURI、ローカルURIは必須
				return false;
			}
			// Example: namespace "" and remote "R" give the key "|R".
			String k = makeKey(namespace, remoteSysId);
			if (seenKeys.contains(k)) {
				return false;
			}
			seenKeys.add(k);
			mappings.add(new URIMap(namespace, remoteSysId, localSysId));
			return true;
		}

		public String resolve(String namespace, String systemId) {
			// Mappings are tried in document order. A result is accepted when it is not a local
			// file, or when the local file exists after unescaping. Otherwise the next mapping is
			// tried, so a later mapping can cover files that an earlier one lacks.
			int size = mappings.size();
			for (int i = 0; i < size; i++) {
				String resolved =
					((URIMap) mappings.get(i)).mapSystemId(namespace, systemId);
        if (resolved != null
            && (!URIUtils.isLocalFile(resolved) 
                || new File(URIUtils.getUnescapedSystemId(resolved)).exists()))
					return resolved;
			}
			return null;
		}
		
		private String makeKey(String namespace, String remoteSysId) {
		  return new StringBuffer().append(namespace).append('|').append(remoteSysId).toString();
		}
		
	}
	
}
