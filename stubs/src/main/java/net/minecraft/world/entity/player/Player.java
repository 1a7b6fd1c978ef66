// Plain stand-in for the host's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends Avatar {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    @Nullable
    private Pose forcedPose;
    /** The open menu; null while none is open (the plain player has no inventory menu). */
    @Nullable
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    protected AttributeSupplier defaultAttributes() {
        return createAttributes().build();
    }

    /** NeoForge's player tick events run around the entity tick; on the server the hunger ticks. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (this instanceof ServerPlayer serverPlayer) foodData.tick(serverPlayer);
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** The living entity's step, then the carried items tick. */
    @Override
    public void aiStep() {
        super.aiStep();
        inventory.tick();
    }

    /** A jump tires the player by 0.05. */
    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        // Every jump costs 0.05 here; Minecraft charges 0.2 for a sprinting jump.
        causeFoodExhaustion(0.05F);
    }

    /** Damage that lands tires the player by its type's exhaustion. */
    @Override
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        super.actuallyHurt(level, source, amount);
        if (amount > 0.0F) causeFoodExhaustion(source.typeHolder().value().exhaustion());
    }

    /** Adds to the exhaustion on the server, unless the player is invulnerable. */
    public void causeFoodExhaustion(float exhaustion) {
        if (!getAbilities().invulnerable && !level().isClientSide()) foodData.addExhaustion(exhaustion);
    }

    /** A pose that wins over the one the player would take (NeoForge). */
    public void setForcedPose(@Nullable Pose pose) {
        this.forcedPose = pose;
        setPose(pose != null ? pose : Pose.STANDING);
    }

    @Nullable
    public Pose getForcedPose() {
        return forcedPose;
    }

    /**
     * The player's attack on a target, as the attack packet runs it on the server: an attackable
     * target is hurt by the player-attack source with the player's attack damage (the held item's
     * modifiers included); a hit that lands tires the player by 0.1.
     */
    public void attack(Entity target) {
        if (!target.isAttackable() || target.skipAttackInteraction(this) || !(level() instanceof ServerLevel server)) return;
        if (target.hurtServer(server, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            causeFoodExhaustion(0.1F);
        }
    }

    /** Makes the provider's menu the open one. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        // Unlike Minecraft, which closes the open menu first, the old menu's removed is never
        // called.
        this.containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** A use on an entity (the interact packet): the entity's own interaction; a spectator does nothing. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        return entity.interact(this, hand);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /** Food is eaten while hungry, or always when it says so or the player is invulnerable. */
    public boolean canEat(boolean canAlwaysEat) {
        return getAbilities().invulnerable || canAlwaysEat || foodData.needsFood();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The main hand is the inventory's selected slot. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    /** Setting the main hand sets the selected slot's stack (the equipment keeps it too, for its modifiers). */
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack);
        super.setItemSlot(slot, stack);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** Creative and spectator players (invulnerable abilities) take only kill damage. */
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Minecraft lets the whole bypasses_invulnerability tag through, the void included, and
        // honours the damage game rules; here only generic kill passes.
        return super.isInvulnerableTo(level, source)
                || getAbilities().invulnerable && !source.is(DamageTypes.GENERIC_KILL);
    }

    public boolean isCreative() {
        return false;
    }

    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    /** Shown in the action bar; nothing is displayed here. */
    public void sendOverlayMessage(Component message) {
    }

    /** A chat line; nothing is displayed here. */
    public void sendSystemMessage(Component message) {
    }

    /** Spawns the stack as an item entity at the player's eyes. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // The thrower name flag is ignored, and unlike Minecraft the item is not thrown toward the
        // player's look.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    public record BedSleepingProblem(@Nullable Component message) {
    }
}
