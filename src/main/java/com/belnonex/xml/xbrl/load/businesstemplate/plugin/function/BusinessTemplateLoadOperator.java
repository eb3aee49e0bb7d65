/*
 * Adds a popup-menu action to the file explorer that loads a business template into folders the
 * user picks, on a background thread. operate shows a folder-selection dialog, turns the chosen
 * folders into unescaped system IDs and builds an entity resolver, then starts a thread that runs
 * BusinessTemplateLoadTask. That thread holds the editor's monitor for the whole run, so two such
 * runs against the same editor go one after the other. Results and errors return to the Swing
 * event thread through invokeLater. The static block registers the message bundles when the class
 * loads, before any name or message lookup.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.load.businesstemplate.plugin.BusinessTemplateLoadPlugin;
import com.belnonex.xml.xbrl.load.businesstemplate.plugin.swing.BusinessTemplatePluginResourceKeys;
import com.belnonex.xml.xbrl.load.businesstemplate.plugin.task.BusinessTemplateLoadTask;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.panel.DirectorySelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BusinessTemplateLoadOperator extends FileOperatorBase {

    /**
     * Identifier this function reports through getId.
     */
    private static final String ID =
            "xwexplorer.plugin.bt.menu";

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        // The plugin bundle is looked up with the plugin class's own class loader, so it is found
        // even when that loader differs from the one that loaded MessageCreator.
        MessageCreator.addResourceBundle(
                BusinessTemplatePluginResourceKeys.RESOURCE_NAME,
                BusinessTemplateLoadPlugin.class.getClassLoader()
        );
    }

    public BusinessTemplateLoadOperator(Editor editor) {
        super(editor);
    }

    public String getShortFunctionName() {
        return MessageCreator.createMessage(
                BusinessTemplatePluginResourceKeys.MENU_BT);
    }

    public String getFunctionName() {
        return MessageCreator.createMessage(
                BusinessTemplatePluginResourceKeys.PANEL_BT);
    }

    public String getFunctionDescription() {
        return MessageCreator.createMessage(
                BusinessTemplatePluginResourceKeys.PANEL_BT_DESC);
    }

    public Icon getFunctionIcon() {
        return ToolBarIcons.CREATE_ICON;
    }

    public String getTargetName() {
        return MessageCreator.createMessage(
                "label.instance");
    }

    /**
     * Only entries of type 0 are accepted; both system IDs are ignored here.
     */
    public boolean accept(short type, String systemId1, String systemId2) {
        return type == 0;
    }

    public short getDisplayType() {
        return FileOperateFunction.DISP_TYPE_POPUP_MENU;
    }

    /**
     * Returns false when the dialog is not accepted or no folder was chosen, and true as soon as
     * the worker thread starts, so true says nothing about whether the load later succeeds.
     */
    public boolean operate(EditorComponent source, short[] type, String[] systemId1,
                           String[] systemId2) {

        // フォルダ指定パネルを表示
        DirectorySelectionPanel panel = new DirectorySelectionPanel();
        // The cast requires the editor component's root to be a JFrame; any other root throws
        // ClassCastException here.
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
                (JFrame) SwingUtilities.getRoot(m_editor.getComponent()),
                MessageCreator.createMessage("xwexplorer.panel.chooseFolder"),
                panel);
        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        if (!dialog.isAccepted()) {
            return false;
        }

        // A null or zero-length result falls through to the else branch and ends the operation
        // with false.
        String[] dirPaths = URIUtils.getUnescapedSystemIds(panel.getDirectories());
        if (dirPaths != null && dirPaths.length != 0) {
        }
        else {
            return false;
        }

        // The resolver is built on the calling thread before the worker starts, and the worker
        // only reads it.
        XBRLEntityResolver entResolver =
                createURIMapSupport().getEntityResolver();

        // 処理スレッドの起動
        new Thread() {
            public void run() {
                // Locking the editor serializes this load with any other code that synchronizes on
                // the same editor instance.
                synchronized (m_editor) {
                    // ビジネステンプレートロードタスクの作成
                    BusinessTemplateLoadTask task =
                            new BusinessTemplateLoadTask(systemId2, dirPaths);
                    task.setEntityResolver(entResolver);
                    try {
                        setHandlers(task);
                        // startAndWait blocks only this worker thread, so the output folder is
                        // read after the task has finished.
                        task.startAndWait();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // A FILE_ADDED event for the task's output folder is dispatched on
                                // the event thread; its source is this inner Runnable, not the
                                // operator.
                                m_editor.getModelEventManager().
                                        dispatchModelEvent(this, new FileModel(task.getOutDir()),
                                                FileModel.FILE_ADDED);
                            }
                        });

                    }
                    catch (Exception e) {
                        // Copy into a final local so the inner Runnable can capture the exception.
                        final Exception f = e;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Shown on the event thread with the failure message key from the
                                // plugin bundle.
                                processTaskError(f,
                                        BusinessTemplatePluginResourceKeys.MSG_FAILED_TO_PROCESS_BT);
                            }
                        });
                    }
                }
            }
        }.start();

        return true;
    }

    /**
     * Together with getMaxFileCount this allows exactly one selected file.
     */
    public int getMinFileCount() {
        return 1;
    }

    public int getMaxFileCount() {
        return 1;
    }

    public boolean isFilterItem() {
        return false;
    }

    public boolean extractFiles() {
        return false;
    }

    public String getId() {
        return ID;
    }


    /**
     * A new URIMapSupport is created on each call, bound to the editor and the name "repository".
     */
    private URIMapSupport createURIMapSupport() {
        return new URIMapSupport(m_editor, "repository");
    }

    /**
     * Only when m_folders is non-null, adds the parent folder of outDir to the explorer's folder
     * list as a one-element array.
     */
    private void postProcess(String outDir) {
        if (m_folders != null) {
            String[] folders = new String[1];
            folders[0] = URIUtils.getFolderPath(outDir);
            XWandExplorerUtils.addDirectries(m_editor, this, m_folders, folders, true);
        }
    }
}
