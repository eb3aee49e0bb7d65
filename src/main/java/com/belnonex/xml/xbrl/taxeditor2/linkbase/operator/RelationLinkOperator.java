package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * リレーションリンク(プレゼンテーション、定義、計算)を編集するためのクラスのインタフェース.
 * 
 */
public interface RelationLinkOperator extends LinkOperator {

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel} へのリレーションの追加を行うためのCommandを取得する.
	 * 
	 * @param role 追加するリレーションシップのrole
	 * @param fromAnchor from Anchor
	 * @param toAnchor to Anchor
	 * @param order リレーションシップのarcrelationship.order
	 * @param parentLink 親のリレーションシップを表す LinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @param status その他のステータス
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 * @see #removeRelationLink(String, RelationLink, RelationLink, LinkInformation, OperationStatus, boolean)
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 */
	public Command addRelationLink(String role, RelationLink fromAnchor, RelationLink toAnchor, LinkInformation order, RelationLink parentLink, OperationStatus status);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel} へのIsolatedリレーションの追加を行うためのCommandを取得する.
	 * 
	 * @param role 追加するリレーションシップのrole
	 * @param from from Anchor
	 * @param isolatedLinkInfo LinkInformation
	 * @param parentLink 親の IsolatedRelationLinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @param status その他のステータス
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 * @see #removeRelationLink(String, RelationLink, RelationLink, LinkInformation, OperationStatus, boolean)
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 */
	public Command addIsolatedLink(String role, RelationLink from, IsolatedLinkInformation isolatedLinkInfo,
			RelationLink parentLink, OperationStatus status);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RootRelationLinkModel} の追加を行うためのCommandを取得する.
	 * 
	 * @param role 追加するリレーションシップのrole
	 * @param parentAnchor Anchor
	 * @param childAnchor Anchor
	 * @param parentLink 親のリレーションシップを表す LinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @see #addRootRelationLink(String, ElementDecl, RelationLink, RelationLink)
	 * @see #addRelationLink(String, RelationLink, RelationLink, LinkInformation, RelationLink, OperationStatus)
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 */
	public Command addRootRelationLink(String role, RelationLink parentAnchor, RelationLink childAnchor, RelationLink parentLink);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RootRelationLinkModel} の追加を行うためのCommandを取得する.
	 * 
	 * @param role 追加するリレーションシップのrole
	 * @param elementDecl ElementDecl
	 * @param parentAnchor Anchor
	 * @param parentLink 親のリレーションシップを表す LinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 * @see #addRelationLink(String, RelationLink, RelationLink, LinkInformation, RelationLink, OperationStatus)
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 */
	public Command addRootRelationLink(String role, ElementDecl elementDecl, RelationLink parentAnchor, RelationLink parentLink);

	/**
	 * role Arcrole のリレーションリンクをElementDeclがRootとして含んでいるかどうかを調べる.
	 * 
	 * @param role 調べるリレーションシップのrole
	 * @param elementDecl ElementDecl
	 * @see #getRootRelationLinks(String, LinkList)
	 */
	public boolean containsRootRelationLink(String role, RelationLink elementDecl);


	/**
	 * role Arcrole のリレーションリンクをElementDeclがRootとして含んでいるかどうかを調べる.
	 * <p>
	 * このメソッドはRelationModelとResourceModelの両方に対して使用される.
	 * </p>
	 * 
	 * @param role 調べるリレーションシップのrole
	 * @param elementDecl ElementDecl
	 * @see #getRootRelationLinks(String, LinkList)
	 * @see #containsRootRelationLink(String, RelationLink)
	 */
	public boolean containsRootRelationLink(String role, Anchor elementDecl);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel}をRootRelationLinkModelに移動する.
	 * 
	 * @param fromRole 移動する Relation の Arcrole
	 * @param parentAnchor RelationModelの親
	 * @param childAnchor RelationModelの子
	 * @param newRole 移動先 の Arcrole
	 * @param order リレーションシップのorder属性
	 * @param parentLink 親のリレーションシップを表す LinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @param movePos Relation を追加するポジション
	 * @param status その他のステータス
	 * @see #addRelationLink(String, RelationLink, RelationLink, LinkInformation, RelationLink, OperationStatus)
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 */
	public Command moveRelationLinkToRoot(String fromRole, RelationLink parentAnchor, 
			RelationLink childAnchor,			
			String newRole, LinkInformation order, RelationLink parentLink,					
			RelationLink movePos,
			OperationStatus status,short movePos2);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RootRelationLinkModel}を移動する.
	 * 
	 * @param movingRole 移動する Root の Arcrole
	 * @param parentAnchor RootRelationModelの親
	 * @param arcRole 移動先 の Arcrole
	 * @param newParent (移動先)RootRelationModel のparent
	 * @param newChild (移動先)RootRelationModel のchild
	 * @param status {@link OperationStatus} ステータス
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 * @see #removeRootAndDescendantsRelationLink(String, RelationLink, OperationStatus, boolean)
	 */
	public Command moveRootRelationLink(String movingRole, RelationLink parentAnchor, 
			String arcRole, RelationLink newParent, RelationLink newChild,
			OperationStatus status, short position);
	
	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel}を別のRootRelationLinkModelに移動する.
	 * 
	 * @param fromRole 移動する Relation の Arcrole
	 * @param parentAnchor RelationModelの親
	 * @param newRole 移動先 Root の Arcrole
	 * @param newParent (移動先)RootRelationModel のparent
	 * @param newChild (移動先)RootRelationModel のchild
	 * @param status {@link OperationStatus} ステータス
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 * @see #removeRootAndDescendantsRelationLink(String, RelationLink, OperationStatus, boolean)
	 */
	public Command moveRootRelationLinkToRoot(String fromRole, RelationLink parentAnchor, 
			String newRole, RelationLink newParent, RelationLink newChild,
			OperationStatus status,short movePos2);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel}をリプレースする.
	 * 
	 * @param fromRole リプレースする Relation の Arcrole
	 * @param parentAnchor RelationModelの親1
	 * @param childAnchor RelationModelの子
	 * @param newRole リプレースするの Arcrole。これが先のRoleと一致した場合リプレースではなく、順序等の編集操作になる。
	 * @param newParent RelationModelの親2
	 * @param order (移動先)リレーションシップのorder属性
	 * @param otherParentLink 親のリレーションシップを表す LinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @param status {@link OperationStatus} ステータス
	 * @see #addRelationLink(String, RelationLink, RelationLink, LinkInformation, RelationLink, OperationStatus)
	 * @see #removeRelationLink(String, RelationLink, RelationLink, LinkInformation, OperationStatus, boolean)
	 */
	public Command moveRelationLink(String fromRole, RelationLink parentAnchor, RelationLink childAnchor,
			String newRole, RelationLink newParent, LinkInformation order, 
			RelationLink otherParentLink, OperationStatus status, short position); 

	/**
	*  {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel} の削除を行うためのCommandを取得する.
	 * <p>
	 * <code>removeDescendants</code>が false の場合、子の{@link LocatorModel}があれば、それへの接続を行う.
	 * </p>
	 * 
	 * @param role 削除する リレーションシップのrole
	 * @param parentAnchor 親のAnchor
	 * @param childAnchor 子のAnchor
	 * @param order (移動先)リレーションシップのorder属性
	 * @param status {@link OperationStatus} ステータス
	 * @param removeDescendants 子のLoodelもツリーから削除するかどうか
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 * @see #addRelationLink(String, RelationLink, RelationLink, LinkInformation, RelationLink, OperationStatus)
	 */
	public Command removeRelationLink(String role, RelationLink parentAnchor, 
			RelationLink childAnchor,			
			LinkInformation order, 
			OperationStatus status,
			boolean removeDescendants);

	
	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel} を指定された親の下から完全に削除するCommandを取得する.
	 * <p>
	 * targetLinkbaseが<code>null</code>であれば、子がもっているarcToResolvedArcIndexExtensionData情報をもとに、<b>リンクを対象としたリンクベースからしか</b>
	 * 削除しない.
	 * 
	 * </p>
	 * 
	 * @param role 削除するリレーションのrole
	 * @param anchor Relation の親となっているAnchor
	 * @param childModels Relation を削除する対象
	 * @param status {@link OperationStatus} ステータス
	 * @param removeDescendants 子のLoodelもツリーから削除するかどうか
	 * @see #removeRelationLink(String, RelationLink, RelationLink, LinkInformation, OperationStatus, boolean)
	 * @see #addRelationLink(String, RelationLink, RelationLink, LinkInformation, RelationLink, OperationStatus)
	 */
	public Command removeAllRelationLinks(String role, RelationLink anchor, LinkModelList childModels,
			OperationStatus status, boolean removeDescendants);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RootRelationLinkModel} を下も含めて削除する.
	 * 
	 * @param role arcrole
	 * @param link リレーションシップの親
	 * @param status {@link OperationStatus} ステータス
	 * @param childLocFlg 子のLoodelもツリーから削除するかどうか
	 * @see #removeRelationLink(String, RelationLink, RelationLink, LinkInformation, OperationStatus, boolean)
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 */
	public Command removeRootAndDescendantsRelationLink(String role, 
			RelationLink link, OperationStatus status, boolean childLocFlg);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel} へのリレーションの追加を行うためのCommandを取得する.
	 * 
	 * <p>
	 * 既存のLinkModelへの新しいLinkInformationの追加に使う
	 * </p>
	 * 
	 * @param role 追加するリレーションのrole
	 * @param fromLink “from”
	 * @param toAnchor “to”
	 * @param parentLink 親のリレーションシップを表す LinkModel。XBRLの設計上、これに対応する LinkInformation を入手できないリレーションをサポートするために必要
	 * @param status その他のステータス
	 * @see #addRootRelationLink(String, RelationLink, RelationLink, RelationLink)
	 * @see #removeRelationLink(String, RelationLink, RelationLink, LinkInformation, OperationStatus, boolean)
	 * @see #removeAllRelationLinks(String, RelationLink, LinkModelList, OperationStatus, boolean)
	 */
	public Command addRelationLink(String role, RelationLink fromLink, ElementDecl toAnchor, RelationLink parentLink, OperationStatus status);
	

	/**
	 * {@link ElementDecl} に関する RootRelationLink の {@link LinkInformation} のリストを取得する.
	 * <p>
	 * このメソッドは親から呼び出される
	 * </p>
	 * 
	 * @param filter フィルター
	 * @param elementDecl ElementDecl
	 * @param role リレーションのrole
	 * @see #getRootRelationLinks(String, LinkList)
	 */
	LinkList getRootRelationLinks(RelationLinkFilter filter, String elementDecl, String role);

	/**
	 * 子となる指定された {@link RelationLinkModel} の下にある全てのリレーションの {@link LinkInformation} のリストを取得する.
	 * <p>
	 * このメソッドは子から呼び出される
	 * </p>
	 * 
	 * @param linkModel 親となる RelationLink
	 * @param filter フィルター
	 * @param startElement ElemntDecl
	 * @param role role Arcrole
	 */
	LinkModelList getChildModels(RelationLink linkModel, RelationLinkFilter filter, String startElement, String role);

	/**
	 * {@link ElementDecl} に関する RootRelationLink の {@link LinkList} を取得する.
	 * 
	 * @param role リレーションのrole
	 * @see #getRootRelationLinks(RelationLinkFilter, String, String)
	 */
	LinkList getRootRelationLinks(String role, LinkList list);
	
}
