package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

/**
 * EDGARManual v31.0に準拠した検証のオプションクラス
 */

public class EDGARManualValidationOptionV31 extends EDGARManualValidationOptionV28 {
}
