package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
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
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.link.TargetRoleAttrSettingPanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelector;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelectorListImpl;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Panel for editing one has-hypercube relationship. It shows the hypercube and takes dropped
 * dimension items. It never changes the taxonomy itself: every edit is handed to editHandler, and
 * with no handler set, edits are dropped.
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {
    
    /** Editorオブジェクト */
    protected EditorView editorView;
    
    /** Hypercubeパネル */
    protected HypercubePanel hypercubePanel;

    /** ディメンションタクソノミー */
    private DimensionalTaxonomy dimensionTaxonomy;
    
    /** タクソノミー編集可否 */
    private TaxonomyEditability taxonomyEditability;
    
    /** 編集ハンドラ */
    private DimensionTaxonomyTableEditHandler editHandler;
    
    /** ドロップパネル */
    public class DimensionItemDropPanel extends JPanel {
        
        /** ドロップターゲットラベル */
        private JLabel dropTargetLabel;
        
        /** ドロップターゲット */
        private DimensionItemDropTarget dropTarget;
        
        /**
         * コンストラクタ
         *
         */
        public DimensionItemDropPanel() {
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
            dropTargetLabel = new JLabel(MessageCreator.createMessage("xbrldimensionplugin.labelDropPDimensionItem"));
            dropTargetLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            dropTargetLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
            
            JPanel elemPanel = new JPanel(new BorderLayout());
            elemPanel.add(dropTargetLabel, BorderLayout.CENTER);
            dropTargetLabel.setOpaque(true);
            dropTargetLabel.setForeground(Color.GRAY);
            dropTargetLabel.setBackground(Color.WHITE);
            add(elemPanel, BorderLayout.NORTH);
            
            // The drop target wraps the label, and the field keeps a reference to it.
            dropTarget = new DimensionItemDropTarget(dropTargetLabel);
            
        }
        
        /**
         * ドロップターゲットイベントを処理するクラス。
         * ドロップしたディメンションアイテムを処理します。
         * 
         *
         */
        private class DimensionItemDropTarget extends ElementDeclDropTarget {
            
            /**
             * コンストラクタ
             * 
             * @param jcomp
             */
            public DimensionItemDropTarget(JComponent jcomp) {
                super(jcomp);
            }
            
            /**
             * Dropped dimension components are ignored. Only element declarations are handled.
             */
            protected void dimensionComponentDropped(
                    DimensionComponent[] dimComp) {
                // ドロップされても処理しない
            }
            
            protected void elementDropped(ElementDecl[] elem) {
                // 何も選択されていないときは何もしない
                if (elem.length == 0)
                    return;
                
                // 最初のエレメントのみ処理対象
                ElementDecl elemDecl = elem[0];
                
                // Dimensionアイテム以外は何もしない
                if (!DimensionalTaxonomyUtils.isDimensionItem(elemDecl)) {
                    return;
                }
                
                // 現在選択されているリレーションシップ、Hypercubeが存在しない場合は、何もしない
                HasHypercubeRelationship relationship = hypercubePanel.getRelationship();
                // With no has-hypercube relationship shown in hypercubePanel, there is no
                // hypercube to attach the dimension to.
                if (relationship == null) {
                    return;
                }
                
                // 含まれるDimensionalアイテムがすでに含まれているかのチェック
                Hypercube hypercube = relationship.getHypercube();
                HypercubeDimensionRelationshipList hypercubeDimensionlist = hypercube.getHypercubeDimensionRelationships();
                int count = hypercubeDimensionlist.size();
                for (int i = 0; i < count; i++) {
                    HypercubeDimensionRelationship hypercubeDimensionRelationship = hypercubeDimensionlist.get(i);
                    // Duplicates are found by reference identity on the ElementDecl, not by name.
                    // Dropping a dimension the hypercube already has ends here, before any dialog
                    // opens.
                    if (hypercubeDimensionRelationship.getDimensionItem().getElementDecl() == elemDecl) {
                        return;
                    }
                }
                

                // TargetRoleパネルの作成
                TargetRoleAttrSettingPanel targetRolePanel = new TargetRoleAttrSettingPanel();
                targetRolePanel.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
                targetRolePanel.setEditorView(editorView);
                
                // The candidate target roles come from dimension-domain arcs for the dropped
                // dimension, looked up in the hypercube's extended link role. The dialog offers
                // them as choices.
                String[] targetRoles = getTargetRolesContainsArc(elemDecl, hypercube.getXLinkRole(), "http://xbrl.org/int/dim/arcrole/dimension-domain");
                targetRolePanel.setTargetRoleCandidates(targetRoles);
                
                FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this), MessageCreator.createMessage("xbrldimensionplugin.comAddDimensionItemRelationship"), targetRolePanel);
                dlg.pack();
                // Width is at least 400 pixels after pack. The packed height is kept.
                if (dlg.getWidth() < 400) {
                    dlg.setSize(400, dlg.getHeight());
                }
                SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this), dlg);
                dlg.setVisible(true);
                // The dialog is disposed whether or not it was accepted. The accepted flag is read
                // afterwards.
                dlg.dispose();
                
                if (!dlg.isAccepted())
                    return;
                
                TaxonomyEditInformation editInformation = new TaxonomyEditInformation();
                // The dropped element already exists in the taxonomy, so only a relationship is
                // added and no new declaration is made.
                editInformation.setNewElementDecl(false);
                editInformation.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
                
                RelationLinkManipulationInformation manipulationInfo = new RelationLinkManipulationInformation();
                // The new arc goes from the hypercube element to the dropped dimension, in the
                // hypercube's own role. It always has order 1.0, whatever arcs already exist.
                manipulationInfo.setArcrole("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
                manipulationInfo.setParentElementDecl(hypercube.getElementDecl());
                manipulationInfo.setChildElementDecl(elemDecl);
                manipulationInfo.setLinkType((short) 3);
                manipulationInfo.setManipulationType(1);
                manipulationInfo.setOrder(1D);
                manipulationInfo.setXLinkRole(hypercube.getXLinkRole());
                // A target role is set only when one was chosen. A null choice leaves the arc
                // without a targetRole.
                if (targetRolePanel.getTargetRole() != null) {
                    manipulationInfo.setTargetRole(targetRolePanel.getTargetRole());
                }
                editInformation.addRelationLinkManipulation(manipulationInfo);
                
                // Without a handler, the accepted edit is silently discarded.
                if (editHandler != null)
                    editHandler.dimensionItemAdded(editInformation);
            }
        }
        
    }
    
    /**
     * ディメンションアイテムに対するポップアップメニューサポートクラス。
     * 
     *
     */
    public class DimensionItemPopupSupport {
        
        /** ディメンション属性変更 */
        private DefaultMenuItemInfo editDimAttrMenu;
        
        /** 削除 */
        private DefaultMenuItemInfo removeMenu;
        
        /** DTS上検索 */
        private DefaultMenuItemInfo findElementMenu;
        
        /** セレクターリスト */
        private DimensionComponentCategorySelectorListImpl selectorList;
        
        /** セレクター */
        private DimensionComponentCategorySelector selector;
        
        /** ポップアップメニュー */
        private JPopupMenu popupMenu;
        
        /**
         * コンストラクタ
         *
         */
        public DimensionItemPopupSupport(DimensionComponentCategorySelectorListImpl list) {
            selectorList = list;
            
            // These menu ids differ from the ones HypercubePanel uses, so the two popups are told
            // apart.
            editDimAttrMenu = new DefaultMenuItemInfo("pane.dimension.menu.edithypercubedimensionattrs");
            editDimAttrMenu.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
            editDimAttrMenu.setMenuWithDialog(true);
            editDimAttrMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    editDimensionAttributes();
                }
            });
            
            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removedimensionitem");
            removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
            removeMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    removeDimensionItem();
                }
            });
            
            findElementMenu = new FindElemMenuItemInfo();
            findElementMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    findElement();
                }
            });
            
            DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(selectorList.getComponent());
            menuCreator.addMenuItem(editDimAttrMenu);
            menuCreator.addMenuItem(removeMenu);
            menuCreator.addSeparator();
            menuCreator.addMenuItem(findElementMenu);
            popupMenu = menuCreator.createPopupMenu();
            
            selectorList.setSelectorMouseListener(new MouseAdapter(){
                public void mouseReleased(MouseEvent mouseEvent) {
                    // The popup opens only when the release event is the popup trigger.
                    if (mouseEvent.isPopupTrigger()) {
                        showPopupMenu(mouseEvent);
                    }
                }
            });
            
        }
        
        /**
         * ポップアップメニューを表示します。
         * 
         * @param mouseEvent 起動マウスイベント
         */
        protected void showPopupMenu(MouseEvent mouseEvent) {
            if (popupMenuShowing(mouseEvent))
                popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
        
        /**
         * ポップアップメニュー表示時の処理を行います。
         * @param mouseEvent 起動マウスイベント
         * 
         * @return ポップアップを表示する場合はtrue、しなければfalse
         */
        protected boolean popupMenuShowing(MouseEvent mouseEvent) {
            if (!(mouseEvent.getSource() instanceof DimensionComponentCategorySelector))
                return false;
            // The selector is stored before the menu is shown. The menu actions later read this
            // field, so they act on the last selector that opened a popup.
            selector = (DimensionComponentCategorySelector) mouseEvent.getSource();
            
            HypercubeDimensionRelationship currentHypercubeDimension = getRelationship(selector);
            if (currentHypercubeDimension == null)
                return false;
            
            RelationLinkModel model = DimensionalTaxonomyUtils.getHypercubeDimensioneRelationLinkModel(currentHypercubeDimension.getHypercube(), currentHypercubeDimension);
            // With no relation link model or no editability info, all three items are disabled.
            // The menu is still shown.
            if (model == null || taxonomyEditability ==  null) {
                editDimAttrMenu.setEnabled(false);
                removeMenu.setEnabled(false);
                findElementMenu.setEnabled(false);
                
            } else {
                
                // When no link is found, removeMenu keeps the enabled state left from the previous
                // popup.
                RelationLink link = dimensionTaxonomy.getTaxonomySet().getRelationLinkByAnchor((short) 3, currentHypercubeDimension.getDimensionItem().getElementDecl());
                if (link != null) {
                    // Removal is allowed only if the links under this dimension are editable in
                    // the hypercube's role.
                    boolean bEditable = isParentAndDescendantLinksEditable(currentHypercubeDimension.getHypercube().getXLinkRole(), link);
                    removeMenu.setEnabled(bEditable);
                }
                
                // Attribute editing depends only on the link information of the
                // hypercube-dimension model.
                boolean editable = taxonomyEditability.isEditable(model.getLinkInformation());
                editDimAttrMenu.setEnabled(editable);
                
                // Find only reads the taxonomy, so it is enabled whenever a model exists,
                // regardless of editability.
                findElementMenu.setEnabled(true);
            }
            
            // This returns true even when every item is disabled, so the menu appears greyed out
            // rather than not at all.
            return true;
        }
        
        /**
         * Hypercubeに含まれるディメンションアイテムの属性変更
         */
        protected void editDimensionAttributes() {
            if (selector == null)
                return;
            
            // The relationship is looked up again at action time, against the hypercube currently
            // shown. It can be null if the selection changed after the popup opened.
            HypercubeDimensionRelationship relationship = getRelationship(selector);
            
            if (editHandler != null) {
                editHandler.editHypercubeDimensionDimensionAttrs(relationship);
            }
        }
        
        /**
         * Hypercubeに含まれるディメンションを削除
         */
        protected void removeDimensionItem() {
            if (selector == null)
                return;
            
            HypercubeDimensionRelationship relationship = getRelationship(selector);

            if (editHandler != null) {
                editHandler.removeHypercubeDimensionRelationship(relationship);
            }
        }
       
        /**
         * ディメンションエレメントの検索 
         */
        protected void findElement() {
            if (selector == null)
                return;
            
            HypercubeDimensionRelationship relationship = getRelationship(selector);
            
            if (editHandler != null) {
                editHandler.findElementDecl(relationship.getDimensionItem().getElementDecl());
            }
        }
        
        
        /**
         * カテゴリセレクタを元にRelationshipを検索し、取得します。
         * 
         * @param selector セレクタ
         * 
         * @return Relationship
         */
        protected HypercubeDimensionRelationship getRelationship(DimensionComponentCategorySelector selector) {
            // Only XBRLDimensionsDimensionComponentCategory selectors resolve to a relationship.
            // The result is null for other categories, when no hypercube is shown, or when the
            // dimension item is not in the shown hypercube.
            DimensionComponentCategory category = selector.getDimensionComponentCategory();
            

            if (category instanceof XBRLDimensionsDimensionComponentCategory) {
                DimensionItem dimensionItem = ((XBRLDimensionsDimensionComponentCategory) category).getDimensionItem();

                HasHypercubeRelationship hasHypercube = hypercubePanel.getRelationship();
                if (hasHypercube == null)
                    return null;
                
                // 選択されているリレーションシップの取得。含まれるHypercubeが存在するかのチェック
                HypercubeDimensionRelationshipList relationshipList = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
                int count = relationshipList.size();
                for (int i = 0; i < count; i++) {
                    HypercubeDimensionRelationship relationship = relationshipList.get(i);
                    // The match is by reference identity on the DimensionItem.
                    if (relationship.getDimensionItem() == dimensionItem)
                        return relationship;
                }
            }
            
            return null;
        }
    }
    
    /**
     * Hypercubeを表示する部分のクラス
     * 
     *
     */
    public class HypercubePanel extends JPanel {
        
        /** リレーションシップ */
        private HasHypercubeRelationship relationship;
        
        /** Hypercubeラベル、クローズフラグ、Contextエレメントを表示するラベル */
        private JLabel hypercubeContentLabel, closedLabel, contextElementLabel;
        
        /** ドロップターゲットラベル */
        private JLabel dropTargetLabel;
        
        /** Editorオブジェクト */
        private EditorView editorView;
        
        /** カードレイアウトを持つパネル */
        private JPanel cardPanel;
        
        /** カードレイアウト */
        private CardLayout cardLayout;
        
        /** ディメンション属性変更 */
        private DefaultMenuItemInfo editDimAttrMenu;
        
        /** 削除 */
        private DefaultMenuItemInfo removeMenu;
        
        /** DTS上検索 */
        private DefaultMenuItemInfo findElementMenu;
        
        /** ドロップターゲット */
        private HypercubeDropTarget dropTarget;
        
        /**
         * コンストラクタ
         *
         */
        public HypercubePanel() {
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
            hypercubeContentLabel = new JLabel();
            hypercubeContentLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            hypercubeContentLabel.setIcon(XBRLDimensionIcons.HYPERCUBE_ICON);
            
            closedLabel = new JLabel();
            closedLabel.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
            closedLabel.setForeground(Color.BLUE);
            
            contextElementLabel = new JLabel();
            contextElementLabel.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
            contextElementLabel.setForeground(Color.BLUE);
            
            dropTargetLabel = new JLabel(MessageCreator.createMessage("xbrldimensionplugin.labelDropHypercube"));
            dropTargetLabel.setForeground(Color.GRAY);
            dropTargetLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            
            editDimAttrMenu = new DefaultMenuItemInfo("pane.dimension.menu.edithypercubedimattrs");
            editDimAttrMenu.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
            editDimAttrMenu.setMenuWithDialog(true);
            editDimAttrMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    editDimensionAttributes();
                }
            });
            
            removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removehypercube");
            removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
            removeMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    removeHypercube();
                }
            });
            
            findElementMenu = new FindElemMenuItemInfo();
            findElementMenu.setMenuExecutor(new MenuExecutor(){
                public void execute(MenuItemInfo info) {
                    findElement();
                }
            });
            
            // This popup is built for this panel and opened through menuBtn, not by a mouse
            // listener.
            DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(this);
            menuCreator.addMenuItem(editDimAttrMenu);
            menuCreator.addMenuItem(removeMenu);
            menuCreator.addSeparator();
            menuCreator.addMenuItem(findElementMenu);
            
            JPopupMenu popupMenu = menuCreator.createPopupMenu();
            
            MenuButton menuBtn = new MenuButton("");
            menuBtn.setPopupMenu(popupMenu);
            
            JPanel content = new JPanel(new BorderLayout());
            content.setOpaque(true);
            content.setBackground(Color.WHITE);
            content.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            content.add(hypercubeContentLabel, BorderLayout.CENTER);
            
            JPanel addLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            addLabelPanel.setOpaque(false);
            addLabelPanel.add(closedLabel);
            addLabelPanel.add(contextElementLabel);
            content.add(addLabelPanel, BorderLayout.EAST);
            
            JPanel elemPanel = new JPanel(new BorderLayout(5, 5));
            elemPanel.add(content, BorderLayout.CENTER);
            elemPanel.add(menuBtn, BorderLayout.EAST);
            
            JPanel dropPane = new JPanel(new BorderLayout());
            dropPane.setOpaque(true);
            dropPane.setBackground(Color.WHITE);
            dropPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            dropPane.add(dropTargetLabel, BorderLayout.NORTH);
            
            // The "info" and "drop" names must match the ones used in updateLabel. The panel
            // starts on "info" until updateLabel runs.
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            cardPanel.add(elemPanel, "info");
            cardPanel.add(dropPane, "drop");
            cardLayout.show(cardPanel, "info");
            add(cardPanel, BorderLayout.NORTH);
            
            dropTarget = new HypercubeDropTarget(dropTargetLabel);
        }
        
        /**
         * 設定されたRelationshipオブジェクトを返します。
         * 
         * @return Relationshipオブジェクト
         */
        public HasHypercubeRelationship getRelationship() {
            return relationship;
        }
        
        /**
         * Relationshipオブジェクトを設定します。
         * 
         * @param relationship セットするRelationshipオブジェクト
         */
        public void setRelationship(HasHypercubeRelationship relationship) {
            // The field is assigned first because updateLabel and updateMenus both read it. Label
            // and card are refreshed before the menu states.
            this.relationship = relationship;
            updateLabel();
            updateMenus();
        }
        
        /**
         * メニューを設定します。
         */
        public void updateMenus() {
            // removeMenu is reset to disabled first, so it stays disabled when no link is found or
            // no relationship is set.
            removeMenu.setEnabled(false);
            
            if (relationship != null && taxonomyEditability != null) {
                findElementMenu.setEnabled(true);
                
                RelationLink link = dimensionTaxonomy.getTaxonomySet().getRelationLinkByAnchor((short) 3, relationship.getHypercube().getElementDecl());
                if (link != null) {
                    // Removal is checked against the primary item's role. The dimension popup uses
                    // the hypercube's role instead.
                    boolean bEditable = isParentAndDescendantLinksEditable(relationship.getPrimaryItem().getXLinkRole(), link);
                    removeMenu.setEnabled(bEditable);
                }

                // Attribute editing is judged on the has-hypercube model for the primary item.
                // With no model, it is disabled.
                RelationLinkModel model = DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(relationship.getPrimaryItem(), relationship);
                if (model == null) {
                    editDimAttrMenu.setEnabled(false);
                } else {
                    boolean editable = taxonomyEditability.isEditable(model.getLinkInformation());
                    editDimAttrMenu.setEnabled(editable);
                }
                
            } else {
                // With no relationship or no editability info, all three items end up disabled.
                editDimAttrMenu.setEnabled(false);
                findElementMenu.setEnabled(false);
            }
        }
        
        /**
         * HassCubeの属性変更
         */
        protected void editDimensionAttributes() {
            // The current relationship is passed on, null included. The item is disabled by
            // updateMenus when the relationship is null.
            if (editHandler != null) {
                editHandler.editHasHypercubeDimensionAttrs(relationship);
            }
        }
        
        /**
         * HassCubeを削除
         */
        protected void removeHypercube() {
            // A null relationship is passed on as is. removeMenu is disabled in that case.
            if (editHandler != null) {
                editHandler.removeHasHypercubeRelationship(relationship);
            }
        }
       
        /**
         * HassCubeエレメントの検索 
         */
        protected void findElement() {
            // Unlike edit and remove, find checks for null itself, because it dereferences the
            // relationship.
            if (relationship == null || editHandler == null)
                return;

            editHandler.findElementDecl(relationship.getHypercube().getElementDecl());
        }
        
        /**
         * ラベル情報を更新します。
         * 
         */
        public void updateLabel() {
            if (relationship != null) {
                ElementDecl hypercubeElemDecl = relationship.getHypercube().getElementDecl();
                String label;
                // Without an EditorView, the label falls back to prefix:name.
                if (editorView != null)
                    label = editorView.getLabelString(hypercubeElemDecl);
                else
                    label = hypercubeElemDecl.getPrefix() + ":" + hypercubeElemDecl.getName();
                
                hypercubeContentLabel.setText(label);
                
                // The closed flag is shown as [closed] or [open].
                if (relationship.isClosed())
                    closedLabel.setText("[closed]");
                else
                    closedLabel.setText("[open]");
                
                // Any context element other than SCENARIO is displayed as [segment].
                if (relationship.getContextElement() == ContextElementType.SCENARIO)
                    contextElementLabel.setText("[scenario]");
                else
                    contextElementLabel.setText("[segment]");
                cardLayout.show(cardPanel, "info");
                
            } else {
                // ドロップパネルを表示
                cardLayout.show(cardPanel, "drop");
            }
        }
        
        /**
         * EditorViewオブジェクトを返します。
         * 
         * @return EditorView
         */
        public EditorView getEditorView() {
            return editorView;
        }
        
        /**
         * EditorViewを設定します。
         * 
         * @param editorView セットするEditorView
         */
        public void setEditorView(EditorView editorView) {
            // This field hides the outer editorView. The drop panel still uses the outer one.
            // Setting it does not refresh the label; it takes effect at the next updateLabel.
            this.editorView = editorView;
        }
        
    }
}
