package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLDataModelValidator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.MessageCreator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.TLProcessExceptionKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.AtomicLinkModelValue2;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset.LayoutModelVariableSet;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset.RelationshipVariableSet;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.EvaluationResult;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class RNTableUtils {

	public static final short DURATION_START = 0;

	public static final short DURATION_END = 1;

	// ----------------------------------------------------------------------

	static {
		// Add resource bundle
		MessageCreator.addResourceBundle(
				TLProcessExceptionKeys.RESOURCE_NAME,
				TLDataModelValidator.class.getClassLoader());
	}

	private static final Object NULL_OBJECT = new Object();

	/**
	 * Evaluates the XPath against the given element, or against the instance
	 * when no element is given.
	 */
	public static XPathResultInfo resolveXpath(Instance instance,
			String xPath, GNLResource resource, UserElement contextElement,
			boolean isParameterValue, TLTable table,
			LayoutModelTableInformation tmi, LayoutModelInformation lmi) {

		// Only TaxonomySetImpl is accepted. Another TaxonomySet implementation fails here with
		// ClassCastException.
		TaxonomySetImpl tsi = (TaxonomySetImpl) instance.getTaxonomySet();
		SchemaCorpus corpus = tsi.getSchemaCorpus();

		XPath2DataModelManager manager = lmi.getXPath2Manager();

		Node contextNode = null;
		// A null element evaluates the XPath against the whole instance.
		if (contextElement == null) {
			contextNode = manager.getXPath2DataModel(instance);
		} else {
			contextNode = manager.getXPath2DataModel(contextElement);
		}

		return resolveXpath(manager, corpus, contextNode, xPath, resource,
				isParameterValue, table, tmi, lmi);
	}

	/**
	 * Evaluates the XPath against the root data model.
	 */
	public static XPathResultInfo resolveXpath(TaxonomySet taxonomySet,
			String xPath, GNLResource resource, boolean isParameterValue,
			TLTable table, LayoutModelTableInformation tmi,
			LayoutModelInformation lmi) {

		TaxonomySetImpl tsi = (TaxonomySetImpl) taxonomySet;
		SchemaCorpus corpus = tsi.getSchemaCorpus();

		XPath2DataModelManager manager = lmi.getXPath2Manager();
		Node rootNode = manager.getRootXPath2DataModel();

		return resolveXpath(manager, corpus, rootNode, xPath, resource,
				isParameterValue, table, tmi, lmi);
	}

	private static XPathResultInfo resolveXpath(XPath2DataModelManager manager,
			SchemaCorpus corpus, Node contextNode, String xPath,
			GNLResource resource, boolean isParameterValue, TLTable table,
			LayoutModelTableInformation tmi, LayoutModelInformation lmi) {

		
		List paramInfoList = lmi.getXPathParamInfoList().getParameterList(
				resource);
		
		// collect the parameters whose evaluation failed
		List failedParamInfoList = new ArrayList();
		// Only parameters that were already evaluated and hold an unsuccessful result are
		// collected. A parameter with no result yet does not count as failed.
		int runXPathParamNum = paramInfoList.size();
		for(int i = 0; i < runXPathParamNum; i++) {
			XPathParameterInfo info =  (XPathParameterInfo) paramInfoList.get(i);
			XPathResultInfo result = info.getResult();
			if(result != null && ! result.isSuccess()) {
				failedParamInfoList.add(info);
			}
		}
		
		// Initialize variable of parameters
		if (tmi != null) {
			// tmi may be null. Every use of it below is guarded.
			tmi.initParamInfoList();
		}

		LayoutModelVariableSet variableSet = 
			new LayoutModelVariableSet(paramInfoList, table, tmi, lmi);
		
		//-----------------------------------------------------------------

		if(isParameterValue) {
			EVVariableResource[] evPrms = lmi.getOrderedGlobalParameters();
			FormulaEvalContext context = lmi.getFormulaEvalContext();
			
			// Once global parameters exist, this branch always returns, so a parameter resource
			// never reaches the text evaluation below.
			if(evPrms != null ) {
				EVFLParameter evFLParam = null;
				for (int i = 0, len = evPrms.length; i < len ; i ++) {
					if (resource == evPrms[i].getIncludedVariable()) {
						evFLParam = (EVFLParameter) (Object) evPrms[i];
						break;
					}
				}
				XPathResultInfo result = null;
				if(evFLParam != null) {
					boolean hasNotNullableParam = containsQName(
							evFLParam.getRefVarQNames(), failedParamInfoList);
					FLParameter flParam = (FLParameter) evFLParam.getIncludedVariable();
					// Both calls change the shared context held by lmi, so the parameter sees the
					// preferred external values and this resource's variable set.
					context.setFormulaLinkParameterList(lmi.getPreferredParams());
					context.overrideVariableSet(variableSet);
				    try {
				    	EvaluationResult r = evFLParam.evaluate(context);
						// When a referenced parameter has already failed, this evaluation is not
						// treated as its own failure: no items are kept, and the catch blocks
						// below report nothing except XPathException.
						if(! hasNotNullableParam){
							Item[] evRet = XPath2Utils.variant2items(r.getResultSequence());
							result = new XPathResultInfo(evRet,context, manager,
									true, hasNotNullableParam);
						} else {
							result = new XPathResultInfo(context, manager, true,
									hasNotNullableParam);
						}
					} catch (FormulaLinkEvaluateException ex) {
						result = new XPathResultInfo(context, manager, true,
								hasNotNullableParam);
						if(! hasNotNullableParam){
							// Code 1006 is only a warning. Every other evaluation failure is
							// reported as an error.
							if(ex.getCode() == 1006) {
								//　ともにエラーとしない。
								TableExceptionUtils.createWarningNoRequiredParameter(flParam, ex, lmi);
							}
							else {
								// エラー : Parameterの評価が失敗した時の処理系エラーとする。
								TableExceptionUtils.createErrorFaildXPathProcessing(flParam, ex, lmi);
							}
						}	
					} catch (XPathException e) {
						result = new XPathResultInfo(context, manager, true,
								hasNotNullableParam);
						// エラー :  Parameterの評価が失敗した時の処理系エラーとする。
						TableExceptionUtils.createErrorFaildXPathProcessing(flParam, e,
								lmi);
					}
				}
				
				if (tmi != null && tmi.hasParameterReference()) {
					result.hasParameter(true);
				}
				
				return result;
			}
		}
		
		
		FormulaEvalContext context = getEvalContext(xPath, resource, variableSet, corpus, table, lmi);
		
		// prepare namespace bindings information
	    ExprNamespacePrefixMap namesapcePrefixMap = context.getExprNameTable().getEmptyExprNamespacePrefixMap();
	    GNLLinkbase linkbase = resource.getOwnerLinkbase();
	    for (Enumeration names = linkbase.getNamespaceURIs(); names.hasMoreElements();) {
	      String namespaceURI = (String) names.nextElement();
	      String prefix = linkbase.getNamespacePrefix(namespaceURI);
	      // Each bind result is reassigned, so later prefixes build on the map with the earlier
	      // ones.
	      namesapcePrefixMap = namesapcePrefixMap.bind(prefix, namespaceURI);
	    }

	    /* 非Standard拡張 */
	    // XPath2.0の関数定義のデフォルトプリフィックスを追加してみる。
	    namesapcePrefixMap = namesapcePrefixMap.bind("xfi",
		        "http://www.xbrl.org/2008/function/instance").bindFunctionDefault(
		        "http://www.w3.org/2005/xpath-functions");

	    ExprQNameSinker qnameSinker = context.getStaticContext().getExprQNameSinker(resource);
	    // A null XPath is reported with a NullPointerException as its cause, and an empty result
	    // is returned without throwing.
	    if (xPath == null) {
	      // excpetionの登録
	      TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath,
	          new NullPointerException(), lmi);
	      return new XPathResultInfo(context, manager, isParameterValue, false);
	    }

	    // value given for the parameter from outside
	    Object value = null;

	    if (isParameterValue) {
	      // With isParameterValue set, the resource must be an FLParameter.
	      QName paramName = ((FLParameter) resource).getName();
	      FormulaLinkParameterList prmList = lmi.getPreferredParams();
	      if (prmList != null) {
	        for (int i = 0, count = prmList.getLength(); i < count; i++){
	          // Both namespace URI and local name must match. The first matching entry wins.
	          if (FLXWandUtils.equals(FLXWandUtils.getNonEmptyString(prmList.getNamespaceURI(i)), paramName
	              .getNamespaceURI())
	              && FLXWandUtils.equals(prmList.getLocalName(i), paramName.getLocalName())) {
	            value = prmList.getValue(i);
	            break;
	          }
	        }
	      }
	    }

	    // An externally supplied value takes priority: the XPath text is then never parsed, and
	    // the value is converted below instead.
	    if (value == null) {
	      ItemIteratorExpr expr = null;
	      // parse XPath
	      try {
	        expr = ExprParser.parseExpr(xPath, namesapcePrefixMap, corpus, qnameSinker);
	      } catch (XPathParseException e) {
	        //  Resourceのtext内XPath文字列
	        TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath, e, lmi);
	        return new XPathResultInfo(context, manager, isParameterValue,
	            false); 
	      }

	      // This is computed from the global variables the parser recorded in qnameSinker, so it
	      // must come after parseExpr.
	      boolean hasNotNullableParam = containsQName(
	          qnameSinker.getGlobalVariableQNames(), failedParamInfoList);
	      // 式を評価
	      try {
	        ItemIterator created = FLResourceBase.evalExprMain(resource, expr, contextNode, context);
	        // 例外が発生していないかチェック
	        XPathExprException err = context.getXPathExprError();
	        XPathExprException parameErr = null;
	        if (err != null && err.getCode() == 46) {
	          parameErr = err;
	        }
	        if (! hasNotNullableParam) {
	          if (parameErr != null) {
	            TableExceptionUtils.createErrorFaildXPathProcessing(
	                resource, xPath, parameErr, lmi);	
	          }
	          if (err != null) {
	            TableExceptionUtils.createErrorFaildXPathProcessing(
	                resource, xPath, err, lmi);
	          }
	        }

	        XPathResultInfo result;
	        // Any error left in the context discards the iterator, so callers only get items from
	        // a clean evaluation.
	        if (parameErr != null || err != null) {
	          // return result only of error
	          result = new XPathResultInfo(context, manager, isParameterValue,
	              hasNotNullableParam);
	        } else {
	          result = new XPathResultInfo(created,context, manager,
	              isParameterValue, hasNotNullableParam);
	        }

	        // This flag is set after the result is built, so it is added on top of either an error
	        // result or an item result.
	        if (tmi != null && tmi.hasParameterReference()) {
	          result.hasParameter(true);
	        }

	        return result;

	      } catch (XPathException e) {
	        TableExceptionUtils.createErrorFaildXPathProcessing(
	            resource, xPath, e, lmi);
	        return new XPathResultInfo(context, manager,
	            isParameterValue, hasNotNullableParam);
	      }
	    }

	    try {
	      // 値の評価
	      AtomicValue atomicValue = XPath2Utils.convertObject2AtomicValue(value, false);
	      FLParameter flParam = (FLParameter) resource;

	      // 型の変換
	      QName as = flParam.getAs();
	      // Without an "as" type the external value is returned in the atomic form it converted
	      // to, untyped.
	      if (as == null) {
	        // 型指定なし
	        return new XPathResultInfo(atomicValue.toItemIterator(), context, manager,
	            isParameterValue, false);
	      }
	      ItemIterator created = convertDataType(flParam, as, atomicValue,
	          lmi.getFormulaEvalContext().getStaticContext());
	      XPathResultInfo result = new XPathResultInfo(created, context, manager,
	          isParameterValue, false);
	      if (tmi != null && tmi.hasParameterReference()) {
	        result.hasParameter(true);
	      }
	      return result;

	    } catch (XPathException e) {
	      // エラー : Unknown XPath Exceptionとする。
	      TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath, e,
	          lmi);
	      return new XPathResultInfo(context, manager, isParameterValue, false);
	    } catch (FormulaLinkEvaluateException e) {
	      // エラー : Unknown XPath Exceptionとする。
	      TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath, e,
	          lmi);
	      return new XPathResultInfo(context, manager, isParameterValue, false);
	    }
	}
	
	/**
	 * A null array means no names, so the result is false.
	 */
	public static boolean containsQName(QName[] qNames, List<XPathParameterInfo> paramInfoList) {
		if(qNames != null) {
			for(int i =0, len = qNames.length; i < len; i++) {
				if(containsQName(qNames[i], paramInfoList)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private static boolean containsQName(QName qName, List<XPathParameterInfo> paramInfoList) {
		int size = paramInfoList.size();
		for(int i = 0; i < size; i++) {
			XPathParameterInfo info = (XPathParameterInfo) paramInfoList.get(i);
			// Matching uses QName equality on the parameter's declared name.
			if(info.getParamName().getQName().equals(qName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the global variables referred to by the XPath.
	 */
	public static QName[] getUsedParameter(TaxonomySet taxonomySet,
			String xPath, GNLResource resource, boolean isParameterValue, 
			TLTable table, LayoutModelInformation lmi) {

		TaxonomySetImpl tsi = (TaxonomySetImpl) taxonomySet;
		SchemaCorpus corpus = tsi.getSchemaCorpus();

		XPath2DataModelManager manager = lmi.getXPath2Manager();

		return getUsedParameter(manager, corpus, xPath, resource,
				isParameterValue, table, lmi);
	}

	private static QName[] getUsedParameter(XPath2DataModelManager manager,
			SchemaCorpus corpus, String xPath, GNLResource resource,
			boolean isParameterValue, TLTable table, LayoutModelInformation lmi) {
		
		// Parse failures here are not reported through TableExceptionUtils. They only produce a
		// null result.
		DefaultFormulaErrorHandler errHandler = new DefaultFormulaErrorHandler();
		FormulaEvalContext context = getEvalContext(lmi.getDimIns(), 
				errHandler, lmi, false);
		
		// prepare namespace bindings information
    ExprNamespacePrefixMap namesapcePrefixMap = context.getExprNameTable().getEmptyExprNamespacePrefixMap();
    GNLLinkbase linkbase = resource.getOwnerLinkbase();
    for (Enumeration names = linkbase.getNamespaceURIs(); names.hasMoreElements();) {
      String namespaceURI = (String) names.nextElement();
      String prefix = linkbase.getNamespacePrefix(namespaceURI);
      namesapcePrefixMap = namesapcePrefixMap.bind(prefix, namespaceURI);
    }

    /* 非Standard拡張 */
    // XPath2.0の関数定義のデフォルトプリフィックスを追加してみる。
    namesapcePrefixMap = namesapcePrefixMap.bind("xfi",
        "http://www.xbrl.org/2008/function/instance").bindFunctionDefault(
        "http://www.w3.org/2005/xpath-functions");

    ExprQNameSinker qnameSinker = context.getStaticContext().getExprQNameSinker(resource);
    if (xPath == null) {
      return null;
    } else {
      try {
		// Parsing is done only for its side effect of filling qnameSinker. The expression itself
		// is not kept.
		ExprParser.parseExpr(xPath, namesapcePrefixMap, corpus, qnameSinker);
      } catch (XPathParseException e) {
    	  //parse errorとする。
    	  return null;
      }
    }
    // An empty array means the text parsed but uses no global variables. Null means the text was
    // null or did not parse.
    QName[] list = qnameSinker.getGlobalVariableQNames();
    if (list != null) {
    	return list;
    }
    return new QName[0];
	}

	/**
	 * For a relationship node, the node's own name and concept variables are layered over the
	 * parameter variables. For any other resource, the parameter variables alone are returned.
	 */
	public static VariableSet getVariableSet(GNLResource modelObject,
			ElementDecl context, LinkModel linkModel, TLTable table,
			LayoutModelTableInformation tmi, LayoutModelInformation lmi) {

		Instance instance = lmi.getDimIns().getInstance();

		List list = lmi.getXPathParamInfoList()
				.getParameterList(modelObject);
		LayoutModelVariableSet variableSet = new LayoutModelVariableSet(list, table, tmi,
				lmi);

		// local variable
		if (modelObject instanceof TLRelationshipNode) {
			TLRelationshipNode node = (TLRelationshipNode) modelObject;
			
			QNameValue value = node.getName();
			
			String name = null;
			AtomicValueVariant namePair = null;
			// The name variable is bound only when the node has a name and a link model is given.
			// Otherwise name and namePair stay null.
			if (value != null && linkModel != null) {
				name = value.getLocalName();
				AtomicLinkModelValue2 val = new AtomicLinkModelValue2(linkModel);
				namePair = new AtomicValueVariant(val);
			}

			QNameValue elementValue = node.getConceptname();
			
			String elem = null;
			AtomicValueVariant elemPair = null;
			if (elementValue != null) {
				elem = elementValue.getLocalName();
				String prefix = null;
				AtomicValue atomicValue = null;
				// The concept variable's value comes from the context declaration, not from the
				// node's concept name, which only supplies the variable name. Prefix "p" and name
				// "Sales" give "p:Sales".
				String ns = context.getNamespace();
				prefix = instance.getNamespacePrefix(ns);
				String name2 = context.getName();
				try {
					atomicValue = new AtomicQNameValue(prefix
							+ ":" + name2, ns);
				} catch (XPathException e) {
				}
				elemPair = new AtomicValueVariant(atomicValue);
			}

			// allocate new VariableSet with associated variables
			return new RelationshipVariableSet(name, elem, namePair,
					elemPair, variableSet);

		} 

		return variableSet;
	}

	public static UserElement[] filtering(UserElement[] elements,
			AspectInfo aspectInfo, DimensionalInstance dimIns,
			FormulaLinkErrorHandler err, List<FilterInfo> filterInfoList,
			GNLResource filteredResource, FormulaEvalContext context,
			LayoutModelInformation lmi) {

		// With no filters the input is returned as is, null entries included. Otherwise null
		// entries are dropped first.
		if (filterInfoList.size() > 0) { // filter data
			UserElement[] filterdElems = RNTableUtils.getNonNullArray(elements);
			for (int i = 0, len = filterInfoList.size(); i < len; i++) {
				FilterInfo pair = (FilterInfo) filterInfoList.get(i);
				FLFilter fLFilter = pair.getFilter();
				boolean complement = false;
				GNLLinkModel linkModel = pair.getLinkModel();
				if (linkModel instanceof TLTableFilterLinkModel) {
					BooleanValue comp = ((TLTableFilterLinkModel) linkModel)
							.getComplement();
					// A missing complement attribute means false.
					complement = comp != null ? comp.booleanValue() : false;
				} else if (linkModel instanceof TLAspectNodeFilterLinkModel) {
					BooleanValue comp = ((TLAspectNodeFilterLinkModel) linkModel)
							.getComplement();
					complement = comp != null ? comp.booleanValue() : false;
				}
				// Filters run in list order, each narrowing the previous output. Once nothing is
				// left, the remaining filters are skipped without error.
				if (context != null && filterdElems != null
						&& filterdElems.length > 0) {
					try {
						EVFilterResource res = new EVFilterResource(fLFilter,
								complement);
						filterdElems = FilterBase.filtering(res, filterdElems,
								aspectInfo, context);
					} catch (FormulaLinkEvaluateException e) {
						TableExceptionUtils.createErrorFailedFiltering(
								fLFilter, e, lmi);
					}
				}
			}
			return filterdElems;
		} else {
			return elements;
		}
	}

	/**
	 * Returns the elements without null entries, keeping their order.
	 */
	private static UserElement[] getNonNullArray(UserElement[] source) {

		int count = 0;
		for (int i = 0; i < source.length; i++) {
			if (source[i] != null) {
				count++;
			}
		}

		// When there are no nulls, the same array is returned rather than a copy.
		if (count == source.length) {
			return source;
		}

		UserElement[] elements = new UserElement[count];
		int pos = 0;
		for (int i = 0, num = source.length; i < num; i++) {
			if (source[i] != null) {
				elements[pos++] = source[i];
			}
		}

		return elements;
	}

	public static QName[] getAspectGroupDimension(UserElement[] elements,
			AspectInfo aspectInfo) {
		// Dimension declarations are returned only when aspect 8 is covered, and null otherwise.
		if (aspectInfo.isCovered(8, null)) {
			return aspectInfo.getCoveredDimensionItemDecls();
		} else {
			return null;
		}
	}

	public static List<List<UserElement>> getDimensionGroupedFacts(
			UserElement[] facts, QName typedDomainQName,
			LayoutModelInformation lmi) {
		TaxonomySet taxonomySet = lmi.getDimIns().getInstance()
				.getTaxonomySet();
		ElementDecl dItemDecl = taxonomySet.getElementDecl(typedDomainQName
				.getNamespaceURI(), typedDomainQName.getLocalName());
		return getDimensionGroupedFacts(facts, dItemDecl, lmi);
	}

	public static List<List<UserElement>> getDimensionGroupedFacts(
			UserElement[] facts, ElementDecl dItemDecl,
			LayoutModelInformation lmi) {

		InputInstance iInstance = lmi.getFormulaEvalContext()
				.getStdInputInstance();

		List<List<UserElement>> list = null;
		QName qname = iInstance.getTypedDomainQName(dItemDecl);
		// The dimension is grouped as typed only when the input instance gives it a typed domain
		// QName.
		if (null != qname) {
			// typed dimension
			list = getGroupedItems(facts, true, dItemDecl, lmi, iInstance);
		} else {
			// explicit dimension
			list = getGroupedItems(facts, false, dItemDecl, lmi, iInstance);
		}
		return list;
	}

	public static List<List<UserElement>> getNonDimensionGroupedFacts(
			UserElement[] facts, String aspect, int aspectIndex,
			FormulaEvalContext context) {

		List<List<UserElement>> groupedFacts = null;
		List<UserElement> factsList = getList(facts);
		try {
			groupedFacts = FormulaUtils.groupedFactsByAspect(factsList,
					aspect, aspectIndex, null, context);
		} catch (FormulaLinkEvaluateException e) {
			// no data
		}
		// On FormulaLinkEvaluateException the result is null, not an empty list.
		return groupedFacts;
	}
}
