/*
 * Builds a metadata repository's search fields from an XBRL taxonomy set. Presentation roles are
 * located by their trailing path segment: the SearchConditions role yields the list of search
 * fields, and the FileSummary and FileDescription roles yield ordered arrays naming those of the
 * fields that also appear there. setTaxonomySet rebuilds all three structures and the index-based
 * field accessors read the resulting list; subclasses must supply the search itself, the candidate
 * values and the update check.
 */
package com.belnonex.xml.xbrl.repository.search;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 
 *       メタデータリポジトリの基本機能を提供する基底実装クラス。<br>
 * <br>
 */
public abstract class MetadataRepositoryBase implements MetadataRepository {

    /**
     * ファイル概要セクションに対応する xlink:role の末尾文字列。<br>
     */
    public final static String XLINK_ROLE_SUFFIX_FILE_SUMMARY = "FileSummary";

    /**
     * ファイル説明セクションに対応する xlink:role の末尾文字列。<br>
     */
    public final static String XLINK_ROLE_SUFFIX_FILE_DESCRIPTION = "FileDescription";

    /**
     * 検索条件セクションに対応する xlink:role の末尾文字列。<br>
     */
    public final static String XLINK_ROLE_SUFFIX_SEARCH_CONDITIONS = "SearchConditions";

    /**
     * Declarations with this exact name become internal fields; the check uses the declaration
     * name before any numeric suffix is added.
     */
    public final static String INSTANCE_PATH_ELEMENT_NAME = "InstancePath";

    /** タクソノミセット */
    private TaxonomySet taxonomySet;

    /**
     * 検索条件項目一覧。<br>
     * SearchFieldInfo を格納。<br>
     */
    protected List searchFieldList;

    /**
     * ファイル概要のフィールドリスト
     * <p>ファイル概要セクションに定義された{@link SearchFieldInfo} オブジェクトのフィールド名を
     * 格納した配列。</p>
     */
    protected String[] fileSummaryFieldNames;

    /**
     * ファイル説明のフィールドリスト
     * <p>ファイル説明セクションに定義された{@link SearchFieldInfo} オブジェクトのフィールド名を
     * 格納した配列。</p>
     */
    protected String[] fileDescriptionFieldNames;

    /**
     * タクソノミセットを指定せずに、リポジトリを構築します。<br>
     */
    protected MetadataRepositoryBase() {
        this(null);
    }

    /**
     * タクソノミセットを指定して、リポジトリを構築します。<br>
     * 
     * @param taxonomySet
     *        タクソノミセット
     */
    protected MetadataRepositoryBase(TaxonomySet taxonomySet) {
        // With no taxonomy set, setTaxonomySet is skipped and searchFieldList stays null, so the
        // field accessors require setTaxonomySet to have been called first.
        if (taxonomySet != null) {
            this.setTaxonomySet(taxonomySet);
        }
    }

    /**
     * タクソノミセットを設定します。<br>
     * 
     * @param taxonomySet
     *        タクソノミセット
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
        // Order matters: the file summary and description names are built by looking fields up in
        // searchFieldList, so the field list must be rebuilt first or those lookups would see the
        // old list or null.
        this.searchFieldList = createSearchConditionFields();
        this.fileSummaryFieldNames = createFileSummaryFieldNames();
        this.fileDescriptionFieldNames = createFileDescriptionFieldNames();
    }

    /**
     * タクソノミセットを取得します。<br>
     * 
     * @return タクソノミセット
     */
    public TaxonomySet getTaxonomySet() {
        return this.taxonomySet;
    }

    /**
     * 検索条件項目定義オブジェクト生成。<br>
     */
    protected List createSearchConditionFields() {
        List fieldList = new ArrayList();
        Set fieldNameSet = new HashSet();
        Set addedNameSet = new HashSet();
        TaxonomySet taxonomySet = getTaxonomySet();
        // Without a role ending in /SearchConditions the result is an empty list, unlike the file
        // summary and description arrays, which become null.
        String linkRole = findLinkRole(XLINK_ROLE_SUFFIX_SEARCH_CONDITIONS);
        if (linkRole == null) {
            return fieldList;
        }
        // Only children of each root link become candidate fields; the roots themselves are never
        // fields, and the children's own children are recorded as similar declarations rather than
        // as fields.
        LinkList rootLinkList =
                taxonomySet.getRootPresentationLinks(
                        RelationLink.FILTER_RESOLVING_AND_ORDERING,
                        linkRole, null);
        int size = rootLinkList.size();
        for (int i = 0; i < size; i++) {
            RelationLink rootLink = (RelationLink) rootLinkList.get(i);
            LinkModelList modelList =
                    rootLink.getChildModels(
                            RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole,
                            null);
            int len = modelList.size();
            for (int j = 0; j < len; j++) {
                RelationLink link =
                	((RelationLinkModel) modelList.get(j)).getChildRelationLink();
                collectSearchField(link, linkRole, fieldList, fieldNameSet,
                        addedNameSet);
            }
        }
        return fieldList;
    }

    private void collectSearchField(RelationLink link, String linkRole,
            List fieldList, Set fieldNameSet, Set addedNameSet) {
        // The anchor is assumed to be an ElementDecl. addedNameSet holds declarations, not names,
        // so a concept reached through several parents yields a single field and its later links
        // add no similar declarations.
        ElementDecl decl = (ElementDecl) link.getAnchor();
        if (addedNameSet.contains(decl) || decl.isAbstract()) {
            /* Already added or abstract element. */
            return;
        }
        if (!decl.isItemDecl() || decl.isFractionItemDecl()) {
            /* Not an item, or a fraction item. */
            return;
        }
        String originalName = decl.getName();
        String fieldName = originalName;
        addedNameSet.add(decl);
        // Distinct declarations sharing a name get numbered suffixes: the first Amount stays
        // Amount, the second becomes Amount_2, a third Amount_3.
        for (int nameId = 2; fieldNameSet.contains(fieldName); nameId++) {
            fieldName = originalName + "_" + nameId;
        }
        fieldNameSet.add(fieldName);
        ElementDeclSearchFieldInfo field =
            new ElementDeclSearchFieldInfo(fieldName, decl);
        // Uses the name before suffixing, so a second InstancePath declaration, named
        // InstancePath_2, is internal as well.
        if (originalName.equals(INSTANCE_PATH_ELEMENT_NAME)) {
            field.setInternal(true);
        }
        fieldList.add(field);
        LinkModelList modelList = 
        	link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
        		linkRole, null);
        int size = modelList.size();
        // Every child of the field's link is added as a similar declaration, abstract or not, with
        // no duplicate check.
        for (int i = 0; i < size; i++) {
            RelationLinkModel model = (RelationLinkModel) modelList.get(i);
            ElementDecl sim = (ElementDecl) model.getChildRelationLink()
        	    .getAnchor();
            field.addSimilarElementDecl(sim);
        }
    }

    /**
     * ファイル概要のフィールド名リストを返す。<br>
     * <p>範囲が「ファイル概要」であるフィールド名をタクソノミから取得し、作成する。</p>
     * 
     * @return ファイル概要のフィールド名の配列
     */
    protected String[] createFileSummaryFieldNames() {
        return buildFieldNames(XLINK_ROLE_SUFFIX_FILE_SUMMARY);
    }

    /**
     * ファイル説明のフィールド名リストを返す。<br>
     * <p>範囲が「ファイル説明」であるフィールド名をタクソノミから取得し、作成する。</p>
     * 
     * @return ファイル説明のフィールド名の配列
     */
    protected String[] createFileDescriptionFieldNames() {
        return buildFieldNames(XLINK_ROLE_SUFFIX_FILE_DESCRIPTION);
    }

    /**
     * taxonomySetに定義してある<br>
     * "ファイル概要"または"ファイル説明"に該当するフィールドを含むリストを作成する。<br>
     * <p>
     * 本メソッドで使用する「ファイル概要」を含むロールが存在しない場合はnull値を返す。<br>
     * 「ファイル説明」を含むロールが存在しない場合も同様にnull値を返す。</p>
     * <p>
     * "ファイル概要"は「XLINK_ROLE_SUFFIX_FILE_SUMMARY」、<br>
     * "ファイル説明"は「XLINK_ROLE_SUFFIX_FILE_DESCRIPTION」からロールを探す。</p>
     * fieldNameListにフィールド名をタクソノミから読み取った順番にadd()メソッドで書き込んでいく。<br>
     * <p>
     * fieldNameListに定義されたフィールド名はArrayList#toArray()メソッドで配列に変換する。</p>
     * 
     * @param suffix 使用する「ファイル概要」「ファイル説明」のタクソノミセットの指定
     * 
     * @return フィールド名を格納した配列
     */
    private String[] buildFieldNames(String suffix) {
        // Returns null, not an empty array, when no role ends with the given suffix.
        final String linkRole = findLinkRole(suffix);
        if (linkRole == null) {
            return null;
        }

        final RelationLinkInformationTreeCreator creator =
            new RelationLinkInformationTreeCreator(
                    this.taxonomySet);
        creator.setLinkType((short) 1);
        creator.setLinkRole(linkRole);

        final List fieldNameList = new ArrayList();
        // The handler only serves to walk the role's tree: addChild does nothing and isLeaf
        // returns false for every node, so no tree is kept and names are collected in the order
        // createNode receives links.
        creator.createTreeNode(new TreeCreateHandler() {
            public boolean isLeaf(Object node) {
                return false;
            }

            public Object createNode(Object link) {
                if (link instanceof RelationLinkModel) {
                    ElementDecl decl =
                            (ElementDecl) 
                            ((RelationLinkModel) link).getChildRelationLink().getAnchor();
                    // Abstract declarations and declarations without a matching search field are
                    // skipped, so a concept listed under FileSummary but absent from
                    // SearchConditions contributes no name.
                    if (!decl.isAbstract()) {
                        SearchFieldInfo fieldInfo =
                                findFieldFor(MetadataRepositoryBase.this, decl);
                        if (fieldInfo != null) {
                            fieldNameList.add(fieldInfo.getFieldName());
                        }
                    }
                }
                return link;
            }

            public void addChild(Object parent, Object child) {
                // Do nothing.
                return;
            }
        });
        return (String[]) fieldNameList.toArray(new String[fieldNameList
                        .size()]);
    }

    private static SearchFieldInfo findFieldFor(MetadataRepositoryBase repos, ElementDecl concept) {
        return repos.findSearchConditionField(concept);
    }

    private SearchFieldInfo findSearchConditionField(ElementDecl concept) {
        // Linear scan comparing declarations by identity, not equals; each call costs one pass
        // over the field list, and null means the concept has no search field.
        int count = getSearchConditionFieldCount();
        for (int i = 0; i < count; i++) {
            SearchFieldInfo field = getSearchConditionField(i);
            if (field instanceof ElementDeclSearchFieldInfo
                    && ((ElementDeclSearchFieldInfo) field)
                            .getElementDecl() == concept) {
                return field;
            }
        }
        /* Not found! */
        return null;
    }

    /**
     * suffixに該当する xlink:role をタクソノミセット上から取得する。<br>
     * 
     * @param suffix
     *        xlink:role の末尾の文字列。例えばXLINK_ROLE_SUFFIX_FILE_SUMMARY など
     * @return 対応するroleの文字列
     */
    private String findLinkRole(String suffix) {
        List roleList = XWandUtils.getXLinkRolesAsList(taxonomySet,
                (short) 1);
        int size = roleList.size();
        for (int i = 0; i < size; i++) {
            String roleName = (String) roleList.get(i);
            // The slash is required, so a role ending in /FileSummary matches but one ending in
            // /MyFileSummary does not; the first match in list order wins.
            if (roleName.endsWith("/" + suffix)) {
                return roleName;
            }
        }
        /* Not found */
        return null;
    }

    private ElementDecl getElementDeclAt(int conditionId) {
        // Assumes every entry is an ElementDeclSearchFieldInfo; a subclass filling the list with
        // other SearchFieldInfo types would make this cast throw ClassCastException.
        ElementDeclSearchFieldInfo field =
                (ElementDeclSearchFieldInfo) searchFieldList
                        .get(conditionId);
        return field.getElementDecl();
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.repository.search.MetadataRepository#getSearchConditionField
     * (int)
     */
    public SearchFieldInfo getSearchConditionField(int fieldId) {
        return (SearchFieldInfo) searchFieldList.get(fieldId);
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.repository.search.MetadataRepository#getSearchConditionFieldCount
     * ()
     */
    public int getSearchConditionFieldCount() {
        return searchFieldList.size();
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.repository.search.MetadataRepository#getSearchConditionFieldLabel
     * (int)
     */
    public String getSearchConditionFieldLabel(int conditionId) {
        ElementDecl decl = getElementDeclAt(conditionId);
        // Labels are looked up on the declaration, so fields Amount and Amount_2 without any label
        // both show Amount.
        return getElementLabel(decl);
    }

    /**
     * ローカル言語でＸ要素のラベルを取得。<br>
     * ラベルがない場合、@nameを返す。<br>
     */
    protected String getElementLabel(ElementDecl decl) {
        // Same fallback order as ElementDeclSearchFieldInfo.getFieldLabel, default locale
        // language, en, en-US, except that the last resort is the declaration name rather than the
        // possibly suffixed field name.
        Label label =
                decl.getStandardLabel(Locale.getDefault().getLanguage());
        if (label != null) {
            return label.getLabelElementsAsString();
        }
        label = decl.getStandardLabel("en");
        if (label != null) {
            return label.getLabelElementsAsString();
        }
        label = decl.getStandardLabel("en-US");
        if (label != null) {
            return label.getLabelElementsAsString();
        }
        return decl.getName();
    }
}
