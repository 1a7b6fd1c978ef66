// Plain stand-in for the host's net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel.
package net.neoforged.neoforge.client.model.standalone;

public class SimpleUnbakedStandaloneModel {
}
