/*
 * Adapts one Instance to the root-element interface: list, lookup and edit calls go to that
 * instance, while the instance count is fixed at 1, the parent is null, the element type is the
 * root constant and the owner is the instance itself.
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

/**
 * 単一の Instance をラップする実装
 */
public class SingleInstanceRootInstanceElement implements RootInstanceElement
{

    private Instance instance;
    
	public SingleInstanceRootInstanceElement(Instance instance)
	{
		this.instance = instance;
	}

    /**
     * The index is not checked: any value, negative or above zero included, returns the same
     * instance.
     */
    public Instance getInstance(int i) {
        return instance;
    }

    public int getInstanceCount() {
        return 1;
    }
    
	public ContextList getContexts() {
		return instance.getContexts();
	}

	public String getSystemId() {
		return instance.getSystemId();
	}

	public TaxonomySet getTaxonomySet() {
		return instance.getTaxonomySet();
	}

	public UnitList getUnits() {
		return instance.getUnits();
	}

	public void addChild(InstanceElement elm) {
		instance.addChild(elm);
	}

	/**
	 * Returns the instance's own list; NormalizedRootInstanceElement holds on to this list from
	 * construction until it builds its own.
	 */
	public InstanceElementList getChildren() {
		return instance.getChildren();
	}

	public InstanceElementList getDescendantsAndSelf(
			InstanceElementFilter filter) {
		return instance.getDescendantsAndSelf(filter);
	}

	/**
	 * A fixed root constant rather than a value asked of the instance.
	 */
	public short getElementType() {
		return InstanceElement.ELEMENT_TYPE_ROOT;
	}

	/**
	 * The wrapped instance owns this root, so the same object comes back here and from
	 * getInstance.
	 */
	public Instance getOwnerInstance() {
		return instance;
	}

	public InstanceElement getParent() {
		return null;
	}

	public void insertChild(InstanceElement elm, InstanceElement before) {
		instance.insertChild(elm,before);
	}

	public boolean removeChild(InstanceElement elm) {
		return instance.removeChild(elm);
	}

	public String getNamespacePrefix(String nsuri) {
		return instance.getNamespacePrefix(nsuri);
	}

	public InstanceElementList getDescendantsAndSelf(ElementDecl ed) {
		return instance.getDescendantsAndSelf(ed);
	}

	public InstanceElementList getDescendantsAndSelf(short elmType) {
		return instance.getDescendantsAndSelf(elmType);
	}

	public InstanceElementList getDescendantsAndSelf(String nsURI, String local) {
		return instance.getDescendantsAndSelf(nsURI,local);
	}

}
