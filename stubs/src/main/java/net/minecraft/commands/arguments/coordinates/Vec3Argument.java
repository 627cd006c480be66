// Stand-in for Minecraft's Vec3Argument: three absolute or ~ relative coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    private final boolean centerCorrect;

    private Vec3Argument(boolean centerCorrect) { this.centerCorrect = centerCorrect; }

    public static Vec3Argument m_120847_(boolean centerCorrect) { return new Vec3Argument(centerCorrect); }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, Coordinates.class).getPosition(ctx.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] value = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw INCOMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            if (!reader.canRead()) {
                reader.setCursor(start);
                throw INCOMPLETE.createWithContext(reader);
            }
            // Only ~ relative and absolute numbers are read here; the game also accepts ^ local
            // coordinates, which this stub does not.
            relative[i] = reader.peek() == '~';
            if (relative[i]) reader.skip();
            if (relative[i] && (!reader.canRead() || reader.peek() == ' ')) continue;
            int numberStart = reader.getCursor();
            value[i] = reader.readDouble();
            // A whole absolute x or z names a block, and goes to its centre.
            boolean whole = !reader.getString().substring(numberStart, reader.getCursor()).contains(".");
            if (!relative[i] && centerCorrect && whole && i != 1) value[i] += 0.5;
        }
        return source -> {
            Vec3 base = source.m_81371_();
            return new Vec3(relative[0] ? base.f_82479_ + value[0] : value[0],
                    relative[1] ? base.f_82480_ + value[1] : value[1],
                    relative[2] ? base.f_82481_ + value[2] : value[2]);
        };
    }
}
