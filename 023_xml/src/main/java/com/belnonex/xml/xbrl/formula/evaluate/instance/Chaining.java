package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Inoformation class of FormulaChain.
 */
public class Chaining {

	// Chaining list dummy object
	private static final Object STANDARD_INPUT_INSTANCE = new Object();
	/**
	 * Both sentinels are compared only by identity. They stand for the standard input and output
	 * instances in every map and list of this class, and getFLInstance and getInputInstances turn
	 * them back into real resources.
	 */
	private static final Object STANDARD_OUTPUT_INSTANCE = new Object();

	/**
	 * Non-null once staticAnalysis has run, so later calls return the cached staticAnalysisResult.
	 */
	private FLInstance[] flAllInstances = null;
	private FLInstance realStdOutputResource = null;
	private FLInstance realStdInputResource = null;

	// ---- FormulaChainObject 
	private boolean staticAnalysisResult = true;
	/**
	 * Parallel to referableOutputInstanceGroup: entry i of both lists belongs to the same ordering
	 * pass.
	 */
	private ArrayList excecutableFormulaGroup = new ArrayList();	// List of executable FLFormulas,List of List<FLFormula>.
	private ArrayList referableOutputInstanceGroup = new ArrayList();	// Output instance just done, sorted according to executable formula group. List of List<Instance> or List<IDummy>.
	private ArrayList initInputInstanceGroup = new ArrayList();	// The instance which needs to be input from beginning. List<Instance> or List<IDummy>.
	
	private FLInstance [] nonStdOutputInstances = new FLInstance[0];

	/**
	 * Key FLFormula, value FormulaInstance. It holds only formulas whose static analysis result is
	 * true.
	 */
	private HashMap formulaInstanceMap = new HashMap();

	private final FormulaStaticContext fsc;
	
	/** constructor. */
	public Chaining(FormulaStaticContext fsc) {
		this.fsc = fsc;
	}

	/** Static analis. */
	public boolean staticAnalysis(ErrorReporter er) throws FormulaLinkLoadException{
		if ( flAllInstances != null ){
			return this.staticAnalysisResult;
		}
		flAllInstances = fsc.getAllInstanceResources();
		// With no instances at all, nothing is ordered and the groups stay empty. The cached
		// result is then true.
		if (flAllInstances.length == 0)return true;
		
		for(int i = 0, j = flAllInstances.length; i < j; i++){
			QName q = flAllInstances[i].getName();
			if(InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME.equals(q) ){
				realStdOutputResource = flAllInstances[i];
				break;
			}
		}
		for(int i = 0, j = flAllInstances.length; i < j; i++){
			QName q = flAllInstances[i].getName();
			if(InstanceResource.STANDARD_INPUT_INSTANCE_QNAME.equals(q) ){
				realStdInputResource = flAllInstances[i];
				break;
			}
		}
		FLFormula[] allFormulae = fsc.getAllFormulae();

		// collect input/output instances.
		HashSet instances = new HashSet();
		boolean hasNonInstanceFormula = false;
		ArrayList formulaList = new ArrayList();
		for (int i = 0, j = allFormulae.length; i < j; i++) {
			BooleanValue formulaEv = fsc.getStaticAnalysisResult(allFormulae[i]);
			// Formulas with a missing or false result are left out of every map below and out of
			// the ordering.
			if (formulaEv == null || !formulaEv.booleanValue()) continue; // static analis error.
			formulaList.add(allFormulae[i]);
			// These are the formula's own instances, the same list FormulaInstance later treats as
			// its outputs, so this set holds written instances.
			FLInstance[] insts = FormulaUtils.getFormulaInstances(allFormulae[i]);
			if (insts.length > 0) {
				for (int k = 0; k < insts.length; k++) {
					instances.add(insts[k]);
				}
			} else {
				hasNonInstanceFormula = true; // This formula has no input/output instance.
			}
		}
		FLFormula[] formulae = (FLFormula[])formulaList.toArray(new FLFormula[0]);

		// Putting the std output into the written set keeps it out of initInputInstanceGroup,
		// since formulas without instances write to it.
		if ( realStdOutputResource != null && ! instances.contains(realStdOutputResource) ) {
			// Case all of output instances are specified.
			if ( hasNonInstanceFormula ) {
				// If there is no instance link or instance link value is empty, the output is assumed to be std output instance.
				instances.add( realStdOutputResource );
			}
		}

		// Collect input/output instances.
		for (int i = 0, j = formulae.length; i < j; i++) {
			formulaInstanceMap.put(formulae[i], new FormulaInstance(formulae[i]));
			((FormulaInstance)formulaInstanceMap.get(formulae[i])).analize(this.realStdInputResource, this.realStdOutputResource, fsc);
		}
	
		// outInMap maps an output instance or sentinel to the formulas writing it. An instance
		// becomes readable only after all of them are ordered.
		HashMap outInMap = new HashMap();
		ArrayList outList = new ArrayList();
		// Key:Instance or IDummy, Value:List<FLFormula>
		for (int i = 0, j = formulae.length; i < j; i++) {
			FormulaInstance fi = (FormulaInstance)formulaInstanceMap.get(formulae[i]);
			if ( fi == null ) continue;
			for (int k = 0, len = fi.outInsObjs.length; k < len; k++) {
				ArrayList outerList = (ArrayList) outInMap.get(fi.outInsObjs[k]);// instance or IDummy
				if (outerList == null) {
					outerList = new ArrayList(); // List<FLFormula>
					outInMap.put(fi.outInsObjs[k], outerList);
				}
				if (!outerList.contains(fi.flFormula)) {
					outerList.add(fi.flFormula);
				}
				// Sentinels are kept out so the toArray into FLInstance[] below stores only
				// FLInstance objects and cannot throw ArrayStoreException.
				if ( ! outList.contains(  fi.outInsObjs[k] )
					&& STANDARD_OUTPUT_INSTANCE != fi.outInsObjs[k]
					&& STANDARD_INPUT_INSTANCE  != fi.outInsObjs[k]
					) {
					// outputInstances set.
					outList.add( fi.outInsObjs[k] );
				}
			}
		}
		nonStdOutputInstances = (FLInstance[])outList.toArray(new FLInstance[0]); // Instance array

		// inOutMap maps an input instance or sentinel to the formulas reading it. The cycle search
		// walks from an instance to its readers' outputs.
		HashMap inOutMap = new HashMap();
		for (int i = 0, j = formulae.length; i < j; i++) {
			FormulaInstance fi = (FormulaInstance)formulaInstanceMap.get(formulae[i]);
			for (int k = 0, len = fi.inpInsObjs.length; k < len; k++) {
				ArrayList outerList = (ArrayList) inOutMap.get(fi.inpInsObjs[k]);// Instance or IDummy
				if (outerList == null) {
					outerList = new ArrayList();// List<FLFormula>
					inOutMap.put(fi.inpInsObjs[k], outerList);
				}
				if (!outerList.contains(fi.flFormula)) {
					outerList.add(fi.flFormula);
				}
			}
		}

		// If there is a cyclic relation where input instance is used for output instance, chain is impossible.
		ArrayList inpObjList = new ArrayList();
		// Every instance is tried as a starting point. The standard ones are swapped for their
		// sentinels because the maps are keyed by sentinels.
		for(int i = 0, j = flAllInstances.length; i < j; i++){
			inpObjList.add( flAllInstances[i] );
		}
		inpObjList.remove( realStdInputResource );
		inpObjList.remove( realStdOutputResource );
		inpObjList.add( STANDARD_INPUT_INSTANCE );
		inpObjList.add( STANDARD_OUTPUT_INSTANCE );
		for(int i = 0, j = inpObjList.size(); i < j; i++){
			Object o = getCyclicInstance(inpObjList.get(i), formulaInstanceMap, inOutMap);
			// The first cycle found is reported as error 601, the false result is cached and no
			// ordering is attempted.
			if ( o != null ) {
				Object qName = null;
				if ( o == STANDARD_OUTPUT_INSTANCE ) {
					qName = InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME;
				} else if ( o == STANDARD_INPUT_INSTANCE ) {
					qName = InstanceResource.STANDARD_INPUT_INSTANCE_QNAME;
				} else {
					qName = ((FLInstance)o).getName();
				}
				String msg = MessageCreator.getMessage("instanceVariableRecursionCycle", new Object[]{qName.toString()});
				er.errorLD(new FormulaLinkLoadException(601, new Object[]{msg}, new Object [] {((QName)qName).getNamespaceURI(), ((QName)qName).getLocalName()}));
				this.staticAnalysisResult = false;
				return false;
			}
		}

		// Initial inputs are the instances that no analysed formula writes. The std input is
		// always one of them; the std output only when nobody writes it.
		initInputInstanceGroup = new ArrayList();

		for(int i = 0, j = flAllInstances.length; i < j; i++){
			FLInstance inst = flAllInstances[i];
			if ( instances.contains( inst ) ) {
				continue;
			}
			initInputInstanceGroup.add( inst );
		}
		initInputInstanceGroup.remove( realStdInputResource );
		initInputInstanceGroup.add( STANDARD_INPUT_INSTANCE );
		if ( initInputInstanceGroup.contains( realStdOutputResource ) ) {
			initInputInstanceGroup.remove( realStdOutputResource );
			initInputInstanceGroup.add( STANDARD_OUTPUT_INSTANCE );
		}
		HashSet initInputInstanceSet = new HashSet( initInputInstanceGroup );
		
		List outputs = null;
		HashSet orderedFormulaSet = new HashSet();
		// Each pass forms one group. Example: F1 reads std input and writes X, F2 reads X and
		// writes Y, F3 reads std input and writes Y. Pass 1 takes F1 and F3 and makes X readable,
		// while Y waits for F2. Pass 2 takes F2 and makes Y readable, giving two groups.
		while (orderedFormulaSet.size() < formulae.length){
			List formulaGroup = new ArrayList();

			// The readable set grows only after the pass, so formulas of one group never depend on
			// each other's outputs. A formula with no inputs is ready in the first pass.
			for (int i = 0, j = formulae.length; i < j; i++) {
				if ( orderedFormulaSet.contains( formulae[i] ) ) continue; // Already ordered.
				Object[] ins = ((FormulaInstance)formulaInstanceMap.get(formulae[i])).inpInsObjs;
			
				boolean ready = true;
				for (int k = 0, len = ins.length; k < len; k++) {
					// All input instances of the formula are used as input instances of executable formula,
					// or initial input instances(-file).
					if (! initInputInstanceSet.contains( ins[k])) {
						ready = false;
						break;
					}
				}
				if (ready) {
					formulaGroup.add(formulae[i]);
					orderedFormulaSet.add(formulae[i]);
				}
			}
			// No remaining formula can run because some input is never supplied. Without this
			// throw the loop would not end.
			if (formulaGroup.size() == 0) {
				//This maens invalid static analysis.
				throw new FormulaLinkLoadException(1001, new Object[] {"Chaining check error."}, null);
			}

			outputs = new ArrayList();
			for (int i = 0, j = formulaGroup.size(); i < j; i++) {
				FLFormula f = (FLFormula)formulaGroup.get(i);
				Object[] ins = ((FormulaInstance)formulaInstanceMap.get(f)).outInsObjs;
				for (int k = 0, len = ins.length; k < len; k++) {
					// Never null, since every output of an analysed formula was registered in
					// outInMap.
					ArrayList outerList = (ArrayList) outInMap.get(ins[k]);// FLFormulas writing to this instance
					boolean outputNotCompleted = false;
					for (int m = 0, n = outerList.size(); m < n; m++){
						// The output instance becomes referable only after
						// every formula writing to it has been ordered.
						if(! orderedFormulaSet.contains( outerList.get(m)) ){
							outputNotCompleted = true;
							break;
						}
					}
					if(outputNotCompleted){
						continue;
					}
					// An instance that is already readable is not listed again, so an output
					// shared by two formulas of the group appears once.
					if(! initInputInstanceSet.contains( ins[k])){
						initInputInstanceSet.add(ins[k]);
						outputs.add(ins[k]);
					}
				}
			}
			// Both lists are added to in lockstep, so index i is the same pass in each. The
			// outputs list may be empty.
			excecutableFormulaGroup.add(formulaGroup);
			referableOutputInstanceGroup.add(outputs);
		}
		return true;
	}
	

	/** debug use */
	static public String debugInstanceString(Object ins){
		if(ins==STANDARD_INPUT_INSTANCE)return "std-inp";
		if(ins==STANDARD_OUTPUT_INSTANCE)return "std-out";
		return ((FLInstance)ins).getName().toString();
	}
	
	/**
	 * The path starts with the instance itself, so a formula writing back to what it reads is
	 * found.
	 */
	private static Object getCyclicInstance(Object ins, HashMap fMap, HashMap inMap) {
		ArrayList al = new ArrayList();
		al.add(ins);
		return getCyclicInstance(ins, fMap, inMap, al);
	}
	
	/**
	 * Depth-first walk from an instance to the outputs of formulas that read it. ignores is the
	 * current path, copied per branch so that sibling branches do not see each other's nodes.
	 * Returns the instance that closes a loop, or null.
	 */
	private static Object getCyclicInstance(Object ins, HashMap fMap, HashMap inMap, ArrayList ignores) {
		ArrayList fl = (ArrayList)inMap.get(ins);
		if (fl == null || fl.size() == 0) return null;

		for (int i = 0, j = fl.size(); i < j; i++) {
			FLFormula f = (FLFormula)fl.get(i);
			FormulaInstance fis = (FormulaInstance)fMap.get(f);
			if (fis.outInsObjs == null || fis.outInsObjs.length == 0) return null;
			for (int k = 0, len = fis.outInsObjs.length; k < len; k++) {
				Object out = fis.outInsObjs[k];
				if (out == STANDARD_INPUT_INSTANCE) return out; // recursive relation with std_input.
				if (ignores.contains(out)) return out;
				ArrayList ignore2 = new ArrayList(ignores);
				ignore2.add(out);
				Object o = getCyclicInstance(out, fMap, inMap, ignore2);
				if (o != null) return o;
			}
		}
		return null;
	}
	
	/**
	 * @return if formula chaining is needed.
	 */
	public boolean hasChainedFormulae(){
		// True only with more than one pass. No formulas, or a single group, gives false.
		return excecutableFormulaGroup.size() > 1;
	}
	/**
	 * @param f formula item
	 * @return output instance of formula(Instance or IDummy)
	 */
	public Object[] getFormulaOutputInstances(FLFormula f){
		// f must be an analysed formula; any other lookup yields null and a NullPointerException.
		return ((FormulaInstance)formulaInstanceMap.get(f)).outInsObjs;
	}
	/**
	 * @param FLFormula formula resource
	 * @param FLInstance instance resource
	 * @return if instance is the output instance of formula
	 */
	public boolean hasFormulaOutputInstance(FLFormula f, FLInstance i) {
		Object[] os = getFormulaOutputInstances(f);	// instances or dummy objects
		for (int k = 0, len = os.length; k < len; k++) {
			Object o = os[k];
			if (o == i) return true;
			if (o == STANDARD_OUTPUT_INSTANCE && i == this.realStdOutputResource) return true;
		}
		return false;
	}
	/**
	 * @param f formula item
	 * @return input instances of formula(Instance array or IDummy array)
	 */
	public Object[] getFormulaInputInstances(FLFormula f){
		return ((FormulaInstance)formulaInstanceMap.get(f)).inpInsObjs;
	}
	/**
	 * @return input instance from file
	 */
	public FLInstance getStdInputResource(){
		return realStdInputResource;
	}
	
	/**
	 * @return output instance to be output to file
	 */
	public FLInstance getStdOutputResource(){
		return realStdOutputResource;
	}

	/** Output instance resources of formulae other than the standard instances. */
	public FLInstance[] getNonStdOutputResources() {
		return nonStdOutputInstances;
	}

	/**
	 * @return ChainedList
	 */
	public ChainedList getChainedList() {
		return new ChainedList(excecutableFormulaGroup, referableOutputInstanceGroup, initInputInstanceGroup);
	}

	/**
	 * Please call getFLInstance for Instance from Formula.
	 * @param instanceObj FLInstance or IDummy
	 * @param fsec FormulaSequenceEvalContext
	 */
	static public InputInstance[] getInputInstances( Object instanceObj, FormulaEvalContext fsec) throws FormulaLinkEvaluateException{
		if(instanceObj == STANDARD_OUTPUT_INSTANCE){
			return new InputInstance[]{ fsec.getStdOutputInstance()};
		}
		if(instanceObj == STANDARD_INPUT_INSTANCE){
			return new InputInstance[]{ fsec.getStdInputInstance()};
		}
		return fsec.getInputInstances((FLInstance)instanceObj);
	}

	/**
	 * @param instanceObj instance or dummy object
	 * @reaturn FLInstance
	 */
	public FLInstance getFLInstance(Object instanceObj){
		if(instanceObj == STANDARD_OUTPUT_INSTANCE){
			return realStdOutputResource;
		}
		if(instanceObj == STANDARD_INPUT_INSTANCE){
			return realStdInputResource;
		}
		return (FLInstance)instanceObj;
	}

	/**
	 * Index i of getExecutableFormulas and getRefereableInstancesAsInput refers to the same pass.
	 * The second lists the instances that become readable after that group has run.
	 */
	public static class ChainedList {
		List					formulaGroupList;			// List<FLFormula>
		List					inputInstanceGroupList; 	// List<Instance> or List<IDummy>
		List					initInputInstanceGroup; 	// List<Instance> or List<IDummy>
	
		/**
		 * constructor
		 */
		ChainedList(List formulaGroupList, List inputInstanceGroupList, List initInputInstanceGroup){
			this.formulaGroupList		= formulaGroupList;
			this.inputInstanceGroupList	= inputInstanceGroupList;
			this.initInputInstanceGroup	= initInputInstanceGroup;
		}
	
		/**
		 * @return getExcecutableFormulaGroup().size()
		 */
		public int size() {
			return formulaGroupList.size();
		}
	
		/**
		 * @param idx 0-
		 * @return executable formula List<FLFormula>
		 */
		public List getExecutableFormulas(int idx) {
			return (List)formulaGroupList.get(idx);
		}
		/**
		 * @param idx 0-
		 * @return Instance List or dummy List.
		 */
		public List getRefereableInstancesAsInput(int idx) {
			return (List)inputInstanceGroupList.get(idx);
		}
		

		/**
		 * @return List<Instance> or List<IDummy>
		 */
		public List getRefereableInstancesAsInputFromBeginning() {
			return initInputInstanceGroup;
		}
	}
	
	private static class FormulaInstance {
		protected FLFormula flFormula;
		protected Object[] outInsObjs;
		protected Object[] inpInsObjs;

		public FormulaInstance(FLFormula flFormula) {
			this.flFormula = flFormula;
		}

		private void analize(FLInstance stdInputResource, FLInstance stdOutputResource, FormulaStaticContext fsc) {
			this.inpInsObjs = getInputInstances(flFormula, stdInputResource, stdOutputResource, fsc);
			this.outInsObjs = getFormulaInstances(flFormula, stdInputResource, stdOutputResource);
		}
	
		/**
		 * Collect input instances.
		 * @param formula formula resouce
		 * @param fsc FormulaStaticContext
		 * @return Instance array or dummy array
		 */
		private Object[] getInputInstances(FLFormula formula, FLInstance stdInputResource, FLInstance stdOutputResource, FormulaStaticContext fsc){
			EVVariableResource[] vars = fsc.getVariableSetResource(formula).getVariableOrderedList();
			HashSet hs = new HashSet();
			HashSet usedVariables = new HashSet();
			for(int i = 0, j = vars.length; i < j; i++){
				usedVariables.add(vars[i].getName());
				FLInstance [] insts = vars[i].getInstances();
				// Only null counts as unspecified; an empty array adds no input.
				if(insts == null){
					// If instance is not reffered, standard input instance is assumed to be reffered.
					hs.add( STANDARD_INPUT_INSTANCE);
				}else{
					for(int k = 0, len = insts.length; k < len; k++){
						hs.add( getInnerInstanceObject(insts[k], stdInputResource, stdOutputResource));
					}
				}
			}
			// A used global variable whose name equals a defined instance name makes that instance
			// an input too.
			Set usedGlobalVars = fsc.getUsedGlobalVarNameSet( formula );
			QName[] globalVars = fsc.getDefinedInstanceNames();

			FLInstance[] flAllInstances = fsc.getAllInstanceResources();
	
			for ( int i=0, len=globalVars.length; i<len; i++ ) {
				if ( ! usedGlobalVars.contains( globalVars[i] ) ) continue;

				Object o = FormulaUtils.getInstanceResource(
							 			globalVars[i].getNamespaceURI(),
							 			globalVars[i].getLocalName(),
						 				flAllInstances);
				if ( o == null ) {
					// Does not have to consider about preset variable.
				} else {
					hs.add( getInnerInstanceObject((FLInstance)o, stdInputResource, stdOutputResource));
				}
			}
			return (Object[])hs.toArray(new Object[0]);
		}
		
		/**
		 * Never returns an empty array, so every formula has at least one output.
		 */
		private Object[] getFormulaInstances(FLFormula formula, FLInstance stdInputResource, FLInstance stdOutputResource){
			FLInstance[] instances = FormulaUtils.getFormulaInstances(formula);
			if(instances.length == 0){
				// if an formula has no instance, output instance is assumed to std output instance.
				return new Object[]{ STANDARD_OUTPUT_INSTANCE };
			}
			Object[] os = new Object[instances.length];
			for(int i = 0, j = os.length; i < j; i++){
				os[i] = getInnerInstanceObject(instances[i], stdInputResource, stdOutputResource);
			}
			return os;
		}

		private Object getInnerInstanceObject(FLInstance inst, FLInstance stdInputResource, FLInstance stdOutputResource){
			if(inst == stdInputResource){
				return STANDARD_INPUT_INSTANCE;
			}
			if(inst == stdOutputResource){
				return STANDARD_OUTPUT_INSTANCE;
			}
			return inst;
		}
	}
}
