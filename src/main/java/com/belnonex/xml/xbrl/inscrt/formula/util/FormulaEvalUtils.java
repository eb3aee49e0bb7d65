/*
 * Gathers formula parameters and instances from a formula linkbase, builds display text for a
 * formula evaluation result, and separates the standard input and output instances from the
 * others. The TaxonomySet overloads wrap the set in a new FLFormulaLinkImpl with its own
 * GNLDataModelContext and hand it to the FLFormulaLink overloads. Parameter gathering walks
 * formulas, consistency assertions, existence assertions and value assertions, keeping the
 * first-seen order and dropping duplicates and instance objects, then adds the linkbase's own
 * parameters. The message and expression helpers read a FormulaResult and its ResourceInformation
 * and never change them.
 */
package com.belnonex.xml.xbrl.inscrt.formula.util;

import com.belnonex.xml.xbrl.formula.ExistenceAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Utilities for Formula Evaluator.
 */
public class FormulaEvalUtils {

  /** Local name of standard output instance. */
  public static final String STANDARD_OUTPUT_INSTANCE = "standard-output-instance"; //$NON-NLS-1$

  /** Local name of standard input instance. */
  public static final String STANDARD_INPUT_INSTANCE = "standard-input-instance"; //$NON-NLS-1$
 
   /** Default message label role. */
  public static final String MESSAGE_LABEL_ROLE = "http://xml.belnonex.com/xbrl/label/validation/message"; //$NON-NLS-1$
  
  /** Register resource bundle. */
  static {
    // Runs once when the class is loaded, so the bundle is registered with MessageCreator before
    // any method here, including the MessageCreator lookups in getExpressionString, is called.
    MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,FormulaEvalResourceKeys.class.getClassLoader());
  }

  /** Get parameters in Taxonomy Set.
   *  @param  ts      Taxonomy Set.
   *  @return          Parameters set of  TaxonomySet.
   *  @throws GNLDataModelException Illegal DataModel.
   */
  public static FLParameter[] getParameters(TaxonomySet ts, boolean isFormulaParameter, boolean isAssertionParameter) throws GNLDataModelException {
    // Create Context
    GNLDataModelContext context = new GNLDataModelContext();
    
    // A fresh context and link view are built on every call and not kept, so repeated calls
    // rebuild the linkbase view each time; both flags are passed on unchanged.
    return getParameters(new FLFormulaLinkImpl(ts, context), isFormulaParameter, isAssertionParameter);
  }

  /** Get instances in TaxonomySet.
   *  @param  ts      TaxonomySet.
   *  @return          Instances set in TaxonomySet.
   *  @throws GNLDataModelException Illegal Data Model.
   */
  public static FLInstance[] getInstances(TaxonomySet ts) throws GNLDataModelException {
    // Create Context
    GNLDataModelContext context = new GNLDataModelContext();
    
    // As in getParameters, each call builds its own context and link view over the taxonomy set.
    return getInstances(new FLFormulaLinkImpl(ts, context));
  }

  /** Get parameters in FormulaLinkbase.
   * @param  link         FormulaLinkbase.
   * @param isFormulaParameter  If true, search all Formula parameter.
   * @param isAssertionParameter If true, search all Assertion parameter.
   * @return          Parameter array in Formulalinkbase.
   */
  public static FLParameter[] getParameters(FLFormulaLink link, 
                                            boolean isFormulaParameter, 
                                            boolean isAssertionParameter ) {
    // Collects results in order of first appearance; contains() compares with equals and scans the
    // list, so each insertion costs time linear in the list size.
    List list = new ArrayList();

    // Search Formula Parameters
    if (isFormulaParameter) {
      // For each formula, the destinations of its variable arcs are checked, fetched with the
      // resolving-and-ordering filter and a null second argument.
      GNLLinkObjectList formulas = link.getFormulas();
      int formulaSize = formulas.size();
      for (int i = 0; i < formulaSize; i++) {
        FLFormula formula = (FLFormula) formulas.get(i);
        GNLLinkModelList variables = formula.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int varSize = variables.size();
        for (int j = 0; j < varSize; j++) {
          GNLLinkModel model = variables.get(j);
          GNLLinkObject linkObject = model.getDestinationLinkObject();
          // An object can pass the parameter test and still be an instance; such objects are
          // skipped, and getInstances returns them separately.
          if (linkObject instanceof FLParameter) {
            if ( linkObject instanceof FLInstance) { 
              continue;
            }
            // A parameter shared by several formulas is added only once, at its first position.
            if (!list.contains(linkObject)) {
              list.add(linkObject);
            }
          }
        }
      }
      // Search Consistency Assertion Parameters
      GNLLinkObjectList consistencies = link.getConsistencyAssertions();
      // Consistency assertions are also scanned in the assertion branch below; when both flags are
      // true, the second scan adds nothing because every object it finds is already in the list.
      int cSize = consistencies.size();
      for (int i =0;i<cSize;i++) {
        FLConsistencyAssertion consistency = (FLConsistencyAssertion) consistencies.get(i);
        // Parameters linked directly to the consistency assertion are checked before the formulas
        // it links to.
        GNLLinkModelList cParams = consistency.getParameterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int cpSize = cParams.size();
        for (int j = 0;j<cpSize;j++) {
          GNLLinkModel mdl = cParams.get(j);
          GNLLinkObject linkObject = mdl.getDestinationLinkObject();
          if (linkObject instanceof FLParameter) {
            if ( linkObject instanceof FLInstance) { 
              continue;
            }
            if (!list.contains(linkObject)) {
              list.add(linkObject);
            }
          }
        }
        // Search Formula for Consistency Assertion
        GNLLinkModelList cFormulas = consistency.getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int cfSize = cFormulas.size();
        for (int j = 0;j < cfSize; j++) {
          GNLLinkModel model = cFormulas.get(j);
          // Every destination of a consistency assertion's formula arc is cast to FLFormula; any
          // other type would throw ClassCastException.
          FLFormula formula = (FLFormula) model.getDestinationLinkObject();
          GNLLinkModelList variables = formula.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
          int varSize = variables.size();
          for (int k = 0; k < varSize; k++) {
            GNLLinkModel vModel = variables.get(k);
            GNLLinkObject linkObject = vModel.getDestinationLinkObject();
            if (linkObject instanceof FLParameter) {
              if ( linkObject instanceof FLInstance) { 
                continue;
              }
              if (!list.contains(linkObject)) {
                list.add(linkObject);
              }
            }
          }
        }
      }
      
    }
    // Add Assertion Parameters
    if (isAssertionParameter) {
      // Existence assertions contribute the parameter destinations of their variable arcs, with
      // the same instance skip and duplicate check as above.
      GNLLinkObjectList existAssertions = link.getExistenceAssertions();
      int eSize = existAssertions.size();
      for (int i = 0; i < eSize; i++) {
        FLExistenceAssertion assertion = (FLExistenceAssertion) existAssertions.get(i);
        GNLLinkModelList params = assertion.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int paramSize = params.size();
        for (int j = 0; j < paramSize; j++) {
          GNLLinkModel model = params.get(j);
          GNLLinkObject linkObject = model.getDestinationLinkObject();
          if (linkObject instanceof FLParameter) {
            if ( linkObject instanceof FLInstance) { 
              continue;
            }
            if (!list.contains(linkObject)) {
              list.add(linkObject);
            }
          }
        }
      }
      // Value assertions are handled exactly like existence assertions.
      GNLLinkObjectList valueAssertions = link.getValueAssertions();
      int vSize = valueAssertions.size();
      for (int i = 0; i < vSize; i++) {
        FLValueAssertion assertion = (FLValueAssertion) valueAssertions.get(i);
        GNLLinkModelList params = assertion.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int paramSize = params.size();
        for (int j = 0;j < paramSize; j++) {
          GNLLinkModel model = params.get(j);
          GNLLinkObject linkObject = model.getDestinationLinkObject();
          if (linkObject instanceof FLParameter) {
            if ( linkObject instanceof FLInstance) { 
              continue;
            }
            if (!list.contains(linkObject)) {
              list.add(linkObject);
            }
          }
        }
      }
      
      // Search Consistency Assertion Parameters
      GNLLinkObjectList consistencies = link.getConsistencyAssertions();
      // Same walk as in the formula branch: direct parameter arcs first, then the variables of
      // each linked formula.
      int cSize = consistencies.size();
      for (int i =0;i<cSize;i++) {
        FLConsistencyAssertion consistency = (FLConsistencyAssertion) consistencies.get(i);
        GNLLinkModelList cParams = consistency.getParameterLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int cpSize = cParams.size();
        for (int j = 0;j<cpSize;j++) {
          GNLLinkModel mdl = cParams.get(j);
          GNLLinkObject linkObject = mdl.getDestinationLinkObject();
          if (linkObject instanceof FLParameter) {
            if ( linkObject instanceof FLInstance) { 
              continue;
            }
            if (!list.contains(linkObject)) {
              list.add(linkObject);
            }
          }
        }
        // Search Formula for Consistency Assertion
        GNLLinkModelList cFormulas = consistency.getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
        int cfSize = cFormulas.size();
        for (int j = 0;j < cfSize; j++) {
          GNLLinkModel model = cFormulas.get(j);
          FLFormula formula = (FLFormula) model.getDestinationLinkObject();
          GNLLinkModelList variables = formula.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
          int varSize = variables.size();
          for (int k = 0; k < varSize; k++) {
            GNLLinkModel vModel = variables.get(k);
            GNLLinkObject linkObject = vModel.getDestinationLinkObject();
            if (linkObject instanceof FLParameter) {
              if ( linkObject instanceof FLInstance) { 
                continue;
              }
              if (!list.contains(linkObject)) {
                list.add(linkObject);
              }
            }
          }
        }
      }
    }
    
    // The linkbase's own parameters are appended whatever the flags are; with both flags false,
    // the result is just these, in link order and without duplicates.
    GNLLinkObjectList params = link.getParameters();
    int size = params.size();
    for (int i =0;i < size; i++) {
      FLParameter parameter = (FLParameter) params.get(i);
      if (!list.contains(parameter)) {
        list.add(parameter);
      }
    }
	// The typed array argument makes toArray return an FLParameter[] that can be cast, and its
	// exact size means no extra array is allocated.
	return (FLParameter[]) list.toArray(new FLParameter[list.size()]);
  }

  /** Get instances in FormulaLinkbase.
   * @param  link         FormulaLinkbase.
   * @return          Instances set specified in FormulaLinkbase.
   */
  public static FLInstance[] getInstances(FLFormulaLink link) {
    // Duplicates are dropped with equals, keeping the order in which the link lists the instances.
    List list = new ArrayList();
    GNLLinkObjectList instances = link.getInstances();
    int size = instances.size();
    for (int i =0;i < size; i++) {
      FLInstance instance = (FLInstance) instances.get(i);
      if (!list.contains(instance)) {
        list.add(instance);
      }
    }
    // An empty link gives an empty array, not null.
    return (FLInstance[]) list.toArray(new FLInstance[list.size()]);
  }

  /** Get Message string.
   * 
   *  @param  result       FormulaResult.
   *  @param  view        EditorView of target taxonomy.
   *  @param  role           Role URI for message label.  
   *  @return                 Message string.
   */
  public static String getMessageString(FormulaResult result, EditorView view, String role) {
    // An explicit role wins; with a null role, the ValidationMessageRole system property is used
    // if set, otherwise MESSAGE_LABEL_ROLE.
    String roleURI;

    // If no role-uri specified, use the "ValidationMessageRole" system property.
    if (role == null) {
      if (System.getProperty("ValidationMessageRole")!=null) {
        roleURI = System.getProperty("ValidationMessageRole");
      } else {
    	  roleURI = MESSAGE_LABEL_ROLE;
      }
    } else {
      roleURI = role;
    }
    // The language starts as the default locale's language and is replaced by the view's language
    // when a view is given.
    String lang = Locale.getDefault().getLanguage();
    if (view!=null) {
      lang = view.getLanguage();
    }
    String resolvedMessage = ""; //$NON-NLS-1$
    // Results that are not assertions skip every lookup and return the empty string.
    if (result.isAssertion()) {
      ResourceInformation info = result.getResourceInformation();
      FormulaResult.ResolvedAssertionMessage[] messages = result.getAssertionMessages();
      for (int i =0;i < messages.length;i++) {
        FormulaResult.ResolvedAssertionMessage message = messages[i];
        // The first resolved message whose language string equals the chosen language exactly is
        // returned, so "en" does not match "en-US".
        if (lang.equals(message.getLanguage())) {
          return message.getMessage();
        }
      }
      // The second pass, over default-locale messages, runs only when the view's language differs
      // from the default; otherwise it would repeat the first pass.
      if (!lang.equals(Locale.getDefault().getLanguage())) {
        for (int i =0;i < messages.length;i++) {
          FormulaResult.ResolvedAssertionMessage message = messages[i];
          if (Locale.getDefault().getLanguage().equals(message.getLanguage())) {
            return message.getMessage();
          }
        }
      }
      
      // When no resolved message matches, the generic label for the role and language is used; if
      // it is null, the empty string is returned.
      String resourceLabel = info.getGenericLabelAsString(null,roleURI,lang); 
      if (resourceLabel!=null) {
        return resourceLabel;
      }
    }
    return resolvedMessage;  
  }

  /** Get expression string of  a FormulaEval result.
   * 
   *  @param  result       FormulaResult.
   *  @return                 Expression string.
   */
  public static String getExpressionString(FormulaResult result) {
    // Types other than the three assertion kinds below keep the " - " placeholder.
    ResourceInformation info = result.getResourceInformation();
    String expression = " - "; //$NON-NLS-1$
    // Existence and value assertions show their test expression as stored in the resource
    // information.
    if (info.getResourceType()==ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION) {
      ExistenceAssertionResourceInformation eInfo = (ExistenceAssertionResourceInformation) info;
      expression = eInfo.getTest();
    } else
    if (info.getResourceType()==ResourceInformation.RESOURCE_TYPE_VALUE_ASSERTION) {
      ValueAssertionResourceInformation vInfo = (ValueAssertionResourceInformation) info;
      expression = vInfo.getTest();
    } else
    if (info.getResourceType()==ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION) {
      
      // Consistency assertions have no single test to show, so the text pairs the matched input
      // fact with the result fact, for example "<input label> : 100  <result label> : 120", with "
      // - " in place of any missing fact.
      StringBuffer buf = new StringBuffer();
      buf.append(MessageCreator.createMessage("formulaeval.labelInputValue"));
      buf.append(" : ");
      if (result.getMatchedFact()!=null) {
        buf.append(result.getMatchedFact().getSpecifiedValue());
      } else {
        buf.append(" - ");
      }
      buf.append("  ");
      buf.append(MessageCreator.createMessage("formulaeval.labelResultValue"));
      buf.append(" : ");
      if (result.getResultFact()!=null) {
        buf.append(result.getResultFact().getSpecifiedValue());
      } else {
        buf.append(" - ");
      }
      expression = buf.toString();
    }
    return expression;
  }
  
  /** Test for standard input instance.
  * @param  instance FNS Instance.
  * @return If true,specified instance is standard-input-instance.
  */
 public static boolean isStandardInputInstance(FLInstance instance) {
   // Both the namespace URI and the local name must match; an instance with the same local name in
   // another namespace is not treated as standard.
   return ( "http://xbrl.org/2010/variable/instance".equals(instance.getName().getNamespaceURI()) &&
           STANDARD_INPUT_INSTANCE.equals(instance.getName().getLocalName()) );
 }
    
 /** Test for standard output instance.
  * @param  instance FNS Instance.
  * @return If true,specified instance is standard-output-instance.
  */
 public static boolean isStandardOutputInstance(FLInstance instance) {
   // Same namespace test as isStandardInputInstance, against the output local name.
   return ( "http://xbrl.org/2010/variable/instance".equals(instance.getName().getNamespaceURI()) &&
           STANDARD_OUTPUT_INSTANCE.equals(instance.getName().getLocalName()) );
 }
 
 /** Get number of instance excluding standard intput instance and standard output instance.
  * 
 *  @param  instances FNS Instances.
  * @return Number of pure instance.
  */
 public static int getInstanceCountWithoutStandardInstances(FLInstance[] instances) {
   // Counts what getInstancestWithoutStandardInstances would return without building the array;
   // for three instances of which one is the standard input instance, the result is 2.
   int retValue = 0;
   for (int i =0;i<instances.length;i++) {
     FLInstance instance = instances[i];
     if (isStandardInputInstance(instance) ||
         isStandardOutputInstance(instance)) {
       // The empty statement leaves standard instances uncounted.
       ;
     } else {
       retValue++;
     }
   }
   return retValue;
 }
 
 /** Get instances without standard input instance and standard output instance.
 *  @param  instances FNS Instances.
  * @return Instances excluding the standard instances.
  */
 public static FLInstance[] getInstancestWithoutStandardInstances(FLInstance[] instances) {
   // The capacity is the input length, the largest possible result; the order of the remaining
   // instances is kept.
   List instanceList = new ArrayList(instances.length);
   for (int i =0;i<instances.length;i++) {
     FLInstance instance = instances[i];
     if (isStandardInputInstance(instance) ||
         isStandardOutputInstance(instance)) {
       ;
     } else {
       instanceList.add(instance);
     }
   }
   // With no instances left after filtering, an empty array is returned.
   return (FLInstance[]) instanceList.toArray(new FLInstance[instanceList.size()]);
 }
}
