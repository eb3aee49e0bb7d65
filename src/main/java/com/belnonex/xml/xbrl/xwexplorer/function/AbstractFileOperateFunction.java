/*
 * Supplies defaults for most FileOperateFunction members and leaves operate, the names, the target
 * and the id to subclasses. As written it is enabled for any component, accepts any selection,
 * shows as a button and popup menu, and answers only FileOperateFunction.TYPE lookups.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import javax.swing.Icon;

public abstract class AbstractFileOperateFunction implements FileOperateFunction,
														FunctionProvider{

	/**
	 * Falls back to getFunctionName, so a subclass that supplies only a name gets a matching
	 * description.
	 */
	public String getFunctionDescription() {
		return getFunctionName();
	}

	public Icon getFunctionIcon() {
		return null;
	}

	public boolean isFunctionEnabled(EditorComponent component) {
		return true;
	}

	public boolean acceptAll(EditorComponent component) {
		return false;
	}

	public boolean accept(short[] fileTypes, String[] fileNames, String[] filePaths) {
		return true;
	}

	/**
	 * A minimum and maximum of 1 together limit the function to single-file selections.
	 */
	public int getMinFileCount() {
		return 1;
	}

	public int getMaxFileCount() {
		return 1;
	}

	public Icon getFileIcon(short fileType, String name, String path) {
		return null;
	}

	public String getFileIndexName(int index) {
		return null;
	}

	/**
	 * Combines bit flags with OR: 0x1 | 0x2 yields 3, which requests both a button and a popup
	 * menu entry.
	 */
	public short getDisplayType() {
		return DISP_TYPE_BUTTON | DISP_TYPE_POPUP_MENU;
	}

	public boolean isFilterItem() {
		return true;
	}

	public boolean isOptionItem() {
		return true;
	}

	public boolean extractFiles() {
		return true;
	}

	public boolean operateNonExistentFiles() {
		return false;
	}

	public boolean isAccelerationEnabled(Object object) {
		return false;
	}

	public void dispose() {
	}

	public Object getFunction(FunctionType FUNCTION_TYPE) {
		return isFunctionTypeSupported(FUNCTION_TYPE) ? this : null;
	}

	public boolean isFunctionTypeSupported(FunctionType FUNCTION_TYPE) {
		return FUNCTION_TYPE == FileOperateFunction.TYPE;
	}

	/**
	 * Shows the function name, for example when the object is listed in a menu.
	 */
	public String toString() {
		return getFunctionName();
	}

}
