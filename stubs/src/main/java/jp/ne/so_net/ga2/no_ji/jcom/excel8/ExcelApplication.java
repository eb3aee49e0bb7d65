/*
 * Stand-in for the JCom COM bridge (jp.ne.so_net.ga2.no_ji.jcom), which drives Excel on Windows
 * through jcom.dll and cannot run here. Only the members the project calls are present.
 * Like the real class, it needs the native bridge jcom.dll, so initializing it fails here.
 */
package jp.ne.so_net.ga2.no_ji.jcom.excel8;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;

public class ExcelApplication extends IDispatch {
	static {
		System.loadLibrary("jcom");
	}

	private ReleaseManager releaseManager;

	public ExcelApplication(ReleaseManager rm) throws JComException {
		this.releaseManager = rm;
		throw new JComException("Excel is not available through COM on this machine");
	}

	public ReleaseManager getReleaseManager() {
		return releaseManager;
	}

	public ExcelWorkbooks Workbooks() throws JComException {
		throw new JComException("Excel is not available through COM on this machine");
	}

	public void Quit() throws JComException {
	}
}
