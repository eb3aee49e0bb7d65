/*
 * Stands for a sheet cell where no fact element exists: isEmpty and isEditable always return true,
 * and getUserElement always returns null. It keeps what locates the cell: the instance, parent
 * element, element declaration, context filter and context condition. It also holds an optional
 * preferred header label and a calculated value, which only the seven-argument constructor sets.
 * The role-specific calculation queries answer null or false, and getContextExistense always
 * reports EXISTENCE_UNKNOWN.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

/**
 *
 * InstanceSheetValue提供の実装クラス.
 *   
 */
public class EditableEmptyInstanceSheetValue implements InstanceSheetValue {
	/**
	 * Existence codes returned by getContextExistense. This class always returns
	 * EXISTENCE_UNKNOWN. GridMergeStrategy passes EXISTENCE_CONTEXT_NOT_DEFINED and
	 * EXISTENCE_PERIOD_TYPE_UNMATCHED when it builds NotEditableEmptyInstanceSheetValue cells.
	 */
	public static final int EXISTENCE_UNKNOWN = 0;
	public static final int EXISTENCE_CONTEXT_NOT_DEFINED = 1;
	public static final int EXISTENCE_PERIOD_TYPE_UNMATCHED = 2;
	public static final int EXISTENCE_EXISTS = 3;
	
	/*
	 * コンテキスト条件
	 */
	private Object contextCondition;
	
	private Instance instance;
	/**
	 * elementDecl and contextFilter are protected, so subclasses can read and change them
	 * directly. setElementDecl can also replace elementDecl.
	 */
	protected ElementDecl elementDecl;
	private InstanceElement parent;
	protected NamedFilter contextFilter;
	/**
	 * Stays null unless the seven-argument constructor supplied a value.
	 */
	private NumericValue calculatedValue;
	private String preferredLabel;
	
	public EditableEmptyInstanceSheetValue(
		Instance instance,
		InstanceElement parent,
		ElementDecl elementDecl,
		NamedFilter contextFilter,
		Object contextCondition
	) {
		// Delegates with no preferred label, which leaves calculatedValue null.
		this(instance, parent, elementDecl, contextFilter, contextCondition ,(String)null);
	}
	
	public EditableEmptyInstanceSheetValue(
		Instance instance,
		InstanceElement parent,
		ElementDecl elementDecl,
		NamedFilter contextFilter,
		Object contextCondition,
		String preferredLabel
	) {
		this.instance = instance;
		this.elementDecl = elementDecl;
		this.parent = parent;
		this.contextFilter = contextFilter;
		this.contextCondition = contextCondition;
		this.preferredLabel = preferredLabel;
	}
	
	/**
	 * The only constructor that sets calculatedValue. It stores the other arguments the same way
	 * as the six-argument form.
	 */
	public EditableEmptyInstanceSheetValue(
		Instance instance,
		InstanceElement parent,
		ElementDecl elementDecl,
		NamedFilter contextFilter,
		Object contextCondition,
		NumericValue calculatedValue,
		String preferredLabel
	) {
		this.instance = instance;
		this.elementDecl = elementDecl;
		this.parent = parent;
		this.contextFilter = contextFilter;
		this.calculatedValue = calculatedValue;
		this.contextCondition = contextCondition;
		this.preferredLabel = preferredLabel;
	}
	
	/* （非 Javadoc）
	 * @see InstanceSheetValue#getElementDecl()
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#getUserElement()
	 */
	public UserElement getUserElement() {
		return null;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#isEmpty()
	 */
	public boolean isEmpty() {
		return true;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#getInstance()
	 */
	public Instance getInstance() {
		return instance;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#getParent()
	 */
	public InstanceElement getParent() {
		return parent;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#getContextFilter()
	 */
	public NamedFilter getContextFilter() {
		return contextFilter;
	}
	
	/* （非 Javadoc）
	 * @see InstanceSheetValue#setElementDecl(ElementDecl)
	 */
	public void setElementDecl(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}
	
	/* （非 Javadoc）
	 * @see InstanceSheetValue#isEditable()
	 */
	public boolean isEditable() {
		return true;
	}
	
	/**
	 * @see InstanceSheetValue#getContextCondition()
	 */
	public Object getContextCondition() {
		return contextCondition;
	}

	/**
	 * @see InstanceSheetValue#getCalculatedValue()
	 */
	public NumericValue getCalculatedValue() {
		return calculatedValue;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#getCalculatedValue(String)
	 */
	public NumericValue getCalculatedValue(String roleURI) {
		// Returns null for every role, even when getCalculatedValue() returns a value from the
		// constructor.
		return null;
	}

	/* （非 Javadoc）
	 * @see InstanceSheetValue#getCalculationLinkRoles()
	 */
	public Iterator getCalculationLinkRoles() {
		// Returns null rather than an empty iterator, so callers must check for null before
		// iterating.
		return null;
	}

	/**
	 * @see InstanceSheetValue#hasCalculationError()
	 */
	public boolean hasCalculationError() {
		return false;
	}
	
	/**
	 * @see InstanceSheetValue#hasCalculationError(String)
	 */
	public boolean hasCalculationError(String roleURI) {
		return false;
	}
	
	/**
	 * すでに計算された実数値があるのに、さらなる計算値が見つかっ場合に boolean を返す
	 * @return boolean	計算された実数値にさらなる計算値が見つかった場合に真
	 */
	public boolean hasMultipleCalculatedValue() {
		return false;
	}

	/* (非 Javadoc）
	 * @see InstanceSheetValue#getContextExistense()
	 */	
	public int getContextExistense() {
		// Always EXISTENCE_UNKNOWN, whatever context filter or condition is held here.
		return EXISTENCE_UNKNOWN;
	}
	
	/**
	* Instance Sheet Headerラベルとしてのユーザ設定値を返す
	*/
	public String getPreferredLabel() {
		return preferredLabel;
	}
	
	/**
	* Instance Sheet Headerラベルとしてのユーザ設定値を設定する
	*/
	public void setPreferredLabel(String label) {
		preferredLabel = label;
	}
}
