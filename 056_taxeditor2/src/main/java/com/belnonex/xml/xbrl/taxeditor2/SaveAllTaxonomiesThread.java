/*
 * Saves a taxonomy set with all its taxonomies on a background thread holding the editor's
 * monitor. run may validate user links and switch the task to continuous mode, then runs the save
 * task and records the schema location when a schema was given. The Swing event thread then clears
 * the changed flag, refreshes the name, moves the file chooser's start directory and announces
 * TAXONOMY_SAVED. A failure shows an error and undoes the URI map but leaves the editor open.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveAllTaxonomiesTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.SwingUtilities;

class SaveAllTaxonomiesThread extends Thread
{
    private final TaxonomySet taxonomySet;
    private final SaveAllTaxonomiesTask saveTask;
    /**
     * May be null, in which case the editor's location and the file chooser's start path stay as
     * they were.
     */
    final XMLSchema schema;
    final URIMapSupport uriMapSupport;
    final TaxonomyEditor editor;

    SaveAllTaxonomiesThread(TaxonomyEditor editor, TaxonomySet taxonomySet, SaveAllTaxonomiesTask saveTask, XMLSchema schema, URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.taxonomySet = taxonomySet;
        this.saveTask = saveTask;
        this.schema = schema;
        this.uriMapSupport = uriMapSupport;
    }
    @Override
    public void run()
    {
        synchronized(editor)
        {
            try
            {
                // Validation and continuous mode apply only when the feature is enabled and the
                // set has at least one root user relation link; with zero links the task runs
                // unchanged.
                if ((editor.isFileEditUserLinkEnabled()) && (taxonomySet.getRootUserRelationLinks().size() > 0)) {
                    editor.validateUserLink(taxonomySet, false);
                    saveTask.setContinuous(true);
                }
                editor.setHandlers(saveTask);
                saveTask.startAndWait();

                if (schema != null)
                {
                    editor.m_hsSysId = schema.getSystemId();
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        editor.setChangedAfterSaved(false);
                        editor.updateDisplayName();
                        if (schema != null)
                        {
                            // The new start path is the absolute path of the directory
                            // getDirectory returns for the schema, given the current start path.
                            FileSelectionPanel.setInitPath(XWandUtils.getDirectory(schema,  FileSelectionPanel.getInitPath()).getAbsolutePath());
                        }
                        editor.getModelEventManager().dispatchModelEvent(editor, editor.m_taxSetModel, TaxonomySetModel.TAXONOMY_SAVED);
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
                        editor.processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
}
