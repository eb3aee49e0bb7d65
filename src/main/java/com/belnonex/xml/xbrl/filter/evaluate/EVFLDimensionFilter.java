/*
 * Filters arrays of instance elements by explicit or typed dimension conditions, returning in
 * input order the elements that satisfy the filter, or those that fail it when complement is set.
 * setUp validates a filter, parses its XPath parts and stores a parsed-info object as the only
 * entry of ParsedResourceInfo.infos, which accept reads back, so setUp must run first. Data that
 * depends only on the taxonomy set is cached per TaxonomySet in DTS info objects built under a
 * lock. A fixed explicit dimension is checked in batch stages through filteringFixedExplicit,
 * while dynamic dimensions, expression members and typed tests are evaluated per element.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionalTaxonomyInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 軸フィルタを評価するクラス。
 * 指定されたelementsのうち、dimensionFilterの条件を満たすもの(complementがfalseの場合)、
 * もしくは満たさないもの(complementがtrueの場合)を返す。<br>
 */
public class EVFLDimensionFilter {
    /**
     * Passed as the cachingAcceptCheck argument of the explicit accept; being false,
     * acceptWithFilterMemberSet builds no per-context sub-cache and filteringFixedExplicit
     * evaluates every item's context afresh.
     */
    private static final boolean TEST_LESS_CONTEXT_MODE = false;

    /**
     * Lists the variables that an explicit dimension filter reads through member variable
     * references, so callers can learn its dependencies; typed filters and unknown filter types
     * report none by returning null rather than an empty array.
     */
    public static QName[] getEmbeddedRefVarNames(FLDimensionFilter prop ,
            FormulaStaticContext staticContext){
        switch(prop.getDimensionFilterType()){
        case FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER:
            return getEmbeddedRefVarNames((FLExplicitDimensionFilter)prop
                    ,staticContext);
        case FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER:
            return null;
        default:
            return null;
        }
    }

    /**
     * Dispatches preparation by filter type; a type value matching neither case leaves pInfo
     * untouched.
     */
    public static void setUp(FLDimensionFilter prop ,ParsedResourceInfo pInfo,
            FormulaStaticContext context) throws FormulaLinkEvaluateException {
        switch(prop.getDimensionFilterType()){
        case FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER:
            setUp((FLExplicitDimensionFilter)prop,pInfo,context);
            break;
        case FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER:
            setUp((FLTypedDimensionFilter)prop,pInfo,context);
            break;
        }
    }

    public static boolean accept(FLDimensionFilter filter,
            UserElement element,FormulaEvalContext context){
        return false;
    }

    /**
     * elementsのうち、dimensionFilterの条件を満たすもの(complementがfalseの場合)、
     * もしくは満たさないもの(complementがtrueの場合)を、elementsの順番のまま返す。
     */
    public static UserElement[] accept(FLDimensionFilter prop ,
            UserElement[] elements, boolean complement,
            boolean setAspectTypedDim,
            AspectInfo aspectInfo,
            FormulaEvalContext context)
            throws FormulaLinkEvaluateException, XPathException {
        // Dispatches by filter type to the explicit or typed evaluator; a type value matching
        // neither case returns null instead of an array.
        switch(prop.getDimensionFilterType()){
        case FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER:
            // The explicit path receives TEST_LESS_CONTEXT_MODE as its caching flag; the typed
            // path has no such flag.
            return accept((FLExplicitDimensionFilter)prop,elements,
                    complement,setAspectTypedDim,aspectInfo,
                    TEST_LESS_CONTEXT_MODE,context);
        case FLDimensionFilter.DIMENSION_FILTER_TYPE_TYPED_DIMENSION_FILTER:
            return accept((FLTypedDimensionFilter)prop,elements,
                    complement,setAspectTypedDim,aspectInfo,context);
        }
        return null;
    }

//-------------------------------------------------------------------------------------------------------
// explicitDimension
//-------------------------------------------------------------------------------------------------------
    private static QName[] getEmbeddedRefVarNames(
            FLExplicitDimensionFilter prop ,FormulaStaticContext staticContext){
        // Collects the distinct variable names used by member variable references, in HashSet
        // order; two members naming the same variable yield one entry, members without info or
        // with a null name are skipped, and an empty result becomes null.
        FLMemberModelList models = prop.getMembers();
        Set memVarSet = new java.util.HashSet();
        for(int i=0,end=models.size();i<end;i++){
            FLMemberModel model = models.get(i);
            FLMemberInfo memInfo = model.getMemberInfo();
            if(memInfo == null){ continue; }
            if(memInfo.getInfoType() == FLMemberInfo.INFO_TYPE_VARIABLE_TYPE){
                QName varName = ((FLMemberVariableType)memInfo).getQName();
                if(varName != null){ memVarSet.add(varName); }
            }
        }
        if(memVarSet.size() == 0){ return null; }
        return (QName[])memVarSet.toArray(new QName[memVarSet.size()]);
    }

    /**
     * Validates an explicit dimension filter and precomputes what does not depend on the instance:
     * the dimension as a fixed QName or parsed expression, and the members split by kind into
     * QName, variable-reference and expression groups, all stored in an
     * FLExplicitDimensionFilterParsedInfo.
     */
    private static void setUp(FLExplicitDimensionFilter filter,
            ParsedResourceInfo pInfo,FormulaStaticContext context)
            throws FormulaLinkEvaluateException {
        staticCheckDimensionFilter(filter);
        // 次元QName、もしくは次元QName Expressionを求める
        FLQNameInfo dimQNameInfo = FormulaUtils.getQNameInfo(filter, filter.getDimension());
        // makeQNameExpr yields either a QName for a fixed dimension or an ItemIteratorExpr to
        // evaluate per item; for the latter the source XPath is kept so evaluation errors can
        // quote it.
        Object dimNameOrExpr = FLResourceBase.makeQNameExpr(filter, dimQNameInfo, context);
        String dimExprXPath = null;
        if(dimNameOrExpr instanceof ItemIteratorExpr){ dimExprXPath = ((FLQNameExpression)dimQNameInfo).getExpression(); }
        // ExplicitDimensionのチェック
        FLMemberModelList memList = filter.getMembers();
        { // ExplicitDimensionのmemberチェック
            // This first pass only validates, so a malformed member fails setUp before any parsed
            // info is registered.
            for(int i=0,end=memList.size();i<end;i++){
                FLMemberModel memModel = memList.get(i);
                FLAxisInfo axisInfo = memModel.getAxis();
                FLLinkroleInfo linkroleInfo = memModel.getLinkrole();
                FLArcroleInfo arcroleInfo = memModel.getArcrole();
                // axis,linkrole,arcroleは全て指定するか全て省略する
                if((axisInfo == null || linkroleInfo == null || arcroleInfo == null)
                        && (axisInfo != null || linkroleInfo != null || arcroleInfo != null)){
                    InvalidFormulaException sfe = new InvalidFormulaException(InvalidFormulaException.FJE_EXPLICIT_DIMENSION_FILTER_INVALID_FILTERMEMBER_ERROR,
                        new Object[]{FormulaUtils.getResourceLocLabel(filter)} ,
                        new Object[]{filter.getDefinitionLocatorId(),filter.getOwnerLinkbase().getSystemId()});
                    throw new FormulaLinkEvaluateException(1005 ,new Object[]{sfe.getDescription()} ,new Object[]{sfe});
                }

                // Every member needs member info; QName and variable-reference kinds must also
                // carry a QName, whereas an expression member's name is known only when it is
                // evaluated, so it is not checked here.
                FLMemberInfo memInfo = memModel.getMemberInfo();
                if(memInfo == null){ throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter ,"EDF_NoMemberQName"); }
                if(memInfo.getInfoType() != FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION){
                    QName qname = null;
                    if(memInfo.getInfoType() == FLMemberInfo.INFO_TYPE_VARIABLE_TYPE){
                        qname = ((FLMemberVariableType)memInfo).getQName();
                    }else if(memInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE){
                        qname = ((FLMemberQNameType)memInfo).getQName();
                    }
                    if(qname == null){ throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter ,"EDF_NoMemberQName"); }
                }
            }
        }
        { // メンバー指定を種類ごとに収集する
            // Each kind keeps its values and its FLMemberModel objects in parallel lists with
            // matching indexes; getFilterMemberSet later pairs filterMemEds[i] with the axis,
            // linkrole and arcrole of the model at the same i, so both lists of a kind must grow
            // together.
            List fixedFilterMemNameList = new java.util.ArrayList();
            List exprFilterMemList = new java.util.ArrayList();
            List exprFilterMemXPathList = new java.util.ArrayList();
            List refVarFilterMemQNameList = new java.util.ArrayList();
            List refVarFilterMemModelList = new java.util.ArrayList();
            List fixedFilterMemModelList = new java.util.ArrayList();
            List exprFilterMemModelList = new java.util.ArrayList();

            for(int i=0,end=memList.size();i<end;i++){
                FLMemberModel memModel = memList.get(i);
                FLMemberInfo memInfo = memModel.getMemberInfo();
                if(memInfo == null){ continue; }
                switch(memInfo.getInfoType()){
                case FLMemberInfo.INFO_TYPE_QNAME_TYPE:
                    // The member QName becomes an AtomicQNameValue now, so an invalid name fails
                    // during setUp rather than during evaluation.
                    fixedFilterMemNameList.add(createAtomicQNameValue(filter,((FLMemberQNameType)memInfo).getQName()));
                    fixedFilterMemModelList.add(memModel);
                    break;
                case FLMemberInfo.INFO_TYPE_VARIABLE_TYPE:
                    refVarFilterMemQNameList.add(((FLMemberVariableType)memInfo).getQName());
                    refVarFilterMemModelList.add(memModel);
                    break;
                case FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION:
                    String expr = ((FLMemberQNameExpression)memInfo).getExpression();
                    ItemIteratorExpr parsedExpr;
                    try{
                        // Expressions are parsed once here and evaluated per item in accept; a
                        // parse failure is reported together with the expression text.
                        parsedExpr = FLResourceBase.parseExpr(filter ,expr ,context);
                    }catch(XPathParseException xpe){
                        throw FormulaUtils.createXPathErrorInFLResource(xpe,filter,expr,null,null);
                    }
                    exprFilterMemXPathList.add(expr);
                    exprFilterMemList.add(parsedExpr);
                    exprFilterMemModelList.add(memModel);
                    break;
                }
            }
            // A kind with no members stays null rather than becoming an empty array; accept tests
            // these value arrays for null to decide which member stages to run.
            AtomicQNameValue[] fixedFilterMemNames = null;
            if(fixedFilterMemNameList.size() > 0){
                fixedFilterMemNames = (AtomicQNameValue[])
                        fixedFilterMemNameList.toArray(new AtomicQNameValue[0]);
            }

            ItemIteratorExpr[] exprFilterMems = null;
            String[] exprFilterXPaths = null;
            if(exprFilterMemList.size() > 0){
                exprFilterMems = (ItemIteratorExpr[])
                        exprFilterMemList.toArray(new ItemIteratorExpr[0]);
                exprFilterXPaths = (String[])
                        exprFilterMemXPathList.toArray(new String[0]);
            }
            QName[] refVarFilterMemQNames = null;
            if(refVarFilterMemQNameList.size() > 0){
                refVarFilterMemQNames = (QName[])
                        refVarFilterMemQNameList.toArray(new QName[0]);
            }
            AtomicQNameValue filterDimName = null;
            ItemIteratorExpr filterDimExpr = null;
            String filterDimExprXPath = null;
            QName fixedFilterDimQName = null;
            // Exactly one dimension form is stored: the expression with its XPath text, or the
            // fixed QName with its AtomicQNameValue; accept treats a non-null
            // fixedFilterDimAtomicQName as meaning the dimension is fixed.
            if(dimNameOrExpr instanceof ItemIteratorExpr){
                filterDimExpr = (ItemIteratorExpr)dimNameOrExpr;
                filterDimExprXPath = dimExprXPath;
            }else{
                fixedFilterDimQName = (QName)dimNameOrExpr;
                filterDimName = createAtomicQNameValue(filter,fixedFilterDimQName);
            }
            // Unlike the value arrays, the model arrays are always created, possibly empty.
            FLMemberModel[] revVarMemModels = (FLMemberModel[])refVarFilterMemModelList.toArray(new FLMemberModel[0]);
            FLMemberModel[] qnameMemModels = (FLMemberModel[])fixedFilterMemModelList.toArray(new FLMemberModel[0]);
            FLMemberModel[] exprMemModels = (FLMemberModel[])exprFilterMemModelList.toArray(new FLMemberModel[0]);

            { // ParsedInfoを登録する
                FLExplicitDimensionFilterParsedInfo exDimParsedInfo = new FLExplicitDimensionFilterParsedInfo();
                // The parsed info replaces any earlier infos and sits at index 0, where accept and
                // the public getters expect it.
                pInfo.infos = new Object[]{ exDimParsedInfo };
                exDimParsedInfo.fixedFilterDimAtomicQName = filterDimName;
                exDimParsedInfo.fixedFilterDimQName = fixedFilterDimQName;
                exDimParsedInfo.exprFilterDim = filterDimExpr;
                exDimParsedInfo.exprFilterDimXPath = filterDimExprXPath;
                exDimParsedInfo.fixedFilterMemAtomicQNames = fixedFilterMemNames;
                exDimParsedInfo.fixedFilterMemModels = qnameMemModels;
                exDimParsedInfo.exprFilterMems = exprFilterMems;
                exDimParsedInfo.exprFilterMemXPaths = exprFilterXPaths;
                exDimParsedInfo.exprFilterMemModels = exprMemModels;
                exDimParsedInfo.refVarFilterMemQNames = refVarFilterMemQNames;
                exDimParsedInfo.refVarFilterMemModels = revVarMemModels;
            }
        }
    }

    /**
     * complement true ; 与えられたdimension filterを満たさないitemを求める
     * complement false; 与えられたdimension filterを満たすitemを求める
     */
    private static UserElement[] accept(FLExplicitDimensionFilter filter,
            UserElement[] elements,boolean complement, boolean setAspectDim,
            AspectInfo aspectInfo, boolean cachingAcceptCheck,
            FormulaEvalContext context)
            throws FormulaLinkEvaluateException, XPathException {
        // Kept so that when every input element passes, the caller gets the very same array back
        // instead of a copy.
        UserElement[] returnElements = elements;
        FLExplicitDimensionFilterParsedInfo parsedInfo
                = (FLExplicitDimensionFilterParsedInfo)
                    context.getStaticContext().getParsedResourceInfo(filter).infos[0] ;
        InputInstance inst;
        // In multi-instance mode the first element's instance stands for all elements when
        // taxonomy data is looked up, so this mode needs at least one element.
        if(context.singleInstanceMode()){
            inst = context.getStdInputInstance();
        }else{
            // 最初の要素のインスタンスを代表として使う
            inst = context.getInputInstance(elements[0].getOwnerInstance());
        }

        DimensionalTaxonomy dimTaxonomy = inst.getDimensionalTaxonomy();
        // Taxonomy-dependent data (dimension and member declarations, the fixed member set, the
        // network cache) is fetched, or built once, for the taxonomy set of this instance.
        ExplicitDimensionFilterDTSInfo exDimDTSInfo = parsedInfo.getDTSInfo(filter ,inst.getDimensionalTaxonomyInfo() ,context);
        ElementDecl[] fixedExplicitlyDefinedDomainMembers = exDimDTSInfo.getFixedExplicitlyDefinedDomainMembers();

        boolean filterDimFixed = parsedInfo.fixedFilterDimAtomicQName != null;
        ElementDecl filterDimEd = null;
        if(filterDimFixed){
            QName fixedFilterDimQName = parsedInfo.fixedFilterDimQName;
            filterDimEd = exDimDTSInfo.getFixedFilterDimEd();
            // For a fixed dimension the aspect is recorded once here; a dynamic dimension records
            // it per item inside the loop below.
            setCoveringDimensionAspect(aspectInfo ,fixedFilterDimQName ,setAspectDim);
        }
        // cacheList gathers the result in input order; a work list from the context is used when
        // available, else a fresh list.
        List cacheList = context.getNewWorkArrayList();
        if(cacheList == null){ cacheList = new ArrayList(); }

        // Each flag is true only when setUp found at least one member of that kind, because empty
        // kinds were stored as null.
        boolean hasFixedFilterMems = parsedInfo.fixedFilterMemAtomicQNames != null;
        boolean hasExprFilterMems = parsedInfo.exprFilterMems != null;
        boolean hasRefVarFilterMems = parsedInfo.refVarFilterMemQNames != null;

        // 次元が固定の場合は、固定値QNameと変数参照のメンバー指定をまとめてチェックする
        if(filterDimFixed){
            AtomicQNameValue fixedFilterDimAtomicQName = parsedInfo.fixedFilterDimAtomicQName;
            ElementDecl fixedFilterDimEd = exDimDTSInfo.getFixedFilterDimEd();
            // True only when the filter lists no members at all; then any item whose context
            // carries the dimension, explicitly or by default, matches.
            boolean noNeedCheckMember = filter.getMembers().size() == 0;

            if(hasFixedFilterMems){
                // 後続のメンバー指定がある場合は、ここで条件を満たさなかった要素を集めて次のチェックに回す
                List memCheckedElementList;
                // An intermediate list is needed only when a later stage follows; otherwise this
                // stage writes the final result into cacheList and the method returns.
                if(hasExprFilterMems || hasRefVarFilterMems){
                    memCheckedElementList = new ArrayList();
                }else{
                    memCheckedElementList = null;
                }

                // Uses the member set precomputed in the DTS info, since both the dimension and
                // these members are fixed.
                acceptWithFilterMemberSet(elements ,complement ,exDimDTSInfo.getFixedFilterDimEd() ,
                        exDimDTSInfo.getFixedFilterMemberSet() ,
                        noNeedCheckMember , cacheList ,memCheckedElementList,inst,
                        cachingAcceptCheck,context);
                if(memCheckedElementList == null){
                    // Equal sizes mean every original element was kept.
                    if(returnElements.length == cacheList.size()){ return returnElements; }
                    return (UserElement[])cacheList.toArray(new UserElement[cacheList.size()]);
                }else{
                    elements = (UserElement[])memCheckedElementList.toArray(new UserElement[memCheckedElementList.size()]);
                }
            }

            if(hasRefVarFilterMems){
                List memCheckedElementList;
                if(hasExprFilterMems){
                    memCheckedElementList = new ArrayList();
                }else{
                    memCheckedElementList = null;
                }

                // Variable values can change between evaluations, so the referenced members are
                // resolved on every call; only the network lookups are cached, in the DTS info's
                // map.
                QName[] refVarFilterMemQNames = parsedInfo.refVarFilterMemQNames;
                ElementDecl[] filterMemEds = new ElementDecl[refVarFilterMemQNames.length];
                for(int j=0,len=refVarFilterMemQNames.length;j<len;j++){
                    // Each referenced variable must bind a fact; its context's member for this
                    // dimension, or the dimension default, becomes the filter member, and a
                    // missing fact or member throws.
                    filterMemEds[j] = getFilterMemberFromVariable(filter ,fixedFilterDimEd ,refVarFilterMemQNames[j] ,context);
                }
                Map filterMemberNetworkCache = exDimDTSInfo.getFilterMemberNetworkCache();
                // The fixed dimension's AtomicQNameValue is passed so getFilterMemberSet need not
                // rebuild it on a cache miss; member names are passed as null and rebuilt from the
                // declarations.
                FilterMemberSet filterMemSet = getFilterMemberSet(filter ,fixedFilterDimAtomicQName ,fixedFilterDimEd ,
                        parsedInfo.refVarFilterMemModels ,null ,filterMemEds ,
                        fixedExplicitlyDefinedDomainMembers ,filterMemberNetworkCache ,dimTaxonomy);

                acceptWithFilterMemberSet(elements ,complement ,fixedFilterDimEd ,filterMemSet ,
                        noNeedCheckMember, cacheList ,memCheckedElementList,inst,
                        cachingAcceptCheck,context);
                if(memCheckedElementList == null){
                    // Compared with the original input length, not with the narrowed elements left
                    // by the first stage, because only a result equal to the whole input may reuse
                    // that array.
                    if(returnElements.length == cacheList.size()){ return returnElements; }
                    return (UserElement[])cacheList.toArray(new UserElement[cacheList.size()]);
                }else{
                    elements = (UserElement[])memCheckedElementList.toArray(new UserElement[memCheckedElementList.size()]);
                }
            }
        }

        // 残りの条件は各Elementに個々にチェックする
        boolean noMemberSpecified = filter.getMembers().size() == 0;
        for(int i=0,elmsLength=elements.length;i<elmsLength;i++){
            UserElement elm = elements[i];

            // Tuples have no context and so no dimension value; they count as non-matching and are
            // kept only under complement.
            if(elm.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){ // Itemでない要素
                if(complement){
                    cacheList.add(elm);
                }
                continue;
            }

            Item item = (Item)elm;
            Node itemNode = null;
            // Evaluates the dimension expression with the item's data-model node as context; it
            // must yield exactly one QName, and an empty or multiple result throws.
            if(!filterDimFixed){
                if(context.singleInstanceMode()){
                    itemNode = context.getStdInputXPath2DataModelManager().getXPath2DataModel(elm);
                }else{
                    itemNode = context.getInputInstance(elm.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(elm);
                }
                QName filterDimName;
                try{
                    QName[] nameCandidate = FLResourceBase.resolveQNamesExpr(filter,parsedInfo.exprFilterDim ,itemNode ,context);
                    if(nameCandidate == null || nameCandidate.length == 0){
                        throw FormulaUtils.createXPathFailToGetQNameError(filter, parsedInfo.exprFilterDimXPath);
                    }else if(nameCandidate.length > 1){
                        throw FormulaUtils.createXPathFailToGetSingleQNameError(filter, parsedInfo.exprFilterDimXPath);
                    }
                    filterDimName = nameCandidate[0];
                }catch(XPathException xpe){
                    throw FormulaUtils.createXPathErrorInFLResource(xpe,filter,parsedInfo.exprFilterDimXPath,null,context);
                }
                try{
                    // A name that is not an explicit dimension aborts evaluation in
                    // single-instance mode; in multi-instance mode the error is reported and the
                    // item is treated as non-matching, kept only under complement.
                    filterDimEd = getExplicitDimensionName(filter, filterDimName ,dimTaxonomy, context);
                }catch(FormulaLinkEvaluateException admmExe){
                    if(context.singleInstanceMode()){ throw admmExe; }
                    context.getErrorReporter().error(admmExe);
                    if(complement){
                        cacheList.add(elm);
                    }
                    continue;
                }
                // Called for each item whose dynamic dimension resolved.
                setCoveringDimensionAspect(aspectInfo, filterDimName, setAspectDim);
            }

            // The item's member is its context's explicit member for this dimension, falling back
            // to the dimension default; with neither, the item lacks the dimension and counts as
            // non-matching.
            ElementDecl definiedMemberEd = inst.getContextInfo(item.getContext()).getExplicitMember(filterDimEd);
            if(definiedMemberEd == null){
                definiedMemberEd = inst.getExplicitDimensionsDefault(filterDimEd);
            }
            if(definiedMemberEd == null){
                if(complement){
                    cacheList.add(elm);
                }
                continue;
            }

            // Domain members come from the DTS info when the dimension is fixed; otherwise they
            // are looked up for the dimension this item resolved to.
            ElementDecl[] domainMembers = fixedExplicitlyDefinedDomainMembers;
            if(domainMembers == null){
                domainMembers = inst.getDimensionalTaxonomyInfo().getValidDomainMembers(filterDimEd);
            }

            // With no member specs, carrying the dimension alone makes the item match.
            if(noMemberSpecified){
                if(!complement){
                    cacheList.add(elm);
                }
                continue;
            }

            // With a dynamic dimension the QName and variable-reference members could not be
            // checked in the staged pass above, so they are resolved here against this item's
            // dimension; a match in either decides the item (kept without complement, dropped with
            // it).
            if(!filterDimFixed){
                if(hasFixedFilterMems){
                    Map filterMemberNetworkCache = exDimDTSInfo.getFilterMemberNetworkCache();
                    // The dimension value is passed as null so getFilterMemberSet builds it only
                    // if a network must be queried; member declarations come from the DTS info,
                    // where they were looked up once per taxonomy set.
                    ElementDecl[] filterMemberEds = getFilterMemberSet(filter ,null ,filterDimEd ,
                            parsedInfo.fixedFilterMemModels , parsedInfo.fixedFilterMemAtomicQNames ,
                            exDimDTSInfo.fixedFilterMemEds ,domainMembers ,filterMemberNetworkCache ,dimTaxonomy).members;
                    boolean matched = false;
                    for(int j=0,memLen=filterMemberEds.length;j<memLen;j++){
                        // Declarations are compared by reference.
                        if(filterMemberEds[j] == definiedMemberEd){
                            matched = true;
                            break;
                        }
                    }
                    if(matched){
                        if(!complement){
                            cacheList.add(elm);
                        }
                        continue;
                    }
                }
                if(hasRefVarFilterMems){
                    QName[] refVarFilterMemQNames = parsedInfo.refVarFilterMemQNames;
                    ElementDecl[] filterMemEds = new ElementDecl[refVarFilterMemQNames.length];
                    for(int j=0,len=refVarFilterMemQNames.length;j<len;j++){
                        filterMemEds[j] = getFilterMemberFromVariable(filter ,filterDimEd ,refVarFilterMemQNames[j] ,context);
                    }
                    Map filterMemberNetworkCache = exDimDTSInfo.getFilterMemberNetworkCache();
                    ElementDecl[] filterMemberEds = getFilterMemberSet(filter ,null ,filterDimEd ,
                            parsedInfo.refVarFilterMemModels, null ,filterMemEds ,
                            domainMembers ,filterMemberNetworkCache ,dimTaxonomy).members;
                    boolean matched = false;
                    for(int j=0,memLen=filterMemberEds.length;j<memLen;j++){
                        if(filterMemberEds[j] == definiedMemberEd){
                            matched = true;
                            break;
                        }
                    }
                    if(matched){
                        if(!complement){
                            cacheList.add(elm);
                        }
                        continue;
                    }
                }
            }

            // Expression members are checked for items not yet decided, fixed dimension included;
            // itemNode is still null when the dimension is fixed, and getFilterMemberFromExpr then
            // builds it.
            if(hasExprFilterMems){
                ItemIteratorExpr[] exprFilterMems = parsedInfo.exprFilterMems;
                String[] exprFilterMemXPaths = parsedInfo.exprFilterMemXPaths;
                ElementDecl[] filterMemEds = new ElementDecl[exprFilterMems.length];
                for(int j=0,len=exprFilterMems.length;j<len;j++){
                    // A resulting QName without a declaration gives null, which getFilterMemberSet
                    // skips.
                    filterMemEds[j] = getFilterMemberFromExpr(filter ,item ,itemNode ,filterDimEd ,
                            exprFilterMems[j] ,exprFilterMemXPaths[j] ,inst ,context);
                }
                Map filterMemberNetworkCache = exDimDTSInfo.getFilterMemberNetworkCache();
                ElementDecl[] filterMemberEds = getFilterMemberSet(filter ,null ,filterDimEd ,
                        parsedInfo.exprFilterMemModels, null ,filterMemEds ,
                        domainMembers ,filterMemberNetworkCache ,dimTaxonomy).members;
                boolean matched = false;
                for(int j=0,memLen=filterMemberEds.length;j<memLen;j++){
                    if(filterMemberEds[j] == definiedMemberEd){
                        matched = true;
                        break;
                    }
                }
                if(matched){
                    if(!complement){
                        cacheList.add(elm);
                    }
                    continue;
                }
            }

            // Reached when the item has the dimension but matched no member stage.
            if(complement){
                cacheList.add(elm);
            }
        }

        if(returnElements.length == cacheList.size()){ return returnElements; }
        return (UserElement[])cacheList.toArray(new UserElement[cacheList.size()]);
    }

    /**
     * 固定の次元とメンバー集合でelementsをフィルタする。
     * 条件を満たす要素はcacheListに、満たさない要素はmemCheckedElementList(nullでなければ)に追加する。
     */
    private static void acceptWithFilterMemberSet(
            UserElement[] elements,boolean complement,ElementDecl definiedMemberEd
            , FilterMemberSet filterMemberSet, boolean noNeedCheckMember
            , List cacheList ,List memCheckedElementList
            ,InputInstance inst, boolean cachingAcceptCheck,FormulaEvalContext context)
            throws FormulaLinkEvaluateException {
        ElementDecl[] definedMemberEds = filterMemberSet.members;
        ElementDecl[] expandedExplicitDims = filterMemberSet.expDimForOpenCheck;
        // The parameter definiedMemberEd carries the filter's dimension declaration here; its
        // default member is looked up once for all elements.
        ElementDecl explicitDimensionDefault = inst.getExplicitDimensionsDefault(definiedMemberEd);
        Map accpetItemSubCache = null;
        // The sub-cache maps each context to the list its first item went to, letting later items
        // with the same context skip re-evaluation; it exists only when cachingAcceptCheck is
        // true.
        if(cachingAcceptCheck){ accpetItemSubCache = new HashMap(); }

        // One condition object serves the whole array; noNeedCheckMember lets any item carrying
        // the dimension match without consulting the member set.
        ExplicitDimensionFilterCondition cond = new ExplicitDimensionFilterCondition(complement ,definiedMemberEd ,explicitDimensionDefault ,filterMemberSet ,noNeedCheckMember);
        if(complement && memCheckedElementList != null){
            // Under complement an element is kept only when no later member stage matches it either:
            // non-matching elements go on to the next stage and matching ones are dropped.
            filteringFixedExplicit(new ExplicitDimensionFilterCondition[]{cond} ,elements ,inst ,memCheckedElementList ,null ,accpetItemSubCache);
        }else{
            // Elements the condition accepts (matching, or non-matching under complement) go to
            // cacheList; the others go to memCheckedElementList for the next stage, or are dropped
            // when it is null.
            filteringFixedExplicit(new ExplicitDimensionFilterCondition[]{cond} ,elements ,inst ,cacheList ,memCheckedElementList ,accpetItemSubCache);
        }
    }

    /**
     * Returns whether the context's member for the dimension, or the default when the context has
     * none, is among the candidates. Example: context member M and candidates {A, M} give true; no
     * explicit member and a null default give false even with noNeedCheckMember set, since the
     * item lacks the dimension.
     */
    protected static boolean isMatchExplicitDimension(ContextInfo contextInfo
            ,ElementDecl dimensionEd,ElementDecl defaultElementDecl,
            boolean noNeedCheckMember
            ,ElementDecl[] dimFilterMemDeclCandidates){
        ElementDecl usedElementDecl = contextInfo.getExplicitMember(dimensionEd);
        if(usedElementDecl == null){
            usedElementDecl = defaultElementDecl;
        }
        if(usedElementDecl == null){
            return false;
        }
        if(noNeedCheckMember){
            return true;
        }
        for(int i=0,end2=dimFilterMemDeclCandidates.length;i<end2;i++){
            if(dimFilterMemDeclCandidates[i] == usedElementDecl){
                return true;
            }
        }
        return false;
    }

    private static ElementDecl getFilterMemberFromVariable(
            FLExplicitDimensionFilter prop, ElementDecl dimensionEd, QName refVarQName, FormulaEvalContext context)
            throws FormulaLinkEvaluateException, XPathException {
        // The variable's value is reduced to fact items; one fact is expected.
        Item[] refMemItems= XPath2Utils.variant2factItems(FormulaUtils.getVariableValue(refVarQName ,prop ,context));
        Item refMemItem = null;
        if(refMemItems.length > 0){
            // More than one fact is reported as an error, but evaluation continues with the first
            // fact.
            if(refMemItems.length > 1){
                String detailMsg = MessageCreator.getMessage("CMN_VariableHasMultipleFacts", new Object[]{
                    refVarQName,FormulaUtils.getResourceLocLabel(prop)});
                InvalidFormulaException sfe = new InvalidFormulaException(InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR
                        ,new Object[]{detailMsg} ,new Object[]{refVarQName.getNamespaceURI() ,refVarQName.getLocalName(),
                        prop.getDefinitionLocatorId(),prop.getOwnerLinkbase().getSystemId()});
                FormulaLinkEvaluateException exception = new FormulaLinkEvaluateException(1005 ,
                        new Object[]{sfe.getDescription()} ,new Object[]{sfe});
                context.getErrorReporter().error(exception);
            }
            refMemItem = refMemItems[0];
        }
        // Without any fact no member can be read, so this is thrown.
        if(refMemItem == null){
            String detailMsg = MessageCreator.getMessage(
                "CMN_VariableHasNoItems" ,
                new Object[]{refVarQName.toString(), FormulaUtils.getResourceLocLabel(prop)});
            InvalidFormulaException sfe = new InvalidFormulaException(InvalidFormulaException.FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR ,
                new Object[]{detailMsg} ,new Object[]{refVarQName.getNamespaceURI() ,refVarQName.getLocalName(),
                prop.getDefinitionLocatorId(),prop.getOwnerLinkbase().getSystemId()});
            throw new FormulaLinkEvaluateException(1005 ,
                    new Object[]{sfe.getDescription()} ,new Object[]{sfe});
        }
        ElementDecl dimMemberQName = null;
        Context itemContext = refMemItem.getContext();
        // A fact without a context leaves the member null and ends in the no-member error below.
        if(itemContext != null){
            InputInstance inst;
            // The instance owning the referenced fact supplies its context info and default, which
            // in multi-instance mode may be a different instance from that of the filtered
            // elements.
            if(context.singleInstanceMode()){
                inst = context.getStdInputInstance();
            }else{
                inst = context.getInputInstance(refMemItem.getOwnerInstance());
            }
            ContextInfo contextInfo = inst.getContextInfo(itemContext);
            dimMemberQName = contextInfo.getExplicitMember(dimensionEd);
            if(dimMemberQName == null){
                dimMemberQName = inst.getExplicitDimensionsDefault(dimensionEd);
            }
        }
        if(dimMemberQName == null){
            String detailMsg = MessageCreator.getMessage(
                "EDF_ItemHasNoMember" ,
                new Object[]{refMemItem.getElementDecl().toString(),refVarQName.toString(), FormulaUtils.getResourceLocLabel(prop)});
            InvalidFormulaException sfe = new InvalidFormulaException(InvalidFormulaException.FJE_EXPLICIT_DIMENSION_FILTER_REFERENCED_ITEM_HAS_NO_DOMAIN_MEMBER_ERROR ,
                new Object[]{detailMsg} ,new Object[]{refMemItem,refVarQName.getNamespaceURI() ,refVarQName.getLocalName(),dimensionEd.getNamespace(),dimensionEd.getName(),
                prop.getDefinitionLocatorId(),prop.getOwnerLinkbase().getSystemId()});
            throw new FormulaLinkEvaluateException(1005 ,
                    new Object[]{sfe.getDescription()} ,new Object[]{sfe});
        }
        return dimMemberQName;
    }

    /**
     * Resolves an expression member for one item: evaluates expr with the item's node as context,
     * requires exactly one QName, and returns its declaration from the target instance's taxonomy
     * set, or null when the name lacks a namespace or local name or has no declaration.
     */
    private static ElementDecl getFilterMemberFromExpr(
            FLExplicitDimensionFilter filtre, Item dimMemberRawItem, Node exprEvalNode ,ElementDecl dimensionEd
            , ItemIteratorExpr expr , String exprXPath ,
            InputInstance inst , FormulaEvalContext context)
            throws FormulaLinkEvaluateException {

        QName dimMemberQName;
        {
            QName[] nameCandidate;
            if(exprEvalNode == null){
                exprEvalNode = inst.getXPath2DataModelManager().getXPath2DataModel(dimMemberRawItem);
            }
            try{
                nameCandidate = FLResourceBase.resolveQNamesExpr(filtre,expr ,exprEvalNode ,context);
                if(nameCandidate == null || nameCandidate.length == 0){
                    throw FormulaUtils.createXPathFailToGetQNameError(filtre, exprXPath);
                }else if(nameCandidate.length > 1){
                    throw FormulaUtils.createXPathFailToGetSingleQNameError(filtre, exprXPath);
                }
                dimMemberQName = nameCandidate[0];
            }catch(XPathException xpe){
                throw FormulaUtils.createXPathErrorInFLResource(xpe,filtre,exprXPath,null,context);
            }
        }

        ElementDecl ed = null;
        // A missing namespace or local name skips the lookup and yields null.
        if(dimMemberQName.getNamespaceURI() != null && dimMemberQName.getLocalName() != null){
            TaxonomySet taxSet = inst.getTargetInstance().getTaxonomySet();
            ed = taxSet.getElementDecl(dimMemberQName.getNamespaceURI() , dimMemberQName.getLocalName());
        }
        return ed;
    }

    /**
     * Builds the member declarations an item's member must equal. For each spec i with a non-null
     * filterMemEds[i]: without an axis the member itself is kept if it is an explicitly defined
     * domain member or the dimension can have other domain members; with an axis the member
     * network for dimension, member, linkrole, arcrole and axis is fetched through the cache and
     * all its nodes are added, unless neither the member nor any node is a domain member and the
     * dimension cannot have other domain members.
     */
    private static FilterMemberSet getFilterMemberSet(
            FLExplicitDimensionFilter evaluatedResoure,AtomicQNameValue dimension
            ,ElementDecl dimensionEd
            ,FLMemberModel[] fixedFilterMemModels
            ,AtomicQNameValue[] filterMemNames,ElementDecl[] filterMemEds
            ,ElementDecl[] explicitlyDefinedMembers
            ,Map filterMemberNetworkCache,DimensionalTaxonomy dimTaxonomy)
            throws FormulaLinkEvaluateException {
        Set dimEdCandidateSet = new HashSet();

        // Falls back to the domain members computed from the dimensional taxonomy when the caller
        // supplies none.
        if(explicitlyDefinedMembers == null){
            explicitlyDefinedMembers= FLXWandUtils.getExplicitDomainMemberEds(dimTaxonomy ,dimensionEd);
        }

        for(int i=0,memLength=fixedFilterMemModels.length;i<memLength;i++){
            FLMemberModel memModel = fixedFilterMemModels[i];
            ElementDecl candidateDimMemberEd = filterMemEds[i];
            if(candidateDimMemberEd == null){ continue; }
            FLAxisInfo axis = memModel.getAxis();
            if(axis == null){
                ElementDecl matched = null;
                for(int j=0,end2=explicitlyDefinedMembers.length;j<end2;j++){
                    if(filterMemEds[i] == explicitlyDefinedMembers[j]){
                        matched = explicitlyDefinedMembers[j];
                        break;
                    }
                }
                
                if(matched != null || FLXWandUtils.canHaveOtherDomain(dimTaxonomy ,dimensionEd)){
                    dimEdCandidateSet.add(filterMemEds[i]);
                }
                continue;
            }
            // Linkrole and arcrole are present here because setUp requires them together with the
            // axis.
            String useAxis = axis.getValue();
            String linkroleName = memModel.getLinkrole().getValue();
            String arcroleName = memModel.getArcrole().getValue();
            AtomicQNameValue memQName = null;
            if(filterMemNames != null){
                memQName = filterMemNames[i];
            }
            // Variable and expression specs pass no names, so the QName is rebuilt from the member
            // declaration.
            if(memQName == null){
                memQName = createAtomicQNameValue(evaluatedResoure,filterMemEds[i].getNamespace(), filterMemEds[i].getName());
            }
            // The key joins the string forms of dimension, member, linkrole, arcrole and axis, so
            // the same spec on the same dimension reuses one network lookup.
            String key = dimensionEd.toString()+filterMemEds[i].toString()+ linkroleName + arcroleName + useAxis;
            // A null map, as passed while building the DTS info, gets a local map that lives only
            // for this call.
            if(filterMemberNetworkCache == null){
                filterMemberNetworkCache = new HashMap();
            }
            List dimensionNetwork = (List)filterMemberNetworkCache.get(key);
            if(dimensionNetwork == null){
                // The dimension value is built lazily, only on a cache miss.
                if(dimension == null){
                    dimension = createAtomicQNameValue(evaluatedResoure ,dimensionEd.getNamespace() , dimensionEd.getName());
                }
                try {
                    dimensionNetwork = XBRLFunctionUtils.getDimensionMemberDeclList_Errata(
                            dimension,memQName,linkroleName,arcroleName,useAxis ,dimTaxonomy.getTaxonomySet());
                } catch (XPathException e) {
                    throw FormulaUtils.createXPathErrorInFLResource(e,evaluatedResoure,null,null,null);
                }
                filterMemberNetworkCache.put(key, dimensionNetwork);
            }

            ElementDecl matched = null;
            for(int j=0,end2=explicitlyDefinedMembers.length;j<end2;j++){
                if(filterMemEds[i] == explicitlyDefinedMembers[j]){
                    matched = explicitlyDefinedMembers[j];
                    break;
                }
            }
            // When the member itself is outside the domain, some node of its network must be
            // inside it, or the dimension must allow other domain members; otherwise this spec
            // contributes nothing.
            if(matched == null){
                ElementDecl matched2 = null;
                for(int k=0,netLen=dimensionNetwork.size();k<netLen;k++){
                    ElementDecl ed = (ElementDecl)dimensionNetwork.get(k);
                    for(int j=0,end2=explicitlyDefinedMembers.length;j<end2;j++){
                        if(ed == explicitlyDefinedMembers[j]){
                            matched2 = explicitlyDefinedMembers[j];
                            break;
                        }
                    }
                    if(matched2 != null){ break; }
                }
                if(matched2 == null && !FLXWandUtils.canHaveOtherDomain(dimTaxonomy ,dimensionEd)){
                    continue;// Explicit DimensionのDomain-Dimensionチェックに落ちたので次へ
                }
            }
            for(int k=0,netLen=dimensionNetwork.size();k<netLen;k++){
                dimEdCandidateSet.add((ElementDecl)dimensionNetwork.get(k));
            }
        }
        // The HashSet removes duplicates across specs; order does not matter since callers only
        // test membership.
        ElementDecl[] dimEdCandidates = (ElementDecl[])dimEdCandidateSet.toArray(new ElementDecl[dimEdCandidateSet.size()]);

        // The second array of FilterMemberSet is left null.
        return new FilterMemberSet(dimEdCandidates,null);
    }

    /**
     * Builds, rather than throws, the error for a QName that is not an explicit dimension; since
     * the helper calls may themselves throw, whichever FormulaLinkEvaluateException arises is
     * returned instead.
     */
    private static FormulaLinkEvaluateException createInvalidExplicitDimensionError(FLExplicitDimensionFilter filter
            ,QName dimQName , FormulaEvalContext context){
        FormulaLinkEvaluateException exception = null;
        try{
            XPathException xpe = XBRLFunctionUtils.createInvalidExplicitDimensionQNameException(createAtomicQNameValue(filter,dimQName));
            exception = FormulaUtils.createXPathErrorInFLResource(xpe,filter,null ,null , context);
        }catch(XPathException xpe){
            try{
                exception = FormulaUtils.createXPathErrorInFLResource(xpe,filter,null,null ,context);
            }catch(FormulaLinkEvaluateException flee){
                exception = flee;
            }
        }catch(FormulaLinkEvaluateException flee2){
            exception = flee2;
        }
        return exception;
    }

    /**
     * Resolves a dimension QName to its declaration, requiring it to be registered as an explicit
     * dimension; a null namespace or local name counts as not found, and the built error is
     * thrown.
     */
    private static ElementDecl getExplicitDimensionName(FLExplicitDimensionFilter filter ,QName dimQName
            ,DimensionalTaxonomy dimTaxonomy , FormulaEvalContext context)
            throws FormulaLinkEvaluateException{
        TaxonomySet taxSet = dimTaxonomy.getTaxonomySet();
        ElementDecl dimensionQName = null;
        if(dimQName.getNamespaceURI() == null || dimQName.getLocalName() == null){ }//dimensionQName=null
        else{ dimensionQName = taxSet.getElementDecl(dimQName.getNamespaceURI(), dimQName.getLocalName()); }

        ElementDecl ed = null;
        if(dimensionQName != null
                 && dimTaxonomy.getDimensionItemSet().getExplicitDimensionItem(null, dimensionQName) != null){
            ed = dimensionQName;
        }

        if(ed == null){
            throw createInvalidExplicitDimensionError(filter,dimQName,context);
        }

        return ed;
    }

    /**
     * Taxonomy-set-specific data of one explicit dimension filter, built once per TaxonomySet
     * through FLExplicitDimensionFilterParsedInfo.getDTSInfo.
     */
    protected static class ExplicitDimensionFilterDTSInfo{
        /**
         * Network lookups shared by every evaluation against this taxonomy set; created lazily by
         * getFilterMemberNetworkCache.
         */
        private Map filterMemberNetworkCache = null;
        protected ElementDecl fixedFilterDimEd;
        private ElementDecl[] fixedExplicitlyDefinedDomainMemberEds = null;
        protected ElementDecl[] fixedFilterMemEds;
        private FilterMemberSet fixedFilterMemSet;
        protected boolean invalid = false;

        /**
         * For a fixed dimension resolves its valid domain members and its declaration, which
         * throws if it is not an explicit dimension; for fixed members resolves their
         * declarations, leaving null entries for names without namespace, local part or
         * declaration; when both are fixed, precomputes the member set for the first staged check.
         */
        public ExplicitDimensionFilterDTSInfo(FLExplicitDimensionFilter filtre
                ,DimensionalTaxonomyInfo DTSInfo
                ,FLExplicitDimensionFilterParsedInfo parsedInfo
                ,FormulaEvalContext context) throws FormulaLinkEvaluateException{
            DimensionalTaxonomy dimensionalTaxonomy = DTSInfo.getDimensionalTaxonomy();
            TaxonomySet taxonomySet = dimensionalTaxonomy.getTaxonomySet();
            QName filterDimName = parsedInfo.fixedFilterDimQName;
            AtomicQNameValue[] filterMemNames = parsedInfo.fixedFilterMemAtomicQNames;
            if(filterDimName != null){
                fixedExplicitlyDefinedDomainMemberEds =
                    DTSInfo.getValidDomainMembers(filterDimName.getNamespaceURI(), filterDimName.getLocalName());
                fixedFilterDimEd = getExplicitDimensionName(filtre ,filterDimName,dimensionalTaxonomy,context);
            }
            if(filterMemNames != null){
                fixedFilterMemEds = new ElementDecl[filterMemNames.length];
                for(int i=0,len=filterMemNames.length;i<len;i++){
                    AtomicQNameValue memName = filterMemNames[i];
                    if(memName.getNamespace() != null && memName.getLocalPart() != null){
                        fixedFilterMemEds[i] = taxonomySet.getElementDecl(memName.getNamespace(), memName.getLocalPart());
                    }
                }
            }
            // Without a fixed dimension or fixed members this set stays null; accept reads it only
            // in the stage where both are fixed.
            if(filterDimName != null && filterMemNames != null){
                try{
                    fixedFilterMemSet = getFilterMemberSet(filtre, parsedInfo.fixedFilterDimAtomicQName
                        ,fixedFilterDimEd ,parsedInfo.fixedFilterMemModels ,parsedInfo.fixedFilterMemAtomicQNames ,fixedFilterMemEds
                        ,fixedExplicitlyDefinedDomainMemberEds,null,dimensionalTaxonomy);
                }catch(FormulaLinkEvaluateException flee){
                    throw flee;
                }
            }
        }

        public ElementDecl[] getFixedExplicitlyDefinedDomainMembers(){
            return fixedExplicitlyDefinedDomainMemberEds;
        }
        public ElementDecl getFixedFilterDimEd(){ return fixedFilterDimEd; }
        /**
         * Synchronized so concurrent callers receive the same map instance.
         */
        public synchronized Map getFilterMemberNetworkCache(){
            if(filterMemberNetworkCache == null){
                filterMemberNetworkCache = new HashMap();
            }
            return filterMemberNetworkCache;
        }

        public FilterMemberSet getFixedFilterMemberSet(){
            return fixedFilterMemSet;
        }
    }

    /**
     * Holds the candidate member declarations; getFilterMemberSet passes null for the second
     * array.
     */
    protected static class FilterMemberSet{
        protected ElementDecl[] members;protected ElementDecl[] expDimForOpenCheck;
        protected FilterMemberSet(ElementDecl[] members,ElementDecl[] expDimForOpenCheck){
            this.members = members;this.expDimForOpenCheck = expDimForOpenCheck;
        }
    }

    /**
     * FLExplicitDimensionFilterの解析済み情報とタクソノミ毎の情報キャッシュ
     */
    public static class FLExplicitDimensionFilterParsedInfo{
        /**
         * The dimension is held either as fixedFilterDimQName plus fixedFilterDimAtomicQName, or
         * as exprFilterDim plus its XPath text; setUp fills exactly one pair.
         */
        protected QName fixedFilterDimQName;
        protected AtomicQNameValue fixedFilterDimAtomicQName;
        protected ItemIteratorExpr exprFilterDim;
        protected String exprFilterDimXPath;
        /**
         * Member data per kind: value arrays are null when a kind is absent, while model arrays
         * are non-null and index-aligned with their values.
         */
        protected AtomicQNameValue[] fixedFilterMemAtomicQNames;
        protected FLMemberModel[] fixedFilterMemModels;
        protected ItemIteratorExpr[] exprFilterMems;
        protected String[] exprFilterMemXPaths;
        protected FLMemberModel[] exprFilterMemModels;
        protected QName[] refVarFilterMemQNames;
        protected FLMemberModel[] refVarFilterMemModels;
        /**
         * One DTS info per taxonomy set this filter has been evaluated against.
         */
        private Map<TaxonomySet,ExplicitDimensionFilterDTSInfo> DTSInfosMap = new HashMap(2);

        /**
         * Looks up or builds the DTS info under the map's lock, so two threads never build it
         * twice for the same taxonomy set; a constructor exception leaves nothing stored, and a
         * later call tries again.
         */
        protected ExplicitDimensionFilterDTSInfo getDTSInfo(FLExplicitDimensionFilter filter
                ,DimensionalTaxonomyInfo DTIInfo,FormulaEvalContext context)
                        throws FormulaLinkEvaluateException{
            DimensionalTaxonomy dimTaxonomy = DTIInfo.getDimensionalTaxonomy();
            TaxonomySet taxSet = dimTaxonomy.getTaxonomySet();
            synchronized(DTSInfosMap){
                ExplicitDimensionFilterDTSInfo elm = DTSInfosMap.get(taxSet);
                if(elm == null){
                    elm = new ExplicitDimensionFilterDTSInfo(filter,DTIInfo,this,context);
                    DTSInfosMap.put(taxSet,elm);
                }
                return elm;
            }
        }

        /**
         * @return 固定の次元を示すQName,なければnull
         */
        public QName getFixedFilterDimQName(){ return fixedFilterDimQName; }

        public FLMemberModel[] getFixedFilterMemModels(){ return fixedFilterMemModels; }

        public FLMemberModel[] getExprFilterMemModes(){ return exprFilterMemModels; }

        public FLMemberModel[] getRefVarFilterMemModes(){ return refVarFilterMemModels; }

        /**
         * True when some members must be resolved at evaluation time, through an expression or a
         * variable reference.
         */
        public boolean hasUnfixedMembers(){
            if(exprFilterMemModels != null && exprFilterMemModels.length > 0){ return true; }
            if(refVarFilterMemModels != null && refVarFilterMemModels.length > 0){ return true; }
            return false;
        }

        /**
         * @return 固定のメンバ指定
         */
        public AtomicQNameValue[] getFixedFilterMemAtomicQNames(){ return fixedFilterMemAtomicQNames; }

        /**
         * @return 次元を示すItemIteratorExpr,なければnull
         */
        public ItemIteratorExpr getFilterDimExpr(){ return exprFilterDim; }

        /**
         * @return ItemIteratorExprのXPath
         */
        public String getFilterDimXPath(){ return exprFilterDimXPath; }

        /**
         * @return メンバを示すItemIteratorExprの配列,なければnull
         */
        public ItemIteratorExpr[] getFilterMemExprs(){ return exprFilterMems; }

        /**
         * @return ItemIteratorExprのXPath
         */
        public String[] getFilterMemXPaths(){ return exprFilterMemXPaths; }
    }

    /**
     * Typed counterpart of the explicit DTS info: only the fixed dimension's declaration, resolved
     * once per taxonomy set.
     */
    protected static class TypedDimensionFilterDTSInfo{
        protected ElementDecl fixedDimEd;

        public TypedDimensionFilterDTSInfo(FLTypedDimensionFilter filter,
                DimensionalTaxonomy taxonomy, FLTypedDimensionFilterParsedInfo parsedInfo,
                FormulaEvalContext context) throws FormulaLinkEvaluateException{
            // Only a fixed QName is resolved here; a name that is not a typed dimension throws
            // from the constructor.
            if(parsedInfo.dimQNameExpr instanceof QName){
                fixedDimEd = getTypedDimensionName(filter,(QName)parsedInfo.dimQNameExpr , taxonomy, context);
            }
        }
    }

    public static class FLTypedDimensionFilterParsedInfo{
        /**
         * Holds either a QName or an ItemIteratorExpr; the getters below tell them apart by type.
         */
        protected Object dimQNameExpr;
        protected String dimQNameXPath;
        protected ItemIteratorExpr testXPathExpr;
        protected ElementDecl fixedDimEd;
        protected Boolean staticResultOfTestXPath;// 動的でないtest XPathの評価結果

        private Map<TaxonomySet,TypedDimensionFilterDTSInfo> DTSInfosMap = new HashMap(2);
        
        /**
         * Same lock-and-build pattern as the explicit parsed info, keyed by the taxonomy set.
         */
        public TypedDimensionFilterDTSInfo getDTSInfo(FLTypedDimensionFilter filter
                ,DimensionalTaxonomy taxonomy,FormulaEvalContext context)
                        throws FormulaLinkEvaluateException{
            TaxonomySet taxSet = taxonomy.getTaxonomySet();
            synchronized(DTSInfosMap){
                TypedDimensionFilterDTSInfo elm = DTSInfosMap.get(taxSet);
                if(elm == null){
                    elm = new TypedDimensionFilterDTSInfo(filter,taxonomy,this,context);
                    DTSInfosMap.put(taxSet,elm);
                }
                return elm;
            }
        }


        /**
         * 
         * @return 固定のディメンジョン軸を示すQName。定義されていなければnull
         */
        public QName getFixedFilterDimQName(){
            // A non-null value that is not an expression is the fixed QName.
            if(dimQNameExpr != null && !(dimQNameExpr instanceof ItemIteratorExpr)){
                return (QName)dimQNameExpr;
            }
            return null;
        }

        /**
         * @return 型付き軸の値集合を絞り込むためのXPathのItemIteratorExpr、もしくはnull
         */
        public ItemIteratorExpr getTestExpr(){ return testXPathExpr; }

        /**
         * @return ディメンジョンQNameを動的に示すItemIteratorExprが定義されていない場合はnull
         */
        public ItemIteratorExpr getFilterDimExpr(){
            if(dimQNameExpr == null || !(dimQNameExpr instanceof ItemIteratorExpr)){
                return null;
            }
            return (ItemIteratorExpr)dimQNameExpr;
        }

        /**
         * @return ItemIteratorExprのXPath
         */
        public String getFilterDimXPath(){ return dimQNameXPath; }

    }

//-------------------------------------------------------------------------------------------------------
// TypedDimension
//-------------------------------------------------------------------------------------------------------
    private static void setUp(FLTypedDimensionFilter filter,
            ParsedResourceInfo pInfo,FormulaStaticContext context) throws FormulaLinkEvaluateException {
        // Prepares a typed dimension filter: validates the dimension, turns it into a QName or
        // expression as the explicit setUp does, parses the optional test XPath and stores the
        // results as infos[0].
        staticCheckDimensionFilter(filter);
        // 次元QName、もしくは次元QName Expressionを求める
        FLQNameInfo dimQNameInfo = FormulaUtils.getQNameInfo(filter, filter.getDimension());
        Object dimNameOrExpr = FLResourceBase.makeQNameExpr(filter, dimQNameInfo, context);
        String dimExprXPath = null;
        if(dimNameOrExpr instanceof ItemIteratorExpr){ dimExprXPath = ((FLQNameExpression)dimQNameInfo).getExpression(); }
        String testXPathStr = filter.getTest();
        ItemIteratorExpr testXPathExpr = null;
        if(testXPathStr != null){
            try{
                // A parse failure is reported together with the test text.
                testXPathExpr = FLResourceBase.parseExpr(filter, testXPathStr ,context);
            }catch(XPathParseException xpe){
                throw FormulaUtils.createXPathErrorInFLResource(xpe,filter,testXPathStr,null,null);
            }
        }

        { // ParsedInfoを登録する
            FLTypedDimensionFilterParsedInfo parsedInfo = new FLTypedDimensionFilterParsedInfo();
            parsedInfo.dimQNameExpr = dimNameOrExpr;
            parsedInfo.dimQNameXPath = dimExprXPath;
            parsedInfo.testXPathExpr = testXPathExpr;
            parsedInfo.fixedDimEd = null;
            parsedInfo.staticResultOfTestXPath = null;
            // A non-null static result lets accept use a fixed test outcome instead of evaluating
            // the test per item; null means per-item evaluation.
            parsedInfo.staticResultOfTestXPath = XPath2Utils.getStaticXPathResult(filter, testXPathStr,context);
            pInfo.infos = new Object[]{ parsedInfo };
        }
    }

    private static UserElement[] accept(FLTypedDimensionFilter filter,
            UserElement[] elements, boolean complement, boolean setAspectTypedDim,
            AspectInfo aspectInfo, FormulaEvalContext context)
            throws FormulaLinkEvaluateException {
        // As in the explicit path, kept so an unchanged result returns the input array itself.
        UserElement[] returnElements = elements;
        FLTypedDimensionFilterParsedInfo parsedInfo
            = (FLTypedDimensionFilterParsedInfo)context.getStaticContext().getParsedResourceInfo(filter).infos[0];
        Object dimNameOrExpr = parsedInfo.dimQNameExpr;
        String dimExprXPath = parsedInfo.dimQNameXPath;
        ItemIteratorExpr testXPathExpr = parsedInfo.testXPathExpr;
        Boolean staticResultOfTestXPath = parsedInfo.staticResultOfTestXPath;

        InstanceAccessor cacheableinst = null;
        Map cacheOfContextToTestXPathResult = null;
        Set elementContextSet = null;
        InputInstance inst;
        // Only in single-instance mode are the fixed instance accessor and the test-result cache
        // available; in multi-instance mode both stay null, every non-static test is evaluated,
        // and the first element's instance is used for taxonomy lookups.
        if(context.singleInstanceMode()){
            inst = context.getStdInputInstance();
            cacheableinst = inst.getFixedInstanceAccessor();
            cacheOfContextToTestXPathResult = new HashMap();
        }else{
            // 最初の要素のインスタンスを代表として使う
            inst = context.getInputInstance(elements[0].getOwnerInstance());
        }
        TypedDimensionFilterDTSInfo typedDimFilterDTSInfo = parsedInfo.getDTSInfo(filter ,inst.getDimensionalTaxonomy() ,context) ;
        ElementDecl dimensionEd = null;

        if(dimNameOrExpr instanceof QName){
            QName filterDimName = (QName)dimNameOrExpr;
            // The fixed dimension's declaration comes from the DTS info, which has already checked
            // that it is a typed dimension.
            dimensionEd = typedDimFilterDTSInfo.fixedDimEd;
            setCoveringDimensionAspect(aspectInfo, filterDimName, setAspectTypedDim);
        }
        Set noTypedDimContextSet = null;
        // With a single instance and a fixed dimension, this set is fetched once and used by
        // hasMatchedTypedAxis as the contexts lacking the dimension, answering by membership
        // instead of querying each context.
        if(cacheableinst!= null && dimensionEd != null){
            noTypedDimContextSet = cacheableinst.getContextsByTypedDimension(dimensionEd,(String)null);
        }

        List cacheList = context.getNewWorkArrayList();
        if(cacheList == null){ cacheList = new ArrayList(); }

        // Fast path: a fixed dimension with no test needs only the presence check, done in batch;
        // acceptNo is null, so rejected elements are dropped.
        if(dimensionEd != null && testXPathExpr == null){
            TypedDimensionFilterCondition cond = new TypedDimensionFilterCondition(complement ,dimensionEd ,noTypedDimContextSet);
            filteringFixedTyped(new TypedDimensionFilterCondition[]{cond} ,elements ,cacheList ,null,context);
        }else{
            // 次元が動的な場合やtest XPathがある場合は要素毎に評価する
            for(int i=0,elmsLength=elements.length;i<elmsLength;i++){
                UserElement elm = elements[i];
                if(elm.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){ // Itemでない要素
                    if(complement){
                        cacheList.add(elm);
                    }
                    continue;
                }
                Item item = (Item)elm;

                ElementDecl filterDimEd = dimensionEd;
                // A dynamic dimension is resolved per item from its data-model node; it must yield
                // exactly one QName, which must name a typed dimension.
                if(filterDimEd == null){
                    Node filterDimDocument = null;
                    if(context.singleInstanceMode()){
                        filterDimDocument = context.getStdInputXPath2DataModelManager().getXPath2DataModel(elm);
                    }else{
                        filterDimDocument = context.getInputInstance(elm.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(elm);
                    }
                    QName filterDimName = null;
                    try{
                        QName[] nameCandidate = FLResourceBase.resolveQNamesExpr(filter,(ItemIteratorExpr)dimNameOrExpr ,filterDimDocument ,context);
                        if(nameCandidate == null || nameCandidate.length == 0){
                            throw FormulaUtils.createXPathFailToGetQNameError(filter, dimExprXPath);
                        }else if(nameCandidate.length > 1){
                            throw FormulaUtils.createXPathFailToGetSingleQNameError(filter, dimExprXPath);
                        }
                        filterDimName = nameCandidate[0];
                    }catch(XPathException xpe){
                        throw FormulaUtils.createXPathErrorInFLResource(xpe,filter,dimExprXPath,null,context);
                    }
                    try{
                        filterDimEd = getTypedDimensionName(filter,filterDimName,inst.getDimensionalTaxonomy() ,context);
                    }catch(FormulaLinkEvaluateException admmExe){
                        // Same error policy as the explicit path: fatal with a single instance,
                        // otherwise reported and the item counts as non-matching.
                        if(context.singleInstanceMode()){ throw admmExe; }
                        context.getErrorReporter().error(admmExe);
                        if(complement){
                            cacheList.add(elm);
                        }
                        continue;
                    }
                    setCoveringDimensionAspect(aspectInfo, filterDimName, setAspectTypedDim);
                }

                Context itemContext = item.getContext();
                // In this loop an item without a context is skipped with and without complement,
                // so it never appears in the result.
                if(itemContext == null){
                    continue;
                }
                // An item lacking the dimension is non-matching and kept only under complement.
                if(!hasMatchedTypedAxis(noTypedDimContextSet,filterDimEd,itemContext,context)){
                    if(complement){
                        cacheList.add(elm);
                    }
                    continue;
                }

                // Without a test, carrying the dimension is enough to match.
                if(testXPathExpr == null){
                    if(!complement){
                        cacheList.add(elm);
                    }
                    continue;
                }

                Node typeDomainValue = context.getContextInfo(itemContext).getTypeDomainValue(filterDimEd);
                try {
                    boolean returnValue;
                    if(staticResultOfTestXPath != null){
                        returnValue = staticResultOfTestXPath.booleanValue();
                    }else{
                        Boolean cachedResult = null;
                        Map cachePerDimension = null;
                        // Results are cached per dimension, then per context, because a dynamic
                        // dimension may differ between items.
                        if(cacheableinst != null){
                            cachePerDimension = (Map)cacheOfContextToTestXPathResult.get(filterDimEd);
                            if(cachePerDimension == null){
                                cachePerDimension = new HashMap();
                                cacheOfContextToTestXPathResult.put(filterDimEd ,cachePerDimension);
                            }
                            cachedResult = (Boolean)cachePerDimension.get(itemContext);
                        }
                        if(cachedResult == null){
                            // 型付き次元の値の親を基準に評価する
                            ItemIterator iter = FLResourceBase.evalExpr(filter, testXPathExpr, typeDomainValue.getParent(), context);
                            // The items produced by the test are converted to a single boolean
                            // through ItemIteratorVariant.
                            returnValue = new ItemIteratorVariant(iter).convertToBoolean(context).booleanValue();
                            // The result is also stored for every context that
                            // getContextsByTypedDimension returns for this dimension and context,
                            // restricted to contexts of the current elements. Example: elements in
                            // contexts c1, c2, c3 and a returned set {c1, c2, c9} store the result
                            // for c1 and c2 only, so a later item in c2 skips evaluation.
                            if(cacheableinst != null){
                                // The element-context set is built lazily, once per call, at the
                                // first evaluated test.
                                if(elementContextSet == null){
                                    elementContextSet = new HashSet();
                                    for(int j=0,len=elements.length;j<len;j++){
                                        if(elements[j].getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE){
                                            Context citem = ((Item)elements[j]).getContext();
                                            if(citem != null){ elementContextSet.add(citem); }
                                        }
                                    }
                                }
                                Boolean returnVal = (returnValue ? Boolean.TRUE : Boolean.FALSE);
                                Set contexts = cacheableinst.getContextsByTypedDimension(filterDimEd ,itemContext);
                                // Without a related set only this context is cached.
                                if(contexts == null){
                                    cachePerDimension.put(itemContext,returnVal);
                                }else{
                                    for(Object cont : contexts){
                                        if(elementContextSet.contains(cont)){
                                            cachePerDimension.put(cont,returnVal);
                                        }
                                    }
                                }
                            }
                        }else{
                            returnValue = cachedResult.booleanValue();
                        }
                    }

                    // Keeps the item when the test result differs from complement: true without
                    // complement, false with it.
                    if(returnValue){
                        if(!complement){
                            cacheList.add(elm);
                        }
                    }else if(complement){
                        cacheList.add(elm);
                    }
                } catch (XPathException e) {
                    // Evaluation errors are reported together with the test XPath text.
                    throw FormulaUtils.createXPathErrorInFLResource(e,filter,filter.getTest(),null,context);
                }
            }
        }

        if(returnElements.length == cacheList.size()){ return returnElements; }
        return (UserElement[])cacheList.toArray(new UserElement[cacheList.size()]);
    }

    /**
     * Decides whether a context carries the typed dimension: a given set of contexts lacking it is
     * consulted by membership; with no set, the context info is queried directly.
     */
    protected static boolean hasMatchedTypedAxis(Set<Context> noTypedDimContexts,ElementDecl dim ,Context context,FormulaEvalContext ec) throws FormulaLinkEvaluateException{
        if(noTypedDimContexts != null){
            if(noTypedDimContexts.contains(context)){ return false; }
        }else if(!ec.getContextInfo(context).hasTypeDomainValue(dim)){ return false;}
        return true;
    }

    /**
     * Same return-not-throw pattern as createInvalidExplicitDimensionError, for typed dimensions.
     */
    private static FormulaLinkEvaluateException createInvalidTypedDimensionError(FLTypedDimensionFilter filter
            ,QName dimQName,FormulaEvalContext context){
        FormulaLinkEvaluateException exception = null;
        try{
            XPathException xpe = XBRLFunctionUtils.createInvalidTypedDimensionQNameException(
                    createAtomicQNameValue(filter,dimQName));
            exception = FormulaUtils.createXPathErrorInFLResource(xpe,filter,null ,null , context);
        }catch(XPathException xpe){
            try{
                exception = FormulaUtils.createXPathErrorInFLResource(xpe,filter,null,null ,context);
            }catch(FormulaLinkEvaluateException  flee){
                exception = flee;
            }
        }catch(FormulaLinkEvaluateException flee2){
            exception = flee2;
        }
        return exception;
    }
    /**
     * Resolves a QName to the declaration of a typed dimension; a name without namespace or local
     * part, without declaration, or not registered as a typed dimension throws.
     */
    private static ElementDecl getTypedDimensionName(FLTypedDimensionFilter filter,
            QName dimQName, DimensionalTaxonomy dimTaxonomy, FormulaEvalContext context) throws FormulaLinkEvaluateException {
        TypedDimensionItem tdi = null;
        ElementDecl dimensionQName = null;
        if(dimQName.getNamespaceURI() == null || dimQName.getLocalName() == null){ }//dimensionQName=null
        else{ dimensionQName = dimTaxonomy.getTaxonomySet().getElementDecl(dimQName.getNamespaceURI(), dimQName.getLocalName()); }
        if(dimensionQName != null){
            tdi = dimTaxonomy.getDimensionItemSet().getTypedDimensionItem(dimensionQName);
        }
        if(tdi == null){
            throw createInvalidTypedDimensionError(filter,dimQName,context);
        }
        return dimensionQName;
    }

    /**
     * Wraps a QName as an XPath atomic QName value on behalf of the filter resource, for error
     * reporting.
     */
    private static AtomicQNameValue createAtomicQNameValue(FLResource resource, QName qName)
            throws FormulaLinkEvaluateException {
        return createAtomicQNameValue(resource, qName.getNamespaceURI(), qName.getLocalName());
    }

    private static AtomicQNameValue createAtomicQNameValue(FLResource resource, String namespace, String localName)
            throws FormulaLinkEvaluateException {
        try{
            // The AtomicQNameValue constructor takes the local name first and the namespace
            // second; a rejected pair becomes a FormulaLinkEvaluateException whose message begins
            // with "Invalid QName:".
            return new AtomicQNameValue(localName, namespace);
        }catch(XPathException xpe){
            QName qName = new QName(namespace, localName);
            throw FormulaUtils.createXPathErrorInFLResource(xpe, resource, null, "Invalid QName:" + qName.toString(), null);
        }
    }

    /**
     * Shared by both setUp paths: a filter lacking a dimension model, or a model lacking QName
     * info, is rejected with a schema error.
     */
    private static void staticCheckDimensionFilter(FLDimensionFilter filter) throws FormulaLinkEvaluateException {
        FLDimensionModel dimModel = filter.getDimension();
        if(dimModel == null){
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "DIMF_NoDimModel");
        }
        if(dimModel.getQNameInfo() == null){
            throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "CMN_NoDimQName");
        }
    }

    /**
     * フィルタした次元をAspectInfoに設定する。coverがtrueの場合はcoveredDimensionにも設定する。
     */
    protected static void setCoveringDimensionAspect(AspectInfo aspectInfo, QName dimQName, boolean cover){
        // A null aspect info makes recording a no-op; otherwise the dimension is recorded as
        // filtered and, when cover is true, also as covered.
        if(aspectInfo == null){
            return;
        }
        if(cover){
            aspectInfo.setCoveredDimension(dimQName);
        }
        aspectInfo.setFilteredDimensionItemQName(dimQName);
    }

    /**
     * Presence test of a fixed typed dimension, applied per context by filteringFixedTyped.
     */
    public static class TypedDimensionFilterCondition{
        private final ElementDecl fixedFilterDimEd;
        private final Set<Context> noTypedDimContextSet;
        private final boolean complement;

        public TypedDimensionFilterCondition(boolean complement,ElementDecl fixedFilterDimEd,Set<Context> noTypedDimContextSet){
            this.fixedFilterDimEd = fixedFilterDimEd;
            this.noTypedDimContextSet = noTypedDimContextSet;
            this.complement = complement;
        }

        public boolean accept(Context detectorElement ,FormulaEvalContext ec) throws FormulaLinkEvaluateException{
            boolean matchedTypedAxis = EVFLDimensionFilter.hasMatchedTypedAxis(noTypedDimContextSet,fixedFilterDimEd,detectorElement,ec);
            // Equivalent to matched XOR complement: a context carrying the dimension is accepted
            // without complement, one lacking it is accepted with complement.
            return ((matchedTypedAxis && !complement)
                || (!matchedTypedAxis && complement));
        }

        public boolean isComplement(){ return complement; }
    }

    public static class ExplicitDimensionFilterCondition{
        /**
         * Shared empty array used when no member set is given.
         */
        private static final ElementDecl[] EMPTY_ELEMENT_DECL = new ElementDecl[0];

        private final ElementDecl fixedFilterDimEd;
        private final ElementDecl defaultMemEd;
        private final ElementDecl[] members;
        private final boolean noNeedCheckMember;
        private final boolean complement;

        public ExplicitDimensionFilterCondition(boolean complement,ElementDecl fixedFilterDimEd,ElementDecl defaultMemEd
                ,FilterMemberSet filterMemberSet,boolean noNeedCheckMember){
            this.fixedFilterDimEd = fixedFilterDimEd;
            this.defaultMemEd = defaultMemEd;
            // A null member set yields no candidates, so only noNeedCheckMember can make an item
            // with the dimension match.
            members = (filterMemberSet == null? EMPTY_ELEMENT_DECL : filterMemberSet.members);
            this.noNeedCheckMember = noNeedCheckMember;
            this.complement = complement;
        }

        public boolean accept(ContextInfo contextInfo){
            boolean memberMatched = EVFLDimensionFilter.isMatchExplicitDimension(contextInfo ,fixedFilterDimEd ,defaultMemEd ,
                    noNeedCheckMember ,members);
            // Accepts when the match result differs from complement.
            return ((memberMatched && !complement)
                || (!memberMatched && complement));
        }

        public boolean isComplement(){ return complement; }
    }

    /**
     * 全条件を満たす要素をcacheListに、満たさない要素をcacheList2(nullでなければ)に追加する。
     * accpetItemSubCacheがnullでなければ、context毎の判定結果を再利用する。
     */
    public static void filteringFixedExplicit(ExplicitDimensionFilterCondition[] allimptyconditions,UserElement[] elements
            , InputInstance inst ,List<UserElement> cacheList ,List<UserElement> cacheList2
            ,Map<Context,List<UserElement>> accpetItemSubCache){
        // isAllComplement decides where tuples go: when every condition is a complement, or there
        // are none, a tuple passes and joins cacheList; otherwise it goes to cacheList2.
        boolean isAllComplement = true;
        for(int i=0;i<allimptyconditions.length;i++){
            if(!allimptyconditions[i].isComplement()){ isAllComplement = false; break; }
        }

        innerloop: for(int i=0, end=elements.length;i<end;i++){
            UserElement rawItemElement = elements[i];
            if(rawItemElement.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
                if((isAllComplement ? cacheList : cacheList2) != null){
                    (isAllComplement ? cacheList : cacheList2).add(rawItemElement);
                }
                continue innerloop;
            }
            Item rawItem = (Item)rawItemElement;
            Context itemContext = rawItem.getContext();

            // The first item seen in a context decides for all later items in that context: they
            // are appended to the same list, or skipped when the stored value is
            // EMPTY_USERELEMENT_LIST. Example: e1 in context A is accepted, so A maps to cacheList
            // and a later e4 in A is appended there without evaluation.
            if(accpetItemSubCache != null){
                List<UserElement> equalableCache = accpetItemSubCache.get(itemContext);
                if(equalableCache != null){
                    if(equalableCache != FormulaUtils.EMPTY_USERELEMENT_LIST){
                        equalableCache.add(rawItemElement);
                    }
                    continue innerloop;
                }
            }

            // All conditions must accept; the loop stops at the first rejection, and an empty
            // condition array accepts every item.
            boolean acceptOK = true;
            ContextInfo contextInfo = inst.getContextInfo(itemContext);
            innercond : for(int j=0, condLen=allimptyconditions.length;j<condLen;j++){
                if(!allimptyconditions[j].accept(contextInfo)){ acceptOK = false; break innercond;}
            }
            List<UserElement> acceptedInstance = (acceptOK ? cacheList : cacheList2 );
            if(acceptedInstance != null){ acceptedInstance.add(rawItemElement); }
            if(accpetItemSubCache != null){
                // EMPTY_USERELEMENT_LIST marks a context whose items are dropped, since a null
                // value would read as no entry.
                accpetItemSubCache.put(itemContext ,acceptedInstance==null?FormulaUtils.EMPTY_USERELEMENT_LIST : acceptedInstance);
            }
        }
    }

    public static void filteringFixedTyped(TypedDimensionFilterCondition[] allimptyconditions,UserElement[] elements
            , List<UserElement> acceptAll ,List<UserElement> acceptNo,FormulaEvalContext context)
            throws FormulaLinkEvaluateException{
        // Same structure as filteringFixedExplicit without the per-context cache; each condition
        // receives the raw Context and the evaluation context.
        boolean isAllComplement = true;
        for(int i=0;i<allimptyconditions.length;i++){
            if(!allimptyconditions[i].isComplement()){ isAllComplement = false; break; }
        }

        innerloop: for(int i=0, end=elements.length;i<end;i++){
            UserElement rawItemElement = elements[i];
            if(rawItemElement.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
                if((isAllComplement ? acceptAll : acceptNo) != null){
                    acceptAll.add(rawItemElement);
                }
                continue innerloop;
            }

            Context itemContext = ((Item)rawItemElement).getContext();
            boolean acceptOK = true;
            innercond : for(int j=0, condLen=allimptyconditions.length;j<condLen;j++){
                if(!allimptyconditions[j].accept(itemContext ,context)){ acceptOK = false; break innercond;}
            }
            // Accepted items go to acceptAll and rejected ones to acceptNo when it is non-null;
            // the typed accept passes null there, so rejected items are dropped.
            List<UserElement> adds = (acceptOK ? acceptAll : acceptNo );
            if(adds != null){ adds.add(rawItemElement); }
        }
    }
}
