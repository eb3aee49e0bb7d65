/*
 * Writes a tuple pointer for an instance tuple, identified by its qualified name. Prefixes come
 * from the table or else from the owning instance's declarations, not from a schema. A missing
 * name or prefix gives null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * Tuple を指す 'tuple' 関数のポインタを書き出すクラスです。
 */
public class XPWriterTuple extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof Tuple;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		Tuple target = (Tuple)elem;
		String qname = getQName(target.getOwnerInstance(), target.getNamespace(),
							target.getName(), nsTable);
		return (qname != null) ? "tuple(" + getArguments(new String[] { qname }) + ")" : null;
	}
}
