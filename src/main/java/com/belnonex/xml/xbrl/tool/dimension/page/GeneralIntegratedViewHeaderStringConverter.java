/*
 * Chooses the colors for header cells and tree nodes of dimension components. The background takes
 * an error mark's color when there is one, otherwise it depends on whether the component's element
 * declaration lies in one of its taxonomy set's primary schemas, and with no declaration on the
 * component kind. The foreground turns to the extension label color only when the editor view
 * shows labels and a matching concept-label resource sits in a linkbase of a primary schema. The
 * tree background reuses the header background, and the error-object lookups and editorView are
 * inherited from PredefinedHeaderStringConverter.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;

/**
 * With no editor view set, every foreground is black, because hasLabelInExtension then returns
 * false before any link lookup.
 */
public class GeneralIntegratedViewHeaderStringConverter extends PredefinedHeaderStringConverter{



    /**
     * 0xff-0x23 is 220, so labels are (0,0,220) and extension elements (220,255,255).
     */
    protected static final Color EXTENSION_LABEL_COLOR = new Color(0, 0, (0xff-0x23));
    protected static final Color EXTENSION_ELEMENT_COLOR = new Color((0xff-0x23), 0xff, 0xff);
    protected static final Color[] BASE_SCHEMA_COLORS = new Color[]{
        new Color(250, 250, 250), new Color(255, 255, 220)
    };


    /**
     * Priority: error mark color, then whether the declaration's schema is primary, then component
     * kind. BASE_SCHEMA_COLORS[0] is (250,250,250) and [1] is (255,255,220).
     */
    public Color getHeaderBackgroundColor(DimensionComponent dimensionComponent, int targetIndex){
        // A mark without a color does not decide anything; the method then falls through to the
        // declaration checks.
        ObjectMark mark = this.getErrorObjectInfo(dimensionComponent);
        if(mark != null && mark.getColor() != null){
            return mark.getColor();
        }
        ElementDecl decl = getElementDecl(dimensionComponent);
        if(decl != null){
            // A declaration from a schema outside the primary schemas gets the near-white color,
            // and one from a primary schema gets EXTENSION_ELEMENT_COLOR.
            if(isBaseSchema(decl.getOwnerXMLSchema())){
                return BASE_SCHEMA_COLORS[0];
            }else{
                //拡張スキーマの要素のとき
                return EXTENSION_ELEMENT_COLOR;
            }
        }else{
            // Without a declaration, explicit domain members, even when wrapped in one structured
            // component, are near-white and every other component is pale yellow.
            if(isExplicitMemberDimensionComponent(dimensionComponent)){
                //白
                return BASE_SCHEMA_COLORS[0];
            }else{
                //黄色
                return BASE_SCHEMA_COLORS[1];
            }
        }
    }

    /**
     * Error marks are not consulted here, so a marked component still gets black or the extension
     * label color, and components without an ElementDecl target are always black.
     */
    public Color getHeaderForegroundColor(DimensionComponent dimensionComponent, int targetIndex){
        ElementDecl decl = getElementDecl(dimensionComponent);
        if(decl != null){
            if(hasLabelInExtension(decl, dimensionComponent)){
                //拡張スキーマのラベルがあるとき
                return EXTENSION_LABEL_COLOR;
            }
        }
        return Color.BLACK;
    }

    /**
     * False unless an editor view with at least one label role is set and its element declaration
     * view is 4, 5 or 6. True when any matching label resource sits in a label linkbase of a
     * primary schema.
     */
    private boolean hasLabelInExtension(ElementDecl decl, DimensionComponent dimensionComponent){
        if(this.editorView == null || this.editorView.getLabelRoleList().size() == 0 ||
           (this.editorView.getElementDeclView() != EditorView.ELEMENT_DECL_VIEW_LABEL &&
            this.editorView.getElementDeclView() != EditorView.ELEMENT_DECL_VIEW_LABEL_AND_QNAME &&
            this.editorView.getElementDeclView() != EditorView.ELEMENT_DECL_VIEW_QNAME_AND_LABEL)){
        return false;
        }
        String role = this.editorView.getXLinkRole();
        // The first configured label role is the default. A concept component's own label role
        // overrides it.
        String labelRole = (String)this.editorView.getLabelRoleList().get(0);
        String lang = this.editorView.getLanguage();

        if(dimensionComponent instanceof ConceptDimensionComponent){
            if(((ConceptDimensionComponent)dimensionComponent).getLabelRole() != null){
                labelRole = ((ConceptDimensionComponent)dimensionComponent).getLabelRole();
            }
        }

        // Label resources are matched on the concept-label arcrole together with the view's link
        // role, the chosen label role and the view's language.
        LinkModelList models = decl.getResourceLinkModels((short) 4, ResourceLink.FILTER_RESOLVING, role,
                                                          "http://www.xbrl.org/2003/arcrole/concept-label", labelRole, lang);
        if(models.size() > 0){
            int size = models.size();
            for(int i=0; i<size; i++){
                // Each link's owning document is tested against the linkbases of every primary
                // schema, and the first hit returns true.
                XBRLDocument doc = models.get(i).getLinkInformation().getOwnerDocument();
                XMLSchema baseXMLSchema = decl.getOwnerXMLSchema();
                XBRLDocumentList primary = baseXMLSchema.getOwnerTaxonomySet().getPrimarySchemas();
                int schemaSize = primary.size();
                for(int j=0; j<schemaSize; j++){
                    XMLSchema schema = (XMLSchema)primary.get(j);
                    if(schema.getLinkbases((short) 4).contains(doc)){
                        return true;
                    }
                }
            }
            // Links that exist but lie in no primary schema's linkbases give false, the same as
            // finding no link.
            return false;
        }
        return false;
    }

    /**
     * Counts as base only when the schema is not one of its taxonomy set's primary schemas.
     */
    private boolean isBaseSchema(XMLSchema schema){
        // Example: a schema listed among the primary schemas gives false here, so
        // getHeaderBackgroundColor returns EXTENSION_ELEMENT_COLOR for its declarations.
        XBRLDocumentList primary = schema.getOwnerTaxonomySet().getPrimarySchemas();
        return !primary.contains(schema);
    }

    private boolean isLabelLinkbaseInBaseSchema(XMLSchema baseSchema, Linkbase labelXLB){
        String labelLBSystemId = URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getUnescapedSystemId(labelXLB.getSystemId()));
        XBRLDocumentList primary = baseSchema.getOwnerTaxonomySet().getPrimarySchemas();
        int schemaSize = primary.size();
        for(int j=0; j<schemaSize; j++){
            XMLSchema schema = (XMLSchema)primary.get(j);
            String primaryBase = URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getUnescapedSystemId(schema.getSystemId()));
            if(labelLBSystemId.startsWith(primaryBase.substring(0, primaryBase.lastIndexOf('/') + 1))){
                return false;
            }
        }
        return true;
    }


    /**
     * Null when the error map target is not an ElementDecl, e.g. for member or identifier
     * components.
     */
    protected ElementDecl getElementDecl(DimensionComponent dimensionComponent){
        // The declaration is taken from the inherited error-object map target, not read from the
        // component itself.
        Object target = getErrorObjectMapTargetObject(dimensionComponent);
        if(target instanceof ElementDecl){
            return (ElementDecl)target;
        }
        return null;
    }

    /**
     * Tree and header use the same color, so both views match.
     */
    public Color getTreeBackgroundColor(DimensionComponent dimensionComponent, int targetIndex){
        return getHeaderBackgroundColor(dimensionComponent, targetIndex);
    }

    protected boolean isExplicitMemberDimensionComponent(DimensionComponent dimensionComponent){
        // Unwraps one structured level before checking the type.
        if(dimensionComponent instanceof StructuredDimensionComponent){
            dimensionComponent = ((StructuredDimensionComponent)dimensionComponent).getDimensionComponent();
        }
        return dimensionComponent instanceof ExplicitDomainMemberDimensionComponent;
    }
}
