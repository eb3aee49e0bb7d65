/*
 * Extends AttributesProvider with setters, so unresolved dynamic user attributes and resolved
 * UserAttrs can both be assigned after construction.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;

public interface MutableAttributesProvider extends AttributesProvider {
    DynamicUserAttrs getDynamicUserAttrs();

    void setDynamicUserAttrs(DynamicUserAttrs dynamicUserAttrs);

    void setUserAttrs(UserAttrs userAttrs);
}
