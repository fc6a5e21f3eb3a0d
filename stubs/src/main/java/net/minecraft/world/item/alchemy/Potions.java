// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla potions the mod uses, registered in BuiltInRegistries.POTION.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> WATER = register("water", new Potion("water"));
    public static final Holder<Potion> AWKWARD = register("awkward", new Potion("awkward"));
    public static final Holder<Potion> NIGHT_VISION = register("night_vision", new Potion("night_vision"));
    public static final Holder<Potion> INVISIBILITY = register("invisibility", new Potion("invisibility"));
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance", new Potion("fire_resistance"));
    public static final Holder<Potion> LONG_FIRE_RESISTANCE = register("long_fire_resistance", new Potion("fire_resistance"));
    public static final Holder<Potion> SWIFTNESS = register("swiftness", new Potion("swiftness"));
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", new Potion("swiftness"));
    public static final Holder<Potion> TURTLE_MASTER = register("turtle_master", new Potion("turtle_master"));
    public static final Holder<Potion> WATER_BREATHING = register("water_breathing", new Potion("water_breathing"));
    public static final Holder<Potion> HEALING = register("healing", new Potion("healing"));
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing", new Potion("healing"));
    public static final Holder<Potion> HARMING = register("harming", new Potion("harming"));
    public static final Holder<Potion> REGENERATION = register("regeneration", new Potion("regeneration"));
    public static final Holder<Potion> STRENGTH = register("strength", new Potion("strength"));
    public static final Holder<Potion> SLOW_FALLING = register("slow_falling", new Potion("slow_falling"));

    private Potions() {
    }

    private static Holder<Potion> register(String name, Potion potion) {
        return BuiltInRegistries.POTION.registerHolder(ResourceLocation.withDefaultNamespace(name), potion);
    }
}
