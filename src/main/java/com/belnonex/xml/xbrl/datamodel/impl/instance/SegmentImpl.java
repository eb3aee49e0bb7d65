package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.util.NodeListImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.w3c.dom.NodeList;

/**
 * A class for Segment component of an XBRL Entity component.
 * Segment component can have an arbitrary number of elements.
 *
 */
public final class SegmentImpl implements Segment, Serializable {
    private String name;                // name of the element
    /**
     * Not serialized; a deserialized segment gets an empty list from readObject.
     */
    private transient NodeList nodes = null;

    /**
     * Creates a new Segment component.
     */
    public SegmentImpl(){
        this.name = null;
        nodes = new NodeListImpl();
    }

    /**
     * Gets the name of this Segment component.
     * @return the name of this Segment component
     */
    public String getName(){
        return name;
    }

    /**
     * Sets the name of this Segment component.
     * @param name the new name of this Segment component
     */
    public void setName(String name){
        this.name = name;
    }

    /**
     * Gets the elements of this Segment component.
     * @return the elements of this Segment component
     */
    public NodeList getNodes(){
        return nodes;
    }

    /**
     * Sets the elements of this Segment component.
     * @param nodes the new elements of this Segment component
     */
    public void setNodes(NodeList nodes) {
        // A null argument becomes an empty list, keeping getNodes non-null; a non-null list is
        // kept by reference.
        this.nodes = (nodes == null)
            ? new NodeListImpl()
            : nodes;
    }

    /**
     * Restores the name by default reading, then installs an empty node list because the transient
     * field comes back null.
     */
    private void readObject(ObjectInputStream inp)
        throws IOException, ClassNotFoundException
    {
        inp.defaultReadObject();
        nodes = new NodeListImpl();
    }			
}
