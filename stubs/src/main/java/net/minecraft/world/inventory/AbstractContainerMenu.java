// Stand-in for Minecraft 1.21.1 (Mojang names): the menu behind a container screen (the stand-in's menus have no slots).
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** The player closed the menu (the game runs this on the server when the client says it closed). */
    public void removed() {
    }
}
