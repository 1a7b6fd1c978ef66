// Plain stand-in for the host's dev.emi.emi.api.render.EmiTexture.
package dev.emi.emi.api.render;

public class EmiTexture {
}
