package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.common.TaxPackArchive;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessor;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Remapping;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractRSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.ChangeReferenceForSystemIdFunction;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSFile;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSItem;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.filechooser.FileFilter;
import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class resolves reference in the XBRL Taxonomy Packs.
 * The interface for resolve reference in the XBRL taxonomy packs
 * is defined as the entity resolver.
 * Note, however, that this plug-in class handles
 * on a file-by-file basis.
 */
public class TaxPackResolver
    extends AbstractRSSResolveFunction
    implements EntityResolveFunction, ChangeReferenceForSystemIdFunction {
    /**
     * Static file filter for Taxonomy Package files.
     */
    public static final javax.swing.filechooser.FileFilter FILE_FILTER = new FileFilter_TP();
    /**
     * Editor that owns this object.
     */
    private Editor m_editor;
    /**
     * Catalog processor.
     */
    private CatalogProcessorSub m_catProc;
    /**
     * Catalog.
     */
    private Catalog m_catalog;

    static {
        // Add the resource bundle by which it handles
        // the resource related to the message.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a plug-in instance that deals with resolution of references
     * in the XBRL Taxonomy Pack.
     * @see AbstractRSSResolveFunction#AbstractRSSResolveFunction()
     * @param editor editor owning this plug-in.
     */
    public TaxPackResolver(Editor editor) {
        super();
        m_editor = editor;
    }

    /**
     * Resolves the RSS of taxonomy package file.
     * @param language currently not used.
     * @param systemId system ID of the taxonomy package file.
     * @return RSS document.
     * @throws SAXException   If RSS related errors occur.
     * @throws IOException    If an input-related error occurs.
     */
    public RSSDocument resolveRSS(Object language, String systemId) throws SAXException, IOException {
        // Stays null when the system ID is not a local XML or ZIP taxonomy package, or when
        // loading it fails; the caller then gets null.
        RSSDocument rssDoc = null;
        // Step 1. Try to get the taxonomy package.
        //         If not, return null.
        TaxPack tp = getTaxonomyPackage(systemId);
        // Step 2. Convert taxonomy package to RSS document.
        if (tp != null) {
            rssDoc = getRSSDocument(tp, systemId);
        }
        // Step 3. If RSS document exist, existing information is added.
        //         Add the information to some objects if necessary.
        if (rssDoc != null) {
            // Step 3.1 When XML file:
            if (XWandExplorerUtils.hasSuffix(systemId, "xml")) {
                // A package XML file adds its contents to the editor's URI map. Nothing is
                // recorded when the editor has no URI map.
                URIMap uriMap = TEUtils.getURIMap(m_editor);
                if (uriMap != null) {
                    TaxPackElemList remappings = tp.getRemappings();
                    for (int i = 0; i < remappings.size(); i++) {
                        Remapping remapping = (Remapping)remappings.get(i);
                        uriMap.addURIMap(null, remapping.getAbsolutePrefix(), remapping.getAbsoluteReplaceWith());
                    }
                }
            }
            // Step 3.2 When ZIP file:
            else if (XWandExplorerUtils.hasSuffix(systemId, "zip")) {
                TaxPackInfo tpInfo = TEUtils.getTaxPack(m_editor);
                if (tpInfo != null) {
                    try {
                        // Only the file name is used as the key, so a second ZIP with the same
                        // name in another folder is not registered again.
                        String filename = URIUtils.getFileName(systemId);
                        if (tpInfo.indexOf(filename) < 0) {
                            // A registration failure is swallowed, so the RSS document is still
                            // returned for a ZIP that cannot be registered.
                            tpInfo.addTaxPack(filename,
                                              tpInfo.registTaxPack(new File(systemId)));
                        }
                    }
                    catch (TaxPackProcessorException e) {
                        // Errors are ignored.
                    }
                }
            }
        }
        // Step 4. Return RSS document.
        return rssDoc;
    }

    /**
     * This method returns the taxonomy package with the specified
     * system ID.
     * @param systemId system ID of the taxonomy package file.
     * @return taxonomy package or <code>null</code>.
     * @throws SAXException   If RSS related errors occur.
     * @throws IOException    If an input-related error occurs.
     */
    private TaxPack getTaxonomyPackage(String systemId) throws IOException, SAXException {
        // Returns null for non-local system IDs, for suffixes other than xml and zip, and when the
        // processor throws TaxPackProcessorException.
        TaxPack tp = null;
        if (URIUtils.isLocalFile(systemId)) {
            try {
                TaxPackProcessor tpProc = TaxPackPluginUtils.createTaxPackProcessor();
                tpProc.setErrorHandler(new EmptyErrorHandler());
                if (XWandExplorerUtils.hasSuffix(systemId, "xml")) {
                    tp = tpProc.loadTaxonomyPackageXML(systemId);
                }
                else if (XWandExplorerUtils.hasSuffix(systemId, "zip")) {
                    TaxPackArchive tpArch = tpProc.loadTaxonomyPackageZIP(systemId);
                    tpArch.close();
                    tp = tpArch.getTaxonomyPackage();
                }
            }
            catch (TaxPackProcessorException e) {
            }
        }
        return tp;
    }

    /**
     * This method returns the RSS document for the specified taxonomy package
     * and the system ID.
     * @param tp       taxonomy package.
     * @param systemId the system ID of taxonomy package file.
     * @return  RSS document.
     */
    private RSSDocument getRSSDocument(TaxPack tp, String systemId) {
        RSSDocument rssDoc = new RSSDocument();
        rssDoc.setSystemId(systemId);
        // Only the first name and the first description are used. When the lists are empty, the
        // title and description are left unset.
        if (tp.getNames().size() > 0) {
            rssDoc.setTitle(((Name)tp.getNames().get(0)).getValue());
        }
        if (tp.getDescriptions().size() > 0) {
            rssDoc.setDescription(((Description)tp.getDescriptions().get(0)).getValue());
        }
        TaxPackElemList eps = tp.getEntryPoints();
        int count = eps.size();
        // One RSS item is added per entry point, in the order the package lists them.
        for (int i = 0; i < count; i++) {
            rssDoc.addItem(getItem((EntryPoint)eps.get(i)));
        }
        return rssDoc;
    }

    /**
     * This method returns the RSS item for the specified entry point.
     * @param ep entry point.
     * @return RSS item.
     */
    private RSSItem getItem(EntryPoint ep) {
        RSSItem item = new RSSItem();
        if (ep.getNames().size() > 0) {
            item.setTitle(((Name)ep.getNames().get(0)).getValue());
        }
        if (ep.getDescriptions().size() > 0) {
            item.setDescription(((Description)ep.getDescriptions().get(0)).getValue());
        }
        // Each entry point document becomes one file link. The href is stored as written and is
        // not resolved against the package location.
        TaxPackElemList epds = ep.getEntryPointDocuments();
        int count = epds.size();
        for (int i = 0; i < count; i++) {
            EntryPointDocument epd = (EntryPointDocument)epds.get(i);
            RSSFile file = new RSSFile();
            file.setLink(epd.getHref());
            item.addFile(file);
        }
        return item;
    }

    // Only for the following methods, process is delegated to the default behavior.

    /**
     * Entity resolver that resolves an input entity.
     * This method always returns null.
     * @param publicId The public identifier of the external entity being referenced,
     *                 or null if none was supplied.
     * @param systemId The system identifier of the external entity being referenced.
     * @return A Source object describing the new input source,
     *         or null to request that the parser open a regular URI connection to the system identifier.
     */
    public Source resolveInputEntity(String publicId, String systemId) {
        return null;
    }

    /**
     * Entity resolver that resolves an output entity.
     * This method always returns null.
     * @param publicId unused.
     * @param systemId The system identifier of the external entity being referenced.
     * @return An result object describing the new output target,
     *         or null to request that the processor use the system identifier directly.
     */
    public Result resolveOutputEntity(String publicId, String systemId) {
        return null;
    }

    /**
     * Checks whether the plug-in is valid for the specified function type.
     * @param type function type
     * @return flag that shows whether the plugin is valid for the specified function type.
     */
    public boolean isFunctionTypeSupported(FunctionType type) {
        // In addition to the default function,
        // the resolve function of entity is supported.
        return super.isFunctionTypeSupported(type) ||
               type == EntityResolveFunction.TYPE || type == ChangeReferenceForSystemIdFunction.TYPE;
    }

    /**
     * Returns the file filter of the target of this feature.
     * @return file filter.
     */
    public javax.swing.filechooser.FileFilter getFileFilter() {
        return FILE_FILTER;
    }

    /**
     * Implementation of <code>FileFilter</code> for the file to be subject.
     * Return <code>true</code> if the file is the target.
     * Directories and ZIP files that are taxonomy packages
     * are processed as target.
     */
    private static class FileFilter_TP extends javax.swing.filechooser.FileFilter {
        /**
         * Sees whether a specified file is desirable or not.
         * A directory is always accepted.
         * For the other file, a ZIP file that is a taxonomy package is accepted.
         * @param f file
         * @return whether file is communication subject file.
         */
        public boolean accept(File f) {
            // Directories are always accepted. A file with a zip suffix is accepted only when
            // TaxPackInfo recognizes it as a taxonomy package, so the suffix alone is not enough.
            return f.isDirectory() ||
                (FileUtils.hasSuffix(f.getPath(), "zip") && TaxPackInfo.isTaxPack(f));
        }

        public String getDescription() {
            return MessageCreator.createMessage(
                "xwexplorer.label.taxPackFile");
        }
    }

    /**
     * Only local catalog XML and taxonomy package XML files take part in reference changes. These
     * are the two kinds that changeReference rewrites.
     */
    public boolean isTargetXML(String systemId) {
         return XWandExplorerUtils.isLocalFile(systemId) &&
              (TaxPackPluginUtils.isCatalogXML(systemId) ||
               TaxPackPluginUtils.isTaxPackXML(systemId));
    }

    /**
     * Loads catalog.xml from the folder of a taxonomy package XML file, for use by
     * changeReference. m_catalog stays null in three cases: the schema is not a package XML, the
     * folder has no catalog.xml, or processing throws. In each case entryPointDocument hrefs are
     * then left untouched.
     */
    public void startChangeReference(String schemaSystemId) {
        // Cleared first so that a catalog from a previous file never carries over.
        m_catalog = null;
        if (TaxPackPluginUtils.isTaxPackXML(schemaSystemId)) {
            File catXML = new File(URIUtils.getUnescapedSystemId(schemaSystemId)).getParentFile();
            if (catXML != null) {
                catXML = new File(catXML, "catalog.xml");
                if (catXML.exists()) {
                    // The catalog processor is created on the first use and reused by later calls.
                    if (m_catProc == null) {
                        m_catProc = new CatalogProcessorSub();
                        m_catProc.setErrorHandler(new EmptyErrorHandler());
                    }
                    try {
                        m_catalog = m_catProc.process(catXML.getAbsolutePath(), false);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Drops the catalog after each file so it cannot be applied to the next one.
     */
    public void endChangeReference(String schemaSystemId) {
        m_catalog = null;
    }

    /**
     * Rewrites one reference attribute and reports whether it counts as changed. In catalog.xml
     * the target is rewritePrefix on rewriteURI and rewriteSystem elements. In a package XML the
     * target is the entryPointDocument href, and only while a catalog is loaded. sysIdMap and
     * fixedSysIdMap are looked up by the absolute, escaped form of the old reference.
     */
    public boolean changeReference(String schemaSystemId, String baseSystemId,
                                      Element element, Map sysIdMap,
                                      Map fixedSysIdMap) {
        boolean changed = false;
        if (TaxPackPluginUtils.isCatalogXML(schemaSystemId)) {
            // catalog:rewriteURI / catalog:rewriteSystem
            if ("urn:oasis:names:tc:entity:xmlns:xml:catalog".equals(element.getNamespaceURI()) &&
               ("rewriteURI".equals(element.getLocalName()) ||
                   "rewriteSystem".equals(element.getLocalName()))) {
                // The attribute is looked up with no namespace first, then by plain name, so that
                // elements created without namespace awareness are also found.
                Attr attr = element.getAttributeNodeNS("", "rewritePrefix");
                if (attr == null) {
                    attr = element.getAttributeNode("rewritePrefix");
                }
                String oldRef = attr != null ? attr.getValue() : null;
                // A missing or empty prefix is left alone, and no change is reported for it.
                if (attr != null && (oldRef != null) && (oldRef.length() > 0)) {
                    // A relative prefix is resolved against baseSystemId before the lookup. The
                    // map keys must therefore be absolute escaped URIs.
                    String fullRefe = XWandExplorerUtils.toEscapedAbsoluteURIString(baseSystemId, oldRef);
                    String newSysId = (String)sysIdMap.get(fullRefe);
                    boolean fixedRefe = fixedSysIdMap.containsKey(fullRefe);
                    if ((newSysId != null)) {
                        String newRef = XWandExplorerUtils.toEscapedRelativeURIString(baseSystemId, newSysId);
                        if (newRef != null) {
                            // An empty relative result, or one equal to the current value, leaves
                            // the attribute as it is.
                            if ((newRef.length() > 0) && !oldRef.equals(newRef)) {
                                attr.setValue(newRef);
                                changed = true;
                            }
                        }
                    }
                    // Status at changing to the absolute-URI.
                    if (fixedRefe && !changed) {
                        // A reference listed in fixedSysIdMap counts as changed even when the
                        // attribute text was not rewritten.
                        changed = true;
                    }
                }
            }
        }
        else if (m_catalog != null){            
            // tpe:entryPointDocument
            if ("http://xbrl.org/2016/taxonomy-package".equals(element.getNamespaceURI()) &&
                    "entryPointDocument".equals(element.getLocalName())) {
                Attr attr = element.getAttributeNodeNS("", "href");
                if (attr == null) {
                    attr = element.getAttributeNode("href");
                }
                String oldRef = (attr != null) ? attr.getValue() : null;
                if (attr != null && (oldRef != null) && (oldRef.length() > 0)) {
                    String fullRefe = XWandExplorerUtils.toEscapedAbsoluteURIString(baseSystemId, oldRef);
                    // The href is mapped through the catalog before the lookup, so sysIdMap is
                    // keyed by the catalog-resolved location. The new ID is mapped back with
                    // resolveURI before being made relative to baseSystemId.
                    String fullRefeInCat = m_catalog.resolveSystemId(fullRefe);
                    String newSysId = (String)sysIdMap.get(fullRefeInCat);
                    boolean fixedRefe = fixedSysIdMap.containsKey(fullRefeInCat);
                    if ((newSysId != null)) {
                        String newSysIdInCat = m_catalog.resolveURI(newSysId);
                        String newRef = XWandExplorerUtils.toEscapedRelativeURIString(baseSystemId, newSysIdInCat);
                        if (newRef != null) {
                            if ((newRef.length() > 0) && !oldRef.equals(newRef)) {
                                attr.setValue(newRef);
                                changed = true;
                            }
                        }
                    }
                    // Status at changing to the absolute-URI.
                    if (fixedRefe && !changed) {
                        changed = true;
                    }                       
                }
            }
        }
        return changed;
    }
}
