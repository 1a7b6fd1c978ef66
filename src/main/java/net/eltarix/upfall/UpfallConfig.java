/*
 * Defines the mod's COMMON config in one static initializer. A single builder pushes a section per
 * feature, defines each value with a default and an allowed range, pops the section, and only then
 * builds SPEC, so every field is assigned before the spec exists. Callers read values through get,
 * getInt or getDouble, which fall back to defaults until the spec is loaded, so code running
 * during early registration still gets a number. Upfall registers SPEC as the COMMON config.
 */
package net.eltarix.upfall;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Tunable values of the mod.
 */
public final class UpfallConfig {
    /**
     * Built last in the static block from every value defined there; registered by Upfall.
     */
    public static final ModConfigSpec SPEC;

    // --- Core observation ---
    public static final ModConfigSpec.IntValue OBSERVATION_RANGE;
    /**
     * A dot product is the cosine of the angle off the look direction, so the default 0.6 allows
     * about 53 degrees from center, and -1.0 would accept any direction.
     */
    public static final ModConfigSpec.DoubleValue OBSERVATION_FOV_DOT;
    public static final ModConfigSpec.IntValue OBSERVATION_MIN_LIGHT;
    public static final ModConfigSpec.IntValue OBSERVATION_HANDHELD_LIGHT_RANGE;
    /**
     * At 20 ticks per second, the default 4 gives five checks per second; the range 1 to 40 allows
     * one to twenty checks a second.
     */
    public static final ModConfigSpec.IntValue OBSERVATION_INTERVAL;

    // --- Veil Gas ---
    public static final ModConfigSpec.DoubleValue GAS_DAMAGE;
    /**
     * With the defaults of 2.0 damage every 20 ticks, an unprotected entity loses one heart per
     * second.
     */
    public static final ModConfigSpec.IntValue GAS_DAMAGE_INTERVAL;

    // --- Gas caves ---
    public static final ModConfigSpec.BooleanValue CAVES_ENABLED;
    /**
     * The default 0.05 means about one chunk in twenty starts a network.
     */
    public static final ModConfigSpec.DoubleValue CAVES_CHUNK_CHANCE;
    public static final ModConfigSpec.DoubleValue CAVES_DENSITY_MARGIN;
    public static final ModConfigSpec.IntValue CAVES_MIN_Y;
    public static final ModConfigSpec.IntValue CAVES_MAX_LENGTH;
    public static final ModConfigSpec.DoubleValue CAVES_BRANCH_CHANCE;
    public static final ModConfigSpec.DoubleValue CAVES_ENTRANCE_CHANCE;
    public static final ModConfigSpec.DoubleValue CAVES_DUG_CHANCE;
    public static final ModConfigSpec.DoubleValue CAVES_DEAD_END_FEATURE_CHANCE;
    /**
     * Applied per tunnel block, so a network at the default maximum of 260 blocks averages about
     * 6.5 clusters if every block is eligible.
     */
    public static final ModConfigSpec.DoubleValue CAVES_CLUSTER_CHANCE;

    // --- Flicker Shard Cluster ---
    public static final ModConfigSpec.DoubleValue CLUSTER_JUMP_CHANCE;
    public static final ModConfigSpec.IntValue CLUSTER_JUMP_RADIUS;

    // --- Shifting Vault ---
    public static final ModConfigSpec.IntValue VAULT_SPACING;
    public static final ModConfigSpec.IntValue VAULT_SEPARATION;
    public static final ModConfigSpec.IntValue VAULT_MARGIN;
    public static final ModConfigSpec.IntValue VAULT_TUNNEL_MIN;
    public static final ModConfigSpec.IntValue VAULT_TUNNEL_MAX;
    /**
     * The default 100 ticks is five seconds; 2400 ticks, the maximum here, is two minutes.
     */
    public static final ModConfigSpec.IntValue VAULT_FROST_TICKS;
    /**
     * The default 140 ticks is seven seconds.
     */
    public static final ModConfigSpec.IntValue VAULT_LIGHTS_OUT_TICKS;
    public static final ModConfigSpec.IntValue VAULT_WHISPER_INTERVAL;
    /**
     * The default 200 ticks is ten seconds.
     */
    public static final ModConfigSpec.IntValue VAULT_FLOOR_REGROW_TICKS;

    // --- Quantum Pedestal ---
    public static final ModConfigSpec.IntValue PEDESTAL_RING_DISTANCE;
    /**
     * The default 100 ticks is five seconds of continuous observation.
     */
    public static final ModConfigSpec.IntValue RITUAL_TICKS;
    public static final ModConfigSpec.IntValue MAX_UPGRADES;

    // --- Upgrades ---
    public static final ModConfigSpec.DoubleValue UNCERTAINTY_CHANCE;
    /**
     * The default 200 ticks is ten seconds; the share is a fraction between 0.0 and 1.0.
     */
    public static final ModConfigSpec.IntValue ENTANGLEMENT_TICKS;
    public static final ModConfigSpec.DoubleValue ENTANGLEMENT_SHARE;
    /**
     * Worked example with defaults: an impact at 0.5 gives 0.425, below 0.62, so the bounce is
     * 0.62; an impact at 1.0 gives 0.85. Factors above 1.0, allowed up to 1.5, make a bounce
     * faster than the impact.
     */
    public static final ModConfigSpec.DoubleValue SOLIDIFIER_FACTOR;
    public static final ModConfigSpec.DoubleValue SOLIDIFIER_MIN_VELOCITY;
    /**
     * The default 0.08 on a base of 0.1 is 80 percent faster on moss.
     */
    public static final ModConfigSpec.DoubleValue MOSSWALKER_SPEED;
    /**
     * With 20 max health the default 0.30 restores 6 health, three hearts; the floor of 0.05 keeps
     * the restore above zero.
     */
    public static final ModConfigSpec.DoubleValue REWIND_HEALTH;
    /**
     * A value of 0 is in range and means no cooldown.
     */
    public static final ModConfigSpec.IntValue REWIND_COOLDOWN;

    static {
        // Each push must be matched by a pop before build, otherwise later values would land in
        // the wrong section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // A comment placed before push documents the whole section rather than one value.
        b.comment("Shared observation rule used by every quantum object").push("observation");
        OBSERVATION_RANGE = b.comment("Max distance (blocks) at which a player can observe a quantum object")
                .defineInRange("range", 64, 4, 256);
        OBSERVATION_FOV_DOT = b.comment("Minimum dot product between the look direction and the direction to the object (1 = dead center)")
                .defineInRange("fovDot", 0.6, -1.0, 1.0);
        OBSERVATION_MIN_LIGHT = b.comment("Minimum light level at the object for it to be seen without a handheld light")
                .defineInRange("minLight", 4, 0, 15);
        OBSERVATION_HANDHELD_LIGHT_RANGE = b.comment("Max distance at which a light held by the observer lights the object")
                .defineInRange("handheldLightRange", 64, 0, 256);
        OBSERVATION_INTERVAL = b.comment("Ticks between two observation checks")
                .defineInRange("interval", 4, 1, 40);
        b.pop();

        b.push("veil_gas");
        GAS_DAMAGE = b.comment("Damage dealt by Veil Gas to unprotected entities (2 = one heart)")
                .defineInRange("damage", 2.0, 0.0, 100.0);
        GAS_DAMAGE_INTERVAL = b.comment("Ticks between two Veil Gas damage ticks")
                .defineInRange("damageInterval", 20, 1, 200);
        b.pop();

        b.comment("Gas caves carved inside the islands (world generation)").push("gas_caves");
        // Booleans have no range, only the default true.
        CAVES_ENABLED = b.define("enabled", true);
        CAVES_CHUNK_CHANCE = b.comment("Chance for a chunk to start a cave network")
                .defineInRange("chunkChance", 0.05, 0.0, 1.0);
        CAVES_DENSITY_MARGIN = b.comment("Terrain density required around a tunnel; roughly the minimum number of blocks between a tunnel and the island surface")
                .defineInRange("densityMargin", 7.0, 1.0, 40.0);
        CAVES_MIN_Y = b.defineInRange("minY", 72, -64, 320);
        CAVES_MAX_LENGTH = b.comment("Max tunnel blocks per network")
                .defineInRange("maxLength", 260, 20, 2000);
        CAVES_BRANCH_CHANCE = b.defineInRange("branchChance", 0.55, 0.0, 1.0);
        CAVES_ENTRANCE_CHANCE = b.comment("Chance for a network to open on the flank of its island")
                .defineInRange("entranceChance", 0.30, 0.0, 1.0);
        CAVES_DUG_CHANCE = b.comment("Chance for a tunnel segment to be a dug section with Ironbark supports")
                .defineInRange("dugChance", 0.30, 0.0, 1.0);
        CAVES_DEAD_END_FEATURE_CHANCE = b.defineInRange("deadEndFeatureChance", 0.70, 0.0, 1.0);
        CAVES_CLUSTER_CHANCE = b.comment("Chance per tunnel block to grow a Flicker Shard Cluster on the wall")
                .defineInRange("clusterChance", 0.025, 0.0, 1.0);
        b.pop();

        b.push("flicker_shard_cluster");
        CLUSTER_JUMP_CHANCE = b.comment("Chance per observation check for an unobserved cluster to jump elsewhere")
                .defineInRange("jumpChance", 0.15, 0.0, 1.0);
        CLUSTER_JUMP_RADIUS = b.defineInRange("jumpRadius", 4, 1, 16);
        b.pop();

        b.push("shifting_vault");
        VAULT_SPACING = b.comment("Structure set spacing in chunks (restart required)")
                .defineInRange("spacing", 56, 8, 4096);
        VAULT_SEPARATION = b.comment("Structure set separation in chunks, must be lower than spacing (restart required)")
                .defineInRange("separation", 24, 1, 4095);
        VAULT_MARGIN = b.comment("Solid terrain margin required around the vault on every side")
                .defineInRange("margin", 7, 2, 16);
        VAULT_TUNNEL_MIN = b.defineInRange("tunnelMinLength", 60, 10, 200);
        VAULT_TUNNEL_MAX = b.defineInRange("tunnelMaxLength", 120, 10, 200);
        VAULT_FROST_TICKS = b.comment("Ticks a frosted pane stays opaque")
                .defineInRange("frostTicks", 100, 1, 2400);
        VAULT_LIGHTS_OUT_TICKS = b.defineInRange("lightsOutTicks", 140, 1, 2400);
        VAULT_WHISPER_INTERVAL = b.comment("Average ticks between two lure sounds behind a player")
                .defineInRange("whisperInterval", 160, 20, 24000);
        VAULT_FLOOR_REGROW_TICKS = b.defineInRange("crumblingFloorRegrowTicks", 200, 20, 24000);
        b.pop();

        b.push("quantum_pedestal");
        PEDESTAL_RING_DISTANCE = b.comment("Distance between the Quantum Pedestal and its ring of Pedestals")
                .defineInRange("ringDistance", 3, 2, 8);
        RITUAL_TICKS = b.comment("Ticks the player must keep observing the Quantum Pedestal")
                .defineInRange("ritualTicks", 100, 1, 2400);
        MAX_UPGRADES = b.defineInRange("maxUpgradesPerItem", 2, 1, 9);
        b.pop();

        b.push("upgrades");
        UNCERTAINTY_CHANCE = b.defineInRange("uncertaintyDodgeChance", 0.15, 0.0, 1.0);
        ENTANGLEMENT_TICKS = b.defineInRange("entanglementTicks", 200, 1, 12000);
        ENTANGLEMENT_SHARE = b.defineInRange("entanglementShare", 0.5, 0.0, 1.0);
        SOLIDIFIER_FACTOR = b.comment("Bounce restitution k: new vertical speed = max(minVelocity, |impact| * k)")
                .defineInRange("solidifierFactor", 0.85, 0.0, 1.5);
        SOLIDIFIER_MIN_VELOCITY = b.comment("Minimum bounce speed (0.62 is about a 2.5 block bounce)")
                .defineInRange("solidifierMinVelocity", 0.62, 0.0, 3.0);
        MOSSWALKER_SPEED = b.comment("Movement speed added on moss (base player speed is 0.1)")
                .defineInRange("mosswalkerSpeed", 0.08, 0.0, 1.0);
        REWIND_HEALTH = b.comment("Fraction of max health restored by Rewind")
                .defineInRange("rewindHealth", 0.30, 0.05, 1.0);
        REWIND_COOLDOWN = b.comment("Cooldown of Rewind in ticks (24000 = one game day)")
                .defineInRange("rewindCooldown", 24000, 0, 1_000_000);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Holder of static values only, never instantiated.
     */
    private UpfallConfig() {
    }

    /**
     * Returns the configured value, or the default while the config is not loaded yet.
     */
    public static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        // isLoaded is false before the config file has been read, e.g. while Upfall's constructor
        // is still running, so callers get the declared default instead of a value that is not
        // there yet.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    public static int getInt(ModConfigSpec.IntValue value) {
        // IntValue is a ConfigValue of Integer, so the result of get is unboxed to int here.
        return get(value);
    }

    public static double getDouble(ModConfigSpec.DoubleValue value) {
        // Same as getInt for Double values, unboxed to double.
        return get(value);
    }
}
