/*
 * Holds a category with an id, a name, a display object and the root of a structured component
 * tree, plus a sort flag that starts enabled. Copies keep the id, name and presentation object,
 * and either share or deep-copy the tree depending on a flag.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class DefaultDimensionComponentCategory implements DimensionComponentCategory
{
    private String id;

    private String name;

    private Object presentationObject;

    private StructuredDimensionComponent rootComponent;

    private boolean sortEnabled = true;

    /**
     * Uses the name as the presentation object as well.
     */
    public DefaultDimensionComponentCategory(String id, String name,
            StructuredDimensionComponent rootComponent)
    {
        this(id, name, name, rootComponent);
    }

    public DefaultDimensionComponentCategory(String id, String name,
            Object presentationObject, StructuredDimensionComponent rootComponent)
    {
        this.id = id;
        this.name = name;
        this.presentationObject = presentationObject;
        this.rootComponent = rootComponent;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Object getPresentationObject()
    {
        return presentationObject;
    }

    public void setPresentationObject(Object presentationObject)
    {
        this.presentationObject = presentationObject;
    }

    public StructuredDimensionComponent getRootStructuredDimensionComponent()
    {
        return rootComponent;
    }

    public boolean isSortEnabled()
    {
        return sortEnabled;
    }

    public void setSortEnabled(boolean sortEnabled)
    {
        this.sortEnabled = sortEnabled;
    }

    /**
     * Shallow copy: the new category shares this category's root tree.
     */
    public DimensionComponentCategory cloneThis()
    {
        return cloneThis(false);
    }

    /**
     * With true, the root tree is deep-copied through its cloneThis; with false, both categories
     * refer to the same tree, so edits through one show in the other. The copy is built with the
     * four-argument constructor, so its sortEnabled is true whatever this one's value is.
     */
    public DimensionComponentCategory cloneThis(boolean shouldRootComponentCloneRequired)
    {
        StructuredDimensionComponent newRootComponent;
        if (shouldRootComponentCloneRequired)
        {
            newRootComponent = getRootStructuredDimensionComponent().cloneThis();
        }
        else
        {
            newRootComponent = getRootStructuredDimensionComponent();
        }
        return new DefaultDimensionComponentCategory(getId(), getName(),
                getPresentationObject(), newRootComponent);
    }
}
