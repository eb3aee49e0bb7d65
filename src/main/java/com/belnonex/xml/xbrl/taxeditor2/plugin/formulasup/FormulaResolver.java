/*
 * Supplies the editor's formula support with arcroles, arc element names and resource roles for
 * links, using FormulaSupportUtils tests on the anchors at each end. It also decides which child
 * anchors may sit under a parent, and it resolves schema sources through XBRLFilesNC.
 * resolveArcrole and resolveArcName walk the same ordered list of from/to pairs, so each pair maps
 * to one arcrole and one arc name. accept reuses resolveArcrole, so a link between two formula
 * resources is allowed only when an arcrole is known for it. The editor looks the resolver up
 * through getFunction, which returns this same object for each of the four interfaces it
 * implements.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup;

import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.util.FormulaSupportConstants;
import com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.util.FormulaSupportUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * A function provider that handles role, arc name, etc.
 */
public class FormulaResolver implements
        RoleResolveFunction,
        UserLinkNameResolveFunction,
        ChildUserLinkResolveFunction,
        EntityResolveFunction,
        FunctionProvider,
        FormulaSupportConstants {

    /**
     * For link type 0 the from/to pair is tested against the branches in order, and the first
     * match gives the arcrole URI; any other link type, or no match, gives null. A pair that fits
     * two branches gets the earlier one's arcrole. The branch order matches resolveArcName, so the
     * two must be changed together.
     */
    public String resolveArcrole(
            short linkType,
            String parentNS,
            Anchor anchorFrom,
            Anchor anchorTo) {
        if (linkType != 0) {
            return null;
        } else {
            if (FormulaSupportUtils.isVariableSet(anchorFrom) &&
                    (FormulaSupportUtils.isParameter(anchorTo) ||
                    FormulaSupportUtils.isVariable(anchorTo))) {
                return "http://xbrl.org/arcrole/2008/variable-set";
            } else if (FormulaSupportUtils.isConsistencyAssertion(anchorFrom) &&
                    FormulaSupportUtils.isParameter(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/consistency-assertion-parameter";
            } else if (FormulaSupportUtils.isVariableSet(anchorFrom) &&
                    FormulaSupportUtils.isFilter(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/variable-set-filter";
            } else if (FormulaSupportUtils.isVariableSet(anchorFrom) &&
                    FormulaSupportUtils.isPrecondition(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/variable-set-precondition";
            } else if (FormulaSupportUtils.isFactVariable(anchorFrom) &&
                    FormulaSupportUtils.isFilter(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/variable-filter";
            } else if (FormulaSupportUtils.isBooleanFilter(anchorFrom) &&
                    FormulaSupportUtils.isFilter(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/boolean-filter";
            } else if (FormulaSupportUtils.isAssertionSet(anchorFrom) &&
                    FormulaSupportUtils.isAssertion(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/assertion-set";
            } else if (FormulaSupportUtils.isConsistencyAssertion(anchorFrom) &&
                    FormulaSupportUtils.isFormula(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/consistency-assertion-formula";
            } else if (FormulaSupportUtils.isTypedDomainDecl(anchorFrom) &&
                    FormulaSupportUtils.isEqualityDefinition(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/equality-definition";
            } else if (FormulaSupportUtils.isLabel(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/element-label";
            } else if (FormulaSupportUtils.isReference(anchorTo)) {
                return "http://xbrl.org/arcrole/2008/element-reference";
            } else {
                return null;
            }
        }
    }

    /**
     * This overload, for resource targets, returns null for every input.
     */
    public String resolveArcrole(
            short linkType,
            String parentNS,
            Anchor anchorFrom,
            Resource resourceTo) {
        return null;
    }

    /**
     * The role depends only on the resource: a label gets the label role, a reference gets the
     * reference role, and anything else gets null. parentNS and anchor are not read.
     */
    public String resolveRole(
            short linkType,
            String parentNS,
            Anchor anchor,
            Resource resource) {
        if (linkType != 0) {
            return null;
        } else {
            if (FormulaSupportUtils.isLabel(resource)) {
                return "http://www.xbrl.org/2008/role/label";
            } else if (FormulaSupportUtils.isReference(resource)) {
                return "http://www.xbrl.org/2008/role/reference";
            } else {
                return null;
            }
        }
    }

    /**
     * Several arcroles share one arc element. The variable-set to parameter or variable pair and
     * the consistency-assertion to parameter pair both give variable:variableArc. Fact-variable
     * and boolean-filter sources with filter targets give variableFilterArc. The other pairs, and
     * all label or reference targets, give the generic arc.
     */
    public QName resolveArcName(
            short linkType,
            String parentNS,
            Anchor anchorFrom,
            Anchor anchorTo) {
        if (linkType != 0) {
            return null;
        } else {
            if (FormulaSupportUtils.isVariableSet(anchorFrom) &&
                    (FormulaSupportUtils.isParameter(anchorTo) ||
                    FormulaSupportUtils.isVariable(anchorTo))) {
                return new QName("http://xbrl.org/2008/variable", "variableArc");
            } else if (FormulaSupportUtils.isConsistencyAssertion(anchorFrom) &&
                    FormulaSupportUtils.isParameter(anchorTo)) {
                return new QName("http://xbrl.org/2008/variable", "variableArc");
            } else if (FormulaSupportUtils.isVariableSet(anchorFrom) &&
                    FormulaSupportUtils.isFilter(anchorTo)) {
                return new QName("http://xbrl.org/2008/variable", "variableSetFilterArc");
            } else if (FormulaSupportUtils.isVariableSet(anchorFrom) &&
                    FormulaSupportUtils.isPrecondition(anchorTo)) {
                return new QName("http://xbrl.org/2008/generic", "arc");
            } else if (FormulaSupportUtils.isFactVariable(anchorFrom) &&
                    FormulaSupportUtils.isFilter(anchorTo)) {
                return new QName("http://xbrl.org/2008/variable", "variableFilterArc");
            } else if (FormulaSupportUtils.isBooleanFilter(anchorFrom) &&
                    FormulaSupportUtils.isFilter(anchorTo)) {
                return new QName("http://xbrl.org/2008/variable", "variableFilterArc");
            } else if (FormulaSupportUtils.isAssertionSet(anchorFrom) &&
                    FormulaSupportUtils.isAssertion(anchorTo)) {
                return new QName("http://xbrl.org/2008/generic", "arc");
            } else if (FormulaSupportUtils.isConsistencyAssertion(anchorFrom) &&
                    FormulaSupportUtils.isFormula(anchorTo)) {
                return new QName("http://xbrl.org/2008/generic", "arc");
            } else if (FormulaSupportUtils.isTypedDomainDecl(anchorFrom) &&
                    FormulaSupportUtils.isEqualityDefinition(anchorTo)) {
                return new QName("http://xbrl.org/2008/generic", "arc");
            } else if (FormulaSupportUtils.isLabel(anchorTo) ||
                    FormulaSupportUtils.isReference(anchorTo)) {
                return new QName("http://xbrl.org/2008/generic", "arc");
            } else {
                return null;
            }
        }
    }

    /**
     * Link types other than 0 accept every child, whatever the anchors are.
     */
    public boolean accept(
            short linkType,
            String parentNS,
            Anchor anchor,
            Anchor childAnchor) {
        if (linkType != 0) {
            return true;
        } else {
            // With no parent, a child is accepted if it is a formula, parameter, function,
            // assertion or assertion set, or if it is none of formula resource, label and
            // reference. Any other formula resource is refused at this level, and so is a plain
            // label or reference.
            if (anchor == null) {
                return FormulaSupportUtils.isFormula(childAnchor) ||
                        FormulaSupportUtils.isParameter(childAnchor) ||
                        FormulaSupportUtils.isFunction(childAnchor) ||
                        FormulaSupportUtils.isAssertion(childAnchor) ||
                        FormulaSupportUtils.isAssertionSet(childAnchor) ||
                        !(FormulaSupportUtils.isFormulaResource(childAnchor) ||
                        FormulaSupportUtils.isLabel(childAnchor) ||
                        FormulaSupportUtils.isReference(childAnchor));
            } else {
                // Adding a branch to resolveArcrole therefore also widens which formula-resource
                // pairs this method allows.
                if (FormulaSupportUtils.isFormulaResource(anchor) &&
                        FormulaSupportUtils.isFormulaResource(childAnchor)) {
                    return resolveArcrole(linkType, parentNS, anchor, childAnchor) != null;
                } else if ((FormulaSupportUtils.isLabel(anchor) ||
                        FormulaSupportUtils.isReference(anchor)) &&
                        FormulaSupportUtils.isFormulaResource(childAnchor)) {
                    // A label or reference may not hold a formula resource as a child; every other
                    // pairing falls through and is accepted.
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * The plugin's buildSchemaSources falls back to a StreamSource on the location when this
     * returns null.
     */
    public Source resolveInputEntity(String namespace, String location) {
        return XBRLFilesNC.getSchemaSource(namespace, location);
    }

    /**
     * Output entities are never resolved here.
     */
    public Result resolveOutputEntity(String namespace, String location) {
        return null;
    }

    public Object getFunction(FunctionType type) {
        return this.isFunctionTypeSupported(type) ? this : null;
    }

    /**
     * The type is compared by reference against the TYPE constant of each of the four implemented
     * function interfaces.
     */
    public boolean isFunctionTypeSupported(FunctionType type) {
        return type == RoleResolveFunction.TYPE ||
                type == UserLinkNameResolveFunction.TYPE ||
                type == ChildUserLinkResolveFunction.TYPE ||
                type == EntityResolveFunction.TYPE;
    }
}
