package com.belnonex.xml.xbrl.datamodel.instance;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;

import java.util.Enumeration;

/**
 * @dddl.clnote FootnoteLinkData 脚注に関するリンク情報を表すインターフェースです。
 */
public interface FootnoteLinkData extends LinkData {

    /**
     * @dddl.gsmethod FootnoteLinkData 脚注リンクの設定対象となる数値要素または数値以外の要素のリストを取得します。
     * @return Enumeration 数値要素または数値以外の要素のリスト
     * @dddl.type Value
     */
    public Enumeration getValues();

    /**
     * @dddl.gsmethod FootnoteLinkData 脚注リンクが設定された数値、数値以外の要素に対して、関連づく脚注のリストを取得します。
     * @return Enumeration 関連づく脚注のリスト
     * @dddl.type Footnote
     * @dddl.param Value target 脚注リンクの設定対象となる要素
     */
    public Enumeration getFootnotes(Value target);

    /**
     * @dddl.gsmethod
     *
     *                FootnoteLinkData そのfootnoteLinkBase要素内の脚注リンクの優先度の規則や、orderの規則に関して有効となる脚注のリストを取得します。
     * @param Value target 脚注リンクの設定対象となる要素
     * @return Enumeration 関連づく脚注のリスト
     */
    public Enumeration getResolvedFootnotes(Value target);

    /**
     * @dddl.gsmethod FootnoteLinkData 要素に対し、脚注を関連づけします。
     * @param Value target 脚注リンクの設定対象となる要素
     * @param Footnote footnote 脚注リンクが設定された数値要素、数値以外の要素に対して、関連づく脚注
     * @return boolean 脚注リンクの関連づけ成否（true:成功、false:失敗）
     */
    public boolean addFootnote(Value target, Footnote footnote);

    /**
     * @dddl.gsmethod FootnoteLinkData 要素に対し、関連づけている脚注を削除します。
     * @param Value target 脚注リンクの設定対象となる要素
     * @param Footnote footnote 脚注リンクが設定された数値要素、数値以外の要素に対して、関連づく脚注
     * @return boolean 脚注リンクの関連削除成否（true:成功、false:失敗）
     */
    public boolean removeFootnote(Value target, Footnote footnote);

    /**
     * @dddl.gsmethod
     *
     *                FootnoteLinkData 要素から脚注エレメントに対する子要素LinkInformation、
     *                さらに、その子要素にあたる数値要素を取得します。
     * @param Value target 脚注リンクの設定対象となる要素
     * @param Footnote footnote 脚注リンクが設定された数値要素、数値以外の要素に対して、関連づく脚注
     * @return LinkInformation 対する子要素LinkInformation
     *
     */
    public LinkInformation getLinkInformation(Value target, Footnote footnote);

    /**
     * @dddl.gsmethod
     *
     *                FootnoteLinkData 脚注リンク設定に関するLinkInformationを設定します。（footnoteに対する子要素情報をもつ。）
     * @dddl.todo
     *            LinkInformationのgetter,setterが必要
     * @param Value target 脚注リンクの設定対象となる要素
     * @param Footnote footnote 脚注リンクが設定された数値要素、数値以外の要素に対して、関連づく脚注
     * @param LinkInformation information 設定するリンク情報
     */
    public void setLinkInformation(Value target, Footnote footnote, LinkInformation info);

    /**
     * @dddl.gsmethod FootnoteLinkData 脚注要素を生成して取得します。
     * @dddl.todo element要素のmakeがFootnote型になっていなければならない
     * @return Footnote 生成した脚注要素
     */
    public Footnote createFootnote();

}
