package com.belnonex.xml.xbrl.mappingeditor.mapping;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * マッピングを作成するインターフェースです。
 */
public interface MappingCreator {
	
	/**
	 * この型のマッピングを作成する際の種別を示すIDを取得します。
	 * @return このMappingCreatorのマッピング種別ID
	 */
	public String getId();
	
	/**
	 * このMappingCreatorの名前を取得します。
	 * 名前はGUIに表示され、このMappingCreatorを識別するためのものです。
	 * @return このMappingCreatorの名前
	 */
	public String getName();
	
	/**
	 * マッピング元・先のマッピング位置が指定した場合に、このマッピング作成クラスで
	 * マッピングが作成できるかどうかを返します。
	 * @param parent まだ存在しない実装である必要はありませんが、マッピングの親階層となるコンテナです。
	 * @param from マッピング元位置です。
	 * @param to マッピング先位置です。
	 * @return fromとtoをマッピングできる場合trueを返します。
	 */
	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to);
	
	/**
	 * マッピングを作成して返します。
	 * このメソッドの呼び出しでは、マッピングは作成されるだけ（データ型は不確定要素とする）
	 * であり、実行前にisAvailableLocations()を呼び出すことにより、fromとtoをマッピング可能か
	 * あらかじめ確認されることを前提としています。もしfromとtoが不適切である場合の
	 * 例外処理は実装側にゆだねられています。単一のマッピングを返す場合、要素数1のMapping配列を
	 * 返すものとします。
	 * @param parent まだ存在しない実装である必要はありませんが、マッピングの親階層となるコンテナです。
	 * @param from マッピング元位置です。
	 * @param to マッピング先位置です。
	 * @return 作成したマッピングを格納した配列を返します。
	 */
	public Mapping[] createMapping(MappingContainer parent, SingleMapLocation from, SingleMapLocation to);
	
	/**
	 * このマッピングの作成時に、直ちにエディタでの編集が必要かを返します。
	 * @return 直ちにエディタでの編集が必要かどうか
	 */
	public boolean needToEditWhenCreated();
}
