/*
 * Document filter that accepts every taxonomy document, on both the first and the second side
 * alike.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public final class DefaultTargetDocumentResolver implements TargetDocumentResolver
{
	public boolean acceptFirstDocument(XBRLDocument taxonomyDocument)
	{
		return true;
	}


	public boolean acceptSecondDocument(XBRLDocument taxonomyDocument)
	{
		return true;
	}
}
