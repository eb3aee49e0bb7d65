/*
 * Writes an element pointer for an element declaration, identified by its qualified name. The name
 * is built from the declaration's namespace and name, using the table prefix or else the owning
 * schema's prefix. A missing name or prefix gives null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDecl を指す 'element' 関数のポインタを書き出すクラスです。
 */
public class XPWriterElement extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof ElementDecl;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		ElementDecl target = (ElementDecl)elem;
		String qname = getQName(target.getOwnerXMLSchema(), target.getNamespace(),
							target.getName(), nsTable);
		return (qname != null) ? "element(" + getArguments(new String[] { qname }) + ")" : null;
	}
}
