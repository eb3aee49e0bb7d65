/*
 * Resolves a unit function call. The argument is evaluated to a unit id, each source's instance is
 * asked for the unit with that id, and the constructor's zero-based index selects among the
 * instances that have one. An empty argument or too few matches gives null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.List;

/**
 * a class which implements 'unit' function
 *
 */
public class XPFunctionUnit extends AbstractXPFunction {

	private XPFunction argument;

	/**
	 * The argument is required and a null one throws.
	 */
	public XPFunctionUnit(XPFunction argument, int index) {
		super(index);
		if (argument == null)
			throw new NullPointerException();
		this.argument = argument;
	}

	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String id = getNonEmptyString(argument.getComponent(sources, nsTable));
		if (id == null)
			return null;
		return findUnit(sources, id);
	}

	/**
	 * Each instance yields at most one unit for the id, so the index chooses which instance's unit
	 * is returned. For example, index 1 returns the unit from the second source whose instance
	 * defines that id.
	 */
	private Unit findUnit(Object[] sources, String unitID) {
		int count = 0;
		for (int i = 0; i < sources.length; i++) {
			Instance instance = this.getInstance(sources[i]);
			if (instance != null) {
				Unit unit = instance.getUnitById(unitID);
				if (unit != null) {
					if (getIndex() == count++)
						return unit;
				}
			}
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { argument });
	}

}
