/*
 * Parses one template GL instance into SRCD information, then applies that parsed information to
 * each further GL instance named in the arguments and saves the resulting DTS instances. The first
 * argument is the template and all later arguments are inputs. The template is loaded, used once
 * to set the option's default identifier, scheme, period and base output path, and passed to
 * parseTemplate before the loop starts. Inside the loop each input is loaded, handed to
 * processWithParsedSRCD together with processor.getSRCDInformation(), and its outputs are saved,
 * so template parsing must come before every processing call. A template that fails to load ends
 * the run, while an input that fails is only skipped.
 */
package example;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessor;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorOption;
import com.belnonex.xml.xbrl.gl.srcd.model.TargetDTSInformation;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;

/**
 * This class is a very simple sample SRCD processing module with a template SRCD instance.
 */
public class SampleTemplate {

	/**
	 * Tells how to use this program.
	 */
	public static final void printUsage(){
		System.out.println("> xxx.bat 'template gl instance.xbrl' 'gl instance.xbrl'.... ");
	}
	/**
	 * The main method.
	 * @param args path of the template GL instance, then paths of the GL instances to process
	 */
	public static void main( String[] args ){
		
		// Title and Author
		System.out.println("-------------------------------------------------------------------------");
		System.out.println("  Very Simple Sample SRCD PROCESSING MODULE with Template SRCD Insntance");
		System.out.println("  verson: 0.1");
		System.out.println("  author: Alex Example");
		System.out.println("-------------------------------------------------------------------------");
		
		// Check arguments
		if( args.length < 2 ){
			printUsage();
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  END OF PROCESS.");
			System.out.println("-------------------------------------------------------------------------");
			return;
		}

		// Initialize an SRCDProcessor
		SRCDProcessor processor = new SRCDProcessor();
		// The option object belongs to the processor and is set up once for the whole run. The
		// numeric sum-up flag is not set here, so it keeps whatever value the option already
		// holds.
		SRCDProcessorOption option = processor.getOption();

		// Optional settings
		// Output instances get the ".xml" suffix.
		option.setInstanceSuffixAsXML();
		
		// Step 1. Default taxonomy set (none is loaded here).
		String defaultTaxonomyPath = null;
		
		TaxonomySet defaultTaxonomySet = null;
		if( defaultTaxonomyPath != null ){
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  LOADING Default TaxonomySet: "+defaultTaxonomyPath);
			System.out.println("-------------------------------------------------------------------------");
		}
		
		// The post-increment reads args[0] as the template and leaves idx at 1, so the loop below
		// starts at the first input. For args {t.xbrl, a.xbrl, b.xbrl} the template is t.xbrl and
		// i takes the values 1 and 2.
		int idx = 0;
		String templatePath = args[idx++];
		
		// Load template GL instance
		System.out.println("-------------------------------------------------------------------------");
		System.out.println("  LOADING TEMPLATE GL INSTANCE: "+templatePath);
		System.out.println("-------------------------------------------------------------------------");
		// Times are millisecond readings, so a start of 500 and an end of 800 print "300msec".
		long templateLoadStart = System.currentTimeMillis();
		Instance instance = XWandAccessKit.loadInstance(
				templatePath, 
				processor.getErrorHandler(), 
				null);
		// Unlike a failed input later, a failed template ends the whole run here, because the
		// option defaults and parseTemplate below all read this instance.
		if( instance == null ){
			System.out.println("NO GL Instance loaded. Stop the process.");
			printUsage();
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  ERROR. END OF PROCESS.");
			System.out.println("-------------------------------------------------------------------------");
			return;
		}
		long templateLoadEnd = System.currentTimeMillis();
		System.out.println("-------------------------------------------------------------------------");
		System.out.println("  [TIME] DONE. TEMPLATE GL Instance Parsing Time: "+(templateLoadEnd - templateLoadStart)+"msec");
		System.out.println("-------------------------------------------------------------------------");
		
		System.out.println("  Setting up options");
		System.out.println("-------------------------------------------------------------------------");
		
		if( defaultTaxonomySet == null ){
			System.out.println("NO DEFAULT TargetDTS Information build. Becareful for the rest of process.");
		}else{
			// Build the default TargetDTSInformation from the loaded taxonomy set.
			option.createDefaultTargetDTSInformation(
					defaultTaxonomySet, 
					defaultTaxonomyPath,
					null,
					processor.getErrorHandler() );
		}
		
		// See first context for abbreviated information extraction.
		{
			// Defaults come from the template's first context and are set once. Every input
			// processed in the loop therefore runs with the template's identifier, scheme and
			// period rather than values from its own contexts.
			ContextList contexts = instance.getContexts();
			if( contexts.size() == 0 ){
				// A template with no contexts gets a fixed identifier and scheme, and no default
				// period setter is called.
				option.setDefaultIdentifier("0000000000");
				option.setDefaultScheme("www.example.com");
			}else{
				// Each cast matches the type code just tested. For a period that is neither
				// instant nor duration, no period setter is called.
				Context context = contexts.get(0);
				option.setDefaultIdentifier(context.getEntity().getIdentifier().getValue());
				option.setDefaultScheme(context.getEntity().getIdentifier().getScheme());
				Period period = context.getPeriod();
				// period type 1: instant, 3: duration
				if( period.getPeriodType() == Period.PERIOD_TYPE_INSTANT ){
					option.setDefaultPeriodInstant(((Instant)period).getDate());
				}else if( period.getPeriodType() == Period.PERIOD_TYPE_DURATION ){
					option.setDefaultPeriodStartDate(((Duration)period).getStartDate());
					option.setDefaultPeriodEndDate(((Duration)period).getEndDate());
				}
			}
		}
		
		// Base systemID path of the template instance; it determines the systemID of the output DTS instance.
		{
			String systemID = instance.getSystemId();
			// getParent drops the file name, so /data/tpl/t.xbrl gives /data/tpl. Because this is
			// set once from the template, every input's output is based on the template's
			// directory, not on the input's own location.
			String path = new File( systemID ).getParent();
			System.out.println("Set path: "+path);
			option.setBaseInstanceSystemIDPath( path );
		}
		
		
		// =====================================================================================
		// Preparation Finished
		// Parse the template SRCD instance
		// =====================================================================================
		System.out.println("-------------------------------------------------------------------------");
		System.out.println("  Perform Templagte GL Instance SRCD Parsing");
		System.out.println("-------------------------------------------------------------------------");
		long templateParseStart = System.currentTimeMillis();
		// This call must come before the loop, because each processWithParsedSRCD call receives
		// what getSRCDInformation returns, read from the processor again on every iteration rather
		// than kept in a local.
		processor.parseTemplate( instance );
		long templateParseEnd = System.currentTimeMillis();
		System.out.println("-------------------------------------------------------------------------");
		System.out.println("  [TIME] DONE. Template Instance SRCD Parsing Time: "+(templateParseEnd - templateParseStart)+"msec");
		System.out.println("-------------------------------------------------------------------------");
		
		// =====================================================================================
		// Step 3. Perform the GL-to-DTS SRCD Processing sequentially
		// Step 4. Save DTS
		// =====================================================================================
		for( int i = idx; i < args.length; i++ ){
			
			// Arguments are GL Instances to process
			String instancePath = args[i];
			
			// Load GL instance
			System.out.println("-------------------------------------------------------------------------");
			System.out.println("  LOADING GL INSTANCE: "+instancePath);
			System.out.println("-------------------------------------------------------------------------");
			long loadStart = System.currentTimeMillis();
			// The instance variable is reused, so after the first iteration it no longer refers to
			// the template; no code after parseTemplate reads the template again.
			instance = XWandAccessKit.loadInstance(
					instancePath, 
					processor.getErrorHandler(), 
					null);
			// A failed input is reported and skipped, and the loop continues with the next
			// argument.
			if( instance == null ){
				System.out.println("NO GL Instance loaded. Stop the process.");
				printUsage();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  Skip PROCESSing the instance.");
				System.out.println("-------------------------------------------------------------------------");
			}else{
				
				long loadEnd = System.currentTimeMillis();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  [TIME] DONE. GL Instance Parsing Time: "+(loadEnd - loadStart)+"msec");
				System.out.println("-------------------------------------------------------------------------");

				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  Perform SRCD Processing with Template SRCD Information");
				System.out.println("-------------------------------------------------------------------------");

				// Process the GL instance with the parsed template SRCD information
				long processStart = System.currentTimeMillis();
				// The same processor handles every input, so its parsed template information and
				// option settings carry over from one input to the next.
				processor.processWithParsedSRCD( instance, processor.getSRCDInformation() );
				long processEnd = System.currentTimeMillis();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  [TIME] DONE. SRCD Processing Time: "+(processEnd - processStart)+"msec");
				System.out.println("-------------------------------------------------------------------------");

				/**
				 * Step 4.
				 * DTS Instances are included in the processor;
				 * save them.
				 */
				System.out.println(" Saving Instances");
				System.out.println("-------------------------------------------------------------------------");
				// This timing spans saveInstances and the optional save of the default DTS
				// instance.
				long saveStart = System.currentTimeMillis();

				// Save the DTS instances held by the processor
				processor.saveInstances();

				// Save the default DTS instance if it has content
				TargetDTSInformation defaultTargetDTSInformation = option.getDefaultTargetDTSInformation();
				// The default DTS instance is saved separately through XWandAccessKit, and only
				// when it holds at least one child.
				if( defaultTargetDTSInformation != null ){
					Instance dtsInstance = defaultTargetDTSInformation.getInstance();
					if( dtsInstance.getChildren().size() > 0 ){
						System.out.println("<<<<<<<<<<<<<< Saving Defaut DTS Instance >>>>>>>>>>>>>>");
						XWandAccessKit.saveInstance( dtsInstance, processor.getErrorHandler(), null );
					}
				}

				long saveEnd = System.currentTimeMillis();
				System.out.println("-------------------------------------------------------------------------");
				System.out.println("  [TIME] DONE. Saving Instances Time: "+(saveEnd - saveStart)+"msec");
				System.out.println("-------------------------------------------------------------------------");
				// This end banner prints once for each input that loaded and was processed.
				System.out.println("  END OF PROCESS.");
				System.out.println("-------------------------------------------------------------------------");
			}
			
		}
	}
}
