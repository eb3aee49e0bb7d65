/*
 * Edits the description text held in a linkbase's first documentation entry. A resolver taken from
 * the explorer model on each data-loaded event from another source gates accept. The same resolver
 * supplies the Linkbase for a system ID in operate, so the operation is not offered before data
 * has loaded. operate shows the current description in a dialog. Only when the user accepts a
 * changed text does it execute a DescriptionEditRequestCommand carrying both the old and the new
 * description.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.edit;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwexplorer.command.DescriptionEditRequestCommand;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.DescriptionPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * リンクベースの説明編集ファイル操作です。<br>
 */
public class EditLinkbaseDescFileOperator extends FileOperatorBase {
    /** 機能ID */
    private static final String ID = "xwexplorer.menu.linkbase.editDesc";
    
    /** システムID解決用のリゾルバ */
    private OtherSystemIdResolver m_resolver;

    static {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * インスタンスを生成します。<br>
     */
    public EditLinkbaseDescFileOperator(Editor editor) {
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
        return MessageCreator.createMessage("xwexplorer.panel.editDescription");
    }

    /**
     * 機能の説明を返します。<br>
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.panel.editDescriptionDesc");
    }
    
    /**
     * 対象項目名を返します。<br>
     */
    public String getTargetName() {
        return MessageCreator.createMessage("label.linkbase");
    }

    /**
     * 適用可能かどうかを返します。<br>
     */
    public boolean accept(short type, String name, String systemId) {
        // m_resolver is tested first, which is what lets operate call it without its own null
        // test. The remaining checks limit the operation to local linkbase files inside the
        // project.
        return (m_resolver != null && isLinkbase(type) && XWandExplorerUtils.isLocalFile(systemId)
                && isProjectMember(systemId));
    }

    /**
     * 処理を実行します。<br>
     */
    public boolean operate(EditorComponent editorComponent, short[] types, String[] names, String[] systemIds) {
        // Only the first selected system ID is edited.
        String sysId = systemIds[0];
        // A null linkbase skips the dialog entirely, and the method returns false.
        Linkbase linkbase = m_resolver.getLinkbase(sysId);
        if (linkbase != null) {
            // getDescription never returns null, so the later comparison has a non-null old value;
            // an absent description compares as the empty string.
            String desc = getDescription(linkbase);
            Component comp = editorComponent.getComponent();
            if (comp == null) {
                comp = m_editor.getComponent();
            }
            Frame frame = SwingUtils.getFrameAncestor(comp);
            DescriptionPanel pnl = new DescriptionPanel();
            pnl.setDescription(desc);
            OKCancelDialog dlg = new NameOKCancelDialog(
                    frame, MessageCreator.createMessage("xwexplorer.panel.editDescription"), pnl);
            dlg.setVisible(true);
            // A cancelled dialog leaves everything unchanged and returns false.
            if (dlg.isAccepted()) {
                String newDesc = pnl.getDescription();
                // Text equal to the old value is not a change. For example, leaving an empty field
                // empty when the linkbase had no documentation builds no command.
                if (!newDesc.equals(desc)) {
                    // Both the previous and the new text are handed to the command, not only the
                    // new one.
                    DescriptionEditRequestCommand cmd = new DescriptionEditRequestCommand(this, sysId, desc, newDesc);
                    try {
                        m_editor.executeCommand(cmd);
                        return true;
                    } catch (Exception e) {
                        MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    }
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
    
    /**
     * アクセラレータが有効かどうかを返します。<br>
     */
    public boolean isAccelerationEnabled(Object key) {
        // Only the exact string key "Desc." matches. A KeyEvent or any other object, including
        // null, returns false.
        return "Desc.".equals(key);
    }

    /**
     * イベントを受け取ります。<br>
     */
    public void eventOccurred(Object src, Model m, ModelEventType eventType) {
        super.eventOccurred(src, m, eventType);
        // Other sources' data-loaded events replace the resolver, so after a reload both accept
        // and operate look up linkbases in the new data.
        if (src != this) {
            if (eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
                m_resolver = ((ExplorerDataModel)m).getOtherSystemIdResolver();
            }
        }
    }
    
    /**
     * リンクベースの説明文を返します。<br>
     */
    private String getDescription(Linkbase linkbase) {
        // Only the first documentation entry is read, and later entries are ignored. An empty list
        // or a null value both yield the empty string.
        String desc = null;
        DocumentationList docList = linkbase.getDocumentations();
        if (docList.size() > 0) {
            desc = docList.get(0).getValue();
        }
        if (desc == null) {
            desc = "";
        }
        return desc;
    }
}
