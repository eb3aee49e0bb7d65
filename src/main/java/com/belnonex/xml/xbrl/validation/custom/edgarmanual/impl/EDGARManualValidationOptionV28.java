package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * EDGARManual v28.0に準拠した検証のオプションクラス
 */
public class EDGARManualValidationOptionV28 extends EDGARManualValidationOptionV27 {
}
