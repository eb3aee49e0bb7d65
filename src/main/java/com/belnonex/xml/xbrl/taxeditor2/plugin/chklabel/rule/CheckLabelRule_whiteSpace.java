/*
 * Warns when a label's text starts or ends with a character that StringUtils.isWhiteSpace accepts.
 * Only the first and last characters are examined, and null or empty text produces no finding.
 * check(ElementDecl) adds nothing, so this rule acts only per label.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 *  ラベル文字の先頭、もしくは末尾に空白文字が入力されていないかどうかを
 *  検証するルールです。
 */
public class CheckLabelRule_whiteSpace extends CheckLabelRuleBase {

    /**
     *  ルールIDを取得します。
     *
     *  @return ルールID
     */
    public String getId() {
        return "check.whiteSpace";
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

        // The length test guards both charAt calls. A one-character label such as " " is tested
        // twice on the same character and is flagged. The per-label check of the no-label rule
        // also flags such a label when it treats the text as blank.
        if (labelString != null && labelString.length() > 0 &&
            (StringUtils.isWhiteSpace(labelString.charAt(0)) ||
            StringUtils.isWhiteSpace(labelString.charAt(labelString.length() - 1)))) {
            // At most one warning is produced per label, even when whitespace appears at both
            // ends.
            resultList.add(new CheckLabelResult(
                elementDecl, label, linkInformation,
                CheckLabelResult.TYPE_WARNING,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                    "chklabel.msg.labelHasLeadingOrTrailingSpace",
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
