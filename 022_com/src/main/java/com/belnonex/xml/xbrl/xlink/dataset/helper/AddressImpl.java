package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Address;

/**
 * Values are fixed at construction and never checked or derived here; only this package can create
 * instances.
 */
public final class AddressImpl implements Address
{
    private String xbase;
    private String uri;
    private String fragmentIdentifier;
    /**
     * Stored as passed in; getEncodedAbsoluteURI returns it unchanged.
     */
    private String absoluteURI;
    /** 
	*	このインスタンス生成子はpublicにされない
	*/
    private AddressImpl() {}

    /** 
	* @param xbase_ xml:base
	* @param uri_ href
	* @param fragmentIdentifier_ fragmentIdentifier
	* @param absoluteURI_ 一部エンコード済みの絶対URI
	*/
    AddressImpl(String xbase_, String uri_, String fragmentIdentifier_, String absoluteURI_)
    {
        this.xbase              = xbase_;
        this.uri                = uri_;
        this.fragmentIdentifier = fragmentIdentifier_;
        this.absoluteURI        = absoluteURI_;
    }

    /** 
	* @return xml:base
	*/
    public String getXBase(){ return this.xbase; }

    /** 
	* @return href
	*/
    public String getURI(){ return this.uri; }

    /** 
	* @return fragment identifier
	*/
    public String getFragmentIdentifier(){ return fragmentIdentifier; }

    /** 
	* @return 一部エンコード済みの絶対URI
	*/
    public String getEncodedAbsoluteURI(){ return absoluteURI; }
}
