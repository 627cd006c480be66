// Stand-in for Minecraft's EntitySelector: @s, @p, @a, @e, a player name or an entity UUID.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    private final String selector;

    public EntitySelector(String selector) { this.selector = selector; }

    /** Whether the selector can only ever give one entity. */
    public boolean single() { return !selector.equals("@a") && !selector.equals("@e"); }

    public List<Entity> find(CommandSourceStack source) {
        List<Entity> found = new ArrayList<>();
        for (ServerLevel level : source.m_81377_().m_129785_()) {
            // Only bare @s, @p, @a and @e, a UUID or a player name are matched here; the game also
            // has @r and bracketed arguments such as [limit=1], which this stub treats as a player
            // name that matches nothing.
            switch (selector) {
                case "@s" -> { if (source.m_81373_() != null) found.add(source.m_81373_()); return found; }
                case "@a" -> found.addAll(level.m_6907_());
                case "@p" -> level.m_6907_().stream()
                        .min(Comparator.comparingDouble(p -> p.m_20182_().m_82554_(source.m_81371_())))
                        .ifPresent(found::add);
                case "@e" -> { for (Entity e : level.entities()) if (e.m_6084_()) found.add(e); }
                default -> {
                    if (isUuid()) {
                        Entity e = level.m_8791_(UUID.fromString(selector));
                        if (e != null) found.add(e);
                    } else {
                        for (ServerPlayer p : level.m_6907_()) if (p.m_36316_().getName().equals(selector)) found.add(p);
                    }
                }
            }
        }
        return found;
    }

    private boolean isUuid() {
        try {
            UUID.fromString(selector);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
