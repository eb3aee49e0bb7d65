/*
 * Resolves a relationLink function call to one relationship model between two anchors. The from
 * and to references, each a document name and an anchor id joined by '#', are split apart, and the
 * optional link and arc names are resolved to QNames. Each document matching the from name
 * supplies a relation link for the from anchor. Target documents are looked up within that
 * document's related XBRL object. The from link's child relationships, filtered by role, are kept
 * when they lead to the target's relation link and pass the link-name, arc-name and attribute
 * checks. The constructor index selects among the kept matches.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.List;

/**
 * a class which implements 'relationLink' function
 *
 */
public class XPFunctionRelationLink extends XPFunctionLinkBase {

	private XPFunction fromRef;

	private XPFunction toRef;

    private XPFunction linkName;

    private XPFunction arcName;

    private XPFunction fromRole;

    private XPFunction toRole;

    private XPFunction attributes;

	/**
	 * Both references are required and a null one throws immediately. The other arguments are
	 * stored as given.
	 */
	public XPFunctionRelationLink(XPFunction fromRef, XPFunction toRef,
	                              XPFunction linkName, XPFunction arcName,
	                              XPFunction fromRole, XPFunction toRole,
	                              XPFunction attributes, int index) {
		super(index);
		if (fromRef == null || toRef == null)
			throw new NullPointerException();
		this.fromRef = fromRef;
		this.toRef = toRef;
		this.linkName = linkName;
		this.arcName = arcName;
		this.fromRole = fromRole;
		this.toRole = toRole;
		this.attributes = attributes;
	}

	// 'fromRef' and 'toRef' are given as "DOCUMENT#ANCHOR_ID"
	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String from = unescapeValue(getNonEmptyString(fromRef.getComponent(sources, nsTable)));
		String to = unescapeValue(getNonEmptyString(toRef.getComponent(sources, nsTable)));
		if (from == null || to == null)
			return null;
		// The split happens at the first '#'. For example, "a.xsd#loc_1" gives document "a.xsd"
		// and id "loc_1", while "a.xsd#b#c" gives document "a.xsd" and id "b#c".
		int posFrom = from.indexOf('#');
		int posTo = to.indexOf('#');
		String fromDocName = from.substring(0, posFrom);
		String toDocName = to.substring(0, posTo);
		String fromID = from.substring(posFrom + 1, from.length());
		String toID = to.substring(posTo + 1, to.length());
		QName ln = getQName(getNonEmptyString(linkName.getComponent(sources, nsTable)), nsTable);
		QName an = getQName(getNonEmptyString(arcName.getComponent(sources, nsTable)), nsTable);
		String fromR = unescapeValue(getNonEmptyString(fromRole.getComponent(sources, nsTable)));
		String toR = unescapeValue(getNonEmptyString(toRole.getComponent(sources, nsTable)));
		String attr = getNonEmptyString(attributes.getComponent(sources, nsTable));
		// The link type is derived from the link name, and without a link name 0 is passed on to
		// the anchor and relation-link lookups.
		short type = ln != null ?
			getLinkType(ln.getNamespaceURI(), ln.getLocalName()) : (short) 0;
		List docList = getDocumentsByName(sources, fromDocName);
		int docSize = docList.size();
		int count = 0;
		for (int i = 0; i < docSize; i++) {
			XBRLDocument doc = (XBRLDocument)docList.get(i);
			Object source = getRelatedXBRLObject(doc);
			Anchor fromAnchor = getAnchorById(type, doc, fromID);
			RelationLink fromRL =
				fromAnchor != null ? getRelationLinkByAnchor(source, fromAnchor, type) : null;
			if (fromRL != null) {
				// Target documents are searched only inside the from document's related object,
				// not across all sources, so both anchors must be reachable from the same object.
				List toDocList = getDocumentsByName(new Object[] { source }, toDocName);
				int toSize = toDocList.size();
				for (int j = 0; j < toSize; j++) {
					Anchor toAnchor = getAnchorById(type, (XBRLDocument)toDocList.get(j), toID);
					RelationLink toRL =
						toAnchor != null ? getRelationLinkByAnchor(source, toAnchor, type) : null;
					if (toRL != null) {
						// Child relationships come back through the resolving-and-ordering filter
						// and are restricted by the from and to roles. A null role is passed
						// through as it is.
						LinkModelList relationList =
							fromRL.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
							                      fromR, toR);
						int relationSize = relationList.size();
						for (int k = 0; k < relationSize; k++) {
							RelationLinkModel relation = (RelationLinkModel)relationList.get(k);
							LinkInformation li = relation.getLinkInformation();
							XLinkDecl xLinkDecl = li.getOwnerXLinkDecl();
							Arc arc = li.getArc();
							// A relationship qualifies only if its child relation link is the very
							// same object as the target's. The link-name and arc-name tests pass
							// when no name was given or when the declaration or arc is not a
							// user-defined type. Otherwise both the namespace URI and the local
							// name must match. Finally, the arc must carry the attributes parsed
							// from attr.
							if (relation.getChildRelationLink() == toRL &&
								(ln == null ||
								 !(xLinkDecl instanceof UserXLinkDecl) ||
								 (XWandUtils.equals(((UserXLinkDecl)xLinkDecl).getNamespaceURI(),
								         ln.getNamespaceURI()) &&
								  XWandUtils.equals(((UserXLinkDecl)xLinkDecl).getLocalName(),
								         ln.getLocalName()))) &&
								(an == null ||
								 !(arc instanceof UserArc) ||
								 (XWandUtils.equals(((UserArc)arc).getNamespaceURI(),
								         an.getNamespaceURI()) &&
								  XWandUtils.equals(((UserArc)arc).getLocalName(),
								         an.getLocalName()))) &&
								hasSameAttributes(arc, getAttributeMap(attr, nsTable))) {
								// The counter is shared by every from document and every target
								// document, so the index is zero-based over all qualifying
								// relationships in loop order.
								if (getIndex() == count++)
									return relation;
							}
						}
					}
				}
			}
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { fromRef, toRef, linkName, arcName, fromRole, toRole, attributes });
	}

}
