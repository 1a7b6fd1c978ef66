// Plain stand-in for the host's net.minecraft.util.context.ContextKeySet.
package net.minecraft.util.context;

import java.util.Set;

/** The keys a context must carry ({@code required}) and may carry ({@code allowed}). */
public record ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
}
