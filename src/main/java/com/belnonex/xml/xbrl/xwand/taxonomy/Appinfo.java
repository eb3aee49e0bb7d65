package com.belnonex.xml.xbrl.xwand.taxonomy;

/**
 * AppInfoインターフェース
 */
public interface Appinfo extends Annotation {

}
