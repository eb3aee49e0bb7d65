package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Builds the result of the inline XBRL processor from the parsed documents: the target instances
 * (resultType 1) or the target documents (resultType 0). The inline XBRL namespace is the one the
 * documents use: Inline XBRL 1.1 when any of them holds an element of its namespace, else 1.0.
 */
class InlineXBRLResultBuilder extends InlineXBRLExtractor {

	private static final String IXBRL_NS_10 = "http://www.xbrl.org/2008/inlineXBRL";

	private static final String IXBRL_NS_11 = "http://www.xbrl.org/2013/inlineXBRL";

	InlineXBRLResultBuilder(Document[] docs, XBRLProcessor xbrlProc, boolean outputNonNumericXhtmlNsURI,
			InlineXBRLDocumentResultHandler documentHandler, InlineXBRLInstanceResultHandler instanceHandler,
			HashMap propertiesMap, int resultType, String[] sysIDs, InlineXBRLErrorHandler errorHandler,
			Map map) throws InlineXBRLException {
		super(docs, xbrlProc, outputNonNumericXhtmlNsURI, documentHandler, instanceHandler, propertiesMap,
				resultType, sysIDs, errorHandler, map, inlineXBRLNamespace(docs));
	}

	private static String inlineXBRLNamespace(Document[] docs) {
		for (int i = 0; i < docs.length; i++) {
			if (docs[i].getElementsByTagNameNS(IXBRL_NS_11, "*").getLength() > 0) {
				return IXBRL_NS_11;
			}
		}
		return IXBRL_NS_10;
	}

	InlineXBRLTargetInstanceList toInstances() {
		return getTargetInstanceList();
	}

	InlineXBRLTargetDocumentList toDocuments() {
		return getTargetDocumentList();
	}
}
