package com.belnonex.xml.xbrl.function;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 기능 구현을 위한 함수 세트.
 */
public class XFIFunctions extends ExtensionContextBase
    implements XPath2FunctionDescriptionProvider
{
    private List functions;
    private XPath2DataModelManager dataModelManager = null;

    /**
     * concept-label function
     */
    private static class ConceptLabelFunction extends XbrlFunctionBase
    {
        /**
         * The fifth argument is optional: four or five arguments are accepted. When only four are
         * passed, the expression gets a null context expression.
         */
        private static final String[] ARGUMENT_TYPES =
            { "xs:QName", "xs:string?", "xs:string?", "xs:string", "element()" };

        public ConceptLabelFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                    SchemaCorpus schemaCorpus,
                                    XPath2DataModelManager dataModelManager)
            throws XPathParseException
        {
            super("concept-label",
                  namespacePrefixMap,
                  ARGUMENT_TYPES,
                  4, 5,
                  schemaCorpus,
                  dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item contextItem) 
        {
            // With four arguments the context expression is null, so the instance is taken from
            // the manager or the context item.
            return new ConceptLabelFunctionExpr(args[0].makeVariantExpr(),
                                                args[1].makeVariantExpr(),
                                                args[2].makeVariantExpr(),
                                                args[3].makeVariantExpr(),
                                                args.length == 5 ? 
                                                    args[4].makeItemIteratorExpr() : null,
                                                dataModelManager);
        }
    }

    /**
     * Evaluates concept-label. The result is always one string, empty when the concept, its
     * declaration or a matching label is missing.
     */
    private static class ConceptLabelFunctionExpr extends ConvertibleItemIteratorExpr
    {
        private final ConvertibleVariantExpr conceptNameExpr;
        private final ConvertibleVariantExpr linkRoleExpr;
        private final ConvertibleVariantExpr labelRoleExpr;
        private final ConvertibleVariantExpr languageExpr;
        private final ConvertibleItemIteratorExpr contextExpr;
        protected XPath2DataModelManager manager = null;
        
        public ConceptLabelFunctionExpr(ConvertibleVariantExpr conceptNameExpr,
                                        ConvertibleVariantExpr linkRoleExpr,
                                        ConvertibleVariantExpr labelRoleExpr,
                                        ConvertibleVariantExpr languageExpr,
                                        ConvertibleItemIteratorExpr contextExpr)
        {
            this.conceptNameExpr = conceptNameExpr;
            this.linkRoleExpr = linkRoleExpr;
            this.labelRoleExpr = labelRoleExpr;
            this.languageExpr = languageExpr;
            this.contextExpr = contextExpr;
        }
        
        /**
         * The manager may be null. eval then falls back to the instance of the context item.
         */
        public ConceptLabelFunctionExpr(ConvertibleVariantExpr conceptNameExpr,
                                        ConvertibleVariantExpr linkRoleExpr,
                                        ConvertibleVariantExpr labelRoleExpr,
                                        ConvertibleVariantExpr languageExpr,
                                        ConvertibleItemIteratorExpr contextExpr,
                                        XPath2DataModelManager dataModelManager)
        {
            this(conceptNameExpr,
                 linkRoleExpr,
                 labelRoleExpr,
                 languageExpr,
                 contextExpr);
            manager = dataModelManager;
        }
        
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem,
                                 ExprContext exprContext)
            throws XPathException
        {
            // Only the first item of the concept argument is read. An empty sequence gives null,
            // and the function returns an empty string.
            AtomicQNameValue conceptName = (AtomicQNameValue)
                conceptNameExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            if(conceptName == null){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));
            }

            com.belnonex.xml.xpath2.dm.Item role =
                linkRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            String linkRole;
            // An empty string and an empty sequence both fall back to the standard link role.
            if(role != null){
                linkRole = role.getStringValue();
                if(linkRole.length() == 0)
                    linkRole = "http://www.xbrl.org/2003/role/link";
            }
            else{
                linkRole = "http://www.xbrl.org/2003/role/link";
            }
            
            role = labelRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            String labelRole;
            // An empty or absent label role falls back to the standard label role.
            if(role != null){
                labelRole = role.getStringValue();
                if(labelRole.length() == 0)
                    labelRole = "http://www.xbrl.org/2003/role/label";
            }
            else{
                labelRole = "http://www.xbrl.org/2003/role/label";
            }
            
            com.belnonex.xml.xpath2.dm.Item lang =
                languageExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            // With no language given the function returns an empty string rather than a label in
            // an arbitrary language.
            if(lang == null){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));
            }
            String language = lang.getStringValue();

            // The instance comes from the explicit fifth argument first, then the manager, and
            // only then the context item.
            Instance contextInstance = null;
            if(this.contextExpr != null){
                contextInstance = XBRLFunctionUtils.convertToXWandInstance(XBRLFunctionUtils.getFirstNode(contextExpr.eval(contextItem, exprContext)));
            }
            else if(manager != null)
                contextInstance = manager.getInstance();
            else
                contextInstance = XBRLFunctionUtils.getInstance(contextItem);
                                                                                
            TaxonomySet taxonomySet = contextInstance.getTaxonomySet();
            ElementDecl namedItem = 
                taxonomySet.getElementDecl(conceptName.getNamespace(),
                                           conceptName.getLocalPart());
            if(namedItem == null){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));
            }

            // Labels are only looked up for item and tuple declarations. Any other concept yields
            // an empty string, not an error.
            if(!(namedItem.isItemDecl() || namedItem.isTupleDecl())){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));                
            }

            // The abstract item and tuple heads of the instance namespace are declarations too,
            // but they get no label from this function.
            if("http://www.xbrl.org/2003/instance".equals(namedItem.getNamespace()) &&
               ("item".equals(namedItem.getName()) ||
                "tuple".equals(namedItem.getName()))){
                return new SingleItemIterator(AtomicStringValue.getEmpty(2));                
            }

            LinkModelList lll =
                taxonomySet.getLabelLink()
                .getResourceModels(namedItem,
                                   ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                   linkRole,
                                   "http://www.xbrl.org/2003/arcrole/concept-label");

            String result = "";

            // Resources arrive with resolving and ordering applied, so the first exact language
            // match in this order is the one returned.
            for(int i = 0, l = lll.size(); i < l; i++){
                ResourceLinkModel rl = (ResourceLinkModel)lll.get(i);
                // Arcs are already limited to the concept-label arcrole and the link role. Here
                // they are further limited to the requested label role on the label end.
                if(!labelRole.equals(rl.getLinkInformation()
                                     .getDestLocator().getRole()))
                    continue;
                Label al = (Label)rl.getResource();
                                
                // With a region subtag in the requested language, an exact match wins at once. A
                // case-insensitive match is only kept, and a later one replaces it. For "en-US"
                // with labels "en-us" then "EN-US", the result is the "EN-US" text unless an exact
                // "en-US" label appears first.
                if(language.indexOf("-") >= 0){
                    if(al.getLanguage().equals(language)){
                        result = al.getLabelElementsAsString();
                        break;
                    }
                    
                    if(al.getLanguage().equalsIgnoreCase(language)){
                        result = al.getLabelElementsAsString();
                    }
                }
                else{
                    // Without a region subtag, an exact match such as "en" for "en" still beats
                    // any earlier primary-subtag fallback.
                    if(al.getLanguage().equals(language)){
                        result = al.getLabelElementsAsString();
                        break;
                    }
                    
                    // Only the first label whose primary subtag matches is kept, so "en" takes the
                    // first of "en-GB" and "en-AU". A label whose text is itself empty leaves
                    // result empty, so a later match can still fill it.
                    if(result.equals("")){
                        // fall back to a label whose primary language subtag matches
                        String[] aa =  al.getLanguage().split("-");
                        if( aa[0].equalsIgnoreCase(language) ){
                            result = al.getLabelElementsAsString();
                        }
                    }
                }
            }
            
            // Always a single string; it is empty when no label matched.
            return new SingleItemIterator(AtomicStringValue.stringValueOf(result));
        }
    }

    /**
     * fact-footnotes function
     */
    private static class FactFootnotesFunction extends XbrlFunctionBase
    {
        /**
         * fact-footnotes takes exactly five arguments; only the language is required to be
         * non-empty.
         */
        private static final String[] ARGUMENT_TYPES =
            {"element()", "xs:string?", "xs:string?", "xs:string?", "xs:string" };

        public FactFootnotesFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                     SchemaCorpus schemaCorpus,
                                     XPath2DataModelManager dataModelManager)
            throws XPathParseException
        {
            super("fact-footnotes",
                  namespacePrefixMap,
                  ARGUMENT_TYPES,
                  5, 5,
                  schemaCorpus,
                  dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item contextItem) 
        {
            return new FactFootnotesFunctionExpr(args[0].makeItemIteratorExpr(),
                                                 args[1].makeVariantExpr(),
                                                 args[2].makeVariantExpr(),
                                                 args[3].makeVariantExpr(),
                                                 args[4].makeVariantExpr(),
                                                 dataModelManager);
        }
    }

    /**
     * Evaluates fact-footnotes. It returns one entry per footnote linked to the fact under the
     * resolved roles, or an empty sequence when the fact or language is missing.
     */
    private static class FactFootnotesFunctionExpr extends ConvertibleItemIteratorExpr
    {
        private final ItemIteratorExpr factExpr;
        private final ConvertibleVariantExpr linkRoleExpr;
        private final ConvertibleVariantExpr arcroleExpr;
        private final ConvertibleVariantExpr footnoteRoleExpr;
        private final ConvertibleVariantExpr languageExpr;
        protected XPath2DataModelManager manager = null;

        public FactFootnotesFunctionExpr(ItemIteratorExpr factExpr,
                                         ConvertibleVariantExpr linkRoleExpr,
                                         ConvertibleVariantExpr arcroleExpr,
                                         ConvertibleVariantExpr footnoteRoleExpr,
                                         ConvertibleVariantExpr languageExpr)
        {
            this.factExpr = factExpr;
            this.linkRoleExpr = linkRoleExpr;
            this.arcroleExpr = arcroleExpr;
            this.footnoteRoleExpr = footnoteRoleExpr;
            this.languageExpr = languageExpr;
        }

        public FactFootnotesFunctionExpr(ItemIteratorExpr factExpr,
                                         ConvertibleVariantExpr linkRoleExpr,
                                         ConvertibleVariantExpr arcroleExpr,
                                         ConvertibleVariantExpr footnoteRoleExpr,
                                         ConvertibleVariantExpr languageExpr,
                                         XPath2DataModelManager dataModelManager)
        {
            this(factExpr,
                 linkRoleExpr,
                 arcroleExpr,
                 footnoteRoleExpr,
                 languageExpr);
            manager = dataModelManager;
        }
        
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem,
                                 ExprContext exprContext)
            throws XPathException
        {
            com.belnonex.xml.xpath2.dm.Item factNode =
                factExpr.eval(contextItem, exprContext).next();
            // Anything that is not backed by the XWand data model yields an empty sequence.
            if(!(XBRLFunctionUtils.convertToNode(factNode) instanceof XWandDataModelHolder)){
                return NullItemIterator.getInstance();
            }

            UserElement theUserElement = null;
            // A fact that cannot be converted to a user element also yields an empty sequence
            // instead of raising the error.
            try{
                theUserElement = XBRLFunctionUtils.convertToXWandUserElement(factNode);
            }
            catch(XPathException e){
                return NullItemIterator.getInstance();
            }
            
            com.belnonex.xml.xpath2.dm.Item role =
                linkRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            String linkRole;
            // Empty or absent link role, arcrole and footnote role each fall back to the standard
            // value of the same kind.
            if(role != null){
                linkRole = role.getStringValue();
                if(linkRole.length() == 0)
                    linkRole = "http://www.xbrl.org/2003/role/link";
            }
            else{
                linkRole = "http://www.xbrl.org/2003/role/link";
            }
            
            role = arcroleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            String arcrole;
            if(role != null){
                arcrole = role.getStringValue();
                if(arcrole.length() == 0)
                    arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
            }
            else{
                arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
            }
            
            role = footnoteRoleExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();

            String footnoteRole;
            if(role != null){
                footnoteRole = role.getStringValue();
                if(footnoteRole.length() == 0)
                    footnoteRole = "http://www.xbrl.org/2003/role/footnote";
            }
            else{
                footnoteRole = "http://www.xbrl.org/2003/role/footnote";
            }
            
            com.belnonex.xml.xpath2.dm.Item lang =
                languageExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            // Without a language there is no footnote to select, so the result is empty.
            if(lang == null){
                return NullItemIterator.getInstance();
            }
            String language = lang.getStringValue();

            // Footnotes are taken from the instance that owns the fact, regardless of any manager
            // or context item.
            LinkModelList lll =
                theUserElement.getOwnerInstance().getFootnoteLink()
                .getResourceModels(theUserElement,
                                   ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                   linkRole,
                                   arcrole,
                                   footnoteRole,
                                   null);
            int l = lll.size();
            // The array has one slot per footnote found. A footnote whose language does not match
            // leaves its slot null, so positions stay aligned with the footnote order.
            com.belnonex.xml.xpath2.dm.Item[] result = new com.belnonex.xml.xpath2.dm.Item[l];
                                             
            for(int i = 0; i < l; i++){
                ResourceLinkModel rl = (ResourceLinkModel)lll.get(i);
                Footnote f = (Footnote)rl.getResource();

                // Unlike concept-label, there is no exact-match priority here. A hyphenated
                // language must match the whole footnote language ignoring case. A bare one such
                // as "de" matches "de", "DE-CH" and "de-AT".
                if(language.indexOf("-") >= 0){
                    
                    if(f.getLanguage().equalsIgnoreCase(language)){
                        result[i] = 
                            AtomicStringValue.stringValueOf(f.getFootnoteElementsAsString());
                    }
                }
                else{
                    String[] aa =  f.getLanguage().split("-");
                    if( aa[0].equalsIgnoreCase(language) ){
                        result[i] =
                            AtomicStringValue.stringValueOf(f.getFootnoteElementsAsString());
                    }
                }
            }
            
            return new ArrayItemIterator(result);
        }
    }

    /**
     * Collects the distinct link roles under which the concept takes part, across relationship
     * networks, label and reference links, footnotes and user-defined links.
     */
    private static class LinkbaseLinkRolesFunctionExpr extends ConvertibleItemIteratorExpr
    {
        private final ConvertibleVariantExpr conceptExpr;
        private final ConvertibleItemIteratorExpr instanceExpr;
        protected XPath2DataModelManager manager = null;
        
        public LinkbaseLinkRolesFunctionExpr(ConvertibleVariantExpr conceptExpr,
                                             ConvertibleItemIteratorExpr instanceExpr,
                                             XPath2DataModelManager dataModelManager)
        {
            this(conceptExpr , instanceExpr);
            manager = dataModelManager;
        }
        
        
        public LinkbaseLinkRolesFunctionExpr(ConvertibleVariantExpr conceptExpr,
                                             ConvertibleItemIteratorExpr instanceExpr)
        {
            this.conceptExpr = conceptExpr;
            this.instanceExpr = instanceExpr;
        }
        
        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem,
                                 ExprContext exprContext)
            throws XPathException
        {
            com.belnonex.xml.xpath2.dm.Item conceptNode =
                conceptExpr.eval(contextItem, exprContext)
                .convertToItemIterator().next();
            if(conceptNode == null)
                return NullItemIterator.getInstance();

            // The concept is identified by the string value of its argument. That string is passed
            // as the last filter argument to every lookup below.
            String conceptID = conceptNode.getStringValue();
            
            // Instance resolution order matches concept-label: explicit argument, then manager,
            // then context item.
            Instance contextInstance = null;
            if(instanceExpr != null){
                contextInstance =
                    XBRLFunctionUtils.convertToXWandInstance(XBRLFunctionUtils.getFirstNode(instanceExpr.eval(contextItem, exprContext)));
            }
            else if(manager != null){
                contextInstance = manager.getInstance();
            }
            else{
                contextInstance = XBRLFunctionUtils.getInstance(contextItem);
            }
                                                                                
            TaxonomySet taxonomySet = contextInstance.getTaxonomySet();

            ArrayList result = new ArrayList();

            // The order of these calls fixes the order of the result: presentation, calculation,
            // definition, label and reference, footnote, then user-defined roles. Each role
            // appears once, at its first occurrence.
            collectPresentationRoles(conceptID, taxonomySet, result);
            collectCalculationRoles(conceptID, taxonomySet, result);
            collectDefinitionRoles(conceptID, taxonomySet, result);
            collectSchemaResourceRoles(conceptID, taxonomySet, result);
            collectFootnoteRoles(conceptID, contextInstance, result);
            collectUserRelationRoles(conceptID, taxonomySet, result);

            int l = result.size();
            com.belnonex.xml.xpath2.dm.Item[] resultItems = new com.belnonex.xml.xpath2.dm.Item[l];
            for(int i = 0; i < l; i++){
                String role = (String)result.get(i);
                // Each collected role is returned as an xs:anyURI value.
                resultItems[i] = new AtomicAnyURIValue(role);
            }
                                             
            return new ArrayItemIterator(resultItems);
        }

        private void collectPresentationRoles(String conceptID,
                                              TaxonomySet taxonomySet,
                                              ArrayList result)
        {
            // A fresh visited set per network, so anchors already walked in one network do not cut
            // short the walk of another.
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                     null,
                                                     conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectRelationRoles(conceptID,
                                     (RelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }

        private void collectCalculationRoles(String conceptID,
                                             TaxonomySet taxonomySet,
                                             ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootCalculationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                    null,
                                                    conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectRelationRoles(conceptID,
                                     (RelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }

        private void collectDefinitionRoles(String conceptID,
                                            TaxonomySet taxonomySet,
                                            ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootDefinitionLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                   null,
                                                   conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectRelationRoles(conceptID,
                                     (RelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }

        private void collectSchemaResourceRoles(String conceptID,
                                                TaxonomySet taxonomySet,
                                                ArrayList result)
        {
            // Scans every element declaration of every schema in the taxonomy set. Its cost grows
            // with the whole set, not with the concept.
            LabelLink labelLink = taxonomySet.getLabelLink();
            ReferenceLink referenceLink = taxonomySet.getReferenceLink();
            XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
            for(int i = 0, l = allSchemas.size(); i < l; i++){
                ElementDeclList decls =
                    ((XMLSchema)allSchemas.get(i)).getElementDecls();
                for(int j = 0, m = decls.size(); j < m; j++){
                    ElementDecl decl = decls.get(j);
                    LinkModelList l2 =
                        labelLink.getResourceModels(decl,
                                                    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                                    null,
                                                    conceptID);
                    for(int k = 0, n = l2.size(); k < n; k++){
                        String r =
                            ((ResourceLinkModel)l2.get(k)).getLinkInformation().
                            getOwnerXLinkDecl().getRole();
                        // A linear contains check keeps the list free of duplicates while
                        // preserving first-seen order.
                        if(!result.contains(r))
                            result.add(r);
                    }

                    // Reference resources are handled like labels, and their roles share the same
                    // result list.
                    l2 = referenceLink.getResourceModels(decl,
                                                    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                                    null,
                                                    conceptID);
                    for(int k = 0, n = l2.size(); k < n; k++){
                        String r =
                            ((ResourceLinkModel)l2.get(k)).getLinkInformation().
                            getOwnerXLinkDecl().getRole();
                        if(!result.contains(r))
                            result.add(r);
                    }
                }
            }
        }
        
        private void collectFootnoteRoles(String conceptID,
                                          Instance instance,
                                          ArrayList result)
        {
            FootnoteLink footnoteLink = instance.getFootnoteLink();
            // The filter keeps element types 2, 3 and 4. Each element it accepts must be a user
            // element, or the cast below fails.
            InstanceElementList tuplesAndFacts =
                instance.getDescendantsAndSelf(new InstanceElementFilter(){
                        public boolean accept(InstanceElement fragment){
                            return
                                3 == fragment.getElementType() ||
                                2 == fragment.getElementType() ||
                                4 == fragment.getElementType();
                        }
                    });
            for(int i = 0, l = tuplesAndFacts.size(); i < l; i++){
                LinkModelList lll =
                    footnoteLink
                    .getResourceModels((UserElement)tuplesAndFacts.get(i),
                                       ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                                       null,
                                       conceptID);
                for(int j = 0, m = lll.size(); j < m; j++){
                    String r =
                        ((ResourceLinkModel)lll.get(j))
                        .getLinkInformation().getOwnerXLinkDecl().getRole();
                    if(!result.contains(r))
                        result.add(r);
                }
            }
        }
        
        private void collectUserRelationRoles(String conceptID,
                                              TaxonomySet taxonomySet,
                                              ArrayList result)
        {
            HashSet collected = new HashSet();
            LinkList rootLinks =
                taxonomySet.getRootUserRelationLinks(null, conceptID);
            for(int i = 0, l = rootLinks.size(); i < l; i++){
                collectUserLinkRoles(conceptID,
                                     (UserRelationLink)rootLinks.get(i),
                                     result,
                                     collected);
            }
        }
        
        /**
         * Reads only the direct children of the given root user link; unlike collectRelationRoles
         * it does not descend further.
         */
        private void collectUserLinkRoles(String conceptID,
                                          UserRelationLink userLink,
                                          ArrayList result,
                                          HashSet collected)
        {
            LinkModelList lll =
                userLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                        null,
                                        conceptID);
            for(int i = 0, l = lll.size(); i < l; i++){
                String a = ((RelationLinkModel)lll.get(i)).getLinkInformation().
                    getOwnerXLinkDecl().getRole();
                if(!result.contains(a))
                    result.add(a);
            }
        }
            
        /**
         * Depth-first walk of one relationship network. Each anchor declaration is visited at most
         * once per network, which keeps cyclic relationships from recursing forever. A role is
         * added before the walk descends, so a parent's role comes before the roles found below
         * it.
         */
        private void collectRelationRoles(String conceptID,
                                          RelationLink relationLink,
                                          ArrayList result,
                                          HashSet collected)
        {
            ElementDecl decl = (ElementDecl)relationLink.getAnchor();
            // Returning here, instead of only skipping the add, also stops the descent into this
            // anchor's children a second time.
            if(collected.contains(decl))
                return;

            collected.add(decl);
            LinkModelList lll =
                relationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                            null,
                                            conceptID);
            for(int i = 0, l = lll.size(); i < l; i++){
                RelationLinkModel rl = (RelationLinkModel)lll.get(i);
                String a = rl.getLinkInformation().getOwnerXLinkDecl().getRole();
                if(!result.contains(a))
                    result.add(a);
                collectRelationRoles(conceptID,
                                     rl.getChildRelationLink(),
                                     result,
                                     collected);
            }
        }
    }
}
