/*
 * Loads a tableParameter arc into a table link model, turning its name attribute into a
 * namespace-qualified QNameValue. After the shared arc attributes are applied, the loader splits
 * name on a colon. It resolves the prefix against the namespace declarations of the owning
 * linkbase. An unprefixed name takes the namespace whose prefix is null. A missing name triggers a
 * load error through the owning generic link.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.util.Enumeration;

/** TableParameterリンクモデルクラス */
public class TLTableParameterLinkModelImpl extends TLLinkModelImpl implements TLTableParameterLinkModel {

	/** name属性値 */
	private QNameValue name;


	/** コンストラクタ
	 * @param xwandLinkModel XWand Arc対応のLinkModelインスタンス
	 * @param ownerGnlGenericLink 自身が保持されるGNLGenericLinkImpl
	 * @param attrIdx 自身のGenericLinkのxlink:type属性の位置(1,2,...)
	 * @param docIdx 自身のXlinkDeclarationのxlink:href属性のlinkbaseDocument位置(1,2,...)
	 * @param seqNum Linkbase要素の各ID用連番
	 */
	public TLTableParameterLinkModelImpl(RelationLinkModel xwandLinkModel,
		GNLGenericLinkImpl ownerGnlGenericLink, int attrIdx, int docIdx, int seqNum) throws GNLDataModelException {
		// The loader runs within this super call, and name is set there, so it must not be given
		// an initializer.
		super(xwandLinkModel, ownerGnlGenericLink, attrIdx, docIdx, seqNum);
	}


	//=====<TableDefinitionLinkModel個別>=====
	//----- Get/Set -----
	public QNameValue getName() { return name; }
	public void setName(QNameValue name) { this.name = name; }

	//----- 初回ロード時にその他属性値から適宜復元(派生できるものは実装しない) -----
	@Override
	protected void setLocalVariableFromAttribute(RelationLinkModel xwandLinkModel) throws GNLDataModelException {

		// The shared arc attributes are applied before name is resolved.
		super.setLocalVariableFromAttribute(xwandLinkModel); // 親はTLLinkModelImpl

		//xlink:arc属性値(UserAttrList)
		UserAttrList attrs = xwandLinkModel.getLinkInformation().getArc().getUserAttrs();
		// The label lets a resolved prefix skip the rest of the namespace scan and move on to the
		// next attribute.
		lpXlinkAttrs:
		for(int idx=0, leng=attrs.getLength(); idx<leng; idx++){
			String localName = attrs.getLocalName(idx);
			String value = attrs.getValue(idx);

			//name
			if(localName.equals("name") && value!=null){

				//コンポーネント単位で分割
				String[] qname = value.split(":");

				// The prefix-to-namespace mapping comes from the linkbase that owns this arc's
				// declaration.
				GNLLinkbase onwerLb = getOwnerXLinkDecl().getOwnerLinkbase(); // 所属リンクベース(QNameValueの補完でnamespaceプリフィクス値を取得するため必須)

				//プリフィクス指定あり("prefix:local")の場合
				if(qname.length==2){
					//対応する名前空間の有無を調査：全Namespace情報のうち、指定prefixをもつものがあるか
					for(Enumeration en=onwerLb.getNamespaceURIs(); en.hasMoreElements(); ){
						String ns = (String)en.nextElement();
						// For example, "gl:period" resolves when some declared namespace has the
						// prefix "gl". The name is then set to that namespace with the local part
						// "period". With no match, name is left unset.
						if(qname[0].equals(onwerLb.getNamespacePrefix(ns))){
							setName(new QNameValue(ns, qname[1]));
							// The first matching namespace wins, and the remaining URIs are not
							// checked.
							continue lpXlinkAttrs;
						}
					}
				}
				//プリフィクス指定なしの場合は、プリフィクスをもたないNamespace情報の有無を調査
				else if(qname.length==1){
					//対応する名前空間の有無を調査：prefixがnullのNamespace情報を置き換え対象とする
					String nsNoPrefix = null;
					// This case covers a name without a colon. A value such as "a:b:c" splits into
					// three parts and matches neither branch, so name stays unset.
					for(Enumeration en=onwerLb.getNamespaceURIs(); en.hasMoreElements(); ){
						String ns = (String)en.nextElement();
						// The first namespace declared without a prefix is used.
						if(onwerLb.getNamespacePrefix(ns)==null){
							nsNoPrefix = ns;
							break;
						}
					}
					// If no unprefixed namespace exists, nsNoPrefix stays null and the QNameValue
					// is built with a null namespace.
					setName(new QNameValue(nsNoPrefix, qname[0]));
				}
			}
		}
		//name必須場所チェック
		if(attrs.getValue("", "name")==null){
			//不正のときはロードエラーを報告(LoadError)
			this.gnlGenericLink.reportLoadError(4097,
				new Object[] {"tableParameterArc", "http://xbrl.org/2014/table", "name", "http://xbrl.org/2014/table"});
		}

	}

	/** リンクモデルのタイプを返す
	 * @return 本インスタンスのリンクタイプ enum値
	 */
	public TLLinkModelType getTableLinkModelType() {
		// Fixed type tag for table-parameter arcs.
		return TLLinkModelType.TABLE_PARAMETER;
	}

	//=====</TableDefinitionLinkModel個別>=====

}
