/*
 * Pairs a condition with the element it guards, both fixed at construction; resolving creates new
 * pairs instead of changing these.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

public class DynamicConditionalElementCandidate {

    private DynamicCondition condition;
    private DynamicElement element;

    public DynamicConditionalElementCandidate(DynamicCondition condition,
            DynamicElement element) {
        this.condition = condition;
        this.element = element;
    }

    public DynamicCondition getCondition() {
        return condition;
    }

    public DynamicElement getElement() {
        return element;
    }

}
