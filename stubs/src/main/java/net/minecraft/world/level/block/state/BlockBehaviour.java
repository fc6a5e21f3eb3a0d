// Stand-in for Minecraft 1.21.1 (Mojang names): the behaviour every block shares, configured by Properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** The properties of this block's states, with their default values; subclasses add theirs. */
    protected void createBlockStateDefinition(Map<String, Comparable<?>> defaults) {
    }

    /**
     * Each property's default comes from the property itself here (an integer's minimum); in
     * Minecraft the block picks its default state with registerDefaultState.
     */
    protected Map<String, Comparable<?>> stateDefaults() {
        Map<String, Comparable<?>> defaults = new LinkedHashMap<>();
        createBlockStateDefinition(defaults);
        return defaults;
    }

    protected static void add(Map<String, Comparable<?>> defaults, Property<?> property) {
        defaults.put(property.getName(), property.defaultValue());
        if (defaults instanceof StateDefinition definition) {
            definition.properties.add(property);
        }
    }

    /** The properties this block's states have, in definition order. */
    public java.util.List<Property<?>> stateProperties() {
        StateDefinition definition = new StateDefinition();
        createBlockStateDefinition(definition);
        return definition.properties;
    }

    private static final class StateDefinition extends LinkedHashMap<String, Comparable<?>> {
        private final java.util.List<Property<?>> properties = new java.util.ArrayList<>();
    }

    public boolean isAir() {
        return properties.air;
    }

    public boolean blocksMotion() {
        return properties.solid;
    }

    public boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected FluidState getFluidState(BlockState state) {
        return FluidState.EMPTY;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public static final class Properties {
        boolean solid = true;
        boolean air;
        boolean randomTicks;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollission() {
            solid = false;
            return this;
        }

        public Properties air() {
            air = true;
            solid = false;
            return this;
        }

        public Properties randomTicks() {
            randomTicks = true;
            return this;
        }
    }
}
