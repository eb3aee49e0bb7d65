/*
 * Provides the taxonomy-tree navigation pane, wrapping a TaxonomyPanel and keeping it in step with
 * the editor's model events. When the tree type or link role changes, it builds the matching
 * iterator factory and publishes it through an ElementDeclIteratorFactoryModel: relation-link
 * order for link trees, schema order otherwise. Element paths picked in the tree are forwarded to
 * the parent's selection manager, and selections made elsewhere are mirrored back into the tree,
 * with the selectionEventFromSelf flag stopping the echo. The tree type and link role are saved
 * and restored as configuration. init must run after the parent editor is set, because it
 * registers the pane with that editor's managers.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.SchemaOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclIteratorFactoryModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyTreeTypeModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TaxonomyPanel;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortXLinkRolesMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * ナビゲーション（タクソノミツリー）領域に表示されるツリーペイン。
 *
 */
public class TaxonomyTreePane extends AbstractEditorPane implements
		ModelEventListener, ModelSelectionListener, TaxonomyTreeListener,
		ConfigurableComponent {

	/**
	 * ID
	 */
	public static final String ID = "inscrt.taxonomytree";

	/**
	 * Property keys used by loadProperties and saveProperties; the sort key is not read in the
	 * code shown here.
	 */
	private static final String PROP_TREE_TYPE = "treeType";
	private static final String PROP_XLINK_ROLE = "xlinkRole";
	private static final String PROP_SORT_XLINK_ROLE = "sortXLinkRole";

	private TaxonomyPanel treePanel;

	private EditorView editorView;

	/**
	 * Single shared instances that are refilled and re-dispatched each time, rather than a new
	 * model per event.
	 */
	private ElementDeclIteratorFactoryModel model;
	private ElementDeclPathModel declModel;

	/**
	 * treeCreator and relIteratorFactory serve link trees; listCreator and schemaIteratorFactory
	 * serve the schema tree. createIteratorFactory hands out one of these two factory instances.
	 */
	private RelationLinkInformationTreeCreator treeCreator;
	private RelationLinkOrderIteratorFactory relIteratorFactory;

	private ElementDeclListCreator listCreator;
	private SchemaOrderIteratorFactory schemaIteratorFactory;

	private TaxonomyTreeTypeModel treeTypeModel;

	/**
	 * True while this pane is itself driving a selection, so elementDeclPathChanged ignores the
	 * callbacks that result.
	 */
	private boolean selectionEventFromSelf;

	/**
	 * Tree type and link role captured by the last factoryChangedInternal; factoryChanged compares
	 * them with the panel to decide whether anything changed. -1 means no factory has been built
	 * yet.
	 */
	private int treeType = -1;
	private String linkbaseRole = null;

	private SortXLinkRolesMenuItemInfo sortMenuItem;

	/**
	 * 選択された要素を示すUserElement。
	 */
	private UserElement selectedUserElement;

	/**
	 * コンストラクタ。
	 */
	public TaxonomyTreePane() {
		super();

		treePanel = new TaxonomyPanel();

		model = new ElementDeclIteratorFactoryModel();
		declModel = new ElementDeclPathModel();

		treeCreator = new RelationLinkInformationTreeCreator();
		relIteratorFactory = new RelationLinkOrderIteratorFactory(treeCreator);
		// Starting value only; a TableSettingModel event replaces it with the table setting's view
		// type.
		relIteratorFactory
				.setPresentationParentViewType(4);

		listCreator = new ElementDeclListCreator();
		listCreator.setXbrlStdSchemaIgnored(true);
		schemaIteratorFactory = new SchemaOrderIteratorFactory(listCreator);

		// Paired with the removal in clean(); setTaxonomySet also removes and re-adds this
		// listener around a reload.
		treePanel.addTaxonomyTreeListener(this);

		selectionEventFromSelf = false;

		treeTypeModel = new TaxonomyTreeTypeModel();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorCore#clean()
	 */
	@Override
	public void clean() {

		treeType = -1;
		treePanel.removeTaxonomyTreeListener(this);

	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
	 */
	public Component getComponent() {
		return treePanel;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
	 */
	@Override
	public void repaint() {
		treePanel.repaint();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		return new TaxonomyTreePane();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
	 */
	public void init() {
		super.init();

		// The display name and tooltip come from message resources, so their text depends on the
		// locale.
		setDisplayName(MessageCreator.createMessage("inscrt.labelTaxonomyTree"));
		setDescription(MessageCreator
				.createMessage("inscrt.tooltipTaxonomyTreePane"));

		Editor parent = getParent();
		// Registers with the parent's managers, so getParent() must already be non-null when init
		// is called.
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);
		parent.getConfigurableComponentManager().addConfiguableComponent(
				getId(), this);

		// The panel's drag state starts off; isDraggable and setDraggable simply delegate to the
		// panel.
		setDraggable(false);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {

		// The branches below are independent, not else-if, so a single event can trigger several
		// refreshes and several factory rebuilds.
		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
			setTaxonomySet(((TaxonomySetModel) model).getTaxonomySet());
		}
		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel model2 = (EditorViewModel) model;
			editorView = model2.getEditorView();
			// The sort flag is read before the new view is applied, so the tree is rebuilt only
			// when applying the view actually flips it.
			boolean sort = treePanel.isSortXLinkRoles();
			treePanel.setEditorView(model2.getEditorView());
			if (sort != treePanel.isSortXLinkRoles()) {
				treeCreator.setSortXLinkRoles(editorView.isSortXLinkRoles());
				factoryChangedInternal();
			}
		}
		if (model.isModelTypeSupported(ElementDeclModel.TYPE) ||
				model.isModelTypeSupported(ContentModelModel.TYPE) ||
				model.isModelTypeSupported(ContentModelModificationModel.TYPE)) {
			// Element本体の変更（追加・修正・削除）があった
			// スキーマ順ツリーを更新
			treePanel.updateTree(4);
			factoryChangedInternal();
		}
		// Skips the TREE_TYPE_CHANGED event that factoryChanged dispatches with this pane as the
		// source, so the pane does not re-apply its own type.
		if (source != this
				&& model.isModelTypeSupported(TaxonomyTreeTypeModel.TYPE)) {
			TaxonomyTreeTypeModel model2 = (TaxonomyTreeTypeModel) model;
			treePanel.setTreeType(model2.getTreeType());
		}
		if (type.isEventTypeSupported(CalculationSettingModel.CALCULATION_CHECK_MODE_SELECTED)) {
			// 計算チェックモードが選択されたらツリー種別を切り替える
			treePanel.setTreeType(TaxonomyPanel.TYPE_CALCULATION_LINK);
		}
		if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
			TaxonomyUpdateModel model2 = (TaxonomyUpdateModel) model;
			if (model2.isLinkUpdated((short) 4)) {
				treePanel.setEditorView(editorView);
			}
			// When the schema and link types 1, 3 and 2 are all updated, the panel is reloaded
			// from its own current taxonomy set instead of refreshing each tree one by one.
			if (model2.isSchemaUpdated() && model2.isLinkUpdated((short) 1)
			        && model2.isLinkUpdated((short) 3) && model2.isLinkUpdated((short) 2)) {
			    // スキーマと各リンクが更新された場合はツリー全体をやり直す
			    treePanel.setTaxonomySet(treePanel.getTaxonomySet());
			}
			else {
			    // スキーマツリーを更新
                if (model2.isSchemaUpdated()) {
                    treePanel
                            .updateTree(4);
                }
                // 更新されたリンクに対応するツリーを更新
                if (model2.isLinkUpdated((short) 1)) {
                    treePanel.updateTree(1);
                }
                if (model2.isLinkUpdated((short) 3)) {
                    treePanel.updateTree(2);
                }
                if (model2.isLinkUpdated((short) 2)) {
                    treePanel.updateTree(3);
                }
			}
			// Refreshes the tree type recorded at the last rebuild, which may already have been
			// refreshed above.
			treePanel.updateTree(treeType);
			factoryChangedInternal();
		}
		if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
			short type2 = ((XLinkRoleModificationModel) model).getLinkbaseType();
			// A linkbase type of -1 carries no specific type, so nothing is refreshed in that
			// case.
			if (type2 != -1) {
				// Link codes 2 and 3 are swapped into tree codes 3 and 2, matching the update
				// branch above; any other code passes through unchanged. For example, 2 refreshes
				// tree 3 and 1 refreshes tree 1.
				treePanel.updateTree(type2 == 2 ? 3 : type2 == 3 ? 2 : type2);
				factoryChangedInternal();
			}
		}
		if (type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
				|| type.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			treePanel.updateTree(4);
			treePanel.updateTree(1);
			treePanel.updateTree(3);
			treePanel.updateTree(2);
			factoryChangedInternal();
		}
		if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
			TableSetting tableSetting = ((TableSettingModel) model).getTableSetting();
			// The preferred-label flag is pushed to both the panel and treeCreator so the
			// displayed tree and the generated iteration agree.
			treePanel.setTreatPreferredLabelAsSpecial(tableSetting.isTreatPreferredLabelAsSpecial());

			int type3 = tableSetting.getPresentationParentViewType();
			relIteratorFactory.setPresentationParentViewType(type3);

			treeCreator.setTreatPreferredLabelAsSpecial(tableSetting.isTreatPreferredLabelAsSpecial());

			factoryChangedInternal();
		}
	}

	private void setTaxonomySet(TaxonomySet taxonomySet) {
		// The listener is detached while the panel loads, so callbacks fired during the load
		// cannot rebuild a factory before both creators hold the new set. One rebuild then runs at
		// the end.
		treePanel.removeTaxonomyTreeListener(this);
		treePanel.setTaxonomySet(taxonomySet);
		treeCreator.setTaxonomySet(taxonomySet);
		listCreator.setTaxonomySet(taxonomySet);

		treePanel.addTaxonomyTreeListener(this);

		factoryChangedInternal();
	}

	private void factoryChanged() {
		// Returns early only when the recorded type is not 4 and both the type and the role match
		// the panel, using a null-safe role comparison. For example, a recorded (1, "r") against a
		// panel showing (1, "r") does nothing. A recorded type of 4 always falls through.
		if (treeType != 4
				&& treeType == treePanel.getTreeType() &&
				((linkbaseRole == null && treePanel.getXLinkRole() == null) ||
						(linkbaseRole != null && linkbaseRole.equals(treePanel.getXLinkRole())))) {
			// スキーマツリー以外で、ツリー種別とリンクロールに変化がなければ何もしない
			return;
		}
		// Announces the new tree type before rebuilding; eventOccurred ignores this event because
		// this pane is its source.
		treeTypeModel.setTreeType(treePanel.getTreeType());
		getParent().getModelEventManager().dispatchModelEvent(this,
				treeTypeModel, TaxonomyTreeTypeModel.TREE_TYPE_CHANGED);

		factoryChangedInternal();
	}

	private void factoryChangedInternal() {
		// Records the baseline that the next factoryChanged check compares against. Unlike
		// factoryChanged, this path never dispatches TREE_TYPE_CHANGED.
		treeType = treePanel.getTreeType();
		linkbaseRole = treePanel.getXLinkRole();


		IteratorFactory factory = createIteratorFactory();
		model.setIteratorFactory(factory);
		getParent().getModelEventManager().dispatchModelEvent(this, model,
				ElementDeclIteratorFactoryModel.ELEMENTDECL_ITERATOR_FACTORY_CHANGED);
	}

	private IteratorFactory createIteratorFactory() {
		// For link trees the tree type selects treeCreator's link type code. A type outside the
		// three cases leaves the previous link type in place.
		if (treePanel.getTreeType() != TaxonomyPanel.TYPE_SCHEMA) {
			switch (treePanel.getTreeType()) {
			case TaxonomyPanel.TYPE_PRESENTATION_LINK:
				treeCreator.setLinkType((short) 1);
				break;
			case TaxonomyPanel.TYPE_DEFINITION_LINK:
				treeCreator.setLinkType((short) 3);
				break;
			case TaxonomyPanel.TYPE_CALCULATION_LINK:
				treeCreator.setLinkType((short) 2);
				break;
			default:
				break;
			}
			String linkRole = treePanel.getXLinkRole();
			// The role may be null; it is passed on unchanged.
			treeCreator.setLinkRole(linkRole);

			// The factory is updated after the link type and role are set, so it reflects both.
			relIteratorFactory.update();

			return relIteratorFactory;
		}
		// The schema tree takes its filter and sorter from the panel on every rebuild.
		schemaIteratorFactory.setFilter(treePanel.getSchemaFilter());
		schemaIteratorFactory.setSorter(treePanel.getSchemaSorter());

		return schemaIteratorFactory;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#treeTypeChanged(java.lang.Object, int)
	 */
	public void treeTypeChanged(Object source, int treeType) {
		factoryChanged();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#linkRoleChanged(java.lang.Object, java.lang.String)
	 */
	public void linkRoleChanged(Object source, String xLinkRole) {
		factoryChanged();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#elementDeclSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl[])
	 */
	public void elementDeclSelectionChanged(Object source, ElementDecl[] decl) {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener#elementDeclPathChanged(java.lang.Object, java.lang.String, java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl[])
	 */
	public void elementDeclPathChanged(Object source, String xLinkRole, String preferredLabel,
			ElementDecl[] decls) {
		// Ignores callbacks caused by this pane's own selections, and any empty or null path.
		if (selectionEventFromSelf || decls == null || decls.length == 0) {
			return;
		}

		declModel.setXLinkRole(xLinkRole);
		declModel.setPreferredLabel(preferredLabel);
		declModel.setElementDeclPath(decls);

		// The flag stays raised while listeners run, so a re-entrant path change from the tree is
		// dropped.
		selectionEventFromSelf = true;
		getParent().getModelSelectionManager().fireModelSelectionChanged(this, declModel);
		selectionEventFromSelf = false;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
	 */
	public void modelSelectionChanged(Object source, Model selectionModel) {

		if (source != this &&
				selectionModel.isModelTypeSupported(UserElementModel.TYPE)) {
			UserElementModel model = (UserElementModel) selectionModel;
			// A null user element does not clear the remembered one.
			if (model.getUserElement() != null) {
				selectedUserElement = model.getUserElement();
			}
		}

		if (selectionModel.isModelTypeSupported(ElementDeclPathModel.TYPE)
				&& source != this) {
			ElementDeclPathModel elemPathModel = (ElementDeclPathModel) selectionModel;
			ElementDecl[] decls = elemPathModel.getElementDeclPath();

			// The flag is raised while the tree selects the path, so the panel's resulting
			// elementDeclPathChanged callback is not fired again.
			selectionEventFromSelf = true;
			treePanel.selectElementDeclPath(elemPathModel.getXLinkRole(), elemPathModel
					.getPreferredLabel(), decls);
			selectionEventFromSelf = false;

			showPaneIfRequired(selectionModel);
		}
		else if (selectionModel.isModelTypeSupported(ElementDeclModel.TYPE)
				&& source != this) {
			ElementDeclModel elemDeclModel = (ElementDeclModel) selectionModel;

			selectionEventFromSelf = true;
			treePanel.selectElementDecl(elemDeclModel.getElementDecl());
			selectionEventFromSelf = false;

			showPaneIfRequired(selectionModel);
		} else if (selectionModel.isModelTypeSupported(LinkModelModel.TYPE)) {
			LinkModelModel examsetModel = (LinkModelModel) selectionModel;
			LinkModel linkModel = examsetModel.getLinkModel();

			if (linkModel.getLinkInformation() != null) {
				// The user element is copied now so the deferred code compares against the
				// selection current at event time, not whatever is selected later.
				final UserElement curUserElement = selectedUserElement;	// final指定するため

				// ツリーの種別を設定
				switch (linkModel.getLink().getLinkType()) {
				case Link.LINK_TYPE_PRESENTATION:
					treePanel.setTreeType(TaxonomyPanel.TYPE_PRESENTATION_LINK);
					break;
				case Link.LINK_TYPE_CALCULATION:
					return;
				case Link.LINK_TYPE_DEFINITION:
					treePanel.setTreeType(TaxonomyPanel.TYPE_DEFINITION_LINK);
					break;
				default:
					return;
				}
				treePanel.setXLinkRole(linkModel.getLinkInformation().
						getOwnerXLinkDecl().getRole());
				// The type and role are applied directly, so the factory is rebuilt here without
				// the TREE_TYPE_CHANGED event.
				factoryChangedInternal();

				Anchor anchor;
				// For a parent link the anchor comes from the parent relation link; otherwise it
				// comes from the link itself.
				if (examsetModel.isParentLink()) {
					anchor = ((RelationLinkModel) linkModel).getParentRelationLink().getAnchor();
				} else {
					anchor = ((RelationLink) linkModel.getLink()).getAnchor();
				}

				if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
					final ElementDecl decl = (ElementDecl) anchor;
					// The deferred selection is queued on the Swing event thread only when the
					// selected perspective contains this pane.
					if (getParent().getSelectedPerspective().containsPane(TaxonomyTreePane.this)) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								selectionEventFromSelf = true;
								treePanel.selectElementDecl(decl);
								selectionEventFromSelf = false;
								// 選択中のユーザー要素が同じ要素ならユーザー要素、そうでなければ要素を選択モデルとして通知
								if (curUserElement != null &&
										curUserElement.getElementDecl() == decl) {
									UserElementModel userElementModel = new UserElementModel();
									userElementModel.setUserElement(curUserElement);
									getParent().getModelSelectionManager().
										fireModelSelectionChanged(this, userElementModel);
								} else {
									ElementDeclModel elementDeclModel =
										new ElementDeclModel(decl);
									getParent().getModelSelectionManager().
										fireModelSelectionChanged(this, elementDeclModel);
								}
								// Afterwards this pane is selected, along with the instance table
								// pane if one is registered under that id.
								setSelected(true);
								EditorPane inscrtTablePane = FrameworkUtils.getEditorPaneById(
										getParent(), "inscrt.instancetablepanel");
								if (inscrtTablePane != null) {
									inscrtTablePane.setSelected(true);
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 必要ならペインを選択状態に変更する。
	 * @param model モデル
	 */
	protected void showPaneIfRequired(Model model) {
		// Acts only on a TaxonomySetModel that requests focus while the pane is not already
		// selected; every other case leaves the selection state alone.
		if ( (model instanceof TaxonomySetModel) == false) {
			return;
		}
		if (isSelected() == true) {
			return;
		}
		TaxonomySetModel taxonomySetModel = (TaxonomySetModel) model;
		if (taxonomySetModel.isFocusRequested() == false) {
			return;
		}
		setSelected(true);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(int loadMode, ConfigProperties properties) {
		// Any exception raised while reading or applying properties is swallowed. Settings applied
		// before the failure, such as the tree type, are kept.
		try {
			// ツリーの種類
			int treeType = properties.getPropertyAsInt(PROP_TREE_TYPE);
			// The tree type is always restored; the role is restored only when loadMode is not 1
			// and the type is not 4.
			treePanel.setTreeType(treeType);
			// モードが1以外で、ツリーがスキーマツリー以外なら...
			if (loadMode != 1 &&
					treeType != 4) {
				// ロールの種類
				String xlinkRole = properties.getProperty(PROP_XLINK_ROLE);
				treePanel.setXLinkRole(xlinkRole);
			}

		} catch (Exception e) {
			;
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(int saveMode, ConfigProperties properties) {
		// ツリーの種類
		properties.setProperty(PROP_TREE_TYPE, treePanel.getTreeType());
		// ロールの種類:モードが1以外の時のみ。
		if (saveMode != 1) {
			// The role is saved whenever saveMode is not 1, even for tree type 4, whose role
			// loadProperties does not restore.
			properties.setProperty(PROP_XLINK_ROLE, treePanel.getXLinkRole());
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorPane#isDraggable()
	 */
	public boolean isDraggable() {
		return treePanel.isDraggable();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorPane#setDraggable(boolean)
	 */
	public void setDraggable(boolean draggable) {
		treePanel.setDraggable(draggable);
	}

}
