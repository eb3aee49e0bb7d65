/*
 * Loads a URI map XML file into an ordered list of URIMap entries and uses them to resolve a
 * namespace or remote location to a local path. The constructor parses the file and turns every
 * URIMap element into an entry. get then asks each entry in file order and returns the first
 * non-null answer, or null if none matches. Entries without a remote or local id are dropped, and
 * a later entry with the same namespace and remote id as an earlier one is ignored.
 */
package bt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class URIMapList {

	public URIMapList(String uri) throws FactoryConfigurationError, ParserConfigurationException, SAXException, IOException {
		this.uriMapFile = uri;
		DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
		// 外部エンティティを読み込まない
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder =  factory.newDocumentBuilder();
		Document document = builder.parse(uri);
		parseUriMaps(document);
	}
	
	public String getURIMapFile() {
		return this.uriMapFile;
	}
	
	private void parseUriMaps(Document document) {
		Element documentElement = document.getDocumentElement();
		// getElementsByTagName searches all descendants, so URIMap elements at any depth are read,
		// and each field takes the first matching descendant.
		NodeList nl = documentElement.getElementsByTagName("URIMap");
		int size = nl.getLength();
		for(int i = 0; i < size; i++) {
			Element uriMap = (Element)nl.item(i);
			
			String namespaceUri = "";
			NodeList nl2 = uriMap.getElementsByTagName("NamespaceURI");
			if(nl2.getLength() > 0) {
				namespaceUri = this.getElementText((Element)nl2.item(0));
			}
			
			String remoteSystemId = "";
			nl2 = uriMap.getElementsByTagName("RemoteSystemId");
			if(nl2.getLength() > 0) {
				remoteSystemId = getElementText((Element)nl2.item(0));
				// The remote id is stored in escaped absolute form, and URIMap compares it by
				// plain equality and prefix, so a request matches only when it is given in the
				// same form.
				remoteSystemId = Utility.toEscapedAbsoluteURIString(remoteSystemId);
			}
			
			String localSystemId = "";
			nl2 = uriMap.getElementsByTagName("LocalSystemId");
			if(nl2.getLength() > 0) {
				localSystemId = getElementText((Element)nl2.item(0));
			}
			
			this.addUriMap(namespaceUri, remoteSystemId, localSystemId);
		}
	}

	private String getElementText(Element elem) {
		NodeList nl = elem.getChildNodes();
		int size = nl.getLength();
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < size; i++) {
			Node node = nl.item(i);
			// Only direct text children are counted, so text inside nested elements or CDATA
			// sections is left out.
			if(node.getNodeType() == Node.TEXT_NODE) {
				buffer.append(node.getNodeValue());
			}
		}
		return buffer.toString();
	}
	
	private boolean addUriMap(String namespaceUri, String remoteSystemId, String localSystemId) {
		// Rejected entries return false, but parseUriMaps ignores the result.
		if("".equals(remoteSystemId) || "".equals(localSystemId)) {
			return false;
		}
		String key = this.makeKey(namespaceUri, remoteSystemId);
		// The first occurrence wins; the key joins namespace and remote id with a vertical bar.
		if(this.usedKeys.contains(key)) {
			return false;
		}
		this.usedKeys.add(key);
		URIMap uriMap = new URIMap(namespaceUri, remoteSystemId, localSystemId);
		this.uriMaps.add(uriMap);
		return true;
	}
	
	public String get(String namespaceUri, String remoteSystemId) {
		int size = this.uriMaps.size();
		for(int i = 0; i < size; i++) {
			// Order matters, because an earlier namespace match or prefix match hides any later,
			// more specific entry.
			String localSystemId = ((URIMap)this.uriMaps.get(i)).getLocalSystemId(namespaceUri, remoteSystemId);
			if(localSystemId != null) {
				if(localSystemId.length() == 0) {
					System.out.println();
				}
				return localSystemId;
			}
		}
		return null;
	}

	private String makeKey(String namespaceUri, String remoteSystemId) {
		return namespaceUri + "|" + remoteSystemId;
	}
	
	private HashSet usedKeys = new HashSet();
	private ArrayList uriMaps = new ArrayList();
	private String uriMapFile = null;
}
