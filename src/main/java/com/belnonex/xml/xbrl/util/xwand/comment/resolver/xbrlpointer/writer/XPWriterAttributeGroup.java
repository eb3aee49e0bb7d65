/*
 * Writes an attributeGroup pointer for an attribute group declaration, identified by its qualified
 * name. The name is built from the declaration's namespace and name, using the table prefix or
 * else the owning schema's prefix. A missing name or prefix gives null, so no pointer is produced.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;

/**
 * AttrGroupDecl を指す 'attributeGroup' 関数のポインタを書き出すクラスです。
 */
public class XPWriterAttributeGroup extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof AttrGroupDecl;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		AttrGroupDecl target = (AttrGroupDecl)elem;
		String qname = getQName(target.getOwnerXMLSchema(), target.getNamespace(),
							target.getName(), nsTable);
		return (qname != null) ? "attributeGroup(" + getArguments(new String[] { qname }) + ")" : null;
	}
}
