/*
 * Edits one XML resource element of a linkbase as a tree, plus its id attribute, and checks it
 * against the taxonomy while editing. One of the two initialize methods must run first. Each loads
 * either an existing fragment or a newly created element into the tree panel, then builds a user
 * resource and a resource anchor whose locator is labelled dummy; these two serve only for
 * validation. The tree panel calls validateForms after each edit, which checks the ID, copies the
 * edited element's attributes and children onto the validation resource and validates them.
 * getElement returns a deep copy of the edited element with the ID field's value applied.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentTreePanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.tool.formula.panel.aspect.FormulaResourceNodeEditAvailableOperation;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * 汎用的なリソースを編集するためのパネル
 */
public class GeneralResourceEditPanel extends FormValidationPanel
{
  /**
   * リソースバンドルを登録します。
   */
  static
  {
    // Runs once when the class is loaded, registering the formula editor message bundle with this
    // class's loader before any panel instance exists.
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                                     GeneralResourceEditPanel.class.getClassLoader());
  }

  private JTextField                 idField;
  /**
   * Used only by the initialize overload for new elements, to create the empty document that owns
   * the new element.
   */
  private DocumentBuilder            documentBuilder;
  /**
   * Holds the edited fragment; getElement and validateForms read only its first child.
   */
  private DocumentFragmentTreePanel  docFragPanel;

  // 入力チェック用
  private UserResource               userResourceForValidation;
  /**
   * Anchor built around a locator labelled dummy; validateForms overwrites its locator attributes
   * and its resource on every check.
   */
  private ResourceAnchor             resourceAnchorForValidation;
  private Linkbase                   linkbase;
  /**
   * ID the element had when loaded, or null for a new element; passed with the field text to
   * validateResourceId.
   */
  private String                     orgId;

  /**
   * コンストラクタ
   */
  public GeneralResourceEditPanel(String   availableNamespaceURI,
                                  DocumentBuilder      documentBuilder,
                                  PrefixEditFunction   prefixEditFunction)
  {
    setLayout(new BorderLayout());
    this.documentBuilder = documentBuilder;

    // ID編集欄
    JPanel idPanel = new JPanel(new BorderLayout());
    idPanel.setBorder(BorderFactory.createTitledBorder("ID"));
    idField = new JTextField();
    idPanel.add(idField);

    // XML編集用ツリー
    docFragPanel = new DocumentFragmentTreePanel(
                                  availableNamespaceURI,
                                  new FormValidatorBase() {
                                    public void validateForms()
                                    {
                                      // Forwards the tree panel's edit notifications to this
                                      // panel, so every change in the tree reruns the full ID and
                                      // content check.
                                      GeneralResourceEditPanel.this.validateForms();
                                    }
                                  });
    // Keeps the fragment to a single root, since getElement and the validation code take only the
    // first child as the resource element.
    docFragPanel.setMultiRootEnabled(false);
    docFragPanel.setNodeEditAvailableOperation(new FormulaResourceNodeEditAvailableOperation());

    // ID欄を北、ツリーを中央に配置
    add(idPanel,       BorderLayout.NORTH);
    add(docFragPanel,  BorderLayout.CENTER);

    // 接頭辞の編集に接頭辞編集機能を使用
    if( prefixEditFunction != null )
    {
      PrefixEditor prefixEditor = new PrefixEditor()
      {
        // Assigned from the captured prefixEditFunction at the start of each edit call, so both
        // overloads delegate to it; the null checks return false if nothing was assigned.
        private PrefixEditor m_prefixEditor = null;

        public boolean edit(XBRLDocument target)
        {
          updatePrefixEditor();
          return(m_prefixEditor != null? m_prefixEditor.edit(target): false);
        }

        public boolean edit(XBRLDocument target, String prefix, String namespaceUri)
        {
          updatePrefixEditor();
          return(m_prefixEditor != null? m_prefixEditor.edit(target, prefix, namespaceUri): false);
        }

        private void updatePrefixEditor()
        {
    	  if (m_prefixEditor == null) m_prefixEditor = prefixEditFunction;
        }
      };
      docFragPanel.setPrefixEditor(prefixEditor);
    }

    // Registers the whole panel as the form component, not just the ID field.
    addFormComponent(this);
  }

  /**
   * 既存のリソースを使って初期化します
   */
  public void initialize( Linkbase linkbase,
                          ResourceAnchor anchor,
                          DocumentFragment docFrag,
                          EditorView view )
  {
    this.linkbase = linkbase;
    this.userResourceForValidation = null;

    // The ID comes from the anchor's definition locator; a null ID shows as an empty field and is
    // recorded as null, the same state as a new element.
    String orgId = anchor.getDefinitionLocator().getId();
    if( orgId == null )
    {
      this.orgId = null;
      idField.setText("");
    }
    else
    {
      this.orgId = orgId;
      idField.setText(orgId);
    }
    docFragPanel.setEditorView(view);
    docFragPanel.setDocument(linkbase);
    docFragPanel.setDocumentFragment(docFrag);
    // Whitespace-only text nodes are stripped from the loaded tree, and updateUI redraws it so the
    // removed nodes leave the view.
    removeIgnorableSpaces(docFragPanel.getTree().getRootNode());
    docFragPanel.getTree().updateUI();

    // 要素、属性、スキーマ型の入力チェック用にユーザリソースを生成する
    Element rootElement = (Element) docFrag.getFirstChild();
    // The validation resource takes the namespace and local name of the loaded root element, so
    // later checks in validateForms run against that element name.
    userResourceForValidation =
        FormulaResourceUtils.getTaxonomySet(linkbase).createUserResource(
            rootElement.getNamespaceURI(), rootElement.getLocalName());

    // リソースアンカーを生成する
    UserLocator locator =
        linkbase.createUserXLinkDecl().createUserLocator(userResourceForValidation.getNamespaceURI(),
                                    userResourceForValidation.getLocalName());
    // ダミーのラベルを設定しておく
    locator.setLabel("dummy");
    // Built once per initialize; validateForms reuses this anchor and its locator instead of
    // creating new ones on each check.
    resourceAnchorForValidation = linkbase.createResourceAnchor(locator);
  }

  /**
   * 指定された名前の新しい要素で初期化します
   */
  public void initialize( Linkbase linkbase, String namespaceURI, String localName,
                          EditorView view )
  {
    this.linkbase = linkbase;
    this.userResourceForValidation = null;
    // A new element has no original ID, so validateResourceId receives null for it.
    this.orgId = null;

    // IDは新しく決め直す
    String id = FormulaResourceUtils.createId(linkbase, localName);
    idField.setText(id);

    // 編集用ドキュメントを作る
    docFragPanel.setDocument(linkbase);
    Document doc = documentBuilder.newDocument();
    DocumentFragment frag = doc.createDocumentFragment();
    frag.appendChild(FormulaXMLUtils.createElementNS(linkbase, doc, namespaceURI, localName));
    docFragPanel.setEditorView(view);
    docFragPanel.setDocument(linkbase);
    docFragPanel.setDocumentFragment(frag);

    // 要素、属性、スキーマ型の入力チェック用にユーザリソースを生成する
    userResourceForValidation =
        FormulaResourceUtils.getTaxonomySet(linkbase).createUserResource(
            namespaceURI, localName);

    // リソースアンカーを生成する
    UserLocator locator =
        linkbase.createUserXLinkDecl().createUserLocator(userResourceForValidation.getNamespaceURI(),
                                    userResourceForValidation.getLocalName());
    // ダミーのラベルを設定しておく
    locator.setLabel("dummy");
    resourceAnchorForValidation = linkbase.createResourceAnchor(locator);
  }

  /**
   * 編集された要素を得ます
   * 要素がない場合は、nullを返します
   */
  public Element getElement()
  {
    DocumentFragment docFrag = docFragPanel.getDocumentFragment();
    if( docFrag.getFirstChild() != null )
    {
      // 要素をコピーしてIDを設定する
      Element outputElement =
      (Element) docFrag.getOwnerDocument().importNode(
                                     docFrag.getFirstChild(), true);
      String orgId = idField.getText();
      // An empty field adds no id attribute, so the copy keeps only the attributes it was copied
      // with.
      if( orgId != null && orgId.length() > 0 )
      {
        outputElement.setAttributeNS(null, "id", idField.getText());
      }

      return outputElement;
    }
    else
    {
      return null;
    }
  }

  /**
   * 入力項目をチェックします
   */
  public void validateForms()
  {
    // validateResourceId checks the field text against the linkbase and the original ID. An error
    // level of 0 is the level the catch block below also uses for its error event; any other level
    // lets the content checks run.
    FormValidationEvent event =
        FormulaFormValidationUtils.validateResourceId(
            this, idField, linkbase, idField.getText(), orgId);
    if (event.getErrorLevel() != 0)
    {
      // Before either initialize has run there is no validation resource, and the content checks
      // are skipped.
      if( userResourceForValidation != null )
      {
        try
        {
          DocumentFragment docFrag = docFragPanel.getDocumentFragment();
          if( docFrag != null )
          {
            Element userResourceElement = (Element) docFrag.getFirstChild();

            // ユーザロケータの属性に上書きする
            UserLocator userLocator =
                (UserLocator) resourceAnchorForValidation.getDefinitionLocator();
            UserAttrList attrList = userLocator.getUserAttrs();
            // Clearing first drops attributes removed from the tree since the last check, so the
            // locator mirrors exactly the element's current attributes.
            attrList.clear();
            NamedNodeMap attrNodeMap = userResourceElement.getAttributes();
            int numAttrs = attrNodeMap.getLength();
            for (int i = 0; i < numAttrs; ++i)
            {
              Attr attr = (Attr) attrNodeMap.item(i);
              attrList.setAttribute(attr.getNamespaceURI(), attr.getLocalName(),
                                    attr.getValue());
            }

            // 子ノードを上書きする
            DocumentFragment children =
                XMLUtils.getChildrenAsDocumentFragment(userResourceElement);
            // The element's children, taken as a fragment, replace the validation resource's
            // children before they are validated.
            userResourceForValidation.setChildNodes(children);

            // 子ノードを検証する
            userResourceForValidation.validateChildNodes();

            // リソースをリソースアンカーに設定する
            resourceAnchorForValidation.setResource(userResourceForValidation);
          }
        }
        catch (Exception exception)
        {
          // Any exception from copying or validation becomes an error event carrying its message,
          // and the method returns before notifyValid.
          event = new FormValidationEvent(this, 0,
                                          exception.getMessage());
          notifyValidationResult(event);
          return;
        }
      }
      // Reached when the ID check passed and the content checks did not throw, including when
      // there was no resource or fragment to check.
      notifyValid();
    }
    else
    {
      notifyValidationResult(event);
    }
  }

  /**
   * 空白だけで構成されているテキストを削除します。
   */
  private void removeIgnorableSpaces(DefaultMutableTreeNode node)
  {
    // Walks the tree recursively: nodes holding an element declaration have whitespace-only text
    // children removed, and all other nodes are just descended into.
    Object userObj = node.getUserObject();
    if( userObj instanceof ElementDecl )
    {
      ContentType contentType = XWandUtils.getContentType( (ElementDecl)userObj );
      // With no content type found, the node's children are neither cleaned nor visited.
      if( contentType != null )
      {
        // 内容の種類が 1 の要素は対象外
        if( contentType.getContentType() != ContentType.CONTENT_TYPE_SIMPLE )
        {
          for( int i = 0; i < node.getChildCount(); i++ )
          {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
            Object childObj = childNode.getUserObject();
            if( childObj instanceof String )
            {
              // The pattern also matches the empty string, so empty text children are removed too.
              if( ((String)childObj).matches("\\s*") )
              {
                node.remove(i);
                // Stepping back after a removal keeps the loop on the child that moved into slot
                // i; without it, two adjacent whitespace children at 0 and 1 would leave the
                // second in place.
                i--;
              }
            }
            else
            {
              removeIgnorableSpaces(childNode);
            }
          }
        }
      }
    }
    else
    {
      for( int i = 0; i < node.getChildCount(); i++ )
      {
        removeIgnorableSpaces((DefaultMutableTreeNode)node.getChildAt(i));
      }
    }
  }
}
