/*
 * Writes a context axis as a contextAxis element. A groupingRef attribute carries the grouping
 * rule's name when a rule is set. Each header pattern that has values becomes a headerPattern
 * child, filled by outputSingleton.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ContextAxisElementCreator extends RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        ContextAxis axis = (ContextAxis) resource;
        Document doc = manager.getDocument();
        
        // add grouping ref
        if (axis.getContextGroupingRule() != null) {
            element.setAttributeNS(null, "groupingRef", axis.getContextGroupingRule().getName());
        }
        // render header patterns
        SingletonList headers = axis.getHeaderPatterns();
        // getHeaderPatterns is used without a null check, so the list must exist, though it may be
        // empty.
        int count = headers.size();
        for (int i=0; i < count; i++) {
            Singleton s = headers.get(i);
            // Empty patterns are skipped: three patterns whose middle one has no values give two
            // headerPattern elements.
            if (s.getValues().size() > 0) {
                Element head = createRenderingElement(doc,linkbase,"headerPattern");
                element.appendChild(head);
                outputSingleton(manager, linkbase, s, head);
            }
        }
    }

    protected String getResourceLocalName() {
        return "contextAxis";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof Axis)) {
            return false;
        }
        // isSupportedObject accepts only axes of AXIS_TYPE_CONTEXT.
        return (((Axis)resource).getAxisType() == Axis.AXIS_TYPE_CONTEXT);
    }

}
