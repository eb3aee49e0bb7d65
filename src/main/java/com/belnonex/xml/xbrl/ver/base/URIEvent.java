package com.belnonex.xml.xbrl.ver.base;

/**
 * Represents a URI change event.<br>
 * Each event has the target URI name both in the compared and the base taxonomy.
 */
public interface URIEvent extends Event {

     /**
     * gets a "from" side URI identifier under this event.
     * This method throws IllegalArgumentException when this object contains no URI identifier.
     * @return a "from" side URI identifier.
     */
    public URIIdentifier getFromURI();

    /**
     * sets a "from" side URI under this event and returns its identifier.
     * This method adds new URI identifier into this object and return it when this object contains no URI identifier.
     * @param uri a "from" side URI
     * @return a "from" side URI identifier.
     */
    public URIIdentifier setFromURI(String uri);

    /**
     * sets a "from" side URI identifier under this event.
     *
     * @param uriIdentifier a "from" side URI identifier
     */
    public void setFromURI(URIIdentifier uriIdentifier);

    /**
     * gets a "to" side URI identifier under this event.
     * This method throws IllegalArgumentException when this object contains no URI identifier.
     * @return a "to" side URI identifier.
     */
    public URIIdentifier getToURI();

    /**
     * sets a "to" side URI under this event and returns its identifier.
     * This method adds new identifier into this object and return it when this object contains no URI identifier.
     * @param uri a "to" side URI
     * @return a "to" side URI identifier.
     */
    public URIIdentifier setToURI(String uri);

    /**
     * sets a "to" side URI identifier under this event.
     *
     * @param uriIdentifier a "to" side URI identifier
     */
    public void setToURI(URIIdentifier uriIdentifier);
}
