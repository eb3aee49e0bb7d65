package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleQNameModelFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLFactVariable;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The evaluation model of Tuple Filter.
 */
public class EVFLTupleFilter {

    /**
     * Get RefVarNames of Embedded Variable Reference in the Tuple Filter.
     * @param filter
     * @param staticContext
     * @return RefVarNames of Embedded Variable Reference
     */
    public static QName[] getEmbeddedRefVarNames(FLTupleFilter filter, FormulaStaticContext staticContext){
        // Only sibling (2) and location (3) filters reference a variable. Other types return null,
        // meaning there are no embedded references.
        switch(filter.getTupleFilterType()){
        case 2:
            return getSiblingVariableNames((FLTupleSiblingFilter)filter, staticContext);
        case 3:
            return getLocationVariableNames((FLTupleLocationFilter)filter, staticContext);
        default: return null;
        }
    }

    /**
     * Each EVFilterResource need setUp().
     * @param filter
     * @param parsedResourceInfo
     * @param staticContext
     * @throws FormulaLinkEvaluateException
     */
    public static void setUp(FLTupleFilter filter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException{
        // Each type stores what it needs at setup. The QName types resolve their QName or
        // expression, the location type parses its expression, and the sibling type only verifies
        // that the variable attribute is present.
        switch(filter.getTupleFilterType()){
        case 0:
        case 1:
            resolveQNameInfo((FLTupleQNameModelFilter)filter, parsedResourceInfo, staticContext);
            return;
        case 3:
            parseLocation((FLTupleLocationFilter)filter, parsedResourceInfo, staticContext);
            return;
        case 2:
            checkSiblingVariable((FLTupleSiblingFilter)filter, staticContext);
            return;
        }
    }

    /**
     * Decide if the input conceptElem is accepted by SiblingFilter.
     * @param filter
     * @param conceptElem
     * @param context
     * @return boolean
     * @throws FormulaLinkEvaluateException
     * @throws XPathException
     */
    public static boolean accept(FLTupleFilter filter, UserElement conceptElem, FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException{
        // Only the sibling filter is decided element by element. Every other type returns false
        // here and is evaluated through the array form.
        switch(filter.getTupleFilterType()){
        case 2:
            return acceptSibling((FLTupleSiblingFilter)filter, conceptElem, context);
        default: return false;
        }
    }

    /**
     * Filter out the input conceptElems who satisfy the filter condition
     * @param filter
     * @param conceptElems
     * @param naturalAcceptance
     * @param context
     * @return UserElements that accepted by the filter
     * @throws FormulaLinkEvaluateException
     * @throws XPathException
     */
    public static UserElement[] accept(FLTupleFilter filter, UserElement[] conceptElems, boolean naturalAcceptance, FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException{
        // A sibling filter returns null here, so it must be applied through the single-element
        // accept.
        switch(filter.getTupleFilterType()){
        case 0:
        case 1:
            return filterByQName((FLTupleQNameModelFilter)filter, conceptElems, naturalAcceptance, context);
        case 3:
            return filterByCachedLocation((FLTupleLocationFilter)filter, conceptElems, naturalAcceptance, context);
        default: return null;
        }
    }

    /*
     * Private Methods for Tuple Filter
     */

    /**
     * Resolve QName information and care for e.g. @gs:requiredContext-QName="!spec:largestFact($V_Main)".
     * @param qnameModelFilter
     * @param parsedResourceInfo
     * @param staticContext
     * @throws FormulaLinkEvaluateException
     */
    private static void resolveQNameInfo(FLTupleQNameModelFilter qnameModelFilter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
                                                                    throws FormulaLinkEvaluateException{
        // A parent filter takes its QName from getParent and an ancestor filter from getAncestor.
        // Any other subclass of FLTupleQNameModelFilter would fail this cast.
        FLQNameInfo qnameInfo = FormulaUtils.getQNameInfo(qnameModelFilter, (qnameModelFilter instanceof FLTupleParentFilter) ?
                                                                                                 ((FLTupleParentFilter)qnameModelFilter).getParent() :
                                                                                                 ((FLTupleAncestorFilter)qnameModelFilter).getAncestor());
        Object result = FLResourceBase.makeQNameExpr(qnameModelFilter, qnameInfo, staticContext);
                                                                      //will be ItemIteratorExpr if qnameInfo is FLQNameExpression else it will be QName
        String expr = (result instanceof ItemIteratorExpr) ? ((FLQNameExpression)qnameInfo).getExpression() : null;
                                                                      //paramString
        parsedResourceInfo.infos = new Object[]{result, expr};
    }//resolveQNameInfo()

    /**
     * Filter by QName.For Tuple-Parent :Is the parent same as the location(QName)?  For Tuple-Ancestor :Does the ancestor of it match the location(QName)?
     * @param modelFilter
     * @param conceptElems
     * @param naturalAcceptance
     * @param context
     * @return the filtered ret
     * @throws FormulaLinkEvaluateException
     */
    private static UserElement[] filterByQName(FLTupleQNameModelFilter modelFilter, UserElement[] conceptElems, boolean naturalAcceptance, FormulaEvalContext context)
                                                                                throws FormulaLinkEvaluateException{
        ParsedResourceInfo parsedResourceInfo = context.getStaticContext().getParsedResourceInfo(modelFilter);
                                                                                                    //=>ParsedResourceInfo {[ItemIteratorExpr] OR [QName], ...}
        Object result = parsedResourceInfo.infos[0];                     //will be ItemIteratorExpr or QName.
                                      //If there is a  gs:requiredContext-QName="!spec:largestFact($V_Main)" ,will be a ItemIteratorExpr  else will be QName.
        String expr = (String)parsedResourceInfo.infos[1];               //paramString

        // At most one of these drives the comparison. elementDecl wins when it is set, and qname
        // is also needed for the root-element check.
        ElementDecl elementDecl = null;  //Used for detecting the ancestor. The evaluation method is based on ElementDecl. (If single-instance mode)
        QName qname = null;              //Used for detecting the ancestor. The evaluation method is based on QName. (If not single-instance mode or if "exception of QName")

        //qname="exception of QName".. See the definition of FLTupleParentFilter
        if(result instanceof QName){
            qname = (QName)result;
            if( context.singleInstanceMode() ){//The normal path, if single-inst mode.
                elementDecl = context.getStdInputInstance().getTargetInstance().getTaxonomySet().getElementDecl(qname.getNamespaceURI(), qname.getLocalName());
            }
        }

        // A work list from the context may be unavailable, so a fresh list is used instead.
        List retlist = (List)context.getNewWorkArrayList();
        if(retlist==null) retlist = new ArrayList();

        for(int i=0, ilen=conceptElems.length; i<ilen; i++){
            // An expression QName is resolved against each conceptElem.
            if(!(result instanceof QName)){
                Node node = null;
                // In single-instance mode the standard data model manager is used. Otherwise the
                // manager belongs to the instance that owns the element.
                if( context.singleInstanceMode() ){ //the normal path, if single-inst mode.
                    node = context.getStdInputXPath2DataModelManager().getXPath2DataModel(conceptElems[i]);
                }else{ //If not single-inst mode.
                    node = context.getInputInstance(conceptElems[i].getOwnerInstance())
                                   .getXPath2DataModelManager().getXPath2DataModel(conceptElems[i]);
                }
                try {
                    QName[] qnames = FLResourceBase.resolveQNamesExpr(modelFilter, (ItemIteratorExpr)result, node, context);
                    // The expression must yield exactly one QName. Zero or several QNames are both
                    // errors.
                    if(qnames == null || qnames.length == 0){
                        throw FormulaUtils.createXPathFailToGetQNameError(modelFilter, expr);
                    }
                    if(qnames.length > 1){
                        throw FormulaUtils.createXPathFailToGetSingleQNameError(modelFilter, expr);
                    }
                    qname = qnames[0];
                } catch (XPathException e) {
                    throw FormulaUtils.createXPathErrorInFLResource(e, modelFilter, expr, null, context);
                }
            }

            boolean matched = false;
            UserElement node = conceptElems[i];
            InstanceElement parent = null;
            // Walks up from the element itself. A parent filter examines only the immediate
            // parent, while an ancestor filter continues to the top.
            while ((parent = node.getParent()) != null) {//Till reach to the root element.
                // Reaching the instance document matches only when the filter names the XBRL root
                // element, so a top-level fact can match on that QName.
                if( ((InstanceElement)parent).getElementType() == 1 ){
                        //arrived at the InstanceDocument
                    matched = FormulaConstants.XBRLRootElemQName.equals(qname);
                    break;
                }
                ElementDecl pe = ((UserElement)parent).getElementDecl();
                if( elementDecl!=null ){//single-inst case && NOT qname="exception of QName".
                    // Comparing by reference relies on equal QNames sharing a single ElementDecl
                    // instance.
                    if(elementDecl == pe){//XWand assures that the ElementDecl are "identical" if the QNames are equal
                        matched = true;
                        break;
                    }
                }else{               //(Not single inst)ancestors are detected based on the QName! //or case of qname="exception of QName" in single-inst
                    if( FLXWandUtils.equals(pe.getName(), qname.getLocalName()) &&
                            FLXWandUtils.equals(pe.getNamespace(), qname.getNamespaceURI()) ){
                        matched = true;
                        break;
                    }
                }
                if(modelFilter instanceof FLTupleParentFilter)//If Parent, just check out for once.
                    break;
                node = (UserElement)parent;
            }
            if(matched){
                // naturalAcceptance inverts the result. When it is true the elements that did not
                // match are kept, and when it is false only the matched ones are kept.
                if(!naturalAcceptance) retlist.add(conceptElems[i]);
            }else{
                if(naturalAcceptance) retlist.add(conceptElems[i]);
            }
        }
                	                                                //If NOT filtered, no new array instance is needed
        return (conceptElems.length == retlist.size()) ? conceptElems : (UserElement[])retlist.toArray(new UserElement[retlist.size()]);
    }//filterByQName

    /**
     * Get embedded refvars of LocationFilter.
     * @param locFilter
     * @param staticContext
     * @return RefVarName Array
     */
    private static QName[] getLocationVariableNames(FLTupleLocationFilter locFilter, FormulaStaticContext staticContext) {
            // The variable is optional at this point. Its absence is rejected later by
            // parseLocation.
            QName varName = locFilter.getVariable();
            if (varName == null)
                return null;
            return new QName[]{varName};
    }

    /**
     * parse XPathExpr and setback, in locFilter's Information.
     * @param locFilter
     * @param parsedResourceInfo
     * @param staticContext
     * @throws FormulaLinkEvaluateException
     */
    private static void parseLocation(FLTupleLocationFilter locFilter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
      throws FormulaLinkEvaluateException{
        //The @gs:variable attribute is required
        if(locFilter.getVariable() == null){
            String msg = MessageCreator.getMessage("CMN_NoVariableQName", new Object[]{FormulaUtils.getResourceLocLabel(locFilter)});
            FormulaLinkEvaluateException exp = new FormulaLinkEvaluateException(1001, new Object[]{msg}, null);
            throw exp;
        }
        String location = locFilter.getLocation();
        //The gs:location attribute is required
        if(location == null){
            String msg = MessageCreator.getMessage("TLF_NoLocation", new Object[]{FormulaUtils.getResourceLocLabel(locFilter)});
            FormulaLinkEvaluateException exp = new FormulaLinkEvaluateException(1001, new Object[]{msg}, null);
            throw exp;
        }
        ItemIteratorExpr locationExpr = null;
        try {
            locationExpr = (ItemIteratorExpr)FLResourceBase.parseExpr(locFilter, location, staticContext);
        } catch (XPathParseException e) {
            // A parse failure is wrapped with the location text, and no evaluation context is
            // passed because none exists at setup.
            throw FormulaUtils.createXPathErrorInFLResource(e, locFilter, location, null, null);
        }
        // The single entry is read back as infos[0] by both location evaluation paths.
        parsedResourceInfo.infos = new Object[]{locationExpr};
    }//parseLocation()

    /**
     * Evaluate Location filters.
     * @param modelFilter
     * @param conceptElems
     * @param naturalAcceptance
     * @param context
     * @return the filtered ret
     */
    private static UserElement[] filterByLocationFacts(FLTupleLocationFilter modelFilter, UserElement[] conceptElems, boolean naturalAcceptance, FormulaEvalContext context)
                                                                                        throws FormulaLinkEvaluateException, XPathException{
        QName var = modelFilter.getVariable();
        Object varlocation = FormulaUtils.getVariableValue(var, modelFilter, context);
        UserElement[] facts = XPath2Utils.variant2facts(varlocation);
        // Same handling as in filterByCachedLocation: report the error and accept nothing,
        // whichever way naturalAcceptance is set.
        if(facts==null || facts.length ==0){
            String msg = MessageCreator.getMessage("CMN_VariableHasNoFacts", new Object[]{var, FormulaUtils.getResourceLocLabel(modelFilter)});
            InvalidFormulaException ex1 = new InvalidFormulaException(1304, new Object[]{msg},
                        new Object[]{var.getNamespaceURI(),var.getLocalName(), modelFilter.getDefinitionLocatorId(),
                                     modelFilter.getOwnerLinkbase().getSystemId()});
            FormulaLinkEvaluateException ex = new FormulaLinkEvaluateException(1005, new Object[]{ex1.getDescription()}, new Object[]{ex1});
            context.getErrorReporter().error(ex);
            return FormulaUtils.EMPTY_USERELEMENTS;
        }

        ItemIteratorExpr dpLocExpr = (ItemIteratorExpr)context.getStaticContext().getParsedResourceInfo(modelFilter).infos[0];
                                                                                                        //dpLocXPath
        List retlist = (List)context.getNewWorkArrayList();
        if(retlist==null) retlist = new ArrayList();

        // Evaluates the location expression anew for every base element. A match means the result
        // contains one of the variable's facts by identity.
        for(int i=0,ilen=conceptElems.length; i<ilen; i++){
            UserElement baseFact = conceptElems[i];
            boolean matched = false;
            ItemIterator itemi = null;
            Node baseNode = null;
            try {
                if( context.singleInstanceMode() )//standard path, if single-inst mode
                    baseNode = context.getStdInputXPath2DataModelManager().getXPath2DataModel(baseFact);
                else{
                    baseNode = context.getInputInstance(baseFact.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(baseFact);
                }
                itemi = FLResourceBase.evalExpr(modelFilter, dpLocExpr, baseNode, context);
            } catch (XPathException e) {
                throw FormulaUtils.createXPathErrorInFLResource(e, modelFilter, modelFilter.getLocation(), null, context);
            }

            //Itemi contains all the result items of gs:location.
            //Check if the items contain any of the variable's facts
            Item item;
            itemLoop: while((item=itemi.next()) != null){
                UserElement fact = XPath2Utils.item2Fact(item); //fact: Located items returned from gs:location.
                // Items that do not map to a fact are ignored.
                if(fact==null) continue;//skip non-htypercube-items
                for(int j=0, jlen=facts.length; j<jlen; j++){
                    if(fact == facts[j]){
                        matched = true;
                        // The first shared fact decides the match, so the remaining items are not
                        // read.
                        break itemLoop;
                    }
                }
            }//item's

            if(matched){
                if(!naturalAcceptance) retlist.add(conceptElems[i]);
            }else{
                if(naturalAcceptance) retlist.add(conceptElems[i]);
            }
        }
                        //If NOT filtered, no new array instance is needed
  	return (conceptElems.length == retlist.size()) ? conceptElems : (UserElement[])retlist.toArray(new UserElement[retlist.size()]);
    }//method

    /**
     * Filters by Cached Location(so that there exists no necessity for evaluating Location every time.).
     * @param modelFilter
     * @param conceptElems
     * @param naturalAcceptance
     * @param context
     * @return the filtered ret
     * @throws FormulaLinkEvaluateException
     * @throws XPathException
     */
    private static UserElement[] filterByCachedLocation(FLTupleLocationFilter modelFilter, UserElement[] conceptElems, boolean naturalAcceptance, FormulaEvalContext context)
    throws FormulaLinkEvaluateException, XPathException{
        // Returning early avoids creating and storing a cache context from an empty call, which
        // would leave nothing recorded.
        if ( conceptElems.length == 0 )
            return FormulaUtils.EMPTY_USERELEMENTS;
        // Without a current variable set evaluator there is nowhere to hold the cache, so the
        // location is evaluated directly.
        if ( context.getCurrentVariableSetEvaluator() == null ) {
            return filterByLocationFacts(modelFilter, conceptElems, naturalAcceptance, context);
        }

        //Retrieve EVTupleLocationFilterEvalContext for the location filter binded by context.
        FLFactVariable fvar = context.getEvaluatingFactVarialbe();
        EVFilterResource resource =       // (Purpose)Get different Cached Data for each filter.
                FormulaUtils.getEVFilterResource(fvar, modelFilter, context.getStaticContext());
        EVTupleLocationFilterEvalContext evLocationFilterContext =
                (EVTupleLocationFilterEvalContext)context.getCurrentVariableSetEvaluator().getCachedObject(resource);
        if ( evLocationFilterContext == null ) {
            //If the fact variable has more than one input instance, no caching is done.
            FLInstance[] instances = context.getCurrentVariableSetEvaluator()
                    .getVariableSetResource().getEVVariableResource(fvar).getInstances();
            // With more than one input instance the context is created non-fixed, so every call
            // takes the uncached path below.
            if (instances != null && instances.length > 1)
                evLocationFilterContext = new EVTupleLocationFilterEvalContext(false);
            else{
                //Cache only if the filter makes no reference to other than parameter or variable with not preset conditions.
                boolean fixedInput = FormulaUtils.hasNoPreFilterRefNonParaVar(
                        context.getStaticContext().getFilterResources(fvar),
                        resource,
                        context.getCurrentVariableSetEvaluator().getLocalParaNames(),
                        context.getStaticContext());
                evLocationFilterContext = new EVTupleLocationFilterEvalContext(fixedInput);
            }
            // The context is stored even when it is not fixed-input, so the caching decision is
            // made only once per filter resource within this variable set evaluator.
            context.getCurrentVariableSetEvaluator().setCachedObject(resource, evLocationFilterContext);
        }

        if( !evLocationFilterContext.hasFixedInput() ) {//nothing to do with cache.
            return filterByLocationFacts(modelFilter, conceptElems, naturalAcceptance, context);
        }
        // The variable's facts are fetched on every call even when cached, because the variable's
        // value can differ between calls while the location candidates do not.
        QName var = modelFilter.getVariable();
        Object varlocation = FormulaUtils.getVariableValue(var, modelFilter, context);
        UserElement[] facts = XPath2Utils.variant2facts(varlocation);
        // A variable with no facts is reported to the error reporter instead of thrown. The filter
        // then accepts nothing, whichever way naturalAcceptance is set.
        if(facts==null || facts.length ==0){
            String msg = MessageCreator.getMessage("CMN_VariableHasNoFacts", new Object[]{var, FormulaUtils.getResourceLocLabel(modelFilter)});
            InvalidFormulaException ex1 = new InvalidFormulaException(1304, new Object[]{msg},
                        new Object[]{var.getNamespaceURI(),var.getLocalName(), modelFilter.getDefinitionLocatorId(),
                                     modelFilter.getOwnerLinkbase().getSystemId()});
            FormulaLinkEvaluateException ex = new FormulaLinkEvaluateException(1005, new Object[]{ex1.getDescription()}, new Object[]{ex1});
            context.getErrorReporter().error(ex);
            return FormulaUtils.EMPTY_USERELEMENTS;
        }

        // The cache is filled once, from the conceptElems of the first call for this filter
        // resource. Later calls skip evaluation and answer from those recorded base facts,
        // whatever conceptElems they pass.
        if(!evLocationFilterContext.isCached()) {
            // This is the first call.
            QName[] factConcepts = null;
            // Find out the concept dimension concept names, to cache them.
            EVVariableResource evVar = null;
            // Find the evaluator entry for the location variable. Its refinement concepts limit
            // which candidates are recorded. If no entry matches, factConcepts stays null and
            // every candidate fact is kept.
            for ( EVVariableResource v : context.getCurrentVariableSetEvaluator().getVariableOrderedList() ) {
                if ( ( v.getVariableType() == 0 ) &&
                      ( v.getName().equals(var) ) ){
                    evVar = v;
                    break;
                }
            }
            if ( evVar != null ) {
                FLFactVariable target = (FLFactVariable)evVar.getIncludedVariable();
                EVFLFactVariable.FactVariableStaticContext stat =
                      (EVFLFactVariable.FactVariableStaticContext)context.getStaticContext().getParsedResourceInfo(target).infos[0];
                factConcepts = stat.getRefinementConcepts();
            }
            // Evaluates Location, and cache the candidate facts of each base fact.
            ItemIteratorExpr dpLocExpr = (ItemIteratorExpr)context.getStaticContext().getParsedResourceInfo(modelFilter).infos[0];
            for(UserElement baseFact : conceptElems ){
                ItemIterator itemi = null;
                Node baseNode = null;
                try {
                    if( context.singleInstanceMode() )//normal path, if single-inst mode
                        baseNode = context.getStdInputXPath2DataModelManager().getXPath2DataModel(baseFact);
                    else                              //If not single-inst mode.
                        baseNode = context.getInputInstance(baseFact.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(baseFact);
                    itemi = FLResourceBase.evalExpr(modelFilter, dpLocExpr, baseNode, context);
                } catch (XPathException e) {
                    throw FormulaUtils.createXPathErrorInFLResource(e, modelFilter, modelFilter.getLocation(), null, context);
                }
                //Itemi includes all the result items of gs:location.
                HashSet cand = new HashSet();
                Item item;
                while((item=itemi.next()) != null){
                    UserElement fact = XPath2Utils.item2Fact(item); //fact is LocatedFacts returned from gs:location
                    if(fact==null)
                        continue;//skip non-htypercube-items
                    cand.add(fact);
                }
                evLocationFilterContext.recordCandFactSet(baseFact, cand, factConcepts);
            }
            evLocationFilterContext.setCached();
        }

        // A null result means no cached base fact located any of the variable's facts. Everything
        // then fails to match, so the natural-acceptance branch keeps all input and the other
        // keeps none.
        HashSet filteredFacts = evLocationFilterContext.getFilteredFacts(facts);
        if (filteredFacts == null ) {
            if( !naturalAcceptance )
                return FormulaUtils.EMPTY_USERELEMENTS;
            else
                return conceptElems;
        }
        if( !naturalAcceptance )
            return (UserElement[])filteredFacts.toArray(new UserElement[filteredFacts.size()]);
        else {
            List retlist = (List)context.getNewWorkArrayList();
            if(retlist==null) retlist = new ArrayList();
            for ( int i=0,len=conceptElems.length;i<len;i++ ) {
                if ( !filteredFacts.contains(conceptElems[i]) )
                    retlist.add(conceptElems[i]);
            }
            //If NOT filtered, no new array instance is needed
            return (conceptElems.length == retlist.size()) ? conceptElems :
                         (UserElement[])retlist.toArray(new UserElement[retlist.size()]);
        }
    }//filterByCachedLocation


    /**
     * get embedded refvars
     * @param siblingFilter
     * @param staticContext
     * @return embedded refvars
     */
    private static QName[] getSiblingVariableNames(FLTupleSiblingFilter siblingFilter, FormulaStaticContext staticContext) {
            // The variable is optional at this point. Its absence is rejected later by
            // checkSiblingVariable.
            QName varName = siblingFilter.getVariable();
            if (varName == null)
                return null;
            return new QName[]{varName};
    }

    /**
     * Check to see a specified variable exists.
     * @param siblingFilter
     * @param staticContext
     * @throws FormulaLinkEvaluateException
     */
    private static void checkSiblingVariable(FLTupleSiblingFilter siblingFilter, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException {
            if(siblingFilter.getVariable() == null){
                String msg = MessageCreator.getMessage("CMN_NoVariableQName", new Object[]{FormulaUtils.getResourceLocLabel(siblingFilter)});
                FormulaLinkEvaluateException exp = new FormulaLinkEvaluateException(1001, new Object[]{msg}, null);
                throw exp;
            }
    }


    /**
     * For each X candidate, Sibling filter accepts it if
     * a fact bound to the sibling variable has a parent that is the same
     * as the parent of the X candidate.
     * @param siblingFilter
     * @param conceptElem
     * @param context
     * @return either accept or not.
     */
    private static boolean acceptSibling(FLTupleSiblingFilter siblingFilter, UserElement conceptElem, FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException{

        // An element with no parent has no siblings and is rejected before the variable is read.
        InstanceElement parent =  conceptElem.getParent();

        if(parent==null)
            return false;

        QName var = siblingFilter.getVariable();
        Object varribleValue =  FormulaUtils.getVariableValue(var, siblingFilter, context);
        UserElement[] facts = XPath2Utils.variant2facts(varribleValue);

        // An empty variable is reported to the error reporter, and the candidate is rejected.
        if(facts==null || facts.length ==0){
            String msg = MessageCreator.getMessage("CMN_VariableHasNoFacts", new Object[]{var, FormulaUtils.getResourceLocLabel(siblingFilter)});
            InvalidFormulaException ex1 = new InvalidFormulaException(1304, new Object[]{msg},
                        new Object[]{var.getNamespaceURI(),var.getLocalName(), siblingFilter.getDefinitionLocatorId(),
                                     siblingFilter.getOwnerLinkbase().getSystemId()});
            FormulaLinkEvaluateException ex = new FormulaLinkEvaluateException(1005, new Object[]{ex1.getDescription()}, new Object[]{ex1});
            context.getErrorReporter().error(ex);
            return false;
        }

        for(int i=0,ilen=facts.length; i<ilen; i++){
            // Parents are compared by identity, so the sibling fact must hang under the very same
            // parent element.
            if( parent == facts[i].getParent() )
                return true;
        }
        return false;
    }//acceptSibling

    protected static class EVFLTupleLocationFilterEvalInfo {
        /**
         * Map of filtered fact to HashSet of location candidates
         */
        protected HashMap filteredFact2Cand;

        public EVFLTupleLocationFilterEvalInfo () {
            filteredFact2Cand               = new HashMap();
        }

        public void setCand ( UserElement filteredFact, HashSet cand ) {
            filteredFact2Cand.put(filteredFact, cand);
        }

        /**
         * The lookup depends only on filteredFact, and factFilter does not affect the result.
         */
        public HashSet getCand ( UserElement filteredFact, HashSet factFilter ) {
            return (HashSet)filteredFact2Cand.get(filteredFact);
        }
    }

    /**
     * Per-filter cache of location results. candidatesByParent maps a parent element to a list of
     * candidate arrays, and factGroupOwner maps each of those arrays back to the base fact whose
     * location produced it. Arrays use identity equality, so each recorded array is its own key
     * even when two arrays hold the same facts.
     */
    protected static class EVTupleLocationFilterEvalContext {
        HashMap candidatesByParent;
        HashMap factGroupOwner;
        private final boolean fixedInput;
        private boolean cached;
        public EVTupleLocationFilterEvalContext ( boolean fixedInput ) {
            this.candidatesByParent = new HashMap();
            this.factGroupOwner = new HashMap();
            this.fixedInput = fixedInput;
            // Starts uncached. setCached is called only after every base fact of the first call
            // has been recorded.
            this.cached = false;
        }
        public boolean hasFixedInput () {
            return this.fixedInput;
        }
        public boolean isCached () {
            return this.cached;
        }
        public void setCached () {
            this.cached = true;
        }
        /**
         * Groups the base fact's candidates by their parent before storing them. When factFilters
         * is not null, only candidates whose ElementDecl is included in those concept names are
         * recorded. A base fact whose candidates are all filtered out adds no entry and can never
         * be returned.
         */
        public void recordCandFactSet ( UserElement baseFact, HashSet candFacts, QName[] factFilters ) {
            HashMap filterdCandSetMap = new HashMap();
            for ( Iterator i = candFacts.iterator(); i.hasNext(); ) {
                UserElement f = (UserElement)i.next();
                if ( factFilters != null ) {
                    // There is a fact filter.
                    if ( !FLXWandUtils.isIncluded(f.getElementDecl(), factFilters) ) {
                        continue;
                    }
                }
                List cands = (List)filterdCandSetMap.get(f.getParent());
                if ( cands == null ) {
                    cands = new ArrayList(2);
                    filterdCandSetMap.put(f.getParent(),cands);
                }
                cands.add(f);
            }
            for ( Iterator i = filterdCandSetMap.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry)i.next();
                Object parent = entry.getKey();
                List cls = (List)entry.getValue();
                UserElement[] cans = (UserElement[])cls.toArray(new UserElement[cls.size()]);
                List l = (List)this.candidatesByParent.get(parent);
                if ( l == null ) {
                    l = new ArrayList(1);
                    this.candidatesByParent.put(parent, l);
                }
                l.add(cans);
                this.factGroupOwner.put(cans, baseFact);
            }
        }

        /**
         * Returns the base facts whose cached location candidates contain at least one of the
         * given facts. Only candidate groups under the same parent as each fact are scanned.
         * Returns null rather than an empty set when nothing matches, and callers rely on that
         * null.
         */
        public HashSet getFilteredFacts ( UserElement[] facts ) {
            if ( facts == null )
                return null;
            HashSet ret = new HashSet(2);
            for ( int j=0; j < facts.length; j++ ) {
                List oldCand = (List)this.candidatesByParent.get(facts[j].getParent());
                if ( oldCand != null ) {
                    for ( int i=0,len=oldCand.size(); i<len; i++ ) {
                        UserElement[] olds = (UserElement[])oldCand.get(i);
                        for ( int k=0,klen=olds.length;k<klen;k++ ) {
                            if ( facts[j]==olds[k] ) {
                                UserElement owner = (UserElement)this.factGroupOwner.get(olds);
                                if ( owner != null )
                                    ret.add(owner);
                                break;
                            }
                        }
                    }
                }
            }
            // Null instead of an empty set lets callers test for no match without checking the
            // size.
            return ( ret.size() > 0 ) ? ret : null;
        }
    }

}//.class
