package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConcatenatedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NodeIterator;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * fn:idref
 * <pre>
 *      fn:idref($arg as xs:string*) as node()*
 *      fn:idref($arg as xs:string*, $node as node()) as node()*
 * </pre>
 */
public class IdRefFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = {"xs:string*", "node()"};

    //================================================================
    /**
     * Construct a fn:idref function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    IdRefFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// One or two arguments. When the second is omitted, the search starts from the context item.
	super("idref", namespaceMap, argumentTypes, 1, 2);
    }

    //================================================================
    /**
     * Constructs an expression using this function.
     * @param args Function arguments.
     * @param contextItem Context item.
     * @return Constructed expression.
     */
    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
					   Item contextItem) {
	// A null node expression marks the one-argument form for eval.
	return new IdRefFunctionExpr(
	    args[0].makeItemIteratorExpr(),
	    (args.length > 1) ? args[1].makeItemIteratorExpr() : null);
    }

    //================================================================
    /**
     * Expression representing fn:idref function.
     */
    private static class IdRefFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {
	/**
	 * Expression of the source sequence
	 */
	private final ItemIteratorExpr sourceExpr;
	/**
	 * Expression of the node
	 */
	private final ItemIteratorExpr nodeExpr;

	//================================================================
	/**
	 * Constructs a fn:idref function expression.
	 * @param sourceExpr Source expression
	 * @param nodeExpr Node expression
	 */
	IdRefFunctionExpr(ItemIteratorExpr sourceExpr,
			   ItemIteratorExpr nodeExpr) {
	    this.sourceExpr = sourceExpr;
	    this.nodeExpr = nodeExpr;
	}

	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context <code>ExprContext</code> instance.
	 * @return Nodes referring to the given IDs
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context) 
	    throws XPathException{
	    ItemIterator it = sourceExpr.eval(contextItem, context);

	    // In the one-argument form, the context item is turned into a node iterator and used as
	    // the start of the search.
	    ItemIterator nodeIt = (nodeExpr != null) ?
		nodeExpr.eval(contextItem, context) :
		new NodeIterator(contextItem.toItemIterator(), context);

	    // Only the first node of the node argument is used as the root of the search.
	    Node node = (Node)nodeIt.next();
	    ArrayList values = new ArrayList();
	    AtomicStringValue val;
	    // Every string is split at whitespace, and each token becomes a separate value to match.
	    // For example, "a b" and "c" give the values a, b and c. Duplicate tokens are kept.
	    while ((val = (AtomicStringValue)it.next()) != null) {
		StringTokenizer st = new StringTokenizer(val.getStringValue());
		while (st.hasMoreElements())
		    values.add(st.nextElement());
	    }
		
	    return new ValueIdRefIterator(node, values);
	}

    }

    /**
     * Iterator over the nodes whose IDREFS values contain one of the requested tokens. The whole
     * result is collected in the constructor, and next only delegates.
     */
    public static class ValueIdRefIterator implements ItemIterator {
	private ItemIterator it;
	ValueIdRefIterator(Node startNode,
			   ArrayList values) throws XPathException {
	    it = collectIdRefNodes(startNode, values);
	}

	public Item next() throws XPathException {
	    return it.next();
	}

	/**
	 * Searches depth first from startNode. Matching attributes of a node come before the node
	 * itself or its descendants. Returns the shared empty iterator when nothing matches.
	 */
	private static ItemIterator collectIdRefNodes(Node startNode,
						      ArrayList values) {
	    ItemIterator it, result =  null;
	    Node n;
	    SafeItemIterator children, attrs = startNode.getAttributes();
	    while ((n = (Node)attrs.next()) != null) {
		// Only attributes typed as IDREFS are compared, one whitespace-separated token at a time.
		if (n.isIdRefs()) {
		    StringTokenizer st =
			new StringTokenizer(n.getStringValue());
		    tokens:
		    while (st.hasMoreElements()) {
			String s = (String)st.nextElement();
			for (int i = 0; i < values.size(); i++) {
			    if (s.equals(values.get(i))) {
				result = new ConcatenatedItemIterator
				    (result, n.toItemIterator());
				break tokens;
			    }
			}
		    }
		}
	    }
	    // A start node that is itself IDREFS-typed ends the search here. Its children are not
	    // visited, and it is added after its matching attributes.
	    if (startNode.isIdRefs()) {
		StringTokenizer st =
		    new StringTokenizer(startNode.getStringValue());
		while (st.hasMoreElements()) {
		    String s = (String)st.nextElement();
		    for (int i = 0; i < values.size(); i++) {
			if (s.equals(values.get(i))) {
			    return new ConcatenatedItemIterator
				(result, startNode.toItemIterator());
			}
		    }
		}
	    }
	    else {
		children = startNode.getChildren();
		while ((n = (Node)children.next()) != null) {
		    // only descend into child nodes of type 0
		    if (n.getType() != Node.ELEMENT ||
			(it = collectIdRefNodes(n, values)) == null)
			continue;
		    result = new ConcatenatedItemIterator(result, it);
		}
	    }
	    // The caller receives the empty iterator rather than null when nothing matched.
	    return (result != null) ? result : NullItemIterator.getInstance();
	}
    }

}
