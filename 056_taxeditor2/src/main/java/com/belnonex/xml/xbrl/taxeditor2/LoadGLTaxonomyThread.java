/*
 * Loads a GL taxonomy on a background thread and turns it into a new taxonomy set that the editor
 * opens as unsaved. Holding the editor's monitor, run resolves the GL location into a Source and
 * runs the load task. It then passes the result, the base directory and two prefix, namespace and
 * system-id triples to toNewGLTaxonomySet. The converted set goes to the extension and the editor
 * on the Swing event thread, while any exception instead shows an error, closes the editor and
 * undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class LoadGLTaxonomyThread extends Thread
{
    private final LoadTaxonomyTask loadTask;
    private final String glSysId;
    /**
     * The ps and es groups each hold a prefix, namespace URI and system id, passed in that order
     * to toNewGLTaxonomySet after baseDir.
     */
    private final String baseDir,
    psPrefix, psNsURI, psSysId, esPrefix, esNsURI, esSysId;
    final URIMapSupport uriMapSupport;
    final TaxonomyEditor editor;

    LoadGLTaxonomyThread(TaxonomyEditor editor, LoadTaxonomyTask loadTask, String glSysId,
                         String baseDir, String psPrefix, String psNsURI, String psSysId,
                         String esPrefix, String esNsURI, String esSysId, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.loadTask = loadTask;
        this.glSysId = glSysId;
        this.baseDir = baseDir;
        this.psPrefix = psPrefix;
        this.psNsURI = psNsURI;
        this.psSysId = psSysId;
        this.esPrefix = esPrefix;
        this.esNsURI = esNsURI;
        this.esSysId = esSysId;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(editor)
        {
            try
            {
                // The resolver is tried first, and null falls back to a StreamSource on the raw
                // id; the id is then set again so both paths carry it.
                Source glSource = loadTask.getEntityResolver().resolveInputEntity(null, glSysId);
                if (glSource == null)
                {
                    glSource = new StreamSource(glSysId);
                }
                glSource.setSystemId(glSysId);
                loadTask.setSource(glSource);
                editor.setHandlers(loadTask);
                loadTask.startAndWait();

                // The conversion runs on the worker thread while the lock is held, so a failure
                // here takes the error path below and nothing reaches the UI.
                final TaxonomySet set =
                    editor.toNewGLTaxonomySet(loadTask.getTaxonomySet(),
                                              baseDir, psPrefix, psNsURI, psSysId,
                                              esPrefix, esNsURI, esSysId);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The extension is asked about the converted set. A rejection closes
                        // the editor.
                        if(editor.extension != null &&
                                !editor.extension.taxonomyLoaded(editor,
                                                                 set))
                        {
                            editor.getParent().removeEditor(editor);
                            return ;
                        }
                        // The converted set was not opened from a saved file, so the editor is
                        // flagged as new before loading, and the GL argument is always true here.
                        editor.newFlag = true;
                        editor.taxonomyLoaded(set,  true, true);
                        uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch(final Exception e)
            {
                // Unlike a plain load, no open-history entry is touched on failure.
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
