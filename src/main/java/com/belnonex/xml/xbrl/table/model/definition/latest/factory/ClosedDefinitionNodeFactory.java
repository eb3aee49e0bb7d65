package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

/**
 * クローズドノード定義ファクトリクラス
 */
public abstract class ClosedDefinitionNodeFactory extends DefinitionNodeFactory {

}
