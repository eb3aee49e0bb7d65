/*
 * Loads an aspectNodeFilter arc into a table link model. It reads the arc's user attributes once
 * during construction, through the loader override that the base constructor calls. The inherited
 * arc attributes are applied first, then complement is read here. If complement is absent, a load
 * error is reported through the owning generic link. Only complement is read from the arc; cover
 * is set only through its setter.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** AspectNode-FilterリンクモデルImpl */
public class TLAspectNodeFilterLinkModelImpl extends TLLinkModelImpl implements TLAspectNodeFilterLinkModel {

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
	public TLAspectNodeFilterLinkModelImpl(RelationLinkModel xwandLinkModel,
		GNLGenericLinkImpl ownerGnlGenericLink, int attrIdx, int docIdx, int seqNum) throws GNLDataModelException {
		// The base constructor calls the overridden loader, so complement is filled before this
		// constructor body runs. The fields have no initializers, which is why those values
		// survive once the super call returns.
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

		// Role, order, priority, title and use must reach the XWand arc before this subclass reads
		// its own attributes.
		super.setLocalVariableFromAttribute(xwandLinkModel); // 親はTLLinkModelImpl

		//xlink:arc属性値(UserAttrList)
		UserAttrList attrs = xwandLinkModel.getLinkInformation().getArc().getUserAttrs();
		// Each user attribute on the arc is matched by local name only. If complement appears more
		// than once, the last usable value wins.
		for(int idx=0, leng=attrs.getLength(); idx<leng; idx++){
			String localName = attrs.getLocalName(idx);
			String value = attrs.getValue(idx);

			if(localName.equals("complement")) {
				// There are three outcomes: an empty value stores null, "true" or "false" stores a
				// BooleanValue, and any other text, such as "TRUE" or "1", leaves the field
				// unchanged.
				if(value!=null && value.length()==0){
					//不正値(空文字列)のときはnullで復元してオブジェクト保持
					setComplement(null);
				} else if(value!=null && (value.equals("true") || value.equals("false"))){
					// Boolean.valueOf is case-insensitive, but only the exact lowercase spellings
					// get this far. For example, "false" gives a BooleanValue holding false.
					setComplement(new BooleanValue(Boolean.valueOf(value)));
				}
			}
		}

		//complementは必須属性
		if(attrs.getValue("", "complement")==null){
			//不正のときはロードエラーを報告(LoadError)
			this.gnlGenericLink.reportLoadError(4097,
				new Object[] {"aspectNodeFilterArc", "http://xbrl.org/2014/table", "complement", "http://xbrl.org/2014/table"});
		}

	}

	/** リンクモデルのタイプを返す
	 * @return 本インスタンスのリンクタイプ enum値
	 */
	public TLLinkModelType getTableLinkModelType() {
		// This fixed tag lets callers tell this link model apart from the other table arc kinds
		// without an instanceof check.
		return TLLinkModelType.ASPECT_NODE_FILTER;
	}

	//=====</TableDefinitionLinkModel個別>=====

}
