// Stand-in for Minecraft 1.21.1 (Mojang names): fills the built-in registries before mods load.
package net.minecraft.server;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    /**
     * This only forces these classes to load; the game's bootstrap does much more.
     */
    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        for (String name : new String[] {
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.item.alchemy.Potions",
            "net.minecraft.world.entity.npc.VillagerProfession", "net.minecraft.world.entity.npc.VillagerType"
        }) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Bootstrap is missing " + name, e);
            }
        }
    }
}
