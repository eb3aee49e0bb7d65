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
 * Model representing a node of an XML schema content model.
 */
public abstract class ContentModelModel extends XMLSchemaModel{

	/**
	 * Each type constant is a separate bit, so several child kinds can be combined with | into one
	 * mask (as ContentTypeModel.CHILD_TYPE does) and tested with &.
	 */
	public static final int CONTENT_MODEL_TYPE_ELEMENT_DECL = 0x001;
	public static final int CONTENT_MODEL_TYPE_ELEMENT_REF = 0x002;
	public static final int CONTENT_MODEL_TYPE_ATTR_DECL = 0x004;
	public static final int CONTENT_MODEL_TYPE_ANY_ATTR = 0x008;
	public static final int CONTENT_MODEL_TYPE_SIMPLE_TYPE = 0x0010;
	public static final int CONTENT_MODEL_TYPE_SIMPLE_CONTENT = 0x0020;
	public static final int CONTENT_MODEL_TYPE_COMPLEX_CONTENT = 0x0040;
	public static final int CONTENT_MODEL_TYPE_MODEL_GROUP = 0x0080;
	public static final int CONTENT_MODEL_TYPE_FACET = 0x0100;
	public static final int CONTENT_MODEL_TYPE_GROUP_REF = 0x0200;
	public static final int CONTENT_MODEL_TYPE_ANY = 0x0400;
	public static final int CONTENT_MODEL_TYPE_ATTR_GROUP_REF = 0x0800;
	public static final int CONTENT_MODEL_TYPE_GROUP_DECL = 0x1000;
	public static final int CONTENT_MODEL_TYPE_ATTR_GROUP_DECL = 0x2000;

	public static final ModelType
	TYPE = new ModelType(XMLSchemaModel.TYPE);

	public static final ModelEventType
	CONTENT_MODEL_CHANGED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);


	static{
		// Registers the editor's message bundle once, when the class is loaded, so that messages
		// built by MessageCreator can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Global declaration or type at the root of this content model.
	 */
	private Object 		m_root;

	private Object 		m_userObj;

	/////////////////////////////////////////////////////////////////////////
	//
	// public method
	//
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 *
	 * @param xmlSchema
	 * @param root
	 * @param userObject
	 */
	public ContentModelModel(
			final XMLSchema xmlSchema,
			final Object root,
			final Object userObject){

		// A null root is accepted. Otherwise the root must be a global ElementDecl, AttrDecl,
		// DerivedType, GroupDecl or AttrGroupDecl, or an IllegalArgumentException is thrown.
		if(	root != null &&
				!(root instanceof ElementDecl) &&
				!(root instanceof AttrDecl) &&
				!(root instanceof DerivedType)
		 &&
			     !(root instanceof GroupDecl)
		 &&
			!(root instanceof AttrGroupDecl)

		 ){
			throw new IllegalArgumentException();
		}


		// The ownership check runs only when both the schema and the user object are non-null. A
		// user object of one of the five listed kinds must belong to this schema; user objects of
		// any other class are not checked.
		if(	xmlSchema != null &&
			userObject != null &&
			(	userObject instanceof ElementDecl &&
				((ElementDecl)userObject).getOwnerXMLSchema() != xmlSchema ||
				userObject instanceof AttrDecl &&
				((AttrDecl)userObject).getOwnerXMLSchema() != xmlSchema ||
				userObject instanceof DerivedType &&
				((DerivedType)userObject).getOwnerXMLSchema() != xmlSchema
		 ||
		 		userObject instanceof GroupDecl &&
		 		((GroupDecl)userObject).getOwnerXMLSchema() != xmlSchema
		 ||
				userObject instanceof AttrGroupDecl &&
				((AttrGroupDecl)userObject).getOwnerXMLSchema() != xmlSchema)
		 ){
			throw new IllegalArgumentException();
		}

		setXMLSchema(xmlSchema);
		m_root    = root;
		m_userObj = userObject;

	}


	/**
	 * <code>getRootElementDecl</code>
	 * @return	ElementDecl Global ElementDecl
	 */
	public ElementDecl getRootElementDecl(){
		return
				(m_root instanceof ElementDecl) ? 
						(ElementDecl)m_root : null;
	}

	/**
	 * <code>getRootAttrDecl</code>
	 * @return	AttrDecl Global AttrDecl
	 */
	public AttrDecl getRootAttrDecl(){
		return
				(m_root instanceof AttrDecl) ?
						(AttrDecl)m_root : null;
	}

	/**
	 * <code>getRootDerivedType</code>
	 * @return	DerivedType Global DerivedType
	 */
	public DerivedType getRootDerivedType(){
		return
				(m_root instanceof DerivedType) ?
						(DerivedType)m_root : null;
	}

	/**
	 * <code>getRootGroupDecl</code>
	 * @return	GroupDecl Global group
	 */
	public GroupDecl getRootGroupDecl(){
		return
				(m_root instanceof GroupDecl) ?
						(GroupDecl)m_root : null;
	}

	/**
	 * <code>getRootAttrGroupDecl</code>
	 * @return	AttrGroupDecl Global attribute group
	 */
	public AttrGroupDecl getRootAttrGroupDecl(){
		return
				(m_root instanceof AttrGroupDecl) ?
						(AttrGroupDecl)m_root : null;				
	}

	/**
	 * Returns a root value of this model(occurace).
	 *
	 * @return Object
	 */
	public Object getRoot(){
		return m_root;
	}

	/**
	 * Sets a root object of this model(occurace).
	 *
	 * @param root
	 */
	public void setRoot(final Object root){
		// Unlike the constructor, this does not check the type of the new root.
		m_root = root;
	}

	/**
	 * Returns a user object of this model(occurace).
	 *
	 * @return Object User object of this model(occurace).
	 */
	public final Object getUserObject(){
		return m_userObj;
	}

	/**
	 * Sets a user object of this model(occurace).
	 *
	 * @param userObj
	 */
	public final void setUserObject(final Object userObj){
		// Unlike the constructor, this does not check which schema owns the new user object.
		m_userObj = userObj;
	}

	/**
	 * Returns weather this object is at the root of content model or not.
	 *
	 * @return boolean
	 */
	public boolean isRoot(){
		// Compares by identity, so this is also true when both the root and the user object are
		// null.
		return getRoot() == getUserObject();
	}

	/**
	 * Returns true whether user object is functions as global one.
	 *
	 * @return boolean
	 */
	public boolean isGlobal(){
		// Element and attribute declarations, simple types and content types count as global only
		// when they appear in the schema's top-level lists. Any GroupDecl or AttrGroupDecl counts
		// as global without a lookup. For the first four kinds the schema must be non-null.
		final ElementDecl elemDecl = (getUserObject() instanceof ElementDecl ?
				(ElementDecl)getUserObject() : null);
		final AttrDecl attrDecl = (getUserObject() instanceof AttrDecl ?
				(AttrDecl)getUserObject() : null);
		final SimpleType simpleType = (getUserObject() instanceof SimpleType ?
				(SimpleType)getUserObject() : null);
		final ContentType contentType = (getUserObject() instanceof ContentType ?
				(ContentType)getUserObject() : null);

		final GroupDecl groupDecl = (getUserObject() instanceof GroupDecl ?
				(GroupDecl)getUserObject() : null);

    final AttrGroupDecl attrGroupDecl = (getUserObject() instanceof AttrGroupDecl ?
				(AttrGroupDecl)getUserObject() : null);


		if(elemDecl != null && getXMLSchema().getElementDecls().contains(elemDecl)){
			return true;
		}else if(attrDecl != null && getXMLSchema().getAttrDecls().contains(attrDecl)){
			return true;
		}else if(simpleType != null && getXMLSchema().getSimpleTypes().contains(simpleType)){
			return true;
		}else if(contentType != null && getXMLSchema().getContentTypes().contains(contentType)){

			return true;

		}else if(groupDecl != null){

			return true;

		}else if(attrGroupDecl != null){
			return true;
		}else{
			return false;
		}
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// public method (override)
	//
	/////////////////////////////////////////////////////////////////////////

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(final Object obj){

		// Equality is identity of schema, root and user object, so two models of different
		// subclasses that wrap the same objects are equal.
		if(obj instanceof ContentModelModel){
			final ContentModelModel	compo = (ContentModelModel)obj;
			return compo.getXMLSchema() == getXMLSchema() &&
				compo.getRoot() == getRoot() &&
				compo.getUserObject() == getUserObject();
		}else{
			return false;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode(){
		// Sums the Class hash with the hashes of the non-null schema, root and user object. Equal
		// models share identical objects, so they get equal hashes.
		int hashCode = ContentModelModel.class.hashCode();		

		if(getXMLSchema() != null){
			hashCode += getXMLSchema().hashCode();
		}
		if(getRoot() != null){
			hashCode += getRoot().hashCode();
		}
		if(getUserObject() != null){
			hashCode += getUserObject().hashCode();
		}
		return hashCode;

	}
	/////////////////////////////////////////////////////////////////////////
	//
	// public method (abstract)
	//
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Adds a given model to this model as children.
	 *
	 * @param newChild Model to be attached.
	 */
	public abstract void addChild(final ContentModelModel newChild);

	/**
	 * Inserts a given model to this model as children.
	 *
	 * @param newChild Model to be inserted
	 * @param homonym Model of the same type to insert relative to.
	 */
	public abstract void insertChild(final ContentModelModel newChild,
			final ContentModelModel homonym);

	/**
	 * Remove a given model from this model as children.
	 *
	 * @param child Model to be detached.
	 */
	public abstract void removeChild(final ContentModelModel child);

	/**
	 * Determines this model has <code>child</code> in children.
	 *
	 * @param child Model to seek
	 */
	public abstract boolean containsChild(final ContentModelModel child);

	/**
	 * Returns cloned model of this ContentModelModel.
	 *
	 * @return ContentModelModel Cloned model
	 */
	public abstract ContentModelModel cloneModel();

	/**
	 * Returns content model type in static numbers.
	 * @return type
	 */
	public abstract int getContentModelType();

	/**
	 * Returns a name of model in qname.
	 *
	 * @return String String representation of this model, i.e. name.
	 */
	public abstract String getName();

	/**
	 * Returns a content model type of child of this model.
	 *
	 * @return int CONTENT_MODEL_TYPE_XXXX
	 * @see #containsChild(ContentModelModel)
	 */
	public abstract int getChildType();

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
	 */
	public boolean isModelTypeSupported(final ModelType modelType){
		return TYPE.isModelTypeSupported(modelType);
	}

}
