/*
 * Writes an isolated-concept axis as a run of concept elements, one per concept in list order with
 * the concept's QName as text, followed by headerPattern elements. All concept elements come
 * before all header patterns, whatever the count of each. Each header pattern is a singleton that
 * is written only when it has at least one value.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.IsolatedConceptAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IsolatedConceptAxisElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        if ( !(object instanceof Axis) )
        {
            return false;
        }
        Axis axis = (Axis) object;
        // Returns false for any Axis whose type is not the isolated-concept type.
        return axis.getAxisType() == Axis.AXIS_TYPE_ISOLATED_CONCEPT;
    }

    protected String getResourceLocalName()
    {
        return "isolatedConceptAxis";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        IsolatedConceptAxis axis = (IsolatedConceptAxis) object;
        Document doc = manager.getDocument();

        ElementDeclList concepts = axis.getConcepts();
        int size = concepts.size();
        for ( int i = 0; i < size; i++ )
        {
            Element conceptElem = createRenderingElement( doc, base, "concept" );
            parent.appendChild( conceptElem );

            // getQName turns each concept declaration into its qualified name against base, and
            // that name is the element's only text.
            conceptElem.appendChild( doc.createTextNode( getQName( base, concepts.get( i ) ) ) );
        }

        SingletonList headerPatterns = axis.getHeaderPatterns();
        int headerCount = headerPatterns.size();
        for ( int i = 0; i < headerCount; i++ )
        {
            Singleton patternSingleton = headerPatterns.get( i );
            // Header patterns whose singleton has no values are skipped. For example, three
            // patterns with an empty middle one give two headerPattern elements, and nothing
            // records which index was skipped.
            if ( patternSingleton.getValues().size() > 0 )
            {
                Element headerPatternElem = createRenderingElement( doc, base, "headerPattern" );
                parent.appendChild( headerPatternElem );
                outputSingleton( manager, base, patternSingleton, headerPatternElem );
            }
        }
    }
}
