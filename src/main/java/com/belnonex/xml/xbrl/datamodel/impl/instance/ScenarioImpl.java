package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Scenario;
import com.belnonex.xml.xbrl.util.NodeListImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.w3c.dom.NodeList;

/**
 * A class for Scenario component of context component.
 * Scenario component can have arbitrary elements.
 *
 */
public final class ScenarioImpl implements Scenario, Serializable {
    private String name;                    // name of the Scenario 

    /**
     * Transient: the elements are not serialized, and readObject replaces them with an empty list.
     */
    private transient NodeList nodes = null;

    /**
     * Creates a new Scenario component.
     */
    public ScenarioImpl(){
        this.name = null;
        nodes = new NodeListImpl();
    }

    /**
     * Gets the name of this Scenario component.
     * @return the name of this Scenario component
     */
    public String getName(){
        return name;
    }

    /**
     * Sets the name of this Scenario component.
     * @param name the new name of this Scenario component
     */
    public void setName(String name){
        this.name = name;
    }

    /**
     * Gets the arbitrary elements of this Scenario component.
     * @return the arbitrary elements of this Scenario component
     */
    public NodeList getNodes(){
        return nodes;
    }

    /**
     * Sets arbitrary elements of this Scenario component.
     * @param nodes the new arbitrary elements of this Scenario component
     */
    public void setNodes(NodeList nodes) {
        // Null becomes an empty list, so getNodes never returns null. A non-null list is kept by
        // reference, so later changes to it show through.
        this.nodes = (nodes == null)
            ? new NodeListImpl()
            : nodes;
    }

    /**
     * After deserialization the name is restored but the nodes are always empty, because the
     * transient field was not written.
     */
    private void readObject(ObjectInputStream inp)
        throws IOException, ClassNotFoundException
    {
        inp.defaultReadObject();
        nodes = new NodeListImpl();
    }			
}
