/*
 * Represents a calculation arc: a generic arc plus a BigDecimal weight that starts at 1.0 and a
 * flag telling whether a weight was set explicitly. setWeight turns null into 1.0, rejects any
 * zero weight, marks the weight as specified and then calls attrChanged. clone copies the weight
 * onto the copy built by the superclass. The name getters fall back to the linkbase calculationArc
 * name when the superclass has none. The chain signature takes the weight into account.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;

/**
 * <b>xbrl.org:arc</b>要素の意味を持つクラス.
 * <p/>
 */

public final class CalculationArcImpl extends ArcImpl implements CalculationArc {

	private static final long serialVersionUID = 8962839220548483315L;
	
	/** @label constant ONE */
	private static final BigDecimal ONE = new BigDecimal("1.0");
	
	/** @label constant ZERO */
	private static final BigDecimal ZERO = new BigDecimal("0.0");

  /** @label property 重み付け */
	private BigDecimal weight = ONE;

	private boolean m_isWeightSpecified;

	/**
	 * Lists the arcrole values for calculation arcs; it holds exactly one entry, the
	 * summation-item arcrole.
	 */
	public static final String[] CALCULATION_ARCROLE_VALUES = {"http://www.xbrl.org/2003/arcrole/summation-item"};

  public CalculationArcImpl(XLinkDeclInt xldecl){
		super(xldecl);
	}

	/**
	 * 重み付けを返す.
	 */
	public BigDecimal getWeight() {
		return weight;
	}

	/**
	 * 重み付けを設定する.
	 */
  public void setWeight(BigDecimal weight) {
		// A null weight is not rejected: it resets the weight to the 1.0 default.
		if (weight == null) {
			this.weight = ONE;
		} else if (weight.compareTo(ZERO) == 0) {
			// compareTo ignores scale, so "0", "0.0" and "0.000" all reach this throw, while
			// BigDecimal.equals would miss a zero written with a different scale; the stored
			// weight is therefore never zero.
			throw new XBRLIllegalArgumentException(4115, null);
		} else {
			this.weight = weight;
		}
		// The flag is set on both paths, including the null reset to 1.0, so a null argument still
		// counts as an explicitly specified weight.
		m_isWeightSpecified = true;
    attrChanged();
	}

	public boolean isWeightSpecified() {
		return m_isWeightSpecified;
	}

	/**
	 * Changes only the flag and, unlike setWeight, does not call attrChanged.
	 */
	public void setWeightSpecified(boolean weightSpecified) {
		m_isWeightSpecified = weightSpecified;
	}

	/**
	 * ユーザ定義属性リストを生成する.
	 */
	protected final UserAttrList createUserAttrs() {
		return new CalculationArcAttrListImpl(this);
	}

	/**
	 * 計算リンクの弧を複製する.
	 * 本メソッドは複製した計算リンクの弧を返す.
	 * 
	 * @param decl 宣言を持っている要素
	 * 
	 * @return 複製した計算リンクの弧
	 */
  public Arc clone(XLinkDecl decl) {
    CalculationArc arc = (CalculationArc) super.clone(decl);
    // Goes through setWeight, so the copy's weight-specified flag becomes true even when this
    // arc's flag is false.
    arc.setWeight(getWeight());
    return arc;
  }

	/**
	 * @return xbrl.org:calculationArc
	 */
	public short getArcType() {
		return 2;
	}
	
	/**
	 * @return 期待されるコンテント・モデルの拡大名
	 */
	protected String getExpandedName() {
		String expandedName = super.getExpandedName();
		return (expandedName != null) ? expandedName : "{http://www.xbrl.org/2003/linkbase}calculationArc";
	}
	
	/**
	 * @return 期待される名前空間URI
	 */
	public String getNamespaceURI() {
		String namespaceURI = super.getNamespaceURI();
		return (namespaceURI != null) ? namespaceURI : "http://www.xbrl.org/2003/linkbase";
	}

	/**
	 * @return 期待されるローカル名
	 */
	public String getLocalName() {
		String localName = super.getLocalName();
		return (localName != null) ? localName : "calculationArc";
	}
	
	/**
	 * 連鎖をできるだけ一意に識別するシグネチャを返す.
	 * 
	 * @param arcrole 弧の役割
	 * @param roleRef ロール参照
	 * @return シグネチャ
	 */
	protected String getSignature_sub(String arcrole, String roleRef) {
		// The weight is formatted with Utils.toStringNoTrailingZero and combined with the
		// signature the superclass builds for the arcrole and role reference, so arcs with
		// different weights do not share a signature.
		return Utils.getSignature(super.getSignature_sub(arcrole, roleRef), Utils.toStringNoTrailingZero(getWeight()));
	}

}
