package com.net;

/// Enum describing Page orientation for text "printed" to supported printers
public enum PageOrientation {
    PORTRAIT,
    LANDSCAPE,
    REVERSE_PORTRAIT,
    REVERSE_LANDSCAPE
}
