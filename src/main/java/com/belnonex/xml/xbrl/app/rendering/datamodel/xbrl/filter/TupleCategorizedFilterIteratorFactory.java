package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.AbstractCategoziedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Yields one filter per tuple of the given declaration under the current parent, in document
 * order. Each filter makes that tuple the parent, so the facts inside it are the ones found.
 */
public class TupleCategorizedFilterIteratorFactory extends AbstractCategoziedFilterIteratorFactory {

    private String namespaceURI;

    private String name;

    public TupleCategorizedFilterIteratorFactory(String namespaceURI, String name) {
        this.namespaceURI = namespaceURI;
        this.name = name;
    }

    public CategorizedFilterIterator getIterator(DocumentContext documentContext, CategorizedFilter categorizedFilter) {
        // The tuples depend on the current parent, so the list is rebuilt on every call.
        clear();
        XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext) documentContext;
        InstanceElement parent = xbrlDocumentContext.getCurrentParent(categorizedFilter);
        if (parent != null) {
            InstanceElementList children = parent.getChildren();
            for (int i = 0, size = children.size(); i < size; i++) {
                InstanceElement child = children.get(i);
                if (child instanceof UserElement) {
                    ElementDecl decl = ((UserElement) child).getElementDecl();
                    if (decl != null && name.equals(decl.getName()) && namespaceURI.equals(decl.getNamespace())) {
                        addFilter(new TuplePathFilter(child));
                    }
                }
            }
        }
        return super.getIterator(documentContext, categorizedFilter);
    }

    /**
     * Resolvable once an instance is set and tuples are resolved (bit 4 of the resolve level).
     */
    public boolean isResolvable(DocumentContext documentContext) {
        if (documentContext instanceof XBRLDocumentContext) {
            XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext) documentContext;
            return xbrlDocumentContext.getInstance() != null
                    && (xbrlDocumentContext.getResolveLevel() & XBRLDocumentContext.RESOLVE_LEVEL_TUPLE) != 0;
        }
        return false;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getName() {
        return name;
    }
}
