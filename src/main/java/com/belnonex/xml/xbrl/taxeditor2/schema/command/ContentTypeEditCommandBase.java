package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;

/**
 * A super class for the command which is to modify a content type.
 *
 */
public abstract class ContentTypeEditCommandBase
	extends DerivedTypeEditCommandBase {

  // ========================================================================
    // API for creating an instance.
	// ========================================================================

    public ContentTypeEditCommandBase( Object           source, 
                                  ContentTypeModel model) {

      // Passes the ContentTypeModel on unchanged to DerivedTypeEditCommandBase.
      super(source, model);
    }

  // ========================================================================
    // Methods overridden in the super class.
  // ========================================================================
	    
	/**
	 * a method which returns an event type which indicates that the content
	 * type is changed by executing this command.
	 */
    public ModelEventType getExecuteEventType() {
	  // Default for plain edits: both directions report CONTENT_TYPE_CHANGED. The add, move and
	  // remove subclasses override both methods.
	  return ContentTypeModel.CONTENT_TYPE_CHANGED;
	}

	/**
	 * a method which returns an event type which indicates that the content
	 * type is changed by undoing this command.
	 */
    public ModelEventType getUndoEventType() {
		return ContentTypeModel.CONTENT_TYPE_CHANGED;
	}

}
