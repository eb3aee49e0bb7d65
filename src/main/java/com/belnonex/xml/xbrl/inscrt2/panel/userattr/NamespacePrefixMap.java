package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import java.util.Iterator;

/**
 * 名前空間 URI と接頭辞の対応です。
 * @see XBRLDocumentNamespacePrefixMap
 */
public interface NamespacePrefixMap {

	/** 名前空間 URI の接頭辞を返します。 */
	public String getPrefix(String namespaceURI);

	/** 名前空間 URI の並びを返します。 */
	public Iterator getNamespaceURIs();
}
