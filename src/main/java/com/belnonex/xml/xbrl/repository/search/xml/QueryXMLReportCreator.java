/*
 * Builds an XML report as a DOM document from SQL-style queries run over taxonomy, instance and
 * CSV data. The constructor reads the layout from the taxonomy: the first presentation role ending
 * in /XMLReport yields a tree of element builders, each possibly carrying a query taken from a
 * reference part. QueryInit reference parts declare CSV files that are loaded as extra tables.
 * createXMLReport then sets up an SQLAccessor over the instance, taxonomy and CSV tables and lets
 * the root builder fill a new document. Each builder emits elements per query row, or groups its
 * children's output into one element.
 */
package com.belnonex.xml.xbrl.repository.search.xml;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.additional.util.SheetTable;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QueryXMLReportCreator {
  private QueryXMLReportBuilder reportBuilder;
  /**
   * Holds the CSV tables from QueryInit declarations; it is built once and shared by every report.
   */
  private SQLTableManager tableManager;

  public QueryXMLReportCreator(TaxonomySet taxonomySet) throws IOException {
    reportBuilder = createReportBuilder(taxonomySet);
    tableManager = createAdditionalTableManager(taxonomySet);
  }

  public Document createXMLReport(TaxonomySet taxonomySet) throws QueryParseException, QueryRuntimeException {
    return createDocument(taxonomySet, null, new XBRLQueryContext());
  }

  public Document createXMLReport(Instance instance) throws QueryParseException, QueryRuntimeException {
    return createDocument(instance.getTaxonomySet(), instance, new XBRLQueryContext());
  }

  /**
   * Returns null when the taxonomy had no usable /XMLReport role. The accessor combines the
   * instance's tables (when there is an instance), the taxonomy set's tables and the CSV tables;
   * each createXMLReport call uses a fresh XBRLQueryContext.
   */
  private Document createDocument(TaxonomySet taxonomySet, Instance instance, XBRLQueryContext context) throws QueryParseException, QueryRuntimeException {
    if (reportBuilder == null) {
      return null;
    }

    SQLAccessor sqlAccessor;
    if (instance == null) {
      sqlAccessor = new SQLAccessor(new CompositeSQLTableManager(new TaxonomySetSQLTableManager(taxonomySet), tableManager));
    } else {
      sqlAccessor = new SQLAccessor(new CompositeSQLTableManager(new InstanceSQLTableManager(instance), new CompositeSQLTableManager(new TaxonomySetSQLTableManager(taxonomySet), tableManager)));
    }
    Document doc = XMLUtils.createDocumentBuilder().newDocument();
    reportBuilder.build(doc, sqlAccessor, context);
    return doc;
  }

  private QueryXMLReportBuilder createReportBuilder(TaxonomySet taxonomySet) {
    List roles = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
    String role = null;
    // role is reset on each pass, so it ends non-null only when the loop broke on a role ending in
    // /XMLReport; only the first such role is used.
    for (int i = 0, len = roles.size(); i < len; i++) {
      role = (String) roles.get(i);
      if (role.endsWith("/XMLReport")) {
        break;
      }
      role = null;
    }
    if (role == null) {
      return null;
    }
    // Only the first root link under that role becomes the report root; any further roots are
    // ignored.
    LinkList linkList = taxonomySet.getRootPresentationLinks(role, null);
    if (linkList.size() == 0) {
      return null;
    }
    return buildReportBuilder(role, (RelationLink)linkList.get(0));
  }

  private QueryXMLReportBuilder buildReportBuilder(String role, RelationLink reportRootElement) {
    ElementDecl ele = (ElementDecl)reportRootElement.getAnchor();
    // The element name is prefix:name, or just name when the prefix is null or empty.
    String elementName = ele.getPrefix();
    if (elementName == null || elementName.length() == 0) {
      elementName = ele.getName();
    } else {
      elementName = elementName + ":" + ele.getName();
    }
    LinkModelList reflinklist = ele.getResourceLinkModels((short)5, ResourceLink.FILTER_RESOLVING, null, null);
    String query = null;
    // The query comes from the first reference part whose local name is Query in any letter case;
    // if there is none, the builder has no query.
    for (int i = 0, size = reflinklist.size(); i < size; i++) {
      ResourceLinkModel lmodel = (ResourceLinkModel) reflinklist.get(i);
      Reference reference = (Reference) lmodel.getResource();
      PartList partList = reference.getParts();
      for (int j = 0, len = partList.size(); j < len; j++) {
        Part part = partList.get(j);
        if ("Query".equalsIgnoreCase(part.getLocalName())) {
          String qry = part.getValue();
          query = qry;
          break;
        }
      }
      if (query != null) {
        break;
      }
    }
    QueryXMLReportBuilderBase builder = new QueryXMLReportBuilderBase(ele.getNamespace(), elementName, query);
    // Children follow this role's presentation order, and each one is built recursively into its
    // own subtree.
    LinkModelList relations = reportRootElement.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
    for (int i = 0, len = relations.size(); i < len; i++) {
      RelationLinkModel link = (RelationLinkModel)relations.get(i);
      QueryXMLReportBuilder childBuilder = buildReportBuilder(role, link.getChildRelationLink());
      if (childBuilder != null) {
        builder.addChild(childBuilder);
      }
    }
    return builder;
  }

  protected SQLTableManager createAdditionalTableManager(TaxonomySet taxonomySet) throws IOException {
    DefaultSQLTableManager sqlTableManager = new DefaultSQLTableManager();
    ReferenceLink refLink = taxonomySet.getReferenceLink();
    AnchorList sourceList = refLink.getAnchors();
    for (int i = 0, len = sourceList.size(); i < len; i++) {
      LinkModelList lmodelList = refLink.getResourceModels(sourceList.get(i), ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
      for (int j = 0, llen = lmodelList.size(); j < llen; j++) {
        ResourceLinkModel lmodel = (ResourceLinkModel) lmodelList.get(j);
        Reference reference = (Reference) lmodel.getResource();
        PartList partList = reference.getParts();
        for (int k = 0, plen = partList.size(); k < plen; k++) {
          Part part = partList.get(k);
          // Every reference resource of every anchor is scanned; only parts named exactly
          // QueryInit, matched case-sensitively, declare tables.
          if ("QueryInit".equals(part.getLocalName())) {
            String query = part.getValue();
            // The CSV path is resolved against the system id of the document that holds the
            // reference.
            SQLTable table = loadCsvTable(sqlTableManager, query, lmodel.getLinkInformation().getOwnerDocument().getSystemId());
            if (table != null) {
              sqlTableManager.addTable(table);
            }
          }
        }
      }
    }
    return sqlTableManager;
  }

  private SQLTable loadCsvTable(DefaultSQLTableManager tableManager, String commandString, String documentURI) throws IOException {
    String trimedCommand = commandString.trim();
    // Example: create csv table rates from "data/rates.csv" gives table rates and path
    // data/rates.csv. The keywords must be lower case, the table name must start with a letter,
    // and any other command returns null.
    Matcher m = Pattern.compile("create csv table\\s+([A-Za-z][A-Za-z0-9]*)\\s+from\\s+(.*)$").matcher(trimedCommand);
    if (m.matches()) {
      String tableName = m.group(1);
      String csvURI = m.group(2).trim();
      // Surrounding double quotes are stripped only when both ends have one.
      if (csvURI.startsWith("\"") && csvURI.endsWith("\"")) {
        csvURI = csvURI.substring(1, csvURI.length() - 1);
      }
      // A relative path is resolved and unescaped only when the base document is known; the result
      // is handed to FileReader as a file name.
      if (documentURI != null) {
        csvURI = URIUtils.toAbsoluteURIString(documentURI, csvURI);
        csvURI = URIUtils.getUnescapedSystemId(csvURI);
      }
      Sheet sheet = SheetParser.parseCSV(new FileReader(csvURI));
      try {
        return new SheetTable(tableName, sheet);
      } catch (Exception e) {
        // Failures while building the table are rethrown as IOException, keeping the original
        // cause.
        IOException ioe = new IOException("Load failed : " + e.getMessage());
        ioe.initCause(e);
        throw ioe;
      }
    }
    return null;
  }

  private interface QueryXMLReportBuilder {
    public Node build(Node parent, SQLAccessor sqlAccessor, XBRLQueryContext context) throws QueryParseException, QueryRuntimeException;
  }

  /**
   * One node of the report layout: an element name, an optional query, and child builders in
   * presentation order.
   */
  private static class QueryXMLReportBuilderBase implements QueryXMLReportBuilder {
    private List builders = new ArrayList(); // list of child QueryXMLReportBuilder
    private String namespace;
    private String elementName;
    private String query;

    QueryXMLReportBuilderBase(String namespace, String elementName, String query) {
      this.namespace = namespace;
      this.elementName = elementName;
      this.query = query;
    }

    public void addChild(QueryXMLReportBuilder builder) {
      builders.add(builder);
    }

    public Node build(Node parent, SQLAccessor sqlAccessor, XBRLQueryContext context) throws QueryParseException, QueryRuntimeException {
      // Works whether the parent is the document itself, as in the root call, or an element inside
      // it.
      Document doc = (parent.getNodeType() == Node.DOCUMENT_NODE) ? (Document) parent : parent.getOwnerDocument();
      Element ele;
      if (query != null) {
        XBRLResultSet rset = sqlAccessor.executeQuery(query, context);
        // Query with children: each result row makes one element, with column j feeding child
        // builder j. Example: rows (A,1) and (B,null) with two children give two elements, the
        // first holding both children and the second holding only child 0 with text B. Extra
        // columns or children are ignored, and the last element made, or null when there are no
        // rows, is returned.
        if (builders != null && !builders.isEmpty()) {
          Element result = null;
          while (rset.next()) {
            ele = doc.createElementNS(namespace, elementName);
            for (int j = 0, len2 = builders.size(); j < len2; j++) {
              if (j < rset.getColumnCount()) {
                String value = rset.getString(j);
                if (value != null) {
                  Node node = ((QueryXMLReportBuilder) builders.get(j)).build(ele, sqlAccessor, context);
                  // The column value is added as text only when the child returned an element; a
                  // child that returned null adds nothing.
                  if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                    ((Element)node).appendChild(doc.createTextNode(value));
                  }
                }
              }
            }
            // Row elements are appended even when no child produced anything.
            parent.appendChild(ele);
            result = ele;
          }
          return result;
        }
        // Query without children: only the first cell of the first row is used, and a missing row,
        // missing column or null value gives no element.
        if (rset.next()) {
          if (rset.getColumnCount() > 0) {
            String value = rset.getString(0);
            if (value != null) {
              ele = doc.createElementNS(namespace, elementName);
              ele.appendChild(doc.createTextNode(value));
              parent.appendChild(ele);
              return ele;
            }
          }
        }
        return null;
      }
      ele = doc.createElementNS(namespace, elementName);
      // Without a query, a leaf element is always appended empty, while a grouping element is
      // appended only if some child added content to it.
      if (builders == null || builders.isEmpty()) {
        parent.appendChild(ele);
        return ele;
      }
      for (int j = 0, len2 = builders.size(); j < len2; j++) {
        ((QueryXMLReportBuilder) builders.get(j)).build(ele, sqlAccessor, context);
      }
      if (ele.getFirstChild() != null) {
        parent.appendChild(ele);
        return ele;
      }
      return null;
    }
  }
}
