/*
 * Adds to QName the qualified name given at construction, which getQName returns unchanged.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.util.QName;

public class QNameEx extends QName
{
	private String qualifiedName;

	public QNameEx (String nsuri, String name, String qname)
	{
		super (nsuri, name);
		qualifiedName = qname;
	}

	public String getQName ()
	{
		return qualifiedName;
	}
}
