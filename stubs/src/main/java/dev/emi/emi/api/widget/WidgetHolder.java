// Plain stand-in for the host's dev.emi.emi.api.widget.WidgetHolder.
package dev.emi.emi.api.widget;

public class WidgetHolder {
}
