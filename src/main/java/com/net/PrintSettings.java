package com.net;

import java.util.ArrayList;

/// Class that stores print settings for the driver
public class PrintSettings {
	
    private PaperSize paperSize; 
    private PageOrientation orientation;
    private PrinterBrand brand;
    private PrinterColor color;
    private int copies;
    
    private Resolution resolution;
   
    protected ArrayList brands = new ArrayList();
	
	/// Generic constructor assigns default properties to the settings instance
	public PrintSettings() {
	
		brands.clear();
		brands.add(PrinterBrand.ZEBRA_CAMEO);
		brands.add(PrinterBrand.ONEIL);
		brands.add(PrinterBrand.CITIZEN);
		brands.add(PrinterBrand.INTERMEC);
		brands.add(PrinterBrand.EXTECH);
		paperSize = PaperSize.LETTER;
		orientation = PageOrientation.PORTRAIT;
		brand = PrinterBrand.GENERIC_TEXT;  //default brand
		color = PrinterColor.BLACK;
		copies = 0;
	}
	
	//returns the printer brand to be used for the current print job
	protected PrinterBrand getBrand() {
		return brand;
	}

	///Specify paper size
	public void setPaperSize(PaperSize pSize) {
		paperSize = pSize;
	}
	
	///Specify printer brand
	public void setBrand(PrinterBrand pBrand) {
		brand = pBrand;
	}

	//fetches integer value of the copies property
	protected int getCopies() {
		return copies;
	}

	//returns the page orientation to be set for the current print job
	protected PageOrientation getOrientation() {
		return orientation;
	}	

	//returns the paper size for the current print job
	protected PaperSize getPaperSize() {
		return paperSize;
	}
	
	//returns the resolution for the current print job
	protected Resolution getResolution() {
		return resolution;
	}	
	
	//returns the print color for the current print job
	protected PrinterColor getColor() {
		return color;
	}	
	
	protected String title;
	
}
