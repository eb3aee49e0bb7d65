/*
 * Static helpers for a formula editor that works on a generic-link object model layered over an
 * XBRL document model. Many methods cast the generic resources, link objects and link models to
 * their implementation classes to reach the underlying anchors, locators, arcs and taxonomy set.
 * On top of that layer the code converts QNames to prefixed strings and back, and picks unused
 * ids, locator labels and variable names. It also builds display labels, collects concept QNames
 * from formulas and assertions, swaps variable references in expressions for concept labels, looks
 * up instances, and provides ready-made link-object filters. There is no shared mutable state, but
 * several methods change the documents they are given by registering prefixes, creating link
 * declarations or removing locators.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.IsolatedLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Only static members and constants; every method works on the objects passed in.
 */
public class FormulaResourceUtils
{
  /**
   * Together with GENERIC_LINK_URI this names the generic link element; getTargetXLinkDecl matches
   * on both and createGenericXLinkDecl creates elements with both.
   */
  public static final String GENELINK_LINK_LOCAL_NAME = "link";
  public static final String GENERIC_LINK_URI = "http://xbrl.org/2008/generic";
  /**
   * Standard XBRL link role URI for generic links.
   */
  public static final String GENERIC_LINK_ROLE = "http://www.xbrl.org/2008/role/link";

  /**
   * The standard input and output instance names are taken from InstanceResource so that the
   * instance checks in this class agree with the evaluator's names.
   */
  public static final QName QNAME_STANDARD_INPUT_INSTANCE =
          InstanceResource.STANDARD_INPUT_INSTANCE_QNAME;
  public static final QName QNAME_STANDARD_OUTPUT_INSTANCE =
          InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME;

  /**
   * Gathers the distinct GNLResource objects reached from every declaration in every linkbase of
   * the link. fromArcs takes both ends of each arc, and fromIsolatedArcs takes the objects of
   * isolated link models. A null filter accepts everything. Objects that are not GNLResource are
   * dropped even when the filter accepts them.
   */
  public static GNLLinkObjectList getResources(GNLGenericLink link,
      GNLLinkObjectFilter filter, boolean fromArcs, boolean fromIsolatedArcs)
  {
    GNLLinkObjectListImpl list = new GNLLinkObjectListImpl();
    GNLLinkbaseList lbList = link.getAllLinkbases();
    for (int a = 0; a < lbList.size(); a++)
    {
      GNLLinkbase linkbase = lbList.get(a);
      GNLLinkDeclList declList = linkbase.getLinkDecls();
      for (int b = 0; b < declList.size(); b++)
      {
        GNLLinkDecl decl = declList.get(b);
        if (fromArcs)
        {
          GNLLinkModelList linkModels = decl.getLinkModels();
          for (int c = 0; c < linkModels.size(); c++)
          {
            GNLLinkModel linkModel = linkModels.get(c);
            GNLLinkObject linkObject = linkModel.getSourceLinkObject();
            // The filter runs first, then the contains check keeps each resource once across all
            // linkbases. That check is linear in the list, so the whole collection grows
            // quadratically with the number of resources.
            if ((filter == null || filter.accept(linkObject))
                && !list.contains(linkObject)
                && linkObject instanceof GNLResource)
            {
              list.add(linkObject);
            }
            // The destination goes through the same test as the source, so a resource appearing on
            // either end of any arc is listed once.
            linkObject = linkModel.getDestinationLinkObject();
            if ((filter == null || filter.accept(linkObject))
                && !list.contains(linkObject)
                && linkObject instanceof GNLResource)
            {
              list.add(linkObject);
            }
          }
        }
        // Isolated link models have a single object and no source or destination pair, so only
        // that object is tested.
        if (fromIsolatedArcs)
        {
          GNLIsolatedLinkModelList isolatedLinkModels = decl
              .getIsolatedLinkModels();
          for (int c = 0; c < isolatedLinkModels.size(); c++)
          {
            GNLLinkObject linkObject = isolatedLinkModels.get(c).getLinkObject();
            if ((filter == null || filter.accept(linkObject))
                && !list.contains(linkObject)
                && linkObject instanceof GNLResource)
            {
              list.add(linkObject);
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * Walks depth-first down the child arcs that linkFilter passes and appends each accepted object
   * to list in visit order. The stack holds the current path only, so it stops cycles while still
   * letting an object be reached again by another path. The contains check keeps such an object
   * from being listed twice.
   */
  private static void getResourcesSub(GNLLinkObject linkObject,
      GNLLinkFilter linkFilter, GNLLinkObjectFilter linkObjectFilter,
      List list, Stack stack)
  {
    // An object already on the current path means a cycle, so this branch stops here instead of
    // recursing forever.
    if (stack.contains(linkObject))
    {
      return;
    }
    stack.push(linkObject);

    if ((linkObjectFilter == null || linkObjectFilter.accept(linkObject))
        && !list.contains(linkObject))
    {
      list.add(linkObject);
    }

    // Only linkFilter narrows the child arcs; the two nulls and false are passed through unchanged
    // to getChildLinkModels.
    GNLLinkModelList linkModels = linkObject.getChildLinkModels(linkFilter,
        null, null, false);
    for (int a = 0; a < linkModels.size(); a++)
    {
      GNLLinkObject child = linkModels.get(a).getDestinationLinkObject();
      getResourcesSub(child, linkFilter, linkObjectFilter, list, stack);
    }

    // Popping after all children are done keeps the stack equal to the path from the root, which
    // the cycle check above depends on.
    stack.pop();
  }

  /**
   * Finds the relation link in the resource's taxonomy set whose anchor is this resource, passing
   * 0 as the first lookup argument. The resource must be a GNLResourceImpl, since getAnchor casts
   * it.
   */
  public static UserRelationLink getUserRelationLink(GNLResource resource)
  {
    TaxonomySet ts = getTaxonomySet(resource);
    ResourceAnchor anchor = getAnchor(resource);
    return (UserRelationLink)ts.getRelationLinkByAnchor((short)0,
        anchor);
  }

  /**
   * Same lookup as the resource overload, but the taxonomy set is found from the anchor's owner
   * document.
   */
  public static UserRelationLink getUserRelationLink(ResourceAnchor anchor)
  {
    TaxonomySet ts = getTaxonomySet(anchor.getOwnerDocument());
    return (UserRelationLink)ts.getRelationLinkByAnchor((short)0,
        anchor);
  }

  /**
   * The taxonomy set comes from the resource anchor's owner document, but the new relation link is
   * built on the link object's own anchor. The resource must be a GNLResourceImpl.
   */
  public static UserRelationLink createUserRelationLink(GNLResource resource,
      boolean isRoot)
  {
    GNLResourceImpl resourceImpl = (GNLResourceImpl)resource;
    ResourceAnchor anchor = resourceImpl.getXWandResourceAnchor();

    TaxonomySet ts = getTaxonomySet(anchor.getOwnerDocument());
    UserRelationLink relLink = ts.createUserRelationLink(
        resourceImpl.getXWandAnchor());

    // Only root links are added to the taxonomy set's root list; a non-root link is created but
    // left unregistered there.
    if (isRoot)
    {
      ts.addRootUserRelationLink(relLink);
    }

    return relLink;
  }

  /**
   * Same as the resource overload, for callers that already hold the anchor.
   */
  public static UserRelationLink createUserRelationLink(ResourceAnchor anchor,
      boolean isRoot)
  {
    TaxonomySet ts = getTaxonomySet(anchor.getOwnerDocument());
    UserRelationLink relLink = ts.createUserRelationLink(anchor);
    if (isRoot)
    {
      ts.addRootUserRelationLink(relLink);
    }
    return relLink;
  }

  /**
   * Requires the link to be a FLFormulaLinkImpl; any other implementation fails the cast.
   */
  public static TaxonomySet getTaxonomySet(FLFormulaLink link)
  {
    return ((FLFormulaLinkImpl)link).getXWandTaxonomySet();
  }

  /**
   * Goes from the resource through its anchor to the anchor's owner document, then resolves the
   * set as getTaxonomySet(XBRLDocument) does.
   */
  public static TaxonomySet getTaxonomySet(GNLResource resource)
  {
    GNLResourceImpl resourceImpl = (GNLResourceImpl)resource;
    ResourceAnchor anchor = resourceImpl.getXWandResourceAnchor();
    return getTaxonomySet(
        anchor.getOwnerDocument());
  }

  /**
   * An instance document holds its taxonomy set directly, while schemas and linkbases report the
   * set that owns them. Any other document type gives null, so callers chaining on the result need
   * such a document to be one of these three kinds.
   */
  public static TaxonomySet getTaxonomySet(XBRLDocument document)
  {
    switch (document.getDocumentType())
    {
    case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
      return ((Instance)document).getTaxonomySet();
    case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
      return ((XMLSchema)document).getOwnerTaxonomySet();
    case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
      return ((Linkbase)document).getOwnerTaxonomySet();
    default:
      return null;
    }
  }

  /**
   * A link object counts as isolated when its underlying relation link is null, meaning the object
   * is not attached to a relation link in the taxonomy set.
   */
  public static boolean isIsolated(GNLLinkObject linkObject)
  {
    GNLLinkObjectImpl impl = (GNLLinkObjectImpl)linkObject;
    return impl.getXWandRelationLink() == null;
  }

  public static ResourceAnchor getAnchor(GNLResource resource)
  {
    return ((GNLResourceImpl)resource).getXWandResourceAnchor();
  }

  /**
   * Goes through the resource's definition locator, so the result is the declaration that holds
   * that locator.
   */
  public static XLinkDecl getXLinkDecl(GNLResource resource)
  {
    Locator locator = ((GNLResourceImpl)resource).getXWandDefinitionLocator();
    return locator.getOwnerXLinkDecl();
  }

  /**
   * Returns the document that owns the resource's definition locator, which is the document used
   * when parsing QNames for this resource.
   */
  public static XBRLDocument getXBRLDocument(GNLResource resource)
  {
    Locator locator = ((GNLResourceImpl)resource).getXWandDefinitionLocator();
    return locator.getOwnerDocument();
  }

  /**
   * The owning document of a link model is the owner of its underlying arc.
   */
  public static XBRLDocument getXBRLDocument(GNLLinkModel linkModel)
  {
    return ((GNLLinkModelImpl)linkModel).getXWandArc().getOwnerDocument();
  }

  /**
   * Builds a prefixed name for writing into the document. A null namespace gives the bare local
   * name. A namespace with no prefix first gets one registered, so this call can change the
   * document. An empty prefix means the default namespace and also gives the bare local name.
   */
  public static String getQNameString(XBRLDocument document, QName qname)
  {
    String namespace = qname.getNamespaceURI();
    String localName = qname.getLocalName();
    if (namespace == null)
    {
      return localName;
    }
    else
    {
      String prefix = document.getNamespacePrefix(namespace);
      if (prefix == null)
      {
        // This registers a new prefix in the document, so the returned string always uses a prefix
        // the document declares.
        prefix = FormulaXMLUtils.putNewPrefix(document, namespace);
      }
      // An empty prefix stands for the default namespace, so adding ':' here would give a wrong
      // name such as ':Sales'.
      if (prefix.length() == 0)
      {
        return localName;
      }
      else
      {
        return prefix + ":" + localName;
      }
    }
  }

  /**
   * Splits at the first colon only. For example "xs:int" gives prefix "xs" and local "int", while
   * "a:b:c" gives prefix "a" and local "b:c". A name without a colon looks up the empty prefix, so
   * it resolves against the document's default namespace.
   */
  public static QName parseQName(XBRLDocument document, String str)
  {
    int pos = str.indexOf(':');
    String prefix = "";
    if (pos != -1)
    {
      prefix = str.substring(0, pos);
    }
    String localName = str;
    if (pos != -1)
    {
      localName = str.substring(pos + 1);
    }
    // A named prefix that the document does not declare gives null. An unprefixed name with no
    // default namespace still returns a QName with a null namespace.
    String namespace = document.getNamespaceURI(prefix);
    if(prefix.length() > 0){
      if(namespace == null)
        return null;
    }
    return new QName(namespace, localName);
  }

  /**
   * Resolves prefixes against the document that owns the resource's definition locator.
   */
  public static QName parseQName(GNLResource resource, String str)
  {
    XBRLDocument document = getXBRLDocument(resource);
    return parseQName(document, str);
  }

  /**
   * Declares the concept's namespace in the document only when no prefix is bound to it yet. The
   * concept's own prefix is used when it has one, otherwise "ns". The final prefix is left to
   * FormulaXMLUtils.putNewPrefix.
   */
  public static void registerNamespacePrefixWhenNeeded(
      XBRLDocument document, ElementDecl decl)
  {
    String ns = decl.getNamespace();
    if (ns != null && document.getNamespacePrefix(ns) == null)
    {
      String prefix = decl.getPrefix();
      if (prefix != null)
      {
        FormulaXMLUtils.putNewPrefix(document, prefix, ns);
      }
      else
      {
        FormulaXMLUtils.putNewPrefix(document, "ns", ns);
      }
    }
  }

  /**
   * Returns null for link objects that are not GNLLinkObjectImpl or whose anchor is not a resource
   * anchor. Otherwise returns the declaration holding the resource's definition locator.
   */
  public static XLinkDecl getXLinkDeclFromGNLLinkObject(GNLLinkObject link)
  {
    if (!(link instanceof GNLLinkObjectImpl))
    {
      return null;
    }
    GNLLinkObjectImpl linkImpl = (GNLLinkObjectImpl)link;
    Anchor targetAnchor = linkImpl.getXWandAnchor();
    if (!(targetAnchor instanceof ResourceAnchor))
    {
      return null;
    }
    ResourceAnchor rAnchor = (ResourceAnchor)targetAnchor;
    Locator locator = rAnchor.getDefinitionLocator();
    return locator.getOwnerXLinkDecl();

  }

  /**
   * Returns the first user-created declaration with the given role that is a generic link, matched
   * on both namespace and local name. Declarations loaded from the taxonomy are not UserXLinkDecl
   * and are skipped, so a read-only generic link with the same role is not returned.
   */
  public static UserXLinkDecl getTargetXLinkDecl(Linkbase linkbase,
      String linkRole)
  {
    XLinkDeclList list = linkbase.getXLinkDeclsByRole(linkRole);
    for (int a = 0; a < list.size(); a++)
    {
      XLinkDecl decl = list.get(a);
      if (decl instanceof UserXLinkDecl)
      {
        UserXLinkDecl userXLinkDecl = (UserXLinkDecl)decl;
        if (GENERIC_LINK_URI.equals(userXLinkDecl.getNamespaceURI())
            && GENELINK_LINK_LOCAL_NAME.equals(userXLinkDecl.getLocalName()))
        {
          return userXLinkDecl;
        }
      }
    }
    return null;
  }

  /**
   * Always creates and adds a new generic link declaration with the given role; it does not look
   * for an existing one, which is the job of getTargetXLinkDecl.
   */
  public static UserXLinkDecl createGenericXLinkDecl(Linkbase linkbase,
      String linkRole)
  {
    UserXLinkDecl decl = linkbase.createUserXLinkDecl(GENERIC_LINK_URI,
        GENELINK_LINK_LOCAL_NAME);
    decl.setRole(linkRole);
    linkbase.addXLinkDecl(decl);
    return decl;
  }

  /**
   * Requires a GNLLinkModelImpl; the result is the relation link model the generic model wraps.
   */
  public static RelationLinkModel getRelationLinkModel(GNLLinkModel model)
  {
    GNLLinkModelImpl modelImpl = (GNLLinkModelImpl)model;
    return modelImpl.getXWandRelLinkModel();
  }

  /**
   * Looks up the isolated entry for the anchor's definition locator, so other locators pointing at
   * the same anchor are not matched.
   */
  public static IsolatedLinkInformation getIsolatedLinkInformation(
      ResourceAnchor anchor)
  {
    Locator locator = anchor.getDefinitionLocator();
    return getIsolatedLinkInformation(locator);
  }

  /**
   * Searches only the declaration that owns the locator and returns null if the locator is not
   * listed as isolated there.
   */
  public static IsolatedLinkInformation getIsolatedLinkInformation(
      Locator locator)
  {
    XLinkDecl xlinkDecl = locator.getOwnerXLinkDecl();
    IsolatedLinkInformationList list = xlinkDecl.getIsolatedLinkInformationList();
    for (int a = 0; a < list.size(); a++)
    {
      IsolatedLinkInformation info = list.get(a);
      // Matching is by identity, so an equal but distinct locator object is not found.
      if (info.getLocator() == locator)
      {
        return info;
      }
    }
    return null;
  }

  /**
   * Scans every isolated entry in every declaration of every linkbase in the taxonomy set, passing
   * 0 as the first argument of getAllLinkbases. A null anchor collects all isolated entries, and
   * any other anchor is matched by identity.
   */
  public static IsolatedLinkInformationList getIsolatedLinkInformation(
      TaxonomySet ts, Anchor anchor)
  {
    IsolatedLinkInformationListImpl list = new IsolatedLinkInformationListImpl(
        2);
    XBRLDocumentList docList = ts.getAllLinkbases((short)0);
    for (int a = 0; a < docList.size(); a++)
    {
      Linkbase linkbase = (Linkbase)docList.get(a);
      XLinkDeclList declList = linkbase.getXLinkDecls();
      for (int b = 0; b < declList.size(); b++)
      {
        XLinkDecl decl = declList.get(b);
        IsolatedLinkInformationList targetList = decl.getIsolatedLinkInformationList();
        for (int c = 0; c < targetList.size(); c++)
        {
          IsolatedLinkInformation info = targetList.get(c);
          if (anchor == null || info.getAnchor() == anchor)
          {
            list.add(info);
          }
        }
      }
    }
    return list;
  }

  /**
   * Returns base if it is free in the linkbase, otherwise the first free base_N with N counting up
   * from 2. For example, with "f1" and "f1_2" already used, the result is "f1_3". Ids are checked
   * against getUsedIds, so they are unique only within this linkbase.
   */
  public static String createId(Linkbase linkbase, String base)
  {
    Set idSet = getUsedIds(linkbase);

    int count = 2;
    String result = base;
    while (idSet.contains(result))
    {
      result = base + "_" + count;
      count++;
    }

    return result;
  }

  /**
   * Collects the linkbase id, every declaration id and the ids of the locators on both ends of
   * every arc and on every isolated entry. A missing id adds null to the set, which does not match
   * any real candidate.
   */
  public static Set getUsedIds(Linkbase linkbase)
  {
    Set idSet = new HashSet();
    idSet.add(linkbase.getId());
    XLinkDeclList declList = linkbase.getXLinkDecls();
    for(int a=0; a<declList.size(); a++){
      XLinkDecl decl = declList.get(a);
      idSet.add(decl.getId());
      LinkInformationList infoList = decl.getLinkInformationList();
      for(int b=0; b<infoList.size(); b++){
        LinkInformation info = infoList.get(b);
        idSet.add(info.getSrcLocator().getId());
        idSet.add(info.getDestLocator().getId());
      }
      IsolatedLinkInformationList isoList = decl.getIsolatedLinkInformationList();
      for(int b=0; b<isoList.size(); b++){
        IsolatedLinkInformation isoInfo = isoList.get(b);
        idSet.add(isoInfo.getLocator().getId());
      }
    }
    return idSet;
  }

  /**
   * Labels only need to be unique inside one declaration, so only the locator labels of this
   * declaration are gathered. Both ends of each arc and every isolated locator count.
   */
  public static String createLocatorLabel(XLinkDecl decl, String basePrefix)
  {
    Set usedLabels = new HashSet();

    LinkInformationList infoList = decl.getLinkInformationList();
    int infoCount = infoList.size();
    for (int a = 0; a < infoCount; a++)
    {
      LinkInformation info = infoList.get(a);
      usedLabels.add(info.getSrcLocator().getLabel());
      usedLabels.add(info.getDestLocator().getLabel());
    }
    IsolatedLinkInformationList isoInfoList = decl
        .getIsolatedLinkInformationList();
    int isoInfoCount = isoInfoList.size();
    for (int i = 0; i < isoInfoCount; i++)
    {
      IsolatedLinkInformation isoInfo = isoInfoList.get(i);
      usedLabels.add(isoInfo.getLocator().getLabel());
    }

    // The suffix starts at 2, so the base itself counts as the first label. With "loc" and "loc_2"
    // taken, the result is "loc_3".
    int count = 2;
    String result = basePrefix;
    while (usedLabels.contains(result))
    {
      result = basePrefix + "_" + count;
      count++;
    }

    return result;
  }

  /**
   * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
   */
  public static boolean equals(Object obj0, Object obj1)
  {
    return (obj0 == obj1 || (obj0 != null && obj0.equals(obj1)));
  }

  /**
   * Returns the aspect-model attribute value chosen by whether the taxonomy set is dimensional.
   */
  public static String getAspectModelDefaultValue(TaxonomySet ts)
  {
    if (DimensionalTaxonomyUtils.isDimensionalTaxonomy(ts))
    {
      return "dimensional";
    }
    else
    {
      return "non-dimensional";
    }
  }

  /**
   * Picks a localized label by resource type, and for filters, variables and variable sets also by
   * subtype. Types with no label in the switch get a fixed English string.
   */
  public static String getFormulaResourceDisplayName(FLResource resource)
  {
    switch (resource.getFormulaResourceType())
    {
    case FLResource.FORMULA_RESOURCE_TYPE_FILTER:
      FLFilter filter = (FLFilter)resource;
      return getFilterResourceDisplayName(filter);
    case FLResource.FORMULA_RESOURCE_TYPE_VARIABLE:
      FLVariable variable = (FLVariable)resource;
      return getVariableResourceDisplayName(variable);
    case FLResource.FORMULA_RESOURCE_TYPE_FUNCTION:
      return MessageCreator.createMessage("formulaEditor.labelFunction");
    case FLResource.FORMULA_RESOURCE_TYPE_PRECONDITION:
      return MessageCreator.createMessage("formulaEditor.labelPrecondition");
    case FLResource.FORMULA_RESOURCE_TYPE_PARAMETER:
      return MessageCreator.createMessage("formulaEditor.labelParameter");
    case FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET:
      FLVariableSet variableSet = (FLVariableSet)resource;
      return getVariableSetResourceDisplayName(variableSet);
    case FLResource.FORMULA_RESOURCE_TYPE_ASSERTION:
      FLAssertion assertion = (FLAssertion)resource;
      // Only consistency assertions have their own label; every other assertion type gets the
      // assertion-set label.
      switch (assertion.getAssertionType())
      {
      case FLAssertion.ASSERTION_TYPE_CONSISTENCY:
        return MessageCreator
            .createMessage("formulaEditor.labelConsistencyAssertion");
      default:
        return MessageCreator
            .createMessage("formulaEditor.labelAssertionSet");
      }
    case FLResource.FORMULA_RESOURCE_TYPE_ASSERTIONSET:
      return MessageCreator
          .createMessage("formulaEditor.labelAssertionSet");
    default:
      break;
    }

    return "Uknown Resource";
  }

  /**
   * Formulas get one label. Variable-set assertions are split into existence and value, and any
   * other kind gets "Unknown Variable Set".
   */
  private static String getVariableSetResourceDisplayName(
      FLVariableSet variableSet)
  {
    switch (variableSet.getVariableSetType())
    {
    case FLVariableSet.VARIABLESET_TYPE_FORMULA:
      return MessageCreator.createMessage("formulaEditor.labelFormula");

    case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
      FLVariableSetAssertion vsAssertion = (FLVariableSetAssertion)variableSet;
      switch (vsAssertion.getVariableSetAssertionType())
      {
      case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE:
        return MessageCreator
            .createMessage("formulaEditor.labelExistenceAssertion");
      case FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_VALUE:
        return MessageCreator
            .createMessage("formulaEditor.labelValueAssertion");
      default:
        return "Unknown Variable Set";
      }

    default:
      break;
    }

    return "Unknown Variable Set";
  }

  /**
   * Only fact and general variables have labels here; other variable types get a fixed English
   * string.
   */
  private static String getVariableResourceDisplayName(FLVariable variable)
  {
    switch (variable.getVariableType())
    {
    case FLVariable.VARIABLE_TYPE_FACT_VARIABLE:
      return MessageCreator.createMessage("formulaEditor.labelFactVariable");
    case FLVariable.VARIABLE_TYPE_GENERAL_VARIABLE:
      return MessageCreator.createMessage("formulaEditor.labelGeneralVariable");
    }
    return "Unknown Variable";
  }

  /**
   * Switches first on the filter type and then on its subtype, returning the message for the first
   * match. General and relative filters have no subtype and return their message directly.
   */
  private static String getFilterResourceDisplayName(FLFilter filter)
  {
    // An unmatched subtype falls through into the next filter type's case.
    switch (filter.getFilterType())
    {
    case FLFilter.FILTER_TYPE_BOOLEAN_FILTER:
      FLBooleanFilter booleanFilter = (FLBooleanFilter)filter;
      switch (booleanFilter.getBooleanFilterType())
      {
      case FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER:
        return MessageCreator.createMessage("formulaEditor.labelAndFilter");
      case FLBooleanFilter.BOOLEAN_FILTER_TYPE_OR_FILTER:
        return MessageCreator.createMessage("formulaEditor.labelOrFilter");
      }
    case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
      FLConceptFilter conceptFilter = (FLConceptFilter)filter;
      switch (conceptFilter.getConceptFilterType())
      {
      case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelConceptNameFilter");
      case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelConceptPeriodTypeFilter");

      case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelConceptBalanceFilter");
      case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelConceptCustomAttributeFilter");
      case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelConceptDataTypeFilter");
      case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelConceptSubstitutionGroupFilter");
      }
    case FLFilter.FILTER_TYPE_DIMENSION_FILTER:
      FLDimensionFilter dimenstionFilter = (FLDimensionFilter)filter;
      switch (dimenstionFilter.getDimensionFilterType())
      {
      case FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelExplicitDimensionFilter");
      case FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelTypedDimensionFilter");
      }
    case FLFilter.FILTER_TYPE_ENTITY_FILTER:
      FLEntityFilter entityFilter = (FLEntityFilter)filter;
      switch (entityFilter.getEntityFilterType())
      {
      case FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelIdentifierFilter");
      case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelSpecificSchemeFilter");
      case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelRegularExpressionSchemeFilter");
      case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelSpecificIdentifierFilter");
      case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelRegularExpressionIdentifierFilter");
      }
    case FLFilter.FILTER_TYPE_GENERAL_FILTER:
      return MessageCreator.createMessage("formulaEditor.labelGeneralFilter");
    case FLFilter.FILTER_TYPE_MATCH_FILTER:
      FLMatchFilter matchFilter = (FLMatchFilter)filter;

      switch (matchFilter.getMatchFilterType())
      {

      case FLMatchFilter.MATCH_FILTER_TYPE_CONCEPT_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchConceptFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_LOCATION_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchLocationFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_UNIT_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchUnitFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_ENTITY_IDENTIFIER_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchEntityIdentifierFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_PERIOD_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchPeriodFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchDimensionFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SEGMENT_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchCompleteSegmentFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SEGMENT_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchNoNXDTSegmentFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_COMPLETE_SCENARIO_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchCompleteScenarioFilter");
      case FLMatchFilter.MATCH_FILTER_TYPE_NON_XDT_SCENARIO_MATCHING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelMatchNoNXDTScenarioFilter");
      }

    case FLFilter.FILTER_TYPE_PERIOD_FILTER:
      FLPeriodFilter periodFilter = (FLPeriodFilter)filter;
      switch (periodFilter.getPeriodFilterType())
      {
      case FLPeriodFilter.PERIOD_FILTER_TYPE_FLEXIBLE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelPeriodFlexibleFilter");
      case FLPeriodFilter.PERIOD_FILTER_TYPE_FOREVER_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelPeriodForeverFilter");
      case FLPeriodFilter.PERIOD_FILTER_TYPE_START_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelPeriodStartDateFilter");
      case FLPeriodFilter.PERIOD_FILTER_TYPE_END_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelPeriodEndDateFilter");
      case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelPeriodInstantFilter");
      case FLPeriodFilter.PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelPeriodInstantDurationFilter");
      }
    case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
      return MessageCreator.createMessage("formulaEditor.labelRelativeFilter");
    case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER:
      FLSSFilter ssFilter = (FLSSFilter)filter;
      switch (ssFilter.getSegmentScenarioFilterType())
      {
      case FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SEGMENT_FILTER:
        return MessageCreator.createMessage("formulaEditor.labelSegmentFilter");
      case FLSSFilter.SEGMENT_SCENARIO_FILTER_TYPE_SCENARIO_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelScenarioFilter");
      }
    case FLFilter.FILTER_TYPE_TUPLE_FILTER:
      FLTupleFilter tupleFilter = (FLTupleFilter)filter;
      switch (tupleFilter.getTupleFilterType())
      {
      case FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelTupleParentFilter");
      case FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelTupleAncestorFilter");
      case FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelTupleSiblingFilter");
      case FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelTupleLocationFilter");
      }
    case FLFilter.FILTER_TYPE_UNIT_FILTER:
      FLUnitFilter unitFilter = (FLUnitFilter)filter;
      switch (unitFilter.getUnitFilterType())
      {
      case FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelUnitSingleMeasureFilter");
      case FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelUnitGeneralMeasureFilter");
      }
    case FLFilter.FILTER_TYPE_VALUE_FILTER:
      FLValueFilter valueFilter = (FLValueFilter)filter;
      switch (valueFilter.getValueFilterType())
      {
      case FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelValueNilFilter");
      case FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER:
        return MessageCreator
            .createMessage("formulaEditor.labelValuePrecisionFilter");
      }
      // Only an unmatched value-filter subtype reaches this break and ends at the final "Unknown
      // Filter".
      break;
    default:
      return "Unknown Filter";
    }
    return "Unknown Filter";
  }

  /**
   * Returns the QName names of the variable arcs left after resolving. Variables bound under the
   * same name collapse into one entry. The set serves as usedNameSet for getDefaultVariableName.
   */
  public static Set getVariableNameSet(FLVariableSet set)
  {
    GNLLinkModelList linkModelList = set.getVariableLinkModels(
        GNLLinkObject.FILTER_RESOLVING, null);
    Set nameSet = new HashSet(linkModelList.size());
    for (int a = 0; a < linkModelList.size(); a++)
    {
      FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)linkModelList
          .get(a);
      nameSet.add(linkModel.getName());
    }
    return nameSet;
  }

  /**
   * Same as the variable-set overload, but reads the parameter arcs of a consistency assertion.
   */
  public static Set getVariableNameSet(FLConsistencyAssertion assertion)
  {
    GNLLinkModelList linkModelList = assertion.getParameterLinkModels(
        GNLLinkObject.FILTER_RESOLVING, null);
    Set nameSet = new HashSet(linkModelList.size());
    for (int a = 0; a < linkModelList.size(); a++)
    {
      FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)linkModelList
          .get(a);
      nameSet.add(linkModel.getName());
    }
    return nameSet;
  }

  /**
   * A fact variable with a single target concept found in ts is named from that concept. Otherwise
   * it gets the numbered fact-variable base name. General variables use the general-variable base
   * and anything else uses the parameter base. The name always starts at index 1 and skips names
   * in usedNameSet.
   */
  public static QName getDefaultVariableNameFromVariable(GNLLinkObject variable,
      TaxonomySet ts, EditorView originalView,
      DefaultVariableNameSetting setting, Set usedNameSet)
  {
    String name;
    if (variable instanceof FLFactVariable)
    {
      // A null declaration covers both a variable without a single concept QName and a QName that
      // ts does not define.
      ElementDecl decl = getTargetConceptDecl((FLFactVariable)variable, ts);
      if (decl == null)
      {
        name = setting.getFactVariableName();
      }
      else
      {
        return getDefaultVariableNameFromConcept(decl, originalView, setting,
            usedNameSet);
      }
    }
    else if (variable instanceof FLGeneralVariable)
    {
      name = setting.getGeneralVariableName();
    }
    else
    {
      name = setting.getParameterName();
    }

    // Default names have no namespace, so usedNameSet entries only clash when their namespace is
    // also null.
    QName qname = new QName(null, name);
    return getDefaultVariableName(qname, true, usedNameSet);
  }

  /**
   * A name taken from the concept label or concept name is tried bare first and numbered only on a
   * clash. When neither yields a name, the numbered fact-variable base is used.
   */
  public static QName getDefaultVariableNameFromConcept(ElementDecl decl,
      EditorView originalView, DefaultVariableNameSetting setting,
      Set usedNameSet)
  {
    String name = getVariableNameFromConcept(decl, originalView, setting
        .isUseConceptLabel(), setting.isUseConceptName());

    if (name != null)
    {
      QName qname = new QName(null, name);
      return getDefaultVariableName(qname, false, usedNameSet);
    }
    else
    {
      String baseName = setting.getFactVariableName();
      QName qname = new QName(null, baseName);
      return getDefaultVariableName(qname, true, usedNameSet);
    }
  }

  /**
   * Starts at index 1. With num false the bare name is tried first, then name2, name3, and so on.
   */
  public static QName getDefaultVariableName(QName baseName, boolean num,
      Set usedNameSet)
  {
    return getDefaultVariableName(baseName, 1, num, usedNameSet);
  }

  /**
   * Always appends a number, starting from startIndex.
   */
  public static QName getDefaultVariableName(QName baseName, int startIndex,
      Set usedNameSet)
  {
    return getDefaultVariableName(baseName, startIndex, true, usedNameSet);
  }

  /**
   * Produces the first name, keeping the base's namespace, that is not in usedNameSet. For
   * example, base "v" with num true and used {v1, v2} gives v3. With num false and used {Sales},
   * "Sales" clashes, the index goes from 1 to 2, and the result is "Sales2". A null usedNameSet
   * returns the first candidate without checking.
   */
  public static QName getDefaultVariableName(QName baseName, int startIndex,
      boolean num, Set usedNameSet)
  {
    String baseLocalName = baseName.getLocalName();
    int tempIndex = startIndex;
    String targetLocalName = baseLocalName;
    if (num)
    {
      targetLocalName += tempIndex;
    }
    // A new QName is built for each test, so the check depends on QName equality and not on
    // identity.
    while (usedNameSet != null
        && usedNameSet.contains(new QName(baseName.getNamespaceURI(),
            targetLocalName)))
    {
      targetLocalName = baseLocalName + (++tempIndex);
    }
    return new QName(baseName.getNamespaceURI(), targetLocalName);
  }

  /**
   * Fills inputQNames with the concept and explicit member QNames the object's filters select. For
   * formulas it also fills outputQNames with the concept the formula outputs. Both sets are only
   * added to and never cleared.
   */
  public static void getTargetQNames(GNLLinkObject object, Set inputQNames,
      Set outputQNames)
  {
    updateSub(object, inputQNames, outputQNames);
  }

  /**
   * Descends from assertion sets to assertions, from consistency assertions to their formulas, and
   * from variable sets to variables and filters. The branches form an else-if chain in this order,
   * so an object matching an earlier type is never handled by a later branch. There is no cycle
   * guard, so the arcs followed must not loop.
   */
  private static void updateSub(GNLLinkObject object, Set inputQNames,
      Set outputQNames)
  {
    if (object instanceof FLAssertionSet)
    {
      FLAssertionSet assSet = (FLAssertionSet)object;
      GNLLinkModelList linkModelList = assSet.getAssertionLinkModels(null, null);
      for (int a = 0; a < linkModelList.size(); a++)
      {
        GNLLinkModel linkModel = linkModelList.get(a);
        GNLLinkObject assertion = linkModel.getDestinationLinkObject();
        updateSub(assertion, inputQNames, outputQNames);
      }
    }
    else if (object instanceof FLConsistencyAssertion)
    {
      FLConsistencyAssertion assertion = (FLConsistencyAssertion)object;
      GNLLinkModelList linkModelList = assertion
          .getFormulaLinkModels(null, null);
      for (int a = 0; a < linkModelList.size(); a++)
      {
        GNLLinkModel linkModel = linkModelList.get(a);
        GNLLinkObject formula = linkModel.getDestinationLinkObject();
        updateSub(formula, inputQNames, outputQNames);
      }
    }
    else if (object instanceof FLVariableSet)
    {
      // Only fact variables add input names here; general variables and parameters bound to the
      // set are ignored.
      FLVariableSet formula = (FLVariableSet)object;

      GNLLinkModelList varLinkModelList = formula.getVariableLinkModels(null,
          null);

      for (int a = 0; a < varLinkModelList.size(); a++)
      {
        GNLLinkModel varLinkModel = varLinkModelList.get(a);
        GNLLinkObject varLinkObject = varLinkModel.getDestinationLinkObject();
        if (varLinkObject instanceof FLFactVariable)
        {
          FLFactVariable factVariable = (FLFactVariable)varLinkObject;
          updateSubByFactVariable(factVariable, inputQNames);
        }
      }

      GNLLinkModelList filterLinkModelList = formula.getFilterLinkModels(null,
          null);
      for (int a = 0; a < filterLinkModelList.size(); a++)
      {
        GNLLinkModel filterLinkModel = filterLinkModelList.get(a);
        GNLLinkObject filterLinkObject = filterLinkModel
            .getDestinationLinkObject();
        if (filterLinkObject instanceof FLFilter)
        {
          FLFilter filter = (FLFilter)filterLinkObject;
          updateSubByFilter(filter, inputQNames);
        }
      }

      // Formulas also record an output concept; other variable sets such as value or existence
      // assertions only add input names.
      if (object instanceof FLFormula)
      {
        FLFormula formulaFormula = (FLFormula)object;
        getTargetOutputQNameForFormula(formulaFormula, outputQNames);
      }

    }
    else if (object instanceof FLFactVariable)
    {
      FLFactVariable variable = (FLFactVariable)object;
      updateSubByFactVariable(variable, inputQNames);
    }
    else if (object instanceof FLFilter)
    {
      FLFilter filter = (FLFilter)object;
      updateSubByFilter(filter, inputQNames);
    }
  }

  /**
   * Every filter arc of the variable must end at an FLFilter, because the destination is cast
   * without a check.
   */
  private static void updateSubByFactVariable(FLFactVariable variable,
      Set inputQNames)
  {
    GNLLinkModelList filterLinkModelList = variable.getFilterLinkModels(null,
        null);
    for (int a = 0; a < filterLinkModelList.size(); a++)
    {
      GNLLinkModel filterLinkModel = filterLinkModelList.get(a);
      GNLLinkObject filterLinkObject = filterLinkModel
          .getDestinationLinkObject();

      FLFilter filter = (FLFilter)filterLinkObject;
      updateSubByFilter(filter, inputQNames);
    }
  }

  /**
   * Only three filter kinds matter. Concept name filters and explicit dimension filters add
   * QNames, and boolean filters recurse into their sub-filters. Every other filter adds nothing.
   */
  private static void updateSubByFilter(FLFilter filter, Set inputQNames)
  {
    if (filter.getFilterType() == FLFilter.FILTER_TYPE_CONCEPT_FILTER)
    {
      FLConceptFilter conceptFilter = (FLConceptFilter)filter;
      if (conceptFilter.getConceptFilterType() == FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER)
      {
        getTargetInputQNamesForConceptNameFilter(
            (FLConceptNameFilter)conceptFilter, inputQNames);
      }
    }
    else if (filter.getFilterType() == FLFilter.FILTER_TYPE_DIMENSION_FILTER)
    {
      FLDimensionFilter dimensionFilter = (FLDimensionFilter)filter;
      if (dimensionFilter.getDimensionFilterType() == FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER)
      {
        getTargetInputQNamesForDimensionFilter(
            (FLExplicitDimensionFilter)dimensionFilter, inputQNames);
      }
    }
    else if (filter.getFilterType() == FLFilter.FILTER_TYPE_BOOLEAN_FILTER)
    {
      // Boolean filters are expanded recursively, so names from nested and/or filters are
      // collected as well; each sub-filter arc must end at an FLFilter.
      FLBooleanFilter boolFilter = (FLBooleanFilter)filter;
      GNLLinkModelList subFilterLinkModels = boolFilter
          .getSubFilterLinkModels(null, null);

      for (int a = 0; a < subFilterLinkModels.size(); a++)
      {
        FLFilter subFilter = (FLFilter)subFilterLinkModels.get(a)
            .getDestinationLinkObject();
        updateSubByFilter(subFilter, inputQNames);
      }
    }
  }

  /**
   * Adds each concept given as a literal QName. Concepts given by an expression, or whose QName is
   * null, are skipped because they cannot be known without evaluation.
   */
  public static void getTargetInputQNamesForConceptNameFilter(
      FLConceptNameFilter conceptFilter, Set inputQNames)
  {
    FLQNameModelList nameList = conceptFilter.getConcepts();
    int size = nameList.size();
    for (int a = 0; a < size; a++)
    {
      FLQNameInfo info = nameList.get(a).getQNameInfo();
      if (info.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE)
      {
        FLQNameType qnameType = (FLQNameType)info;
        if (qnameType.getQName() != null)
        {
          inputQNames.add(qnameType.getQName());
        }
      }
    }
  }

  /**
   * Same rule as for concept name filters, applied to the members of an explicit dimension filter.
   */
  public static void getTargetInputQNamesForDimensionFilter(
      FLExplicitDimensionFilter dimensionFilter, Set inputQNames)
  {
    FLMemberModelList nameList = dimensionFilter.getMembers();
    int size = nameList.size();
    for (int a = 0; a < size; a++)
    {
      FLMemberInfo info = nameList.get(a).getMemberInfo();
      if (info.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE)
      {
        FLMemberQNameType qnameType = (FLMemberQNameType)info;
        if (qnameType.getQName() != null)
        {
          inputQNames.add(qnameType.getQName());
        }
      }
    }
  }

  /**
   * Scans the aspect rules in order for a concept rule whose value is a literal QName. Concept
   * rules given by an expression are passed over and the scan continues. At most one QName is
   * added.
   */
  public static void getTargetOutputQNameForFormula(FLFormula formula,
      Set outputQNames)
  {
    FLAspectsList aspectsList = formula.getAspectsList();
    int size = aspectsList.size();
    for (int a = 0; a < size; a++)
    {
      FLAspectList aspectList = aspectsList.get(a).getAspectList();
      int aspectSize = aspectList.size();
      for (int b = 0; b < aspectSize; b++)
      {
        FLAspect aspect = aspectList.get(b);
        if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT)
        {
          FLQNameInfo info = ((FLAspectConcept)aspect).getQNameInfo();
          if (info != null && info.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE)
          {
            FLQNameType qnameType = (FLQNameType)info;
            if (qnameType.getQName() != null)
            {
              outputQNames.add(qnameType.getQName());
            }
            // The method returns at the first literal-QName concept rule even when its QName is
            // null, so later concept rules are never read.
            return;
          }
        }
      }
    }
  }

  /**
   * Collects, from every schema in the set, the role types whose usedOn list includes the generic
   * label element. The result lists them in schema order and then declaration order.
   */
  public static RoleType[] getRoleTypesForGenericLabel(TaxonomySet ts)
  {
    List roleTypeList = new ArrayList();
    // Expanded-name form "{namespace}local" for the generic label element, the form
    // getUsedOnByExpandedName takes.
    String labelExpandedName = "{http://xbrl.org/2008/label}label";
    XBRLDocumentList xsdList = ts.getAllSchemas();
    for (int a = 0; a < xsdList.size(); a++)
    {
      XMLSchema xsd = (XMLSchema)xsdList.get(a);
      RoleTypeList roleTypes = xsd.getRoleTypes();
      for (int b = 0; b < roleTypes.size(); b++)
      {
        RoleType roleType = roleTypes.get(b);
        if (roleType.getUsedOnByExpandedName(labelExpandedName) != null)
        {
          roleTypeList.add(roleType);
        }
      }
    }
    return (RoleType[])roleTypeList.toArray(new RoleType[roleTypeList
        .size()]);
  }

  /**
   * A new array is built on each call, so callers may change the returned array freely.
   */
  public static String[] getDefaultGenericLabelRoles()
  {
    String[] roles = { "http://www.xbrl.org/2008/role/label",
        "http://www.xbrl.org/2008/role/verboseLabel",
        "http://www.xbrl.org/2008/role/terseLabel",
        "http://www.xbrl.org/2008/role/documentation" };
    return roles;
  }

  /**
   * Returns the concept only when a resolved concept name filter names exactly one concept as a
   * literal QName. Filters naming several concepts or an expression are skipped and the search
   * moves on, and the first qualifying filter wins. Every filter arc must end at an FLFilter
   * because of the unchecked cast.
   */
  public static QName getTargetConceptQName(FLFactVariable variable)
  {
    GNLLinkModelList filterLinkModels = variable.getFilterLinkModels(
        GNLLinkObject.FILTER_RESOLVING, null);
    if (filterLinkModels.size() == 0)
    {
      return null;
    }

    for (int a = 0; a < filterLinkModels.size(); a++)
    {
      FLFilter filter = (FLFilter)filterLinkModels.get(a)
          .getDestinationLinkObject();
      if (filter instanceof FLConceptNameFilter)
      {
        FLConceptNameFilter conceptFilter = (FLConceptNameFilter)filter;
        FLQNameModelList conceptList = conceptFilter
            .getConcepts();
        // A filter with two or more concepts gives no single target, so it is passed over instead
        // of picking one.
        if (conceptList.size() == 1)
        {
          FLQNameInfo info = conceptList.get(0).getQNameInfo();
          if (info.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE)
          {
            FLQNameType qnameType = (FLQNameType)info;
            return qnameType.getQName();
          }
        }
      }
    }

    return null;
  }

  /**
   * Null when the variable has no single target concept or when ts has no declaration for it.
   */
  public static ElementDecl getTargetConceptDecl(FLFactVariable variable,
      TaxonomySet ts)
  {
    QName conceptName = getTargetConceptQName(variable);
    if (conceptName != null)
    {
      return ts.getElementDecl(conceptName.getNamespaceURI(), conceptName
          .getLocalName());
    }
    return null;
  }

  /**
   * Returns the text shown for a fact variable's concept. In view mode 1, a namespaced concept
   * that has a label in the original view's first label role is shown by that label. In every
   * other case it is shown as a prefixed QName, resolved against the variable's linkbase. Null
   * when there is no single target concept.
   */
  public static String getTargetConceptString(FLFactVariable variable,
      TaxonomySet ts, FormulaEditorView formulaEditorView,
      EditorView originalView)
  {
    QName conceptName = getTargetConceptQName(variable);
    if (conceptName != null)
    {

      // The second conceptName null test always holds here because the outer if has already
      // checked it.
      if (formulaEditorView.getConceptQNameViewMode() == 1
          && conceptName != null && conceptName.getNamespaceURI() != null)
      {
        ElementDecl elementDecl = ts.getElementDecl(conceptName
            .getNamespaceURI(), conceptName.getLocalName());
        if (elementDecl != null && originalView.getLabelRoleList().size() > 0)
        {
          // Only the first label role is checked, but the text itself comes from getLabelString,
          // which decides the role on its own.
          if (originalView.hasLabel(elementDecl, (String)originalView
              .getLabelRoleList().get(0)))
          {
            return originalView.getLabelString(elementDecl);
          }
          else
          {
            return getQNameString(variable, conceptName);
          }
        }
        else
        {
          return getQNameString(variable, conceptName);
        }
      }
      else
      {
        return getQNameString(variable, conceptName);
      }
    }
    return null;
  }

  /**
   * Builds an XML-name-safe variable name from the concept's label when useLabel is set and the
   * label exists in the view's first role. If that is off, missing or cleans to an empty string,
   * the concept name is used when useConceptName is set, and otherwise the result is null.
   */
  public static String getVariableNameFromConcept(ElementDecl decl,
      EditorView originalView, boolean useLabel, boolean useConceptName)
  {
    if (useLabel && originalView != null
        && originalView.getLabelRoleList().size() > 0
        && originalView.hasLabel(decl, (String)originalView.getLabelRoleList().get(0)))
    {
      String targetLabel = originalView.getLabelString(decl);

      // Full-width letters, digits and dashes become their ASCII forms;
      // other non-name characters become '_'.
      StringBuffer buffer = new StringBuffer();
      int strlen = targetLabel.length();
      for (int i = 0; i < strlen; i++)
      {
        // Colons are dropped before the name-character test, so a label never yields a
        // prefixed-looking name even if that test would accept ':'.
        char chr = targetLabel.charAt(i);
        if (chr == ':')
        {
          continue;

        }
        else if (XMLCharCheckUtils.isNameChar(chr))
        {
          buffer.append(chr);
          continue;

        }
        else if (chr >= '\uff21' && chr <= '\uff3a')
        {
          chr = (char)('A' + (chr - '\uff21'));
          buffer.append(chr);
          continue;
        }
        else if (chr >= '\uff41' && chr <= '\uff5a')
        {
          chr = (char)('a' + (chr - '\uff41'));
          buffer.append(chr);
          continue;
        }
        else if (chr >= '\uff10' && chr <= '\uff19')
        {
          chr = (char)('0' + (chr - '\uff10'));
          buffer.append(chr);
          continue;

        }
        else if (chr == '\u2010' || chr == '\u2015' || chr == '\uff0d')
        {
          // The three dash forms all become an ASCII hyphen, which is an XML name character but
          // cannot start a name.
          chr = '-';
          buffer.append(chr);

        }
        else
        {
          buffer.append('_');
        }
      }
      String targetLabelEdited = buffer.toString();

      // Runs of underscores collapse to one and leading or trailing ones are cut. For example
      // "_Net__Sales_" becomes "Net_Sales". The check skips both regexes when there are no
      // underscores.
      if (targetLabelEdited.indexOf('_') != -1)
      {
        targetLabelEdited = targetLabelEdited.replaceAll("_+", "_");
        targetLabelEdited = targetLabelEdited.replaceAll("^_+|_+$", "");
      }

      // A label made only of dropped characters leaves an empty string, and control falls through
      // to the concept-name rule below.
      if (targetLabelEdited.length() > 0)
      {
        char firstChar = targetLabelEdited.charAt(0);
        if (XMLCharCheckUtils.isNameStartChar(firstChar))
        {
          return targetLabelEdited;
        }
        else
        {
          // Names starting with a digit, '-' or '.' get a leading underscore, so "1Q" becomes
          // "_1Q".
          return "_" + targetLabelEdited;
        }
      }
    }
    if (useConceptName)
    {
      return decl.getName();
    }
    else
    {
      return null;
    }
  }

  /**
   * Display form of a QName using the prefix from the resource's linkbase. Unlike the XBRLDocument
   * overload it never registers a prefix: an unbound or empty prefix gives the bare local name,
   * and a null QName gives the text "(null)".
   */
  public static String getQNameString(GNLResource resource, QName qname)
  {
    if (qname == null)
    {
      return "(null)";
    }

    GNLLinkbase linkbase = resource.getOwnerLinkbase();
    String prefix = null;
    if (qname.getNamespaceURI() != null)
    {
      prefix = linkbase.getNamespacePrefix(qname.getNamespaceURI());
    }

    if (prefix == null || prefix.length() == 0)
    {
      return qname.getLocalName();
    }
    else
    {
      return prefix + ":" + qname.getLocalName();
    }
  }

  /**
   * Literal QNames are shown through the resource's linkbase prefixes, and expressions are shown
   * with their whitespace collapsed.
   */
  public static String getQNameString(GNLResource resource, FLQNameInfo qnameInfo,
      FormulaEditorView view)
  {
    if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE)
    {
      return getQNameString(resource, ((FLQNameType)qnameInfo).getQName());
    }
    else
    {
      return getExpressionString(((FLQNameExpression)qnameInfo).getExpression());
    }
  }

  /**
   * Same as the resource overload but resolves prefixes through the link model's declaration, and
   * shows a null QName as an empty string.
   */
  public static String getQNameString(GNLLinkModel linkModel, QName qname)
  {
    if (qname == null)
    {
      return "";
    }
    GNLLinkbase linkbase = linkModel.getOwnerXLinkDecl().getOwnerLinkbase();
    String prefix = null;
    if (qname.getNamespaceURI() != null)
    {
      prefix = linkbase.getNamespacePrefix(qname.getNamespaceURI());
    }

    if (prefix == null || prefix.length() == 0)
    {
      return qname.getLocalName();
    }
    else
    {
      return prefix + ":" + qname.getLocalName();
    }
  }

  /**
   * Collapses every run of whitespace, line breaks included, to one space, so "a\n   + b" shows as
   * "a + b". A null expression shows as an empty string.
   */
  public static String getExpressionString(String expression)
  {
    if (expression == null)
    {
      return "";
    }
    else
    {
      return expression.replaceAll("\\s+", " ");
    }
  }

  /**
   * Parses name against the variable set's own document prefixes and returns the first resolved
   * variable bound under that QName. An unknown prefix makes the parse return null, and then no
   * arc matches and the result is null.
   */
  public static FLResource getVariableResourceByName(FLVariableSet varSet,
      String name)
  {
    QName qname = parseQName(varSet, name);
    GNLLinkModelList linkModelList = varSet.getVariableLinkModels(
        GNLLinkObject.FILTER_RESOLVING, null);

    for (int a = 0; a < linkModelList.size(); a++)
    {
      FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)linkModelList
          .get(a);
      if (qname != null && qname.equals(linkModel.getName()))
      {
        return (FLResource)linkModel.getDestinationLinkObject();
      }
    }
    return null;
  }

  /**
   * Follows resolved and ordered parent arcs with the variable-set arcrole and returns the first
   * source that is a variable set, or null.
   */
  public static FLVariableSet getParentVariableSet(FLVariable variable)
  {
    GNLLinkModelList linkModelList = variable.getParentsLinkModels(
        GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null,
        "http://xbrl.org/arcrole/2008/variable-set", true);
    for (int a = 0; a < linkModelList.size(); a++)
    {
      GNLLinkModel linkModel = linkModelList.get(a);
      GNLLinkObject linkObject = linkModel.getSourceLinkObject();
      if (linkObject instanceof FLVariableSet)
      {
        return (FLVariableSet)linkModel.getSourceLinkObject();
      }
    }
    return null;
  }

  /**
   * Same search as for variables, using the variable-set-filter arcrole that binds filters
   * directly to a variable set.
   */
  public static FLVariableSet getParentVariableSet(FLFilter filter)
  {
    GNLLinkModelList linkModelList = filter.getParentsLinkModels(
        GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null,
        "http://xbrl.org/arcrole/2008/variable-set-filter", true);
    for (int a = 0; a < linkModelList.size(); a++)
    {
      GNLLinkModel linkModel = linkModelList.get(a);
      GNLLinkObject linkObject = linkModel.getSourceLinkObject();
      if (linkObject instanceof FLVariableSet)
      {
        return (FLVariableSet)linkModel.getSourceLinkObject();
      }
    }
    return null;
  }

  /**
   * Finds the fact variable a filter is attached to through the variable-filter arcrole; the first
   * one found wins.
   */
  public static FLFactVariable getParentFactVariable(FLFilter filter)
  {
    GNLLinkModelList linkModelList = filter.getParentsLinkModels(
        GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null,
        "http://xbrl.org/arcrole/2008/variable-filter", true);
    for (int a = 0; a < linkModelList.size(); a++)
    {
      GNLLinkModel linkModel = linkModelList.get(a);
      GNLLinkObject linkObject = linkModel.getSourceLinkObject();
      if (linkObject instanceof FLFactVariable)
      {
        return (FLFactVariable)linkModel.getSourceLinkObject();
      }
    }
    return null;
  }

  /**
   * Returns the first implementation linked from the function after resolving and ordering, or
   * null when none is linked.
   */
  public static FLCustomFunctionImplementation getCustomFunctionImplementation(
      FLFunction function)
  {
    GNLLinkModelList linkModelList = function
        .getCustomFunctionImplementationLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
    for (int a = 0; a < linkModelList.size(); a++)
    {
      GNLLinkModel linkModel = linkModelList.get(a);
      GNLLinkObject linkObject = linkModel.getDestinationLinkObject();
      if (linkObject instanceof FLCustomFunctionImplementation)
      {
        return (FLCustomFunctionImplementation)linkObject;
      }
    }
    return null;
  }

  /**
   * Formulas give their value expression, and existence and value assertions give their test. Any
   * other variable set gives null.
   */
  public static String getExpression(FLVariableSet variableSet)
  {
    switch (variableSet.getVariableSetType())
    {

    case FLVariableSet.VARIABLESET_TYPE_FORMULA:
      FLFormula formula = (FLFormula)variableSet;
      return formula.getValue();

    case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION:
      FLVariableSetAssertion vsAssertion = (FLVariableSetAssertion)variableSet;
      if (vsAssertion.getVariableSetAssertionType() == FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE)
      {
        FLExistenceAssertion existenceAssertion = (FLExistenceAssertion)vsAssertion;
        return existenceAssertion.getTest();

      }
      else if (vsAssertion.getVariableSetAssertionType() == FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_VALUE)
      {
        FLValueAssertion valueAssertion = (FLValueAssertion)vsAssertion;
        return valueAssertion.getTest();
      }
      break;
    }
    return null;
  }

  /**
   * Shorthand for the full overload without a handler.
   */
  public static String getExpressionVariableLabelReplaced(FLVariableSet variableSet,
      FormulaLinkModel formulaLinkModel, FormulaEditorView formulaEditor,
      String expression)
  {
    return getExpressionVariableLabelReplaced(variableSet, formulaLinkModel,
        formulaEditor, expression, null);
  }

  /**
   * Maps each fact variable's reference to the text getTargetConceptString builds for its concept,
   * using the input taxonomy set and view, and rewrites the expression with that table. Variables
   * with no single target concept keep their reference.
   */
  public static String getExpressionVariableLabelReplaced(FLVariableSet variableSet,
      FormulaLinkModel formulaLinkModel, FormulaEditorView formulaEditor,
      String expression, ExpressionVariableReplaceHandler handler)
  {
    Map replaceTable = new HashMap();
    GNLLinkModelList linkModelList = variableSet.getVariableLinkModels(
        GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
    for (int a = 0; a < linkModelList.size(); a++)
    {
      FLVariableSetLinkModel linkModel = (FLVariableSetLinkModel)linkModelList
          .get(a);
      if (!(linkModel.getDestinationLinkObject() instanceof FLFactVariable))
      {
        continue;
      }
      FLFactVariable factVariable = (FLFactVariable)linkModel
          .getDestinationLinkObject();
      String targetConceptLabel = getTargetConceptString(factVariable,
          formulaLinkModel.getInputTaxonomySet().getTaxonomySet(),
          formulaEditor, formulaEditor.getInputTaxonomyEditorView());
      if (targetConceptLabel != null)
      {
        // Keys are "$" plus the name as written with the variable set's linkbase prefix, so they
        // match references written with that same prefix.
        String qname = getQNameString(variableSet, linkModel.getName());
        replaceTable.put("$" + qname, targetConceptLabel);
      }
    }

    return getExpressionVariableLabelReplaced(expression, replaceTable, handler);

  }

  /**
   * Shorthand for the full overload without a handler.
   */
  public static String getExpressionVariableLabelReplaced(String src, Map labelTable)
  {
    return getExpressionVariableLabelReplaced(src, labelTable, null);
  }

  /**
   * Scans once: a '$' opens a reference that runs until the first character isNameChar rejects.
   * The whole reference, '$' included, is looked up in labelTable and replaced when found,
   * otherwise copied unchanged. For example, "$a + $b" with {"$a" to "Sales"} gives "Sales + $b".
   * The handler, if given, receives the same pieces in the same order as the returned string.
   */
  public static String getExpressionVariableLabelReplaced(String src, Map labelTable,
      ExpressionVariableReplaceHandler handler)
  {
    // Text without any '$' cannot hold a reference and is returned as is.
    if (src.indexOf('$') == -1)
    {
      return src;
    }
    int startPos = -1;

    StringBuffer buffer = new StringBuffer();

    int len = src.length();

    for (int a = 0; a < len; a++)
    {
      char chr = src.charAt(a);
      // startPos is -1 outside a reference and the index of the opening '$' inside one.
      if (startPos == -1)
      {
        if (chr == '$')
        {
          startPos = a;
        }
        else
        {
          buffer.append(chr);
          if (handler != null)
          {
            handler.appendOtherString(String.valueOf(chr));
          }
        }
      }
      else if (!XMLCharCheckUtils.isNameChar(chr))
      {
        // The substring keeps the '$', which is why the table keys start with '$'.
        String variableName = src.substring(startPos, a);
        String variableLabel = (String)labelTable.get(variableName);
        if (variableLabel != null)
        {
          buffer.append(variableLabel);
          if (handler != null)
          {
            handler.appendVariableLabel(variableLabel);
          }
        }
        else
        {
          buffer.append(variableName);
          if (handler != null)
          {
            handler.appendVariableName(variableName);
          }
        }
        // The character that ends a reference is always copied as plain text and never opens a new
        // reference.
        buffer.append(chr);
        if (handler != null)
        {
          handler.appendOtherString(String.valueOf(chr));
        }
        startPos = -1;
      }
    }

    // A reference running to the end of the text has no terminating character, so it is resolved
    // here after the loop.
    if (startPos != -1)
    {
      String variableName = src.substring(startPos);
      String variableLabel = (String)labelTable.get(variableName);
      if (variableLabel != null)
      {
        buffer.append(variableLabel);
        if (handler != null)
        {
          handler.appendVariableLabel(variableLabel);
        }
      }
      else
      {
        buffer.append(variableName);
        if (handler != null)
        {
          handler.appendVariableName(variableName);
        }
      }
    }

    return buffer.toString();
  }

  /**
   * In each editable user linkbase other than the first editable mapping linkbase, removes
   * isolated entries whose resource anchor is defined by a different locator. This leaves only the
   * entry on the defining locator for each resource. Entries whose anchor is not a resource anchor
   * are kept.
   */
  public static void removeIsolatedLocators(FormulaLinkbaseEditability editability)
  {
    List removeList = new ArrayList();
    XBRLDocumentList userLinkbases = editability.getUserLinkbases();
    for (int a = 0; a < userLinkbases.size(); a++)
    {
      Linkbase linkbase = (Linkbase)userLinkbases.get(a);
      if (!editability.isEditable(linkbase)
          || linkbase == editability.getFirstEditableMappingLinkbase())
      {
        continue;
      }
      XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
      for (int b = 0; b < xlinkDecls.size(); b++)
      {
        XLinkDecl xlinkDecl = xlinkDecls.get(b);
        IsolatedLinkInformationList infoList = xlinkDecl
            .getIsolatedLinkInformationList();
        // The list is reused for each declaration, so it is cleared before collecting that
        // declaration's entries.
        removeList.clear();
        for (int c = 0; c < infoList.size(); c++)
        {
          IsolatedLinkInformation info = infoList.get(c);
          Locator locator = info.getLocator();
          Anchor anchor = info.getAnchor();
          if (anchor instanceof ResourceAnchor)
          {
            ResourceAnchor res = (ResourceAnchor)anchor;
            // Identity comparison: an entry stays only if its locator is the very locator that
            // defines the resource.
            if (res.getDefinitionLocator() != locator)
            {
              removeList.add(info);
            }
          }
        }
        // Removal happens after the scan so the index loop over infoList is not changed while it
        // runs. A failure to remove one entry is ignored and the rest are still removed.
        for (int c = 0; c < removeList.size(); c++)
        {
          IsolatedLinkInformation info = (IsolatedLinkInformation)removeList
              .get(c);
          try
          {
            xlinkDecl.removeIsolatedLinkInformation(info);
          }
          catch (XBRLDataException e)
          {
          }
        }
      }
    }
  }

  /**
   * Lists instance names with the requested standard instances first, then each declared instance
   * name in order. Null names, repeats, and standard names whose flag is false are skipped. For
   * example, with input true and output false the standard output instance is left out even when
   * it is declared.
   */
  public static QName[] getInstanceQNames(FLFormulaLink formulaLink,
      boolean hasStandardInput, boolean hasStandardOutput)
  {
    List list = new ArrayList(5);
    if (hasStandardInput)
    {
      list.add(QNAME_STANDARD_INPUT_INSTANCE);
    }
    if (hasStandardOutput)
    {
      list.add(QNAME_STANDARD_OUTPUT_INSTANCE);
    }
    GNLLinkObjectList linkObjectList = formulaLink.getInstances();
    for (int a = 0; a < linkObjectList.size(); a++)
    {
      FLInstance instance = (FLInstance)linkObjectList.get(a);
      QName qname = instance.getName();
      // With the flag true the standard QName is already in the list, and the contains test then
      // keeps it from being added twice.
      if ((hasStandardInput || !isStandardInputInstance(qname))
          && (hasStandardOutput || !isStandardOutputInstance(qname))
          && qname != null && !list.contains(qname))
      {
        list.add(qname);
      }
    }
    return (QName[])list.toArray(new QName[list.size()]);
  }

  public static boolean isStandardInputInstance(QName qname)
  {
    return QNAME_STANDARD_INPUT_INSTANCE.equals(qname);
  }

  public static boolean isStandardOutputInstance(QName qname)
  {
    return QNAME_STANDARD_OUTPUT_INSTANCE.equals(qname);
  }

  /**
   * Returns the first instance whose name equals qname; qname must not be null because equals is
   * called on it.
   */
  public static FLInstance getInstanceByQName(FLFormulaLink formulaLink, QName qname)
  {
    GNLLinkObjectList linkObjectList = formulaLink.getInstances();
    for (int a = 0; a < linkObjectList.size(); a++)
    {
      FLInstance instance = (FLInstance)linkObjectList.get(a);
      QName instanceQName = instance.getName();
      if (qname.equals(instanceQName))
      {
        return instance;
      }
    }
    return null;
  }

  /**
   * True when at least one resolved parent arc uses the formula-instance arcrole, meaning some
   * resource points at this instance as its output.
   */
  public static boolean isOutputInstance(FLInstance instance)
  {
    GNLLinkModelList outputModelList =  instance.getParentsLinkModels(
        GNLLinkObject.FILTER_RESOLVING, null,
        "http://xbrl.org/arcrole/2010/formula-instance", true);
    if(outputModelList.size() > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Receives the pieces of a rewritten expression in output order, so joining all arguments gives
   * the returned string. Replaced references go to appendVariableLabel, unmatched ones to
   * appendVariableName, and all other text to appendOtherString one character at a time.
   */
  public interface ExpressionVariableReplaceHandler
  {
    public void appendVariableLabel(String str);

    public void appendVariableName(String str);

    public void appendOtherString(String str);
  }

  /**
   * Filters usable with getResources, each accepting link objects of one model type.
   */
  public static final GNLLinkObjectFilter FILTER_FILTER = new GNLLinkObjectFilter()
  {
    public boolean accept(GNLLinkObject linkObject)
    {
      return linkObject instanceof FLFilter;
    }
  };

  public static final GNLLinkObjectFilter FACT_VARIABLE_FILTER = new GNLLinkObjectFilter()
  {
    public boolean accept(GNLLinkObject linkObject)
    {
      return linkObject instanceof FLFactVariable;
    }
  };

  public static final GNLLinkObjectFilter GENERAL_VARIABLE_FILTER = new GNLLinkObjectFilter()
  {
    public boolean accept(GNLLinkObject linkObject)
    {
      return linkObject instanceof FLGeneralVariable;
    }
  };

  /**
   * Objects that are FLInstance are excluded even when they are also FLParameter, so instances are
   * not listed among parameters.
   */
  public static final GNLLinkObjectFilter PARAMETER_FILTER = new GNLLinkObjectFilter()
  {
    public boolean accept(GNLLinkObject linkObject)
    {
      return linkObject instanceof FLParameter && !(linkObject instanceof FLInstance);
    }
  };

  public static final GNLLinkObjectFilter CUSTOM_FUNCTION_FILTER = new GNLLinkObjectFilter()
  {
    public boolean accept(GNLLinkObject linkObject)
    {
      return linkObject instanceof FLFunction;
    }
  };

}
