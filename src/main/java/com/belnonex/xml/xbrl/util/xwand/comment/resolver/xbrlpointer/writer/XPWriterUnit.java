/*
 * Writes a unit pointer for an instance unit, using its id as the only argument. For example, id
 * "u1" gives unit("u1"). A unit without an id yields null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * Unit を指す 'unit' 関数のポインタを書き出すクラスです。
 */
public class XPWriterUnit extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof Unit;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		Unit target = (Unit)elem;
		String id = target.getId();
		return (id != null) ? "unit(" + getArguments(new String[] { id }) + ")" : null;
	}
}
