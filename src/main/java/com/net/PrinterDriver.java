/*
 * Builds a print job in one text buffer and sends it to a TCP or Bluetooth printer, gated by a
 * trial period stored in an encrypted app file. Callers go through setPrinter and applySettings
 * first, because nearly every method reads settings. After that come beginPage, then appendJob,
 * newLine or the toggles, then endPage and print. Brands in settings.brands get no control codes,
 * while HP and EPSON get command strings. print checks the trial, may show a dialog, sends output,
 * then clearBuffer readies the driver for the next page.
 */
package com.net;

import android.app.AlertDialog;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PrinterDriver {	
		
	/**
	 * sendToPrinter picks the print task by the runtime type of this client.
	 */
	private SocketBase printer;
	/**
	 * Collects all commands and text for the current job; clearBuffer replaces it after every
	 * print.
	 */
	private StringBuilder output = null;
	private String errorMessage = "";
	
	/**
	 * Last code chosen by appendColor; appendJob re-emits it after each block for HP.
	 */
	private String colorCode = "";  //Default printer color code value
	private String savedCode = "";
	private PrintSettings settings = null;
	private int copies = 1;
	/**
	 * 0 after beginPage, 1 while a print task runs, 2 once it has returned.
	 */
	private int phase = 0;
		
	private boolean inverseOn = false;
	private boolean italicOn = false;
	private boolean boldOn = false;
	private boolean underlineOn = false;
	private boolean trialOk = false;
	/**
	 * Set by beginPage so it runs its page setup only once per page; reset and clearBuffer clear
	 * it.
	 */
	private boolean trialChecked = false;
	/**
	 * Set by endPage; checkTrial only reads the trial file when this and trialChecked are both
	 * true.
	 */
	private boolean pageStarted = false;
	private boolean needsInit = false;
	private boolean firstRun = true;
	
	private boolean trialExpired = true;
	private String trialMessage = "";
	private Context context = null; // Android context
	private int daysLeft = 0;
	
	public PrinterDriver(Context pContext) {
		
		context = pContext;
		trialOk = false;
		firstRun = true;
		output = new StringBuilder();
		needsInit = true;	
	}
	
	//function that appends the decimal text of an integer to the output
	private void appendNumber (int pNumber) {
		// The number is written as decimal text, so 3 appends the character "3".
		output.append("" + pNumber);
	}
	
	// function that sets printer's color
	private void appendColor (PrinterColor pColor) {
		
		// Cleared first, so a colour or brand with no match leaves an empty code.
		colorCode = "";
		if (pColor==PrinterColor.BLACK) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON) 
				colorCode = "";
		}
		if (pColor==PrinterColor.BLUE) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON) 
				colorCode = "";			
		}
		if (pColor==PrinterColor.CYAN) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON)
				colorCode = "";
		}
		if (pColor==PrinterColor.GREEN) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON)
				colorCode = "";
		}
		if (pColor==PrinterColor.MAGENTA) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON)
				colorCode = "";
		}
		if (pColor==PrinterColor.RED) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON)
				colorCode = "";
		}
		if (pColor==PrinterColor.YELLOW) {
			if (settings.getBrand()==PrinterBrand.HP)
				colorCode = "";
			if (settings.getBrand()==PrinterBrand.EPSON)
				colorCode = "";
		}
		// Brands in the list (Zebra, O'Neil, Citizen, Intermec and Extech by default) get no
		// colour code.
		if (!settings.brands.contains(settings.getBrand()))
			output.append(colorCode);						
	}
	
	///print data depending on the client type
	private void sendToPrinter(SocketBase pPrinter, StringBuilder pData, int pCopies) {		
		
		// A client of neither type sends nothing and leaves errorMessage as it was.
		if (pPrinter instanceof TcpClient) {
			phase = 1;
			// The task does all its work in its constructor, so its error message is final by the
			// time phase becomes 2.
			errorMessage = new NetworkPrintTask(this, printer, pData, pCopies).getErrorMessage();
			phase = 2;
		}
		if (pPrinter instanceof BluetoothPrinter) {
			phase = 1;
			errorMessage = new BluetoothPrintTask(this, printer, pData, pCopies).getErrorMessage();
			phase = 2;
		}
	}
	
	//appends the printer command for the page orientation
	private void appendOrientation(PageOrientation pOrientation) {
		
		String orientationCode = "";
		if (pOrientation==PageOrientation.LANDSCAPE) {  // landscape page
			if (settings.getBrand()==PrinterBrand.HP)
				orientationCode = "";
		}		
		if (pOrientation==PageOrientation.PORTRAIT) {  // portrait page
			if (settings.getBrand()==PrinterBrand.HP)
				orientationCode = "";
		}	
		if (pOrientation==PageOrientation.REVERSE_LANDSCAPE) {
			if (settings.getBrand()==PrinterBrand.HP)
				orientationCode = "";			
		}
		if (pOrientation==PageOrientation.REVERSE_PORTRAIT) {
			if (settings.getBrand()==PrinterBrand.HP)
				orientationCode = "";			
		}
		
		// Only HP, and only when it is not in the no-codes list, gets an orientation code.
		if (!settings.brands.contains(settings.getBrand()) && settings.getBrand()==PrinterBrand.HP)
			output.append(orientationCode);
	}
	
	private void appendPaperSize(PaperSize pPaperSize) {
		
		String paperSizeCode = "";
		if (pPaperSize==PaperSize.A3) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.A4) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.A5) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.A6) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.B5) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.C5) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.COMMERCIAL_10) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.CUSTOM) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.EXECUTIVE) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.INTERNATIONAL_C5) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.INTERNATIONAL_DL) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";							
		}
		if (pPaperSize==PaperSize.LEGAL) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		if (pPaperSize==PaperSize.LETTER) {
			if (settings.getBrand()==PrinterBrand.HP)
				paperSizeCode = "";
		}
		
		if (!settings.brands.contains(settings.getBrand()))
			output.append(paperSizeCode);						
	}	
	
	private void appendResolution(Resolution pResolution) {
		int dpi = 0;
		if (pResolution==Resolution.DPI_75)
			dpi = 75;
		else dpi = 200;
		if (pResolution==Resolution.DPI_150)
			dpi = 150;
		if (pResolution==Resolution.DPI_200)
			dpi = 200;
		if (pResolution==Resolution.DPI_300)
			dpi = 300;
		if (pResolution==Resolution.DPI_600)
			dpi = 600;
		if (pResolution==Resolution.DPI_900)
			dpi = 900;
		if (pResolution==Resolution.DPI_1200)
			dpi = 1200;
		
		// HP receives the dpi as decimal text, for example "300".
		if (!settings.brands.contains(settings.getBrand()) && settings.getBrand()==PrinterBrand.HP)
			this.output.append(""+ dpi +"");
	}
	
	private void appendDefaults() {
		output.append("");
		output.append("");
		output.append("");
		output.append("");
		output.append("");
	}

	
	/**
	 * Discards output only if a page had been started and it is non-empty; style flags and
	 * trialChecked are always cleared.
	 */
	private void reset() {

		if (pageStarted && this.output.length() > 0)
			this.output = new StringBuilder();
		this.errorMessage = "";		
		
		this.inverseOn = false;
		this.italicOn = false;
		this.boldOn = false;
		this.underlineOn = false;
		this.trialChecked = false;
		this.pageStarted = false;
		if (firstRun==true) 
			this.needsInit = true;
	}
	
	/**
	 * Reads or creates the stored expiry date only after both beginPage and endPage have run;
	 * otherwise it just clears errorMessage. It returns trialOk, and fills trialExpired,
	 * trialMessage and daysLeft as side effects.
	 */
	private boolean checkTrial() {
		
		long vDays = 0;
		String exDate = "";
		if (trialChecked && pageStarted) {
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("");
			Date date = new Date();									
			String vNowTime = dateFormat.format(date);			
			
    		if (firstRun==true) {
	    		String[] flst = context.fileList();
	    		// An app with no files is treated as a new setup, which writes an expiry date 30
	    		// days ahead.
	    		if (flst.length==0) {
	    			try {
	    				Calendar c = Calendar.getInstance();
	    				c.setTime(dateFormat.parse(vNowTime));					
	    				c.add(Calendar.DATE, 30);
	    				exDate = dateFormat.format(c.getTime());
	    				this.trialMessage = "" + exDate + "";
	    				// Filling the static key seed here makes the later decrypt derive the same
	    				// key.
	    				new AesHexCipher();
	    				
	    				// Write current date + 30 days for a new setup
	    				byte[] data = AesHexCipher.encrypt(exDate).getBytes();
	    				// MODE_PRIVATE keeps the file to this app.
	    				FileOutputStream fos = context.openFileOutput("", Context.MODE_PRIVATE);
	    				fos.write(data);
	    				fos.flush();
	    				fos.close();
	    			}
	    			catch (Exception ex) {
	    				ex.printStackTrace();
	    			}
	    		}
	    		else
	    			//the app already has files: read the stored expiry date
	    			try {
	    				trialOk = false;
	    				// Clearing firstRun means later prints skip this whole block and keep the
	    				// values computed now.
	    				firstRun = false;	
	    				StringBuffer fileContent = new StringBuffer("");	    	 
	        		    //Retrieve config file content
	    	    		FileInputStream fis = context.openFileInput("");    			
	    	    		int ch = -1;    	    	
	    	    		while ((ch = fis.read()) != -1) {
	    	    			// Reads one byte at a time as a char; the file holds hex text, so each
	    	    			// byte maps to one character.
	    	    			fileContent.append((char)ch);	    	    			
	    	    		} 
	    	    		new AesHexCipher();
	    	    		exDate = AesHexCipher.decrypt(fileContent.toString());
	    	    		
	    	    		
		    	    	// The millisecond difference divided by 86,400,000 truncates toward zero,
		    	    	// so 36 hours left gives 1 day and a past date gives zero or less.
		    	    	vDays = (dateFormat.parse(exDate.toString()).getTime()-dateFormat.parse(vNowTime).getTime()) / (1000 * 60 * 60 * 24);
		    	    	daysLeft = (int)vDays;
		    	    	// before is strict, so an expiry equal to now counts as expired.
		    	    	if ( dateFormat.parse(vNowTime).before(dateFormat.parse(exDate.toString())) ) {
		    	    		trialExpired = false;
		    	    		if (vDays > 1)
		    	    			trialMessage = "" + vDays + ""; 
		    	    		else
		    	    			trialMessage = "" + vDays + "";
		    	    	}
		    	    	else {		    	    		
		    	    		trialExpired = true;
		    	    		trialMessage = "";
		    	    	}
		    	    	// A new setup stores exactly 30 days ahead, so more than 30 days left is
		    	    	// treated as expired.
		    	    	if (vDays>30)
		    	    		trialExpired = true;

	    	    		fis.close();
	    				    	    
	    	    	} catch (Exception ae) {
	    	    		// Any read, decrypt or parse failure counts as expired; exDate holds
	    	    		// whatever value was reached.
	    	    		trialExpired = true;
	    	    		trialMessage = "" + exDate + "";
	    	    	}
    		}
		}
		else {
			this.errorMessage = "";
		}
		return trialOk;
	}
	
	// appends carriage return and line feed to the output
	public void newLine() {
		// Lines end with CR LF.
		output.append("\r\n");		
	}		
	
	// displays the trial message
	protected void showTrialDialog(Context pConext, String pMessage) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(pConext);
		// Not cancelable, so only the negative button, whose listener cancels the dialog, closes
		// it.
		builder.setMessage(pMessage)
			.setCancelable(false)			
			.setNegativeButton("", new DismissClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void setPrinter(SocketBase pClient) {
		printer = pClient;		
	}	
	
	/**
	 * Copies the buffer's footer, mode, style and alignment, then its text and prefix, each
	 * followed by a line end. It then switches style back by toggling again and clears the
	 * buffer's flags and suffix.
	 */
	public void appendJob(PrintBuffer pBuffer) {  
		
		output.append(pBuffer.getFooter());
		output.append(pBuffer.getMode());
		output.append(pBuffer.getStyle());
		output.append(pBuffer.getAlignment());		
		// Toggles only when the style is not already on, so this step never turns inverse or
		// italic off.
		if (pBuffer.isInverse() && !inverseOn)
			toggleInverse();
		if (pBuffer.isItalic() && !italicOn)
			toggleItalic();
		if (pBuffer.isUnderline() && !boldOn)
			toggleBold();
		if (pBuffer.isBold() && !underlineOn)
			toggleUnderline();				
		if (!settings.brands.contains(settings.getBrand()) && pBuffer.getSuffix()!=colorCode) {
			savedCode = colorCode;
			// Only HP writes the buffer's suffix; colorCode is carried across through savedCode.
			if (settings.getBrand()==PrinterBrand.HP)
				output.append(pBuffer.getSuffix());
			colorCode = savedCode;		
		}		

		// Text is written only when non-empty, and the buffer is emptied right after.
		if (pBuffer.getBufferText().length()>0) {
			output.append(pBuffer.getBufferText());
			pBuffer.resetBuffer();
			newLine();
		}
		if (pBuffer.getPrefix().length()>0) {
			output.append(pBuffer.getPrefix());
			pBuffer.clearPrefix();
			newLine();
		}
		// Toggling again after the text switches the style back, and clearing the buffer's flag
		// stops the next appendJob from repeating it.
		if (pBuffer.isInverse()) {
			toggleInverse();
			pBuffer.clearInverse();
		}
		if (pBuffer.isItalic()) {
			toggleItalic();
			pBuffer.clearItalic();
		}
		if (pBuffer.isUnderline()) {
			toggleBold();
			pBuffer.clearUnderline();			
		}
		if (pBuffer.isBold()) {
			toggleUnderline();
			pBuffer.clearBold();			
		}
		pBuffer.clearSuffix();		
		// Re-emits the current colour after each block so a suffix cannot leave another colour
		// active.
		if (!settings.brands.contains(settings.getBrand()) && settings.getBrand()==PrinterBrand.HP)
			output.append(colorCode);
	} 
	
	public void applySettings(PrintSettings pSettings) {
		// Must run before the page and toggle methods, which all dereference settings.
		settings = pSettings;
		// Orientation, paper size, resolution, copies and colour are appended to output in this
		// order.
		appendOrientation(pSettings.getOrientation()); 
		appendPaperSize(pSettings.getPaperSize());
		appendResolution(pSettings.getResolution());
		if (!settings.brands.contains(settings.getBrand()) && settings.getBrand()==PrinterBrand.HP)
			appendNumber(pSettings.getCopies());
		appendColor (pSettings.getColor()) ;
		// Brands outside the no-codes list get a form feed as the title, which appendCodes later
		// writes.
		if (!settings.brands.contains(settings.getBrand()))
			settings.title = "\f";
		else
			settings.title = "";		
	}
	
	public void appendCodes() {
		output.append(settings.title);
	}
	
	public void beginPage() {		
		
		phase = 0;
		// The guard makes repeat calls within one page do nothing until clearBuffer or reset
		// clears trialChecked.
		if (trialChecked == false) {			
			// reset keeps output from applySettings here, because pageStarted is still false.
			reset();
			trialChecked = true;
			if (!settings.brands.contains(settings.getBrand())) {
				settings.title = "\f";
				if (settings.getBrand() == PrinterBrand.HP)
					output.append("");
				appendReset();
			} else {
				settings.title = "";
			}
			if (!trialOk)
				appendDefaults();
		}
	}
	
	public void endPage() {
		
		// Runs once per page; setting pageStarted also lets checkTrial read the trial file during
		// print.
		if (pageStarted==false) {
			if (!trialOk)
				appendDefaults();
			if (!settings.brands.contains(settings.getBrand())) {
				appendReset();
				// HP and GENERIC_PCL get an empty string instead of the title.
				if (settings.getBrand() != PrinterBrand.HP && settings.getBrand() != PrinterBrand.GENERIC_PCL)
					appendCodes();
				else
					output.append("");
			} 
			pageStarted = true;
		}
	}
	
	//appends the brand's reset command
	public void appendReset() {
		// A missing settings object throws inside the try and is ignored, so nothing is appended.
		try {
			if (settings.getBrand() == PrinterBrand.HP)
				output.append("");
			if (settings.getBrand() == PrinterBrand.EPSON)
				output.append("");			
		} catch (Exception e) {
		}
	}
	
	public void toggleUnderline() {
		
		// The flag flips even for brands that receive no code, so it stays in step with
		// appendJob's checks.
		underlineOn = !underlineOn;
		if (!settings.brands.contains(settings.getBrand())) {
			if (underlineOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");
			if (!underlineOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");
		}
	}
	
	public void toggleBold() {
		
		boldOn = !boldOn;
		if (!settings.brands.contains(settings.getBrand())) {
			if (boldOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");
			if (!boldOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");			
		}
	}	
	
	public void toggleItalic() {
		
		italicOn = !italicOn;
		if (!settings.brands.contains(settings.getBrand())) {
			if (italicOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");
			if (!italicOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");			
		}
	}
	
	public void toggleInverse() {
		
		inverseOn = !inverseOn;
		if (!settings.brands.contains(settings.getBrand())) {
			if (inverseOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");
			if (!inverseOn && settings.getBrand()==PrinterBrand.HP)
				output.append("");				
		}
	}
	
	/**
	 * Called at the end of every print; clearing trialChecked and pageStarted lets the next
	 * beginPage and endPage run their setup again.
	 */
	public void clearBuffer() {		
		
		this.output = new StringBuilder();		
		pageStarted = false;
		trialChecked = false;
	}
	
	/**
	 * Sends when checkTrial returns true; otherwise it shows the trial message and still sends if
	 * trialExpired is false.
	 */
	public void print() {
		// print the buffer content
		if (checkTrial())
			sendToPrinter(printer, output, copies);
		else {
			showTrialDialog(context, trialMessage);
			if (!trialExpired)
				sendToPrinter(printer, output, copies);
		}
		// Runs whether or not anything was sent, so a job refused for an expired trial is
		// discarded.
		clearBuffer();
	}
	
}
