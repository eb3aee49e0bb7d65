/*
 * Registers a role URI with an empty list in the relation-link operator's role map as an undoable
 * command, and removes that entry on undo. Execute and undo raise the added and removed events
 * with a modification model built once in the constructor from the linkbase type and URI.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

/**
 * 空のLocator一覧を持つXLinkRoleをXBRL操作クラスに設定するコマンドです。<br>
 *
 */
public class AddXLinkRoleMapCommand extends CommandBase {

	// XLinkRoleのURI
	private String roleUri;

	// 修正モデル
	private XLinkRoleModificationModel modificationModel;

	// 実行する操作
	private RelationLinkOperatorImpl operator;

	/**
	 * コンストラクタです。URIのみを指定して初期化されます。<br>
	 *
	 * @param operator 実行する操作
	 * @param roleUri XLinkRoleのURI
	 */
	public AddXLinkRoleMapCommand(RelationLinkOperatorImpl operator, String roleUri) {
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
		// A non-null result from putMapXLinkRole is treated as the URI having been mapped already.
		// Execution then stops with a TERuntimeException, which is unchecked, rather than a
		// CommandExecutionException.
		if (operator.putMapXLinkRole(roleUri, new ArrayList()) != null) {
			// 既にMap上に存在していた場合
			throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01_03)");
		}
	}

	/**
	 * 操作を取り消すための説明を返します。
	 *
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
		operator.removeMapXLinkRole(roleUri);
	}

}
