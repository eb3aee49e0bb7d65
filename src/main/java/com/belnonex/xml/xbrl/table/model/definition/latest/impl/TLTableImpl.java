/*
 * Keeps a table resource together with the breakdowns, filters and parameters linked to it,
 * storing each child in a per-kind list alongside the link model of its arc, with breakdowns split
 * into x, y and z lists. The add methods that take a linkbase and link declaration register the
 * child with the generic link, build a relation arc with its attributes through
 * Utility.createRelationLinkModel, and turn it into a link model. They then record the child
 * through the two-argument overload, which addChild also uses for children that arrive with a
 * ready link model. Remove methods detach the arc through the generic link and drop the matching
 * entries, while getters build fresh lists on every call. On load, aspectModel, parentChildOrder
 * and id are read from the element's attributes, and on output aspectModel and parentChildOrder
 * are written back onto a newly created table element.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.BreakdownInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.BreakdownInfoComparator;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.ParameterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Child entries live only in the five lists below, so every add, remove, move and lookup goes
 * through them, and the serialized arcs are created or detached through gnlGenericLink.
 */
public class TLTableImpl extends TLResourceImpl implements TLTable {

	/**
	 * Breakdowns whose link model axis is X, or whose axis is anything other than Y or Z, in
	 * insertion order; getBreakdownList sorts a copy before handing it out.
	 */
	private List<BreakdownInfo>	xBreakdownList;
	private List<BreakdownInfo>	yBreakdownList;
	/**
	 * Breakdowns on the Z axis, which is also the fallback list for several axis arguments that
	 * are neither X nor Y.
	 */
	private List<BreakdownInfo>	zBreakdownList;
	/**
	 * Filters and their arc link models in insertion order; the same filter may appear more than
	 * once if it is added twice.
	 */
	private List<FilterInfo>	filterList;
	private List<ParameterInfo>	parameterList;
	/**
	 * Stays null until set or loaded; a loaded value other than "dimensional" or "non-dimensional"
	 * is stored as an empty string.
	 */
	private String aspectModel;
	/**
	 * Stays null when the attribute is missing or holds an unrecognized value, and then no
	 * parentChildOrder attribute is written out.
	 */
	private TLParentChildOrder parentChildOrder;
	/**
	 * Filled from the element's id attribute on load; DOM getAttribute gives an empty string when
	 * the attribute is absent.
	 */
	private String id = ""; //$NON-NLS-1$

	/////////////////////////////////////////////////////////////////////////
	// Constructor
	public TLTableImpl(XWDLinkObject xWandObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
		super(xWandObject, gnlGenericLink);

		// All five lists are created empty here, so the add, get and remove methods never meet a
		// null list.
		xBreakdownList = new ArrayList<BreakdownInfo>();
		yBreakdownList = new ArrayList<BreakdownInfo>();
		zBreakdownList = new ArrayList<BreakdownInfo>();

		parameterList = new ArrayList<ParameterInfo>();
		filterList = new ArrayList<FilterInfo>();
	}

	/////////////////////////////////////////////////////////////////////////
	// Interface implementated
	/////////////////////////////////////////////////////////////////////////
	// Filterの管理

	public TLTableFilterLinkModel addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter, boolean complement)
			throws GNLDataModelException {
		// まずSourceとTargetを登録
		((CommonResourceGeneratorImpl)gnlGenericLink).addChild(this, filter);

		// The child was registered with the generic link before this try, so failures of that call
		// propagate unchanged; failures from here on are rewrapped below.
		try {
			// Unwraps the implementation objects behind the interfaces; a failed cast ends up in
			// the generic catch and is rethrown with code 16389.
			Linkbase xWandLinkbase = ((TLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xWandXLinkDecl = ((TLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

			// 関係のSourceとTargetのArcを設定する
			ResourceAnchor resourceAnchor = (ResourceAnchor)this.getXWandAnchor();
			// The table is the arc source and the filter is the arc target; each anchor is mapped
			// to its user relation link within the given link declaration.
			ResourceAnchor filterAnchor = (ResourceAnchor)((GNLResourceImpl)filter).getXWandAnchor();
			UserRelationLink xWandSourceUserRelationLink = ((CommonResourceGeneratorImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, resourceAnchor);
			UserRelationLink xWandTargetUserRelationLink = ((CommonResourceGeneratorImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, filterAnchor);

			// 関係自体の設定を行う
			String linkURI = "http://xbrl.org/2014/table"; //$NON-NLS-1$
			String arcLocalName = "tableFilterArc"; //$NON-NLS-1$


			// The namespace of this table's own element decides which table vocabulary the new arc
			// uses, so the arc matches the document it is written into.
			String resourceNamespaceURI = resourceAnchor.getResourceAsElement().getNamespaceURI();
			// 旧バージョンの名前空間との互換性を持たせる
			String arcRole = "http://xbrl.org/arcrole/2014/table-filter"; //$NON-NLS-1$
			// Compatibility with the older table namespace: a table in that namespace gets a link
			// URI and arcrole from the same version.
			if(resourceNamespaceURI.equals("http://xbrl.org/PWD/2013-05-17/table")) { //$NON-NLS-1$
				linkURI = "http://xbrl.org/PWD/2013-05-17/table"; //$NON-NLS-1$
				arcRole = "http://xbrl.org/arcrole/PWD/2013-05-17/table-filter"; //$NON-NLS-1$
			}

			// Hashtable rejects null keys and values, so only non-null attribute values may be put
			// here.
			Map<QNameValue, String> xWandAttributeMap = new Hashtable<QNameValue, String>();

			QNameValue complementAttribute = new QNameValue(null, "complement"); //$NON-NLS-1$
			// The complement flag is always written as "true" or "false", for example
			// complement=false gives complement="false".
			String strComplement = String.valueOf(complement);
			xWandAttributeMap.put(complementAttribute, strComplement);

			// Builds the actual arc between the two user relation links in the linkbase, carrying
			// the chosen link namespace, arc name, arcrole and attributes.
			RelationLinkModel xWandRelationLink =
					Utility.createRelationLinkModel(
							xWandLinkbase.getOwnerTaxonomySet(),	// TaxonomySetSource
							xWandLinkbase,							// Linkbase
							xWandXLinkDecl,							// linkDecl
							xWandSourceUserRelationLink,			// UserRelationLink - sourceAnchor
							xWandTargetUserRelationLink,			// UserRelationLink - targetAnchor
							linkURI,								// Namespace URI of Link.
							arcLocalName,							// Admit to Link's LocalName.
							arcRole,								// ArcRole
							xWandAttributeMap);						// Attribute Map.

			// The link model is cast to the filter type because this arc was built as a
			// table-filter arc; the same object is stored and returned.
			GNLLinkModel linkModel = ((TLTableLinkImpl)this.gnlGenericLink).createGNLLinkModel(xWandRelationLink);
			// Records the filter locally so that getFilters and getFilterLinkModels see it without
			// rereading the linkbase.
			this.addFilter(filter, (TLTableFilterLinkModel)linkModel);
			return (TLTableFilterLinkModel)linkModel;
		}
		catch (GNLDataModelException gnlException) {
			// Keeps the original code and arguments, adds the formatted message, and chains the
			// cause.
			throw new GNLDataModelException(
					gnlException.code, gnlException.arguments,
					FLErrorMessageFormat.format(gnlException.code, gnlException.arguments),
					gnlException);
		}
		catch (Exception e) {
			// Any other failure, such as a failed cast or a missing resource element, is reported
			// with the fixed code 16389 and no arguments.
			throw new GNLDataModelException(
					16389, new Object[]{},
					FLErrorMessageFormat.format(16389, new Object[]{}),
					e);
		}
	}

	/**
	 * Appends without checking for duplicates; addChild routes loaded parameter-free filter arcs
	 * here as well.
	 */
	public void addFilter(FLFilter filter, TLTableFilterLinkModel linkModel) {
		FilterInfo filterInfo = new FilterInfo(filter, linkModel);
		filterList.add(filterInfo);
	}

	/////////////////////////////////////////////////////////////////////////
	// Parameterの管理

	public TLTableParameterLinkModel addParameter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLParameter parameter, QNameValue name)
			throws GNLDataModelException {
		((CommonResourceGeneratorImpl)gnlGenericLink).addChild(this, parameter);

		// Same flow as addFilter: resolve implementation objects, build the arc from table to
		// parameter, wrap it in a link model, then record it locally.
		try {
			Linkbase xWandLinkbase = ((TLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xWandXLinkDecl = ((TLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

			ResourceAnchor resourceAnchor = (ResourceAnchor)this.getXWandAnchor();
			ResourceAnchor parameterAnchor = (ResourceAnchor)((GNLResourceImpl)parameter).getXWandAnchor();
			UserRelationLink xWandSourceUserRelationLink = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, resourceAnchor);
			UserRelationLink xWandTargetUserRelationLink = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, parameterAnchor);

			// The table element's namespace picks the arc vocabulary; an unknown namespace falls
			// through to the current one.
			String resourceNamespaceURI = resourceAnchor.getResourceAsElement().getNamespaceURI();

			String linkURI = "http://xbrl.org/2014/table"; //$NON-NLS-1$
			String arcLocalName = "tableParameterArc"; //$NON-NLS-1$
			String arcRole = "http://xbrl.org/arcrole/2014/table-parameter"; //$NON-NLS-1$

			// 旧バージョンの名前空間との互換性を持たせる
			if(resourceNamespaceURI.equals("http://xbrl.org/CR/2013-11-13/table")) { //$NON-NLS-1$
				linkURI = "http://xbrl.org/CR/2013-11-13/table"; //$NON-NLS-1$
				arcRole = "http://xbrl.org/arcrole/CR/2013-11-13/table-parameter"; //$NON-NLS-1$
			}
			else if(resourceNamespaceURI.equals("http://xbrl.org/PR/2013-12-18/table")) { //$NON-NLS-1$
				linkURI = "http://xbrl.org/PR/2013-12-18/table"; //$NON-NLS-1$
				arcRole = "http://xbrl.org/arcrole/PR/2013-12-18/table-parameter"; //$NON-NLS-1$
			}
			else if(resourceNamespaceURI.equals("http://xbrl.org/PWD/2013-08-28/table")) { //$NON-NLS-1$
				linkURI = "http://xbrl.org/PWD/2013-08-28/table"; //$NON-NLS-1$
				arcRole = "http://xbrl.org/arcrole/PWD/2013-08-28/table-parameter"; //$NON-NLS-1$
			}

			Map<QNameValue, String> xWandAttributeMap = new Hashtable<QNameValue, String>();

			// The name attribute is written only when a name is given; a null name leaves the
			// attribute map empty.
			if (name != null) {
				// Turns the namespace and local name into a QName string using prefixes resolved
				// through the target linkbase, so the written name fits that document.
				String strQName = Utility.getQNameString(xWandLinkbase, name.getNamespaceURI(), name.getLocalName());
				QNameValue nameAttribute = new QNameValue(null, "name"); //$NON-NLS-1$
				xWandAttributeMap.put(nameAttribute, strQName);
			}

			RelationLinkModel xWandRelationLink = Utility.createRelationLinkModel(
							xWandLinkbase.getOwnerTaxonomySet(),	// TaxonomySetSource
							xWandLinkbase,							// Linkbase
							xWandXLinkDecl,							// linkDecl
							xWandSourceUserRelationLink,			// UserRelationLink - sourceAnchor
							xWandTargetUserRelationLink,			// UserRelationLink - targetAnchor
							linkURI,								// Namespace URI of Link.
							arcLocalName,							// Admit to Link's LocalName.
							arcRole,								// ArcRole
							xWandAttributeMap);						// Attribute Map.

			GNLLinkModel linkModel = ((TLTableLinkImpl)this.gnlGenericLink).createGNLLinkModel(xWandRelationLink);
			// Records the parameter so getParameters, getTableParameterLinkModels and
			// hasLocalVariableNameScope can find it.
			this.addParameter(parameter, (TLTableParameterLinkModel)linkModel);
			return (TLTableParameterLinkModel)linkModel;
		}
		catch (GNLDataModelException gnlException) {
			throw new GNLDataModelException(
					gnlException.code, gnlException.arguments,
					FLErrorMessageFormat.format(gnlException.code, gnlException.arguments),
					gnlException);
		}
		catch (Exception e) {
			throw new GNLDataModelException(
					16389, new Object[]{},
					FLErrorMessageFormat.format(16389, new Object[]{}),
					e);
		}
	}

	public void addParameter(FLParameter parameter, TLTableParameterLinkModel linkModel) {
		ParameterInfo parameterInfo = new ParameterInfo(parameter, linkModel);
		parameterList.add(parameterInfo);
	}

	/////////////////////////////////////////////////////////////////////////
	// Breakdownの管理

	public TLTableBreakdownLinkModel addBreakdown(TLLinkbase linkbase, TLLinkDecl linkDecl, TLBreakdown breakdown, TLAxisType axis)
			throws GNLDataModelException {
		((CommonResourceGeneratorImpl)gnlGenericLink).addChild(this, breakdown);

		// Same flow as addFilter and addParameter, with the arc running from this table to the
		// breakdown.
		try {
			Linkbase xWandLinkbase = ((TLLinkbaseImpl)linkbase).getXWandLinkbase();
			XLinkDecl xWandXLinkDecl = ((TLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

			ResourceAnchor resourceAnchor = (ResourceAnchor)this.getXWandAnchor();
			ResourceAnchor breakdownAnchor = (ResourceAnchor)((TLBreakdownImpl)breakdown).getXWandAnchor();
			UserRelationLink xWandSourceUserRelationLink = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, resourceAnchor);
			UserRelationLink xWandTargetUserRelationLink = ((TLTableLinkImpl)gnlGenericLink).getUserRelationLink(xWandXLinkDecl, breakdownAnchor);

			// Decides both the arc vocabulary and whether an axis attribute is written further
			// down.
			String resourceNamespaceURI = resourceAnchor.getResourceAsElement().getNamespaceURI();

			String linkURI = "http://xbrl.org/2014/table"; //$NON-NLS-1$
			String arcLocalName = "tableBreakdownArc"; //$NON-NLS-1$
			String arcRole = "http://xbrl.org/arcrole/2014/table-breakdown"; //$NON-NLS-1$
			// 旧バージョンの名前空間との互換性を持たせる
			if(resourceNamespaceURI.equals("http://xbrl.org/PWD/2013-05-17/table")) { //$NON-NLS-1$
				linkURI = "http://xbrl.org/PWD/2013-05-17/table"; //$NON-NLS-1$
				arcLocalName = "tableBreakdownArc"; //$NON-NLS-1$
				arcRole = "http://xbrl.org/arcrole/PWD/2013-05-17/table-breakdown"; //$NON-NLS-1$
			}

			Map<QNameValue, String> xWandAttributeMap = new Hashtable<QNameValue, String>();

			// Stays empty when axis is none of X, Y or Z, for example null, and an empty string
			// would then be put as the axis value.
			String strAxis = ""; //$NON-NLS-1$
			if (axis == TLAxisType.X) {
				strAxis = "x"; //$NON-NLS-1$
			}
			else if (axis == TLAxisType.Y) {
				strAxis = "y"; //$NON-NLS-1$
			}
			else if (axis == TLAxisType.Z) {
				strAxis = "z"; //$NON-NLS-1$
			}

			// The axis attribute is written only for the current namespace and the one older
			// namespace; for any other namespace the map stays empty. For example, axis Y on the
			// current namespace gives axis="y" in the local-attribute namespace.
			if (resourceNamespaceURI.equals("http://xbrl.org/2014/table")) { //$NON-NLS-1$
				QNameValue axisAttribute = new QNameValue(FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "axis"); //$NON-NLS-1$
				xWandAttributeMap.put(axisAttribute, strAxis);
			}
			else if (resourceNamespaceURI.equals("http://xbrl.org/PWD/2013-05-17/table")) { //$NON-NLS-1$
				QNameValue axisAttribute =
					new QNameValue(FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "axis"); //$NON-NLS-1$
				xWandAttributeMap.put(axisAttribute, strAxis);
			}

			RelationLinkModel xWandRelationLink = Utility.createRelationLinkModel(
							xWandLinkbase.getOwnerTaxonomySet(),	// TaxonomySetSource
							xWandLinkbase,							// Linkbase
							xWandXLinkDecl,							// linkDecl
							xWandSourceUserRelationLink,			// UserRelationLink - sourceAnchor
							xWandTargetUserRelationLink,			// UserRelationLink - targetAnchor
							linkURI,								// Namespace URI of Link.
							arcLocalName,							// Admit to Link's LocalName.
							arcRole,								// ArcRole
							xWandAttributeMap);						// Attribute Map.

			GNLLinkModel linkModel = ((TLTableLinkImpl)this.gnlGenericLink).createGNLLinkModel(xWandRelationLink);
			// The two-argument addBreakdown reads the axis back from the new link model, not from
			// the axis argument, to choose the list.
			this.addBreakdown(breakdown, (TLTableBreakdownLinkModel)linkModel);
			return (TLTableBreakdownLinkModel)linkModel;
		}
		catch (GNLDataModelException gnlException) {
			throw new GNLDataModelException(
					gnlException.code, gnlException.arguments,
					TLErrorMessageFormat.format(gnlException.code, gnlException.arguments),
					gnlException);
		}
		catch (Exception e) {
			throw new GNLDataModelException(
					16389, new Object[]{},
					TLErrorMessageFormat.format(16389, new Object[]{}),
					e);
		}
	}

	/**
	 * The axis comes from the link model; Y and Z go to their lists and every other value,
	 * including null, goes to the x list.
	 */
	public void addBreakdown(TLBreakdown breakdown, TLTableBreakdownLinkModel linkModel) {
		TLAxisType axis = linkModel.getAxis();
		BreakdownInfo linkInfo = new BreakdownInfo(breakdown, linkModel, axis);
		if (axis == TLAxisType.Y) {
			yBreakdownList.add(linkInfo);
		}
		else if (axis == TLAxisType.Z) {
			zBreakdownList.add(linkInfo);
		}
		else {
			xBreakdownList.add(linkInfo);
		}
	}

	public String getAspectModel() {
		return aspectModel;
	}

	public TLParentChildOrder getParentChildOrder() {
		return parentChildOrder;
	}

	/**
	 * Delegates to RNTableUtils with this table as the parent and the filter entries as the
	 * children to match.
	 */
	public GNLLinkModelList getFilterLinkModels(GNLLinkFilter filter) {
		return getFilterLinkModelList(filterList, filter);
	}

	/**
	 * Returns filters in insertion order, not sorted.
	 */
	public GNLLinkObjectList getFilters() {
		return getFilterList(filterList);
	}

	/**
	 * FilterInfoのリストを直接返す。
	 *
	 * @return FilterInfoのリスト
	 */
	public List<FilterInfo> getFilterInfos() {
		// Returns the internal list itself, so changes made by the caller change this table's
		// filters directly.
		return this.filterList;
	}

	/**
	 * Delegates like getFilterLinkModels, but over the parameter entries.
	 */
	public GNLLinkModelList getTableParameterLinkModels(GNLLinkFilter filter) {
		return getTableParameterLinkModelList(parameterList, filter);
	}

	public GNLLinkObjectList getParameters() {
		return getParameterList(parameterList);
	}

	/**
	 * ParameterLinkModelのリストの中から対象のFLParameterを探して削除する.<br>
	 * FLParameterが見つからない場合は何もせずに終了する.
	 *
	 * @param parameter 削除対象のFLParameter
	 */
	public void removeParameter(FLParameter parameter) {
		((CommonResourceGeneratorImpl) this.gnlGenericLink).removeArcAndChildWhenIsolated(this, parameter);
		// Scans from the end and stops at the first identity match, so at most one entry is
		// dropped even if the parameter was added more than once.
		for (int i = parameterList.size() - 1; i >= 0; i--) {
			ParameterInfo parameterInfo = parameterList.get(i);
			if (parameter == parameterInfo.getParameter()) {
				parameterList.remove(parameterInfo);
				break;
			}
		}
	}

	/**
	 * Returns a sorted list for X, Y or Z and null for any other value; getBreakdowns is the
	 * variant that throws on null and never returns null.
	 */
	public GNLLinkObjectList getBreakdown(TLAxisType axis) {
		GNLLinkObjectList breakdown = null;
		if (axis == TLAxisType.X) {
			breakdown = getBreakdownList(xBreakdownList);
		}
		else if (axis == TLAxisType.Y) {
			breakdown = getBreakdownList(yBreakdownList);
		}
		else if (axis == TLAxisType.Z) {
			breakdown = getBreakdownList(zBreakdownList);
		}
		return breakdown;
	}

	/**
	 * Returns null for an axis other than X, Y or Z, otherwise the link models chosen by
	 * RNTableUtils for that axis list.
	 */
	public GNLLinkModelList getBreakdownLinkModels(GNLLinkFilter filter, TLAxisType axis) {
		GNLLinkModelList breakdownLinkModels = null;
		if (axis == TLAxisType.X) {
			breakdownLinkModels = getBreakdownLinkModelList(xBreakdownList, filter);
		}
		else if (axis == TLAxisType.Y) {
			breakdownLinkModels = getBreakdownLinkModelList(yBreakdownList, filter);
		}
		else if (axis == TLAxisType.Z) {
			breakdownLinkModels = getBreakdownLinkModelList(zBreakdownList, filter);
		}
		return breakdownLinkModels;
	}

	/**
	 * Moves an existing breakdown between axes and does nothing if it is not found in the fromAxis
	 * list. For example, moving from X to Y sets the link model axis to Y and appends the entry
	 * after the current Y entries, whose returned order still comes from the comparator.
	 */
	public void changeAxisOfBreakdown(TLBreakdown breakdown, TLAxisType fromAxis, TLAxisType toAxis) {
		BreakdownInfo info = getBreakdownInfo(breakdown, fromAxis);
		if (info != null) {
			TLTableBreakdownLinkModel linkModel = info.getLinkModel();
			// The axis is changed on the shared link model first, so the arc's axis and the list
			// the entry lives in stay consistent.
			linkModel.setAxis(toAxis);

			if (TLAxisType.X.equals(fromAxis)) {
				// Removes by the exact BreakdownInfo instance found above; a fromAxis other than X
				// or Y is treated as Z, matching getBreakdownInfo.
				removeBreakdown(xBreakdownList, info);
			}
			else if (TLAxisType.Y.equals(fromAxis)) {
				removeBreakdown(yBreakdownList, info);
			}
			else {
				removeBreakdown(zBreakdownList, info);
			}

			// A toAxis other than X or Y, including null, puts the entry in the z list even though
			// the link model was given that other value.
			if (TLAxisType.X.equals(toAxis)) {
				xBreakdownList.add(info);
			}
			else if (TLAxisType.Y.equals(toAxis)) {
				yBreakdownList.add(info);
			}
			else {
				zBreakdownList.add(info);
			}
		}
	}

	/**
	 * Identity lookup in one axis list; any fromAxis other than X or Y, including null, searches
	 * the z list, and null is returned when nothing matches.
	 */
	public BreakdownInfo getBreakdownInfo(TLBreakdown breakdown, TLAxisType fromAxis) {
		BreakdownInfo info = null;
		if (TLAxisType.X.equals(fromAxis)) {
			info = getBreakdownInfo(xBreakdownList, breakdown);
		}
		else if (TLAxisType.Y.equals(fromAxis)) {
			info = getBreakdownInfo(yBreakdownList, breakdown);
		}
		else {
			info = getBreakdownInfo(zBreakdownList, breakdown);
		}
		return info;
	}

	/**
	 * Finds the list holding the moved breakdown, checking x, then y, then z. The target must sit
	 * in that same list, otherwise nothing moves and null is returned, as it is when the breakdown
	 * is in no list.
	 */
	public TLTableBreakdownLinkModel insertBreakdown(TLBreakdown breakdown, TLBreakdown targetBreakdown) throws TableLinkbaseProcessException {
		TLTableBreakdownLinkModel linkModel = null;
		if (containsBreakdown(xBreakdownList, breakdown)) {
			linkModel = insertBreakdown(xBreakdownList, breakdown, targetBreakdown);
		} else if (containsBreakdown(yBreakdownList, breakdown)) {
			linkModel = insertBreakdown(yBreakdownList, breakdown, targetBreakdown);
		} else if (containsBreakdown(zBreakdownList, breakdown)) {
			linkModel = insertBreakdown(zBreakdownList, breakdown, targetBreakdown);
		}
		return linkModel;
	}

	/**
	 * このtableに設定された全てのブレークダウンを削除する。
	 *
	 */
	public void removeAllBreakdowns() {
		// Clears only the local lists; unlike removeBreakdown, the generic link is not asked to
		// drop any arcs.
		xBreakdownList.clear();
		yBreakdownList.clear();
		zBreakdownList.clear();
	}

	/**
	 * このtableに設定された、指定のAxisのブレークダウンを削除する。
	 *
	 * @param 	axis		ブレークダウンのAxis
	 */
	public void removeAllBreakdowns(final TLAxisType axis) {
		// Any axis other than X or Y, including null, clears the z list.
		if (axis == TLAxisType.X) {
			xBreakdownList.clear();
		} else if (axis == TLAxisType.Y) {
			yBreakdownList.clear();
		} else {
			zBreakdownList.clear();
		}
	}

	/**
	 * Clears only the local list, leaving arcs in the generic link as they are.
	 */
	public void removeAllFilter() {
		filterList.clear();
	}

	/**
	 * ブレークダウンリストの中から対象のTLBreakdownを探して削除する.<br>
	 * TLBreakdownが見つからない場合は何もせずに終了する.
	 *
	 * @param breakdown 削除対象のTLBreakdown
	 */
	public void removeBreakdown(TLBreakdown breakdown) {
		((CommonResourceGeneratorImpl) this.gnlGenericLink).removeArcAndChildWhenIsolated(this, breakdown);
		// 一つのブレークダウンが、一つの軸にのみ登録されている前提なので
		// 最初にmatchした時点で戻す。もし、複数の軸にまたがって登録されていた場合、
		// 最初に見つかった軸に対してのみ処理をする.
		if (removeBreakdown(xBreakdownList, breakdown)) {
			// Within the first list that has a match, the helper removes every entry holding this
			// breakdown, so duplicates on that axis all go.
			return;
		}
		if (removeBreakdown(yBreakdownList, breakdown)) {
			return;
		}
		if (removeBreakdown(zBreakdownList, breakdown)) {
			return;
		}

	}

	/**
	 * Detaches the arc through the generic link first, then drops the local entries.
	 */
	public void removeFilter(FLFilter filter) {
		((CommonResourceGeneratorImpl) this.gnlGenericLink).removeArcAndChildWhenIsolated(this, filter);
		
		// Iterates backwards so that removing by index does not skip the element that shifts into
		// the freed slot; every entry with this exact filter object is removed.
		for (int i = filterList.size() - 1; i >= 0; i--) {
			FilterInfo fliterInfo = filterList.get(i);
			if (filter == fliterInfo.getFilter()) {
				filterList.remove(i);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// 内部処理
	/////////////////////////////////////////////////////////////////////////

	public void setAspectModel(String aspectModel) {
		// Values set here are written out by setResourceElementAttribute when the element is
		// regenerated.
		this.aspectModel = aspectModel;
	}

	public void setParentChildOrder(TLParentChildOrder parentChildOrder) {
		this.parentChildOrder = parentChildOrder;
	}

	/**
	 * Removes by equals on BreakdownInfo; changeAxisOfBreakdown passes the exact instance it
	 * found, so that instance is removed.
	 */
	private boolean removeBreakdown(List<BreakdownInfo> breakdownList, BreakdownInfo breakdownInfo) {
		return breakdownList.remove(breakdownInfo);
	}

	/**
	 * ブレークダウンリストの中から対象のTLBreakdownを探して削除する.<br>
	 * TLBreakdownが見つからない場合は何もせずに終了する.
	 *
	 * @param breakdownList 削除対象を含むブレークダウンリスト.
	 * @param breakdown 削除対象のTLBreakdown
	 * @return 削除が正常に行われた場合、true
	 */
	private boolean removeBreakdown(List<BreakdownInfo> breakdownList, TLBreakdown breakdown) {
		boolean result = false;
		// Backward scan removes every identity match and reports true if at least one was removed.
		for (int i = breakdownList.size() - 1; i >= 0; i--) {
			BreakdownInfo breakdownInfo = breakdownList.get(i);
			if (breakdown == breakdownInfo.getBreakdown()) {
				breakdownList.remove(i);
				result = true;
			}
		}
		return result;
	}

	/**
	 * List中にbreakdownが含まれているか否かを判定する.<br>
	 * 同じ対象であるか否かは"=="による比較により行われる<br>
	 * 対象がListに含まれていればtrueを戻す. 含まれていなければfalseを戻す。
	 *
	 * @param breakdownList 対象リスト
	 * @param breakdown 含まれているかを判定する対象.
	 * @return 含まれていればtrue
	 */
	private boolean containsBreakdown(List<BreakdownInfo> breakdownList, TLBreakdown breakdown) {
		// Compares with == rather than equals, so only the same breakdown object counts as
		// contained.
		for (int i = 0, size = breakdownList.size(); i < size; i++) {
			BreakdownInfo info = breakdownList.get(i);
			if (info.getBreakdown() == breakdown) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定されたListの中から、指定されたbreakdownのIndexを取得する.
	 *
	 * @param breakdownList 対象リスト
	 * @param breakdown 含まれているかを判定する対象.
	 * @return 取得されたIndex
	 */
	private int indexBreakdown(List<BreakdownInfo> breakdownList, TLBreakdown breakdown) {
		// Returns the first identity match, or -1 when the breakdown is absent.
		for (int i = 0, size = breakdownList.size(); i < size; i++) {
			BreakdownInfo info = breakdownList.get(i);
			if (info.getBreakdown() == breakdown) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 指定されたListの中から、指定されたbreakdownに対応するBreakdownInfoを取得する.
	 *
	 * @param breakdownList 対象リスト
	 * @param breakdown 含まれているかを判定する対象.
	 * @return 取得されたBreakdownInfo
	 */
	private BreakdownInfo getBreakdownInfo(List<BreakdownInfo> breakdownList, TLBreakdown breakdown) {
		// Returns the first identity match, or null when none is found.
		for (int i = 0, size = breakdownList.size(); i < size; i++) {
			BreakdownInfo info = breakdownList.get(i);
			if (info.getBreakdown() == breakdown) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 指定のListの中のBreakdownを、あらたに指定した位置に挿入する.
	 *
	 * @param breakdownList 対象リスト
	 * @param insertMovedBreakdown 移動するBreakdown
	 * @param targetBreakdown 挿入位置のBreakdown
	 * @return 挿入されたBreakdownのLinkModel
	 */
	private TLTableBreakdownLinkModel insertBreakdown(List<BreakdownInfo> breakdownList, TLBreakdown insertMovedBreakdown, TLBreakdown targetBreakdown) {
		TLTableBreakdownLinkModel newLinkModel = null;
		// Called only after the public insertBreakdown found the moved breakdown in this list, so
		// bindex is a valid position here.
		int bindex = indexBreakdown(breakdownList, insertMovedBreakdown);
		// The move happens only when the target is in the same list; otherwise the list is left
		// unchanged and null is returned.
		if (containsBreakdown(breakdownList, targetBreakdown)) {
			newLinkModel = insertBreakdown(breakdownList, bindex, insertMovedBreakdown, targetBreakdown);
		} else if (containsBreakdown(breakdownList, targetBreakdown)) {
			newLinkModel = insertBreakdown(breakdownList, bindex, insertMovedBreakdown, targetBreakdown);
		} else if (containsBreakdown(breakdownList, targetBreakdown)) {
			newLinkModel = insertBreakdown(breakdownList, bindex, insertMovedBreakdown, targetBreakdown);
		}
		return newLinkModel;
	}

	private TLTableBreakdownLinkModel insertBreakdown(List<BreakdownInfo> breakdownList, int index, TLBreakdown breakdown, TLBreakdown targetBreakdown) {
		// The moved entry is removed before the target is looked up, so the target index is
		// measured in the shortened list and the entry always lands just before the target. For
		// example, in [A,B,C,D] moving D before B gives [A,D,B,C], and moving A before C gives
		// [B,A,C,D].
		BreakdownInfo movedBreakdownInfo = breakdownList.remove(index);
		// Moved and target must be different breakdowns; with the same one, this lookup returns -1
		// and the add below throws IndexOutOfBoundsException.
		int destinationIndex = indexBreakdown(breakdownList, targetBreakdown);

		// The new entry keeps the old link model and axis, so the returned link model is the same
		// object the breakdown already had.
		BreakdownInfo newLinkInfo = new BreakdownInfo(breakdown, movedBreakdownInfo.getLinkModel(), movedBreakdownInfo.getAxis());
		breakdownList.add(destinationIndex, newLinkInfo);

		return newLinkInfo.getLinkModel();
	}
	
	// GNLLinkObjectListを取得する
	private GNLLinkObjectList getBreakdownList(final List<BreakdownInfo> breakdownList) {
		// Copies into an array so that sorting never reorders the stored list, which keeps its
		// insertion order for later moves.
		BreakdownInfo[] breakdowns = new BreakdownInfo[breakdownList.size()];
		for (int i = 0, size = breakdownList.size(); i < size; i++) {
			breakdowns[i] = breakdownList.get(i);
		}
		// The returned order is the one given by BreakdownInfoComparator, not the order of the
		// stored list.
		Arrays.sort(breakdowns, new BreakdownInfoComparator());

		// A new list is built on each call, so callers cannot change the stored breakdowns through
		// it.
		GNLLinkObjectListImpl 	subList = new GNLLinkObjectListImpl();
		for (BreakdownInfo breakdownInfo : breakdowns) {
			subList.add(breakdownInfo.getBreakdown());
		}

		return subList;
	}

	// GNLLinkObjectListを取得する
	private GNLLinkObjectList getFilterList(final List<FilterInfo> filterList) {
		// Filters come out in insertion order, unsorted.
		GNLLinkObjectListImpl 	subList = new GNLLinkObjectListImpl();
		for (int i = 0, size = filterList.size(); i < size; i++) {
			FilterInfo filterInfo = filterList.get(i);
			subList.add(filterInfo.getFilter());
		}
		return subList;
	}

	// GNLLinkObjectListを取得する
	private GNLLinkObjectList getParameterList(final List<ParameterInfo> parameterList) {
		// Parameters come out in insertion order, unsorted.
		GNLLinkObjectListImpl 	subList = new GNLLinkObjectListImpl();
		for (int i = 0, size = parameterList.size(); i < size; i++) {
			ParameterInfo parameterInfo = parameterList.get(i);
			subList.add(parameterInfo.getParameter());
		}
		return subList;
	}

	// Breakdownに対するLinkModelのリストを取得する.
	private GNLLinkModelList getBreakdownLinkModelList(List<BreakdownInfo> breakdownList, GNLLinkFilter filter) {
		// Passes this table as the parent so RNTableUtils can select link models from the given
		// entries, using the filter.
		return RNTableUtils.getChildLinkModelList(this, breakdownList, filter);
	}

	// Filterに対するLinkModelのリストを取得する.
	private GNLLinkModelList getFilterLinkModelList(List<FilterInfo> repositioningList, GNLLinkFilter filter) {
		return RNTableUtils.getChildLinkModelList(this, repositioningList, filter);
	}

	// Parameterに対するLinkModelのリストを取得する.
	private GNLLinkModelList getTableParameterLinkModelList(List<ParameterInfo> repositioningList, GNLLinkFilter filter) {
		return RNTableUtils.getChildLinkModelList(this, repositioningList, filter);
	}

	/////////////////////////////////////////////////////////////////////////
	// Resourceの固有処理
	/////////////////////////////////////////////////////////////////////////
	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document document) {
		// The element namespace follows the table namespace chosen for the linkbase, so a new
		// table matches that linkbase's vocabulary.
		String linkNamespace = TableUtils.getTableLinkNamespaceURI(xWandLinkbase);
		return Utility.createElementNS(xWandLinkbase, document, linkNamespace, "table"); //$NON-NLS-1$
	}

	public void setResourceElement(Linkbase xWandLinkbase, Document document, Element resourceElement) {
		// The linkbase and document are not used here; only the attributes are set on the given
		// element.
		setResourceElementAttribute(resourceElement);
	}

	protected void setResourceElementAttribute(Element resourceElement) {
		// Absent values are simply not written; an empty aspectModel left by a failed load is
		// still written as an empty attribute.
		if (aspectModel != null) {
			resourceElement.setAttributeNS(null, "aspectModel", aspectModel); //$NON-NLS-1$
		}
		if (parentChildOrder != null) {
			// Only the two known orders are written; any other value leaves the attribute out.
			if (parentChildOrder.equals(TLParentChildOrder.PARENT_FIRST)) {
				resourceElement.setAttributeNS(null, "parentChildOrder", "parent-first"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (parentChildOrder.equals(TLParentChildOrder.CHILDREN_FIRST)) {
				resourceElement.setAttributeNS(null, "parentChildOrder", "children-first"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public Element getCurrentResourceElement(Linkbase xWandLinkbase, Document document) {
		String linkNamespace= TableUtils.getTableLinkNamespaceURI(xWandLinkbase);

		// A new element is created on each call and filled from the current field values.
		Element resourceElement = Utility.createElementNS(xWandLinkbase, document, linkNamespace, "table"); //$NON-NLS-1$
		setResourceElement(xWandLinkbase, document, resourceElement);
		return resourceElement;
	}

	/**
	 * Has nothing to read: all of the table's own settings come from attributes.
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {

	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		UserAttrList xWandUserAttrList = this.getXWandUserAttrList();

		// Reads the attribute with no namespace; a missing attribute returns null and leaves the
		// field unchanged.
		String aspectModel = xWandUserAttrList.getValue("", "aspectModel"); //$NON-NLS-1$ //$NON-NLS-2$
		if(aspectModel != null) {
			this.aspectModel = aspectModel;
			// Only the two listed tokens are accepted. Any other value, for example "Dimensional",
			// is stored as an empty string and reported as load error 4098 with the table name,
			// namespace, attribute and offending value; loading then continues.
			if(!aspectModel.equals("dimensional") && !aspectModel.equals("non-dimensional")) { //$NON-NLS-1$ //$NON-NLS-2$
				this.aspectModel = ""; //$NON-NLS-1$
				Object arguments[] = new Object[] {
						"table", //$NON-NLS-1$
						"http://xbrl.org/2014/table", //$NON-NLS-1$
						"aspectModel", //$NON-NLS-1$
						"http://xbrl.org/2014/table", //$NON-NLS-1$
						aspectModel,
						GNLErrorCode.DATA_TYPE_TOKEN                 //aspectModelNameのValueは、データ型tokenとする
				};
				gnlGenericLink.reportLoadError(4098, arguments);
			}
		}

		// Unrecognized values are ignored without an error, leaving the field null or at its
		// earlier value.
		String parentChildOrder = xWandUserAttrList.getValue("", "parentChildOrder"); //$NON-NLS-1$ //$NON-NLS-2$
		if (parentChildOrder != null) {
			if(parentChildOrder.equals("parent-first")) { //$NON-NLS-1$
				this.parentChildOrder = TLParentChildOrder.PARENT_FIRST;
			} else if (parentChildOrder.equals("children-first")) { //$NON-NLS-1$
				this.parentChildOrder = TLParentChildOrder.CHILDREN_FIRST;
			}
		}

		ResourceAnchor resourceAnchor = (ResourceAnchor)this.getXWandAnchor();
		// The id is read only when an anchor exists; otherwise it keeps its earlier value.
		if(resourceAnchor != null){
			Element resourceElement = resourceAnchor.getResourceAsElement();
			this.id = resourceElement.getAttribute("id"); //$NON-NLS-1$
		}
	}

	public String getId() {
		return id;
	}

	public ResourceInformation getResourceInformation() {
		// A new information object wrapping this table is built on every call.
		return new TableResourceInformationImpl(this);
	}

	/////////////////////////////////////////////////////////////////////////
	// GetterMethod
	/////////////////////////////////////////////////////////////////////////
	public GNLLinkObjectList getBreakdowns(TLAxisType axis) {
		if(axis == null) {
			// Unlike getBreakdown, a null axis is rejected outright.
			throw new NullPointerException();
		}

		// An empty axis list skips the sort and falls through to the new empty list returned at
		// the end.
		if(axis.equals(TLAxisType.X) && xBreakdownList.size() > 0) {
			return getBreakdownList(xBreakdownList);
		}
		if(axis.equals(TLAxisType.Y) && yBreakdownList.size() > 0) {
			return getBreakdownList(yBreakdownList);
		}
		if(axis.equals(TLAxisType.Z) && zBreakdownList.size() > 0) {
			return getBreakdownList(zBreakdownList);
		}

		// Returned for empty axis lists and for any axis value other than X, Y or Z.
		return new GNLLinkObjectListImpl();
	}

	/////////////////////////////////////////////////////////////////////////
	// GNLResourceImpl Implements
	@Override
	public boolean hasLocalVariableNameScope(QName qName) {
		// Looks at all child link models and returns true as soon as a parameter arc's name equals
		// qName; filter and breakdown arcs never match.
		GNLLinkModelList linkModelList = getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, false);
		for(int i=0,size=linkModelList.size(); i<size; i++) {
			GNLLinkModel linkModel = linkModelList.get(i);
			if(linkModel instanceof TLTableParameterLinkModel) {
				// ParameterLinkModelだった場合、その名前と比較する
				QNameValue qNameValue = ((TLTableParameterLinkModel)linkModel).getName();
				// Parameter arcs added without a name have a null name and are skipped here.
				if(qNameValue != null && qName.equals(qNameValue.getQName())) {
					return true;
				}
			}
		}

		return false;
	}

	// 子リソースの種類に応じて、Breakdown・Filter・Parameterのリストに登録する
	@Override
	public void addChild(GNLResource resource, GNLLinkModel linkModel) {
		// Each branch needs both the resource and the link model to be of the matching kinds; any
		// other combination is ignored and nothing is recorded.
		if (resource instanceof TLBreakdown && linkModel instanceof TLTableBreakdownLinkModel) {
			this.addBreakdown((TLBreakdown)resource, (TLTableBreakdownLinkModel)linkModel);
			return;
		} else if (resource instanceof FLFilter && linkModel instanceof TLTableFilterLinkModel) {
			this.addFilter((FLFilter)resource, (TLTableFilterLinkModel)linkModel);
			return;
		} else if (resource instanceof FLParameter && linkModel instanceof TLTableParameterLinkModel) {
			this.addParameter((FLParameter)resource, (TLTableParameterLinkModel)linkModel);
			return;
		}
	}

}
