// Plain stand-in for the host's net.neoforged.fml.common.EventBusSubscriber.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
}
