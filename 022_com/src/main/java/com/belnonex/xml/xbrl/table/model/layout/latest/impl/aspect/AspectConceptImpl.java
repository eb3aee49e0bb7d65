/*
 * Concept aspect of a header cell: wraps a taxonomy element declaration and reports
 * AspectType.CONCEPT, with the cell and axis kept by the base class.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class AspectConceptImpl extends AbstractAspect implements AspectConcept {

	private ElementDecl elementDecl = null;
	
	public AspectConceptImpl(ElementDecl conceptDecl, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.elementDecl = conceptDecl;
	}

	public AspectType getType() {
		return AspectType.CONCEPT;
	}
	
	@Override
	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/**
	 * Generic accessor for callers that handle aspects by type; returns the same object as
	 * getElementDecl, null included.
	 */
	@Override
	public Object getAspect() {
		return getElementDecl();
	}

}
