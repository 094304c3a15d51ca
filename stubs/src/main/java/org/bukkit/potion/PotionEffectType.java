// Stand-in for the Paper API (not the real one): the effects the plug-in gives.
package org.bukkit.potion;

/**
 * Kinds of potion effect.
 */
public enum PotionEffectType {

    DARKNESS, NAUSEA
}
