// Stand-in for Minecraft 1.21.1 (Mojang names): the client's options (F1 sets hideGui).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
