package com.net;

/// Enumeration describing colors to be used within supported printer brands
public enum PrinterColor {
	BLACK,
	BLUE,
	CYAN,
	GREEN,
	MAGENTA,
	RED,
	YELLOW
}
