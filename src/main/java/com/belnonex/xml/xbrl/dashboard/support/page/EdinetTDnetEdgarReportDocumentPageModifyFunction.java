/*
 * Adjusts rendered report pages for EDINET, TDnet and EDGAR instances. adjustPage goes through the
 * page's categories. Entity-identifier components get a label made of the identifier plus an
 * entity name found in the instance. A scenario axis whose first member is a NonConsolidated
 * element is renamed, and each of its members is labelled consolidated or non-consolidated.
 * adjustDimensionComponent applies the same member labelling one component at a time. The tag-name
 * arrays and the axis label are built once in the static block, and each instance copies the
 * arrays into sets.
 */
package com.belnonex.xml.xbrl.dashboard.support.page;

import com.belnonex.xml.xbrl.dashboard.support.res.EdinetDashboardResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.DOMElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.IdentifierDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

public class EdinetTDnetEdgarReportDocumentPageModifyFunction
  implements ReportDocumentPageModifyFunction
{
  /**
   * Local element names whose values count as English entity names, checked against
   * ElementDecl.getName().
   */
  private static final String[] englishNameTags;
  private static final String[] japaneseNameTags;
  private static final String consolidatedAxisLabel;
  /**
   * Filled from the static arrays in the constructor so that the name lookup is a set membership
   * test.
   */
  private Set englishNameTagSet = new HashSet();

  private Set japaneseNameTagSet = new HashSet();

  public EdinetTDnetEdgarReportDocumentPageModifyFunction()
  {
    for (int i = 0; i < englishNameTags.length; i++)
    {
      this.englishNameTagSet.add(englishNameTags[i]);
    }
    for (int i = 0; i < japaneseNameTags.length; i++)
    {
      this.japaneseNameTagSet.add(japaneseNameTags[i]);
    }
  }

  /**
   * Returns the value of the first matching fact in document order, or null. A fact matches when
   * its name is in nameTagSet, its value is set, its context has an entity and its identifier
   * equals targetIdentifier. When targetIdentifier is null, any identifier matches.
   */
  private String findEntityNameValue(Instance instance, String targetIdentifier, Set nameTagSet)
  {
    InstanceElementList elementList = instance.getDescendantsAndSelf((short)3);
    int count = elementList.size();
    for (int i = 0; i < count; i++)
    {
      // The cast assumes the filtered list holds only NonNumericItem instances; any other element
      // type throws ClassCastException.
      NonNumericItem element = (NonNumericItem)elementList.get(i);

      ElementDecl decl = element.getElementDecl();
      if ((!nameTagSet.contains(decl.getName())) || (element.getSpecifiedValue() == null))
        continue;

      Context context = element.getContext();

      // Skip facts qualified by segment or scenario, except those from the TDnet taxonomy
      if ((context.getEntity() == null) || ((decl.getNamespace().indexOf("tdnet.info") == -1) && (((context.getEntity().getSegment() != null) && (context.getEntity().getSegment().getSegmentElements() != null)) || ((context.getScenario() != null) && (context.getScenario().getScenarioElements() != null)))))
      {
        continue;
      }

      String entityIdentifierValue = null;
      if (context.getEntity().getIdentifier() != null)
      {
        entityIdentifierValue = context.getEntity().getIdentifier().getValue();
      }

      // A context without an identifier gives a null value here, so it can only match when
      // targetIdentifier is null.
      if ((targetIdentifier != null) && (!targetIdentifier.equals(entityIdentifierValue)))
        continue;

      return element.getSpecifiedValue();
    }

    return null;
  }

  /**
   * Each category can be handled by both branches, and the page is changed in place and returned.
   */
  public RenderingReportPage adjustPage(Instance instance, RenderingReportPage page)
  {
    DimensionComponentCategory[] categories = page.getAllCategories();
    for (int i = 0; i < categories.length; i++)
    {
      DimensionComponentCategory category = categories[i];
      if ("identifier".equals(category.getId()))
      {
        adjustIdentifierCategory(instance, category);
      }

      // Only a DefaultDimensionComponentCategory can be renamed, because setName and
      // setPresentationObject are called on that concrete type.
      if ((category.getId().startsWith("scenario")) && ((category instanceof DefaultDimensionComponentCategory)))
      {
        adjustNonConsolidatedCategory(instance, category);
      }
    }

    return page;
  }

  /**
   * The first descendant decides the whole axis. If it is not a DOM element named NonConsolidated,
   * the method returns without changes. If the category has no descendants, the labelling loop
   * simply does nothing.
   */
  private void adjustNonConsolidatedCategory(Instance instance, DimensionComponentCategory category)
  {
    DimensionComponentIterator iterator = category.getRootStructuredDimensionComponent().getDescendants(false, 0);

    if (iterator.hasNext())
    {
      DimensionComponent component = ((StructuredDimensionComponent)iterator.next()).getDimensionComponent();
      if ((component instanceof DOMElementDimensionComponent))
      {
        Element element = ((DOMElementDimensionComponent)component).getElement();

        if ((element != null) && ("NonConsolidated".equals(element.getLocalName())))
        {
          ((DefaultDimensionComponentCategory)category).setName(consolidatedAxisLabel);
          ((DefaultDimensionComponentCategory)category).setPresentationObject(consolidatedAxisLabel);
        }
        else
        {
          return;
        }
      }
      else
      {
        return;
      }
    }

    // The check above consumed the first component, so the iterator is rewound so that the first
    // member is labelled too.
    iterator.rewind();
    while (iterator.hasNext())
    {
      DimensionComponent component = ((StructuredDimensionComponent)iterator.next()).getDimensionComponent();

      if ((component instanceof DOMElementDimensionComponent))
      {
        DOMElementDimensionComponent domComponent = (DOMElementDimensionComponent)component;

        // An empty member is labelled consolidated, and one with content is labelled
        // non-consolidated.
        if (domComponent.isEmpty())
          domComponent.setName(MessageCreator.createMessage("dashboard.labelConsolidated"));
        else
          domComponent.setName(MessageCreator.createMessage("dashboard.labelNonConsolidated"));
      }
    }
  }

  /**
   * Only the root's direct children are visited, and each is cast to
   * DefaultStructuredDimensionComponent. The English name wins as the default label, and the
   * Japanese name is added for "ja" only when an English name exists. For example, identifier
   * "E00001" with English "Foo Corp" gets "E00001 \nFoo Corp".
   */
  private void adjustIdentifierCategory(Instance instance, DimensionComponentCategory category)
  {
    StructuredDimensionComponent rootComponent = category.getRootStructuredDimensionComponent();

    int childCount = rootComponent.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      DefaultStructuredDimensionComponent component = (DefaultStructuredDimensionComponent)rootComponent.getChild(i);
      DimensionComponent dimComponent = component.getDimensionComponent();

      if ((dimComponent instanceof IdentifierDimensionComponent))
      {
        IdentifierDimensionComponent targetComponent = (IdentifierDimensionComponent)dimComponent;

        String targetIdentifier = targetComponent.getIdentifier();

        String englishValue = findEntityNameValue(instance, targetIdentifier, this.englishNameTagSet);
        String japaneseValue = findEntityNameValue(instance, targetIdentifier, this.japaneseNameTagSet);
        if (englishValue != null)
        {
          targetComponent.setName(targetComponent.getIdentifier() + " \n" + englishValue);

          if (japaneseValue != null)
            targetComponent.setNameForLanguage("ja", targetComponent.getIdentifier() + " \n" + japaneseValue);
        }
        else if (japaneseValue != null)
        {
          // With no English name, the Japanese name becomes the default label for every language.
          targetComponent.setName(targetComponent.getIdentifier() + " \n" + japaneseValue);
        }
      }
    }
  }

  /**
   * Same NonConsolidated labelling as the scenario loop, but for a single component. The same
   * object is always returned, whether it was changed or not.
   */
  public DimensionComponent adjustDimensionComponent(DimensionComponentCategory category, DimensionComponent dimensionComponent)
  {
    if ((dimensionComponent instanceof DOMElementDimensionComponent))
    {
      DOMElementDimensionComponent domComponent = (DOMElementDimensionComponent)dimensionComponent;

      Element element = domComponent.getElement();

      if ((element != null) && ("NonConsolidated".equals(element.getLocalName())))
      {
        if (domComponent.isEmpty())
          domComponent.setName(MessageCreator.createMessage("dashboard.labelConsolidated"));
        else
          domComponent.setName(MessageCreator.createMessage("dashboard.labelNonConsolidated"));
      }
    }
    return dimensionComponent;
  }

  static
  {
    // The bundle must be registered before createMessage runs below and in the instance methods,
    // or the label keys could not be resolved.
    MessageCreator.addResourceBundle(EdinetDashboardResourceKeys.RESOURCE_NAME, EdinetDashboardResourceKeys.class.getClassLoader());

    englishNameTags = new String[] { "EntityRegistrantName", "EntityNameEnEntityInformation", "CompanyNameEn" };

    japaneseNameTags = new String[] { "EntityNameJaEntityInformation", "CompanyName" };

    consolidatedAxisLabel = MessageCreator.createMessage("dashboard.labelConsolidatedAxis");
  }
}
