/*
 * Small DOM and input helpers: collecting an element's direct text, resolving a prefixed name to a
 * namespace-qualified QName through the element's in-scope declarations, building a SAX
 * InputSource through an optional XBRL entity resolver, and opening a URL stream that unwraps gzip
 * responses.
 */
package com.belnonex.xml.xbrl.analyzer.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM を利用した処理でのユーティリティを提供するクラス。<br>
 * 
 */
public class DOMUtilities {

    /**
     * 要素内のテキストを取得する。<br>
     * @param elem  要素
     * @param initial  初期値
     * @return  テキスト
     */
    public final String getTextValue(Element elem, String initial) {
        String text = initial;
      
        // Only direct TEXT and CDATA children are appended after the initial value, in document
        // order; text inside nested elements is ignored, so for an element holding x, a child
        // element with y, then z, and an empty initial value, the result is xz.
        NodeList children = elem.getChildNodes();
        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            switch (child.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                text = text + child.getNodeValue();
                break;
            }
        }
        return text;
    }

    /**
     * QName を取得する。<br>
     * 
     * @param element  対象となる要素
     * @param qname    接頭辞付き名前
     * @return QName
     */
    public static QName getQName(Element element, String qname) {
        String prefix = "";
        // With no colon the index is -1, so the prefix stays empty and substring(0) keeps the
        // whole name: amount resolves against the default namespace, while ab:amount gives prefix
        // ab and local part amount.
        int index = qname.indexOf(':');
        if (index != -1) {
            prefix = qname.substring(0, index);
        }
        String local = qname.substring(index + 1);
        String uri = XMLUtils.getNamespaceURI(element, prefix);
        return new QName(uri, local);
    }

    /**
     * 入力を取得する。<br>
     * 
     * @param sysID  システムID
     * @param resolver  XBRLEntityResolver
     * @return InputSource
     */
    public InputSource getInputSource(String sysID, XBRLEntityResolver resolver) { 	      
	if (resolver == null) {
	    return new InputSource(sysID);
	}
	// The resolver's stream is preferred over its reader, and an InputSource built from either
	// carries no system ID; any other result, including null, falls back to the system ID alone.
	Source source = resolver.resolveInputEntity(null, sysID);
	if (source instanceof StreamSource) {
	    StreamSource streamSource = (StreamSource) source;
	    if (streamSource.getInputStream() != null) {
		return new InputSource(streamSource.getInputStream());
	    } else if (streamSource.getReader() != null) {
		return new InputSource(streamSource.getReader());
	    }
	}
	return new InputSource(sysID);
    }
    
    /**
     * URL を使用して取得された接続にHTTPヘッダを追加して GZIP 入力ストリームを返す。<br>
     * @param url  URL
     * @return GZIP 入力ストリーム
     * @exception IOException I/Oエラー
     */
    public static final InputStream openStreamGZIP(URL url) throws IOException {
        URLConnection con = url.openConnection();
        con.addRequestProperty("Accept-Encoding", "gzip");
        con.connect();
        InputStream is = con.getInputStream();
        String contentEncoding = con.getContentEncoding();
        // Only an exact, case-sensitive gzip content encoding wraps the stream; any other or
        // absent encoding returns the raw stream.
        if (contentEncoding != null && contentEncoding.equals("gzip")) {
            is = new GZIPInputStream(is);
        }
        return is;
    }
}
