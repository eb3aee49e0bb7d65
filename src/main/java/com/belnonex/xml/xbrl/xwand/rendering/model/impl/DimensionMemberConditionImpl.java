package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionMemberCondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * implementation of DimensionMemberCondition.
 * This class is not have collection for DimensionItems.
 * If there are any dimension members, it should be enable to access them with getDimensionItem.
 * If not have any dimension members (this means a concept item) it shoud be treated as null.
 */
public class DimensionMemberConditionImpl implements DimensionMemberCondition{

    /** dimension item reference */
    private ElementDecl dimensionItem;
    /** collection for concepts */
    private List concepts;
    /** constructor */
    public DimensionMemberConditionImpl(){
        // The list is created up front, so getMemberCount returns 0 with no null check. The 5 is
        // only an initial capacity.
        concepts = new ArrayList(5);
    }

    /**
     * Gets member concept at specified position.
     */
    public ElementDecl getMember(int pos){
        // A pos outside 0 to getMemberCount()-1 throws IndexOutOfBoundsException.
        return (ElementDecl)concepts.get(pos);
    }
    /**
     * Gets number of test concept.
     */
    public int getMemberCount(){
        return concepts.size();
    }

    /**
     * Adds concept reference for test.
     */
    public void addMember(ElementDecl rhs){
        // Members keep insertion order. Duplicates and null are accepted.
        concepts.add(rhs);
    }
    //-------------------------------------------------------------------------
    // overrides Condition interface
    //-------------------------------------------------------------------------
    /**
     * Gets condition type.
     */
    public short getConditionType(){
        // Fixed condition type code 3. FactConditionImpl returns 1.
        return Condition.CONDITION_TYPE_DIMENSION_MEMBER;
    }

    /**
     * Gets dimension item  if set.
     */
    public ElementDecl getDimensionItem(){
        // Null when no dimension item was set.
        return dimensionItem;
    }
    /**
     * Sets dimension item for test condition.
     */
    public void setDimensionItem(ElementDecl rhs){
        dimensionItem = rhs;
    }
}
