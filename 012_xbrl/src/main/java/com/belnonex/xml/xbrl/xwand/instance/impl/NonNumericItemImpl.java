/*
 * Implements items whose declaration is an item declaration but not a numeric one; the constructor
 * rejects every other declaration. The language and the user attributes are kept in a side object,
 * UnCommonInfo_nnItem, which is obtained through getUnCommonInfo and is created only when a
 * non-null value is stored. The extensible-enumeration methods read the specified value and
 * resolve its tokens to declarations, using ExtEnumerationUtils for QName form and
 * ExtEnumeration20Utils for expanded-name form. The setters convert declarations back to text,
 * either as prefix:local using the owner instance's namespace prefixes or as namespace#local.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils;
import com.belnonex.xml.xbrl.extenum20.ExtEnumeration20Utils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class represents a non-numeric item (an item whose base XML Schema type
 * is not derived from <code>xsd:decimal</code>).
 *
 */
public final class NonNumericItemImpl
	extends ItemImpl
	implements NonNumericItem {

	private static final long serialVersionUID = -5056959555331455719L;

	/**
	 * Delegates with arg_addStr set to true and no ValidationInfo. The cast throws
	 * ClassCastException if arg_tuple is not an ElementDeclInt.
	 */
	public NonNumericItemImpl(Instance arg_owner, ElementDecl arg_tuple) {
		this(arg_owner, (ElementDeclInt) arg_tuple, true, null);
	}

	public NonNumericItemImpl(
		Instance arg_owner,
		ElementDeclInt arg_elemInt,
		boolean arg_addStr,
		ValidationInfo arg_vi) {

		super(arg_owner, arg_elemInt, arg_addStr, arg_vi);

		// isNonNumeric becomes true only for an item declaration that is not numeric. Tuples and
		// numeric items both end in XBRLDataException 4104, thrown after the super constructor has
		// already run.
		boolean isNonNumeric = false;
		if (arg_elemInt.isItemDecl(arg_addStr, arg_vi)) {
			isNonNumeric = !arg_elemInt.isNumericItemDecl(arg_addStr, arg_vi);
		}

		if (!isNonNumeric) {
			throw new XBRLDataException(
				4104,
				null,
				null);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getLanguage()
	 */
	public String getLanguage() {
		return getLang_int();
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#setLanguage(String)
	 */
	public void setLanguage(String arg_lang) {
		// Without a validator the language is stored exactly as given. With one, the value is
		// checked against the XML Schema language type, and the normalized value replaces the
		// input only when it is non-null and normalization is enabled.
		XBRLValidator validator = getValidator();
		XBRLDataProperties prop = getDataProperties();

		if (validator != null) {
			String normalizedValue =
				validator.validate(
					arg_lang,
					"http://www.w3.org/2001/XMLSchema",
					"language");
			if (normalizedValue != null && prop.isNormalizeValueEnabled()) {
				arg_lang = Utils.intern(normalizedValue);
			}
		}

		setLang_int(arg_lang);
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#hasUserAttrs()
	 */
	public final synchronized boolean hasUserAttrs() {
		// Returns false when no attribute list has been created yet or when it is empty. Unlike
		// getUserAttrs, it never creates a list.
		return getAtts_int() != null && getAtts_int().getLength() > 0;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getUserAttrs()
	 */
	public final synchronized UserAttrList getUserAttrs() {
		// The list is created on first request. Both methods are synchronized on this item, so
		// concurrent first calls to them produce one list.
		if (getAtts_int() == null) {
			setAtts_int(new NonNumericItemAttrListImpl(this));
		}
		return getAtts_int();
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(XBRLComparable)
	 */
	public boolean s_equals(UserElement arg_elem) {
		return s_equals(arg_elem, null);
	}

	/**
	 * The argument must report type 3, the code getElementType returns here. The comparison runs
	 * from the other side, through its c_equals with this item, followed by x_equals with the flag
	 * set to false.
	 */
	public boolean s_equals(UserElement arg_elem, Map arg_equivInfo) {
		if (arg_elem == null
			|| arg_elem.getElementType() != 3) {
			return false;
		}
		NonNumericItem nnitem = (NonNumericItem) arg_elem;

		boolean ret = nnitem.c_equals(this, arg_equivInfo);

		if (!ret) {
			return false;
		}

		if (!x_equals(nnitem, false)) {
			return false;
		}
		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#v_equals(XBRLComparable)
	 */
	public boolean v_equals(Item arg_elem) {
		return v_equals(arg_elem, null);
	}

	/**
	 * Same sequence as s_equals, but x_equals is called with the flag set to true.
	 */
	public boolean v_equals(Item arg_elem, Map arg_equivInfo) {
		if (arg_elem == null
			|| arg_elem.getElementType() != 3) {
			return false;
		}

		boolean ret = arg_elem.c_equals(this, arg_equivInfo);

		if (!ret) {
			return false;
		}

		if (!x_equals(arg_elem, true)) {
			return false;
		}
		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl#isEquivalent_NPE(UserElement,
	 *      ComparisonOption)
	 */
	protected boolean isEquivalent_NPE(
		UserElement arg_elem,
		ComparisonOption arg_option) {

		// The cast below relies on the inherited check having accepted the element. Language and
		// value are compared only when the option asks for them.
		if (!super.isEquivalent_NPE(arg_elem, arg_option)) {
			return false;
		}

		NonNumericItem target = (NonNumericItem) arg_elem;

		if (arg_option.isLangAttributeUsed()) {
			if (!XBRLUtils.equals(target.getLanguage(), getLanguage())) {
				return false;
			}
		}

		if (arg_option.isItemValueUsed()) {
			if (!x_equals(target, false)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl#getESignature_NPE(ComparisonOption)
	 */
	protected String getESignature_NPE(ComparisonOption option) {
		// Mirrors isEquivalent_NPE: a part that is not compared contributes an empty string, and a
		// null language becomes a non-null string through Utils.getNonNullString.
		return Utils.getSignature(
			super.getESignature_NPE(option),
			option.isLangAttributeUsed() ? Utils.getNonNullString(getLanguage())
				: "",
			option.isItemValueUsed() ? getXValue(false) : "");
	}

	public short getElementType() {
		return 3;
	}

	/* ************************** private methods *************************** */

	private String getLang_int() {
		UnCommonInfo_nnItem uc = getUnCommonInfo_nnItem(false);
		return (uc != null) ? uc.lang : null;
	}

	/**
	 * An existing side object is updated, even to null. When no side object exists and the value
	 * is null, nothing is allocated, so clearing never creates one.
	 */
	private void setLang_int(String arg_value) {
		UnCommonInfo_nnItem uc = getUnCommonInfo_nnItem(false);
		if (uc != null) {
			uc.lang = arg_value;
		} else {
			if (arg_value != null) {
				uc = getUnCommonInfo_nnItem(true);
				uc.lang = arg_value;
			}
		}
	}

	private UserAttrList getAtts_int() {
		UnCommonInfo_nnItem uc = getUnCommonInfo_nnItem(false);
		return (uc != null) ? uc.m_atts : null;
	}

	private void setAtts_int(UserAttrList arg_value) {
		UnCommonInfo_nnItem uc = getUnCommonInfo_nnItem(false);
		if (uc != null) {
			uc.m_atts = arg_value;
		} else {
			if (arg_value != null) {
				uc = getUnCommonInfo_nnItem(true);
				uc.m_atts = arg_value;
			}
		}
	}

	/**
	 * The cast depends on createUnCommonInfo below supplying this subclass.
	 */
	private final UnCommonInfo_nnItem getUnCommonInfo_nnItem(boolean arg_create) {
		return (UnCommonInfo_nnItem) getUnCommonInfo(arg_create);
	}

	protected UserElementImpl.UnCommonInfo createUnCommonInfo() {
		return new UnCommonInfo_nnItem();
	}

	/**
	 * Side object holding the language and the user attributes. The setters create it only when
	 * they store a non-null value.
	 */
	private static class UnCommonInfo_nnItem
		extends UserElementImpl.UnCommonInfo {

		private static final long serialVersionUID = -7595090212566440050L;

		private String lang;
		private UserAttrList m_atts;
	}

	/**
	 * Returns the specified extensible enumeration values, which are included
	 * in "qname" format.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getExtEnumerationValues()
	 */
	public String[] getExtEnumerationValues() {

		// Collects the QName form of each declaration. A declaration whose namespace has no prefix
		// in the owner instance yields null and is skipped, so the array can be shorter than the
		// declaration list.
		List values = new ArrayList();

		ElementDeclList decls = getElementDecl().getExtEnumerations();

		for (int i = 0, n = decls.size(); i < n; i++) {
			ElementDecl decl = (ElementDecl) decls.get(i);

			String value = getQName(decl);
			if (value != null) {
				values.add(value);
			}
		}

		String[] result = new String[values.size()];
		values.toArray(result);

		return result;
	}

	/**
	 * Returns the specified extensible enumeration values, which are included
	 * in "qname" or "expandedname" format.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getExtEnumerationValues()
	 */
	public String[] getExtEnumerationValuesEx() {

		List values = new ArrayList();

		ElementDeclList decls = getElementDecl().getExtEnumerationsEx();

		for (int i = 0, n = decls.size(); i < n; i++) {
			ElementDecl decl = (ElementDecl) decls.get(i);

			// Each declaration's own flags choose its format. A declaration that is flagged as
			// neither QName nor expanded name is skipped.
			String value = null;
			if (decl.isExtEnumerationQName()) {
				value = getQName(decl);
			} else if (decl.isExtEnumerationExpandedName()) {
				value = getExpandedName(decl);
			}

			if (value != null) {
				values.add(value);
			}
		}

		String[] result = new String[values.size()];
		values.toArray(result);

		return result;
	}

	/**
	 * Returns the specified extensible enumeration value.
	 * If the <code>ElementDecl</code> corresponding to the value is
	 * not found or the value is invalid extensible enumeration value,
	 * returns <code>null</code>.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getSpecifiedExtEnumerationValue()
	 */
	public ElementDecl getSpecifiedExtEnumerationValue() {
		ElementDecl result = null;

		ElementDecl itemDecl = getElementDecl();
		// Returns null when the item type is not an extensible enumeration, when no value is
		// specified, or when the lookup finds nothing.
		if (itemDecl.isExtEnumerationItemType()) {
			String value = getSpecifiedValue();
			if (value != null) {
				TaxonomySet ts =
					itemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				result =
					ExtEnumerationUtils.getDomainElementDecl(
						ts,
						getOwnerInstance(),
						value);
			}
		}
		return result;
	}

	/**
	 * Returns the specified extensible enumeration values.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getSpecifiedExtEnumerationValues()
	 */
	public ElementDeclList getSpecifiedExtEnumerationValues() {

		ElementDeclListImpl results = new ElementDeclListImpl();

		ElementDecl itemDecl = getElementDecl();
		if (itemDecl.isExtEnumerationsItemType()) {

			// Each token from Utils.split is resolved on its own. Tokens that do not resolve are
			// dropped without error, so the list can be shorter than the token count.
			String[] values = Utils.split(getSpecifiedValue());

			if (values.length > 0) {
				TaxonomySet ts =
					itemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

				Instance instance = getOwnerInstance();
				for (int i = 0; i < values.length; i++) {
					ElementDecl result =
						ExtEnumerationUtils.getDomainElementDecl(
							ts,
							instance,
							values[i]);
					if (result != null) {
						results.add(result);
					}
				}
			}
		}
		return results;
	}

	/**
	 * Returns the specified extensible enumeration value.
	 * If the <code>ElementDecl</code> corresponding to the value is
	 * not found or the value is invalid extensible enumeration value,
	 * returns <code>null</code>.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getSpecifiedExtEnumerationValue()
	 */
	public ElementDecl getSpecifiedExtEnumerationValueEx() {
		ElementDecl result = null;

		ElementDecl itemDecl = getElementDecl();
		// Here the format is chosen by the item declaration's flags. QName values are resolved
		// against the owner instance, and expanded names only against the taxonomy set.
		if (itemDecl.isExtEnumerationItemTypeEx()) {
			String value = getSpecifiedValue();

			TaxonomySet ts = itemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			if (value != null) {
				if (itemDecl.isExtEnumerationQName()) {
					result =
						ExtEnumerationUtils.getDomainElementDecl(
							ts,
							getOwnerInstance(),
							value);
				} else
					if (itemDecl.isExtEnumerationExpandedName()) {
						result =
							ExtEnumeration20Utils
								.getDomainElementDeclByExpandedName(ts, value);
					}
			}
		}
		return result;
	}

	/**
	 * Returns the specified extensible enumeration values.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#getSpecifiedExtEnumerationValues()
	 */
	public ElementDecl[] getSpecifiedExtEnumerationValuesEx() {

		List results = new ArrayList();

		ElementDecl itemDecl = getElementDecl();
		if (itemDecl.isExtEnumerationsItemTypeEx()) {
			String[] values = Utils.split(getSpecifiedValue());

			if (values.length > 0) {
				TaxonomySet ts =
					itemDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

				for (int i = 0; i < values.length; i++) {
					String value = values[i];
					ElementDecl result = null;
					// The item declaration's flags, not each token, decide the format, so every
					// token is read the same way.
					if (itemDecl.isExtEnumerationQName()) {
						result =
							ExtEnumerationUtils.getDomainElementDecl(
								ts,
								getOwnerInstance(),
								value);
					} else
						if (itemDecl.isExtEnumerationExpandedName()) {

							result =
								ExtEnumeration20Utils
									.getDomainElementDeclByExpandedName(
									ts,
									value);
						}
					if (result != null) {
						results.add(result);
					}
				}
			}
		}

		ElementDecl[] result = new ElementDecl[results.size()];
		results.toArray(result);
		return result;
	}

	/**
	 * Sets the specified extensible enumeration value.
	 * If the specified value is a type other than value type of this item,
	 * throws <code>IllegalArgumentException</code>.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#setSpecifiedExtEnumerationValueEx(ElementDecl)
	 */
	public void setSpecifiedExtEnumerationValueEx(ElementDecl arg_elemDecl) {
		// The declaration must be one of this item's getExtEnumerationsEx members; otherwise
		// IllegalArgumentException is thrown.
		if (arg_elemDecl == null) {
			throw new NullPointerException();
		}
		ElementDecl itemDecl = getElementDecl();
		if (itemDecl.isExtEnumerationItemTypeEx()) {
			ElementDeclList decls = itemDecl.getExtEnumerationsEx();

			if (!decls.contains(arg_elemDecl)) {
				throw new IllegalArgumentException(
					"The specified element declaration "
						+ arg_elemDecl
						+ " is not a member.");
			}

			String value = null;
			if (itemDecl.isExtEnumerationQName()) {
				value = getQName(arg_elemDecl);
			} else if (itemDecl.isExtEnumerationExpandedName()) {
				value = getExpandedName(arg_elemDecl);
			}
			// The value is null when the namespace has no prefix in the instance, when the
			// namespace or name is missing, or when the item is flagged as neither format. In that
			// case the specified value is left unchanged.
			if (value != null) {
				setSpecifiedValue(value);
			} else {
				throw new IllegalArgumentException(
					"The specified element declaration "
						+ arg_elemDecl
						+ " is invalid.");
			}
		} else {
			throw new IllegalArgumentException(
				"This item is not an enumeration item.");
		}
	}

	/**
	 * Sets the specified extensible enumeration values.
	 * If the specified values contain one or more values of a type other than
	 * value type of this item, throws <code>IllegalArgumentException</code>.
	 *
	 * @see com.belnonex.xml.xbrl.xwand.instance.NonNumericItem#setSpecifiedExtEnumerationValuesEx(ElementDecl[])
	 */
	public void setSpecifiedExtEnumerationValuesEx(
		ElementDecl[] arg_elemDecls) {

		if (arg_elemDecls == null)
			throw new NullPointerException();

		ElementDecl itemDecl = getElementDecl();
		if (itemDecl.isExtEnumerationsItemTypeEx()) {

			ElementDeclList edecls = itemDecl.getExtEnumerationsEx();

			// Every declaration is checked and converted before anything is written, so a failure
			// partway through leaves the specified value unchanged.
			String[] values = new String[arg_elemDecls.length];
			boolean needToSort = false;

			for (int i = 0; i < arg_elemDecls.length; i++) {
				ElementDecl arg_elemDecl = arg_elemDecls[i];

				if (!edecls.contains(arg_elemDecl)) {
					throw new IllegalArgumentException(
						"The specified element declaration "
							+ arg_elemDecl
							+ " is not a member.");
				}

				String value = null;
				if (itemDecl.isExtEnumerationQName()) {
					value = getQName(arg_elemDecl);
				} else if (itemDecl.isExtEnumerationExpandedName()) {
					needToSort = true;
					value = getExpandedName(arg_elemDecl);
				}
				if (value != null) {
					values[i] = value;
				} else {
					throw new IllegalArgumentException(
						"The specified element declaration "
							+ arg_elemDecl
							+ " is invalid.");
				}
			}

			// sort for expandedname
			if (needToSort) {
				// The lexicographic sort makes the same set give the same string in any argument
				// order; for example, "b#x" and "a#y" join as "a#y b#x". QName values keep the
				// order of the arguments.
				Arrays.sort(values);
			}
			setSpecifiedValue(Utils.join(values, " "));

		} else {
			throw new IllegalArgumentException(
				"This item is not an enumeration item.");
		}
	}

	// get "qname" from elementdecl
	private String getQName(ElementDecl arg_decl) {
		// The prefix comes from the owner instance. An empty prefix yields the bare local name,
		// and prefix "ex" with name "Red" yields "ex:Red". A null namespace or an unknown prefix
		// yields null.
		String ns = arg_decl.getNamespace();
		String localName = arg_decl.getName();
		String prefix = null;
		if (ns != null) {
			prefix = getOwnerInstance().getNamespacePrefix(ns);
		}
		String value = null;
		if (prefix != null && localName != null) {
			if (prefix.length() == 0) {
				value = localName;
			} else {
				value = prefix + ":" + localName;
			}
		}
		return value;
	}

	// get "expandedname" from elementdecl
	private String getExpandedName(ElementDecl arg_decl) {
		// Needs no prefix lookup: namespace "ns" with name "Red" gives "ns#Red". A missing
		// namespace or name gives null.
		String ns = arg_decl.getNamespace();
		String localName = arg_decl.getName();

		String value = null;
		if (ns != null && localName != null) {
			value = ns + "#" + localName;
		}
		return value;
	}

}
