/*
 * Builds lookup tables that tell, for given aspect values, which variable sets (rules) with
 * group-filter aspect conditions can match, so candidate facts can be narrowed with BitSet
 * operations. The constructor gathers the rules that carry conditions, fixes their order in a
 * shared RulesInfoWithGroupFilter, and builds one AspectValue2RuleTable per explicit or typed
 * dimension axis plus one for concepts. Bit i of every BitSet refers to the rule at index i of
 * that shared array. applyInputTaxonomy must run against an input instance before lookups, because
 * it resolves the tables' QNames to ElementDecls. After that, getBitSetForContext intersects the
 * dimension tables for a context, and getBitSetForConcept intersects that result with the concept
 * table.
 */
package com.belnonex.xml.xbrl.filter.evaluate.aspecttable;

import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instanceに対する Aspect型 Filterのテーブルデータ保持クラス
 *
 * データ保持テーブルは　VariableSet単位で保持.
 *
 *
 */
public class InputAspectConditionTablePerVarSet {
    //全ルール情報（GroupFilterをもつマップ）
    private RulesInfoWithGroupFilter rulesInfo;

    //テーブル参照用のデータを保持する

    //deimension Explicit, Typedのテーブル (qname値はinitでセットされる：Taxonomyによって変わるので）
    AspectValue2RuleTable[] dimAxis2DimValueRuleTables = null;
    //concept属性のテーブル
    private AspectValue2RuleTable conceptValueRuleTable;

    /**
     * Every table is built here from the compile-time conditions; taxonomy-dependent data is
     * filled in later by applyInputTaxonomy.
     */
    public InputAspectConditionTablePerVarSet(VariableSetResourceInformation[] varSetSetInfoList, FormulaStaticContext compileContext) {
        init(varSetSetInfoList, compileContext);
    }

    /**
     * テーブルデータの作成.
     * テーブルにする対象のAspect属性値を取得し、それをカラムに設定.
     *
     * @param varSetSetInfoList
     * @param compileContext
     */
    private void init(VariableSetResourceInformation[] varSetSetInfoList, FormulaStaticContext compileContext) {

        //テーブルの軸(axis: qname)と値のマップ
        Set<QName> explTypeAxisSet = new HashSet<QName>();
        // Axes that come from typed-dimension conditions; an axis listed here gets a typed table
        // (type 2) even if another rule constrains it as explicit.
        Set<QName> typdTypeAxisSet = new HashSet<QName>();
        Map<QName, Set<Object>> aspectValueTableMap = new HashMap<QName, Set<Object>>();

        //conceptの値
        Set<Object> conceptValueSet = new HashSet<Object>();

        // The LinkedHashMap keeps input order, and that order becomes each rule's bit index in
        // every BitSet built below.
        Map<VariableSetResourceInformation, FilterAspectConditions> varSet2AspectCondition
                                                     = new LinkedHashMap<VariableSetResourceInformation, FilterAspectConditions>();

        VariableSetResourceInformation[] validVarSetInfoList  = null;
        Set<VariableSetResourceInformation> badRules = null;
        boolean isDebugMode = false;
        if (isDebugMode) {
            badRules = new HashSet<VariableSetResourceInformation>();
        }


        // PseudoGroupFilterResource から　aspect属性を取得して、間接的に自分が保持するAspectの型に変更.
        for (VariableSetResourceInformation varSetInfo: varSetSetInfoList) {
            // フィルタ間指定のAspect属性を取得
            PseudoCompositeFilterResource pseudoGroupFilter = varSetInfo.getPseudoGroupFilterResource();
            // A variable set without a group filter resource gets no entry, so it never appears in
            // the tables.
            if (pseudoGroupFilter != null) {
                //compileTime
                FilterAspectConditions fastList = new FilterAspectConditions(pseudoGroupFilter, compileContext);
                if (!fastList.isValid()) {
                    if (isDebugMode) {
                        badRules.add(varSetInfo);
                    } else {
                        continue;
                    }
                }

                //条件指定がなければ除外.
                if (fastList.getAspectConditions() == null) {
                    // A rule whose filters give no aspect conditions is left out; it then has no
                    // index, and isCandidateForAspectTableFiltering returns false for it.
                    continue;
                }
                varSet2AspectCondition.put(varSetInfo, fastList);
            }
        }


        // The array follows the map's insertion order, e.g. kept sets A, C give indices A=0, C=1.
        validVarSetInfoList = varSet2AspectCondition.keySet().toArray(new VariableSetResourceInformation[varSet2AspectCondition.size()]);

        // This must come before the getAspect2RulesTable calls, because that method walks the
        // rules through rulesInfo.
        rulesInfo = new RulesInfoWithGroupFilter(validVarSetInfoList);

        //条件指定があるものを対象に（テーブルの軸として）探索し、値の候補を集める
        // Explicit, Typed, Conceptによって、テーブルは変わるけど、値は　Conceptと（それ以外とでわけることができる）
        int ruleLength = validVarSetInfoList.length;
        // Collects, over all kept rules, the table axes and the candidate values that a table
        // needs as separate rows.
        for (int i_rule = 0; i_rule < ruleLength; i_rule++) {
            FilterAspectConditions grpFilterConsts = varSet2AspectCondition.get(validVarSetInfoList[i_rule]);

            // 個々のフィルタ間条件.
            for(AspectCondition aspectCondition: grpFilterConsts.getAspectConditions()){
                int aspectType = aspectCondition.getAspectType();

                switch (aspectType) {
                    case AspectCondition.TYPE_EXPLICIT_DIMENSION: // explicit dimension
                    case AspectCondition.TYPE_TYPED_DIMENSION: { // typed dimension
                        // For dimension conditions the type object is the dimension QName and
                        // serves as the axis key.
                        QName dimQname = (QName)aspectCondition.getAspectTypeObject();
                        explTypeAxisSet.add(dimQname);
                        if (aspectType == AspectCondition.TYPE_TYPED_DIMENSION) {
                            typdTypeAxisSet.add(dimQname);
                        }
                        //値のテーブルの有無があるだけで判定できる
                        switch (aspectCondition.getAllowType()) {
                        // Only allow type 2 contributes values, both the specific and the excepted
                        // ones; for other allow types the axis still gets a table, but with no
                        // value rows, so every value there resolves through the "other" or "no
                        // value" bit sets.
                        case 2:
                            //指定値と除外値の両方をすべて対象とする
                            Set<Object> valueSet = aspectValueTableMap.get(dimQname);
                            if (valueSet == null) {
                                valueSet =  new HashSet<Object>();
                                aspectValueTableMap.put(dimQname, valueSet);
                            }
                            if (aspectCondition.getSpecificValuesSet() != null) {
                                valueSet.addAll(aspectCondition.getSpecificValuesSet());
                            }
                            if (aspectCondition.getExceptValuesSet() != null) {
                                valueSet.addAll(aspectCondition.getExceptValuesSet());
                            }
                            break;

                        // その他は値は参照せずとも決め打ち条件.
                        default:
                            break;
                        }
                        break;
                    }
                    // Concept values are collected whatever the allow type, into one pool shared
                    // by all rules.
                    case AspectCondition.TYPE_CONCEPT: { // concept
                        if (aspectCondition.getSpecificValuesSet() != null) {
                            conceptValueSet.addAll(aspectCondition.getSpecificValuesSet());
                        }
                        if (aspectCondition.getExceptValuesSet() != null) {
                            conceptValueSet.addAll(aspectCondition.getExceptValuesSet());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        //テーブル（の軸）作成
        Map<QName, AspectValue2RuleTable> axis2dimValueTableMap = null;
        for (QName axis: explTypeAxisSet) {
            Set<Object> valueObjectSet = aspectValueTableMap.get(axis);
            // Table type 2 means typed and 1 means explicit, and getRuleBitSetForDimension
            // switches on the same numbers. valueObjectSet is null when no rule on this axis had
            // allow type 2.
            AspectValue2RuleTable newTable = getAspect2RulesTable(varSet2AspectCondition, (typdTypeAxisSet.contains(axis)? 2 : 1), axis, valueObjectSet);
            if (axis2dimValueTableMap == null) {
                axis2dimValueTableMap = new HashMap<QName, AspectValue2RuleTable>();
            }
            axis2dimValueTableMap.put(axis, newTable);
        }

        // When no rule constrains a dimension, the array stays null and getBitSetForContext
        // returns null.
        if (axis2dimValueTableMap != null && axis2dimValueTableMap.size() > 0) {
            List<AspectValue2RuleTable> tableList = new ArrayList<AspectValue2RuleTable>();
            for (Map.Entry<QName, AspectValue2RuleTable> entry: axis2dimValueTableMap.entrySet()) {
                tableList.add(entry.getValue());
            }
            dimAxis2DimValueRuleTables = tableList.toArray(new AspectValue2RuleTable[tableList.size()]);
        }
        // The concept table is built even when no concept values were found; then it has no value
        // rows and every concept resolves to its "other" bit set.
        conceptValueRuleTable = getAspect2RulesTable(varSet2AspectCondition, 3, null, conceptValueSet);
    }

    /**
     * Gives the shared rule order that gives meaning to the bit positions in every returned
     * BitSet.
     */
    public RulesInfoWithGroupFilter getAllRuleInfo() {
        return rulesInfo;
    }


    /**
     * Input Taxonomyを踏まえた初期化処理を実施.
     *
     * @param inputInstance インスタンス
     */
    public boolean applyInputTaxonomy(InputInstance inputInstance) {
        // Stops at the first table whose dimension or candidate value is not declared in the
        // instance's taxonomy, and reports false. The tables resolved before it keep their data.
        if (dimAxis2DimValueRuleTables != null) {
            int tableLength = dimAxis2DimValueRuleTables.length;
            for (int i = 0; i < tableLength; i++) {
                if (!dimAxis2DimValueRuleTables[i].init(inputInstance)) {
                    return false;
                }
            }
        }

        if (!conceptValueRuleTable.init(inputInstance)) {
            return false;
        }

        return true;
    }

    /**
     * 与えられたContextInfoをつかってテーブルのResultを返す.
     * @param contextInfo
     * @param feContext
     * @throws FormulaLinkEvaluateException
     */
    public BitSet getBitSetForContext(ContextInfo contextInfo, FormulaEvalContext feContext) throws FormulaLinkEvaluateException {
        // Each table yields the rules that accept this context's value on one axis, so the AND
        // gives the rules that accept it on all axes. For example, axis tables 110 and 011 give
        // 010.
        BitSet contextResult = null;
        if (dimAxis2DimValueRuleTables != null) {

            int tableLength = dimAxis2DimValueRuleTables.length;
            for (int i = 0; i < tableLength; i++) {
                BitSet tmpContextResult = dimAxis2DimValueRuleTables[i].getRuleBitSetForDimension(contextInfo, feContext);
                if (contextResult == null) {
                    // The table returns its own stored BitSet, so it is cloned before the in-place
                    // AND to keep the table unchanged.
                    contextResult = (BitSet)tmpContextResult.clone();
                } else {
                    contextResult.and(tmpContextResult);
                }
            }
        }
        // Null means no dimension tables exist, not that no rule matches.
        return contextResult;
    }

    /**
     * 取得されたbitsetをもとに　conceptのテーブルをひいたうえで結果を統合
     * @param decl
     * @param contextResult
     * @throws FormulaLinkEvaluateException
     */
    public BitSet getBitSetForConcept(ElementDecl decl, BitSet contextResult) throws FormulaLinkEvaluateException {
        // Clones contextResult so the caller's BitSet is not changed by the AND below.
        BitSet result = null;
        if (contextResult != null) {
            result = (BitSet)contextResult.clone();
        }
        if (conceptValueRuleTable != null) {
            BitSet conceptResult = conceptValueRuleTable.getRuleBitSetForConcept(decl);
            if (conceptResult != null) {
                // With no context result, the concept bits alone are the answer. Otherwise both
                // must agree: context 101 and concept 011 give 001, the rule at index 2.
                if (result == null) {
                    result = (BitSet)conceptResult.clone();
                } else {
                    result.and(conceptResult);
                }
            }
        }
        return result;
    }

    /**
     * Writes each dimension table and then the concept table to the logger, with rule ids resolved
     * through rulesInfo.
     */
    public void debugInfo(ErrorReporter logger) {
        if (dimAxis2DimValueRuleTables != null) {
            int tableLength = dimAxis2DimValueRuleTables.length;
            for (int i = 0; i < tableLength; i++) {
                dimAxis2DimValueRuleTables[i].debugInfo(logger, rulesInfo);
            }
        }
        if (conceptValueRuleTable != null) {
            conceptValueRuleTable.debugInfo(logger, rulesInfo);
        }
    }


    /**
     * 全対象rule分を準備する必要がある.
     * （絞り込み集合の合成時、全部ないやつもはずさないとならない）
     *
     * そのためどこにどんな値があるか　と合わせて、どの値に対してもマッチとなる条件も登録しておく.
     * ※自分は条件無しでもそれを無制限として捕捉する.
     * マッチルールIDのbitsetとする.
     *
     * @param varSet2AspectCondition
     * @param aspectType
     * @param aspectTypeObj
     * @param dimValueObjSet
     */
    private AspectValue2RuleTable getAspect2RulesTable(
            Map<VariableSetResourceInformation, FilterAspectConditions> varSet2AspectCondition,
            int aspectType,
            Object aspectTypeObj,
            Set<Object> dimValueObjSet
            ) {

        //計算用
        Set<VariableSetResourceInformation> noConditionSet = null;
        Set<VariableSetResourceInformation> anyConditionSet = null;
        Set<VariableSetResourceInformation> careConditionSet = null;
        Set<VariableSetResourceInformation> notCareConditionSet = null;
        Set<VariableSetResourceInformation> noValueCareConditionSet = null;

        Map<Object, Set<VariableSetResourceInformation>>  valueRulesMap = null;

        // A rule can fall into several of these sets at once, because its conditions on one axis
        // may combine specific, excluded, any and no-value parts.
        noConditionSet = new HashSet<VariableSetResourceInformation>();
        anyConditionSet = new HashSet<VariableSetResourceInformation>();
        careConditionSet = new HashSet<VariableSetResourceInformation>();
        notCareConditionSet = new HashSet<VariableSetResourceInformation>();
        noValueCareConditionSet = new HashSet<VariableSetResourceInformation>();

        valueRulesMap = new HashMap<Object, Set<VariableSetResourceInformation>>();

        // Iterates in shared rule order, so the sets are built against the same rules that later
        // get bit positions.
        for (VariableSetResourceInformation grpVarSetInfo: rulesInfo.getAllRulesWithGroupFilter()) {
            FilterAspectConditions fastList = varSet2AspectCondition.get(grpVarSetInfo);
            // With no conditions at all, a rule accepts every value on this axis and goes into
            // every bit set of the table.
            if (fastList == null) {
                //Rule (Groupvariableset）内に Aspectに対する条件指定なし
                noConditionSet.add(grpVarSetInfo);
            } else {
                // Invalid conditions make the rule skip this table entirely; it goes into no set,
                // so none of the table's BitSets has its bit.
                if (!fastList.isValid()) {
                    continue;
                }

                // Picks this rule's conditions for the one axis (type plus dimension QName, or
                // concept with null); null means the rule places no constraint here.
                AspectConditions targetAspectConstraint = fastList.getTargetAspectConditions(aspectType, aspectTypeObj);
                if (targetAspectConstraint == null) {
                    noConditionSet.add(grpVarSetInfo);
                    continue;
                }

                if (targetAspectConstraint.hasSpecificCondition()) {
                    careConditionSet.add(grpVarSetInfo);
                }

                if (targetAspectConstraint.hasNotSpecificCondition()) {
                    notCareConditionSet.add(grpVarSetInfo);
                }

                if (targetAspectConstraint.hasAnyCondition()) {
                    anyConditionSet.add(grpVarSetInfo);
                }

                if (targetAspectConstraint.hasNoValueCondition()) {
                    noValueCareConditionSet.add(grpVarSetInfo);
                }

                // Every candidate value gets a row, even one that no rule allows, so that an
                // instance value equal to it resolves to that row rather than to "other".
                if (dimValueObjSet != null) {
                    //全値候補
                    for (Object qnameObj: dimValueObjSet) {
                        Set<VariableSetResourceInformation> qnameSet =  valueRulesMap.get(qnameObj);
                        if (qnameSet == null) {
                            qnameSet = new HashSet<VariableSetResourceInformation>();
                            valueRulesMap.put(qnameObj, qnameSet);
                        }
                        // A rule joins a value's row only when its condition on this axis accepts
                        // that exact value.
                        if( targetAspectConstraint.isAllowed(qnameObj)) {
                            qnameSet.add(grpVarSetInfo);
                        }
                    }
                }
            }
        }

        // The sets are passed on as they are; the table constructor combines them into BitSets.
        return new AspectValue2RuleTable(rulesInfo, aspectType, aspectTypeObj, valueRulesMap, anyConditionSet, noValueCareConditionSet, careConditionSet, notCareConditionSet, noConditionSet);

    }

    /**
     * フィルタ条件内のAspect値とRuleの対応テーブル.
     * AspectFilterConstraints（フィルタ条件）用テーブル.
     *
     * その中でもGroupFilterをもったRuleだけを対象にしてる。
     * _**注**_ この値の軸を、テーブルとして作成するとき、あるRuleが軸にある値以外に軸に無い値（「その他」）を取っているときは、
     * 軸以外のAspectに対する条件をもとに処理する.
     * テーブル値評価時は、テーブルにない値の場合、それが軸以外の場合の条件値（なければ無条件)を適用する.
     */
    public class AspectValue2RuleTable {
        /**
         * Stays null for the concept table, so init resolves no axis declaration for it.
         */
        private final QName dimQName;


        /**
         * Keys are candidate QName values; each row holds the rules that allow that value plus the
         * unconstrained rules.
         */
        private final Map<Object, AspectValue2Rules> aspectValue2RulesMap;


        //Explicitによる「いずれでもない」場合のRuleBitSet
        private final AspectValue2Rules otherAspectValueRules;
        //Noneの場合のRuleBitSet
        private final AspectValue2Rules noValueRules;


        private final int aspectType;

        /**
         * Used only in debug output, where it is printed as the size of noConditionSet.
         */
        private int notCareRuleNum;

        /**
         * Set by init; while it is null, lookups for an explicit dimension fall to the no-value
         * bit set and for a typed one report no value.
         */
        private ElementDecl dimEd;
        private Map<ElementDecl, AspectValue2Rules> aspectEdValue2RulesMap;

        //デフォルトMemberは init で入力インスタンスから取得する
        private ElementDecl defaultExplicitMember = null;
        /**
         * Rules of the default member's row, cached by init; stays null when the default member is
         * not a candidate value.
         */
        private AspectValue2Rules defaultExplicitMemberRules = null;

        /**
         * 条件idとマッチIDとのマッピングテーブル.
         *
         * @param rulesInfo
         * @param aspectType
         * @param aspectTypeObj
         * @param aspectValue2RulesTMP
         * @param anyConditionSet
         * @param noValueCareConditionSet
         * @param careConditionSet
         * @param notCareConditionSet
         * @param noConditionSet
         */
        public AspectValue2RuleTable(RulesInfoWithGroupFilter rulesInfo, int aspectType, Object aspectTypeObj, Map<Object, Set<VariableSetResourceInformation>> aspectValue2RulesTMP,

                Set<VariableSetResourceInformation> anyConditionSet,
                Set<VariableSetResourceInformation> noValueCareConditionSet,
                Set<VariableSetResourceInformation> careConditionSet,
                Set<VariableSetResourceInformation> notCareConditionSet,
                Set<VariableSetResourceInformation> noConditionSet) {

            this.aspectType = aspectType;
            this.dimQName = (aspectTypeObj !=null? (QName)aspectTypeObj: null);

            //以下テーブルの初期化（Qname基準）
            aspectValue2RulesMap = new HashMap<Object, AspectValue2Rules>();
            // Example: value m1 allowed by rule 0, with rule 2 unconstrained, gives the bit set
            // {0, 2}.
            for (Map.Entry<Object, Set<VariableSetResourceInformation>> entry: aspectValue2RulesTMP.entrySet()) {
                Object aspectObj = entry.getKey();
                Set<VariableSetResourceInformation> ruleSet = entry.getValue();
                aspectValue2RulesMap.put(aspectObj, new AspectValue2Rules(rulesInfo, ruleSet, noConditionSet));
            }
            // For a value outside the candidate rows, the matches are the rules that accept any
            // value, the rules with excluded-value conditions and the unconstrained rules.
            otherAspectValueRules = new AspectValue2Rules(rulesInfo, anyConditionSet, noConditionSet, notCareConditionSet);
            // Rules with excluded-value conditions that have neither an any-value nor a
            // specific-value condition: these still match when the aspect is absent.
            Set<VariableSetResourceInformation> exceptAnyDim = getRemoveSet(notCareConditionSet, anyConditionSet);
            Set<VariableSetResourceInformation> exceptAnyDimSoneDim = getRemoveSet(exceptAnyDim, careConditionSet);
            // For a missing aspect, the matches are the rules asking for no value, the
            // unconstrained rules and the rules from the step above. For example, a rule with only
            // excluded values matches, but one that also names specific values does not.
            noValueRules = new AspectValue2Rules(rulesInfo, noValueCareConditionSet, noConditionSet, exceptAnyDimSoneDim);

            notCareRuleNum = noConditionSet.size();
        }

        /**
         * Returns rmFrom minus rmElem; when either set is null or empty it returns rmFrom itself,
         * not a copy.
         */
        private Set<VariableSetResourceInformation> getRemoveSet(Set<VariableSetResourceInformation> rmFrom, Set<VariableSetResourceInformation> rmElem) {
            //関係ない
            if (rmFrom == null || rmFrom.size() ==0) {
                return rmFrom;
            }
            //なくてもよい
            if (rmElem == null || rmElem.size() == 0) {
                return rmFrom;
            }
            Set<VariableSetResourceInformation> result = new HashSet<VariableSetResourceInformation>();
            for (VariableSetResourceInformation obj: rmFrom) {
                if (!rmElem.contains(obj)) {
                    result.add(obj);
                }
            }
            return result;
        }


        /**
         * Returns false when the axis dimension or any candidate value is not declared in the
         * instance's taxonomy; a false return makes applyInputTaxonomy fail as well.
         */
        public boolean init(InputInstance inputInstance) {

            TaxonomySet targetTaxonomySet = inputInstance.getTargetInstance().getTaxonomySet();

            if (dimQName != null) {
                // The dimension is looked up by namespace URI and local name in the taxonomy of
                // the instance being evaluated.
                dimEd = targetTaxonomySet.getElementDecl(dimQName.getNamespaceURI(), dimQName.getLocalName());

                if (dimEd == null) {
                    return false;
                }

                // Only explicit dimensions use a default member, which stands in for the value
                // when a context omits the dimension.
                if (1 == aspectType) {
                    // dim軸に設定されているExplicitのデフォルトMember
                    Map<ElementDecl, ElementDecl> defaultTmpDimMap = inputInstance.getNormalizedDimDefaultMap();
                    if (defaultTmpDimMap != null) {
                        defaultExplicitMember = defaultTmpDimMap.get(dimEd);
                    }
                }

            }

            // Rebuilds the value rows keyed by ElementDecl, because contexts and concepts are
            // later looked up by declaration and not by QName. This requires every candidate value
            // to be a QName.
            if (aspectValue2RulesMap != null) {
                aspectEdValue2RulesMap = new HashMap<ElementDecl, AspectValue2Rules>();
                for (Map.Entry<Object, AspectValue2Rules> entry: aspectValue2RulesMap.entrySet()) {
                    QName qname = (QName) entry.getKey();
                    AspectValue2Rules value = entry.getValue();
                    ElementDecl ed = targetTaxonomySet.getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
                    if (ed == null) {
                        return false;
                    }
                    aspectEdValue2RulesMap.put(ed, value);
                }

                // The default member's row is looked up once here, so contexts without the
                // dimension need no map lookup.
                if (defaultExplicitMember != null) {
                    defaultExplicitMemberRules = aspectEdValue2RulesMap.get(defaultExplicitMember);
                }
            }

            return true;
        }

        /**
         * Returns the rules that accept this context's value on this table's axis; for the concept
         * table it returns null.
         */
        public BitSet getRuleBitSetForDimension(ContextInfo contextInfo, FormulaEvalContext feContext) throws FormulaLinkEvaluateException {
            BitSet valueRuleSet = null;

            switch (aspectType) {
            case 1: // explicit dimension
                ElementDecl explMember = null;
                //対象の値に対応するRule
                AspectValue2Rules tmpAspectValue2Rules = null;
                // With a null context, or before a successful init, the member stays null and the
                // no-value bit set is used.
                if (contextInfo != null && dimEd != null) {
                    explMember = contextInfo.getExplicitMember(dimEd);
                    //null の場合、デフォルトMemberを使う（対応するRuleは初期化時に取得済み）
                    if (explMember == null) {
                        // A missing member is treated as the default member. When the default is
                        // not a candidate value, its cached rules are null and the map lookup
                        // below also misses, which leads to "other".
                        explMember = defaultExplicitMember;
                        tmpAspectValue2Rules = defaultExplicitMemberRules;
                    }
                }
                // Example: rows m1 and m2 exist and the context has m3, so the map misses and
                // otherAspectValueRules is used.
                if (explMember != null) {

                    if (tmpAspectValue2Rules == null && aspectEdValue2RulesMap != null) {
                        tmpAspectValue2Rules = aspectEdValue2RulesMap.get(explMember);
                    }

                    if (tmpAspectValue2Rules !=null) {
                        valueRuleSet = tmpAspectValue2Rules.getRuleBitSet();
                    }
                    if (valueRuleSet == null) {
                        valueRuleSet = otherAspectValueRules.getRuleBitSet();
                    }
                } else {
                    //Explicitがない=no value
                    valueRuleSet = noValueRules.getRuleBitSet();
                }
                break;

            // For typed dimensions, only the presence of a value on the axis is tested; the value
            // itself is not compared, because typed tables have no value rows.
            case 2: // typed dimension
                boolean exists = false;
                if (contextInfo != null && dimEd != null) {
                    exists = contextInfo.hasTypeDomainValue(dimEd);
                }

                if (exists) {
                    valueRuleSet = otherAspectValueRules.getRuleBitSet();
                }
                else {
                    //typed dimensionの値がない=no value
                    valueRuleSet = noValueRules.getRuleBitSet();
                }
                break;

            // Concept tables give no dimension answer; getRuleBitSetForConcept serves them.
            case 3: // concept
                break;
            }

            return valueRuleSet;
        }


        /**
         * conceptに対するRuleのBitSetを返す. concept以外のテーブルではnull.
         *
         * @param conceptED
         * @throws FormulaLinkEvaluateException
         */
        public BitSet getRuleBitSetForConcept(ElementDecl conceptED) throws FormulaLinkEvaluateException {

            // Null for dimension tables, so that a concept lookup is answered only by a concept
            // table.
            if (aspectType != 3) {
                return null;
            }

            AspectValue2Rules tmpAspectValue2Rules = null;
            if (aspectEdValue2RulesMap != null) {
                tmpAspectValue2Rules = aspectEdValue2RulesMap.get(conceptED);
            }

            BitSet valueRuleSet = null;
            if (tmpAspectValue2Rules !=null) {
                valueRuleSet = tmpAspectValue2Rules.getRuleBitSet();
            }

            // A concept that is not a candidate value, or any concept before init fills the map,
            // falls back to the "other" bit set.
            if (valueRuleSet == null) {
                valueRuleSet = otherAspectValueRules.getRuleBitSet();
            }

            return valueRuleSet;

        }

        /**
         * Logs the axis, the count of unconstrained rules, each value row and the other-value and
         * no-value bit sets. Any exception raised while logging is caught and dropped.
         */
        public void debugInfo(ErrorReporter logger, RulesInfoWithGroupFilter rulesInfo) {
            try {
                if (aspectType == 2) {
                    logger.message("--- typed dimension:"+dimQName+"---");
                } else if (aspectType == 1) {
                    logger.message("--- explicit dimension:"+dimQName+"---");
                } else {
                    logger.message("--- concept ---");
                }
                logger.message("  notCareRuleNum :"+notCareRuleNum);
                // Iterates the QName-keyed rows, so the output shows data even before init
                // resolves the declarations.
                for (Map.Entry<Object, AspectValue2Rules> entry: aspectValue2RulesMap.entrySet()) {
                    QName obj = (QName) entry.getKey();
                    AspectValue2Rules valueRules = entry.getValue();
                    BitSet bitSet = valueRules.getRuleBitSet();

                    logger.message("  mem " + obj +" : "+ getRuleIds(bitSet, rulesInfo));
                }

                BitSet otheSet = otherAspectValueRules.getRuleBitSet();

                String prtStr = "";
                if (otherAspectValueRules.getNotCareRuleNum() == otheSet.size() && (otheSet.size() > 0)) {
                    prtStr = ("All NotCareRules, ");
                }
                logger.message("  other value : " + prtStr + getRuleIds(otheSet, rulesInfo));

                BitSet noValueSet = noValueRules.getRuleBitSet();
                String noValuePrtStr = "";
                if (noValueRules.getNotCareRuleNum() == noValueSet.size() && noValueSet.size() > 0) {
                    noValuePrtStr = ("All NotCareRules, ");
                }
                logger.message("     no value : " + noValuePrtStr + getRuleIds(noValueSet, rulesInfo));

            } catch (Exception e) {

            }
        }

        /**
         * Prints a summary count when every rule bit is set; otherwise it prints each set rule's
         * locator id, or its label when the id is null, each followed by a comma.
         */
        private String getRuleIds(BitSet bitSet, RulesInfoWithGroupFilter rulesInfo) {
            if (bitSet == null) {
                return "";
            }

            VariableSetResourceInformation[] grpRuleArray = rulesInfo.getAllRulesWithGroupFilter();

            // BitSet.equals compares set bits only, so a bit set of the same rules compares equal
            // whatever capacity it was created with.
            if (bitSet.equals(rulesInfo.getBitSetForAllRulesWithGroupFilter())) {
                return "AllRules(Grp):" + grpRuleArray.length;
            }

            StringBuilder result = new StringBuilder();
            for (int conidx = 0, conLength = grpRuleArray.length; conidx < conLength; conidx++) {
                if (bitSet.get(conidx)) {
                    VariableSetResourceInformation grpRule = grpRuleArray[conidx];
                    String ruleId = grpRule.getVariableSet().getDefinitionLocatorId();
                    if (ruleId == null) {
                        ruleId = grpRule.getVariableSet().getDefinitionLocatorLabel();
                    }
                    result.append(ruleId);
                    result.append(",");
                }
            }
            return result.toString();
        }

    }


    /**
     * One row of a table: the BitSet of rule indices that match, together with the sizes of the
     * input sets.
     */
    public class AspectValue2Rules {
        /**
         * This object is returned as is by getRuleBitSet, so callers must clone it before changing
         * it.
         */
        private BitSet ruleBitSet;

        /**
         * These counts are the sizes of the separate input sets, not of their union, so a rule
         * found in two sets is counted twice.
         */
        private int careRuleNum = 0;
        private int notCareRuleNum = 0;
        private int specificNotRuleNum = 0;

        /**
         * Two-set form used for value rows; it passes null for the excluded-value set.
         */
        public AspectValue2Rules(RulesInfoWithGroupFilter rulesInfo, Set<VariableSetResourceInformation> ruleSet, Set<VariableSetResourceInformation> notCareRuleSet) {
            this(rulesInfo, ruleSet, notCareRuleSet, null);
        }

        //指定条件に対し、ない条件を追加する
        public AspectValue2Rules(RulesInfoWithGroupFilter rulesInfo,
                                        Set<VariableSetResourceInformation> ruleSet,
                                        Set<VariableSetResourceInformation> notCareRuleSet,
                                        Set<VariableSetResourceInformation> specificNotRuleSet ) {

            VariableSetResourceInformation[] grpRuleArray = rulesInfo.getAllRulesWithGroupFilter();

            // When both main sets are null the row is empty with zero counts, even if
            // specificNotRuleSet was given.
            if (ruleSet == null && notCareRuleSet == null) {
                ruleBitSet = new BitSet(grpRuleArray.length);
                return;
            }

            if (notCareRuleSet != null) {
                notCareRuleNum = notCareRuleSet.size();
            }
            if (ruleSet != null) {
                careRuleNum = ruleSet.size();
            }

            if (specificNotRuleSet != null) {
                specificNotRuleNum = specificNotRuleSet.size();
            }

            // The row's rules are the union of all given sets; a bit is then set for each rule in
            // shared order that is in the union.
            Set<VariableSetResourceInformation> inputSet = new HashSet<VariableSetResourceInformation>();
            //いろいろなマッチしたSet
            if (ruleSet != null) {
                inputSet.addAll(ruleSet);
            }
            if (notCareRuleSet != null) {
                inputSet.addAll(notCareRuleSet);
            }
            if (specificNotRuleSet != null) {
                inputSet.addAll(specificNotRuleSet);
            }

            //含まれるRuleのビットを立てる
            ruleBitSet = new BitSet(grpRuleArray.length);
            // Rules that are not in rulesInfo can never set a bit, whatever sets are passed in.
            for (int i = 0, len = grpRuleArray.length; i < len; i++) {
                if (inputSet.contains(grpRuleArray[i])) {
                    ruleBitSet.set(i);
                }
            }

        }

        public BitSet getRuleBitSet() {
            return ruleBitSet;
        }

        public int getCareRuleNum() {
            return careRuleNum;
        }

        public int getNotCareRuleNum() {
            return  notCareRuleNum;
        }

        public int getSpecificNotRuleNum() {
            return  specificNotRuleNum;
        }

    }

    /**
     * Holds the ordered rules that have aspect conditions; a rule's index in this array is its bit
     * position in every table of this class.
     */
    public class RulesInfoWithGroupFilter {
        private VariableSetResourceInformation[] allRulesWithGrpFtr;
        /**
         * Maps each rule to its position, so getRuleIndex needs no linear search.
         */
        private Map<VariableSetResourceInformation, Integer> allRulesWithGrpFtrIndexMap = new HashMap<VariableSetResourceInformation, Integer>();
        private BitSet bitSetForAllRulesWithGrpFtr;

        public RulesInfoWithGroupFilter(VariableSetResourceInformation[] allRulesWithGrpFtr) {
            //ルール
            this.allRulesWithGrpFtr = allRulesWithGrpFtr;
            for (int i = 0, len = allRulesWithGrpFtr.length; i < len; i++) {
                allRulesWithGrpFtrIndexMap.put(allRulesWithGrpFtr[i], new Integer(i));
            }

            //全体BitSet（今もっているRuleがすべて選択されていたときのBitSet)
            bitSetForAllRulesWithGrpFtr = new BitSet(allRulesWithGrpFtr.length);
            // All n bits are set; with zero rules set(0, 0) does nothing and the BitSet stays
            // empty.
            bitSetForAllRulesWithGrpFtr.set(0, allRulesWithGrpFtr.length, true);
        }

        public BitSet getBitSetForAllRulesWithGroupFilter() {
            return this.bitSetForAllRulesWithGrpFtr;
        }

        public VariableSetResourceInformation[] getAllRulesWithGroupFilter() {
            return this.allRulesWithGrpFtr;
        }

        /**
         * Aspectフィルタを実行する際にIndexを返す.
         * この指定情報をもっていないときは対象外となる,-1を返す
         *
         * @param rule
         */
        public int getRuleIndex(VariableSetResourceInformation rule) {
            // Rules that were dropped during building, such as ones with no group filter or no
            // conditions, are not in the map and get -1.
            Integer idx = allRulesWithGrpFtrIndexMap.get(rule);
            if (idx != null) {
                return idx.intValue();
            }
            return -1;
        }

        public boolean isCandidateForAspectTableFiltering(VariableSetResourceInformation rule) {
            return (getRuleIndex(rule) >= 0);
        }

    }

}
