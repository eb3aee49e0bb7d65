/*
 * Taxonomy-editor plugin that updates a loaded taxonomy set to a newer one and shows the result in
 * a new editor. eventOccurred stores the source set when a TAXONOMY_LOADED event arrives and
 * enables both menu items. executeUpdater then builds a mapped versioning report and runs a
 * BaseTaxonomyUpdateTask on a worker thread. Each outcome goes back to the Swing event thread: on
 * success the updated set is loaded and, if a map log exists, a result pane is added; on failure a
 * dialog is shown and the new editor is closed.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.MappedTaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.plugin.menu.UpdateTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.versioning.processor.plugin.menu.UpdateTaxonomyVRMenuItemInfo;
import com.belnonex.xml.xbrl.versioning.processor.plugin.pane.BaseTaxonomyUpdateResultPane;
import com.belnonex.xml.xbrl.versioning.processor.plugin.task.BaseTaxonomyUpdateTask;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plugin for updating instance or base taxonomy with updated taxonomy
 */
public class BaseTaxonomyUpdateInstanceCreatorPlugin extends
        UpdateInstanceCreatorPluginBase {

    /** TaxonomySet to update */
    private TaxonomySet m_fromTaxonomySet;

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#createMenuItem()
     */
    @Override
    protected DefaultMenuItemInfo createMenuItem() {
        // Returns a new menu-item description on each call; nothing is cached here.
        return new UpdateTaxonomyMenuItemInfo();
    }
    
    @Override
    protected DefaultMenuItemInfo createMenuItemVR() {
        return new UpdateTaxonomyVRMenuItemInfo();
    }    

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#createEditor()
     */
    @Override
    protected Editor createEditor() {
        // Returns a TaxonomyEditor, the type that executeUpdater casts its editor argument to.
        return new TaxonomyEditor();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#getFromTaxonomySet()
     */
    @Override
    protected TaxonomySet getFromTaxonomySet() {
        // Null until eventOccurred has seen a TAXONOMY_LOADED event; after that it holds the most
        // recently loaded set.
        return m_fromTaxonomySet;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model,
            ModelEventType eventType) {
        // The base class handles the event first, before the source set is replaced and the menu
        // items are enabled.
        super.eventOccurred(source, model, eventType);
        // Any other event type leaves the stored set and the menu items unchanged.
        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            // A model that is not a TaxonomySetModel here throws ClassCastException.
            m_fromTaxonomySet = ((TaxonomySetModel) model)
                    .getTaxonomySet();
            m_menuItem.setEnabled(true);
            m_menuItemVR.setEnabled(true);
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#executeUpdater(com.belnonex.xml.xbrl.framework.common.Editor, com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel, com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase.InnerInformation)
     */
    @Override
    protected void executeUpdater(Editor editor, TaxonomySet fromTaxonomySet,
            TaxonomySet toTaxonomySet, TaxonomyMappingInfoModel taxonomyMap,
            InnerInformation inf) {
        // Throws ClassCastException for any editor that is not a TaxonomyEditor. It is final so
        // that the worker thread and the runnables can use it.
        final TaxonomyEditor newTaxed = (TaxonomyEditor) editor;

        // The report combines the source set, the target set, the mapping and the inherited
        // m_editability setting, and the task reads it.
        final MappedTaxonomyVersioningReport out = 
            new MappedTaxonomyVersioningReport(fromTaxonomySet, toTaxonomySet, 
                    taxonomyMap, m_editability);
        
        // The output folder, search folders and base URIs for this run are taken from inf.
        final BaseTaxonomyUpdateTask task = new BaseTaxonomyUpdateTask(out, 
                inf.m_outputFolder, inf.m_searchFolders, inf.m_baseURIs);
        task.setContinuous(true);
        // Called before the worker thread starts, so the task is already tied to the new editor
        // when it runs.
        TEUtils.setHandlers(newTaxed, task);

        // The update runs off the event thread, and each UI change below is posted back with
        // invokeLater.
        Thread t = new Thread() {
            public void run() {
                try {
                    // Blocks only this worker thread until the task ends. A failure skips the
                    // success branch.
                    task.startAndWait();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Task cleanup on the editor happens before the result is loaded into
                            // it.
                            TaskUtils.cleanTask(newTaxed);
                            
                            // The updated set is read back from the task's report, not from the
                            // toTaxonomySet argument.
                            TaxonomySet tax = task.getTaxonomyVersioningReport()
                                .getToTaxononomySet();
                            newTaxed.loadTaxonomy(tax, true);
                            
                            // With a null log no result pane is added, but the updated taxonomy is
                            // still shown.
                            ExtensionTaxonomyMapLog log = task.getTaxonomyMapLog();
                            if (log != null) {
                                EditorPane p = FrameworkUtils
                                .getEditorPaneById(newTaxed, "pane.console");
                                // If the editor has no pane with the id pane.console, the result
                                // pane is never created.
                                if (p != null) {
                                    // The pane is built with this plugin's own editor field, not
                                    // with the new editor it is added to.
                                    BaseTaxonomyUpdateResultPane pp = new BaseTaxonomyUpdateResultPane(BaseTaxonomyUpdateInstanceCreatorPlugin.this.editor);
                                    newTaxed.addPane(pp);
                                    newTaxed.getPerspective(0).addPane(p, 5, pp);
                                    pp.setExtensionTaxonomyUpdateMap(log);
                                }
                            }
                        }
                    });

                    return;
                } catch (TaskException e) {
                    // If exception occurs then close editor on UI thread.
                    Throwable cause = e.getCause();
                    final String message = e.getMessage();
                    final int errorLevel;
                    // A TaskException caused by TaskCanceledException shows at INFORMATION_MESSAGE
                    // level, and every other cause shows at ERROR_MESSAGE level.
                    if (cause instanceof TaskCanceledException) {
                        errorLevel = JOptionPane.INFORMATION_MESSAGE;
                    } else {
                        errorLevel = JOptionPane.ERROR_MESSAGE;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(newTaxed.getComponent(), message, errorLevel);
                            TaskUtils.cleanTask(newTaxed);//Clean.
                            // The new editor is removed on every failure path, whatever the cause.
                            newTaxed.getParent().removeEditor(newTaxed);
                        }
                    });
                    return;
                } catch (final Exception e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Unlike the TaskException branch, this dialog is parented to the root
                            // window and always uses error level.
                            MessageDialog.showMessageDialog(newTaxed.getRootWindow(), 
                                    e.getMessage(), JOptionPane.ERROR_MESSAGE);
                            TaskUtils.cleanTask(newTaxed);//Clean.
                            newTaxed.getParent().removeEditor(newTaxed);
                        }
                    });
                    return;
                }
            }
        };
        // Returns at once, and results arrive later on the event thread.
        t.start();
    }

    static {
        // Runs once at class initialization and registers the DTS updater bundle with
        // MessageCreator through the class loader of DTSUpdaterResourceKeys.
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
                DTSUpdaterResourceKeys.class.getClassLoader());
    }

}
