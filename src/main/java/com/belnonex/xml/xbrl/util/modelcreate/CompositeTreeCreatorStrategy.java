package com.belnonex.xml.xbrl.util.modelcreate;

/**
 * {@link CompositeTreeCreator} が二つの木を重ねるときの規則。
 */
public interface CompositeTreeCreatorStrategy {

	/**
	 * 一つ目の木の節点データと二つ目の木の節点データが同じものを表し、一つの節点に
	 * まとめるかどうか。
	 */
	boolean isSameNode(Object firstUserData, Object secondUserData);

	/**
	 * 一つにまとめる二つの節点のデータから、まとめた節点のデータを作る。
	 */
	Object mergeNode(Object firstUserData, Object secondUserData);
}
