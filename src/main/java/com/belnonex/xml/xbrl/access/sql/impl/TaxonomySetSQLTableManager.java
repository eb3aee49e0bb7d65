/*
 * Presents a taxonomy set as a fixed catalogue of named, read-only SQL-style tables, each pairing
 * a column map with a source of row objects. The constructor builds every table once and registers
 * it in a name-keyed map, and getTable later finds it by lower-cased name. Element, role type and
 * arcrole type rows come from schema iterators that walk all schemas of the set except the XBRL
 * base schemas listed in ignoreSchema. Label, reference, relationship and generic tables draw
 * their rows from iterator factories created over the same taxonomy set. The inner table classes
 * read the outer taxonomySet field, so it must be set before any table is built.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.TableColumnDelegate;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.column.ArcroleColumn;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceContentColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceLabelColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceLinkbaseSystemIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceQNameColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceRoleColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceXLinkDeclColumn;
import com.belnonex.xml.xbrl.access.sql.column.DestResourceXMLColumn;
import com.belnonex.xml.xbrl.access.sql.column.GenericLabelColumn;
import com.belnonex.xml.xbrl.access.sql.column.GenericLabelLanguageColumn;
import com.belnonex.xml.xbrl.access.sql.column.GenericLabelRoleColumn;
import com.belnonex.xml.xbrl.access.sql.column.LinkbaseSystemIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.OrderColumn;
import com.belnonex.xml.xbrl.access.sql.column.PreferredLabelColumn;
import com.belnonex.xml.xbrl.access.sql.column.PriorityColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceContentColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceLabelColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceLinkbaseSystemIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceQNameColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceRoleColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceXLinkDeclColumn;
import com.belnonex.xml.xbrl.access.sql.column.SrcResourceXMLColumn;
import com.belnonex.xml.xbrl.access.sql.column.UseColumn;
import com.belnonex.xml.xbrl.access.sql.column.WeightColumn;
import com.belnonex.xml.xbrl.access.sql.column.XLinkRoleColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ClosedColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextElementColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.TargetRoleColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.UsableColumn;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TaxonomySetSQLTableManager implements SQLTableManager {

  /**
   * Lower-case table names used as keys in tableMap. Because getTable lowercases its argument
   * first, a key stored with any upper-case letter could never be found.
   */
  public static final String TABLE_ELEMENT = "element";

  public static final String TABLE_LABEL = "label";

  public static final String TABLE_REFERENCE = "reference";

  public static final String TABLE_PRESENTATION = "presentation";

  public static final String TABLE_DEFINITION = "definition";

  public static final String TABLE_CALCULATION = "calculation";

  /**
   * Names of the unresolved variants. They use the same table classes as their resolved
   * counterparts and differ only in name and in the false resolved flag handed to their iterator
   * factory.
   */
  public static final String TABLE_UNRESOLVED_LABEL = "unresolvedlabel";

  public static final String TABLE_UNRESOLVED_REFERENCE = "unresolvedreference";

  public static final String TABLE_UNRESOLVED_PRESENTATION = "unresolvedpresentation";

  public static final String TABLE_UNRESOLVED_DEFINITION = "unresolveddefinition";

  public static final String TABLE_UNRESOLVED_CALCULATION = "unresolvedcalculation";

  public static final String TABLE_ROLETYPE = "roletype";

  public static final String TABLE_ARCROLETYPE = "arcroletype";

  public static final String TABLE_GENERICLINK = "genericlink";

  public static final String TABLE_GENERICLABEL = "genericlabel";

  public static final String TABLE_GENERICRESOURCE = "genericresource";

  public static final String TABLE_GENERICISOLATEDRESOURCE = "genericisolatedresource";

  /**
   * Shared by every inner table: label, reference and relationship tables read it while they are
   * constructed, and the element, role type and arcrole type tables read it again on each getData
   * call.
   */
  private TaxonomySet taxonomySet;

  /**
   * Raw map from table name to SQLTable, filled only by the constructor. A later put with an
   * existing name replaces the earlier table.
   */
  private Map tableMap;

  public TaxonomySetSQLTableManager(TaxonomySet tset) {
    // Must come before any table is created, because LabelTable, ReferenceTable and
    // RelationLinkTable pass taxonomySet to their factories inside their own constructors.
    this.taxonomySet = tset;
    this.tableMap = new HashMap(2);
    // Element table
    ElementTable element = new ElementTable();
    // Label table
    LabelTable label = new LabelTable(true);
    // Reference table
    ReferenceTable reference = new ReferenceTable(true);
    // Presentation table
    PresentationLinkTable presentation = new PresentationLinkTable(
        TABLE_PRESENTATION, true);
    // Definition table
    DefinitionLinkTable definition = new DefinitionLinkTable(
        TABLE_DEFINITION, true);
    // Calculation table
    CalculationLinkTable calculation = new CalculationLinkTable(
        TABLE_CALCULATION, true);

    // Unresolved label table
    LabelTable ulabel = new LabelTable(false);
    // Unresolved reference table
    ReferenceTable ureference = new ReferenceTable(false);
    // Unresolved presentation table
    PresentationLinkTable upresentation = new PresentationLinkTable(
        TABLE_UNRESOLVED_PRESENTATION, false);
    // Unresolved definition table
    DefinitionLinkTable udefinition = new DefinitionLinkTable(
        TABLE_UNRESOLVED_DEFINITION, false);
    // Unresolved calculation table
    CalculationLinkTable ucalculation = new CalculationLinkTable(
        TABLE_UNRESOLVED_CALCULATION, false);

    // Roletype table
    RoleTypeTable roletype = new RoleTypeTable();
    // Arcroletype table
    ArcroleTypeTable arcroletype = new ArcroleTypeTable();

    // File table
    SQLTable file = new FileTable(this.taxonomySet);
    // NamespaceDecl table
    SQLTable namespacedecl = new NamespaceDeclTable(this.taxonomySet);
    // FileRelationship table
    SQLTable fileRelationship = new FileRelationshipTable(this.taxonomySet);

    // GenericLink table
    GenericLinkTable genericLink = new GenericLinkTable();
    // GenericLabel table
    GenericLabelTable genericLabel = new GenericLabelTable();
    // GenericResource table
    GenericResourceTable genericResource = new GenericResourceTable();
    // GenericIsolatedResource table
    GenericIsolatedResourceTable genericIsolatedResource = new GenericIsolatedResourceTable();

    // These three tables are keyed by their own getName results rather than by a constant here, so
    // their lookup keys depend on those classes.
    this.tableMap.put(file.getName(), file);
    this.tableMap.put(namespacedecl.getName(), namespacedecl);
    this.tableMap.put(fileRelationship.getName(), fileRelationship);

    this.tableMap.put(TABLE_ELEMENT, element);
    this.tableMap.put(TABLE_LABEL, label);
    this.tableMap.put(TABLE_REFERENCE, reference);
    this.tableMap.put(TABLE_PRESENTATION, presentation);
    this.tableMap.put(TABLE_DEFINITION, definition);
    this.tableMap.put(TABLE_CALCULATION, calculation);
    // Each unresolved table gets its own instance and its own factory, separate from the resolved
    // table of the same kind.
    this.tableMap.put(TABLE_UNRESOLVED_LABEL, ulabel);
    this.tableMap.put(TABLE_UNRESOLVED_REFERENCE, ureference);
    this.tableMap.put(TABLE_UNRESOLVED_PRESENTATION, upresentation);
    this.tableMap.put(TABLE_UNRESOLVED_DEFINITION, udefinition);
    this.tableMap.put(TABLE_UNRESOLVED_CALCULATION, ucalculation);

    this.tableMap.put(TABLE_ROLETYPE, roletype);

    this.tableMap.put(TABLE_ARCROLETYPE, arcroletype);

    this.tableMap.put(TABLE_GENERICLINK, genericLink);
    this.tableMap.put(TABLE_GENERICLABEL, genericLabel);
    this.tableMap.put(TABLE_GENERICRESOURCE, genericResource);
    this.tableMap.put(TABLE_GENERICISOLATEDRESOURCE, genericIsolatedResource);
    
    // Tuple content table
    SQLTable tuplecontent = new TupleContentTable(this.taxonomySet);
    // Registered last, so if its name ever matched an existing key it would replace that table.
    this.tableMap.put(tuplecontent.getName(), tuplecontent);
  }

  public SQLTable getTable(String tableName) {
    // A null name yields null instead of reaching toLowerCase.
    if (tableName == null) {
      return null;
    }
    // Lookup is case-insensitive only toward lower-case keys: "Presentation" becomes
    // "presentation" and finds the presentation table, while an unknown name gets null from the
    // map.
    return (SQLTable) this.tableMap.get(tableName.toLowerCase());
  }

  public String[] getTableNames() {
    // The returned array is a new copy in HashMap iteration order, not in registration order;
    // changing it does not affect the map.
    Set keys = this.tableMap.keySet();
    return (String[]) keys.toArray(new String[keys.size()]);
  }

  /*
   * Whether the schema is one of the XBRL base schemas excluded from the tables
   */
  public static final boolean ignoreSchema(String systemId) {
    // Exact, case-sensitive string comparison against fixed system ids; a null systemId matches
    // none and returns false, since equals(null) is false.
    if ("http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd".equals(systemId)
        || "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd".equals(systemId)
        || "http://www.xbrl.org/2003/xl-2003-12-31.xsd".equals(systemId)
        || "http://www.xbrl.org/2003/xlink-2003-12-31.xsd".equals(systemId)
        || "http://www.xbrl.org/2003/xl-2003-12-31.xsd".equals(systemId)
        || "http://www.xbrl.org/2004/ref-2004-08-10.xsd".equals(systemId)
        || "http://www.xbrl.org/2006/ref-2006-02-27.xsd".equals(systemId)
        || "http://www.xbrl.org/2005/xbrldt-2005.xsd".equals(systemId)
        || "http://www.xbrl.org/2006/xbrldi-2006.xsd".equals(systemId)) {
      return true;
    }
    return false;
  }

  /**
   * Supplies the per-schema hook that makes the shared walker return element declarations, schema
   * by schema, for the element table.
   */
  private static class AllElementDeclIterator extends AllSchemaComponentIterator {

    public AllElementDeclIterator(TaxonomySet tset) {
      super(tset);
    }

    protected Iterator createIteratorForXMLSchema(XMLSchema schema) {
      return new ElementDeclListIterator(schema.getElementDecls());
    }
  }

  /**
   * Same walker, with each schema's role types as the items.
   */
  private static class AllRoleTypeIterator extends AllSchemaComponentIterator {

    public AllRoleTypeIterator(TaxonomySet tset) {
      super(tset);
    }

    protected Iterator createIteratorForXMLSchema(XMLSchema schema) {
      return new RoleTypeListIterator(schema.getRoleTypes());
    }
  }

  /**
   * Same walker, with each schema's arcrole types as the items.
   */
  private static class AllArcroleTypeIterator extends AllSchemaComponentIterator {

    public AllArcroleTypeIterator(TaxonomySet tset) {
      super(tset);
    }

    protected Iterator createIteratorForXMLSchema(XMLSchema schema) {
      return new ArcroleTypeListIterator(schema.getArcroleTypes());
    }
  }

  /**
   * Flattens a per-schema component list into one iterator over all non-ignored schemas, in the
   * order of the filtered schema list and, within a schema, in the order of the iterator the
   * subclass returns.
   */
  protected static abstract class AllSchemaComponentIterator implements
      Iterator {

    /**
     * Iterator over the filtered schema list, built once in the constructor.
     */
    Iterator schemas;

    /**
     * Iterator over the current schema's components; null until the first schema is opened.
     */
    Iterator elements;

    /**
     * True only while elements is known to have a further item; set by prepareNext and cleared by
     * next.
     */
    private boolean prepared;

    protected AllSchemaComponentIterator(TaxonomySet tset) {
      // The schema list is filtered once here, so schemas added to the set later are not seen by
      // this iterator.
      XBRLDocumentList all = tset.getAllSchemas();
      XBRLDocumentListImpl l = new XBRLDocumentListImpl(all.size());
      for (int i = 0, imax = all.size(); i < imax; i++) {
        // Schemas for which ignoreSchema is true are left out, so their components never appear as
        // rows.
        if (!ignoreSchema(all.get(i).getSystemId()))
          l.add(all.get(i));
      }
      this.schemas = new XBRLDocumentListIterator(l);
    }

    public void remove() {
      // The rows are views of taxonomy content, so removal through the iterator is rejected.
      throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
      // Repeated hasNext calls do no extra work once an item is prepared, because prepareNext is
      // skipped while prepared is true.
      if (!this.prepared) {
        prepareNext();
      }
      return this.prepared;
    }

    public Object next() {
      // Lets next be called without a preceding hasNext; prepareNext positions elements on the
      // next non-empty schema first.
      if (!this.prepared) {
        prepareNext();
      }
      // Cleared before handing out the item so the following hasNext or next looks ahead again.
      this.prepared = false;
      return this.elements.next();
    }

    private void prepareNext() {
      // The current schema still has items, so no schema needs to be opened.
      if (this.elements != null && this.elements.hasNext()) {
        this.prepared = true;
        return ;
      }
      // When no schemas remain, prepared stays false and hasNext reports the end.
      if (this.schemas.hasNext()) {
        XMLSchema next = (XMLSchema) this.schemas.next();
        this.elements = createIteratorForXMLSchema(next);
        // Recurses to skip schemas with empty lists: for schemas A with two items, B with none and
        // C with one, the output is A1, A2, then B is opened, found empty, and C1 follows.
        prepareNext();
      }
    }

    /**
     * Subclasses return the iterator over one schema's components; it may be empty, which
     * prepareNext handles by moving on.
     */
    protected abstract Iterator createIteratorForXMLSchema(XMLSchema schema);
  }

  /**
   * Element table
   */
  private class ElementTable implements SQLTable {

    ColumnMap columnMap;

    public ElementTable() {
      // Columns are derived from the properties of ElementDecl under this table's name; getName
      // returns a constant, so calling it during construction is fine.
      this.columnMap = ColumnFactory.getColumnsForDataClass(getName(),
          ElementDecl.class);
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      // Every call starts a new walk over the schemas, so two queries never share iterator state;
      // queryContext is not consulted.
      return new AllElementDeclIterator(taxonomySet);
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_ELEMENT;
    }
  }

  /**
   * Label table
   */
  private class LabelTable implements SQLTable {

    String tableName;

    DefaultColumnMap columnMap;

    LinkModelListIteratorFactory factory;

    public LabelTable(boolean resolved) {
      // The same class serves both label tables; the flag picks the name here and is also handed
      // to the factory.
      this.tableName = resolved ? TABLE_LABEL : TABLE_UNRESOLVED_LABEL;
      // The factory receives the taxonomy set, the fixed short type code and the resolved flag,
      // and produces the rows returned by getData.
      this.factory = new LinkModelListIteratorFactory(taxonomySet,
          (short) 4, resolved);
      // Property names of ResourceLinkModel that get no column in this table; these eleven are
      // dropped from the column map.
      Set exceptedProperties = new HashSet();
      exceptedProperties.add("ElementLabel");
      exceptedProperties.add("Footnote");
      exceptedProperties.add("FootnoteLanguage");
      exceptedProperties.add("Decimals");
      exceptedProperties.add("Value");
      exceptedProperties.add("Language");
      exceptedProperties.add("Nil");
      exceptedProperties.add("Precision");
      exceptedProperties.add("Tuple");
      exceptedProperties.add("ContextId");
      exceptedProperties.add("UnitId");
      // Columns are the ResourceLinkModel properties minus the excepted names, registered under
      // this table's name.
      this.columnMap = ColumnFactory.getColumnsForDataClass(this.tableName,
          ResourceLinkModel.class, exceptedProperties);
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      // Rows come entirely from the factory; the query context plays no part.
      return this.factory.getIterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return this.tableName;
    }
  }

  /**
   * Reference table
   */
  private class ReferenceTable implements SQLTable {

    String tableName;

    DefaultColumnMap columnMap;

    ReferncePartListIteratorFactory factory;

    public ReferenceTable(boolean resolved) {
      // The flag chooses between the reference and unresolved reference names, as in LabelTable.
      this.tableName = resolved ? TABLE_REFERENCE : TABLE_UNRESOLVED_REFERENCE;
      this.factory = new ReferncePartListIteratorFactory(taxonomySet, resolved);
      // Empty set, so every property of XBRLReferencePart becomes a column.
      Set exceptedProperties = new HashSet();
      this.columnMap = ColumnFactory.getColumnsForDataClass(this.tableName,
          XBRLReferencePart.class,
          exceptedProperties);
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      return this.factory.getIterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return this.tableName;
    }
  }

  /**
   * relation ship table
   */
  private abstract class RelationLinkTable implements SQLTable {

    /**
     * System property that selects which relationship iterator factory is used.
     */
    static final String PROP_NAME_RETAIN_LINK_ORDER = "com.belnonex.xml.xbrl.access.sql.RetainLinkOrder";

    DefaultColumnMap columnMap;

    /**
     * Typed as Iterable so either factory class can be held; getData calls iterator on it.
     */
    Iterable factory;

    String tableName;

    public RelationLinkTable(String tableName, short xlinkType, boolean resolved) {
      this.tableName = tableName;
      // The link order is retained only when the system property is "true"
      if (!"true".equalsIgnoreCase(System.getProperty(PROP_NAME_RETAIN_LINK_ORDER))) {
        this.factory = new LinkModelListIteratorFactory(taxonomySet, xlinkType,
            resolved);
      } else {
        this.factory = new LinkModelListIteratorFactory2(taxonomySet, xlinkType,
            resolved);
      }
      // Base columns come from RelationLinkModel; subclasses add their extra columns to this same
      // map after this constructor returns.
      this.columnMap = ColumnFactory.getColumnsForDataClass(tableName,
          RelationLinkModel.class);
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      // Rows come from the factory chosen in the constructor; queryContext is unused.
      return this.factory.iterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return this.tableName;
    }
  }

  /**
   * Presentation table
   */
  private class PresentationLinkTable extends RelationLinkTable {

    public PresentationLinkTable(String tableName, boolean resolved) {
      // The super call must run first, since it creates columnMap; the extra preferred label
      // column is then wrapped with this table's name before being added.
      super(tableName, (short) 1, resolved);
      this.columnMap.addColumn(new TableColumnDelegate(tableName,
          new PreferredLabelColumn()));
    }
  }

  /**
   * Definition table
   */
  private class DefinitionLinkTable extends RelationLinkTable {

    public DefinitionLinkTable(String tableName, boolean resolved) {
      // Uses its own type code and adds four extra columns for target role, context element,
      // closed and usable.
      super(tableName, (short) 3, resolved);
      this.columnMap.addColumn(new TableColumnDelegate(tableName,
          new TargetRoleColumn()));
      this.columnMap.addColumn(new TableColumnDelegate(tableName,
          new ContextElementColumn()));
      this.columnMap.addColumn(new TableColumnDelegate(tableName,
          new ClosedColumn()));
      this.columnMap.addColumn(new TableColumnDelegate(tableName,
          new UsableColumn()));
    }
  }

  /**
   * Calculation table
   */
  private class CalculationLinkTable extends RelationLinkTable {

    public CalculationLinkTable(String tableName, boolean resolved) {
      // Uses its own type code and adds one weight column to the shared relationship columns.
      super(tableName, (short) 2, resolved);
      this.columnMap.addColumn(new TableColumnDelegate(tableName,
          new WeightColumn()));
    }
  }

  /**
   * RoleType table
   */
  private class RoleTypeTable implements SQLTable {

    ColumnMap columnMap;

    public RoleTypeTable() {
      // Columns are derived from the RoleType properties under the roletype name.
      this.columnMap = ColumnFactory.getColumnsForDataClass(getName(),
          RoleType.class);
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      // A new walk per call, over the role types of every non-ignored schema.
      return new AllRoleTypeIterator(taxonomySet);
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_ROLETYPE;
    }
  }

  /**
   * ArcroleType table
   */
  private class ArcroleTypeTable implements SQLTable {

    ColumnMap columnMap;

    public ArcroleTypeTable() {
      // Columns are derived from the ArcroleType properties under the arcroletype name.
      this.columnMap = ColumnFactory.getColumnsForDataClass(getName(),
          ArcroleType.class);
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      // A new walk per call, over the arcrole types of every non-ignored schema.
      return new AllArcroleTypeIterator(taxonomySet);
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_ARCROLETYPE;
    }
  }

  /**
   * generic link table
   *
   */
  private class GenericLinkTable implements SQLTable {

    DefaultColumnMap columnMap;

    Iterable iteratorFactory;

    public GenericLinkTable() {
      // This factory gets false, while the generic label table builds the same factory class with
      // true; the flag is the only difference between their row sources.
      this.iteratorFactory = new GenericLinkModelListIteratorFactory(taxonomySet,
          false);
      // Columns are listed by hand instead of derived from a data class: linkbase and link role, a
      // source group, a destination group, then arc attributes.
      this.columnMap = new DefaultColumnMap();
      this.columnMap.addColumn(new LinkbaseSystemIdColumn());
      this.columnMap.addColumn(new XLinkRoleColumn());
      this.columnMap.addColumn(new SrcResourceLinkbaseSystemIdColumn());
      this.columnMap.addColumn(new SrcResourceXLinkDeclColumn());
      this.columnMap.addColumn(new SrcResourceIdColumn());
      this.columnMap.addColumn(new SrcResourceLabelColumn());
      this.columnMap.addColumn(new SrcResourceRoleColumn());
      this.columnMap.addColumn(new SrcResourceQNameColumn());
      this.columnMap.addColumn(new SrcResourceContentColumn());
      this.columnMap.addColumn(new SrcResourceXMLColumn());
      this.columnMap.addColumn(new DestResourceLinkbaseSystemIdColumn());
      this.columnMap.addColumn(new DestResourceXLinkDeclColumn());
      this.columnMap.addColumn(new DestResourceIdColumn());
      this.columnMap.addColumn(new DestResourceLabelColumn());
      this.columnMap.addColumn(new DestResourceRoleColumn());
      this.columnMap.addColumn(new DestResourceQNameColumn());
      this.columnMap.addColumn(new DestResourceContentColumn());
      this.columnMap.addColumn(new DestResourceXMLColumn());
      // Arc-level columns, which the generic label table also keeps for order, priority and use
      // but not for arcrole.
      this.columnMap.addColumn(new ArcroleColumn());
      this.columnMap.addColumn(new OrderColumn());
      this.columnMap.addColumn(new PriorityColumn());
      this.columnMap.addColumn(new UseColumn());
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      return this.iteratorFactory.iterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_GENERICLINK;
    }
  }

  /**
   * generic label table
   *
   */
  private class GenericLabelTable implements SQLTable {

    DefaultColumnMap columnMap;

    Iterable iteratorFactory;

    public GenericLabelTable() {
      // Same factory class as the generic link table, but built with true.
      this.iteratorFactory = new GenericLinkModelListIteratorFactory(taxonomySet,
          true);
      // Keeps the linkbase, link role and source columns, drops every destination column, and adds
      // label text, label role and label language columns.
      this.columnMap = new DefaultColumnMap();
      this.columnMap.addColumn(new LinkbaseSystemIdColumn());
      this.columnMap.addColumn(new XLinkRoleColumn());
      this.columnMap.addColumn(new SrcResourceLinkbaseSystemIdColumn());
      this.columnMap.addColumn(new SrcResourceXLinkDeclColumn());
      this.columnMap.addColumn(new SrcResourceIdColumn());
      this.columnMap.addColumn(new SrcResourceQNameColumn());
      this.columnMap.addColumn(new SrcResourceContentColumn());
      this.columnMap.addColumn(new SrcResourceXMLColumn());
      this.columnMap.addColumn(new GenericLabelColumn());
      this.columnMap.addColumn(new GenericLabelRoleColumn());
      this.columnMap.addColumn(new GenericLabelLanguageColumn());
      this.columnMap.addColumn(new OrderColumn());
      this.columnMap.addColumn(new PriorityColumn());
      this.columnMap.addColumn(new UseColumn());
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      return this.iteratorFactory.iterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_GENERICLABEL;
    }
  }

  /**
   * generic resource table
   *
   */
  private class GenericResourceTable implements SQLTable {

    DefaultColumnMap columnMap;

    Iterable iteratorFactory;

    public GenericResourceTable() {
      // Rows come from a factory of its own over the taxonomy set; the columns describe only the
      // source resource.
      this.iteratorFactory = new GenericResourceListIteratorFactory(taxonomySet);
      this.columnMap = new DefaultColumnMap();
      this.columnMap.addColumn(new SrcResourceLinkbaseSystemIdColumn());
      this.columnMap.addColumn(new SrcResourceXLinkDeclColumn());
      this.columnMap.addColumn(new SrcResourceIdColumn());
      this.columnMap.addColumn(new SrcResourceQNameColumn());
      this.columnMap.addColumn(new SrcResourceContentColumn());
      this.columnMap.addColumn(new SrcResourceXMLColumn());
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      return this.iteratorFactory.iterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_GENERICRESOURCE;
    }
  }

  /**
   * generic isolated resource table
   *
   */
  private class GenericIsolatedResourceTable implements SQLTable {

    DefaultColumnMap columnMap;

    Iterable iteratorFactory;

    public GenericIsolatedResourceTable() {
      // Uses the same six source-resource columns as the generic resource table, but draws its
      // rows from a separate factory.
      this.iteratorFactory = new GenericIsolatedLinkModelListIteratorFactory(taxonomySet);
      this.columnMap = new DefaultColumnMap();
      this.columnMap.addColumn(new SrcResourceLinkbaseSystemIdColumn());
      this.columnMap.addColumn(new SrcResourceXLinkDeclColumn());
      this.columnMap.addColumn(new SrcResourceIdColumn());
      this.columnMap.addColumn(new SrcResourceQNameColumn());
      this.columnMap.addColumn(new SrcResourceContentColumn());
      this.columnMap.addColumn(new SrcResourceXMLColumn());
    }

    public SQLTableColumn getColumn(String columnName) {
      return this.columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext queryContext) {
      return this.iteratorFactory.iterator();
    }

    public Iterator getColumns() {
      return this.columnMap.getAllColumns();
    }

    public String getName() {
      return TABLE_GENERICISOLATEDRESOURCE;
    }
  }
}
