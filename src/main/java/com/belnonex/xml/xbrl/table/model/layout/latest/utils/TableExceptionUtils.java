/*
 * Builds TableLinkbaseProcessException reports for table layout building and passes them to a
 * TableLinkbaseProcessErrorHandler, usually the one held by the LayoutModelInformation given. Most
 * methods follow one pattern. They pick a code constant, let MessageCreator fill that code's text
 * with locator ids and values, and may append a system id suffix. They then pack related objects
 * into a supplements array and route the exception through error, warning, message or fatal. Those
 * wrappers turn a runtime exception thrown by the handler itself into a fatal report. The system
 * id suffix is switched on either by the builder behind the layout information or by a boolean the
 * caller passes.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLAspectInfo;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.MessageCreator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.TLProcessExceptionKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.CreationObjectType;
import com.belnonex.xml.xbrl.table.model.layout.EditableValueCell;
import com.belnonex.xml.xbrl.table.model.layout.FactCreationHandler;
import com.belnonex.xml.xbrl.table.model.layout.RuleNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.TableCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.XPathExprException;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Creates table linkbase processing exceptions and reports them to the error handler.
 */
public class TableExceptionUtils {
    static {
        // Runs once when the class loads, so it comes before any method here. Every
        // MessageCreator.createMessage call below relies on it to find the texts for the codes.
        // The bundle is loaded through the class loader of TableLinkbaseLayoutModelBuilder, so the
        // resources must be visible to that loader.
        MessageCreator.addResourceBundle(TLProcessExceptionKeys.RESOURCE_NAME, TableLinkbaseLayoutModelBuilder.class.getClassLoader());
    }

    /**
     * Calls the user defined aspect resolver.
     * A runtime exception thrown by the resolver is reported as a fatal error and rethrown.
     */
    public static AspectInformation resolve(AspectResolver resolver, Instance instance, ElementDecl decl, TableCell cell,
            AspectType type, TLTable tmpTaxo, String resolverType, LayoutModelInformation layoutInfo)
            throws TableLinkbaseProcessException {
        // Starts as null so the null check after the try block sees whatever the resolver
        // returned. When the resolver throws, the method leaves through the rethrow and never
        // reaches that check.
        AspectInformation aspectInfo = null;
        try {
            aspectInfo = resolver.resolve(instance, decl, cell, type);
        } catch (RuntimeException e) {
            // A runtime exception from the user resolver is first reported to the handler as
            // fatal. It is then rethrown as the same checked exception, so the caller stops even
            // if the handler's fatalError returns normally.
            TableLinkbaseProcessErrorHandler errHandler = layoutInfo.getErrorHandler();
            TableLinkbaseProcessException excep = createFatalErrorUserDefinedHandlerResolverThrownException(resolver, e);
            fatal(errHandler, excep);
            throw excep;
        }
        // A null result is reported as an error but still returned, so callers must handle the
        // null themselves. Because aspectInfo is null here, the report from
        // createErrorDifferentObjectReturned gets empty type and class name parameters.
        if (aspectInfo == null) {
            createErrorDifferentObjectReturned(tmpTaxo, aspectInfo, resolverType, layoutInfo);
        }
        return aspectInfo;
    }

    /**
     * Calls the user defined fact creation handler.
     * A runtime exception thrown by the handler is reported as a fatal error.
     */
    public static void result(FactCreationHandler creationHandler, Object creation, EditableValueCell editableCell,
            CreationObjectType creationType, LayoutModelInformation layoutInfo) {
        // Unlike resolve, a failure of the fact creation handler is only reported as fatal and not
        // rethrown. Processing therefore goes on once fatalError returns.
        try {
            creationHandler.result(creation, editableCell, creationType);
        } catch (RuntimeException e) {
            TableLinkbaseProcessException excep = createFatalErrorUserDefinedHandlerResolverThrownException(
                    creationHandler, e);
            fatal(layoutInfo.getErrorHandler(), excep);
        }
    }

    /**
     * Reports with no guard, so a runtime exception thrown by fatalError reaches the caller. The
     * same holds for the wrappers below whenever they fall back to this method.
     */
    public static void fatal(TableLinkbaseProcessErrorHandler errorHandler, TableLinkbaseProcessException excep) {
        errorHandler.fatalError(excep);
    }

    public static void error(TableLinkbaseProcessErrorHandler errorHandler, TableLinkbaseProcessException excep) {
        // A runtime exception from the user handler's error callback becomes a fatal report built
        // from that exception and the handler's class name. An unchecked exception from error
        // therefore reaches the caller only if fatalError throws as well.
        try {
            errorHandler.error(excep);
        } catch (RuntimeException e) {
            fatal(errorHandler, createFatalErrorUserDefinedHandlerResolverThrownException(errorHandler, e));
        }
    }

    public static void warning(TableLinkbaseProcessErrorHandler errorHandler, TableLinkbaseProcessException excep) {
        // Same guard as error: a runtime exception from the warning callback becomes a fatal
        // report built from that exception and the handler class.
        try {
            errorHandler.warning(excep);
        } catch (RuntimeException e) {
            fatal(errorHandler, createFatalErrorUserDefinedHandlerResolverThrownException(errorHandler, e));
        }
    }

    public static void message(TableLinkbaseProcessErrorHandler errorHandler, String message) {
        // Same guard as error and warning, for plain text messages that carry no exception object
        // and no supplements.
        try {
            errorHandler.message(message);
        } catch (RuntimeException e) {
            fatal(errorHandler, createFatalErrorUserDefinedHandlerResolverThrownException(errorHandler, e));
        }
    }

    /**
     * <pre>
     * Reports an internal error.
     * </pre>
     * 
     * @param owner
     * @param taxoComp
     * @param eh
     * @param e
     */
    public static void createErrorInternal(TLTable owner, GNLResource taxoComp, TableLinkbaseProcessErrorHandler eh,
            Exception e) {
        // Prints the stack trace to standard error as well as reporting. The only message
        // parameter is the exception class name, so the details are in the stack trace and the
        // supplements.
        e.printStackTrace();
        String code = TableLinkbaseProcessException.INTERNAL_ERROR;
        String message = MessageCreator.createMessage(code, new Object[] { e.getClass().getName() });
        // Supplement order is owner table, component, then the exception. Handlers that read
        // supplements by index depend on this order.
        Object[] supplements = new Object[3];
        supplements[0] = owner;
        supplements[1] = taxoComp;
        supplements[2] = e;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * Reports invalid input data as a fatal error.
     * 
     * @param eh
     * @param e
     */
    public static void createFatalErrorInputInstanceInvalid(TableLinkbaseProcessErrorHandler eh, Exception e) {
        // Fatal report whose only message parameter is the exception's message; the exception
        // itself is the single supplement.
        String code = TableLinkbaseProcessException.FATAL_ERROR_INVALID_INPUT_DATA;
        String message = MessageCreator.createMessage(code, new Object[] { e.getMessage() });
        Object[] supplements = new Object[1];
        supplements[0] = e;
        fatal(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * The data model could not be created.
     * </pre>
     * 
     * @param eh
     * @param e
     */
    public static void createFatalErrorCreateDataModel(TableLinkbaseProcessErrorHandler eh, Exception e) {
        String code = TableLinkbaseProcessException.FATAL_ERROR_CREATING_DATA_MODEL;
        // The parameter joins the exception message and the class name. A message bad from an
        // IllegalStateException gives bad: class=java.lang.IllegalStateException, and a null
        // message shows as the text null through string concatenation.
        String message = MessageCreator.createMessage(code, new Object[] { e.getMessage() + ": class="
                + e.getClass().getName() });
        Object[] supplements = new Object[1];
        supplements[0] = e;
        fatal(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * The data model could not be saved.
     * </pre>
     * 
     * @param eh
     * @param e
     */
    public static void createFatalErrorSaveDataModel(TableLinkbaseProcessErrorHandler eh, Exception e) {
        // Here the array holds the message text and only serves as the MessageCreator parameter
        // list. The exception is handed to the TableLinkbaseProcessException constructor directly,
        // not wrapped in a supplements array.
        Object[] supplements = new Object[1];
        String message = e.getMessage();
        supplements[0] = message;
        String code = TableLinkbaseProcessException.FATAL_ERROR_SAVING_DATA_MODEL;
        String m = MessageCreator.createMessage(String.valueOf(code), supplements);
        fatal(eh, new TableLinkbaseProcessException(code, m, e));
    }

    /**
     * <pre>
     * A user defined error handler threw a runtime exception.
     * </pre>
     * 
     * @param errorHandler
     * @param re
     */
    public static TableLinkbaseProcessException createFatalErrorUserDefinedHandlerResolverThrownException(
            TableLinkbaseProcessErrorHandler errorHandler, RuntimeException re) {
        // Four overloads share this name and differ only in the type of the failing user object:
        // error handler, aspect resolver, fact creation handler and rule node label resolver. Each
        // builds the same code with the exception's message and class plus the runtime class name
        // of that object. Each returns the exception without reporting it, so the caller decides
        // whether to call fatal, to throw, or both.
        String code = TableLinkbaseProcessException.FATAL_ERROR_USER_DEFINED_HANDLER_RESOLVER_THROWN_EXCEPTION;
        // The first parameter reads like null: class=java.lang.NullPointerException when the
        // exception has no message. The second parameter is the runtime class name of the handler.
        String message = MessageCreator.createMessage(code,
                new Object[] { re.getMessage() + ": class=" + re.getClass().getName(), errorHandler.getClass()
                        .getName() });
        Object[] supplements = new Object[1];
        supplements[0] = re;
        return new TableLinkbaseProcessException(code, message, supplements);
    }

    /**
     * <pre>
     * A user defined aspect resolver threw a runtime exception.
     * </pre>
     * 
     * @param resolver
     * @param re
     */
    public static TableLinkbaseProcessException createFatalErrorUserDefinedHandlerResolverThrownException(
            AspectResolver resolver, RuntimeException re) {
        // Same message layout as the handler overload, with the resolver's runtime class as second
        // parameter. resolve uses this before it both reports and rethrows.
        String code = TableLinkbaseProcessException.FATAL_ERROR_USER_DEFINED_HANDLER_RESOLVER_THROWN_EXCEPTION;
        String message = MessageCreator.createMessage(code,
                new Object[] { re.getMessage() + ": class=" + re.getClass().getName(), resolver.getClass().getName() });
        Object[] supplements = new Object[1];
        supplements[0] = re;
        return new TableLinkbaseProcessException(code, message, supplements);
    }

    /**
     * <pre>
     * A user defined fact creation handler threw a runtime exception.
     * </pre>
     * 
     * @param resolver
     * @param re
     */
    public static TableLinkbaseProcessException createFatalErrorUserDefinedHandlerResolverThrownException(
            FactCreationHandler resolver, RuntimeException re) {
        // Used by result. The parameter named resolver is the fact creation handler, whose runtime
        // class name goes into the message.
        String code = TableLinkbaseProcessException.FATAL_ERROR_USER_DEFINED_HANDLER_RESOLVER_THROWN_EXCEPTION;
        String message = MessageCreator.createMessage(code,
                new Object[] { re.getMessage() + ": class=" + re.getClass().getName(), resolver.getClass().getName() });
        Object[] supplements = new Object[1];
        supplements[0] = re;
        return new TableLinkbaseProcessException(code, message, supplements);
    }

    /**
     * <pre>
     * A user defined rule node label resolver threw a runtime exception.
     * </pre>
     * 
     * @param resolver
     * @param re
     */
    public static TableLinkbaseProcessException createFatalErrorUserDefinedHandlerResolverThrownException(
            RuleNodeLabelResolver resolver, RuntimeException re) {
        // Overload for rule node label resolvers, identical in layout. The runtime class is
        // reported, so a subclass shows its own name rather than the interface.
        String code = TableLinkbaseProcessException.FATAL_ERROR_USER_DEFINED_HANDLER_RESOLVER_THROWN_EXCEPTION;
        String message = MessageCreator.createMessage(code,
                new Object[] { re.getMessage() + ": class=" + re.getClass().getName(), resolver.getClass().getName() });
        Object[] supplements = new Object[1];
        supplements[0] = re;
        return new TableLinkbaseProcessException(code, message, supplements);
    }

    /**
     * <pre>
     * Reports a schema error as a fatal error.
     * </pre>
     * 
     * @param eh
     */
    public static void createFatalErrorHasSchemaException(TableLinkbaseProcessErrorHandler eh) {
        // Code with no message parameters and an empty supplements array, always reported as
        // fatal.
        String code = TableLinkbaseProcessException.FATAL_ERROR_HAS_SCHEMA_ERROR;
        String message = MessageCreator.createMessage(code, new Object[] {});
        Object[] supplements = new Object[] {};
        fatal(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * The XPath result of a selection node does not match.
     * </pre>
     * 
     * @param tmpTaxo
     * @param selectionNode
     * @param atom
     * @param resolverType
     * @param layoutInfo
     */
    public static void createErrorSelectionNodeXpathResultMismatch(TLTable tmpTaxo, TLSelectionNode selectionNode,
            AtomicValue atom, String resolverType, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        // The parameters are the selection node's locator id, the resolver type text and the
        // string value of the atomic result that did not match.
        String code = TableLinkbaseProcessException.ERROR_SELECTION_NODE_XPATH_RESULT_MISMATCH;
        String message = MessageCreator.createMessage(
                code,
                new Object[] { selectionNode.getDefinitionLocatorId(), resolverType, atom.getStringValue() });
        // The system id suffix is added only when the builder behind layoutInfo enables it. Since
        // tmpTaxo is a TLTable, the suffix takes the tableSysId form.
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = selectionNode;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * The specified relationship source is not unique.
     * </pre>
     * 
     * @param tmpTaxo
     * @param relationshipNode
     * @param specifiedRelationshipSourceFromNode
     * @param specifiedRelationshipSourceElementDecl
     * @param dimensionElementDecl
     * @param layoutInfo
     */
    public static void createErrorRelationshipSpecifiedRelationshipSourceNotUnique(TLTable tmpTaxo,
            TLRelationshipNode relationshipNode,
            ElementDecl specifiedRelationshipSourceFromNode,
            ElementDecl specifiedRelationshipSourceElementDecl,
            ElementDecl dimensionElementDecl, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_RELATIONSHIP_SPECIFIED_RELATIONSHIP_SOURCE_NOT_UNIQUE;
        // Builds the first source as dimension="prefix:name": prefix ex and name Dim give
        // dimension="ex:Dim". A null or empty prefix drops both prefix and colon. When the first
        // declaration is null, this parameter stays null rather than empty.
        String rootString = "dimension=\"";
        String specifiedRelationshipSourceFromComponent = null;
        if (specifiedRelationshipSourceFromNode != null) {
            ElementDecl targetC = specifiedRelationshipSourceFromNode;
            String prefix = targetC.getPrefix();
            if (prefix != null && prefix.length() > 0) {
                rootString += prefix + ":";
            }
            rootString += targetC.getName() + "\"";
            specifiedRelationshipSourceFromComponent = rootString;
        }
        // The second source gets a leading comma and space so it can follow the first in the
        // message, for example , dimension="ex:Other". A null declaration leaves it empty, so
        // nothing is appended.
        String rootString1 = ", dimension=\"";
        String specifiedRelationshipSourceFiltergment = "";
        if (specifiedRelationshipSourceElementDecl != null) {
            ElementDecl targetC = specifiedRelationshipSourceElementDecl;
            String prefix = targetC.getPrefix();
            if (prefix != null && prefix.length() > 0) {
                rootString1 += prefix + ":";
            }
            rootString1 += targetC.getName() + "\"";
            specifiedRelationshipSourceFiltergment = rootString1;
        }
        // The dimension itself is written without the dimension= wrapper, as prefix:name or just
        // name. A null declaration gives an empty string.
        String dimensionElementDeclString = "";
        if (dimensionElementDecl != null) {
            ElementDecl cd = dimensionElementDecl;
            String prefix = cd.getPrefix();
            if (prefix != null && prefix.length() > 0) {
                dimensionElementDeclString = cd.getPrefix() + ":";
            }
            dimensionElementDeclString += cd.getName();
        }

        String message = MessageCreator.createMessage(code, new Object[] {
                relationshipNode.getDefinitionLocatorId(), dimensionElementDeclString,
                specifiedRelationshipSourceFromComponent, specifiedRelationshipSourceFiltergment });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        // Supplements keep table and node first, then the dimension, then the two source
        // declarations. This order differs from the order of the message parameters.
        Object[] supplements = new Object[5];
        supplements[0] = tmpTaxo;
        supplements[1] = relationshipNode;
        supplements[2] = dimensionElementDecl;
        supplements[3] = specifiedRelationshipSourceFromNode;
        supplements[4] = specifiedRelationshipSourceElementDecl;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createErrorDimensionRelationshipDefinitionNotResolvedDimension(TLTable tmpTaxo,
            TLDimensionRelationshipNode relationshipNode, QName definitionNode, TLLinkroleList linkroleSet,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_DIMENSION_RELATIONSHIP_DEFINITION_NOT_RESOLVED_DIMENSION;
        // A null definition QName is shown as the literal text xfi:root; otherwise the QName's own
        // toString is used.
        String definitionNodeQNameString = "xfi:root";
        if (definitionNode != null) {
            definitionNodeQNameString = definitionNode.toString();
        }

        // comma separated list of the link roles
        String linkroleString = "";
        int linkroleNum;
        // Joins the link roles with a comma and space: three roles r1, r2, r3 give r1, r2, r3. The
        // loop has no condition and breaks after the last element, so this size check is what
        // keeps get(0) from running on an empty list. A null or empty list leaves the string
        // empty.
        if (linkroleSet != null && (linkroleNum = linkroleSet.size()) > 0) {

            for (int i = 0;; i++) {
                linkroleString += linkroleSet.get(i);
                if (i == linkroleNum - 1) {
                    break;
                }
                linkroleString += ", ";
            }
        }

        String message = MessageCreator
                .createMessage(code,
                        new Object[] { relationshipNode.getDefinitionLocatorId(), definitionNodeQNameString,
                                linkroleString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = relationshipNode;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * The specified definition link does not exist.
     * </pre>
     * 
     * @param tmpTaxo
     * @param conceptDimensionRelationshipNode
     * @param specifiedConceptDefinitionLinkString
     * @param layoutInfo
     */
    public static void createErrorNotExistDefinitionLink(TLTable tmpTaxo,
            TLDimensionRelationshipNode conceptDimensionRelationshipNode,
            String specifiedConceptDefinitionLinkString, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_NOT_EXIST_DEFINITION_LINK;
        // A null link string becomes empty, so the message always gets a string in this slot.
        String specifiedConceptDefinitionLinkStringString = "";
        if (specifiedConceptDefinitionLinkString != null) {
            specifiedConceptDefinitionLinkStringString = specifiedConceptDefinitionLinkString;
        }

        String message = MessageCreator.createMessage(code, new Object[] {
                conceptDimensionRelationshipNode.getDefinitionLocatorId(),
                specifiedConceptDefinitionLinkStringString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = conceptDimensionRelationshipNode;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * Specified relationship source of the relationship node is not a QName.
     * </pre>
     * 
     * @param tmpTaxo
     * @param relationshipNode
     * @param relationshipSourceString
     * @param layoutInfo
     * @param xpathExp
     */
    @SuppressWarnings("unused")
    public static void createErrorRelationshipSourceNotQName(TLTable tmpTaxo, TLRelationshipNode relationshipNode,
            String relationshipSourceString, LayoutModelInformation layoutInfo, XPathException xpathExp) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code;
        String relationshipSourceStringString = "";
        // The message always uses the relationship-source-not-QName text. The exception code
        // chosen below depends on the axis type, so the message text is the same for both codes.
        String message = MessageCreator.createMessage(
                TableLinkbaseProcessException.ERROR_RELATIONSHIP_NODE_RELATIONSHIP_SOURCE_NOT_QNAME, new Object[] {
                        relationshipNode.getDefinitionLocatorId(), relationshipSourceString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }

        // Concept relationship nodes get the invalid concept relationship source code, and every
        // other axis type gets the dimension variant. The axis type must not be null, since equals
        // is called on it.
        if (relationshipNode.getRelationshipAxisType().equals(TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
            code = TableLinkbaseProcessException.XBRLTE_INVALID_CONCEPT_RELATIONSHIP_SOURCE;
        } else {
            code = TableLinkbaseProcessException.XBRLTE_INVALID_DIMENSION_RELATIONSHIP_SOURCE;
        }
        // The XPath exception goes first in the supplements, ahead of table and node; the same
        // order is used by createErrorSpecifiedConceptQNameNotFound.
        Object[] supplements = new Object[3];
        supplements[0] = xpathExp;
        supplements[1] = tmpTaxo;
        supplements[2] = relationshipNode;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Specified dimension of the dimension relationship node is not a QName.
     * </pre>
     * 
     * @param tmpTaxo
     * @param relationshipNode
     * @param dimensionStringString
     * @param layoutInfo
     */
    public static void createErrorDimensionRelationshipNodeDimensionNotQName(TLTable tmpTaxo,
            TLRelationshipNode relationshipNode, String dimensionStringString, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_DIMENSION_RELATIONSHIP_NODE_DIMENSION_NOT_QNAME;
        String message = MessageCreator.createMessage(code,
                new Object[] { relationshipNode.getDefinitionLocatorId(), dimensionStringString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = relationshipNode;
        // Calls the handler directly instead of through error. A runtime exception from the
        // handler therefore reaches the caller rather than becoming a fatal report.
        eh.error(new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Aspect information could not be created; the cause is included in the message.
     * </pre>
     * 
     * @param tmpTaxo
     * @param excep
     * @param targetCString
     * @param layoutInfo
     */
    public static void createErrorFailedAspectInformationCreation(TLTable tmpTaxo,
            Exception excep,
            String targetCString,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_FAILED_ASPECT_INFORMATION_CREATION;
        // The cause is wrapped as cause="..." followed by a comma and space, so an exception
        // message x gives cause="x", with that trailing separator. The overload without an
        // exception passes an empty string in this slot.
        String causePartString = "cause=\"" + excep.getMessage() + "\", ";
        String message = MessageCreator.createMessage(code, new Object[] { causePartString, targetCString });
        // This overload appends no system id. Like the next one, it reports through eh.error
        // directly, so a handler runtime exception propagates to the caller.
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = excep;
        eh.error(new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * Aspect information could not be created.
     * </pre>
     * 
     * @param tmpTaxo
     * @param targetCString
     * @param layoutInfo
     */
    public static void createErrorFailedAspectInformationCreation(TLTable tmpTaxo,
            String targetCString, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_FAILED_ASPECT_INFORMATION_CREATION;
        // The empty first parameter keeps the message layout of the other overload, without a
        // cause part.
        String message = MessageCreator.createMessage(code, new Object[] { "", targetCString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[1];
        supplements[0] = tmpTaxo;
        eh.error(new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Creates message 3010.
     * </pre>
     * 
     * @param dim
     * @param element
     * @return
     */
    public static String createMessage3010(ElementDecl dim, Element element) {
        // Codes 3010 to 3013 are fetched with one empty parameter, and the details are appended
        // after the resolved text. Here that is the dimension in {namespace}name form, then the
        // element serialized by XMLUtils.nodeToString. The string is returned, not reported.
        String code = String.valueOf(3010);
        String msg = MessageCreator.createMessage(code, new Object[] { "" });
        msg = msg + "dimensionItem=\"{" + dim.getNamespace() + "}" + dim.getName() + ", value=\""
                + XMLUtils.nodeToString(element) + "\"";
        return msg;
    }

    /**
     * <pre>
     * Creates message 3011.
     * </pre>
     * 
     * @param decl
     * @return
     */
    public static String createMessage3011(ElementDecl decl) {
        // Appends the declaration as elementDecl="{namespace}name": namespace urn:a and name Item
        // give elementDecl="{urn:a}Item". The caller decides what happens to the text.
        String code = String.valueOf(3011);
        String msg = MessageCreator.createMessage(code, new Object[] { "" });
        msg = msg + "elementDecl=\"{" + decl.getNamespace() + "}" + decl.getName() + "\"";
        return msg;
    }

    /**
     * <pre>
     * Creates message 3012.
     * </pre>
     * 
     * @param element
     * @return
     */
    public static String createMessage3012(Element element) {
        // Appends only the serialized element as value="...". Nothing is reported; the caller
        // decides where the string goes.
        String code = String.valueOf(3012);
        String msg = MessageCreator.createMessage(code, new Object[] { "" });
        msg = msg + "value=\"" + XMLUtils.nodeToString(element) + "\"";
        return msg;
    }

    /**
     * <pre>
     * Creates message 3013.
     * </pre>
     * 
     * @param decl
     * @return
     */
    public static String createMessage3013(ElementDecl decl) {
        // Same suffix layout as createMessage3011, under a different message key.
        String code = String.valueOf(3013);
        String msg = MessageCreator.createMessage(code, new Object[] { "" });
        msg = msg + "elementDecl=\"{" + decl.getNamespace() + "}" + decl.getName() + "\"";
        return msg;
    }

    /**
     * <pre>
     * The specified concept QName was not found.
     * </pre>
     * 
     * @param tmpTaxo
     * @param relationshipNode
     * @param definitionQNameString
     * @param layoutInfo
     * @param xpathExp
     */
    public static void createErrorSpecifiedConceptQNameNotFound(TLTable tmpTaxo,
            TLRelationshipNode relationshipNode,
            String definitionQNameString,
            LayoutModelInformation layoutInfo, XPathException xpathExp) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_SPECIFIED_CONCEPT_QNAME_NOT_FOUND;
        // The parameters are the node's locator id and the concept QName text exactly as the
        // caller gives it.
        String message = MessageCreator.createMessage(code,
                new Object[] { relationshipNode.getDefinitionLocatorId(), definitionQNameString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        // The XPath exception leads the supplements, as in createErrorRelationshipSourceNotQName.
        // A null exception is simply stored as null.
        Object[] supplements = new Object[3];
        supplements[0] = xpathExp;
        supplements[1] = tmpTaxo;
        supplements[2] = relationshipNode;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * The value of the formula axis element of a relationship node is invalid.
     */
    public static void createErrorInvalidRelationshipNodeAxisElementVaule(TLTable tmpTaxo, TLDefinitionNode node,
            String value, String ruleAxisCodeString, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        // Both invalid-value methods accept any definition node. They pass the raw value and the
        // caller's code string as parameters and leave the formatting to the message bundle.
        String code = TableLinkbaseProcessException.ERROR_INVALID_RELATION_NODE_FORMULA_AXIS_ELEMENT_VALUE;
        String message = MessageCreator.createMessage(code,
                new Object[] { node.getDefinitionLocatorId(), value, ruleAxisCodeString });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = node;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * The value of the generations element of a relationship node is invalid.
     */
    public static void createErrorInvalidRelationshipNodeGenerationsElementVaule(TLTable tmpTaxo,
            TLDefinitionNode node, String value, String relationshipNodeCodeString, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_INVALID_RELATION_NODE_GENERATIONS_ELEMENT_VALUE;
        // Same shape as the formula axis variant; only the code constant differs.
        String message = MessageCreator.createMessage(code,
                new Object[] { node.getDefinitionLocatorId(), value, relationshipNodeCodeString });

        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = node;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createErrorFaildXPathProcessing(GNLResource xbrlInfo,
            String resolverTypeString,
            Exception excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        layoutInfo.getTableLink();
        String code = TableLinkbaseProcessException.ERROR_FAILED_XPATH_PROCESSING;


        // Four overloads share this name. Java picks one by the static type of the exception
        // argument: an XPathExprException or XPathException goes to its own overload, other
        // exceptions to the generic ones. All use the same code and layout, except the one without
        // a resolver type.
        String message = MessageCreator.createMessage(code, new Object[] { xbrlInfo.getDefinitionLocatorId(),
                resolverTypeString, excep.getMessage() });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(xbrlInfo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = xbrlInfo;
        supplements[1] = excep;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createErrorFaildXPathProcessing(GNLResource xbrlInfo,
            Exception excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_FAILED_XPATH_PROCESSING;
        // message variant without the resolver type
        String code2 = TableLinkbaseProcessException.ERROR_FAILED_XPATH_PROCESSING + "2";
        // The message is looked up under the code with 2 appended, while the exception keeps the
        // base code. Handlers therefore see one code for both message variants.
        String message = MessageCreator.createMessage(code2, new Object[] { xbrlInfo.getDefinitionLocatorId(),
                excep.getMessage() });

        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(xbrlInfo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = xbrlInfo;
        supplements[1] = excep;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createErrorFaildXPathProcessing(GNLResource xbrlInfo,
            String resolverTypeString,
            XPathExprException excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        layoutInfo.getTableLink();
        String code = TableLinkbaseProcessException.ERROR_FAILED_XPATH_PROCESSING;


        // Same as the generic overload with a resolver type. The XPathExprException is stored as
        // the second supplement.
        String message = MessageCreator.createMessage(code, new Object[] { xbrlInfo.getDefinitionLocatorId(),
                resolverTypeString,
                excep.getMessage() });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(xbrlInfo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = xbrlInfo;
        supplements[1] = excep;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createErrorFaildXPathProcessing(GNLResource xbrlInfo,
            String resolverTypeString,
            XPathException excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        layoutInfo.getTableLink();
        String code = TableLinkbaseProcessException.ERROR_FAILED_XPATH_PROCESSING;


        // Overload for XPathException, with the same three parameters: locator id, resolver type
        // and exception message.
        String message = MessageCreator.createMessage(code, new Object[] { xbrlInfo.getDefinitionLocatorId(),
                resolverTypeString, excep.getMessage() });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(xbrlInfo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = xbrlInfo;
        supplements[1] = excep;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * The concept aspect of the cell at the given coordinates could not be resolved.
     * </pre>
     * 
     * @param xbrlInfo
     * @param coordinate_x
     * @param coordinate_y
     * @param layoutInfo
     */
    public static void createErrorSpecifiedConceptAspectNotResolved(GNLResource xbrlInfo,
            int coordinate_x,
            int coordinate_y,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        layoutInfo.getTableLink();
        String code = TableLinkbaseProcessException.ERROR_SPECIFIED_CONCEPT_ASPECT_NOT_RESOLVED;
        // The coordinates are autoboxed into Integer parameters, and the resource is the only
        // supplement.
        String message = MessageCreator.createMessage(code, new Object[] { xbrlInfo.getDefinitionLocatorId(),
                coordinate_x, coordinate_y });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(xbrlInfo);
        }
        Object[] supplements = new Object[1];
        supplements[0] = xbrlInfo;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createErrorDifferentObjectReturned(GNLResource tmpTaxo,
            AspectInformation resolvedObject,
            String resolverType,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_DIFFERENT_OBJECT_RETURNED;
        // Both texts default to empty, so a null resolved object yields empty type and class name.
        // A non-null object with a null aspect yields the text null as class name.
        String defLocId = "";
        String objectClassName = "";
        if (resolvedObject != null) {
            Object aspect = resolvedObject.getAspect();
            if (aspect != null) {
                objectClassName += aspect.getClass().getName();
            } else {
                objectClassName += "null";
            }
            if (resolvedObject.getType() != null) {
                // The slot named defLocId is filled with the toString of the resolved aspect type.
                defLocId = resolvedObject.getType().toString();
            }
        }
        String message = MessageCreator.createMessage(code, new Object[] { resolverType, defLocId, objectClassName });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[1];
        supplements[0] = tmpTaxo;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * The value given for an aspect is invalid.
     * </pre>
     * 
     * @param rs
     * @param key
     * @param value
     * @param excep
     * @param layoutInfo
     */
    public static void createErrorInvalidAspectValue(GNLResource rs, String key, String value, Exception excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_INVALID_ASPECT_VALUE;
        // The parameters are the resource's locator id, the aspect key, the given value and the
        // exception message. The exception itself is not kept in the supplements.
        String message =
            MessageCreator.createMessage(code, new Object[] { rs.getDefinitionLocatorId(), key, value, excep.getMessage() });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(rs);
        }

        Object[] supplements = new Object[1];
        supplements[0] = rs;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createErrorFailedAspectResolve(GNLResource tmpTaxo,
            String rsTab,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_FAILED_ASPECT_RESOLVE;
        // Only the caller's text is a message parameter. The resource contributes just the system
        // id and the single supplement.
        String message = MessageCreator.createMessage(code,
                new Object[] { rsTab });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[1];
        supplements[0] = tmpTaxo;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * No hypercube exists for the cell.
     */
    public static void createErrorNotExistHypercube(GNLResource tab, EditableValueCell cell, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler eh = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_NOT_EXIST_HYPERCUBE;
        // Location is written column first: column 3 and row 5 give (3, 5). The warnings and the
        // dimensionally unavailable message below use the same format.
        String location = "(" + cell.getColumn() + ", " + cell.getRow() + ")";
        String message = MessageCreator.createMessage(code, new Object[] { tab.getDefinitionLocatorId(), location });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tab);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = cell;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * The XPath expression returned no result.
     * @param sourceOwner 
     * @param resource 
     */
    public static void createErrorNotExistingXPathResult(GNLResource sourceOwner, GNLResource resource,
            String string, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutInfo) {
        // The handler comes in as a parameter, and layoutInfo only decides the system id suffix.
        // Locator id and suffix come from resource, while sourceOwner only goes into the
        // supplements.
        String code = TableLinkbaseProcessException.ERROR_NOT_EXISTING_XPATH_RESULT;
        String message = MessageCreator.createMessage(code, new Object[] { resource.getDefinitionLocatorId(), string });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(resource);
        }
        Object[] supplements = new Object[2];
        supplements[0] = sourceOwner;
        supplements[1] = resource;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * createErrorMismatchXPathResultType.
     * </pre>
     * 
     * @param sourceOwner
     * @param resource
     * @param string
     * @param string2
     * @param errorHandler
     * @param layoutInfo
     */
    public static void createErrorMismatchXPathResultType(GNLResource sourceOwner, GNLResource resource, String string,
            String string2, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutInfo) {
        String code = TableLinkbaseProcessException.ERROR_MISMATCH_XPATH_RESULT_TYPE;
        // The two caller strings are passed in order as the second and third parameters, after the
        // resource's locator id.
        String message = MessageCreator
                .createMessage(code, new Object[] { resource.getDefinitionLocatorId(), string, string2 });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(resource);
        }
        Object[] supplements = new Object[2];
        supplements[0] = sourceOwner;
        supplements[1] = resource;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * createErrorMultipleXPathResult.
     * </pre>
     * 
     * @param sourceOwner
     * @param resource
     * @param string
     * @param errorHandler
     * @param layoutInfo
     */
    public static void createErrorMultipleXPathResult(GNLResource sourceOwner, GNLResource resource, String string,
            TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutInfo) {
        // Same layout as createErrorNotExistingXPathResult, under the multiple-result code.
        String code = TableLinkbaseProcessException.ERROR_EXISTING_MULTIPLE_XPATH_RESULT;
        String message = MessageCreator.createMessage(code, new Object[] { resource.getDefinitionLocatorId(), string });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(resource);
        }
        Object[] supplements = new Object[2];
        supplements[0] = sourceOwner;
        supplements[1] = resource;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * Filtering failed.
     * @param swage
     * @param excep
     * @param layoutInfo
     */
    public static void createErrorFailedFiltering(FLFilter swage, FormulaLinkEvaluateException excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.ERROR_FAILED_FILTERING;
        // The filter contributes only its system id. The supplements hold the evaluation exception
        // alone.
        String message = MessageCreator.createMessage(code, new Object[] { excep.getMessage() });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(swage);
        }
        Object[] supplements = new Object[1];
        supplements[0] = excep;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * A negative integer was specified for generations.
     */
    public static void createErrorGenerationsSpecifiedNegativeIntegerValue(GNLResource taxoComp,
            TLRelationshipNode ra,
            int generations, TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutInfo) {
        String code = TableLinkbaseProcessException.ERROR_GENERATIONS_SPECIFIED_NEGATIVE_INTEGER_VALUE;
        // The negative count is passed as an Integer parameter. The system id comes from the
        // relationship node ra, not from taxoComp.
        String message =
            MessageCreator.createMessage(code, new Object[] { ra.getDefinitionLocatorId(), generations });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(ra);
        }

        Object[] supplements = new Object[2];
        supplements[0] = taxoComp;
        supplements[1] = ra;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * A loop of arcs was detected.<br/>
     * The message shows the first, second and last arc of the loop.
     * @param arcModels
     */
    public static void createErrorLoopOfArcsDetected(List<TLLinkModel> arcModels,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSystemId) {
        String code = TableLinkbaseProcessException.ERROR_LOOP_OF_ARCS_DETECTED;
        // message parameter generation.
        StringBuffer definitionQNameSb = new StringBuffer();
        // The list must not be empty, because get(0) and get(size - 1) are read unconditionally.
        // The path shows the first, second and last arcs. For A, B, C it reads A -> B -> C; for A,
        // B, C, D it reads A -> B ->  ...  -> D; for A, B only A -> B; and a single arc A gives A
        // -> A.
        TLLinkModel startModel = arcModels.get(0);
        definitionQNameSb.append(getAnchorQNameString(startModel));
        // The middle arc is shown only from three arcs on. With two arcs, the second one would
        // otherwise be printed both as middle and as end.
        if (arcModels.size() > 2) {
            TLLinkModel middleModel = arcModels.get(1);
            String middleModelQNameString = getAnchorQNameString(middleModel);
            definitionQNameSb.append(" -> ");
            definitionQNameSb.append(middleModelQNameString);
        }
        if (arcModels.size() > 3) {
            definitionQNameSb.append(" -> ");
            definitionQNameSb.append(" ... ");
        }

        definitionQNameSb.append(" -> ");
        TLLinkModel endModel = arcModels.get(arcModels.size() - 1);
        definitionQNameSb.append(getAnchorQNameString(endModel));
        // generation message.
        String message = MessageCreator.createMessage(code, new Object[] { endModel.getOwnerXLinkDecl()
                .getRole(),
                endModel.getArcRole(),
                definitionQNameSb.toString() });

        // The flag comes from the caller because this method receives no layout information.
        if (isOutPutSystemId) {
            message += getLinkModelSystemIdMessage(endModel);
        }

        Object[] supplements = new Object[1];
        supplements[0] = endModel;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    private static String getAnchorQNameString(TLLinkModel startModel) {
        // The source link object must be a GNLLinkObjectImpl; any other implementation makes this
        // cast throw ClassCastException.
        GNLLinkObjectImpl startImpl = (GNLLinkObjectImpl) startModel.getSourceLinkObject();
        Anchor anchor = startImpl.getXWandAnchor();
        StringBuffer definitionQNameSb = new StringBuffer();
        // A resource anchor is named by its element's {namespace}localName, plus its xlink:label
        // when present, for example {urn:t}ruleNode(label="r1"). Any other anchor is named by the
        // source locator label and source locator id.
        if (anchor instanceof ResourceAnchor) {
            ResourceAnchor ra = (ResourceAnchor) anchor;
            Element re = ra.getResourceAsElement();
            String targetNamespace = re.getNamespaceURI();
            String localName = re.getLocalName();
            definitionQNameSb.append("{");
            definitionQNameSb.append(targetNamespace);
            definitionQNameSb.append("}");
            definitionQNameSb.append(localName);

            Attr labelAttr = re.getAttributeNodeNS("http://www.w3.org/1999/xlink", "label");
            if (labelAttr != null) {
                definitionQNameSb.append("(label=\"");
                definitionQNameSb.append(labelAttr.getValue());
                definitionQNameSb.append("\")");
            }
        } else {
            definitionQNameSb.append(startModel.getSourceLocatorLabel());
            definitionQNameSb.append("(arc@id=\"");
            definitionQNameSb.append(startModel.getSourceLocatorId());
            definitionQNameSb.append("\")");
        }
        return definitionQNameSb.toString();
    }

    public static void createWarningFindSomeContexts(GNLResource tmpTaxo, EditableValueCell editableCell,
            String aspect, String result,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.WARNING_FIND_SOME_CONTEXTS;
        // The contexts and units warnings share this layout: locator id, aspect text, result text
        // and the (column, row) location. Resource and cell are the supplements.
        String location = "(" + editableCell.getColumn() + ", " + editableCell.getRow() + ")";
        String message = MessageCreator.createMessage(code,
                new Object[] {
                        tmpTaxo.getDefinitionLocatorId(), aspect, result, location });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = editableCell;
        // Reported as a warning. A runtime exception from the handler's warning callback becomes a
        // fatal report instead.
        warning(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createWarningFindSomeUnits(GNLResource tmpTaxo, EditableValueCell editableCell, String aspect,
            String result,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        // Identical to the contexts warning apart from the code.
        String code = TableLinkbaseProcessException.WARNING_FIND_SOME_UNITS;
        String location = "(" + editableCell.getColumn() + ", " + editableCell.getRow() + ")";
        String message = MessageCreator.createMessage(code,
                new Object[] {
                        tmpTaxo.getDefinitionLocatorId(), aspect, result, location });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tmpTaxo;
        supplements[1] = editableCell;        
        warning(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * formula process warning
     * @param excep
     * @param layoutInfo
     */
    public static void createWarningFormulaProcessorProcess(FormulaLinkException excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.WARNING_FORMULA_PROCESSOR_PROCESS;
        String message = MessageCreator.createMessage(code, new Object[] { excep
                .getMessage() });
        // The system id is looked up only for XPath errors, and only when the last supplement
        // object of the formula exception is a GNLResource. Otherwise the message has no suffix.
        if (isOutputSystemIdInMessage(layoutInfo)) {
            // for code 1100 the last supplement object may be the faulty resource
            if (excep.getCode() == FormulaLinkException.FJE_XPATH_ERROR) {
                Object[] objs =
                    excep.getSupplementObjects();
                if (objs != null && objs.length > 0) {
                    GNLResource faultComp = null;
                    if (objs[objs.length - 1] instanceof GNLResource) {
                        faultComp = (GNLResource) objs[objs.length - 1];
                        message += getResourceSystemIdMessage(faultComp);
                    }
                }
            }
        }
        Object[] supplements = new Object[1];
        supplements[0] = excep;
        warning(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * No required parameter.
     * </pre>
     * 
     * @param param
     * @param excep
     * @param layoutInfo
     */
    public static void createWarningNoRequiredParameter(FLParameter param, FormulaLinkEvaluateException excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        layoutInfo.getTableLink();
        String code = TableLinkbaseProcessException.WARNING_NO_REQUIRED_PARAMETER;
        // The message is the exception's description as it is, not a MessageCreator text, so only
        // the system id suffix is added here.
        String message = excep.getDescription();
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(param);
        }

        Object[] supplements = new Object[2];
        supplements[0] = param;
        supplements[1] = excep;
        warning(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * formula process warning
     * @param excep
     * @param layoutInfo
     */
    public static void createErrorFormulaProcessorProcess(FormulaLinkException excep,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        // Builds the same code, message and system id suffix as
        // createWarningFormulaProcessorProcess and likewise reports it through warning.
        String code = TableLinkbaseProcessException.WARNING_FORMULA_PROCESSOR_PROCESS;
        String message = MessageCreator.createMessage(code, new Object[] { excep
                .getMessage() });

        if (isOutputSystemIdInMessage(layoutInfo)) {
            if (excep.getCode() == FormulaLinkException.FJE_XPATH_ERROR) {
                Object[] objs =
                    excep.getSupplementObjects();
                if (objs != null && objs.length > 0) {
                    GNLResource faultComp = null;
                    if (objs[objs.length - 1] instanceof GNLResource) {
                        faultComp = (GNLResource) objs[objs.length - 1];
                        message += getResourceSystemIdMessage(faultComp);
                    }
                }
            }
        }

        Object[] supplements = new Object[1];
        supplements[0] = excep;
        warning(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createErrorDifferentOwnerInstance(Instance preparedInstance,
            UserElement userDefinedElement,
            TableLinkbaseProcessErrorHandler eh, GNLResource targetCA, LayoutModelInformation layoutInfo) {
        String code = TableLinkbaseProcessException.ERROR_DIFFERENT_OWNER_INSTANCE;
        // A null system id on either instance, or a null element id, becomes an empty string, so
        // these message parameters are always strings.
        String preparedInstanceSystemIdString = preparedInstance.getSystemId();
        if (preparedInstanceSystemIdString == null) {
            preparedInstanceSystemIdString = "";
        }
        String userDefinedElementOwnerInstanceSystemIdString = "";
        Instance userDefinedElementOwnerInstance = userDefinedElement
                .getOwnerInstance();
        // The element's owner instance may be null. Its system id then stays empty and the second
        // supplement is null.
        if (userDefinedElementOwnerInstance != null) {
            userDefinedElementOwnerInstanceSystemIdString = userDefinedElementOwnerInstance
                    .getSystemId();
            if (userDefinedElementOwnerInstanceSystemIdString == null) {
                userDefinedElementOwnerInstanceSystemIdString = "";
            }

        }

        String userDefinedElementId = "";
        if (userDefinedElement != null) {
            userDefinedElementId = userDefinedElement.getId();
            if (userDefinedElementId == null) {
                userDefinedElementId = "";
            }
        }

        String message = MessageCreator.createMessage(code, new Object[] {
                preparedInstanceSystemIdString, userDefinedElementOwnerInstanceSystemIdString,
                userDefinedElementId });
        // The suffix comes from targetCA, which appears nowhere else in the report.
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(targetCA);
        }
        Object[] supplements = new Object[2];
        supplements[0] = preparedInstance;
        supplements[1] = userDefinedElementOwnerInstance;
        error(eh, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createMessageDimensionallyUnavailable(GNLResource tmpTaxo, EditableValueCell editableCell,
            LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.MESSAGE_DIMENSIONALLY_UNAVAILABLE;
        String location = "(" + editableCell.getColumn() + ", " + editableCell.getRow() + ")";
        // Built like a warning but delivered as plain text through message, so the handler
        // receives neither a code nor supplements.
        String message = MessageCreator.createMessage(code,
                new Object[] { tmpTaxo.getDefinitionLocatorId(), location });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(tmpTaxo);
        }
        message(errorHandler, message);
    }

    public static void createXbrlteUnknownAspectModel(TLTable tab, TableLinkbaseProcessErrorHandler errorHandler,
            boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_UNKNOWN_ASPECT_MODEL;
        // The table's aspect model value is shown next to its locator id. From here on most XBRLTE
        // methods take the handler and the system id flag directly from the caller.
        String message = MessageCreator.createMessage(code,
                new Object[] { tab.getDefinitionLocatorId(), tab.getAspectModel() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(tab);
        }
        Object[] supplements = new Object[1];
        supplements[0] = tab;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteAxisAspectModelMismatch(TLTable tab, GNLResource axisNode, String string,
            String aspectModelString, TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_AXIS_ASPECT_MODEL_MISMATCH;

        // The two caller strings fill the second and third parameters after the axis node's
        // locator id. The suffix uses the table's system id rather than the axis node's.
        String message = MessageCreator
                .createMessage(code, new Object[] { axisNode.getDefinitionLocatorId(), string, aspectModelString });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(tab);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = axisNode;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * A dimension filter is used with the non-dimensional aspect model.
     * </pre>
     * 
     * @param tab
     * @param unitNodeComp
     * @param specifiedUnitTaxoDocumentUnitFilter
     * @param errorHandler
     * @param isOutPutSysId
     * 
     */
    public static void createXbrlteAspectModelNonDimensional(TLTable tab, GNLResource unitNodeComp,
            FLFilter specifiedUnitTaxoDocumentUnitFilter, TableLinkbaseProcessErrorHandler errorHandler,
            boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_AXIS_ASPECT_MODEL_MISMATCH;
        // The filter must be a dimension filter, or this cast throws ClassCastException. Explicit
        // dimension filters are named explicit dimension, and every other filter type typed
        // dimension.
        FLDimensionFilter dimensionFilter = (FLDimensionFilter) specifiedUnitTaxoDocumentUnitFilter;
        String message1 = "";
        if (dimensionFilter.getDimensionFilterType() == FLDimensionFilter.DIMENSION_FILTER_TYPE_EXPLICIT_DIMENSION_FILTER) {
            message1 = "explicit dimension";
        } else {
            message1 = "typed dimension";
        }
        // Reuses the axis aspect model mismatch code, with non-dimensional as the aspect model
        // text.
        String message = MessageCreator.createMessage(code, new Object[] { unitNodeComp.getDefinitionLocatorId(),
                "non-dimensional", message1 });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(tab);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = unitNodeComp;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteIncompleteAspectRule(TLTable tab,
            GNLResource unitNodeComp,
            TableLinkbaseProcessErrorHandler errorHandler,
            boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INCOMPLETE_ASPECT_RULE;
        // This and the next three methods share one shape: the node's locator id as the only
        // parameter, the node's system id, and table plus node as supplements. Only the code
        // differs.
        String message =
            MessageCreator.createMessage(code, new Object[] { unitNodeComp.getDefinitionLocatorId() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(unitNodeComp);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = unitNodeComp;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteAxisFilterCoversNoAspects(TLTable tab, GNLResource unitNodeComp,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_AXIS_FILTER_COVERS_NO_ASPECTS;
        String message =
            MessageCreator.createMessage(code, new Object[] { unitNodeComp.getDefinitionLocatorId() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(unitNodeComp);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = unitNodeComp;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteClosedDefinitionNodeZeroCardinality(TLTable tab, GNLResource unitNodeComp,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_CLOSED_DEFINITION_NODE_ZERO_CARDINALITY;
        String message = MessageCreator
                .createMessage(code, new Object[] { unitNodeComp.getDefinitionLocatorId() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(unitNodeComp);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = unitNodeComp;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteAbstractRuleNodeNoChildren(TLTable tab, GNLResource unitNodeComp,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_ABSTRACT_RULE_NODE_NO_CHILDREN;
        String message = MessageCreator
                .createMessage(code, new Object[] { unitNodeComp.getDefinitionLocatorId() });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(unitNodeComp);
        }
        Object[] supplements = new Object[2];
        supplements[0] = tab;
        supplements[1] = unitNodeComp;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteAxisAspectClash(TLTable tab,
            TLAspectInfo aspectNodeInfo,
            TLAspectInfo aspectNodeInfo2,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_AXIS_ASPECT_CLASH;
        // The message names both axes but only the second aspect info's description. The suffix is
        // the table's system id.
        String message = MessageCreator
                .createMessage(code, new Object[] { aspectNodeInfo.getAxis().getDefinitionLocatorId(),
                        aspectNodeInfo2.getAxis().getDefinitionLocatorId(),
                        aspectNodeInfo2.getAspectInfoToString() });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(tab);
        }
        Object[] supplements = new Object[3];
        supplements[0] = tab;
        supplements[1] = aspectNodeInfo.getAxis();
        supplements[2] = aspectNodeInfo2.getAxis();
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * Two breakdowns of the table have the same aspect.
     * </pre>
     * 
     * @param tab
     * @param aspectNodeInfo
     * @param aspectNodeInfo2
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteAspectClashBetweenBreakdowns(TLTable tab, TLAspectInfo aspectNodeInfo,
            TLAspectInfo aspectNodeInfo2,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_ASPECT_CLASH_BETWEEN_BREAKDONWS;
        // Like the axis clash, but with the table's locator id as first parameter ahead of the two
        // axes.
        String message = MessageCreator.createMessage(code, new Object[] {
                tab.getDefinitionLocatorId(),
                aspectNodeInfo.getAxis().getDefinitionLocatorId(),
                aspectNodeInfo2.getAxis().getDefinitionLocatorId(), aspectNodeInfo2.getAspectInfoToString() });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(tab);
        }
        Object[] supplements = new Object[3];
        supplements[0] = tab;
        supplements[1] = aspectNodeInfo.getAxis();
        supplements[2] = aspectNodeInfo2.getAxis();
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteAspectNodeFilterSourceError(UserArc arc, Anchor source, Anchor target,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_ASPECT_NODE_FILTER_SOURCE_ERROR;
        // The arc source and target methods take their message parameters from
        // Utility.getXWandInfo_UserRelationLink and append the system id of the arc's document.
        // Supplements are arc, source, target and link information, in that order.
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, source, target, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = source;
        supplements[2] = target;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteAspectNodeFilterTargetError(UserArc arc, Anchor source, Anchor target,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_ASPECT_NODE_FILTER_TARGET_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, source, target, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = source;
        supplements[2] = target;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteBreakdownTreeSourceError(UserArc arc, Anchor source, Anchor target,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_BREAKDOWN_TREE_SOURCE_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, source, target, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = source;
        supplements[2] = target;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteBreakdownTreeTargetError(UserArc arc, Anchor source, Anchor target,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_BREAKDOWN_TREE_TARGET_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, source, target, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = source;
        supplements[2] = target;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteConstraintSetAspectMismatch(TLRuleNode rule, TLRuleSet rSet1, TLRuleSet rSet2,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_CONSTRAINT_SET_ASPECT_MISMATCH;
        // The parameters are the rule node's locator id and the tags of both rule sets. All three
        // objects are kept as supplements.
        String message = MessageCreator.createMessage(code, new String[] { rule.getDefinitionLocatorId(),
                rSet1.getTag(), rSet2.getTag() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(rule);
        }
        Object[] supplements = new Object[3];
        supplements[0] = rule;
        supplements[1] = rSet1;
        supplements[2] = rSet2;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteDefinitionNodeSubtreeSourceError(UserArc arc, Anchor source, Anchor target,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_DEFINITION_NODE_SUBTREE_SOURCE_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, source, target, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = source;
        supplements[2] = target;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteDefinitionNodeSubtreeTargetError(UserArc arc, Anchor source, Anchor target,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_DEFINITION_NODE_SUBTREE_TARGET_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, source, target, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = source;
        supplements[2] = target;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Two rule sets of the rule node have the same tag.
     * </pre>
     * 
     * @param rule
     * @param rSet1
     * @param rSet2
     * @param errorHandler
     * @param isOutPutSysId
     * 
     */
    public static void createXbrlteDuplicateTag(TLRuleNode rule, TLRuleSet rSet1, TLRuleSet rSet2,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_DUPLICATE_TAG;
        // Unlike the constraint set mismatch, only the rule node is kept as a supplement, although
        // both rule sets appear in the message.
        String message = MessageCreator.createMessage(code, new String[] { rule.getDefinitionLocatorId(),
                rSet1.getTag(), rSet2.getTag() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(rule);
        }
        Object[] supplements = new Object[1];
        supplements[0] = rule;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Invalid source of a table breakdown arc.
     * </pre>
     * 
     * @param arc
     * @param origin
     * @param destination
     * @param linkInfo
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteTableBreakdownSourceError(UserArc arc, Anchor origin, Anchor destination,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_BREAKDOWN_SOURCE_ERROR;
        // Same arc pattern, with origin and destination in place of source and target.
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Invalid target of a table breakdown arc.
     * </pre>
     * 
     * @param arc
     * @param origin
     * @param destination
     * @param linkInfo
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteTableBreakdownTargetError(UserArc arc, Anchor origin, Anchor destination,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_BREAKDOWN_TARGET_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTableFilterSourceError(UserArc arc, Anchor origin, Anchor destination,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_FILTER_SOURCE_ERROR;
        // Table filter arcs follow the same arc pattern, differing from the breakdown arcs only in
        // the code.
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTableFilterTargetError(UserArc arc, Anchor origin, Anchor destination,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_FILTER_TARGET_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * Invalid source of a table parameter arc.
     * </pre>
     * 
     * @param arc
     * @param origin
     * @param destination
     * @param linkInfo
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteTableParameterSourceError(UserArc arc, Anchor origin, Anchor destination,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_SOURCE_ERROR;
        // Table parameter arcs follow the same arc pattern and keep arc, origin, destination and
        // link information as supplements.
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTableParameterTargetError(UserArc arc, Anchor origin, Anchor destination,
            LinkInformation linkInfo,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_TARGET_ERROR;
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * No constraint set matches the tag selected by the definition node.
     * </pre>
     * 
     * @param owner
     * @param rule
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteNoMatchingConstraintSet(TLTable owner, TLDefinitionNode rule,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_NO_MATCHING_CONSTRAINT_SET;
        // The tag the node selects is passed next to its locator id; a null select attribute is
        // passed on unchanged.
        String message = MessageCreator.createMessage(code,
                new String[] { rule.getDefinitionLocatorId(),
                        rule.getSelectTagAttribute() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(rule);
        }
        Object[] supplements = new Object[2];
        supplements[0] = owner;
        supplements[1] = rule;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * A merged rule node must be abstract.
     * </pre>
     * 
     * @param owner
     * @param tln
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteNonAbstractMergedRuleNode(TLTable owner, TLDefinitionNode tln,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_NON_ABSTRACT_MERGED_RULE_NODE;
        // Only the node's locator id goes into the message; table and node are the supplements.
        String message =
            MessageCreator.createMessage(code, new String[] { tln.getDefinitionLocatorId() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(tln);
        }
        Object[] supplements = new Object[2];
        supplements[0] = owner;
        supplements[1] = tln;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteProhibitedDefinitionNodeSubtreeSourceError(UserArc arc, Anchor origin,
            Anchor destination, LinkInformation linkInfo, TableLinkbaseProcessErrorHandler errorHandler,
            boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_PROHIBITED_DEFINITION_NODE_SUBTREE_SOURCE_ERROR;
        // Same arc pattern for prohibited subtree sources, with the arc's document giving the
        // system id.
        String message = MessageCreator.createMessage(code, Utility
                .getXWandInfo_UserRelationLink(arc, origin, destination, linkInfo));

        if (isOutPutSysId) {
            message += getArcSystemIdMessage(arc);
        }
        Object[] supplements = new Object[4];
        supplements[0] = arc;
        supplements[1] = origin;
        supplements[2] = destination;
        supplements[3] = linkInfo;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTableMissingConceptAspect(TLTable owner,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_MISSING_CONCEPT_ASPECT;
        // Only the table's locator id goes into the message, and the table is the sole supplement.
        String message = MessageCreator
                .createMessage(code, new String[] { owner.getDefinitionLocatorId() });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(owner);
        }
        Object[] supplements = new Object[1];
        supplements[0] = owner;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidConceptRelationshipSource(TLTable owner,
            TLRelationshipNode rn,
            QName qname,
            TableLinkbaseProcessErrorHandler errorHandler,
            boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_CONCEPT_RELATIONSHIP_SOURCE;

        // A null QName leaves the source network text empty.
        String sourceNetwork = "";

        if (qname != null) {

            sourceNetwork = qname.toString();

        }

        String message = MessageCreator.createMessage(code, new String[] {
                rn.getDefinitionLocatorId(), sourceNetwork });
        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(rn);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidDimensionQNameOnAspectNode(TLTable owner,
            TLAspectNode an,
            QName qname,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_DIMENSION_QNAME_ON_ASPECT_NODE;

        // qname must not be null, since it is dereferenced directly, unlike in the relationship
        // source methods.
        String sourceNetwork = qname.toString();

        String message = MessageCreator.createMessage(code, new String[] {
                an.getDefinitionLocatorId(), sourceNetwork });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(an);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = an;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidDimensionRelationshipSource(TLTable owner,
            TLRelationshipNode rn,
            QName qname,
            TableLinkbaseProcessErrorHandler errorHandler,
            boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_DIMENSION_RELATIONSHIP_SOURCE;

        String sourceNetwork = "";

        if (qname != null) {
            sourceNetwork = qname.toString();
        }

        // The message key is the code with 1 appended, while the exception keeps the plain code.
        // The variant below uses 2 and reads the system id flag from layoutInfo.
        String message = MessageCreator.createMessage(code + "1", new String[] {
                rn.getDefinitionLocatorId(), sourceNetwork });
        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(rn);

        }
        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidDimensionRelationshipSource2(TLTable owner,
            TLRelationshipNode rn,
            QName qname,
            TableLinkbaseProcessErrorHandler errorHandler,
            LayoutModelInformation layoutInfo) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_DIMENSION_RELATIONSHIP_SOURCE;

        String sourceNetwork = "";

        if (qname != null) {

            sourceNetwork = qname.toString();

        }

        String message = MessageCreator.createMessage(code + "2", new String[] {
                rn.getDefinitionLocatorId(), sourceNetwork });
        // The errorHandler argument is used for reporting, and layoutInfo only for the system id
        // flag.
        if (isOutputSystemIdInMessage(layoutInfo)) {

            message += getResourceSystemIdMessage(rn);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidExplicitDimensionQName(TLTable owner,
            TLDimensionRelationshipNode rn,
            QName qname,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_EXPLICIT_DIMENSION_QNAME;

        // Here a null QName leaves dimension null, and that null is what goes into the message
        // parameters.
        String dimension = null;

        if (qname != null) {

            dimension = qname.toString();

        }

        String message = MessageCreator.createMessage(code, new String[] {
                rn.getDefinitionLocatorId(), dimension });

        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(rn);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidQNameAspectValue(TLTable owner,
            TLRuleNode rn,
            FLAspect rs,
            String qname,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_QNAME_ASPECT_VALUE;

        // The parameters are the node's locator id and the QName text as the caller supplies it.
        String message =
            MessageCreator.createMessage(code, new String[] { rn.getDefinitionLocatorId(), qname });

        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(rn);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteInvalidUseOfLabel(TLTable owner,
            TLDefinitionNode rn,
            GNLLinkModel label,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_INVALID_USE_OF_LABEL;

        String nodeType = "";

        // Rule nodes, relationship nodes and aspect nodes are tested in that order, and any other
        // node type leaves the type text empty. The label's destination locator id is the second
        // parameter.
        if (rn instanceof TLRuleNode) {

            nodeType = "merged rule node";

        } else if (rn instanceof TLRelationshipNode) {

            nodeType = "relationship node";

        } else if (rn instanceof TLAspectNode) {

            nodeType = "aspect node";

        }

        String message = MessageCreator.createMessage(
                code,
                new String[] { rn.getDefinitionLocatorId(), label.getDestinationLocatorId(),
                        nodeType });

        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(rn);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * A merged rule node tags a rule set.
     * </pre>
     * 
     * @param owner
     * @param rn
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteMergedRuleNodeWithTaggedRuleSet(TLTable owner, TLRuleNode rn,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_MERGED_RULE_NODE_WITH_TAGGED_RULE_SET;

        // Only the rule node's locator id goes into the message; table and node are the
        // supplements.
        String message = MessageCreator.createMessage(code, new String[] { rn.getDefinitionLocatorId() });

        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(rn);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = rn;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteMissingAspectValue(TLTable owner,
            TLDefinitionNode node,
            TLDefinitionNode aoAxis,
            AspectType requiredAspectModel,
            QName requiredDimension,
            TableLinkbaseProcessErrorHandler errorHandler,
            LayoutModelInformation layoutInfo, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_MISSING_ASPECT_VALUE;

        String nodeLoc = node.getDefinitionLocatorId();

        String axisLoc = aoAxis.getDefinitionLocatorId();

        String requiredAspcModel = "";

        // The required aspect text prefers requiredAspectModel. requiredDimension is used only
        // when that is null, and if both are null the text stays empty.
        if (requiredAspectModel != null) {

            requiredAspcModel = requiredAspectModel.toString();

        } else if (requiredDimension != null) {

            requiredAspcModel = requiredDimension.toString();

            // layoutInfo must supply a dimensional taxonomy on this branch, because getDimTax is
            // used without a null check.
            DimensionalTaxonomy dimTax = layoutInfo.getDimTax();

            // The dimension is looked up by namespace and local name. If it is found and known as
            // typed, the text becomes Typed Dimension(qname); else, if it has explicit items,
            // Explicit Dimension(qname). Otherwise the bare QName text remains.
            ElementDecl decl =
                dimTax.getTaxonomySet().getElementDecl(requiredDimension.getNamespaceURI(),
                        requiredDimension.getLocalName());
            if (decl != null) {
                DimensionItemSet itemSet = dimTax.getDimensionItemSet();
                if (itemSet != null) {
                    if (itemSet.getTypedDimensionItem(decl) != null) {
                        requiredAspcModel = "Typed Dimension(" + requiredDimension.toString() + ")";
                    } else if (itemSet.getExplicitDimensionItems(decl) != null) {
                        requiredAspcModel = "Explicit Dimension(" + requiredDimension.toString() + ")";
                    }
                }
            }
        }

        String message = MessageCreator
                .createMessage(code, new String[] {
                        owner.getDefinitionLocatorId(), nodeLoc, axisLoc, requiredAspcModel });

        // The suffix decision comes from layoutInfo and uses the table's system id.
        if (isOutputSystemIdInMessage(layoutInfo)) {

            message += getResourceSystemIdMessage(owner);

        }

        Object[] supplements = new Object[3];

        supplements[0] = owner;

        supplements[1] = node;

        supplements[2] = aoAxis;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteMultipleValuesForAspect(TLTable owner, TLRuleNode node,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_MULTIPLE_VALUES_FOR_ASPECT;

        // Both the table's and the rule node's locator ids are parameters, and the suffix uses the
        // node.
        String message =
            MessageCreator.createMessage(code,
                    new String[] {
                            owner.getDefinitionLocatorId(), node.getDefinitionLocatorId() });

        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(node);

        }

        Object[] supplements = new Object[2];

        supplements[0] = owner;

        supplements[1] = node;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteRelationshipNodeTooManyGenerations(TLTable owner, TLDefinitionNode tln,
            String definition, String generations, TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_RELATIONSHIP_NODE_TOO_MANY_GENERATIONS;

        // The definition and generations texts come from the caller. Only the table is kept as
        // supplement.
        String message = MessageCreator.createMessage(code, new String[] {
                tln.getDefinitionLocatorId(), definition, generations });

        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(tln);

        }

        Object[] supplements = new Object[1];

        supplements[0] = owner;

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteAmbiguousConceptNetwork(TLTable owner,
            TLRelationshipNode rs, boolean dup, String role1, String role2, QName network, LayoutModelInformation layoutInfo) {

        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();

        String code = TableLinkbaseProcessException.XBRLTE_AMBIGUOUS_CONCEPT_NETWORK;

        String message = "";
        String[] messageParam = null;
        String[] messageParam2 = null;
        Object[] supplements;
        // With dup, the message lists both link roles: roles r1 and r2 give linkrole=r1 and ,
        // linkrole=r2, and the suffix comes from key 40401. Otherwise both role slots are empty,
        // the suffix comes from 40402, and the supplements hold only table, node and network.
        if (dup) {
            String suffix;
            String role1n = "linkrole=" + role1;
            String role2n = "linkrole=" + role2;
            String networkM = "";

            if (network != null) {

                networkM = network.toString();

            }
            suffix = MessageCreator.createMessage(String.valueOf(40401), new Object[] {});
            supplements = new Object[5];
            supplements[0] = owner;
            supplements[1] = rs;
            supplements[2] = network;
            supplements[3] = role1n;
            supplements[4] = role2n;

            messageParam = new String[5];
            messageParam[0] = rs.getDefinitionLocatorId();
            messageParam[1] = networkM;
            messageParam[2] = role1n;
            messageParam[3] = ", " + role2n;
            messageParam[4] = suffix;

        } else {
            String suffix;
            String networkM = "";

            if (network != null) {

                networkM = network.toString();

            }

            suffix = MessageCreator.createMessage(String.valueOf(40402), new Object[] {});

            supplements = new Object[3];
            supplements[0] = owner;
            supplements[1] = rs;
            supplements[2] = network;

            messageParam2 = new String[5];
            messageParam2[0] = rs.getDefinitionLocatorId();
            messageParam2[1] = networkM;

            messageParam2[2] = "";
            messageParam2[3] = "";
            messageParam2[4] = suffix;
        }
        // Exactly one parameter array is set here. The message is looked up under key 4040, while
        // the exception carries the XBRLTE code constant.
        message = MessageCreator.createMessage(String.valueOf(4040), messageParam2 != null ? messageParam2 : messageParam);

        if (isOutputSystemIdInMessage(layoutInfo)) {

            message += getResourceSystemIdMessage(rs);

        }

        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTableParameterNameClash(TLTable owner,
            TLTableParameterLinkModel node1,
            TLTableParameterLinkModel node2,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {

        String code = TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_NAME_CLASH;

        // The arc overload names the clash kind tableParameterArc and reads each name through
        // getName().getQName(). The FLParameter overload below uses parameter and the name's own
        // text.
        String tableParameterArc1 = node1.getName().getQName().toString();
        String tableParameterArc2 = node2.getName().getQName().toString();
        String message =
            MessageCreator.createMessage(code, new String[] {
                    owner.getDefinitionLocatorId(),
                    "tableParameterArc", tableParameterArc1, tableParameterArc2 });
        if (isOutPutSysId) {

            message += getResourceSystemIdMessage(owner);
        }
        Object[] supplements = new Object[3];
        supplements[0] = owner;
        supplements[1] = node1;
        supplements[2] = node2;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTableParameterNameClash(TLTable owner,
            FLParameter node1,
            FLParameter node2,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_NAME_CLASH;

        String tableParameterArc1 = node1.getName().toString();
        String tableParameterArc2 = node2.getName().toString();

        String message =
            MessageCreator.createMessage(code, new String[] {
                    owner.getDefinitionLocatorId(),
                    "parameter", tableParameterArc1, tableParameterArc2 });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(owner);
        }
        Object[] supplements = new Object[3];
        supplements[0] = owner;
        supplements[1] = node1;
        supplements[2] = node2;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    public static void createXbrlteTagSelectorNameClash(TLTable owner,
            TLDefinitionNode node1,
            TLDefinitionNode node2,
            TLDefinitionNode node,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_TAG_SELECTOR_CLASH;

        // Each clashing node's locator id is paired with its select tag, after the locator id of
        // node. The suffix uses the table.
        String nodeLoc = node.getDefinitionLocatorId();
        String node1Loc = node1.getDefinitionLocatorId();
        String node2Loc = node2.getDefinitionLocatorId();

        String node1Tag = node1.getSelectTagAttribute();
        String node2Tag = node2.getSelectTagAttribute();

        String message = MessageCreator
                .createMessage(code, new String[] {
                        nodeLoc, node1Loc, node1Tag, node2Loc, node2Tag });

        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(owner);
        }
        Object[] supplements = new Object[4];
        supplements[0] = owner;
        supplements[1] = node;
        supplements[2] = node1;
        supplements[3] = node2;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * The value of an expression cannot be cast to the required type.
     * </pre>
     * 
     * @param owner
     * @param rs
     * @param xPathString
     * @param constraintStatus
     * @param resolverType
     * @param layoutInfo
     */
    public static void createXbrlteExpressionNotCastableToRequiredType(TLTable owner, GNLResource rs,
            String xPathString, String constraintStatus, String resolverType, LayoutModelInformation layoutInfo) {
        TableLinkbaseProcessErrorHandler errorHandler = layoutInfo.getErrorHandler();
        String code = TableLinkbaseProcessException.XBRLTE_EXPRESSION_NOT_CASTABLE_TO_REQUIRED_TYPE;

        // The parameters are the resource's locator id, the XPath text and the constraint status.
        // Table and resource are the supplements.
        String message = MessageCreator.createMessage(code, new Object[] { rs.getDefinitionLocatorId(), xPathString,
                constraintStatus });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getResourceSystemIdMessage(rs);
        }
        Object[] supplements = new Object[2];
        supplements[0] = owner;
        supplements[1] = rs;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));
    }

    /**
     * <pre>
     * The definition node contains an unrecognized aspect rule.
     * </pre>
     * 
     * @param rn
     * @param ae
     * @param errorHandler
     * @param isOutPutSysId
     */
    public static void createXbrlteUnrecognisedAspectRule(TLDefinitionNode rn, Element ae,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLTE_UNRECOGNIZED_ASPECT_RULE;
        // The element is serialized with XMLUtils.nodeToString and shown next to the node's
        // locator id.
        String message = MessageCreator
                .createMessage(code, new Object[] { rn.getDefinitionLocatorId(), XMLUtils.nodeToString(ae) });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(rn);
        }
        Object[] supplements = new Object[1];
        supplements[0] = rn;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    /**
     * <pre>
     * Bad value of a subsequent OCC fragment.
     * </pre>
     * 
     * @param rule
     * @param rsr
     * @param fr
     * @param errorHandler
     * @param isOutPutSysId
     * 
     */
    public static void createXbrlfeBadSubsequentOCCValue(TLDefinitionNode rule, FLAspect rsr, DocumentFragment fr,
            TableLinkbaseProcessErrorHandler errorHandler, boolean isOutPutSysId) {
        String code = TableLinkbaseProcessException.XBRLFE_BAD_SUBSEQUENT_OCC_VALUE;
        // The first parameter is the fixed text Fragment occ, followed by the serialized fragment
        // and the node's locator id.
        String message =
            MessageCreator.createMessage(code, new Object[] { "Fragment occ",
                    FLXWandUtils.documentFragmentToString(fr), rule.getDefinitionLocatorId() });
        if (isOutPutSysId) {
            message += getResourceSystemIdMessage(rule);
        }
        Object[] supplements = new Object[1];
        supplements[0] = rule;
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    public static void createXbrlteAmbiguousPreferredLabel(LinkModel link_model, String pl, String pl_parent,
            TableLinkbaseProcessErrorHandler errorHandler, LayoutModelInformation layoutInfo) {
        String code = TableLinkbaseProcessException.XBRLTE_AMBIGUOUS_PREFERRED_LABEL;
        // The link information's toString and both preferred labels are the parameters. The suffix
        // uses the document of the link's arc, and the supplements are built inline.
        String message =
            MessageCreator.createMessage(code, new Object[] { link_model.getLinkInformation().toString(), pl, pl_parent });
        if (isOutputSystemIdInMessage(layoutInfo)) {
            message += getArcSystemIdMessage(link_model.getLinkInformation().getArc());
        }

        Object[] supplements =
            new Object[] { link_model, pl, pl_parent };
        error(errorHandler, new TableLinkbaseProcessException(code, message, supplements));

    }

    protected static boolean isOutputSystemIdInMessage(LayoutModelInformation layoutInfo) {
        boolean result = false;
        // A null layoutInfo means no system id; otherwise the decision goes to the builder
        // overload.
        if (layoutInfo != null) {
            TableLinkbaseLayoutModelBuilder builder = layoutInfo.getTableBuilder();
            result = isOutputSystemIdInMessage(builder);
        }
        return result;
    }

    protected static boolean isOutputSystemIdInMessage(TableLinkbaseLayoutModelBuilder builder) {
        boolean result = false;
        if (builder != null) {
            // A non-null builder must be a TableLinkbaseLayoutModelBuilderImpl, since the flag is
            // read only through this cast. A null builder yields false.
            result = ((TableLinkbaseLayoutModelBuilderImpl) builder).isOutputSystemIdInMessage();
        }
        return result;
    }

    protected static String getResourceSystemIdMessage(TLTable table) {
        String systemId = "";

        // Any exception while resolving the linkbase or converting its URI leaves the result
        // empty. That includes a NullPointerException when there is no owner linkbase, so a report
        // is never lost because its suffix failed.
        try {
            systemId = Utils.toUnescapedURIString(table.getOwnerLinkbase().getSystemId());
            systemId = ", tableSysId=\"" + systemId + "\"";
        } catch (Exception e) {
            // the system id is left out when it cannot be resolved
        }
        return systemId;
    }

    protected static String getResourceSystemIdMessage(GNLResource res) {
        String systemId = "";

        // Tables go to the table overload, so they get the tableSysId label even when the static
        // type is GNLResource. Other resources get SysId.
        if (res instanceof TLTable) {
            return getResourceSystemIdMessage((TLTable) res);
        }

        try {
            systemId = Utils.toUnescapedURIString(res.getOwnerLinkbase().getSystemId());
            systemId = ", SysId=\"" + systemId + "\"";
        } catch (Exception e) {
            // the system id is left out when it cannot be resolved
        }

        return systemId;
    }

    protected static String getLinkModelSystemIdMessage(TLLinkModel linkModel) {
        String message = "";
        if (linkModel != null) {
            // Reads the system id through the link model's owning XLink declaration. A null model
            // or any failure gives an empty string.
            try {
                String systemId =
                    Utils.toUnescapedURIString(linkModel.getOwnerXLinkDecl().getOwnerLinkbase().getSystemId());
                message += ", SysId=\"" + systemId + "\"";
            } catch (Exception e) {
                // the system id is left out when it cannot be resolved
            }
        }
        return message;
    }

    protected static String getArcSystemIdMessage(Arc arc) {
        String message = "";
        if (arc != null) {
            // Uses the arc's owner document rather than a linkbase, with the same empty result on
            // null or failure.
            try {
                String systemId = Utils.toUnescapedURIString(arc.getOwnerDocument().getSystemId());
                message += ", SysId=\"" + systemId + "\"";
            } catch (Exception e) {
                // the system id is left out when it cannot be resolved
            }
        }
        return message;
    }

}
