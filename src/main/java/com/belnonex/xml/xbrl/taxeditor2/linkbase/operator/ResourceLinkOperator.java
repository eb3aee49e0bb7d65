package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * リソースリンクベースを編集するためのクラスのインタフェース.
 * 
 */
public interface ResourceLinkOperator extends LinkOperator {

	/**
	 * {@link  com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel} へのResourceの追加を行うためのCommandを取得する.
	 * <p>
	 * ResourceLinkModel.getChildModels()で返される{@link List}に導入するためには、{@link LinkInformation}リスト
	 * のroleAttributeList、locLabelList、resourceList、endPointXLinkList、arcList、<br>
	 *  {@link ArcElem} のorderAttribute プロパティを特定 の値とする必要がある。
	 * </p>
	 * 
	 * 
	 * @param arcrole Arc の arcrole
	 * @param anchor Anchor (from側)
	 * @param resource Resource
	 * @param locatorSrc arc:LicElem と結びつくResource。nullの場合リモートリソース
	 * @param arcSrc Arcのsrc。もし今後の使用を想定した場合useResourceRole一定!!!!
	 * @param label Arcのlabel
	 * @param targetLinkbase ターゲットリンクベース。<code>null</code>の場合、エクステンションリンクベースを検索し、なければ作成する。エクステンションの場合、自動的にリンクベースも作成する
	 * @param status {@link OperationStatus} ステータス
	 */
	public Command addResource(String arcrole, Anchor anchor, Resource resource,
			Resource locatorSrc, String arcSrc, String label, Linkbase targetLinkbase,OperationStatus status);


	/**
	 * {@link  com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel}へのResourceの削除を行うためのCommandを取得する.
	 * <p>
	 * ResourceLinkModel.getChildModels()で返される{@link List}を、<br>
	 * {@link LinkInformation}のroleAttributeList、locLabelList、resourceList、endPointXLinkList、arcList、<br>
	 * {@link ArcElem} のorderAttribute プロパティを特定の値とすることによって、{@link List}を修正する。
	 * </p>
	 * @param role Arc の Role
	 * @param anchor Anchor (from側)
	 * @param target 削除するResource
	 * @param status {@link OperationStatus} ステータス
	 */
	public Command removeResource(String role, Anchor anchor, Resource target, OperationStatus status);

	/**
	 * {@link com.belnonex.xml.xbrl.taxeditor2.model.ResourceModel}のリソースの言語プロパティを編集するためのCommandを取得する.
	 * 
	 * @param role 編集するリレーションシップのrole
	 * @param anchor Anchor (from側)
	 * @param resource 編集するリソース
	 * @param language 変更するLanguage属性
	 */
	public Command editResourceLanguage(String role, Anchor anchor, Resource resource, String language);
	
	
	/**
	 * リソースの種類別のリソースモデルで{@link ResModel} のRoleを編集するCommandを取得する.
	 * @param roleValue このLinkModelに対してのRoleを表す(<code>getResourceModels()</code>呼び出し時後に代入される)
	 * @param anchor 親のAnchor
	 * @param resource ResoureModelの持つResource
	 * @param Info ResourceModel(ResModel)の持つLinkInformation
	 */
	public Command editResourceRole(String roleValue, Anchor anchor, Resource resource,LinkInformation Info, String role);
	
	/**
	 * リソースを返す.
	 * 
	 * @return Resource
	 */
	public Resource getResource();
	
	/**
	 * リソースの候補を登録する.
	 */
	public void setResource(Resource resourceCandidates);
	
	/**
	 * 子となる指定された {@link ResourceLinkModel} の子となる全てのリソースの {@link LinkInformation} のリストを取得する.
	 * 
	 * @param linkModel ResoureLinkModelの親となる ResourceLinkModel
	 * @param role role-Arcrole
	 * @param filter フィルター
	 * @param startElement 先行となるElemntDecl(これを同等にlocatorとして持つLocatorModelは必ず入っている
	 */
	public LinkModelList getResourceModels(ResourceLink linkModel, Anchor startElement,
			ResourceLinkFilter filter, String role,
			String resourceRole);
}
