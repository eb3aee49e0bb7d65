/*
 * Saves every taxonomy of a set on a background thread while holding the editor's monitor, then
 * marks the editor unchanged on the Swing event thread. If user-link editing is enabled and the
 * set has root user relation links, those links are validated first and the task is switched to
 * continuous mode. The schema is optional; when it is null, the opened system id and the file
 * chooser's initial path are left as they are. On success a TAXONOMY_SAVED model event is
 * dispatched and the URI map checked; on any exception the error is reported and the URI map
 * undone.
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

/*package*/  class SaveAllTaxonomiesThread extends Thread
{
    private final TaxonomyEditor editor;
    private final TaxonomySet taxonomySet;
    private final SaveAllTaxonomiesTask task;
    /**
     * May be null, unlike in SaveTaxonomyThread; every use below checks for null first.
     */
    private final XMLSchema schema;

    private final URIMapSupport uriMapSupport;

    /*package*/ SaveAllTaxonomiesThread(TaxonomyEditor editor, TaxonomySet taxSet,
                                        SaveAllTaxonomiesTask task, XMLSchema schemaToSave,
                                        URIMapSupport uriMapSupport)
    {
        this.editor = editor;
        this.taxonomySet = taxSet;
        this.task = task;
        this.schema = schemaToSave;
        this.uriMapSupport = uriMapSupport;
    }

    @Override
    public void run()
    {
        synchronized(this.editor)
        {
            try
            {
                // Both conditions must hold; with no root user relation links, validation is
                // skipped and the task's continuous setting is not touched.
                if( this.editor.isFileEditUserLinkEnabled() && (this.taxonomySet.getRootUserRelationLinks().size() > 0) )
                {
                    // Passes false, whereas the load and import threads pass true.
                    this.editor.validateUserLink(this.taxonomySet, false);
                    this.task.setContinuous(true);
                }

                this.editor.setHandlers(this.task);

                this.task.startAndWait();

                // Only a non-null schema updates the opened system id; a save-all without one
                // keeps the previous id.
                if (this.schema != null) TaxonomyEditor.setOpenedSystemId(this.editor, this.schema.getSystemId());

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Cleared only after startAndWait returned without an exception, so a
                        // failed save leaves the changed flag set.
                        SaveAllTaxonomiesThread.this.editor.setChangedAfterSaved(false);
                        SaveAllTaxonomiesThread.this.editor.updateDisplayName();

                        if (SaveAllTaxonomiesThread.this.schema != null)
                        {
                            // The saved schema's directory becomes the file chooser's start
                            // folder, with the current init path passed in as the second argument.
                            FileSelectionPanel.setInitPath(XWandUtils.getDirectory(
                                    SaveAllTaxonomiesThread.this.schema, FileSelectionPanel.getInitPath()).getAbsolutePath());
                       }
                        // Dispatched after the changed flag and display name are updated, so
                        // listeners see the saved state.
                        SaveAllTaxonomiesThread.this.editor.getModelEventManager().dispatchModelEvent(SaveAllTaxonomiesThread.this.editor, SaveAllTaxonomiesThread.this.editor.m_taxSetModel, TaxonomySetModel.TAXONOMY_SAVED);

                        SaveAllTaxonomiesThread.this.uriMapSupport.checkAppliedURIMap();
                    }
                });
            }
            catch(final Exception e)
            {
                // Catches any Exception, including failures from validateUserLink before the task
                // starts.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SaveAllTaxonomiesThread.this.editor.processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        SaveAllTaxonomiesThread.this.uriMapSupport.undoMap();
                    }
                });
            }
        }
    }
 
}
