/*
 * Wraps a schema derived type (simple type, simple content or complex content) in an editor model
 * node, and picks the matching concrete model for a given type. Its user object is the DerivedType
 * itself. Its event types hang off two parents: edits to the type fire under the content-model
 * change event, while add, remove and move fire under the schema-wide change event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

public abstract class DerivedTypeModel extends ContentModelModel {
	public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);
	
	public static final ModelEventType DERIVED_TYPE_CHANGED = new ModelEventType(CONTENT_MODEL_CHANGED); 
	public static final ModelEventType DERIVED_TYPE_ADDED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
	public static final ModelEventType DERIVED_TYPE_REMOVED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
	public static final ModelEventType DERIVED_TYPE_MOVED = new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);
	
	public DerivedTypeModel(XMLSchema xmlSchema, Object root, DerivedType dType) {
		super(xmlSchema, root, dType);
	}
	
	public DerivedType getDerivedType() {
		return (DerivedType)getUserObject();
	}
	
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
	
	/**
	 * Chooses by runtime class. A null argument, or any other DerivedType subtype, returns null,
	 * so callers must check the result. Each branch uses the subclass's one-argument constructor.
	 */
	public static final DerivedTypeModel createDerivedTypeModel(DerivedType dType) {
		if(dType instanceof SimpleType) {
			return new SimpleTypeModel((SimpleType)dType);
		} else if (dType instanceof SimpleContent) {
			return new SimpleContentModel((SimpleContent)dType);
		} else if (dType instanceof ComplexContent) {
			return new ComplexContentModel((ComplexContent)dType);
		} else {	// unexpected
			return null;
		}
	}
}
