/*
 * Writes an attribute pointer for an attribute declaration, identified by its qualified name. The
 * name is built from the declaration's namespace and name, using the table prefix or else the
 * owning schema's prefix. When the name or the prefix cannot be found, the result is null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * AttrDecl を指す 'attribute' 関数のポインタを書き出すクラスです。
 */
public class XPWriterAttribute extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof AttrDecl;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		AttrDecl target = (AttrDecl)elem;
		String qname = getQName(target.getOwnerXMLSchema(), target.getNamespace(),
							target.getName(), nsTable);
		return (qname != null) ? "attribute(" + getArguments(new String[] { qname }) + ")" : null;
	}
}
