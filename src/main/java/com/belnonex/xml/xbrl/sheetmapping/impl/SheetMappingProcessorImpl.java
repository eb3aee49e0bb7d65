/*
 * Runs one sheet-to-XBRL mapping. process chooses a book accessor (a CSV reader, COM-based Excel,
 * or POI), loads the input file, and checks it against the definition. It then passes the loaded
 * book and the target Instance to MappingProcessorImpl. Errors from that generic mapping layer go
 * through an inner handler, which wraps them in SheetMappingExceptions and forwards them to the
 * user's handler. Options in propertyMap and value overrides in propertyMapValues are read when
 * process runs, so they must be set before the call to take effect.
 */
package com.belnonex.xml.xbrl.sheetmapping.impl;

import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelAccessException;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelBookAccessor;
import com.belnonex.xml.xbrl.mapping.common.sheet.JCOMExcelBookAccessor;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcelBoolAccessor;
import com.belnonex.xml.xbrl.mapping.common.utils.MappingCommonUtils;
import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.MappingProcessorImpl;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingCellAddress;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingErrorHandler;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingException;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingProcessor;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingProcessorFactory;
import com.belnonex.xml.xbrl.sheetmapping.SheetMappingProperties;
import com.belnonex.xml.xbrl.sheetmapping.res.SheetMappingResourceKeys;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelApplication;

/**
 * SheetMappingProcessorの実装クラス。
 */
public class SheetMappingProcessorImpl implements SheetMappingProcessor {
	private RootMapping rootMapping;
	/**
	 * Property names taken from the definition at construction; the getter returns a clone.
	 */
	private String[] properyMapKeys;
	/**
	 * Starts empty and is filled only through setPropertyMappingValue; MappingContextImpl serves
	 * these values to the mapping.
	 */
	private Map propertyMapValues = new HashMap();
	/**
	 * Option values by key; the constructor seeds the input type with "excel".
	 */
	private Map propertyMap = new HashMap();
	/**
	 * setErrorHandler replaces null with a console handler, so this field never holds null.
	 */
	private SheetMappingErrorHandler mappingErrorHandler =
		new ConsoleSheetMappingErrorHandler();
	private static boolean COM_ENABLED = false;
	static {
		// JCOMのクラスが読み込めるかどうかでCOM経由のExcelアクセスの可否を判定する
		try {
			// Any Throwable raised here, including a linkage error, leaves COM disabled, so Excel
			// files go through POI.
			// The class is initialized too, so a missing native bridge (jcom.dll) also disables COM.
			Class excelClass = Class.forName(ExcelApplication.class.getName());
			COM_ENABLED = true;
		} catch (Throwable t) {
			COM_ENABLED = false;
		}
	}
	
	static {
		MessageCreator.addResourceBundle(SheetMappingResourceKeys.RESOURCE_NAME, SheetMappingProcessorFactory.class.getClassLoader());
	}
	
	
	public SheetMappingProcessorImpl(RootMapping rootMapping) {
		this.rootMapping = rootMapping;
		this.properyMapKeys = MappingCommonUtils.getPropertyNames(rootMapping);
		propertyMap.put(SheetMappingProperties.PROP_KEY_INPUT_FILE_TYPE, 
				SheetMappingProperties.PROP_VALUE_INPUT_FILE_TYPE_EXCEL);
		// Runs after the Excel default is seeded; only the omit-whitespace key is taken from
		// system properties, e.g. -Dmapping.property.omitWhitespace=yes.
		setPropsFromSystemProps();
	}
	
	public void process(String excelFilePath, Instance instance)
		throws SheetMappingException {
		
		if (excelFilePath == null || instance == null) {
			throw new NullPointerException();
		}
		// The factory accepts only definitions whose from id is "sheet".
		SheetMapDataInformation sheetMapDataInfo =
			(SheetMapDataInformation)rootMapping.getFromMapDataInformation();
		
		ExcelBookAccessor bookAccessor;
		// Only the exact value "csv" selects the CSV reader; "excel", any other value or an unset
		// type falls through to the Excel paths, with COM preferred when it loaded.
		if (SheetMappingProperties.PROP_VALUE_INPUT_FILE_TYPE_CSV.equals(
				getProperty(SheetMappingProperties.PROP_KEY_INPUT_FILE_TYPE))) {
			Object enc = getProperty(SheetMappingProperties.PROP_KEY_INPUT_FILE_ENCODING);
			String encStr = null;
			// An encoding set as a non-String object is ignored, which gives the platform default
			// charset.
			if (enc != null && enc instanceof String) {
				encStr = (String) enc;
			}
			bookAccessor = new CSVExcelBookAccessor(encStr);
		} else if (COM_ENABLED){
			bookAccessor = new JCOMExcelBookAccessor();
		} else {
			bookAccessor = new POIExcelBoolAccessor();
		}
		Book excelBook =  null;
		MappingProcessorImpl processor = null;
		try {
			// init must precede loadExcel; dispose runs in finally whether or not loading
			// succeeds.
			bookAccessor.init();
			int importMode = sheetMapDataInfo.getEffectiveValueImportMode();
			// Modes 0 and 2 include values, and only mode 2 sets valueOnly; mode 1 gives false for
			// both flags.
			boolean includeValue = (importMode == 0) || (importMode == 2);
			boolean valueOnly = importMode == 2;
			excelBook = bookAccessor.loadExcel(excelFilePath, includeValue, valueOnly);
			SheetMapValueAccessor accessor = new SheetMapValueAccessor(excelBook);
			accessor.setSystemId(excelFilePath);
			// Only the exact string "yes" turns whitespace trimming on.
			if (SheetMappingProperties.YES.equals(getProperty(
					SheetMappingProperties.PROP_KEY_OMIT_WHITESPACE))) {
				accessor.setIgnoreWhitespace(true);
			}

			// The compatibility check runs before any mapping, so nothing is written to the
			// instance on a mismatch; the handler hears fatalError and the same exception is then
			// thrown to the caller.
			if (!sheetMapDataInfo.isAcceptable(accessor)) {
				// シートマッピング用の ExcelBookの属性や内容が一致しない事が
				// 判明した場合は、
				// マッピングを開始する前に、表に合致しない旨の致命的エラーを通知して
				// 終了する。
				SheetMappingException e = 
					new SheetMappingException(
					MessageCreator.createMessage(
					SheetMappingException.ERROR_MAPPING_DEFINITION_IS_NOT_MATCH_SPREAD_SHEET));
				if (mappingErrorHandler != null) {
					mappingErrorHandler.fatalError(e);
				}
				throw e;
			}
			XBRLMapValueAccessor xbrlValueAccessor = 
				new XBRLMapValueAccessor(instance, new InstanceAccessor(instance));
			processor = new MappingProcessorImpl(
					rootMapping,
					accessor,
					xbrlValueAccessor);
			// A new handler per call, bound to this call's book so error addresses can carry sheet
			// names.
			processor.setErrorHandler(new MappingErrorHandlerImpl(excelBook));
			processor.apply(new MappingContextImpl());
		} catch (ExcelAccessException e) {
			// Load or access failures from the accessor are reported as fatal and rethrown, with
			// the original kept as cause.
			SheetMappingException sme = new SheetMappingException(
					MessageCreator.createMessage(
							SheetMappingException.ERROR_INPUT_FILE_NOT_MATCH_CELL_OR_FILENAME) +
					" : " + e.getMessage(), e);
			if (mappingErrorHandler != null) {
				mappingErrorHandler.fatalError(sme);
			}
			throw sme;
		} finally {
			// Close and dispose failures are swallowed so they cannot replace an exception already
			// propagating from the try block.
			if (excelBook != null) {
				try {
					bookAccessor.closeBook(excelBook);
				} catch (ExcelAccessException e) {
					// do nothing
				}
			}
			try {
				bookAccessor.dispose();
			} catch (ExcelAccessException e) {
				// do nothing
			}
			if (processor != null) {
				// Detaches the per-call handler and its book reference once the run ends.
				processor.setErrorHandler(null);
			}
		}
	}

	public SheetMappingErrorHandler getErrorHandler() {
		return mappingErrorHandler;
	}

	public Object getProperty(String name) {
		return propertyMap.get(name);
	}

	public String[] getPropertyMappingNames() {
		return properyMapKeys.clone();
	}

	public String getPropertyMappingValue(String name) {
		return (String) propertyMapValues.get(name);
	}

	/**
	 * Null restores the console handler instead of leaving none.
	 */
	public void setErrorHandler(SheetMappingErrorHandler errorHandler) {
		if (errorHandler != null) {
			this.mappingErrorHandler = errorHandler;
		} else {
			this.mappingErrorHandler = new ConsoleSheetMappingErrorHandler();
		}
	}

	public void setProperty(String name, Object value) {
		if (name == null) {
			throw new NullPointerException();
		}
		if (value == null) {
			// Removing the input type makes process take the Excel path, because only "csv"
			// selects CSV.
			propertyMap.remove(name);
		} else {
			propertyMap.put(name, value);
		}
	}

	public void setPropertyMappingValue(String name, String value) {
		if (name == null) {
			throw new NullPointerException();
		}
		if (value == null) {
			propertyMapValues.remove(name);
		} else {
			propertyMapValues.put(name, value);
		}
	}
	
	/**
	 * Keys recognized as options; setPropsFromSystemProps consults it together with an explicit
	 * key comparison.
	 */
	private final static HashSet propNameSet = new HashSet();
	static {
		propNameSet.add(SheetMappingProperties.PROP_KEY_INPUT_FILE_ENCODING);
		propNameSet.add(SheetMappingProperties.PROP_KEY_INPUT_FILE_TYPE);
		propNameSet.add(SheetMappingProperties.PROP_KEY_OMIT_WHITESPACE);
	}
	
	/**
	 * システムプロパティのうち、空白無視の指定のみを設定します。
	 */
	private void setPropsFromSystemProps() {
		Properties props = System.getProperties();
		Enumeration keysEnum = props.keys();
		while (keysEnum.hasMoreElements()) {
			String key = (String) keysEnum.nextElement();
			String value = (String) props.get(key);
			// Both conditions together admit only the omit-whitespace key; -DinputFileType=csv,
			// for example, is ignored.
			if (propNameSet.contains(key) &&
					key.equals(SheetMappingProperties.PROP_KEY_OMIT_WHITESPACE)) {
				setProperty(key, value);
			}
		}
	}

	/**
	 * Exposes the value overrides to the mapping as StringMapValues; setProperty discards whatever
	 * the mapping tries to store.
	 */
	private class MappingContextImpl implements MappingContext {
		public MapValue getProperty(String name) {
			String value = getPropertyMappingValue (name);
			if (value == null) {
				return null;
			} else {
				return new StringMapValue(value);
			}
		}

		public void setProperty(String name, MapValue value) {
		}
	}
	
	private class MappingErrorHandlerImpl implements MappingErrorHandler {
		Book book;
		MappingErrorHandlerImpl(Book book) {
			this.book = book;
		}
		/**
		 * Converts each SingleSheetMapLocation supplement into a one-based cell address; any other
		 * entry leaves a null slot at the same index, so the array length matches the original.
		 */
		public void error(Mapping mapping, MappingException exception) {
			if (SheetMappingProcessorImpl.this.mappingErrorHandler != null) {
				Object[] sup = exception.getSupplementObjects();
				SheetMappingCellAddress[] adrs = new SheetMappingCellAddress[sup.length];
				for (int i = 0; i < sup.length; i ++) {
					if (sup[i] instanceof SingleSheetMapLocation) {
						adrs[i] = new SheetMappingCellAddressImpl
							((SingleSheetMapLocation) sup[i], book);
					}
				}
				
				SheetMappingProcessorImpl.this.
					mappingErrorHandler.error(
					new SheetMappingException(SheetMappingException.
							ERROR_FAILED_TO_PROCESS_MAPPING_DEFINITION, adrs, exception));
			}
		}

		/**
		 * Forwards only the message text, without supplements.
		 */
		public void message(Mapping mapping, MappingException exception) {
			if (SheetMappingProcessorImpl.this.mappingErrorHandler != null) {
				SheetMappingProcessorImpl.this.mappingErrorHandler.message(exception.getMessage());
			}
		}

		/**
		 * Unlike error, warnings carry the raw SingleSheetMapLocation objects, with null in slots
		 * that held other types, rather than SheetMappingCellAddress objects.
		 */
		public void warning(Mapping mapping, MappingException exception) {
			if (SheetMappingProcessorImpl.this.mappingErrorHandler != null) {
				Object[] sup = exception.getSupplementObjects();
				SingleSheetMapLocation[] adrs = new SingleSheetMapLocation[sup.length];
				for (int i = 0; i < sup.length; i ++) {
					if (sup[i] instanceof SingleSheetMapLocation) {
						adrs[i] = (SingleSheetMapLocation) sup[i];
					}
				}
				SheetMappingProcessorImpl.this.mappingErrorHandler.warning(
					new SheetMappingException(SheetMappingException.ERROR_FAILED_TO_PROCESS_MAPPING_DEFINITION,
							adrs, exception));
			}
		}
	}
	
	/**
	 * Reads a CSV file as a one-sheet Book; its lifecycle methods do nothing, and every loadExcel
	 * overload ignores the value flags.
	 */
	private static class CSVExcelBookAccessor implements ExcelBookAccessor {

		private String encoding;

		public CSVExcelBookAccessor(String encoding) {
			this.encoding = encoding;
		}

		public void closeBook(Book book) throws ExcelAccessException {
		}

		public void dispose() throws ExcelAccessException {
		}

		public void init() throws ExcelAccessException {
		}

		public Book loadExcel(String excelFilePath, boolean includeValue)
				throws ExcelAccessException {
			return loadExcel(excelFilePath);
		}

		public Book loadExcel(String excelFilePath, boolean includeValue,
				boolean importValueOnly) throws ExcelAccessException {
			return loadExcel(excelFilePath);
		}

		public Book loadExcel(String excelFilePath)
				throws ExcelAccessException {
			Sheet sheet;
			Reader reader = null;
			try {
				// With an encoding, the named charset is used; an unsupported name raises an
				// IOException that becomes an ExcelAccessException. Without one, FileReader uses
				// the platform default.
				if (encoding != null) {
					reader = new InputStreamReader(
						new FileInputStream(excelFilePath), encoding);
				} else {
					reader = new FileReader(excelFilePath);
				}
				sheet = SheetParser.parseCSV(
						reader);
				Sheet[] arr = new Sheet[1];
				arr[0] = sheet;
				return new Book(arr);
			} catch (IOException e) {
				throw new ExcelAccessException(e);
			} finally {
				// Closed in finally so the file is released whether parsing succeeds or throws; a
				// failure while closing is ignored.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						// do nothing
					}
				}
			}

		}

	}
}
