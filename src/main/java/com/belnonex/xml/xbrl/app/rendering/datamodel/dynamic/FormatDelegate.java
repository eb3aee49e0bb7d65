/*
 * Attaches a formatter manager to a dynamic element and layers it with the caller's manager each
 * time the element is resolved.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.CompositeFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.SingleFormatterManager;

public class FormatDelegate extends DynamicElementBase implements DynamicElement {
    private DynamicElement delegate;
    private FormatterManager formatterManager;

    public FormatDelegate(DynamicElement dynamicElement, FormatterManager formatterManager) {
        this.formatterManager = formatterManager;
        this.delegate = dynamicElement;
    }

    /**
     * Convenience form that wraps a single Formatter in a SingleFormatterManager.
     */
    public FormatDelegate(DynamicElement dynamicElement, Formatter formatter) {
        this.formatterManager = new SingleFormatterManager(formatter);
        this.delegate = dynamicElement;
    }

    public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager manager) {
        // The own manager is passed first and the caller's manager second.
        CompositeFormatterManager compositeFormatterManager = new CompositeFormatterManager(this.formatterManager, manager);
        DynamicElement resolve = this.delegate.resolve(documentContext, categorizedFilter, compositeFormatterManager);
        // Unlike in FilterDelegate, the delegate's result must be non-null, because it is
        // dereferenced here.
        if (resolve.isStaticElement()) {
            return resolve;
        }
        // The rewrap keeps only the own manager, not the composite, so each later pass combines it
        // afresh with that pass's manager.
        return new FormatDelegate(resolve, this.formatterManager);
    }
}
