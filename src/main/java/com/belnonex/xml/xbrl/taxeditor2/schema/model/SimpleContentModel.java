/*
 * Editor node for an XML Schema simpleContent: it handles facet children itself and passes every
 * other kind of child to ContentTypeModel's insertChild_sub, removeChild_sub and
 * containsChild_sub. A child takes the facet path when its content model type is the facet type;
 * when neither path takes it, a TERuntimeException carries a message from the editor resource
 * bundle. The one-argument constructor fills in the schema and root from the content itself.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;

public final class SimpleContentModel extends ContentTypeModel {
    public static final ModelType TYPE = new ModelType( ContentTypeModel.TYPE);

    static {
        // Registers the editor resource bundle when the class loads, before any message key below
        // is formatted.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public SimpleContentModel( final SimpleContent content) {
        // Uses the content as both root and content and takes the schema from its owner, so a null
        // content gives a null schema here instead of an exception.
        this( ((content != null) ? content.getOwnerXMLSchema() : null) , content, content);
    }
    public SimpleContentModel( final XMLSchema schema, final Object root, final SimpleContent content) {
        super( schema, root, content);
    }

    /**
     * SimpleContent を返す
     */
    public SimpleContent getSimpleContent() {
        return (SimpleContent) getContentType();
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
        final SimpleContent content = getSimpleContent();
        // 種別 256 は facet
        if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) {
            final Facet facet = ((FacetModel)model).getFacet();
            // A reference node counts only when it is also a facet node; a missing or non-facet
            // reference becomes null, so insertFacet gets no position.
            final Facet refFacet = (( refModel != null) && (refModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET)) ?
                    ((FacetModel)refModel).getFacet() : null;
            content.insertFacet( facet, refFacet);
        }
        else
        if(!super.insertChild_sub(model, refModel)) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#removeChild(com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel)
     */
    public void removeChild(final ContentModelModel model) {
        final SimpleContent content = getSimpleContent();
        // Facet removal depends on the boolean from removeFacet, while other models go to
        // removeChild_sub, mirroring insertChild.
        if(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) {
            if (!content.removeFacet(((FacetModel)model).getFacet())) {
                // 指定したものが見つからなかったので例外をスローする
                throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.facetNotFound"));
            }
        }
        else
        if(!super.removeChild_sub(model)) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#containsChild(com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel)
     */
    public boolean containsChild(final ContentModelModel model) {
        final SimpleContent content = getSimpleContent();
        final Object userObject = model.getUserObject();
        // True when the user object is one of the content's facets; otherwise the answer comes
        // from the superclass check, so a facet not found here is still tested there.
        return (userObject instanceof Facet && content.getFacets().contains((Facet) userObject)) ||
                super.containsChild_sub(model);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#cloneModel()
     */
    public ContentModelModel cloneModel() {
        // Builds a second node from this node's schema, root and content; no new content is
        // created here.
        return new SimpleContentModel(getXMLSchema(), getRoot(), getSimpleContent());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ProxyModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
     */
    public boolean isModelTypeSupported(final ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel#getContentModelType()
     */
    public int getContentModelType() {
        // This value is what a parent's bit-mask test sees when this node is offered as a child.
        return ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT;
    }
    /**
     * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getName()
     */
    public String getName() {
        return "simpleContent";
    }
    /**
     * 子要素として追加可能な種類を返す
     */
    public int getChildType() {
        // The facet branches above test the facet type directly rather than this mask.
        return CHILD_TYPE;
    }
    /**
     * 子要素の種類
     */
    public static final int CHILD_TYPE = 10508;
}
