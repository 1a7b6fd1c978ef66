// Plain stand-in for the host's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Damage sources by type key; each key gets one holder. */
public class DamageSources {
    private final Map<ResourceKey<DamageType>, Holder<DamageType>> holders = new HashMap<>();
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    /**
     * The holder for a key: the damage-type registry's (with its values and tags) where it holds
     * the key, else a plain one named after the key; the vanilla types the mod tests for carry
     * their vanilla tags.
     */
    public Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return holders.computeIfAbsent(key, k -> {
            Optional<Holder.Reference<DamageType>> registered = registries.lookup(Registries.DAMAGE_TYPE).flatMap(types -> types.get(k));
            if (registered.isPresent()) return registered.get();
            // A key the registry lacks gets this plain holder, with exhaustion 0.1 and at most one
            // bound tag; the game's DamageSources looks keys up with getOrThrow and fails instead.
            Holder.Reference<DamageType> holder = new Holder.Reference<>(k, new DamageType(k.identifier().getPath(), 0.1F));
            if (k.equals(DamageTypes.FALL)) holder.bindTag(DamageTypeTags.IS_FALL);
            if (k.equals(DamageTypes.GENERIC_KILL)) holder.bindTag(DamageTypeTags.BYPASSES_INVULNERABILITY);
            return holder;
        });
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        // Each call builds a new DamageSource; the game creates fall, generic, genericKill, inWall
        // and similar sources once and returns that same object every time.
        return new DamageSource(holder(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(holder(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource inWall() {
        return source(DamageTypes.IN_WALL);
    }

    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity thrower) {
        return source(DamageTypes.MOB_PROJECTILE, projectile, thrower);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player);
    }
}
