/*
 * Builds the tree creators and iterator factories that walk a taxonomy's presentation
 * relationships for one or more link roles. Both public methods choose by whether the role array
 * holds more than one distinct value. A single role gets a plain
 * RelationLinkInformationTreeCreator. Several distinct roles each get their own creator, and these
 * are joined in first-seen order into a left-nested chain of CompositeTreeCreator objects. The
 * iterator path wraps the single creator in an order iterator factory, or wraps the chain in a
 * merged factory that also receives the filter and the arc roles.
 */
package com.belnonex.xml.xbrl.app.report.util;

import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.report.composite.CompositeTreeCreatorStrategyImpl;
import com.belnonex.xml.xbrl.inscrt2.report.composite.MergedRelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.util.modelcreate.CompositeTreeCreator;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;
import java.util.Set;

public class ReporterMergedRelationLinkUtils {

    public static final TreeCreator createRelationLinkInformationTreeCreator(TaxonomySet taxonomySet,
                                                               String[] linkRoles,
                                                               Set rootElements,
                                                               boolean sortByXLinkRoleDefinition) {
      // An array holding one role, or repeats of one role such as {a, a}, uses only linkRoles[0],
      // so the array must hold at least one entry.
      if (! hasMultipleValues(linkRoles)) {
        return createSingleTreeCreator(taxonomySet, linkRoles[0], rootElements, sortByXLinkRoleDefinition);
      }
      return createCompositeTreeCreator(taxonomySet, linkRoles, rootElements,sortByXLinkRoleDefinition);
    }

  /**
   * リレーションリンクイテレータのファクトリを生成します。
   */
  public static final RelationLinkIteratorFactory createRelationLinkIteratorFactory(TaxonomySet taxonomySet,
                                                                      String[] linkRoles,
                                                                      String[] arcRoles,
                                                                      NamedFilterList filter,
                                                                      Set rootElements) {
    // On the single-role path the filter and arcRoles are not used; only the merged factory
    // receives them.
    if (! hasMultipleValues(linkRoles)) {
      return createOrderIteratorFactory(taxonomySet, linkRoles[0], rootElements);
    }
    return createMergedIteratorFactory(taxonomySet, linkRoles, arcRoles, filter, rootElements);
  }

  /**
   * 指定した配列に異なる値が含まれているかどうかをチェックします。
   */
  private static boolean hasMultipleValues(String[] linkRoles) {
    // Compares each entry with the first: {a, b, a} returns true at index 1, and {a, a, a} returns
    // false.
    if (linkRoles.length == 1) {
      return false;
    }

    String value = null;

    for (int i = 0; i < linkRoles.length; i++) {

      String s = linkRoles[i];

      if (value == null) {
        value = s;
      }
      else if (!value.equals(s)) {
        return true;
      }
    }
    return false;
  }

  private static final RelationLinkIteratorFactory createMergedIteratorFactory(TaxonomySet taxonomySet,
                                                             String[] linkRoles,
                                                             String[] arcRoles,
                                                             NamedFilterList filter,
                                                             Set rootElements) {

    MergedRelationLinkOrderIteratorFactory factory =
        new MergedRelationLinkOrderIteratorFactory();

    // Both iterator paths build their creators with sorting by role definition turned off.
    factory.initialize(
        createCompositeTreeCreator(taxonomySet, linkRoles, rootElements, false),
        filter,
        arcRoles 
        );

    return factory;
  }

  private static final RelationLinkIteratorFactory createOrderIteratorFactory(TaxonomySet taxonomySet,
                                                             String linkRole,
                                                             Set rootElements) {
    return new RelationLinkOrderIteratorFactory(
        createSingleTreeCreator(taxonomySet, linkRole, rootElements, false)
        );
  }

  private static final RelationLinkInformationTreeCreator createSingleTreeCreator(TaxonomySet taxonomySet,
                                                               String linkRole,
                                                               Set rootElements,
                                                               boolean sortByXLinkRoleDefinition) {
    // Both builders configure each creator the same way: role, taxonomy, presentation link type,
    // root element declarations and sort flag.
    RelationLinkInformationTreeCreator creator = new RelationLinkInformationTreeCreator();

    creator.setLinkRole(linkRole);
    creator.setTaxonomySet(taxonomySet);
    // 1 = presentation link
    creator.setLinkType((short) 1);
    creator.setRootElementDecls(rootElements);
    creator.setSortByXLinkRoleDefinition(sortByXLinkRoleDefinition);
    return creator;
  }

  private static final TreeCreator createCompositeTreeCreator(TaxonomySet taxonomySet,
                                                String[] linkRoles,
                                                Set rootElements,
                                                boolean sortByXLinkRoleDefinition) {

    TreeCreator treeCreator = null;
    Set linkRoleSet = new HashSet();
    String previousLinkRole = null;

    for (int i = 0; i < linkRoles.length; i++) {

      String currentLinkRole = linkRoles[i];

      // A role repeated later in the array is skipped, so {a, b, a} builds creators for a and b
      // only.
      if (linkRoleSet.contains(currentLinkRole)) {
        continue;
      }
      linkRoleSet.add(currentLinkRole);

      RelationLinkInformationTreeCreator creator =
          new RelationLinkInformationTreeCreator();

      creator.setLinkRole(currentLinkRole);
      creator.setTaxonomySet(taxonomySet);
      creator.setLinkType((short) 1);
      creator.setRootElementDecls(rootElements);
      creator.setSortByXLinkRoleDefinition(sortByXLinkRoleDefinition);

      // The first distinct role's creator is used as it is; each later one wraps the chain built
      // so far, so {a, b, c} yields Composite(Composite(a, b), c).
      if (treeCreator == null) {
        treeCreator = creator;
      }
      else {
        // The strategy gets the role added just before and the current one, for example (a, b) and
        // then (b, c).
        treeCreator = new CompositeTreeCreator(treeCreator, creator,
                                               new CompositeTreeCreatorStrategyImpl(
                                                   previousLinkRole,
                                                   currentLinkRole
                                                   ));
      }

      previousLinkRole = currentLinkRole;
    }
    // With only one distinct role, the result is that role's plain creator rather than a
    // composite.
    return treeCreator;
  }

}
