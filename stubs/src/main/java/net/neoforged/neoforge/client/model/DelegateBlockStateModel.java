// Plain stand-in for the host's net.neoforged.neoforge.client.model.DelegateBlockStateModel.
package net.neoforged.neoforge.client.model;

public class DelegateBlockStateModel {
}
