// Plain stand-in for the host's dev.emi.emi.api.render.EmiRenderable.
package dev.emi.emi.api.render;

/** Something EMI can draw as an icon; nothing is drawn. */
public interface EmiRenderable {
}
