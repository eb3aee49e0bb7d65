package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * EDGARManual v30.0に準拠した検証のオプションクラス
 */

public class EDGARManualValidationOptionV30 extends EDGARManualValidationOptionV28 {
}
