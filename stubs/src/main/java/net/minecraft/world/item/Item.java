// Plain stand-in for the host's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Block to its item, filled by BlockItem. */
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();

    final Map<DataComponentType<?>, Object> components;
    final Properties properties;
    private final ResourceKey<Item> key;
    private final String descriptionId;

    public Item(Properties properties) {
        this.properties = properties;
        this.components = new IdentityHashMap<>(properties.components);
        this.key = properties.id;
        // Here an item without an id is allowed and gets the description id item.unknown, whereas
        // the game's Item requires its properties to carry an id and fails without one.
        if (key != null) {
            synchronized (BY_ID) {
                BY_ID.put(key.identifier(), this);
            }
        }
        if (properties.descriptionId != null) {
            this.descriptionId = properties.descriptionId;
        } else if (key != null) {
            Identifier id = key.identifier();
            this.descriptionId = (properties.blockPrefix ? "block." : "item.") + id.getNamespace() + "." + id.getPath().replace('/', '.');
        } else {
            this.descriptionId = "item.unknown";
        }
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ResourceKey<Item> keyOrNull() {
        return key;
    }

    /** The item's holder in the item registry (a direct holder while it is not registered). */
    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    private static final Map<Identifier, Item> BY_ID = new java.util.LinkedHashMap<>();

    /** The item with this id, or null. */
    public static Item byId(Identifier id) {
        synchronized (BY_ID) {
            return BY_ID.get(id);
        }
    }

    /** Every item created with an id, in creation order. */
    public static java.util.List<Item> allItems() {
        synchronized (BY_ID) {
            return java.util.List.copyOf(BY_ID.values());
        }
    }

    public static final ResourceKey<Registry<Item>> ITEM_REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("item"));

    /** Creates a vanilla item with the id minecraft:{@code name}. */
    static Item registerVanilla(String name, Properties properties) {
        return registerVanilla(name, properties, Item::new);
    }

    static <I extends Item> I registerVanilla(String name, Properties properties, java.util.function.Function<Properties, I> factory) {
        ResourceKey<Item> key = ResourceKey.create(ITEM_REGISTRY, Identifier.withDefaultNamespace(name));
        I item = factory.apply(properties.setId(key));
        if (BuiltInRegistries.ITEM instanceof net.minecraft.core.MappedRegistry<Item> registry) registry.register(key, item);
        return item;
    }

    public Properties properties() {
        return properties;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(descriptionId);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    /** An item with a consume component starts being used (eaten) when its food may be eaten now; others pass. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.get(DataComponents.CONSUMABLE) == null) return InteractionResult.PASS;
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && !player.canEat(food.canAlwaysEat())) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
    }

    /** A block was mined with the stack: a tool wears by one on a block that does not break at once. */
    public boolean mineBlock(ItemStack stack, Level level, net.minecraft.world.level.block.state.BlockState state,
                             net.minecraft.core.BlockPos pos, LivingEntity miner) {
        // Wear here is a fixed 1 and depends only on a tool kind being set, and the client side
        // gets false; the game reads the amount of wear from the stack's tool component.
        if (properties.toolKind == null || level.isClientSide() || state.getDestroySpeed(level, pos) == 0.0F) return false;
        stack.hurtAndBreak(1, miner, EquipmentSlot.MAINHAND);
        return true;
    }

    public boolean isFoil(ItemStack stack) {
        return stack.isEnchanted();
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : 0;
    }

    /** Consumables feed a player their food, apply their consume effects and use up one item. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable == null) return stack;
        if (!level.isClientSide()) {
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food != null && entity instanceof Player player) player.getFoodData().eat(food);
            for (var effect : consumable.onConsumeEffects()) effect.apply(level, stack, entity);
        }
        stack.consume(1, entity);
        return stack;
    }

    public String toString() {
        return key != null ? key.identifier().toString() : descriptionId;
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();
        ResourceKey<Item> id;
        String descriptionId;
        boolean blockPrefix;
        Item craftRemainder;
        EntityType<?> spawnEgg;
        ToolMaterial toolMaterial;
        ArmorMaterial armorMaterial;
        ArmorType armorType;
        float attackDamage;
        float attackSpeed;
        String toolKind;

        public Properties() {
            // Only stack size and rarity are preset here; the game's default item components also
            // include empty enchantments, lore and attribute modifiers, among others.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type); else components.put(type, value);
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties fireResistant() {
            return component(DataComponents.FIRE_RESISTANT, Boolean.TRUE);
        }

        public Properties food(FoodProperties food) {
            return food(food, Consumables.DEFAULT_FOOD);
        }

        public Properties food(FoodProperties food, Consumable consumable) {
            component(DataComponents.FOOD, food);
            return component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties craftRemainder(Item item) {
            this.craftRemainder = item;
            return this;
        }

        public Properties repairable(TagKey<Item> repairItems) {
            return component(DataComponents.REPAIRABLE, repairItems);
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockPrefix = true;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEgg = type;
            return this;
        }

        public Properties enchantable(int value) {
            return component(DataComponents.ENCHANTABLE, value);
        }

        private Properties tool(String kind, ToolMaterial material, float damage, float speed) {
            // Tool settings are kept as plain fields here, whereas the game's tool helpers put
            // tool and attribute modifier components on the item.
            this.toolKind = kind;
            this.toolMaterial = material;
            this.attackDamage = damage;
            this.attackSpeed = speed;
            durability(material.durability());
            enchantable(material.enchantmentValue());
            return repairable(material.repairItems());
        }

        public Properties sword(ToolMaterial material, float damage, float speed) {
            return tool("sword", material, damage, speed);
        }

        public Properties pickaxe(ToolMaterial material, float damage, float speed) {
            return tool("pickaxe", material, damage, speed);
        }

        public Properties axe(ToolMaterial material, float damage, float speed) {
            return tool("axe", material, damage, speed);
        }

        public Properties shovel(ToolMaterial material, float damage, float speed) {
            return tool("shovel", material, damage, speed);
        }

        public Properties hoe(ToolMaterial material, float damage, float speed) {
            return tool("hoe", material, damage, speed);
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // Armour settings are likewise kept as fields, whereas the game gives armour
            // equippable and attribute modifier components.
            this.armorMaterial = material;
            this.armorType = type;
            durability(type.getDurability(material.durability()));
            enchantable(material.enchantmentValue());
            return repairable(material.repairIngredient());
        }

        public ToolMaterial toolMaterial() {
            return toolMaterial;
        }

        public String toolKind() {
            return toolKind;
        }

        public float attackDamage() {
            return attackDamage;
        }

        public float attackSpeed() {
            return attackSpeed;
        }

        public ArmorMaterial armorMaterial() {
            return armorMaterial;
        }

        public ArmorType armorType() {
            return armorType;
        }

        public Item craftRemainderItem() {
            return craftRemainder;
        }

        public EntityType<?> spawnEggType() {
            return spawnEgg;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        Level level();

        static TooltipContext of(Level level) {
            return () -> level;
        }
    }
}
