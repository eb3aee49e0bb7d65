/*
 * Shows one selected schema component (an element declaration, a global attribute declaration, a
 * global derived type, a group or an attribute group) as a three-tab property form for basic
 * attributes, other user attributes and documentation, and turns edits into commands. Selections
 * arrive through modelSelectionChanged; while the pane is hidden they wait in pendingModels and
 * are applied when the component is shown. Edits come back through the panel listener callbacks,
 * which compare panel values with the model object, build commands and run them through
 * executeCommand on the parent editor. Model events from the parent re-render the current
 * selection. The cached currentSchema and elementKind decide when the sub-group and type candidate
 * lists are rebuilt.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.DocumentationListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAbstractEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementBalanceEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNillableEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementPeriodTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementSubGroupEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationTextEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeBaseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.GroupDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModels;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * 要素宣言プロパティ編集ペインです。<br><br>
 * <b>サポートするモデル：</b><br>
 * <ul>
 *   <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel}</li>
 *   <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclUserAttrModel}</li>
 *   <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel}</li>
 *   <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel}</li>
 *   <li>{@link com.belnonex.xml.xbrl.swing.xwand.EditorView}</li>
 *   <li>{@link com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability}</li>
 *   <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel}</li>
 * </ul><br>
 * <b>変更可能なモデル：</b><br>
 * <ul>
 *   <li>{@link com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel}</li>
 * </ul>
 */
public class ElementDeclEditorPane 
	extends AbstractEditorPane
	implements ModelEventListener, ModelSelectionListener,
		ElementDeclListener, UserAttrListener, XSDocumentationListener
{

	/**
	 * 拡張ID（プロパティテーブルペイン）です。
	 */
	public static final String ID = "pane.elementdecl.edit";
	
	
	static {
		// Runs once when the class loads, so the resource keys used by every
		// MessageCreator.createMessage call in this class (titles, tab names, command
		// descriptions) resolve before init runs.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	
	/** UIルートペインです。*/
	private JTabbedPane tabbedPane;
	
	/** 要素宣言編集UIペインです。*/
	private ElementDeclEditPanel elementDeclPanel;
	
	/** ユーザ属性UIペインです。*/
	private UserAttrListEditPanel userAttrPanel;
	
	/** XMLスキーマドキュメントUIペインです。*/
	private DocumentationListEditPanel documentationPanel;
	
	/** 現在選択されているコンテントモデルです。*/
	private ContentModels currentModels = new ContentModels();
	
	/** 選択アクション遅延中のコンテントモデルです。*/
	private ContentModels pendingModels = new ContentModels();
	
	/** タクソノミー編集可能状態です。*/
	private TaxonomyEditability editability;
	
	/** 現在選択されている要素宣言が所属するXMLスキーマです。*/
	private XMLSchema currentSchema;
	
	/** UIペインに追加されたタイプ候補です。元に戻す際に使用します。*/
	private QName addedTypeName;
	
	/** UIペインに追加されたサブスティテューション・グループ候補です。元に戻す際に使用します。*/
	private QName addedSubGroupName;
	
	/**
	 * 現在選択されている要素種別です。
	 * なお、要素種別は {@link #getElementKind(ElementDecl)} メソッドに
	 * よって返される値と同じです。
	 */
	private short elementKind = 0;
	
	/**
	 * 要素名の変更時に要素IDやリンク情報を同期するための既定値オプションです。
	 */
	private DefaultValueOptionModel defaultValueOption;

	
	/**
	 * コンストラクタです。
	 */
	public ElementDeclEditorPane() {
	}
	
	/**
	 * 拡張ID（プロパティテーブルペイン）を返します。
	 * @return 「<code>pane.elementdecl.edit</code>」
	 */
	public String getId() {
		// Returns the fixed extension ID constant, the same value for every instance.
		return ID;
	}

	/**
	 * このインスタンスと等価な新しいインスタンスを生成して返します。<br>
	 * 保持するモデルなどの状態は引き継がれないものとします。
	 * @return 新しい<code>ElementDeclEditorPane</code>
	 */
	public EditorCore newInstance() {
		// Builds a fresh pane with no panels, models or listeners; the copy becomes usable only
		// after its own init call, since none of this instance's state is carried over.
		return new ElementDeclEditorPane();
	}
	
	
	/**
	 * 現在の状態で再描画します。
	 */
	public void repaint() {
		// Repaints the three tab panels directly and is called at the end of every show and clear
		// method. The panels exist only after init has run createTabs; before that these fields
		// are null.
		elementDeclPanel.repaint();
		userAttrPanel.repaint();
		documentationPanel.repaint();
	}
	
	
	/**
	 * ペインの初期化を行います。
	 */
	public void init() {
		// The display name and description come from the resource bundle registered in the static
		// block.
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.edEditorTitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.elementDecl"));

		// Order matters: createTabs builds the panels that loadEditorSettings hands the EditorView
		// to, and registerListeners attaches a component listener to tabbedPane, which
		// getComponent returns and which exists only after createTabs.
		createTabs();
		loadEditorSettings();
		registerListeners();
	}
	
	
	/**
	 * タブを作成します。
	 */
	private void createTabs() {
		// The parent editor supplies the frame used as owner for the user-attribute and
		// documentation panels, and the optional shared models read below.
		Editor editorParent = getParent();
		Frame editorAncestor = SwingUtils.getFrameAncestor(editorParent.getComponent());
		
		AutoCompleteManager acm;
		// Uses the auto-complete manager the parent editor publishes as a property when one is
		// registered; otherwise it falls back to the shared instance, so the user-attribute panel
		// always gets a manager.
		if (editorParent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
			AutoCompleteManagerModel aModel = 
				(AutoCompleteManagerModel)editorParent.getProperty(AutoCompleteManagerModel.TYPE);
			acm = aModel.getAutoCompleteManager();
		} else {
			acm = AutoCompleteManager.getSharedInstance();
		}
		
		tabbedPane = new JTabbedPane();
		elementDeclPanel = new ElementDeclEditPanel();
		userAttrPanel = new UserAttrListEditPanel(editorAncestor, acm);
		documentationPanel = new DocumentationListEditPanel(editorAncestor);
		
		// The pane registers itself with all three panels; the changed, added and removed
		// callbacks below are how edits in these panels reach the model.
		elementDeclPanel.addElementDeclListener(this);
		userAttrPanel.addUserAttrListener(this);
		documentationPanel.addDocumentationListener(this);
		
		// The prefix editor is built from the parent editor and is handed to the user-attribute
		// panel for the namespace prefixes of attribute names.
		DefaultPrefixEditor prefixEditor = new DefaultPrefixEditor(editorParent);
		userAttrPanel.setPrefixEditor(prefixEditor);
		
		// Tabs are added as basic attributes, other attributes, documentation; elementAdded and
		// showErrorPopup select tabs by component, not by index.
		tabbedPane.addTab(
				MessageCreator.createMessage("panel.title.basicAttr"),
				elementDeclPanel
		);
		tabbedPane.addTab(
				MessageCreator.createMessage("panel.title.otherAttr"),
				userAttrPanel
		);
		tabbedPane.addTab(
				MessageCreator.createMessage("panel.title.documentation"),
				documentationPanel
		);
		
	}

	
	/**
	 * エディタ共通の設定を読み込み、対応するコンポーネントに反映します。
	 */
	private void loadEditorSettings() {
		Editor editorParent = getParent();
		
		// EditorViewをセットアップ
		EditorView ev = TEUtils.getEditorView(editorParent);
		// When the parent editor provides no EditorView, a new one is created so the panels always
		// receive a view; prefixes added later through addNamespacePrefix go into the view the
		// element panel holds.
		if (ev == null) {
			ev = new EditorView();
		}
		setEditorView(ev);
		
		// タクソノミー編集可能状態をセットアップ
		TaxonomyEditabilityModel editableModel = 
			(TaxonomyEditabilityModel)editorParent.getProperty(TaxonomyEditabilityModel.TYPE);
		// Editability comes from the parent's TaxonomyEditabilityModel when one is registered;
		// otherwise a default TaxonomyEditability is created. eventOccurred replaces this field
		// when TAXONOMY_EDITABILITY_CHANGED arrives.
		if (editableModel != null) {
			editability = editableModel.getTaxonomyEditability();
		} else {
			editability = new TaxonomyEditability();
		}
		
		// This option drives the name-to-ID and name-to-link-info synchronization in
		// changed(ElementDeclEvent), which checks it for null before each use.
		defaultValueOption = 
			TEUtils.getDefaultValueResolver(editorParent);
	}
	
	
	/**
	 * 自分に必要なイベント・リスナを登録します。
	 */
	private void registerListeners() {
		Editor editorParent = getParent();
		
		// リスナを登録
		editorParent.getModelSelectionManager().addModelSelectionListener(this);
		// Selection changes and model events both arrive through the parent editor's managers, and
		// this pane listens to both.
		editorParent.getModelEventManager().addModelEventListener(this);
		
		// 表示されたときに遅延中の選択を適用する
		getComponent().addComponentListener(
				new ComponentAdapter() {
					public void componentShown(ComponentEvent e) {
						// Selections received while the pane was hidden are stored in
						// pendingModels; showing the component is the point where they are
						// rendered.
						applyPendingSelection();
					}
				}
		);
	}

	
	
	/**
	 * このエディタ（プロパティテーブルペイン）のルートコンポーネントを返します。
	 * @return タブ付きペイン
	 */
	public Component getComponent() {
		// The tabbed pane is the root component; it is null until init has run createTabs.
		return tabbedPane;
	}
	
	
	// ---------------------------------------------------------------
	// <<ModelEventListener>>
	////////////////////////////////////////////////////////////////////
	
	
	/**
	 * モデルイベントを受信します。
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {


		// A loaded or imported taxonomy invalidates the whole form, so the panels are cleared and
		// the cached schema is dropped. The other checks in this method still run for the same
		// event.
		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
			type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

			taxonomyChanged((TaxonomySetModel)model);
		}

		// 要素宣言変更・追加・削除イベント
		if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {
			
			// Documentation models are excluded just above, so their events fall through to the
			// documentation branch further down. Here the first matching event type wins. An
			// element change that is also a name change first drops currentSchema, so the refresh
			// that follows rebuilds the sub-group candidates with the new name.
			if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
				if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
					elementNameChanged((ElementDeclModel)model);
				}
				elementChanged((ElementDeclModel)model);
			} else if (type.isEventTypeSupported(AttrDeclModel.ATTR_DECL_CHANGED)) {
				elementChanged((AttrDeclModel)model);
			} else if (type.isEventTypeSupported(DerivedTypeModel.DERIVED_TYPE_CHANGED)) {
				elementChanged((DerivedTypeModel)model);
			} else if (type.isEventTypeSupported(GroupDeclModel.GROUP_DECL_CHANGED)) {
				elementChanged((GroupDeclModel)model);
			} else if (type.isEventTypeSupported(AttrGroupDeclModel.ATTR_GROUP_DECL_CHANGED)) {
				elementChanged((AttrGroupDeclModel)model);
			} else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)) {
				// Additions and removals whose source is this pane are ignored. For any other
				// source, an added element may become a sub-group candidate, and a removal only
				// invalidates currentSchema.
				if (source != this) {
					elementAdded((ElementDeclModel)model);
				}
			} else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED)) {
				if (source != this) {
					elementRemoved((ElementDeclModel)model);
				}
			} else if (type.isEventTypeSupported(XMLSchemaModel.TARGET_NAMESPACE_CHANGED)) {
				// Candidate QNames are built from the schema's target namespace, so a namespace
				// change from another source clears the cached schema and the next display
				// rebuilds the sub-group list.
				if (source != this) {
					currentSchema = null;
				}
			}
			
		}
		
		// A user-attribute event from another source names its owning element model, which is
		// refreshed only if it is the current selection. A documentation event from another source
		// re-renders whatever element declaration is currently selected, without checking which
		// element the documentation belongs to.
		if (model.isModelTypeSupported(ElementDeclUserAttrModel.TYPE)) {
			if (source != this) {
				ElementDeclModel aModel = 
					((ElementDeclUserAttrModel)model).getElementDeclModel();
				elementChanged(aModel);
			}
		} else if (type.isEventTypeSupported(XSDocumentationModel.DOCUMENTATION_CHANGED) ||
				   type.isEventTypeSupported(XSDocumentationModel.DOCUMENTATION_ADDED) ||
				   type.isEventTypeSupported(XSDocumentationModel.DOCUMENTATION_REMOVED)) {
			if (source != this) {
				if (currentModels.getElemDeclModel() != null) {
					elementChanged(currentModels.getElemDeclModel());
				}
			}
		}

		// エディタビュー変更イベント
		if (type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			// The new EditorView goes to the element and user-attribute panels; addNamespacePrefix
			// dispatches this same event type after it registers a prefix.
			setEditorView(((EditorViewModel)model).getEditorView());
		} else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			// The new TaxonomyEditability replaces the stored one and is applied to the current
			// selection at once; every later updateEditability call uses it.
			editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
			updateEditability();
		} else if (type.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED)) {
			if (source != this) {
				
			}
		}
		
		// エラー発生
		if (type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			// Errors are checked independently of the branches above; showErrorPopup reacts to one
			// specific processor error code and ignores all others.
			showErrorPopup(((ErrorModel)model).getError());
		}
		
	}

	
	// ---------------------------------------------------------------
	// <<ModelSelectionListener>>
	////////////////////////////////////////////////////////////////////
	
	/**
	 * 要素宣言・属性宣言・カスタムタイプ・グループ・属性グループの選択を受け取るモデル選択リスナです。
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// Each branch calls stopEditing first, so no cell editor stays open while the form is
		// refilled for another object. A visible pane renders the selection and applies
		// editability at once; a hidden one stores the model in the matching pendingModels slot
		// until componentShown.
		if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			stopEditing();
			ElementDeclModel aModel = (ElementDeclModel)model;
			if (getComponent().isShowing()) {
				elementSelectionChanged(aModel);
				updateEditability();
			} else {
				pendingModels.setElemDeclModel(aModel);
			}

		} else if (model.isModelTypeSupported(AttrDeclModel.TYPE)) {
			stopEditing();
			AttrDeclModel aModel = (AttrDeclModel)model;
			AttrDecl target = aModel.getAttrDecl();
			// Only global attribute declarations, or a model without a declaration, are taken; any
			// other attribute selection leaves the form as it was, though stopEditing has already
			// run.
			if (target == null || XWandUtils.isGlobal(target)) {

				if (getComponent().isShowing()) {
					elementSelectionChanged(aModel);
					updateEditability();
				} else {
					pendingModels.setAttrDeclModel(aModel);
				}
			}
		} else if (model.isModelTypeSupported(DerivedTypeModel.TYPE)) {
			stopEditing();
			DerivedTypeModel aModel = (DerivedTypeModel)model;
			DerivedType target = aModel.getDerivedType();
			// Derived types follow the same rule as attributes: non-global types are ignored after
			// editing has been stopped.
			if (target == null || XWandUtils.isGlobal(target)) {
				
				if (getComponent().isShowing()) {
					elementSelectionChanged(aModel);
					updateEditability();
				} else {
					pendingModels.setDTypeModel(aModel);
				}
			}
		} else if (model.isModelTypeSupported(GroupDeclModel.TYPE)) {
			stopEditing();
			GroupDeclModel aModel = (GroupDeclModel)model;
			// Groups and attribute groups have no global check and are always accepted.
			if (getComponent().isShowing()) {
				elementSelectionChanged(aModel);
				updateEditability();
			} else {
				pendingModels.setGroupModel(aModel);
			}
		} else if (model.isModelTypeSupported(AttrGroupDeclModel.TYPE)) {
			stopEditing();
			AttrGroupDeclModel aModel = (AttrGroupDeclModel)model;
			if (getComponent().isShowing()) {
				elementSelectionChanged(aModel);
				updateEditability();
			} else {
				pendingModels.setAttrGroupModel(aModel);
			}
		}
		
	}


	
	
	// ---------------------------------------------------------------
	// <<ElementDeclListener>>
	////////////////////////////////////////////////////////////////////

	
	public void changed(ElementDeclEvent event) {

		// All five possible targets are read from currentModels and tested in the order element,
		// attribute, derived type, group, attribute group; only the first non-null one is edited.
		// The numeric event target names the form field that changed. Each branch issues a command
		// only when XWandUtils.s_equals2 finds that the panel value differs from the model.
		ElementDecl target = null;
		AttrDecl targetAttr = null;
		DerivedType targetDType = null;
		GroupDecl targetGroup = null;
		AttrGroupDecl targetAttrGroup = null;

		target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;
		targetAttr = (currentModels.getAttrDeclModel() != null)
			? (AttrDecl)currentModels.getAttrDeclModel().getAttrDecl() : null;
		targetDType = (currentModels.getDTypeModel() != null)
			? (DerivedType)currentModels.getDTypeModel().getDerivedType() : null;
		targetGroup = (currentModels.getGroupModel() != null)
			? (GroupDecl)currentModels.getGroupModel().getGroupDecl() : null;
		targetAttrGroup = (currentModels.getAttrGroupModel() != null)
			? (AttrGroupDecl)currentModels.getAttrGroupModel().getAttrGroupDecl() : null;

		try {

			if (target != null) {

				// Target 1 is the name field. A rename is built as a sequence so that the ID and
				// link-info steps can follow the name command in that order, and nothing after a
				// failing step runs.
				if (event.getTarget() == 1) {
					String newName = elementDeclPanel.getName();

					if (!XWandUtils.s_equals2(newName, target.getName())) {

						// コマンドの作成
						ElementNameEditCommand nameCommand = new ElementNameEditCommand(
								this,
								currentModels.getElemDeclModel(),
								newName
						);
						DefaultSequenceCommand command = 
							new DefaultSequenceCommand(
									nameCommand.getSource(),
									nameCommand.getDescription()
							);
						command.setAbortWhenErrorOccurred(true);	// エラーが起きたらそこまで
						command.addCommand(nameCommand);

						// 「既定値」更新 (要素IDを更新)
						if (defaultValueOption != null) {
							// The ID follows the name only when the option is enabled and the
							// element already has an ID or is an item or tuple declaration.
							// getElementId derives a base ID from the new name. A null or empty
							// base skips the ID step; otherwise uniqueId adds a numeric suffix if
							// another declaration already uses that ID.
							if (defaultValueOption.isSyncElementNameToIdEnabled() &&
									(
											target.getId() != null ||
											target.isItemDecl() ||
											target.isTupleDecl()
									)
							) {
								String baseId =
										defaultValueOption.getElementId(target, newName);
								String id = (baseId == null || baseId.length() <= 0)
										? null
												: uniqueId(target.getOwnerXMLSchema(), target, baseId);
										if (id != null && id.length() > 0) {
											// The ID command is added only when the owning schema
											// has no declaration with the new name yet; the lookup
											// happens before the rename has run.
											if (target.getOwnerXMLSchema().getElementDeclByName(newName) == null) {
												ElementIdEditCommand idCommand = new ElementIdEditCommand(
														this,
														currentModels.getElemDeclModel(),
														id
												);
												command.addCommand(idCommand);
											}
										}
							}
						}

						// 「既定値」更新 (リンク情報を再作成)
						if (defaultValueOption != null) {
							if (defaultValueOption.isSyncElementNameToLinkInfoEnabled()) {
								// XLink情報を更新
								try {
									// LinkInfoRemakeCommand is built while the element temporarily
									// carries the new name, with automatic namespace correction of
									// its data properties switched off for that span. The finally
									// block restores the name and the earlier correction flag even
									// when construction throws. Any exception is then swallowed,
									// and the rename goes ahead without the link-info step.
									XBRLDataProperties dapro = 
										((ElementDeclInt)target).getDataProperties();
									boolean acstate = dapro.isAutoNSCorrectionEnabled();
									String storeName = target.getName();
									try {
										dapro.setAutoNSCorrectionEnabled(false);
										target.setName(newName);
										LinkInfoRemakeCommand linkCommand =
												new LinkInfoRemakeCommand(
														this,
														currentModels.getElemDeclModel(),
														editability,
														defaultValueOption,
														TEUtils.isFileEditUserLinkEnabled(getParent())
												);
										target.setName(storeName);
										// Command追加する前に名前を戻すこと
										command.addCommand(linkCommand);
									} finally {
										if (!XWandUtils.s_equals2(storeName, target.getName())) {
											target.setName(storeName);
										}
										dapro.setAutoNSCorrectionEnabled(acstate);
									}
								} catch (Exception ex) {
									// リンク情報の再作成に失敗した場合は名前の変更のみ行う
								}
							}
						}
						
						// An exception from executing the sequence reaches the catch at the end of
						// this method, which shows the message and reloads the form.
						executeCommand(command);
					}
				} else if (event.getTarget() == 2) {

					// Target 2 is the ID field. An empty text becomes null, so clearing the field
					// passes null to the command rather than an empty string. The panel's getId
					// must not return null here, since length() is called on it.
					String newId = (elementDeclPanel.getId().length() > 0)
							? elementDeclPanel.getId() : null;

							if (!XWandUtils.s_equals2(newId, target.getId())) {
								ElementIdEditCommand command = new ElementIdEditCommand(
										this,
										currentModels.getElemDeclModel(),
										newId
								);
								executeCommand(command);
							}

				} else if (event.getTarget() == 3) {

					// Target 3 is the type; a change in either the namespace or the local name
					// yields one command carrying both parts.
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getTypeNamespaceURI(),
							target.getTypeNamespaceURI())
							||
							!XWandUtils.s_equals2(
									elementDeclPanel.getTypeLocalName(),
									target.getTypeLocalName())) {
						ElementTypeEditCommand command = new ElementTypeEditCommand(
								this,
								currentModels.getElemDeclModel(),
								elementDeclPanel.getTypeNamespaceURI(),
								elementDeclPanel.getTypeLocalName()
						);
						executeCommand(command);
					}

				} else if (event.getTarget() == 4) {

					// Target 4 is the substitution group, compared part by part like the type.
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getSubGroupNamespaceURI(),
							target.getSubstitutionGroupNamespaceURI())
							||
							!XWandUtils.s_equals2(
									elementDeclPanel.getSubGroupLocalName(),
									target.getSubstitutionGroupLocalName())
					) {
						ElementSubGroupEditCommand command = 
							new ElementSubGroupEditCommand(
									this,
									currentModels.getElemDeclModel(),
									elementDeclPanel.getSubGroupNamespaceURI(),
									elementDeclPanel.getSubGroupLocalName()
							);
						// The command runs before the redisplay below, so the form reads the
						// updated declaration. showElementDecl then re-evaluates getElementKind,
						// rebuilds the type candidates if the kind changed, and
						// setElementDeclToPanel reapplies period type and balance editability from
						// isItemDecl.
						executeCommand(command);
						// サブスティテューショングループ変更時の特殊処理
						showElementDecl(target);
					}

				} else if (event.getTarget() == 5) {

					// Target 5 is the period type. The ternary passes null through, keeps any
					// non-empty string and turns an empty string into null; for example a blank
					// selection "" is sent as null.
					if (!XWandUtils.s_equals2(elementDeclPanel.getPeriodType(), target.getPeriodType())) {
						ElementPeriodTypeEditCommand command = 
							new ElementPeriodTypeEditCommand(
									this,
									currentModels.getElemDeclModel(),
									(elementDeclPanel.getPeriodType() == null ||
									(elementDeclPanel.getPeriodType() != null &&
									elementDeclPanel.getPeriodType().length() > 0))
									? elementDeclPanel.getPeriodType() : null
							);
						executeCommand(command);
					}

				} else if (event.getTarget() == 6) {

					// Target 6 is the balance, with the same mapping as the period type: an empty
					// string becomes null and a non-empty value passes unchanged.
					if (!XWandUtils.s_equals2(elementDeclPanel.getBalance(), target.getBalance())) {
						ElementBalanceEditCommand command = new ElementBalanceEditCommand(
								this,
								currentModels.getElemDeclModel(),
								(elementDeclPanel.getBalance() == null ||
								(elementDeclPanel.getBalance() != null &&
								elementDeclPanel.getBalance().length() > 0))
								? elementDeclPanel.getBalance() : null
						);
						executeCommand(command);
					}
				} else if (event.getTarget() == 7) {

					// Targets 7 and 8 are the abstract and nillable flags; being booleans, they
					// are compared directly without s_equals2.
					if (elementDeclPanel.isAbstract() != target.isAbstract()) {
						ElementAbstractEditCommand command = new ElementAbstractEditCommand(
								this,
								currentModels.getElemDeclModel(),
								elementDeclPanel.isAbstract()
						);
						executeCommand(command);
					}
				} else if (event.getTarget() == 8) {

					if (elementDeclPanel.isNillable() != target.isNillable()) {
						ElementNillableEditCommand command = new ElementNillableEditCommand(
								this,
								currentModels.getElemDeclModel(),
								elementDeclPanel.isNillable()
						);
						executeCommand(command);
					}
				}

			} else if (targetAttr != null) {

				// For a global attribute declaration only targets 1 to 3 (name, ID, type) are
				// acted on; setAttrDeclToPanel makes every other field read-only.
				if (event.getTarget() == 1) {
					
					if (!XWandUtils.s_equals2(elementDeclPanel.getName(), targetAttr.getName())) {
						AttrDeclNameEditCommand command = new AttrDeclNameEditCommand(
								this,
								currentModels.getAttrDeclModel(),
								elementDeclPanel.getName()
						);
						executeCommand(command);
					}
				} else if (event.getTarget() == 2) {
					
					// As with elements, an empty ID text becomes null both for the comparison and
					// in the command.
					String newId = (elementDeclPanel.getId().length() > 0)
						? elementDeclPanel.getId() : null;
					if (!XWandUtils.s_equals2(newId, targetAttr.getId())) {
						AttrDeclIdEditCommand command = new AttrDeclIdEditCommand(
								this,
								currentModels.getAttrDeclModel(),
								newId
						);
						executeCommand(command);
					}
					
				} else if (event.getTarget() == 3) {
					
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getTypeNamespaceURI(),
							targetAttr.getTypeNamespaceURI())
						||
						!XWandUtils.s_equals2(
								elementDeclPanel.getTypeLocalName(),
								targetAttr.getTypeLocalName())) {
						AttrDeclTypeEditCommand command = new AttrDeclTypeEditCommand(
								this,
								currentModels.getAttrDeclModel(),
								elementDeclPanel.getTypeNamespaceURI(),
								elementDeclPanel.getTypeLocalName()
						);
						executeCommand(command);
					}
					
				}

			} else if (targetDType != null) {

				// For derived types, target 3 edits the base type rather than an element type.
				if (event.getTarget() == 1) {
					
					if (!XWandUtils.s_equals2(elementDeclPanel.getName(), targetDType.getName())) {
						DerivedTypeNameEditCommand command = new DerivedTypeNameEditCommand(
								this,
								currentModels.getDTypeModel(),
								elementDeclPanel.getName()
						);
						executeCommand(command);
					}
				} else if (event.getTarget() == 2) {
					
					// A derived type's ID is read from its user attributes under a null namespace
					// and the local name id, the same lookup setDerivedTypeToPanel uses. Unlike
					// elements and attributes, the panel text goes to the command as is, without
					// turning an empty string into null.
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getId(),
							targetDType.getUserAttrs().getValue(
									null,
									"id"
							)
					)) {
						DerivedTypeIdEditCommand command = new DerivedTypeIdEditCommand(
								this,
								currentModels.getDTypeModel(),
								elementDeclPanel.getId()
						);
						executeCommand(command);
					}
					
				} else if (event.getTarget() == 3) {
					
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getTypeNamespaceURI(),
							targetDType.getBaseNamespaceURI())
						||
						!XWandUtils.s_equals2(
								elementDeclPanel.getTypeLocalName(),
								targetDType.getBaseLocalName())) {
						DerivedTypeBaseEditCommand command = new DerivedTypeBaseEditCommand(
								this,
								currentModels.getDTypeModel(),
								elementDeclPanel.getTypeNamespaceURI(),
								elementDeclPanel.getTypeLocalName()
						);
						executeCommand(command);
					}
					
				}

			} else if (targetGroup != null) {

				// Groups and attribute groups expose only the name; setGroupDeclToPanel and
				// setAttrGroupDeclToPanel disable every other field.
				if (event.getTarget() == 1) {
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getName(),
							targetGroup.getName()
					)) {
						GroupDeclNameEditCommand command =
								new GroupDeclNameEditCommand(
										this,
										currentModels.getGroupModel(),
										elementDeclPanel.getName()
								);
						executeCommand(command);
					}
				}

			} else if (targetAttrGroup != null) {

				if (event.getTarget() == 1) {
					if (!XWandUtils.s_equals2(
							elementDeclPanel.getName(),
							targetAttrGroup.getName()
					)) {
						AttrGroupDeclNameEditCommand command =
								new AttrGroupDeclNameEditCommand(
										this,
										currentModels.getAttrGroupModel(),
										elementDeclPanel.getName()
								);
						executeCommand(command);
					}
				}

			}

		} catch (Exception ex) {

			// On any failure the message is shown and the form is reloaded from the model object,
			// which discards the edited value. Only element, attribute and derived-type selections
			// are reloaded here; groups and attribute groups are not.
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			if (target != null) {
				setElementDeclToPanel(target);
			} else if (targetAttr != null) {
				setAttrDeclToPanel(targetAttr);
			} else if (targetDType != null) {
				setDerivedTypeToPanel(targetDType);
			}
		}
		
	}
	
	
	// ---------------------------------------------------------------
	// <<XSDocumentationListener>>
	////////////////////////////////////////////////////////////////////
	
	
	public void started(XSDocumentationEvent event) {
		
	}

	/**
	 * Like started, ended does nothing; documentation commands are created only in changed, added
	 * and removed.
	 */
	public void ended(XSDocumentationEvent event) {
		
	}

	public void changed(XSDocumentationEvent event) {

		// Documentation edits apply only to element declarations; with any other selection, or
		// none, the event is dropped.
		ElementDecl target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;

		if (target == null) {
			return;
		}

		DefaultSequenceCommand command = new DefaultSequenceCommand(
				this,
				MessageCreator.createMessage("taxeditor.command.editXSDocs")
		);

		try {

			// Each row index is used for both the panel row and the element's documentation list
			// from TaxonomyUtils.getDocumentations, so the two must be in the same order;
			// setUserAttrsAndDocs fills the panel in exactly that order.
			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {

				int row = rows[i];
				XSDocumentation targetDoc = TaxonomyUtils.getDocumentations(target).get(row);

				// Target 1 is the language column and target 2 the text column. Each row that
				// differs adds one command, which wraps the element and that documentation entry
				// in a new XSDocumentationModel.
				if (event.getTarget() == 1) {
					if (!XWandUtils.s_equals2(
							documentationPanel.getLanguage(row).getValue(),
							targetDoc.getLanguage()
					)) {
						XSDocumentationLangEditCommand docCommand =
								new XSDocumentationLangEditCommand(
										this,
										new XSDocumentationModel(target, targetDoc),
										documentationPanel.getLanguage(row).getValue()
								);
						command.addCommand(docCommand);
					}
				} else if (event.getTarget() == 2) {
					if (!XWandUtils.s_equals2(
							documentationPanel.getText(row),
							targetDoc.getAnnotationElementsAsString()
					)) {
						XSDocumentationTextEditCommand docCommand =
								new XSDocumentationTextEditCommand(
										this,
										new XSDocumentationModel(target, targetDoc),
										documentationPanel.getText(row)
								);
						command.addCommand(docCommand);
					}
				}

			}

			// 実行
			if (command.getCommandCount() == 1) {
				// Exactly one command is executed on its own rather than inside the sequence; any
				// other count, including zero, runs the sequence command itself. The other list
				// handlers below use the same shortcut.
				executeCommand(command.getCommand(0));
			} else {
				executeCommand(command);
			}

		} catch (Exception ex) {
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			// A failure rolls the documentation table back through the panel, unlike added and
			// removed, which redisplay the whole element.
			documentationPanel.rollBack();
		}

	}

	public boolean added(XSDocumentationEvent event) {

		// The result goes back to the caller of added. It stays true when no element is selected
		// and becomes false only after a failed command.
		boolean added = true;

		ElementDecl target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;

		if (target == null) {
			return added;
		}

		XMLSchema schema = target.getOwnerXMLSchema();
		DefaultSequenceCommand command = new DefaultSequenceCommand(
				this,
				MessageCreator.createMessage("taxeditor.command.addXSDocs")
		);

		try {

			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {

				int row = rows[i];
				XSDocumentationList list =
					TaxonomyUtils.getDocumentations(target);
				// Each new documentation object is created from the owning schema and filled from
				// the panel row, one per row.
				XSDocumentation addedDoc = schema.createXSDocumentation();
				XSDocumentation insertedDoc = null;

				String language = documentationPanel.getLanguage(row).getValue();
				// The language is set only when it is null or non-empty, so an empty language
				// string leaves the new object's language as created.
				if (language == null || language.length() > 0) {
					addedDoc.setLanguage((String)documentationPanel.getLanguage(row).getValue());
				}
				addedDoc.setAnnotationElementsAsString(
						(String)documentationPanel.getText(row)
				);

				// The documentation currently at the same index, if there is one, becomes the
				// second model next to the new one; at or past the end of the list it is null. For
				// example, with two existing entries, row 1 pairs with entry 1 and row 2 with
				// null.
				if (list.size() > row) {
					insertedDoc = list.get(row);
				}

				XSDocumentationAddCommand docCommand =
					new XSDocumentationAddCommand(
							this,
							currentModels.getElemDeclModel(),
							new XSDocumentationModel(target, addedDoc),
							new XSDocumentationModel(target, insertedDoc)
					);
				command.addCommand(docCommand);

			}

			// 実行
			if (command.getCommandCount() == 1) {
				executeCommand(command.getCommand(0));
			} else {
				executeCommand(command);
			}

		} catch (Exception ex) {
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			// After a failure the element is redisplayed from the model, which rebuilds both side
			// panels, and false is returned.
			showElementDecl(target);
			added = false;
		}

		return added;

	}

	public void removed(XSDocumentationEvent event) {

		ElementDecl target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;

		if (target == null) {
			return;
		}

		DefaultSequenceCommand command = new DefaultSequenceCommand(
				this,
				MessageCreator.createMessage("taxeditor.command.removeXSDocs")
		);

		try {

			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {

				int row = rows[i];
				// All remove commands are built before any of them runs, so each row index refers
				// to the list as it was when the event arrived.
				XSDocumentation targetDoc = TaxonomyUtils.getDocumentations(target).get(row);

				XSDocumentationRemoveCommand docCommand =
					new XSDocumentationRemoveCommand(
							this,
							currentModels.getElemDeclModel(),
							new XSDocumentationModel(target, targetDoc)
					);
				command.addCommand(docCommand);

			}

			// 実行
			if (command.getCommandCount() == 1) {
				executeCommand(command.getCommand(0));
			} else {
				executeCommand(command);
			}

		} catch (Exception ex) {
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			showElementDecl(target);
		}

	}


	
	
	// ---------------------------------------------------------------
	// <<UserAttrListener>>
	////////////////////////////////////////////////////////////////////
	
	
	public void changed(UserAttrEvent event) {
		
		// User-attribute edits, like documentation edits, apply only while an element declaration
		// is selected.
		ElementDecl target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;
		
		if (target == null) {
			return;
		}
		
		DefaultSequenceCommand command = new DefaultSequenceCommand(
				this,
				MessageCreator.createMessage("taxeditor.command.editUserAttrs")
		);
		
		try {
			
			// The schema and the element's UserAttrList are read once and shared by every model
			// built for this event.
			XMLSchema schema = target.getOwnerXMLSchema();
			UserAttrList targetAttrs = target.getUserAttrs();
			
			// 追加された名前空間を調べる
			List namespaceURIs = new ArrayList();
			
			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {
				
				int row = rows[i];

				// The old namespace, local name and value come from the element's UserAttrList at
				// the row index, and the new ones from the same panel row. The old triple goes
				// into the ElementDeclUserAttrModel and the new parts into the command, so panel
				// rows and list entries must line up as setUserAttrsAndDocs fills them.
				String targetNamespaceURI = targetAttrs.getNamespaceURI(row);
				String targetLocalName = targetAttrs.getLocalName(row);
				String targetValue = targetAttrs.getValue(row);
				
				String namespaceURI = userAttrPanel.getAttrName(row).getNamespaceURI();
				String localName = userAttrPanel.getAttrName(row).getLocalName();
				String value = userAttrPanel.getAttrValue(row);
				
				// Target 1 is the attribute name and target 2 its value. The namespaces of renamed
				// attributes are collected without duplicates, so that prefixes are registered
				// once after the commands have run.
				if (event.getTarget() == 1) {
					if (!XWandUtils.s_equals2(namespaceURI, targetNamespaceURI) ||
						!XWandUtils.s_equals2(localName, targetLocalName)) {
						
						UserAttrNameEditCommand attrCommand =
							new UserAttrNameEditCommand(
									this,
									new ElementDeclUserAttrModel(
											schema,
											currentModels.getElemDeclModel(),
											targetAttrs,
											targetNamespaceURI,
											targetLocalName,
											targetValue
									),
									namespaceURI,
									localName
							);
						command.addCommand(attrCommand);
						
						// 名前空間を調べる
						if (!namespaceURIs.contains(namespaceURI)) {
							namespaceURIs.add(namespaceURI);
						}
						
					}
				} else if (event.getTarget() == 2) {
					if (!XWandUtils.s_equals2(value, targetValue)) {
						
						UserAttrValueEditCommand attrCommand =
							new UserAttrValueEditCommand(
									this,
									new ElementDeclUserAttrModel(
											schema,
											currentModels.getElemDeclModel(),
											targetAttrs,
											targetNamespaceURI,
											targetLocalName,
											targetValue
									),
									value
							);
						command.addCommand(attrCommand);
						
					}
				}
				
			}
			
			// 実行
			if (command.getCommandCount() == 1) {
				executeCommand(command.getCommand(0));
			} else {
				executeCommand(command);
			}
			
			// 必要に応じてNSプレフィックスを設定
			for (int i = 0, size = namespaceURIs.size(); i < size; i++) {
				String namespaceURI = (String)namespaceURIs.get(i);
				// Only namespaces for which the schema has a prefix after execution are copied
				// into the EditorView. For example, renaming two attributes into urn:a yields a
				// single entry, and addNamespacePrefix skips it if the view already maps urn:a.
				if (schema.getNamespacePrefix(namespaceURI) != null) {
					addNamespacePrefix(namespaceURI, schema.getNamespacePrefix(namespaceURI));
				}
			}
			
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			// On failure the user-attribute table is rolled back through the panel instead of
			// redisplaying the element.
			userAttrPanel.rollBack();
		}
		
	}

	public void added(UserAttrEvent event) {
		
		ElementDecl target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;
		
		if (target == null) {
			return;
		}
		
		DefaultSequenceCommand command = new DefaultSequenceCommand(
				this,
				MessageCreator.createMessage("taxeditor.command.addUserAttrs")
		);
		
		try {
			
			XMLSchema schema = target.getOwnerXMLSchema();
			UserAttrList targetAttrs = target.getUserAttrs();
			
			// 追加された名前空間を調べる
			List namespaceURIs = new ArrayList();
			
			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {
				
				int row = rows[i];
				String namespaceURI = userAttrPanel.getAttrName(row).getNamespaceURI();
				String localName = userAttrPanel.getAttrName(row).getLocalName();
				String value = userAttrPanel.getAttrValue(row);
				
				// The attribute currently at the row index, if the list is that long, becomes the
				// second model; beyond the end all three parts stay null. For example, adding at
				// row 3 of a two-attribute list gives a model with null namespace, local name and
				// value.
				String addedNamespaceURI = null;
				String addedLocalName = null;
				String addedValue = null;
				if (targetAttrs.getLength() > row) {
					addedNamespaceURI = targetAttrs.getNamespaceURI(row);
					addedLocalName = targetAttrs.getLocalName(row);
					addedValue = targetAttrs.getValue(row);
				}
				
				UserAttrAddCommand attrCommand =
					new UserAttrAddCommand(
							this,
							new ElementDeclUserAttrModel(
									schema,
									currentModels.getElemDeclModel(),
									targetAttrs,
									namespaceURI,
									localName,
									value
							),
							new ElementDeclUserAttrModel(
									schema,
									currentModels.getElemDeclModel(),
									targetAttrs,
									addedNamespaceURI,
									addedLocalName,
									addedValue
							)
					);
				command.addCommand(attrCommand);
				
				// 名前空間を調べる
				if (!namespaceURIs.contains(namespaceURI)) {
					// Unlike changed, the namespace of every added row is collected, because each
					// addition brings in a name.
					namespaceURIs.add(namespaceURI);
				}
				
			}
			
			// 実行
			if (command.getCommandCount() == 1) {
				executeCommand(command.getCommand(0));
			} else {
				executeCommand(command);
			}

			// 必要に応じてNSプレフィックスを設定
			for (int i = 0, size = namespaceURIs.size(); i < size; i++) {
				String namespaceURI = (String)namespaceURIs.get(i);
				if (schema.getNamespacePrefix(namespaceURI) != null) {
					addNamespacePrefix(namespaceURI, schema.getNamespacePrefix(namespaceURI));
				}
			}
			
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			// A failure reloads the element, which rebuilds the user-attribute table from the
			// model.
			showElementDecl(target);
		}
		
	}

	public void removed(UserAttrEvent event) {
		
		ElementDecl target = (currentModels.getElemDeclModel() != null)
			? (ElementDecl)currentModels.getElemDeclModel().getElementDecl() : null;
		
		if (target == null) {
			return;
		}
		
		DefaultSequenceCommand command = new DefaultSequenceCommand(
				this,
				MessageCreator.createMessage("taxeditor.command.removeUserAttrs")
		);
		
		try {
			
			XMLSchema schema = target.getOwnerXMLSchema();
			UserAttrList targetAttrs = target.getUserAttrs();
			
			int[] rows = event.getRows();
			for (int i = 0; i < rows.length; i++) {
				
				int row = rows[i];
				// The old name and value of each removed row are read from the model list at that
				// index before anything runs, so earlier removals in the same event cannot shift
				// later indices.
				String targetNamespaceURI = targetAttrs.getNamespaceURI(row);
				String targetLocalName = targetAttrs.getLocalName(row);
				String targetValue = targetAttrs.getValue(row);
				
				UserAttrRemoveCommand attrCommand =
					new UserAttrRemoveCommand(
							this,
							new ElementDeclUserAttrModel(
									schema,
									currentModels.getElemDeclModel(),
									targetAttrs,
									targetNamespaceURI,
									targetLocalName,
									targetValue
							)
					);
				command.addCommand(attrCommand);
				
			}
			
			// 実行
			if (command.getCommandCount() == 1) {
				executeCommand(command.getCommand(0));
			} else {
				executeCommand(command);
			}
			
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(
					getComponent(), 
					ex.getMessage(),
					0
			);
			showElementDecl(target);
		}
		
	}

	
	
	
	

	
	
	// ---------------------------------------------------------------
	// <<Event Handling>>
	////////////////////////////////////////////////////////////////////

	
	/**
	 * 現在の編集可能状態をフォームに反映します。
	 */
	protected void updateEditability() {
		// Editability is taken from the first non-null selection in the order element, attribute,
		// derived type, group, attribute group. With nothing selected, the panels keep their
		// current editable state.
		ElementDecl decl = currentModels.getElemDeclModel() != null
			? currentModels.getElemDeclModel().getElementDecl() : null;
		AttrDecl attr = currentModels.getAttrDeclModel() != null
			? currentModels.getAttrDeclModel().getAttrDecl() : null;
		DerivedType dType = currentModels.getDTypeModel() != null
			? currentModels.getDTypeModel().getDerivedType() : null;
		GroupDecl group = currentModels.getGroupModel() != null
			? currentModels.getGroupModel().getGroupDecl() : null;
		AttrGroupDecl attrGroup = currentModels.getAttrGroupModel() != null
			? currentModels.getAttrGroupModel().getAttrGroupDecl() : null;
		
		if (decl != null || attr != null || dType != null || group != null || attrGroup != null) {
			boolean editable;
			if (decl != null) {
				editable = editability.isEditable(decl);
			} else if (attr != null) {
				editable = editability.isEditable(attr);
			} else if (dType != null) {
				editable = editability.isEditable(dType);
			} else if (group != null) {
				editable = editability.isEditable(group);
			} else {
				editable = editability.isEditable(attrGroup);
			}
			
			elementDeclPanel.setEditable(editable);
			// ユーザ属性とドキュメンテーションは要素宣言のときだけ編集できる
			if (decl != null) {
				userAttrPanel.setEditable(editable);
				documentationPanel.setEditable(editable);
			} else {
				userAttrPanel.setEditable(false);
				documentationPanel.setEditable(false);
			}
		}
	}
	
	
	/**
	 * タクソノミーが読み込み・インポートされたときに呼び出されます。
	 * @param model モデル
	 */
	protected void taxonomyChanged(TaxonomySetModel model) {
		// Clearing happens along with the schema reset, so the next element shown never matches
		// the cache and rebuilds its sub-group candidates.
		clearPanels();
		currentSchema = null;
	}
	
	
	/**
	 * 要素宣言が削除されたときに呼び出されます。<br>
	 * フォームは操作しません。
	 * @param model モデル
	 */
	protected void elementRemoved(ElementDeclModel model) {
		// Dropping the cached schema makes the next showElementDecl rebuild the sub-group list
		// without the removed element; the form itself is left as it is.
		currentSchema = null;
	}

	/**
	 * 要素宣言が追加されたときに呼び出されます。<br>
	 * 基本属性タブを選択し、必要に応じてサブスティテューション・グループ候補に追加します。
	 * @param model 追加された要素宣言モデル
	 */
	protected void elementAdded(ElementDeclModel model) {

		// The basic-attributes tab is brought forward whenever another source adds an element.
		tabbedPane.setSelectedComponent(elementDeclPanel);

		ElementDecl addedDecl = model.getElementDecl();
		// The new element becomes a sub-group candidate only when a schema is cached and
		// isDescendantOrSelfSchema accepts the current schema with the new element's schema. Its
		// QName uses the including schema's target namespace, as toQNames does. It is appended at
		// the end, outside the sorted order fillSubGroupCandidates produces.
		if (currentSchema != null && addedDecl != null &&
			XWandUtils.isDescendantOrSelfSchema(
					currentSchema, 
					addedDecl.getOwnerXMLSchema()
			)
		) {
			String namespaceURI =
				addedDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String localName = addedDecl.getName();
			QName qname = new QName(namespaceURI, localName);
			elementDeclPanel.addSubGroupCandidate(qname);
		}

	}

	
	/**
	 * 要素宣言が変更されたときに呼び出されます。
	 * @param model 要素宣言モデル
	 */
	protected void elementChanged(ElementDeclModel model) {
		
		// Models without a declaration are ignored. The identity comparison with the current
		// selection means only the declaration on screen is refreshed; events about other elements
		// change nothing. The four overloads below apply the same test to their own kind of
		// selection.
		if (model.getElementDecl() == null) {
			return;
		}
		
		if (currentModels.getElemDeclModel() != null &&
			model.getElementDecl() == currentModels.getElemDeclModel().getElementDecl()) {
			showElementDecl(model.getElementDecl());
		}
		
	}
	
	/**
	 * 属性宣言が変更されたときに呼び出されます。
	 * @param model 属性宣言モデル
	 */
	protected void elementChanged(AttrDeclModel model) {
		
		// Attribute declarations are compared by identity with the current attribute selection,
		// and only a match is redisplayed.
		if (model.getAttrDecl() == null) {
			return;
		}
		
		if (currentModels.getAttrDeclModel() != null &&
			model.getAttrDecl() == currentModels.getAttrDeclModel().getAttrDecl()) {
			showAttrDecl(model.getAttrDecl());
		}
		
	}
	
	/**
	 * カスタムタイプが変更されたときに呼び出されます。
	 * @param model カスタムタイプモデル
	 */
	protected void elementChanged(DerivedTypeModel model) {
		
		if (model.getDerivedType() == null) {
			return;
		}
		
		if (currentModels.getDTypeModel() != null &&
			model.getDerivedType() == currentModels.getDTypeModel().getDerivedType()) {
			showDerivedType(model.getDerivedType());
		}
		
	}
	
	/**
	 * グループが変更されたときに呼び出されます。
	 * @param model グループモデル
	 */
	protected void elementChanged(GroupDeclModel model) {
		
		if (model.getGroupDecl() == null) {
			return;
		}
		
		if (currentModels.getGroupModel() != null &&
			model.getGroupDecl() == currentModels.getGroupModel().getGroupDecl()) {
			showGroupDecl(model.getGroupDecl());
		}
		
	}
	
	/**
	 * 属性グループが変更されたときに呼び出されます。
	 * @param model 属性グループモデル
	 */
	protected void elementChanged(AttrGroupDeclModel model) {
		
		if (model.getAttrGroupDecl() == null) {
			return;
		}
		
		if (currentModels.getAttrGroupModel() != null &&
			model.getAttrGroupDecl() == currentModels.getAttrGroupModel().getAttrGroupDecl()) {
			showAttrGroupDecl(model.getAttrGroupDecl());
		}
		
	}

	
	/**
	 * 要素宣言の名前が変更されたときに呼び出されます。
	 * @param model 要素宣言モデル
	 */
	protected void elementNameChanged(ElementDeclModel model) {
		// A rename changes the element's own QName among the sub-group candidates, so the cached
		// schema is dropped and the list rebuilt on the next display.
		currentSchema = null;
	}
	

	/**
	 * 要素宣言の選択が変更されたときに呼び出されます。
	 * @param model 要素宣言モデル
	 */
	protected void elementSelectionChanged(ElementDeclModel model) {
		// currentModels is updated before the element is shown, while currentSchema and
		// elementKind are set after showElementDecl, which compares against their previous values
		// to decide which candidate lists to rebuild. showElementDecl never sets currentSchema
		// itself; only this method does.
		ElementDecl decl = model.getElementDecl();
		currentModels.setElemDeclModel(model);
		if (decl != null) {
			showElementDecl(decl);
			currentSchema = decl.getOwnerXMLSchema();
			elementKind = getElementKind(decl);
		} else {
			// Without a declaration the form is cleared and both caches are reset. elementKind
			// becomes 0, which getElementKind never returns, so the next element always refills
			// its type candidates.
			clearPanels();
			currentSchema = null;
			elementKind = 0;
		}
	}
	
	/**
	 * 属性宣言の選択が変更されたときに呼び出されます。
	 * @param model 属性宣言モデル
	 */
	protected void elementSelectionChanged(AttrDeclModel model) {

		AttrDecl attr = model.getAttrDecl();
		currentModels.setAttrDeclModel(model);
		if (attr != null) {
			showAttrDecl(attr);
		} else {
			clearPanels();
		}
		// Attribute selections reset elementKind to 0 because showAttrDecl replaces the type
		// candidates with simple types; the next element shown then rebuilds its own list.
		elementKind = 0;

	}
	
	/**
	 * カスタムタイプの選択が変更されたときに呼び出されます。
	 * @param model カスタムタイプモデル
	 */
	protected void elementSelectionChanged(DerivedTypeModel model) {

		DerivedType dType = model.getDerivedType();
		currentModels.setDTypeModel(model);
		if (dType != null) {
			showDerivedType(dType);
		} else {
			clearPanels();
		}
		elementKind = 0;
		
	}
	
	/**
	 * グループの選択が変更されたときに呼び出されます。
	 * @param model グループモデル
	 */
	protected void elementSelectionChanged(GroupDeclModel model) {

		// Group selections leave elementKind unchanged; showGroupDecl does not rebuild the type
		// candidates.
		GroupDecl group = model.getGroupDecl();
		currentModels.setGroupModel(model);
		if (group != null) {
			showGroupDecl(group);
		} else {
			clearPanels();
		}
		
	}
	
	/**
	 * 属性グループの選択が変更されたときに呼び出されます。
	 * @param model 属性グループモデル
	 */
	protected void elementSelectionChanged(AttrGroupDeclModel model) {

		AttrGroupDecl group = model.getAttrGroupDecl();
		currentModels.setAttrGroupModel(model);
		if (group != null) {
			showAttrGroupDecl(group);
		} else {
			clearPanels();
		}
		
	}

	
	/**
	 * 要素宣言をフォームにセットします。
	 * @param decl 要素宣言オブジェクト
	 */
	protected void setElementDeclToPanel(ElementDecl decl) {

		// All values are read from the declaration before any panel setter runs.
		String name = decl.getName();
		String id = decl.getId();
		String typeNamespaceURI = decl.getTypeNamespaceURI();
		String typeLocalName = decl.getTypeLocalName();
		String subGroupNamespaceURI = decl.getSubstitutionGroupNamespaceURI();
		String subGroupLocalName = decl.getSubstitutionGroupLocalName();
		String periodType = decl.getPeriodType();
		String balance = decl.getBalance();
		boolean isAbstract = decl.isAbstract();
		boolean isNillable = decl.isNillable();
		boolean isItem = decl.isItemDecl();
		

		elementDeclPanel.setName(name);
		elementDeclPanel.setId(id);
		// setTypeName and setSubGroupName also make sure the current value is among the combo
		// candidates before selecting it.
		setTypeName(typeNamespaceURI, typeLocalName);
		setSubGroupName(subGroupNamespaceURI, subGroupLocalName);
		elementDeclPanel.setPeriodType(periodType);
		elementDeclPanel.setBalance(balance);
		elementDeclPanel.setAbstract(isAbstract);
		elementDeclPanel.setNillable(isNillable);
		
		// 編集可能不可能の設定
		elementDeclPanel.setNameEditable(true);
		elementDeclPanel.setIdEditable(true);
		elementDeclPanel.setTypeEditable(true);
		elementDeclPanel.setSubGroupEditable(true);
		// Period type and balance are editable only when isItemDecl is true; every other field is
		// editable for any element kind.
		elementDeclPanel.setPeriodTypeEditable(isItem);
		elementDeclPanel.setBalanceEditable(isItem);
		elementDeclPanel.setAbstractEditable(true);
		elementDeclPanel.setNillableEditable(true);
		
	}
	
	/**
	 * 属性宣言をフォームにセットします。
	 * @param attr 属性宣言オブジェクト
	 */
	protected void setAttrDeclToPanel(AttrDecl attr) {

		String name = attr.getName();
		String id = attr.getId();
		String typeNamespaceURI = attr.getTypeNamespaceURI();
		String typeLocalName = attr.getTypeLocalName();
		
		elementDeclPanel.setName(name);
		elementDeclPanel.setId(id);
		setTypeName(typeNamespaceURI, typeLocalName);
		// Attributes have no substitution group, period type, balance, abstract or nillable values
		// here; these are set to a blank QName, null or false and made read-only, so only name, ID
		// and type can be edited.
		setSubGroupName(null, null);
		elementDeclPanel.setPeriodType(null);
		elementDeclPanel.setBalance(null);
		elementDeclPanel.setAbstract(false);
		elementDeclPanel.setNillable(false);
		
		// 編集可能不可能の設定
		elementDeclPanel.setNameEditable(true);
		elementDeclPanel.setIdEditable(true);
		elementDeclPanel.setTypeEditable(true);
		elementDeclPanel.setSubGroupEditable(false);
		elementDeclPanel.setPeriodTypeEditable(false);
		elementDeclPanel.setBalanceEditable(false);
		elementDeclPanel.setAbstractEditable(false);
		elementDeclPanel.setNillableEditable(false);
		
	}
	
	/**
	 * カスタムタイプをフォームにセットします。
	 * @param dType カスタムタイプオブジェクト
	 */
	protected void setDerivedTypeToPanel(DerivedType dType) {

		String name = dType.getName();
		// The ID shown for a derived type is its user attribute id with a null namespace, the same
		// lookup changed(ElementDeclEvent) compares against.
		String id = dType.getUserAttrs().getValue(null, "id");
		String typeNamespaceURI = dType.getBaseNamespaceURI();
		String typeLocalName = dType.getBaseLocalName();
		
		elementDeclPanel.setName(name);
		elementDeclPanel.setId(id);
		setTypeName(typeNamespaceURI, typeLocalName);
		setSubGroupName(null, null);
		elementDeclPanel.setPeriodType(null);
		elementDeclPanel.setBalance(null);
		elementDeclPanel.setAbstract(false);
		elementDeclPanel.setNillable(false);
		
		// 編集可能不可能の設定
		elementDeclPanel.setNameEditable(true);
		elementDeclPanel.setIdEditable(true);
		elementDeclPanel.setTypeEditable(true);
		elementDeclPanel.setSubGroupEditable(false);
		elementDeclPanel.setPeriodTypeEditable(false);
		elementDeclPanel.setBalanceEditable(false);
		elementDeclPanel.setAbstractEditable(false);
		elementDeclPanel.setNillableEditable(false);
		
	}
	
	/**
	 * グループをフォームにセットします。
	 * @param group グループオブジェクト
	 */
	protected void setGroupDeclToPanel(GroupDecl group) {

		String name = group.getName();
		// Groups carry no type, so the type combo is set to the blank QName with null parts; only
		// the name stays editable. Attribute groups below use the same layout.
		String typeNamespaceURI = null;
		String typeLocalName = null;
		
		elementDeclPanel.setName(name);
		elementDeclPanel.setId(null);
		setTypeName(typeNamespaceURI, typeLocalName);
		setSubGroupName(null, null);
		elementDeclPanel.setPeriodType(null);
		elementDeclPanel.setBalance(null);
		elementDeclPanel.setAbstract(false);
		elementDeclPanel.setNillable(false);
		
		// 編集可能不可能の設定
		elementDeclPanel.setNameEditable(true);
		elementDeclPanel.setIdEditable(false);
		elementDeclPanel.setTypeEditable(false);
		elementDeclPanel.setSubGroupEditable(false);
		elementDeclPanel.setPeriodTypeEditable(false);
		elementDeclPanel.setBalanceEditable(false);
		elementDeclPanel.setAbstractEditable(false);
		elementDeclPanel.setNillableEditable(false);
		
	}
	
	/**
	 * 属性グループをフォームにセットします。
	 * @param attrGroup 属性グループオブジェクト
	 */
	protected void setAttrGroupDeclToPanel(AttrGroupDecl attrGroup) {

		String name = attrGroup.getName();
		String typeNamespaceURI = null;
		String typeLocalName = null;
		
		elementDeclPanel.setName(name);
		elementDeclPanel.setId(null);
		setTypeName(typeNamespaceURI, typeLocalName);
		setSubGroupName(null, null);
		elementDeclPanel.setPeriodType(null);
		elementDeclPanel.setBalance(null);
		elementDeclPanel.setAbstract(false);
		elementDeclPanel.setNillable(false);
		
		// 編集可能不可能の設定
		elementDeclPanel.setNameEditable(true);
		elementDeclPanel.setIdEditable(false);
		elementDeclPanel.setTypeEditable(false);
		elementDeclPanel.setSubGroupEditable(false);
		elementDeclPanel.setPeriodTypeEditable(false);
		elementDeclPanel.setBalanceEditable(false);
		elementDeclPanel.setAbstractEditable(false);
		elementDeclPanel.setNillableEditable(false);
		
	}
	

	/**
	 * フォームに型を追加します。
	 * @param namespaceURI NS
	 * @param localName ローカル名
	 */
	private void setTypeName(String namespaceURI, String localName) {
		// A candidate injected by the previous call is removed first, so at most one injected type
		// is in the list at any time. A value missing from the candidates is then added and
		// remembered. For example, an element typed {ns}fooType that no candidate lists adds it
		// once, and the next display removes it again.
		if (addedTypeName != null) {
			elementDeclPanel.removeTypeCandidate(addedTypeName);
			addedTypeName = null;
		}
		QName newName = new QName(namespaceURI, localName);
		if (!elementDeclPanel.containsTypeCandidate(newName)) {
			elementDeclPanel.addTypeCandidate(newName);
			addedTypeName = newName;
		}
		elementDeclPanel.setType(newName);
	}

	/**
	 * フォームにサブスグループを追加します。
	 * @param namespaceURI NS
	 * @param localName ローカル名
	 */
	private void setSubGroupName(String namespaceURI, String localName) {
		// Same bookkeeping as setTypeName, using addedSubGroupName for the sub-group combo; a
		// value already among the candidates is selected without being recorded.
		if (addedSubGroupName != null) {
			elementDeclPanel.removeSubGroupCandidate(addedSubGroupName);
			addedSubGroupName = null;
		}
		QName newName = new QName(namespaceURI, localName);
		if (!elementDeclPanel.containsSubGroupCandidate(newName)) {
			elementDeclPanel.addSubGroupCandidate(newName);
			addedSubGroupName = newName;
		}
		elementDeclPanel.setSubGroup(newName);
	}

	
	
	
	/**
	 * フォームの編集を中止します。
	 */
	private void stopEditing() {
		// Ends any cell edits in progress in all three panels; modelSelectionChanged calls this
		// before the form is refilled for another object.
		elementDeclPanel.stopEditing();
		userAttrPanel.stopEditing();
		documentationPanel.stopEditing();
	}
	
	
	/**
	 * 遅延中の選択があれば実行に移します。
	 */
	private void applyPendingSelection() {
		// Only one pending slot is applied, in the order element, attribute, derived type, group,
		// attribute group, and clear() then empties all slots; if more than one slot was set while
		// hidden, only the first in that order is shown.
		if (pendingModels.getElemDeclModel() != null) {
			elementSelectionChanged(pendingModels.getElemDeclModel());
			updateEditability();
			pendingModels.clear();
		} else if (pendingModels.getAttrDeclModel() != null) {
			elementSelectionChanged(pendingModels.getAttrDeclModel());
			updateEditability();
			pendingModels.clear();
		} else if (pendingModels.getDTypeModel() != null) {
			elementSelectionChanged(pendingModels.getDTypeModel());
			updateEditability();
			pendingModels.clear();
		} else if (pendingModels.getGroupModel() != null) {
			elementSelectionChanged(pendingModels.getGroupModel());
			updateEditability();
			pendingModels.clear();
		} else if (pendingModels.getAttrGroupModel() != null) {
			elementSelectionChanged(pendingModels.getAttrGroupModel());
			updateEditability();
			pendingModels.clear();
		}
	}

	/**
	 * エラーポップアップを表示します。
	 * @param error エラー
	 */
	private void showErrorPopup(ClassifiedError error) {
		// Only an XBRLProcessorException with the single code checked below triggers a popup. The
		// popup brings the documentation tab forward and shows the exception message on that
		// panel, with 3000L as its time argument.
		if (error.getError() instanceof XBRLProcessorException) {
			XBRLProcessorException ex = (XBRLProcessorException)error.getError();
			if (ex.getCode() == 8212) {
				tabbedPane.setSelectedComponent(documentationPanel);
				ComponentPopupSupport s = new ComponentPopupSupport(
						documentationPanel,
						(short) 2
				);
				s.showPopup(ex.getMessage(), 3000L);
			}
		}
	}
	
	
	/**
	 * エディタビューに名前空間プレフィックスを追加します。<br>
	 * すでに登録されている場合は何もしません。
	 * @param namespaceURI 名前空間名
	 * @param prefix プレフィックス
	 */
	private void addNamespacePrefix(String namespaceURI, String prefix) {
		// The view held by the element panel is the one setEditorView last handed out. A prefix is
		// added only when the view has none for the namespace, and an EDITORVIEW_CHANGED event is
		// then dispatched with this pane as source through the parent's model event manager.
		EditorView ev = getEditorView2();
		if (ev.getNamespacePrefix(namespaceURI) == null) {
			ev.putNamespacePrefix(namespaceURI, prefix);
			EditorViewModel model = new EditorViewModel(ev);
			getParent().getModelEventManager().dispatchModelEvent(
					this,
					model,
					EditorViewModel.EDITORVIEW_CHANGED
			);
		}
	}
	
	
	/**
	 * スキーマからサブグループ候補を抽出します。<br>
	 * item, tuple, partは先頭に候補として追加します。
	 * @param schema XMLスキーマ
	 */
	private void fillSubGroupCandidates(XMLSchema schema) {
		
		// The list always starts with the blank QName, then the three fixed XBRL heads item and
		// tuple in the instance namespace and part in the linkbase namespace, and then the
		// schema's element names in the order sortQNames returns. For example, a schema with two
		// elements yields blank, item, tuple, part and the two sorted names.
		elementDeclPanel.clearSubGroupCandidates();
		
		elementDeclPanel.addSubGroupCandidate(
				new QName(null, null)
		);
		
		// item, tuple, partはあらかじめ登録
		elementDeclPanel.addSubGroupCandidate(
				new QName(
						"http://www.xbrl.org/2003/instance",
						"item"
				)
		);
		elementDeclPanel.addSubGroupCandidate(
				new QName(
						"http://www.xbrl.org/2003/instance",
						"tuple"
				)
		);
		elementDeclPanel.addSubGroupCandidate(
				new QName(
						"http://www.xbrl.org/2003/linkbase",
						"part"
				)
		);
		
		// Declarations are read from the taxonomy set's schema for the including schema's target
		// namespace; when that namespace is null, the given schema itself is used.
		String namespaceURI =
			schema.getTargetNamespaceOfIncludingSchema();
		XMLSchema targetSchema = (namespaceURI != null)
			? schema.getOwnerTaxonomySet().getXMLSchema(namespaceURI) : schema;
			
		ElementDecl[] decls = XWandUtils.getElementDecls(targetSchema);
		
		QName[] qnames = sortQNames(toQNames(decls));
		for (int i = 0; i < qnames.length; i++) {
			QName qname = qnames[i];
			elementDeclPanel.addSubGroupCandidate(qname);
		}
		
	}
	
	/**
	 * 要素宣言配列から要素名の配列を作成します。
	 * @param decls 要素宣言の配列
	 * @return 要素名の配列
	 */
	private QName[] toQNames(ElementDecl[] decls) {
		// Each QName takes its namespace from getTargetNamespaceOfIncludingSchema of the element's
		// own schema, the same source elementAdded uses, so the names match the candidates added
		// there.
		QName[] qnames = new QName[decls.length];
		for (int i = 0; i < decls.length; i++) {
			ElementDecl decl = decls[i];
			String namespaceURI =
				decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String localName = decl.getName();
			qnames[i] = new QName(namespaceURI, localName);
		}
		return qnames;
	}

	
	/**
	 * スキーマからタイプ候補を再抽出します。<br>
	 * @param decl 対象要素宣言
	 */
	private void fillTypeCandidates(ElementDecl decl) {
		// The flags are read once, and only the first true one in the order item, tuple, part
		// picks the branch below. An element that is none of these gets all three type groups one
		// after another, each sorted separately, starting with simple types.
		boolean item = decl.isItemDecl();
		boolean tuple = decl.isTupleDecl();
		boolean part = decl.isPartDecl();
		
		DType[] dTypes;
		
		elementDeclPanel.clearTypeCandidates();
		
		
		// The blank QName with null parts is always the first type candidate.
		elementDeclPanel.addTypeCandidate(
				new QName(null, null)
		);
		
		// itemであればSimpleContentのみ
		// tupleであればComplexContentのみ
		// partであればSimpleTypeのみ
		XMLSchema schemaParent = decl.getOwnerXMLSchema();
		String namespaceURI =
			schemaParent.getTargetNamespaceOfIncludingSchema();
		// Same schema lookup rule as fillSubGroupCandidates: the taxonomy set's schema for the
		// namespace, or the owning schema when there is no namespace.
		XMLSchema schema = (namespaceURI != null)
			? schemaParent.getOwnerTaxonomySet().getXMLSchema(namespaceURI) : schemaParent;
		
		if (item) {
			dTypes = sortDTypes(XWandUtils.getSimpleContents(schema));
			for (int i = 0; i < dTypes.length; i++) {
				elementDeclPanel.addTypeCandidate(dTypes[i]);
			}
			
		} else if (tuple) {
			dTypes = sortDTypes(XWandUtils.getComplexContents(schema));
			for (int i = 0; i < dTypes.length; i++) {
				elementDeclPanel.addTypeCandidate(dTypes[i]);
			}
			
		} else if (part) {
			dTypes = sortDTypes(XWandUtils.getSimpleTypes(schema));
			for (int i = 0; i < dTypes.length; i++) {
				elementDeclPanel.addTypeCandidate(dTypes[i]);
			}
			
		} else {
			dTypes = sortDTypes(XWandUtils.getSimpleTypes(schema));
			for (int i = 0; i < dTypes.length; i++) {
				elementDeclPanel.addTypeCandidate(dTypes[i]);
			}
			dTypes = sortDTypes(XWandUtils.getSimpleContents(schema));
			for (int i = 0; i < dTypes.length; i++) {
				elementDeclPanel.addTypeCandidate(dTypes[i]);
			}
			dTypes = sortDTypes(XWandUtils.getComplexContents(schema));
			for (int i = 0; i < dTypes.length; i++) {
				elementDeclPanel.addTypeCandidate(dTypes[i]);
			}
			
		}
		
	}
	
	/**
	 * スキーマからタイプ候補を再抽出します。<br>
	 * 属性宣言用です。
	 * @param decl 対象属性宣言
	 */
	private void fillAttrTypeCandidates(AttrDecl decl) {
		DType[] dTypes;
		
		elementDeclPanel.clearTypeCandidates();
		
		elementDeclPanel.addTypeCandidate(
				new QName(null, null)
		);
		
		// SimpleTypeのみ
		XMLSchema schema = decl.getOwnerXMLSchema();
		// Unlike the element variant, the lookup runs even when the target namespace is null, and
		// schema is replaced with whatever getXMLSchema returns for it.
		schema = schema.getOwnerTaxonomySet().getXMLSchema(
				schema.getTargetNamespaceOfIncludingSchema()
		);
		
		dTypes = sortDTypes(XWandUtils.getSimpleTypes(schema));
		for (int i = 0; i < dTypes.length; i++) {
			elementDeclPanel.addTypeCandidate(dTypes[i]);
		}
		
	}
	
	/**
	 * スキーマからタイプ候補を再抽出します。<br>
	 * カスタムタイプ用です。
	 * @param derived カスタムタイプ
	 */
	private void fillDerivedTypeCandidates(DerivedType derived) {
		DType[] dTypes;
		
		elementDeclPanel.clearTypeCandidates();
		
		elementDeclPanel.addTypeCandidate(
				new QName(null, null)
		);
		
		XMLSchema schemaParent = derived.getOwnerXMLSchema();
		// Here the namespace goes through StringUtils.getNonNullString before the lookup.
		XMLSchema schema = schemaParent.getOwnerTaxonomySet().getXMLSchema(
				StringUtils.getNonNullString(
						schemaParent.getTargetNamespaceOfIncludingSchema()
				)
		);
		
		// The derived type's own kind picks the candidate group, and the type itself is skipped by
		// comparing both local name and namespace, so it is never offered as its own base. A
		// candidate with the same local name in another namespace is still listed.
		if (derived instanceof SimpleType) {
			dTypes = sortDTypes(XWandUtils.getSimpleTypes(schema));
			for (int i = 0; i < dTypes.length; i++) {
				if (!XWandUtils.s_equals2(dTypes[i].getLocalName(), derived.getName()) ||
					!XWandUtils.s_equals2(
							dTypes[i].getNamespaceURI(),
							derived.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()
					)) {
					elementDeclPanel.addTypeCandidate(dTypes[i]);
				}
			}
			
		} else if (derived instanceof SimpleContent) {
			dTypes = sortDTypes(XWandUtils.getSimpleContents(schema));
			for (int i = 0; i < dTypes.length; i++) {
				if (!XWandUtils.s_equals2(dTypes[i].getLocalName(), derived.getName()) ||
					!XWandUtils.s_equals2(
							dTypes[i].getNamespaceURI(),
							derived.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()
					)) {
					elementDeclPanel.addTypeCandidate(dTypes[i]);
				}
			}
			
		} else {
			dTypes = sortDTypes(XWandUtils.getComplexContents(schema));
			for (int i = 0; i < dTypes.length; i++) {
				if (!XWandUtils.s_equals2(dTypes[i].getLocalName(), derived.getName()) ||
					!XWandUtils.s_equals2(
							dTypes[i].getNamespaceURI(),
							derived.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()
					)) {
					elementDeclPanel.addTypeCandidate(dTypes[i]);
				}
			}
			
		}
		
	}
	

	/**
	 * 配列をソートします。<br>
	 * 評価式はレンダラから取得します。
	 */
	private QName[] sortQNames(QName[] items) {
		// Ordering is delegated to XWandSwingUtils.sortListItems with the combo renderer, so the
		// order follows how items are rendered; the result is cast back to the input array type.
		return (QName[])XWandSwingUtils.sortListItems(
				items,
				getTypeRenderer()
		);
	}
	
	
	/**
	 * 配列をソートします。<br>
	 * 評価式はレンダラから取得します。
	 */
	private DType[] sortDTypes(DType[] items) {
		return (DType[])XWandSwingUtils.sortListItems(
				items,
				getTypeRenderer()
		);
	}
	
	
	/**
	 * テーブルセルエディタからタイプ名の表示用レンダラを取得します。
	 * @return レンダラ
	 */
	private ElementDeclComboBoxRenderer getTypeRenderer() {
		// The renderer comes from the element panel's table cell editor and is cast; both sort
		// helpers depend on it being an ElementDeclComboBoxRenderer.
		return ((ElementDeclComboBoxRenderer)
				elementDeclPanel.getTableCellEditor().getComboBoxRenderer());
	}

	
	
	
	
	/**
	 * 要素宣言をフォームにセットします。
	 * @param decl 要素宣言オブジェクト
	 */
	private void showElementDecl(ElementDecl decl) {
		
		// タイプ候補の更新
		if (getElementKind(decl) != elementKind) {
			// Type candidates are rebuilt only when the element kind differs from the cached one.
			// Moving from item to item keeps the list; moving from item to tuple refills it with
			// complex-content types.
			fillTypeCandidates(decl);
			elementKind = getElementKind(decl);
		}
		
		// サブグループ候補を更新
		if (decl.getOwnerXMLSchema() != currentSchema) {
			// The sub-group list is rebuilt whenever the element's schema is not the cached
			// currentSchema, including every time after an event has set the cache to null.
			fillSubGroupCandidates(decl.getOwnerXMLSchema());
		}
		
		// Form fields are set after both candidate lists are ready, so setTypeName and
		// setSubGroupName check against the current candidates.
		setElementDeclToPanel(decl);
		setUserAttrsAndDocs(decl.getOwnerXMLSchema(), decl.getUserAttrs(), decl);
		
		repaint();
		
	}
	
	/**
	 * ユーザ属性とドキュメンテーションをフォームにセットします。
	 * @param schema XMLスキーマ
	 * @param list ユーザ属性リスト
	 * @param holder ドキュメンテーションを持つオブジェクト
	 */
	private void setUserAttrsAndDocs(
			XMLSchema schema,
			UserAttrList list,
			AnnotationHolder holder
	) {
		
		// 他の属性の設定時
		userAttrPanel.pushUserAttrListeners();
		// The refill is bracketed by pushing and popping the panel's listeners, as clearPanels and
		// resetSidePanels do around init. New-row selection is switched off during the refill, and
		// its earlier setting is restored afterwards.
		boolean newRowAvailable = userAttrPanel.isNewRowSelectionEnabled();
		userAttrPanel.setNewRowSelectionEnabled(false);
		userAttrPanel.init();
		userAttrPanel.setUserAttrs(schema, list);
		// Rows are added in UserAttrList order, which the row-indexed user-attribute handlers rely
		// on when they read the list at the same index.
		for (int i = 0; i < list.getLength(); i++) {

			String namespaceURI = list.getNamespaceURI(i);
			String localName = list.getLocalName(i);
			String value = list.getValue(i);
			
			userAttrPanel.addAttribute(
					namespaceURI,
					localName,
					value
			);
		}
		
		userAttrPanel.setNewRowSelectionEnabled(newRowAvailable);
		userAttrPanel.popUserAttrListeners();

		// XMLスキーマドキュメントの設定時

		documentationPanel.pushDocumentationListeners();
		newRowAvailable = documentationPanel.isNewRowSelectionEnabled();
		documentationPanel.setNewRowSelectionEnabled(false);
		documentationPanel.init();

		// Documentation rows follow the TaxonomyUtils.getDocumentations order, the same list the
		// documentation handlers index by row.
		XSDocumentationList docs = TaxonomyUtils.getDocumentations(holder);
		for (int i = 0; i < docs.size(); i++) {
			
			XSDocumentation doc = docs.get(i);
			String language = doc.getLanguage();
			String text = doc.getAnnotationElementsAsString();
			documentationPanel.addDocumentation(language, text);
			
		}
		
		documentationPanel.setNewRowSelectionEnabled(newRowAvailable);
		documentationPanel.popDocumentationListeners();
		
		// All three panels end up editable here whatever the taxonomy editability is.
		// modelSelectionChanged and applyPendingSelection call updateEditability afterwards, and
		// showDerivedType disables the side panels again.
		elementDeclPanel.setEditable(true);
		userAttrPanel.setEditable(true);
		documentationPanel.setEditable(true);
		
	}

	/**
	 * 属性宣言をフォームにセットします。
	 * @param attr 属性宣言オブジェクト
	 */
	private void showAttrDecl(AttrDecl attr) {
		
		// タイプ候補の更新
		fillAttrTypeCandidates(attr);
		
		// Attribute type candidates are rebuilt on every display, without the elementKind caching
		// that elements use.
		setAttrDeclToPanel(attr);
		resetSidePanels();
		
		repaint();
		
	}
	
	
	/**
	 * ユーザ属性ペインとドキュメンテーションペインをリセットし、編集不可にします。
	 */
	private void resetSidePanels() {

		// Empties both side panels with their listeners pushed aside, then leaves only the basic
		// tab editable; used for selections whose user attributes and documentation this pane does
		// not edit.
		userAttrPanel.pushUserAttrListeners();
		userAttrPanel.init();
		userAttrPanel.popUserAttrListeners();
		documentationPanel.pushDocumentationListeners();
		documentationPanel.init();
		documentationPanel.popDocumentationListeners();
		
		elementDeclPanel.setEditable(true);
		userAttrPanel.setEditable(false);
		documentationPanel.setEditable(false);
		
	}
	
	
	/**
	 * カスタムタイプをフォームにセットします。
	 * @param derived カスタムタイプオブジェクト
	 */
	private void showDerivedType(DerivedType derived) {
		
		// タイプ候補の更新
		fillDerivedTypeCandidates(derived);
		
		setDerivedTypeToPanel(derived);

		// setUserAttrsAndDocs enables both side panels, so the two calls after it are what leave a
		// derived type's user attributes and documentation read-only.
		setUserAttrsAndDocs(
				derived.getOwnerXMLSchema(),
				derived.getUserAttrs(),
				derived
		);
		
		// カスタムタイプの場合はユーザ属性とドキュメンテーションが編集禁止
		userAttrPanel.setEditable(false);
		documentationPanel.setEditable(false);
		
		repaint();
		
	}
	
	
	/**
	 * グループをフォームにセットします。
	 * @param group グループオブジェクト
	 */
	private void showGroupDecl(GroupDecl group) {
		
		// タイプ候補と属性名の更新は不要
		
		setGroupDeclToPanel(group);
		resetSidePanels();
		
		repaint();
		
	}
	
	
	/**
	 * 属性グループをフォームにセットします。
	 * @param attrGroup 属性グループオブジェクト
	 */
	private void showAttrGroupDecl(AttrGroupDecl attrGroup) {
		
		// タイプ候補と属性名の更新は不要
		
		setAttrGroupDeclToPanel(attrGroup);
		resetSidePanels();
		
		repaint();
		
	}
	
	
	/**
	 * パネルを初期化し、編集不可にします。<br>
	 * タクソノミー読み込み時や選択対象がないときに呼び出されます。
	 */
	private void clearPanels() {
		
		// Listeners are pushed user attributes first and popped in reverse order. Unlike
		// resetSidePanels, the element panel is reset too, and all three panels end up read-only.
		userAttrPanel.pushUserAttrListeners();
		documentationPanel.pushDocumentationListeners();
		
		elementDeclPanel.init();
		userAttrPanel.init();
		documentationPanel.init();
		
		elementDeclPanel.setEditable(false);
		userAttrPanel.setEditable(false);
		documentationPanel.setEditable(false);
		
		documentationPanel.popDocumentationListeners();
		userAttrPanel.popUserAttrListeners();
		
		repaint();
		
	}
	

	// ---------------------------------------------------------------
	// <<Internal Methods>>
	////////////////////////////////////////////////////////////////////
	
	
	/**
	 * コマンド実行メソッドです。
	 * @param command 実行対象のコマンド
	 * @return 実行結果
	 * @throws CommandExecutionException コマンドが内部でエラーを吐き出した場合
	 * @throws UnpermittedCommandException コマンドの実行が許可されなかった場合
	 */
	protected boolean executeCommand(Command command)
		throws CommandExecutionException, UnpermittedCommandException {
		
		// Commands run through the parent editor by way of CommandUtils; exceptions propagate to
		// the listener callbacks, whose catch blocks show the message and restore the form.
		return CommandUtils.executeCommand(
				getParent(),
				command
		); 
		
	}
	
	
	/**
	 * EditorViewを設定します。
	 * @param editorView EditorViewオブジェクト
	 */
	private void setEditorView(EditorView editorView) {
		// Only the element and user-attribute panels receive the EditorView; getEditorView2 reads
		// it back from the element panel.
		elementDeclPanel.setEditorView(editorView);
		userAttrPanel.setEditorView(editorView);
	}
	
	
	/**
	 * EditorViewを取得します。
	 * @return EditorViewオブジェクト
	 */
	private EditorView getEditorView2() {
		return elementDeclPanel.getEditorView();
	}
	
	
	/**
	 * 要素の種別を示す値を返します。
	 * @param decl 要素宣言
	 * @return 要素の種別値
	 */
	private short getElementKind(ElementDecl decl) {
		// Returns 1 for item, 2 for tuple, 3 for part and 4 otherwise, checked in that order. It
		// never returns 0, which elementKind uses to mean that no element kind is cached.
		if (decl.isItemDecl()) {
			return 1;
		} else if (decl.isTupleDecl()) {
			return 2;
		} else if (decl.isPartDecl()) {
			return 3;
		} else {
			return 4;
		}
	}
	
	
	/**
	 * 一意なIDを作成して返します。<br>
	 * つまり重複する場合は重複しない名前を作成します。
	 * @param schema XMLスキーマ
	 * @param decl 要素宣言
	 * @param id 作成時のID基準文字列
	 * @return 一意なID
	 */
	private String uniqueId(XMLSchema schema, ElementDecl decl, String id) {
		
		// An ID that already belongs to this same declaration is returned unchanged. Otherwise
		// numeric suffixes from 2 upward are appended to the base until the schema neither reports
		// the ID as used nor maps it to a declaration. For example, with base a taken and a2
		// taken, the result is a3.
		if (schema.getElementDeclById(id) == decl) {
			return id;
		}
		
		String rval = id;
		int ic = 2;
		while (schema.isIdUsed(rval) || schema.getElementDeclById(rval) != null) {
			rval = id + (ic++);
		}
		return rval;
		
	}
	
}
