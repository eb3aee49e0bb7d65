/*
 * Shows the editor for an isolated extended link: a vertically scrolling panel that holds one
 * inner sub-pane, with a link-source editor on top and tabs for the locator, XLinkDecl and, for
 * some link types, user-resource editors. The outer pane listens for selection and model events
 * and forwards them to the sub-pane, which passes each one on to its child editors in a fixed
 * order. The children are removed from the editor's event managers, so this chain is their
 * notification path. reactLinkType filters which link selections are accepted; its initial value
 * of -1 accepts none. Both reactLinkType and ownerLinkbaseChangable are read when the sub-pane
 * creates its children, so setting them afterwards does not change which children exist.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

/**
 * XBRLの拡張リンク要素の編集のためのコンポーネントです。
 * 
 * @see AbstractEditorPane
 * @see ModelEventListener
 * @see ModelSelectionListener
 */
public class IsolatedLinkInfoEditorPane extends AbstractEditorPane implements
		ModelEventListener, ModelSelectionListener {

	/**
	 * The identifier returned by getId.
	 */
	public static final String ID = "pane.isolinkinfo";

	/** パネルをスクロール可能にするための <code>JScrollPane</code> */
	private JScrollPane scrollPane;

	/** 自身が直接表示を担当するコンポーネント */
	private JPanel panel;

	/** Locator, XLinkDecl, UserResourceを処理する */
	private IsolatedLinkInfoEditSubPane subPane;

	/** このパネルに設定されたLinkInformationモデル */
	private IsolatedLinkInformationModel linkInformation;

	/** 現在のLinkタイプ */
	private short reactLinkType = -1;

	/** 編集可能性を持つモデル */
	private TaxonomyEditability editability;

	/** セーブオプションのモデル */
	private FileOptionModel fileOptionModel;

	/** デフォルトロールのオプションモデル */
	private DefaultRoleOptionModel defaultRoleOption;

	/** デフォルト値のオプションのモデル */
	private DefaultValueOptionModel defaultValueOption;

	/** linkbase元編集可能状態かどうか */
	private boolean ownerLinkbaseChangable = false;

	static {
		// taxonomy editor 用のmessage resource を追加する
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * このコンポーネントを識別する文字列を返します。
	 * 
	 * @return このコンポーネントを識別する文字列。
	 */
	public String getId() {
		return ID;
	}

	/**
	 * 自分のインスタンスを生成して返します。
	 * 
	 * @return このクラスのインスタンス。
	 */
	public EditorCore newInstance() {
		return new IsolatedLinkInfoEditorPane();
	}

	/**
	 * createComponents has to run before registerListeners, because the forwarded events reach
	 * subPane and the mouse listener is attached to panel, and both are null until then.
	 */
	public void init() {
		setDisplayName(MessageCreator
				.createMessage("taxeditor.pane.linkInfoEditorTitle"));

		createComponents();
		initModels();
		initLayout();
		registerListeners();
	}

	/**
	 * このコンポーネントを構成するコンポーネントを生成します。
	 * 
	 */
	private void createComponents() {
		Editor editor = getParent();
		scrollPane = new JScrollPane();
		panel = new JPanel(new BorderLayout());

		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(panel);

		// サブペインの追加。locator編集、xlinkdecl、userresourceを処理する
		subPane = new IsolatedLinkInfoEditSubPane();
		// The sub-pane is added to the same editor as an ordinary pane, and its component fills
		// the centre of this panel.
		editor.addPane(subPane);
		panel.add(subPane.getComponent(), BorderLayout.CENTER);
	}

	/**
	 * モデルの初期化を行います。
	 */
	private void initModels() {
		Editor editor = getParent();
		TaxonomyEditabilityModel editabilityModel;
		editabilityModel = (TaxonomyEditabilityModel) editor
				.getProperty(TaxonomyEditabilityModel.TYPE);
		// If the editor has no editability property, a new default TaxonomyEditability is used, so
		// editability is never null after initModels.
		if (editabilityModel != null) {
			editability = editabilityModel.getTaxonomyEditability();
		} else {
			editability = new TaxonomyEditability();
		}

		// オプションのモデルを取得
		fileOptionModel = (FileOptionModel) editor.getOptionManager()
				.getOptionModel(FileOptionModel.TYPE);
		// The option models are fetched once and cast directly, and these fields keep the
		// references for the life of the pane.
		defaultRoleOption = (DefaultRoleOptionModel) editor.getOptionManager()
				.getOptionModel(DefaultRoleOptionModel.TYPE);
		defaultValueOption = (DefaultValueOptionModel) editor.getOptionManager()
				.getOptionModel(DefaultValueOptionModel.TYPE);
	}

	/**
	 * イベントリスナーを登録します。
	 */
	private void registerListeners() {
		Editor editor = getParent();

		// 選択リスナーの登録
		editor.getModelSelectionManager().addModelSelectionListener(this);
		// This pane receives both selection and model events and is the entry point for forwarding
		// them to the sub-pane and its children.
		editor.getModelEventManager().addModelEventListener(this);

		// ポップアップの登録
		panel.addMouseListener(new MouseAdapter() {
			// Both press and release are handled because isPopupTrigger is true on press for some
			// platforms and on release for others.
			public void mousePressed(MouseEvent e) {
				showPopupMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopupMenu(e);
			}
		});
	}

	/**
	 * このコンポーネントのレイアウトを整えます。
	 */
	private void initLayout() {
	}

	/**
	 * 所定のマウスイベントでポップアップメニューを表示するための処理です。現在はメニューを表示しません。
	 * 
	 * @param e
	 *            マウスイベント
	 */
	protected void showPopupMenu(MouseEvent e) {
		// マウスイベントがポップアップメニューを表示するトリガかどうか判断する
		if (!e.isPopupTrigger()) {
			// Events that are not a popup trigger return here. Trigger events fall through with no
			// further effect, so no menu appears.
			return;
		}
	}

	/**
	 * リンクの選択が変更された場合に呼び出されます。
	 * 
	 * @param linkInformation
	 *            選択された拡張リンク要素の情報モデル
	 */
	protected void linkSelectionChanged(
			IsolatedLinkInformationModel linkInformation) {
		// Stores the selected link model first and then calls clearLinkSelection, whose body is
		// empty.
		this.linkInformation = linkInformation;

		clearLinkSelection();
	}

	/**
	 * リンクの選択をクリアします。
	 */
	private void clearLinkSelection() {
		// TODO 未実装
	}

	/**
	 * 現在のLinkタイプを設定します。
	 */
	public void setReactLinkType(short linkType) {
		reactLinkType = linkType;
	}

	/**
	 * 現在のLinkタイプを取得します。
	 */
	public short getReactLinkType() {
		return reactLinkType;
	}

	/**
	 * 現在のLinkリソースが収容されているファイルが編集可能かどうかの状態を設定します。
	 * 
	 * @param isChangable
	 *            true は編集可能、false は編集不可能
	 */
	public void setOwnerLinkbaseChangable(boolean isChangable) {
		ownerLinkbaseChangable = isChangable;
	}

	/**
	 * 現在のLinkリソースが収容されているファイルが編集可能かどうかの状態を取得します。
	 * 
	 * @return true は編集可能、false は編集不可能
	 */
	public boolean isOwnerLinkbaseChangable() {
		return ownerLinkbaseChangable;
	}

	public Component getComponent() {
		return scrollPane;
	}

	public void repaint() {
		// do nothing
	}

	/**
	 * モデルの選択が変更された場合にモデル選択リスナーに通知されます。
	 * 
	 * @param source
	 *            モデルの選択が変更された場所
	 * @param model
	 *            新しく選択されたモデル
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// リンクの選択が変更された場合
		if (model.isModelTypeSupported(IsolatedLinkInformationModel.TYPE)) {
			// Child editing is stopped only for selections that come from elsewhere; this pane's
			// own selections skip the filter below.
			if (source != this) {
				// 編集禁止
				subPane.stopEditing();

				IsolatedLinkInformationModel lm = (IsolatedLinkInformationModel) model;

				// 対象のリンクの種類であれば選択を反映する
				if (reactLinkType >= 0 && lm.getLinkType() == reactLinkType) {
					// Requiring reactLinkType >= 0 means that with the default of -1 no link is
					// accepted. For example, with reactLinkType 2 a link of type 2 is stored,
					// while a link of type 0 is ignored.
					linkSelectionChanged(lm);
				}
			}
		}

		// Every selection, including those filtered out above, is still forwarded to the sub-pane.
		subPane.modelSelectionChanged(source, model);
	}

	/**
	 * モデルが変更された場合に通知されます。モデルの変更を受け、このコンポーネントの状態を更新します。
	 * 
	 * @param source
	 *            イベントの発生源
	 * @param model
	 *            イベント発生時の操作対象のモデル
	 * @param type
	 *            イベントの種類
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// リンク情報またはアークのユーザー属性が変更された場合の処理
		if (type
				.isEventTypeSupported(IsolatedLinkInformationModel.ISOLATED_LINK_INFORMATION_CHANGED)
				|| model.isModelTypeSupported(ArcUserAttrModel.TYPE)) {
			// Changes to the link information or to arc user attributes are detected here, but the
			// block does nothing.
			if (linkInformation != null) {
			}
		}

		// Every model event is forwarded, whatever its type.
		subPane.eventOccurred(source, model, type);

		// role/arcrole の型が変更された場合
		if (model.isModelTypeSupported(RoleTypeModel.TYPE)
				|| model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {
			// Role candidates are rebuilt in the child editors when role or arcrole type
			// definitions change.
			subPane.initRoleCandidates();
		}

		// オプションが変更された場合の処理
		if (type.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)
				&& source != this) {

		}
		// As with the file-option check above, the default-role and default-value option changes
		// from other sources are detected, but their blocks are empty.
		if (type
				.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED)
				&& source != this) {

		}
		if (type
				.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED)
				&& source != this) {

		}
	}

	/**
	 * Locator, XLinkDecl, UserResourceを表示するサブクラス
	 * 
	 * @see AbstractEditorPane
	 * @see ModelEventListener
	 * @see ModelSelectionListener
	 */
	private class IsolatedLinkInfoEditSubPane extends AbstractEditorPane
			implements ModelEventListener, ModelSelectionListener {

		/** 自身のパネル */
		private JPanel panel;

		/** サブエディタを収める部品 */
		private JTabbedPane tabbedPane;

		/** ロケータをエディットするエディタ */
		private IsolatedLocatorEditorPane locatorPane;

		/** XLinkDeclをエディットするエディタ */
		private XLinkDeclEditorPane xLinkDeclPane;

		/** リンク元ファイルを扱うエディタ */
		private LinkbaseSystemIdPane systemIdPane;

		/** リンク元の選択を行うエディタ */
		private LinkbaseSystemIdSelectPane systemIdSelectPane;

		/** ユーザーリソースをエディットするエディタ */
		private IsolatedUserResourceEditorPane userResourcePane;

		/**
		 * 各サブエディタにリンク情報のインデックスをセットします。
		 * 
		 * @param index
		 *            親エディタが所有しているlinkinformationのインデックス
		 */
		public void setLinkInformationIndex(int index) {
			// The locator and XLinkDecl editors always exist. Exactly one of systemIdPane and
			// systemIdSelectPane is created, and userResourcePane exists only for link type 0,
			// which is why the null checks are needed.
			locatorPane.setLinkInformationIndex(index);
			xLinkDeclPane.setLinkInformationIndex(index);
			if (systemIdPane != null) {
				systemIdPane.setLinkInformationIndex(index);
			} else if (systemIdSelectPane != null) {
				systemIdSelectPane.setLinkInformationIndex(index);
			}
			if (userResourcePane != null) {
				userResourcePane.setLinkInformationIndex(index);
			}
		}

		/**
		 * このコンポーネントを識別する文字列を返します。
		 * 
		 * @return このコンポーネントを識別する文字列。
		 */
		public String getId() {
			return "pane.linkinfo.sub";
		}

		/**
		 * 自分のインスタンスを生成して返します。
		 * 
		 * @return このクラスのインスタンス。
		 */
		public EditorCore newInstance() {
			return new IsolatedLinkInfoEditSubPane();
		}

		public void init() {
			setDisplayName(MessageCreator
					.createMessage("taxeditor.pane.linkInfoEditorTitle"));

			createComponents();
			// The children were added to the editor in createComponents. Removing them from the
			// selection and event managers leaves this sub-pane's forwarding as the path that
			// notifies them.
			unregisterListeners();

			// Integer.MAX_VALUE is passed to every child that exists, after createComponents has
			// built them.
			setLinkInformationIndex(Integer.MAX_VALUE);
		}

		/**
		 * このコンポーネントを構成するコンポーネントを生成します。
		 * 
		 */
		private void createComponents() {
			Editor editor = getParent();
			IsolatedLinkInfoEditorPane owner = IsolatedLinkInfoEditorPane.this;

			panel = new JPanel(new BorderLayout());
			tabbedPane = new JTabbedPane();
			locatorPane = new IsolatedLocatorEditorPane();
			xLinkDeclPane = new XLinkDeclEditorPane();
			// When the owning linkbase cannot be changed, the plain link-source pane is created;
			// otherwise the selection pane is created. The flag is read only here.
			if (!owner.ownerLinkbaseChangable) {
				systemIdPane = new LinkbaseSystemIdPane();
			} else {
				systemIdSelectPane = new LinkbaseSystemIdSelectPane();
			}
			// The user-resource editor is created only when the owner's link type is 0; with the
			// default of -1 it is absent.
			if (owner.getReactLinkType() == 0) {
				userResourcePane = new IsolatedUserResourceEditorPane();
			}

			// Isolated Link Type を設定
			locatorPane.setReactLinkType(owner.getReactLinkType());
			// Each child is given the owner's link type as it stands at creation time.
			xLinkDeclPane.setReactLinkType(owner.getReactLinkType());
			if (systemIdPane != null) {
				systemIdPane.setReactLinkType(owner.getReactLinkType());
			} else if (systemIdSelectPane != null) {
				systemIdSelectPane.setReactLinkType(owner.getReactLinkType());
			}
			if (userResourcePane != null) {
				userResourcePane.setReactLinkType(owner.getReactLinkType());
			}

			// サブプロパティを追加
			editor.addPane(locatorPane);
			editor.addPane(xLinkDeclPane);
			if (systemIdPane != null) {
				editor.addPane(systemIdPane);
			} else if (systemIdSelectPane != null) {
				editor.addPane(systemIdSelectPane);
			}
			if (userResourcePane != null) {
				editor.addPane(userResourcePane);
			}

			// リンク元エディタを上部に、タブを中央に配置
			if (systemIdPane != null) {
				// Whichever link-source pane exists goes above the tabs.
				panel.add(systemIdPane.getComponent(), BorderLayout.NORTH);
			} else if (systemIdSelectPane != null) {
				panel
						.add(systemIdSelectPane.getComponent(),
								BorderLayout.NORTH);
			}
			panel.add(tabbedPane, BorderLayout.CENTER);

			tabbedPane.addTab(MessageCreator
					.createMessage("taxeditor.pane.linkInfoEditorLocator"),
					locatorPane.getComponent());
			tabbedPane.addTab(MessageCreator
					.createMessage("taxeditor.pane.linkInfoEditorXLDecl"),
					xLinkDeclPane.getComponent());
			// The user-resource tab is added only if that editor was created, so there are two or
			// three tabs.
			if (userResourcePane != null) {
				tabbedPane.addTab(MessageCreator
						.createMessage("taxeditor.pane.linkInfoEditorUserResource"),
						userResourcePane.getComponent());
			}

			// The preferred height is reduced by 32 pixels and the width is kept; for example, a
			// preferred size of 400×300 becomes 400×268.
			int width = panel.getPreferredSize().width;
			int height = panel.getPreferredSize().height - 32;
			panel.setPreferredSize(new Dimension(width, height));
		}

		/**
		 * サブエディタのイベントリスナーを解除します。
		 */
		private void unregisterListeners() {
			Editor editor = getParent();

			// 選択リスナーの解除
			editor.getModelSelectionManager().removeModelSelectionListener(
					locatorPane);
			editor.getModelSelectionManager().removeModelSelectionListener(
					xLinkDeclPane);
			if (systemIdPane != null) {
				editor.getModelSelectionManager().removeModelSelectionListener(
						systemIdPane);
			} else if (systemIdSelectPane != null) {
				editor.getModelSelectionManager().removeModelSelectionListener(
						systemIdSelectPane);
			}
			if (userResourcePane != null) {
				editor.getModelSelectionManager().removeModelSelectionListener(
						userResourcePane);
			}
			editor.getModelEventManager().removeModelEventListener(locatorPane);
			editor.getModelEventManager()
					.removeModelEventListener(xLinkDeclPane);
			if (systemIdPane != null) {
				editor.getModelEventManager()
						.removeModelEventListener(systemIdPane);
			} else if (systemIdSelectPane != null) {
				editor.getModelEventManager().removeModelEventListener(
						systemIdSelectPane);
			}
			if (userResourcePane != null) {
				editor.getModelEventManager().removeModelEventListener(
						userResourcePane);
			}
		}

		/**
		 * サブエディタのrole候補を更新させます。
		 */
		public void initRoleCandidates() {
			// Only the locator, XLinkDecl and user-resource editors are refreshed; the link-source
			// panes are not.
			locatorPane.initRoleCandidates();
			xLinkDeclPane.initRoleCandidates();
			if (userResourcePane != null) {
				userResourcePane.initRoleCandidates();
			}
		}

		/**
		 * このエディタの表示を担当するコンポーネントを取得します。
		 * 
		 * @return このエディタが表示を担当するコンポーネント
		 */
		public Component getComponent() {
			return panel;
		}

		public void repaint() {
			// do nothing
		}

		/**
		 * モデルが変更された場合に通知を受けます。
		 * 
		 * @param source
		 *            イベントの発生源。<br>
		 *            モデルへの操作を行ったオブジェクトなど。
		 * @param model
		 *            イベント発生時の操作対象のモデル
		 * @param eventType
		 *            イベントの種類
		 */
		public void eventOccurred(Object source, Model model,
				ModelEventType eventType) {
			// 各サブエディタに通知
			locatorPane.eventOccurred(source, model, eventType);
			// Events are forwarded in a fixed order: locator, XLinkDecl, the existing link-source
			// pane, then user resource.
			xLinkDeclPane.eventOccurred(source, model, eventType);
			if (systemIdPane != null) {
				systemIdPane.eventOccurred(source, model, eventType);
			} else if (systemIdSelectPane != null) {
				systemIdSelectPane.eventOccurred(source, model, eventType);
			}
			if (userResourcePane != null) {
				userResourcePane.eventOccurred(source, model, eventType);
			}
		}

		/**
		 * モデルの選択が変更された場合にモデル選択リスナーに通知されます。
		 * 
		 * @param source
		 *            モデルの選択が変更された場所
		 * @param model
		 *            新しく選択されたモデル
		 */
		public void modelSelectionChanged(Object source, Model model) {
			// 各サブエディタに通知
			locatorPane.modelSelectionChanged(source, model);
			// Selections are forwarded in the same order as model events.
			xLinkDeclPane.modelSelectionChanged(source, model);
			if (systemIdPane != null) {
				systemIdPane.modelSelectionChanged(source, model);
			} else if (systemIdSelectPane != null) {
				systemIdSelectPane.modelSelectionChanged(source, model);
			}
			if (userResourcePane != null) {
				userResourcePane.modelSelectionChanged(source, model);
			}
		}

		/**
		 * 各サブエディタの編集を停止します。
		 */
		public void stopEditing() {
			// Called by the outer pane before it applies a link selection from another source.
			locatorPane.stopEditing();
			xLinkDeclPane.stopEditing();
			if (systemIdPane != null) {
				systemIdPane.stopEditing();
			} else if (systemIdSelectPane != null) {
				systemIdSelectPane.stopEditing();
			}
			if (userResourcePane != null) {
				userResourcePane.stopEditing();
			}
		}
	}
}
