/*
 * Describes the editable properties of a dimension axis. The constructor registers thirteen
 * models: XLinkRoleModel, PrimaryItemModel and DimensionModel, followed by ten more. The two
 * models defined here show an element declaration as "prefix:name", or as an empty string when
 * none is set. On write they take an ElementDecl object rather than text.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DimensionAxisPropertyModel extends RelationshipInfoPropertyModelBase {

    public DimensionAxisPropertyModel() {
        addSinglePropertyModel(new XLinkRoleModel());
        addSinglePropertyModel(new PrimaryItemModel());
        addSinglePropertyModel(new DimensionModel());

        addSinglePropertyModel(new TraversalModeModel());
        addSinglePropertyModel(new TraversalDepthModel());
        addSinglePropertyModel(new IgnoreStartingConceptModel());
        addSinglePropertyModel(new IgnoreAbstractModel());
        addSinglePropertyModel(new StartConceptModel());
        addSinglePropertyModel(new EndConceptModel());
        addSinglePropertyModel(new StartingIndexModel());
        addSinglePropertyModel(new MaxSizeModel());
        addSinglePropertyModel(new StepModel());
        addSinglePropertyModel(new StructuredHeaderModel());
    }

    @Override
    public boolean isSupportedObject(Object obj) {
        return obj instanceof DimensionAxisImpl;
    }

    /**
     * Nested as protected static, so subclasses and classes in the same package can reuse it.
     */
    protected static class DimensionModel extends ElementDeclSinglePropertyModelBase {

        @Override
        public String getName() {
            return "dimension";
        }

        @Override
        public Object getValue(Object obj) {
            DimensionAxisImpl axis = (DimensionAxisImpl) obj;
            ElementDecl decl = axis.getDimension();
            // An unset dimension displays as "" rather than null. A set one joins prefix and local
            // name with a colon, so prefix "ex" and name "Region" give "ex:Region".
            if (decl == null)
                return "";
            return decl.getPrefix() + ":" + decl.getName();
        }

        /**
         * The declaration is passed to setDimension unchanged, null included.
         */
        @Override
        public void setValue(Object obj, ElementDecl property) {
            ((DimensionAxisImpl) obj).setDimension(property);
        }

    }

    protected static class PrimaryItemModel extends ElementDeclSinglePropertyModelBase {

        @Override
        public String getName() {
            return "primaryItem";
        }

        @Override
        public Object getValue(Object obj) {
            DimensionAxisImpl axis = (DimensionAxisImpl) obj;
            // Same display rule as dimension: "" when unset, otherwise "prefix:name".
            ElementDecl decl = axis.getPrimaryItem();
            if (decl == null)
                return "";
            return decl.getPrefix() + ":" + decl.getName();
        }

        /**
         * Passes the declaration, possibly null, straight to setPrimaryItem.
         */
        @Override
        public void setValue(Object obj, ElementDecl property) {
            ((DimensionAxisImpl) obj).setPrimaryItem(property);
        }

    }
}
