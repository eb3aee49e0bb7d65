package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel to set up a relationship link.
 */
public class RelationshipLinkPanel extends FormValidationPanel implements
        EditorViewHolder {

    private JComboBox linkTypeComboBox;
    private XLinkRoleComboBox xlinkRoleComboBox;
    private JComboBox arcroleComboBox;
    private ConceptSelectionPanel startingConceptPanel;
    private ConceptSelectionPanel endingConceptPanel;
    private TaxonomySet taxonomySet;
    private EditorView editorView;

    /**
     * Link types.
     */
    private static final String[] LINK_TYPES = {"Presentation", "Calculation", "Definition"};

    /**
     * Field labels.
     */
    private static final String[] FIELD_LABELS = {
            "Relationship Type : ", "Extended Link Role : ", "Arcrole : ",
            "Starting Concept : ", "Ending Concept : "
    };

    /**
     * The string to denote to include any/all items.
     */
    private static final String ANY = "(Any)";

    /**
     * Constructor.
     */
    public RelationshipLinkPanel() {
        // layout
        setLayout(new BorderLayout());

        // Zero rows means any number of rows; each field gets one full-width row of its own.
        JPanel fieldsPanel = new JPanel(new GridLayout(0, 1));

        /* Create and arrange labels. */
        JLabel[] fieldLabels = new JLabel[FIELD_LABELS.length];
        for (int i = 0; i < fieldLabels.length; i++) {
            fieldLabels[i] = new JLabel(FIELD_LABELS[i]);
        }
        SwingUtils.arrangePreferredSize(fieldLabels);

        // link types
        linkTypeComboBox = new JComboBox(LINK_TYPES);
        // Adding the listener after construction means the initial selection does not fire it.
        // Also, taxonomySet is still null at this point, so linkTypeChanged would return early
        // anyway.
        linkTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                linkTypeChanged();
            }
        });

        // XLink role combobox
        xlinkRoleComboBox = new XLinkRoleComboBox();
        // The rebuild in linkTypeChanged can fire this listener with in-between selections. The
        // explicit xlinkRoleChanged call after the rebuild makes sure the final role is the one
        // that reaches the concept panels.
        xlinkRoleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                xlinkRoleChanged();
            }
        });

        // arcroles
        arcroleComboBox = new JComboBox(new DefaultComboBoxModel());
        // This starts empty and is filled only by linkTypeChanged, with "(Any)" first.
        arcroleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                arcroleChanged();
            }
        });

        // starting concept
        startingConceptPanel = new ConceptSelectionPanel();

        // ending concept
        endingConceptPanel = new ConceptSelectionPanel();

        // panel
        fieldsPanel.add(createFieldFlowPanel(fieldLabels[0], linkTypeComboBox));
        // Unlike the link type row, these rows use createFieldPanel, so the component stretches
        // across the rest of the row.
        fieldsPanel.add(createFieldPanel(fieldLabels[1], xlinkRoleComboBox));
        fieldsPanel.add(createFieldPanel(fieldLabels[2], arcroleComboBox));
        fieldsPanel.add(createFieldPanel(fieldLabels[3], startingConceptPanel));
        fieldsPanel.add(createFieldPanel(fieldLabels[4], endingConceptPanel));

        JPanel bodyPanel = new JPanel(new BorderLayout());
        // Placing the fields at NORTH keeps the rows at their preferred height instead of
        // stretching to fill the panel.
        bodyPanel.add(fieldsPanel, BorderLayout.NORTH);
        add(bodyPanel, BorderLayout.NORTH);
    }

    /**
     * Creates a panel with a label and a component aligned left.
     * It asks flow layout to put them in a panel.
     *
     * @param label     the label.
     * @param component the JComponent.
     * @return the component wrapped with JPanel.
     */
    private JPanel createFieldFlowPanel(JLabel label, JComponent component) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(label);
        panel.add(component);
        return panel;
    }

    /**
     * Creates a panel with a label on the left and a component
     * filling the rest of the row.
     *
     * @param label     the label.
     * @param component the JComponent.
     * @return the component wrapped with JPanel.
     */
    private JPanel createFieldPanel(JLabel label, JComponent component) {
        // The 5 pixel gaps and side border keep the rows off the panel edges.
        JPanel wrapperPanel = new JPanel(new BorderLayout(5, 5));
        wrapperPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.WEST);

        JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
        boxPanel.add(component);
        panel.add(boxPanel, BorderLayout.CENTER);

        // NORTH keeps the row at its preferred height.
        wrapperPanel.add(panel, BorderLayout.NORTH);

        return wrapperPanel;

    }

    /**
     * Validates the parameters.
     */
    public void validateForms() {
        // Every state is reported valid; no field is checked here.
        notifyValid();
    }

    /*-----------------------------------------------------------------
     * EditorViewHolder interface
     *----------------------------------------------------------------*/

    /**
     * Returns the view.
     *
     * @return the view.
     */
    public EditorView getEditorView() {
        return editorView;
    }

    /**
     * Sets the view.
     *
     * @param editorView the view.
     */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;

        // editorView must not be null here, or this call throws NullPointerException.
        xlinkRoleComboBox.setShowDefinition(
                editorView.getXLinkRoleViewType() != EditorView.XLINK_ROLE_VIEW_ROLE);

        startingConceptPanel.setEditorView(editorView);
        endingConceptPanel.setEditorView(editorView);
    }

    /**
     * Gets the taxonomySet.
     *
     * @return Returns the taxonomySet.
     */
    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * Sets the taxonomySet.
     *
     * @param taxonomySet The taxonomySet to set.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;

        // This does not rebuild the role and arcrole lists. They are filled only by
        // linkTypeChanged, so setLinkType must follow a new taxonomy set.
        xlinkRoleComboBox.setTaxonomySet(taxonomySet);

        startingConceptPanel.setTaxonomySet(taxonomySet);
        endingConceptPanel.setTaxonomySet(taxonomySet);
    }

    /**
     * Notifies to the child panels that the selected base type changed.
     */
    private void linkTypeChanged() {
        // Without a taxonomy set there is nothing to list, so the lists and child panels are left
        // unchanged.
        if (taxonomySet == null) {
            return;
        }

        startingConceptPanel.setLinkType(getLinkType());
        endingConceptPanel.setLinkType(getLinkType());

        // xlinkroles
        String xlinkrole = getXLinkRole();
        // This cast requires the XLinkRoleComboBox model to be a DefaultComboBoxModel.
        DefaultComboBoxModel model = (DefaultComboBoxModel) xlinkRoleComboBox.getModel();
        model.removeAllElements();

        List xlinkroles = XWandUtils.getXLinkRolesAsList(taxonomySet, getLinkType());
        int size = xlinkroles.size();
        for (int i = 0; i < size; i++) {
            model.addElement(xlinkroles.get(i));
        }
        // If the old role is absent, the selection stays on the first added role, or on null when
        // the list is empty.
        if (xlinkrole != null && model.getIndexOf(xlinkrole) != -1) {
            xlinkRoleComboBox.setSelectedItem(xlinkrole);
        }
        // This is called explicitly so the child panels get the final role even when restoring it
        // fired no change.
        xlinkRoleChanged();

        DefaultComboBoxModel model2 = (DefaultComboBoxModel) arcroleComboBox.getModel();
        model2.removeAllElements();
        // "(Any)" is added first, so after every rebuild the arcrole selection resets to it; the
        // previous arcrole is not restored.
        model2.addElement(ANY);

        List arcroles = getAllArcroles();
        size = arcroles.size();
        for (int i = 0; i < size; i++) {
            model2.addElement(arcroles.get(i));
        }

        arcroleChanged();
    }

    private void arcroleChanged() {
        // getArcrole gives null for "(Any)", so the panels receive null in that case.
        startingConceptPanel.setArcrole(getArcrole());
        endingConceptPanel.setArcrole(getArcrole());
    }

    private void xlinkRoleChanged() {
        startingConceptPanel.setXLinkRole(getXLinkRole());
        endingConceptPanel.setXLinkRole(getXLinkRole());
    }

    /**
     * Returns all arcroles in all links of the specified base type.
     *
     * @return the List of String of arcroles.
     */
    private List getAllArcroles() {
        // Callers must ensure taxonomySet is non-null; the only caller, linkTypeChanged, checks it
        // first.
        List arcroles = new ArrayList();

        short linkType = getLinkType();
        LinkList linklist = taxonomySet.getRootRelationLinks(linkType, RelationLink.FILTER_RESOLVING, null, null);
        int size = linklist.size();
        for (int i = 0; i < size; i++) {
            RelationLink rl = (RelationLink) linklist.get(i);
            getAllArcrolesSub(rl, arcroles);
        }

        // Sorting gives a stable alphabetical list no matter in which order the tree was walked.
        Collections.sort(arcroles);

        return arcroles;
    }

    /**
     * This walks the relationship tree depth first and adds each arcrole only once.
     */
    private void getAllArcrolesSub(RelationLink rl, List arcroles) {
        LinkModelList children = rl.getChildModels(RelationLink.FILTER_RESOLVING, null, null);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            RelationLinkModel child = (RelationLinkModel) children.get(i);

            String arcrole = child.getLinkInformation().getArc().getArcrole();
            if (!arcroles.contains(arcrole)) {
                arcroles.add(arcrole);
            }

            // Recursing into the child's own link also collects arcroles of deeper levels, not
            // just the first one.
            getAllArcrolesSub(child.getChildRelationLink(), arcroles);
        }
    }

    /**
     * Gets the link type.
     *
     * @return the link type.
     */
    public short getLinkType() {
        // The combo index maps to the link type code in LINK_TYPES order: Presentation 0→1,
        // Calculation 1→2, Definition 2→3. The result is -1 when nothing is selected.
        switch (linkTypeComboBox.getSelectedIndex()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return -1;
    }

    /**
     * Sets the link type.
     *
     * @param linkType the link type.
     */
    public void setLinkType(short linkType) {
        // This is the inverse of getLinkType. Any other code leaves the selection unchanged.
        switch (linkType) {
            case 1:
                linkTypeComboBox.setSelectedIndex(0);
                break;
            case 2:
                linkTypeComboBox.setSelectedIndex(1);
                break;
            case 3:
                linkTypeComboBox.setSelectedIndex(2);
                break;
        }

        // Called explicitly so the lists are rebuilt even for a code that changes no selection.
        linkTypeChanged();
    }

    /**
     * Gets the XLink role.
     *
     * @return the xlink role.
     */
    public String getXLinkRole() {
        // This is null when the role list is empty.
        return (String) xlinkRoleComboBox.getSelectedItem();
    }

    /**
     * Sets the XLink role.
     *
     * @param xlinkRole the xlink role.
     */
    public void setXLinkRole(String xlinkRole) {
        // On this non-editable combo, a role that is not in the current list leaves the selection
        // as it is.
        xlinkRoleComboBox.setSelectedItem(xlinkRole);
    }

    /**
     * Gets the arcrole.
     *
     * @return the arcrole, or null if any arcrole is selected.
     */
    public String getArcrole() {
        // This is also null when the arcrole list has not been filled yet.
        String s = (String) arcroleComboBox.getSelectedItem();
        if (ANY.equals(s)) {
            return null;
        }
        return s;
    }

    /**
     * Sets the arcrole.
     *
     * @param role the arcrole.
     */
    public void setArcrole(String role) {
        // null maps back to "(Any)", mirroring getArcrole.
        if (role == null) {
            role = ANY;
        }
        arcroleComboBox.setSelectedItem(role);
    }

    /**
     * Gets the starting concept.
     *
     * @return the starting concept.
     */
    public ElementDecl getStartingConcept() {
        return startingConceptPanel.getSelectedElementDecl();
    }

    /**
     * Sets the starting concept.
     *
     * @param concept the element declaration of the concept.
     */
    public void setStartingConcept(ElementDecl concept) {
        startingConceptPanel.setSelectedElementDecl(concept);
    }

    /**
     * Gets the ending concept.
     *
     * @return the ending concept.
     */
    public ElementDecl getEndingConcept() {
        return endingConceptPanel.getSelectedElementDecl();
    }

    /**
     * Sets the ending concept.
     *
     * @param concept the element declaration of the concept.
     */
    public void setEndingConcept(ElementDecl concept) {
        endingConceptPanel.setSelectedElementDecl(concept);
    }

}
