/*
 * Builds a form whose panels stack in a vertical box at the top, starting with a targetRole combo,
 * and subclasses append more panels through addPanel. setTargetRoleCandidates loads the list with
 * a localized "none" entry first, and getTargetRole maps that entry to null. setTargetRole appends
 * a role missing from the candidates and remembers it. validateForms warns while that remembered
 * role stays selected. After each list change the combo's preferred width is recomputed and
 * capped.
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
 * targetRole属性の入力・設定用のフォーム
 */
public class TargetRoleAttrSettingPanel extends FormValidationPanel {
    private XLinkRoleComboBox targetRoleComboBox;
    /**
     * Role appended by setTargetRole because it was not a candidate. It is cleared when an
     * existing role is set and replaced by the next unknown one.
     */
    private String warningTargetRole;
    private DefaultComboBoxModel model;
    private Box box;

    public TargetRoleAttrSettingPanel() {
        super();
        setLayout(new BorderLayout());
        box = Box.createVerticalBox();
        add(box, BorderLayout.NORTH);
        model = new DefaultComboBoxModel();
        targetRoleComboBox = new XLinkRoleComboBox();
        targetRoleComboBox.setModel(model);
        // A fixed starting width, replaced by limitPreferredWidth once candidates or roles are
        // added.
        targetRoleComboBox.setPreferredSize(new Dimension(400, 20));
        JPanel lTRPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lTRPanel.add(new JLabel(MessageCreator.createMessage("xbrldimension.labelAttributeValue")+" : "));
        lTRPanel.add(targetRoleComboBox);
        lTRPanel.setBorder(BorderFactory.createTitledBorder("targetRole "+MessageCreator.createMessage("xbrldimension.labelAttribute")));
        addPanel(lTRPanel);
        addFormComponent(targetRoleComboBox);
    }
    protected void addPanel(JPanel aPanel) {
        box.add(aPanel);
    }
    /**
     * @return 選択されたtargetRole。未選択（先頭の"指定無し"）の場合null
     */
    public String getTargetRole() {
        // Index 0 is the "none" entry only after setTargetRoleCandidates has run. An empty list
        // also gives null.
        if(targetRoleComboBox.getItemCount()==0 || targetRoleComboBox.getSelectedIndex()==0) {
            return null;
        } else {
            return (String)targetRoleComboBox.getSelectedItem();
        }
    }
    /**
     * @param aRole 設定するtargetRole。候補に無い場合は追加され、警告対象となる
     */
    public void setTargetRole(String aRole) {
        // Selecting index 0 picks "none", so getTargetRole then returns null.
        if(aRole == null) {
            if(targetRoleComboBox.getItemCount()>0) {
                targetRoleComboBox.setSelectedIndex(0);
            }
        } else {
            if(model.getIndexOf(aRole) == -1) {
                // An unknown role goes to the end of the list and is kept for the validation
                // warning.
                model.addElement(aRole);
                warningTargetRole = aRole;
                limitPreferredWidth();
            } else {
                //既に存在するrole
                warningTargetRole = null;
            }
            targetRoleComboBox.setSelectedItem(aRole);
        }
    }
    /**
     * @param aCandidates targetRoleの候補
     */
    public void setTargetRoleCandidates(String[] aCandidates) {
        model.removeAllElements();
        // The "none" entry must sit at index 0, because getTargetRole and setTargetRole(null) rely
        // on that position.
        model.addElement(MessageCreator.createMessage("xbrldimension.labelNone"));
        // A null array throws NullPointerException after the list has already been cleared.
        for(int i=0; i<aCandidates.length; i++) {
            String r = aCandidates[i];
            model.addElement(r);
        }
        targetRoleComboBox.setSelectedIndex(0);
        limitPreferredWidth();
    }
    private void limitPreferredWidth() {
        // Clearing the preferred size first makes getPreferredSize report the width the contents
        // need, not the earlier fixed value. Example: a natural width of 750 is capped to 600 and
        // set as 610, while 300 becomes 310.
        targetRoleComboBox.setPreferredSize(null);
        Dimension d = targetRoleComboBox.getPreferredSize();
        if(d!=null) {
            if(d.width>600) {
                d.width = 600;
            }
            targetRoleComboBox.setPreferredSize(new Dimension(d.width+10, d.height));
        }
    }
    public void validateForms() {
        // The warning appears only while the remembered unknown role is selected. Choosing "none"
        // or any other entry reports the form as valid.
        if(warningTargetRole != null && warningTargetRole.equals(getTargetRole()) ) {
            notifyValidationResult(new FormValidationEvent(
                    targetRoleComboBox,
                    2,
                    MessageCreator.createMessage("xbrldimensionplugin.warningIneffectiveRole")));
        } else {
            notifyValid();
        }
    }
    public void setEditorView(EditorView aView) {
        targetRoleComboBox.setEditorView(aView);
    }
    public void setTaxonomySet(TaxonomySet aTaxSet) {
        targetRoleComboBox.setTaxonomySet(aTaxSet);
    }
    static {
        // Registers the plugin's message bundle once, when the class loads, through
        // DimensionAttrEditorCore's class loader, so the message lookups in the constructors can
        // find it.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME, DimensionAttrEditorCore.class.getClassLoader());
    }
}
