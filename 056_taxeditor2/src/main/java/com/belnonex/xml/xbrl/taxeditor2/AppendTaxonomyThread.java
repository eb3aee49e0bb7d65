/*
 * Adds a further taxonomy to an editor on a background thread. run holds the editor's monitor for
 * the whole load, so other work synchronized on the same editor waits. It resolves the schema
 * location into a Source, hands that to the append task, runs the task and then queues the result
 * onto the Swing event thread. There the extension may veto the set; otherwise the editor takes it
 * and the URI map is checked, while any exception closes the editor and undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.AppendTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class AppendTaxonomyThread extends Thread
{
    private final AppendTaxonomyTask appendTask;
    private final String xsSysId;
    /**
     * Passed unchanged as the third argument of taxonomyLoaded.
     */
    final boolean gl;
    final URIMapSupport uriMapSupport;
    final TaxonomyEditor editor;

    AppendTaxonomyThread(TaxonomyEditor editor, AppendTaxonomyTask appendTask, String xsSysId,
                         boolean gl, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.appendTask = appendTask;
        this.xsSysId = xsSysId;
        this.gl = gl;
        this.uriMapSupport = uriMapSupport;
    }
    @Override
    public void run()
    {
        synchronized(editor)
        {
            try {
                // The task's entity resolver gets the first try at the system id; when it returns
                // null, a plain StreamSource is built from the id itself.
                Source xsSource =
                    appendTask.getEntityResolver().resolveInputEntity(null, xsSysId);
                if(xsSource == null)
                {
                    xsSource = new StreamSource(xsSysId);
                }
                // Set on both paths, so a resolved source still reports the id that was asked for.
                xsSource.setSystemId(xsSysId);
                // A location ending in ".xml" goes into the second source array with the first
                // array empty; any other location, such as a ".xsd", becomes the single source.
                if (xsSysId.endsWith(".xml"))
                {
                    appendTask.setSources(new Source[0], new Source[] {xsSource});
                }
                else
                {
                    appendTask.setSource(xsSource);
                }
                editor.setHandlers(appendTask);
                appendTask.startAndWait();

                // Read only after startAndWait returns; user-link validation also runs here on the
                // worker thread, before any UI update is queued.
                final TaxonomySet taxonomySet = appendTask.getTaxonomySet();
                if (editor.isFileEditUserLinkEnabled()) {
                    editor.validateUserLink(taxonomySet, true);
                }
                // Editor and URI-map updates run on the event thread, outside the editor lock held
                // here.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The extension is asked about the appended taxonomySet. A rejection
                        // closes the editor but leaves the open history alone.
                        if(editor.extension != null &&
                                !editor.extension.taxonomyLoaded(editor,
                                                                 taxonomySet))
                        {
                            editor.getParent().removeEditor(editor);
                            return ;
                        }
                        editor.taxonomyLoaded(taxonomySet,  true, gl);
                        uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch(final Exception e)
            {
                // Catches failures from resolving, running the task or validating; an exception
                // thrown later inside the queued success runnable is not caught here.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        editor.processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                        editor.getParent().removeEditor(editor);
                        uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
}
