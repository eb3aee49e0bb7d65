package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote EmptyPeriod 期間要素のうち、空の期間要素を表すインターフェスです。
 */
public interface EmptyPeriod extends Period {
}
