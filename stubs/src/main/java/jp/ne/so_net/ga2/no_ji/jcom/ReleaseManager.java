/*
 * Stand-in for the JCom COM bridge (jp.ne.so_net.ga2.no_ji.jcom), which drives Excel on Windows
 * through jcom.dll and cannot run here. Only the members the project calls are present.
 * Keeps the COM objects created through it so they can be released together.
 */
package jp.ne.so_net.ga2.no_ji.jcom;

public class ReleaseManager {
	public ReleaseManager() {
	}

	public void release() {
	}
}
