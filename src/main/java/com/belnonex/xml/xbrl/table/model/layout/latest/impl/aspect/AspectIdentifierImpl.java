/*
 * Represents an entity identifier aspect of a header cell, reporting AspectType.IDENTIFIER and
 * exposing the stored Identifier both typed, through getIdentifier, and untyped, through
 * getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

/**
 * <code>AspectIdentifierImpl</code> es una clase que implementa
 * la interfaz <code>AspectIdentifier</code>.<br>
 *
 *
 */
public class AspectIdentifierImpl extends AbstractAspect implements AspectIdentifier {
	/**
	 * Stored by reference exactly as passed, including null.
	 */
	private Identifier identifier;
	
	/**
	 * constructor
	 * @param identifier
	 * @param headerCell
	 * @param headerType
	 */
	public AspectIdentifierImpl(Identifier identifier, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.identifier = identifier;
	}

	public AspectType getType() {
		return AspectType.IDENTIFIER;
	}

	
	public Identifier getIdentifier() {
		return identifier;
	}

	/**
	 * The same object as getIdentifier, returned as Object for callers that handle any aspect
	 * type.
	 */
	public Object getAspect() {
		return getIdentifier();
	}
}
