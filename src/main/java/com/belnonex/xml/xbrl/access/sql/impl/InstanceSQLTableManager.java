/*
 * Presents one XBRL instance as a set of named SQL tables. The constructor builds every table once
 * and registers it in tableMap under its name, and getTable looks a table up by the lower-cased
 * requested name. Each inner table pairs a column map, built by ColumnFactory from a data class or
 * assembled by hand for context dimensions, with a getData method. On each query, getData returns
 * a new iterator over the instance's current facts, contexts, units, footnotes, calculation errors
 * or dimensions. The inner classes are non-static and read the outer instance field.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.ContextIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.InstanceSystemIdColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextDimensionElementTypeColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextDimensionExplicitMemberColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextDimensionItemColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextDimensionSubElementColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextDimensionTypeColumn;
import com.belnonex.xml.xbrl.access.sql.column.dimension.ContextDimensionTypedMemberValueColumn;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InstanceSQLTableManager implements SQLTableManager {
    /**
     * The table-name constants are all lowercase because getTable lower-cases the requested name;
     * a mixed-case key would never be found.
     */
    public static final String TABLE_FACT = "fact";
    public static final String TABLE_CONTEXT = "context";
    public static final String TABLE_UNIT = "unit";
    public static final String TABLE_FOOTNOTE = "footnote";
    public static final String TABLE_CALCULATION_ERROR = "calculationerror";
    public static final String TABLE_CONTEXTDIMENSION = "contextdimension";

    /**
     * Shared by every inner table, which reads it when building its iterator.
     */
    private Instance instance;
    private Map tableMap;

    public InstanceSQLTableManager(Instance instance) {
        // Must be assigned before the tables are built, because FootnoteTable's constructor reads
        // it.
        this.instance = instance;

        // The initial capacity is smaller than the nine tables stored, so the map simply grows
        // during construction.
        tableMap = new HashMap(2);

        // The file, namespace-declaration and file-relationship tables receive the instance
        // directly and are keyed by their own getName, unlike the inner tables, which are keyed by
        // constants.
        SQLTable fileTable = new FileTable(instance);

        SQLTable namespaceDeclTable = new NamespaceDeclTable(instance);

        SQLTable fileRelationshipTable = new FileRelationshipTable(instance);

        SQLTable factTable = new FactTable();

        SQLTable contextTable = new ContextTable();

        SQLTable unitTable = new UnitTable();

        SQLTable footnoteTable = new FootnoteTable();

        SQLTable calculationErrorTable = new CalculationErrorTable();

        SQLTable contextDimensionTable = new ContextDimensionTable();

        tableMap.put(fileTable.getName(), fileTable);
        tableMap.put(namespaceDeclTable.getName(), namespaceDeclTable);
        tableMap.put(fileRelationshipTable.getName(), fileRelationshipTable);
        // If any two tables report the same name, the later put replaces the earlier table.
        tableMap.put(TABLE_FACT, factTable);
        tableMap.put(TABLE_CONTEXT, contextTable);
        tableMap.put(TABLE_UNIT, unitTable);
        tableMap.put(TABLE_FOOTNOTE, footnoteTable);
        tableMap.put(TABLE_CALCULATION_ERROR, calculationErrorTable);
        tableMap.put(TABLE_CONTEXTDIMENSION, contextDimensionTable);
    }

    /**
     * @param tableName 表名
     * @return テーブル
     */
    public SQLTable getTable(String tableName) {
        // A null name returns null instead of throwing; an unknown name also returns null.
        return tableName == null ? null : (SQLTable) tableMap.get(tableName.toLowerCase());
    }

    /**
     * @return テーブル名
     */
    public String[] getTableNames() {
        Set set = tableMap.keySet();

        // Names come in HashMap key order, which is unspecified, so callers must not rely on it.
        return (String[]) set.toArray(new String[set.size()]);
    }

    /**
     * Its columns are added one by one rather than derived from a data class: the instance and
     * context identifiers first, then the dimension-specific columns.
     */
    private class ContextDimensionTable implements SQLTable {
        DefaultColumnMap columnMap;

        public ContextDimensionTable() {
            columnMap = new DefaultColumnMap();

            columnMap.addColumn(new InstanceSystemIdColumn());
            columnMap.addColumn(new ContextIdColumn());
            columnMap.addColumn(new ContextDimensionElementTypeColumn());
            columnMap.addColumn(new ContextDimensionTypeColumn());
            columnMap.addColumn(new ContextDimensionItemColumn());
            columnMap.addColumn(new ContextDimensionSubElementColumn());
            columnMap.addColumn(new ContextDimensionExplicitMemberColumn());
            columnMap.addColumn(new ContextDimensionTypedMemberValueColumn());
        }

        /**
         * @param columnName カラム名
         * @return カラム
         */
        public SQLTableColumn getColumn(String columnName) {
            return columnMap.getColumn(columnName);
        }

        /**
         * @return テーブルデータ
         */
        public java.util.Iterator getData(XBRLQueryContext queryContext) {

            // The query context is ignored; each query gets a new iterator over the instance's
            // context dimensions.
            return new ContextDimensionListIterator(instance);
        }

        /**
         * @return カラム
         */
        public java.util.Iterator getColumns() {
            return columnMap.getAllColumns();
        }

        /**
         * @return テーブル名
         */
        public String getName() {
            return TABLE_CONTEXTDIMENSION;
        }
    }

    private class CalculationErrorTable implements SQLTable {
        ColumnMap columnMap;

        public CalculationErrorTable() {
            // getName() can be called from the constructor because it returns a constant, not a
            // field that is still unset.
            columnMap = ColumnFactory.getColumnsForDataClass(getName(),
                    CalculationException.class);
        }

        /**
         * @param columnName カラム名
         * @return カラム
         */
        public SQLTableColumn getColumn(String columnName) {
            return columnMap.getColumn(columnName);
        }

        /**
         * @return テーブルデータ
         */
        public java.util.Iterator getData(XBRLQueryContext queryContext) {
            // Returns a new iterator over the instance's calculation errors for each query; the
            // query context is not used.
            return new CalculationErrorListIterator(instance);
        }

        /**
         * @return カラム
         */
        public java.util.Iterator getColumns() {
            return columnMap.getAllColumns();
        }

        /**
         * @return テーブル名
         */
        public String getName() {
            return TABLE_CALCULATION_ERROR;
        }
    }

    private class FootnoteTable implements SQLTable {
        DefaultColumnMap columnMap;

        /**
         * Created once per table and reused; each query takes its data from the factory's
         * getIterator.
         */
        FootnoteLinkModelListIteratorFactory factory;

        public FootnoteTable() {
            factory = new FootnoteLinkModelListIteratorFactory(instance);

            // These two property names are passed to ColumnFactory as properties to treat as
            // declared when it derives columns from ResourceLinkModel.
            Set treatAsDeclaredPropertySet = new HashSet();
            treatAsDeclaredPropertySet.add("Label");
            treatAsDeclaredPropertySet.add("LabelLanguage");

            columnMap = ColumnFactory.getColumnsForDataClass(getName(),
                    ResourceLinkModel.class, treatAsDeclaredPropertySet);
        }

        /**
         * @param columnName カラム名
         * @return カラム
         */
        public SQLTableColumn getColumn(String columnName) {
            return columnMap.getColumn(columnName);
        }

        /**
         * @return テーブルデータ
         */
        public java.util.Iterator getData(XBRLQueryContext queryContext) {
            return factory.getIterator();
        }

        /**
         * @return カラム
         */
        public java.util.Iterator getColumns() {
            return columnMap.getAllColumns();
        }

        /**
         * @return テーブル名
         */
        public String getName() {
            return TABLE_FOOTNOTE;
        }
    }

    private class UnitTable implements SQLTable {
        ColumnMap columnMap;

        public UnitTable() {
            columnMap = ColumnFactory.getColumnsForDataClass(getName(),
                    Unit.class);
        }

        /**
         * @param columnName カラム名
         * @return カラム
         */
        public SQLTableColumn getColumn(String columnName) {
            return columnMap.getColumn(columnName);
        }

        /**
         * @return テーブルデータ
         */
        public java.util.Iterator getData(XBRLQueryContext queryContext) {

            // Units are read from the instance on every query, so the rows match the instance at
            // query time.
            return new UnitListIterator(instance.getUnits());
        }

        /**
         * @return カラム
         */
        public java.util.Iterator getColumns() {
            return columnMap.getAllColumns();
        }

        /**
         * @return テーブル名
         */
        public String getName() {
            return TABLE_UNIT;
        }
    }

    private class ContextTable implements SQLTable {
        ColumnMap columnMap;

        public ContextTable() {
            columnMap = ColumnFactory.getColumnsForDataClass(getName(),
                    Context.class);
        }

        /**
         * @param columnName カラム名
         * @return カラム
         */
        public SQLTableColumn getColumn(String columnName) {
            return columnMap.getColumn(columnName);
        }

        /**
         * @return テーブルデータ
         */
        public java.util.Iterator getData(XBRLQueryContext queryContext) {

            // Contexts are likewise read from the instance on every query.
            return new ContextListIterator(instance.getContexts());
        }

        /**
         * @return カラム
         */
        public java.util.Iterator getColumns() {
            return columnMap.getAllColumns();
        }

        /**
         * @return テーブル名
         */
        public String getName() {
            return TABLE_CONTEXT;
        }
    }

    private class FactTable implements SQLTable {
        ColumnMap columnMap;

        public FactTable() {
            columnMap = ColumnFactory.getColumnsForDataClass(getName(),
                    Item.class);
        }

        /**
         * @param columnName カラム名
         * @return カラム
         */
        public SQLTableColumn getColumn(String columnName) {
            return columnMap.getColumn(columnName);
        }

        /**
         * @return テーブルデータ
         */
        public java.util.Iterator getData(XBRLQueryContext queryContext) {
            // The filter keeps only Item elements from the instance and all its descendants, so
            // other instance elements never become rows.
            return new ItemListIterator(instance
                    .getDescendantsAndSelf(new InstanceElementFilter() {
                        public boolean accept(InstanceElement instanceElement) {
                            return instanceElement instanceof Item;
                        }
                    }));
        }

        /**
         * @return カラム
         */
        public java.util.Iterator getColumns() {
            return columnMap.getAllColumns();
        }

        /**
         * @return テーブル名
         */
        public String getName() {
            return TABLE_FACT;
        }
    }
}
