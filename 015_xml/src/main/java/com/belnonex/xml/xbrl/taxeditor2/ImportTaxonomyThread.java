/*
 * Imports extra schemas and linkbases into an editor's taxonomy on a background thread, holding
 * the editor's monitor for the whole run. Each URI is escaped and first offered to the task's
 * entity resolver. If the resolver returns null, a plain StreamSource on the escaped id is used,
 * and the escaped id becomes the system id in either case. Once the sources are set, the task runs
 * to completion and, if user-link editing is enabled, the resulting set is validated. It is then
 * applied on the Swing event thread together with the linkbases read beforehand. Any exception
 * instead reports an error and undoes the URI map on the event thread.
 */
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

/*package*/  class ImportTaxonomyThread extends Thread
{
    private final TaxonomyEditor editor;
    private final XMLSchema schema;
    private final String[] schemaUris;
    private final String[] linkbaseUris;
    private final ImportTaxonomyTask task;

    private final URIMapSupport uriMapSupport;

    /*package*/ ImportTaxonomyThread(TaxonomyEditor editor, XMLSchema schema, String[] schemas, String[] linkbases,
                                     ImportTaxonomyTask task, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.schema = schema;
        this.schemaUris = schemas;
        this.linkbaseUris = linkbases;
        this.task = task;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(this.editor)
        {
            try
            {
                // Read before the import runs, so the linkbases as they stood beforehand travel
                // with the new set to applyImportedLinkbases.
                final List[] linkbases = this.editor.getLinkbases(this.schema);
                // Both arrays match the input URI arrays in length; an empty input gives an empty
                // array and its loop does nothing.
                final Source[] sources = new Source[this.schemaUris.length];
                final Source[] linkbaseSources = new Source[this.linkbaseUris.length];

                for( int i=0 ; i < this.schemaUris.length ; i++ )
                {
                    // The escaped form is used both for resolving and as the system id, so the two
                    // always agree.
                    String escapedSystemId = URIUtils.getEscapedSystemId(this.schemaUris[i]);
                    // A non-null source from the resolver takes precedence over opening the URI
                    // directly; the public id is passed as null.
                    Source source = this.task.getEntityResolver().resolveInputEntity(null, escapedSystemId);
                    if( source == null )
                    {
                        source = new StreamSource(escapedSystemId);
                    }
                   
                    sources[i] = source;
                    // Set even on resolver-supplied sources, so every schema source carries the
                    // escaped id rather than whatever the resolver chose.
                    sources[i].setSystemId(escapedSystemId);
                }

                // Linkbase URIs follow the same rule as schemas: escape, try the resolver, fall
                // back to a StreamSource, then set the escaped system id.
                for( int i=0 ; i < this.linkbaseUris.length ; i++ )
                {
                    String escapedSystemId = URIUtils.getEscapedSystemId(this.linkbaseUris[i]);
                    Source source = this.task.getEntityResolver().resolveInputEntity(null, escapedSystemId);
                    if( source == null )
                    {
                        source = new StreamSource(escapedSystemId);
                    }
                   
                    linkbaseSources[i] = source;
                    linkbaseSources[i].setSystemId(escapedSystemId);
                }

                this.task.setSchemaSources(sources);
                this.task.setLinkbaseSources(linkbaseSources);
                // The schema and linkbase sources are set on the task before handlers are
                // registered and the task starts.
                this.editor.setHandlers(this.task);

                this.task.startAndWait();

                // Read only after startAndWait has returned normally, so it reflects the finished
                // import.
                final TaxonomySet taxonomySet = this.task.getTaxonomySet();

                if( this.editor.isFileEditUserLinkEnabled() )
                {
                    this.editor.validateUserLink(taxonomySet, true);
                }

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TaxonomyEditor.applyImportedLinkbases(ImportTaxonomyThread.this.editor, taxonomySet, ImportTaxonomyThread.this.schema, linkbases, true);
                        // The URI map is checked only after a successful apply; the failure path
                        // calls undoMap instead.
                        ImportTaxonomyThread.this.uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch( final Exception e )
            {
                // Any Exception lands here, including resolver or escaping failures before the
                // task starts, so the URI map is rolled back for all of them.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ImportTaxonomyThread.this.editor.processTaskError(e, "taxeditor.msg.failedToImportTaxonomy");
                        ImportTaxonomyThread.this.uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
 
}
