package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;

/**
 * Carries the old parent, the new parent and the child of a single content model change, for
 * example when a child is moved from one parent to another.
 */
public final class ContentModelModificationModel extends XMLSchemaModel{

	private ContentModelModel	m_oldParent;
	private ContentModelModel	m_parent;
	private ContentModelModel	m_child;

 public static final ModelType
 TYPE = new ModelType(XMLSchemaModel.TYPE);

 public static final ModelEventType
 CONTENT_MODEL_ADDED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);

 /**
  * Like CONTENT_MODEL_ADDED, the removed and moved event types are schema changes, so listeners
  * of XML_SCHEMA_CHANGED receive them too.
  */
 public static final ModelEventType
 CONTENT_MODEL_REMOVED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);


 public static final ModelEventType
 CONTENT_MODEL_MOVED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);




 public ContentModelModificationModel(
	final ContentModelModel oldParent, final ContentModelModel parent, final ContentModelModel child){
	 				m_oldParent = oldParent;
	 				m_parent = parent;
	 				m_child = child;
 }

	/**
	 * Returns the oldParent.
	 * @return ContentModelModel
	 */
	public ContentModelModel getOldParent(){
		return m_oldParent;
	}

	/**
	 * Returns the parent.
	 * @return ContentModelModel
	 */
	public ContentModelModel getParent(){
		return m_parent;
	}

	/**
	 * Returns the child.
	 * @return ContentModelModel
	 */
	public ContentModelModel getChild(){
		return m_child;
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel#isModelTypeSupported(com.belnonex.xml.xbrl.framework.common.model.ModelType)
	 */
	public boolean isModelTypeSupported(final ModelType modType){
		return TYPE.isModelTypeSupported(modType);
	}

}
