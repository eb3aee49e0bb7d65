package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EDGARManualValidatorV14 implements EDGARManualValidator {
  private static final HashSet uriBag;

  // field for EDGAR version 14 specific
  private List extensionSchemaList = null;
  private List extensionCalculationLinkbaseList = null;
  private List extensionPresentationLinkbaseList = null;
  private List extensionDefinitionLinkbaseList = null;
  private List extensionLabelLinkbaseList = null;
  private List extensionReferenceLinkbaseList = null;
  private List extensionUnspecifiedLinkbaseList = null;
  private SQLXBRLQuery query = null;

  /**
   * @edgarmanual.6.22 Supported Versions of XBRL Standard Taxonomies
   */
  private ERXL erxl;
  private String erxlLoadFailedMessage;
  private Set ignoreXBRLDocuments;

  // static
  private static final HashSet singleFactDeiNameSet;

  private List dimWarningList = new ArrayList();

  /**
   * Checks that every taxonomy document is supported and that no family mixes versions.
   * unsupportedFamilyList must be non-null and mutable because families with mixed versions are
   * appended to it. The extension lists and ignoreXBRLDocuments must be set before this is called.
   */
  private boolean checkEM_6_22(Instance instance, List unsupportedFamilyList) {
    boolean valid = true;

    // Without an ERXL the whole check is skipped and reports valid. The load failure is reported
    // only when a message was recorded, and at level 2 rather than the level 1 used for the other
    // errors here.
    if (erxl == null) {
      if (erxlLoadFailedMessage != null) {
        // failed to load erxl
        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
            erxlLoadFailedMessage, null, 2);
      }
      return true; // skipped.
    }

    // TreeMap, so version conflicts are reported in sorted family order. Each version list keeps
    // versions in the order they were first seen, with no duplicates.
    Map familyMap = new TreeMap(); // family, List(String) of versions

    // schemas
    XBRLDocumentList allSchemas =
        instance.getTaxonomySet().getAllSchemas();

    for (int i = 0, szi = allSchemas.size(); i < szi; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);

      if (!extensionSchemaList.contains(schema)
        && !ignoreXBRLDocuments.contains(schema)
        && !schema.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*")
        && !erxl.containsSystemId(schema.getSystemId())) {
        // ignores all schema files related with xbrl.org
        valid = false;
        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
            MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId())}),
            new XMLSchema[] {schema}, 1);
      }

      ERXLItem item = erxl.getItemBySystemId(schema.getSystemId());
      if (item != null && item.getFamily() != null && item.getVersion() != null) {
        List versionList = (List) familyMap.get(item.getFamily());
        if (versionList == null) {
          versionList = new ArrayList(5);
          familyMap.put(item.getFamily(), versionList);
        }
        if (!versionList.contains(item.getVersion())) { // If different versions of the same document, list those all in the map.
          versionList.add(item.getVersion());
        }
      }
    }

    // linkbases: presentation, calculation, definition, label, reference, unspecified
    short[] linkbaseTypeList = {1,
                                2,
                                3,
                                4,
                                5,
                                0};
    // This array runs parallel to linkbaseTypeList: index t pairs a linkbase type with its
    // extension list. Reordering one without the other checks linkbases against the wrong list.
    List[] extensionLinkbaseList =
        {extensionPresentationLinkbaseList,
         extensionCalculationLinkbaseList,
         extensionDefinitionLinkbaseList,
         extensionLabelLinkbaseList,
         extensionReferenceLinkbaseList,
         extensionUnspecifiedLinkbaseList};

    for (int t = 0, szt = linkbaseTypeList.length; t < szt; t++) {
      short linkbaseType = linkbaseTypeList[t];
      List publicLinkbaseList = extensionLinkbaseList[t];
      XBRLDocumentList allLinkbases =
        instance.getTaxonomySet().getAllLinkbases(linkbaseType);

      for (int i = 0, szi = allLinkbases.size(); i < szi; i++) {
        Linkbase linkbase = (Linkbase) allLinkbases.get(i);
        // Unlike schemas, linkbases get no xbrl.org exemption. They pass only if they are
        // extensions, ignored documents, or listed in the ERXL.
        if (!publicLinkbaseList.contains(linkbase)
          && !isAdditionalLinkbase(instance, linkbase)
          && !erxl.containsSystemId(linkbase.getSystemId())) {
            valid = false;
            reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
                MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
                    new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                new Object[] {linkbase}, 1);
        }

        ERXLItem item = erxl.getItemBySystemId(linkbase.getSystemId());
        if (item != null && item.getFamily() != null && item.getVersion() != null) {
          List versionList = (List) familyMap.get(item.getFamily());
          if (versionList == null) {
            versionList = new ArrayList(5);
            familyMap.put(item.getFamily(), versionList);
          }
          if (!versionList.contains(item.getVersion())) { // If different versions of the same document, list those all in the map.
            versionList.add(item.getVersion());
          }
        }
      }
    }

    Set familyKeys = familyMap.keySet();
    for ( Iterator iter = familyKeys.iterator();  iter.hasNext(); ) {
      String family = (String) iter.next();
      List versionList = (List) familyMap.get(family);
      // Any family found with two or more versions fails. For example, versions v1 then v2 produce
      // the text "v1, v2".
      if (versionList.size() > 1) { // If different versions of the same document, report errors.
        valid = false;

        // If version inconsistency error occurs, then added Family name to the list.
        unsupportedFamilyList.add(family);

        StringBuffer versionStr = new StringBuffer();
        for (int i = 0, szi = versionList.size(); i < szi; i++) {
          String version = (String) versionList.get(i);
          if (i > 0) versionStr.append(", ");
          versionStr.append(version);
        }

        reportError("6.22", "Supported Versions of XBRL Standard Taxonomies",
            MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
                new String[] {family, versionStr.toString()}),
                null ,
                1);
      }
    }

    return valid;
  }

  /**
   * Returns null when the taxonomy set is not dimensional, and also when creating the instance
   * throws. Callers cannot tell these two cases apart.
   */
  private DimensionalInstance getDimensionalInstance(Instance instance)  {
    DimensionalInstance dInst = null;

    if ( !DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
      return null;
    }

    // dimWarningList holds only warnings from the most recent call. Only warnings with code 769
    // are kept. Errors, fatal errors and messages are discarded.
    dimWarningList.clear();  // clear
    try  {
        XBRLDimensionProcessor p = new XBRLDimensionProcessor();
        p.setErrorHandler(new XBRLDimensionErrorHandler() {
          public void warning(XBRLDimensionException exception) {
            if (exception.getCode() == 769) {
              dimWarningList.add(exception);
            }
          }

          public void error(XBRLDimensionException exception) {}

          public void fatalError(XBRLDimensionException exception) {}

          public void message(String msg) {}
        });
        dInst = p.createDimensionalInstance(instance);
    } catch (Exception e)  {
        // do nothing; the result stays null.
    }

    return dInst;
  }

  private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
    return extensionSchemaList.contains(schema);
  }

  private List getExtensionSchemas(Instance instance) {
    return extensionSchemaList;
  }

  private List getExtensionLinkbases(short linkbaseType, Instance instance) {
    List result = extensionLabelLinkbaseList;
    switch (linkbaseType) {
      case 5: // reference linkbase
        result = extensionReferenceLinkbaseList;
        break;
    }
    return result;
  }

  /**
   * Collects schemas that have a target namespace, where that namespace is not in uriBag and the
   * schema is not an extension schema.
   */
  private List getPublicSchema(Instance instance) {
    List extSchemas = getExtensionSchemas(instance);
    List result = new ArrayList();
    XBRLDocumentList allSchemas =
      instance.getTaxonomySet().getAllSchemas();
    for (int i = 0, szi = allSchemas.size(); i < szi; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);
      String tns = schema.getTargetNamespace();
      if (tns != null && !isXBRLPublicURI(tns) && !extSchemas.contains(schema)) {
        result.add(schema);
      }
    }
    return result;
  }

  private boolean isXBRLPublicURI(String namespace) {
    return uriBag.contains(namespace);
  }

  /**
   * A prefix match, so any path under this base counts. A null namespace gives false.
   */
  private boolean isUsTypeURI(String namespace) {
    return namespace != null
        && namespace.startsWith("http://xbrl.us/us-types/");  // expected start of string
  }

  private boolean isUsDeiURI(String namespace) {
    return namespace != null
        && namespace.startsWith("http://xbrl.us/dei/");  // expected start of string
  }

  /**
   * Falls back to the expanded name when there is no prefix. A null local name becomes an empty
   * string.
   */
  private String getElementDeclQName(ElementDecl ed) {
    String p = ed.getPrefix();
    if (p == null || p.length() == 0) return ed.toString(); // use expanded name.
    return p + ":" + StringUtils.getNonNullString(ed.getName());
  }

  /**
   * Parse and runtime failures are printed and turned into a null result, so callers must handle
   * null.
   */
  private XBRLResultSet executeQuery(String q) {
    try {
      return query.execute(q);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }
    return null;
  }

  private XBRLResultSet executeQueryWithWhere(String q,
                                              XBRLResultSet row) {
    return executeQueryWithWhere(q, null, row, null);
  }

  /**
   * Builds "q where col = value and ...", one term per column of the row. For example, column a
   * holding BigDecimal 5 and column b holding "x" give "q where a = 5 and b = 'x'". Columns with a
   * numeric value are written unquoted. A null string becomes ''. wh, if given, is appended with "
   * and ".
   */
  private XBRLResultSet executeQueryWithWhere(String q,
                                              String wh,
                                              XBRLResultSet row,
                                              Set excludenames) {
    XBRLResultSetEx maybeEx = (row instanceof XBRLResultSetEx)
                            ? (XBRLResultSetEx) row : null;

    StringBuffer sb = new StringBuffer(q);
    sb.append(" where ");
    boolean hasNext = false;
    for (int i = 0, szi = row.getColumnCount(); i < szi; i++) {
      // Column names are lower-cased before the lookup, so excludenames must hold lower-case
      // names.
      if (excludenames == null
        || !excludenames.contains(row.getColumn(i).getName().toLowerCase())) {
        if (hasNext) {
          sb.append(" and ");
        } else {
          hasNext = true;
        }
        sb.append(row.getColumn(i).getName());
        if (maybeEx != null && maybeEx.getBigDecimal(i) != null) {
          sb.append(" = ");
          sb.append(maybeEx.getBigDecimal(i).toString());
        } else {
          sb.append(" = '");
          if (row.getString(i) != null) sb.append(row.getString(i));
          sb.append("'");
        }
      }
    }
    if (wh != null) {
      sb.append(" and ");
      sb.append(wh);
    }
    return executeQuery(sb.toString());
  }

  /**
   * Failures are only printed, so a view that failed to be created goes unnoticed by the caller.
   */
  private void createView(String name, String queryString) {
    try {
      query.createView(name, queryString, false);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }
  }

  private boolean isItemType(String ns, String name,
                             String primaryNs, String primaryName) {
    return XWandUtils.s_equals(primaryNs, ns)
        && XWandUtils.s_equals(primaryName, name);
  }

  private boolean isItemType(ElementDecl ed, String ns, String name) {
    return ns.equals(ed.getTypeNamespaceURI())
      && name.equals(ed.getTypeLocalName());
  }

  /**
   * Walks the type chain from the element's own type up through its base types. It returns true at
   * the first type matching ns and name. It returns false when the chain ends or a base type
   * cannot be resolved.
   */
  private boolean isRestrictedItemType(ElementDecl ed,
                                       String ns,
                                       String name) {
    if (isItemType(ed, ns, name)) return true;
    ContentType ct = XWandUtils.getContentType(ed);
    if (ct == null) return false;
    do {
      // Each content type is compared using the target namespace of its including schema.
      if (isItemType(ct.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                          ct.getName(), ns, name)) return true;
      if (ct.getBaseNamespaceURI() != null && ct.getBaseLocalName() != null) {
        ct = XWandUtils.getContentType(ed.getOwnerXMLSchema()
                                    .getOwnerTaxonomySet(),
                                ct.getBaseNamespaceURI(),
                                ct.getBaseLocalName());
        if (ct == null) return false;
      } else {
        break;
      }
    } while (true);
    return false;
  }

  /**
   * Finds the arc by identity (==), not by equality. Returns null when no link information in the
   * owning declaration holds this arc.
   */
  private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInfoList = arc.getOwnerXLinkDecl()
                                            .getLinkInformationList();
        LinkModel lmodel = null;

        for (int i=0, szi=linkInfoList.size(); i<szi; i++) {
            LinkInformation linkInfo = linkInfoList.get(i);
            if (linkInfo.getArc() == arc) {
                lmodel = linkInfo.getOwnerLinkModel();
                break;
            }
        }
        return lmodel;
    }

  private boolean isAdditionalLinkbase(Instance instance, Linkbase linkbase) {
    return ignoreXBRLDocuments.contains(linkbase);
  }

  public String getVersion() {
    return "14";
  }

  public String getDocumentLocation() {
    return "http://www.sec.gov/info/edgar/edgarfm-vol2-v14.pdf";
  }

  public static Context getRequiredContext(Instance instance) {
    return getRequiredContext(instance, true);
  }

  /**
   * Returns the context of the first single-fact DEI item, taking items in the order the list
   * returns them. When checkSD is true, contexts whose segment or scenario has child elements are
   * skipped. Returns null when no item qualifies.
   */
  public static Context getRequiredContext(Instance instance, boolean checkSD) {
    InstanceElementList il =
        instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
          public boolean accept(InstanceElement element) {
            if (element instanceof Item) {
              Item item = (Item) element;
              return singleFactDeiNameSet.contains(
                     item.getElementDecl().getName()) && item.getContext() != null;
            } else {
              return false;
            }
          }
        });

    if (il.size() > 0) {
      for (int i = 0, szi = il.size(); i < szi; i++) {
        Context context = ((Item) il.get(i)).getContext();
        if (!checkSD) return context;
        if ((context.getEntity().getSegment() != null
            && context.getEntity().getSegment().getSegmentElements()
               .getFirstChild() != null)
            || (context.getScenario() != null
            && context.getScenario().getScenarioElements()
               .getFirstChild() != null)) {
          continue;
        } else {
          return context;
        }
      }
      return null;
    } else {
      return null;
    }
  }

  /**
   * A null context matches items in any context. Only the value of the first matching item is
   * returned.
   */
  private static String getFactValue(Instance instance, final Context context, final String name) {
    InstanceElementList il =
        instance.getDescendantsAndSelf(
        new InstanceElementFilter() {
          public boolean accept(InstanceElement element) {
            if (element instanceof Item) {
              Item item = (Item) element;
              return name.equals(item.getElementDecl().getName())
                  && (context == null
                      || item.getContext().s_equals(context));
            } else {
              return false;
            }
          }
         });

    if (il.size() > 0) {
      return ((Item) il.get(0)).getSpecifiedValue();
    }
    return null;
  }

  public static String getRegistrantName(Instance instance, Context context) {
    return getFactValue(instance, context, "EntityRegistrantName");
  }

  public static String getDocumentType(Instance instance, Context context) {
    return getFactValue(instance, context, "DocumentType");
  }

  public static String getDocumentPeriodEndDate(Instance instance, Context context) {
    return getFactValue(instance, context, "DocumentPeriodEndDate");
  }

  /**
   * Drops link models whose owning document is in the ignore set, then delegates. The
   * resource-list overload passes through unfiltered.
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set ignoreLinkbaseSet;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set ignoreLinkbaseSet,
                           ResourceLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public ResourceList filter(ResourceLink rl,
                               Anchor linkFrom,
                               ResourceList from,
                               String linkFinder,
                               String arcroleFinder) {
      return delegate.filter(rl, linkFrom, from, linkFinder, arcroleFinder);
    }

    public LinkModelList filter(LinkModelList llist,
                                String linkFinder,
                                String arcroleFinder) {
      LinkModelListImpl filterLList = new LinkModelListImpl(llist.size());
      for (int i=0, szi=llist.size(); i<szi; i++) {
        LinkModel l = llist.get(i);
        if (!ignoreLinkbaseSet.contains(l.getLinkInformation()
                                         .getOwnerDocument())) {
          filterLList.add(l);
        }
      }
      return delegate.filter(filterLList, linkFinder, arcroleFinder);
    }
  }

  /**
   * Drops link models whose owning document is in the ignore set, then delegates. The two LinkList
   * overloads pass through unfiltered.
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set ignoreLinkbaseSet;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set ignoreLinkbaseSet,
                               RelationLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public LinkModelList filter(LinkModelList llist,
                                String linkFinder,
                                String arcroleFinder) {
      LinkModelListImpl filterLList = new LinkModelListImpl(llist.size());
      for (int i=0, szi=llist.size(); i<szi; i++) {
        LinkModel l = llist.get(i);
        if (!ignoreLinkbaseSet.contains(l.getLinkInformation()
                                         .getOwnerDocument())) {
          filterLList.add(l);
        }
      }
      return delegate.filter(filterLList, linkFinder, arcroleFinder);
    }

    public LinkList filter(RelationLink rl,
                           LinkList from,
                           String linkFinder,
                           String arcroleFinder) {
      return delegate.filter(rl, from, linkFinder, arcroleFinder);
    }

    public LinkList filter(LinkList llist,
                           RelationLink rl,
                           String linkFinder,
                           String arcroleFinder) {
      return delegate.filter(llist, rl, linkFinder, arcroleFinder);
    }
  }

  /**
   * Writes every report to standard error with a severity prefix. Nothing is thrown or collected.
   */
  static class DefaultValidationHandler
      implements EDGARManualValidationHandler {

    private void msgOut(String msg) {
      System.err.println(msg);
    }

    public void fatalError(EDGARManualValidationException e) {
      msgOut("[Fatal Error] " + e.getMessage());
    }

    public void error(EDGARManualValidationException e) {
      msgOut("[Error] " + e.getMessage());
    }

    public void warning(EDGARManualValidationException e) {
      msgOut("[Warning] " + e.getMessage());
    }

    public void message(EDGARManualValidationException e) {
      msgOut("[Message] " + e.getMessage());
    }
  }

}
