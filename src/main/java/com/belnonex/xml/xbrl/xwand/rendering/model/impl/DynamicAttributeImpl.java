/*
 * A named attribute whose value is a Singleton. The constructor creates an empty SingletonImpl, so
 * getSingleton returns null only after setSingleton is given null. The qualified name stays null
 * until setQName is called.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttribute;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class DynamicAttributeImpl implements DynamicAttribute {
    String qname;
    SingletonImpl content;
    public DynamicAttributeImpl() {
        content = new SingletonImpl();
    }

    public String getQName() {
        return qname;
    }

    /**
     * Returns content of the attribute
     */
    public Singleton getSingleton() {
        return content;
    }

    public void setQName(String rhs) {
        qname =rhs;
    }

    public void setSingleton(SingletonImpl rhs) {
        content = rhs;
    }
}
