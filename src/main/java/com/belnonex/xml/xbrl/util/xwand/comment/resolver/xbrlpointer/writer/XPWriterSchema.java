/*
 * Writes a schema pointer for an XML schema, identified by its target namespace. The namespace is
 * escaped and quoted as the only argument. A schema without a target namespace yields null, so no
 * pointer is produced.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XMLSchema を指す 'schema' 関数のポインタを書き出すクラスです。
 */
public class XPWriterSchema extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof XMLSchema;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		XMLSchema target = (XMLSchema)elem;
		String uri = target.getTargetNamespace();
		return (uri != null) ? "schema(" + getArguments(new String[] { escapeValue(uri) }) + ")" : null;
	}
}
