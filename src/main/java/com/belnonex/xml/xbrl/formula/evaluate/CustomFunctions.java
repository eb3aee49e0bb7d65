/*
 * Builds the XPath function libraries for the custom functions declared in a formula link, and
 * checks those declarations before evaluation. staticAnalysis checks each function and its
 * implementation link, reports problems to the ErrorReporter, and stores a pass or fail result for
 * each function in the static context. The constructor turns each function the static context
 * reports as valid into a Function object and groups those objects by namespace URI.
 * getCustomFunctions then hands one namespace's group to the XPath engine as an ExtensionContext.
 * Each CustomFunctionWrapper receives this instance, and resolveCustomFunction looks up a
 * CustomFunction from the resolver by name and arity, caching the answer per Function.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.function.CustomFunction;
import com.belnonex.xml.xbrl.formula.function.CustomFunctionResolver;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleItemIteratorFunctionExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.Function;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.SequenceType;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomFunctions {
  private final CustomFunctionResolver funcResolver;
  /**
   * Maps a namespace URI to the CustomFunctionImpls holding the functions built in that namespace;
   * it is filled once by the constructor and only read afterwards.
   */
  private HashMap customFunctionsMap = new HashMap();
  /**
   * Cache for resolveCustomFunction, keyed by Function object, holding either the resolved
   * CustomFunction or NullObject; every access is made while holding the lock on funcResolver.
   */
  private HashMap implMap = new HashMap();
  // marks functions the resolver could not resolve, so the lookup is not repeated
  private final static Object NullObject = new Object();

  /**
   * A bad declaration does not stop construction. A function that fails initialization, or whose
   * PDxEV parse fails, is skipped without a report. A signature that cannot be parsed is reported
   * through errorHandler and left out. All remaining functions are still built.
   */
  public CustomFunctions(FLFormulaLink link,
      ErrorReporter errorHandler,
      CustomFunctionResolver resolver,
      FormulaEvalContext evalContext) throws FormulaLinkEvaluateException { 
    this.funcResolver = resolver;

    SchemaCorpus schemaCorpus = evalContext.getSchemaCorpus();
 
    
    FormulaStaticContext staticContext = evalContext.getStaticContext();
    GNLLinkObjectList gnlLinkObjects = link.getFunctions(null);
    List funcs = new ArrayList();
    int count = gnlLinkObjects.size();
    for(int i = 0; i < count; i++){
      FLFunction function = (FLFunction)gnlLinkObjects.get(i);
      // Skips functions the static context reports as invalid, so only declarations that passed
      // checking get a Function.
      if(!staticContext.isValidStatically(function)){
        continue;
      }
      try{
        staticContext.initializeWhereNeeded(function);
      }catch(FormulaLinkEvaluateException fle){
        continue;
      }
      CustomFunctionWrapper.CustomFunctionInfo info =
          (CustomFunctionWrapper.CustomFunctionInfo)staticContext.getParsedResourceInfo(function).infos[0];
      String namespace = info.namespace;
      String name = info.localName;
      ExprNamespacePrefixMap prefixMap = FLResourceBase.getExprNamespacePrefixMap(function, staticContext);
      // A declaration with the built-in PDxEV namespace and name gets the hard-coded
      // implementation below instead of a wrapper, whatever its declared signature says.
      if(PDxEV.NS_URI.equals(namespace) && PDxEV.NAME.equals(name)){
        try{
          Function func = new PDxEV(prefixMap, schemaCorpus);
          funcs.add(func);
        }catch(XPathParseException xe){
          continue;
        }
      }else{
        String[] callSpec = info.callSpecs;
        String outputSpec = info.outputSpec;
        // Required and maximum arity are both the declared argument count, so the function is
        // registered with a fixed arity; for example, argNum 3 gives 3 and 3.
        int requiredArity = info.argNum;
        int maxArity = info.argNum;
        SequenceType outputSeqType = info.outputSequenceType;
        GNLLinkModelList gnlLinkModels = function.getCustomFunctionImplementationLinkModels(
            GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
        // Only the first implementation link is used here.
        if(gnlLinkModels.size() > 0){
          FLCustomFunctionImplementation customFunctionImplementation =
                (FLCustomFunctionImplementation)gnlLinkModels.get(0).getDestinationLinkObject();
          try{
            staticContext.initializeWhereNeeded(customFunctionImplementation);
          }catch(FormulaLinkEvaluateException fle2){
            continue;
          }
          Function func = null;
          try{
            func = new CustomFunctionImplementationWrapper(
                function,
                namespace,
                name,
                outputSpec,
                prefixMap,
                callSpec,
                requiredArity,
                maxArity,
                schemaCorpus,
                outputSeqType,
                customFunctionImplementation,
                evalContext
                );
            funcs.add(func);
          }catch(XPathParseException xe){
            // A signature that cannot be parsed is reported against the implementation resource,
            // with the QName taken from the parse exception, and the function is left out of
            // funcs.
            CustomFunctionExprException cfe2 = new CustomFunctionExprException(
                CustomFunctionExprException.INVALID_INPUT_SEQUENCETYPE,
                namespace,
                name,
                null,
                xe.getQNameValue(),
                xe);
            errorHandler.error(FormulaUtils.createXPathErrorInFLResource(
                cfe2,
                customFunctionImplementation,
                null,
                cfe2.getErrorMessage(),
                evalContext));
          }
        }else{
          QName type = info.outputExpectedDataType;
          QName baseType = info.outputExpectedBaseDataType;
          Function func = null;
          try{
            // With no implementation resource, the wrapper gets the expected output type and base
            // type, this instance, and the compatible-object-mapping setting from the evaluation
            // properties.
            func = new CustomFunctionWrapper(function,
                namespace,
                name,
                outputSpec,
                prefixMap,
                callSpec,
                requiredArity,
                maxArity,
                schemaCorpus,
                outputSeqType,
                type,
                baseType,
                this,
                evalContext.getProperties().useCompatibleObjectMapping());
            funcs.add(func);
          }catch(XPathParseException xe){
            // Same report as above, but located at the function declaration, since there is no
            // implementation resource.
            CustomFunctionExprException cfe2 = new CustomFunctionExprException(
                CustomFunctionExprException.INVALID_INPUT_SEQUENCETYPE,
                namespace,
                name,
                null,
                xe.getQNameValue(),
                xe);
            errorHandler.error(FormulaUtils.createXPathErrorInFLResource(
                cfe2,
                function,
                null,
                cfe2.getErrorMessage(),
                evalContext));
          }
        }
      }
    }
    // group the functions by namespace URI
    HashMap tmpMap = new HashMap();
    count = funcs.size();
    for(int i = 0; i < count; i++){
      Function func = (Function)funcs.get(i);
      String key = func.getName().getNamespace();
      List vals = (List)tmpMap.get(key);
      if(vals == null){
        vals = new ArrayList();
        tmpMap.put(key, vals);
      }
      vals.add(func);
    }
    // Each namespace's list becomes one CustomFunctionImpls, keeping the order in which the
    // functions were built.
    Iterator keys = tmpMap.entrySet().iterator();
    while(keys.hasNext()){
      Map.Entry entry = (Map.Entry)keys.next();
      String namesapceURI = (String)entry.getKey();
      Function[] values = (Function[])((ArrayList)entry.getValue()).toArray(new Function[0]);
      customFunctionsMap.put(namesapceURI, new CustomFunctionImpls(namesapceURI, values));
    }
  }

  /**
   * Returns false if any check fails, but keeps going after each failure so every problem in the
   * link is reported in one pass; per-function outcomes are stored with setStaticAnalysisResult.
   */
  public static boolean staticAnalysis(FLFormulaLink link,
      ErrorReporter errorHandler,
      FormulaEvalContext evalContext) throws FormulaLinkLoadException {
    boolean result = true;
    FormulaStaticContext staticContext = evalContext.getStaticContext();

    GNLLinkObjectList functionArray = link.getFunctions(null);
    int size = functionArray.size();
    for(int i = 0; i < size; i++){
      FLFunction func = (FLFunction)functionArray.get(i);
      boolean success = true;
      // First pass initializes every declaration before the second pass reads parsed signatures
      // through getParsedResourceInfo.
      try{
        staticContext.initializeWhereNeeded(func);
      }catch(FormulaLinkEvaluateException fle){
        errorHandler.errorLD(new FormulaLinkLoadException(fle));
        success = false;
      }
      staticContext.setStaticAnalysisResult(func, success);
      if(!success){
        result = false;
      }
    }
    List cfiList = new ArrayList();
    HashSet cfiSet = new HashSet();
    HashSet set = new HashSet();
    int count = functionArray.size();
    for(int i = 0; i < count; i++){
      FLFunction function = (FLFunction)functionArray.get(i);
      if(!staticContext.isValidStatically(function)){
        continue;
      }
      CustomFunctionWrapper.CustomFunctionInfo info =
          (CustomFunctionWrapper.CustomFunctionInfo)staticContext.getParsedResourceInfo(function).infos[0];
      int argsize = info.argNum;
      String nsURI = info.namespace;
      String localpart = info.localName;
      // Signatures are keyed by namespace, local name and argument count joined together, so the
      // same name with a different arity is accepted. For example, namespace N, name f and 2
      // arguments give the key Nf2, and a second f with 2 arguments in N is reported as a
      // duplicate.
      boolean success = set.add(nsURI + localpart + argsize);
      if(!success){
        QName name = new QName(nsURI, localpart);
        CustomFunctionExprException cee = new CustomFunctionExprException(
          CustomFunctionExprException.DUPLICATED_FUNCTION,
          nsURI,
          localpart,
          new Object[]{Integer.toString(argsize)});
        String msg = cee.getErrorMessage();
        errorHandler.errorLD(new FormulaLinkLoadException(
          1300,
          new Object[]{name.toString(), msg},
          null,
          cee));
        staticContext.setStaticAnalysisResult(function, false);
        result = false;
        continue;
      }
      // A function with no implementation link passes with no further checks here.
      GNLLinkModelList lnks = function.getCustomFunctionImplementationLinkModels(
        GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
      int cnt = lnks.size();
      if(cnt == 0){
        continue;
      }
      // cfiSet records each implementation already claimed by an earlier function, and a second
      // function pointing at the same implementation is an error. Every linked implementation is
      // added, even for a function rejected below, so it counts as referenced in the final check.
      for(int c = 0; c < cnt; c++){
        boolean success2 = cfiSet.add((FLCustomFunctionImplementation)lnks.get(c).getDestinationLinkObject());
        if(!success2){
          QName name = new QName(nsURI, localpart);
          String errmsg = MessageCreator.getMessage("cfiRefManyFunc",
            new Object[]{name.toString()});
          errorHandler.errorLD(new FormulaLinkLoadException(
            702,
            new Object[]{errmsg},
            new Object[]{nsURI, localpart},
            null));
          staticContext.setStaticAnalysisResult(function, false);
          result = false;
        }
      }
      // A function linked to more than one implementation is rejected before its inputs are
      // checked.
      if(cnt > 1){
        QName name = new QName(nsURI, localpart);
        String errmsg = MessageCreator.getMessage("funcRefManyCFI",
          new Object[]{name.toString()});
        errorHandler.errorLD(new FormulaLinkLoadException(
          702,
          new Object[]{errmsg},
          new Object[]{nsURI, localpart},
          null));
        staticContext.setStaticAnalysisResult(function, false);
        result = false;
        continue;
      }
      FLCustomFunctionImplementation cfi = (FLCustomFunctionImplementation)lnks.get(0).getDestinationLinkObject();
      FLCFIInputList inputList = cfi.getInputList();
      // Implementation inputs must match the declared arity one to one; for example, a 2-argument
      // function whose implementation lists 3 inputs fails.
      if(argsize != inputList.size()){
        QName name = new QName(nsURI, localpart);
        String errmsg = MessageCreator.getMessage("inputMismatch",
          new Object[]{String.valueOf(inputList.size()), String.valueOf(argsize), name.toString()});
        errorHandler.errorLD(new FormulaLinkLoadException(
            701,
            new Object[]{errmsg},
            new Object[]{nsURI, localpart},
            null));
        staticContext.setStaticAnalysisResult(function, false);
        result = false;
        continue;
      }
      HashSet inputSet = new HashSet();
      int inputCount = inputList.size();
      QName errName = null;
      // Stops at the first repeated input name, so only that name is reported.
      for(int zz = 0; zz < inputCount; zz++){
        QName arg = inputList.get(zz).getName();
        if(!inputSet.add(arg)){
          errName = arg;
          break;
        }
      }
      if(errName != null){
        String errmsg = MessageCreator.getMessage("inputMismatchDuplicate",
          new Object[]{errName.toString()});
        errorHandler.errorLD(new FormulaLinkLoadException(
            701,
          new Object[]{errmsg},
          new Object[]{nsURI, localpart},
          null));
        staticContext.setStaticAnalysisResult(function, false);
        result = false;
        continue;
      }
      try{
        staticContext.initializeWhereNeeded(cfi);
      }catch(FormulaLinkEvaluateException fle){
        errorHandler.errorLD(new FormulaLinkLoadException(fle));
        staticContext.setStaticAnalysisResult(function, false);
        result = false;
        continue;
      }
      // Only implementations that passed every check above reach cfiList.
      cfiList.add(cfi);
    }
    count = cfiList.size();
    for(int i = 0; i < count; i++){
      FLCustomFunctionImplementation cfImpl = (FLCustomFunctionImplementation)cfiList.get(i);
      CustomFunctionImplementationWrapper.CustomFunctionImplementationInfo info =
        (CustomFunctionImplementationWrapper.CustomFunctionImplementationInfo)staticContext.getParsedResourceInfo(cfImpl).infos[0];
      // Global parameter names referenced by each accepted implementation are added to the static
      // context's must-global name set.
      staticContext.addMustGlobalVarNameSet(info.getRefGlobalParamNames());
    }
    // every implementation must be referenced by some function
    GNLLinkObjectList cfAry = link.getCustomFunctionImplementations();
    int cfSize = cfAry.size();
    // An implementation that no function links to is reported and makes the result false, but no
    // function's stored result changes, since no function owns it.
    for(int i = 0; i < cfSize; i++){
      FLCustomFunctionImplementation cfImpl = (FLCustomFunctionImplementation)cfAry.get(i);
      if(!cfiSet.contains(cfImpl)){
        errorHandler.errorLD(new FormulaLinkLoadException(703,
        new Object[]{FormulaUtils.getResourceLocLabel(cfImpl)},
        null,
        null));
        result = false;
      }
    }
    return result;
  }

  /**
   * Returns null when no function was built for the namespace.
   */
  public ExtensionContext getCustomFunctions(String namespace){
    return (ExtensionContext)customFunctionsMap.get(namespace);
  }

  public CustomFunctionResolver getCustomFunctionResolver(){
    return funcResolver;
  }

  /**
   * Returns null when there is no resolver, or when the resolver finds nothing for the function's
   * namespace, local name and maximum arity.
   */
  protected CustomFunction resolveCustomFunction(Function function){
    if(funcResolver == null){
      return null;
    }
    // Locking on the resolver serializes both the cache and the resolver calls, so each Function
    // is looked up at most once across threads.
    synchronized(funcResolver){
      Object val = implMap.get(function);
      if(val != null){
        // A cached NullObject means an earlier lookup found nothing. get returns null only for a
        // Function not yet looked up, because null is never stored.
        if(val == CustomFunctions.NullObject){ 
          return null;
        }else{
          return (CustomFunction)val;
        }  
      }else{
        Name armName = function.getName();
        String nsuri = armName.getNamespace();
        String localname = armName.getLocalPart();
        int maxlen = function.getMaxArity();
        CustomFunction result = funcResolver.resolveCustomFunction(nsuri, localname, maxlen);
        if(result == null){
          implMap.put(function, CustomFunctions.NullObject);
        }else{
          implMap.put(function, result);
        }
        return result;
      }
    }
  }

  /**
   * Exposes one namespace's functions to the XPath engine by registering each one through
   * addFunction; a null array gives an empty context.
   */
  protected static class CustomFunctionImpls extends ExtensionContextBase {
    public CustomFunctionImpls(String nsuri, Function[] funcs){
      if(funcs == null){
        return;
      }
      for(int i = 0; i < funcs.length; i++){
        addFunction(funcs[i]);
      }
    }
  }

  /**
   * Built-in two-argument function over two item sequences that returns the products of numeric
   * item pairs sharing a segment dimension value.
   */
  private static class PDxEV extends FunctionBase {
    private static final String[] CALL_SPEC = {"schema-element(xbrli:item)+", "schema-element(xbrli:item)+"};
    private static final String OUTPUT_SPEC = "xs:decimal+";
    private static final String NS_URI = "http://www.example.com/wgt-avg/function";
    private static final String NAME = "PDxEV";
    public PDxEV(ExprNamespacePrefixMap prefixMap, SchemaCorpus sc) throws XPathParseException {
      super(NAME, NS_URI, CALL_SPEC, prefixMap, 2, 2, sc);
    }
    /**
     * Both argument sequences are read fully into lists because the second one is rescanned for
     * every item of the first.
     */
    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item item){
      final ConvertibleExpr nse1 = args[0].makeItemIteratorExpr();
      final ConvertibleExpr nse2 = args[1].makeItemIteratorExpr();
      return new ConvertibleItemIteratorFunctionExpr(){
        public ItemIterator eval(Item item, ExprContext c) throws XPathException {
          ItemIterator ii1 = ((ItemIteratorExpr)nse1).eval(item, c);
          ItemIterator ii2 = ((ItemIteratorExpr)nse2).eval(item, c);
          List itemList1 = new ArrayList();
          List itemList2 = new ArrayList();
          Item current = null;
          while((current = ii1.next()) != null){
            itemList1.add(current);
          }
          current = null;
          while((current = ii2.next()) != null){
            itemList2.add(current);
          }
          // Pairs are matched on this fixed dimension QName through isSegmentDimensionSEqual2.
          AtomicQNameValue dim = new AtomicQNameValue("ExposuresDimension", "http://www.example.com/wgt-avg");
          // multiply every numeric pair whose segment dimension matches
          List resultSeq = new ArrayList();
          int len1 = itemList1.size();
          // Results follow first-list order, then second-list order. With first [a=2, b=3] and
          // second [c=5, d=7], where a matches c and d and b matches nothing, the output is [10,
          // 14]. Non-numeric items on either side add nothing, and no matches give an empty
          // sequence.
          for(int i = 0; i < len1; i++){
            Item item1 = (Item)itemList1.get(i);
            com.belnonex.xml.xbrl.xwand.instance.Item nitem1 = XBRLFunctionUtils.convertToXWandItem(item1);
            if(nitem1 != null && nitem1 instanceof NumericItem){
              NumericItem val1 = (NumericItem)nitem1;
              int len2 = itemList2.size();
              for(int j = 0; j < len2; j++){
                Item item2 = (Item)itemList2.get(j);
                if(XBRLFunctionUtils.isSegmentDimensionSEqual2((Node)item1, (Node)item2, dim, c)){
                  com.belnonex.xml.xbrl.xwand.instance.Item nitem2 = XBRLFunctionUtils.convertToXWandItem(item2);
                  if(nitem2 != null && nitem2 instanceof NumericItem){
                    NumericItem val2 = (NumericItem)nitem2;
                    // Each product is normalized before it is wrapped as a decimal value.
                    resultSeq.add(AtomicDecimalValue.valueOf(
                      XPath2Utils.normalizeDecimal(val2.getValue().multiply(val1.getValue()))));
                  }
                }
              }
            }
          }
          return com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils.createXPath2ItemIterator((Item[])resultSeq.toArray(new Item[0]));
        }
      };
    }
  }

}
