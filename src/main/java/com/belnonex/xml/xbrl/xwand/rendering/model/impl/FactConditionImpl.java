/*
 * A condition of the fact type made of three independent optional parts: a concept declaration, a
 * condition expression string and a predicate string. Each part is null until its setter runs.
 * Nothing here combines or evaluates the parts; the getters return what was stored.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactCondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class FactConditionImpl implements FactCondition{
    /** concept reference */
    private ElementDecl concept;

    /** condition string */
    private String expression;

    /**
     * Kept apart from the condition expression, so setting one never changes the other; null until
     * setPredicate is called.
     */
    private String predicate;

    /**
     * Gets ElementDecl reference if set.
     */
    public ElementDecl getConcept(){
        return concept;
    }

    /**
     * Gets string of condition.
     */
    public String getConditionExpression(){
        return expression;
    }

    /**
     * Sets concept.
     */
    public void setConcept(ElementDecl rhs){
        concept = rhs;
    }

    /**
     * Sets condition expression
     */
    public void setConditionExpression(String rhs){
        expression = rhs;
    }

    //-------------------------------------------------------------------------
    // overrides Condition interface
    //-------------------------------------------------------------------------
    /**
     * Gets condition type.
     */
    public short getConditionType(){
        return Condition.CONDITION_TYPE_FACT;
    }

    public String getPredicate() {
        return predicate;
    }

    public void setPredicate(String rhs) {
        predicate = rhs;
    }
}
