// Plain stand-in for the host's net.minecraft.ChatFormatting.
package net.minecraft;

/**
 * BLACK, RED and format codes such as BOLD are absent here, unlike Minecraft's enum.
 */
public enum ChatFormatting {
    DARK_AQUA("dark_aqua", '3', 0x00AAAA),
    DARK_PURPLE("dark_purple", '5', 0xAA00AA),
    GOLD("gold", '6', 0xFFAA00),
    GRAY("gray", '7', 0xAAAAAA),
    DARK_GRAY("dark_gray", '8', 0x555555),
    BLUE("blue", '9', 0x5555FF),
    GREEN("green", 'a', 0x55FF55),
    AQUA("aqua", 'b', 0x55FFFF),
    LIGHT_PURPLE("light_purple", 'd', 0xFF55FF),
    YELLOW("yellow", 'e', 0xFFFF55),
    WHITE("white", 'f', 0xFFFFFF);

    private final String name;
    private final char code;
    private final Integer color;

    ChatFormatting(String name, char code, Integer color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public Integer getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
