package com.belnonex.xml.xbrl.diff.common;

/**
 * アンカー (リンクの起点となるオブジェクト) の差分情報。
 */
public interface AnchorDiffInfo extends XBRLDiffInfo {
}
