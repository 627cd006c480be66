// Stand-in for Forge's NetworkEvent: only the handler's Context.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        /** Queues the work to run on the client thread at its next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Minecraft.m_91087_().execute(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }
    }
}
