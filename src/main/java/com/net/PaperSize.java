package com.net;

/// Enum describing paper sizes for text "printed" to supported printers
public enum PaperSize {
    A3,
    A4,
    A5,
    A6,
    B5,
    C5,
    COMMERCIAL_10,
    CUSTOM,
    EXECUTIVE,
    INTERNATIONAL_C5,
    INTERNATIONAL_DL,
    LEGAL,
    LETTER,
    MONARCH,
    THERMAL
}
