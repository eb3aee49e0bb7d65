/*
 * Answers the editor's arc-role, role, arc-name and entity lookups for generic label and reference
 * links. Each link method returns a value only when the context is 0 and GNLUtils recognises the
 * target anchor or resource as a label or a reference; otherwise it returns null. Input entities
 * are delegated to XBRLFilesNC, and output entities always resolve to null. One instance serves as
 * both a function provider and an entity resolver for the import plugin.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.util.GNLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/* ************************************************************************** *
 * GNLResolver - Entity Resolver of Generic Link.                             *
 * ************************************************************************** */
public class GNLResolver implements RoleResolveFunction, UserLinkNameResolveFunction, EntityResolveFunction, FunctionProvider
{


    /**
     * Label is tested before reference, so a target that matches both gets the element-label arc
     * role; any other context or target leaves null.
     */
    public String resolveArcrole(final short context, final String namespaceUri, final Anchor anchorFrom, final Anchor anchorTo)
    {
        String arcRole = null;

        // Anchor : Anchor
        if (context == 0) {

            if (GNLUtils.isLabel(anchorTo)) {

                arcRole = "http://xbrl.org/arcrole/2008/element-label";

            } else if (GNLUtils.isReference(anchorTo)) {

                arcRole = "http://xbrl.org/arcrole/2008/element-reference";
            }
        }

        return arcRole;
    }


    public String resolveArcrole(final short context, final String namespaceUri, final Anchor anchorFrom, final Resource resourceTo)
    {
        // Anchor-to-resource arcs never get an arc role from this resolver; the caller always
        // receives null.
        return null;
    }


    public String resolveRole(short context, String namespaceUri, Anchor anchor, Resource resource)
    {
        String role = null;

        // Anchor : Resource
        if (context == 0) {

            // Same pattern as resolveArcrole: the role follows the kind of resource, and label
            // takes precedence over reference.
            if (GNLUtils.isLabel(resource)) {

                role = "http://www.xbrl.org/2008/role/label";


            } else if (GNLUtils.isReference(resource)) {

                role = "http://www.xbrl.org/2008/role/reference";
            }
        }

        return role;
    }


    public QName resolveArcName(short context, String namespaceUri, Anchor anchor1, Anchor anchor2)
    {
        QName name = null;

        // Anchor : Anchor
        if (context == 0) {

            // Label and reference targets share one generic arc name, unlike their arc roles,
            // which differ by kind.
            if (GNLUtils.isLabel(anchor2) || GNLUtils.isReference(anchor2)) {

                name = new QName("http://xbrl.org/2008/generic", "arc");
            }
        }

        return name;
    }


    /* ********************************************************************** *
     * EntityResolver function.                                               *
     * ********************************************************************** */

    public Source resolveInputEntity(String targetNamespace, String systemId)
    {
        // Resolve entity.
        return XBRLFilesNC.getSchemaSource(targetNamespace, systemId);
    }

    public Result resolveOutputEntity(String targetNamespace, String systemId)
    {
        // No output redirection: null is returned for every namespace and system ID.
        return null;
    }




    /* ********************************************************************** *
     * FunctionProvider function.                                             *
     * ********************************************************************** */

    public Object getFunction(final FunctionType type)
    {
        // The same instance is returned for every supported type, so the caller casts it to the
        // interface it asked for; unsupported types give null.
        return isFunctionTypeSupported(type) ? this : null;
    }

    public boolean isFunctionTypeSupported(final FunctionType type)
    {
        // Types are compared by reference, so only these three TYPE constants match.
        return type == RoleResolveFunction.TYPE ||
               type == UserLinkNameResolveFunction.TYPE ||
               type == EntityResolveFunction.TYPE;
    }




}
