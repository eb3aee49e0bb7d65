package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierScheme;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierValue;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationEnd;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationStart;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectScenario;
import com.belnonex.xml.xbrl.table.model.layout.AspectSegment;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AbstractAspect;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ExplicitDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.DocumentFragment;

public class RNTableUtils {

	/**
	 * Returns true only when the element is an item and every aspect in the list matches its
	 * concept or context. When resolvedDimension is true, both explicit and typed dimension
	 * aspects are skipped. An empty aspect list resolves any item.
	 */
	public static boolean resolvedInstanceElement(UserElement userElement,
			AspectInformationList aspectInfoList,
			Map<AspectInformation, TLDefinitionNode> mapOfExplicitDimension,
			boolean resolvedDimension, LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo, Object[] explicitDimensionValues) {
		boolean resolved = true;
		boolean bCheck = true;
		Object o = null;
		// only item elements (types 3 and 2) carry a context to compare
		if ((userElement.getElementType() == 3)
				|| (userElement.getElementType() == 2)) {
			com.belnonex.xml.xbrl.xwand.instance.Item factItem = (com.belnonex.xml.xbrl.xwand.instance.Item) userElement;
			int size = aspectInfoList.size();
			// The loop stops at the first aspect that fails. An aspect type with no branch below
			// leaves bCheck at its last value, which is always true while the loop runs, so
			// unhandled types count as matching.
			for (int i = 0; i < size && resolved; i++) {
				AspectInformation aspectInfo = aspectInfoList.get(i);
				AspectType aspectType = aspectInfo.getType();

				if (aspectType.equals(AspectType.CONCEPT)) {

					bCheck = hasConcept(userElement,
							((AspectConcept) (aspectInfo)).getElementDecl());

				} else if (aspectType.equals(AspectType.EXPLICIT_DIMENSION)
						&& !resolvedDimension) {

					ExplicitDimensionInfo explicitDimensionInfo = null;
					if (explicitDimensionValues != null) {
						// The array is a per-aspect cache indexed by position in aspectInfoList.
						// An explicit dimension slot must hold an ExplicitDimensionInfo or null.
						// Once filled, later calls with the same array skip the taxonomy lookup.
						explicitDimensionInfo = (ExplicitDimensionInfo) explicitDimensionValues[i];
					}
					if (explicitDimensionInfo == null) {
						AspectExplicitDimension aspectExplicitDimension = (AspectExplicitDimension) (aspectInfo);
						ElementDecl dimensionItem = aspectExplicitDimension
								.getExplicitDimensionItemDecl();
						ElementDecl domainMember = aspectExplicitDimension
								.getMemberDecl();
						ElementDecl defaultDomainMember = layoutInfo
								.getDimTax().getDimensionItemSet()
								.getDefaultDomainMemberDecl(dimensionItem);

						boolean isDefaultMember = false;
						// A missing member and the dimension's default member are both treated as
						// the default, so an aspect without a member matches facts that omit the
						// dimension.
						if ((defaultDomainMember == domainMember)
								|| (domainMember == null)) {
							isDefaultMember = true;
						} else {
							isDefaultMember = false;
						}
						explicitDimensionInfo = new ExplicitDimensionInfo(
								dimensionItem, domainMember, isDefaultMember);
						if (explicitDimensionValues != null) {
							explicitDimensionValues[i] = explicitDimensionInfo;
						}

					}

					bCheck = resolvedExpDim(userElement, explicitDimensionInfo,
							layoutInfo);

				} else if (aspectType.equals(AspectType.TYPED_DIMENSION)
						&& !resolvedDimension) {

					// mapOfExplicitDimension may hold no entry for this aspect, in which case null
					// is passed on. The cache array is shared with the explicit dimension slots
					// and is indexed the same way.
					bCheck = resolvedTypedDim(i, userElement,
							(AspectTypedDimension) aspectInfo,
							mapOfExplicitDimension.get(aspectInfo), tableInfo,
							layoutInfo, explicitDimensionValues);

				} else if (aspectType.equals(AspectType.IDENTIFIER)) {

					AspectIdentifier aspectIdentifier = (AspectIdentifier) aspectInfo;
					Identifier aspectIdentifierValue = aspectIdentifier
							.getIdentifier();
					Identifier identifier = factItem.getContext().getEntity()
							.getIdentifier();
					bCheck = aspectIdentifierValue.s_equals(identifier);

				} else if (aspectType.equals(AspectType.IDENTIFIER_SCHEME)) {

					AspectIdentifierScheme aspectIdentifierScheme = (AspectIdentifierScheme) aspectInfo;
					String aspectIdentifierValue = aspectIdentifierScheme
							.getScheme();
					String identifier = factItem.getContext().getEntity()
							.getIdentifier().getScheme();
					if (aspectIdentifierValue.equals(identifier)) {
						bCheck = true;
					} else {
						bCheck = false;
					}

				} else if (aspectType.equals(AspectType.IDENTIFIER_VALUE)) {
					AspectIdentifierValue aspectIdentifierValue = (AspectIdentifierValue) aspectInfo;
					String aspectIdentifierValueValue = aspectIdentifierValue
							.getValue();
					String identifierValue = factItem.getContext().getEntity()
							.getIdentifier().getValue();
					if (identifierValue.equals(aspectIdentifierValueValue)) {
						bCheck = true;
					} else {
						bCheck = false;
					}

				} else if (aspectType.equals(AspectType.SCENARIO)) {
					AspectScenario aspectScenario = (AspectScenario) aspectInfo;
					String name = "scenario";
					DocumentFragment scenario = aspectScenario
							.getScenarioElements();
					// A null fragment means the aspect requires the context to have no scenario
					// content, not that any scenario is accepted.
					if (scenario != null) {
						bCheck = hasOccFragment(factItem.getContext(), name,
								scenario);
					} else {
						bCheck = isOccEmpty(factItem.getContext(), name);
					}

				} else if (aspectType.equals(AspectType.SEGMENT)) {
					AspectSegment aspectSegment = (AspectSegment) aspectInfo;
					String name = "segment";
					DocumentFragment segment = aspectSegment
							.getSegmentElements();
					if (segment != null) {
						bCheck = hasOccFragment(factItem.getContext(), name,
								segment);
					} else {
						bCheck = isOccEmpty(factItem.getContext(), name);
					}

				} else if (aspectType.equals(AspectType.PERIOD_DURATION)) {

					AspectPeriodDuration aspectPeriodDuration = (AspectPeriodDuration) (aspectInfo);
					Duration aspectDuration = aspectPeriodDuration
							.getDuration();
					// A duration aspect without a duration never matches. Only period type 3 is
					// treated as a duration in this method.
					if (aspectDuration == null) {
						bCheck = false;
					} else {
						Period period = factItem.getContext().getPeriod();
						if (period.getPeriodType() != 3) {
							bCheck = false;
						} else {
							if (period.s_equals(aspectDuration)) {
								bCheck = true;
							} else {
								bCheck = false;
							}
						}

					}

				} else if (aspectType.equals(AspectType.PERIOD_DURATION_START)) {

					AspectPeriodDurationStart aspectPeriodDurationStart = (AspectPeriodDurationStart) (aspectInfo);
					Date startDate = aspectPeriodDurationStart.getStartDate();
					if (startDate == null) {
						bCheck = false;
					} else {
						Period period = factItem.getContext().getPeriod();
						if (period.getPeriodType() != 3) {
							bCheck = false;
						} else {
							Duration aspectDuration = (Duration) period;
							Duration startDuratiion = null;
							if (startDate != null) {
								startDuratiion = layoutInfo.getDimIns()
										.getInstance().createDuration();
								startDuratiion.setStartDateAsDateObject(startDate);
							}

							// The probe duration carries only the start date. Flag 0 goes with a
							// start-date probe, and 1 with the end-date probe below.
							bCheck = compareDuration(userElement,
									startDuratiion, (short) 0);
						}

					}

				} else if (aspectType.equals(AspectType.PERIOD_DURATION_END)) {

					AspectPeriodDurationEnd aspectPeriodDurationEnd = (AspectPeriodDurationEnd) (aspectInfo);
					Date endDate = aspectPeriodDurationEnd.getEndDate();
					Period period = factItem.getContext().getPeriod();
					if (endDate == null) {
						bCheck = false;
					} else {

						if (period.getPeriodType() != 3) {
							bCheck = false;
						} else {
							Duration aspectDuration = (Duration) period;
							Duration endDuration = null;

							if (endDate != null) {
								endDuration = layoutInfo.getDimIns()
										.getInstance().createDuration();
								endDuration.setEndDateAsDateObject(endDate);
							}

							bCheck = compareDuration(userElement, endDuration,
									(short) 1);
						}
					}

				} else if (aspectType.equals(AspectType.PERIOD_INSTANT)) {
					AspectPeriodInstant aspectPeriodInstant = (AspectPeriodInstant) (aspectInfo);
					Instant instant = aspectPeriodInstant.getInstant();
					if (instant == null) {
						bCheck = false;
					} else {
						Period period = factItem.getContext().getPeriod();
						// Only period type 1 is compared against an instant. Any other type fails
						// without comparison.
						if (period.getPeriodType() != 1) {
							bCheck = false;
						} else {
							if (period.s_equals(instant)) {
								bCheck = true;
							} else {
								bCheck = false;
							}
						}
					}

				} else if (aspectType.equals(AspectType.PERIOD_FOREVER)) {

					if (factItem.getContext().getPeriod().getPeriodType() == 2) {
						bCheck = true;
					} else {
						bCheck = false;
					}

				} else if (aspectType.equals(AspectType.UNIT)) {
					AspectUnit aspectUnit = (AspectUnit) (aspectInfo);
					Unit unit = aspectUnit.getUnit();
					if (unit == null) {
						bCheck = false;
					} else {
						// Facts that are not numeric pass a unit aspect whatever the unit, as long
						// as the aspect itself has a unit.
						if (userElement instanceof NumericItem) {

							if (unit.s_equals(((NumericItem) (userElement))
									.getUnit())) {
								bCheck = true;
							} else {
								bCheck = false;
							}
						} else {
							bCheck = true;
						}
					}
				}
				resolved = bCheck;
			}
		} else {
			// Element types other than 2 and 3 never resolve, whatever the aspect list holds.
			resolved = false;
		}
		return resolved;
	}

	/**
	 * Unlike the overload taking a HeaderType, this one resolves every detail again and stores
	 * nothing back on it. Each header cell must be a HeaderCellImpl. Details that resolve to null
	 * are left out, so the result can be shorter than the input.
	 */
	public static AspectInformationList resolvedAspectInformations(
			DimensionalInstance di, AspectDetailInformationList list,
			TLTable table, Table layoutTable,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo) {
		Map<DimensionItem, ElementDecl> dimToMemberMap = new HashMap<DimensionItem, ElementDecl>();
		// The initial capacity is capped at 10. For example, 25 details start with capacity 10,
		// and 3 details start with 3.
		int x = Math.min(list.size(), 10);
		AspectInformationListImpl aspectInformations = new AspectInformationListImpl(
				x);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AspectDetailInformation aspectDetail = list.get(i);
			HeaderType headerType = ((HeaderCellImpl) aspectDetail
					.getHeaderCell()).getHeaderType();
			AspectInformation aspect = resolvedAspectInformation(di,
					aspectDetail, dimToMemberMap, table, headerType, tableInfo,
					layoutInfo);
			if (aspect != null) {
				aspectInformations.add(aspect);
			}
		}
		return aspectInformations;
	}

	public static AspectInformationList resolvedAspectInformations(
			DimensionalInstance di, AspectDetailInformationList list,
			TLTable table, HeaderType headerType,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo) {
		Map<DimensionItem, ElementDecl> dimToMemberMap = new HashMap<DimensionItem, ElementDecl>();
		int x = Math.min(list.size(), 10);
		AspectInformationListImpl aspectInformations = new AspectInformationListImpl(
				x);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AspectDetailInformation aspectDetail = list.get(i);
			AspectInformation aspect = null;
			// A cached aspect is re-bound to this call's header cell and header type, so a result
			// first built for another header type gets this call's type.
			if (aspectDetail.isResolved()) {
				aspect = aspectDetail.getResolvedAspect();
				if (aspect instanceof AbstractAspect) {
					((AbstractAspect) (aspect)).set(
							aspectDetail.getHeaderCell(), headerType);
				}
			} else {
				aspect = resolvedAspectInformation(di, aspectDetail,
						dimToMemberMap, table, headerType, tableInfo,
						layoutInfo);
				// The result is stored on the detail, so later calls with the same detail skip
				// resolution.
				aspectDetail.setResolvedAspect(aspect);
			}
			if (aspect != null) {
				aspectInformations.add(aspect);
			}
		}
		return aspectInformations;
	}

	/**
	 * A DIMENSION source always yields null, and callers drop it. Unrecognised source types are
	 * split between aspect nodes and all other axis nodes.
	 */
	public static AspectInformation resolvedAspectInformation(
			DimensionalInstance di, AspectDetailInformation aspectDetail,
			Map<DimensionItem, ElementDecl> dimToMemberMap, TLTable table,
			HeaderType headerType, LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo) {
		AspectInformation resolvedAspect = null;

		if (aspectDetail.getAspectSourceType().equals(
				AspectSourceType.CONCEPT)) {
			ElementDecl decl = (ElementDecl) aspectDetail.getAspectSource();
			resolvedAspect = new AspectConceptImpl(decl,
					aspectDetail.getHeaderCell(), headerType);
		} else if (aspectDetail.getAspectSourceType().equals(
				AspectSourceType.MEMBER)) {
			resolvedAspect = resolvedMemberInformation(aspectDetail,
					headerType, layoutInfo);
		} else if (aspectDetail.getAspectSourceType().equals(
				AspectSourceType.DIMENSION)) {
			// a dimension source yields no aspect
		} else {
			if (aspectDetail.getAxis() instanceof TLAspectNode) {
				resolvedAspect = resolvedAspectNodeAspectInformation(
						aspectDetail, headerType, layoutInfo);
			} else {
				resolvedAspect = resolvedFLAspectInformation(di, aspectDetail,
						dimToMemberMap, table, headerType, tableInfo,
						layoutInfo);
			}
		}

		return resolvedAspect;
	}

	/**
	 * Row headers are checked first, then column headers, then each z-axis list in order. A cell
	 * found in none of them gives null.
	 */
	private static HeaderType getHeaderType(Table table, HeaderCell cell) {
		if (table.getRowHeader().contains(cell)) {
			return HeaderType.ROW;
		} else if (table.getColumnHeader().contains(cell)) {
			return HeaderType.COLUMN;
		} else {
			ZAxisHeaderList zList = table.getZAxisHeaders();
			int size = zList.size();

			for (int i = 0; i < size; i++) {
				if (zList.get(i).contains(cell)) {
					return HeaderType.Z;
				}
			}
		}

		return null;
	}

	public static boolean resolvedMember(DimensionalInstance di,
			TaxonomySet taxonomySet, AspectDetailInformation aspectDetail,
			UserElement userElement, Map<DimensionItem, ElementDecl> additional,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			LayoutModelInformation layoutInfo) {
		// aspectNo -1 is never used as an index, because the cache array passed with it is null.
		return resolvedMember(di, taxonomySet, aspectDetail, -1, userElement,
				additional, dimToMemberMap, layoutInfo, null);
	}

	/**
	 * Returns false when the member maps to no explicit dimension. Otherwise it is true when the
	 * fact's context carries this dimension and member, or when the member is the dimension's
	 * default. When evaluateAspects is non-null, aspectNo must be a valid index into it.
	 */
	public static boolean resolvedMember(DimensionalInstance di,
			TaxonomySet taxonomySet, AspectDetailInformation aspectDetail,
			int aspectNo, UserElement userElement,
			Map<DimensionItem, ElementDecl> additional,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			LayoutModelInformation layoutInfo, Object[] evaluateAspects) {
		boolean resolved = false;

		DomainMember member = (DomainMember) aspectDetail.getAspectSource();
		ExplicitDimensionItem dim = layoutInfo.getExpDimItem(member);
		if ((dim != null) && (member != null)) {
			// The dimension-to-member pair is recorded before any matching, so dimToMemberMap
			// grows even when this returns false.
			dimToMemberMap.put(dim.getElementDecl(), member.getElementDecl());

			DimensionalContextList dimList = null;
			if (evaluateAspects != null) {
				// Slots here hold a DimensionalContextList, while the aspect-node overload of
				// resolvedAspectNodeAspect stores an ExplicitDimensionInfo at the same index. One
				// array must not serve both methods for the same aspect number, or the cast throws
				// ClassCastException.
				dimList = (DimensionalContextList) evaluateAspects[aspectNo];
			}

			if (dimList == null) {
				if (dim != null) {
					dimToMemberMap.put(dim.getElementDecl(),
							member.getElementDecl());
				}
				dimList = di.getDimensionalContexts(dim.getElementDecl(),
						member.getElementDecl());

				if (evaluateAspects != null) {
					evaluateAspects[aspectNo] = dimList;
				}
			}

			if ((dimList != null) && (dimList.size() > 0)
					&& (userElement != null)) {
				com.belnonex.xml.xbrl.xwand.instance.Item fact = (com.belnonex.xml.xbrl.xwand.instance.Item) userElement;
				Context factContext = fact.getContext();

				int size = dimList.size();
				for (int j = 0; j < size; j++) {
					// Contexts are compared by identity, not by value. A fact whose context is an
					// equal but separate object does not match.
					if (dimList.get(j).getContext() == factContext) {
						resolved = true;
						break;
					}
				}

			}

			// The dimension's default member resolves even when no context lists it and even when
			// userElement is null. It also overrides a failed context search.
			if (dim.getDefaultDomainMemberDecl() == member.getElementDecl()) {
				resolved = true;
			}
		}

		return resolved;
	}

	public static AspectInformation resolvedMemberInformation(
			AspectDetailInformation aspectDetail, HeaderType headerType,
			LayoutModelInformation layoutInfo) {
		// The member must map to an explicit dimension, since dim is dereferenced without a check.
		DomainMember member = (DomainMember) aspectDetail.getAspectSource();
		ExplicitDimensionItem dim = layoutInfo.getExpDimItem(member);
		AspectInformation aspectInfo = new AspectExplicitDimensionImpl(
				member.getElementDecl(), dim.getElementDecl(),
				aspectDetail.getHeaderCell(), headerType);
		return aspectInfo;
	}

	/**
	 * Entries not found among the tuple's descendants, at any depth, are set to null in the
	 * caller's array, which is then returned. Membership uses List.contains, so each entry costs a
	 * scan of all descendants.
	 */
	public static UserElement[] resolvedTupleLocation(DimensionalInstance di,
			Tuple tuple, UserElement[] userElement) {
		List<InstanceElement> elemList = new ArrayList<InstanceElement>();
		getTupleDescendant(tuple, elemList);
		int size = userElement.length;
		for (int i = 0; i < size; i++) {
			if (!elemList.contains(userElement[i])) {
				userElement[i] = null;
			}
		}
		return userElement;
	}

	/**
	 * Adds children depth-first, each before its own descendants. Nested tuples are added as well
	 * as their contents.
	 */
	private static void getTupleDescendant(Tuple tuple,
			List<InstanceElement> elemList) {
		InstanceElementList list = tuple.getChildren();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			InstanceElement element = list.get(i);
			elemList.add(element);
			// element type 4 is a nested tuple
			if (element.getElementType() == 4) {
				getTupleDescendant((Tuple) element, elemList);
			}
		}
	}

	/**
	 * Each aspect-node source narrows the given elements through the matching helper. An
	 * unrecognised source returns the array unchanged, while the boolean overload returns false
	 * for it.
	 */
	public static UserElement[] resolvedAspectNodeAspect(DimensionalInstance di,
			TaxonomySet ts, AspectDetailInformationList aspectDetails,
			int aspectNo, UserElement[] userElement,
			Map<DimensionItem, ElementDecl> additionalDimensionItems,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			Set<ElementDecl> notDefaultDims, TLTable table,
			LayoutModelInformation layoutInfo) {
		AspectDetailInformation aspectDetail = aspectDetails.get(aspectNo);
		AspectSourceType aspectSourceType = aspectDetail.getAspectSourceType();
		if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
			return resolvedConcept(ts, userElement,
					(ElementDecl) aspectDetail.getAspectSource());
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
			ElementDecl member = (ElementDecl) aspectDetail.getAspectSource();
			// This path builds the dimension info each time and does not use a per-aspect cache.
			return resolvedExpDim(userElement,
					resolvedExpDim(aspectDetail.getAspectNodeDimensionItem()
							.getElementDecl(), member,
							additionalDimensionItems, dimToMemberMap,
							notDefaultDims, layoutInfo), layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
			return resolvedTypedDim(
					userElement,
					aspectDetail.getAspectNodeDimensionItem().getElementDecl(),
					aspectDetail.getAspectSource(), aspectDetail.getAxis(),
					notDefaultDims, layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
			return resolvedEntity(di, userElement,
					(Identifier) aspectDetail.getAspectSource(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
			return resolvedPeriod(di, userElement,
					(Period) aspectDetail.getAspectSource(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_UNIT)) {
			return resolvedUnit(di, userElement,
					(Unit) aspectDetail.getAspectSource(), layoutInfo);
		} else {
			return userElement;
		}

	}

	public static boolean resolvedAspectNodeAspect(DimensionalInstance di,
			TaxonomySet ts, AspectDetailInformationList aspectDetails,
			int aspectNo, UserElement userElement,
			Map<DimensionItem, ElementDecl> additionalDimensionItems,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			Set<ElementDecl> notDefaultDims, TLTable table,
			LayoutModelInformation layoutInfo) {

		return resolvedAspectNodeAspect(di, ts, aspectDetails, aspectNo,
				userElement, additionalDimensionItems, dimToMemberMap,
				notDefaultDims, table, layoutInfo, null);

	}

	/**
	 * Checks one element against one aspect-node aspect. For explicit dimensions, evaluateAspects
	 * caches the resolved dimension info at aspectNo, so it must be non-null and sized past
	 * aspectNo before caching takes effect.
	 */
	public static boolean resolvedAspectNodeAspect(DimensionalInstance di,
			TaxonomySet ts, AspectDetailInformationList aspectDetails,
			int aspectNo, UserElement userElement,
			Map<DimensionItem, ElementDecl> additionalDimensionItems,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			Set<ElementDecl> notDefaultDims, TLTable table,
			LayoutModelInformation layoutInfo, Object[] evaluateAspects) {
		AspectDetailInformation aspectDetail = aspectDetails.get(aspectNo);
		AspectSourceType aspectSourceType = aspectDetail.getAspectSourceType();
		if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
			return resolvedConcept(ts, userElement,
					(ElementDecl) aspectDetail.getAspectSource());
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {

			ExplicitDimensionInfo explicitDimensionInfo = null;
			if (evaluateAspects != null) {
				explicitDimensionInfo = (ExplicitDimensionInfo) evaluateAspects[aspectNo];
			}

			if (explicitDimensionInfo == null) {
				ElementDecl member = (ElementDecl) aspectDetail
						.getAspectSource();
				explicitDimensionInfo = resolvedExpDim(
						aspectDetail.getAspectNodeDimensionItem()
								.getElementDecl(), member,
						additionalDimensionItems, dimToMemberMap,
						notDefaultDims, layoutInfo);
				if (evaluateAspects != null) {
					evaluateAspects[aspectNo] = explicitDimensionInfo;
				}
			}

			return resolvedExpDim(userElement, explicitDimensionInfo,
					layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
			return resolvedTypedDim(
					userElement,
					aspectDetail.getAspectNodeDimensionItem().getElementDecl(),
					aspectDetail.getAspectSource(), aspectDetail.getAxis(),
					notDefaultDims, layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
			Identifier identifier = (Identifier) aspectDetail
					.getAspectSource();
			// The entity is matched by its scheme and value strings here, while the array overload
			// passes the whole Identifier.
			return resolvedEntity(di, userElement, identifier.getScheme(),
					identifier.getValue(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
			return resolvedPeriod(di, userElement,
					(Period) aspectDetail.getAspectSource(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_UNIT)) {
			return resolvedUnit(di, userElement,
					(Unit) aspectDetail.getAspectSource(), layoutInfo);
		} else {
			return false;
		}

	}

}
