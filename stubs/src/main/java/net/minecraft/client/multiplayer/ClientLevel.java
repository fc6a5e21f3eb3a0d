// Stand-in for Minecraft 1.21.1 (Mojang names): the client's copy of the level it is in. Its blocks,
// biomes and heights are those the server shows it (the integrated server's level, in the same
// process); its time and weather follow the server's each tick, as the server's packets make them. Its sky
// colour at a place is that of the biome there (the game blends in the nearby biomes' and darkens it by night and
// weather).
// Sounds it plays go to the sound manager; the particles it adds are kept.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final Level shown;
    private final Minecraft minecraft;
    private final List<Particle> particles = new ArrayList<>();

    /** A particle added, with its position and speed. */
    public record Particle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public ClientLevel(Level shown, Minecraft minecraft) {
        super(shown.dimension(), shown.registryAccess(), Terrain.FLAT, Biomes.PLAINS, shown.getGameRules());
        this.shown = shown;
        this.minecraft = minecraft;
        tick();
    }

    /** Takes the server's time and weather. */
    public void tick() {
        gameTime = shown.getGameTime();
        dayTime = shown.getDayTime();
        raining = shown.isRaining();
        thundering = shown.isThundering();
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return shown.getBlockState(pos);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return shown.getBiome(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return shown.getHeight(type, x, z);
    }

    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        return Vec3.fromRGB24(getBiome(BlockPos.containing(pos.x, pos.y, pos.z)).value().getSkyColor());
    }

    /** The entities to draw: those of the level it shows (the integrated server's, in the same process). */
    public Iterable<Entity> entitiesForRendering() {
        return shown instanceof ServerLevel server ? server.getAllEntities() : List.of();
    }

    public boolean hasChunkAt(int x, int z) {
        return hasChunkAt(new BlockPos(x, 0, z));
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        minecraft.getSoundManager().play(sound.getLocation(), source, pos, volume, pitch);
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(options, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    /** The particles added so far. */
    public List<Particle> particles() {
        return particles;
    }
}
