/*
 * Builds a Swing form for creating or editing one node of an XBRL document fragment tree, which
 * may be an element, an attribute or a text node. Three radio buttons pick the node type and a
 * CardLayout shows the matching sub-panel; for elements, a check box switches between a
 * schema-based element picker and a free element panel. Whichever sub-panel is showing becomes the
 * current node creator, and a single inner validation handler is moved onto it so that its
 * validation results are forwarded through notifyValidationResult. newNode and editNode fill the
 * sub-panels and enable or select the radio buttons from the parent's ElementDecl, its content
 * type and the optional NodeEditAvailableOperation, then call nodeTypeChanged to switch cards.
 * setDocument supplies the document that buildUserAttrList and the text panel need; while it is
 * null, attribute lists are null.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * XBRL文の編集に使用するパネル。
 */
public class NodeEditPanel extends FormValidationPanel {
  /**
   * Titled row that holds the three node-type radio buttons at the top of the panel.
   */
  private JPanel nodeTypePanel;

  private JRadioButton elementRadioButton
      = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelElement"));

  private JRadioButton attrRadioButton
      = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelAttribute"));

  private JRadioButton textRadioButton
      = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelText"));

  /**
   * When checked, the Element card shows otherPanel ("OtherElement"); when unchecked, it shows
   * elementPanel. The choice is applied in nodeTypeChanged.
   */
  private JCheckBox useSchemaElementCheckBox;

  private OtherElementSelectionPanel otherPanel;

  private ElementPanel elementPanel;

  private AttributePanel attrPanel;

  private TextPanel textPanel;

  private CardLayout elemCardLayout;

  private CardLayout nodeCardLayout;

  private JPanel elemCardPanel;

  private JPanel nodeCardPanel;

  /**
   * Sub-panel behind the card currently shown. getNode and validateForms delegate to it, and it is
   * the only creator that holds validationHandler.
   */
  private DocumentFragmentNodeCreator nodeCreator;

  private XBRLDocument m_xbrlDoc;

  /**
   * One handler instance is detached from the old creator and attached to the new one on every
   * card switch.
   */
  private FormValidationHandler validationHandler;

  /**
   * Null means newNode applies no extra restrictions on the root or on attributes and elements.
   */
  private NodeEditAvailableOperation nodeEditAvailableOperation;

  static {
    // Runs at class initialization, before any instance field initializer, so the radio-button
    // labels below are resolved after the bundle is registered.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * コンストラクタ。
   */
  public NodeEditPanel() {
    // AttributePanel receives a null AutoCompleteManager in this case.
    this(null);
  }

  /**
   * コンストラクタ。
   *
   * @param autoCompleteManager オートコンプリートのManager。
   */
  public NodeEditPanel(AutoCompleteManager autoCompleteManager) {
    // The group keeps the three buttons mutually exclusive, but none is selected yet, so the first
    // nodeTypeChanged falls through to the Text card.
    ButtonGroup bg = new ButtonGroup();
    bg.add(elementRadioButton);
    bg.add(attrRadioButton);
    bg.add(textRadioButton);

    // Every radio button and the check box route to nodeTypeChanged, so any user change re-picks
    // the card and the node creator.
    elementRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nodeTypeChanged();
      }
    });
    attrRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nodeTypeChanged();
      }
    });
    textRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nodeTypeChanged();
      }
    });

    nodeTypePanel = new JPanel();
    nodeTypePanel.add(elementRadioButton);
    nodeTypePanel.add(attrRadioButton);
    nodeTypePanel.add(textRadioButton);
    nodeTypePanel.setBorder(BorderFactory.createTitledBorder(
        MessageCreator.createMessage("xwand.swing.labelNodeType")));

    setLayout(new BorderLayout());
    add(nodeTypePanel, BorderLayout.NORTH);

    // Two nested card layouts are used: nodeCardPanel switches Element/Attribute/Text, and inside
    // the Element card, elemCardPanel switches OtherElement/Element. The card names must match the
    // strings used in nodeTypeChanged.
    elemCardLayout = new CardLayout();
    JPanel elemPanel = new JPanel(new BorderLayout());
    elemCardPanel = new JPanel(elemCardLayout);
    // Starts checked, so the schema-based picker is the default whenever the element type is
    // chosen.
    useSchemaElementCheckBox = new JCheckBox(
        MessageCreator.createMessage("xwand.swing.labelUseElements"), true);
    useSchemaElementCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nodeTypeChanged();
      }
    });
    elemPanel.add(useSchemaElementCheckBox, BorderLayout.NORTH);
    elemPanel.add(elemCardPanel, BorderLayout.CENTER);

    otherPanel = new OtherElementSelectionPanel();
    otherPanel.setPreferredSize(new Dimension(300, 200));
    elementPanel = new ElementPanel();
    elemCardPanel.add(otherPanel, "OtherElement");
    elemCardPanel.add(elementPanel, "Element");

    nodeCardLayout = new CardLayout();
    nodeCardPanel = new JPanel(nodeCardLayout);
    attrPanel = new AttributePanel(autoCompleteManager);
    textPanel = new TextPanel();

    nodeCardPanel.add(elemPanel, "Element");
    nodeCardPanel.add(attrPanel, "Attribute");
    nodeCardPanel.add(textPanel, "Text");

    add(nodeCardPanel, BorderLayout.CENTER);

    // The handler must exist before the first nodeTypeChanged, because that call attaches it to
    // the chosen creator.
    validationHandler = new FormValidationHandlerImpl();

    nodeTypeChanged();
  }

  /**
   * Detaching before reassigning keeps a hidden sub-panel from reporting validation results for a
   * form that is no longer shown. Validation runs right away so the owner sees the state of the
   * newly shown card.
   */
  protected void nodeTypeChanged() {
    if (nodeCreator != null) {
      nodeCreator.removeFormValidationHandler(validationHandler);
    }
    if (elementRadioButton.isSelected()) {
      nodeCardLayout.show(nodeCardPanel, "Element");
      if (useSchemaElementCheckBox.isSelected()) {
        elemCardLayout.show(elemCardPanel, "OtherElement");
        nodeCreator = otherPanel;
      } else {
        elemCardLayout.show(elemCardPanel, "Element");
        nodeCreator = elementPanel;
      }
    } else if (attrRadioButton.isSelected()) {
      nodeCardLayout.show(nodeCardPanel, "Attribute");
      nodeCreator = attrPanel;
    } else {
      nodeCardLayout.show(nodeCardPanel, "Text");
      nodeCreator = textPanel;
    }
    nodeCreator.addFormValidationHandler(validationHandler);

    validateForms();
  }

  /**
   * 現在の入力内容の正当性を検証する。
   */
  public void validateForms() {
    // Results are not returned here; they arrive through validationHandler from the current
    // creator.
    nodeCreator.validateForms();
  }

  /**
   * 新規ノードを使って、このパネルの内容を初期化する。
   *
   * @param parentNode 親ノード。
   */
  public void newNode(DefaultMutableTreeNode parentNode) {
    // The text panel's declaration is cleared even for a null parent. A null parent then returns
    // before the buttons change and before nodeTypeChanged runs, so the previous card stays as it
    // was.
    textPanel.setElementDecl(null, null);
    if (parentNode == null) return;

    // 初期化
    otherPanel.setNode(null);
    otherPanel.setParentElementDecl(null);
    useSchemaElementCheckBox.setEnabled(true);
    elementPanel.setNode(null);
    attrPanel.setNode(null);
    textPanel.setNode(null);

    // 属性を設定
    if (parentNode.getUserObject() instanceof ElementDecl) {
      ElementDecl elemDecl = (ElementDecl)parentNode.getUserObject();
      UserAttrList userAttrs = buildUserAttrList(parentNode);
      attrPanel.setAttrIndex(-1);
      attrPanel.setUserAttrs(elemDecl, userAttrs);
    }

    // ノード追加可能かどうかを設定
    if (parentNode.isRoot()) {
      // ドキュメントのルートノードは固定
      if (nodeEditAvailableOperation == null) {
        // nodeEditAvailableOperationがnullの場合（通常）は特に制限しない
        elementRadioButton.setSelected(true);
        // At the root, attributes are always disabled and the element type is preselected. With an
        // operation, text depends on canAddTextNodesToRoot, and a defined-elements-only rule locks
        // the check box on.
        elementRadioButton.setEnabled(true);
        attrRadioButton.setEnabled(false);
        textRadioButton.setEnabled(true);
      } else {
        elementRadioButton.setSelected(true);
        elementRadioButton.setEnabled(true);
        attrRadioButton.setEnabled(false);
        textRadioButton.setEnabled(nodeEditAvailableOperation.canAddTextNodesToRoot());

        if (nodeEditAvailableOperation.canAddDefinedElementsOnly()) {
          useSchemaElementCheckBox.setEnabled(false);
          useSchemaElementCheckBox.setSelected(true);
        }
      }
    } else {
      elementRadioButton.setEnabled(true);
      attrRadioButton.setEnabled(true);
      textRadioButton.setEnabled(true);

      Object parentUserObj = parentNode.getUserObject();
      if (parentUserObj instanceof ElementDecl) {
        ElementDecl parentElementDecl = (ElementDecl)parentUserObj;
        boolean alwaysUseDefinedElem = false;

        // alwaysUseDefinedElem becomes true for a simple type, for a type in the XML Schema
        // namespace, or for simple content. For example, a parent typed xs:string matches the
        // namespace test.
        ContentType contentType = XWandUtils.getContentType(parentElementDecl);
        if (XWandUtils.getSimpleType(parentElementDecl) != null
            || "http://www.w3.org/2001/XMLSchema".equals(
                parentElementDecl.getTypeNamespaceURI())) {
          alwaysUseDefinedElem = true;
        } else if (contentType != null) {
          switch (contentType.getContentType()) {
          case ContentType.CONTENT_TYPE_SIMPLE:
            alwaysUseDefinedElem = true;
            break;
          default:
            break;
          }
        }

        if (alwaysUseDefinedElem) {
          // 定義済み属性（テキストノードもここに含む）だけを追加可能
          elementRadioButton.setEnabled(false);
          // Scans the direct children for a String user object, which is treated as existing text.
          // The loop stops at the first match, and a parent that already has text gets the Text
          // button disabled below.
          int index = 0;
          boolean hasText = false;
          int childCount = parentNode.getChildCount();
          for (index = 0; index < childCount; ++index) {
            Object childUserObj =
                ((DefaultMutableTreeNode)parentNode.getChildAt(index))
                    .getUserObject();
            if (childUserObj instanceof String) {
              hasText = true;
              break;
            }
          }
          // Elements stay off for such parents. Attributes are re-enabled only if canAddAttributes
          // holds and either there is no defined-attributes-only rule or attrPanel still offers a
          // selectable defined attribute.
          elementRadioButton.setEnabled(false);
          attrRadioButton.setEnabled(false);
          if (contentType != null) {
            if (canAddAttributes(contentType)) {
              if (nodeEditAvailableOperation == null
                  || !nodeEditAvailableOperation.canAddDefinedAttributesOnly()) {
                attrRadioButton.setEnabled(true);
              } else if (attrPanel.hasSelectableDefinedAttrs()) {
                attrRadioButton.setEnabled(true);
              }
            }
          }

          if (hasText) {
            textRadioButton.setEnabled(false);
          } else {
            // parentElementDeclのとりまとめは、TextPanelにゆだねる。
            textPanel.setElementDecl(m_xbrlDoc, parentElementDecl);
          }

          // The check box is locked on, so only the schema-based picker can be used under this
          // parent.
          otherPanel.setParentElementDecl(parentElementDecl);
          useSchemaElementCheckBox.setEnabled(false);
          useSchemaElementCheckBox.setSelected(true);
        } else {
          // For complex content, text is allowed only when the content is mixed. The same
          // attribute rule as above decides the Attribute button.
          if (contentType != null
              && contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
            ComplexContent complexContent = (ComplexContent)contentType;
            attrRadioButton.setEnabled(false);
            if (complexContent != null) {
              if (canAddAttributes(complexContent)) {
                if (nodeEditAvailableOperation == null
                    || !nodeEditAvailableOperation.canAddDefinedAttributesOnly()) {
                  attrRadioButton.setEnabled(true);
                } else if (attrPanel.hasSelectableDefinedAttrs()) {
                  attrRadioButton.setEnabled(true);
                }
              }
            }
            textRadioButton.setEnabled(
                XWandUtils.isMixed((ComplexContent)contentType));
            elementRadioButton.setEnabled(true);
            otherPanel.setParentElementDecl(parentElementDecl);

            // If any element is permitted, the check box follows whether other elements exist.
            // Otherwise it is locked on so that only schema-defined children are offered.
            if (otherPanel.isAnyElementPermitted()) {
              useSchemaElementCheckBox.setEnabled(otherPanel.hasOtherElements());
              useSchemaElementCheckBox.setSelected(otherPanel.hasOtherElements());
            } else {
              useSchemaElementCheckBox.setEnabled(false);
              useSchemaElementCheckBox.setSelected(true);
            }
          } else if (nodeEditAvailableOperation != null) {
            textRadioButton.setEnabled(true);
            elementRadioButton.setEnabled(true);

            if (nodeEditAvailableOperation.canAddDefinedElementsOnly()) {
              useSchemaElementCheckBox.setEnabled(false);
              useSchemaElementCheckBox.setSelected(true);
            } else {
              useSchemaElementCheckBox.setEnabled(otherPanel.hasOtherElements());
              useSchemaElementCheckBox.setSelected(otherPanel.hasOtherElements());
            }

            if (nodeEditAvailableOperation.canAddDefinedAttributesOnly()) {
              attrRadioButton.setEnabled(false);
            }
          }
        }
      }
      // Applies to every non-root parent after the branches above: with no other elements and no
      // wildcard permission, no element can be added.
      if (!otherPanel.hasOtherElements() && !otherPanel.isAnyElementPermitted()) {
        elementRadioButton.setEnabled(false);
      }

      // Sets the preselection order: attribute if required attributes exist, then element,
      // attribute and text. The final branch selects element even when it is disabled. For
      // example, a parent with one required attribute and attributes enabled opens on the
      // Attribute card.
      if (attrRadioButton.isEnabled()
          && attrPanel.getRequiredAttrs().length > 0) {
        attrRadioButton.setSelected(true);
      } else if (elementRadioButton.isEnabled()) {
        elementRadioButton.setSelected(true);
      } else if (attrRadioButton.isEnabled()) {
        attrRadioButton.setSelected(true);
      } else if (textRadioButton.isEnabled()) {
        textRadioButton.setSelected(true);
      } else {
        elementRadioButton.setSelected(true);
      }
    }
    // Both the root and non-root paths reach this call, so the card and the creator always match
    // the final selection.
    nodeTypeChanged();
  }

  /**
   * 対象のContentTypeに対して、属性の追加が可能かどうかを示す。
   * 対象のContentTypeに属性定義が存在する場合はtrue。
   * 設定によっては存在しない場合true。
   * @param contentType 対象のContentType。
   * @return 属性を追加できる場合はtrue。
   */
  private boolean canAddAttributes(ContentType contentType) {
    // Own attribute declarations or attribute-group references make this true at once. Otherwise,
    // with no defined-attributes-only rule, it is also true.
    if (contentType.getAttrDecls().size() > 0
        || contentType.getAttrGroupRefs().size() > 0) {
      return true;
    }

    if (nodeEditAvailableOperation == null
        || !nodeEditAvailableOperation.canAddDefinedAttributesOnly()) {
      return true;
    }

    // Under the defined-only rule, an extension type inherits attributes, so the method recurses
    // into the base type found in the owning taxonomy set. For example, an extension with no
    // attributes of its own whose base declares one returns true. A restriction, or a base that
    // cannot be found, yields false.
    if (contentType.isExtension()) {
      String baseTypeNS = contentType.getBaseNamespaceURI();
      String baseTypeLN = contentType.getBaseLocalName();
      ContentType baseType = XWandUtils.getContentType(
          contentType.getOwnerXMLSchema().getOwnerTaxonomySet(),
          baseTypeNS, baseTypeLN);
      if (baseType != null) {
        return canAddAttributes(baseType);
      }
    }
    return false;
  }

  /**
   * 指定されたノードを編集するように、このパネルを設定する。
   *
   * @param node 編集対象のノード。
   */
  public void editNode(DefaultMutableTreeNode node) {
    // Every sub-panel is reset first, so only the panel that matches the edited node's user object
    // holds data afterwards. node must be non-null because its user object is read without a
    // check.
    textPanel.setElementDecl(null, null);

    otherPanel.setNode(null);
    elementPanel.setNode(null);
    attrPanel.setNode(null);
    textPanel.setNode(null);

    Object userObj = node.getUserObject();
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
    if (parentNode != null
        && parentNode.getUserObject() instanceof ElementDecl) {
      ElementDecl elemDecl =
          (ElementDecl)parentNode.getUserObject();
      UserAttrList userAttrs = buildUserAttrList(parentNode);

      // The edited attribute's position in the rebuilt list is passed to attrPanel so it can
      // locate that attribute. setUserAttrs is called even when the list is null.
      if (userObj instanceof Attr && userAttrs != null) {
        Attr attr = (Attr)userObj;
        int index = userAttrs.getIndex(
            attr.getNamespaceURI(),
            attr.getLocalName());
        attrPanel.setAttrIndex(index);
      }
      attrPanel.setUserAttrs(elemDecl, userAttrs);
    }

    // All type buttons are disabled, and only the one matching the node is re-enabled below, so
    // the node type cannot change during an edit.
    elementRadioButton.setEnabled(false);
    attrRadioButton.setEnabled(false);
    textRadioButton.setEnabled(false);

    useSchemaElementCheckBox.setEnabled(true);
    // A schema-declared element is edited in otherPanel with the check box on. Under a parent
    // ElementDecl the check box is locked, and a defined-elements-only rule also locks it when
    // there is no such parent.
    if (userObj instanceof ElementDecl) {
      if (parentNode != null
          && parentNode.getUserObject() instanceof ElementDecl) {
        useSchemaElementCheckBox.setEnabled(false);
        otherPanel.setParentElementDecl(
            (ElementDecl)parentNode.getUserObject());
      } else {
        otherPanel.setParentElementDecl(null);

        if (nodeEditAvailableOperation != null
            && nodeEditAvailableOperation.canAddDefinedElementsOnly()) {
          useSchemaElementCheckBox.setEnabled(false);
        }
      }
      elementRadioButton.setEnabled(true);
      elementRadioButton.setSelected(true);
      useSchemaElementCheckBox.setSelected(true);
      otherPanel.setNode(userObj);
    } else if (userObj instanceof Element) {
      elementRadioButton.setEnabled(true);
      elementRadioButton.setSelected(true);
      useSchemaElementCheckBox.setSelected(false);
      elementPanel.setNode(userObj);
    } else if (userObj instanceof Attr) {
      attrRadioButton.setEnabled(true);
      attrRadioButton.setSelected(true);
      attrPanel.setNode(userObj);
    } else {
      Object parentNodeUserObj = (parentNode != null) ? parentNode.getUserObject() : null;
      if (parentNodeUserObj instanceof ElementDecl) {
        textPanel.setElementDecl(m_xbrlDoc, (ElementDecl)parentNodeUserObj);
      }
      textRadioButton.setEnabled(true);
      textRadioButton.setSelected(true);
      textPanel.setNode(userObj);
    }
    nodeTypeChanged();
  }

  /*
   * nodeの直下の子ノードからUserAttrListを生成する。
   */
  private UserAttrList buildUserAttrList(DefaultMutableTreeNode node) {
    // Returns null when there is no document or the node is not an ElementDecl. Otherwise it
    // copies the namespace, local name and value of each Attr child into the list and ignores all
    // other children.
    ElementDecl elemDecl = null;
    if (node.getUserObject() instanceof ElementDecl) {
      elemDecl = (ElementDecl)node.getUserObject();
    }

    if (m_xbrlDoc == null || elemDecl == null) return null;

    UserAttrList userAttrs =
        new OtherElemUserAttrListImpl(m_xbrlDoc, elemDecl);
    int index = 0;
    int childCount = node.getChildCount();
    for (index = 0; index < childCount; ++index) {
      DefaultMutableTreeNode childNode =
          (DefaultMutableTreeNode)node.getChildAt(index);
      if (childNode.getUserObject() instanceof Attr) {
        Attr attr = (Attr)childNode.getUserObject();
        userAttrs.setAttribute(attr.getNamespaceURI(),
            attr.getLocalName(), attr.getValue());
      }
    }
    return userAttrs;
  }

  /**
   * 編集対象ノードを取得する。
   *
   * @return 編集対象ノード。
   */
  public Object getNode() {
    // The result depends on which card is showing, because it comes from the current node creator.
    return nodeCreator.getNode();
  }

  /**
   * ドキュメントを取得する。
   *
   * @return ドキュメント。
   */
  public XBRLDocument getDocument() {
    return m_xbrlDoc;
  }

  /**
   * ドキュメントをセットする。
   * @param document ドキュメント。
   */
  public void setDocument(XBRLDocument document) {
    // The document's related taxonomy set drives otherPanel. If it offers no other elements, the
    // check box is turned off and disabled, so the element type falls back to elementPanel.
    m_xbrlDoc = document;

    otherPanel.setTaxonomySet(
        XWandUtils.getRelatedTaxonomySet(document));
    useSchemaElementCheckBox.setEnabled(otherPanel.hasOtherElements());
    useSchemaElementCheckBox.setSelected(otherPanel.hasOtherElements());
    elementPanel.setXBRLDocument(document);
    attrPanel.setXBRLDocument(document);
    // Re-runs the card switch so the creator matches the new check box state and is validated
    // again.
    nodeTypeChanged();
  }

  /**
   * エディタビューの設定をする。
   * @param editorView エディタビュー。
   */
  public void setEditorView(EditorView editorView) {
    otherPanel.setEditorView(editorView);
    attrPanel.setEditorView(editorView);
  }

  /**
   * PrefixEditorをセットする。
   * @param prefixEditor PrefixEditor。
   */
  public void setPrefixEditor(PrefixEditor prefixEditor) {
    attrPanel.setPrefixEditor(prefixEditor);
    textPanel.setPrefixEditor(prefixEditor);
  }

  /**
   * NodeEditAvailableOperationを取得する。
   * @return NodeEditAvailableOperation。
   */
  public NodeEditAvailableOperation getNodeEditAvailableOperation() {
    return nodeEditAvailableOperation;
  }

  /**
   * NodeEditAvailableOperationをセットする。
   * @param op NodeEditAvailableOperation。
   */
  public void setNodeEditAvailableOperation(
                          NodeEditAvailableOperation op) {
    nodeEditAvailableOperation = op;
    // The same operation is shared with otherPanel and attrPanel. This panel's button state is
    // recomputed only on the next newNode or editNode.
    otherPanel.setNodeEditAvailableOperation(op);
    attrPanel.setNodeEditAvailableOperation(op);
  }

  /**
   *　指定されたノードが、ノードを追加可能かどうか判定する。
   * @param node 判定対象のノード。
   * @return 指定されたノードにノードの追加が可能な場合はtrue。
   */
  public boolean isAvailableToAddNode(DefaultMutableTreeNode node) {
    // Answers by reconfiguring the whole panel through newNode and then reading whether any type
    // button is enabled. A null node leaves the previous button state in place, so the answer
    // reflects the last configuration.
    newNode(node);
    return (elementRadioButton.isEnabled()
        || attrRadioButton.isEnabled()
        || textRadioButton.isEnabled());
  }

  /**
   * リストにリスナを追加する。
   * @param ml マウスリスナ
   */
  public void addMouseListenerToList(MouseListener ml) {
    // Listeners are attached only to otherPanel's list, not to the other sub-panels.
    otherPanel.addMouseListenerToList(ml);
  }

  /**
   * Bridges sub-panel validation to this panel: each event from the current creator is passed to
   * the inherited notifyValidationResult.
   */
  private class FormValidationHandlerImpl implements FormValidationHandler {
    private FormValidationHandlerImpl() {
    }

    public void formValidated(FormValidationEvent formValidationEvent) {
      notifyValidationResult(formValidationEvent);
    }
  }
}
