/*
 * Entity-identifier aspect of a header cell: wraps an instance Identifier and reports
 * AspectType.IDENTIFIER, with the cell and axis kept by the base class.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;

public class AspectIdentifierImpl extends AbstractAspect implements AspectIdentifier {

	private Identifier identifier;
	
	public AspectIdentifierImpl(Identifier identifier, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.identifier= identifier;
	}
	
	public AspectType getType() {
		return AspectType.IDENTIFIER;
	}

	public Identifier getIdentifier() {
		return identifier;
	}

	/**
	 * The generic aspect value is the Identifier object itself, the same one getIdentifier
	 * returns.
	 */
	@Override
	public Object getAspect() {
		return getIdentifier();
	}
}
