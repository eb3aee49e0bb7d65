/*
 * Wraps a link arc and limits its arc role to the two footnote arc roles held in a static table,
 * rejecting any other non-null role. It reports arc type code 100, which is the code
 * FootnoteLinkDataImpl.setLinkInformation requires before it accepts link information.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;
import com.belnonex.xml.xbrl.datamodel.impl.common.XBRLArcImpl;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteArc;

import java.util.Hashtable;

/**
 * コアプロパティ用の脚注アーク情報を保持するクラスです。
 */
public final class FootnoteArcImpl extends XBRLArcImpl implements FootnoteArc {
    /**
     * 設定可能なアークロールを保持します。
     */
    private static Hashtable arcRoles = new Hashtable();

    /**
     * セットアップ処理。
     * 設定可能なアークロールを登録します。
     */
    static {
        // Each role is stored as both key and value, but only the key matters because setArcRole
        // checks it with containsKey.
        arcRoles.put("http://www.xbrl.org/linkprops/arc/fact-footnote",
                     "http://www.xbrl.org/linkprops/arc/fact-footnote");

        arcRoles.put("http://www.xbrl.org/linkprops/arc/footnote-fact",
                     "http://www.xbrl.org/linkprops/arc/footnote-fact");
    }

    /**
     * コンストラクタ。
     *
     * @param arc 所有する宣言
     */
    public FootnoteArcImpl(XBRLXLinkDecl arc) {
        super(arc);
    }

    /**
     * アークロールを設定します。
     * FootnoteArcには登録済みのアークロールのみが設定できます。
     *
     * @param           arcrole アークロール
     *
     * @exception       XBRLDataException {@inheritDoc}
     */
    public void setArcRole(String arcrole) {
        // A null role passes the check and goes to the base class unchanged. Any other
        // unregistered role throws before super.setArcRole runs, so the base class never stores a
        // rejected role.
        if (arcrole != null && ! arcRoles.containsKey(arcrole)) {
            String[] args = new String[] {arcrole};
            Object[] messageArgs = new Object[] {this, arcrole};
            throw new XBRLDataException(4107,
                                        args, messageArgs);
        }
        super.setArcRole(arcrole);
    }

    /**
     * このオブジェクトの種別を取得します。
     *
     * @return 脚注アークの種別値
     */
    public short getArcType() {
        // Fixed code 100, shared with footnote link data; changing it makes
        // FootnoteLinkDataImpl.setLinkInformation reject every footnote arc.
        return 100;
    }

}
