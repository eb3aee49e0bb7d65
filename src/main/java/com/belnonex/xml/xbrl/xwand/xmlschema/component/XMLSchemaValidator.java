package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/** XML Schemaの解決クラスの集合に対するvalidationの抽象クラス<br>
 * <p>このクラスはpackage-private scopeで定義されている。</p>
 */
abstract class XMLSchemaValidator {

}
