package com.belnonex.xml.xslt.processor;

import org.xml.sax.XMLReader;

/**
 * SAX2のXMLReaderとして直接XSLProcessorImplに渡されるXMLプロセッサ。
 * ソース文書とスタイルシートの両方の読み込みに使われます。
 */
public interface XMLProcessorEx extends XMLReader {
}
