/*
 * Sets up mapping editing from one XBRL data set to another. Both sides use an XBRL type manager
 * by default, and createRootMapping pairs two fresh XBRL data descriptions. A fixed provider
 * offers the plain single mapping creator and the merge creator. Unlike the sheet variant,
 * getParentMapping adds nothing and always defers to the inherited lookup.
 */
package com.belnonex.xml.xbrl.mappingeditor.mappingmanager;

import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mappingeditor.AbstractMappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MapDataTypeManager;
import com.belnonex.xml.xbrl.mappingeditor.mapping.DefaultSingleMappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreatorProvider;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MergeMappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.XBRLMapDataTypeManager;

/**
 * XBRL型からXBRL型へマッピングを編集するMappingManagerの実装です。
 */
public class XBRL2XBRLMappingManager extends AbstractMappingManager {

	/**
	 * Each manager gets its own provider, but the creator array inside it is static and shared by
	 * all XBRL to XBRL managers.
	 */
	private MappingCreatorProvider mappingCreatorProvider = new XBRL2XBRLMappingCreatorProvider();
	
	/**
	 * コンストラクタです。XBRL→XBRLへの編集のためのマッピング編集処理・
	 * MapDataTypeManagerのインスタンスを生成します。
	 */
	public XBRL2XBRLMappingManager() {
		super(new XBRLMapDataTypeManager(), new XBRLMapDataTypeManager());
	}
	
	/**
	 * 指定のMapDataTypeManagerに従って、マッピング編集処理を構築します。
	 * @param fromTypeManager 入力データに対応するMapDataTypeManager
	 * @param toTypeManager 出力データに対応するMapDataTypeManager
	 */
	public XBRL2XBRLMappingManager(MapDataTypeManager fromTypeManager, MapDataTypeManager toTypeManager) {
		// Lets callers supply their own type managers instead of the two XBRL ones the default
		// constructor creates; nothing here checks what they are.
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
		// Each call returns a new root with separate description objects for source and target, so
		// the two sides share no state.
		return new DefaultRootMapping(
			new XBRLMapDataInformation(),
			new XBRLMapDataInformation());
	}
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.AbstractMappingManager#getParentMapping(com.belnonex.xml.xbrl.mapping.model.SingleMapLocation, com.belnonex.xml.xbrl.mapping.model.SingleMapLocation)
	 */
	public MappingContainer getParentMapping(SingleMapLocation fromLocation, SingleMapLocation toLocation) {
		//デフォルト処理
		return super.getParentMapping(fromLocation, toLocation);
	}

	/**
	 * XBRL2XBRL用のMappingCreatorProviderです。
	 */
	private static class XBRL2XBRLMappingCreatorProvider implements MappingCreatorProvider {
		
		private static final MappingCreator[] creators = new MappingCreator[] {
			new DefaultSingleMappingCreator(),
			new MergeMappingCreator()
		};
		
		/**
		 * The shared array itself is returned, so a change to it affects every manager of this
		 * kind.
		 */
		public MappingCreator[] getAvailableMappingCreators() {
			return creators;
		}
	}
}
