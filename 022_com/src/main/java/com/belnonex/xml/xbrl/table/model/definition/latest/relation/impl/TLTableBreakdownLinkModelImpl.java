/*
 * Loads a tableBreakdown arc into a table link model with an axis and a class attribute. After the
 * shared arc attributes are applied, the loader override accepts either axis or axisDisposition
 * and maps x, y and z to the TLAxisType constants. It stores class as a string. If both axis names
 * are missing, a load error is reported through the owning generic link.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** TableBreakdownリンクモデル */
public class TLTableBreakdownLinkModelImpl extends TLLinkModelImpl implements TLTableBreakdownLinkModel {


	/** axis属性値 */
	TLAxisType axis;
	/** class属性値 */
	String classAttribute;

	/** コンストラクタ
	 * @param xwandLinkModel XWand Arc対応のLinkModelインスタンス
	 * @param ownerGnlGenericLink 自身が保持されるGNLGenericLinkImpl
	 * @param attrIdx 自身のGenericLinkのxlink:type属性の位置(1,2,...)
	 * @param docIdx 自身のXlinkDeclarationのxlink:href属性のlinkbaseDocument位置(1,2,...)
	 * @param seqNum Linkbase要素の各ID用連番
	 */
	public TLTableBreakdownLinkModelImpl(RelationLinkModel xwandLinkModel,
		GNLGenericLinkImpl ownerGnlGenericLink, int attrIdx, int docIdx, int seqNum) throws GNLDataModelException {
		// The loader runs inside this super call, so axis and classAttribute must keep no field
		// initializers.
		super(xwandLinkModel, ownerGnlGenericLink, attrIdx, docIdx, seqNum);
	}

	//=====<TableDefinitionLinkModel個別>=====
	//----- Get/Set -----
	public TLAxisType getAxis() { return axis; } // axis属性値を返す
	public void setAxis(TLAxisType axis) { this.axis = axis; }
	public String getClassAttribute() { return classAttribute; }
	public void setClassAttribute(String classAttribute) { this.classAttribute = classAttribute; }

	//----- 初回ロード時にその他属性値から適宜復元(派生できるものは実装しない) -----
	@Override
	protected void setLocalVariableFromAttribute(RelationLinkModel xwandLinkModel) throws GNLDataModelException {

		// The common arc attributes are pushed to the XWand arc before the axis is resolved.
		super.setLocalVariableFromAttribute(xwandLinkModel); // 親はTLLinkModelImpl

		//xlink:arc属性値(UserAttrList)
		UserAttrList attrs = xwandLinkModel.getLinkInformation().getArc().getUserAttrs();
		for(int idx=0, leng=attrs.getLength(); idx<leng; idx++){
			String localName = attrs.getLocalName(idx);
			String value = attrs.getValue(idx);

			// Both attribute names feed the same field. If both are present, the one later in the
			// attribute list decides the axis.
			if(localName.equals("axis") || localName.equals("axisDisposition")) {
			//axisとaxisDispositionのどちらも読み込む
				//上記属性値を本属性意味定数に
				if (value.equals("x")) {
					// Only exact lowercase "x", "y" or "z" map to a constant. For example, "X" or
					// "w" leave the axis unchanged.
					setAxis(TLAxisType.X);
				} else if (value.equals("y")) {
					setAxis(TLAxisType.Y);
				} else if (value.equals("z")) {
					setAxis(TLAxisType.Z);
				}
			} else if(localName.equals("class")) {
				// The class value is stored verbatim, and the last occurrence wins.
				setClassAttribute(value);
			}
		}

		//axisは必須属性
		if(attrs.getValue("", "axis")==null && attrs.getValue("", "axisDisposition")==null){
			//axisもaxisDispositionもないときはロードエラーを報告(LoadError)
			this.gnlGenericLink.reportLoadError(4097,
				new Object[] {"tableBreakdownArc", "http://xbrl.org/2014/table", "axis", "http://xbrl.org/2014/table"});
		}

	}

	/** リンクモデルのタイプを返す
	 * @return 本インスタンスのリンクタイプ enum値
	 */
	public TLLinkModelType getTableLinkModelType() {
		// Fixed type tag for table-breakdown arcs.
		return TLLinkModelType.TABLE_BREAKDOWN;
	}

	//=====</TableDefinitionLinkModel個別>=====

}
