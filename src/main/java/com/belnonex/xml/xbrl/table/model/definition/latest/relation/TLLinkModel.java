package com.belnonex.xml.xbrl.table.model.definition.latest.relation;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;

/**
 * Table リンクモデル
 *
 */
public interface TLLinkModel extends GNLLinkModel {

	/** Table Linkbase namespace CR 2013-11-13 */
	public static final String NAMESPACE_URI_CR_2013_11_13 = "http://xbrl.org/CR/2013-11-13/table";

	/** Table Linkbase namespace PR 2013-12-18 */
	public static final String NAMESPACE_URI_PR_2013_12_18 = "http://xbrl.org/PR/2013-12-18/table";

	/** Table Linkbase namespace PWD 2013-08-28 */
	public static final String NAMESPACE_URI_PWD_2013_08_28 = "http://xbrl.org/PWD/2013-08-28/table";
	
	/** Table Linkbase namespace PWD 2013-05-17 */
	public static final String NAMESPACE_URI_PWD_2013_05_17 = "http://xbrl.org/PWD/2013-05-17/table";

	/** Table Linkbase namespace PWD 2013-01-16 */
	public static final String NAMESPACE_URI_PWD_2013_01_16 = "http://xbrl.org/PWD/2013-01-16/table";

	/** Table Linkbase namespace 2012 */
	public static final String NAMESPACE_URI_PWD_2012 = "http://xbrl.org/2011/table";

	/** Table Linkbase namespace */
	public static final String NAMESPACE_URI = "http://xbrl.org/2014/table";
	
	/** GNLLink Openのorder要素ローカル名定義 */
	public static final String LOCAL_NAME_ORDER_ATTRIBUTE = "order";

	/** GNLLink Openのpriority要素ローカル名定義 */
	public static final String LOCAL_NAME_PRIORITY_ATTRIBUTE = "priority";

	/** GNLLink Openのarcrole要素ローカル名定義 */
	public static final String LOCAL_NAME_ARCROLE_ATTRIBUTE = "arcrole";

	/** GNLLink Openのtitle要素ローカル名定義 */
	public static final String LOCAL_NAME_TITLE_ATTRIBUTE = "title";

	/** GNLLink Openのuse要素ローカル名定義 */
	public static final String LOCAL_NAME_USE_ATTRIBUTE = "use";

	/**
	 * TableLinkbaseのタイプを返す
	 *
	 * @return
	 */
	public TLLinkModelType getTableLinkModelType();

	/**
	 * Order要素をセットする
	 *
	 * @param order
	 */
	public void setArcOrder(double order);

	/**
	 * Use属性をセットする
	 *
	 * @param use
	 */
	public void setArcUse(String use);

	/**
	 * Priority属性をセットする
	 *
	 * @param priority
	 */
	public void setArcPriority(int priority);

	/**
	 * Arcrole属性をセットする
	 *
	 * @param arcrole
	 */
	public void setArcRole(String arcrole);

	/**
	 * title属性をセットする
	 *
	 * @param title
	 */
	public void setArcTitle(String title);

}
