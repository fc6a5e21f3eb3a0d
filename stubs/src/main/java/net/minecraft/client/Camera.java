// Stand-in for Minecraft 1.21.1 (Mojang names): the camera the level is rendered from.
package net.minecraft.client;

public class Camera {
}
