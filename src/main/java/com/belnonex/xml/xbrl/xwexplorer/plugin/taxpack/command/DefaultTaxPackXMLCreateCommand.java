package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.processor.tpproc.TaxPackProcessorSub;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * Command to create taxonomyPackage.xml file<br>
 * <br>
 */
public class DefaultTaxPackXMLCreateCommand extends DefaultXMLCreateCommandBase {

    /** Tax Pack Processor Sub */
    private TaxPackProcessorSub m_tpProc
            = TaxPackPluginUtils.createTaxPackProcessorSub();
    
    /** Number formats */
    private DecimalFormat m_format00 = new DecimalFormat("00");
    /**
     * These two- and three-digit zero-padding patterns are used only by getNumberString.
     */
    private DecimalFormat m_format000 = new DecimalFormat("000");

    /**
     * Constructor<br>
     * @param src Source object
     * @param systemId System ID of taxonomyPackage.xml file
     * @param resolver Other system ID resolver
     */
    public DefaultTaxPackXMLCreateCommand(Object src, String systemId
            , OtherSystemIdResolver resolver) {
        super(src, systemId, resolver);
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage(
                "xwexplorer.plugin.taxpack.panel.createTaxPackXML"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean createXML_sub(File file) throws Exception {

            // create TaxPack Object
            TaxPack taxPack = createTaxPack(file);

            // save
            FileOutputStream out = null;
            // The file is created when the stream opens and is closed in finally whether or not
            // saving succeeds.
            try {
                out = new FileOutputStream(file);
                m_tpProc.save(taxPack, out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }

        return true;
    }

    /**
     * Create TaxPack object(corresponding to taxonomyPackage.xml file).<br>
     * 
     * @param targetFile
     *            file of taxonomyPackage.xml
     * @return taxonomy Pack object
     * @throws TaxPackProcessorException
     *             Latest error occurred in case of taxonomy package processing.
     */
    private TaxPack createTaxPack(File targetFile) throws TaxPackProcessorException {
        
        TaxPack taxPack = m_tpProc.create(targetFile.getAbsolutePath());
        
        taxPack.addAttribute("http://www.w3.org/XML/1998/namespace", "lang"
                , LANG);
        
        File packageDirFile = getPackageFolder(targetFile);
        
        // Without a META-INF ancestor there is no package folder, so packageName is null and the
        // identifier falls back to taxonomy-package. For a package folder named mytax, the
        // identifier is PUBLIC_URI_BASE followed by the escaped mytax.zip, and the name becomes
        // mytax 1.0.
        String packageName = (packageDirFile != null) ?
                packageDirFile.getName() : null;

        // Identifier - xsd:anyURI
        String identifier = null;
        if(packageName != null) {
            identifier = packageName + ".zip";
        } else {
            identifier = "taxonomy-package";
        }
        taxPack.setIdentifier(PUBLIC_URI_BASE
                + XWandExplorerUtils.toEscapedURIString(identifier));
        
        // Name
        Name name = taxPack.createName();
        taxPack.addChild(name);
        name.setValue(packageName + " " + VERSION);
        
        // Version
        taxPack.setVersion(VERSION);
        
        // Entry Point
        File baseFolder = packageDirFile;
        File[] folders = getSubFolders(targetFile);
        if(folders.length == 0) {
            if(packageDirFile != null) {
                baseFolder = packageDirFile.getParentFile();
            }
        }
        
        // This is empty when there is no package folder or no resolver, which leaves the package
        // with no entry points.
        String[] schemaSysIds = getEntryPointSystemIds(targetFile);
        
        int maxCount = schemaSysIds.length;
        // The counter advances for every schema, named or not, so descriptions are numbered by
        // position in the list.
        int counter = 1;
        for(String schemaSysId : schemaSysIds) {
            
            EntryPoint entryPoint = taxPack.createEntryPoint();
            taxPack.addChild(entryPoint);
            
            XMLSchema xmlSchema = getXMLSchema(schemaSysId);

            String nameValue = null;
            String fileName = URIUtils.getFileName(schemaSysId);
            String relativeURI = null;
            if(baseFolder!= null) {
                relativeURI = XWandExplorerUtils.toEscapedRelativeURIString(
                        baseFolder.getAbsolutePath(), schemaSysId);
            }
            String tns = null;
            if (xmlSchema != null) {
                tns = xmlSchema.getTargetNamespaceOfIncludingSchema();
            }
            // The entry-point name prefers the prefix the schema declares for its including
            // schema's target namespace and falls back to the file name without its extension.
            if(xmlSchema != null && tns != null) {
                nameValue = xmlSchema.getNamespacePrefix(tns);
            }
            if(nameValue == null) {
                nameValue = URIUtils.withoutExtention(fileName);
            }
            
            // If neither source gives a name, the entry point gets no Name or Description but
            // still gets its document.
            if(nameValue != null) {

                String countString = getNumberString(counter, maxCount);
                
                // Name
                Name entryPointName = taxPack.createName();
                entryPoint.addChild(entryPointName);
                entryPointName.setValue(nameValue);
                
                // Description
                Description description
                        = taxPack.createDescription();
                entryPoint.addChild(description);
                description.setValue(countString
                        + " - " + nameValue);
            }
            
            // EntryPointDocument
            String href = (relativeURI != null) ?
                    ("http://" + relativeURI) : schemaSysId;
            EntryPointDocument epDocument = taxPack.createEntryPointDocument();
            entryPoint.addChild(epDocument);
            epDocument.setHref(href);
            
            counter++;
        }
        
        return taxPack;
    }

    /**
     * Formats the counter, zero-padded to the width of maxCount when it is below 1000.
     * @param counter number to format
     * @param maxCount total count
     * @return formatted number
     */
    private String getNumberString(int counter, int maxCount) {
        
        // The width follows maxCount. Below 10 the number is unpadded; from 10 to 99 it gets two
        // digits, so 7 of 25 becomes 07; from 100 to 999 it gets three digits, so 7 of 250 becomes
        // 007. At 1000 or more it falls back to plain digits.
        String countString = String.valueOf(counter);
        
        if(maxCount < 1000) {
            if(maxCount >= 100) {
                countString = m_format000.format(counter);
            } else if(maxCount >= 10) {
                countString = m_format00.format(counter);
            }
        }
        
        return countString;
    }

}
