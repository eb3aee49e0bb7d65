/*
 * Adds a parent-to-child relation link between two RelationLink nodes as an undoable command.
 * execute first swaps the child for any RelationLink already bound to the same anchor. It builds
 * one LinkInformation, copied from a template, with its priority and order worked out from the
 * siblings. It then inserts the child under the parent and takes the child off the root list when
 * it now hangs under another root. Finally it registers the XLinkDecl and fills in unregistered
 * definition locators. undo reverses these steps using the flags and earlier values that execute
 * records, so it has to follow a matching execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * リレーションリンクの追加処理を示すコマンドです。<br>
 *
 */
public class AddRelationLinkCommand extends CommandBase {

	// 実行する操作
	private RelationLinkOperatorImpl operator;

	// リンクベースURL
	private String linkbaseUri;

	// 親リンクモデル
	private RelationLink parentLink;

	// 子リンクモデル (addLinkModel)
	private RelationLink childLink;

	// リンク情報新規作成用のテンプレート
	private LinkInformation templateLinkInformation;

	// 追加位置
	private RelationLink beforeLink;

	/////////////////

	// 生成されたリンク情報
	private LinkInformation createdLinkInformation;

	// 親リンクモデルに子リンクモデルを追加したか?
	private boolean childInserted;

	// Root直下から除去した子リンクの、Root直下のリストで次にあったリンク
	private RelationLink nextRootLink;

	// Root直下者のRelationLinkを取り除いたかどうか
	private boolean rootRemoved;

	// 親リンクの変更前の接続先Locator
	private Locator previousParentLocator;

	// 子リンクの変更前の接続先Locator
	private Locator previousChildLocator;

	// ユーザ定義名称読み込み用クラス
	private UserLinkNameResolveFunction userLinkNameResolver;

	// UserArcのアーク名
	private QName arcName;

	// アーク名を適用済みか
	private boolean arcNameApplied;

	// 修正モデル
	private RelationLinkModificationModel modificationModel;

	/**
	 * コンストラクタです。<br>
	 * 親リンクの子供に子リンクを追加する際に生成されるリンク情報に、リンク情報新規作成用のテンプレートの情報をコピーします。<br>
	 * 親リンクの子供に子リンクを追加する際に子リンクがRoot直下の場合は、Root直下から除去します。<br>
	 *
	 * @param operator 実行する操作
	 * @param linkbaseUri XLinkRoleのURI
	 * @param parentLink 親リンクモデル
	 * @param childLink 子リンクモデル
	 * @param templateLinkInformation リンク情報新規作成用のテンプレート
	 * @param beforeLink 追加位置
	 */
	public AddRelationLinkCommand(RelationLinkOperatorImpl operator, String linkbaseUri, RelationLink parentLink,
			RelationLink childLink, LinkInformation templateLinkInformation, RelationLink beforeLink) {
		super(operator.getSource());
		this.operator = operator;
		this.linkbaseUri = linkbaseUri;
		this.parentLink = parentLink;
		this.childLink = childLink;
		// The name resolver is taken only when the operator is a UserRelationLinkOperator;
		// otherwise applyArcName can fall back only to the template arc name.
		this.userLinkNameResolver = operator instanceof UserRelationLinkOperator ?
				((UserRelationLinkOperator) operator).getUserLinkNameResolver() : null;
		this.templateLinkInformation = templateLinkInformation;
		this.beforeLink = beforeLink;

		// Built from the constructor arguments. Execute rebuilds it when it replaces childLink with
		// an existing RelationLink for the same anchor.
		modificationModel = new RelationLinkModificationModel(null, null,
				linkbaseUri, parentLink, childLink);
	}

	/**
	 * リレーションリンクの追加処理を実行します。<br>
	 * 親リンクの子供に子リンクを追加する際に生成されるリンク情報に、リンク情報新規作成用のテンプレートの情報をコピーします。<br>
	 */
	public void execute() throws CommandExecutionException {
		/* 追加しようとするanchorに対して既にRelationLinkが存在しているかを
		   検索し、あればRelationLink間の接続の際には既存のRelationLinkを、
		   そうでない場合は新規に作ったRelationLinkを、それぞれ使用する */

		TaxonomySet taxonomySet = operator.getTaxonomySet();

		// When another RelationLink already exists for the child's anchor, it replaces childLink
		// for the rest of execute and for undo. The modification model is rebuilt so listeners see
		// the link that was actually connected.
		Anchor anchor = childLink.getAnchor();
		if (anchor != null) {
			RelationLink existingLink = taxonomySet
					.getRelationLinkByAnchor(operator.getLinkbaseType(), anchor);
			if (existingLink != null && existingLink != childLink) {
				this.childLink = existingLink;
				modificationModel = new RelationLinkModificationModel(null, null,
						linkbaseUri, parentLink, childLink);
			}
		}

		// These flags are reset on every run, so undo reverses only the insertion and root removal
		// done by the latest execute.
		childInserted = false;
		rootRemoved = false;

		// createdLinkInformation is built only on the first execute and kept afterwards. A redo
		// after undo reconnects the same object with its first priority, order and copied template
		// values instead of computing them again.
		if (createdLinkInformation == null) {

			/* 生成しようとするLinkInformationのURIが正しいか? */
			CommandUtils.checkURI(this, linkbaseUri);

			// The LinkInformation is made for the possibly replaced childLink, not necessarily the
			// one given to the constructor.
			createdLinkInformation = operator.createLinkInformation(
					linkbaseUri, parentLink, childLink, null);

			// テンプレートより情報をコピーする
			if (templateLinkInformation != null) {
				this.copyLinkInformation(templateLinkInformation,
						createdLinkInformation);
			}

			// 同じ親子間のリンク情報が既に存在する場合は、その優先順位より1つ高い優先順位を設定する
			LinkInformation sibling = parentLink.getResolvedLinkInformation(
					childLink, linkbaseUri, null);
			// A LinkInformation between the same parent and child already resolves for this role,
			// so the new arc gets a priority one above it, e.g. an existing priority of 0 gives 1.
			if (sibling != null) {
				createdLinkInformation.getArc().setPriority(
						sibling.getArc().getPriority() + 1);
			}

			/* arcのorder */
			double order;
			// With a position given, the order falls between the neighbouring children; otherwise
			// it goes past the largest, e.g. children ordered 1, 2 and 5 give 6.
			if (this.beforeLink != null) {
				order = computeInsertOrder(linkbaseUri, parentLink, beforeLink);
			} else {
				order = getMaxChildOrder(linkbaseUri, parentLink) + 1;
			}
			createdLinkInformation.getArc().setOrder(order);
		}

		// When the parent already holds this child, insertion and root handling are skipped and
		// childInserted stays false, so undo leaves the child under the parent.
		if (!parentLink.getChildren().contains(childLink)) {
			/* 指定された親リンクモデルに子リンクモデルを追加する */
			parentLink.insertChild(childLink, beforeLink);
			childInserted = true;

			/* もし、Root直下だったものの子になってしまうのであれば
			   RootであるRelationLinkのリストから除去する */

			LinkList rootLinks = XWandUtils.getRootRelationLinks(
					taxonomySet, operator.getLinkbaseType());
			// childLink is excluded from the root search, so a parent whose only root ancestor is
			// childLink itself does not take childLink off the root list.
			Set fromRoots = new HashSet();
			fromRoots.add(childLink);
			if ( (rootLinks.contains(childLink)) && (hasRootAncestor(parentLink, fromRoots) )) {
				// The following root entry is remembered so undo can put childLink back at its
				// former place; it is null when childLink was last.
				int idx = XWandUtils.indexOf(rootLinks, childLink);
				nextRootLink = (idx + 1) < rootLinks.size() ? (RelationLink) rootLinks.get(idx + 1) : null;
				XWandUtils.removeRootRelationLink(taxonomySet, childLink);
				rootRemoved = true;
			}
		}

		/* LinkInformationを親リンクに追加する */

		XLinkDecl xlinkDecl = createdLinkInformation.getArc().getOwnerXLinkDecl();
		// The XLinkDecl is added to its document, and the LinkInformation to the decl, only when
		// absent, so re-executing after undo does not register either twice.
		XBRLDocument document = xlinkDecl.getOwnerDocument();
		if (!document.getXLinkDecls().contains(xlinkDecl)) {
			document.addXLinkDecl(xlinkDecl);
		}
		if (!xlinkDecl.getLinkInformationList().contains(createdLinkInformation)) {
			xlinkDecl.addLinkInformation(createdLinkInformation);
		}

		// Registration with the parent comes after the child insertion above, and undo removes it
		// first, before the child is taken out.
		parentLink.addLinkInformation(childLink, createdLinkInformation);

		/* 定義Locatorが未登録のアンカーに、生成したLocatorを設定する */

		if (parentLink.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor) parentLink.getAnchor();
			// Only an anchor without a registered definition locator takes the new source locator.
			// Its old value is kept in previousParentLocator for undo, and the user locator name
			// is updated from the anchor.
			if (!resourceAnchor.isDefinitionLocatorRegistered()) {
				previousParentLocator = resourceAnchor.getDefinitionLocator();
				resourceAnchor
						.setDefinitionLocator(createdLinkInformation.getSrcLocator());
				LinkbaseUtils.updateUserLocatorName(
						createdLinkInformation.getSrcLocator(), parentLink.getAnchor());
			}
		}

		if (childLink.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor) childLink.getAnchor();
			// The child anchor follows the same rule with the destination locator.
			if (!resourceAnchor.isDefinitionLocatorRegistered()) {
				previousChildLocator = resourceAnchor.getDefinitionLocator();
				resourceAnchor
						.setDefinitionLocator(createdLinkInformation.getDestLocator());
				LinkbaseUtils.updateUserLocatorName(
						createdLinkInformation.getDestLocator(), childLink.getAnchor());
			}
		}

		// The arc name is resolved and set only for linkbase type 0, and only once. arcNameApplied
		// stays true across undo and redo, so a later execute keeps the name already on the reused
		// arc.
		if (operator.getLinkbaseType() == 0 && !arcNameApplied) {
			applyArcName();
			arcNameApplied = true;
		}
	}

	/**
	 * UserArcの名前を適用します。<br>
	 */
	private void applyArcName() {
		// The name comes first from the user-link resolver, then from the template UserArc's
		// namespace and local name. It is written only when the created arc is a UserArc; if both
		// sources give null, the arc keeps its name as created.
		if (userLinkNameResolver != null) {
			this.arcName = userLinkNameResolver.resolveArcName(
					operator.getLinkbaseType(),
					linkbaseUri, parentLink.getAnchor(), childLink.getAnchor());
		}
		if (arcName == null && templateLinkInformation != null
				&& templateLinkInformation.getArc() instanceof UserArc) {
			UserArc templateArc = (UserArc) templateLinkInformation.getArc();
			arcName = new QName(templateArc.getNamespaceURI(),
					templateArc.getLocalName());
		}
		if (arcName != null && createdLinkInformation.getArc() instanceof UserArc) {
			((UserArc) createdLinkInformation.getArc()).setName(
					arcName.getNamespaceURI(), arcName.getLocalName());
		}
	}

	/**
	 * リレーションリンクの追加処理を取り消します。<br>
	 * execute 時に親リンクモデルに子リンクモデルを追加した場合は、追加前の状態に戻します。<br>
	 * Root直下から除去していた子リンクは、親が無くなった場合にRoot直下へ戻します。<br>
	 */
	public void undo() {
		/* LinkInformationを親リンクから削除する */

		parentLink.removeLinkInformation(childLink, createdLinkInformation);
		// The LinkInformation is detached from both the parent and its XLinkDecl, but
		// createdLinkInformation stays set so the next execute reuses it.
		createdLinkInformation.getArc().getOwnerXLinkDecl().removeLinkInformation(createdLinkInformation);

		/* 子リンクモデルを親リンクモデルから削除する */

		if (childInserted) {
			parentLink.removeChild(childLink);

			TaxonomySet taxonomySet = operator.getTaxonomySet();

			// childLink goes back to the root list, before nextRootLink, only when this command
			// took it off and no other parent still holds it.
			if (rootRemoved && childLink.getParents().size() == 0) {
				// 親が無い場合は、rootに戻す
				XWandUtils.insertRootRelationLink(taxonomySet, childLink, nextRootLink);
			}
		}

		/* Locatorの定義格納部を強制的に元に戻す */

		if (previousParentLocator != null) {
			((ResourceAnchor) parentLink.getAnchor())
					.setDefinitionLocator(previousParentLocator);
		}

		// Each anchor gets back the definition locator it had before execute, when a non-null
		// earlier value was recorded.
		if (previousChildLocator != null) {
			((ResourceAnchor) childLink.getAnchor())
					.setDefinitionLocator(previousChildLocator);
		}
	}

	/**
	 * 操作を取り消すための説明。
	 *
	 * @return 説明
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addRelLink");
	}

	/**
	 * このコマンドが実行された時に発生するModelEventTypeの種別を返します。
	 *
	 * @return リレーションリンク追加の種別を返します
	 */
	public ModelEventType getExecuteEventType() {
		// Listeners get the added event on execute and the removed event on undo, both paired with
		// modificationModel.
		return RelationLinkModificationModel.RELATION_LINK_ADDED;
	}

	/**
	 * このイベントが発生したときの Model を返します。
	 * @return イベントが発生したときの Model を返します。
	 */
	public Model getModel() {
		// After execute this may be the model rebuilt for an existing child link rather than the
		// one made in the constructor.
		return modificationModel;
	}

	/**
	 * このコマンドを Undo した時に発生するModelEventTypeの種別を返します。
	 *
	 * @return リレーションリンク削除の種別を返します
	 */
	public ModelEventType getUndoEventType() {
		return RelationLinkModificationModel.RELATION_LINK_REMOVED;
	}


	/**
	 * LinkInformationの構造をコピーします。
	 *
	 * @param src コピー元
	 * @param dest コピー先
	 */
	private void copyLinkInformation(LinkInformation src, LinkInformation dest) {

		// srcとdestのLocatorTypeが同じ時のみRoleのコピー処理を実施する

		// Locatorのコピー
		Locator srcDestLocator = src.getDestLocator();
		Locator destDestLocator = dest.getDestLocator();

		// The role is copied only when both destination locators have the same locator type. The
		// title and each title-list entry are copied regardless, with the entries added to what
		// the destination already holds.
		if (destDestLocator.getLocatorType() == srcDestLocator.getLocatorType()) {
			// srcLocatorのRole値を設定
			destDestLocator.setRole(srcDestLocator.getRole());
		}

		// LocatorのTitle値を設定
		destDestLocator.setTitle(srcDestLocator.getTitle());

		TitleList titleList = srcDestLocator.getTitles();
		int length = titleList.size();
		for (int i = 0; i < length; i++) {
			destDestLocator.addTitle(titleList.get(i));
		}

		/* UserAttr */
		if (destDestLocator.getLocatorType() == 0
				&& srcDestLocator.getLocatorType() == 0) {
			// Locator type 0 on both sides allows the casts to UserLocator. Their user attributes
			// are copied one by one by namespace, local name and value.
			UserAttrList destUserAttrs = ((UserLocator) destDestLocator).getUserAttrs();
			UserAttrList srcUserAttrs = ((UserLocator) srcDestLocator).getUserAttrs();
			length = srcUserAttrs.getLength();
			for (int i = 0; i < length; i++) {
				destUserAttrs.setAttribute(srcUserAttrs.getNamespaceURI(i),
						srcUserAttrs.getLocalName(i), srcUserAttrs.getValue(i));
			}
		}

		// Arcのコピー
		Arc srcArc = src.getArc();
		Arc destArc = dest.getArc();
		destArc.setActuate(srcArc.getActuate());
		// Arcrole is copied only between arcs of the same type. For different types an arcrole
		// already on the destination is kept. A missing one comes from the operator's role
		// resolver or, if that yields null, from the default for the destination arc type.
		if (destArc.getArcType() == srcArc.getArcType()) {
			destArc.setArcrole(srcArc.getArcrole());
		} else if (destArc.getArcrole() == null) {
			// Arcの種類が異なりArcroleが未設定の場合は、解決機構またはデフォルト値からArcroleを設定する

			TaxonomySet taxonomySet = operator.getTaxonomySet();

			String arcrole = null;
			RoleResolveFunction roleHelper = operator.getRoleResolver();
			if (roleHelper != null) {
				arcrole = roleHelper.resolveArcrole(operator.getLinkbaseType(),
						linkbaseUri, parentLink.getAnchor(), childLink.getAnchor());
			}
			if (arcrole == null) {
				arcrole = operator.getDefaultRoleOptionModel()
						.getDefaultArcrole(taxonomySet, destArc.getArcType());
			}
			destArc.setArcrole(arcrole);
		}
		destArc.setShow(srcArc.getShow());
		// use is copied only when the source specified it, so an unspecified use leaves the
		// destination's value alone.
		if (srcArc.isUseSpecified()) {
			destArc.setUse(srcArc.getUse());
		}
		// Type 1 arcs are handled as PresentationArc and get the preferred label. Type 2 arcs are
		// handled as CalculationArc and get the weight only when the source specified one.
		if (destArc.getArcType() == 1
				&& srcArc.getArcType() == 1) {
			((PresentationArc) destArc).setPreferredLabel(((PresentationArc) srcArc).getPreferredLabel());
		} else if (destArc.getArcType() == 2
				&& srcArc.getArcType() == 2) {
			if (((CalculationArc) srcArc).isWeightSpecified()) {
				((CalculationArc) destArc).setWeight(((CalculationArc) srcArc).getWeight());
			}
		}

		// Arcの属性をコピー
		UserAttrList destAttrs = destArc.getUserAttrs();
		UserAttrList srcAttrs = srcArc.getUserAttrs();
		length = srcAttrs.getLength();

		// Arc user attributes are copied the same way as the locator ones above.
		for (int i = 0; i < length; i++) {
			destAttrs.setAttribute(srcAttrs.getNamespaceURI(i),
				srcAttrs.getLocalName(i), srcAttrs.getValue(i));
		}


	}

	/**
	 * 指定のリレーションリンクの祖先に、除外対象以外のRoot直下のRelationLinkがあるかの判定を行います。<br>
	 *
	 * @param from 判定するRelationLink
	 * @param roots 判定から除外するRelationLink
	 * @return Root起点を含んでいるかどうか
	 */
	private boolean hasRootAncestor(RelationLink from, Set roots) {
		// A fresh Stack holds the ancestor path for the recursive search.
		return hasRootAncestor(from, roots, new Stack());
	}

	/**
	 * 指定のリレーションリンクの祖先に、除外対象以外のRoot直下のRelationLinkがあるかの判定を行います。<br>
	 * 走査中に循環があった場合は、その経路をfalseとして扱います。<br>
	 *
	 * @param from 判定するRelationLink
	 * @param roots 判定から除外するRelationLink
	 * @param parents 走査中の親RelationLink
	 * @return Root起点を含んでいるかどうか
	 */
	private boolean hasRootAncestor(RelationLink from, Set roots, Stack parents) {
		// 循環の検出
		if (parents.contains(from)) { return false; }

		// from is pushed before the checks and popped in finally, so the stack holds only the path
		// being walked. A node met again on that path ends the path as false, while a node reached
		// by two different paths is searched on each.
		parents.push(from);
		try {
			// A root-list member counts only when it is not in the excluded set. Otherwise the
			// search climbs through each parent in turn and stops at the first one that reaches a
			// root.
			if ((XWandUtils.getRootRelationLinks(operator.getTaxonomySet(), operator.getLinkbaseType())
					.contains(from)) && !roots.contains(from)) { return true; }

			LinkList sources = from.getParents();
			int length = sources.size();
			for (int i = 0; i < length; i++) {
				if (hasRootAncestor((RelationLink) sources.get(i), roots, parents)) { return true; }
			}
			return false;
		} finally {
			parents.pop();
		}
	}

	/**
	 * 指定親リンクに於ける、現在の子リンクの最大のorderを取得します。
	 *
	 * @param linkbaseRole リンクベースRole
	 * @param parentLink 親リンク
	 * @return 子リンクの最大のorder
	 */
	private double getMaxChildOrder(String linkbaseRole, RelationLink parentLink) {
		// FILTER_DO_NOTHING lets every child model for this role count. result starts at 0, so a
		// parent with no children, or only negative orders, yields 0 and an appended child gets
		// order 1.
		LinkModelList linkModelList = parentLink.getChildModels(RelationLink.FILTER_DO_NOTHING, linkbaseRole, null);
		double result = 0;

		for (int i = 0; i < linkModelList.size(); i++) {
			RelationLinkModel linkModel = (RelationLinkModel) linkModelList.get(i);

			LinkInformation linkInformation = linkModel.getLinkInformation();
			Arc arc = linkInformation.getArc();

			result = Math.max(result, arc.getOrder());
		}

		return result;
	}

	/**
	 * 指定位置の直前のリンクのorderと、指定位置のリンクのorderの間の値を取得します。
	 *
	 * @param linkbaseRole リンクベースRole
	 * @param parentLink 親リンク
	 * @param beforeLink 対象親リンクの子リンク
	 * @return 間のorder値
	 */
	private double computeInsertOrder(String linkbaseRole, RelationLink parentLink, RelationLink beforeLink) {

		// The children are walked in FILTER_ORDERING sequence, carrying the previous child's
		// order. lastOrder starts at 0, so inserting before a first child of order 1 gives
		// averageOrder(0, 1) = 0.5.
		LinkModelList linkModelList = parentLink.getChildModels(
				RelationLink.FILTER_ORDERING, linkbaseRole, null);
		double lastOrder = 0;

		for (int i = 0; i < linkModelList.size(); i++) {
			RelationLinkModel linkModel = (RelationLinkModel) linkModelList.get(i);

			LinkInformation linkInformation = linkModel.getLinkInformation();
			Arc arc = linkInformation.getArc();

			// The position is matched by identity on the child RelationLink.
			if (linkModel.getChildRelationLink() == beforeLink) {
				return averageOrder(lastOrder, arc.getOrder());
			}

			lastOrder = arc.getOrder();
		}

		/* beforeLinkが見つからないときは末尾位置と考える */

		return getMaxChildOrder(linkbaseRole, parentLink) + 1;
	}

	/**
	 * 2つのorderの間の値を、できるだけ少ない桁数で取得します。
	 *
	 * @param startValue 開始値
	 * @param endValue 終了値
	 * @return 間のorder値
	 */
	private double averageOrder(double startValue, double endValue) {
		// Each bound is parsed from its decimal string and given one more fractional digit so the
		// midpoint fits. For example, 1.0 and 2.0 become 1.00 and 2.00, their sum is 3.00, and
		// dividing by 2 keeps the dividend's scale, giving 1.50.
		BigDecimal minDecimal = new BigDecimal(String.valueOf(startValue));
		minDecimal = minDecimal.setScale(minDecimal.scale() + 1);

		BigDecimal maxDecimal = new BigDecimal(String.valueOf(endValue));
		maxDecimal = maxDecimal.setScale(maxDecimal.scale() + 1);

		BigDecimal sum = minDecimal.add(maxDecimal);
		BigDecimal half = new BigDecimal(2.0);

		BigDecimal newOrder = sum.divide(half, BigDecimal.ROUND_HALF_UP);
		// Digits are dropped one at a time while the rounded value stays strictly between the
		// bounds. 1.50 becomes 1.5, and rounding on to 2 fails the test, so 1.5 is returned; 1.0
		// and 4.0 give 2.50, then 2.5, then 3.
		while (newOrder.scale() > 0) {
			BigDecimal round = newOrder.setScale(newOrder.scale() - 1, BigDecimal.ROUND_HALF_UP);

			double roundValue = round.doubleValue();
			if (roundValue > startValue && roundValue < endValue) {
				newOrder = round;
			} else {
				break;
			}
		}

		return newOrder.doubleValue();
	}

}
