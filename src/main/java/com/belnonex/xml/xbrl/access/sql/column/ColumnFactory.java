/*
 * Static registry of table columns. When the class loads, the static block registers the
 * INITIAL_COLUMNS in array order, and addColumn can register more later. Each column is stored
 * twice: in COLUMN_MAP under its lowercased name for case-insensitive lookup, and in COLUMNS in
 * registration order, which getColumnsForDataClass walks to build the column set for a table.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.common.TableColumnDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColumnFactory
{
  /**
   * Keyed by getName().toLowerCase(), so "ArcroleURI" and "arcroleuri" find the same column.
   */
  private static final Map COLUMN_MAP = new HashMap();
  /**
   * Keeps registration order, and getColumnsForDataClass adds columns to its result in this order.
   */
  private static final List COLUMNS = new ArrayList();
  /**
   * Each entry is a single shared instance, and names must be unique ignoring case, or the
   * IllegalArgumentException from the static block makes class initialization fail with
   * ExceptionInInitializerError.
   */
  private static final SQLTableColumn[] INITIAL_COLUMNS = {
    // File
    new InstanceSystemIdColumn(),
    new SchemaSystemIdColumn(),
    new SchemaTargetNamespaceColumn(),
    new LinkbaseSystemIdColumn(),
    // Element and item
    new ElementColumn(),
    new ElementIdColumn(),
    new ElementLabelColumn(),
    new ElementPrefixColumn(),
    new ElementURIColumn(),
    new ElementNameColumn(),
    new ElementTypeURIColumn(),
    new ElementTypeNameColumn(),
    new ElementSubstitutionGroupURIColumn(),
    new ElementSubstitutionGroupNameColumn(),
    new ElementPeriodTypeColumn(),
    new ElementBalanceColumn(),
    new ElementAbstractColumn(),
    new ElementNillableColumn(),
    new ItemValueColumn(),
    new TupleColumn(),
    new PrecisionColumn(),
    new DecimalsColumn(),
    new LanguageColumn(),
    new NilColumn(),
    // Context
    new ContextIdColumn(),
    new PeriodColumn(),
    new StartDateColumn(),
    new EndDateColumn(),
    new IdentifierColumn(),
    new SchemeColumn(),
    new SegmentColumn(),
    new ScenarioColumn(),
    // Unit
    new UnitIdColumn(),
    new UnitContentColumn(),
    // Relation
    new RelationLinkParentElementColumn(),
    new XLinkRoleColumn(),
    new SrcLocatorRoleColumn(),
    new SrcLocatorLabelColumn(),
    new DestLocatorRoleColumn(),
    new DestLocatorLabelColumn(),
    new ArcroleColumn(),
    new OrderColumn(),
    new PriorityColumn(),
    new UseColumn(),
    // Labels and parts
    new LabelContentColumn(),
    new LabelLanguageColumn(),
    new PartURIColumn(),
    new PartNameColumn(),
    new PartValueColumn(),
    // Footnote
    new FootnoteContentColumn(),
    new FootnoteLanguageColumn(),
    // Calculation error
    new CalculatedValueColumn(),
    // Role Type
    new RoleTypeIdColumn(),
    new RoleURIColumn(),
    new RoleUsedOnColumn(),
    new RoleDefinitionColumn(),
    // Arcrole Type
    new ArcroleTypeIdColumn(),
    new ArcroleURIColumn(),
    new ArcroleUsedOnColumn(),
    new ArcroleCyclesAllowedColumn(),
    new ArcroleDefinitionColumn(),

    // DocumentFile
    new XBRLFileSystemIdColumn(),
    new XBRLFileTypeColumn(),
    // NSDecl
    new XBRLNSDeclPrefixColumn(),
    new XBRLNSDeclNamespaceURIColumn(),
    // XBRLFileRelationship
    new XBRLSrcFileSystemIdColumn(),
    new XBRLSrcFileTypeColumn(),
    new XBRLDestFileSystemIdColumn(),
    new XBRLDestFileTypeColumn(),
    new XBRLFileRelationshipTypeColumn(),
  };

  static
  {
    // Register the columns from above.
    int size = INITIAL_COLUMNS.length;
    for (int i = 0; i < size; i++)
    {
      addColumnInternal(INITIAL_COLUMNS[i]);
    }
  }

  /**
   * The lowercased name is checked before either collection is written, so a rejected duplicate
   * leaves both the map and the list as they were.
   */
  private static void addColumnInternal(SQLTableColumn column)
  {
    String id = column.getName().toLowerCase();
    if (COLUMN_MAP.containsKey(id))
    {
      // No duplicate IDs allowed
      throw new IllegalArgumentException(
          "Duplicate ID : " + column.getName());
    }
    COLUMN_MAP.put(id, column);
    COLUMNS.add(column);
  }

  /**
   * The name is lowercased, so it must be non-null and the match ignores case.
   */
  public static boolean containsColumn(String name)
  {
    return COLUMN_MAP.containsKey(name.toLowerCase());
  }
  /**
   * A column whose name matches an already registered one, in any case, throws
   * IllegalArgumentException.
   */
  public static void addColumn(SQLTableColumn column)
  {
    addColumnInternal(column);
  }
  public static SQLTableColumn getColumn(String name)
  {
    return (SQLTableColumn)COLUMN_MAP.get(name.toLowerCase());
  }
  /**
   * Iterates the HashMap values, so the order is unspecified, unlike the registration order kept
   * in COLUMNS.
   */
  public static Iterator getAllColumns()
  {
    return COLUMN_MAP.values().iterator();
  }
  /**
   * Returns the columns supporting the given data class.
   *
   * @param qualifier table qualifier wrapped around each column, or null
   * @param cls data class
   * @return DefaultColumnMap
   */
  public static DefaultColumnMap getColumnsForDataClass(String qualifier, Class cls)
  {
    // Same as the three-argument form with no names left out.
    return getColumnsForDataClass(qualifier, cls, null);
  }
  /**
   * Returns the columns supporting the given data class, leaving out excluded names.
   *
   * @param qualifier table qualifier wrapped around each column, or null
   * @param cls data class
   * @param names column names to leave out, or null
   * @return DefaultColumnMap
   */
  public static DefaultColumnMap getColumnsForDataClass(String qualifier, Class cls, Set names)
  {
    // Each call builds a new map by walking COLUMNS in registration order, and excluded names are
    // compared with getName() exactly, not lowercased as in the lookups.
    DefaultColumnMap map = new DefaultColumnMap();
    int size = COLUMNS.size();
    for (int i = 0; i < size; i++)
    {
      SQLTableColumn column = (SQLTableColumn)COLUMNS.get(i);
      if (column.isSupportedDataClass(cls))
      {
        if ((names == null) || !names.contains(column.getName()))
        {
          if (qualifier != null)
          {
            // The map gets the wrapper, not the registered instance.
            column = new TableColumnDelegate(qualifier, column);
          }
          map.addColumn(column);
        }
      }
    }
    return map;
  }
}
