package com.net;

/// Enum describing print resolutions for supported printers
public enum Resolution {
    DPI_75,
    DPI_150,
    DPI_200,
    DPI_300,
    DPI_600,
    DPI_900, 
    DPI_1200
}
