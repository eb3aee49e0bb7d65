/*
 * Editor node for an XML Schema simpleType whose only children are facets: it inserts, removes and
 * finds facet nodes on the wrapped SimpleType, and rejects every other model with a
 * TERuntimeException built from the editor resource bundle. It defines its own model type and four
 * event types, each built on the matching DerivedTypeModel one. Its one-argument constructor takes
 * the schema and root from the type itself.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

public final class SimpleTypeModel extends DerivedTypeModel {
    public static final ModelType TYPE = new ModelType( DerivedTypeModel.TYPE);
    /**
     * The changed, added, removed and moved events each build on the DerivedTypeModel event of the
     * same kind.
     */
    public static final ModelEventType SIMPLE_TYPE_CHANGED = new ModelEventType( DerivedTypeModel.DERIVED_TYPE_CHANGED);
    public static final ModelEventType SIMPLE_TYPE_ADDED = new ModelEventType( DerivedTypeModel.DERIVED_TYPE_ADDED);
    public static final ModelEventType SIMPLE_TYPE_REMOVED = new ModelEventType( DerivedTypeModel.DERIVED_TYPE_REMOVED);
    public static final ModelEventType SIMPLE_TYPE_MOVED = new ModelEventType( DerivedTypeModel.DERIVED_TYPE_MOVED);

    static {
        // Registers the editor resource bundle when the class loads, before any message key below
        // is formatted.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public SimpleTypeModel(final SimpleType simpleType) {
        // The type serves as its own root, and a null simpleType gives a null schema here rather
        // than an exception.
        this(((simpleType != null) ? simpleType.getOwnerXMLSchema() : null), simpleType, simpleType);
    }
    public SimpleTypeModel(final XMLSchema schema, final Object root, final SimpleType simpleType) {
        super(schema, root, simpleType);
    }

    /**
     * SimpleType を返す
     */
    public SimpleType getSimpleType() {
        return (SimpleType) getDerivedType();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#addChild(com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel)
     */
    public void addChild( final ContentModelModel model) {
        // Inserts with no reference facet.
        insertChild(model, null);
    }

    /**
     * model を子要素として追加する
     * @param model ContentModelModel モデルコンポーネント
     * @param refModel ContentModelModel 追加位置
     */
    public void insertChild( final ContentModelModel model, final ContentModelModel refModel) {
        final SimpleType simpleType = getSimpleType();
        // 種別 256 は facet
        if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) {
            final Facet facet = ((FacetModel)model).getFacet();
            // Only a facet node can give the position; any other reference, or none, passes null
            // to insertFacet.
            final Facet refFacet = (( refModel != null) && (refModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET)) ?
                    ((FacetModel)refModel).getFacet() : null;
            simpleType.insertFacet( facet, refFacet);
        }
        else {
            // Unlike SimpleContentModel, there is no superclass fallback here, so any non-facet
            // child is refused.
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#removeChild(com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel)
     */
    public void removeChild(final ContentModelModel model) {
        final SimpleType simpleType = getSimpleType();
        if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) {
            // Facets are the only removable children; a false result from removeFacet becomes
            // facetNotFound.
            if (!simpleType.removeFacet(((FacetModel)model).getFacet())) {
                // 指定したものが見つからなかったので例外をスローする
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.facetNotFound"));
            }
        }
        else {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#containsChild(com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel)
     */
    public boolean containsChild(final ContentModelModel model) {
        final SimpleType simpleType = getSimpleType();
        final Object userObject = model.getUserObject();
        // Only facets are looked for, so a non-facet model or a null user object gives false.
        return (userObject instanceof Facet && simpleType.getFacets().contains((Facet) userObject));
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and type; no new SimpleType is
        // created here.
        return new SimpleTypeModel(getXMLSchema(), getRoot(), getSimpleType());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel#getContentModelType()
     */
    public int getContentModelType() {
        // This value is what a parent's bit-mask test sees when this node is offered as a child.
        return ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE;
    }
    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        return "simpleType";
    }
    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel#getChildType()
     */
    public int getChildType() {
        // Returned for callers that test child types as a bit mask; insertChild and removeChild
        // here compare against the facet type directly instead.
        return CHILD_TYPE;
    }
    /**
     * 子要素の種類
     */
    public static final int CHILD_TYPE = 256;
}
