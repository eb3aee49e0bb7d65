/*
 * Shows and edits the user resource reached through the resource anchor of the current isolated
 * link information, in a DocumentFragmentPanel wrapped by a FormValidationResultPanel. init builds
 * the components, then registers listeners, and calls super.init last. dispLink loads the anchor's
 * user resource into the panel and hides the panel when there is none. While it replaces the
 * fragment, the tree model listener is detached, and it is attached again afterwards. The inner
 * validator checks the resource's child nodes and sends one result event to its registered
 * handlers. eventOccurred redisplays when another source changes the edited anchor or a locator of
 * the current link, and it revalidates when the prefix map is updated.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.w3c.dom.DocumentFragment;

/**
 * 単独のユーザー・リソースの編集機能を持つエディターです。
 * 
 */
public class IsolatedUserResourceEditorPane extends ALXEditorPaneBase {
	/** エディターID */
	public static final String ID = "pane.isolinkinfo.isouserresource";
	
	/** ルートとなるパネル */
	private JPanel rootPanel;
	/** フラグメントを表示・編集するパネル */
	private DocumentFragmentPanel fragmentPanel;
	/** 編集対象となっているリソース・アンカー */
	private ResourceAnchor resourceAnchor;
	/** ユーザー・リソース */
	private UserResource userResource;
	/** ツリー・モデル・リスナー */
	private TreeModelListener treeListener;
	/** フォーム入力の検証機能を持つオブジェクト */
	private MyFormValidator formValidator;
	
	/**
	 * コンストラクター
	 */
	public IsolatedUserResourceEditorPane() {
	}
	
	/**
	 * エディターIDを返します。
	 */
	public String getId() {
		return ID;
	}

	/**
	 * 新規インスタンスを生成して返します。
	 */
	public EditorCore newInstance() {
		return new IsolatedUserResourceEditorPane();
	}
	
	/**
	 * 再表示します。
	 */
	public void repaint() {
		// fragmentPanel is created only in initComponents, so this must not run before init.
		fragmentPanel.repaint();
	}

	/**
	 * 初期化を行います。
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"));
		// initComponents must come before registerListeners, because the listeners are attached to
		// the fragment panel's tree and text area.
		initComponents();
		registerListeners();
		super.init();
	}
	
	/**
	 * 構成部品を初期化します。
	 */
	private void initComponents() {
		Editor parent = getParent();
		
		rootPanel = new JPanel(new BorderLayout());

		// オート・コンプリート・マネージャーを生成します。
		AutoCompleteManager autoCompleteManager = null;
		// すでに生成済みの場合はそれを利用します。
		if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
			// An AutoCompleteManagerModel stored in the parent editor's properties takes
			// precedence, so panes under the same parent share one manager; otherwise the global
			// shared instance is used.
			AutoCompleteManagerModel autoCompleteManagerModel = (AutoCompleteManagerModel)parent.getProperty(AutoCompleteManagerModel.TYPE);
			autoCompleteManager = autoCompleteManagerModel.getAutoCompleteManager();
		}
		else {
			autoCompleteManager = AutoCompleteManager.getSharedInstance();
		}

		// フラグメントを表示・編集するパネルを生成します。
		fragmentPanel = new DocumentFragmentPanel(MessageCreator.createMessage("xwand.swing.labelResource"), null, autoCompleteManager);
		fragmentPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")));
		// 初期サイズを指定します。
		fragmentPanel.setPreferredSize(new Dimension(100, 200));
		// マルチ・ルート名前空間をサポートしません。
		fragmentPanel.setMultiRootEnabled(false);
		
		// The validator keeps the same fragmentPanel so that its events name that panel as their
		// source and target.
		formValidator = new MyFormValidator(fragmentPanel);
		
		// フォーム検証機能を持つコンポーネントをサポートするパネルを生成します。
		JPanel formValidatorPanel = new FormValidationResultPanel(fragmentPanel, formValidator);
		// The result panel is given both the fragment panel and the validator, and the fragment
		// panel is placed at its center.
		formValidatorPanel.add(fragmentPanel, BorderLayout.CENTER);
		rootPanel.add(formValidatorPanel, BorderLayout.NORTH);
		
		// プレフィックス定義編集機能を設定します。
		fragmentPanel.setPrefixEditor(new PrefixEditor() {
			/** プレフィックス定義編集機能を持つオブジェクト */
			private PrefixEditor editor = null;
			
			/**
			 * プレフィックス編集ダイアログを開きます
			 * @param doc XBRL文書
			 * @return 編集した場合はtrue、キャンセルした場合はfalse
			 */
			public boolean edit(XBRLDocument doc) {
				// The function lookup is deferred until the first edit; while no function is found
				// the lookup is retried on each call and false is returned.
				resolveEditor();
				if (editor != null) {
					return editor.edit(doc);
				}
				return false;
			}
			
			/**
			 * プレフィックス編集ダイアログを開きます
			 * @param doc XBRL文書
			 * @param filterNamespace 対象とする名前空間
			 * @param defPrefix デフォルト・プレフィックス
			 * @return 編集した場合はtrue、キャンセルした場合はfalse
			 */
			public boolean edit(XBRLDocument doc, String filterNamespace, String defPrefix) {
				resolveEditor();
				if (editor != null) {
					return editor.edit(doc, filterNamespace, defPrefix);
				}
				return false;
			}
			
			/**
			 * PrefixEditor を解決します
			 */
			private void resolveEditor() {
				if (editor == null) {
					// The PrefixEditFunction registered in the parent's function manager is used
					// directly as the PrefixEditor.
					editor = IsolatedUserResourceEditorPane.prefixEditFunctionOf(IsolatedUserResourceEditorPane.this);
				}
			}
		});
	}
	
	/**
	 * フォーカス・リスナーを登録し、ツリー・モデル・リスナーを生成します。
	 */
	private void registerListeners() {
		// One listener instance serves both the tree and the text area, so losing focus in either
		// ends editing.
		FocusAdapter focusListener = new FocusAdapter() {
			/**
			 * フォーカスが失われた時に呼び出されます。
			 */
			public void focusLost(FocusEvent e) {
				endEditing();
			}
		};
		// ツリーにフォーカス・リスナーを登録します。
		fragmentPanel.getTreePanel().getTree().addFocusListener(focusListener);
		// テキスト入力領域にフォーカス・リスナーを登録します。
		fragmentPanel.getTextPanel().getTextArea().addFocusListener(focusListener);
		
		// ツリー・モデル・リスナーを生成します。
		treeListener = new TreeModelListener() {
			/**
			 * ノードが変更された時に呼び出されます。
			 */
			public void treeNodesChanged(TreeModelEvent e) {
				endEditing();
			}
			
			/**
			 * ノードが挿入された時に呼び出されます。
			 */
			public void treeNodesInserted(TreeModelEvent e) {
				endEditing();
			}
			
			/**
			 * ノードが削除された時に呼び出されます。
			 */
			public void treeNodesRemoved(TreeModelEvent e) {
				endEditing();
			}
			
			/**
			 * ツリーの構造が変化した時に呼び出されます。
			 */
			public void treeStructureChanged(TreeModelEvent e) {
				endEditing();
			}
		};
	}
	
	/**
	 * プレフィックス編集機能を返します。
	 * @return プレフィックス編集機能
	 */
	private PrefixEditFunction findPrefixEditFunction() {
		// The cast requires the function registered under PrefixEditFunction.TYPE to be a
		// PrefixEditFunction.
		return (PrefixEditFunction)getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);
	}
	
	/**
	 * ロール候補を初期化します。
	 */
	public void initRoleCandidates() {
	}
	
	/**
	 * リンクを初期化した時に呼び出されます。
	 */
	protected void initLink() {
		// ツリー・モデル・リスナーを解除します。
		removeTreeListener();
		
		// The fragment is cleared while the listener is detached, so the model events from this
		// change do not reach endEditing.
		fragmentPanel.setDocumentFragment(null);
		
		// ツリー・モデル・リスナーを登録します。
		addTreeListener();
		
		repaint();
	}
	
	/**
	 * ツリー・モデル・リスナーを登録します。
	 */
	private void addTreeListener() {
		// This is paired with removeTreeListener around each fragment replacement, so the listener
		// is not added twice to the same model.
		fragmentPanel.getTreePanel().getTree().getModel().addTreeModelListener(treeListener);
	}

	/**
	 * ツリー・モデル・リスナーを解除します。
	 */
	private void removeTreeListener() {
		fragmentPanel.getTreePanel().getTree().getModel().removeTreeModelListener(treeListener);
	}
	
	/**
	 * リンクを表示する時に呼び出されます。
	 */
	protected void dispLink() {
		// Without isolated link information the pane is reset exactly as in initLink.
		IsolatedLinkInformation isov = getIsolatedLinkInformation();
		// 単独拡張リンクでなければ、リンクの初期化と同じ処理を行います。
		if (isov == null) {
			initLink();
			return;
		}
		
		// ツリー・モデル・リスナーを解除します。
		removeTreeListener();
		
		// 所属する文書を設定します。
		XBRLDocument doc = isov.getOwnerDocument();
		// The owner document is set before any fragment, so a fragment loaded below is shown
		// against that document.
		fragmentPanel.setDocument(doc);
		fragmentPanel.setDocumentFragment(null);

		// リソースのアンカーを取得します。
		resourceAnchor = null;
		userResource = null;
		Anchor anchor = isov.getAnchor();
		if (anchor instanceof ResourceAnchor) {
			ResourceAnchor ra = (ResourceAnchor)anchor;
			// リソースを取得します。
			Resource r = ra.getResource();
			if (r instanceof UserResource) {
				// 編集対象となるリソースのアンカーを保持します。
				resourceAnchor = ra;
				userResource = (UserResource)r;
				// リソース・アンカーから DocumentFragment を設定します。
				DocumentFragment frag = TaxonomyUtils.toDocumentFragment(resourceAnchor);
				fragmentPanel.setDocumentFragment(frag);
			}
		}
		// When userResource is null the whole panel is hidden rather than shown empty.
		fragmentPanel.setVisible(userResource != null);
		
		// フォーム検査を行います。
		formValidator.setUserResource(userResource);
		formValidator.validateForms();
		
		// ツリー・モデル・リスナーを登録します。
		addTreeListener();
		
		updateEditability();
		
		repaint();
	}
	
	/**
	 * ロール候補を更新します。
	 */
	protected void updateRoleCandidates() {
		IsolatedLinkInformation isov = getIsolatedLinkInformation();
		// 単独拡張リンクがなければ処理をスキップします。
		if (isov == null) {
			return;
		}
	}

	/**
	 * 編集可否を現在選択されているリンクに合わせて更新します。
	 */
	protected void updateEditability() {
		IsolatedLinkInformation isov = getIsolatedLinkInformation();
		// リンクのデータがなければ処理をスキップします。
		if (isov == null) {
			return;
		}
	}
	
	/**
	 * エディタ・ビューを更新します。
	 */
	protected void updateEditorView() {
		if (fragmentPanel != null) {
			// m_editorView is an inherited field and is passed on only after initComponents has
			// created the panel.
			fragmentPanel.setEditorView(m_editorView);
		}
	}
	
	/**
	 * GUIパネルを返します。
	 */
	public Component getComponent() {
		return rootPanel;
	}
	
	/**
	 * フォームの検証機能を持つオブジェクトを返します。
	 * @return フォームの検証機能を持つオブジェクト
	 */
	public FormValidator getChildPanelFormValidator() {
		return formValidator;
	}
	
	/**
	 * イベントが発生したときに呼び出されます。
	 */
	public void eventOccurred(Object source, Model eventModel, ModelEventType event) {
		super.eventOccurred(source, eventModel, event);
		
		// source != this ignores events this pane raised itself, and the anchor is compared by
		// identity with the one being edited.
		if (eventModel.isModelTypeSupported(ResourceAnchorModel.TYPE) && source != this) {
			ResourceAnchorModel ramodel = (ResourceAnchorModel)eventModel;
			ResourceAnchor ra = ramodel.getResourceAnchor();
			// 編集対象のリソース・アンカーに関するイベントの場合
			if (ra == resourceAnchor) {
				// 表示を更新します。
				dispLink();
			}
		}
		// ロケーター・イベントの場合
		else if (eventModel.isModelTypeSupported(LocatorUserAttrModel.TYPE) && source != this) {
			// The link information of the event's locator is compared by identity with the current
			// one before redisplaying.
			LocatorUserAttrModel locatorEventModel = (LocatorUserAttrModel)eventModel;
			LocatorModel locatorModel = locatorEventModel.getLocatorModel();
			// 現在のリンク情報の配下のロケーターの場合
			if (locatorModel.getLinkInformation() == getLinkInformation()) {
				// 表示を更新します。
				dispLink();
			}
		}
		// プレフィックス・マップ更新イベントの場合
		else if (event.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
			// フォームの検証を行います。
			formValidator.validateForms();
		}
	}
	
	/**
	 * 編集を終了させます。
	 */
	protected void stopEditing() {
		endEditing();
	}
	
	/**
	 * 編集を終了させます。
	 * 現在は何も行いません。
	 */
	private void endEditing() {
	}
	
	/**
	 * フォームの妥当性を検証する機能を提供するクラスです。
	 */
	private class MyFormValidator implements FormValidator {
		/** フォーム検証ハンドラーのリスト */
		private List handlers;
		/** フラグメントを表示・編集するパネル */
		private DocumentFragmentPanel fragmentPanel;
		/** ユーザー・リソース */
		private UserResource userResource;
		
		/**
		 * コンストラクター
		 * @param docfraPanel フラグメントを表示・編集するパネル
		 */
		public MyFormValidator(DocumentFragmentPanel docfraPanel) {
			fragmentPanel = docfraPanel;
		}
		
		/**
		 * Setting null turns validateForms into an unconditional success event.
		 */
		public void setUserResource(UserResource resource) {
			userResource = resource;
		}
		
		/**
		 * フォーム検証ハンドラーを追加します。
		 * @param handler フォーム検証ハンドラー
		 */
		public void addFormValidationHandler(FormValidationHandler handler) {
			if (handlers == null) {
				// The list is created on first add with capacity 2, and duplicates are kept, so a
				// handler added twice is notified twice.
				handlers = new ArrayList(2);
			}
			handlers.add(handler);
		}
		
		/**
		 * フォーム検証ハンドラーを除去します。
		 * @param handler フォーム検証ハンドラー
		 */
		public void removeFormValidationHandler(FormValidationHandler handler) {
			if (handlers == null) {
				return;
			}
			// List.remove removes only the first matching entry; with no list yet, nothing
			// happens.
			handlers.remove(handler);
		}
		
		/**
		 * フォームの値を検証します。
		 */
		public void validateForms() {
			// フラグメントの妥当性を検査します。
			if (userResource != null) {
				try {
					// Any exception here becomes one error event with code 0 and the exception's
					// message, and the early return stops the success event from following it.
					userResource.validateChildNodes();
				}
				catch (Exception ex) {
					// エラーの場合は、DocumentFragmentPanel を示すエラー・イベントを送出します。
					fireValidated(new FormValidationEvent(fragmentPanel, 0, ex.getMessage(), fragmentPanel));
					return;
				}
			}

			// The success event is reached when there is no resource or when validateChildNodes
			// throws nothing.
			fireValidated(new FormValidationEvent(fragmentPanel));
		}
		
		/**
		 * 検証イベントを送出します。
		 * @param ev イベント・オブジェクト
		 */
		protected void fireValidated(FormValidationEvent ev) {
			if (handlers != null) {
				// Handlers are notified in the order they were added; without any handlers the
				// event is dropped.
				int size = handlers.size();
				for (int i = 0; i < size; i++) {
					FormValidationHandler handler = (FormValidationHandler)handlers.get(i);
					handler.formValidated(ev);
				}
			}
		}

	}
	
	/**
	 * プレフィックス編集機能を返します。
	 * 内部クラスからのみ利用します。
	 * @param pan IsolatedUserResourceEditorPane
	 * @return プレフィックス編集機能
	 */
	static PrefixEditFunction prefixEditFunctionOf(IsolatedUserResourceEditorPane pan) {
		// This static bridge lets the anonymous PrefixEditor reach the private
		// findPrefixEditFunction.
		return pan.findPrefixEditFunction();
	}
	
	/**
	 * 編集を終了させます。
	 * 内部クラスからのみ利用します。
	 * @param pan IsolatedUserResourceEditorPane
	 */
	static void endEditingOf(IsolatedUserResourceEditorPane pan) {
		// This delegates to endEditing, which has an empty body.
		pan.endEditing();
	}

}
