/*
 * Decides whether one sheet value passes a user-built set of conditions: a regex on the element
 * label or name, balance, period type, data type, whether empty, nil and entered values are shown,
 * a regex on the value, and a unit id. accept runs the checks in a fixed order and returns false
 * at the first one that fails, so every configured condition must hold. Null string conditions,
 * and a value matcher with no word, impose nothing. The optional editor view and value handler
 * manager change which strings the two matchers are tested against.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * 과목정보 필터를 표현하는 구현클래스.
 */
public class CustomFilter extends AbstractSimpleInstanceSheetFilter {
	/**
	 * Tested against the editor view's label when a view is set, otherwise against the raw element
	 * name; the constructor creates a default instance.
	 */
	private RegexpMatcher elementMatcher;
	/**
	 * A non-null word here also hides empty and nil values, since they have no text to match.
	 */
	private RegexpMatcher valueMatcher;
	/**
	 * The type condition applies only when both the namespace and the local name are set; either
	 * one alone is ignored.
	 */
	private String typeNamespaceURI;
	private String typeLocalName;
	/**
	 * Balance and period type are compared by equals with the element declaration's value; null
	 * skips the check, and a declaration with a null value fails any non-null condition.
	 */
	private String balance;
	private String periodType;
	/**
	 * All three visibility flags default to true, so a new filter hides nothing because of its
	 * value state.
	 */
	private boolean inputtedValueVisible = true;
	private boolean emptyValueVisible = true;
	private boolean nilValueVisible = true;
	/**
	 * 単位IDの条件を設定します
	 */
	private String unit;
	
	/**
	 * Transient, so both collaborators are dropped by Java serialization and must be set again;
	 * accept checks each for null before using it.
	 */
	private transient EditorView editorView;
	private transient ValueHandlerManager valueHandlerManager;
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	/**
	 * Creates a new CustomFilter object.
	 */
	public CustomFilter() {
		// The filter name is the localized custom filter title wrapped in parentheses.
		super("("+ MessageCreator.createMessage("taxeditor.panel.customFilterTitle")+")");
		elementMatcher = new RegexpMatcher();
		valueMatcher = new RegexpMatcher();
	}
	/**
	 * @return
	 * @uml.property  name="balance"
	 */
	public String getBalance() {
		return balance;
	}
	/**
	 * @param balance
	 * @uml.property  name="balance"
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * @return
	 * @uml.property  name="elementMatcher"
	 */
	public RegexpMatcher getElementMatcher() {
		return elementMatcher;
	}
	/**
	 * @param elementMatcher
	 * @uml.property  name="elementMatcher"
	 */
	public void setElementMatcher(RegexpMatcher elementMatcher) {
		this.elementMatcher = elementMatcher;
	}

	/**
	 * @return
	 * @uml.property  name="emptyValueVisible"
	 */
	public boolean isEmptyValueVisible() {
		return emptyValueVisible;
	}
	/**
	 * @param emptyValueVisible
	 * @uml.property  name="emptyValueVisible"
	 */
	public void setEmptyValueVisible(boolean emptyValueVisible) {
		this.emptyValueVisible = emptyValueVisible;
	}
	/**
	 * @return
	 * @uml.property  name="inputtedValueVisible"
	 */
	public boolean isInputtedValueVisible() {
		return inputtedValueVisible;
	}
	/**
	 * @param inputtedValueVisible
	 * @uml.property  name="inputtedValueVisible"
	 */
	public void setInputtedValueVisible(boolean inputtedValueVisible) {
		this.inputtedValueVisible = inputtedValueVisible;
	}
	/**
	 * @return
	 * @uml.property  name="nilValueVisible"
	 */
	public boolean isNilValueVisible() {
		return nilValueVisible;
	}
	/**
	 * @param nilValueVisible
	 * @uml.property  name="nilValueVisible"
	 */
	public void setNilValueVisible(boolean nilValueVisible) {
		this.nilValueVisible = nilValueVisible;
	}
	/**
	 * @return
	 * @uml.property  name="periodType"
	 */
	public String getPeriodType() {
		return periodType;
	}
	/**
	 * @param periodType
	 * @uml.property  name="periodType"
	 */
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public RegexpMatcher getValueMatcher() {
		return valueMatcher;
	}
	public void setValueMatcher(RegexpMatcher valueMatcher) {
		this.valueMatcher = valueMatcher;
	}
	public String getTypeLocalName() {
		return typeLocalName;
	}
	/**	
	 * @param typeLocalName
	 * @uml.property  name="typeLocalName"
	 */
	public void setTypeLocalName(String typeLocalName) {
		this.typeLocalName = typeLocalName;
	}
	public String getTypeNamespaceURI() {
		return typeNamespaceURI;
	}
	/**	
	 * @param typeNamespaceURI
	 * @uml.property  name="typeNamespaceURI"
	 */
	public void setTypeNamespaceURI(String typeNamespaceURI) {
		this.typeNamespaceURI = typeNamespaceURI;
	}
	public EditorView getEditorView() {
		return editorView;
	}
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
	/**
	 * @param valueHandlerManager
	 * @uml.property  name="valueHandlerManager"
	 */
	public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
		this.valueHandlerManager = valueHandlerManager;
	}
	/**
	 * @return
	 * @uml.property  name="valueHandlerManager"
	 */
	public ValueHandlerManager getValueHandlerManager() {
		return valueHandlerManager;
	}
	public boolean accept(InstanceSheetValue v) {
		ElementDecl elementDecl = v.getElementDecl();
		// Values without a declaration, and abstract or tuple declarations, never pass, whatever
		// the other conditions are.
		if(elementDecl == null) return false;
		if(elementDecl.isAbstract() || elementDecl.isTupleDecl() ) return false;
		String elementString;
		if(editorView == null){
			elementString = elementDecl.getName();
		}
		else{
			elementString = editorView.getLabelString(elementDecl);
		}
		if(!elementMatcher.matches(elementString)) return false;
		
		if(balance != null) {
			if(!balance.equals(elementDecl.getBalance())) return false;
		}
		if(periodType != null) {
			if(!periodType.equals(elementDecl.getPeriodType())) return false;
		}
		if (typeNamespaceURI != null && typeLocalName != null){
			// When the declaration names its type directly, both parts must equal the condition;
			// otherwise the type is derived as a simple type and compared by its name and by the
			// target namespace of its including schema, and a missing simple type rejects the
			// value.
			if(elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null){
				if(!elementDecl.getTypeNamespaceURI().equals(typeNamespaceURI) ||
						!elementDecl.getTypeLocalName().equals(typeLocalName)){
					return false;
				}
			}
			else{
				SimpleType st = XWandUtils.getSimpleType(elementDecl);
				if(st == null) return false;
				if(!typeNamespaceURI.equals(st.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()) ||
						!typeLocalName.equals(st.getName())){
					return false;
				}
			}
			
		}
		// An empty value passes only if empty values are visible and no value pattern is set.
		if(v.isEmpty()){
            if(!emptyValueVisible || valueMatcher.getWord() != null) return false;
		}
		else{
			UserElement userElement = v.getUserElement();
			// User elements that are not Items skip the nil and value checks and go straight to
			// the unit check.
			if(userElement instanceof Item){
                Item item = (Item) userElement;
                if (item.isNil()) {
                    if(!nilValueVisible || valueMatcher.getWord() != null) return false;
                }
                else {
                    if(!inputtedValueVisible) return false;
                    // Either match is enough: the handler's view string is tried first when a
                    // manager is set, then the specified value, so a pattern that misses the
                    // displayed text can still match the raw text.
                    if(valueMatcher.getWord() != null) {
                        boolean valueMatched = false;
                        if(valueHandlerManager != null){
                            ValueHandler valueHandler = valueHandlerManager.getValueHandler(v);
                            valueMatched =  valueMatcher.matches(valueHandler.getViewStringValue(v));
                        }
                        if(!valueMatched && !valueMatcher.matches(item.getSpecifiedValue())) return false;
                    }
                }

			}
		}
		// With a unit condition, empty values and non-numeric declarations fail; a NumericItem
		// must carry a unit whose id equals the condition, while other user element types pass
		// this check.
		if(unit != null){
			// 単位の条件を満たしているかどうかチェック
			if(v.isEmpty() || !elementDecl.isNumericItemDecl()) return false;	// 空値また表示対象でない
			UserElement elem = v.getUserElement();
			if(elem instanceof NumericItem){
				Unit unitObj = ((NumericItem)elem).getUnit();
				if(unitObj == null) return false;	// 単位が設定されていない
				if(!unit.equals(unitObj.getId())) return false;	// 単位が一致しない
			}
		}
		return true;
	}
}
