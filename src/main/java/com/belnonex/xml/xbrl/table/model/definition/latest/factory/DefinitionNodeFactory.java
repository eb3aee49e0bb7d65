package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

/**
 * 定義ノードファクトリクラス
 */
public abstract class DefinitionNodeFactory extends GNLLinkObjectFactory {

}
