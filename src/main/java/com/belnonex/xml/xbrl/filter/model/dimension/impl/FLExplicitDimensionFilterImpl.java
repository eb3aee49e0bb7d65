package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLExplicitDimensionFilterImpl extends FLDimensionFilterImpl implements FLExplicitDimensionFilter {

	/**
	 * A shared empty list that getMembers returns while no member list exists, so callers never
	 * get null.
	 */
	private static final FLMemberModelList EMPTY_MEMBER_MODEL_LIST = new FLMemberModelListImpl(0);

	private FLMemberModelList members;

	/**
	 * Constructor.
	 * @param xwdLinkObject Link object in XWD.
	 * @param owner owner generic link object.
	 * @exception GNLDataModelException Failed to build the filter model.
	 */
	public FLExplicitDimensionFilterImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl owner) throws GNLDataModelException{
		super(xwdLinkObject, owner);
	}

	/**
	 * Before any list exists, this returns the shared empty list, and later additions do not show
	 * up in it. After that, it returns the live list.
	 */
	public  FLMemberModelList getMembers() {
		if (members != null) {
			return members;
		}
		return EMPTY_MEMBER_MODEL_LIST;
	}

	@Override
	public String getElementLocalName() {
		return FLExplicitDimensionFilter.ELEMENT_LOCAL_NAME;
	}

	@Override
	public String getNamespaceURI() {
		return FLDimensionFilter.NAMESPACE_URI;
	}

	public short getDimensionFilterType() {
		return FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER;
	}

	@Override
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {

		final String EXPLICIT_DIMENSION_ELEMENT_NAME = FLExplicitDimensionFilter.ELEMENT_LOCAL_NAME;
		final String EXPLICIT_DIMENSION_NAMESPACE_URI = FLDimensionFilter.NAMESPACE_URI;

		Linkbase targetLinkbase = getXWandLinkbase();

		List childElementList = Utility.getChildElementNodeList(getChildNodes());

		// Loading starts with no dimension, so the first dimension child found is used and any
		// later ones are reported as duplicates.
		this.dimension = null;

		// Set member list.
		int memberCount = childElementList.size();
		// memberCount counts every child element, including dimension, so it is only an upper
		// bound used as capacity.
		FLMemberModelListImpl tempMembers = new FLMemberModelListImpl(memberCount);

		for (int index = 0; index < memberCount; index++) {
			Element childElement = (Element) childElementList.get(index);
			String childLocalName = childElement.getLocalName();
			String childNamespaceURI = childElement.getNamespaceURI();

			// Children other than dimension or member in the dimension namespace are skipped
			// without a report.
			if ((FLExplicitDimensionFilter.CHILD_DIMENSION_ELEMENT_LOCAL_NAME.equals(childLocalName)) &&
					(FLDimensionFilter.NAMESPACE_URI.equals(childNamespaceURI))) {
				// Only the first dimension element is used; duplicates are reported.
				if (this.dimension == null) {
					this.dimension = new FLDimensionModelImpl(childElement, FLExplicitDimensionFilter.CHILD_DIMENSION_ELEMENT_LOCAL_NAME, FLDimensionFilter.NAMESPACE_URI, targetLinkbase, this.gnlGenericLink);
					// The dimension element must precede all member elements.
					if (tempMembers.size() > 0) {
						this.gnlGenericLink.reportLoadError(4103,
														new Object[] {EXPLICIT_DIMENSION_ELEMENT_NAME,
																	   EXPLICIT_DIMENSION_NAMESPACE_URI,
																	   FLExplicitDimensionFilter.CHILD_DIMENSION_ELEMENT_LOCAL_NAME,
																	   FLDimensionFilter.NAMESPACE_URI});
					}
				} else {
					this.gnlGenericLink.reportLoadError(4100,
													new Object[] {EXPLICIT_DIMENSION_ELEMENT_NAME,
																  EXPLICIT_DIMENSION_NAMESPACE_URI,
																  FLExplicitDimensionFilter.CHILD_DIMENSION_ELEMENT_LOCAL_NAME,
																  FLDimensionFilter.NAMESPACE_URI});
				}
			} else if ((FLExplicitDimensionFilter.CHILD_MEMBER_ELEMENT_LOCAL_NAME.equals(childLocalName)) &&
					(FLDimensionFilter.NAMESPACE_URI.equals(childNamespaceURI))) {

				// A member element without a preceding dimension element is reported.
				if (this.dimension == null) {
					this.gnlGenericLink.reportLoadError(4103,
							new Object[] {EXPLICIT_DIMENSION_ELEMENT_NAME,
										  EXPLICIT_DIMENSION_NAMESPACE_URI,
										  FLExplicitDimensionFilter.CHILD_MEMBER_ELEMENT_LOCAL_NAME,
									   	  FLDimensionFilter.NAMESPACE_URI});
				}
				// A member reported as out of order is still loaded and kept.
				FLMemberModel memberModel = new FLMemberModelImpl(childElement, FLExplicitDimensionFilter.CHILD_MEMBER_ELEMENT_LOCAL_NAME, FLDimensionFilter.NAMESPACE_URI, targetLinkbase, this.gnlGenericLink);
				tempMembers.add(memberModel);
			}
		}

		// The field is replaced only after the loop, so an exception partway through leaves the
		// previous member list in place.
		this.members = tempMembers;
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
	}

	public void addMember(FLMemberModel memberModel) {
		if (this.members == null) {
			// The first addMember creates the list. Until then getMembers returns the shared empty
			// list.
			this.members = new FLMemberModelListImpl();
		}
		((FLMemberModelListImpl) this.members).add(memberModel);
	}

	/**
	 * Builds a new explicitDimension element holding only a dimension with the default
	 * qnameExpression and no member elements.
	 */
	public static Element getDefaultResourceElement(Linkbase target, Document reportDoc) {

		final String EXPLICIT_DIMENSION_ELEMENT_NAME = FLExplicitDimensionFilter.ELEMENT_LOCAL_NAME;
		final String EXPLICIT_DIMENSION_NAMESPACE_URI = FLDimensionFilter.NAMESPACE_URI;

		Element resElem = Utility.createElementNS(target, reportDoc, EXPLICIT_DIMENSION_NAMESPACE_URI, EXPLICIT_DIMENSION_ELEMENT_NAME);


		Element dimensionElem = Utility.createElementNS(target, reportDoc, FLDimensionFilter.NAMESPACE_URI, FLDimensionFilter.CHILD_DIMENSION_ELEMENT_LOCAL_NAME);
		resElem.appendChild(dimensionElem);

		Element qNameExpressionElem = getDefaultDimensionQNameExpression(target, reportDoc);
		dimensionElem.appendChild(qNameExpressionElem);

		return resElem;
	}

	/**
	 * Sets explicitDimension filter dependent part of the linkbase.
	 * @param targetLinkbase Owner linkbase of generic link to which filter is
	 *  dependent.
	 * @param reportDoc Document of targetLinkbase.
	 * @param resourceElem Filter element to which child elements are appended.
	 */
	public void setResourceElement(Linkbase targetLinkbase, Document reportDoc,
			Element resourceElem) {

		// The dimension is written first and members follow in list order, which is the order that
		// loading expects.
		super.setResourceElement(targetLinkbase, reportDoc, resourceElem);

		if (this.members != null) {
			int memberCount = this.members.size();
			for (int index = 0; index < memberCount; index++) {
				// The cast below assumes the list holds FLMemberModelImpl instances.
				Element memberElem = Utility.createElementNS(targetLinkbase, reportDoc, FLDimensionFilter.NAMESPACE_URI, FLExplicitDimensionFilter.CHILD_MEMBER_ELEMENT_LOCAL_NAME);
				((FLMemberModelImpl) this.members.get(index)).setResourceElement(targetLinkbase, reportDoc, memberElem);
				resourceElem.appendChild(memberElem);
			}

		}
	}

	public void clearAll() {

		super.clearAll();

		if (this.members != null) {
			FLMemberModelListImpl memberListImpl = (FLMemberModelListImpl) this.members;
			// The same list object is emptied rather than replaced, so a list obtained earlier
			// from getMembers also becomes empty.
			while (memberListImpl.size() > 0) {
				memberListImpl.removeObject(0);
			}
		} else {
			// After clearAll, members is never null, so getMembers returns this list instead of
			// the shared empty one.
			this.members = new FLMemberModelListImpl(2);
		}

	}

	public void removeMember(FLMemberModel member) {

		// Removing from a filter that has no list yet does nothing.
		if (this.members == null) {
			return;
		} else {
			((FLMemberModelListImpl) this.members).removeObject(member);
		}
	}

	/**
	 * Change variable names in internal filter model to be used as
	 * reference variable names.
	 * @param oldName Replaced variable name.
	 * @param newName New variable name.
	 * @return <code>true</code> if any change happened.
	 */
	public boolean changeReferenceVariableName(QName oldName, QName newName) {
		// The dimension and the members are both processed without short-circuiting, so a change
		// in one does not skip the other.
		boolean result = false;

		if (super.changeReferenceVariableName(oldName, newName)) {
			result = true;
		}

		if (ModelChangeUtils.replaceVariableNames(getOwnerLinkbase(), members, oldName, newName)) {
			result = true;
		}

		return result;
	}

	/**
	 * Change element name in internal filter model to be used as
	 * reference element name by replacing such element name string which matches with oldName.
	 * @param oldName Replaced element name.
	 * @param newName New element name.
	 * @return <code>true</code> if any change happened.
	 */
	public boolean changeReferenceElementName(QName oldName, QName newName) {

		// As with variable names, both the dimension and the members are always processed.
		boolean result = false;

		if (super.changeReferenceElementName(oldName, newName)) {
			result = true;
		}

		if (ModelChangeUtils.replaceReferenceElementName(members, oldName, newName)) {
			result = true;
		}

		return result;
	}
}
