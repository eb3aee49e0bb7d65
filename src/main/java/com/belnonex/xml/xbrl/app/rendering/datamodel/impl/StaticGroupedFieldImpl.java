/*
 * Presents one static element as a grouped field whose text is a cached copy of that element's
 * text. The constructor calls update, which first updates the element and then copies its text, so
 * the cache starts in step with the element. setText replaces the cache only until the next
 * update. getDescendantFields collects the StaticField instances found under the element.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticGroupedField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementUtils;

import java.util.List;

public class StaticGroupedFieldImpl extends StaticInlineBase implements StaticGroupedField
{
    private static final StaticField[] EMPTY = new StaticField[0];
    
    private StaticElement element;
    
    private String text;
    
    /**
     * @param element the grouped element
     */
    public StaticGroupedFieldImpl(StaticElement element)
    {
        this.element = element;
        update();
    }

    public StaticElement getIncludingElement()
    {
        return element;
    }
    
    public StaticField[] getDescendantFields(boolean includeSelf)
    {
       List allDescendant = DynamicElementUtils.getAllDescendantElements(element, StaticField.class, includeSelf, false);
       // An empty search result returns one shared zero-length array instead of allocating a new
       // array on each call.
       if(allDescendant.isEmpty())
       return EMPTY;
       return (StaticField[])allDescendant.toArray(new StaticField[allDescendant.size()]);
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Updates the grouped element and takes over its text.
     */
    public void update()
    {
        element.update();
        text = element.getText();
    }
}
