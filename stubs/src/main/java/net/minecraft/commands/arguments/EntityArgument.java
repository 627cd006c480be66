// Stand-in for Minecraft's EntityArgument: entity and player selectors with the game's errors.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType NOT_SINGLE_ENTITY = error("Only one entity is allowed, but the provided selector allows more than one");
    private static final SimpleCommandExceptionType ONLY_PLAYERS = error("Only players may be affected by this command, but the provided selector includes entities");
    private static final SimpleCommandExceptionType NO_ENTITIES = error("No entity was found");
    private static final SimpleCommandExceptionType NO_PLAYERS = error("No player was found");

    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    private static SimpleCommandExceptionType error(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message));
    }

    public static EntityArgument m_91449_() { return new EntityArgument(true, false); }
    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            text = "@" + (reader.canRead() ? reader.read() : "");
            // Only @s, @p, @a and @e are known here, with no options in square brackets. Minecraft
            // also takes @r and bracketed options.
            if (!List.of("@s", "@p", "@a", "@e").contains(text)) {
                reader.setCursor(start);
                throw error("Unknown selector type '" + text + "'").createWithContext(reader);
            }
        } else {
            text = reader.readUnquotedString();
            if (text.isEmpty()) throw error("Invalid name or UUID").createWithContext(reader);
        }
        EntitySelector selector = new EntitySelector(text);
        if (single && !selector.single()) {
            reader.setCursor(start);
            throw NOT_SINGLE_ENTITY.createWithContext(reader);
        }
        if (playersOnly && text.equals("@e")) {
            reader.setCursor(start);
            throw ONLY_PLAYERS.createWithContext(reader);
        }
        return selector;
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<Entity> found = ctx.getArgument(name, EntitySelector.class).find(ctx.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        // More than one match gives the first here. Minecraft throws the not-single-entity error.
        return found.get(0);
    }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<Entity> found = ctx.getArgument(name, EntitySelector.class).find(ctx.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        return found;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : ctx.getArgument(name, EntitySelector.class).find(ctx.getSource())) {
            if (e instanceof ServerPlayer p) players.add(p);
        }
        if (players.isEmpty()) throw NO_PLAYERS.create();
        return players;
    }
}
