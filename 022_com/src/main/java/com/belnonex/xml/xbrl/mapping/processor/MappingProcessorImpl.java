/*
 * Runs a mapping tree by copying values from a source accessor to a target accessor. The
 * constructor cross-links the two accessors and gives each the MapDataInformation for its side
 * from the root mapping. apply runs each child of a container, after any sorting by the accessors,
 * or else runs the single mapping itself. A single mapping reads, optionally converts, and then
 * writes its values; a repeat mapping pairs up source and target iterations and runs a
 * sub-processor for each pair. Failures go to the error handler, and the run continues with the
 * next mapping.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;

import java.util.ArrayList;
import java.util.List;

public class MappingProcessorImpl implements MappingProcessor{
	// used when no error handler is set
	private static MappingErrorHandler silentErrorHandler = new MappingErrorHandler(){

		public void message(Mapping mapping, MappingException e) {

		}

		public void warning(Mapping mapping, MappingException e) {

		}

		public void error(Mapping mapping, MappingException e) {

		}
	};
	
	private Mapping mapping;
	/**
	 * Starts as a console handler; getErrorHandler covers the case where this is set to null.
	 */
	private MappingErrorHandler errorHandler = new ConsoleMappingErrorHandler();
	private MappingTestHandler testHandler;
	
	private MapValueAccessor fromAccessor;
	

	private MapValueAccessor toAccessor;
	

	public MappingProcessorImpl(Mapping mapping,MapValueAccessor fromAccessor,MapValueAccessor toAccessor){
		this.mapping = mapping;

		this.fromAccessor = fromAccessor;
		this.toAccessor = toAccessor;
		
		// Each accessor learns its opposite side before any values move; getRootMapping() must
		// return a non-null mapping at this point.
		this.fromAccessor.setOppositeMapValueAccessor(this.toAccessor);
		this.fromAccessor.setMapDataInformation(this.mapping.getRootMapping().getFromMapDataInformation());
		this.toAccessor.setOppositeMapValueAccessor(this.fromAccessor);
		this.toAccessor.setMapDataInformation(this.mapping.getRootMapping().getToMapDataInformation());
	}


	public void apply(MappingContext context) {
		apply(false,context);
	}
	
	public void test(MappingContext context) {
		apply(true,context);
	}
	/**
	 * 
	 * apply 
	 * <br/>
	 * @param test
	 */
	protected void apply(boolean test,MappingContext context) {
		// Each child of a container gets its own try block, so one failing child does not stop the
		// ones after it.
		if(mapping instanceof MappingContainer){
			List list = collectChildren((MappingContainer)mapping);
			int count = list.size();
			for(int i = 0; i < count; i++){
				Mapping m = (Mapping)list.get(i);
				try{
					applyMapping(m,test,context);
				}catch(Exception e){
					e.printStackTrace();
					getErrorHandler().error(m,new MappingException("Unexpected Error : " + e.getClass().getName() + e.getMessage(),e));
				}
			}
		}else{
			try{
				applyMapping(mapping,test,context);
			}catch(Exception e){
				e.printStackTrace();
				getErrorHandler().error(mapping,new MappingException("Unexpected Error : " + e.getClass().getName() + e.getMessage(),e));
			}
		}
		
	}
	
	/**
	 * Copies the children into a new list so that sorting does not touch the container. The target
	 * sort works on whatever order the source sort left.
	 */
	private List collectChildren(MappingContainer container){
		List list = new ArrayList(container.getChildCount());
		int count = container.getChildCount();
		for(int i = 0; i < count; i++){
			list.add(container.getChild(i));
		}
		
		if(fromAccessor.isSortNeeded()){
			fromAccessor.sort(list,true);
		}
		if(toAccessor.isSortNeeded()){
			toAccessor.sort(list,false);
		}
		return list;
	}
	
	public void apply(Mapping m,MappingContext context) {
		apply(new Mapping[]{m},context);
	}

	/**
	 * Runs the given mappings in array order, without test mode and without the child collection
	 * or sorting that apply(boolean, MappingContext) does.
	 */
	public void apply(Mapping[] array,MappingContext context) {
		for(int i = 0; i < array.length; i++){
			Mapping m = array[i];
			try{
				applyMapping(m,false,context);
			}catch(Exception e){
				e.printStackTrace();
				getErrorHandler().error(m,new MappingException("Unexpected Error : " + e.getClass().getName() + e.getMessage(),e));
			}
		}
		
	}
	
	public MapValueAccessor getMapValueAccessor(boolean fromAccessor){
		if(fromAccessor){
			return this.fromAccessor;
		}else{
			return toAccessor;
		}
	}
	
	public Mapping getMapping(){
		return mapping;
	}

	// mapping type 0: single mapping, 2: repeat mapping
	private void applyMapping(Mapping mapping, boolean test,MappingContext context){
		if(mapping.getMappingType() == 0){
			processSingleMapping((SingleMapping)mapping,test,context);
		}else if(mapping.getMappingType() == 2){
			processRepeatMapping((RepeatMapping)mapping,test,context);
		}
	}

	protected void processRepeatMapping(RepeatMapping mapping, boolean test,MappingContext context) {
		if(test){
			if(testHandler != null ){
				// In test mode, a test handler that returns false skips this repeat; with no test
				// handler the repeat still runs, and the test flag is passed down.
				if(! testHandler.processiongRepeatMapping(this,mapping,context)){
					return;
				}
			}
		}
		RepeatMapLocation fromMapLocation = mapping.getRepeatMapLocation(true);
		RepeatMapLocation toMapLocation = mapping.getRepeatMapLocation(false);
		try{
			RepeatMapValueAccessor fromAccessor = this.fromAccessor.getRepeatMapValueAccessor(fromMapLocation,false,test,context);
			RepeatMapValueAccessor toAccessor = this.toAccessor.getRepeatMapValueAccessor(toMapLocation,true,test,context);
			// Stops as soon as either side runs out, so 3 source rows and 2 target rows give only
			// 2 processed pairs.
			while(fromAccessor.hasNext() && toAccessor.hasNext()){
				// Each pair gets a new processor that shares this processor's error and test
				// handlers, and its constructor links the pair as opposite accessors.
				MappingProcessor subProcessor = createSubProcessor(mapping,fromAccessor.next(),toAccessor.next());
				if(test){
					subProcessor.test(context);
				}else{
					subProcessor.apply(context);
				}
			}
		}catch(MappingException e){
			getErrorHandler().error(mapping,e);
		}catch(Throwable e){
			getErrorHandler().error(mapping,new MappingException(e.getMessage(),e));
		}
	}
	
	protected MappingProcessor createSubProcessor(RepeatMapping mapping, MapValueAccessor fromAccessor, MapValueAccessor toAccessor) {
		MappingProcessorImpl processor = new MappingProcessorImpl(mapping,fromAccessor,toAccessor);
		processor.setErrorHandler(getErrorHandler());
		processor.setTestHandler(getTestHandler());
		return processor;
	}

	protected void processSingleMapping(SingleMapping mapping, boolean test,MappingContext context) {
		// In test mode no values are read or written; the test handler, if there is one, is only
		// notified.
		if(test){
			if(testHandler != null ){
				if(! testHandler.processiongSingleMapping(this,mapping,context)){
					return;
				}
			}
			return;
		}
		SingleMapLocation fromLocation = mapping.getMapLocation(true);
		SingleMapLocation toLocation = mapping.getMapLocation(false);
		MapValueList valueList;
		try {
			valueList = getFromAccessor().getValues(fromLocation,context);
		} catch (MappingException e) {
			getErrorHandler().error(mapping,e);
			return;
		} catch (Throwable e) {
			getErrorHandler().error(mapping,new MappingException(e.getMessage(),e));
			return;
		}
		
		// An empty source list ends the mapping before the converter runs, so nothing is written.
		if(valueList.isEmpty()){
			return; //nothing to do
		}
		MapValueList originalValueList = valueList;

		MapValueConverter converter = mapping.getConverter();
		// The converter runs only if it exists and accepts this pair of locations; otherwise the
		// values are written as they were read.
		if(converter != null && converter.isAvailableLocations(fromLocation,toLocation)){
			try{
				valueList = converter.exportValues(fromLocation,toLocation,valueList);
			} catch (MappingException e) {
				getErrorHandler().error(mapping,e);
				return;
			} catch (Throwable e) {
				getErrorHandler().error(mapping,new MappingException(e.getMessage(),e));
				return;
			}
		}

		// This check is repeated because the converter may return an empty list, in which case the
		// target is left untouched.
		if(valueList.isEmpty()){
			return; //nothing to do
		}

		try{
			getToAccessor().setValues(toLocation,valueList,context);
		} catch (MappingException e) {
			getErrorHandler().error(mapping,e);
		} catch (Throwable e) {
			getErrorHandler().error(mapping,new MappingException(e.getMessage(),e));
		}
	}

	public MapValueAccessor getFromAccessor() {
		return fromAccessor;
	}

	public MapValueAccessor getToAccessor() {
		return toAccessor;
	}

	/**
	 * Falls back to the silent handler so that callers never get null.
	 */
	public MappingErrorHandler getErrorHandler() {
		return errorHandler != null ? errorHandler : silentErrorHandler;
	}

	public void setErrorHandler(MappingErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}


	public MappingTestHandler getTestHandler() {
		return testHandler;
	}


	public void setTestHandler(MappingTestHandler testHandler) {
		this.testHandler = testHandler;
	}
}
