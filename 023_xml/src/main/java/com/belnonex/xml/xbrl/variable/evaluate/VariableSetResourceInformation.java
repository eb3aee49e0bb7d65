package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.formula.FactVariableResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 *========================================================================
 * VariableSetResourceInformation class for Compiled Formula </br>
 * The VariableSetResourceInformation class is a Compiled Formula Objects of VariableSet resources.
 *======================================================================== 
 */
public class VariableSetResourceInformation{

	/**
	 * Shared empty array, so getVariableOrderedList returns an empty array rather than null before
	 * initialization.
	 */
	private static final EVVariableResource[] NO_VARIABLE_RESOURCE = new EVVariableResource[0];

	private final FLVariableSet flVarSet ;

	//True if VariableSet resource is static initilized 
	private boolean initialized = false;
	//Variables of the variable set in evaluation order
	private EVVariableResource[] variableOrderedList = NO_VARIABLE_RESOURCE;
	//True if implicit filtering is enabled on the variable set
	private boolean implicitFiltering = false;
	//Acpect model type in VariableSet
	private final int aspectModelType ;
	//All preconditions assgined to VariableSet 
	private final FLPrecondition[] preconditions ;
	//One of preconditions refers to global parameter variables
	private boolean oneOfPreconditionsHasGlobalVar = false;
	//The preconditions that can be cached
	private Set canCachePreconditons = new HashSet();
	
	//Global parameters name refered in VariableSet(Model) level
	private Set referedGlobalParamNameStaticSet = new HashSet();
	//Group filter resources of the variable set
	private EVFilterResource[] groupFilterResources = null;

	//Fact variables whose match filters are delegated to implicit filtering, indexed by aspect
	private FLFactVariable[][] delegateMatchFilterToImplicitFilterVarSet = new FLFactVariable[AspectInfo.ASPECT_UNIVERSE.length][];
	//Local parameters name 
	private QName[] localParams = null ; 
	
	/**
	 * <p>Creates a new VariableSetResourceInformation instance.</p>
	 * 
	 * @param flVarSet Variable set
	 */
	public VariableSetResourceInformation(final FLVariableSet flVarSet){
		this.flVarSet = flVarSet;
		// The aspect model type is fixed here. An unknown model (type 2) is only rejected in
		// staticInitialize.
		this.aspectModelType = AspectInfo.getAspectModelType(flVarSet.getAspectModel());
		this.preconditions = FormulaUtils.getPreconditions(flVarSet);
		for (int i=0,n=AspectInfo.ASPECT_UNIVERSE.length;i < n ;i++){
			delegateMatchFilterToImplicitFilterVarSet[i] = null;
		}
	}

	/**
	 * If true, implicit filtering is enabled on the variable set.
	 * @return True if implicit filtering is enabled on the variable set.
	 */
	public boolean isImplicitFiltering(){
		return this.implicitFiltering;
	}
	/**
	 * Ordered array of Variables in evaluation order. Empty before static initialization.
	 * @return Ordered array of Variables in evaluation order.
	 */
	public EVVariableResource[] getVariableOrderedList(){
		// The internal array is returned. It is in dependency order only after staticInitialize.
		return this.variableOrderedList;
	}
	/**
	 * Gets the constant that represents aspect model type for variable set.
	 * @return Constant that represents aspect model type for variable set.
	 */
	public int getAspectModelType(){
		return this.aspectModelType;
	}
	/**
	 * Gets the aspect model name like as "dimensional" or "nonDimensional" for variable set.
	 * @return Aspect model name of variable set.
	 */
	public String getAspectModel(){
		return this.flVarSet.getAspectModel() ;
	}
	
	/**
	 * Gets the Variable Set.
	 * @return Variable Set.
	 */
	public FLVariableSet getVariableSet(){
		return this.flVarSet;
	}
	/**
	 * Gets Global parameters name that is reffered by this Variable Set or descendant Variables and Precondition.
	 * The return Set contains "QName" objects.
	 * @return Set of referred global parameter names
	 */
	public Set getReferedGlobalParaNames(){
		// The set itself is returned, not a copy. It is filled during staticInitialize and is
		// empty before that.
		return this.referedGlobalParamNameStaticSet;
	}
	/**
	 * Returns true when varibale set has one of preconditions refers Global Parameter
	 * @return True When varibale set has one of preconditions refers Global Parameter
	 */
	public boolean hasOneOfPreconditionsHasGlobalVar(){
		return oneOfPreconditionsHasGlobalVar;
	}
	/**
	 * Returns result as true when the specified precondition is cacheable(That is to say the precondition does not refere Global Parameter)
	 * @param precondition specified precondition
	 * @return true when the specified precondition is cacheable(That is to say the precondition does not refere Global Parameter)
	 */ 
	public boolean canCachePreconditon(final FLPrecondition precondition ){
		return canCachePreconditons.contains(precondition);
	}
	
	/**
	 * Gets the group filter resources of variable set.
	 * @return group filter resources
	 */
	public EVFilterResource[] getGroupFilterResources(){
		// Null until staticInitialize has run.
		return this.groupFilterResources;
	}
	/**
	 * Gets the EVVariableResource instance corresponding to Input parameter Variable instance.
	 * @param var specified variable
	 * @return The EVVariableResource instance corresponding to Input parameter Variable instance. When the specfied variable does not include this VaribleSet return null
	 */	
	public EVVariableResource getEVVariableResource(final FLVariable var){
		// Matches by identity, not equals. Before staticInitialize the list is empty, so this
		// always returns null.
		for (int i=0,n=this.variableOrderedList.length;i <n ;i++){
			if (this.variableOrderedList[i].getIncludedVariable() == var){
				return this.variableOrderedList[i];
			}
		}
		return null;
	}
	/**
	 * Gets Local parameters name in Variable Set
	 * @return Local parameters name in Variable Set
	 */
	public QName[] getLocalParaNames(){
		// Null until staticInitialize has run, and also when the set has no local parameters.
		return localParams;
	}
	/**
	 * <pre>
	 * Executes the static initialize for this VariableSet instance. This static initialize contains the following works.
	 * 1. Calculates ordered variable list in this VariableSet instance. 
	 * 2. Checks preconditions, group filters and variables for unresolved references and unknown custom functions.
	 * 3. Runs static analysis and initialization of the included variables.
	 * 4. Sets inner global parameter list that belong this VariableSet instance.
	 * </pre>
	 * @param context formula context
	 * @param reporter error reporter used by variable static analysis
	 * @return false if encountered some errors, otherwise true.
	 * @throws FormulaLinkEvaluateException
	 * @throws FormulaLinkLoadException
	 */
	public boolean staticInitialize(final FormulaStaticContext context , final ErrorReporter reporter ) throws FormulaLinkEvaluateException, FormulaLinkLoadException{
		// The flag is set only when the analysis has completed. Once a call has thrown or returned
		// false, a later call repeats the analysis.
		if (initialized) { return true ; }
		// Replaced later by the dependency-sorted list, after the cycle check.
		this.variableOrderedList = FormulaUtils.getOrderedVariables(flVarSet , null);
		QName name ;

		for (int i=0,n=preconditions.length;i < n ;i++){
			context.initializeWhereNeeded(preconditions[i]);
			name = FormulaUtils.getUnresolveDependencyVarName(preconditions[i] , this.variableOrderedList , this.referedGlobalParamNameStaticSet , context);
			if (name != null){
				String s = MessageCreator.getMessage("unresolvedDependency" , new Object[]{name.toString() , FormulaUtils.getResourceLocLabel(flVarSet) });
				throw new FormulaLinkEvaluateException(208 , new Object[]{ s} , new Object[]{name.getNamespaceURI() , name.getLocalName() , preconditions[i].getDefinitionLocatorId() , preconditions[i].getOwnerLinkbase().getSystemId()});
			}
			
			QName unknownFuncQName = FormulaUtils.getUnknownFuncName(preconditions[i] , context);
			if (unknownFuncQName != null){
				String s = MessageCreator.getMessage("noCustomFunctionSignature" , new Object[]{ unknownFuncQName.toString() , FormulaUtils.getResourceLocLabel(preconditions[i]) });
				throw new FormulaLinkEvaluateException(204 , new Object[]{ s} , new Object[]{unknownFuncQName.getNamespaceURI() , unknownFuncQName.getLocalName() , preconditions[i].getDefinitionLocatorId() , preconditions[i].getOwnerLinkbase().getSystemId()});
			}
			
			// Adds the global parameters referred through this precondition's custom functions.
			FormulaUtils.setGlobalParamNameFromCFI(preconditions[i] , this.referedGlobalParamNameStaticSet,context);
		}
		{
			groupFilterResources = context.getFilterResources(flVarSet);
			boolean hasGroupFilters = (groupFilterResources.length > 0);
			
			// Group filters are checked against the aspect model before they are statically
			// initialized.
			FLFilter mismatcheFilterToModel = FormulaUtils.getMismatchedFilter(this.aspectModelType, groupFilterResources, context);
			if (mismatcheFilterToModel != null){
				ResourceInformation resourceCache = context.makeVariableSetResourceInfo(flVarSet);
				String message = MessageCreator.getMessage("filterAspectModelMismatch",new Object[]{FormulaUtils.getResourceLocLabel(mismatcheFilterToModel),FormulaUtils.getResourceLocLabel(flVarSet)});
				throw new FormulaLinkEvaluateException(203,new Object[]{message},new Object[]{resourceCache});
			}
			
			FormulaUtils.staticIinitializeFilters(groupFilterResources , context);
			// Collects names referred in the group filters; this set receives the variable names.
			Set refVarQNameSet = new HashSet();
			Set refVarQNameSet2 = new HashSet(); //Custom function names referred in group filters
			FormulaUtils.checkFilterRefQName(groupFilterResources ,refVarQNameSet,refVarQNameSet2, context);
			QName[] refVarQNameList = (QName[])refVarQNameSet.toArray(new QName[0]);
			QName[] refVarQNameList2 = (QName[])refVarQNameSet2.toArray(new QName[0]);

			//Check dependency with Filters
			name = FormulaUtils.getUnresolveDependencyVarName(refVarQNameList ,this.variableOrderedList ,this.variableOrderedList.length , context.getDefinedParameterAndInstanceNames(),this.referedGlobalParamNameStaticSet);
			if (name != null){
				String s = MessageCreator.getMessage("unresolvedDependency" , new Object[]{name.toString() , FormulaUtils.getResourceLocLabel(flVarSet) });
				throw new FormulaLinkEvaluateException(208 , new Object[]{ s} , new Object[]{name.getNamespaceURI() , name.getLocalName() , flVarSet.getDefinitionLocatorId() , flVarSet.getOwnerLinkbase().getSystemId()});
			}
			
			//CustomFunction
			QName unknownFuncQName = FormulaUtils.getUnknownFuncName(flVarSet , refVarQNameList2,context);
			if (unknownFuncQName != null){
				String s = MessageCreator.getMessage("noCustomFunctionSignature" , new Object[]{ unknownFuncQName.toString() , FormulaUtils.getResourceLocLabel(flVarSet) });
				throw new FormulaLinkEvaluateException(204 , new Object[]{ s} , new Object[]{unknownFuncQName.getNamespaceURI() , unknownFuncQName.getLocalName() , flVarSet.getDefinitionLocatorId() , flVarSet.getOwnerLinkbase().getSystemId()});
			}
			
			// Group filters may refer to parameters only. A reference to any other variable of the
			// set is rejected.
			EVVariableResource evvi = FormulaUtils.getReferencedVarExceptParameter(refVarQNameList, this.variableOrderedList);
			if (evvi != null){
				String s = MessageCreator.getMessage("variableReferenceNotAllowed" , new Object[]{evvi.getName().toString() , FormulaUtils.getResourceLocLabel(flVarSet)});
				ResourceInformation resourceCache = context.makeVariableSetResourceInfo(flVarSet);
				throw new FormulaLinkEvaluateException(202 , new Object[]{ s} , new Object[]{evvi.getName().getNamespaceURI() , evvi.getName().getLocalName(), resourceCache});
			}
			// Global parameters referred through custom functions in group filters are added to
			// the set returned by getReferedGlobalParaNames.
			FormulaUtils.setGlobalParamNameFromCFI(refVarQNameList2,this.referedGlobalParamNameStaticSet,context);
			
			// Set implicite filtering
			this.implicitFiltering = false;
			// An absent implicitFiltering value leaves implicit filtering off.
			BooleanValue implicitFilteringBoolVal = flVarSet.getImplicitFiltering();
			if (implicitFilteringBoolVal != null){ this.implicitFiltering = implicitFilteringBoolVal.booleanValue(); }
			//Aspect model type 2 is unknown
			if (this.aspectModelType == 2){
				String s = MessageCreator.getMessage("unknownAspectModel" , new Object[]{flVarSet.getAspectModel() , FormulaUtils.getResourceLocLabel(flVarSet)});
				ResourceInformation resourceCache = context.makeVariableSetResourceInfo(flVarSet);
				throw new FormulaLinkEvaluateException(207 , new Object[]{ s} , new Object[]{ resourceCache});
			}
			
			//Static analysis of fact variables (type 0) and general variables (type 1)
			for (int i=0,length=this.variableOrderedList.length;i < length ;i++){
				FLResource resource = this.variableOrderedList[i].getIncludedVariable();
				boolean pass = true ; 
				switch(this.variableOrderedList[i].getVariableType()){
					case 0:
						pass = EVFLFactVariable.staticAnalysis((FLFactVariable)resource,aspectModelType,context,reporter);						
						break ;
					case 1:
						pass = EVFLGeneralVariable.staticAnalysis((FLGeneralVariable)resource,context,reporter);						
						break;
					default:
						break ;
				}
				// The first variable that fails static analysis ends initialization with false
				// instead of an exception, and the variables after it are not analysed. Types
				// other than 0 and 1 pass unchecked.
				if (!pass){ return false ; }
			}
			
			
			if (this.implicitFiltering){
				// The match filter sets delegated to implicit filtering are stored at fixed slots
				// 0, 9 and 3 of the aspect-indexed array, and slots never assigned stay null.
				// Writing slot 9 needs ASPECT_UNIVERSE to have at least 10 entries.
				Set implicitFilterDelegateFilters_class_4 = FormulaUtils.getMatchFilterSetForDelegateImplicitFilter((short)1,this.variableOrderedList, context);
				if (implicitFilterDelegateFilters_class_4 != null){
					this.delegateMatchFilterToImplicitFilterVarSet[0] = FormulaUtils.changeModelDeltegateToImplicitFiliter(this.variableOrderedList, (short)9 , implicitFilterDelegateFilters_class_4 , context);
				}
				Set implicitFilterDelegateFilters_class_5 = FormulaUtils.getMatchFilterSetForDelegateImplicitFilter((short)2,this.variableOrderedList, context);
				if (implicitFilterDelegateFilters_class_5 != null){
					this.delegateMatchFilterToImplicitFilterVarSet[9] = FormulaUtils.changeModelDeltegateToImplicitFiliter(this.variableOrderedList, (short)10 , implicitFilterDelegateFilters_class_5 , context);
				}
				Set implicitFilterDelegateFilters_aspect_4 = FormulaUtils.getMatchFilterSetForDelegateImplicitFilter((short)4,this.variableOrderedList, context);
				if (implicitFilterDelegateFilters_aspect_4 != null){
					this.delegateMatchFilterToImplicitFilterVarSet[3] = FormulaUtils.changeModelDeltegateToImplicitFiliter(this.variableOrderedList, (short)6 , implicitFilterDelegateFilters_aspect_4 , context);
				}
			}


				
			//Execute static initialize for each Variable
			for (int i = 0,length=this.variableOrderedList.length;i < length ;i++){
				// Each variable is told whether the set has any group filters.
				this.variableOrderedList[i].initialize(hasGroupFilters,context);
			}

			//Check cyclic dendency
			name = FormulaUtils.getCyclicVarName(this.variableOrderedList);
			if (name != null){
				ResourceInformation resourceCache = context.makeVariableSetResourceInfo(flVarSet);
				String message = MessageCreator.getMessage("cyclicDependencies",new Object[]{name.toString(),FormulaUtils.getResourceLocLabel(flVarSet)});
				throw new FormulaLinkEvaluateException(201,new Object[]{message},
					new Object[]{name.getNamespaceURI(),name.getLocalName(),resourceCache}) ;
			}

			//Sort by dependency
			this.variableOrderedList = FormulaUtils.sortVariableOrderEx(this.variableOrderedList);

			//Variable Name Unique check 
			name = FormulaUtils.getDuplicatedName(this.variableOrderedList);
			// Duplicate names are checked on the sorted list.
			if (name != null) {
				String message = MessageCreator.getMessage("duplicateVariableNames",new Object[]{name.toString(),FormulaUtils.getResourceLocLabel(flVarSet)});
				ResourceInformation cache = context.makeVariableSetResourceInfo(flVarSet);
				throw new FormulaLinkEvaluateException(210,new Object[]{message},new Object[]{name.getNamespaceURI(),name.getLocalName(),cache});
			}
			
			for (int i = 0,length=this.variableOrderedList.length;i < length ;i++){
				if (this.variableOrderedList[i].getVariableType() == 0){
					FLFactVariable var =  (FLFactVariable)this.variableOrderedList[i].getIncludedVariable();
					AspectInfo aspectInfo = this.variableOrderedList[i].getAspectInfo();
					
					// These three steps run in this order on each fact variable's own AspectInfo,
					// after the sort.
					FormulaUtils.setStaticCoveredAspects(var,aspectInfo,context);
					FormulaUtils.setAspectCoverFilterInfos(var,aspectInfo,context);
					aspectInfo.renewAspectCoverFilterInfos(context);
				}
			}
			
			FactVariableResourceInformation errVarResourceCache_2;
			for (int i = 0,length=this.variableOrderedList.length;i < length ;i++){
				if (this.variableOrderedList[i].getVariableType() == 0){
					//Check referd variable in Failback defintion
					FLResource resource = this.variableOrderedList[i].getIncludedVariable();
					ExprQNameSinker variableQNameSinker = context.getExprQNameSinker(resource);
					if (variableQNameSinker != null){
						QName[] refrQNames = variableQNameSinker.getGlobalVariableQNames();
						if (refrQNames != null){
							// A fact variable's fallback expression may refer to parameters only.
							// Any other variable of the set is rejected.
							EVVariableResource evVar = FormulaUtils.getReferencedVarExceptParameter(refrQNames, this.variableOrderedList);
							if (evVar != null){
								FLFactVariable var = (FLFactVariable)resource;
								errVarResourceCache_2 = (FactVariableResourceInformation)context.makeVariableResourceInfo(var);
								String s = MessageCreator.getMessage("variableReferenceNotAllowedInFallback" , new Object[]{evVar.getName().toString() , FormulaUtils.getResourceLocLabel(var)});
								throw new FormulaLinkEvaluateException(217 , new Object[]{ s} , new Object[]{evVar.getName().getNamespaceURI() , evVar.getName().getLocalName(), errVarResourceCache_2});
							}
						}
					}
				}
			}


			//Check unresolved names referred by each variable
			QName[] definedParameterAndInstanceNames = context.getDefinedParameterAndInstanceNames();
			for (int i = 0,length = this.variableOrderedList.length;i < length;i++){
				// Each variable is checked against a bound of its own index i, where the group
				// filter check passes the full length. The list was sorted by dependency a few
				// steps earlier, so this loop has to stay after sortVariableOrderEx.
				name = FormulaUtils.getUnresolveDependencyVarName(this.variableOrderedList[i].getRefVarQNames(), this.variableOrderedList , i , definedParameterAndInstanceNames,this.referedGlobalParamNameStaticSet);
				if (name != null){
					FLResource var = this.variableOrderedList[i].getIncludedVariable();
					String s = MessageCreator.getMessage("unresolvedDependency" , new Object[]{name.toString() , FormulaUtils.getResourceLocLabel(var) });
					throw new FormulaLinkEvaluateException(208 , new Object[]{ s} , new Object[]{name.getNamespaceURI() , name.getLocalName() , var.getDefinitionLocatorId() , var.getOwnerLinkbase().getSystemId() });
				}
			}
			
			//Check unknown custom functions referred by each variable
			for (int i = 0,length=this.variableOrderedList.length;i < length ;i++){
				name = FormulaUtils.getUnknownFuncName(this.variableOrderedList[i], context);
				if (name != null){
					FLResource var = this.variableOrderedList[i].getIncludedVariable();
					String s = MessageCreator.getMessage("noCustomFunctionSignature" , new Object[]{name.toString() , FormulaUtils.getResourceLocLabel(var) });
					throw new FormulaLinkEvaluateException(204 , new Object[]{ s} , new Object[]{name.getNamespaceURI() , name.getLocalName() , var.getDefinitionLocatorId() , var.getOwnerLinkbase().getSystemId()});
				}
			}
			
			//Find preconditions that can be cached (no global variable reference)
			this.oneOfPreconditionsHasGlobalVar = false;
			FLPrecondition pre ;
			for (int i = 0,length=preconditions.length;i < length ;i++){
				pre = preconditions[i];
				context.initializeWhereNeeded(pre);
				boolean hasGlobalVar = false ; 
				ExprQNameSinker fromFuncQNameSinker = context.getExprQNameSinker(pre);
				if (fromFuncQNameSinker != null){
					QName[] globalParamNames = fromFuncQNameSinker.getGlobalVariableQNames();
					// A non-null array counts as a global reference even when it is empty, and
					// such a precondition is not cached.
					if (globalParamNames != null){ hasGlobalVar = true ; }
				}
				// Each precondition either joins the cacheable set or sets the flag, never both.
				if (!hasGlobalVar){  canCachePreconditons.add(pre );}
				if (hasGlobalVar){ oneOfPreconditionsHasGlobalVar = true ; }
			}
			
			//Set Local parameter name (variable type 2)
			ArrayList localParamList = new ArrayList();
			for (int i=0,length = this.variableOrderedList.length;i < length;i++){ 
				if (this.variableOrderedList[i].getVariableType() == 2){
					localParamList.add(this.variableOrderedList[i].getName());
				}
			}
			// localParams stays null, not an empty array, when the set has no type-2 variables.
			// The filter sorting below passes this value on as it is.
			if (localParamList.size() > 0){
				this.localParams =  (QName[])localParamList.toArray(new QName[localParamList.size()]);
			}
			
			
			ArrayList filterByType;
			EVFLFactVariable evfv;
			//Fixd order of filters resource array in fact variables
			for (int i = 0,length=this.variableOrderedList.length;i < length ;i++){
				if (this.variableOrderedList[i].getVariableType() == 0){
					evfv = (EVFLFactVariable)this.variableOrderedList[i];
					FLFactVariable var = (FLFactVariable)evfv.getIncludedVariable();
					EVFilterResource[] orgFilterList = context.getFilterResources(var);
					ArrayList filterNoVariableRef = new ArrayList();
					ArrayList filtersOfCFILocationValue = new ArrayList();
					ArrayList filtersRefVarOther = new ArrayList();
					EVFilterResource filtersRefVarFirstMatchDimensionFilter = null ;
					ArrayList filtersRefVarOtherMatch = new ArrayList();
					for (int jj=0,nn=orgFilterList.length;jj < nn ;jj++){
						if (!FormulaUtils.filterRefNonParaVar(orgFilterList[jj], this.localParams, context)){ 
							filterNoVariableRef.add(orgFilterList[jj]);
						} else {
							FLFilter filter = orgFilterList[jj].getIncludedFilter();
							if (filter instanceof FLTupleLocationFilter){ 
								filtersOfCFILocationValue.add(orgFilterList[jj]);
							} else if (filter.getFilterType() == 5){
								FLMatchFilter matchFilter = (FLMatchFilter)filter;
								// Only the first match filter whose match type is 5 is held apart.
								// Any later one of that type goes with the other match filters.
								if (filtersRefVarFirstMatchDimensionFilter == null && matchFilter.getMatchFilterType() == 5){
									filtersRefVarFirstMatchDimensionFilter = orgFilterList[jj];
								} else {
									filtersRefVarOtherMatch.add(orgFilterList[jj]);
								}
							} else {
								filtersRefVarOther.add(orgFilterList[jj]);
							}
						}
					}
					
					// Every filter lands in exactly one group, so this list has the same size as
					// orgFilterList and the loop below can index it with jj. The order is: filters
					// with no variable reference, tuple location filters, the first type-5 match
					// filter, other match filters, then the rest. Each group keeps its original
					// relative order.
					ArrayList orderdFilterList = new ArrayList(orgFilterList.length);
					orderdFilterList.addAll(filterNoVariableRef);
					orderdFilterList.addAll(filtersOfCFILocationValue);
					if (filtersRefVarFirstMatchDimensionFilter != null){ orderdFilterList.add(filtersRefVarFirstMatchDimensionFilter); }
					orderdFilterList.addAll(filtersRefVarOtherMatch);
					orderdFilterList.addAll(filtersRefVarOther);
					
					boolean isDifferntFromOriginal = false;
					for (int jj=0,nn=orgFilterList.length;jj < nn ;jj++){
 						if (orgFilterList[jj] != orderdFilterList.get(jj)){
							isDifferntFromOriginal = true ;
							break;
						}
					}
					
					
					// The array is written back to the context only when the order changed. An
					// unchanged order keeps the existing array.
					if (isDifferntFromOriginal){
						context.setFilterResources(var,(EVFilterResource[])orderdFilterList.toArray(new EVFilterResource[orderdFilterList.size()]));
					}
					
					// Both arrays are reset to null first, so an empty group ends as null rather
					// than as an empty array or a value from an earlier call.
					evfv.setFiltersRefNoVar(null);
					evfv.setFiltersRefVar(null);
					if (filterNoVariableRef.size() > 0){
						evfv.setFiltersRefNoVar((EVFilterResource[])filterNoVariableRef.toArray(new EVFilterResource[filterNoVariableRef.size()]));
					}
					// Set even when null, so a variable without such a filter clears any earlier
					// value.
					evfv.setFilterRefVarFirstMatchDimensionFilter(filtersRefVarFirstMatchDimensionFilter);
					// This list leaves out the first type-5 match filter, which is kept separately
					// above.
					filterByType = new ArrayList();
					filterByType.addAll(filtersOfCFILocationValue);
					filterByType.addAll(filtersRefVarOtherMatch);
					filterByType.addAll(filtersRefVarOther);
					if (filterByType.size() > 0){
						evfv.setFiltersRefVar(               (EVFilterResource[])filterByType.toArray(               new EVFilterResource[filterByType.size()]));
					}
				}
			}
		}

		
		initialized = true ;
		return true;
	}

	/**
	 * Gets All Preconditions on Variable Set
	 * @return All Preconditions on Variable Set
	 */
	public FLPrecondition[] getPreconditions(){
		return this.preconditions;
	}
	
	/**
	 * Gets All Fact Variables that refer Match Filter that is delegate Implicit filter.
	 * @param classNo aspect index
	 * @param unused not used
	 * @return All Fact Variables that refer Match Filter that is delegate Implicit filter.
	 */
	public FLFactVariable[] getDelegateMatchFilterToImplicitFilterVarSet(final int classNo , final Object unused){
		// classNo must lie within the aspect universe. Only slots 0, 3 and 9 can hold a value, and
		// only when implicit filtering is on; all others return null. The second argument is
		// ignored.
		return this.delegateMatchFilterToImplicitFilterVarSet[classNo];
	}
}
