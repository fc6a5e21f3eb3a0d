/*
 * Edits a working copy of the static SolsticeConfig settings through a two-column grid of cycling
 * and toggle buttons. The constructor copies the live config into the screen's fields. Each click
 * changes one field and relabels its own button from it. Save writes every field back, persists it
 * with SolsticeConfig.save, pushes a snapshot to SolsticeClientConfigState, and returns to the
 * parent screen. Cancel and closing return without writing, so edits are dropped. Defaults resets
 * the working copy and rebuilds the widgets so every label shows the new values.
 */
package dev.solstice.client.config;

import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonTickSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SolsticeCompactConfigScreen extends Screen {
    /**
     * Screen restored by Save, Cancel and onClose alike.
     */
    private final Screen parent;

    // State
    private int seasonLengthDays;
    /**
     * Sub-season index; its button cycles it modulo SeasonCycle.SUB_SEASON_COUNT.
     */
    private int startingSeason;
    private SolsticeConfig.ParticleDensity particleDensity;
    private boolean enableParticles;
    private boolean enableWeatherChanges;
    private boolean enableTradeRotation;
    private boolean enableWinterSurfaceGeneration;
    private boolean enableSeasonLoginAnnouncement;
    private boolean enableSeasonChangeAnnouncement;
    private boolean enableSeasonHud;
    private boolean enableSeasonChatStatus;

    public SolsticeCompactConfigScreen(Screen parent) {
        super(Component.literal("Solstice Configuration"));
        this.parent = parent;
        // The copy happens only here, not in init(), so rebuilding widgets (for example on resize
        // or Defaults) keeps unsaved edits.
        this.resetToCurrentConfig();
    }

    /**
     * Mirrors saveConfig field for field. A new setting must be added here, in saveConfig and in
     * the Defaults handler, or it will not load, save or reset.
     */
    private void resetToCurrentConfig() {
        this.seasonLengthDays = SolsticeConfig.seasonLengthDays;
        this.startingSeason = SolsticeConfig.startingSeason;
        this.particleDensity = SolsticeConfig.particleDensity;
        this.enableParticles = SolsticeConfig.enableParticles;
        this.enableWeatherChanges = SolsticeConfig.enableWeatherChanges;
        this.enableTradeRotation = SolsticeConfig.enableTradeRotation;
        this.enableWinterSurfaceGeneration = SolsticeConfig.enableWinterSurfaceGeneration;
        this.enableSeasonLoginAnnouncement = SolsticeConfig.enableSeasonLoginAnnouncement;
        this.enableSeasonChangeAnnouncement = SolsticeConfig.enableSeasonChangeAnnouncement;
        this.enableSeasonHud = SolsticeConfig.enableSeasonHud;
        this.enableSeasonChatStatus = SolsticeConfig.enableSeasonChatStatus;
    }

    @Override
    protected void init() {
        super.init();

        // Rows start 80 px above the vertical centre. render() repeats this formula for the
        // headers, so the two must stay in sync.
        int startY = this.height / 2 - 80;
        
        // Two 150 px columns with a 10 px gap, centred: the left spans centre-155 to centre-5, the
        // right centre+5 to centre+155.
        int col1X = this.width / 2 - 155;
        int col2X = this.width / 2 + 5;
        
        int btnW = 150;
        int btnH = 20;
        int spacing = 24;

        // --- Left Column: Global Settings ---
        this.addRenderableWidget(Button.builder(this.getSeasonLengthText(), button -> {
            // Steps by 5 and wraps to 5 past 120. A loaded value of 7 steps 12, 17 … 117, 122,
            // then resets to 5.
            this.seasonLengthDays += 5;
            if (this.seasonLengthDays > 120) this.seasonLengthDays = 5;
            button.setMessage(this.getSeasonLengthText());
        }).bounds(col1X, startY, btnW, btnH).build());

        this.addRenderableWidget(Button.builder(this.getStartingSeasonText(), button -> {
            // The last sub-season index wraps back to 0.
            this.startingSeason = (this.startingSeason + 1) % SeasonCycle.SUB_SEASON_COUNT;
            button.setMessage(this.getStartingSeasonText());
        }).bounds(col1X, startY + spacing, btnW, btnH).build());
        
        this.addRenderableWidget(Button.builder(this.getParticleDensityText(), button -> {
            // Advances to the next enum constant by ordinal, wrapping from the last back to the
            // first.
            int nextOrd = (this.particleDensity.ordinal() + 1) % SolsticeConfig.ParticleDensity.values().length;
            this.particleDensity = SolsticeConfig.ParticleDensity.values()[nextOrd];
            button.setMessage(this.getParticleDensityText());
        }).bounds(col1X, startY + (spacing * 2), btnW, btnH).build());

        // Fourth left-column row; the right column holds only three toggles, so its fourth slot
        // stays empty.
        this.addRenderableWidget(Button.builder(this.getToggleText("Snow & Ice Blocks", this.enableWinterSurfaceGeneration), button -> {
            this.enableWinterSurfaceGeneration = !this.enableWinterSurfaceGeneration;
            button.setMessage(this.getToggleText("Snow & Ice Blocks", this.enableWinterSurfaceGeneration));
        }).bounds(col1X, startY + (spacing * 3), btnW, btnH).build());


        // --- Right Column: Toggles ---
        this.addRenderableWidget(Button.builder(this.getToggleText("Particles", this.enableParticles), button -> {
            this.enableParticles = !this.enableParticles;
            button.setMessage(this.getToggleText("Particles", this.enableParticles));
        }).bounds(col2X, startY, btnW, btnH).build());

        this.addRenderableWidget(Button.builder(this.getToggleText("Weather Changes", this.enableWeatherChanges), button -> {
            this.enableWeatherChanges = !this.enableWeatherChanges;
            button.setMessage(this.getToggleText("Weather Changes", this.enableWeatherChanges));
        }).bounds(col2X, startY + spacing, btnW, btnH).build());

        this.addRenderableWidget(Button.builder(this.getToggleText("Trade Rotation", this.enableTradeRotation), button -> {
            this.enableTradeRotation = !this.enableTradeRotation;
            button.setMessage(this.getToggleText("Trade Rotation", this.enableTradeRotation));
        }).bounds(col2X, startY + (spacing * 2), btnW, btnH).build());

        

        // --- Lower rows: HUD, banners and chat ---
        int row2Y = startY + (spacing * 4);

        // The lower block starts at row index 4, just under the left column's fourth button, and
        // pairs left and right buttons across two rows.
        this.addRenderableWidget(Button.builder(this.getToggleText("Season HUD", this.enableSeasonHud), button -> {
            this.enableSeasonHud = !this.enableSeasonHud;
            button.setMessage(this.getToggleText("Season HUD", this.enableSeasonHud));
        }).bounds(col1X, row2Y, btnW, btnH).build());

        this.addRenderableWidget(Button.builder(this.getToggleText("Login Banner", this.enableSeasonLoginAnnouncement), button -> {
            this.enableSeasonLoginAnnouncement = !this.enableSeasonLoginAnnouncement;
            button.setMessage(this.getToggleText("Login Banner", this.enableSeasonLoginAnnouncement));
        }).bounds(col2X, row2Y, btnW, btnH).build());

        this.addRenderableWidget(Button.builder(this.getToggleText("Change Banner", this.enableSeasonChangeAnnouncement), button -> {
            this.enableSeasonChangeAnnouncement = !this.enableSeasonChangeAnnouncement;
            button.setMessage(this.getToggleText("Change Banner", this.enableSeasonChangeAnnouncement));
        }).bounds(col1X, row2Y + spacing, btnW, btnH).build());

        this.addRenderableWidget(Button.builder(this.getToggleText("Welcome Chat Msg", this.enableSeasonChatStatus), button -> {
            this.enableSeasonChatStatus = !this.enableSeasonChatStatus;
            button.setMessage(this.getToggleText("Welcome Chat Msg", this.enableSeasonChatStatus));
        }).bounds(col2X, row2Y + spacing, btnW, btnH).build());


        // --- Bottom Buttons ---
        int footerY = this.height - 36;
        int fBtnW = 90;
        // Three 90 px buttons plus two 6 px gaps span 282 px, so the footer starts 141 px left of
        // centre; on a 400 px screen it starts at x = 59.
        int footerStart = this.width / 2 - ((fBtnW * 3) + 12) / 2;

        this.addRenderableWidget(
            Button.builder(Component.literal("Save").withStyle(ChatFormatting.GREEN), button -> {
                // Saving must run before leaving, since the working copy is lost with this screen.
                this.saveConfig();
                this.minecraft.setScreen(this.parent);
            })
            .bounds(footerStart, footerY, fBtnW, btnH)
            .build()
        );

        this.addRenderableWidget(
            Button.builder(Component.literal("Defaults"), button -> {
                // Apply defaults locally
                this.seasonLengthDays = SolsticeConfig.SEASON_LENGTH_DAYS_DEFAULT;
                this.startingSeason = SolsticeConfig.STARTING_SEASON_DEFAULT;
                this.particleDensity = SolsticeConfig.PARTICLE_DENSITY_DEFAULT;
                // Toggle defaults are written as literal true, while the numeric and density
                // defaults come from SolsticeConfig constants.
                this.enableParticles = true;
                this.enableWeatherChanges = true;
                this.enableTradeRotation = true;
                this.enableWinterSurfaceGeneration = true;
                this.enableSeasonLoginAnnouncement = true;
                this.enableSeasonChangeAnnouncement = true;
                this.enableSeasonHud = true;
                this.enableSeasonChatStatus = true;
                
                // Rebuild widgets to reflect changes
                this.rebuildWidgets(); 
            })
            .bounds(footerStart + fBtnW + 6, footerY, fBtnW, btnH)
            .build()
        );

        // Leaves without writing anything, discarding the working copy.
        this.addRenderableWidget(
            Button.builder(Component.literal("Cancel").withStyle(ChatFormatting.RED), button -> this.minecraft.setScreen(this.parent))
            .bounds(footerStart + (fBtnW + 6) * 2, footerY, fBtnW, btnH)
            .build()
        );
    }

    private void saveConfig() {
        // Statics are assigned first so save() persists the new values and the snapshot reflects
        // them.
        SolsticeConfig.seasonLengthDays = this.seasonLengthDays;
        SolsticeConfig.startingSeason = this.startingSeason;
        SolsticeConfig.particleDensity = this.particleDensity;
        SolsticeConfig.enableParticles = this.enableParticles;
        SolsticeConfig.enableWeatherChanges = this.enableWeatherChanges;
        SolsticeConfig.enableTradeRotation = this.enableTradeRotation;
        SolsticeConfig.enableWinterSurfaceGeneration = this.enableWinterSurfaceGeneration;
        SolsticeConfig.enableSeasonLoginAnnouncement = this.enableSeasonLoginAnnouncement;
        SolsticeConfig.enableSeasonChangeAnnouncement = this.enableSeasonChangeAnnouncement;
        SolsticeConfig.enableSeasonHud = this.enableSeasonHud;
        SolsticeConfig.enableSeasonChatStatus = this.enableSeasonChatStatus;

        // Persist first, then hand the client state a snapshot of exactly what was saved.
        SolsticeConfig.save();
        SolsticeClientConfigState.apply(SolsticeConfig.snapshot());
    }

    private Component getSeasonLengthText() {
        // Reads, for example, "Season Length: 30 Days", with the number part in aqua.
        return Component.literal("Season Length: ").append(Component.literal(this.seasonLengthDays + " Days").withStyle(ChatFormatting.AQUA));
    }
    
    private Component getStartingSeasonText() {
        // The label text comes from SeasonTickSystem rather than being built here.
        String label = SeasonTickSystem.formatSeasonLabel(this.startingSeason);
        return Component.literal("Start Season: ").append(Component.literal(label).withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    private Component getParticleDensityText() {
        // Shows the raw enum constant name.
        return Component.literal("Particles: ").append(Component.literal(this.particleDensity.name()).withStyle(ChatFormatting.GOLD));
    }

    /**
     * Shared by every toggle button: ON is green, OFF is red.
     */
    private Component getToggleText(String label, boolean enabled) {
        Component state = enabled 
            ? Component.literal("ON").withStyle(ChatFormatting.GREEN) 
            : Component.literal("OFF").withStyle(ChatFormatting.RED);
        return Component.literal(label + ": ").append(state);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Widgets draw first, so the title and headers are painted over them.
        super.render(context, mouseX, mouseY, delta);
        context.drawCenteredString(this.font, this.title.getString(), this.width / 2, 20, 0xFFFFFF);
        
        // Must equal init()'s startY so the headers sit 20 px above the first row.
        int startY = this.height / 2 - 80;
        
        // Column Headers for clarity
        context.drawCenteredString(this.font, "Global Settings", this.width / 2 - 80, startY - 20, 0xC0C0C0);
        context.drawCenteredString(this.font, "Toggle Visuals & Banners", this.width / 2 + 80, startY - 20, 0xC0C0C0);
    }

    @Override
    public void onClose() {
        // Escape behaves like Cancel and saves nothing.
        this.minecraft.setScreen(this.parent);
    }
}
