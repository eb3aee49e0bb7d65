package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.command.FileOperateCommandBase;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base command class to create XML File.<br>
 * <br>
 */
public abstract class DefaultXMLCreateCommandBase extends FileOperateCommandBase {

    /** URI base */
    public static final String PUBLIC_URI_BASE
            = "http://www.belnonex.com/xbrl/";
    
    /** Version */
    public static final String VERSION = "1.0";
    
    /** Lang */
    public static final String LANG = "en";

    /** OtherSystemIDResolver */
    private OtherSystemIdResolver m_resolver;
    
    // Common fields
    private Object m_src;
    /**
     * The model keeps the escaped system ID, while m_file is built from the unescaped form so it
     * names a real file path.
     */
    private FileModel m_model;
    private File m_file; 
    
    // ///////////////////////////////
    // // constructor
    // ///////////////////////////////

    /**
     * Constructor<br>
     * 
     * @param src Source object that is instance of Editor
     * @param systemId System ID of file
     * @param resolver Other system ID resolver
     */
    public DefaultXMLCreateCommandBase(Object src, String systemId
            , OtherSystemIdResolver resolver) {
        this.m_src = src;
        this.m_file = new File(URIUtils.getUnescapedSystemId(systemId));
        this.m_model = new FileModel(systemId);
        this.m_resolver = resolver;
    }

    // ////////////////////////////////////////////////////
    // // implementation methods
    // ////////////////////////////////////////////////////

    /**
     * Returns source object triggering this event.
     */
    public Object getSource() {
        return m_src;
    }

    /**
     * Returns the model related to this command. It is mainly used for the
     * redo and undo process to identify how data should be changed.
     */
    public Model getModel() {
        return m_model;
    }

    // //////////////////////////////////////////////
    // // execute(), undo()
    // //////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // An existing file is never overwritten. Both failure paths report an error instead of
        // throwing.
        if (m_file.exists()){
            reportError_MSG_FILE_OR_FOLDER_EXISTS(
                    m_file.getName());
        } else {
            if(!createXML(m_file)){
                reportError_MSG_CAN_NOT_CREATE_FILE_OR_FOLDER(
                        m_file.getName());     
            }
        }
    }

    /**
     * Creates XML File
     * @param file File to create
     * @return True if succeeded
     */
    private boolean createXML(File file) {
        // Any exception from the subclass counts as failure and is not rethrown. The caller only
        // learns that the file could not be created.
        try {
            if (createXML_sub(file)) {
                return true;
            }
        } catch (Exception ex) {
        }
        
        return false;
    }

    /**
     * Creates XML File
     * @param file File to create
     * @return True if succeeded
     * @throws Exception error 
     */
    protected abstract boolean createXML_sub(File file) throws Exception;

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        // Undo is a no-op if the file is already gone. It reports an error only when a delete is
        // attempted and fails.
        if (m_file.exists() && !m_file.delete()) {
            reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(
                    m_file.getName());
        }
    }

    /**
     * Get package folder<br>
     * @param file file
     * @return package folder
     */
    protected File getPackageFolder(File file) {
        // This walks up from the file to the nearest ancestor named META-INF and returns that
        // folder's parent. For pkg/META-INF/catalog.xml it returns pkg. If no ancestor is named
        // META-INF, the walk reaches the root and null is returned.
        File parentFile = file.getParentFile();
        if(parentFile != null) {
            if("META-INF".equals(file.getName())) {
                return parentFile;
            } else {
                return getPackageFolder(parentFile);
            }
        }
        return null;
    }
    
    /**
     * Get sub-folders<br>
     * @param file file
     * @return sub-folders
     */
    protected File[] getSubFolders(File file) {
        List<File> folderList = new ArrayList<File>();
        
        File packageDirFile = getPackageFolder(file);

        // listFiles may return null, for example when listing fails. That case, like a missing
        // package folder, yields an empty array and never null.
        File[] files = (packageDirFile != null) ?
                packageDirFile.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    if (!"META-INF".equals(f.getName())) {
                        folderList.add(f);
                    }
                }
            }
        }
        
        return folderList.toArray(new File[0]);
    }

    /**
     * Get entry point system IDs of XML schemas<br>
     * @param file file
     * @return entry point system IDs of XML schemas
     */
    protected String[] getEntryPointSystemIds(File file) {
        
        File packageFolder = getPackageFolder(file);
        
        // A resolver is required for everything below. This check is what lets the private helpers
        // call m_resolver without testing it for null.
        if(packageFolder != null && m_resolver != null) {
            // package folder URI, used as prefix of schema system IDs
            String systemId = XWandExplorerUtils.toEscapedAbsoluteURIString(
                    packageFolder.getAbsolutePath());
            
            return getEntryPointSystemIds(systemId);
        }
        
        return new String[0];
    }

    /**
     * Get entry point system IDs<br>
     * @param packageFolderURI package folder URI
     * @return entry point system IDs
     */
    private String[] getEntryPointSystemIds(String packageFolderURI) {
        List<String> sysIds = new ArrayList<String>();
        
        String[] allSysIds = m_resolver.getAllSchemaSystemIds();
        for(String sysId : allSysIds) {
            // Membership in the package is a plain string-prefix test on the escaped package
            // folder URI.
            if(sysId.startsWith(packageFolderURI)) {
                if(isEntryPoint(sysId, packageFolderURI)) {
                    sysIds.add(sysId);
                }
            }
        }
        
        return sysIds.toArray(new String[0]);
    }

    /**
     * Judges whether schema is entry point or not<br>
     * @param systemId system ID of schema
     * @param packageFolderURI package folder URI
     * @return true:entry point schema
     */
    private boolean isEntryPoint(String systemId, String packageFolderURI) {
        
        // standard schema?
        if(isStdSchema(systemId)) return false;

        // referenced from other schemas?
        if(isReferencedFromOtherSchemas(systemId, packageFolderURI)) return false;

        // has child taxonomies?
        if(!hasChildTaxonomies(systemId, packageFolderURI)) return false;
        
        return true;
    }

    /** standard schema system IDs */
    private static final Set<String> STD_SCHEMA_SYSIDS = new HashSet<String>();
    /** standard schema namespace URI */
    private static final Set<String> STD_SCHEMA_NSURIS = new HashSet<String>();
    static {
        // The resource bundle is registered at class load so the plug-in's messages can be
        // resolved by any command using this base.
        MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
                TaxPackPluginResourceKeys.class.getClassLoader());

        // default
        STD_SCHEMA_SYSIDS.add("http://www.eurofiling.info/eu/fr/xbrl/ext/model.xsd");
        STD_SCHEMA_NSURIS.add("http://www.eurofiling.info/xbrl/ext/model");

        // by properties
        String stdSchemaSysIds = System.getProperty("STD_SCHEMA_SYSIDS");
        // Both properties are read once, when the class loads. Changes made later are not seen.
        // Their values only add to the defaults and never replace them.
        String stdSchemaNsUris = System.getProperty("STD_SCHEMA_NSURIS");
        
        // system IDs
        if(stdSchemaSysIds != null) {
            for(String sysId : StringUtils.split(stdSchemaSysIds)) {
                STD_SCHEMA_SYSIDS.add(sysId);
            }
        }

        // namespaces
        if(stdSchemaNsUris != null) {
            for(String nsUri : StringUtils.split(stdSchemaNsUris)) {
                STD_SCHEMA_NSURIS.add(nsUri);
            }
        }
    }
    

    /**
     * Judges whether schema is standard schema or not<br>
     * @param systemId system ID of schema
     * @return true:standard schema
     */
    private boolean isStdSchema(String systemId) {
        
        // A schema counts as standard if either its system ID or its target namespace matches a
        // standard prefix or a configured entry.
        if(systemId.startsWith("http://xbrl.org/")
                || systemId.startsWith("http://www.xbrl.org/")
                || systemId.startsWith("http://www.w3.org/")
                || systemId.startsWith("http://www.w3c.org/")
                || STD_SCHEMA_SYSIDS.contains(systemId)
                ) {
            return true;
        }

        XMLSchema xmlSchema = m_resolver.getXMLSchema(systemId);

        String tns = null;
        if(xmlSchema != null) {
            tns = xmlSchema.getTargetNamespaceOfIncludingSchema();
        }
        
        if(tns != null) {
            if(tns.startsWith("http://xbrl.org/")
                    || tns.startsWith("http://www.xbrl.org/")
                    || tns.startsWith("http://www.w3.org/")
                    || tns.startsWith("http://www.w3c.org/")
                    || STD_SCHEMA_NSURIS.contains(tns)
                    ) {
                return true;
            }
        }

        return false;
    }


    /**
     * Judges whether schema is referenced by other target taxonomy schemas or not<br>
     * @param systemId system ID of schema
     * @param packageFolderURI package folder URI
     * @return true:referenced by other target schemas
     */
    private boolean isReferencedFromOtherSchemas(String systemId, String packageFolderURI) {
        
        String[] sourceIds = m_resolver.getSourceSystemIds(systemId);
        for(String id : sourceIds) {
            // Only sources inside the package count. A source that is itself a schema makes
            // systemId a non-entry point.
            if(id.startsWith(packageFolderURI)) {
                if(m_resolver.getXMLSchema(id) != null) {
                    return true;
                }
                // A non-schema source counts only if something else also references it. A document
                // whose only source is systemId itself does not disqualify it.
                String[] sourceIds2 = m_resolver.getSourceSystemIds(id);
                if(sourceIds2.length > 1 ||
                        (sourceIds2.length == 1 && !sourceIds2[0].equals(systemId))) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Judges whether schema has child taxonomy schemas or not<br>
     * @param systemId system ID of schema
     * @param packageFolderURI package folder URI
     * @return true:has child taxonomy schemas
     */
    private boolean hasChildTaxonomies(String systemId, String packageFolderURI) {

        String[] sysIds = m_resolver.getAllSchemaSystemIds();
        for(String id : sysIds) {
            if(id.startsWith(packageFolderURI)) {

                // A package schema is a child only when systemId appears among its direct sources.
                // Indirect references are not followed.
                boolean isReferenced = isReferenced(id, systemId);
                
                if(isReferenced && !isStdSchema(id)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Judges whether schemaURI is referenced by parentURI or not<br>
     * @param schemaURI system ID of schema to check
     * @param parentURI system ID of parent schema
     * @return true:schemaURI is referenced by parentURI
     */
    private boolean isReferenced(String schemaURI, String parentURI) {
        boolean isReferenced = false;
        
        String[] sourceIds = m_resolver.getSourceSystemIds(schemaURI);
        for(String id : sourceIds) {
            if(id.equals(parentURI)) {
                isReferenced = true;
                break;
            }
        }
        
        return isReferenced;
    }

    /**
     * Get XML Schema model<br>
     * @param systemId system ID of schema
     * @return XML Schema model
     */
    protected XMLSchema getXMLSchema(String systemId) {

        // Null is returned without a resolver. Callers then fall back to names derived from the
        // file.
        if(m_resolver != null) {
            return m_resolver.getXMLSchema(systemId);
        }

        return null;
    }
    
    /**
     * {@inheritDoc}
     * @return constant
     */
    public ModelEventType getExecuteEventType() {
        return FileModel.FILE_ADDED;
    }

    /**
     * {@inheritDoc}
     * @return constant
     */
    public ModelEventType getUndoEventType() {
        return FileModel.FILE_REMOVED;
    }
}
