/*
 * Turns a color written as a name, hex or decimal into a packed ARGB int, with null for anything
 * it cannot read, and lists the accepted names.
 */
package msi.lotto.usefullcommands;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColorNames {
    /**
     * LinkedHashMap keeps insertion order, so list() prints names in the order they are put below.
     */
    private static final Map<String, Integer> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("black", 0xFF000000);
        NAMES.put("dark_blue", 0xFF0000AA);
        NAMES.put("dark_green", 0xFF00AA00);
        NAMES.put("dark_aqua", 0xFF00AAAA);
        NAMES.put("dark_red", 0xFFAA0000);
        NAMES.put("dark_purple", 0xFFAA00AA);
        NAMES.put("gold", 0xFFFFAA00);
        NAMES.put("gray", 0xFFAAAAAA);
        NAMES.put("dark_gray", 0xFF555555);
        NAMES.put("blue", 0xFF5555FF);
        NAMES.put("green", 0xFF55FF55);
        NAMES.put("aqua", 0xFF55FFFF);
        NAMES.put("red", 0xFFFF5555);
        NAMES.put("light_purple", 0xFFFF55FF);
        NAMES.put("yellow", 0xFFFFFF55);
        NAMES.put("white", 0xFFFFFFFF);
        // The names from here on are aliases that reuse values of names above.
        NAMES.put("orange", 0xFFFFAA00);
        NAMES.put("pink", 0xFFFF55FF);
        NAMES.put("cyan", 0xFF55FFFF);
        NAMES.put("purple", 0xFFAA00AA);
        NAMES.put("grey", 0xFFAAAAAA);
    }

    public static Integer parse(String s) {
        if (s == null || s.isEmpty()) return null;
        // Lowercasing makes names and hex prefixes case-insensitive, so "RED" and "0XFF0000" are
        // both accepted.
        String key = s.toLowerCase();
        if (NAMES.containsKey(key)) return NAMES.get(key);
        // 0xAARRGGBB or 0xRRGGBB
        try {
            if (key.startsWith("0x")) {
                String hex = key.substring(2);
                // Six digits get an opaque alpha, as with "#" below. Parsed as a long and then cast,
                // so eight-digit values above 0x7fffffff, such as ffff8800, keep their bits as a
                // negative int.
                if (hex.length() == 6) hex = "FF" + hex;
                return (int) Long.parseLong(hex, 16);
            } else if (key.startsWith("#")) {
                String hex = key.substring(1);
                // Lengths other than six are taken as they are, so "#abc" gives 0x00000ABC with
                // zero alpha.
                if (hex.length() == 6) hex = "FF" + hex;
                return (int) Long.parseLong(hex, 16);
            } else {
                // assume decimal ARGB
                return Integer.parseInt(key);
            }
        } catch (NumberFormatException ex) {
            // Also reached for an empty hex part such as "0x", for more than sixteen hex digits,
            // and for decimals outside int range, so large ARGB values must be given in hex or as
            // negative decimals.
            return null;
        }
    }

    public static String list() {
        return String.join(", ", NAMES.keySet());
    }
}
