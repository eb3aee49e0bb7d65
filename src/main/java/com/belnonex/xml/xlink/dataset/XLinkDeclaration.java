package com.belnonex.xml.xlink.dataset;

import org.w3c.dom.Node;

/**
 * It provides an interface of an XLink Declaration. Each XLink Declaration whose type value are simple and extended store certain Arc and/or Locator.It doesn't hold any XLink Declaration whose type value is none.
 */

/**
 *[Definition]<br>
  An XML element that provides link semantics by XLink.<br>
  XLink declaration shall be identified by the string, ENCODED_ABSOLUTE_URI&Path_To_Resource.<br>
  To support unexpected condition, an XLink Declaration whose type value is not extended nor simple shall be generated if the XLink Declaration.Definition has the xlink:type attribute. In such case, the Arcs and Locators shall not be recorded in the XLink Declaration and shall not extract any target resources, because semantics of the XLink Declaration is undefined.<br>
 *[Property]<br>
 *  XLink Declaration.XLink Dataset: The recorded XLink Dataset.<br>
* XLink Declaration.Definition: The declaration of the source element of the XLink Declaration.<br>
* XLink Declaration.Type: The following values are taken from the List of Mandatory Attributes. <br>
  If the XLink Declaration.Definition has xlink:type attribute and its value = "simple", then the XLink Declaration.Type = simple.<br>
  If the XLink Declaration.Definition has xlink:type attribute and its value = "extended", then the XLink Declaration.Type = extended.<br>
  Otherwise the XLink Declaration.Type = none.<br>
* XLink Declaration.Role: Depends on the XLink Declaration.Definition.Type. <br>
* Xlink Declaration.Title: Depends on the XLink Declaration.Definition.Type. <br>
* <p>XLink Declaration.EntityURIs: As a golden rule: EncodedAbsoluteURI. If the XLink Declaration does not have defaulted attributes, and also does not exist in an entity, the ENCODED_ABSOLUTE_URI should be the EncodedAbsoluteURI of the Document Node, which includes the XLink Declaration. On the other hand, the following processes come into action to the XLink declaration that is held by a Document Node, which is specified in the xlink:href of another XLink Declaration.</p>
<p>1). For each Document Node specified in its 'xlink:href' attribute of the XLink Declaration:</p>
<p> if the XLink Declaration belongs to an extended link, to each XLink Declaration, whose Path_To_Resource is the same as the Path_To_Resource of the Locator or Resource element of the extended link, append the EncodedAbsoluteURI of the Document Node as the XLink Declaration.EntityURIs. In each XLink declaration, its Path_To_Resource is defined as follows. If its EncodedAbsoluteURI is same as
the EncodedAbsoluteURI of the Document Node, the Path_To_Resource is its ID.</p>
<p> 2). Otherwise, append the EncodedAbsoluteURI of the located document or the SystemID of the entity for which the XLink Declaration exists, as the XLink Declaration.EntityURIs.</p>
<p>In case where .a). the EncodedAbsoluteURI of the Document Node is the first entry of the XLink Declaration.EntityURIs, and b). the attribute (xlink:title (title), xlink:role (role)) which should have been provided in the XLink Declaration has never been provided (defaults defined in context of the document also invalid), only the Title, the Role and the Arc shall be not held by the XLink Declaration.<br>
Each XLink Declaration holds an ID as its name. It includes the value of the ID attribute for ENCODED_ABSOLUE_URI and Path_To_Resource. <br>
If there is no name for the ENCODED_ABSOLUE_URI, the SystemID should be specified as the interim ID value. <br>
However, If a name is assigned to the XLink Declaration by the reference of entity in the [XML Information Set], the name should be like the name "use interim SystemID".<br>
* XLink Declaration.Arcs: A table that store arcs. The key corresponds to Arc.From.<br>
* XLink Declaration.Locators: The following are under consideration. <br>
* All Resource Objects: An element of the recorded XLink Declaration. The element key is Locator.Label. <br>
* Document Nodes should be held independently of its XLink Declaration.<br>
 */

public interface XLinkDeclaration {

   /**
    * Codes returned by getType for the declaration itself: simple, extended, or none when
    * xlink:type is neither. A declaration of type none holds no Arcs or Locators and extracts no
    * target resources, because its link semantics are undefined.
    */
   public static final short ARC_TYPE_NONE = (short)0;
   public static final short ARC_TYPE_SIMPLE = (short)1;
   public static final short ARC_TYPE_EXTENDED = (short)2;

    /**
     * Specifies the parent XLink Dataset of the XLink Declaration.<br>
     *
     */
	public XLinkDataSet getXLinkDataSet();
	/** Specification of Definition Element<br>
     */
	public Node getDefinition();
	/** Specification of Type Element<br>
     */
    public short getType();
  
    /** Specification of Role Element<br>
     */
    public String getRole();
    /** Specification of Title Element<br>
     */
    public String getTitle();

    /** Specification of Title Element<br>
     */
    public TitleList getTitleList();

    /** Specification of Arcs Element<br>
     */

    //	 A table that store arcs. The key corresponds to Arc.From.
    //		Basically, the Arcs are stored as described in the spec.
    public ArcHashtable getArcs();

    /** Specification of Locators Element<br>
     */


    //    All Resource Objects: An element of the recorded XLink Declaration. The element key is Locator.Label.
    //Document Nodes should be held independently of its XLink Declaration.

    // An element of an XLink declaration. The key is Locator.Label.
    public LocatorList getLocators();


    /**
     * Returns the EncodedAbsoluteURI of the document or entity that holds this declaration,
     * following the EntityURIs rule above. The string is encoded, like every other
     * EncodedAbsoluteURI in this package.
     */
    public String getEntityURI();
}
