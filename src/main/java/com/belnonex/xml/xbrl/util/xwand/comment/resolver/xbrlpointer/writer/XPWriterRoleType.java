/*
 * Writes a roleType pointer for a role type, identified by its role URI. The URI is escaped and
 * quoted as the only argument. A type without a URI yields null, so no pointer is produced.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * RoleType を指す 'roleType' 関数のポインタを書き出すクラスです。
 */
public class XPWriterRoleType extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof RoleType;
	}

	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		RoleType target = (RoleType)elem;
		String uri = target.getRoleURI();
		return (uri != null) ? "roleType(" + getArguments(new String[] { escapeValue(uri) }) + ")" : null;
	}
}
