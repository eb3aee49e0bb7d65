package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.impl.FLAspectCoverFilterImpl;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.impl.FLAndFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptBalanceFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptCustomAttributeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptDataTypeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptNameFilterImpl;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptPeriodTypeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.impl.FLConceptRelationFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.CommonResourceGenerator;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.impl.FLAspectConceptImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLAspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.impl.FLAspectEntityIdentifierImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.FLAspectLocation;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.impl.FLAspectLocationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccEmptyImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccFragmentsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.impl.FLAspectOccXpathImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLAspectPeriodImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLAspectUnitImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptSubstitutionGroupFilterImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLExplicitDimensionFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchCompleteSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchEntityIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchLocationFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchCompleteScenarioFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchCompleteSegmentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchEntityIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchLocationFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchNonXDTScenarioFilterImpl;
import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.impl.FLGeneralMeasuresFilterImpl;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.bool.impl.FLOrFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLRegexpIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchNonXDTSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchUnitFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchNonXDTSegmentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchPeriodFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchUnitFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodEndFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantDurationFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodStartFilter;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodEndFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodForeverFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodInstantDurationFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodInstantFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodStartFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLRegexpSchemeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLSpecificIdentifierFilterImpl;
import com.belnonex.xml.xbrl.filter.model.entity.impl.FLSpecificSchemeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.relative.impl.FLRelativeFilterImpl;
import com.belnonex.xml.xbrl.filter.model.ss.FLScenarioFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.filter.model.ss.impl.FLScenarioFilterImpl;
import com.belnonex.xml.xbrl.filter.model.ss.impl.FLSegmentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleAncestorFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleLocationFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleParentFilterImpl;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.unit.impl.FLSingleMeasureFilterImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLTypedDimensionFilterImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchConceptFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchConceptFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleSiblingFilterImpl;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.filter.model.value.impl.FLValueNilFilterImpl;
import com.belnonex.xml.xbrl.filter.model.value.impl.FLValuePrecisionFilterImpl;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryInfo;
import com.belnonex.xml.xbrl.formula.model.factory.IsolatedFactoryInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadErrorHandler;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelLoadException;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.HashSet;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLArcroleInfoImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLAxisInfoImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLLinkroleInfoImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberModelImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberQNameExpressionImpl;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchDimensionFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.filter.model.period.impl.FLPeriodFlexibleFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleOmit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLExplicitDimensionRuleMemberImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLExplicitDimensionRuleOmitImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLTypedDimensionRuleOmitImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLTypedDimensionRuleValueImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.impl.FLTypedDimensionRuleXpathImpl;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.message.model.impl.GNLMessageImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLReference;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLabelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLReferenceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberQNameTypeImpl;
import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLMemberVariableTypeImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLDecimals;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLPrecision;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl.FLDecimalsImpl;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.impl.FLPrecisionImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLPeriodRuleDurationImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLPeriodRuleForeverImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.impl.FLPeriodRuleInstantImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLUnitRuleDivideImpl;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.impl.FLUnitRuleMultiplyImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLPartImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryManager;
import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.util.CopyDestinationResolver;
import com.belnonex.xml.xbrl.gnl.model.util.DefaultCopyDestinationResolverImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import java.util.HashMap;
import java.util.Map;


/**
 * Abstract factory for formula model objects. The filter factories create a resource inside a
 * given linkbase and link declaration. The aspect factories build standalone objects and never
 * touch the taxonomy.
 */
public abstract class CommonResourceGeneratorImpl extends GNLGenericLinkImpl
  implements CommonResourceGenerator
{

    //////////////////////////////////////////////////////////////////////
    // Instance/Class Variables
    //////////////////////////////////////////////////////////////////////

    protected DocumentBuilder docBuilder;

    /**
     * Shared by every failure path that has no message arguments. A zero-length array has no slots
     * to change, so one instance can be handed to every exception.
     */
    private final static Object[] EMPTY_OBJECT_ARRAY = {};


    //////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    public CommonResourceGeneratorImpl(TaxonomySet set, GNLDataModelContext context)  throws GNLDataModelException
    {
        super(set, context);

        // One builder serves all create calls on this generator, and each call takes a new
        // Document from it. A DocumentBuilder is not thread-safe, so concurrent calls on the same
        // generator need outside locking.
        docBuilder = XMLUtils.createDocumentBuilder();
    }


    //////////////////////////////////////////////////////////////////////
    // Interface Methods
    //////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////
    // フィルタ・リソース関連メソッド群
    ////////////////////////////////////////////////////////////


    /**
     * 暗黙的フィルタとして使用する bf:andFilter リソースを生成し、その GNLLinkObject
     * インタフェースを返す。bf:andFilter の定義スキーマなどは import 宣言を自動的に
     * やってくれる。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された bf:andFilter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLAndFilter createAndFilter(GNLLinkbase linkbase, GNLLinkDecl decl) throws GNLDataModelException
    {
        // This check sits outside the try so that a null argument reaches the caller as a plain
        // NullPointerException, as documented. Inside the try, the generic handler would catch it
        // and turn it into a GNLDataModelException with code 16387.
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            // Both arguments must be the GNL implementation classes. Any other implementation
            // fails this cast with a ClassCastException, which the generic handler rewraps under
            // code 16387 rather than letting it surface as a cast error.
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々bf:andFilterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/boolean";
            // The namespace is used twice, once for the anchor and once for the schema import. The
            // prefix, local name and namespace must therefore change together, and together they
            // must match the interface cast at the return.
            final String nsprefix = "bf";
            final String localname = "andFilter";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            // Each call builds its default element in a new Document, so elements from separate
            // calls never share an owner document.
            Element basicelem = FLAndFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            // The steps run in a fixed order: anchor, link object, isolated link model, then
            // schema import. If a later step throws, the earlier ones stay done, because nothing
            // in this method undoes them before the exception is rethrown.
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            // The filter handed back is this object itself. The isolated link model built next
            // receives the same anchor, not this object.
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            // bf:andFilter と言う resource part として返す
            GNLLinkObject output = resourceObject;
            // The cast assumes createGNLLinkObject produced the and-filter model for this
            // namespace and local name. A mismatch throws a ClassCastException, which is reported
            // as code 16387.
            return (FLAndFilter)output;
        }
        catch(GNLDataModelException e)
        {
            // The code and arguments are kept, only a formatted message is added, and the caught
            // exception is chained as the cause. Java requires this handler to come before
            // catch(Exception); if the two were merged, these specific codes would collapse into
            // 16387.
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            // Every failure that is not already a GNLDataModelException ends up under this single
            // code with no message arguments. That includes the casts in this method and unchecked
            // exceptions from the helpers, so only getCause() tells them apart.
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }


    /**
     * 暗黙的フィルタとして使用する形で
     * aspect cover filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された aspect cover filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLAspectCoverFilter createAspectCoverFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2010/filter/aspect-cover";
            // The aspect cover filter has its own namespace, so the schema import below receives a
            // namespace different from every other factory here.
            final String nsprefix = "acf";
            final String localname = "aspectCover";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLAspectCoverFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            // Same order as the and-filter factory, with one extra step: clearAll runs after the
            // schema import. A failure before that point means clearAll never runs.
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLAspectCoverFilterImpl aspectcover =(FLAspectCoverFilterImpl)resourceObject;
            // clearAll runs after registration and schema import. It acts on the same object that
            // is returned, because the casts only change the reference type and copy nothing. The
            // and-filter factory has no such step.
            aspectcover.clearAll();
            
            // acf:aspectCover と言う resource part として返す
            GNLLinkObject output = resourceObject;
            // A model object that does not implement this interface fails the cast and is reported
            // as code 16387.
            return (FLAspectCoverFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept balance filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept balance filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptBalanceFilter createConceptBalanceFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            // The concept balance, custom attribute, data type, name and period type factories
            // share this namespace and prefix. They differ only in local name, default element and
            // implementation class.
            final String nsprefix = "cf";
            final String localname = "conceptBalance";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptBalanceFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            // The anchor is registered under the balance filter's local name; the implementation
            // cast below must match that name.
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptBalanceFilterImpl conceptbalance =(FLConceptBalanceFilterImpl)resourceObject;
            // Runs on the returned object only after the namespace schema has been imported.
            conceptbalance.clearAll();
            
            // cf:conceptBalance と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptBalanceFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept custom attribute filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept custom attribute filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptCustomAttributeFilter createConceptCustomAttributeFilter(
      GNLLinkbase linkbase, GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // Only the local name and the implementation class separate this factory from the
            // other concept filters.
            final String localname = "conceptCustomAttribute";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptCustomAttributeFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptCustomAttributeFilterImpl concptcustomattr =(FLConceptCustomAttributeFilterImpl)resourceObject;
            // Same reset as in the other concept filters, applied after registration and import.
            concptcustomattr.clearAll();
            
            // cf:conceptCustomAttribute と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptCustomAttributeFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept data type filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept data type filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptDataTypeFilter createConceptDataTypeFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // The local name selects the data type filter; the cast below must name the matching
            // implementation.
            final String localname = "conceptDataType";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptDataTypeFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptDataTypeFilterImpl conceptdatatypel =(FLConceptDataTypeFilterImpl)resourceObject;
            // Skipped if any earlier step throws; the exception then carries code 16387 or the
            // original code.
            conceptdatatypel.clearAll();
            
            // cf:conceptDataType と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptDataTypeFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept name filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept name filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptNameFilter createConceptNameFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // The local name selects the name filter; the default element comes from
            // FLConceptNameFilterImpl, so the two must stay paired.
            final String localname = "conceptName";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptNameFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptNameFilterImpl conceptnamefilter =(FLConceptNameFilterImpl)resourceObject;
            // The reset happens after the object is registered, so the isolated link model already
            // refers to this anchor when it runs.
            conceptnamefilter.clearAll();
            
            // cf:conceptName と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptNameFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept period type filter リソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept period type filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptPeriodTypeFilter createConceptPeriodTypeFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2008/filter/concept";
            final String nsprefix = "cf";
            // The local name selects the period type filter; the namespace is shared with the
            // other concept filters.
            final String localname = "conceptPeriodType";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptPeriodTypeFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptPeriodTypeFilterImpl conceptperiodtype =(FLConceptPeriodTypeFilterImpl)resourceObject;
            // Same ordering rule as the other filters: register, import the schema, then reset.
            conceptperiodtype.clearAll();
            
            // cf:conceptPeriodType と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptPeriodTypeFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }

    
    /**
     * 暗黙的フィルタとして使用する形で
     * concept relation filterリソースを生成し、その GNLLinkObject インタフェース
     * を返す。
     *
     * @param linkbase 挿入 link patrs の親の XML document が属する linkbase
     * @param decl link part の link declaration
     *
     * @return 生成された concept relation filter
     *
     * @throws GNLDataModelException 例外発生時。{@link Exception#getCause()} で連鎖情報取得も可能。
     * @throws NullPointerException 引数に <code>null</code> が入っていた場合。
     */
    public FLConceptRelationFilter createConceptRelationFilter(GNLLinkbase linkbase,
      GNLLinkDecl decl) throws GNLDataModelException
    {
        if(linkbase == null || decl == null)
          throw new NullPointerException();

        Linkbase xwlinkbase = null;
        XLinkDecl xwlinkdecl = null;
        
        try {
            xwlinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            xwlinkdecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();

            // ここで生成した後、後々filterを表す GNLDataModel へアダプトし、返すための変数群
            final String nspace = "http://xbrl.org/2010/filter/concept-relation";
            final String nsprefix = "cf";
            // This filter has a namespace of its own, separate from the other concept filters, and
            // that namespace is passed to the schema import.
            final String localname = "conceptRelation";
            
            // FIXME: createDocument が不必要に作り放しに
            final Document document = docBuilder.newDocument();
            Element basicelem = FLConceptRelationFilterImpl.getDefaultResourceElement(xwlinkbase, document);
            
            ResourceAnchor resourceAnchor = createResourceAnchor(xwandTaxonomySet, xwlinkbase, xwlinkdecl, nspace, nsprefix, localname, basicelem);
            GNLLinkObject resourceObject = createGNLLinkObject(resourceAnchor);
            
            // 同じリソースアンカーオブジェクトを持ったインスタンス化済み情報を生成し、
            // その挿入情報からGNLIsolatedLinkModelを生成
            createGNLIsolatedLinkModel(xwlinkdecl, createIsolatedLinkInformation(xwlinkdecl, resourceAnchor));

            // 必要なら名前空間 schema を import
            Utility.importStandardSchemaWhenNeeded(xwlinkbase, nspace);
            
            FLConceptRelationFilterImpl conceptrelationfilter =(FLConceptRelationFilterImpl)resourceObject;
            // Reset after registration and import, like the other filter factories except the
            // and-filter one.
            conceptrelationfilter.clearAll();
            
            // cf:conceptRelation と言う resource part として返す
            GNLLinkObject output = resourceObject;
            return (FLConceptRelationFilter)output;
        }
        catch(GNLDataModelException e)
        {
            int code = e.code;
            Object[] arguments = e.arguments;
            String front_msg = FLErrorMessageFormat.format(code, arguments);

            // 情報を変えたので上塗りで
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
        catch(Exception e) // 起きないはずの I/O例外など
        {
            int code = 16387;
            Object[] arguments = EMPTY_OBJECT_ARRAY;
            String front_msg = FLErrorMessageFormat.format(code, arguments);
            throw new GNLDataModelException(code, arguments, front_msg, e);
        }
    }


    ////////////////////////////////////////////////////////////
    // アスペクト関連メソッド群
    ////////////////////////////////////////////////////////////

    /**
     * Creates a new aspect concept.
     *
     * @return the newly generated aspect
     */
    public FLAspectConcept createAspectConcept()
    {
        // Each aspect factory takes no linkbase, adds nothing to the taxonomy and declares no
        // checked exception. Every call returns a new instance that the factory keeps no reference
        // to.
        return new FLAspectConceptImpl();
    }


    /**
     * Creates a new entity identifier aspect.
     *
     * @return the newly generated aspect
     */
    public FLAspectEntityIdentifier createAspectEntityIdentifier()
    {
        return new FLAspectEntityIdentifierImpl();
    }


    /**
     * Creates a new explicit dimension aspect.
     *
     * @return the newly generated aspect
     */
    public FLAspectExplicitDimension createAspectExplicitDimension()
    {
        return new FLAspectExplicitDimensionImpl();
    }


    /**
     * Creates a new aspect occ/empty.
     *
     * @return the newly generated aspect
     */
    public FLAspectOccEmpty createAspectOccEmpty()
    {
        // An empty occ aspect is its own type here, separate from the fragments and XPath
        // variants.
        return new FLAspectOccEmptyImpl();
    }


    /**
     * Creates a new aspect occ/fragments.
     *
     * @return the newly generated aspect
     */
    public FLAspectOccFragments createAspectOccFragments()
    {
        return new FLAspectOccFragmentsImpl();
    }


    /**
     * Creates a new aspect occ/xpath.
     *
     * @return the newly generated aspect
     */
    public FLAspectOccXpath createAspectOccXpath()
    {
        return new FLAspectOccXpathImpl();
    }


    /**
     * Creates a new aspect period.
     *
     * @return the newly generated aspect
     */
    public FLAspectPeriod createAspectPeriod()
    {
        return new FLAspectPeriodImpl();
    }


    /**
     * Creates a new typed dimension aspect.
     *
     * @return the newly generated aspect
     */
    public FLAspectTypedDimension createAspectTypedDimension()
    {
        // Typed and explicit dimension aspects come from separate factories and implementation
        // classes.
        return new FLAspectTypedDimensionImpl();
    }


    /**
     * Creates a new aspect unit.
     *
     * @return the newly generated aspect
     */
    public FLAspectUnit createAspectUnit()
    {
        return new FLAspectUnitImpl();
    }

    
    /**
     * Creates a new aspect location.
     *
     * @return the newly generated aspect
     */
    public FLAspectLocation createAspectLocation()
    {
        return new FLAspectLocationImpl();
    }
	/** Creates a new <code>FLConceptSubstitutionGroupFilter</code> object. */
	public FLConceptSubstitutionGroupFilter
		createConceptSubstitutionGroupFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		// The null check sits outside the try, so a null argument escapes as a plain
		// NullPointerException. The same exception raised inside the try would be rewrapped as a
		// GNLDataModelException with code 16387.
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			// Both arguments must be the GNLLinkbaseImpl and GNLLinkDeclImpl implementations. Any
			// other implementation fails this cast and is reported as code 16387, not as a
			// ClassCastException.
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The concept filter is the only one here with the "cf" prefix and the concept link
			// role.
			String linkRole = "http://xbrl.org/2008/filter/concept";
			String resourcePrefix = "cf";
			String resourceName = "conceptSubstitutionGroup";
			// The default element is created in a new document on every call. Two filters made by
			// one generator therefore never share an owner document.
			Element resourceElement =
				FLConceptSubstitutionGroupFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			// For this anchor the link object must be an FLConceptSubstitutionGroupFilterImpl.
			// Otherwise the clearAll cast and the return cast both throw, and the caller sees code
			// 16387. The link role, prefix, resource name and the Impl class used for the element
			// and the casts form one set and must change together.
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			// The isolated link model is built from the same declaration and anchor as the link
			// object. Both then refer to the one resource created above.
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			// The link role is used twice: once for the anchor and once to decide whether a
			// standard schema has to be imported into the linkbase. Changing it affects both.
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLConceptSubstitutionGroupFilterImpl)linkObject).clearAll();
			return (FLConceptSubstitutionGroupFilter)linkObject;
		}catch(GNLDataModelException e){
			// This handler has to stay ahead of catch(Exception). Model errors then keep their own
			// code and arguments, get a message formatted by FLErrorMessageFormat, and carry the
			// original exception as the cause, instead of collapsing into code 16387.
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			// Every other failure comes out under the single code 16387 with an empty argument
			// array. That includes a ClassCastException from the casts to the Impl types and any
			// runtime error while building the element or anchor, so the caller cannot tell these
			// causes apart by code, only by the cause.
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLExplicitDimensionFilter</code> object. */
	public FLExplicitDimensionFilter
		createExplicitDimensionFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			// The steps, casts and error mapping are the same as in
			// createConceptSubstitutionGroupFilter. Only the role, prefix, name and Impl class
			// differ, and they must stay consistent with each other.
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The dimension filter is the only one here with the "df" prefix and the dimension
			// link role.
			String linkRole = "http://xbrl.org/2008/filter/dimension";
			String resourcePrefix = "df";
			String resourceName = "explicitDimension";
			Element resourceElement =
				FLExplicitDimensionFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			// xwandTaxonomySet is not declared here and comes from the superclass. It must already
			// be set before any create method runs.
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLExplicitDimensionFilterImpl)linkObject).clearAll();
			return (FLExplicitDimensionFilter)linkObject;
		}catch(GNLDataModelException e){
			// The code and arguments pass through unchanged; only the message is rebuilt.
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			// Any failure other than a model error, including wrong argument implementations, ends
			// up under this one code.
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLGeneralFilter</code> object. */
	public FLGeneralFilter
		createGeneralFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The general filter has its own link role and the prefix "gf". No other method here
			// uses either.
			String linkRole = "http://xbrl.org/2008/filter/general";
			String resourcePrefix = "gf";
			String resourceName = "general";
			Element resourceElement =
				FLGeneralFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLGeneralFilterImpl)linkObject).clearAll();
			return (FLGeneralFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLGeneralMeasuresFilter</code> object. */
	public FLGeneralMeasuresFilter
		createGeneralMeasuresFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The unit filter is the only one here with the "uf" prefix and the unit link role.
			String linkRole = "http://xbrl.org/2008/filter/unit";
			String resourcePrefix = "uf";
			String resourceName = "generalMeasures";
			Element resourceElement =
				FLGeneralMeasuresFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLGeneralMeasuresFilterImpl)linkObject).clearAll();
			return (FLGeneralMeasuresFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLIdentifierFilter</code> object. */
	public FLIdentifierFilter
		createIdentifierFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// The entity filter is the only one here with the "ef" prefix and the entity link
			// role.
			String linkRole = "http://xbrl.org/2008/filter/entity";
			String resourcePrefix = "ef";
			String resourceName = "identifier";
			Element resourceElement =
				FLIdentifierFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLIdentifierFilterImpl)linkObject).clearAll();
			return (FLIdentifierFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchCompleteScenarioFilter</code> object. */
	public FLMatchCompleteScenarioFilter
		createMatchCompleteScenarioFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			// All four match filters use this link role and the prefix "mf". Only the resource
			// name, here "matchScenario", separates this kind from the segment, entity identifier,
			// location and non-XDT scenario filters.
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			String resourceName = "matchScenario";
			Element resourceElement =
				FLMatchCompleteScenarioFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchCompleteScenarioFilterImpl)linkObject).clearAll();
			return (FLMatchCompleteScenarioFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchCompleteSegmentFilter</code> object. */
	public FLMatchCompleteSegmentFilter
		createMatchCompleteSegmentFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the segment match filter from the other "mf" filters that
			// share the match link role.
			String resourceName = "matchSegment";
			Element resourceElement =
				FLMatchCompleteSegmentFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchCompleteSegmentFilterImpl)linkObject).clearAll();
			return (FLMatchCompleteSegmentFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchEntityIdentifierFilter</code> object. */
	public FLMatchEntityIdentifierFilter
		createMatchEntityIdentifierFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the entity identifier match filter from the other "mf"
			// filters that share the match link role.
			String resourceName = "matchEntityIdentifier";
			Element resourceElement =
				FLMatchEntityIdentifierFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchEntityIdentifierFilterImpl)linkObject).clearAll();
			return (FLMatchEntityIdentifierFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchLocationFilter</code> object. */
	public FLMatchLocationFilter
		createMatchLocationFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the location match filter from the other "mf" filters that
			// share the match link role.
			String resourceName = "matchLocation";
			Element resourceElement =
				FLMatchLocationFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchLocationFilterImpl)linkObject).clearAll();
			return (FLMatchLocationFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/** Creates a new <code>FLMatchNonXDTScenarioFilter</code> object. */
	public FLMatchNonXDTScenarioFilter
		createMatchNonXDTScenarioFilter(
			GNLLinkbase linkbase,
			GNLLinkDecl linkDecl
		)
		throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null){
			throw new NullPointerException();
		}

		try{
			Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xwandXLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();
			String linkRole = "http://xbrl.org/2008/filter/match";
			String resourcePrefix = "mf";
			// Only this name separates the non-XDT scenario match filter from the other "mf"
			// filters that share the match link role.
			String resourceName = "matchNonXDTScenario";
			Element resourceElement =
				FLMatchNonXDTScenarioFilterImpl.getDefaultResourceElement(
					xwandLinkbase,
					docBuilder.newDocument()
			);
			ResourceAnchor resourceAnchor =
				createResourceAnchor(
					xwandTaxonomySet,
					xwandLinkbase,
					xwandXLinkDecl,
					linkRole,
					resourcePrefix,
					resourceName,
					resourceElement
			);
			GNLLinkObject linkObject =
				createGNLLinkObject(resourceAnchor);
			createGNLIsolatedLinkModel(xwandXLinkDecl,
				createIsolatedLinkInformation(xwandXLinkDecl, resourceAnchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, linkRole);
			((FLMatchNonXDTScenarioFilterImpl)linkObject).clearAll();
			return (FLMatchNonXDTScenarioFilter)linkObject;
		}catch(GNLDataModelException e){
			int code = e.code;
			Object[] args = e.arguments;
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}catch(Exception e){
			int code = 16387;
			Object[] args = new Object[0];
			String message = FLErrorMessageFormat.format(code, args);
			throw new GNLDataModelException(code, args, message, e);
		}
	}

	/**
	 * Generates a new mf:matchNonXDTSegment object.
	 * @param gnlLinkbase The linkbase model object to which the mf:matchNonXDTSegment object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new mf:matchNonXDTSegment object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a mf:matchNonXDTSegment object.
	 */
	public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		// The null check sits outside the try, so a null argument escapes as a bare
		// NullPointerException. It is not wrapped into GNLDataModelException like every other
		// failure.
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			// Both arguments must be the GNL implementation classes. Any other implementation
			// fails these casts with ClassCastException, which the generic handler below turns
			// into code 16387.
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// The namespace, prefix and local name together name the element the anchor is created
			// for. The same namespace drives the schema import, so these values must change
			// together. All mf: match filters in this class share this namespace.
			final String namespace = "http://xbrl.org/2008/filter/match";
			final String prefix = "mf";
			final String localName = "matchNonXDTSegment";
			// The element is built in a fresh document of its own, not in a document taken from
			// the linkbase.
			final Element resourceElement = FLMatchNonXDTSegmentFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			// Anchors the element in the given extended link, using the taxonomy set held by this
			// generator.
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			// The returned object is built from the anchor, so its concrete class follows from the
			// element created above.
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			// This must run after createResourceAnchor, because the isolated link information is
			// derived from the anchor.
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			// This runs on every creation, and the decision whether the linkbase needs the import
			// is left to Utility. The namespace passed here must be the one the element was
			// created in.
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLMatchNonXDTSegmentFilterImpl)gnlLinkObj).clearAll();
			// The clearAll cast above and this cast both rely on createGNLLinkObject having built
			// the class that matches the element's name. A mismatch raises ClassCastException and
			// is reported as code 16387. clearAll runs last, after anchoring and the schema
			// import, so the caller receives the object with its contents reset.
			return (FLMatchNonXDTSegmentFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			// A GNLDataModelException from any step is rethrown with its own code and arguments.
			// Its message is re-formatted through FLErrorMessageFormat, and the original exception
			// is kept as the cause.
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			// Every other failure, including failed casts and DOM errors, collapses to this one
			// fixed code with an empty argument array. The original exception survives only as the
			// cause.
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new mf:matchPeriod object.
	 * @param gnlLinkbase The linkbase model object to which the mf:matchPeriod object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new mf:matchPeriod object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a mf:matchPeriod object.
	 */
	public FLMatchPeriodFilter createMatchPeriodFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		// A null argument is rejected before the try here as well, so it is never mapped to an
		// error code.
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This uses the same mf: namespace as the other match filters; only the local name
			// differs.
			final String namespace = "http://xbrl.org/2008/filter/match";
			final String prefix = "mf";
			final String localName = "matchPeriod";
			final Element resourceElement = FLMatchPeriodFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLMatchPeriodFilterImpl)gnlLinkObj).clearAll();
			// This follows the same pattern as the other match filters: clearAll runs on the new
			// object before it is returned.
			return (FLMatchPeriodFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			// This is the same fixed code and empty argument array used by every generator in this
			// class.
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new mf:matchUnit object.
	 * @param gnlLinkbase The linkbase model object to which the mf:matchUnit object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new mf:matchUnit object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a mf:matchUnit object.
	 */
	public FLMatchUnitFilter createMatchUnitFilter
		(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// The namespace is shared with matchNonXDTSegment and matchPeriod, so the schema
			// import below covers all three.
			final String namespace = "http://xbrl.org/2008/filter/match";
			final String prefix = "mf";
			final String localName = "matchUnit";
			final Element resourceElement = FLMatchUnitFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLMatchUnitFilterImpl)gnlLinkObj).clearAll();
			// The cast relies on createGNLLinkObject producing the matchUnit implementation for
			// this element.
			return (FLMatchUnitFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new bf:orFilter object.
	 * @param gnlLinkbase The linkbase model object to which the bf:orFilter object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new bf:orFilter object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a bf:orFilter object.
	 */
	public FLOrFilter createOrFilter(final GNLLinkbase gnlLinkbase,	final GNLLinkDecl gnlExtLink) 
	throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This is the only generator in the class that uses the boolean-filter namespace, with
			// the prefix bf.
			final String namespace = "http://xbrl.org/2008/filter/boolean";
			final String prefix = "bf";
			final String localName = "orFilter";
			final Element resourceElement = FLOrFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			// No clearAll call is made here, so the object is returned exactly as created from the
			// default resource element.
			return (FLOrFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:periodEnd object.
	 * @param gnlLinkbase The linkbase model object to which the pf:periodEnd object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:periodEnd object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:periodEnd object.
	 */
	public FLPeriodEndFilter createPeriodEndFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// All period filters share this namespace with the prefix pf; four more generators
			// below use it.
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			final String localName = "periodEnd";
			final Element resourceElement = FLPeriodEndFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLPeriodEndFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new periodEnd object before it is returned.
			return (FLPeriodEndFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:forever object.
	 * @param gnlLinkbase The linkbase model object to which the pf:forever object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:forever object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:forever object.
	 */
	public FLPeriodForeverFilter createPeriodForeverFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This is the same period namespace as periodEnd; only the local name differs.
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			final String localName = "forever";
			final Element resourceElement = FLPeriodForeverFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			// No clearAll call is made here, so the forever object is returned as created.
			return (FLPeriodForeverFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:instantDuration object.
	 * @param gnlLinkbase The linkbase model object to which the pf:instantDuration object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:instantDuration object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:instantDuration object.
	 */
	public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			// The local name must match the element built by FLPeriodInstantDurationFilterImpl, or
			// the cast on return fails.
			final String localName = "instantDuration";
			final Element resourceElement = FLPeriodInstantDurationFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLPeriodInstantDurationFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new instantDuration object before it is returned.
			return (FLPeriodInstantDurationFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:periodInstant object.
	 * @param gnlLinkbase The linkbase model object to which the pf:periodInstant object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:periodInstant object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:periodInstant object.
	 */
	public FLPeriodInstantFilter createPeriodInstantFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			// The local name must match the element built by FLPeriodInstantFilterImpl, or the
			// cast on return fails.
			final String localName = "periodInstant";
			final Element resourceElement = FLPeriodInstantFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			// No clearAll call is made here, so the periodInstant object is returned as created.
			return (FLPeriodInstantFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new pf:periodStart object.
	 * @param gnlLinkbase The linkbase model object to which the pf:periodStart object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new pf:periodStart object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a pf:periodStart object.
	 */
	public FLPeriodStartFilter createPeriodStartFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			final String namespace = "http://xbrl.org/2008/filter/period";
			final String prefix = "pf";
			final String localName = "periodStart";
			final Element resourceElement = FLPeriodStartFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLPeriodStartFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new periodStart object before it is returned.
			return (FLPeriodStartFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

	/**
	 * Generates a new ef:regexpIdentifier object.
	 * @param gnlLinkbase The linkbase model object to which the ef:regexpIdentifier object 
	 * is generated.
	 * @param gnlExtLink The extended link model object which generated object is stored to.
	 * @return Returns a new ef:regexpIdentifier object.
	 * @throws GNLDataModelException Thrown if the linkbase model or the extended link model is invalid 
	 * for generating a ef:regexpIdentifier object.
	 */
	public FLRegexpIdentifierFilter createRegexpIdentifierFilter
	(final GNLLinkbase gnlLinkbase, final GNLLinkDecl gnlExtLink) throws GNLDataModelException {
		if(gnlLinkbase == null || gnlExtLink == null){
			throw new NullPointerException();
		}
		try{
			final Linkbase xwandLinkbase = ((GNLLinkbaseImpl)gnlLinkbase).getXWandLinkbase();
			final XLinkDecl xwandExtLink = ((GNLLinkDeclImpl)gnlExtLink).getXWandXLinkDecl();
			// This is the only generator in the class that uses the entity-filter namespace, with
			// the prefix ef.
			final String namespace = "http://xbrl.org/2008/filter/entity";
			final String prefix = "ef";
			final String localName = "regexpIdentifier";
			final Element resourceElement = FLRegexpIdentifierFilterImpl.getDefaultResourceElement
				(xwandLinkbase, docBuilder.newDocument());
			final ResourceAnchor anchor = createResourceAnchor
				(xwandTaxonomySet, xwandLinkbase, xwandExtLink, namespace, prefix, localName, resourceElement);
			final GNLLinkObject gnlLinkObj = createGNLLinkObject(anchor);
			createGNLIsolatedLinkModel(xwandExtLink, createIsolatedLinkInformation(xwandExtLink, anchor));
			Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
			((FLRegexpIdentifierFilterImpl)gnlLinkObj).clearAll();
			// clearAll runs on the new regexpIdentifier object before it is returned. As
			// elsewhere, a class mismatch in either cast is reported as code 16387.
			return (FLRegexpIdentifierFilter)gnlLinkObj;
		}catch(GNLDataModelException e){
			final int code = e.code;
			final Object[] arguments = e.arguments;
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}catch(Exception e){
			final int code = 16387;
			final Object[] arguments = new Object[0];
			final String message = FLErrorMessageFormat.format(code, arguments);
			throw new GNLDataModelException(code, arguments, message, e);
		}
	}

    /**
     * Creates a regexp-scheme filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created regexp-scheme filter.
     * @throws GNLDataModelException regexp-scheme filter can't be created.
     */
    public FLRegexpSchemeFilter createRegexpSchemeFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        // This check sits outside the try block, so a null argument reaches the caller as a bare
        // NullPointerException and is not wrapped in a GNLDataModelException. Every create method
        // below keeps the same split.
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            // The arguments must be the GNLLinkbaseImpl and GNLLinkDeclImpl implementations. Any
            // other implementation fails the cast inside the try and ends in the generic 16387
            // error, not in a NullPointerException.
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The entity filters regexpScheme, specificIdentifier and specificScheme all use this
            // namespace and the "ef" prefix, and they differ only in their local name.
            String namespace = "http://xbrl.org/2008/filter/entity";
            String prefix = "ef";
            String localName = "regexpScheme";
            // Each call gets a fresh, empty Document from the builder held by this instance. The
            // default element is created in that document and handed to createResourceAnchor.
            Document document = docBuilder.newDocument();
            Element element = FLRegexpSchemeFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            // xwandTaxonomySet is an inherited field, so the anchor is bound to whatever taxonomy
            // set it holds at the time of the call.
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            // The isolated link model is built from the same declaration and anchor that produced
            // linkObject, so both describe the same resource.
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            // This import uses the same namespace string that was given to createResourceAnchor.
            // Change the namespace, prefix and local name above together, or the anchor and the
            // imported schema will disagree.
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLRegexpSchemeFilterImpl)linkObject).clearAll();
            // The casts to the concrete and interface filter types rely on createGNLLinkObject
            // building the matching filter object for this anchor; a mismatch is also reported as
            // 16387. clearAll runs only after the link model is registered and the schema import
            // is done, so the caller always receives the object in its cleared state.
            return (FLRegexpSchemeFilter)linkObject;
        } catch(GNLDataModelException ex) {
            // A model error is rethrown with its own code and arguments, and only its message is
            // rebuilt through FLErrorMessageFormat. This catch has to stay ahead of the catch of
            // Exception, or the original code would be replaced by 16387.
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            // Any other failure is reported under the one fixed code 16387 with an empty argument
            // array, and the original exception is kept as the cause. This includes a
            // ClassCastException from the casts above.
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a relative filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created relative filter.
     * @throws GNLDataModelException relative filter can't be created.
     */
    public FLRelativeFilter createRelativeFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        // Apart from the namespace, prefix, local name and filter classes, this body follows
        // createRegexpSchemeFilter step for step. A change to the order of steps or to the error
        // handling in one method usually belongs in all of them.
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The relative filter is the only one here in this namespace, with the "rf" prefix.
            String namespace = "http://xbrl.org/2008/filter/relative";
            String prefix = "rf";
            String localName = "relativeFilter";
            Document document = docBuilder.newDocument();
            Element element = FLRelativeFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLRelativeFilterImpl)linkObject).clearAll();
            return (FLRelativeFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a scenario filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created scenario filter.
     * @throws GNLDataModelException scenario filter can't be created.
     */
    public FLScenarioFilter createScenarioFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Scenario and segment filters share this namespace and the "sf" prefix. Only the
            // local name, "scenario" here and "segment" in createSegmentFilter, tells them apart.
            String namespace = "http://xbrl.org/2008/filter/segment-scenario";
            String prefix = "sf";
            String localName = "scenario";
            Document document = docBuilder.newDocument();
            Element element = FLScenarioFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLScenarioFilterImpl)linkObject).clearAll();
            return (FLScenarioFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a segment filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created segment filter.
     * @throws GNLDataModelException segment filter can't be created.
     */
    public FLSegmentFilter createSegmentFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Same namespace and prefix as the scenario filter, so the local name "segment" is the
            // only thing that distinguishes the two resources.
            String namespace = "http://xbrl.org/2008/filter/segment-scenario";
            String prefix = "sf";
            String localName = "segment";
            Document document = docBuilder.newDocument();
            Element element = FLSegmentFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSegmentFilterImpl)linkObject).clearAll();
            return (FLSegmentFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a single measure filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created single measure filter.
     * @throws GNLDataModelException single measure filter can't be created.
     */
    public FLSingleMeasureFilter createSingleMeasureFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The single measure filter is the only unit filter here, with the "uf" prefix.
            String namespace = "http://xbrl.org/2008/filter/unit";
            String prefix = "uf";
            String localName = "singleMeasure";
            Document document = docBuilder.newDocument();
            Element element = FLSingleMeasureFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSingleMeasureFilterImpl)linkObject).clearAll();
            return (FLSingleMeasureFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a specific identifier filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created specific identifier filter.
     * @throws GNLDataModelException specific identifier filter can't be created.
     */
    public FLSpecificIdentifierFilter createSpecificIdentifierFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Shares the entity namespace and "ef" prefix with the regexp and specific scheme
            // filters, so the local name must stay distinct.
            String namespace = "http://xbrl.org/2008/filter/entity";
            String prefix = "ef";
            String localName = "specificIdentifier";
            Document document = docBuilder.newDocument();
            Element element = FLSpecificIdentifierFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSpecificIdentifierFilterImpl)linkObject).clearAll();
            return (FLSpecificIdentifierFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a specific scheme filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created specific scheme filter.
     * @throws GNLDataModelException specific scheme filter can't be created.
     */
    public FLSpecificSchemeFilter createSpecificSchemeFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Shares the entity namespace and "ef" prefix with the regexp scheme and specific
            // identifier filters, so the local name must stay distinct.
            String namespace = "http://xbrl.org/2008/filter/entity";
            String prefix = "ef";
            String localName = "specificScheme";
            Document document = docBuilder.newDocument();
            Element element = FLSpecificSchemeFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLSpecificSchemeFilterImpl)linkObject).clearAll();
            return (FLSpecificSchemeFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a tuple ancestor filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created tuple ancestor filter.
     * @throws GNLDataModelException tuple ancestor filter can't be created.
     */
    public FLTupleAncestorFilter createTupleAncestorFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // The tuple filters ancestorFilter, locationFilter and parentFilter share this
            // namespace and the "tf" prefix and differ only in their local name.
            String namespace = "http://xbrl.org/2008/filter/tuple";
            String prefix = "tf";
            String localName = "ancestorFilter";
            Document document = docBuilder.newDocument();
            Element element = FLTupleAncestorFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLTupleAncestorFilterImpl)linkObject).clearAll();
            return (FLTupleAncestorFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a tuple location filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created tuple location filter.
     * @throws GNLDataModelException tuple location filter can't be created.
     */
    public FLTupleLocationFilter createTupleLocationFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Same tuple namespace and "tf" prefix as the ancestor and parent filters, so only
            // "locationFilter" distinguishes this resource.
            String namespace = "http://xbrl.org/2008/filter/tuple";
            String prefix = "tf";
            String localName = "locationFilter";
            Document document = docBuilder.newDocument();
            Element element = FLTupleLocationFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLTupleLocationFilterImpl)linkObject).clearAll();
            return (FLTupleLocationFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a tuple parent filter.
     *
     * @param linkbase The linkbase to which the new resource is added.
     * @param decl The link declaration that declares the resource.
     * @return The created tuple parent filter.
     * @throws GNLDataModelException tuple parent filter can't be created.
     */
    public FLTupleParentFilter createTupleParentFilter(
            GNLLinkbase linkbase, GNLLinkDecl decl
    ) throws GNLDataModelException {
        if((linkbase == null) || (decl == null)) {
            throw new NullPointerException();
        }
        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandDecl = ((GNLLinkDeclImpl)decl).getXWandXLinkDecl();
            // Same tuple namespace and "tf" prefix as the ancestor and location filters, so only
            // "parentFilter" distinguishes this resource.
            String namespace = "http://xbrl.org/2008/filter/tuple";
            String prefix = "tf";
            String localName = "parentFilter";
            Document document = docBuilder.newDocument();
            Element element = FLTupleParentFilterImpl.getDefaultResourceElement(
                    xwandLinkbase, document);
            ResourceAnchor anchor = createResourceAnchor(
                    xwandTaxonomySet, xwandLinkbase, xwandDecl, namespace, prefix, localName, element);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            createGNLIsolatedLinkModel(xwandDecl, createIsolatedLinkInformation(xwandDecl, anchor));
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            ((FLTupleParentFilterImpl)linkObject).clearAll();
            return (FLTupleParentFilter)linkObject;
        } catch(GNLDataModelException ex) {
            int errorCode = ex.code;
            Object[] objects = ex.arguments;
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(errorCode, objects, message, ex);
        } catch(Exception ex) {
            int errorCode = 16387;
            Object[] objects = new Object[0];
            String message = FLErrorMessageFormat.format(errorCode, objects);
            throw new GNLDataModelException(
                    errorCode, objects, message, ex);
        }
    }

    /**
     * Creates a {@code FLTupleSiblingFilter} object.
     * @param linkbase specifies a linkbase to which the filter is inserted
     * @param linkDecl XLinkDecl for the filter
     * @exception GNLDataModelException if an error occurred.
     * @exception NullPointerException when linkbase or linkDecl is null
     * @return the created {@code GNLLinkObject} that represents the filter
     */
    public FLTupleSiblingFilter createTupleSiblingFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        // This check is outside the try, so the NullPointerException reaches the caller as it is.
        // Inside the try, the catch-all would turn it into a GNLDataModelException.
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            // These casts require the implementation classes. Any other implementation fails with
            // ClassCastException, which the catch-all reports as code 16387.
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/tuple";
            String p = "tf";
            String e = "siblingFilter";
            // Each call builds its default content in a fresh document, so content from earlier
            // calls is not shared.
            Element content = FLTupleSiblingFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            // The link object is registered under the anchor first. Then the isolated link
            // information is found or created on the declaration.
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            // The result is not used, but the call must stay: it registers the isolated link model
            // for the new entry.
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            // The filter namespace schema is imported only when the linkbase needs it. After that
            // the new filter object is cleared before it is returned.
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLTupleSiblingFilterImpl)linkObject).clearAll();

            return (FLTupleSiblingFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            // A model exception is thrown again with the same code and arguments, a message
            // formatted from them, and the original as cause.
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            // Any other failure is reported under the fixed code 16387 with no arguments. The
            // original is kept as the cause.
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    /**
     * <p>Creates a {@code FLTypedDimensionFilter} object.</p>
     * @param linkbase specifies a linkbase to which the filter is inserted
     * @param linkDecl XLinkDecl for the filter
     * @exception GNLDataModelException if an error occurred.
     * @exception NullPointerException when linkbase or linkDecl is null
     * @return the created {@code GNLLinkObject} that represents the filter
     */
    public FLTypedDimensionFilter createTypedDimensionFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        // Same steps and error mapping as createTupleSiblingFilter, for the typed dimension filter
        // namespace.
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/dimension";
            String p = "df";
            String e = "typedDimension";
            Element content = FLTypedDimensionFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLTypedDimensionFilterImpl)linkObject).clearAll();

            return (FLTypedDimensionFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    /**
     * Creates a FLValueNilFilter in the value filter namespace, following the same steps and error
     * mapping as createTupleSiblingFilter.
     */
    public FLValueNilFilter createValueNilFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/value";
            String p = "vf";
            String e = "nil";
            Element content = FLValueNilFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            // This method returns the object straight after the schema import step.
            return (FLValueNilFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    /**
     * Creates a FLValuePrecisionFilter in the value filter namespace, following the same steps and
     * error mapping as createTupleSiblingFilter.
     */
    public FLValuePrecisionFilter createValuePrecisionFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/value";
            String p = "vf";
            String e = "precision";
            Element content = FLValuePrecisionFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLValuePrecisionFilterImpl)linkObject).clearAll();

            return (FLValuePrecisionFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }

    public ResourceAnchor createResourceAnchor(TaxonomySet set,
                                               Linkbase xwandLink,
                                               XLinkDecl xwandLinkDecl,
                                               String nn, String np, String ne,
                                               Element content)
    {

        // The prefix is added only when the namespace has no prefix in the linkbase yet. An
        // existing mapping wins, even if its prefix differs from np.
        String mappedPrefix = xwandLink.getNamespacePrefix(nn);
        if (mappedPrefix == null)
        {
            Utility.putNewPrefix(xwandLink,np,nn);
        }

        UserLocator defLocator = ((UserXLinkDecl)xwandLinkDecl).createUserLocator(nn,ne);
        String anchorLabel = Utility.createId(xwandLink,ne);
        String locLabel = Utility.createLabel(xwandLinkDecl,ne);
        
        UserResource resource = set.createUserResource(nn,ne);
        ResourceAnchor resAnchor = xwandLink.createResourceAnchor(defLocator);
        // Only the children of content become the resource's child nodes. The attributes of
        // content are copied to the locator below instead.
        resource.setChildNodes(XMLUtils.getChildrenAsDocumentFragment(content),false);

        UserAttrList attrs = defLocator.getUserAttrs();
        // The list is cleared first so the locator ends up holding exactly the attributes of
        // content.
        attrs.clear();
        {
            NamedNodeMap nm = content.getAttributes();
            int len = nm.getLength();
            for (int idx = 0; idx < len; idx++) {
                Attr a = (Attr)nm.item(idx);
                // An attribute rejected with IllegalArgumentException is left out, and the
                // remaining attributes are still copied.
                try {
                attrs.setAttribute(a.getNamespaceURI(),
                                   a.getLocalName(),
                                   a.getValue());
                } catch (IllegalArgumentException ex) {}
            }
        }
        resAnchor.setResource(resource);
        // The id is made unique from the linkbase and the label from the declaration, both based
        // on the element name. The title is set to the same text as the label.
        defLocator.setId(anchorLabel);
        defLocator.setLabel(locLabel);
        defLocator.setTitle(locLabel);

        return resAnchor;
    }

    public GNLLinkObject createGNLLinkObject(ResourceAnchor anchor)
        throws GNLDataModelException
    {
        XWDLinkObject linkObject = new XWDLinkObject(anchor);
        // The factory is chosen from the wrapped anchor. The created object is registered under
        // that anchor before it is returned.
        GNLLinkObjectFactory f = getGNLLinkObjectFactory(linkObject);
        GNLLinkObject gnlObj = f.create(linkObject, this);
        putGNLLinkObject(anchor,gnlObj);
        return gnlObj;
    }

    public GNLIsolatedLinkModel createGNLIsolatedLinkModel(XLinkDecl xwandLinkDecl,IsolatedLinkInformation ili)
    {
        // The model is built from the isolated information alone and registered under it.
        // xwandLinkDecl does not affect the result.
        GNLIsolatedLinkModel model = createGNLIsolatedLinkModel(ili);
        putGNLIsolatedLinkModel(ili,model);
        return model;
    }

    public IsolatedLinkInformation createIsolatedLinkInformation(XLinkDecl xwandLinkDecl,ResourceAnchor resAnchor)
    {
        // An entry is reused only when its locator is the same instance (==) as the anchor's
        // definition locator. Only when none matches is a new entry created and added, so repeated
        // calls do not add duplicates to the declaration.
        UserLocator loc  = (UserLocator)resAnchor.getDefinitionLocator();
        IsolatedLinkInformationList iliArray = xwandLinkDecl.getIsolatedLinkInformationList();
        int len = iliArray.size();
        for (int i = 0; i < len; i++) {
            IsolatedLinkInformation ii = iliArray.get(i);
            if (ii.getLocator() == loc) {
                return ii;
            }
        }
        IsolatedLinkInformation ili  = xwandLinkDecl.createIsolatedLinkInformation(loc,resAnchor);
        xwandLinkDecl.addIsolatedLinkInformation(ili);
        return ili;
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void recordMappingFromIsolatedLinkInformation(IsolatedLinkInformation info,
                                                            HashSet xwdList)
        throws GNLDataModelException
    {
        Anchor anchor = info.getAnchor();

        // An anchor in xwdList already got its link object while relation link models were being
        // recorded, so this isolated entry is skipped. Removing the anchor means the skip happens
        // only once: a second isolated entry for the same anchor is processed normally.
        if (xwdList.remove(anchor)) {
            return;
        }
        // A resource anchor can be reached through several locators. Only the entry whose locator
        // is the anchor's own definition locator is mapped, so the other entries add no second
        // object or model.
        if (anchor instanceof ResourceAnchor) {
            if ( ((ResourceAnchor)anchor).getDefinitionLocator() != info.getLocator() ) {
                return;
            }
        }

        XWDLinkObject gnlObj = new XWDLinkObject(anchor);
        IsolatedFactoryInfo fi = getFactoryManager().getIsolatedFactoryInfo(gnlObj);
        GNLLinkObjectFactory f = fi.getFactoryGNLLinkObject();
        // An existing link object for the anchor is kept. The isolated link model is still created
        // and registered on every call that gets this far.
        if (!containsGNLLinkObject(anchor)) {
            putGNLLinkObject(anchor,f.create(gnlObj, this));
        }

        GNLIsolatedLinkModel model = createGNLIsolatedLinkModel(info);
        putGNLIsolatedLinkModel(info,model);
    }

    @Override
    protected void recordMappingFromRelationLinkModel(RelationLinkModel addl,
                                                      HashSet xwdList)
        throws GNLDataModelException
    {
        LinkInformation li = addl.getLinkInformation();
        Arc arc = li.getArc();
        // Only arcs of type 0 are mapped. Any other arc type produces no objects and no link model
        // here.
        if ( arc.getArcType() != 0 ) {
            return;
        }
        UserArc uArc = (UserArc)arc;
        RelationLink parent = addl.getParentRelationLink();
        XWDLinkObject xwdParent = new XWDLinkObject(parent);
        RelationLink child = addl.getChildRelationLink();
        XWDLinkObject xwdChild = new XWDLinkObject(child);

        FactoryInfo fi = getFactoryManager().getFactoryInfo(uArc,xwdParent,xwdChild,li);
        int errorArc = fi.getFactoryErrorArc();
        // Arc, parent and child errors are each reported on their own, so one relation can report
        // up to three codes. If reporting does not throw, the same codes go to the link model
        // factory below, so the model is still created and carries them.
        if (errorArc != 0) {
            reportFactoryError(errorArc,uArc,xwdParent,xwdChild,li);
        }
        int errorParent = fi.getFactoryErrorParent();
        if (errorParent != 0) {
            reportFactoryError(errorParent,uArc,xwdParent,xwdChild,li);
        }
        int errorChild = fi.getFactoryErrorChild();
        if (errorChild != 0) {
            reportFactoryError(errorChild,uArc,xwdParent,xwdChild,li);
        }

        // A parent or child shared by several relations gets its object only on the first one.
        // Later relations reuse it.
        if (!containsGNLLinkObject(parent)) {
            GNLLinkObjectFactory f = fi.getFactoryGNLLinkObjectParent();
            putGNLLinkObject(parent,f.create(xwdParent, this));
            // Recording the anchor here makes recordMappingFromIsolatedLinkInformation skip the
            // matching isolated entry once. The contains check keeps the set from holding the
            // anchor twice.
            if (isParentResAnchorPointedByLocator(addl)) {
                Anchor anchor = parent.getAnchor();
                if (!xwdList.contains(anchor)) { xwdList.add(anchor); }
            }
        }
        if (!containsGNLLinkObject(child)) {
            GNLLinkObjectFactory f = fi.getFactoryGNLLinkObjectChild();
            putGNLLinkObject(child,f.create(xwdChild, this));
            if (isChildResAnchorPointedByLocator(addl)) {
                Anchor anchor = child.getAnchor();
                if (!xwdList.contains(anchor)) { xwdList.add(anchor); }
            }
        }
        putGNLLinkModel(addl,fi.getFactoryGNLLinkModelFactory().create(addl, this, errorParent, errorChild, errorArc));
    }
    
    /**
     * Reports load error.
     * @param code Error code for this error.
     * @param arguments arguments to be passed to the patterns in the message
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadError(int code, Object[] arguments) throws GNLDataModelException 
    {
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        // With no handler the error is dropped and the method returns normally.
        if (handler != null) {
            GNLDataModelLoadException e = new GNLDataModelLoadException(code, arguments);
            try {
                handler.error(e);
            } catch (GNLDataModelException ex) {
                // A GNLDataModelException from the handler is thrown again unchanged. Any other
                // throwable, including errors, is wrapped.
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        } 
    }
    
    /**
     * Reports load error.
     * @param code Error code for this error.
     * @param subCode Error subCode for this error. this value is used as additional information for the main {@code code} 
     * @param arguments text parameters to be passed to the patterns in the message
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadError(int code, int subCode, Object[] arguments) throws GNLDataModelException 
    {
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            GNLDataModelLoadException e = new GNLDataModelLoadException(code, subCode, arguments);
            try {
                handler.error(e);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
    }
    
    /**
     * Reports fatal load error and unconditionally throws the resulting
     * {@link GNLDataModelLoadException}.
     * @param code Error code for this error.
     * @param arguments arguments to be passed to the patterns in the message
     * @throws GNLDataModelException always
     */
    @Override
    public void reportLoadFatalError(int code, Object[] arguments)
        throws GNLDataModelException
    {
        // The exception is built before the handler is asked, so the handler sees the same
        // instance that is thrown below.
        GNLDataModelLoadException e = new GNLDataModelLoadException(code, arguments);
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            try {
                handler.fatalError(e);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
        // This is thrown even when there is no handler or the handler returns normally, so a fatal
        // error always ends the load.
        throw e;
    }
    
    /**
     * Reports informational message
     * @param message the message passed to the handler
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadMessage(String message)
        throws GNLDataModelException
    {
        // Messages are passed on only when a handler is set. Otherwise they are dropped.
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            try {
                handler.message(message);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
    }
    
    /**
     * Reports load warning.
     * @param code Error code for this error.
     * @param arguments arguments to be passed to the patterns in the message
     * @throws GNLDataModelException if the handler throws an exception
     */
    @Override
    public void reportLoadWarning(int code, Object[] arguments) throws GNLDataModelException
    {
        // With no handler the warning is dropped. A handler that throws turns the warning into a
        // failure.
        GNLDataModelLoadErrorHandler handler = getLoadErrorHandler();
        if (handler != null) {
            GNLDataModelLoadException e = new GNLDataModelLoadException(code, arguments);
            try {
                handler.warning(e);
            } catch (GNLDataModelException ex) {
                throw ex;
            } catch (Throwable t) {
                throw wrapThrowable(t);
            }
        }
    }
    
    /**
     * Creates a {@code FLMatchConceptFilter} object.
     * @param linkbase specifies a linkbase to which the filter is inserted
     * @param linkDecl XLinkDecl for the filter
     * @exception GNLDataModelException if an error occurred.
     * @exception NullPointerException when linkbase or linkDecl is null
     * @return the created {@code GNLLinkObject} that represents the filter
     */
    public FLMatchConceptFilter createMatchConceptFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
        throws GNLDataModelException
    {
        // Same steps and error mapping as createTupleSiblingFilter, for the match filter
        // namespace.
        if (linkbase == null || linkDecl == null) { throw new NullPointerException(); }

        try {
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            String n = "http://xbrl.org/2008/filter/match";
            String p = "mf";
            String e = "matchConcept";
            Element content = FLMatchConceptFilterImpl.getDefaultResourceElement(xwandLinkbase,docBuilder.newDocument());
            ResourceAnchor anchor = createResourceAnchor(xwandTaxonomySet,
                                                         xwandLinkbase,
                                                         xwandLinkDecl,
                                                         n, p, e,
                                                         content);
            GNLLinkObject linkObject = createGNLLinkObject(anchor);
            IsolatedLinkInformation ili = 
                createIsolatedLinkInformation(xwandLinkDecl,anchor);
            @SuppressWarnings("unused")
            GNLIsolatedLinkModel model = 
                createGNLIsolatedLinkModel(xwandLinkDecl,ili);
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,n);
            ((FLMatchConceptFilterImpl)linkObject).clearAll();
            return (FLMatchConceptFilter)linkObject;
        }
        catch (GNLDataModelException ex)
        {
            int code = ex.code;
            Object[] patterns = ex.arguments;
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
        catch (Exception ex)
        {
            int code = 16387;
            Object[] patterns = new Object[0];
            String message = FLErrorMessageFormat.format(code, patterns);
            throw new GNLDataModelException(code, patterns, message, ex);
        }
    }


    /**
     * Creates a Period Flexible filter resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The Period Flexible filter.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public FLPeriodFlexibleFilter createPeriodFlexibleFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // This check runs outside the try block, so a null argument surfaces as a plain
        // NullPointerException. A failed cast below (linkbase not a GNLLinkbaseImpl, linkDecl not
        // a GNLLinkDeclImpl) happens inside the try. It is reported as a GNLDataModelException
        // with the generic creation code.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        // The order matters. The element needs the linkbase, the anchor wraps the element, and the
        // link object and isolated information are both built from the anchor. The namespace
        // schema is imported only after the model is registered. If any step throws, the steps
        // already done are not undone here.
        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            // xwandTaxonomySet, used below, is an inherited field and is not set by this method;
            // it must already be set.
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "pf";
            String namespace       = "http://xbrl.org/2008/filter/period";
            // Local name
            String localName       = "period";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            // Each call gets a fresh DOM document from the shared builder, so every resource
            // element has its own owner document.
            Document doc = docBuilder2.newDocument();
            Element resElem =
                    FLPeriodFlexibleFilterImpl.getDefaultResourceElement(xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the pf namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Clear all content of the new filter
            ((FLPeriodFlexibleFilterImpl)linkObj).clearAll();

            // Return the resource
            return (FLPeriodFlexibleFilter)linkObj;
        } catch (GNLDataModelException ex0) {
            // The exception is rethrown with the same code and arguments, plus a message formatted
            // for them. The original is kept as the cause.
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }


    /**
     * Creates a Match Dimension filter resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The Match Dimension filter.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public FLMatchDimensionFilter createMatchDimensionFilter(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // Same argument rule as the period filter: a null argument is thrown unwrapped, and a bad
        // cast is wrapped with the creation error code.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "mf";
            String namespace       = "http://xbrl.org/2008/filter/match";
            // Local name
            String localName       = "matchDimension";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            Element resElem =
                    FLMatchDimensionFilterImpl.getDefaultResourceElement(xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the mf namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Clear all content of the new filter
            ((FLMatchDimensionFilterImpl)linkObj).clearAll();

            // Return the resource
            return (FLMatchDimensionFilter)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }


    /**
     * Creates a generic message resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The generic message.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public GNLMessage createGenericMessage(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // Same argument rule as the other creators. Unlike the filters, the message is not cleared
        // after creation.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "msg";
            String namespace       = "http://xbrl.org/2010/message";
            // Local name
            String localName       = "message";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            // Message resources import two standard schemas below: the message namespace and its
            // validation namespace. Each import happens only when needed.
            Element resElem = GNLMessageImpl.getDefaultResourceElement(
                                                 xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the msg namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);
            /* Validation Information */
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase,
                                                   "http://xbrl.org/2010/message/validation");
            // Return the resource
            return (GNLMessage)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }


    /**
     * Creates a generic label resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The generic label.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public GNLLabel createGenericLabel(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        // Same argument rule as the other creators. The label is returned without clearing, with
        // its language already set on the resource.
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "label";
            String namespace       = "http://xbrl.org/2008/label";
            // Local name
            String localName       = "label";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            // The language is set on the anchor's resource before the link object is built from
            // that anchor.
            Element resElem = GNLLabelImpl.getDefaultResourceElement(
                                                 xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            /* Set Generic Label Language to 'en' */
            xwandResAnchor.getResource().setLanguage("en");

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the label namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Return the resource
            return (GNLLabel)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }

    /**
     * Creates a generic reference resource in a given linkbase and link declaration.
     *
     * @param linkbase The linkbase.
     * @param linkDecl The link declaration.
     * @return The generic reference.
     * @throws NullPointerException If some parameter is null.
     * @throws GNLDataModelException If something unexpected happens during creating an object.
     */
    public GNLReference createGenericReference(GNLLinkbase linkbase, GNLLinkDecl linkDecl)
                                                       throws GNLDataModelException {
        if (linkbase == null || linkDecl == null) {
            throw new NullPointerException();
        }

        try {
            // Pre-process
            Linkbase xwandLinkbase = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();
            XLinkDecl xwandLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

            // Target namespace
            String namespacePrefix = "ref";
            String namespace       = "http://xbrl.org/2008/reference";
            // Local name
            String localName       = "reference";

            // Generate a resource element
            DocumentBuilder docBuilder2 = docBuilder;
            Document doc = docBuilder2.newDocument();
            Element resElem = GNLReferenceImpl.getDefaultResourceElement(
                                                 xwandLinkbase, doc);

            // Generate a resource anchor associated with the element
            ResourceAnchor xwandResAnchor = createResourceAnchor(xwandTaxonomySet,
                    xwandLinkbase, xwandLinkDecl, namespace, namespacePrefix, localName,
                    resElem);

            // Generate the resource
            GNLLinkObject linkObj = createGNLLinkObject(xwandResAnchor);

            // Generate the resource's isolated link information
            IsolatedLinkInformation xwandIsolatedLinkInfo =
                    createIsolatedLinkInformation(xwandLinkDecl, xwandResAnchor);

            // Create a GNL isolated link model which has the isolated link information as the image
            createGNLIsolatedLinkModel(xwandLinkDecl, xwandIsolatedLinkInfo);

            // Import the reference namespace schema into the linkbase when needed
            Utility.importStandardSchemaWhenNeeded(xwandLinkbase, namespace);

            // Return the resource
            return (GNLReference)linkObj;
        } catch (GNLDataModelException ex0) {
            int code = ex0.code;
            Object[] args = ex0.arguments;
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex0);
        } catch (Exception ex) {
            // Any other failure is reported with the resource creation error code
            int code = 16387;
            Object[] args = new Object[0];
            String errMsg = FLErrorMessageFormat.format(code, args);
            throw new GNLDataModelException(code, args, errMsg, ex);
        }
    }

    /**
     * Wraps any throwable under code 16385 with no arguments and no preformatted message, keeping
     * the throwable as the cause.
     */
    private GNLDataModelException wrapThrowable(Throwable th) {
        return new GNLDataModelException(
                        16385, EMPTY_OBJECT_ARRAY, th);
    }

    /**
     * Returns null either when there is no data model context or when the context has no handler.
     * Callers must accept null.
     */
    private GNLDataModelLoadErrorHandler getLoadErrorHandler() {
        GNLDataModelLoadErrorHandler handler = null;

        if (dmContext != null) {
            handler = dmContext.getLoadErrorHandler();
        }

        return handler;
    }

    /**
     * True only when the child anchor is a ResourceAnchor whose definition locator is a different
     * object from the link's destination locator. Any other anchor kind yields false. Both
     * comparisons are by reference.
     */
    protected boolean isChildResAnchorPointedByLocator(RelationLinkModel linkModel) {
        LinkInformation linkInfo = linkModel.getLinkInformation();
        RelationLink relationLink = linkModel.getChildRelationLink();

        Anchor anchor = relationLink.getAnchor();
        if (anchor instanceof ResourceAnchor) {
            return (((ResourceAnchor)anchor).getDefinitionLocator() !=
                      linkInfo.getDestLocator());
        } else {
            return false;
        }
    }

    /**
     * The load error arguments are, in order: the arc, the source anchor, the destination anchor
     * and the link information. srcObj and dstObj must be non-null.
     */
    protected void reportFactoryError(int errorCode, UserArc xwandArc,
                                    XWDLinkObject srcObj, XWDLinkObject dstObj,
                                    LinkInformation linkInfo)
                                    throws GNLDataModelException {
        reportLoadError(errorCode, new Object[] {
                                       xwandArc,
                                       srcObj.getXWandAnchor(),
                                       dstObj.getXWandAnchor(),
                                       linkInfo
                                   });
    }

    /**
     * Mirror of the child check on the parent side. True only for a ResourceAnchor whose
     * definition locator is not the same object as the link's source locator.
     */
    protected boolean isParentResAnchorPointedByLocator(RelationLinkModel linkModel) {
        LinkInformation linkInfo = linkModel.getLinkInformation();
        RelationLink relationLink = linkModel.getParentRelationLink();

        Anchor anchor = relationLink.getAnchor();
        if (anchor instanceof ResourceAnchor) {
            return (((ResourceAnchor)anchor).getDefinitionLocator() !=
                      linkInfo.getSrcLocator());
        } else {
            return false;
        }
    }

    /**
     * Returns the taxonomy set's relation link for the resource, creating one as a root link when
     * none exists. If the resource's definition locator belongs to xwandLinkDecl, the resource
     * stops being isolated: its entry is dropped from both the link declaration and the GNL model.
     * If the locator belongs to another declaration, no isolated information is touched. The
     * definition locator must be a UserLocator, or the cast fails.
     */
    @Override
    public UserRelationLink getUserRelationLink(XLinkDecl xwandLinkDecl,
                                                ResourceAnchor xwandResAnchor) {
        // Get a user relation link for the resource
        UserRelationLink userRelationLink = getUserRelationLink(xwandResAnchor);
        if (userRelationLink == null) {
            // Not found, so create a user relation link
            userRelationLink = createUserRelationLink(xwandResAnchor, true);
        }

        // Delete the resource's isolated link information from its link declaration
        UserLocator xwandLocator =
            (UserLocator)xwandResAnchor.getDefinitionLocator();

        XLinkDecl ownerXLinkDecl = xwandLocator.getOwnerXLinkDecl();
        if (ownerXLinkDecl == xwandLinkDecl) {
            // Get a isolated link information from the link declaration
            IsolatedLinkInformationList linkInfoList = xwandLinkDecl.getIsolatedLinkInformationList();
            // Only the first entry whose locator is this same object (identity, not equals) is
            // removed. The loop breaks right after the removal, so n, taken before any removal, is
            // never used on a changed list.
            for (int i = 0, n = linkInfoList.size(); i < n; i++) {
                IsolatedLinkInformation linkInfo = linkInfoList.get(i);
                if (linkInfo.getLocator() == xwandLocator) {
                    // Found, so delete the information

                    // Delete the information from the link declaration
                    xwandLocator.getOwnerXLinkDecl().removeIsolatedLinkInformation(linkInfo);

                    // Delete the information from the GNL model
                    removeGNLIsolatedLinkModel(linkInfo);

                    break;
                }
            }
        }

        // Return the user relation link for the resource
        return userRelationLink;
    }

    /**
     * Looks up an existing relation link for the anchor. A null result means none exists yet. The
     * taxonomy set is reached through the anchor's owner document, which must be a Linkbase.
     */
    private UserRelationLink getUserRelationLink(ResourceAnchor xwandResAnchor) {
        Linkbase xwandResLinkbase = (Linkbase)xwandResAnchor.getOwnerDocument();
        TaxonomySet xwandTaxonomySet = xwandResLinkbase.getOwnerTaxonomySet();

        return (UserRelationLink)xwandTaxonomySet.getRelationLinkByAnchor(
                    (short) 0, xwandResAnchor);
    }

    /**
     * Creates a relation link for the resource anchor in its own taxonomy set. When isAddedToRoot
     * is true, the link is also registered as a root user relation link; both callers in this
     * class pass true.
     */
    private UserRelationLink createUserRelationLink(ResourceAnchor xwandResAnchor,
                                                    boolean isAddedToRoot) {
        Linkbase xwandResLinkbase = (Linkbase)xwandResAnchor.getOwnerDocument();
        TaxonomySet xwandTaxonomySet = xwandResLinkbase.getOwnerTaxonomySet();

        UserRelationLink userRelationLink =
            xwandTaxonomySet.createUserRelationLink(xwandResAnchor);

        if (isAddedToRoot) {
            // Set it as a root relation link of the taxonomy set
            xwandTaxonomySet.addRootUserRelationLink(userRelationLink);
        }

        return userRelationLink;
    }

    /**
     * Unlike the resource overload, there is no ownership check here. The given declaration is
     * searched directly for an isolated entry whose anchor is this element declaration (identity).
     * Only the first match is removed, from the declaration and from the GNL model.
     */
    @Override
    public UserRelationLink getUserRelationLink(XLinkDecl xwandLinkDecl,
                                                ElementDecl xwandElemDecl) {
        // Get the user relation link for the element declaration
        UserRelationLink userRelationLink = getUserRelationLink(xwandElemDecl);
        if (userRelationLink == null) {
            // Not found, so create a user relation link
            userRelationLink = createUserRelationLink(xwandElemDecl, true);
        }

        // Get a isolated link information from the link declaration
        IsolatedLinkInformationList linkInfoList = xwandLinkDecl.getIsolatedLinkInformationList();
        for (int i = 0, n = linkInfoList.size(); i < n; i++) {
            // Get an isolated link information
            IsolatedLinkInformation linkInfo = linkInfoList.get(i);

            // Get an anchor of the isolated link information
            Anchor anchor = linkInfo.getAnchor();

            // Check if the anchor is equal to the element declaration
            if (anchor == xwandElemDecl) {
                // Found, so delete the information
                xwandLinkDecl.removeIsolatedLinkInformation(linkInfo);
                removeGNLIsolatedLinkModel(linkInfo);

                // Exit loop
                break;
            }
        }

        // Return the user relation link for the element declaration
        return userRelationLink;
    }

    /**
     * The taxonomy set comes from the element's owning schema rather than from a linkbase. A null
     * result means no relation link exists yet.
     */
    private UserRelationLink getUserRelationLink(ElementDecl xwandElemDecl) {
        TaxonomySet xwandTaxonomySet = xwandElemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

        return (UserRelationLink)xwandTaxonomySet.getRelationLinkByAnchor(
                    (short) 0, xwandElemDecl);
    }

    /**
     * Same as the resource-anchor variant, but for an element declaration; root registration again
     * depends on isAddedToRoot.
     */
    private UserRelationLink createUserRelationLink(ElementDecl xwandElemDecl,
                                                    boolean isAddedToRoot) {
        TaxonomySet xwandTaxonomySet = xwandElemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

        UserRelationLink userRelationLink =
            xwandTaxonomySet.createUserRelationLink(xwandElemDecl);

        if (isAddedToRoot) {
            // Set it as a root relation link of the taxonomy set
            xwandTaxonomySet.addRootUserRelationLink(userRelationLink);
        }

        return userRelationLink;
    }

    /**
     * Wraps the relation link, builds the object with the factory chosen for it, then registers it
     * under the relation link. A factory failure propagates before registration, so nothing is
     * registered for that link.
     */
    public GNLLinkObject createGNLLinkObject(RelationLink xwandRelationLink)
                                      throws GNLDataModelException {
        XWDLinkObject xwdLinkObject = new XWDLinkObject(xwandRelationLink);

        // Create the link object with the factory that matches it
        GNLLinkObject gnlLinkObject = getGNLLinkObjectFactory(xwdLinkObject).create(xwdLinkObject, this);

        // Register the link object for the relation link
        putGNLLinkObject(xwandRelationLink, gnlLinkObject);

        return gnlLinkObject;
    }

    /**
     * Same sequence as the relation-link overload. The object is registered under the element
     * declaration instead.
     */
    public GNLLinkObject createGNLLinkObject(ElementDecl xwandElemDecl)
                                      throws GNLDataModelException {
        XWDLinkObject xwdLinkObject = new XWDLinkObject(xwandElemDecl);

        // Create the link object with the factory that matches it
        GNLLinkObject gnlLinkObject = getGNLLinkObjectFactory(xwdLinkObject).create(xwdLinkObject, this);

        // Register the link object for the element declaration
        putGNLLinkObject(xwandElemDecl, gnlLinkObject);

        return gnlLinkObject;
    }

    /**
     * localName is required; namespace is not checked and is passed to the QName value as given,
     * null included.
     */
    public FLQNameType createQNameType(String namespace, String localName) {
        if (localName == null) {
            throw new NullPointerException();
        }

        FLQNameType ret = new FLQNameTypeImpl();
        ret.setQName(new QNameValue(namespace, localName));

        return ret;
    }
    /**
     * Each of these factory methods returns a new, unattached instance on every call; nothing is
     * cached or registered.
     */
    public FLExplicitDimensionRuleMember createExplicitDimensionRuleMember(){
        return new FLExplicitDimensionRuleMemberImpl();
    }
    public FLExplicitDimensionRuleOmit createExplicitDimensionRuleOmit(){
        return new FLExplicitDimensionRuleOmitImpl();
    }
    public FLTypedDimensionRuleOmit createTypedDimensionRuleOmit(){
        return new FLTypedDimensionRuleOmitImpl();
    }
    public FLTypedDimensionRuleValue createTypedDimensionRuleValue(){
        return new FLTypedDimensionRuleValueImpl();
    }
    public FLTypedDimensionRuleXpath createTypedDimensionRuleXpath(){
        return new FLTypedDimensionRuleXpathImpl();
    }
    public FLMemberModel createMemberModel(){
        return new FLMemberModelImpl();
    }
    public FLArcroleInfo createArcroleInfo(){
        return new FLArcroleInfoImpl();
    }
    public FLLinkroleInfo createLinkroleInfo(){
        return new FLLinkroleInfoImpl();
    }
    public FLAxisInfo createAxisInfo(){
        return new FLAxisInfoImpl();
    }
    /**
     * The expression is required and passed as is; no syntax check is made here.
     */
    public FLMemberQNameExpression createMemberQNameExpression(String expression){
        if (expression == null) {
            throw new NullPointerException();
        }

        return new FLMemberQNameExpressionImpl(expression);
    }

	/*
	 * Factory methods for FL parsedData model
	 */

	/**
	 * Create a instance of FLMemberQNameType
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param namespaceURI
	 *   namespace URI of specified QName as String, if any
	 * @param localName
	 *   local name part of specified QName as String for dimension member
	 * @throws NullPointerException
	 *   if <code>localName</code> is <code>null</code>.
	 */
	public FLMemberQNameType createMemberQNameType(String namespaceURI, String localName)
	{
		// Only localName is required. A null namespaceURI is passed through as is.
		if (localName == null)
			throw new NullPointerException();
		return new FLMemberQNameTypeImpl(namespaceURI, localName);
	}

	/**
	 * Create a instance of FLMemberVariableType
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param namespaceURI
	 *   namespace URI of specified QName as String
	 * @param localName
	 *   local name of specified QName as String
	 * @throws NullPointerException
	 *   if <code>localName</code> is <code>null</code>.
	 */
	public FLMemberVariableType createMemberVariableType(String namespaceURI, String localName)
	{
		if (localName == null)
			throw new NullPointerException();
		return new FLMemberVariableTypeImpl(namespaceURI, localName);
	}
	
	/**
	 * Create a instance of FLDecimals
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLDecimals createDecimals()
	{
		return new FLDecimalsImpl();
	}

	/**
	 * Create a instance of FLPrecision
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLPrecision createPrecision()
	{
		return new FLPrecisionImpl();
	}


	/**
	 * Create a instance of GNLPart required for creating dimension filter resources
	 * 
	 * @param partNamespaceURI
	 * @param partNcName
	 * @param qNameText
	 * @throws NullPointerException
	 *   if <code>partNcName</code> or <code>qNameText</code> is <code>null</code>.
	 */
	public GNLPart createGenericPart(String partNamespaceURI, String partNcName, String qNameText)
	{
		// partNamespaceURI may be null. The constructor takes the local name before the namespace.
		if (partNcName == null || qNameText == null)
			throw new NullPointerException();
		return new GNLPartImpl(partNcName, partNamespaceURI, qNameText);
	}
	
	/**
	 * Create a instance of FLQNameExpression
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @throws NullPointerException
	 *   if <code>expression</code> is <code>null</code>.
	 */
	public FLQNameExpression createQNameExpression(String expression) {
		if (expression == null)
			throw new NullPointerException();

		return new FLQNameExpressionImpl(expression);
	}

	/**
	 * Create a instance of FLQNameVariableType
	 * <p />
	 * It is used by user program for adding Resource.
	 * <p/>
	 * @throws NullPointerException
	 *   if <code>localName</code> is <code>null</code>.
	 */
	public FLQNameVariableType createQNameVariableType(String namespaceURI,
														String localName) {
		if(localName == null)
			throw new NullPointerException();
		
		return new FLQNameVariableTypeImpl(namespaceURI, localName);
	}

	/**
	 * Create a instance of FLRoleExpression
	 * <p />
	 * It is used by user program for adding Resource.
	 * 
	 * @throws NullPointerException
	 *   if <code>expression</code>is <code>null</code>.
	 */
	public FLRoleExpression createRoleExpression(String expression)
	{
		if (expression == null)
			throw new NullPointerException();

		return new FLRoleExpressionImpl(expression);
	}

	/**
	 * Create a instance of FLRoleType
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @throws NullPointerException
	 *   if <code>roleURI</code> is <code>null</code>.
	 */
	public FLRoleType createRoleType(String roleURI)
	{
		if (roleURI == null)
			throw new NullPointerException();

		return new FLRoleTypeImpl(roleURI);
	}
	

	/**
	 * Create a instance of FLUnitRuleDivide
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLUnitRuleDivide createUnitRuleDivide() {
		return new FLUnitRuleDivideImpl();
	}

	/**
	 * Create a instance of FLUnitRuleMultiply
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLUnitRuleMultiply createUnitRuleMultiply() {
		return new FLUnitRuleMultiplyImpl();
	}

	/**
	 * Create a instance of GNLLinkModel
	 * <p />
	 * It is used by user program for adding Relationship.
	 *
	 * @throws NullPointerException
	 *   if <code>rlm</code> is <code>null</code>.
	 */
	@Override
	public GNLLinkModel createGNLLinkModel(RelationLinkModel rlm) 
	throws GNLDataModelException {
		// A null rlm fails here with a NullPointerException, as documented. The arc must be a
		// UserArc, or the cast fails.
		LinkInformation linkInformation=rlm.getLinkInformation();
		UserArc arc=(UserArc) linkInformation.getArc();
		RelationLink parentLink = rlm.getParentRelationLink();
		XWDLinkObject  parent=new XWDLinkObject(parentLink);
		RelationLink childLink = rlm.getChildRelationLink();
		XWDLinkObject  child =new XWDLinkObject(childLink);

		// The factory info is looked up from the relation links before the registrations below are
		// moved, and its three error codes go unchanged to the model factory.
		FactoryInfo factoryInfo = getFactoryManager().getFactoryInfo(arc, parent, child, linkInformation);
		int arcType = factoryInfo.getFactoryErrorArc();
		int parentType = factoryInfo.getFactoryErrorParent();
		int childType = factoryInfo.getFactoryErrorChild();

		//
		//Check if xwand parent relation link has been registered to GNL data model.
		//If not, move the GNLLinkObject registered for its anchor to the relation link.
		//

		if(! containsGNLLinkObject(parentLink)){
			Anchor parentAnchor = parentLink.getAnchor();
			// Fetch the object before removing its anchor key, since removal drops the only
			// mapping. It is then keyed by the relation link, so the anchor and the link never
			// both map to it.
			GNLLinkObject loParent = getGNLLinkObject(parentAnchor);
			removeGNLLinkObject(parentAnchor);

			((GNLLinkObjectImpl) loParent).setXWandLinkObject(parent);
		
			putGNLLinkObject( parentLink, loParent);
		}

		//
		//Check if xwand child relation link has been registered to GNL data model.
		//If not, move the GNLLinkObject registered for its anchor to the relation link.
		//

		if(! containsGNLLinkObject(childLink)){
			// Same move as for the parent. When both ends are already keyed by their relation
			// links, nothing is re-registered.
			Anchor childAnchor = childLink.getAnchor();
			GNLLinkObject loChild = getGNLLinkObject(childAnchor);
			removeGNLLinkObject(childAnchor);

			((GNLLinkObjectImpl) loChild).setXWandLinkObject(child);
			putGNLLinkObject( childLink, loChild);
		}

		//
		//Create an instance of GNLLinkModel from parent GNLLinkObject and child GNLLinkObject
		//

		GNLLinkModel model = factoryInfo.getFactoryGNLLinkModelFactory().create(
				rlm, this, parentType, childType, arcType);

		//
		//Register GNLLinkModel to data model
		//

		putGNLLinkModel(rlm, model);

		return model;
	}

	/**
	 * Create a instance of FLQNameModel
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLQNameModel createQNameModel() {
		return new FLQNameModelImpl();
	}

	/**
	 * Create a instance of FLPeriodRuleDuration
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param start
	 *   String representation of dateTime. The format must be in the XBRL coding guide lines.
	 * @param end
	 *   String representation of dateTime. The format must be in the XBRL coding guide lines.
	 * @return FLPeriodRuleDuration
	 *   FLPeriodRuleDuration object instance created
	 * @throws NullPointerException
	 *   if <code>start</code> or <code>end</code> is <code>null</code>.
	 */
	public FLPeriodRuleDuration createPeriodRuleDuration(String start, String end) {
		// Both bounds are checked for null only. Their format is not checked here.
		if (start == null || end == null) {
			throw new NullPointerException();
		}
		return new FLPeriodRuleDurationImpl(start, end);
	}

	/**
	 * Create a instance of FLPeriodRuleForever
	 * <p />
	 * It is used by user program for adding Resource.
	 */
	public FLPeriodRuleForever createPeriodRuleForever() {
		return new FLPeriodRuleForeverImpl();
	}

	/**
	 * Create a instance of FLPeriodRuleInstant
	 * <p />
	 * It is used by user program for adding Resource.
	 *
	 * @param date
	 *   String representation of dateTime. The format must be in the XBRL coding guide lines.
	 * @return FLPeriodRuleInstant
	 *   FLPeriodRuleInstant object instance created
	 * @throws NullPointerException
	 *   if <code>date</code> is <code>null</code>.
	 */
	public FLPeriodRuleInstant createPeriodRuleInstant(String date) {
		if (date == null) {
			throw new NullPointerException();
		}
		return new FLPeriodRuleInstantImpl(date);
	}

	 /**
	  * This method is a method to add a new GNLResource to GNLGenericLink.
	  * A ResourceAnchor stored in the GNLResource by an earlier removal is reused;
	  * otherwise a new XBRL ResourceAnchor is created from the resource element.
	  *
	  * @param linkbase
	  *		owner linkbase of this resource.
	  * @param linkDecl
	  *		owner link declaration of this resource
	  * @param resource
	  *		new GNLResource to add.
	  * @throws GNLDataModelException
	  * @throws NullPointerException
	  *		if <code>linkbase</code> or <code>linkDecl</code> is <code>null</code>.
	  */
	public void addResource(GNLLinkbase linkbase,GNLLinkDecl linkDecl,GNLResource resource)
	throws GNLDataModelException
	{
		if(linkbase == null || linkDecl == null) throw new NullPointerException();
		
		// A resource already registered with its own generic link is left as is, so adding it
		// twice does not duplicate it.
		if(((GNLLinkObjectImpl)resource).getGNLGenericLink().isRegistered(resource))
			return;

		//Get Linkbase

		Linkbase xLinkbase  = ((GNLLinkbaseImpl)linkbase).getXWandLinkbase();

		//Get XLinkDecl

		XLinkDecl xLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

		//Validate ID and/or Label of this resource, if necessary
		ResourceAnchor ra = ((GNLResourceImpl)resource).getPreXWandAnchor();
		// A restored anchor keeps its old id and label only if they are still free. A clash in the
		// linkbase or link declaration gets a new value built from the element's local name.
		if(ra != null){ //This Resource is restored. Pre-defined ResourceAnchor is stored in GNLResource temporarily.
			Locator locator = ra.getDefinitionLocator();
			String id = locator.getId();

			//check id
			if( XWandUtils.isUsedId(xLinkbase, id) ){
				id = Utility.createId(xLinkbase, ra.getResourceAsElement().getLocalName());
				locator.setId(id);
			}

			//check label
			String label = locator.getLabel();
			// A missing label is looked up as the empty string, so the clash check still runs.
			if(label == null) label = "";

			if(XWandUtils.getLocatorByLabel(xLinkDecl, label) != null){
				label = Utility.createLabel(xLinkDecl, ra.getResourceAsElement().getLocalName());
				locator.setLabel(label);
				// The title is kept equal to the regenerated label.
				locator.setTitle(label);
			}
		} else {
			ra = createResourceAnchorFromResourceElement(xLinkbase, xLinkDecl, resource);
		}

		//Create GNLLinkObject

		XWDLinkObject xwandResource = new XWDLinkObject(ra);
		
		((GNLLinkObjectImpl) resource).setXWandLinkObject(xwandResource);

		// The link object must be set first: addGNLLinkObject reads the anchor from it to pick the
		// factory and the map key.
		addGNLLinkObject(resource);

		//Process IsolatedLinkInformation

		IsolatedLinkInformation ili = createIsolatedLinkInformation(xLinkDecl, ra);
		// A newly added resource has no arcs yet, so it is recorded as isolated in its link
		// declaration.
		createGNLIsolatedLinkModel(xLinkDecl, ili);

		//Check namespace

		Utility.importStandardSchemaWhenNeeded(xLinkbase, ra.getResourceAsElement().getNamespaceURI());
	}
	
	//Create a new XBRL ResourceAnchor and its contained XBRL Resource.
	private ResourceAnchor createResourceAnchorFromResourceElement(Linkbase xLinkbase, XLinkDecl xLinkDecl, GNLResource resource)
	throws GNLDataModelException
	{
		// Each call builds the element in a new empty document, so elements from earlier resources
		// are not shared. DocumentBuilder is not thread-safe, so one generator instance should not
		// add resources from several threads at once.
		Element domResource = resource.getCurrentResourceElement(xLinkbase, docBuilder.newDocument());
		
		String nsURI = domResource.getNamespaceURI();
		String localName = domResource.getLocalName();
		String prefix = domResource.getPrefix();
		
		ResourceAnchor narrowAnchor = createResourceAnchor(
										xwandTaxonomySet, xLinkbase, xLinkDecl, nsURI, prefix, localName, domResource );
		
		String lang = resource.getLanguage();
		
		// The language is only set when the resource has one. A failure to set it is rethrown as
		// GNLDataModelException with code 16388, no arguments and the original exception as cause.
		if(lang != null){
			Resource re = narrowAnchor.getResource();
			try{
				re.setLanguage(lang);
			}catch(Exception e){
				int errorCode = 16388;
				Object[] errObjs = new Object[0];
				String message = FLErrorMessageFormat.format(errorCode, errObjs);
				throw new GNLDataModelException(errorCode, errObjs, message, e);
			}
		}
		return narrowAnchor;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLGenericLink#removeResource()
	 */
	@Override
	public void removeResource(GNLResource resource) {
		Anchor a = ((GNLResourceImpl)resource).getXWandAnchor();
		ResourceAnchor ra =null;
		if(a instanceof ResourceAnchor){
			ra = (ResourceAnchor)a;
		}

		// Only resources backed by a ResourceAnchor are removed. For anything else this method
		// changes nothing.
		if(ra == null) return;

		// One set is shared by both passes, so an arc reached through both the parent and the
		// child list is removed only once.
		HashSet removedLinkInformation = new HashSet();
		//Remove GNLLinkModel
		GNLLinkModelList lml = resource.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);

		removeArc(lml, removedLinkInformation);
		
		lml = resource.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
		
		removeArc(lml, removedLinkInformation);

		//Unregister from FL data model
		removeGNLLinkObject(resource);

		//Remove IsolatedLinkInformation

		IsolatedLinkInformation ili = Utility.getIsolatedLinkInformation(ra);

		// Only a resource without arcs has isolated link information to drop. A resource whose
		// arcs were removed above may have just had some created by removeArc.
		if(ili != null){
			XLinkDecl xd = ili.getOwnerXLinkDecl();
			xd.removeIsolatedLinkInformation(ili);
			if (xd.getIsolatedLinkInformationList().size() == 0
					&& xd.getLinkInformationList().size() == 0) {
			}

			removeGNLIsolatedLinkModel(ili);
		}
		
		//This GNLResource may be added again afterwords.
		
		//Store Owner GNLLinkbase and Owner GNLLinkDecl permanently.
		
		GNLLinkbase lb = resource.getOwnerLinkbase();
		// Both owners are read while the resource still has its link object. They are stored as
		// the planned location, so a later addResource can put it back there.
		GNLLinkDecl ld = resource.getDefinitionLocatorOwnerLinkDecl();
		((GNLResourceImpl)resource).setXWandLinkObject(null);
		((GNLResourceImpl)resource).setPlannedLocation(lb, ld);
		
		//Store current ResourceAnchor temporarily.
		//When this Resource is added again, the stored ResourceAnchor will be reused for restoring.
		
		((GNLResourceImpl)resource).setPreXWandAnchor(ra);
		
		// A resource that was itself a root user relation link is also removed from its taxonomy
		// set's roots.
		UserRelationLink rrl = getUserRelationLink(ra);
		
		if(rrl != null){

			Linkbase linkbase = (Linkbase)ra.getOwnerDocument();
			TaxonomySet ts = linkbase.getOwnerTaxonomySet();
			ts.removeRootUserRelationLink(rrl);
		}
	}

	private void removeArc(GNLLinkModelList lml, Set removedLinkInformation){
		// A null set is treated as empty, so every resource-to-resource arc in the list is
		// removed.
		if(removedLinkInformation == null) removedLinkInformation = new HashSet();
		int size = lml.size(); 
		for(int i = 0; i < size; i++){
			GNLLinkModel gnlLinkModel = lml.get(i);
			RelationLinkModel xrel =  ((GNLLinkModelImpl)gnlLinkModel).getXWandRelLinkModel();
			// Link information already handled in an earlier pass is skipped.
			if(removedLinkInformation.contains( xrel.getLinkInformation() )) continue;

			RelationLink parentLink = xrel.getParentRelationLink();
			Anchor pa = parentLink.getAnchor();
			RelationLink childLink = xrel.getChildRelationLink();
			Anchor ca = childLink.getAnchor();

			// Only arcs with a resource at both ends are removed. Arcs to other anchors are left
			// in place.
			if( pa instanceof ResourceAnchor &&
				ca instanceof ResourceAnchor){

				// The link information is recorded before removal, so a later hit in the other
				// list is skipped.
				removedLinkInformation.add( xrel.getLinkInformation() );
				removeArc(gnlLinkModel, true);
			}
		}
	}

	/**
	 * Returns the other link informations in the same link declaration that share li's arc. Both
	 * the arc and the exclusion of li itself use identity, not equals. An empty list means li is
	 * the only use of its arc.
	 */
	private static List getLinkInformationsWithSameArc(LinkInformation li){
		List result = new ArrayList(5);

		LinkInformationList lil = li.getOwnerXLinkDecl().getLinkInformationList();

		int size = lil.size();

		for(int i = 0; i < size; i++){
			LinkInformation li2 = lil.get(i);
			if(li2 == li) continue;
			if(li2.getArc() == li.getArc()) result.add(li2);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.gnl.model.GNLGenericLink#removeArc(com.belnonex.xml.xbrl.gnl.model.GNLLinkModel, boolean)
	 */
	public void removeArc(GNLLinkModel gnlLinkModel, boolean createIsolatedLinkModel) {
		RelationLinkModel xrel =((GNLLinkModelImpl)gnlLinkModel).getXWandRelLinkModel();
		GNLLinkObject parent = gnlLinkModel.getSourceLinkObject();
		GNLLinkObject child  = gnlLinkModel.getDestinationLinkObject();

		// Get Anchors

		RelationLink parentLink = xrel.getParentRelationLink();
		RelationLink childLink  = xrel.getChildRelationLink();
		Anchor pa = parentLink.getAnchor();
		Anchor ca = childLink.getAnchor();

		// An arc with a non-resource end is left untouched, with no registration or XBRL change.
		if(!( pa instanceof ResourceAnchor &&
			   ca instanceof ResourceAnchor)) return;
		ResourceAnchor parentAnchor = (ResourceAnchor)pa;
		ResourceAnchor childAnchor =  (ResourceAnchor)ca;

		//Store current arc inforamtion.

		LinkInformation li = xrel.getLinkInformation();
		// The arc and link information are captured before the relationship is removed, because
		// removeFromFactory still needs them afterwards.
		UserArc arc = (UserArc) li.getArc();
		XLinkDecl xd = li.getOwnerXLinkDecl();

		//Get TaxonomySet

		Linkbase linkbase = (Linkbase)parentAnchor.getOwnerDocument();
		// The parent anchor's linkbase supplies the taxonomy set used for all root updates below.
		TaxonomySet ts = linkbase.getOwnerTaxonomySet();

		//Remove XBRL relationship

		parentLink.removeLinkInformation(childLink, li);

		// Several arcs may join the same pair. The child link is only detached once no link
		// information is left between them.
		if (parentLink.getLinkInformationList(childLink).size() == 0)
			parentLink.removeChild(childLink);
		xd.removeLinkInformation(li);
		
		//Process parent RelationLink

		if(Utility.hasNoParentChildRelations(parentLink)){
			// A parent with no relations left goes back to being keyed by its anchor, reversing
			// the move in createGNLLinkModel. Its GNL object is kept, not dropped.
			XWDLinkObject lo = new XWDLinkObject(parentAnchor);
			
			//Register only GNLLinkObject. GNLResource(for parenAnchor) must be very effective
			//for users in many cases even though it has no relationship.
			
			((GNLLinkObjectImpl) parent).setXWandLinkObject(lo);

			if(parentLink!=null) removeGNLLinkModel(parentLink);

			putGNLLinkObject(parentAnchor, parent);
		}

		//Process child RelationLink

		if(Utility.hasNoParentChildRelations(childLink)){
			XWDLinkObject lo = new XWDLinkObject(childAnchor);
			((GNLLinkObjectImpl) child).setXWandLinkObject(lo);

			if(childLink!=null) removeGNLLinkModel(childLink);
			putGNLLinkObject(childAnchor, child);
		}

		//Process IsolatedLinkInformation

		boolean isRootUserRelationLinkUpdated = false;

		// The parent is only made isolated when the caller asks for it. It is then dropped as a
		// root if it has no children left.
		if( Utility.isIsolated(xd, parentAnchor ) && createIsolatedLinkModel){

			IsolatedLinkInformation ili = createIsolatedLinkInformation(xd, parentAnchor);
			createGNLIsolatedLinkModel(xd, ili);
			if(parentLink.getChildren().size() == 0)
				ts.removeRootUserRelationLink((UserRelationLink)parentLink);
			
		}

		// The child's root status is brought in line with what remains. With no children it stops
		// being a root. With children but no parents it becomes a root, unless it is already
		// listed.
		if( Utility.isIsolated(xd, childAnchor) ){

			if(createIsolatedLinkModel){

				IsolatedLinkInformation ili = createIsolatedLinkInformation(xd, childAnchor);
				createGNLIsolatedLinkModel(xd, ili);

				if( childLink.getChildren().size() == 0 ){
					ts.removeRootUserRelationLink((UserRelationLink)childLink);
				} else if (childLink.getParents().size()==0 &&
							! ts.getRootRelationLinks((short) 0).contains(childLink)){

					ts.addRootUserRelationLink((UserRelationLink)childLink);
				}					
			}
		} else {
			//If a RelationLink has no parent RelationLink(s), it is necessary to register 
			//this RelationLink as a UserRootRelationLink. But this will be cause of multiple
			//registrations of a RelationLink. 
			
			if(childLink.getParentModels(null, null, null).size() == 0 &&
					 childLink.getChildModels(null, null, null).size() > 0){
				
				ts.addRootUserRelationLink((UserRelationLink)childLink);
				isRootUserRelationLinkUpdated = true;

			}
		}

		//Process GNLLinkModelFactory

		removeFromFactory(gnlLinkModel,
						parentLink,
						childLink,
						arc,
						li);

		//Process GNLLinkModel

		removeGNLLinkModel(xrel);
	}

	/**
	 * Register new instance of GNLLinkObject for Factory
	 *
	 * @param glo
	 *   Instance of GNLLinkObject
	 */
	private void addGNLLinkObject(GNLLinkObject glo) {

		// Objects owned by another generic link are ignored, so one generator never registers
		// another's objects.
		if (this != ((GNLLinkObjectImpl) glo).getGNLGenericLink()) {
			return;
		}

		Anchor xwand = ((GNLLinkObjectImpl)glo).getXWandAnchor();
		GNLLinkObjectFactory factory = getGNLLinkObjectFactory(new XWDLinkObject(xwand));
		// With no factory for the anchor, the object is not put in the map either.
		if (factory == null) {
			return;
		}

		factory.addGNLLinkObject(glo);

		putGNLLinkObject(xwand, glo);
	}

	/**
	 * Remove instance of GNLLinkObject from Factory
	 *
	 * @param glo
	 *   Instance of GNLLinkObject
	 */
	private void removeGNLLinkObject(GNLLinkObject glo) {

		// Mirrors addGNLLinkObject: an object of another generic link, or one with no factory,
		// stays registered.
		if (this != ((GNLLinkObjectImpl) glo).getGNLGenericLink()) {
			return;
		}
		
		Anchor xwand = ((GNLLinkObjectImpl)glo).getXWandAnchor();
		GNLLinkObjectFactory factory = getGNLLinkObjectFactory(new XWDLinkObject(xwand));
		if (factory == null) {
			return;
		}
		factory.removeGNLLinkObject(glo);
		// The anchor key is removed last, after the factory has dropped the object.
		removeGNLLinkObject(xwand);
	}
    /**
     * Responses an object of the given type from the factory.
     *
     * @param objectType The given object type.
     * @return An object of the given type, or null if the factory fails to create it.
     */
    protected GNLLinkObject createGNLObject(final int objectType){
        // The factory is chosen by the integer type code alone. Each create method below passes a
        // fixed code that must agree with the type it casts to. Changing a code without changing
        // the cast fails at run time with ClassCastException, not at compile time.
        final GNLLinkObjectFactory factory = getGNLLinkObjectFactory(objectType);
        try{
            // The generator itself is handed to the factory, so the created object is made through
            // this instance.
            return factory.create(this);
        }
        catch(final GNLDataModelException e){
            // A factory failure is swallowed here and reported only as null, so callers cannot
            // tell it apart from a factory that returned null itself. The exception's message is
            // dropped.
            return null;
        }
    }


	public void addResource(final GNLResource resource) throws GNLDataModelException {
    	// The interface accepts any GNLResource, but only GNLResourceImpl instances work here; any
    	// other implementation throws ClassCastException. A null resource throws
    	// NullPointerException on the next line.
    	final GNLResourceImpl res = (GNLResourceImpl) resource;
		// The target linkbase and link declaration are read from the resource itself. A resource
		// made by createGNLObjectEx is therefore added where its planned location points, once
		// that location has been set.
		addResource(res.getOwnerLinkbase(), res.getDefinitionLocatorOwnerLinkDecl(), resource);
	}

    /**
     * Creates a resource of the given type and sets its planned location.
     */
    protected GNLResource createGNLObjectEx(final GNLLinkbase referencedLb, final GNLLinkDecl referencedLinkDecl, final int objectType){
    	// Both references are checked before anything is created, so a null argument never leaves
    	// a half-built object behind. The explicit throw carries no message, so stack traces show
    	// only this line.
    	if(referencedLb == null || referencedLinkDecl == null) throw new NullPointerException();
    	// If createGNLObject returned null because the factory failed, the call on the next line
    	// throws NullPointerException. The GNLDataModelException that the create methods declare
    	// never comes from this path. The cast also requires that the factory for objectType
    	// builds a GNLResourceImpl, otherwise it throws ClassCastException.
    	final GNLResourceImpl obj = (GNLResourceImpl) createGNLObject(objectType);
    	// The location is only planned on the new object. Nothing here adds it to referencedLb or
    	// referencedLinkDecl.
    	obj.setPlannedLocation(referencedLb, referencedLinkDecl);
    	return obj;
    }

	/**
	 * Every three-argument create method follows one rule. When useOldCallback is true, it
	 * delegates to the two-argument overload and ignores the type code. When it is false, it
	 * builds the object through createGNLObjectEx. Only the false path applies the null check and
	 * setPlannedLocation.
	 */
	public GNLLabel createGenericLabel(final GNLLinkbase referencedLb, final GNLLinkDecl referencedLinkdecl, final boolean useOldCallback)
			throws GNLDataModelException {
		// This branch bypasses createGNLObjectEx, so null arguments are not rejected here. What
		// happens to them depends on the two-argument overload.
		if(useOldCallback) return createGenericLabel(referencedLb, referencedLinkdecl);
		else return (GNLLabel) createGNLObjectEx(referencedLb, referencedLinkdecl,
				56);

	}

	/**
	 * This follows the same rule as createGenericLabel. The object is cast to GNLMessage, so the
	 * factory for this code must produce a GNLResourceImpl that also implements GNLMessage.
	 */
	public GNLMessage createGenericMessage(final GNLLinkbase referencedLb, final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback)
			throws GNLDataModelException {
		if(useOldCallback) return createGenericMessage(referencedLb, referencedLinkDecl);
		else return (GNLMessage) createGNLObjectEx(referencedLb, referencedLinkDecl, 64);
	}

	/**
	 * The factory for this type code must produce a GNLResourceImpl that is also an
	 * FLTypedDimensionFilter. Otherwise the cast on the return line throws ClassCastException.
	 */
	public FLTypedDimensionFilter createTypedDimensionFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTypedDimensionFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTypedDimensionFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 51);
	}

	public FLExplicitDimensionFilter createExplicitDimensionFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createExplicitDimensionFilter(referencedLinkbase, referencedLinkDecl);
		return (FLExplicitDimensionFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 12);
	}

	/**
	 * This creates the boolean AND filter. FLAndFilter and FLOrFilter use different codes, so
	 * swapping them would fail at the cast.
	 */
	public FLAndFilter createAndFilter(final GNLLinkbase referencedLinkbase, final GNLLinkDecl referencedLinkDecl,
			final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createAndFilter(referencedLinkbase, referencedLinkDecl);
		return (FLAndFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 0);
	}

	public FLOrFilter createOrFilter(final GNLLinkbase referencedLinkbase, final GNLLinkDecl referencedLinkDecl,
			final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createOrFilter(referencedLinkbase, referencedLinkDecl);
		return (FLOrFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 30);
	}

	public FLConceptNameFilter createConceptNameFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptNameFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptNameFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 5);
	}

	public FLConceptBalanceFilter createConceptBalanceFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptBalanceFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptBalanceFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 2);
	}

	/**
	 * The public name lacks the Concept prefix, but the old-callback path delegates to
	 * createConceptCustomAttributeFilter. Renaming either method must keep this link.
	 */
	public FLConceptCustomAttributeFilter createCustomAttributeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptCustomAttributeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptCustomAttributeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 3);
	}

	/**
	 * The public name differs from the delegate. The old-callback path calls
	 * createConceptDataTypeFilter, not a two-argument createDataTypeFilter.
	 */
	public FLConceptDataTypeFilter createDataTypeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptDataTypeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptDataTypeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 4);
	}

	/**
	 * The old-callback path delegates to createConceptPeriodTypeFilter. Keep this distinct from
	 * createPeriodInstantFilter and the other period filters below, which use separate codes.
	 */
	public FLConceptPeriodTypeFilter createPeriodTypeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptPeriodTypeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptPeriodTypeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 6);
	}

	public FLConceptSubstitutionGroupFilter createConceptSubstitutionGroupFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptSubstitutionGroupFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptSubstitutionGroupFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					7);
	}

	public FLConceptRelationFilter createConceptRelationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createConceptRelationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLConceptRelationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 66);
	}

	public FLIdentifierFilter createIdentifierFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 19);
	}

	/**
	 * This method is named createRegexpIdentifier, without the Filter suffix, but its old-callback
	 * path calls createRegexpIdentifierFilter. A caller looking for a three-argument
	 * createRegexpIdentifierFilter will not find one in this class.
	 */
	public FLRegexpIdentifierFilter createRegexpIdentifier(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createRegexpIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLRegexpIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 39);
	}

	/**
	 * Regexp scheme and regexp identifier filters use adjacent but separate codes. Each cast
	 * depends on its own code.
	 */
	public FLRegexpSchemeFilter createRegexpSchemeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createRegexpSchemeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLRegexpSchemeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 40);
	}

	public FLSpecificIdentifierFilter createSpecificIdentifierFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createSpecificIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSpecificIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 45);
	}

	public FLSpecificSchemeFilter createSpecificSchemeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException{
		if(useOldCallback) return createSpecificSchemeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSpecificSchemeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 46);
	}

	public FLGeneralFilter createGeneralFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createGeneralFilter(referencedLinkbase, referencedLinkDecl);
		return (FLGeneralFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 16);
	}

	/**
	 * The match filters use a run of consecutive codes, one per filter type. Reordering the
	 * methods does not matter, but the code passed to createGNLObjectEx must stay with its cast.
	 */
	public FLMatchCompleteScenarioFilter createMatchCompleteScenarioFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchCompleteScenarioFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchCompleteScenarioFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					20);
	}

	public FLMatchCompleteSegmentFilter createMatchCompleteSegmentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchCompleteSegmentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchCompleteSegmentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					21);
	}

	public FLMatchConceptFilter createMatchConceptFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchConceptFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchConceptFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 22);
	}

	public FLMatchEntityIdentifierFilter createMatchEntityIdentifierFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchEntityIdentifierFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchEntityIdentifierFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					23);
	}

	public FLMatchLocationFilter createMatchLocationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchLocationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchLocationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 24);
	}

	public FLMatchNonXDTScenarioFilter createMatchNonXDTScenarioFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchNonXDTScenarioFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchNonXDTScenarioFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					25);
	}

	public FLMatchNonXDTSegmentFilter createMatchNonXDTSegmentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchNonXDTSegmentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchNonXDTSegmentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					26);
	}

	public FLMatchPeriodFilter createMatchPeriodFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchPeriodFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchPeriodFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 27);
	}

	public FLMatchDimensionFilter createMatchDimensionFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchDimensionFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchDimensionFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 28);
	}

	public FLMatchUnitFilter createMatchUnitFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createMatchUnitFilter(referencedLinkbase, referencedLinkDecl);
		return (FLMatchUnitFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 29);
	}

	/**
	 * The period filters use their own set of codes, separate from the concept period type filter
	 * above. Each one produces a different type.
	 */
	public FLPeriodEndFilter createPeriodEndFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodEndFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodEndFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 32);
	}

	public FLPeriodStartFilter createPeriodStartFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodStartFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodStartFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 37);
	}

	public FLPeriodForeverFilter createPeriodForeverFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodForeverFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodForeverFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 34);
	}

	public FLPeriodInstantDurationFilter createPeriodInstantDurationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodInstantDurationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodInstantDurationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
					35);
	}

	public FLPeriodInstantFilter createPeriodInstantFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodInstantFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodInstantFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 36);
	}

	public FLPeriodFlexibleFilter createPeriodFlexibleFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createPeriodFlexibleFilter(referencedLinkbase, referencedLinkDecl);
		return (FLPeriodFlexibleFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 33);
	}

	public FLRelativeFilter createRelativeFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createRelativeFilter(referencedLinkbase, referencedLinkDecl);
		return (FLRelativeFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 41);
	}

	/**
	 * Segment and scenario filters use different codes. Exchanging them makes the cast fail, even
	 * though both sit in the same package.
	 */
	public FLSegmentFilter createSegmentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createSegmentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSegmentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 43);
	}

	public FLScenarioFilter createScenarioFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createScenarioFilter(referencedLinkbase, referencedLinkDecl);
		return (FLScenarioFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 42);
	}

	/**
	 * The tuple filters use one consecutive code each. As elsewhere, a factory that returns a
	 * different type for the code throws ClassCastException at the cast.
	 */
	public FLTupleAncestorFilter createTupleAncestorFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleAncestorFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleAncestorFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 47);
	}

	public FLTupleLocationFilter createTupleLocationFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleLocationFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleLocationFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 48);
	}

	public FLTupleParentFilter createTupleParentFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleParentFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleParentFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 49);
	}

	public FLTupleSiblingFilter createTupleSiblingFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createTupleSiblingFilter(referencedLinkbase, referencedLinkDecl);
		return (FLTupleSiblingFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 50);
	}

	/**
	 * The single-measure and general-measures filters both come from the unit package, but they
	 * have separate codes and separate cast targets.
	 */
	public FLSingleMeasureFilter createSingleMeasureFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createSingleMeasureFilter(referencedLinkbase, referencedLinkDecl);
		return (FLSingleMeasureFilter)
			createGNLObjectEx(referencedLinkbase, referencedLinkDecl, 44);
	}

	public FLGeneralMeasuresFilter createGeneralMeasuresFilter(final GNLLinkbase referencedLinkbase,
			final GNLLinkDecl referencedLinkDecl, final boolean useOldCallback) throws GNLDataModelException {
		if(useOldCallback) return createGeneralMeasuresFilter(referencedLinkbase, referencedLinkDecl);
		// When useOldCallback is false, this is the same creation path as every other method. A
		// null linkbase or link declaration throws NullPointerException before any object is
		// created.
		return (FLGeneralMeasuresFilter) createGNLObjectEx(referencedLinkbase, referencedLinkDecl,
				17);
	}


	/**
     * Creates a value nil filter, either the regular one or the extended object.
     */
    public FLValueNilFilter createValueNilFilter( GNLLinkbase linkBase , GNLLinkDecl linkDecl , boolean includeComplement ) throws GNLDataModelException {
		// With includeComplement set, the two-argument overload is used. Otherwise the object is
		// built through createGNLObjectEx with a fixed factory ID.
		if( includeComplement ) {
			return createValueNilFilter( linkBase , linkDecl );
		}
		else {
			return (FLValueNilFilter) createGNLObjectEx( linkBase , linkDecl , 53 );
		}
	}

	/**
     * Creates a value precision filter, either the regular one or the extended object.
     */
    public FLValuePrecisionFilter createValuePrecisionFilter( GNLLinkbase linkBase , GNLLinkDecl linkDecl , boolean includeComplement ) throws GNLDataModelException {
		if( includeComplement ) {
			return createValuePrecisionFilter( linkBase , linkDecl );
		}
		else {
			return (FLValuePrecisionFilter) createGNLObjectEx( linkBase , linkDecl , 54 );
		}
	}

	/**
     * Creates an aspect cover filter, either the regular one or the extended object.
     */
    public FLAspectCoverFilter createAspectCoverFilter( GNLLinkbase linkBase , GNLLinkDecl linkDecl , boolean includeComplement ) throws GNLDataModelException {
		if( includeComplement ) {
			return createAspectCoverFilter( linkBase , linkDecl );
		}
		else {
			return (FLAspectCoverFilter) createGNLObjectEx( linkBase , linkDecl , 65 );
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
    public void addChild( GNLLinkObject link , GNLLinkObject child ) throws GNLDataModelException {
		
		// Both objects must be resources and the parent must be registered
		final GNLResource parent = (link instanceof GNLResource) ? (GNLResource) link : null;
		final GNLResource addedChild = (child instanceof GNLResource) ? (GNLResource) child : null;
		// A null or non-resource argument, or an unregistered parent, leads to the exception. A
		// child that is already registered is left where it is.
		if( parent != null && addedChild != null && isRegistered( parent ) ) {
			
			// Register the child if it is not registered yet
			if( !isRegistered( addedChild ) ) {
				final GNLLinkbase linkBase = ((GNLResourceImpl)addedChild).getOwnerLinkbase();
				final GNLLinkDecl linkDecl = ((GNLResourceImpl)addedChild).getDefinitionLocatorOwnerLinkDecl();
				// Both owner values must be known for the child to be placed on its own. If either
				// is missing, it is placed in the parent's linkbase and link declaration.
				if( (linkBase != null) && (linkDecl != null) ) {
					// The child already knows its own linkbase and link declaration
					addResource( addedChild );
				}
				else {
					// Place the child where the parent is
					addResource( ((GNLResourceImpl)parent).getOwnerLinkbase() , ((GNLResourceImpl)parent).getDefinitionLocatorOwnerLinkDecl() , addedChild );
				}
			}
		}
		else {
			int errCode = 16389;
			Object[] arguments = new Object[]{};
			String msg = FLErrorMessageFormat.format( errCode , arguments );
			throw new GNLDataModelException( errCode , arguments , msg , null );
		}
	}

	// ---------------------------------------------------------------------
	// protected method
	// ---------------------------------------------------------------------
	/**
     * @return the factory manager
     */
	abstract protected FactoryManager getFactoryManager();
	
    /**
     * Removes the link model from the link model factory registered for the arc.
     */
	protected void removeFromFactory( GNLLinkModel linkModel , RelationLink pModel , RelationLink cModel , UserArc arc , LinkInformation li ) {
		
		final FactoryManager manager = getFactoryManager();
		// The factory is found from the arc, both relation links and the link information. These
		// must be the ones the link model was registered with, or the removal misses it.
		manager.getFactoryInfo( arc , new XWDLinkObject(pModel) , new XWDLinkObject(cModel) , li )
				.getFactoryGNLLinkModelFactory().removeGNLLinkObject( linkModel );
	}
    
    /**
     * Looks up the factory for a link object.
     * @param obj link object
     * @return Factory
     */
    private GNLLinkObjectFactory getGNLLinkObjectFactory( XWDLinkObject obj ) {
    	return getFactoryManager().getFactory( obj );
    }
    
    /**
     * Looks up the factory by its ID.
     * @param factoryId Factory ID
     * @return Factory
     */
    private GNLLinkObjectFactory getGNLLinkObjectFactory( int factoryId ) {
    	return getFactoryManager().getFactory( factoryId );
    }

	/**
     * {@inheritDoc}
     */
	@Override
	public void removeArc( GNLLinkObject iLinkObject , GNLLinkObject aLinkObject ) {
		
		removeArcChild( iLinkObject , aLinkObject , false );
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void removeArcAndChildWhenIsolated( GNLLinkObject iLinkObject , GNLLinkObject aLinkObject ) {
		
		removeArcChild( iLinkObject , aLinkObject , true );
	}

	/**
	 * Removes the arcs between the two resources, and optionally the child when it is no longer referenced.
	 */
	private void removeArcChild( GNLLinkObject iLinkObject , GNLLinkObject aLinkObject , boolean withChild ) {
		
		final GNLResource iRes = (iLinkObject instanceof GNLResource) ? (GNLResource) iLinkObject : null;
		final GNLResource aRes = (aLinkObject instanceof GNLResource) ? (GNLResource) aLinkObject : null;
		// A null or non-resource argument fails the instanceof test, so the call does nothing.
		if( (iRes == null) || (aRes == null) ) {
			// Only resources are handled
			return;
		}

		final Anchor iAnchor = ((GNLResourceImpl)iRes).getXWandAnchor();
		if( iAnchor == null ) {
			// No XWand anchor
			return;
		}

		final Anchor aAnchor = ((GNLResourceImpl)aRes).getXWandAnchor();
		if( aAnchor == null ) {
			// No XWand anchor
			return;
		}

		final GNLLinkModelList lmList = aRes.getParentsLinkModels( GNLLinkObject.FILTER_DO_NOTHING , null , null , false );
		final List<GNLLinkModel> targets = new ArrayList<>();

		// Collect the link models that connect the two resources
		for( int i = 0 , n = lmList.size() ; i < n ; i++ ) {
			
			GNLLinkModel lm = lmList.get( i );
			RelationLinkModel rlm = ((GNLLinkModelImpl)lm).getXWandRelLinkModel();
			
			Anchor pAnchor = rlm.getParentRelationLink().getAnchor();
			Anchor cAnchor = rlm.getChildRelationLink().getAnchor();
			rlm.getLinkInformation().getArc().getArcrole();
			// Anchors are compared by identity, so only the exact anchor instances of the two
			// resources match. Every arc between the pair is collected, not just the first.
			if( (pAnchor == iAnchor) && (cAnchor == aAnchor) ) {
				targets.add( lm );
			}
		}

		if( targets.size() == 0 ) {
			// No arc between them
			return;
		}

		// Remove the arcs
		for( int i = 0 , n = targets.size() ; i < n ; i++ ) {
			// The arcs are removed only after the scan. That way the list indexed above with a
			// fixed size n is not changed while it is walked.
			removeArc( targets.get( i ) , true );
		}
		// Remove the child if it has become isolated
		if( withChild ) {
			// Isolation is checked only after all matching arcs are gone. Otherwise the arcs just
			// removed would still count as relations.
			removeResourceWhenNoReferenced( aRes );
		}
	}

	/**
	 * Removes the resource when it has no parent or child relations left.
	 */
	private void removeResourceWhenNoReferenced( GNLResource res ) {

		Anchor anchor = ((GNLResourceImpl)res).getXWandAnchor();
		// A null or non-resource anchor means the resource is never removed here.
		if( !(anchor instanceof ResourceAnchor) ) {
			// Not a resource anchor
			return;
		}

		if( Utility.hasNoParentChildRelations( (ResourceAnchor)anchor ) ) {
			removeResource( res );
		}
	}

	/**
     * {@inheritDoc}
	 */
	@Override
	public GNLResource copy( GNLLinkbase sourceLinkbase , GNLLinkDecl sourceLinkDecl , GNLResource destinationRootResource ) {
		
		if( (sourceLinkbase == null) || (sourceLinkDecl == null) ) {
			throw new NullPointerException();
		}

		// Everything is copied into the given linkbase and link declaration
		final CopyDestinationResolver resolver = new DefaultCopyDestinationResolverImpl( sourceLinkbase , sourceLinkDecl );
		
		return copy( destinationRootResource , resolver );
	}

	/**
     * {@inheritDoc}
	 */
	@Override
	public GNLResource copy( GNLResource destinationRootResource , CopyDestinationResolver destinationResolver ) {

		if( (destinationRootResource == null) || (destinationResolver == null) ) {
			throw new NullPointerException();
		}

		// The cycle check runs once on the root. The recursive copy below has no cycle guard of
		// its own and relies on it to terminate.
		if( Utility.getCyclicGNLObject( destinationRootResource ) != null ) {
			// Cyclic models are not copied
			return null;
		}
		
		// A fresh map for each top-level copy limits namespace deduplication to this one tree.
		return copy( destinationRootResource , destinationResolver , new HashMap<GNLLinkbase,Set<GNLLinkbase>>() );
	}

	/**
	 * Copies the resource and its children recursively, undoing the partial copy on failure.
	 */
	private GNLResource copy( GNLResource destRes , CopyDestinationResolver resolver , Map<GNLLinkbase,Set<GNLLinkbase>> checkMap ) {
		
		final GNLLinkbase linkBase = resolver.resolveLinkbase( destRes );
		final GNLLinkDecl linkDecl = resolver.resolveXLinkDecl( destRes );
		// The resolver must give a linkbase and a link declaration for every resource in the tree.
		// A missing one aborts the copy with an exception.
		if( (linkBase == null) || (linkDecl == null) ) {
			throw new NullPointerException();
		}
		
		// Only XWand resources can be copied
		Anchor anchor = ((GNLResourceImpl)destRes).getXWandAnchor();
		if( !(anchor instanceof ResourceAnchor) ) {
			return null;
		}
		
		// Copy the namespaces once per pair of source and destination linkbases
		final GNLLinkbase modelRoot = destRes.getOwnerLinkbase();
		// Namespaces are copied only when the resolved linkBase differs from the owner linkbase of
		// destRes. checkMap maps each owner linkbase to the linkbases it has already been handled
		// for, so each pair is copied once per top-level copy. For example, after one resource
		// owned by A is copied into B, checkMap holds {A:{B}}, and later resources from A into B
		// skip the copy. With a null map the namespaces would be copied every time.
		if( linkBase != modelRoot ) {
			boolean copy = true;
			if( checkMap != null ) {
				copy = false;
				Set<GNLLinkbase> set = checkMap.get( modelRoot );
				if( set == null ) {
					set = new HashSet<>();
					checkMap.put( modelRoot , set );
				}
				if( !set.contains( linkBase ) ) {
					copy = true;
					set.add( linkBase );
				}
			}
			if( copy ) {
				Utility.copyNamespace( linkBase , modelRoot );
			}
		}

		// XWand Linkbase
		final Linkbase xLinkbase = ((GNLLinkbaseImpl)linkBase).getXWandLinkbase();
		// XWand XLinkDecl
		final XLinkDecl xLinkDecl = ((GNLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

		// Collect the child link models; any child that is not a user resource aborts the copy
		final List<GNLLinkModel> models = new ArrayList<>();
		GNLLinkModelList lmList = destRes.getChildLinkModels( GNLLinkObject.FILTER_DO_NOTHING , null , null , false );
		// Every child is checked before anything is created. A child must have a ResourceAnchor
		// holding a UserResource, a UserArc and a GNLResource destination. Any other child makes
		// the whole copy return null before a new resource exists.
		for( int i = 0 , n = lmList.size() ; i < n ; i++ ) {
			
			GNLLinkModel lm = lmList.get( i );
			final RelationLinkModel rlm = ((GNLLinkModelImpl)lm).getXWandRelLinkModel();
			anchor = rlm.getChildRelationLink().getAnchor();
			if( anchor instanceof ResourceAnchor ) {
				if( !(((ResourceAnchor)anchor).getResource() instanceof UserResource) ) {
					return null;
				}
				final LinkInformation li = rlm.getLinkInformation();
				if( !(li.getArc() instanceof UserArc) ) {
					return null;
				}
			}
			else {
				return null;
			}
			
			final GNLLinkObject lo = lm.getDestinationLinkObject(); 
			if( lo instanceof GNLResource ) {
				models.add( lm );
			}
			else {
				return null;
			}
		}

		GNLResource newRes = null;
		final List<GNLResource> created = new ArrayList<>(); 
		boolean rollback = false;
		try {
			// Create the new resource
			anchor = createResourceAnchorFromResourceElement( xLinkbase , xLinkDecl , destRes );
			if( !((anchor instanceof ResourceAnchor) && (((ResourceAnchor)anchor).getResource() instanceof UserResource)) ) {
				return null;
			}

			// Register the new resource as an isolated link object first
			final GNLLinkObject linkObject = createGNLLinkObject( (ResourceAnchor)anchor );
			// The new resource is registered as an isolated link object before any arcs exist. The
			// copied children are attached to it one by one in the loop below.
			createGNLIsolatedLinkModel( xLinkDecl , createIsolatedLinkInformation( xLinkDecl , (ResourceAnchor)anchor ) );

			Utility.importStandardSchemaWhenNeeded( xLinkbase , ((UserResource)((ResourceAnchor)anchor).getResource()).getNamespaceURI() );
			newRes = (GNLResource) linkObject;

			// Keep the role of the definition locator
			final String role = ((GNLResourceImpl)destRes).getXWandDefinitionLocator().getRole();
			// A null role leaves the new definition locator's role as it was created.
			if( role != null ) {
				((ResourceAnchor)anchor).getDefinitionLocator().setRole( role );
			}

			for( int i = 0 , cnt = models.size() ; i < cnt ; i++ ) {
				
				GNLLinkModel model = models.get( i );
				// Copy the child
				GNLResource result = copy( (GNLResource) model.getDestinationLinkObject() , resolver , checkMap );
				
				// If one child cannot be copied, the whole copy is undone. The finally block
				// removes newRes and every child copied so far, and the method returns null.
				if( result == null ) {
					// The child could not be copied; undo the whole copy
					rollback = true;
					break;
				}
				created.add( result );

				// XWand anchor of the copied child
				final ResourceAnchor cAnchor = (ResourceAnchor) ((GNLResourceImpl)result).getXWandAnchor();
				final XLinkDecl child = cAnchor.getDefinitionLocator().getOwnerXLinkDecl();
				if( child.getOwnerDocument() == null ) {
					return null;
				}
				final Linkbase cBase = (Linkbase) child.getOwnerDocument();

				// Connect the new resource to the copied child with the original arc
				final UserRelationLink pRL = getUserRelationLink( child , (ResourceAnchor)anchor );
				final UserRelationLink cRL = getUserRelationLink( child , cAnchor );
				final UserArc arc = (UserArc) ((GNLLinkModelImpl)model).getXWandArc();
				final RelationLinkModel rModel = Utility.createRelationLinkModel( cBase.getOwnerTaxonomySet() , cBase , child , pRL , cRL , arc );
				final GNLLinkModel newModel = createGNLLinkModel( rModel );
				// The new link model is attached through addChild only when newRes implements
				// ModelChanger.
				if( newRes instanceof ModelChanger ) {
					((ModelChanger)newRes).addChild( result , newModel );
				}
			}
		}
		catch( Exception e ) {
			// Any exception also triggers the rollback. It is not rethrown, so the caller only
			// sees a null result.
			rollback = true;
		}
		finally {
			if( rollback ) {
				// Remove everything created so far
				if( newRes != null ) {
					removeResource( newRes );
				}
				for( int i = 0 , n = created.size() ; i < n ; i++ ) {
					removeResource( created.get( i ) );
				}
				// Cleared so that a rolled-back copy returns null rather than a resource that was
				// just removed.
				newRes = null;
			}
		}

		return newRes;
	}

	/**
	 * Collects the root resources: sources of links whose anchor is a root, and isolated resources.
	 * @return List<GNLResource> objs 
	 */
	protected List<GNLResource> getRootResources() {

		List<GNLResource> objs = new ArrayList<>();
		
		final LinkList roots = getXWandTaxonomySet().getRootRelationLinks( (short) 0 );
		// Root anchors are gathered into a set so each source lookup below is a single membership
		// test.
		final Set<Anchor> anchorSet = new HashSet<>(); 
		for( int i = 0 , n = roots.size() ; i < n ; i++ ) {
			// Root Anchor
			anchorSet.add( ((UserRelationLink)roots.get( i )).getAnchor() );
		}

		// The set keeps a resource from being listed twice when it is the source of several link
		// models or is both a root source and isolated. The list keeps discovery order: by
		// linkbase, then by declaration, with link model sources before isolated resources.
		final Set<GNLResource> all = new HashSet<>();
		
		final GNLLinkbaseList lbList = getAllLinkbases();
		for( int i = 0 , cnt = lbList.size() ; i < cnt ; i++ ) {
			final GNLLinkbase linkBase = lbList.get( i );
			final GNLLinkDeclList ldList = linkBase.getLinkDecls(); 
			for( int h = 0 , n = ldList.size() ; h < n ; h++ ) {
				
				final GNLLinkDecl decl = ldList.get( h );
				final GNLLinkModelList modelList = decl.getLinkModels();
				for( int j = 0 , m = modelList.size() ; j < m ; j++ ) {
					
					// Sources whose anchor is a root
					final GNLLinkModel lModel = modelList.get( j );
					if( lModel.getSourceLinkObject() instanceof GNLResource ) {
						final GNLResourceImpl from = (GNLResourceImpl) lModel.getSourceLinkObject();
						if( anchorSet.contains( from.getXWandAnchor() ) && !all.contains( from ) ) {
							all.add( from );
							objs.add( from );
						}
					}
				}
				final GNLIsolatedLinkModelList modelList2 = decl.getIsolatedLinkModels();
				for( int j = 0 , m = modelList2.size() ; j < m ; j++ ) {
					
					// Isolated Model
					final GNLIsolatedLinkModel ilModel = modelList2.get( j );
					if( ilModel.getLinkObject() instanceof GNLResource ) {
						final GNLResourceImpl o = (GNLResourceImpl) ilModel.getLinkObject();
						if( !all.contains( o ) ) {
							all.add( o );
							objs.add( o );
						}
					}
				}
			}
		}

		return objs;
	}

	/**
	 * Renames referenced element names in all root resources.
	 */
	public List<GNLResource> changeReferenceElementName( QName from , QName to ) {
		return changeReferenceElementName( from , to , false );
	}

	/**
	 * Renames referenced element names in all root resources.
	 */
	public List<GNLResource> changeReferenceElementName( QName from , QName to , boolean storeInfo ) {
		
		// A null from yields an empty list. A null to is passed through unchanged.
		if( from == null ) {
			return new ArrayList<>();
		}

		final List<GNLResource> roots = getRootResources();
		final List<GNLResource> changed = new ArrayList<>();
		for( int i = 0 , cnt = roots.size() ; i < cnt ; i++ ) {
			final List<GNLResource> result = ModelChangeUtils.changeElementName( roots.get( i ) , from , to );
			if( result != null ) {
				changed.addAll( result );
			}
		}

		return changed;
	}

	/**
	 * Renames referenced variable names in all root resources.
	 */
	public List<GNLResource> changeReferenceVariableName( QName from , QName to , boolean storeInfo ) {
		
		if( from == null ) {
			return new ArrayList<>();
		}

		final List<GNLResource> roots = getRootResources();
		final List<GNLResource> changed = new ArrayList<>();
		// One set is shared by all roots, so whatever changeVariableName records in it carries
		// over from one root to the next.
		final Set propagatedSet = new HashSet<>(); 
		for( int i = 0 , cnt = roots.size() ; i < cnt ; i++ ) {
			final List<GNLResource> result = ModelChangeUtils.changeVariableName( roots.get( i ) , from , to , propagatedSet , true , storeInfo );
			if( result != null ) {
				changed.addAll( result );
			}
		}

		return changed;
	}

	/**
	 * Changes the namespace of QNames in all root resources.
	 * @return the changed resources and the names before the change
	 */	
	public Object[] changeQNameNamespace( String fromNS , String toNS , GNLLinkbase onlyChangeLinkbase ) {

		// Unlike the rename methods, a null fromNS returns null rather than an empty result.
		if( fromNS == null ) {
			return null;
		}

		final List<GNLResource> roots = getRootResources();
		final List<GNLResource> changed = new ArrayList<>();
		final List<QName> beforeChange = new ArrayList<>();
		for( int i = 0 , cnt = roots.size() ; i < cnt ; i++ ) {
			final Object[] results = ModelChangeUtils.changeQNameNamespace( roots.get( i ) , fromNS , toNS , onlyChangeLinkbase );
			if( results != null ) {
				// Element 0 holds the changed resources and element 1 the names before the change.
				// Each is appended in root order.
				changed.addAll( (List<GNLResource>) results[ 0 ] );
				beforeChange.addAll( (List<QName>) results[ 1 ] );
			}
		}

		// Always a two-element array, even when there are no roots or nothing changed.
		return new Object[]{ changed , beforeChange };
	}

}
