/*
 * Models an aspect-cover filter. Loading reads the filter's child elements into three lists
 * (aspect tokens, dimension QNames and excluded-dimension QNames) and reports load errors for
 * invalid entries; writing turns the lists back into child elements. The list fields may be null
 * before loading, so the getters substitute shared empty lists, the add methods create lists on
 * demand, and clearAll empties or creates all three. changeReferenceElementName renames QNames
 * held by the superclass, then those in the dimension and excluded-dimension entries.
 */
package com.belnonex.xml.xbrl.filter.model.aspectcover.impl;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspect;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspectList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimension;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimension;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Aspect cover filter情報クラス
 */
public class FLAspectCoverFilterImpl extends FLFilterImpl implements FLAspectCoverFilter {

	/**
	 * Shared static empty lists, returned by the getters when a field is null. Adding to one would
	 * change it for every instance, so callers must treat getter results as read-only unless a
	 * field has been set.
	 */
	private static final FLACFAspectList EMPTY_ACF_ASPECT_LIST = new FLACFAspectListImpl(0);
	private static final FLACFDimensionList EMPTY_ACF_DIMENSION_LIST = new FLACFDimensionListImpl(0);
	private static final FLACFExcludeDimensionList EMPTY_ACF_EXCLUDE_DIMENSION_LIST = new FLACFExcludeDimensionListImpl(0);
	/**
	 * Accepted aspect tokens. Loading matches them exactly and case-sensitively against the
	 * trimmed element text. addAspect does not consult this set.
	 */
	private static final HashSet ASPECT_VALUE_SET;

	static {
		ASPECT_VALUE_SET = new HashSet();
		ASPECT_VALUE_SET.add("all");
		ASPECT_VALUE_SET.add("concept");
		ASPECT_VALUE_SET.add("entity-identifier");
		ASPECT_VALUE_SET.add("location");
		ASPECT_VALUE_SET.add("period");
		ASPECT_VALUE_SET.add("unit");
		ASPECT_VALUE_SET.add("complete-segment");
		ASPECT_VALUE_SET.add("complete-scenario");
		ASPECT_VALUE_SET.add("non-XDT-segment");
		ASPECT_VALUE_SET.add("non-XDT-scenario");
		ASPECT_VALUE_SET.add("dimensions");
	}

	/**
	 * The three list fields stay null until setLocalVariableFromChildElement, an add method or
	 * clearAll assigns them.
	 */
	protected FLACFAspectList aspectList;

	protected FLACFDimensionList dimensionList;

	protected FLACFExcludeDimensionList excludeDimensionList;

	public FLAspectCoverFilterImpl(XWDLinkObject xWDLinkObject,
											GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		super(xWDLinkObject, genericLink);
	}

	/**
	 * フィルタの要素名（アーク名、リソース名）を返す。
	 * @return フィルタの要素名
	 */
	@Override
	public String getElementLocalName() {
		return "aspectCover";
	}

	@Override
	public String getNamespaceURI() {
		return "http://xbrl.org/2010/filter/aspect-cover";
	}

	/**
	 * Filterのタイプを返す
	 */
	public short getFilterType() {
		return 12;
	}

	/**
	 * 対象アスペクトのリストオブジェクトを返す
	 */
	public FLACFAspectList getAspectList() {
		// A null field yields the shared empty list, so callers can loop without a null check.
		if (aspectList != null) {
			return this.aspectList;
		}
		return EMPTY_ACF_ASPECT_LIST;
	}

	/**
	 * 追加する対象コンポーネントのリストオブジェクトを返す
	 */
	public FLACFDimensionList getDimensionList() {
		if (dimensionList != null) {
			return this.dimensionList;
		}
		return EMPTY_ACF_DIMENSION_LIST;
	}

	/**
	 * 除外する対象コンポーネントのリストオブジェクトを返す
	 */
	public FLACFExcludeDimensionList getExcludeDimensionList() {
		if (excludeDimensionList != null) {
			return this.excludeDimensionList;
		}
		return EMPTY_ACF_EXCLUDE_DIMENSION_LIST;
	}

	/**
	 * Builds all three lists in locals and assigns the fields only at the end. If an entry
	 * constructor throws GNLDataModelException, the fields keep their previous values.
	 */
	@Override
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		Linkbase xWandLinkbase = getXWandLinkbase();
		// Only element children are examined. Children with another local name or namespace match
		// no branch and are skipped without an error.
		final List elemList = Utility.getChildElementNodeList(getChildNodes());
		String localName = null;
		String uri = null;
		Element childElem = null;

		FLACFAspectList aspectList = null;
		FLACFDimensionList dimensionList = null;
		FLACFExcludeDimensionList excludeDimensionList = null;

		aspectList = new FLACFAspectListImpl();
		dimensionList = new FLACFDimensionListImpl();
		excludeDimensionList = new FLACFExcludeDimensionListImpl();
		for (int i = 0, imax = elemList.size(); i < imax; i++) {
			// フィルタ定義の要素値を取得する
			childElem = (Element) elemList.get(i);
			localName = childElem.getLocalName();
			uri = childElem.getNamespaceURI();

			if ("aspect".equals(localName) && "http://xbrl.org/2010/filter/aspect-cover".equals(uri)) {
				// Text is trimmed before the set lookup, so " period " is accepted as "period",
				// while "Period" misses and is reported as error 4101 with the token data type.
				// FLACFAspectImpl then reads the same trimmed text again.
				String aspect = Utility.getElementValueTrim(childElem);
				if (ASPECT_VALUE_SET.contains(aspect)) {
					aspectList.add(new FLACFAspectImpl(childElem, gnlGenericLink, xWandLinkbase));
				}else {
					gnlGenericLink.reportLoadError(4101,
							new Object[] { "aspect", "http://xbrl.org/2010/filter/aspect-cover", aspect,
								GNLErrorCode.DATA_TYPE_TOKEN });
				}

			} else if ("dimension".equals(localName) && "http://xbrl.org/2010/filter/aspect-cover".equals(uri)) {
				// The entry is built first and then kept only if its model has QName info. The
				// error parameters name the qname and qnameExpression elements.
				FLACFDimension dimension = new FLACFDimensionImpl(childElem, gnlGenericLink, xWandLinkbase);
				if (dimension.getDimension().getQNameInfo() == null) {
					gnlGenericLink.reportLoadError(4099,
							new Object[] { "dimension", "http://xbrl.org/2010/filter/aspect-cover", "qname",
								"http://xbrl.org/2010/filter/aspect-cover", "qnameExpression",
								"http://xbrl.org/2010/filter/aspect-cover" });
				}else {
					dimensionList.add(dimension);
				}
			} else if ("excludeDimension".equals(localName) && "http://xbrl.org/2010/filter/aspect-cover".equals(uri)) {
				FLACFExcludeDimension excludeDimension = new FLACFExcludeDimensionImpl(childElem, gnlGenericLink, xWandLinkbase);
				// Same check as for dimension: an entry without QName info is reported with error
				// 4099 and dropped.
				if (excludeDimension.getExcludeDimension().getQNameInfo() == null) {
					gnlGenericLink.reportLoadError(4099,
							new Object[] { "excludeDimension", "http://xbrl.org/2010/filter/aspect-cover", "qname",
							    "http://xbrl.org/2010/filter/aspect-cover", "qnameExpression",
							    "http://xbrl.org/2010/filter/aspect-cover" });
				}else {
					excludeDimensionList.add(excludeDimension);
				}
			}
		}

		// One 4099 error when nothing valid was found, for example when every aspect token was
		// rejected. The lists are still assigned as empty lists, not null.
		if(aspectList.size() == 0 && dimensionList.size() == 0 && excludeDimensionList.size() == 0) {
			gnlGenericLink.reportLoadError(4099,
					new Object[] { "aspectCover", "http://xbrl.org/2010/filter/aspect-cover", "aspect",
					"http://xbrl.org/2010/filter/aspect-cover", "dimension", "http://xbrl.org/2010/filter/aspect-cover", "excludeDimension",
					"http://xbrl.org/2010/filter/aspect-cover" });
		}

		this.aspectList = aspectList;
		this.dimensionList = dimensionList;
		this.excludeDimensionList = excludeDimensionList;
	}

	/**
	 * Returns the existing entry when one holds an equal value, so adding "period" twice leaves a
	 * single entry. A null value never matches, so each null call appends a new entry. The value
	 * is not checked against ASPECT_VALUE_SET.
	 */
	public FLACFAspect addAspect(String aspectValue) {

		if (aspectList == null) {
			aspectList = new FLACFAspectListImpl();
		} else {
			for (int i = 0, imax = aspectList.size(); i < imax; i++) {
				FLACFAspect aspect = aspectList.get(i);

				if (aspectValue != null && aspectValue.equals(aspect.getAspect())) {
					return aspect;
				}
			}
		}

		FLACFAspectImpl newAspect = new FLACFAspectImpl(aspectValue);
		aspectList.add(newAspect);
		return newAspect;
	}

	/**
	 * Unlike addAspect, this makes no duplicate check: each call appends a new entry, and the
	 * model is stored as given.
	 */
	public FLACFDimension addDimension(FLQNameModel qnameModel) {

		if (dimensionList == null) {
			dimensionList = new FLACFDimensionListImpl();
		}

		FLACFDimensionImpl newDimension = new FLACFDimensionImpl(qnameModel);
		dimensionList.add(newDimension);
		return newDimension;
	}

	public FLACFExcludeDimension addExcludeDimension(FLQNameModel qnameModel) {

		if (excludeDimensionList == null) {
			excludeDimensionList = new FLACFExcludeDimensionListImpl();
		}

		FLACFExcludeDimensionImpl newExcludeDimension = new FLACFExcludeDimensionImpl(qnameModel);
		excludeDimensionList.add(newExcludeDimension);
		return newExcludeDimension;
	}

	/**
	 * リソース要素のデフォルト設定
	 */
	public static Element getDefaultResourceElement(Linkbase linkbase, Document parentDoc) {
		// Creates an aspectCover element with a single aspect child whose text is "all", and
		// returns it for the caller to place.
		final Element aspectCoverElem =
		 		Utility.createElementNS(linkbase, parentDoc,
						"http://xbrl.org/2010/filter/aspect-cover", "aspectCover");

		FLACFAspectImpl.setDefaultResourceElement(linkbase, parentDoc, aspectCoverElem);

		return aspectCoverElem;
	}

	@Override
	public void setResourceElement(Linkbase linkbase, Document parentDoc, Element parentElem) {

		if (aspectList != null) {
			for (int i = 0, imax = aspectList.size(); i < imax; i++ ) {
				final FLACFAspectImpl filterACFAspect = (FLACFAspectImpl) aspectList.get(i);
				filterACFAspect.setResourceElement(linkbase, parentDoc, parentElem);
			}
		}

		if (dimensionList != null) {
			for (int i = 0, imax = dimensionList.size(); i < imax; i++ ) {
				final FLACFDimensionImpl filterACFDimension = (FLACFDimensionImpl) dimensionList.get(i);
				filterACFDimension.setResourceElement(linkbase, parentDoc, parentElem);
			}
		}

		if (excludeDimensionList != null) {
			for (int i = 0, imax = excludeDimensionList.size(); i < imax; i++ ) {
				final FLACFExcludeDimensionImpl filterACFExcludeDimension = (FLACFExcludeDimensionImpl) excludeDimensionList.get(i);
				filterACFExcludeDimension.setResourceElement(linkbase, parentDoc, parentElem);
			}
		}
	}

	/**
	 * 本オブジェクト自身が持つすべての子要素オブジェクトを破棄する.
	 */
	public void clearAll() {
		// Removes index 0 until the list is empty, so the list object itself is kept. A null field
		// is replaced by a new list with initial size 2, so afterwards all three fields are
		// non-null.
		if (this.aspectList != null) {
			FLACFAspectListImpl pAspectList = (FLACFAspectListImpl) aspectList;
			while (pAspectList.size() > 0) {
				pAspectList.removeObject(0);
			}
		} else {
			this.aspectList = new FLACFAspectListImpl(2);
		}

		if (this.dimensionList != null) {
			FLACFDimensionListImpl pDimensionList = (FLACFDimensionListImpl) dimensionList;
			while (pDimensionList.size() > 0) {
				pDimensionList.removeObject(0);
			}
		} else {
			this.dimensionList = new FLACFDimensionListImpl(2);
		}

		if (this.excludeDimensionList != null) {
			FLACFExcludeDimensionListImpl pExcludeDimensionList = (FLACFExcludeDimensionListImpl) excludeDimensionList;
			while (pExcludeDimensionList.size() > 0) {
				pExcludeDimensionList.removeObject(0);
			}
		} else {
			this.excludeDimensionList = new FLACFExcludeDimensionListImpl(2);
		}
	}

	/**
	 * 参照情報「指定のQNameコンポーネントを他のQNameコンポーネントに変更する」
	 *  自身が持つ参照情報を変更する。
	 *
	 * @param oldName 変更対象QNameコンポーネント
	 * @param newName 置き換えるQNameコンポーネント
	 * @return 自分自身の情報が変更された場合はtrue
	 */
	@Override
	public boolean changeReferenceElementName(QName oldName, QName newName) {

		// 処理に成功したかどうかのステータス
		boolean result = false;

		// result becomes true if any step renames something. No step short-circuits, so every
		// matching reference is replaced, not just the first. Aspect tokens are not QNames and are
		// not visited.
		if(super.changeReferenceElementName(oldName, newName) == true) {
			result = true;
		}

		// Goes through the getter, so a null field becomes the shared empty list and the loop body
		// never runs.
		final FLACFDimensionList dimensionList = this.getDimensionList();
		FLACFDimension dimension;
		for(int i = 0, size = dimensionList.size(); i < size; i++) {
			dimension = dimensionList.get(i);
			if(ModelChangeUtils.replaceReferenceElementName(
				dimension.getDimension(), oldName, newName) == true) {

				result = true;
			}
		}

		final FLACFExcludeDimensionList excludeDimensionList = this.getExcludeDimensionList();
		FLACFExcludeDimension excludeDimension;
		for(int i = 0, size = excludeDimensionList.size(); i < size; i++) {
			excludeDimension = excludeDimensionList.get(i);
			if(ModelChangeUtils.replaceReferenceElementName(
					excludeDimension.getExcludeDimension(), oldName, newName) == true) {

				result = true;
			}
		}

		return result;
	}

}
