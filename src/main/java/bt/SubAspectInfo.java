/*
 * Holds a sub-aspect name and value pair, where isAvailable treats a null or empty value as
 * absent.
 */
package bt;

/**
 * セルの SubAspect の情報
 */
public class SubAspectInfo {
	
	public SubAspectInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public String name;
	public String value = null;
	
	public boolean isAvailable() {
		if(value == null || value.equals("")) {
			return false;
		}
		return true;
	}
}
