package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.expression.ExpandedName;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * A variable manager. The variable manager retains variable names and
 * corresponding values.
 */
public class VariableManager {
    private NamespaceBindingMap namespaceBindingMap = null;
    /**
     * names and values are parallel vectors: the value at index i belongs to the name at index i.
     * Every add appends to both, and clear empties both.
     */
    private Vector names = null;
    private Vector values = null;

    private VariableManager() {}

    /**
     * Creates a VariableManager.
     * @param namespaceBindingMap A NamespaceBindingMap necessary 
     * for parsing variable names.
     * @see NamespaceBindingMap
     */
    public VariableManager(NamespaceBindingMap namespaceBindingMap) {
        // The qname overloads resolve names through this map. If the map is null, they throw
        // NullPointerException.
        this.namespaceBindingMap = namespaceBindingMap;
        names = new Vector();
        values = new Vector();
    }

    /**
     * Sets a NamespaceBindingMap necessary for parsing variable names.
     * @param namespaceBindingMap A NamespaceBindingMap.
     * @see NamespaceBindingMap
     */
    public void setNamespaceBindingMap(NamespaceBindingMap namespaceBindingMap) {
        // Names already added keep the resolution made when they were added. Only later qname
        // additions use the new map.
        this.namespaceBindingMap = namespaceBindingMap;
    }

    /**
     * Returns the NamespaceBindingMap of this variable manager.
     * @return A NamespaceBindingMap.
     * @see NamespaceBindingMap
     */
    public NamespaceBindingMap getNamespaceBindingMap() {
        return namespaceBindingMap;
    }

    /**
     * Adds a variable name qname and a number value to this variable manager.
     * @param qname A qualified name of a variable.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, java.lang.String, double)
     */
    public void addVariable(String qname, double value) {
        // The qname is resolved once, here, and the resulting ExpandedName is stored.
        ExpandedName variable = namespaceBindingMap.parseExpandedName(qname);
        // Adding a name that is already present appends a second entry. getValue returns the first
        // match, so the earlier value wins.
        names.addElement(variable);
        ExpressionResult xpeResult = new ExpressionResult(value);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable name qname and a boolean value to this variable manager.
     * @param qname A qualified name of a variable.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, java.lang.String, boolean)
     */
    public void addVariable(String qname, boolean value) {
        // This resolves and appends in the same way as the number overload.
        ExpandedName variable = namespaceBindingMap.parseExpandedName(qname);
        names.addElement(variable);
        ExpressionResult xpeResult = new ExpressionResult(value);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable name qname and a string value to this variable manager.
     * @param qname A qualified name of a variable.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, java.lang.String, java.lang.String)
     */
    public void addVariable(String qname, String value) {
        ExpandedName variable = namespaceBindingMap.parseExpandedName(qname);
        names.addElement(variable);
        ExpressionResult xpeResult = new ExpressionResult(value);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable name qname and a node value to this variable manager.
     * @param qname A qualified name of a variable.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, java.lang.String, org.w3c.dom.Node)
     */
    public void addVariable(String qname, Node value) {
        ExpandedName variable = namespaceBindingMap.parseExpandedName(qname);
        names.addElement(variable);
        // A single node is stored as a node set with one location.
        XPNodeImpl xpn = new XPNodeImpl(value);
        LocationSet ls = new LocationSetImpl();
        ls.addLocation(xpn);
        ExpressionResult xpeResult = new ExpressionResult(ls);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable name qname and a node set value to this variable manager.
     * @param qname A qualified name of a variable.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, java.lang.String, org.w3c.dom.Node[])
     */
    public void addVariable(String qname, Node[] value) {
        ExpandedName variable = namespaceBindingMap.parseExpandedName(qname);
        names.addElement(variable);
        LocationSet ls = new LocationSetImpl();
        // Each array element becomes one location, in array order. An empty array gives an empty
        // node set, and a null array throws NullPointerException.
        for (int i = 0; i < value.length; ++i) {
            ls.addLocation(new XPNodeImpl(value[i]));
        }
        ExpressionResult xpeResult = new ExpressionResult(ls);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable and a number value to this variable manager.
     * @param name The local part of a variable name. E.g. the qualified name is
     * 'xpi:var' and the namespace binding xpi='urn:example:xpointer', name is 
     * 'var'.
     * @param namespaceUri The namespace URI of this variable; an empty one
     * means no namespace.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, double)
     */
    public void addVariable(String name, String namespaceUri, double value) {
        // An empty namespace URI is stored as null, so passing "" or null builds the same name.
        if (null != namespaceUri && 0 == namespaceUri.length()) {
            namespaceUri = null;
        }
        ExpandedName variable = new ExpandedName(name, namespaceUri, "");
        names.addElement(variable);
        ExpressionResult xpeResult = new ExpressionResult(value);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable and a boolean value to this variable manager.
     * @param name The local part of a variable name. E.g. the qualified name is
     * 'xpi:var' and the namespace binding xpi='urn:example:xpointer', name is 
     * 'var'.
     * @param namespaceUri The namespace URI of this variable; an empty one
     * means no namespace.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, boolean)
     */
    public void addVariable(String name, String namespaceUri, boolean value) {
        // "" is turned into null here as well.
        if (null != namespaceUri && 0 == namespaceUri.length()) {
            namespaceUri = null;
        }
        ExpandedName variable = new ExpandedName(name, namespaceUri, "");
        names.addElement(variable);
        ExpressionResult xpeResult = new ExpressionResult(value);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable and a string value to this variable manager.
     * @param name The local part of a variable name. E.g. the qualified name is
     * 'xpi:var' and the namespace binding xpi='urn:example:xpointer', name is 
     * 'var'.
     * @param namespaceUri The namespace URI of this variable; an empty one
     * means no namespace.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, java.lang.String)
     */
    public void addVariable(String name, String namespaceUri, String value) {
        if (null != namespaceUri && 0 == namespaceUri.length()) {
            namespaceUri = null;
        }
        ExpandedName variable = new ExpandedName(name, namespaceUri, "");
        names.addElement(variable);
        ExpressionResult xpeResult = new ExpressionResult(value);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable and a node value to this variable manager.
     * @param name The local part of a variable name. E.g. the qualified name is
     * 'xpi:var' and the namespace binding xpi='urn:example:xpointer', name is
     * 'var'.
     * @param namespaceUri The namespace URI of this variable; an empty one
     * means no namespace.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, org.w3c.dom.Node)
     */
    public void addVariable(String name, String namespaceUri, Node value) {
        // "" is turned into null here as well. The node is then wrapped as a one-location node
        // set.
        if (null != namespaceUri && 0 == namespaceUri.length()) {
            namespaceUri = null;
        }
        ExpandedName variable = new ExpandedName(name, namespaceUri, "");
        names.addElement(variable);
        LocationSet ls = new LocationSetImpl();
        ls.addLocation(new XPNodeImpl(value));
        ExpressionResult xpeResult = new ExpressionResult(ls);
        values.addElement(xpeResult);
    }

    /**
     * Adds a variable and a node set value to this variable manager.
     * @param name The local part of a variable name. E.g. the qualified name is
     * 'xpi:var' and the namespace binding xpi='urn:example:xpointer', name is 
     * 'var'.
     * @param namespaceUri The namespace URI of this variable; an empty one
     * means no namespace.
     * @param value A value associated with a variable.
     * @see #addVariable(java.lang.String, org.w3c.dom.Node[])
     */
    public void addVariable(String name, String namespaceUri, Node[] value) {
        if (null != namespaceUri && 0 == namespaceUri.length()) {
            namespaceUri = null;
        }
        ExpandedName variable = new ExpandedName(name, namespaceUri, "");
        names.addElement(variable);
        LocationSet ls = new LocationSetImpl();
        // Locations follow array order. An empty array stores an empty node set.
        for (int i = 0; i < value.length; ++i) {
            ls.addLocation(new XPNodeImpl(value[i]));
        }
        ExpressionResult xpeResult = new ExpressionResult(ls);
        values.addElement(xpeResult);
    }

    /**
     * Clears this variable manager.
     */
    public void clear() {
        // Both vectors are emptied together to keep them aligned. The namespace binding map is
        // kept.
        names.removeAllElements();
        values.removeAllElements();
    }

    /**
     * Returns a value of the variable named name. If the value is of type 
     * NodeSet, a LocationSet must not be changed.
     * @param name The expanded name of a variable.
     * @return A value associated with a variable, or null if there is none.
     */
    public ExpressionResult getValue(ExpandedName name) {
        // Lookup uses indexOf, so it relies on ExpandedName equality and returns the first equal
        // entry.
        int r = names.indexOf(name);
        if (0 > r) {
            return null;
        } else {
            // The stored ExpressionResult itself is returned, so changes to a node set value are
            // seen by later lookups.
            return (ExpressionResult) values.elementAt(r);
        }
    }

}
// end of VariableManager.java
