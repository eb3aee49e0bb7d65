/*
 * Loads a tableFilter arc into a table link model holding the complement and cover flags. The base
 * constructor applies the shared arc attributes and then calls this loader override. The override
 * parses each flag from the exact strings "true" and "false", and keeps null for an empty value. A
 * missing complement triggers a load error through the owning generic link, while a missing cover
 * is accepted.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** TableFilterリンクモデルクラス */
public class TLTableFilterLinkModelImpl extends TLLinkModelImpl implements TLTableFilterLinkModel {

	/** complement属性値 */
	BooleanValue complement;
	/** cover属性値 */
	BooleanValue cover;

	/** コンストラクタ
	 * @param xwandLinkModel XWand Arc対応のLinkModelインスタンス
	 * @param ownerGnlGenericLink 自身が保持されるGNLGenericLinkImpl
	 * @param attrIdx 自身のGenericLinkのxlink:type属性の位置(1,2,...)
	 * @param docIdx 自身のXlinkDeclarationのxlink:href属性のlinkbaseDocument位置(1,2,...)
	 * @param seqNum Linkbase要素の各ID用連番
	 */
	public TLTableFilterLinkModelImpl(RelationLinkModel xwandLinkModel,
		GNLGenericLinkImpl ownerGnlGenericLink, int attrIdx, int docIdx, int seqNum) throws GNLDataModelException {
		// The overridden loader has already filled the flags when this super call returns. A field
		// initializer would wipe them.
		super(xwandLinkModel, ownerGnlGenericLink, attrIdx, docIdx, seqNum);
	}

	//=====<TableDefinitionLinkModel個別>=====
	//=====<TableLinkModel（共通）>=====
	//----- Get/Set -----
	public BooleanValue getComplement() { return complement; }
	public void setComplement(BooleanValue complement) { this.complement = complement; }
	public BooleanValue getCover() { return cover; }
	public void setCover(BooleanValue cover) { this.cover = cover; }

	//----- 初回ロード時にその他属性値から適宜復元(派生できるものは実装しない) -----
	@Override
	protected void setLocalVariableFromAttribute(RelationLinkModel xwandLinkModel) throws GNLDataModelException {

		// Order, priority, role, title and use are set on the XWand arc first.
		super.setLocalVariableFromAttribute(xwandLinkModel); // 親はTLLinkModelImpl

		//xlink:arc属性値(UserAttrList)
		UserAttrList attrs = xwandLinkModel.getLinkInformation().getArc().getUserAttrs();
		// The attributes are scanned once, in their list order, and a repeated flag keeps its last
		// usable value.
		for(int idx=0, leng=attrs.getLength(); idx<leng; idx++){
			String localName = attrs.getLocalName(idx);
			String value = attrs.getValue(idx);

			// An empty string sets null, and "true" or "false" set a BooleanValue. Other text,
			// such as "1", leaves the field unchanged.
			if(localName.equals("complement")) {
				if(value!=null && value.length()==0){
					//不正値(空文字列)のときはnullで復元してオブジェクト保持
					setComplement(null);
				} else if(value!=null && (value.equals("true") || value.equals("false"))){
					setComplement(new BooleanValue(Boolean.valueOf(value)));
				}
			}
			// This is an independent check; it cannot match the same attribute as complement,
			// since the local names differ.
			if(localName.equals("cover")) {
				if(value!=null && value.length()==0){
					//不正値(空文字列)のときはnullで復元してオブジェクト保持
					setCover(null);
				} else if(value!=null && (value.equals("true") || value.equals("false"))){
					// For example, cover="false" stores a BooleanValue holding false. An absent
					// cover leaves null.
					setCover(new BooleanValue(Boolean.valueOf(value)));
				}
			}
		}

		//complementは必須属性
		if(attrs.getValue("", "complement")==null){
			//不正のときはロードエラーを報告(LoadError)
			this.gnlGenericLink.reportLoadError(4097,
				new Object[] {"tableFilterArc", "http://xbrl.org/2014/table", "complement", "http://xbrl.org/2014/table"});
		}

	}

	/** リンクモデルのタイプを返す
	 * @return 本インスタンスのリンクタイプ enum値
	 */
	public TLLinkModelType getTableLinkModelType() {
		// Fixed type tag for table-filter arcs.
		return TLLinkModelType.TABLE_FILTER;
	}

	//=====</TableDefinitionLinkModel個別>=====

}
