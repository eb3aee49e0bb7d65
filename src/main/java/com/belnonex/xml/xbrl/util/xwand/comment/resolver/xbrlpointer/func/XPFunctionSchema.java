/*
 * Resolves a schema function call. The argument is evaluated and unescaped into a URI, the schemas
 * matching that URI in the sources are collected, and the one at the constructor's zero-based
 * index is returned. A missing argument or an out-of-range index gives null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;

/**
 * a class which implements 'schema' function
 *
 */
public class XPFunctionSchema extends AbstractXPFunction {

	private XPFunction argument;

	/**
	 * The argument is required and a null one throws.
	 */
	public XPFunctionSchema(XPFunction argument, int index) {
		super(index);
		if (argument == null)
			throw new NullPointerException();
		this.argument = argument;
	}

	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String uri =
			unescapeValue(getNonEmptyString(argument.getComponent(sources, nsTable)));
		if (uri == null)
			return null;
		return findSchema(sources, uri);
	}

	/**
	 * count always equals i here, so the result is simply the list element at the index. For
	 * example, with two schemas, index 1 returns the second and index 2 returns null.
	 */
	private XMLSchema findSchema(Object[] sources, String uri) {
		int count = 0;
		List list = getSchemasByURI(sources, uri);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (getIndex() == count++)
				return (XMLSchema)list.get(i);
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { argument });
	}

}
