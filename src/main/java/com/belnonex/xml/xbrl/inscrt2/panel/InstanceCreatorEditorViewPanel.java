/*
 * Wraps an EditorViewPanel and adds a group for choosing which language values are shown in: all
 * languages, the label language, or one language picked or typed in a combo box that is enabled
 * only for that last choice. setInstanceCreatorEditorView must be called before
 * getInstanceCreatorEditorView, which writes the radio choice and combo value back into that same
 * view object and returns it. validateForms checks the language only when the specify option is
 * selected, and the taxonomy set is passed straight through to the inner panel.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewPanel;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * The editor view panel for Instance Creator.
 */
public class InstanceCreatorEditorViewPanel extends FormValidationPanel {
    private EditorViewPanel editorViewPanel;
    /**
     * Null until setInstanceCreatorEditorView runs; the getter updates and returns this same
     * object.
     */
    private InstanceCreatorEditorView inscrtEditorView;
    private JRadioButton allRadioButton;
    private JRadioButton labelLangRadioButton;
    private JRadioButton specifyLangRadioButton;
    private JComboBox langComboBox;

    /**
     * Creates a new InstanceCreatorEditorViewPanel.
     */
    public InstanceCreatorEditorViewPanel() {
        this.setLayout(new BorderLayout());

        //Generates editorViewPanel.
        this.editorViewPanel = new EditorViewPanel();
        // A plain EditorView lets the inner panel work before an Instance Creator view is set.
        this.editorViewPanel.setEditorView(new EditorView());
        this.editorViewPanel.setTotalLabelRoleEnabled(true);
        this.editorViewPanel.setXLinkRoleViewEnabled(true);
        this.add(editorViewPanel, BorderLayout.CENTER);

        JPanel panel = new JPanel(new BorderLayout());

        JPanel areaPanel = new JPanel(new BorderLayout());
        JPanel radioPanel = new JPanel(new BorderLayout());
        areaPanel.setBorder(new TitledBorder(BorderFactory.createLineBorder(new Color(0x999999), 2), MessageCreator.createMessage("inscrt.labelValueView")));

        JLabel label = new JLabel(MessageCreator.createMessage("inscrt.labelValueDisplayType"));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(label);
        areaPanel.add(panel2, BorderLayout.NORTH);

        allRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelAllLanguages"), true);
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel3.add(allRadioButton);
        radioPanel.add(panel3, BorderLayout.NORTH);

        labelLangRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelLabelLanguage"));
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel4.add(labelLangRadioButton);
        radioPanel.add(panel4, BorderLayout.CENTER);

        specifyLangRadioButton = new JRadioButton(MessageCreator.createMessage("inscrt.labelSpecifyLanguage"));
        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel5.add(specifyLangRadioButton);

        // The group keeps exactly one option selected; "all languages" is selected at
        // construction.
        ButtonGroup bg = new ButtonGroup();
        bg.add(allRadioButton);
        bg.add(labelLangRadioButton);
        bg.add(specifyLangRadioButton);

        DefaultComboBoxModel langComboBoxModel = new DefaultComboBoxModel(XBRLConstants.LABEL_LINK_LANGUAGES);
        langComboBox = new JComboBox(langComboBoxModel);
        langComboBox.setEditable(true);
        // Disabled at start to match the initial "all languages" choice.
        langComboBox.setEnabled(false);
        langComboBox.setPreferredSize(new Dimension(150, 20));
        panel5.add(langComboBox);

        radioPanel.add(panel5, BorderLayout.SOUTH);
        areaPanel.add(radioPanel, BorderLayout.CENTER);
        panel.add(areaPanel, BorderLayout.CENTER);
        this.add(panel, BorderLayout.SOUTH);

        // One listener on all three buttons keeps the combo enabled only while the specify option
        // is selected.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                langComboBox.setEnabled(specifyLangRadioButton.isSelected());
            }
        };

        allRadioButton.addActionListener(listener);
        labelLangRadioButton.addActionListener(listener);
        specifyLangRadioButton.addActionListener(listener);

        this.addFormComponent(langComboBox);
        this.addFormComponent(allRadioButton);
        this.addFormComponent(labelLangRadioButton);
        this.addFormComponent(specifyLangRadioButton);
    }

    /**
     * {@inheritDoc}
     */
    public void validateForms() {
        // The combo's contents are ignored for the other two types, so an invalid typed value does
        // not block them.
        if(specifyLangRadioButton.isSelected()) {
           String lang = (String)langComboBox.getSelectedItem();
           if(lang == null || !LocaleUtils.isValidLocale(lang)) {
               String msg = MessageCreator.createMessage("inscrt.errInvalidLanguage");
               notifyValidationResult(new FormValidationEvent(this, 0, msg, langComboBox));
               return;
           }
       }
       // An event carrying only the source signals success.
       notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * Returns the InstanceCreatorEditorView which was set before,
     * updated with the value language settings of this panel.
     */
    public InstanceCreatorEditorView getInstanceCreatorEditorView() {
        editorViewPanel.getEditorView();

        // Any state other than the first two buttons is treated as the specify type.
        if(allRadioButton.isSelected()) {
            inscrtEditorView.setValueLanguageType(InstanceCreatorEditorView.VALUE_LANG_TYPE_ALL);
        } else if(labelLangRadioButton.isSelected()) {
            inscrtEditorView.setValueLanguageType(InstanceCreatorEditorView.VALUE_LANG_TYPE_LABEL);
        } else {
            inscrtEditorView.setValueLanguageType(InstanceCreatorEditorView.VALUE_LANG_TYPE_SPECIFY);
        }

        // The combo value is stored whatever the type, so a language chosen earlier survives a
        // switch to another type and back.
        inscrtEditorView.setValueLanguage((String)langComboBox.getSelectedItem());

        return inscrtEditorView;
    }

    /**
     * Sets InstanceCreatorEditorView instance into this panel.
     */
    public void setInstanceCreatorEditorView(InstanceCreatorEditorView inscrtEditorView) {
        this.inscrtEditorView = inscrtEditorView;
        // Both panels now share the same view object.
        editorViewPanel.setEditorView(inscrtEditorView);

        int type = inscrtEditorView.getValueLanguageType();
        // A type outside the three constants matches no case and leaves the buttons and combo as
        // they were.
        switch(type) {
        case InstanceCreatorEditorView.VALUE_LANG_TYPE_ALL:
            allRadioButton.setSelected(true);
            langComboBox.setEnabled(false);
            break;
        case InstanceCreatorEditorView.VALUE_LANG_TYPE_LABEL:
            labelLangRadioButton.setSelected(true);
            langComboBox.setEnabled(false);
            break;
        case InstanceCreatorEditorView.VALUE_LANG_TYPE_SPECIFY:
            specifyLangRadioButton.setSelected(true);
            langComboBox.setEnabled(true);
            break;
        }
        //Temporarily switches to the specify type to read the stored language, then restores the type.
        int typetmp = this.inscrtEditorView.getValueLanguageType();
        // Without the switch getValueLanguage would return null for the all type or the label
        // language for the label type; e.g. type all with stored "ja" would fill the combo with
        // null instead of "ja".
        inscrtEditorView.setValueLanguageType(InstanceCreatorEditorView.VALUE_LANG_TYPE_SPECIFY);
        langComboBox.setSelectedItem(this.inscrtEditorView.getValueLanguage());
        inscrtEditorView.setValueLanguageType(typetmp);
        
    }

    /**
     * Returns the TaxonomySet which is set before.
     */
    public TaxonomySet getTaxonomySet() {
        return editorViewPanel.getTaxonomySet();
    }

    /**
     * Sets the TaxonomySet instance into this panel.
     */
    public void setTaxonomySet(TaxonomySet set) {
        // This panel keeps no copy; getTaxonomySet reads it back from the inner panel.
        editorViewPanel.setTaxonomySet(set);
    }

}
