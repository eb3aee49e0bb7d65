/*
 * Wraps one inner dynamic element and, on resolution, becomes a static grouped field once the
 * inner element resolves to static; otherwise it stays a dynamic grouped field around the partly
 * resolved element.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticGroupedFieldImpl;

/**
 * DynamicGroupedField
 *
 */
public class DynamicGroupedField extends DynamicElementBase {

    private DynamicElement element;

    public DynamicGroupedField(DynamicElement includeElement) {
        this.element = includeElement;
        // User attributes start as the inner element's, so includeElement must not be null.
        setUserAttrs(element.getUserAttrs());
    }

    public DynamicElement resolve(DocumentContext docContext
                                    , CategorizedFilter filter
                                    , FormatterManager formatterManager) {
        DynamicElement newElement = element.resolve(docContext, filter, formatterManager);
        if(newElement.isStaticElement()) {
            StaticGroupedFieldImpl result = new StaticGroupedFieldImpl(newElement.convertToStaticElement());
            result.copyUserAttributes(this);
            return result;
        }
        // Identity check: when resolve hands back the same object nothing changed, so this
        // instance is reused instead of building an equal copy.
        if(newElement == this.element) {
            // no resolved element
            return this;
        }
        DynamicGroupedField sField = new DynamicGroupedField(newElement);
        sField.copyUserAttributes(this);
        return sField;
    }
}
