// Plain stand-in for the host's dev.emi.emi.api.widget.TextWidget.
package dev.emi.emi.api.widget;

public class TextWidget {
    public static class Alignment {
    }
}
