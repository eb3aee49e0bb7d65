/*
 * Holds the string constants of the merge framework as public static final fields: namespace URIs,
 * namespace prefixes, schema file names, role and arcrole URIs, and element local names. Fields
 * that share a name stem form a set, such as a schema's target namespace, its prefix and its file
 * name.
 */
package com.belnonex.xml.xbrl.merge.common;

/**
 * framework constants.
 */
public class FrameworkConstants {
    
    //The namespace for this framework.
    
//----------------------------------------------------------------------------------------------------------------------
// Framework Namespace URI/Prefix
//----------------------------------------------------------------------------------------------------------------------
    
    public static final String ROLES_SCHEMA_TARGETNAMESPACE = "http://www.xbrl.org/roles/2007/development";
    /**
     * The prefix and file name go with the roles target namespace above; the file name is a bare
     * name with no directory part.
     */
    public static final String ROLES_SCHEMA_PREFIX           = "roles";
    public static final String ROLES_SCHEMA_SYSID            = "framework-roles.xsd";
    /**
     * Arcrole and extended link role URIs are separate strings, so changing one leaves the other
     * as it is.
     */
    public static final String MERGE_ARCROLE                 = "http://www.xbrl.org/arcrole/2007/merge/target-item";
    public static final String MERGE_EXTENDEDLINKROLE        = "http://www.xbrl.org/role/2007/merge";

    /**
     * Status reference role, followed by the target namespace, prefix, file name and element local
     * names of the status parts schema.
     */
    public static final String STATUS_REFERENCE_ROLE               = "http://www.xbrl.org/development/2007/statusRef";
    public static final String STATUS_PART_SCHEMA_TARGETNAMESPACE  = "http://www.xbrl.org/parts/2007/development/status";
    public static final String STATUS_PART_SCHEMA_PREFIX           = "stat";
    public static final String STATUS_PART_SCHEMA_SYSID            = "framework-status-parts.xsd";
    /**
     * These are local names only; they carry no prefix or namespace of their own.
     */
    public static final String STATUS_PART_SCHEMA_ELM_TITLE        = "title";
    public static final String STATUS_PART_SCHEMA_ELM_STATUS       = "status";
    public static final String STATUS_PART_SCHEMA_ELM_OWNER        = "owner";
    public static final String STATUS_PART_SCHEMA_ELM_ASSIGNEE     = "assignee";
    public static final String STATUS_PART_SCHEMA_ELM_SEVERITY     = "severity";
    public static final String STATUS_PART_SCHEMA_ELM_PRIORITY     = "priority";
    public static final String STATUS_PART_SCHEMA_ELM_DESCRIPTION  = "description";
    public static final String STATUS_PART_SCHEMA_ELM_DATE         = "date";
    public static final String MERGE_REF_ROLE                      = "http://www.xbrl.org/development/2007/mergeRef";
    /**
     * This one is null rather than a URI, so any code that reads it must allow for null.
     */
    public static final String MERGE_REF_EXTENDED_LINKROLE         = null;
    public static final String MERGE_REF_PART_SCHEMA_TARGETNAMESPACE  = "http://www.xbrl.org/parts/2007/development/merge";
    public static final String MERGE_REF_PART_SCHEMA_PREFIX           = "merge";
    public static final String MERGE_REF_PART_SCHEMA_SYSID            = "framework-merge-parts.xsd";
    /**
     * Local names of two elements in the merge parts schema declared just above.
     */
    public static final String MERGE_REF_PART_ELEMENT_URI             = "Namespace";
    public static final String MERGE_REF_PART_ELEMENT_NAME            = "Name";
    
    /**
     * Target namespace of the framework schema, then the file names of that schema and of two XML
     * documents.
     */
    public static final String MERGE_FRAMEWORK_TARGETNAMESPACE    = "http://www.xbrl.org/control/2007/development/taxonomy";
    public static final String MERGE_FRAMEWORK_SCHMEMA_SYSID      = "framework.xsd";
    public static final String MERGE_FRAMEWORK_DEFLINK_SYSID      = "framework-definition.xml";
    public static final String MERGE_FRAMEWORK_REFLINK_SYSID      = "framework-reference.xml";

    /**
     * Target namespace, prefix and file name for the merged schema output.
     */
    public static final String MERGE_FILES_SCHEMA_TARGETNAMESPACE   = "http://www.example.com/merged";
    public static final String MERGE_FILES_SCHEMA_PREFIX            = "merged";
    public static final String MERGE_FILES_SCHEMA_SYSID             = "merged.xsd";
}
