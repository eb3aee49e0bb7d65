/*
 * Represents an empty sheet cell that still carries what is needed to place a value there later:
 * the instance, parent element, element declaration, column context filter and context condition.
 * Every value query answers as empty: there is no user element, isEmpty is true, there are no link
 * roles and no calculation errors, and context existence is reported as unknown. After
 * construction only the element declaration and the preferred label can change, and isEditable
 * always returns true.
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
 * 空のデータを表す場合に使用する実装です。<br>
 * ここで返されるElementDeclは変更可能です。
 */
public class EditableEmptyInstanceSheetValue implements InstanceSheetValue {
	// contextの存在状態に関する定数群
	/**
	 * 存在が不明な場合
	 */
	public static final int EXISTENCE_UNKNOWN=0;
	/**
	 * contextが定義されていない場合
	 */
	public static final int EXISTENCE_CONTEXT_NOT_DEFINED=1;
	/**
	 * Periodの種類が合わない場合
	 */
	public static final int EXISTENCE_PERIOD_TYPE_UNMATCHED=2;
	/**
	 * 存在している場合
	 */
	public static final int EXISTENCE_EXISTS=3;

	/**
	 * context条件
	 */
	private Object contextCondition;
	
	/**
	 * 所属する列のコンテキストフィルタ
	 */
	private NamedFilter contextFilter;
	private InstanceElement parent;
	private ElementDecl elementDecl;
	private Instance instance;
	/**
	 * Set only by the seven-argument constructor and left null by the other two.
	 */
	private NumericValue calculatedValue;
	
	/**
	 * 列タイトルの代わりに使用する名前
	 */
	private String preferredLabel;
	
	/**
	 * Delegates with a null preferred label and leaves calculatedValue null, so getCalculatedValue
	 * returns null for cells built this way.
	 */
	public EditableEmptyInstanceSheetValue(Instance instance,InstanceElement parent, ElementDecl elementDecl, NamedFilter contextFilter, Object contextCondition){
	        this(instance,parent,elementDecl,contextFilter,contextCondition,(String)null);
	    
	}
	
	public EditableEmptyInstanceSheetValue(Instance instance,InstanceElement parent, ElementDecl elementDecl, NamedFilter contextFilter, Object contextCondition, String preferredLabel) {
		super();
		this.instance = instance;
		this.elementDecl = elementDecl;
		this.parent = parent;
		this.contextFilter = contextFilter;
		this.contextCondition = contextCondition;
		this.preferredLabel=preferredLabel;
	}
	/**
	 * This is the only constructor that stores a calculated value.
	 */
	public EditableEmptyInstanceSheetValue(Instance instance,InstanceElement parent, ElementDecl elementDecl, NamedFilter contextFilter, Object contextCondition, NumericValue calculatedValue, String preferredLabel) {
		super();
		this.instance = instance;
		this.elementDecl = elementDecl;
		this.parent = parent;
		this.contextFilter = contextFilter;
		this.calculatedValue = calculatedValue;
		this.contextCondition = contextCondition;
		this.preferredLabel=preferredLabel;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getElementDecl()
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getUserElement()
	 */
	public UserElement getUserElement() {
		// An empty cell has no backing user element, so callers must handle null here.
		return null;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#isEmpty()
	 */
	public boolean isEmpty() {
		return true;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getInstance()
	 */
	public Instance getInstance() {
		return this.instance;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getParent()
	 */
	public InstanceElement getParent() {
		return parent;
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getContextFilter()
	 */
	public NamedFilter getContextFilter() {
		return contextFilter;
	}
	
	/*
	 * 以下は拡張メソッドです。
	 */
	
	/**
	 * elementDeclを変更します。
	 * @param elementDecl
	 */
	public void setElementDecl(ElementDecl elementDecl){
		// Only assigns the field; no owning sheet is told of the change.
		this.elementDecl=elementDecl;
	}
	
	/**
	 * 常に true を返します。
	 * @return true
	 */
	public boolean isEditable(){
		return true;
	}
	/**
	 * context 条件を返します。
	 * @return context 条件
	 */
	public Object getContextCondition(){
		return contextCondition;
	}
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getCalculatedValue()
     */
    public NumericValue getCalculatedValue() {
        // Returns the value given at construction, or null; it is never recomputed.
        return calculatedValue;
    }
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getCalculatedValue(java.lang.String)
     */
    public NumericValue getCalculatedValue(String linkRole) {
        // No per-role value is returned, even when calculatedValue was supplied.
        return null;
    }
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getCalculationLinkRoles()
     */
    public Iterator getCalculationLinkRoles() {
        // Returns null rather than an empty iterator, so callers must check before iterating.
        return null;
    }
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#hasMultipleCalculatedValue()
     */
    public boolean hasMultipleCalculatedValue() {
        return false;
    }
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#hasCalculationError()
     */
    public boolean hasCalculationError() {
        return false;
    }
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#hasCalculationError(java.lang.String)
     */
    public boolean hasCalculationError(String linkRole) {
       return false;
    }
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue#getContextExistense()
     */
    public int getContextExistense() {
        // Always EXISTENCE_UNKNOWN, whatever the context condition holds; the other existence
        // constants are never produced by this class.
        return EXISTENCE_UNKNOWN;
    }
    public String getPreferredLabel() {
        return preferredLabel;
    }
    /**
     * Stores the label used in place of the column title exactly as given, null included.
     */
    public void setPreferredLabel(String preferredLabel) {
        this.preferredLabel = preferredLabel;
    }
}
