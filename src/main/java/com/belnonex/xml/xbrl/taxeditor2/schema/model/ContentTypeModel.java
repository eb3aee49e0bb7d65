/*
 * Models a ContentType in the derived-type model tree and edits its attribute side: the
 * any-attribute wildcard, attribute declarations and attribute group references. addChild_sub
 * delegates to insertChild_sub with no homonym. Insert and remove switch on the child's content
 * model type, cast the child to the matching model, change the ContentType and return true, throw
 * TERuntimeException with a localized message on a conflict or a miss, or return false for child
 * kinds they do not handle. containsChild_sub checks the child's user object against the same
 * three slots, and the duplicate checks scan only entries that precede the given item.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * Model of a content type, handling its attribute children.
 */
public abstract class ContentTypeModel extends DerivedTypeModel{


	/**
	 * Bit mask of the four attribute-related child kinds; 0x2000 | 0x004 | 0x008 | 0x0800 equals
	 * 0x280C.
	 */
	public static final int CHILD_TYPE   =
		(ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_DECL |
			ContentModelModel.CONTENT_MODEL_TYPE_ATTR_DECL |
			ContentModelModel.CONTENT_MODEL_TYPE_ANY_ATTR|
			ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF);

	public static final ModelType
		TYPE = new ModelType(DerivedTypeModel.TYPE);

	/**
	 * Each content type event is created on top of the matching derived-type event, and the other
	 * three events follow the same pairing.
	 */
	public static final ModelEventType
		CONTENT_TYPE_CHANGED = new ModelEventType(DERIVED_TYPE_CHANGED);

	public static final ModelEventType
		CONTENT_TYPE_ADDED = new ModelEventType(DERIVED_TYPE_ADDED);

	public static final ModelEventType
		CONTENT_TYPE_REMOVED = new ModelEventType(DERIVED_TYPE_REMOVED);

	public static final ModelEventType
		CONTENT_TYPE_MOVED = new ModelEventType(DERIVED_TYPE_MOVED);

	static{
		// Registers the editor's resource bundle, which holds the message keys passed to
		// createMessage in this class.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Constructor.
	 */
	public ContentTypeModel(final XMLSchema xmlSchema, final Object root, final ContentType type){
		super(xmlSchema, root, type);
	}

	/**
	 * Getter for member.
	 */
	public ContentType getContentType(){
		return (ContentType)getDerivedType();
	}

	protected boolean addChild_sub(final ContentModelModel child){
		// With no homonym, insertChild_sub passes null as the reference item to the ContentType
		// insert methods.
		return insertChild_sub(child, null); 
	}

	/**
	 * Inserts an attribute-related child; returns false for other child types.
	 */
	protected boolean insertChild_sub(final ContentModelModel child, final ContentModelModel homonym){
		final ContentType contentType = getContentType();
		// A content type holds at most one any-attribute, so a second insert throws instead of
		// replacing the first.
		if(child.getContentModelType() == CONTENT_MODEL_TYPE_ANY_ATTR){
			final AnyAttr anyAttr = ((AnyAttrModel)child).getAnyAttr();
			if(contentType.getAnyAttr() == null){
				contentType.setAnyAttr(anyAttr);
				return true;
			}else{
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.anyAttrAlreadySpecified")); //$NON-NLS-1$
			}
		}else if(child.getContentModelType() == CONTENT_MODEL_TYPE_ATTR_DECL){
			final AttrDecl attrDecl = ((AttrDeclModel)child).getAttrDecl();
			// Rejects the declaration when an earlier attribute in the list has the same reference
			// or the same name.
			if(hasSameAttr(attrDecl)){
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrDeclAlreadyExist")); //$NON-NLS-1$
			}
			// The homonym is used as the reference position only when it is also an attribute
			// declaration model; any other homonym gives null.
			contentType.insertAttrDecl(
				attrDecl,
				(homonym != null &&
				 homonym.getContentModelType() == CONTENT_MODEL_TYPE_ATTR_DECL?
				 ((AttrDeclModel)homonym).getAttrDecl(): null));
			return true;
		}else if(child.getContentModelType()== CONTENT_MODEL_TYPE_ATTR_GROUP_REF) {
				AttrGroupRef  attrGroupRef = ((AttrGroupRefModel)child).getAttrGroupRef();
				// Rejects the reference when an earlier reference in the list points to the same
				// attribute group declaration object.
				if(hasSameAttrs(attrGroupRef)){
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrGroupRefAlreadyExist")); //$NON-NLS-1$
				}
				contentType.insertAttrGroupRef(
						attrGroupRef,
						(homonym != null &&
						 homonym.getContentModelType()==CONTENT_MODEL_TYPE_ATTR_GROUP_REF?
						 ((AttrGroupRefModel)homonym).getAttrGroupRef() : null));
				return true;
		}
			// Other child kinds, such as element declarations, return false and leave the content
			// type unchanged.
			return false;
	}

	/**
	 * Removes an attribute-related child; returns false for other child types.
	 */
	protected boolean removeChild_sub(final ContentModelModel child){
		final ContentType contentType = getContentType();
		if(child.getContentModelType() == CONTENT_MODEL_TYPE_ANY_ATTR){
			final AnyAttr anyAttr = ((AnyAttrModel)child).getAnyAttr();
			// Compared by identity, so only the exact wildcard currently set is removed; any other
			// one throws.
			if(contentType.getAnyAttr() == anyAttr){
				contentType.setAnyAttr(null);
				return true;
			}else{
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.anyAttrNotFound")); //$NON-NLS-1$
			}
		}else if(child.getContentModelType() == CONTENT_MODEL_TYPE_ATTR_DECL){
			final AttrDecl attrDecl = ((AttrDeclModel)child).getAttrDecl();
			// The boolean from removeAttrDecl decides between success and the not-found error.
			if(contentType.removeAttrDecl(attrDecl)){
				return true; 
			}else{
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrDeclNotFound")); //$NON-NLS-1$
			}
		}else if(child.getContentModelType() == CONTENT_MODEL_TYPE_ATTR_GROUP_REF) {
			final AttrGroupRef attrGroupRef = ((AttrGroupRefModel)child).getAttrGroupRef();
			if(contentType.removeAttrGroupRef(attrGroupRef)) {
				return true;
			}
			else {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.attrGroupRefNotFound")); 
			}
		}
		return false;
	}

	protected boolean containsChild_sub(final ContentModelModel child){
		final ContentType contentType = getContentType();
		// The child is matched by its user object: by identity with the any-attribute, or by list
		// membership for declarations and group references.
		final Object userObject = child.getUserObject();
		return (contentType.getAnyAttr() == userObject ||
					 (userObject instanceof AttrDecl &&
						contentType.getAttrDecls().contains((AttrDecl)userObject))
			|| (userObject instanceof AttrGroupRef &&
					contentType.getAttrGroupRefs().contains((AttrGroupRef)userObject))
			);
	}


	/**
	 * Checks whether an attribute with the same reference or name precedes
	 * <code>attrDecl</code> in the content type.
	 *
	 * @param attrDecl
	 * @return boolean
	 */
	private boolean hasSameAttr(final AttrDecl attrDecl){
		// The scan stops at attrDecl itself, so later entries are never compared: for list [x, a]
		// with x named like a the result is true, for [a, x] it is false. A match needs the same
		// non-null reference local name with equal reference namespaces, or the same non-null name
		// with equal namespaces.
		final AttrDeclList attrs = getContentType().getAttrDecls();
		for(int ii = 0, len = attrs.size(); ii < len; ++ii){
			final AttrDecl a = attrs.get(ii);
			if(a == attrDecl){
				return false; 
			} else if((a.getRefLocalName() != null &&
					a.getRefLocalName().equals(attrDecl.getRefLocalName()) &&
					XWandUtils.s_equals(a.getRefNamespaceURI(), attrDecl.getRefNamespaceURI())) ||
				   (a.getName() != null &&
				    a.getName().equals(attrDecl.getName()) &&
				    XWandUtils.s_equals(a.getNamespace(), attrDecl.getNamespace()))){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Checks whether a reference to the same attribute group precedes
	 * <code>nselAttrGroup</code> in the content type.
	 */
	private boolean hasSameAttrs(final AttrGroupRef nselAttrGroup)	{
		
		// Matches by identity of the referenced AttrGroupDecl, and like hasSameAttr stops at the
		// given reference itself.
		final AttrGroupRefList attrs = getContentType().getAttrGroupRefs();
		for(int ii = 0,len = attrs.size() ; ii < len; ++ii){
			
			final AttrGroupRef a = attrs.get(ii);
			
			if(a == nselAttrGroup){
				
				return false;
			} else if(a.getAttrGroupDecl() == nselAttrGroup.getAttrGroupDecl())
			{	
				return true;
			}		
			
		}
		return false;
	}
	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
	 */
	public boolean isModelTypeSupported(final ModelType modType){
		return TYPE.isModelTypeSupported(modType);
	}

}
