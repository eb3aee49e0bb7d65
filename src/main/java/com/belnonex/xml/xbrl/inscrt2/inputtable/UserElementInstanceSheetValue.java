/*
 * Cell value backed by an existing UserElement. The declaration, owner instance and parent are
 * read from that element on each call, while the context filter, condition and preferred label are
 * fixed at construction. It always reports itself as non-empty and editable, and carries no
 * calculation results.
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
 * インスタンスに存在するUserElementを値として持つセルです。
 */
public class UserElementInstanceSheetValue implements InstanceSheetValue {

    private UserElement userElement;
    private NamedFilter contextFilter;
    private Object contextCondition;
    private String preferredLabel;

    /**
     * The three-argument form leaves the preferred label null.
     */
    public UserElementInstanceSheetValue(UserElement userElement,
            NamedFilter contextFilter, Object contextCondition) {
        this(userElement, contextFilter, contextCondition, null);
    }

    public UserElementInstanceSheetValue(UserElement userElement,
            NamedFilter contextFilter, Object contextCondition,
            String preferredLabel) {
        this.userElement = userElement;
        this.contextFilter = contextFilter;
        this.contextCondition = contextCondition;
        this.preferredLabel = preferredLabel;
    }

    /**
     * Not cached: each call asks the element again.
     */
    public ElementDecl getElementDecl() {
        return userElement.getElementDecl();
    }

    public UserElement getUserElement() {
        return userElement;
    }

    /**
     * Always false, because a backing element exists.
     */
    public boolean isEmpty() {
        return false;
    }

    public Instance getInstance() {
        return userElement.getOwnerInstance();
    }

    public InstanceElement getParent() {
        return userElement.getParent();
    }

    public NamedFilter getContextFilter() {
        return contextFilter;
    }

    public Object getContextCondition() {
        return contextCondition;
    }

    public String getPreferredLabel() {
        return preferredLabel;
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * No calculation is tracked here, so both overloads give null.
     */
    public NumericValue getCalculatedValue() {
        return null;
    }

    public NumericValue getCalculatedValue(String roleURI) {
        return null;
    }

    /**
     * Returns null rather than an empty iterator, so a caller must check for null before
     * iterating.
     */
    public Iterator getCalculationLinkRoles() {
        return null;
    }

    /**
     * With no calculations, there is never an error or a case of multiple calculated values.
     */
    public boolean hasCalculationError() {
        return false;
    }

    public boolean hasCalculationError(String roleURI) {
        return false;
    }

    public boolean hasMultipleCalculatedValue() {
        return false;
    }
}
