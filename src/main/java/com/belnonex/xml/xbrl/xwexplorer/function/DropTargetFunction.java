package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

public interface DropTargetFunction {

	/**
	 * Codes passed as targetType and in fileTypes. 0 means unknown.
	 */
	static final short TYPE_UNKNOWN = 0;
	static final short TYPE_SCHEMA = 1;
	static final short TYPE_DEFINITION_LINK = 2;
	static final short TYPE_PRESENTATION_LINK = 3;
	static final short TYPE_CALCULATION_LINK = 4;
	static final short TYPE_LABEL_LINK = 5;
	static final short TYPE_REFERENCE_LINK = 6;
	static final short TYPE_INSTANCE = 7;
	static final short TYPE_USER_LINKBASE = 8;
	static final short TYPE_DIRECTORY = 9;
	
	/**
	 * Codes passed as dropAction.
	 */
	static final short ACTION_AUTO = 0;

	static final short ACTION_COPY = 1;
	static final short ACTION_MOVE = 2;

	/**
	 * Each function interface owns its own FunctionType instance. Providers compare against it by
	 * identity.
	 */
	static final FunctionType TYPE = new FunctionType();
	
	/**
	 * function enable check.
	 * @param component
	 */
	public boolean isFunctionEnabled(EditorComponent component);

	/**
	 * accept check in drop target
	 * @param targetType
	 * @param fileTypes
	 * @param names
	 * @param urls
	 * @param dropAction
	 * @param filename
	 * @param folder
	 */
	public boolean accept(short targetType, 
							short[] fileTypes,
							String[] names, String[] urls,
							short dropAction,
							String filename, String folder);

	/**
	 * operate in drop target
	 * @param component
	 * @param targetType
	 * @param fileTypes
	 * @param names
	 * @param urls
	 * @param dropAction
	 * @param filename
	 * @param folder
	 */
	public boolean operate(EditorComponent component,
							short targetType,
							short[] fileTypes,
							String[] names, String[] urls,
							short dropAction,
							String filename, String folder);

	/**
	 * AbstractDropTargetFunction returns false here.
	 */
	public boolean operateNonExistentFiles();
}
