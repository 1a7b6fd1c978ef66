// Plain stand-in for the host's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    /** The plain text of this component and its siblings; translatable parts show their key. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent plainCopy() {
        return new MutableComponent(getContents());
    }

    default MutableComponent copy() {
        MutableComponent c = new MutableComponent(getContents());
        c.setStyle(getStyle());
        // Each sibling is deep-copied here, while the host's copy puts the same sibling objects
        // into a new list.
        for (Component sibling : getSiblings()) c.append(sibling.copy());
        return c;
    }

    static MutableComponent empty() {
        return new MutableComponent(PlainTextContents.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args));
    }
}
