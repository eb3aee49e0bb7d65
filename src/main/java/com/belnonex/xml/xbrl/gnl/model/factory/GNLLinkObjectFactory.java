package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * GNLLinkObjectの生成ファクトリ
 * <p>
 * GNLLinkObject生成用の抽象ファクトリクラス。<br>
 * 生成するGNLLinkObjectの種類ごとにこのクラスを継承する。
 * <p>
 * サブクラスで再定義する主な処理は以下の通り。<br>
 * <ul>
 * <li>インスタンスの生成処理（createGNLLinkObject）</li>
 * <li>生成可能なオブジェクトの判別処理（isSupported）</li>
 * </ul>
 * 
 *
 */
public abstract class GNLLinkObjectFactory {
	
	/**
	 * 生成済みオブジェクトリスト
	 */
	private GNLLinkObjectListImpl	list ;
	
	/**
	 * コンストラクタ
	 */
	public GNLLinkObjectFactory() {
		list = new GNLLinkObjectListImpl() ;
	}
	
	/**
	 * インスタンスを生成する
	 * <p>
	 * XWDLinkObjectからGNLLinkObjectを生成する。
	 * createGNLLinkObjectを呼び出し、生成したオブジェクトを生成済オブジェクトリストに追加する。
	 * 
	 * @param xwdLinkObject XWDLinkObject
	 * @param genericLink GNLGenericLinkImpl
	 * 
	 * @return 生成したオブジェクト
	 * @throws GNLDataModelException GenericLinkModels を構成するために必要な操作で例外発生
	 */
	public GNLLinkObject create(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// If createGNLLinkObject throws, the list is left unchanged.
		GNLLinkObject gnlLinkObject = createGNLLinkObject(xwdLinkObject, genericLink) ;
		// There is no contains check because every shown subclass builds a new instance per call,
		// so it cannot already be listed.
		list.addWithoutContainsCheck(gnlLinkObject) ;
		return gnlLinkObject ;
	}
	
	/**
	 * インスタンスを生成する（サブクラス実装用）
	 * <p>
	 * XWDLinkObjectからGNLLinkObjectを生成する。
	 * 抽象メソッドのため、サブクラスで処理を記述すること。
	 * 
	 * @param xwdLinkObject XWDLinkObject
	 * @param genericLink GNLGenericLinkImpl
	 * 
	 * @return 生成したオブジェクト
	 * @throws GNLDataModelException GenericLinkModels を構成するために必要な操作で例外発生
	 */
	protected abstract GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException ;

	/**
	 * 生成済みオブジェクトの登録
	 * <p>
	 * 保持している生成済みオブジェクトリストをパラメータに追加する。 
	 * 
	 * @param linkObjects 生成済みオブジェクトを登録するリスト
	 */
	public void setCreatedGNLLinkObjects(GNLLinkObjectListImpl linkObjects) {
		// Copies in creation order without clearing this list, so a second call passes the same
		// objects to linkObjects again.
		int objectNum = list.getObjectNum() ;
		for (int i = 0; i < objectNum; ++i) {
			linkObjects.addObject(list.getObject(i)) ;
		}
	}
	
	/**
	 * インスタンスを生成する（登録用）
	 * 
	 * @param genericLink GNLGenericLinkImpl
	 * @return 生成したインスタンス
	 * @throws GNLDataModelException GenericLinkModels を構成するために必要な操作で例外発生
	 */
	public GNLLinkObject create(GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// Subclasses receive a null XWDLinkObject here, and the result is not added to the list.
		// addGNLLinkObject is what records such objects.
		return createGNLLinkObject(null, genericLink) ;
	}
	
	/**
	 * 新規登録オブジェクトの登録
	 * <p>
	 * GenericLinkModelsを構成後に追加登録されたオブジェクトの処理 
	 * 
	 * @param gnlLinkObject 新規登録オブジェクト
	 */
	public void addGNLLinkObject(GNLLinkObject gnlLinkObject) {
		// Uses add, not addWithoutContainsCheck, for objects registered after construction instead
		// of built by the two-argument create.
		list.add(gnlLinkObject) ;
	}

	/**
	 * 使用削除
	 * <p>
	 * 生成済みオブジェクトリストからオブジェクトを除外する
	 * 
	 * @param gnlLinkObject 除外するオブジェクト
	 */
	public void removeGNLLinkObject(GNLLinkObject gnlLinkObject) {
		list.removeObject(gnlLinkObject) ;
	}
	
	/**
	 * インスタンスの生成可否判定
	 * 
	 * @param xwdLinkObject 生成可否判定対象のXWDLinkObject
	 * @return true：対象を使ってインスタンスを生成可能、false：対象を使って生成はできない
	 */
	public abstract boolean isSupported(XWDLinkObject xwdLinkObject) ;
}
