/*
 * Exposes the content of several taxonomy sets as named SQL tables for the query pane. The
 * constructor builds one table object per name and stores it in a map keyed by lowercase name, and
 * getTable looks names up case-insensitively through that map. Each table pairs a column map,
 * built by ColumnFactory from a data class, with a getData method that yields row objects.
 * Element, role type and arcrole type rows come from iterators that walk every distinct schema.
 * Label, reference and relationship rows come from iterator factories. The inner tables all read
 * the enclosing manager's taxonomySetArray, so that one array is shared by every table and
 * iterator.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.TableColumnDelegate;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.PreferredLabelColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.WeightColumn;
import com.belnonex.xml.xbrl.access.sql.impl.ArcroleTypeListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.ElementDeclListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.FileTable;
import com.belnonex.xml.xbrl.access.sql.impl.ReferncePartListIteratorFactory;
import com.belnonex.xml.xbrl.access.sql.impl.RoleTypeListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLDocumentListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLReferencePart;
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

public class MultipleTaxonomySetSQLTableManager implements SQLTableManager {
  /**
   * Held as passed, not copied here; every inner table and schema iterator reads this same array
   * when it builds its rows.
   */
  private TaxonomySet[] taxonomySetArray;
  /**
   * Maps lowercase table name to SQLTable. It is filled only in the constructor, so the set of
   * available names is fixed once construction ends.
   */
  private Map tableMap;

  public MultipleTaxonomySetSQLTableManager(TaxonomySet[] taxonomySetArray) {
    this.taxonomySetArray = taxonomySetArray;
    tableMap = new HashMap(2);
    SQLTable element = new ElementTable();
    // Each resolved/unresolved pair shares one table class, and the boolean is passed down to that
    // table's row iterator factory. For label and reference tables the boolean also picks the
    // table name, for example true gives label and false gives unresolvedlabel.
    SQLTable label = new LabelTable(true);
    SQLTable reference = new ReferenceTable(true);
    SQLTable presentation = new PresentationLinkTable("presentation", true);
    SQLTable definition = new DefinitionLinkTable("definition", true);
    SQLTable calculation = new CalculationLinkTable("calculation", true);
    SQLTable unresolvedLabel = new LabelTable(false);
    SQLTable unresolvedReference = new ReferenceTable(false);
    SQLTable unresolvedPresentation = new PresentationLinkTable("unresolvedpresentation", false);
    SQLTable unresolvedDefinition = new DefinitionLinkTable("unresolveddefinition", false);
    SQLTable unresolvedCalculation = new CalculationLinkTable("unresolvedcalculation", false);
    SQLTable roleType = new RoleTypeTable();
    SQLTable arcroleType = new ArcroleTypeTable();

    // The file table is keyed by the name it reports itself, while the other keys are literals
    // that match each table's getName, so lookup keys and reported names agree.
    SQLTable file = new FileTable(taxonomySetArray);
    tableMap.put(file.getName() , file);
    tableMap.put("element", element);
    tableMap.put("label", label);
    tableMap.put("reference", reference);
    tableMap.put("presentation", presentation);
    tableMap.put("definition", definition);
    tableMap.put("calculation", calculation);
    tableMap.put("unresolvedlabel", unresolvedLabel);
    tableMap.put("unresolvedreference", unresolvedReference);
    tableMap.put("unresolvedpresentation", unresolvedPresentation);
    tableMap.put("unresolveddefinition", unresolvedDefinition);
    tableMap.put("unresolvedcalculation", unresolvedCalculation);
    tableMap.put("roletype", roleType);
    tableMap.put("arcroletype", arcroleType);

  }

  /**
   * A null name yields null rather than an exception. Other names are lowercased first, so Element
   * and ELEMENT both find the element table, and an unknown name yields null.
   */
  public SQLTable getTable(String tableName) {
    if(tableName == null)
      return null;
    return (SQLTable)tableMap.get(tableName.toLowerCase());
  }

  /**
   * Builds a fresh array on each call, ordered as the HashMap iterates its keys, which need not
   * match the order the tables were put in.
   */
  public String[] getTableNames() {
    Set names = tableMap.keySet();
    return (String[]) names.toArray(new String[names.size()]);
  }

  /**
   * Flattens one component list per schema into a single iterator over the schemas of all taxonomy
   * sets. Subclasses supply only createIteratorForXMLSchema. The prepared flag records that
   * elements currently has a next item, and next relies on it to read from the right inner
   * iterator.
   */
  protected abstract static class AllSchemaComponentIterator implements Iterator {
    Iterator schemas;
    Iterator elements;
    private boolean prepared;
    protected AllSchemaComponentIterator(TaxonomySet[] taxonomySetArray) {
      XBRLDocumentListImpl allSchemasList = new XBRLDocumentListImpl();
      // Collects system ids already added, so a schema reachable from several taxonomy sets is
      // listed once, at the place it first appears. Example: sets A{x,y} and B{y,z} give x, y, z.
      Set registered = new HashSet();
      for(int i=0; i<taxonomySetArray.length; i++){
        XBRLDocumentList allSchemas = taxonomySetArray[i].getAllSchemas();
        int count = allSchemas.size();
        for(int j=0; j<count; j++) {
          XMLSchema schema = (XMLSchema)allSchemas.get(j);
          if(!registered.contains(schema.getSystemId())){
            allSchemasList.add(schema);
            registered.add(schema.getSystemId());
          }
        }
      }
      this.schemas = new XBRLDocumentListIterator(allSchemasList);
    }
    public void remove(){
      throw new UnsupportedOperationException();
    }
    public boolean hasNext() {
      // Advances lazily to a schema with remaining components. Repeated calls do not skip items,
      // because prepared stays true until next consumes one.
      if(!prepared)prepareNext();
      return prepared;
    }

    public Object next() {
      if(!prepared)prepareNext();
      // Clearing the flag makes the following hasNext check the current inner iterator again
      // before it moves on to another schema.
      prepared = false;
      return elements.next();
    }

    /**
     * Replaces the inner iterator whenever it is absent or exhausted, and recurses so that schemas
     * with no components are skipped. When the schemas run out, prepared stays false, and hasNext
     * reports that as the end.
     */
    private void prepareNext(){
      if(elements == null || elements.hasNext() == false){
        if(schemas.hasNext() == false)
          return ;
        XMLSchema schema = (XMLSchema)schemas.next();
        elements = createIteratorForXMLSchema(schema);
        prepareNext();
      }else{
        prepared = true;
      }
    }
    protected abstract Iterator createIteratorForXMLSchema(XMLSchema schema);
  }

  private static class AllArcroleTypeIterator extends AllSchemaComponentIterator {
    public AllArcroleTypeIterator(TaxonomySet[] taxonomySetArray) {
      super(taxonomySetArray);
    }

    /**
     * Each schema's arcrole types become one inner iterator of the flattened walk.
     */
    protected Iterator createIteratorForXMLSchema(XMLSchema xsd) {
      return new ArcroleTypeListIterator(xsd.getArcroleTypes());
    }
  }

  private static class AllRoleTypeIterator extends AllSchemaComponentIterator {
    public AllRoleTypeIterator(TaxonomySet[] taxonomySetArray) {
      super(taxonomySetArray);
    }

    protected Iterator createIteratorForXMLSchema(XMLSchema xsd) {
      return new RoleTypeListIterator(xsd.getRoleTypes());
    }
  }

  private static class AllElementDeclIterator extends AllSchemaComponentIterator {
    public AllElementDeclIterator(TaxonomySet[] taxonomySetArray) {
      super(taxonomySetArray);
    }

    protected Iterator createIteratorForXMLSchema(XMLSchema xsd) {
      return new ElementDeclListIterator(xsd.getElementDecls());
    }
  }

  /**
   * Rows are ElementDecl objects from every distinct schema. Each getData call creates a new
   * iterator, so every query rescans the schemas, and the query context is not consulted.
   */
  private class ElementTable implements SQLTable {

    ColumnMap columnMap;
    {
      // This instance initializer calls getName during construction, which works because getName
      // returns a constant and reads no field.
      columnMap = ColumnFactory.getColumnsForDataClass(
                getName(), ElementDecl.class );
    }
    public SQLTableColumn getColumn(String columnName) {
      return columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext context) {
      return new AllElementDeclIterator(taxonomySetArray);
    }

    public Iterator getColumns() {
      return columnMap.getAllColumns();
    }

    public String getName() {
      return "element";
    }
  }

  private class LabelTable implements SQLTable {
    String tableName;
    DefaultColumnMap columnMap;
    MultipleTaxonomyLinkModelListIteratorFactory factory;
    public LabelTable(boolean isResolved){
      this.tableName = isResolved ? "label" : "unresolvedlabel";
      // The factory receives all taxonomy sets, a link type code and the resolved flag. getData
      // only asks it for a new iterator.
      this.factory = new MultipleTaxonomyLinkModelListIteratorFactory(
          taxonomySetArray,
          (short) 4,
          isResolved
      );



      // These column names are handed to ColumnFactory together with ResourceLinkModel when it
      // builds this table's column map.
      Set textResourceColumns = new HashSet();
      textResourceColumns.add("ElementLabel");
      textResourceColumns.add("Footnote");
      textResourceColumns.add("FootnoteLanguage");
      textResourceColumns.add("Decimals");
      textResourceColumns.add("Value");
      textResourceColumns.add("Language");
      textResourceColumns.add("Nil");
      textResourceColumns.add("Precision");
      textResourceColumns.add("Tuple");
      textResourceColumns.add("ContextId");
      textResourceColumns.add("UnitId");


      columnMap = ColumnFactory.getColumnsForDataClass(
          tableName, ResourceLinkModel.class, textResourceColumns
      );
    }
    public SQLTableColumn getColumn(String columnName) {
      return columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext context) {
      return factory.getIterator();
    }

    public Iterator getColumns() {
      return columnMap.getAllColumns();
    }

    public String getName() {
      return this.tableName;
    }
  }

  private class ReferenceTable implements SQLTable {
    String tableName;
    DefaultColumnMap columnMap;
    ReferncePartListIteratorFactory factory;

    public ReferenceTable(boolean isResolved){
      this.tableName = isResolved ? "reference" : "unresolvedreference";
      this.factory = new ReferncePartListIteratorFactory(
          taxonomySetArray[0],
          isResolved
      );

      // An empty set is passed, so ColumnFactory receives no extra names for XBRLReferencePart.
      Set textResourceColumns = new HashSet();

      columnMap = ColumnFactory.getColumnsForDataClass(
          tableName, XBRLReferencePart.class, textResourceColumns
      );
    }

    public SQLTableColumn getColumn(String columnName) {
      return columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext context) {
      return factory.getIterator();
    }

    public Iterator getColumns() {
      return columnMap.getAllColumns();
    }

    public String getName() {
      return this.tableName;
    }
  }

  /**
   * Base for the presentation, definition and calculation tables. The subclass's type code selects
   * what the factory iterates, and the shared columns come from RelationLinkModel.
   */
  private abstract class RelationLinkTable implements SQLTable {
    DefaultColumnMap columnMap;
    MultipleTaxonomyLinkModelListIteratorFactory iteratorFactory;
    String tableName;

    public RelationLinkTable(String tableName, short type, boolean isResolved){
      this.tableName = tableName;
      this.iteratorFactory = new MultipleTaxonomyLinkModelListIteratorFactory(
          taxonomySetArray,
          type,
          isResolved
      );

      this.columnMap = ColumnFactory.getColumnsForDataClass(tableName, RelationLinkModel.class );
    }

    public SQLTableColumn getColumn(String columnName) {
      return columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext context) {
      return iteratorFactory.getIterator();
    }

    public Iterator getColumns() {
      return columnMap.getAllColumns();
    }

    public String getName() {
      return tableName;
    }
  }

  private class PresentationLinkTable extends RelationLinkTable{

    public PresentationLinkTable(String tableName, boolean isResolved){
      super(tableName, (short) 1, isResolved);
      // Added after super has built columnMap, so a presentation row also exposes a
      // preferred-label column, wrapped under this table's name.
      columnMap.addColumn(
          new TableColumnDelegate(tableName,new PreferredLabelColumn()));
    }
  }

  private class DefinitionLinkTable extends RelationLinkTable{
    public DefinitionLinkTable(String tableName, boolean isResolved){
      super(tableName, (short) 3, isResolved);
    }
  }

  private class CalculationLinkTable extends RelationLinkTable{

    public CalculationLinkTable(String tableName, boolean isResolved){
      super(tableName, (short) 2, isResolved);
      // Added after the base RelationLinkModel columns exist, so calculation tables gain a weight
      // column that the definition tables lack.
      columnMap.addColumn(
          new TableColumnDelegate(tableName, new WeightColumn()));
    }
  }

  /**
   * Follows the same pattern as ElementTable, yielding RoleType rows from every distinct schema on
   * each getData call.
   */
  private class RoleTypeTable implements SQLTable {

    ColumnMap columnMap;
    {
      columnMap = ColumnFactory.getColumnsForDataClass(
                getName(), RoleType.class );
    }
    public SQLTableColumn getColumn(String columnName) {
      return columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext context) {
      return new AllRoleTypeIterator(taxonomySetArray);
    }

    public Iterator getColumns() {
      return columnMap.getAllColumns();
    }

    public String getName() {
      return "roletype";
    }
  }

  /**
   * Follows the same pattern as ElementTable, yielding ArcroleType rows from every distinct schema
   * on each getData call.
   */
  private class ArcroleTypeTable implements SQLTable {
    ColumnMap columnMap;
    {
      columnMap = ColumnFactory.getColumnsForDataClass(
          getName(), ArcroleType.class);
    }

    public SQLTableColumn getColumn(String columnName) {
      return columnMap.getColumn(columnName);
    }

    public Iterator getData(XBRLQueryContext context) {
      return new AllArcroleTypeIterator(taxonomySetArray);
    }

    public Iterator getColumns() {
      return columnMap.getAllColumns();
    }

    public String getName() {
      return "arcroletype";
    }
  }

}
