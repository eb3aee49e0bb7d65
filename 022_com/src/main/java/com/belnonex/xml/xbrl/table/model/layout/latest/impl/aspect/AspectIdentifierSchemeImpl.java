/*
 * Identifier-scheme aspect of a header cell: keeps the scheme only as a String and reports
 * AspectType.IDENTIFIER_SCHEME.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierScheme;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

public class AspectIdentifierSchemeImpl extends AbstractAspect implements AspectIdentifierScheme {

	private String scheme;
	
	public AspectIdentifierSchemeImpl(String scheme, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.scheme= scheme;
	}
	
	public AspectType getType() {
		return AspectType.IDENTIFIER_SCHEME;
	}

	public String getScheme() {
		return scheme;
	}

	/**
	 * Returns the scheme String unchanged, so generic callers receive a String rather than a
	 * richer object.
	 */
	@Override
	public Object getAspect() {
		return getScheme();
	}
}
