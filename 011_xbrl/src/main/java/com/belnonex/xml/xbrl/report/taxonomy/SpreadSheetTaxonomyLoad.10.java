package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoad {

	private static final String XBRLDT_NS = "http://xbrl.org/2005/xbrldt";

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));

	private Hashtable definitionLinkbases = null;
	private Hashtable definitionLinksByDecl = null;
	private Hashtable locatorsByLinkDecl = null;

	private Hashtable resourceCache = null;

	SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
	DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();

	/**
	 * Adds one parent-to-child definition relationship taken from a spreadsheet row. parentLink is
	 * registered as a root and recorded in addedRelations before the duplicate check, so a row
	 * that repeats an existing relationship still does both and then returns without creating an
	 * arc.
	 */
	private void addDefinitionRelationship(XMLSchema parentSchema, String linkRole, ElementDecl parentDecl, ElementDecl decl, String arcRole, boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority, String targetRole, String usable, String closed, String contextElement, String xlinkDeclFile, boolean isRoot, ArrayList addedRelations, String excelFile, int row, RelationLinkLoadColumnInfo colInfo, TaxonomySet taxonomySet, int colOffset) {
		// One DefinitionLink is kept per element declaration, so every row that names the same
		// element shares one node.
		Hashtable tmpDefLinks = definitionLinksByDecl;

		// get parent DefinitonLink and its relating DefinitonLinks.
		DefinitionLink parentLink = (DefinitionLink)tmpDefLinks.get(parentDecl);
		if (parentLink == null) {
			parentLink = taxonomySet.createDefinitionLink();
			parentLink.setElementDecl(parentDecl);
			tmpDefLinks.put(parentDecl, parentLink);
		}
		DefinitionLink link = (DefinitionLink)tmpDefLinks.get(decl);
		if (link == null) {
			link = taxonomySet.createDefinitionLink();
			link.setElementDecl(decl);
			tmpDefLinks.put(decl, link);
		}

		if (isRoot) {
			taxonomySet.addRootDefinitionLink(parentLink);
		}

		// indexOf keeps addedRelations free of duplicates even when many rows share a parent.
		if (addedRelations.indexOf(parentLink) < 0) {
			addedRelations.add(parentLink);
		}

		// check for created more than once.
		if (!isNewRelationship(parentLink, link, linkRole, arcRole, isOrderSpecified, order, isPrioritySpecified, priority, targetRole, usable, closed, contextElement, xlinkDeclFile)) {
			return;
		}

		// search Linkbase by file name
		Linkbase linkbase = null;
		// A null or empty file name skips the lookup and goes straight to the fallback search
		// below.
		if (xlinkDeclFile != null && xlinkDeclFile.length() > 0) {
			linkbase = (Linkbase)definitionLinkbases.get(xlinkDeclFile);
		}
		if (linkbase == null) {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(excelFile, row, -1, "Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid =" + xlinkDeclFile));

			XBRLDocumentList list = parentSchema.getLinkbases((short) 3);
			if (list.size() > 0) {
				linkbase = (Linkbase)list.get(0);
				if (list.size() > 1) {
					errorHandler.information(new SpreadSheetTaxonomyLoadException(excelFile, row, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid =" + linkbase.getSystemId()));
				}
			} else {
				// no appropriate definition linkbase is found, create new and use it.
				String sysid = parentSchema.getSystemId();
				// The new file name is derived from the schema file name, for example
				// "dir/abc.xsd" becomes "dir/abc-definition.xml".
				String newLinkbaseFile = sysid.substring(0, sysid.lastIndexOf('.')) + "-definition.xml";
				linkbase = createLinkbase(taxonomySet, newLinkbaseFile);
				parentSchema.addLinkbase((short) 3, linkbase);
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =" + newLinkbaseFile));
			}
		}

		// get appropriate XLinkDecl
		XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
		XLinkDecl xlinkDecl = null;
		// The first extended link whose role equals linkRole is reused, so all arcs for one role
		// go into a single link. linkRole must not be null here.
		for (int i = 0; i < xlinkDecls.size(); i++) {
			XLinkDecl tmpDecl = xlinkDecls.get(i);
			if (linkRole.equals(tmpDecl.getRole())) {
				xlinkDecl = tmpDecl;
				break;
			}
		}
		if (xlinkDecl == null) {
			// create XLinkDecl
			xlinkDecl = linkbase.createXLinkDecl();
			try {
				xlinkDecl.setRole(linkRole);
			} catch (IllegalArgumentException e) {
				// The row is given as -1 because a bad role belongs to the link as a whole rather
				// than to one cell.
				errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(excelFile, -1, -1, "Invalid or undefined role. LinkRole=" + linkRole));
			}
			linkbase.addXLinkDecl(xlinkDecl);
		}

		// Only a parent locator created in this call adds its label here, so a child locator
		// created next cannot get the same label in the same link.
		HashSet locLabelSet = new HashSet();
		// Locators are cached per extended link and per element, so an element normally gets one
		// locator per link.
		Hashtable locByDecl = (Hashtable)locatorsByLinkDecl.get(xlinkDecl);
		if (locByDecl == null) {
			locByDecl = new Hashtable();
			locatorsByLinkDecl.put(xlinkDecl, locByDecl);
		}
		// create locator for parent DefinitionLink
		DefinitionLocator parentLoc = (DefinitionLocator)locByDecl.get(parentDecl);
		if (parentLoc == null) {
			parentLoc = xlinkDecl.createDefinitionLocator();
			String tmpLocLabel = LinkbaseUtils.createLocatorLabel((short) 3, xlinkDecl, null, parentDecl, defaultValueResolver, null);
			parentLoc.setLabel(tmpLocLabel);
			locLabelSet.add(tmpLocLabel);
			if (options.isCreateTitleOnLocator()) {
				parentLoc.setTitle(defaultValueResolver.getLocTitle((short) 3, parentDecl));
			}
			locByDecl.put(parentDecl, parentLoc);
		}
		DefinitionLocator loc = (DefinitionLocator)locByDecl.get(decl);
		if (loc == null) {
			loc = xlinkDecl.createDefinitionLocator();
			String tmpLocLabel = LinkbaseUtils.createLocatorLabel((short) 3, xlinkDecl, null, decl, defaultValueResolver, locLabelSet);
			loc.setLabel(tmpLocLabel);
			if (options.isCreateTitleOnLocator()) {
				loc.setTitle(defaultValueResolver.getLocTitle((short) 3, decl));
			}
			locByDecl.put(decl, loc);
		}
		// create definition arc
		DefinitionArc arc = xlinkDecl.createDefinitionArc();
		if (isPrioritySpecified) {
			arc.setPriority(priority);
		}
		if (isOrderSpecified) {
			arc.setOrder(order);
		} else {
			// With no order in the row, the order is derived from parentLink's existing
			// relationships with the same link role and arcrole.
			double newOrder = getNextOrder(parentLink, linkRole, arcRole);
			if (options.isOutputDetailedWarning()) {
				errorHandler.warning(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getOrderColPos() + 1, "Create order value along with current existing relationships. Created order: " + newOrder));
			}
			arc.setOrder(newOrder);
		}

		// An arcrole that setArcrole rejects is reported and replaced with general-special, so the
		// arc is still written.
		try {
			arc.setArcrole(arcRole);
		} catch (IllegalArgumentException e) {
			// settting arcrole 'general-special' which is default value.
			errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getArcroleColPos() + 1, "Illegal arcorle value is specified. Check or put the appropriate value. Set the value as general-special. Original: " + arcRole));
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/general-special");
		}
		if (options.isCreateTitleOnArc()) {
			arc.setTitle(defaultValueResolver.getArcTitle((short) 3, parentDecl, decl));
		}
		// For each dimensional arcrole, only the xbrldt attributes it accepts are written, and the
		// others are reported and dropped. The 'all' and 'notAll' arcroles require contextElement
		// and fall back to "segment". Any other arcrole gets no xbrldt attributes and no checks.
		UserAttrList attrs = arc.getUserAttrs();
		if ("http://xbrl.org/int/dim/arcrole/domain-member".equals(arcRole)) {
			// The prefix is declared on the owning document before any attribute in this namespace
			// is set on the arc.
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'domain-member' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'domain-member' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "usable", usable);
			}
		} else if ("http://xbrl.org/int/dim/arcrole/notAll".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "contextElement", contextElement);
			} else {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is missing for attribute 'contextElement' in 'notAll' relationships. Set the data as segment"));
				attrs.setAttribute(XBRLDT_NS, "contextElement", "segment");
			}
			if (closed != null && closed.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "closed", closed);
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'notAll' relationships. Drop the data. usable=" + usable));
			}
		} else if ("http://xbrl.org/int/dim/arcrole/all".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "contextElement", contextElement);
			} else {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is missing for attribute 'contextElement' in 'all' relationships. Set the data as segment"));
				attrs.setAttribute(XBRLDT_NS, "contextElement", "segment");
			}
			if (closed != null && closed.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "closed", closed);
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'all' relationships. Drop the data. usable=" + usable));
			}
		} else if ("http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'dimension-domain' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'dimension-domain' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "usable", usable);
			}
		} else if ("http://xbrl.org/int/dim/arcrole/hypercube-dimension".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'hypercube-dimension' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'hypercube-dimension' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'hypercube-dimension' relationships. Drop the data. usable=" + usable));
			}
		} else if ("http://xbrl.org/int/dim/arcrole/dimension-default".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1, "A value is set for attribute 'targetRole' in 'dimension-default' relationships. Drop the data. targetRole=" + targetRole));
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'dimension-default' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'dimension-default' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'dimension-default' relationships. Drop the data. usable=" + usable));
			}
		}

		Object sameLabel = null;
		// give the child locator a unique label if its label is already used in this link
		LinkInformationList list = xlinkDecl.getLinkInformationList();
		if (list.size() > 0) {
			HashSet labelSet = new HashSet();
			for (int i = 0; i < list.size(); i++) {
				LinkInformation tmp = list.get(i);
				labelSet.add(tmp.getSrcLocator().getLabel());
				labelSet.add(tmp.getDestLocator().getLabel());
			}
			int suffix = 2;
			String prefix = loc.getLabel();
			String locLabel = loc.getLabel();
			boolean isRelabeled = false;
			while (labelSet.contains(locLabel)) {
				locLabel = prefix + "_" + suffix++;
				isRelabeled = true;
			}
			// The renamed locator is a new object that keeps only the title. locByDecl still maps
			// decl to the earlier locator.
			if (isRelabeled) {
				String tmpTitle = loc.getTitle();
				loc = xlinkDecl.createDefinitionLocator();
				loc.setTitle(tmpTitle);
				loc.setLabel(locLabel);
			}
		}

		LinkInformation linkInfo = xlinkDecl.createLinkInformation(parentLoc, loc, arc);
		xlinkDecl.addLinkInformation(linkInfo);
		parentLink.addChild(link);
		parentLink.addLinkInformation(link, linkInfo);
		xlinkDecl.addLinkInformation(linkInfo);
		parentLink.addChild(link);
		parentLink.addLinkInformation(link, linkInfo);
	}

	/**
	 * Returns false when parentLink already has an arc to toLink with the same link role and
	 * arcrole, in the same linkbase file, with equal order, priority and the four xbrldt
	 * attributes. A specified order or priority never matches an unspecified one. Orders are
	 * compared as doubles, so 1 and 1.0 count as equal.
	 */
	private boolean isNewRelationship(DefinitionLink parentLink, DefinitionLink toLink, String linkRole, String arcRole, boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority, String targetRole, String usable, String closed, String contextElement, String linkbaseHref) {
		LinkInformationList list = parentLink.getResolvedLinkInformationList(toLink, linkRole, arcRole);
		for (int i = 0; i < list.size(); i++) {
			LinkInformation info = list.get(i);
			DefinitionArc arc = (DefinitionArc)info.getArc();
			if (arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(linkbaseHref)) {
				if (((!isOrderSpecified && !arc.isOrderSpecified()) || (isOrderSpecified && order == arc.getOrder()))
					&& ((!isPrioritySpecified && !arc.isPrioritySpecified()) || (isPrioritySpecified && priority == arc.getPriority()))
					&& hasMatchingAttribute(arc, "targetRole", targetRole)
					&& hasMatchingAttribute(arc, "usable", usable)
					&& hasMatchingAttribute(arc, "closed", closed)
					&& hasMatchingAttribute(arc, "contextElement", contextElement)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * An absent attribute matches a null or empty value. Otherwise the stored string must equal
	 * value exactly.
	 */
	private boolean hasMatchingAttribute(DefinitionArc arc, String attributeName, String value) {
		String tmpUsable = arc.getUserAttrs().getValue(null, attributeName);
		if ((tmpUsable == null && (value == null || value.length() == 0)) || (tmpUsable != null && tmpUsable.equals(value))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes linkbase reference the role type for targetRole, so the targetRole value can be
	 * resolved from this linkbase. Nothing is done if it is already referenced. If no role type
	 * with that URI can be found, an error is reported and nothing is added.
	 */
	private void ensureTargetRoleReferenced(String targetRole, Linkbase linkbase, TaxonomySet taxonomySet, String excelFile, int row, int col) {
		RoleTypeList roleTypes;
		RoleType roleType;

		roleTypes = linkbase.getReferencedRoleTypes();
		for (int i = 0; i < roleTypes.size(); i++) {
			if (targetRole.equals(roleTypes.get(i).getRoleURI())) {
				// already referenced roleType
				return;
			}
		}
		roleTypes = taxonomySet.getRoleTypesByRoleURI(targetRole);
		// Several schemas may define the same role URI, so one of them is chosen by how closely it
		// relates to the linkbase.
		roleType = selectRoleType(roleTypes, linkbase);
		if (roleType != null) {
			linkbase.addReferencedRoleType(roleType);
		} else {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, col, "An appropriate roleType does not seem to be defined as extended linkrole. Add roleType. targetRole URI=" + targetRole));
		}
	}

	/**
	 * Among role types that share a URI, prefers the one whose owning schema is nearest to
	 * linkbase. On a tie the earlier one is kept, since only a strictly smaller distance replaces
	 * it. A related role type always wins over unrelated ones. If none is related, the first in
	 * the list is returned, and an empty list gives null.
	 */
	private RoleType selectRoleType(RoleTypeList roleTypes, Linkbase linkbase) {
		RoleType res = null;
		int distance = -1;
		for (int i = 0; i < roleTypes.size(); i++) {
			RoleType tmp = roleTypes.get(i);
			int dist = linkbaseDistance(tmp.getOwnerXMLSchema(), linkbase, 0);
			if (dist >= 0) {
				if (distance < 0 || dist < distance) {
					distance = dist;
					res = tmp;
				}
			} else {
				if (res == null) {
					res = tmp;
				}
			}
		}
		return res;
	}

	/**
	 * Returns the given distance when schema itself lists linkbase. Otherwise it searches the
	 * schemas returned by getBaseSchemas, passing distance + 1. Returns -1 when neither schema nor
	 * any schema reached this way lists linkbase.
	 */
	private int linkbaseDistance(XMLSchema schema, Linkbase linkbase, int distance) {
		XBRLDocumentList linkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < linkbases.size(); i++) {
			// Identity comparison: the linkbase object itself must be listed, not just one with
			// the same system id.
			if ((Linkbase)linkbases.get(i) == linkbase) {
				return distance;
			}
		}
		XBRLDocumentList schemas = schema.getBaseSchemas();
		for (int i = 0; i < schemas.size(); i++) {
			if (linkbaseDistance((XMLSchema)schemas.get(i), linkbase, distance + 1) >= 0) {
				return distance;
			}
		}
		return -1;
	}
}
