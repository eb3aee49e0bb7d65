/*
 * A value of the fact type linking a taxonomy concept, an optional fact format rule and an
 * optional predicate string. All three start null and are set independently.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * implementation of FactValue
 */
public class FactValueImpl extends ValueImpl implements FactValue{
    /* fundamental concept of this fact */
    ElementDecl concept = null;
    /** instance of FactFormatRule */
    FactFormatRule factFormat = null;

    /** predicate for this value */
    String predicate = null;

    public short getValueType() {
        return Value.TYPE_FACT;
    }

    public ElementDecl getConcept(){
        return concept;
    }
    public void setConcept(ElementDecl rhs){
        concept = rhs;
    }

    /**
     * The answer comes from the rule field alone, so passing null to setFactFormatRule makes this
     * return false again.
     */
    public boolean isFormatRefSet() {
        return factFormat != null;
    }
    public FactFormatRule getFactFormatRule() {
        return factFormat;
    }
    public void setFactFormatRule(FactFormatRule rhs) {
        factFormat = rhs;
    }

    /**
     * Null unless setPredicate has been called with a value.
     */
    public String getPredicate() {
        return predicate;
    }

    public void setPredicate(String rhs) {
        predicate = rhs;
    }
}
