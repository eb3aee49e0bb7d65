/*
 * Reopens a taxonomy from an open-history entry on a background thread, holding the editor's
 * monitor. The source URI goes to the task's entity resolver, with a StreamSource as fallback. The
 * loaded set must be non-null and have at least one primary schema before the opened system id is
 * recorded. On the Swing event thread an optional extension can reject the set. If accepted, any
 * stored config properties are loaded before the taxonomy is applied; if rejected, the history
 * entry is invalidated and the editor removed. On any exception the error is reported, the history
 * entry is invalidated only for file-not-found errors, the editor is removed and the URI map is
 * undone.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/*package*/  class LoadOpenHistoryTaxonomyThread extends Thread
{
    private final TaxonomyEditor editor;
    private final LoadTaxonomyTask loadTask;
    private final String sourceUri;
    private final OpenHistory openHistory;
    private final ConfigProperties configProperties;
    private final boolean editable;

    private final URIMapSupport uriMapSupport;

    /*package*/ LoadOpenHistoryTaxonomyThread( TaxonomyEditor editor, LoadTaxonomyTask loadTask, String sourceUri, OpenHistory openHistory, ConfigProperties configProperties, boolean editable, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.loadTask = loadTask;
        this.sourceUri = sourceUri;
        this.openHistory = openHistory;
        this.configProperties = configProperties;
        this.editable = editable;

        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(this.editor)
        {
            try
            {
                // The history URI is used as given, without the escaping that the import thread
                // applies.
                Source source = this.loadTask.getEntityResolver().resolveInputEntity(null, this.sourceUri);
                if( source == null )
                {
                    source = new StreamSource(this.sourceUri);
                }
                // Resolver-supplied sources also get the history URI as their system id.
                source.setSystemId(this.sourceUri);
                this.loadTask.setSource(source);
                this.editor.setHandlers(this.loadTask);

                this.loadTask.startAndWait();

                final TaxonomySet taxonomySet = this.loadTask.getTaxonomySet();

                // Thrown as a TERuntimeException so the catch below reports it through the same
                // error path as task failures.
                if( taxonomySet == null )
                {
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
                }

                // A set with zero primary schemas is treated as a failed load, not opened as
                // empty.
                if( taxonomySet.getPrimarySchemas().size() == 0 )
                {
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }

                if( this.editor.isFileEditUserLinkEnabled() )
                {
                    this.editor.validateUserLink(taxonomySet, true);
                }

                // Recorded on the background thread, before the extension has a chance to reject
                // the set.
                TaxonomyEditor.setOpenedSystemId(this.editor, this.sourceUri);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // With no extension the set is accepted; otherwise the boolean result of
                        // taxonomyLoaded decides between applying and discarding.
                        if ((TaxonomyEditor.getExtension(LoadOpenHistoryTaxonomyThread.this.editor) == null) || TaxonomyEditor.getExtension(LoadOpenHistoryTaxonomyThread.this.editor).taxonomyLoaded(LoadOpenHistoryTaxonomyThread.this.editor, taxonomySet))
                        {
                            // When null, no config properties are loaded and the taxonomy is
                            // applied directly.
                            if (LoadOpenHistoryTaxonomyThread.this.configProperties != null)
                            {
                                // Loaded before applyLoadedTaxonomy so the configuration is in
                                // place when the taxonomy is installed.
                                LoadOpenHistoryTaxonomyThread.this.editor.loadConfigProperties(0, LoadOpenHistoryTaxonomyThread.this.configProperties);
                            }

                            // Passes false because the opened system id was already set from
                            // sourceUri above; the plain load thread passes true.
                            TaxonomyEditor.setNeedsSystemIdSetup(LoadOpenHistoryTaxonomyThread.this.editor, false);
                            // The editable flag comes from the constructor, whereas the plain load
                            // thread always passes true.
                            TaxonomyEditor.applyLoadedTaxonomy(LoadOpenHistoryTaxonomyThread.this.editor, taxonomySet, true, LoadOpenHistoryTaxonomyThread.this.editable);
                            LoadOpenHistoryTaxonomyThread.this.uriMapSupport.checkAppliedURIMap();
                        }
                        else
                        {
                            // A rejected entry is removed from the history before its editor is
                            // closed.
                            LoadOpenHistoryTaxonomyThread.this.editor.getParent().invalidateOpenHistory(LoadOpenHistoryTaxonomyThread.this.openHistory);

                            LoadOpenHistoryTaxonomyThread.this.editor.getParent().removeEditor(LoadOpenHistoryTaxonomyThread.this.editor);
                        }
                    }
                });
            }
            catch( final Exception e )
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LoadOpenHistoryTaxonomyThread.this.editor.processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");

                        // The entry is invalidated only when the error is a FileNotFoundException
                        // or has one as its direct cause; a deeper nesting or any other failure
                        // leaves the history entry in place.
                        if (e instanceof FileNotFoundException)
                        {
                            LoadOpenHistoryTaxonomyThread.this.editor.getParent().invalidateOpenHistory(LoadOpenHistoryTaxonomyThread.this.openHistory);
                        }
                        else if (e.getCause() instanceof FileNotFoundException)
                        {
                            LoadOpenHistoryTaxonomyThread.this.editor.getParent().invalidateOpenHistory(LoadOpenHistoryTaxonomyThread.this.openHistory);
                        }

                        // The editor is removed for every failure, after the error has been shown.
                        LoadOpenHistoryTaxonomyThread.this.editor.getParent().removeEditor(LoadOpenHistoryTaxonomyThread.this.editor);
                        LoadOpenHistoryTaxonomyThread.this.uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
 
}
