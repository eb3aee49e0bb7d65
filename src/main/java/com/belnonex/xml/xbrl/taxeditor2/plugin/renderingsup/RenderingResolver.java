/*
 * Supplies the rendering-linkbase rules used by the editor through one object registered for four
 * function types. It chooses the arcrole and arc element name for a new relation between two
 * anchors, decides whether that relation may be made, and reads schema entities from
 * RenderingFiles. Anchor kinds are decided by RenderingSupportUtils. accept reuses resolveArcrole,
 * so a relation from a rendering, label or reference anchor is allowed exactly when an arcrole is
 * found for it.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup;

import com.belnonex.xml.xbrl.app.rendering.util.RenderingFiles;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.util.RenderingSupportConstants;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.util.RenderingSupportUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

public class RenderingResolver implements RoleResolveFunction,
		UserLinkNameResolveFunction, ChildUserLinkResolveFunction,
		EntityResolveFunction, FunctionProvider, RenderingSupportConstants {

	public RenderingResolver() {
	}

	@Override
	public String resolveArcrole(short childLinkType, String role,
			Anchor source, Anchor dest) {
		// Rendering arcroles are given only for link type 0; other types get null.
		if (childLinkType != 0) {
			return null;
		}

		// Boolean filters are handled first and stop here: filters, labels and references are
		// their only targets with an arcrole.
		if (isBooleanFilterResource(source)) {
			if (isFilterResource(dest)) {
				return "http://xbrl.org/arcrole/2008/boolean-filter";
			}
			if (isLabel(dest)) {
				return "http://xbrl.org/arcrole/2008/element-label";
			}
			if (isReference(dest)) {
				return "http://xbrl.org/arcrole/2008/element-reference";
			}
			return null;
		}

		// The tests run top-down and the first match wins; a container pointing at another
		// container fails the container-component test, which excludes container targets, and so
		// falls to container-container.
		if (isDocumentRoot(source) && isContainer(dest)) {
			return "http://www.xbrl.org/2008/rendering/arc/root-body";
		}
		// A component table as source is treated the same as a container.
		if ((isContainer(source) || isComponentTable(source))
				&& !isDocumentRoot(dest) && !isContainer(dest)
				&& isComponentResource(dest)) {
			return "http://www.xbrl.org/2008/rendering/arc/container-component";
		}
		if ((isContainer(source) || isComponentTable(source))
				&& isContainer(dest)) {
			return "http://www.xbrl.org/2008/rendering/arc/container-container";
		}
		// If a destination passes more than one of these tests, the earlier arcrole wins, so rule
		// resources come before filters and plain components.
		if (isComponentResource(source) && isRuleResource(dest)) {
			return "http://www.xbrl.org/2008/rendering/arc/construct-rule";
		}
		if (isComponentResource(source) && isFilterResource(dest)) {
			return "http://www.xbrl.org/2008/rendering/arc/construct-filter";
		}
		if (isComponentResource(source) && isComponentResource(dest)) {
			return "http://www.xbrl.org/2008/rendering/arc/component-construct";
		}
		// Labels and references get their arcroles from any source that reaches this point, even
		// one that is not a rendering resource.
		if (isLabel(dest)) {
			return "http://xbrl.org/arcrole/2008/element-label";
		}
		if (isReference(dest)) {
			return "http://xbrl.org/arcrole/2008/element-reference";
		}
		return null;
	}

	@Override
	public String resolveArcrole(short childLinkType, String role,
			Anchor source, Resource dest) {
		return null;
	}

	@Override
	public String resolveRole(short childLinkType, String definition,
			Anchor source, Resource dest) {
		return null;
	}

	@Override
	public QName resolveArcName(short parentLinkType, String role,
			Anchor source, Anchor dest) {
		// Arc names depend on the parent's link type, while arcroles depend on the child's.
		if (parentLinkType == 0) {
			// This test comes before the renderingArc test, so boolean-filter-to-filter arcs are
			// named variableFilterArc.
			if (isBooleanFilterResource(source) && isFilterResource(dest)) {
				return new QName("http://xbrl.org/2008/variable",
						"variableFilterArc");
			}

			if (isRenderingResource(source)
					&& (isRenderingResource(dest) || isFilterResource(dest))) {
				return new QName("http://www.xbrl.org/2008/rendering", "renderingArc");
			}
			if (isLabel(dest) || isReference(dest)) {
				return new QName("http://xbrl.org/2008/generic", "arc");
			}
		}
		return null;
	}


	@Override
	public boolean accept(short childLinkType, String role, Anchor source,
			Anchor dest) {
		if (childLinkType == 0) {
			// A null source means a top-level anchor: document roots and anything that is not a
			// rendering resource, label or reference may appear there.
			if (source == null) {
				return isDocumentRoot(dest)
						|| !(isRenderingResource(dest) || isLabel(dest) || isReference(dest));
			}
			else if (isBooleanFilterResource(source)) {
				return isFilterResource(dest) || isLabel(dest) || isReference(dest);
			}
			else if (isRenderingResource(source) || isLabel(source)
					|| isReference(source)) {
				// Delegating keeps acceptance and arcrole choice in agreement, so nothing is
				// accepted that would get a null arcrole.
				return resolveArcrole(childLinkType, role, source, dest) != null;
			}
		}
		// Other sources, such as plain concepts, and every non-zero link type are accepted without
		// checks.
		return true;
	}

	@Override
	public Source resolveInputEntity(String publicId, String systemId) {
		// Schema lookups are answered from RenderingFiles using the public and system ids.
		return RenderingFiles.getSchemaSource(publicId, systemId);
	}

	@Override
	public Result resolveOutputEntity(String publicId, String systemId) {
		return null;
	}

	private boolean isRenderingResource(Anchor anchor) {
		return RenderingSupportUtils.isRenderingResource(anchor);
	}

	private boolean isComponentResource(Anchor anchor) {
		return RenderingSupportUtils.isComponentResource(anchor);
	}

	private boolean isDocumentRoot(Anchor anchor) {
		return RenderingSupportUtils.isDocumentRoot(anchor);
	}

	private boolean isContainer(Anchor anchor) {
		return RenderingSupportUtils.isContainer(anchor);
	}

	private boolean isComponentTable(Anchor anchor) {
		return RenderingSupportUtils.isComponentTable(anchor);
	}

	private boolean isRuleResource(Anchor anchor) {
		return RenderingSupportUtils.isRuleResource(anchor);
	}

	private boolean isFilterResource(Anchor anchor) {
		return RenderingSupportUtils.isFilterResource(anchor);
	}

	private boolean isBooleanFilterResource(Anchor anchor) {
		return RenderingSupportUtils.isBooleanFilterResource(anchor);
	}

	private boolean isLabel(Anchor anchor) {
		return RenderingSupportUtils.isLabel(anchor);
	}

	private boolean isReference(Anchor anchor) {
		return RenderingSupportUtils.isReference(anchor);
	}

	/**
	 * Returns this same object for each of the four supported function types and null for any
	 * other type.
	 */
	public Object getFunction(FunctionType type) {
		return isFunctionTypeSupported(type) ? this : null;
	}

	public boolean isFunctionTypeSupported(FunctionType type) {
		return type == RoleResolveFunction.TYPE
				|| type == UserLinkNameResolveFunction.TYPE
				|| type == ChildUserLinkResolveFunction.TYPE
				|| type == EntityResolveFunction.TYPE;
	}

}
