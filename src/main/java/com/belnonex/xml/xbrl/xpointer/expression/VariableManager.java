/*
 * Holds variable bindings for expression evaluation. Each addVariable overload turns the name into
 * an ExpandedName, wraps the value in an ExpressionResult and appends both to two parallel
 * vectors. getValue finds a name's index and returns the value at that index. Qualified-name
 * overloads resolve their prefix through the namespace binding map when the variable is added. The
 * overloads taking a local name and a namespace URI never touch the map, and node values are
 * stored as location sets.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * This is a kind of a repository of variable including namespace binding.
 *
 */
public class VariableManager {
	/**
	 * Only the qualified-name overloads use this map, and it must be non-null when they run, or
	 * parseExpandedName throws NullPointerException.
	 */
	private NamespaceBindingMap bindingMap = null;
	/**
	 * Parallel to variableValues: entry i here belongs to entry i there, which holds because every
	 * add and clear changes both vectors together.
	 */
	private Vector variableNames = null;
	private Vector variableValues = null;
	
	/**
	 * Being private, this leaves the public constructor as the only way in, so both vectors always
	 * exist.
	 */
	private VariableManager () {
		// no default construction is permitted
	}
	
	public VariableManager (NamespaceBindingMap bindingMap) {
		this.bindingMap = bindingMap;
		this.variableNames = new Vector();
		this.variableValues = new Vector();
	}
	
	/**
	 * Replacing the map affects only later qualified-name additions, because names already stored
	 * were expanded when they were added.
	 */
	public void setNamespaceBindingMap (NamespaceBindingMap bindingMap) {
		this.bindingMap = bindingMap;
	}
	
	public NamespaceBindingMap getNamespaceBindingMap () {
		return this.bindingMap;
	}
	
	public void addVariable (String qualifiedName, double value) {
		ExpandedName varName = this.bindingMap.parseExpandedName (qualifiedName);
		this.variableNames.addElement (varName);
		ExpressionResult varValue = new ExpressionResult(value);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String qualifiedName, boolean value) {
		ExpandedName varName = this.bindingMap.parseExpandedName (qualifiedName);
		this.variableNames.addElement (varName);
		ExpressionResult varValue = new ExpressionResult(value);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String qualifiedName, String value) {
		ExpandedName varName = this.bindingMap.parseExpandedName (qualifiedName);
		this.variableNames.addElement (varName);
		ExpressionResult varValue = new ExpressionResult(value);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String qualifiedName, Node value) {
		ExpandedName varName = this.bindingMap.parseExpandedName (qualifiedName);
		this.variableNames.addElement (varName);
		// A single node becomes a one-element location set, so a node variable always yields a
		// location-set result.
		XPNodeImpl varLocation = new XPNodeImpl (value);
		LocationSet locations = new LocationSetImpl();
		locations.addLocation (varLocation);
		ExpressionResult varValue = new ExpressionResult(locations);
		this.variableValues.addElement (varValue);
	}

	/**
	 * A null array throws NullPointerException at value.length, and an empty array binds an empty
	 * location set.
	 */
	public void addVariable (String qualifiedName, Node value[]) {
		ExpandedName varName = this.bindingMap.parseExpandedName (qualifiedName);
		this.variableNames.addElement (varName);
		LocationSet locations = new LocationSetImpl();
		// LocationSetImpl.addLocation inserts by its own comparison order and skips a node that
		// compares equal to one it probes, so the set's order and size may differ from the
		// array's.
		for (int i = 0; i <value.length; i++) {
			locations.addLocation (new XPNodeImpl(value[i]));			
		}
		ExpressionResult varValue = new ExpressionResult(locations);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String localName, String namespaceURI, double value) {
		// With this step, a local name given with an empty URI and the same name given with a null
		// URI build the same ExpandedName.
		if (null != namespaceURI && 0 == namespaceURI.length()) {
			// avoid rare case (empty string is not allowed to be namespace URI)
			namespaceURI = null;
		}
		ExpandedName varName = new ExpandedName (localName, namespaceURI, "");
		this.variableNames.addElement (varName);
		ExpressionResult varValue = new ExpressionResult(value);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String localName, String namespaceURI, boolean value) {
		if (null != namespaceURI && 0 == namespaceURI.length()) {
			// avoid rare case (empty string is not allowed to be namespace URI)
			namespaceURI = null;
		}
		ExpandedName varName = new ExpandedName (localName, namespaceURI, "");
		this.variableNames.addElement (varName);
		ExpressionResult varValue = new ExpressionResult(value);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String localName, String namespaceURI, String value) {
		if (null != namespaceURI && 0 == namespaceURI.length()) {
			// avoid rare case (empty string is not allowed to be namespace URI)
			namespaceURI = null;
		}
		ExpandedName varName = new ExpandedName (localName, namespaceURI, "");
		this.variableNames.addElement (varName);
		ExpressionResult varValue = new ExpressionResult(value);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String localName, String namespaceURI, Node value) {
		if (null != namespaceURI && 0 == namespaceURI.length()) {
			// avoid rare case (empty string is not allowed to be namespace URI)
			namespaceURI = null;
		}
		ExpandedName varName = new ExpandedName (localName, namespaceURI, "");
		this.variableNames.addElement (varName);
		LocationSet locations = new LocationSetImpl();
		locations.addLocation (new XPNodeImpl(value));
		ExpressionResult varValue = new ExpressionResult(locations);
		this.variableValues.addElement (varValue);
	}

	public void addVariable (String localName, String namespaceURI, Node value[]) {
		if (null != namespaceURI && 0 == namespaceURI.length()) {
			// avoid rare case (empty string is not allowed to be namespace URI)
			namespaceURI = null;
		}
		ExpandedName varName = new ExpandedName (localName, namespaceURI, "");
		this.variableNames.addElement (varName);
		LocationSet locations = new LocationSetImpl();
		for (int i = 0; i <value.length; i++) {
			locations.addLocation (new XPNodeImpl(value[i]));			
		}
		ExpressionResult varValue = new ExpressionResult(locations);
		this.variableValues.addElement (varValue);
	}

	/**
	 * Removes the bindings only; the namespace binding map stays set for later additions.
	 */
	public void clear () {
		this.variableNames.removeAllElements();
		this.variableValues.removeAllElements();
	}
	
	public ExpressionResult getValue (ExpandedName varName) {
		// Vector.indexOf matches through ExpandedName.equals and returns the lowest index, so if a
		// name was added twice the earliest binding wins.
		int index = this.variableNames.indexOf(varName);
		// An unbound name yields null rather than an exception, so callers must check for it.
		if (0 > index) return null;
		return (ExpressionResult) this.variableValues.elementAt(index);
	}
}
