package com.belnonex.xml.xbrl.xwand.xpath2;

/**
 * XPath2 のデータモデルから、対応する XWand のデータモデルを取得するためのインタフェース。
 */
public interface XWandDataModelHolder {

	/** @return XWandの基礎的なデータモデル */
	Object getXWandDataModel();

	/** @return XPath2 データモデルマネージャ */
	XPath2DataModelManager getXPath2DataModelManager();

}
