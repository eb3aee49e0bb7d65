/*
 * An immutable named value with an id and a width, as returned by a DocumentInformationExtractor.
 * The three-argument constructor sets the width to 150.
 */
package com.belnonex.xml.xbrl.service.validation.custom;

public class DocumentInformationComponent {
	
	private String id;
	private String name;
	private String value;
	private int width;
    
	public DocumentInformationComponent(String id,String name,String value){
		this(id,name,value,150);   
		 
	}
	
	public DocumentInformationComponent(String id,String name,String value,int width){
		this.id = id;
		this.name = name;
		this.value = value;
		this.width = width;
	}
	
	public String getId(){return id;}
	public String getName(){return name;}
	public String getValue(){return value;}
	public int getWidth(){return width;}
}
