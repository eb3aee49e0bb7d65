/*
 * Writes an arcroleType pointer for an arcrole type, identified by its arcrole URI. The URI is
 * escaped and quoted as the only argument. A type without a URI yields null, so no pointer is
 * produced.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

/**
 * ArcroleType を指す 'arcroleType' 関数のポインタを書き出すクラスです。
 */
public class XPWriterArcroleType extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof ArcroleType;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		ArcroleType target = (ArcroleType)elem;
		String uri = target.getArcroleURI();
		return (uri != null) ? "arcroleType(" + getArguments(new String[] { escapeValue(uri) }) + ")" : null;
	}
}
