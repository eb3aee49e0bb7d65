/*
 * Writes a context pointer for an instance context, using its id as the only argument. For
 * example, id "c1" gives context("c1"). A context without an id yields null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * Context を指す 'context' 関数のポインタを書き出すクラスです。
 */
public class XPWriterContext extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof Context;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		Context target = (Context)elem;
		String id = target.getId();
		return (id != null) ? "context(" + getArguments(new String[] { id }) + ")" : null;
	}
}
