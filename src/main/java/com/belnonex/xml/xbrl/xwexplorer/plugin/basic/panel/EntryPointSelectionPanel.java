/*
 * Shows taxonomy schemas in a tree, decides whether the selected schema can serve as an entry
 * point, and reports the result to form listeners on every selection change. setExplorerDatatModel
 * copies the existing-systemId set and the alternate systemId resolver from the model, and the
 * other methods read these two fields. A systemId is usable only if its escaped absolute form is a
 * local file and not a broken link against that set. When a resolver is present, the schema's
 * alternate ids are filtered the same way, and getSystemId lets the user pick one in a dialog when
 * several remain.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.panel;

import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerTaxonomyPanel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * エントリポイント選択パネルクラスです。
 */
public class EntryPointSelectionPanel extends XWandExplorerTaxonomyPanel {
    
    static {
        // Registers the resource bundle once, at class load, so the message keys passed to
        // createMessage below are available.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }
    
    // 既存ファイルのsystemId集合
    private Set m_exSysIdSet;
    
    // 別システムIDリゾルバ
    private OtherSystemIdResolver m_othSysIdResolver;
    
    /**
     * コンストラクタ。
     */
    public EntryPointSelectionPanel() {
        super();
        
        /* ツリービューのイベント通知を受けるリスナを登録 */
        getTree().getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                // Revalidates on each selection change, so listeners learn at once whether the new
                // selection is usable.
                validateForms();
            }
        });
    }
    
    /**
     * 参照するデータモデルを設定します。<br>
     * データモデルの値に応じて本クラスの内部変数の値を変更します。<br>
     *
     * @param explorerDataModel データモデル
     */
    public void setExplorerDatatModel(ExplorerDataModel explorerDataModel) {
        super.setExplorerDatatModel(explorerDataModel);
        // Both fields are cleared first, so a null model leaves no stale set or resolver from an
        // earlier model. With a null resolver, the panel falls back to checking the schema's own
        // systemId.
        m_exSysIdSet = null;
        m_othSysIdResolver = null;
        if (explorerDataModel != null) {
            m_exSysIdSet = explorerDataModel.getExistingSystemIdSet();
            m_othSysIdResolver = explorerDataModel.getOtherSystemIdResolver();
        }
    }
    
    /**
     * 選択されたエントリポイントのsystemIdを返します。<br>
     * ディクスリクタの対象とするschemaを選択している場合はそのsystemIdを、<br>
     * 選択していない場合はnullを返します。<br>
     * また、「別システムID」が有効な場合は変換したsystemIdを返します。<br>
     *
     * @param owner ダイアログの親コンポーネント
     * @return systemId
     */
    public String getSystemId(JFrame owner) {
        String systemId;
        // 選択してあるスキーマ項目を取得
        XMLSchema schema = getSelectedSchema();
        // With a resolver, the schema's own systemId is not used, only its usable alternate ids.
        // resolveSystemId yields null when none is usable or the user does not accept, and that
        // null is still passed to the escaping call.
        if (schema != null && m_othSysIdResolver != null) {
            systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(
                    resolveSystemId(owner, getLocalSystemIds(schema, m_othSysIdResolver), null));
        } else {
            // Without a resolver, the selected schema's own systemId is escaped. With no
            // selection, the result is null.
            systemId = (schema != null) ? XWandExplorerUtils.toEscapedAbsoluteURIString(schema.getSystemId()) : null;
        }
        return systemId;
    }
    
    /**
     * 別システムIDとして有効なsystemIdを選択します。<br>
     *
     * @param owner ダイアログの親コンポーネント
     * @param systemIds 別システムID（有効か否かのチェック済み）配列
     * @param title_files ファイル指定欄の前に表示する文字列
     * @return 選択されたsystemId（未選択の場合はnull）
     */
    protected final String resolveSystemId(JFrame owner, String systemIds[], String title_files) {
        String systemId = null;
        // A single candidate is returned without asking. An empty array matches neither branch and
        // yields null.
        if (systemIds.length == 1) {
            systemId = systemIds[0];
        } else if (systemIds.length > 1) {
            // 複数の別システムIDがある場合はユーザに選択させる
            ItemSelectionPanel entryPointSelectionPanel = new ItemSelectionPanel();
            entryPointSelectionPanel.setItems(systemIds);
            String title_entryPointSelection = MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy");
            // When title_files is given, it is appended in parentheses: a title T with files
            // "a.xsd" becomes "T (a.xsd)".
            if (title_files != null) {
                title_entryPointSelection += " (" + title_files + ")";
            }
            OKCancelDialog entryPointSelectionOKCancelDialog =
                    new ItemSelectionOKCancelDialog(owner, title_entryPointSelection, entryPointSelectionPanel);
            entryPointSelectionOKCancelDialog.setVisible(true);
            // Only an accepted dialog yields a choice. Closing it any other way leaves systemId
            // null.
            if (entryPointSelectionOKCancelDialog.isAccepted()) {
                systemId = entryPointSelectionPanel.getSelectedItem(); // 複数の場合
            }
        }
        return systemId;
    }
    
    /**
     * 現在の選択項目の妥当性を判定したのち、リスナに通知します。<br>
     * 使用可能なスキーマファイルが選択されている場合のみOKを通知します。<br>
     */
    public void validateForms() {
        // 選択してあるスキーマ項目を取得
        XMLSchema schema = getSelectedSchema();
        // Takes the same branch as getSystemId, so validity is judged on the same ids that method
        // would use.
        if (schema != null && m_othSysIdResolver != null) {
            String systemIds[] = getLocalSystemIds(schema, m_othSysIdResolver);
            // The selection is invalid when no alternate id survives the local-file and
            // broken-link filter. The event carries code 0 and the select-schema message, and
            // notifyValid is skipped.
            if (systemIds.length == 0) {
                notifyValidationResult(new FormValidationEvent(
                        this, 0, MessageCreator.createMessage("xwexplorer.msg.selectSchema")));
                return;
            }
        } else {
            String sschema_str = (schema != null) ? XWandExplorerUtils.toEscapedAbsoluteURIString(schema.getSystemId()) : null;
            // No selection and an unusable own systemId give the same invalid event.
            if (sschema_str == null || !isUsableSystemId(sschema_str)) {
                notifyValidationResult(new FormValidationEvent(
                        this, 0, MessageCreator.createMessage("xwexplorer.msg.selectSchema")));
                return;
            }
        }
        notifyValid();
    }
    
    private String[] getLocalSystemIds(XMLSchema schema, OtherSystemIdResolver othSysIdResolver) {
        // Keeps only the unescaped alternate ids that pass isUsableSystemId, in their original
        // order. For example, ids [local A, remote B, local but broken C] give [A].
        List systemIdList = new ArrayList();
        String[] systemIds = XWandExplorerUtils.getUnescapedSystemIds(schema, othSysIdResolver);
        for (int i = 0; i < systemIds.length; i++) {
            String systemId = systemIds[i];
            if (isUsableSystemId(systemId)) {
                systemIdList.add(systemId);
            }
        }
        String[] localSystemIds = new String[systemIdList.size()];
        systemIdList.toArray(localSystemIds);
        return localSystemIds;
    }
    
    private boolean isUsableSystemId(String systemId) {
        // The id is converted to an escaped absolute URI before testing, and a null conversion
        // result counts as unusable. The broken-link check uses the model's existing-systemId set,
        // which is null when no model is set.
        systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(systemId);
        if (systemId == null || !XWandExplorerUtils.isLocalFile(systemId) || XWandExplorerUtils.isBrokenLink(systemId, m_exSysIdSet)) {
            // ローカルファイルへのsystemIdではない、もしくはリンク切れの場合は使えない
            return false;
        }
        return true;
    }
    
}
