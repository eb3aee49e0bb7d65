package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

/**
 * 変換定義文法定義のバージョン2011-07-31のデータ型・定数定義
 */
public interface TransformationConstants20110731
{
    /** 変換定義文法定義のネームスペースUri */
    public static final String NS_URI_INLINE_XBRL_TRANS_20110731 = "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
}
