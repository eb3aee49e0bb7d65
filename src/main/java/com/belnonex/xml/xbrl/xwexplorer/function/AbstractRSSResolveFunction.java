/*
 * Base for RSS resolvers. It routes the two-argument resolveRSS through the URL-only form and
 * answers lookups only for RSSResolveFunction.TYPE.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;

import java.io.IOException;

import org.xml.sax.SAXException;

public abstract class AbstractRSSResolveFunction implements RSSResolveFunction,
														FunctionProvider {

	public RSSDocument resolveRSS(Object object, String url) throws SAXException,
																		IOException {
		return resolveRSS(url);
	}

	/**
	 * Throws UnsupportedOperationException by default; if a subclass overrides neither overload,
	 * every resolve call fails with it.
	 */
	public RSSDocument resolveRSS(String url) throws SAXException, IOException {
		throw new UnsupportedOperationException("implement #resolveRSS(Object, String)");
	}

	/**
	 * Returns this or null, matched by reference.
	 */
	public Object getFunction(FunctionType FUNCTION_TYPE) {
		return isFunctionTypeSupported(FUNCTION_TYPE) ? this : null;
	}

	public boolean isFunctionTypeSupported(FunctionType FUNCTION_TYPE) {
		return FUNCTION_TYPE == RSSResolveFunction.TYPE;
	}

}
