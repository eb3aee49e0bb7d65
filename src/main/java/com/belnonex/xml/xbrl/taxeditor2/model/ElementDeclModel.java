package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * A model to represent an element declaration.
 */
public class ElementDeclModel extends ParticleModel{
    
	/**
	 * The ModelType of ElementDeclModel
	 */
    public static final ModelType TYPE =
        new ModelType(ParticleModel.TYPE);
    /**
     * The very base model event type of ElementDeclModel.
     */
    public static final ModelEventType ELEMENT_CHANGED =
    	new ModelEventType(ParticleModel.PARTICLE_CHANGED);
    /**
     * The model event type that is fired when some condition of an element
     * declaration are changed.
     */
    public static final ModelEventType ELEMENT_NAME_CHANGED =
        new ModelEventType(ELEMENT_CHANGED);
    /**
     * The model event type that is fired when some condition of an element
     * declaration are changed.
     */
    public static final ModelEventType ELEMENT_TYPE_CHANGED =
        new ModelEventType(ELEMENT_CHANGED);
    /**
     * The model event type that is fired when an element declaration is added
     * to a container element declaration
     */
    public static final ModelEventType ELEMENT_ADDED =
        new ModelEventType(ParticleModel.PARTICLE_CHANGED);
    /**
     * The model event type that is fired when an element declaration is removed
     * from a container element declaration
     */
    public static final ModelEventType ELEMENT_REMOVED =
        new ModelEventType(ParticleModel.PARTICLE_CHANGED);
    /**
     * The model event type that is fired when an element declaration is moved
     * in a container element declaration
     */
    public static final ModelEventType ELEMENT_MOVED =
        new ModelEventType(ParticleModel.PARTICLE_CHANGED);

	/**
	 * ElementDeclModel must hold an ElementDecl object.
	 * Possible child model is a ContentModelModel.
	 */
    public static final int CHILD_TYPE =
        112;

    /**
	 * The default constructor
	 */
    public ElementDeclModel() {
        // Delegates with a null declaration, so schema, user object and root all start as null and
        // getElementDecl returns null until setElementDecl is called.
        this(null);
    }

    /**
     * Constructs a model wrapping the given element declaration
     *
     * @param elemDecl the element declaration to be wrapped by this model
     */
    public ElementDeclModel(ElementDecl elemDecl) {
		// A null declaration yields a null schema instead of a NullPointerException. The
		// declaration is passed as both user object and root, so it is treated as its own root
		// without the global check that setElementDecl makes.
		this((elemDecl != null) ? elemDecl.getOwnerXMLSchema() : null, elemDecl, elemDecl);
    }
    /**
     * Constructs a model with the given schema, user object and root
     *
     * @param schema a schema that this model belongs to
     * @param userObject an object that this model holds
     * @param root a root element decl that this model holds itself belongs
     */
    public ElementDeclModel(XMLSchema schema, Object userObject, ElementDecl root) {
		super(schema, userObject, root);
    }
	
	/**
	 * Returns the element declaration that holds
	 *
	 * @return the element decl that this model hods
	 */
	public ElementDecl getElementDecl(){
        // The cast assumes the user object is an ElementDecl or null; any other user object makes
        // this throw ClassCastException.
        return (ElementDecl)getUserObject();
    }
	/**
	 * Sets the element declaration to hold.
	 */
	public void setElementDecl(ElementDecl elemDecl){
		// A null declaration also clears schema and root, so all three stay consistent with one
		// another.
		if(elemDecl == null){
			// Sets null to the XMLSchema
			setXMLSchema(null);
			// Sets null to the root element
			setRoot(null);
		}else{
			// Sets the owner schema
			setXMLSchema(elemDecl.getOwnerXMLSchema());
			// Sets the root element
			if(elemDecl.getOwnerXMLSchema().getElementDecls().contains(elemDecl)){
				// The given element declaration is a global element.
				setRoot(elemDecl);
			}else{
				// The root of a local element declaration is not resolved
				setRoot(null);
			}
		}
		// The user object is replaced last, after schema and root have been updated for the new
		// declaration.
		setUserObject(elemDecl);
	}

	/**
	 * Returns the max occurs of the element declaration that this model wrappers
	 *
	 * @return the max occurs
	 */
	public Integer getMaxOccurs(){
		ElementDecl elemDecl = getElementDecl();
		// Returns null rather than a number when no declaration is wrapped, so callers must check
		// for null before unboxing.
		return (elemDecl != null) ? new Integer(elemDecl.getMaxOccurs()) : null;
    }
	/**
	 * Returns the min occurs of the element declaration that this model wrappers
	 *
	 * @return the min occurs
	 */
	public Integer getMinOccurs(){
		ElementDecl elemDecl = getElementDecl();
		return (elemDecl != null) ? new Integer(elemDecl.getMinOccurs()) : null;
    }

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel#setMaxOccurs(java.lang.Integer)
	 */
	public void setMaxOccurs(Integer maxOccurs){
		ElementDecl elemDecl = getElementDecl();
		// With no wrapped declaration the new value is silently dropped.
		if(elemDecl != null){
			elemDecl.setMaxOccurs(maxOccurs);
		}
	}
	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel#setMinOccurs(java.lang.Integer)
	 */
	public void setMinOccurs(Integer minOccurs){
		ElementDecl elemDecl = getElementDecl();
		// As in setMaxOccurs, the value is dropped when no declaration is wrapped.
		if(elemDecl != null){
			elemDecl.setMinOccurs(minOccurs);
		}
	}

	/**
	 * Sets a content type or simple type specified by the given ContentModelModel
	 *
	 * @param childModel the content model to be added
	 */
	public void addChild(ContentModelModel childModel){
		// Passes null as the next child. insertChild never reads that argument, because a
		// declaration holds at most one type.
		insertChild(childModel, null);
	}
	
	/**
	 * Sets a content type or simple type specified by the given ContentModelModel.
	 * TERuntimeException is thrown if the child is not acceptable or a type
	 * is already specified.
	 */
	public void insertChild(ContentModelModel childModel, ContentModelModel nextChild){
		// Precondition: a declaration must be wrapped. If it is null, the first kind check throws
		// NullPointerException.
		ElementDecl elementDecl = getElementDecl();
		ContentType contentType;
		SimpleType simpleType;

		// Content model types: 32 = content type, 64 = reference, 16 = simple type
		if(!(elementDecl.isTupleDecl() || elementDecl.isPartDecl()) && (childModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT) ||
			(!(elementDecl.isItemDecl() || elementDecl.isPartDecl()) && (childModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT))){
			// Accepts only ContentType
			contentType = ((ContentTypeModel)childModel).getContentType();
			// A type may be given only once, either as an inline content type or as a type name.
			// Any existing one makes this throw instead of overwriting it.
			if((elementDecl.getContentType() == null) &&
				(elementDecl.getTypeNamespaceURI() == null) && (elementDecl.getTypeLocalName() == null)){
				// A global type is linked by namespace and name, while a local one is attached as
				// the object itself. removeChild undoes each in the same way.
				if(childModel.isGlobal()){
					// Sets name
					elementDecl.setType(contentType.getNamespace(), contentType.getName());
				}else{
					// Local content type
					elementDecl.setContentType(contentType);
				}
			}else{
				// Already set
				throw new TERuntimeException(MessageCreator.createMessage(
					"taxeditor.msg.contentTypeAlreadySpecified"));
			}
		}else if((!(elementDecl.isItemDecl()  ||elementDecl.isTupleDecl())  && (childModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE))){
			// Accepts only SimpleType
			simpleType = ((SimpleTypeModel)childModel).getSimpleType();
			// As with content types, an existing simple type or type name blocks the insert rather
			// than being replaced.
			if((elementDecl.getSimpleType() == null) &&
				(elementDecl.getTypeNamespaceURI() == null) && (elementDecl.getTypeLocalName() == null)){
				if(childModel.isGlobal()){
					// Sets name
					elementDecl.setType(simpleType.getNamespace(), simpleType.getName());
				}else{
					// Local simple type
					elementDecl.setSimpleType(simpleType);
				}
			}else{
				// Already set
				throw new TERuntimeException(MessageCreator.createMessage(
					"taxeditor.msg.simpleTypeAlreadySpecified"));
			}
		}else{
			// Reached when the child's kind does not fit this declaration. For example, a simple
			// type under a tuple declaration ends up here.
			throw new TERuntimeException(MessageCreator.createMessage(
				"taxeditor.msg.unexpectedTypeOfChild"));
		}
	}
	
    /**
	 * Removes the content type specified by the given ContentModelModel.
	 *
	 * @param childModel
	 * @throws TERuntimeException is thrown if the given child is not this
	 *  ElementDeclModel's content type nor the given ContentModel has different
	 *  name from this.
	 */
	public void removeChild(ContentModelModel childModel){
		ElementDecl elementDecl = getElementDecl();
		ContentType contentType;
		SimpleType simpleType;

		// Uses the same kind checks as insertChild, so a child that insertChild accepted takes the
		// same branch here.
		if(!(elementDecl.isTupleDecl() || elementDecl.isPartDecl()) && (childModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_CONTENT) ||
			(!(elementDecl.isItemDecl() || elementDecl.isPartDecl()) &&(childModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT))){
			// Accepts only ContentType or Reference
			contentType = ((ContentTypeModel)childModel).getContentType();
			// Matches either the very same local object or an equal namespace plus an equal local
			// name. A null local name never matches by name, so an unset type name cannot count as
			// a match.
			if((elementDecl.getContentType() == contentType) ||
				(XWandUtils.s_equals(elementDecl.getTypeNamespaceURI(), contentType.getNamespace()) && 
					(elementDecl.getTypeLocalName() != null) && XWandUtils.s_equals(elementDecl.getTypeLocalName(), contentType.getName()))){
				// Same object or name has been checked and has been removed
				if(childModel.isGlobal()){
					// Namespace and name are cleared together.
					elementDecl.setType(null, null);
				}else{
					elementDecl.setContentType(null);
				}
			}else{
				// Nothing was found
				throw new TERuntimeException(MessageCreator.createMessage(
					"taxeditor.msg.contentTypeNotFound"));
			}
		}else if((!(elementDecl.isItemDecl() || elementDecl.isTupleDecl()) && (childModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_SIMPLE_TYPE))){
			// Accepts only SimpleType
			simpleType = ((SimpleTypeModel)childModel).getSimpleType();
			if((elementDecl.getSimpleType() == simpleType) ||
				(XWandUtils.s_equals(elementDecl.getTypeNamespaceURI(), simpleType.getNamespace()) && 
					(elementDecl.getTypeLocalName() != null) && XWandUtils.s_equals(elementDecl.getTypeLocalName(), simpleType.getName()))){
				// Same object or name has been checked and has been removed
				if(childModel.isGlobal()){
					elementDecl.setType(null, null);
				}else{
					elementDecl.setSimpleType(null);
				}
			}else{
				// Nothing was found
				throw new TERuntimeException(MessageCreator.createMessage(
					"taxeditor.msg.simpleTypeNotFound"));
			}
		}else{
			throw new TERuntimeException(MessageCreator.createMessage(
				"taxeditor.msg.unexpectedTypeOfChild"));
		}
	}

    /**
     * Returns true if the given model holds the content type or simple type
     * of this element declaration.
     * This is based on the identity of object, i.e. if the found one is the same
     * as the given model's user object, this returns true.
     */
    public boolean containsChild(ContentModelModel model){
		// Precondition as in insertChild: a declaration must be wrapped.
		ElementDecl elemDecl = getElementDecl();
		// Compared by identity, not by name, so a model holding an equal but distinct type object
		// does not count.
		Object userObject = model.getUserObject();

		// Returns true if the userObject is the same as found
		return (elemDecl.getContentType() == userObject) || (elemDecl.getSimpleType() == userObject);
    }    

	/**
	 * Creates a new instance of this object.
	 *
	 * @returns a new instance of this object.
	 */
    public ContentModelModel cloneModel(){
		return new ElementDeclModel(getXMLSchema(), getRoot(), getElementDecl());
    }
	 
	/**
	 * This model can have only child type of ElementDeclModel.
	 * @return true if the given type is type of ElementDeclModel.
	 */
	public boolean isModelTypeSupported(ModelType type){
        return TYPE.isModelTypeSupported(type);
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel#getContentModelType()
	 */
	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL;
	}    

	/**
	 * @return the name of the statement
	 */
	public String getName(){
		return "element";
	}
    
	/**
	 * @return the possible child type of this model
	 */
	public int getChildType() {
		return CHILD_TYPE;
	}
}
