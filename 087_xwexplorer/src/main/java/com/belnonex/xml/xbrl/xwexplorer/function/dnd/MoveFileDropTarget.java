/*
 * Copies or moves project files dropped onto a folder in the explorer's folder pane. accept admits
 * a non-empty selection in which every ID is non-null, a project member, and not flagged by
 * isProjectFolder, dropped on a target of type 9 that is also a project member. operate first
 * refuses a drop where a selected item relates to the target by isDescendantOrSelf, showing a
 * copy- or move-specific error. Otherwise mode 1 copies and any other mode moves. A move may first
 * ask the user about references, using the resolver captured from the last explorer data-loaded
 * event.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.dnd;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.command.FileCopyCommand;
import com.belnonex.xml.xbrl.xwexplorer.command.FileCopyMoveCommandBase;
import com.belnonex.xml.xbrl.xwexplorer.command.FileMoveCommand;
import com.belnonex.xml.xbrl.xwexplorer.command.FileMoveRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.DropTargetBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * ファイル移動のドロップ・ターゲットです。<br>
 */
public class MoveFileDropTarget extends DropTargetBase {
    /** 機能ID */
    private static final String ID = "xwexplorer.dnd.move";
    
    /** システムID解決用のリゾルバ */
    private OtherSystemIdResolver m_resolver;
    
    static {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを生成します。<br>
     */
    public MoveFileDropTarget(Editor editor) {
        super(editor);
    }
    
    /**
     * 機能が有効かどうかを返します。<br>
     */
    public boolean isFunctionEnabled(EditorComponent editorComponent) {
        // The target is offered only on the folder pane, and only on top of whatever the base
        // class already requires.
        return super.isFunctionEnabled(editorComponent)
                && (editorComponent instanceof XWandExplorerFolderPane);
    }

    /**
     * ドロップを受け入れるかどうかを返します。<br>
     */
    public boolean accept(
            short srcType, short[] selectingTypes, String[] selectingNames, String[] selectingSystemIds,
            short dstType, String dstName, String dstSystemId) {
        // The length check matters: areLocalFiles returns true for an empty array, so without the
        // check an empty drag would pass.
        return (selectingSystemIds.length > 0
                && areLocalFiles(selectingSystemIds)
                && dstType == 9
                && isProjectMember(dstSystemId));
    }

    /**
     * 処理を実行します。<br>
     * モードが1のときはコピー、それ以外は移動します。<br>
     */
    public boolean operate(
            EditorComponent srcEditorComponent, short mode, short[] selectingTypes, String[] selectingNames,
            String[] selectingSystemIds, short dstType, String dstName, String dstSystemId) {
        // Finds the first selected ID for which isDescendantOrSelf holds against the target
        // folder; a non-null result stops the operation before any command is built.
        String sysId = getDescendantOrSelf(selectingSystemIds, dstSystemId);
        if (sysId != null) {
            // Only the last path segment of the unescaped ID is put into the message parameter.
            Object[] param = {URIUtils.getLastPath(URIUtils.getUnescapedSystemId(sysId))};
            if (mode == 1) {
                MessageDialog.showMessageDialog(
                        m_editor.getComponent(),
                        MessageCreator.createMessage("xwexplorer.msg.canNotCopyFolderToDescendant", param),
                        JOptionPane.ERROR_MESSAGE);
            } else {
                MessageDialog.showMessageDialog(
                        m_editor.getComponent(),
                        MessageCreator.createMessage("xwexplorer.msg.canNotMoveFolderToDescendant", param),
                        JOptionPane.ERROR_MESSAGE);
            }
            // After the error dialog, nothing is executed and the drop reports failure.
            return false;
        }
        FileCopyMoveCommandBase cmd;
        if (mode == 1) {
            cmd = getFileCopyCommand(selectingSystemIds, dstSystemId);
        } else {
            cmd = getFileMoveCommand(selectingSystemIds, dstSystemId);
        }
        try {
            m_editor.executeCommand(cmd);
            return true;
        } catch (Exception e) {
            MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
    
    private FileCopyMoveCommandBase getFileMoveCommand(String[] srcSysId, String dstSysId) {
        // The request command is built first so that getAllSystemIds can report which system IDs
        // it would touch. When it reports none, or the user answers no, the plain FileMoveCommand
        // is returned instead. m_resolver is passed as it stands and is null if no data-loaded
        // event has arrived yet.
        FileMoveRequestCommand reqCmd = new FileMoveRequestCommand(this, srcSysId, dstSysId, m_resolver);
        boolean execute = false;
        if (reqCmd.getAllSystemIds().length > 0) {
            Component component = m_editor.getComponent();
            // The confirmation is parented on the root of the editor component; only an explicit
            // YES selects the request command.
            if (JOptionPane.showConfirmDialog(
                    SwingUtilities.getRoot(component),
                    MessageCreator.createMessage("xwexplorer.msg.changeReference"),
                    MessageCreator.createMessage("taxeditor.panel.confirmation"),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                execute = true;
            }
        }
        if (execute) {
            return reqCmd;
        }
        return new FileMoveCommand(this, srcSysId, dstSysId);
    }
    
    private FileCopyCommand getFileCopyCommand(String[] srcSysId, String dstSysId) {
        // Copies never show the reference prompt, and no request command is built for them.
        return new FileCopyCommand(this, srcSysId, dstSysId);
    }

    /**
     * ディレクトリの場合、配下に対象ディレクトリが存在するならそれを返します。<br>
     */
    private String getDescendantOrSelf(String[] sysIds, String dstDirSysId) {
        // Returns the first match in selection order, or null when no selected ID matches the
        // target.
        for (int i = 0; i < sysIds.length; i++) {
            if (XWandExplorerUtils.isDescendantOrSelf(sysIds[i], dstDirSysId)) {
                return sysIds[i];
            }
        }
        return null;
    }

    /**
     * ローカルファイルのみで構成されるかどうかを返します。<br>
     */
    private boolean areLocalFiles(String[] systemIds) {
        // A single null entry rejects the whole selection, as does any ID outside the project or
        // flagged by isProjectFolder. An empty array passes.
        for (int i = 0; i < systemIds.length; i++) {
            String str = systemIds[i];
            if (str != null) {
                if (!isProjectMember(str) || isProjectFolder(str)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * イベントを受け取ります。<br>
     */
    public void eventOccurred(Object src, Model m, ModelEventType eventType) {
        super.eventOccurred(src, m, eventType);
        // Other sources' data-loaded events replace the resolver, so later moves use the most
        // recently loaded explorer data.
        if (src != this) {
            if (eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
                m_resolver = ((ExplorerDataModel)m).getOtherSystemIdResolver();
            }
        }
    }

    /**
     * 機能IDを返します。<br>
     */
    public String getId() {
        return ID;
    }
}
