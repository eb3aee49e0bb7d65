/*
 * Declares the one call through which a mapping manager hands out the MappingCreator instances
 * available for its kind of editing.
 */
package com.belnonex.xml.xbrl.mappingeditor.mapping;

/**
 * 利用可能なMappingCreatorの配列を返すインターフェースです。
 * MappingManagerは実装する必要はなく、マッピング編集の種別に対応するMappingCreatorProviderを
 * 返せばよいだけです。
 */
public interface MappingCreatorProvider {

	public MappingCreator[] getAvailableMappingCreators();
}
