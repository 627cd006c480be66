// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and at what permission level.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Entity entity;
    private final MinecraftServer server;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, Entity entity, MinecraftServer server) {
        this(source, position, level, permissionLevel, entity, server, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, Entity entity, MinecraftServer server, boolean silent) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
        this.server = server;
        this.silent = silent;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_81352_(Component message) {
        // The message goes out unstyled and without an acceptsFailure check on the source.
        // Minecraft sends failures in red.
        if (!silent) source.m_213846_(message);
    }

    public ServerLevel m_81372_() { return level; }
    public MinecraftServer m_81377_() { return server; }
    public Entity m_81373_() { return entity; }
    public Vec3 m_81371_() { return position; }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(source, position, level, permissionLevel, entity, server, true);
    }
}
