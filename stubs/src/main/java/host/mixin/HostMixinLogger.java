/*
 * Part of the stand-in hosts: the Mixin bootstrap that the loaders do in the game. Mixin's own
 * messages (warnings, errors, failed injections) go to stderr, as the game's log shows them; INFO
 * and DEBUG only with the agent's "verbose" option. (Mixin's default logger would drop them all.)
 */
package host.mixin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public final class HostMixinLogger extends LoggerAdapterAbstract {
    public HostMixinLogger(String name) {
        super(name);
    }

    @Override
    public String getType() {
        return "Solstice host logger (stderr)";
    }

    private boolean enabled(Level level) {
        return switch (level) {
            case FATAL, ERROR, WARN -> true;
            case INFO, DEBUG -> MixinAgent.verbose();
            default -> false;
        };
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!enabled(level)) {
            return;
        }
        FormattedMessage formatted = new FormattedMessage(message, params);
        synchronized (System.err) {
            System.err.println("[" + getId() + "/" + level + "] " + formatted.getMessage());
            if (formatted.hasThrowable()) {
                formatted.getThrowable().printStackTrace();
            }
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (!enabled(level)) {
            return;
        }
        synchronized (System.err) {
            System.err.println("[" + getId() + "/" + level + "] " + message);
            if (t != null) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t.getClass().getName() + ": " + t.getMessage(), t);
        return t;
    }
}
