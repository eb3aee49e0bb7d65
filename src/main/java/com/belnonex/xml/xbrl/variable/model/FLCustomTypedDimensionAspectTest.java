package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLElementDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;

/**
 * FL(Formula Linkbase)モデルの比較条件(custom-typed-dimension-aspect-test)を
 * 表すインタフェースです。
 */
public interface FLCustomTypedDimensionAspectTest extends GNLElementDecl {

	/** 等価性定義リンクのarcroleURI */
	String ARCROLE_EQUALITY_DEFINITION =
		"http://xbrl.org/arcrole/2008/equality-definition";

	/**
	 * 等価性定義リンクの型付きリンクモデルクラス(
	 * FLEqualityDefinitionLinkModel)のリンクモデルリストを取得します。
	 * 引数linkFilterで指定したリンクフィルタによって、本リストに含まれる
	 * 等価性定義リンクモデルが絞り込まれます。
	 * 
	 * @param linkFilter GNLLinkFilterオブジェクト(リンクフィルタ)
	 * @param arcroleURI 特定のarcroleURI(フィルタ)
	 * @return GNLLinkModelListオブジェクト(等価性定義リンクモデルリスト)
	 */
	public GNLLinkModelList getEqualityDefinitionLinkModels(
				GNLLinkFilter linkFilter,
				String arcroleURI);

	/**
	 * 等価性定義を追加します。
	 * （等価性定義リソースとその親要素と等価性定義リンク要素をセットで追加します）
	 * 
	 * @param linkbase 挿入対象のFLLinkbaseオブジェクト（リンクベース）
	 * @param baseElem 挿入基準要素となるFLLinkDeclオブジェクト（リンク宣言）
	 * @param resource 挿入する等価性定義リソースのFLEqualityDefinitionオブジェクト
	 * @exception GNLDataModelException データモデル操作処理例外
	 */	
	public void addEqualityDefinition(
				FLLinkbase linkbase,
				FLLinkDecl baseElem,
				FLEqualityDefinition resource)
			throws GNLDataModelException;

}
