/*
 * Flags labels that repeat another label linked to the same element declaration. It walks the
 * element's resource link models in list order and builds two keys per label from the owning link
 * model. It reports an error when the first key matches an earlier label, and otherwise a warning
 * when the second key does. The per-label check reports nothing, so this rule only acts through
 * check(ElementDecl).
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.taxeditor2.util.ResourceModelInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  重複ラベルに対するチェックを行うルールです。
 */
public class CheckLabelRule_duplicate extends CheckLabelRuleBase {

    /**
     *  ルールIDを取得します。
     *
     *  @return ルールID
     */
    public String getId() {
        return "check.duplicate";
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
        // All three collections are local, so duplicates are only detected within one element
        // declaration, and no state carries over between calls.
        List resultList = new ArrayList();
        Set keySet = new HashSet(); // 完全一致
        Set duplicateKeySet = new HashSet(); // 重複判定用

        LinkModelList labels = elementDecl.getResourceLinkModels(
            (short) 4, ResourceLink.FILTER_RESOLVING, null, null);

        int labelCount = labels.size();
        for (int i = 0; i < labelCount; i++) {
            ResourceLinkModel rlm = (ResourceLinkModel) labels.get(i);
            // Each resource is cast to Label, and the owner link model below to ResourceLinkModel,
            // so a resource of another type ends the check with ClassCastException.
            Label label = (Label) rlm.getResource();
            LinkInformation linkInformation = rlm.getLinkInformation();
            String language = label.getLanguage();
            // The value read from getLabelElementsAsString becomes the third message argument of
            // both findings.
            String role = label.getLabelElementsAsString();
            ResourceLinkModel omlm =
                (ResourceLinkModel) linkInformation.getOwnerLinkModel();
            // Both keys depend on equals and hashCode of ResourceModelInfo. The boolean selects
            // the exact-match key (true) or the looser duplicate key (false) that the set comments
            // describe.
            ResourceModelInfo rmi =
                new ResourceModelInfo(omlm, true);
            ResourceModelInfo rmiDup =
                new ResourceModelInfo(omlm, false);
            // 完全同一のラベルが存在する場合はエラー
            if (keySet.contains(rmi)) {
                // The else-if gives the error precedence, so one label yields at most one finding.
                // The first label carrying a given key is never flagged, only later ones.
                resultList.add(new CheckLabelResult(
                    elementDecl, label, linkInformation,
                    CheckLabelResult.TYPE_ERROR,
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                        "chklabel.msg.sameLabel",
                        new Object[] {
                            "{" + elementDecl.getNamespace() +
                            "}" + elementDecl.getName(), 
                            language, role })));
            }
            // labelArcとlocatorで重なっているものが存在する場合は警告
            else if (duplicateKeySet.contains(rmiDup)) {
                resultList.add(new CheckLabelResult(
                    elementDecl, label, linkInformation,
                    CheckLabelResult.TYPE_WARNING,
                    MessageCreator.createMessage(
                        "com.belnonex.xml.xbrl.taxeditor2.plugin." +
                        "chklabel.msg.duplicateLabel",
                        new Object[] {
                            "{" + elementDecl.getNamespace() +
                            "}" + elementDecl.getName(),
                            language, role })));
            }
            // Keys are added after the lookups, so a label is never compared with itself. For
            // example, with labels A, B and C, where B's exact key equals A's and C's duplicate
            // key equals A's, B is reported as an error and C as a warning.
            keySet.add(rmi);
            duplicateKeySet.add(rmiDup);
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
        return EMPTY_RESULTS;
    }

}
