package com.belnonex.xml.xbrl.repository.search.query.index;

import com.belnonex.xml.xbrl.repository.search.query.AutoInstanceMetadataListDataTableCreator;
import com.belnonex.xml.xbrl.repository.search.util.DirectoryFileIterator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.urimap.XMLURIMapXBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

/**
 * Instance metadata index manager<br>
 * An index is required to execute fast searching in instance metadata.<br>
 * Index manager manages index information, index pre-load/post-save,
 * index update.
 * 
 */
public class InstanceMetadataIndexManager {

    /** Metadata table creator */
    private AutoInstanceMetadataListDataTableCreator metadataTableCreator;

    /**
     * Constructor with auto instance metadata table
     * @param metadataTaxonomy metadata taxonomy
     */
    public InstanceMetadataIndexManager(TaxonomySet metadataTaxonomy) {
        // The table creator is built once here, and all index data lives in it. Load, update,
        // rebuild, save and query all act on this one object, so a load followed by an update
        // works on the loaded table.
        this.metadataTableCreator = new AutoInstanceMetadataListDataTableCreator(
            metadataTaxonomy, "metadata");
    }

    /**
     * Load index file
     * @param file index file
     * @throws IOException IOException
     */
    public void loadIndexFile(String file)
    throws IOException{
        // Fills the table from a CSV index file, which is the same format that saveIndexFile
        // writes.
        this.metadataTableCreator.createDataFromCSV(new FileReader(file));
    }

    /**
     * Update index for instances
     * @param instances instances
     */
    public void updateIndexForInstances(String[] instances) {
        this.metadataTableCreator.setInstanceFiles(instances);
        // Update keeps what the table already holds and calls updateData. Rebuild, below, calls
        // createData instead. Both take the instance list from setInstanceFiles.
        this.metadataTableCreator.updateData(null);
    }

    /**
     * Rebuild index for instances
     * @param instances instances
     */
    public void rebuildIndexForInstances(String[] instances) {
        this.metadataTableCreator.setInstanceFiles(instances);
        this.metadataTableCreator.createData(null);
    }

    /**
     * Update index for folders or instances<br>
     * Index tool obtains instances in specified folder or individual instance. 
     * @param foldersOrInstances folders or instances
     */
    public void updateIndexForFoldersOrInstances(String[] foldersOrInstances) {
        // The arguments may mix folders and single instance files. They are expanded into a flat
        // list of instance files first.
        String[] instances = this.collectInstanceFiles(foldersOrInstances);
        this.updateIndexForInstances(instances);
    }

    /**
     * Rebuild index for folders or instances<br>
     * Index tool obtains instances in specified folder or individual instance. 
     * @param foldersOrInstances folders or instances
     */
    public void rebuildIndexForFoldersOrInstances(
        String[] foldersOrInstances) {
        String[] instances = this.collectInstanceFiles(foldersOrInstances);
        this.rebuildIndexForInstances(instances);
    }

    /**
     * Save index file
     * @param file index file
     * @throws IOException IOException
     */
    public void saveIndexFile(String file) throws IOException {
        FileWriter fw = null;
        try {
            // FileWriter replaces any existing file at this path.
            fw = new FileWriter(file);
            this.metadataTableCreator.writeTableDataAsCSV(fw);
        } finally {
            if (fw != null) {
                // An error on close is dropped, so it never replaces an exception thrown while
                // writing the table.
                try { fw.close(); } catch (IOException e) {}
            }
        }
    }

    /**
     * Collect instance files
     * @param pathes pathes
     * @return instances
     */
    private String[] collectInstanceFiles(String[] pathes) {
        List resultPathes = new ArrayList();
        DirectoryFileIterator.InstanceFileFilter filter = new DirectoryFileIterator.
            InstanceFileFilter();
        for (int i = 0; i < pathes.length; i++) {
            String path = pathes[i];
            // A path that passes the instance filter is kept as given. Every path, file or folder,
            // is then also handed to the recursive iterator. Results are appended in argument
            // order and are not de-duplicated.
            if (filter.accept(new File(path))) {
                resultPathes.add(path);
            }
            DirectoryFileIterator dfi = new DirectoryFileIterator(path,
                new DirectoryFileIterator.InstanceFileFilter(), true);
            while (dfi.hasNext()) {
                resultPathes.add(dfi.next());
            }
        }
        // Empty input gives an empty array.
        return (String[])resultPathes.toArray(new String[resultPathes.size()]);
    }

    /**
     * @return the metadataTableCreator
     */
    AutoInstanceMetadataListDataTableCreator getMetadataTableCreator() {
        return this.metadataTableCreator;
    }

    /**
     * Main<br>
     * java InstanceMetadataIndexManager -r metadata-taxonomy-file index-file
     * folder-or-instances
     * @param args arguments
     * @throws Exception Exception
     */
    public static void main(String[] args) throws Exception {
        // printUsage exits the JVM, so the code below only runs with at least four arguments:
        // mode, taxonomy, index file and one or more targets.
        if (args.length < 4) {
            printUsage();
        }

        boolean rebuild;
        // Only "-r" and "-u" are accepted. Any other flag also exits through printUsage, so the
        // assignment in the else branch only satisfies definite assignment.
        if ("-r".equals(args[0])) {
            rebuild = true;
        } else if ("-u".equals(args[0])) {
            rebuild = false;
        } else {
            printUsage();
            rebuild = false;
        }
        //taxonomy
        System.err.println("Loading taxonomy...");
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        // urimap.xml is looked up in the working directory. When present, its entity resolver is
        // used while loading the taxonomy.
        if (new File("urimap.xml").exists()) {
            processor.setEntityResolver(new XMLURIMapXBRLEntityResolver("urimap.xml"));
        }
        TaxonomySet metadataTaxonomy = processor.loadTaxonomySet(new StreamSource(
            args[1]));
        //manager
        InstanceMetadataIndexManager manager = new InstanceMetadataIndexManager(
            metadataTaxonomy);
        // Everything after the first three arguments is a target. For example, "-u tax.xsd idx.csv
        // a b" gives pathes {"a", "b"}.
        String[] pathes = new String[args.length - 3];
        for (int i = 0; i < pathes.length; i++) {
            pathes[i] = args[i + 3];
        }
        File index = new File(args[2]);

        if (rebuild) {
            System.err.println("Rebuilding index...");
            long start = System.currentTimeMillis();
            manager.rebuildIndexForFoldersOrInstances(pathes);
            System.err.println("  Done (" + (System.currentTimeMillis() - start)
                + "ms)");
        } else {
            // In update mode a missing index file is not an error. The update then starts without
            // loaded data, and the file is created on save.
            if (index.exists()) {
                System.err.println("Loading index file...");
                manager.loadIndexFile(index.getAbsolutePath());
            }
            System.err.println("Updating index...");
            long start = System.currentTimeMillis();
            manager.updateIndexForFoldersOrInstances(pathes);
            System.err.println("  Done (" + (System.currentTimeMillis() - start)
                + "ms)");
        }

        System.err.println("Saving index...");
        // Both modes end by writing the whole table back to the same index file.
        manager.saveIndexFile(index.getAbsolutePath());

        System.err.println("Completed");
    }

    /**
     * Print usage and exit
     */
    private static void printUsage() {
        System.err.println(
            "java InstanceMetadataIndexManager -r <metadata taxonomy file> " +
            "<index file> <target folder or instance> [<target folder or instance> ...]\n" +
            "    ... Create a new index file");
        System.err.println(
            "java InstanceMetadataIndexManager -u <metadata taxonomy file> " +
            "<index file> <target folder or instance> [<target folder or instance> ...]\n" +
            "    ... Update the specified index file");
        System.exit(1);
    }
}
