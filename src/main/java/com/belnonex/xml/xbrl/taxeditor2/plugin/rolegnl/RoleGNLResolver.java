/*
 * Serves two editor functions from one object: choosing arcroles for Role GNL relationships and
 * turning schema namespace and system IDs into sources. getFunction returns this same instance for
 * both supported function types. RoleGNLPlugin also calls resolveInputEntity directly to build its
 * import sources and sets the instance as the import task's entity resolver. The other resolve
 * methods return null for every input.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.files.RoleGNLFiles;
import com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.util.RoleGNLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * Makes arc roles for role-gnl linkbase and resolves its schemas.
 */
public class RoleGNLResolver
    implements RoleResolveFunction, EntityResolveFunction, FunctionProvider
{
    public String resolveArcrole(short linkbaseType, String locator,
                                 Anchor from, Anchor to)
    {
        // Only linkbase type 0 is handled, with cases tested in order. An
        // AbstractRoleType-to-roleType pair gets the ordering arcrole. A label or reference target
        // gets its element arcrole whatever the source is. Any other input returns null.
        if (linkbaseType == 0) {
            if (RoleGNLUtils.isAbstractRoleType(from) &&
                    RoleGNLUtils.isRoleType(to)) {
                return "http://xbrl.org/2008/arcrole/ordering-roleType";
            } else if (RoleGNLUtils.isLabel(to)) {
                return "http://xbrl.org/arcrole/2008/element-label";
            } else if (RoleGNLUtils.isReference(to)) {
                return "http://xbrl.org/arcrole/2008/element-reference";
            }
        }
        return null;
    }

    public String resolveArcrole(short linkbaseType,
            String locator, Anchor from, Resource to)
    {
        // Resource targets are never given an arcrole here.
        return null;
    }

    public String resolveRole(short linkbaseType, String locator,
            Anchor anchor, Resource to)
    {
        // Roles are never resolved here, for any input.
        return null;
    }

    /**
     * Resolves a namespace URI and a system ID of a schema, searching
     * the Role GNL files first and then the bundled XBRL files.
     */
    public Source resolveInputEntity(String namespaceURI, String systemId)
    {
        // The Role GNL files take priority over the general XBRL files. A null from both reaches
        // the caller unchanged, and getSources then falls back to a StreamSource on the system ID.
        Source source = RoleGNLFiles.getSchemaSource(namespaceURI, systemId);
        if (source == null) {
            source = XBRLFilesNC.getSchemaSource(namespaceURI, systemId);
        }
        return source;
    }

    public Result resolveOutputEntity(String namespaceURI, String systemId)
    {
        // Output entities are never resolved here.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.function.FunctionProvider#getFunction(com.belnonex.xml.xbrl.framework.common.function.FunctionType)
     */
    public Object getFunction(FunctionType type)
    {
        // The same instance serves both supported function types, and null is returned for any
        // other type.
        if (isFunctionTypeSupported(type)) {
            return this;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.function.FunctionProvider#isFunctionTypeSupported(com.belnonex.xml.xbrl.framework.common.function.FunctionType)
     */
    public boolean isFunctionTypeSupported(FunctionType type)
    {
        // Compares by identity, so only the TYPE constants themselves match.
        return (type == RoleResolveFunction.TYPE ||
                type == EntityResolveFunction.TYPE);
    }
}
