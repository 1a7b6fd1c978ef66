// Plain stand-in for the host's net.minecraft.client.CloudStatus.
package net.minecraft.client;

public class CloudStatus {
}
