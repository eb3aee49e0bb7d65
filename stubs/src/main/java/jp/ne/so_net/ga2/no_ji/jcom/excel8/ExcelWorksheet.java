/*
 * Stand-in for the JCom COM bridge (jp.ne.so_net.ga2.no_ji.jcom), which drives Excel on Windows
 * through jcom.dll and cannot run here. Only the members the project calls are present.
 */
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;

public class ExcelWorksheet extends IDispatch {
	public String Name() throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}

	public void Activate() throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}

	public ExcelRange Cells() throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}

	public ExcelRange Rows() throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}

	public ExcelRange Columns() throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}

	public ExcelRange Range(String cell) throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}
}
