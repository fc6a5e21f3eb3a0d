/*
 * Shows a timed banner at the top of the HUD and plays a theme sound when the client learns of a
 * new sub-season. onSeasonUpdate records the normalized season and, unless the matching config
 * toggle is off, starts an Announcement stamped with wall-clock millis and queues the theme's cue
 * notes against a client tick counter. tick advances that counter while the game is unpaused,
 * expires the banner after the intro, hold and outro spans, and plays due cues at the player's
 * position. render reads the same shared static state each frame, fading and sliding the banner by
 * elapsed time and drawing theme-coloured panels, motifs and text. reset clears all of it, so the
 * next update counts as a first sync.
 */
package dev.solstice.client;

import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.sound.SolsticeSoundEvents;

import java.util.ArrayDeque;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

/**
 * Client-only rolling season banner with visual motifs and theme-linked audio.
 */
public final class SeasonalSeasonAnnouncementManager {
    private static final ResourceLocation HUD_ID = ResourceLocation.fromNamespaceAndPath("solstice", "season_announcement");

    private static final long INTRO_MILLIS = 480L;
    private static final long HOLD_MILLIS = 3600L;
    private static final long OUTRO_MILLIS = 920L;
    /**
     * Total lifetime is 480 + 3600 + 920 = 5000 ms; tick and render both treat an announcement
     * older than this as finished.
     */
    private static final long TOTAL_MILLIS = INTRO_MILLIS + HOLD_MILLIS + OUTRO_MILLIS;

    /**
     * tick drains this from the front only while the head is due, so it relies on cues being added
     * in non-decreasing dueTick order.
     */
    private static final ArrayDeque<ScheduledCue> CUE_QUEUE = new ArrayDeque<>();

    /**
     * Banner currently shown, or null; each accepted season change replaces it and tick clears it
     * once it has expired.
     */
    private static Announcement activeAnnouncement;
    /**
     * Integer.MIN_VALUE means no season has been seen yet, which makes the next onSeasonUpdate a
     * first sync (login) rather than a change.
     */
    private static int lastObservedSeasonIndex = Integer.MIN_VALUE;
    /**
     * Counts unpaused client ticks; cue due times are measured against it rather than wall-clock
     * time, so pausing delays sounds.
     */
    private static long clientTicks;

    private SeasonalSeasonAnnouncementManager() {}

    public static void bootstrap() {}

    /**
     * Returns to the initial state, so the next season update is treated as a login sync and no
     * stale banner or cue survives.
     */
    public static void reset() {
        activeAnnouncement = null;
        lastObservedSeasonIndex = Integer.MIN_VALUE;
        clientTicks = 0L;
        CUE_QUEUE.clear();
    }

    /**
     * progress is not used; only a change of normalized index matters, so repeated updates for the
     * same season return early and the banner fires once per change. The index is stored before
     * the config check, so an announcement suppressed by config still counts as seen and will not
     * fire later for that season.
     */
    public static void onSeasonUpdate(int seasonIndex, float progress) {
        int normalizedSeason = SeasonCycle.normalize(seasonIndex);
        boolean firstSync = lastObservedSeasonIndex == Integer.MIN_VALUE;
        if (!firstSync && normalizedSeason == lastObservedSeasonIndex) {
            return;
        }
        lastObservedSeasonIndex = normalizedSeason;
        // The first sync checks the login toggle; later changes check the change toggle.
        if (firstSync ? !SolsticeConfig.enableSeasonLoginAnnouncement : !SolsticeConfig.enableSeasonChangeAnnouncement) {
            return;
        }

        Theme theme = Theme.forSeason(normalizedSeason);
        activeAnnouncement = new Announcement(theme, Util.getMillis());
        // Drops cues left from an earlier announcement, so two quick changes do not play both
        // themes' sounds.
        CUE_QUEUE.clear();
        for (CueNote cueNote : theme.cueNotes) {
            // Due tick is relative to the current counter; with delay 0, as every note built by
            // cue() has, the sound plays on the next unpaused tick that has a level and a player.
            CUE_QUEUE.addLast(new ScheduledCue(clientTicks + cueNote.delayTicks, cueNote));
        }
    }

    public static void tick(Minecraft client) {
        // While paused, the tick counter, cue playback and banner expiry all stop; render still
        // hides an old banner by its own elapsed-time check.
        if (client.isPaused()) {
            return;
        }

        clientTicks++;
        // Expiry uses wall-clock millis, matching the timestamp taken in onSeasonUpdate.
        if (activeAnnouncement != null && Util.getMillis() - activeAnnouncement.startedAtMillis() > TOTAL_MILLIS) {
            activeAnnouncement = null;
        }

        // Without a level or player, cues stay queued; the counter still advances, so they are
        // already due once a player exists.
        if (client.level == null || client.player == null) {
            return;
        }

        while (!CUE_QUEUE.isEmpty() && CUE_QUEUE.peekFirst().dueTick <= clientTicks) {
            ScheduledCue cue = CUE_QUEUE.removeFirst();
            // Plays at the player's block position on the MASTER source; the final false turns off
            // distance delay.
            client.level.playLocalSound(
                    client.player.blockPosition(),
                    cue.note.sound,
                    SoundSource.MASTER,
                    cue.note.volume,
                    cue.note.pitch,
                    false
            );
        }
    }

    /**
     * Runs every frame and draws only when an announcement is live, the HUD toggle is on, a player
     * exists and the GUI is not hidden.
     */
    public static void render(GuiGraphics graphics) {
        if (activeAnnouncement == null || !SolsticeConfig.enableSeasonHud) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.options.hideGui) {
            return;
        }

        long elapsed = Util.getMillis() - activeAnnouncement.startedAtMillis();
        // A negative elapsed value, from a clock that went backwards, is skipped rather than
        // drawn.
        if (elapsed < 0L || elapsed > TOTAL_MILLIS) {
            return;
        }

        float visibility = visibilityFor(elapsed);
        if (visibility <= 0.0F) {
            return;
        }

        Theme theme = activeAnnouncement.theme;
        Component title = Component.literal(SeasonTickSystem.formatSeasonLabel(theme.seasonIndex).toUpperCase(Locale.ROOT))
                .withStyle(ChatFormatting.BOLD);
        Component subtitle = Component.translatable(theme.subtitleKey).withStyle(ChatFormatting.ITALIC);

        int titleWidth = client.font.width(title);
        int subtitleWidth = client.font.width(subtitle);

        // Keep a margin from the screen edges.
        int maxWidth = client.getWindow().getGuiScaledWidth() - 28;
        // Width is at least 244 or the widest text plus 56 px, capped at the screen width minus
        // 28. E.g. text 300 px wide on a 427-wide screen: max(244, 356) = 356, min(356, 399) =
        // 356.
        int boxWidth = Math.min(Math.max(244, Math.max(titleWidth, subtitleWidth) + 56), maxWidth);
        int boxHeight = 56;
        int x = (client.getWindow().getGuiScaledWidth() - boxWidth) / 2;
        int baseY = 18;
        // Slides in from above: at visibility 0 the box sits 28 px higher (y = -10), and at 1 it
        // rests at y = 18.
        int y = baseY - Math.round((1.0F - visibility) * 28.0F);
        int alpha = Mth.clamp(Math.round(visibility * 255.0F), 0, 255);

        drawBanner(graphics, x, y, boxWidth, boxHeight, theme, alpha, elapsed);

        int titleX = x + (boxWidth - titleWidth) / 2;
        int subtitleX = x + (boxWidth - subtitleWidth) / 2;
        int titleGlow = argb(alpha, mix(theme.glowRgb, 0xFFFFFF, 0.16F));

        // Shadow pass one pixel right and down at 46% alpha, in the glow colour lightened 16%
        // toward white; the alpha baked into titleGlow is stripped and replaced here.
        graphics.drawString(client.font, title, titleX + 1, y + 12, argb(Math.round(alpha * 0.46F), titleGlow & 0xFFFFFF), false);
        graphics.drawString(client.font, title, titleX, y + 11, argb(alpha, theme.titleRgb), true);
        // Subtitle in the title colour blended 54% toward white, at 88% alpha.
        graphics.drawString(client.font, subtitle, subtitleX, y + 35, argb(Math.round(alpha * 0.88F), mix(theme.titleRgb, 0xFFFFFF, 0.54F)), false);
    }

    /**
     * Draws back to front: glow rim, vertical gradient panel, two outlines, divider line, top and
     * bottom motif strips, corner motifs, then floating motes, so each later layer sits over the
     * panel.
     */
    private static void drawBanner(GuiGraphics graphics, int x, int y, int width, int height, Theme theme, int alpha, long elapsed) {
        // pulse cycles from 0 to 1 over 1600 ms; at elapsed 400, sin(π/2) = 1, so pulse = 1 and
        // the glow alpha is alpha × 0.16.
        float pulse = 0.5F + 0.5F * Mth.sin((elapsed % 1600L) / 1600.0F * Mth.TWO_PI);
        int outerGlowAlpha = Math.round(alpha * (0.08F + pulse * 0.08F));

        int glowColor = argb(outerGlowAlpha, theme.glowRgb);
        int borderColor = argb(alpha, theme.borderRgb);
        int innerBorderColor = argb(Math.round(alpha * 0.70F), mix(theme.borderRgb, 0xFFFFFF, 0.20F));
        int panelTop = argb(Math.round(alpha * 0.90F), theme.panelTopRgb);
        int panelBottom = argb(Math.round(alpha * 0.94F), theme.panelBottomRgb);
        int highlightColor = argb(Math.round(alpha * 0.82F), mix(theme.borderRgb, theme.glowRgb, 0.36F));

        // The glow rectangle extends 4 px beyond the box on every side.
        graphics.fill(x - 4, y - 4, x + width + 4, y + height + 4, glowColor);
        graphics.fillGradient(x, y, x + width, y + height, panelTop, panelBottom);
        drawOutline(graphics, x, y, width, height, borderColor);
        drawOutline(graphics, x + 1, y + 1, width - 2, height - 2, innerBorderColor);

        graphics.hLine(x + 15, x + width - 16, y + 30, highlightColor);
        drawMotifStrip(graphics, x + 16, x + width - 16, y + 7, theme, alpha, true, elapsed);
        drawMotifStrip(graphics, x + 16, x + width - 16, y + height - 7, theme, alpha, false, elapsed);

        drawCornerMotif(graphics, x + 8, y + 8, theme, alpha, elapsed);
        drawCornerMotif(graphics, x + width - 9, y + 8, theme, alpha, elapsed);
        drawCornerMotif(graphics, x + 8, y + height - 9, theme, alpha, elapsed);
        drawCornerMotif(graphics, x + width - 9, y + height - 9, theme, alpha, elapsed);

        drawFloatingMotes(graphics, x, y, width, height, theme, alpha, elapsed);
    }

    /**
     * Repeats a small pixel glyph for the theme's motif every step pixels, from startX up to and
     * including endX; top flips the asymmetric glyphs (ORCHARD crossbar, DRIZZLE drop) between the
     * two strips.
     */
    private static void drawMotifStrip(GuiGraphics graphics, int startX, int endX, int y, Theme theme, int alpha, boolean top, long elapsed) {
        int step = switch (theme.motif) {
            case DRIZZLE, STORM -> 14;
            case PETAL, ORCHARD, LEAF, FROST -> 16;
            default -> 18;
        };

        for (int x = startX; x <= endX; x += step) {
            // The phase depends on x, so neighbouring glyphs brighten at different times; twinkle
            // stays between 0.34 and 0.70.
            float twinkle = 0.52F + 0.18F * Mth.sin((elapsed + x * 11L) * 0.012F);
            int accent = argb(Math.round(alpha * twinkle), theme.glowRgb);

            switch (theme.motif) {
                case PETAL -> {
                    graphics.fill(x, y, x + 2, y + 2, accent);
                    graphics.fill(x + 2, y - 1, x + 4, y + 1, accent);
                    graphics.fill(x + 2, y + 1, x + 4, y + 3, accent);
                }
                case BUD -> {
                    graphics.fill(x + 1, y - 1, x + 3, y + 2, accent);
                    graphics.vLine(x + 2, y + 2, y + 4, accent);
                }
                case ORCHARD -> {
                    graphics.vLine(x + 2, y - 2, y + 3, accent);
                    graphics.hLine(x, x + 4, y + (top ? -1 : 1), accent);
                }
                case DRIZZLE -> {
                    // On the top strip the drop hangs down from y; on the bottom strip it starts 4
                    // px higher, so its 6 px shape stays near the lower edge.
                    int dropTop = top ? y : y - 4;
                    graphics.vLine(x + 1, dropTop, dropTop + 4, accent);
                    graphics.fill(x, dropTop + 4, x + 3, dropTop + 6, accent);
                }
                case SUN -> {
                    graphics.hLine(x, x + 4, y, accent);
                    graphics.vLine(x + 2, y - 2, y + 2, accent);
                }
                case HEAT -> {
                    graphics.fill(x, y, x + 5, y + 1, accent);
                    graphics.fill(x + 1, y - 2, x + 4, y - 1, accent);
                }
                case HARVEST -> {
                    graphics.vLine(x + 1, y - 2, y + 2, accent);
                    graphics.vLine(x + 3, y - 1, y + 3, accent);
                    graphics.fill(x, y + 2, x + 5, y + 3, accent);
                }
                case STORM -> {
                    graphics.vLine(x + 1, y - 2, y + 2, accent);
                    graphics.fill(x + 2, y + 1, x + 5, y + 3, accent);
                    graphics.fill(x + 1, y + 3, x + 3, y + 5, accent);
                }
                case LEAF -> {
                    graphics.fill(x, y, x + 4, y + 1, accent);
                    graphics.fill(x + 1, y - 1, x + 3, y, accent);
                    graphics.fill(x + 1, y + 1, x + 3, y + 2, accent);
                }
                case CINDER -> {
                    graphics.fill(x + 1, y - 1, x + 4, y + 1, accent);
                    graphics.fill(x, y + 1, x + 2, y + 3, accent);
                    graphics.fill(x + 3, y + 1, x + 5, y + 3, accent);
                }
                case BRANCH -> {
                    graphics.vLine(x + 2, y - 2, y + 2, accent);
                    graphics.fill(x, y - 1, x + 2, y, accent);
                    graphics.fill(x + 3, y + 1, x + 5, y + 2, accent);
                }
                case FROST -> {
                    graphics.vLine(x + 2, y - 2, y + 2, accent);
                    graphics.hLine(x, x + 4, y, accent);
                    graphics.fill(x + 1, y + 2, x + 4, y + 3, accent);
                }
                case CRYSTAL -> {
                    graphics.fill(x + 2, y - 2, x + 3, y + 3, accent);
                    graphics.fill(x + 1, y, x + 4, y + 1, accent);
                }
                case THAW -> {
                    graphics.vLine(x + 2, y - 1, y + 3, accent);
                    graphics.fill(x, y + 2, x + 5, y + 3, accent);
                    graphics.fill(x + 1, y - 2, x + 4, y - 1, accent);
                }
            }
        }
    }

    /**
     * Two nested squares, 5×5 then 3×3, centred on (x, y); the phase comes from position, so the
     * four corners twinkle out of step.
     */
    private static void drawCornerMotif(GuiGraphics graphics, int x, int y, Theme theme, int alpha, long elapsed) {
        float twinkle = 0.60F + 0.16F * Mth.sin((elapsed + x * 19L + y * 7L) * 0.015F);
        int primary = argb(Math.round(alpha * twinkle), theme.glowRgb);
        int secondary = argb(Math.round(alpha * 0.70F), mix(theme.glowRgb, 0xFFFFFF, 0.32F));

        graphics.fill(x - 2, y - 2, x + 3, y + 3, primary);
        graphics.fill(x - 1, y - 1, x + 2, y + 2, secondary);
    }

    /**
     * Six specks spread along the width at i×37 modulo at least 28, alternating above the box
     * (even i) and near its bottom edge (odd i), bobbing ±4 px; i = 0 and 3 are 3 px, the others 2
     * px. Opacity follows flow, from 0.28 to 0.56 of alpha.
     */
    private static void drawFloatingMotes(GuiGraphics graphics, int x, int y, int width, int height, Theme theme, int alpha, long elapsed) {
        for (int i = 0; i < 6; i++) {
            int px = x + 10 + ((i * 37) % Math.max(28, width - 20));
            float flow = Mth.sin((elapsed + i * 170L) * 0.006F);
            int py = y - 6 + Math.round(flow * 4.0F) + (i % 2 == 0 ? 0 : height + 5);
            int size = i % 3 == 0 ? 3 : 2;
            int color = argb(Math.round(alpha * (0.30F + 0.14F * flow + 0.12F)), mix(theme.glowRgb, 0xFFFFFF, 0.16F));
            graphics.fill(px, py, px + size, py + size, color);
        }
    }

    /**
     * One-pixel rectangle border; hLine and vLine include both endpoints, hence the -1 on the far
     * edges.
     */
    private static void drawOutline(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.hLine(x, x + width - 1, y, color);
        graphics.hLine(x, x + width - 1, y + height - 1, color);
        graphics.vLine(x, y, y + height - 1, color);
        graphics.vLine(x + width - 1, y, y + height - 1, color);
    }

    /**
     * Maps elapsed time to 0..1: an ease-out rise over 480 ms, full during the hold, an ease-in
     * fall over 920 ms. E.g. 240 ms gives progress 0.5 and 1 - 0.125 = 0.875; 4540 ms gives outro
     * progress 460/920 = 0.5 and the same 0.875.
     */
    private static float visibilityFor(long elapsedMillis) {
        if (elapsedMillis <= INTRO_MILLIS) {
            return easeOutCubic(elapsedMillis / (float) INTRO_MILLIS);
        }

        if (elapsedMillis <= INTRO_MILLIS + HOLD_MILLIS) {
            return 1.0F;
        }

        float outroProgress = (elapsedMillis - INTRO_MILLIS - HOLD_MILLIS) / (float) OUTRO_MILLIS;
        return 1.0F - easeInCubic(outroProgress);
    }

    private static float easeOutCubic(float progress) {
        float clamped = Mth.clamp(progress, 0.0F, 1.0F);
        return 1.0F - (float) Math.pow(1.0F - clamped, 3.0D);
    }

    private static float easeInCubic(float progress) {
        float clamped = Mth.clamp(progress, 0.0F, 1.0F);
        return clamped * clamped * clamped;
    }

    /**
     * Alpha is clamped to 0..255 before shifting, so rounding overshoot cannot spill into other
     * bits; any alpha already in rgb is dropped.
     */
    private static int argb(int alpha, int rgb) {
        return ((Mth.clamp(alpha, 0, 255) & 0xFF) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Channel-wise linear blend: amount 0 gives from, 1 gives to. E.g. mix(0x000000, 0xFFFFFF,
     * 0.16) gives 255 × 0.16 = 40.8, rounded to 41 per channel, so 0x292929.
     */
    private static int mix(int from, int to, float amount) {
        float t = Mth.clamp(amount, 0.0F, 1.0F);
        float inverse = 1.0F - t;
        int red = Math.round((( from >>> 16) & 0xFF) * inverse + (( to >>> 16) & 0xFF) * t);
        int green = Math.round((( from >>> 8) & 0xFF) * inverse + (( to >>> 8) & 0xFF) * t);
        int blue = Math.round(((from) & 0xFF) * inverse + ((to) & 0xFF) * t);
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Every note built here has delay 0, so it is due on the first eligible tick after the
     * announcement starts.
     */
    private static CueNote cue(SoundEvent sound, float volume, float pitch) {
        return new CueNote(sound, 0, volume, pitch);
    }

    /**
     * Each helper wraps one note; several also scale pitch slightly, so themes sharing a sound
     * still differ.
     */
    private static CueNote[] brightCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_SPRING, 0.92F, pitch)};
    }

    private static CueNote[] orchardCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_SPRING, 0.88F, pitch * 0.98F)};
    }

    private static CueNote[] rainCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_RAINY, 0.94F, pitch)};
    }

    private static CueNote[] sunCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_SUMMER, 0.92F, pitch)};
    }

    private static CueNote[] harvestCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_AUTUMN, 0.90F, pitch)};
    }

    private static CueNote[] emberCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_AUTUMN, 0.86F, pitch * 0.97F)};
    }

    private static CueNote[] frostCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_WINTER, 0.92F, pitch)};
    }

    private static CueNote[] thawCue(float pitch) {
        return new CueNote[]{cue(SolsticeSoundEvents.SEASON_INTRO_WINTER, 0.88F, pitch * 1.02F)};
    }

    private enum Motif {
        PETAL,
        BUD,
        ORCHARD,
        DRIZZLE,
        SUN,
        HEAT,
        HARVEST,
        STORM,
        LEAF,
        CINDER,
        BRANCH,
        FROST,
        CRYSTAL,
        THAW
    }

    /**
     * One theme per sub-season: the colours are 0xRRGGBB without alpha (argb adds it), subtitleKey
     * is a translation key, and cueNotes are queued in array order.
     */
    private enum Theme {
        EARLY_SPRING(SeasonCycle.EARLY_SPRING, Motif.PETAL, 0x101A14, 0x17241C, 0x7EDC77, 0xC8FFA6, 0xF2FFF2, "hud.solstice.banner.early_spring.subtitle", brightCue(1.00f)),
        MID_SPRING(SeasonCycle.MID_SPRING, Motif.BUD, 0x141A12, 0x1F2B1B, 0x5EE68C, 0xB6FFCB, 0xF4FFF7, "hud.solstice.banner.mid_spring.subtitle", brightCue(1.05f)),
        LATE_SPRING(SeasonCycle.LATE_SPRING, Motif.ORCHARD, 0x182015, 0x223120, 0x59C965, 0xE0FFAE, 0xFAFFF0, "hud.solstice.banner.late_spring.subtitle", orchardCue(1.00f)),
        EARLY_RAINY(SeasonCycle.EARLY_RAINY, Motif.DRIZZLE, 0x0E171B, 0x17242B, 0x62D5E8, 0xA7F7FF, 0xF0FDFF, "hud.solstice.banner.early_rainy.subtitle", rainCue(1.00f)),
        EARLY_SUMMER(SeasonCycle.EARLY_SUMMER, Motif.SUN, 0x201A0E, 0x2C2414, 0xE3D34F, 0xFFF1A8, 0xFFFCEF, "hud.solstice.banner.early_summer.subtitle", sunCue(1.00f)),
        MID_SUMMER(SeasonCycle.MID_SUMMER, Motif.HEAT, 0x24170F, 0x342114, 0xF19D3F, 0xFFD59F, 0xFFF7ED, "hud.solstice.banner.mid_summer.subtitle", sunCue(0.94f)),
        LATE_SUMMER(SeasonCycle.LATE_SUMMER, Motif.HARVEST, 0x26190F, 0x372615, 0xF0BE56, 0xFFE2A0, 0xFFF8EA, "hud.solstice.banner.late_summer.subtitle", harvestCue(1.00f)),
        LATE_RAINY(SeasonCycle.LATE_RAINY, Motif.STORM, 0x0F171C, 0x16242B, 0x32D8FF, 0xA2EFFF, 0xF1FDFF, "hud.solstice.banner.late_rainy.subtitle", rainCue(0.92f)),
        EARLY_AUTUMN(SeasonCycle.EARLY_AUTUMN, Motif.LEAF, 0x23170F, 0x311E14, 0xDF8A34, 0xFFD2A1, 0xFFF6EA, "hud.solstice.banner.early_autumn.subtitle", harvestCue(0.98f)),
        MID_AUTUMN(SeasonCycle.MID_AUTUMN, Motif.CINDER, 0x23130F, 0x311914, 0xB95434, 0xFFBE93, 0xFFF1E8, "hud.solstice.banner.mid_autumn.subtitle", emberCue(0.96f)),
        LATE_AUTUMN(SeasonCycle.LATE_AUTUMN, Motif.BRANCH, 0x1F1512, 0x2A1C18, 0x8B6A48, 0xCFAF8A, 0xF5ECE4, "hud.solstice.banner.late_autumn.subtitle", emberCue(0.88f)),
        EARLY_WINTER(SeasonCycle.EARLY_WINTER, Motif.FROST, 0x111820, 0x15232E, 0xA6D9FF, 0xE7F8FF, 0xF5FCFF, "hud.solstice.banner.early_winter.subtitle", frostCue(1.00f)),
        MID_WINTER(SeasonCycle.MID_WINTER, Motif.CRYSTAL, 0x0F1822, 0x142232, 0x8EC6F4, 0xD8F1FF, 0xEFFAFF, "hud.solstice.banner.mid_winter.subtitle", frostCue(0.96f)),
        LATE_WINTER(SeasonCycle.LATE_WINTER, Motif.THAW, 0x121B20, 0x17262D, 0x7CC7E8, 0xD0F6FF, 0xF1FCFF, "hud.solstice.banner.late_winter.subtitle", thawCue(1.00f));

        /**
         * Indexed by season index and filled by the static block, which assumes every constant's
         * seasonIndex lies within 0..SUB_SEASON_COUNT-1.
         */
        private static final Theme[] LOOKUP = new Theme[SeasonCycle.SUB_SEASON_COUNT];

        static {
            for (Theme theme : values()) {
                LOOKUP[theme.seasonIndex] = theme;
            }
        }

        private final int seasonIndex;
        private final Motif motif;
        private final int panelTopRgb;
        private final int panelBottomRgb;
        private final int borderRgb;
        private final int glowRgb;
        private final int titleRgb;
        private final String subtitleKey;
        private final CueNote[] cueNotes;

        Theme(int seasonIndex, Motif motif, int panelTopRgb, int panelBottomRgb, int borderRgb, int glowRgb, int titleRgb, String subtitleKey, CueNote... cueNotes) {
            this.seasonIndex = seasonIndex;
            this.motif = motif;
            this.panelTopRgb = panelTopRgb;
            this.panelBottomRgb = panelBottomRgb;
            this.borderRgb = borderRgb;
            this.glowRgb = glowRgb;
            this.titleRgb = titleRgb;
            this.subtitleKey = subtitleKey;
            this.cueNotes = cueNotes;
        }

        /**
         * A slot that no constant filled falls back to MID_SUMMER.
         */
        private static Theme forSeason(int seasonIndex) {
            Theme base = LOOKUP[SeasonCycle.normalize(seasonIndex)];
            return base != null ? base : MID_SUMMER;
        }
    }

    private record CueNote(SoundEvent sound, int delayTicks, float volume, float pitch) {}

    /**
     * startedAtMillis is wall-clock time from Util.getMillis, so the banner keeps ageing while the
     * game is paused.
     */
    private record Announcement(Theme theme, long startedAtMillis) {}

    /**
     * dueTick is compared against clientTicks, not wall-clock time.
     */
    private record ScheduledCue(long dueTick, CueNote note) {}
}
