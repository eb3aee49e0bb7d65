package com.belnonex.xml.xbrl.preparer.edit;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

/**
 * 関係リンクを操作するための情報。
 */
public class RelationLinkManipulationInformation {
	/** 関係を追加することを示す */
	public static final int MN_ADD = 1;
	/** 関係を削除することを示す */
	public static final int MN_REMOVE = 2;
	/** 関係を編集することを示す */
	public static final int MN_EDIT = 3;
	/** 子孫を拒否することを示す */
	public static final int MN_PROHIBIT_DESCENDANT = 4;
	
	private short linkType;
	/**
	 * Meant to hold one of the MN_ constants, but the setter accepts any int. The default of 0
	 * matches none of them.
	 */
	private int manipulationType;
	private String xLinkRole;
	private ElementDecl parentElementDecl;
	private ElementDecl childElementDecl;
	private ElementDecl anchorElementDecl;
	private RelationLinkModel relationLinkModel;
	private String preferredLabel;
	/**
	 * order defaults to 0.0 and weight to null until they are set. Only calculation links use the
	 * weight.
	 */
	private double order;
	private BigDecimal weight;

	/**
	 * 関係情報を持たない状態で、インスタンスを作成する。
	 */
	public RelationLinkManipulationInformation() {
	}
	
	/**
	 * インスタンスを作成する。
	 * <code>information</code> は <code>null</code> であってはいけない。
	 * 
	 * @param information 関係情報
	 */
	public RelationLinkManipulationInformation(
			RelationLinkManipulationInformation information) {
		// A null argument throws NullPointerException. This is a shallow copy, so the ElementDecls
		// and the RelationLinkModel are shared with the source.
		this.linkType = information.linkType;
		this.manipulationType = information.manipulationType;
		this.parentElementDecl = information.parentElementDecl;
		this.childElementDecl = information.childElementDecl;
		this.anchorElementDecl = information.anchorElementDecl;
		this.relationLinkModel = information.relationLinkModel;
		this.preferredLabel = information.preferredLabel;
		this.order = information.order;
		this.weight = information.weight;
		// Every field is copied by hand. A new field must be added here too, or copies will
		// silently drop it.
		this.xLinkRole = information.xLinkRole;
	}
	
	/**
	 * 子要素宣言を取得する。
	 * 
	 * @return 子要素宣言
	 */
	public ElementDecl getChildElementDecl() {
		return this.childElementDecl;
	}
	/**
	 * 子要素宣言を設定する。
	 * 
	 * @param childElement 子要素宣言
	 */
	public void setChildElementDecl(ElementDecl childElement) {
		this.childElementDecl = childElement;
	}
	/**
	 * {@link RelationLinkModel}を取得する。
	 * 
	 * @return RelationLinkModel
	 */
	public RelationLinkModel getRelationLinkModel() {
		return this.relationLinkModel;
	}
	/**
	 * {@link RelationLinkModel}を設定する。
	 * 
	 * @param relationLinkModel RelationLinkModel
	 */
	public void setRelationLinkModel(RelationLinkModel relationLinkModel) {
		this.relationLinkModel = relationLinkModel;
	}
	/**
	 * リンク種別を取得する。
	 * 
	 * @return リンク種別
	 */
	public short getLinkType() {
		return this.linkType;
	}
	/**
	 * リンク種別を設定する。
	 * 
	 * @param linkType リンク種別。
	 */
	public void setLinkType(short linkType) {
		this.linkType = linkType;
	}
	/**
	 * order 属性値を取得する。
	 * 
	 * @return order 属性値
	 */
	public double getOrder() {
		return this.order;
	}
	/**
	 * order 属性値を設定する。
	 * 
	 * @param order order 属性値
	 */
	public void setOrder(double order) {
		this.order = order;
	}
	/**
	 * 親要素宣言を取得する。
	 * 
	 * @return 親要素宣言
	 */
	public ElementDecl getParentElementDecl() {
		return this.parentElementDecl;
	}
	/**
	 * 親要素宣言を設定する。
	 * 
	 * @param parentElement 親要素宣言
	 */
	public void setParentElementDecl(ElementDecl parentElement) {
		this.parentElementDecl = parentElement;
	}
	/**
	 * preferredLabel 属性値を取得する。
	 * 
	 * @return preferredLabel属性値
	 */
	public String getPreferredLabel() {
		return this.preferredLabel;
	}
	/**
	 * preferredLabel 属性値を設定する。
	 * 
	 * @param preferredLabel preferredLabelのURI
	 */
	public void setPreferredLabel(String preferredLabel) {
		this.preferredLabel = preferredLabel;
	}
	/**
	 * 操作種別を取得する。
	 * 
	 * @return 操作種別
	 */
	public int getManipulationType() {
		return manipulationType;
	}
	/**
	 * 操作種別を設定する。
	 * 
	 * @param relationType 操作種別
	 */
	public void setManipulationType(int relationType) {
		this.manipulationType = relationType;
	}
	/**
	 * XLINKロールを取得する。
	 * 
	 * @return XLINKロール
	 */
	public String getXLinkRole() {
		return this.xLinkRole;
	}
	/**
	 * XLINKロールを設定する。
	 * 
	 * @param xLinkRole XLINKロール
	 */
	public void setXLinkRole(String xLinkRole) {
		this.xLinkRole = xLinkRole;
	}
	/**
	 * 計算リンクの算術演算の重みづけの値を取得する。
	 * 
	 * @return 重み付け
	 */
	public BigDecimal getWeight() {
		// May be null when no weight has been set, for example for non-calculation links.
		return weight;
	}
	/**
	 * 算術演算の重みづけの値を設定する。
	 * 
	 * @param weight 重み付け
	 */
	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}
}
