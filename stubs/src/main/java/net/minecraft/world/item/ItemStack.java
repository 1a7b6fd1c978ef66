// Plain stand-in for the host's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.minecraft.resources.Identifier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new IdentityHashMap<>());

    /** {id, count (when not 1), components: {name: value}} with the persistent components that differ from the item's. */
    public static final MapCodec<ItemStack> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> DataResult<ItemStack> decode(DynamicOps<T> ops, Map<String, T> input) {
            T idValue = input.get("id");
            if (idValue == null) return DataResult.success(EMPTY);
            DataResult<String> id = ops.getStringValue(idValue);
            if (id.isError()) return DataResult.error(() -> "Item id is not a string");
            Item item = Item.byId(Identifier.parse(id.getOrThrow()));
            if (item == null) return DataResult.error(() -> "Unknown item " + id.getOrThrow());
            int count = 1;
            // A count that is not a number falls back to 1, and no range is checked. The game's
            // codec limits count to 1 through 99.
            if (input.containsKey("count")) count = ops.getNumberValue(input.get("count")).map(Number::intValue).result().orElse(1);
            ItemStack stack = new ItemStack(item, count);
            T components = input.get("components");
            if (components != null) {
                DataResult<java.util.stream.Stream<Pair<T, T>>> entries = ops.getMapValues(components);
                if (entries.isError()) return DataResult.error(() -> "Components are not a map");
                for (Pair<T, T> entry : entries.getOrThrow().toList()) {
                    String name = ops.getStringValue(entry.getFirst()).result().orElse("");
                    boolean removed = name.startsWith("!");
                    DataComponentType<?> type = DataComponentType.byName(removed ? name.substring(1) : name);
                    // An unknown component name is skipped here, whereas the game's codec fails on
                    // it.
                    if (type == null || type.codec() == null) continue;
                    if (removed) {
                        stack.components.remove(type);
                    } else {
                        DataResult<?> value = type.codec().parse(ops, entry.getSecond());
                        if (value.isError()) return DataResult.error(() -> "Bad component " + name);
                        stack.components.put(type, value.getOrThrow());
                    }
                }
            }
            return DataResult.success(stack);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<Map<String, T>> encode(ItemStack stack, DynamicOps<T> ops, Map<String, T> out) {
            if (stack.isEmpty()) return DataResult.success(out);
            out.put("id", ops.createString(stack.getItem().toString()));
            if (stack.getCount() != 1) out.put("count", ops.createInt(stack.getCount()));
            List<Pair<T, T>> entries = new ArrayList<>();
            Map<DataComponentType<?>, Object> defaults = stack.getItem().components;
            for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
                DataComponentType type = e.getKey();
                if (type.codec() == null || type.name() == null || Objects.equals(defaults.get(type), e.getValue())) continue;
                DataResult<T> value = type.codec().encodeStart(ops, e.getValue());
                if (value.isError()) return DataResult.error(() -> "Cannot encode component " + type);
                entries.add(Pair.of(ops.createString(type.name()), value.getOrThrow()));
            }
            for (DataComponentType<?> type : defaults.keySet()) {
                if (!stack.components.containsKey(type) && type.codec() != null && type.name() != null) {
                    entries.add(Pair.of(ops.createString("!" + type.name()), ops.createMap(java.util.stream.Stream.empty())));
                }
            }
            if (!entries.isEmpty()) out.put("components", ops.createMap(entries.stream()));
            return DataResult.success(out);
        }
    };

    public static final Codec<ItemStack> CODEC = MAP_CODEC.codec().validate(
            stack -> stack.isEmpty() ? DataResult.error(() -> "Item must not be empty") : DataResult.success(stack));

    /** Like CODEC, but an empty stack is written as an empty map and read back as EMPTY. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = MAP_CODEC.codec();

    private final Item item;
    private int count;
    /** The stack's own components: the item's defaults plus what was set on this stack. */
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count,
                item == null || item.asItem() == null ? new IdentityHashMap<>() : new IdentityHashMap<>(item.asItem().components));
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public Holder<Item> typeHolder() {
        return getItemHolder();
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public void consume(int amount, LivingEntity entity) {
        if (!instabuild(entity)) shrink(amount);
    }

    /** Whether {@code entity} is a player whose abilities say blocks and items are not used up. */
    private static boolean instabuild(LivingEntity entity) {
        return entity instanceof Player player && player.getAbilities().instabuild;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        return new ItemStack(item, count, new IdentityHashMap<>(components));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    /** A stack of {@code item} carrying this stack's components. */
    public ItemStack transmuteCopy(ItemLike item, int count) {
        if (isEmpty()) return new ItemStack(item, count);
        Map<DataComponentType<?>, Object> merged = new IdentityHashMap<>(item.asItem().components);
        for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
            if (!java.util.Objects.equals(this.item.components.get(e.getKey()), e.getValue())) merged.put(e.getKey(), e.getValue());
        }
        return new ItemStack(item.asItem(), count, merged);
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(ItemLike item) {
        return getItem() == item.asItem();
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public boolean is(Holder<Item> holder) {
        return getItem() == holder.value();
    }

    // --- components ---

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) {
        return getOrDefault(type.get(), fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public boolean has(Supplier<? extends DataComponentType<?>> type) {
        return has(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) return null;
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    public <T> T set(Supplier<? extends DataComponentType<T>> type, T value) {
        return set(type.get(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) return null;
        return (T) components.remove(type);
    }

    public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) {
        return remove(type.get());
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    /** All components of this stack (read-only view). */
    public Map<DataComponentType<?>, Object> getComponentsMap() {
        return java.util.Collections.unmodifiableMap(components);
    }

    // --- size, damage ---

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public boolean nextDamageWillBreak() {
        return isDamageableItem() && getDamageValue() >= getMaxDamage() - 1;
    }

    /** Damages the stack by {@code amount}; breaks (shrinks by one) when the damage reaches the maximum. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // The slot is ignored, and no enchantment changes the damage here. The game applies
        // enchantment durability effects such as Unbreaking and tells the entity which slot's item
        // broke.
        if (!isDamageableItem() || amount <= 0) return;
        if (instabuild(entity)) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            set(DataComponents.DAMAGE, damage);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        hurtAndBreak(amount, entity, hand == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
    }

    public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
        // As in the overload above, no enchantment changes the damage here, unlike the game.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            setDamageValue(0);
            onBreak.accept(broken);
        } else {
            set(DataComponents.DAMAGE, damage);
        }
    }

    // --- mining ---

    private TagKey<Block> mineableTag() {
        Item.Properties props = getItem().properties();
        if (props.toolMaterial() == null || props.toolKind() == null) return null;
        return switch (props.toolKind()) {
            case "pickaxe" -> BlockTags.MINEABLE_WITH_PICKAXE;
            case "axe" -> BlockTags.MINEABLE_WITH_AXE;
            case "shovel" -> BlockTags.MINEABLE_WITH_SHOVEL;
            case "hoe" -> BlockTags.MINEABLE_WITH_HOE;
            default -> null;
        };
    }

    /** A tool is correct for blocks it mines (its mineable tag) that are not in its material's incorrect tag. */
    public boolean isCorrectToolForDrops(BlockState state) {
        // Correctness and speed come from the tool kind and material here, not from the game's
        // tool component rules, so a sword is never correct for any block and never mines faster.
        TagKey<Block> mineable = isEmpty() ? null : mineableTag();
        if (mineable == null || !state.is(mineable)) return false;
        TagKey<Block> incorrect = getItem().properties().toolMaterial().incorrectBlocksForDrops();
        return incorrect == null || !state.is(incorrect);
    }

    /** The held stack mined a block (the item's wear). */
    public void mineBlock(Level level, BlockState state, net.minecraft.core.BlockPos pos, Player player) {
        if (!isEmpty()) getItem().mineBlock(this, level, state, pos, player);
    }

    public float getDestroySpeed(BlockState state) {
        TagKey<Block> mineable = isEmpty() ? null : mineableTag();
        return mineable != null && state.is(mineable) ? getItem().properties().toolMaterial().speed() : 1.0F;
    }

    // --- enchantments ---

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public boolean isEnchanted() {
        return !getEnchantments().isEmpty();
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getEnchantments().with(enchantment, level));
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return getEnchantments().getLevel(enchantment);
    }

    // --- behaviour hooks ---

    public boolean hasFoil() {
        // The glint here follows only the item's isFoil, whereas the game's glint override
        // component can force it on or off.
        return !isEmpty() && getItem().isFoil(this);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public void inventoryTick(Level level, Entity entity, EquipmentSlot slot) {
        if (!isEmpty() && (Object) level instanceof ServerLevel serverLevel) getItem().inventoryTick(this, serverLevel, entity, slot);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public Rarity getRarity() {
        // The stored rarity is returned as is. The game raises the rarity of an enchanted stack:
        // common and uncommon become rare, and rare becomes epic.
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        if (custom != null) return custom;
        Component name = get(DataComponents.ITEM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public Component getItemName() {
        Component name = get(DataComponents.ITEM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    /** Name line, the item's own hover text, attribute modifier lines, then the host's tooltip event. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Only these lines are built here. The game also adds lines for enchantments, lore,
        // durability and other components, and it honours the tooltip display component.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        if (!isEmpty()) {
            getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                List<Component> modifiers = new ArrayList<>();
                forEachModifier(slot, (attribute, modifier) -> modifiers.add(Component.translatable(
                        modifier.amount() >= 0 ? "attribute.modifier.plus.0" : "attribute.modifier.take.0",
                        Math.abs(modifier.amount()), Component.translatable(attribute.value().getDescriptionId()))));
                if (modifiers.isEmpty()) continue;
                lines.add(Component.empty());
                lines.add(Component.translatable("item.modifiers." + slot.name().toLowerCase(java.util.Locale.ROOT)));
                lines.addAll(modifiers);
            }
        }
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    /**
     * The attribute modifiers this stack gives in {@code slot}: armour from its material, attack damage
     * of tools in the main hand, and the attribute effects of its enchantments.
     */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> consumer) {
        // Modifiers here come from the item's tool and armour settings and from enchantments. A
        // stack's own attribute modifiers component is not read, unlike in the game.
        if (isEmpty()) return;
        Item.Properties props = getItem().properties();
        if (props.armorType() != null && props.armorMaterial() != null && props.armorType().getSlot() == slot) {
            String name = "armor." + props.armorType().getName();
            Integer defense = props.armorMaterial().defense().get(props.armorType());
            if (defense != null && defense != 0) {
                consumer.accept(Attributes.ARMOR, new AttributeModifier(Identifier.withDefaultNamespace(name),
                        defense, AttributeModifier.Operation.ADD_VALUE));
            }
            if (props.armorMaterial().knockbackResistance() > 0) {
                consumer.accept(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(Identifier.withDefaultNamespace(name),
                        props.armorMaterial().knockbackResistance(), AttributeModifier.Operation.ADD_VALUE));
            }
        }
        if (props.toolMaterial() != null && slot == EquipmentSlot.MAINHAND) {
            consumer.accept(Attributes.ATTACK_DAMAGE, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"),
                    props.attackDamage() + props.toolMaterial().attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE));
        }
        for (Map.Entry<Holder<Enchantment>, Integer> e : getEnchantments().entrySet()) {
            Holder<Enchantment> holder = e.getKey();
            if (!holder.isBound() || !holder.value().matchingSlot(slot)) continue;
            for (EnchantmentAttributeEffect effect : holder.value().getEffects(EnchantmentEffectComponents.ATTRIBUTES)) {
                consumer.accept(effect.attribute(), effect.getModifier(e.getValue()));
            }
        }
    }

    // --- comparison ---

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : Objects.hash(stack.getItem(), stack.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
