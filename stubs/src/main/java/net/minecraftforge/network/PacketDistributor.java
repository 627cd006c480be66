// Stand-in for Forge's PacketDistributor: which client a packet goes to.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** To that player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((target, client) -> target.m_20148_().equals(client.m_20148_()));
    /** To every player tracking the entity, and to the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>((target, client) -> target.m_20148_().equals(client.m_20148_())
                    || target.m_9236_() instanceof ServerLevel level && level.m_8791_(client.m_20148_()) != null);

    private final BiPredicate<T, LocalPlayer> reaches;

    private PacketDistributor(BiPredicate<T, LocalPlayer> reaches) { this.reaches = reaches; }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(client -> reaches.test(target.get(), client));
    }

    public static class PacketTarget {
        private final java.util.function.Predicate<LocalPlayer> reaches;

        PacketTarget(java.util.function.Predicate<LocalPlayer> reaches) { this.reaches = reaches; }

        /** Whether a packet sent this way reaches the given client's player. */
        public boolean reaches(LocalPlayer client) { return reaches.test(client); }
    }
}
