package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Skeletal <code>Column</code> implementation. 
 * 
 *
 */
public abstract class AbstractColumn implements Column {
	// -------------------------------------------------------------------------------
	private static final List EMPTY_LIST = Collections.EMPTY_LIST;
	
	/**
	 * Null before initialize and after dispose. While it is null, the checkString methods report
	 * nothing and just return the string.
	 */
	private MappingErrorHandler m_errHandler;
	
	/**
	 * Cell position put into error reports. It stays -1 until setLocator is called.
	 */
	private int m_row = -1;
	private int m_col = -1;
	
	// -------------------------------------------------------------------------------
	
	/**
	 * perform initializing process. 
	 * <code>Column</code> developers may override this method 
	 * to customize the behavior of this method. 
	 * 
	 */
	public void initialize(Instance instance, MappingErrorHandler errHandler) throws MappingProcessorException {
		m_errHandler = errHandler;
		
		// -----------------------------------------------
		
		List argList = getArguments();
		// Arguments get the same instance and handler, so initializing the root column initializes
		// the whole tree.
		int size = argList.size();
		for (int i = 0; i < size; i++) {
			Column arg = (Column) argList.get(i);
			arg.initialize(instance, errHandler);
		}
	}
	
	/**
	 * perform disposing process. 
	 * <code>Column</code> developers may override this method 
	 * to customize the behavior of this method. 
	 * 
	 */
	public void dispose() {
		m_errHandler = null;
		
		// -----------------------------------------------
		
		List argList = getArguments();
		// Each argument is disposed in the same order as initialize visited it.
		int size = argList.size();
		for (int i = 0; i < size; i++) {
			Column arg = (Column) argList.get(i);
			arg.dispose();
		}
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.dm.ins2csv.column.Column#setLocator(int, int)
	 */
	public void setLocator(int row, int col) {
		m_row = row;
		m_col = col;
		
		// -----------------------------------------------
		
		List argList = getArguments();
		// Arguments share their parent's cell position, so their errors point at the same cell.
		int size = argList.size();
		for (int i = 0; i < size; i++) {
			Column arg = (Column) argList.get(i);
			arg.setLocator(row, col);
		}
	}
	
	/**
	 * returns <code>false</code>. 
	 * <code>Column</code> developers that wrap 
	 * a column indicating "line separator" 
	 * must override this method to return <code>true</code>. 
	 * 
	 * @return <code>false</code>. 
	 */
	public boolean isLineSeparator() {
		return false;
	}
	
	/**
	 * Returns an arguments list. 
	 * <code>Column</code> developers should override this method 
	 * to return instances, such as the maintenance of children, 
	 * that recursively calls methods (such as initialize). 
	 * 
	 * @return an arguments list. 
	 */
	protected List getArguments() {
		return EMPTY_LIST;
	}
	
	// -------------------------------------------------------------------------------
	
	/**
	 * Converts an <code>Column</code> array to a <code>List</code> object. 
	 * Additionally, this method drops <code>null</code> items. 
	 * 
	 * @param argArray a <code>Column</code> array. 
	 * @return an <code>List</code> object containing the items in the given <code>Column</code> array. 
	 */
	protected final List toList(Column[] argArray) {
		// Created lazily, so an array holding only nulls returns the shared empty list. Example:
		// {a, null, b} gives [a, b]; {null} gives the empty list.
		List argList = null;
		for (int i = 0; i < argArray.length; i++) {
			Column arg = argArray[i];
			if (arg != null) {
				if (argList == null) argList = new ArrayList();
				argList.add(arg);
			}
		}
		return (argList != null) ? argList : EMPTY_LIST;
	}
	
	// -------------------------------------------------------------------------------
	// helper methods for extracting strings from Column objects. 
	
	protected String getString(Object source, Column col) throws MappingProcessorException {
		// A missing column gives null, the same as a column that produced no string.
		return (col != null) ? col.getString(source) : null;
	}
	
	// -------------------------------------------------------------------------------
	// character string construction methods.
	
	protected final String checkString(UserElement elem, Context con, String str) throws MappingProcessorException {
		// The element takes precedence: the context is checked only when elem is null.
		return (elem != null) ? checkString(elem, str) : checkString(con, str);
	}
	
	protected final String checkString(UserElement elem, Unit unit, String str) throws MappingProcessorException {
		// The element takes precedence: the unit is checked only when elem is null.
		return (elem != null) ? checkString(elem, str) : checkString(unit, str);
	}
	
	/**
	 * checks the string as string of <code>UserElement</code> object. 
	 * If an error occurred, regards that error as "invalid" and invokes <code>MappingErrorHandler::error</code> method. 
	 *
	 */
	protected final String checkString(UserElement elem, String str) throws MappingProcessorException {
		return checkString(elem, str, false);
	}
	
	/**
	 * checks the string as string of <code>UserElement</code> object. 
	 * If an error occurred and <code>elem</code> is nil, invokes <code>MappingErrorHandler::warning</code> method. 
	 * However, if string value of <code>UserElement</code> can not be 
	 * obtained and <code>elem</code> is not nil, 
	 * regards that error as "invalid" and invokes <code>MappingErrorHandler::error</code> method. 
	 * 
	 */
	protected final String checkStringNilWarn(UserElement elem, String str) throws MappingProcessorException {
		return checkString(elem, str, true);
	}
	
	private final String checkString(UserElement elem, String str, boolean nilWarn) throws MappingProcessorException {
		// Reports only when a source object exists, no string was produced and a handler is set.
		// The string is returned unchanged in every case.
		if (elem != null && str == null && m_errHandler != null) {
			String nam = DMUtils.getName(elem);
			String[] nams = new String[] { nam };
			Object[] srcs = new Object[] { elem };
			// A nil element is reported only as a warning, and only when nilWarn is set. Any other
			// missing string is an error, with a different code.
			if (nilWarn && elem.isNil()) {
				m_errHandler.warning(new MappingProcessorException(8195, nams, srcs, null, null, m_row, m_col));
			} else {
				m_errHandler.error(new MappingProcessorException(12292, nams, srcs, null, null, m_row, m_col));
			}
		}
		return str;
	}
	
	private final String checkString(Context con, String str) throws MappingProcessorException {
		// Same rule as for elements, but always an error, with its own code.
		if (con != null && str == null && m_errHandler != null) {
			String nam = DMUtils.getName(con);
			String[] nams = new String[] { nam };
			Object[] srcs = new Object[] { con };
			m_errHandler.error(new MappingProcessorException(12293, nams, srcs, null, null, m_row, m_col));
		}
		return str;		
	}
	
	private final String checkString(Unit unit, String str) throws MappingProcessorException {
		// Same rule as for contexts, with the unit's own error code.
		if (unit != null && str == null && m_errHandler != null) {
			String nam = DMUtils.getName(unit);
			String[] nams = new String[] { nam };
			Object[] srcs = new Object[] { unit };
			m_errHandler.error(new MappingProcessorException(12294, nams, srcs, null, null, m_row, m_col));
		}
		return str;		
	}
}
