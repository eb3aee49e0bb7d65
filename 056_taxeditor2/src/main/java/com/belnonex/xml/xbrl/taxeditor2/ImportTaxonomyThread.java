package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * A thread for execution of ImportTaxonomyTask.
 * 
 */
class ImportTaxonomyThread extends Thread {

    /** Editor instance. */
    private final TaxonomyEditor editor;

    /** Entry schema. */
    private final XMLSchema schema;

    /** Schema paths. */
    private final String[] schemaUris;

    /** Linkbase paths. */
    private final String[] linkbaseUris;

    /** Import Task instance to execute. */
    private final ImportTaxonomyTask importTask;

    /** URIMapSupport instance */
    private final URIMapSupport uriMap;

    /**
     * Constructor.
     * 
     * @param editor   Editor instance.
     * @param schema   Entry point schema.
     * @param schemaUris   Paths of config schemas.
     * @param linkbaseUris   Paths of config link bases.
     * @param importTask   Import task instance.
     * @param uriMap   URIMapSupport instance.
     */
    ImportTaxonomyThread( TaxonomyEditor editor, XMLSchema schema, String[] schemaUris, String[] linkbaseUris,
            ImportTaxonomyTask importTask, URIMapSupport uriMap ) {

        this.editor = editor;
        this.schema = schema;
        this.schemaUris = schemaUris;
        this.linkbaseUris = linkbaseUris;
        this.importTask = importTask;
        this.uriMap = uriMap;
    }

    /**
     * Run thread for importing Taxonomy set.
     */
    @Override
    public void run() {

        // Holding the editor monitor keeps this import from overlapping another task on the same
        // editor.
        synchronized (editor) {

            // The linkbase references are read from the entry schema before the import runs and
            // are handed to afterImportLinkbases once it has finished.
            try {

                // Get linkbase-ref elements of imported schemas.
                List[] linkbases = editor.getLinkbases( schema );

                // Each source array matches its URI array in length, and index i holds the source
                // for URI i. Empty URI arrays give empty source arrays, and the loops do nothing.
                Source[] schemaSources = new Source[schemaUris.length];
                Source[] linkbaseSources = new Source[linkbaseUris.length];

                // Each URI is escaped, then resolved through the task's entity resolver. A null
                // result falls back to a plain StreamSource on the escaped path.
                for (int i = 0; i < schemaUris.length; i++) {

                    // Convert properly escaped URI.
                    String escapedPath = URIUtils.getEscapedSystemId( schemaUris[i] );

                    // Create Source using resolved entity.
                    Source src = importTask.getEntityResolver().resolveInputEntity( null, escapedPath );
                    // The system ID is overwritten with the escaped path even for a resolved
                    // source, so every source keeps the requested location as its identifier.
                    schemaSources[i] = ((src == null) ? new StreamSource( escapedPath ) : src);

                    // set system ID properly if resolved source has different system ID.
                    schemaSources[i].setSystemId( escapedPath );
                }

                // Same steps as the schema loop, applied to linkbases.
                for (int i = 0; i < linkbaseUris.length; i++) {

                    // Convert system ID to properly escaped URI.
                    String escapedPath = URIUtils.getEscapedSystemId( linkbaseUris[i] );

                    // Create sources using EntityResolver.
                    Source src = importTask.getEntityResolver().resolveInputEntity( null, escapedPath );
                    linkbaseSources[i] = ((src == null) ? new StreamSource( escapedPath ) : src);

                    // set system ID properly if resolved source has different system ID.
                    linkbaseSources[i].setSystemId( escapedPath );
                }

                // Both source arrays must be set before startAndWait, since the task runs with
                // whatever it holds at that point.
                importTask.setSchemaSources( schemaSources );
                importTask.setLinkbaseSources( linkbaseSources );

                // Excute Task.
                editor.setHandlers( importTask );
                // Blocks until the import ends; a failure skips validation and the model update.
                importTask.startAndWait();

                // Get taxonomy set.
                TaxonomySet taxonomySet = importTask.getTaxonomySet();

                // Validate before update model.
                if (editor.isFileEditUserLinkEnabled()) {

                    // Please note that the validation for taxonomy set occurs 
                    // before setting taxonomy set to the model.
                    // For that reason, we pass giving taxonomy set to FEUL.
                    editor.validateUserLink( taxonomySet, true );
                }

                // Set Taxonomy set to the model.
                SwingUtilities.invokeLater( () -> {

                    // Import linkbases.
                    TaxonomyEditor.afterImportLinkbases( editor, taxonomySet, schema, linkbases, true );

                    // Check URIMap should be applied.
                    uriMap.checkAppliedURIMap();
                } );

            } catch (Exception e) {
                // On any failure the error is reported and the URI map is rolled back on the event
                // dispatch thread; the model is left unchanged.
                SwingUtilities.invokeLater( () -> {

                    // Process task error.
                    editor.processTaskError( e, "taxeditor.msg.failedToImportTaxonomy" );
                    // Undo applied URIMap if it exists.
                    uriMap.undoMap();
                } );
            }
        }
    }
}
