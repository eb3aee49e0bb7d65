package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * GNLLinkModelの生成ファクトリ
 * <p>
 * GNLLinkModel生成用の抽象ファクトリクラス。<br>
 * 生成するGNLLinkModelの種類ごとにこのクラスを継承する。
 *
 */
public abstract class GNLLinkModelFactory {
	
	/**
	 * 生成済みオブジェクトリスト
	 */
	private GNLLinkModelListImpl	list ;
	
	/**
	 * コンストラクタ
	 */
	public GNLLinkModelFactory() {
		list = new GNLLinkModelListImpl() ;
	}
	
	/**
	 * インスタンスを生成する
	 * <p>
	 * RelationLinkModelからGNLLinkModelを生成する。
	 * createGNLLinkModelを呼び出し、生成したオブジェクトを生成済オブジェクトリストに追加する。
	 * 
	 * @param relationLinkModel RelationLinkModel
	 * @param genericLink GNLGenericLinkImpl
	 * @param arcIndex Arcのインデックス
	 * @param fromIndex Fromのインデックス
	 * @param toIndex Toのインデックス
	 * 
	 * @return 生成したオブジェクト
	 * @throws GNLDataModelException GenericLinkModels を構成するために必要な操作で例外発生
	 */
	public GNLLinkModel create(RelationLinkModel relationLinkModel,
			GNLGenericLinkImpl genericLink, int arcIndex, int fromIndex, int toIndex) throws GNLDataModelException {
		// If createGNLLinkModel throws, nothing is added, so the list holds only models that were
		// built successfully.
		GNLLinkModel gnlLinkModel = createGNLLinkModel(relationLinkModel, genericLink, arcIndex, fromIndex, toIndex) ;
		// The contains check is skipped because the default subclass returns a new instance on
		// every call, so it cannot already be listed.
		list.addWithoutContainsCheck(gnlLinkModel) ;
		return gnlLinkModel ;
	}
	
	/**
	 * インスタンスを生成する（サブクラス実装用）
	 * <p>
	 * RelationLinkModelからGNLLinkModelを生成する。
	 * 
	 * @param relationLinkModel RelationLinkModel
	 * @param genericLink GNLGenericLinkImpl
	 * @param arcIndex Arcのインデックス
	 * @param fromIndex Fromのインデックス
	 * @param toIndex Toのインデックス
	 *
	 * @return 生成したオブジェクト
	 * @throws GNLDataModelException GenericLinkModels を構成するために必要な操作で例外発生
	 */
	protected abstract GNLLinkModel createGNLLinkModel(RelationLinkModel relationLinkModel,
			GNLGenericLinkImpl genericLink, int arcIndex, int fromIndex, int toIndex) throws GNLDataModelException ;

	/**
	 * 生成済みオブジェクトの登録
	 * <p>
	 * 保持している生成済みオブジェクトリストをパラメータに追加する。 
	 * 
	 * @param linkModels 生成済みオブジェクトを登録するリスト
	 */
	public void setCreatedGNLLinkModels(GNLLinkModelListImpl linkModels) {
		// Copies in creation order without clearing this list, so a second call hands the same
		// models to linkModels again.
		int objectNum = list.getObjectNum() ;
		for (int i = 0; i < objectNum; ++i) {
			linkModels.addObject(list.getObject(i)) ;
		}
	}

	/**
	 * 新規登録オブジェクトの登録
	 * <p>
	 * GenericLinkModelsを構成後に追加登録されたオブジェクトの処理 
	 * 
	 * @param gnlLinkModel 新規登録オブジェクト
	 */
	public void addGNLLinkModelObject(GNLLinkModel gnlLinkModel) {
		// Uses add rather than addWithoutContainsCheck, for models registered after construction
		// instead of built by create.
		list.add(gnlLinkModel) ;
	}

	/**
	 * 不要要素削除
	 * <p>
	 * 生成済みオブジェクトリストからオブジェクトを除外する
	 * @param gnlLinkModel 除外するオブジェクト
	 */
	public void removeGNLLinkObject(GNLLinkModel gnlLinkModel) {
		list.removeObject(gnlLinkModel) ;
	}
}
