/*
 * Stand-in for the JCom COM bridge (jp.ne.so_net.ga2.no_ji.jcom), which drives Excel on Windows
 * through jcom.dll and cannot run here. Only the members the project calls are present.
 */
package jp.ne.so_net.ga2.no_ji.jcom;

public class JComException extends Exception {
	public JComException(String message) {
		super(message);
	}
}
