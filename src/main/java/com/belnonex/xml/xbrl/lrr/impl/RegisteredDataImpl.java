package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRDefinitionList;
import com.belnonex.xml.xbrl.lrr.LRRRequirementList;
import com.belnonex.xml.xbrl.lrr.LRRUsedOn;
import com.belnonex.xml.xbrl.lrr.LRRUsedOnList;
import com.belnonex.xml.xbrl.lrr.LRRValidationList;
import com.belnonex.xml.xbrl.lrr.RegisteredData;

import org.w3c.dom.DocumentFragment;

/**
 * LRRに登録されたロール/ロールタイプを表すクラス
 */
public class RegisteredDataImpl implements RegisteredData {

    /**
     * status属性の値
     */
    public static final String STATUS_PWD = "PWD";
    /**
     * Remaining status names; setStatus maps them to codes that do not follow this order (PWD is
     * 2, CR is 1).
     */
    public static final String STATUS_CR = "CR";
    public static final String STATUS_REC = "REC";
    public static final String STATUS_NIE = "NIE";
    public static final String STATUS_IWD = "IWD";

    /**
     * roleURI
     */
    private String roleURI = null;

    /**
     * roleType (0: ロール, 1: ロールタイプ)
     */
    private short roleType = 0;

    /**
     * status (0: REC, 1: CR, 2: PWD, 3: IWD, 4: NIE/その他)
     */
    private short status = 4;

    /**
     * versionDate
     */
    private String versionDate = null;

    /**
     * authoritativeHref
     */
    private String authoritativeHref = null;

    /**
     * LRRRequirementList
     */
    private LRRRequirementListImpl requirementList = new LRRRequirementListImpl();

    /**
     * LRRDefinitionList
     */
    private LRRDefinitionListImpl definitionList = new LRRDefinitionListImpl();

    /**
     * LRRUsedOnList
     */
    private LRRUsedOnListImpl lrrUsedOnList = new LRRUsedOnListImpl();

    /**
     * versionOfXBRL
     */
    private String versionOfXBRL = "2.1";

    /**
     * minimumEditionDate
     */
    private String minimumEditionDate = null;

    /**
     * impactsTaxonomyValidation
     */
    private boolean impactsTaxonomyValidation = false;

    /**
     * impactsInstanceValidation
     */
    private boolean impactsInstanceValidation = false;

    /**
     * conformanceSuiteURI
     */
    private String conformanceSuiteURI = null;

    /**
     * LRRValidationList
     */
    private LRRValidationListImpl validationList = new LRRValidationListImpl();

    /**
     * このclassのデフォルトのコンストラクタ。
     *
     */
    public RegisteredDataImpl() {
    }

    /**
     * RoleURIを設定します。
     *
     * @param roleURI roleURI/arcroleURI(名前空間URIとNCName)
     */
    public void setRoleURI(String roleURI) {
        // Stays null until set; the list classes use it as a hash key, so it must be set before
        // the object is added to a list.
        this.roleURI = roleURI;
    }

    /**
     * RoleURIを取得します。
     *
     * @return RoleURI
     */
    public String getRoleURI() {
        return roleURI;
    }

    /**
     * RoleTypeを設定します。
     *
     * @param roleType RoleType
     */
    public void setRoleType(short roleType) {
        // Stored without a check; the subclass constructors set 0 for a role and 1 for an arcrole
        // type.
        this.roleType = roleType;
    }

    /**
     * RoleTypeを取得します。
     *
     * @return RoleType
     */
    public short getRoleType() {
        return roleType;
    }

    /**
     * RoleURIのステータスを設定します。
     *
     * @param statusName RoleURIのステータス
     */
    public void setStatus(String statusName) {
        // Matching is exact and case-sensitive; "NIE", null and any unknown name give 4, the same
        // value the field holds before any call.
        if (STATUS_REC.equals(statusName)) {
            this.status = 0;
        } else if (STATUS_PWD.equals(statusName)) {
            this.status = 2;
        } else if (STATUS_CR.equals(statusName)) {
            this.status = 1;
        } else if (STATUS_IWD.equals(statusName)) {
            this.status = 3;
        } else {
            // STATUS_NIE or other
            this.status = 4;
        }
    }

    /**
     * RoleURIのステータスを取得します。
     *
     * @return RoleURIのステータス
     */
    public short getStatus() {
        return status;
    }

    /**
     * RoleURIのバージョン日付を設定します。
     *
     * @param versionDate バージョン日付
     */
    public void setVersionDate(String versionDate) {
        // Stored as given; the format is not checked.
        this.versionDate = versionDate;
    }

    /**
     * RoleURIのバージョン日付を取得します。
     *
     * @return バージョン日付
     */
    public String getVersionDate() {
        return versionDate;
    }

    /**
     * RoleURIに対応した仕様書の直接参照URLを設定します。
     *
     * @param authoritativeHref URL文字列
     */
    public void setAuthoritativeHref(String authoritativeHref) {
        this.authoritativeHref = authoritativeHref;
    }

    /**
     * RoleURIに対応した仕様書の直接参照URLを取得します。
     *
     * @return URL文字列
     */
    public String getAuthoritativeHref() {
        return authoritativeHref;
    }

    /**
     * RoleURIのDTS Discovery rulesを追加します。
     *
     * @param requirementFragment requirement以下のdocumentオブジェクトのDocumentFragment
     * @param displayLabel 表示用ラベル
     */
    public void addRequirement(DocumentFragment requirementFragment, String displayLabel) {
        // Each call appends; earlier requirements are kept.
        LRRRequirementImpl requirement = new LRRRequirementImpl(requirementFragment, displayLabel);
        requirementList.add(requirement);
    }

    /**
     * Requirementリストを取得します。
     *
     * @return LRRRequirementListオブジェクト
     */
    public LRRRequirementList getRequirements() {
        // Returns the list held by this object, not a copy.
        return requirementList;
    }

    /**
     * 説明(definition)を追加します。
     *
     * @param definitionFragment 説明(definition)のdocumentオブジェクトのDocumentFragment
     * @param displayLabel 表示用ラベル
     */
    public void addDefinition(DocumentFragment definitionFragment, String displayLabel) {
        LRRDefinitionImpl definition = new LRRDefinitionImpl(definitionFragment, displayLabel);
        definitionList.add(definition);
    }

    /**
     * 説明(definition)リストを取得します。
     *
     * @return 説明(definition)リストオブジェクト
     */
    public LRRDefinitionList getDefinitions() {
        return definitionList;
    }

    /**
     * 要素の使用用途を追加します。
     *
     * @param namespaceURI 名前空間URI
     * @param localName 名前
     */
    public void setElementsAllowedOn(String namespaceURI, String localName) {
        // Despite the set prefix, this appends another entry; earlier entries are kept.
        LRRUsedOnImpl usedOn = new LRRUsedOnImpl(namespaceURI, localName);
        lrrUsedOnList.add(usedOn);
    }

    /**
     * 要素の使用用途リストを取得します。
     *
     * @return LRRUsedOnリスト
     */
    public LRRUsedOnList getElementsAllowedOn() {
        return lrrUsedOnList;
    }

    /**
     * 対応するXBRL仕様のversionを設定します。
     *
     * @param versionOfXBRL XBRL仕様のversion(2.1)
     */
    public void setVersionOfXBRL(String versionOfXBRL) {
        // Replaces the default "2.1"; any string, null included, is accepted.
        this.versionOfXBRL = versionOfXBRL;
    }

    /**
     * 対応するXBRL仕様のversionを取得します。
     *
     * @return XBRL仕様のversion(2.1)
     */
    public String getVersionOfXBRL() {
        return versionOfXBRL;
    }
    
    /**
     * 各ロールタイプが参照されるextended linkのminimum edition dateを設定します。
     *
     * @param minimumEditionDate The minimumEditionDate to set.
     */
    public void setMinimumEditionDate(String minimumEditionDate) {
        this.minimumEditionDate = minimumEditionDate;
    }
    /**
     * 各ロールタイプが参照されるextended linkのminimum edition dateを取得します。
     *
     * @return Returns the minimumEditionDate.
     */
    public String getMinimumEditionDate() {
        return minimumEditionDate;
    }
    
    /**
     * taxonomyのvalidationに与える影響の有無を設定します。
     *
     * @param value The impactsTaxonomyValidation to set.
     */
    public void setImpactsTaxonomyValidation(String value) {
        // Only the exact lowercase string "true" gives true; "TRUE", "1" and null give false.
        this.impactsTaxonomyValidation = "true".equals(value);
    }
    /**
     * taxonomyのvalidationに与える影響の有無を取得します。
     *
     * @return Returns the impactsTaxonomyValidation.
     */
    public boolean getImpactsTaxonomyValidation() {
        return impactsTaxonomyValidation;
    }
    
    /**
     * XBRL instanceのvalidationに与える影響の有無を設定します。
     *
     * @param value The impactsInstanceValidation to set.
     */
    public void setImpactsInstanceValidation(String value) {
        // Same rule as setImpactsTaxonomyValidation: only exact "true" gives true.
        this.impactsInstanceValidation = "true".equals(value);
    }
    /**
     * XBRL instanceのvalidationに与える影響の有無を取得します。
     *
     * @return Returns the impactsInstanceValidation.
     */
    public boolean getImpactsInstanceValidation() {
        return impactsInstanceValidation;
    }
    
    /**
     * 関連する適合性テスト(conformance test suites)のURIを設定します。
     *
     * @param conformanceSuiteURI The conformanceSuiteURI to set.
     */
    public void setConformanceSuiteURI(String conformanceSuiteURI) {
        this.conformanceSuiteURI = conformanceSuiteURI;
    }
    /**
     * 関連する適合性テスト(conformance test suites)のURIを取得します。
     *
     * @return Returns the conformanceSuiteURI.
     */
    public String getConformanceSuiteURI() {
        return conformanceSuiteURI;
    }
    
    /**
     * ロール/ロールタイプのvalidationを追加します。
     *
     * @param requirementFragment validation以下のdocumentオブジェクトのDocumentFragment
     * @param displayLabel 表示用ラベル
     */
    public void setValidation(DocumentFragment requirementFragment, String displayLabel) {
        // Appends like addRequirement despite the set prefix.
        LRRValidationImpl validation = new LRRValidationImpl(requirementFragment, displayLabel);
        validationList.add(validation);
    }

    /**
     * Validationリストを取得します。
     *
     * @return LRRValidationListオブジェクト
     */
    public LRRValidationList getValidations() {
        return validationList;
    }

    /**
     * 要素の使用用途に、引数のnamespace URI/local names を含む場合trueを返します。
     *
     * @param namespaceURI 名前空間URI
     * @param localName 要素、属性名
     * @return true/false
     */
    public boolean isUsedOn(String namespaceURI, String localName) {
        // A null argument matches any value in that position, so (null, null) is true whenever at
        // least one entry exists; an empty list always gives false.
        LRRUsedOnList usedOnList = getElementsAllowedOn();
        for (int i=0; i<usedOnList.size(); i++) {
            LRRUsedOn usedOn = usedOnList.get(i);
            // An entry whose own namespace or local name is null throws NullPointerException when
            // the matching argument is non-null.
            if ((namespaceURI == null || usedOn.getNamespaceURI().equals(namespaceURI))
                    && (localName == null || usedOn.getLocalName().equals(localName))){
                return true;
            }
        }
        return false;
    }

}
