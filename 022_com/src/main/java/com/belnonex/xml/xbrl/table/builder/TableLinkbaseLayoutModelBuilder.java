package com.belnonex.xml.xbrl.table.builder;

import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;

/**
 * This class provides the functions to support the grid-like layout model for XBRL Table Linkbase.<br>
 * Instances of this interface can be created by the TableLinkbaseLayoutModelBuilderFactory.<br>
 */
public interface TableLinkbaseLayoutModelBuilder {
    
    /**
     * <code>ErrorHandler</code> of TableLinkbaseLayoutModelBuilder and processor modules is changed 
     * to the given <code>ErrorHandler</code>.
     * @param errorHandler
     */
    public void setErrorHandler(TableLinkbaseProcessErrorHandler errorHandler);

    /**
     * <code>ErrorHandler</code> of TableLinkbaseLayoutModelBuilder and processor modules is returned.
     */
    public TableLinkbaseProcessErrorHandler getErrorHandler();
    
    /**
     * <p>Returns all available table linkbase resources in the instance of the this builder.</p>
     * <p>This method corresponds to the resource resolving for the restricted input.</p>
     * <p>The available resources (table:table / table:strucutureTable) and some resources are connected 
     * with the table:rulestNode/table:mergedFilterNode are resolvable as a table, and each element of returned 
     * list is the representative of the table.</p>
     * 
     * <p><i style="color:blue">NOTE:</i><br>
     * The return value includes all resolved linkbase information - it is more information than limited 
     * by the table:restrictedTable, and filter the information by the table:restrictedTable, speficy appropriate 
     * value to the createOption method.</p>
     */
    public TableResourceInformationList getResourceInformations();
    
    /**
     * <p>Creates and returns a <code>EditableTable</code> from the specified logic coming from the specified 
     * table resource and the specified table option.</p>
     * 
     * <p>As the result of creation, the filtered instance object, handler (event listener of the instance 
     * model inside created <code>Table</code>) objects are connected each other, and those handler objects 
     * will receive events from the specified model (instance object) etc.</p>
     * 
     * @param resourceInfo
     * @param option
     */
    public EditableTable createTable (TableResourceInformation resourceInfo, TableOption option);
    
    
    /**
     * <p>Creates and returns a <code>EditableTableList</code> consisting of a <code>EditableTable</code> 
     * from the specified logic coming from the specified table resource and the specified table option.</p>
     * 
     * <p>As the result of creation, the filtered instance object, handler (event listener of the instance 
     * model inside created <code>Table</code>) objects are connected each other, and those handler objects 
     * will receive events from the specified model (instance object) etc.</p>
     * 
     * @param resourceInfo
     * @param option
     */
    public EditableTableList createTables (TableResourceInformation resourceInfo, TableOption option);
    
    
    /**
     * Creates and returns <code>TableOption</code> instance for specified table resource information.
     * 
     * @param resourceInfo
     */
    public TableOption createOption (TableResourceInformation resourceInfo);
    
    /**
     * <p>Returns label information list of the table (not restricted to the result of 
     * table resolvation) represented by the argument <code>TableResourceInformation</code>.</p>
     * 
     * @param resourceInfo
     */
    public TableLabelInformationList getLabelInformations (TableResourceInformation resourceInfo);
    
    /**
     * Copies required internal information for table creation from specified option object to the option 
     * object of working.
     * 
     * @param resourceInfo
     * @param option
     */
    public void setUpTableOption (TableResourceInformation resourceInfo, TableOption option);
}
