// Plain stand-in for the host's net.neoforged.fml.loading.FMLEnvironment.
package net.neoforged.fml.loading;

public class FMLEnvironment {
}
