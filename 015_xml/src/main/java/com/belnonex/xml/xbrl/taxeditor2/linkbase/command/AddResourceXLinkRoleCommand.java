/*
 * Registers a role URI with an empty list in the resource-link operator's role map as an undoable
 * command, and removes the entry on undo. The modification model is built once in the constructor
 * from the linkbase type and URI. It is sent with the added event on execute and the removed event
 * on undo. The result of putMapXLinkRole is not looked at, so a URI that is already mapped raises
 * no error here.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

/**
 * 空のLocator一覧を持つXLinkRoleをXBRL操作クラスに設定するコマンドです。<br>
 *
 */
public class AddResourceXLinkRoleCommand extends CommandBase {

	// XLinkRoleのURI
	private String roleUri;

	// 修正モデル
	private XLinkRoleModificationModel modificationModel;

	// 実行する操作
	private ResourceLinkOperatorImpl operator;

	/**
	 * コンストラクタです。URIのみを指定して初期化されます。<br>
	 *
	 * @param operator 実行する操作
	 * @param roleUri XLinkRoleのURI
	 */
	public AddResourceXLinkRoleCommand(ResourceLinkOperatorImpl operator, String roleUri) {
		super(operator.getSource());
		this.operator = operator;
		this.roleUri = roleUri;
		this.modificationModel = new XLinkRoleModificationModel(operator.getLinkbaseType(), roleUri);
	}

	/**
	 * このコマンドを実行します。
	 *
	 */
	public void execute() {
		addRole(roleUri);
	}

	/**
	 * 操作を取り消すための説明を返します。
	 * @return 取り消す内容を示す説明
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addXLinkRole");
	}

	/**
	 * このコマンドが実行された時に発生するModelEventTypeの種別を返します。
	 *
	 * @return XLinkRole の種別を返します
	 */
	public ModelEventType getExecuteEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_ADDED;
	}

	/**
	 * このイベントが発生したときの Model を返します。
	 *
	 * @return イベントが発生したときの Model を返します。
	 */
	public Model getModel() {
		return modificationModel;
	}

	/**
	 * このコマンドを Undo した時に発生するModelEventTypeの種別を返します。
	 *
	 * @return XLinkRole の種別を返します
	 */
	public ModelEventType getUndoEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED;
	}

	/**
	 * このコマンドをアンドゥします。
	 *
	 */
	public void undo() {
		removeRole(roleUri);
	}

	/**
	 * 空のLocator一覧を持つロールを追加します。<br>
	 *
	 * @param newRoleUri 追加する新しいロールのURI
	 */
	private void addRole(String newRoleUri) {
		// A new ArrayList is made on each call, so a redo starts the role again with an empty
		// list.
		operator.putMapXLinkRole(newRoleUri, new ArrayList());
	}

	/**
	 * ロールを削除します。
	 *
	 * @param targetRoleUri 削除するロールのURI
	 */
	private void removeRole(String targetRoleUri) {
		operator.removeMapXLinkRole(targetRoleUri);
	}

}
