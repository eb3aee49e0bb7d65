/*
 * Runs a query string against a loaded XBRL instance or taxonomy set and writes the result set
 * into a row-by-row sheet. Each export builds an SQL table manager over the source, runs the query
 * through SQLAccessor with the shared query context, then writes an optional header row followed
 * by one row per result. When the file name flag is on, every row begins with the source's file
 * name. The context is created once in the constructor, so label properties set on it through
 * getContext apply to every later export.
 */
package com.belnonex.xml.xbrl.service.query;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Locale;

public class QueryExecutor {
    /**
     * When true, a header row of column descriptions comes before the data rows; callers may
     * switch it off between exports through setOutputHeader.
     */
    boolean outputHeader;
    boolean outputInstanceFilename;
    XBRLQueryContext context;

    public QueryExecutor(boolean outputHeader,
                         boolean outputInstanceFilename){
        this.outputHeader = outputHeader;
        this.outputInstanceFilename = outputInstanceFilename;

        // Label defaults for queries that read labels. Callers may overwrite labelLocatorRole and
        // labelLanguage afterwards. The language follows the JVM default locale, e.g. en.
        context = new XBRLQueryContext();
        context.setProperty("labelXLinkRole", "http://www.xbrl.org/2003/role/link");
        context.setProperty("labelLocatorRole", "http://www.xbrl.org/2003/role/label");
        context.setProperty("labelLanguage", Locale.getDefault().getLanguage());
    }

    public XBRLQueryContext getContext() {
        return context;
    }

    public Sheet export(Instance instance, String query) throws QueryParseException, QueryRuntimeException {

        // Convenience form that collects the rows into a fresh sheet and returns it.
        SequentialSheet sheet = new SequentialSheet();

        export(instance, query, sheet);

        return sheet;
    }

    public Sheet export(TaxonomySet taxonomySet, String query) throws QueryParseException, QueryRuntimeException {

        SequentialSheet sheet = new SequentialSheet();

        export(taxonomySet, query, sheet);

        return sheet;
    }


    public void export(Instance instance, String query, SequentialSheet sheet)
            throws QueryParseException, QueryRuntimeException {

        // Only the last path segment of the unescaped system id is kept, so every data row carries
        // the same short file name.
        String fileName = URIUtils.getFileName(URIUtils.getUnescapedSystemId(instance.getSystemId()));

        // Combines the instance's tables with the tables of its own taxonomy set, so one query can
        // refer to both.
        CompositeSQLTableManager tableManager = new CompositeSQLTableManager(
                                              new InstanceSQLTableManager(instance),
                                              new TaxonomySetSQLTableManager(instance.getTaxonomySet())
        );

        SQLAccessor sql = new SQLAccessor(tableManager);
        XBRLResultSet rs = sql.executeQuery(query, context);

        // Header
        if (outputHeader){
            // Labels the extra leading column so the header lines up with the file name that
            // starts each data row.
            if(outputInstanceFilename){
                sheet.addValue("Instance");
            }
            int columnCount = rs.getColumnCount();
            for (int i=0; i<columnCount; i++){
                sheet.addValue(rs.getColumn(i).getDescription());
            }
            sheet.nextRow();
        }

        // Values are added as strings in column order, and nextRow closes each row.
        while (rs.next()){
            if(outputInstanceFilename){
                sheet.addValue(fileName);
            }
            int columnCount = rs.getColumnCount();
            for (int i=0; i<columnCount; i++){
                sheet.addValue(rs.getString(i));
            }
            sheet.nextRow();
        }
    }

    public void export(TaxonomySet taxonomySet, String query, SequentialSheet sheet)
            throws QueryParseException, QueryRuntimeException {

        // Rows are labelled with the file name of the first primary schema, so the set needs at
        // least one primary schema.
        String fileName = URIUtils.getFileName(URIUtils.getUnescapedSystemId(taxonomySet.getPrimarySchemas().get(0).getSystemId()));

        // Only taxonomy tables are available here, unlike the instance export, which also sees
        // instance tables.
        TaxonomySetSQLTableManager tableManager = new TaxonomySetSQLTableManager(taxonomySet);

        SQLAccessor sql = new SQLAccessor(tableManager);
        XBRLResultSet rs = sql.executeQuery(query, context);

        // Header
        if (outputHeader){
            if(outputInstanceFilename){
                sheet.addValue("Schema");
            }
            int columnCount = rs.getColumnCount();
            for (int i=0; i<columnCount; i++){
                sheet.addValue(rs.getColumn(i).getDescription());
            }
            sheet.nextRow();
        }

        while (rs.next()){
            if(outputInstanceFilename){
                sheet.addValue(fileName);
            }
            int columnCount = rs.getColumnCount();
            for (int i=0; i<columnCount; i++){
                sheet.addValue(rs.getString(i));
            }
            sheet.nextRow();
        }
    }

    public boolean isOutputHeader() {
        return outputHeader;
    }

    public void setOutputHeader(boolean outputHeader) {
        this.outputHeader = outputHeader;
    }
}
