/*
 * Forwards Forge client game events to the shared client managers. Each client tick updates the
 * announcement, sound and particle managers. The chat overlay stage draws the announcement, item
 * tooltips receive growth lines, and disconnecting resets the sound and client state.
 */
package dev.solstice.forge;

import dev.solstice.SolsticeClient;
import dev.solstice.client.SeasonParticleManager;
import dev.solstice.client.SeasonalGrowthTooltipHelper;
import dev.solstice.client.SeasonalSeasonAnnouncementManager;
import dev.solstice.client.SeasonalSoundManager;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "solstice", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ForgeClientRuntimeEvents {
    private ForgeClientRuntimeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both a START and an END phase each tick, so this check makes
        // the managers run once per tick, after the client update.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // All three managers receive the same client instance within one tick.
        Minecraft client = Minecraft.getInstance();
        SeasonalSeasonAnnouncementManager.tick(client);
        SeasonalSoundManager.tick(client);
        SeasonParticleManager.tick(client);
    }

    @SubscribeEvent
    public static void onRenderGui(CustomizeGuiOverlayEvent.Chat event) {
        // Hooking the chat overlay event runs the announcement drawing during that stage of GUI
        // rendering.
        SeasonalSeasonAnnouncementManager.render(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The tooltip list's add method serves as a line sink, so the helper appends lines after
        // the existing ones.
        SeasonalGrowthTooltipHelper.appendTooltip(event.getItemStack(), event.getToolTip()::add);
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Runs when the client leaves a world or server, so the next session starts from reset
        // sound and client state.
        SeasonalSoundManager.resetState(Minecraft.getInstance());
        SolsticeClient.resetState();
    }
}
