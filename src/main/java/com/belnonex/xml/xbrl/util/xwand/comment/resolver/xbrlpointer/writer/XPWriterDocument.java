/*
 * Writes a document pointer for XBRL documents that are not schemas, identified by the file name
 * taken from the system id. For example, the file "inst.xml" gives document("inst.xml") before
 * escaping. Schemas are left to the schema writer, so no document is targeted by both. A document
 * without a file name yields null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XBRLDocument を指す 'document' 関数のポインタを書き出すクラスです。
 */
public class XPWriterDocument extends AbstractXPWriter {
	/**
	 * XMLSchema は XPWriterSchema が名前空間URI で書き出すため、ここでは扱いません
	 * (XBRLPointerResolver では先に登録されたこのクラスが優先されます)。
	 */
	public boolean isTarget(Object elem) {
		return elem instanceof XBRLDocument && !(elem instanceof XMLSchema);
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		XBRLDocument target = (XBRLDocument)elem;
		String name = getDocumentName(target);
		return (name != null) ? "document(" + getArguments(new String[] { escapeValue(name) }) + ")" : null;
	}
}
