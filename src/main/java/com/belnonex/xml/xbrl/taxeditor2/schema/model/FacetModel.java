/*
 * Base for models of schema restriction facets: each wraps one Facet as its user object, reads and
 * writes its value and fixed flag, and acts as a leaf with no children. Subclasses add only a
 * name, a typed getter and a clone. The change events here let listeners tell value, fixed and id
 * edits apart under one facet-change parent, which itself sits under the content-model change
 * event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

public abstract class FacetModel extends ContentModelModel {
	public static final int CHILD_TYPE = 0;            // Empty child type
	
	public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);
	
	public static final ModelEventType FACET_MODEL_CHANGED = new ModelEventType(CONTENT_MODEL_CHANGED);
	public static final ModelEventType FACET_VALUE_CHANGED = new ModelEventType(FACET_MODEL_CHANGED);
	public static final ModelEventType FACET_FIXED_CHANGED = new ModelEventType(FACET_MODEL_CHANGED);
	public static final ModelEventType FACET_ID_CHANGED = new ModelEventType(FACET_MODEL_CHANGED);
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public FacetModel(XMLSchema xmlSchema, Object root, Facet facet) {
		super(xmlSchema, root, facet);
	}
	
	public Facet getFacet() {
		return (Facet)getUserObject();
	}
	
	/**
	 * The fixed flag is read and written through XWandUtils rather than on the Facet directly,
	 * unlike the value.
	 */
	public Boolean getFixed() {
		return XWandUtils.getFixed(getFacet());
	}
	
	/**
	 * There is no null check: with no facet attached, getValue and setValue fail with a
	 * NullPointerException.
	 */
	public String getValue() {
		return getFacet().getValue();
	}
	
	public void setFixed(Boolean value) {
		XWandUtils.setFixed(getFacet(), value);
	}
	
	public void setValue(String value) {
		getFacet().setValue(value);
	}
	
	/**
	 * Since insertChild always throws, adding a child to any facet fails with the unexpected-child
	 * message.
	 */
	public void addChild(ContentModelModel child) {
		insertChild(child, null);
	}
	
	public void insertChild(ContentModelModel child, ContentModelModel firstChild) {
		throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
	}
	
	public void removeChild(ContentModelModel child) {
		throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
	}
	
	public boolean containsChild(ContentModelModel child) {
		return false;
	}

	public int getChildType() {
		return CHILD_TYPE;
	}
	
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_FACET;
	}
}
