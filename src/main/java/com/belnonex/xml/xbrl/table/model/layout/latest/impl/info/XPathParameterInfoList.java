/*
 * Collects the parameter entries of one table link and evaluates their select expressions in
 * dependency order. The main constructor adds the link's parameters and selection nodes, then each
 * table's parameter relationships, and runs analyze. analyze declares every name in the static
 * context, wraps each entry in an EVFLParameter, reports any cycle, sorts the wrappers, evaluates
 * each select expression in that order, and stores the result back in its entry. The list is
 * registered on the LayoutModelInformation so later layout code can find entries by parameter, by
 * source and select, or by table.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XPathParameterInfoList {

    /**
     * Entry order is meaningful: get(int) indexes into it, and analyze builds its parameters array
     * in the same order.
     */
    List<XPathParameterInfo> infoList = new ArrayList<XPathParameterInfo>();

    /**
     * Builds an empty list; entries come only through add, and analyze is not run.
     */
    public XPathParameterInfoList() {

    }

    public int size() {
	return infoList.size();
    }

    public void add(XPathParameterInfo info) {
	infoList.add(info);
    }

    /**
     * <p>パラメータ、および選択ノードの情報の構築
     *
     * 用いる Select 式の精査
     *
     * </p>
     *
     */
    public XPathParameterInfoList(TLTableLink tableLink, LayoutModelInformation lmi) {
	// Link-level entries are added first, then each table's, in table order.
	RNTableUtils.addParameterInformationList(tableLink, tableLink.getParameters(), infoList, lmi);

	GNLLinkObjectList tables = tableLink.getTables();
	int tablesSize = tables.size();
	for (int i = 0; i < tablesSize; i++) {
	    TLTable table = (TLTable) tables.get(i);

	    RNTableUtils.addParameterInformationList(table.getTableParameterLinkModels(null), infoList);
	}

	analyze(lmi);
    }
    
    /**
     * Returns a new list holding every entry in order, so callers may change it without affecting
     * this list.
     */
    public List<XPathParameterInfo> getParameterList(GNLResource source) {
    	List <XPathParameterInfo> paramList = new ArrayList<XPathParameterInfo>();
    	
    	int infoListSize = infoList.size();
    	for(int i = 0; i < infoListSize; i++) {
    		paramList.add(infoList.get(i));
    	}
    	return paramList;
    }

    /**
     * Matches the source by reference and the select by equals, where two nulls also match; for
     * example an entry with select "$a" and source S is found by get("$a", S) but not by get(null,
     * S). The first match wins.
     */
    public XPathParameterInfo get(String select, GNLResource source) {
	int infoListSize = infoList.size();
	for (int i = 0; i < infoListSize; i++) {
	    XPathParameterInfo param = infoList.get(i);

	    if (param.getSource() == source) {
		if ((select == null && param.getSelect() == null)
			|| ((select != null) && (param.getSelect() != null) && param.getSelect().equals(select))) {
		    return param;
		}
	    }
	}

	return null;
    }

    /**
     * @param i
     *           パラメータの一覧表での、 一意の index
     */
    public XPathParameterInfo get(int i) {

	return infoList.get(i);
    }

    /**
     *
     * Select式の依存関係を構築
     *
     * @param lmi
     */
    public void analyze(LayoutModelInformation lmi) {

	// 参照ツリーの構築
	FormulaEvalContext defaultFormulaContext = lmi.getFormulaEvalContext();
	// Parallel to infoList: parameters[i] wraps infoList.get(i).
	EVFLParameter[] parameters = new EVFLParameter[infoList.size()];

	FormulaStaticContext staticContext = defaultFormulaContext.getStaticContext();

	ArrayList<QName> definedVariableNames = new ArrayList<QName>();

	int infoListSize = infoList.size();
	for (int i = 0; i < infoListSize; i++) {
	    // Each entry must carry an FLParameter here, or this throws NullPointerException.
	    definedVariableNames.add(infoList.get(i).getAsParameter().getName());
	}

	// The full set of names is put on the static context once, before the loop below initializes
	// each parameter against it.
	staticContext.setDefinedParameterNames(definedVariableNames
		.toArray(new QName[definedVariableNames.size()]));

	HashMap<EVFLParameter, XPathParameterInfo> evVariableToParameterInfo = new HashMap<EVFLParameter, XPathParameterInfo>();
	int len = infoList.size();
	for (int i = 0; i < len; i++) {
	    XPathParameterInfo parameterInfo = infoList.get(i);

	    FLParameter param = parameterInfo.getAsParameter();
	    try {
		// A FormulaLinkEvaluateException here is caught, and the parameter is still wrapped and
		// initialized below.
		staticContext.initializeWhereNeeded(param);
	    } catch (FormulaLinkEvaluateException e) {
	    }

	    // Stays null when the entry has no name; the wrapper is built with it anyway.
	    QName paramName = null;

	    if (parameterInfo.getParamName() != null) {
		paramName = parameterInfo.getParamName().getQName();
	    }
	    parameters[i] = new EVFLParameter(param, paramName);
	    parameters[i].initialize(false, staticContext);

	    // Lets the loop after sorting find the entry that belongs to each wrapper, since the
	    // sorted array no longer lines up with infoList.
	    evVariableToParameterInfo.put(parameters[i], parameterInfo);

	}
	// A cycle is reported through the error handler, but processing goes on to sort and evaluate
	// all parameters.
	QName cyclicVarName = FormulaUtils.getCyclicVarName(parameters);

	if (cyclicVarName != null) {
	    String msg = MessageCreator.getMessage("cyclicDependencies", new Object[] { cyclicVarName.toString(),
		    "" });
	    FormulaLinkLoadException le = new FormulaLinkLoadException(216,
		    new Object[] { msg }, new Object[] { cyclicVarName.getNamespaceURI(),
			    cyclicVarName.getLocalName() });
	    new DefaultFormulaErrorHandler(lmi).error(le);
	}

	// The evaluation loop below follows the order returned here, and the same order is stored on
	// lmi.
	EVVariableResource[] orderedParameters = FormulaUtils.sortVariableOrder(parameters);

	lmi.setOrderedGlobalParameters(orderedParameters);

	for (int i = 0, length = orderedParameters.length; i < length; i++) {

	    EVFLParameter evParameter = (EVFLParameter) orderedParameters[i];

	    FLParameter param = (FLParameter) evParameter.getIncludedVariable();

	    // Each select expression is evaluated with an empty index array and this parameter passed
	    // in; the result is attached to the matching entry.
	    XPathResultInfo pathResult = RNTableUtils.getXPathResult(lmi, param.getSelect(), new int[0], false, null,
		    true, true, param, null);

	    XPathParameterInfo information = evVariableToParameterInfo.get(evParameter);
	    information.setResult(pathResult);
	    // Runs inside the loop, so lmi holds this list before the next parameter is evaluated;
	    // with no entries it is never set.
	    lmi.setXPathParamInfoList(this);
	}
    }

    /**
     * Uses reference equality through equalsAsParameter; returns the first match, or null if none.
     */
    public XPathParameterInfo get(FLParameter param) {
	int infoListSize = infoList.size();
	for (int i = 0; i < infoListSize; i++) {
	    XPathParameterInfo pathInfo = infoList.get(i);
	    if (pathInfo.equalsAsParameter(param)) {
		return pathInfo;
	    }
	}
	return null;
    }

    /**
     * Filters by kind only, across all tables, keeping list order.
     */
    public List<XPathParameterInfo> getTableParameterInfoList() {
	List<XPathParameterInfo> result = new ArrayList<XPathParameterInfo>();
	int infoListSize = infoList.size();
	for (int i = 0; i < infoListSize; i++) {
	    XPathParameterInfo pathInfo = infoList.get(i);
	    if (pathInfo.getType() == XPathParameterInfo.TYPE_TABLE_PARAMETER) {
		result.add(pathInfo);
	    }
	}
	return result;
    }

    public List<XPathParameterInfo> getTableParameterInfoList(TLTable table) {
	List<XPathParameterInfo> result = new ArrayList<XPathParameterInfo>();
	int infoListSize = infoList.size();
	for (int i = 0; i < infoListSize; i++) {
	    XPathParameterInfo pathInfo = infoList.get(i);
	    // The table is compared by reference, so only entries built from a relationship whose
	    // source is that exact TLTable object are kept.
	    if (pathInfo.getType() == XPathParameterInfo.TYPE_TABLE_PARAMETER && pathInfo.getTable() == table) {
		result.add(pathInfo);
	    }
	}
	return result;
    }
}
