/*
 * Builds spec descriptions for XBRL Generic Links 1.0 by fixing the spec name and version and
 * passing the rest through.
 */
package com.belnonex.xml.xbrl.gnl;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

/**
 * XBRL Generic Links 1.0 のSpecDescription定義
 * 
 */
public class GenLinkSpecDescription extends ExternalSpecDescriptionImpl {
	public GenLinkSpecDescription(final String sectionNumber, final String title, final String description, final short level) {
		super("XBRL Generic Links", "1.0", sectionNumber, title, description, level);
	}
}
