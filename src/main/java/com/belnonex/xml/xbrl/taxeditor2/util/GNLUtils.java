/*
 * Builds commands that add root relation links for roleType, arcroleType and facet anchors through
 * a UserRelationLinkOperator. addAnchors picks one of three parallel routines by the array's
 * runtime type. Each routine looks up the anchor's RelationLink. When there is none, or the link
 * has no children and no parents, it builds a detached DOM element for the anchor and wraps it in
 * a UserNode of the anchor's owning schema. It then attaches that node to a new or existing link
 * and asks the operator for an add command. These commands are gathered into one sequence command,
 * which is returned uncommitted, or null is returned when nothing was added.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * GraphicalNetworkLink関連のユーティリティーです。
 * 
 */
public abstract class GNLUtils {

    /**
     * callbackをnullとしてaddAnchorsを呼ぶ.<br>
     * @param comment UserRelationLinkOperatorのaddRootRelationLinkパラメータに同じ
     * @param anchors 追加するアンカーオブジェクト
     * @param reloperator リレーションシップオペレータ
     * @param editorView EditorView
     * @return Command
     */
    public static Command addAnchors(
        String comment,
        Object [] anchors,
        LinkOperator reloperator,
        EditorView editorView) {
        // Every four-argument form in this class passes a null callback, so no links are
        // collected.
        return addAnchors(comment, anchors, reloperator, editorView, null);
    }

    /**
     * アンカーを追加する. <br>
     * anchorsがroleTypeの場合、addRoleTypes()を呼ぶ<br>
     * anchorsがarcroleTypeの場合、addArcroleTypes()を呼ぶ<br>
     * anchorsがfacetの場合、addFacets()を呼ぶ<br>
     * @param comment UserRelationLinkOperatorのaddRootRelationLinkパラメータに同じ
     * @param anchors 追加するアンカーオブジェクト
     * @param reloperator リレーションシップオペレータ
     * @param editorView EditorView
     * @param callback RelationLink集積用リスト
     * @return Command
     */
    public static Command addAnchors(
        String comment,
        Object [] anchors,
        LinkOperator reloperator,
        EditorView editorView,
        List callback) {
        // The choice depends on the array's own runtime type, not on its elements. An Object[]
        // holding RoleType instances matches none of these branches and returns null, and so does
        // a null array.
        if(anchors instanceof RoleType[]) {
            return addRoleTypes(comment, (RoleType[]) anchors, reloperator, editorView, callback);
        }
        else if(anchors instanceof ArcroleType[]) {
            return addArcroleTypes(comment, (ArcroleType[]) anchors, reloperator, editorView, callback);
        }
        else if(anchors instanceof Facet[]) {
            return addFacets(comment, (Facet[]) anchors, reloperator, editorView, callback);
        }
        return null;
    }


    /**
     * roleTypeのRelationLinkを追加する.<br>
     * 作れた場合はコマンドを戻す。
     * コマンドのコミットは呼び出し側が責任を取る.<br>
     * @param comment
     * @param roleTypes 追加するroleType
     * @param reloperator UserRelationLinkOperatorの場合のみ処理する
     * @param editorView EditorView
     * @return 変更に対するコマンド、無い場合null、変更があった場合はコミットはしない
     */
    public static Command addRoleTypes(
        String comment,
        RoleType [] roleTypes,
        LinkOperator reloperator,
        EditorView editorView) {
        return addRoleTypes(comment, roleTypes, reloperator, editorView, null);
    }
    

    /**
     * roleTypeのRelationLinkを追加する.<br>
     * 作れた場合はコマンドを戻す。
     * コマンドのコミットは呼び出し側が責任を取る.<br>
     * callbackはNullじゃない場合、RelationLinkが処理された際に、RelationLinkを add() する.
     * @param comment
     * @param roleTypes 追加するroleType
     * @param reloperator UserRelationLinkOperatorの場合のみ処理する
     * @param editorView EditorView
     * @param callback RelationLink集積用リスト
     * @return 変更に対するコマンド、無い場合null
     */
    public static Command addRoleTypes(
        String comment,
        RoleType [] roleTypes,
        LinkOperator reloperator,
        EditorView editorView,
        List callback) {

        // A null operator, or one of any other kind, returns null before any work is done. The
        // later cast to UserRelationLinkOperator relies on this check.
        if(reloperator == null || !(reloperator instanceof UserRelationLinkOperator)) return null;

        TaxonomySet taxonomy = reloperator.getTaxonomySet();
        // Without a taxonomy set there is nowhere to look up existing links or create new ones.
        if(taxonomy == null) return null;

        // One scratch document serves as the factory for every element built in the loop. The
        // elements are created from it but never appended to it.
        Document doc = XMLUtils.newDocument();

        // Collects the command for each anchor, so the caller receives all of them as one command
        // under the addRelLinks message.
        DefaultSequenceCommand addRelLinkCommand =
            new DefaultSequenceCommand(reloperator.getSource(),
             MessageCreator.createMessage("taxeditor.command.addRelLinks"));
        // Set only when the operator returns a non-null command. It decides whether the sequence
        // or null is returned.
        boolean changed = false;

        // A null roleTypes array throws NullPointerException here. An empty array returns null.
        for(int i=0; i<roleTypes.length; i++) {
            String id = roleTypes[i].getId();
            String roleURI = roleTypes[i].getRoleURI();

            RelationLink usrLink =
                LinkbaseUtils.getRelationLinkByRoleType(taxonomy, roleTypes[i]);
            // A link is built or reset only for an anchor that has an id, and only when no link
            // exists or the existing one has neither children nor parents. A link that is already
            // connected is left unchanged, but it is still passed to the callback.
            if(
            	id != null &&
            	(usrLink == null ||
                 (usrLink.getChildren().size() == 0 && usrLink.getParents().size() == 0))) {
                // The new node belongs to the schema document that owns the role type, not to the
                // scratch document.
                XBRLDocument locDoc = roleTypes[i].getOwnerXMLSchema();

                // Without a view, the name falls back to the fixed link prefix. With a view, the
                // view chooses the prefix for the linkbase namespace.
                String roleTypeName = "link:roleType";
                if(editorView != null) {
                    QName roleTypeQName = new QName("http://www.xbrl.org/2003/linkbase", "roleType");
                    roleTypeName = editorView.getQName(roleTypeQName);
                }
                // Attributes are written in no namespace. roleURI is left out when it is null,
                // while id is always set because it was checked as non-null above.
                Element roleTypeElement = doc.createElementNS("http://www.xbrl.org/2003/linkbase", roleTypeName);
                if(roleURI != null) {
                    roleTypeElement.setAttributeNS("", "roleURI", roleURI);
                }
                roleTypeElement.setAttributeNS("", "id", id);

                // The user node is keyed by the anchor's id, the same value written into the
                // element's id attribute.
                UserNode node = locDoc.createUserNode(id);
                node.setNode(roleTypeElement);
                // A missing link is created with type code 0 around the node. An existing link
                // without relations instead gets the new node as its anchor.
                if(usrLink == null) {
                    usrLink = taxonomy.createRelationLink((short) 0, node);
                }
                else{
                    usrLink.setAnchor(node);
                }
                // A null result means the operator produced no change. That anchor then adds
                // nothing to the sequence and does not set changed.
                Command cmd = ((UserRelationLinkOperator) reloperator).addRootRelationLink(comment, usrLink, null, null);
                if(cmd != null) {
                    addRelLinkCommand.addCommand(cmd);
                    changed = true;
                }
            }

            // Runs for every anchor whose link was found or created, whether or not a command was
            // made. The callback can therefore receive links that needed no change.
            if(usrLink !=null && callback !=null) {
                    callback.add(usrLink);
            }
            
        }
        // The caller is responsible for committing the returned command. Null means no anchor
        // produced a command.
        if(changed) return addRelLinkCommand;
        return null;
    }


    /**
     * arcroleTypeのRelationLinkを追加する.<br>
     * 作れた場合はコマンドを戻す。
     * コマンドのコミットは呼び出し側が責任を取る.<br>
     * @param comment
     * @param arcroleTypes 追加するarcroleType
     * @param reloperator UserRelationLinkOperatorの場合のみ処理する
     * @param editorView EditorView
     * @return 変更に対するコマンド、無い場合null
     */
    public static Command addArcroleTypes(
        String comment,
        ArcroleType [] arcroleTypes,
        LinkOperator reloperator,
        EditorView editorView) {
        return addArcroleTypes(comment, arcroleTypes, reloperator, editorView, null);
    }
    

    /**
     * arcroleTypeのRelationLinkを追加する.<br>
     * 作れた場合はコマンドを戻す。
     * コマンドのコミットは呼び出し側が責任を取る.<br>
     * callbackはNullじゃない場合、RelationLinkが処理された際に、RelationLinkを add() する.
     * @param comment
     * @param arcroleTypes 追加するarcroleType
     * @param reloperator UserRelationLinkOperatorの場合のみ処理する
     * @param editorView EditorView
     * @param callback RelationLink集積用リスト
     * @return 変更に対するコマンド、無い場合null
     */
    public static Command addArcroleTypes(
        String comment,
        ArcroleType [] arcroleTypes,
        LinkOperator reloperator,
        EditorView editorView,
        List callback) {

        if(reloperator == null || !(reloperator instanceof UserRelationLinkOperator)) return null;

        TaxonomySet taxonomy = reloperator.getTaxonomySet();
        if(taxonomy == null) return null;

        Document doc = XMLUtils.newDocument();

        DefaultSequenceCommand addRelLinkCommand =
            new DefaultSequenceCommand(reloperator.getSource(),
             MessageCreator.createMessage("taxeditor.command.addRelLinks"));
        boolean changed = false;

        for(int i=0; i<arcroleTypes.length; i++) {
            String id = arcroleTypes[i].getId();
            String arcroleURI = arcroleTypes[i].getArcroleURI();

            RelationLink usrLink =
                LinkbaseUtils.getRelationLinkByArcroleType(taxonomy, arcroleTypes[i]);
            // The rebuild condition is the same as for role types: the anchor needs an id, and its
            // link must be absent or have no children and no parents.
            if(
                id !=null &&
                (usrLink == null ||
                 (usrLink.getChildren().size() == 0 && usrLink.getParents().size() ==0))) {
                 
                XBRLDocument locDoc = arcroleTypes[i].getOwnerXMLSchema();

                // Builds a linkbase arcroleType element, carrying arcroleURI in the place that
                // role types use for roleURI.
                String arcroleTypeName = "link:arcroleType";
                if(editorView != null) {
                    QName arcroleTypeQName = new QName("http://www.xbrl.org/2003/linkbase", "arcroleType");
                    arcroleTypeName = editorView.getQName(arcroleTypeQName);
                }
                Element arcroleTypeElement = doc.createElementNS("http://www.xbrl.org/2003/linkbase", arcroleTypeName);
                if(arcroleURI != null) {
                    arcroleTypeElement.setAttributeNS("", "arcroleURI", arcroleURI);
                }
                arcroleTypeElement.setAttributeNS("", "id", id);

                UserNode node = locDoc.createUserNode(id);
                node.setNode(arcroleTypeElement);
                if(usrLink == null) {
                    usrLink = taxonomy.createRelationLink((short) 0, node);
                }
                else{
                    usrLink.setAnchor(node);
                }
                // Only commands that are not null are added, so changed tracks whether any arcrole
                // link was really added.
                Command cmd = ((UserRelationLinkOperator) reloperator).addRootRelationLink(comment, usrLink, null, null);
                if(cmd != null) {
                    addRelLinkCommand.addCommand(cmd);
                    changed = true;
                }
            }

            // Connected links and newly created links alike reach the callback.
            if(usrLink !=null && callback !=null) {
                    callback.add(usrLink);
            }
        }
        if(changed) return addRelLinkCommand;
        return null;
    }
    

    /**
     * facetのRelationLinkを追加する.<br>
     * 作れた場合はコマンドを戻す。
     * コマンドのコミットは呼び出し側が責任を取る.<br>
     * @param comment
     * @param facets 追加するfacet
     * @param reloperator UserRelationLinkOperatorの場合のみ処理する
     * @param editorView EditorView
     * @return 変更に対するコマンド、無い場合null
     */
    public static Command addFacets(
        String comment,
        Facet [] facets,
        LinkOperator reloperator,
        EditorView editorView) {
        return addFacets(comment, facets, reloperator, editorView, null);
    }
    
    /**
     * facetのRelationLinkを追加する.<br>
     * 作れた場合はコマンドを戻す。
     * コマンドのコミットは呼び出し側が責任を取る.<br>
     * callbackはNullじゃない場合、RelationLinkが処理された際に、RelationLinkを add() する.
     * @param comment
     * @param facets 追加するfacet
     * @param reloperator UserRelationLinkOperatorの場合のみ処理する
     * @param editorView EditorView
     * @param callback RelationLink集積用リスト
     * @return 変更に対するコマンド、無い場合null
     */
    public static Command addFacets(
        String comment,
        Facet [] facets,
        LinkOperator reloperator,
        EditorView editorView,
        List callback) {
        
        if(reloperator == null || !(reloperator instanceof UserRelationLinkOperator)) return null;

        TaxonomySet taxonomy = reloperator.getTaxonomySet();
        if(taxonomy == null) return null;

        Document doc = XMLUtils.newDocument();

        DefaultSequenceCommand addRelLinkCommand =
            new DefaultSequenceCommand(reloperator.getSource(),
             MessageCreator.createMessage("taxeditor.command.addRelLinks"));
        boolean changed = false;
        // The array length is read once, so a null facets array throws here, and an empty array
        // returns null.
        for(int i=0, n=facets.length; i<n; i++) {
            // Every element is cast to FacetInt to reach getId, getValue and getOwnerXMLSchema, so
            // a Facet of any other class throws ClassCastException.
            FacetInt facet = (FacetInt) facets[i];
            String id = facet.getId();
            String value = facet.getValue();

            RelationLink usrLink =
                LinkbaseUtils.getRelationLinkByFacet(taxonomy, facet);
            if(
                id != null &&
                (usrLink == null ||
                 (usrLink.getChildren().size() == 0 && usrLink.getParents().size() ==0))) {
                XBRLDocument locDoc = facet.getOwnerXMLSchema();

                // The element name is the facet's own name in the XML Schema namespace. For
                // example, a facet named maxLength becomes xsd:maxLength when there is no view.
                String facetName = "xsd:" + facet.getFacetName();
                if(editorView != null) {
                    QName facetQName = new QName("http://www.w3.org/2001/XMLSchema", facet.getFacetName());
                    facetName = editorView.getQName(facetQName);
                }
                Element facetElement = doc.createElementNS("http://www.w3.org/2001/XMLSchema", facetName);
                // The facet's value goes into an unqualified value attribute and is left out when
                // it is null.
                if(value != null) {
                    facetElement.setAttributeNS("", "value", value);
                }
                facetElement.setAttributeNS("", "id", id);

                UserNode node = locDoc.createUserNode(id);
                node.setNode(facetElement);
                if(usrLink == null) {
                    usrLink = taxonomy.createRelationLink((short) 0, node);
                }
                else {
                    usrLink.setAnchor(node);
                }

                Command cmd = ((UserRelationLinkOperator) reloperator).addRootRelationLink(comment, usrLink, null, null);
                if(cmd != null) {
                    addRelLinkCommand.addCommand(cmd);
                    changed = true;
                }
            }
            if(usrLink !=null && callback !=null) {
                    callback.add(usrLink);
            }

        }
        // Returns the sequence only if at least one facet produced an add command.
        if(changed) return addRelLinkCommand;
        return null;
    }


}
