package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * 汎用リソースを編集する機能を提供する Operator です。
 *
 */
public interface UserRelationLinkOperator extends RelationLinkOperator {
	
	/**
	 * 追加を許可する子汎用リソースを判定する ChildUserLinkResolveFunction を取得します。
	 * 
	 * @return 子用汎用リソースクラスを返却します。
	 */
	public ChildUserLinkResolveFunction getChildUserLinkResolver();

	/**
	 * 追加を許可する子汎用リソースを判定する ChildUserLinkResolveFunction を設定します。
	 * 
	 * @param childUserLinkResolver 設定する ChildUserLinkResolveFunction です。
	 */
	public void setChildUserLinkResolver(ChildUserLinkResolveFunction childUserLinkResolver);
	
	/**
	 * ルート用汎用リソースを追加します。
	 * 
	 * @param xlinkRole XLink Role です。
	 * @param userResource ユーザーリソースです。
	 * @param link 追加する RelationLink です。
	 * @param nextRoot 追加ルートリンクの次のルートリンクです。
	 * @return 実行する Command です。
	 */
	public Command addRootRelationLink(String xlinkRole, UserResource userResource, RelationLink link, RelationLink nextRoot);

	/**
	 * 汎用リソースを追加します。
	 * 
	 * @param xlinkRole XLink Role です。
	 * @param parent 親の RelationLink です。
	 * @param userResource ユーザーリソースです。
	 * @param next 追加 RelationLink の次の RelationLink です。
	 * @param status ステータスです。
	 * @return 実行する Command です。
	 */
	public Command addRelationLink(String xlinkRole, RelationLink parent, UserResource userResource, RelationLink next, OperationStatus status);

	/**
	 * 汎用孤立リンクを追加します。
	 * 
	 * @param xlinkRole XLink Role です。
	 * @param userResource ユーザーリソースです。
	 * @param from 追加 RelationLink の前の RelationLink です。
	 * @param status ステータスです。
	 * @return 実行する Command です。
	 */
	public Command addIsolatedLink(String xlinkRole, UserResource userResource, RelationLink from, OperationStatus status);

}
