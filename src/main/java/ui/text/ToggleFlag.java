package ui.text;

/**
 * Holds one boolean under four subclass names. The private constructor keeps subclasses to the
 * nested ones, and the value comes from the constructor argument, not from the subclass, so an
 * Enabled can report false.
 */
public abstract class ToggleFlag {
    private final boolean enabled;

    public static class Enabled extends ToggleFlag {
        public Enabled(boolean enabled) {
            super(enabled);
        }
    }

    public static class Disabled extends ToggleFlag {
        public Disabled(boolean enabled) {
            super(enabled);
        }
    }

    public static class Active extends ToggleFlag {
        public Active(boolean enabled) {
            super(enabled);
        }
    }

    public static class Inactive extends ToggleFlag {
        public Inactive(boolean enabled) {
            super(enabled);
        }
    }

    private ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
