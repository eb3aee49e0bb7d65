package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task.ValidateTaxPackTask;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Class that represents the validation function of the taxonomy package.
 */
public class ValidateTaxPackFileOperator extends TaxPackFileOperatorBase {
    /**
     * ID corresponding to this operation.
     */
    private static final String ID = "xwexplorer.plugin.taxpack.menu.validateTaxPack";

    /**
     * Creates a taxonomy package validation operation.
     * @param editor editor to suit.
     */
    public ValidateTaxPackFileOperator(Editor editor) {
        super(editor);
    }

    /**
     * Returns the short name of this function.
     * @return short name of this function.
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage(
            "common.menuValidate");
    }

    /**
     * Returns the name of this function.
     * @return name of this function.
     */
    public String getFunctionName() {
        return MessageCreator.createMessage(
            "xwexplorer.plugin.taxpack.panel.validateTaxPack");
    }

    /**
     * Returns the function description of this function.
     * @return function description of this function.
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage(
            "xwexplorer.plugin.taxpack.panel.validateTaxPackDesc");
    }

    /**
     * Returns the icon which shows this function.
     * @return function icon of this function.
     */
    public Icon getFunctionIcon() {
        return ToolBarIcons.VALIDATE_ICON;
    }

    /**
     * Returns the name of the target resource that this operator processes.
     * @return target name.
     */
    public String getTargetName() {
        return MessageCreator.createMessage(
            "xwexplorer.plugin.taxpack.label.taxPack");
    }

    /**
     * This method returns whether the specified target files
     * can be processed by this operator.
     * @param fileType   file type.
     * @param fileName   file name.
     * @param systemId   system ID of file.
     * @return <code>true</code> if the operation can be issued.
     *           <code>false</code> otherwise.
     */
    public boolean accept(short fileType, String fileName, String systemId) {
        // File type 9 is accepted for any system ID. Other types are accepted only when isTaxPack
        // accepts them.
        return fileType == 9 || isTaxPack(fileType, systemId);
    }

    /**
     * This method performs this operation.
     * @param component component which performed this operation.
     * @param fileTypes  file types.
     * @param fileNames  file names.
     * @param sysIds     system IDs of target files.
     * @return <code>true</code> if the operation is started.
     *           <code>false</code> otherwise.
     */
    public boolean operate(EditorComponent component,
                           short[] fileTypes, String[] fileNames,
                           final String[] sysIds) {
        // Validation runs on a new thread so that operate returns at once. The returned true only
        // means the task was started, not that validation passed.
        new Thread() {
            public void run() {
                // Holding the editor's lock means this validation and any other work synchronized
                // on the same editor run one at a time.
                synchronized (m_editor) {
                    final ValidateTaxPackTask valTask = new ValidateTaxPackTask(sysIds, m_resolver);
                    try {
                        setHandlers(valTask);
                        valTask.startAndWait();
                        // The result dialog is shown on the Swing event thread, never from this
                        // worker thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Any recorded error selects the error message. Only an empty
                                // error list selects the no-errors message.
                                if (valTask.getErrors().size() > 0) {
                                    MessageDialog.showMessageDialog(
                                        m_editor.getComponent(),
                                        MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"),
                                        JOptionPane.ERROR_MESSAGE);
                                }
                                else {
                                    MessageDialog.showMessageDialog(
                                        m_editor.getComponent(),
                                        MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"),
                                        JOptionPane.INFORMATION_MESSAGE);
                                }
                            }
                        });
                    }
                    catch (final Exception e) {
                        // Task exceptions are also reported on the event thread. The caller has
                        // already received true by then.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                processTaskError(e, "xwexplorer.plugin.taxpack.msg.failedToProcessTaxPacks");
                            }
                        });
                    }
                }
            }
        }.start();
        return true;
    }

    /**
     * This method returns the maximum number of files that can perform operation
     * at a time.
     * @return maximum number of files that can perform operation at a time.
     *         if there is no limit number, the value of negative is returned.
     */
    public int getMaxFileCount() {
        // A negative value means there is no limit on the number of selected files.
        return -1;
    }

    /**
     * Returns whether this operation applies to filtered item by the file filter.
     * This method returns <code>false</code>.
     * @return flag that shows whether the file is transformed target.
     */
    public boolean isFilterItem() {
        return false;
    }

    /**
     * Returns whether or not, it is necessary to extract files
     * for processing before the operations are performed.
     * @return flag that shows whether or not the file extraction is necessary.
     */
    public boolean extractFiles() {
        // The task works on the given system IDs directly, with no extraction step beforehand.
        return false;
    }

    /**
     * Returns an icon that represent the specified file.
     * @param fileType   file type.
     * @param fileName   file name.
     * @param systemId   system ID of file.
     * @return icon that represent the specified file.
     */
    public Icon getFileIcon(short fileType, String fileName, String systemId) {
        return Icons.TAX_PACK_ICON;
    }

    /**
     * Returns the ID corresponding to this operation.
     * @return ID corresponding to this operation.
     */
    public String getId() {
        return ID;
    }
}
