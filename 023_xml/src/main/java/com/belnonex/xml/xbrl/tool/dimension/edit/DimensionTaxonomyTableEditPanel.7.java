package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberImpl;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.MenuButton;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindElemMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.editlink.ExtendedDefinitionLinkOperator;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIconResolver;
import com.belnonex.xml.xbrl.tool.dimension.link.HasHypercubeAttrSettingPanel;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemListCellRenderer;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Panel for editing dimension taxonomy tables: selection of primary items and
 * adding of hypercube relationships.
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {

    private DimensionalTaxonomy dimensionTaxonomy;

    protected EditorView editorView;
    
    private ExtendedDefinitionLinkOperator linkOperator;

    private DimensionTaxonomyTableEditHandler editHandler;

    protected PrimaryItemSelectionPanel primaryItemPanel;

    
    public class PrimaryItemSelectionPanel extends JPanel {
        private DefaultComboBoxModel primaryItemComboBoxModel;

        private JComboBox primaryItemComboBox;

        private DimensionalTaxonomy dimnensionalTaxonomy;

        private String curXLinkRole;

        private PrimaryItemListCellRenderer renderer;

        private ActionListener primaryItemActionListener;

        private JLabel dropTargetLabel;

        private DefaultMenuItemInfo addMenu;

        private DefaultMenuItemInfo removeMenu;

        private DefaultMenuItemInfo findElementMenu;

        private JButton cancelButton;

        private JPanel cardPanel;

        private CardLayout cardLayout;
        
        /**
         * Cleared whenever setDimensionalTaxonomy receives a taxonomy from a different taxonomy
         * set.
         */
        private Map xlinkRoleRootOnlyDomainMemberMap = new HashMap();
        
        private PrimaryItemDropTarget dropTarget;

        public PrimaryItemSelectionPanel() {
            setLayout(new BorderLayout());

            primaryItemComboBoxModel = new DefaultComboBoxModel();

            primaryItemComboBox = new JComboBox(primaryItemComboBoxModel);
            // The preferred width of 400 px keeps long element labels readable. The height is
            // fixed at 20 px.
            primaryItemComboBox.setPreferredSize(new Dimension(400, 20));
            renderer = new PrimaryItemListCellRenderer();
            primaryItemComboBox.setRenderer(renderer);

            primaryItemComboBox.addActionListener(primaryItemActionListener);

            primaryItemActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    primaryItemSelectionChanged();
                }
            };

            dropTargetLabel = new JLabel(MessageCreator
                .createMessage("xbrldimensionplugin.labelDropPrimaryItem"));
            dropTargetLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
            dropTargetLabel.setOpaque(true);
            dropTargetLabel.setForeground(Color.GRAY);
            dropTargetLabel.setBackground(Color.WHITE);

            cancelButton = new JButton(MessageCreator.createMessage("common.buttonCancel"));
            cancelButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    cancelAddPrimaryItem();
                }

            });

            addMenu = new DefaultMenuItemInfo("pane.dimension.menu.addprimatyitem");
            addMenu.setMenuString(MessageCreator.createMessage("common.buttonAdd"));
            addMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    addPrimaryItem();
                }
            });

            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removeprimaryitem");
            removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
            removeMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    removePrimaryItem();
                }
            });

            findElementMenu = new FindElemMenuItemInfo();
            findElementMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    findElement();
                }
            });

            DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(this);
            creator.addMenuItem(addMenu);
            creator.addMenuItem(removeMenu);
            creator.addSeparator();
            creator.addMenuItem(findElementMenu);
            JPopupMenu popupMenu = creator.createPopupMenu();
            MenuButton menuButton = new MenuButton("");
            menuButton.setPopupMenu(popupMenu);

            JPanel comboboxPanel = new JPanel(new BorderLayout());
            JPanel pp1 = new JPanel(new BorderLayout());
            pp1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            pp1.add(primaryItemComboBox);
            comboboxPanel.add(pp1);

            JPanel pp2 = new JPanel();
            pp2.add(menuButton);
            comboboxPanel.add(pp2, BorderLayout.EAST);

            JPanel dropTargetPanel = new JPanel(new BorderLayout());

            JPanel dropTargetPanel2 = new JPanel(new BorderLayout());
            dropTargetPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
            dropTargetPanel2.add(dropTargetLabel, BorderLayout.CENTER);
            dropTargetPanel.add(dropTargetPanel2);

            JPanel ttpp2 = new JPanel();
            ttpp2.add(cancelButton);
            dropTargetPanel.add(ttpp2, BorderLayout.EAST);

            
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            // These names must match the literals "list" and "drop" that the other methods pass to
            // cardLayout.show.
            final String CARD_LIST_PRIMARYITEM = "list";
            final String CARD_DROP_TARGET = "drop";
            cardPanel.add(comboboxPanel, CARD_LIST_PRIMARYITEM);
            cardPanel.add(dropTargetPanel, CARD_DROP_TARGET);
            cardLayout.show(cardPanel, CARD_LIST_PRIMARYITEM);

            add(cardPanel, BorderLayout.NORTH);

            // The label on the drop card is the component that accepts dragged primary items.
            dropTarget = new PrimaryItemDropTarget(dropTargetLabel);

        }

        public DimensionalTaxonomy getTemplateTaxonomy() {
            return dimnensionalTaxonomy;
        }

        public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
            // The root-only domain member cache is cleared on the first call and whenever the
            // taxonomy set instance changes. Once a taxonomy has been set, the argument must be
            // non-null, because its taxonomy set is read here.
            if (this.dimnensionalTaxonomy == null || this.dimnensionalTaxonomy.getTaxonomySet() != dimensionalTaxonomy
                .getTaxonomySet()) {
                xlinkRoleRootOnlyDomainMemberMap.clear();
            }
            
            this.dimnensionalTaxonomy = dimensionalTaxonomy;

            updateComboBox();
        }

        public String getXLinkRole() {
            return curXLinkRole;
        }

        public void setXLinkRole(String xlinkRole) {
            this.curXLinkRole = xlinkRole;

            updateComboBox();
        }

        public void updateComboBox() {
            // Without both a taxonomy and a role, the list is emptied and the list card is shown.
            // No lookup is attempted.
            if (dimnensionalTaxonomy == null || curXLinkRole == null) {
                primaryItemComboBoxModel.removeAllElements();

                cardLayout.show(cardPanel, "list");

                updateMenus();
                return;
            }

            ElementDecl selectedElementDecl = null;

            // The selection is remembered by its ElementDecl rather than by the item, because
            // every list entry is recreated below. It is matched again by identity (==) against
            // the new entries.
            final Object selectedItem = primaryItemComboBox.getSelectedItem();
            if (selectedItem instanceof DomainMember) {
                selectedElementDecl = ((DomainMember) selectedItem).getElementDecl();
            }

            // The listener is detached while the model is rebuilt, so clearing and refilling it
            // does not fire a selection change for every intermediate state. It is reattached
            // after the rebuild, and a single primaryItemSelectionChanged call follows at the end.
            primaryItemComboBox.removeActionListener(primaryItemActionListener);
            primaryItemComboBoxModel.removeAllElements();

            PrimaryItemList rootPrimaryItems = dimnensionalTaxonomy.getRootPrimaryItems(curXLinkRole);

            Set displayedPrimaryItemElementDeclSet = new HashSet();

            int rootPrimaryItemsLength = rootPrimaryItems.size();
            for (int i = 0; i < rootPrimaryItemsLength; i++) {
                PrimaryItem primaryItem = rootPrimaryItems.get(i);
                HasHypercubeRelationshipList hasHypercubeRelationshipList = primaryItem
                    .getHasHypercubeRelationships();
                // Only root primary items with exactly one has-hypercube relationship are listed,
                // and that relationship must not be notAll. For example, an item with two "all"
                // relationships, or with a single notAll, is left out.
                if (hasHypercubeRelationshipList.size() == 1
                    && hasHypercubeRelationshipList.get(0).getType() != HasHypercubeRelationshipType.NOT_ALL) {
                    
                    if (isRootPrimaryItem(primaryItem.getElementDecl(), curXLinkRole)) {
                        primaryItemComboBoxModel.addElement(primaryItem);
                        
                        // The primary item and the domain members of its explicit dimensions are
                        // recorded, so the root-domain-member and mapped-link passes below do not
                        // list them a second time.
                        displayedPrimaryItemElementDeclSet.add(primaryItem.getElementDecl());
                        
                        addDomainMemberDecls(primaryItem,
                            displayedPrimaryItemElementDeclSet);
                    }
                    
                }
            }

            DomainMemberList rootDomainMembers = dimnensionalTaxonomy.getRootDomainMemberSet()
                .getRootDomainMembers(curXLinkRole);

            // This set holds every root domain member of the role, including the ones skipped
            // below. Mapped links anchored on any of them are therefore excluded as well.
            Set rootDomainMemberSet = new HashSet(rootDomainMembers.size());
            
            int rootDomainMembersLength = rootDomainMembers.size();
            for (int i = 0; i < rootDomainMembersLength; i++) {
                DomainMember rootDomainMember = rootDomainMembers.get(i);
                
                rootDomainMemberSet.add(rootDomainMember.getElementDecl());
                
                // A root domain member is skipped as a whole tree if it or any descendant was
                // already listed. This keeps one hierarchy from appearing in two places.
                if (containsPrimaryItem(rootDomainMember,
                    displayedPrimaryItemElementDeclSet)) {
                    continue;
                }

                if (DimensionIconResolver.isDomainItemType(rootDomainMember
                    .getElementDecl())) {
                    continue;
                }

                if (!isPrimaryItemCandidate(rootDomainMember.getElementDecl())) {
                    continue;
                }
                
                // skip members that are the domain of a dimension
                LinkModelList parentDomainMemberModels = rootDomainMember.getElementDecl()
                    .getParentRelationLinkModels((short) 3,
                        RelationLink.FILTER_DO_NOTHING, curXLinkRole,
                        "http://xbrl.org/int/dim/arcrole/dimension-domain");
                // Any incoming dimension-domain arc in the current role makes this member a
                // dimension domain, and domains are not offered as primary items.
                if (parentDomainMemberModels.size() > 0) {
                    continue;
                }

                // Adds the member and, recursively, its descendants that belong to the same role
                // and still qualify as candidates.
                addDomainMembersToComboBox(rootDomainMember);

                displayedPrimaryItemElementDeclSet.add(rootDomainMember.getElementDecl());
            }

            // Relation links that the link operator holds for this role can contribute further
            // anchors. These are wrapped in new DomainMemberImpl entries, but only when the anchor
            // has not been listed and is not a root domain member.
            List mappedRelationLinks = linkOperator.getMapXLinkRoleValue(curXLinkRole);
            if (mappedRelationLinks != null) {
                int mappedRelationLinksLength = mappedRelationLinks.size();
                for (int i = 0; i < mappedRelationLinksLength; i++) {
                    RelationLink relationLink = (RelationLink) mappedRelationLinks.get(i);
                    if (!displayedPrimaryItemElementDeclSet.contains(relationLink.getAnchor()) && !rootDomainMemberSet.contains(relationLink.getAnchor())) {
                        ElementDecl anchorElement = (ElementDecl) relationLink.getAnchor();
                        // Hypercubes, dimensions, non-item declarations, domain-item types and
                        // elements that already have all/notAll arcs are never offered from mapped
                        // links.
                        if (DimensionalTaxonomyUtils.isHypercubeItem(anchorElement) 
                            || DimensionalTaxonomyUtils.isDimensionItem(anchorElement)
                            || !anchorElement.isItemDecl() 
                            || DimensionIconResolver.isDomainItemType(anchorElement)
                            || !isPrimaryItemCandidate((ElementDecl) relationLink.getAnchor())) {
                            continue;
                        }

                        DomainMemberImpl domainMember = new DomainMemberImpl(dimensionTaxonomy,
                            relationLink, curXLinkRole);
                        
                        primaryItemComboBoxModel.addElement(domainMember);
                    }
                }
                
                int size = primaryItemComboBoxModel.getSize();
                for (int i = 0; i < size; i++) {
                    DomainMember domainMember = (DomainMember) primaryItemComboBoxModel.getElementAt(i);
                    // Identity comparison works because the same ElementDecl instances are reused
                    // across rebuilds. If nothing matches, DefaultComboBoxModel keeps the first
                    // added element selected.
                    if (domainMember.getElementDecl() == selectedElementDecl) {
                        primaryItemComboBox.setSelectedIndex(i);
                        break;
                    }
                }
            }

            primaryItemComboBox.addActionListener(primaryItemActionListener);

            // With an empty list, only the drop card is useful. Cancel is hidden because there is
            // no list to return to.
            if (curXLinkRole == null || primaryItemComboBoxModel.getSize() <= 0) {
                cardLayout.show(cardPanel, "drop");
                cancelButton.setVisible(false);
            } else {
                cardLayout.show(cardPanel, "list");
                cancelButton.setVisible(true);
            }

            primaryItemSelectionChanged();
        }

        private void addDomainMembersToComboBox(DomainMember domainMember) {
            // Members from another role are ignored together with their whole subtree. A member
            // that fails the candidate test also prunes its children.
            if (curXLinkRole.equals(domainMember.getXLinkRole())) {
                if (!isPrimaryItemCandidate(domainMember.getElementDecl())) {
                    return;
                }
                
                primaryItemComboBoxModel.addElement(domainMember);

                DomainMemberList domainMemberList = domainMember.getChildren();
                int length = domainMemberList.size();
                for (int i = 0; i < length; i++) {
                    addDomainMembersToComboBox(domainMemberList.get(i));
                }
            }
        }

        /**
         * An element qualifies only if it has no outgoing "all" or "notAll" arc in the current
         * role. An element that already owns a hypercube relationship is therefore excluded. The
         * null arcrole makes the lookup consider arcs of every arcrole.
         */
        private boolean isPrimaryItemCandidate(ElementDecl item) {
            LinkModelList list = item.getChildRelationLinkModels((short) 3,
                RelationLink.FILTER_RESOLVING, curXLinkRole, null);

            final int length = list.size();
            for (int j = 0; j < length; j++) {
                String arcrole = list.get(j).getLinkInformation().getArc().getArcrole();

                if ("http://xbrl.org/int/dim/arcrole/all".equals(arcrole)
                    || "http://xbrl.org/int/dim/arcrole/notAll".equals(arcrole)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only explicit dimensions carry dimension-domain relationships, so typed dimensions
         * contribute nothing here. The domain member declarations are added to the caller's set.
         */
        private void addDomainMemberDecls(PrimaryItem rootPrimaryItem, Set rootDomainDeclSet) {
            HasHypercubeRelationshipList hasHypercubeRelationships = rootPrimaryItem
                .getHasHypercubeRelationships();

            int length = hasHypercubeRelationships.size();
            for (int i = 0; i < length; i++) {
                HasHypercubeRelationship hasHypercubeRelationship = hasHypercubeRelationships.get(i);
                HypercubeDimensionRelationshipList hypercubeDimensionRelationships = hasHypercubeRelationship
                    .getHypercube().getHypercubeDimensionRelationships();

                int dimensionSetLength = hypercubeDimensionRelationships.size();
                for (int j = 0; j < dimensionSetLength; j++) {
                    DimensionItem dimensionItem = hypercubeDimensionRelationships.get(j)
                        .getDimensionItem();

                    if (dimensionItem.getType() != DimensionItemType.EXPLICIT) {
                        continue;
                    }

                    ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem) dimensionItem;
                    DimensionDomainRelationshipList dimeinsionDomainRelationships = explicitDimensionItem
                        .getDimensionDomainRelationships();

                    int domainRelationshipLength = dimeinsionDomainRelationships.size();
                    for (int k = 0; k < domainRelationshipLength; k++) {
                        rootDomainDeclSet.add(dimeinsionDomainRelationships.get(k)
                            .getDomainMember().getElementDecl());
                    }
                }
            }
        }

        /**
         * Depth-first search that returns true at the first declaration found in the set.
         */
        private boolean containsPrimaryItem(DomainMember domainMember,
            Set rootPrimaryItemElementDeclSet) {

            if (rootPrimaryItemElementDeclSet.contains(domainMember.getElementDecl())) {
                return true;
            }

            DomainMemberList children = domainMember.getChildren();

            int length = children.size();
            for (int i = 0; i < length; i++) {
                DomainMember domainMember2 = children.get(i);
                if (containsPrimaryItem(domainMember2,
                    rootPrimaryItemElementDeclSet)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Menus are refreshed before primaryItemChanged, so listeners of that call see menu state
         * that matches the current card and selection.
         */
        private void primaryItemSelectionChanged() {
            updateMenus();

            primaryItemChanged();
        }

        public EditorView getEditorView() {
            return renderer.getEditorView();
        }

        public void setEditorView(EditorView editorView) {
            renderer.setEditorView(editorView);
        }

        protected void cancelAddPrimaryItem() {
            cardLayout.show(cardPanel, "list");
            primaryItemSelectionChanged();
        }

        protected void addPrimaryItem() {
            cardLayout.show(cardPanel, "drop");
            primaryItemSelectionChanged();
        }
    
    }

    public class HypercubePanel extends JPanel {
        private HasHypercubeRelationship relationship;

        private EditorView editorView;

        private class HypercubeDropTarget extends ElementDeclDropTarget {

            /**
             * Both fields hold the values from the last accepted dialog, so the next drop is
             * prefilled with them. They stay null until the first acceptance.
             */
            private String prevContextElement;

            private String prevClosed;

            public HypercubeDropTarget(JComponent component) {
                super(component);
            }

            /**
             * Drops of dimension components are deliberately ignored. This target only reacts to
             * element declarations.
             */
            protected void dimensionComponentDropped(
                DimensionComponent[] dimensionComponents) {
                // do nothing
            }

            /**
             * Only the first dropped element is used. The drop is ignored unless that element is a
             * hypercube item and a primary item is currently selected.
             */
            protected void elementDropped(ElementDecl[] roots) {
                if (roots.length == 0) {
                    return;
                }

                ElementDecl hypercubeElement = roots[0];
                if (!DimensionalTaxonomyUtils.isHypercubeItem(hypercubeElement)) {
                    return;
                }

                DomainMember domainMember = primaryItemPanel.getDomainMember();
                if (domainMember == null) {
                    return;
                }

                HasHypercubeAttrSettingPanel addHasHypercubePanel2 = new HasHypercubeAttrSettingPanel(
                    false);
                addHasHypercubePanel2.setTaxonomySet(dimensionTaxonomy
                    .getTaxonomySet());
                addHasHypercubePanel2.setEditorView(editorView);

                // The target role choices are computed from hypercube-dimension arcs of the
                // dropped hypercube, relative to the current role.
                String[] rolesContainsDRS = getTargetRolesContainsArc(
                    hypercubeElement, primaryItemPanel.getXLinkRole(),
                    "http://xbrl.org/int/dim/arcrole/hypercube-dimension");
                addHasHypercubePanel2.setTargetRoleCandidates(rolesContainsDRS);

                // On the first drop, the defaults are copied from the first non-notAll
                // has-hypercube relationship found among the root primary items across all roles.
                if (prevContextElement == null) {
                    // take the defaults from the first "all" relationship of the root primary items
                    boolean isResolved = false;
                    final PrimaryItemList rootPrimaryItems = dimensionTaxonomy
                        .getRootPrimaryItems();
                    final int size = rootPrimaryItems.size();
                    for (int i = 0; i < size; i++) {
                        final PrimaryItem pi = rootPrimaryItems.get(i);
                        final HasHypercubeRelationshipList hasHypercubeRelationships = pi
                            .getHasHypercubeRelationships();
                        final int hrSize = hasHypercubeRelationships.size();
                        for (int j = 0; j < hrSize; j++) {
                            final HasHypercubeRelationship hasHypercubeRelationship = hasHypercubeRelationships
                                .get(j);

                            if (hasHypercubeRelationship.getType() == HasHypercubeRelationshipType.NOT_ALL) {
                                continue;
                            }

                            if (hasHypercubeRelationship.getContextElement() == ContextElementType.SCENARIO) {
                                addHasHypercubePanel2.setContextElementAttrValue("scenario");
                            } else {
                                addHasHypercubePanel2.setContextElementAttrValue("segment");
                            }

                            // A closed relationship is written explicitly as closed="true". An
                            // open one falls back to the default value, which leaves the attribute
                            // out.
                            if (hasHypercubeRelationship.isClosed()) {
                                addHasHypercubePanel2.setUseDefaultValue(false);
                                addHasHypercubePanel2.setClosedAttrValue(true);
                            } else {
                                addHasHypercubePanel2.setUseDefaultValue(true);
                                addHasHypercubePanel2.setClosedAttrValue(false);
                            }

                            isResolved = true;
                            break;
                        }

                        if (isResolved) {
                            break;
                        }
                    }

                    // When no usable relationship exists, the dialog starts with segment and an
                    // explicit closed="true".
                    if (!isResolved) {
                        addHasHypercubePanel2.setContextElementAttrValue("segment");
                        addHasHypercubePanel2.setUseDefaultValue(false);
                        addHasHypercubePanel2.setClosedAttrValue(true);
                    }
                } else {
                    addHasHypercubePanel2.setContextElementAttrValue(prevContextElement);
                    // Anything other than "true" is treated as open, and in that case the default
                    // value is used.
                    if ("true".equals(prevClosed)) {
                        addHasHypercubePanel2.setUseDefaultValue(false);
                        addHasHypercubePanel2.setClosedAttrValue(true);
                    } else {
                        addHasHypercubePanel2.setUseDefaultValue(true);
                        addHasHypercubePanel2.setClosedAttrValue(false);
                    }
                }

                FormValidationOKCancelDialog dialog2 = new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this), MessageCreator
                        .createMessage("xbrldimensionplugin.comAddHypercubeRelationship"),
                    addHasHypercubePanel2);

                dialog2.pack();
                // After pack, the dialog is widened to at least 400 px, and its packed height is
                // kept.
                if (dialog2.getWidth() < 400) {
                    dialog2.setSize(400, dialog2.getHeight());
                }
                SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this),
                    dialog2);
                dialog2.setVisible(true);
                // Disposing right after the modal dialog returns still leaves isAccepted readable.
                dialog2.dispose();

                if (!dialog2.isAccepted()) {
                    return;
                }

                TaxonomyEditInformation taxonomyEditInformation = new TaxonomyEditInformation();
                taxonomyEditInformation.setNewElementDecl(false);
                taxonomyEditInformation.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());

                RelationLinkManipulationInformation relationLinkManipulationInformation = new RelationLinkManipulationInformation();

                // Builds a new "all" arc that runs from the selected primary item to the dropped
                // hypercube, in the current role, with order 1.0. No new element declaration is
                // created.
                relationLinkManipulationInformation
                    .setArcrole("http://xbrl.org/int/dim/arcrole/all");
                relationLinkManipulationInformation.setParentElementDecl(domainMember
                    .getElementDecl());
                relationLinkManipulationInformation
                    .setChildElementDecl(hypercubeElement);
                relationLinkManipulationInformation
                    .setLinkType((short) 3);
                relationLinkManipulationInformation
                    .setManipulationType(1);
                relationLinkManipulationInformation.setOrder(1.0d);
                relationLinkManipulationInformation
                    .setXLinkRole(primaryItemPanel.getXLinkRole());

                // Choosing the default passes closed as null, so no closed attribute is written.
                // The remembered value becomes "false" so that the next drop also starts as open.
                if (addHasHypercubePanel2.isUseDefaultValue()) {
                    prevClosed = "false";
                    relationLinkManipulationInformation.setClosed(null);
                } else {
                    prevClosed = String.valueOf(addHasHypercubePanel2
                        .getClosedAttrValue());
                    relationLinkManipulationInformation.setClosed(prevClosed);
                }

                // The context element is always written and is also remembered for the next drop.
                prevContextElement = addHasHypercubePanel2
                    .getContextElementAttrValue();
                relationLinkManipulationInformation
                    .setContextElement(prevContextElement);

                // targetRole is set only when one was chosen. Otherwise the arc carries no
                // targetRole.
                if (addHasHypercubePanel2.getTargetRole() != null) {
                    relationLinkManipulationInformation
                        .setTargetRole(addHasHypercubePanel2.getTargetRole());
                }

                taxonomyEditInformation
                    .addRelationLinkManipulation(relationLinkManipulationInformation);

                // Without a handler, the edit information is built but nothing is applied.
                if (editHandler != null) {
                    editHandler.hypercubeAdded(taxonomyEditInformation);
                }
            }

        }
    }
}
