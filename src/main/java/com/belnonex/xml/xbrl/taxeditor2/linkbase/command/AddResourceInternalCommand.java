/*
 * Internal step of an owning BindedCommand that ties a resource to an element declaration inside a
 * resource link. execute creates the link information on its first run only. On each run it sets
 * the arcrole and the resource role, may generate a destination locator ID, places the resource
 * among the element's resources, and registers the declaration and the link information. URI
 * checks and data errors are reported against the owner command. undo detaches the link
 * information and drops the resource once no link information remains for that element and
 * resource.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashSet;
import java.util.Set;

/** リソース−リソース定義追加コマンド .*/
public class AddResourceInternalCommand extends InternalCommandBase 
{
	/** 入出力パラメータ（使い回しあり） */
	private String m_role;
	
	/** 入出力パラメータ（使い回しあり） */
	private ResourceLink m_resLink;
	
	/** 入力パラメータ */
	private ElementDecl m_elemDecl;
	
	/** 入力パラメータ */
	private Resource m_resource;
	
	/** 入力パラメータ */
	private Resource m_nextSiblingRes;
	
	/** 入力パラメータ */
	private String m_arcrole;
	
	/** 入力パラメータ */
	private String m_resRole;
	
	/** 入力パラメータ */
	private Linkbase m_linkbase;
	
	/** 出力パラメータ（使い回しあり） */
	private LinkInformation m_linkInfo;
	
	/** 入力パラメータ */
	private ResourceLinkOperatorImpl m_resLinkOperator;
	
	/** locatorIDの生成に使うデフォルト値解決 */
	private DefaultValueResolver m_dvr;
	
	/**
	 * Command in whose name URI checks and execution errors are reported.
	 */
	private BindedCommand m_owner;
	
	/**
	 * リソース−リソース定義追加コマンド コンストラクタ 
	 * 
	 * @param owner 所有コマンド
	 * @param resLinkOperator <code>ResourceLinkOperator</code>
	 * @param role ロール
	 * @param resLink <code>ResourceLink</code>
	 * @param elemDecl 要素宣言
	 * @param res リソース
	 * @param nextSiblingRes 追加位置(nullで末尾追加)
	 * @param arcRole アークロール
	 * @param resRole XMLリソースのロール
	 * @param linkbase リンクベース
	 * @param dvr デフォルト値解決
	 */
	public AddResourceInternalCommand(BindedCommand owner,
									  ResourceLinkOperatorImpl resLinkOperator,
									  String role,
									  ResourceLink resLink, 
									  ElementDecl elemDecl, 
									  Resource res, 
									  Resource nextSiblingRes, 
									  String arcRole,
									  String resRole,
									  Linkbase linkbase,
									  DefaultValueResolver dvr) 
	{
		m_owner = owner;
		m_resLinkOperator = resLinkOperator;
		// The command source is taken from the operator.
		source = m_resLinkOperator.getSource();
		m_role = role;
		m_resLink = resLink;
		m_elemDecl = elemDecl;
		m_resource = res;
		m_nextSiblingRes = nextSiblingRes;
		m_arcrole = arcRole;
		m_resRole = resRole;
		m_linkbase = linkbase;
		m_dvr = dvr;
	}

	public void execute() throws CommandExecutionException 
	{
		// Created only on the first execute; redo reuses the same link information.
		if (m_linkInfo == null) {
			CommandUtils.checkURI(m_owner, m_role);
			m_linkInfo = m_resLinkOperator.createLinkInformation(m_role, 
														  m_elemDecl, 
														  m_resource, 
														  m_resRole, 
														  m_linkbase);
		}
		
		// The resource role is checked, and the arcrole and locator role are applied again, on
		// every execute, not only the first.
		CommandUtils.checkURI(m_owner, m_resRole);
		try {
			m_linkInfo.getArc().setArcrole(m_arcrole);
			Locator locatorRef = m_linkInfo.getDestLocator();
			locatorRef.setRole(m_resRole);
			// The source locator's ID is reserved so that the generated destination ID cannot
			// collide with it.
			Set reservedIDs = new HashSet();
			if (m_linkInfo.getSrcLocator().getId() != null) {
				reservedIDs.add(m_linkInfo.getSrcLocator().getId());
			}
			// A new ID is generated when the element and resource have no link information in this
			// link yet, or when the owning model is read as an XML resource. The count is taken
			// before addLinkInformation below, so a new pair counts as zero.
			if (m_resLink.getLinkInformationList(m_elemDecl, m_resource).size() == 0 ||
				isResource(m_linkInfo)) {
				locatorRef.setId(LinkbaseUtils.createLocatorId(
										locatorRef.getLocatorType(), 
										locatorRef.getOwnerXLinkDecl(), 
										locatorRef, 
										m_elemDecl, 
										m_resource, 
										m_resRole,
										m_dvr,
											reservedIDs));
			}
		} catch (XBRLDataException e) {
			// Data errors from the locator updates are rethrown as an execution failure of the
			// owner command.
			throw new CommandExecutionException(m_owner, e);
		}
		
		if(! m_resLink.getResources(m_elemDecl).contains(m_resource)) {
			m_resLink.addResource(m_elemDecl, m_resource);
			// With a next sibling given, the resource goes just before it instead of at the end.
			ResourceListImpl resList = (ResourceListImpl)m_resLink.getResources(m_elemDecl);
			// indexOf gives -1 when the next sibling is null or not in the list, and the resource
			// then stays at the end. Removing the appended last entry does not shift the sibling's
			// index.
			int index = resList.indexOf(m_nextSiblingRes);
			if (index >= 0) {
				resList.remove(m_resource);
				resList.add(index, m_resource);
			}
		}
		
		// Both registrations check for membership first, so a redo does not add the declaration or
		// the link information twice.
		XLinkDecl xLinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
		XBRLDocument document = xLinkDecl.getOwnerDocument();
		if (! document.getXLinkDecls().contains(xLinkDecl)) {
			// 宣言異常
			document.addXLinkDecl(xLinkDecl);
		}
		if (! xLinkDecl.getLinkInformationList().contains(m_linkInfo)) {
			// 宣言登録
			xLinkDecl.addLinkInformation(m_linkInfo);
		}
		m_resLink.addLinkInformation(m_elemDecl, m_resource, m_linkInfo);
	}

	/**
	 * 指定したリンク情報の所有モデルがXMLリソースとして解釈されるかどうかをチェックします.
	 * @param linkInfo 確認するリンク情報
	 * @return モデルからリソース情報が取得できる場合は<kbd>true</kbd>．そうでない場合は<kbd>false</kbd>．
	 *         所有モデルが<code>null</code>の場合は<kbd>false</kbd>．
	 */
	private boolean isResource(LinkInformation linkInfo){
		// Only a ResourceLinkModel owner is checked with LinkbaseUtils; any other owner, including
		// null, gives false.
		LinkModel linkModel = linkInfo.getOwnerLinkModel();
		if(linkModel instanceof ResourceLinkModel){
			return LinkbaseUtils.isResource((ResourceLinkModel)linkModel);
		}
		return false;
	}

	public void undo() 
	{
		m_resLink.removeLinkInformation(m_elemDecl, m_resource, m_linkInfo);
		m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
		// The resource is removed only when no link information for this element and resource
		// remains, so a resource still used by other links stays in the list.
		if (m_resLink.getLinkInformationList(m_elemDecl, m_resource).size() == 0) {
			m_resLink.removeResource(m_elemDecl, m_resource);
		}
	}
	
}
