/*
 * Runs every performed query from a QueryOption against an XBRL instance or a taxonomy set and
 * records each outcome in a QueryResultSetList. Before the first run it processes the option's
 * initialization statements once, loading each CSV file they name into an extra table manager
 * shared by all later queries. Each query gets a fresh SQL accessor over a composite of the
 * document's own tables and those extra tables, evaluated with a query context whose label
 * properties are set once in the constructor. Progress messages go to the message reporter if one
 * is set, otherwise to standard error.
 */
package com.belnonex.xml.xbrl.service.validation.query;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.additional.util.SheetTable;
import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.impl.InstanceSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.impl.TaxonomySetSQLTableManager;
import com.belnonex.xml.xbrl.service.validation.ValidationMessageReporter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryValidator {

    private QueryOption option;
    private XBRLQueryContext context;
    private ValidationMessageReporter messageReporter= null;
    private DefaultSQLTableManager additionalTableManager;
    /**
     * Set on the first execute call; later calls skip initialization, so statements added to the
     * option afterwards are never loaded.
     */
    private boolean initialized= false;

    public QueryValidator(QueryOption option)
    {
        this.option = option;
        context= new XBRLQueryContext();
        context.setProperty("labelXLinkRole", "http://www.xbrl.org/2003/role/link");
        context.setProperty("labelLocatorRole", "http://www.xbrl.org/2003/role/label");
        // The label language follows the JVM default locale at construction time, for example en.
        context.setProperty("labelLanguage", Locale.getDefault().getLanguage());
        additionalTableManager= new DefaultSQLTableManager();
    }
    
    public void setMessageReporter(ValidationMessageReporter messageReporter)
    {
        this.messageReporter= messageReporter;
    }
   
    public void execute(Instance instance, QueryResultSetList resultSetList)
    {
       // A reporter set after the first execute call will not see initialization failures.
       initialize();
       
       for(int i= 0; i< option.size(); i++)
       {
         // Items with perform off are skipped without any entry or message.
         if(!option.isPerform(i)) continue;
         String query= option.getQuery(i);

         try{
            reportMessage("Executing Query: " + option.getName(i));
            XBRLResultSet resultSet= runInstanceQuery(instance, query);
            resultSetList.addResult(option.getQueryItem(i), resultSet);
         }
         catch(Exception e)
         {
            // Any exception, including parse and runtime query failures, is recorded against the
            // item and the loop goes on with the next query.
            resultSetList.addException(option.getQueryItem(i), e);
         }
       }
    }
   
    public void execute(TaxonomySet taxonomySet, QueryResultSetList resultSetList)
    {
          initialize();
          
          for(int i= 0; i< option.size(); i++)
          {
            if(!option.isPerform(i)) continue;
            
            String query= option.getQuery(i);

            try{
              reportMessage("Executing Query: " + option.getName(i));
              XBRLResultSet resultSet= runTaxonomyQuery(taxonomySet, query);
              resultSetList.addResult(option.getQueryItem(i), resultSet);
            }
            catch(Exception e)
            {
               resultSetList.addException(option.getQueryItem(i), e);
            }
          }
    }
    
    private void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Matches, for example, create csv table Rates from "data/r.csv", giving table name Rates
        // and location data/r.csv once the quotes are stripped; the keywords must be lowercase and
        // the table name must start with a letter.
        Pattern createTablePattern = Pattern
                .compile("create csv table\\s+([A-Za-z][A-Za-z0-9]*)\\s+from\\s+(.*)$");
        int statementCount = option.getInitializeStatementCount();
        for (int i = 0; i < statementCount; i++) {
            String statement = option.getInitializeStatement(i).trim();
            Matcher matcher = createTablePattern.matcher(statement);
            // Statements that do not match the pattern are ignored without a message.
            if (matcher.matches()) {
                String tableName = matcher.group(1);
                String location = matcher.group(2).trim();
                if (location.startsWith("\"") && location.endsWith("\"")) {
                    location = location.substring(1, location.length() - 1);
                }
                // A relative location is resolved against the base path and then unescaped into a
                // plain system id that FileReader can open.
                if (option.getBasePath() != null) {
                    location = URIUtils.getUnescapedSystemId(URIUtils
                            .toAbsoluteURIString(option.getBasePath(), location));
                }
                try {
                    Sheet sheet = SheetParser.parseCSV(new FileReader(location));
                    SheetTable sheetTable = new SheetTable(tableName, sheet);
                    additionalTableManager.addTable(sheetTable);
                } catch (Exception e) {
                    if (messageReporter != null) {
                        messageReporter.error("Failed to initialize : "
                                + statement + ", " + e.getMessage());
                    }
                }
            }
        }
    }
    
    private XBRLResultSet runInstanceQuery(Instance instance, String query)
        throws QueryParseException, QueryRuntimeException
    {
       // The instance's own tables and its taxonomy set's tables are combined first, then joined
       // with the shared extra tables.
       CompositeSQLTableManager sqlTableManager= new CompositeSQLTableManager(
           new CompositeSQLTableManager(
               new InstanceSQLTableManager(instance),
               new TaxonomySetSQLTableManager(instance.getTaxonomySet())),
               additionalTableManager);
       SQLAccessor accessor= new SQLAccessor(sqlTableManager);
       return accessor.executeQuery(query, context);
    }
    
    private XBRLResultSet runTaxonomyQuery(TaxonomySet taxonomySet, String query)
        throws QueryParseException, QueryRuntimeException
    {
       // Taxonomy queries see the taxonomy set's tables plus the shared extra tables, with no
       // instance tables.
       CompositeSQLTableManager sqlTableManager= new CompositeSQLTableManager(
           new TaxonomySetSQLTableManager(taxonomySet),
           additionalTableManager);
       SQLAccessor accessor= new SQLAccessor(sqlTableManager);
       return accessor.executeQuery(query, context);
    }
    
    private void reportMessage(String message)
    {
        if(messageReporter != null)
        {
            messageReporter.message(message);
        }
        else
        {
            System.err.println(message);
        }
    }
    
    /**
     * returns the instance of the DefaultSQLTableManager 
     * where you can add, remove, refresh your own tables. 
     */
    public DefaultSQLTableManager getAdditionalSQLTableManager() {
        // Tables added here are visible to every later query from both execute methods, next to
        // the ones loaded from CSV statements.
        return additionalTableManager;
    }
}
