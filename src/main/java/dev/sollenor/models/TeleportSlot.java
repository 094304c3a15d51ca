package dev.sollenor.models;

public enum TeleportSlot {

    SPAWN,
    HOME,
    SLOT2,   // customizable
    SLOT3,   // customizable
    SLOT4;   // customizable

    /** Lowercase name used as the payment key */
    public String paymentKey() {
        // Equal to dataKey() for every constant, so renaming a constant changes both the payment
        // key and the stored data key.
        return name().toLowerCase();
    }

    /** Lowercase name used as the data key */
    public String dataKey() {
        return name().toLowerCase();
    }

    /**
     * Every slot except SPAWN can be set up, renamed and deleted by the player.
     */
    public boolean isCustomizable() {
        return this != SPAWN;
    }

    /** Key of the default display name for this slot */
    public String defaultNameKey() {
        return switch (this) {
            case SPAWN -> "spawn";
            case HOME  -> "home";
            case SLOT2 -> "slot2";
            case SLOT3 -> "slot3";
            case SLOT4 -> "slot4";
        };
    }
}
