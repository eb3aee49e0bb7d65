/*
 * Named category holding an id, a display name, a presentation object, a root structured dimension
 * component, and a sort flag that starts as true. The three-argument constructor uses the name as
 * the presentation object. cloneThis copies the id, name and presentation object, and either
 * shares the root or, when deep, clones it. The sort flag is not copied, so a clone always starts
 * with sorting enabled.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class DefaultDimensionComponentCategory implements DimensionComponentCategory {
    private String id;
    private String name;
    private StructuredDimensionComponent root;
    private Object presentationObject;
    /**
     * Starts enabled and is not set by any constructor or clone.
     */
    private boolean sortEnabled = true;

    public DefaultDimensionComponentCategory (String id, String name, StructuredDimensionComponent root) {
        this (id, name, name, root);
    }

    public DefaultDimensionComponentCategory (String id, String name, Object presentationObject, StructuredDimensionComponent root) {
        this.id = id;
        this.name = name;
        this.presentationObject = presentationObject;
        this.root = root;
    }

    public String getId () {
        return id;
    }

    public String getName () {
        return name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public Object getPresentationObject () {
        return presentationObject;
    }

    public void setPresentationObject (Object presentationObject) {
        this.presentationObject = presentationObject;
    }

    public StructuredDimensionComponent getRootStructuredDimensionComponent () {
        return root;
    }

    public boolean isSortEnabled() {
    	return sortEnabled;
    }
    public void setSortEnabled(boolean sortEnabled){
    	this.sortEnabled = sortEnabled;
    }

    public DimensionComponentCategory cloneThis () {
    	return cloneThis (false);
    }

    /**
     * A shallow clone shares the same root object with this category; a deep clone asks the root
     * to clone itself.
     */
    public DimensionComponentCategory cloneThis (boolean deep) {
    	StructuredDimensionComponent newStructuredDimensionComponent;
    	if (deep) {
    		newStructuredDimensionComponent = getRootStructuredDimensionComponent().cloneThis();
    	} else {
    		newStructuredDimensionComponent = getRootStructuredDimensionComponent();
    	}
    	return new DefaultDimensionComponentCategory (getId(), getName(), getPresentationObject(), newStructuredDimensionComponent);
    }
}
