/*
 * Warns about element declarations missing labels and about blank labels. init gathers the set of
 * languages used by any label resource in the taxonomy. check(ElementDecl) then warns once when no
 * language exists at all, or once per language the element has no label for. The per-label check
 * warns when a label's text is null or blank. init must run before check(ElementDecl), since the
 * language list it fills is the only state shared between the methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 *  全く項目ラベルがないものやラベルのない言語に対するチェックを行うルール
 *  です。
 *  すべてが警告で、以下のようなものが対象となります。
 *  * どの言語にも項目ラベルが0件
 *  * ある一部の言語にのみ項目ラベルがない
 *  * 項目ラベルの内容が空の場合
 */
public class CheckLabelRule_noLabel extends CheckLabelRuleBase {

    /**
     * Holds distinct raw language strings in first-seen order. It is filled by init and emptied by
     * dispose. Before init runs, it is empty, so every linked element gets the noLabel warning.
     */
    private List languages = new ArrayList();

    /**
     *  ルールIDを取得します。
     *
     *  @return ルールID
     */
    public String getId() {
        return "check.noLabel";
    }

    /**
     *  ルールを初期化します。
     *  
     *  @param taxonomySet 対象のタクソノミ
     */
    public void init(TaxonomySet taxonomySet) {
        // ラベルリソースに含まれる言語を制御用に利用
        languages.clear();
        // Every resource under every anchor of the label link is visited. Values are compared as
        // plain strings, so "ja" and "ja-JP" become two separate entries.
        LabelLink labelLink = taxonomySet.getLabelLink();
        AnchorList anchors = labelLink.getAnchors();
        int anchorCount = anchors.size();
        for (int anchorIndex = 0; anchorIndex < anchorCount; anchorIndex++) {
            ResourceList resources =
                labelLink.getResources(anchors.get(anchorIndex));
            int resourceCount = resources.size();

            for (int resourceIndex = 0; resourceIndex < resourceCount;
                resourceIndex++) {
                String language = resources.get(resourceIndex).getLanguage();
                // Null languages are skipped. contains on the list keeps entries unique at the
                // cost of a linear scan for each resource.
                if (language != null && !languages.contains(language)) {
                    languages.add(language);
                }
            }
        }
    }

    /**
     *  ルールを破棄します。
     */
    public void dispose() {
        languages.clear();
    }

    /**
     *  要素宣言単位で必要な検証を行います。
     *
     *  @param elementDecl 対象のグローバル要素宣言
     *
     *  @return 検証結果の配列
     */
    public CheckLabelResult[] check(ElementDecl elementDecl) {
        // Elements for which getLink((short) 1) returns null are skipped entirely, with no
        // warnings.
        if (elementDecl.getLink((short) 1) == null) {
            return EMPTY_RESULTS;
        }
        List resultList = new ArrayList();

        // リンクが存在する場合は言語ごとの項目ラベルの存在を確認
        if (languages.size() == 0) {
            // どの言語にも項目ラベルがない場合は警告
            resultList.add(new CheckLabelResult(
                elementDecl, null, null, CheckLabelResult.TYPE_WARNING,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                    "chklabel.msg.noLabel",
                    new Object[] {
                        "{" + elementDecl.getNamespace() +
                        "}" + elementDecl.getName() })));
        } else {
            // 言語ごとの項目ラベルの存在を確認
            int languageCount = languages.size();
            for (int i = 0; i < languageCount; i++) {
                String language = (String) languages.get(i);
                // With null role, arcrole and link role, this looks up any label in the given
                // language. For example, with languages ["ja", "en"] and only a Japanese label,
                // one noLabelForLang warning is produced for "en".
                Label label = elementDecl.getLabel(null, null, null, language);
                if (label == null) {
                    resultList.add(new CheckLabelResult(
                        elementDecl, null, null, CheckLabelResult.TYPE_WARNING,
                        MessageCreator.createMessage(
                            "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                            "chklabel.msg.noLabelForLang",
                            new Object[] {
                                "{" + elementDecl.getNamespace() +
                                "}" + elementDecl.getName(),
                                language })));
                }
            }
        }

        CheckLabelResult[] results =
            new CheckLabelResult[resultList.size()];
        resultList.toArray(results);
        return results;
    }
    
    /**
     *  ラベル単位で必要な検証を行います。
     *  各ラベルの検証の際には、<code>check(ElementDecl)</code>の処理
     *  は行われないので、必要であれば明示的に呼び出す必要があります。
     *
     *  @param elementDecl     対象のグローバル要素宣言
     *  @param label           対象のラベル
     *  @param linkInformation リンク情報
     *
     *  @return 検証結果の配列
     */
    public CheckLabelResult[] check(ElementDecl elementDecl,
        Label label, LinkInformation linkInformation) {
        List resultList = new ArrayList();
        String language = label.getLanguage();
        String labelString = label.getLabelElementsAsString();

        // 項目ラベルが空文字で定義されている場合のチェック
        if (labelString == null || labelString.trim().length() == 0) {
            resultList.add(new CheckLabelResult(
                elementDecl, label, linkInformation,
                CheckLabelResult.TYPE_WARNING,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                    "chklabel.msg.emptyLabel",
                    new Object[] {
                        "{" + elementDecl.getNamespace() +
                        "}" + elementDecl.getName(), language })));
        }

        CheckLabelResult[] results =
            new CheckLabelResult[resultList.size()];
        resultList.toArray(results);
        return results;
    }

}
