/*
 * Supplies the EDINET label editing rules: which label entries an element starts with, how they
 * are ordered, which may be removed, which languages and roles are offered, and how label text and
 * role coverage are checked. addLabelLinkManipulationInformation first seeds blank Japanese and
 * English entries for the three roles in labelRoles. It then fills or extends them from the
 * element's existing label links, and it appends any new entries in ComparatorImpl order. The same
 * labelRoles list drives both sorting and removability, and the injected resource manager is read
 * only to build the role-coverage error message.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.edit;

import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;
import com.belnonex.xml.xbrl.preparer.control.LabelEditManager;
import com.belnonex.xml.xbrl.preparer.control.ResourceManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EDINET専用のラベルエディットマネージャ
 */
public class EdinetLabelEditManager implements LabelEditManager {

    /**
     * Source of display names for languages and roles in the coverage message; when it returns
     * null, the raw key is shown instead.
     */
    private ResourceManager resourceManager;

    /**
     * The three standard roles that every element gets in both languages. Their list order is the
     * rank ComparatorImpl gives them, and membership in this list decides whether an entry may be
     * deleted.
     */
    private List labelRoles = Arrays.asList(new String[]{
            "http://www.xbrl.org/2003/role/label",
            "http://www.xbrl.org/2003/role/verboseLabel",
            "http://www.xbrl.org/2003/role/documentation"
    });

    /**
     * One instance serves every sort call; being an inner class, it reads this manager's
     * labelRoles.
     */
    private Comparator comparator = new ComparatorImpl();
    
    public EdinetLabelEditManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * 既存のラベルに基づいて、ラベルリンク情報オブジェクトを taxonomyEditInformation
     * に追加する。
     * 
     * @param taxonomyEditInformation
     *            ラベルリンク情報オブジェクトを追加するタクソノミ編集情報オブジェクト。
     */
    public void addLabelLinkManipulationInformation(
            TaxonomyEditInformation taxonomyEditInformation) {
        // Read once for the existing-label pass below; a null element still gets the six blank
        // entries.
        ElementDecl targetECD = taxonomyEditInformation.getTargetElementDecl();
        
        String[] languages = new String[] {"ja", "en"};
        
        // Seeds 2 languages × 3 roles = 6 blank entries in the standard link role, in the order
        // ja/label, ja/verboseLabel, ja/documentation, en/label and so on, so these slots are
        // present even when the element has no label yet.
        for (int i = 0; i < languages.length; ++ i) {
            String language = languages[i];
            
            for (int j = 0; j < labelRoles.size(); ++ j) {
                String labelRole = (String) labelRoles.get(j);
                
                LabelLinkManipulationInformation labelLinkInfo
                    = new LabelLinkManipulationInformation();
                
                labelLinkInfo.setXLinkRole(
                        "http://www.xbrl.org/2003/role/link");
                labelLinkInfo.setLabelRole(labelRole);
                labelLinkInfo.setLanguage(language);
                // Empty text marks a placeholder; the pass below overwrites it when a label with
                // the same link role, label role and language already exists.
                labelLinkInfo.setLabel("");
                labelLinkInfo.setElementDecl(
                        taxonomyEditInformation.getTargetElementDecl());
                
                taxonomyEditInformation
                    .addLabelLinkManipulation(
                            labelLinkInfo);
            }
        }
        
        // Reads only concept-label links of link type 4, resolved and ordered by the library
        // filter. Each existing label either fills the seeded entry with the same link role, label
        // role and language, or becomes a new entry.
        if (targetECD != null) {

            // 4: ラベルリンク
            LinkModelList labelRLMs =
                targetECD.getResourceLinkModels(
                    (short) 4,
                    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                    null,
                    "http://www.xbrl.org/2003/arcrole/concept-label");

            // Entries without a seeded counterpart are gathered here, sorted among themselves by
            // ComparatorImpl, and then appended after the seeded ones.
            List newLabelLinkManipulationInformations = new ArrayList();

            for (int i = 0, size = labelRLMs.size(); i < size; ++i) {

                ResourceLinkModel labelRLM
                    = (ResourceLinkModel) labelRLMs.get(i);

                LinkInformation linkInfo
                    = labelRLM.getLinkInformation();

                Label label = (Label) labelRLM.getResource();

                String xLinkRole
                    = linkInfo.getOwnerXLinkDecl().getRole();
                // The label role is taken from the role of the link's destination locator, not
                // from the label resource itself.
                String labelRole
                    = linkInfo.getDestLocator().getRole();
                String language
                    = label.getLanguage();

                // Lookup is by the triple of link role, label role and language. With a matching
                // seed, for example standard link, label, ja, only the text of that seed is
                // replaced and no second entry is added.
                LabelLinkManipulationInformation labelLinkInfo
                    = taxonomyEditInformation
                    .getLabelLinkManipulation(
                            xLinkRole,
                            labelRole,
                            language);

                if (labelLinkInfo == null) {
                    labelLinkInfo
                        = new LabelLinkManipulationInformation();

                    labelLinkInfo.setElementDecl(targetECD);

                    labelLinkInfo.setXLinkRole(xLinkRole);
                    labelLinkInfo.setLabelRole(labelRole);
                    labelLinkInfo.setLanguage(language);

                    labelLinkInfo.setLabel(
                            label.getLabelElementsAsString());

                    newLabelLinkManipulationInformations.add(
                            labelLinkInfo);
                } else {
                    labelLinkInfo.setLabel(
                            label.getLabelElementsAsString());
                }
            }

            // toArray fills an exactly sized array, and the sort then returns a new sorted array
            // built from it.
            LabelLinkManipulationInformation[] labelLinkInfos =
                sortLabelLinkManipulationInformation((
				LabelLinkManipulationInformation[])
                        newLabelLinkManipulationInformations.toArray(
                                new LabelLinkManipulationInformation[
                                  newLabelLinkManipulationInformations.
                                    size()]));

            // Adding happens only after sorting, so the appended order matches ComparatorImpl.
            for (int i = 0; i < labelLinkInfos.length; ++ i) {
                taxonomyEditInformation.addLabelLinkManipulation(
                        labelLinkInfos[i]);
            }
        }
    }

    /**
     * 指定された配列labelLinkInformationsを並び替えて返す。
     * 
     * @param labelLinkInformations
     *            ラベルリンクを示すオブジェクトの配列。
     * @return 並び替えが完了したラベルリンク操作情報オブジェクトの配列。
     * @see ComparatorImpl#compare(Object, Object)
     */
    public LabelLinkManipulationInformation[]
            sortLabelLinkManipulationInformation(
            LabelLinkManipulationInformation[] labelLinkInformations) {
        // Works on a copy, so the caller's array keeps its order; a zero-length input yields a
        // zero-length result. Collections.sort is stable, so entries the comparator rates equal
        // keep their input order.
        List listInfos = new ArrayList(labelLinkInformations.length);

        for (int i = 0; i < labelLinkInformations.length; i++) {
            listInfos.add(labelLinkInformations[i]);
        }

        // labelLinkInfosのソート
        Collections.sort(listInfos, comparator);

        // labelLinkInformation配列の再構成
        return (LabelLinkManipulationInformation[])
            listInfos.toArray(new LabelLinkManipulationInformation[
                                                                listInfos.size()
                                                               ]);
    }

    /**
     * ラベルリンク操作情報オブジェクトlabelLinkInformationが、ユーザによる削除を
     * 認めるものかどうかを調べて返す、判定メソッド。
     * XLinkロールが "http://www.xbrl.org/2003/role/link" 以外、言語が ja、en 以外、
     * またはラベルロールが標準のもの以外の場合に削除可能となります。
     * 
     * @param labelLinkInformation
     *            対象とするラベルリンク操作情報オブジェクト。
     * @return 削除可能な場合true。
     *
     * @see com.belnonex.xml.xbrl.preparer.control.LabelEditManager#isRemovableLabelLinkManipulationInformation(com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation)
     */
    public boolean isRemovableLabelLinkManipulationInformation(
            LabelLinkManipulationInformation labelLinkInformation) {

        // XLinkロール "http://www.xbrl.org/2003/role/link"以外の場合には削除可能
        if(!"http://www.xbrl.org/2003/role/link".equals(labelLinkInformation.getXLinkRole())){
            // A null link role also lands here, because equals on the fixed string is false for
            // null.
            return true;
        }
        
        // 言語について、ja、enのいずれかの場合のみを削除不可とする
        String language = labelLinkInformation.getLanguage();
        if (!("ja".equals(language) || "en".equals(language))) {
            // A null language is likewise removable.
            return true;
        }

        // ラベルロールについて、標準のもの以外は削除可能、標準のものは削除を許可しない
        String label = labelLinkInformation.getLabelRole();
        // For example, a ja entry in the standard link role with the totalLabel role passes the
        // first two tests and is removable only because of this role test.
        if (!labelRoles.contains(label)) {
            return true;
        }

        // Reached only for the six combinations that addLabelLinkManipulationInformation seeds, so
        // none of those entries can ever be deleted.
        return false;
    }

    /**
     * このエディットマネージャに対応するラベル言語のリストを返す。
     * @see com.belnonex.xml.xbrl.preparer.control.LabelEditManager#getAvailableLabelLanguages(com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation)
     */
    public String[] getAvailableLabelLanguages(
            TaxonomyEditInformation taxonomyEditInformation) {
        // A new array on each call, so callers may change it; its ja, en order matches the seeding
        // order.
        return new String[] {"ja", "en"};
    }

    /**
     * このエディットマネージャに対応するラベルロールのリストを返す。
     * 
     * @see com.belnonex.xml.xbrl.preparer.control.LabelEditManager#getAvailableLabelRoles(com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation)
     */
    public String[] getAvailableLabelRoles(
            TaxonomyEditInformation taxonomyEditInformation) {
        TaxonomySet ts
            = taxonomyEditInformation.getTaxonomySet();

        // This local list shadows the labelRoles field. It is built ordered and without
        // duplicates: five fixed roles first, then XBRLConstants.LABEL_ROLES entries not yet
        // present, then role URIs that any schema in the set declares for use on label elements.
        List labelRoles = new ArrayList();
        labelRoles.add("http://www.xbrl.org/2003/role/totalLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/periodStartLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/periodEndLabel");
        labelRoles.add("http://www.xbrl.org/2003/role/negativeLabel");
        labelRoles.add("http://info.edinet-fsa.go.jp/jp/fr/gaap/role/positiveOrNegativeLabel");

        for (int i = 0, size = XBRLConstants.LABEL_ROLES.length;
                i < size;
                ++i) {
            String labelRole
                = XBRLConstants.LABEL_ROLES[i];
            
            // contains keeps the first-seen position, so a role listed both here and in a schema
            // appears only once, at its earlier place. Each contains call is a linear scan, so the
            // cost grows with the square of the role count.
            if (!labelRoles.contains(labelRole)) {
                labelRoles.add(labelRole);
            }
        }
        
        XBRLDocumentList xmlSchemas
            = ts.getAllSchemas();
        
        for (int i = 0, size = xmlSchemas.size();
                i < size;
                ++i) {
            XMLSchema xmlSchema
                = (XMLSchema) xmlSchemas.get(i);
            
            RoleTypeList roleTypes
                = xmlSchema.getRoleTypes();
            
            for (int j = 0, roleSize = roleTypes.size();
                    j < roleSize;
                    ++j) {
                RoleType roleType
                    = roleTypes.get(j);
                
                // A role type counts only if its usedOn includes the label element by expanded
                // name; role types declared for other elements are skipped.
                if (roleType.getUsedOnByExpandedName(
                       "{http://www.xbrl.org/2003/linkbase}label") != null) {
                    String labelRole
                        = roleType.getRoleURI();
                    
                    if (!labelRoles.contains(labelRole)) {
                        labelRoles.add(labelRole);
                    }
                }
            }
        }
        
        return (String[]) labelRoles.toArray(
                new String[labelRoles.size()]);
    }
    
    /**
     * 編集内容が適切であるかを判定する。
     * 日本語および英語のラベルで半角カナを含む場合、英語のラベルで半角文字以外を含むか
     * 空白のみの場合にエラーとする。<p/>
     * 
     * @param labelLinkManipulationInformation ラベルリンク編集情報
     * @return 編集内容に問題がある場合にはメッセージを返し、
     *         問題のない場合にはnullを返す。
     */
    public String checkLabelManipulationInformation(
            LabelLinkManipulationInformation labelLinkManipulationInformation) {
        // Only ja and en are checked; any other language, or a null one, falls through to return
        // null.
        String language = labelLinkManipulationInformation.getLanguage();
        if ("ja".equals(language)) {
            if (DefaultUtility.containsHalfWidthKana(labelLinkManipulationInformation.getLabel())) {
                return "半角カナは使用できません";
            }
        } else if ("en".equals(language)) {
            if (DefaultUtility.containsHalfWidthKana(labelLinkManipulationInformation.getLabel())) {
                return "半角カナは使用できません";
            } else if (!DefaultUtility.isHankaku(labelLinkManipulationInformation.getLabel())
                        || DefaultUtility.isAllSpace(labelLinkManipulationInformation.getLabel())) {
                return "半角文字で入力してください";
            }
        }
        return null;
    }
    
    /**
     * 編集内容が適切であるかを判定する。
     * <p/>
     * 日本語および英語のラベルリンクのラベルロールに過不足がないかを検査する。
     * 
     * @param labelLinkManipulationInformations ラベルリンク編集情報の配列
     * @return 編集内容に問題がある場合にはメッセージを返し、
     *         問題のない場合にはnullを返す。
     */
    public String checkLabelManipulationInformations(
            LabelLinkManipulationInformation[] labelLinkManipulationInformations) {
        
        // Holds one set of label roles per language; entries in other languages are ignored, and
        // duplicate roles within a language collapse into one.
        Set japaneseLabelRoles = new HashSet();
        Set englishLabelRoles = new HashSet();
        
        LabelLinkManipulationInformation[] atifs =
            labelLinkManipulationInformations;
        
        for (int i = 0, size = atifs.length; i < size; ++i) {
            LabelLinkManipulationInformation atif = atifs[i];
            String language = atif.getLanguage();
            
            if ("ja".equals(language)) {
                japaneseLabelRoles.add(atif.getLabelRole());
            } else if ("en".equals(language)) {
                englishLabelRoles.add(atif.getLabelRole());
            }
        }
        
        // Equal sets, including two empty sets, mean that every role has both a Japanese and an
        // English label.
        if (japaneseLabelRoles.equals(englishLabelRoles)) {
            return null;
        }
        
        String targetLanguage = null;
        String addLabelRole = null;
        
        // Roles with a Japanese label but no English one are reported first. For example, ja
        // holding label and verboseLabel while en holds only label gives verboseLabel, and the
        // message reports that role's English label as missing. When several roles differ, which
        // one is named depends on HashSet iteration order.
        Set addLabelRoles = new HashSet(japaneseLabelRoles);
        addLabelRoles.removeAll(englishLabelRoles);
        
        if (!addLabelRoles.isEmpty()) {
            targetLanguage = "en";
            addLabelRole = (String)
                addLabelRoles.iterator().next();
        } else {
            // Reuses englishLabelRoles itself, so removeAll changes that local set; it is not read
            // again afterwards.
            addLabelRoles = englishLabelRoles;
            addLabelRoles.removeAll(japaneseLabelRoles);
            
            if (addLabelRoles.isEmpty()) {
                return null;
            }
            
            targetLanguage = "ja";
            addLabelRole = (String)
                addLabelRoles.iterator().next();
        }
        
        // Display names for both the language and the role come from the resource manager, and
        // each falls back to its raw key when the lookup returns null, for example after a failed
        // resource load.
        String label = resourceManager.
            getDisplayLabel(targetLanguage);
        if (label == null) {
            label = targetLanguage;
        }
        
        String role = resourceManager.
            getDisplayLabel(addLabelRole);
        if (role == null) {
            role = addLabelRole;
        }
        
        return "ラベルロール" + " '" + role + "' " +
            "の" + label + "ラベルが定義されていません";
    }

    /**
     * Role ranking follows the order of the enclosing labelRoles list: label, verboseLabel,
     * documentation, then all other roles.
     */
    private final class ComparatorImpl implements Comparator {
        /**
         * ソートの優先順位のルールは以下の通りです。
         * <ol>
         *   <li>XLinkRoleの辞書順。</li>
         *   <li>言語
         *       日本語 -> その他の言語（辞書順）</li>
         *   <li>ラベルロール<br/>
         *       標準のラベルロール（定義順） -> その他（辞書順）</li>
         * </ol>
         */
        public int compare(Object o1, Object o2) {
            LabelLinkManipulationInformation info1 =
                (LabelLinkManipulationInformation) o1;
            LabelLinkManipulationInformation info2 =
                (LabelLinkManipulationInformation) o2;
            
            // XLinkRole一致の場合
            String xLinkRole1 = info1.getXLinkRole();
            String xLinkRole2 = info2.getXLinkRole();
            // The first argument's link role, language and label role must be non-null, since
            // equals is called on each of them in turn.
            if (!xLinkRole1.equals(xLinkRole2)) {
                return xLinkRole1.compareTo(xLinkRole2);
            } else {
                
                // 言語一致の場合
                String language1 = info1.getLanguage();
                String language2 = info2.getLanguage();
                // Example: ja against en gives -1, en against ja gives 1, and en against fr falls
                // to string order, which gives a negative value.
                if (!language1.equals(language2)) {
                    if ("ja".equals(language1)) {
                        return -1;
                    } else if ("ja".equals(language2)) {
                        return 1;
                    } else {
                        return language1.compareTo(language2);
                    }
                } else {
                    
                    // ラベルロール一致の場合
                    String labelRole1 = info1.getLabelRole();
                    String labelRole2 = info2.getLabelRole();
                    if (!labelRole1.equals(labelRole2)) {
                      int index1 = labelRoles.indexOf(labelRole1);
                      int index2 = labelRoles.indexOf(labelRole2);
                      
                      // Standard roles rank by list position, so label (0) against documentation
                      // (2) returns -2. Any standard role comes before any other role, and two
                      // non-standard roles compare as plain strings.
                      if (index1 != -1) {
                          if (index2 != -1) {
                              return index1 - index2;
                           } else {
                              return -1;
                           }
                      } else {
                          if (index2 != -1) {
                              return 1;
                           } else {
                              return labelRole1.compareTo(labelRole2);
                           }
                      }
                    } else {
                        return 0;
                    }
                }
            }
        }
    }
}
