/*
 * Writes a relationLink pointer for a relationship between two anchors, identified by both
 * endpoints plus the link, arc, roles and arc attributes. The endpoint references come from
 * getAnchorRef. If either one is missing, the method returns null before it reads the link
 * information. The link element and the arc supply the remaining arguments, and their order in the
 * array is the order of the function's parameters.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * RelationLinkModel を指す 'relationLink' 関数のポインタを書き出すクラスです。
 */
public class XPWriterRelationLink extends XPWriterLinkBase {
	public boolean isTarget(Object elem) {
		return elem instanceof RelationLinkModel;
	}

	/**
	 * "relationLink(from, to, link, arc, linkRole, arcrole, attributes)" を作ります。
	 * from と to は「ファイル名#ID」です。両端のアンカーを参照できない場合は null を返します。
	 */
	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		RelationLinkModel model = (RelationLinkModel)elem;
		String from = getAnchorRef(model.getParentRelationLink().getAnchor());
		String to = getAnchorRef(model.getChildRelationLink().getAnchor());
		// Both ends must be element declarations or user elements that have ids; otherwise the
		// relationship cannot be addressed by file and id.
		if (from == null || to == null) {
			return null;
		}
		LinkInformation li = model.getLinkInformation();
		XLinkDecl decl = li.getOwnerXLinkDecl();
		Arc arc = li.getArc();
		return "relationLink("
			+ getArguments(new String[] {
				from, to,
				getQName(decl, nsTable), getQName(arc, nsTable),
				escapeValue(decl.getRole()), escapeValue(arc.getArcrole()),
				getAttributes(arc, nsTable) })
			+ ")";
	}
}
