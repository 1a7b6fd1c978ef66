// Plain stand-in for the host's dev.emi.emi.api.EmiPlugin.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
