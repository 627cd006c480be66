// Stand-in for Brigadier's ImmutableStringReader: only what the mod and the stand-in game use.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    String getRemaining();

    boolean canRead(int length);

    boolean canRead();

    char peek();
}
