/*
 * Applies XBRL concept filters to facts. Each setUp overload checks a filter and may precompute
 * data into ParsedResourceInfo.infos, and the matching accept overload later reads that data back
 * through the static context's getParsedResourceInfo, so setUp must run for a filter before it is
 * accepted. The public setUp and accept methods dispatch on the filter's type code. Name filters
 * work on an array of candidates and return the kept subset, honouring a complement flag. The
 * other kinds test one UserElement at a time. A QName in a filter is either fixed at setUp or an
 * XPath expression that is resolved per fact against that fact's XPath2 data-model node and must
 * yield exactly one QName.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptBalanceFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptCustomAttributeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptDataTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptPeriodTypeFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptSubstitutionGroupFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EVFLConceptFilter {

	/**
	 * Reports no variable references for any concept filter: the result is null whatever the
	 * arguments.
	 */
	static public QName[] getEmbeddedRefVarQNames(FLConceptFilter filter, FormulaStaticContext fsc){
		return null;
	}

	/**
	 * Routes to the type-specific setUp by type code; a code matching no case does nothing. The
	 * balance and period-type overloads store nothing in pInfo, so their accept methods never read
	 * it.
	 */
	public static void setUp(FLConceptFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {

		// 0: name, 1: period type, 2: balance, 3: custom attribute, 4: data type, 5: substitution group
		switch (conceptFilter.getConceptFilterType()) {
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER :
			setUp((FLConceptNameFilter) conceptFilter, pInfo, fsc);
			break;
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER :
			setUp((FLConceptPeriodTypeFilter ) conceptFilter, pInfo, fsc);
			break;				
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER :
			setUp((FLConceptBalanceFilter) conceptFilter, pInfo, fsc);
			break;				
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER :
			setUp((FLConceptCustomAttributeFilter) conceptFilter, pInfo, fsc);
			break;				
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER :
			setUp((FLConceptDataTypeFilter) conceptFilter, pInfo, fsc);
			break;				
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER :
			setUp((FLConceptSubstitutionGroupFilter) conceptFilter, pInfo, fsc);
			break;				
		}
		return;
	}

	/**
	 * Single-fact test. Name filters have no case here: like any unknown code they reach the
	 * default branch and yield false, because they are evaluated only through the array overload
	 * below.
	 */
	public static boolean accept(FLConceptFilter conceptFilter, UserElement ue, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		switch (conceptFilter.getConceptFilterType()) {
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER :
			return accept((FLConceptPeriodTypeFilter ) conceptFilter, ue, fec);
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER :
			return accept((FLConceptBalanceFilter) conceptFilter, ue, fec);
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER :
			return accept((FLConceptCustomAttributeFilter) conceptFilter, ue, fec);
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER :
			return accept((FLConceptDataTypeFilter) conceptFilter, ue, fec);
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER :
			return accept((FLConceptSubstitutionGroupFilter) conceptFilter, ue, fec);
		default :
			// not happen
		}
		return false;
	}

	/**
	 * Array overload, used only for name filters; any other type code falls through to a null
	 * result.
	 */
	public static UserElement[] accept(FLConceptFilter conceptFilter, UserElement[] candidates, boolean complement, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		switch (conceptFilter.getConceptFilterType()) {
		case FLConceptFilter.CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER :
			return accept((FLConceptNameFilter) conceptFilter, candidates, complement, fec);
		default :
			// not happen
		}
		return null;
	}

	private static void setUp(FLConceptBalanceFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc){

	}

	/**
	 * Compares the concept declaration's balance with the filter's. "none" accepts only a
	 * declaration whose balance is null, while "credit" and "debit" need an exact string match.
	 * Any other filter value leaves ok false, so every fact is rejected. Example: filter "debit",
	 * declaration balance "credit" gives false.
	 */
	private static boolean accept(FLConceptBalanceFilter conceptFilter, UserElement ue, FormulaEvalContext fec){

		String balance = ue.getElementDecl().getBalance();

		String ret = conceptFilter.getBalance();
		boolean ok = false;

		if ("none".equals(ret)) {
			ok = (balance == null);
		} else if ("credit".equals(ret)) {
			ok = "credit".equals(balance);			
		} else if ("debit".equals(ret)) {
			ok = "debit".equals(balance);			
		}

		return ok;	
	}

	/**
	 * Stores infos as {attribute QName or its expression, expression text or null, parsed value
	 * expression or null}. The accept overload reads these slots at indexes 0, 1 and 2, so their
	 * order must stay in step with it.
	 */
	private static void setUp(FLConceptCustomAttributeFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {

		FLQNameModel aString = conceptFilter.getAttribute();
		Object qName;
		ItemIteratorExpr qNameXPathExpr;	
		String qNameXPath =null;
		String valueXPathStr;
		ItemIteratorExpr valueXPathExpr;
		FLQNameInfo qi;

		// attribute
		{				
			qi = FormulaUtils.getQNameInfo(conceptFilter, aString);
			qName = FLResourceBase.makeQNameExpr(conceptFilter, qi, fsc);
			// makeQNameExpr yields either a fixed QName or an ItemIteratorExpr. The expression
			// text is kept only so later error messages can quote it.
			qNameXPathExpr = (qName instanceof ItemIteratorExpr) ? (ItemIteratorExpr) qName : null;
			if (qNameXPathExpr != null) qNameXPath = ((FLQNameExpression) qi).getExpression();
		}

		// value
		valueXPathStr = conceptFilter.getValue();
		valueXPathExpr= null;
		if (valueXPathStr != null){
			try {
				// A value expression that fails to parse is rethrown as a
				// FormulaLinkEvaluateException naming this filter, so errors surface at setUp time
				// rather than per fact.
				valueXPathExpr = FLResourceBase.parseExpr(conceptFilter, valueXPathStr, fsc);
			} catch (XPathParseException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, conceptFilter, valueXPathStr, null, null); 
			}
		}

		pInfo.infos = new Object[] {qName, qNameXPath, valueXPathExpr};
		return ;
	}

	/**
	 * Resolves the attribute QName, evaluates the optional value expression, then matches both
	 * against the user attributes of the fact's concept declaration. A missing attribute rejects
	 * the fact. A present attribute with no value expression accepts it. Otherwise the typed
	 * attribute value must eq-equal the evaluated value.
	 */
	private static boolean accept(FLConceptCustomAttributeFilter conceptFilter, UserElement ue, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		QName qName = null; 
		Object qNameXPathOrPremitive;
		ItemIteratorExpr qNameXPathExpr = null;
		ItemIteratorExpr valueXPathExpr ;
		Node stdContext=null;
		String qNameXPath = null;

		ParsedResourceInfo psInfo = fec.getStaticContext().getParsedResourceInfo(conceptFilter);
		qNameXPathOrPremitive = (psInfo.infos[0]);
		valueXPathExpr = (ItemIteratorExpr)(psInfo.infos[2]);

		if (qNameXPathOrPremitive instanceof QName) {
			qName = (QName) qNameXPathOrPremitive;
		} else {
			qNameXPathExpr = (ItemIteratorExpr) qNameXPathOrPremitive;
			qNameXPath = (String) psInfo.infos[1];

			// In single-instance mode the context node comes from the standard input data model.
			// Otherwise it comes from the data model of the input instance that owns this fact.
			if (fec.singleInstanceMode()){
				stdContext =  fec.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
			} else {
				stdContext =  fec.getInputInstance(ue.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(ue);
			}
			try {
				QName[] qn = FLResourceBase.resolveQNamesExpr(conceptFilter, qNameXPathExpr, stdContext, fec);
				// The expression must produce exactly one QName: none and more than one each raise
				// their own error, and an XPathException is wrapped with the expression text.
				if (qn == null || qn.length == 0) {
					throw FormulaUtils.createXPathFailToGetQNameError(conceptFilter, qNameXPath);
				} else if (qn.length > 1) {
					throw FormulaUtils.createXPathFailToGetSingleQNameError(conceptFilter, qNameXPath);
				}
				qName = qn[0];
			} catch (XPathException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, conceptFilter, qNameXPath, null, fec); 
			}
		}

		AtomicValue value = null;

		if(valueXPathExpr != null){

			// stdContext is non-null only if the attribute name was an expression. The node built
			// there is reused, so it is fetched at most once per call.
			if (stdContext == null) {
				if (fec.singleInstanceMode()){
					stdContext =  fec.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
				} else {
					stdContext =  fec.getInputInstance(ue.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(ue);
				}
			}

			Object stdValueContext =  null;
			Item avv;
			try {
				// Only the first item of the value expression is used. If that item is a node, it
				// is replaced by the first item of its typed value, so an element holding 5 is
				// compared as the atomic 5.
				avv = FLResourceBase.evalExpr(
						conceptFilter,
						valueXPathExpr, 
						stdContext, 
						fec).next();

				if (avv != null && avv.isNode()) {
					avv =  ((Node) avv).getTypedValue().next();
				} 

				// A first item that is neither atomic nor atomizes to one leaves value null and
				// falls into the empty-attribute rule below.
				if (avv != null && (avv instanceof AtomicValue)) {
					value = (AtomicValue) avv;
				} 
			} catch (XPathException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, conceptFilter, conceptFilter.getValue(), null, fec); 
			}
		}

		String nsp = qName.getNamespaceURI();
		String lcn = qName.getLocalName();

		// get matched User Attr
		ElementDecl ed = ue.getElementDecl();

		// The lookup is by namespace URI and local name among the declaration's user attributes. A
		// null result means the concept lacks the attribute.
		String attrVal = ed.getUserAttrs().getValue(nsp, lcn);

		if (attrVal == null) {
			return false;
		} 

		// With no value expression, presence of the attribute is enough. If an expression exists
		// but gave no atomic value, only an attribute whose text is "" matches.
		if (value == null) {
			if (valueXPathExpr == null) {
				return true;
			} 
			// value specified but not resolved: only an empty attribute matches
			return attrVal.equals("");
		}

		AtomicQNameValue filterQName = null;
		try {
			// If the QName cannot be built as an XPath value, the fact is rejected instead of
			// raising an error.
			filterQName = new AtomicQNameValue(lcn,nsp);
		} catch (XPathException xpe ) {
			return false;
		}

		// Converts the raw attribute text into a typed XPath item using the declaration's schema
		// and the context's name table, so the comparison below is by type, not by string.
		// stdContext is set here because a non-null value implies a value expression was
		// evaluated.
		ItemIterator iter = XBRLFunctionUtils.createUserAttrValueToXPathItem(stdContext.getNamespacePrefixMap().getNameTable(), ed.getOwnerXMLSchema(), filterQName, ed.getUserAttrs());
		AtomicValue xPathUserAttrValue = null;				

		// A conversion failure leaves xPathUserAttrValue null, which the next check treats as no
		// match.
		try {
			xPathUserAttrValue = (AtomicValue) (iter.next());
		} catch (XPathException xpe) {
		}

		if (xPathUserAttrValue == null){	 // not match
			return false; 
		}

		return XPath2Utils.eqEquals(xPathUserAttrValue, value, fec);
	}

	/**
	 * A missing strict flag is a schema error. Catching it here lets the accept overload call
	 * strict.booleanValue() without a null check. infos holds {type QName or its expression,
	 * expression text or null}.
	 */
	private static void setUp(FLConceptDataTypeFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {

		if (conceptFilter.getStrict() == null) throw FormulaUtils.createSchemaErrorMessageWithNoArg(conceptFilter, "CF_NoStrict");

		FLQNameModel aString = conceptFilter.getType();

		Object qName;
		ItemIteratorExpr qNameXPathExpr;	
		String qNameXPath =null;
		{				
			FLQNameInfo qi = FormulaUtils.getQNameInfo(conceptFilter, aString);
			qName = FLResourceBase.makeQNameExpr(conceptFilter, qi, fsc);
			qNameXPathExpr = (qName instanceof ItemIteratorExpr) ? (ItemIteratorExpr) qName : null;
			if (qNameXPathExpr != null) qNameXPath = ((FLQNameExpression) qi).getExpression();				
		}

		pInfo.infos = new Object[] {qName, qNameXPath};
		return ;
	}

	private static boolean accept(FLConceptDataTypeFilter conceptFilter, UserElement ue, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		ParsedResourceInfo psInfo = fec.getStaticContext().getParsedResourceInfo(conceptFilter);
		Object qNameXPathOrPremitive = (psInfo.infos[0]);

		// strict
		BooleanValue strict = conceptFilter.getStrict();

		// evaluate qName
		QName qName = null; 
		Node stdContext=null;
		ItemIteratorExpr qNameXPathExpr = null;
		String qNameXPath = null;

		// Uses the fixed QName as is; otherwise the type expression is resolved against this
		// fact's node, which must give exactly one QName.
		if (qNameXPathOrPremitive instanceof QName) {
			qName = (QName) qNameXPathOrPremitive;
		} else {
			qNameXPathExpr = (ItemIteratorExpr) qNameXPathOrPremitive;
			qNameXPath = (String) psInfo.infos[1];

			if (fec.singleInstanceMode()){
				stdContext =  fec.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
			} else {
				stdContext =  fec.getInputInstance(ue.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(ue);
			}
			try {
				QName[] qn = FLResourceBase.resolveQNamesExpr(conceptFilter, qNameXPathExpr, stdContext, fec);
				if (qn == null || qn.length == 0) {
					throw FormulaUtils.createXPathFailToGetQNameError(conceptFilter, qNameXPath);
				} else if (qn.length > 1) {
					throw FormulaUtils.createXPathFailToGetSingleQNameError(conceptFilter, qNameXPath);
				}
				qName = qn[0];
			} catch (XPathException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, conceptFilter, qNameXPath, null, fec); 
			}
		}

		String nsp = qName.getNamespaceURI();
		String lcn = qName.getLocalName();

		// datatype
		boolean result;
		// Strict mode tests the declared data type itself through datatypeIs; otherwise
		// datatypeDerivedFrom is consulted with the same namespace and local name.
		if (strict.booleanValue()) {
			result = FLXWandUtils.datatypeIs(ue, nsp, lcn);
		} else {
			result = FLXWandUtils.datatypeDerivedFrom(ue, nsp, lcn);
		}

		return result;
	}

	/**
	 * Splits the concept list into fixed QNames and per-fact expressions. Fixed names go into a
	 * LinkedHashSet, so duplicates collapse and list order is kept. Example: entries a:x, a:x and
	 * one expression give one fixed QName and one expression.
	 */
	private static void setUp(FLConceptNameFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {

		FLQNameModelList qnListExprs = conceptFilter.getConcepts();
		Set fixedQNames = new LinkedHashSet();
		List qnTargetXPathExprList = new ArrayList();
		List qnTargetXPathList = new ArrayList();
		int size = qnListExprs.size();
		FLQNameModel aString;
		QName fixQName;
		Object qName;

		for (int i=0 ; i < size; i++) {
			aString = qnListExprs.get(i);				
			FLQNameInfo qi = FormulaUtils.getQNameInfo(conceptFilter, aString);
			qName = FLResourceBase.makeQNameExpr(conceptFilter, qi, fsc);
			// A fixed QName whose namespace URI is null is dropped, so it can never match a fact.
			if (qName instanceof QName) {
				fixQName = (QName) qName;
				// a QName without namespace is not registered
				if (fixQName.getNamespaceURI() != null) fixedQNames.add(fixQName);
			} else {
				qnTargetXPathExprList.add(qName);
				qnTargetXPathList.add(((FLQNameExpression) qi).getExpression());
			}
		}

		// qXPathExprs and qXPaths are parallel arrays: qXPaths[k] is the source text of
		// qXPathExprs[k] and is used only for error messages.
		ItemIteratorExpr[] qXPathExprs = (ItemIteratorExpr[]) qnTargetXPathExprList.toArray(new ItemIteratorExpr[0]);
		QName[] qNames = (QName[]) fixedQNames.toArray(new QName[0]);
		String[] qXPaths = (String[]) qnTargetXPathList.toArray(new String[0]);

		FLConceptNameFilterParsedInfo conceptNameFilterParsedInfo = new FLConceptNameFilterParsedInfo(qXPathExprs, qNames, qXPaths);
		pInfo.infos = new Object[] {conceptNameFilterParsedInfo};

		return ;
	}

	/**
	 * A candidate matches if its declaration is one of the fixed QNames' declarations, compared by
	 * identity, or if any expression resolves to its own name and namespace. With complement false
	 * the matches are kept; with true the non-matches are kept. Each candidate is added at most
	 * once, in input order.
	 */
	private static UserElement[] accept(FLConceptNameFilter conceptFilter, UserElement[] candidates, boolean complement, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		ParsedResourceInfo psInfo = fec.getStaticContext().getParsedResourceInfo(conceptFilter);
		FLConceptNameFilterParsedInfo conceptNameFilterParsedInfo = (FLConceptNameFilterParsedInfo) (psInfo.infos[0]);

		// variable
		ItemIteratorExpr[] qNameXPathExprs = conceptNameFilterParsedInfo.qnameXPathExprs;
		Node stdContext=null;	

		ElementDecl[] eds = null;

		if (fec.singleInstanceMode()){
			eds = conceptNameFilterParsedInfo.getStdConceptsInfo(fec);
		} else {
			// In multi-instance mode the declarations come from the taxonomy set of the first
			// candidate's owner instance. An empty candidates array therefore fails here, and
			// every candidate is checked against that one set.
			eds = conceptNameFilterParsedInfo.getConceptsInfo(candidates[0].getOwnerInstance());
		}

		// A work list supplied by the context is used when available; a new ArrayList is created
		// only if it returns null.
		List  work = fec.getNewWorkArrayList();
		if (work == null) work = new ArrayList();

		int s = candidates.length;
		QName aQName;
		ElementDecl candidateElementDecl;
		for (int i = 0 ; i < s ; i++) {

			candidateElementDecl = candidates[i].getElementDecl();
			boolean match = false;
			int size = eds.length;
			for (int it = 0; it < size; it++) {
				// Reference equality works because eds holds the very ElementDecl objects looked
				// up in the taxonomy set.
				if (candidateElementDecl == eds[it] ) {
					match = true;
					break;
				}
			}

			if ( !match ) {
				// Expressions are evaluated only for candidates the fixed names missed. They are
				// re-evaluated for each candidate, since their result can depend on the context
				// node.
				if (qNameXPathExprs.length > 0) {
					if (fec.singleInstanceMode()){
						stdContext =  fec.getStdInputXPath2DataModelManager().getXPath2DataModel(candidates[i]);
					} else {
						stdContext =  fec.getInputInstance(candidates[i].getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(candidates[i]);
					}

					size = qNameXPathExprs.length;
					next: for (int k = 0 ; k < size ; k++ ) {
						try {
							QName[] qn = FLResourceBase.resolveQNamesExpr(conceptFilter, qNameXPathExprs[k], stdContext, fec);
							if (qn == null || qn.length == 0) {
								throw FormulaUtils.createXPathFailToGetQNameError(conceptFilter, conceptNameFilterParsedInfo.qnameXPaths[k]);
							} else if (qn.length > 1) {
								throw FormulaUtils.createXPathFailToGetSingleQNameError(conceptFilter, conceptNameFilterParsedInfo.qnameXPaths[k]);
							}
							aQName = qn[0];
						} catch (XPathException e) {
							throw FormulaUtils.createXPathErrorInFLResource(e, conceptFilter, conceptNameFilterParsedInfo.qnameXPaths[k], null, fec); 
						}
						// Both the local name and the namespace must agree. FLXWandUtils.equals is
						// used for each part rather than equals on possibly null strings.
						match = FLXWandUtils.equals(candidateElementDecl.getName(), aQName.getLocalName()) 
						&& FLXWandUtils.equals(candidateElementDecl.getNamespace(), aQName.getNamespaceURI());
						if (match) {
							if (!complement) work.add(candidates[i]);
							break next;
						} 
					}
				} 
				// Reached with match false when no expression matched or none exist. With
				// complement, such candidates are the ones kept.
				if (complement && !match) {
					work.add(candidates[i]);
				}
			} else if (!complement) {
				work.add(candidates[i]);
			}
		}

		// To reduce UserElement[] object creation.
		int ns = candidates.length;
		// Since each candidate is added at most once and in order, equal sizes mean the work list
		// equals the input. The input array is then returned unchanged. Example: 4 candidates and
		// 4 kept returns candidates itself; 4 candidates and 3 kept returns a new array of 3.
		UserElement[] results = 
			(ns == work.size()) ? candidates : ((UserElement[]) work.toArray( new UserElement[work.size()]));

		return results;	
	}

	private static void setUp(FLConceptPeriodTypeFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {

		// Only checks that a period type is present; nothing is stored in pInfo for this filter.
		if (conceptFilter.getPeriodType() ==  null) throw FormulaUtils.createSchemaErrorMessageWithNoArg(conceptFilter, "CF_NoPeriodType");
	}

	/**
	 * Only "duration" and "instant" are recognised, each needing an exact match with the
	 * declaration's period type. Any other filter value, or a null period type on the concept,
	 * rejects the fact.
	 */
	private static boolean accept(FLConceptPeriodTypeFilter conceptFilter, UserElement ue, FormulaEvalContext fec) {

		String pType = ue.getElementDecl().getPeriodType();

		String ret = conceptFilter.getPeriodType();
		boolean ok = false;

		if ("duration".equals(ret)) {
			ok = "duration".equals(pType);
		} else if ("instant".equals(ret)) {
			ok = "instant".equals(pType);			
		}

		return ok;	
	}

	private static void setUp(FLConceptSubstitutionGroupFilter conceptFilter, ParsedResourceInfo pInfo, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {

		// As with the data-type filter, strict is required here so that accept can call
		// booleanValue() directly. infos holds {group QName or its expression, expression text or
		// null}.
		if (conceptFilter.getStrict() == null) throw FormulaUtils.createSchemaErrorMessageWithNoArg(conceptFilter, "CF_NoStrict");

		FLQNameModel aString = conceptFilter.getSubstitutionGroup();
		Object qName;
		ItemIteratorExpr qNameXPathExpr;	
		String qNameXPath =null;

		// reference
		{				
			FLQNameInfo qi = FormulaUtils.getQNameInfo(conceptFilter, aString);
			qName = FLResourceBase.makeQNameExpr(conceptFilter, qi, fsc);
			qNameXPathExpr = (qName instanceof ItemIteratorExpr) ? (ItemIteratorExpr) qName : null;
			if (qNameXPathExpr != null) qNameXPath = ((FLQNameExpression) qi).getExpression();			
		}

		pInfo.infos = new Object[] {qName, qNameXPath};
		return ;
	}

	private static boolean accept(FLConceptSubstitutionGroupFilter conceptFilter, UserElement ue, FormulaEvalContext fec) throws FormulaLinkEvaluateException {

		ParsedResourceInfo psInfo = fec.getStaticContext().getParsedResourceInfo(conceptFilter);
		Object qNameXPathOrPremitive = (psInfo.infos[0]);
		// The expression text is read before the branch and stays null for a fixed QName. It is
		// only used when building errors on the expression path.
		String qNameXPath = (String) psInfo.infos[1];

		// strict
		BooleanValue strict = conceptFilter.getStrict();

		QName qName = null; 
		Node stdContext=null;
		ItemIteratorExpr qNameXPathExpr = null;

		if (qNameXPathOrPremitive instanceof QName) {
			qName = (QName) qNameXPathOrPremitive;
		} else {
			qNameXPathExpr = (ItemIteratorExpr) qNameXPathOrPremitive;
			if (fec.singleInstanceMode()){
				stdContext =  fec.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
			} else {
				stdContext =  fec.getInputInstance(ue.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(ue);
			}
			try {
				QName[] qn = FLResourceBase.resolveQNamesExpr(conceptFilter, qNameXPathExpr, stdContext, fec);
				if (qn == null || qn.length == 0) {
					throw FormulaUtils.createXPathFailToGetQNameError(conceptFilter, qNameXPath);
				} else if (qn.length > 1) {
					throw FormulaUtils.createXPathFailToGetSingleQNameError(conceptFilter, qNameXPath);
				}
				qName = qn[0];
			} catch (XPathException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, conceptFilter, qNameXPath, null, fec); 
			}
		}

		String nsp = qName.getNamespaceURI();
		String lcn = qName.getLocalName();

		// match substitutionGroup
		if (strict.booleanValue()) {
			if (FLXWandUtils.substituteDirectlyFor(ue, nsp, lcn)) return true;				
		} else {
			if (FLXWandUtils.isInSubstitutionGroupFor(ue, nsp, lcn)) return true;				
		}
		return false;
	}

	/**
	 * Holds the name filter's fixed QNames, the per-fact expressions with their texts, and caches
	 * of resolved declarations. fixedStdEds serves the single-instance mode. DTSInfosMap serves
	 * the multi-instance mode and is keyed by TaxonomySet. Both caches stay null until first
	 * requested.
	 */
	public static class FLConceptNameFilterParsedInfo {
		private ElementDecl[] fixedStdEds;
		private HashMap DTSInfosMap;

		private ItemIteratorExpr[] qnameXPathExprs;
		private QName[] fixedQNames;
		private String[] qnameXPaths;

		protected FLConceptNameFilterParsedInfo(ItemIteratorExpr[] qnameXPathExprs, QName[] fixedQNames, String[] qnameXPaths) {
			this.fixedStdEds = null;
			this.DTSInfosMap = null;
			this.qnameXPathExprs = qnameXPathExprs;
			this.fixedQNames = fixedQNames;
			this.qnameXPaths = qnameXPaths;
		}

		/**
		 * Resolves the fixed QNames once, against the taxonomy set of the standard input
		 * instance's target instance, and returns the cached array on later calls.
		 */
		protected ElementDecl[] getStdConceptsInfo(FormulaEvalContext fec){
			if (fixedStdEds != null)  return fixedStdEds;
			fixedStdEds = getConceptsInfo(((fec.getStdInputInstance()).getTargetInstance()).getTaxonomySet());
			return fixedStdEds;
		}

		/**
		 * Resolves the fixed QNames per taxonomy set. Instances that share a TaxonomySet key reuse
		 * one cached array instead of repeating the lookups.
		 */
		public ElementDecl[] getConceptsInfo(Instance i) {
			if (DTSInfosMap == null) DTSInfosMap = new HashMap();
			TaxonomySet ts = i.getTaxonomySet();
			ElementDecl[] ret = (ElementDecl[]) DTSInfosMap.get(ts);
			if (ret == null ) {
				ret = getConceptsInfo(ts);
				DTSInfosMap.put(ts, ret);
			}
			return ret;			
		}

		/**
		 * Looks up each fixed QName in the taxonomy set and skips names with no declaration, so
		 * the result can be shorter than fixedQNames or empty.
		 */
		private ElementDecl[] getConceptsInfo(TaxonomySet ts) {		
			List result = new ArrayList();
			int size = fixedQNames.length;
			QName fixedQName;
			ElementDecl ed;
			for (int i=0 ; i < size ; i++){
				fixedQName = fixedQNames[i];
				ed = ts.getElementDecl(fixedQName.getNamespaceURI(), fixedQName.getLocalName());
				if (ed != null)  result.add(ed); 
			}

			return (ElementDecl[]) result.toArray(new ElementDecl[0]);
		}

		/**
		 * Gives a single QName only when no expressions exist and exactly one distinct fixed QName
		 * remains. For example, a:x listed twice counts as one and is returned, while a:x plus a:y
		 * gives null.
		 */
		public QName hasStaticOneConcept() {
			if ((qnameXPathExprs != null) && (qnameXPathExprs.length > 0)) {
				return null;
			} else if (((fixedQNames != null) && (fixedQNames.length == 1))) {
				return fixedQNames[0];
			} 
			return null;
		}

		/**
		 * Returns every fixed QName when the filter has no expressions and at least one fixed
		 * name; otherwise null, since expression results are known only per fact.
		 */
		public QName[] hasStaticConcepts() {
			if ((qnameXPathExprs != null) && (qnameXPathExprs.length > 0)) {
				return null;
			} else if (((fixedQNames != null) && (fixedQNames.length > 0))) {
				return fixedQNames;
			} 
			return null;
		}

		public ItemIteratorExpr[] getQNameXPathExprs() {
			return qnameXPathExprs;
		}
		public String[] getQNameXPaths() {
			return qnameXPaths;
		}
	}
}
