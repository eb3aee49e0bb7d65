/*
 * Serializes a fixed-table component into DOM children of its fixedTable element: an optional
 * condition, then an optional title, then one line element per row, each holding one cell element
 * per cell. isSupportedObject selects objects by resource type and component type, and
 * appendChildElements casts to FixedTable on that basis, so the two methods must stay in
 * agreement. Row and column spans become attributes only when they differ from 1.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.create;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FixedTableElementCreator
    extends RenderingResourceElementCreatorBase
{
    public boolean isSupportedObject( Object object )
    {
        // The instanceof test guards the cast to RenderingResource; the later cast to Component
        // runs only once the resource type matches, because && short-circuits.
        if ( !(object instanceof RenderingResource) )
        {
            return false;
        }
        RenderingResource r = (RenderingResource) object;
        // resource type 2 = component, component type 5 = fixed table
        return r.getResourceType() == RenderingResource.RESOURCE_TYPE_COMPONENT &&
               ( (Component) r ).getComponentType() == Component.COMPONENT_TYPE_FIXED_TABLE;
    }

    protected String getResourceLocalName()
    {
        return "fixedTable";
    }


    protected void appendChildElements(
        RenderingResourceElementCreatorManager manager,
        Linkbase base,
        Object object,
        Element parent
    )
    {
        FixedTable table = (FixedTable) object;
        Document doc = manager.getDocument();

        // The condition is appended before the title and the rows, so when present it is always
        // the first child.
        if ( table.getCondition() != null )
        {
            appendModelElement( manager, base, table.getCondition(), parent );
        }

        if ( table.getTitle() != null )
        {
            outputTitle( manager, base, table.getTitle(), parent );
        }

        int rowCount = table.getRowConut();
        for ( int i = 0; i < rowCount; i++ )
        {
            FixedTableRow row = table.getRow( i );
            // Each line element is attached to parent before its cells are added, so a row with
            // zero cells still produces an empty line element.
            Element lineElem = createRenderingElement( doc, base, "line" );
            parent.appendChild( lineElem );
            int cellCount = row.getCellCount();
            for ( int j = 0; j < cellCount; j++ )
            {
                Element cellElem = createRenderingElement( doc, base, "cell" );
                lineElem.appendChild( cellElem );
                FixedTableCell cell = row.getCell( j );
                // The cell's singleton content is written into the cell element before any span
                // attributes are set on it.
                outputSingleton( manager, base, cell, cellElem );
                // A span of 1 is treated as the default and left out; any other value, including
                // 0, is written as it is. For example, rowSpan 2 with columnSpan 1 gives
                // rowspan="2" and no colspan attribute.
                if ( cell.getRowSpan() != 1 )
                {
                    cellElem.setAttributeNS( null, "rowspan", String.valueOf( cell.getRowSpan() ) );
                }
                if ( cell.getColumnSpan() != 1 )
                {
                    cellElem.setAttributeNS( null, "colspan", String.valueOf( cell.getColumnSpan() ) );
                }
            }
        }
    }

}
