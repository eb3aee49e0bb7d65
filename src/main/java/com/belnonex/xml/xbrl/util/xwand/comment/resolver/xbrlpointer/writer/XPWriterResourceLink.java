/*
 * Writes a resourceLink pointer for a link from an anchor to a resource. The pointer is identified
 * by the anchor reference, the resource's location in its linkbase, the link, the arc, the link
 * role, the arcrole, the resource role, the language and the arc attributes. The anchor must
 * resolve to "file#ID" and the linkbase must have a file name; otherwise the result is null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * ResourceLinkModel を指す 'resourceLink' 関数のポインタを書き出すクラスです。
 */
public class XPWriterResourceLink extends XPWriterLinkBase {
	public boolean isTarget(Object elem) {
		return elem instanceof ResourceLinkModel;
	}

	/**
	 * "resourceLink(from, to, link, arc, linkRole, arcrole, resourceRole, language,
	 * attributes)" を作ります。from は「ファイル名#ID」、to はリソースを持つリンクベースの
	 * 「ファイル名#ID」(リソースに ID がなければファイル名のみ) です。
	 */
	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		ResourceLinkModel model = (ResourceLinkModel)elem;
		String from = getAnchorRef(model.getAnchor());
		LinkInformation li = model.getLinkInformation();
		String docName = getDocumentName(li.getOwnerDocument());
		if (from == null || docName == null) {
			return null;
		}
		Locator dest = li.getDestLocator();
		// When the destination locator has an id, "lab.xml" and "r1" give "lab.xml#r1". Without a
		// locator or an id, the file name alone is used, so resources without ids in the same
		// linkbase share the same to value.
		String to = (dest != null && dest.getId() != null) ?
			docName + "#" + dest.getId() : docName;
		XLinkDecl decl = li.getOwnerXLinkDecl();
		Arc arc = li.getArc();
		return "resourceLink("
			+ getArguments(new String[] {
				from, escapeValue(to),
				getQName(decl, nsTable), getQName(arc, nsTable),
				escapeValue(decl.getRole()), escapeValue(arc.getArcrole()),
				escapeValue(dest != null ? dest.getRole() : null),
				escapeValue(model.getResource().getLanguage()),
				getAttributes(arc, nsTable) })
			+ ")";
	}
}
