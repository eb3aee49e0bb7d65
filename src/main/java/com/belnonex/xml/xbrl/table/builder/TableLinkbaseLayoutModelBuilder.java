package com.belnonex.xml.xbrl.table.builder;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableList;
import com.belnonex.xml.xbrl.table.model.layout.ParameterResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;

/**
 * This interface represents Table Linkbase Layout Model Builder.
 * <p>
 * Table Linkbase Layout Model Builder has responsibilities <br>
 * <ul>
 * <li>Initialize itself with given Dimensional Instance data model</li>
 * <li>Check Table Linkbase validation if enabled</li>
 * <li>Read/Create various value objects needed for creating Editable Table
 * model. (e.g. Table Resource Informations/Parameter Informations)</li>
 * <li>Create Editable Table model (i.e. Layout model) from those values</li>
 * </ul>
 */
public interface TableLinkbaseLayoutModelBuilder {

	/**
	 * set {@link TableLinkbaseProcessErrorHandler}.
	 */
	void setErrorHandler(TableLinkbaseProcessErrorHandler errorHandler);

	/**
	 * get {@link TableLinkbaseProcessErrorHandler}.
	 */
	TableLinkbaseProcessErrorHandler getErrorHandler();

	/**
	 * Gives the table resources that createOption, createTable and createTables each take as their
	 * table argument.
	 */
	TableResourceInformationList getResourceInformations();

	ParameterResourceInformationList getParameterInformations();

	/**
	 * create Editable Table.
	 */
	EditableTable createTable(TableResourceInformation table,
			TableOption option);

	/**
	 * create Editable Tables.
	 */
	EditableTableList createTables(TableResourceInformation table,
			TableOption option);

	/**
	 * Returns a new TableOption, the option type that createTable and createTables accept.
	 */
	TableOption createOption(TableResourceInformation table);

	TableLabelInformationList getLabelInformations(TableResourceInformation table);

	/**
	 * Returns nothing, so any setup for the table is applied to the passed option in place.
	 */
	void setUpTableOption(TableResourceInformation table, TableOption opt);

	/**
	 * Formula link parameters held by this builder; getFormulaLinkParameterList reads them back.
	 */
	void setFormulaLinkParameterList(FormulaLinkParameterList params);

	FormulaLinkParameterList getFormulaLinkParameterList();
}
