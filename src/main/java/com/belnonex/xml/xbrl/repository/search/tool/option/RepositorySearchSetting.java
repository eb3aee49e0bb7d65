package com.belnonex.xml.xbrl.repository.search.tool.option;

import com.belnonex.xml.xbrl.repository.search.MetadataRepository;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * Metadata repository search setting<br>
 */
public class RepositorySearchSetting implements Configurable {

    /** No index specified */
    public static final int INDEX_TYPE_NONE = 0;

    /** CSV index file specified */
    public static final int INDEX_TYPE_CSV = 1;

    /** XBRL (metadata) instance specified */
    public static final int INDEX_TYPE_XBRL = 2;

    /** ID */
    private String id;

    /** Setting name */
    private String name;

    /** Metadata repository instance */
    private MetadataRepository repository;

    /** Metadata taxonomy system id */
    private String taxonomySystemId;

    /** Index file location (CSV) or file instance (XBRL) */
    private String indexLocation;

    /** Target folder */
    private String[] targetFolders;

    /** True if metadata index cache is enabled */
    private boolean useIndexCache = true;

    /** Add folder of adding instance into metadata item list */
    private boolean addFolderOfInstance = true;

    /** Index type */
    private int indexType = INDEX_TYPE_NONE;

    /** True if settings is editable */
    private boolean editable = true;

    /**
     * Constructor<br>
     * @param metadataTaxonomy metadata taxonomy system Id
     * @param indexLocation index file
     * @param indexType index type (INDEX_TYPE_*)
     * @param targetFolder target folders
     * @param useIndexCache use index cache if true
     * @param addFolderOfInstance add folder of instance into metadata item
     * list if true
     * @see #INDEX_TYPE_NONE #INDEX_TYPE_CSV #INDEX_TYPE_XBRL
     */
    public RepositorySearchSetting(String metadataTaxonomy,
        String indexLocation, int indexType,
        String[] targetFolder, boolean useIndexCache,
        boolean addFolderOfInstance) {
        // name and id are not set by this constructor. Callers set them afterwards, as the list
        // panel does.
        this.taxonomySystemId = metadataTaxonomy;
        this.indexLocation = indexLocation;
        this.indexType = indexType;
        // The folder array is copied here. setTargetFolders and getTargetFolders, by contrast,
        // pass the array through as is.
        this.targetFolders = targetFolder == null ? null :
            targetFolder.clone();
        this.useIndexCache = useIndexCache;
        this.addFolderOfInstance = addFolderOfInstance;
    }

    /**
     * Constructor
     */
    public RepositorySearchSetting() {
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

 
    /**
     * Load properties
     * @param properties properties
     */
    public void loadProperties(ConfigProperties properties) {
        // Only id, name, taxonomy, folders, index location, index type and the two flags are
        // stored. repository and editable are not persisted and keep their current values.
        this.id = properties.getProperty("id");
        this.name = properties.getProperty("name");
        this.taxonomySystemId = properties.getProperty("taxonomyFile");
        this.targetFolders = properties.getPropertyAsStringArray(
            "targetFolders");
        this.indexLocation = properties.getProperty("indexLocation");
        // The type falls back to NONE when the key is missing or not an integer. Any parsed
        // integer is kept as is, even one outside the INDEX_TYPE_* values.
        this.indexType = INDEX_TYPE_NONE;
        String indexTypeString = properties.getProperty("indexType");
        if (indexTypeString != null) {
            try {
                this.indexType = Integer.parseInt(indexTypeString);
            } catch (NumberFormatException e) {
            }
        }
        this.addFolderOfInstance = properties.getPropertyAsBoolean(
            "addFolderOfInstance");
        this.useIndexCache = properties.getPropertyAsBoolean("useIndexCache");
    }

    /**
     * Save properties
     * @param properties properties
     */
    public void saveProperties(ConfigProperties properties) {
        properties.setProperty("id", this.id);
        properties.setProperty("name", this.name);
        // The keys written here must match those read in loadProperties; for example, the taxonomy
        // is stored under "taxonomyFile".
        properties.setProperty("taxonomyFile", this.taxonomySystemId);
        if (this.targetFolders != null) {
            properties.setProperty("targetFolders", this.targetFolders);
        }
        // indexType is written only together with a location. Without a location NONE is stored
        // whatever the field holds, so a reload gives NONE.
        if (this.indexLocation != null) {
            properties.setProperty("indexLocation", this.indexLocation);
            properties.setProperty("indexType", this.indexType);
        } else {
            properties.setProperty("indexType", INDEX_TYPE_NONE);
        }
        properties.setProperty("addFolderOfInstance",
            this.addFolderOfInstance);
        properties.setProperty("useIndexCache",
            this.useIndexCache);
    }

    /**
     * @return the repository
     */
    public MetadataRepository getRepository() {
        return this.repository;
    }

    /**
     * @param repository the repository to set
     */
    public void setRepository(MetadataRepository repository) {
        this.repository = repository;
    }

    /**
     * @return the metadataTaxonomySystemId
     */
    public String getTaxonomySystemId() {
        return this.taxonomySystemId;
    }

    /**
     * @param metadataTaxonomySystemId the metadataTaxonomySystemId to set
     */
    public void setTaxonomySystemId(String metadataTaxonomySystemId) {
        this.taxonomySystemId = metadataTaxonomySystemId;
    }

    /**
     * @return the indexLocation
     */
    public String getIndexLocation() {
        return this.indexLocation;
    }

    /**
     * @param indexLocation the indexLocation to set
     */
    public void setIndexLocation(String indexLocation) {
        this.indexLocation = indexLocation;
    }

    /**
     * @return the targetFolder
     */
    public String[] getTargetFolders() {
        return this.targetFolders;
    }

    /**
     * @param targetFolders the targetFolder to set
     */
    public void setTargetFolders(String[] targetFolders) {
        this.targetFolders = targetFolders;
    }

    /**
     * @return the useIndexCache
     */
    public boolean isUseIndexCache() {
        return this.useIndexCache;
    }

    /**
     * @param useIndexCache the useIndexCache to set
     */
    public void setUseIndexCache(boolean useIndexCache) {
        this.useIndexCache = useIndexCache;
    }

    /**
     * @return the addFolderOfInstance
     */
    public boolean isAddFolderOfInstance() {
        return this.addFolderOfInstance;
    }

    /**
     * @param addFolderOfInstance the addFolderOfInstance to set
     */
    public void setAddFolderOfInstance(boolean addFolderOfInstance) {
        this.addFolderOfInstance = addFolderOfInstance;
    }

    /**
     * @return the indexType
     */
    public int getIndexType() {
        return this.indexType;
    }

    /**
     * @param indexType the indexType to set
     */
    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    /**
     * @return the editable
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * @param editable the editable to set
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
