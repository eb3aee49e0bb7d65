/*
 * Holds formatting settings for numeric cells as a PredefinedValueHandlerManager, which
 * ExcelFormGenerator.setInputOption hands to the mapping file handler. The constructor registers
 * one FormattedNumericValueHandler each for monetary, shares, pure and other numeric types. It
 * keeps each filter in a field so that the matching handler can be found again. Each
 * setInputDataType call records the type and immediately copies its unit, decimals and input scale
 * into the handler its type name selects. A type name outside the four built-in ones gets a new
 * element-type handler added to the manager.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.ElementTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.NumericTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;

import java.text.DecimalFormat;

/**
 * for Input Option that stores the Format Setting.
 */

public class InputOption {
	
	private PredefinedValueHandlerManager valueHandlerManager;
	
	private InputDataTypeList dataTypeList;

	/**
	 * Kept so applyDataType can look up the handler registered under this very filter object.
	 */
	private InstanceSheetValueFilter monetaryFilter;

	private InstanceSheetValueFilter sharesFilter;

	private InstanceSheetValueFilter pureFilter;

	private InstanceSheetValueFilter numericFilter;
	
	
	/**
	 * Protected, so instances come from ExcelFormGenerator.createInputOption. The handlers must
	 * exist before any data type is applied.
	 */
	protected InputOption(){
		initValueHandlers();
		dataTypeList = new InputDataTypeList();
	}
	
	/**
	 * @param type
	 */
	public void setInputDataType(InputDataType type){
		// Recording and applying happen together. The list is only ever added to, so repeated
		// types accumulate.
		dataTypeList.addType(type);
		applyDataType(type);
	}
	
	/**
	 * 
	 * @param type
	 */
	private void applyDataType(InputDataType type){
		// Monetary
		String typeName = type.getType();
		// getType returns the type name, or the local name for a type built from a namespace and
		// local name. A local name equal to one of these constants therefore also takes a built-in
		// branch.
		if(typeName.equals(InputDataType.TYPE_MONETARY)){
			FormattedNumericValueHandler numericValueHandler;
			// The cast holds because initValueHandlers registers only FormattedNumericValueHandler
			// instances.
			numericValueHandler = (FormattedNumericValueHandler)valueHandlerManager.getValueHandler(monetaryFilter);
			applyToHandler(numericValueHandler, type);
		}// Shares
		else if(typeName.equals(InputDataType.TYPE_SHARES)){
			FormattedNumericValueHandler numericValueHandler ;
			numericValueHandler = (FormattedNumericValueHandler)valueHandlerManager.getValueHandler(sharesFilter);
			applyToHandler(numericValueHandler, type);
		}else if(typeName.equals(InputDataType.TYPE_PURE)){
			// Pure
			FormattedNumericValueHandler numericValueHandler;
			numericValueHandler = (FormattedNumericValueHandler)valueHandlerManager.getValueHandler(pureFilter);
			applyToHandler(numericValueHandler, type);
		}else if(typeName.equals(InputDataType.TYPE_OTHER_NUMERIC)){
			// Other numeric
			FormattedNumericValueHandler numericValueHandler;
			numericValueHandler = (FormattedNumericValueHandler)valueHandlerManager.getValueHandler(numericFilter);
			applyToHandler(numericValueHandler, type);
		}else{
			// Other type name defined in XBRL spec or extension.
			FormattedNumericValueHandler numericValueHandler;
			// For example, a type with local name percentItemType reaches this branch and gets a
			// fresh handler bound to a filter built from its type name, namespace and local name.
			// Applying the same custom type twice adds a second filter and handler pair.
			numericValueHandler = new FormattedNumericValueHandler();
			InstanceSheetValueFilter filter = 
				new ElementTypeInstanceSheetValueFilter(type.getType(), type.getNamespaceURI(), type.getLocalName());
			applyToHandler(numericValueHandler, type);
			valueHandlerManager.add( filter, numericValueHandler );
		}
	}
	
	/**
	 * @param numericValueHandler
	 * @param dataType
	 */
	private void applyToHandler(FormattedNumericValueHandler numericValueHandler, InputDataType dataType){
		// All three settings are overwritten. Fields left unset on the InputDataType pass their
		// defaults (null unit, null decimals, scale 0) and replace earlier values.
		numericValueHandler.setUnit(dataType.getUnit());
		numericValueHandler.setDecimals(dataType.getDecimals());
		numericValueHandler.setInputScale(dataType.getInputScale());
	}
	
	/**
	 * Registers the same four pairs as ExcelFormGenerator.configureValueHandlers. applyDataType
	 * never changes the enabled flags set here, so the pure and other numeric handlers stay
	 * disabled.
	 */
	private void initValueHandlers() {
		// Configure value handler manager.
		valueHandlerManager = new PredefinedValueHandlerManager();
		FormattedNumericValueHandler numericValueHandler;
		
		// Monetary
		numericValueHandler = new FormattedNumericValueHandler();
		monetaryFilter = new MonetaryTypeInstanceSheetValueFilter();
		valueHandlerManager.add( monetaryFilter, numericValueHandler );
		
		// Shares
		numericValueHandler = new FormattedNumericValueHandler();
		sharesFilter = new SharesTypeInstanceSheetValueFilter();
		valueHandlerManager.add( sharesFilter, numericValueHandler );
		// Pure
		numericValueHandler = new FormattedNumericValueHandler();
		numericValueHandler
				.setDecimalFormat( new DecimalFormat( "###.##%" ) );
		numericValueHandler.setEnabled( false );

		pureFilter = new PureTypeInstanceSheetValueFilter();
		valueHandlerManager.add( pureFilter, numericValueHandler );
		// Other numeric
		numericValueHandler = new FormattedNumericValueHandler();
		numericValueHandler.setEnabled( false );

		numericFilter = new NumericTypeInstanceSheetValueFilter();
		valueHandlerManager.add( numericFilter, numericValueHandler );
	}

	/**
	 * Package-visible for ExcelFormGenerator.setInputOption, which passes this manager to the
	 * mapping handler.
	 */
	protected PredefinedValueHandlerManager getPredefinedValueHandlerManager() {
		return valueHandlerManager;
	}
}
