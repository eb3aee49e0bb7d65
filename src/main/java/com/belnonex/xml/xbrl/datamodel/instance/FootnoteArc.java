package com.belnonex.xml.xbrl.datamodel.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;

/**
 * @dddl.clnote FootnoteArc 脚注関連定義を表すインターフェースです。
 *              <p>
 * 
 *              FootnoteArcは、XBRLArcインターフェスを拡張した脚注関連を表すArcのインターフェースです。具体的には、
 * 
 *              脚注Arcのarcroleが決まっていることを示します。そのarcroleが定数として参照、利用できます。
 */
public interface FootnoteArc extends XBRLArc {
    /**
     * @dddl.attr FootnoteArc Arc要素がFact要素からFootnote要素へ向かってることを示すarcrole属性値です。
     */
    String ARC_ROLE_FACT_FOOTNOTE = "http://www.xbrl.org/linkprops/arc/fact-footnote";

    /**
     * @dddl.attr FootnoteArc Arc要素がFootnote要素からFact要素へ向かってることを示すarcrole属性値です。
     */
    String ARC_ROLE_FOOTNOTE_FACT = "http://www.xbrl.org/linkprops/arc/footnote-fact";

    /**
     * @dddl.gsmethod FootnoteArc Arc要素のArcrole属性を、指定したArcrole属性に設定します。
     * @param String arcrole 設定したいArcrole属性値
     */
    public void setArcRole(String arcRole);

}
