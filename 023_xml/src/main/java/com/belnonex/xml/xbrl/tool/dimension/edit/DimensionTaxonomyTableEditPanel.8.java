package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.swing.general.MenuButton;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.PrimaryItemDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.editlink.ExtendedDefinitionLinkOperator;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIconResolver;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategoryViewResolver;
import com.belnonex.xml.xbrl.tool.dimension.table.AbstractDimensionTaxonomyTableModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Holds the dimensional taxonomy table together with the xlink:role and primary item selection
 * panels. The table shows no cell text; only a cell's background tells whether the model allows
 * it.
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {
    // -------------------------------------------------------------------------
    // Members
    // -------------------------------------------------------------------------
    /** The main table. */
    protected JTable table;

    /** The table model. */
    protected DimensionTaxonomyTableModel model;

    /** The editor view. */
    protected EditorView editorView;

    /** The dimensional taxonomy to be edited in this instance. */
    private DimensionalTaxonomy dimensionTaxonomy;

    /**
     * While this is null the add menu of the primary item panel stays disabled, whatever role is
     * selected.
     */
    private TaxonomyEditability taxonomyEditability;
    /**
     * When true, the table model reports zero rows and columns and skips its update, so no grid is
     * built.
     */
    private boolean tooManyCells = false;

    /**
     * Every edit action checks this for null first, so without a handler the menus and drops do
     * nothing.
     */
    private DimensionTaxonomyTableEditHandler editHandler;
    /**
     * While this is null, the role combo box is never filled; updateComboBox returns at once.
     */
    private ExtendedDefinitionLinkOperator linkOperator;

    // -------------------------------------------------------------------------
    // Classes
    // -------------------------------------------------------------------------
    /**
     * This class provides the routings using component of PrimaryItem selection,
     * that includes PrimaryItem selection ComboBox and Label of dropping primary
     * item.
     */
    public class PrimaryItemSelectionPanel extends JPanel {
        // -----------------------------------------------------------------
        // Members
        // -----------------------------------------------------------------
        /**
         * The model of primary item combo box. 
         */
        private DefaultComboBoxModel primaryItemComboBoxModel;

        /**
         * The primary item combo box.
         */
        private JComboBox primaryItemComboBox;

        /** The current xlink:role. */
        private String curXLinkRole;
        /** The label which shows a target of drop. */
        private JLabel dropTargetLabel;


        /** The menu item information of add menu. */
        private DefaultMenuItemInfo addMenu;
        /** The menu item information of remove menu. */
        private DefaultMenuItemInfo removeMenu;
        /** The menu item information of find element menu. */
        private DefaultMenuItemInfo findElementMenu;

        /**
         * Executes remove a primary item or a domain member.
         */
        protected void removePrimaryItem() {
            // A PrimaryItem is checked before a DomainMember, so a selection matching both getters
            // takes the first branch. Both branches go to removeRootPrimaryItem.
            if (editHandler != null) {
                if (getPrimaryItem() != null) {
                    editHandler.removeRootPrimaryItem(getPrimaryItem());
                } else if (getDomainMember() != null) {
                    editHandler.removeRootPrimaryItem(getDomainMember());
                }
            }
        }

        /**
         * Executes find element.
         */
        protected void findElement() {
            // If both getters return an item, the domain member's declaration wins because it is
            // assigned last.
            ElementDecl decl = null;
            PrimaryItem primaryItem = getPrimaryItem();
            if (primaryItem != null) {
                decl = primaryItem.getElementDecl();
            }
            DomainMember domainMember = getDomainMember();
            if (domainMember != null) {
                decl = domainMember.getElementDecl();
            }

            if (decl != null && editHandler != null) {
                editHandler.findElementDecl(decl);
            }
        }

        /**
         * Returns the selected primary item.
         * 
         * @return the selected primary item
         */
        public PrimaryItem getPrimaryItem() {
            // While the drop label is showing, the combo box selection is ignored and no item
            // counts as selected.
            if (dropTargetLabel.isShowing()) {
                return null;
            }

            Object domainMember = primaryItemComboBox.getSelectedItem();
            if (domainMember instanceof PrimaryItem) {
                return (PrimaryItem)domainMember;
            }

            return null;
        }

        /**
         * Returns the selected domain member.
         * 
         * @return the selected domain member
         */
        public DomainMember getDomainMember() {
            if (dropTargetLabel.isShowing()) {
                return null;
            }

            Object domainMember = primaryItemComboBox.getSelectedItem();
            if (domainMember instanceof DomainMember) {
                return (DomainMember)domainMember;
            }
            return null;
        }

        /**
         * Updates the menus.
         */
        public void updateMenus() {
            // Remove and find start disabled so they stay off when nothing is selected, when no
            // editability is set, or when no role is chosen.
            removeMenu.setEnabled(false);

            findElementMenu.setEnabled(false);

            if (taxonomyEditability != null && curXLinkRole != null) {
                addMenu.setEnabled(true);

                removeMenu.setEnabled(false);

                // Remove is enabled only if an anchored relation link is found and
                // isParentAndDescendantLinksEditable accepts it for the current role. Find is
                // enabled for any selected item, whether or not a link exists.
                if (getPrimaryItem() != null) {
                    PrimaryItem primaryItem = getPrimaryItem();
                    RelationLink link = dimensionTaxonomy.getTaxonomySet()
                            .getRelationLinkByAnchor((short) 3, primaryItem.getElementDecl());

                    if (link != null) {
                        boolean isLinkEditable = isParentAndDescendantLinksEditable(curXLinkRole, link);

                        removeMenu.setEnabled(isLinkEditable);
                    }

                    findElementMenu.setEnabled(true);
                } else if (getDomainMember() != null) {
                    DomainMember domainMember = getDomainMember();
                    RelationLink link = dimensionTaxonomy.getTaxonomySet()
                            .getRelationLinkByAnchor((short) 3, domainMember.getElementDecl());

                    if (link != null) {
                        boolean isLinkEditable = isParentAndDescendantLinksEditable(curXLinkRole, link);

                        removeMenu.setEnabled(isLinkEditable);
                    }

                    findElementMenu.setEnabled(true);
                }
            } else {
                addMenu.setEnabled(false);
            }
        }

        // -----------------------------------------------------------------
        // Classes
        // -----------------------------------------------------------------
        /**
         * This class provides routings for dropping of element declarations.
         */
        private class PrimaryItemDropTarget extends ElementDeclDropTarget {
            /**
             * @see ElementDeclDropTarget#ElementDeclDropTarget
             * 
             * @param c a component
             */
            public PrimaryItemDropTarget(JComponent c) {
                super(c);
            }

            /**
             * @see ElementDeclDropTarget#dimensionComponentDropped(DimensionComponent[])
             */
            protected void dimensionComponentDropped(DimensionComponent[] dimensionComponent) {
                // do nothing.
            }

            /**
             * @see ElementDeclDropTarget#elementDropped(ElementDecl[])
             */
            protected void elementDropped(ElementDecl[] elementDecl) {
                // An empty drop is ignored. Otherwise only the first declaration is used and the
                // rest are dropped silently.
                if (elementDecl.length == 0) {
                    return;
                }

                ElementDecl decl = elementDecl[0];

                // if the element declaration is not a plain item, don't
                // add.
                if (!decl.isItemDecl() || DimensionIconResolver.isDomainItemType(decl) || DimensionalTaxonomyUtils.isHypercubeItem(decl)
                        || DimensionalTaxonomyUtils.isDimensionItem(decl)) {
                    // Only plain items can become primary items. Non-items, domain item types,
                    // hypercube items and dimension items are rejected without notice.
                    return;
                }

                // if the element not present in this primary item
                // selection component, add it.
                int i;
                int size = primaryItemComboBoxModel.getSize();

                // Each entry is first tested with checkUsedAsDomainMemberOrPrimaryItem, then
                // matched by identity (==), not equals. If the test is true, the drop ends at that
                // entry, even when it is the matching one, and nothing is selected.
                for (i = 0; i < size; i++) {
                    DomainMember domainMember = (DomainMember)primaryItemComboBoxModel
                            .getElementAt(i);

                    if (domainMember instanceof PrimaryItem &&
                            checkUsedAsDomainMemberOrPrimaryItem((PrimaryItem)domainMember, decl, true, true)) {
                        return;
                    }

                    if (domainMember.getElementDecl() == decl) {
                        // select this domain member
                        primaryItemComboBox.setSelectedIndex(i);
                        primaryItemSelectionChanged();
                        return;
                    }
                }

                // The new item is added through the handler, the combo box is rebuilt, and the new
                // entry is searched for by identity again to select it. If it is not found, the
                // selection is left unchanged.
                if (editHandler != null) {
                    editHandler.addRootPrimaryItem(curXLinkRole, decl);

                    updateComboBox();

                    size = primaryItemComboBoxModel.getSize();

                    for (i = 0; i < size; i++) {
                        DomainMember domainMember = (DomainMember) primaryItemComboBoxModel.getElementAt(i);

                        if (domainMember.getElementDecl() == decl) {
                            primaryItemComboBox.setSelectedIndex(i);
                            primaryItemSelectionChanged();
                            return;
                        }
                    }

                }
            }
        }
    }

    /**
     * This class provides the routings using component of xlink:role
     * selection.
     */
    public class XLinkRoleSelectionPanel extends JPanel {
        private DefaultComboBoxModel xlinkRoleComboBoxModel;
        private XLinkRoleComboBox xlinkRoleComboBox;

        /** 
         * The menu item information of add menu. 
         */
        private DefaultMenuItemInfo addMenu;

        /**
         * The menu item information of edit menu.
         */
        private DefaultMenuItemInfo editMenu;

        /**
         * The menu item information of remove menu.
         */
        private DefaultMenuItemInfo removeMenu;

        /**
         * The menu item information of specifies whether hiding empty
         * extended roles.
         */
        private DefaultCheckBoxMenuItemInfo hideEmptyRoles;

        private TaxonomySet taxonomySet;

        /**
         * The editor view. 
         */
        private EditorView editorView;

        /**
         * The listener is kept in a field so the same instance can be removed and re-added around
         * each rebuild of the list.
         */
        private ActionListener xlinkRoleActionListener;

        /**
         * Creates the xlink:role selection panel.
         */
        public XLinkRoleSelectionPanel() {
            // Popup menu order: add, edit, remove, then a separator and the hide-empty-roles check
            // box.
            setLayout(new BorderLayout());
            // Create ComboBox for xlink:role
            xlinkRoleComboBoxModel = new DefaultComboBoxModel();
            xlinkRoleComboBox = new XLinkRoleComboBox();
            xlinkRoleComboBox.setModel(xlinkRoleComboBoxModel);

            ItemSelectionComboBoxPanel xlinkRolePanel = new ItemSelectionComboBoxPanel(xlinkRoleComboBox);

            xlinkRoleActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    xlinkRoleSelectionChanged();
                }
            };

            JPanel xlinkRolePanelTopMost = new JPanel(new BorderLayout());

            JPanel xlinkRolePanelTop = new JPanel(new BorderLayout());

            xlinkRolePanelTop.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            xlinkRolePanelTop.add(xlinkRolePanel, BorderLayout.CENTER);

            xlinkRolePanelTopMost.add(xlinkRolePanelTop);

            addMenu = new DefaultMenuItemInfo("pane.dimension.menu.addxlinkrole");

            addMenu.setMenuString(MessageCreator.createMessage("taxeditor.menu.addxlinkrole"));
            addMenu.setMenuWithDialog(true);
            addMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    addXLinkRole();
                }
            });

            editMenu = new DefaultMenuItemInfo("pane.dimension.menu.editxlinkrole");

            editMenu.setMenuString(MessageCreator.createMessage("taxeditor.menu.editxlinkrole"));
            editMenu.setMenuWithDialog(true);
            editMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo){
                    editXLinkRole();
                }
            });

            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removexlinkrole");

            removeMenu.setMenuString(MessageCreator.createMessage("taxeditor.menu.removeXLinkRole"));
            removeMenu.setMenuWithDialog(true);
            removeMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    removeXLinkRole();
                }
            });

            hideEmptyRoles =
                    new DefaultCheckBoxMenuItemInfo("pane.dimension.menu.hideemptyroles");

            // Starts unchecked, so every role usable on a definition link is listed at first.
            // Toggling the item rebuilds the list.
            hideEmptyRoles.setState(false);

            hideEmptyRoles.setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuHideRolesWithNoHypercubes"));
            hideEmptyRoles.setMenuWithDialog(true);
            hideEmptyRoles.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    updateComboBox();
                }
            });

            DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(this);
            menuCreator.addMenuItem(addMenu);
            menuCreator.addMenuItem(editMenu);
            menuCreator.addMenuItem(removeMenu);
            menuCreator.addSeparator();
            menuCreator.addMenuItem(hideEmptyRoles);

            JPopupMenu popupMenu = menuCreator.createPopupMenu();

            MenuButton xlinkRoleMenuButton = new MenuButton("");
            xlinkRoleMenuButton.setPopupMenu(popupMenu);

            JPanel button_panel = new JPanel();
            button_panel.add(xlinkRoleMenuButton);
            xlinkRolePanelTopMost.add(button_panel, BorderLayout.EAST);
            add(xlinkRolePanelTopMost, BorderLayout.NORTH);
        }

        /**
         * Acts on the role selected at the time of the call, which may be null when the list is
         * empty.
         */
        protected void editXLinkRole() {
            if (editHandler != null) {
                editHandler.editXLinkRole(getXLinkRole());
            }
        }

        protected void removeXLinkRole() {
            if (editHandler != null) {
                editHandler.removeXLinkRole(getXLinkRole());
            }
        }

        
        /**
         * Executes adding the xlink:role.
         */
        protected void addXLinkRole() {
            if (editHandler != null) {
                Set roles = new HashSet();

                for (int i = 0; i < xlinkRoleComboBoxModel.getSize(); i++) {
                    roles.add(xlinkRoleComboBoxModel.getElementAt(i));
                }

                editHandler.addXLinkRole();
            }
        }

        /**
         * Returns the taxonomy set.
         * 
         * @return the taxonomy set
         */
        public TaxonomySet getTaxonomySet() {
            return taxonomySet;
        }

        /**
         * Sets the taxonomy set.
         * 
         * @param taxonomySet the taxonomy set
         */
        public void setTaxonomySet(TaxonomySet taxonomySet) {
            // Each setter rebuilds the list, but nothing is filled until the link operator is also
            // available.
            this.taxonomySet = taxonomySet;
            xlinkRoleComboBox.setTaxonomySet(taxonomySet);
            updateComboBox();
        }

        /**
         * Returns the editor view.
         * 
         * @return the editor view
         */
        public EditorView getEditorView() {
            return editorView;
        }

        /**
         * Sets the editor view.
         * 
         * @param editorView the editor view
         */
        public void setEditorView(EditorView editorView) {
            this.editorView = editorView;
            xlinkRoleComboBox.setEditorView(editorView);
            updateComboBox();
        }

        /**
         * Updates the items of the combo box.
         */
        private void updateComboBox() {
            // Both the taxonomy set and the link operator are needed to build the list. Without
            // them the current entries stay as they are.
            if (taxonomySet == null || linkOperator == null) {
                return;
            }

            // Read before the model is cleared; removeAllElements resets the selection to null.
            String oldRole = (String)xlinkRoleComboBox.getSelectedItem();

            // Detaching the listener keeps the clear and each addElement from firing selection
            // changes one by one. A single xlinkRoleSelectionChanged call is made after the
            // rebuild instead.
            xlinkRoleComboBox.removeActionListener(xlinkRoleActionListener);
            xlinkRoleComboBoxModel.removeAllElements();

            List roles = new ArrayList();

            // In this mode a role is listed only if one of its root primary items has exactly one
            // has-hypercube relationship, of type ALL, and passes isRootPrimaryItem. The contains
            // check keeps each role listed once.
            if (hideEmptyRoles.getState()) {
                PrimaryItemList rootPrimaryItems = dimensionTaxonomy.getRootPrimaryItems();

                for (int i = 0, size = rootPrimaryItems.size(); i < size; i++) {
                    PrimaryItem rootPrimaryItem = rootPrimaryItems.get(i);

                    if (!roles.contains(rootPrimaryItem.getXLinkRole()) &&
                            rootPrimaryItem.getHasHypercubeRelationships().size() == 1 &&
                            rootPrimaryItem.getHasHypercubeRelationships().get(0).getType() == HasHypercubeRelationshipType.ALL &&
                            isRootPrimaryItem(rootPrimaryItem.getElementDecl(), rootPrimaryItem.getXLinkRole())) {
                        roles.add(rootPrimaryItem.getXLinkRole());
                    }
                }
            } else {
                for (Iterator roleItr = linkOperator.getXLinkRoles(); roleItr.hasNext();) {
                    String role = (String)roleItr.next();

                    // The standard link role is always listed. Any other role is listed only if
                    // its RoleType can be found and declares usedOn for definitionLink; roles with
                    // no RoleType are skipped.
                    if ("http://www.xbrl.org/2003/role/link".equals(role)) {
                        roles.add(role);
                    } else {
                        RoleType roleType = XWandUtils.getRoleTypeByRoleURI(taxonomySet, role);

                        if (roleType != null &&
                                roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}definitionLink") != null &&
                                !roles.contains(role)) {
                            // Add if this role type has "usedOn" of definitionLink.
                            roles.add(role);
                        }
                    }
                }
            }

            // Sorting happens before the model is filled, so the combo box order is the sorted
            // order. With no editor view, or sorting turned off, the iteration order is kept.
            if (editorView != null) {
                if (editorView.isSortXLinkRoles()) {
                    // View types 1 and 3 sort by the role definitions;
                    // the others sort the role strings alphabetically.
                    if (editorView.getXLinkRoleViewType() == 1 || editorView.getXLinkRoleViewType() == 3) {
                        // Sorting
                        XWandUtils.sortXLinkRolesByDefinition(taxonomySet, roles);
                    } else {
                        Collections.sort(roles);
                    }
                }
            }

            // DefaultComboBoxModel selects the first element added to an empty model. So when the
            // old role is gone, the first role becomes the selection.
            for (int i = 0; i < roles.size(); i++) {
                xlinkRoleComboBoxModel.addElement(roles.get(i));
            }

            // The previous role is restored only if it survived the rebuild.
            if (oldRole != null && roles.contains(oldRole)) {
                 xlinkRoleComboBox.setSelectedItem(oldRole);
            }

            xlinkRoleComboBox.addActionListener(xlinkRoleActionListener);

            // Called even when the selection did not change, so the menus and the outer panel
            // always see the rebuilt state. With an empty list, edit and remove become disabled.
            xlinkRoleSelectionChanged();
        }

        /**
         * This is called when the currently selected item is changed.
         */
        private void xlinkRoleSelectionChanged() {
            // Edit and remove need a selected role; add does not depend on the selection.
            boolean isAvailable = (xlinkRoleComboBox.getSelectedItem() != null);

            editMenu.setEnabled(isAvailable);
            removeMenu.setEnabled(isAvailable);

            xlinkRoleChanged();
        }

        /**
         * Returns the selected xlink:role.
         * 
         * @return the selected xlink:role
         */
        public String getXLinkRole() {
            return (String)xlinkRoleComboBox.getSelectedItem();
        }

        /**
         * Sets the selected xlink:role.
         * 
         * @param xlinkRole the xlink:role
         */
        public void setXLinkRole(String xlinkRole) {
            // xlinkRoleChanged is called here directly, in addition to whatever the combo box
            // listener does.
            xlinkRoleComboBox.setSelectedItem(xlinkRole);
            xlinkRoleChanged();
        }
    }

    private static class DimensionComponentCategoryIconResolverImpl implements DimensionComponentCategoryViewResolver {
        public Icon getIcon(DimensionComponentCategory dimensionComponentCategory) {
            // Primary item categories get the item icon. Explicit dimensions get the explicit
            // icon, any other dimension type gets the typed icon, and all other categories get no
            // icon.
            if (dimensionComponentCategory instanceof PrimaryItemDimensionComponentCategory) {
                return Icons.ITEM_ICON;
            } else if (dimensionComponentCategory instanceof XBRLDimensionsDimensionComponentCategory) {
                if (((XBRLDimensionsDimensionComponentCategory)dimensionComponentCategory).getDimensionItem().getType() == DimensionItemType.EXPLICIT) {
                    return XBRLDimensionIcons.EXPLICIT_DIMENSION_ICON;
                } else {
                    return XBRLDimensionIcons.TYPED_DIMENSION_ICON;
                }
            }

            return null;
        }

        /**
         * The member selection component is never shown for these categories.
         */
        public boolean showMemberSelectionComponent() {
            return false;
        }
    }


    /**
     * This class is derived from a DefaultTableCellRenderer class for drawing
     * a different color between allowed cell and disallowed cell.
     */
    private static class DimensionTaxonomyTableCellRenderer extends DefaultTableCellRenderer {
        // -----------------------------------------------------------------
        // Members
        // -----------------------------------------------------------------
        /** The color of the disallowed cell. */
        private static Color DISALLOWED_CELL_COLOR = new Color(220, 220, 220);

        /**
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass call sets up text and selection colors first. Only unselected cells
            // have their background replaced, so selection highlighting is kept.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (!isSelected) {
                // Assumes the table's model is a DimensionTaxonomyTableModel; another model type
                // fails the cast.
                DimensionTaxonomyTableModel model = (DimensionTaxonomyTableModel)table.getModel();

                if (model.isAllowed(row, column)) {
                    setBackground(Color.white);
                } else {
                    setBackground(DISALLOWED_CELL_COLOR);
                }
            }

            return this;
        }
    }


    /**
     * The implementation of the AbstractDimensionTaxonomyTableModel class for the
     * DimensionTaxonomyTableEditPanel.
     */
    private class DimensionTaxonomyTableModel extends
            AbstractDimensionTaxonomyTableModel {
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Cells carry no text; isAllowed drives the background instead.
            return "";
        }

        /**
         * Returns the column count of this table model.
         * 
         * @return the column count of this table model
         */
        public int getColumnCount() {
            // Zero rows and zero columns together keep the table and its headers empty while
            // tooManyCells is set.
            if (tooManyCells) {
                return 0;
            }

            return super.getColumnCount();
        }

        /**
         * Returns the row count of this table model.
         * 
         * @return the row count of this table model
         */
        public int getRowCount() {
            if (tooManyCells) {
                return 0;
            }

            return super.getRowCount();
        }

        /**
         * Updates this table model.
         */
        protected void update() {
            // Skipping the update leaves the superclass data untouched while the cell count is too
            // large.
            if (tooManyCells) {
                return;
            }

            super.update();
        }
    }


    /**
     * This class represents the scroll pane for table which contains the matrix
     * of dimensional taxonomy.
     */
    private class DimensionTaxonomyTableScrollPane extends
            DimensionTableScrollPaneBase {
        // -----------------------------------------------------------------
        // Constructors
        // -----------------------------------------------------------------
        /**
         * Constructs an instance of DimensionTaxonomyTableScrollPane.
         * 
         * @param table the table object
         * @param converter the header string converter
         */
        public DimensionTaxonomyTableScrollPane(JTable table,
                HeaderStringConverter converter) {
            super(table, converter);
        }

        /**
         * @see com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase#createColumnHeader(javax.swing.JTable, com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter)
         */
        protected StructuredTableColumnHeaderBase createColumnHeader(JTable baseTable, HeaderStringConverter converter) {
            return new StructuredTableColumnHeaderBase(baseTable, converter) {
                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase#getHeaderProvider()
                 */
                protected StructuredTableHeaderProvider getHeaderProvider() {
                    // Reads the outer model field on each call, so the headers follow whatever
                    // model is assigned at that time.
                    return DimensionTaxonomyTableEditPanel.this.model;
                }

                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableColumnHeaderBase#createGridCellPane()
                 */
                protected GridCellPane createGridCellPane() {
                    // The sheet starts at zero rows and columns.
                    return new DraggableSelectableGridCellPane(new DefaultStyledSheet(0, 0));
                }
            };
        }


        /**
         * @see com.belnonex.xml.xbrl.tool.dimension.swing.DimensionTableScrollPaneBase#createRowHeader(javax.swing.JTable, com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter)
         */
        protected StructuredTableRowHeaderBase createRowHeader(JTable baseTable, HeaderStringConverter converter) {
            return new StructuredTableRowHeaderBase(baseTable, converter) {
                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase#getHeaderProvider()
                 */
                protected StructuredTableHeaderProvider getHeaderProvider() {
                    return DimensionTaxonomyTableEditPanel.this.model;
                }

                /**
                 * @see com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableRowHeaderBase#createGridCellPane()
                 */
                protected GridCellPane createGridCellPane() {
                    return new DraggableSelectableGridCellPane(new DefaultStyledSheet(0, 0));
                }
            };
        }
    }


}
