package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.DefaultAttributesProvider;

import java.io.Serializable;

/**
 * DynamicElementBase.
 *
 */
public abstract class DynamicElementBase extends DefaultAttributesProvider
                                         implements StaticElement,
                                                    DynamicElement,
                                                    Serializable {
    /**
     * Returns StaticElement converted from a DynamicElement.
     *
     * @return a converted element from a dynamic element
     * @throws ConvertException - if failed to convert
     */
    public StaticElement convertToStaticElement() throws ConvertException {
        // The base version always fails, matching isStaticElement returning false; a subclass that
        // can become static must override both together.
        throw new ConvertException("Failed to convert");
    }

    /**
     * Returns true if this is a static element or a static element converted using this object from dynamic element.
     *
     * @return true if this is static element or converted using this object from dynamic element.
     */
    public boolean isStaticElement() {
        return false;
    }

    public String getText() {
        // Only static elements have text; calling this before resolution throws instead of
        // returning partial text.
        throw new IllegalStateException("This object is not static");
    }

    /**
     * Updates this element.
     */
    public void update() {
    }
}
