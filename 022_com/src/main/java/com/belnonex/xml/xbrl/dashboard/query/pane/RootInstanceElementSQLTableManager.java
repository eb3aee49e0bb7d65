/*
 * Exposes the SQL tables that can be queried over one root instance element: a file table plus
 * fact, context, unit, footnote and calculation-error tables, all kept in a map keyed by table
 * name. Each inner table gets its column set from ColumnFactory, based on a data class and its own
 * name. It builds its rows only when getData is called, by walking the root element's current
 * items, contexts, units or instances. Callers look tables up by name through getTable and can
 * list the registered names with getTableNames.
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
 * SQLTableManager implementation for root instance element.
 *
 */
public class RootInstanceElementSQLTableManager implements SQLTableManager{

    /**
     * Shared by every inner table, which reads it on each getData call, so rows reflect the
     * element's state at query time rather than at construction.
     */
    private RootInstanceElement rootElement;
    /**
     * Table name to SQLTable; getTable reads it and getTableNames returns its keys, so a table is
     * queryable only if it is put here.
     */
    private Map tables;
    
    public static final String TABLE_FACT = "fact";
    public static final String TABLE_CONTEXT = "context";
    public static final String TABLE_UNIT = "unit";
    
    // footnote relation used to display the footnote linkbase
    public static final String TABLE_FOOTNOTE = "footnote"; 
    public static final String TABLE_CALCULATION_ERROR = "calculationerror";
    

    
   /**
    * Constructor for RootInstanceElementSQLTableManager.
    */
    public RootInstanceElementSQLTableManager(RootInstanceElement element) {

        rootElement = element;
        tables = new HashMap(2);
        /**
         * Adds some tables 
         */
        RootInstanceElementFileTable fileTable = new RootInstanceElementFileTable(element);
        FactTable factTable = new FactTable();    
        ContextTable contextTable = new ContextTable();
        UnitTable unitTable = new UnitTable();
        FootnoteTable footnoteTable = new FootnoteTable();
        CalculationErrorTable calcErrorTable = new CalculationErrorTable();
        
        // The file table is keyed by its own getName rather than a constant; because getTable
        // lowercases the requested name, it is found only if that name is stored in lower case.
        tables.put(fileTable.getName(), fileTable);        
        tables.put(TABLE_FACT, factTable);
        tables.put(TABLE_CONTEXT, contextTable);
        tables.put(TABLE_UNIT, unitTable);
        tables.put(TABLE_FOOTNOTE, footnoteTable);
        tables.put(TABLE_CALCULATION_ERROR, calcErrorTable);
        
    }

    public SQLTable getTable(String tableName) {
        if(tableName == null) {
            return null;
        }        
        
        // Lowercasing makes lookup case-insensitive against the lowercase constants: "FACT",
        // "Fact" and "fact" all return the fact table, while an unregistered name gets null from
        // the map.
        return (SQLTable) tables.get(tableName.toLowerCase());
    }
    
    public String[] getTableNames(){
        Set tableNames = tables.keySet();
        // The array order follows the HashMap key set, so callers cannot rely on any particular
        // table order.
        return (String[]) tableNames.toArray(new String[tableNames.size()]);
    }
    
    // fact table 
    private class FactTable implements SQLTable {        
        
        ColumnMap columns;

        private FactTable(){
            // getName is safe to call here because it only returns a constant, so the column map
            // is built for the "fact" table from the properties of Item.
            columns = ColumnFactory.getColumnsForDataClass(getName(), Item.class);
        }
        
        public Iterator getColumns() {
            return columns.getAllColumns();
        }

        public SQLTableColumn getColumn(String columnName) {
            return columns.getColumn(columnName);
        }

        public String getName() {
            return TABLE_FACT;
        }

        public Iterator getData(XBRLQueryContext context) {
            
            // The filter keeps only Item elements among the root and all its descendants, so
            // contexts, units and other element kinds never become fact rows.
            return new ItemListIterator(rootElement.getDescendantsAndSelf(
                new InstanceElementFilter() {
                    public boolean accept(InstanceElement element) {
                        return element instanceof Item;
                    }
                }
            ));

        }
    }

   // context table
    private class ContextTable implements SQLTable {        
        
        ColumnMap columns;

        private ContextTable(){
            columns = ColumnFactory.getColumnsForDataClass(getName(), Context.class);
        }
        
        public Iterator getColumns() {
            return columns.getAllColumns();
        }

        public SQLTableColumn getColumn(String columnName) {
            return columns.getColumn(columnName);
        }

        public String getName() {
            return TABLE_CONTEXT;
        }

    public Iterator getData(XBRLQueryContext context) {
        return new ContextListIterator(rootElement.getContexts());
    }

}

    // unit table
    private class UnitTable implements SQLTable {        
        
        ColumnMap columns;

        private UnitTable(){
            columns = ColumnFactory.getColumnsForDataClass(getName(), Unit.class);
        }
        
        public Iterator getColumns() {
            return columns.getAllColumns();
        }

        public SQLTableColumn getColumn(String columnName) {
            return columns.getColumn(columnName);
        }

        public String getName() {
            return TABLE_UNIT;
        }

    public Iterator getData(XBRLQueryContext context) {
        return new UnitListIterator(rootElement.getUnits());
    }

} 
    
    // footnote table
    private class FootnoteTable implements SQLTable {        
        
        DefaultColumnMap columns;
        
        public FootnoteTable(){;            
            // Unlike the other tables, which take every column the data class offers, the footnote
            // table limits ResourceLinkModel to just the Label and LabelLanguage columns.
            Set selectedColumnNames = new java.util.HashSet();           
            selectedColumnNames.add("Label");
            selectedColumnNames.add("LabelLanguage");
            columns = ColumnFactory.getColumnsForDataClass(getName(), ResourceLinkModel.class,selectedColumnNames);
        }
        
        public Iterator getColumns() {
            return columns.getAllColumns();
        }

        public SQLTableColumn getColumn(String columnName) {
            return columns.getColumn(columnName);
        }

        public String getName() {
            return TABLE_FOOTNOTE;
        }

    // chains the footnote iterators of all instances
    public Iterator getData(XBRLQueryContext context) {                   
        // Starts as null and gets wrapped once per instance: with three instances the result is
        // CompositeIterator(CompositeIterator(it0, it1), it2), so rows come out in instance order.
        // With zero instances the method returns null rather than an empty iterator.
        Iterator nullFootnotes = null;
        int size = rootElement.getInstanceCount();
        for(int i=0;i<size;i++){
           Instance instance = rootElement.getInstance(i);
           Iterator footnoteListIt = (new FootnoteLinkModelListIteratorFactory(instance)).getIterator();
            if(nullFootnotes == null){
                nullFootnotes = footnoteListIt;
            }else{
                nullFootnotes = new CompositeIterator(nullFootnotes,footnoteListIt);
            }
        }
        return nullFootnotes;
    }
    } 
           
    // calculationerror table
    private class CalculationErrorTable implements SQLTable {        
        
        ColumnMap columns;
        
        private CalculationErrorTable(){
            columns = ColumnFactory.getColumnsForDataClass(getName(), CalculationException.class);
        }
        
        public Iterator getColumns() {
            return columns.getAllColumns();
        }

        public SQLTableColumn getColumn(String columnName) {
            return columns.getColumn(columnName);
        }

        public String getName() {
            return TABLE_CALCULATION_ERROR;
        }

        public Iterator getData(XBRLQueryContext context) {
            // Chains one CalculationErrorListIterator per instance in the same way as the footnote
            // table, including returning null when the root element holds no instances.
            Iterator calculationExceptions = null;
            int size = rootElement.getInstanceCount();
            for(int i=0;i<size;i++){
               Instance instance = rootElement.getInstance(i);
               Iterator calcExceptionListIt = (new CalculationErrorListIterator(instance));
               if(calculationExceptions == null){
                   calculationExceptions = calcExceptionListIt;
               }else{
                   calculationExceptions =  new CompositeIterator(calculationExceptions,calcExceptionListIt);
               }
            }            
            return calculationExceptions;
        }
    } 
}
