package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLSchema;

/**
 * テーブルリンクベースで用いるスキーマオブジェクトを表すインタフェースです。
 */
public interface TLSchema
    extends GNLSchema
{
}
