package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20100420;

/**
 * 変換定義文法定義のバージョン2010-04-20のデータ型・定数定義
 */
public interface TransformationConstants20100420
{
    /** 変換定義文法定義のネームスペースUri */
    public static final String NS_URI_INLINE_XBRL_TRANS_20100420 = "http://www.xbrl.org/inlineXBRL/transformation/2010-04-20";

    // 変換内容分類
    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_NUMCOMMA = "numcomma";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_NUMDOTCOMMA = "numdotcomma";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_NUMCOMMADOT = "numcommadot";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_NUMSPACEDOT = "numspacedot";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_NUMSPACECOMMA = "numspacecomma";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_MONETARYINTEGERDECIMALSEPARATED = "monetaryintegerdecimalseparated";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_MONETARYINTEGERDECIMALSEPARATEDJP = "monetaryintegerdecimalseparatedjp";

    /** 数値変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_NUMDASH = "numdash";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESLASHUS = "dateslashus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESLASHEU = "dateslasheu";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATEDOTUS = "datedotus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATEDOTEU = "datedoteu";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGUS = "datelongus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGUK = "datelonguk";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESHORTUS = "dateshortus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESHORTUK = "dateshortuk";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGDAYMONTHUK = "datelongdaymonthuk";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGMONTHDAYUS = "datelongmonthdayus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESHORTDAYMONTHUK = "dateshortdaymonthuk";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESHORTMONTHDAYUS = "dateshortmonthdayus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESLASHDAYMONTHEU = "dateslashdaymontheu";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESLASHMONTHDAYUS = "dateslashmonthdayus";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGYEARMONTH = "datelongyearmonth";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESHORTYEARMONTH = "dateshortyearmonth";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGMONTHYEAR = "datelongmonthyear";

    /** 日付変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATESHORTMONTHYEAR = "dateshortmonthyear";

    /** 日付(和暦)変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGJP = "datelongjp";

    /** 日付(和暦)変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_GYEARMONTHJP = "gyearmonthjp";

    /** 日付(和暦)変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_DATELONGJPG = "datelongjpg";

    /** 日付(和暦)変換関数ローカル名文字列 */
    public static final String FORMAT_LOCAL_NAME_GYEARMONTHJPG = "gyearmonthjpg";
}
