/*
 * Records which footnotes belong to which facts inside one footnote link, using two tables keyed
 * by the fact object: footnoteMap maps a fact to a Vector of its footnotes, and linkInfoSet maps a
 * fact to a table from footnote to its LinkInformation. Calls must come in order: addFootnote
 * first, which requires the fact to be found among the owner document's item values, then
 * setLinkInformation, which rejects a footnote not yet added. getResolvedFootnotes relies on every
 * added footnote having link information, and removeFootnote clears the pair from both tables.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.Item;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.common.LinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Footnote;
import com.belnonex.xml.xbrl.datamodel.instance.FootnoteLinkData;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.util.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <i>脚注リンク要素</i>内のリンク構造を表現するクラスです。
 * <i>脚注リンク要素</i>内に脚注構造(アークの情報・脚注の情報)が格納されます。
 * 以下のスキーマ定義から生成されています。<br/>
 * <P>
 * 参照勧告
 * <ul><li><a href="http://www.xbrl.org/SPEC/2003/xbrl-instance-2003-12-31.xsd" target="_blank">XBRL 2.1 勧告のXMLスキーマ</a></li></ul>
 * <xmp>
 * <xsd:complexType name="footnoteLink">
 *      <xsd:annotation>
 *              <xsd:documentation>
 *                      A simple type for the value of the "type" attribute used on a footnote link.
 *              </xsd:documentation>
 *      </xsd:annotation>
 *    <xsd:complexContent mixed="true">
 *              <xsd:restriction base="link:basicLinkType">
 *                      <xsd:sequence>
 *                              <xsd:element ref="link:loc" minOccurs="0" maxOccurs="unbounded"/>
 *                              <xsd:element ref="link:footnoteArc" minOccurs="0" maxOccurs="unbounded"/>
 *                              <xsd:element ref="link:footnote" minOccurs="0" maxOccurs="unbounded"/>
 *                              <xsd:element ref="link:footnoteResource" minOccurs="0" maxOccurs="unbounded"/>
 *                      </xsd:sequence>
 *              </xsd:restriction>
 *      </xsd:complexContent>
 * </xsd:complexType>
 * </xmp>
 *
 */
public final class FootnoteLinkDataImpl extends LinkDataImpl implements FootnoteLinkData {

    // リソースバンドル
    static ResourceBundle res = ResourceBundle.getBundle("com.belnonex.xml.xbrl.datamodel.impl.mes.Res");

    /**
     * 事実情報オブジェクトとそれに関連付けられる脚注情報オブジェクト群の対応表を保持します。
     */
    private Hashtable footnoteMap = new Hashtable();

    /**
     * 事実情報オブジェクトと脚注情報オブジェクトの関係情報の対応表を保持します。
     */
    private Hashtable linkInfoSet = new Hashtable();

    /**
     * コンストラクタ。
     *
     * @param definition 所有する文書への参照
     */
    public FootnoteLinkDataImpl(XBRLDocument definition) {
        super(definition);
    }

    /**
     * 脚注が関連付けされた事実の一覧を取得します。
     *
     * @return 事実の一覧
     */
    public Enumeration getValues() {
        // removeFootnote drops a fact whose footnote list becomes empty, so only facts with at
        // least one footnote are listed. Hashtable key order is unspecified.
        return footnoteMap.keys();
    }

    /**
     * 事実に関連づけられた脚注のオブジェクトをすべて取得します。
     * 同じ事実に対して複数の脚注が定義されていた場合は
     * すべての脚注を返します。<br>
     * 返す脚注が存在しない場合は
     * 空のEnumerationオブジェクトを返します。
     *
     * @param    index                事実の名前エントリ
     * @return   Enumeration     脚注オブジェクトのリスト
     */
    public Enumeration getFootnotes(Value index) {
        // A fact with no entry yields an empty enumeration rather than null; otherwise this
        // enumerates the stored Vector itself.
        Vector foots = (Vector) footnoteMap.get(index);
        if (foots == null) {
            return new EmptyEnumeration();
        }
        return foots.elements();
    }

    /**
     * 事実に関連づけられた脚注のオブジェクトを取得します。<br>
     * 同じ事実に対して複数の脚注が定義されていた場合は<br>
     * 同じ言語で定義された脚注群の内優先度の最も高いものを返します。
     * 返す脚注が存在しない場合は
     * 空のEnumerationオブジェクトを返します。
     *
     * @param    index                事実の名前エントリ
     * @return Enumeration        脚注オブジェクトのリスト
     * @exception   XBRLDataException     関係情報が定義されていない脚注があります。
     */
    public Enumeration getResolvedFootnotes(Value index) {
        // Keyed by language, with a null language mapped to "" because Hashtable cannot take a
        // null key; footnotes with no language therefore compete as one group.
        Hashtable map = new Hashtable();
        for (Enumeration ee = getFootnotes(index); ee.hasMoreElements(); ) {
            Footnote fn = (Footnote) ee.nextElement();
            String lang = (fn.getLanguage() == null) ? "" : fn.getLanguage();
            LinkInformation info = getLinkInformation(index, fn);
            // Every footnote of the fact must have link information; a single missing entry throws
            // even if the others are complete.
            if (info == null){
                Object[] args = new Object[]{this};
                throw new XBRLDataException(4097, null, args);
            }
            Footnote old = (Footnote) map.get(lang);
            // 新規の場合
            if (old == null) {
                map.put(lang, fn);
                continue;
            }
            // 以前登録された脚注がある場合
            LinkInformation oldInfo = getLinkInformation(index, old);
            // 新しい優先度が古いものより優先度が大きい場合
            if (info.getArc().getPriority() > oldInfo.getArc().getPriority()) {
                // Only a strictly higher priority replaces the kept footnote. For example, with
                // two "en" footnotes at priorities 0 and then 1, the second wins; at 1 and 1, the
                // one enumerated first stays.
                map.put(lang, fn);
            }
        }
        // Yields one footnote per distinct language, in unspecified order.
        return map.elements();
    }

    /**
     * 脚注オブジェクトを事実に関連づけます。
     * 所有する文書内に事実が存在しない場合は例外を送出します。
     *
     * @param    index        関連付ける事実の名前エントリ
     * @param    footnote DOMの脚注
     * @return          関連付けに成功した場合は<code>true</code>
     * @exception   NullPointerException パラメータがnullです。
     * @exception   XBRLDataException   {@inheritDoc}
     *
     */
    public boolean addFootnote(Value index, Footnote footnote) {
        // Both arguments must be non-null; the document check below compares the fact by identity.
        if (index == null || footnote == null) throw new NullPointerException();
        // This is a full scan of the owner document, so each add costs time in proportion to the
        // number of item values.
        if (! isInDocument(index)) {
            throw new XBRLDataException(8200, null, null);
        }
        Vector footnotes = (Vector) footnoteMap.get(index);
        if (footnotes == null) {
            // 脚注コンテナの作成とマップへの追加
            footnotes = new Vector();
            // The footnote list for a fact is created the first time a footnote is added to it.
            footnoteMap.put(index, footnotes);
        }
        // コンテナにデータを格納
        if (footnotes.contains(footnote)) return false;
        // A footnote already in the list (by equals) makes the method return false before this
        // point, so each footnote appears at most once per fact.
        return footnotes.add(footnote);
    }

    /**
     * 事実が文書に存在することの検証を行います。<br>
     * @param value 事実へ参照
     * @return 事実が存在する場合true
     * @see #addFootnote
     */
    private boolean isInDocument(Value value) {
        // Walks every element of the owner document and, below, every context, XPath and value of
        // each item.
        final XBRLDocument document = getOwnerDocument();
        for (int ii = 0; ii < document.getElementCount(); ii++) {
            XBRLElement elem = document.getElement(ii);
            // アイテム要素のみを対象とする
            if (elem.getElementType() != 1) continue;
            // Only elements whose type code is 1 reach this cast to Item; all others were skipped.
            final Item item = (Item) elem;
            for (Enumeration ee = item.getContexts(); ee.hasMoreElements(); ) {
                Context context = (Context) ee.nextElement();
                for (Enumeration mm = item.getXPaths(context);
                     mm.hasMoreElements(); ) {
                    for (Enumeration dd =
                             item.getValues(context, (String) mm.nextElement());
                         dd.hasMoreElements(); ) {
                        // The comparison is by identity, so a distinct but equal Value object is
                        // not treated as present.
                        if ((Value) dd.nextElement() == value) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 事実に関連付けられた脚注オブジェクトを削除します。
     * このメソッドは事前に{@link #setLinkInformation}メソッドで指定した事実との関係情報も削除します。<br>
     * 本メソッドは事実が本リンクに定義されていない場合、
     * もしくは、存在しない脚注を指定した場合でも正常に動作します。
     *
     * @param    index                事実の名前エントリ
     * @param    footnote DOMの脚注
     * @return        脚注オブジェクトの削除に成功した場合は<code>true</code>
     * @exception   NullPointerException パラメータがnullです。
     */
    public boolean removeFootnote(Value index, Footnote footnote) {
        // A null index also fails, because Hashtable.get throws NullPointerException on a null
        // key.
        if (footnote == null) throw new NullPointerException();
        // 関連するリンクインフォメーションがあるならば同時に削除する。
        Hashtable info = (Hashtable) linkInfoSet.get(index);
        if (info != null) {
            // Link information is removed even when the footnote is not in footnoteMap.
            info.remove(footnote);
        }
        Vector footnotes = (Vector) footnoteMap.get(index);
        // A fact that has no footnotes returns false without any other change.
        if (footnotes == null) return false;
        boolean result =  footnotes.remove(footnote);
        // 事実で登録されている脚注が無い場合事実を削除
        if (footnotes.size() == 0) {
            // Removing the emptied list keeps getValues and getFootnotes consistent with facts
            // that still have footnotes.
            footnoteMap.remove(index);
        }
        return result;
    }

    /**
     * 事実と脚注の関連を表現する関係属性を取得します。
     *
     * @param    index                事実の名前エントリ
     * @param    footnote DOMの脚注
     * @return LinkInformationオブジェクト
     * @exception   NullPointerException パラメータがnullです。
     */
    public LinkInformation getLinkInformation(Value index, Footnote footnote) {
        // A null index throws from Hashtable.get. The method returns null when nothing is recorded
        // for the fact or for that footnote, which is the case getResolvedFootnotes turns into an
        // exception.
        if (footnote == null) throw new NullPointerException();
        final Hashtable info = (Hashtable) linkInfoSet.get(index);
        if (info == null) return null;
        return (LinkInformation) info.get(footnote);
    }

    /**
     * 事実と脚注の関連情報を定義します。
     *
     * @param    index                要素へ参照
     * @param    footnote DOMの脚注
     * @param    info リンクに関する情報
     * @exception   NullPointerException パラメータがnullです。
     * @exception   XBRLDataException   {@inheritDoc}
     */
    public void setLinkInformation
        (Value index, Footnote footnote, LinkInformation info) throws XBRLDataException{
        if (index == null || footnote == null || info == null) {
            throw new NullPointerException();
        }
        Vector footnotes = (Vector) footnoteMap.get(index);
        // The footnote must already be attached to this fact through addFootnote, so this must be
        // called after it.
        if ((footnotes == null) || (! footnotes.contains(footnote))) {
            throw new XBRLDataException(8199,null,null);
        }
        // 脚注アーク以外は受け付けない
        if (info.getArc().getArcType() != 100) {
            // Only arcs that report type code 100 get past the check above, which is the value
            // FootnoteArcImpl returns.
            String[] args = new String[] {res.getString("footnote")};
            throw new XBRLDataException(24578, args, null);
        }
        // The information must belong to this link data object and not to another link.
        if (info.getOwnerLinkData() != this) {
            throw new XBRLDataException(12294,null,null);
        }
        Hashtable set = (Hashtable) linkInfoSet.get(index);
        if (set == null) {
            set = new Hashtable();
            linkInfoSet.put(index, set);
        }
        // Setting information again for the same fact and footnote replaces the earlier entry.
        set.put(footnote, info);
    }

    /**
     * 本脚注リンクでの利用に適した脚注要素のオブジェクトを生成します。<br>
     * 生成したオブジェクトは{@link #addFootnote}メソッドで事実に関連付けられた段階で
     * 内部構造に格納されます。
     *
     * @return Footnoteのオブジェクト
     */
    public Footnote createFootnote() {
        // The new footnote is not stored anywhere until it is passed to addFootnote.
        return new FootnoteImpl();
    }

    /**
     * このオブジェクトの種別を取得します。
     *
     * @return 脚注リンクデータの種別値
     */
    public short getLinkDataType() {
        // Fixed type code 100 identifying footnote link data.
        return 100;
    }

}
