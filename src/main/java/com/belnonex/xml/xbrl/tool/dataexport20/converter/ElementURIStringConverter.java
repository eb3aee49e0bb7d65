/*
 * Supplies the namespace URI of a fact's element as a CSV cell.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;

/**
 * 要素URIを取得
 * ID: ElementURI
 */
public class ElementURIStringConverter extends XBRLElementlStringConverterBase {

    public static final String ID = "ElementURI";

    public String convertXBRLElementToString(XBRLElement elem) {
        // The value is the target namespace of the taxonomy that defines the element, which pairs
        // with ElementName to identify the element.
        return elem.getOwnerTaxonomyInformation().getTargetNamespace();
    }

    public String getName() {
        return "Element URI";
    }

    public String getId() {
        return ID;
    }
}
