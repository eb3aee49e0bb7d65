/*
 * Stand-in for the JCom COM bridge (jp.ne.so_net.ga2.no_ji.jcom), which drives Excel on Windows
 * through jcom.dll and cannot run here. Only the members the project calls are present.
 * Every call reports that no COM object is reachable.
 */
package jp.ne.so_net.ga2.no_ji.jcom;

public class IDispatch {
	public IDispatch() {
	}

	public IDispatch(IDispatch dispatch) {
	}

	public Object method(String name, Object[] args) throws JComException {
		throw new JComException("COM is not available: " + name);
	}

	public Object get(String name) throws JComException {
		throw new JComException("COM is not available: " + name);
	}
}
