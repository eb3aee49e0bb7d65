/*
 * Writes an axis value as an axisValue element: first one child per axis in its axis list, then a
 * content element holding the main singleton, then a connectiveContent element only when a
 * connective singleton exists. isSupportedObject accepts Value objects of TYPE_AXIS.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AxisValueElementCreator extends
        RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        AxisValue val = (AxisValue) resource;
        Document doc = manager.getDocument();

        // render axis definition
        AxisList axes = val.getAxes();
        // getAxes is used without a null check, so an axis value must carry an axis list, though
        // it may be empty.
        int axesCount = axes.size();
        for (int i = 0 ; i < axesCount; i++) {
            appendModelElement(manager, linkbase,
                    axes.get(i),element);
        }
        
        // content is created unconditionally, so every axisValue carries it, placed after the axis
        // children.
        Element content = createRenderingElement(doc,linkbase,"content");
        element.appendChild(content);
        outputSingleton(manager,linkbase,val.getContent(),content);

        Singleton conn = val.getConnectiveContent();
        // With no connective content the element is left out entirely rather than written empty.
        if (conn != null) {
            content = createRenderingElement(doc,linkbase,"connectiveContent");
            element.appendChild(content);
            outputSingleton(manager,linkbase,val.getConnectiveContent(),content);
        }
    }

    protected String getResourceLocalName() {
        return "axisValue";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof Value)) {
            return false;
        }
        return ((Value)resource).getValueType() == Value.TYPE_AXIS;
    }

}
