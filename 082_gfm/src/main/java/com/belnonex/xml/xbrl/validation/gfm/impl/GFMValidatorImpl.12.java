package com.belnonex.xml.xbrl.validation.gfm.impl;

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
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.StandardTaxonomyManager;
import com.belnonex.xml.xbrl.validation.gfm.SubmittedDocumentRecognizer;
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
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GFMValidatorImpl implements GFMValidator {
  private static final HashSet uriBag;

  private List extensionSchemaList = null;

  private List extensionLabelLinkbaseList = null;
  private List extensionReferenceLinkbaseList = null;

  private GFMValidationOption option;

  private SQLXBRLQuery query = null;

  /**
   * Returns null when the taxonomy set is not dimensional or when building the dimensional
   * instance throws. dimWarningList is cleared on every dimensional call, so it holds warnings
   * from the latest instance only.
   */
  private DimensionalInstance getDimensionalInstance(Instance instance) {
    if (DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) {
      dimWarningList.clear();

      DimensionalInstance ins = null;

      try {
        XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
        // Errors, fatal errors and messages are dropped here; only code-769 warnings reach
        // dimWarningList.
        dimProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {
          public void error(XBRLDimensionException e) {
          }

          public void fatalError(XBRLDimensionException e) {
          }

          public void message(String message) {
          }

          // Only warnings with code 769 are collected
          public void warning(XBRLDimensionException e) {
            if (e.getCode() == 769)
              dimWarningList.add(e);
          }
        });
        // If this throws, ins stays null and null is returned.
        ins = dimProcessor.createDimensionalInstance(instance);
      } catch (Exception e) {
      }

      return ins;
    }

    return null;
  }

  /**
   * Returns whether the given schema is an extension schema.
   *
   * @param schema    the schema to check
   * @param targetDoc the instance
   * @return true if the schema is an extension schema
   */
  private boolean isExtensionSchema(XMLSchema schema, Instance targetDoc) {
    // extensionSchemaList starts null and must be assigned before this is called.
    return extensionSchemaList.contains(schema);
  }

  private List getExtensionSchemas(Instance targetDoc) {
    return extensionSchemaList;
  }

  // Link type 5 uses the reference linkbase list; all others the label linkbase list
  private List getExtensionLinkbases(short linkType, Instance targetDoc) {
    // Returns whichever list field is selected, which is null until that field is assigned.
    List linkbaseList = null;

    switch (linkType) {
      case 5:
        linkbaseList = extensionReferenceLinkbaseList;
        break;
      default:
        linkbaseList = extensionLabelLinkbaseList;
    }

    return linkbaseList;
  }

  private List getPublicSchema(Instance targetDoc) {
    List pubSchemaList = new ArrayList();
    List extSchemaList = getExtensionSchemas(targetDoc);
    TaxonomySet taxonomy = targetDoc.getTaxonomySet();
    XBRLDocumentList allSchemas = taxonomy.getAllSchemas();
    int size = allSchemas.size();

    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)allSchemas.get(i);
      String targetNamespace = schema.getTargetNamespace();

      // Schemas without a target namespace are never included. A schema is kept only when its
      // namespace is not in uriBag and it is not an extension schema.
      if (targetNamespace != null
          && !isXBRLPublicURI(targetNamespace) && !extSchemaList.contains(schema)) {
        pubSchemaList.add(schema);
      }
    }

    return pubSchemaList;
  }

  /**
   * Returns whether the given URI is one of the XBRL public schema URIs.
   *
   * @param uri uri
   * @return true if the URI is an XBRL public schema URI
   */
  private boolean isXBRLPublicURI(String uri) {
    return uriBag.contains(uri);
  }

  /**
   * Returns whether the given URI is the non-numeric type URI.
   *
   * @param typeURI the type namespace URI
   * @return true if the URI is the non-numeric type URI
   */
  private boolean isNonnumTypeURI(String typeURI) {
    // A null URI gives false.
    return (typeURI != null)
         ? typeURI.equals("http://www.xbrl.org/dtr/type/non-numeric") : false;
  }

  private String getElementDeclQName(ElementDecl elemDecl) {
    String prefix = elemDecl.getPrefix();
    // Gives "prefix:name" when the prefix is non-empty, and otherwise the declaration's own
    // toString().
    return ((prefix != null) && (prefix.length() != 0))
           ? (prefix + ":" + StringUtils.getNonNullString(elemDecl.getName()))
           : elemDecl.toString();
  }

  /**
   * Executes the given query.
   *
   * @param sqlQuery the query string
   * @return the result set, or null if the query failed
   */
  private XBRLResultSet executeQuery(String sqlQuery) {
    // On a parse or runtime failure the stack trace is printed and null is returned, so callers
    // must check for null.
    try {
      return query.execute(sqlQuery);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }

    return null;
  }

  private XBRLResultSet executeQueryWithWhere(String sqlQuery, XBRLResultSet result) {
    return executeQueryWithWhere(sqlQuery, null, result, null);
  }

  // Appends a where clause matching every column value of the current row,
  // skipping columns in ignoreColumnSet
  private XBRLResultSet executeQueryWithWhere(String sqlQuery,
                                              String addQuery,
                                              XBRLResultSet result,
                                              Set ignoreColumnSet) {
    // Builds "sqlQuery where c1 = v1 and c2 = 'v2' ..." from the current row of result. For
    // example, columns amount (BigDecimal 10) and name ("O'Neil") give " where amount = 10 and
    // name = 'O''Neil'". Values with a non-null BigDecimal are written bare; every other value is
    // quoted, and a null string becomes ''.
    XBRLResultSetEx resultEx = (result instanceof XBRLResultSetEx)
                               ? (XBRLResultSetEx)result : null;
    StringBuffer buf = new StringBuffer(sqlQuery);
    buf.append(" where ");

    boolean isFirst = false;
    int count = result.getColumnCount();

    for (int i = 0; i < count; i++) {
      // Column names are lowercased before the lookup, so ignoreColumnSet must hold lowercase
      // names.
      if ((ignoreColumnSet != null)
            && ignoreColumnSet.contains(result.getColumn(i).getName().toLowerCase())) {
        continue;
      }

      // isFirst is set once the first condition is written, so every later condition is preceded
      // by " and ".
      if (isFirst != false) {
        buf.append(" and ");
      } else {
        isFirst = true;
      }

      buf.append(result.getColumn(i).getName());

      if ((resultEx != null)
            && (resultEx.getBigDecimal(i) != null)) {
        buf.append(" = ");
        buf.append(resultEx.getBigDecimal(i).toString());
      } else {
        buf.append(" = '");

        if (result.getString(i) != null) {
          appendQuotedLiteralBody(buf, result.getString(i));
        }

        buf.append("'");
      }
    }

    if (addQuery != null) {
      buf.append(" and ");
      buf.append(addQuery);
    }

    return executeQuery(buf.toString());
  }

  // Appends a value inside a single-quoted string literal, doubling quotes
  private static void appendQuotedLiteralBody(StringBuffer buf, String value) {
    for (int j = 0, len = value.length(); j < len; j++) {
      char c = value.charAt(j);

      if (c == '\'') {
        buf.append('\'');
      }

      buf.append(c);
    }
  }

  /**
   * Failures are printed and not passed on, so the caller cannot tell whether the view exists.
   */
  private void createView(String viewName, String sqlQuery) {
    try {
      query.createView(viewName, sqlQuery, false);
    } catch (QueryParseException e) {
      e.printStackTrace();
    } catch (QueryRuntimeException e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares an item type name with the expected one.
   *
   * @param itemNamespaceURI       namespace URI of the item type
   * @param itemLocalName          local name of the item type
   * @param namespaceURIOfItemType expected namespace URI
   * @param localNameOfImteType    expected local name
   * @return true if both names match
   */
  private boolean isItemType(String itemNamespaceURI,
                             String itemLocalName,
                             String namespaceURIOfItemType,
                             String localNameOfImteType) {
    return (XWandUtils.s_equals(namespaceURIOfItemType, itemNamespaceURI)
          && XWandUtils.s_equals(localNameOfImteType, itemLocalName));
  }

  /**
   * Returns whether the element declaration has the given type.
   *
   * @param elemDecl               the element declaration
   * @param namespaceURIOfItemType namespace URI of the type
   * @param localNameOfItemType    local name of the type
   * @return true if the type matches
   */
  private boolean isItemType(ElementDecl elemDecl,
                             String namespaceURIOfItemType,
                             String localNameOfItemType) {
    // namespaceURIOfItemType and localNameOfItemType must be non-null, since equals is called on
    // them.
    return ((namespaceURIOfItemType.equals(elemDecl.getTypeNamespaceURI()))
          && (localNameOfItemType.equals(elemDecl.getTypeLocalName())));
  }

  /**
   * Returns whether the element declaration has the given type or a type
   * derived from it.
   *
   * @param elemDecl               the element declaration
   * @param namespaceURIOfItemType namespace URI of the type
   * @param localNameOfItemType    local name of the type
   * @return true if the type or one of its base types matches
   */
  private boolean isRestrictedItemType(ElementDecl elemDecl,
                                       String namespaceURIOfItemType,
                                       String localNameOfItemType) {
    if (isItemType(elemDecl, namespaceURIOfItemType, localNameOfItemType)) {
      return true;
    }

    ContentType t = XWandUtils.getContentType(elemDecl);

    if (t == null) {
      return false;
    }

    // Walks the chain of base types until a name matches. The namespace compared is the one of the
    // including schema. The walk ends with false when a type has no base name or the base cannot
    // be resolved in the taxonomy set.
    do {
      if (isItemType(t.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                     t.getName(), namespaceURIOfItemType,
                     localNameOfItemType)) {
        return true;
      }

      if ((t.getBaseNamespaceURI() != null) && (t.getBaseLocalName() != null)) {
        t = XWandUtils.getContentType(elemDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                                      t.getBaseNamespaceURI(),
                                      t.getBaseLocalName());
      } else {
        return false;
      }
    } while (t != null);

    return false;
  }

  /**
   * Returns the link model that holds the given arc.
   *
   * @param arc the arc
   * @return the <code>LinkModel</code>, or null if none is found
   */
  private LinkModel getLinkModelFromArc(Arc arc) {
    LinkInformationList linkInfoList
      = arc.getOwnerXLinkDecl().getLinkInformationList();
    int count = linkInfoList.size();

    for (int i = 0; i < count; i++) {
      LinkInformation linkInfo = linkInfoList.get(i);

      // Matches by identity, so only the LinkInformation holding this very Arc object counts. The
      // first match wins.
      if (linkInfo.getArc() == arc) {
        return linkInfo.getOwnerLinkModel();
      }
    }

    return null;
  }

  private boolean isStandardTaxonomyManagerSpecified() {
    return (option.getStandardTaxonomyManager() != null);
  }

  private List dimWarningList = new ArrayList();

  public String getVersion() {
    return "Draft";
  }

  /**
   * Wraps an optional StandardTaxonomyManager and answers true first for the xbrl.org pattern. A
   * null argument is always false.
   */
  private static final class InternalStandardTaxonomyManager implements StandardTaxonomyManager {
    private StandardTaxonomyManager manager;

    public StandardTaxonomyManager getStandardTaxonomyManager() {
      return manager;
    }

    public void setStandardTaxonomyManager(StandardTaxonomyManager manager) {
      this.manager = manager;
    }

    public boolean isStandardTaxonomySystemId(String loc) {
      if (loc == null) {
        return false;
      }

      if (loc.matches("http://([^/]*\\.)xbrl\\.org/.*")) {
        return true;
      }

      return (manager != null)
             ? manager.isStandardTaxonomySystemId(loc) : false;
    }

    public boolean isStandardTaxonomyTargetNamespace(String ns) {
      if (ns == null) {
        return false;
      }

      if (ns.matches("http://([^/]*\\.)xbrl\\.org/.*")) {
        return true;
      }

      return (manager != null)
             ? manager.isStandardTaxonomyTargetNamespace(ns) : false;
    }

    /**
     * There is no built-in pattern here, so without a wrapped manager every location is refused.
     */
    public boolean isAllowedSystemIdToBeIncludedInDTS(String loc) {
      if (loc == null) {
        return false;
      }

      return (manager != null)
             ? manager.isAllowedSystemIdToBeIncludedInDTS(loc) : false;
    }
  }

  private static class DefaultSubmittedDocumentRecognizer
    implements SubmittedDocumentRecognizer {
    /**
     * A taxonomy document counts as submitted when its escaped absolute URI starts with the folder
     * path of the instance. An instance without a system id yields an empty array. Documents are
     * collected in the order below, and repeats are skipped.
     */
    public XBRLDocument[] getSubmittedXBRLDocuments(Instance instance) {
      String systemId = instance.getSystemId();

      if (systemId == null) {
        return new XBRLDocument[0];
      }

      String baseURI
        = URIUtils.getFolderPath(URIUtils.toEscapedAbsoluteURIStringNE(URIUtils
                                                                       .getUnescapedSystemId(systemId)));
      List list = new ArrayList();
      TaxonomySet tas = instance.getTaxonomySet();
      addSubmittedDocuments(tas.getAllSchemas(), list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 2),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 3),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 4),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 1),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 5),
                            list, baseURI);
      addSubmittedDocuments(tas.getAllLinkbases((short) 0),
                            list, baseURI);

      return (XBRLDocument[])list.toArray(new XBRLDocument[list.size()]);
    }

    private void addSubmittedDocuments(XBRLDocumentList documentList,
                                       List documents,
                                       String baseURI) {
      for (int i = 0, size = documentList.size(); i < size; i++) {
        XBRLDocument document = documentList.get(i);
        String systemId = document.getSystemId();

        // Documents without a system id are never included.
        if ((systemId != null)
              && URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getUnescapedSystemId(systemId))
                .startsWith(baseURI) && !documents.contains(document)) {
          documents.add(document);
        }
      }
    }
  }

  /**
   * Drops link models whose owning document is in ignoreLinkbaseSet, then hands the rest to the
   * delegate. Resource-level filtering goes straight to the delegate.
   */
  private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
    private Set ignoreLinkbaseSet;
    private ResourceLinkFilter delegate;

    ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public ResourceList filter(ResourceLink resourceLink, Anchor anchor,
                               ResourceList list, String arcRole,
                               String linkRole) {
      return delegate.filter(resourceLink, anchor, list, arcRole, linkRole);
    }

    public LinkModelList filter(LinkModelList modelList, String arcRole,
                                String linkRole) {
      LinkModelListImpl filteredList = new LinkModelListImpl(modelList.size());

      for (int i = 0, size = modelList.size(); i < size; i++) {
        LinkModel model = modelList.get(i);

        if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                                             .getOwnerDocument())) {
          filteredList.add(model);
        }
      }

      return delegate.filter(filteredList, arcRole, linkRole);
    }
  }

  /**
   * Same rule as ResourceLinkFilterImpl: link models from ignored documents are removed before
   * delegating, and the link-level overloads pass through unchanged.
   */
  private static class RelationLinkFilterImpl implements RelationLinkFilter {
    private Set ignoreLinkbaseSet;
    private RelationLinkFilter delegate;

    RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate) {
      this.ignoreLinkbaseSet = ignoreLinkbaseSet;
      this.delegate = delegate;
    }

    public LinkModelList filter(LinkModelList modelList, String arcRole,
                                String linkRole) {
      LinkModelListImpl filteredList = new LinkModelListImpl(modelList.size());

      for (int i = 0, size = modelList.size(); i < size; i++) {
        LinkModel model = modelList.get(i);

        if (!ignoreLinkbaseSet.contains(model.getLinkInformation()
                                             .getOwnerDocument())) {
          filteredList.add(model);
        }
      }

      return delegate.filter(filteredList, arcRole, linkRole);
    }

    public LinkList filter(RelationLink link, LinkList list, String arcRole,
                           String linkRole) {
      return delegate.filter(link, list, arcRole, linkRole);
    }

    public LinkList filter(LinkList list, RelationLink link, String arcRole,
                           String linkRole) {
      return delegate.filter(list, link, arcRole, linkRole);
    }
  }

  /**
   * Only writes each report to standard error with a severity prefix; it never throws.
   */
  static class DefaultValidationHandler implements GFMValidationHandler {
    private void msgOut(String message) {
      System.err.println(message);
    }

    public void fatalError(GFMValidationException e) {
      msgOut("[Fatal Error] " + e.getMessage());
    }

    public void error(GFMValidationException e) {
      msgOut("[Error] " + e.getMessage());
    }

    public void warning(GFMValidationException e) {
      msgOut("[Warning] " + e.getMessage());
    }

    public void message(GFMValidationException e) {
      msgOut("[Message] " + e.getMessage());
    }
  }
}
