/*
 * Declares setters and getters for a period, unit, entity identifier, concept, and explicit or
 * typed dimension values, the getters taking a dimension declaration as key. In the shown bodies
 * the setters keep nothing and each getter returns null, so no value set on an instance can be
 * read back from it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;

public class AspectNodeAspectValuesInformation {

    public AspectNodeAspectValuesInformation() {
    }

    public void setPeriod(Period period) {

    }

    public void setUnit(Unit u) {

    }

    public void setIdentifier(Identifier identifier) {

    }

    public void setConcept(ElementDecl rpDecl) {

    }

    public void addExplicitDimension(ElementDecl dimDecl, ElementDecl memDecl) {

    }

    /**
     * The typed dimension value is passed as a DOM DocumentFragment.
     */
    public void addTypedDimension(ElementDecl dim, DocumentFragment df) {

    }

    public Period getPeriod() {
        return null;
    }

    public Unit getUnit() {

        return null;
    }

    public Identifier getIdentifier() {
        return null;
    }

    public ElementDecl getConcept() {
        return null;
    }

    public ElementDecl getExplicitDimension(ElementDecl dimensionElementDecl) {
        return null;
    }

    public DocumentFragment getTypedDimension(ElementDecl dimensionElementDecl) {
        return null;
    }
}
