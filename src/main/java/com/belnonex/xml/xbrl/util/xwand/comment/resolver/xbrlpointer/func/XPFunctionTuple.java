/*
 * Resolves a tuple function call. The argument is evaluated to a prefixed name and split into
 * namespace URI and local name. Each source's instance is scanned for user elements of that
 * declaration, and the tuple at the constructor's zero-based index is returned, counting across
 * all sources in order.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * a class which implements 'tuple' function
 *
 */
public class XPFunctionTuple extends AbstractXPFunction {

	private XPFunction argument;

	/**
	 * The argument is required and a null one throws.
	 */
	public XPFunctionTuple(XPFunction argument, int index) {
		super(index);
		if (argument == null)
			throw new NullPointerException();
		this.argument = argument;
	}

	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String name = getNonEmptyString(argument.getComponent(sources, nsTable));
		if (name == null)
			return null;
		return findTuple(sources, getNamespaceURI(name, nsTable), XMLUtils.getLocalName(name));
	}

	/**
	 * For example, with one tuple in the first instance and two in the second, index 0 returns the
	 * first instance's tuple and index 2 returns the second instance's last tuple.
	 */
	private Tuple findTuple(Object[] sources, String nsURI, String localName) {
		int count = 0;
		for (int i = 0; i < sources.length; i++) {
			Instance instance = getInstance(sources[i]);
			if (instance != null) {
				InstanceElementList tupleList = instance.getUserElementsByElementDecl(nsURI, localName);
				int size = tupleList.size();
				for (int j = 0; j < size; j++) {
					// Elements that are not Tuple objects are skipped without advancing the
					// counter, so the index counts only tuples.
					if (tupleList.get(j) instanceof Tuple) {
						Tuple tuple = (Tuple)tupleList.get(j);
						if (getIndex() == count++)
							return tuple;
					}
				}
			}
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { argument });
	}

}
