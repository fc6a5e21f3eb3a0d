/*
 * Resolves blocks and items by path under the "minecraft" namespace, returning air whenever the
 * built-in registry holds no entry for that id.
 */
package dev.solstice.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class VanillaLookup {
	private VanillaLookup() {
	}

	public static Block block(String path) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
		// Checking the key first means an unregistered path yields air rather than whatever the
		// registry lookup alone would return.
		return BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.get(id) : Blocks.AIR;
	}

	public static Item item(String path) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
		return BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : Items.AIR;
	}
}
