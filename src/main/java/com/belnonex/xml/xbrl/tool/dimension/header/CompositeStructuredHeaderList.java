/*
 * Joins two header lists end to end: depths below first's size read from first, the rest from
 * second shifted down, e.g. first of size 2 and depth 3 reads second.get(1).
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

public class CompositeStructuredHeaderList
    implements StructuredHeaderList
{
    private StructuredHeaderList first;
    private StructuredHeaderList second;

    public CompositeStructuredHeaderList(StructuredHeaderList first,
					 StructuredHeaderList second)
    {
	this.first = first;
	this.second = second;
    }

    public StructuredHeader get(int depth)
    {
	if (depth < first.size()) {
	    return first.get(depth);
	}
	else {
	    return second.get(depth - first.size());
	}
    }

    public int size()
    {
	return first.size() + second.size();
    }
}
