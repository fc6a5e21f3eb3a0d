// Stand-in for Minecraft 1.21.1 (Mojang names): an entity with villager data (villagers, zombie villagers).
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
    VillagerData getVillagerData();

    void setVillagerData(VillagerData data);
}
