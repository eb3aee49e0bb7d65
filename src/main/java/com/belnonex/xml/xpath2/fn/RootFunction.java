/*
 * Returns the root of the tree that holds a node, taken from an optional argument or, without one,
 * from the context item. makeCallExpr stores null when no argument is given, and eval reads that
 * null as the signal to use the context item, wrapped in a NodeIterator. Only the first item is
 * looked at. No node, or a node with no root, gives the empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NodeIterator;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * <code>fn:root( $arg as node()? ) as node()?</code>
 * <br>Returns the root of the tree to which $arg belongs.
 * <p/>
 * If $arg is the empty sequence, the empty sequence is returned.<br/>
 * If $arg is omitted, it defaults to the context item (.).
 **/
public class
        RootFunction extends XmlFunctionBase {
    private static String[] argumentTypes = {
            "node()?"
    };

    RootFunction(final ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("root", prefixMap, argumentTypes, 0, 1);
    }

    protected ConvertibleExpr
    makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem) {
        // A zero-argument call stores null here, which eval treats as a request to use the context
        // item.
        return new RootFunctionExpr(
                argExprs.length > 0 ?
                        argExprs[0].makeItemIteratorExpr() : null);
    }

    private static class RootFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr node;

        RootFunctionExpr(final ItemIteratorExpr node) {
            this.node = node;
        }

        public ItemIterator
        eval(final Item contextItem, final ExprContext context) throws XPathException {
            // With no argument and no context item, the result is the empty sequence rather than
            // an error. Otherwise the context item is wrapped in a NodeIterator together with the
            // context.
            final ItemIterator iter =
                    this.node != null ?
                            this.node.eval(contextItem, context)
                            : contextItem == null ?
                            NullItemIterator.getInstance()
                            : new NodeIterator(contextItem.toItemIterator(), context);

            final Node node;
            // The cast to Node relies on the argument's declared node()? type. An empty sequence
            // stops here.
            if ((node = (Node) iter.next()) == null)
                return NullItemIterator.getInstance();

            final Node root;
            // A null from getRoot is also mapped to the empty sequence.
            if ((root = node.getRoot()) == null)
                return NullItemIterator.getInstance();

            return root.toItemIterator();
        }
    }
}
