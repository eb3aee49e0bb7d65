/*
 * Event filter that accepts every event, whatever its indicator and unified codes.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.processor.TargetEventResolver;

public final class DefaultTargetEventResolver implements TargetEventResolver
{
	public boolean acceptEvent(String oldIndicator, String oldUnifiedCode, String newUnifiedCode)
	{
		return true;
	}
}
