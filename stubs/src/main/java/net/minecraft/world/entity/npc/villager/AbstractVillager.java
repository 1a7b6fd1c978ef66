// Plain stand-in for the host's net.minecraft.world.entity.npc.villager.AbstractVillager.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    private static final EntityDataAccessor<Integer> DATA_UNHAPPY_COUNTER =
            SynchedEntityData.defineId(AbstractVillager.class, EntityDataSerializers.INT);

    @Nullable
    private Player tradingPlayer;
    @Nullable
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_UNHAPPY_COUNTER, 0);
    }

    public int getUnhappyCounter() {
        return entityData.get(DATA_UNHAPPY_COUNTER);
    }

    public void setUnhappyCounter(int counter) {
        entityData.set(DATA_UNHAPPY_COUNTER, counter);
    }

    @Override
    public void setTradingPlayer(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    @Override
    @Nullable
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    /** Offers are rolled on first read, on the server only. */
    @Override
    public MerchantOffers getOffers() {
        if (!(level() instanceof ServerLevel server)) {
            throw new IllegalStateException("Cannot load Villager offers on the client");
        }
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades(server);
        }
        return offers;
    }

    /** A trade made: the offer is used once, the trade sound plays and the trade's experience is rewarded. */
    @Override
    public void notifyTrade(MerchantOffer offer) {
        // Unlike the game's merchant, this triggers no trade advancement for the trading player.
        offer.increaseUses();
        playSound(getNotifyTradeSound(), getSoundVolume(), getVoicePitch());
        rewardTradeXp(offer);
    }

    /** The merchant answers a new payment: yes when it buys something, no when not. */
    @Override
    public void notifyTradeUpdated(ItemStack stack) {
        // Plays on every update here, while the game's merchant waits some ticks after its last
        // such sound.
        if (!level().isClientSide()) playSound(getTradeUpdatedSound(!stack.isEmpty()), getSoundVolume(), getVoicePitch());
    }

    protected abstract void rewardTradeXp(MerchantOffer offer);

    protected abstract void updateTrades(ServerLevel level);

    protected SoundEvent getTradeUpdatedSound(boolean yes) {
        // Ignores yes and gives the trade sound, while the game's merchant picks a yes or a no
        // sound from the flag.
        return getNotifyTradeSound();
    }

    protected void stopTrading() {
        setTradingPlayer(null);
    }
}
