/*
 * Runs a query against a metadata index that was saved as CSV. The query object holds an index
 * manager and hands each query to that manager's table creator, so the index must already be
 * loaded into the manager when executeQuery is called. The command-line entry loads the taxonomy,
 * loads the index file, runs one query and prints its CSV form.
 */
package com.belnonex.xml.xbrl.repository.search.query.index;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.util.QueryUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

import javax.xml.transform.stream.StreamSource;

/**
 * Instance metadata index query executer
 * 
 */
public class InstanceMetadataIndexQuery {

    /** Index manager */
    private InstanceMetadataIndexManager manager;

    /**
     * Constructor with index manager
     * @param manager manager
     */
    public InstanceMetadataIndexQuery(InstanceMetadataIndexManager manager) {
        this.manager = manager;
    }

    /**
     * Execute query<br>
     * @param query query statement
     * @return result
     * @throws QueryParseException query parse failed 
     * @throws QueryRuntimeException query execution failed
     */
    public XBRLResultSet executeQuery(String query)
    throws QueryParseException, QueryRuntimeException {
        // Reaches the table creator through the manager's package-private getter, so the query
        // sees whatever data the manager has loaded or built.
        return this.manager.getMetadataTableCreator().executeQuery(query);
    }

    /**
     * Main<br>
     * java InstanceMetadataIndexQuery metadata-taxonomy-file
     * index-file
     * @param args arguments
     * @throws Exception Exception
     */
    public static void main(String[] args) throws Exception {
        // printUsage ends the process with status 1, so the code below never runs with fewer than
        // two arguments.
        if (args.length < 2) {
            printUsage();
        }
        
        String query;
        // With only the taxonomy and index arguments given, every row of the table is selected.
        if (args.length < 3) {
            query = "select * from table";
        } else {
            query = args[2];
        }

        //taxonomy
        System.err.println("Loading taxonomy...");
        TaxonomySet metadataTaxonomy = XWandUtils.createXBRLProcessor().
            loadTaxonomySet(new StreamSource(args[0]));
        //manager
        InstanceMetadataIndexManager manager = new InstanceMetadataIndexManager(
            metadataTaxonomy);
        File index = new File(args[1]);

        // A missing index file ends the run with status 1, since there would be no data to query.
        if (!index.exists()) {
            System.err.println("index file not found");
            System.exit(1);
        }
        System.err.println("Loading index file...");
        manager.loadIndexFile(index.getAbsolutePath());

        System.err.println("Executing query...\n");
        InstanceMetadataIndexQuery instanceQuery = new InstanceMetadataIndexQuery(
            manager);
        try {
            // The CSV text and any failure message both go to standard error; a failed query still
            // returns normally from main.
            String result = QueryUtils.toCSV(instanceQuery.executeQuery(query),
                true);
            System.err.println(result);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Print usage
     */
    private static void printUsage() {
        System.err.println(
            "java InstanceMetadataIndexQuery <metadata taxonomy file> " +
            "<index file> <query statement>");
        System.exit(1);
    }
}
