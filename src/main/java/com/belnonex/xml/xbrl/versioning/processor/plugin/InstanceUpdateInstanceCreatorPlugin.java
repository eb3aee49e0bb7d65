/*
 * Instance-editor plugin that updates a loaded instance, together with its taxonomy set, to a
 * newer taxonomy set. eventOccurred stores the instance when an INSTANCE_LOADED event arrives and
 * enables both menu items; the source taxonomy set is then taken from that instance.
 * executeUpdater builds a mapped versioning report and runs an InstanceAndBaseTaxonomyUpdateTask
 * on a worker thread. Each outcome is handled on the Swing event thread: on success the updated
 * instance is loaded and, if an instance log exists, taxonomy and instance result panes are added;
 * on failure a dialog is shown and the new editor is closed.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.MappedTaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.plugin.menu.UpdateInstanceAndTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.versioning.processor.plugin.menu.UpdateInstanceAndTaxonomyVRMenuItemInfo;
import com.belnonex.xml.xbrl.versioning.processor.plugin.pane.BaseTaxonomyUpdateResultPane;
import com.belnonex.xml.xbrl.versioning.processor.plugin.pane.InstanceUpdateResultPane;
import com.belnonex.xml.xbrl.versioning.processor.plugin.task.InstanceAndBaseTaxonomyUpdateTask;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plugin for updating instance or base taxonomy with updated taxonomy
 */
public class InstanceUpdateInstanceCreatorPlugin extends
        UpdateInstanceCreatorPluginBase {

    /**
     * Set by the last INSTANCE_LOADED event and null before it; getFromTaxonomySet and
     * executeUpdater both read it.
     */
    private Instance m_fromInstance;

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#createMenuItem()
     */
    @Override
    protected DefaultMenuItemInfo createMenuItem() {
        // Returns a new menu-item description on each call; nothing is cached here.
        return new UpdateInstanceAndTaxonomyMenuItemInfo();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#createMenuItemVR()
     */
    @Override
    protected DefaultMenuItemInfo createMenuItemVR() {
        // Counterpart for the VR menu entry, also created fresh on each call.
        return new UpdateInstanceAndTaxonomyVRMenuItemInfo();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#createEditor()
     */
    @Override
    protected Editor createEditor() {
        // Returns an InstanceCreator, the type that executeUpdater casts its editor argument to.
        return new InstanceCreator();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#getFromTaxonomySet()
     */
    @Override
    protected TaxonomySet getFromTaxonomySet() {
        // Throws NullPointerException if called before any INSTANCE_LOADED event has set
        // m_fromInstance.
        return m_fromInstance.getTaxonomySet();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.versioning.processor.plugin.UpdateInstanceCreatorPluginBase#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model,
            ModelEventType eventType) {
        // The base class handles the event first, before the instance is replaced and the menu
        // items are enabled.
        super.eventOccurred(source, model, eventType);
        // Any other event type leaves the stored instance and the menu items unchanged.
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            // A model that is not an InstanceModel here throws ClassCastException.
            m_fromInstance = ((InstanceModel) model).getInstance();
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
        // Throws ClassCastException for any editor that is not an InstanceCreator. It is final so
        // that the worker thread and the runnables can use it.
        final InstanceCreator newInscrt = (InstanceCreator) editor;

        // The report combines the source set, the target set, the mapping and the inherited
        // m_editability setting.
        final MappedTaxonomyVersioningReport out = 
            new MappedTaxonomyVersioningReport(fromTaxonomySet, toTaxonomySet, 
                    taxonomyMap, m_editability);

        // The task also gets the stored source instance, so m_fromInstance must be set before this
        // runs. The output folder, search folders and base URIs come from inf.
        final InstanceAndBaseTaxonomyUpdateTask task = 
            new InstanceAndBaseTaxonomyUpdateTask(m_fromInstance, out, 
                inf.m_outputFolder, inf.m_searchFolders, inf.m_baseURIs);
        task.setContinuous(true);
        // Called before the worker thread starts, so the task is already tied to the new editor
        // when it runs.
        TEUtils.setHandlers(newInscrt, task);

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
                            TaskUtils.cleanTask(newInscrt);
                            
                            // The updated instance is read back from the task's instance report.
                            Instance inst = task.getInstanceVersioningReport()
                                .getToInstance();
                            newInscrt.loadInstance(inst, true);
                            
                            ExtensionTaxonomyMapLog taxonomyLog = task.getTaxonomyMapLog();
                            InstanceMapLog instanceLog = task.getInstanceMapLog(); 
                            // Only the instance log is tested. The taxonomy log goes to its pane
                            // as it is, whether null or not, and without an instance log neither
                            // pane is added.
                            if (instanceLog != null) {
                                EditorPane p = FrameworkUtils
                                    .getEditorPaneById(newInscrt, "pane.console");
                                // If the editor has no pane with the id pane.console, neither
                                // result pane is created.
                                if (p != null) {
                                    // Add log pane for extension taxonomy updating.
                                    BaseTaxonomyUpdateResultPane pp = new BaseTaxonomyUpdateResultPane(InstanceUpdateInstanceCreatorPlugin.this.editor);
                                    newInscrt.addPane(pp);
                                    Perspective per = newInscrt.getPerspective(0);
                                    // The same perspective is reused for both panes.
                                    per.addPane(p, 5, pp);
                                    pp.setExtensionTaxonomyUpdateMap(taxonomyLog);
                                    
                                    // Add log pane for instance updating.
                                    InstanceUpdateResultPane ppp = new InstanceUpdateResultPane(InstanceUpdateInstanceCreatorPlugin.this.editor);
                                    newInscrt.addPane(ppp);
                                    // The instance pane is placed next to the same console pane p
                                    // as the taxonomy pane.
                                    per.addPane(p, 5, ppp);
                                    ppp.setInstanceUpdateMap(instanceLog);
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
                            MessageDialog.showMessageDialog(newInscrt.getComponent(), message, errorLevel);
                            TaskUtils.cleanTask(newInscrt);//Clean.
                            // The new editor is removed on every failure path, whatever the cause.
                            newInscrt.getParent().removeEditor(newInscrt);
                        }
                    });
                    return;
                } catch (final Exception e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Unlike the TaskException branch, this dialog is parented to the root
                            // window and always uses error level.
                            MessageDialog.showMessageDialog(newInscrt.getRootWindow(), 
                                e.getMessage(), JOptionPane.ERROR_MESSAGE);
                            TaskUtils.cleanTask(newInscrt);//Clean.
                            newInscrt.getParent().removeEditor(newInscrt);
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
