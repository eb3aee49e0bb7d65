package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class for analizing instance variable chaining.
 *
 */
public class Chaining {
    // Markers for the standard input/output instances
    private static final Object STANDARD_INPUT_INSTANCE = new Object();
    /**
     * Both markers are compared only by identity (==). The real standard input and output
     * FLInstance are swapped for them, so a variable with no instance and one naming the standard
     * input meet at the same node.
     */
    private static final Object STANDARD_OUTPUT_INSTANCE = new Object();

    /**
     * A null value means staticAnalysis has not run. Getters that read flAllInstances require it
     * to have run first.
     */
    private FLInstance[] flAllInstances = null;
    private FLInstance realStdOutputResource = null;
    private FLInstance realStdInputResource = null;
    private boolean staticAnalysisResult = true;
    /**
     * This list runs parallel to referableOutputInstanceGroup. Entry i of that list holds the
     * instances that become readable after group i runs.
     */
    private List<List<VirtualFormula>> excecutableFormulaGroup = new ArrayList<List<VirtualFormula>>();
    private List<List<Object>> referableOutputInstanceGroup = new ArrayList<List<Object>>();
    private List<Object> initInputInstanceGroup = new ArrayList<Object>();
    /**
     * Starts as an empty array, so the getter never returns null.
     */
    private FLInstance[] nonStdOutputInstances = new FLInstance[0];
    private Map<FLFormula, FormulaInstance> formulaInstanceMap = new HashMap<FLFormula, FormulaInstance>();
    private Map<VirtualFormula, VirtualFormulaInstance> virtualFormulaInstanceMap = new HashMap<VirtualFormula, VirtualFormulaInstance>();
    private final FormulaStaticContext fsc;

    /**
     * Constructs a new Chaining
     * 
     * @param fsc formula static context.
     */
    public Chaining(FormulaStaticContext fsc) {
        this.fsc = fsc;
    }

    /**
     * Performs the static analysis of the dependency relationship between instance variables
     *
     * @param errReporter {@link ErrorReporter} object.
     * @return If valid, true.
     * @throws FormulaLinkLoadException
     */
    public boolean staticAnalysis(ErrorReporter errReporter)
            throws FormulaLinkLoadException {
        // Inquire whether it has already analyzed.
        if (flAllInstances != null) {
            // flAllInstances is set before any check below, so a second call returns the stored
            // result without rebuilding the groups or maps.
            return this.staticAnalysisResult;
        }

        // Get standard input/ouput.
        flAllInstances = fsc.getAllInstanceResources();
        // With no instance resources no groups are built. The getters then fall back to the
        // markers, and hasChainedFormulae returns false.
        if (flAllInstances.length == 0)
            return true;

        // The first resource carrying the standard output QName wins. Without one,
        // realStdOutputResource stays null.
        for (int i = 0; i < flAllInstances.length; i++) {
            QName instQName = flAllInstances[i].getName();
            if (InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME.equals(instQName)) {
                // Get true standard output.
                this.realStdOutputResource = flAllInstances[i];
                break;
            }
        }

        // The first resource carrying the standard input QName wins. Without one,
        // realStdInputResource stays null.
        for (int i = 0; i < flAllInstances.length; i++) {
            QName instQName = flAllInstances[i].getName();
            if (InstanceResource.STANDARD_INPUT_INSTANCE_QNAME.equals(instQName)) {
                // Get true standard input.
                this.realStdInputResource = flAllInstances[i];
                break;
            }
        }

        // Get all FLFormula from the top-level FLFormula.
        FLFormula[] flFormulaeArray = null;
        FLFormula[] topFormulae = this.fsc.getAllTopFormulae();
        // With isFull false, only statically valid top formulae and tuples become virtual
        // formulae. Scoped variable sets are not collected.
        VirtualFormulaList virtualFormulaList = VirtualFormulaList.createWithFixedFormula(topFormulae, this.fsc);
        flFormulaeArray = virtualFormulaList.getAllValidFormulae();

        // Analysis of dependency relationship between instance variables (static part)
        // Set of instance variable definite (instance variables that each formula outputs)
        Set<FLInstance> definiteInstanceSet = new HashSet<FLInstance>();
        boolean existStdOutput = false;
        Set<FLFormula> existFormulaSet = new LinkedHashSet<FLFormula>();
        for(int i=0; i<flFormulaeArray.length; i++) {
            if (this.fsc.isValidStatically(flFormulaeArray[i])) {
                existFormulaSet.add(flFormulaeArray[i]);
                FLInstance[] retFI = FormulaUtils.getFormulaInstances(flFormulaeArray[i]);
                if (retFI.length> 0 ) {
                    for (FLInstance fli : retFI) {
                        definiteInstanceSet.add(fli);
                    }
                } else {
                    // A valid formula with no output instance writes to the standard output,
                    // matching getFormulaInstances in FormulaInstance.
                    existStdOutput = true;
                }
            }
        }
        // Add standard output as in/out instance (only when not yet added)
        if (realStdOutputResource != null && !definiteInstanceSet.contains(realStdOutputResource)) {
            if (existStdOutput) {
                definiteInstanceSet.add(realStdOutputResource);
            }
        }

        // Set in/out instance and formula group (virtual)
        // Case Formula and VariableSet are same
        FLFormula[] validFormulaArray = existFormulaSet.toArray(new FLFormula[0]);   
        // formulaInstanceMap must be filled before the virtual formula instances are analysed.
        // VirtualFormulaInstance.analize looks formulae up here, and a missing entry is skipped
        // without error.
        for (FLFormula formula : validFormulaArray) {
            FormulaInstance fi = new FormulaInstance(formula);
            fi.analize(this.realStdInputResource, this.realStdOutputResource, this.fsc);
            this.formulaInstanceMap.put(formula, fi);
        }

        for (int i = 0; i < virtualFormulaList.size(); i++) {
            VirtualFormula virtualFormula = virtualFormulaList.get(i);
            VirtualFormulaInstance fi = new VirtualFormulaInstance(virtualFormula);
            fi.analize(this.realStdInputResource, this.realStdOutputResource, this.formulaInstanceMap, this.fsc);
            this.virtualFormulaInstanceMap.put(virtualFormula, fi);
        }

        // Map each output instance to the formulae that output it
        Map<Object, List<VirtualFormula>> outputFormulaMap = new HashMap<Object, List<VirtualFormula>>();
        List<FLInstance> nonStdInstanceList = new ArrayList<FLInstance>();
        for (int i = 0; i < virtualFormulaList.size(); i++) {
            VirtualFormulaInstance fi = this.virtualFormulaInstanceMap.get(virtualFormulaList.get(i));
            if (fi == null) {
                continue;
            }
            for (int n = 0; n < fi.outInsObjs.length; n++) {
                Object nonStdOutObj = outputFormulaMap.get(fi.outInsObjs[n]);
                if (nonStdOutObj == null) {
                    nonStdOutObj = new ArrayList<VirtualFormula>();
                    outputFormulaMap.put(fi.outInsObjs[n], (List<VirtualFormula>)nonStdOutObj);
                }
                if (!((List<VirtualFormula>)nonStdOutObj).contains(fi.virtualFormula)) {
                    ((List<VirtualFormula>)nonStdOutObj).add(fi.virtualFormula);
                }
                // Keep as an instance other than standard output/input
                if (STANDARD_OUTPUT_INSTANCE != fi.outInsObjs[n]
                        && STANDARD_INPUT_INSTANCE != fi.outInsObjs[n]) {
                    if (!nonStdInstanceList.contains((FLInstance)fi.outInsObjs[n])) {
                        // Add only one time of same instance.
                        nonStdInstanceList.add((FLInstance)fi.outInsObjs[n]);
                    }
                }
            }
        }
        this.nonStdOutputInstances = nonStdInstanceList.toArray(new FLInstance[0]);

        // Map each input instance to the formulae that read it
        Map<Object, List<VirtualFormula>> inputFormulaMap = new HashMap<Object, List<VirtualFormula>>();
        for (int i = 0; i < virtualFormulaList.size(); i++) {
            VirtualFormulaInstance fi = this.virtualFormulaInstanceMap.get(virtualFormulaList.get(i));
            for (int n = 0; n < fi.inpInsObjs.length; n++) {
                Object nonStdInpObj = inputFormulaMap.get(fi.inpInsObjs[n]);
                if (nonStdInpObj == null) {
                    nonStdInpObj = new ArrayList<VirtualFormula>();
                    inputFormulaMap.put(fi.inpInsObjs[n], (List<VirtualFormula>)nonStdInpObj);
                }
                if (!((List<VirtualFormula>)nonStdInpObj).contains(fi.virtualFormula)) {
                    ((List<VirtualFormula>)nonStdInpObj).add(fi.virtualFormula);
                }
            }
        }

        // Recursive reference check
        // Always add standard input/output to the last
        List<Object> checkInstanceList = new ArrayList<Object>();
        for (int j=0; j<flAllInstances.length; j++) {
            checkInstanceList.add(flAllInstances[j]);
        }
        checkInstanceList.remove(this.realStdInputResource);
        checkInstanceList.remove(this.realStdOutputResource);
        checkInstanceList.add(STANDARD_INPUT_INSTANCE);
        checkInstanceList.add(STANDARD_OUTPUT_INSTANCE);

        // An instance that can reach itself through reader formulae and their outputs is a cycle.
        // Example: A reads X and writes Y, B reads Y and writes X, so X reaches X. Reaching the
        // standard input from any start is reported the same way, as if it were a cycle.
        for (int j=0; j<checkInstanceList.size(); j++) {
            // Get instance that can be reached to (contains target instance as well) from instance variables.
            Set<Object> cyclicInstanceSet = getReachableInstances(checkInstanceList.get(j),
                    this.virtualFormulaInstanceMap, inputFormulaMap);
            // Check for standard output/input
            Object cyclicInstance = null;
            if (cyclicInstanceSet.contains(checkInstanceList.get(j))) {
                cyclicInstance = checkInstanceList.get(j);
            }
            if (cyclicInstance == null) {
                if (cyclicInstanceSet.contains(STANDARD_INPUT_INSTANCE)) {
                    cyclicInstance = STANDARD_INPUT_INSTANCE;
                }
            }
            if (cyclicInstance != null) {
                QName instQName = null;
                if (cyclicInstance == STANDARD_OUTPUT_INSTANCE) {
                    // Standard output.
                    instQName = InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME;
                } else  if (cyclicInstance == STANDARD_INPUT_INSTANCE) {
                    // Standard input.
                    instQName = InstanceResource.STANDARD_INPUT_INSTANCE_QNAME;
                } else {
                    instQName = ((FLInstance)cyclicInstance).getName();
                }
                String messf = MessageCreator.getMessage("instanceVariableRecursionCycle", 
                        new Object [] {instQName.toString()});
                // Only the first offending instance is reported, and analysis stops here with
                // staticAnalysisResult false.
                errReporter.errorLD(new FormulaLinkLoadException(601, 
                        new Object[] {messf}, 
                        new Object[] {instQName.getNamespaceURI(), instQName.getLocalName()})
                ); 

                this.staticAnalysisResult = false;
                return this.staticAnalysisResult;
            }

        }

        // Set up formula chaining.
        // Create a list of instances other than output.
        this.initInputInstanceGroup = new ArrayList<Object>();
        for (int m=0; m<this.flAllInstances.length; m++) {
            FLInstance fi = flAllInstances[m];
            if (!definiteInstanceSet.contains(fi)) {
                this.initInputInstanceGroup.add(fi);
            }
        }
        // Replace standard input/output instance.
        this.initInputInstanceGroup.remove(this.realStdInputResource);
        // The standard input marker is always readable at the start, even when no real standard
        // input resource exists.
        this.initInputInstanceGroup.add(STANDARD_INPUT_INSTANCE);
        // The standard output is a starting input only when no formula writes to it. The list
        // holds only non-null elements from flAllInstances, so a null realStdOutputResource never
        // matches.
        if (initInputInstanceGroup.contains(this.realStdOutputResource)) {
            this.initInputInstanceGroup.remove(this.realStdOutputResource);
            this.initInputInstanceGroup.add(STANDARD_OUTPUT_INSTANCE);
        }

        // A HashSet copy, so membership tests in the loop stay cheap. The ordered list is kept for
        // ChainedList.
        Set<Object> referableInstanceSet = new HashSet<Object>(this.initInputInstanceGroup);

        // Create formula group that can be executed currently,
        // from entire formulas that need to be executed.
        Set<VirtualFormula> executedFormulaSet = new HashSet<VirtualFormula>();
        // Set of formula included in formula above
        Set<FLFormula> newValidFormulaSet = new HashSet<FLFormula>();

        // Layering pass. Each round takes every unscheduled virtual formula whose inputs are all
        // readable. Its outputs become readable only after the round, so formulae in the same
        // round never see each other's output. Example: A reads std-inp and writes X, B reads X.
        // Round 0 holds A, X then becomes readable, and round 1 holds B.
        while (executedFormulaSet.size() < virtualFormulaList.size()) {
            List<VirtualFormula> groupFormula = new ArrayList<VirtualFormula>();
            for (int i = 0; i < virtualFormulaList.size(); i++) {
                VirtualFormula virtualFormula = virtualFormulaList.get(i);
                if (!executedFormulaSet.contains(virtualFormula)) {
                    VirtualFormulaInstance fi = virtualFormulaInstanceMap.get(virtualFormula);
                    // Check whether the input instance variables of formula are already referred to.
                    boolean isAddCandFormula = true;
                    for (int p=0; p<fi.inpInsObjs.length; p++) {
                        if (!referableInstanceSet.contains(fi.inpInsObjs[p])) {
                            isAddCandFormula = false;
                            break;
                        }
                    }
                    if (isAddCandFormula) {
                        groupFormula.add(virtualFormula);
                        executedFormulaSet.add(virtualFormula);
                        FLFormula[] followOnFormulaeArray = virtualFormula.getAllFormulae();
                        if (followOnFormulaeArray != null) {
                            for (int l=0; l<followOnFormulaeArray.length; l++) {
                                newValidFormulaSet.add(followOnFormulaeArray[l]);
                            }
                        }
                    }
                }
            }
            // No formula could be scheduled in this round, so the rest wait on an instance that
            // never becomes readable. Throwing here also keeps the while loop from spinning
            // forever.
            if (groupFormula.size() == 0) {
                // inhibit static analysis
                throw new FormulaLinkLoadException(1001, 
                        new Object [] {"Chaining check error."}, null);
            }
            List<Object> referableInstanceAfterGroup = new ArrayList<Object>();
            // Manage variables that can be referred after formula group
            for (int k=0; k<groupFormula.size(); k++) {
                VirtualFormula groupVirtualFormula = groupFormula.get(k);
                VirtualFormulaInstance fi = this.virtualFormulaInstanceMap.get(groupVirtualFormula);
                for (int o=0; o<fi.outInsObjs.length; o++) {
                    // Never null, because outputFormulaMap was built from these same outInsObjs
                    // arrays.
                    List<VirtualFormula> outInstVarMap = outputFormulaMap.get(fi.outInsObjs[o]);
                    // Every formula that outputs this instance must already
                    // be in the chaining list.
                    boolean isOutputComplete = true;
                    // An output instance becomes readable only when every formula writing it is
                    // scheduled. If writers of X sit in rounds 0 and 2, X is readable only after
                    // round 2.
                    for (int q=0; q<outInstVarMap.size(); q++) {
                        if (!executedFormulaSet.contains(outInstVarMap.get(q))) {
                            isOutputComplete = false;
                            break;
                        }
                    }
                    // Add output instance that can be referred to
                    if (isOutputComplete) {
                        // referableInstanceAfterGroup lists only instances newly readable after
                        // this round, so an instance appears in at most one round's list.
                        if (!referableInstanceSet.contains(fi.outInsObjs[o])) {
                            referableInstanceSet.add(fi.outInsObjs[o]);
                            referableInstanceAfterGroup.add(fi.outInsObjs[o]);
                        }
                    }
                }
            }
            // Save executable formula list.
            this.excecutableFormulaGroup.add(groupFormula);
            // Save referable instance list after execution.
            this.referableOutputInstanceGroup.add(referableInstanceAfterGroup);
        }
        return true;
    }
    
    /**
     * Converts standard input/output instances to character string.
     * (For debug) 
     * @param instObj instance object.
     * @return character string for standard input/output instances. 
     */
    public static String debugInstanceString(Object instObj) {
        String retString = null;
        if (instObj == STANDARD_INPUT_INSTANCE) {
            retString = "std-inp";
        } else if (instObj == STANDARD_OUTPUT_INSTANCE) {
            retString = "std-out";
        } else {
            retString = ((FLInstance)instObj).getName().toString();
        }
        return retString;
    }

    private static Object getCyclicInstance(Object instObj, Map<VirtualFormula, VirtualFormulaInstance> virtualFormulaInstanceMap,
            Map<Object, List<VirtualFormula>> formulaMap) {
        List<Object> currentList = new ArrayList<Object>();
        currentList.add(instObj);
        return getCyclicInstance(instObj, virtualFormulaInstanceMap, formulaMap, currentList);
    }

    private static Object getCyclicInstance(Object instObj, Map<VirtualFormula, VirtualFormulaInstance> virtualFormulaInstanceMap,
            Map<Object, List<VirtualFormula>> formulaMap, List<Object> currentList) {
        List<VirtualFormula> formulaList = formulaMap.get(instObj);
        if (formulaList == null) {
            return null;
        } else if (formulaList.size() == 0) {
            return null;
        } else {
            for (int i=0; i<formulaList.size(); i++) {
                VirtualFormulaInstance fi = virtualFormulaInstanceMap.get(formulaList.get(i));
                if (fi.outInsObjs != null) {
                    if (fi.outInsObjs.length != 0) {
                        for (int j=0; j<fi.outInsObjs.length; j++) {
                            Object instObj2 = fi.outInsObjs[j];
                            // Reaching standard input is reported as a cycle
                            if (instObj2 == STANDARD_INPUT_INSTANCE) {
                                return instObj2;
                            }
                            // If it already exists inside currentList, there is a cycle
                            if (currentList.contains(instObj2)) {
                                return instObj2;
                            }
                            List<Object> nextList = new ArrayList<Object>(currentList);
                            nextList.add(instObj2);
                            Object cyclicInstObj = getCyclicInstance(instObj2, virtualFormulaInstanceMap, formulaMap, nextList);
                            if (cyclicInstObj != null) {
                                return cyclicInstObj;
                            }
                            // Continue search to inside recursively
                        }
                    }
                }
                // Continue search to the next formula as it has not been reached to the end
            }
            // Return null as no cyclic instance
            return null;
        }
    }

    /**
     * Returns every instance reachable from instObj through reader formulae. It returns an empty
     * set when no formula reads instObj.
     */
    private static Set<Object> getReachableInstances(Object instObj, Map<VirtualFormula, VirtualFormulaInstance> virtualFormulaInstanceMap,
            Map<Object, List<VirtualFormula>> formulaMap) {
        return getReachableInstances(instObj, virtualFormulaInstanceMap, formulaMap, new HashSet<Object>());
    }

    private static Set<Object> getReachableInstances(Object instObj, Map<VirtualFormula, VirtualFormulaInstance> virtualFormulaInstanceMap,
            Map<Object, List<VirtualFormula>> formulaMap, Set<Object> checkedObjSet) {
        List<VirtualFormula> formulaList = formulaMap.get(instObj);
        if (formulaList == null) {
            return new HashSet<Object>();
        } else if (formulaList.size() == 0) {
            return new HashSet<Object>();
        } else {
            Set<Object> reachableInstSet = new LinkedHashSet<Object>();
            for (int i=0; i<formulaList.size(); i++) {
                VirtualFormulaInstance fi = virtualFormulaInstanceMap.get(formulaList.get(i));
                if (fi.outInsObjs != null) {
                    for (int j=0; j<fi.outInsObjs.length; j++) {
                        reachableInstSet.add(fi.outInsObjs[j]);
                    }
                }
            }
            // instObj is marked before recursing, so a path back to it stops instead of looping.
            // Because the set is shared across the whole search, each instance is expanded at most
            // once.
            checkedObjSet.add(instObj);
            List<Object> reachableInstList = new ArrayList<Object>(reachableInstSet);
            for (int k=0; k<reachableInstList.size(); k++) {
                // Add indirectly reachable instance.
                Object nextInstObj = reachableInstList.get(k);
                if (!checkedObjSet.contains(nextInstObj)) {
                    Set<Object> subReachableSet = getReachableInstances(nextInstObj, virtualFormulaInstanceMap, formulaMap, checkedObjSet);
                    reachableInstSet.addAll(subReachableSet);
                }
            }
            return reachableInstSet;
        }
    }

    /**
     * Determines whether the formulae are executed in more than one chained group.
     * 
     * @return true if is chained formulae.
     */
    public boolean hasChainedFormulae() {
        // More than one group means at least one formula reads what another writes.
        return this.excecutableFormulaGroup.size() > 1;
    }

    /**
     * Get output instance resource that relates with formulae.
     * @param formula formula.
     * @return output instance resources. 
     */
    public Object[] getFormulaOutputInstances(FLFormula formula) {
        // The result may contain the output marker in place of a real resource.
        if (this.flAllInstances.length == 0) {
            // Return standard output in the case that no instance resources exist
            return new Object[] {STANDARD_OUTPUT_INSTANCE};
        }
        FormulaInstance fi = this.formulaInstanceMap.get(formula);
        if (fi == null) {
            // A formula that was not analysed, such as a statically invalid one, yields an empty
            // array.
            return new Object[0];
        }
        // This is the stored array itself, not a copy.
        return fi.outInsObjs;
    }

    /**
     * Determines if the output resources for the formulae includes the specified instance.
     * @param formula formula.
     * @param flInst instance such as standard output.
     * @return true if is the specified instance included in the instance list of the formula.
     */
    public boolean hasFormulaOutputInstance(FLFormula formula, FLInstance flInst) {
        Object[] instObjects = this.getFormulaOutputInstances(formula);
        for (int i=0; i<instObjects.length; i++) {
            // Arrays built by FormulaInstance hold the output marker instead of the real standard
            // output. A marker entry therefore matches when flInst is realStdOutputResource;
            // otherwise the later entries are still checked.
            if (instObjects[i] == flInst) {
                return true;
            } else if (instObjects[i] == STANDARD_OUTPUT_INSTANCE && flInst == this.realStdOutputResource) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets input instance resource that relates with formulae.
     * @param formula formula.
     * @return input instance resources. 
     */
    public Object[] getFormulaInputInstances(FLFormula formula) {
        if (this.flAllInstances.length == 0) {
            // Return standard input in the case that no instance resources exist
            return new Object[] {STANDARD_INPUT_INSTANCE};
        }
        // The formula must be one analysed by staticAnalysis. There is no fallback for an unknown
        // formula here.
        FormulaInstance fi = this.formulaInstanceMap.get(formula);
        return fi.inpInsObjs;
    }

    /**
     * Gets input instance resource
     * @return input instance resources. 
     */
    public FLInstance getStdInputResource() {
        return this.realStdInputResource;
    }

    /**
     * Gets output instance resource
     * @return output instance resources. 
     */
    public FLInstance getStdOutputResource() {
        return this.realStdOutputResource;
    }

    /**
     * Gets output instance (other than standard output)
     * @return output resources other than standard output. 
     */
    public FLInstance[] getNonStdOutputResources() {
        return this.nonStdOutputInstances;
    }

    /**
     * Gets Chaining List.
     * 
     * @return {@link ChainedList} object.
     */
    public ChainedList getChainedList() {
        // The lists are shared with this object, not copied.
        return new ChainedList(this.excecutableFormulaGroup, this.referableOutputInstanceGroup,
                this.initInputInstanceGroup);
    }

    /**
     * Gets InputInstance
     * @param instObj instance resource object.
     * @param fec formula evaluation context.
     * @return input  object.
     * @throws FormulaLinkEvaluateException
     */
    public static InputInstance[] getInputInstances(Object instObj, FormulaEvalContext fec)
            throws FormulaLinkEvaluateException {
        // The markers map to the context's standard instances, each wrapped in a one-element
        // array.
        if (instObj == STANDARD_OUTPUT_INSTANCE) {
            return new InputInstance[] {fec.getStdOutputInstance()}; 
        } else if (instObj == STANDARD_INPUT_INSTANCE) {
            return new InputInstance[] {fec.getStdInputInstance()};
        } else {
            return fec.getInputInstances((FLInstance)instObj);
        }
    }

    /**
     * Gets FLInstance object.
     * 
     * @param instObj instance resource object.
     * @return FLInstance resource.
     */
    public FLInstance getFLInstance(Object instObj) {
        // Turns a marker back into the real resource. The result is null when no such resource was
        // declared.
        if (instObj == STANDARD_OUTPUT_INSTANCE) {
            return this.realStdOutputResource; 
        } else if (instObj == STANDARD_INPUT_INSTANCE) {
            return this.realStdInputResource;
        } else {
            return (FLInstance)instObj;
        }
    }

    /**
     * List that keeps {@link VirtualFormula}
     */
    public static class VirtualFormulaList {
        private List<VirtualFormula> list = new ArrayList<VirtualFormula>();
        /**
         * A LinkedHashSet keeps insertion order and drops a formula added twice.
         */
        private Set<FLFormula> newValidFormulaList = new LinkedHashSet<FLFormula>();

        /**
         * Instances come only from the static factories.
         */
        private VirtualFormulaList() {

        }

        /**
         * Gets {@link VirtualFormula}
         * @param pos position.
         * @return virtual formula.
         */
        public VirtualFormula get(int pos) {
            return this.list.get(pos);
        }
        

        /**
         * Gets size of list
         * @return size of list
         */
        public int size() {
            return this.list.size();
        }
        
        /**
         * Creates {@link VirtualFormulaList}
         * 
         * @param topFormulae array of top level formula.
         * @param fsc {@link FormulaStaticContext} object.
         * @return virtual fromula list
         */
        public static VirtualFormulaList createWithFixedFormula(FLFormula[] topFormulae, FormulaStaticContext fsc) {
            VirtualFormulaList virtualFormulaList = new VirtualFormulaList();
            int topFormulaeCount = topFormulae.length;
            for (int i=0; i<topFormulaeCount; i++) {
                FLFormula topFormula = topFormulae[i];
                virtualFormulaList.add(topFormula, false, fsc);
            }
            return virtualFormulaList;
        }


        /**
         * Create {@link VirtualFormulaList}
         * @param formulaeArray array of formula.
         * @param addFormulaeArray array of additional formula.
         * @param addTupleArray array of additional tuple.
         * @param fsc {@link FormulaStaticContext} object.
         * @return virtual formula list.
         */
        public static VirtualFormulaList create(FLFormula[] formulaeArray, FLResource[] addFormulaeArray, FLTuple[] addTupleArray, 
                FormulaStaticContext fsc) {
            // With isFull true, the variable sets scoped under each formula are collected as
            // follow-ons too.
            VirtualFormulaList virtualFormulaList = new VirtualFormulaList();
            int formulaCount = formulaeArray.length;
            for (int j=0; j<formulaCount; j++) {
                FLFormula topFormula = formulaeArray[j];
                // Also collect the variable sets scoped under the formula.
                virtualFormulaList.add(topFormula, true, fsc);
            }

            // VariableSetAssertion
            int addFormulaResourceCount = addFormulaeArray.length;
            for (int i=0; i<addFormulaResourceCount; i++) {
                // Only FLVariableSet resources are taken. Other resources are ignored.
                if (addFormulaeArray[i] instanceof FLVariableSet) {
                    virtualFormulaList.add((FLVariableSet)addFormulaeArray[i], true, fsc);
                }
            }

            // Tuple
            int addTupleCount = addTupleArray.length;
            for (int k=0; k<addTupleCount; k++) {
                virtualFormulaList.add(addTupleArray[k], true, fsc);
            }

            return virtualFormulaList;
        }

        private void add(FLVariableSet topVariableSet, boolean isFull, FormulaStaticContext fsc) {
            FLFormula validFLFormula = null;
            FLTuple validFLTuple = null;

            FLFormula[] followOnFLFormulaes = null;
            FLVariableSet[] followOnTuples = null;
            FLVariableSet[] followOnAssertions = null;
            // Add top-level formulae.
            if (topVariableSet instanceof FLFormula) {
                boolean isValid = fsc.isValidStatically(topVariableSet);
                if (isValid) {
                    validFLFormula = (FLFormula)topVariableSet;
                }
            } else if (topVariableSet instanceof FLTuple) {
                // Add top-level Tuple.
                boolean isValid = fsc.isValidStatically(topVariableSet);
                if (isValid) {
                    validFLTuple = (FLTuple)topVariableSet;
                }
            }
            // Process the followed VariablSetAssertion(ValueAssertion or ExistenceAssertion).
            if (isFull) {
                Set<FLVariableSet> followOnFLFormulaeSet = new LinkedHashSet<FLVariableSet>();
                Set<FLVariableSet> followOnTupleSet = new LinkedHashSet<FLVariableSet>();
                Set<FLVariableSet> followOnAssertionSet = new LinkedHashSet<FLVariableSet>();

                FormulaUtils.setScopedVarSet(topVariableSet, followOnFLFormulaeSet, followOnTupleSet, followOnAssertionSet);

                // Scoped assertions are collected only when scoped formulae or tuples exist, so an
                // assertion-only scope gives no follow-on arrays.
                if (followOnFLFormulaeSet.size() > 0 || followOnTupleSet.size() > 0) {
                    FLVariableSet[] followOnFLFormulaeArray = getValidVariableSet(followOnFLFormulaeSet, fsc);
                    if (followOnFLFormulaeArray != null && followOnFLFormulaeArray.length > 0) {
                        followOnFLFormulaes = new FLFormula[followOnFLFormulaeArray.length];
                        int followOnFLFormulaeCount = followOnFLFormulaeArray.length;
                        for (int i=0; i<followOnFLFormulaeCount; i++) {
                            // The formula set from setScopedVarSet is cast entry by entry to
                            // FLFormula.
                            followOnFLFormulaes[i] = (FLFormula)followOnFLFormulaeArray[i];
                        }
                    }
                    // Tuple
                    followOnTuples = getValidVariableSet(followOnTupleSet, fsc);
                    // VariableSetAssertion
                    followOnAssertions = getValidVariableSet(followOnAssertionSet, fsc);
                }
            }
            // The entry is dropped when nothing valid remains. Follow-on assertions alone do not
            // keep it, and neither does a top assertion by itself.
            if (validFLFormula == null && validFLTuple == null && followOnFLFormulaes == null
                    && followOnTuples == null) {
                // Ignore an empty VariableSet
                return;
            } 

            // Add as a valid FLFomula
            if (validFLFormula != null) {
                this.newValidFormulaList.add(validFLFormula);
            }
            if (followOnFLFormulaes != null) {
                int followOnFLFormulaeCount = followOnFLFormulaes.length;
                for (int j=0; j<followOnFLFormulaeCount; j++) {
                    this.newValidFormulaList.add(followOnFLFormulaes[j]);
                }
            }


            // Generate virtual formula from formula and tuple
            VirtualFormula virtualFormula = new VirtualFormula(topVariableSet, followOnFLFormulaes,
                    followOnTuples, followOnAssertions);
            this.list.add(virtualFormula);
        }

        /**
         * Returns null rather than an empty array when nothing is valid, and callers test for
         * null.
         */
        private FLVariableSet[] getValidVariableSet(Set<FLVariableSet> rawTupleSet, FormulaStaticContext fsc) {
            List<FLVariableSet> validTupleList = new ArrayList<FLVariableSet>(rawTupleSet.size());
            for (FLVariableSet rawTuple : rawTupleSet) {
                if (fsc.isValidStatically(rawTuple)) {
                    validTupleList.add(rawTuple);
                }
            }
            FLVariableSet[] validTupleArray = null;
            if (validTupleList.size() > 0) {
                validTupleArray = new FLVariableSet[validTupleList.size()];
                validTupleArray = validTupleList.toArray(validTupleArray);
            }
            return validTupleArray;
        }

        /**
         * Gets all valid formulae (the followings are included)
         *  - All top formulae. 
         *  - Formulae that exist in top VariableSet (Tuple), VariableSetAssertion
         * @return formula array.
         */
        public FLFormula[] getAllValidFormulae() {
            // The order is the insertion order of add: each top formula, then its follow-ons.
            FLFormula[] formulaeArray = new FLFormula[this.newValidFormulaList.size()];
            formulaeArray = this.newValidFormulaList.toArray(formulaeArray);
            return formulaeArray;
        }

    }

    /**
     * {@link FLFormula}, {@link FLTuple} or {@link FLVariableSetAssertion}
     * that has VariableSetAssertion there.
     *
     */
    public static class VirtualFormula {
        /**
         * Top {@link FLVariableSet} (top level definition).
         */
        private final FLVariableSet topVarSet;
        /**
         * formulae that exists in variable set assertion or value assertion 
         */
        private final FLFormula[] followOnFormulae;
        /**
         *  tuple that exists in variable set assertion or value assertion
         */
        private final FLVariableSet[] followOnTuples;
        /**
         * VariableSetAssertion array that exists in (top-level) value assertion 
         */
        private final FLVariableSet[] followOnAssertions;
        /**
         * Creates VirtualFormula
         * @param topVarSet top VariableSet (for top level definition)
         * @param followOnFormulae formulas set in under range assertion.
         * @param followOnTuples tuples set in under range assertion.
         * @param followOnAssertions assertion set in under range assertion.
         */
        public VirtualFormula(FLVariableSet topVarSet, FLFormula[] followOnFormulae,
                FLVariableSet[] followOnTuples, FLVariableSet[] followOnAssertions) {
            this.topVarSet = topVarSet;
            this.followOnFormulae = followOnFormulae;
            this.followOnTuples = followOnTuples;
            this.followOnAssertions = followOnAssertions;
        }
        
        /**
         * Gets top VariableSet (for top level definition)
         * @return top variable set.
         */
        public FLVariableSet getTopVariableSet() {
            return this.topVarSet;
        }

        /**
         * Gets formulas set in under range assertion.
         * @return array of formulas.
         */
        public FLFormula[] getFollowOnFormulae() {
            return this.followOnFormulae;
        }

        /**
         * Gets tuples set in under range assertion.
         * @return array of tuples.
         */
        public FLVariableSet[] getFollowOnTuples() {
            return this.followOnTuples;
        }

        /**
         * Gets variable set assertion array set in under range assertion.
         * @return array of variable set assertion.
         */
        public FLVariableSet[] getFollowOnAssertions() {
            return this.followOnAssertions;
        }
        
        /**
         * Returns true if the topVariableSet is FLFomula.
         * @return topVariableSet is FLFomula.
         */
        public boolean isFormulaTop() {
            return this.topVarSet instanceof FLFormula;
        }

        /**
         * Returns true if the topVariableSet is FLTuple.
         * @return topVariableSet is FLTuple.
         */
        public boolean isTupleTop() {
            return this.topVarSet instanceof FLTuple;
        }

        /**
         * Returns true if the topVariableSet is FLVariableSetAssertion.
         * @return topVariableSet is FLVariableSetAssertion.
         */
        public boolean isAssertionTop() {
            return this.topVarSet instanceof FLVariableSetAssertion;
        }

        /**
         * Gets all formulae that is directly defined under topVariableSet
         * or formulae that follows ValueAssert.
         * @return array of formulas.
         */
        public FLFormula[] getAllFormulae() {
            // The top formula comes first, then the follow-ons. The result is never null, but it
            // may be empty.
            List<FLFormula> validFormulaeList = new ArrayList<FLFormula>();
            if (this.isFormulaTop()) {
                validFormulaeList.add((FLFormula)this.getTopVariableSet());
            }
            FLFormula[] followOnFormulaeArray = this.getFollowOnFormulae();
            if (followOnFormulaeArray != null) {
                for (int i=0; i<followOnFormulaeArray.length; i++) {
                    validFormulaeList.add(followOnFormulaeArray[i]);
                }
            }
            return validFormulaeList.toArray(new FLFormula[validFormulaeList.size()]);
        }
    }

    /**
     * Chaining List
     */
    public static class ChainedList {
        List<List<VirtualFormula>> formulaGroupList = null;
        List<List<Object>> inputInstanceGroupList = null;
        List<Object> initInputInstanceGroup = null;

        ChainedList(List<List<VirtualFormula>> formulaGroupList,
                List<List<Object>> inputInstanceGroupList,
                List<Object> initInputInstanceGroup) {
            this.formulaGroupList = formulaGroupList;
            this.inputInstanceGroupList = inputInstanceGroupList;
            this.initInputInstanceGroup = initInputInstanceGroup;
        }

        /**
         * Gets number of formula groups.
         * 
         * @return size.
         */
        public int size() {
            // Group i may run only after groups 0 to i-1.
            return this.formulaGroupList.size();
        }

        /**
         * Gets formula grout at specified position.
         * 
         * @param pos position.
         * @return list of formulas.
         */
        public List<FLFormula> getExecutableFormulas(int pos) {
            List<VirtualFormula> virtualFormulaList = this.formulaGroupList.get(pos);
            List<FLFormula> executableFormulaList = new ArrayList<FLFormula>(virtualFormulaList.size());
            int virtualFormulaCount = virtualFormulaList.size();
            for (int n=0; n<virtualFormulaCount; n++) {
                VirtualFormula virtualFormula = virtualFormulaList.get(n);
                if (virtualFormula.isFormulaTop()) {
                    executableFormulaList.add((FLFormula)virtualFormula.getTopVariableSet());
                }
            }
            return executableFormulaList;
        }

        /**
         * Gets tuple group at specified position. 
         * 
         * @param pos position.
         * @return list of tuples.
         */
        public List<FLTuple> getExecutableTuples(int pos) {
            List<VirtualFormula> virtualFormulaList = this.formulaGroupList.get(pos);
            List<FLTuple> executableTupleList = new ArrayList<FLTuple>(virtualFormulaList.size());
            int virtualFormulaCount = virtualFormulaList.size();
            for (int n=0; n<virtualFormulaCount; n++) {
                VirtualFormula virtualFormula = virtualFormulaList.get(n);
                if (virtualFormula.isTupleTop()) {
                    executableTupleList.add((FLTuple)virtualFormula.getTopVariableSet());
                }
            }
            return executableTupleList;
        }

        /**
         * Gets assertion group at specified position.
         * 
         * @param pos position.
         * @return set of variable set assertions.
         */
        public Set<FLResource> getExecutableAssertions(int pos) {
            List<VirtualFormula> virtualFormulaList = this.formulaGroupList.get(pos);
            // A HashSet, so the order of assertions within the group is not kept.
            Set<FLResource> executableAssertionSet = new HashSet<FLResource>(virtualFormulaList.size());
            int virtualFormulaCount = virtualFormulaList.size();
            for (int n=0; n<virtualFormulaCount; n++) {
                VirtualFormula virtualFormula = virtualFormulaList.get(n);
                if (virtualFormula.isAssertionTop()) {
                    executableAssertionSet.add(virtualFormula.getTopVariableSet());
                }
            }
            return executableAssertionSet;
        }

        /**
         * Gets instances that can be used.
         * 
         * @param pos position.
         * @return list of instances.
         */
        public List<Object> getRefereableInstancesAsInput(int pos) {
            // The instances that become readable once group pos has run, not those available
            // before it.
            List<Object> retObjList = this.inputInstanceGroupList.get(pos);
            return retObjList;
        }

        /**
         * Gets instances that can be used from the very beginning.
         * 
         * @return list of instances.
         */
        public List<Object> getRefereableInstancesAsInputFromBeginning() {
            // The instances readable before group 0 runs. They may include the standard input and
            // output markers.
            return this.initInputInstanceGroup;
        }
    }

    private static class VirtualFormulaInstance extends Chaining.FormulaInstance {
        protected VirtualFormula virtualFormula = null;
        public VirtualFormulaInstance(VirtualFormula virtualFormula) {
            // No single formula backs a virtual formula. Its inputs and outputs are merged by its
            // own analize.
            super((FLFormula)null);
            this.virtualFormula = virtualFormula;
        }
        public void analize(FLInstance stdInput, FLInstance stdOutput,
                Map<FLFormula, FormulaInstance> formulaInstanceMap, FormulaStaticContext fsc) {
            // Linked sets remove duplicates across the top set and the follow-ons while keeping
            // first-seen order.
            Set<Object> inputInstanceSet = new LinkedHashSet<Object>(); 
            Set<Object> outputInstanceSet = new LinkedHashSet<Object>();

            FLVariableSet topVarSet = this.virtualFormula.getTopVariableSet();
            // TopVariableSet
            if (topVarSet != null) {
                // A formula top contributes both inputs and outputs. A tuple or assertion top
                // contributes only inputs.
                if (this.virtualFormula.isFormulaTop()) {
                    FormulaInstance topFI = formulaInstanceMap.get((FLFormula)topVarSet);
                    addInputOutput(topFI, inputInstanceSet, outputInstanceSet);
                } else {
                    Object[] inpInsObjs = getInputInstances(topVarSet, stdInput, stdOutput, fsc);
                    addInputOutput(inpInsObjs, null, inputInstanceSet, outputInstanceSet);
                }
            }

            // Formulae in Assertion
            FLFormula[] followOnFormulaeArray = this.virtualFormula.getFollowOnFormulae();
            if (followOnFormulaeArray != null) {
                for (int i=0; i<followOnFormulaeArray.length; i++) {
                    FLFormula flFormula = followOnFormulaeArray[i];
                    FormulaInstance flFI = formulaInstanceMap.get(flFormula);
                    addInputOutput(flFI, inputInstanceSet, outputInstanceSet);
                }
            }

            // Tuple in Assertion
            FLVariableSet[] followOnTuples = this.virtualFormula.getFollowOnTuples();
            if (followOnTuples != null) {
                for (int j=0; j<followOnTuples.length; j++) {
                    FLVariableSet flTuple = followOnTuples[j];
                    Object[] inpInsObjs = getInputInstances(flTuple, stdInput, stdOutput, fsc);
                    // Tuples always output to the standard output
                    addInputOutput(inpInsObjs, new Object[] { Chaining.STANDARD_OUTPUT_INSTANCE},
                            inputInstanceSet, outputInstanceSet);
                }
            }

            // Assertion in Assertion(VariableSetAssertion type)
            FLVariableSet[] followOnAssertions = this.virtualFormula.getFollowOnAssertions();
            if (followOnAssertions != null) {
                for (int k=0; k<followOnAssertions.length; k++) {
                    FLVariableSet flAssertion = followOnAssertions[k];
                    Object[] inpInsObjs = getInputInstances(flAssertion, stdInput, stdOutput, fsc);
                    // Assertions only contribute input instances
                    addInputOutput(inpInsObjs, null, inputInstanceSet, outputInstanceSet);
                }
            }

            // set input instance.
            this.inpInsObjs = inputInstanceSet.toArray();

            // set output instance.
            this.outInsObjs = outputInstanceSet.toArray();
        }

        private static void addInputOutput(FormulaInstance fi,  
                Set<Object> inputInstanceSet, Set<Object> outputInstanceSet) {
            // A formula missing from formulaInstanceMap contributes nothing.
            if (fi == null) {
                return;
            }
            addInputOutput(fi.inpInsObjs, fi.outInsObjs, inputInstanceSet, outputInstanceSet);
        }

        private static void addInputOutput(Object[] inpInsObjs, Object[] outInsObjs, 
                Set<Object> inputInstanceSet, Set<Object> outputInstanceSet) {
            
            if (inpInsObjs != null && inputInstanceSet != null) {
                for (Object inputObject : inpInsObjs) {
                    inputInstanceSet.add(inputObject);
                }
            }
            if (outInsObjs != null && outputInstanceSet != null) {
                for (Object outputObject : outInsObjs) {
                    outputInstanceSet.add(outputObject);
                }
            }
        }
        
    }

    /**
     * Class that keeps the input and output instance resources etc. of formula.
     */
    private static class FormulaInstance {
        protected FLFormula flFormula = null;
        /**
         * Array of output instance object (InstanceResource, standard output).
         */
        protected Object[] outInsObjs = null;
        /**
         * Array of input instance object (InstanceResource, standard input).
         */
        protected Object[] inpInsObjs = null;

        public FormulaInstance(FLFormula flFormula) {
            this.flFormula = flFormula;
        }
        
        private void analize(FLInstance stdInput, FLInstance stdOutput,FormulaStaticContext fsc) {
            this.inpInsObjs = getInputInstances(this.flFormula, stdInput, stdOutput, fsc);
            this.outInsObjs = getFormulaInstances(this.flFormula, stdInput, stdOutput);
        }

        protected Object[] getInputInstances(FLVariableSet flVariableSet, FLInstance stdInput, FLInstance stdOutput, 
                FormulaStaticContext fsc) {
            // Builds the set of instances the variable set reads, both through its own variables
            // and through global variables it uses.
            EVVariableResource[] evVariableResArray = fsc.getVariableSetResource(flVariableSet).getVariableOrderedList();

            // A HashSet, so the order of the returned array is not stable between runs.
            Set<Object> inputInstances = new HashSet<Object>();
            Set<QName> flInstanceVarNameSet = new HashSet<QName>();
            for (int i=0; i<evVariableResArray.length; i++) {
                flInstanceVarNameSet.add(evVariableResArray[i].getName());
                FLInstance[] instances = evVariableResArray[i].getInstances();
                // A variable with no explicit instance reads the standard input.
                if (instances == null) {
                    // A variable without an explicit instance reads the standard input.
                    inputInstances.add(STANDARD_INPUT_INSTANCE);
                } else {
                    for (int j=0; j<instances.length; j++) {
                        inputInstances.add(getInnerInstanceObject(instances[j], stdInput, stdOutput));
                    }
                }
            }

            // Instances referred to through used global variables
            Set<?> definedVarNameSet = fsc.getUsedGlobalVarNameSet(flVariableSet);
            QName[] allInstVarNameSet = fsc.getDefinedInstanceNames();
            FLInstance[] allFLInstanceArray = fsc.getAllInstanceResources();
            for(int k=0; k<allInstVarNameSet.length; k++) {
                if (definedVarNameSet.contains(allInstVarNameSet[k])) {
                    FLInstance instance = FormulaUtils.getInstanceResource(allInstVarNameSet[k].getNamespaceURI(),
                            allInstVarNameSet[k].getLocalName(), allFLInstanceArray);

                    if (instance == null) {
                        // It means definition of variable is in scope, 
                        // but variable is out of scope and target is input.
                    } else {
                        Object instObj = getInnerInstanceObject(instance, stdInput, stdOutput);
                        inputInstances.add(instObj);
                    }
                }
            }
            return inputInstances.toArray(new Object[0]);
        }

        private Object[] getFormulaInstances(FLFormula fLFormula, FLInstance stdInput, FLInstance stdOutput) {
            FLInstance[] instances = FormulaUtils.getFormulaInstances(fLFormula);

            // A formula with no output instance writes to the standard output marker.
            if (instances.length == 0) {
                return new Object[] {STANDARD_OUTPUT_INSTANCE};
            } else {
                Object[] instanceObjs = new Object[instances.length];
                int instanceCount = instanceObjs.length;
                for (int j=0; j<instanceCount; j++) {
                    instanceObjs[j] = getInnerInstanceObject(instances[j], stdInput, stdOutput);
                }
                return instanceObjs;
            }
        }

        /**
         * Identity comparison. A real standard resource is always replaced by its marker, so no
         * array here holds both for the same instance.
         */
        private Object getInnerInstanceObject(FLInstance instance, FLInstance stdInput, FLInstance stdOutput) {
            Object checkedInstanceObj = instance;
            if (instance == stdInput) {
                checkedInstanceObj = STANDARD_INPUT_INSTANCE;
            } else if (instance == stdOutput) {
                checkedInstanceObj = STANDARD_OUTPUT_INSTANCE;
            }
            return checkedInstanceObj;
        }
    }
}
