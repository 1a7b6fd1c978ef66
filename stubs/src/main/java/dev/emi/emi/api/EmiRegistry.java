// Plain stand-in for the host's dev.emi.emi.api.EmiRegistry.
package dev.emi.emi.api;

public class EmiRegistry {
}
