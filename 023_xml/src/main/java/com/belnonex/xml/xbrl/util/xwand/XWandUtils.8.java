package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XWandUtils
  implements XBRLNamespaceURIs, XBRLWords {

  // Names of the link kinds
  private static final String[] LINK_KIND_NAMES = {"user", "presentation", "calculation", "definition", "label",
      "reference", "footnote"};


  /**
   * Scans every attribute group in all schemas of the owning taxonomy set. Returns an empty array,
   * never null, when nothing refers to ad.
   */
  public static final AttrGroupDecl[] getReferringAttrGroupDecls(AttrDecl ad)
  {

    TaxonomySet ts = ad.getOwnerXMLSchema().getOwnerTaxonomySet();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      AttrGroupDeclList agdl = xs.getAttrGroupDecls();
      for (int j = 0, m = agdl.size(); j < m; j++) {
        AttrGroupDecl agd = agdl.get(j);
        if (containsAsContentModel(agd, ad)) {
          result.add(agd);
        }
      }
    }
    AttrGroupDecl[] resultList = new AttrGroupDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Scans every content type in all schemas of the owning taxonomy set. The result keeps schema
   * order and may be empty, but never null.
   */
  public static final DerivedType[] getReferringTypes(AttrDecl ad)
  {
    TaxonomySet ts = ad.getOwnerXMLSchema().getOwnerTaxonomySet();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      ContentTypeList ctl = xs.getContentTypes();
      for (int j = 0, m = ctl.size(); j < m; j++) {
        ContentType type = ctl.get(j);
        if (containsAsContentModel(type, ad)) {
          result.add(type);
        }
      }
    }
    DerivedType[] resultList = new DerivedType[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Finds element declarations whose type, simple-type base or complex-type base is this type,
   * matched by namespace and local name. It also finds those with an attribute of this type. The
   * namespace is the target namespace of the including schema, so a type from an included schema
   * resolves under its includer's namespace.
   */
  public static final ElementDecl[] getReferringElementDecls(DerivedType type)
  {
    XMLSchema xs = type.getOwnerXMLSchema();

    TaxonomySet ts = xs.getOwnerTaxonomySet();
    String nsuri = xs.getTargetNamespaceOfIncludingSchema();
    String lname = type.getName();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      xs = (XMLSchema)schemaList.get(i);
      ElementDeclList edl = xs.getElementDecls();
      for (int j = 0, m = edl.size(); j < m; j++) {
        ElementDecl ed = edl.get(j);
        if (s_equals(ed.getTypeNamespaceURI(), nsuri) &&
            s_equals(ed.getTypeLocalName(), lname)) {
          result.add(ed);
        }
        else
          if (ed.getSimpleType() != null) {
            SimpleType st = ed.getSimpleType();
            if (s_equals(st.getBaseNamespaceURI(), nsuri) &&
                s_equals(st.getBaseLocalName(), lname)) {
              result.add(ed);
            }
          }
          else
            if (ed.getContentType() != null) {
              ContentType ct = ed.getContentType();
              if (s_equals(ct.getBaseNamespaceURI(), nsuri) &&
                  s_equals(ct.getBaseLocalName(), lname)) {
                result.add(ed);
              }
              else {
                // Attribute types are checked only when the content type's base does not already
                // match.
                AttrDeclList adl = ct.getAttrDecls();
                for (int k = 0, kk = adl.size(); k < kk; k++) {
                  AttrDecl ad = adl.get(k);
                  if (s_equals(ad.getTypeNamespaceURI(), nsuri) &&
                      s_equals(ad.getTypeLocalName(), lname)) {
                    result.add(ed);
                  }
                }
              }
            }
      }
    }
    ElementDecl[] resultList = new ElementDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Lists attribute groups in any schema of the taxonomy set whose content model contains ag. The
   * result is empty when there are none.
   */
  public static final AttrGroupDecl[] getReferringAttrGroupDecls(AttrGroupDecl ag)
  {
    TaxonomySet ts = ag.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      AttrGroupDeclList agdl = xs.getAttrGroupDecls();
      for (int j = 0, m = agdl.size(); j < m; j++) {
        AttrGroupDecl agd = agdl.get(j);
        if (containsAsContentModel(agd, ag)) {
          result.add(agd);
        }
      }
    }
    AttrGroupDecl[] resultList = new AttrGroupDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }

  /**
   * Lists content types in any schema of the taxonomy set whose content model contains ag.
   */
  public static final DerivedType[] getReferringTypes(AttrGroupDecl ag)
  {
    XMLSchema xs = ag.getOwnerXMLSchema();
    TaxonomySet ts = xs.getOwnerTaxonomySet();
    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      xs = (XMLSchema)schemaList.get(i);
      ContentTypeList ctl = xs.getContentTypes();
      for (int j = 0, m = ctl.size(); j < m; j++) {
        ContentType ct = ctl.get(j);
        if (containsAsContentModel(ct, ag)) {
          result.add(ct);
        }
      }
    }
    DerivedType[] resultList = new DerivedType[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Lists element declarations in any schema of the taxonomy set whose content model contains ag.
   */
  public static final ElementDecl[] getReferringElementDecls(AttrGroupDecl ag)
  {
    TaxonomySet ts = ag.getOwnerXMLSchema().getOwnerTaxonomySet();

    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      XMLSchema xs = (XMLSchema)schemaList.get(i);
      ElementDeclList edl = xs.getElementDecls();
      for (int j = 0, m = edl.size(); j < m; j++) {
        ElementDecl ed = edl.get(j);
        if (containsAsContentModel(ed, ag)) {
          result.add(ed);
        }
      }
    }
    ElementDecl[] resultList = new ElementDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Collects simple types and content types derived from this type, plus content types that
   * declare an attribute of this type. Matching is by namespace and local name, not by object
   * identity.
   */
  public static final DerivedType[] getReferringTypes(DerivedType ct)
  {
    XMLSchema xs = ct.getOwnerXMLSchema();
    TaxonomySet ts = xs.getOwnerTaxonomySet();
    String nsuri = xs.getTargetNamespaceOfIncludingSchema();
    String lname = ct.getName();
    ArrayList result = new ArrayList();
    XBRLDocumentList schemaList = getAllSchemas(ts);
    for (int i = 0, l = schemaList.size(); i < l; i++) {
      xs = (XMLSchema)schemaList.get(i);

      SimpleTypeList stl = xs.getSimpleTypes();
      for (int j = 0, m = stl.size(); j < m; j++) {
        SimpleType st = stl.get(j);
        if (s_equals(st.getBaseNamespaceURI(), nsuri) &&
            s_equals(st.getBaseLocalName(), lname)) {
          result.add(st);
        }
      }
      ContentTypeList ctl = xs.getContentTypes();
      for (int j = 0, m = ctl.size(); j < m; j++) {
        ContentType ct2 = ctl.get(j);
        if (s_equals(ct2.getBaseNamespaceURI(), nsuri) &&
            s_equals(ct2.getBaseLocalName(), lname)) {
          result.add(ct2);
        }
        else {
          AttrDeclList adl = ct2.getAttrDecls();
          for (int k = 0, kk = adl.size(); k < kk; k++) {
            AttrDecl ad = adl.get(k);
            if (s_equals(ad.getTypeNamespaceURI(), nsuri) &&
                s_equals(ad.getTypeLocalName(), lname)) {
              result.add(ct2);
            }
          }
        }
      }
    }
    DerivedType[] resultList = new DerivedType[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Returns the parts of reference resources whose qualified name equals this element's. Every
   * resource in the reference link is cast to Reference. A part reached through several anchors
   * appears once.
   */
  public static final Part[] getReferringParts(ElementDecl ed)
  {
    XMLSchema xs = ed.getOwnerXMLSchema();
    ReferenceLink refLink = xs.getOwnerTaxonomySet().getReferenceLink();
    String nsuri = xs.getTargetNamespaceOfIncludingSchema();
    String lname = ed.getName();

    Set nsSet = new HashSet();
    Set lnameSet = new HashSet();
    nsSet.add(nsuri);
    lnameSet.add(lname);

    ArrayList result = new ArrayList();
    AnchorList anchorList = refLink.getAnchors();
    for (int i = 0, l = anchorList.size(); i < l; i++) {
      ResourceList resList = refLink.getResources(anchorList.get(i));
      for (int j = 0, m = resList.size(); j < m; j++) {
        PartList partList = ((Reference)resList.get(j)).getParts();
        for (int k = 0, kk = partList.size(); k < kk; k++) {
          Part part = partList.get(k);
          if (nsSet.contains(part.getNamespaceURI()) &&
              lnameSet.contains(part.getLocalName())) {
            // Deduplication uses List.contains, so it depends on Part's equals.
            if (!result.contains(part)) {
              result.add(part);
            }
          }
        }
      }
    }
    Part[] resultList = new Part[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Gathers XLink declarations from every schema in the taxonomy set and from those schemas'
   * linkbases that use rt's role URI. The result is in discovery order without repeats.
   */
  public static final XLinkDecl[] getReferringXLinkDecls(RoleType rt)
  {
    TaxonomySet ts = rt.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();

    XBRLDocumentList inputTaxonomy = getAllSchemas(ts);
    for (int i = 0, l = inputTaxonomy.size(); i < l; i++) {
      XMLSchema inputSchema = (XMLSchema)inputTaxonomy.get(i);
      collectRoleLinkDecls(rt, inputSchema, result);
      // Linkbase kinds 0 through 5, inclusive, are searched for each schema, after the schema
      // document itself.
      for (short m = 0; m <= 5; m++) {
        XBRLDocumentList linkbases = inputSchema.getLinkbases(m);
        for (int k = 0, kk = linkbases.size(); k < kk; k++) {
          collectRoleLinkDecls(rt, linkbases.get(k), result);
        }
      }
    }
    XLinkDecl[] resultList = new XLinkDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Adds to result every XLinkDecl in inputdoc that mentions targetRoleType's URI, either as its
   * own role or as a locator role on a linked or isolated locator. A role type without a URI
   * matches nothing, so the method returns at once.
   */
  private final static void collectRoleLinkDecls(RoleType targetRoleType,
                                                 XBRLDocument inputdoc, List result)
  {
    if (targetRoleType.getRoleURI() == null) {
      return;
    }
    boolean hit = inputdoc.getReferencedRoleTypes().contains(targetRoleType);
    boolean exclusive = true;

    XMLSchema schema = null;
    // document type 2 is a schema
    if (inputdoc.getDocumentType() == 2) {
      schema = (XMLSchema)inputdoc;
    }
    else {
      schema = getParentSchema(inputdoc);
    }
    if (schema != null) {
      XBRLDocumentList sl = schema.getDescendantAndSelfSchemas();
      for (int i = 0, l = sl.size(); i < l; i++) {
        RoleType rt = ((XMLSchema)sl.get(i))
                      .getRoleTypeByRoleURI(targetRoleType.getRoleURI());
        // Comparison is by identity, so only a different RoleType object sharing the URI makes the
        // match ambiguous.
        if (rt != null && rt != targetRoleType) {
          exclusive = false;
        }
      }
    }
    // The document is skipped unless it references this exact RoleType, or no other RoleType with
    // the same URI is declared in its schema or the schema's descendants. A document with no
    // owning schema counts as exclusive.
    if (!hit && !exclusive) {
      return;
    }
    Set roleURISet = new HashSet();
    roleURISet.add(targetRoleType.getRoleURI());

    XLinkDeclList xldl = inputdoc.getXLinkDecls();
    for (int i = 0, l = xldl.size(); i < l; i++) {
      XLinkDecl decl = xldl.get(i);
      // A declaration already collected from an earlier document is not added twice. This lookup
      // is linear in the result size.
      if (result.contains(decl)) {
        continue;
      }
      if (roleURISet.contains(decl.getRole())) {
        result.add(decl);
        continue;
      }
      LinkInformationList lil = decl.getLinkInformationList();
      boolean found = false;
      for (int k = 0, kk = lil.size(); k < kk; k++) {
        LinkInformation li = lil.get(k);
        if (roleURISet.contains(li.getSrcLocator().getRole())) {
          found = true;
          break;
        }
        if (roleURISet.contains(li.getDestLocator().getRole())) {
          found = true;
          break;
        }
      }
      if (found) {
        result.add(decl);
        continue;
      }
      IsolatedLinkInformationList lil2 = decl.getIsolatedLinkInformationList();
      for (int k = 0, kk = lil2.size(); k < kk; k++) {
        if (roleURISet.contains(lil2.get(k).getLocator().getRole())) {
          result.add(decl);
          break;
        }
      }
    }
  }


  /**
   * Gathers XLink declarations from every schema in the taxonomy set and from its linkbases whose
   * arcs use at's arcrole URI.
   */
  public static final XLinkDecl[] getReferringXLinkDecls(ArcroleType at)
  {
    TaxonomySet ts = at.getOwnerXMLSchema().getOwnerTaxonomySet();
    ArrayList result = new ArrayList();

    XBRLDocumentList inputTaxonomy = getAllSchemas(ts);
    for (int i = 0, l = inputTaxonomy.size(); i < l; i++) {
      XMLSchema inputSchema = (XMLSchema)inputTaxonomy.get(i);
      collectArcroleLinkDecls(at, inputSchema, result);
      for (short m = 0; m <= 5; m++) {
        XBRLDocumentList linkbases = inputSchema.getLinkbases(m);
        for (int k = 0, kk = linkbases.size(); k < kk; k++) {
          collectArcroleLinkDecls(at, linkbases.get(k), result);
        }
      }
    }
    XLinkDecl[] resultList = new XLinkDecl[result.size()];
    result.toArray(resultList);
    return resultList;
  }


  /**
   * Works like collectRoleLinkDecls, but only arc arcroles are compared. The declaration's own
   * role and its locators are never checked.
   */
  private final static void collectArcroleLinkDecls(ArcroleType targetArcroleType,
      XBRLDocument inputdoc, List result)
  {
    if (targetArcroleType.getArcroleURI() == null) {
      return;
    }
    boolean hit = inputdoc.getReferencedArcroleTypes().contains(targetArcroleType);
    boolean exclusive = true;

    XMLSchema schema = null;
    // document type 2 is a schema
    if (inputdoc.getDocumentType() == 2) {
      schema = (XMLSchema)inputdoc;
    }
    else {
      schema = getParentSchema(inputdoc);
    }
    if (schema != null) {
      XBRLDocumentList sl = schema.getDescendantAndSelfSchemas();
      for (int i = 0, l = sl.size(); i < l; i++) {
        ArcroleType at = ((XMLSchema)sl.get(i))
                         .getArcroleTypeByArcroleURI(targetArcroleType.getArcroleURI());
        if (at != null && at != targetArcroleType) {
          exclusive = false;
        }
      }
    }
    if (!hit && !exclusive) {
      return;
    }
    Set arcroleURISet = new HashSet();
    arcroleURISet.add(targetArcroleType.getArcroleURI());

    XLinkDeclList xldl = inputdoc.getXLinkDecls();
    for (int i = 0, l = xldl.size(); i < l; i++) {
      XLinkDecl decl = xldl.get(i);
      if (result.contains(decl)) {
        continue;
      }
      LinkInformationList lil = decl.getLinkInformationList();
      boolean found = false;
      for (int k = 0, kk = lil.size(); k < kk; k++) {
        LinkInformation li = lil.get(k);
        if (arcroleURISet.contains(li.getArc().getArcrole())) {
          found = true;
          break;
        }
      }
      if (found) {
        result.add(decl);
        continue;
      }
    }
  }


  /**
   * True only when ed1 has complex content whose model group references ed2. Simple content and
   * absent content give false.
   */
  public static final boolean containsAsContentModel(ElementDecl ed1, ElementDecl ed2)
  {    ContentType ct = ed1.getContentType();
    // content type 2 is complex content
    if (ct == null || ct.getContentType() != 2) {
      return false;
    }
    else {
      return containsAsContentModel((ComplexContent)ct, ed2);
    }
  }

  public static final boolean containsAsContentModel(ComplexContent cc, ElementDecl ed)
  {
    ModelGroup mg = cc.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, ed);
    }
    return false;
  }


  public static final boolean containsAsContentModel(GroupDecl gd, ElementDecl ed)
  {
    ModelGroup mg = gd.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, ed);
    }
    return false;
  }


  /**
   * Searches nested model groups depth-first and stops at the first element reference to ed.
   * Matching is by identity, not by name.
   */
  public static final boolean containsAsContentModel(ModelGroup mg, ElementDecl ed)
  {
    ParticleList pl = mg.getParticlesEx();
    for (int i = 0, l = pl.size(); i < l; i++) {
      Particle p = pl.get(i);
      // particle type 4 is an element reference
      if (p.getParticleType() == 4) {
        if (((ElementRef)p).getElementDecl() == ed) {
          return true;
        }
      }
      else
        if (p instanceof ModelGroup) {
          if (containsAsContentModel((ModelGroup)p, ed)) {
            return true;
          }
        }
    }
    return false;
  }


  /**
   * True only when ed has complex content that references gd, directly or inside its model group.
   */
  public static final boolean containsAsContentModel(ElementDecl ed, GroupDecl gd)
  {    ContentType ct = ed.getContentType();
    // content type 2 is complex content
    if (ct == null || ct.getContentType() != 2) {
      return false;
    }
    else {
      return containsAsContentModel((ComplexContent)ct, gd);
    }
  }

  /**
   * A complex content's direct group reference is checked before its model group, so a direct hit
   * never walks the particles.
   */
  public static final boolean containsAsContentModel(ComplexContent cc, GroupDecl gd)
  {
    GroupRef groupRef = cc.getGroupRef();
    if (groupRef != null) {
      if (groupRef.getGroupDecl() == gd) {
        return true;
      }
    }

    ModelGroup mg = cc.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, gd);
    }
    return false;
  }


  public static final boolean containsAsContentModel(GroupDecl gd1, GroupDecl gd2)
  {
    ModelGroup mg = gd1.getModelGroup();
    if (mg != null) {
      return containsAsContentModel(mg, gd2);
    }
    return false;
  }


  /**
   * Descends through nested model groups and returns true at the first group reference whose
   * declaration is gd, compared by identity.
   */
  public static final boolean containsAsContentModel(ModelGroup mg, GroupDecl gd)
  {
    ParticleList pl = mg.getParticlesEx();
    for (int i = 0, l = pl.size(); i < l; i++) {
      Particle p = pl.get(i);
      // particle type 7 is a group reference
      if (p.getParticleType() == 7) {
        if (((GroupRef)p).getGroupDecl() == gd) {
          return true;
        }
      }
      else
        if (p instanceof ModelGroup) {
          if (containsAsContentModel((ModelGroup)p, gd)) {
            return true;
          }
        }
    }
    return false;
  }


}
