package com.belnonex.xml.xbrl.datamodel.impl.common;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.common.XBRLXLinkDecl;

import java.io.Serializable;
import java.util.Hashtable;

/**
* This is an arc to define relations between labels and resources.
*/
public abstract class XBRLArcImpl implements XBRLArc, Serializable {
    
	/** Role property. */
	private String            arcrole;

    /** Title attribute holding a caption. */
    private String            title;

    /** Use attribute property. */
    private String            use;

    /** Priority attribute. */
    private int               priority;

    /** XLink declaration object holder. */
    private XBRLXLinkDecl       xlDeclInfo;

    
    /** This hashtable holds the "use" information. */
    private static Hashtable useSet = new Hashtable();

    /**
     * This is the static initializer.
     */
    static {
        // Only the keys matter. setUse checks membership with containsKey, so matching is exact
        // and case-sensitive. The table is static and shared by all arcs.
        useSet.put("optional", "optional");
        useSet.put("prohibited",
                   "prohibited");
        useSet.put("required", "required");
    }

    /**
     * This is the constructor. 
     */
    public XBRLArcImpl(XBRLXLinkDecl  xlDecl) {
        xlDeclInfo = xlDecl;
        // Defaults for a new arc: priority 0 and use "optional". Arcrole and title are unset
        // (null).
        priority = 0;
        use = "optional";
        arcrole = null;
        title = null;
    }



    /**
     * This method gets the "arcrole" value.
     */
    public String  getArcRole() {
        return arcrole;
    }



    /**
     * This method sets "arcrole" value.
     */
    public void  setArcRole(String arcrole) {
        this.arcrole = arcrole;
    }



    /**
     * This method gets the "title" value.
     */
    public String  getTitle() {
        return title;
    }



    /**
     * This method sets "title" value.
     */
    public void  setTitle(String title) {
        this.title = title;
    }



    /**
     * This method gets the "use" value.
     */
    public String  getUse() {
        return use;
    }



    /**
     * This method sets "use" value.
     */
    public void setUse(String str){
        if (str == null) {
            // Null is not rejected; it resets use to the default "optional".
            str = "optional";
        }
        // Any value other than "optional", "prohibited" or "required" throws, and the current use
        // stays unchanged.
        if (useSet.containsKey(str) == false) {
            String [] msgArg = {str};
            Object [] loc = {this, str};
            throw new XBRLDataException(
                XBRLDataException.ERROR_UNKNOWN_USE, msgArg, loc);
        }
        use = str;
    }

    /**
     * This method gets the "priority" value.
     */
    public int getPriority() {
        return priority;
    }



    /**
     * This method sets "priority" value.
     */
    public void setPriority(int priority){
        // No range check: any int, including negative values, is stored.
        this.priority = priority;
    }

    
    /**
     * This method gets the owning XBRLXLinkDecl object.
     */
    public XBRLXLinkDecl getOwnerXLinkDecl() {
        return xlDeclInfo;
    }
}
