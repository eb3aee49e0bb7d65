package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.expression.ExpressionProcessor;
import com.belnonex.xml.xbrl.xpointer.expression.ExpressionResult;
import com.belnonex.xml.xbrl.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A helper class for resolving the 'xpointer' scheme.
 */
final class XPointerSchemeProcessor extends AbstractSchemeProcessor {
    /**
     * Created once per scheme processor and reused. Properties and bindings are pushed into it
     * before each evaluation.
     */
    private ExpressionProcessor expressionProcessor;

    /**
     * Creates a new processor for the 'xpointer' scheme.
     *
     * @param namespaceBindingMap  the namespace bindings to use while
     *  parsing field designators of this scheme
     * @param properties  the current properties pertaining to XLink
     * @param hash  the hash table for ID-index of elements
     */
    public XPointerSchemeProcessor(NamespaceBindingMap namespaceBindingMap,
                                   XLinkProperties properties,
                                   IdIndexHash hash) {
        super(namespaceBindingMap, properties);
        expressionProcessor = new ExpressionProcessor(properties, hash);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xpointer.processor.AbstractSchemeProcessor#getSchemeName()
     */
    public String getSchemeName() {
        return("xpointer");
    }

    /**
     * Evaluates this scheme and returns the resulting location set.
     *
     * @param field  the field designator for this scheme
     * @param document  the referring document
     * @param node  the arc element node, or null if it does not exist
     * @param point  the XPointer declaration position
     * @return the results of the evaluation in the form of a
     *  location set
     */
    public LocationSet evaluate(String field, Document document, Node node,
                                Node point) {
        // Properties may have been replaced through setProperties since construction, so they are
        // copied in on every call. The bindings are set each time too, so the current contents of
        // this processor's map are visible.
        expressionProcessor.setProperties(getProperties());
        expressionProcessor.getVariableManager
            ().setNamespaceBindingMap(getNamespaceBindingMap());
        // The point argument comes before node here, the reverse of this method's parameter order.
        ExpressionResult result = expressionProcessor.evaluateExpression
            (field, document, point, node);
        // result type 1 is a location set
        if (result.getResultType() == 1) {
            LocationSet set = result.getResultAsLocationSet();
            // An empty set is treated like a non-set result and gets the same exception, so
            // callers never receive an empty set.
            if (set.size() != 0) {
                return(set);
            }
        }
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
    }

}
