/*
 * Turns a drop of one item onto another into a ChangeReferenceRequestCommand run through the
 * editor. accept is the gate: it admits only a single dragged item whose type equals the drop
 * target's type, passes isTaxonomy, and whose system ID is not the same URL as the target's.
 * operate relies on that gate having held. It takes the first selected system ID as the old
 * reference and the target's system ID as the new one.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.dnd;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.ChangeReferenceRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.DropTargetBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import javax.swing.JOptionPane;

/**
 * 参照先変更のドロップ・ターゲットです。<br>
 */
public class ChangeReferenceDropTarget extends DropTargetBase {
    /** 機能ID */
    private static final String ID = "xwexplorer.dnd.changeReference";

    static {
        // Registers the explorer message bundle once, when the class loads, so MessageCreator can
        // resolve explorer keys.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを生成します。<br>
     */
    public ChangeReferenceDropTarget(Editor editor) {
        super(editor);
    }

    /**
     * ドロップを受け入れるかどうかを返します。<br>
     */
    public boolean accept(
            short srcType, short[] selectingTypes, String[] selectingNames, String[] selectingSystemIds,
            short dstType, String dstName, String dstSystemId) {
        // Any selection count other than one returns false, because operate reads only index 0.
        if (selectingTypes.length == 1) {
            short type = selectingTypes[0];
            String sysId = selectingSystemIds[0];
            if (type == dstType && isTaxonomy(type) && !URIUtils.isSameURL(sysId, dstSystemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 処理を実行します。<br>
     */
    public boolean operate(
            EditorComponent srcEditorComponent, short srcType, short[] selectingTypes, String[] selectingNames,
            String[] selectingSystemIds, short dstType, String dstName, String dstSystemId) {
        // This relies on accept having admitted exactly one selection; on an empty array this
        // index would throw.
        String oldSystemId = selectingSystemIds[0];
        ChangeReferenceRequestCommand cmd = new ChangeReferenceRequestCommand(this, oldSystemId, dstSystemId);
        try {
            m_editor.executeCommand(cmd);
            return true;
        } catch (Exception e) {
            // A failing command is shown in an error dialog, and the drop returns false instead of
            // propagating the exception.
            MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    /**
     * 機能IDを返します。<br>
     */
    public String getId() {
        return ID;
    }
}
