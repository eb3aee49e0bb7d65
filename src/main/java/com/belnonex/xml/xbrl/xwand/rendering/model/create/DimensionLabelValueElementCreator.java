/*
 * Writes a dimension label value as an optional dimension child, holding the dimension's qualified
 * name, and an optional selectionRef attribute naming its label selection rule. Each part is
 * skipped when its getter returns null. Only Value objects of the dimension label type are
 * accepted.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionLabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DimensionLabelValueElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "dimensionLabelValue";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        DimensionLabelValue value = (DimensionLabelValue)source;
        // Nodes are created from the manager's shared document rather than from the target
        // element's owner document.
        Document document = manager.getDocument();

        //***************
        //* dimension
        //***************
        if(value.getDimension() != null){
            Element dimensionElement = createRenderingElement(document, sourceLinkbase, "dimension");
            sourceElement.appendChild(dimensionElement);
            // The dimension is written as qualified-name text inside the child element, not as an
            // attribute.
            Text text = document.createTextNode(getQName(sourceLinkbase, value.getDimension()));
            dimensionElement.appendChild(text);
        }
        
        //*************************
        //* labelSelectionRuleRef
        //*************************
        if(value.getLabelSelectionRule() != null){
            // The attribute is named selectionRef and holds only the label selection rule's name,
            // not its content.
            sourceElement.setAttributeNS(null, "selectionRef", value.getLabelSelectionRule().getName());
        }
    }
    
    public boolean isSupportedObject(Object source){
        // Non-Value objects are rejected before the cast, so it cannot fail.
        if(!(source instanceof Value)) return false;
        return (((Value)source).getValueType() == Value.TYPE_DIMENSION_LABEL) ? true : false;
    }
}
