package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.files.TableFiles;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.util.TableSupportConstants;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.util.TableSupportUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * Supplies arc roles, resource roles, arc names and connection checks for table and formula
 * linkbases, and resolves schema sources. It hands itself out as the function object for each of
 * the four supported function types.
 */
public class TableResolver implements RoleResolveFunction, UserLinkNameResolveFunction, ChildUserLinkResolveFunction, EntityResolveFunction, FunctionProvider, TableSupportConstants
{
    /**
     * Returns the arcrole to use for creating an arc connecting the specified source anchor and the target anchor.
     * @param type the type.
     * @param namespaceURI the namespace URI.
     * @param source the source anchor.
     * @param target the target anchor.
     * @return the arcrole to use for creating an arc connecting the specified source anchor and the target anchor if there is.
     */
    public String resolveArcrole(short type, String namespaceURI, Anchor source, Anchor target)
    {
        // Only type 0 is resolved. Every other type falls through to null.
        if (type == 0)
        {
            // The checks run top to bottom and the first match wins. For example, a table source
            // with a label target matches none of the inner branches, falls through, and ends at
            // element-label.
            if (TableSupportUtils.isTable(source))
            {
                if (TableSupportUtils.isParameter(target))
                {
                    return ("http://xbrl.org/arcrole/2014/table-parameter");
                }
                else if (TableSupportUtils.isFilter(target))
                {
                    return ("http://xbrl.org/arcrole/2014/table-filter");
                }
                else if (TableSupportUtils.isBreakdown(target))
                {
                    return ("http://xbrl.org/arcrole/2014/table-breakdown");
                }
            }

            if (TableSupportUtils.isBreakdown(source) && TableSupportUtils.isDefinitionNode(target))
            {
                return ("http://xbrl.org/arcrole/2014/breakdown-tree");
            }

            if (TableSupportUtils.isDefinitionNode(source) && TableSupportUtils.isDefinitionNode(target))
            {
                return ("http://xbrl.org/arcrole/2014/definition-node-subtree");
            }

            if (TableSupportUtils.isAspectNode(source) && TableSupportUtils.isFilter(target))
            {
                return ("http://xbrl.org/arcrole/2014/aspect-node-filter");
            }

            // Variable and parameter targets share one arcrole. resolveArcName gives both the same
            // variableArc name.
            if (TableSupportUtils.isVariableSet(source))
            {
                if (TableSupportUtils.isParameter(target) || TableSupportUtils.isVariable(target))
                {
                    return ("http://xbrl.org/arcrole/2008/variable-set");
                }
            }

            // A consistency assertion to parameter arc uses its own arcrole but the same
            // variableArc name as variable sets.
            if (TableSupportUtils.isConsistencyAssertion(source) && TableSupportUtils.isParameter(target))
            {
                return ("http://xbrl.org/arcrole/2008/consistency-assertion-parameter");
            }

            if (TableSupportUtils.isVariableSet(source) && TableSupportUtils.isFilter(target))
            {
                return ("http://xbrl.org/arcrole/2008/variable-set-filter");
            }

            if (TableSupportUtils.isVariableSet(source) && TableSupportUtils.isPrecondition(target))
            {
                return ("http://xbrl.org/arcrole/2008/variable-set-precondition");
            }

            if (TableSupportUtils.isFactVariable(source) && TableSupportUtils.isFilter(target))
            {
                return ("http://xbrl.org/arcrole/2008/variable-filter");
            }

            if (TableSupportUtils.isBooleanFilter(source) && TableSupportUtils.isFilter(target))
            {
                return ("http://xbrl.org/arcrole/2008/boolean-filter");
            }

            if (TableSupportUtils.isAssertionSet(source) && TableSupportUtils.isAssertion(target))
            {
                return ("http://xbrl.org/arcrole/2008/assertion-set");
            }

            if (TableSupportUtils.isConsistencyAssertion(source) && TableSupportUtils.isFormula(target))
            {
                return ("http://xbrl.org/arcrole/2008/consistency-assertion-formula");
            }

            if (TableSupportUtils.isTypedDomainDecl(source) && TableSupportUtils.isEqualityDefinition(target))
            {
                return ("http://xbrl.org/arcrole/2008/equality-definition");
            }

            // element-label
            if (TableSupportUtils.isLabel(target))
            {
                // The label and reference checks ignore the source, so any source may point to a
                // label or reference. They stay last so that the specific source and target pairs
                // above win first.
                return ("http://xbrl.org/arcrole/2008/element-label");
            }

            // element-reference
            if (TableSupportUtils.isReference(target))
            {
                return ("http://xbrl.org/arcrole/2008/element-reference");
            }
        }

        // Null when the type is not 0 or no pair matches. accept() treats null as a refusal for
        // connections between table and formula resources.
        return (null);
    }

    /**
     * Returns the arcrole to use for creating an arc connecting the specified source anchor and the target resource.
     * @param type the type.
     * @param namespaceURI the namespace URI.
     * @param source the source anchor.
     * @param target the target resource.
     * @return the arcrole to use for creating an arc connecting the specified source anchor and the target resource
     *         if any, <CODE>null</CODE> if the specified source anchor cannot use a user link to connect to the targer resource.
     */
    public String resolveArcrole(short type, String namespaceURI, Anchor source, Resource target)
    {
        // Resource targets never get an arcrole from this resolver.
        return (null);
    }

    /**
     * Returns the role of the specified target resource.
     * @param type the type.
     * @param namespaceURI the namespace URI.
     * @param source the source anchor.
     * @param target the target resource.
     * @return the role of the specified target resource.
     */
    public String resolveRole(short type, String namespaceURI, Anchor source, Resource target)
    {
        // Roles are resolved only for type 0.
        if (type != 0)
        {
            return (null);
        }

        // Only label and reference resources get a role. Any other resource yields null.
        if (TableSupportUtils.isLabel(target))
        {
            return ("http://www.xbrl.org/2008/role/label");
        }
        if (TableSupportUtils.isReference(target))
        {
            return ("http://www.xbrl.org/2008/role/reference");
        }

        return (null);
    }

    /**
     * Returns the QName to use for creating an arc connecting the specified source anchor and the target anchor.
     * @param type the type.
     * @param namespaceURI the namespace URI.
     * @param source the source anchor.
     * @param target the target anchor.
     * @return the QName to use for creating an arc connecting the specified source anchor and the target anchor
     *         if there is a connection, <CODE>null</CODE> if the specified source anchor cannot use a user link
     *         to connect to the targer anchor.
     */
    public QName resolveArcName(short type, String namespaceURI, Anchor source, Anchor target)
    {
        // Tests the same pairs in the same order as resolveArcrole, so an arc name and its arcrole
        // always agree. If one method changes, the other must change with it. Example: table to
        // breakdown gives tableBreakdownArc with the table-breakdown arcrole.
        if (type == 0)
        {
            if (TableSupportUtils.isTable(source))
            {
                if (TableSupportUtils.isParameter(target))
                {
                    return (new QName("http://xbrl.org/2014/table", "tableParameterArc"));
                }
                else if (TableSupportUtils.isFilter(target))
                {
                    return (new QName("http://xbrl.org/2014/table", "tableFilterArc"));
                }
                else if (TableSupportUtils.isBreakdown(target))
                {
                    return (new QName("http://xbrl.org/2014/table", "tableBreakdownArc"));
                }
            }

            if (TableSupportUtils.isBreakdown(source) && TableSupportUtils.isDefinitionNode(target))
            {
                return (new QName("http://xbrl.org/2014/table", "breakdownTreeArc"));
            }

            if (TableSupportUtils.isDefinitionNode(source) && TableSupportUtils.isDefinitionNode(target))
            {
                return (new QName("http://xbrl.org/2014/table", "definitionNodeSubtreeArc"));
            }

            if (TableSupportUtils.isAspectNode(source) && TableSupportUtils.isFilter(target))
            {
                return (new QName("http://xbrl.org/2014/table", "aspectNodeFilterArc"));
            }

            if (TableSupportUtils.isVariableSet(source))
            {
                if (TableSupportUtils.isParameter(target) || TableSupportUtils.isVariable(target))
                {
                    // Several different pairs share one arc name. The arcrole alone tells them
                    // apart.
                    return (new QName("http://xbrl.org/2008/variable", "variableArc"));
                }
            }

            if (TableSupportUtils.isConsistencyAssertion(source) && TableSupportUtils.isParameter(target))
            {
                return (new QName("http://xbrl.org/2008/variable", "variableArc"));
            }

            if (TableSupportUtils.isVariableSet(source) && TableSupportUtils.isFilter(target))
            {
                return (new QName("http://xbrl.org/2008/variable", "variableSetFilterArc"));
            }

            if (TableSupportUtils.isVariableSet(source) && TableSupportUtils.isPrecondition(target))
            {
              // The precondition, assertion-set, consistency-formula, equality-definition, label
              // and reference arcs all use the generic arc name.
              return (new QName("http://xbrl.org/2008/generic", "arc"));
            }

            if (TableSupportUtils.isFactVariable(source) && TableSupportUtils.isFilter(target))
            {
                return (new QName("http://xbrl.org/2008/variable", "variableFilterArc"));
            }

            if (TableSupportUtils.isBooleanFilter(source) && TableSupportUtils.isFilter(target))
            {
                return (new QName("http://xbrl.org/2008/variable", "variableFilterArc"));
            }

            if (TableSupportUtils.isAssertionSet(source) && TableSupportUtils.isAssertion(target))
            {
                return (new QName("http://xbrl.org/2008/generic", "arc"));
            }

            if (TableSupportUtils.isConsistencyAssertion(source) && TableSupportUtils.isFormula(target))
            {
              return (new QName("http://xbrl.org/2008/generic", "arc"));
            }

            if (TableSupportUtils.isTypedDomainDecl(source) && TableSupportUtils.isEqualityDefinition(target))
            {
              return (new QName("http://xbrl.org/2008/generic", "arc"));
            }

            // element-label, element-reference
            if (TableSupportUtils.isLabel(target) || TableSupportUtils.isReference(target))
            {
                return (new QName("http://xbrl.org/2008/generic", "arc"));
            }
        }

        return (null);
    }

    /**
     * Accepts the connection between anchors or a resource and an anchor.
     * @param type the type.
     * @param namespaceURI the namespace URI.
     * @param source the source anchor.
     * @param target the target.
     * @return <CODE>true</CODE> if the connection is accepted, <CODE>false</CODE> otherwise.
     */
    public boolean accept(short type, String namespaceURI, Anchor source, Anchor target)
    {
        // Any type other than 0 is accepted without checks.
        if (type == 0)
        {
            // With no source, accepts tables, formulas, parameters, functions, assertions and
            // assertion sets. It also accepts anything that is neither a table or formula resource
            // nor a label or reference. The only things refused are other table or formula
            // resources, and labels and references.
            if (source == null)
            {
                return (TableSupportUtils.isTable(target) ||
                        TableSupportUtils.isFormula(target) ||
                        TableSupportUtils.isParameter(target) ||
                        TableSupportUtils.isFunction(target) ||
                        TableSupportUtils.isAssertion(target) ||
                        TableSupportUtils.isAssertionSet(target) ||
                        (!TableSupportUtils.isTableResource(target) &&
                         !TableSupportUtils.isFormulaResource(target) &&
                         !TableSupportUtils.isLabel(target) &&
                         !TableSupportUtils.isReference(target)));
            }
            else
            {
                // Between two table or formula resources, a connection is allowed only when
                // resolveArcrole knows an arcrole for the pair. That rule table therefore decides
                // which links may be drawn.
                if ((TableSupportUtils.isTableResource(source) || TableSupportUtils.isFormulaResource(source)) &&
                    (TableSupportUtils.isTableResource(target) || TableSupportUtils.isFormulaResource(target)))
                {
                    return (resolveArcrole(type, namespaceURI, source, target) != null);
                }
                else if ((TableSupportUtils.isLabel(source) || TableSupportUtils.isReference(source)) &&
                         (TableSupportUtils.isTableResource(target) || TableSupportUtils.isFormulaResource(target)))
                {
                    // A label or reference may not point to a table or formula resource.
                    return (false);
                }
            }
        }

        // All other combinations are accepted.
        return (true);
    }

    /**
     * Resolves the input entity specified by the namespace URI and the system ID.
     * @param namespaceURI the namespace URI of the entity.
     * @param systemID the system ID of the entity.
     * @return the input stream of the entity if there is, <CODE>null</CODE> otherwise.
     */
    public Source resolveInputEntity(String namespaceURI, String systemID)
    {
        // Looks in the table schema files first and falls back to the general XBRL schema files.
        // Returns null if neither knows the entity.
        Source source = TableFiles.getSchemaSource(namespaceURI, systemID);
        if (source == null)
        {
            source = XBRLFilesNC.getSchemaSource(namespaceURI, systemID);
        }

        return (source);
    }

    /**
     * Resolves the output entity specified by the systemID.
     * @param namespaceURI the namespace URI of the entity.
     * @param systemID the system ID of the entity.
     * @return the result object corresponding to the entity if there is, <CODE>null</CODE> otherwise.
     */
    public Result resolveOutputEntity(String namespaceURI, String systemID)
    {
        // Output entities are never resolved here.
        return (null);
    }


    /**
     * Returns an object representing the function if the function is supported.
     * @param functionType the function type.
     * @return an object representing the function if the function is supported, <CODE>null</CODE> otherwise.
     */
    public Object getFunction(FunctionType functionType)
    {
        // The same instance serves every supported function type.
        return (isFunctionTypeSupported(functionType) ? this : null);
    }

    /**
     * Returns <CODE>true</CODE> if the function type is supported.
     * @param functionType the function type.
     * @return <CODE>true</CODE> if the function type is supported, <CODE>false</CODE> otherwise.
     */
    public boolean isFunctionTypeSupported(FunctionType functionType)
    {
        // Compares the TYPE constants by identity. FunctionProvider itself is not listed, so
        // getFunction returns null for it.
        return (functionType == RoleResolveFunction.TYPE ||
                functionType == UserLinkNameResolveFunction.TYPE ||
                functionType == ChildUserLinkResolveFunction.TYPE ||
                functionType == EntityResolveFunction.TYPE);
    }
}
