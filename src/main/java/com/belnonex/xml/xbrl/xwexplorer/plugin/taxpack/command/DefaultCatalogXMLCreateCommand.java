/*
 * Writes a new catalog.xml for a taxonomy package, with one rewriteURI entry per top-level content
 * folder. The base class calls createXML_sub only when the target file does not exist yet, and it
 * turns any exception thrown here into a false result. createCatalog builds the in-memory Catalog
 * from the folder layout, and createXML_sub then saves it to the file through the catalog
 * processor.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteURI;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Command to create catalog.xml file<br>
 * <br>
 */
public class DefaultCatalogXMLCreateCommand extends DefaultXMLCreateCommandBase {

    /** Cataog Processor Sub */
    private CatalogProcessorSub m_catProc
            = TaxPackPluginUtils.createCatalogProcessorSub();

    /**
     * Constructor<br>
     * @param src Source object
     * @param systemId System ID of catalog.xml file
     * @param resolver Other system ID resolver
     */
    public DefaultCatalogXMLCreateCommand(Object src, String systemId
            , OtherSystemIdResolver resolver) {
        super(src, systemId, resolver);
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        // The message key resolves through the plug-in resource bundle that
        // DefaultXMLCreateCommandBase registers in its static initializer.
        return MessageCreator.createMessage(
                "xwexplorer.plugin.taxpack.panel.createCatalogXML"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean createXML_sub(File file) throws Exception {

            // create Catalog Object
            Catalog catalog = createCatalog(file);

            // save
            FileOutputStream out = null;
            // Opening the stream creates the file on disk. The finally block closes it even when
            // save throws, and that exception still reaches the base class.
            try {
                out = new FileOutputStream(file);
                m_catProc.save(catalog, out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }

        return true;
    }

    /**
     * Create Catalog object for catalog.xml file
     * 
     * @param file
     *            file of catalog.xml
     * @return Catalog object
     * @throws TaxPackProcessorException
     *             Latest error occurred in case of taxonomy package processing.
     */
    private Catalog createCatalog(File file) throws TaxPackProcessorException {
        
        Catalog catalog = m_catProc.create(file.getAbsolutePath());

        // The candidates are the package folder's direct subdirectories other than META-INF. When
        // there are none, the package folder itself becomes the only rewrite target.
        File[] folders = getSubFolders(file);
        if(folders.length == 0) {
            folders = new File[]{getPackageFolder(file)};
        }

        for(File folder : folders) {
            
            // calculate relative URI
            String rwPrefix = XWandExplorerUtils.toEscapedRelativeURIString(
                    file.getAbsolutePath(), folder.getAbsolutePath());
            String folderName = folder.getName();
            // A folder whose relative URI cannot be computed gets no entry.
            if (rwPrefix != null && folderName != null) {
                if(!URIUtils.endsWithSlash(rwPrefix)) {
                    rwPrefix = rwPrefix + "/";
                }
                String uriStart = "http://" + folderName + "/";
                
                RewriteURI rewrURI = catalog.createRewriteURI();
                catalog.addChild(rewrURI);
                rewrURI.setURIStartString(uriStart);
                rewrURI.setRewritePrefix(rwPrefix);
            }
        }

        return catalog;
    }
}
