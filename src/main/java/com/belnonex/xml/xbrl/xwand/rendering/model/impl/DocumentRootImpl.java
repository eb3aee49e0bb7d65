package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;

/**
 * implementation of DocumentRoot.
 * This class is root node of RenderingModel.
 */
public class DocumentRootImpl extends ConstructImpl
        implements DocumentRoot {
    /** XLink role definition */
    private String xlinkRole;

    /** container references */
    ContainerListImpl headerContainers = new ContainerListImpl();
    ContainerListImpl contentContainers = new ContainerListImpl();
    ContainerListImpl footerContainers = new ContainerListImpl();

    public short getResourceType() {
        // Fixed resource type code 0 marks the document root.
        return RenderingResource.RESOURCE_TYPE_DOCUMENT_ROOT;
    }

    /**
     * Gets parent node. This object has no parent
     */
    public RenderingResource getParentResource() {
        // Always null, because this is the top of the model tree and walking up parents stops
        // here.
        return null;
    }

    /**
     * Gets header parts.
     */
    public ContainerList getHeaders() {
        // Returns the internal list itself, so adding through it changes this root.
        return headerContainers;
    }

    /**
     * Gets content references.
     */
    public ContainerList getContents() {
        return contentContainers;
    }

    /**
     * Gets footer parts.
     */
    public ContainerList getFooters() {
        return footerContainers;
    }

    /**
     * Adds header part.
     */
    public void addHeader(Container rhs) {
        headerContainers.add(rhs);
    }

    /**
     * Adds content part.
     */
    public void addContent(Container rhs) {
        contentContainers.add(rhs);
    }
    /**
     * Adds content part at specified index.
     */
    public void addContent(int index, Container rhs) {
        // The index must lie in 0 to size, or ArrayList throws IndexOutOfBoundsException.
        contentContainers.add(index, rhs);
    }

    /**
     * Remove a content part.
     */
    public void removeContent(Container rhs) {
        // Removes only the first equal entry. Only contents support insert and remove; headers and
        // footers can only be appended.
        contentContainers.remove(rhs);
    }

    /**
     * Adds footer part.
     */
    public void addFooter(Container rhs) {
        footerContainers.add(rhs);
    }

    /**
      * Optional attribute for getting xlink role set.
      */
    public String getXLinkRole() {
        return xlinkRole;
    }

    public void setXLinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }
}
