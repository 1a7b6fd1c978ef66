// Plain stand-in for the host's dev.emi.emi.api.stack.EmiStack.
package dev.emi.emi.api.stack;

public class EmiStack {
}
