// Stand-in for Minecraft's client: single player in one process, with a tick and a frame that post Forge's events.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /** The GUI drawn in the last frame. */
    public GuiGraphics gui = new GuiGraphics();
    private final Camera camera = new Camera();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(camera);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final MinecraftServer server;
    private final ServerPlayer serverPlayer;

    private Minecraft() {
        this.server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev");
        this.serverPlayer = new ServerPlayer(server, level, profile);
        serverPlayer.m_6034_(0.5, 64, 0.5);
        level.m_7967_(serverPlayer);
        Zombie zombie = new Zombie(level);
        zombie.m_6034_(0.5, 64, 5.5);
        level.m_7967_(zombie);
        this.f_91073_ = new ClientLevel(level);
        this.f_91074_ = new LocalPlayer(f_91073_, profile);
        f_91073_.setPlayer(f_91074_);
        followServerPlayer();
    }

    public static Minecraft m_91087_() { return instance; }

    /** Loads the mods and opens the world with the player and one mob, once per process. */
    public static synchronized Minecraft start() {
        if (instance == null) {
            // Mods load before the instance is set, so code run while they load gets null from
            // m_91087_. Minecraft sets its instance before Forge loads mods.
            ModLoader.loadMods();
            instance = new Minecraft();
        }
        return instance;
    }

    public MinecraftServer m_91092_() { return server; }
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public Camera camera() { return camera; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }

    /** Queues work for the client thread's next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs a line typed in chat as the player's command and gives its result. */
    public int runCommand(String line) {
        return server.m_129892_().m_230957_(serverPlayer.m_20203_(), line);
    }

    /** One game tick: the server's, then the client's, then one frame. */
    public void runTick() {
        server.tick();
        tick();
        // The partial tick is always 0 here, so no position is blended between ticks. Minecraft
        // passes the fraction of a tick that has gone by.
        render(0.0F);
    }

    /**
     * Queued tasks run only here, at the next tick, even when queued from the client thread.
     * Minecraft runs such a task at once on its own thread.
     */
    private void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        followServerPlayer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void followServerPlayer() {
        f_91074_.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    }

    private void render(float partialTick) {
        // The camera always sits at the player's eyes here, even in a third-person view. Minecraft
        // pulls it back behind or in front of the player.
        camera.setPosition(f_91074_.m_20182_().m_82520_(0, f_91074_.m_20192_(), 0));
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick, f_91074_.m_146908_(), f_91074_.m_146909_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.inOrder()) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(poseStack, partialTick);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, partialTick, camera));
        }
        gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, gui, partialTick));
    }

    /** Each entity but the player seen from its own eyes, through the dispatcher. */
    private void renderEntities(PoseStack poseStack, float partialTick) {
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        for (Entity e : f_91073_.m_104735_()) {
            if (e == f_91074_ && f_91066_.m_92176_().m_90593_()) continue;
            int light = entityRenderDispatcher.m_114394_(e, partialTick);
            float yaw = e instanceof LivingEntity living ? living.f_20883_ : e.m_146908_();
            entityRenderDispatcher.m_114384_(e, e.m_20185_() - camera.m_90583_().f_82479_, e.m_20186_() - camera.m_90583_().f_82480_,
                    e.m_20189_() - camera.m_90583_().f_82481_, yaw, partialTick, poseStack, buffers, light);
        }
        buffers.m_109911_();
    }
}
