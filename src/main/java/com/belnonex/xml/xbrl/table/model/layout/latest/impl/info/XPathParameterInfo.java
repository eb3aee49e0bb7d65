/*
 * Holds one parameter or selection-node entry for XPath evaluation: the resource it came from, an
 * FLParameter view of it, its name, select expression, kind code and evaluation result. Three
 * constructors fill it: one from a table link resource (global parameter or selection node), one
 * from a table-to-parameter relationship, and one that copies another entry with a new result.
 * XPathParameterInfoList gathers entries and, after ordering them, stores each evaluated result
 * through setResult.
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
	 * Kind codes kept in type and tested by equalsType and the list's table filters; each
	 * constructor picks one, and the copy constructor carries it over.
	 */
	public static final int TYPE_GLOBAL_PARAMETER = 1;
	public static final int TYPE_TABLE_PARAMETER = 2;
	public static final int TYPE_SELECTION_NODE = 3;

	private GNLResource source;

	private QNameValue paramName;
	private QNameValue linkName;
	private TLTable table;
	private String select;
	private int type;
	private XPathResultInfo result;
	private FLParameter param;

	/**
	 * Starts at zero, and the copy constructor leaves it at zero; it is only read and written
	 * through its accessors here.
	 */
	private int usedParameterResultIndex = 0;

	/**
	 * Copies the fields by reference, not deep copies, and replaces the result with pathResult;
	 * usedParameterResultIndex is not copied.
	 */
	public XPathParameterInfo(XPathParameterInfo paramStructInfo, XPathResultInfo pathResult) {
		source = paramStructInfo.getSource();
		param = paramStructInfo.getAsParameter();
		paramName = paramStructInfo.getParamName();
		linkName = paramStructInfo.getLinkName();
		table = paramStructInfo.getTable();
		select = paramStructInfo.getSelect();
		type = paramStructInfo.getType();
		result = pathResult;
	}

	public XPathParameterInfo(TLTableLink tableLink, GNLResource source, XPathResultInfo pathResult) {
		this(tableLink, source);
		result = pathResult;
	}

	/**
	 * A table parameter: the relationship's destination must be an FLParameter and its source a
	 * TLTable, or the casts throw ClassCastException; linkName and table are set only by this path
	 * and the copy constructor.
	 */
	public XPathParameterInfo(TLTableParameterLinkModel tableParamLM) {
		source = (FLParameter) tableParamLM.getDestinationLinkObject();
		param = (FLParameter) source;
		paramName = param.getNameQNameValue();
		linkName = tableParamLM.getName();
		table = (TLTable) tableParamLM.getSourceLinkObject();
		select = param.getSelect();
		type = TYPE_TABLE_PARAMETER;
	}

	/**
	 * If source is neither an FLParameter nor a TLSelectionNode, only source is set: type stays 0
	 * and param, paramName and select stay null.
	 */
	public XPathParameterInfo(TLTableLink tableLink, GNLResource source) {
		this.source = source;
		if (source instanceof FLParameter) {
			FLParameter param = (FLParameter) source;
			paramName = param.getNameQNameValue();
			select = param.getSelect();
			this.param = (FLParameter) source;
			type = TYPE_GLOBAL_PARAMETER;
		} else
			if (source instanceof TLSelectionNode) {
				TLSelectionNode param = (TLSelectionNode) source;
				paramName = param.getName();
				select = param.getSelect();
				// A selection node is not an FLParameter, so an FLParameter is built from its
				// underlying relation link through FLParameterFactory, in the context of
				// tableLink.
				RelationLink link = ((GNLLinkObjectImpl)param).getXWandRelationLink();
				XWDLinkObject xwdParam = new XWDLinkObject(link);
				FLParameterFactory paramFactory = new FLParameterFactory();
				try {
					// On GNLDataModelException, param stays null while type is still set to
					// TYPE_SELECTION_NODE below.
					this.param = (FLParameter) paramFactory.create(xwdParam,
							(GNLGenericLinkImpl)tableLink);
				} catch (GNLDataModelException e) {
				}
				type = TYPE_SELECTION_NODE;
			}
	}

	public TLTable getTable() {
		return table;
	}

	public GNLResource getSource() {
		return source;
	}

	public QNameValue getParamName() {
		return paramName;
	}

	public QNameValue getLinkName() {
		return linkName;
	}

	public String getSelect() {
		return select;
	}

	public boolean equalsType(int compareType) {
		if (type == compareType) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares owner linkbases by reference; both source and linkbase must be non-null.
	 */
	public boolean equalsLinkbase(GNLResource linkbase) {
		if (source.getOwnerLinkbase() == linkbase.getOwnerLinkbase()) {
			return true;
		}
		return false;
	}

	public FLParameter getAsParameter() {
		return param;
	}

	/**
	 * Reference comparison, not equals, so only the same FLParameter object matches.
	 */
	public boolean equalsAsParameter(FLParameter param) {
		if (this.param == param) {
			return true;
		} else {
			return false;
		}
	}

	public XPathResultInfo getResult() {
		if (result != null) {
			return result;
		}
		return null;
	}

	public void setResult(XPathResultInfo param) {
		result = param;
	}

	public int getType() {
		return type;
	}

	public int getUsedParameterResultIndex() {
		return usedParameterResultIndex;
	}

	public void setUsedParameterResultIndex(int usedParameterResultIndex) {
		this.usedParameterResultIndex = usedParameterResultIndex;
	}
}
