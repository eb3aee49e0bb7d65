/*
 * Checks each label's characters against its language. An English label containing any character
 * above U+00FF is reported as an error. A non-blank Japanese label with no such character is
 * reported as a warning, unless it is a single all-capital word. Languages are compared through
 * the base class normalisation, so regional forms such as "en-US" or "ja-JP" match.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 *  英語のラベル内に英語以外の文字が含まれていないか、日本語のラベル内に
 *  日本語文字が含まれているかどうかを検査するルールです。
 */
public class CheckLabelRule_invalidChar extends CheckLabelRuleBase {

    /**
     *  ルールIDを取得します。
     *
     *  @return ルールID
     */
    public String getId() {
        return "check.invalidChar";
    }

    /**
     *  ルールを初期化します。
     *  
     *  @param taxonomySet 対象のタクソノミ
     */
    public void init(TaxonomySet taxonomySet) {
    
    }
    
    /**
     *  要素宣言単位で必要な検証を行います。
     *
     *  @param elementDecl 対象のグローバル要素宣言
     *
     *  @return 検証結果の配列
     */
    public CheckLabelResult[] check(ElementDecl elementDecl) {
        // 必要な検証なし
        return EMPTY_RESULTS;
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

        // 英語の文字列に英語以外の文字が含まれていないことをチェック
        if (isSameLanguage(language, "en") && labelString != null &&
            containsNonEnglishChars(labelString)) {
            resultList.add(new CheckLabelResult(
                elementDecl, label, linkInformation,
                CheckLabelResult.TYPE_ERROR,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                    "chklabel.msg.nonEnglishCharContained",
                    new Object[] {
                        "{" + elementDecl.getNamespace() +
                        "}" + elementDecl.getName(), language, labelString })));
        }
        // 日本語文字列に日本語が含まれていること(含まれていなければ警告)をチェック
        // ただし、大文字のみの単語で構成されるラベルは例外とする
        if (isSameLanguage(language, "ja") && labelString != null &&
            labelString.trim().length() > 0 &&
            !containsNonEnglishChars(labelString) &&
            !isUpperCaseWord(labelString)) {
            resultList.add(new CheckLabelResult(
                elementDecl, label, linkInformation,
                CheckLabelResult.TYPE_WARNING,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                    "chklabel.msg.noJapaneseCharContained",
                    new Object[] {
                        "{" + elementDecl.getNamespace() +
                        "}" + elementDecl.getName(), language, labelString })));
        }

        CheckLabelResult[] results =
            new CheckLabelResult[resultList.size()];
        resultList.toArray(results);
        return results;
    }

}
