// Plain stand-in for the host's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A plain server: its levels, rules, difficulty, players, recipes and loot tables. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private RegistryAccess registryAccess = RegistryAccess.BUILT_IN;
    private PotionBrewing potionBrewing = PotionBrewing.EMPTY;
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private boolean dataPackLoaded;

    public MinecraftServer() { loadDataPack(); }

    /** Adds a level to this server (the first one added for OVERWORLD is the overworld). */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public java.util.Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    public GameRules getGameRules() { return gameRules; }

    public Difficulty getDifficulty() { return difficulty; }

    /**
     * Ignores forced and any difficulty lock and tells no one; the host skips a locked difficulty
     * unless forced and updates levels and players.
     */
    public void setDifficulty(Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }

    public PlayerList getPlayerList() { return playerList; }

    /**
     * Loads the mods' data pack on first use once the launcher has started, where the host loads
     * data packs while the server starts.
     */
    public RecipeManager getRecipeManager() { loadDataPack(); return recipeManager; }

    public ReloadableServerRegistries.Holder reloadableRegistries() { loadDataPack(); return reloadableRegistries; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    /** The mods' data pack (loot tables, recipes, tags, datapack registries) and brewing, bound once the mods have started. */
    private void loadDataPack() {
        if (!dataPackLoaded && net.neoforged.fml.loading.Launcher.hasStarted()) {
            dataPackLoaded = true;
            ReloadableServerResources.loadInto(reloadableRegistries, recipeManager);
            registryAccess = ReloadableServerResources.registryAccess();
            PotionBrewing.Builder brewing = new PotionBrewing.Builder();
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent(brewing));
            potionBrewing = brewing.build();
        }
    }

    public RegistryAccess registryAccess() { loadDataPack(); return registryAccess; }

    public void setRegistryAccess(RegistryAccess access) { this.registryAccess = access; }

    public PotionBrewing potionBrewing() { loadDataPack(); return potionBrewing; }

    public void setPotionBrewing(PotionBrewing brewing) { this.potionBrewing = brewing; }

    public int getTickCount() { return tickCount; }

    /** One server tick: every level ticks once, between NeoForge's server tick events. */
    public void tickServer(java.util.function.BooleanSupplier hasTime) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTime, this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick(hasTime);
        playerList.tickConnections();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTime, this));
    }

    /** Stops the server: every player leaves, then NeoForge's server-stopped event. */
    public void stopServer() {
        for (ServerPlayer player : java.util.List.copyOf(playerList.getPlayers())) playerList.remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    /**
     * Always true, so execute runs each task at once on the caller's thread; the host queues tasks
     * from other threads for its server thread.
     */
    public boolean isSameThread() { return true; }

    public void execute(Runnable task) { task.run(); }
}
