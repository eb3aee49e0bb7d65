/*
 * Offers a menu action on a project folder that contains META-INF/taxonomyPackage.xml, and writes
 * that folder out as a ZIP file. operate asks for an output path and confirms any overwrite. It
 * then runs CreateTaxPackTask on a new thread that locks the editor, so it waits for other work
 * holding the same lock. When the task ends, the Swing event thread shows the result and refreshes
 * the explorer. A ZIP inside the project gets a FILE_ADDED event, while one outside has its folder
 * added to the folder list.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.filter.ZipFileFilter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task.CreateTaxPackTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CreateTaxPackFileOperator
    extends TaxPackFileOperatorBase
{
    /**
     * Menu identifier returned by getId.
     */
    private static final String ID = "xwexplorer.plugin.taxpack.menu.createTaxPack";

    public CreateTaxPackFileOperator(Editor editor) {
        super(editor);
    }

    @Override
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuCreate");
    }

    @Override
    public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.plugin.taxpack.panel.createTaxPack");
    }

    @Override
    public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.plugin.taxpack.panel.createTaxPackDesc");
    }

    @Override
    public String getTargetName() {
        return MessageCreator.createMessage("swing.labelFolder");
    }

    @Override
    public boolean isFunctionEnabled(EditorComponent comp) {
        return super.isFunctionEnabled(comp) && comp instanceof XWandExplorerFolderPane;
    }

    /**
     * フォルダが選択され、TaxPackファイルを含む場合、メニュー表示
     */
    public boolean accept(short type, String title, String systemId) {
        // All three must hold: type code 9, a system ID inside the project, and a
        // META-INF/taxonomyPackage.xml under it.
        return (type == 9) &&
                isProjectMember(systemId) && hasTaxPackXML(type, systemId);
    }    

    /**
     * 選択フォルダをZIPファイルに出力する.
     */
    public boolean operate(EditorComponent comp, final short[] type, final String title[], final String[] systemId) {
        final String targetSysId = systemId[0];
        File target = new File(URIUtils.getUnescapedSystemId(targetSysId));
        // The save dialog defaults to the folder's parent; a root folder has no parent, so the
        // folder itself is used. For example, folder /work/pack suggests folder /work and file
        // name pack.zip.
        File parentFile = target.getParentFile();
        if(parentFile == null) {
            parentFile = target;
        }
        
        ZipFileFilter filter = new ZipFileFilter();
        String defaultFolder = parentFile.getAbsolutePath();
        String defaultFile = target.getName() + ".zip";
        
        final String outputPath = 
            XWandExplorerUtils.getOutputFile(m_editor.getComponent(), 
                                             m_editor, filter, defaultFolder, defaultFile);
        
        // A null path means no file was chosen, and the action reports false without starting
        // anything.
        if(outputPath != null) {
            // Declining the overwrite check also ends the action with false.
            if(!BackupUtils.checkOverrideFile(m_editor.getComponent(), outputPath, false)) {
                return false;
            }
                                
            // The ZIP is written off the event thread; the true returned below only means the work
            // has started.
            new Thread() {
                public void run() {
                    // Locks on the editor so this task does not overlap other operator tasks that
                    // lock the same editor.
                    synchronized(m_editor) {
                        CreateTaxPackTask task = new CreateTaxPackTask(targetSysId, outputPath);                                    
                        try {
                            CreateTaxPackFileOperator.this.setHandlers(task);
                            // Blocks this worker thread until the task finishes; any failure lands
                            // in the catch below.
                            task.startAndWait();
                            // The dialog and model updates are handed back to the Swing event
                            // thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    MessageDialog.showMessageDialog(
                                        m_editor.getComponent(), MessageCreator.createMessage("taxeditor.msg.saveCompleted"), 
                                        JOptionPane.INFORMATION_MESSAGE);
                                    // フォルダの更新                                  
                                    postProcess(outputPath);
                                }
                                
                                private void postProcess(String systemId) {
                                    // Normalizes the chosen path to an escaped absolute URI before
                                    // testing project membership. The folder is the parent
                                    // directory of the written file.
                                    String newSystemId = XWandExplorerUtils.toEscapedAbsoluteURIString(systemId);
                                    String path = URIUtils.getUnescapedSystemId(newSystemId);
                                    String folder = new File(path).getParent();
                                    // Inside the project, a FILE_ADDED event on a new FileModel
                                    // lets views pick up the new ZIP.
                                    if(isProjectMember(newSystemId)) {
                                        m_editor.getModelEventManager().dispatchModelEvent
                                            (CreateTaxPackFileOperator.this,
                                             new FileModel(newSystemId),
                                             FileModel.FILE_ADDED);
                                    } else {
                                        // Outside the project, the output folder is added to the
                                        // folder list only when that list exists and does not
                                        // already hold the folder.
                                        if(m_folders != null && 
                                           !XWandExplorerUtils.isProjectMember(folder, m_folders)) {
                                            XWandExplorerUtils.addDirectries(m_editor, this, m_folders, new String[]{folder});
                                        }
                                    }
                                    // Runs in both branches, after the event or folder update.
                                    m_editor.clearCommands();
                                }
                            });
                        } catch(final Exception e1) {
                            // Any exception from building or running the task is reported on the
                            // event thread under the save-failed message.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    CreateTaxPackFileOperator.this.
                                        processTaskError(e1, "taxeditor.msg.saveFailed");
                                }
                            });
                        }
                    }
                }
            }.start();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean isFilterItem() {
        return false;
    }

    @Override
    public boolean extractFiles() {
        return false;
    }
    
    @Override
    public String getId() { return ID; }
}
