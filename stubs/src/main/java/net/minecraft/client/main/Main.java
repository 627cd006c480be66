// Stand-in for the game client's entry class: loads the mod, opens the world with the player and one
// mob, runs the game at 20 ticks a second, and runs each line of standard input as the player's command.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Main {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.start();
        System.out.println("World open: player Dev at " + mc.serverPlayer().m_20182_() + ", one zombie. Type commands, one a line.");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(line.trim());
            } catch (Exception e) {
                System.err.println("Standard input: " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            // One line a tick, so that piped lines are as far apart as typed ones.
            String line = lines.poll();
            if (line != null) {
                if (line.equals(END)) return;
                int before = mc.serverPlayer().messages.size();
                int result = mc.runCommand(line);
                System.out.println("> " + line);
                for (Component message : mc.serverPlayer().messages.subList(before, mc.serverPlayer().messages.size())) {
                    System.out.println("  " + message.getString());
                }
                System.out.println("  result: " + result);
            }
            mc.runTick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }
}
