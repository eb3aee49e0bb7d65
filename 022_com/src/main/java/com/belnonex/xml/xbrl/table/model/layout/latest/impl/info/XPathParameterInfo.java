/*
 * Describes one XPath parameter that a table link can use: a global parameter, a table parameter
 * reached through a parameter link, or a selection node. The constructors work out the kind, the
 * name and the select expression from the source object. A selection node is rebuilt as an
 * FLParameter, so the list that evaluates parameters can treat all kinds through getAsParameter.
 * The evaluation result is attached later with setResult, or passed in through the copying
 * constructor.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.model.factory.FLParameterFactory;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

public class XPathParameterInfo {

    /**
     * Kind codes stored in type; XPathParameterInfoList and equalsType compare against them.
     */
    public static final int TYPE_GLOBAL_PARAMETER = 1;
    public static final int TYPE_TABLE_PARAMETER  = 2;
    public static final int TYPE_SELECTION_NODE   = 3;
    
    private GNLResource source;
    private QNameValue paramName;
    private QNameValue linkName;
    private TLTable table;
    private String select;
    private int type;
    private XPathResultInfo result;
    private FLParameter asParameter;
    
    /**
     * Starts at 0 and only changes through the setter; the copying constructor does not carry it
     * over.
     */
    private int usedParameterResultIndex = 0; 

    /**
     * Copies every field of src except usedParameterResultIndex, which starts again at 0, and
     * pairs the copy with the given result in place of src's result.
     */
    public XPathParameterInfo(XPathParameterInfo src, XPathResultInfo result) {
    	this.source = src.getSource();
    	this.asParameter = src.getAsParameter();
    	this.paramName = src.getParamName();
    	this.linkName = src.getLinkName();
    	this.table = src.getTable();
    	this.select = src.getSelect();
    	this.type = src.getType();
    	this.result = result;
    }

    /**
     * Same setup as the two-argument constructor, then attaches an existing result.
     */
    public XPathParameterInfo(TLTableLink tableLink, GNLResource source, XPathResultInfo result){
    	this(tableLink, source);
    	this.result = result;
    }
    
	/**
	 * For a table parameter, the link's destination is the FLParameter and its source is the
	 * table. linkName is the link's own name, and paramName is the parameter's name.
	 */
	public XPathParameterInfo(TLTableParameterLinkModel parameter) {
		this.source = (FLParameter)parameter.getDestinationLinkObject();
		this.asParameter = (FLParameter)source;
		this.paramName = this.asParameter.getNameQNameValue();
		this.linkName = parameter.getName();
		this.table = (TLTable)parameter.getSourceLinkObject();
		this.select = this.asParameter.getSelect();
		this.type = TYPE_TABLE_PARAMETER;
	}

	/**
	 * Only an FLParameter or a TLSelectionNode source sets a kind. For any other source, type
	 * stays 0 and paramName, select and asParameter stay null. This constructor never sets table
	 * or linkName.
	 */
	public XPathParameterInfo(TLTableLink tableLink, GNLResource source) {

		this.source = source;

		if ( source instanceof FLParameter ){
			FLParameter gP = (FLParameter)source;
			this.paramName = gP.getNameQNameValue();
			this.select = gP.getSelect();
			this.asParameter = (FLParameter)source;
			this.type = TYPE_GLOBAL_PARAMETER;
		} else if (source instanceof TLSelectionNode){

			TLSelectionNode selectionNode = (TLSelectionNode)source;
			this.paramName = selectionNode.getName();
			this.select = selectionNode.getSelect();
			// The selection node's relation link is wrapped and handed to FLParameterFactory with
			// the table link, so the node gains an FLParameter view. If creation throws,
			// asParameter stays null while type is still set to TYPE_SELECTION_NODE.
			RelationLink sourceRelationLink 
				= ((GNLLinkObjectImpl)selectionNode).getXWandRelationLink();

			XWDLinkObject work = new XWDLinkObject(sourceRelationLink);
			FLParameterFactory factory = new FLParameterFactory();
			try {
				this.asParameter = (FLParameter)factory.create(work, 
						     (GNLGenericLinkImpl)tableLink);
			} catch (GNLDataModelException e) {

			}
			this.type = TYPE_SELECTION_NODE;

		}

	}


	public TLTable getTable() {

		return this.table;

	}


	public GNLResource getSource() {

		return this.source;

	}


	public QNameValue getParamName() {
		return this.paramName;
	}


	public QNameValue getLinkName() {
		return this.linkName;
	}

	public String getSelect() {
		return this.select;
	}

	/*
	 * どのタイプに一致する場合に true を返す
	 */
	public boolean equalsType(int type) {


		if ( this.type == type ){
			return true;
		}

		return false;
	}


	public boolean equalsLinkbase(GNLResource parameter) {

		// Compares the two owner linkbases by reference, not by content.
		if ( this.source.getOwnerLinkbase()
                 == parameter.getOwnerLinkbase() ){
			return true;
		}

		return false;

	}


	public FLParameter getAsParameter() {

		return this.asParameter;

	}


	public boolean equalsAsParameter(FLParameter param) {

		// Reference identity, not equals; XPathParameterInfoList.findInfo relies on this to map an
		// evaluated parameter back to its entry.
		if ( this.asParameter == param ){
			return true;
		}

		return false;

	}


	/**
	 * Null until a result has been supplied, and also for parameters whose select was empty during
	 * analysis.
	 */
	public XPathResultInfo getResult() {

		if ( this.result != null ){
			return this.result;
		}

		return null;

	}

	public void setResult(XPathResultInfo result) {

		this.result = result;

	}

	public int getType() {

		return this.type;

	}

	public int getUsedParameterResultIndex() {
		return usedParameterResultIndex;
	}

	public void setUsedParameterResultIndex(int usedParameterResultIndex) {
		this.usedParameterResultIndex = usedParameterResultIndex;
	}

}
