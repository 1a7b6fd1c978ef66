// Plain stand-in for the host's dev.emi.emi.api.stack.EmiIngredient.
package dev.emi.emi.api.stack;

public class EmiIngredient {
}
