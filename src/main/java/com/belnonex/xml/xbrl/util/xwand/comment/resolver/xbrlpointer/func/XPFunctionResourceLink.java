/*
 * Resolves a resourceLink function call to one resource model reached from an anchor. The from
 * reference is a document and anchor id joined by '#', and the to reference is a document name
 * with an optional resource id. For each document matching the from name, the anchor and the
 * resource link of the derived link type are looked up in that document's related object. Resource
 * models for the anchor, filtered by roles, label and arc attributes, are kept when they point at
 * the wanted resource and pass the link-name, arc-name and attribute checks. The constructor index
 * chooses among the kept matches.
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
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.List;

/**
 * a class which implements 'resourceLink' function
 *
 */
public class XPFunctionResourceLink extends XPFunctionLinkBase {

	private XPFunction fromRef;

	private XPFunction toRef;

    private XPFunction linkName;

    private XPFunction arcName;

    private XPFunction fromRole;

    private XPFunction toRole;

    private XPFunction label;

    private XPFunction arcAttributes;

    private XPFunction resourceAttributes;

	/**
	 * fromRef and toRef are required and a null one throws. The remaining seven arguments are
	 * stored unchecked.
	 */
	public XPFunctionResourceLink(XPFunction fromRef, XPFunction toRef,
								  XPFunction linkName, XPFunction arcName,
								  XPFunction fromRole, XPFunction toRole,
	                              XPFunction label, XPFunction arcAttributes,
	                              XPFunction resourceAttributes, int index) {
		super(index);
		if (fromRef == null || toRef == null)
			throw new NullPointerException();
		this.fromRef = fromRef;
		this.toRef = toRef;
		this.linkName = linkName;
		this.arcName = arcName;
		this.fromRole = fromRole;
		this.toRole = toRole;
		this.label = label;
		this.arcAttributes = arcAttributes;
		this.resourceAttributes = resourceAttributes;
	}

	// 'fromRef' is "DOCUMENT#ANCHOR_ID"
	// 'toRef' is "DOCUMENT#RESOURCE_ID" or just "DOCUMENT"
	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String from = unescapeValue(getNonEmptyString(fromRef.getComponent(sources, nsTable)));
		String to = unescapeValue(getNonEmptyString(toRef.getComponent(sources, nsTable)));
		if (from == null || to == null)
			return null;
		int posFrom = from.indexOf('#');
		// Without a '#', the whole to value is the document name and toID is null. For example,
		// "lab.xml" gives document "lab.xml" and no id, while "lab.xml#res_1" gives "lab.xml" and
		// "res_1".
		int posTo = to.indexOf('#');
		String fromDocName = from.substring(0, posFrom);
		String toDocName = posTo >= 0 ? to.substring(0, posTo) : to;
		String fromID = from.substring(posFrom + 1, from.length());
		String toID = posTo >= 0 ? to.substring(posTo + 1, to.length()) : null;
		QName ln = getQName(getNonEmptyString(linkName.getComponent(sources, nsTable)), nsTable);
		QName an = getQName(getNonEmptyString(arcName.getComponent(sources, nsTable)), nsTable);
		String fromR = unescapeValue(getNonEmptyString(fromRole.getComponent(sources, nsTable)));
		String toR = unescapeValue(getNonEmptyString(toRole.getComponent(sources, nsTable)));
		String l = unescapeValue(getNonEmptyString(label.getComponent(sources, nsTable)));
		String arcAttr = getNonEmptyString(arcAttributes.getComponent(sources, nsTable));
		String pt = getNonEmptyString(resourceAttributes.getComponent(sources, nsTable));
		// Without a link name the type is 0, and that value is what the anchor and resource-link
		// lookups receive.
		short type = ln != null ?
			getLinkType(ln.getNamespaceURI(), ln.getLocalName()) : (short) 0;
		List docList = getDocumentsByName(sources, fromDocName);
		int docSize = docList.size();
		int count = 0;
		for (int i = 0; i < docSize; i++) {
			XBRLDocument doc = (XBRLDocument)docList.get(i);
			Object source = getRelatedXBRLObject(doc);
			Anchor fromAnchor = getAnchorById(type, doc, fromID);
			// The resource link depends only on the related object and the link type, not on the
			// anchor, and both it and the anchor must exist for the document to be searched.
			ResourceLink rl = getResourceLink(source, type);
			if (fromAnchor != null && rl != null) {
				// Target documents are searched only within the from document's related object.
				List toDocList = getDocumentsByName(new Object[] { source }, toDocName);
				int toSize = toDocList.size();
				for (int j = 0; j < toSize; j++) {
					Resource resource = getResourceById((XBRLDocument)toDocList.get(j), toID);
					// When no resource id was given, the lookup result does not block the search.
					// When an id was given but no resource was found, this target document is
					// skipped.
					if (toID == null || resource != null) {
						// The arc attribute string is applied here as a filter on the models,
						// along with the from role, to role and label. The resource attribute
						// string pt is applied later in the per-model check.
						LinkModelList resourceList =
							rl.getResourceModels(fromAnchor, ResourceLink.FILTER_RESOLVING_AND_ORDERING,
												 fromR, toR, l, arcAttr);
						int resourceSize = resourceList.size();
						for (int k = 0; k < resourceSize; k++) {
							ResourceLinkModel resourceModel =
								(ResourceLinkModel)resourceList.get(k);
							LinkInformation li = resourceModel.getLinkInformation();
							XLinkDecl xLinkDecl = li.getOwnerXLinkDecl();
							Arc arc = li.getArc();
							// A null resource accepts any resource model, and otherwise the
							// model's resource must be the same object. The name tests are skipped
							// when no name was given or when the declaration or arc is not a
							// user-defined type.
							if ((resource == null || resourceModel.getResource() == resource) &&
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
								hasSameAttributes(arc, getAttributeMap(pt, nsTable))) {
								// The counter spans all from documents and target documents, so
								// the index is zero-based over every qualifying model in loop
								// order.
								if (getIndex() == count++)
									return resourceModel;
							}
						}
					}
				}
			}
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { fromRef, toRef, linkName, arcName, fromRole, toRole,
		                                 label, arcAttributes, resourceAttributes });
	}

}
