package com.belnonex.xml.xbrl.tool.dimension;

/**
 * キーが関連づいたカテゴリ。例えば，ユーザがEDITモードで選択した要素で新規キーを作成できるもの。
 */
public interface DimensionElementCreatableCategory {
}
