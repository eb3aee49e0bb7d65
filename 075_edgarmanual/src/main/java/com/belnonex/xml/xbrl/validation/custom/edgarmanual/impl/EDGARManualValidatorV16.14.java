package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validator for EDGAR manual rules 6.16.3 to 6.19.1. Each check reports through reportMessage and
 * returns true when it found nothing to report.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
	private static final HashSet allowedAttributeNames;
	private static final HashSet deiElementNames;

	private List schemas = null;
	private List definitionLinkbases = null;
	private List referenceLinkbases = null;
	private String documentName = "";
	private SQLXBRLQuery query = null;
	private DimensionalInstance dimensionalInstance = null;

	private ERXL erxl;
	private String baseUri;
	private Set ignoredDocuments;

	private RelationLinkFilter arcFilter;
	private RelationLinkFilter arcFilter2;
	private ResourceLinkFilter resourceFilter;

	private List collectedInstances = new ArrayList();


	// 6.16.3
	private boolean checkDomainArcTargets(Instance instance) {
		boolean ok = true;

		String queryStr = new StringBuffer().append("select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition")
		.append(" where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or ")
		.append("arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') ")
		.append(" and ((elementtypeuri != \\").append(documentName).append("\\").append(" and elementtypeuri !=\\")
		.append("http://www.xbrl.org/dtr/type/non-numeric")
		.append("\\)").append(" or elementtypename != 'domainItemType')")
		.toString();

		XBRLResultSet rs = executeQuery(queryStr);
		if (rs != null) {
			while (rs.next()) {
				ok = false;
				// Only rows from linkbases in definitionLinkbases produce a message.
				XBRLDocument linkbase = (XBRLDocument) rs.getObject("linkbasesystemid");
				if (!definitionLinkbases.contains(linkbase)) {
					continue;
				}
				ElementDecl elementDecl = (ElementDecl) rs.getObject("element");
				String linkRole = rs.getString("xlinkrole");
				String arcrole = rs.getString("arcrole");

				// The arcrole column yields the Arc itself when read as an object, as in
				// checkNotAllClosed.
				LinkModel linkModel = findLinkModel((Arc) rs.getObject("arcrole"));
				reportMessage("6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ",
					MessageCreator.createMessage("edgarManual.err6_16_3", new String[] {linkRole, arcrole, getQualifiedName(elementDecl)}) , new Object[]{linkModel},  1);
			}
		}
		return ok;
	}

	// 6.16.4
	private boolean checkDirectedCycles(Instance instance) {
		// Without a dimensional model this check passes.
		if (dimensionalInstance == null) return true;
		boolean ok = true;
		DimensionalTaxonomy dtaxonomy = dimensionalInstance.getDimensionalTaxonomy();
		Set set = new HashSet();
		PrimaryItemList pl = dtaxonomy.getRootPrimaryItems();
		int size = pl.size();
		for (int i = 0; i < size; i++) {
			PrimaryItem p = pl.get(i);
			boolean r = isAcyclic(p, set);
			if (!r) {
				reportMessage("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
						MessageCreator.createMessage("edgarManual.err6_16_4", new String[] {p.getXLinkRole()}), new Object[]{p.getXLinkRole()}, 1);
			}
			// Each root primary item starts with an empty visited set, so members shared between
			// roots are not counted as repeats.
			set.clear();
			// Failures accumulate, so every root is still checked after the first cycle.
			ok &= r;
		}

		DimensionItemList dl = dtaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		int dsize = dl.size();
		for (int i = 0; i < dsize; i++) {
			ExplicitDimensionItem ed = (ExplicitDimensionItem) dl.get(i);
			DimensionDomainRelationshipList rl = ed.getDimensionDomainRelationships();
			int rsize = rl.size();
			for (int j = 0; j < rsize; j++) {
				DimensionDomainRelationship r = rl.get(j);
				DomainMember dom = r.getDomainMember();
				boolean res = isAcyclic(dom, set);
				if (!res) {
					reportMessage("6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
							MessageCreator.createMessage("edgarManual.err6_16_4", new String[] {dom.getXLinkRole()}), new Object[]{dom.getXLinkRole()}, 1);
				}
				ok &= res;
			}
			// Cleared once per dimension, not per relationship, so a member reachable from two
			// domains of the same dimension is reported as a cycle.
			set.clear();
		}
		return ok;
	}

	// 6.16.4
	private boolean isAcyclic(DomainMember p, Set set) {
		if (set.contains(p.getElementDecl())) {
			return false;
		}
		set.add(p.getElementDecl());
		DomainMemberList ml = p.getChildren();
		boolean ok = true;
		int size = ml.size();
		for (int i = 0; i < size; i++) {
			ok &= isAcyclic(ml.get(i), set);
		}
		return ok;
	}

	// 6.16.5
	private boolean checkUniqueAllArcs(Instance instance) {
		boolean ok = true;
		// EXCEPT ALL against the distinct rows leaves one row for each duplicate beyond the first.
		// Three all arcs with the same role and source give two rows.
		String qstr = "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
		"except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement";

		XBRLResultSet rs = executeQuery(qstr);

		if (rs != null) {
			Set prevKeys = new HashSet();
			while (rs.next()) {
				ok = false;
				String role = rs.getString("xlinkrole");
				ElementDecl elementDecl = (ElementDecl) rs.getObject("parentelement");
				// Keyed on role plus the identity of the declaration, so a pair with several
				// duplicate rows is reported once.
				String key = new StringBuffer().append(role).append(" ").append(System.identityHashCode(elementDecl)).toString();
				if (!prevKeys.contains(key)) {
					prevKeys.add(key);
					reportMessage("6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
						MessageCreator.createMessage("edgarManual.err6_16_5", new String[] {role, getQualifiedName(elementDecl) }),
						new Object[]{role, elementDecl}, 1);
				}
			}
		}
		return ok;
	}

	// 6.16.6
	private boolean checkNotAllClosed(Instance instance) {
		boolean ok = true;

		String qstr = "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'";
		XBRLResultSet rs = executeQuery(qstr);

		if (rs != null) {
			while (rs.next()) {
				Arc arc = (Arc) rs.getObject("arcrole");
				RelationLinkModel model = (RelationLinkModel) findLinkModel(arc);
				String closed = arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "closed");
				// Only the exact value "false" passes; a missing attribute yields null and is
				// reported.
				if (!"false".equals(closed)) {
					ok = false;
					String role = arc.getOwnerXLinkDecl().getRole();
					ElementDecl parentElement = (ElementDecl) (model.getParentRelationLink().getAnchor());
					ElementDecl childElement = (ElementDecl) (model.getChildRelationLink().getAnchor());

					reportMessage("6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
						MessageCreator.createMessage("edgarManual.err6_16_6", new String[] { role, getQualifiedName(parentElement), getQualifiedName(childElement) }),
						new Object[]{model}, 1);
				}
			}
		}

		return ok;
	}

	// 6.16.7
	private boolean checkNegativeAxesInPositive(Instance instance) {
		// Without a dimensional model this check passes.
		if (dimensionalInstance == null) return true;
		List notall = new ArrayList();
		List all = new ArrayList();
		boolean ok = true;
		// Arc type 3 is the type this class also uses to select definition linkbases in
		// checkDefinitionLinkbases.
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			DimensionalTaxonomy dtaxonomy = dimensionalInstance.getDimensionalTaxonomy();
			PrimaryItemList pl = dtaxonomy.getRootPrimaryItems(role);
			int size = pl.size();
			for (int i = 0; i < size; i++) {
				PrimaryItem pi = pl.get(i);
				// The lists are reused for each root primary item, so dimensions from one root
				// tree never cover another.
				notall.clear();
				all.clear();
				collectHypercubeDimensions(pi, all, notall);
				// What remains appears only under notAll. With all giving {A, B} and notAll giving
				// {B, C}, only C is reported.
				notall.removeAll(all);
				if (!notall.isEmpty()) {
					int csize = notall.size();
					for (int j = 0; j < csize; j++) {
						ElementDecl dim = (ElementDecl) notall.get(j);
						reportMessage("6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
							MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {role, getQualifiedName(dim)}),
							new Object[]{role, dim}, 1);
					}
					ok = false;
				}
			}
		}
		return ok;
	}

	// 6.16.7
	private void collectHypercubeDimensions(PrimaryItem pi, List all, List notall) {
		HasHypercubeRelationshipList hl = pi.getHasHypercubeRelationships();
		if (hl.size() > 0) {
			int size = hl.size();
			for (int i = 0; i < size; i++) {
				HasHypercubeRelationship hr = hl.get(i);
				List ls = hr.getType() == HasHypercubeRelationshipType.ALL ? all : notall;
				HypercubeDimensionRelationshipList dl = hr.getHypercube().getHypercubeDimensionRelationships();
				int dsize = dl.size();
				for (int j = 0; j < dsize; j++) {
					ElementDecl dimension = dl.get(j).getDimensionItem().getElementDecl();
					if (!ls.contains(dimension)) {
						ls.add(dimension);
					}
				}
			}
		}
		PrimaryItemList cl = pi.getChildPrimaryItems();
		int csize = cl.size();
		for (int i = 0; i < csize; i++) {
			collectHypercubeDimensions(cl.get(i), all, notall);
		}
	}

	// 6.16.8
	private boolean checkNotAllTargets(Instance instance) {
		boolean ok = true;
		for (String role : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			LinkList rootNotAlls = instance.getTaxonomySet().getRootRelationLinks((short) 3, role, "http://xbrl.org/int/dim/arcrole/notAll");
			int rsize = rootNotAlls.size();
			for (int i = 0; i < rsize; i ++) {
				RelationLink parent = (RelationLink) rootNotAlls.get(i);
				LinkModelList ml = parent.getChildModels(arcFilter2, role, "http://xbrl.org/int/dim/arcrole/notAll");
				int msize = ml.size();
				for (int j = 0; j < msize; j++) {
					RelationLinkModel model = (RelationLinkModel) ml.get(j);
					RelationLink child = model.getChildRelationLink();
					// Any all arc in the same role pointing at the notAll target is a violation.
					// The role is passed to both lookups.
					LinkModelList all = child.getParentModels(arcFilter2, role, "http://xbrl.org/int/dim/arcrole/all");
					if (all.size() > 0) {
						ElementDecl dimension = (ElementDecl) child.getAnchor();
						ok = false;
						reportMessage("6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be " +
								"the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
							MessageCreator.createMessage("edgarManual.err6_16_8", new String[] {role, getQualifiedName(dimension)}),
							new Object[]{role, dimension}, 1);
					}
				}
			}
		}
		return ok;
	}

	// 6.16.9
	private boolean checkTargetRoleConsecutive(Instance instance) {
		int i = 1;
		// Nothing collected means there is nothing to report.
		if (collectedInstances == null || collectedInstances.size() == 0) return true;

		boolean ok = false;
		int size = collectedInstances.size();
		for (int j = 0; j < size; j++) {
			// Each entry must be an XBRLDimensionException whose source objects are ordered
			// targetRole, linkRole, parent element, child element. Any other entry fails the cast.
			XBRLDimensionException ex = (XBRLDimensionException) collectedInstances.get(j);
			String targetRole = (String) ex.getSourceObjects()[0];
			String linkRole = (String) ex.getSourceObjects()[1];
			ElementDecl parentElement = (ElementDecl) ex.getSourceObjects()[2];
			ElementDecl childElement = (ElementDecl) ex.getSourceObjects()[3];
			LinkModelList ml = parentElement.getChildRelationLinkModels((short) 3, arcFilter, linkRole, null);
			Object[] src = null;
			int msize = ml.size();
			// The last model whose targetRole matches wins. If none matches, src stays null and
			// the message carries no source object.
			for (int k = 0; k < msize; k++) {
				LinkModel lm = (LinkModel) ml.get(k);
				UserAttrList attr = lm.getLinkInformation().getArc().getUserAttrs();
				if (attr != null) {
					String attrtarget = attr.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
					if (targetRole.equals(attrtarget)) {
						src = new Object[] {lm};
					}
				}
			}
			reportMessage("6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, " +
					"then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					MessageCreator.createMessage("edgarManual.err6_16_9", new String[] {targetRole, linkRole, getQualifiedName(parentElement), getQualifiedName(childElement)}),
					src, 1);
		}
		return ok;
	}

	// 6.17.1
	private boolean checkDefinitionLinkbases(Instance instance) {
		boolean ok = true;
		// Without an ERXL list, one level-2 message naming baseUri replaces the per-linkbase
		// check, and the method still returns true. No message is sent when baseUri is null as
		// well.
		if (erxl == null) {
			if (baseUri != null) {
				reportMessage("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						(String) baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 3);
		int lsize = linkbases.size();
		for (int k = 0; k < lsize; k++) {
			Linkbase linkbase = (Linkbase) linkbases.get(k);
			// Linkbases of the filing itself and ignored ones are skipped. Any other linkbase
			// passes only if its system id is listed in erxl.
			if (!definitionLinkbases.contains(linkbase) && !isIgnoredLinkbase(instance, linkbase)) {
				if (!erxl.containsSystemId(linkbase.getSystemId())) {
					ok = false;
					reportMessage("6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_17_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Linkbase[]{linkbase}, 1);
				}
			}
		}
		return ok;
	}

	// 6.18.1
	private boolean checkCompanyElementReferences(Instance instance) {
		boolean ok = true;
		int size = schemas.size();
		for (int i = 0; i < size; i++) {
			XMLSchema s = (XMLSchema) schemas.get(i);
			ElementDeclList el = s.getElementDecls();
			int esize = el.size();
			for (int j = 0; j < esize; j++) {
				ElementDecl e = el.get(j);
				// Type 5 selects reference links. Any reference on an element declared in schemas
				// is an error.
				if (e.getResourceLinkModels((short) 5, resourceFilter, null, null).size() > 0) {
					ok = false;
					reportMessage("6.18.1", "An element that has a company specific namespace must not have a reference.",
							MessageCreator.createMessage("edgarManual.err6_18_1", new String[] {getQualifiedName(e)}), new Object[] {e}, 1);
				}
			}
		}
		return ok;
	}

	// 6.18.2
	private boolean checkReferenceLinkbaseOverrides(Instance instance) {
		boolean ok = true;
		// Ensures each element is reported once, even when several reference links point at it.
		Set errorDecl = new HashSet();

		for (int i = 0, lsize = referenceLinkbases.size(); i < lsize; i++) {
			XLinkDeclList xl = ((Linkbase) referenceLinkbases.get(i)).getXLinkDecls();
			int rsize = xl.size();
			for (int j = 0; j < rsize; j++) {
				LinkInformationList li = xl.get(j).getLinkInformationList();
				int isize = li.size();
				for (int k = 0; k < isize; k++) {
					ResourceLinkModel rl = (ResourceLinkModel) li.get(k).getOwnerLinkModel();
					Anchor anchor = rl.getAnchor();
					// anchor type 1: the anchor is an element declaration
					if (anchor.getAnchorType() == 1) {
						ElementDecl elementDecl = (ElementDecl) anchor;
						XMLSchema schema = elementDecl.getOwnerXMLSchema();
						// An element whose schema is not one of schemas counts as a standard
						// element.
						if (!schemas.contains(schema) && !errorDecl.contains(elementDecl)) {
							errorDecl.add(elementDecl);
							ok = false;
							reportMessage("6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
									MessageCreator.createMessage("edgarManual.err6_18_2", new String[] {getQualifiedName(elementDecl)}), new Object[]{elementDecl}, 1);
						}
					}
				}
			}
		}

		return ok;
	}

	// 6.19.1 Standard Reference Linkbase
	private boolean checkReferenceLinkbases(Instance instance) {
		boolean ok = true;
		// Same fallback as checkDefinitionLinkbases: a single level-2 message, or none when
		// baseUri is null, then true.
		if (erxl == null) {
			if (baseUri != null) {
				reportMessage("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						(String) baseUri, null, 2);
			}
			return true;
		}
		XBRLDocumentList linkbases = getLinkbasesByArcType(instance.getTaxonomySet(), (short) 5);
		int lsize = linkbases.size();
		for (int k = 0; k < lsize; k++) {
			Linkbase linkbase = (Linkbase) linkbases.get(k);
			// Same rule as 6.17.1, applied to reference linkbases.
			if (!referenceLinkbases.contains(linkbase) && !isIgnoredLinkbase(instance, linkbase)) {
				if (!erxl.containsSystemId(linkbase.getSystemId())){
					ok = false;
					reportMessage("6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_19_1", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}), new Linkbase[]{linkbase}, 1);
				}
			}
		}
		return ok;
	}

	// Linkbases of the given arc type, plus untyped linkbases whose first typed arc has that type
	private XBRLDocumentList getLinkbasesByArcType(TaxonomySet taxonomy, short type) {
		XBRLDocumentList linkbases = taxonomy.getAllLinkbases(type);
		// Type 0 holds linkbases with no type; each is classified by findArcType.
		XBRLDocumentList nolabelLinkbases = taxonomy.getAllLinkbases((short) 0);
		// When there are no untyped linkbases, the typed list is returned as is.
		if (nolabelLinkbases.size() == 0) {
			return linkbases;
		}
		// Sized for the case where every untyped linkbase matches.
		XBRLDocumentListImpl nolabelDocs = new XBRLDocumentListImpl(linkbases.size() + nolabelLinkbases.size());
		for (int i = 0, lsize = linkbases.size(); i < lsize; i++) {
			nolabelDocs.add(linkbases.get(i));
		}

		for (int i = 0, no_lsize = nolabelLinkbases.size(); i < no_lsize; i++) {
			XBRLDocument doc = (XBRLDocument) nolabelLinkbases.get(i);
			short tp = findArcType(doc);
			if (tp == type) {
				nolabelDocs.add(doc);
			}
		}
		return nolabelDocs;
	}

	/**
	 * The first arc with a nonzero type decides the whole document, so a linkbase mixing arc types
	 * is classified by its first typed arc. Returns 0 when no arc has a type, which never equals
	 * the types 3 and 5 that callers ask for.
	 */
	private short findArcType(XBRLDocument doc) {
		XLinkDeclList xl = doc.getXLinkDecls();
		for (int i = 0, rsize = xl.size(); i < rsize; i++) {
			LinkInformationList li = xl.get(i).getLinkInformationList();
			int isize = li.size();
			for (int k = 0; k < isize; k++) {
				Arc arc = li.get(k).getArc();
				if (arc != null && arc.getArcType() != 0) {
					return arc.getArcType();
				}
			}
		}
		return 0;
	}
}
