/*
 * Sets up mapping editing from spreadsheet data to XBRL. The default constructor pairs a sheet
 * type manager with an XBRL type manager, createRootMapping builds a root with matching sheet and
 * XBRL data descriptions, and a fixed provider lists the creators offered. When the source
 * location is a sheet location, getParentMapping places new mappings under the mapping found for
 * that sheet; other sources fall back to the inherited lookup.
 */
package com.belnonex.xml.xbrl.mappingeditor.mappingmanager;

import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapLocationUtils;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mappingeditor.AbstractMappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreatorProvider;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MergeMappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.sheet.SheetMapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.XBRLMapDataTypeManager;

/**
 * Sheet型からXBRL型へマッピングを編集するMappingManagerの実装です。
 */
public class Sheet2XBRLMappingManager extends AbstractMappingManager {

	/**
	 * Each manager gets its own provider object, but the creator array inside it is static and
	 * shared by all managers of this kind.
	 */
	private MappingCreatorProvider mappingCreatorProvider = new Sheet2XBRLMappingCreatorProvider();
	
	/**
	 * コンストラクタです。Sheet→XBRLへの編集のためのマッピング編集処理・
	 * MapDataTypeManagerのインスタンスを生成します。
	 */
	public Sheet2XBRLMappingManager() {
		super(new SheetMapDataTypeManager(), new XBRLMapDataTypeManager());
	}
	
	/**
	 * 指定のMapDataTypeManagerに従って、マッピング編集処理を構築します。
	 * @param fromTypeManager 入力データに対応するMapDataTypeManager
	 * @param toTypeManager 出力データに対応するMapDataTypeManager
	 */
	public Sheet2XBRLMappingManager(MapDataTypeManager fromTypeManager, MapDataTypeManager toTypeManager) {
		super(fromTypeManager, toTypeManager);
	}
	
	/**
	 * この編集処理で利用可能なMappingCreatorProviderを取得します。
	 * @return MappingCreatorProvider
	 */
	public MappingCreatorProvider getMappingCreatorProvider() {
		return mappingCreatorProvider;
	}

	/**
	 * この型に対応するデフォルトのパラメータを設定したルートマッピングを生成して返します。
	 * @return デフォルトのパラメータを設定したルートマッピング
	 */
	public RootMapping createRootMapping() {
		// A new root is built on every call, and nothing here keeps it, so callers hold on to the
		// instance they use.
		return new DefaultRootMapping(
			new SheetMapDataInformation(),
			new XBRLMapDataInformation());
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.AbstractMappingManager#getParentMapping(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation, com.belnonex.xml.xbrl.mapping.model.SingleMapLocation)
	 */
	public MappingContainer getParentMapping(SingleMapLocation fromLocation, SingleMapLocation toLocation) {
		// Locations of any other kind, including null, skip the sheet lookup.
		if (fromLocation instanceof SingleSheetMapLocation) {
			//fromLocationのシートの番号に対応する親マッピングを取得する
			SingleSheetMapLocation fromSheetLocation = (SingleSheetMapLocation)fromLocation;
			return SheetMapLocationUtils.getParentMapping(getRootMapping(), fromSheetLocation, true);
		}
		//デフォルト処理
		return super.getParentMapping(fromLocation, toLocation);
	}

	/**
	 * Sheet2XBRL用のMappingCreatorProviderです。
	 */
	private static class Sheet2XBRLMappingCreatorProvider implements MappingCreatorProvider {
		
		/**
		 * The array itself is returned rather than a copy, so writing into it changes the creator
		 * list for every Sheet2XBRL manager.
		 */
		private static final MappingCreator[] creators = new MappingCreator[] {
			new Sheet2XBRLSingleMappingCreator(),
			new MergeMappingCreator(),
			new Sheet2TupleMappingCreator()
		};
		
		public MappingCreator[] getAvailableMappingCreators() {
			return creators;
		}
	}
}
