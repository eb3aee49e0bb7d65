/*
 * Writes a complexType pointer for a content type, identified by its qualified name. The name is
 * built from the type's namespace and name, using the table prefix or else the owning schema's
 * prefix. A missing name or prefix gives null, so no pointer is produced.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * ContentType を指す 'complexType' 関数のポインタを書き出すクラスです。
 */
public class XPWriterComplexType extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof ContentType;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		ContentType target = (ContentType)elem;
		String qname = getQName(target.getOwnerXMLSchema(), target.getNamespace(),
							target.getName(), nsTable);
		return (qname != null) ? "complexType(" + getArguments(new String[] { qname }) + ")" : null;
	}
}
