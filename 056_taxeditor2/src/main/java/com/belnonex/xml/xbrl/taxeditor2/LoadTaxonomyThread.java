/*
 * Opens a taxonomy from a schema location in an editor, on a background thread holding the
 * editor's monitor. run resolves the location and runs the load task, then rejects a result with
 * no primary schemas. It validates user links if enabled and records the location on the editor
 * before queuing the rest onto the Swing event thread. There the extension may veto the set, which
 * also invalidates the open-history entry; otherwise stored configuration properties are applied
 * and the set is loaded as an existing file. Any failure shows an error, closes the editor and
 * undoes the URI map, dropping the history entry only when the file was not found.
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

class LoadTaxonomyThread extends Thread
{
    private final LoadTaxonomyTask loadTask;
    private final String xsSysId;
    /**
     * History entry for this location, invalidated when the extension rejects the set or the file
     * is missing.
     */
    final OpenHistory history;
    /**
     * May be null, in which case no configuration properties are applied.
     */
    final ConfigProperties props;
    final boolean gl;
    final URIMapSupport uriMapSupport;
    final TaxonomyEditor editor;

    LoadTaxonomyThread(TaxonomyEditor editor, LoadTaxonomyTask loadTask, String xsSysId,
                       OpenHistory history, ConfigProperties props, boolean gl, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.loadTask = loadTask;
        this.xsSysId = xsSysId;
        this.history = history;
        this.props = props;
        this.gl = gl;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(editor)
        {
            try
            {
                Source xsSource = loadTask.getEntityResolver().resolveInputEntity(null, xsSysId);
                if (xsSource == null)
                {
                    xsSource = new StreamSource(xsSysId);
                }
                xsSource.setSystemId(xsSysId);
                loadTask.setSource(xsSource);
                editor.setHandlers(loadTask);
                loadTask.startAndWait();

                final TaxonomySet taxonomySet = loadTask.getTaxonomySet();
                // A null set, or one with zero primary schemas, becomes a TERuntimeException,
                // which the catch below sends down the same error path as a failed load.
                if (taxonomySet == null || taxonomySet.getPrimarySchemas().size() == 0)
                {
                    throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
                }
                if (editor.isFileEditUserLinkEnabled()) {
                    editor.validateUserLink(taxonomySet, true);
                }

                // Set on the worker thread, before the UI work is queued and before the extension
                // has accepted the set.
                editor.m_hsSysId = xsSysId;

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (editor.extension != null && !editor.extension.taxonomyLoaded(editor, taxonomySet))
                        {
                            editor.getParent().invalidateOpenHistory(history);
                            editor.getParent().removeEditor(editor);
                            return ;
                        }

                        if (props != null) editor.loadConfigProperties(0,  props);
                        // The set came from an existing location, so the editor is not marked as
                        // new, unlike after a GL conversion.
                        editor.newFlag = false;
                        editor.taxonomyLoaded(taxonomySet,  true, gl);
                        uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch(final Exception e)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        editor.processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                        // Checks the exception and its direct cause only, so a
                        // FileNotFoundException nested deeper leaves the history entry in place.
                        if (e instanceof FileNotFoundException ||
                            e.getCause() instanceof FileNotFoundException)
                        {
                            editor.getParent().invalidateOpenHistory(history);
                        }
                        editor.getParent().removeEditor(editor);
                        uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
}
