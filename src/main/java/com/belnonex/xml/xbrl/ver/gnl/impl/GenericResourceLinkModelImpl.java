/*
 * A link model that joins a generic anchor to a generic resource, on top of the source and target
 * locators, arc and relation link model held by the base class. Prohibiting builds a second model.
 * The relation model produces a prohibiting link in the user-level declaration. Generic locators
 * and an arc are then found for its user-level objects, or created through the report. The new
 * model shares this model's anchor and resource and is registered with the XLinkDecl and with the
 * anchor. The linkbase variant first picks or creates a matching XLinkDecl by role.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericAnchorInt;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericXLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

/**
 * 一般リンクベース用リソースリンクモデルを実装するクラスです。
 */
public final class GenericResourceLinkModelImpl extends GenericLinkModelImpl
		implements GenericResourceLinkModel {
	private static final long serialVersionUID = 1677474282467598365L;
	/** アンカー */
	private final GenericAnchor m_anchor;
	/** リソース */
	private final GenericResource m_resource;

	/**
	 * 開始ロケータと終了ロケータ、アーク、アンカー、リソース、リンクモデルを引数に取るコンストラクタです。
	 * 
	 * @param anchor
	 *            アンカー
	 * @param resource
	 *            リソース
	 * @param source
	 *            開始ロケータ
	 * @param target
	 *            終了ロケータ
	 * @param arc
	 *            アーク
	 * @param model
	 *            リンクモデル
	 * @exception NullPointerException
	 *                引数に<code>null</code>がある場合
	 */
	public GenericResourceLinkModelImpl(GenericAnchor anchor,
			GenericResource resource, GenericLocator source,
			GenericLocator target, GenericArc arc,
			RelationLinkModel model) {
		super(source, target, arc, model);

		// 引数にnullが存在しないことを確認する。
		if (anchor == null || resource == null) {
			// Anchor and resource are checked only after the base constructor has taken the other
			// four arguments.
			throw new NullPointerException();
		}

		m_anchor = anchor;
		m_resource = resource;
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericAnchor getAnchor() {
		return m_anchor;
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericResource getResource() {
		return m_resource;
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericLinkModel prohibitLink(GenericXLinkDecl linkdecl) {
		// リンクモデルの無効化
		final UserXLinkDecl userLinkdecl = ((GenericXLinkDeclInt) linkdecl)
				.getUserXLinkDecl();
		// The underlying relation model does the prohibiting and returns a new model. Everything
		// after this wraps that model's user-level locators and arc in generic objects.
		final RelationLinkModel newLinkModel = (RelationLinkModel) this
				.getRelationLinkModel().prohibitLink(userLinkdecl);

		// 無効化したリンクモデルと一致するロケータ／アークが存在するか確認する。
		// 存在しない場合は新たに作成する。
		final GenericLinkbase linkbase = linkdecl.getOwnerLinkbase();
		final ReportInt report = (ReportInt) linkbase.getOwnerReport();

		final GenericAnchor newAnchor = this.getAnchor();
		final GenericResource newResource = this.getResource();

		// Existing generic wrappers are looked up first, so a locator or arc already held by the
		// declaration is reused instead of duplicated.
		GenericLocator newSource = ((GenericXLinkDeclInt) linkdecl)
				.getLocator((UserLocator) newLinkModel.getLinkInformation()
						.getSrcLocator());
		GenericLocator newTarget = ((GenericXLinkDeclInt) linkdecl)
				.getLocator((UserLocator) newLinkModel.getLinkInformation()
						.getDestLocator());
		GenericArc newArc = ((GenericXLinkDeclInt) linkdecl)
				.getArc((UserArc) newLinkModel.getLinkInformation().getArc());

		// Each missing wrapper is created on its own, so a reused source can be paired with a
		// newly created target or arc.
		if (newSource == null) {
			newSource = report.createLocator(linkdecl, (UserLocator) newLinkModel
					.getLinkInformation().getSrcLocator());
		}
		if (newTarget == null) {
			newTarget = report.createLocator(linkdecl, (UserLocator) newLinkModel
					.getLinkInformation().getDestLocator());
		}
		if (newArc == null) {
			newArc = report.createArc(linkdecl, (UserArc) newLinkModel.getLinkInformation()
					.getArc());
		}

		// 無効なリンクモデルをロケータ／アーク／アンカーの管理下に戻す。
		final GenericResourceLinkModel linkModel = report
				.createResourceLinkModel(newAnchor, newResource, newSource,
						newTarget, newArc, newLinkModel);
		((GenericXLinkDeclInt) linkdecl).addLinkModel(linkModel);
		((GenericAnchorInt) newAnchor).addResourceLinkModel(newResource
				.getResourceType(), linkModel);
		// The anchor files the new model under the resource's type, and the new model, not this
		// one, is returned.
		return linkModel;
	}

	/**
	 * {@inheritDoc}
	 */
	public GenericLinkModel prohibitLink(GenericLinkbase linkbase) {
		// nullの場合はエラー
		if (linkbase == null) {
			// A null linkbase is rejected before any declaration is looked up or created.
			throw new NullPointerException();
		}

		// XLinkDeclを同値性判断のために取得する。
		// ここからXLinkDeclと判断し、リンクモデルの無効化を行う。
		final GenericXLinkDecl linkdecl = this.getOrCreateXLinkDecl(linkbase);
		// The linkbase is first mapped to one of its XLinkDecls, and the declaration variant then
		// does the work.
		return this.prohibitLink(linkdecl);
	}

	/**
	 * XLinkDeclの同値性をrole属性で判断して、指定したリンクベースから現在のロケータの属するXLinkDeclを取得する。
	 */
	private GenericXLinkDecl getOrCreateXLinkDecl(GenericLinkbase linkbase) {
		GenericXLinkDecl linkdecl = null;
		final GenericXLinkDecl modelLink = this.getOwnerXLinkDecl();
		GenericComponentList list = linkbase
				.getXLinkDeclsByRole(modelLink.getRole());
		// Declarations are matched by role alone; when several share the role, the first one in
		// the list is used.
		if (list.size() > 0) {
			linkdecl = (GenericXLinkDecl) list.get(0);
		}

		// 存在しない場合は新たに作成する。
		if (linkdecl == null) {
			final ReportInt report = (ReportInt) this.getOwnerLinkbase()
					.getOwnerReport();
			// With no match, the report that owns this model's linkbase creates the declaration,
			// which gets the same role and is added to the given linkbase.
			linkdecl = report.createXLinkDecl(linkbase);
			linkdecl.setRole(modelLink.getRole());
			linkbase.addXLinkDecl(linkdecl);
		}
		return linkdecl;
	}
}
