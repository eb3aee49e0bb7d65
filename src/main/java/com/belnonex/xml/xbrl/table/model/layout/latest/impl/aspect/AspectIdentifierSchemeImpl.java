/*
 * Represents the identifier scheme aspect of a header cell as a plain string, reported as
 * AspectType.IDENTIFIER_SCHEME and returned both from getScheme and from the generic getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierScheme;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

/**
 * <code>AspectIdentifierSchemeImpl</code> es una clase que implementa
 * la interfaz <code>AspectIdentifierScheme</code>.<br>
 *
 *
 */
public class AspectIdentifierSchemeImpl extends AbstractAspect implements AspectIdentifierScheme {
	/**
	 * Scheme text as supplied by the caller; it is neither validated nor normalised here.
	 */
	private String scheme;

	/**
	 * constructor
	 * @param scheme
	 * @param headerCell
	 * @param headerType
	 */
	public AspectIdentifierSchemeImpl(String scheme, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.scheme = scheme;
	}
	
	public AspectType getType() {
		return AspectType.IDENTIFIER_SCHEME;
	}

	
	public String getScheme() {
		return scheme;
	}

	public Object getAspect() {
		return getScheme();
	}
}
