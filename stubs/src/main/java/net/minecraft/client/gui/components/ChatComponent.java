// Stand-in for Minecraft 1.21.1 (Mojang names): the chat the player reads; each line is also printed
// to the client host's output.
package net.minecraft.client.gui.components;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final PrintStream out;
    private final List<Component> messages = new ArrayList<>();

    public ChatComponent(PrintStream out) {
        this.out = out;
    }

    public void addMessage(Component message) {
        messages.add(message);
        out.println("[Chat] " + message.getString());
    }

    public List<Component> messages() {
        return messages;
    }
}
