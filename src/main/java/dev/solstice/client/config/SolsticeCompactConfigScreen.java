package dev.solstice.client.config;

import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonTickSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SolsticeCompactConfigScreen extends Screen {
    private final Screen parent;

    // State
    private int seasonLengthDays;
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
        super(Component.m_237113_("Solstice Configuration"));
        this.parent = parent;
        this.resetToCurrentConfig();
    }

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
    protected void m_7856_() {
        super.m_7856_();

        int startY = this.f_96544_ / 2 - 80;
        
        int col1X = this.f_96543_ / 2 - 155;
        int col2X = this.f_96543_ / 2 + 5;
        
        int btnW = 150;
        int btnH = 20;
        int spacing = 24;

        // --- Left Column: Global Settings ---
        this.m_142416_(Button.m_253074_(this.getSeasonLengthText(), button -> {
            this.seasonLengthDays += 5;
            if (this.seasonLengthDays > 120) this.seasonLengthDays = 5;
            button.m_93666_(this.getSeasonLengthText());
        }).m_252987_(col1X, startY, btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getStartingSeasonText(), button -> {
            this.startingSeason = (this.startingSeason + 1) % 14;
            button.m_93666_(this.getStartingSeasonText());
        }).m_252987_(col1X, startY + spacing, btnW, btnH).m_253136_());
        
        this.m_142416_(Button.m_253074_(this.getParticleDensityText(), button -> {
            int nextOrd = (this.particleDensity.ordinal() + 1) % SolsticeConfig.ParticleDensity.values().length;
            this.particleDensity = SolsticeConfig.ParticleDensity.values()[nextOrd];
            button.m_93666_(this.getParticleDensityText());
        }).m_252987_(col1X, startY + (spacing * 2), btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getToggleText("Snow & Ice Blocks", this.enableWinterSurfaceGeneration), button -> {
            this.enableWinterSurfaceGeneration = !this.enableWinterSurfaceGeneration;
            button.m_93666_(this.getToggleText("Snow & Ice Blocks", this.enableWinterSurfaceGeneration));
        }).m_252987_(col1X, startY + (spacing * 3), btnW, btnH).m_253136_());


        // --- Right Column: Toggles ---
        this.m_142416_(Button.m_253074_(this.getToggleText("Particles", this.enableParticles), button -> {
            this.enableParticles = !this.enableParticles;
            button.m_93666_(this.getToggleText("Particles", this.enableParticles));
        }).m_252987_(col2X, startY, btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getToggleText("Weather Changes", this.enableWeatherChanges), button -> {
            this.enableWeatherChanges = !this.enableWeatherChanges;
            button.m_93666_(this.getToggleText("Weather Changes", this.enableWeatherChanges));
        }).m_252987_(col2X, startY + spacing, btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getToggleText("Trade Rotation", this.enableTradeRotation), button -> {
            this.enableTradeRotation = !this.enableTradeRotation;
            button.m_93666_(this.getToggleText("Trade Rotation", this.enableTradeRotation));
        }).m_252987_(col2X, startY + (spacing * 2), btnW, btnH).m_253136_());

        

        // --- Lower rows: HUD, banners and chat ---
        int row2Y = startY + (spacing * 4);

        this.m_142416_(Button.m_253074_(this.getToggleText("Season HUD", this.enableSeasonHud), button -> {
            this.enableSeasonHud = !this.enableSeasonHud;
            button.m_93666_(this.getToggleText("Season HUD", this.enableSeasonHud));
        }).m_252987_(col1X, row2Y, btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getToggleText("Login Banner", this.enableSeasonLoginAnnouncement), button -> {
            this.enableSeasonLoginAnnouncement = !this.enableSeasonLoginAnnouncement;
            button.m_93666_(this.getToggleText("Login Banner", this.enableSeasonLoginAnnouncement));
        }).m_252987_(col2X, row2Y, btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getToggleText("Change Banner", this.enableSeasonChangeAnnouncement), button -> {
            this.enableSeasonChangeAnnouncement = !this.enableSeasonChangeAnnouncement;
            button.m_93666_(this.getToggleText("Change Banner", this.enableSeasonChangeAnnouncement));
        }).m_252987_(col1X, row2Y + spacing, btnW, btnH).m_253136_());

        this.m_142416_(Button.m_253074_(this.getToggleText("Welcome Chat Msg", this.enableSeasonChatStatus), button -> {
            this.enableSeasonChatStatus = !this.enableSeasonChatStatus;
            button.m_93666_(this.getToggleText("Welcome Chat Msg", this.enableSeasonChatStatus));
        }).m_252987_(col2X, row2Y + spacing, btnW, btnH).m_253136_());


        // --- Bottom Buttons ---
        int footerY = this.f_96544_ - 36;
        int fBtnW = 90;
        int footerStart = this.f_96543_ / 2 - ((fBtnW * 3) + 12) / 2;

        this.m_142416_(
            Button.m_253074_(Component.m_237113_("Save").m_130940_(ChatFormatting.GREEN), button -> {
                this.saveConfig();
                this.f_96541_.m_91152_(this.parent);
            })
            .m_252987_(footerStart, footerY, fBtnW, btnH)
            .m_253136_()
        );

        this.m_142416_(
            Button.m_253074_(Component.m_237113_("Defaults"), button -> {
                // Apply defaults locally
                this.seasonLengthDays = 20;
                this.startingSeason = 0;
                this.particleDensity = SolsticeConfig.PARTICLE_DENSITY_DEFAULT;
                this.enableParticles = true;
                this.enableWeatherChanges = true;
                this.enableTradeRotation = true;
                this.enableWinterSurfaceGeneration = true;
                this.enableSeasonLoginAnnouncement = true;
                this.enableSeasonChangeAnnouncement = true;
                this.enableSeasonHud = true;
                this.enableSeasonChatStatus = true;
                
                // Rebuild widgets to reflect changes
                this.m_232761_(); 
            })
            .m_252987_(footerStart + fBtnW + 6, footerY, fBtnW, btnH)
            .m_253136_()
        );

        this.m_142416_(
            Button.m_253074_(Component.m_237113_("Cancel").m_130940_(ChatFormatting.RED), button -> this.f_96541_.m_91152_(this.parent))
            .m_252987_(footerStart + (fBtnW + 6) * 2, footerY, fBtnW, btnH)
            .m_253136_()
        );
    }

    private void saveConfig() {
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

        SolsticeConfig.save();
        SolsticeClientConfigState.apply(SolsticeConfig.snapshot());
    }

    private Component getSeasonLengthText() {
        return Component.m_237113_("Season Length: ").m_7220_(Component.m_237113_(this.seasonLengthDays + " Days").m_130940_(ChatFormatting.AQUA));
    }
    
    private Component getStartingSeasonText() {
        String label = SeasonTickSystem.formatSeasonLabel(this.startingSeason);
        return Component.m_237113_("Start Season: ").m_7220_(Component.m_237113_(label).m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    private Component getParticleDensityText() {
        return Component.m_237113_("Particles: ").m_7220_(Component.m_237113_(this.particleDensity.name()).m_130940_(ChatFormatting.GOLD));
    }

    private Component getToggleText(String label, boolean enabled) {
        Component state = enabled 
            ? Component.m_237113_("ON").m_130940_(ChatFormatting.GREEN) 
            : Component.m_237113_("OFF").m_130940_(ChatFormatting.RED);
        return Component.m_237113_(label + ": ").m_7220_(state);
    }

    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        this.m_280273_(context);
        context.m_280137_(this.f_96547_, this.f_96539_.getString(), this.f_96543_ / 2, 20, 0xFFFFFF);
        
        int startY = this.f_96544_ / 2 - 80;
        
        // Column Headers for clarity
        context.m_280137_(this.f_96547_, "Global Settings", this.f_96543_ / 2 - 80, startY - 20, 0xC0C0C0);
        context.m_280137_(this.f_96547_, "Toggle Visuals & Banners", this.f_96543_ / 2 + 80, startY - 20, 0xC0C0C0);

        super.m_88315_(context, mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }
}
