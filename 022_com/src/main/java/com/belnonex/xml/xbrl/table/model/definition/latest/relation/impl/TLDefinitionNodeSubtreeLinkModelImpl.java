/*
 * Loads a definitionNodeSubtree arc into a table link model, keeping its class attribute as a
 * plain string. The base constructor applies the shared arc attributes and then calls this loader
 * override, which copies class. Nothing is required here, so a missing class only leaves the field
 * null.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** definitionNodeSubtreeリンクモデルImpl */
public class TLDefinitionNodeSubtreeLinkModelImpl extends TLLinkModelImpl implements TLDefinitionNodeSubtreeLinkModel {

	/** class属性値 */
	String classAttribute;

	//----- Get/Set -----
	public String getClassAttribute() { return classAttribute; }
	/**
	 * The value is stored exactly as read, with no check.
	 */
	public void setClassAttribute(String classAttribute) { this.classAttribute = classAttribute; }

	/** コンストラクタ
	 * @param xwandLinkModel XWand Arc対応のLinkModelインスタンス
	 * @param ownerGnlGenericLink 自身が保持されるGNLGenericLinkImpl
	 * @param attrIdx 自身のGenericLinkのxlink:type属性の位置(1,2,...)
	 * @param docIdx 自身のXlinkDeclarationのxlink:href属性のlinkbaseDocument位置(1,2,...)
	 * @param seqNum Linkbase要素の各ID用連番
	 */
	public TLDefinitionNodeSubtreeLinkModelImpl(RelationLinkModel xwandLinkModel,
		GNLGenericLinkImpl ownerGnlGenericLink, int attrIdx, int docIdx, int seqNum) throws GNLDataModelException {
		// The loader runs inside this super call, so classAttribute must not get a field
		// initializer. One would overwrite the loaded value.
		super(xwandLinkModel, ownerGnlGenericLink, attrIdx, docIdx, seqNum);
	}

	//----- 初回ロード時にその他属性値から適宜復元(派生できるものは実装しない) -----
	@Override
	protected void setLocalVariableFromAttribute(RelationLinkModel xwandLinkModel) throws GNLDataModelException {

		// The shared arc attributes are applied first, so the XWand arc is complete before
		// subclass fields are read.
		super.setLocalVariableFromAttribute(xwandLinkModel); // 親はTLLinkModelImpl

		//xlink:arc属性値(UserAttrList)
		UserAttrList attrs = xwandLinkModel.getLinkInformation().getArc().getUserAttrs();
		// Each user attribute is scanned and matched by local name alone.
		for(int idx=0, leng=attrs.getLength(); idx<leng; idx++){
			String localName = attrs.getLocalName(idx);
			String value = attrs.getValue(idx);

			if(localName.equals("class")) {
				// A repeated class attribute keeps the last one. A null or empty value is stored
				// as is.
				setClassAttribute(value);
			}
		}

	}

	/** リンクモデルのタイプを返す
	 * @return 本インスタンスのリンクタイプ enum値
	 */
	public TLLinkModelType getTableLinkModelType() {
		// Identifies this instance as the definition-node-subtree kind.
		return TLLinkModelType.DEFINITION_NODE_SUBTREE;
	}

	//=====</TableDefinitionLinkModel個別>=====

}
