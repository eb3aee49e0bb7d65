package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote Forever 期間要素のうち、発生年が無限の期間要素を表すインターフェスです。
 */
public interface Forever extends Period {

}
