/*
 * Repairs a broken link when one file is dropped onto another of the same type, by running a
 * FixLinkRequestCommand. The set of existing system IDs comes from the explorer model each time
 * another source reports that explorer data was loaded. Until then the set is null and accept
 * refuses every drop. accept requires exactly one of the two IDs to be a broken link against that
 * set. operate uses the same test to order the command's arguments with the broken ID first and
 * the existing one second.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.dnd;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.FixLinkRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.DropTargetBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.Set;

import javax.swing.JOptionPane;

/**
 * リンク修正のドロップ・ターゲットです。<br>
 */
public class FixLinkFileDropTarget extends DropTargetBase {
    /** 機能ID */
    private static final String ID = "xwexplorer.dnd.fixLink";
    
    /** 存在するDTSのシステムIDの集合 */
    private Set m_exSysIdSet;
    
    static {
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを生成します。<br>
     */
    public FixLinkFileDropTarget(Editor editor) {
        super(editor);
    }

    /**
     * ドロップを受け入れるかどうかを返します。<br>
     */
    public boolean accept(
            short srcType, short[] selectingTypes, String[] selectingNames, String[] selectingSystemIds,
            short dstType, String dstName, String dstSystemId) {
        // The set is null until an EXPLORER_DATA_LOADED event arrives, so no drop is accepted
        // before the model has loaded.
        if (m_exSysIdSet != null) {
            if (selectingTypes.length == 1) {
                short type = selectingTypes[0];
                String sysId = selectingSystemIds[0];
                if (type == dstType && isXBRL(type) && !URIUtils.isSameURL(sysId, dstSystemId)
                        && isLinkGire(sysId, dstSystemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * XBRLファイルかどうかを返します。<br>
     */
    private boolean isXBRL(short type) {
        // Type 7 passes, and so does anything isTaxonomy accepts; every other type is refused.
        return (type == 7 || isTaxonomy(type));
    }

    /**
     * リンク切れと正常なDTSの組み合わせのときはtrueを返します。<br>
     */
    private boolean isLinkGire(String srcSysId, String dstSysId) {
        // Counts how many of the two IDs isBrokenLink does not flag. For a broken source and an
        // existing target, the count is 1 and the result is true. Two existing files give 2, and
        // two broken files give 0; both give false.
        int count = 0;
        if (!XWandExplorerUtils.isBrokenLink(srcSysId, m_exSysIdSet)) {
            ++count;
        }
        if (!XWandExplorerUtils.isBrokenLink(dstSysId, m_exSysIdSet)) {
            ++count;
        }
        return (count == 1);
    }
    
    /**
     * 処理を実行します。<br>
     */
    public boolean operate(
            EditorComponent srcEditorComponent, short srcType, short[] selectingTypes, String[] selectingNames,
            String[] selectingSystemIds, short dstType, String dstName, String dstSystemId) {
        String sysId = selectingSystemIds[0];
        FixLinkRequestCommand cmd;
        // Whichever side is broken becomes the command's first argument. A broken file dropped
        // onto an existing one yields (sysId, dstSystemId), and the reverse drag yields
        // (dstSystemId, sysId): in both cases the broken ID comes first.
        if (XWandExplorerUtils.isBrokenLink(sysId, m_exSysIdSet)) {
            cmd = new FixLinkRequestCommand(this, sysId, dstSystemId);
        } else {
            cmd = new FixLinkRequestCommand(this, dstSystemId, sysId);
        }
        try {
            m_editor.executeCommand(cmd);
            return true;
        } catch (Exception e) {
            MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
    
    /**
     * Always returns true, because every drop this target accepts has one side that isBrokenLink
     * flags.
     */
    public boolean operateNonExistentFiles() {
        return true;
    }

    /**
     * イベントを受け取ります。<br>
     */
    public void eventOccurred(Object src, Model m, ModelEventType eventType) {
        super.eventOccurred(src, m, eventType);
        // Events raised by this object itself are ignored. A data-loaded event from any other
        // source replaces the set, so a reload refreshes what accept and operate test against.
        if (src != this) {
            if (eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
                m_exSysIdSet = ((ExplorerDataModel)m).getExistingSystemIdSet();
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
