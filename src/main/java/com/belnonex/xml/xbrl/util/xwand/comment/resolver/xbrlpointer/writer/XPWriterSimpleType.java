/*
 * Writes a simpleType pointer for a simple type, identified by its qualified name. The name is
 * built from the type's namespace and name, using the table prefix or else the owning schema's
 * prefix. A missing name or prefix gives null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * SimpleType を指す 'simpleType' 関数のポインタを書き出すクラスです。
 */
public class XPWriterSimpleType extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof SimpleType;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		SimpleType target = (SimpleType)elem;
		String qname = getQName(target.getOwnerXMLSchema(), target.getNamespace(),
							target.getName(), nsTable);
		return (qname != null) ? "simpleType(" + getArguments(new String[] { qname }) + ")" : null;
	}
}
