/*
 * Describes a typed-dimension filter by the dimension's namespace and local name plus a test
 * expression, and reports the fixed filter type 41 through FilterInfo.
 */
package bt;

public class TypedDimensionFilterInfo implements FilterInfo {
	public TypedDimensionFilterInfo(String dimension_ns, String dimension_ln, String test) {
		this.dimension_ns = dimension_ns;
		this.dimension_ln = dimension_ln;
		this.test = test;
	}
	
	/*
	 * (非 Javadoc)
	 * @see bt.FilterInfo#getFilterType()
	 */
	public int getFilterType() {
		// The same constant is returned for every instance, whatever its fields hold.
		return 41;
	}
	
	public String dimension_ns;
	public String dimension_ln;
	public String test;
}
