// Stand-in for the Paper API (not the real one): an effect on a player for some ticks.
package org.bukkit.potion;

/**
 * An effect of a type for a duration in ticks, at an amplifier (0 is level I).
 */
public record PotionEffect(PotionEffectType type, int duration, int amplifier,
                           boolean ambient, boolean particles, boolean icon) {
}
