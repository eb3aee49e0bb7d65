/*
 * Declares, for one data type, the three PartialMarshalerManagers used for its map locations,
 * repeat map locations and related information.
 */
package com.belnonex.xml.xbrl.mapping.parse;

public interface MapDataMarshaler {

	/**
	 * MapLocationのマルシャラマネージャー取得
	 * @return MapLocationのマルシャラマネージャー
	 */
	public PartialMarshalerManager getMapLocationMarshalerManager();
	
	/**
	 * RepeatMapLocationのマルシャラマネージャー取得
	 * @return RepeatMapLocationのマルシャラマネージャー
	 */
	public PartialMarshalerManager getRepeatMapLocationMarshalerManager();
	
	/**
	 * 関連情報のマルシャラマネージャー取得
	 * @return 関連情報のマルシャラマネージャー
	 */
	public PartialMarshalerManager getInformationMarshalerManager();
	
}
