/*
 * Describes an edit of the target namespaces of one or more schema files. The system ids go to
 * FileModel, and two parallel arrays hold the current and the new target namespaces. The event
 * types derive from FileModel's change events, and isTargetNamespaceChangeRequested lets listeners
 * tell a requested exec or undo of a namespace change from other events. setTargetNamespace
 * replaces both arrays with one-element arrays, and the single-value getters read element zero.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * XML Schema Edit Model.
 */
public class XMLSchemaEditModel extends FileModel
{
    
    public static final ModelType                TYPE                                  = new ModelType(FileModel.TYPE);
    public static final ModelEventType           TARGET_NAMESPACE_CHANGED              = new ModelEventType(FILE_CHANGED);    
    public static final ModelEventType           TARGET_NAMESPACE_CHANGE_REQUESTED_EXEC   = new ModelEventType(FILE_CHANGE_REQUESTED_EXEC);
    public static final ModelEventType           TARGET_NAMESPACE_CHANGE_REQUESTED_UNDO    = new ModelEventType(FILE_CHANGE_REQUESTED_UNDO);
    
    private String[]                         m_namespaces;
    /**
     * Paired with m_namespaces by position; the constructors store both arrays as given without
     * comparing their lengths.
     */
    private String[]                         m_namespacesNew;

    

    /**
     * Constructor.
     */
    public XMLSchemaEditModel(String systemId)
    {
        // Leaves both namespace arrays null, which is why the single-value getters check for null
        // before indexing.
        super(systemId);
    }    
    

    public XMLSchemaEditModel(String systemId, String targetNamespace, String targetNamespaceNew)
    {
        // Wraps each value in a one-element array, so a null namespace gives an array holding null
        // rather than an empty array.
        this(new String[] { systemId }, new String[] { targetNamespace }, new String[] { targetNamespaceNew });
    }
    

    /**
     * Constructor.
     */
    public XMLSchemaEditModel(String[] systemIds, String[] targetNamespaces,  String[] targetNamespacesNew)
    {
        super(systemIds);

        // Null arrays become empty ones here, so getTargetNamespace returns null through the
        // length check instead of failing.
        if (targetNamespaces == null)
            targetNamespaces = new String[0];

        if (targetNamespacesNew == null)
            targetNamespacesNew = new String[0];
            
        m_namespaces    = targetNamespaces; 
        m_namespacesNew = targetNamespacesNew;
    }    
    

    
    /** {@inheritDoc} */
    public void setTargetNamespace(String targetNamespace, String newTargetNamespace)
    {
        // Drops any earlier multi-file namespaces, so afterwards the model describes a single
        // namespace change.
        m_namespaces    = new String[] { targetNamespace };
        m_namespacesNew = new String[] { newTargetNamespace };
    }

    /** {@inheritDoc} */
    public String getTargetNamespace()
    {
        String[] tns = getTargetNamespaces();
        // For example, {"a","b"} gives "a", and an empty or null array gives null.
        return tns != null && tns.length > 0 ? tns[0] : null;
    }
    
    /** {@inheritDoc} */
    public String getTargetNamespaceNew()
    {
        String[] tns = getTargetNamespacesNew();
        return tns != null && tns.length > 0 ? tns[0] : null;
    }
    
    /** {@inheritDoc} */
    public String[] getTargetNamespaces()
    {
        return m_namespaces;
    }
    
    /** {@inheritDoc} */
    public String[] getTargetNamespacesNew()
    {
        return m_namespacesNew;
    }
    
    
    /** {@inheritDoc} */
    public boolean isModelTypeSupported(ModelType modelType)
    {
        return TYPE.isModelTypeSupported(modelType);
    }
    
    
    /**
     * Checks whether the event type  requests target namespace change.
     * @param eventType The ModelEventType object.
     * @return true if it requests target namespace change, false otherwise.
     */
    public static final boolean isTargetNamespaceChangeRequested(ModelEventType eventType)
    {
        // True if the event supports either the exec or the undo request type; a null eventType
        // throws a NullPointerException here.
        return  (eventType.isEventTypeSupported(TARGET_NAMESPACE_CHANGE_REQUESTED_EXEC))
              ||(eventType.isEventTypeSupported(TARGET_NAMESPACE_CHANGE_REQUESTED_UNDO));
    }    
}

// end of XMLSchemaEditModel.java
