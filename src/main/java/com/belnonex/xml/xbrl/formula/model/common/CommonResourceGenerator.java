package com.belnonex.xml.xbrl.formula.model.common;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchConceptFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchEntityIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchLocationFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchUnitFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.FLAspectLocation;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLGenericLink;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * FormulaリンクモデルResource生成用Generator<br>
 * FormulaモデルにおけるResourceの生成を行う<br>
 * このInterfaceは、数が多いFilterについて一括して定義しておく<br>
 * @see GNLGenericLink
 */
public interface CommonResourceGenerator extends GNLGenericLink {

	// common系

	/**
	 * AspectConceptの生成
	 * @return AspectConcept
	 */
	public FLAspectConcept createAspectConcept();

	/**
	 * AspectEntityIdentifierの生成
	 * @return AspectEntityIdentifier
	 */
	public FLAspectEntityIdentifier createAspectEntityIdentifier();

	/**
	 * AspectExplicitDimensionの生成
	 * @return AspectExplicitDimension
	 */
	public FLAspectExplicitDimension createAspectExplicitDimension();

	/**
	 * AspectOccXpathの生成
	 * @return AspectOccXpath
	 */
	public FLAspectOccXpath createAspectOccXpath();

	/**
	 * AspectOccEmptyの生成
	 * @return AspectOccEmpty
	 */
	public FLAspectOccEmpty createAspectOccEmpty();

	/**
	 * AspectOccFragmentsの生成
	 * @return AspectOccFragments
	 */
	public FLAspectOccFragments createAspectOccFragments();

	/**
	 * AspectPeriodの生成
	 * @return AspectPeriod
	 */
	public FLAspectPeriod createAspectPeriod();

	/**
	 * AspectTypedDimensionの生成
	 * @return AspectTypedDimension
	 */
	public FLAspectTypedDimension createAspectTypedDimension();

	/**
	 * AspectUnitの生成
	 * @return AspectUnit
	 */
	public FLAspectUnit createAspectUnit();

	/**
	 * Aspect Locationの生成
	 * @return Aspect Location
	 */
	public FLAspectLocation createAspectLocation();

	// common系 (Filter編)

	/**
	 * AndFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return AndFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLAndFilter createAndFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * AspectCoverFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return AspectCoverFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLAspectCoverFilter createAspectCoverFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptBalanceFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptBalanceFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptBalanceFilter createConceptBalanceFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptCustomAttributeFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptCustomAttributeFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptCustomAttributeFilter createConceptCustomAttributeFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptDataTypeFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptDataTypeFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptDataTypeFilter createConceptDataTypeFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptNameFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptNameFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptNameFilter createConceptNameFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptPeriodTypeFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptPeriodTypeFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptPeriodTypeFilter createConceptPeriodTypeFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptRelationFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptRelationFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptRelationFilter createConceptRelationFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ConceptSubstitutionGroupFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ConceptSubstitutionGroupFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLConceptSubstitutionGroupFilter createConceptSubstitutionGroupFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ExplicitDimensionFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ExplicitDimensionFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLExplicitDimensionFilter createExplicitDimensionFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * GeneralFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return GeneralFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLGeneralFilter createGeneralFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * GeneralMeasuresFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return GeneralMeasuresFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLGeneralMeasuresFilter createGeneralMeasuresFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * IdentifierFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return IdentifierFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLIdentifierFilter createIdentifierFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * matchCompleteScenarioFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return matchCompleteScenarioFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchCompleteScenarioFilter createMatchCompleteScenarioFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * matchCompleteSegmentFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return matchCompleteSegmentFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchCompleteSegmentFilter createMatchCompleteSegmentFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * MatchConceptFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return MatchConceptFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchConceptFilter createMatchConceptFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * MatchDimensionFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return MatchDimensionFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchDimensionFilter createMatchDimensionFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * matchEntityIdentifierFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return matchEntityIdentifierFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchEntityIdentifierFilter createMatchEntityIdentifierFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * MatchLocationFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return MatchLocationFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchLocationFilter createMatchLocationFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * matchNonXDTScenarioFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return matchNonXDTScenarioFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchNonXDTScenarioFilter createMatchNonXDTScenarioFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * matchNonXDTSegmentFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return MatchNonXDTSegmentFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * MatchPeriodFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return MatchPeriodFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchPeriodFilter createMatchPeriodFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * MatchUnitFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return MatchUnitFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLMatchUnitFilter createMatchUnitFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * OrFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return OrFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLOrFilter createOrFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * PeriodEndFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return PeriodEndFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLPeriodEndFilter createPeriodEndFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * PeriodForeverFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return PeriodForeverFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLPeriodForeverFilter createPeriodForeverFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * PeriodInstantDurationFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return PeriodInstantDurationFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * PeriodInstantFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return PeriodInstantFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLPeriodInstantFilter createPeriodInstantFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * PeriodStartFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return PeriodStartFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLPeriodStartFilter createPeriodStartFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * RegexpIdentifierFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return RegexpIdentifierFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLRegexpIdentifierFilter createRegexpIdentifierFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * RegexpSchemeFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return RegexpSchemeFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLRegexpSchemeFilter createRegexpSchemeFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * RelativeFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return RelativeFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLRelativeFilter createRelativeFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ScenarioFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ScenarioFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLScenarioFilter createScenarioFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * SegmentFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return SegmentFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLSegmentFilter createSegmentFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * SingleMeasureFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return SingleMeasureFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLSingleMeasureFilter createSingleMeasureFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * SpecificIdentifierFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return SpecificIdentifierFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLSpecificIdentifierFilter createSpecificIdentifierFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * SpecificSchemeFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return SpecificSchemeFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLSpecificSchemeFilter createSpecificSchemeFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * TupleAncestorFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return TupleAncestorFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLTupleAncestorFilter createTupleAncestorFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * TupleLocationFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return TupleLocationFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLTupleLocationFilter createTupleLocationFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * TupleParentFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return TupleParentFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLTupleParentFilter createTupleParentFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * TupleSiblingFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return TupleSiblingFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLTupleSiblingFilter createTupleSiblingFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * TypedDimensionFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return TypedDimensionFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLTypedDimensionFilter createTypedDimensionFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * valueNilFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return valueNilFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLValueNilFilter createValueNilFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	/**
	 * ValuePrecisionFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @return ValuePrecisionFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合
	 */
	public FLValuePrecisionFilter createValuePrecisionFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl) throws GNLDataModelException;

	// 新描画モデル

	/**
	 * QNameTypeの生成
	 * @param namespaceUri 名前空間
	 * @param localName ローカル名
	 * @return 新描画モデルQName
	 */
	public FLQNameType createQNameType(String namespaceUri, String localName);

	/**
	 * ExplicitDimensionRuleMemberの生成
	 * @return ExplicitDimensionRuleMember
	 */
	public FLExplicitDimensionRuleMember createExplicitDimensionRuleMember();

	/**
	 * ExplicitDimensionRuleOmitの生成
	 * @return ExplicitDimensionRuleOmit
	 */
	public FLExplicitDimensionRuleOmit createExplicitDimensionRuleOmit();

	/**
	 * TypedDimensionRuleOmitの生成
	 * @return TypedDimensionRuleOmit
	 */
	public FLTypedDimensionRuleOmit createTypedDimensionRuleOmit();

	/**
	 * TypedDimensionRuleValueの生成
	 * @return TypedDimensionRuleValue
	 */
	public FLTypedDimensionRuleValue createTypedDimensionRuleValue();

	/**
	 * TypedDimensionRuleXpathの生成
	 * @return TypedDimensionRuleXpath
	 */
	public FLTypedDimensionRuleXpath createTypedDimensionRuleXpath();

	/**
	 * QNameModelの生成
	 * @return QNameModel
	 */
	public FLQNameModel createQNameModel();

	/**
	 * PeriodRuleDurationの生成
	 * @param start 「期間開始」時点
	 * @param end 「期間終了」時点
	 * @return PeriodRuleDuration
	 */
	public FLPeriodRuleDuration createPeriodRuleDuration(String start,String end);

	/**
	 * PeriodRuleForeverの生成
	 * @return PeriodRuleForever
	 */
	public FLPeriodRuleForever createPeriodRuleForever();

	/**
	 * PeriodRuleInstantの生成
	 * @param instant 「時点」
	 * @return PeriodRuleInstant
	 */
	public FLPeriodRuleInstant createPeriodRuleInstant(String instant);

	/**
	 * ResourceをLinkbaseに追加します。
	 * @param linkbase Linkbase
	 * @param linkdecl LinkDecl
	 * @param resource Resource
	 * @throws GNLDataModelException 下記のケースでスローされる。<br>
	 *  1)linkbase/linkdecl/resourceのいずれかがnullの場合<br>
	 *  2)与えられたlinkdeclがlinkbaseにないまたは既存のgeneric resourceにも追加されていない
	 */
	public void addResource(GNLLinkbase linkbase, GNLLinkDecl linkdecl,
			GNLResource resource) throws GNLDataModelException;

	/**
	 * Generic Resourceの追加方法
	 * @param resource ResourceのInterface
	 * @throws GNLDataModelException resourceがnullの場合
	 */
	public void addResource(GNLResource resource)
			throws GNLDataModelException;

	/**
	 * GenericLabelの生成
	 * @param linkbase Linkbase
	 * @param linkdecl リンクDecl
	 * @return 生成されたLabel
	 * @throws GNLDataModelException Linkbase/LinkDeclがnullの場合/Linkbaseに該当のLiinkDeclがない場合
	 */
	public GNLLabel createGenericLabel(GNLLinkbase linkbase, GNLLinkDecl linkdecl) throws GNLDataModelException ;

	/**
	 * GenericReferenceの生成
	 * @param linkbase Linkbase
	 * @param linkdecl リンクDecl
	 * @return 生成されたReference
	 * @throws GNLDataModelException Linkbase/LinkDeclがnullの場合/Linkbaseに該当のLiinkDeclがない場合
	 */
	public GNLReference createGenericReference(GNLLinkbase linkbase, GNLLinkDecl linkdecl) throws GNLDataModelException ;

	/**
	 * GenericMessageの生成
	 * @param linkbase Linkbase
	 * @param linkdecl リンクDecl
	 * @return 生成されたMessage
	 * @throws GNLDataModelException Linkbase/LinkDeclがnullの場合/Linkbaseに該当のLiinkDeclがない場合
	 */
	public GNLMessage createGenericMessage(GNLLinkbase linkbase, GNLLinkDecl linkdecl) throws GNLDataModelException ;


	/**
	 * GenericLabelの生成
	 * @param linkbase Linkbase
	 * @param linkdecl リンクDecl
	 * @param isMustHaveSameLinkDecl Resource追加先のLinkbaseに、確実に同じLinkDeclの情報が必要になる場合
	 * @return 生成されたLabel
	 * @throws GNLDataModelException Linkbase/LinkDeclがnullの場合/Linkbaseに該当のLiinkDeclがない場合(isMustHaveSameLinkDeclがtrueの場合)
	 */
	public GNLLabel createGenericLabel(GNLLinkbase linkbase, GNLLinkDecl linkdecl,boolean isMustHaveSameLinkDecl) throws GNLDataModelException ;

	/**
	 * ConceptNameFilterの生成<br>
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @param isMustHaveSameLinkDecl 同一のLinkDeclがLinkbaseに必ず必要な場合
	 * @return ConceptNameFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合/Linkbaseに該当のLiinkDeclがない場合(isMustHaveSameLinkDeclがtrueの場合)
	 */
	public FLConceptNameFilter createConceptNameFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl,boolean isMustHaveSameLinkDecl) throws GNLDataModelException;

	/**
	 * ExplicitDimensionFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @param isMustHaveSameLinkDecl 同一のLinkDeclがLinkbaseに必ず必要な場合
	 * @return ExplicitDimensionFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合/Linkbaseに該当のLiinkDeclがない場合(isMustHaveSameLinkDeclがtrueの場合)
	 */
	public FLExplicitDimensionFilter createExplicitDimensionFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl,boolean isMustHaveSameLinkDecl) throws GNLDataModelException;

	/**
	 * TypedDimensionFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @param isMustHaveSameLinkDecl 同一のLinkDeclがLinkbaseに必ず必要な場合
	 * @return TypedDimensionFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合/Linkbaseに該当のLiinkDeclがない場合(isMustHaveSameLinkDeclがtrueの場合)
	 */
	public FLTypedDimensionFilter createTypedDimensionFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl,boolean isMustHaveSameLinkDecl) throws GNLDataModelException;

	/**
	 * AndFilterの生成
	 * @param linkbase リンクベース
	 * @param linkdecl リンク元
	 * @param isMustHaveSameLinkDecl 同一のLinkDeclがLinkbaseに必ず必要な場合
	 * @return AndFilter
	 * @throws GNLDataModelException Linkbase/LinkDeclがnull,もしくはLinkbaseがPoolingされていない場合/Linkbaseに該当のLiinkDeclがない場合(isMustHaveSameLinkDeclがtrueの場合)
	 */
	public FLAndFilter createAndFilter(GNLLinkbase linkbase,GNLLinkDecl linkdecl,boolean isMustHaveSameLinkDecl) throws GNLDataModelException;
}
