package com.belnonex.xml.xbrl.inscrt2.dataimport;

/**
 * 脚注の取り込みの設定です。脚注は番号ごとに作成され、既存の脚注とは重ならないので、設定項目はありません。
 */
public class FootnoteImportOption {
}
