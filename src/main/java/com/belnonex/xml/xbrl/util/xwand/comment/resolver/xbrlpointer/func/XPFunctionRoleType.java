/*
 * Resolves a roleType function call. The argument is evaluated and unescaped into a role URI, the
 * taxonomy set of each source is asked for role types with that URI, and the role type at the
 * constructor's zero-based index is returned, counting across sources in order. An empty argument
 * or too few matches gives null.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.List;

/**
 * a class which implements 'roleType' function
 *
 */
public class XPFunctionRoleType extends AbstractXPFunction {

	private XPFunction argument;

	/**
	 * The argument is required and a null one throws.
	 */
	public XPFunctionRoleType(XPFunction argument, int index) {
		super(index);
		if (argument == null)
			throw new NullPointerException();
		this.argument = argument;
	}

	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String uri =
			unescapeValue(getNonEmptyString(argument.getComponent(sources, nsTable)));
		if (uri == null)
			return null;
		return findRoleType(sources, uri);
	}

	/**
	 * For example, if the first source has two role types for the URI and the second has one,
	 * index 2 returns the second source's role type and index 3 returns null.
	 */
	private RoleType findRoleType(Object[] sources, String uri) {
		int count = 0;
		for (int i = 0; i < sources.length; i++) {
			TaxonomySet taxonomySet = getTaxonomySet(sources[i]);
			if (taxonomySet != null) {
				RoleTypeList roleType = taxonomySet.getRoleTypesByRoleURI(uri);
				int size = roleType.size();
				for (int j = 0; j < size; j++) {
					if (getIndex() == count++)
						return roleType.get(j);
				}
			}
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { argument });
	}

}
