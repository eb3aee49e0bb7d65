package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * Dynamic part of the Document
 *
 */
public interface DynamicElement extends MutableAttributesProvider {

    /**
     * Resolve and execute the dynamic part.
     *
     * @param docContext the execution context of this Document processing
     * @param catFilter Classified filter (may be null.)
     * @param formatterManager FormatterManager
     *
     * @return static element or dynamic element
     */
    public DynamicElement resolve(DocumentContext docContext
                                  , CategorizedFilter catFilter
                                  , FormatterManager formatterManager);

    /**
     * Returns StaticElement converted from a DynamicElement.
     *
     * @return a converted element from a dynamic element
     * @throws ConvertException - if failed to convert
     */
    public StaticElement convertToStaticElement() throws ConvertException;

    /**
     * Returns true if this is a static element or a static element converted using this object from dynamic element.
     *
     * @return true if this is static element or converted using this object from dynamic element.
     */
    public boolean isStaticElement();
}
