/*
 * Hosts the dimension editing panel inside the parent taxonomy editor and keeps it in step with
 * the shared taxonomy set. Events from the parent's model event, selection and command managers
 * arrive through eventOccurred, modelSelectionChanged and the command listener methods; they
 * update the taxonomy set, editability, view and root-link bookkeeping held by the
 * ExtendedDefinitionLinkOperator, then call updateDimensionalTaxonomy to rebuild the
 * DimensionalTaxonomy shown in the panel. User edits flow the other way: the panel calls the inner
 * edit handler, which asks the link operator for commands, runs them on the parent editor through
 * executeCommand, and rebuilds. init must run before any of this, because it creates the link
 * operator and modifier and registers the listeners. Pane visibility is tied to a View menu check
 * item and is saved as a configuration property.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.RelationLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.DefinitionLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.edit.DimensionTaxonomyTableEditHandler;
import com.belnonex.xml.xbrl.tool.dimension.edit.DimensionTaxonomyTableEditPanel;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.DimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.DomainMemberDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.HasHypercubeDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.HypercubeDimensionDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.edit.attr.MultipleDomainMemberDimensionAttrEditor;
import com.belnonex.xml.xbrl.tool.dimension.editlink.ExtendedDefinitionLinkOperator;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.tool.dimension.menu.ShowDimensionPaneMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionTaxonomyValidationModel;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * dimension editor pane.
 *
 */
public class EditDimensionalTaxonomyEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, CommandListener {

    /** パネルの ID */
    public static final String ID = "core.taxeditor.editdimensiontaxonomy";

    /** メニュー */
    private DefaultMenuProvider menuProvider;

    /** メインパネル */
    private JPanel mainPanel;

    /** 会計単位の階層構造編集パネル */
    private DimensionTaxonomyTableEditPanel editPanel;
    /**
     * Shown at the top instead of the edit panel when the current taxonomy set fails the
     * dimensional check in updateDimensionalTaxonomy; the constructor starts it hidden.
     */
    private JLabel unavailableLabel;

    /** タクソノミーセット */
    private TaxonomySet taxonomySet;

    /** 会計単位の階層構造 */
    private DimensionalTaxonomy dimTaxonomySet;

    /** タクソノミー編集可能範囲 */
    private TaxonomyEditability editability;

    /** エディタビュー */
    private EditorView editorView;

    /** XBRL 会計単位プロセッサ */
    private XBRLDimensionProcessor dimProc = new XBRLDimensionProcessor();

    /** 会計単位リンク編集オペレータ */
    private ExtendedDefinitionLinkOperator linkOperator;

    /** リンク編集モディファイア */
    private LinkModifier linkModifier;

    // デフォルトオプション
    protected DefaultRoleOptionModel m_defRoleOption; // ロールデフォルトオプション
    protected DefaultValueOptionModel m_defValueOption; // 値デフォルトオプション

    /**
     * Read once in init and applied through fileOptionChanged; eventOccurred deliberately does not
     * reapply later file option changes, so the operator keeps the values from init.
     */
    private FileOptionModel m_fileOption;

    /** メニューアイテム */
    private ShowDimensionPaneMenuItemInfo showDimensionPaneMenu;

    static {
        // Registers the three resource bundles with this class's loader when the class loads, so
        // message keys such as the unavailable-pane text used in the constructor resolve before
        // any instance exists.
        MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
                EditDimensionalTaxonomyEditorPane.class.getClassLoader());
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
                EditDimensionalTaxonomyEditorPane.class.getClassLoader());
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME,
                EditDimensionalTaxonomyEditorPane.class.getClassLoader());
    }

    /**
     * Builds only the Swing parts and the processor; the link operator, modifier, menus and
     * listeners need the parent editor and are created later in init.
     */
    public EditDimensionalTaxonomyEditorPane() {
        // プロセッサのエラーは無視する
        dimProc.setErrorHandler(new XBRLDimensionErrorHandler() {

            public void error(XBRLDimensionException e) {
            }

            public void fatalError(XBRLDimensionException e) {
            }

            public void message(String message) {
            }

            public void warning(XBRLDimensionException e) {
            }
        });
        // The edit handler is attached here, but the panel gets its link operator only in init, so
        // panel actions that reach the operator depend on init having run.
        editPanel = new DimensionTaxonomyTableEditPanel();
        editPanel.setEditHandler(new DimensionTaxonomyTableEditHandlerImpl());
        // The label sits in the NORTH slot and the edit panel in CENTER; updateDimensionalTaxonomy
        // toggles which of the two is visible.
        unavailableLabel = new JLabel(MessageCreator.createMessage("xbrldimensionplugin.msgEditPaneUnavailable"));
        unavailableLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(unavailableLabel, BorderLayout.NORTH);
        mainPanel.add(editPanel, BorderLayout.CENTER);
        // Starts with the edit panel shown, so an empty table is displayed until a taxonomy set
        // arrives and is checked.
        unavailableLabel.setVisible(false);
        editPanel.setVisible(true);
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#clean()
     */
    public void clean() {

    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#getId()
     */
    public String getId() {
        return ID;
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#newInstance()
     */
    public EditorCore newInstance() {
        // Returns a fresh pane with its own processor, panel and handler; no field of this
        // instance is carried over.
        return new EditDimensionalTaxonomyEditorPane();
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#repaint()
     */
    public void repaint() {

    }

    /*
     * 初期化
     */
    public void init() {
        // Order matters: the link operator must exist before the modifier that wraps it and before
        // the panel receives it, and the option appliers below call into the operator.
        setDisplayName(MessageCreator.createMessage("xbrldimension.labelDimension"));
        linkOperator = new ExtendedDefinitionLinkOperator(this);
        // The modifier shares the same operator, so XLink role edits made through it and the
        // root-link bookkeeping done in eventOccurred work on the same role maps.
        linkModifier = new RelationLinkModifier(getParent(), this, linkOperator);
        editPanel.setLinkOperator(linkOperator);

        // メニューの登録
        menuProvider = new DefaultMenuProvider();
        // ビューメニューに登録
        ViewMenuInfo miView = new ViewMenuInfo();
        menuProvider.addMenu(miView);
        // ビューメニューに [会計単位を表示]メニューを設定
        showDimensionPaneMenu = new ShowDimensionPaneMenuItemInfo();
        // The check item starts selected to match the visible state set at the end of init;
        // setVisible keeps the two in step afterwards.
        showDimensionPaneMenu.setState(true);
        showDimensionPaneMenu.setMenuExecutor(new MenuExecutor() {

            public void execute(MenuItemInfo menuItemInfo) {
                showPaneMenuSelected();
            }
        });
        miView.addChild(showDimensionPaneMenu);
        // From here the pane receives menu actions, model events, selection changes and command
        // notifications from the parent editor.
        getParent().getMenuManager().addMenuProvider(menuProvider);
        getParent().getModelEventManager().addModelEventListener(this);
        getParent().getModelSelectionManager().addModelSelectionListener(this);
        getParent().addCommandListener(this);

        // Each option model is fetched from the parent's option manager and applied to the
        // operator at once; the appliers skip a null model, leaving the operator's defaults.
        m_fileOption = (FileOptionModel) getParent().getOptionManager().getOptionModel(FileOptionModel.TYPE);
        fileOptionChanged();
        m_defRoleOption = (DefaultRoleOptionModel) getParent().getOptionManager().getOptionModel(DefaultRoleOptionModel.TYPE);
        defaultRoleOptionChanged();
        m_defValueOption = (DefaultValueOptionModel) getParent().getOptionManager().getOptionModel(DefaultValueOptionModel.TYPE);
        defaultValueOptionChanged();
        updateMenus();
        // Also sets the View menu check state through the override below.
        setVisible(true);

        // 設定項目の管理
        getParent().getConfigurableComponentManager().addConfiguableComponent(ID, new ConfigurableComponentImpl());


    }

    /** メニューをアップデートする */
    protected void updateMenus() {

    }

    /**
     * 可視状態を設定する.
     *
     * @param visible the visible
     *
     */
    public void setVisible(boolean visible) {
        // The menu item is null until init creates it, so calls made before init only change the
        // pane's own visibility.
        super.setVisible(visible);
        if (showDimensionPaneMenu != null) {
            showDimensionPaneMenu.setState(visible);
        }
    }

    /**
     * 親エディタの execCommand コマンドを利用する
     */
    private boolean executeCommand(Command command) {
        // Runs the command on the parent editor, then announces a taxonomy information change with
        // this pane as source so other views refresh. The event is dispatched whenever
        // CommandUtils returns, whether it reported true or false; if it throws, an error dialog
        // shows the message, nothing is dispatched, and false is returned. Setting the DEBUG
        // system property to any value also prints the stack trace.
        Editor parent = getParent();
        boolean executed = false;
        try {
            executed = CommandUtils.executeCommand(parent, command);
            TaxonomySetModel model = new TaxonomySetModel();
            model.setTaxonomySet(taxonomySet);
            getParent().getModelEventManager().dispatchModelEvent(this, model, TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED);
            return executed;
        } catch (Exception ex) {
            if (System.getProperty("DEBUG") != null) {
                ex.printStackTrace();
            }
            MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Wraps a single command in a sequence carrying a readable description for the command
     * history; a null command returns false without touching the editor.
     */
    private boolean executeCommandWithDescription(Command command, String description) {
        if (command == null) {
            return false;
        }
        DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, description);
        sequence.addCommand(command);
        return executeCommand(sequence);
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.swing.EditorPane#getComponent()
     */
    public Component getComponent() {
        // The returned panel holds both the unavailable label and the edit panel, so callers never
        // need to swap components.
        return mainPanel;
    }

    /**
     * レイアウトモデルを取得する.
     *
     * @return DimensionComponentCategoryLayoutModel レイアウトモデル
     *
     */
    public DimensionComponentCategoryLayoutModel getLayoutModel() {
        return editPanel.getLayoutModel();
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object,
     * com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, final Model model, ModelEventType type) {
        // Branches are tested in order and the first match wins. Taxonomy set changes from
        // validation or import are deferred to the event dispatch thread with invokeLater, so the
        // rebuild in taxonomySetChanged always runs there even when the event is fired from
        // another thread; events without a taxonomy set are ignored.
        if (type.isEventTypeSupported(DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED)) {
            final DimensionTaxonomyValidationModel tsm = (DimensionTaxonomyValidationModel) model;
                if (tsm.getTaxonomySet() != null) {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            taxonomySetChanged(tsm.getTaxonomySet());
                        }
                    });
                }
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
            final TaxonomySetModel taxonomyModel = (TaxonomySetModel) model;
            if (taxonomyModel.getTaxonomySet() != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        taxonomySetChanged(taxonomyModel.getTaxonomySet());
                    }
                });
            }
        } else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // The same editability object goes to both the operator, which checks it when building
            // commands, and the panel, which uses it for display; no rebuild is triggered.
            editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            this.linkOperator.setTaxonomyEditability(editability);
            editPanel.setTaxonomyEditability(editability);
        } else if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            // This branch is chosen by model type rather than event type, so any event carrying an
            // EditorViewModel replaces the view and refreshes the panel.
            editorView = ((EditorViewModel) model).getEditorView();
            editPanel.setEditorView(editorView);
        } else if (model.isModelTypeSupported(FileOptionModel.TYPE)) {
            // ファイルオプションの変更はここでは反映しない
        } else if (model.isModelTypeSupported(DefaultValueOptionModel.TYPE)) {
            m_defValueOption = (DefaultValueOptionModel) model;
            defaultValueOptionChanged();
        } else if (type.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) && source != this) {
            // 自分自身からの変更は無視
            defaultRoleOptionChanged();
        } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
            // 表示要素が変更された
            if(editorView != null)
                editPanel.setEditorView(editorView);
            // An element change only needs the panel redrawn with the current view, not a rebuild
            // of the dimensional taxonomy.
            return;
        } else if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
            // Keeps the operator's role map in step with role edits made elsewhere, but only for
            // the linkbase type the operator handles. An added role gets an empty root list; an
            // edited role is removed under its old name and re-added under the new one, so any
            // root links recorded for it are dropped; a removed role is dropped. Each case
            // rebuilds, and added or edited roles are then selected in the panel.
            XLinkRoleModificationModel xlinkModel = (XLinkRoleModificationModel) model;
            // linkbaseType が合わなければ無視する
            if(xlinkModel.getLinkbaseType() != linkOperator.getLinkbaseType())
                return;
            if(type.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_ADDED)){
                linkOperator.putMapXLinkRole(xlinkModel.getXLinkRole(), new ArrayList(5));
                updateDimensionalTaxonomy();
                editPanel.selectXLinkRole(xlinkModel.getXLinkRole());
            }else if(type.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)){
                linkOperator.removeMapXLinkRole(xlinkModel.getOldXLinkRole());
                linkOperator.putMapXLinkRole(xlinkModel.getXLinkRole(), new ArrayList(5));
                updateDimensionalTaxonomy();
                editPanel.selectXLinkRole(xlinkModel.getXLinkRole());
            }else if(type.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED)){
                linkOperator.removeMapXLinkRole(xlinkModel.getXLinkRole());
                updateDimensionalTaxonomy();
            }
        } else if (type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) || //
                type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED) || //
                type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED)) {
            // Records which relation links are roots of each role, so the operator knows when a
            // root link must be added, moved or removed. Only events whose linkbase type is 3 get
            // past the check below; the child link list drives every update.
            RelationLinkModificationModel relationModel = (RelationLinkModificationModel) model;
            // linkbaseType が合わなければ無視する
            if(relationModel.getLinkbaseType() != 3)
                return;

            // RootLink を登録する
            LinkList childLinks = relationModel.getChildLinks();
            // When a removal produced new roots, every child is recorded as a root of the role
            // whether or not it has a parent elsewhere; the contains check keeps each link from
            // being recorded twice.
            if(relationModel.isRootAddedByRemove()){
                // Root でなくても追加(したことにする)
                int nSize = childLinks.size();
                for(int i = 0; i < nSize; i++){
                    RelationLink linkChild = (RelationLink)childLinks.get(i);
                    if (!linkOperator.containsRootRelationLink(relationModel.getXLinkRole(), linkChild))
                        linkOperator.addRootRelationLinkImpl(relationModel.getXLinkRole(), linkChild);
                }
            } else if(relationModel.getParentLink() == null){
                // 親リンクなし
                if(type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED)){
                    // Root の追加
                    int nSize = childLinks.size();
                    // Without a parent link, an addition registers each child as a root of the
                    // role if it is not already one.
                    for(int i = 0; i < nSize; i++){
                        RelationLink linkChild = (RelationLink)childLinks.get(i);
                        if (!linkOperator.containsRootRelationLink(relationModel.getXLinkRole(), linkChild))
                            linkOperator.addRootRelationLinkImpl(relationModel.getXLinkRole(), linkChild);
                    }
                }else if(type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED)){
                    // Root の削除
                    int nSize = childLinks.size();
                    // Without a parent link, a removal unregisters each child that is currently
                    // recorded as a root.
                    for(int i = 0; i < nSize; i++){
                        RelationLink linkChild = (RelationLink)childLinks.get(i);
                        if (linkOperator.containsRootRelationLink(relationModel.getXLinkRole(), linkChild))
                            linkOperator.removeRootRelationLinkImpl(relationModel.getXLinkRole(), linkChild);
                    }
                }
            } else if((relationModel.getOldParentLink() == null) && (relationModel.getParentLink() != null)){
                // 親リンク追加
                if(relationModel.getChildLink() != null){
                    // When a parent is newly set for a single child link, only move events are
                    // processed; additions with a parent leave the root records untouched.
                    if(!type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED))
                        return;
                    // childLink に XLinkRole に対してさらに親がいれば、RootLink ではないということになる
                    LinkModelList listOwnerModel = relationModel.getChildLink().getParentModels(RelationLink.FILTER_DO_NOTHING, relationModel.getXLinkRole(), null);
                    // Looks through the child's parents in this role for one whose parent relation
                    // link is the very object now given as parent; a match means the children are
                    // no longer roots and are unregistered.
                    boolean bExistsParent = false;
                    int nSize = listOwnerModel.size();
                    for(int i = 0; i < nSize; i++){
                        RelationLinkModel parentModel = (RelationLinkModel)listOwnerModel.get(i);
                        if(parentModel.getParentRelationLink() == relationModel.getParentLink()){
                            bExistsParent = true;
                            break;
                        }
                    }
                    // 親Linkが存在する場合は、ルートリンクではなくなったということになる
                    if(bExistsParent){
                        nSize = childLinks.size();
                        for(int i = 0; i < nSize; i++){
                            RelationLink linkChild = (RelationLink)childLinks.get(i);
                            if (linkOperator.containsRootRelationLink(relationModel.getXLinkRole(), linkChild))
                                linkOperator.removeRootRelationLinkImpl(relationModel.getXLinkRole(), linkChild);
                        }
                    }
                }
            } else if((relationModel.getParentLink() == null) && (relationModel.getOldParentLink() != null)){
                // 親リンク削除
                if(relationModel.getChildLink() != null){
                    if(!type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED))
                        return;
                    // childLink に XLinkRole に対してさらに親がいれば、RootLink ではないということになる
                    LinkModelList listOwnerModel = relationModel.getChildLink().getParentModels(RelationLink.FILTER_DO_NOTHING, relationModel.getXLinkRole(), null);
                    boolean bExistsParent = false;
                    int nSize = listOwnerModel.size();
                    for(int i = 0; i < nSize; i++){
                        RelationLinkModel parentModel = (RelationLinkModel)listOwnerModel.get(i);
                        if(parentModel.getParentRelationLink() == relationModel.getOldParentLink()){
                            bExistsParent = true;
                            break;
                        }
                    }
                    // 親Linkが存在する場合は、ルートリンクではなくなったということになる
                    if(bExistsParent){
                        nSize = childLinks.size();
                        for(int i = 0; i < nSize; i++){
                            RelationLink linkChild = (RelationLink)childLinks.get(i);
                            if (linkOperator.containsRootRelationLink(relationModel.getXLinkRole(), linkChild))
                                linkOperator.removeRootRelationLinkImpl(relationModel.getXLinkRole(), linkChild);
                        }
                    }
                }
            }
        }
    }

    /**
     * タクソノミーセットの変更
     *
     * @param taxonomySet
     */
    private void taxonomySetChanged(TaxonomySet taxonomySet) {
        // Runs on the event dispatch thread because eventOccurred defers it; the operator must see
        // the new set before the rebuild, which uses it through fixMapXLinkRoles.
        this.taxonomySet = taxonomySet;
        linkOperator.setTaxonomySet(taxonomySet);
        updateDimensionalTaxonomy();
    }

    /**
     * 会計単位タクソノミーの更新
     *
     */
    private void updateDimensionalTaxonomy() {
        // While hidden, no rebuild happens; showPaneMenuSelected rebuilds when the pane is shown
        // again, so changes made while hidden are not lost from the display.
        if (!isVisible()) {
            return;
        }
        // With no taxonomy set yet, the panel keeps whatever it was showing before.
        if (taxonomySet != null) {
            // 会計単位かどうかチェック
            if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(taxonomySet)) {
                // For a set that is not dimensional, the label replaces the panel and the existing
                // dimensional model is left unchanged.
                unavailableLabel.setVisible(true);
                editPanel.setVisible(false);
                return;
            }
            unavailableLabel.setVisible(false);
            editPanel.setVisible(true);
            // 会計単位タクソノミーが構築され正常にチェックされた場合
            try {
                // The operator's role map is fixed up before the processor builds a fresh model.
                // If building throws, the exception is swallowed and the panel keeps the previous
                // model; the processor's own errors are already silenced by the handler set in the
                // constructor.
                linkOperator.fixMapXLinkRoles();
                dimTaxonomySet = dimProc.createDimensionalTaxonomy(taxonomySet);
                editPanel.setDimensionalTaxonomySet(dimTaxonomySet);
            } catch (XBRLDimensionException ex) {

            }
        }
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object,
     * com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model) {
        // Follows element selections made elsewhere, but only while visible, only for selections
        // not sent by this pane, and only when the sender asked for a forced selection.
        if (source != this && isVisible()) {
            if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
                ElementDeclModel elementDeclModel = (ElementDeclModel) model;
                if (elementDeclModel.isForceSelectEnabled()) {
                    ElementDecl elementDecl = elementDeclModel.getElementDecl();
                    if (elementDecl != null) {
                        editPanel.selectElementDecl(elementDecl);
                    }
                }
            }
        }
    }

    /**
     * 会計単位を編集する別のパネルの編集ハンドラクラス.
     */
    private class DimensionTaxonomyTableEditHandlerImpl implements DimensionTaxonomyTableEditHandler {

        private Map dimensionAttrEditorMap = new HashMap();
        /**
         * One editor instance per relationship kind is reused for every dialog opened from this
         * handler; editDimensionAttrs reinitializes it each time.
         */
        private DimensionAttrEditor hasHypercubeEditor = new HasHypercubeDimensionAttrEditor();
        private DimensionAttrEditor hypercubeDimensionEditor = new HypercubeDimensionDimensionAttrEditor();
        private DimensionAttrEditor domainMemberEditor = new DomainMemberDimensionAttrEditor();

        public DimensionTaxonomyTableEditHandlerImpl() {
            dimensionAttrEditorMap.put("http://xbrl.org/int/dim/arcrole/all", hasHypercubeEditor);
            dimensionAttrEditorMap.put("http://xbrl.org/int/dim/arcrole/notAll", hasHypercubeEditor);
            dimensionAttrEditorMap.put("http://xbrl.org/int/dim/arcrole/hypercube-dimension", hypercubeDimensionEditor);
            dimensionAttrEditorMap.put("http://xbrl.org/int/dim/arcrole/dimension-domain", domainMemberEditor);
            dimensionAttrEditorMap.put("http://xbrl.org/int/dim/arcrole/domain-member", domainMemberEditor);
        }

        /*
         * (non Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.tool.dimension.tree.DimensionTaxonomyTableEditHandler#findElementDecl(com.belnonex.xml.xbrl
         * .xwand.taxonomy.ElementDecl)
         */
        public void findElementDecl(ElementDecl decl) {
            // Publishes the element as the current selection so other views can select it; a null
            // element is ignored.
            if (decl == null) {
                return;
            }
            ElementDeclModel model = new ElementDeclModel(decl);
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
        }

        /*
         * (non Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.tool.dimension.tree.DimensionTaxonomyTableEditHandler#addRootPrimaryItem(java.lang.String
         * , com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
         */
        public void addRootPrimaryItem(String xLinkRole, ElementDecl decl) {
            // アンカ用にRootLinkを追加する
            Command command = linkOperator.addRootRelationLink(xLinkRole, decl, null, null);
            // The operator builds a root link for the element with no parent or sibling; the
            // rebuild runs only if the command was executed.
            if (executeCommandWithDescription(command, MessageCreator.createMessage("xbrldimensionplugin.comAddRootPrimaryItem"))) {
                updateDimensionalTaxonomy();
            }
        }

        /**
         * ハイパーキューブとの関係が追加されたとき.
         *
         * @param information
         *     編集情報
         */
        public void hypercubeAdded(TaxonomyEditInformation information) {
            // createCommand returns null only after it has shown an error dialog, so nothing more
            // is reported here; otherwise the command runs and the panel rebuilds whatever
            // executeCommand returned.
            Command command = createCommand(information, MessageCreator
                    .createMessage("xbrldimensionplugin.comAddHypercubeRelationship"));
            if (command == null) {
                return;
            }
            executeCommand(command);
            updateDimensionalTaxonomy();
        }

        /**
         * Same flow as hypercubeAdded, with a different history description.
         */
        public void dimensionItemAdded(TaxonomyEditInformation information) {
            Command command = createCommand(information, MessageCreator
                    .createMessage("xbrldimensionplugin.comAddDimensionItemRelationship"));
            if (command == null) {
                return;
            }
            executeCommand(command);
            updateDimensionalTaxonomy();
        }

        public void domainMemberAdded(TaxonomyEditInformation information, final ElementDecl dimDecl, final ElementDecl parentDecl,
                final ElementDecl[] childDecls) {
            // A null dimension means the relationship is between primary items, which only changes
            // the description used for the command history.
            String description;
            if (dimDecl == null) {
                description = MessageCreator.createMessage("xbrldimensionplugin.comAddPrimaryItemRelationship");
            } else {
                description = MessageCreator.createMessage("xbrldimensionplugin.comAddDomainMemberRelationship");
            }
            Command command = createCommand(information, description);
            if (command == null) {
                return;
            }
            boolean executed = executeCommand(command);
            if (executed) {
                updateDimensionalTaxonomy();
                // Selection of the new members is posted to a later turn of the event queue so it
                // is applied after the panel has received the rebuilt model.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        editPanel.selectDomainMembers(dimDecl, parentDecl, childDecls);
                    }
                });
            }
        }

        public boolean addXLinkRole() {
            try {
                // Delegates the whole dialog and command to the modifier; this method does not
                // rebuild, since eventOccurred rebuilds when a role-added event for this linkbase
                // type arrives. Exceptions become an error dialog and false.
                boolean bDone = linkModifier.addXLinkRole();
                if (!bDone) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                if (System.getProperty("DEBUG") != null) {
                    ex.printStackTrace();
                }
                MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        public boolean editXLinkRole(String xLinkRole) {
            try {
                // The modifier edits roles given as tree nodes, so the role string is wrapped in a
                // node with its other fields left null.
                boolean bDone = linkModifier.editXLinkRole(new DefinitionLinkRoleTreeNode(xLinkRole, null, null));
                if (!bDone) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                if (System.getProperty("DEBUG") != null) {
                    ex.printStackTrace();
                }
                MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        public boolean removeXLinkRole(String xLinkRole) {
            try {
                // The operator builds the removal command for the whole role; the panel rebuilds
                // only after a successful run, and any exception becomes an error dialog with
                // false returned.
                Command command = linkOperator.removeXLinkRole(xLinkRole);
                boolean executed = executeCommand(command);
                if (executed) {
                    updateDimensionalTaxonomy();
                }
                return executed;
            } catch (Exception ex) {
                if (System.getProperty("DEBUG") != null) {
                    ex.printStackTrace();
                }
                MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        public boolean editHasHypercubeDimensionAttrs(HasHypercubeRelationship relationship) {
            // The relation link model for the relationship is looked up from its primary item; a
            // missing model makes editDimensionAttrs return false without a dialog.
            return editDimensionAttrs(
                    DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(relationship.getPrimaryItem(), relationship), hasHypercubeEditor);
        }

        /**
         * 実際の属性の編集を行う.
         *
         * @param model
         *            対象となる関係
         * @param editor
         *            属性を編集するコンポーネント
         * @return true 編集の結果、<CODE>model</CODE> に編集対象の関係に対する属性の変更が反映される場合.
         *
         */
        private boolean editDimensionAttrs(RelationLinkModel model, DimensionAttrEditor editor) {
            // No dialog is shown for a missing model or for an arc outside the editable range;
            // both return false.
            if (model == null) {
                return false;
            }
            Arc arc = model.getLinkInformation().getArc();
            if (!linkOperator.getTaxonomyEditability().isEditable(arc)) {
                return false;
            }
            UserAttrList userAttrs = arc.getUserAttrs();

            // The editor is loaded with the arc's current user attributes and works in single-edit
            // mode.
            editor.initializeComponent(userAttrs, model, false, // 一括編集モードなし
                    linkOperator.getTaxonomySet(), editorView);
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(), MessageCreator
                    .createMessage("xbrldimension.menuEditDimensionAttr"), editor.getEditComponent(), editor.getFormValidator());
            dialog.pack();
            // 横幅を拡大
            if (dialog.getWidth() < 400) {
                dialog.setSize(400, dialog.getHeight());
            }
            SwingUtils.centeringComponent(dialog);
            // isAccepted is read only after show returns, and the finally block below disposes the
            // dialog on every return path, including exceptions.
            dialog.show();
            try {
                if (!dialog.isAccepted()) {
                    return false;
                }
                // A cancelled dialog or a null command from the editor returns false without any
                // change to the taxonomy.
                Command command = editor.createCommand(EditDimensionalTaxonomyEditorPane.this, userAttrs);
                if (command == null) {
                    return false;
                }
                // Before the command runs, the first target schema gets the xbrldt prefix for the
                // dimension namespace, but only if it has no prefix for it yet; this happens even
                // if the command then fails.
                XMLSchema schema = editability.getFirstTargetSchema();
                if (schema.getNamespacePrefix("http://xbrl.org/2005/xbrldt") == null) {
                    schema.putNamespacePrefix("http://xbrl.org/2005/xbrldt", "xbrldt");
                }
                boolean executed = executeCommand(command);
                if (executed) {
                    updateDimensionalTaxonomy();
                }
                return executed;
            } finally {
                dialog.dispose();
            }
        }

        public boolean removeHasHypercubeRelationship(HasHypercubeRelationship relationship) {
            // The removal targets just this one link model, located by the role of its owner XLink
            // and its parent relation link, and is wrapped with a history description; the rebuild
            // runs only on success.
            RelationLinkModel model = DimensionalTaxonomyUtils.getHasHypercubeRelationLinkModel(relationship.getPrimaryItem(), relationship);
            if (model == null) {
                return false;
            }
            LinkInformation linkInformation = model.getLinkInformation();
            LinkModelListImpl linkModels = new LinkModelListImpl();
            linkModels.add(model);
            Command command = linkOperator.removeAllRelationLinks(linkInformation.getOwnerXLinkDecl().getRole(), model
                    .getParentRelationLink(), linkModels, new OperationStatus(true, true), false);
            boolean executed = executeCommandWithDescription(command, MessageCreator
                    .createMessage("xbrldimensionplugin.comRemoveHypercubeRelationship"));
            if (executed) {
                updateDimensionalTaxonomy();
            }
            return executed;
        }

        /**
         * Builds one sequence: first removing all relation links below the element's link in the
         * member's role, then removing its root link only when the element has no parent relation
         * models in that role. Commands that come back null are left out, so the sequence may run
         * empty.
         */
        public boolean removeRootPrimaryItem(DomainMember member) {
            // 指定したベースアイテムを設定するRootLink、Linkをすべて削除する
            DefaultSequenceCommand command = new DefaultSequenceCommand(EditDimensionalTaxonomyEditorPane.this, MessageCreator
                    .createMessage("xbrldimensionplugin.comRemoveRootPrimaryItem"));
            Command linkCommand = linkOperator.removeAllRelationLinks(member.getXLinkRole(), //
                    taxonomySet.getRelationLinkByAnchor((short) 3, member.getElementDecl()), //
                    null, new OperationStatus(true, true), false);
            if (linkCommand != null) {
                command.addCommand(linkCommand);
            }
            // Zero parents means the element is only a root in this role, so its root link can be
            // removed as well.
            if (member.getElementDecl().getParentRelationLinkModels((short) 3, RelationLink.FILTER_DO_NOTHING, member.getXLinkRole(), null).size() == 0) {
                Command rootLinkCommand = linkOperator.removeRootRelationLink(member.getXLinkRole(),
                        taxonomySet.getRelationLinkByAnchor((short) 3, member.getElementDecl()));
                if (rootLinkCommand != null) {
                    command.addCommand(rootLinkCommand);
                }
            }
            // Unlike the single-relationship removals, this sequence is executed even when it
            // holds no commands.
            boolean executed = executeCommand(command);
            if (executed) {
                updateDimensionalTaxonomy();
            }
            return executed;
        }

        public boolean editHypercubeDimensionDimensionAttrs(HypercubeDimensionRelationship relationship) {
            // Looks the model up from the hypercube side of the relationship and opens the
            // hypercube-dimension attribute dialog for it.
            return editDimensionAttrs(DimensionalTaxonomyUtils.getHypercubeDimensioneRelationLinkModel(relationship.getHypercube(),
                    relationship), hypercubeDimensionEditor);
        }

        public boolean removeHypercubeDimensionRelationship(HypercubeDimensionRelationship relationship) {
            // Same single-link removal as removeHasHypercubeRelationship, located from the
            // hypercube side with a dimension-item description.
            RelationLinkModel model = DimensionalTaxonomyUtils.getHypercubeDimensioneRelationLinkModel(relationship.getHypercube(),
                    relationship);
            if (model == null) {
                return false;
            }
            LinkInformation linkInformation = model.getLinkInformation();
            LinkModelListImpl linkModels = new LinkModelListImpl();
            linkModels.add(model);
            Command command = linkOperator.removeAllRelationLinks(linkInformation.getOwnerXLinkDecl().getRole(), model
                    .getParentRelationLink(), linkModels, new OperationStatus(true, true), false);
            boolean executed = executeCommandWithDescription(command, MessageCreator
                    .createMessage("xbrldimensionplugin.comRemoveDimensionItemRelationship"));
            if (executed) {
                updateDimensionalTaxonomy();
            }
            return executed;
        }

        public boolean editDimensionDomainDimensionAttrs(DimensionDomainRelationship relationship) {
            // Dimension-domain relationships share the domain-member editor with domain-member
            // relationships.
            return editDimensionAttrs(DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(relationship
                    .getExplicitDimensionItem(), relationship), domainMemberEditor);
        }

        /**
         * Collects the user attributes of every editable arc in the list, keeping list order. The
         * first model found, editable or not, becomes the editor's context model, while the editor
         * is seeded with the first editable arc's attributes. For three entries where the second
         * has no model and the third is not editable, both come from the first, and the command
         * receives one attribute list.
         */
        public boolean editMultipleDomainMemberDimensionAttrs(List list) {
            RelationLinkModel model = null;
            List userAttrsList = new ArrayList(list.size());
            for (int i = 0, n = list.size(); i < n; i++) {
                Object obj = list.get(i);
                RelationLinkModel tempModel = null;
                if (obj instanceof DimensionDomainRelationship) {
                    DimensionDomainRelationship relationship = (DimensionDomainRelationship) obj;
                    tempModel = DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(relationship.getExplicitDimensionItem(),
                            relationship);
                } else if (obj instanceof DomainMember) {
                    DomainMember member = (DomainMember) obj;
                    tempModel = DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member);
                }
                if (tempModel != null) {
                    if (model == null) {
                        model = tempModel;
                    }
                    Arc arc = tempModel.getLinkInformation().getArc();
                    if (linkOperator.getTaxonomyEditability().isEditable(arc)) {
                        userAttrsList.add(arc.getUserAttrs());
                    }
                }
            }
            // With no editable arc among the entries, no dialog is shown and false is returned.
            if (userAttrsList.isEmpty()) {
                return false;
            }
            MultipleDomainMemberDimensionAttrEditor editor = new MultipleDomainMemberDimensionAttrEditor();
            // Built fresh for each call in single-edit mode, unlike the shared editors; it is
            // seeded with the first collected list only.
            editor.initializeComponent((UserAttrList) userAttrsList.get(0), model, false, linkOperator.getTaxonomySet(), editorView);

            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(), MessageCreator
                    .createMessage("xbrldimension.menuEditDimensionAttr"), editor.getEditComponent(), editor.getFormValidator());
            dialog.pack();
            // 横幅を拡大
            if (dialog.getWidth() < 400) {
                dialog.setSize(400, dialog.getHeight());
            }
            SwingUtils.centeringComponent(dialog);
            dialog.show();
            try {
                if (!dialog.isAccepted()) {
                    return false;
                }
                // The command is given every collected attribute list as an array, in list order.
                Command command = editor.createCommand(EditDimensionalTaxonomyEditorPane.this, (UserAttrList[]) userAttrsList
                        .toArray(new UserAttrList[userAttrsList.size()]));
                if (command == null) {
                    return false;
                }
                // As in editDimensionAttrs, the xbrldt prefix is added to the first target schema
                // only when missing, before the command runs.
                XMLSchema schema = editability.getFirstTargetSchema();
                if (schema.getNamespacePrefix("http://xbrl.org/2005/xbrldt") == null) {
                    schema.putNamespacePrefix("http://xbrl.org/2005/xbrldt", "xbrldt");
                }
                boolean executed = executeCommand(command);
                if (executed) {
                    updateDimensionalTaxonomy();
                }
                return executed;
            } finally {
                dialog.dispose();
            }
        }

        public boolean editDomainMemberDimensionAttrs(DomainMember member) {
            return editDimensionAttrs(DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member),
                    domainMemberEditor);
        }

        /**
         * Builds one sequence that removes the link for each entry; entries of other types and
         * entries whose model cannot be found are skipped. A null dimension item only picks the
         * primary-item description.
         */
        public boolean removeDomainMembers(ExplicitDimensionItem item, List list) {
            String description;
            if (item != null) {
                description = MessageCreator.createMessage("xbrldimensionplugin.comRemoveDomainMemberRelationship");
            } else {
                description = MessageCreator.createMessage("xbrldimensionplugin.comRemovePrimaryItemRelationship");
            }
            DefaultSequenceCommand command = new DefaultSequenceCommand(EditDimensionalTaxonomyEditorPane.this, description);
            for (int i = 0, n = list.size(); i < n; i++) {
                Object obj = list.get(i);
                if (obj instanceof DimensionDomainRelationship) {
                    DimensionDomainRelationship relationship = (DimensionDomainRelationship) obj;
                    RelationLinkModel model = DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(relationship
                            .getExplicitDimensionItem(), relationship);
                    if (model != null) {
                        LinkInformation linkInformation = model.getLinkInformation();
                        LinkModelListImpl linkModels = new LinkModelListImpl();
                        linkModels.add(model);
                        command.addCommand(linkOperator.removeAllRelationLinks(linkInformation.getOwnerXLinkDecl().getRole(), model
                                .getParentRelationLink(), linkModels, new OperationStatus(true, true), false));
                    }
                } else if (obj instanceof DomainMember) {
                    DomainMember member = (DomainMember) obj;
                    RelationLinkModel model = DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member);
                    if (model != null) {
                        LinkInformation linkInformation = model.getLinkInformation();
                        LinkModelListImpl linkModels = new LinkModelListImpl();
                        linkModels.add(model);
                        command.addCommand(linkOperator.removeAllRelationLinks(linkInformation.getOwnerXLinkDecl().getRole(), model
                                .getParentRelationLink(), linkModels, new OperationStatus(true, true), false));
                    }
                }
            }
            // The sequence runs even when no entry produced a command; the rebuild follows only
            // when execution is reported.
            boolean executed = executeCommand(command);
            if (executed) {
                updateDimensionalTaxonomy();
            }
            return executed;
        }

        public boolean changeDefaultMember(TaxonomyEditInformation information) {
            // 設定か解除の判断
            boolean bSet = true;
            // bSet stays true unless some manipulation has type 1; the first such one stops the
            // scan and picks the other description.
            for (int i = 0, n = information.getRelationLinkManipulationCount(); i < n; i++) {
                if (information.getRelationLinkManipulation(i).getManipulationType() == 1) {
                    bSet = false;
                    break;
                }
            }
            Command command = createCommand(information, (bSet ? MessageCreator.createMessage("xbrldimensionplugin.menuUnsetAsDefaultMember")
                    : MessageCreator.createMessage("xbrldimensionplugin.menuSetAsDefaultMember")));
            if (command == null) {
                return false;
            }
            // The command is run and the panel rebuilt without checking the execution result, and
            // true is returned once a command was built.
            executeCommand(command);
            updateDimensionalTaxonomy();
            return true;
        }

        /**
         * Turns each manipulation into link commands in one sequence. Type 1 first hands the
         * manipulation to the operator and resolves parent, child and next sibling links, creating
         * missing ones; type 2 removes the recorded link; other types add nothing. Only the first
         * manipulation gets OperationStatus(true, true), later ones (false, false). Any exception
         * shows an error dialog and returns null, so no partial sequence is ever returned.
         */
        private Command createCommand(TaxonomyEditInformation information, String description) {
            try {
                DefaultSequenceCommand command = new DefaultSequenceCommand(EditDimensionalTaxonomyEditorPane.this, description);
                for (int i = 0, n = information.getRelationLinkManipulationCount(); i < n; i++) {
                    RelationLinkManipulationInformation manipulationInformation = information.getRelationLinkManipulation(i);
                    if (manipulationInformation.getManipulationType() == 1) {
                        // Set before the commands below are built, so the operator can consult it
                        // while building them.
                        linkOperator.setManipulationInfomation(manipulationInformation);
                        RelationLink parentLink = getRelationLink(manipulationInformation.getLinkType(), manipulationInformation
                                .getParentElementDecl());
                        // When the parent element has no link in the role yet, a root link for it
                        // is added first, so the child has something to attach to.
                        if (linkOperator.getRelationLinkByAnchor(manipulationInformation.getXLinkRole(), manipulationInformation
                                .getParentElementDecl(), true) == null) {
                            // RootLinkが存在しない場合は追加
                            command.addCommand(linkOperator.addRootRelationLink(manipulationInformation.getXLinkRole(), parentLink, null,
                                    null));
                        }
                        RelationLink childLink = getRelationLink(manipulationInformation.getLinkType(), manipulationInformation
                                .getChildElementDecl());
                        RelationLink nextSiblingLink = getRelationLink(manipulationInformation.getLinkType(), //
                                manipulationInformation.getNextSiblingChildDecl());
                        // A child that is already a root of the role is moved under the parent
                        // instead of being linked again; for any other child a new relation link
                        // is added before the next sibling.
                        if (linkOperator.getRootRelationLinkByAnchor(manipulationInformation.getXLinkRole(), manipulationInformation
                                .getChildElementDecl()) != null) {
                            // さらに移動対象がRootLinkの場合
                            Command moveCommand = linkOperator.moveRootRelationLink(manipulationInformation.getXLinkRole(), childLink,
                                    manipulationInformation.getXLinkRole(), parentLink, nextSiblingLink, new OperationStatus(i == 0,
                                            i == 0), (short) 2);
                            if (moveCommand != null) {
                                command.addCommand(moveCommand);
                            }
                        } else {
                            Command addLinkCommand = linkOperator.addRelationLink(manipulationInformation.getXLinkRole(), parentLink,
                                    childLink, null, nextSiblingLink, new OperationStatus(i == 0, i == 0));
                            if (addLinkCommand != null) {
                                command.addCommand(addLinkCommand);
                            }
                        }
                    } else if (manipulationInformation.getManipulationType() == 2) {
                        // The removal is located by the model's owner role, parent and child links
                        // and link information.
                        RelationLinkModel model = manipulationInformation.getRelationLinkModel();
                        command.addCommand(linkOperator.removeRelationLink(model.getLinkInformation().getOwnerXLinkDecl().getRole(), model
                                .getParentRelationLink(), model.getChildRelationLink(), model.getLinkInformation(),
                                new OperationStatus(i == 0, i == 0), false));
                    }
                }
                return command;
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        /**
         * RelationLinkを取得(なければ作成)する
         *
         */
        protected RelationLink getRelationLink(short type, ElementDecl anchor) {
            // Returns null for a null anchor; otherwise the link is looked up in the anchor's own
            // taxonomy set and created there when absent, so callers get a link for every non-null
            // anchor.
            if (anchor == null) {
                return null;
            }
            TaxonomySet taxonomySet = anchor.getOwnerXMLSchema().getOwnerTaxonomySet();
            RelationLink link = taxonomySet.getRelationLinkByAnchor(type, anchor);
            if (link == null) {
                link = taxonomySet.createRelationLink(type, anchor);
            }
            return link;
        }
    }

    /**
     * 会計単位編集パネルの存在を表示するメニューがクリックされたときに呼ばれる
     *
     */
    private void showPaneMenuSelected() {
        // The check item has already changed state when this runs. Unchecked hides the pane;
        // checked while hidden shows it and rebuilds, since rebuilds are skipped while hidden;
        // checked while visible does nothing.
        if (!showDimensionPaneMenu.getState()) {
            setVisible(false);
        } else if (!isVisible()) {
            setVisible(true);
            updateDimensionalTaxonomy();
        }
    }

    /** プロパティの値を読み込み保存する設定項目の操作を提供するクラス */
    private class ConfigurableComponentImpl implements ConfigurableComponent {

        /**
         * Key under which the check state is saved and read back.
         */
        private static final String PROP_PANE_VISIBLE = "dimensionPageVisible";

        public void loadProperties(int version, ConfigProperties properties) {
            // バージョンによらず同じ読み込み
            boolean visible = !"false".equals(properties.getProperty(PROP_PANE_VISIBLE));
            showDimensionPaneMenu.setState(visible);
            // Applies the loaded state as if the menu item had been clicked, including the rebuild
            // when the pane becomes visible.
            showPaneMenuSelected();
        }

        public void saveProperties(int version, ConfigProperties properties) {
            // Saves the check item's state, which setVisible keeps equal to the pane's visibility.
            properties.setProperty(PROP_PANE_VISIBLE, showDimensionPaneMenu.getState());
        }

    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.command.CommandListener#commandExecuted(com.belnonex.xml.xbrl.framework
     * .common.command.Command)
     */
    public void commandExecuted(Command command) {
        // Commands built by this pane are skipped because the handler methods already rebuild
        // after running them; undo and redo below do not skip them.
        if (command.getSource() != this) { // このパネルからのイベントは処理する必要なし
            if (needToUpdateDimensionalTaxonomy(command)) {
                updateDimensionalTaxonomy();
            } else if (needToRepaint(command)) {
                if (editorView != null) {
                    editPanel.setEditorView(editorView);
                }
            }
        }
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.command.CommandListener#commandRedone(com.belnonex.xml.xbrl.framework.
     * common.command.Command)
     */
    public void commandRedone(Command command) {
        // Redo is handled exactly like undo: the affected model decides between rebuild and
        // redraw.
        commandUndone(command);
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.command.CommandListener#commandUndone(com.belnonex.xml.xbrl.framework
     * .common.command.Command)
     */
    public void commandUndone(Command command) {
        // A rebuild takes precedence; the cheaper redraw with the current view is used only when
        // no rebuild is needed.
        if (needToUpdateDimensionalTaxonomy(command)) {
            updateDimensionalTaxonomy();
        } else if (needToRepaint(command)) {
            if (editorView != null) {
                editPanel.setEditorView(editorView);
            }
        }
    }

    /** ロールデフォルトオプションが変更されたとき */
    private void defaultRoleOptionChanged() {
        // Skipped while the option model is null, leaving the operator's current setting.
        if (m_defRoleOption != null) {
            linkOperator.setDefaultRoleOptionModel(m_defRoleOption);
        }
    }

    /** 値デフォルトオプションが変更されたとき */
    private void defaultValueOptionChanged() {
        // The same model serves both as the operator's default value resolver and as its option
        // model.
        if (m_defValueOption != null) {
            linkOperator.setDefaultValueResolver(m_defValueOption);
            linkOperator.setDefaultValueOptionModel(m_defValueOption);
        }
    }

    /**
     * ファイルオプションが変更されたとき
     *
     */
    private void fileOptionChanged() {
        // Copies the three file layout flags to the operator; a null option model leaves them as
        // they are.
        if (m_fileOption != null) {
            linkOperator.setDivLbByLang(m_fileOption.isDivLbByLang());
            linkOperator.setDefLangToDefLb(m_fileOption.isDefLangToDefLb());
            linkOperator.setReuseArc(m_fileOption.isReuseArc());
        }
    }

    /**
     * 会計単位が影響を受けるコマンドかどうかを判定する
     *
     * @param command
     *            コマンド
     * @return true 更新が必要な場合
     *
     */
    private boolean needToUpdateDimensionalTaxonomy(Command command) {
        // Decides from the command's own model first, then from each child of a sequence,
        // recursing to any depth. For example a sequence whose second child carries a LinkModel
        // with link type 3 returns true even though the sequence itself has no model.
        Model model = command.getModel();

        // 影響のあるモデル自体が指定されている場合で、かつ会計単位リンクベースのモデルなら更新が必要
        if (model != null) {
            if (model.isModelTypeSupported(LinkModel.TYPE)) {
                LinkModel linkModel = (LinkModel) model;
                // Link type 3 is the only link type that triggers a rebuild in this branch.
                if (linkModel.getLinkType() == 3) {
                    return true;
                }
            } else if (model.isModelTypeSupported(LinkInformationModel.TYPE)) {
                LinkInformationModel linkInfoModel = (LinkInformationModel) model;
                LinkInformation linkInformation = linkInfoModel.getLinkInformation();
                // When the current link information is null, the old one is used so that commands
                // whose model only holds the old information are still classified.
                if (linkInformation == null) {
                    linkInformation = linkInfoModel.getLinkInformationOld();
                }
                if (linkInformation != null) {
                    // With an owner link its type decides; without one, the link type from the
                    // model's LinkModel is used instead.
                    Link link = linkInformation.getOwnerLink();
                    if (link != null) {
                        if (link.getLinkType() == Link.LINK_TYPE_DEFINITION) {
                            return true;
                        }
                    } else {
                        LinkModel linkModel = linkInfoModel.getLinkModel();
                        if (linkModel != null && linkModel.getLinkType() == 3) {
                            return true;
                        }
                    }
                }
            } else if (model.isModelTypeSupported(LinkModificationModel.TYPE)) {
                LinkModificationModel linkModificationModel = (LinkModificationModel) model;
                if (linkModificationModel.getLinkbaseType() == 3) {
                    return true;
                }
            } else if (model.isModelTypeSupported(RoleTypeModel.TYPE)) {
                RoleType roleType = ((RoleTypeModel) model).getRoleType();
                // A role type counts when it can be used on a definitionLink element, since such
                // roles appear in this pane's role list.
                if (roleType != null && (roleType.getUsedOnByExpandedName("{http://www.xbrl.org/2003/linkbase}definitionLink") != null)) {
                    return true;
                }
            } else if (model.isModelTypeSupported(ArcUserAttrModel.TYPE)) {
                ArcModel arcModel = ((ArcUserAttrModel) model).getArcModel();
                if (arcModel != null) {
                    Arc arc = arcModel.getArc();
                    // Only edits to the user attributes of arcs with arc type 3 require a rebuild.
                    if (arc != null && arc.getArcType() == 3) {
                        return true;
                    }
                }
            }
        }

        // 再帰的に SequenceCommand のコマンドを見る
        if (command instanceof SequenceCommand) {
            // Any child that needs a rebuild makes the whole sequence need one; the scan stops at
            // the first such child.
            SequenceCommand sequence = (SequenceCommand) command;
            int count = sequence.getCommandCount();
            for (int i = 0; i < count; i++) {
                if (needToUpdateDimensionalTaxonomy(sequence.getCommand(i))) {
                    return true;
                }
            }
        }

        // それ以外のコマンド
        return false;
    }

    /**
     * 再描画が必要なコマンドかどうかを判定する
     * @param command
     * @return true 再描画が必要な場合
     */
    private boolean needToRepaint(Command command) {
        // Mirrors needToUpdateDimensionalTaxonomy, but with link type 4 and label links, for
        // changes that only alter how elements are displayed; callers consult it only after the
        // rebuild check has failed.
        Model model = command.getModel();

        if(model != null) {
            if(model.isModelTypeSupported(LinkModel.TYPE)) {
                if(((LinkModel)model).getLinkType() == 4)
                    return true;
            } else if(model.isModelTypeSupported(LinkInformationModel.TYPE)) {
                LinkInformationModel linkInfoModel = (LinkInformationModel)model;
                LinkInformation linkInformation = linkInfoModel.getLinkInformation();
                if(linkInformation == null) {
                    linkInformation = linkInfoModel.getLinkInformationOld();
                }
                if(linkInformation != null) {
                    Link link = linkInformation.getOwnerLink();
                    if(link != null) {
                        if(link.getLinkType() == Link.LINK_TYPE_LABEL)
                            return true;
                    } else {
                        LinkModel linkModel = linkInfoModel.getLinkModel();
                        if(linkModel != null && (linkModel.getLinkType() == 4))
                            return true;
                    }
                }
            } else if(model.isModelTypeSupported(LinkModificationModel.TYPE)) {
                LinkModificationModel linkModificationModel = (LinkModificationModel)model;
                if(linkModificationModel.getLinkbaseType() == 4)
                    return true;
            }
        }

        // 再帰的に SequenceCommand のコマンドを見る
        if(command instanceof SequenceCommand) {
            // Any child needing a redraw makes the whole sequence need one; the scan stops at the
            // first match.
            SequenceCommand sequence = (SequenceCommand)command;
            int count = sequence.getCommandCount();
            for(int i = 0; i < count; i++) {
                if(needToRepaint(sequence.getCommand(i)))
                    return true;
            }
        }

        return false;
    }

}
