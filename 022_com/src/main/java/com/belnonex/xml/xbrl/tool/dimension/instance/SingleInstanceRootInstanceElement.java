/*
 * Adapts one Instance to the RootInstanceElement interface. Contexts, units, taxonomy set, system
 * id, namespace prefixes, children, descendant searches and child changes all go straight to that
 * instance, while the root-specific answers are fixed values.
 */
package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class SingleInstanceRootInstanceElement implements RootInstanceElement {
	private Instance instance;

	public SingleInstanceRootInstanceElement(Instance instance) {
		this.instance = instance;
	}

	/**
	 * The index is ignored, so any value, even one past getInstanceCount, returns the single
	 * wrapped instance.
	 */
	@Override
	public Instance getInstance(int index) {
		return instance;
	}

	@Override
	public int getInstanceCount() {
		// Always one, matching the single instance held by this root.
		return 1;
	}

	@Override
	public ContextList getContexts() {
		return instance.getContexts();
	}

	@Override
	public String getSystemId() {
		return instance.getSystemId();
	}

	@Override
	public TaxonomySet getTaxonomySet() {
		return instance.getTaxonomySet();
	}

	@Override
	public UnitList getUnits() {
		return instance.getUnits();
	}

	@Override
	public void addChild(InstanceElement child) {
		instance.addChild(child);
	}

	@Override
	public InstanceElementList getChildren() {
		return instance.getChildren();
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter) {
		return instance.getDescendantsAndSelf(filter);
	}

	@Override
	public short getElementType() {
		// A fixed type 1, returned without asking the wrapped instance.
		return 1;
	}

	@Override
	public Instance getOwnerInstance() {
		// The wrapped instance owns this root as well as everything beneath it.
		return instance;
	}

	@Override
	public InstanceElement getParent() {
		// Null, because this wrapper is the top of the element tree.
		return null;
	}

	@Override
	public void insertChild(InstanceElement child, InstanceElement ref) {
		instance.insertChild(child, ref);
	}

	@Override
	public boolean removeChild(InstanceElement child) {
		return instance.removeChild(child);
	}

	@Override
	public String getNamespacePrefix(String namespace) {
		return instance.getNamespacePrefix(namespace);
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(ElementDecl elementDecl) {
		return instance.getDescendantsAndSelf(elementDecl);
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(short elementType) {
		return instance.getDescendantsAndSelf(elementType);
	}

	@Override
	public InstanceElementList getDescendantsAndSelf(String namespaceUri, String localName) {
		return instance.getDescendantsAndSelf(namespaceUri, localName);
	}

}
