/*
 * Builds one combined report document from several XBRL instances, plus a separate document for
 * each instance in the individual view. The constructor runs initialize, which chains one data
 * accessor over all merge instances, gives each entity identifier a header colour and prepares a
 * document creator for each merge instance. mergeReportDocument must be called next to fill the
 * combined document. It walks the merge instances in array order, matches each instance's pages to
 * pages already combined by link role (or role plus primary item), merges their category trees
 * node by node and, under merge rules, appends pages not yet present. Pages with an empty category
 * and duplicated periods are removed last.
 */
package com.belnonex.xml.xbrl.dashboard.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.util.DashboardUtils;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.EmptyEnabledDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.CurrencyUnitDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.NamedFilterDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ParentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ScenarioElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.SegmentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticTupleMergedRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.CompositeDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.page.MultiInstanceHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DashboardMergedRenderingReportDocumentCreator implements MergedRenderingReportDocumentCreator {

    /**
     * Background colours are handed out in order, one to each new entity identifier, and the index
     * wraps. With 18 entries, the 19th distinct identifier gets index 18 % 18 = 0 and reuses the
     * first colour.
     */
    protected static Color[] COLORS = { new Color(220, 255, 255),
            new Color(255, 220, 255), new Color(255, 220, 220),
            new Color(220, 220, 255), new Color(220, 255, 220),

            new Color(150, 255, 230), new Color(230, 255, 150),
            new Color(150, 230, 255), new Color(230, 150, 255),
            new Color(255, 230, 150), new Color(255, 150, 230),
            new Color(255, 150, 230),

            new Color(180, 200, 220), new Color(180, 220, 200),
            new Color(200, 180, 220), new Color(200, 220, 180),
            new Color(220, 180, 200), new Color(220, 200, 180) };

    /**
     * Combined document: the constructor creates it empty with the shared header converter, and
     * only mergeReportDocument adds pages to it.
     */
    protected RenderingReportDocument document;

    protected XBRLDocumentComponentMap xbrlDocCompMap;
    
    /**
     * When non-null, the presentation roles of this taxonomy define the pages (comparison mode).
     * When null, the merge rules apply instead.
     */
    protected TaxonomySet taxSetForCompare;
    /**
     * Built only when taxSetForCompare is non-null; otherwise it stays null.
     */
    protected RelationLinkCache taxSetForCompareRelLinkCache;
    
    /**
     * Each of these instances gets its own document in documentsForEachInstance, at the same
     * index.
     */
    protected DimensionalInstance[] dimensionalInstancesForIndividualView;

    /**
     * Instances merged into the combined document, in merge order. Index 0 also supplies the fixed
     * component of comparison pages, so comparison mode needs at least one entry.
     */
    protected DimensionalInstance[] dimensionalInstancesForMerge;

    protected EditorView editorView;

    /**
     * For each individual-view instance, the created document, or null if creating it threw; the
     * index matches dimensionalInstancesForIndividualView.
     */
    protected List documentsForEachInstance = new ArrayList();

    /**
     * For each merge instance, its creator, or null if building it threw. initialize keeps the
     * index aligned with dimensionalInstancesForMerge, and mergeReportDocument reads creators by
     * that position.
     */
    protected List documentCreatorsForEachInstance = new ArrayList();

    /**
     * The combined document and every individual document share this converter, so an identifier
     * keeps one colour across all views.
     */
    protected MultiInstanceHeaderStringConverter headerStringConverter;
    /**
     * Last accessor of the chain built in initialize. Each accessor wraps the one before it, so
     * this one spans every merge instance.
     */
    protected CompositeDimensionInstanceDataAccessor dataAccessor;

    protected ReportDocumentPageModifyFunction pageModifyFunction;

    protected ReportDocumentCreatorFunction creatorFunction;

    protected DashboardComparisonFunction comparisonFunction;

    /**
     * Scratch object reused by isEquivalentDimensionComponent. Its parent is reset to null before
     * each fill, so a value left by an earlier call is never read.
     */
    protected DefaultTargetItemInfo tmpTargetItemInfo;

    /**
     * Stores the inputs, creates the shared header converter and the empty combined document, then
     * runs initialize.
     */
    public DashboardMergedRenderingReportDocumentCreator(
            TaxonomySet taxSetForCompare,
        DimensionalInstance[] dimensionalInstancesForMerge,
        DimensionalInstance[] dimensionalInstancesForIndividualView,
        XBRLDocumentComponentMap xbrlDocCompMap,
        EditorView editorView, ReportDocumentCreatorFunction creatorFunction,
        ReportDocumentPageModifyFunction pageModifyFunction,
        DashboardComparisonFunction comparisonFunction) {
        this.editorView = editorView;

        this.taxSetForCompare = taxSetForCompare;
        if (taxSetForCompare != null) {
        	taxSetForCompareRelLinkCache = new RelationLinkCache(taxSetForCompare, (short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING);
        }

        this.dimensionalInstancesForMerge = dimensionalInstancesForMerge;
        this.dimensionalInstancesForIndividualView =
            dimensionalInstancesForIndividualView;

        this.pageModifyFunction = pageModifyFunction;
        this.creatorFunction = creatorFunction;
        this.comparisonFunction = comparisonFunction;

        this.tmpTargetItemInfo = new DefaultTargetItemInfo();

        this.xbrlDocCompMap = xbrlDocCompMap;

        headerStringConverter = new MultiInstanceHeaderStringConverter();
        headerStringConverter.setEditorView(editorView);
        document = new RenderingReportDocument();
        document.setHeaderStringConverter(headerStringConverter);

        // Must run last, because it reads the instance arrays, the creator function and the header
        // converter set above.
        initialize();
    }

    /**
     * Runs three passes: merge instances (accessor chain, colours, currency codes, creators),
     * individual-view instances (colours, finished documents), then the currency switch.
     * colorIndex carries over between the two loops, so identifiers from both sets draw from one
     * colour sequence.
     */
    protected void initialize() {

        int colorIndex = 0;
        Set currencySet = new HashSet(5);
        int size = dimensionalInstancesForMerge.length;
        for (int i = 0; i < size; i++) {
            DimensionalInstance dimensionalInstance =
                dimensionalInstancesForMerge[i];

                // The first accessor wraps nothing. Each later one wraps the accessor already set
                // on the document, so after the loop the chain holds every merge instance, with
                // the newest one outermost.
                if (i == 0) {
                    dataAccessor = new CompositeDimensionInstanceDataAccessor(null, dimensionalInstance.getInstance(), xbrlDocCompMap);
                    document.setDataAccessor(dataAccessor);
                } else {
                    dataAccessor = new CompositeDimensionInstanceDataAccessor(document.getDataAccessor(), dimensionalInstance.getInstance(), xbrlDocCompMap);
                    document.setDataAccessor(dataAccessor);
                }

            ContextList contextList = dimensionalInstance.getInstance().getContexts();
            int contextSize = contextList.size();
            for (int j = 0; j < contextSize; j++) {
                String identifier = contextList.get(j).getEntity().getIdentifier().getValue();
                // Colours are keyed by the identifier value. Contexts of different instances with
                // the same entity identifier therefore share one colour and use up only one slot.
                Color value = headerStringConverter.getColor(identifier);
                if (value == null) {
                    value = COLORS[colorIndex % COLORS.length];
                    headerStringConverter.setColor(identifier, value);
                    colorIndex++;
                }

                // In merge mode, a taxonomy set with extension concepts takes the colour of the
                // first context identifier that reaches this check; a later context never
                // overwrites it.
                if (taxSetForCompare == null
                	&& DashboardUtils.hasExtensionConcept(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet())
                        && headerStringConverter.getColor(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet()) == null) {
                    headerStringConverter.setColor(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet(), value);
                }
            }

            UnitList unitList = dimensionalInstance.getInstance().getUnits();
            int unitSize = unitList.size();
            for (int j = 0; j < unitSize; j++) {
                Unit unit = unitList.get(j);
                // Only multiply-type units are checked, and only their first measure. Its local
                // name is kept when the measure lies in the ISO 4217 namespace, so the set gathers
                // the distinct currency codes of all merge instances.
                if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                    MeasureList measureList = ((Multiply)unit).getMeasures();
                    if (measureList.size() > 0) {
                        Measure measure = measureList.get(0);
                        if ("http://www.xbrl.org/2003/iso4217".equals(measure.getNamespaceURI())) {
                            currencySet.add(measure.getLocalName());
                        }
                    }
                }
            }

            try {
              RenderingReportDocumentCreator creator = null;
              // The custom creator is used only in merge mode and only when the function accepts
              // this instance. Otherwise a dashboard creator is built, with 0 as its second
              // argument.
              if (this.taxSetForCompare == null
            	&& creatorFunction != null
                  && creatorFunction.isAvailable(dimensionalInstance)) {
                creator =
                    creatorFunction.createRenderingReportDocumentCreator(dimensionalInstance,
                        editorView, pageModifyFunction);
              } else {
                creator = new DashboardRenderingReportDocumentCreator(
            		dimensionalInstance,
                    0, pageModifyFunction);
              }
              creator.setEditorView(editorView);
              documentCreatorsForEachInstance.add(creator);

              creator.setComponentMap(xbrlDocCompMap);
            } catch (XBRLDimensionException ex) {
              // A null placeholder is added only when this instance's creator is not in the list
              // yet. If the exception came from a call after the add, the entry is already there,
              // and the list still holds exactly one entry per merge instance.
              if (documentCreatorsForEachInstance.size() == i)
                documentCreatorsForEachInstance.add(null);
            }
        }

         size = dimensionalInstancesForIndividualView.length;
        // Individual-view documents are created right away. Documents of merge instances are
        // created only inside mergeReportDocument.
        for (int i = 0; i < size; i++) {
            DimensionalInstance dimensionalInstance =
                dimensionalInstancesForIndividualView[i];

            ContextList contextList = dimensionalInstance.getInstance().getContexts();
            int contextSize = contextList.size();
            for (int j = 0; j < contextSize; j++) {
                String identifier = contextList.get(j).getEntity().getIdentifier().getValue();
                Color value = headerStringConverter.getColor(identifier);
                if (value == null) {
                    value = COLORS[colorIndex % COLORS.length];
                    headerStringConverter.setColor(identifier, value);
                    colorIndex++;
                }

                // Same colour rule as for merge instances, but it applies whether or not a
                // comparison taxonomy is set.
                if (DashboardUtils.hasExtensionConcept(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet())
                        && headerStringConverter.getColor(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet()) == null) {
                    headerStringConverter.setColor(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet(), value);
                }
            }

            try {
              RenderingReportDocumentCreator creator = null;

              // Unlike the merge loop, the choice of the custom creator here does not depend on
              // comparison mode.
              if (creatorFunction != null
                  && creatorFunction.isAvailable(dimensionalInstance)) {
                creator =
                    creatorFunction.createRenderingReportDocumentCreator(dimensionalInstance,
                        editorView, pageModifyFunction);
              } else {
                creator = new DashboardRenderingReportDocumentCreator(
            		dimensionalInstance,
                    0, pageModifyFunction);
              }
              creator.setEditorView(editorView);

              RenderingReportDocument doc =
                creator.createRenderingReportDocument();
              // Sets the shared converter on the new document, so its colours match the combined
              // view.
              doc.setHeaderStringConverter(headerStringConverter);
              documentsForEachInstance.add(doc);
            } catch (XBRLDimensionException ex) {
              documentsForEachInstance.add(null);
            }
        }

        // When the merge instances use two or more distinct currency codes, every creator that was
        // built is told to always create the currency category.
        if (currencySet.size() > 1) {
            size = dimensionalInstancesForMerge.length;
            for (int i = 0; i < size; i++) {
                // Instances whose creator could not be built are skipped.
                RenderingReportDocumentCreator creator =
                    (RenderingReportDocumentCreator) documentCreatorsForEachInstance.get(i);
                if (creator != null)
                    creator.setCreateCurrencyDimensionComponentCategoryAlways(true);
            }
        }
    }

    /**
     * Returns the combined document. Before mergeReportDocument runs, it already has the data
     * accessor but no pages.
     */
    public RenderingReportDocument getDocument() {
        return this.document;
    }

    /**
     * Counts the individual-view instances, not the merge instances.
     */
    public int getInstanceCount() {
        return dimensionalInstancesForIndividualView.length;
    }

    /**
     * The index follows dimensionalInstancesForIndividualView; the result is null for an instance
     * whose document could not be created.
     */
    public RenderingReportDocument getDocumentForInstance(int index) {
        return (RenderingReportDocument) documentsForEachInstance.get(index);
    }

    public DimensionalInstance getDimensionalInstance(int index) {
        return dimensionalInstancesForIndividualView[index];
    }

    /**
     * Fills the combined document. Each merge instance with a creator has its document created;
     * the pages already combined are matched against it and merged, then, under merge rules, its
     * unmatched pages are appended and back-filled from earlier instances. Pages with an empty
     * category are then dropped and periods deduplicated.
     */
    public void mergeReportDocument() {
    	// Merge rules apply only when no comparison taxonomy is given. In comparison mode the page
    	// set stays fixed to the comparison pages added next.
    	boolean useMergeRules = (taxSetForCompare == null);

    	if (taxSetForCompare != null) {
    		addComparisonPages(this.document);
    	}

    	// Keys of pages already present: the role for presentation pages, or the role, a space and
    	// the element id for primary-item pages. The set is shared by all instances, so each key
    	// is appended once.
    	Set pages = new HashSet();
    	// Owning instance of each page taken from an instance's document. Comparison pages have no
    	// entry, so their lookup yields null.
    	Map pageToInstance = new HashMap();

    	int size = dimensionalInstancesForMerge.length;
    	for (int i = 0; i < size; i++) {
    		DimensionalInstance dimensionalInstance =
    		    dimensionalInstancesForMerge[i];

    		RenderingReportDocumentCreator creator =
    		    (RenderingReportDocumentCreator) documentCreatorsForEachInstance.get(i);
    		// An instance whose creator failed contributes nothing.
    		if (creator == null)
    			continue;
    		RenderingReportDocument targetDoc =
    		    creator.createRenderingReportDocument();

    		// Only pages present before this instance are matched here; its own new pages are
    		// appended in the loop further down.
    		int pageCount = document.getPageCount();
    		for (int j = 0; j < pageCount; j++) {
    		    RenderingReportPage page = document.getPage(j);

    			PrimaryItem primaryItem = page.getPrimaryItem();

    			RenderingReportPage newPage = null;
    			DimensionalInstance prevDimensionalInstance = (DimensionalInstance) pageToInstance.get(page);

    			String xLinkRole = page.getXLinkRole();
    			// Translates the role into this instance's taxonomy through the component map.
    			// When the map returns null, the page's own role is kept.
    			String elseXLinkRole = xbrlDocCompMap.getXLinkRole(xLinkRole, dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet());
    			if (elseXLinkRole != null) {
    				if (!elseXLinkRole.equals(xLinkRole)) {
    					xLinkRole = elseXLinkRole;
    				}
    			}

    			// Presentation page: under merge rules, the instance's own page for the mapped
    			// role and the same show-all flag is reused; otherwise a page is built from the
    			// presentation link. The role is recorded only when a page results.
    			if (primaryItem == null) {
    			    if (useMergeRules) {
    			    	newPage = findPageByRole(targetDoc, xLinkRole, page.isShowAllDimensionMembers());
    			    }
    			    if (newPage == null) {
    			    	newPage =
    			            createPageForPresentationLink(
    						creator, dataAccessor,
    						dimensionalInstance, prevDimensionalInstance,
    						page,
    			    		xLinkRole,
    			            page.getRowCategories()[0], useMergeRules, page.isShowAllDimensionMembers());
    			    }
    			    if (newPage != null) {
    			    	pages.add(xLinkRole);
    			    }
    		    } else {
    				// Primary-item pages are matched only under merge rules, by mapped role and by
    				// the identical mapped element declaration. In comparison mode they get no
    				// partner.
    				if (useMergeRules) {
    					ElementDecl elementDecl =
    						xbrlDocCompMap.getElementDecl(primaryItem.getElementDecl(),
    								dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet());
    					if (elementDecl != null) {
    						newPage = findPageByRoleAndElement(targetDoc, xLinkRole, elementDecl);

    						if (newPage != null) {
    							pages.add(xLinkRole + " " + elementDecl.getId());
    						}
    					}
    				}
    		    }

    			if (newPage != null) {
    			    // A page with no recorded owner, such as a comparison page, is merged with the
    			    // current instance standing in as the previous instance.
    			    if (prevDimensionalInstance == null) {
    					prevDimensionalInstance = dimensionalInstance;
    			    }

    			    // The combined page receives the merge: newPage's categories and components
    			    // are folded into it.
    			    mergePageCategories(dimensionalInstance, prevDimensionalInstance, dataAccessor, page, newPage);
    			}

    		}

    		// Under merge rules, each page of this instance's document whose key is not yet
    		// present is appended to the combined document, with this instance recorded as its
    		// owner.
    		if (useMergeRules) {
        		pageCount = targetDoc.getPageCount();
            	for (int j = 0; j < pageCount; j++) {
            		RenderingReportPage page = targetDoc.getPage(j);

            		PrimaryItem primaryItem = page.getPrimaryItem();
            		if (primaryItem == null) {
            			String pageKey = page.getXLinkRole();
            			if (pages.contains(pageKey)) {
            				continue;
            			}
            			pages.add(pageKey);
            		} else {
            			String pageKey = page.getXLinkRole() + " " + primaryItem.getElementDecl().getId();
            			if (pages.contains(pageKey)) {
        					continue;
        				}

            			pages.add(pageKey);
            		}

                    // The entity identifier category moves from the page selectors to the first
                    // column category.
                    moveIdentifierCategoryToColumns(page);

            		this.document.addPage(page);
            		pageToInstance.put(page, dimensionalInstance);

                	// A presentation page first seen in instance i is back-filled from instances 0
                	// to i-1. For each earlier instance with a creator, the role is mapped into
                	// its taxonomy, a page is built and merged in, with the page's owner as the
                	// previous instance. For example, a role that first appears in instance 2 is
                	// rebuilt for instances 0 and 1.
                	if (primaryItem == null) {
                		for (int k = 0; k < i; k++) {
                			DimensionalInstance prevDimensionalInstance2 =
                    		    dimensionalInstancesForMerge[k];
                			RenderingReportDocumentCreator prevCreator =
                			    (RenderingReportDocumentCreator) documentCreatorsForEachInstance.get(k);
                			if (prevCreator == null)
                				continue;
                			String xLinkRole = page.getXLinkRole();
                			String elseXLinkRole = xbrlDocCompMap.getXLinkRole(xLinkRole, prevDimensionalInstance2.getDimensionalTaxonomy().getTaxonomySet());
                			if (elseXLinkRole != null) {
                				xLinkRole = elseXLinkRole;
                			}

                	    	RenderingReportPage prevPage =
                	            createPageForPresentationLink(
                	                    prevCreator,dataAccessor, prevDimensionalInstance2, dimensionalInstance,
                		            page,
                	        		xLinkRole,
                	                page.getRowCategories()[0], useMergeRules, page.isShowAllDimensionMembers());
                	        if (prevPage != null) {
                	        	mergePageCategories(prevDimensionalInstance2, dimensionalInstance, dataAccessor, page, prevPage);
                	        }
                		}
                	}
            	}
    		}
    	}

    	// Pages are collected first and removed afterwards, so removing them does not shift the
    	// indexes being walked. A page counts as empty when any one of its categories has a root
    	// with no children.
    	List emptyPages = new ArrayList();
        int pageCount = this.document.getPageCount();
    	for (int j = 0; j < pageCount; j++) {
        	RenderingReportPage page = this.document.getPage(j);

        	DimensionComponentCategory[] categories = page.getAllCategories();

        	for (int i = 0; i < categories.length; i++) {
        		if (categories[i].getRootStructuredDimensionComponent().getChildCount() == 0) {
        			emptyPages.add(page);
        			break;
        		}
        	}
    	}

    	size = emptyPages.size();
    	for (int i = 0; i < size; i++) {
    		RenderingReportPage page = (RenderingReportPage) emptyPages.get(i);
    		this.document.removePage(page);
    	}

    	// Runs after empty pages are removed, so only the kept pages are sorted and deduplicated.
    	removeDuplicatePeriods(this.document);

    }

    /**
     * Adds one page for each presentation role of the comparison taxonomy, in order of role
     * definition, and skips roles with no root parent-child links. Each page gets the
     * relation-link tree as its only row category, empty identifier and period column categories,
     * no page categories, and a fixed component built from the first merge instance.
     */
    private void addComparisonPages(RenderingReportDocument splitDocument) {
    	if (taxSetForCompare == null) {
    		return;
    	}

    	List presentationLinkRoles = XWandUtils.getXLinkRolesAsList(taxSetForCompare, (short) 1);
    	XWandUtils.sortXLinkRolesByDefinition(taxSetForCompare, presentationLinkRoles);

    	int size = presentationLinkRoles.size();
    	for (int i = 0; i < size; i++) {
    		String xLinkRole = (String) presentationLinkRoles.get(i);

    		LinkList parentRootLinks = taxSetForCompare.getRootPresentationLinks(RelationLink.FILTER_RESOLVING, xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
    		if (parentRootLinks.size() == 0) {
    			continue;
    		}

    		RenderingReportPage page =
    	    	new RenderingReportPage(xLinkRole);

    		// The title is the role's definition, or the role itself when it has none.
    		String definition = XWandUtils.getRoleTypeDefinition(taxSetForCompare, xLinkRole);
    		if (definition != null) {
    	    	page.setTitle(definition);
    		} else {
    	    	page.setTitle(xLinkRole);
    		}

    		StaticRelationLinkDimensionComponentCategory category = new StaticRelationLinkDimensionComponentCategory(taxSetForCompareRelLinkCache);
    		category.initialize(xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
    		page.setRowCategories(new DimensionComponentCategory[] {category});

    		// Both column categories start with an empty root. mergePageCategories later pairs
    		// them by their ids, identifier and period, with each instance's categories and merges
    		// the components into them.
    		DefaultStructuredDimensionComponent columnPeriodCategoryComponent =
    			new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
    		DefaultStructuredDimensionComponent columnIdentifierCategoryComponent =
    			new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());

    		DefaultDimensionComponentCategory columnPeriodCategory =
    		    new DefaultDimensionComponentCategory(
    		            "period",
    		            MessageCreator.createMessage(
    		                    "dimensiontool.labelPeriod"),
    		                columnPeriodCategoryComponent);

    		DefaultDimensionComponentCategory columnIdentifierCategory =
    		    new DefaultDimensionComponentCategory(
    		            "identifier",
    		            MessageCreator.createMessage(
    		                    "dimensiontool.labelIdentifier"),
    		                columnIdentifierCategoryComponent);

    		// The identifier category is placed first among the columns.
    		page.setColumnCategories(new DimensionComponentCategory[] {
    			columnIdentifierCategory, columnPeriodCategory});

			page.setPageCategories(new DimensionComponentCategory[] {
			});

			// Needs at least one merge instance, because index 0 is read unconditionally.
			page.setFixedDimensionComponent(new ParentElementDimensionComponent(dimensionalInstancesForMerge[0].getInstance()));

			splitDocument.addPage(page);
    	}
    }

    /**
     * Returns the first page without a primary item whose role equals xLinkRole and whose
     * show-all-members flag matches, or null. Primary-item pages are never returned.
     */
    private RenderingReportPage findPageByRole(RenderingReportDocument doc, String xLinkRole, boolean showAllDimensionMembers) {
    	int size = doc.getPageCount();
    	for (int i = 0; i < size; i++) {
    		RenderingReportPage page = doc.getPage(i);
    		if (page.getPrimaryItem() != null) {
    			continue;
    		}
    		if (xLinkRole.equals(page.getXLinkRole())
        			&& page.isShowAllDimensionMembers() == showAllDimensionMembers) {
    			return page;
    		}
    	}
    	return null;
    }

    /**
     * Returns the first primary-item page whose role is equal and whose ElementDecl is the very
     * same object (identity, not equals), or null.
     */
    private RenderingReportPage findPageByRoleAndElement(RenderingReportDocument doc, String xLinkRole, ElementDecl elementDecl) {
    	int size = doc.getPageCount();
    	for (int i = 0; i < size; i++) {
    		RenderingReportPage page = doc.getPage(i);
    		if (page.getPrimaryItem() == null) {
    			continue;
    		}
    		if (page.getXLinkRole().equals(xLinkRole)
    				&& page.getPrimaryItem().getElementDecl() == elementDecl) {
    			return page;
    		}
    	}
    	return null;
    }

    /**
     * Moves the category with id identifier from the page categories to position 0 of the column
     * categories, and does nothing when no page category has that id. The arrays are copied into
     * lists because their lengths change.
     */
    private void moveIdentifierCategoryToColumns(RenderingReportPage page) {
    	List pageCategoryList = toList(page.getPageCategories());
        List columnCategoryList = toList(page.getColumnCategories());

        DimensionComponentCategory identifierCategory = null;

        int size = pageCategoryList.size();
        for (int i = 0; i < size; i++) {
            DimensionComponentCategory category = (DimensionComponentCategory) pageCategoryList.get(i);
            if (category.getId().equals("identifier")) {
                identifierCategory = category;
                break;
            }
        }
        if (identifierCategory == null) {
            return;
        }

        pageCategoryList.remove(identifierCategory);
        columnCategoryList.add(0, identifierCategory);

        page.setPageCategories((DimensionComponentCategory[]) pageCategoryList.toArray(new DimensionComponentCategory[pageCategoryList.size()]));
        page.setColumnCategories((DimensionComponentCategory[]) columnCategoryList.toArray(new DimensionComponentCategory[columnCategoryList.size()]));
    }

    /**
     * Reorders a category's tree with DimensionComponentComparator only when sorting is enabled
     * and the root is a DefaultStructuredDimensionComponent; otherwise the tree is left as it is.
     */
    private void sortCategoryComponents(DimensionComponentCategory category) {
    	if (!category.isSortEnabled()) {
    		return;
    	}

    	if (!(category.getRootStructuredDimensionComponent() instanceof DefaultStructuredDimensionComponent)) {
    		return;
    	}

    	DefaultStructuredDimensionComponent rootStructuredComponent =
    		(DefaultStructuredDimensionComponent) category.getRootStructuredDimensionComponent();

    	// Everything the iterator yields is collected before the root is emptied, so the removal
    	// does not disturb the walk. The sorted components then go back as direct children of the
    	// root.
    	DimensionComponentIterator iter =
    		category.getRootStructuredDimensionComponent().getDescendants(false, 0);
    	List sList = new ArrayList();
    	iter.rewind();
    	while (iter.hasNext()) {
    		StructuredDimensionComponent sComponent = (StructuredDimensionComponent) iter.next();
    		sList.add(sComponent);
    	}
    	Collections.sort(sList, DimensionComponentComparator.INSTANCE);

    	rootStructuredComponent.removeAllChildren();

    	int size = sList.size();
    	for (int i = 0; i < size; i++) {
    		rootStructuredComponent.add((DefaultStructuredDimensionComponent) sList.get(i));
    	}
    }

    // Within each page's period category, drops a repeated instant, and drops an instant whose date is also the end of a duration.
    private void removeDuplicatePeriods(RenderingReportDocument splitDocument) {
      // Maps a date either to the instant component kept for it, or to the NULL marker once a
      // duration ending that day has been seen. It is cleared for each page, so duplicates are
      // judged only within one page.
      Map datePeriodMap = new HashMap();
      // A private marker object: containsKey still finds the date, while the instanceof
      // StructuredDimensionComponent test fails for it.
      Object NULL = new Object();
      int pageCount = splitDocument.getPageCount();
      for (int i = 0; i < pageCount; i++) {
        RenderingReportPage page = splitDocument.getPage(i);
        DimensionComponentCategory[] categories = page.getAllCategories();
        datePeriodMap.clear();

        for (int j = 0; j < categories.length; j++) {
          // Every category is sorted before the scan, so the sorted order decides which of two
          // equal instants survives.
          sortCategoryComponents(categories[j]);

          if (categories[j].getId().equals("period")) {
            DimensionComponentIterator iter =
                categories[j].getRootStructuredDimensionComponent().
                getDescendants(false, 0);
            while (iter.hasNext()) {
              StructuredDimensionComponent sComponent =
                  (StructuredDimensionComponent) iter.next();

              if (!(sComponent instanceof
                    DefaultStructuredDimensionComponent)) {
                continue;
              }

              DimensionComponent component = sComponent.getDimensionComponent();
              if (component instanceof AbsolutePeriodDimensionComponent) {
                AbsolutePeriodDimensionComponent periodComponent =
                    (AbsolutePeriodDimensionComponent)component;

                Date endDate = periodComponent.getEndDate();

                // Equal start and end dates mark an instant. A later instant on a date already in
                // the map is removed, whether the entry holds an earlier instant or the duration
                // marker.
                if (endDate.equals(periodComponent.getStartDate())) {
                  if (datePeriodMap.containsKey(endDate)) {
                    ((DefaultStructuredDimensionComponent)sComponent.getParent()).
                        remove(sComponent);
                  } else {
                    datePeriodMap.put(endDate, sComponent);
                  }
                } else {
                  // A duration removes a recorded instant on its end date and drops the entry. For
                  // example, an instant on day D is stored; a duration ending on D removes it; a
                  // later duration ending on D finds no component and stores the marker, after
                  // which any further instant on D is removed.
                  Object otherComponent = datePeriodMap.get(endDate);
                  if (otherComponent instanceof StructuredDimensionComponent) {
                    StructuredDimensionComponent otherSComponent =
                        (StructuredDimensionComponent)otherComponent;
                    ((DefaultStructuredDimensionComponent)otherSComponent.getParent()).
                        remove(otherSComponent);

                    datePeriodMap.remove(endDate);
                  } else {
                    datePeriodMap.put(endDate, NULL);
                  }
                }
              }
            }
          }
        }
      }
    }

    /**
     * Copies the array, in order, into a list that can grow and shrink.
     */
    private List toList(DimensionComponentCategory[] category) {
        List list = new ArrayList(category.length);
        for (int i = 0; i < category.length; i++) {
            list.add(category[i]);
        }
        return list;
    }

    /**
     * Folds existingPage, the incoming page, into currentPage, the page kept in the combined
     * document. Categories are paired by id, or XBRL dimension categories by their dimension
     * element; paired trees are merged, and an unpaired current category gets an empty filter for
     * the current instance. Incoming categories left unpaired are appended to currentPage's
     * columns, and then the fixed components are combined.
     */
    private void mergePageCategories(
        DimensionalInstance currentInstance,
        DimensionalInstance prevInstance,
        CompositeDimensionInstanceDataAccessor dataAccessor, RenderingReportPage currentPage, RenderingReportPage existingPage) {

    	DimensionComponentCategory[] categories = currentPage.getAllCategories();
    	Set matchedExistingCategories = new HashSet();
    	int categorySize = categories.length;
    	for (int i = 0; i < categorySize; i++) {
    	    DimensionComponentCategory category = categories[i];

    	    DimensionComponentCategory comparePageCategory =
    	        existingPage.getCategoryById(category.getId());

    	    // When no category has the same id, an XBRL dimension category is matched by its
    	    // dimension element instead.
    	    if (comparePageCategory == null) {
    	    	if (category instanceof XBRLDimensionsDimensionComponentCategory) {
    	    		comparePageCategory = findMatchingCategory(currentInstance, existingPage, (XBRLDimensionsDimensionComponentCategory)category);
    	    	}
    	    }
    	    // No partner: addEmptyFilterCategory decides whether the current instance's side gets
    	    // a (None) member, a context filter or nothing.
    	    if (comparePageCategory == null) {
    	    	addEmptyFilterCategory(category, currentInstance, dataAccessor);
    	    } else {
    	    	matchedExistingCategories.add(comparePageCategory);

    	    	StructuredDimensionComponent rootComponent =
    	    	    category.getRootStructuredDimensionComponent();

    	    	StructuredDimensionComponent compareRootComponent =
    	    	    comparePageCategory.getRootStructuredDimensionComponent();

    	    	mergeComponentTrees(currentInstance, prevInstance, dataAccessor, rootComponent, compareRootComponent);
    	    }
    	    // Runs for every current category, whether or not it found a partner.
    	    copyCategoryProperty(currentPage, category);
    	}

    	DimensionComponentCategory[] compareCategories = existingPage.getAllCategories();
    	categorySize = compareCategories.length;
    	for (int i = 0; i < categorySize; i++) {
    	    DimensionComponentCategory category = compareCategories[i];

    	    // For an incoming category with no partner, every merge instance except the current
    	    // one gets an empty filter on it. The walk follows array order and stops once both the
    	    // current and the previous instance have been passed; when those two are the same
    	    // instance, it covers the whole array.
    	    if (!matchedExistingCategories.contains(category)) {
    	    	boolean done1 = false;
    	    	boolean done2 = false;
    	    	final int instSize = dimensionalInstancesForMerge.length;
    	    	for (int instIndex = 0; instIndex < instSize; instIndex++) {
        			final DimensionalInstance dimensionalInstance = dimensionalInstancesForMerge[instIndex];
    	    		final boolean sameInstance = (dimensionalInstance == currentInstance);
    				if (sameInstance) {
    					done1 = true;
    				} else {
    					addEmptyFilterCategory(category, dimensionalInstance, dataAccessor);
    					if (dimensionalInstance == prevInstance) {
    						done2 = true;
    					}
    				}
    	    		if (done2 && done1) {
    	    			break;
    	    		}
    	    	}

    	        // The category is then appended as the last column category of currentPage.
    	        DimensionComponentCategory[] currentCategories=currentPage.getColumnCategories();
    	        DimensionComponentCategory[] newCategories=new DimensionComponentCategory[currentCategories.length+1];
    	        System.arraycopy(currentCategories, 0, newCategories, 0, currentCategories.length);

    	        newCategories[newCategories.length-1]=category;

    	        currentPage.setColumnCategories(newCategories);
    	    }
    	}

    	DimensionComponent fixedDimensionComponent = currentPage.getFixedDimensionComponent();
    	DimensionComponent compareFixedDimensionComponent = existingPage.getFixedDimensionComponent();

    	// When currentPage has a fixed component, it is combined with the incoming page's one; an
    	// incoming page without one contributes a context set of all the current instance's
    	// contexts. When only the incoming page has a fixed component, currentPage takes it as it
    	// is.
    	if (fixedDimensionComponent != null) {
    		if (compareFixedDimensionComponent == null) {
    			compareFixedDimensionComponent = contextSetComponent(currentInstance.getInstance());
            }

    		currentPage.setFixedDimensionComponent(combineComponents(fixedDimensionComponent, compareFixedDimensionComponent));
    	} else if (compareFixedDimensionComponent != null) {
    		DimensionComponent baseFixedDimensionComponent = contextSetComponent(prevInstance.getInstance());
			currentPage.setFixedDimensionComponent(compareFixedDimensionComponent);
    	}
    }

	/**
	 * Puts every context of the instance into one ContextSetDimensionComponent, and the set
	 * collapses duplicate contexts.
	 */
	private ContextSetDimensionComponent contextSetComponent(Instance inst) {
		ContextList contextList = inst.getContexts();
		Set contextSet = new HashSet(contextList.size());
		int size =contextList.size();
		for (int i = 0; i < size; i++) {
			contextSet.add(contextList.get(i));
		}
		return new ContextSetDimensionComponent(contextSet);
	}

	/**
	 * Flattens both arguments (a composite contributes its contained components), joins all
	 * context sets into one via add, and chains the rest behind it. For example, cs1 and cs2 give
	 * cs1.add(cs2) alone, while cs1 and X give a composite of cs1 and X.
	 */
	private DimensionComponent combineComponents(DimensionComponent dimension, DimensionComponent compareDimension) {
		List all = new ArrayList(5);
		if (dimension instanceof CompositeDimensionComponent) {
			((CompositeDimensionComponent) dimension).getContainedDimensionComponents(all);
		} else {
			all.add(dimension);
		}

		if (compareDimension instanceof CompositeDimensionComponent) {
			((CompositeDimensionComponent) compareDimension).getContainedDimensionComponents(all);
		} else {
			all.add(compareDimension);
		}

		ContextSetDimensionComponent contextSet = null;

		Iterator iter = all.iterator();
		while(iter.hasNext()) {
			DimensionComponent dim = (DimensionComponent) iter.next();
			if (dim instanceof ContextSetDimensionComponent) {
				ContextSetDimensionComponent contextSetDim = (ContextSetDimensionComponent) dim;
				if (contextSet == null) {
					contextSet = contextSetDim;
				} else {
					contextSet = contextSet.add(contextSetDim);
				}

				// Context sets leave the list here and come back only as the joined set at the
				// head of the result.
				iter.remove();
			}
		}

		DimensionComponent newDim = contextSet;
		final int size = all.size();
		for (int i = 0; i < size; i++) {
			DimensionComponent dim = (DimensionComponent) all.get(i);
			// With no context set, the first remaining component starts the chain; each further
			// component wraps the chain so far in a new CompositeDimensionComponent.
			if (newDim == null) {
				newDim = dim;
			} else {
				newDim = new CompositeDimensionComponent(newDim, dim);
			}
		}

		return newDim;
	}

    /**
     * Replaces the page's property for the category with a fresh default one. The new property
     * keeps only the enumeration mode, the page member (when set) and the sort type, and every
     * other setting returns to its default.
     */
    private void copyCategoryProperty(
        RenderingReportPage currentPage,
        DimensionComponentCategory category) {
        DimensionComponentCategoryProperty prop =
            DimensionComponentCategoryProperty.createDefaultPropterty(category);
        DimensionComponentCategoryProperty existingProp =
            currentPage.getProperty(category);

        prop.setEnumerationMode(existingProp.getEnumerationMode());
        if (existingProp.getPageMember() != null) {
            prop.setPageMember(existingProp.getPageMember());
        }

        prop.setSortType(existingProp.getSortType());

        currentPage.setProperty(category, prop);
    }

    /**
     * Scans the category tree with getDescendants(false, 2). The first node that is not
     * EmptyEnabled ends the method with no change. At the first empty node, a named-filter
     * component gets a replacement filter in the data accessor, and the method then ends. A (None)
     * member is added only when every scanned node is EmptyEnabled and none is empty.
     */
    private void addEmptyFilterCategory(DimensionComponentCategory category,
    		final DimensionalInstance dimensionalInstance,
    		final CompositeDimensionInstanceDataAccessor dataAccessor) {
    	StructuredDimensionComponent componentTree =  category.getRootStructuredDimensionComponent();
    	DimensionComponent firstParentDimensionComponent = null;

    	DimensionComponentIterator iterStructured = componentTree.getDescendants(false, 2);
    	while (iterStructured.hasNext()) {
    		StructuredDimensionComponent firstStructuredComponent = (StructuredDimensionComponent) iterStructured.next();

    	    DimensionComponent dimension =  firstStructuredComponent.getDimensionComponent();
    	    if (firstParentDimensionComponent == null) {
    	    	firstParentDimensionComponent = dimension;
    	    }

    	    if (!(dimension instanceof EmptyEnabledDimensionComponent)) {
    	    	return;
    	    }
    	    EmptyEnabledDimensionComponent emptyEnabled = (EmptyEnabledDimensionComponent) dimension;
    	    if (emptyEnabled.isEmpty()) {
    	    	if (emptyEnabled instanceof NamedFilterDimensionComponent) {
    	    		final NamedFilterDimensionComponent namedFilterComponent = (NamedFilterDimensionComponent) emptyEnabled;
    	    		final NamedFilter namedFilter = namedFilterComponent.getNamedFilter();

    	    		// The replacement filter accepts an item when the item's context is one of
    	    		// this instance's dimensional contexts, and accepts any other object when the
    	    		// object itself is one of them. It keeps the original filter's name, and the
    	    		// context set is built once and captured.
    	    		Set contextSet = new HashSet();
    	    		DimensionalContextList dimContextList = dimensionalInstance.getDimensionalContexts();
    	    		int size = dimContextList.size();
    	    		for (int i = 0; i < size; i++) {
    	    			contextSet.add(dimContextList.get(i).getContext());
    	    		}

    	    		dataAccessor.putNamedFilterMap(namedFilter, new NamedFilter() {
						public boolean accept(Object object, Object prevObject) {
							if (object instanceof Item) {
								final Item item = (Item) object;
								object = item.getContext();
							}
							return contextSet.contains(object);
						}
						public String getName() {
							return namedFilter.getName();
						}
    	    		});
    	    	}
    	    	return;
    	    }
    	}

    	// A (None) member is built only when the first scanned node is a segment or scenario
    	// element component, copying its category name and element; any other kind adds nothing.
    	DimensionComponent noneComponent = null;

    	DimensionComponent parentDimensionComponent=firstParentDimensionComponent;

		if (parentDimensionComponent instanceof SegmentElementDimensionComponent) {
		    SegmentElementDimensionComponent segmentDimension=(SegmentElementDimensionComponent) parentDimensionComponent;
		    noneComponent = new SegmentElementDimensionComponent(segmentDimension.getCategoryName(),"(None)" , segmentDimension.getElement(), true);
		} else if (parentDimensionComponent instanceof ScenarioElementDimensionComponent) {
		    ScenarioElementDimensionComponent scenarioDimension=(ScenarioElementDimensionComponent) parentDimensionComponent;
		    noneComponent = new ScenarioElementDimensionComponent(scenarioDimension.getCategoryName(),"(None)" , scenarioDimension.getElement(),true);
		} else if (parentDimensionComponent instanceof ExplicitDomainMemberDimensionComponent) {
		}

		// Only a DefaultStructuredDimensionComponent root can take the new child, and the child
		// goes in at the first position.
		if (noneComponent != null && componentTree instanceof DefaultStructuredDimensionComponent) {
		    // The page modify function may replace the (None) component; a null answer keeps the
		    // original.
		    if (pageModifyFunction != null) {
		        DimensionComponent newComponent =
		            pageModifyFunction.adjustDimensionComponent(category, noneComponent);

		        if (newComponent != null) {
		            noneComponent = newComponent;
		        }
		    }

            DefaultStructuredDimensionComponent noneStructure = new DefaultStructuredDimensionComponent(noneComponent);
            ((DefaultStructuredDimensionComponent) componentTree).add(0, noneStructure);
        }
    }

    /**
     * Returns the first XBRL dimension category of the page whose dimension element equals the
     * given category's element, either directly or after mapping the given element into the
     * instance's taxonomy set. Returns null when none matches.
     */
    private DimensionComponentCategory findMatchingCategory(DimensionalInstance dimensionalInstance, RenderingReportPage page,
    		XBRLDimensionsDimensionComponentCategory category) {
    	DimensionComponentCategory[] categories = page.getAllCategories();
    	for (int i = 0; i < categories.length; i++) {
    		DimensionComponentCategory otherCategory = categories[i];
    		if (otherCategory instanceof XBRLDimensionsDimensionComponentCategory) {
    			XBRLDimensionsDimensionComponentCategory otherXBRLDimensionsCategory = (XBRLDimensionsDimensionComponentCategory) otherCategory;

    			ElementDecl elementDecl = category.getDimensionItem().getElementDecl();
    			ElementDecl otherElementDecl = otherXBRLDimensionsCategory.getDimensionItem().getElementDecl();

    			if (elementDecl.equals(otherElementDecl)
    					|| otherElementDecl.equals(xbrlDocCompMap.getElementDecl(elementDecl, dimensionalInstance.getInstance().getTaxonomySet()))) {
    				return otherCategory;
    			}
    		}
    	}
    	return null;
    }

    /**
     * Merges the children of compareWith into compare, in order and recursively; only compare is
     * changed. The children of compare are snapshotted first, so copies inserted during the walk
     * never act as sources. Each pass either pairs a matching source and target and recurses,
     * copies a target that has no equivalent child in compare, or moves on to the next source
     * while the target waits.
     */
    private void mergeComponentTrees(
        DimensionalInstance currentInstance,
        DimensionalInstance prevInstance,
        CompositeDimensionInstanceDataAccessor dataAccessor,
        StructuredDimensionComponent compare,
        StructuredDimensionComponent compareWith) {

	    // Two leaves need no work.
	    if (compare.getChildCount() == 0 && compareWith.getChildCount() == 0) {
	    	return;
	    }

    	int targetChildIndex = 0;
    	List compareWithChildren = childrenList(compare);

    	// Tuple children are numbered per tuple element in both trees, so the nth occurrence of a
    	// tuple pairs only with the nth occurrence on the other side.
    	TupleIndexManager tupleIndexManager = new TupleIndexManager(currentInstance, compare, compareWith);

    	int sourceChildIndex = 0;
    	while (true) {
   	    	final StructuredDimensionComponent source;
    	    if (sourceChildIndex < compareWithChildren.size()) {
    	    	source = (StructuredDimensionComponent) compareWithChildren.get(sourceChildIndex);
    	    } else {
    	    	source = null;
    	    }

    	    StructuredDimensionComponent target;
    	    if (targetChildIndex < compareWith.getChildCount()) {
    	    	target = compareWith.getChild(targetChildIndex);
    	    } else {
    	    	target = null;
    	    }

    	    // Ends once both sides are used up. Sources left over after the last target simply
    	    // advance.
    	    if (source == null && target == null) {
    	    	return;
    	    }

    	    if (target != null) {
        	    // The sources are used up, so a target with no equivalent child in compare is
        	    // appended at the end. The decrement cancels the increment below, so the source
        	    // stays null while the targets advance.
        	    if (source == null) {
        	    	if (!isPlaceableComponent(currentInstance, prevInstance, dataAccessor, tupleIndexManager, compare, target)) {
    	    	    	appendCopy(compare, target);
    	    	    }

        	    	targetChildIndex++;
					sourceChildIndex--;
        	    } else if (tupleIndexManager.sameIndex(source, target)
    	    			&& isEquivalentDimensionComponent(currentInstance, prevInstance, dataAccessor, source, target, true)) {
	    	    	// Matching pair, with equal tuple index and equivalent components: the check
	    	    	// ran with store set, so tuple and filter mappings went into the data
	    	    	// accessor. The subtrees are merged, and both sides advance.
	    	    	mergeComponentTrees(currentInstance, prevInstance,  dataAccessor,source, target);

		    	    targetChildIndex++;
    	    	} else if (!isPlaceableComponent(currentInstance, prevInstance, dataAccessor, tupleIndexManager, compare, target)) {
    	    		// The target has no place in compare yet. For example, with compare [A, C] and
    	    		// compareWith [A, B, C]: A pairs with A; source C then meets B, which has no
    	    		// equivalent in compare, so a copy of B goes after C. The walk stops at target
    	    		// C, C pairs with C, and compare ends as [A, C, B].
    	    		StructuredDimensionComponent anchor = source;
    	    		// A tuple target is anchored after the previous source instead when that
    	    		// source is equivalent to it, so the new occurrence lands next to its sibling.
    	    		if (sourceChildIndex > 0) {
    	    			StructuredDimensionComponent prevSource = (StructuredDimensionComponent) compareWithChildren.get(sourceChildIndex - 1);
    	    			if (tupleIndexManager.indexOf(target) != -1
    	    				&& isEquivalentDimensionComponent(currentInstance, prevInstance, dataAccessor, prevSource, target, false)) {
    	    				anchor = prevSource;
    	    			}
    	    		}
    	    		// Keeps copying consecutive unplaceable targets one after another until it
    	    		// reaches a target equivalent to the current source or the end of compareWith.
    	    		// If the parent is not a DefaultStructuredDimensionComponent, it skips that
    	    		// target and stops.
    	    		while (!isPlaceableComponent(currentInstance, prevInstance, dataAccessor, tupleIndexManager, compare, target)) {
    	    			DefaultStructuredDimensionComponent inserted = insertCopyAfter(anchor, target);
    	    			if (inserted == null) {
    	    				targetChildIndex++;
    	    				break;
    	    			}
    	    			anchor = inserted;

	    	    		targetChildIndex++;
	    	    		target = targetChildIndex < compareWith.getChildCount() ? compareWith.getChild(targetChildIndex) : null;

	    	    		if (target == null) {
	    	    			break;
	    	    		} else if (isEquivalentDimensionComponent(currentInstance, prevInstance, dataAccessor, source, target, false)) {
	    	    			break;
	    	    		}
    	    		}

    	    		// Cancels the increment below, so the same source is tried again against the
    	    		// target reached now.
    	    		sourceChildIndex--;
    	    	}
    	    }

    	    // When a placeable target does not pair with this source, only the source moves on, so
    	    // the target waits for the child it matches.
    	    sourceChildIndex++;
    	}

    }

	/**
	 * Snapshot of the node's current children, in order.
	 */
	private List childrenList(StructuredDimensionComponent compare) {
		List compareWithChildren = new ArrayList(compare.getChildCount());
		final int childCount = compare.getChildCount();
		for (int i = 0; i < childCount; i++) {
		    StructuredDimensionComponent child = compare.getChild(i);
		    compareWithChildren.add(child);
		}
		return compareWithChildren;
	}

    /**
     * Decides whether compare already has a child for target. A tuple concept target counts as
     * placed only while its index is below compare's count for that tuple: with a count of 2,
     * indexes 0 and 1 are placed and index 2 is not. Any other target is placed when some child of
     * compare is equivalent, checked without recording mappings.
     */
    private boolean isPlaceableComponent(
    		DimensionalInstance currentInstance,
    		DimensionalInstance prevInstance,
    		CompositeDimensionInstanceDataAccessor dataAccessor,
    		TupleIndexManager tupleIndexManager,
    		StructuredDimensionComponent compare,
    		StructuredDimensionComponent target) {

    	DimensionComponent component = target.getDimensionComponent();
    	if (component instanceof ConceptDimensionComponent) {
    		ConceptDimensionComponent conceptComponent = (ConceptDimensionComponent) component;
    		ElementDecl elementDecl = conceptComponent.getElementDecl();

    		if (elementDecl.isTupleDecl()) {
    			int count = tupleIndexManager.countFor(conceptComponent.getElementDecl());
    			if (count == 0) {
    				return false;
    			}
    			return tupleIndexManager.indexOf(target) < count;
    		}
    	}

    	final int size = compare.getChildCount();
    	StructuredDimensionComponent child;
    	for (int i = 0; i < size; i++) {
    		child = compare.getChild(i);
    	    if (isEquivalentDimensionComponent(currentInstance, prevInstance, dataAccessor, child, target, false)) {
    	    	return true;
    	    }
    	}

    	return false;
    }

	/**
	 * Inserts a deep copy of target right after old in old's parent and returns the copy. Returns
	 * null, changing nothing, when that parent is not a DefaultStructuredDimensionComponent.
	 */
	private DefaultStructuredDimensionComponent insertCopyAfter(StructuredDimensionComponent old, StructuredDimensionComponent target) {
		StructuredDimensionComponent parent = old.getParent();
		if (!(parent instanceof DefaultStructuredDimensionComponent)) {
			return null;
		}

		DefaultStructuredDimensionComponent dsParent = (DefaultStructuredDimensionComponent) parent;
		int index = dsParent.indexOf(old);

		DefaultStructuredDimensionComponent dsChild = copyComponent(target);
		dsParent.add(index + 1, dsChild);

		return dsChild;
	}

	/**
	 * Appends a deep copy of target as compare's last child; does nothing when compare is not a
	 * DefaultStructuredDimensionComponent.
	 */
	private void appendCopy(StructuredDimensionComponent compare,
			StructuredDimensionComponent target) {
		if (!(compare instanceof DefaultStructuredDimensionComponent)) {
			return;
		}

		DefaultStructuredDimensionComponent dsParent = (DefaultStructuredDimensionComponent) compare;
		dsParent.add(copyComponent(target));
	}

    /**
     * Rebuilds the subtree node by node as DefaultStructuredDimensionComponent, each node wrapping
     * the dimension component of the node it copies.
     */
    private DefaultStructuredDimensionComponent copyComponent(StructuredDimensionComponent ss) {
    	DefaultStructuredDimensionComponent dss = new DefaultStructuredDimensionComponent(ss.getDimensionComponent());
    	int size = ss.getChildCount();
    	for (int k = 0; k < size; k++) {
    		StructuredDimensionComponent child = ss.getChild(k);
    		dss.add(copyComponent(child));
    	}
		return dss;
	}

    // Numbers the tuple children of a tree per tuple element; the map of the first tree also holds the count per element.
    private class TupleIndexManager {
    	/**
    	 * Tuple elements are mapped into this instance's taxonomy set, so both trees count them
    	 * under the same key.
    	 */
    	DimensionalInstance instance;
    	/**
    	 * Holds two kinds of keys: each tuple child of either tree, mapped to its index, and each
    	 * mapped tuple element of the first tree, mapped to its highest index.
    	 */
    	Map indexMap = new HashMap();

    	public TupleIndexManager(DimensionalInstance instance, StructuredDimensionComponent compare, StructuredDimensionComponent compareWith) {
    		this.instance = instance;
    		indexTupleChildren(compare, indexMap);
    		// The second tree counts in a throwaway map, so its element totals never reach
    		// indexMap, although its children's indexes do.
    		indexTupleChildren(compareWith, new HashMap(5));
    	}

		/**
		 * Indexes restart at 0 for each tuple element and follow child order. For example,
		 * children T, X, T, U give T 0, T 1 and U 0, while X is not a tuple and gets none.
		 */
		private void indexTupleChildren(StructuredDimensionComponent compare, Map map) {
			DimensionComponent component;
			StructuredDimensionComponent child;
			int size = compare.getChildCount();
			for (int i = 0; i < size; i++) {
    			child = compare.getChild(i);
    			component = child.getDimensionComponent();
    			if (component instanceof ConceptDimensionComponent) {
    				ElementDecl decl = ((ConceptDimensionComponent) component).getElementDecl();
    				if (decl.isTupleDecl()) {
    					ElementDecl elementDecl = xbrlDocCompMap.getElementDecl(decl, instance.getInstance().getTaxonomySet());
    					Integer index = (Integer) map.get(elementDecl);
    					if (index == null) {
    						index = new Integer(0);
    					} else {
    						index = new Integer(index.intValue() + 1);
    					}
    					map.put(elementDecl, index);
    					indexMap.put(child, index);
    				}
				}
			}
		}

		/**
		 * Returns -1 for a child that is not a tuple occurrence.
		 */
		public int indexOf(StructuredDimensionComponent component) {
			Integer index = (Integer) indexMap.get(component);
			if (index != null) {
				return index.intValue();
			} else {
				return -1;
			}
		}

		/**
		 * Two non-tuple children (both without an index) count as the same; a tuple and a
		 * non-tuple do not.
		 */
		public boolean sameIndex(StructuredDimensionComponent compare, StructuredDimensionComponent compareWith) {
			Integer index = (Integer) indexMap.get(compare);
			Integer index2 = (Integer) indexMap.get(compareWith);
			return index == index2
					|| (index != null && index.equals(index2));
		}

		/**
		 * Maps decl first, then turns the highest stored index into a count: a highest index of 1
		 * gives 2, and an element absent from the first tree gives 0.
		 */
		public int countFor(ElementDecl decl) {
			decl = xbrlDocCompMap.getElementDecl(decl, instance.getInstance().getTaxonomySet());
			Integer index = (Integer) indexMap.get(decl);
			if (index != null) {
				return index.intValue() + 1;
			} else {
				return 0;
			}
		}
	}

    /**
     * Compares two nodes by component kind: concepts by element and period-start label role,
     * explicit members by member element, currencies by equals, and any other pair by header
     * object. With store set, a match also records tuple or named-filter mappings in the data
     * accessor, while matching currencies register both instances whatever store is.
     */
    protected boolean isEquivalentDimensionComponent(
            DimensionalInstance currentInstance,
            DimensionalInstance prevInstance,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            StructuredDimensionComponent sc1,
            StructuredDimensionComponent sc2,
            boolean store) {

        DimensionComponent c1 = sc1.getDimensionComponent();
        DimensionComponent c2 = sc2.getDimensionComponent();

        if (c1 instanceof ConceptDimensionComponent
            && c2 instanceof ConceptDimensionComponent) {
            ConceptDimensionComponent dim1 =
                (ConceptDimensionComponent)c1;
            ConceptDimensionComponent dim2 =
                (ConceptDimensionComponent)c2;

            // Both concepts must agree on whether their label role is a period-start role, so a
            // period-start label and a normal label of the same concept never match.
            SpecialLabelRoleManager specialRoleManager = SpecialLabelRoleManagerDefault.getDefault();
            boolean standardRol1 =
                specialRoleManager.isPeriodStart(dim1.getLabelRole());
            boolean standardRol2 =
                specialRoleManager.isPeriodStart(dim2.getLabelRole());

            ElementDecl elementDecl1 = dim2.getElementDecl();
            ElementDecl elementDecl2
                    = xbrlDocCompMap.getElementDecl(dim1.getElementDecl(), currentInstance.getInstance().getTaxonomySet());

            // The elements match directly, or when dim2's element equals dim1's element mapped
            // into the current instance's taxonomy set. Concept pairs return here and never reach
            // the header comparison.
            boolean ret = (standardRol1 == standardRol2
                && (dim1.getElementDecl().equals(dim2.getElementDecl())
                    || elementDecl1.equals(elementDecl2)));

            // On a stored match, each component reports its tuple parent; only when both report a
            // Tuple is the pair recorded in the data accessor.
            if (ret && store) {
            	tmpTargetItemInfo.setParent(null);
            	c1.updateTargetItemInfo(tmpTargetItemInfo);

            	if (tmpTargetItemInfo.getParent() instanceof Tuple) {
            		Tuple tuple1 = (Tuple) tmpTargetItemInfo.getParent();
            		tmpTargetItemInfo.setParent(null);

                	c2.updateTargetItemInfo(tmpTargetItemInfo);
                	if (tmpTargetItemInfo.getParent() instanceof Tuple) {
                		Tuple tuple2 = (Tuple) tmpTargetItemInfo.getParent();
                		dataAccessor.putTupleMap(tuple1, tuple2);
                	}
                }
            }

            return ret;
        } else if (c1 instanceof ExplicitDomainMemberDimensionComponent
                && c2 instanceof ExplicitDomainMemberDimensionComponent) {
            ExplicitDomainMemberDimensionComponent emd1 =
            	(ExplicitDomainMemberDimensionComponent) c1;
            ExplicitDomainMemberDimensionComponent emd2 =
            	(ExplicitDomainMemberDimensionComponent) c2;

            // Members match when their declarations are identical, when both are null, or when the
            // first one mapped into the current taxonomy equals the second. Any other combination
            // returns false without the header check.
            boolean equal;
            if (emd1.getMemberElementDecl() == emd2.getMemberElementDecl()) {
            	equal = true;
            	if (store) {
            		dataAccessor.putNamedFilterMap(emd1.getNamedFilter(), emd2.getNamedFilter());
            	}
            } else {
            	ElementDecl elementDecl2 = emd2.getMemberElementDecl();
            	if (elementDecl2 != null && emd1.getMemberElementDecl() != null) {
            		ElementDecl elementDecl1 = xbrlDocCompMap.getElementDecl(emd1.getMemberElementDecl(), currentInstance.getInstance().getTaxonomySet());

            		equal = elementDecl2.equals(elementDecl1);
            		if (equal && store) {
                		dataAccessor.putNamedFilterMap(emd1.getNamedFilter(), emd2.getNamedFilter());
                	}
            	} else if (elementDecl2 == null && emd1.getMemberElementDecl() == null) {
            		equal = true;
            		if (store) {
                		dataAccessor.putNamedFilterMap(emd1.getNamedFilter(), emd2.getNamedFilter());
                	}
            	} else {
            		equal = false;
            	}
            }
            return equal;
        } else if (c1 instanceof CurrencyUnitDimensionComponent
          && c2 instanceof CurrencyUnitDimensionComponent) {

          CurrencyUnitDimensionComponent cc1 = (CurrencyUnitDimensionComponent)c1;
          CurrencyUnitDimensionComponent cc2 = (CurrencyUnitDimensionComponent)c2;

          // Equal currencies register both instances as targets of cc1. Unequal currencies fall
          // through to the header comparison below.
          if (cc1.equals(cc2)) {
        	cc1.addTargetInstance(currentInstance.getInstance());
        	cc1.addTargetInstance(prevInstance.getInstance());
        	return true;
          }
        }

        // Fallback for every other pair: equal header objects match, and two named-filter
        // components also record their filter mapping when store is set.
        if (sc1.getHeaderObject().equals(sc2.getHeaderObject())) {
            if (c1 instanceof NamedFilterDimensionComponent
            		&& c2 instanceof NamedFilterDimensionComponent) {
            	NamedFilterDimensionComponent nf1 =
            		(NamedFilterDimensionComponent) c1;
            	NamedFilterDimensionComponent nf2 =
            		(NamedFilterDimensionComponent) c2;
            	if (store) {
            		dataAccessor.putNamedFilterMap(nf1.getNamedFilter(), nf2.getNamedFilter());
            	}
            }

            return true;
        }

        return false;
    }

    /**
     * Under merge rules, the creator's own page for the role is tried first. It is returned when
     * it exists and has values in the instance, and null is returned otherwise; the exception is a
     * page whose first row category has an empty root, which falls through. In that case, and
     * always without merge rules, a page titled with the role definition (or the role) plus
     * (Presentation) is built from a tuple-merged relation-link category.
     */
    public RenderingReportPage createPageForPresentationLink(
            RenderingReportDocumentCreator creator,
            CompositeDimensionInstanceDataAccessor dataAccessor,
            DimensionalInstance currentDimensionalInstance,
            DimensionalInstance prevDimensionalInstance,
            RenderingReportPage page,
            String parent,
            DimensionComponentCategory rowCategory,
            boolean useMergeRules, boolean showAllDimensionMembers) {
    	
    	if (useMergeRules) {
    		RenderingReportPage newPage = creator.createPageForPresentationLink(parent, showAllDimensionMembers);
    		if (newPage == null
    				|| newPage.getRowCategories().length == 0
    				|| newPage.getRowCategories()[0].getRootStructuredDimensionComponent().getChildCount() > 0) {
    			if (newPage != null && newPage.hasValueInInstance()) {
    				return newPage;
    			}
    			return null;
    		}
    	}

    	Instance targetInst = currentDimensionalInstance.getInstance();

        StringBuffer pageTitle = new StringBuffer();

        String role =
            XWandUtils.getRoleTypeDefinition(targetInst.getTaxonomySet(), parent);

        if (role != null) {
            pageTitle.append(role);
        } else {
            pageTitle.append(parent);
        }
        pageTitle.append(" (Presentation)");

        RelationLinkCache taxSetRelLinkCache;
        // The relation links come from the previous instance's creator. Without a previous
        // instance, the comparison taxonomy's cache is used.
        if (prevDimensionalInstance != null) {
        	RenderingReportDocumentCreator prevDocumentCreator = creatorFor(prevDimensionalInstance);
        	taxSetRelLinkCache = prevDocumentCreator.getRelationLinkCache();
        } else {
        	taxSetRelLinkCache = taxSetForCompareRelLinkCache;
        }

        // The category reads links from that cache but its instance elements from the current
        // instance, and it receives the component map together with the current instance's
        // taxonomy set.
        StaticTupleMergedRelationLinkDimensionComponentCategory category = new StaticTupleMergedRelationLinkDimensionComponentCategory(
    		taxSetRelLinkCache,
            new SingleInstanceRootInstanceElement(currentDimensionalInstance.getInstance()));

        category.setXBRLDocumentComponentMap(xbrlDocCompMap, currentDimensionalInstance.getInstance().getTaxonomySet());

        category.initialize(parent, "http://www.xbrl.org/2003/arcrole/parent-child");

        RenderingReportPage newPage =
            creator.createPageForPresentationLink(
                parent, showAllDimensionMembers, pageTitle.toString(), category);

        if (newPage == null) {
        	return null;
        }

        return newPage;
    }

    /**
     * Finds the creator whose Instance is the very same object, skipping null entries of failed
     * creators. An instance without a creator throws IllegalStateException.
     */
    private RenderingReportDocumentCreator creatorFor(
            DimensionalInstance dimensionalInstance) {
        int size = documentCreatorsForEachInstance.size();
        for (int i = 0; i < size; i++) {
        	RenderingReportDocumentCreator creator = (RenderingReportDocumentCreator) documentCreatorsForEachInstance.get(i);
            if (creator != null && creator.getInstance() == dimensionalInstance.getInstance()) {
            	return creator;
            }
        }
        throw new IllegalStateException("DocumentCreator not found : " + dimensionalInstance.getInstance().getSystemId());
    }
}
