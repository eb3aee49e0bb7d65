/*
 * Ties a prefix map panel to the loaded instance document and turns user edits of its namespace
 * prefixes into an update command. init creates the panel, registers for model events and adds an
 * Edit menu item that opens the panel in an OK/Cancel dialog. Accepting the dialog in editable
 * mode compares the panel with the instance and executes one UpdateInstancePrefixMapCommand. When
 * a schema's target namespace changes, the instance's prefixes are aligned with the schema's
 * directly and the changes are announced as a prefix map update event. clean, prefixMapSetting and
 * setEditable all rely on the panel that init creates.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.command.UpdateInstancePrefixMapCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.PrefixMapSettingMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * プレフィックスマップ設定エディタです。
 */
public class PrefixMapEditorCore extends AbstractEditorPane implements
		ModelEventListener {
	/**
	 * エディタのIDです。
	 */
	public static final String ID = "core.inscrt.prefixmap";

	/**
	 * プレフィックスマップの設定パネルです。
	 */
	private PrefixMapPanel prefixPanel;

	/**
	 * このエディタが編集可能モードかどうかです。
	 */
	private boolean editable;

	/**
	 * newInstance uses this constructor, so new copies start editable whatever this one's mode is.
	 */
	public PrefixMapEditorCore() {
		this(true);
	}

	public PrefixMapEditorCore(boolean editable) {
		this.editable = editable;
	}

	public void clean() {
		prefixPanel.setDocument(null);
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new PrefixMapEditorCore();
	}

	public void repaint() {
	}

	/**
	 * メニュープロバイダです。
	 */
	private DefaultMenuProvider menuProvider;

	public void init() {
		setDisplayName(MessageCreator.createMessage("inscrt.menuPrefixSetting"));
		prefixPanel = new PrefixMapPanel();
		Editor editor = getParent();
		// モデルイベントリスナの設定
		editor.getModelEventManager().addModelEventListener(this);

		// メニューの追加
		menuProvider = new DefaultMenuProvider();
		EditMenuInfo editMenu = new EditMenuInfo();
		menuProvider.addMenu(editMenu);
		PrefixMapSettingMenuItemInfo prefixMapMenuItem = new PrefixMapSettingMenuItemInfo();
		editMenu.addChild(prefixMapMenuItem);
		prefixMapMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				prefixMapSetting();
			}
		});
		editor.getMenuManager().addMenuProvider(menuProvider);

		// Done last because setEditable forwards the flag to the panel, which does not exist until
		// it is created above.
		setEditable(editable);
	}

	/**
	 * プレフィックスマップ設定画面を表示し、ユーザが行った設定に応じてコマンドを発行します。
	 */
	public void prefixMapSetting() {
		// With a document loaded, the candidate list is cut to that one document and the document
		// is set again, so the dialog offers only the current instance; with none loaded the panel
		// is shown as it is.
		if (prefixPanel.getDocument() != null) {
			// ドキュメントの再設定。
			XBRLDocument doc = prefixPanel.getDocument();
			prefixPanel.removeAllDocumentCandidates();
			prefixPanel.addDocumentCandidate(doc);
			prefixPanel.setDocument(doc);
		}
		OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(),
				getDisplayName(), prefixPanel);
		dialog.setResizable(true);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// In read-only mode the dialog can still be opened and accepted, but no command is
		// created.
		if (dialog.isAccepted() && editable) {
			executeCommand(createUpdatePrefixMapCommand());
		}
	}

	/**
	 * プレフィックスマップを更新するためのコマンドを生成します。
	 * 
	 * @return コマンド
	 */
	private Command createUpdatePrefixMapCommand() {
		// The cast relies on the panel holding the instance set by the load event.
		Instance instance = (Instance) prefixPanel.getDocument();
		// 現在のプレフィックスマップ。これと比較し、変更された要素があるか調べる。
		Set currentPrefixMapSet = new HashSet();
		Enumeration namespaceURIs = instance.getNamespaceURIs();
		while (namespaceURIs.hasMoreElements()) {
			currentPrefixMapSet.add(namespaceURIs.nextElement());
		}

		// 変更と思われるネームスペースURIとプレフィックスを取得
		List namespaceURIList = new ArrayList();
		List prefixList = new ArrayList();
		int prefixesCount = prefixPanel.getPrefixCount();
		// Each panel row is compared with the instance. A URI the instance has no prefix for, or
		// one whose prefix differs, is recorded with the panel's prefix, and matching rows are
		// skipped. Every row's URI is also removed from the set, so what is left afterwards is the
		// URIs the panel no longer lists.
		for (int i = 0; i < prefixesCount; i++) {
			String namespaceURI = prefixPanel.getNamespaceURI(i);
			currentPrefixMapSet.remove(namespaceURI);

			// 変更判定
			String prefix = prefixPanel.getPrefix(i);
			String currentPrefix = instance.getNamespacePrefix(namespaceURI);
			if (currentPrefix == null) {
				// 変更あり
				namespaceURIList.add(namespaceURI);
				prefixList.add(prefix);
			} else {
				if (!currentPrefix.equals(prefix)) {
					// 変更あり
					namespaceURIList.add(namespaceURI);
					prefixList.add(prefix);
				}
			}
		}
		// マップから削除されたネームスペースURIとプレフィックスを取得 -> プレフィックスはnull。
		Iterator ic = currentPrefixMapSet.iterator();
		while (ic.hasNext()) {
			Object namespaceURI = ic.next();
			namespaceURIList.add(namespaceURI);
			prefixList.add(null);
		}
		// コマンドの発行
		String[] namespaces = (String[]) namespaceURIList
				.toArray(new String[namespaceURIList.size()]);
		String[] prefixes = (String[]) prefixList.toArray(new String[prefixList
				.size()]);
		return new UpdateInstancePrefixMapCommand(this, instance,
				namespaces, prefixes);
	}

	/**
	 * コマンドの実行を行います。（コマンド処理例外をオーナーウィンドウ上に表示します。）
	 * 
	 * @param command
	 *            コマンド
	 */
	private void executeCommand(Command command) {
		// Failures are shown as error dialogs over the root window and not rethrown, so callers
		// cannot tell whether the update took place.
		try {
			getParent().executeCommand(command);
		} catch (CommandExecutionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The two checks are separate ifs, so an event type that supports both is handled both ways.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			InstanceModel instanceModel = (InstanceModel) model;
			prefixPanel.setDocument(instanceModel.getInstance());
		}
		if (type.isEventTypeSupported(XMLSchemaModel.TARGET_NAMESPACE_CHANGED)) {
			XMLSchemaModel xsModel = (XMLSchemaModel) model;
			schemaTargetNamespaceChanged(xsModel.getXMLSchema());
		}
	}

	/**
	 * 監視対象のスキーマ中のターゲットネームスペースが変更された場合の処理を行います。
	 * 
	 * @param schema
	 *            ターゲットネームスペースが変更されたスキーマ
	 */
	private void schemaTargetNamespaceChanged(XMLSchema schema) {
		// At most two entries are ever added: first the unbinding of the URI that already used the
		// schema's prefix, then the new binding for the target namespace.
		List updatedPrefixList = new ArrayList(2);
		List updatedNamespaceList = new ArrayList(2);
		String targetNamespace = schema.getTargetNamespace();
		String schemaPrefix = schema.getNamespacePrefix(targetNamespace); // スキーマ内ターゲットネームスペースに対するスキーマ中プレフィクスの取得。

		// Unlike the menu path, this changes the document's prefix map directly and not through a
		// command.
		XBRLDocument doc = (Instance)prefixPanel.getDocument();
		String prefix = doc.getNamespacePrefix(targetNamespace);
		// Example: schema target T with prefix s, and an instance binding s to U and t to T. The
		// else branch runs because t is set and differs from s. U loses s and is recorded with
		// null, then T is rebound to s, giving namespaces [U, T] and prefixes [null, s].
		if (prefix == null) {
			// ターゲットネームスペースに対するプレフィクスが無い場合は、スキーマとの整合性を考慮して新たにプレフィクスを追加する。
			if (schemaPrefix != null) {
				String beforeNamespaceURI = XWandUtils.getNamespaceURI(doc,
						schemaPrefix);
				if (beforeNamespaceURI != null) {
					// すでにスキーマ中と同じプレフィクスがあれば関連付けを削除
					doc.removeNamespacePrefix(beforeNamespaceURI);
					updatedPrefixList.add(null);
					updatedNamespaceList.add(beforeNamespaceURI);
				}
				// スキーマ中のプレフィクスを追加
				doc.putNamespacePrefix(targetNamespace, schemaPrefix);
				updatedPrefixList.add(schemaPrefix);
				updatedNamespaceList.add(targetNamespace);
			}
		} else {
			// ターゲットネームスペースに対するプレフィクスがインスタンス中に既に存在する場合。
			if (schemaPrefix != null && !prefix.equals(schemaPrefix)) {
				// スキーマ中にもターゲットネームスペースに対するプレフィクスがあり、
				// スキーマ中のプレフィクスとインスタンス中のプレフィクスが異なる場合のみ更新する。
				String beforeNamespaceURI = XWandUtils.getNamespaceURI(doc,
						schemaPrefix);
				if (beforeNamespaceURI != null) {
					// すでにスキーマ中と同じプレフィクスがあれば関連付けを削除
					doc.removeNamespacePrefix(beforeNamespaceURI);
					updatedPrefixList.add(null);
					updatedNamespaceList.add(beforeNamespaceURI);
				}
				// スキーマ中のプレフィクスに更新
				doc.putNamespacePrefix(targetNamespace, schemaPrefix);
				updatedPrefixList.add(schemaPrefix);
				updatedNamespaceList.add(targetNamespace);
			}
		}

		// If the schema has no prefix for its target namespace, or the instance already uses the
		// same one, both arrays are empty but the update event is still dispatched.
		String[] prefixes = (String[]) updatedPrefixList
				.toArray(new String[updatedPrefixList.size()]);
		String[] namespaceURIs = (String[]) updatedNamespaceList
				.toArray(new String[updatedNamespaceList.size()]);
		// Other listeners learn of these changes only through this event, built from the
		// index-aligned arrays.
		PrefixMapModel prefixMapModel = new PrefixMapModel();
		prefixMapModel.setPrefixMaps(namespaceURIs, prefixes);
		getParent().getModelEventManager().dispatchModelEvent(this,
				prefixMapModel, PrefixMapModel.PREFIX_MAP_UPDATED);
	}

	public java.awt.Component getComponent() {
		return null;
	}

	/**
	 * このエディタが編集可能モードかどうかを返します。
	 * 
	 * @return 編集可能モードの場合はtrue
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * このエディタの編集可能モードを設定します。
	 * 
	 * @param editable
	 *            編集可能モードの場合はtrue
	 */
	public void setEditable(boolean editable) {
		// Requires init to have created the panel; the same flag also decides in prefixMapSetting
		// whether a command is made.
		this.editable = editable;
		prefixPanel.setEditable(editable);
	}
}
