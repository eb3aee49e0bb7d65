package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.util.error.ClassifiedErrorList;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;

/**
 * 勘定科目値入力ペインを表す。
 */
public interface MapDataPane extends EditorPane {
	/**
	 * Fromに設定する場合はtrue。
	 *
	 * @return true...From設定
	 */
	public boolean isFrom();

	/**
	 * 型管理を取得する。
	 *
	 * @return 型管理
	 */
	public MapDataTypeManager getMapDataTypeManager();

	/**
	 * 勘定科目位置編集ペインを取得する。
	 *
	 * @param mappings マッピング
	 * @return 勘定科目位置編集ペイン
	 */
	public MapLocationEditor getMapLocationEditor(Mapping[] mappings);

	/**
	 * 読み込み用コンポーネントを取得する。
	 *
	 * @return 読み込み用コンポーネント
	 */
	public ComponentAndValidator getLoadComponent();

	/**
	 * 勘定科目値を読み込む。
	 *
	 * @param mapDataInfo 勘定科目値ファイル情報
	 * @param handler タスク結果通知ハンドラ
	 */
	public void loadMapData(MapDataInfo mapDataInfo, TaskResultHandler handler);

	/**
	 * 読み込み中の勘定科目値のファイル情報を返す。
	 *
	 * @return 勘定科目値ファイル情報
	 */
	public MapDataInfo getMapDataInfo();

	/**
	 * 現在の勘定科目値を取得する。
	 *
	 * @return 現在の勘定科目値
	 */
	public MapValueAccessor getCurrentMapValueAccessor();
	
	/**
	 * 読み込んだ勘定科目値と異なる、勘定科目値を取得する。
	 *
	 * @param mapDataInfo 勘定科目値ファイル情報
	 * @return 勘定科目値
	 */
	public MapValueAccessor getMapValueAccessor(MapDataInfo mapDataInfo);

	/**
	 * マッピング結果を表示する。
	 *
	 * @param mapValueAccessor マッピング元情報
	 * @param error マッピング中のエラー
	 */
	public void showMapResult(MapValueAccessor mapValueAccessor, ClassifiedErrorList error);

	/**
	 * 適用可能なマッピングを取得する。
	 *
	 * @return 適用可能なマッピング
	 */
	public MappingCreator[] getAvailableMappingCreators();

	/**
	 * マッピング位置情報から値を取得する。
	 *
	 * @param singleMapLocation マッピング位置情報
	 * @return マッピング位置の値
	 */
	public String getMapLocationValue(SingleMapLocation singleMapLocation);
	
	/**
	 * データ検証器を取得する。
	 *
	 * @return データ検証器
	 */
	public DataValidator getDataValidator();

	/**
	 * データ修復器を取得する。
	 *
	 * @return データ修復器
	 */
	public DataRepairerManager getDataRepairerManager();
}
