/*
 * Expands a list template into concrete lines. An iterator factory yields one filter per item, and
 * the header and value templates are resolved once per item under that filter. When expansion
 * cannot happen yet, resolve returns another unresolved list that holds the partly resolved header
 * and value, so a later pass can try again. The header, value and skip flag are set through
 * setters before resolve is called.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDynamicElementUtils;

public class DynamicUnresolvedList extends DynamicElementBase {
    /**
     * Passed unchanged to every list built from this one; it is not interpreted here.
     */
    private int type;
    private CategorizedFilterIteratorFactory iteratorFactory;
    private DynamicElement header;
    private DynamicElement value;
    /**
     * When true, items whose filter matches no fact produce no line, and expansion is held back
     * until the resolve level allows it.
     */
    private boolean skipEmptyItem;

    public DynamicUnresolvedList(int i) {
        this(i, null);
    }

    public DynamicUnresolvedList(int type, CategorizedFilterIteratorFactory categorizedFilterIteratorFactory) {
        this.type = type;
        this.iteratorFactory = categorizedFilterIteratorFactory;
    }

    public CategorizedFilterIteratorFactory getIteratorFactory() {
        return this.iteratorFactory;
    }

    public void setIteratorFactory(CategorizedFilterIteratorFactory categorizedFilterIteratorFactory) {
        this.iteratorFactory = categorizedFilterIteratorFactory;
    }

    public DynamicElement getHeader() {
        return this.header;
    }

    public void setHeader(DynamicElement dynamicElement) {
        this.header = dynamicElement;
    }

    public DynamicElement getValue() {
        return this.value;
    }

    public void setValue(DynamicElement dynamicElement) {
        this.value = dynamicElement;
    }

    public boolean isSkipEmptyItem() {
        return this.skipEmptyItem;
    }

    public void setSkipEmptyItem(boolean skipEmptyItem) {
        this.skipEmptyItem = skipEmptyItem;
    }

    /**
     * A null factory leaves nothing to iterate, so this same object is returned.
     */
    public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
        if (this.iteratorFactory == null) {
            return this;
        }
        // A non-null factory requires the context to be an XBRLDocumentContext; any other context
        // makes this cast throw ClassCastException.
        XBRLDocumentContext xBRLDocumentContext = (XBRLDocumentContext) documentContext;
        // With skipping on and bit value 8 of the resolve level clear, the list stays unexpanded.
        // The header and value are resolved under the outer filter and copied, with the flag, onto
        // a new unresolved list.
        if (this.skipEmptyItem && (xBRLDocumentContext.getResolveLevel() & 8) == 0) {
            DynamicUnresolvedList dynamicUnresolvedList = new DynamicUnresolvedList(this.type, this.iteratorFactory);
            DynamicElement headerElement = null;
            if (this.header != null) {
                headerElement = this.header.resolve(documentContext, categorizedFilter, formatterManager);
            }
            DynamicElement valueElement = null;
            if (this.value != null) {
                valueElement = this.value.resolve(documentContext, categorizedFilter, formatterManager);
            }
            dynamicUnresolvedList.setHeader(headerElement);
            dynamicUnresolvedList.setValue(valueElement);
            dynamicUnresolvedList.setSkipEmptyItem(this.skipEmptyItem);
            return dynamicUnresolvedList;
        } else if (!this.iteratorFactory.isResolvable(documentContext)) {
            DynamicUnresolvedList unresolvedList = new DynamicUnresolvedList(this.type, this.iteratorFactory);
            DynamicElement headerElement = null;
            if (this.header != null) {
                headerElement = this.header.resolve(documentContext, categorizedFilter, formatterManager);
            }
            DynamicElement valueElement = null;
            if (this.value != null) {
                valueElement = this.value.resolve(documentContext, categorizedFilter, formatterManager);
            }
            unresolvedList.setHeader(headerElement);
            unresolvedList.setValue(valueElement);
            unresolvedList.setSkipEmptyItem(this.skipEmptyItem);
            return unresolvedList;
        } else {
            // Expanding branch: the result is a DynamicListImpl that carries this element's
            // resolved user attributes.
            DynamicListImpl dynamicListImpl = new DynamicListImpl(this.type);
            dynamicListImpl.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
            CategorizedFilterIterator iterator = this.iteratorFactory.getIterator(documentContext, categorizedFilter);
            while (iterator.hasNext()) {
                CategorizedFilter next = iterator.next();
                // Example: the iterator yields three filters and only the second matches no fact.
                // With skipping on this gives two lines, and with it off three, provided the
                // header or value resolves to non-null each time.
                if (!this.skipEmptyItem || XBRLDynamicElementUtils.existsMatchedFact(documentContext, next)) {
                    // Each item resolves under its own filter, next, not under the incoming
                    // filter.
                    DynamicElement headerElement = this.header != null ? this.header.resolve(documentContext, next, formatterManager) : null;
                    // A non-static result keeps the item filter inside a FilterDelegate, so later
                    // passes still apply it.
                    if (!(headerElement == null || headerElement.isStaticElement())) {
                        headerElement = new FilterDelegate(headerElement, next);
                    }
                    DynamicElement valueElement = null;
                    if (this.value != null) {
                        valueElement = this.value.resolve(documentContext, next, formatterManager);
                        if (!(valueElement == null || valueElement.isStaticElement())) {
                            valueElement = new FilterDelegate(valueElement, next);
                        }
                    }
                    // An item adds no line when its header and value are both absent or both
                    // resolve to null.
                    if (headerElement != null || valueElement != null) {
                        dynamicListImpl.addLine(headerElement, valueElement);
                    }
                }
            }
            return dynamicListImpl;
        }
    }
}
