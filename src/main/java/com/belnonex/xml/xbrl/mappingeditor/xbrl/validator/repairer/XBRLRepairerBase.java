/*
 * Gives XBRL repairers the XBRL instance behind the target side; getInstance casts the accessor,
 * so it throws ClassCastException when that side is not backed by an XBRLMapValueAccessor.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator.repairer;

import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.validator.AbstractMappingRepairer;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Base class of repairer for xbrl.
 * 
 */
public abstract class XBRLRepairerBase extends AbstractMappingRepairer
{

	public Instance getInstance()
	{
		XBRLMapValueAccessor accessor = (XBRLMapValueAccessor) getTargetMapValueAccessor();
		return accessor.getInstance();
	}

}
