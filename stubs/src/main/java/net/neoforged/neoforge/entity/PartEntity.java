// Plain stand-in for the host's net.neoforged.neoforge.entity.PartEntity.
package net.neoforged.neoforge.entity;

public class PartEntity<T> {
}
