/*
 * Edits the targetRole attribute with a role combo box and serves as the base panel that
 * subclasses extend with more attribute rows. setTargetRoleCandidates puts a localized "none"
 * entry at index 0, which getTargetRole reads back as null. setTargetRole appends a role missing
 * from the candidates and remembers it, so validateForms can warn while that role stays selected.
 * Rows are stacked in a vertical box at the top, and the combo's width is recomputed whenever its
 * contents change.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionAttrEditorCore;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * targetRole 属性値編集用コンポーネントです。
 */
public class TargetRoleAttrSettingPanel extends FormValidationPanel {

    // プラグインのメッセージリソースを登録する
    static {
        // Runs before any subclass's static fields are initialized, so messages built there
        // already find the plugin bundle.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
            DimensionAttrEditorCore.class.getClassLoader());
    }

    /**
     * Backing list of the role combo; index 0 holds the "none" entry once candidates are set.
     */
    private DefaultComboBoxModel model;

    /** targetRole 属性値編集用コンボボックス */
    private XLinkRoleComboBox targetRoleComboBox;

    /** 警告を出力する際の targetRole 属性値 */
    private String warningTargetRole;

    /** コンストラクタ。 */
    public TargetRoleAttrSettingPanel() {
        super();
        this.setLayout(new BorderLayout());
        // The box has to exist before addPanel is called, which subclasses do after super()
        // returns.
        this.box = Box.createVerticalBox();
        this.add(this.box, BorderLayout.NORTH);

        this.model = new DefaultComboBoxModel();
        this.targetRoleComboBox = new XLinkRoleComboBox();
        this.targetRoleComboBox.setModel(this.model);
        // A fixed starting size, replaced by a computed one once candidates or a missing role are
        // added.
        this.targetRoleComboBox.setPreferredSize(new Dimension(400, 20));

        // targetRole
        JPanel targetRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        targetRolePanel.add(new JLabel(MessageCreator.createMessage("xbrldimension.labelAttributeValue") + " : "));
        targetRolePanel.add(this.targetRoleComboBox);
        targetRolePanel.setBorder(BorderFactory.createTitledBorder("targetRole " + MessageCreator.createMessage("xbrldimension.labelAttribute"))); //$NON-NLS-1$
        this.addPanel(targetRolePanel);
        this.addFormComponent(this.targetRoleComboBox);
    }

    /**
     * 属性編集用のパネルを追加します。
     * @param panel 追加するパネル
     */
    protected void addPanel(JPanel panel) {
        this.box.add(panel);
    }

    /**
     * targetRole 属性値を取得します。
     * @return targetRole 属性値
     */
    public String getTargetRole() {
        // Both an empty list and the "none" entry at index 0 read back as null.
        if (this.targetRoleComboBox.getItemCount() == 0 || this.targetRoleComboBox.getSelectedIndex() == 0) {
            return null;
        } else {
            return (String) this.targetRoleComboBox.getSelectedItem();
        }
    }

    /**
     * targetRole 属性値を設定します。
     * @param targetRole targetRole 属性値
     */
    public void setTargetRole(String targetRole) {
        // A null role selects "none" when items exist and leaves warningTargetRole as it was.
        if (targetRole == null) {
            if (targetRoleComboBox.getItemCount() > 0) {
                targetRoleComboBox.setSelectedIndex(0);
            }
        } else {
            // 該当ロールが定義されていない場合
            if (model.getIndexOf(targetRole) == -1) {
                // An unknown role is appended after the candidates so it can still be selected,
                // and it is kept as the warning role.
                model.addElement(targetRole);
                this.warningTargetRole = targetRole;
                updateComboBoxPreferredSize();
            } else {
                this.warningTargetRole = null;
            }
            targetRoleComboBox.setSelectedItem(targetRole);
        }
    }

    /**
     * targetRole の選択肢の候補をセットします。
     * @param candidates targetRoleの選択肢の候補
     */
    public void setTargetRoleCandidates(String[] candidates) {
        // Replaces every entry, so a role appended earlier by setTargetRole is dropped;
        // warningTargetRole is not reset here.
        model.removeAllElements();
        model.addElement(MessageCreator.createMessage("xbrldimension.labelNone"));
        for (int i = 0; i < candidates.length; i++) {
            String candidate = candidates[i];
            model.addElement(candidate);
        }
        targetRoleComboBox.setSelectedIndex(0);
        updateComboBoxPreferredSize();
    }

    private void updateComboBoxPreferredSize() {
        // Clearing the fixed size lets getPreferredSize measure the current items; the width is
        // then capped at 600 and padded by 10, so a measured 750 becomes 610 and 300 becomes 310.
        targetRoleComboBox.setPreferredSize(null);
        Dimension preferredSize = targetRoleComboBox.getPreferredSize();
        if (preferredSize != null) {
            if (preferredSize.width > 600) {
                preferredSize.width = 600;
            }
            targetRoleComboBox.setPreferredSize(new Dimension(preferredSize.width + 10, preferredSize.height));
        }
    }

    /** {@inheritDoc} */
    public void validateForms() {
        // Warns only while the remembered unknown role is the one selected; any other choice,
        // "none" included, reports the form as valid.
        if (warningTargetRole != null && warningTargetRole.equals(getTargetRole())) {
            notifyValidationResult(new FormValidationEvent(targetRoleComboBox, 2,
                MessageCreator.createMessage("xbrldimensionplugin.warningIneffectiveRole")));
        } else {
            notifyValid();
        }
    }

    /**
     * Vertical container that addPanel appends the attribute rows to.
     */
    private Box box;

    public void setEditorView(EditorView editorView) {
        this.targetRoleComboBox.setEditorView(editorView);
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        targetRoleComboBox.setTaxonomySet(taxonomySet);
    }
}
