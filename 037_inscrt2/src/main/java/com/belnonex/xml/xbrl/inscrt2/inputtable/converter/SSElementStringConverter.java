/*
 * Builds the display name and content strings for one XML element from a context. For an xbrldi
 * explicitMember or typedMember with a dimension attribute, the name is the dimension's label or
 * raw QName, and the content is the member's label, the member's QName or the first child element
 * serialized. Any other element gets the non-dimensional label and its own serialization.
 * updateDisplay computes both strings when the object is built and again in setEditorView, and the
 * convert methods return the stored content whatever argument they get.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SSElementStringConverter extends ContextStringConverter
	implements EditorViewHolder {
	boolean prettyPrint;
	Context context;
	Element element;
	EditorView editorView;
	String name;
	String content;

	static {
		// Registers the resource bundle when the class loads, so the createMessage keys used below
		// can be resolved.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
				InstanceCreatorResourceKeys.class.getClassLoader());
	}

	public SSElementStringConverter(Context context, Element element, EditorView editorView,
									boolean prettyPrint){
		this.prettyPrint = prettyPrint;
		this.context = context;
		this.element = element;
		this.editorView = editorView;
		updateDisplay();
	}
	
	public String convertContextToString(Context context) {
		return content;
	}
	
	private void updateDisplay(){
		if("http://xbrl.org/2006/xbrldi".equals( element.getNamespaceURI() )){
			String dimension = element.getAttributeNS( null, "dimension");
			// A missing dimension attribute comes back as an empty string in DOM, so this check
			// sends it to the non-dimensional fallback.
			if(dimension != null && dimension.length() >0){
				ElementDecl dimElementDecl= resolveElementDecl(element,dimension);	
				if(dimElementDecl != null && editorView != null){
					name = editorView.getLabelString( dimElementDecl );
				}else{
					name = dimension;
				}
				// If a typedMember has no element child, or the local name is neither member form,
				// control falls through to the fallback, which overwrites the name already set.
				if("explicitMember".equals( element.getLocalName() ) ){
					String qname = XMLUtils.getElementContent( element );
					ElementDecl memElementDecl= resolveElementDecl(element,qname);	
					if(memElementDecl != null && editorView != null){
						content = editorView.getLabelString( memElementDecl );
					}else{
						content = qname;
					}
					return;
				}else if("typedMember".equals( element.getLocalName() ) ){
					NodeList nodes = element.getChildNodes();
					// Only the first element child is serialized; text and comment nodes are
					// skipped.
					for(int i = 0, len = nodes.getLength(); i < len; i++){
						Node  n = nodes.item( i );
						if(n.getNodeType() == Node.ELEMENT_NODE){
							content = XMLUtils.nodeToString( n , prettyPrint);
							return;
						}
					}
				}
			}
		}
		name = MessageCreator.createMessage( "inscrt.labelNonDimensional" );
		content = XMLUtils.nodeToString( element , prettyPrint);
	}
	public String convertObjectToString(Object obj){
		return content;
	}

	public String	getName(){
		return name;
	}
	


	private ElementDecl resolveElementDecl(Element element, String qname) {
		if(qname != null){
			qname = qname.trim();
		}
		// The split is at the first ':', so "ns:Member" gives prefix "ns" and local name "Member";
		// with no colon the prefix stays empty and the default namespace is used.
		int index = qname.indexOf( ':');
		String prefix = "";
		String localName;
		if(index == -1){
			localName  =qname;
		}else{
			prefix = qname.substring( 0,index);
			localName  =qname.substring( index + 1);
		}
		
		String uri = findNamespaceUri(element,prefix); 
		// The owner instance's declarations are searched only when no element up the ancestor
		// chain declares the prefix.
		if(uri == null){
			//要素から見つからない場合は、インスタンスから検索。 
			uri = XWandUtils.getNamespaceURI( context.getOwnerInstance(), prefix );
		}
		if(uri == null){
			return null;
		}
		return XWandUtils.getElementDecl( 
											context.getOwnerInstance().getTaxonomySet(), 
											uri,
											localName);
		
	}
	private String findNamespaceUri(Element element , String prefix ){
		String uri;
		if(prefix == null || "".equals( prefix )){
			uri =element.getAttribute( "xmlns");
		}else{
			uri = element.getAttribute( "xmlns:" + prefix);
		}
		// getAttribute returns an empty string for an absent attribute, so an empty value sends
		// the search on to the parent, and reaching the document node ends it with null. An
		// explicit empty declaration is treated the same as an absent one.
		if("".equals( uri )){
			Node parent = element.getParentNode();
			if(parent.getNodeType() != Node.ELEMENT_NODE){
				return null;
			}else{
				return findNamespaceUri((Element)parent,prefix);
			}
		}else{
			return uri;
		}
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return editorView;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
		// Recomputing here makes the name and content follow the new view's labels; with no view,
		// the raw QNames are used.
		updateDisplay();
	}

}
