/*
 * Opens a local spreadsheet XML file in the external spreadsheet program whose path
 * SystemCommandUtils reports. The path is looked up once in the constructor; while it is null,
 * both accept and operate return false. Launching passes the quoted, unescaped path of the first
 * selected file as a process argument. eventOccurred keeps the system-id resolver that accept uses
 * for its namespace check up to date.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.SystemCommandUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.Icon;

public class OpenXMLSSFileOperator extends FileOperatorBase
{
	/**
	 * Looked up once at construction; null makes this function unavailable for the life of the
	 * instance.
	 */
	private String excelPath;
    private OtherSystemIdResolver otherSystemIdResolver;
    
	public OpenXMLSSFileOperator (Editor editor)
	{
		super (editor);
        
		//Get a path of excel.exe(null if it doesn't exist)
        excelPath = SystemCommandUtils.getExcelPath();
	}

	public String getShortFunctionName()
	{
        return MessageCreator.createMessage("common.menuOpen");
	}

	public String getFunctionName()
	{
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.openXMLSS");
	}

    public String getFunctionDescription()
    {
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.openXMLSSDesc");
    }
    
	public Icon getFunctionIcon()
	{
		return ToolBarIcons.OPEN_TAXONOMY_ICON;
	}

	public String getTargetName()
	{
		return "XMLSS";
	}
    
	public boolean accept(short sourceType, String sourcePath, String fileName)
	{
        //Function is invalid when the excel.exe doesn't exist.
        if(excelPath == null) return false;
        
		// Only local .xml files from source type 0 whose root element is in the spreadsheet
		// namespace are accepted; unlike the convert function, xlsx is not accepted.
		if(sourceType == 0)
		{
            if(XWandExplorerUtils.isLocalFile(fileName))
			{
                //Only xml files are accepted.
                if(XWandExplorerUtils.hasSuffix(fileName, "xml"))
                {
                    // Accepted when root element is in the namespace urn:schemas-microsoft-com:office:spreadsheet
                    if(XWandExplorerUtils.isTarget(fileName, 
                        "urn:schemas-microsoft-com:office:spreadsheet", 
                        null, otherSystemIdResolver))
                        return true;
                }
			}
		}

		return false;
	}

	public boolean operate(EditorComponent component, short[] sourceTypes, String[] sourcePaths, String[] fileNames)
	{
        //No excel
        if(excelPath == null) return false;

        //Open the selected source file by Excel
        try{
            // Only the first selected file is opened, even if several were passed.
            String sysid = URIUtils.getUnescapedSystemId(fileNames [0]);
            // Wrapped in double quotes so the program receives the path as a single argument.
            sysid = "\"" + sysid + "\"";
            // Starts the process and does not wait for it.
            Runtime.getRuntime().exec(new String[]{excelPath, sysid});
        
        }catch(Throwable t)
        {
            // Throwable is caught, so every failure, errors included, shows its message and
            // returns false.
            showErrorDialog(t.getMessage());
            
            return false;
        }
        
		return true;
	}
    
	public String getId()
	{
		return "xwexplorer.plugin.basic.menu.openXMLSS";
	}

    /**
     * Ignores events from itself; on an explorer-data-loaded event it takes the model's resolver,
     * casting the model to ExplorerDataModel.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type)
    {
        super.eventOccurred(source, model, type);

        if(source != this)
        {
            if(type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED))
                otherSystemIdResolver = ((ExplorerDataModel)model).getOtherSystemIdResolver();
        }
    }

    /**
     * Message bundles are registered when the class loads; the plugin bundle comes through the
     * plugin class's loader.
     */
    static
    {
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, findPluginClass("com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin").getClassLoader());
    }
    static private Class pluginClass;
    /**
     * Caches the looked-up class; a missing class becomes NoClassDefFoundError and makes class
     * initialization fail.
     */
    static private Class findPluginClass(String className)
    {
        try {
            if(pluginClass == null)
                pluginClass = Class.forName(className);
            
            return pluginClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
