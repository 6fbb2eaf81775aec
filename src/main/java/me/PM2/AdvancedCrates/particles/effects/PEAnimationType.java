/*
 * Links each particle animation name to its effect class and a constructor reference. create
 * builds a fresh effect from the plug-in and the particle data, and fromEffect maps an existing
 * effect back to its type. Together they let a saved type name rebuild its effect.
 */
package me.PM2.AdvancedCrates.particles.effects;

import java.util.function.BiFunction;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

/**
 * The particle animations, stored in configs by name.
 */
public enum PEAnimationType {
    CIRCLE(CirclePA.class, CirclePA::new),
    SPIRAL(SpiralPA.class, SpiralPA::new),
    DOUBLE_SPIRAL(DoubleSpiralPA.class, DoubleSpiralPA::new),
    GROWING_SPIRAL(GrowingSpiralPA.class, GrowingSpiralPA::new),
    TILTED_RINGS(TiltedRingsPA.class, TiltedRingsPA::new),
    OFFSET_TILTED_RINGS(OffsetTiltedRingsPA.class, OffsetTiltedRingsPA::new);

    private final Class<? extends ParticleAnimationEffect> effectClass;
    private final BiFunction<MonthlyCrate, ParticleData, ParticleAnimationEffect> factory;

    PEAnimationType(Class<? extends ParticleAnimationEffect> effectClass,
            BiFunction<MonthlyCrate, ParticleData, ParticleAnimationEffect> factory) {
        this.effectClass = effectClass;
        this.factory = factory;
    }

    public static PEAnimationType fromEffect(ParticleAnimationEffect effect) {
        for (PEAnimationType type : values()) {
            // Compares exact runtime classes, so an instance of a subclass of a listed class
            // matches no type.
            if (type.effectClass == effect.getClass()) {
                return type;
            }
        }
        // Reached only for an effect whose class no constant lists.
        return null;
    }

    // A new animation of this type for the particle data
    public ParticleAnimationEffect create(MonthlyCrate plugin, ParticleData data) {
        // Each call builds a new instance, so effects are never shared between callers.
        return factory.apply(plugin, data);
    }
}
