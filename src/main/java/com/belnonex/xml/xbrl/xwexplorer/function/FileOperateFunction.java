package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;

import javax.swing.Icon;

/**
 * AbstractFileOperateFunction gives defaults for most of these methods, including accept from
 * FileSelector.
 */
public interface FileOperateFunction extends FileSelector {

	/**
	 * Bit flags for getDisplayType, combined with OR. For example, button plus tool menu is 0x5.
	 */
	public static final short DISP_TYPE_NOTHING = 0x0;
	public static final short DISP_TYPE_BUTTON = 0x1;
	public static final short DISP_TYPE_POPUP_MENU = 0x2;
	public static final short DISP_TYPE_TOOL_MENU = 0x4;
	public static final int INF = -1;
	/**
	 * This is a separate key from the other function interfaces' TYPE, matched by identity.
	 */
	static final FunctionType TYPE = new FunctionType();

	public String getShortFunctionName();
	
	public String getFunctionName();

	/**
	 * The abstract base falls back to getFunctionName here.
	 */
	public String getFunctionDescription();
	
	public Icon getFunctionIcon();

	public String getTargetName();
	
	/**
	 * function enable check.
	 * @param component
	 */
	public boolean isFunctionEnabled(EditorComponent component);

	/**
	 * accept-all info
	 * @param component
	 */
	public boolean acceptAll(EditorComponent component);

	/**
	 * accept selected files
	 * @param fileTypes
	 * @param fileNames
	 * @param filePaths
	 */
	public boolean accept(short[] fileTypes, String[] fileNames, String[] filePaths);
	
	/**
	 * operate console function
	 * @param component
	 * @param fileTypes
	 * @param names
	 * @param urls
	 */
	public boolean operate(EditorComponent component,
				short[] fileTypes,
				String[] names, String[] urls);

	/**
	 * min object count
	 */
	public int getMinFileCount();
	/**
	 * max object count
	 */
	public int getMaxFileCount();

	/**
	 * @param fileType
	 * @param name
	 * @param path
	 */
	public Icon getFileIcon(short fileType, String name, String path);
	/**
	 * @param index
	 */
	public String getFileIndexName(int index);

	/**
	 * operatable for non-existent files
	 */
	public boolean operateNonExistentFiles();

	/**
	 * The abstract base returns false for every argument.
	 */
	public boolean isAccelerationEnabled(Object object);
	/**
	 * menu ID which is added on editor UI.
	 */
	public String getId();

	/**
	 * display type.
	 */
	public short getDisplayType();
	/**
	 * filter item check
	 */
	public boolean isFilterItem();

	/**
	 * show optional item in FileList
	 */
	public boolean isOptionItem();
	
	/**
	 * dispose
	 */
	public void dispose();
}
