/*
 * Drives the mod's client behaviour from NeoForge's game bus. Each client tick advances the season
 * announcement, sound and particle managers. Each GUI render draws the announcement, and each item
 * tooltip gets seasonal growth lines. On logout the sound and shared client state are reset, so
 * the next connection starts from a clean state.
 */
package dev.solstice.neoforge;

import dev.solstice.SolsticeClient;
import dev.solstice.client.SeasonParticleManager;
import dev.solstice.client.SeasonalGrowthTooltipHelper;
import dev.solstice.client.SeasonalSeasonAnnouncementManager;
import dev.solstice.client.SeasonalSoundManager;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class NeoForgeClientRuntimeEvents {
    private NeoForgeClientRuntimeEvents() {
    }

    /**
     * addListener infers each listener's event type from its parameter. The tooltip lambda
     * therefore declares ItemTooltipEvent explicitly, and it passes the tooltip list's add method
     * as the sink for new lines.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(NeoForgeClientRuntimeEvents::onClientTick);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientRuntimeEvents::onRenderGui);
        NeoForge.EVENT_BUS.addListener(NeoForgeClientRuntimeEvents::onClientLogout);
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent event) -> SeasonalGrowthTooltipHelper.appendTooltip(event.getItemStack(), event.getToolTip()::add));
    }

    /**
     * The Post phase fires after the client's own tick work; the three managers tick in this fixed
     * order every tick.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();
        SeasonalSeasonAnnouncementManager.tick(client);
        SeasonalSoundManager.tick(client);
        SeasonParticleManager.tick(client);
    }

    /**
     * Drawn in the Post phase, so the announcement renders on top of the vanilla HUD for that
     * frame.
     */
    public static void onRenderGui(RenderGuiEvent.Post event) {
        SeasonalSeasonAnnouncementManager.render(event.getGuiGraphics());
    }

    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        SeasonalSoundManager.resetState(Minecraft.getInstance());
        SolsticeClient.resetState();
    }
}
