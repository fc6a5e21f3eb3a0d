// Stand-in for Minecraft 1.21.1 (Mojang names): a potion type (its effects are not modelled).
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Potion{" + name + "}";
    }
}
