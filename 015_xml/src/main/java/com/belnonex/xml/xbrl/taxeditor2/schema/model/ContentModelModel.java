package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * This class represents a node in user defined XMLSchema.
 */
public abstract class ContentModelModel extends XMLSchemaModel{
	/**
	 * The ElementDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ELEMENT_DECL = 0x0001;
	/**
	 * The ElementRef instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ELEMENT_REF = 0x0001<<1;
	/**
	 * The AttrDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ATTR_DECL = 0x0001<<2;
	
	/**
	 * The AnyAttr ElementDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ANY_ATTR = 0x0001<<3;
	
	/**
	 * The SimpleTypeDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_SIMPLE_TYPE= 0x0001<< 4;
	/**
	 * The SimpleContentModel instance.
	 */
	public static final int CONTENT_MODEL_TYPE_SIMPLE_CONTENT= 0x0001<< 5;
	/**
	 * The ComplexContentModel instance.
	 */
	public static final int CONTENT_MODEL_TYPE_COMPLEX_CONTENT= 0x0001<< 6;
	/**
	 * The ModelGroup instance.
	 */
	public static final int CONTENT_MODEL_TYPE_MODEL_GROUP= 0x0001<< 7;
	
	/**
	 * The Facet instance.
	 */
	public static final int CONTENT_MODEL_TYPE_FACET= 0x0001<< 8;
	
	/**
	 * The GroupRef instance.
	 */
	public static final int CONTENT_MODEL_TYPE_GROUP_REF= 0x0001<< 9;
	/**
	 * The AnyElement ElementDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ANY = 0x0001<<10;
	
	/**
	 * The AttrGroupRef instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ATTR_GROUP_REF = 0x0001<<11;
	/**
	 * The GroupDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_GROUP_DECL = 0x0001<<12;
	/**
	 * The AttrGroupDecl instance.
	 */
	public static final int CONTENT_MODEL_TYPE_ATTR_GROUP_DECL = 0x0001<<13;
	/**
	 * The root object of this content model.
	 */
	private Object root;
	/**
	 * The user object
	 */
	private Object userObject;
	/**
	 * Model type
	 */
	public static final ModelType TYPE =
		new ModelType(XMLSchemaModel.TYPE);
	/**
	 * ModelEvent type
	 */
	public static final ModelEventType CONTENT_MODEL_CHANGED =	new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
	static {
		// Registered when the class loads, so the resource keys resolve before any instance is
		// built.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Creates an instance.
	 * @param ownerSchema the owner XMLSchema
	 * @param root the root model
	 * @param contentObj the user object
	 */
	public ContentModelModel( XMLSchema ownerSchema, Object root, Object contentObj) {

		// The root must be null or one of the five declaration kinds; anything else throws
		// IllegalArgumentException with no message.
		if(root != null && !(root instanceof ElementDecl)
				&& !(root instanceof AttrDecl)
				&& !(root instanceof DerivedType)
				&& !(root instanceof GroupDecl)
				&& !(root instanceof AttrGroupDecl)){
			throw new IllegalArgumentException();
		}
		
		// When both the schema and the content object are non-null, a content object of one of the
		// five declaration kinds must belong to exactly this schema, compared by reference.
		// Content objects of other kinds are not checked.
		if(ownerSchema != null
				&& contentObj != null
			&& ((contentObj instanceof ElementDecl
					&& ((ElementDecl)contentObj).getOwnerXMLSchema() != ownerSchema)
				|| (contentObj instanceof AttrDecl
					&& ((AttrDecl)contentObj).getOwnerXMLSchema() != ownerSchema)
				|| (contentObj instanceof DerivedType
					&& ((DerivedType)contentObj).getOwnerXMLSchema() != ownerSchema)
				|| (contentObj instanceof GroupDecl
					&& ((GroupDecl)contentObj).getOwnerXMLSchema() != ownerSchema)
				|| (contentObj instanceof AttrGroupDecl
					&& ((AttrGroupDecl)contentObj).getOwnerXMLSchema() != ownerSchema))){
			throw new IllegalArgumentException();
		}
		// Fields are set only after both checks pass, so a rejected argument leaves no partly
		// built instance.
		setXMLSchema(ownerSchema);
		this.root = root;
		this.userObject = contentObj;
	}


	/**
	 * If the root is an ElementDecl, then retrieve the root ElementDecl.
	 * @return If the root is not ElementDecl,then null.
	 */
	public ElementDecl getRootElementDecl(){
		return (this.root instanceof ElementDecl) ? (ElementDecl)this.root : null;
	}
	/**
	 * If the root is an AttrDecl, then retrieve the root AttrDecl.
	 * @return If the root is not AttrDecl,then null.
	 */
	public AttrDecl getRootAttrDecl(){
		return (this.root instanceof AttrDecl) ? (AttrDecl)this.root : null;
	}
	/**
	 * If the root is a DerivedType, then retrieve the root DerivedType.
	 * @return If the root is not DerivedType,then null.
	 */
	public DerivedType getRootDerivedType(){
		return (this.root instanceof DerivedType) ? (DerivedType)this.root : null;
	}
	/**
	 * If the root is a GroupDecl, then retrieve the root GroupDecl.
	 * @return If the root is not GroupDecl,then null.
	 */
	public GroupDecl getRootGroupDecl(){
		return (this.root instanceof GroupDecl) ? (GroupDecl)this.root : null;
	}
	/**
	 * If the root is an AttrGroupDecl, then retrieve the root AttrGroupDecl.
	 * @return If the root is not AttrGroupDecl,then null.
	 */
	public AttrGroupDecl getRootAttrGroupDecl(){
		return (this.root instanceof AttrGroupDecl) ? (AttrGroupDecl)this.root : null;
	}

	/**
	 * @return the root object
	 */
	public Object getRoot() {
		return root;
	}
	
	/**
	 * @param root the root object
	 */
	public void setRoot(Object root) {
		// Unlike the constructor, this accepts any object. Changing the root also changes equals
		// and hashCode, so an instance must not be modified while it is held in a hash-based
		// collection.
		this.root = root;
	}
	
	/**
	 * Returns the content object.
	 * @return the user object.
	 */
	public final Object getUserObject() {
		return userObject;
	}
	/**
	 * Sets the content object.
	 * @param aContentObj the user object.
	 */
	public final void setUserObject(Object aContentObj) {
		// Changing the user object also changes equals and hashCode; the same caution as setRoot
		// applies.
		this.userObject = aContentObj;
	}

	/**
	 * @return is root
	 */
	public boolean isRoot() {
		// Reference comparison; also true when both root and user object are null.
		return getRoot() == getUserObject(); 
	}

	/**
	 * @return is global
	 */
	public boolean isGlobal() {
		// Element, attribute, simple type and content type objects count as global only when
		// listed directly in the owner schema, so a schema must be set for them. Group and
		// attribute group declarations are always global.
		ElementDecl elementDecl = (getUserObject() instanceof ElementDecl) ? (ElementDecl) getUserObject() : null;
		AttrDecl attrDecl = (getUserObject() instanceof AttrDecl) ? (AttrDecl) getUserObject() : null;
		SimpleType simpleTypeDecl = (getUserObject() instanceof SimpleType) ? (SimpleType) getUserObject() : null;
		ContentType contentTypeDecl = (getUserObject() instanceof ContentType) ? (ContentType) getUserObject() : null;
		GroupDecl groupDecl = getUserObject() instanceof GroupDecl  ? (GroupDecl)getUserObject() : null; 
		AttrGroupDecl attrGroupDecl = getUserObject() instanceof AttrGroupDecl  ? (AttrGroupDecl)getUserObject() : null; 
		if(elementDecl != null && getXMLSchema().getElementDecls().contains(elementDecl)) return true;
		if(attrDecl != null && getXMLSchema().getAttrDecls().contains(attrDecl)) return true;
		if(simpleTypeDecl != null && getXMLSchema().getSimpleTypes().contains(simpleTypeDecl)) return true;
		if(contentTypeDecl != null && getXMLSchema().getContentTypes().contains(contentTypeDecl)) return true;
		if(groupDecl != null ) return true; 
		if(attrGroupDecl != null ) return true; 
		return false;
	}
	/**
	 * Checks whether two instances are equal. 
	 * @param o the object to compare with
	 * @return equal or not
	 */
	public final boolean equals(Object o){
		// Equal when schema, root and user object are the same references. Subclass and content
		// model type are not compared, and the method is final so every subclass shares this rule.
		if(o instanceof ContentModelModel){
			ContentModelModel model = (ContentModelModel)o;
			return model.getXMLSchema() == getXMLSchema()
				&& model.getRoot() == getRoot()
				&& model.getUserObject() == getUserObject();
		}
		else return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		// Consistent with equals because identical references give identical hashes. Null parts
		// add nothing, and the int sum may wrap on overflow.
		int hashCode =  ContentModelModel.class.hashCode();
		if(getXMLSchema() != null ){
			hashCode += getXMLSchema().hashCode();
		}
		if(getRoot() != null ){
			hashCode += getRoot().hashCode();
		}
		if(getUserObject() != null ){
			hashCode += getUserObject().hashCode();
		}
		return hashCode;
	}
	/**
	 * @param child the added child node
	 */
	public abstract void addChild(ContentModelModel child);
	/**
	 * @param child the added child node
	 * @param refChild the reference child node
	 */
	public abstract void insertChild(
		ContentModelModel child,
		ContentModelModel refChild);
	/**
	 * @param child  the remove child node
	 */
	public abstract void removeChild(ContentModelModel child);
	/**
	 * @param child the child node
	 * @return contains the child node
	 */
	public abstract boolean containsChild(
		ContentModelModel child);
	/**
	 * @return the clone of the instance
	 */
	public abstract ContentModelModel cloneModel();
	
	/**
	 * @return content model type
	 */
	public abstract int getContentModelType();
	/**
	 * @return display child name
	 */
	public abstract String getName();
	
	/**
	 * @return supported content model type
	 */
	public abstract int getChildType();
	/**
	 * {@inheritDoc}
	 */
	public boolean isModelTypeSupported(ModelType type) {
		// Support is decided by the shared TYPE, so subclasses report the same supported model
		// types unless they override this.
		return (TYPE.isModelTypeSupported(type));
	}
	
}
