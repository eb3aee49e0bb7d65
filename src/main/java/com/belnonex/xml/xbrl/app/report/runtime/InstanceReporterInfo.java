/*
 * Carries what one report run needs: the report and table definitions, the parameter provider, the
 * titles and the instance sheets given at construction. It also holds collaborators set
 * afterwards, such as the value handler manager, table setting, editor view, xlink roles and
 * report model. It answers PropertyProvider and UserProperties lookups by forwarding to composite
 * objects built from the two definitions, so it can be passed wherever either type is expected.
 * Fields filled only through setters stay null until set, and arrays are stored and returned as
 * the same references.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.ParameterProvider;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.model.CompositePropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.CompositeUserProperties;
import com.belnonex.xml.xbrl.app.report.model.PropertyProvider;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

public class InstanceReporterInfo implements PropertyProvider , UserProperties
{
	private ReportDefinitionInfo reportDefinition;
	private AbstractTableDefinitionInfo tableDefinition;
	private ParameterProvider parameterProvider;
    
    private ValueHandlerManager valueHandlerManager;
    private TableSetting tableSetting;
    private HeaderInstanceSheet[] instanceSheets;
    private String[] tableTitles;
    private EditorView editorView;
    private FootnoteOption footnoteOption;
    private String[] xLinkRoles;
	private PropertyProvider propertyProvider;
	private UserProperties userProperties;
	private ReportModel reportModel;
    
	public InstanceReporterInfo(ReportDefinitionInfo reportDefinition, AbstractTableDefinitionInfo tableDefinition, ParameterProvider parameterProvider, String[] tableTitles, HeaderInstanceSheet[] instanceSheets){
		this.reportDefinition = reportDefinition;
		this.tableDefinition = tableDefinition;
		this.parameterProvider = parameterProvider;
        this.instanceSheets = instanceSheets;
        this.tableTitles = tableTitles;
		// The composites are created once here from the definitions passed in, and no setter
		// replaces them, so getProperty and getUserProperty always consult these two definitions.
		propertyProvider = new CompositePropertyProvider(tableDefinition, reportDefinition);
		userProperties = new CompositeUserProperties(tableDefinition, reportDefinition);
        // Starts with a default option, so getFootnoteOption is non-null unless setFootnoteOption
        // is later called with null.
        footnoteOption = new FootnoteOption();
	}
	
    public HeaderInstanceSheet[] getInstanceSheets()
    {
        return instanceSheets;
    }

    /**
     * The caller's array is kept, not copied, so later edits to it show through getInstanceSheets.
     */
    public void setInstanceSheets(HeaderInstanceSheet[] instanceSheets)
    {
        this.instanceSheets = instanceSheets;
    }

    public String[] getTableTitles()
    {
        return tableTitles;
    }
    /**
     * The titles array follows the same reference semantics as the instance sheets.
     */
    public void setTableTitles(String[] tableTitles){
        this.tableTitles = tableTitles;
    }
    
    public EditorView getEditorView()
    {
        return editorView;
    }
    public void setEditorView(EditorView editorView){
        this.editorView = editorView;
    }

    public ValueHandlerManager getValueHandlerManager()
    {
        return valueHandlerManager;
    }
    
    public void setValueHandlerManager(ValueHandlerManager vhm){
        this.valueHandlerManager = vhm;
    }

    public TableSetting getTableSetting()
    {
        return tableSetting;
    }
    
    public void setTableSetting(TableSetting tableSetting){
        this.tableSetting = tableSetting;
    }
    
	/**
	 * The answer comes entirely from the composite built in the constructor; this object's other
	 * fields are not consulted.
	 */
	public Object getProperty(String name){
		return propertyProvider.getProperty(name);
	}

    public FootnoteOption getFootnoteOption()
    {
        return footnoteOption;
    }
    
    public void setFootnoteOption(FootnoteOption footnoteOption){
        this.footnoteOption = footnoteOption;
    }

    public String[] getXLinkRoles()
    {
        return xLinkRoles;
    }

    public void setXLinkRoles(String[] xLinkRoles)
    {
        this.xLinkRoles = xLinkRoles;
    }
	
	public ReportDefinitionInfo getReportDefinition()
	{
		return reportDefinition;
	}

	public AbstractTableDefinitionInfo getTableDefinition()
	{
		return tableDefinition;
	}

	public ParameterProvider getParameterProvider()
	{
		return parameterProvider;
	}

	public String getUserProperty(String name)
	{
		return userProperties.getUserProperty(name);
	}

	public ReportModel getReportModel()
	{
		return reportModel;
	}

	/**
	 * Stores the argument as the report model returned by getReportModel; the model stays null
	 * until this is called.
	 */
	public void setReportModel(ReportModel table)
	{
		this.reportModel = table;
	}
}
