/*
 * Entity resolver that resolves nothing: input and output lookups both return null for every
 * public and system id.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

public final class DefaultEntityResolver implements XBRLEntityResolver
{
	public Source resolveInputEntity(String publicId, String systemId)
	{
		return null;
	}


	public Result resolveOutputEntity(String publicId, String systemId)
	{
		return null;
	}
}
