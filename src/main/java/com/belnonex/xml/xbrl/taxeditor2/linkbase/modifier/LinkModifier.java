package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.TreeNode;

/**
 * リンク要素/リンクロールを編集するためのインターフェース<br>
 */
public interface LinkModifier {

	/** 自動処理 */
  public final static short ACTION_AUTO = 0;

	/** コピー */
  public final static short ACTION_COPY = 1;

	/** 移動 */
  public final static short ACTION_MOVE = 2;

	/**
	 * Linkを編集する対象（エディタ)を取得します。<br>
	 * @return 編集する対象
	 */
	public Object getSource();


	/**
	 * コマンドを実行します。<br>
	 * @param command 実行するコマンド
	 */
	public boolean executeCommand(Command command);

	/*-----------------------------------------------*
	 * リンクロールの操作
	 *-----------------------------------------------*/

	/**
	 * リンクロールを追加します。<br>
	 * リンクロールURIをユーザが入力します。<br>
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean addXLinkRole();

	/**
	 * リンクロールを追加します。<br>
	 * リンクロールURIを引数で指定します。<br>
	 * @param roleUri 追加対象
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean addXLinkRole(String roleUri);


	/**
	 * リンクロールを追加します。<br>
	 * リンクロールURIを引数で指定します。<br>
	 * @param roleUris 追加対象
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean addXLinkRoles(String[] roleUris);

	/**
	 * リンクロールを編集します。<br>
	 * @param treeNode 編集対象
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean editXLinkRole(TreeNode treeNode);


	/**
	 * リンクロールを削除します。<br>
	 * @param treeNode 削除対象
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean removeXLinkRole(TreeNode treeNode);



	/*-----------------------------------------------*
	 * リンクの操作
	 *-----------------------------------------------*/

	/**
	 * 指定概念にリンクを追加します。（ユーザ入力）<br>
	 * @param linkTreeNode 操作対象
	 * @param elementDecl 概念
	 * @param insertionPoint 追加先
	 * @return 成功時true 失敗・キャンセル時false
	 */
	boolean addLink(TreeNode linkTreeNode, ElementDecl elementDecl,
			TreeNode insertionPoint);


	/**
	 * 複数概念にリンクを追加します。（ユーザ入力）<br>
	 * @param linkTreeNode 操作対象
	 * @param elementDecl 概念
	 * @param insertionPoint 追加先
	 * @return 成功時true 失敗・キャンセル時false
	 */
	boolean addLinks(TreeNode linkTreeNode, ElementDecl[] elementDecl,
			TreeNode insertionPoint);


	/**
	 * リンクを追加するコマンドを取得します。<br>
	 * UIからの入力結果を用いて、推奨コマンドセットを作成します。<br>
	 * @param treeNode 操作対象
	 * @param elementDecl 概念
	 * @param labelTypeNode 追加先
	 * @param status 操作オプション
	 * @return 追加するコマンド
	 */
	public Command getAddLinkCommand(TreeNode treeNode, ElementDecl elementDecl, TreeNode labelTypeNode, OperationStatus status);


	/**
	 * リンクを削除します。（確認あり）<br>
	 * @param linkTreeNode 操作対象
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean removeLink(TreeNode linkTreeNode);


	/**
	 * 複数リンクを削除します。（確認あり）<br>
	 * @param linkTreeNode 操作対象
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean removeLinks(TreeNode[] linkTreeNode);

	/**
	 * リンクを削除するコマンドを取得します。<br>
	 * @param treeNode 操作対象
	 * @param status 操作オプション
	 * @return 削除するコマンド
	 */
	public Command getRemoveLinkCommand(TreeNode treeNode, OperationStatus status);


	/**
	 * リンク要素をドロップする操作をします。（確認あり）<br>
	 * @param sourceNode ドロップ元
	 * @param dropNode ドロップ先（ツリー上の）
	 * @param targetNode ドロップ先リンクロール
	 * @param doWhat 操作内容
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean dropLink(TreeNode sourceNode, TreeNode dropNode,
			TreeNode targetNode, short doWhat);


	/**
	 * 複数リンク要素をドロップする操作をします。（確認あり）<br>
	 * @param sourceNode ドロップ元
	 * @param dropNode ドロップ先（ツリー上の）
	 * @param targetNode ドロップ先リンクロール
	 * @param doWhat 操作内容
	 * @return 成功時true 失敗・キャンセル時false
	 */
	public boolean dropLinks(TreeNode sourceNode, TreeNode[] dropNode,
			TreeNode targetNode, short doWhat);
}
