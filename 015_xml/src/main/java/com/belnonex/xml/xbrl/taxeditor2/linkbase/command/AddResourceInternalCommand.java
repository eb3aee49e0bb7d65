/*
 * Connects fromResource to a ResourceLink under an element declaration as one undoable step of a
 * BindedCommand, and reports errors against that parent command. execute creates the
 * LinkInformation once. On every run it then sets the arcrole and the destination locator role,
 * may give the locator a new id, and adds fromResource to the link's resources near toResource. It
 * also registers the XLinkDecl and LinkInformation where they are absent. undo detaches the
 * LinkInformation and removes fromResource once no LinkInformation is left for it.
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

/**
 * リソースにLinkInformationを追加する処理を示すコマンドです。<br>
 *
 */
public class AddResourceInternalCommand extends InternalCommandBase {

	// リンクベースのURI
	private String linkUri;

	// addLinkInformation先のリンク
	private ResourceLink resourceLink;

	// 親要素デクレーション
	private ElementDecl elementDecl;

	// addLinkInformation先のリソース
	private Resource fromResource;

	// 接続したリソース
	private Resource toResource;

	// 参照するアークロール
	private String arcrole;

	// 接続先Locatorに設定するロール
	private String role;

	// 所有するリンクベース
	private Linkbase linkbase;

	// 生成される新しい情報
	private LinkInformation linkInformation;

	// Locator IDの生成に使うデフォルト値解決機構
	private DefaultValueResolver defaultValueResolver;

	// 親コマンド
	private BindedCommand bindedCommand;

	// 実行する操作
	private ResourceLinkOperatorImpl operator;

	/**
	 * コンストラクタです。<br>
	 * 必要な情報を格納します。<br>
	 *
	 * @param parentCommand 親コマンド
	 * @param operator 実行する操作
	 * @param linkUri リンクベースのXLinkRole
	 * @param resourceLink addLinkInformation先のリンク
	 * @param elementDecl 親要素デクレーション
	 * @param fromResource addLinkInformation先のリソース
	 * @param toResource 接続したリソース
	 * @param arcrole 参照するアークロール
	 * @param role 接続先Locatorに設定するロール
	 * @param linkbase 所有するリンクベース
	 * @param defaultValueResolver デフォルト値解決機構
	 */
	public AddResourceInternalCommand(
			BindedCommand parentCommand,
			ResourceLinkOperatorImpl operator, String linkUri, ResourceLink resourceLink,
			ElementDecl elementDecl, Resource fromResource, Resource toResource,
			String arcrole, String role, Linkbase linkbase, DefaultValueResolver defaultValueResolver) {
		this.bindedCommand = parentCommand;
		this.operator = operator;
		this.source = operator.getSource();
		this.linkUri = linkUri;
		this.resourceLink = resourceLink;
		this.elementDecl = elementDecl;
		this.fromResource = fromResource;
		this.toResource = toResource;
		this.arcrole = arcrole;
		this.role = role;
		this.linkbase = linkbase;
		this.defaultValueResolver = defaultValueResolver;
	}

	/**
	 * リソースにLinkInformationを追加する処理を実行します。<br>
	 */
	public void execute() throws CommandExecutionException {
		// The LinkInformation is created only on the first execute, so a redo reuses it, while the
		// arcrole, role and locator id below are applied again on each run.
		if (linkInformation == null) {
			/* 生成しようとするLinkInformationのURIが正しいか? */
			CommandUtils.checkURI(bindedCommand, linkUri);

			linkInformation = operator.createLinkInformation(linkUri, elementDecl, fromResource, role, linkbase);
		}
		// role is checked on every run, even when the LinkInformation is reused.
		CommandUtils.checkURI(bindedCommand, role);
		try {
			linkInformation.getArc().setArcrole(arcrole);

			Locator locator = linkInformation.getDestLocator();
			locator.setRole(role);

			// The source locator's id, when set, is placed in usedIDs before usedIDs is passed to
			// createLocatorId.
			Set usedIDs = new HashSet();
			if (linkInformation.getSrcLocator().getId() != null) {
				usedIDs.add(linkInformation.getSrcLocator().getId());
			}

			// A new destination locator id is made only when fromResource has no LinkInformation
			// yet in this link, or when the owning model is a resource ResourceLinkModel. A
			// failure there is rethrown as CommandExecutionException for the parent command.
			if (resourceLink.getLinkInformationList(elementDecl, fromResource)
					.size() == 0 || isOwnedByResource(linkInformation)) {
				locator.setId(LinkbaseUtils.createLocatorId(
						locator.getLocatorType(),
						locator.getOwnerXLinkDecl(), locator, elementDecl, fromResource, role,
						defaultValueResolver, usedIDs));
			}
		} catch (XBRLDataException e) {
			/* 内部で登録されるLocatorIdの生成中に問題があった */
			throw new CommandExecutionException(this.bindedCommand, e);
		}

		if (!resourceLink.getResources(elementDecl).contains(fromResource)) {
			resourceLink.addResource(elementDecl, fromResource);
			// With toResource given, the resource goes just before it instead of at the end.
			ResourceListImpl resList = (ResourceListImpl) resourceLink.getResources(elementDecl);
			// The index is taken while fromResource sits last, after toResource, so removing it
			// does not shift the index: [A, B] with toResource A becomes [A, B, F] and then [F, A,
			// B]. If toResource is not in the list, fromResource stays at the end.
			int index = resList.indexOf(toResource);
			if (index >= 0) {
				resList.remove(fromResource);
				resList.add(index, fromResource);
			}
		}

		XLinkDecl xlinkDecl = linkInformation.getArc().getOwnerXLinkDecl();
		XBRLDocument document = xlinkDecl.getOwnerDocument();
		// Both registrations happen only when absent, so a redo after undo does not add them
		// twice.
		if (!document.getXLinkDecls().contains(xlinkDecl)) {
			document.addXLinkDecl(xlinkDecl);
		}
		if (!xlinkDecl.getLinkInformationList().contains(linkInformation)) {
			xlinkDecl.addLinkInformation(linkInformation);
		}

		resourceLink.addLinkInformation(elementDecl, fromResource, this.linkInformation);
	}

	// 所有するリンクモデルがリソースを表すResourceLinkModelであるかを判定する
	private boolean isOwnedByResource(LinkInformation information) {
		// An owner that is not a ResourceLinkModel, including no owner at all, gives false.
		LinkModel modelOwner = information.getOwnerLinkModel();
		return modelOwner instanceof ResourceLinkModel ?
				LinkbaseUtils.isResource((ResourceLinkModel) modelOwner) : false;
	}

	/**
	 * LinkInformationの追加処理を取り消します。<br>
	 */
	public void undo() {
		resourceLink.removeLinkInformation(elementDecl, fromResource, linkInformation);
		linkInformation.getArc().getOwnerXLinkDecl().removeLinkInformation(linkInformation);

		/* LinkInformationが残っていない場合はリソースも削除 */
		if (resourceLink.getLinkInformationList(elementDecl, fromResource)
				.size() == 0) {
			// fromResource is dropped from the element's resources once its last LinkInformation
			// is gone.
			resourceLink.removeResource(elementDecl, fromResource);
		}
	}

}
