/*
 * Writes a conditional value as a conditionalValue element with one when child per condition
 * entry, in index order. Each when holds the entry's condition, if any, followed by a content
 * element listing the entry's values through outputValueList. isSupportedObject accepts Value
 * objects of TYPE_CONDITIONAL.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalSingleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConditionalValueElementCreator extends
        RenderingResourceElementCreatorBase {

    protected void appendChildElements(
            RenderingResourceElementCreatorManager manager,
            Linkbase linkbase, Object resource, Element element) {
        ConditionalValue val = (ConditionalValue) resource;
        Document doc = manager.getDocument();

        int count = val.getConditionCount();
        for (int i = 0; i < count; i++) {
            Element cond = createRenderingElement(doc, linkbase, "when");
            element.appendChild(cond);
            // The entry is dereferenced without a null check, so every index below
            // getConditionCount must yield an entry.
            ConditionalSingleton beh = val.getConditionContent(i);
            Condition c = beh.getCondition();
            // A null condition still yields a when element, holding only its content child.
            if (c != null) {
                appendModelElement(manager, linkbase, c, cond);
            }
            Element content = createRenderingElement(doc, linkbase, "content");
            cond.appendChild(content);
            outputValueList(manager, linkbase,beh.getValues(),content);
            
        }
    }

    protected String getResourceLocalName() {
        return "conditionalValue";
    }

    public boolean isSupportedObject(Object resource) {
        if (!(resource instanceof Value)) {
            return false;
        }
        return ((Value) resource).getValueType() == Value.TYPE_CONDITIONAL;
    }

}
