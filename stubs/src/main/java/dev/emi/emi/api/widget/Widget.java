// Plain stand-in for the host's dev.emi.emi.api.widget.Widget.
package dev.emi.emi.api.widget;

/** Something placed on a recipe's display. */
public abstract class Widget {
}
