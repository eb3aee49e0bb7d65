/*
 * Represents a concept aspect of a header cell: the element declaration it receives is reported as
 * AspectType.CONCEPT and returned both by getElementDecl and by the generic getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <code>AspectConceptImpl</code> es una clase que implementa
 * la interfaz <code>AspectConcept</code>.<br>
 *
 *
 */
public class AspectConceptImpl extends AbstractAspect implements AspectConcept {
	private ElementDecl decl = null;
	
	public AspectConceptImpl(ElementDecl decl, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.decl = decl;
	}

	public AspectType getType() {
		return AspectType.CONCEPT;
	}

	
	public ElementDecl getElementDecl() {
		return decl;
	}

	/**
	 * Generic accessor, so callers can read the value without knowing the concrete aspect type.
	 */
	public Object getAspect() {
		return getElementDecl();
	}
}
