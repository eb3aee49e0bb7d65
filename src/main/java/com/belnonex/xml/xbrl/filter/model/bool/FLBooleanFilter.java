package com.belnonex.xml.xbrl.filter.model.bool;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;

/**
 * <p>
 * This interface corresponds to the logical filter element which is the base group of AndFilter and OrFilter.
 * </p>
 */
public interface FLBooleanFilter extends FLFilter {
	/**
	 * <p>
	 * The namespace URI of the Filter Logical Boolean.
	 * </p>
	 */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/boolean";

	/**
	 * <p>
	 * The prefix of the Filter Logical Boolean namespace.
	 * </p>
	 */
	public static final String ELEMENT_PREFIX = "bf";

	/**
	 * <p>
	 * The logical filter type.
	 * </p>
	 * <p>
	 * Represents the andFilter element.
	 * </p>
	 */
	public static final short BOOLEAN_FILTER_TYPE_AND_FILTER = 0;

	/**
	 * <p>
	 * The logical filter type.
	 * </p>
	 * <p>
	 * Represents the orFilter element.
	 * </p>
	 */
	public static final short BOOLEAN_FILTER_TYPE_OR_FILTER = 1;

	/**
	 * <p>
	 * The arcrole for parent-child between logical filter resource and other filter resource.
	 * </p>
	 */
	public static final String ARCROLE_BOOLEAN_FILTER = "http://xbrl.org/arcrole/2008/boolean-filter";

	/**
	 * <p>
	 * Get the logical filter type.
	 * </p>
	 * 
	 * @return the logical filter type.
	 * @see FLBooleanFilter#BOOLEAN_FILTER_TYPE_AND_FILTER
	 * @see FLBooleanFilter#BOOLEAN_FILTER_TYPE_OR_FILTER
	 */
	public short getBooleanFilterType();

	/**
	 * <p>
	 * Get the list of link models that link to associated sub filter resources.
	 * </p>
	 * <p>
	 * The sub filters are related to this filter via an arc whose arcrole is the parent-child
	 * (http://xbrl.org/arcrole/2008/boolean-filter).
	 * </p>
	 * 
	 * @param anchor
	 *            An anchor object which is linked by the returned link models.
	 * @param linkRole
	 *            The link role of the parent-child XLink arcs.
	 * @return A {@link GNLLinkModelList} object which contains the link models of the sub filter resources.
	 */
	public GNLLinkModelList getSubFilterLinkModels(GNLLinkFilter anchor, String linkRole);

	/**
	 * <p>
	 * This method adds a boolean-filter arc to the linkbase for linking targetFilter as a subfilter resource
	 * from this filter resource.
	 * </p>
	 * 
	 * @param linkbase
	 *            The linkbase which has the arc.
	 * @param xlinkDecl
	 *            The XLink declaration for the arc.
	 * @param targetFilter
	 *            The target Filter of the arc.
	 * @param complement
	 *            The complement.
	 * @param cover
	 *            The cover.
	 * @exception GNLDataModelException
	 *                if the arc cannot be created.
	 */
	public void addSubFilter(FLLinkbase linkbase, FLLinkDecl xlinkDecl, FLFilter targetFilter, boolean complement,
			boolean cover) throws GNLDataModelException;

	/**
	 * <p>
	 * This method adds a boolean-filter arc to the linkbase for linking targetFilter as a subfilter resource
	 * from this filter resource.
	 * </p>
	 * 
	 * @param linkbase
	 *            The linkbase which has the arc.
	 * @param xlinkDecl
	 *            The XLink declaration for the arc.
	 * @param targetFilter
	 *            The target Filter of the arc.
	 * @param complement
	 *            The complement.
	 * @param cover
	 *            The cover.
	 * @exception GNLDataModelException
	 *                if the arc cannot be created.
	 */
	public void addSubFilter(GNLLinkbase linkbase, GNLLinkDecl xlinkDecl, FLFilter targetFilter, boolean complement,
			boolean cover) throws GNLDataModelException;
}
