/*
 * Holds one block of print text together with formatting flags and strings that
 * PrinterDriver.appendJob reads, writes into its own output and then clears. The constructor
 * starts every field empty or false through reset. append is the only public way to add text; the
 * protected getters and clear methods are for the driver in the same package.
 */
package com.net;

public final class PrintBuffer {	
	
	//raw print text
	protected StringBuilder buffer = null;  
	protected boolean ready = true;
		
	private String prefix = "";
	private String fontCode = "";
	private String footer = "";
	private String alignment = "";
	private String style = "";
	private String mode = "";
	private String suffix = "";		
	
	private StringBuilder pending = null;
	
	private boolean boldOn = false;
	private boolean underlineOn = false;
	private boolean italicOn = false;
	private boolean inverseOn = false;
	
	public PrintBuffer() {
		reset();		
	}		
	
	
	/**
	 * Replaces buffer and pending with new builders rather than clearing them, and turns all four
	 * style flags off.
	 */
	private void reset() {				
		prefix = "";
		buffer = new StringBuilder();
		fontCode = "";
		footer = "";
		alignment = "";
		style = "";
		mode = "";
		suffix = "";		
		pending = new StringBuilder();
		
		boldOn = false;
		underlineOn = false;
		italicOn = false;
		inverseOn = false;		
	}
	
	protected String getSuffix() {		
		return this.suffix;
	}
	
	public void append(String pText) {
		buffer.append(pText);
	}
	
	protected void clearSuffix() {		
		this.suffix = "";
	}
	
	protected boolean isUnderline() {
		return this.underlineOn;
	}
	
	protected void clearUnderline() {
		this.underlineOn = false;
	}		
	
	protected boolean isBold() {
		return this.boldOn;
	}
	
	protected void clearBold() {
		this.boldOn = false;
	}
	
	protected boolean isItalic() {
		return this.italicOn;
	}
	
	protected void clearItalic() {
		this.italicOn = false;
	}			
	
	protected boolean isInverse() {
		return this.inverseOn;
	}
	
	protected void clearInverse() {
		this.inverseOn = false;
	}
	
	protected String getAlignment() {
		return this.alignment;
	}
	
	protected String getStyle() {
		return this.style;
	}
	
	protected String getMode() {
		return this.mode;
	}
	
	public String getFooter() {
		return this.footer;
	}
	
	protected String getPrefix() {
		return this.prefix;
	}
	
	protected void clearPrefix() {
		this.prefix = "";
	}
	
	protected String getBufferText() {
		return this.buffer.toString();
	}
	
	/**
	 * appendJob calls this after copying the text, so passing the same buffer again does not print
	 * that text twice.
	 */
	protected void resetBuffer() {
		this.buffer = new StringBuilder();
	}
}
