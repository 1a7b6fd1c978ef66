// Plain stand-in for the host's dev.emi.emi.api.EmiEntrypoint.
package dev.emi.emi.api;

public @interface EmiEntrypoint {
}
