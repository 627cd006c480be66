// Stand-in for Forge's FMLCommonSetupEvent: only what the mod and the stand-in game use.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private record Work(Runnable work, CompletableFuture<Void> done) {
    }

    private final List<Work> queued = new ArrayList<>();

    public FMLCommonSetupEvent() {
    }

    public synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        queued.add(new Work(work, done));
        return done;
    }

    // Stand-in only: the loader calls this after posting, running the work in the order it was queued.
    public void runQueuedWork() {
        List<Work> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(queued);
            queued.clear();
        }
        for (Work item : toRun) {
            try {
                item.work().run();
                item.done().complete(null);
            } catch (RuntimeException | Error e) {
                item.done().completeExceptionally(e);
                throw e;
            }
        }
    }
}
