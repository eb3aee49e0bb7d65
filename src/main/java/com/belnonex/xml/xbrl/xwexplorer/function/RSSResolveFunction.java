/*
 * Contract for turning a URL, together with a caller-supplied object, into an RSSDocument; it may
 * fail with SAX or I/O errors and is located under TYPE.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;

import java.io.IOException;

import org.xml.sax.SAXException;

public interface RSSResolveFunction {
	static final FunctionType TYPE = new FunctionType();
	
	public RSSDocument resolveRSS(Object object, String url) throws SAXException, IOException;
}
