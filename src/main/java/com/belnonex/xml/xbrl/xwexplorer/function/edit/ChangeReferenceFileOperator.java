/*
 * Lets the user pick a replacement file for a taxonomy-type entry through a dialog opened from the
 * explorer's popup menu. accept offers the operation for any type isTaxonomy allows. operate
 * pre-fills a file selection panel with the current system ID and filters the chooser by type.
 * When the user presses OK, it compares the chosen file with the old one. Only a different URL
 * produces a ChangeReferenceRequestCommand executed through the editor, and failures are shown in
 * an error dialog.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.ChangeReferenceRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * 参照先変更のファイル操作です。<br>
 */
public class ChangeReferenceFileOperator extends FileOperatorBase {
    /** 機能ID */
    private static final String ID = "xwexplorer.menu.changeReference";

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを生成します。<br>
     */
    public ChangeReferenceFileOperator(Editor editor) {
        super(editor);
    }

    /**
     * 機能IDを返します。<br>
     */
    public String getId() {
        return ID;
    }

    /**
     * 機能名（短縮名）を返します。<br>
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage("xwexplorer.label.modify");
    }

    /**
     * 機能名を返します。<br>
     */
    public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.panel.changeReference");
    }

    /**
     * 機能の説明を返します。<br>
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.panel.changeReferenceDesc");
    }
    
    /**
     * 対象項目名を返します。<br>
     */
    public String getTargetName() {
        return MessageCreator.createMessage("common.menuFile");
    }

    /**
     * 適用可能かどうかを返します。<br>
     */
    public boolean accept(short type, String name, String systemId) {
        return isTaxonomy(type);
    }

    /**
     * 処理を実行します。<br>
     */
    public boolean operate(EditorComponent editorComponent, short[] types, String[] names, String[] systemIds) {
        // Only the first selected entry is used; any further selections are ignored.
        short type = types[0];
        String oldSysId = systemIds[0];

        // Falls back to the editor's own component when the invoking component returns null, so a
        // frame ancestor can still be looked up for the dialog.
        Component comp = editorComponent.getComponent();
        if (comp == null) {
            comp = m_editor.getComponent();
        }
        Frame frame = SwingUtils.getFrameAncestor(comp);
        FileSelectionPanel pnl = new FileSelectionPanel();
        // The panel starts with the unescaped form of the current ID.
        pnl.setFileString(URIUtils.getUnescapedSystemId(oldSysId));
        // 種別1はタクソノミ、それ以外はリンクベース
        if (type == 1) {
            pnl.addChoosableFileFilter(new TaxonomyFileFilter());
        } else {
            pnl.addChoosableFileFilter(new LinkbaseFileFilter());
        }
        OKCancelDialog dlg = new FormValidationOKCancelDialog(
                frame, MessageCreator.createMessage("xwexplorer.panel.changeReference"), pnl);
        // The dialog is sized to the panel with pack before it is centered and shown.
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.setVisible(true);
        if (dlg.isAccepted()) {
            // The panel's text is unescaped before comparison, matching how the initial value was
            // set.
            String newSysId = URIUtils.getUnescapedSystemId(pnl.getFileString());
            // Choosing the same URL again builds no command and returns false, just as a cancel
            // does.
            if (!URIUtils.isSameURL(oldSysId, newSysId)) {
                ChangeReferenceRequestCommand cmd = new ChangeReferenceRequestCommand(this, oldSysId, newSysId);
                try {
                    m_editor.executeCommand(cmd);
                    return true;
                } catch (Exception e) {
                    // Exceptions from the command become an error dialog, and the method then
                    // falls through to return false.
                    MessageDialog.showMessageDialog(
                            m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        return false;
    }
    
    /**
     * ファイル名のみを抽出するかどうかを返します。<br>
     */
    public boolean extractFiles() {
        return false;
    }

    /**
     * メニューの表示タイプを返します。<br>
     */
    public short getDisplayType() {
        return FileOperateFunction.DISP_TYPE_POPUP_MENU;
    }

    /**
     * フィルタのメニューの項目かどうかを返します。<br>
     */
    public boolean isFilterItem() {
        return false;
    }

    /**
     * オプションのメニューの項目かどうかを返します。<br>
     */
    public boolean isOptionItem() {
        return false;
    }
}
