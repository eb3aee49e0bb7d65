/*
 * Writes a dimension axis into its element in three stages. Traversal settings become attributes.
 * The dimension, link role, starting concept and ending concept become child elements. Each
 * non-empty header pattern becomes a headerPattern child. Attributes are written only when they
 * differ from their omitted form, so an axis with default settings and no concepts produces an
 * element with almost nothing on it. Children are appended in the fixed order dimension, linkrole,
 * startingConcept, endingConcept, headerPattern. isSupportedObject accepts only Axis objects of
 * the dimension axis type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DimensionAxisElementCreator
    extends RenderingResourceElementCreatorBase
{
    protected String getResourceLocalName(){ return "dimensionAxis";}
    
    protected void appendChildElements(RenderingResourceElementCreatorManager manager, Linkbase sourceLinkbase, Object source, Element sourceElement)
    {
        DimensionAxis axis = (DimensionAxis)source;
        Document document = manager.getDocument();
        
        //******************
        //* output attrs
        //******************
        switch(axis.getTraversalMode())
        {
        case RelationshipInfo.MODE_ALL: sourceElement.setAttributeNS(null, "mode", "all"); break;
        case RelationshipInfo.MODE_CHILDREN: sourceElement.setAttributeNS(null, "mode", "children"); break;
        case RelationshipInfo.MODE_LEAVES: sourceElement.setAttributeNS(null, "mode", "leaves"); break;
        // The depth-dependent mode is the only one that writes a depth; for example, depth 2 gives
        // mode="depthDepend" and depth="2".
        case RelationshipInfo.MODE_DETPH_DEPEND:
            sourceElement.setAttributeNS(null, "mode", "depthDepend");
            sourceElement.setAttributeNS(null, "depth", String.valueOf(axis.getTraversalDepth()));
            break;
        case RelationshipInfo.MODE_SIBLINGS: sourceElement.setAttributeNS(null, "mode", "siblings"); break;
        case RelationshipInfo.MODE_LEAF_PARENTS: sourceElement.setAttributeNS(null, "mode", "leafParents"); break;
        }
        // The three boolean flags are written only when true; a false flag is expressed by leaving
        // its attribute out.
        if(axis.isStructuredHeader()){
            sourceElement.setAttributeNS(null, "structuredHeader", "true");
        }
        if(axis.ignoreAbstract()){
            sourceElement.setAttributeNS(null, "ignoreAbstract", "true");
        }
        if(axis.ignoreStartingConcept()){
            sourceElement.setAttributeNS(null, "ignoreStartingConcept", "true");
        }
        // Omitted forms are startingIndex 0, maxSize -1 and a step of 1 or less. For example, step
        // 1 writes nothing and step 3 writes "3". A step of 0 or a negative step is also left out.
        if(axis.getStartingIndex() != 0){
            sourceElement.setAttributeNS(null, "startingIndex", String.valueOf(axis.getStartingIndex()));
        }
        if(axis.getMaxSize() != -1){
            sourceElement.setAttributeNS(null, "maxSize", String.valueOf(axis.getMaxSize()));
        }
        if(axis.getStep() > 1){
            sourceElement.setAttributeNS(null, "step", String.valueOf(axis.getStep()));
        }
        
        //*********************
        //* output elements
        //*********************
        if(axis.getDimension() != null){
            Element dimensionElement = createRenderingElement(document, sourceLinkbase, "dimension");
            sourceElement.appendChild(dimensionElement);
            // The qualified name from the inherited getQName is placed as text content of the
            // child, not as an attribute.
            Text text = document.createTextNode(getQName(sourceLinkbase, axis.getDimension()));
            dimensionElement.appendChild(text);
        }
        // An empty link role string is treated like null and produces no linkrole child.
        if(axis.getExtendedLinkRole() != null && axis.getExtendedLinkRole().length() > 0){
            Element extElement = createRenderingElement(document, sourceLinkbase, "linkrole");
            sourceElement.appendChild(extElement);
            Text text = document.createTextNode(axis.getExtendedLinkRole());
            extElement.appendChild(text);
        }
        if(axis.getStartingConcept() != null){
            Element startElement = createRenderingElement(document, sourceLinkbase, "startingConcept");
            sourceElement.appendChild(startElement);
            Text text = document.createTextNode(getQName(sourceLinkbase, axis.getStartingConcept()));
            startElement.appendChild(text);
        }
        if(axis.getEndingConcept() != null){
            Element endElement = createRenderingElement(document, sourceLinkbase, "endingConcept");
            sourceElement.appendChild(endElement);
            Text text = document.createTextNode(getQName(sourceLinkbase, axis.getEndingConcept()));
            endElement.appendChild(text);
        }
        
        //************************
        //* output HeaderPatterns
        //************************
        SingletonList headerPatterns = axis.getHeaderPatterns();
        int headerPatternCount = headerPatterns.size();
        for(int i = 0; i < headerPatternCount; i++){
            Singleton singleton = headerPatterns.get(i);
            // Patterns with no values are skipped, so there can be fewer headerPattern children
            // than headerPatternCount; three patterns with an empty middle one give two children.
            if(singleton.getValues().size() > 0){
                Element patternElement = createRenderingElement(document, sourceLinkbase, "headerPattern");
                sourceElement.appendChild(patternElement);
                // The pattern element is attached to the axis element first, and then the
                // inherited outputSingleton fills it from the singleton, with access to the
                // manager.
                outputSingleton(manager, sourceLinkbase, singleton, patternElement);
            }
        }
    }
    
    public boolean isSupportedObject(Object source){
        if(!(source instanceof Axis)) return false;
        return (((Axis)source).getAxisType() == Axis.AXIS_TYPE_DIMENSION) ? true : false;
    }
}
