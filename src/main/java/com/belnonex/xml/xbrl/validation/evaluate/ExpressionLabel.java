/*
 * Turns the text of a generic label or generic message resource into a template that can be
 * evaluated: text inside single braces is parsed as XPath, and "{{" or "}}" stand for a literal
 * brace. The static factory splits and parses the plain-text form once. Parsed expressions are
 * shared through a caller-supplied map keyed by expression text. When the content holds elements,
 * the factory also keeps a deep copy of it, with split parts recorded for each text and attribute
 * node. Evaluation either joins text parts with expression results into a string, or rewrites the
 * recorded nodes of the copy and returns a clone. Separate check methods raise errors for
 * unresolved variables, unknown functions and disallowed variable references.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.GenericLabelImpl;
import com.belnonex.xml.xbrl.formula.evaluate.GenericMessageImpl;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ExpressionLabel
{
    /**
     * Either a GNLLabel or a GNLMessage; every cast in this class branches on which of the two it
     * is.
     */
    private final GNLResource messageResource;
    /**
     * Parts of the whole message read as plain text, filled by initPlainText and used by
     * evalAsString.
     */
    private SplitMessage[] splitMessages;
    /**
     * Deep copy of the message elements, kept only when the content has a child that is neither
     * text nor CDATA; null means evalAsDOM falls back to parsing the string result.
     */
    private DocumentFragment xmlMessage = null;
    /**
     * Maps a text, CDATA or attribute node of xmlMessage to its SplitMessage array, holding only
     * nodes that contain at least one XPath part; it is keyed by node identity in the copy, so
     * lookups work only on nodes of xmlMessage itself.
     */
    private HashMap nodeToSplitMessages = null;
    /**
     * Placed between the string values of several items returned by one expression; it is a single
     * space unless a GNLMessage defines its own separator.
     */
    private final String separator;


    private ExpressionLabel(GNLResource messageResource)
    {
        this.messageResource = messageResource;
        // Labels never supply a separator, and a message with a null separator also falls back to
        // a space.
        String sep = messageResource instanceof GNLLabel?null: ((GNLMessage)messageResource).getSeparator();
        this.separator = sep != null? sep : " ";
    }

    public GNLResource getGNLMessageResource()
    {
        return this.messageResource;
    }

 
    private String getMessageAsString()
    {
        if (isGenericExpressionLabelMessage()) {
            return ((GNLLabel)messageResource).getLabelElementsAsString();
        }
        return ((GNLMessage)messageResource).getMessageElementsAsString();
    }

    private DocumentFragment getMessageElements()
    {
        if (isGenericExpressionLabelMessage()) {
            return ((GNLLabel)messageResource).getLabelElements();
        }
        return ((GNLMessage)messageResource).getMessageElements();
    }

    public boolean isGenericMessage()
    {
        return ! isGenericExpressionLabelMessage();
    }

    private boolean isGenericExpressionLabelMessage()
    {
        return this.messageResource instanceof GNLLabel;
    }

    /**
     * Builds the result part by part: text parts are copied as they are, and XPath parts are
     * evaluated against the context item. For example, the parts "Total: " and "$a", where $a
     * yields the items 1 and 2, give "Total: 1 2" with the default separator.
     */
    private String eval(Item contextItem, SplitMessage[] sm, FormulaEvalContext eCtx) throws FormulaLinkEvaluateException
    {
        // With no context item, expressions are evaluated against the root of the target instance.
        if (contextItem == null) {
            contextItem = eCtx.getStdInputInstance().getTargetInstanceRoot();
        }
        StringBuilder result = new StringBuilder();
        for (int i=0; i<sm.length; i++) {
            SplitMessage el = sm[i];
            if (! el.isXPath()) {
                result.append(el.getText());
                continue;
            }
            ItemIteratorExpr xpathExpr = el.getXPathExpr();
            // An XPath part whose expression was never parsed adds nothing to the result.
            if (xpathExpr == null) {
                continue;
            }
            // Stays null until the first item arrives, so an empty sequence adds nothing and the
            // separator is placed only between items, never before the first.
            StringBuilder elEvaluatedResult = null;
            GNLResource resource = getGNLMessageResource();
            try {
                ItemIterator it = FLResourceBase.evalExprMain(resource, xpathExpr, contextItem, eCtx);
                Item item;
                String s;
                while((item = it.next()) != null) {
                    s = "";
                    if (item.isNode()) {
                        Node node = (Node)item;
                        // A node contributes the string value of the first item of its typed
                        // value; a node with no typed value contributes an empty string but still
                        // takes a separator slot.
                        Item nodeTV = node.getTypedValue().next();
                        if (nodeTV != null) {
                            s = nodeTV.getStringValue();
                        }
                    } else {
                        s = item.getStringValue();
                    }
                    if (elEvaluatedResult == null) {
                        elEvaluatedResult = new StringBuilder();
                    } else {
                        elEvaluatedResult.append(separator);
                    }
                    elEvaluatedResult.append(s);
                }
            } catch (XPathException xpe) {
                // The XPath error is reported with the expression text of this part, so the
                // failing sub-expression can be identified.
                throw FormulaUtils.createXPathErrorInFLResourceWithoutCustomFuntionErrorReport(xpe, resource, el.getText(), null, eCtx);
            }
            if (elEvaluatedResult != null) {
                result.append(elEvaluatedResult.toString());
            }
        }
        return result.toString();
    }

    /**
     * Uses the plain-text parts built during creation; the result is a new string on each call.
     */
    public String evalAsString(Item contextItem, FormulaEvalContext eCtx)throws FormulaLinkEvaluateException
    {
        return eval(contextItem, this.splitMessages, eCtx);
    }

    /**
     * Returns null when the resource has no element content and the string result is not
     * well-formed XML.
     */
    protected DocumentFragment evalAsDOM(Item contextItem, FormulaEvalContext eCtx) throws FormulaLinkEvaluateException
    {
        // Content without elements is evaluated as a string, and the string is then parsed into a
        // fragment.
        if (this.xmlMessage == null) {
            String s = evalAsString(contextItem, eCtx);
            DocumentFragment df = null;
            try {
                df = FLXWandUtils.stringToDocumentFragment(s, null);
            } catch (SAXException e) {
            }
            // A SAXException is swallowed here, so markup that fails to parse yields null instead
            // of an error.
            return df;
        }

        if (contextItem == null) {
             contextItem = eCtx.getStdInputInstance().getTargetInstanceRoot();
        }
        // The recorded nodes of the stored copy are overwritten in place on every call, so earlier
        // results do not survive inside xmlMessage.
        NodeList nl = this.xmlMessage.getChildNodes();
        int len = nl.getLength();
        for (int i=0; i<len; i++) {
            evalAsDOMImpl(nl.item(i), contextItem, eCtx);
        }

        // Returns a deep clone, so the caller's fragment stays unchanged when a later call
        // rewrites xmlMessage for another context item.
        return (DocumentFragment)this.xmlMessage.cloneNode(true);
    }

    /**
     * Walks the copy depth-first and rewrites text, CDATA and attribute values; other node types,
     * such as comments or processing instructions, are left as they are.
     */
    private void evalAsDOMImpl(org.w3c.dom.Node n, Item contextItem, FormulaEvalContext eCtx) throws FormulaLinkEvaluateException
    {
        switch(n.getNodeType()) {
            case (org.w3c.dom.Node.TEXT_NODE):
            case (org.w3c.dom.Node.CDATA_SECTION_NODE):
            {
                replaceNodeValue(n, contextItem, eCtx);
                break;
            }
            case (org.w3c.dom.Node.ELEMENT_NODE):
            {
                Element element = (Element)n;
                NamedNodeMap attrs = element.getAttributes();
                int len = attrs.getLength();
                for (int i=0; i<len; i++) {
                    replaceNodeValue((Attr)attrs.item(i), contextItem, eCtx);
                }
                NodeList nl = element.getChildNodes();
                len = nl.getLength();
                for (int i=0; i<len; i++) {
                    evalAsDOMImpl(nl.item(i), contextItem, eCtx);
                }
                break;
            }
        }
    }

    private void replaceNodeValue(org.w3c.dom.Node n, Item contextItem, FormulaEvalContext eCtx) throws FormulaLinkEvaluateException
    {
        // Nodes that were not recorded had no XPath part and keep their original value.
        SplitMessage[] sm = (SplitMessage[])this.nodeToSplitMessages.get(n);
        if (sm == null) {
            return;
        }
        String s = eval(contextItem, sm, eCtx);
        n.setNodeValue(s);
    }

    /**
     * Splits one node's value and records the node only if at least one part is XPath; a node with
     * plain text needs no rewriting, so it is not put in the map.
     */
    private void setSplitMessagesToNode(org.w3c.dom.Node n, FormulaStaticContext staticCtx, HashMap indexedXPath) throws FormulaLinkEvaluateException
    {
        SplitMessage[] sm = splitExpressionLabel(n.getNodeValue());
        boolean existXPath = false;
        for (int i=0; i<sm.length; i++) {
            if (sm[i].isXPath()) {
                existXPath = true;
                break;
            }
        }
        if (! existXPath) {
            return;
        }
        this.nodeToSplitMessages.put(n, sm);
        // Parsing happens after recording, so a parse failure throws after the node has been added
        // to the map.
        parseXPath(sm, staticCtx, indexedXPath);
    }

    /**
     * For labels, the IllegalArgumentException from an unmatched brace becomes a
     * FormulaLinkEvaluateException with code 1005 that wraps an InvalidFormulaException; messages
     * raise their own codes directly from the splitter.
     */
    private SplitMessage[] splitExpressionLabel(String message) throws FormulaLinkEvaluateException
    {
        SplitMessage[] sm = null;
        try {
            sm = splitExpressionLabelImpl(message);
        } catch (IllegalArgumentException e) {
            if (isGenericExpressionLabelMessage()) {
                GNLLabel expressionLabel = (GNLLabel)getGNLMessageResource();
                String mes = MessageCreator.getMessage("AM_UnmatchedCurlyBracket", new Object[]{FormulaUtils.getResourceLocLabel(expressionLabel)});
                InvalidFormulaException ife = new InvalidFormulaException(InvalidFormulaException.FJE_ASSERTION_MESSAGE_INVALID_GRAMMER_ERROR, new Object[]{mes}
                                        , new Object[]{new GenericLabelImpl(expressionLabel)});

                throw new FormulaLinkEvaluateException(1005,
                                                       new Object[]{ife.getDescription()},
                                                       new Object[]{ife});
            }
        }
        return sm;
    }


    /*
    * Splits the message into text parts and XPath parts; "{{" and "}}" stand for literal braces.
    * Unmatched braces raise IllegalArgumentException for labels and FormulaLinkEvaluateException for messages.
    */
    private SplitMessage[] splitExpressionLabelImpl(String message) throws FormulaLinkEvaluateException
    {
        GNLResource messageResource = this.messageResource;
        ArrayList v = new ArrayList();
        StringBuilder temp = new StringBuilder();
        boolean inXPath = false;
        SplitMessage sm;
        int len = message.length();
        // Scans character by character in two states. Outside XPath, doubled braces are unescaped
        // and "{" opens an expression; inside, everything up to the first "}" is the expression.
        // For example, "Sum {{x}} is {$a}." yields the text "Sum {x} is ", the XPath "$a" and the
        // text ".".
        for (int i=0; i<len; i++) {
            char c = Character.valueOf(message.charAt(i));
            if (inXPath) {
                // Inside an expression "}}" is not an escape: the first "}" always ends the
                // expression, and "{" is kept as a literal character.
                if (c == '}') {
                    // An empty expression such as "{}" produces no part, because create returns
                    // null for empty text.
                    sm = SplitMessage.create(temp.toString(), true);//XPath
                    if (sm != null) {
                        v.add(sm);
                    }
                    temp.setLength(0);
                    inXPath = false;
                } else {
                    temp.append(c);
                }
                continue;
            }

            // not in xpath
            if (c == '}') {
                // Checks i+1<len before looking ahead, so a lone "}" at the very end is reported
                // as unmatched rather than causing an index error.
                if ((i+1<len) && (message.charAt(i+1) == '}')) { // a pair of }} is replaced with }.
                    temp.append('}');
                    i++;
                    continue;
                }
                // Unnecessary }
                if (messageResource instanceof GNLLabel) {
                    throw new IllegalArgumentException("Unmatched braces in the pattern.");
                }
                // A stray "}" in a message is reported with code 802, naming the resource's
                // locator id and the system id of its linkbase.
                throw new FormulaLinkEvaluateException(
                                 802
                               , new Object[]{FormulaUtils.getResourceLocLabel(messageResource)}
                               , new Object[]{messageResource.getDefinitionLocatorId(), messageResource.getOwnerLinkbase().getSystemId()});
            }
            if (c == '{') {
                if ((i+1<len) && (message.charAt(i+1) == '{')) { // a pair of {{ is replaced with {.
                    temp.append('{');
                    i++;
                    continue;
                }
                // Ends the current text part; text that is empty, such as a message that starts
                // with "{", is dropped.
                sm = SplitMessage.create(temp.toString(), false); //textPart
                if (sm != null) {
                    v.add(sm);
                }
                temp.setLength(0);
                inXPath = true;             // The beginning of an XPath expression.
                continue;
            }
            temp.append(c);
        }
        // Flushes the trailing text after the last expression.
        if (temp.length() > 0) {
            sm = SplitMessage.create(temp.toString(), false);
            if (sm != null) {
                v.add(sm);
            }
            temp.setLength(0);
        }

        // A "{" that is never closed: its collected text was not flushed as a part, and the error
        // is 801 for messages.
        if (inXPath) {
            // no end of an XPath expression.
            if (messageResource instanceof GNLLabel) {
                throw new IllegalArgumentException("Unmatched braces in the pattern.");
            }
            throw new FormulaLinkEvaluateException(
                                 801
                               , new Object[]{FormulaUtils.getResourceLocLabel(messageResource)}
                               , new Object[]{messageResource.getDefinitionLocatorId(), messageResource.getOwnerLinkbase().getSystemId()});
        }
        return (SplitMessage[])v.toArray(new SplitMessage[0]);
    }


    /**
     * Construction is always done in this order: plain-text parts first, then the XML copy. The
     * indexedXPath map may be null, and in that case each expression is parsed without caching.
     */
    public static ExpressionLabel create(GNLResource gnlRes, FormulaStaticContext staticCtx, HashMap indexedXPath) throws FormulaLinkEvaluateException
    {
        ExpressionLabel el = new ExpressionLabel(gnlRes);
        el.initPlainText(staticCtx, indexedXPath);
        el.initXML(staticCtx, indexedXPath);
        return el;
    }

    private void initPlainText(FormulaStaticContext staticCtx, HashMap indexedXPath) throws FormulaLinkEvaluateException
    {
        this.splitMessages = splitExpressionLabel(getMessageAsString());
        parseXPath(this.splitMessages, staticCtx, indexedXPath);
    }

    private void initXML(FormulaStaticContext staticCtx, HashMap indexedXPath) throws FormulaLinkEvaluateException
    {
        // The original resource fragment is only read here; all later rewriting happens on the
        // deep copy.
        DocumentFragment messageDF = getMessageElements();
        NodeList nl = messageDF.getChildNodes();
        this.xmlMessage = null;
        // A fragment that contains only text and CDATA children leaves xmlMessage null, so
        // evalAsDOM takes the string path for it.
        for (int i=0, len=nl.getLength(); i<len; i++) {
            org.w3c.dom.Node n = nl.item(i);
            if ((n.getNodeType() != org.w3c.dom.Node.TEXT_NODE) && (n.getNodeType() != org.w3c.dom.Node.CDATA_SECTION_NODE)) {
                this.xmlMessage = (DocumentFragment)messageDF.cloneNode(true);
                break;
            }
        }
        if (this.xmlMessage == null) {
            return;
        }
        // Created only when a copy exists; replaceNodeValue is reached only through that copy, so
        // it never sees a null map.
        this.nodeToSplitMessages = new HashMap();
        NodeList domNL = this.xmlMessage.getChildNodes();
        for (int i=0, len=domNL.getLength(); i<len; i++) {
            initXMLForNode(domNL.item(i), staticCtx, indexedXPath);
        }
    }

    private void initXMLForNode(org.w3c.dom.Node n, FormulaStaticContext staticCtx, HashMap indexedXPath) throws FormulaLinkEvaluateException
    {
        switch(n.getNodeType()) {
            case (org.w3c.dom.Node.TEXT_NODE):
            case (org.w3c.dom.Node.CDATA_SECTION_NODE) :
                setSplitMessagesToNode(n, staticCtx, indexedXPath);
                break;
            case (org.w3c.dom.Node.ELEMENT_NODE):
                Element el = (Element)n;
                NamedNodeMap nm = el.getAttributes();
                for (int i=0, lim=nm.getLength(); i<lim; i++) {
                    Attr attr = (Attr)nm.item(i);
                    String attrName = attr.getName();
                    // Namespace declarations are never split, so braces inside a namespace URI are
                    // not treated as XPath.
                    if (attrName.equals("xmlns") || attrName.startsWith("xmlns:")) {
                        continue;
                    }
                    setSplitMessagesToNode(attr, staticCtx, indexedXPath);
                }
                NodeList nl = el.getChildNodes();
                for (int i=0, lim=nl.getLength(); i<lim; i++) {
                    initXMLForNode(nl.item(i), staticCtx, indexedXPath);
                }
                break;
        }
    }

    /**
     * A null array is ignored; each part parses its own expression, and text parts do nothing.
     */
    private void parseXPath(SplitMessage[] sm, FormulaStaticContext fs, HashMap indexedXPath) throws FormulaLinkEvaluateException
    {
        if (sm == null) {
            return;
        }
        for (int i=0; i<sm.length; i++) {
            sm[i].parseXPath(this.messageResource, fs, indexedXPath);
        }
    }

    public void checkUnresolvedVariable(EVVariableResource[] flRelatedVar, Set<QName> xpathRelatedVarQNameSet, VariablesScopeNameSet variablesScopeNameSet, FormulaStaticContext staticCtx) throws FormulaLinkEvaluateException
    {
        if (flRelatedVar == null) {
            return;
        }
        // The unresolved name is computed for both resource kinds, but only labels turn it into an
        // error.
        QName unresolvedVarName
                = FormulaUtils.getUnresolveDependencyVarNameWithGlobalParam(this.messageResource
                                                      , flRelatedVar, xpathRelatedVarQNameSet, variablesScopeNameSet, staticCtx);
        // Generic messages return here without raising, even when a dependency is unresolved.
        if (isGenericMessage()) {
            return;
        }
        if (unresolvedVarName != null) {
            String mes = MessageCreator.getMessage("unresolvedDependency", new Object[]{unresolvedVarName.toString(), FormulaUtils.getResourceLocLabel(this.messageResource)});
            // Code 208 carries the variable's namespace and local name, the resource's locator id,
            // the linkbase system id and the resource itself.
            throw new FormulaLinkEvaluateException(208
                                                   , new Object[]{mes}
                                                   , new Object[]{unresolvedVarName.getNamespaceURI(), unresolvedVarName.getLocalName(), this.messageResource.getDefinitionLocatorId(), this.messageResource.getOwnerLinkbase().getSystemId(), this.messageResource});
        }
    }

    /**
     * Applies to labels and messages alike and raises code 204 for the first unknown function that
     * FormulaUtils reports.
     */
    public void checkUnknownFuncs(FormulaStaticContext staticCtx) throws FormulaLinkEvaluateException
    {
        QName unknownFuncName
                = FormulaUtils.getUnknownFuncName(this.messageResource, staticCtx);
        if (unknownFuncName != null) {
            String mes = MessageCreator.getMessage("noCustomFunctionSignature", new Object[]{unknownFuncName.toString(), FormulaUtils.getResourceLocLabel(this.messageResource)});
            throw new FormulaLinkEvaluateException(204
                                                   , new Object[]{mes}
                                                   , new Object[]{unknownFuncName.getNamespaceURI(), unknownFuncName.getLocalName(), this.messageResource.getDefinitionLocatorId(), this.messageResource.getOwnerLinkbase().getSystemId(), this.messageResource});
        }
    }

    public void checkNonParaVariables(EVVariableResource[] flRelatedVar, FormulaStaticContext staticCtx) throws FormulaLinkEvaluateException
    {
        if (flRelatedVar == null) {
            return;
        }
        QName[] referredQNames = null;
        // The sinker holds the global variable names referred to by the resource's expressions;
        // without a sinker, the list passed on below is null.
        ExprQNameSinker qns = staticCtx.getExprQNameSinker(this.messageResource);
        if (qns != null) {
            referredQNames = qns.getGlobalVariableQNames();
        }
        // Messages leave this method before any check is made.
        if (! isGenericExpressionLabelMessage()) {
            // Only generic labels are checked
            return;
        }
        // A referenced variable that is not a parameter is the error case; when none is found, the
        // method returns quietly.
        EVVariableResource unresolvedVar = FormulaUtils.getReferencedVarExceptParameter(referredQNames, flRelatedVar);
        if (unresolvedVar == null) {
            return;
        }
        String mes = MessageCreator.getMessage("variableReferenceNotAllowed", new Object[]{unresolvedVar.getName().toString(), FormulaUtils.getResourceLocLabel(this.messageResource)});
        ResourceInformationImpl resInfo = isGenericExpressionLabelMessage()? new GenericLabelImpl((GNLLabel)this.messageResource) : new GenericMessageImpl((GNLMessage)this.messageResource);
        InvalidFormulaException ife = new InvalidFormulaException(isGenericExpressionLabelMessage() ? 1702 : 1703
                                        , new Object[]{mes}
                                        , new Object[]{unresolvedVar.getName().getNamespaceURI(), unresolvedVar.getName().getLocalName(), resInfo});
        // The specific InvalidFormulaException is wrapped in a general 1005 error, the same
        // wrapping used for unmatched braces in labels.
        throw new FormulaLinkEvaluateException(1005
                                               , new Object[]{ife.getDescription()}
                                               , new Object[]{ife});
    }

    public SplitMessage[] getSplitMessages()
    {
        return this.splitMessages;
    }


    /**
     * A text part or an XPath part of a split message, holding the parsed expression for XPath parts.
     */
    public static class SplitMessage
    {
        /**
         * For a text part, this holds the text with braces already unescaped; for an XPath part,
         * it holds the expression source without its braces.
         */
        private String text;
        private boolean isXPath;
        /**
         * Filled lazily by parseXPath, either from the shared map or by parsing.
         */
        private ItemIteratorExpr xpathExpr;

        private SplitMessage(String text, boolean isXPath)
        {
            this.text = text;
            this.isXPath = isXPath;
        }

        /**
         *
         * @param text expression label message
         * @return the SplitMessage instance. If the message is null or empty, returns null.
         */
        protected static SplitMessage create(String text, boolean isXPath)
        {
            if ((text == null) || (text.length() == 0)) {
                return null;
            }
            return new SplitMessage(text, isXPath);
        }


        public String getText()
        {
            return this.text;
        }

        public boolean isXPath()
        {
            return this.isXPath;
        }

        public ItemIteratorExpr getXPathExpr() //if not isXPath, always null
        {
            return this.xpathExpr;
        }

        /**
         * Parses at most once for each part: an existing expression is kept, then the shared map
         * is checked for the same source text, and only a miss triggers parsing, after which the
         * map is updated.
         */
        protected void parseXPath(GNLResource gnlResource, FormulaStaticContext staticCtx, HashMap indexedXPath) throws FormulaLinkEvaluateException
        {
            if (! isXPath()) {
                return;
            }
            if (this.xpathExpr != null) {
                // parsed
                return;
            }
            String xpath = getText();
            if (indexedXPath != null) {
                // The lookup is by expression text alone, so identical expressions in different
                // resources share one parsed object when they share a map.
                this.xpathExpr = (ItemIteratorExpr)indexedXPath.get(xpath);
            }
            if (this.xpathExpr != null) {
                return;
            }

            try {
                this.xpathExpr = FLResourceBase.parseExpr(gnlResource, xpath, staticCtx);
            } catch (XPathParseException xpe) {
                // A parse error is converted into the resource-specific XPath error, together with
                // the failing expression text.
                throw FormulaUtils.createXPathErrorInFLResource(xpe, gnlResource, xpath, null, null);
            }
            if (indexedXPath != null) {
                indexedXPath.put(xpath, this.xpathExpr);
            }
        }
    }
}
