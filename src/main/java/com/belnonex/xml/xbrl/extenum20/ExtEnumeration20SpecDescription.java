/*
 * Fixes the spec name to "Extensible Enumerations" and the version to SPEC_VERSION. It passes the
 * caller's source, target, comment and support level unchanged to the base description.
 */
package com.belnonex.xml.xbrl.extenum20;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

/**
 * ExtEnumeration20SpecDescription describes the spec description for Extensible Enumerations 2.0.
 */
public class ExtEnumeration20SpecDescription extends ExternalSpecDescriptionImpl
{
	private static final long serialVersionUID = 2512359259418130811L;
	
	public ExtEnumeration20SpecDescription (final String source, final String target, final String comment,
			final short splev)
	{
		super ("Extensible Enumerations", 
			   ExtEnumeration20Constants.SPEC_VERSION, 
			   source, target, comment, splev);
	}
	

}
