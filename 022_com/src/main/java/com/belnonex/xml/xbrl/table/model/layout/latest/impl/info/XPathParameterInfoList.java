/*
 * Builds the set of XPath parameters a table link defines and evaluates their select expressions.
 * The building constructor first adds the link's global parameters, then each table's parameter
 * links, and then runs analyze. analyze declares every parameter name in one shared static context
 * and wraps each parameter for evaluation. It reports a cyclic dependency, then evaluates the
 * select expressions in the order FormulaUtils.sortVariableOrder returns, storing each result on
 * the matching entry. Lookups by select string, by position or by table read the same list.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.util.ArrayList;
import java.util.List;

public class XPathParameterInfoList {

	/**
	 * Kept in insertion order: global parameters first, then table parameters table by table.
	 * get(int) indexes into this order.
	 */
	List<XPathParameterInfo> parameterInfos;

	/**
	 * Starts empty and is filled through add; analyze is not run here.
	 */
	public XPathParameterInfoList(){

		this.parameterInfos = new ArrayList<XPathParameterInfo>();

	}

	public int size(){

		return this.parameterInfos.size();

	}

	public void add(XPathParameterInfo xPathParameterInfo) {

		this.parameterInfos.add(xPathParameterInfo);

	}


	/**
	 * analyze reads getAsParameter().getName() for every entry, so each entry built here needs a
	 * non-null FLParameter.
	 */
	public XPathParameterInfoList(TLTableLink tableLink, 
                                  LayoutModelInformation layoutModelInfo) {

		this.parameterInfos = new ArrayList<XPathParameterInfo>();

		GNLLinkObjectList globalParameters 
			= tableLink.getGlobalParameters();
		this.addParameters(tableLink, globalParameters);

		GNLLinkObjectList tables = tableLink.getTables();

		for ( int i=0, l=tables.size(); i<l; i++ ) {
			TLTable tlTable = (TLTable)tables.get(i);

			GNLLinkModelList params = tlTable.getTableParameterLinkModels(null);
			this.addTableParameters(params);

		}

		this.analyze(layoutModelInfo);
	}


	private void addParameters(TLTableLink tableLink,
			                   GNLLinkObjectList globalParameters) {

		for ( int i=0, l=globalParameters.size(); i<l; i++) {

			GNLLinkObject gN = globalParameters.get(i);

			XPathParameterInfo xPathParameterInfo
			   = new XPathParameterInfo(tableLink, (GNLResource)gN);

			this.parameterInfos.add(xPathParameterInfo);

		}

	}




	private void addTableParameters(GNLLinkModelList tableParameters) {

		for ( int i=0, l=tableParameters.size(); i<l; i++ ) {

			GNLLinkModel gLink = tableParameters.get(i);
			TLTableParameterLinkModel linkModel = (TLTableParameterLinkModel)gLink;

			XPathParameterInfo xpathParameterInfo
				= new XPathParameterInfo(linkModel);

			this.parameterInfos.add(xpathParameterInfo);

		}

	}


	/**
	 * Returns a new list holding every entry in stored order, whatever resource is passed in.
	 */
	public List<XPathParameterInfo> getParameterList(GNLResource parameter) {

		List<XPathParameterInfo> returnList = new ArrayList<XPathParameterInfo>();

		for ( int i=0, l=parameterInfos.size(); i<l; i++ ){

		    XPathParameterInfo info = parameterInfos.get(i);

		    returnList.add(info);

		}

		return returnList;
	}

	/**
	 * Returns the first entry whose select string equals the argument, or null when none matches.
	 */
	public XPathParameterInfo get(String select){

		for ( int i=0, l=parameterInfos.size(); i<l; i++ ) {

			XPathParameterInfo info = parameterInfos.get(i);

			if (info.getSelect().equals(select)){
				return info;
			}

		}

		return null;
	}

	/**
	 * Positional access; an index outside 0 to size()-1 throws IndexOutOfBoundsException.
	 */
	public XPathParameterInfo get(int index) {

		return this.parameterInfos.get(index);

	}

	public void analyze(LayoutModelInformation layoutModelInfo) {

		// Filled in parallel with parameterInfos, so slot i wraps entry i.
		EVFLParameter[] evFlp1List
			= new EVFLParameter[this.parameterInfos.size()];

		// One static context is shared by all parameters, so the names and scope set below apply
		// to each of them.
		FormulaStaticContext staticContext = new FormulaStaticContext(null);

		staticContext.setSchemaCorpus(
				((TaxonomySetImpl)layoutModelInfo.getDimTax().getTaxonomySet()).getSchemaCorpus());

		// All parameter names are declared before any parameter is initialized in the next loop.
		ArrayList<QName> qNames = new ArrayList<QName>();
		for ( int i=0, l=this.parameterInfos.size(); i<l; i++ ){
			XPathParameterInfo info = this.parameterInfos.get(i);
			FLParameter fLParameter = info.getAsParameter();
			qNames.add(fLParameter.getName());
		}

		staticContext.setDefinedParameterNames(
				         qNames.toArray(new QName[qNames.size()]));

        for ( int i=0, l=this.parameterInfos.size(); i<l; i++) {

        	XPathParameterInfo info = this.parameterInfos.get(i);
        	FLParameter flp = info.getAsParameter();
    		// 属性Where設定用の名前空間、属性をスコープ情報に格納
    		try {
                // A failure here is dropped, and the parameter is still wrapped and initialized.
                staticContext.initializeWhereNeeded(flp);
            } catch (FormulaLinkEvaluateException e) {
            }

        	// The wrapper is named by paramName. For a table parameter, that is the parameter's
        	// own name, not the link name.
        	evFlp1List[i] = new EVFLParameter(flp, info.getParamName().getQName());
            evFlp1List[i].initialize(false, staticContext);
            
        }

		// A cycle is reported through the error handler with code 216, the cyclicDependencies
		// message and the variable's namespace and local name. Sorting and evaluation then go on
		// regardless.
		QName cyclicVarName = FormulaUtils.getCyclicVarName(evFlp1List);
        if (cyclicVarName != null) {
            String s = MessageCreator.getMessage("cyclicDependencies", new Object[]{cyclicVarName.toString(), ""});
            new DefaultFormulaErrorHandler(layoutModelInfo).error(new FormulaLinkLoadException(
                    216,
                    new Object[]{s},
                    new Object[]{cyclicVarName.getNamespaceURI(), cyclicVarName.getLocalName()}
                ));
        }
        
        // Results are computed in the sorted order, not in list order.
        EVVariableResource[] sorted = FormulaUtils.sortVariableOrder(evFlp1List);

        for ( EVVariableResource resource : sorted ){

			EVFLParameter evParam = (EVFLParameter)resource;

			FLParameter param = (FLParameter)evParam.getIncludedVariable();

			String select = param.getSelect();

			// A null or empty select is skipped, so that entry's getResult stays null.
			if ( select != null && select.length() > 0 ){

				XPathResultInfo result = RNTableUtils.getXPathResult(
						         layoutModelInfo, 
                                 select, 
                                 new int[0], 
                                 false, 
                                 null, 
                                 true, 
                                 true,
                                 param, 
                                 null);

				// Maps the evaluated parameter back to its entry by FLParameter identity.
				XPathParameterInfo parameter
				  = this.findInfo(param);

				parameter.setResult(result);
			}

			// Stores this same list object on layoutModelInfo on every pass, so results set on
			// entries so far can be reached through it.
			layoutModelInfo.setXPathParamInfoList(this);

        }
	}

    /**
     * Linear scan by reference identity; returns null when no entry wraps param.
     */
    private XPathParameterInfo findInfo(FLParameter param) {

    	for ( int i=0, l=this.parameterInfos.size(); i<l; i++ ) {

    		XPathParameterInfo info = this.parameterInfos.get(i);

    		if ( info.equalsAsParameter(param) ){
    			return info;
    		}

    	}

		return null;
	}


	/* getTableParameterInfoList
	 * TLTableParameterLinkModel を持つ XPathParameterInfo を抽出する
	 */
	public List<XPathParameterInfo> getTableParameterInfoList() {

		// Keeps only TYPE_TABLE_PARAMETER entries, in stored order; a new list is returned on each
		// call.
		List<XPathParameterInfo> list = new ArrayList<XPathParameterInfo>();

		for ( int i=0, l=this.parameterInfos.size(); i<l; i++ ) {

			XPathParameterInfo info = this.parameterInfos.get(i);

			if ( info.getType() == XPathParameterInfo.TYPE_TABLE_PARAMETER ){
				list.add(info);
			}

		}

		return list;
	}

	/**
	 * Like the method above, but it also requires the entry's table to be the same object as
	 * table, compared by reference.
	 */
	public List<XPathParameterInfo> getTableParameterInfoList(TLTable table) {

		List<XPathParameterInfo> list = new ArrayList<XPathParameterInfo>();

		for ( int i=0, l=this.parameterInfos.size(); i<l; i++ ) {

			XPathParameterInfo info = this.parameterInfos.get(i);

			if ( info.getType() == XPathParameterInfo.TYPE_TABLE_PARAMETER ){
				if ( info.getTable() == table ){
				    list.add(info);
				}
			}

		}

		return list;
	}

}
