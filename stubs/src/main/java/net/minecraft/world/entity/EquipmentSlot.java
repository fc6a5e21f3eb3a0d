// Stand-in for Minecraft 1.21.1 (Mojang names): the equipment slots of an entity (the body slot holds a llama's carpet).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    BODY
}
