/*
 * Extends the relation link operator with a getter and setter for the instance whose footnote
 * relations are edited, plus a check for usable arcroles.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスの脚注リンクの関係を操作する操作子です。
 */
public interface FootnoteRelationLinkOperator extends RelationLinkOperator {

    Instance getInstance();

    void setInstance(Instance instance);

    /**
     * 脚注の関係に使えるアークロールがあるかどうかを返します。
     */
    boolean hasAvailableArcroles();
}
