/*
 * Resolves a simpleType function call. The argument is evaluated to a prefixed name, split into
 * namespace URI and local name, and looked up as a named simple type in the schema for that
 * namespace in each source's taxonomy set. The constructor's zero-based index picks among the
 * hits, counted across sources in order.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * a class which implements 'simpleType' function
 *
 */
public class XPFunctionSimpleType extends AbstractXPFunction {

	private XPFunction argument;

	/**
	 * The argument is required and a null one throws.
	 */
	public XPFunctionSimpleType(XPFunction argument, int index) {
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
		return findSimpleType(sources, getNamespaceURI(name, nsTable), XMLUtils.getLocalName(name));
	}

	/**
	 * Each taxonomy set contributes at most one hit, because it gives one schema per namespace and
	 * that schema gives one type per name. Index n therefore returns the type from the (n+1)th
	 * source that defines it. For example, index 1 skips the first defining source.
	 */
	private SimpleType findSimpleType(Object[] sources, String nsURI, String simpleTypeName) {
		int count = 0;
		for (int i = 0; i < sources.length; i++) {
			TaxonomySet taxonomySet = getTaxonomySet(sources[i]);
			if (taxonomySet != null) {
				XMLSchema schema = taxonomySet.getXMLSchema(nsURI);
				if (schema != null) {
					SimpleType simpleType = schema.getSimpleTypeByName(simpleTypeName);
					if (simpleType != null) {
						if (getIndex() == count++)
							return simpleType;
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
