/*
 * Saves one taxonomy on a background thread holding the editor's monitor. It runs optional
 * user-link validation with continuous mode, then the save task, then records the schema's system
 * id on the editor. The Swing event thread then clears the changed flag, refreshes the display
 * name, moves the file chooser's start directory and dispatches TAXONOMY_SAVED. A failure shows
 * the save error and undoes the URI map without closing the editor.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.SwingUtilities;

class SaveTaxonomyThread extends Thread
{
    private final TaxonomySet taxonomySet;
    private final SaveTaxonomyTask saveTask;
    final XMLSchema schema;
    final URIMapSupport uriMapSupport;
    final TaxonomyEditor editor;

    SaveTaxonomyThread(TaxonomyEditor editor, TaxonomySet taxonomySet, SaveTaxonomyTask saveTask, XMLSchema schema, URIMapSupport uriMapSupport)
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
                // Only a set with at least one root user relation link is validated, and only then
                // is the task made continuous.
                if ((editor.isFileEditUserLinkEnabled()) && (taxonomySet.getRootUserRelationLinks().size() > 0)) {
                    editor.validateUserLink(taxonomySet, false);
                    saveTask.setContinuous(true);
                }
                editor.setHandlers(saveTask);
                saveTask.startAndWait();

                // Written only after the save completes, so a failed save keeps the previous
                // location.
                editor.m_hsSysId = schema.getSystemId();

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        editor.setChangedAfterSaved(false);
                        editor.updateDisplayName();
                        // The start path becomes the absolute path of the directory that
                        // getDirectory derives from the schema and the current start path.
                        FileSelectionPanel.setInitPath(XWandUtils.getDirectory(schema,  FileSelectionPanel.getInitPath()).getAbsolutePath());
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
                        // The editor stays open on failure, and its changed flag is left as it
                        // was.
                        editor.processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
}
