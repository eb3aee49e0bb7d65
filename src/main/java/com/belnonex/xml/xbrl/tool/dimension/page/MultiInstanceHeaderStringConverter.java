/*
 * Picks header background colours for views that show several instances at once. Identifier
 * headers, bare or wrapped in a StructuredDimensionComponent, first take a colour registered for
 * their identifier. Otherwise the colour follows the declaration's schema, and headers with no
 * declaration get one of two fixed colours. Colours are registered per identifier string or per
 * taxonomy set in one shared map, so setColor calls must come before rendering.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.IdentifierDimensionComponent;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class MultiInstanceHeaderStringConverter extends GeneralIntegratedViewHeaderStringConverter{

    /**
     * Holds identifier strings and TaxonomySet keys side by side; getColor returns null for
     * anything not registered.
     */
    private Map colorMap = new HashMap();
    public MultiInstanceHeaderStringConverter() {
    }


    /**
     * An identifier with no registered colour does not end the lookup; it falls through to the
     * declaration checks below.
     */
    public Color getHeaderBackgroundColor(DimensionComponent dimensionComponent, int targetIndex){
        if(dimensionComponent instanceof IdentifierDimensionComponent ||
           (dimensionComponent instanceof StructuredDimensionComponent &&
            ((StructuredDimensionComponent)dimensionComponent).getDimensionComponent() instanceof IdentifierDimensionComponent)){
            IdentifierDimensionComponent comp;
            if(dimensionComponent instanceof StructuredDimensionComponent){
                comp = (IdentifierDimensionComponent)((StructuredDimensionComponent)dimensionComponent).getDimensionComponent();
            }else{
                comp = (IdentifierDimensionComponent)dimensionComponent;
            }
            String targetId = comp.getIdentifier();
            if(targetId != null){
                Color c = this.getColor(targetId);
                if(c != null){
                    return c;
                }
            }
        }
        ElementDecl decl = getElementDecl(dimensionComponent);
        if(decl != null){
            // Schemas outside their taxonomy set's primary list get the first fixed colour.
            // Primary schemas use the colour registered for their taxonomy set, falling back to
            // that same first colour.
            if(isBaseSchema(decl.getOwnerXMLSchema())){
                return BASE_SCHEMA_COLORS[0];
            }else{
                //拡張スキーマの要素のとき
                Color c = this.getColor(decl.getOwnerXMLSchema().getOwnerTaxonomySet());
                if(c == null){
                    return BASE_SCHEMA_COLORS[0];
                }
                return c;
            }
        }else{
            if(isExplicitMemberDimensionComponent(dimensionComponent)){
                //白
                return BASE_SCHEMA_COLORS[0];
            }else{
                //黄色
                return BASE_SCHEMA_COLORS[1];
            }
        }
    }

    public Color getColor(TaxonomySet ts){
        return (Color)colorMap.get(ts);
    }

    public Color getColor(String identifier){
        return (Color)this.colorMap.get(identifier);
    }
    public void setColor(String identifier, Color color){
        this.colorMap.put(identifier, color);
    }
    public void setColor(TaxonomySet ts, Color color){
        this.colorMap.put(ts, color);
    }
    /**
     * True when the schema is not among its taxonomy set's primary schemas.
     */
    private boolean isBaseSchema(XMLSchema schema){
        XBRLDocumentList primary = schema.getOwnerTaxonomySet().getPrimarySchemas();
        return !primary.contains(schema);
    }
}
