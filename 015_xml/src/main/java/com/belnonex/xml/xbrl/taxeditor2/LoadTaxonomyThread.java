/*
 * Loads a taxonomy into an editor on a background thread while holding the editor's monitor. The
 * source URI is resolved through the task's entity resolver, with a StreamSource as fallback. GL
 * schemas are built over the loaded set before it is handed to the Swing event thread. There an
 * optional extension may reject the set, in which case the editor is removed; otherwise the set is
 * applied as editable and the URI map is checked. Any exception reports a load failure, removes
 * the editor and undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/*package*/  class LoadTaxonomyThread extends Thread
{
    private final TaxonomyEditor editor;
    private final LoadTaxonomyTask loadTask;
    /**
     * Used unescaped, both for resolving and as the system id.
     */
    private final String sourceUri;
    /**
     * The gl values are only passed through to createGLSchemas; this class never reads them
     * itself.
     */
    private final String glPath;
    private final String glName;
    private final String glNamespace;
    private final String glPrefix;
    private final String glExtPath;
    private final String glExtName;
    private final String glExtNamespace;

    private final URIMapSupport uriMapSupport;

    /*package*/  LoadTaxonomyThread(TaxonomyEditor editor, LoadTaxonomyTask loadTask, String sourceUri,
                                 String glPath, String glName, String glNamespace, String glPrefix,
                                 String glExtPath, String glExtName, String glExtNamespace, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.loadTask = loadTask;
        this.sourceUri = sourceUri;
        this.glPath = glPath;
        this.glName = glName;
        this.glNamespace = glNamespace;
        this.glPrefix = glPrefix;
        this.glExtPath = glExtPath;
        this.glExtName = glExtName;
        this.glExtNamespace = glExtNamespace;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(this.editor)
        {
            try
            {
                // Only the system id reaches the resolver; the public id is null.
                Source source = this.loadTask.getEntityResolver().resolveInputEntity(null, this.sourceUri);
                if( source == null )
                {               
                    source = new StreamSource(this.sourceUri);
                }
                source.setSystemId(this.sourceUri);
                this.loadTask.setSource(source);
                this.editor.setHandlers(this.loadTask);

                // Blocks until loading ends; a failure throws into the catch below before any GL
                // schema is built.
                this.loadTask.startAndWait();

                // Runs on the background thread, and its returned set, not the raw task result, is
                // what the extension and applyLoadedTaxonomy receive.
                final TaxonomySet set = TaxonomyEditor.createGLSchemas(this.editor, this.loadTask.getTaxonomySet(),
                                                        this.glPath, this.glName, this.glNamespace, this.glPrefix,
                                                        this.glExtPath, this.glExtName, this.glExtNamespace);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The extension receives the freshly loaded set, before applyLoadedTaxonomy
                        // installs it in the editor model.
                        if( (TaxonomyEditor.getExtension(LoadTaxonomyThread.this.editor) == null) || TaxonomyEditor.getExtension(LoadTaxonomyThread.this.editor).taxonomyLoaded(LoadTaxonomyThread.this.editor, set) )
                        {
                            // Passes true, where the open-history load passes false after
                            // recording the opened system id; this thread never calls
                            // setOpenedSystemId.
                            TaxonomyEditor.setNeedsSystemIdSetup(LoadTaxonomyThread.this.editor, true);
                            // Both flags are true; in the open-history load the last argument
                            // comes from its editable field, here it is fixed to true.
                            TaxonomyEditor.applyLoadedTaxonomy(LoadTaxonomyThread.this.editor, set, true, true);
                            LoadTaxonomyThread.this.uriMapSupport.checkAppliedURIMap();
                        }
                        else
                        {
                            // When the extension rejects the set, the editor is removed without
                            // any error message.
                            LoadTaxonomyThread.this.editor.getParent().removeEditor(LoadTaxonomyThread.this.editor);
                        }
                    }
                });
            }
            catch( final Exception e )
            {
                // Catches any Exception, including resolver failures and errors from
                // createGLSchemas.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LoadTaxonomyThread.this.editor.processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                        LoadTaxonomyThread.this.editor.getParent().removeEditor(LoadTaxonomyThread.this.editor);
                        // The map is undone after the error dialog and the editor removal, within
                        // the same event-thread task.
                        LoadTaxonomyThread.this.uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
 
}
