/*
 * A value of the decorated type that wraps one inner Singleton as its content plus an ordered list
 * of dynamic attributes. The attribute list is created on the first addAttribute call, so a value
 * with no attributes keeps it null.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DecoratedValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttribute;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

import java.util.ArrayList;
import java.util.List;

public class DecoratedValueImpl extends ValueImpl
        implements DecoratedValue {

    /** inner content */
    SingletonImpl content = new SingletonImpl();

    /** dynamic attributes */
    List attributeList;

    public short getValueType() {
        return Value.TYPE_DECORATED_VALUE;
    }

    public Singleton getContent() {
        return content;
    }

    public void setContent(SingletonImpl content) {
        this.content = content;
    }

    public int getAttributeCount() {
        return attributeList == null ? 0 : attributeList.size();
    }

    public DynamicAttribute getAttribute(int index) {
        // Before the first addAttribute the list is null, so any index throws
        // NullPointerException. After that, an index outside 0 to getAttributeCount()-1 throws
        // IndexOutOfBoundsException.
        return (DynamicAttribute) attributeList.get(index);
    }

    public void addAttribute(DynamicAttribute rhs) {
        if (attributeList == null) {
            attributeList = new ArrayList(3);
        }
        attributeList.add(rhs);
    }
}
