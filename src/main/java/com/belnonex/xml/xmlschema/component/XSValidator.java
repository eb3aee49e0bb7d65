package com.belnonex.xml.xmlschema.component;

/**
 * すべてのスキーマ「妥当性検証インターフェース」
 */
interface XSValidator {
}
