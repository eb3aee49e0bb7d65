/*
 * Holds one bundle of construction settings: a parent and a child link-object factory, a
 * link-model factory, and three integer factory error codes for parent, child and arc. The
 * constructor is the only place in this class where any field is set. Each getter returns its
 * field unchanged, so an instance always reports exactly the values it was built with.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

/**
 * FactoryInfoの実装クラス
 * 
 */
public class FLFactoryInfo implements FactoryInfo {

	/** FactoryGNLLinkObjectFactory Parent用 **/
	private GNLLinkObjectFactory factoryGNLLinkObjectParent = null;
	/** FactoryGNLLinkObjectFactory Child用 **/
	private GNLLinkObjectFactory factoryGNLLinkObjectChild = null;
	/** FactoryGNLLinkModelFactory **/
	private GNLLinkModelFactory factoryGNLLinkModelFactory = null;
	/** FactoryError Parent用 **/
	private int factoryErrorParent = 0;
	/** FactoryError Child用 **/
	private int factoryErrorChild = 0;
	/** FactoryError Arc用 **/
	private int factoryErrorArc = 0;

	/**
	 * FactoryInfoクラス
	 * 
	 * @param factoryGNLLinkObjectParent
	 *            呼び出し元の親FactoryGNLLinkObject
	 * @param factoryGNLLinkObjectChild
	 *            呼び出し元の子FactoryGNLLinkObject
	 * @param factoryGNLLinkModelFactory
	 *            呼び出し元のFactoryGNLLinkModelFactory
	 * @param factoryErrorParent
	 *            親用のファクトリーエラー
	 * @param factoryErrorChild
	 *            子用のファクトリーエラー
	 * @param factoryErrorArc
	 *            Arc用のファクトリーエラー
	 */
	public FLFactoryInfo(GNLLinkObjectFactory factoryGNLLinkObjectParent,
	                        GNLLinkObjectFactory factoryGNLLinkObjectChild,
	                        GNLLinkModelFactory factoryGNLLinkModelFactory,
	                        int factoryErrorParent,
	                        int factoryErrorChild,
	                        int factoryErrorArc) {
		// Arguments are stored as given with no null check, so a null factory passed here comes
		// back as null from its getter.
		this.factoryGNLLinkObjectParent = factoryGNLLinkObjectParent;
		this.factoryGNLLinkObjectChild = factoryGNLLinkObjectChild;
		this.factoryGNLLinkModelFactory = factoryGNLLinkModelFactory;
		// The three error codes are kept as plain ints with no range check; this class gives them
		// no meaning and leaves their interpretation to whoever reads them.
		this.factoryErrorParent = factoryErrorParent;
		this.factoryErrorChild = factoryErrorChild;
		this.factoryErrorArc = factoryErrorArc;
	}

	/**
	 * 親GNLLinkObjectFactoryインスタンスの取得します
	 * 
	 * @return GNLLinkObjectFactory 親GNLLinkObjectFactoryインスタンス
	 */
	@Override
	public GNLLinkObjectFactory getFactoryGNLLinkObjectParent() {
		// Returns the same factory reference that was passed to the constructor, not a new
		// instance.
		return factoryGNLLinkObjectParent;
	}

	/**
	 * 子GNLLinkObjectFactoryインスタンスの取得します
	 * 
	 * @return GNLLinkObjectFactory 子GNLLinkObjectFactoryインスタンス
	 */
	@Override
	public GNLLinkObjectFactory getFactoryGNLLinkObjectChild() {
		return factoryGNLLinkObjectChild;
	}

	/**
	 * GNLLinkModelFactoryインスタンスの取得します
	 * 
	 * @return GNLLinkModelFactory GNLLinkModelFactoryインスタンス
	 */
	@Override
	public GNLLinkModelFactory getFactoryGNLLinkModelFactory() {
		return factoryGNLLinkModelFactory;
	}
	/**
	 * 親用ファクトリーエラーの設定取得を行います
	 * 
	 * @return int 親用のファクトリーエラー
	 */
	@Override
	public int getFactoryErrorParent() {
		// Each error getter returns its int as passed in; the field's initial value of 0 is always
		// replaced by the constructor argument.
		return factoryErrorParent;
	}
	/**
	 * 子用ファクトリーエラーの設定取得を行います
	 * 
	 * @return int 子用のファクトリーエラー
	 */
	@Override
	public int getFactoryErrorChild() {
		return factoryErrorChild;
	}
	/**
	 * Arc用ファクトリーエラーの設定取得を行います
	 * 
	 * @return int Arc用のファクトリーエラー
	 */
	@Override
	public int getFactoryErrorArc() {
		return factoryErrorArc;
	}
}
