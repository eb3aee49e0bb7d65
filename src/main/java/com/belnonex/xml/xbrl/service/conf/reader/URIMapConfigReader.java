/*
 * Parses a URI map XML file when it is constructed and collects one entry per URIMap element into
 * a private URIMap. Each entry takes the text of the first NamespaceURI, RemoteSystemId and
 * LocalSystemId element found under it, or "" when one is absent. setup then copies the collected
 * entries into a caller's map, replacing whatever that map held.
 */
package com.belnonex.xml.xbrl.service.conf.reader;

import com.belnonex.xml.xbrl.util.urimap.URIMap;

import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * URIMap を設定するための XML ファイルをパースするクラスです。
 */
public class URIMapConfigReader extends XMLConfigReader {
	private URIMap uriMap = new URIMap();

	/**
	 * コンストラクタ
	 * @param configFile 設定ファイルの SystemID を文字列で指定します
	 */
	public URIMapConfigReader(String configFile)
		throws FactoryConfigurationError,
				ParserConfigurationException,
				SAXException,
				IOException {
		super(configFile);

		Document doc = getDocument();
		if (doc != null) {
			parseURIMaps(doc.getDocumentElement());
		}
	}

	/**
	 * URIMap オブジェクトに対して、設定を適用します。
	 * @param uriMap 設定を適用する URIMap
	 */
	public void setup(URIMap uriMap) {
		// Clearing first makes the target hold exactly this file's entries, with nothing left over
		// from an earlier load.
		uriMap.clear();
		uriMap.addAll(this.uriMap);
	}

	private void parseURIMaps(Element root) {
		// getElementsByTagName searches all descendants, so URIMap elements at any depth are
		// collected in document order.
		NodeList uriMapList = root.getElementsByTagName("URIMap");
		int size = uriMapList.getLength();
		for (int i = 0; i < size; i++) {
			Element uriMap = (Element) uriMapList.item(i);
			String namespaceURI = "";
			// Only the first matching descendant is read; any further NamespaceURI elements inside
			// the same URIMap are ignored, and the same holds for the two system ID lookups below.
			NodeList NSIElementList = uriMap.getElementsByTagName("NamespaceURI");
			if (NSIElementList.getLength() > 0) {
				namespaceURI = getText((Element) NSIElementList.item(0));
			}
			String remote = "";
			NodeList rSystemIdList = uriMap.getElementsByTagName("RemoteSystemId");
			if (rSystemIdList.getLength() > 0) {
				remote = getText((Element) rSystemIdList.item(0));
			}
			String local = "";
			NodeList lSystemIdList = uriMap.getElementsByTagName("LocalSystemId");
			if (lSystemIdList.getLength() > 0) {
				local = getText((Element) lSystemIdList.item(0));
			}

			this.uriMap.addURIMap(namespaceURI, remote, local);
		}
	}
}
