package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.inscrt2.tree.LinkRoleChangeListener;
import com.belnonex.xml.xbrl.inscrt2.tree.RelationLinkTreePanel;
import com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * GUI component for selecting the tree type and the XLink role
 * on the XBRL taxonomy.
 **/
public class TaxonomyLinkSelectionPanel
        extends JPanel
        implements LinkRoleChangeListener {

    /**
     * TYPE_PRESENTATION_LINK
     */
    public static final int TYPE_PRESENTATION_LINK = 1;

    /**
     * TYPE_DEFINITION_LINK
     */
    public static final int TYPE_DEFINITION_LINK = 2;

    /**
     * TYPE_CALCULATION_LINK
     */
    public static final int TYPE_CALCULATION_LINK = 3;

    /**
     * TYPE_SCHEMA
     */
    public static final int TYPE_SCHEMA = 4;

    /**
     * Item index equals tree type minus 1: index 0 is TYPE_PRESENTATION_LINK and index 3 is
     * TYPE_SCHEMA.
     */
    private JComboBox treeComboBox;
    private XLinkRoleComboBox roleComboBox;
    private ActionListener roleActionListener;

    private TaxonomySet taxonomySet;
    private int treeType;
    /**
     * For the definition and calculation trees, the link type is not the tree type: definition is
     * 3, calculation is 2.
     */
    private short linkType;

    /**
     * Created first, because the constructor's treeChanged fires to it.
     */
    private List listenerList;

    private boolean sortXLinkRoles = false;
    private boolean isAllRoleEnabled = true;
    private boolean showXLinkRoleDefinition = false;

    /**
     * Creates new TaxonomyLinkSelectionPanel
     */
    public TaxonomyLinkSelectionPanel() {
        listenerList = new ArrayList();

        // Tree type choice for tree type popup menu.
        treeComboBox = new SizeAdjustComboBox();
        treeComboBox.addItem
            (MessageCreator.createMessage("inscrt.labelPresentation"));
        treeComboBox.addItem
            (MessageCreator.createMessage("inscrt.labelDefinition"));
        treeComboBox.addItem
            (MessageCreator.createMessage("inscrt.labelCalculation"));
        treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelSchema"));
        treeComboBox.addActionListener(new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                treeChanged();
            }

        });

        roleComboBox = new XLinkRoleComboBox();
        roleComboBox.setMinimumSize
            (new Dimension(150, 16));
        roleComboBox.setMaximumRowCount(20);
        // Kept in a field so updateRoleComboBox can detach it while repopulating the box.
        roleActionListener = new ActionListener() {
            /**
             * actionPerformed
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                fireLinkRoleChanged(getXLinkRole());
            }
        };
        roleComboBox.addActionListener(roleActionListener);

        this.setLayout(new BorderLayout());
        // Tree type popup and XLink role popup.
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        panel.add(treeComboBox, BorderLayout.WEST);
        panel.add(roleComboBox, BorderLayout.CENTER);
        this.add(panel, BorderLayout.NORTH);

        treeComboBox.setSelectedIndex(0);
        // Called directly so treeType and linkType are set during construction. With no taxonomy
        // yet, updateRoleComboBox returns immediately, and no listeners exist to notify.
        treeChanged();

        setSortXLinkRoles(sortXLinkRoles);
    }

    /**
     * createRelationLinkTreePanel
     *
     * @param linkType link type of the tree panel
     * @return RelationLinkTreePanel
     */
    public RelationLinkTreePanel createRelationLinkTreePanel(short linkType) {
        return new RelationLinkTreePanel(linkType);
    }

    /**
     * createSchemaListPanel
     *
     * @return SchemaListPanel
     */
    public SchemaListPanel createSchemaListPanel() {
        return new SchemaListPanel();
    }

    /**
     * This method is invoked when treeComboBox is changed. And this method
     * changes the treeType and the corresponding linkType.
     */
    protected void treeChanged() {
        switch (treeComboBox.getSelectedIndex()) {
            case 0:
                treeType = TYPE_PRESENTATION_LINK;
                linkType = 1;
                break;
            case 1:
                treeType = TYPE_DEFINITION_LINK;
                linkType = 3;
                break;
            case 2:
                treeType = TYPE_CALCULATION_LINK;
                linkType = 2;
                break;
            case 3:
                // linkType keeps its previous value; it is not used for the schema tree, because
                // updateRoleComboBox returns early.
                treeType = TYPE_SCHEMA;
                break;
        }
        updateRoleComboBox();

        fireTreeTypeChanged(treeType);
    }

    /**
     * Gets the TaxonomySet.
     *
     * @return TaxonomySet.
     */
    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * Sets the TaxonomySet written in XML taxonomy.
     *
     * @param taxonomySet TaxonomySet object.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
        roleComboBox.setTaxonomySet(taxonomySet);
        updateRoleComboBox();
    }

    /**
     * This method updates the roleComboBox depending on the state
     * of treeType and taxonomySet. This method is called when the treeType is
     * changed and when the taxonomy is modified.
     */
    protected void updateRoleComboBox() {
        // Without a taxonomy there are no roles to list, and the box is left untouched.
        if (taxonomySet == null) {
            return;
        }

        // Clearing the preferred size lets the box recompute its width for the new items.
        roleComboBox.setPreferredSize(null);

        // Clear the combo box items and disables it,
        // if SCHEMA tree type is choosed.
        if (treeType == TYPE_SCHEMA) {
            roleComboBox.removeAllItems();
            roleComboBox.setEnabled(false);
            invalidate();
            revalidate();
            repaint();
            return;
        }
        roleComboBox.setEnabled(true);

        // Remember the current selection to restore it after update.
        Object selectedItem = null; // Current selected item.

        int selectedIndex = roleComboBox.getSelectedIndex();
        // Update role list to fill the combo box.
        List list = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);

        // Sorting happens only when the sort flag is set, either by role definition or by natural
        // order. Natural order needs mutually comparable elements.
        if (isSortXLinkRoles()) {
            if (showXLinkRoleDefinition) {
                XWandUtils.sortXLinkRolesByDefinition(taxonomySet, list);
            }
            else {
                Collections.sort(list);
            }
        }

        // Set new item to the list.
        roleComboBox.removeActionListener(roleActionListener);
        roleComboBox.removeAllItems();
        if (isAllRoleEnabled) {
            roleComboBox.addItem(MessageCreator.createMessage("inscrt.labelAllRoles"));
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            roleComboBox.addItem(list.get(i));
        }

        // Restore the item appeared at same position
        // as previous selection.
        // Or, set the first item as a selected one.
        if (selectedItem != null && list.size() > 0) {
            roleComboBox.setSelectedItem(selectedItem);
        } else if (isAllRoleEnabled &&
            list.size() > 1) {
            // Set All roles item as a selected item.
            // if previously selected item is All roles.
            // Otherwise we set first item as a selected item.
            if (selectedIndex == 0) {
                roleComboBox.setSelectedIndex(0);
            } else {
                roleComboBox.setSelectedIndex(1);
            }
        } else if (list.size() > 0) {
            roleComboBox.setSelectedIndex(0);
        }
        roleComboBox.addActionListener(roleActionListener);

        this.invalidate();
        this.revalidate();
        this.repaint();
    }

    /**
     * Obtains a TreeType that is one of the TYPE_PRESENTATION_LINK, 
     * TYPE_DEFINITION_LINK, TYPE_CALCULATION_LINK, or TYPE_SCHEMA.
     *
     * @return int a tree type.
     */
    public int getTreeType() {
        return treeType;
    }

    /**
     * Sets a TreeType.
     *
     * @param treeType int, one of the following values.
     * <ul>
     *   <li> TYPE_PRESENTATION_LINK
     *   <li> TYPE_DEFINITION_LINK
     *   <li> TYPE_CALCULATION_LINK
     *   <li> TYPE_SCHEMA
     * </ul>
     */
    public void setTreeType(int treeType) {
        this.treeType = treeType;

        // Values outside 1 to 4 leave the combo unchanged, and treeChanged then resets treeType
        // from the combo's current index.
        switch (this.treeType) {
            case TYPE_PRESENTATION_LINK:
                treeComboBox.setSelectedIndex(0);
                break;
            case TYPE_DEFINITION_LINK:
                treeComboBox.setSelectedIndex(1);
                break;
            case TYPE_CALCULATION_LINK:
                treeComboBox.setSelectedIndex(2);
                break;
            case TYPE_SCHEMA:
                treeComboBox.setSelectedIndex(3);
                break;
        }
        // Called even if the selection did not change, so listeners are always notified of the
        // tree type.
        treeChanged();
    }
    
    /**
     * Obtains a XLinkRole.  The return value is null if All roles 
     * is selected.
     * 
     * @return String a XLinkRole.
     */
    public String getXLinkRole() {

        // Also null when nothing is selected, such as for the schema tree, whose box is emptied.
        if (isAllRoleEnabled &&
                roleComboBox.getSelectedIndex() == 0) {// All roles
            return null;
        } else {
            String selectedItem
                = (String) roleComboBox.getSelectedItem();
            return selectedItem;
        }
    }

    /**
     * Sets a XLink role.  The specified role must be listed in a popup
     * menu.  When nothing is selected or All role is selected, null
     * should be passed.  If a role is set when the tree type is 
     * TYPE_SCHEMA is chosen, then this request is ignored.
     * 
     * @param role a XLink role.
     */
    public void setXLinkRole(String role) {
        if (treeType == TYPE_SCHEMA) {
            return;
        }
        // Selecting a role fires the role action listener, which notifies TaxonomyTreeListeners.
        roleComboBox.setSelectedItem(role);
    }

    /**
     * setEditorView
     *
     * @param view EditorView
     */
    public void setEditorView(EditorView view) {
        // Only the flag is stored; the role list is not re-sorted until the next
        // updateRoleComboBox.
        setSortXLinkRoles(view.isSortXLinkRoles());
        roleComboBox.setEditorView(view);
    }

    /**
     * Adds a listener to listen to changes in the tree type and XLink role.
     *
     * @param listener A TaxonomyTreeListener.
     */
    public void addTaxonomyTreeListener(TaxonomyTreeListener listener) {
        listenerList.add(listener);
    }

    /**
     * Removes a listener from listener list.
     *
     * @param listener A TaxonomyTreeListener.
     */
    public void removeTaxonomyTreeListener(TaxonomyTreeListener listener) {
        listenerList.remove(listener);
    }

    /**
     * Notifies changes in the tree type to all registered listeners.
     *
     * @param treeType int, TYPE_PRESENTATION_LINK,
     *                                 TYPE_DEFINITION_LINK,
     *                                 TYPE_CALCULATION_LINK, or
     *                                 TYPE_SCHEMA.
     */
    protected void fireTreeTypeChanged(int treeType) {

        int size = listenerList.size();
        for (int i = 0; i < size; i++) {
            ((TaxonomyTreeListener) listenerList.get(i))
                .treeTypeChanged(this, treeType);
        }
    }

    /**
     * Notifies changes in the XLink role to all registered listeners.
     *
     * @param role The String expresses a XLink role, or null if All roles is
     *              selected.
     */
    protected void fireLinkRoleChanged(String role) {
        int size = listenerList.size();
        for (int i = 0; i < size; i++) {
            ((TaxonomyTreeListener) listenerList.get(i))
                .linkRoleChanged(this, role);
        }
    }

    // Interface methods
    public void linkRoleChanged(Object src, String linkRole) {
        // Role changes from another source are re-announced to this panel's listeners, with this
        // panel as the source.
        fireLinkRoleChanged(linkRole);
    }

    /**
     * updateTree
     *
     * @param linkType tree type to refresh if it is the current one
     */
    public void updateTree(int linkType) {
        // Listeners are re-notified only when the given type is the tree currently shown.
        if (getTreeType() == linkType) {
            fireTreeTypeChanged(linkType);
        }
    }

    public boolean isSortXLinkRoles() {
        return sortXLinkRoles;
    }

    public void setSortXLinkRoles(boolean b) {
        sortXLinkRoles = b;
    }

}
