/*
 * Lets the user choose how formula resources are displayed and writes those choices into a
 * FormulaEditorView. The constructor builds titled groups of radio buttons, check boxes and two
 * combo boxes. setFormulaLink fills the language and label-role combo boxes from element-label
 * relationships. setFormulaEditorView copies the view's modes into the controls, and
 * getFormulaEditorView writes the controls back into that same object and returns it. Calling
 * setFormulaLink first means the combo boxes already hold the items that setFormulaEditorView
 * tries to select.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Swing panel that holds a single FormulaEditorView and edits it in place, rather than building a
 * new view from the controls.
 */
public class FormulaResourceEditorViewPanel extends JPanel {
    /**
     * Source of the label languages and roles shown in the combo boxes. It is only stored and
     * returned after setFormulaLink has used it.
     */
    private FLFormulaLink formulaLink;
    /**
     * View edited in place. While it is null, getFormulaEditorView returns null and no control
     * state is written anywhere.
     */
    private FormulaEditorView formulaEditorView;

    /**
     * These three check boxes map to the bit flags 1, 2 and 4 of the id view mode.
     */
    private JCheckBox cbShowFormulaId;
    private JCheckBox cbShowVariableId;
    private JCheckBox cbShowFilterId;

    /**
     * These map to content view modes 0, 1 and 2. None starts selected, so until a mode is loaded,
     * getFormulaEditorView leaves the view's content mode unchanged.
     */
    private JRadioButton rbContentString;
    private JRadioButton rbContentLabel;
    private JRadioButton rbContentLabelAndString;

    /**
     * These map to resource type view modes 0 and 1.
     */
    private JRadioButton rbResourceTypeNormal;
    private JRadioButton rbResourceTypeAbbriviated;

    /**
     * These map to concept QName view modes 0 and 1.
     */
    private JRadioButton rbConceptQNameQName;
    private JRadioButton rbConceptQNameLabel;

    private JCheckBox cbReplaceVarNameWithConcepts;

    /**
     * Filled by setFormulaLink. They are disabled while content-string mode is selected, because
     * labels are not shown then.
     */
    private JComboBox langList;
    private JComboBox labelRoleList;

    // ROLE VIEW
    private JRadioButton roleRadioButton;
    /**
     * Together with roleRadioButton, these form the extended link role group. roleRadioButton
     * starts selected, so a choice is always present when the view is written back.
     */
    private JRadioButton definitionRadioButton;
    private JRadioButton roleAndDefRadioButton;
    private JRadioButton defAndRoleRadioButton;
    /**
     * Copied to and from the editor view's useGNL flag.
     */
    private JCheckBox m_useGNLCheckBox;

    static {
        // Runs once when the class loads, so the bundle is registered before any createMessage
        // call in the constructor looks up its keys.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, FormulaResourceEditorViewPanel.class.getClassLoader());
    }

    public FormulaResourceEditorViewPanel() {
        setLayout(new BorderLayout());

        cbShowFormulaId = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelFormulaAssertionPane"));
        cbShowVariableId = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelVariablePane"));
        cbShowFilterId = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelFilterPane"));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(cbShowFormulaId);
        panel.add(cbShowVariableId);
        panel.add(cbShowFilterId);

        JPanel idViewPanel = new JPanel(new BorderLayout());
        idViewPanel.add(panel, BorderLayout.NORTH);
        idViewPanel.setBorder(new TitledBorder(BorderFactory.createLineBorder(new Color(0x99, 0x99, 0x99), 2),
                MessageCreator.createMessage("formulaEditor.labelIdView")));

        rbContentString = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelShowContentString"));
        rbContentLabel = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelShowLabel"));
        rbContentLabelAndString = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelShowLabelAndContentString"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(rbContentString);
        bg.add(rbContentLabel);
        bg.add(rbContentLabelAndString);

        // One listener is shared by the three content buttons only. The other groups have no
        // listeners and are read only when getFormulaEditorView runs.
        ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    FormulaResourceEditorViewPanel.this.contentViewRadioButtonChanged();
                }
            };

        rbContentString.addActionListener(al);
        rbContentLabel.addActionListener(al);
        rbContentLabelAndString.addActionListener(al);

        rbResourceTypeNormal = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelResourceTypeNormal"));
        rbResourceTypeAbbriviated = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelResourceTypeAbbriviated"));

        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(rbResourceTypeNormal);
        bg2.add(rbResourceTypeAbbriviated);

        rbConceptQNameQName = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelConceptQNameQName"));
        rbConceptQNameLabel = new JRadioButton(MessageCreator.createMessage("formulaEditor.labelConceptQNameLabel"));

        ButtonGroup bg3 = new ButtonGroup();
        bg3.add(rbConceptQNameQName);
        bg3.add(rbConceptQNameLabel);

        JPanel contentViewPanel = new JPanel(new BorderLayout());
        contentViewPanel.setBorder(new TitledBorder(BorderFactory.createLineBorder(new Color(0x99, 0x99, 0x99), 2),
                MessageCreator.createMessage("formulaEditor.labelFormulaResourceContent")));

        {
            JPanel topContentViewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            topContentViewPanel.add(rbContentString);
            topContentViewPanel.add(rbContentLabel);
            topContentViewPanel.add(rbContentLabelAndString);

            contentViewPanel.add(topContentViewPanel, BorderLayout.NORTH);

            JLabel languageLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelLang"));
            JLabel labelRoleLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelRole"));

            DefaultComboBoxModel listModel = new DefaultComboBoxModel();
            langList = new SizeAdjustComboBox(listModel);
            Dimension langListSize = langList.getPreferredSize();
            // Keeps the preferred height but fixes the width at 150 pixels, so the language box
            // does not size itself to its items.
            langListSize.width = 150;
            langList.setPreferredSize(langListSize);
            SwingUtils.arrangePreferredSize(new JComponent[] { languageLabel, labelRoleLabel });

            JPanel languagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            languagePanel.add(languageLabel);
            languagePanel.add(langList);
            contentViewPanel.add(languagePanel, BorderLayout.CENTER);

            DefaultComboBoxModel labelRoleModel = new DefaultComboBoxModel();
            labelRoleList = new SizeAdjustComboBox(labelRoleModel);

            JPanel labelRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            labelRolePanel.add(labelRoleLabel);
            labelRolePanel.add(labelRoleList);
            contentViewPanel.add(labelRolePanel, BorderLayout.SOUTH);
        }

        JPanel resourceTypePanel = new JPanel(new BorderLayout());
        resourceTypePanel.setBorder(new TitledBorder(BorderFactory.createLineBorder(new Color(0x99, 0x99, 0x99), 2),
                MessageCreator.createMessage("formulaEditor.labelResourceType")));

        {
            JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            tmpPanel.add(rbResourceTypeNormal);
            tmpPanel.add(rbResourceTypeAbbriviated);
            resourceTypePanel.add(tmpPanel);
        }

        JPanel conceptQNamePanel = new JPanel(new BorderLayout());
        conceptQNamePanel.setBorder(new TitledBorder(BorderFactory.createLineBorder(new Color(0x99, 0x99,
                        0x99), 2), MessageCreator.createMessage(
                        "formulaEditor.labelConceptQName")));

        {
            JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            tmpPanel.add(rbConceptQNameQName);
            tmpPanel.add(rbConceptQNameLabel);
            conceptQNamePanel.add(tmpPanel);
        }

        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(contentViewPanel, BorderLayout.NORTH);
        northPanel.add(resourceTypePanel, BorderLayout.CENTER);
        northPanel.add(conceptQNamePanel, BorderLayout.SOUTH);

        JPanel northNorthPanel = new JPanel(new BorderLayout());
        northNorthPanel.add(idViewPanel, BorderLayout.NORTH);
        northNorthPanel.add(northPanel, BorderLayout.CENTER);

        cbReplaceVarNameWithConcepts = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelFormulaAssertionExprConceptView"));

        JPanel cbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cbPanel.add(cbReplaceVarNameWithConcepts);

        JPanel cbBorderPanel = new JPanel(new BorderLayout());
        cbBorderPanel.add(cbPanel, BorderLayout.NORTH);

        // The replace-variable-names check box sits under the concept QName radio buttons, inside
        // the same titled border.
        conceptQNamePanel.add(cbBorderPanel, BorderLayout.SOUTH);

        // The id, content, resource type and concept QName groups stack at the top. The role view
        // group below goes to the center.
        add(northNorthPanel, BorderLayout.NORTH);

        // Extended link role view settings
        {
            JPanel roleViewPanel = new JPanel();

            JPanel useGNLPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            // Builds the instance of the extended link role view radio buttons.
            roleRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewRole"), true);
            roleViewPanel.add(roleRadioButton);
            definitionRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewDefinition"));
            roleViewPanel.add(definitionRadioButton);
            roleAndDefRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewRoleAndDefinition"));
            roleViewPanel.add(roleAndDefRadioButton);
            defAndRoleRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewDefinitionAndRole"));
            roleViewPanel.add(defAndRoleRadioButton);

            ButtonGroup bg4 = new ButtonGroup();
            bg4.add(roleRadioButton);
            bg4.add(definitionRadioButton);
            bg4.add(roleAndDefRadioButton);
            bg4.add(defAndRoleRadioButton);

            m_useGNLCheckBox = new JCheckBox(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewUseGNL"));

            useGNLPanel.add(m_useGNLCheckBox);

            JPanel gridPanel = new JPanel(new GridLayout(2, 1));
            gridPanel.add(roleViewPanel);
            gridPanel.add(useGNLPanel);
            gridPanel.setBorder(new TitledBorder(BorderFactory.createLineBorder(new Color(0x99, 0x99, 0x99), 2),
                                MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleView")));

            // add with no constraint places the component in BorderLayout.CENTER.
            add(gridPanel);
        }

        // No content radio button is selected yet, so this call leaves both combo boxes enabled.
        contentViewRadioButtonChanged();
    }

    /**
     * The language and label role choices only matter when labels are displayed. They are disabled
     * for content-string mode and enabled for both label modes, or when no mode is selected.
     */
    private void contentViewRadioButtonChanged() {
        langList.setEnabled(!rbContentString.isSelected());
        labelRoleList.setEnabled(!rbContentString.isSelected());
    }

    /**
     * Reads every control and stores its state into the held view, then returns that same
     * instance. If a radio group has no selection, the matching mode keeps its previous value.
     */
    public FormulaEditorView getFormulaEditorView() {
        if (formulaEditorView == null)
            return null;

        if (rbContentString.isSelected()) {
            formulaEditorView.setFormulaResourceContentViewMode(0);
        } else if (rbContentLabel.isSelected()) {
            formulaEditorView.setFormulaResourceContentViewMode(1);
        } else if (rbContentLabelAndString.isSelected()) {
            formulaEditorView.setFormulaResourceContentViewMode(2);
        }

        if (rbResourceTypeNormal.isSelected()) {
            formulaEditorView.setFormulaResourceTypeViewMode(0);
        }
        else if (rbResourceTypeAbbriviated.isSelected()) {
            formulaEditorView.setFormulaResourceTypeViewMode(1);
        }

        if (rbConceptQNameQName.isSelected())
            formulaEditorView.setConceptQNameViewMode(0);
        else if (rbConceptQNameLabel.isSelected())
            formulaEditorView.setConceptQNameViewMode(1);

        formulaEditorView.setReplaceVariableNamesWithConceptsInExpression(cbReplaceVarNameWithConcepts.isSelected());

        // Bit flags: 1 = formula/assertion, 2 = variable, 4 = filter
        int idViewMode = 0;

        // The flags are combined with OR. For example, formula and filter checked with variable
        // unchecked gives 1 | 4 = 5.
        if (cbShowFormulaId.isSelected())
            idViewMode |= 1;
        if (cbShowVariableId.isSelected())
            idViewMode |= 2;
        if (cbShowFilterId.isSelected())
            idViewMode |= 4;

        formulaEditorView.setFormulaResourceIdViewMode(idViewMode);

        // Written only when a role is selected, as a one-element list. If the combo box is empty,
        // the view keeps its earlier label roles.
        if (labelRoleList.getSelectedItem() != null) {
            List labelRoles = new ArrayList(1);
            labelRoles.add(labelRoleList.getSelectedItem());
            formulaEditorView.getFormulaResourceEditorView().setLabelRoleList(labelRoles);
        }

        // With no selected language, the view keeps its earlier language.
        if (langList.getSelectedItem() != null)
            formulaEditorView.getFormulaResourceEditorView().setLanguage((String)langList.getSelectedItem());

        // The last case is the fallback, so any state not matched above is stored as
        // definition-and-role.
        EditorView xlink = formulaEditorView.getFormulaResourceEditorView();
        if (roleRadioButton.isSelected()) {
            xlink.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_ROLE);
        } else if (definitionRadioButton.isSelected()) {
            xlink.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
        } else if (roleAndDefRadioButton.isSelected()) {
            xlink.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION);
        } else {
            xlink.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE);
        }

        xlink.setUseGNL(m_useGNLCheckBox.isSelected());

        return formulaEditorView;

    }

    /**
     * Loads the view's settings into the controls. A null view is stored but returns early,
     * leaving every control as it was.
     */
    public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
        this.formulaEditorView = formulaEditorView;

        if (formulaEditorView == null)
            return;

        // A mode value outside the cases leaves the current selection of its group unchanged. The
        // same holds for the next two switches.
        switch (formulaEditorView.getFormulaResourceContentViewMode()) {
        case 0:
            rbContentString.setSelected(true);
            break;
        case 1:
            rbContentLabel.setSelected(true);
            break;
        case 2:
            rbContentLabelAndString.setSelected(true);
            break;
        }

        switch (formulaEditorView.getFormulaResourceTypeViewMode()) {
        case 0:
            rbResourceTypeNormal.setSelected(true);
            break;
        case 1:
            rbResourceTypeAbbriviated.setSelected(true);
            break;
        }

        switch (formulaEditorView.getConceptQNameViewMode()) {
        case 0:
            rbConceptQNameQName.setSelected(true);
            break;
        case 1:
            rbConceptQNameLabel.setSelected(true);
            break;
        }

        cbReplaceVarNameWithConcepts.setSelected(formulaEditorView.isReplaceVariableNamesWithConceptsInExpression());

        // Each bit is tested on its own. For example, a mode of 6 checks the variable and filter
        // boxes and clears the formula box.
        int idViewMode = formulaEditorView.getFormulaResourceIdViewMode();
        cbShowFormulaId.setSelected((idViewMode & 1) != 0);
        cbShowVariableId.setSelected((idViewMode & 2) != 0);
        cbShowFilterId.setSelected((idViewMode & 4) != 0);

        EditorView editorView = formulaEditorView.getFormulaResourceEditorView();

        // Without a nested editor view, the language, label role and role view controls keep their
        // current state.
        if (editorView != null) {
            if (editorView.getLanguage() != null)
                langList.setSelectedItem(editorView.getLanguage());

            if (editorView.getLabelRoleList() != null) {
                List labelRoles = editorView.getLabelRoleList();
                // Only the first stored role can be shown, because the combo box holds a single
                // selection.
                if (labelRoles.size() > 0)
                    labelRoleList.setSelectedItem(labelRoles.get(0));
            }

            // Any value other than the first three types selects definition-and-role, which
            // matches how getFormulaEditorView writes it back.
            if (editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_ROLE) {
                roleRadioButton.setSelected(true);
            } else if (editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION) {
                definitionRadioButton.setSelected(true);
            } else if (editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION) {
                roleAndDefRadioButton.setSelected(true);
            } else {
                defAndRoleRadioButton.setSelected(true);
            }
            m_useGNLCheckBox.setSelected(editorView.isUseGNL());
        }

        // Calling setSelected in code does not fire an ActionEvent, so the listener never ran.
        // This call brings the combo boxes' enabled state in line with the loaded content mode.
        contentViewRadioButtonChanged();

    }

    public FLFormulaLink getFormulaLink() {
        return formulaLink;
    }

    /**
     * Rebuilds both combo boxes from the link's taxonomy set. It collects each distinct label role
     * and label language reachable through element-label relationships, then sorts both lists. Any
     * selection made earlier is lost, because the models are cleared first.
     */
    public void setFormulaLink(FLFormulaLink formulaLink) {
        this.formulaLink = formulaLink;

        DefaultComboBoxModel langListModel = (DefaultComboBoxModel)langList.getModel();
        langListModel.removeAllElements();

        DefaultComboBoxModel labelRoleListModel = (DefaultComboBoxModel)labelRoleList.getModel();
        labelRoleListModel.removeAllElements();

        // Roots and children are both queried with the element-label arcrole, so only
        // concept-to-label relationships are walked.
        LinkList roots = FormulaResourceUtils.getTaxonomySet(formulaLink).getRootUserRelationLinks(null, "http://xbrl.org/arcrole/2008/element-label");

        // Lists are used with contains checks to drop duplicates while keeping the first
        // occurrence. Sorting afterwards fixes the final order.
        List languageList = new ArrayList(5);

        List roleList = new ArrayList();

        int size = roots.size();
        for (int i = 0; i < size; i++) {
            RelationLink parent = (RelationLink)roots.get(i);

            LinkModelList childModels =
                parent.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://xbrl.org/arcrole/2008/element-label");
            for (int j = 0, n = childModels.size(); j < n; j++) {
                RelationLinkModel linkModel = (RelationLinkModel)childModels.get(j);

                // The role is read from the destination locator of the relationship. Null roles
                // are skipped.
                String role = linkModel.getLinkInformation().getDestLocator().getRole();

                if (role != null && !roleList.contains(role))
                    roleList.add(role);

                // The child anchor is cast to ResourceAnchor to reach the label resource's
                // language. Null languages are skipped.
                String language = ((ResourceAnchor)linkModel.getChildRelationLink().getAnchor()).getResource().getLanguage();
                if (language != null && !languageList.contains(language)) {
                    languageList.add(language);
                }
            }
        }

        // Roles are sorted in natural String order. Because the model starts empty, adding the
        // first role selects it.
        Collections.sort(roleList);

        for (int i = 0, n = roleList.size(); i < n; i++) {
            labelRoleListModel.addElement(roleList.get(i));
        }

        Collections.sort(languageList);

        // The default locale's language is listed first
        String defaultLang = Locale.getDefault().getLanguage();
        // Only an exact match with the default locale's language code moves it to the front. For
        // example, with [de, en, ja] and default ja, the list becomes [ja, de, en].
        if (languageList.contains(defaultLang)) {
            languageList.remove(defaultLang);
            languageList.add(0, defaultLang);
        }

        // The model was emptied above, so adding the first language selects it. That is the
        // default locale's language whenever it was found.
        for (int i = 0, n = languageList.size(); i < n; i++) {
            langListModel.addElement(languageList.get(i));
        }
    }


}
