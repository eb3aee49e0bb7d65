/*
 * Writes an AND condition as an andCondition element whose children are its sub-conditions in
 * index order, each appended through appendModelElement. isSupportedObject accepts only Condition
 * objects of type CONDITION_TYPE_AND.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.AndCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

public class AndConditionElementCreator extends RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        AndCondition c = (AndCondition) resource;
        int max = c.getConditionCount();
        // With zero sub-conditions the element is left with no children.
        for (int i = 0; i < max; i++) {
            Condition curr = c.getCondition(i);
            appendModelElement(manager,linkbase,curr,element);
        }
    }

    protected String getResourceLocalName() {
        return "andCondition";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof Condition)) {
            return false;
        }
        Condition c = (Condition) resource;
        // Any other condition type is left to other creators.
        return (c.getConditionType() == Condition.CONDITION_TYPE_AND);
    }

}
