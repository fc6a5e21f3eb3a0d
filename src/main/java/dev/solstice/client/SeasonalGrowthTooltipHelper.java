/*
 * Adds seasonal growth lines to an item tooltip when SeasonalCropHooks has a growth profile for
 * the item. Without shift held it adds one hint line; with either shift key down it adds a header,
 * the crop type, six season lines showing averaged growth multipliers as percentages, and a
 * greenhouse line, all passed in that order to the supplied consumer.
 */
package dev.solstice.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.solstice.farming.SeasonalCropHooks;
import dev.solstice.season.SeasonCycle;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class SeasonalGrowthTooltipHelper {
    private SeasonalGrowthTooltipHelper() {
    }

    /**
     * Items with no growth profile get no tooltip lines at all.
     */
    public static void appendTooltip(ItemStack stack, Consumer<Component> textConsumer) {
        SeasonalCropHooks.GrowthProfile profile = SeasonalCropHooks.profileFor(stack.getItem());
        if (profile == null) {
            return;
        }

        if (!isShiftHeld()) {
            textConsumer.accept(Component.translatable("tooltip.solstice.seasonal_growth.hold_shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        textConsumer.accept(
                Component.translatable("tooltip.solstice.seasonal_growth.header").withStyle(ChatFormatting.GRAY)
        );
        textConsumer.accept(
                Component.translatable(
                        "tooltip.solstice.seasonal_growth.type",
                        Component.translatable(profile.tooltipKey()).withStyle(ChatFormatting.AQUA)
                ).withStyle(ChatFormatting.DARK_GRAY)
        );

        // Multi-index seasons are averaged by the profile; each rainy season passes a single
        // index, so its line shows that index's multiplier directly.
        appendSeasonLine(textConsumer, "spring", profile.averageMultiplierForIndices(SeasonCycle.EARLY_SPRING, SeasonCycle.MID_SPRING, SeasonCycle.LATE_SPRING), ChatFormatting.GREEN);
        appendSeasonLine(textConsumer, "early_rainy", profile.averageMultiplierForIndices(SeasonCycle.EARLY_RAINY), ChatFormatting.DARK_GREEN);
        appendSeasonLine(textConsumer, "summer", profile.averageMultiplierForIndices(SeasonCycle.EARLY_SUMMER, SeasonCycle.MID_SUMMER, SeasonCycle.LATE_SUMMER), ChatFormatting.YELLOW);
        appendSeasonLine(textConsumer, "late_rainy", profile.averageMultiplierForIndices(SeasonCycle.LATE_RAINY), ChatFormatting.GOLD);
        appendSeasonLine(textConsumer, "autumn", profile.averageMultiplierForIndices(SeasonCycle.EARLY_AUTUMN, SeasonCycle.MID_AUTUMN, SeasonCycle.LATE_AUTUMN), ChatFormatting.GOLD);
        appendSeasonLine(textConsumer, "winter", profile.averageMultiplierForIndices(SeasonCycle.EARLY_WINTER, SeasonCycle.MID_WINTER, SeasonCycle.LATE_WINTER), ChatFormatting.AQUA);

        textConsumer.accept(
                Component.translatable("tooltip.solstice.seasonal_growth.greenhouse")
                        .withStyle(ChatFormatting.DARK_GRAY)
        );
    }

    private static void appendSeasonLine(
            Consumer<Component> textConsumer,
            String key,
            float multiplier,
            ChatFormatting highlight
    ) {
        // Rounds the multiplier to a whole percentage, e.g. 1.25 becomes 125% and 0.5 becomes 50%.
        int percent = Math.round(multiplier * 100.0F);
        textConsumer.accept(
                Component.translatable(
                        "tooltip.solstice.seasonal_growth." + key,
                        Component.literal(percent + "%").withStyle(highlight)
                ).withStyle(ChatFormatting.GRAY)
        );
    }

    /**
     * Reads raw key state from the game window, so the result reflects the keys at the moment of
     * the call; a missing client or window counts as not held.
     */
    private static boolean isShiftHeld() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getWindow() == null) {
            return false;
        }
        long window = client.getWindow().getWindow();
        return InputConstants.isKeyDown(window, InputConstants.KEY_LSHIFT)
                || InputConstants.isKeyDown(window, InputConstants.KEY_RSHIFT);
    }
}
