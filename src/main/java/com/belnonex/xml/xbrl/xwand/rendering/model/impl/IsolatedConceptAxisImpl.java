/*
 * An axis of the isolated-concept type whose members are an explicit list of element declarations,
 * appended one at a time or replaced as a whole list.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.IsolatedConceptAxis;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

public class IsolatedConceptAxisImpl extends AxisImpl implements IsolatedConceptAxis {

	ElementDeclListImpl concepts= new ElementDeclListImpl();
	
	public IsolatedConceptAxisImpl() {
	}

	public short getAxisType() {
		return Axis.AXIS_TYPE_ISOLATED_CONCEPT;
	}

	public ElementDeclList getConcepts() {
		return concepts;
	}

    /**
     * After a replacement, concepts added earlier are no longer reachable through this axis, and
     * later addConcept calls append to the new list.
     */
    public void setConcepts(ElementDeclListImpl concepts) {
        this.concepts = concepts;
    }
    
	public void addConcept(ElementDecl concept) {
		concepts.add(concept);
	}

}
