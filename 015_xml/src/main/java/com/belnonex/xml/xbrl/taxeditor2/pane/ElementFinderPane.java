/*
 * Provides element search over a JTree as a function that other editor parts obtain through the
 * editor's function manager. init builds the finder and its search panel, registers this object as
 * a function provider, takes the initial regular-expression flag from the editor's settings, and
 * then listens for model events so that later changes to the find-option model reach the finder.
 * findElement(JTree) shows the shared panel in a modal dialog. findElement(JTree, String) runs the
 * same finder without a dialog and wraps around to the start once. The finder, the panel and the
 * owner frame are shared by every call, so init must run before either search method.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.ElementFindPanel;
import com.belnonex.xml.xbrl.taxeditor2.find.ElementFinderForTree;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.KeyStroke;

/**
 * 要素の検索のための機能プロバイダです。
 * 
 * @see AbstractEditorPane
 * @see ElementFindFunction
 * @see FunctionProvider
 * @see Model
 * @see ModelEventListener
 */
public class ElementFinderPane extends AbstractEditorPane implements
        ElementFindFunction, FunctionProvider, ModelEventListener {

	/** このコンポーネントの識別子 */
	public static final String ID = "pane.elementfind";

	/** 要素検索の実行の親となる所有Frame */
	private Frame ownerFrame;

	/** 要素検索に用いるパネル */
	private ElementFindPanel findPanel;

	/** このコンポーネントにより実現される要素検索クラス */
	private ElementFinderForTree finder;

	static {
		// taxonomy editor 用のmessage resource を追加する
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Returns null because this pane has no standing component of its own; its only user interface
	 * is the dialog that findElement builds.
	 */
	public Component getComponent() {
		return null;
	}

	public void repaint() {

	}

	/**
	 * このコンポーネントを識別する文字列を返します。
	 * 
	 * @return このコンポーネントを一意に識別する文字列
	 */
	public String getId() {
		return ID;
	}

	/**
	 * このクラスの新しいインスタンスを生成して返します。
	 * 
	 * @return このクラスの新しいインスタンス
	 */
	public EditorCore newInstance() {
		return new ElementFinderPane();
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * The order matters: createComponents must come first, because initOptions and eventOccurred
	 * both dereference finder, which is null until it runs.
	 */
	public void init() {
		createComponents();
		registerFunctionProvider();
		initOptions();
		registerModelListener();
	}

	/**
	 * このクラスで使用するコンポーネントを生成します。
	 */
	private void createComponents() {
		// The platform is the parent of this pane's editor. If the platform's component is not a
		// Frame, a new Frame is created so that the modal JDialog still has an owner; that Frame
		// is never shown here.
		Platform platform = getParent().getParent();

		// ownerFrameを設定する
		if (platform.getComponent() instanceof Frame) {
			ownerFrame = (Frame) platform.getComponent();
		} else {
			ownerFrame = new Frame();
		}

		// 要素検索のクラスを生成。FinderはPanelが使用する。
		finder = new ElementFinderForTree();
		// The panel keeps this finder, and the same panel instance is placed into every dialog
		// that findElement creates.
		findPanel = new ElementFindPanel(finder);
	}

	/**
	 * 機能提供クラスに自身を登録します。
	 */
	private void registerFunctionProvider() {
		getParent().getFunctionManager().addFunctionProvider(this);
	}

	/**
	 * オプション関係の初期化を行います。
	 */
	private void initOptions() {
		// This only seeds the flag. Later changes arrive as FindOptionModel events in
		// eventOccurred.
		finder.getElementFindOption().setUseRegexp(
				TEUtils.isUseRegexpEnabled(getParent()));
	}

	/**
	 * モデルの更新を監視する処理を登録します。
	 */
	private void registerModelListener() {
		getParent().getModelEventManager().addModelEventListener(this);
	}

	/**
	 * 引数で指定された外部機能を提供します。<br>
	 * この機能により <code>ElementFindFunction</code> を提供します。
	 * 
	 * @param type
	 *            外部機能を識別する値
	 */
	public Object getFunction(FunctionType type) {
		// Compares by identity against the single supported type constant. Any other type returns
		// null, which matches isFunctionTypeSupported.
		if (ElementFindFunction.TYPE == type) {
			return this;
		}

		return null;
	}

	/**
	 * 引数で指定された外部機能がサポートされているかどうかを返します。<br>
	 * 
	 * @param type
	 *            外部機能を受け取るメソッドインターフェースの型
	 */
	public boolean isFunctionTypeSupported(FunctionType type) {
		return ElementFindFunction.TYPE == type;
	}

	/**
	 * 引数で指定された木構造のコンポーネントの要素を検索します。<br>
	 * このメソッドの実行により、要素検索パネルを持つ <code>JDialog</code> オブジェクトを生成します。
	 * 
	 * @param tree
	 *            対象となる木構造のコンポーネント
	 */
	public void findElement(JTree tree) {
		// The tree is set again on each call, so one finder can serve different trees. The panel
		// receives the finder's own option object, so settings changed in the dialog act on the
		// finder directly.
		finder.setTree(tree);
		findPanel.setOption(finder.getElementFindOption());

		// ダイアログを生成
		final JDialog dialog = new JDialog(ownerFrame, MessageCreator
				.createMessage("taxeditor.panel.findElement"), true);

		// ダイアログの子コンポーネントを全て除く
		dialog.getContentPane().removeAll();
		// このクラスの扱う要素検索パネルを取り付け
		dialog.getContentPane().add(findPanel);
		// ESCキーが押された時の動作
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"close-it");
		// Escape is routed to the panel's closeRequested and does not dispose the dialog here. The
		// dialog is disposed only by the close listener that is registered below.
		dialog.getRootPane().getActionMap().put("close-it",
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						findPanel.closeRequested();
					}
				});
		// The listener is replaced on every call, so it always disposes the dialog built by the
		// latest call.
		findPanel.setCloseButtonListener(new ElementFindPanel.CloseButtonListener() {
			public void closeRequested() {
				dialog.dispose();
			}
		});

		// 要素検索パネルをセンタリング
		dialog.pack();
		// Centering comes after pack so that the dialog's final size is known.
		SwingUtils.centeringComponent(ownerFrame, dialog);

		// The dialog is modal, so this call blocks until the dialog is disposed.
		dialog.setVisible(true);
	}

	/**
	 * 引数で指定された木構造のコンポーネントの要素を、指定された単語で検索します。<br>
	 * このメソッドの実行を行っても、要素検索パネルを持つ <code>JDialog</code>
	 * オブジェクトは生成しません。<br>
	 * このパネルを経由するので、画面上の表示は要素検索パネルを経由した場合と変わらない振る舞いを見せます。<br>
	 * 
	 * @param tree
	 *            対象となる木構造のコンポーネント
	 * @param word
	 *            検索で用いる単語
	 * @return 検索結果を返します。<br>
	 *         <code>true</code>は検索が適切に実行されたことを、<code>false</code>
	 *         は検索に失敗したことを表す。
	 */
	public boolean findElement(JTree tree, String word) {
		// The word is also put into the panel so the panel shows the same word as a dialog search
		// would.
		findPanel.setWord(word);
		finder.setTree(tree);
		// findNext returns 0 on a match and 1 when nothing matches past the current position. On 1
		// the finder is reset and searched once more from the start. For example, 1 then 0 returns
		// true, while 1 then 1 returns false; any other code also returns false.
		short result = finder.findNext(word);
		if (result == 1) {
			// 現在位置以降に見つからなかったため、リセットして再検索
			finder.reset();
			result = finder.findNext(word);
		}
		return (result == 0);
	}

	/**
	 * 要素検索を実行する方向を設定します。
	 * 
	 * @param direction
	 *            検索の方向を次の値で指定する。<br>
	 *            <code>ElementFinder</code> が提供する定数のいずれかを指定する。<br>
	 */
	public void setDirection(short direction) {
		// The direction is stored on the shared option object, so it affects both findElement
		// variants and the panel.
		finder.getElementFindOption().setDirection(direction);
	}

	/**
	 * 要素検索を実行する方向を返します。
	 * 
	 * @return 要素検索の方向。<br>
	 *         <code>ElementFinder</code> が提供する定数のいずれかを返します。<br>
	 */
	public short getDirection() {
		return finder.getElementFindOption().getDirection();
	}

	/**
	 * このコンポーネントを所有するウィンドウを返します。
	 * 
	 * @return この <code>ElementFinderPane</code> オブジェクトを所有するウィンドウ。
	 */
	public Frame getOwnerFrame() {
		return ownerFrame;
	}

	/**
	 * このコンポーネントを所有するウィンドウを設定します。<br>
	 * 以後に生成される要素検索ダイアログは新しいオーナーを持ちます。
	 * 
	 * @param owner
	 *            この <code>ElementFinderPane</code> オブジェクトを所有する新しいウィンドウ。
	 * 
	 */
	public void setOwnerFrame(Frame owner) {
		// Only dialogs created after this call use the new owner. A dialog that is already open
		// keeps its frame.
		ownerFrame = owner;
	}

	/**
	 * モデルが変更された時、そのイベントが通知されます。
	 * 
	 * @param source
	 *            イベントの発生源
	 * @param model
	 *            イベント発生時の操作対象のモデル
	 * @param eventType
	 *            イベントの種類
	 */
	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		// 正規表現フラグの変更を認識
		if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			// Only the regular-expression flag is copied from the option model; its other settings
			// are ignored here.
			FindOptionModel find = (FindOptionModel) model;
			finder.getElementFindOption().setUseRegexp(find.isUseRegexp());
		}
	}
}
