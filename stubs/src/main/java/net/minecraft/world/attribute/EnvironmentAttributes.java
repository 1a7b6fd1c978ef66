// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttributes.
package net.minecraft.world.attribute;

import java.util.List;

public final class EnvironmentAttributes {
    private EnvironmentAttributes() {}

    public static final EnvironmentAttribute<Integer> SKY_COLOR = new EnvironmentAttribute<>("visual/sky_color", 0);
    public static final EnvironmentAttribute<Integer> FOG_COLOR = new EnvironmentAttribute<>("visual/fog_color", 0);
    public static final EnvironmentAttribute<Integer> WATER_FOG_COLOR = new EnvironmentAttribute<>("visual/water_fog_color", 0xFF050533);
    public static final EnvironmentAttribute<Integer> SUNRISE_SUNSET_COLOR = new EnvironmentAttribute<>("visual/sunrise_sunset_color", 0);
    public static final EnvironmentAttribute<Integer> SKY_LIGHT_COLOR = new EnvironmentAttribute<>("visual/sky_light_color", 0xFFFFFFFF);
    public static final EnvironmentAttribute<Integer> AMBIENT_LIGHT_COLOR = new EnvironmentAttribute<>("visual/ambient_light_color", 0xFF0A0A0A);
    public static final EnvironmentAttribute<Float> SKY_LIGHT_FACTOR = new EnvironmentAttribute<>("visual/sky_light_factor", 1.0F);
    public static final EnvironmentAttribute<Float> SUN_ANGLE = new EnvironmentAttribute<>("visual/sun_angle", 0.0F);
    public static final EnvironmentAttribute<Float> MOON_ANGLE = new EnvironmentAttribute<>("visual/moon_angle", 0.0F);
    public static final EnvironmentAttribute<Float> STAR_ANGLE = new EnvironmentAttribute<>("visual/star_angle", 0.0F);
    public static final EnvironmentAttribute<Float> STAR_BRIGHTNESS = new EnvironmentAttribute<>("visual/star_brightness", 0.0F);
    public static final EnvironmentAttribute<List<AmbientParticle>> AMBIENT_PARTICLES = new EnvironmentAttribute<>("visual/ambient_particles", List.of());
    public static final EnvironmentAttribute<AmbientSounds> AMBIENT_SOUNDS = new EnvironmentAttribute<>("audio/ambient_sounds", AmbientSounds.EMPTY);
    public static final EnvironmentAttribute<BackgroundMusic> BACKGROUND_MUSIC = new EnvironmentAttribute<>("audio/background_music", BackgroundMusic.EMPTY);
    public static final EnvironmentAttribute<BedRule> BED_RULE = new EnvironmentAttribute<>("gameplay/bed_rule", BedRule.CAN_SLEEP_WHEN_DARK);
    public static final EnvironmentAttribute<Boolean> CAN_START_RAID = new EnvironmentAttribute<>("gameplay/can_start_raid", true);
    public static final EnvironmentAttribute<Boolean> NETHER_PORTAL_SPAWNS_PIGLINS = new EnvironmentAttribute<>("gameplay/nether_portal_spawns_piglin", false);
}
