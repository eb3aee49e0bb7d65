/*
 * Exposes one RootInstanceElement to SQL queries as a fixed set of named tables: a file table plus
 * fact, context, unit, footnote and calculation error tables. All six are built once in the
 * constructor and found later by lower-cased name through getTable. Each inner table pairs a
 * column map, which ColumnFactory derives from a data class, with a getData method that builds a
 * fresh row iterator from the enclosing instance field on every call. The footnote and calculation
 * error tables walk every Instance the root holds and chain the per-instance iterators with
 * CompositeIterator.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.impl.CalculationErrorListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.ContextListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.FootnoteLinkModelListIteratorFactory;
import com.belnonex.xml.xbrl.access.sql.impl.ItemListIterator;
import com.belnonex.xml.xbrl.access.sql.impl.UnitListIterator;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.util.CompositeIterator;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * SQL文と一つの{@link RootInstanceElement}を橋渡しするクラスです。<br>
 *  
 */
public class RootInstanceElementSQLTableManager implements SQLTableManager
{
    /**
     * Item(Fact)を格納するテーブルの名前を表す定数です。<br>
     */
    public static final String TABLE_FACT = "fact";

    /**
     * Contextを格納するテーブルの名前を表す定数です。<br>
     */
    public static final String TABLE_CONTEXT = "context";

    /**
     * Unitを格納するテーブルの名前を表す定数です。<br>
     */
    public static final String TABLE_UNIT = "unit";

    /** 
     * Footnoteを格納するテーブルの名前を表す定数です。<br>
     */
    public static final String TABLE_FOOTNOTE = "footnote";

    /**
     * CalculationErrorを格納するテーブルの名前を表す定数です。<br>
     */
    public static final String TABLE_CALCULATION_ERROR = "calculationerror";

    /**
     * XBRLインスタンスを表すオブジェクトです。<br>
     * 
     */
    private RootInstanceElement instance;

    /**
     * テーブル名から{@link SQLTable}へのマップです。<br>
     * */
    private Map tableMap;

    /**
     * Constructor.
     * @param instance 一つのインスタンスです。
     */
    public RootInstanceElementSQLTableManager(RootInstanceElement instance)
    {
        // The inner tables read this field only inside getData, so all of them query the same root
        // passed here.
        this.instance = instance;

        tableMap = new HashMap(2);
        SQLTable fileTable =
            new RootInstanceElementFileTable(instance);
        SQLTable factTable = new FactTable();
        SQLTable contextTable = new ContextTable();
        SQLTable unitTable = new UnitTable();
        SQLTable footnoteTable = new FootnoteTable();
        SQLTable calculationErrorTable =
            new CalculationErrorTable();

        // The file table is keyed by whatever name it reports. The other five use the constants,
        // which are all lower case to match the lower-casing done in getTable.
        tableMap.put(fileTable.getName(), fileTable);
        tableMap.put(TABLE_FACT, factTable);
        tableMap.put(TABLE_CONTEXT, contextTable);
        tableMap.put(TABLE_UNIT, unitTable);
        tableMap.put(TABLE_FOOTNOTE, footnoteTable);
        tableMap.put(TABLE_CALCULATION_ERROR,
            calculationErrorTable);
    }

    /**
     * テーブル名からテーブルオブジェクトを取得します。<br>
     * @param name テーブルの名前です。
     * @return テーブルを表すSQLTableオブジェクトです。
     */
    public SQLTable getTable(String name)
    {
        // A null name returns null here instead of failing in toLowerCase. An unknown name also
        // gives null, from the map lookup.
        if (name == null)
        {
            return null;
        }

        // Lookup ignores the caller's case: getTable("Context") becomes "context" and finds the
        // ContextTable.
        return (SQLTable) this.tableMap.get(name.toLowerCase());
    }

    /**
     * このクラスが保有するテーブルの名前を取得します。<br>
     * @return テーブルの名前の配列です。
     */
    public String[] getTableNames()
    {
        Set keySet = this.tableMap.keySet();

        // Names come out in HashMap iteration order, which is unspecified, in a new array on each
        // call.
        return (String[]) keySet.toArray(new String[keySet.size()]);
    }

    /**
     * {@link Item}(Fact)を格納するテーブルです。<br>
     * 
     */
    private class FactTable implements SQLTable
    {
        /**
         * getName() returns a constant, so calling it from this field initializer gives the right
         * table name even while the object is still being built.
         */
        ColumnMap columnMap =
            ColumnFactory.getColumnsForDataClass(
                getName(),
                Item.class);

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumn(java.lang.String)
         */
        public SQLTableColumn getColumn(String columnName)
        {
            return this.columnMap.getColumn(columnName);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getData(com.belnonex.xml.xbrl.access.XBRLQueryContext)
         */
        public Iterator getData(XBRLQueryContext context)
        {
            // The filter keeps only Item elements, including the root itself if it is one. A new
            // ItemListIterator is built on each call.
            return new ItemListIterator(
                instance.getDescendantsAndSelf(
                    new InstanceElementFilter() {
                        public boolean accept(InstanceElement element) {
                            return (element instanceof Item);
                        }
                    }));
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumns()
         */
        public Iterator getColumns()
        {
            return this.columnMap.getAllColumns();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getName()
         */
        public String getName()
        {
            // This is the same constant the manager uses as the map key, so getName and getTable
            // agree on this table.
            return RootInstanceElementSQLTableManager.TABLE_FACT;
        }

    }

    /**
     * {@link com.belnonex.xml.xbrl.xwand.instance.Context}(Context)を格納するテーブルです。<br>
     * 
     */
    private class ContextTable implements SQLTable
    {
        /**
         * Columns are derived from the Context class once, when the table object is created.
         */
        ColumnMap columnMap =
            ColumnFactory.getColumnsForDataClass(
                getName(),
                Context.class);

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumn(java.lang.String)
         */
        public SQLTableColumn getColumn(String columnName)
        {
            return this.columnMap.getColumn(columnName);
        }

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getData(com.belnonex.xml.xbrl.access.XBRLQueryContext)
         */
        public Iterator getData(XBRLQueryContext context)
        {
            // Rows are taken from the root's contexts anew on each call.
            return new ContextListIterator(instance.getContexts());
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumns()
         */
        public Iterator getColumns()
        {
            return this.columnMap.getAllColumns();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getName()
         */
        public String getName()
        {
            return RootInstanceElementSQLTableManager.TABLE_CONTEXT;
        }

    }

    /**
     * {@link com.belnonex.xml.xbrl.xwand.instance.Unit}を格納するテーブルです。<br>
     * 
     */
    private class UnitTable implements SQLTable
    {
        /**
         * Columns are derived from the Unit class once, when the table object is created.
         */
        ColumnMap columnMap =
            ColumnFactory.getColumnsForDataClass(
                getName(),
                Unit.class);

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumn(java.lang.String)
         */
        public SQLTableColumn getColumn(String columnName)
        {
            return this.columnMap.getColumn(columnName);
        }

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getData(com.belnonex.xml.xbrl.access.XBRLQueryContext)
         */
        public Iterator getData(XBRLQueryContext context)
        {
            // Rows are taken from the root's units anew on each call.
            return new UnitListIterator(instance.getUnits());
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumns()
         */
        public Iterator getColumns()
        {
            return this.columnMap.getAllColumns();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getName()
         */
        public String getName()
        {
            return RootInstanceElementSQLTableManager.TABLE_UNIT;
        }

    }

    /**
     * {@link com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel}(Footnote)を格納するテーブルです。<br>
     * {@link FootnoteLinkModelListIteratorFactory}が返すIteratorを使って格納しています。
     * 
     */
    private class FootnoteTable implements SQLTable
    {
        DefaultColumnMap columnMap;

        public FootnoteTable()
        {
            // Both names are handed to this ColumnFactory overload together with
            // ResourceLinkModel; that overload returns a DefaultColumnMap, hence the field's type.
            Set labelColumnNames = new HashSet();
            labelColumnNames.add("Label");
            labelColumnNames.add("LabelLanguage");

            this.columnMap =
                ColumnFactory.getColumnsForDataClass(
                    getName(),
                    ResourceLinkModel.class,
                    labelColumnNames);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumn(java.lang.String)
         */
        public SQLTableColumn getColumn(String columnName)
        {
            return this.columnMap.getColumn(columnName);
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getData(com.belnonex.xml.xbrl.access.XBRLQueryContext)
         */
        public Iterator getData(XBRLQueryContext context)
        {
            // If the root holds no Instance, the loop never runs and getData returns null instead
            // of an iterator.
            Iterator result = null;

            int instanceCount = instance.getInstanceCount();
            for (int i = 0; i < instanceCount; i++)
            {
                Instance theInstance = instance.getInstance(i);
                Iterator nextTable =
                    new FootnoteLinkModelListIteratorFactory(theInstance)
                        .getIterator();
                // The first iterator is used as is, and each later one is wrapped with the result
                // so far: with instances A, B and C the result is
                // CompositeIterator(CompositeIterator(A, B), C).
                if (result == null)
                {
                    result = nextTable;
                }
                else
                {
                    result = new CompositeIterator(result, nextTable);
                }
            }

            return result;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumns()
         */
        public Iterator getColumns()
        {
            return this.columnMap.getAllColumns();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getName()
         */
        public String getName()
        {
            return RootInstanceElementSQLTableManager.TABLE_FOOTNOTE;
        }
    }

    /**
     * {@link com.belnonex.xml.xbrl.util.xwand.CalculationException}を格納するテーブルです。<br>
     * 
     */
    private class CalculationErrorTable implements SQLTable
    {
        /**
         * Columns are derived from the CalculationException class once, when the table object is
         * created.
         */
        ColumnMap columnMap =
            ColumnFactory.getColumnsForDataClass(
                getName(),
                CalculationException.class);

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumn(java.lang.String)
         */
        public SQLTableColumn getColumn(String columnName)
        {
            return this.columnMap.getColumn(columnName);
        }

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getData(com.belnonex.xml.xbrl.access.XBRLQueryContext)
         */
        public Iterator getData(XBRLQueryContext context)
        {
            // This uses the same chaining as the footnote table, with one
            // CalculationErrorListIterator per Instance. It returns null when the root holds no
            // Instance.
            Iterator result = null;

            int instanceCount = instance.getInstanceCount();
            for (int i = 0; i < instanceCount; i++)
            {
                Instance theInstance = instance.getInstance(i);
                Iterator nextTable =
                    new CalculationErrorListIterator(theInstance);
                if (result == null)
                {
                    result = nextTable;
                }
                else
                {
                    result = new CompositeIterator(result, nextTable);
                }
            }

            return result;
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumns()
         */
        public Iterator getColumns()
        {
            return this.columnMap.getAllColumns();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getName()
         */
        public String getName()
        {
            return RootInstanceElementSQLTableManager.TABLE_CALCULATION_ERROR;
        }

    }

}
