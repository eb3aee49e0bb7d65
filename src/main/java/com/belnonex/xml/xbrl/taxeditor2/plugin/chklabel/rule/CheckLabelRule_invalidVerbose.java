/*
 * Warns when a verbose label does not contain the standard label text for the same element. For
 * each label whose destination locator has the verbose role, it looks up the standard-role label
 * with the same parent link role, arcrole and language. It then tests for a plain, case-sensitive
 * substring. Other roles, empty verbose text and a missing standard label produce nothing.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  冗長ラベルと標準ラベルの干渉具合に対するチェックを行うルールです。
 *  冗長ラベル、標準ラベルともに言語が一致するものの組み合わせに対して、
 *  冗長ラベルの文字列に標準ラベルの文字列が含まれているかどうかを判定します。
 *  含まれていない場合は警告を発行します。
 */
public class CheckLabelRule_invalidVerbose extends CheckLabelRuleBase {

    /**
     * Only the XBRL verbose label role is listed. Adding roles here extends the check to them
     * without other changes.
     */
    private static final Set VERBOSE_ROLES = new HashSet();

    static {
        VERBOSE_ROLES.add("http://www.xbrl.org/2003/role/verboseLabel");
    }

    /**
     *  ルールIDを取得します。
     *
     *  @return ルールID
     */
    public String getId() {
        return "check.invalidVerbose";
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

        String labelString = label.getLabelElementsAsString();
        // These three values are read before the role test. Every label passed in therefore needs
        // non-null link information with an owner XLink declaration, an arc and a destination
        // locator, or a NullPointerException follows.
        String parentRole =
            linkInformation.getOwnerXLinkDecl().getRole();
        String arcRole = linkInformation.getArc().getArcrole();
        String role = linkInformation.getDestLocator().getRole();
        String language = label.getLanguage();
        if (labelString != null && labelString.length() > 0 &&
            VERBOSE_ROLES.contains(role)) {
            // Sharing the parent role, arcrole and language restricts the comparison to the
            // standard label in the same context as the verbose one.
            Label standardLabel = elementDecl.getLabel(parentRole, arcRole,
                "http://www.xbrl.org/2003/role/label", language);
            String standardString = standardLabel != null ?
                standardLabel.getLabelElementsAsString() : null;
            // 冗長ラベル側に標準ラベルと同等の文字列が含まれていない場合は警告
            if (standardString != null &&
                labelString.indexOf(standardString) < 0) {
                resultList.add(new CheckLabelResult(
                    elementDecl, label, linkInformation,
                    CheckLabelResult.TYPE_WARNING,
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                        "chklabel.msg.standardNotContainedInVerbose",
                        new Object[] {
                            "{" + elementDecl.getNamespace() +
                            "}" + elementDecl.getName(), 
                            language, labelString, standardString })));
            }
        }

        CheckLabelResult[] results =
            new CheckLabelResult[resultList.size()];
        resultList.toArray(results);
        return results;
    }

}
