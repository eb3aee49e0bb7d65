/*
 * Lets a user choose how taxonomy element declarations, qualified names and extended link roles
 * are displayed, and stores those choices in an EditorView. setEditorView keeps the view object
 * and repaintComponent copies its values into the radio buttons, combo boxes and check boxes;
 * getEditorView reads the controls back into that same object and returns it. setTaxonomySet
 * empties and refills the combo models with standard roles, then addCandidates adds the taxonomy's
 * own roles and label languages and repaints, so setEditorView must be called before
 * setTaxonomySet. The total label role row and the extended link role section stay hidden, and are
 * not written back, until their enable flags are set.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * This class is the panel to configure the editor view of <code>TaxonomySet</code>
 * elements.
 */
public class EditorViewPanel extends JPanel
                             implements ActionListener, EditorViewHolder {

    static {
        // Registers the bundle once per class load so that the MessageCreator.createMessage calls
        // in buildLayout can resolve their keys.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * Specify this when you want to make combo boxes of the panel editable.
     */
    private final boolean m_cmbBoxEditable;


    
    /**
     * Six mutually exclusive element declaration views; getEditorView maps them to codes 1
     * (QName), 2 (name), 3 (ID), 4 (label), 5 (label and QName) and 6 (QName and label).
     */
    private JRadioButton qNameButton;
    private JRadioButton elemNameButton;
    private JRadioButton elemIdButton;
    private JRadioButton labelButton;
    private JRadioButton qNameAndLabelButton;
    private JRadioButton labelAndQNameButton;

    /**
     * Combo boxes for label language, label link role, label role and total label role; only the
     * label-based views enable them.
     */
    private JComboBox langList;
    private JComboBox xlinkRoleList;
    private JComboBox labelRoleList;
    private JComboBox totalLabelRoleList;

    /**
     * Kept as fields so setTaxonomySet and addCandidates can refill them, and so getEditorView can
     * append values typed into editable combo boxes.
     */
    private DefaultComboBoxModel langModel;
    private DefaultComboBoxModel xlinkRoleModel;
    private DefaultComboBoxModel labelRoleModel;
    private DefaultComboBoxModel totalLabelRoleModel;

    private JPanel m_labelPanel;
    private JPanel m_qNamePanel;

    /**
     * When false, getEditorView leaves the editor view's total label role untouched;
     * setTotalLabelRoleEnabled also shows or hides the row.
     */
    private boolean totalLabelRoleEnabled = false;
    private JPanel m_totalLabelRolePanel;
    private JCheckBox m_useDefaultLabelCBox;

    /**
     * QName display choice, written back by getEditorView as code 1 for the namespace URI form and
     * 2 for the prefix form.
     */
    private JRadioButton m_nsURIButton;
    private JRadioButton m_prefixButton;

    /**
     * The panel consists of radio buttons to specify a type of extended link role
     * used to show an aspect of <code>ExtendedLink</code> objects.
     */
    private JPanel m_xlinkRoleViewPanel;
    /**
     * Choice of extended link role display; these and the GNL check box are written back only
     * while xlinkRoleViewEnabled is true.
     */
    private JRadioButton roleRadioButton;
    private JRadioButton definitionRadioButton;
    private JRadioButton roleAndDefRadioButton;
    private JRadioButton defAndRoleRadioButton;

    private JCheckBox m_useGNLCheckBox;
    
    /**
     * Shared view object: repaintComponent reads it and getEditorView writes into it, so it must
     * be set through setEditorView before either runs.
     */
    private EditorView m_editorView;
    private TaxonomySet taxSet;

    /**
     * Mirrors the visibility of m_xlinkRoleViewPanel and gates the write-back of the link role
     * view type and GNL flag.
     */
    private boolean xlinkRoleViewEnabled = false;

    /**
     * Combo boxes are not editable with this constructor.
     */
    public EditorViewPanel() {
        this(false);
    }

    /**
     * Constructor.
     * @param comboBoxEditable Specify this when you want combo boxes of this
     *                         panel to be editable.
     */
    public EditorViewPanel(boolean comboBoxEditable) {
        // Must be assigned before buildLayout, which reads it to decide whether each combo box
        // becomes editable.
        m_cmbBoxEditable = comboBoxEditable;
        buildLayout();
    }



    /**
     * Places the label settings in the centre and, below them, the QName settings with the
     * initially hidden extended link role section underneath.
     */
    private void buildLayout() {
        setLayout(new BorderLayout());

        m_labelPanel = new JPanel(new BorderLayout());

        m_qNamePanel = new JPanel();

        // Two rows: the role display radio buttons and the GNL check box.
        m_xlinkRoleViewPanel = new JPanel(new GridLayout(2, 1));
        // Hidden until setXLinkRoleViewEnabled(true) is called.
        m_xlinkRoleViewPanel.setVisible(false);

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(m_qNamePanel, BorderLayout.CENTER);
        southPanel.add(m_xlinkRoleViewPanel, BorderLayout.SOUTH);

        add(m_labelPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);

        //Setting of m_labelPanel
        Border labelBorder  = 
            SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.labelView"));

        Border qNameBorder = 
            SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.qNameView"));

        m_labelPanel.setBorder(labelBorder);
        m_qNamePanel.setBorder(qNameBorder);

        // Vertical box stacks the view radio row, the three combo rows, the total label role row
        // and the default label check box.
        Box box = new Box(BoxLayout.Y_AXIS);
        m_labelPanel.add(box);

        JPanel viewRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        box.add(viewRadioPanel);
        qNameButton = new JRadioButton(MessageCreator.createMessage("label.qName"));
        viewRadioPanel.add(qNameButton);
        qNameButton.addActionListener(this);

        elemNameButton = new JRadioButton(
                            MessageCreator.createMessage("swing.labelElemNameView"));
        viewRadioPanel.add(elemNameButton);
        elemNameButton.addActionListener(this);

        elemIdButton = new JRadioButton("ID");
        viewRadioPanel.add(elemIdButton);
        elemIdButton.addActionListener(this);

        labelButton = new JRadioButton(
                            MessageCreator.createMessage("swing.labelLabelView"));
        viewRadioPanel.add(labelButton);
        labelButton.addActionListener(this);

        qNameAndLabelButton = new JRadioButton(
                            MessageCreator.createMessage("swing.labelQNameAndLabelView"));
        viewRadioPanel.add(qNameAndLabelButton);
        qNameAndLabelButton.addActionListener(this);

        labelAndQNameButton = new JRadioButton(
                            MessageCreator.createMessage("swing.labelLabelAndQNameView"));
        viewRadioPanel.add(labelAndQNameButton);
        labelAndQNameButton.addActionListener(this);

        ButtonGroup buttonG = new ButtonGroup();
        buttonG.add(qNameButton);
        buttonG.add(elemNameButton);
        buttonG.add(elemIdButton);
        buttonG.add(labelButton);
        buttonG.add(qNameAndLabelButton);
        buttonG.add(labelAndQNameButton);


        JLabel langLabel = new JLabel(
                             MessageCreator.createMessage("swing.labelLabelLang"));
        JLabel linkRoleLabel = new JLabel(
                                 MessageCreator.createMessage("swing.labelLabelLinkRole"));
        JLabel roleLabel = new JLabel(
                             MessageCreator.createMessage("swing.labelLabelRole"));
        JLabel totalRoleLabel = new JLabel(
                                  MessageCreator.createMessage("swing.labelTotalLabelRole"));

        langModel = new DefaultComboBoxModel();
        langList = new JComboBox(langModel);
        // Only the width is fixed at 150; the height keeps the combo box's own preferred value.
        Dimension ps = langList.getPreferredSize();
        ps.width = 150;
        langList.setPreferredSize(ps);

        if (m_cmbBoxEditable) {
            langList.setEditable(true);
        }

        ItemSelectionComboBoxPanel itemSelectionPanel1 = new ItemSelectionComboBoxPanel(langList);

        SwingUtils.arrangePreferredSize(
                new JComponent[] {langLabel, linkRoleLabel, roleLabel, totalRoleLabel});

        JPanel r1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        r1Panel.add(langLabel);
        r1Panel.add(itemSelectionPanel1);

        xlinkRoleModel = new DefaultComboBoxModel();
        xlinkRoleList = new SizeAdjustComboBox(xlinkRoleModel);
        if (m_cmbBoxEditable) {
            xlinkRoleList.setEditable(true);
        }

        ItemSelectionComboBoxPanel itemSelectionPanel2 = new ItemSelectionComboBoxPanel(xlinkRoleList);

        JPanel r2Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        r2Panel.add(linkRoleLabel);
        r2Panel.add(itemSelectionPanel2);

        labelRoleModel = new DefaultComboBoxModel();
        labelRoleList = new SizeAdjustComboBox(labelRoleModel);
        if (m_cmbBoxEditable) {
            labelRoleList.setEditable(true);
        }

        ItemSelectionComboBoxPanel itemSelectionPanel3 = new ItemSelectionComboBoxPanel(labelRoleList);

        JPanel r3Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        r3Panel.add(roleLabel);
        r3Panel.add(itemSelectionPanel3);

        totalLabelRoleModel = new DefaultComboBoxModel();
        totalLabelRoleList = new SizeAdjustComboBox(totalLabelRoleModel);
        if (m_cmbBoxEditable) {
            totalLabelRoleList.setEditable(true);
        }

        ItemSelectionComboBoxPanel itemSelectionPanel4 = new ItemSelectionComboBoxPanel(totalLabelRoleList);


        m_totalLabelRolePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        m_totalLabelRolePanel.add(totalRoleLabel);
        m_totalLabelRolePanel.add(itemSelectionPanel4);
        // Hidden until setTotalLabelRoleEnabled(true) is called.
        m_totalLabelRolePanel.setVisible(false);

        //Check Box
        m_useDefaultLabelCBox = new JCheckBox(MessageCreator.createMessage("label.useStdLabel"));
        JPanel stdLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        stdLabelPanel.add(m_useDefaultLabelCBox);

        box.add(r1Panel);
        box.add(r2Panel);
        box.add(r3Panel);
        box.add(m_totalLabelRolePanel);
        box.add(stdLabelPanel);

        // No action listener here; the QName buttons are only read when getEditorView runs.
        m_nsURIButton = new JRadioButton("{namespaceURI}name");
        m_qNamePanel.add(m_nsURIButton);

        m_prefixButton = new JRadioButton("prefix:name");
        m_qNamePanel.add(m_prefixButton);

        ButtonGroup buttonG2 = new ButtonGroup();
        buttonG2.add(m_nsURIButton);
        buttonG2.add(m_prefixButton);

        JPanel roleRadioPanel   = new JPanel();
        JPanel gnlPanel         = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Starts selected so this group has a choice even before repaintComponent selects one from
        // the editor view.
        roleRadioButton = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewRole"), true);
        roleRadioPanel.add(roleRadioButton);

        definitionRadioButton = new JRadioButton(
            MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewDefinition"));
        roleRadioPanel.add(definitionRadioButton);

        roleAndDefRadioButton = new JRadioButton(
            MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewRoleAndDefinition"));
        roleRadioPanel.add(roleAndDefRadioButton);

        defAndRoleRadioButton = new JRadioButton(
            MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewDefinitionAndRole"));
        roleRadioPanel.add(defAndRoleRadioButton);

        ButtonGroup buttonG3 = new ButtonGroup();
        buttonG3.add(roleRadioButton);
        buttonG3.add(definitionRadioButton);
        buttonG3.add(roleAndDefRadioButton);
        buttonG3.add(defAndRoleRadioButton);

        m_useGNLCheckBox = new JCheckBox(
            MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleViewUseGNL"));
        gnlPanel.add(m_useGNLCheckBox);

        m_xlinkRoleViewPanel.add(roleRadioPanel);
        m_xlinkRoleViewPanel.add(gnlPanel);

        m_xlinkRoleViewPanel.setBorder(
            SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("xwand.swing.labelExtendedLinkRoleView")));
    }



    /**
     * {@inheritDoc}
     * 
     */
    public void repaintComponent() {

        // The QName, name and ID views show no label, so the matching button is selected and every
        // label control is disabled.
        if (m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_QNAME
            || m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_NAME
            || m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_ID) {

            if (m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_QNAME)
                qNameButton.setSelected(true);
            else if (m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_NAME)
                elemNameButton.setSelected(true);
            else 
                elemIdButton.setSelected(true);
            langList.setEnabled(false);
            xlinkRoleList.setEnabled(false);
            labelRoleList.setEnabled(false);
            totalLabelRoleList.setEnabled(false);

            m_useDefaultLabelCBox.setEnabled(false);
        }

        else {

            if (m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_QNAME_AND_LABEL) {
                qNameAndLabelButton.setSelected(true);
            } else if (m_editorView.getElementDeclView() == EditorView.ELEMENT_DECL_VIEW_LABEL_AND_QNAME) {
                labelAndQNameButton.setSelected(true);
            } else {
                // Any other code, including one matching none of the constants, falls back to the
                // plain label view.
                labelButton.setSelected(true);
            }

            langList.setEnabled(true);
            xlinkRoleList.setEnabled(true);
            labelRoleList.setEnabled(true);
            totalLabelRoleList.setEnabled(true);

            m_useDefaultLabelCBox.setEnabled(true);
        }


        // With an empty model (no taxonomy set loaded) the view's language becomes the only entry;
        // otherwise a language absent from the model is replaced by the first entry, and that
        // replacement is also written back, e.g. model [en, ja] with view language de selects and
        // stores en.
        String currentLang = m_editorView.getLanguage();
        if (langModel.getSize() == 0) {
            langModel.addElement(currentLang);
        } else if (langModel.getIndexOf(currentLang) == -1) {
            currentLang = (String)langModel.getElementAt(0);
            m_editorView.setLanguage(currentLang);
        }

        langList.setSelectedItem(currentLang);

        xlinkRoleList.setSelectedItem(m_editorView.getXLinkRole());

        // This local list shadows the combo box field, hence the this. prefix below; only its
        // first element is shown, a null or empty list disables the combo box, and a null first
        // element selects the empty entry that setTaxonomySet puts at index 0.
        List labelRoleList = m_editorView.getLabelRoleList();
        if (labelRoleList == null || labelRoleList.size() == 0) { 

            this.labelRoleList.setEnabled(false);

        } else {
            if (labelRoleList.get(0) == null) {
                this.labelRoleList.setSelectedItem("");
            } else {
                this.labelRoleList.setSelectedItem(labelRoleList.get(0));
            }
        }

        String currentTotalLabelRole = m_editorView.getTotalLabelRole();
        totalLabelRoleList.setSelectedItem(currentTotalLabelRole);
        // Any QName view code other than the namespace URI one selects the prefix form.
        if (m_editorView.getQNameView() == EditorView.QNAME_VIEW_NS_URI) {
            m_nsURIButton.setSelected(true);
        } else {
            m_prefixButton.setSelected(true);
        }

        m_useDefaultLabelCBox.setSelected (m_editorView.isUseDefaultLabel());

        // Any code other than the first three selects definition and role.
        if (m_editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_ROLE) {
            roleRadioButton.setSelected(true);
        } else if (m_editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION) {
            definitionRadioButton.setSelected(true);
        } else if (m_editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION) {
            roleAndDefRadioButton.setSelected(true);
        } else {
            defAndRoleRadioButton.setSelected(true);
        }

        m_useGNLCheckBox.setSelected(m_editorView.isUseGNL());

        repaint();
    }



    /**
     * {@inheritDoc}
     * 
     */
    public void clear() {}


    /**
     * {@inheritDoc}
     */
     // Action Listener when radio button or check box is changed.
     // QName, Name, ID radio button is checked -> disable each combo box
     // Name + Label, Label + Name, Label radio button is checked -> enable combo box and check box
    public void actionPerformed(ActionEvent e) {
        // The three non-label views disable all four combo boxes; each label-based view enables
        // them.
        if (qNameButton.isSelected()) {
            langList.setEnabled(false);
            xlinkRoleList.setEnabled(false);
            labelRoleList.setEnabled(false);
            totalLabelRoleList.setEnabled(false);
        } else if (elemNameButton.isSelected()) {
            langList.setEnabled(false);
            xlinkRoleList.setEnabled(false);
            labelRoleList.setEnabled(false);
            totalLabelRoleList.setEnabled(false);
        } else if (elemIdButton.isSelected()) {
            langList.setEnabled(false);
            xlinkRoleList.setEnabled(false);
            labelRoleList.setEnabled(false);
            totalLabelRoleList.setEnabled(false);
        } else {
            langList.setEnabled(true);
            xlinkRoleList.setEnabled(true);
            labelRoleList.setEnabled(true);
            totalLabelRoleList.setEnabled(true);
        }

        // The default label option only applies when a label is part of the display.
        m_useDefaultLabelCBox.setEnabled(labelButton.isSelected() || qNameAndLabelButton.isSelected() || labelAndQNameButton.isSelected());
    }

    /**
     * {@inheritDoc}
     * 
     */
    public EditorView getEditorView() {

        // These numeric codes must equal the EditorView constants tested in repaintComponent,
        // otherwise a value written here would not select the same button when shown again.
        if (labelButton.isSelected()) {
                m_editorView.setElementDeclView((short) 4);
        } else if (qNameAndLabelButton.isSelected()) {
                m_editorView.setElementDeclView((short) 6);
        } else if (labelAndQNameButton.isSelected()) {
                m_editorView.setElementDeclView((short) 5);
        } else {
            // If no view button is selected at all, this chain ends at code 3, the ID view.
            if (qNameButton.isSelected())
                m_editorView.setElementDeclView((short) 1);
            else if (elemNameButton.isSelected())
                m_editorView.setElementDeclView((short) 2);
            else 
            m_editorView.setElementDeclView((short) 3);
        }

        
        //EditorViews of Language, LabelRole, RoleRefView.

        String selectedItem = (String)langList.getSelectedItem();
        // With editable combo boxes a typed language not yet listed is appended to the model so it
        // stays selectable; null or empty text is never appended.
        if (m_cmbBoxEditable) {
            if (selectedItem != null
                && selectedItem.length() > 0) {

                if (langModel.getIndexOf(selectedItem) == -1) {
                    //残っちゃうけど・・
                    langModel.addElement(selectedItem);
                }
            }
        }
        // Written even when null, replacing whatever language the view held.
        m_editorView.setLanguage(selectedItem);

        // Always a one-element list; the empty entry is stored as null, the reverse of
        // repaintComponent, e.g. selecting the empty entry yields [null].
        List labelRoleList = new ArrayList();
        selectedItem = (String)this.labelRoleList.getSelectedItem();

        if (selectedItem != null && selectedItem.length() == 0) {
            labelRoleList.add(null);
        } else {
            labelRoleList.add(this.labelRoleList.getSelectedItem());
        }

        if (m_cmbBoxEditable) {
            if (selectedItem != null
                && selectedItem.length() > 0) {

                if (labelRoleModel.getIndexOf(selectedItem) == -1) {
                    //残っちゃうけど・・
                    labelRoleModel.addElement(selectedItem);
                }
            }
        }
        m_editorView.setLabelRoleList(labelRoleList);

        // Same append rule as the language combo box; the link role may be written as null when
        // nothing is selected.
        selectedItem = (String)xlinkRoleList.getSelectedItem();
        if (m_cmbBoxEditable) {
            if (selectedItem != null
                && selectedItem.length() > 0) {

                if (xlinkRoleModel.getIndexOf(selectedItem) == -1) {
                    //残っちゃうけど・・
                    xlinkRoleModel.addElement(selectedItem);
                }
            }
        }
        m_editorView.setXLinkRole(selectedItem);

        // While the option is disabled the editor view keeps its previous total label role.
        if (totalLabelRoleEnabled) {
            selectedItem = (String)totalLabelRoleList.getSelectedItem();
            if (m_cmbBoxEditable) {
                if (selectedItem != null
                    && selectedItem.length() > 0) {

                    if (totalLabelRoleModel.getIndexOf(selectedItem) == -1) {
                        //残っちゃうけど・・
                        totalLabelRoleModel.addElement(selectedItem);
                    }
                }
            }
            m_editorView.setTotalLabelRole(selectedItem);
        }
        // Code 1 is the namespace URI form and 2 the prefix form; repaintComponent treats every
        // code other than the namespace URI constant as prefix.
        if (m_nsURIButton.isSelected()) {
            m_editorView.setQNameView((short) 1);
        } else {
            m_editorView.setQNameView((short) 2);
        }

        m_editorView.setUseDefaultLabel(m_useDefaultLabelCBox.isSelected());

        // While the section is hidden the view's link role type and GNL flag are left as they
        // were.
        if (xlinkRoleViewEnabled) {
            if (roleRadioButton.isSelected()) {
                m_editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_ROLE);
            } else if (definitionRadioButton.isSelected()) {
                m_editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
            } else if (roleAndDefRadioButton.isSelected()) {
                m_editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION);
            } else {
                m_editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE);
            }
            m_editorView.setUseGNL(m_useGNLCheckBox.isSelected());
        }

        // Returns the same object given to setEditorView, now updated in place.
        return m_editorView;
    }



    /* 
     * {@inheritDoc}
     * 
     */
    public void setEditorView(EditorView editorView) {
        // Stored before the refresh because repaintComponent reads every value from it.
        m_editorView = editorView;
        repaintComponent();
    }



    /*
     * {@inheritDoc}
     * 
     */
    public TaxonomySet getTaxonomySet() {
        return taxSet;
    }



    /* 
     * {@inheritDoc}
     * 
     */
    public void setTaxonomySet(TaxonomySet taxSet) {

        // All four models are emptied, then the label role model gets an empty first entry meaning
        // no role, which getEditorView stores as null; the total label role model gets no such
        // entry.
        this.taxSet = taxSet;

        xlinkRoleModel.removeAllElements();
        labelRoleModel.removeAllElements();
        totalLabelRoleModel.removeAllElements();
        langModel.removeAllElements();
        labelRoleModel.addElement("");

        // Standard roles for label links and label resources in the 2003 linkbase namespace; the
        // label roles fill both the label role and total label role models.
        String[] stdLinkRole    = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "labelLink");
        String[] stdLabelRole   = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "label");

        for (int i = 0; i < stdLinkRole.length; i++) {
            xlinkRoleModel.addElement(stdLinkRole[i]);
        }

        for (int i = 0; i < stdLabelRole.length; i++) {
            labelRoleModel.addElement(stdLabelRole[i]);
            totalLabelRoleModel.addElement(stdLabelRole[i]);
        }

        // Adds the taxonomy's own roles and languages and ends by repainting from the editor view.
        addCandidates(taxSet);
    }



    /* 
     * This method add candidate items to combo boxes of this panel.
     * @param set New <code>TaxonomySet</code> to be set.
     * 
     */
    public void addCandidates(TaxonomySet set) {

        // Roles already listed are skipped; label roles are checked against labelRoleModel alone
        // but added to both models, which keeps the two lists equal apart from the empty entry.
        String[] availLinkRole  = XWandUtils.getAvailableRoles(set, "http://www.xbrl.org/2003/linkbase", "labelLink");
        String[] availLabelRole = XWandUtils.getAvailableRoles(set, "http://www.xbrl.org/2003/linkbase", "label");

        for (int i = 0; i < availLinkRole.length; i++) {
            if (xlinkRoleModel.getIndexOf(availLinkRole[i]) < 0) {
                xlinkRoleModel.addElement(availLinkRole[i]);
            }
        }

        for (int i = 0; i < availLabelRole.length; i++) {
            if (labelRoleModel.getIndexOf(availLabelRole[i]) < 0) {
                labelRoleModel.addElement(availLabelRole[i]);
                totalLabelRoleModel.addElement(availLabelRole[i]);
            }
        }

        // After reattaching the model, the first item is chosen if nothing is selected yet.
        xlinkRoleList.setModel(xlinkRoleModel);
        if (xlinkRoleList.getSelectedItem() == null && xlinkRoleList.getItemCount() > 0) {
            xlinkRoleList.setSelectedIndex(0);
        }

        labelRoleList.setModel(labelRoleModel);
        // An empty selection also counts as none, so index 0 is chosen; after setTaxonomySet that
        // is the empty entry itself.
        String selectedLabelRole = (String)labelRoleList.getSelectedItem();
        if ((selectedLabelRole == null || selectedLabelRole.length() == 0) && labelRoleList.getItemCount() > 0) {
            labelRoleList.setSelectedIndex(0);
        }

        totalLabelRoleList.setModel(totalLabelRoleModel);
        if (totalLabelRoleList.getSelectedItem() == null && totalLabelRoleList.getItemCount() > 0) {
            totalLabelRoleList.setSelectedIndex(0);
        }

        // Collects each distinct language of every label resource attached to every anchor of the
        // label link, in first-seen order; each resource is cast to Label.
        LabelLink labelLink = set.getLabelLink();
        AnchorList anchors = labelLink.getAnchors();
        int anchSize = anchors.size();
        for (int i = 0; i < anchSize; i++) {
            ResourceList labels = labelLink.getResources(anchors.get(i));
            int labelSize = labels.size();
            for (int j = 0; j < labelSize; j++) {
                Label rsrc = (Label)labels.get(j);
                String lang = rsrc.getLanguage();
                if (langModel.getIndexOf(lang) == -1) {
                    langModel.addElement(lang);
                }
            }
        }

        langList.setModel(langModel);

        // If item count of the combo box is over one, select first
        // one if no item has been selected.
        if (langList.getSelectedItem() == null && langList.getItemCount() > 0) {
            langList.setSelectedIndex(0);
        }

        // Reconciles the editor view with the refreshed models, which may replace the view's
        // language with the first collected one.
        repaintComponent();

    }



    /**
     * This method returns whether Total Label Role option is enabled or
     * disabled.
     * @return Whether Total Label Role option is enabled or disabled.
     */
    public boolean isTotalLabelRoleEnabled() {
        return totalLabelRoleEnabled;
    }


    /**
     * This method enables/disables Total Label Role option.
     * @param totalLabelRoleEnabled Set true to enable the option.
     */
    public void setTotalLabelRoleEnabled(boolean totalLabelRoleEnabled) {
        // The flag also decides whether getEditorView writes the total label role.
        this.totalLabelRoleEnabled = totalLabelRoleEnabled;
        m_totalLabelRolePanel.setVisible(totalLabelRoleEnabled);
    }


    /**
     * Tests if the extended link role view panel is set to be visible.
     * @return <code>true</code> if the extended link role view panel is currently 
     *         displayed, otherwise <code>false</code>.
     */
    public boolean isXLinkRoleViewEnabled() {
        return xlinkRoleViewEnabled;
    }


    /**
     * Sets the visibility of the extended link role view panel.
     * Default visibility is <code>false</code>.
     * @param visible <code>true</code> if the panel is visible, otherwise <code>false</code>.
     */
    public void setXLinkRoleViewEnabled(boolean visible) {
        // The flag also decides whether getEditorView writes the link role view type and GNL flag.
        xlinkRoleViewEnabled = visible;
        m_xlinkRoleViewPanel.setVisible(visible);
    }
}
