package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * Base class for editing linkbase data model of Linkbase Editer.
 * 
 * 
 */
public class LinkbaseEditModel extends FileModel {
	/** The model type. */
	public static final ModelType TYPE = new ModelType(FileModel.TYPE);

	/**
	 * ModelEventType of a model which contains the desctiption of linkbase
	 * changed
	 */
	public static final ModelEventType DESCRIPTION_CHANGED = new ModelEventType(
			FILE_CHANGED);

	/** The model event type for a request event to change a description. */
	public static final ModelEventType DESCRIPTION_CHANGE_REQUESTED_EXEC = new ModelEventType(
			FILE_CHANGE_REQUESTED_EXEC);

	/**
	 * The model event type for a undo request event of a manual description
	 * change.
	 */
	public static final ModelEventType DESCRIPTION_CHANGE_REQUESTED_UNDO = new ModelEventType(
			FILE_CHANGE_REQUESTED_UNDO);

	/**
	 * The current and new descriptions are set together. Both are null until setDescription is
	 * called.
	 */
	private String m_desc;

	private String m_descNew;

	/**
	 * Create an instance of <code>LinkbaseEditModel</code>.
	 * 
	 * @param file
	 *            a linkbase file to be managed by this model.
	 */
	public LinkbaseEditModel(String file) {
		// The linkbase file becomes the model's single file path. A null file gives empty path
		// arrays.
		super(file);
	}

	/**
	 * Set the value of description of linkbase.
	 *
	 * @param desc
	 *            the value of description of linkbase.
	 * @param descNew
	 *            the value of new description of linkbase.
	 */
	public void setDescription(String desc, String descNew) {
		m_desc = desc;
		m_descNew = descNew;
	}

	/**
	 * Get the value of description of linkbase.
	 *
	 * @return the value of description of linkbase.
	 */
	public String getDescription() {
		return m_desc;
	}

	/**
	 * Get the value of new description of linkbase.
	 *
	 * @return the value of new description of linkbase.
	 */
	public String getDescriptionNew() {
		return m_descNew;
	}

	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	/**
	 * Get a value if the model event is requested to change description of
	 * linkbase.
	 *
	 * @param modelEventType
	 *            the model event type.
	 *
	 * @return a value if the model event is requested to change description of
	 *         linkbase.
	 */
	public static final boolean isDescriptionChangeRequested(
			ModelEventType modelEventType) {
		// True for either the exec or the undo description request. These types are built from
		// FILE_CHANGE_REQUESTED_EXEC and FILE_CHANGE_REQUESTED_UNDO, which FileModel's
		// isRequestedExec and isRequestedUndo test against.
		return modelEventType
				.isEventTypeSupported(DESCRIPTION_CHANGE_REQUESTED_EXEC)
				|| modelEventType
						.isEventTypeSupported(DESCRIPTION_CHANGE_REQUESTED_UNDO);
	}
}
